/*
 * Wraps the commons-logging log of a class in the framework's Log.
 */
package edu.valtarix.log;

public class LogFactory {

    public static Log getLog(Class clazz) {
        return new Log(org.apache.commons.logging.LogFactory.getLog(clazz));
    }
}
