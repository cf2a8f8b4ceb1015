/*
 * Collects one IVersionStore.FIELDS row (id, name, version) for each file below baseDir whose name
 * parses as a version, adding the rows to info as FileHandler passes each file to doProcess.
 * Directories and files with non-version names add nothing.
 */
package edu.valtarix.model.stg.version.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.model.stg.version.IVersion;
import edu.valtarix.model.stg.version.IVersionStore;
import edu.valtarix.model.stg.version.Version;
import edu.valtarix.set.list.GetterList;
import edu.valtarix.tools.file.FileHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers one FIELDS row per version file found under baseDir.
 */
class VersionFileCollector extends FileHandler {
	List info = new ArrayList();
	File baseDir;

	public VersionFileCollector(File baseDir) {
		this.baseDir = baseDir;
	}

	protected void doProcess(File file) {
		if (file.isFile()) {
			Debug.trace(file);
			IVersion version = Version.parse(file.getName());
			if (version == null)
				return;
			// The +1 skips the separator after baseDir. For baseDir "data" and the file
			// data/reports/v, name is "reports" and id is "reports/v".
			String name = file.getParent().substring(
					baseDir.toString().length() + 1).replace('\\', '/');
			String id = file.toString().substring(
					baseDir.toString().length() + 1).replace('\\', '/');
			List row = new ArrayList(3);
			row.add(id);
			row.add(name);
			row.add(version);
			info.add(new GetterList(IVersionStore.FIELDS, row));
		}
	}
}
