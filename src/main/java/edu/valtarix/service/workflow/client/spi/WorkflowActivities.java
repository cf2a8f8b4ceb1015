/*
 * Static helpers shared by the workflow client classes: one turns a service context into a user id
 * string, the other wraps a list of stored owb407 entries as activity objects bound to one
 * workflow instance and engine.
 */
package edu.valtarix.service.workflow.client.spi;

import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.service.workflow.client.IWorkflowActivity;
import edu.valtarix.service.workflow.engine.owb1439;
import edu.valtarix.service.workflow.stg.owb407;
import edu.valtarix.service.workflow.stg.owb462;
import edu.valtarix.user.IUserContext;

import java.util.ArrayList;
import java.util.List;

public class WorkflowActivities {
    public static String getUserId(IServiceContext context){
        // "0" is the value returned when the context is neither a user context nor a user service
        // context.
        String user = "0";
        if (context instanceof IUserContext) {
        	user = ((IUserContext) context).getUserId().toString();
        } else if (context instanceof IUserServiceContext) {
        	user = ((IUserServiceContext) context).getUserContext()
            .getUserId().toString();
        }
        
        return user;
    }

    public static List createActivities(List entries, owb462 wfInstance,
        owb1439 engine){
        // Null or empty input yields null, not an empty list, so callers must check for null
        // before iterating.
        if ((entries == null) || entries.isEmpty()) {
            return null;
        }

        int n = entries.size();
        List result = new ArrayList();

        for (int i = 0; i < n; i++) {
            // Each element must be an owb407; any other type fails here with ClassCastException.
            owb407 entry = (owb407) entries.get(i);
            IWorkflowActivity act = new WorkflowActivityImpl(wfInstance, entry,
                    engine);
            result.add(act);
        }

        return result;
    }
}
