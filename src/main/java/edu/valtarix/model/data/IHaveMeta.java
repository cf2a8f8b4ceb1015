/*
 * Something that gives its description as a TreeNode.
 */
package edu.valtarix.model.data;

import edu.valtarix.model.tree.TreeNode;

public interface IHaveMeta {
    public TreeNode getMeta();
}
