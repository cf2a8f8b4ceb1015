package edu.valtarix.service.workflow.model;

/**
 * The request that starts a subflow: the workflow name, the start action and the args.
 */
public interface owb1066 extends WfActionRequest {
	public void setWfName(String wfName);

	public void setActionId(String actionId);

	default void owb1291(String wfName) {
		setWfName(wfName);
	}

	default void owb459(String actionId) {
		setActionId(actionId);
	}
}
