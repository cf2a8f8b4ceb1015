/*
 * Builds a owb1218 element whose type is always set to "step", with the tag "step" unless another
 * name is passed.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb1056;

public class owb1244 extends owb1218 implements owb1056 {

	private static final long serialVersionUID = 7697396081832404989L;

	public owb1244() {
		this("step");
	}

	public owb1244(String name) {
		super(name);
		setType("step");
	}

}
