/*
 * Stand-in for the PL/SQL wrapper package IEM_EMAILACCOUNT_PUB_W: the email accounts an agent
 * works on (IEM_AGENTS joined to IEM_MSTEMAIL_ACCOUNTS), an account's details, and the agents of
 * an account (JTF_RS_RESOURCE_EXTNS), as parallel OUT collections.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemEmailaccountPubW {
    private static final String AGENT_ACCOUNTS = "SELECT G.AGENT_ID, M.EMAIL_ACCOUNT_ID, M.ACCOUNT_NAME, M.REPLY_TO_ADDRESS,"
        + " M.EMAIL_ADDRESS, M.FROM_NAME, M.USER_NAME, G.SIGNATURE FROM IEM_AGENTS G"
        + " JOIN IEM_MSTEMAIL_ACCOUNTS M ON M.EMAIL_ACCOUNT_ID = G.EMAIL_ACCOUNT_ID"
        + " WHERE G.RESOURCE_ID = ? AND NVL(M.ACTIVE_FLAG, 'Y') = 'Y' AND NVL(M.DELETED_FLAG, 'N') = 'N'";

    /**
     * (api, init, commit, agent resource id, OUT status, count, data, agent account ids[], email
     * account ids[], account names[], reply-to addresses[], from addresses[], from names[], user
     * names[], signatures[])
     */
    public static void listagentaccounts(Call c) throws SQLException {
        agentAccounts(c, AGENT_ACCOUNTS + " ORDER BY M.ACCOUNT_NAME");
    }

    /** As listagentaccounts, for the accounts where the agent may pick mails from the queue. */
    public static void listagentcpaccounts(Call c) throws SQLException {
        agentAccounts(c, AGENT_ACCOUNTS + " AND NVL(G.CHERRY_PICK_FLAG, NVL(M.CHERRY_PICK_FLAG, 'N')) = 'Y'"
            + " ORDER BY M.ACCOUNT_NAME");
    }

    private static void agentAccounts(Call c, String sql) throws SQLException {
        List rows = c.rows(sql, new Object[] { c.number(4) });
        for (int col = 0; col < 8; col++)
            c.set(8 + col, Call.column(rows, col));
        c.ok(5);
    }

    /**
     * (api, init, commit, email account id, OUT status, count, data, account names[], user
     * names[], addresses[], reply-to addresses[], from names[], account ids[], SMTP servers[],
     * ports[], template category ids[], SSL flags[], SMTP authentication flags[], SMTP SSL flags[])
     */
    public static void listaccountdetails(Call c) throws SQLException {
        List rows = c.rows("SELECT ACCOUNT_NAME, USER_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME, EMAIL_ACCOUNT_ID,"
            + " OUT_HOST, OUT_PORT, TEMPLATE_CATEGORY, SSL_CONNECTION_FLAG, SMTP_AUTH_FLAG, SMTP_SSL_CONN_FLAG"
            + " FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = ? AND NVL(DELETED_FLAG, 'N') = 'N'",
            new Object[] { c.number(4) });
        for (int col = 0; col < 12; col++)
            c.set(8 + col, Call.column(rows, col));
        if (rows.isEmpty())
            c.status(5, "E", "IEM_NO_DATA: no email account " + c.string(4));
        else
            c.ok(5);
    }

    // An agent's active email-center roles (JTF_RS_ROLE_RELATIONS), the highest first.
    private static final String ROLES = " FROM JTF_RS_ROLE_RELATIONS L JOIN JTF_RS_ROLES_VL T ON T.ROLE_ID = L.ROLE_ID"
        + " WHERE L.ROLE_RESOURCE_ID = R.RESOURCE_ID AND T.ROLE_TYPE_CODE = 'ICENTER' AND NVL(L.DELETE_FLAG, 'N') = 'N'"
        + " AND NVL(L.START_DATE_ACTIVE, SYSDATE) <= SYSDATE AND NVL(L.END_DATE_ACTIVE, SYSDATE + 1) > SYSDATE";

    /**
     * (api, init, commit, account id, role (an email-center role id lists only the agents with
     * that role; any other value lists all), agent asking, name pattern, first row, last row, sort
     * column, 1 ascending / 2 descending, OUT status, count, total, data, resource ids[], names[],
     * user names[], roles[], last login times[]): the other agents of the account, each with its
     * highest email-center role and the begin of its latest work session (IEU_SH_SESSIONS).
     */
    public static void listagentaccountdetails(Call c) throws SQLException {
        String name = c.string(7);
        List rows = c.rows("SELECT R.RESOURCE_ID, NVL(R.RESOURCE_NAME, R.SOURCE_NAME), R.USER_NAME,"
            + " (SELECT T.ROLE_NAME" + ROLES + " ORDER BY T.ROLE_ID DESC FETCH FIRST 1 ROWS ONLY),"
            + " (SELECT TO_CHAR(MAX(S.BEGIN_DATE_TIME), 'YYYY-MM-DD HH24:MI:SS') FROM IEU_SH_SESSIONS S WHERE S.RESOURCE_ID = R.RESOURCE_ID)"
            + " FROM IEM_AGENTS G JOIN JTF_RS_RESOURCE_EXTNS R ON R.RESOURCE_ID = G.RESOURCE_ID"
            + " WHERE G.EMAIL_ACCOUNT_ID = ? AND G.RESOURCE_ID <> ? AND UPPER(NVL(R.RESOURCE_NAME, R.USER_NAME)) LIKE ?"
            + " AND (NOT EXISTS (SELECT 1 FROM JTF_RS_ROLES_B B WHERE B.ROLE_ID = ? AND B.ROLE_TYPE_CODE = 'ICENTER')"
            + " OR EXISTS (SELECT 1" + ROLES + " AND L.ROLE_ID = ?))"
            + " ORDER BY 2" + (c.number(11) != null && c.number(11).intValue() == 2 ? " DESC" : ""),
            new Object[] { c.number(4), c.number(6) == null ? new BigDecimal(-1) : c.number(6),
                name == null || name.trim().length() == 0 ? "%" : name.trim().toUpperCase() + "%", c.number(5), c.number(5) });
        int first = c.number(8) == null ? 1 : Math.max(1, c.number(8).intValue());
        int last = c.number(9) == null ? rows.size() : Math.min(rows.size(), c.number(9).intValue());
        List page = rows.subList(Math.min(first - 1, rows.size()), Math.max(last, Math.min(first - 1, rows.size())));
        for (int col = 0; col < 5; col++)
            c.set(16 + col, Call.column(page, col));
        c.set(14, new BigDecimal(rows.size()));
        if (rows.isEmpty()) {
            String message = "IEM_NO_DATA: no other agent for account " + c.string(4);
            c.status(12, "E", message);
            c.set(14, BigDecimal.ZERO);
            c.set(15, message);
        } else {
            c.set(12, "S");
            c.set(13, BigDecimal.ZERO);
            c.set(15, null);
        }
    }
}
