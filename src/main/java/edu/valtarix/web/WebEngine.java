/*
 * Holds the handler passed to setErrHandler in one static field shared by the whole process.
 */
package edu.valtarix.web;

import edu.valtarix.web.util.WebDbExceptionHandler;

/**
 * The web front end's settings.
 */
public class WebEngine {
    static WebDbExceptionHandler errHandler;

    public static void setErrHandler(WebDbExceptionHandler handler) {
        errHandler = handler;
    }
}
