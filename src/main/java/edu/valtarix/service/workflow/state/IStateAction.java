/*
 * Describes an invocable workflow action: identity, display flags, an optional confirmation prompt
 * and layout, a condition that gates it, and alternative ids.
 */
package edu.valtarix.service.workflow.state;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.web.layout.CardLayout;

import java.util.List;
import java.util.Map;

public interface IStateAction extends IServiceCall
{
	String getId();
	
	String getName();
	
	boolean isStatic();
	
	boolean isPublic();
	
	String getConfirmMessage();
	
	CardLayout getLayout();
	
	public boolean passCondition(Map args, IServiceContext context);
	
	public List getAliases();

}
