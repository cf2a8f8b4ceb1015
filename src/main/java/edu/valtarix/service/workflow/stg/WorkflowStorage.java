/*
 * Declares storage access for workflow data. It covers loading instances and activities by id,
 * name or query, paged queries, variable values by scope, and property updates. It also covers
 * removal, cancellation and withdrawal of activities, and locks taken on activities. Two data
 * stores are exposed, a current one and a history one.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.java.lock.ILockInfo;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.ds.IDataStore;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.IQuery;

import java.util.Collection;
import java.util.List;

/**
 * 工作流存储接口。
 * 
 * <p>
 * 工作流存储接口实现了对工作流中执行项，流程实例等元素的读写访问操作。
 */
public interface WorkflowStorage {
	/**
	 * 全局变量域
	 */
	public final static String SCOPE_GLOBAL = "global";
	
	public final static String SCOPE_NAME_KEY = "owb502";
	public final static String SCOPE_VALUE_KEY = "owb504";
	
	/**
	 * 默认变量域名。
	 */
	public final static String SCOPE_DEFAULT = "owb23";
	
	/**
	 * 根据ID加载流程实例对象。
	 * 
	 * @param id 流程实例ID
	 * @return 流程实例对象
	 */
	WfInstance getInstance(Object id);
	
	/**
	 * 根据流程实例名加载流程实例对象。
	 * 
	 * @param instanceName 流程实例名
	 * @return 流程实例对象
	 */
	WfInstance getInstanceByName(String instanceName);

	/**
	 * Variable values are grouped by scope name.
	 */
	IVarValueSet getVarValues(String scope);

	/**
	 * Activities can be looked up by Object id, by String id, by name, by definition and instance,
	 * or by query, or taken as the latest of an instance.
	 */
	Activity getActivity(Object id);

	Activity getActivityById(String id);
	
	Activity getActivityByName(String actName);
	
	IPageViewer queryInstances(IQuery query);
	IPageViewer queryActivities(IQuery query);
	
	IDataStore getDataStore();

	boolean updateItemProperty(String id, Object items);

	List listInstances(String name);

	Activity findActivity(String actDefId, String instanceId);

	boolean cancelActivity(Activity activity);

	boolean setInstanceProperty(String id, Object id2);

	List getActivities(String wfInstanceId);

	boolean updateInstanceProperty(String instanceId, Object fields);

	boolean removeInstance(WfInstance instance);

	void setVar(String domain, Object scope);

	Activity findActivityBy(IQuery query, Object id);

	/**
	 * Locking takes an activity and lock info, release takes only a locker id, and isLocked asks
	 * by instance id.
	 */
	boolean acquireLock(Activity actInst, ILockInfo lockInfo);

	Activity getLatestActivity(String instanceId);

	IDataStore getHistoryDataStore();

	boolean updateAll(Collection actInsts, Object fields);

	boolean isLocked(String wfInstanceId);

	boolean removeActivity(Activity actInst);

	boolean withdraw(Activity actInst);

	boolean releaseLock(Activity actInst, String lockerId);

}
