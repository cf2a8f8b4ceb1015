/*
 * Carries one workflow activity record: its instance, state and definition; the assigner, actor,
 * owner, caller and canceler, each as type, id and name; timing dates; the chosen action; flow id
 * and name; audit stamps; and lock state. History and lock state are each kept as "Y"/"N" text
 * flags with boolean views over them. Each flag field also has a plain setter, so any text can be
 * stored there. Previous activities are held as a raw List that is set and returned as is.
 */
package edu.valtarix.service.workflow.stg.impl;

import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.java.util.GenericBean;
import edu.valtarix.model.stg.entry.StgEntry;
import edu.valtarix.service.workflow.stg.WorkflowEntry;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Bean for one workflow activity. Named property access goes through GenericBean, and the lock
 * fields are what LockInfo reads in isLockedBy.
 */
public class WorkflowActivity implements WorkflowEntry, StgEntry {

	/**
	 * Fields have package access, so classes in this package can set them directly and bypass the
	 * setters.
	 */
	String id;
	String name;
	/**
	 * Holds 0 until set; the int values it takes are chosen by callers.
	 */
	int status;
	/**
	 * Stores text rather than a boolean, so it can be null, "Y", "N" or anything a caller passed
	 * to setHistoryFlag.
	 */
	String historyFlag;
	String wfInstanceId;
	String stateId;
	String definitionId;
	String type;
	String assignerType;
	String assignerId;
	String assignerName;
	String actorType;
	String actorId;
	String actorName;
	String ownerType;
	String ownerId;
	String ownerName;
	String callerType;
	String callerId;
	String callerName;
	String cancelerType;
	String cancelerId;
	String cancelerName;
	Date assignTime;
	Date autoCheckTime;
	Date startTime;
	Date finishTime;
	Date dueTime;
	/**
	 * Keeps the caller's List itself, since the setter only assigns the reference. Changes the
	 * caller later makes to that list show through getPrevActivities.
	 */
	List prevActivities;
	String actionId;
	String actionName;

	// flow properties
	String flowName;
	String flowId;

	Object creater;
	Date createTime;
	Object updater;
	Date updateTime;
	/**
	 * Lock state is spread over six fields. Only the flag decides isLocked; locker, reason and
	 * times are separate values, and no setter keeps them in step with the flag.
	 */
	String lockedFlag;
	String lockerId;
	String lockerName;
	String lockReason;
	Date lockTime;
	Date lockExpireTime;

	/**
	 * Builds a new GenericBean over this object on each call, so named reads see the current field
	 * values with no cache in between.
	 */
	public Object getProperty(String name) {
		return new GenericBean(this, false).getPropertyValue(name);
	}

	public void setProperty(String name, Object value) {
		new GenericBean(this, false).setPropertyValue(name, value);
	}

	public Map getProperties() {
		return new GenericBean(this, false).getAllPropertyValues();
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActorId() {
		return actorId;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getActorType() {
		return actorType;
	}

	public void setActorType(String actorType) {
		this.actorType = actorType;
	}

	public String getAssignerId() {
		return assignerId;
	}

	public void setAssignerId(String assignerId) {
		this.assignerId = assignerId;
	}

	public String getAssignerName() {
		return assignerName;
	}

	public void setAssignerName(String assignerName) {
		this.assignerName = assignerName;
	}

	public String getAssignerType() {
		return assignerType;
	}

	public void setAssignerType(String assignerType) {
		this.assignerType = assignerType;
	}

	public Date getAutoCheckTime() {
		return autoCheckTime;
	}

	public void setAutoCheckTime(Date autoCheckTime) {
		this.autoCheckTime = autoCheckTime;
	}

	public String getCallerId() {
		return callerId;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public String getCallerType() {
		return callerType;
	}

	public void setCallerType(String callerType) {
		this.callerType = callerType;
	}

	public String getCancelerId() {
		return cancelerId;
	}

	public void setCancelerId(String cancelerId) {
		this.cancelerId = cancelerId;
	}

	public String getCancelerName() {
		return cancelerName;
	}

	public void setCancelerName(String cancelerName) {
		this.cancelerName = cancelerName;
	}

	public String getCancelerType() {
		return cancelerType;
	}

	public void setCancelerType(String cancelerType) {
		this.cancelerType = cancelerType;
	}

	public Date getAssignTime() {
		return assignTime;
	}

	public void setAssignTime(Date assignTime) {
		this.assignTime = assignTime;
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

	public String getDefinitionId() {
		return definitionId;
	}

	public void setDefinitionId(String definitionId) {
		this.definitionId = definitionId;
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

	public String getHistoryFlag() {
		return historyFlag;
	}

	public void setHistoryFlag(String historyFlag) {
		this.historyFlag = historyFlag;
	}

	/**
	 * True only for exactly "Y". Null, "N", lowercase "y" or any other text reads as not history;
	 * for example, setHistoryFlag("yes") followed by isHistory() gives false.
	 */
	public boolean isHistory() {
		return "Y".equals(historyFlag);
	}

	/**
	 * Always writes "Y" or "N", so a value set this way reads back the same through isHistory.
	 * Text stored through setHistoryFlag bypasses this.
	 */
	public void setHistory(boolean history) {
		this.historyFlag = history ? "Y" : "N";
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

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public List getPrevActivities() {
		return prevActivities;
	}

	public void setPrevActivities(List prevActivities) {
		this.prevActivities = prevActivities;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getWfInstanceId() {
		return wfInstanceId;
	}

	public void setWfInstanceId(String wfInstanceId) {
		this.wfInstanceId = wfInstanceId;
	}

	/**
	 * Follows the same rule as isHistory: only "Y" counts. A flag that was never set is null and
	 * reads as unlocked.
	 */
	public boolean isLocked() {
		return "Y".equals(this.lockedFlag);
	}

	/**
	 * Changes only the flag. lockerId, lockTime and lockExpireTime keep whatever they held, so
	 * unlocking this way leaves the last locker's details in place.
	 */
	public void setLocked(boolean locked) {
		this.lockedFlag = locked ? "Y" : "N";
	}

	public String getLockedFlag() {
		return lockedFlag;
	}

	/**
	 * Accepts any text, so a value other than "Y" stored here makes isLocked return false.
	 */
	public void setLockedFlag(String lockedFlag) {
		this.lockedFlag = lockedFlag;
	}

	public String getLockerId() {
		return lockerId;
	}

	public void setLockerId(String lockerId) {
		this.lockerId = lockerId;
	}

	public String getLockerName() {
		return lockerName;
	}

	public void setLockerName(String lockerName) {
		this.lockerName = lockerName;
	}

	public Date getLockExpireTime() {
		return lockExpireTime;
	}

	public void setLockExpireTime(Date lockExpireTime) {
		this.lockExpireTime = lockExpireTime;
	}

	public String getLockReason() {
		return lockReason;
	}

	public void setLockReason(String lockReason) {
		this.lockReason = lockReason;
	}

	public Date getLockTime() {
		return lockTime;
	}

	public void setLockTime(Date lockTime) {
		this.lockTime = lockTime;
	}

	/**
	 * Delegates to LockInfo with this activity as the lock holder, so the locker and lock time
	 * fields must be filled for the check to see them.
	 */
	public boolean isLockedBy(String lockerId) {
		return LockInfo.isLockedBy(this, lockerId);
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public List getNextActivities() {
		return null;
	}

	public List getNextActivityIds() {
		return null;
	}

	public List getPrevActivityIds() {
		return null;
	}

	public void setPrevActivityIds(List prevActivityIds) {
	}

}
