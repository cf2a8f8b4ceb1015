package edu.valtarix.service.workflow.model;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;

import java.util.Date;

/**
 * One result of a transition; its tag name is its kind ("to-step", "to-self", "to-end", ...).
 * The setters are the compiler's.
 */
public interface owb1078 extends owb1005, owb986, owb1012 {
	public String getToId();

	/**
	 * Null when the result assigns no one.
	 */
	public owb1008 getAssignment();

	public Date getDueDate(IWfActivityRuntime rt);

	public String getToStateId();

	default String owb1081() {
		return getToId();
	}

	default owb1008 owb1082() {
		return getAssignment();
	}

	default Date owb1033(IWfActivityRuntime rt) {
		return getDueDate(rt);
	}

	public void setToId(String toId);

	public void setAssignment(owb1008 assignment);

	public void setCall(IServiceCall call);

	public void setPreFunctions(owb996 preFunctions);

	public void setPostFunctions(owb996 postFunctions);

	default void owb1306(String toId) {
		setToId(toId);
	}

	default void owb1308(owb1008 assignment) {
		setAssignment(assignment);
	}

	default void owb1261(IServiceCall call) {
		setCall(call);
	}

	default void owb1213(owb996 preFunctions) {
		setPreFunctions(preFunctions);
	}

	default void owb1212(owb996 postFunctions) {
		setPostFunctions(postFunctions);
	}
}
