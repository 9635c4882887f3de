/*
 * Stand-in for the PL/SQL package IEM_TEXT_PVT: the text work of intents. It makes an intent's
 * keywords from sample question and response texts, and finds the documents that match an
 * intent's keywords in the content repository (JTF_AMV_ITEMS_B, repository 1) and among the
 * knowledge-base solutions (CS_KB_SETS_B, repository 2), scored into IEM_INTENT_DOCS (the
 * procedure takes no commit flag and saves its work).
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import dbstub.Call;

public class IemTextPvt {
    /** Words too common to tell intents apart (English accounts, language GB). */
    private static final List STOP_WORDS = Arrays.asList(new String[] { "the", "and", "for", "you", "your", "are", "can",
        "what", "when", "where", "how", "does", "with", "this", "that", "have", "will", "our", "its", "from", "not" });

    /**
     * (intent id, option 1 themes / 2 tokens, language, question text, response text, OUT question
     * keywords[], OUT response keywords[], OUT status): the distinct words of three letters or
     * more of each text, less the common ones; with themes, also the pairs of adjacent words.
     */
    public static void iemGetTokens(Call c) throws SQLException {
        boolean themes = c.number(2) != null && c.number(2).intValue() == 1;
        boolean english = "GB".equals(c.string(3));
        c.set(6, new ArrayList(tokens(c.string(4), themes, english)));
        c.set(7, new ArrayList(tokens(c.string(5), themes, english)));
        c.set(8, "S");
    }

    private static LinkedHashSet tokens(String text, boolean themes, boolean english) {
        LinkedHashSet out = new LinkedHashSet();
        String[] words = text == null ? new String[0] : text.toLowerCase(Locale.ENGLISH).split("[^\\p{L}\\p{N}]+");
        String last = null;
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            if (w.length() < 3 || (english && STOP_WORDS.contains(w))) {
                last = null;
                continue;
            }
            out.add(w);
            if (themes && last != null)
                out.add(last + " " + w);
            last = w;
        }
        return out;
    }

    /**
     * (intent id, OUT status): scores each document of both repositories by the weights of the
     * intent's keywords found in its name or description, and keeps those that match.
     */
    public static void retrieveDoc(Call c) throws SQLException {
        BigDecimal intent = c.number(1);
        List keywords = c.rows("SELECT LOWER(KEYWORD), WEIGHT FROM IEM_INTENT_DTLS WHERE INTENT_ID = ?", new Object[] { intent });
        c.update("DELETE FROM IEM_INTENT_DOCS WHERE INTENT_ID = ?", new Object[] { intent });
        score(c, intent, keywords, 1, "SELECT ITEM_ID, LOWER(ITEM_NAME || ' ' || NVL(DESCRIPTION, '')) FROM JTF_AMV_ITEMS_B");
        score(c, intent, keywords, 2, "SELECT SET_ID, LOWER(NAME || ' ' || NVL(DESCRIPTION, '')) FROM CS_KB_SETS_B");
        if (!c.db.getAutoCommit())
            c.db.commit();
        c.set(2, "S");
    }

    private static void score(Call c, BigDecimal intent, List keywords, int repository, String documents) throws SQLException {
        List docs = c.rows(documents, null);
        for (int i = 0; i < docs.size(); i++) {
            Object[] d = (Object[]) docs.get(i);
            BigDecimal score = BigDecimal.ZERO;
            for (int k = 0; k < keywords.size(); k++) {
                Object[] kw = (Object[]) keywords.get(k);
                if (((String) d[1]).indexOf((String) kw[0]) >= 0)
                    score = score.add(kw[1] == null ? BigDecimal.ONE : (BigDecimal) kw[1]);
            }
            if (score.signum() > 0)
                c.update("INSERT INTO IEM_INTENT_DOCS (INTENT_ID, DOC_ID, REPOS_ID, SCORE) VALUES (?, ?, ?, ?)",
                         new Object[] { intent, d[0], new BigDecimal(repository), score });
        }
    }
}
