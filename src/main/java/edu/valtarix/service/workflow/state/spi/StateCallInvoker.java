/*
 * Invokes a service call for state-machine code after putting fromState, toState and action into
 * its argument map.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

import java.util.HashMap;
import java.util.Map;

public class StateCallInvoker {
	public static Object invoke(final IServiceCall call,
			final String fromState,
			final String toState,
			final String action,
			Map args,
			final IServiceContext context){
		if (call == null)
			return null;
		
		if (args == null)
			args = new HashMap();

		// Writes into the caller's map, overwriting any existing entries under these three keys.
		args.put("fromState", fromState);
		args.put("toState", toState);
		args.put("action", action);
		
		return call.invoke(args, context);
	}
}
