/*
 * Stand-in for the knowledge-base item API: reads an item with its file ids, deletes an item,
 * and replaces an item's files, on JTF_AMV_ITEMS_B and JTF_AMV_ATTACHMENTS (files in FND_LOBS).
 */
package oracle.apps.amv.item;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import oracle.apps.amv.AmvDb;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Ignores the API version, message-list, login-check and commit arguments, so an incompatible
 * version is not rejected and nothing here commits. The published item API checks the version for
 * compatibility and commits its work when commit is "T".
 */
public class AmvItemPub {
    /**
     * @param files out: the item's FND_LOBS file ids (JTF_NUMBER_TABLE)
     * @param areas, area, extra out: empty lists
     */
    public static void getItem(OracleConnection conn, BigDecimal apiVersion, String initMsgList, String[] status,
        BigDecimal[] count, String[] data, String checkLogin, BigDecimal itemId, AmvItemObjType[] item,
        ARRAY[] files, AmvAreaObjType[][] areas, ARRAY[] area, ARRAY[] extra) throws SQLException {
        List rows = AmvDb.rows(conn, "SELECT ITEM_ID, OBJECT_VERSION_NUMBER, ITEM_NAME, DESCRIPTION, ITEM_TYPE, "
            + "URL_STRING, OWNER_ID, LAST_UPDATE_DATE FROM JTF_AMV_ITEMS_B WHERE ITEM_ID = ?", new Object[] { itemId });
        if (rows.isEmpty()) {
            AmvDb.error(status, count, data, "No such item: " + itemId);
            item[0] = null;
            return;
        }
        Object[] r = (Object[]) rows.get(0);
        AmvItemObjType it = new AmvItemObjType();
        it.item_id = AmvDb.number(r[0]);
        it.object_version_number = AmvDb.number(r[1]);
        it.item_name = AmvDb.string(r[2]);
        it.description = AmvDb.string(r[3]);
        it.item_type = AmvDb.string(r[4]);
        it.url_string = AmvDb.string(r[5]);
        it.owner_id = AmvDb.number(r[6]);
        it.last_update_date = (Timestamp) r[7];
        item[0] = it;
        List ids = AmvDb.rows(conn, "SELECT FILE_ID FROM JTF_AMV_ATTACHMENTS WHERE ATTACHMENT_USED_BY = 'ITEM' "
            + "AND ATTACHMENT_USED_BY_ID = ? ORDER BY ATTACHMENT_ID", new Object[] { itemId });
        BigDecimal[] fileIds = new BigDecimal[ids.size()];
        for (int i = 0; i < fileIds.length; i++)
            fileIds[i] = AmvDb.number(((Object[]) ids.get(i))[0]);
        ArrayDescriptor numbers = ArrayDescriptor.createDescriptor("JTF_NUMBER_TABLE", conn);
        files[0] = new ARRAY(numbers, conn, fileIds);
        areas[0] = new AmvAreaObjType[0];
        area[0] = new ARRAY(numbers, conn, new BigDecimal[0]);
        extra[0] = new ARRAY(numbers, conn, new BigDecimal[0]);
        AmvDb.ok(status, count, data);
    }

    /** Deletes the item, its file links and its category links. */
    public static void deleteItem(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        String checkLogin, String[] status, BigDecimal[] count, String[] data, String commit, BigDecimal itemId)
        throws SQLException {
        Object[] id = { itemId };
        if (AmvDb.update(conn, "DELETE FROM JTF_AMV_ITEMS_B WHERE ITEM_ID = ?", id) == 0) {
            AmvDb.error(status, count, data, "No such item: " + itemId);
            return;
        }
        AmvDb.update(conn, "DELETE FROM JTF_AMV_ATTACHMENTS WHERE ATTACHMENT_USED_BY = 'ITEM' AND ATTACHMENT_USED_BY_ID = ?", id);
        AmvDb.update(conn, "DELETE FROM AMV_C_CHL_ITEM_MATCH WHERE ITEM_ID = ?", id);
        AmvDb.ok(status, count, data);
    }

    /** The item's files become exactly the FND_LOBS files of fileIds. */
    public static void replaceItemfile(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        String commit, String[] status, BigDecimal[] count, String[] data, String checkLogin, BigDecimal itemId,
        ARRAY fileIds) throws SQLException {
        AmvDb.update(conn, "DELETE FROM JTF_AMV_ATTACHMENTS WHERE ATTACHMENT_USED_BY = 'ITEM' AND ATTACHMENT_USED_BY_ID = ?",
            new Object[] { itemId });
        attach(conn, itemId, (Object[]) fileIds.getArray());
        AmvDb.update(conn, "UPDATE JTF_AMV_ITEMS_B SET OBJECT_VERSION_NUMBER = OBJECT_VERSION_NUMBER + 1, "
            + "LAST_UPDATE_DATE = SYSDATE WHERE ITEM_ID = ?", new Object[] { itemId });
        AmvDb.ok(status, count, data);
    }

    /** Links the FND_LOBS files to the item, each under the file's name. */
    public static void attach(OracleConnection conn, BigDecimal itemId, Object[] fileIds) throws SQLException {
        for (int i = 0; i < fileIds.length; i++) {
            if (fileIds[i] == null)
                continue;
            BigDecimal fileId = AmvDb.number(fileIds[i]);
            Object name = AmvDb.value(conn, "SELECT FILE_NAME FROM FND_LOBS WHERE FILE_ID = ?", new Object[] { fileId });
            AmvDb.update(conn, "INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY, ATTACHMENT_USED_BY_ID, "
                + "FILE_ID, FILE_NAME) VALUES (?, 'ITEM', ?, ?, ?)",
                new Object[] { AmvDb.nextval(conn, "JTF_AMV_ATTACHMENTS_S"), itemId, fileId, name });
        }
    }
}
