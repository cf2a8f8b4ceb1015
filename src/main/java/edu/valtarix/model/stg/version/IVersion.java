/*
 * Reads a version as major and minor numbers and as text.
 */
package edu.valtarix.model.stg.version;

public interface IVersion extends owb463
{
	public int getMajorVersion();

	public int getMinorVersion();

	public String toVersionString();
}
