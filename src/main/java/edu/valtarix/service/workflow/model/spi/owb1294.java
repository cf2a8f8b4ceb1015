/*
 * Builds a owb1218 element whose type is always "flow", tagged "subflow" by default, that holds
 * one owb1066 start value.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb1066;
import edu.valtarix.service.workflow.model.owb1073;

public class owb1294 extends owb1218 implements owb1073 {

	private static final long serialVersionUID = 8275602445117005945L;
	owb1066 start;

	public owb1294(String name) {
		super(name);
		// The type is "flow" even when the tag is the default "subflow".
		setType("flow");
	}

	public owb1294() {
		this("subflow");
	}

	public owb1066 getStart() {
		return start;
	}

	public void setStart(owb1066 start) {
		this.start = start;
	}

}
