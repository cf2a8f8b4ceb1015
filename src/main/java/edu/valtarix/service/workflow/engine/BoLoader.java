/*
 * Contract for loading an object by type and id.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.IServiceContext;

public interface BoLoader {
	public Object loadBo(String type, String id, IServiceContext context);
}
