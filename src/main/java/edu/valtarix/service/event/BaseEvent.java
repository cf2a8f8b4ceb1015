/*
 * Carries an event from firing to the listeners; the source goes to EventObject, and name,
 * arguments and context are set afterwards.
 */
package edu.valtarix.service.event;

import edu.valtarix.service.IServiceContext;

import java.util.EventObject;
import java.util.Map;

/**
 * An event by name, with the variables and the context that its listeners are called with.
 */
public class BaseEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    String eventName;
    Map arg;
    IServiceContext context;

    /**
     * Only the source is set here; EventSource looks listeners up by the event name, so set it
     * before firing.
     */
    public BaseEvent(Object source) {
        super(source);
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map getArg() {
        return arg;
    }

    public void setArg(Map arg) {
        this.arg = arg;
    }

    public IServiceContext getContext() {
        return context;
    }

    public void setContext(IServiceContext context) {
        this.context = context;
    }
}
