/*
 * Picks a single workflow actor based on the state of a workflow runtime.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.engine.IWfRuntime;

public interface ActorSelector {
	public IWfActor evaluate(IWfRuntime wfRt);
}
