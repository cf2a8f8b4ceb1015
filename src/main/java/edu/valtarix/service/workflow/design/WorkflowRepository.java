/*
 * Holds one process-wide IVersionStore, initially the factory default, shared by every caller.
 */
package edu.valtarix.service.workflow.design;

import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.service.workflow.util.WorkflowServiceFactory;

/**
 * Workflow模型资源库的工厂. 
 * 
 */
public class WorkflowRepository {
	static IVersionStore store = WorkflowServiceFactory.createDefaultVersionStore();
	
	/**
	 * Replaces the store that every later getInstance call returns.
	 */
	public static void setStore(IVersionStore s){
		store = s;
	}
	
	public static IVersionStore getInstance(){
		return store;
	}
}
