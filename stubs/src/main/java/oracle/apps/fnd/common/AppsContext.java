/*
 * Stand-in for the host's application context. It reads a DBC file (Java properties naming the
 * JDBC URL, user and password: APPS_JDBC_URL, APPS_JDBC_USER, APPS_JDBC_PASSWORD) and hands out a
 * connection to that database, an AppsLog and an ErrorStack.
 */
package oracle.apps.fnd.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import dbstub.Database;

public class AppsContext {
    private final Properties dbc = new Properties();
    private final String dbcFile;
    private Connection conn;
    private AppsLog log;
    private ErrorStack errorStack;

    public AppsContext(String dbcFile) {
        this.dbcFile = dbcFile;
        try {
            FileInputStream in = new FileInputStream(dbcFile);
            try {
                dbc.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot read DBC file " + dbcFile + ": " + e.getMessage());
        }
    }

    public String getDbcFile() {
        return dbcFile;
    }

    public String getDbcProperty(String name) {
        return dbc.getProperty(name);
    }

    /** A new connection to the DBC file's database. */
    public Connection makeConnection() throws SQLException {
        return Database.connect(dbc.getProperty("APPS_JDBC_URL"), dbc.getProperty("APPS_JDBC_USER", ""),
                                dbc.getProperty("APPS_JDBC_PASSWORD", ""));
    }

    /** The context's own connection, opened on first use. */
    public synchronized Connection getJDBCConnection() {
        try {
            if (conn == null || conn.isClosed())
                conn = makeConnection();
        } catch (SQLException e) {
            throw new RuntimeException("cannot connect: " + e.getMessage());
        }
        return conn;
    }

    /** Closes the context's own connection; the next getJDBCConnection opens a new one. */
    public synchronized void releaseJDBCConnection() {
        try {
            if (conn != null)
                conn.close();
        } catch (SQLException e) {
            // already unusable
        }
        conn = null;
    }

    public synchronized AppsLog getAppsLog() {
        if (log == null)
            log = new AppsLog(this);
        return log;
    }

    public synchronized ErrorStack getErrorStack() {
        if (errorStack == null)
            errorStack = new ErrorStack();
        return errorStack;
    }
}
