/*
 * Stores an entry's fields, including id, creater, createTime, updater and updateTime, in one
 * change-tracking map, so every getter reads and every setter writes that map under a fixed key.
 * The id marks persistence: an entry without one is new, markPersisted assigns it once, and
 * setProperty and setProperties refuse to clear it or change it to another value. The missing
 * flag, set by markMissing, makes both setters throw. cloneEntry builds its copy through the
 * runtime class's Map constructor.
 */
package edu.valtarix.model.stg.entry.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.entry.IEntry;
import edu.valtarix.model.stg.entry.IPersistable;
import edu.valtarix.set.map.ChangeTrackable;
import edu.valtarix.set.map.ChangeTrackingMap;
import edu.valtarix.util.StampUtils;

import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseEntry implements IEntry, IPersistable {
	public BaseEntry() {
		props = new ChangeTrackingMap();
	}

	/**
	 * Stamps creater and updater with the same caller and both times with one timestamp, so a new
	 * entry starts with createTime equal to updateTime; each setter passes its value to
	 * Debug.check first.
	 */
	public BaseEntry(Object creater) {
		props = new ChangeTrackingMap();
		Timestamp time = StampUtils.getTimestamp();
		this.setCreater(creater);
		this.setCreateTime(time);
		this.setUpdater(creater);
		this.setUpdateTime(time);
	}

	public BaseEntry(Map info) {
		props = new ChangeTrackingMap(info);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getClass().getName()).append('[').append("id").append('=')
				.append(getId()).append(',').append(props).append(']');
		return buf.toString();
	}

	public IAsyncLock getLock() {
		return null;
	}

	public boolean isLockable() {
		return false;
	}

	/**
	 * Needs a public constructor taking a Map on the runtime class, since getConstructor finds
	 * only public ones; otherwise the reflection error is rethrown through Exceptions.source.
	 * Dropping id leaves the copy unpersisted, and its creater, updater and both times are
	 * restamped with the given updater.
	 */
	public IEntry cloneEntry(Object updater) {
		// copy all properties except the id into a new instance of the same class
		Map info = new HashMap(props);
		info.remove("id");
		IEntry entry;
		try {
			Constructor ctor = getClass().getConstructor(new Class[] { Map.class });
			entry = (IEntry) ctor.newInstance(new Object[] { info });
		}
		catch (Exception e) {
			throw Exceptions.source(e);
		}
		Timestamp time = StampUtils.getTimestamp();
		entry.setCreater(updater);
		entry.setCreateTime(time);
		entry.setUpdater(updater);
		entry.setUpdateTime(time);
		return entry;
	}

	public Object getProperty(String name) {
		return props.get(name);
	}

	/**
	 * Returns the tracked map itself, so writes made through it skip the missing and id checks in
	 * setProperty.
	 */
	public Map getProperties() {
		return props;
	}

	public Map getModifications() {
		return props.getModifications();
	}

	public Object getCreater() {
		return getProperty("creater");
	}

	public Date getCreateTime() {
		return (Date) getProperty("createTime");
	}

	public String getId() {
		return Coercions.toString(getProperty("id"), null);
	}

	public Object getUpdater() {
		return getProperty("updater");
	}

	public Date getUpdateTime() {
		return (Date) getProperty("updateTime");
	}

	public boolean isPersisted() {
		if (getProperty("id") != null)
			return true;
		else
			return false;
	}

	/**
	 * Writes the id straight into the map, past setProperty, and Debug.check expects that no id
	 * was set before.
	 */
	public void markPersisted(String id) {
		Debug.check(props);
		Debug.check(getProperty("id") == null);
		props.put("id", id);
	}

	public boolean isMissing() {
		return missing;
	}

	public void markMissing(boolean missing) {
		this.missing = missing;
	}

	public boolean isReadOnly() {
		return props.isReadOnly();
	}

	public boolean isModified() {
		return props.isModified();
	}

	public void markUnmodified() {
		props.markUnmodified();
	}

	public void setProperty(String name, Object value) {
		if (missing)
			throw Exceptions.code("stg.CAN_err_missing_record").param(getId());
		// Writing the id the entry already has is allowed, so setting "7" on an entry whose id is
		// "7" passes while "8" throws.
		if ("id".equals(name)) {
			if (value == null)
				throw Exceptions.code("stg.CAN_err_set_null_id");
			String id = getId();
			if (id != null && !id.equals(value))
				throw Exceptions.code("stg.CAN_err_duplicate_id").param(id).param(value);
		}
		props.put(name, value);
	}

	public void setProperties(Map info) {
		if (missing)
			throw Exceptions.code("stg.CAN_err_missing_record").param(getId());
		if (info.containsKey("id")) {
			String id = getId();
			Object o = info.get("id");
			if (o == null)
				throw Exceptions.code("stg.CAN_err_set_null_id").param(info);
			// Here the new id is compared through toString, so a non-String id such as the number
			// 7 matches an existing id of "7".
			if (id != null && !o.toString().equals(id))
				throw Exceptions.code("stg.CAN_err_duplicate_id").param(id).param(info);
		}
		props.putAll(info);
	}

	public void initProperties(Map info) {
		props.init(info);
	}

	public void setId(String id) {
		setProperty("id", id);
	}

	public void setCreater(Object creater) {
		Debug.check(creater);
		setProperty("creater", creater);
	}

	public void setCreateTime(Date date) {
		Debug.check(date);
		setProperty("createTime", date);
	}

	public void setUpdater(Object updater) {
		Debug.check(updater);
		setProperty("updater", updater);
	}

	public void setUpdateTime(Date date) {
		Debug.check(date);
		setProperty("updateTime", date);
	}

	private static final long serialVersionUID = 995751372811261263L;

	protected ChangeTrackable props;

	protected boolean missing = false;
}
