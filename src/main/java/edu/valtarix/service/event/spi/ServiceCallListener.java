/*
 * Adapts an IServiceCall to the listener role that EventSource calls.
 */
package edu.valtarix.service.event.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.event.BaseEvent;

import java.io.Serializable;

/**
 * Runs a call with the event's variables in the event's context.
 */
public class ServiceCallListener implements Serializable {
    private static final long serialVersionUID = 1L;

    IServiceCall call;

    public ServiceCallListener(IServiceCall call) {
        Debug.check(call);
        this.call = call;
    }

    public void onEvent(BaseEvent event) {
        // The call's return value is discarded; arguments and context are passed as the event
        // holds them, null included.
        call.invoke(event.getArg(), event.getContext());
    }
}
