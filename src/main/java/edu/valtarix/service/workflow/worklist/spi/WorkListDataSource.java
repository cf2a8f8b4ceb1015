/*
 * Stores each user's work items as rows in a data source, keyed by the columns USER_ID and ID. The
 * source is either passed in or loaded by name the first time `getDataSource` runs, and every
 * method goes through that accessor. As a result, a missing source fails on first use, not at
 * construction. Writes go through the source's updator: adds put USER_ID into the row itself,
 * while removals and updates filter on USER_ID and ID. The two read paths build queries from the
 * source's field metadata, and reading one item also marks it as viewed.
 */
package edu.valtarix.service.workflow.worklist.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.Variant;
import edu.valtarix.model.stg.ds.DataSourceLoader;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.Condition;
import edu.valtarix.search.IConditionQuery;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.stg.StorageConstants;
import edu.valtarix.service.workflow.worklist.IWorkList;
import edu.valtarix.service.workflow.worklist.WorkListConstants;

import java.util.HashMap;
import java.util.Map;

public class WorkListDataSource implements IWorkList, WorkListConstants {
	/**
	 * Set by the first constructor or cached by the first lazy load; once non-null it is reused
	 * for the object's lifetime.
	 */
	IDataSource dataSource;
	String dataSourceName;
	
	public WorkListDataSource(IDataSource ds){		
		Debug.check(ds);
		this.dataSource = ds;
	}
	public WorkListDataSource(String dataSourceName){
		Debug.check(dataSourceName);
		this.dataSourceName = dataSourceName;
	}
	public WorkListDataSource(){
		this.dataSourceName = StorageConstants.owb355;
	}
	/**
	 * Returns the cached source, or else loads it by name with the system service context; if the
	 * loader returns null, a coded error that names the source is thrown instead of returning
	 * null.
	 */
	protected IDataSource getDataSource() {
		if(dataSource != null) return dataSource;
		dataSource = DataSourceLoader.loadDataSource(dataSourceName,SystemServiceContext.getInstance());		
		if(dataSource == null){
			throw Exceptions.code("workflow.CAN_err_no_work_list_datasource")
			.param(dataSourceName);
		}
		return dataSource;
	}
	/**
	 * USER_ID is written into the caller's own map, so that map is changed. The key returned by
	 * `add` is turned into a string.
	 */
	public String addUserWork(String userId, Map work, Object creater) {
		work.put("USER_ID", userId);
		Object pk = getDataSource().getUpdator(creater).add(work);
		return pk.toString();
	}

	public void clearUserWorkList(String userId,Object updater) {
		getDataSource().getUpdator(updater).remove(Condition.eq("USER_ID", userId));
	}

	/**
	 * The user id is passed both as the updator argument and as part of the condition, so only
	 * that user's row with this ID is removed.
	 */
	public void removeWork(String userId,Object workId) {
		getDataSource().getUpdator(userId).remove(Condition.begin().eq("USER_ID", userId).eq("ID", workId).end());
	}

	public Map selectUserWork(String userId, String workId) {
		IDataSource ds = getDataSource();
		DataSourceMeta meta = DataSourceMeta.make(ds);
		Map work = Query.begin()
				.fields(meta.getViewableFieldNames())
				.condition()
					.eq("USER_ID", userId)
					.eq("ID", workId)
				.end()
				.resultType("rowMap")
				.findOne(ds)
				.mapValue();
		// When no row matches, `work` is null and no update is attempted.
		if(work != null){
			boolean viewed = Variant.valueOf(work.get("WORK_VIEWED")).booleanValue(true);
			if(!viewed){
				// first view: mark the work as viewed
				Map info = new HashMap();
				info.put("WORK_VIEWED", "y");
				// The returned map was read before this update, so on the first view the caller
				// still sees the unviewed flag. The update condition uses ID alone.
				getDataSource().getUpdator(userId).update(info, Condition.eq("ID", workId));
			}
		}
		return work;
	}

	public void updateWork(String userId, Map info,Object workId) {
		getDataSource().getUpdator(userId).update(info, Condition.begin().eq("USER_ID", userId).eq("ID", workId).end());
	}

	/**
	 * Only condition queries are accepted. Their conditions are appended after the USER_ID filter,
	 * and the listable fields come back as a page viewer.
	 */
	public IPageViewer viewUserWork(String userId,IQuery query) {
		if(! (query instanceof IConditionQuery))
			throw Exceptions.code("workflow.CAN_err_work_list_unknown_query_type");		
		IDataSource ds = getDataSource();
		DataSourceMeta meta = DataSourceMeta.make(ds);	
		return Query.begin()
			.fields(meta.getListableFieldNames())
			.condition()
				.eq("USER_ID", userId)
			.append((IConditionQuery)query)
			.end()
			.resultType("getterList")
			.findMany(ds);			
	}

	
}
