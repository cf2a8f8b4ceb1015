package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.state.IStateMachine;

/**
 * A state machine of the definition, by its id.
 */
public interface owb1068 extends WfStateMachineHolder, owb1005 {
	default void owb1069(IStateMachine stateMachine) {
		setStateMachine(stateMachine);
	}
}
