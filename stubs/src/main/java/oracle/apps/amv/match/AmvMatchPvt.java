/*
 * Stand-in for the knowledge-base matching API: files an item under a category, or takes it out,
 * in AMV_C_CHL_ITEM_MATCH.
 */
package oracle.apps.amv.match;

import java.sql.SQLException;
import java.math.BigDecimal;

import oracle.apps.amv.AmvDb;
import oracle.jdbc.OracleConnection;

/**
 * The commit argument is ignored, so a match stays uncommitted until the caller commits. The
 * published API commits when commit is "T".
 */
public class AmvMatchPvt {
    public static void doItemchannelmatch(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        String commit, BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data,
        String checkLogin, BigDecimal applicationId, BigDecimal categoryId, BigDecimal channelId, BigDecimal itemId,
        String tableName, String matchType) throws SQLException {
        remove(conn, categoryId, itemId);
        AmvDb.update(conn, "INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID, "
            + "TABLE_NAME_CODE, MATCH_TYPE, APPLICATION_ID, CREATION_DATE) VALUES (?, ?, ?, ?, ?, ?, SYSDATE)",
            new Object[] { AmvDb.nextval(conn, "AMV_C_CHL_ITEM_MATCH_S"), categoryId, itemId, tableName, matchType,
                applicationId });
        ok(status, count, data);
    }

    public static void removeItemchannelmatch(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        String commit, BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data,
        String checkLogin, BigDecimal applicationId, BigDecimal categoryId, BigDecimal channelId, BigDecimal itemId,
        String tableName, BigDecimal territoryId) throws SQLException {
        remove(conn, categoryId, itemId);
        ok(status, count, data);
    }

    private static void remove(OracleConnection conn, BigDecimal categoryId, BigDecimal itemId) throws SQLException {
        AmvDb.update(conn, "DELETE FROM AMV_C_CHL_ITEM_MATCH WHERE CHANNEL_CATEGORY_ID = ? AND ITEM_ID = ?",
            new Object[] { categoryId, itemId });
    }

    // The callers pass one-element arrays for the status values.
    private static void ok(String[] status, BigDecimal[] count, String[] data) {
        if (status != null && status.length > 0 && count != null && count.length > 0 && data != null && data.length > 0)
            AmvDb.ok(status, count, data);
    }
}
