package edu.valtarix.service;

import edu.valtarix.user.IUserContext;

/**
 * A service context of a signed-in user.
 */
public interface IUserServiceContext extends IServiceContext {
    public IUserContext getUserContext();
}
