/*
 * Gives access to the stored history of one workflow instance: listing turns the store's entries
 * for the instance id into activity objects, while clear, remove and removeMany pass ids and an
 * updater straight to the store.
 */
package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.service.workflow.client.IWorkflowHistory;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb462;

import java.util.Collection;
import java.util.List;

public class WorkflowHistoryImpl implements IWorkflowHistory {
	owb372 store;
	owb462 wfInstance;
	owb1439 engine;
	public WorkflowHistoryImpl(owb372 store, owb462 wfInstance, owb1439 engine){
		Debug.check(store);
		Debug.check(wfInstance);
		this.store = store;
		this.wfInstance = wfInstance;
		this.engine = engine;
	}

	public String getWfInstanceId() {
		return wfInstance.getId();
	}

	public void clear(Object updater){
		store.owb523(getWfInstanceId(), updater);
	}
	
	public List list() {
		// Follows createActivities, so an instance with no stored history gives null rather than
		// an empty list.
		return WorkflowActivities.createActivities(store.owb540(
				getWfInstanceId()), wfInstance, engine);
	}
    public void remove(String instanceId, Object updater){
    	store.owb541(instanceId, updater);
    }

	public void removeMany(Collection ids, Object updater) {
		store.owb542(ids, updater);
	}
}
