package edu.valtarix.service.workflow.stg;

import edu.valtarix.java.lock.ILockInfo;

import java.util.List;

/**
 * An activity record of a running workflow. It is active until it is moved into history. Its
 * lock columns make it the lock information of the record.
 */
public interface WorkflowEntry extends ILockInfo {
	String getId();

	Object getUpdater();

	boolean isHistory();

	void setHistory(boolean history);

	/**
	 * Ids of the activities this one came from.
	 */
	List getPrevActivityIds();
}
