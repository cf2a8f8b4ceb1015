package edu.valtarix.service.workflow.model;

/**
 * A conditioned item with a source function: a register of the workflow, or the withdraw item of
 * an activity.
 */
public interface owb998 extends owb1005, owb1012, DescribedElement {
	public owb996 getSource();
}
