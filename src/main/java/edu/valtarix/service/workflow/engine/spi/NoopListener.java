/*
 * Activity listener whose action and activity callbacks do nothing.
 */
package edu.valtarix.service.workflow.engine.spi;

import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.ActivityListener;

import java.util.Map;

public class NoopListener implements ActivityListener {
    public void onAction(String flowId, String target, Map vars) {
    }

    /**
     * Both callbacks return without reading flowId, target, vars or the runtime.
     */
    public void onActivity(IWfActivityRuntime rt) {
    }


}
