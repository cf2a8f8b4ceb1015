package edu.valtarix.service.workflow.model;

/**
 * Selects the manager of a flow.
 */
public interface owb1031 extends ActorSelector {
}
