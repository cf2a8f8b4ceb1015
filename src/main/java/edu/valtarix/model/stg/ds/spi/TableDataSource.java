/*
 * Reads and writes the table named by its meta through SQL built with the SQL helper and run by a
 * TransactionMode. findMany selects the query's fields, or the viewable ones, and shapes each row
 * by a result type. The inner Updator keeps only the meta's addable or updatable fields, and
 * selectForUpdate runs in a transaction of its own that it hands to a TableRowSet. Transactional
 * copies share meta and context but carry another mode.
 */
package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.db.SQL;
import edu.valtarix.db.TransactionMode;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.bean.IBeanBuilder;
import edu.valtarix.model.data.table.IRowSet;
import edu.valtarix.model.stg.ds.DataSourceMeta;
import edu.valtarix.model.stg.ds.IDataCollection;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataSourceUpdator;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.model.stg.view.spi.ListPageViewer;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.SystemServiceContext;
import edu.valtarix.service.txn.ITransactionMode;
import edu.valtarix.set.list.GetterList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A data source over the table of its meta, reached through a TransactionMode.
 */
public class TableDataSource implements IDataSource {
    DataSourceMeta meta;
    TransactionMode mode;
    IServiceContext context;

    public TableDataSource(DataSourceMeta meta, TransactionMode mode, IServiceContext context) {
        this.meta = meta;
        this.mode = mode;
        this.context = context;
    }

    public Object getMeta() {
        return meta;
    }

    public IServiceContext getContext() {
        return context;
    }

    public IDataSourceUpdator getUpdator(Object operator) {
        // operator is not used; the updator works through this source's current mode.
        return new Updator(mode);
    }

    public IDataCollection getMapping(String name, Map args, IServiceContext context) {
        String[] mapping = meta.getMapping(name);
        if (mapping == null)
            return null;
        // The key is read from args under the mapping's key field, so args must not be null:
        // mapping {LINKS, a_id, b_id} with args {a_id=5} gives the b_id values linked to 5.
        return new TableMapping(mode, mapping[0], mapping[1], mapping[2], args.get(mapping[1]));
    }

    public IPageViewer findMany(Object resultType, IQuery query, Object args) {
        Query q = query == null ? Query.begin() : (Query) query;
        // Field order sets column order: element i of each row array is the value of
        // fields.get(i).
        List fields = q.getFields() == null ? meta.getViewableFieldNames() : q.getFields();
        List rows = mode.query(select(fields, q));
        List results = new ArrayList(rows.size());
        for (int i = 0, n = rows.size(); i < n; i++)
            results.add(toResult(resultType, fields, (Object[]) rows.get(i)));
        return new ListPageViewer(results);
    }

    /**
     * "matrix" gives a mutable list of the row's values and "getterList" a GetterList of fields
     * and values; otherwise a field-to-value map is built, returned for null or "rowMap", or given
     * to an IBeanBuilder with the system context when this source has none. Any other type throws.
     */
    Object toResult(Object resultType, List fields, Object[] row) {
        if ("matrix".equals(resultType))
            return new ArrayList(Arrays.asList(row));
        if ("getterList".equals(resultType))
            return new GetterList(fields, Arrays.asList(row));
        Map map = new HashMap(fields.size());
        for (int i = 0, n = fields.size(); i < n; i++)
            map.put(fields.get(i), row[i]);
        if (resultType == null || "rowMap".equals(resultType))
            return map;
        if (resultType instanceof IBeanBuilder)
            return ((IBeanBuilder) resultType).buildBean(map,
                    context == null ? SystemServiceContext.getInstance() : context);
        throw Exceptions.code("ds.CAN_err_unknown_result_type").param(resultType);
    }

    /**
     * Gives select f1, f2 from TABLE, then the query's where clause and then its order by, which
     * must follow the where.
     */
    SQL select(List fields, Query q) {
        SQL sql = SQL.begin().select();
        for (int i = 0, n = fields.size(); i < n; i++)
            sql.field((String) fields.get(i));
        sql.from().table(meta.getTable());
        q.appendWhere(sql);
        q.appendOrderBy(sql);
        return sql;
    }

    public Object beginTransaction() {
        return new TableDataSource(meta, mode.begin(), context);
    }

    public Object cooperate(ITransactionMode mode) {
        // The given mode must be a TransactionMode or the cast throws.
        return new TableDataSource(meta, (TransactionMode) mode, context);
    }

    public void endTransaction(boolean commit) {
        mode.end(commit);
    }

    public ITransactionMode getTransactionMode() {
        return mode;
    }

    public boolean supportTransaction() {
        return true;
    }

    public String toString() {
        return "TableDataSource[" + meta.getTable() + "]";
    }

    /**
     * The entries of values whose keys are in fields.
     */
    static Map only(Map values, Collection fields) {
        // A LinkedHashMap keeps the order of values, which updateSql and insert follow when
        // writing columns and parameters.
        Map row = new LinkedHashMap();
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (fields.contains(e.getKey()))
                row.put(e.getKey(), e.getValue());
        }
        return row;
    }

    /**
     * "update T set a = ?, b = ?" for the entries of values.
     */
    static SQL updateSql(String table, Map values) {
        SQL sql = SQL.begin().sql("update ").sql(table).sql(" set ");
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // A comma follows every entry but the last: {a=1, b=2} gives update T set a = ?, b = ?
            // with parameters 1 and 2.
            sql.sql((String) e.getKey()).sql(" = ").param(e.getValue()).sql(it.hasNext() ? ", " : "");
        }
        return sql;
    }

    static void insert(TransactionMode mode, String table, Map values) {
        SQL sql = SQL.begin().sql("insert into ").sql(table).sql(" (");
        SQL params = SQL.begin();
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // Column and parameter lists grow in step, each entry ending in a comma or, for the
            // last, the closing parenthesis: {id=7, name=x} gives insert into T (id, name) values
            // (?, ?).
            String sep = it.hasNext() ? ", " : ")";
            sql.sql((String) e.getKey()).sql(sep);
            params.param(e.getValue()).sql(sep);
        }
        mode.update(sql.sql(" values (").append(params));
    }

    class Updator implements IDataSourceUpdator {
        /**
         * Writes through its own mode, which cooperate swaps while keeping this source's meta.
         */
        TransactionMode mode;

        Updator(TransactionMode mode) {
            this.mode = mode;
        }

        public Object add(Map values) {
            Map row = only(values, meta.getAddableFieldNames());
            String pk = meta.getPkField();
            // The key is read from values even when it is not addable; without one, mode.newId
            // gives the table a new one, and it is always written and returned.
            Object id = values.get(pk);
            if (id == null)
                id = mode.newId(meta.getTable(), 0);
            row.put(pk, id);
            insert(mode, meta.getTable(), row);
            return id;
        }

        public int update(Map values, IQuery where) {
            Map row = only(values, meta.getUpdatableFieldNames());
            // With no updatable field in values no statement runs and no row counts as updated.
            if (row.isEmpty())
                return 0;
            // where must be a Query, whose conditions follow the set clause.
            SQL sql = updateSql(meta.getTable(), row);
            ((Query) where).appendWhere(sql);
            return mode.update(sql);
        }

        public int remove(IQuery where) {
            // where must be a Query; with no conditions every row of the table is deleted.
            SQL sql = SQL.begin().sql("delete from ").sql(meta.getTable());
            ((Query) where).appendWhere(sql);
            return mode.update(sql);
        }

        public IRowSet selectForUpdate(Query query) {
            List headers = query.getFields() == null ? meta.getViewableFieldNames() : query.getFields();
            // headers keep the caller's field list, while fields gets the key appended when it is
            // missing so TableRowSet can update each row by its key.
            List fields = new ArrayList(headers);
            if (!fields.contains(meta.getPkField()))
                fields.add(meta.getPkField());
            // The lock lives in a new transaction begun from this mode: on success the TableRowSet
            // owns it and its close commits, and on a runtime failure it is rolled back here
            // before rethrowing.
            TransactionMode tx = mode.begin();
            try {
                List rows = tx.query(select(fields, query).sql(" for update"));
                return new TableRowSet(tx, meta.getTable(), meta.getPkField(), headers, fields, rows);
            } catch (RuntimeException e) {
                tx.end(false);
                throw e;
            }
        }

        public Object cooperate(ITransactionMode mode) {
            return new Updator((TransactionMode) mode);
        }
    }
}
