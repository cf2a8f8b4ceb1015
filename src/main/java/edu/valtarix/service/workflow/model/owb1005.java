package edu.valtarix.service.workflow.model;

/**
 * A model element, as the containers and the engine name it: WfElement.
 */
public interface owb1005 extends WfElement {
}
