/*
 * Stand-in for the PL/SQL wrapper package IEM_EML_CLASSIFICATIONS_PVT_W: the classifications of a
 * mail, as the agent desk's knowledge base asks for them (KBase.getClassificationList): the
 * classification the mail was routed to (IEM_RT_PROC_EMAILS.RT_CLASSIFICATION_ID, named in
 * IEM_ROUTE_CLASSIFICATIONS), with the full score of 100.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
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
        List rows = c.rows("SELECT C.ROUTE_CLASSIFICATION_ID, C.NAME, 100 FROM IEM_RT_PROC_EMAILS P"
            + " JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID"
            + " WHERE P.MESSAGE_ID = ? AND (? IS NULL OR P.EMAIL_ACCOUNT_ID = ?)",
            new Object[] { c.number(5), c.number(4), c.number(4) });
        for (int col = 0; col < 3; col++)
            c.set(out + col, Call.column(rows, col));
        c.set(out + 3, "S");
        c.set(out + 4, BigDecimal.ZERO);
        c.set(out + 5, null);
    }
}
