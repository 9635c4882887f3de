/*
 * Stand-in helper (no host counterpart): the SQL and the status out-values shared by the
 * stand-ins of the knowledge-base APIs in oracle.apps.amv.* and oracle.apps.cs.knowledge.*, which
 * work on the schema's tables (AMV_C_CATEGORIES_B, JTF_AMV_ITEMS_B, JTF_AMV_ATTACHMENTS,
 * AMV_C_CHL_ITEM_MATCH, FND_LOBS, CS_KB_SETS_B, CS_KB_ELEMENTS_B, CS_KB_SET_ELES).
 */
package oracle.apps.amv;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class AmvDb {
    /** The API's "missing number" (FND_API.G_MISS_NUM); a category id of this value means "none". */
    public static final double MISS_NUM = 9.99E125;

    private AmvDb() {
    }

    public static boolean missing(BigDecimal n) {
        return n == null || n.doubleValue() >= MISS_NUM;
    }

    public static boolean missing(String s) {
        return s == null || s.length() == 0 || s.equals("\u0000");
    }

    public static void ok(String[] status, BigDecimal[] count, String[] data) {
        status[0] = "S";
        count[0] = BigDecimal.ZERO;
        data[0] = null;
    }

    public static void error(String[] status, BigDecimal[] count, String[] data, String message) {
        status[0] = "E";
        count[0] = BigDecimal.ONE;
        data[0] = message;
    }

    /** Rows of the query, each an Object[] of its columns. */
    public static List rows(Connection c, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        try {
            bind(ps, params);
            ResultSet rs = ps.executeQuery();
            List out = new ArrayList();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++)
                    row[i] = rs.getObject(i + 1);
                out.add(row);
            }
            rs.close();
            return out;
        } finally {
            ps.close();
        }
    }

    public static Object value(Connection c, String sql, Object[] params) throws SQLException {
        List r = rows(c, sql, params);
        return r.isEmpty() ? null : ((Object[]) r.get(0))[0];
    }

    public static int update(Connection c, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        try {
            bind(ps, params);
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public static BigDecimal nextval(Connection c, String sequence) throws SQLException {
        return number(value(c, "SELECT " + sequence + ".NEXTVAL FROM DUAL", null));
    }

    public static BigDecimal number(Object v) {
        if (v == null || v instanceof BigDecimal)
            return (BigDecimal) v;
        return new BigDecimal(v.toString());
    }

    public static String string(Object v) {
        return v == null ? null : v.toString();
    }

    /** The signed-in user's id, or -1. */
    public static BigDecimal userId() {
        return new BigDecimal(oracle.apps.jtf.util.GeneralUtil.getUserID().intValue());
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; params != null && i < params.length; i++)
            ps.setObject(i + 1, params[i]);
    }
}
