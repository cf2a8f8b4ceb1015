/*
 * Declares one workflow instance. It holds the instance's version as an owb463, the business
 * object it concerns, its current state, and its flow name and title. It also carries parent and
 * sub-flow links, organisation, creator and updater names, a remark, start, finish, due and
 * auto-check times, and audit data. Like Activity, it extends IHaveName and owb408 and offers
 * named property access.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.global.IHaveName;
import edu.valtarix.model.stg.entry.owb408;
import edu.valtarix.model.stg.version.owb463;

import java.util.Date;
import java.util.Map;

public interface WfInstance extends IHaveName, owb408 {
	String getId();
	void setId(String id);
	
	Object getProperty(String propName);
	void setProperty(String propName, Object value);
	Map getProperties();
 	
	String getDescription();	
	void setDescription(String description);

	owb463 getVersion();
	void setVersion(owb463 version);

	String getBoType();	
	void setBoType(String boType);

	String getBoName();	
	void setBoName(String boName);

	String getStateId();	
	void setStateId(String stateId);

	String getFlowName();	
	void setFlowName(String flowName);

	String getFlowTitle();	
	void setFlowTitle(String flowTitle);

	/**
	 * Parent and sub-flow links each pair an id with a display name stored separately.
	 */
	String getParentFlowId();	
	void setParentFlowId(String parentFlowId);

	String getParentFlowName();	
	void setParentFlowName(String parentFlowName);

	String getSubFlowId();	
	void setSubFlowId(String subFlowId);

	String getSubFlowName();	
	void setSubFlowName(String subFlowName);

	String getOrgId();	
	void setOrgId(String orgId);

	String getOrgName();	
	void setOrgName(String orgName);

	/**
	 * These names are stored beside the Object-typed creator and updater below.
	 */
	String getCreaterName();	
	void setCreaterName(String createrName);

	String getUpdaterName();	
	void setUpdaterName(String updaterName);

	String getRemark();	
	void setRemark(String remark);

	Date getStartTime();	
	void setStartTime(Date startTime);

	Date getFinishTime();	
	void setFinishTime(Date endTime);
	
	Date getDueTime();	
	void setDueTime(Date deadlineTime);

	Date getAutoCheckTime();	
	void setAutoCheckTime(Date date);

	Object getCreater();

	Date getCreateTime();
	
	Object getUpdater();	
	Date getUpdateTime();
	
	void setCreater(Object creater);
	void setCreateTime(Date createTime);
	void setUpdater(Object updater);
	void setUpdateTime(Date updateTime);
}
