/*
 * Reacts to transitions: match tests a from state, target state, action, arguments and context
 * against the listener's filters, and fireEvent handles the event.
 */
package edu.valtarix.service.workflow.state;

import edu.valtarix.service.IServiceContext;

import java.util.Map;

public interface IStateListener {
	
	public String getFrom();
	
	public String getTo();
	
	public String getAction();
	
	public boolean isOnChange();

	public boolean match(String fromState, String to, String action, Map args, IServiceContext context);

	public void fireEvent(String from, String to, String action, Map kv, IServiceContext context);
}
