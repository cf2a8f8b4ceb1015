/*
 * Marks a type that exposes a workflow function reference.
 */
package edu.valtarix.service.workflow.model;

public interface FunctionHolder {
    public WfFunctionRef getFunction();
}
