/*
 * Stores versioned named data as rows in a data source: each row carries name, majorVersion and
 * minorVersion columns plus the viewable entry fields. Reads build a Query and run it with findOne
 * for a single row map or matrix, or with findMany for paged listing. Writes go through the
 * inherited data source's updator for removals and through EntryStore for saves.
 */
package edu.valtarix.model.stg.version.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.spi.DsTransactionSupport;
import edu.valtarix.model.stg.entry.spi.EntryStore;
import edu.valtarix.model.stg.version.IVersion;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionDataStore;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.Condition;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;

import java.util.List;
import java.util.Map;

public class DsVersionStore extends DsTransactionSupport implements IVersionStore,
		IVersionDataStore {
	boolean enabled = true;

	public DsVersionStore(IDataSource ds) {
		super(ds);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	protected Object createThis(IDataSource ds) {
		return new DsVersionStore(ds);
	}

	/**
	 * A null version means the latest one. Otherwise the row must match name, major and minor
	 * exactly, and null is returned when no row matches.
	 */
	public IVersionData getData(String name, IVersion version) {
		Debug.check(name);
		if (version == null)
			return getLatestData(name);
		List fields = EntryStore.getViewableFields(ds);
		// The rowMap result type gives one row as a column-to-value map, which VersionData then
		// wraps as its properties.
		Map info = Query.begin().fields(fields).condition()
				.eq("name", name).eq("majorVersion",
						new Integer(version.getMajorVersion())).eq(
						"minorVersion", new Integer(version.getMinorVersion()))
				.end().resultType("rowMap").findOne(ds).mapValue();
		if (info == null)
			return null;
		return new VersionData(info);
	}

	public IVersionData getLatestData(String name) {
		List fields = EntryStore.getViewableFields(ds);
		// highest version first, so the first row is the latest one
		Map info = Query.begin().fields(fields).condition().eq(
				"name", name).orderby().field("majorVersion", false)
				.field("minorVersion", false).end().resultType("rowMap")
				.findOne(ds).mapValue();
		if (info == null)
			return null;
		return new VersionData(info);
	}

	public List getVersions(String name) {
		// The matrix result holds one list per row in field order, [major, minor]. The loop turns
		// each row into a Version in place, so a row [2, 5] becomes Version(2, 5), and a missing
		// or non-numeric cell becomes 0.
		List versions = Query.begin().field("majorVersion").field(
				"minorVersion").condition().eq("name", name).orderby().field(
				"majorVersion", false).field("minorVersion", false).end()
				.resultType("matrix").findOne(ds).listValue();
		if (versions == null)
			return null;
		int n = versions.size();
		for (int i = 0; i < n; i++) {
			List row = (List) versions.get(i);
			IVersion version = new Version(Coercions.toInt(row.get(0), 0),
					Coercions.toInt(row.get(1), 0));
			versions.set(i, version);
		}
		return versions;
	}

	public IPageViewer listData(IQuery query) {
		if (query == null)
			return null;
		// The cast requires that callers pass a Query instance; any other IQuery implementation
		// fails here.
		return ((Query) query).findMany(ds);
	}

	public IVersionData newData(Object creater) {
		return new VersionData(creater);
	}

	public boolean removeData(String name, Object updater) {
		// remove reports how many rows it deleted, so true means at least one version of the name
		// existed.
		if (ds.getUpdator(updater).remove(Condition.eq("name", name)) != 0)
			return true;
		return false;
	}

	public boolean removeVersion(String name, IVersion version, Object updater) {
		// All three conditions must match, so only the one row for that exact version is deleted.
		Query query = Condition.begin().eq("name", name).eq("majorVersion",
				new Integer(version.getMajorVersion())).eq("minorVersion",
				new Integer(version.getMinorVersion())).end();
		if (ds.getUpdator(updater).remove(query) != 0)
			return true;
		return false;
	}

	public boolean saveData(IVersionData data) {
		return EntryStore.save(ds, data);
	}

}
