package edu.valtarix.service.txn;

import edu.valtarix.db.DbEngineFactory;
import edu.valtarix.db.TransactionMode;
import edu.valtarix.db.spi.SqlServerDbEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The transaction of the current thread. Between beginTransaction and endTransaction every
 * statement the thread runs on a pool goes through one connection of that pool, opened when first
 * needed. A begin inside a begin only counts: the outermost end commits or rolls back.
 */
public class TxnManager {
    static ThreadLocal current = new ThreadLocal();

    static class Txn implements ITransaction {
        int depth;
        Map engines = new HashMap(); // pool name -> SqlServerDbEngine
    }

    public static void beginTransaction() {
        Txn txn = (Txn) current.get();
        if (txn == null) {
            txn = new Txn();
            current.set(txn);
        }
        txn.depth++;
    }

    public static void endTransaction(boolean commit) {
        Txn txn = (Txn) current.get();
        if (txn == null || --txn.depth > 0)
            return;
        current.remove();
        RuntimeException error = null;
        for (Iterator it = txn.engines.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            try {
                TransactionMode.finish((String) e.getKey(), (SqlServerDbEngine) e.getValue(), commit);
            } catch (RuntimeException ex) {
                error = ex;
            }
        }
        if (error != null)
            throw error;
    }

    public static boolean isActive() {
        return current.get() != null;
    }

    /**
     * The engine of the thread's transaction on pool, taken from the pool on first use; null when
     * the thread has no transaction.
     */
    public static SqlServerDbEngine getEngine(String pool) {
        Txn txn = (Txn) current.get();
        if (txn == null)
            return null;
        SqlServerDbEngine engine = (SqlServerDbEngine) txn.engines.get(pool);
        if (engine == null) {
            engine = TransactionMode.start(DbEngineFactory.getEngine(pool), pool);
            txn.engines.put(pool, engine);
        }
        return engine;
    }
}
