/*
 * Passes one message to each listener in the configured list, in list order, and returns null,
 * dropping their results.
 */
package edu.valtarix.service.spi;

import edu.valtarix.service.owb301;

import java.util.List;

/**
 * Listener that composes a list of listeners.
 */
public class CompositeListener implements owb301 {

	private static final long serialVersionUID = 6989061971496557307L;

	List listeners;

	public void setListeners(List listeners) {
		this.listeners = listeners;
	}

	public Object owb302(Object message) {
		// setListeners must be called first, as the list is dereferenced here.
		int i, n = listeners.size();
		for (i = 0; i < n; i++) {
			owb301 listener = (owb301) listeners.get(i);
			listener.owb302(message);
		}
		return null;
	}

}
