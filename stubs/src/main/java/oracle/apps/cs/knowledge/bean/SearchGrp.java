/*
 * Stand-in for the knowledge search API: finds the documents of the given repositories ("MES":
 * items of JTF_AMV_ITEMS_B by name, description, file name or, when the search areas hold
 * CONTENT, the text of their text files in FND_LOBS, an HTML file's without its tags; "SMS":
 * solution sets of CS_KB_SETS_B by name or description) that contain any of the search words.
 */
package oracle.apps.cs.knowledge.bean;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.amv.AmvDb;
import oracle.apps.amv.search.AmvSearchparObjType;
import oracle.jdbc.OracleConnection;

public class SearchGrp {
    private static final String MES = "SELECT DISTINCT i.ITEM_ID, i.ITEM_NAME, i.DESCRIPTION, i.LAST_UPDATE_DATE "
        + "FROM JTF_AMV_ITEMS_B i LEFT JOIN JTF_AMV_ATTACHMENTS a ON a.ATTACHMENT_USED_BY_ID = i.ITEM_ID "
        + "AND a.ATTACHMENT_USED_BY = 'ITEM' "
        + "LEFT JOIN FND_LOBS l ON l.FILE_ID = a.FILE_ID AND l.FILE_CONTENT_TYPE LIKE 'text/%' "
        + "WHERE UPPER(i.ITEM_NAME) LIKE ? OR UPPER(i.DESCRIPTION) LIKE ? OR UPPER(a.FILE_NAME) LIKE ? "
        + "OR UPPER(CASE WHEN l.FILE_CONTENT_TYPE LIKE 'text/html%' "
        + "THEN REGEXP_REPLACE(UTF8TOSTRING(l.FILE_DATA), '<[^>]*>', ' ') ELSE UTF8TOSTRING(l.FILE_DATA) END) LIKE ?";
    private static final String SMS = "SELECT SET_ID, NAME, DESCRIPTION, LAST_UPDATE_DATE FROM CS_KB_SETS_B "
        + "WHERE UPPER(NAME) LIKE ? OR UPPER(DESCRIPTION) LIKE ?";

    /**
     * @param text the search words or phrases, separated by commas, else by blanks ("%", "*" and
     *        quotes are ignored)
     * @param resultLimit the most documents returned
     */
    public static void searchSpecific(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        BigDecimal resultLimit, String[] status, BigDecimal[] count, String[] data, String[] repositories,
        String text, BigDecimal[] sourceIds, String substringSearch, BigDecimal serviceId, String[] searchObjects,
        String[] searchAreas, AmvSearchparObjType[] params, BigDecimal contentType, BigDecimal[] categories,
        String categoryOper, String categoryInclusive, BigDecimal[] pageSize, BigDecimal[] pageNum, String pageFlag,
        BigDecimal[] startIndex, BigDecimal[] sortedBy, BigDecimal[] sortedOrder, CskResultVarrayType[] result)
        throws SQLException {
        int limit = resultLimit == null ? Integer.MAX_VALUE : resultLimit.intValue();
        Vector found = new Vector();
        Vector seen = new Vector();
        boolean content = searchAreas != null && Arrays.asList(searchAreas).contains("CONTENT");
        for (int r = 0; repositories != null && r < repositories.length; r++) {
            String sql = "MES".equals(repositories[r]) ? MES : "SMS".equals(repositories[r]) ? SMS : null;
            if (sql == null)
                continue;
            String words = text == null ? "" : text;
            for (StringTokenizer t = new StringTokenizer(words, words.indexOf(',') >= 0 ? "," : " \t\r\n"); t.hasMoreTokens();) {
                String word = t.nextToken().replaceAll("[%*\"']", "").trim().toUpperCase();
                if (word.length() == 0)
                    continue;
                String like = "%" + word + "%";
                List rows = AmvDb.rows(conn, sql, sql == MES ? new Object[] { like, like, like, content ? like : null }
                                       : new Object[] { like, like });
                for (int i = 0; i < rows.size() && found.size() < limit; i++) {
                    Object[] row = (Object[]) rows.get(i);
                    String key = repositories[r] + row[0];
                    if (seen.contains(key))
                        continue;
                    seen.addElement(key);
                    found.addElement(new CskResultObjType(AmvDb.number(row[0]), AmvDb.string(row[1]),
                        AmvDb.string(row[2]), (java.util.Date) row[3], repositories[r]));
                }
            }
        }
        result[0] = new CskResultVarrayType((CskResultObjType[]) found.toArray(new CskResultObjType[found.size()]));
        AmvDb.ok(status, count, data);
    }
}
