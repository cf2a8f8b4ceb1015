/*
 * Common base of WfAction and WfActivity: a described element that also holds a function
 * reference.
 */
package edu.valtarix.service.workflow.model;

public interface WfBaseElement extends DescribedElement, FunctionHolder {
}
