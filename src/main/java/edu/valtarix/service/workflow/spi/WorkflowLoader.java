/*
 * Loads a stored workflow definition by name and version and compiles it into a Workflow.
 * loadWorkflow reads the stored payload and converts it to a tree unless it already is a TreeNode.
 * It then compiles the tree with owb150 under the system service context and stamps the name and
 * the stored version on the result. getUser separately pulls a user id out of a service context.
 */
package edu.valtarix.service.workflow.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.model.Workflow;
import edu.valtarix.service.workflow.model.cp.owb150;
import edu.valtarix.user.IUserContext;
import edu.valtarix.xml.dom.DomToTree;

public class WorkflowLoader
{
	public static Workflow loadWorkflow(IVersionStore store,String wfName, Version version)
	{
		IVersionData versionData = store.getData(wfName, version);
		
		// A null from the store and a null payload raise distinct error codes, both carrying the
		// name and version.
		if(versionData == null)
		{
			throw Exceptions.code("wf.CAN_err_unknown_workflow").param(wfName).param(version);
		}
		
		Object data = versionData.getData();
		if(data == null)
		{
			throw Exceptions.code("wf.CAN_err_null_workflow_definition").param(wfName).param(version);
		}
		
		TreeNode wfTree = null;
		if( data instanceof TreeNode)
		{
			wfTree = (TreeNode)data;
		}
		else
		{
			// Any other payload is parsed from its toString text, with text nodes kept.
			wfTree = DomToTree.getInstance().allowText(true).transform(data.toString());
		}
		
		owb150 compiler = new owb150();
		Workflow wf = compiler.compile(wfTree, SystemServiceContext.getInstance());
		
		wf.setName(wfName);
		wf.setVersion(versionData.getVersion());
		
		return wf;
	}
	
	public static Object getUser(IServiceContext context)
	{
		// Falls back to the string "0" when the context carries no user. The IUserContext check
		// runs first.
		Object userId = "0";
		if (context instanceof IUserContext){
			userId = ((IUserContext)context).getUserId();
		}else if (context instanceof IUserServiceContext){
			userId = ((IUserServiceContext)context).getUserContext().getUserId();
		}
		return userId;
	}
}
