package edu.valtarix.service.workflow.model;

/**
 * The listeners of a workflow: fireEvent runs those registered for the event.
 */
public interface owb1029 extends ListenerList, owb1002 {
}
