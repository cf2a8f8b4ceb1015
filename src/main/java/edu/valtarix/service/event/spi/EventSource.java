/*
 * Keeps a list of listeners per event name and calls each one on the firing thread.
 */
package edu.valtarix.service.event.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.event.BaseEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners by event name. An event reaches the listeners registered for its name, in the order
 * they were added. When allowable events are set, no other name may be registered or fired.
 */
public class EventSource implements Serializable {
    private static final long serialVersionUID = 1L;

    List allowableEvents;
    Map listeners = new HashMap();

    public void setAllowableEvents(List events) {
        this.allowableEvents = events;
    }

    void checkAllowed(String event) {
        // A null allowed list lets any name through.
        if (allowableEvents != null && !allowableEvents.contains(event))
            throw Exceptions.code("event.CAN_err_event_not_allowed").param(event).param(allowableEvents);
    }

    public void addEventsListener(List events, ServiceCallListener listener) {
        // Each name is checked just before it is registered, so when a later name is refused the
        // earlier ones stay registered.
        for (int i = 0, n = events.size(); i < n; i++) {
            String event = (String) events.get(i);
            checkAllowed(event);
            List list = (List) listeners.get(event);
            if (list == null) {
                list = new ArrayList();
                listeners.put(event, list);
            }
            // A listener added twice for one name is called twice.
            list.add(listener);
        }
    }

    public boolean hasListener(String event) {
        // Lists are never removed, so this stays true once any listener was added for the name.
        return listeners.containsKey(event);
    }

    public void fireEvent(BaseEvent event) {
        checkAllowed(event.getEventName());
        List list = (List) listeners.get(event.getEventName());
        // A name with no listeners fires nothing; an exception from one listener stops the rest.
        for (int i = 0, n = list == null ? 0 : list.size(); i < n; i++)
            ((ServiceCallListener) list.get(i)).onEvent(event);
    }
}
