package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.service.IServiceContext;

import java.util.Map;

/**
 * With onChange set, this fireEvent returns quietly when from equals to. Every other
 * event throws an illegal-transition error.
 */
public class StrictStateListener extends StateListener {
	
	public void fireEvent(String from, String to, String action, Map params, IServiceContext context) {
		if(onChange && from.equals(to)){
			return;
		}
		throw Exceptions.code("owb795.err_illegal_transition").param(from).param(to).param(action);
	}
}
