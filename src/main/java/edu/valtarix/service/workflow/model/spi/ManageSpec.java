/*
 * Holds a manager and a service call for a workflow model element, named "manage" unless another
 * name is given, and derives the element's due date from that call.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.model.owb1030;
import edu.valtarix.service.workflow.model.owb1031;

import java.util.Date;

public class ManageSpec extends owb1233 implements owb1030 {

	private static final long serialVersionUID = -3060957367483821262L;
	owb1031 manager;
	IServiceCall call;

	public ManageSpec(String name) {
		super(name);
	}

	public ManageSpec() {
		this("manage");
	}

	public owb1031 getManager() {
		return manager;
	}

	public void setManager(owb1031 manager) {
		this.manager = manager;
	}

	public void setCall(IServiceCall call) {
		this.call = call;
	}

	/**
	 * The date is not cached: every invocation hands the stored call and the given activity
	 * runtime to CallUtils.executeToDate.
	 */
	public Date getDueDate(IWfActivityRuntime rt) {
		return CallUtils.executeToDate(call, rt);
	}

}
