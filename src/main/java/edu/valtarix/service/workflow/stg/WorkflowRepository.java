/*
 * Loads an owb149 for a definition id at a given owb463 version and exposes an IVersionStore.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.owb463;
import edu.valtarix.service.workflow.model.owb149;

public interface WorkflowRepository {
	owb149 load(String definitionId, owb463 version);

	IVersionStore getVersionStore();
}
