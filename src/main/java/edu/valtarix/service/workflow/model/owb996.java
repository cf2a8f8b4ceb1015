package edu.valtarix.service.workflow.model;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;

/**
 * A compiled function block of the definition (pre- and post-functions, hooks, listeners, sources).
 */
public interface owb996 extends owb1005 {
	public IServiceCall getSource();

	public void setSource(IServiceCall call);

	/**
	 * The activity runtime may be null, when the function runs for the flow as a whole.
	 */
	public Object execute(IWfActivityRuntime rt, IWfRuntime wfRt);

	default void owb814(IServiceCall call) {
		setSource(call);
	}
}
