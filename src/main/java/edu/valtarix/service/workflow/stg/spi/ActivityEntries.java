/*
 * Static helpers that connect activity instances to a data source. Rows are found with a Query
 * limited to the source's viewable fields, and its InstanceBeanBuilder sends every row map back
 * through createEntry. createEntry wraps a row map as an ActivityInstance and installs four link
 * references. When read, these references call back into the mapping lookups or into findEntries
 * with the prev/next subqueries on the WF_ACTIVITY_PREV link table.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.db.SQL;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.IReference;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.model.stg.ds.IDataCollection;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.stg.owb407;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityEntries implements WorkflowActivityKeys {

	// activity link mappings
	public static IDataCollection getPrevActivityMapping(IDataSource ds, String actId) {
		// The mapping argument is ACT_ID ("act_id") set to the given activity, so the named
		// mapping is asked for the rows that list that activity's predecessors.
		Map args = new HashMap(1);
		args.put(ACT_ID, actId);
		IServiceContext context = ds.getContext();
		// A data source without its own context falls back to the system-wide service context.
		if (context == null)
			context = SystemServiceContext.getInstance();

		IDataCollection mapping = ds.getMapping("mapWfActivityPrev", args, context);
		// A missing mapping throws a coded exception rather than returning null, so callers such
		// as PrevActivityIdsReference.getValue never receive a null mapping.
		if (mapping == null)
			throw Exceptions.code("wf.CAN_err_missing_prev_activity_mapping").param(ds);

		return mapping;
	}

	public static IDataCollection getNextActivityMapping(IDataSource ds, String prevActId) {
		Map args = new HashMap(1);
		// Mirrors getPrevActivityMapping but keys the lookup on PREV_ACT_ID, matching rows whose
		// predecessor is the given activity.
		args.put(PREV_ACT_ID, prevActId);
		IServiceContext context = ds.getContext();
		if (context == null)
			context = SystemServiceContext.getInstance();

		IDataCollection mapping = ds.getMapping("mapWfActivityNext", args, context);
		if (mapping == null)
			throw Exceptions.code("wf.CAN_err_missing_next_activity_mapping").param(ds);

		return mapping;
	}

	// activity entries operations

	public static owb407 createEntry(IDataSource ds, Map args) {
		// A null row gives a null entry, which is why a null element in createEntries yields a
		// null at the same position.
		if (args == null)
			return null;

		// The caller's map is modified in place and gains the four reference entries. A row
		// without "id" gives a null actId, but the references are still installed and only query
		// when read.
		String id = Coercions.toString(args.get("id"), null);
		IReference prevActivityIdsRef = new PrevActivityIdsReference(ds, id);
		args.put(PREV_ACTIVITY_IDS, prevActivityIdsRef);

		IReference prevActivitiesRef = new PrevActivitiesReference(ds, id);
		args.put(PREV_ACTIVITIES, prevActivitiesRef);

		IReference nextActivitiesRef = new NextActivitiesReference(ds, id);
		args.put(NEXT_ACTIVITIES, nextActivitiesRef);

		IReference nextActivityIdsRef = new NextActivityIdsReference(ds, id);
		args.put(NEXT_ACTIVITY_IDS, nextActivityIdsRef);

		return new ActivityInstance(args);
	}

	public static List createEntries(IDataSource ds, List infos) {
		// A null list returns null, not an empty list. Each element must be a Map or the cast
		// throws.
		if (infos == null)
			return null;

		int n = infos.size();
		List entries = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			Map info = (Map) infos.get(i);
			owb407 entry = createEntry(ds, info);
			entries.add(entry);
		}
		return entries;
	}

	public static owb407 findEntry(IDataSource ds, IQuery query) {
		DataSourceMeta meta = DataSourceMeta.make(ds);
		// The caller's query is cast to Query, so any other IQuery implementation throws
		// ClassCastException. Its condition is nested inside a query that selects only the
		// viewable field names.
		Query q = Query.begin().fields(meta.getViewableFieldNames()).condition().append((Query) query).end().resultType(new InstanceBeanBuilder(ds));

		return (owb407) q.findOne(ds).objectValue();
	}

	public static List findEntries(IDataSource ds, IQuery query) {
		DataSourceMeta meta = DataSourceMeta.make(ds);
		Query q = Query.begin().fields(meta.getViewableFieldNames()).condition().append((Query) query).end().resultType(new InstanceBeanBuilder(ds));

		return q.findMany(ds).getAll();
	}

	public static Query prevActivitiesQuery(String id) {
		// For id "A7" this selects prev_act_id from WF_ACTIVITY_PREV where act_id is "A7", then
		// keeps the entries whose id is in that set.
		SQL sql = SQL.begin().select().field(PREV_ACT_ID).from().table(WF_ACTIVITY_PREV).where().eq(ACT_ID, id).end();
		return Query.begin().condition().in("id", sql).end();
	}

	public static Query nextActivitiesQuery(String id) {
		// The reverse direction: it selects act_id where prev_act_id matches, which gives the
		// entries that list this activity as a predecessor.
		SQL sql = SQL.begin().select().field(ACT_ID).from().table(WF_ACTIVITY_PREV).where().eq(PREV_ACT_ID, id).end();
		return Query.begin().condition().in("id", sql).end();
	}

}
