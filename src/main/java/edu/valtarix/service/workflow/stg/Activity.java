/*
 * Declares one workflow activity record. It holds the activity's id, owning instance, definition
 * and state, and its assignment by user, department, role and organisation. It also carries timing
 * from claim through due and finish, free-text fields, links to previous and next activities,
 * candidates, the chosen action and audit data. It extends IHaveName, owb408 and ILockInfo, and
 * offers named property access beside the typed fields.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.global.IHaveName;
import edu.valtarix.java.lock.ILockInfo;
import edu.valtarix.model.stg.entry.owb408;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface Activity extends IHaveName, owb408, ILockInfo{
	void setId(String value);
	String getId();
	/**
	 * Named property access, with getProperties returning a Map of such properties.
	 */
	Object getProperty(String propName);
	void setProperty(String propName, Object value);
	Map getProperties();
 	
	boolean isHistory();
	void setHistory(boolean isHistory);

	String getWfInstanceId();	
	void setWfInstanceId(String wfInstanceId);

	String getStateId();	
	void setStateId(String stateId);

	String getDefinitionId();	
	void setDefinitionId(String definitionId);

	String getType();	
	void setType(String type);
	
	String getAssignee();
	void setAssignee(String assignee);

	String getAssigneeName();	
	void setAssigneeName(String assigneeName);

	/**
	 * Department, role and organisation each pair an id setter, whose parameter is named as an id,
	 * with a separate display-name setter.
	 */
	String getDepartment();	
	void setDepartment(String departmentId);
	String getDepartmentName();	
	void setDepartmentName(String departmentName);

	String getRole();	
	void setRole(String roleId);	
	String getRoleName();	
	void setRoleName(String roleName);

	String getOrg();	
	void setOrg(String orgId);	
	String getOrgName();	
	void setOrgName(String orgName);

	String getUnit();	
	void setUnit(String unit);

	Date getClaimTime();	
	void setClaimTime(Date claimTime);

	Date getAutoCheckTime();	
	void setAutoCheckTime(Date autoCheckTime);

	String getTitle();	
	void setTitle(String title);

	String getComment();	
	void setComment(String comment);

	String getMemo();	
	void setMemo(String memo);

	String getRemark();	
	void setRemark(String remark);

	String getNote();
	void setNote(String note);

	String getSummary();	
	void setSummary(String summary);

	Date getStartTime();	
	void setStartTime(Date startTime);

	Date getFinishTime();	
	void setFinishTime(Date finishTime);

	Date getDueTime();
	void setDueTime(Date deadlineTime);

	List getParticipants();	
	void setParticipants(List participants);

	/**
	 * These three lists have no setters here, so through this interface they can only be read.
	 */
	List getPrevActivities();
	List getNextActivities();
	
	List getCandidates();

	String getCategory();	
	String getCategoryName();	
	void setCategory(String category);	
	void setCategoryName(String categoryName);

	String getActionId();	
	void setActionId(String actionId);

	String getActionName();	
	void setActionName(String actionName);

	/**
	 * Creator and updater are typed as Object.
	 */
	Object getCreater();

	Date getCreateTime();
	
	Object getUpdater();	
	Date getUpdateTime();
	
	void setCreater(Object creater);
	void setCreateTime(Date createTime);
	void setUpdater(Object updater);
	void setUpdateTime(Date updateTime);
}
