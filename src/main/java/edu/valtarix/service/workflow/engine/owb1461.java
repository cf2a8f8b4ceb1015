package edu.valtarix.service.workflow.engine;

import java.util.Map;

/**
 * Told when a sub-flow reaches its end, so that the parent flow goes on.
 */
public interface owb1461 {
	/**
	 * @param parentFlowId instance id of the parent flow
	 * @param parentFlowActivityId id of the parent's activity that started the sub-flow
	 * @param endResult what the sub-flow ended with
	 */
	public void owb1462(String parentFlowId, String parentFlowActivityId, Map endResult);
}
