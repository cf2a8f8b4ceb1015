package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.service.workflow.stg.owb372;

/**
 * The workflow manager under the name the factory creates it by.
 */
public class owb371 extends WorkflowManagerImpl {

	public owb371(owb372 store, IVersionStore versionStore) {
		super(store, versionStore);
	}
}
