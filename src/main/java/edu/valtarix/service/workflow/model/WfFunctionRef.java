/*
 * Subtype of WfFunction used as the type of the function references that FunctionHolder exposes.
 */
package edu.valtarix.service.workflow.model;

public interface WfFunctionRef extends WfFunction {
}
