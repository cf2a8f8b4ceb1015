/*
 * Holds the stored fields of one workflow instance: identity, status, version, the linked business
 * object, parent flow and activity, the people who create, cancel and manage it, its timing dates
 * and audit stamps. Typed getters and setters read and write each field directly. getProperty,
 * setProperty and getProperties wrap this object in a GenericBean so callers can reach the same
 * fields by name. The class is abstract, so a concrete subclass supplies whatever part of
 * WorkflowInstance it leaves out.
 */
package edu.valtarix.service.workflow.stg.impl;

import edu.valtarix.java.util.GenericBean;
import edu.valtarix.model.stg.version.EntryVersion;
import edu.valtarix.service.workflow.stg.WorkflowInstance;

import java.util.Date;
import java.util.Map;

public abstract class AbstractWorkflowInstance implements WorkflowInstance {

	/**
	 * Fields have package access, so classes in this package can read and write them without going
	 * through the setters. Writes made that way are still seen by the named-property methods,
	 * because those work on this same object.
	 */
	String id;
	String name;
	String description;
	/**
	 * Holds 0 until a caller sets it; the meaning of each int value comes from the callers.
	 */
	int status;
	EntryVersion version;
	String boType;
	String boId;
	String parentFlowId;
	String parentActivityId;
	String wfCreaterId;
	String wfCreaterName;
	String wfCancelerId;
	String wfCancelerName;
	String wfManagerType;
	String wfManagerId;
	String wfManagerName;
	Date startTime;
	Date finishTime;
	Date dueTime;
	Date autoCheckTime;

	Date createTime;
	/**
	 * Creator and updater are typed Object, so whatever value a caller passes is stored as given.
	 */
	Object creater;
	Date updateTime;
	Object updater;

	/**
	 * Each call builds a fresh GenericBean over this object, so nothing is cached and a value just
	 * set through a typed setter is visible here at once.
	 */
	public Object getProperty(String name) {
		return new GenericBean(this, false).getPropertyValue(name);
	}

	public void setProperty(String name, Object value) {
		new GenericBean(this, false).setPropertyValue(name, value);
	}

	/**
	 * The map comes from a new GenericBean on every call, so two calls give two separate results.
	 */
	public Map getProperties() {
		return new GenericBean(this, false).getAllPropertyValues();
	}

	public Date getAutoCheckTime() {
		return autoCheckTime;
	}

	/**
	 * The Date setters keep the caller's own Date object. Date is mutable, so later changes the
	 * caller makes to that object show through the matching getter.
	 */
	public void setAutoCheckTime(Date autoCheckTime) {
		this.autoCheckTime = autoCheckTime;
	}

	public String getBoId() {
		return boId;
	}

	public void setBoId(String boId) {
		this.boId = boId;
	}

	public String getBoType() {
		return boType;
	}

	public void setBoType(String boType) {
		this.boType = boType;
	}

	public Object getCreater() {
		return creater;
	}

	public void setCreater(Object creater) {
		this.creater = creater;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDueTime() {
		return dueTime;
	}

	public void setDueTime(Date dueTime) {
		this.dueTime = dueTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentActivityId() {
		return parentActivityId;
	}

	public void setParentActivityId(String parentActivityId) {
		this.parentActivityId = parentActivityId;
	}

	public String getParentFlowId() {
		return parentFlowId;
	}

	public void setParentFlowId(String parentFlowId) {
		this.parentFlowId = parentFlowId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getUpdater() {
		return updater;
	}

	public void setUpdater(Object updater) {
		this.updater = updater;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public EntryVersion getVersion() {
		return version;
	}

	public void setVersion(EntryVersion version) {
		this.version = version;
	}

	public String getWfCancelerId() {
		return wfCancelerId;
	}

	public void setWfCancelerId(String wfCancelerId) {
		this.wfCancelerId = wfCancelerId;
	}

	public String getWfCancelerName() {
		return wfCancelerName;
	}

	public void setWfCancelerName(String wfCancelerName) {
		this.wfCancelerName = wfCancelerName;
	}

	public String getWfCreaterId() {
		return wfCreaterId;
	}

	public void setWfCreaterId(String wfCreaterId) {
		this.wfCreaterId = wfCreaterId;
	}

	public String getWfCreaterName() {
		return wfCreaterName;
	}

	public void setWfCreaterName(String wfCreaterName) {
		this.wfCreaterName = wfCreaterName;
	}

	public String getWfManagerId() {
		return wfManagerId;
	}

	public void setWfManagerId(String wfManagerId) {
		this.wfManagerId = wfManagerId;
	}

	public String getWfManagerName() {
		return wfManagerName;
	}

	public void setWfManagerName(String wfManagerName) {
		this.wfManagerName = wfManagerName;
	}

	public String getWfManagerType() {
		return wfManagerType;
	}

	public void setWfManagerType(String wfManagerType) {
		this.wfManagerType = wfManagerType;
	}

}
