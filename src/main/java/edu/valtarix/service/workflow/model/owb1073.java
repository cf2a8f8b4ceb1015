package edu.valtarix.service.workflow.model;

/**
 * A subflow: a step that starts another workflow.
 */
public interface owb1073 extends owb1056 {
	public owb1066 getStart();

	public void setStart(owb1066 start);

	default void owb1296(owb1066 start) {
		setStart(start);
	}
}
