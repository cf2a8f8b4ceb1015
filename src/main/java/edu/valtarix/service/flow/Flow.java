/*
 * Contract for a flow, which callers tell apart only by its id.
 */
package edu.valtarix.service.flow;

public interface Flow {
	String getId();
}
