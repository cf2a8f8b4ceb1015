/*
 * Workflow element that also carries a name, metadata and a free-text description.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.global.IHaveName;
import edu.valtarix.model.data.IHaveMeta;

public interface DescribedElement extends WfElement, IHaveName, IHaveMeta {
	public String getDescription();
}
