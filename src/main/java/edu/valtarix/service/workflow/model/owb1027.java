package edu.valtarix.service.workflow.model;

/**
 * A join: a step where parallel branches meet.
 */
public interface owb1027 extends owb1056 {
	public String getJoinType();

	public void setJoinType(String joinType);

	default void owb1249(String joinType) {
		setJoinType(joinType);
	}
}
