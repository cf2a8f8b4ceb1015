/*
 * Timer element that computes a date for an activity runtime and exposes an actor selector.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.engine.IWfActivityRuntime;

import java.util.Date;

public interface WfTimer extends WfElement {
	public ActorSelector getActorSelector();

	public Date calculateDate(IWfActivityRuntime rt);
}
