/*
 * Exposes an instance id, definition id, state name and integer status.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.model.stg.entry.owb495;

public interface WfInstanceRecord extends owb495 {
	String getWfInstanceId();
	
	String getDefinitionId();
	
	String getStateName();
	
	int getStatus();
}
