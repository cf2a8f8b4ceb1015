/*
 * Mutable holder for a move from one state to another, by state ids, with the list of actions on
 * it; the setter keeps the caller's list itself.
 */
package edu.valtarix.service.workflow.client;

import java.util.List;

public class Transition {

	String fromStateId;

	String toStateId;

	List actions;

	public String getFromStateId() {
		return fromStateId;
	}

	public void setFromStateId(String fromStateId) {
		this.fromStateId = fromStateId;
	}

	public String getToStateId() {
		return toStateId;
	}

	public void setToStateId(String toStateId) {
		this.toStateId = toStateId;
	}

	public List getActions() {
		return actions;
	}

	public void setActions(List actions) {
		this.actions = actions;
	}

}
