/*
 * Holds a version as non-negative major and minor numbers, written as major.minor. Versions order
 * by major and then minor; compare, compareTo, equals, the shared comparator and sortDescending
 * all use this order, and parse turns text back into a Version.
 */
package edu.valtarix.model.stg.version;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Version implements IVersion, Comparable, Serializable
{
	public static final Version INITIAL = new Version(1, 0);

	public static final Comparator COMPARATOR = new VersionComparator();

	public static final char SEPARATOR = '.';

	public Version(int majorVersion, int minorVersion)
	{
		setMajorVersion(majorVersion);
		setMinorVersion(minorVersion);
	}

	public Version(IVersion version)
	{
		this.majorVersion = version.getMajorVersion();
		this.minorVersion = version.getMinorVersion();
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public void setMajorVersion(int majorVersion)
	{
		// The int constructor runs through both setters, so Version(-1, 0) throws.
		if (majorVersion < 0)
			throw Exceptions.code("version.CAN_err_invalid_major_version").param(majorVersion);
		this.majorVersion = majorVersion;
	}

	public void setMinorVersion(int minorVersion)
	{
		if (minorVersion < 0)
			throw Exceptions.code("version.CAN_err_invalid_minor_version").param(minorVersion);
		this.minorVersion = minorVersion;
	}

	/**
	 * From 1.4 this gives 1.5, while nextMajor gives 2.0 and resets the minor number.
	 */
	public Version nextMinor()
	{
		return new Version(majorVersion, minorVersion + 1);
	}

	public Version nextMajor()
	{
		return new Version(majorVersion + 1, 0);
	}

	public String toString()
	{
		return toVersionString();
	}

	public String toVersionString()
	{
		return new StringBuffer(String.valueOf(majorVersion)).append(SEPARATOR)
				.append(minorVersion).toString();
	}

	public static String format(int major, int minor)
	{
		return new StringBuffer(String.valueOf(major)).append(SEPARATOR).append(minor)
				.toString();
	}

	public static boolean isValid(String s)
	{
		if (parse(s) != null)
			return true;
		else
			return false;
	}

	/**
	 * Text without a separator is a major number alone, so "2" gives 2.0, and "1.5" splits at the
	 * first dot into 1.5; null input or any part whose Coercions.toInt result is negative, the -1
	 * fallback included, gives null.
	 */
	public static Version parse(String s)
	{
		if (s == null)
			return null;
		int pos = s.indexOf(SEPARATOR);
		if (pos < 0)
		{
			int major = Coercions.toInt(s, -1);
			if (major < 0)
				return null;
			else
				return new Version(major, 0);
		}
		int major = Coercions.toInt(s.substring(0, pos), -1);
		if (major < 0)
			return null;
		int minor = Coercions.toInt(s.substring(pos + 1), -1);
		if (minor < 0)
			return null;
		return new Version(major, minor);
	}

	/**
	 * Casts its argument, so anything that is not an IVersion throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		return compare(this, (IVersion) o);
	}

	public int hashCode()
	{
		// Addition binds before xor, so 1.0 hashes to (1+17)^0 = 18, and equal versions get equal
		// hashes.
		return majorVersion + 17 ^ minorVersion;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Version))
			return false;
		else if (compareTo(o) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Null sorts below any version, and two nulls or the same instance are equal; otherwise major
	 * decides and minor breaks ties, so 1.9 < 2.0.
	 */
	public static int compare(IVersion first, IVersion second)
	{
		if (first == second)
			return 0;
		else if (first == null)
			return -1;
		else if (second == null)
			return 1;
		else
		{
			int firstMajor = first.getMajorVersion(), secondMajor = second
					.getMajorVersion();
			if (firstMajor < secondMajor)
				return -1;
			else if (firstMajor > secondMajor)
				return 1;
			else
			{
				int firstMinor = first.getMinorVersion(), secondMinor = second
						.getMinorVersion();
				if (firstMinor < secondMinor)
					return -1;
				else if (firstMinor > secondMinor)
					return 1;
				else
					return 0;
			}
		}
	}

	/** @param list Collection[IVersion] */
	public static void sortDescending(List list)
	{
		// Sorts ascending and then reverses, so [1.0, 2.1, 1.5] becomes [2.1, 1.5, 1.0], with null
		// entries ending last.
		if (list == null)
			return;
		Collections.sort(list, COMPARATOR);
		Collections.reverse(list);
	}

	int majorVersion;

	int minorVersion;

	private static final long serialVersionUID = -4005514177518082640L;

	static class VersionComparator implements Comparator
	{
		public int compare(Object a, Object b)
		{
			if (a == b)
				return 0;
			return Version.compare((IVersion) a, (IVersion) b);
		}
	}
}
