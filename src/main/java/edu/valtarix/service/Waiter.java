/*
 * A blocking wait for a result object, with an optional timeout, that can be interrupted.
 */
package edu.valtarix.service;

public interface Waiter {

	Object waitFor() throws InterruptedException;

	Object waitFor(long timeout) throws InterruptedException;

}
