package edu.valtarix.service.workflow.stg.spi;

import edu.valtarix.model.stg.entry.IEntryFields;
import edu.valtarix.service.workflow.stg.owb372;

import java.util.List;

/**
 * The workflow store as DsWorkflowRepository gives it.
 */
public interface WorkflowStore extends owb372 {
	/**
	 * The columns read and written when an entry is locked.
	 */
	List lockFields = IEntryFields.LOCK_FIELDS;
}
