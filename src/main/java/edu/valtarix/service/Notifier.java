/*
 * Declares two notification operations, notify and notifyAll, each taking one object.
 */
package edu.valtarix.service;

public interface Notifier {

	void notify(Object obj);

	void notifyAll(Object obj);

}
