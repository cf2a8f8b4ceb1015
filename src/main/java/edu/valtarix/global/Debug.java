/*
 * Assertion helpers that throw a CodedException with code global.CAN_err_check_failed or
 * global.CAN_err_check_null, adding the message as its one parameter when given, plus console
 * tracing to standard output and standard error.
 */
package edu.valtarix.global;

import edu.valtarix.global.exceptions.Exceptions;

/**
 * Checks that throw when they fail, and traces to the console.
 */
public class Debug {

    public static void check(boolean cond) {
        if (!cond)
            throw Exceptions.code("global.CAN_err_check_failed");
    }

    public static void check(boolean cond, String message) {
        if (!cond)
            throw Exceptions.code("global.CAN_err_check_failed").param(message);
    }

    public static void check(Object o) {
        if (o == null)
            throw Exceptions.code("global.CAN_err_check_null");
    }

    public static void check(Object o, String message) {
        if (o == null)
            throw Exceptions.code("global.CAN_err_check_null").param(message);
    }

    public static void trace(Object msg) {
        // A Throwable prints its full stack trace; anything else goes through println, so null
        // prints as "null".
        if (msg instanceof Throwable)
            ((Throwable) msg).printStackTrace(System.out);
        else
            System.out.println(msg);
    }

    public static void traceErr(String code) {
        System.err.println(code);
    }
}
