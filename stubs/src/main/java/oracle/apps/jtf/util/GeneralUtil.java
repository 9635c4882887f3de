/*
 * Stand-in for the host's general helpers: collection type descriptors, and the signed-in
 * user's ids (-1 when no one is signed in, as for a background process).
 */
package oracle.apps.jtf.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.sql.ArrayDescriptor;

public class GeneralUtil {
    public static ArrayDescriptor getArrayDescriptor(String typeName, Connection conn) throws SQLException {
        return ArrayDescriptor.createDescriptor(typeName, conn);
    }

    public static Integer getUserID() {
        FWSession s = ServletSessionManager.getSession();
        return new Integer(s == null ? -1 : s.getFWAppsContext().getUserId());
    }

    public static Integer getAppID() {
        FWSession s = ServletSessionManager.getSession();
        return new Integer(s == null ? -1 : s.getFWAppsContext().getRespApplId());
    }

    /** The short name of an application, from FND_APPLICATION. */
    public static String getAppShortName(String appId) throws SQLException, FrameworkException {
        Connection conn = TransactionScope.getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(
                "SELECT APPLICATION_SHORT_NAME FROM FND_APPLICATION WHERE APPLICATION_ID = ?");
            try {
                ps.setString(1, appId);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            } finally {
                ps.close();
            }
        } finally {
            TransactionScope.releaseConnection(conn);
        }
    }
}
