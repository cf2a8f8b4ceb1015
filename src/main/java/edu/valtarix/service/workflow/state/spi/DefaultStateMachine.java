/*
 * Maps string state ids through ordered transition rules. States, rules, listeners and named
 * actions are configured by setters or by compiling an XML resource. transition then picks a
 * target for a source state and action, and notifies the listeners that match. invokeOn and
 * transitionOn also read and write the state on an entity property named by stateField. A null
 * state id is treated everywhere as the literal id "unknown".
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.io.IoUtils;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.java.util.GenericBean;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.state.IState;
import edu.valtarix.service.workflow.state.IStateAction;
import edu.valtarix.service.workflow.state.IStateListener;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.service.workflow.state.ITransition;
import edu.valtarix.xml.dom4j.Dom4jUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.springframework.core.io.Resource;
import org.xml.sax.InputSource;

@SuppressWarnings("unchecked")
public class DefaultStateMachine implements IStateMachine, Serializable {

	private static final long serialVersionUID = -728632616117964001L;

	/**
	 * getStates returns this map's live values view, in hash order rather than insertion order.
	 */
	Map statesById = new HashMap();
	
	/**
	 * Checked in list order, and the first matching rule wins.
	 */
	List transitions;
	
	/**
	 * transition reads it only to decide whether a rule miss is an error.
	 */
	IState defaultState;

	List listeners;
	
	boolean ignoreTargetState;
	
	boolean ignoreUnknownState;
	
	boolean mustTransit;

	List actions;
	/**
	 * Holds each action under its id and under every alias; a later action reusing a key
	 * overwrites the earlier one.
	 */
	Map actionsById = new HashMap();
	
	String stateField = "stateId";
	
	public DefaultStateMachine(){
	}
	
	/**
	 * Hands the parsed root element and this instance to the StateMachineCompiler singleton. Any
	 * failure, including opening the stream, is rethrown via Exceptions.source, and the stream is
	 * closed either way.
	 */
	public DefaultStateMachine(Resource resource){
		InputStream in = null;
		try {
			in = resource.getInputStream();
			Element root = Dom4jUtils.load(new InputSource(in));
			StateMachineCompiler.getInstance().compile(this, root);
		} catch (Exception e) {
			throw Exceptions.source(e);
		} finally{
			IoUtils.safeClose(in);
		}
	}
	
	public void setMustTransit(boolean mustTransit) {
		this.mustTransit = mustTransit;
	}

	public boolean isMustTransit() {
		return mustTransit;
	}

	public String getStateField() {
		return stateField;
	}

	public void setStateField(String stateField) {
		Debug.check(stateField);
		this.stateField = stateField;
	}

	public boolean isIgnoreTargetState() {
		return ignoreTargetState;
	}

	public void setIgnoreTargetState(boolean ignoreTargetState) {
		this.ignoreTargetState = ignoreTargetState;
	}

	public boolean isIgnoreUnknownState() {
		return ignoreUnknownState;
	}

	public void setIgnoreUnknownState(boolean ignoreUnknownState) {
		this.ignoreUnknownState = ignoreUnknownState;
	}

	public IState getDefaultState() {
		return defaultState;
	}
	
	public Collection getStates(){
		return statesById.values();
	}

	/**
	 * Adds through addState without clearing, so repeated calls accumulate, and a duplicate id or
	 * a second default throws.
	 */
	public void setStates(List states){
		Debug.check(states);
		int n = states.size();
		for (int i = 0; i < n; i++){
			IState state = (IState)states.get(i);
			addState(state);
		}
	}

	public void setActions(List actions){
		this.actions = actions;
		this.actionsById.clear();
		if (actions == null)
			return;
		
		int n = actions.size();
		for (int i = 0; i < n; i++){
			IStateAction action = (IStateAction)actions.get(i);
			actionsById.put(action.getId(), action);
			if (action.getAliases() != null){
				int m = action.getAliases().size();
				for (int j = 0; j < m; j++)
					actionsById.put(action.getAliases().get(j), action);
			}
		}
	}

	public void setListeners(List listeners){
		this.listeners = listeners;
	}

	public List getTransitions() {
		return transitions;
	}

	public void setTransitions(List transitions) {
		this.transitions = transitions;
	}
	
	/**
	 * A miss throws unless ignoreUnknownState is set, in which case null is returned.
	 */
	public IState getState(String stateId){
		if (stateId == null)
			stateId = "unknown";
		IState state = (IState)statesById.get(stateId);
		if (state == null && ! ignoreUnknownState)
			throw Exceptions.code("owb795.err_unknown_state")
				.param(stateId);
		
		return state;
	}
	
	public void addState(IState state){
		Debug.check(state);
		if (this.hasState(state.getId()))
			throw Exceptions.code("owb795.err_duplicate_state")
						.param(state).param(statesById.keySet());

		if (state.isDefault()){
			if (defaultState != null)
				throw Exceptions.code("owb795.err_duplicate_default_state").param(state);
			defaultState = state;
		}
		statesById.put(state.getId(), state);
	}
	
	public boolean hasState(String stateId){
		if (stateId == null)
			stateId = "unknown";
		return statesById.containsKey(stateId);
	}
	
	public IStateAction getAction(String actionId){
		return (IStateAction)actionsById.get(actionId);
	}
	
	/**
	 * Keeps configuration order; returns null when no action list is set, and an empty list when
	 * no condition passes.
	 */
	public List getAvailableActions(Map args, IServiceContext context) {
		if (actions == null)
			return null;
		
		List availables = new ArrayList(actions.size());
		Iterator it = actions.iterator();
		while (it.hasNext()){
			IStateAction action = (IStateAction)it.next();
			if (action.passCondition(args, context)){
				availables.add(action);
			}
		}
		return availables;
	}

	public Object invoke(String actionId, Map args, IServiceContext context) {
		Debug.check(actionId, "owb795.CAN_err_null_action");
		
		IStateAction action = getAction(actionId);
		// An unknown id is not an error and yields null, whereas a known action that fails its
		// condition throws.
		if (action == null)
			return null;
		
		if (! action.passCondition(args, context))
			throw Exceptions.code("owb795.CAN_err_not_allow_action")
						.param(actionId);
		return action.invoke(args, context);
	}

	public String getStateId(Object entity){
		if (entity == null)
			return null;
	
		GenericBean bean = new GenericBean(entity, false);
		if (! bean.isReadableProperty(stateField)){
			return null;
		}
		
		return Coercions.toString(
				bean.getPropertyValue(stateField), null);
	}
	
	public Object invokeOn(Object entity, String actionId, Map args, IServiceContext context){
		Debug.check(entity, "owb795.CAN_err_null_entity");
		
		// The action runs first, so its own changes to the state property are seen by the
		// transition; an unknown action id still triggers a transition.
		Object returnValue = invoke(actionId, args, context);
		
		GenericBean bean = new GenericBean(entity);
		if (! bean.isReadableProperty(stateField)){
			return returnValue;
		}
		
		String curState = Coercions.toString(
				bean.getPropertyValue(stateField), null);
	
		// No target is passed, so the rules always decide, and the "unknown" placeholder is
		// written back as null.
		String targetState = transition(curState, null, actionId, args, context);
		if ("unknown".equals(targetState))
			targetState = null;
		
		bean.setPropertyValue(stateField, targetState);
		return returnValue;
	}

	public String transitionOn(Object entity, String fromState, String targetState, String action, Map args, IServiceContext context){
		Debug.check(entity, "owb795.CAN_err_null_entity");
		
		// Starts from the caller's fromState, not the entity's value, and fires events even when
		// the entity has no readable state property.
		String state = transition(fromState, targetState, action, args, context);
		
		GenericBean bean = new GenericBean(entity);
		if (! bean.isReadableProperty(stateField)){
			return state;
		}
		
		bean.setPropertyValue(stateField, state);
		return state;
	}
	
	public String transition(String fromState, String targetState, String action, Map args, IServiceContext context) {
		if (fromState == null)
			fromState = "unknown";
		
		if (! ignoreUnknownState && ! this.hasState(fromState))
			throw Exceptions.code("owb795.err_unknown_state")
							.param(fromState);
		
		// Example: with one rule from "draft" on action "submit" to "review", transition("draft",
		// null, "submit") returns "review". transition("draft", null, "approve") matches nothing
		// and returns "draft", throwing instead only if mustTransit is set and no default state
		// exists.
		if (ignoreTargetState || targetState == null){
			if (transitions == null)
				throw Exceptions.code("owb795.err_null_transitions");
			
			int n = transitions.size();
			for (int i = 0; i < n; i++){
				ITransition transition = (ITransition)transitions.get(i);
				if (transition.match(fromState, action, args, context)){
					targetState = transition.trigger(fromState, action, args, context);
					fireEvent(fromState, targetState, action, args, context);
					return targetState;
				}
			}
			
			// No rule matched, so the state stays the same, and listeners are still notified with
			// equal from and to states.
			targetState = fromState;
			if (defaultState == null && this.mustTransit)
				throw Exceptions.code("owb795.err_no_match_transition_rule")
							.param(fromState).param(action);
		} else {
			if (! ignoreUnknownState && ! this.hasState(targetState))
				throw Exceptions.code("owb795.err_unknown_state")
				.param(targetState);
		}
		
		fireEvent(fromState, targetState, action, args, context);
		return targetState;
	}
	
	/**
	 * Every matching listener is called in list order; an exception from one skips the rest.
	 */
	void fireEvent(String fromState, String toState, String action, Map args, IServiceContext context){
		if (listeners == null)
			return;
		
		int n = listeners.size();
		for (int i = 0; i < n; i++){
			IStateListener listener = (IStateListener)listeners.get(i);
			if (listener.match(fromState, toState, action, args, context)){
				listener.fireEvent(fromState, toState, action, args, context);
			}
		}
	}
}
