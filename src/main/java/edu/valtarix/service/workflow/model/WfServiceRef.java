/*
 * Element pointing at a service by URL, with an untyped argument map.
 */
package edu.valtarix.service.workflow.model;

import java.util.Map;

public interface WfServiceRef extends WfElement {
	public String getUrl();

	public Map getArgs();
}
