/*
 * Shared XML vocabulary for state-machine definitions: element names, attribute names and the
 * default state field. StateMachineCompiler implements the interface so it can use them
 * unqualified.
 */
package edu.valtarix.service.workflow.state.spi;

public interface StateMachineConstants {
	final static String STATE_FIELD = "stateField";
	/**
	 * Used as the state field when the root element has no stateField attribute.
	 */
	final static String STATE_ID = "stateId";
	final static String ALIAS = "alias";
	final static String STATIC = "static";
	final static String PUBLIC = "public";
	final static String UNKNOWN = "unknown";
	final static String STATE_MACHINE = "state-machine";
	final static String STATES = "states";
	final static String STATE = "state";
	final static String ID = "id";
	final static String NAME = "name";
	final static String DESCRIPTION = "description";
	final static String CONFIRM_MESSAGE = "confirmMessage";
	final static String DEFAULT = "default";
	final static String TRANSITIONS = "transitions";
	final static String TRANSITION = "transition";
	final static String FROM = "from";
	final static String TO = "to";
	final static String ACTION = "action";
	final static String CLASS = "class";
	final static String LISTENERS = "listeners";
	final static String ON_TRANSIT = "on-transit";
	final static String ON_CHANGE = "on-change";
	final static String ACTIONS = "actions";
	final static String LAYOUT = "layout";
	final static String CONDITIONS = "conditions";
	final static String SOURCE = "source";
	final static String HANDLER = "handler";
	
	final static String FROM_STATE = "fromState";
	final static String TO_STATE = "toState";
	
	/**
	 * Attributes read from the root element. The compiler treats both ignore flags as true unless
	 * the value is "false", and mustTransit as false unless it is "true".
	 */
	final static String IGNORE_UNKNOWN_STATE = "ignoreUnknownState";
	final static String IGNORE_TARGET_STATE = "ignoreTargetState";
	final static String MUST_TRANSIT = "mustTransit";

}
