/*
 * Stand-in for the host's property manager: named properties of an application, kept in the
 * table JTF_PROPERTIES (one row per value, in VALUE_SEQ order).
 */
package oracle.apps.jtf.base.propmanager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;

public class PropMgrDB {
    /** The first value of the application's property, or null when it has none. */
    public static String getFirstValue(String appShortName, String name) throws FrameworkException {
        Connection c = null;
        try {
            c = TransactionScope.getConnection();
            PreparedStatement ps = c.prepareStatement("SELECT PROPERTY_VALUE FROM JTF_PROPERTIES "
                + "WHERE APPLICATION_SHORT_NAME = ? AND PROPERTY_NAME = ? ORDER BY VALUE_SEQ");
            try {
                ps.setString(1, appShortName);
                ps.setString(2, name);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            } finally {
                ps.close();
            }
        } catch (Exception e) {
            throw new FrameworkException(e, "Cannot read property " + appShortName + "/" + name);
        } finally {
            TransactionScope.releaseConnection(c);
        }
    }
}
