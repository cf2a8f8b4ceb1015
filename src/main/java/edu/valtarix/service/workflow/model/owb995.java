package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;

/**
 * An activity of the definition (a step, a join, a subflow): its actions, views and hooks.
 */
public interface owb995 extends owb1005, owb986, owb1012, DescribedElement, ActivityDefinition {
	public String getType();

	public boolean isLockable();

	public TreeNode getViews();

	public owb1002 getActions();

	public owb996 getCompensate();

	public owb998 getWithdraw();

	public owb996 getWhenEnter();

	public owb996 getWhenLeave();

	default owb996 owb997() {
		return getCompensate();
	}

	default owb998 owb999() {
		return getWithdraw();
	}

	default owb996 owb1000() {
		return getWhenEnter();
	}

	default owb996 owb1001() {
		return getWhenLeave();
	}
}
