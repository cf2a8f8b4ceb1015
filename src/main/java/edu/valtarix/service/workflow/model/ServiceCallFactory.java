/*
 * Builds service calls from a trace key and a service context, with a separate variant for
 * actions.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

public interface ServiceCallFactory {
    public IServiceCall getServiceCall(String traceKey, IServiceContext context);

    public IServiceCall getActionServiceCall(String traceKey, IServiceContext context);
}
