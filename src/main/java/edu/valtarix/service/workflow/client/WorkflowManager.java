package edu.valtarix.service.workflow.client;

import edu.valtarix.global.Debug;
import edu.valtarix.service.BeanLoader;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;

public class WorkflowManager {

	/**
	 * Made by getInstance when first asked for, once the caller has loaded the settings; if that
	 * fails, getInstance falls back to a bean lookup.
	 */
	static IWorkflowManager instance;

	/**
	 * Replaces any existing instance for all later callers.
	 */
	public static void registerInstance(IWorkflowManager workflowManager) {
		Debug.check(workflowManager);
		instance = workflowManager;
	}

	public static IWorkflowManager getInstance() {
		if (instance == null) {
			try {
				instance = WorkflowServiceFactory.createWorkflowManager(SystemServiceContext.getInstance());
			} catch (RuntimeException e) {
				Debug.trace(e);
			}
		}
		if (instance == null) {
			// The bean is looked up under the WorkflowManager class itself and must implement
			// IWorkflowManager, or the cast fails.
			instance = (IWorkflowManager) BeanLoader.getBean(WorkflowManager.class);
		}
		return instance;
	}

}
