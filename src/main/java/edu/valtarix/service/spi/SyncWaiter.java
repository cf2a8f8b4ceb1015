package edu.valtarix.service.spi;

import edu.valtarix.service.Notifier;
import edu.valtarix.service.Waiter;

/**
 * A waiter that waits for job completed synchronously, means return when the job is completed.
 */
public class SyncWaiter implements Waiter, Notifier {

	/**
	 * Always returns null.
	 */
	public synchronized Object waitFor() throws InterruptedException {
		// wait for job notification
		try {
			wait();
		} catch (InterruptedException ex) {
			throw ex;
		}

		return null;
	}

	/**
	 * A timeout of 0 waits with no limit; a negative one throws IllegalArgumentException.
	 */
	public synchronized Object waitFor(long timeout) throws InterruptedException {
		// wait for job notification
		try {
			wait(timeout);
		} catch (InterruptedException ex) {
			throw ex;
		}

		return null;
	}

	/**
	 * The message is ignored; one waiting thread wakes.
	 */
	public synchronized void notify(Object message) {
		notify();
	}

	public synchronized void notifyAll(Object message) {
		notifyAll();
	}

}
