package edu.valtarix.service.workflow.util;

import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.IWfActorResolver;
import edu.valtarix.service.workflow.actor.WfUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves user actors to users, by id, with the shown name (the id when the actor has no name).
 * Actors of other types are given back as they are.
 */
public class WfUserResolver implements IWfActorResolver {
	public static final WfUserResolver owb404 = new WfUserResolver();

	public static WfUserResolver instance;

	public WfUserResolver(){
	}
	public IWfActor resolve(IWfActor actor){
		if (actor == null || !IWfActor.TYPE_USER.equals(actor.getType()))
			return actor;
		String name = actor.getName();
		return new WfUser(actor.getId(), name == null ? actor.getId() : name);
	}
	public List resolveMany(List users){
		if (users == null)
			return null;
		List actors = new ArrayList(users.size());
		for (int i = 0, n = users.size(); i < n; i++)
			actors.add(resolve((IWfActor) users.get(i)));
		return actors;
	}
}
