package edu.valtarix.db;

import edu.valtarix.db.spi.SqlServerDbEngine;
import edu.valtarix.global.exceptions.Exceptions;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Pools of DB engines by name. A pool makes an engine (one connection) only when one is needed and
 * none is free, up to max; past max a caller waits up to timeout milliseconds.
 */
public class DbEngineFactory {
    static Map pools = new HashMap();

    static class Pool {
        String name;
        Class engineClass;
        int max;
        int timeout;
        int count;
        LinkedList idle = new LinkedList();

        synchronized SqlServerDbEngine borrow() {
            long deadline = System.currentTimeMillis() + timeout;
            while (idle.isEmpty() && count >= max) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0)
                    throw Exceptions.code("db.CAN_err_pool_timeout").param(name);
                try {
                    wait(wait);
                } catch (InterruptedException e) {
                    throw Exceptions.source(e);
                }
            }
            if (!idle.isEmpty())
                return (SqlServerDbEngine) idle.removeFirst();
            try {
                SqlServerDbEngine engine = (SqlServerDbEngine) engineClass.getDeclaredConstructor().newInstance();
                count++;
                return engine;
            } catch (InvocationTargetException e) {
                throw Exceptions.source(e.getCause());
            } catch (Exception e) {
                throw Exceptions.source(e);
            }
        }

        /**
         * An engine comes back with its connection in auto-commit; one whose connection fails is
         * dropped.
         */
        synchronized void giveBack(SqlServerDbEngine engine) {
            try {
                Connection conn = engine.getConnection();
                if (!conn.getAutoCommit()) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                }
                idle.addLast(engine);
            } catch (Exception e) {
                count--;
            }
            notifyAll();
        }
    }

    /**
     * min is not used: connections are opened when first needed.
     */
    public static synchronized void registerPool(String name, Class engineClass, int min, int max, int timeout) {
        Pool pool = new Pool();
        pool.name = name;
        pool.engineClass = engineClass;
        pool.max = max;
        pool.timeout = timeout;
        pools.put(name, pool);
    }

    static synchronized Pool getPool(String name) {
        Pool pool = (Pool) pools.get(name);
        if (pool == null)
            throw Exceptions.code("db.CAN_err_unknown_pool").param(name);
        return pool;
    }

    public static SqlServerDbEngine getEngine(String pool) {
        return getPool(pool).borrow();
    }

    public static void releaseEngine(String pool, SqlServerDbEngine engine) {
        getPool(pool).giveBack(engine);
    }
}
