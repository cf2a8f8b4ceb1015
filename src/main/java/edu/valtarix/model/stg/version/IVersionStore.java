/*
 * Declares transactional storage of versioned data by name: listing pages of entries, fetching one
 * version or the latest, creating, saving and removing.
 */
package edu.valtarix.model.stg.version;

import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.IQuery;
import edu.valtarix.service.txn.ITransactionSupport;

import java.util.Arrays;
import java.util.List;

public interface IVersionStore extends ITransactionSupport
{
	/**
	 * Field names id, name and version, held in a fixed-size list.
	 */
	static List FIELDS = Arrays.asList(new String[] { "id", "name", "version" });

	IPageViewer listData(IQuery query);

	List getVersions(String name);

	/** @return IVersionData */
	IVersionData getData(String name, IVersion version);

	/** @return IVersionData */
	IVersionData getLatestData(String name);

	IVersionData newData(Object owner);

	boolean saveData(IVersionData data);

	boolean removeData(String name, Object owner);

	boolean removeVersion(String name, IVersion version, Object owner);

}
