/*
 * A from-state and action pair leading to a target state; match tests whether it applies, and
 * trigger performs it and returns a String.
 */
package edu.valtarix.service.workflow.state;

import edu.valtarix.service.IServiceContext;

import java.util.Map;

public interface ITransition {

	public String getFrom();

	public String getAction();

	public String getTo();

	public boolean match(String fromState, String action, Map args, IServiceContext context);

	public String trigger(String fromState, String action, Map args, IServiceContext context);
}
