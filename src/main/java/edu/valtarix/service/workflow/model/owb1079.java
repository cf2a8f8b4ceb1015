package edu.valtarix.service.workflow.model;

/**
 * The resolver a transition result may hold.
 */
public interface owb1079 {
}
