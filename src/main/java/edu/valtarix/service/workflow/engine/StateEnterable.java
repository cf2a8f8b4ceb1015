/*
 * Contract for objects that can be moved into a named state.
 */
package edu.valtarix.service.workflow.engine;

public interface StateEnterable {
	/** 进入指定的状态 */
	public void enterState(String stateId);
}
