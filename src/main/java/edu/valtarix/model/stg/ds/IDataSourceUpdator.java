package edu.valtarix.model.stg.ds;

import edu.valtarix.model.data.table.IRowSet;
import edu.valtarix.search.IQuery;
import edu.valtarix.search.Query;
import edu.valtarix.service.txn.ITransactionMode;

import java.util.Map;

/**
 * Writes to a data source: add writes the addable fields of its map, update the updatable ones
 * (DataSourceMeta); other keys are left out.
 */
public interface IDataSourceUpdator {

    /**
     * Inserts a row and returns its key; a row without one gets a new id.
     */
    public Object add(Map values);

    /**
     * The number of rows updated.
     */
    public int update(Map values, IQuery where);

    public int remove(IQuery where);

    /**
     * The rows of query, locked until the row set is closed.
     */
    public IRowSet selectForUpdate(Query query);

    /**
     * An updator of the same data source that works inside the transaction of mode.
     */
    public Object cooperate(ITransactionMode mode);
}
