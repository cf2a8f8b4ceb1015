package edu.valtarix.service.workflow.engine;

import java.util.Map;

/**
 * Notified of actions on an activity id and of activity objects.
 */
public interface ActivityListener {
	/**
	 * @param aim
	 * @param activityId
	 * @param attr
	 */
	public void onAction(String aim, String activityId, Map attr);

	public void onActivity(IWfActivityRuntime act);
}
