package edu.valtarix.user;

/**
 * The user a call is made for.
 */
public interface IUserContext {
    public Object getUserId();

    public String getShowName();
}
