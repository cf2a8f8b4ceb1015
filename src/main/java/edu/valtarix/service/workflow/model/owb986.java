package edu.valtarix.service.workflow.model;

/**
 * The four function slots run around an action, an activity or a transition result; each may be
 * null.
 */
public interface owb986 {
	public owb996 getPreFunctions();

	public owb996 getPostFunctions();

	public owb996 getOnException();

	public owb996 getFinally();

	default owb996 owb1023() {
		return getPreFunctions();
	}

	default owb996 owb1024() {
		return getPostFunctions();
	}

	default owb996 owb1025() {
		return getOnException();
	}

	default owb996 owb1026() {
		return getFinally();
	}
}
