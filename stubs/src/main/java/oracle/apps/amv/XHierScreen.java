/*
 * Stand-in for the knowledge-base hierarchy screen's module: moves categories to new parents in
 * AMV_C_CATEGORIES_B.
 */
package oracle.apps.amv;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.util.Vector;

import oracle.jdbc.OracleConnection;

public class XHierScreen {
    /**
     * Moves category categoryIds[i] from oldParentIds[i] under newParentIds[i] where the two
     * differ ("-1" or empty: the top level). The other arrays are the categories' versions and
     * their ids again.
     * @return the messages of the moves that failed; empty when all succeeded
     */
    public Vector updateHierarchy(OracleConnection conn, String[] newParentIds, String[] categoryIds,
        String[] versions, String[] oldParentIds, String[] ids) throws SQLException {
        Vector errors = new Vector();
        for (int i = 0; i < categoryIds.length; i++) {
            String to = top(newParentIds[i]);
            if (to == null ? top(oldParentIds[i]) == null : to.equals(top(oldParentIds[i])))
                continue;
            BigDecimal id = new BigDecimal(categoryIds[i].trim());
            if (to != null && isBelow(conn, new BigDecimal(to), id)) {
                errors.addElement("Category " + id + " cannot be moved below itself.");
                continue;
            }
            int n = AmvDb.update(conn, "UPDATE AMV_C_CATEGORIES_B SET PARENT_CHANNEL_CATEGORY_ID = ?, "
                + "OBJECT_VERSION_NUMBER = OBJECT_VERSION_NUMBER + 1, LAST_UPDATE_DATE = SYSDATE "
                + "WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { to == null ? null : new BigDecimal(to), id });
            if (n == 0)
                errors.addElement("No such category: " + id);
        }
        return errors;
    }

    private static String top(String id) {
        return id == null || id.trim().length() == 0 || id.trim().equals("-1") ? null : id.trim();
    }

    // Whether category c is id or lies below it.
    private static boolean isBelow(OracleConnection conn, BigDecimal c, BigDecimal id) throws SQLException {
        for (int depth = 0; c != null && depth < 100; depth++) {
            if (c.compareTo(id) == 0)
                return true;
            c = AmvDb.number(AmvDb.value(conn, "SELECT PARENT_CHANNEL_CATEGORY_ID FROM AMV_C_CATEGORIES_B "
                + "WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { c }));
        }
        return false;
    }
}
