package edu.valtarix.service.workflow.client;

import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.data.IHaveMeta;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.engine.owb1459;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IWorkflow extends IHaveMeta, owb1459 {

	/**
	 * Workflow status codes run from -1 to 4; they differ from the activity status codes, where
	 * COMPLETED is 3, not 4.
	 */
	int WF_STATUS_UNKNOWN = -1;

	int WF_STATUS_CREATED = 0;

	int WF_STATUS_ACTIVATED = 1;

	int WF_STATUS_SUSPENDED = 2;

	int WF_STATUS_KILLED = 3;

	int WF_STATUS_COMPLETED = 4;

	String SPECIAL_STEP_ID_PREFIX = "@";

	String START_STEP_ID = SPECIAL_STEP_ID_PREFIX + "startStep";

	String END_STEP_ID = SPECIAL_STEP_ID_PREFIX + "endStep";

	String EMPTY_STEP_ID = SPECIAL_STEP_ID_PREFIX + "emptyStep";

	/**
	 * Unlike the special step ids, the default action id has no "@" prefix.
	 */
	String DEFAULT_ACTION_ID = "defaultAction";

	String SELF_STEP_ID = SPECIAL_STEP_ID_PREFIX + "selfStep";

	String PREV_STEP_ID = SPECIAL_STEP_ID_PREFIX + "prevStep";

	String ASSIGNED_STEP_ID = SPECIAL_STEP_ID_PREFIX + "assignedStep";

	/**
	 * Event names use plain words without the "@" prefix.
	 */
	String EVENT_TRANSITION = "transition";

	String EVENT_START_FLOW = "startFlow";

	String EVENT_END_FLOW = "endFlow";

	String getName();

	owb463 getVersion();

	String getDescription();

	void setDescription(String description);

	String getInstanceId();

	IWfActor getWfManager();

	/**
	 * Change the manager of this workflow.
	 * 
	 * @param manager
	 * @param user
	 */
	void changeWfManager(IWfActor manager, IServiceContext user);

	IVarValueSet getGlobalVars(IServiceContext user);

	int getStatus();

	boolean isSuspended();

	boolean isAlive();

	Date getStartTime();

	Date getFinishTime();

	Date getDueTime();

	IWfActor getWfCreater();

	IWfActor getWfCanceler();

	TreeNode getActionMeta(String actionId);

	/**
	 * Find all actions that can be done globally on the workflow.
	 */
	List getGlobalActions(Map stateVar, IServiceContext user);

	/**
	 * Invoke a global actions on the workflow.
	 * 
	 * @param actionId
	 * @param actionVar
	 * @param user
	 */
	boolean invokeGlobalAction(String actionId, Map actionVar, IServiceContext user);

	IWorkflowActivity getStartStep(IServiceContext user);

	/**
	 * The ids returned here are the ones start accepts as actionId.
	 */
	List getStartActions(Map actionVar, IServiceContext user);

	/**
	 * Start this workflow by doing the given action. For leagal actions use
	 * <code>wfIntance.getStartActions().</code>
	 * 
	 * @param actionId
	 * @param user
	 */
	void start(String actionId, Map actionVar, IServiceContext user);

	/**
	 * Suspend the workflow.
	 * 
	 * @param user
	 */
	void suspend(Map actionVar, IServiceContext user);

	/**
	 * Resume a suspended workflow.
	 * 
	 * @param user
	 */
	void resume(Map actionVar, IServiceContext user);

	/**
	 * Kill the workflow.
	 * 
	 * @param user
	 */
	void kill(Map actionVar, IServiceContext user);

	/**
	 * List all activities that is completed and alive.
	 */
	IWorkflowHistory getHistory(IServiceContext user);

	/**
	 * Find all next state that can accept a potential transition in the sub-flow.
	 * 
	 * @param user
	 * @return a list of ActivityInstance
	 */
	List getCurrentActivities(IServiceContext user);

	IWorkflowActivity getCurrentActivity(String actid, IServiceContext user);

	IWorkflowActivity getActivity(String actid, IServiceContext user);

	String getBoType();

	Object loadBo(IServiceContext user);

}
