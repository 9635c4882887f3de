/*
 * Stand-in for the PL/SQL wrapper package IEM_KNOWLEDGEBASE_PUB_W: the responses suggested for a
 * mail by one of its classifications (KBase.getSuggestedResponseList): the documents that match
 * the intent (IEM_INTENT_DOCS), items of the content repository (REPOS_ID 1, "MES") and solutions
 * of the knowledge base (2, "SMS"), with their scores.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemKnowledgebasePubW {
    /**
     * (api, project, persistency, email account id, message id[, classification (intent) id], OUT
     * data, count, status, document ids[], scores[], repositories[], category names[], titles[],
     * urls[], last update dates[]); without an intent nothing is suggested.
     */
    public static void getSuggresponseDtl(Call c) throws SQLException {
        int out = c.size() == 16 ? 7 : 6;
        List docs = c.rows("SELECT TO_CHAR(D.DOC_ID), TO_CHAR(D.SCORE), CASE D.REPOS_ID WHEN 2 THEN 'SMS' ELSE 'MES' END,"
            + " (SELECT MIN(G.CHANNEL_CATEGORY_NAME) FROM AMV_C_CHL_ITEM_MATCH M JOIN AMV_C_CATEGORIES_B G"
            + " ON G.CHANNEL_CATEGORY_ID = M.CHANNEL_CATEGORY_ID WHERE D.REPOS_ID = 1 AND M.ITEM_ID = D.DOC_ID),"
            + " NVL(I.ITEM_NAME, S.NAME), I.URL_STRING, NVL(I.LAST_UPDATE_DATE, S.LAST_UPDATE_DATE) FROM IEM_INTENT_DOCS D"
            + " JOIN IEM_ACCOUNT_INTENTS A ON A.INTENT_ID = D.INTENT_ID AND A.EMAIL_ACCOUNT_ID = ?"
            + " LEFT JOIN JTF_AMV_ITEMS_B I ON D.REPOS_ID = 1 AND I.ITEM_ID = D.DOC_ID"
            + " LEFT JOIN CS_KB_SETS_B S ON D.REPOS_ID = 2 AND S.SET_ID = D.DOC_ID"
            + " WHERE D.INTENT_ID = ? AND NVL(I.ITEM_ID, S.SET_ID) IS NOT NULL ORDER BY D.SCORE DESC, D.DOC_ID",
            new Object[] { c.number(4), out == 7 ? c.number(6) : null });
        c.set(out, null);
        c.set(out + 1, BigDecimal.ZERO);
        c.set(out + 2, "S");
        for (int col = 0; col < 7; col++)
            c.set(out + 3 + col, Call.column(docs, col));
    }
}
