/*
 * Activity variant that carries an action request.
 */
package edu.valtarix.service.workflow.model;

public interface WfRequestActivity extends WfActivity {
	public WfActionRequest getRequest();
}
