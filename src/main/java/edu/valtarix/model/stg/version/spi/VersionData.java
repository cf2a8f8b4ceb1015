/*
 * Keeps one version of named data in the inherited props map under the keys name, data,
 * description, majorVersion and minorVersion. The same map also answers the IVersion methods, so a
 * VersionData can act directly as its own version. DsVersionStore builds one from a query row map,
 * and FileVersionStore fills one through the setters.
 */
package edu.valtarix.model.stg.version.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.entry.spi.BaseEntry;
import edu.valtarix.model.stg.version.IVersion;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.Version;

import java.util.Map;

public class VersionData extends BaseEntry implements IVersionData,
		IVersion {

	private static final long serialVersionUID = -5706187932478235652L;


	public VersionData() {
		super();
	}

	public VersionData(Object creater) {
		super(creater);
	}

	public VersionData(Map props) {
		super(props);
	}

	/**
	 * @return Returns the data.
	 */
	public Object getData() {
		return props.get("data");
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return (String) props.get("description");
	}

	/**
	 * @return Returns the version.
	 */
	public IVersion getVersion() {
		// A missing majorVersion key means no version was ever set. Returning null then lets
		// FileVersionStore fall back to its default version.
		if (!props.containsKey("majorVersion"))
			return null;
		return new Version(getMajorVersion(), getMinorVersion());
	}

	public int getMajorVersion() {
		// A missing or non-numeric value reads as 0.
		return Coercions.toInt(props.get("majorVersion"), 0);
	}

	public int getMinorVersion() {
		return Coercions.toInt(props.get("minorVersion"), 0);
	}

	public String toVersionString() {
		return Version.format(getMajorVersion(), getMinorVersion());
	}

	/**
	 * @param data
	 *            The data to set.
	 */
	public void setData(Object data) {
		this.props.put("data", data);
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.props.put("description", description);
	}

	/**
	 * @param version
	 *            The version to set.
	 */
	public void setVersion(IVersion version) {
		Debug.check(version);
		// Versions are stored as two Integers rather than as one IVersion object, which matches
		// the columns DsVersionStore queries on.
		props.put("majorVersion", new Integer(version.getMajorVersion()));
		props.put("minorVersion", new Integer(version.getMinorVersion()));
	}

	public String getName() {
		return (String) props.get("name");
	}

	public void setName(String name) {
		Debug.check(name);
		props.put("name", name);
	}
}
