/*
 * Wraps a workflow runtime as an event, passing it as both source and context so listeners can
 * recover it through getRuntime.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.event.BaseEvent;
import edu.valtarix.service.workflow.engine.IWfRuntime;

public class WorkflowEvent extends BaseEvent {

	private static final long serialVersionUID = -7197675075958873751L;

	public WorkflowEvent(IWfRuntime wfRt) {
		super(wfRt);
		setContext(wfRt);
	}

	public IWfRuntime getRuntime() {
		return (IWfRuntime)getSource();
	}

}
