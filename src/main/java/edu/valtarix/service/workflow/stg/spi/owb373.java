package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataStore;

/**
 * The workflow store that WorkflowServiceFactory builds: a DsWorkflowRepository whose entry store
 * takes the notes on activities and whose instance store takes the errors of instances.
 */
public class owb373 extends DsWorkflowRepository {

	public void owb398(IDataSource varDs) {
		setVarDataSource(varDs);
	}

	public void owb399(IDataSource entryDs) {
		setEntryDataSource(entryDs);
	}

	public void owb400(IDataSource instanceDs) {
		setInstanceDataSource(instanceDs);
	}

	public void owb401(IDataStore notes) {
		setEntryStore(notes);
	}

	public void owb402(IDataStore errors) {
		setInstanceStore(errors);
	}
}
