package edu.valtarix.service.workflow.model;

import edu.valtarix.model.data.IHaveMeta;

/**
 * An activity of the definition as the activity runtime reads it.
 */
public interface ActivityDefinition extends IHaveMeta {
	public boolean isAuto();
}
