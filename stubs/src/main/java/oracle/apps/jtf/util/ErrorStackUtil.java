/*
 * Stand-in for the host's error stack helper. fillDBErrorStack takes the messages that the last
 * PL/SQL calls left on the connection's message stack (dbstub.Database.messages) into this
 * thread's list, and nextMessage hands them out one by one (an empty string when none is left).
 */
package oracle.apps.jtf.util;

import java.sql.Connection;
import java.util.LinkedList;
import java.util.List;

import dbstub.Database;
import oracle.apps.fnd.common.ErrorStack;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;

public class ErrorStackUtil {
    private static final ThreadLocal pending = new ThreadLocal() {
        protected Object initialValue() {
            return new LinkedList();
        }
    };

    public static void fillDBErrorStack(Connection conn, int count) {
        LinkedList mine = (LinkedList) pending.get();
        mine.clear();
        List stack = Database.messages(conn);
        synchronized (stack) {
            int n = Math.min(count, stack.size());
            for (int i = 0; i < n; i++)
                mine.add(stack.remove(0));
            stack.clear();
        }
    }

    /** As above, on this thread's transaction connection. */
    public static void fillDBErrorStack(int count) throws java.sql.SQLException, FrameworkException {
        Connection conn = TransactionScope.getConnection();
        try {
            fillDBErrorStack(conn, count);
        } finally {
            TransactionScope.releaseConnection(conn);
        }
    }

    public static String nextMessage() {
        LinkedList mine = (LinkedList) pending.get();
        return mine.isEmpty() ? "" : (String) mine.removeFirst();
    }

    /** All the messages waiting on the connection, one per line. */
    public static String retrieveDBErrorStack(Connection conn) {
        return new ErrorStack().retrievePLSQLError(conn);
    }
}
