package edu.valtarix.service.workflow.model;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

/**
 * The schedule handler: turns a schedule node or a due-time text into the call that gives the due
 * date; null for none.
 */
public interface owb1063 {
	public IServiceCall resolveDueTime(TreeNode node, IServiceContext context);

	public IServiceCall resolveDueTime(String text, IServiceContext context);

	default IServiceCall owb1064(TreeNode node, IServiceContext context) {
		return resolveDueTime(node, context);
	}

	default IServiceCall owb1064(String text, IServiceContext context) {
		return resolveDueTime(text, context);
	}
}
