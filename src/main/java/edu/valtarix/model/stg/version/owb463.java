/*
 * Exposes a two-part version as separate numbers and as text.
 */
package edu.valtarix.model.stg.version;

/**
 * A version "major.minor".
 */
public interface owb463
{
	public int getMajorVersion();

	public int getMinorVersion();

	public String toVersionString();
}
