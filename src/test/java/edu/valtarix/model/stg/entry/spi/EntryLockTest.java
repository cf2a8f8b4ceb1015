/*
 * Checks that an entry lock stored through EntryStore with no expiry keeps a second locker out.
 * The test saves a fresh entry in the activity data source and takes a lock for locker b, using a
 * query narrowed to that entry's id. It then has locker a try the same entry with a one-minute
 * expiry.
 */
package edu.valtarix.model.stg.entry.spi;

import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.entry.IEntryFields;
import edu.valtarix.search.Query;
import edu.valtarix.service.SystemServiceContext;

import java.util.Date;

import test.UnitTest;

public class EntryLockTest extends UnitTest {

    /**
     * Builds a lock whose display name equals its id. An expireIn of 0 leaves the expiry time
     * null; any other value sets it that many milliseconds from now, so 60000 means one minute
     * ahead.
     */
    static LockInfo lock(String lockerId, long expireIn) {
        LockInfo lock = new LockInfo();
        lock.setLockerId(lockerId);
        lock.setLockerName(lockerId);
        lock.setLockExpireTime(expireIn == 0 ? null : new Date(System.currentTimeMillis() + expireIn));
        return lock;
    }

    /**
     * A lock without an expiry never lapses: it holds against another locker.
     */
    public void testLockWithoutExpiryHolds() {
        IDataSource ds = DataSourceLoader.loadDataSource("edu/valtarix/service/workflow/stg/WF_ACTIVITY.xml",
                SystemServiceContext.getInstance());
        BaseEntry entry = new BaseEntry("u");
        EntryStore.save(ds, entry);
        String id = entry.getId();
        // The query reads only the lock fields of the one row whose id is the saved entry's.
        Query query = Query.begin().fields(IEntryFields.LOCK_FIELDS).condition().eq("id", id).end();
        assertTrue(EntryStore.acquireLock(ds, query, lock("b", 0), entry));
        assertNull(entry.getProperty(IEntryFields.FIELD_LOCK_EXPIRE_TIME));
        assertTrue(EntryStore.isLockedBy(ds, id, "b"));
        assertFalse(EntryStore.acquireLock(ds, query, lock("a", 60000), entry));
    }
}
