/*
 * Transition out of a step, giving its outcome, target state id, condition evaluator, function,
 * lifecycle hooks and a date computed for each activity runtime.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.engine.IWfActivityRuntime;

import java.util.Date;

public interface WfTransition extends FunctionalElement, WfLifecycleFunctions {
    public WfOutcome getOutcome();

    public String getFromStepId();

    public String getToStateId();

    public ConditionEvaluator getConditions();

    public Date calculateDate(IWfActivityRuntime rt);
}
