package edu.valtarix.service.workflow.model;

/**
 * The transition of an action: the list of its results (owb1078). The split type is "and" (the
 * default) or "or".
 */
public interface owb991 extends owb1002 {
	public String getCallState();

	public String getSplitType();

	public String getToStateId();

	default String owb1075() {
		return getCallState();
	}

	default String owb1076() {
		return getSplitType();
	}
}
