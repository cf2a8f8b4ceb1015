package edu.valtarix.db;

import edu.valtarix.java.Variant;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement built piece by piece; every value goes in as a parameter.
 * SQL.begin().select().field("a").from().table("T").where().eq("b", v).end() is
 * "select a from T where b = ?" with the parameter v.
 */
public class SQL {
    StringBuffer text = new StringBuffer();
    List params = new ArrayList();
    int items; // items so far in the current clause

    public static SQL begin() {
        return new SQL();
    }

    public SQL sql(String s) {
        text.append(s);
        return this;
    }

    public SQL param(Object value) {
        text.append('?');
        params.add(value);
        return this;
    }

    public SQL append(SQL other) {
        text.append(other.text);
        params.addAll(other.params);
        return this;
    }

    public SQL select() {
        return clause("select ");
    }

    public SQL from() {
        return clause(" from ");
    }

    public SQL where() {
        return clause(" where ");
    }

    SQL clause(String keyword) {
        items = 0;
        return sql(keyword);
    }

    public SQL field(String name) {
        return sql(items++ > 0 ? ", " : "").sql(name);
    }

    public SQL table(String name) {
        return field(name);
    }

    public SQL eq(String column, Object value) {
        return sql(items++ > 0 ? " and " : "").sql(column).sql(" = ").param(value);
    }

    public SQL end() {
        return this;
    }

    /**
     * The first column of the first row on the pool, null when there is no row.
     */
    public Variant query(String pool) {
        return Variant.valueOf(new TransactionMode(pool).queryValue(this));
    }

    public String getText() {
        return text.toString();
    }

    public List getParams() {
        return params;
    }

    public String toString() {
        return text + " " + params;
    }
}
