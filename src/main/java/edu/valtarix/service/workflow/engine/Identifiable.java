/*
 * Contract for objects that expose a string identifier.
 */
package edu.valtarix.service.workflow.engine;

public interface Identifiable {
	public String getId();
}
