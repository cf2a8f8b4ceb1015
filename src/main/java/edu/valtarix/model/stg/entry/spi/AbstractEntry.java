/*
 * Base read-only entry backed by one property map. Getters read the standard fields from that map,
 * every setter inherited from IEntry throws not-allowed, and change tracking is inert, reporting
 * no modifications and never modified. Within this class, only initProperties and markPersisted
 * write to the map, so loading and saving can fill it while callers cannot edit it through the
 * setters.
 */
package edu.valtarix.model.stg.entry.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.entry.IEntry;
import edu.valtarix.model.stg.entry.IEntryFields;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry的抽象类，实现一些基本方法，
 */
public abstract class AbstractEntry implements IEntry, IEntryFields {

    // 实体存储用的属性树，保存用于存储的属性对
    protected Map props;

    // 已删除标记，entry实例缓存后，可能原来的记录已删除，调用refresh进行清理。
    protected boolean missing;

    public AbstractEntry() {
        props = new HashMap();
    }

    /**
     * Uses the given map itself as the backing store, so later changes the caller makes to that
     * map show through the entry.
     */
    public AbstractEntry(Map props) {
        Debug.check(props);
        this.props = props;
    }

    public Object getCreater() {
        return props.get(FIELD_CREATER);
    }

    public Date getCreateTime() {
        // The cast throws ClassCastException if the stored value is not a Date, for example a time
        // held as a string.
        return (Date) props.get(FIELD_CREATE_TIME);
    }

    public String getId() {
        // An id of any stored type is converted to a string, and an absent id gives null.
        return Coercions.toString(props.get(FIELD_ID), null);
    }

    public Map getModifications() {
        return null;
    }

    public Map getProperties() {
        return props;
    }

    public Object getProperty(String key) {
        return props.get(key);
    }

    public Object getUpdater() {
        return props.get(FIELD_UPDATER);
    }

    public Date getUpdateTime() {
        return (Date) props.get(FIELD_UPDATE_TIME);
    }

    //  仅用于初始化，不处理变更记录
    public void initProperties(Map map) {
        // Merges rather than replaces: keys absent from map keep their old values, and keys
        // present overwrite them.
        props.putAll(map);
    }

    public boolean isMissing() {
        return missing;
    }

    public void markMissing(boolean missing) {
        this.missing = missing;
    }

    public void setCreater(Object operator) {
        throw Exceptions.notAllowed();
    }

    public void setCreateTime(Date time) {
        throw Exceptions.notAllowed();
    }

    public void setId(String id) {
        throw Exceptions.notAllowed();
    }

    public void setProperties(Map map) {
        throw Exceptions.notAllowed();
    }

    public void setProperty(String key, Object value) {
       throw Exceptions.notAllowed();
    }

    public void setUpdater(Object operator) {
        throw Exceptions.notAllowed();
    }

    public void setUpdateTime(Date time) {
        throw Exceptions.notAllowed();
    }

    public boolean isModified() {
        return false;
    }

    public void markUnmodified() {
    }

    public boolean isPersisted() {
        // 通过判断是否有id来判定
        if(props.get(FIELD_ID)==null){
            return false;
        }
        return true;
    }

    /**
     * 标记已持久化，设置id域
     */
    public void markPersisted(String pk) {
        Debug.check(pk);
        props.put(FIELD_ID, pk);
    }

    /**
     * 是否只读对象
     */
    public boolean isReadOnly(){
        return true;
    }
}
