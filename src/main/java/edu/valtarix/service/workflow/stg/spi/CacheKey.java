/*
 * Pairs a workflow name with a version as a cache key: the constructor checks both with
 * Debug.check, equals needs the exact CacheKey class plus an equal name and version, and hashCode
 * XORs the two hashes.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.model.stg.version.owb463;

class CacheKey {
	String wfName;
	owb463 version;
	public CacheKey(String wfName,owb463 version) {
		Debug.check(wfName);
		Debug.check(version);
		this.wfName = wfName;
		this.version = version;
	}
	public boolean equals(Object object) {
		if(object.getClass() != CacheKey.class)return false;
		CacheKey id = (CacheKey)object;
		if(wfName.equals(id.wfName)
			&& version.equals(id.version)) return true;
		return false;
	}
	public int hashCode() {
		return wfName.hashCode() ^ version.hashCode();
	}
}
