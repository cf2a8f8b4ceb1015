/*
 * Holds one workflow activity instance as named properties of the owb660 base, each getter or
 * setter reading or writing a single key. Most keys come from WorkflowActivityKeys; the lock
 * fields use literal key strings. Entries built by ActivityEntries.createEntry carry four link
 * properties backed by references that query the data source for predecessor and successor
 * activities. Lock state is read from plain properties and LockInfo, while getLock returns null.
 * The history flag is stored as the text "Y" or "N".
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.entry.spi.owb660;
import edu.valtarix.service.workflow.stg.owb407;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ActivityInstance extends owb660 implements owb407, WorkflowActivityKeys {

	private static final long	serialVersionUID	= 3574328961931073859L;

	public ActivityInstance() {

	}

	/**
	 * Only this constructor marks the entry as not history. Entries built from a Map keep whatever
	 * history value the row holds, and isHistory uses false when the property is unset.
	 */
	public ActivityInstance(Object creater) {
		super(creater);
		setHistory(false);
	}

	public ActivityInstance(Map attributes) {
		super(attributes);
	}

	/**
	 * Always returns null, so callers must check for null before using the lock. The locked,
	 * lockerId and lockTime properties below hold the lock state instead.
	 */
	public IAsyncLock getLock() {
		return null;
	}

	public String getStateId() {
		// Uses STATE ("state"), not STATE_ID ("stateId") as ActivityDefinition does.
		return (String) getProperty(STATE);
	}

	public int getStatus() {
		// Falls back to STATUS_UNSET (-1) for an unset status.
		return Coercions.toInt(getProperty(STATUS), STATUS_UNSET);
	}
	
	public String getCallerId() {
		return Coercions.toString(getProperty(CALLER_ID), null);
	}
	
	public String getCancelerId() {
		return Coercions.toString(getProperty(CANCELER_ID), null);
	}

	public String getDefinitionId() {
		// The definition, flow and type ids use a plain String cast, unlike the caller, owner and
		// actor ids, which pass through Coercions.toString.
		return (String) getProperty(DEFINITION_ID);
	}
	
	public Date getStartTime() {
		return (Date) getProperty(START_TIME);
	}

	// time management
	public Date getDueTime() {
		return (Date) getProperty(DUE_TIME);
	}

	public Date getFinishTime() {
		return (Date) getProperty(FINISH_TIME);
	}

	public List getPrevActivityIds() {
		// On entries from ActivityEntries.createEntry this key holds a PrevActivityIdsReference.
		// Its getValue fetches the predecessor mapping afresh and returns the mapping's keys.
		return (List) getProperty(PREV_ACTIVITY_IDS);
	}
	
	public List getPrevActivities() {
		// On entries from createEntry this key holds a PrevActivitiesReference, which runs
		// findEntries with prevActivitiesQuery on every getValue.
		return (List) getProperty(PREV_ACTIVITIES);
	}

	public List getNextActivityIds() {
		// On entries from createEntry this key holds a NextActivityIdsReference built with this
		// entry's id.
		return (List) getProperty(NEXT_ACTIVITY_IDS);
	}
	
	public List getNextActivities() {
		// On entries from createEntry this key holds a NextActivitiesReference, which runs
		// findEntries with nextActivitiesQuery on every getValue.
		return (List) getProperty(NEXT_ACTIVITIES);
	}

	public String getWfInstanceId() {
		return Coercions.toString(getProperty(WF_INSTANCE_ID), null);
	}
	
	public boolean isHistory() {
		return Coercions.toBoolean(getProperty(HISTORY), false);
	}
	
	public void setHistory(boolean history) {
		// Writes the text "Y" or "N" rather than a Boolean. isHistory depends on
		// Coercions.toBoolean to read that text back.
		setProperty(HISTORY, history ? "Y" : "N");
	}

	public void setStateId(String stateId) {
		setProperty(STATE, stateId);
	}

	public void setStatus(int status) {
		// Stored boxed, so getStatus coerces an Integer.
		setProperty(STATUS, new Integer(status));
	}

	public void setCallerId(String callerId) {
		setProperty(CALLER_ID, callerId);
	}
	
	public void setCancelerId(String cancelerId) {
		setProperty(CANCELER_ID, cancelerId);
	}

	public void setDefinitionId(String definitionId) {
		setProperty(DEFINITION_ID, definitionId);
	}

	public void setStartTime(Date startTime) {
		setProperty(START_TIME, startTime);
	}

	public void setDueTime(Date dueTime) {
		setProperty(DUE_TIME, dueTime);
	}

	public void setFinishTime(Date finishTime) {
		setProperty(FINISH_TIME, finishTime);
	}

	public void setOwnerId(String ownerId) {
		setProperty(OWNER_ID, ownerId);
	}

	public void setPrevActivityIds(List prevActivityIds) {
		// Of the four link keys, only the ids of predecessors have a setter here.
		setProperty(PREV_ACTIVITY_IDS, prevActivityIds);
	}

	public void setWfInstanceId(String wfInstanceId) {
		setProperty(WF_INSTANCE_ID, wfInstanceId);
	}

	public String getAssignerId() {
		return Coercions.toString(getProperty(ASSIGNER_ID), null);
	}

	public String getAssignerName() {
		return (String) getProperty(ASSIGNER_NAME);
	}

	public String getCallerName() {
		return (String) getProperty(CALLER_NAME);
	}
	
	public String getCancelerName() {
		return (String) getProperty(CANCELER_NAME);
	}

	public Date getCheckoutExpireTime() {
		return (Date) getProperty(CHECKOUT_EXPIRE_TIME);
	}

	public String getName() {
		return (String) getProperty(NAME);
	}

	public String getOwnerId() {
		return Coercions.toString(getProperty(OWNER_ID), null);
	}

	public String getOwnerName() {
		return (String) getProperty(OWNER_NAME);
	}

	public String getType() {
		return (String) getProperty(TYPE);
	}

	public void setAssignerId(String assignerId) {
		setProperty(ASSIGNER_ID, assignerId);
	}

	public void setAssignerName(String assignerName) {
		setProperty(ASSIGNER_NAME, assignerName);
	}

	public void setCallerName(String callerName) {
		setProperty(CALLER_NAME, callerName);
	}
	
	public void setCancelerName(String cancelerName) {
		setProperty(CANCELER_NAME, cancelerName);
	}


	public void setCheckoutExpireTime(Date checkoutExpireTime) {
		setProperty(CHECKOUT_EXPIRE_TIME, checkoutExpireTime);
	}

	public Date getAutoCheckTime() {
		return (Date) getProperty(AUTO_CHECK_TIME);
	}

	public void setAutoCheckTime(Date autoCheckTime) {
		setProperty(AUTO_CHECK_TIME, autoCheckTime);
	}

	public void setName(String name) {
		setProperty(NAME, name);
	}

	public void setOwnerName(String ownerName) {
		setProperty(OWNER_NAME, ownerName);
	}

	public void setType(String type) {
		setProperty(TYPE, type);
	}

	public String getAssignerType() {
		return (String) getProperty(ASSIGNER_TYPE);
	}

	public String getCallerType() {
		return (String) getProperty(CALLER_TYPE);
	}
	
	public String getCancelerType() {
		return (String) getProperty(CANCELER_TYPE);
	}

	public String getOwnerType() {
		return (String) getProperty(OWNER_TYPE);
	}

	public void setAssignerType(String type) {
		setProperty(ASSIGNER_TYPE, type);

	}

	public void setCallerType(String type) {
		setProperty(CALLER_TYPE, type);

	}
	
	public void setCancelerType(String type) {
		setProperty(CANCELER_TYPE, type);

	}

	public void setOwnerType(String type) {
		setProperty(OWNER_TYPE, type);
	}

	public String getActionId() {
		return (String) getProperty(ACTION_ID);
	}

	public String getActionName() {
		return (String) getProperty(ACTION_NAME);
	}

	public void setActionId(String actionId) {
		setProperty(ACTION_ID, actionId);
	}

	public void setActionName(String actionName) {
		setProperty(ACTION_NAME, actionName);
	}

	public String getActorId() {
		return Coercions.toString(getProperty(ACTOR_ID), null);
	}

	public String getActorName() {
		return (String) getProperty(ACTOR_NAME);
	}

	public String getActorType() {
		return (String) getProperty(ACTOR_TYPE);
	}

	public void setActorId(String actorId) {
		setProperty(ACTOR_ID, actorId);
	}

	public void setActorName(String actorName) {
		setProperty(ACTOR_NAME, actorName);
	}

	public void setActorType(String actorType) {
		setProperty(ACTOR_TYPE, actorType);
	}

	public String getFlowName() {
		return (String) getProperty(FLOW_NAME);
	}

	public void setFlowName(String flowName) {
		setProperty(FLOW_NAME, flowName);
	}

	public String getFlowId() {
		return (String) getProperty(FLOW_ID);
	}

	public void setFlowId(String flowId) {
		setProperty(FLOW_ID, flowId);
	}

	public String getLockerId() {
		// The lock properties use literal key strings rather than WorkflowActivityKeys constants,
		// so a change to them must be made at each getter and setter.
		return Coercions.toString(getProperty("lockerId"), null);
	}

	public String getLockerName() {
		return (String) getProperty("lockerName");
	}

	public Date getLockExpireTime() {
		return (Date) getProperty("lockExpireTime");
	}

	public void setLockExpireTime(Date lockExpireTime) {
		// lockExpireTime is the only lock property with a setter in this class.
		setProperty("lockExpireTime", lockExpireTime);
	}

	public String getLockReason() {
		return (String) getProperty("lockReason");
	}

	public Date getLockTime() {
		return (Date) getProperty("lockTime");
	}

	public boolean isLocked() {
		// Falls back to false when no locked property is present.
		return Coercions.toBoolean(getProperty("locked"), false);
	}

	public boolean isLockedBy(String lockerId) {
		// Delegates the check to LockInfo with this entry and the given locker id.
		return LockInfo.isLockedBy(this, lockerId);
	}

}
