/*
 * Turns due-time expression text into an IServiceCall by parsing it with TplC.parseExpression and
 * converting the result with TplC.toServiceCall. A shared instance is kept in owb404.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.model.owb1063;
import edu.valtarix.service.workflow.model.owb360;
import edu.valtarix.tools.cp.tpl.TplC;

public class owb1287 implements owb1063, owb360 {
	public static final owb1287 owb404 = new owb1287();

	public IServiceCall resolveDueTime(TreeNode node, IServiceContext context) {
		// From a node, the text is the stripedStringValue of its "due-time" child; a null node or
		// null text gives null. Neither overload uses the context.
		if (node == null)
			return null;
		String text = node.child("due-time").stripedStringValue();
		if (text == null)
			return null;
		return TplC.toServiceCall(TplC.parseExpression(text));
	}
	
	public IServiceCall resolveDueTime(String text, IServiceContext context) {
		return TplC.toServiceCall(TplC.parseExpression(text));
	}
}
