/*
 * Stores enter and leave hooks through two setters; owb1225 and owb1226 only forward their
 * argument to setWhenEnter and setWhenLeave respectively.
 */
package edu.valtarix.service.workflow.model;

public interface WfState extends owb1004 {
	public void setWhenEnter(WfFunction whenEnter);

	public void setWhenLeave(WfFunction whenLeave);

	default void owb1225(WfFunction whenEnter) {
		setWhenEnter(whenEnter);
	}

	default void owb1226(WfFunction whenLeave) {
		setWhenLeave(whenLeave);
	}
}
