/*
 * Stand-in for the host's lookup helpers over FND_LOOKUPS (enabled, current codes). An
 * application id of 0 means any application.
 */
package oracle.apps.jtf.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;

public class FNDLookups {
    private static Vector read(int appId, String type, String code) throws FrameworkException {
        Connection conn = null;
        try {
            conn = TransactionScope.getConnection();
            PreparedStatement ps = conn.prepareStatement(
                "SELECT LOOKUP_CODE, MEANING FROM FND_LOOKUPS WHERE LOOKUP_TYPE = ? AND ENABLED_FLAG = 'Y'"
                + " AND NVL(START_DATE_ACTIVE, SYSDATE) <= SYSDATE AND NVL(END_DATE_ACTIVE, SYSDATE) >= SYSDATE"
                + " AND (? = 0 OR VIEW_APPLICATION_ID = ?) AND (? IS NULL OR LOOKUP_CODE = ?) ORDER BY MEANING");
            try {
                ps.setString(1, type);
                ps.setInt(2, appId);
                ps.setInt(3, appId);
                ps.setString(4, code);
                ps.setString(5, code);
                ResultSet rs = ps.executeQuery();
                Vector out = new Vector();
                while (rs.next())
                    out.addElement(new FNDValueObject(rs.getString(1), rs.getString(2)));
                return out;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new FrameworkException(e, e.getMessage());
        } finally {
            TransactionScope.releaseConnection(conn);
        }
    }

    /** The meaning of one code, or null. */
    public static String getFNDValue(String type, String code) throws FrameworkException {
        Vector v = read(0, type, code);
        return v.isEmpty() ? null : ((FNDValueObject) v.firstElement()).getMeaning();
    }

    /** Code to meaning, for every code of the type. */
    public static Hashtable getFNDValues(int appId, String type) throws FrameworkException {
        Vector v = read(appId, type, null);
        Hashtable out = new Hashtable();
        for (int i = 0; i < v.size(); i++) {
            FNDValueObject o = (FNDValueObject) v.elementAt(i);
            out.put(o.getLookupCode(), o.getMeaning());
        }
        return out;
    }

    public static Hashtable getFNDValues(String type) throws FrameworkException {
        return getFNDValues(0, type);
    }

    /** The codes of the type, ordered by meaning. */
    public static FNDValueObject[] getSortedFNDValueObjects(int appId, String type) throws FrameworkException {
        Vector v = read(appId, type, null);
        FNDValueObject[] out = new FNDValueObject[v.size()];
        v.copyInto(out);
        return out;
    }
}
