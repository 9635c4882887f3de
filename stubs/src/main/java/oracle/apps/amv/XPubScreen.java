/*
 * Stand-in for the knowledge-base publishing screen's module: publishes a new item with its
 * files, or updates an item's name and description, in JTF_AMV_ITEMS_B and JTF_AMV_ATTACHMENTS.
 */
package oracle.apps.amv;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.amv.item.AmvItemPub;
import oracle.jdbc.OracleConnection;

public class XPubScreen {
    /**
     * @param itemId the item to update, or null to publish a new one
     * @param item the item's fields: 0 item type, 1 name, 2 owner's user name, 3 description, ...,
     *        14 the FND_LOBS file ids, separated by commas
     */
    public PubResult publishFile(OracleConnection conn, String itemId, BigDecimal version, String[] item)
        throws SQLException {
        String name = item[1];
        if (name == null || name.trim().length() == 0) {
            Vector m = new Vector();
            m.addElement("The document needs a name.");
            return new PubResult(false, new Integer(-1), "", m);
        }
        if (itemId != null) {
            BigDecimal id = new BigDecimal(itemId);
            int n = AmvDb.update(conn, "UPDATE JTF_AMV_ITEMS_B SET ITEM_NAME = ?, DESCRIPTION = ?, "
                + "OBJECT_VERSION_NUMBER = OBJECT_VERSION_NUMBER + 1, LAST_UPDATE_DATE = SYSDATE WHERE ITEM_ID = ?",
                new Object[] { name, item[3], id });
            return new PubResult(n > 0, id, "", new Vector());
        }
        BigDecimal id = AmvDb.nextval(conn, "JTF_AMV_ITEMS_B_S");
        BigDecimal owner = AmvDb.number(AmvDb.value(conn, "SELECT USER_ID FROM FND_USER WHERE USER_NAME = ?",
            new Object[] { item[2] }));
        AmvDb.update(conn, "INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION, ITEM_TYPE, OWNER_ID, "
            + "OBJECT_VERSION_NUMBER, CREATED_BY, CREATION_DATE, LAST_UPDATE_DATE) VALUES (?, ?, ?, ?, ?, 1, ?, SYSDATE, SYSDATE)",
            new Object[] { id, name, item[3], item[0] == null ? "FILE_ITEM" : item[0], owner, AmvDb.userId() });
        Vector files = new Vector();
        for (StringTokenizer t = new StringTokenizer(item[14] == null ? "" : item[14], ","); t.hasMoreTokens();)
            files.addElement(new BigDecimal(t.nextToken().trim()));
        AmvItemPub.attach(conn, id, files.toArray());
        return new PubResult(true, id, "", new Vector());
    }
}
