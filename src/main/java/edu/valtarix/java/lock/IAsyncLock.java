/*
 * Contract for a lock that a holder acquires with an id, name, optional expiry and reason, and
 * releases by the same id.
 */
package edu.valtarix.java.lock;

import java.util.Date;

public interface IAsyncLock {

    public boolean isLocked();

    public boolean acquireLock(String lockerId, String lockerName, Date lockExpireTime, String lockReason);

    public ILockInfo getLockInfo();

    public boolean releaseLock(String lockerId);
}
