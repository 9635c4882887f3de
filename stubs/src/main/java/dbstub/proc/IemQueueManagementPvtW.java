/*
 * Stand-in for the PL/SQL wrapper package IEM_QUEUE_MANAGEMENT_PVT_W: the supervisor's view of an
 * account's queue (IEM_RT_PROC_EMAILS rows with RESOURCE_ID 0 or none) and of the agents and
 * groups that can take its messages, as parallel OUT collections. Group names are those of the
 * session's language. The queue search routes the stored mail first, as the agent desk's procedures do.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;
import oracle.apps.jtf.util.GeneralPreference;

public class IemQueueManagementPvtW {
    static final String[] SORT = { "UPPER(P.SENDER_NAME)", "UPPER(P.SUBJECT)", "UPPER(C.NAME)", "UPPER(H.PARTY_NAME)",
                                   "P.RECEIVED_DATE" };

    /**
     * (page, fetch marker, marker, account id, classification id (-1 any), subject, customer
     * name, sender name, received from, received to, date format, group id (-1 any), sort column
     * 1..5, sort state, OUT message ids[], account ids[], sender names[], subjects[],
     * classification names[], customer names[], sent dates[], message uids[], agent account
     * ids[], group names[], received dates[], OUT group name, OUT row count, OUT account name)
     */
    public static void searchMessagesInQueue(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        List args = new ArrayList();
        String where = filter(c, args);
        int sort = c.number(13) == null ? 5 : c.number(13).intValue();
        List rows = c.rows("SELECT P.MESSAGE_ID, P.EMAIL_ACCOUNT_ID, P.SENDER_NAME, P.SUBJECT, C.NAME, H.PARTY_NAME,"
                           + " TO_CHAR(P.RECEIVED_DATE, 'MM/DD/YYYY HH24:MI:SS'), P.MESSAGE_UID, NULL, G.GROUP_NAME,"
                           + " P.RECEIVED_DATE" + FROM + where + " ORDER BY "
                           + SORT[sort >= 1 && sort <= 5 ? sort - 1 : 4]
                           + ("descending".equals(c.string(14)) ? " DESC" : " ASC"), args.toArray());
        for (int k = 0; k < 11; k++)
            c.set(15 + k, Call.column(rows, k));
        c.set(26, groupName(c, c.number(12)));
        c.set(27, new BigDecimal(rows.size()));
        c.set(28, c.value("SELECT FROM_NAME FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = ?",
                          new Object[] { c.number(4) }));
    }

    static final String FROM = " FROM IEM_RT_PROC_EMAILS P"
        + " LEFT JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID"
        + " LEFT JOIN HZ_PARTIES H ON H.PARTY_ID = P.CUSTOMER_ID"
        + " LEFT JOIN JTF_RS_GROUPS_TL G ON G.GROUP_ID = P.GROUP_ID AND G.LANGUAGE = ?";

    /**
     * The WHERE clause of a queue search from arguments 4..12; its values are added to args,
     * after the session's language that FROM takes.
     */
    static String filter(Call c, List args) throws SQLException {
        StringBuffer w = new StringBuffer(" WHERE NVL(P.RESOURCE_ID, 0) = 0 AND P.EMAIL_ACCOUNT_ID = ?");
        args.add(GeneralPreference.getDefaultLanguage());
        args.add(c.number(4));
        if (c.number(5) != null && c.number(5).intValue() != -1) {
            w.append(" AND P.RT_CLASSIFICATION_ID = ?");
            args.add(c.number(5));
        }
        if (c.number(12) != null && c.number(12).intValue() != -1) {
            w.append(" AND P.GROUP_ID = ?");
            args.add(c.number(12));
        }
        like(w, args, "P.SUBJECT", c.string(6));
        like(w, args, "H.PARTY_NAME", c.string(7));
        like(w, args, "P.SENDER_NAME", c.string(8));
        dates(w, args, "P.RECEIVED_DATE", c.string(9), c.string(10), c.string(11));
        return w.toString();
    }

    /** A group's name in the session's language. */
    static Object groupName(Call c, BigDecimal group) throws SQLException {
        return c.value("SELECT GROUP_NAME FROM JTF_RS_GROUPS_TL WHERE GROUP_ID = ? AND LANGUAGE = ?",
                       new Object[] { group, GeneralPreference.getDefaultLanguage() });
    }

    /** Keeps the resources (col) that have the resource role of an IEM_AGENT_ROLE code (0 any). */
    static void role(StringBuffer w, List args, String col, BigDecimal code) {
        if (code == null || code.intValue() == 0)
            return;
        w.append(" AND " + col + " IN (SELECT X.ROLE_RESOURCE_ID FROM JTF_RS_ROLE_RELATIONS X, FND_LOOKUP_VALUES L"
                 + " WHERE L.LOOKUP_TYPE = 'IEM_AGENT_ROLE' AND L.LOOKUP_CODE = ? AND X.ROLE_ID = CAST(L.TAG AS NUMBER)"
                 + " AND NVL(X.DELETE_FLAG, 'N') <> 'Y')");
        args.add(code.toPlainString());
    }

    /** Keeps the resources (R) whose name matches the caller's LIKE pattern, if one is given. */
    static void named(StringBuffer w, List args, String pattern) {
        if (pattern == null || pattern.trim().length() == 0)
            return;
        w.append(" AND UPPER(NVL(R.RESOURCE_NAME, R.USER_NAME)) LIKE UPPER(?)");
        args.add(pattern.trim());
    }

    static void like(StringBuffer w, List args, String col, String v) {
        if (v == null || v.trim().length() == 0)
            return;
        w.append(" AND UPPER(" + col + ") LIKE '%' || UPPER(?) || '%'");
        args.add(v.trim());
    }

    static void dates(StringBuffer w, List args, String col, String from, String to, String format) {
        String f = format == null || format.length() == 0 ? "MM/DD/YYYY HH24:MI:SS" : format.replace("RRRR", "YYYY");
        if (from != null && from.trim().length() > 0) {
            w.append(" AND " + col + " >= TO_DATE(?, ?)");
            args.add(from.trim());
            args.add(f);
        }
        if (to != null && to.trim().length() > 0) {
            w.append(" AND " + col + " <= TO_DATE(?, ?)");
            args.add(to.trim());
            args.add(f);
        }
    }

    /**
     * (count to show, include paused, flag, account id, sort column, sort state, OUT resource
     * ids[], names[], email counts[], last login times[], OUT message, code, detail): the agents
     * of the account with the number of messages in their inbox for it.
     */
    public static void showAgentList(Call c) throws SQLException {
        agents(c, c.number(4), 5, 7, 11, "", new ArrayList());
    }

    /** The begin of the latest work session (IEU_SH_SESSIONS) of resource R, as the server's date text. */
    static final String LOGIN = "(SELECT TO_CHAR(MAX(S.BEGIN_DATE_TIME), 'MM/DD/YYYY HH24:MI:SS') FROM IEU_SH_SESSIONS S"
        + " WHERE S.RESOURCE_ID = R.RESOURCE_ID)";

    /**
     * Agents of an account (resource id, name, inbox count for it, last login), where the extra
     * condition on A (IEM_AGENTS) and R (JTF_RS_RESOURCE_EXTNS) holds; sorted by the inbox count
     * (column 2) or the name. OUT from pos.
     */
    static void agents(Call c, BigDecimal account, int sortPos, int pos, int status, String where, List whereArgs)
        throws SQLException {
        int sort = c.number(sortPos) == null ? 1 : c.number(sortPos).intValue();
        List args = new ArrayList();
        args.add(account);
        args.addAll(whereArgs);
        List rows = c.rows("SELECT R.RESOURCE_ID, NVL(R.RESOURCE_NAME, R.USER_NAME),"
                           + " (SELECT COUNT(*) FROM IEM_RT_PROC_EMAILS P WHERE P.RESOURCE_ID = A.RESOURCE_ID"
                           + " AND P.EMAIL_ACCOUNT_ID = A.EMAIL_ACCOUNT_ID), " + LOGIN
                           + " FROM IEM_AGENTS A, JTF_RS_RESOURCE_EXTNS R WHERE A.RESOURCE_ID = R.RESOURCE_ID"
                           + " AND A.EMAIL_ACCOUNT_ID = ?" + where
                           + " ORDER BY " + (sort == 2 ? "3" : "UPPER(NVL(R.RESOURCE_NAME, R.USER_NAME))")
                           + ("descending".equals(c.string(sortPos + 1)) ? " DESC" : " ASC"), args.toArray());
        for (int k = 0; k < 4; k++)
            c.set(pos + k, Call.column(rows, k));
        status(c, status);
    }

    /**
     * (flag, count only, return flag, account id, sort column, sort state, OUT group ids[],
     * names[], agent counts[], email counts[], OUT message, code, detail): the groups of the
     * account's agents, with their agent count and the account's messages queued for them.
     */
    public static void showResourceGroupList(Call c) throws SQLException {
        List rows = c.rows("SELECT G.GROUP_ID, G.GROUP_NAME,"
                           + " (SELECT COUNT(DISTINCT M.RESOURCE_ID) FROM JTF_RS_GROUP_MEMBERS M, IEM_AGENTS A"
                           + " WHERE M.GROUP_ID = G.GROUP_ID AND NVL(M.DELETE_FLAG, 'N') = 'N'"
                           + " AND A.RESOURCE_ID = M.RESOURCE_ID AND A.EMAIL_ACCOUNT_ID = ?),"
                           + " (SELECT COUNT(*) FROM IEM_RT_PROC_EMAILS P WHERE P.GROUP_ID = G.GROUP_ID"
                           + " AND NVL(P.RESOURCE_ID, 0) = 0 AND P.EMAIL_ACCOUNT_ID = ?)"
                           + " FROM JTF_RS_GROUPS_TL G WHERE G.LANGUAGE = ? AND G.GROUP_ID IN"
                           + " (SELECT M.GROUP_ID FROM JTF_RS_GROUP_MEMBERS M, IEM_AGENTS A WHERE A.RESOURCE_ID = M.RESOURCE_ID"
                           + " AND NVL(M.DELETE_FLAG, 'N') = 'N' AND A.EMAIL_ACCOUNT_ID = ?) ORDER BY UPPER(G.GROUP_NAME)"
                           + ("descending".equals(c.string(6)) ? " DESC" : " ASC"),
                           new Object[] { c.number(4), c.number(4), GeneralPreference.getDefaultLanguage(), c.number(4) });
        for (int k = 0; k < 4; k++)
            c.set(7 + k, Call.column(rows, k));
        status(c, 11);
    }

    /** The message, code and detail of a run without error. */
    static void status(Call c, int pos) throws SQLException {
        c.set(pos, null);
        c.set(pos + 1, BigDecimal.ZERO);
        c.set(pos + 2, null);
    }
}
