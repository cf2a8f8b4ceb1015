package edu.valtarix.service.workflow.model;

/**
 * The assignment of a transition result: evaluate gives the actors of the new activities.
 */
public interface owb1008 extends ConditionEvaluator {
}
