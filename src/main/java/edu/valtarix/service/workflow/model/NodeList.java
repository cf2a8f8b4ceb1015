package edu.valtarix.service.workflow.model;

/**
 * The list type of an activity's actions.
 */
public interface NodeList extends owb1002 {
}
