/*
 * Lists history entries and removes them singly, in batches or all, naming who acts.
 */
package edu.valtarix.service.workflow.client;

import java.util.Collection;
import java.util.List;

public interface IWorkflowHistory {

	List list();

	void remove(String instanceId, Object updater);

	void removeMany(Collection actids, Object user);

	void clear(Object user);

}
