package edu.valtarix.service.workflow.actor;

import java.util.List;

public interface IWfActorResolver {

	/**
	 * identify an actor by given actor
	 * 
	 * @param actor
	 */
	IWfActor resolve(IWfActor actor);

	/**
	 * identify more actor by given list of actor
	 * 
	 * @param actor
	 */
	List resolveMany(List actor);

}
