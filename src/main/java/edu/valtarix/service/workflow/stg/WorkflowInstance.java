package edu.valtarix.service.workflow.stg;

/**
 * The record of one running workflow (a process instance).
 */
public interface WorkflowInstance {
}
