package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.model.stg.version.IVersionStore;

/**
 * The definition loader under the name the client creates it by.
 */
public class owb728 extends WorkflowLoader {

	public owb728(IVersionStore versionStore) {
		super(versionStore);
	}
}
