/*
 * Builds unchecked CodedException errors that carry a message code and a list of parameters added
 * by chained param calls. Callers throw the returned value themselves, as in throw
 * Exceptions.code(...).param(name). source turns any Throwable into something a method with no
 * throws clause can throw.
 */
package edu.valtarix.global.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Coded unchecked errors: a message code such as "stg.CAN_err_missing_record" and the values
 * added with param.
 */
public class Exceptions {

    public static class CodedException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        String code;
        List params = new ArrayList(2);

        public CodedException(String code) {
            super(code);
            this.code = code;
        }

        public CodedException(String code, Throwable cause) {
            super(code, cause);
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public List getParams() {
            return params;
        }

        public CodedException param(Object value) {
            params.add(value);
            return this;
        }

        public String getMessage() {
            // Without parameters the message is the bare code; otherwise the list's toString is
            // appended, so parameters T and 5 add "[T, 5]" after the code.
            if (params.isEmpty())
                return code;
            return code + params;
        }
    }

    public static CodedException code(String messageCode) {
        return new CodedException(messageCode);
    }

    public static RuntimeException notAllowed() {
        return code("global.CAN_err_not_allowed");
    }

    /**
     * An unchecked exception is handed back as it is; a checked one is wrapped.
     */
    public static RuntimeException source(Throwable e) {
        if (e instanceof RuntimeException)
            return (RuntimeException) e;
        // An Error is thrown right here rather than returned, so a caller's throw
        // Exceptions.source(e) never wraps it.
        if (e instanceof Error)
            throw (Error) e;
        // The checked exception is kept as the cause, and its toString is the one parameter.
        return new CodedException("global.CAN_err_source", e).param(String.valueOf(e));
    }
}
