package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb1066;
import edu.valtarix.service.workflow.model.owb1073;

public class Subflow extends owb1218 implements owb1073 {

	private static final long serialVersionUID = 8275602445117005945L;
	owb1066 start;

	public Subflow(String name) {
		super(name);
		// The type is "flow" for every subflow, regardless of the element name.
		setType("flow");
	}

	public Subflow() {
		this("subflow");
	}

	public owb1066 getStart() {
		return start;
	}

	public void setStart(owb1066 start) {
		this.start = start;
	}

}
