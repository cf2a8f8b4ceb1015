/*
 * Runs a workflow service call with the current activity runtime as wfThisActivity, the workflow
 * runtime as wfRt and, when set in the workflow's arguments, thisObj; executeToDate coerces that
 * result to a Date.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.java.util.Coercions;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.engine.IWfRuntime;
import edu.valtarix.service.workflow.model.ModelPart;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CallUtils implements ModelPart {
    public static Object execute(IServiceCall call, IWfActivityRuntime rt, IWfRuntime wfRt) {
        Map args = new HashMap();
        args.put("wfThisActivity", rt);
        args.put("wfRt", wfRt);
        Object thisObj = wfRt.getArgs().get("thisObj");
        // Skipping a null leaves the key absent rather than mapped to null.
        if (thisObj != null) {
            args.put("thisObj", thisObj);
        }
        return call.invoke(args, wfRt.getContext());
    }

    public static Date executeToDate(IServiceCall call, IWfActivityRuntime rt) {
        if (call == null) return null;
        return Coercions.toDate(execute(call, rt, rt.getWfRuntime()));
    }
}
