package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.actor.IWfActorResolver;

/**
 * The definition as the activity runtime and the actor factory read it.
 */
public interface ProcessModel {
	public ActivityDefinition getActivity(String id);

	/**
	 * Null when the definition names no actor resolver.
	 */
	public IWfActorResolver getActorResolver();
}
