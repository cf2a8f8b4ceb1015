/*
 * Indexed collection of workflow elements that is itself an element, so lists can nest.
 */
package edu.valtarix.service.workflow.model;

public interface ElementList extends WfElement {
	public int size();

	public WfElement get(int i);

	public WfElement getElementById(String id);
}
