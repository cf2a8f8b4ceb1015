/*
 * Persistent record contract. It covers an id, a full property map with a separate map of changed
 * pairs, a deleted flag, and creator and updater stamps. It also takes on the modification,
 * persistence and locking abilities of its parent interfaces.
 */
package edu.valtarix.model.stg.entry;

import edu.valtarix.java.lock.ILockable;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public interface IEntry extends Serializable, IModifiable, IPersistable, ILockable {

    public String getId();

    public void setId(String id);

    /**
     * The updater argument is passed through as given.
     */
    public IEntry cloneEntry(Object updater);

    // 是否缺失(已删除)
    public boolean isMissing();

    // 设置是否删除
    public void markMissing(boolean missing);

    // 增量属性树，只保存修改过的属性对
    public Map getModifications();

    // 实体存储用的属性树
    public Map getProperties();

    public Object getProperty(String varName);

    public void setProperty(String varName, Object varValue);

    public void setProperties(Map properties);

    //  仅用于初始化，不处理变更记录
    void initProperties(Map properties);

    //
    // [创建， 更新] 信息管理
    //
    public Object getCreater();

    public Date getCreateTime();

    public Object getUpdater();

    public Date getUpdateTime();

    void setCreater(Object creater);

    void setCreateTime(Date createTime);

    void setUpdater(Object updater);

    void setUpdateTime(Date updateTime);
}
