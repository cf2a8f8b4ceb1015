package edu.valtarix.service.workflow.model;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;

import java.util.Date;

/**
 * The management of a flow: its manager and its due date.
 */
public interface owb1030 extends owb1005 {
	/**
	 * Null when the definition names no administrator.
	 */
	public owb1031 getManager();

	public Date getDueDate(IWfActivityRuntime rt);

	public void setManager(owb1031 manager);

	public void setCall(IServiceCall call);

	default owb1031 owb1032() {
		return getManager();
	}

	default Date owb1033(IWfActivityRuntime rt) {
		return getDueDate(rt);
	}

	default void owb1260(owb1031 manager) {
		setManager(manager);
	}

	default void owb1261(IServiceCall call) {
		setCall(call);
	}
}
