package edu.valtarix.service.workflow.util;

import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.IWfActorResolver;

import java.util.List;

public class WfUserResolver implements IWfActorResolver {
	public static WfUserResolver instance;

	public WfUserResolver(){
		throw new Error("Unresolved compilation problems: \n\tThe import edu.valtarix.user.UserResolver cannot be resolved\n\tThe import edu.valtarix.user.info.owb403 cannot be resolved\n\towb403 cannot be resolved to a type\n\towb403 cannot be resolved to a type\n\tUserResolver cannot be resolved\n");
	}
	public IWfActor resolve(IWfActor actor){
		throw new Error("Unresolved compilation problems: \n\towb403 cannot be resolved to a type\n\towb403 cannot be resolved to a type\n\tUserResolver cannot be resolved\n");
	}
	public List resolveMany(List users){
		throw new Error("Unresolved compilation problem: \n");
	}
}
