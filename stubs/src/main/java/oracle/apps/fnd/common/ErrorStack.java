/*
 * Stand-in for the host's error stack: reads the messages that the last PL/SQL calls on a
 * connection left on its message stack (see dbstub.Database.messages).
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.util.List;

import dbstub.Database;

public class ErrorStack {
    /** The messages waiting on the connection, joined by new lines, and clears them. */
    public String retrievePLSQLError(Connection conn) {
        List messages = Database.messages(conn);
        StringBuffer b = new StringBuffer();
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++)
                b.append(i > 0 ? "\n" : "").append(messages.get(i));
            messages.clear();
        }
        return b.toString();
    }
}
