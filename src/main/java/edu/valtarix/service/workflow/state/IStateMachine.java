/*
 * Exposes a workflow's states, transitions and available actions, and runs actions and state
 * changes. The On variants of invoke and transition take an explicit target object, and getStateId
 * reads a state id from such a target. getStateField returns the configured state field name.
 */
package edu.valtarix.service.workflow.state;

import edu.valtarix.service.IServiceContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implemented by DefaultStateMachine, which StateMachineCompiler populates from a state-machine
 * element.
 */
public interface IStateMachine {
	
	public IState getDefaultState();

	public String getStateField();

	public Collection getStates();

	public IState getState(String stateId);

	public List getTransitions();

	public String getStateId(Object target);

	public IStateAction getAction(String actionId);

	public List getAvailableActions(Map args, IServiceContext context);
	
	public Object invoke(String actionId, Map args, IServiceContext context);

	public Object invokeOn(Object target, String actionId, Map args, IServiceContext context);

	public String transition(String fromState, String toState, String action, Map args, IServiceContext context);

	public String transitionOn(Object target, String fromState, String toState, String action, Map args, IServiceContext context);

}
