package edu.valtarix.service.workflow.stg;

import edu.valtarix.model.stg.version.IVersionStore;

/**
 * The definition loader, under the name the client calls.
 */
public interface owb492 extends WorkflowRepository {
	IVersionStore owb493();

	default IVersionStore getVersionStore() {
		return owb493();
	}
}
