/*
 * Runs the service call with the activity runtime and its workflow runtime and returns the result
 * as a list, always a new one rather than the list the call returned.
 */
package edu.valtarix.service.workflow.model.spi;

import edu.valtarix.global.Debug;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.workflow.engine.IWfActivityRuntime;
import edu.valtarix.service.workflow.model.ListSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class owb1234 implements ListSource {

	IServiceCall call;

	public owb1234(IServiceCall call) {
		Debug.check(call);
		this.call = call;
	}

	@Override
	public List evaluate(IWfActivityRuntime rt) {
        Object o = CallUtils.execute(call, rt, rt.getWfRuntime());
        // A null result stays null rather than becoming an empty list.
        if (o == null) return null;
        List result = new ArrayList();
        if (!(o instanceof List)) {
            result.add(o);
            return result;
        }
        // flatten one level of nested collections, skipping null items
        List list = (List) o;
        int n = list.size();
        for (int i = 0; i < n; i++) {
            Object item = list.get(i);
            if (item instanceof Collection) {
                // Example: [a, [b, c], null] yields [a, b, c]; nulls inside a nested collection
                // are kept, since addAll copies them as they are.
                result.addAll((Collection) item);
            } else if(item!=null){
                result.add(item);
            }
        }
        return result;
	}

}
