/*
 * Keeps one owb1472 wrapper per activity instance id for a single WfRuntime, so repeated lookups
 * of one id return the same object. A lookup checks the map first and otherwise loads the owb407
 * from the runtime's store and wraps it. save writes through to the store and then refreshes the
 * map entry.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb407;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityCache {

	WfRuntime wfRuntime;

	/** key: instanceId, value: wrapper * */
	Map cache = new HashMap();

	public ActivityCache(WfRuntime env) {
		wfRuntime = env;
	}

	public owb372 getStore() {
		return wfRuntime.getStore();
	}

	public owb1472 wrap(owb407 record) {
		if (record == null)
			return null;
		owb1472 activity = (owb1472)cache.get(record.getId());
		if (activity != null) {
			return activity;
		}
		activity = new owb1472(wfRuntime, record);
		cache.put(record.getId(), activity);
		return activity;
	}

	public owb1472 getActivity(String instanceId) {
		owb1472 activity = (owb1472)cache.get(instanceId);
		if (activity != null) {
			return activity;
		}
		// A null from the store passes through wrap and comes back as null.
		owb407 record = getStore().owb529(instanceId);
		return wrap(record);
	}

	public owb1472 getCurrentActivity(String instanceId) {
		return getActivity(instanceId);
	}

	public owb1472 getHistoryActivity(String instanceId) {

		return getActivity(instanceId);
	}

	public List wrapAll(List records) {
		// Returns null, not an empty list, for null or empty input; getJoin treats that as no
		// activities.
		if (records == null || records.isEmpty())
			return null;

		int n = records.size();
		List result = new ArrayList(n);
		for (int i = 0; i < n; ++i) {
			owb407 record = (owb407)records.get(i);
			result.add(wrap(record));
		}
		return result;
	}

	public void save(owb1472 activity) {
		getStore().owb527(activity.owb1478());
		// Replaces any earlier wrapper cached under the same id.
		cache.put(activity.owb1478().getId(), activity);
	}

}
