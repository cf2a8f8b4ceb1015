package edu.valtarix.service.txn;

/**
 * A store that can work inside a transaction.
 */
public interface ITransactionSupport {
    /**
     * A view of this store that works inside a new transaction, ended by its endTransaction.
     */
    public Object beginTransaction();

    /**
     * A view of this store that works inside the transaction of mode.
     */
    public Object cooperate(ITransactionMode mode);

    public void endTransaction(boolean commit);

    public ITransactionMode getTransactionMode();

    public boolean supportTransaction();
}
