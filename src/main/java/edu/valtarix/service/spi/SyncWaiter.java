package edu.valtarix.service.spi;

import edu.valtarix.service.owb307;
import edu.valtarix.service.owb308;

/**
 * A waiter that waits for job completed synchronously, means return when the job is completed.
 */
public class SyncWaiter implements owb308, owb307 {

	/**
	 * The caller must hold this waiter's monitor, or Object.wait throws
	 * IllegalMonitorStateException. Always returns null.
	 */
	public Object waitFor() throws InterruptedException {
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
	public Object waitFor(long timeout) throws InterruptedException {
		// wait for job notification
		try {
			wait(timeout);
		} catch (InterruptedException ex) {
			throw ex;
		}

		return null;
	}

	/**
	 * The message is ignored; one waiting thread wakes, and the caller must hold the monitor.
	 */
	public void notify(Object message) {
		notify();
	}

	public void notifyAll(Object message) {
		notifyAll();
	}

}
