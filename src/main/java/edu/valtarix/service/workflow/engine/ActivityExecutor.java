package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.workflow.stg.owb407;

/**
 * Runs the work for one activity record.
 */
public interface ActivityExecutor {
	public void execute(owb407 record);
}
