/*
 * Stand-in for the host's lookup reader: the enabled, current codes of a lookup type from
 * FND_LOOKUPS, ordered by meaning.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class Lookups {
    private final AppsContext context;

    public Lookups(AppsContext context) {
        this.context = context;
    }

    public LookupObject[] getLookupObjectArray(String lookupType) throws SQLException {
        Connection conn = context.getJDBCConnection();
        PreparedStatement ps = conn.prepareStatement(
            "SELECT LOOKUP_CODE, MEANING FROM FND_LOOKUPS WHERE LOOKUP_TYPE = ? AND ENABLED_FLAG = 'Y'"
            + " AND NVL(START_DATE_ACTIVE, SYSDATE) <= SYSDATE AND NVL(END_DATE_ACTIVE, SYSDATE) >= SYSDATE"
            + " ORDER BY MEANING");
        try {
            ps.setString(1, lookupType);
            ResultSet rs = ps.executeQuery();
            Vector v = new Vector();
            while (rs.next())
                v.addElement(new LookupObject(rs.getString(1), rs.getString(2)));
            LookupObject[] out = new LookupObject[v.size()];
            v.copyInto(out);
            return out;
        } finally {
            ps.close();
        }
    }

    /** The same values keyed by lookup code. */
    public Hashtable getLookupObjects(String lookupType) {
        Hashtable out = new Hashtable();
        try {
            LookupObject[] all = getLookupObjectArray(lookupType);
            for (int i = 0; i < all.length; i++)
                out.put(all[i].getLookupCode(), all[i]);
        } catch (SQLException e) {
            return null;
        }
        return out;
    }
}
