package edu.valtarix.service.workflow.model;

/**
 * An activity state, with the functions run on entering and leaving it.
 */
public interface owb1004 extends owb1005 {
	public owb996 getWhenEnter();

	public owb996 getWhenLeave();

	default owb996 owb1000() {
		return getWhenEnter();
	}

	default owb996 owb1001() {
		return getWhenLeave();
	}
}
