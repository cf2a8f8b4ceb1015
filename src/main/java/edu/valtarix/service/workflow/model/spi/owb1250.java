/*
 * Keeps listener elements in its list, registers each one with an EventSource for the named
 * events, and fires a WorkflowEvent on request. The constructor gives the EventSource the twelve
 * event names in allowableEvents. fireEvent builds the event from the runtime's context and args,
 * and does so only when a listener is registered for that name.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.event.spi.EventSource;
import edu.valtarix.service.event.spi.ServiceCallListener;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.model.owb1005;
import edu.valtarix.service.workflow.model.owb1029;
import edu.valtarix.service.workflow.model.owb996;

import java.util.Arrays;
import java.util.List;

public class owb1250 extends owb1241 implements owb1029 {

	private static final long serialVersionUID = 8536842319466469248L;
	EventSource eventSource = new EventSource();
	/**
	 * A static list shared by every instance.
	 */
	static List allowableEvents = Arrays.asList(new String[] {
			"before-start-flow", "after-start-flow", "before-start-activity", "after-start-activity",
			"before-action", "after-action",
			"before-transition-to", "after-transition-to", "before-kill-flow", "after-kill-flow",
			"before-kill-activity", "after-kill-activity" });

	public owb1250() {
		super("listeners");
		eventSource.setAllowableEvents(allowableEvents);
	}

	public void addListener(List events, owb1005 listener) {
		// The element is added first, so a duplicate id throws before any listener is registered.
		// The element must be a owb996, because its getSource call is wrapped in a
		// ServiceCallListener.
		this.addElement(listener);
		ServiceCallListener call = new ServiceCallListener(((owb996)listener).getSource());
		this.eventSource.addEventsListener(events, call);
	}

	public void fireEvent(String event, IWfRuntime wfRt) {
		// Returns early, so no event object is built when nobody listens.
		if (!eventSource.hasListener(event))
			return;
		WorkflowEvent evt = new WorkflowEvent(wfRt);
		evt.setEventName(event);
		evt.setContext(wfRt.getContext());
		evt.setArg(wfRt.getArgs());
		this.eventSource.fireEvent(evt);
	}

}
