/*
 * Exercises LockInfo.isLockedBy. It is true only when locked is set, the locker id matches
 * (including two nulls), and any expiry time is still in the future.
 */
package edu.valtarix.java.lock;

import java.util.Date;

import junit.framework.TestCase;

public class LockInfoTest extends TestCase {

    public void testHeldOnlyWhileLockedAndUnexpired() {
        LockInfo lock = new LockInfo();
        lock.setLockerId("a");
        assertFalse(lock.isLockedBy("a"));
        lock.setLocked(true);
        assertTrue(lock.isLockedBy("a"));
        assertFalse(lock.isLockedBy("b"));
        assertFalse(lock.isLockedBy(null));

        lock.setLockExpireTime(new Date(System.currentTimeMillis() + 60000));
        assertTrue(lock.isLockedBy("a"));
        // One millisecond in the past already counts as expired.
        lock.setLockExpireTime(new Date(System.currentTimeMillis() - 1));
        assertFalse(lock.isLockedBy("a"));

        lock.setLockExpireTime(null);
        lock.setLockerId(null);
        assertTrue(lock.isLockedBy(null));
    }
}
