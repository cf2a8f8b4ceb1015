/*
 * Stores a source through setSource; the default owb814 only forwards its argument to that setter.
 */
package edu.valtarix.service.workflow.model;

public interface Withdraw extends owb998 {
	public void setSource(owb996 source);

	default void owb814(owb996 source) {
		setSource(source);
	}
}
