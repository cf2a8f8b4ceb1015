/*
 * Hook functions for the before, after, catch and finally phases.
 */
package edu.valtarix.service.workflow.model;

public interface WfLifecycleFunctions {
	public WfFunction getBeforeFunction();

	public WfFunction getAfterFunction();

	public WfFunction getCatchFunction();

	public WfFunction getFinallyFunction();
}
