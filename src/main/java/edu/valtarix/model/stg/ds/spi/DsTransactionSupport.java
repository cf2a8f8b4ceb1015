package edu.valtarix.model.stg.ds.spi;

import edu.valtarix.model.stg.ds.IDataSource;
import edu.valtarix.service.txn.ITransactionMode;
import edu.valtarix.service.txn.ITransactionSupport;

/**
 * A store over a data source whose transactions are the data source's: beginTransaction and
 * cooperate return a store of the same kind (createThis) over the transactional data source.
 */
public abstract class DsTransactionSupport implements ITransactionSupport {
    protected IDataSource ds;

    protected DsTransactionSupport(IDataSource ds) {
        this.ds = ds;
    }

    protected abstract Object createThis(IDataSource ds);

    public Object beginTransaction() {
        return createThis((IDataSource) ds.beginTransaction());
    }

    public Object cooperate(ITransactionMode mode) {
        return createThis((IDataSource) ds.cooperate(mode));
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
}
