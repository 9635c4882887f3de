/*
 * Stand-in for the knowledge-base category search API: the categories under a parent whose
 * names match a pattern, from AMV_C_CATEGORIES_B, one page at a time.
 */
package oracle.apps.amv.category;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.util.List;

import oracle.apps.amv.AmvDb;
import oracle.jdbc.OracleConnection;

public class AmvCategoryGrp {
    /**
     * @param parentId the parent category; "missing" (9.99E125) for the top level
     * @param namePattern a LIKE pattern on the category name
     * @param ignoreHierarchy "T": every category when the parent is missing, not only the top level
     */
    public static void findCategories(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data, String checkLogin,
        BigDecimal applicationId, String namePattern, BigDecimal parentId, String ignoreHierarchy,
        AmvRequestObjType request, AmvReturnObjType[] answer, AmvCategoryObjType[][] categories)
        throws SQLException {
        // The API version, message-list, validation-level and login-check arguments are ignored in
        // this stub, so an incompatible version gives no error, unlike the standard Oracle
        // Applications API check, which returns an unexpected error.
        boolean all = "T".equals(ignoreHierarchy) && AmvDb.missing(parentId);
        String sql = "SELECT c.CHANNEL_CATEGORY_ID, c.OBJECT_VERSION_NUMBER, c.CHANNEL_CATEGORY_NAME, c.DESCRIPTION, "
            + "c.PARENT_CHANNEL_CATEGORY_ID, c.CHANNEL_CATEGORY_ORDER, "
            + "(SELECT COUNT(*) FROM AMV_C_CATEGORIES_B s WHERE s.PARENT_CHANNEL_CATEGORY_ID = c.CHANNEL_CATEGORY_ID), "
            + "(SELECT COUNT(*) FROM AMV_C_CHL_ITEM_MATCH m WHERE m.CHANNEL_CATEGORY_ID = c.CHANNEL_CATEGORY_ID) "
            + "FROM AMV_C_CATEGORIES_B c WHERE c.CHANNEL_CATEGORY_NAME LIKE ?"
            + (all ? "" : AmvDb.missing(parentId) ? " AND c.PARENT_CHANNEL_CATEGORY_ID IS NULL" : " AND c.PARENT_CHANNEL_CATEGORY_ID = ?")
            + " ORDER BY c.CHANNEL_CATEGORY_ORDER, c.CHANNEL_CATEGORY_NAME";
        String pattern = namePattern == null || namePattern.length() == 0 ? "%" : namePattern;
        List rows = AmvDb.rows(conn, sql, AmvDb.missing(parentId) ? new Object[] { pattern }
            : new Object[] { pattern, parentId });
        int start = request == null || request.start_record_position == null ? 1 : request.start_record_position.intValue();
        int max = request == null || request.records_requested == null ? rows.size() : request.records_requested.intValue();
        int from = Math.max(start - 1, 0);
        int to = Math.min(rows.size(), from + Math.max(max, 0));
        AmvCategoryObjType[] page = new AmvCategoryObjType[Math.max(to - from, 0)];
        for (int i = from; i < to; i++) {
            Object[] r = (Object[]) rows.get(i);
            AmvCategoryObjType c = new AmvCategoryObjType();
            c.category_id = AmvDb.number(r[0]);
            c.object_version_number = AmvDb.number(r[1]);
            c.category_name = AmvDb.string(r[2]);
            c.description = AmvDb.string(r[3]);
            c.parent_category_id = AmvDb.number(r[4]);
            c.category_order = AmvDb.number(r[5]);
            c.channel_count = AmvDb.number(r[6]);
            c.count = AmvDb.number(r[7]);
            page[i - from] = c;
        }
        categories[0] = page;
        AmvReturnObjType ret = new AmvReturnObjType();
        ret.returned_record_count = new BigDecimal(page.length);
        ret.next_record_position = new BigDecimal(to < rows.size() ? to + 1 : 0);
        ret.total_record_count = new BigDecimal(rows.size());
        answer[0] = ret;
        AmvDb.ok(status, count, data);
    }
}
