/*
 * Base contract of every workflow model element: serializable, validatable and named, with a tag
 * name and an id.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.global.IHaveName;
import edu.valtarix.util.validate.IValidatable;

import java.io.Serializable;

public interface WfElement extends Serializable, IValidatable, IHaveName {
	public String getTagName();

	public String getId();
}
