package edu.valtarix.service.workflow.util;

import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.client.IWorkflowManager;

/**
 * The workflow service factory under the name its callers use.
 */
public class owb152 extends WorkflowServiceFactory {

	public static IWorkflowManager owb374(IServiceContext context) {
		return createWorkflowManager(context);
	}

	/**
	 * The file store of the workflow definitions, which the manager loads them from.
	 */
	public static IVersionStore owb169() {
		return createDefaultVersionStore();
	}
}
