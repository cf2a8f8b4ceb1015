package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.model.owb149;

/**
 * The actor factory under the name the engine calls it by.
 */
public class owb1486 extends ActorFactory {

	public static IWfActor owb1485(String type, String id, String name, owb149 model) {
		return createActor(type, id, name, model);
	}
}
