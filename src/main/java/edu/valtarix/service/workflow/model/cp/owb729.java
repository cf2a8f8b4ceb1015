/*
 * Builds one merged workflow tree from a template and a definition node. owb746 makes a fresh
 * "workflow" root, applies both attribute sets, then merges each listed section by name through
 * the node-level mergeChild. When a definition section sets override to false, that method clones
 * the template section and folds the definition's children in with mergeChildren, which matches
 * children by their id attribute.
 */
package edu.valtarix.service.workflow.model.cp;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.model.ModelPart;

public class owb729 implements ModelPart {
    public TreeNode owb746(TreeNode template, TreeNode node) {
        TreeNode result = TreeNode.make("workflow");
        // The system id comes from the definition node alone, never from the template.
        result.setSystemId(node.getSystemId());
        mergeAttributes(result, template, node);

        // Sections are appended in this fixed order whatever their order in the inputs, and a
        // child whose name is not listed here is left out of the result.
        mergeChild(result, template, node, "description");
        mergeChild(result, template, node, "meta");
        mergeChild(result, template, node, "config");
        mergeChild(result, template, node, "registers");
        mergeChild(result, template, node, "actor-resolver");
        mergeChild(result, template, node, "assignment-handler");
        mergeChild(result, template, node, "schedule-handler");

        mergeChild(result, template, node, "listeners");
        mergeChild(result, template, node, "manage");
        mergeChild(result, template, node, "global-actions");
        mergeChild(result, template, node, "common-actions");
        mergeChild(result, template, node, "start-step");
        mergeChild(result, template, node, "end-step");
        mergeChild(result, template, node, "steps");
        mergeChild(result, template, node, "joins");
        mergeChild(result, template, node, "subflows");
        mergeChild(result, template, node, "activity-states");
        mergeChild(result, template, node, "state-machines");
        mergeChild(result, template, node, "dynamic-config");

        return result;
    }

    void mergeAttributes(TreeNode target, TreeNode template, TreeNode node) {
        // Template attributes are applied first and the node's second, so the node's take effect
        // last.
        target.setAttributes(template.getAttributes());
        target.setAttributes(node.getAttributes());
    }

    void mergeChild(TreeNode target, TreeNode templateChild, TreeNode nodeChild) {
        if (nodeChild != null) {
            if (templateChild == null) {
                target.appendChild(nodeChild.cloneNode());
            } else {
                // Read with true as the default, so a node section with no override attribute
                // replaces the template section whole; only override false merges the two.
                boolean override = nodeChild.attribute("override").booleanValue(true);
                if (override) {
                    target.appendChild(nodeChild.cloneNode());
                } else {
                    // The clone keeps the template's children, so mergeChildren below adds to them
                    // or replaces them by id rather than starting empty.
                    TreeNode child = templateChild.cloneNode();
                    child.setAttributes(nodeChild.getAttributes());
                    child.setValue(nodeChild.objectValue());
                    mergeChildren(child, nodeChild);
                    target.appendChild(child);
                }
            }
        } else {
            // When both sections are absent nothing is appended, so the result then lacks that
            // section.
            if (templateChild != null) {
                target.appendChild(templateChild.cloneNode());
            }
        }
    }

    void mergeChild(TreeNode target, TreeNode template, TreeNode node, String name) {
        TreeNode templateChild = template.existingChild(name);
        TreeNode nodeChild = node.existingChild(name);
        mergeChild(target, templateChild, nodeChild);
    }

    void mergeChildren(TreeNode target, TreeNode template, TreeNode node) {
        target.appendChildren(template.cloneChildren());
        mergeChildren(target, node);
    }

    /**
     * Children without an id are appended as clones. Children with an id are passed, with the
     * target child of the same id (or null), to mergeChild; the result takes that child's place.
     */
    void mergeChildren(TreeNode target, TreeNode node) {
        int n = node.getChildCount();
        for (int i = 0; i < n; i++) {
            TreeNode child = node.child(i);
            String id = child.attribute("id").stripedStringValue();
            if (id == null) {
                target.appendChild(child.cloneNode());
            } else {
                TreeNode existing = target.childWithId(id);
                mergeChild(target, existing, child);
                if (existing != null) {
                    // mergeChild appended the merged child last, so moving it to the old child's
                    // index and removing the old one puts it in that place: [a, b(id=x), c]
                    // becomes [a, x', c]. With no match the new child stays at the end.
                    target.moveChild(target.getChildCount() - 1, existing.childIndex());
                    target.removeChild(existing);
                }
            }
        }
    }
}
