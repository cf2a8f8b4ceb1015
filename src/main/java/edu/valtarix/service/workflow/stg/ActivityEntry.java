/*
 * Read-and-write view of one activity record: its name, type, definition and owning workflow
 * instance, a numeric status, free-form properties, the parties involved, linked activities and
 * its times. Each party is kept as three strings, a type, an id and a name.
 */
package edu.valtarix.service.workflow.stg;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An activity record as the engine reads and changes it.
 */
public interface ActivityEntry extends WorkflowEntry {
	String getName();

	String getType();

	String getDefinitionId();

	String getWfInstanceId();

	void setWfInstanceId(String wfInstanceId);

	String getStateId();

	/**
	 * Status is a bare int; its values are not defined in this interface.
	 */
	int getStatus();

	void setStatus(int status);

	Object getProperty(String name);

	void setProperty(String name, Object value);

	/**
	 * Properties are untyped name-value pairs, read one at a time or as a whole map.
	 */
	Map getProperties();

	void setUpdater(Object updater);

	void setUpdateTime(Date updateTime);

	String getAssignerType();

	String getAssignerId();

	String getAssignerName();

	void setAssignerType(String type);

	void setAssignerId(String id);

	void setAssignerName(String name);

	String getActorType();

	String getActorId();

	String getActorName();

	void setActorType(String type);

	void setActorId(String id);

	void setActorName(String name);

	String getCallerType();

	String getCallerId();

	String getCallerName();

	void setCallerType(String type);

	void setCallerId(String id);

	void setCallerName(String name);

	String getCancelerId();

	String getCancelerName();

	void setCancelerType(String type);

	void setCancelerId(String id);

	void setCancelerName(String name);

	String getOwnerType();

	String getOwnerId();

	String getOwnerName();

	void setOwnerId(String id);

	void setOwnerName(String name);

	/**
	 * The action id and name, like the lock expiry time, are only set through this interface, not
	 * read.
	 */
	void setActionId(String actionId);

	void setActionName(String actionName);

	List getPrevActivities();

	List getNextActivities();

	Date getStartTime();

	Date getFinishTime();

	void setFinishTime(Date finishTime);

	Date getDueTime();

	void setDueTime(Date dueTime);

	Date getAutoCheckTime();

	void setAutoCheckTime(Date autoCheckTime);

	void setLockExpireTime(Date lockExpireTime);
}
