package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.workflow.stg.ActivityEntry;

/**
 * Picks the activities whose work is due.
 */
public interface ActivitySelector {
	/**
	 * The next due activity, or null when there is none; an activity is given once.
	 */
	public ActivityEntry select();
}
