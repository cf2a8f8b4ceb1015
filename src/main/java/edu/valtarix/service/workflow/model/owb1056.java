package edu.valtarix.service.workflow.model;

/**
 * A step: an activity that transitions lead to by id.
 */
public interface owb1056 extends owb995 {
}
