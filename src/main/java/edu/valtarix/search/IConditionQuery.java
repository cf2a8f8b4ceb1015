package edu.valtarix.search;

/**
 * A query whose conditions can be appended to another query (Query.append).
 */
public interface IConditionQuery extends IQuery {
}
