/*
 * Passes debug, info and error text unchanged to the wrapped commons-logging log.
 */
package edu.valtarix.log;

/**
 * The framework's log, written through commons-logging.
 */
public class Log {
    org.apache.commons.logging.Log log;

    Log(org.apache.commons.logging.Log log) {
        this.log = log;
    }

    public void debug(String msg) {
        log.debug(msg);
    }

    public void info(String msg) {
        log.info(msg);
    }

    public void error(String msg) {
        log.error(msg);
    }
}
