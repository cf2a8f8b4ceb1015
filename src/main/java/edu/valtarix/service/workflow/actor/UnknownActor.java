/*
 * Null-object actor with one shared UNKNOWN instance that reports the unknown type, id and name,
 * holds no users, and stays valid whatever setValid is given.
 */
package edu.valtarix.service.workflow.actor;

import java.util.Collections;
import java.util.List;

public class UnknownActor implements IWfActor {

	public static final UnknownActor UNKNOWN = new UnknownActor();

	public boolean containsUser(String userId) {
		return false;
	}

	public String getId() {
		return IWfActor.UNKNOWN_NAME;
	}

	public String getName() {
		return IWfActor.UNKNOWN_NAME;
	}

	public String getType() {
		return IWfActor.TYPE_UNKNOWN;
	}

	public List getUsers() {
		// Returns the shared empty list rather than null.
		return Collections.EMPTY_LIST;
	}

	public boolean isValid() {
		return true;
	}

	public void setValid(boolean valid) {
	}

}
