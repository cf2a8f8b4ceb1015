package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.client.IWorkflow;
import edu.valtarix.service.workflow.client.IWorkflowAction;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.client.WorkflowManager;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.engine.owb1461;

import java.util.List;
import java.util.Map;

/**
 * The default sub-flow end handler. The parent's activity that started the sub-flow goes on with
 * the first of its actions that may run, called with the end result as its arguments, for the
 * caller that ended the sub-flow. Nothing happens when that activity is no longer current.
 */
public class owb1576 implements owb1461 {

	public void owb1462(String parentFlowId, String parentFlowActivityId, Map endResult) {
		IServiceContext context = ((IWfRuntime) endResult.get("wfRt")).getContext();
		IWorkflow parent = WorkflowManager.getInstance().getWorkflow(parentFlowId, context);
		IWorkflowActivity activity = parent == null ? null
				: parent.getCurrentActivity(parentFlowActivityId, context);
		if (activity == null)
			return;

		List actions = activity.getActions(endResult, context);
		int n = actions == null ? 0 : actions.size();
		for (int i = 0; i < n; i++) {
			IWorkflowAction action = (IWorkflowAction) actions.get(i);
			if (action.isInvokable()) {
				activity.invokeAction(action.getId(), endResult, context);
				return;
			}
		}
	}
}
