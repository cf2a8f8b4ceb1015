package edu.valtarix.model.stg.entry;

import edu.valtarix.global.IReadOnlySupport;

public interface IModifiable extends IReadOnlySupport{
    /**
     * Sentinels compared by identity. Each is a single distinct instance, never equal to a real
     * value.
     */
    public static Object TAG_NULL = new Object();
    public static Object TAG_UNSET = new Object();
    // marks a removed key among the modifications of a ChangeTrackable
    public static Object owb298 = new Object();
    /**
     * 实体是否已被修改过，用以判定update是不是操作
     */
    public boolean isModified();

    /**
     * 标记实体未被修改过。
     */
    public void markUnmodified();
}
