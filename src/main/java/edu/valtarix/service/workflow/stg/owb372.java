/*
 * Declares the workflow store's operations over instance records, activity records and instance
 * variables, with the lock and selection members inherited from EntryStore. Each owbNNN default
 * forwards to one readable member and keeps no state of its own. The forwarders typed owb462 or
 * owb407 cast what newInstance, getInstance, newEntry, getEntry, getEntryByDefinition or
 * getActiveEntry return, so an implementation must return objects of those types, or the cast
 * throws ClassCastException.
 */
package edu.valtarix.service.workflow.stg;

import edu.valtarix.java.var.IVarValueSet;
import edu.valtarix.model.stg.ds.IDataStore;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.IQuery;

import java.util.Collection;
import java.util.List;

/**
 * The workflow store that the client and the engine call: instance records, activity records and
 * the variables of an instance. The owbNNN members hand on to the readable ones.
 */
public interface owb372 extends EntryStore {
	WorkflowInstance newInstance(Object creater);

	WorkflowInstance getInstance(String wfInstanceId);

	boolean saveInstance(WorkflowInstance instance);

	IVarValueSet getVarValueSet(String wfInstanceId);

	WorkflowEntry newEntry(Object creater);

	boolean saveEntry(WorkflowEntry entry);

	WorkflowEntry getEntry(String entryId);

	WorkflowEntry getActiveEntry(String entryId);

	WorkflowEntry getEntryByDefinition(String wfInstanceId, String definitionId);

	List listActiveEntries(String wfInstanceId);

	List listHistoryEntries(String wfInstanceId);

	void removeHistory(String wfInstanceId, Object updater);

	boolean removeHistoryEntry(String entryId, Object updater);

	boolean removeHistoryEntries(Collection ids, Object updater);

	IPageViewer findInstances(IQuery query);

	boolean withdraw(WorkflowEntry entry);

	IDataStore getInstanceStore();

	/**
	 * The cast needs newInstance to return an owb462; a null result passes the cast as null.
	 */
	default owb462 owb513(Object creater) {
		return (owb462) newInstance(creater);
	}

	default owb462 owb519(String wfInstanceId) {
		return (owb462) getInstance(wfInstanceId);
	}

	/**
	 * No cast is needed here, because owb462 extends WorkflowInstance.
	 */
	default boolean owb522(owb462 instance) {
		return saveInstance(instance);
	}

	default void owb523(String wfInstanceId, Object updater) {
		removeHistory(wfInstanceId, updater);
	}

	default IVarValueSet owb524(String wfInstanceId) {
		return getVarValueSet(wfInstanceId);
	}

	/**
	 * If newEntry returns a WorkflowEntry that is not an owb407, the cast throws before the caller
	 * sees the entry.
	 */
	default owb407 owb525(Object creater) {
		return (owb407) newEntry(creater);
	}

	default boolean owb527(owb407 entry) {
		return saveEntry(entry);
	}

	default owb407 owb529(String entryId) {
		return (owb407) getEntry(entryId);
	}

	default owb407 owb531(String wfInstanceId, String definitionId) {
		return (owb407) getEntryByDefinition(wfInstanceId, definitionId);
	}

	/**
	 * This forwards to getActiveEntry, not getEntry, so what it returns can differ from owb529 for
	 * the same id.
	 */
	default owb407 owb534(String entryId) {
		return (owb407) getActiveEntry(entryId);
	}

	default List owb535(String wfInstanceId) {
		return listActiveEntries(wfInstanceId);
	}

	default List owb540(String wfInstanceId) {
		return listHistoryEntries(wfInstanceId);
	}

	default boolean owb541(String entryId, Object updater) {
		return removeHistoryEntry(entryId, updater);
	}

	default boolean owb542(Collection ids, Object updater) {
		return removeHistoryEntries(ids, updater);
	}

	default IPageViewer owb547(IQuery query) {
		return findInstances(query);
	}

	/**
	 * The store of errors raised while a workflow runs.
	 */
	default IDataStore owb553() {
		// Returns exactly what getInstanceStore returns; no separate store is looked up here.
		return getInstanceStore();
	}
}
