package edu.valtarix.search;

/**
 * A query handed to a store.
 */
public interface IQuery {
}
