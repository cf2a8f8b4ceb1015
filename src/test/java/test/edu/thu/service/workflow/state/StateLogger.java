/*
 * A service call that writes its configured message and then the `fromState`, `toState` and
 * `action` entries of the map it receives to the class log, returning null.
 */
package test.edu.thu.service.workflow.state;

import edu.valtarix.service.IServiceCall;
import edu.valtarix.service.IServiceContext;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StateLogger implements IServiceCall
{
    static Log log = LogFactory.getLog(StateLogger.class);
    String message;
    
    public void setMessage(String s) {
        message=s;
    }

    public Object invoke(Map vars, IServiceContext context)
    {
        // A missing key is logged as "null", because the concatenation below does not check for
        // it.
        String from = (String) vars.get("fromState");
        String to = (String) vars.get("toState");
        String action = (String) vars.get("action");
        log.info(this.message);
        log.info("fromState=" + from + ",toState=" + to + ",action=" + action);
        return null;
    }
}
