package edu.valtarix.service;

import java.util.Map;

/**
 * A call that runs with its variables in a service context.
 */
public interface IServiceCall {
    public Object invoke(Map vars, IServiceContext context);
}
