package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.IReference;
import edu.valtarix.model.stg.ds.IDataCollection;
import edu.valtarix.model.stg.ds.IDataSource;

/**
 * The ids of the activities that followed actId, read anew on every getValue. setValue always
 * throws.
 */
class NextActivityIdsReference implements IReference {

	IDataSource	ds;
	String		actId;

	public NextActivityIdsReference(IDataSource ds, String actId) {
		this.ds = ds;
		this.actId = actId;
	}

	public Object getValue() {
		IDataCollection mapping = ActivityEntries.getNextActivityMapping(ds, actId);
		return mapping.getKeys();
	}

	public void setValue(Object value) {
		throw Exceptions.notAllowed();
	}

}
