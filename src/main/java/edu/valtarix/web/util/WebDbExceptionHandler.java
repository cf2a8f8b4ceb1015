package edu.valtarix.web.util;

/**
 * Handles the database errors of web requests (WebEngine.setErrHandler).
 */
public class WebDbExceptionHandler {
}
