/*
 * Contract for running work against a given ActivityEntry.
 */
package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.workflow.stg.ActivityEntry;

public interface ActivityExecutor {
	public void execute(ActivityEntry record);
}
