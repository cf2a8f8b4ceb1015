/*
 * Filters transitions by regular expressions on the from state, target state and action, plus an
 * optional conditions call. On fireEvent it passes the event to its handler through
 * StateCallInvoker. Each setter for from, to or action compiles its pattern at once, so a null
 * value removes that filter and an invalid expression fails at set time. onChange, true by
 * default, suppresses events where the state stays the same.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.java.util.Coercions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.workflow.state.IStateListener;

import java.util.Map;
import java.util.regex.Pattern;

public class StateListener implements IStateListener{
	String from;
	String to;
	String action;
	boolean onChange = true;
	
	Pattern fromPattern;
	Pattern toPattern;
	Pattern actionPattern;
	IServiceCall call;
	IServiceCall conditions;
		
	public boolean isOnChange() {
		return onChange;
	}
	public void setOnChange(boolean onChange) {
		this.onChange = onChange;
	}
	
	public void fireEvent(String from, String to, String action, Map params, IServiceContext context) {
		if(onChange && from.equals(to)){
			return;
		}
		StateCallInvoker.invoke(call, from, to, action, params, context); 
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
		actionPattern = action==null? null : Pattern.compile(action);
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
		this.fromPattern = from==null? null : Pattern.compile(from);
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
		this.toPattern = to==null? null : Pattern.compile(to);
	}
	public void setConditions(IServiceCall calls){
		this.conditions = calls;
	}
	public void setHandler(IServiceCall call) {
		this.call = call;
	}
	public boolean match(String from, String to, String action, Map params, IServiceContext context) {
		// matches() requires the whole string to fit, e.g. the pattern "draft|review" accepts
		// "review" but not "reviewed".
		if(fromPattern!=null && !fromPattern.matcher(from).matches()){
			return false;
		}
		if(toPattern!=null && !toPattern.matcher(to).matches()){
			return false;
		}
		if(actionPattern!=null && !actionPattern.matcher(action).matches()){
			return false;
		}
		if(conditions==null) return true;
		// Conditions receive the same arguments as the handler, and their result is coerced to
		// boolean with false as the default.
		return Coercions.toBoolean(StateCallInvoker.invoke(conditions, from, to, action, params, context), false);
	}
}
