/*
 * Mutable bean holding one lock's state. Its static isLockedBy lets any ILockInfo implementation
 * test whether a given locker still holds an unexpired lock.
 */
package edu.valtarix.java.lock;

import java.util.Date;

public class LockInfo implements ILockInfo {

    boolean locked;

    String lockerId;

    String lockerName;

    Date lockTime;

    Date lockExpireTime;

    String lockReason;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getLockerId() {
        return lockerId;
    }

    public void setLockerId(String lockerId) {
        this.lockerId = lockerId;
    }

    public String getLockerName() {
        return lockerName;
    }

    public void setLockerName(String lockerName) {
        this.lockerName = lockerName;
    }

    public Date getLockExpireTime() {
        return lockExpireTime;
    }

    public void setLockExpireTime(Date lockExpireTime) {
        this.lockExpireTime = lockExpireTime;
    }

    public Date getLockTime() {
        return lockTime;
    }

    public void setLockTime(Date lockTime) {
        this.lockTime = lockTime;
    }

    public String getLockReason() {
        return lockReason;
    }

    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }

    /**
     * Checks run in order. An unlocked lock gives false. An expiry at or before now counts as
     * released, so expiry 1000 ms with now 1000 ms gives false, while a null expiry never lapses.
     * Finally the ids must match, and two nulls count as a match.
     */
    public static boolean isLockedBy(ILockInfo lock, String lockerId){
        if(!lock.isLocked()) return false;
        Date expireTime = lock.getLockExpireTime();
        if(expireTime!=null) {
            long now = System.currentTimeMillis();
            if(expireTime.getTime()<=now) return false; // 锁过期
        }
        if(lockerId==null) {
            if(lock.getLockerId()==null) return true;
            return false; // 锁id非空
        }
        return lockerId.equals(lock.getLockerId());
    }

    /**
     * Delegates to the static check, so this bean and other ILockInfo implementations that call it
     * share one rule.
     */
    public boolean isLockedBy(String lockerId){
        return isLockedBy(this, lockerId);
    }
}
