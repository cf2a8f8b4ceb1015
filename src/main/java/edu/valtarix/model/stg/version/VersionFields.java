/*
 * Map keys under which version data stores its name, description, data and version numbers.
 */
package edu.valtarix.model.stg.version;

public interface VersionFields
{
	String DATA = "data";

	String DESCRIPTION = "description";

	String NAME = "name";

	String VERSION = "version";

	String MAJOR_VERSION = "majorVersion";

	String MINOR_VERSION = "minorVersion";
}
