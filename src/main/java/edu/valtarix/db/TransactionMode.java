package edu.valtarix.db;

import edu.valtarix.db.spi.SqlServerDbEngine;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.model.tree.TreeNode;
import edu.valtarix.service.txn.ITransactionMode;
import edu.valtarix.service.txn.TxnManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How statements reach a pool. Outside a transaction each statement takes an engine from the pool
 * and gives it back; inside one (begin ... end, or the thread's TxnManager transaction) all go
 * through the transaction's engine.
 */
public class TransactionMode implements ITransactionMode {
    static Map idBases = new HashMap(); // pool + "/" + table -> Integer

    String pool;
    SqlServerDbEngine engine; // the engine of this mode's own transaction
    boolean joined; // a begin inside another transaction: end leaves it to that one

    public TransactionMode(String pool) {
        this.pool = pool;
    }

    /**
     * The ids that newId gives to rows of table count from base (the pool's generated id 1 is
     * base).
     */
    public void initIdBase(String table, int base) {
        synchronized (idBases) {
            idBases.put(pool + "/" + table, Integer.valueOf(base));
        }
    }

    public String newId(String table, int length) {
        SqlServerDbEngine e = acquire();
        String id;
        try {
            id = e.generateId("id", table, length);
        } finally {
            release(e);
        }
        Integer base;
        synchronized (idBases) {
            base = (Integer) idBases.get(pool + "/" + table);
        }
        return base == null ? id : String.valueOf(Long.parseLong(id) + base.intValue() - 1);
    }

    /**
     * A mode whose statements run in one transaction until end. Inside a transaction already open
     * (this mode's or the thread's) it joins that one.
     */
    public TransactionMode begin() {
        TransactionMode tx = new TransactionMode(pool);
        if (engine != null || TxnManager.isActive()) {
            tx.engine = engine;
            tx.joined = true;
        } else {
            tx.engine = start(DbEngineFactory.getEngine(pool), pool);
        }
        return tx;
    }

    public void end(boolean commit) {
        if (engine == null || joined)
            return;
        SqlServerDbEngine e = engine;
        engine = null;
        finish(pool, e, commit);
    }

    public static SqlServerDbEngine start(SqlServerDbEngine engine, String pool) {
        try {
            engine.getConnection().setAutoCommit(false);
            return engine;
        } catch (SQLException ex) {
            DbEngineFactory.releaseEngine(pool, engine);
            throw Exceptions.source(ex);
        }
    }

    public static void finish(String pool, SqlServerDbEngine engine, boolean commit) {
        try {
            if (commit)
                engine.getConnection().commit();
            else
                engine.getConnection().rollback();
        } catch (SQLException ex) {
            throw Exceptions.source(ex);
        } finally {
            DbEngineFactory.releaseEngine(pool, engine);
        }
    }

    /**
     * The rows of a select, each an Object[] of the selected columns.
     */
    public List query(SQL sql) {
        return (List) run(sql, true);
    }

    /**
     * The first column of the first row, or null when there is no row.
     */
    public Object queryValue(SQL sql) {
        List rows = query(sql);
        return rows.isEmpty() ? null : ((Object[]) rows.get(0))[0];
    }

    public int update(SQL sql) {
        return ((Integer) run(sql, false)).intValue();
    }

    /**
     * The engine of this mode's transaction, else of the thread's, else one from the pool.
     */
    SqlServerDbEngine acquire() {
        if (engine != null)
            return engine;
        SqlServerDbEngine e = TxnManager.getEngine(pool);
        return e != null ? e : DbEngineFactory.getEngine(pool);
    }

    void release(SqlServerDbEngine e) {
        if (e != engine && e != TxnManager.getEngine(pool))
            DbEngineFactory.releaseEngine(pool, e);
    }

    Object run(SQL sql, boolean select) {
        SqlServerDbEngine e = acquire();
        PreparedStatement ps = null;
        try {
            ps = e.getConnection().prepareStatement(sql.getText());
            List params = sql.getParams();
            for (int i = 0, n = params.size(); i < n; i++)
                ps.setObject(i + 1, toDb(params.get(i)));
            if (!select)
                return Integer.valueOf(ps.executeUpdate());
            ResultSet rs = ps.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            List rows = new ArrayList();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++)
                    row[i] = rs.getObject(i + 1);
                rows.add(row);
            }
            return rows;
        } catch (SQLException ex) {
            throw Exceptions.source(ex);
        } finally {
            try {
                if (ps != null)
                    ps.close();
            } catch (SQLException ex) {
                // the statement is gone either way
            }
            release(e);
        }
    }

    /**
     * Dates go in as timestamps and trees as their XML text.
     */
    static Object toDb(Object value) {
        if (value instanceof Date && !(value instanceof Timestamp))
            return new Timestamp(((Date) value).getTime());
        if (value instanceof TreeNode)
            return ((TreeNode) value).toXml();
        return value;
    }
}
