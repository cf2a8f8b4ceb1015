/*
 * Checks how EventSource routes events. Listeners are registered under lists of event names, and
 * each fired event reaches only the listeners registered for its name, in the order they were
 * added. Names outside the allowable list are refused both on registration and on firing. Each
 * listener wraps a service call that records its label, the event's x argument, and whether the
 * event's context reached it.
 */
package edu.valtarix.service.event.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.event.BaseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class EventSourceTest extends TestCase {

    /**
     * The recorded string is the label, then the value of x, then true when the context passed in
     * is the system context. So "A1true" means listener A got x=1 together with the event's
     * context.
     */
    static ServiceCallListener listener(final String name, final List seen) {
        return new ServiceCallListener(new IServiceCall() {
            public Object invoke(Map vars, IServiceContext context) {
                seen.add(name + vars.get("x") + (context == SystemServiceContext.getInstance()));
                return null;
            }
        });
    }

    /**
     * Every event carries x=1 and the system context, so each entry these events record ends in
     * "1true".
     */
    static BaseEvent event(String name) {
        BaseEvent event = new BaseEvent("source");
        event.setEventName(name);
        event.setArg(Collections.singletonMap("x", "1"));
        event.setContext(SystemServiceContext.getInstance());
        return event;
    }

    public void testEventReachesOnlyTheListenersOfItsName() {
        List seen = new ArrayList();
        EventSource source = new EventSource();
        source.setAllowableEvents(Arrays.asList("before-action", "after-action", "after-start-flow"));
        source.addEventsListener(Arrays.asList("before-action", "after-action"), listener("A", seen));
        source.addEventsListener(Arrays.asList("after-action"), listener("B", seen));
        // after-start-flow is allowable but has no listener, so firing it below records nothing.
        assertTrue(source.hasListener("after-action"));
        assertFalse(source.hasListener("after-start-flow"));
        source.fireEvent(event("before-action"));
        assertEquals(Arrays.asList("A1true"), seen);
        source.fireEvent(event("after-action"));
        source.fireEvent(event("after-start-flow"));
        // Entries accumulate. The second A1true and the B1true come from after-action, in
        // registration order, and after-start-flow adds none.
        assertEquals(Arrays.asList("A1true", "A1true", "B1true"), seen);
    }

    public void testOnlyAllowableEvents() {
        EventSource source = new EventSource();
        source.setAllowableEvents(Arrays.asList("before-action"));
        try {
            // before-kill is not in the allowable list, so registering a listener for it throws
            // the same coded exception that firing it does below.
            source.addEventsListener(Arrays.asList("before-kill"), listener("A", new ArrayList()));
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("event.CAN_err_event_not_allowed", e.getCode());
        }
        try {
            source.fireEvent(event("before-kill"));
            fail();
        } catch (Exceptions.CodedException e) {
            assertEquals("event.CAN_err_event_not_allowed", e.getCode());
        }
    }
}
