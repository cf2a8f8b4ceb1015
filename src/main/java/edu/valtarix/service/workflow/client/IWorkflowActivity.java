package edu.valtarix.service.workflow.client;

import edu.valtarix.java.lock.ILockable;
import edu.valtarix.model.data.IHaveMeta;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An activity of a workflow instance; its type is one of step, join or flow.
 */
public interface IWorkflowActivity extends IHaveMeta, ILockable {

	/**
	 * Activity status codes run from 0 to 6; do not mix them with IWorkflow status values.
	 */
	int ACTIVITY_STATUS_CREATED = 0;

	int ACTIVITY_STATUS_WAITING = 1;

	int ACTIVITY_STATUS_CHECKOUT = 2;

	int ACTIVITY_STATUS_COMPLETED = 3;

	int ACTIVITY_STATUS_KILLED = 4;

	int ACTIVITY_STATUS_SUSPENDED = 5;

	int ACTIVITY_STATUS_EXPIRED = 6;

	/**
	 * getType returns one of these three values.
	 */
	String STEP_TYPE = "step";

	String JOIN_TYPE = "join";

	String FLOW_TYPE = "flow";

	String getType();

	String getDefinitionId();

	/**
	 * Get step/state name.
	 */
	String getName();

	String getDescription();

	/**
	 * The workflow instance this activity belong to.
	 */
	String getWfInstanceId();

	String getInstanceId();

	int getStatus();

	boolean isHistory();

	/**
	 * Get step/state id.
	 */
	String getStateId();

	IWfActor getActor();

	IWfActor getAssigner();

	IWfActor getCanceler();

	IWfActor getCaller();

	Date getStartTime();

	Date getFinishTime();

	Date getDueTime();

	/**
	 * Get the method (action) get this step to be terminated.
	 */
	String getActionId();

	String getActionName();

	TreeNode getViews();

	/**
	 * Check out if you want to treat it.
	 * 
	 * @param dueTime
	 * @param user
	 */
	boolean checkOut(Date dueTime, Map actionVars, IServiceContext user);

	boolean checkIn(Map actionVars, IServiceContext user);

	boolean isOwned(IServiceContext user);

	boolean isWithdrawable(Map actionVars, IServiceContext user);

	boolean withdraw(Map actionVars, IServiceContext user);

	List getActions(Map actionVars, IServiceContext user);

	/**
	 * actionId should come from getActions for the same user and variables.
	 */
	boolean invokeAction(String actionId, Map actionVar, IServiceContext user);

}
