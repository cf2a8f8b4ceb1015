/*
 * Action definition combining access flags, validators, conditions, a result list naming the next
 * step, state or join, a view tree, and before, after, catch and finally hooks.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.util.validate.IValidatorSet;

import java.util.List;

public interface WfAction extends WfBaseElement, WfLifecycleFunctions {
	public boolean isRestricted();

	public boolean isCommon();

	public boolean isReadOnly();

	public boolean isVisible();

	public IValidatorSet getValidators();

	public WfResultList getResultList();

	public List getConditions();

	public boolean isFinishable();

	public TreeNode getViews();
}
