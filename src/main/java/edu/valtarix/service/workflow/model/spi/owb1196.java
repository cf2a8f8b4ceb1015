/*
 * Stores an action's flags, function hooks, transition, validators, steps and views in
 * package-private fields with plain getters and setters. The constructor fixes the tag name as
 * "action". appendDetails extends the text that owb1197 and its bases build, adding this action's
 * entries after theirs. validate needs the transition to be set and then hands over to the
 * transition's own validate, so a caller must set the transition before validating.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.model.Transition;
import edu.valtarix.service.workflow.model.WfAction;
import edu.valtarix.service.workflow.model.WfFunction;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.util.validate.IValidatorSet;
import edu.valtarix.util.validate.ValidateException;

import java.util.List;

/**
 * Workflow action model with tag name "action". It holds a transition plus optional validators,
 * function hooks, steps and views.
 */
public class owb1196 extends owb1197 implements owb43 {
    /**
     * Declared explicitly so Java serialization uses this id instead of one computed from the
     * class's shape.
     */
    private static final long serialVersionUID = 3709231385598782052L;

    /**
     * Read by validate: a null here makes validate throw before anything else is checked.
     */
    Transition transition;

    IValidatorSet validators;

    boolean auto;

    /**
     * Reachable only through isIgnoreErrors and setIgnoreErrors, which owb43 does not declare, so
     * callers holding an owb43 cannot see it.
     */
    boolean ignoreErrors;

    /**
     * owb1218.getDefaultAction returns the first action whose flag is true, else the first action
     * in the list.
     */
    boolean defaultAction;

    /**
     * Actions are visible unless set otherwise. Every other flag starts false.
     */
    boolean visible = true;

    /**
     * Named finallyFn because finally is a reserved word in Java.
     */
    WfFunction finallyFn;

    /**
     * owb43 declares no setter for this, so only code holding an owb1196 can set it, through
     * setOnException.
     */
    WfFunction onException;

    WfFunction preFunctions;

    WfFunction postFunctions;

    /**
     * Raw list; this class does not fix its element type.
     */
    List steps;

    TreeNode views;

    boolean validInHistory;

    /**
     * The tag name goes through owb1233.setTagName and thus through Debug.check.
     */
    public owb1196() {
        super("action");
    }

    /**
     * Only set flags and non-null parts are listed, in this order: default, auto, validators,
     * pre-functions, transition, post-functions, on-exception, finally. The fields ignoreErrors,
     * visible, steps, views and validInHistory never appear. Every entry is preceded by ",\r\n".
     */
    protected void appendDetails(final StringBuffer sb) {
        // The entries of owb1197 and its bases, such as conditions, come before this action's own.
        super.appendDetails(sb);

        // Flags appear only when true, so their text is always "=true". For example, with
        // defaultAction true, validators null and a transition T, the rest is
        // ",\r\ndefault=true,\r\ntransition=" followed by T's text.
        if (defaultAction) {
            sb.append(",\r\n").append("default=").append(this.defaultAction);
        }

        if (auto) {
            sb.append(",\r\n").append("auto=").append(this.auto);
        }

        // Parts are appended through their own toString, so a nested element's text lands in
        // place.
        if (this.validators != null) {
            sb.append(",\r\n").append("validators=").append(this.validators);
        }

        if (this.preFunctions != null) {
            sb.append(",\r\n").append("pre-functions=").append(this.preFunctions);
        }

        if (this.transition != null) {
            sb.append(",\r\n").append("transition=").append(this.transition);
        }

        if (this.postFunctions != null) {
            sb.append(",\r\n").append("post-functions=").append(this.postFunctions);
        }

        if (this.onException != null) {
            sb.append(",\r\n").append("on-exception=").append(this.onException);
        }

        if (this.finallyFn != null) {
            sb.append(",\r\n").append("finally=").append(this.finallyFn);
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public TreeNode getViews() {
        return this.views;
    }

    public void setViews(final TreeNode views) {
        this.views = views;
    }

    public List getSteps() {
        return this.steps;
    }

    public void setSteps(final List steps) {
        this.steps = steps;
    }

    public Transition getTransition() {
        return this.transition;
    }

    public IValidatorSet getValidators() {
        return this.validators;
    }

    public boolean isAuto() {
        return this.auto;
    }

    public boolean isIgnoreErrors() {
        return this.ignoreErrors;
    }

    public WfFunction getFinally() {
        return this.finallyFn;
    }

    public WfFunction getOnException() {
        return this.onException;
    }

    public WfFunction getPostFunctions() {
        return this.postFunctions;
    }

    public WfFunction getPreFunctions() {
        return this.preFunctions;
    }

    public void setFinally(final WfFunction finallyFn) {
        this.finallyFn = finallyFn;
    }

    public void setAuto(final boolean auto) {
        this.auto = auto;
    }

    public void setIgnoreErrors(final boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public void setOnException(final WfFunction onException) {
        this.onException = onException;
    }

    public void setPostFunctions(final WfFunction postFunctions) {
        this.postFunctions = postFunctions;
    }

    public void setPreFunctions(final WfFunction preFunctions) {
        this.preFunctions = preFunctions;
    }

    /**
     * Leaving this null makes validate throw the no-transition error.
     */
    public void setTransition(final Transition transition) {
        this.transition = transition;
    }

    public void setValidators(final IValidatorSet validators) {
        this.validators = validators;
    }

    public boolean isDefaultAction() {
        return this.defaultAction;
    }

    public void setDefaultAction(final boolean defaultAction) {
        this.defaultAction = defaultAction;
    }

    public boolean isValidInHistory() {
        return validInHistory;
    }

    public void setValidInHistory(boolean validInHistory) {
        this.validInHistory = validInHistory;
    }

    /**
     * A transition is required, and validation then delegates to it. Conditions, validators and
     * functions are not checked here.
     */
    public void validate() {
        // The exception gets this action as its parameter, and the transition check below is then
        // never reached.
        if (this.transition == null) throw new ValidateException("workflow.CAN_err_action_no_transition").param(this);
        // Errors from the transition's own check are not caught here and reach the caller as
        // thrown.
        this.transition.validate();
    }
}
