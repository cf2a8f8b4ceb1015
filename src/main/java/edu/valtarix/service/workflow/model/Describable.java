/*
 * Stores meta through setMeta; the default owb1237 only forwards its tree node to that setter.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;

public interface Describable extends DescribedElement {
	public void setMeta(TreeNode meta);

	default void owb1237(TreeNode meta) {
		setMeta(meta);
	}
}
