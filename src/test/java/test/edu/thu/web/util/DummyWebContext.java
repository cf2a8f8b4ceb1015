/*
 * Gives tests a user context for one id: the id also serves as the shown name, and the context
 * returns itself as its user context.
 */
package test.edu.thu.web.util;

import edu.valtarix.service.IUserServiceContext;
import edu.valtarix.user.IUserContext;

/**
 * The service context of a signed-in user, for tests.
 */
public class DummyWebContext implements IUserServiceContext, IUserContext {
    String userId;

    public DummyWebContext(String userId) {
        this.userId = userId;
    }

    public IUserContext getUserContext() {
        return this;
    }

    public Object getUserId() {
        return userId;
    }

    public String getShowName() {
        return userId;
    }
}
