/*
 * Stand-in for the PL/SQL wrapper package IEM_MAILITEM_PUB_W: counts of the mails of an agent's
 * accounts (IEM_RT_PROC_EMAILS: RESOURCE_ID 0 waits in the queue, otherwise it is in that agent's
 * inbox), by account and classification, as parallel OUT collections.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemMailitemPubW {
    /**
     * (api, init, commit, agent resource id, account ids (null: all the agent's), OUT account
     * ids[], classification ids[], classification names[], account names[], queued counts[], counts
     * in the agent's inbox[], longest queue waits in minutes[], longest inbox waits[], statuses[] (1 while
     * mail waits in the queue, else 0),
     * OUT status, count, data)
     */
    public static void getmailitemcount(Call c) throws SQLException {
        BigDecimal agent = c.number(4);
        Object[] accounts = c.array(5);
        List args = new ArrayList();
        args.add(agent);
        args.add(agent);
        StringBuffer where = new StringBuffer(" WHERE G.RESOURCE_ID = ? AND (NVL(P.RESOURCE_ID, 0) = 0 OR P.RESOURCE_ID = ?)");
        args.add(agent);
        args.add(agent);
        if (accounts.length > 0) {
            where.append(" AND P.EMAIL_ACCOUNT_ID IN (");
            for (int i = 0; i < accounts.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(accounts[i]);
            }
            where.append(")");
        }
        List rows = c.rows("SELECT P.EMAIL_ACCOUNT_ID, NVL(P.RT_CLASSIFICATION_ID, 0), NVL(C.NAME, ' '), M.ACCOUNT_NAME,"
            + " SUM(CASE WHEN NVL(P.RESOURCE_ID, 0) = 0 THEN 1 ELSE 0 END),"
            + " SUM(CASE WHEN P.RESOURCE_ID = ? THEN 1 ELSE 0 END),"
            + " NVL(MAX(CASE WHEN NVL(P.RESOURCE_ID, 0) = 0 THEN DATEDIFF('MINUTE', P.RECEIVED_DATE, SYSDATE) END), 0),"
            + " NVL(MAX(CASE WHEN P.RESOURCE_ID = ? THEN DATEDIFF('MINUTE', P.RECEIVED_DATE, SYSDATE) END), 0),"
            + " MAX(CASE WHEN NVL(P.RESOURCE_ID, 0) = 0 THEN 1 ELSE 0 END)"
            + " FROM IEM_RT_PROC_EMAILS P"
            + " JOIN IEM_AGENTS G ON G.EMAIL_ACCOUNT_ID = P.EMAIL_ACCOUNT_ID"
            + " JOIN IEM_MSTEMAIL_ACCOUNTS M ON M.EMAIL_ACCOUNT_ID = P.EMAIL_ACCOUNT_ID"
            + " LEFT JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID"
            + where + " GROUP BY P.EMAIL_ACCOUNT_ID, NVL(P.RT_CLASSIFICATION_ID, 0), NVL(C.NAME, ' '), M.ACCOUNT_NAME"
            + " ORDER BY P.EMAIL_ACCOUNT_ID, 3", args.toArray());
        for (int col = 0; col < 9; col++)
            c.set(6 + col, Call.column(rows, col));
        c.ok(15);
    }
}
