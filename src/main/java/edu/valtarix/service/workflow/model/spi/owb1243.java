/*
 * A step, through owb1244, that also implements owb1020 with execute and validate methods that
 * both do nothing.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.model.owb1020;

public class owb1243 extends owb1244 implements owb1020 {

	private static final long serialVersionUID = 595806404320060849L;

	public void execute(IWfActivityRuntime runtime) {
	}

	public void validate() {
	}

}
