/*
 * Holds a workflow name, an action id and a map of arguments as plain properties; the setters
 * store what they are given, with no checks or copying.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.service.workflow.model.owb1066;

import java.util.Map;

public class owb1289 implements owb1066 {

	private static final long serialVersionUID = -2212197405081057671L;
	String wfName;
	String actionId;
	Map args;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public Map getArgs() {
		return args;
	}

	public void setArgs(Map args) {
		this.args = args;
	}

	public String getWfName() {
		return wfName;
	}

	public void setWfName(String wfName) {
		this.wfName = wfName;
	}

}
