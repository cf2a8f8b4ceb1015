/*
 * Read-only view of a lock's state: whether it is held, by whom, since and until when, and why.
 */
package edu.valtarix.java.lock;

import java.util.Date;

public interface ILockInfo {

    public boolean isLocked();

    public String getLockerId();

    public String getLockerName();

    public Date getLockExpireTime();

    public Date getLockTime();

    public String getLockReason();

    // 根据id判断是否为Locker
    public boolean isLockedBy(String lockerId);
}
