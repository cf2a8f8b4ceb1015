/*
 * Adapts one activity entry and its store to the IAsyncLock interface, forwarding acquire, test
 * and release calls to the store for that entry.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.java.lock.ILockInfo;
import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.service.workflow.stg.ActivityEntry;
import edu.valtarix.service.workflow.stg.EntryStore;

import java.util.Date;

public class EntryLock implements IAsyncLock {
	    ActivityEntry entry;
	    EntryStore store;
	    public EntryLock(ActivityEntry entry,EntryStore store){
	    	Debug.check(entry);
	    	Debug.check(store);
	        this.entry = entry;
	        this.store = store;
	    }
	

	    public boolean acquireLock(String userId,
				String userName, Date expireTime, String lockPurpose)
				 {
	    	// Packs the caller's id, name, expiry and purpose into a LockInfo; the store decides
	    	// whether the lock is granted.
	    	LockInfo lock = new LockInfo();
	    	lock.setLockerId(userId);
	    	lock.setLockerName(userName);
	    	// The store stamps the lock time itself.
	    	lock.setLockExpireTime(expireTime);
	    	lock.setLockReason(lockPurpose);
			return store.acquireLock(entry,lock);
		}

		public ILockInfo getLockInfo(){
			// The entry itself serves as the lock info, and only while the store reports a lock on
			// it.
			if(!store.hasLock(entry)) return null; 
			return entry;
		}


		public boolean isLocked() {
			return store.isLocked(entry.getId());
		}

		public boolean releaseLock(String lockerId) {
			return store.releaseLock(entry,lockerId);
		}

}
