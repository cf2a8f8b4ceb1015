/*
 * Element exposing aliased before and after functions, matching the alias getters on WfActivity.
 */
package edu.valtarix.service.workflow.model;

public interface WfLifecycleElement extends WfElement {
	public WfFunction getBeforeFunctionAlias();

	public WfFunction getAfterFunctionAlias();
}
