/*
 * Runs one workflow definition at run time: it starts a flow, runs actions on activity instances,
 * follows transitions into new activities, joins, sub-flows or the end, and suspends, resumes,
 * kills or withdraws. Most public entry points enter an activity on the IWfRuntime, do their work
 * and leave it again in a finally block. An action runs its pre script, then transit, then its
 * post and finally scripts. transit marks the current activity as history and then either ends the
 * flow or has assignAndTransit create one new activity per assigned actor. After the activity is
 * left, startFlow and invokeAction run the auto actions of the activities just created and then
 * fire the runtime's continuations. The definition, store, end handler and shared variable map are
 * set once and read by every run; all per-run state lives in the runtimes passed in.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.Variant;
import edu.valtarix.java.lock.IAsyncLock;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.log.Log;
import edu.valtarix.log.LogFactory;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.owb301;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.client.WorkflowManager;
import edu.valtarix.service.workflow.client.owb1440;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.engine.owb1034;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.engine.owb1461;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1004;
import edu.valtarix.service.workflow.model.owb1008;
import edu.valtarix.service.workflow.model.owb1012;
import edu.valtarix.service.workflow.model.owb1014;
import edu.valtarix.service.workflow.model.owb1020;
import edu.valtarix.service.workflow.model.owb1027;
import edu.valtarix.service.workflow.model.owb1029;
import edu.valtarix.service.workflow.model.owb1030;
import edu.valtarix.service.workflow.model.owb1031;
import edu.valtarix.service.workflow.model.owb1056;
import edu.valtarix.service.workflow.model.owb1066;
import edu.valtarix.service.workflow.model.owb1073;
import edu.valtarix.service.workflow.model.owb1078;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.service.workflow.model.owb986;
import edu.valtarix.service.workflow.model.owb991;
import edu.valtarix.service.workflow.model.owb995;
import edu.valtarix.service.workflow.model.owb996;
import edu.valtarix.service.workflow.model.owb998;
import edu.valtarix.service.workflow.model.spi.CallUtils;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;
import edu.valtarix.util.StampUtils;
import edu.valtarix.util.validate.IValidatorSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowFlow implements owb1439{
	//-------------------------------------------------- // fields
	public static Log LOG = LogFactory.getLog(WorkflowFlow.class);
	
	owb149 definition;
	owb372 store;
	owb1461 endHandler;
	
	/**
	 * Built by defaultVars in the four-argument constructor. When the definition declares no
	 * variables, prepareArgs hands this very map to every runtime as "thisObj", so a change made
	 * through one runtime is seen by all of them; otherwise each runtime gets a copy.
	 */
	Map sharedVars;
		
	//-------------------------------------------------- // init
	public WorkflowFlow() {		
	}
	
	public WorkflowFlow(owb149 def, owb372 store,
			owb1461 endHandler) {
		Debug.check(def);
		Debug.check(store);
		Debug.check(endHandler);
		
		this.definition = def;
		this.store = store;
		this.endHandler = endHandler;
		this.sharedVars = defaultVars();		
	}
	
	/**
	 * Returns a fresh map on each call; its two entries become part of the "thisObj" argument that
	 * prepareArgs builds.
	 */
	public static Map defaultVars() {
		Map vars = new HashMap();
		
		vars.put("wfUser",UserFunction.user());
		vars.put("wfUserList",ActorListFunction.getInstance());
		return vars;
	}
	
	/**
	 * A null map makes prepareArgs skip "thisObj" when there are no variables, and start from an
	 * empty map otherwise.
	 */
	public void setVars(Map vars) {
		this.sharedVars = vars;
	}
	
	public String getId() {
		return definition.getId();
	}
	
	public owb149 getDefinition() {
		return definition;
	}
	
	public owb372 getStore() {
		return store;
	}
	
	//-------------------------------------------------- // helpers
	@Override
	public IWfActor createActor(String type,String id,String caption) {
		return ActorFactory.createActor(type, id, caption,getDefinition());
	}
	
	@Override
	public IWfRuntime getWfRuntime(owb462 ref,
			Map args, IServiceContext sc) {
		WfRuntime wfRt = new WfRuntime(ref, args, sc, this.store, this);
		// The variables are evaluated here against the new runtime, so a failing condition or
		// source script fails the creation of the runtime itself.
		prepareArgs(wfRt);
		return wfRt;
	}
	
	/**
	 * With no declared variables, only the shared map is set and "wfRt" is not put into the args.
	 * Otherwise each variable whose condition holds is stored under its id in a copy of the shared
	 * map. Example: with variables a (condition false) and b (no condition), only b is stored.
	 */
	void prepareArgs(IWfRuntime wfRt) {
		owb1002 variables = definition.owb1050();
		if(variables == null || variables.owb1016() <= 0) {
			if(sharedVars != null)
				wfRt.getArgs().put("thisObj",sharedVars);
			return;
		}
		
		int n = variables.owb1016();
		
		Map thisObj;
		if(sharedVars==null)
			thisObj = new HashMap(n);
		else
			thisObj = new HashMap(sharedVars);
		
		for(int i=0;i<n;i++) {
			owb998 vr = (owb998)
				variables.owb1017(i);
			owb1014 condition = vr.owb812();
			boolean b;
			if(condition==null)
				b = true;
			else
				b = Coercions.toBoolean(condition.execute(null,wfRt),false);
			
			if(b==false) continue;
			
			owb996 source =  vr.getSource();
			if(source == null) 
				throw Exceptions.code("wf.CAN_err_register_no_source"); 
			
			Object v = source.execute(null,wfRt);
			thisObj.put(vr.getId(),v);
		}
		
		// The map is put into the args only after every variable has been evaluated.
		wfRt.getArgs().put("thisObj",thisObj);
		wfRt.getArgs().put("wfRt",wfRt);
	}

	/**
	 * The end is run on the activity that ends the flow.
	 */
	public IWfActivityRuntime createEndRuntime(IWfActivityRuntime currentRt) {
		return currentRt;
	}
	
	public owb1056 getStep(String stepId) {
		// Throws instead of returning null, so callers never need a null check on the step.
		owb1056 step = definition.owb1061(stepId);
		if(step == null) {
			throw Exceptions.code("wf.CAN_err_unknown_step")
				.param(stepId)
				.param(this.definition);
		}
		return step;
	}

	public owb43 getAction(owb1056 step, String id) {
		owb1002 actions = step.getActions();
		
		owb43 action = (owb43)
			actions.getElementById(id);
		if(action == null )
			throw Exceptions.code("wf.CAN_err_unknown_action").
					param(id).param(step);
		
		return action;
	}
	
	public owb995 getActivity(String id) {
		Debug.check(!id.equals("@endStep"));
		
		owb995 activity = 
			definition.getActivity(id);
		if(activity==null) 
			throw Exceptions.code("wf.CAN_err_unknown_activity").
				param(id).
				param(this.definition);
		
		return activity;
	}
	
	/**
	 * A missing condition allows the element. A script result of null is read as false through the
	 * default passed to booleanValue.
	 */
	boolean checkCondition(owb1012 element, IWfActivityRuntime rt) {
		owb1014 scripter = element.owb812();
		if(scripter == null) 
			return true;
		
		Object o = scripter.execute(rt,rt.getWfRuntime());
		return Variant.valueOf(o).booleanValue(false);
	}

	//-------------------------------------------------- // runs
	void validate(owb43 action, IWfActivityRuntime rt) {
		// Validation runs over the workflow runtime's inputs under the "default" group; a failure
		// is thrown before any event or script of the action runs.
		IValidatorSet validators = action.owb990();
		if(validators == null) return;
		
		validators.validate("default",rt.getWfRuntime().getInputs());
	}
	
	/**
	 * Each of the five run helpers fetches one optional script from the element and executes it
	 * with the activity runtime and its workflow runtime; a missing script does nothing.
	 */
	void runPre(owb986 spi, IWfActivityRuntime rt) {
		owb996 preAction = spi.owb1023();
		if(preAction==null) return;
		preAction.execute(rt, rt.getWfRuntime());
	}
	
	void runOnEnter(owb995 activity, IWfActivityRuntime rt) {
		owb996 onEnter = activity.owb1000();
		if(onEnter==null) return;
		onEnter.execute(rt, rt.getWfRuntime());
	}
	
	void runOnExit(owb995 activity, IWfActivityRuntime rt) {
		owb996 onExit = activity.owb1001();
		if(onExit == null) return;
		onExit.execute(rt, rt.getWfRuntime());
	}
	
	void runPost(owb986 appender, IWfActivityRuntime rt) {
		owb996 postAction = appender.owb1024();
		if(postAction==null) return;
		postAction.execute(rt, rt.getWfRuntime());
	}
	
	/**
	 * The error is swallowed only when the element has an error script and that script yields
	 * true; otherwise it is rethrown. An exception thrown by the handler script itself propagates
	 * unchanged.
	 */
	void handleError(Throwable error, owb986 ob, IWfActivityRuntime rt) {
		owb996 handler = ob.owb1025();
		boolean b = false;
		if(handler!=null) {
			Object o = handler.execute(rt,rt.getWfRuntime());
			b = Variant.valueOf(o).booleanValue(false);
		}
		if(b==false) {
			throw Exceptions.source(error);
		}
		
	}
	
	void runFinally(owb986 ob, IWfActivityRuntime rt) {
		owb996 postAction =
			ob.owb1026();
		if(postAction==null) return;
		postAction.execute(rt,rt.getWfRuntime());
	}
	
	//-------------------------------------------------- // run transitions
	boolean transit(owb991 split, IWfActivityRuntime rt) {
		boolean selfTransit = false;
		String from = split.owb1075();
		String to = split.getToStateId();
		String type = split.owb1076();
		if(type==null) type = "and";
		
		if(from!=null) rt.enterState(from);
		if(to!=null) rt.setToStateId(to);
		
		// The current activity is completed and moved to history before any new activity is
		// created.
		markInHistory(rt);
		
		IWfRuntime wfRt = rt.getWfRuntime();
		
		// The split itself is the ordered transition list.
		owb1002 transitions = split;
		boolean hasTrans = false;
		int n = transitions.owb1016();
		if(n <= 0) {
			throw Exceptions.code("workflow.CAN_err_step_no_transitions")
				.param(rt)
				.param(wfRt);
		}
		
		for(int i=0;i<n;i++) {
			owb1078 trans = (owb1078) transitions.owb1017(i);
			
			if(!checkCondition(trans,rt))
				continue;
			
			if(transitToEnd(trans,rt)) {
				hasTrans = true;
				break;
			}
			
			if(transitTo(trans,rt))
				selfTransit = true;
			
			hasTrans = true;
			if(type.equals("or")) // exclusive or ,only first transition
				break;
		}
		
		// Also thrown when transitions exist but every condition is false.
		if(!hasTrans) {
			throw Exceptions.code("wf.CAN_err_transition_failed")
				.param(to);
		}
		
		// Read back from the activity rather than from the local, so any target state set while
		// the transitions ran is the one entered.
		to = rt.getToStateId();
		if(to!=null) rt.enterState(to);
		// The states entered above are kept with the activity.
		rt.save();
		return selfTransit;
	}
	
	/**
	 * Safe to call twice: an activity already in history is neither changed nor saved again.
	 */
	void markInHistory(IWfActivityRuntime rt) { // transit from
		if(rt.isHistory())
			return;
		
		rt.setStatus(IWorkflowActivity.ACTIVITY_STATUS_COMPLETED);
		rt.markHistory(true);
		rt.save();
	}
	
	boolean transitTo(owb1078 transition, IWfActivityRuntime currentRt) {
		if(transitToJoinOrFlow(transition, currentRt))
			return false;
		boolean selfTransit = transition.getTagName().equals("to-self");
		
		IWfRuntime wfRt = currentRt.getWfRuntime();
		String toStepId = transition.owb1081();
		if("@emptyStep".equals(toStepId)) 
			return false;
		else if(selfTransit) {
			toStepId = currentRt.getDefinitionId();
		} else if("@selfStep".equals(toStepId)) {
			toStepId = currentRt.getDefinitionId();
		} else if("@assignedStep".equals(toStepId)){
			// The runtime may hold no assigned next step, which leaves the id null and fails just
			// below.
			toStepId = wfRt.getAssignedNextStepId();
		}
		
		if(toStepId==null) 
			throw Exceptions.code("wf.CAN_err_transistion_to_null_id").param(wfRt);
		
		
		owb1008 assignment = transition.owb1082();
		if(assignment==null && !selfTransit) {
			
			throw Exceptions.code("wf.CAN_err_transtion_to_no_assignment").param(transition);
		}
		
		// The assignment is evaluated on the current activity, and every element of the result
		// must be an IWfActor.
		List users = assignment == null ? null : assignment.evaluate(currentRt);
		
		// a self transition without assignees stays with the current actor
		if(users==null || users.isEmpty()) {
			if(selfTransit) {
				users = new ArrayList(1);
				users.add(currentRt.getActor());
			} else {
				throw Exceptions.code("wf.CAN_err_transition_to_assignment_no_value").param(assignment).param(currentRt);
			}
		}
		
		assignAndTransit(users,toStepId,transition,currentRt,selfTransit);
		
		return selfTransit;
	}
	
	/**
	 * Creates one activity on toStepId for each actor, in list order. The transition's pre script
	 * runs on the current activity once per actor, so with two actors it runs twice. The post
	 * script runs on each new activity. Every new activity is left again in the finally block,
	 * even when it fails.
	 */
	void assignAndTransit(List actors, String toStepId, owb1078 transition, IWfActivityRuntime currentRt, boolean selfTransit) {
		if(actors==null || actors.isEmpty()) {
			throw Exceptions.code("wf.CAN_err_transition_to_assignment_no_value").param(currentRt);
		}
		
		owb995 toStep = getActivity(toStepId);
		IWfRuntime wfRt = currentRt.getWfRuntime();
		int n = actors.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime rt = wfRt.newActivity(toStepId);
			try {
				fireEvent("before-transition-to", wfRt);
	
				if(transition != null)
					runPre(transition,currentRt);
				
				Object actor = actors.get(i);
				
				if(!(actor instanceof IWfActor)) {
					throw Exceptions.code("wf.CAN_err_assignment_not_actor")
						.param(actor)
						.param(actors);
				}
	
				rt.setActor((IWfActor) actor);
	
				// With no transition, as in the explicit transit below, there is no due time; an
				// auto activity then gets the current time as its check time.
				Date dueTime = transition == null ? null : transition.owb1033(rt);
				rt.setDueTime(dueTime);
				if(dueTime != null) {
					rt.setAutoCheckTime(dueTime);
				} else if(rt.isAuto()){
					rt.setAutoCheckTime(StampUtils.getTimestamp());
				}
	
				rt.save();
	
				// A self transition re-enters the same step, so the step's enter script is not run
				// again; its pre script still runs.
				if(!selfTransit)
					runOnEnter(toStep,rt);
				runPre(toStep,rt);
	
				if(transition!=null)
					runPost(transition,rt);
	
				fireEvent("after-transition-to", wfRt);
			} catch(Throwable t) {
				// The target step's error script decides. When it yields true, the loop goes on
				// with the next actor.
				handleError(t,toStep, rt);
			} finally {
				wfRt.leaveActivity(rt.getInstanceId());
			}
		}
	}
	
	/**
	 * The ended flow's id and runtime, through which the parent goes on for the same caller.
	 */
	Map buildEndResult(owb1020 step, IWfActivityRuntime rt) {
		Map result = new HashMap(2);
		result.put("wfInstanceId", rt.getWfRuntime().getWfInstanceId());
		result.put("wfRt", rt.getWfRuntime());
		return result;
	}
	
	//-------------------------------------------------- // run transitions to joins and sub-flows
	/**
	 * Runs a "to-join" or a "to-subflow" result; false for any other kind. Neither names an
	 * assignment, so the new activity goes to the caller.
	 */
	boolean transitToJoinOrFlow(owb1078 transition, IWfActivityRuntime currentRt) {
		String tag = transition.getTagName();
		if(!tag.equals("to-join") && !tag.equals("to-subflow"))
			return false;
		
		String toId = transition.owb1081();
		IWfRuntime wfRt = currentRt.getWfRuntime();
		// A join that is not ready returns true with nothing created, so transitTo treats the
		// branch as taken and ending there.
		if(tag.equals("to-join") && !isJoinReady(toId, wfRt))
			return true;
		
		List actors = new ArrayList(1);
		// The runtime's caller becomes the sole actor of the join or flow activity.
		actors.add(wfRt.getCaller());
		assignAndTransit(actors, toId, transition, currentRt, false);
		
		if(tag.equals("to-subflow")) {
			// The last entry of the new-activity list is taken as the flow activity that
			// assignAndTransit has just created.
			List rts = wfRt.getNewActivities();
			startSubflow((owb1073) getActivity(toId),
				(IWfActivityRuntime) rts.get(rts.size() - 1));
		}
		return true;
	}
	
	/**
	 * A branch that reaches a join only ends there until the join can go on: an "or" join with
	 * its first branch, any other once no other activity of the flow is current. A join that is
	 * current takes no more branches.
	 */
	boolean isJoinReady(String joinId, IWfRuntime wfRt) {
		if(wfRt.getJoin(joinId) != null)
			return false;
		
		owb1027 join = (owb1027) getActivity(joinId);
		return "or".equals(join.getJoinType()) || wfRt.getCurrentActivities() == null;
	}
	
	/**
	 * Starts the workflow that the sub-flow's start request names, with the request's arguments
	 * evaluated on the flow activity. The new flow records that activity as its parent, so that
	 * its end returns there through owb1461.
	 */
	void startSubflow(owb1073 subflow, IWfActivityRuntime flowRt) {
		owb1066 start = subflow.getStart();
		IWfRuntime wfRt = flowRt.getWfRuntime();
		Map args = new HashMap();
		if(start.getArgs() != null) {
			Iterator it = start.getArgs().entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry arg = (Map.Entry) it.next();
				Object v = arg.getValue();
				// Argument values that are service calls are run on the flow activity; every other
				// value is passed unchanged.
				if(v instanceof IServiceCall)
					v = CallUtils.execute((IServiceCall) v, flowRt, wfRt);
				args.put(arg.getKey(), v);
			}
		}
		
		IServiceContext context = wfRt.getContext();
		IWorkflow flow = WorkflowManager.getInstance().newWorkflow(start.getWfName(), context);
		flow.start(start.getActionId(), args, context);
		
		// The parent links are written only after start has returned, so the child's start runs
		// before they are stored.
		owb462 instance = store.owb519(flow.getInstanceId());
		instance.setProperty("parentFlowId", wfRt.getWfInstanceId());
		instance.setProperty("parentActivityId", flowRt.getInstanceId());
		store.owb522(instance);
	}
	
	//-------------------------------------------------- // run transition to end
	boolean transitToEnd(owb1078 endTrans, IWfActivityRuntime currentRt) {
		String to = endTrans.owb1081();
		if(!"@endStep".equals(to))
			return false;
		
		IWfRuntime wfRt = currentRt.getWfRuntime();
		
		IWfActivityRuntime endRt = createEndRuntime(currentRt); 
		
		String toStateId = endTrans.getToStateId();
		if(toStateId!=null)
			endRt.enterState(toStateId);
		
		Map endResult = null;
		owb1020 endStep = 
			definition.owb1057();
		if(endStep != null) {
			endStep.execute(endRt);
			endResult = buildEndResult(endStep,endRt);
		}
		
		wfRt.markFinish();
		wfRt.setWfStatus(IWorkflow.WF_STATUS_COMPLETED);
		wfRt.save();
		
		List oldRts = wfRt.getCurrentActivities();
		// Runs after the completed status is saved, so the kill events fire on a completed flow.
		killActivities(oldRts);
		
		String parentId = wfRt.getParentFlowId();
		if(parentId!=null) {
			endHandler.owb1462(parentId,
				wfRt.getParentFlowActivityId(),
				endResult);
		}
		
		return true;
	}
	
	@Override
	public void changeWfManager(IWfActor newManager, IWfRuntime wfRt) {
		wfRt.setWfManager(newManager);
		wfRt.save();
	}
	
//-------------------------------------------------- // public api
	@Override
	public boolean isInvokable(String instanceId, String actionId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(instanceId);
		
		try {
			String stepId = rt.getDefinitionId();
			owb1056 step = getStep(stepId);
			owb43 action = getAction(step,actionId);
			
			if(rt.isHistory() && !action.owb994())
				return false;
			
			if(checkCondition(action,rt))
				return true;
		} finally {
			wfRt.leaveActivity(instanceId);
		}
		return false;
	}
	
	owb43 getGlobalAction(String actionId) {
		owb1002 actions = definition.getGlobalActions();
		// Null means either that the definition has no global actions or that this id is not among
		// them.
		if(actions == null) return null;
		
		return (owb43) actions.getElementById(actionId);
	}
	
	/**
	 * The first current activity whose step carries the global action and where the action may
	 * run now; null when there is none.
	 */
	String findGlobalTarget(String actionId, IWfRuntime wfRt) {
		if(getGlobalAction(actionId) == null)
			return null;
		
		List rts = wfRt.getCurrentActivities();
		int n = rts == null ? 0 : rts.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime rt = (IWfActivityRuntime) rts.get(i);
			// An activity qualifies only when its own step also declares the action. Example: with
			// two current activities whose first step lacks the id, only the second is checked
			// through isInvokable, which enters and leaves it.
			owb1002 actions = getStep(rt.getDefinitionId()).getActions();
			if(actions.getElementById(actionId) != null
					&& isInvokable(rt.getInstanceId(), actionId, wfRt))
				return rt.getInstanceId();
		}
		return null;
	}
	
	@Override
	public boolean isGlobalInvokable(String actionId, IWfRuntime wfRt) {
		return findGlobalTarget(actionId, wfRt) != null;
	}
	
	/**
	 * Runs the global action on the activity that findGlobalTarget gives.
	 */
	@Override
	public boolean invokeGlobalAction(String actionId, IWfRuntime wfRt) {
		String target = findGlobalTarget(actionId, wfRt);
		if(target == null)
			return false;
		return invokeAction(target, actionId, wfRt);
	}
	
	/**
	 * Returns false with no side effects when history or the condition forbids the action; a
	 * validation failure throws instead. The step's post script and, unless a self transition was
	 * taken, its exit script run after the action's finally script. The auto actions of new
	 * activities and the continuations run only after the activity has been left.
	 */
	@Override
	public boolean invokeAction(String instanceId, 
			String actionId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(instanceId);
		try {
			String stepId = rt.getDefinitionId();
			owb1056 step = getStep(stepId);
			owb43 action = getAction(step,actionId);
			
			if(rt.isHistory() && !action.owb994())
				return false;
			
			if(!checkCondition(action,rt))
				return false;
			
			validate(action,rt);
			
			fireEvent("before-action", wfRt);
			
			boolean selfTransit = false;
			rt.markCallAction(action.getId(), action.getName());
			
			try {
				runPre(action,rt);
				selfTransit =
					transit(action.owb992(), rt);
				runPost(action,rt);
			} catch(Throwable t) {
				// If the action's error script swallows the error, selfTransit stays false, so the
				// step's post and exit scripts still run.
				handleError(t,action, rt);
			} finally {
				runFinally(action,rt);
			}
			
			runPost(step,rt);
			
			if((!selfTransit))
				runOnExit(step,rt);
			
			fireEvent("after-action", wfRt);
		} finally {
			wfRt.leaveActivity(instanceId);
		}
		
		invokeNewActivityActions(wfRt);
		fireContinuations(wfRt);
		return true;
	}
	
	@Override
	public void onStateChange(String from, String to, IWfActivityRuntime rt) {
		if(to.equals(from)) return;
		
		owb1002 states = definition.getStates();
		if(states==null) return;
		
		owb1004 fr = (owb1004)
			(from == null ? null : states.getElementById(from));
		if(fr!=null) {
			owb996 exit = fr.owb1001();
			if(exit!=null)
				exit.execute(rt, rt.getWfRuntime());
		}
		
		owb1004 st = (owb1004)
			states.getElementById(to);
		if(st!=null) {
			owb996 enter = st.owb1000();
			if(enter!=null) 
				enter.execute(rt,rt.getWfRuntime());
		}
	}
	
	@Override
	public boolean checkOut(String instanceId, Date due, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(instanceId);
		try {
			return rt.checkOut(due);
		} finally {
			wfRt.leaveActivity(instanceId);
		}
	}
	
	@Override
	public boolean checkIn(String instanceId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(instanceId);
		try {
			return rt.checkIn();
		} finally {
			wfRt.leaveActivity(instanceId);
		}
	}
	
	@Override
	public boolean isOwned(String caseId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(caseId);
		try {
			return rt.isOwned();
		} finally {
			wfRt.leaveActivity(caseId);
		}
	}
	
	//-------------------------------------------------- // public wf
	@Override
	public IWfRuntime createWfRuntime(owb462 ref, Map args, IServiceContext sc) {
		return getWfRuntime(ref,args,sc);
	}
	
	/**
	 * The start time is always set. The definition's timer, when present, gives the due time and,
	 * optionally, a manager; a manager that evaluates to null is only logged and stays unset.
	 */
	void initStart(IWfActivityRuntime rt, IWfRuntime wfRt) {
		wfRt.setStartTime(StampUtils.getTimestamp());
		owb1030 timer = definition.owb1048();
		if(timer==null) return;
		
		Date due =
			timer.owb1033(rt);
		wfRt.setDueTime(due);
		
		owb1031 managerDef = timer.owb1032();
		if(managerDef == null) return;
				
		IWfActor manager =
			managerDef.evaluate(wfRt);
		if(manager == null) {
			LOG.info(
				new StringBuffer("wf.CAN_err_manager_evaluate_to_null::")
					.append(wfRt).toString()
				);
			return;
		}
		
		wfRt.setWfManager(manager);
	}
	
	@Override
	public boolean startFlow(String actionId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterStartStep();
		try {
			owb1056 startStep = 
				definition.getStartStep();
			owb43 startAction = getAction(startStep,actionId);
			if(!checkCondition(startAction,rt)) {
				return false;
			}
			
			validate(startAction,rt);
			
			fireEvent("before-start-flow", wfRt);
			{
				initStart(rt,wfRt);
				
				wfRt.setWfStatus(IWorkflow.WF_STATUS_ACTIVATED);
				wfRt.save();
				
				rt.setStatus(1);
				rt.save();
				
				fireEvent("before-action", wfRt);
				
				rt.markCallAction(startAction.getId(), startAction.getName());
				
				try {
					runPre(startAction,rt);
					transit(startAction.owb992(),rt);
					runPost(startAction,rt);
				} catch(Throwable t) {
					handleError(t,startAction, rt);
				} finally {
					runFinally(startAction,rt);
				}
				
				rt.setStatus(IWorkflowActivity.ACTIVITY_STATUS_COMPLETED);
				rt.save();
				
				fireEvent("after-action", wfRt);
				
				runPost(startStep,rt);
			}
			fireEvent("after-start-flow", wfRt);
		} finally {
			wfRt.leaveActivity(rt.getInstanceId());
		}
		
		invokeNewActivityActions(wfRt);
		fireContinuations(wfRt);

		return true;
	}
	
	@Override
	public boolean isStartable(String actionId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterStartStep();
		try {
			owb1056 startStep = 
				definition.getStartStep();
			owb43 startAction = getAction(startStep,actionId);
			if(checkCondition(startAction,rt))
				return true;
		} finally {
			wfRt.leaveActivity(rt.getInstanceId());
		}
		return false;
	}
	
	/**
	 * A flow that is already killed or completed is left alone, so repeated calls fire no events.
	 * The killed status is saved before any activity is killed.
	 */
	public void kill(IWfRuntime wfRt) {
		int status = wfRt.getWfStatus();
		if(status==IWorkflow.WF_STATUS_KILLED 
				|| status == IWorkflow.WF_STATUS_COMPLETED) {
			return;
		}
		
		fireEvent("before-kill-flow", wfRt);
		
		wfRt.markCancel();
		status = IWorkflow.WF_STATUS_KILLED;
		wfRt.setWfStatus(status);
		wfRt.save();
		
		List rts = wfRt.getCurrentActivities();
		killActivities(rts); // kill all runtimes
		
		fireEvent("after-kill-flow", wfRt);
	}
	
	/**
	 * Each kill is wrapped in events fired on that activity's own workflow runtime.
	 */
	void killActivities(List rts) {
		if(rts==null || rts.size() <= 0)
			return;
		
		int n = rts.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime rt = 
				(IWfActivityRuntime) rts.get(i);
			IWfRuntime wfRt = rt.getWfRuntime();
			fireEvent("before-kill-activity",wfRt);
			rt.kill();
			fireEvent("after-kill-activity",wfRt);
		}
	}
	
	/**
	 * Only a suspended flow resumes; any other status is logged at debug level and ignored.
	 */
	public void resume(IWfRuntime wfRt) {
		int status = wfRt.getWfStatus();
		if(status != IWorkflow.WF_STATUS_SUSPENDED) {
			LOG.debug(
				new StringBuffer("workflow.CAN_err_resume_invalid_status::")
					.append(status).append(",").append(wfRt).toString()
				);
			return; 
		}
		
		status = IWorkflow.WF_STATUS_ACTIVATED;
		wfRt.setWfStatus(status);
		wfRt.save();
		
		List rts = wfRt.getCurrentActivities();
		resumeActivities(rts); // resume all runtimes
	}
	
	void resumeActivities(List rts) {
		if(rts==null || rts.size() <= 0)
			return;
		
		int n = rts.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime rt =
				(IWfActivityRuntime) rts.get(i);
			rt.resume();
		}
	}
	
	/**
	 * The flow status is saved before its activities are suspended.
	 */
	public void suspend(IWfRuntime wfRt) {
		int status = wfRt.getWfStatus();
		if( status != IWorkflow.WF_STATUS_ACTIVATED
				&& status != IWorkflow.WF_STATUS_CREATED) {
			return; // must not suspend from others
		}
		
		status = IWorkflow.WF_STATUS_SUSPENDED;
		wfRt.setWfStatus(status);
		wfRt.save();
		
		List rts = wfRt.getCurrentActivities();
		suspendActivities(rts); // suspend all runtimes
	}
	
	void suspendActivities(List rts) {
		if(rts==null || rts.size() <= 0)
			return;
		
		int n = rts.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime rt = 
				(IWfActivityRuntime) rts.get(i);
			rt.suspend();
		}
	}
	
	@Override
	public boolean isWithdrawable(String caseId, IWfRuntime wfRt) {
		// A missing activity returns false without leaving it, since it was never entered.
		IWfActivityRuntime rt = wfRt.enterActivity(caseId);
		if(rt==null)
			return false;
		
		try { 
			return canWithdrawNext(rt);
		} finally {
			wfRt.leaveActivity(caseId);
		}
	}
	
	/**
	 * The activity must already be in history. A null list of next activities allows the
	 * withdrawal, while any next activity that is already history blocks it. Every next activity's
	 * own condition must also hold.
	 */
	boolean canWithdrawNext(IWfActivityRuntime rt) {
		if(!rt.isHistory())
			return false;
		
		List next = rt.getNextActivities();
		if(next==null)
			return true;
		
		int n = next.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime r = (IWfActivityRuntime)
				next.get(i);
			if(r.isHistory()) {
				Debug.trace("wf.CAN_next_activity_is_history::"+r);
				return false;
			}
			
			owb995 nextAct = 
				getActivity(r.getDefinitionId());
			if(!checkCondition(nextAct,r))
				return false;
		}
		
		return true;
	}
	
	/**
	 * The checks match canWithdrawNext, but they use each next activity's withdraw element and run
	 * its source as soon as that element passes. When a later next activity refuses, the scripts
	 * of earlier ones have already run. The activity's own withdraw script runs last, before the
	 * store withdraws it; rt must be an owb1472 for that cast.
	 */
	boolean withdrawActivity(IWfActivityRuntime rt) {
		if(!rt.isHistory())
			return false;
		
		List next = rt.getNextActivities();
		if(next!=null) {
			int n = next.size();
			for(int i=0;i<n;i++) {
				IWfActivityRuntime r = (IWfActivityRuntime)
					next.get(i);
				if(r.isHistory()) {
					Debug.trace("wf.CAN_next_activity_is_history::"+r);
					return false;
				}
				
				owb995 nextAct = 
					getActivity(r.getDefinitionId());
				
				owb998 canWithdraw = nextAct.owb999();
				if(canWithdraw!=null) {
					if(!checkCondition(canWithdraw,r))
						return false;
					
					owb996 source = canWithdraw.getSource();
					if(source!=null) 
						source.execute(r, rt.getWfRuntime()); // withdraw next
				}
			}
		}
		
		owb995 fromAct =
			getActivity(rt.getDefinitionId());
		owb996 withdraw = fromAct.owb997();
		if(withdraw!=null)
			withdraw.execute(rt, rt.getWfRuntime());
		
		store.withdraw(((owb1472)rt).owb1478());
		
		return true;
	}
	
	@Override
	public boolean withdraw(String caseId, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(caseId);
		// A missing activity is logged and reported as false without ever being entered.
		if(rt==null) {
			LOG.error("wf.CAN_err_missing_activity_instance::"+caseId);
			return false; //non exist
		}
		
		try { 
			return withdrawActivity(rt);
		} finally {
			wfRt.leaveActivity(caseId);
		}
	}
	
	public void fireEvent(String event, IWfRuntime wfRt) {
		// Without an event handler in the definition, every event fired here is dropped.
		owb1029 eventHandler = definition.owb1052();
		if(eventHandler == null) return;
		
		eventHandler.fireEvent(event,wfRt);
	}
	
	@Override
	public void invokeTransition(String caseId, owb1440 tran, IWfRuntime wfRt) {
		IWfActivityRuntime rt = wfRt.enterActivity(caseId);
		try {
			fireEvent("before-action", wfRt);
			
			transit(tran,rt);
			
			fireEvent("after-action", wfRt);
		} finally {
			wfRt.leaveActivity(rt.getInstanceId());
		}
	}
	
	/**
	 * The from state is always null here, so only the target state is handled. There is no
	 * transition element, so no transition scripts or due time apply. selfTransit is false, so
	 * each new activity's enter script runs.
	 */
	void transit(owb1440 tran, IWfActivityRuntime rt) {
		String from = null;
		String to = tran.getToStateId();
		if(from!=null) rt.enterState(from);
		if(to!=null) rt.setToStateId(to);
		
		markInHistory(rt);
		
		assignAndTransit(tran.owb1566(), 
				tran.owb1567(),
				null, rt, 
				false);
		
		to = rt.getToStateId();
		if(to!=null) rt.enterState(to);
		
		// Saved at the end, as the other transit is.
		rt.save();
	}
	
//-------------------------------------------------- // invoke against new activities
	void invokeNewActivityActions(IWfRuntime wfRt) {
		List rts = new ArrayList(wfRt.getNewActivities());
		wfRt.getNewActivities().clear();
		
		int n = rts.size();
		for(int i=0;i<n;i++) {
			IWfActivityRuntime rt = 
				(IWfActivityRuntime) rts.get(i);
			invokeAutoActions(rt);
		}
	}
	
	/**
	 * Every action flagged by owb987 runs in declaration order. Once one of them moves the
	 * activity to history, the later ones run only if owb994 allows actions on history.
	 */
	void invokeAutoActions(IWfActivityRuntime rt) {
		// history skip or not instanced skip
		if(rt.isHistory() || rt.getInstanceId()==null)
			return;
		
		owb995 activity = 
			getActivity(rt.getDefinitionId());
		owb1002 actions = activity.getActions();
		int n = actions.owb1016();
		for(int i=0;i<n;i++) {
			owb43 action =(owb43) actions.owb1017(i);
			if(action.owb987()) {
				invokeAction(rt.getInstanceId(),action.getId(),rt.getWfRuntime());
			}
		}
		
	}
//-------------------------------------------------- // invoke continuaton
	void fireContinuations(IWfRuntime wfRt) {
		// Each continuation returned by the runtime is called with that runtime, in list order.
		List continuations = wfRt.fetchContinuations();
		int n = continuations.size();
		for(int i=0;i<n;i++) {
			owb301 cont = (owb301)
					continuations.get(i);
			cont.owb302(wfRt);
		}
	}
	
//-------------------------------------------------- // base service
	@Override
	public IAsyncLock createLock(owb407 entry) {
		// The lock works on the given entry through this flow's store.
		return new EntryLock(entry, this.store);
	}
	
	@Override
	public Object loadBo(String boName, String boId, IWfRuntime wfRt) {
		// Throws with the definition's name and version when the definition has no loader.
		owb1034 loader = definition.owb1047();
		if(loader == null) {
			throw Exceptions.code("wf.CAN_err_no_boLoader").
				param(definition.getName()).
				param(definition.getVersion());
		}
		
		return loader.loadBo(boName, boId, wfRt);
	}
	
}
