/*
 * List of action results that also names a target step, state or join id.
 */
package edu.valtarix.service.workflow.model;

public interface WfResultList extends ElementList {
	public String getToStepId();

	public String getToStateId();

	public String getToJoinId();
}
