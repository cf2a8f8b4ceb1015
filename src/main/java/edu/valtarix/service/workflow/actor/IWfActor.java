package edu.valtarix.service.workflow.actor;

import java.util.List;

public interface IWfActor {

	String TYPE_USER = "user";

	String TYPE_ROLE = "role";

	String TYPE_GROUP = "group";

	String TYPE_ORG = "org";

	/**
	 * TYPE_UNKNOWN and UNKNOWN_NAME hold the same text, "unknown".
	 */
	String TYPE_UNKNOWN = "unknown";

	String UNKNOWN_NAME = "unknown";

	String getType();

	String getId();

	String getName();

	boolean isValid();

	void setValid(boolean valid);

	/**
	 * @param userId
	 * @return true if and only if the user with userId in it.
	 */
	boolean containsUser(String userId);

	/**
	 * if the actor is role then users are users in this actor, id is user id; null
	 * if role has no user.
	 */
	List getUsers();

}
