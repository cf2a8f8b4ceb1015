/*
 * Describes a named, versioned entry that carries a description and an arbitrary data object, with
 * setters for each.
 */
package edu.valtarix.model.stg.version;

import edu.valtarix.global.IHaveName;
import edu.valtarix.model.stg.entry.IEntry;

public interface IVersionData extends IEntry, IHaveName
{
	IVersion getVersion();

	void setVersion(IVersion version);

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	Object getData();

	void setData(Object data);
}
