/*
 * Element list of listeners that can dispatch a named event together with the current workflow
 * runtime.
 */
package edu.valtarix.service.workflow.model;

import edu.valtarix.service.workflow.engine.IWfRuntime;

public interface ListenerList extends ElementList {
	/**
	 * 触发流程监听事件
	 * 
	 * @param eventName
	 */
	public void fireEvent(String eventName, IWfRuntime wfRt);
}
