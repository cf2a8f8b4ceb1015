/*
 * Actor holding a type, id and name, with a validity flag that starts true. Equality and hashing
 * use only type and id, so two actors with the same type and id but different names are equal.
 */
package edu.valtarix.service.workflow.actor;

import edu.valtarix.global.Debug;

import java.util.Collections;
import java.util.List;

public class WfActor implements IWfActor {

	String type;

	String id;

	String name;

	boolean valid = true;

	public WfActor(String type, String id, String name) {
		Debug.check(id);
		this.type = type;
		this.id = id;
		this.name = name;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Combines type and id by XOR, with a null part adding nothing, to agree with equals, which
	 * ignores name and validity.
	 */
	public int hashCode() {
		int h = 0;
		if (type != null) {
			h = type.hashCode();
		}
		if (id != null) {
			h ^= id.hashCode();
		}
		return h;
	}

	/**
	 * Compares through the other actor's getters, so UnknownActor.UNKNOWN equals a WfActor whose
	 * type and id are both "unknown".
	 */
	public boolean equals(Object o) {
		if (!(o instanceof IWfActor)) {
			return false;
		}
		IWfActor actor = (IWfActor) o;
		if (type == null) {
			if (actor.getType() != null) {
				return false;
			}
		} else if (!type.equals(actor.getType())) {
			return false;
		}
		if (id == null) {
			if (actor.getId() != null) {
				return false;
			}
		} else if (!id.equals(actor.getId())) {
			return false;
		}
		return true;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		Debug.check(type);
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean containsUser(String user) {
		if (!TYPE_USER.equals(type)) {
			return false;
		}
		return id.equals(user);
	}

	/**
	 * Only a user actor lists itself; other types return null, not an empty list.
	 */
	public List getUsers() {
		if (!TYPE_USER.equals(type)) {
			return null;
		}
		return Collections.singletonList(this);
	}

}
