/*
 * Stores conditions through setConditions; the default owb813 only forwards its argument to that
 * setter.
 */
package edu.valtarix.service.workflow.model;

public interface ConditionsHolder extends owb1012 {
	public void setConditions(Conditions conditions);

	default void owb813(Conditions conditions) {
		setConditions(conditions);
	}
}
