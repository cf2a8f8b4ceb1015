/*
 * Builds a workflow actor from a stored type, id and name, and lets the process model's resolver
 * replace it when the model has one.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.actor.IWfActorResolver;
import edu.valtarix.service.workflow.actor.WfActor;
import edu.valtarix.service.workflow.model.ProcessModel;

public class ActorFactory {
    public static IWfActor createActor(String type,String id,String name,ProcessModel model){
        IWfActor actor = null;
        // A null or empty id gives null, and the model is read only when the id is present.
        if(id != null && id.length() > 0){
            actor = new WfActor(type,id,name);
            IWfActorResolver resolver = model.getActorResolver();
            if(resolver != null)
                actor = resolver.resolve(actor);
        }
        return actor;
    }
}
