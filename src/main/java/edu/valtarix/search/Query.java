package edu.valtarix.search;

import edu.valtarix.db.SQL;
import edu.valtarix.java.Variant;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.view.IPageViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A query built in one chain: the fields to read, the conditions, the order and the form of each
 * result row.
 * <p>
 * Conditions are joined with "and". not() opens a negated group, which up() closes; end() closes
 * every open group and returns the query. The result type is "rowMap" (a Map per row, keyed by
 * the field names; the default), "matrix" (a List of values per row), "getterList" (a
 * GetterList per row) or an IBeanBuilder (the bean it builds from the row map).
 */
public class Query implements IConditionQuery {
    static class Group {
        Group parent;
        boolean negated;
        List items = new ArrayList(); // Group or Term
    }

    static class Term {
        String field;
        String op;
        Object value; // a value, a Collection (in) or an SQL (in)
    }

    List fields; // null: the data source's viewable fields
    List orders = new ArrayList(); // "field asc" / "field desc"
    Group where = new Group();
    Group current = where;
    Object resultType;

    public static Query begin() {
        return new Query();
    }

    public Query fields(List names) {
        if (fields == null)
            fields = new ArrayList();
        fields.addAll(names);
        return this;
    }

    public Query field(String name) {
        return fields(Collections.singletonList(name));
    }

    public Query condition() {
        return this;
    }

    public Query eq(String field, Object value) {
        return term(field, "=", value);
    }

    public Query le(String field, Object value) {
        return term(field, "<=", value);
    }

    public Query in(String field, Collection values) {
        return term(field, "in", values);
    }

    public Query in(String field, SQL select) {
        return term(field, "in", select);
    }

    Query term(String field, String op, Object value) {
        Term t = new Term();
        t.field = field;
        t.op = op;
        t.value = value;
        current.items.add(t);
        return this;
    }

    public Query not() {
        Group g = new Group();
        g.parent = current;
        g.negated = true;
        current.items.add(g);
        current = g;
        return this;
    }

    public Query up() {
        if (current.parent != null)
            current = current.parent;
        return this;
    }

    /**
     * Adds the conditions of another query, as one group.
     */
    public Query append(IConditionQuery query) {
        if (query != null)
            current.items.add(((Query) query).where);
        return this;
    }

    public Query orderby() {
        return this;
    }

    public Query field(String name, boolean ascending) {
        orders.add(name + (ascending ? " asc" : " desc"));
        return this;
    }

    public Query end() {
        current = where;
        return this;
    }

    public Query resultType(Object type) {
        resultType = type;
        return this;
    }

    /**
     * The first row, or null when there is none; for "matrix" the whole matrix.
     */
    public Variant findOne(IDataSource ds) {
        List rows = ds.findMany(resultType, this, null).getAll();
        if ("matrix".equals(resultType))
            return Variant.valueOf(rows);
        return Variant.valueOf(rows.isEmpty() ? null : rows.get(0));
    }

    public IPageViewer findMany(IDataSource ds) {
        return ds.findMany(resultType, this, null);
    }

    public boolean exists(IDataSource ds) {
        return !ds.findMany("matrix", this, null).getAll().isEmpty();
    }

    // ---- for the stores that run queries

    public List getFields() {
        return fields;
    }

    /**
     * A copy of this query that also requires field = value.
     */
    public Query filter(String field, Object value) {
        Query q = begin().eq(field, value);
        q.where.items.add(where);
        q.fields = fields;
        q.orders = orders;
        q.resultType = resultType;
        return q;
    }

    public void appendWhere(SQL sql) {
        if (!where.items.isEmpty())
            render(where, sql.sql(" where "));
    }

    public void appendOrderBy(SQL sql) {
        for (int i = 0, n = orders.size(); i < n; i++)
            sql.sql(i == 0 ? " order by " : ", ").sql((String) orders.get(i));
    }

    static void render(Group g, SQL sql) {
        sql.sql(g.negated ? "((" : "(");
        if (g.items.isEmpty())
            sql.sql("1=1");
        for (int i = 0, n = g.items.size(); i < n; i++) {
            if (i > 0)
                sql.sql(" and ");
            Object item = g.items.get(i);
            if (item instanceof Group)
                render((Group) item, sql);
            else
                render((Term) item, sql);
        }
        // a negated group holds where its conditions are not all true, a null column included
        sql.sql(g.negated ? ") is not true)" : ")");
    }

    /**
     * eq with null is "is null"; in with no values is false.
     */
    static void render(Term t, SQL sql) {
        if (t.value instanceof SQL) {
            sql.sql(t.field).sql(" in (").append((SQL) t.value).sql(")");
        } else if (t.value instanceof Collection) {
            Collection values = (Collection) t.value;
            if (values.isEmpty()) {
                sql.sql("1=0");
                return;
            }
            sql.sql(t.field).sql(" in (");
            for (Iterator it = values.iterator(); it.hasNext();)
                sql.param(it.next()).sql(it.hasNext() ? ", " : ")");
        } else if (t.value == null && "=".equals(t.op)) {
            sql.sql(t.field).sql(" is null");
        } else {
            sql.sql(t.field).sql(" ").sql(t.op).sql(" ").param(t.value);
        }
    }
}
