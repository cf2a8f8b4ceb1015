/*
 * Compiles the "content" child of each "view" node under a views node through a shared TplC and
 * stores the result back on that view node as its "content" attribute. Each child must be named
 * "view", must carry an id and must compile to non-null content; otherwise an exception ends the
 * loop.
 */
package edu.valtarix.service.workflow.model.cp;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.model.ModelPart;
import edu.valtarix.tools.cp.tpl.TplC;

/**
 * The TplC is held by reference, so the flag changes made in owb1373 act on the same object the
 * creator uses for its own compilation until the finally block restores them.
 */
public class owb1314 implements ModelPart {
    TplC tpl;

    public owb1314(TplC tpl) {
        this.tpl = tpl;
    }

    /**
     * A null views node returns at once, before any flag is touched. Views handled before a
     * failing one keep their new "content" attribute, because nothing is undone.
     */
    public void owb1373(TreeNode views, IServiceContext context) {
        if (views == null) return;

        // The template's strict and disallow-out flags are relaxed for view bodies and restored
        // after the loop, also when a view is refused.
        boolean wasDisallowOut = tpl.isDisallowOut();
        boolean wasStrictMode = tpl.isStrictMode();
        tpl.setDisallowOut(false);
        tpl.setStrictMode(false);
        int n = views.getChildCount();
        try {
            for (int i = 0; i < n; i++) {
                TreeNode viewNode = views.child(i);
                if (!viewNode.getName().equals("view")) {
                    throw Exceptions.code("wf.CAN_err_wf_not_view_node").param(viewNode);
                }
                // Only a null from stripedStringValue is refused here; any other id value is
                // accepted without further checks.
                String id = viewNode.attribute("id").stripedStringValue();
                if (id == null) {
                    throw Exceptions.code("wf.CAN_err_wf_view_no_id").param(viewNode);
                }

                TreeNode contentNode = viewNode.child("content");
                // The compiled body replaces nothing in the tree; it is stored as an attribute
                // value next to the original content child.
                Object content = tpl.compileBody(contentNode, null, context);
                if (content == null) {
                    throw Exceptions.code("wf.CAN_err_wf_step_view_no_content").param(viewNode);
                }
                viewNode.setAttribute("content", content);
            }
        } finally {
            tpl.setStrictMode(wasStrictMode);
            tpl.setDisallowOut(wasDisallowOut);
        }
    }
}
