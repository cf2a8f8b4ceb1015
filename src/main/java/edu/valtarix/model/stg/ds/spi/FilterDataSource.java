/*
 * Wraps another data source so that reads, updates, removals and row locks all carry a condition
 * holding one field at a fixed value, and added rows get that value. Meta, context, mappings and
 * transaction state pass through unchanged. Transactional copies wrap the new underlying source
 * with the same filter, and every updator is wrapped in the inner Updator so writes stay
 * restricted.
 */
package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.model.data.table.IRowSet;
import edu.valtarix.model.stg.ds.IDataCollection;
import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.model.stg.ds.IDataSourceUpdator;
import edu.valtarix.model.stg.ds.filter.FixedValueDsFilter;
import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.txn.ITransactionMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows of a data source whose filter field has the filter value: every query and write is
 * restricted to them, and added rows get the value.
 */
public class FilterDataSource implements IDataSource {
    IDataSource ds;
    FixedValueDsFilter filter;

    public FilterDataSource(IDataSource ds, FixedValueDsFilter filter) {
        this.ds = ds;
        this.filter = filter;
    }

    /**
     * A null query means all rows, so it becomes an empty Query before the field condition is
     * added; any other IQuery must be a Query or the cast throws.
     */
    Query restrict(IQuery query) {
        return (query == null ? Query.begin() : (Query) query).filter(filter.getField(), filter.getValue());
    }

    public IDataSourceUpdator getUpdator(Object operator) {
        return new Updator(ds.getUpdator(operator));
    }

    public Object getMeta() {
        return ds.getMeta();
    }

    public IServiceContext getContext() {
        return ds.getContext();
    }

    /**
     * Mappings are not restricted: the link collection comes from the wrapped source as it is.
     */
    public IDataCollection getMapping(String name, Map args, IServiceContext context) {
        return ds.getMapping(name, args, context);
    }

    public IPageViewer findMany(Object resultType, IQuery query, Object args) {
        return ds.findMany(resultType, restrict(query), args);
    }

    public Object beginTransaction() {
        return new FilterDataSource((IDataSource) ds.beginTransaction(), filter);
    }

    public Object cooperate(ITransactionMode mode) {
        return new FilterDataSource((IDataSource) ds.cooperate(mode), filter);
    }

    public void endTransaction(boolean commit) {
        ds.endTransaction(commit);
    }

    public ITransactionMode getTransactionMode() {
        return ds.getTransactionMode();
    }

    public boolean supportTransaction() {
        return ds.supportTransaction();
    }

    class Updator implements IDataSourceUpdator {
        IDataSourceUpdator updator;

        Updator(IDataSourceUpdator updator) {
            this.updator = updator;
        }

        public Object add(Map values) {
            // Copies values so the caller's map is left unchanged, and the filter value replaces
            // any value given for that field.
            Map row = new HashMap(values);
            row.put(filter.getField(), filter.getValue());
            return updator.add(row);
        }

        public int update(Map values, IQuery where) {
            return updator.update(values, restrict(where));
        }

        public int remove(IQuery where) {
            return updator.remove(restrict(where));
        }

        public IRowSet selectForUpdate(Query query) {
            return updator.selectForUpdate(restrict(query));
        }

        public Object cooperate(ITransactionMode mode) {
            // The cooperating updator is wrapped again so the filter still holds inside that
            // transaction.
            return new Updator((IDataSourceUpdator) updator.cooperate(mode));
        }
    }
}
