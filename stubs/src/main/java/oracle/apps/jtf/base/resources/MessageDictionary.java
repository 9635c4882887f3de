/*
 * Stand-in for the host's message dictionary: message text from FND_NEW_MESSAGES by application
 * and message name, with &TOKEN values put in. A message that is not there gives its name.
 */
package oracle.apps.jtf.base.resources;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.jtf.aom.transaction.TransactionScope;

public class MessageDictionary {
    public static String getMessage(Object context, String application, String name) {
        return getMessage(context, application, name, null, false);
    }

    public static String getMessage(Object context, String application, String name, Hashtable tokens,
                                    boolean escape) {
        String text = null;
        Connection conn = null;
        try {
            conn = TransactionScope.getConnection();
            PreparedStatement ps = conn.prepareStatement(
                "SELECT MESSAGE_TEXT FROM FND_NEW_MESSAGES WHERE MESSAGE_NAME = ?"
                + (application == null ? "" : " AND APPLICATION_SHORT_NAME = ?"));
            try {
                ps.setString(1, name);
                if (application != null)
                    ps.setString(2, application);
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                    text = rs.getString(1);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            text = null;
        } catch (FrameworkException e) {
            text = null;
        } finally {
            TransactionScope.releaseConnection(conn);
        }
        if (text == null)
            return name;
        if (tokens != null) {
            for (Enumeration e = tokens.keys(); e.hasMoreElements();) {
                String token = e.nextElement().toString();
                text = text.replace("&" + token, String.valueOf(tokens.get(token)));
            }
        }
        return text;
    }
}
