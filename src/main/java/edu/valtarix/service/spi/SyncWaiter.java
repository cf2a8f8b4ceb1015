package edu.valtarix.service.spi;

import edu.valtarix.service.Notifier;
import edu.valtarix.service.Waiter;

/**
 * A waiter that waits for job completed synchronously, means return when the job is completed.
 */
public class SyncWaiter implements Waiter, Notifier {
	/**
	 * The notifications so far, and the count that the last waitFor returned on: a notification
	 * that comes before waitFor is not lost, and a wakeup without one does not return.
	 */
	long notified;
	long taken;

	/**
	 * Always returns null.
	 */
	public synchronized Object waitFor() throws InterruptedException {
		long last = taken;
		// wait for job notification
		try {
			while (notified == last)
				wait();
		} catch (InterruptedException ex) {
			throw ex;
		}

		taken = notified;
		return null;
	}

	/**
	 * A timeout of 0 waits with no limit; a negative one throws IllegalArgumentException.
	 */
	public synchronized Object waitFor(long timeout) throws InterruptedException {
		long last = taken;
		long end = System.currentTimeMillis() + timeout;
		long left = timeout;
		// wait for job notification
		try {
			while (notified == last && (timeout <= 0 || left > 0)) {
				wait(left);
				if (timeout > 0)
					left = end - System.currentTimeMillis();
			}
		} catch (InterruptedException ex) {
			throw ex;
		}

		taken = notified;
		return null;
	}

	/**
	 * The message is ignored; one waiting thread wakes.
	 */
	public synchronized void notify(Object message) {
		notified++;
		notify();
	}

	public synchronized void notifyAll(Object message) {
		notified++;
		notifyAll();
	}

}
