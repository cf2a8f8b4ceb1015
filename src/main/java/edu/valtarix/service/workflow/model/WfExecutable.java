/*
 * Described element that runs its logic against an activity runtime.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.engine.IWfActivityRuntime;

public interface WfExecutable extends DescribedElement {
	public void execute(IWfActivityRuntime rt);
}
