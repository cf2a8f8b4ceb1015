package edu.valtarix.model.stg.version;

public interface IVersion
{
	public int getMajorVersion();

	public int getMinorVersion();

	public String format();
}
