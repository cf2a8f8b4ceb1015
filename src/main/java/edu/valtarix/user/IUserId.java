package edu.valtarix.user;

/**
 * The id of a user.
 */
public interface IUserId {
}
