/*
 * Closeable store that looks flows up by a version map or version id and saves them.
 */
package edu.valtarix.service.flow;

import edu.valtarix.global.INeedClose;

import java.util.Map;

public interface FlowRegistry extends INeedClose {

	Flow findFlow(Map version);

	Flow findFlow(String versionId);

	void saveFlow(Flow flow);

}
