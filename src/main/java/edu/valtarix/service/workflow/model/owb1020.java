package edu.valtarix.service.workflow.model;

/**
 * The end step, run when a flow ends.
 */
public interface owb1020 extends WfExecutable {
}
