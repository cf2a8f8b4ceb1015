/*
 * Client-side view of one workflow instance (owb462), joining the instance record, the store and
 * the engine, with the engine's model supplying definitions. Reads come straight from the instance
 * or the store; operations that act on the workflow build an IWfRuntime from the instance, args
 * and context and delegate to the engine. A workflow in the created status takes separate paths in
 * getStartStep, changeWfManager and start, and start must be called while the status is still
 * created, building its runtime with owb1447 rather than getWfRuntime.
 */
package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowAction;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.client.IWorkflowHistory;
import edu.valtarix.service.workflow.client.owb1440;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1056;
import edu.valtarix.service.workflow.model.owb1068;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkflowImpl implements IWorkflow {
	owb462 wfInstance;

	owb372 store;
	owb1439 engine;
	owb149 model;

	public WorkflowImpl(owb462 wfInstance, owb1439 engine, owb372 store) {
		Debug.check(wfInstance);
		Debug.check(engine);

		this.wfInstance = wfInstance;
		this.engine = engine;
		// The model is taken once here, so every later model lookup (start step, global actions,
		// state machines, action meta) uses this one.
		this.model = engine.owb1437();
		this.store = store;
	}

	/**
	 * For a newly created workflow a start step entry is built from the
	 * model; otherwise the stored start step entry is loaded.
	 * 
	 * @param context
	 * @return the start step activity
	 */
	public IWorkflowActivity getStartStep(IServiceContext context) {
		owb407 entry;
		if (wfInstance.getStatus() == WF_STATUS_CREATED) {
			// For a created workflow the entry comes from store.owb525 given the current user id
			// rather than from a lookup, then is tagged "@startStep" and named after the model's
			// start step.
			entry = store.owb525(WorkflowActivities.getUserId(context));
			entry.owb415("@startStep");

			owb1056 startStep = model.getStartStep();
			entry.setName(startStep.getName());
		} else {
			// A workflow past the created status must have an id, since its start step is fetched
			// by instance id plus the "@startStep" key.
			if (wfInstance.getId() == null)
				throw Exceptions.code("wf.CAN_err_wf_invalid_instance").param(
						wfInstance);
			entry = store.owb531(wfInstance.getId(),
					"@startStep");
			if (entry == null)
				throw Exceptions.code("wf.CAN_err_wf_missing_start_step")
						.param(wfInstance);
		}
		return new WorkflowActivityImpl(wfInstance, entry, engine);
	}

	public List getCurrentActivities(IServiceContext context) {
		// Follows createActivities, so an instance with no current entries gives null rather than
		// an empty list.
		List entries = store.owb535(this.getInstanceId());

		return WorkflowActivities.createActivities(entries, wfInstance, engine);
	}

	public IWfActor getWfManager() {
		return engine.owb929(wfInstance.owb486(),
				wfInstance.owb488(), wfInstance.owb490());
	}

	public void changeWfManager(IWfActor actor, IServiceContext context) {
		// With an id the change goes through the engine under a runtime; without one the actor's
		// type, id and name are written onto the in-memory instance record instead.
		if (wfInstance.getId() != null) {
			IWfRuntime rt = engine.getWfRuntime(wfInstance, null, context);
			engine.changeWfManager(actor, rt);
		} else {
			wfInstance.owb487(actor.getType());
			wfInstance.owb489(actor.getId());
			wfInstance.owb491(actor.getName());
		}
	}

	public IWfActor getWfCreater() {
		// Creator and canceler are always resolved with actor type "user"; only the manager's type
		// is read from the instance.
		return engine.owb929("user",
				wfInstance.owb477(), wfInstance.owb479());
	}

	public IWfActor getWfCanceler() {
		return engine.owb929("user",
				wfInstance.owb481(), wfInstance.owb483());
	}

	/**
	 * @return Returns the startTime.
	 */
	public java.util.Date getStartTime() {
		return wfInstance.getStartTime();
	}

	/**
	 * @return Returns the finishTime.
	 */
	public java.util.Date getFinishTime() {
		return wfInstance.getFinishTime();
	}

	/**
	 * @return Returns the dueTime.
	 */
	public java.util.Date getDueTime() {
		return wfInstance.getDueTime();
	}

	public IStateMachine getStateMachine(String name){

        owb1002 stateMachines = model.owb1062();

        if (stateMachines == null) {
            return null;
        }

        // Returns null when the model has no state machines or none with this id;
        // getDefaultStateMachine looks up "default".
        owb1068 def = (owb1068) stateMachines.getElementById(name);

        if (def == null) {
            return null;
        }

        return def.getStateMachine();
	}
	
    public IStateMachine getDefaultStateMachine(){
        return getStateMachine("default");
    }	

	public IWorkflowActivity getCurrentActivity(String name,
			IServiceContext context) {
		// The store is queried with the name only; the entry it returns is then bound to this
		// instance and engine.
		owb407 entry = store.owb534(name);

		if (entry == null) {
			return null;
		}

		return new WorkflowActivityImpl(wfInstance, entry, engine);
	}

	public IWorkflowActivity getActivity(String instanceId,
			IServiceContext context) {
		owb407 entry = store.owb529(instanceId);

		if (entry == null) {
			return null;
		}

		return new WorkflowActivityImpl(wfInstance, entry, engine);
	}

	public String getDescription() {
		return wfInstance.getDescription();
	}

	public IVarValueSet getGlobalVars(IServiceContext context) {
		return store.owb524(getInstanceId());
	}

	public IWorkflowHistory getHistory(IServiceContext context) {
		return new WorkflowHistoryImpl(store, wfInstance, engine);
	}

	public String getInstanceId() {
		return wfInstance.getId();
	}

	public String getName() {
		return wfInstance.getName();
	}

	public List getGlobalActions(Map args, IServiceContext context) {
		owb1002 actions = model.getGlobalActions();

		// Global actions go through listActions below, whose flag is workflow-wide; start actions
		// go through listStartActions, which asks engine.owb1448.
		return listActions(actions, args, context);
	}

	public boolean invokeGlobalAction(String actionId, Map args,
			IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);

		return engine.invokeGlobalAction(actionId, wfRt);
	}

	public List getStartActions(Map args, IServiceContext context) {
		owb1002 actions = model.getStartStep()
				.getActions();

		return listStartActions(actions, args, context);
	}

	/**
	 * Same shape as listActions: null for null or empty sets, one shared runtime, but each flag
	 * comes from engine.owb1448 with the action id.
	 */
	List listStartActions(owb1002 actions, Map args,
			IServiceContext context) {
		if ((actions == null) || (actions.owb1016() <= 0)) {
			return null;
		}

		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		int n = actions.owb1016();
		List result = new ArrayList(n);

		for (int i = 0; i < n; i++) {
			owb43 action = (owb43) actions.owb1017(i);
			boolean invokable = engine.owb1448(action.getId(), wfRt);

			IWorkflowAction act = new WorkflowActionImpl(action, invokable);
			result.add(act);
		}

		return result;
	}

	/**
	 * Returns null when there are no actions. Invokability is checked on the whole workflow, and
	 * one runtime is shared by every check.
	 */
	List listActions(owb1002 actions, Map args, IServiceContext context) {
		if ((actions == null) || (actions.owb1016() <= 0)) {
			return null;
		}

		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		int n = actions.owb1016();
		List result = new ArrayList(n);

		for (int i = 0; i < n; i++) {
			owb43 definition = (owb43) actions.owb1017(i);
			boolean invokable = engine.isGlobalInvokable(definition
					.getId(), wfRt);

			WorkflowActionImpl act = new WorkflowActionImpl(definition,
					invokable);
			result.add(act);
		}

		return result;
	}

	public int getStatus() {
		return wfInstance.getStatus();
	}

	public boolean isSuspended() {
		if (getStatus() == WF_STATUS_SUSPENDED) {
			return true;
		}

		return false;
	}

	public boolean isAlive() {
		int status = getStatus();
		// Only activated and suspended count as alive; created and every other status return
		// false.
		if (status != WF_STATUS_ACTIVATED && status != WF_STATUS_SUSPENDED) {
			return false;
		}

		return true;
	}

	public boolean isRunning() {
		if (getStatus() == WF_STATUS_ACTIVATED) {
			return true;
		}

		return false;
	}

	public owb463 getVersion() {
		return wfInstance.getVersion();
	}

	public void kill(Map args, IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		engine.kill(wfRt);
	}

	public void resume(Map args, IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		engine.resume(wfRt);
	}

	public void setDescription(String description) {
		wfInstance.setDescription(description);
		// The description is changed on the instance first and then the whole instance is handed
		// to store.owb522.
		store.owb522(wfInstance);
	}

	public void start(String actionId, Map args, IServiceContext context) {
		// Any status other than created is refused, with the current status as the error
		// parameter.
		if (getStatus() != WF_STATUS_CREATED) {
			throw Exceptions.code("wf.CAN_err_start_from_invalid_state").param(
					getStatus());
		}
		// The runtime here comes from engine.owb1447, not getWfRuntime, and engine.owb1449 then
		// receives the chosen start action id.
		IWfRuntime wfRt = engine.owb1447(wfInstance, args,
				context);
		engine.owb1449(actionId, wfRt);
	}

	public void suspend(Map args, IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		engine.suspend(wfRt);
	}

	public TreeNode getMeta() {
		return this.model.getMeta();
	}

	public TreeNode getActionMeta(String actionId) {
		owb43 action = model
				.getAction(actionId);
		if (action == null)
			return null;
		return action.getMeta();
	}

	/**
	 * @param wfInstance the wfInstance to set
	 */
	public void setInstance(owb462 wfInstance) {
		Debug.check(wfInstance);
		// Debug.check is applied to both the new value and the current field being null, so this
		// only fills an instance that is not yet set.
		Debug.check(this.wfInstance==null);
		this.wfInstance = wfInstance;
	}

	public void owb1457(String stepId, owb1440 target, Map args, IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		engine.owb1457(stepId, target, wfRt);
		
	}
	
	public String getBoType(){
		return wfInstance.getBoType();
	}
	
	public Object loadBo(IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, null, context);

		// The business object is loaded by its type and the instance's owb466 value, under a
		// runtime built without args.
		return engine.loadBo(this.getBoType(), wfInstance.owb466(), wfRt);
	}

}
