/*
 * Declares the setters through which an activity's actions, views, pre- and post-functions, lock
 * flag, compensation, enter and leave hooks and withdraw are stored. Each numbered default method
 * only forwards its argument to the matching setter, so an implementer needs to supply just the
 * setters.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;

/**
 * An activity as the compiler builds it.
 */
public interface Activity extends owb995 {
	public void setActions(NodeList actions);

	public void setViews(TreeNode views);

	public void setPostFunctions(WfFunction postFunctions);

	public void setPreFunctions(WfFunction preFunctions);

	public void setLockable(boolean lockable);

	public void setCompensate(WfFunction compensate);

	public void setWhenEnter(WfFunction whenEnter);

	public void setWhenLeave(WfFunction whenLeave);

	public void setWithdraw(Withdraw withdraw);

	/**
	 * The defaults below add no logic of their own, so a change to what a setter stores needs no
	 * change here.
	 */
	default void owb861(NodeList actions) {
		setActions(actions);
	}

	default void owb1206(TreeNode views) {
		setViews(views);
	}

	default void owb1212(WfFunction postFunctions) {
		setPostFunctions(postFunctions);
	}

	default void owb1213(WfFunction preFunctions) {
		setPreFunctions(preFunctions);
	}

	default void owb1223(boolean lockable) {
		setLockable(lockable);
	}

	default void owb1224(WfFunction compensate) {
		setCompensate(compensate);
	}

	default void owb1225(WfFunction whenEnter) {
		setWhenEnter(whenEnter);
	}

	default void owb1226(WfFunction whenLeave) {
		setWhenLeave(whenLeave);
	}

	default void owb1227(Withdraw withdraw) {
		setWithdraw(withdraw);
	}
}
