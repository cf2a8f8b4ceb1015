package edu.valtarix.service.workflow.model;

/**
 * An ordered list of elements that is itself an element (ElementList).
 */
public interface owb1002 extends ElementList, owb1005 {
	public int getElementCount();

	public owb1005 getElement(int i);

	/**
	 * Null when no element has the id.
	 */
	public owb1005 getElementById(String id);

	default int owb1016() {
		return getElementCount();
	}

	default owb1005 owb1017(int i) {
		return getElement(i);
	}

	default int size() {
		return getElementCount();
	}

	default WfElement get(int i) {
		return getElement(i);
	}
}
