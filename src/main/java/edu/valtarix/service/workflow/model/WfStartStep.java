/*
 * Subtype of WfStep that declares no members of its own.
 */
package edu.valtarix.service.workflow.model;

public interface WfStartStep extends WfStep {
}
