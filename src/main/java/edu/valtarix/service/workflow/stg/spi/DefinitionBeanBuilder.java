/*
 * Turns each non-null row map into an ActivityDefinition and returns null for a null row. The one
 * shared INSTANCE holds no state, and clone returns that same object.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.model.bean.IBeanBuilder;
import edu.valtarix.service.IServiceContext;

import java.util.Map;

class DefinitionBeanBuilder implements IBeanBuilder {

	public static final DefinitionBeanBuilder INSTANCE = new DefinitionBeanBuilder();

	public Object buildBean(Map args, IServiceContext context) {
		if (args == null) {
			return null;
		}
		return new ActivityDefinition(args);
	}

	public Object clone() {
		return this;
	}

}
