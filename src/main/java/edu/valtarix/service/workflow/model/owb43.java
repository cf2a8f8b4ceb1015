/*
 * Declares an action's read and write methods and, for most of them, a short-named default that
 * only forwards to the long-named one, so an implementation supplies the long-named methods and
 * both names then give the same result. The setters take WfFunction and Transition values, the
 * forms that owb1196 stores.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.util.validate.IValidatorSet;

import java.util.List;

/**
 * An action of an activity, or a global or common action. The setters are the compiler's.
 */
public interface owb43 extends owb1005, owb986, owb1012, DescribedElement {
	public boolean isAuto();

	public IValidatorSet getValidators();

	public owb991 getTransition();

	/**
	 * Null when the action names no steps.
	 */
	public List getSteps();

	public boolean isValidInHistory();

	/**
	 * This getter and the next two have no short-named forwarding default, unlike the getters
	 * above.
	 */
	public boolean isDefaultAction();

	public boolean isVisible();

	public TreeNode getViews();

	/**
	 * Overriding this default rather than isAuto would make the two names give different results.
	 */
	default boolean owb987() {
		return isAuto();
	}

	default IValidatorSet owb990() {
		return getValidators();
	}

	default owb991 owb992() {
		return getTransition();
	}

	default List owb993() {
		return getSteps();
	}

	default boolean owb994() {
		return isValidInHistory();
	}

	public void setVisible(boolean visible);

	public void setViews(TreeNode views);

	/**
	 * Takes a raw List; owb1196 keeps the reference as given, and getSteps returns that field.
	 */
	public void setSteps(List steps);

	public void setFinally(WfFunction finallyFn);

	public void setAuto(boolean auto);

	public void setPostFunctions(WfFunction postFunctions);

	public void setPreFunctions(WfFunction preFunctions);

	public void setTransition(Transition transition);

	public void setValidators(IValidatorSet validators);

	public void setDefaultAction(boolean defaultAction);

	public void setValidInHistory(boolean validInHistory);

	default void owb1205(boolean visible) {
		setVisible(visible);
	}

	default void owb1206(TreeNode views) {
		setViews(views);
	}

	default void owb1207(List steps) {
		setSteps(steps);
	}

	default void owb1208(WfFunction finallyFn) {
		setFinally(finallyFn);
	}

	default void owb1209(boolean auto) {
		setAuto(auto);
	}

	default void owb1212(WfFunction postFunctions) {
		setPostFunctions(postFunctions);
	}

	default void owb1213(WfFunction preFunctions) {
		setPreFunctions(preFunctions);
	}

	default void owb1214(Transition transition) {
		setTransition(transition);
	}

	default void owb1215(IValidatorSet validators) {
		setValidators(validators);
	}

	default void owb1216(boolean defaultAction) {
		setDefaultAction(defaultAction);
	}

	default void owb1217(boolean validInHistory) {
		setValidInHistory(validInHistory);
	}
}
