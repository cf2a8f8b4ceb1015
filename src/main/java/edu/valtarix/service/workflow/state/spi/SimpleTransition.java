/*
 * Matches a source state and an action against regular expressions, optionally gated by a
 * condition call. It yields the target either as the fixed to value or from a handler call, and
 * both calls run through StateCallInvoker.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.state.ITransition;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Pattern;

public class SimpleTransition implements ITransition, Serializable {
	private static final long serialVersionUID = 4474371041333047915L;
	
	String from, to, action;
	/**
	 * Compiled in the setters and tested with matches(), so the whole string must fit:
	 * "draft|review" matches "review" but not "reviewed".
	 */
	Pattern fromPattern, actionPattern;
	IServiceCall call, conditions;
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		Debug.check(action);
		this.action = action;
		this.actionPattern = Pattern.compile(action);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		Debug.check(from);
		this.from = from;
		this.fromPattern = Pattern.compile(from);
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setHandler(IServiceCall call){
		this.call = call;
	}
	
	public void setConditions(IServiceCall conditions){
		this.conditions = conditions;
	}
	
	public boolean match(String fromState, String action, Map args, IServiceContext context) {
		boolean matched = fromPattern.matcher(fromState).matches()
					&& actionPattern.matcher(action).matches();
		if (! matched)
			return false;
		
		if (conditions == null)
			return true;
		
		// Runs only after both patterns match; the call gets a null toState, and its result is
		// coerced to boolean with false as the fallback.
		return Coercions.toBoolean(
				StateCallInvoker.invoke(conditions, fromState, null, action, args, context), false);
	}

	public String trigger(String fromState, String action, Map args, IServiceContext context) {
		// A fixed to value takes precedence over the handler, which is then never called.
		if (to != null)
			return to;
		if (call == null)
			throw Exceptions.code("owb795.err_no_transition_func").param(this);
		
		Object toState = StateCallInvoker.invoke(call, fromState, null, action, args, context);
		if (toState == null)
			throw Exceptions.code("owb795.err_transition_to_null_state")
						.param(fromState).param(action);
		
		return toState.toString();
	}
}
