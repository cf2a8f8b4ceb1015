/*
 * Transaction whose underlying connection can be opened and closed explicitly, with a query for
 * whether it is currently connected.
 */
package edu.valtarix.model.stg.entry;

import edu.valtarix.service.txn.ITransaction;

public interface IConnectableTransaction extends ITransaction {

    public boolean isConnected();

    public void connect();

    public void disconnect();
}
