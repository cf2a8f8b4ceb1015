/*
 * Stores workflow activity entries and workflow instances in configured data sources: entries in
 * one source, instances in another, and variables in a third that is filtered by instance id. Each
 * entry row carries a "Y"/"N" history flag. Active lookups and lists filter on "N" and history
 * ones on "Y", while markEntryHistory and withdraw move an entry between the two. acquireLock,
 * releaseLock and refreshEntry each save the entry first and then read or write its lock columns
 * by id. The data sources have to be set before any lookup or save, since the methods use them
 * directly.
 */
package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.Variant;
import edu.valtarix.java.lock.ILockInfo;
import edu.valtarix.java.lock.LockInfo;
import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.java.var.spi.DsVarValueSet;
import edu.valtarix.model.data.table.IRowSet;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.model.stg.ds.IDataCollection;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataStore;
import edu.valtarix.model.stg.ds.filter.FixedValueDsFilter;
import edu.valtarix.model.stg.ds.spi.FilterDataSource;
import edu.valtarix.model.stg.entry.DataEntry;
import edu.valtarix.model.stg.entry.spi.EntryStore;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.Condition;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.stg.WorkflowEntry;
import edu.valtarix.service.workflow.stg.WorkflowInstance;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DsWorkflowRepository implements WorkflowStore {

	IDataSource entryDataSource;
	IDataSource varDataSource;
	IDataSource instanceDataSource;
	IDataStore entryStore;
	IDataStore instanceStore;

	/**
	 * The three data source setters pass their argument through Debug.check, whereas setEntryStore
	 * and setInstanceStore store theirs with no check. Within this class, the two stores are read
	 * only by their getters.
	 */
	public void setEntryDataSource(IDataSource entryDs) {
		Debug.check(entryDs);
		this.entryDataSource = entryDs;
	}

	public void setVarDataSource(IDataSource varDs) {
		Debug.check(varDs);
		this.varDataSource = varDs;
	}

	public void setInstanceDataSource(IDataSource instanceDs) {
		Debug.check(instanceDs);
		this.instanceDataSource = instanceDs;
	}

	public void setEntryStore(IDataStore entryStore) {
		this.entryStore = entryStore;
	}

	public void setInstanceStore(IDataStore instanceStore) {
		this.instanceStore = instanceStore;
	}

	public IDataStore getEntryStore() {
		return entryStore;
	}

	public IDataStore getInstanceStore() {
		return instanceStore;
	}

	/**
	 * Rows become beans through an InstanceBeanBuilder bound to the entry source, whereas
	 * getInstance uses the shared DefinitionBeanBuilder.INSTANCE.
	 */
	public WorkflowEntry getEntry(String entryId) {
		return (WorkflowEntry) EntryStore.getEntry(this.entryDataSource, entryId,
				new InstanceBeanBuilder(this.entryDataSource));
	}

	/**
	 * Loads by id and then filters on isHistory, so a missing row and a row in the wrong state
	 * both give null.
	 */
	public WorkflowEntry getActiveEntry(String entryId) {
		WorkflowEntry entry = this.getEntry(entryId);
		if (entry != null && !entry.isHistory())
			return entry;
		return null;
	}

	public WorkflowEntry getHistoryEntry(String entryId) {
		WorkflowEntry entry = this.getEntry(entryId);
		if (entry != null && entry.isHistory())
			return entry;
		return null;
	}

	public WorkflowInstance getInstance(String wfInstanceId) {
		return (WorkflowInstance) EntryStore.getEntry(this.instanceDataSource, wfInstanceId,
				DefinitionBeanBuilder.INSTANCE);
	}

	/**
	 * Wraps the variable source in a filter that fixes wfInstanceId, so the returned value set
	 * sees only that instance's variables.
	 */
	public IVarValueSet getVarValueSet(String wfInstanceId) {
		IDataSource ds = new FilterDataSource(this.varDataSource, new FixedValueDsFilter("wfInstanceId", wfInstanceId));
		return new DsVarValueSet(ds);
	}

	/**
	 * Only a row whose history is still "N" matches, so the first call turns it to "Y" and returns
	 * true. A second call, or an unknown id, updates no rows and returns false.
	 */
	public boolean markEntryHistory(String entryId, Object updater) {
		final String pkField = this.getPkField(this.entryDataSource);
		Query query = Condition.begin().eq(pkField, entryId).eq("history", "N").end();
		Map info = new HashMap(1);
		info.put("history", "Y");
		int n = this.entryDataSource.getUpdator(updater).update(info, query);
		if (n > 0)
			return true;
		return false;
	}

	public WorkflowEntry newEntry(Object creater) {
		return new ActivityInstance(creater);
	}

	public WorkflowInstance newInstance(Object creater) {
		return new ActivityDefinition(creater);
	}

	public boolean saveEntry(WorkflowEntry entry) {
		DataEntry dataEntry = (DataEntry) entry;
		IDataSource tx = (IDataSource) this.entryDataSource.beginTransaction();
		// result stays false until the end of the try block. The finally block therefore ends the
		// transaction with false on the early return after a failed save or on any exception. It
		// passes true only once both the row and any previous-activity mapping are written.
		boolean result = false;
		try {
			// contain prev activity ids ?
			boolean hasPrevIds = false;
			Map modifications = dataEntry.getModifications();
			if (modifications != null) {
				hasPrevIds = modifications.containsKey("prevActivityIds");
			}
			List prevActivities = hasPrevIds ? entry.getPrevActivityIds() : null;
			boolean saved = EntryStore.save(tx, dataEntry);
			if (!saved)
				return false;
			if (hasPrevIds) {
				Map args = new HashMap(1);
				args.put("act_id", dataEntry.getId());
				IDataCollection mapping = tx.getMapping("mapWfActivityPrev", args,
						SystemServiceContext.getInstance());
				if (mapping == null) {
					// A source without the mapWfActivityPrev mapping cannot store previous ids.
					// The save throws, and the transaction ends with false.
					throw Exceptions.code("wf.CAN_err_missing_prev_activity_mapping").param(this.entryDataSource);
				}
				// Replaces the whole mapping for this activity with the list read earlier, then
				// marks the entry unmodified so a later save finds no pending changes. The
				// Debug.check asserts that the entry now reports no modifications.
				mapping.reset(prevActivities, dataEntry.getUpdater());
				dataEntry.markUnmodified();
				Debug.check(!dataEntry.isModified());
			}
			result = true;
			return saved;
		} finally {
			tx.endTransaction(result);
		}
	}

	/**
	 * Instances are saved straight to their source, with no transaction or mapping step.
	 */
	public boolean saveInstance(WorkflowInstance instance) {
		return EntryStore.save(this.instanceDataSource, (DataEntry) instance);
	}

	/**
	 * Deletes only history rows of the instance; active entries stay.
	 */
	public void removeHistory(String wfInstanceId, Object updater) {
		Query query = Condition.begin().eq("wfInstanceId", wfInstanceId).eq("history", "Y").end();
		this.entryDataSource.getUpdator(updater).remove(query);
	}

	/**
	 * Selects only the viewable fields and builds beans, unlike findActiveEntries, which returns
	 * row maps.
	 */
	public List listActiveEntries(String wfInstanceId) {
		final DataSourceMeta meta = DataSourceMeta.make(this.entryDataSource);
		Query query = Query.begin().fields(meta.getViewableFieldNames()).condition()
				.eq("wfInstanceId", wfInstanceId).eq("history", "N").end()
				.resultType(new InstanceBeanBuilder(this.entryDataSource));
		return query.findMany(this.entryDataSource).getAll();
	}

	public List listHistoryEntries(String wfInstanceId) {
		final DataSourceMeta meta = DataSourceMeta.make(this.entryDataSource);
		Query query = Query.begin().fields(meta.getViewableFieldNames()).condition()
				.eq("wfInstanceId", wfInstanceId).eq("history", "Y").end()
				.resultType(new InstanceBeanBuilder(this.entryDataSource));
		return query.findMany(this.entryDataSource).getAll();
	}

	/**
	 * A null query is replaced by an empty one so the history "N" condition still applies.
	 */
	public IPageViewer findActiveEntries(IQuery query) {
		Query q = (Query) query;
		if (q == null)
			q = Query.begin().end();
		q = q.condition().eq("history", "N").end();
		return this.entryDataSource.findMany("rowMap", q, null);
	}

	public IPageViewer findInstances(IQuery query) {
		return this.instanceDataSource.findMany("rowMap", query, null);
	}

	String getPkField(IDataSource ds) {
		return DataSourceMeta.make(ds).getPkField();
	}

	IQuery pkCondition(IDataSource ds, String id) {
		final String pkField = this.getPkField(ds);
		return Condition.pk(pkField, id);
	}

	/**
	 * Any removed row counts as success. An active entry with this id is left alone and gives
	 * false.
	 */
	public boolean removeHistoryEntry(String entryId, Object updater) {
		final String pkField = this.getPkField(this.entryDataSource);
		int n = this.entryDataSource.getUpdator(updater).remove(
				Condition.begin().eq(pkField, entryId).eq("history", "Y").end());
		if (n != 0)
			return true;
		return false;
	}

	/**
	 * Returns true when at least one of the ids named a history row that was removed. Active ids
	 * in the collection are skipped.
	 */
	public boolean removeHistoryEntries(Collection ids, Object updater) {
		final String pkField = this.getPkField(this.entryDataSource);
		int n = this.entryDataSource.getUpdator(updater).remove(
				Condition.begin().in(pkField, ids).eq("history", "Y").end());
		if (n != 0)
			return true;
		return false;
	}

	public boolean removeInstance(String wfInstanceId, Object updater) {
		int n = this.instanceDataSource.getUpdator(updater).remove(
				pkCondition(this.instanceDataSource, wfInstanceId));
		if (n != 0)
			return true;
		return false;
	}

	/**
	 * Has no history condition, so the entry found may be either active or history.
	 */
	public WorkflowEntry getEntryByDefinition(String wfInstanceId, String definitionId) {
		IQuery query = Condition.begin().eq("wfInstanceId", wfInstanceId).eq("definitionId", definitionId).end();
		return this.findEntry(query);
	}

	public WorkflowEntry findEntry(IQuery query) {
		final DataSourceMeta meta = DataSourceMeta.make(this.entryDataSource);
		// The caller's query is cast to Query, so passing any other IQuery type throws
		// ClassCastException. Its conditions are appended to a selection of the viewable fields.
		Query q = Query.begin().fields(meta.getViewableFieldNames()).condition().append((Query) query).end()
				.resultType(new InstanceBeanBuilder(this.entryDataSource));
		return (WorkflowEntry) q.findOne(this.entryDataSource).objectValue();
	}

	public boolean isLocked(String entryId) {
		return EntryStore.isLocked(this.entryDataSource, entryId);
	}

	public boolean acquireLock(WorkflowEntry entry, ILockInfo lock) {
		// The save's result is ignored. It writes pending changes before EntryStore.acquireLock
		// works on the row with this id, using the lockFields selection.
		this.saveEntry(entry);
		Debug.trace("wf.CAN_wf_acquireLock::" + entry + "," + lock);
		final Query query = Query.begin().fields(lockFields).condition().eq("id", entry.getId()).end();
		return EntryStore.acquireLock(this.entryDataSource, query, lock, (DataEntry) entry);
	}

	public boolean releaseLock(WorkflowEntry entry, String lockerId) {
		this.saveEntry(entry);
		Debug.trace("wf.CAN_wf_releaseLock::" + entry + "," + lockerId);
		final Query query = Query.begin().field("locked").field("lockerId").condition().eq("id", entry.getId()).end();
		// Selects the row for update with lockerId as the updater. The release goes ahead only if
		// the row exists, "locked" reads true (with false as the fallback) and the stored lockerId
		// equals the given one. For example, with a row locked "Y" by "u1", releaseLock(entry,
		// "u2") returns false and the row stays locked.
		IRowSet rowSet = this.entryDataSource.getUpdator(lockerId).selectForUpdate(query);
		try {
			if (!rowSet.next())
				return false;
			boolean locked = Variant.valueOf(rowSet.getObject("locked")).booleanValue(false);
			if (!locked)
				return false;
			String lockerIdValue = Variant.valueOf(rowSet.getObject("lockerId")).stringValue();
			if (!lockerId.equals(lockerIdValue))
				return false;
			// Only the locked column is reset to "N"; lockerId and the other lock columns keep
			// their values in the row.
			rowSet.setObject("locked", "N");
			rowSet.updateRow();
			Debug.trace("wf.CAN_wf_releaseLock_ok::" + entry + "," + lockerId);
		} finally {
			// The row set is closed on every path, including the early false returns.
			rowSet.close();
		}
		return true;
	}

	/**
	 * Locks the first entry of the query that lockerId can lock, and returns it; null when none.
	 */
	public WorkflowEntry findLockedEntry(IQuery query, Object lockerId) {
		LockInfo lock = new LockInfo();
		// A null lockerId throws here, before any entry is tried. Entries are then tried in list
		// order, and acquireLock saves each one before locking it.
		lock.setLockerId(lockerId.toString());
		List entries = ActivityEntries.findEntries(this.entryDataSource, query);
		for (int i = 0; i < entries.size(); i++) {
			WorkflowEntry entry = (WorkflowEntry) entries.get(i);
			if (this.acquireLock(entry, lock))
				return entry;
		}
		return null;
	}

	public boolean refreshEntry(WorkflowEntry entry) {
		// Saves, then reloads the five lock columns of the row with this id into the entry through
		// initProperties, so lock changes made by others show on this object. Returns false when
		// the row is gone.
		this.saveEntry(entry);
		final Query query = Query.begin().field("locked").field("lockerId").field("lockerName").field("lockTime")
				.field("lockExpireTime").condition().eq("id", entry.getId()).end().resultType("rowMap");

		Map row = query.findOne(this.entryDataSource).mapValue();
		if (row == null)
			return false;
		((DataEntry) entry).initProperties(row);
		return true;
	}

	public boolean withdraw(WorkflowEntry entry) {
		// Only a history entry can be withdrawn; an active one returns false with nothing changed.
		if (!entry.isHistory())
			return false;
		entry.setHistory(false);
		this.saveEntry(entry);
		// remove related histories
		this.entryDataSource.getUpdator(entry.getUpdater()).remove(ActivityEntries.nextActivitiesQuery(entry.getId()));
		IDataCollection histories = ActivityEntries.getNextActivityMapping(this.entryDataSource, entry.getId());
		histories.clear(entry.getUpdater());
		return true;
	}
}
