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

    static LockInfo lock(String lockerId, long expireIn) {
        LockInfo lock = new LockInfo();
        lock.setLockerId(lockerId);
        lock.setLockerName(lockerId);
        lock.setLockExpireTime(expireIn == 0 ? null : new Date(System.currentTimeMillis() + expireIn));
        return lock;
    }

    public void testLockHeldUntilExpiryThenTakenOver() throws Exception {
        IDataSource ds = DataSourceLoader.loadDataSource("edu/valtarix/service/workflow/stg/WF_ACTIVITY.xml",
                SystemServiceContext.getInstance());
        BaseEntry entry = new BaseEntry("u");
        EntryStore.save(ds, entry);
        String id = entry.getId();
        Query query = Query.begin().fields(IEntryFields.LOCK_FIELDS).condition().eq("id", id).end();
        assertFalse(EntryStore.isLocked(ds, id));

        assertTrue(EntryStore.acquireLock(ds, query, lock("a", 300), entry));
        assertTrue(EntryStore.isLocked(ds, id));
        assertTrue(EntryStore.isLockedBy(ds, id, "a"));
        assertFalse(EntryStore.isLockedBy(ds, id, "b"));
        assertFalse(EntryStore.acquireLock(ds, query, lock("b", 60000), entry));

        Thread.sleep(400);
        assertFalse(EntryStore.isLocked(ds, id));
        assertTrue(EntryStore.acquireLock(ds, query, lock("b", 60000), entry));
        assertTrue(EntryStore.isLockedBy(ds, id, "b"));
        assertTrue(EntryStore.acquireLock(ds, query, lock("b", 0), entry));
        assertNull(entry.getProperty(IEntryFields.FIELD_LOCK_EXPIRE_TIME));
        assertTrue("no expiry never expires", EntryStore.isLockedBy(ds, id, "b"));

        assertFalse(new EntryStore().releaseLock(ds, entry, "a"));
        assertTrue(new EntryStore().releaseLock(ds, entry, "b"));
        assertFalse(EntryStore.isLocked(ds, id));
        assertFalse(new EntryStore().releaseLock(ds, entry, "b"));
    }
}
