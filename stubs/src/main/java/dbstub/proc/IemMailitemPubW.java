/*
 * Stand-in for the PL/SQL wrapper package IEM_MAILITEM_PUB_W: counts of the mails of an agent's
 * accounts (IEM_RT_PROC_EMAILS: RESOURCE_ID 0 waits in the queue, otherwise it is in that agent's
 * inbox), by account and classification, and the headers of the mails in an agent's inbox and in
 * an account's queue, as parallel OUT collections.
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
        IemEmtaPreprocPvt.route(c);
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

    private static final String HEADERS = " FROM IEM_RT_PROC_EMAILS P"
        + " LEFT JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID";

    /**
     * (api, init, commit, agent, account, first row, row count, order column, 0 ascending or 1
     * descending, OUT total, message ids[], classification ids[], classification names[], RT
     * media item ids[], RT interaction ids[], account ids[], transfer flags[], senders[],
     * subjects[], priorities[], statuses[], received dates[], inbound item statuses[], agents it
     * came from[], read statuses[], descriptions[], status, count, data): the agent's inbox.
     */
    public static void getemailheaders(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        List rows = page(c, c.rows("SELECT P.MESSAGE_ID, NVL(P.RT_CLASSIFICATION_ID, 0), C.NAME, M.RT_MEDIA_ITEM_ID,"
            + " M.RT_INTERACTION_ID, P.EMAIL_ACCOUNT_ID, P.QUEUE_STATUS, NVL(P.SENDER_NAME, P.FROM_ADDRESS), P.SUBJECT, NULL,"
            + " M.STATUS, " + SENT + ", M.STATUS, (SELECT MAX(I.RESOURCE_ID) FROM IEM_RT_INTERACTIONS I JOIN IEM_RT_MEDIA_ITEMS F"
            + " ON F.RT_INTERACTION_ID = I.RT_INTERACTION_ID WHERE F.MESSAGE_ID = P.MESSAGE_ID AND I.STATUS = 'T'"
            + " AND I.TO_RESOURCE_ID = P.RESOURCE_ID), CASE WHEN M.STATUS = 'M' THEN 'U' ELSE 'R' END, NULL" + HEADERS
            + " JOIN IEM_RT_MEDIA_ITEMS M ON M.MESSAGE_ID = P.MESSAGE_ID AND M.EMAIL_TYPE = 'I' AND M.EXPIRE = 'N'"
            + " AND M.RESOURCE_ID = P.RESOURCE_ID WHERE P.RESOURCE_ID = ? AND P.EMAIL_ACCOUNT_ID = ?" + order(c),
            new Object[] { c.number(4), c.number(5) }), 10);
        for (int col = 0; col < 16; col++)
            c.set(11 + col, Call.column(rows, col));
        c.ok(27);
    }

    /**
     * (api, init, commit, agent, account, first row, row count, order column, 0 ascending or 1
     * descending, OUT total, message ids[], classification ids[], classification names[], account
     * ids[], senders[], subjects[], received dates[], agents it came from[], customer names[],
     * customer ids[], contact ids[], group names[], sources[], source numbers[], status, count,
     * data): the mail waiting in the account's queue for the agent's groups.
     */
    public static void getunreademailheaders(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        List rows = page(c, c.rows("SELECT P.MESSAGE_ID, NVL(P.RT_CLASSIFICATION_ID, 0), C.NAME, P.EMAIL_ACCOUNT_ID,"
            + " NVL(P.SENDER_NAME, P.FROM_ADDRESS), P.SUBJECT, " + SENT + ", NULL, H.PARTY_NAME, P.CUSTOMER_ID, P.CONTACT_ID,"
            + " G.GROUP_NAME, 'EMAIL', NULL" + HEADERS + " LEFT JOIN HZ_PARTIES H ON H.PARTY_ID = P.CUSTOMER_ID"
            + " LEFT JOIN JTF_RS_GROUPS_VL G ON G.GROUP_ID = P.GROUP_ID WHERE P.RESOURCE_ID = 0 AND P.EMAIL_ACCOUNT_ID = ?"
            + " AND (NVL(P.GROUP_ID, 0) = 0 OR EXISTS (SELECT 1 FROM JTF_RS_GROUP_MEMBERS R WHERE R.GROUP_ID = P.GROUP_ID"
            + " AND R.RESOURCE_ID = ? AND NVL(R.DELETE_FLAG, 'N') = 'N'))" + order(c), new Object[] { c.number(5), c.number(4) }), 10);
        for (int col = 0; col < 14; col++)
            c.set(11 + col, Call.column(rows, col));
        c.ok(25);
    }

    private static final String SENT = "TO_CHAR(P.RECEIVED_DATE, 'MM/DD/YYYY HH24:MI:SS')";

    private static String order(Call c) throws SQLException {
        String column = c.string(8) == null ? "" : c.string(8).toUpperCase();
        String by = column.indexOf("SUBJECT") >= 0 ? "P.SUBJECT" : column.indexOf("SEND") >= 0 || column.indexOf("FROM") >= 0
            ? "NVL(P.SENDER_NAME, P.FROM_ADDRESS)" : column.indexOf("CLASS") >= 0 ? "C.NAME" : "P.RECEIVED_DATE";
        return " ORDER BY " + by + (c.number(9) != null && c.number(9).signum() != 0 ? " DESC" : "") + ", P.MESSAGE_ID";
    }

    // The rows from the first row asked for (1 is the first), as many as asked (all when none);
    // the total goes to pos.
    private static List page(Call c, List rows, int pos) throws SQLException {
        c.set(pos, new BigDecimal(rows.size()));
        int first = c.number(6) == null ? 0 : Math.max(0, c.number(6).intValue() - 1);
        int count = c.number(7) == null || c.number(7).signum() <= 0 ? rows.size() : c.number(7).intValue();
        return rows.subList(Math.min(first, rows.size()), Math.min(rows.size(), first + count));
    }
}
