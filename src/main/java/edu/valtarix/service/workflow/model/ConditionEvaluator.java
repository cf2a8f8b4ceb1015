/*
 * Evaluates conditions against an activity runtime, returning the results as an untyped List.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.engine.IWfActivityRuntime;

import java.util.List;

public interface ConditionEvaluator {
	public List evaluate(IWfActivityRuntime rt);
}
