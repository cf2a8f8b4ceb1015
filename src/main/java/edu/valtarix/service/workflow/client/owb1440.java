package edu.valtarix.service.workflow.client;

import java.util.List;

/**
 * A transition asked for from outside: the step to go to, the actors of the new activities and
 * the state to leave the activity in (may be null).
 */
public class owb1440 extends Transition {

	String stepId;

	List actors;

	public owb1440(String stepId, List actors, String toStateId) {
		this.stepId = stepId;
		this.actors = actors;
		setToStateId(toStateId);
	}

	public String owb1567() {
		return stepId;
	}

	/**
	 * Each element is an IWfActor.
	 */
	public List owb1566() {
		return actors;
	}
}
