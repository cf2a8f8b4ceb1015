/*
 * A listener that writes each state transition to the log at info level instead of calling a
 * handler. When onChange is set, it skips events whose from and to are equal.
 */
package edu.valtarix.service.workflow.state.spi;

import edu.valtarix.service.IServiceContext;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggingStateListener extends StateListener
{
	static Log log = LogFactory.getLog(LoggingStateListener.class);
	
	public void fireEvent(String from, String to, String action, Map params, IServiceContext context) {
		if(onChange && from.equals(to)){
			return;
		}
		StringBuffer buf = new StringBuffer();
		buf.append("state transition : ").append("fromState=").append(from).append(",toState=").append(to).append(",action=").append(action);
		log.info(buf.toString());
	}
}
