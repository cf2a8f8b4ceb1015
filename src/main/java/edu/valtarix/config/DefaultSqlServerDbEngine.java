/*
 * Default pooled database engine. Each instance reads its account from settings and opens its
 * connection when constructed, and it draws ids from a database sequence. register adds the class
 * to the engine factory's pools under the name "default".
 */
package edu.valtarix.config;

import edu.valtarix.db.DbEngineFactory;
import edu.valtarix.db.SQL;
import edu.valtarix.db.spi.SqlServerDbEngine;
import edu.valtarix.java.util.Coercions;

public class DefaultSqlServerDbEngine extends SqlServerDbEngine{

    public DefaultSqlServerDbEngine(){
        // The account is a setting; without one, the built-in account is used.
        user = Coercions.toString(BaseConfig.getVar("db.default.user"), "sa");
        password = Coercions.toString(BaseConfig.getVar("db.default.password"), "");
        connStr = "jdbc:owb1781:owb1783://localhost:9002/owb1781";
        createConnection();
    }
    // 生成ID
    public String generateId(String type, String tableName, int length){
        String sql = "select next value for owb1786 from owb1787";
        // The id is whatever single value the sequence query returns, read as a string.
        return SQL.begin().sql(sql).end().query("default").stringValue();
    }

    public static void register(){
        DbEngineFactory.registerPool("default", DefaultSqlServerDbEngine.class, 5, 10, 30000);
    }

    // 加载JDBC驱动
    static {
        // Runs once when the class loads. A missing driver only prints a stack trace and does not
        // stop the class from loading.
        try {
            Class.forName("org.owb1781.owb1782");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
