/*
 * A service call that checks that `fromState` in the given map equals the configured `from`, then
 * returns the configured `to` as its result.
 */
package test.edu.thu.service.workflow.state;

import edu.valtarix.global.Debug;
import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

import java.util.Map;

public class StateTransitionCall implements IServiceCall
{
    String from;
    String to;
    public void setFrom(String s) {
        this.from=s;
    }
    public void setTo(String s) {
        this.to=s;
    }
    
    public Object invoke(Map vars, IServiceContext context)
    {
        // If the map has no `fromState` entry, `equals` is called on null and throws.
        Debug.check(vars.get("fromState").equals(this.from));
        return this.to;
    }
}
