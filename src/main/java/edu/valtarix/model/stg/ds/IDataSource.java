package edu.valtarix.model.stg.ds;

import edu.valtarix.model.stg.view.IPageViewer;
import edu.valtarix.search.IQuery;
import edu.valtarix.service.IServiceContext;
import edu.valtarix.service.txn.ITransactionSupport;

import java.util.Map;

/**
 * Rows of one table, described by a DataSourceMeta. beginTransaction and cooperate return an
 * IDataSource.
 */
public interface IDataSource extends ITransactionSupport {

    /**
     * Writes made on behalf of operator.
     */
    public IDataSourceUpdator getUpdator(Object operator);

    /**
     * The DataSourceMeta (see DataSourceMeta.make).
     */
    public Object getMeta();

    public IServiceContext getContext();

    /**
     * The named link collection of the meta for the key in args, or null when the meta has no such
     * mapping.
     */
    public IDataCollection getMapping(String name, Map args, IServiceContext context);

    /**
     * The rows query selects, in the form of resultType (see Query); args is not used.
     */
    public IPageViewer findMany(Object resultType, IQuery query, Object args);
}
