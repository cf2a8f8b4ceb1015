/*
 * Looks up the argNames child of a workflow action's metadata and returns its list value, or null
 * when the action has no metadata or no such child.
 */
package edu.valtarix.service.workflow.util;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.model.owb360;

import java.util.List;

public class ActionArgNames implements owb360{
	public static List getArgNames(IWorkflow wf,String actionId){
		TreeNode meta = wf.getActionMeta(actionId);
		if (meta == null) return null;
		TreeNode argNames = meta.existingChild("argNames");
		if (argNames == null) return null;
		return argNames.listValue();
	}
}
