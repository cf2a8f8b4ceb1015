package edu.valtarix.search;

/**
 * Starts queries that are only conditions. Condition.begin().eq("a", x).not().eq("b", y).up()
 * .end() is the query "a = x and not (b = y)".
 */
public class Condition {

    public static Query begin() {
        return Query.begin().condition();
    }

    public static IQuery eq(String field, Object value) {
        return begin().eq(field, value).end();
    }

    /**
     * The row whose key field pkField has the value id.
     */
    public static IQuery pk(String pkField, Object id) {
        return eq(pkField, id);
    }
}
