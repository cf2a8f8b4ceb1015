/*
 * An owb1241 list tagged "transition" that also stores a call state, a target state id and a split
 * type as plain strings. Its elements are the transition's contents. validate requires at least
 * one element before it validates each of them in order.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.Transition;
import edu.valtarix.service.workflow.model.owb991;
import edu.valtarix.util.validate.ValidateException;

public class owb1297 extends owb1241 implements Transition {

	private static final long serialVersionUID = 3568666069748836914L;
	String callState;
	String splitType;
	String toState;

	public owb1297() {
		super("transition");
	}

	/**
	 * After the indexed elements, appends call-state, to-state and split, each only when set.
	 */
	protected void appendDetails(StringBuffer buffer) {
		super.appendDetails(buffer);
		if (callState != null)
			buffer.append(",\r\n").append("call-state=").append(callState);
		if (toState != null)
			buffer.append(",\r\n").append("to-state=").append(toState);
		if (splitType != null)
			buffer.append(",\r\n").append("split=").append(splitType);
	}

	public String getCallState() {
		return callState;
	}

	public void setCallState(String callState) {
		this.callState = callState;
	}

	public String getSplitType() {
		return splitType;
	}
	public void setSplitType(String splitType) {
		this.splitType = splitType;
	}
	public String getToStateId() {
		return toState;
	}
	public void setToStateId(String toState) {
		this.toState = toState;
	}

	public void validate() {
		// A transition with no elements throws workflow.CAN_err_transition_no_element carrying
		// this element; the per-element checks in super.validate run only after this test passes.
		if (getElementCount() <=0)
			throw new ValidateException("workflow.CAN_err_transition_no_element")
				.param(this);
		super.validate();
	}
}
