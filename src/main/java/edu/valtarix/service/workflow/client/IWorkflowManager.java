/*
 * Entry point for workflows: paged queries, fetching an instance by id, creating one from a
 * workflow code, and reading workflow or action metadata as trees.
 */
package edu.valtarix.service.workflow.client;

import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.search.IQuery;
import edu.valtarix.service.IServiceContext;

public interface IWorkflowManager {

	IPageViewer viewDescriptions(IQuery query, IServiceContext user);

	IPageViewer queryWorkflow(IQuery query, IServiceContext user);

	IWorkflow getWorkflow(String wfid, IServiceContext user);

	/**
	 * Takes a workflow code, not the instance id that getWorkflow takes.
	 */
	IWorkflow newWorkflow(String wfcode, IServiceContext user);

	TreeNode getWorkflowMeta(String wfcode, IServiceContext user);

	TreeNode getActionMeta(String wfcode, String actionId, IServiceContext user);

}
