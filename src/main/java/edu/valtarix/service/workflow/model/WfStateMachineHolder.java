/*
 * Element holding a state machine that its setter can replace.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.state.IStateMachine;

public interface WfStateMachineHolder extends WfElement {
	public IStateMachine getStateMachine();

	public void setStateMachine(IStateMachine stateMachine);
}
