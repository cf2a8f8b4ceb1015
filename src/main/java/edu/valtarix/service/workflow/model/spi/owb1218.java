/*
 * Holds the compiled parts of one activity: its type, two flags, views, action lists and the
 * function slots run around it, each set through a setter and read back as stored. appendDetails
 * adds the set parts to the details text. getDefaultAction picks an action from the actions list,
 * and validate requires an action list and a type.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.model.Activity;
import edu.valtarix.service.workflow.model.NodeList;
import edu.valtarix.service.workflow.model.WfAction;
import edu.valtarix.service.workflow.model.WfElement;
import edu.valtarix.service.workflow.model.WfFunction;
import edu.valtarix.service.workflow.model.Withdraw;
import edu.valtarix.service.workflow.model.owb43;
import edu.valtarix.util.validate.ValidateException;

/**
 * Simple implementation of Activity.
 */
public class owb1218 extends owb1197 implements Activity {
    private static final long serialVersionUID = -5809164878060764571L;

    Withdraw withdraw;

    WfFunction compensate;

    /**
     * Backs getFinally and setFinally, and is written as "finally=" in the details.
     */
    WfFunction finallyFn;

    WfFunction onException;

    WfFunction postFunctions;

    WfFunction preFunctions;

    WfFunction whenEnter;

    WfFunction whenLeave;

    /**
     * getDefaultAction casts each element to owb43, and validate requires this list to be
     * non-null.
     */
    NodeList actions;

    /**
     * Not printed by appendDetails and not checked by validate.
     */
    NodeList commonActions;

    NodeList states;

    TreeNode views;

    boolean lockable;

    boolean auto;

    /**
     * Null until setType; validate rejects null, and appendDetails prints it either way.
     */
    String type;

    /**
     * Constructor.
     */
    public owb1218(String tagName) {
        super(tagName);
    }

    protected void appendDetails(StringBuffer sb) {
        super.appendDetails(sb);

        // The type is always written, as "type=null" when unset, unlike the optional parts below.
        sb.append(",\r\n").append("type=").append(type);

        // The two flags appear only when true, so a false flag leaves no entry.
        if (lockable) {
            sb.append(",\r\n").append("lockable=").append(lockable);
        }

        if (auto) {
            sb.append(",\r\n").append("auto=").append(auto);
        }

        // Function slots and lists are written only when set, in this order, which differs from
        // the field order and leaves out whenEnter, whenLeave, views and the common actions.
        if (preFunctions != null) {
            sb.append(",\r\n").append("pre-functions=").append(preFunctions);
        }

        if (actions != null) {
            sb.append(",\r\n").append("actions=").append(actions);
        }

        if (postFunctions != null) {
            sb.append(",\r\n").append("post-functions=").append(postFunctions);
        }

        if (onException != null) {
            sb.append(",\r\n").append("on-exception=").append(onException);
        }

        if (finallyFn != null) {
            sb.append(",\r\n").append("finally=").append(finallyFn);
        }

        if (compensate != null) {
            sb.append(",\r\n").append("compensate=").append(compensate);
        }

        if (withdraw != null) {
            sb.append(",\r\n").append("withdraw=").append(withdraw);
        }
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLockable() {
        return this.lockable;
    }

    public void setLockable(boolean lockable) {
        this.lockable = lockable;
    }

    public TreeNode getViews() {
        return views;
    }

    public void setViews(TreeNode views) {
        this.views = views;
    }

    public WfFunction getCompensate() {
        return this.compensate;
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

    public void setCompensate(WfFunction compensate) {
        this.compensate = compensate;
    }

    public void setFinally(WfFunction finallyFn) {
        this.finallyFn = finallyFn;
    }

    public void setOnException(WfFunction onException) {
        this.onException = onException;
    }

    public void setPostFunctions(WfFunction postFunctions) {
        this.postFunctions = postFunctions;
    }

    public void setPreFunctions(WfFunction preFunctions) {
        this.preFunctions = preFunctions;
    }

    public WfFunction getWhenEnter() {
        return whenEnter;
    }

    public void setWhenEnter(WfFunction whenEnter) {
        this.whenEnter = whenEnter;
    }

    public WfFunction getWhenLeave() {
        return whenLeave;
    }

    public void setWhenLeave(WfFunction whenLeave) {
        this.whenLeave = whenLeave;
    }

    public Withdraw getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(Withdraw withdraw) {
        this.withdraw = withdraw;
    }

    public NodeList getActions() {
        return this.actions;
    }

    public void setActions(final NodeList actions) {
        this.actions = actions;
    }

    public NodeList getCommonActions() {
        return commonActions;
    }

    public void setCommonActions(NodeList commonActions) {
        this.commonActions = commonActions;
    }

    /**
     * Always null: the activity reports no parent element.
     */
    public WfElement getParent() {
        return null;
    }

    /**
     * Returns the first action marked as default, otherwise the first action.
     */
    public owb43 getDefaultAction() {
        // A null or empty action list gives null. Every element must be an owb43, or the cast
        // fails. For example, in [a, b(default), c(default)] the result is b; with none marked, it
        // is a.
        if ((this.actions == null) || (this.actions.size() <= 0)) {
            // Returns before n is read, so the loop below always sees at least one element and
            // get(0) is in range.
            return null;
        }

        int n = this.actions.size();

        for (int i = 0; i < n; i++) {
            // The cast runs on each element only until a default is found, so an element after the
            // chosen default is never cast.
            owb43 action = (owb43) this.actions.get(i);
            if (action.isDefaultAction()) {
                return action;
            }
        }

        return (owb43) this.actions.get(0);
    }

    /**
     * @return Returns the auto.
     */
    public boolean isAuto() {
        return this.auto;
    }

    /**
     * @param auto The auto to set.
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void validate() {
        // Checks run in order, so an activity lacking both actions and a type reports only the
        // missing actions.
        if (this.actions == null) throw new ValidateException("workflow.CAN_err_activity_no_actions").param(this);
        // An error from the action list's own validate leaves this method before the type is
        // checked.
        if (actions != null) actions.validate();
        if (this.type == null) {
            throw new ValidateException("wf.CAN_err_activity_no_type").param(this);
        }
    }
}
