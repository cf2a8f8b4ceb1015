/*
 * Presents one stored activity entry (owb407) of a workflow instance as a client activity. Static
 * facts such as name, type, meta and views come from the owb995 definition looked up in the
 * engine's model at construction, while per-run facts such as status, times and actor fields come
 * from the entry. Each operation that changes or checks state builds a fresh IWfRuntime from the
 * instance and the caller's args and context, then hands this entry's id to the matching engine
 * method. Actors are resolved by passing three entry values to engine.owb929.
 */
package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1056;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.service.workflow.model.owb995;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WorkflowActivityImpl implements IWorkflowActivity {
    owb995 definition;
    owb407 entry;
    owb1439 engine;
    owb462 wfInstance;

    public WorkflowActivityImpl(owb462 wfInstance, owb407 entry,
        owb1439 engine){
        // The definition is found by the entry's definition id in the model returned by
        // engine.owb1437(); a null engine or entry throws NullPointerException here.
        definition = engine.owb1437().getActivity(entry.getDefinitionId());

        if (definition == null) {
            // An entry whose definition id is not in the model is rejected, so every built object
            // has a non-null definition and the getters below need no null checks.
            throw Exceptions.code("wf.CAN_err_unknown_activity").param(entry);
        }

        this.engine = engine;
        this.entry = entry;
        this.wfInstance = wfInstance;
    }
    
    public String toString(){
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("WorkflowActivityImpl").append('[').append(entry).append(',').
    	append(definition).append(wfInstance).append(']');
    	
    	return buffer.toString();
    }
    
    public boolean isAuto(){
    	return definition.isAuto();
    }

    public String getType(){
    	return definition.getType();
    }

    public String getActionId(){
        return entry.getActionId();
    }

    public String getActionName(){
        return entry.getActionName();
    }

    public IWfActor getAssigner(){
        return engine.owb929(entry.owb417(),
            entry.owb419(), entry.owb421());
    }

    public IWfActor getCanceler(){
        return engine.owb929(entry.owb444(),
            entry.owb446(), entry.owb448());
    }

    /**
     * @return Returns the actor.
     */
    public IWfActor getActor(){
        return engine.owb929(entry.owb423(),
            entry.owb425(), entry.owb427());
    }

    /**
     * @return Returns the caller.
     */
    public IWfActor getCaller(){
        return engine.owb929(entry.owb438(),
            entry.owb440(), entry.owb442());
    }

    public List getActions(Map args, IServiceContext context){
        // The cast assumes the activity definition is an owb1056; a definition of another kind
        // throws ClassCastException.
        owb1002 actions = ((owb1056) definition).getActions();
        return listActions(actions, args, context);
    }

    /**
     * Returns null for null or empty action sets. One runtime is built and reused for every
     * action, and each action's flag is asked of the engine for this activity's entry id, unlike
     * the workflow-level lister, which checks against the whole workflow.
     */
    List listActions(owb1002 actions, Map args, IServiceContext context){
        if ((actions == null) || (actions.owb1016() <= 0)) {
            return null;
        }

        IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
        int n = actions.owb1016();
        List result = new ArrayList(n);

        for (int i = 0; i < n; i++) {
            // This local shadows the field: it is the action's owb43 definition, not the
            // activity's owb995 definition.
            owb43 definition = (owb43) actions.owb1017(i);
            boolean invokable = engine.isInvokable(getInstanceId(),
                    definition.getId(), wfRt);

            WorkflowActionImpl act = new WorkflowActionImpl(definition,
                    invokable);
            result.add(act);
        }

        return result;
    }

    /**
     * @return Returns the definitionId.
     */
    public String getDefinitionId(){
        return definition.getId();
    }

    /**
     * @return Returns the description.
     */
    public String getDescription(){
        return definition.getDescription();
    }

    /**
     * @return Returns the instanceId.
     */
    public String getInstanceId(){
        // The instance id is the entry's own id, which is the key every engine call in this class
        // passes.
        return entry.getId();
    }

    /**
     * @return Returns the wfInstanceId.
     */
    public String getWfInstanceId(){
        return entry.getWfInstanceId();
    }

    /**
     * @return Returns the name.
     */
    public String getName(){
        return definition.getName();
    }

    /**
     * @return Returns the status.
     */
    public int getStatus(){
        return entry.getStatus();
    }

    /**
     * @return Returns the history.
     */
    public boolean isHistory(){
        return entry.isHistory();
    }

    /**
     * @return Returns the stateId.
     */
    public String getStateId(){
        return entry.getStateId();
    }

    /**
     * @return Returns the startTime.
     */
    public Date getStartTime(){
        return entry.getStartTime();
    }

    /**
     * @return Returns the finishTime.
     */
    public Date getFinishTime(){
        return entry.getFinishTime();
    }

    /**
     * @return Returns the dueTime.
     */
    public Date getDueTime(){
        return entry.getDueTime();
    }

    /**
     * A new runtime is built per call, so the args and context given here apply only to this
     * invocation; the result is whatever engine.invokeAction reports.
     */
    public boolean invokeAction(String actionId, Map args, IServiceContext context){
        IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);

        return engine.invokeAction(getInstanceId(), actionId, wfRt);
    }

    public  TreeNode getMeta(){
        return definition.getMeta();
    }

    public  TreeNode getViews(){
        return definition.getViews();
    }

    public boolean checkOut(Date due, Map args, IServiceContext context) {
    	IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
    	
		return engine.checkOut(getInstanceId(), due, wfRt);
	}

	public boolean checkIn(Map args, IServiceContext context) {
    	IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
    	
    	return engine.checkIn(getInstanceId(), wfRt);
	}

	public boolean isOwned(IServiceContext context) {
		// No args are passed; only the context goes into the runtime used for the ownership check.
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, null, context);
		
		return engine.isOwned(getInstanceId(), wfRt);
	}

	public boolean isLockable() {
		return definition.isLockable();
	}
	
	public IAsyncLock getLock() {
		// The engine receives the whole entry here, not its id.
		return engine.owb1445(entry);
	}

	public boolean isWithdrawable(Map args, IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
		
		return engine.isWithdrawable(getInstanceId(), wfRt);
	}

	public boolean withdraw(Map args, IServiceContext context) {
		IWfRuntime wfRt = engine.getWfRuntime(wfInstance, args, context);
	    	
	    return engine.withdraw(getInstanceId(), wfRt);
	}
}
