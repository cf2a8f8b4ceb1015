/*
 * Extends owb1236 with one IStateMachine field, so the element gets a description, meta and an id
 * passed to Debug.check from its parent, and stores the machine without checks.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb1068;
import edu.valtarix.service.workflow.state.IStateMachine;

public class owb1292 extends owb1236 implements owb1068 {

	private static final long serialVersionUID = -2053031251637088756L;
	IStateMachine stateMachine;

	public owb1292(String name) {
		super(name);
	}

	public IStateMachine getStateMachine() {
		return stateMachine;
	}

	public void setStateMachine(IStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

}
