/*
 * Declares setters for each part of a workflow definition, such as its name, version, actions,
 * listeners, registers, steps, states, joins, subflows, actor resolver and attributes. Every
 * default method passes its one argument straight to the matching setter and adds no logic, so an
 * implementation supplies only the setters. The interface fixes no order of calls.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.workflow.actor.IWfActorResolver;

import java.util.Map;

/**
 * A workflow definition as its loaders and its compiler set it up.
 */
public interface Workflow {
	/**
	 * Name and version have no forwarding default method, unlike the other setters here.
	 */
	public void setName(String name);

	public void setVersion(owb463 version);

	/**
	 * The raw Map leaves the types of keys and values unchecked at compile time.
	 */
	public void setActions(Map actions);

	public void setListeners(owb1029 listeners);

	public void setRegisters(owb1002 registers);

	public void setCommonActions(owb1002 commonActions);

	public void setGlobalActions(owb1002 globalActions);

	public void setStartStep(owb1056 startStep);

	public void setEndStep(owb1020 endStep);

	public void setSteps(owb1002 steps);

	public void setStates(owb1002 states);

	public void setJoins(owb1002 joins);

	public void setSubflows(owb1002 subflows);

	public void setActorResolver(IWfActorResolver actorResolver);

	public void setManage(owb1030 manage);

	public void setAttributes(owb1002 attributes);

	/**
	 * All actions of the definition, by id.
	 */
	default void owb861(Map actions) {
		// Passes the map on unchanged; what is stored is up to the implementing setter.
		setActions(actions);
	}

	default void owb1272(owb1029 listeners) {
		setListeners(listeners);
	}

	default void owb1273(owb1002 registers) {
		setRegisters(registers);
	}

	default void owb1274(owb1002 commonActions) {
		setCommonActions(commonActions);
	}

	default void owb1275(owb1002 globalActions) {
		setGlobalActions(globalActions);
	}

	default void owb1276(owb1056 startStep) {
		setStartStep(startStep);
	}

	default void owb1277(owb1020 endStep) {
		setEndStep(endStep);
	}

	default void owb1278(owb1002 steps) {
		setSteps(steps);
	}

	default void owb1279(owb1002 states) {
		setStates(states);
	}

	default void owb1280(owb1002 joins) {
		setJoins(joins);
	}

	default void owb1281(owb1002 subflows) {
		setSubflows(subflows);
	}

	default void owb1282(IWfActorResolver actorResolver) {
		setActorResolver(actorResolver);
	}

	default void owb1283(owb1030 manage) {
		setManage(manage);
	}

	/**
	 * The state machines (owb1068) of the definition.
	 */
	default void owb1284(owb1002 attributes) {
		// Passes the value to setAttributes, so the implementation's setter decides what is kept.
		setAttributes(attributes);
	}
}
