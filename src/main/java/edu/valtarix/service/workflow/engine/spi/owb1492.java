package edu.valtarix.service.workflow.engine.spi;

/**
 * The "wfUserList" function under the name the engine registers it by.
 */
public class owb1492 extends ActorListFunction {
	private static final long serialVersionUID = 1L;

	public owb1492(String type) {
		super(type);
	}

	public static ActorListFunction owb106() {
		return getInstance();
	}
}
