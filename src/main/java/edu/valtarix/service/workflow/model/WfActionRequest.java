/*
 * Serializable request naming a workflow and one of its actions, with an untyped argument map.
 */
package edu.valtarix.service.workflow.model;

import java.io.Serializable;
import java.util.Map;

public interface WfActionRequest extends Serializable {
	public String getWfName();

	public String getActionId();

	public Map getArgs();
}
