package edu.valtarix.service.workflow.engine;

import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.owb1440;
import edu.valtarix.service.workflow.model.ProcessModel;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.Date;
import java.util.Map;

/**
 * The engine of one workflow definition: it runs the instances of that definition. Activities are
 * named by their instance ids. The owbNNN members and the names the runtimes call hand on to the
 * readable ones.
 */
public interface owb1439 {
	public owb149 getDefinition();

	/**
	 * Null for a null or empty id.
	 */
	public IWfActor createActor(String type, String id, String name);

	public IWfRuntime getWfRuntime(owb462 instance, Map args, IServiceContext context);

	/**
	 * The runtime that starts an instance.
	 */
	public IWfRuntime createWfRuntime(owb462 instance, Map args, IServiceContext context);

	public void changeWfManager(IWfActor manager, IWfRuntime wfRt);

	public boolean isStartable(String actionId, IWfRuntime wfRt);

	/**
	 * False when the start action's condition does not hold; nothing is started then.
	 */
	public boolean startFlow(String actionId, IWfRuntime wfRt);

	public boolean isInvokable(String activityId, String actionId, IWfRuntime wfRt);

	/**
	 * False when the activity is history and the action is not valid there, or when its condition
	 * does not hold.
	 */
	public boolean invokeAction(String activityId, String actionId, IWfRuntime wfRt);

	/**
	 * Whether a global action can run now on one of the current activities.
	 */
	public boolean isGlobalInvokable(String actionId, IWfRuntime wfRt);

	public boolean invokeGlobalAction(String actionId, IWfRuntime wfRt);

	/**
	 * Moves the activity to the step of the request, for the request's actors.
	 */
	public void invokeTransition(String activityId, owb1440 tran, IWfRuntime wfRt);

	public void onStateChange(String from, String to, IWfActivityRuntime rt);

	public boolean checkOut(String activityId, Date due, IWfRuntime wfRt);

	public boolean checkIn(String activityId, IWfRuntime wfRt);

	public boolean isOwned(String activityId, IWfRuntime wfRt);

	public boolean isWithdrawable(String activityId, IWfRuntime wfRt);

	public boolean withdraw(String activityId, IWfRuntime wfRt);

	public void kill(IWfRuntime wfRt);

	public void suspend(IWfRuntime wfRt);

	public void resume(IWfRuntime wfRt);

	public IAsyncLock createLock(owb407 entry);

	public Object loadBo(String boType, String boId, IWfRuntime wfRt);

	default owb149 owb1437() {
		return getDefinition();
	}

	default ProcessModel getModel() {
		return getDefinition();
	}

	default IWfActor owb929(String type, String id, String name) {
		return createActor(type, id, name);
	}

	default IWfActor getActor(String type, String id, String name) {
		return createActor(type, id, name);
	}

	default IAsyncLock owb1445(owb407 entry) {
		return createLock(entry);
	}

	default IWfRuntime owb1447(owb462 instance, Map args, IServiceContext context) {
		return createWfRuntime(instance, args, context);
	}

	default boolean owb1448(String actionId, IWfRuntime wfRt) {
		return isStartable(actionId, wfRt);
	}

	default boolean owb1449(String actionId, IWfRuntime wfRt) {
		return startFlow(actionId, wfRt);
	}

	default void owb1457(String activityId, owb1440 tran, IWfRuntime wfRt) {
		invokeTransition(activityId, tran, wfRt);
	}

	default void changeState(String from, String to, IWfActivityRuntime rt) {
		onStateChange(from, to, rt);
	}
}
