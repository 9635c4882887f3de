/*
 * Stand-in for the host's transaction scope. Each thread has one connection to the database of
 * the DBC file named by the system property "dbcfile". Outside a scope the connection commits
 * each statement; begin(owner) opens a scope, and the matching end(owner) commits it, or rolls it
 * back after setRollbackOnly. Scopes nest; only the outermost one commits.
 */
package oracle.apps.jtf.aom.transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class TransactionScope {
    private static final LinkedList idle = new LinkedList();
    private static AppsContext context;

    private static final class State {
        OracleConnection conn;
        int uses;
        int depth;
        Object owner;
        boolean rollbackOnly;
    }

    private static final ThreadLocal state = new ThreadLocal() {
        protected Object initialValue() {
            return new State();
        }
    };

    private static synchronized AppsContext context() {
        if (context == null) {
            String dbc = System.getProperty("dbcfile");
            if (dbc == null)
                throw new IllegalStateException("system property dbcfile is not set");
            context = new AppsContext(dbc);
        }
        return context;
    }

    /** A connection of its own, outside any scope, until it is released. */
    public static OracleConnection getNewConnection() throws SQLException {
        synchronized (idle) {
            while (!idle.isEmpty()) {
                OracleConnection c = (OracleConnection) idle.removeFirst();
                if (!c.isClosed())
                    return c;
            }
        }
        OracleConnection c = (OracleConnection) context().makeConnection();
        c.setAutoCommit(true);
        return c;
    }

    /** This thread's connection. */
    public static OracleConnection getConnection() throws SQLException, FrameworkException {
        State s = (State) state.get();
        if (s.conn == null || s.conn.isClosed()) {
            s.conn = getNewConnection();
            s.conn.setAutoCommit(s.depth == 0);
        }
        s.uses++;
        return s.conn;
    }

    /** Takes back a connection; anything else is ignored. */
    public static void releaseConnection(Object released) {
        if (!(released instanceof Connection))
            return;
        Connection conn = (Connection) released;
        State s = (State) state.get();
        try {
            if (conn == s.conn) {
                if (--s.uses > 0 || s.depth > 0)
                    return;
                s.conn = null;
                s.uses = 0;
            }
            if (conn.isClosed())
                return;
            if (!conn.getAutoCommit()) {
                conn.commit();
                conn.setAutoCommit(true);
            }
            synchronized (idle) {
                idle.addLast(conn);
            }
        } catch (SQLException e) {
            try {
                conn.close();
            } catch (SQLException ignored) {
            }
        }
    }

    public static void begin(Object owner) throws FrameworkException {
        State s = (State) state.get();
        if (s.depth++ == 0) {
            s.owner = owner;
            s.rollbackOnly = false;
            try {
                if (s.conn != null)
                    s.conn.setAutoCommit(false);
            } catch (SQLException e) {
                throw new FrameworkException(e, e.getMessage());
            }
        }
    }

    public static void setRollbackOnly() {
        ((State) state.get()).rollbackOnly = true;
    }

    public static void end(Object owner) throws FrameworkException {
        State s = (State) state.get();
        if (s.depth == 0 || --s.depth > 0)
            return;
        OracleConnection c = s.conn;
        s.owner = null;
        if (c == null)
            return;
        try {
            if (s.rollbackOnly)
                c.rollback();
            else
                c.commit();
            c.setAutoCommit(true);
        } catch (SQLException e) {
            throw new FrameworkException(e, e.getMessage());
        } finally {
            s.rollbackOnly = false;
            if (s.uses <= 0) {
                s.conn = null;
                releaseConnection(c);
            }
        }
    }
}
