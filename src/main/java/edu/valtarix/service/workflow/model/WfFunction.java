/*
 * Workflow function backed by a service call, executed with both the activity and the workflow
 * runtimes, returning an untyped result.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;

public interface WfFunction extends owb996 {
	public IServiceCall getSource();

	public Object execute(IWfActivityRuntime rt, IWfRuntime wfRt);
}
