/*
 * Stand-in for the knowledge base's solution set group API: the elements of a set, in their
 * order (CS_KB_SET_ELES joined to CS_KB_ELEMENTS_B).
 */
package oracle.apps.cs.knowledge.bean;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import oracle.apps.amv.AmvDb;

public class SetGrp {
    /**
     * @param max the most elements returned
     * @return Items whose objects are Elements
     */
    public static Vector getElements(String setId, String elementType, BigDecimal max, String status,
        boolean withLinks, String language, Connection conn) throws SQLException {
        List rows = AmvDb.rows(conn, "SELECT e.NAME, e.DESCRIPTION FROM CS_KB_SET_ELES s, CS_KB_ELEMENTS_B e "
            + "WHERE s.ELEMENT_ID = e.ELEMENT_ID AND s.SET_ID = ? ORDER BY s.ELEMENT_ORDER",
            new Object[] { new BigDecimal(setId.trim()) });
        Vector items = new Vector();
        for (int i = 0; i < rows.size() && (max == null || i < max.intValue()); i++) {
            Object[] r = (Object[]) rows.get(i);
            items.addElement(new Item(new Element(AmvDb.string(r[0]), AmvDb.string(r[1]))));
        }
        return items;
    }
}
