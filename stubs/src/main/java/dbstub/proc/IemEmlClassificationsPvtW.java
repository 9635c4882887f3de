/*
 * Stand-in for the PL/SQL wrapper package IEM_EML_CLASSIFICATIONS_PVT_W: the classifications of a
 * mail, as the agent desk's knowledge base asks for them (KBase.getClassificationList). They are
 * the intents of the mail's account (IEM_ACCOUNT_INTENTS) whose question keywords (IEM_INTENT_DTLS,
 * 'Q') its subject and text hold, each scored by the share of the weight of its question keywords
 * found, out of 100.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemEmlClassificationsPvtW {
    /**
     * (api, name, description, email account id, message id, [OUT category id: null, the
     * classifications being scored,] OUT classification ids[], names[], scores[], status, code,
     * message)
     */
    public static void getclassification(Call c) throws SQLException {
        int out = c.size() == 12 ? 7 : 6;
        if (out == 7)
            c.set(6, null);
        Object[] message = { c.number(5) };
        Object subject = c.value("SELECT SUBJECT FROM IEM_MS_BASE_HEADERS WHERE MESSAGE_ID = ?", message);
        StringBuffer text = new StringBuffer(subject == null ? "" : subject.toString());
        List bodies = c.rows("SELECT BODY_TEXT FROM IEM_MS_MSGBODYS WHERE MESSAGE_ID = ? ORDER BY BODY_SEQ", message);
        for (int i = 0; i < bodies.size(); i++)
            text.append(' ').append(((Object[]) bodies.get(i))[0]);
        String mail = text.toString().toLowerCase();
        List keywords = c.rows("SELECT I.INTENT_ID, I.INTENT, LOWER(D.KEYWORD), NVL(D.WEIGHT, 1) FROM IEM_ACCOUNT_INTENTS A"
            + " JOIN IEM_INTENTS I ON I.INTENT_ID = A.INTENT_ID JOIN IEM_INTENT_DTLS D ON D.INTENT_ID = I.INTENT_ID"
            + " WHERE A.EMAIL_ACCOUNT_ID = ? AND D.QUERY_RESPONSE = 'Q' ORDER BY I.INTENT_ID", new Object[] { c.number(4) });
        List ids = new ArrayList(), names = new ArrayList(), scores = new ArrayList();
        for (int i = 0; i < keywords.size();) {
            Object[] intent = (Object[]) keywords.get(i);
            BigDecimal found = BigDecimal.ZERO, all = BigDecimal.ZERO;
            for (; i < keywords.size() && ((Object[]) keywords.get(i))[0].equals(intent[0]); i++) {
                Object[] k = (Object[]) keywords.get(i);
                all = all.add((BigDecimal) k[3]);
                if (mail.indexOf((String) k[2]) >= 0)
                    found = found.add((BigDecimal) k[3]);
            }
            if (found.signum() > 0) {
                ids.add(intent[0]);
                names.add(intent[1]);
                scores.add(found.multiply(new BigDecimal(100)).divide(all, 0, BigDecimal.ROUND_DOWN));
            }
        }
        c.set(out, ids);
        c.set(out + 1, names);
        c.set(out + 2, scores);
        c.set(out + 3, "S");
        c.set(out + 4, BigDecimal.ZERO);
        c.set(out + 5, null);
    }
}
