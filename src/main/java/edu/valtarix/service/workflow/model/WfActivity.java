/*
 * Activity node of a workflow, typed by a string, with a view tree, start and event functions,
 * lifecycle hooks and their aliases, the actions it offers, and lockable and auto flags.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;

public interface WfActivity extends WfBaseElement, WfLifecycleFunctions {
	public String getType();

	public TreeNode getViews();

	public WfFunction getStartFunction();

	public WfEventFunction getEventFunction();

	public WfFunction getBeforeFunctionAlias();

	public WfFunction getAfterFunctionAlias();

	/**
	 * 行为集合
	 * 
	 * @return 行为集合
	 */
	public ElementList getActions();

	/**
	 * 活动行为
	 * 
	 * @return 活动行为
	 */
	public WfAction getAction();

	public boolean isLockable();

	public boolean isAuto();
}
