/*
 * Stand-in for the PL/SQL wrapper package IEM_KNOWLEDGEBASE_PUB_W: the responses suggested for a
 * mail (KBase.getSuggestedResponseList). They are the documents filed in the knowledge-base
 * categories that the mail's account searches (IEM_ACCOUNT_CATEGORIES, AMV_C_CHL_ITEM_MATCH),
 * each scored by the share of the words of its title found in the mail's subject and its
 * classification's name; documents that share no word are not suggested.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemKnowledgebasePubW {
    /**
     * (api, project, persistency, email account id, message id[, classification id], OUT data,
     * count, status, document ids[], scores[], repositories[], category names[], titles[],
     * urls[], last update dates[])
     */
    public static void getSuggresponseDtl(Call c) throws SQLException {
        int out = c.size() == 16 ? 7 : 6;
        Object classification = out == 7 ? c.number(6) : null;
        String mail = " " + words((String) c.value("SELECT NVL(H.SUBJECT, '') || ' ' || NVL(C.NAME, '')"
            + " FROM IEM_MS_BASE_HEADERS H LEFT JOIN IEM_RT_PROC_EMAILS P ON P.MESSAGE_ID = H.MESSAGE_ID"
            + " LEFT JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = NVL(?, P.RT_CLASSIFICATION_ID)"
            + " WHERE H.MESSAGE_ID = ?", new Object[] { classification, c.number(5) })) + " ";
        List docs = c.rows("SELECT I.ITEM_ID, G.CHANNEL_CATEGORY_NAME, I.ITEM_NAME, I.URL_STRING, I.LAST_UPDATE_DATE"
            + " FROM IEM_ACCOUNT_CATEGORIES A JOIN AMV_C_CHL_ITEM_MATCH M ON M.CHANNEL_CATEGORY_ID = A.CATEGORY_ID"
            + " JOIN AMV_C_CATEGORIES_B G ON G.CHANNEL_CATEGORY_ID = A.CATEGORY_ID"
            + " JOIN JTF_AMV_ITEMS_B I ON I.ITEM_ID = M.ITEM_ID WHERE A.EMAIL_ACCOUNT_ID = ? ORDER BY I.ITEM_ID",
            new Object[] { c.number(4) });
        List[] cols = new List[7];
        for (int i = 0; i < cols.length; i++)
            cols[i] = new ArrayList();
        for (int i = 0; i < docs.size(); i++) {
            Object[] d = (Object[]) docs.get(i);
            String[] title = words((String) d[2]).split(" ");
            int found = 0;
            for (int w = 0; w < title.length; w++)
                if (mail.indexOf(" " + title[w] + " ") >= 0)
                    found++;
            if (found == 0)
                continue;
            Object[] row = { d[0].toString(), String.valueOf(100 * found / title.length), "MES", d[1], d[2], d[3], d[4] };
            for (int k = 0; k < row.length; k++)
                cols[k].add(row[k]);
        }
        c.set(out, null);
        c.set(out + 1, BigDecimal.ZERO);
        c.set(out + 2, "S");
        for (int k = 0; k < cols.length; k++)
            c.set(out + 3 + k, cols[k]);
    }

    /** The text in lower case, its words (letters and digits) one space apart. */
    private static String words(String text) {
        return text == null ? "" : text.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }
}
