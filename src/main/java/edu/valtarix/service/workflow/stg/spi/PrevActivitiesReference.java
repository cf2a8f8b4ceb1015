/*
 * Read-only link from one activity to its predecessors. Every getValue runs prevActivitiesQuery
 * for the stored id through findEntries, so nothing is cached and each read queries the data
 * source. setValue always throws.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.IReference;
import edu.valtarix.model.stg.ds.IDataSource;

class PrevActivitiesReference implements IReference {

	IDataSource	ds;
	String		actId;

	public PrevActivitiesReference(IDataSource ds, String actId) {
		this.ds = ds;
		this.actId = actId;
	}

	public Object getValue() {
		return ActivityEntries.findEntries(ds, ActivityEntries.prevActivitiesQuery(actId));
	}

	public void setValue(Object value) {
		throw Exceptions.notAllowed();
	}

}
