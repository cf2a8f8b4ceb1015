/*
 * Shared names of the standard entry columns and the lock columns, plus the Y and N flag values
 * stored in the locked column.
 */
package edu.valtarix.model.stg.entry;

import java.util.Arrays;
import java.util.List;

public interface IEntryFields {

    String FIELD_ID = "id";
    String FIELD_CREATER = "creater";
    String FIELD_CREATE_TIME = "createTime";
    String FIELD_UPDATER = "updater";
    String FIELD_UPDATE_TIME = "updateTime";

    String VALUE_YES = "Y";
    String VALUE_NO = "N";

    String FIELD_LOCKED = "locked"; // 锁标记
    String FIELD_LOCKER_ID = "lockerId"; // 锁定者id
    String FIELD_LOCKER_NAME = "lockerName"; // 锁定者名称
    String FIELD_LOCK_TIME = "lockTime"; // 锁定时间
    String FIELD_LOCK_EXPIRE_TIME = "lockExpireTime"; //锁的过期时间
    String FIELD_LOCK_REASON = "lockReason"; // 锁定原因

    /**
     * Fixed-size list backed by the array, so adding or removing elements throws
     * UnsupportedOperationException.
     */
    final static List LOCK_FIELDS = Arrays.asList(new String[]{FIELD_LOCKED, FIELD_LOCKER_ID, FIELD_LOCKER_NAME, FIELD_LOCK_TIME, FIELD_LOCK_EXPIRE_TIME});
}
