package edu.valtarix.service.workflow.model;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

/**
 * The assignment handler: parse turns an administrator text into the call that gives one actor,
 * parseList an assignment text into the call that gives the actors.
 */
public interface owb1006 {
	public IServiceCall parse(String text, IServiceContext context);

	public IServiceCall parseList(String text, IServiceContext context);

	default IServiceCall owb964(String text, IServiceContext context) {
		return parse(text, context);
	}

	default IServiceCall owb1007(String text, IServiceContext context) {
		return parseList(text, context);
	}
}
