/*
 * Holds one result element, built on owb1238 so it can carry conditions. It stores a target id, a
 * target state id, validators, pre- and post-functions, a resolver, an assignment and a due-date
 * call. getDueDate turns that call into a Date through CallUtils.executeToDate, passing the
 * activity runtime. validate requires an assignment only for elements tagged "to-step".
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.model.owb1008;
import edu.valtarix.service.workflow.model.owb1078;
import edu.valtarix.service.workflow.model.owb1079;
import edu.valtarix.service.workflow.model.owb996;

import java.util.Date;

public class owb1303 extends owb1238 implements owb1078 {

	private static final long serialVersionUID = -7123715161938442349L;
	String toId;
	String toState;
	owb1079 resolver;
	owb996 validators;
	owb996 postFunctions;
	owb996 preFunctions;
	owb1008 assignment;
	/**
	 * Due-date call; it has a setter but no getter, and only getDueDate reads it.
	 */
	IServiceCall call;

	/**
	 * The tag name, such as "to-step", decides whether validate demands an assignment.
	 */
	public owb1303(String name) {
		super(name);
	}
	/**
	 * Writes the conditions first through owb1238, then to-id, to-state and the pre- and
	 * post-functions when set; validators, the resolver, the assignment and the call are not
	 * printed.
	 */
	protected void appendDetails(StringBuffer buffer) {
		super.appendDetails(buffer);
		if (toId != null)
			buffer.append(",\r\n").append("to-id=").append(toId);
		if (toState != null)
			buffer.append(",\r\n").append("to-state=").append(toState);
		if (preFunctions != null)
			buffer.append(",\r\n").append("pre-functions=").append(preFunctions);
		if (postFunctions != null)
			buffer.append(",\r\n").append("post-functions=").append(postFunctions);
	}

	public owb996 getValidators() {
		return validators;
	}
	public void setValidators(owb996 validators) {
		this.validators = validators;
	}
	public owb996 getPostFunctions() {
		return postFunctions;
	}
	public void setPostFunctions(owb996 postFunctions) {
		this.postFunctions = postFunctions;
	}
	public owb996 getPreFunctions() {
		return preFunctions;
	}
	public void setPreFunctions(owb996 preFunctions) {
		this.preFunctions = preFunctions;
	}

	/**
	 * A result has no on-exception function.
	 */
	public owb996 getOnException() {
		return null;
	}

	/**
	 * A result has no finally function.
	 */
	public owb996 getFinally() {
		return null;
	}


	public String getToId() {
		return toId;
	}
	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getToStateId() {
		return toState;
	}

	public void setToStateId(String toState) {
		this.toState = toState;
	}

	public owb1079 getResolver() {
		return resolver;
	}
	public void setResolver(owb1079 resolver) {
		this.resolver = resolver;
	}

	public owb1008 getAssignment() {
		return assignment;
	}
	public void setAssignment(owb1008 assignment) {
		this.assignment = assignment;
	}

	public void setCall(IServiceCall call) {
		this.call = call;
	}

	public Date getDueDate(IWfActivityRuntime rt) {
		// Only the activity runtime is passed, unlike owb1240.execute, which also passes the
		// workflow runtime.
		return CallUtils.executeToDate(call, rt);
	}


	/**
	 * Only a "to-step" result must have an assignment; the other kinds assign no one, or may leave
	 * it out.
	 */
	public void validate() {
		// Example: an element tagged "to-step" with no assignment throws
		// wf.CAN_err_transition_to_no_assignment; the same element with an assignment, or one with
		// any other tag, passes. Conditions and functions are not validated here.
		if (assignment == null && tagName.equals("to-step"))
			throw Exceptions
				.code("wf.CAN_err_transition_to_no_assignment")
				.param(this);
	}
}
