package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.service.workflow.stg.ActivityEntry;

/**
 * Gives back the lock on an entry that a selector took.
 */
public interface EntryLockSpi {
	boolean release(ActivityEntry entry);
}
