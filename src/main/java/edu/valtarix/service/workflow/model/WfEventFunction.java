/*
 * Described element wrapping a source workflow function together with a function reference.
 */
package edu.valtarix.service.workflow.model;

public interface WfEventFunction extends DescribedElement, FunctionHolder {
	public WfFunction getSource();
}
