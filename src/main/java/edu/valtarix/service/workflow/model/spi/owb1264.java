/*
 * Holds a whole definition tagged "workflow": start and end steps, lists of steps, joins, subflows
 * and states, action lists, listeners, registers, attributes, a map of actions by id, a version,
 * an actor resolver, a manage value and an engine context. Most members are plain getters and
 * setters, and several list getters always return null. getStep resolves an id against the
 * reserved boundary ids and then searches steps, joins and subflows in that order; getActivity
 * checks the start step's own id first. validate requires the start step and the steps list before
 * checking them.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.workflow.actor.IWfActorResolver;
import edu.valtarix.service.workflow.engine.owb1034;
import edu.valtarix.service.workflow.model.owb1002;
import edu.valtarix.service.workflow.model.owb1005;
import edu.valtarix.service.workflow.model.owb1020;
import edu.valtarix.service.workflow.model.owb1029;
import edu.valtarix.service.workflow.model.owb1030;
import edu.valtarix.service.workflow.model.owb1056;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.service.workflow.model.owb995;
import edu.valtarix.service.workflow.model.owb996;
import edu.valtarix.util.validate.ValidateException;

import java.util.Map;

public class owb1264 extends owb1236 implements owb149 {

	private static final long serialVersionUID = 3157938162281844786L;
	owb996 config;
	owb1029 listeners;
	owb1002 registers;
	owb1002 commonActions;
	owb1002 globalActions;
	owb1056 startStep;
	owb1020 endStep;
	owb1002 steps;
	owb1002 joins;
	owb1002 subflows;
	owb1002 states;
	IWfActorResolver actorResolver;
	owb1030 manage;
	/**
	 * Actions by id, read only by getAction; the map itself has a setter but no getter.
	 */
	Map actions;
	owb463 version;
	owb1002 attributes;
	owb1034 engineContext;

	public owb1264() {
		super("workflow");
	}
	/**
	 * Adds each non-null part after the description, name and meta written by owb1236; listeners,
	 * states, the end step, attributes, the engine context and the action map are not printed.
	 */
	protected void appendDetails(StringBuffer buffer) {
		super.appendDetails(buffer);
		if (version != null)
			buffer.append(",\r\n").append("version=").append(version);
		if (config != null)
			buffer.append(",\r\n").append("config=").append(config);
		if (actorResolver != null)
			buffer.append(",\r\n").append("actor-resolver").append(actorResolver);
		if (registers != null)
			buffer.append(",\r\n").append("registers=").append(registers);
		if (manage != null)
			buffer.append(",\r\n").append("manage=").append(manage);
		if (globalActions != null)
			buffer.append(",\r\n").append("global-actions=").append(globalActions);
		if (commonActions != null)
			buffer.append(",\r\n").append("common-actions=").append(commonActions);
		if (startStep != null)
			buffer.append(",\r\n").append("start-step=").append(startStep);
		if (steps != null)
			buffer.append(",\r\n").append("steps=").append(steps);
		if (joins != null)
			buffer.append(",\r\n").append("joins=").append(joins);
		if (subflows != null)
			buffer.append(",\r\n").append("subflows=").append(subflows);
	}

	public void setActions(Map actions) {
		this.actions = actions;
	}

	public owb463 getVersion() {
		return version;
	}

	public void setVersion(owb463 version) {
		this.version = version;
	}

	/**
	 * Requires startStep and steps to be set, as they are after validate() succeeds. The start
	 * step is matched by its own id before the steps, joins and subflows are searched.
	 */
	public owb995 getActivity(String id) {
		Debug.check(id);
		// Matching the start step's own id lets it be found under that id, and not only under
		// "@startStep".
		if (id.equals(startStep.getId()))
			return startStep;
		// Falls through to getStep, which also handles the reserved ids, so "@endStep" yields
		// null.
		return getStep(id);
	}

	public owb43 getAction(String actionId) {
		// With no map set, every action id resolves to null; a stored value that is not an owb43
		// fails the cast with ClassCastException.
		if (actions == null)
			return null;
		return (owb43)actions.get(actionId);
	}

	/**
	 * Always null here, as are getOptionalElements, getAnnotations, getBlocks, getExtensions and
	 * getVariables.
	 */
	public owb1005 getDefaultElement() {
		return null;
	}

	public owb1002 getCommonActions() {
		return commonActions;
	}

	public owb996 getConfig() {
		return config;
	}

	public owb1020 getEndStep() {
		return endStep;
	}

	public owb1029 getListeners() {
		return listeners;
	}

	public void setListeners(owb1029 listeners) {
		this.listeners = listeners;
	}

	public owb1002 getOptionalElements() {
		return null;
	}

	public owb1002 getGlobalActions() {
		return globalActions;
	}

	public owb1002 getAnnotations() {
		return null;
	}

	public owb1002 getBlocks() {
		return null;
	}

	public owb1002 getRegisters() {
		return registers;
	}
	public void setRegisters(owb1002 registers) {
		this.registers = registers;
	}

	public owb1056 getStep(String stepId) {
		// A null id gives null here.
		if (stepId == null)
			return null;
		// "@startStep" and "@endStep" are reserved ids for the boundary steps
		if ("@startStep".equals(stepId))
			return startStep;
		// The end step is not returned by id; getEndStep is the way to reach it.
		if ("@endStep".equals(stepId))
			return null;
		// The search order sets precedence: if a step and a join share the id "x", the step is
		// returned. A list that is null is skipped.
		owb1005 step = steps == null ? null : steps.getElementById(stepId);
		if (step == null && joins != null)
			step = joins.getElementById(stepId);
		if (step == null && subflows != null)
			step = subflows.getElementById(stepId);
		// The cast assumes that every element found in steps, joins or subflows is an owb1056; any
		// other type throws ClassCastException.
		return (owb1056)step;
	}

	public owb1002 getSteps() {
		return steps;
	}

	public owb1002 getSubflows() {
		return subflows;
	}

	public owb1002 getExtensions() {
		return null;
	}

	public owb1002 getVariables() {
		return null;
	}

	public void setCommonActions(owb1002 commonActions) {
		this.commonActions = commonActions;
	}

	public void setGlobalActions(owb1002 globalActions) {
		this.globalActions = globalActions;
	}

	public owb1056 getStartStep() {
		return startStep;
	}

	public void setStartStep(owb1056 startStep) {
		this.startStep = startStep;
	}

	public void setEndStep(owb1020 endStep) {
		this.endStep = endStep;
	}

	public void setSteps(owb1002 steps) {
		this.steps = steps;
	}

	public owb1002 getStates() {
		return states;
	}

	public void setStates(owb1002 states) {
		this.states = states;
	}

	public void setJoins(owb1002 joins) {
		this.joins = joins;
	}

	public void setSubflows(owb1002 subflows) {
		this.subflows = subflows;
	}

	public IWfActorResolver getActorResolver() {
		return actorResolver;
	}
	public void setActorResolver(IWfActorResolver actorResolver) {
		this.actorResolver = actorResolver;
	}

	public owb1030 getManage() {
		return manage;
	}

	public void setManage(owb1030 manage) {
		this.manage = manage;
	}

	public owb1002 getAttributes() {
		return attributes;
	}
	public void setAttributes(owb1002 attributes) {
		this.attributes = attributes;
	}

	public owb1034 getEngineContext() {
		return engineContext;
	}

	public void setEngineContext(owb1034 engineContext) {
		this.engineContext = engineContext;
	}

	/**
	 * Checks in a fixed order, so a missing start step is reported before missing steps; joins,
	 * subflows, states and the end step are not validated here.
	 */
	public void validate() throws ValidateException {
		if (startStep == null)
			throw new ValidateException("workflow.CAN_err_wf_no_start_step");
		startStep.validate();
		if (steps == null)
			throw new ValidateException("workflow.CAN_err_wf_no_steps");
		// Delegates to the list's own validate; for an owb1241 list, that validates each element
		// in order.
		steps.validate();
	}

}
