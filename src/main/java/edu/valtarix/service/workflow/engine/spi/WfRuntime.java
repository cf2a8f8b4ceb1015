/*
 * Runtime view of one workflow instance, backed by an owb462, an owb372 store and an owb1439
 * engine. Activities reach callers through an ActivityCache, so one instance id yields one wrapper
 * object. enterActivity, newActivity and leaveActivity keep a stack whose top is the current
 * activity. Most setters change only the in-memory owb462 until save writes it, while
 * setWfDescription writes at once. Created activities and added continuations are collected in
 * lists for the caller to read after a call.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.service.owb301;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.engine.WfJoin;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1068;
import edu.valtarix.service.workflow.model.owb995;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;
import edu.valtarix.user.IUserContext;
import edu.valtarix.util.StampUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WfRuntime implements IWfRuntime {

	owb462 instance;
	IServiceContext context;
	IUserContext userContext;
	Map args;
	Map inputs;
	owb372 store;
	owb1439 engine;
	/**
	 * Activities entered and not yet left; the last element is the current one, so entering and
	 * leaving must nest.
	 */
	List activityStack = new ArrayList(4);
	/**
	 * Loaded lazily by getGlobalVars and reused afterwards.
	 */
	IVarValueSet globalVars;
	String assignedNextStepId;
	/**
	 * Created during field initialization, before the constructor body runs; the cache only keeps
	 * the reference.
	 */
	ActivityCache activityCache = new ActivityCache(this);
	/**
	 * Every activity created by newActivity on this runtime, in creation order.
	 */
	List newActivities = new ArrayList(4);
	List continuations = new ArrayList(1);

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("owb1585:").append("owb517=").append(instance).append(
				",owb1581=").append(activityStack);
		return sb.toString();

	}

	/**
	 * args starts empty and inputs is kept as passed. If context is an IUserServiceContext, its
	 * user context wins even when context is also an IUserContext. If context is neither,
	 * userContext stays null.
	 */
	public WfRuntime(owb462 instance, Map inputs,
			IServiceContext context, owb372 store, owb1439 engine) {

		Debug.check(instance);
		Debug.check(context);
		this.instance = instance;
		this.args = new HashMap();
		this.inputs = inputs;
		this.context = context;
		this.store = store;
		if (context instanceof IUserContext) {
			this.userContext = (IUserContext)context;
		}
		if (context instanceof IUserServiceContext) {
			this.userContext = ((IUserServiceContext)context).getUserContext();
		}
		this.engine = engine;

	}

	ActivityCache getActivityCache() {
		return activityCache;
	}

	public Map getInputs() {

		return inputs;
	}

	public owb1439 getEngine() {
		return engine;
	}

	public owb372 getStore() {
		return store;
	}

	/**
	 * Finds the element with this id in the definition's owb1062 model and returns its state
	 * machine. A missing model or a missing element gives null, and an element that is not an
	 * owb1068 fails the cast.
	 */
	public IStateMachine getStateMachine(String id) {
		owb1002 stateModel = getEngine().getDefinition().owb1062();
		if (stateModel == null) {
			return null;
		}
		owb1068 state = (owb1068)stateModel.getElementById(id);
		if (state == null) {
			return null;
		}

		return state.getStateMachine();
	}

	public IStateMachine getDefaultStateMachine() {
		return getStateMachine("default");
	}

	public String getWfInstanceId() {
		return instance.getId();
	}

	public String getWfName() {
		return instance.getName();
	}

	public owb463 getWfVersion() {
		return instance.getVersion();
	}

	public String getWfDescription() {
		return instance.getDescription();
	}

	public void setWfDescription(String description) {
		instance.setDescription(description);
		// Writes through at once, unlike the other setters, which wait for save.
		store.owb522(instance);
	}

	public IWfActivityRuntime enterActivity(String actId) {
		IWfActivityRuntime current = getThisActivity();
		// Only the top is compared. With stack [A], entering A throws and entering B gives [A, B];
		// from there, entering A again is allowed.
		if (current != null && current.getInstanceId().equals(actId)) {
			throw Exceptions.code("wf.CAN_err_reenter_activity").param(actId)
					.param(instance);
		}
		IWfActivityRuntime act = getActivity(actId);
		// An unknown id throws before anything is pushed.
		if (act == null) {
			throw Exceptions.code("wf.CAN_err_missing_current_activity")
					.param(actId).param(instance);
		}
		activityStack.add(act);
		return act;
	}

	public IWfActivityRuntime getActivity(String id) {
		return activityCache.getActivity(id);
	}

	public Map getArgs() {
		return args;
	}

	public Object getAttribute(String name) {
		return instance.getProperty(name);
	}

	public Map getAttributes() {
		return instance.getProperties();
	}

	public IServiceContext getContext() {
		return context;
	}

	public List getCurrentActivities() {
		List records = store.owb535(instance.getId());
		return activityCache.wrapAll(records);
	}

	public IWfActivityRuntime getCurrentActivity(String instanceId) {
		IWfActivityRuntime current = getThisActivity();
		// The stack top is returned directly, which covers an activity made by newActivity, since
		// that one is not put into activityCache.
		if (current != null && current.getInstanceId().equals(instanceId)) {
			return current;
		}
		return activityCache.getCurrentActivity(instanceId);
	}

	public IVarValueSet getGlobalVars() {
		// Read from the store on the first call only; later calls do not reread it.
		if (globalVars == null) {
			globalVars = store.owb524(instance.getId());
		}
		return globalVars;
	}

	public IWfActivityRuntime getHistoryActivity(String instanceId) {
		return activityCache.getHistoryActivity(instanceId);
	}

	/**
	 * The current activity of the join with this definition id; null while the flow has none.
	 */
	public WfJoin getJoin(String defId) {
		List rts = getCurrentActivities();
		// A null list counts as zero activities. A match that is not a WfJoin fails the cast.
		int n = rts == null ? 0 : rts.size();
		for (int i = 0; i < n; i++) {
			IWfActivityRuntime rt = (IWfActivityRuntime)rts.get(i);
			if (rt.getDefinitionId().equals(defId))
				return (WfJoin)rt;
		}
		return null;
	}

	public String getParentFlowId() {
		return instance.getParentFlowId();
	}

	public IWfActivityRuntime getThisActivity() {
		if (activityStack.isEmpty())
			return null;
		return (IWfActivityRuntime)activityStack.get(activityStack.size() - 1);
	}

	public IUserContext getUserContext() {
		return userContext;
	}

	public void leaveActivity(String actId) {
		IWfActivityRuntime current = getThisActivity();
		// Only the top may be left: with [A, B], leaving A throws and leaving B gives [A].
		if (current != null
				&& (current.getInstanceId() == actId || current.getInstanceId()
						.equals(actId))) {
			activityStack.remove(activityStack.size() - 1);
			return;
		}
		throw Exceptions.code("wf.CAN_err_invalid_leave_activity").param(actId)
				.param(instance);
	}

	public String getCallerId() {
		return userContext.getUserId().toString();
	}

	public String getCallerName() {
		return userContext.getShowName();
	}

	public IWfActivityRuntime newActivity(String definitionId) {

		String caller = getCallerId();
		String callerName = getCallerName();
		// The record is created from the caller id and filled in before the definition is checked,
		// so an unknown id throws after the record already exists.
		owb407 record = store.owb525(caller);
		record.owb415(definitionId);
		record.owb420(caller);
		record.owb422(callerName);
		record.owb418("user");
		record.owb413(getWfInstanceId());
		record.setStartTime(StampUtils.getTimestamp());
		owb995 definition;
		// "@startStep" selects the start step; any other id must be an activity of the
		// definition, else this throws.
		if (definitionId.equals("@startStep")) {
			definition = engine.getDefinition().getStartStep();
		} else {
			definition = engine.getDefinition().getActivity(definitionId);
		}
		if (definition == null) {
			throw Exceptions
					.code("workflow.CAN_err_unknown_activity")
					.param(definitionId)
					.param(engine);

		}
		// Type and name come from the definition, not from definitionId.
		record.setType(definition.getType());
		record.setName(definition.getName());
		record.setStatus(IWorkflowActivity.ACTIVITY_STATUS_CREATED);
		// 从当前活动而来，设置前一活动ID

		IWfActivityRuntime current = getThisActivity();
		// 如果为null， 应该是开始活动
		if (current != null) {
			// The current activity is the only previous id: called while A is on top, the new
			// record gets [A].
			List prevIds = new ArrayList(1);
			prevIds.add(current.getInstanceId());
			record.owb452(prevIds);

		}

		// The new activity is pushed, so it stays current until leaveActivity removes it.
		IWfActivityRuntime activity = new owb1472(this, record);
		// add to activity stack
		activityStack.add(activity);
		// add to newlyActivites
		newActivities.add(activity);
		return activity;
	}

	public List getNewActivities() {
		// Returns the live list itself, not a copy.
		return newActivities;
	}

	public void setAttribute(String name, Object value) {
		instance.setProperty(name, value);
	}

	public void save() {
		// Persists whatever the setters have changed in the instance since it was loaded.
		store.owb522(instance);
	}

	public IWfActivityRuntime enterStartStep() {

		// wf 进入开始活动了
		return newActivity("@startStep");
	}

	public String getParentFlowActivityId() {
		return instance.owb474();
	}

	/**
	 * 返回流程的状态
	 */
	public int getWfStatus() {
		return instance.getStatus();
	}

	/**
	 * 设置流程的状态
	 */
	public void setWfStatus(int status) {
		instance.setStatus(status);
	}

	public IWfActor getManagerActor() {
		// Reads the same three fields as getWfManager, but builds the actor through ActorFactory
		// with the definition rather than through engine.getActor.
		return ActorFactory.createActor(
				instance.owb486(),
				instance.owb488(),
				instance.owb490(), engine.getDefinition());
	}

	public void setWfManager(IWfActor manager) {
		Debug.check(manager);
		// Changes only the in-memory instance; save persists it.
		instance.owb487(manager.getType());
		instance.owb489(manager.getId());
		instance.owb491(manager.getName());
	}

	public void markCancel() {
		// Stamps owb450 with the current time and records the caller's id and name; markFinish
		// stamps only the time. Neither method changes getWfStatus.
		instance.owb482(getCallerId());
		instance.owb484(getCallerName());
		instance.owb450(StampUtils.getTimestamp());
	}

	public void markFinish() {
		instance.owb450(StampUtils.getTimestamp());
	}

	public void setDueTime(Date dueTime) {
		instance.setDueTime(dueTime);
	}

	public Date getDueTime() {
		return instance.getDueTime();
	}

	public Date getStartTime() {
		return instance.getStartTime();
	}

	public void setStartTime(Date startTime) {
		instance.setStartTime(startTime);
	}

	public void withdraw(String aim) {

	}

	public void logError(int level, String errCode, String desc) {
		Map errInfo = new HashMap(5);
		IWfActivityRuntime current = getThisActivity();
		errInfo.put("wfInstanceId", getWfInstanceId());
		// With no activity entered, this entry is null.
		errInfo.put("wfActivityId", current == null ? null
				: current.getInstanceId());
		errInfo.put("errorLevel", new Integer(level));
		errInfo.put("errorCode", errCode);
		errInfo.put("errorDescription", desc);
		getStore().owb553().add(errInfo, getCallerId());
	}

	public IWfActor getCaller() {
		// Both the caller and the creator are resolved as actors of type "user".
		return engine.getActor("user", getCallerId(), getCallerName());
	}

	public IWfActor getWfCreater() {
		return engine.getActor("user", instance.owb477(), instance
				.owb479());
	}

	public IWfActor getWfManager() {
		return engine.getActor(
				instance.owb486(),
				instance.owb488(),
				instance.owb490());
	}

	public String getAssignedNextStepId() {
		return assignedNextStepId;
	}

	public void assignNextStepId(String stepId) {
		// "" and null throw; "s1" is kept and replaces any earlier id.
		if (stepId != null && stepId.length() > 0) {
			this.assignedNextStepId = stepId;
		} else {
			throw Exceptions.code("wf.CAN_err_assign_null_step_id");
		}
	}

	public void addContinuation(owb301 con) {
		Debug.check(con);
		continuations.add(con);
	}

	/**
	 * 返回已添加的续体，并清空内部列表.
	 */
	public List fetchContinuations() {
		// The list is copied first and then cleared. After adding a and b, the first fetch returns
		// [a, b] and the next returns [].
		List result = new ArrayList(continuations);
		continuations.clear();
		return result;
	}

}
