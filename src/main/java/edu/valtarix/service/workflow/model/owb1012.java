package edu.valtarix.service.workflow.model;

/**
 * A part that may carry conditions (null for none).
 */
public interface owb1012 {
	public owb1014 getConditions();

	default owb1014 owb812() {
		return getConditions();
	}
}
