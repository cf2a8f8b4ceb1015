package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.Map;

/**
 * The runtime of one process instance, under the name the engine creates it by.
 */
public class owb1471 extends WfRuntime {

	public owb1471(owb462 instance, Map inputs, IServiceContext context, owb372 store,
			owb1439 engine) {
		super(instance, inputs, context, store, engine);
	}
}
