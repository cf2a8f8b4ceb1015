/*
 * Static helpers that load, save, move, refresh and lock entry records in a data source, using the
 * source's metadata for field lists and the primary key. save chooses insert or update from the
 * entry's persisted state and clears its modified mark afterwards. Locking works on the locked,
 * lockerId, lockerName, lockTime and lockExpireTime columns. acquireLock and releaseLock read the
 * row with selectForUpdate, change it through the row set and write it back. isLocked and
 * isLockedBy only query the same columns.
 */
package edu.valtarix.model.stg.entry.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.java.Variant;
import edu.valtarix.java.lock.ILockInfo;
import edu.valtarix.model.bean.IBeanBuilder;
import edu.valtarix.model.data.table.IRowSet;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataSourceUpdator;
import edu.valtarix.model.stg.entry.IEntry;
import edu.valtarix.model.stg.entry.IEntryFields;
import edu.valtarix.search.Condition;
import edu.valtarix.search.Query;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.util.StampUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry存取管理类
 */
public class EntryStore implements IEntryFields {

    public static List getViewableFields(IDataSource ds) {
        DataSourceMeta meta = DataSourceMeta.make(ds);
        return meta.getViewableFieldNames();
    }

    public static Map getEntry(IDataSource ds, String id) {
        DataSourceMeta meta = DataSourceMeta.make(ds);
        // Fetches the viewable fields of the row whose primary key equals id, as a map keyed by
        // field name.
        Query query = Query.begin().fields(meta.getViewableFieldNames())
                .condition().eq(meta.getPkField(), id)
                .end().resultType("rowMap");
        return query.findOne(ds).mapValue();
    }

    public static Object getEntry(IDataSource ds, String id,
            IBeanBuilder builder) {
        DataSourceMeta meta = DataSourceMeta.make(ds);
        Query query = Query.begin().fields(meta.getViewableFieldNames())
                .condition().eq(meta.getPkField(), id)
                .end().resultType("rowMap");
        Map info = query.findOne(ds).mapValue();
        // The row map is passed to the builder together with the system service context.
        return builder.buildBean(info, SystemServiceContext.getInstance());
    }

    public static boolean save(IDataSource ds, IEntry entry) {
        // The updator is obtained for the entry's updater before the method decides between update
        // and insert.
        IDataSourceUpdator updator = ds.getUpdator(entry.getUpdater());
        if (entry.isPersisted()) { // update
            // An unmodified stored entry counts as saved without touching the database; the trace
            // call only records it.
            if (!entry.isModified()) { // 不需要更新，直接成功
                Debug.traceErr("stg.CAN_entry_not_modified");
                return true;
            }
            // Only changed keys that the metadata marks as updatable are written, and any other
            // keys in the change map are dropped.
            Map info = filterUpdatable(ds, entry.getModifications());
            // Matches on the column named id, not on the metadata's pk field, and success means at
            // least one row changed. A zero count returns before markUnmodified, so the entry
            // stays modified and a retry resends its changes.
            boolean updated = updator.update(info, Condition.pk("id", entry.getId())) > 0;
            if (updated == false)
                return false;
            entry.markUnmodified();
            return updated;
        } else {
            // An insert sends the full property map trimmed to addable fields. The id returned by
            // add becomes the entry's key, so a returned 42 is stored as "42".
            Map info = getAddable(ds, entry.getProperties());
            Object id = updator.add(info);
            entry.markPersisted(id.toString());
            entry.markUnmodified();
            return true;
        }
    }

    /**
     * 过滤可更新字段
     */
    static Map filterUpdatable(IDataSource ds, Map mods) {
        // Works on a copy so that retainAll trims the copy and not the entry's own map.
        Map updatable = new HashMap(mods);
        DataSourceMeta meta = DataSourceMeta.make(ds);
        updatable.keySet().retainAll(meta.getUpdatableFieldNames());
        return updatable;
    }

    /**
     * 过滤可增加字段
     */
    static Map getAddable(IDataSource ds, Map props) {
        Map addables = new HashMap(props);
        DataSourceMeta meta = DataSourceMeta.make(ds);
        addables.keySet().retainAll(meta.getAddableFieldNames());
        return addables;
    }

    public static boolean refresh(IDataSource ds, IEntry entry, List fields) {
        // A null field list means every viewable field.
        if (fields == null)
            fields = DataSourceMeta.make(ds.getMeta()).getViewableFieldNames();
        Map info = Query.begin().fields(fields)
                .condition().eq(IEntryFields.FIELD_ID, entry.getId())
                .end().resultType("rowMap")
                .findOne(ds).mapValue();
        // With no row, the entry is flagged missing and keeps its cached properties.
        if (info == null) {
            entry.markMissing(true);
            return false;
        }
        // Merges the result, so properties outside the requested fields keep their cached values.
        entry.initProperties(info);
        return true;
    }

    public static boolean move(IDataSource source, String id, IDataSource target, Object operator) {
        IDataSourceUpdator targetUpdator = target.getUpdator(operator);
        DataSourceMeta meta = DataSourceMeta.make(source.getMeta());
        List fields = meta.getViewableFieldNames();
        String idName = meta.getPkField();
        boolean result = false;
        // The row is read, copied into the target and deleted from the source inside one
        // transaction on the source. The target updator is switched to that transaction's mode
        // with cooperate, and endTransaction receives result, which is true only after both the
        // add and the remove have returned.
        IDataSource ds = (IDataSource) source.beginTransaction();
        try {
            targetUpdator = (IDataSourceUpdator) targetUpdator.cooperate(ds.getTransactionMode());
            Map info = Query.begin().fields(fields)
                    .condition().eq(idName, id)
                    .end().resultType("rowMap")
                    .findOne(ds).mapValue();
            // A missing row returns false, and the finally block still ends the transaction with
            // result false.
            if(info == null)
                return false;
            targetUpdator.add(info);
            // The delete runs after the add, so an exception from add leaves the source row in
            // place.
            ds.getUpdator(operator).remove(Condition.eq(idName, id));
            result = true;
        } finally {
            ds.endTransaction(result);
        }
        return true;
    }

    // 是否已加锁
    public static boolean isLocked(IDataSource ds, String id) {
        Date now = StampUtils.getTimestamp();
        // A row counts only if its id matches, its flag is Y, and the negated le test of its
        // expiry against the current timestamp holds.
        return Condition.begin().eq(FIELD_ID, id)
                .eq(FIELD_LOCKED, VALUE_YES).not().le(FIELD_LOCK_EXPIRE_TIME, now)
                .end().exists(ds);
    }

    public static boolean isLockedBy(IDataSource ds, String id, String lockerId) {
        Date now = StampUtils.getTimestamp();
        // Same test as isLocked; after up() returns to the outer group, the locker id must also
        // match.
        return Condition.begin().eq(FIELD_ID, id)
                .eq(FIELD_LOCKED, VALUE_YES).not().le(FIELD_LOCK_EXPIRE_TIME, now).up()
                .eq(FIELD_LOCKER_ID, lockerId)
                .end().exists(ds);
    }

    public static Map rowToMap(IRowSet rs) {
        List headers = rs.getHeaders();
        Map props = new HashMap(headers.size());
        int n = headers.size();
        // Row set columns are 1-based while the header list is 0-based, hence i + 1; the map keys
        // are the header names.
        for (int i = 0; i < n; i++) {
            props.put(headers.get(i), rs.getObject(i + 1));
        }
        return props;
    }

    /**
     * 获取锁
     * 通过selectForUpdate锁定记录来实现互斥。
     */
    public static boolean acquireLock(IDataSource ds, Query query, ILockInfo lock, IEntry entry) {
        // selectForUpdate opens the row through the locker's updator so its changes can be written
        // back. The query must select every lock column read below.
        IRowSet rs = ds.getUpdator(lock.getLockerId()).selectForUpdate(query);
        try {
            // No matching row means there is nothing to lock, so the result is false.
            if (rs.next() == false) return false;
            // Snapshot of the row before any change. Each branch patches it to match what it
            // writes, so the entry's properties mirror the stored row.
            Map values = rowToMap(rs);

            boolean locked = Variant.valueOf(rs.getObject(FIELD_LOCKED)).booleanValue(false);
            if(locked) {
                String lockerId = Variant.valueOf(rs.getObject(FIELD_LOCKER_ID)).stringValue();
                Date lockExpireTime = Variant.valueOf(rs.getObject(FIELD_LOCK_EXPIRE_TIME)).dateValue();
                // 锁定中
                if(lock.getLockerId().equals(lockerId)){
                    // 锁定者相同
                    if(lockExpireTime==null) return true; //无过期时间
                    // Same holder with an existing expiry: a requested null expiry, or a later
                    // one, replaces it. An earlier request leaves the row as it is but still
                    // succeeds, so a lock held until 5000 ms is extended by a request for 6000 ms
                    // and kept at 5000 ms by a request for 4000 ms. A same holder with no stored
                    // expiry has already returned true without writing.
                    Date expireTime = lock.getLockExpireTime();
                    if(expireTime==null || expireTime.after(lockExpireTime)) {
                        // 查询装载锁设置不会设置 lock_time字段
                        rs.setObject(FIELD_LOCK_EXPIRE_TIME, expireTime);
                        values.put(FIELD_LOCKED, VALUE_YES);
                        values.put(FIELD_LOCK_EXPIRE_TIME, expireTime);
                    }
                } else {
                    // 检查锁是否过期
                    if(lockExpireTime==null) return false;

                    // Another holder: a lock with no expiry, or one ending at or after now, keeps
                    // blocking. Only a lapsed lock is taken over, so an expiry of 5000 ms is taken
                    // over when now is 5001 ms and not when now is 5000 ms.
                    Date expireTime = lock.getLockExpireTime();
                    Timestamp now = StampUtils.getTimestamp();
                    if(!now.after(lockExpireTime)) {
                        return false; //锁定中
                    }
                    if(now.after(lockExpireTime)) {
                        //锁过期
                        rs.setObject(FIELD_LOCKER_ID, lock.getLockerId());
                        rs.setObject(FIELD_LOCKER_NAME, lock.getLockerName());
                        rs.setObject(FIELD_LOCK_TIME, now);
                        rs.setObject(FIELD_LOCK_EXPIRE_TIME, expireTime);
                        values.put(FIELD_LOCKED, VALUE_YES);
                        values.put(FIELD_LOCKER_ID, lock.getLockerId());
                        values.put(FIELD_LOCKER_NAME, lock.getLockerName());
                        values.put(FIELD_LOCK_TIME, now);
                        values.put(FIELD_LOCK_EXPIRE_TIME, expireTime);
                    }
                }
            } else {
                // Free row: every lock column is set for the new holder, using the caller's
                // expiry, which may be null.
                Timestamp now = StampUtils.getTimestamp();
                Date expireTime = lock.getLockExpireTime();

                rs.setObject(FIELD_LOCKED, VALUE_YES);
                rs.setObject(FIELD_LOCKER_ID, lock.getLockerId());
                rs.setObject(FIELD_LOCKER_NAME, lock.getLockerName());
                rs.setObject(FIELD_LOCK_TIME, now);
                rs.setObject(FIELD_LOCK_EXPIRE_TIME, expireTime);
                values.put(FIELD_LOCKED, VALUE_YES);
                values.put(FIELD_LOCKER_ID, lock.getLockerId());
                values.put(FIELD_LOCKER_NAME, lock.getLockerName());
                values.put(FIELD_LOCK_TIME, now);
                values.put(FIELD_LOCK_EXPIRE_TIME, expireTime);
            }
            // One write-back serves every branch that reaches this point, and the finally block
            // closes the row set on every path, including early returns.
            rs.updateRow();
            entry.initProperties(values);
        } finally {
            rs.close();
        }
        return true;
    }

    /**
     * Clears only the flag, leaving the locker id, name and times as they were. It fails when the
     * row is absent, not locked, or held by another id. Expiry is not checked, so a holder can
     * still release a lapsed lock, and the entry's cached properties are left unchanged.
     */
    public boolean releaseLock(IDataSource ds, IEntry entry, String lockerId) {
        Query query = Query.begin().field(IEntryFields.FIELD_LOCKED)
            .field(IEntryFields.FIELD_LOCKER_ID)
            .condition().eq(IEntryFields.FIELD_ID, entry.getId())
            .end();
        IRowSet rs = ds.getUpdator(lockerId).selectForUpdate(query);
        try {
            if (rs.next() == false) return false;
            boolean locked = Variant.valueOf(rs.getObject(FIELD_LOCKED)).booleanValue(false);
            if (!locked) return false; // not locked
            String currentLockerId = Variant.valueOf(rs.getObject(FIELD_LOCKER_ID)).stringValue();
            // lockerId must not be null here, because equals is called on it.
            if(!lockerId.equals(currentLockerId)) return false; // not locker
            rs.setObject(FIELD_LOCKED, VALUE_NO);
            rs.updateRow();
        } finally {
            rs.close();
        }
        return true;
    }
}
