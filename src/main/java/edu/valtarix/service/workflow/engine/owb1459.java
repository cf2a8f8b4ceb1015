package edu.valtarix.service.workflow.engine;

import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.client.owb1440;

import java.util.Map;

/**
 * A running workflow as its clients see it: its state machines, and the explicit transition of
 * one of its activities.
 */
public interface owb1459 extends StateMachineProvider {
	public void owb1457(String activityId, owb1440 tran, Map args, IServiceContext context);
}
