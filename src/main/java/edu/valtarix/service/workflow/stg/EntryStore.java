package edu.valtarix.service.workflow.stg;

import edu.valtarix.java.lock.ILockInfo;
import edu.valtarix.model.stg.ds.IDataStore;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;

/**
 * The lock and selection members of the workflow store that the engine calls.
 */
public interface EntryStore {
	boolean isLocked(String entryId);

	boolean acquireLock(WorkflowEntry entry, ILockInfo lock);

	boolean releaseLock(WorkflowEntry entry, String lockerId);

	boolean refreshEntry(WorkflowEntry entry);

	WorkflowEntry findLockedEntry(IQuery query, Object lockerId);

	IDataStore getEntryStore();

	/**
	 * Reloads the lock columns into the entry, then tells whether its lock is held.
	 */
	default boolean hasLock(ActivityEntry entry) {
		return refreshEntry(entry) && isLocked(entry.getId());
	}

	default ActivityEntry selectOne(Query query, String lockerId) {
		return (ActivityEntry) findLockedEntry(query, lockerId);
	}

	/**
	 * The store of notes written on activities.
	 */
	default IDataStore getNotes() {
		return getEntryStore();
	}
}
