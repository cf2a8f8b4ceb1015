/*
 * Checks two service helpers. CompositeListener passes one call of owb302 to each listener in its
 * list, in list order. SyncWaiter wakes a thread blocked in waitFor when notified, and keeps a
 * notification given before any wait so the next wait returns at once.
 */
package edu.valtarix.service.spi;

import edu.valtarix.service.owb301;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class ServiceSpiTest extends TestCase {

    public void testCompositeListenerCallsEachInOrder() {
        final List seen = new ArrayList();
        owb301 first = new owb301() {
            public Object owb302(Object m) { seen.add("1" + m); return "x"; }
        };
        owb301 second = new owb301() {
            public Object owb302(Object m) { seen.add("2" + m); return "y"; }
        };
        CompositeListener listener = new CompositeListener();
        listener.setListeners(Arrays.asList(new Object[] { first, second }));
        // Both listeners return values, yet the composite itself returns null.
        assertNull(listener.owb302("m"));
        assertEquals(Arrays.asList(new String[] { "1m", "2m" }), seen);
    }

    public void testSyncWaiterWakesAWaitingThread() throws Exception {
        final SyncWaiter waiter = new SyncWaiter();
        final boolean[] woke = new boolean[1];
        Thread t = new Thread() {
            public void run() {
                try {
                    waiter.waitFor();
                    woke[0] = true;
                } catch (InterruptedException e) {
                }
            }
        };
        t.start();
        // Polls until the thread is blocked in waitFor, so notifyAll is not sent before the wait
        // has begun.
        while (t.getState() != Thread.State.WAITING)
            Thread.sleep(5);
        waiter.notifyAll("done");
        t.join(5000);
        assertTrue(woke[0]);
        // a notification before the wait is kept for it
        waiter.notify("done");
        long start = System.currentTimeMillis();
        // The stored notification lets this wait return well within a second instead of taking
        // 5000 ms. Once it is used, the next 20 ms wait times out, so at least about 15 ms pass;
        // both waits return null.
        assertNull(waiter.waitFor(5000));
        assertTrue(System.currentTimeMillis() - start < 1000);
        start = System.currentTimeMillis();
        assertNull(waiter.waitFor(20));
        assertTrue(System.currentTimeMillis() - start >= 15);
    }
}
