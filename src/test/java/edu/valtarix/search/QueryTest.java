/*
 * Renders queries through appendWhere and appendOrderBy into one SQL builder and compares both the
 * text and the bound parameters. The cases cover nested not groups, a query whose condition is
 * extended after end, an in list and a sub-select, an appended condition, a filter and the order
 * clause.
 */
package edu.valtarix.search;

import edu.valtarix.db.SQL;

import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * The SQL that queries give the data sources: groups, null and empty values, sub-selects, order.
 */
public class QueryTest extends TestCase {

    /**
     * The where clause is written first and the order by second, into the same SQL, so text and
     * parameters come out in that order.
     */
    static SQL sql(Query q) {
        SQL sql = SQL.begin();
        q.appendWhere(sql);
        q.appendOrderBy(sql);
        return sql;
    }

    public void testNotGroupsCloseWithUpOrEnd() {
        // not() opens a group that up() closes. Its terms are joined by and and wrapped as "is not
        // true", and eq with null renders "is null" with no parameter.
        SQL sql = sql(Condition.begin().eq("a", "1").not().eq("b", "2").le("c", "3").up().eq("d", null).end());
        assertEquals(" where (a = ? and ((b = ? and c <= ?) is not true) and d is null)", sql.getText());
        assertEquals(Arrays.asList(new String[] { "1", "2", "3" }), sql.getParams());

        Query q = Condition.begin().not().le("a", "1").end();
        // Calling condition() again on an ended query adds to its existing where group instead of
        // replacing it.
        q.condition().eq("b", "2").end();
        assertEquals(" where (((a <= ?) is not true) and b = ?)", sql(q).getText());
    }

    public void testInAppendFilterAndOrder() {
        SQL links = SQL.begin().select().field("x").from().table("T").where().eq("k", "v").eq("j", "w").end();
        Query q = Query.begin().condition().in("id", links).in("y", Collections.EMPTY_LIST)
                .append(Condition.begin().le("z", "1").end()).orderby().field("n", false).field("m", true).end();
        // filter puts f = ? ahead of the whole existing condition, so its value "2" is the first
        // parameter. The empty in list becomes 1=0, and the sub-select's parameters take their
        // place in order.
        SQL sql = sql(q.filter("f", "2"));
        assertEquals(" where (f = ? and (id in (select x from T where k = ? and j = ?) and 1=0 and (z <= ?)))"
                + " order by n desc, m asc", sql.getText());
        assertEquals(Arrays.asList(new String[] { "2", "v", "w", "1" }), sql.getParams());
        // A query with no conditions and no order renders no text at all.
        assertEquals("", sql(Query.begin().end()).getText());
    }
}
