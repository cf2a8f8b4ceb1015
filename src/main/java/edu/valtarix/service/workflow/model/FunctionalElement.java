/*
 * Joins the workflow element contract with access to a function reference.
 */
package edu.valtarix.service.workflow.model;

public interface FunctionalElement extends WfElement, FunctionHolder {
}
