package edu.valtarix.service.workflow.model;

/**
 * Conditions: a function whose result reads as a boolean.
 */
public interface owb1014 extends owb996 {
}
