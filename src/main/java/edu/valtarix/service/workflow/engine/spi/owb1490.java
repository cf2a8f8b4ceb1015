package edu.valtarix.service.workflow.engine.spi;

/**
 * The "wfUser" function under the name the engine registers it by; owb1490.user() is the shared
 * one.
 */
public class owb1490 extends UserFunction {
	private static final long serialVersionUID = 1L;

	public owb1490(String type) {
		super(type);
	}
}
