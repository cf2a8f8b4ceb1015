package edu.valtarix.db.spi;

import edu.valtarix.config.BaseConfig;
import edu.valtarix.global.exceptions.Exceptions;
import edu.valtarix.java.util.Coercions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One connection to a SQL Server database; a pool (DbEngineFactory) holds several. A subclass
 * sets user, password and connStr and then calls createConnection.
 */
public abstract class SqlServerDbEngine {
    protected String user;
    protected String password;
    protected String connStr;

    Connection connection;

    /**
     * Opens connStr with user and password; when the setting db.default.url is given, that
     * database instead, with db.default.user and db.default.password.
     */
    public void createConnection() {
        String url = connStr;
        String u = user;
        String p = password;
        Object setting = BaseConfig.getVar("db.default.url");
        if (setting != null) {
            url = setting.toString();
            u = Coercions.toString(BaseConfig.getVar("db.default.user"), "");
            p = Coercions.toString(BaseConfig.getVar("db.default.password"), "");
        }
        try {
            connection = DriverManager.getConnection(url, u, p);
        } catch (SQLException e) {
            throw Exceptions.source(e);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * A new id for a row of tableName.
     */
    public abstract String generateId(String type, String tableName, int length);
}
