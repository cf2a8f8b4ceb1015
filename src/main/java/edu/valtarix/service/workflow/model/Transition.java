/*
 * Declares setters for a transition's call state and split type, with default methods that only
 * forward to them.
 */
package edu.valtarix.service.workflow.model;

public interface Transition extends owb991 {
	public void setCallState(String callState);

	public void setSplitType(String splitType);

	default void owb1301(String callState) {
		setCallState(callState);
	}

	default void owb1302(String splitType) {
		setSplitType(splitType);
	}
}
