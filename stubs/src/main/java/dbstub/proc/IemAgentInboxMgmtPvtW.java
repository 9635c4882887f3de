/*
 * Stand-in for the PL/SQL wrapper package IEM_AGENT_INBOX_MGMT_PVT_W: the supervisor's view of the
 * messages in agents' inboxes (IEM_RT_PROC_EMAILS rows with an agent's RESOURCE_ID) and of an
 * account's agents, as parallel OUT collections.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemAgentInboxMgmtPvtW {
    static final String FROM = " FROM IEM_RT_PROC_EMAILS P"
        + " JOIN JTF_RS_RESOURCE_EXTNS R ON R.RESOURCE_ID = P.RESOURCE_ID"
        + " LEFT JOIN IEM_AGENTS A ON A.RESOURCE_ID = P.RESOURCE_ID AND A.EMAIL_ACCOUNT_ID = P.EMAIL_ACCOUNT_ID"
        + " LEFT JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID"
        + " LEFT JOIN HZ_PARTIES H ON H.PARTY_ID = P.CUSTOMER_ID";

    /**
     * (api, queue check, attribute check, account id (-1 any), classification id (-1 any), subject,
     * customer name, sender name, received from, received to, date format, agent name, agent
     * resource id (-1 any), start row, sort column 1..5, sort state, OUT message ids[], account
     * ids[], sender names[], subjects[], classification names[], customer names[], sent dates[],
     * message uids[], agent account ids[], agent names[], media item ids[], agent ids[], received
     * dates[], OUT message, code, detail)
     */
    public static void searchMessagesInInbox(Call c) throws SQLException {
        List args = new ArrayList();
        String where = filter(c, args);
        int sort = c.number(15) == null ? 5 : c.number(15).intValue();
        List rows = c.rows("SELECT P.MESSAGE_ID, P.EMAIL_ACCOUNT_ID, P.SENDER_NAME, P.SUBJECT, C.NAME, H.PARTY_NAME,"
                           + " TO_CHAR(P.RECEIVED_DATE, 'MM/DD/YYYY HH24:MI:SS'), P.MESSAGE_UID, A.AGENT_ID,"
                           + " NVL(R.RESOURCE_NAME, R.USER_NAME),"
                           + " (SELECT MAX(M.RT_MEDIA_ITEM_ID) FROM IEM_RT_MEDIA_ITEMS M WHERE M.MESSAGE_ID = P.MESSAGE_ID"
                           + " AND NVL(M.EXPIRE, 'N') = 'N'), P.RESOURCE_ID, P.RECEIVED_DATE" + FROM + where
                           + " ORDER BY " + IemQueueManagementPvtW.SORT[sort >= 1 && sort <= 5 ? sort - 1 : 4]
                           + ("descending".equals(c.string(16)) ? " DESC" : " ASC"), args.toArray());
        int start = c.number(14) == null ? 1 : Math.max(1, c.number(14).intValue());
        rows = rows.subList(Math.min(start - 1, rows.size()), rows.size());
        for (int k = 0; k < 13; k++)
            c.set(17 + k, Call.column(rows, k));
        IemQueueManagementPvtW.status(c, 30);
    }

    /** The WHERE clause of an inbox search from arguments 4..13, its values added to args. */
    static String filter(Call c, List args) throws SQLException {
        StringBuffer w = new StringBuffer(" WHERE P.RESOURCE_ID > 0");
        if (c.number(4) != null && c.number(4).intValue() != -1) {
            w.append(" AND P.EMAIL_ACCOUNT_ID = ?");
            args.add(c.number(4));
        }
        if (c.number(5) != null && c.number(5).intValue() != -1) {
            w.append(" AND P.RT_CLASSIFICATION_ID = ?");
            args.add(c.number(5));
        }
        if (c.number(13) != null && c.number(13).intValue() != -1) {
            w.append(" AND P.RESOURCE_ID = ?");
            args.add(c.number(13));
        }
        IemQueueManagementPvtW.like(w, args, "P.SUBJECT", c.string(6));
        IemQueueManagementPvtW.like(w, args, "H.PARTY_NAME", c.string(7));
        IemQueueManagementPvtW.like(w, args, "P.SENDER_NAME", c.string(8));
        IemQueueManagementPvtW.dates(w, args, "P.RECEIVED_DATE", c.string(9), c.string(10), c.string(11));
        IemQueueManagementPvtW.like(w, args, "NVL(R.RESOURCE_NAME, R.USER_NAME)", c.string(12));
        return w.toString();
    }

    /**
     * (api, init, commit, account id, sort column, sort state, agent role (an IEM_AGENT_ROLE code,
     * whose TAG is the resource role; 0 any), agent name pattern, resource id (the agent left out;
     * -1 none), OUT resource ids[], names[], email counts[], last login times[], OUT message, code,
     * detail): the account's agents with the number of its messages in their inbox.
     */
    public static void showAgentList(Call c) throws SQLException {
        StringBuffer w = new StringBuffer(" AND A.RESOURCE_ID <> NVL(?, -1)");
        List args = new ArrayList();
        args.add(c.number(9));
        IemQueueManagementPvtW.role(w, args, "A.RESOURCE_ID", c.number(7));
        IemQueueManagementPvtW.named(w, args, c.string(8));
        IemQueueManagementPvtW.agents(c, c.number(4), 5, 10, 14, w.toString(), args);
    }
}
