/*
 * Action described by its id, name, description, invokability and a tree of views.
 */
package edu.valtarix.service.workflow.client;

import edu.valtarix.model.tree.TreeNode;

public interface IWorkflowAction {

	String getId();

	String getName();

	String getDescription();

	boolean isInvokable();

	TreeNode getViews();
}
