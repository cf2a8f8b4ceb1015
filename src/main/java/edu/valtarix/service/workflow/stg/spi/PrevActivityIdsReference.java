/*
 * Read-only link to the ids of an activity's predecessors. Each getValue fetches the
 * "mapWfActivityPrev" mapping for the stored id and returns that mapping's keys, and throws the
 * coded exception when the data source has no such mapping. setValue always throws.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.IReference;
import edu.valtarix.model.stg.ds.IDataCollection;
import edu.valtarix.model.stg.ds.IDataSource;

class PrevActivityIdsReference implements IReference {

	IDataSource	ds;
	String		actId;

	public PrevActivityIdsReference(IDataSource ds, String actId) {
		this.ds = ds;
		this.actId = actId;
	}

	public Object getValue() {
		IDataCollection mapping = ActivityEntries.getPrevActivityMapping(ds, actId);
		return mapping.getKeys();
	}

	public void setValue(Object value) {
		throw Exceptions.notAllowed();
	}

}
