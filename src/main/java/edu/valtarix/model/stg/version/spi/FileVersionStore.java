/*
 * Keeps each version of a named value in its own file at baseDir/name/versionString. getVersions,
 * findLatestVersion and listData list directories and parse file names back into versions. Saving
 * writes the value through ModelFiles, and loading reads it back into a VersionData whose id is
 * the same name/version relative path. The transaction methods are no-ops, so writes take effect
 * at once.
 */
package edu.valtarix.model.stg.version.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.model.stg.util.ModelFiles;
import edu.valtarix.model.stg.version.IVersion;
import edu.valtarix.model.stg.version.IVersionData;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.model.stg.view.spi.ListPageViewer;
import edu.valtarix.search.IQuery;
import edu.valtarix.service.txn.ITransactionMode;
import edu.valtarix.set.list.GetterList;
import edu.valtarix.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileVersionStore implements IVersionStore {
	File baseDir;
	IVersion defaultVersion = Version.INITIAL;

	/**
	 * @param baseDir
	 * 				  ended with "/" 
	 */
	public FileVersionStore(String baseDir) {
		Debug.check(baseDir);
		// java.io.File drops the trailing separator, so "data/" is stored as "data", and basePath
		// re-adds exactly one slash, giving "data/name".
		Debug.check(baseDir.endsWith("/"));  
		this.baseDir = new File(baseDir);
	}

	public IVersionData getData(String name, IVersion version) {
		return loadVersion(name, version);
	}

	public IVersionData getLatestData(String name) {
		IVersion version = findLatestVersion(name);
		if (version == null)
			return null;
		return loadVersion(name, version);
	}

	String basePath(String name) {
		// Backslashes become forward slashes so that paths built on Windows use the same separator
		// as the appended parts.
		return new StringBuffer(baseDir.toString().replace('\\', '/')).append(
				"/").append(name).toString();
	}

	public List getVersions(String name) {
		String path = basePath(name);
		// list returns null when the path is not a readable directory. Entries whose names do not
		// parse as versions are skipped.
		String[] names = new File(path).list();
		if (names == null || names.length <= 0) {
			return null;
		}
		List versions = new ArrayList(names.length);
		int n = names.length;
		for (int i = 0; i < n; i++) {
			IVersion version = Version.parse(names[i]);
			if (version != null)
				versions.add(version);
		}
		if (versions.isEmpty())
			return null;
		// Sorting newest first puts the latest version at index 0.
		Version.sortDescending(versions);
		return versions;
	}

	IVersion findLatestVersion(String name) {
		String path = basePath(name);
		IVersion latest = null;
		// Only regular files are counted here, unlike getVersions, which takes every entry name.
		// latest stays null when no file qualifies.
		File[] files = new File(path).listFiles();
		if (files == null)
			return null;
		int n = files.length;
		for (int i = 0; i < n; i++) {
			File file = files[i];
			if (file.isFile()) {
				IVersion version = Version.parse(file.getName());
				if (Version.compare(latest, version) < 0)
					latest = version;
			}
		}
		return latest;
	}

	/**
	 * The query is ignored. There is one row per subdirectory of baseDir that has a version file,
	 * with fields in FIELDS order: id, name, latest version.
	 */
	public IPageViewer listData(IQuery query) {
		List entries;
		File[] files = baseDir.listFiles();
		if (files != null) {
			int n = files.length;
			entries = new ArrayList(n);
			for (int i = 0; i < n; i++) {
				if (files[i].isDirectory()) {
					String name = files[i].getName();
					IVersion version = findLatestVersion(files[i].getName());
					if (version != null) {
						List row = new ArrayList(3);
						// The id column is the entry's path relative to baseDir, "name/" followed
						// by the version string.
						row.add(entryName(name, version));
						row.add(name);
						row.add(version);
						entries.add(new GetterList(FIELDS, row));
					}
				}
			}
		} else {
			// An unreadable baseDir yields an empty viewer rather than null.
			entries = Collections.EMPTY_LIST;
		}
		return new ListPageViewer(entries);
	}

	public IVersionData newData(Object creater) {
		return new VersionData(creater);
	}

	public boolean removeData(String name, Object updater) {
		File file = new File(basePath(name));
		// The whole directory for the name is removed, so every version goes. The method returns
		// true without checking the outcome.
		FileUtils.remove(file);
		return true;
	}

	public boolean removeVersion(String name, IVersion version, Object updator) {
		String path = versionPath(name, version);
		FileUtils.remove(new File(path));
		return true;
	}

	String versionPath(IVersionData data) {
		return basePath(entryName(data));
	}

	String versionPath(String name, IVersion version) {
		return basePath(entryName(name, version));
	}

	String entryName(IVersionData data) {
		return entryName(data.getName(), data.getVersion());
	}

	String entryName(String name, IVersion version) {
		// A null version falls back to defaultVersion, Version.INITIAL, so unversioned data is
		// still saved and found at a fixed file name.
		if (version == null) {
			version = defaultVersion;
		}
		return new StringBuffer(String.valueOf(name)).append("/").append(
				version.toVersionString()).toString();
	}

	public boolean saveData(IVersionData data) {
		String path = versionPath(data);
		// The id is set before writing, so after saving it equals the file's path relative to
		// baseDir.
		data.setId(entryName(data));
		ModelFiles.saveTo(new File(path), data.getData());
		return true;
	}

	/**
	 * Transactions are not supported: begin and cooperate return this store, and endTransaction
	 * ignores commit.
	 */
	public Object beginTransaction() {
		return this;
	}

	public Object cooperate(ITransactionMode mode) {
		return this;
	}

	public void endTransaction(boolean commit) {
	}

	public ITransactionMode getTransactionMode() {
		return null;
	}

	public boolean supportTransaction() {
		return false;
	}

	IVersionData loadVersion(String name, IVersion version) {
		if (version == null) {
			version = defaultVersion;
		}
		String path = versionPath(name, version);
		Object value = ModelFiles.load(new File(path));
		VersionData data = new VersionData();
		data.setName(name);
		data.setVersion(version);
		data.setData(value);
		// This builds the same "name/version" id as entryName, so ids match those assigned by
		// saveData.
		data.setId(new StringBuffer(String.valueOf(name)).append("/").append(
				version.toVersionString()).toString());
		return data;
	}
}
