/*
 * Engine contract that a workflow runtime relies on for its definition, actors, business objects,
 * locks and actions. It builds IWfRuntime objects from an owb462 plus inputs and a context, and
 * then acts on them. The operations on a runtime are invoking global or per-activity-type actions,
 * checking activities out and in, assigning, killing, suspending, resuming, withdrawing and
 * dispatching messages. Each action call has an is… or has… query with the same arguments, so an
 * action can be tested before it is run.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.owb1440;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.Date;
import java.util.Map;

/**
 * Workflow引擎 <br>
 * 
 */
public interface WfEngine {
	/**
	 * WfRuntime reads activity definitions, the start step and state models from this.
	 */
	public owb149 getDefinition();

	/**
	 * 根据类型、ID和名称得到actor。
	 * 
	 * @param type
	 * @param id
	 * @param name
	 * @return
	 */
	public IWfActor getActor(String type, String id, String name);

	/**
	 * Same shape as BoLoader.loadBo, but it takes an IWfRuntime, which is itself an
	 * IServiceContext.
	 */
	public Object loadBo(String type, String id, IWfRuntime context);

	public IAsyncLock getLock(owb407 activity);

	/**
	 * 得到流程实例的Runtime
	 * 
	 * @param runtime
	 * @param inputs
	 * @param context
	 * @return
	 */
	public IWfRuntime getWfRuntime(owb462 runtime, Map inputs,
			IServiceContext context);

	public IWfRuntime newWfRuntime(owb462 runtime, Map inputs,
			IServiceContext context);

	public void changeWfManager(IWfActor user, IWfRuntime runtime);

	public boolean isGlobalInvokable(String action, IWfRuntime runtime);

	public boolean hasGlobalAction(String action, IWfRuntime runtime);

	public boolean invokeGlobalAction(String action, IWfRuntime runtime);

	public boolean invokeAction(String action, String activityType,
			IWfRuntime iwf);

	public boolean isInvokable(String action, String activityType,
			IWfRuntime iwf);

	public boolean checkOut(String activityId, Date date, IWfRuntime runtime);

	public boolean isOwned(String activityId, IWfRuntime runtime);

	public boolean checkIn(String activityId, IWfRuntime runtime);

	public void assignActivity(String aim,
			String users,
			IWfActivityRuntime act);

	public void kill(IWfRuntime runtime);

	public void suspend(IWfRuntime runtime);

	public void resume(IWfRuntime runtime);

	public boolean isWithdrawable(String actId, IWfRuntime runtime);

	public boolean withdraw(String actId, IWfRuntime runtime);

	public void fireEvent(String actId, IWfRuntime runtime);

	public void dispatch(String uri, owb1440 mess, IWfRuntime context);

}
