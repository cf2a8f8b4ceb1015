/*
 * User-type actor built from an id and name, or from a user context's id string and show name.
 */
package edu.valtarix.service.workflow.actor;

import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.user.IUserContext;

public class WfUser extends WfActor {

	public WfUser(String id, String name) {
		super(IWfActor.TYPE_USER, id, name);
	}

	public WfUser(IUserContext user) {
		this(user.getUserId().toString(), user.getShowName());
	}

	public WfUser(IUserServiceContext context) {
		this(context.getUserContext());
	}

}
