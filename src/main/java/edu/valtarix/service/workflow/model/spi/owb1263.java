/*
 * Resolves an IWfActor by running one IServiceCall through CallUtils.execute, passing the workflow
 * runtime and no activity runtime.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.actor.IWfActor;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.model.owb1031;

public class owb1263 implements owb1031 {
	IServiceCall call;

	public owb1263(IServiceCall call) {
		Debug.check(call);
		this.call = call;
	}

	public IWfActor evaluate(IWfRuntime wfRt) {
		Object o = CallUtils.execute(call, null, wfRt);
		if (o == null)
			return null;
		// A null result is returned as null; any other value that is not an IWfActor throws
		// wf.CAN_err_wf_manager_not_actor with that value.
		if (!(o instanceof IWfActor))
			throw Exceptions.code("wf.CAN_err_wf_manager_not_actor")
				.param(o);
		return (IWfActor)o;
	}

}
