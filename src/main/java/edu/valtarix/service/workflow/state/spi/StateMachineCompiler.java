/*
 * Builds a state machine from XML in a fixed order: flags and state field first, then states,
 * transitions, listeners and actions. The order matters because transitions are checked against
 * the states already set on the machine unless unknown states are ignored. The machine, states,
 * transitions and listeners may name their own implementation class through a class attribute,
 * instantiated via GenericBean. The shared getInstance() has no template compiler, while
 * getInstance(TplC) returns a fresh compiler that passes one to layouts, conditions and sources.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.Variant;
import edu.valtarix.java.util.GenericBean;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.workflow.state.IState;
import edu.valtarix.service.workflow.state.IStateAction;
import edu.valtarix.service.workflow.state.IStateMachine;
import edu.valtarix.service.workflow.state.ITransition;
import edu.valtarix.service.workflow.state.IStateListener;
import edu.valtarix.service.workflow.util.HandlerFactory;
import edu.valtarix.tools.cp.tpl.TplC;
import edu.valtarix.util.StringUtils;
import edu.valtarix.web.layout.CardLayout;
import edu.valtarix.web.layout.LayoutParser;
import edu.valtarix.xml.dom.DomToTree;
import edu.valtarix.xml.dom4j.Dom4jUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.xml.sax.InputSource;

/**
 * Turns a state-machine XML element into a DefaultStateMachine with states, transitions, listeners
 * and actions. With a TplC, source and conditions bodies are template-compiled. Without one, they
 * come from HandlerFactory.createHandler.
 */
public class StateMachineCompiler implements StateMachineConstants {
	/**
	 * Shared instance with no template compiler, so its conditions and sources always go through
	 * HandlerFactory.
	 */
	private static final StateMachineCompiler INSTANCE = new StateMachineCompiler();
	/**
	 * Template compiler. When it is null, conditions and sources go through HandlerFactory; it is
	 * also handed to every LayoutParser.
	 */
	TplC cp;

	/**
	 * The only child element names an action may contain; checkChildren rejects any other.
	 */
	final static List ACTION_CHILDREN = Arrays.asList( new String[]{LAYOUT, CONDITIONS, SOURCE} );

	public StateMachineCompiler() {
	}
	
	public StateMachineCompiler(TplC cp){
		this.cp = cp;
	}
	
	public static StateMachineCompiler getInstance(){
		return INSTANCE;
	}
	
	public static StateMachineCompiler getInstance(TplC cp){
		// Returns a new compiler on each call rather than caching one per TplC.
		return new StateMachineCompiler(cp);
	}
	
	public IStateMachine compile(File file) {
		Element element = Dom4jUtils.load(file);
		return compile(element);
	}
	
	public IStateMachine compile(InputStream is){
		Element element = Dom4jUtils.load(new InputSource(is));
		return compile(element);
	}

	public IStateMachine compile(Element element) {
		// A null root is rejected with an error code before any attribute is read.
		if (element == null) {
			throw Exceptions.code("owb795.err_null_state_machine_node");
		}
		// A class attribute on the element can replace DefaultStateMachine.
		DefaultStateMachine sm = (DefaultStateMachine)instantiate(element, DefaultStateMachine.class);
		return compile(sm, element);
	}

	public IStateMachine compile(DefaultStateMachine sm, Element stateMachineNode) {
		// Both ignore flags are on unless the attribute is exactly "false", while mustTransit is
		// off unless it is exactly "true". For example, an absent or "False" attribute leaves both
		// ignore flags true.
		boolean ignoreUnknownState = !"false".equals(stateMachineNode.attributeValue(IGNORE_UNKNOWN_STATE));
		boolean ignoreTargetState = !"false".equals(stateMachineNode.attributeValue(IGNORE_TARGET_STATE));
		boolean mustTransit = "true".equals(stateMachineNode.attributeValue(MUST_TRANSIT));
		sm.setIgnoreUnknownState(ignoreUnknownState);
		sm.setIgnoreTargetState(ignoreTargetState);
		sm.setMustTransit(mustTransit);

		// A missing stateField attribute falls back to "stateId".
		String stateField = stateMachineNode.attributeValue(STATE_FIELD);
		if (stateField == null) {
			stateField = STATE_ID;
		}
		sm.setStateField(stateField);

		// States are set before transitions are compiled, because compileTransition checks ids
		// through sm.hasState.
		List states = compileStates(stateMachineNode);

		// A missing states element is an error only when unknown states are not ignored; otherwise
		// setStates is simply skipped.
		if (states == null && !ignoreUnknownState) {
			throw Exceptions.code("owb795.err_state_machine_no_states_defined").param(stateMachineNode);
		}
		if (states != null) {
			sm.setStates(states);
		}

		// Transitions, listeners and actions are each null when their container element is absent,
		// and that null goes to the setter as is.
		List transitions = compileTransitions(sm, stateMachineNode);

		sm.setTransitions(transitions);

		List listeners = compileListeners(sm, stateMachineNode);

		sm.setListeners(listeners);

		List actions = compileActions(sm, stateMachineNode);
		
		sm.setActions(actions);

		return sm;
	}

	/**
	 * A class attribute names the class to load; otherwise defaultClass is instantiated. The
	 * caller's cast throws ClassCastException if the named class is not of the expected type.
	 */
	Object instantiate(Element node, Class defaultClass) {
		String clsname = node.attributeValue(CLASS);
		Class cls = defaultClass;
		if (clsname != null) {
			cls = GenericBean.loadClass(clsname);
		}
		return GenericBean.instantiate(cls);
	}

	/**
	 * Returns null, not an empty list, when there is no states element; an empty states element
	 * gives an empty list.
	 */
	List compileStates(Element stateMachineNode) {
		Element statesNode = stateMachineNode.element(STATES);
		if (statesNode == null) {
			return null;
		}
		// dom4j's elements() lists only child elements, so text and comments between states are
		// skipped.
		List children = statesNode.elements();
		int n = children.size();
		List states = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			Element node = (Element) children.get(i);
			IState state = compileState(node);
			states.add(state);
		}
		return states;
	}

	IState compileState(Element stateNode) {
		// Every child of states must be a state element; anything else aborts compilation.
		if (!stateNode.getName().equals(STATE)) {
			throw Exceptions.code("owb795.err_not_state_node").param(stateNode);
		}
		StateImpl state = (StateImpl)instantiate(stateNode, StateImpl.class);

		String id = stateNode.attributeValue(ID);
		// name falls back to id when absent, and default is true only for the exact text "true".
		String name = stateNode.attributeValue(NAME, id);
		String description = stateNode.attributeValue(DESCRIPTION);
		boolean isDefault = "true".equals(stateNode.attributeValue(DEFAULT));

		state.setId(id);
		state.setName(name);
		state.setDescription(description);
		state.setDefault(isDefault);

		LayoutParser lParser = new LayoutParser();
		lParser.setCp(cp);
		
		// The whole state element is serialised and converted to a TreeNode for LayoutParser,
		// which returns the layouts as a Map.
		Map layouts = lParser.compileLayouts(DomToTree.getInstance().transform(stateNode.asXML()));
		
		state.setLayouts(layouts);

		return state;
	}

	/**
	 * Mirrors compileStates: null without a transitions element, otherwise one transition per
	 * child in document order.
	 */
	List compileTransitions(DefaultStateMachine sm, Element stateMachineNode) {
		Element transitionsNode = stateMachineNode.element(TRANSITIONS);
		if (transitionsNode == null) {
			return null;
		}
		List children = transitionsNode.elements();
		int n = children.size();
		List transitions = new ArrayList(n);

		for (int i = 0; i < n; i++) {
			Element node = (Element) children.get(i);
			ITransition transition = compileTransition(sm, node);

			transitions.add(transition);
		}
		return transitions;
	}

	ITransition compileTransition(DefaultStateMachine sm, Element transitionNode) {
		if (!transitionNode.getName().equals(TRANSITION)) {
			throw Exceptions.code("owb795.err_not_transition_node").param(transitionNode);
		}

		SimpleTransition transition = (SimpleTransition)instantiate(transitionNode, SimpleTransition.class);

		// from is required and, unless unknown states are ignored, must be a declared state id.
		// For example, from="done" with no state "done" throws err_unknown_state.
		String from = transitionNode.attributeValue(FROM);
		if (from == null) {
			throw Exceptions.code("owb795.err_transition_no_from").param(transitionNode);
		}
		if (!sm.isIgnoreUnknownState()) {
			if (!sm.hasState(from)) {
				throw Exceptions.code("owb795.err_unknown_state").param(from);
			}
		}

		String action = transitionNode.attributeValue(ACTION);
		if(action==null){
			throw Exceptions.code("owb795.err_transition_no_action").param(transitionNode);
		}

		// to is optional. A null target is stored as is, and only a present target is checked
		// against the states.
		String to = transitionNode.attributeValue(TO);
		if (to != null && !sm.isIgnoreUnknownState()) {
			if (!sm.hasState(to)) {
				throw Exceptions.code("owb795.err_unknown_state").param(to);
			}
		}

		transition.setFrom(from);
		transition.setTo(to);
		transition.setAction(action);

		// Absent conditions or source elements leave null calls on the transition.
		IServiceCall conditions = compileConditions(transitionNode.element(CONDITIONS));

		transition.setConditions(conditions);

		IServiceCall source = compileSource(transitionNode.element(SOURCE));
		
		transition.setHandler(source);

		return transition;
	}

	/**
	 * A class attribute, or the lack of a template compiler, selects HandlerFactory.createHandler.
	 * Otherwise the body is template-compiled, and a null result means no handler.
	 */
	IServiceCall compileSource(Element sourceNode) {
		if (sourceNode == null) {
			return null;
		}
		if (sourceNode.attributeValue(CLASS) != null || cp == null) {
			return (IServiceCall) HandlerFactory.createHandler(sourceNode);
		} else {
			// allowText(true) keeps text content in the converted tree, so the element's body text
			// reaches compileBody.
			TreeNode source = DomToTree.getInstance().allowText(true).transform(sourceNode.asXML());
			Object content = cp.compileBody(source, null, SystemServiceContext.getInstance());
			if(content ==null) return null;
			return TplC.toServiceCall(content);
		}
	}

	/**
	 * Unlike compileSource, a class attribute does not force HandlerFactory here. With a template
	 * compiler the node is always compiled as a predicate, and a null result means no condition.
	 */
	IServiceCall compileConditions(Element conditionsNode) {
		if (conditionsNode == null) {
			return null;
		}
		if (cp != null) {
			TreeNode source = DomToTree.getInstance().allowText(true).transform(conditionsNode.asXML());
			Object content = cp.compilePredicateNode(source, SystemServiceContext.getInstance());
			if(content ==null) return null;
			return TplC.toServiceCall(content);
		} else {
			return (IServiceCall) HandlerFactory.createHandler(conditionsNode);
		}
	}

	List compileListeners(DefaultStateMachine sm, Element stateMachineNode) {
		Element listenersNode = stateMachineNode.element(LISTENERS);
		if (listenersNode == null) {
			return null;
		}
		List children = listenersNode.elements();
		int n = children.size();
		List listeners = new ArrayList(n);

		for (int i = 0; i < n; i++) {
			Element node = (Element) children.get(i);
			IStateListener listener = compileListener(sm, node);

			listeners.add(listener);
		}
		return listeners;
	}

	IStateListener compileListener(DefaultStateMachine sm, Element listenerNode) {
		// The element name also decides onChange, overriding StateListener's default of true.
		// on-transit gives false, so those events fire even when from equals to.
		if (!(listenerNode.getName().equals(ON_TRANSIT) || listenerNode.getName().equals(ON_CHANGE))) {
			throw Exceptions.code("owb795.err_not_on_transit_or_on_change_node").param(listenerNode);
		}
		StateListener listener = (StateListener)instantiate(listenerNode, StateListener.class);

		// An absent from, action or to attribute leaves that filter null, so it matches anything.
		String from = listenerNode.attributeValue(FROM);
		String action = listenerNode.attributeValue(ACTION);
		String to = listenerNode.attributeValue(TO);

		listener.setFrom(from);
		listener.setTo(to);
		listener.setAction(action);
		listener.setOnChange(	listenerNode.getName().equals(ON_CHANGE));

		IServiceCall conditions = compileConditions(listenerNode.element(CONDITIONS));
		listener.setConditions(conditions);

		IServiceCall source = compileSource(listenerNode.element(SOURCE));
		// only the default listener class needs an explicit handler
		if(source==null && listener.getClass()==StateListener.class){
			throw Exceptions.code("owb795.err_listener_no_handler").param(listenerNode);
		}
		// A subclass may keep a null handler; LoggingStateListener and StrictStateListener
		// override fireEvent without using it.
		listener.setHandler(source);
		return listener;
	}

	/**
	 * An action clashes if its id or any of its aliases equals an id or alias already in the list.
	 * For example, a new action "approve" with alias "ok" clashes with an earlier action "confirm"
	 * whose aliases include "ok".
	 */
	boolean containsAction(List actions, IStateAction action) {
		if(containsAction(actions, action.getId())){
			return true;
		}else{
			List aliases = action.getAliases();
			if(aliases!=null){
				int n = aliases.size();
				for(int i=0; i<n; i++){
					String alias = (String)aliases.get(i);
					if(containsAction(actions, alias)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Linear scan comparing actionId with each listed action's id and alias list; it relies on
	 * non-null ids, which compileAction enforces.
	 */
	boolean containsAction(List actions, String actionId) {
		int n = actions.size();
		for (int i = 0; i < n; i++) {
			IStateAction action = (IStateAction) actions.get(i);
			if(action.getId().equals(actionId)){
				return true;
			}
			List aliases = action.getAliases();
			if(aliases!=null && aliases.contains(actionId)){
				return true;
			}
		}
		return false;
	}

	List compileActions(DefaultStateMachine sm, Element stateMachineNode) {
		Element actionsNode = stateMachineNode.element(ACTIONS);
		if (actionsNode == null) {
			return null;
		}
		List children = actionsNode.elements();
		int n = children.size();
		List actions = new ArrayList(n);
		for(int i=0; i<n; i++){
			Element actionNode = (Element) children.get(i);
			IStateAction action = compileAction(sm, actionNode);
			// Each action is checked only against earlier ones, so the later duplicate raises the
			// error and its own id is reported.
			if(containsAction(actions, action)){
				throw Exceptions.code("owb795.CAN_err_duplicate_action").param(action.getId());
			}
			actions.add(action);
		}
		return actions;
	}

	IStateAction compileAction(DefaultStateMachine sm, Element actionNode) {
		// Always a plain StateAction; unlike states, transitions and listeners, no class attribute
		// is consulted.
		StateAction action = new StateAction();

		// id and name are stripped. A null id after stripping is an error, and name falls back to
		// id.
		String id = StringUtils.strip(actionNode.attributeValue(ID));
		if (id == null) {
			throw Exceptions.code("owb795.CAN_err_action_null_id");
		}

		String name = StringUtils.strip(actionNode.attributeValue(NAME));
		if(name==null){
			name = id;
		}
		String confirmMessage = StringUtils.strip(actionNode.attributeValue(CONFIRM_MESSAGE));
		action.setConfirmMessage(confirmMessage);

		// The alias attribute is turned into a list by Variant; static and public use false as
		// their default.
		List aliases = Variant.valueOf(actionNode.attributeValue(ALIAS)).listValue();
		boolean isStatic = Variant.valueOf(actionNode.attributeValue(STATIC)).booleanValue(false);
		boolean isPublic = Variant.valueOf(actionNode.attributeValue(PUBLIC)).booleanValue(false);
		// A layout child with non-empty text is parsed as a card layout; a missing or empty layout
		// element leaves the layout null.
		String layout = actionNode.elementText(LAYOUT);
		if(layout!=null && layout.length()>0){
			LayoutParser lParser = new LayoutParser();
			lParser.setCp(cp);
			CardLayout cardLayout = lParser.parseCard(layout);
			action.setLayout(cardLayout);
		}
		
		// This runs after the layout is parsed but before conditions and source compile, so an
		// unexpected child aborts before either is built.
		checkChildren(actionNode, ACTION_CHILDREN);

		IServiceCall conditions = compileConditions(actionNode.element(CONDITIONS));

		IServiceCall source = compileSource(actionNode.element(SOURCE));
		
		action.setId(id);
		action.setName(name);
		action.setConditions(conditions);
		action.setSource(source);
		action.setAliases(aliases);
		action.setStatic(isStatic);
		action.setPublic(isPublic);
		return action;
	}

	/**
	 * Any child element name outside allowed throws, naming the parent, the offending child and
	 * the allowed list. For example, a handler child inside an action is rejected.
	 */
	void checkChildren(Element actionNode, List allowed) {
		for (Iterator iter = actionNode.elementIterator(); iter.hasNext();) {
			Element child = (Element) iter.next();
			String name = child.getName();
			if (!allowed.contains(name)) {
				throw Exceptions.code("owb795.CAN_err_node_not_allow_child").param(actionNode.getName()).param(name).param(allowed);
			}
		}
	}

}
