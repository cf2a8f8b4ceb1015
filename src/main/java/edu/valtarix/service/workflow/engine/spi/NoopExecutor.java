/*
 * Activity executor that ignores every entry it is given.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.engine.ActivityExecutor;
import edu.valtarix.service.workflow.stg.ActivityEntry;

public class NoopExecutor implements ActivityExecutor {

    public NoopExecutor() {
        super();
    }

	/**
	 * Leaves the entry unchanged and stores nothing.
	 */
	public void execute(ActivityEntry entry) {
		//doNothing
		
	}

}
