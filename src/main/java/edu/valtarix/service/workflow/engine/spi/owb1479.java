package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.stg.owb372;
import edu.valtarix.service.workflow.stg.owb407;

/**
 * The lock of one activity entry, under the name the engine creates it by.
 */
public class owb1479 extends EntryLock {

	public owb1479(owb407 entry, owb372 store) {
		super(entry, store);
	}
}
