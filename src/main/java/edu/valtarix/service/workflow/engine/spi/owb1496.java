package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.engine.owb1461;
import edu.valtarix.service.workflow.model.owb149;
import edu.valtarix.service.workflow.stg.owb372;

/**
 * The engine of one definition, under the name the client creates it by.
 */
public class owb1496 extends WorkflowFlow {

	public owb1496(owb149 definition, owb372 store, owb1461 handler) {
		super(definition, store, handler);
	}
}
