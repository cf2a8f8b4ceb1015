/*
 * Turns each non-null query row into an activity instance through ActivityEntries.createEntry,
 * passing along the data source given at construction, so loaded rows gain the lazy link
 * references. clone returns this same builder.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.model.bean.IBeanBuilder;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.service.IServiceContext;

import java.util.Map;

class InstanceBeanBuilder implements IBeanBuilder {

	IDataSource	ds;

	public InstanceBeanBuilder(IDataSource ds) {
		this.ds = ds;
	}

	public Object buildBean(Map args, IServiceContext context) {
		if (args == null) {
			return null;
		}
		return ActivityEntries.createEntry(ds, args);
	}

	public Object clone() {
		return this;
	}

}
