package edu.valtarix.model.tree;

/**
 * An object that has a tree form.
 */
public interface IXObject {
    public TreeNode toNode();
}
