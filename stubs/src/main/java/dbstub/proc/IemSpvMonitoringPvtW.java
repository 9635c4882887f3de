/*
 * Stand-in for the PL/SQL wrapper package IEM_SPV_MONITORING_PVT_W: the supervisor's activity
 * monitors over the messages being processed (IEM_RT_PROC_EMAILS: RESOURCE_ID 0 or none in the queue,
 * otherwise in that agent's inbox). Times are whole minutes.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemSpvMonitoringPvtW {
    private static final String AGE = "DATEDIFF('MINUTE', P.RECEIVED_DATE, CURRENT_TIMESTAMP)";

    /**
     * (api, min time, max time, OUT account ids[], classification ids[], names[], queue
     * counts[], total counts[], queue wait times[], agent counts[], inbox counts[], inbox wait
     * times[], queue average times[], inbox average times[], queue zero flags[], inbox zero
     * flags[], OUT message, code, detail): one row per account (classification id -1) followed
     * by one row per classification the account runs.
     */
    public static void getEmailActivity(Call c) throws SQLException {
        List out = new ArrayList();
        List accounts = c.rows("SELECT EMAIL_ACCOUNT_ID, FROM_NAME FROM IEM_MSTEMAIL_ACCOUNTS"
                               + " WHERE NVL(DELETED_FLAG, 'N') = 'N' AND NVL(ACTIVE_FLAG, 'Y') <> 'M' ORDER BY UPPER(FROM_NAME)", null);
        for (int i = 0; i < accounts.size(); i++) {
            Object[] a = (Object[]) accounts.get(i);
            Object agents = c.value("SELECT COUNT(*) FROM IEM_AGENTS WHERE EMAIL_ACCOUNT_ID = ?", new Object[] { a[0] });
            out.add(row(c, a[0], new BigDecimal(-1), a[1], agents, "", new Object[] { a[0] }));
            List classes = c.rows("SELECT R.ROUTE_CLASSIFICATION_ID, R.NAME FROM IEM_ACCOUNT_ROUTE_CLASS A,"
                                  + " IEM_ROUTE_CLASSIFICATIONS R WHERE A.ROUTE_CLASSIFICATION_ID = R.ROUTE_CLASSIFICATION_ID"
                                  + " AND A.EMAIL_ACCOUNT_ID = ? ORDER BY A.PRIORITY", new Object[] { a[0] });
            for (int j = 0; j < classes.size(); j++) {
                Object[] k = (Object[]) classes.get(j);
                out.add(row(c, a[0], k[0], k[1], agents, " AND P.RT_CLASSIFICATION_ID = ?", new Object[] { a[0], k[0] }));
            }
        }
        for (int k = 0; k < 13; k++)
            c.set(4 + k, Call.column(out, k));
        IemQueueManagementPvtW.status(c, 17);
    }

    private static Object[] row(Call c, Object account, Object cls, Object name, Object agents, String where,
                                Object[] args) throws SQLException {
        Object[] q = stats(c, "NVL(P.RESOURCE_ID, 0) = 0", where, args);
        Object[] in = stats(c, "P.RESOURCE_ID > 0", where, args);
        long qn = ((Number) q[0]).longValue();
        long inn = ((Number) in[0]).longValue();
        return new Object[] { account, cls, name, q[0], new BigDecimal(qn + inn), q[1], agents, in[0], in[1], q[2], in[2],
                              qn == 0 ? "true" : "false", inn == 0 ? "true" : "false" };
    }

    /** Count, oldest age and average age of an account's messages where which holds. */
    private static Object[] stats(Call c, String which, String where, Object[] args) throws SQLException {
        Object[] r = (Object[]) c.rows("SELECT COUNT(*), NVL(MAX(" + AGE + "), 0), NVL(ROUND(AVG(" + AGE + ")), 0)"
                                       + " FROM IEM_RT_PROC_EMAILS P WHERE " + which + " AND P.EMAIL_ACCOUNT_ID = ?"
                                       + where, args).get(0);
        return r;
    }

    /**
     * (api, min time, max time, agent role (an IEM_AGENT_ROLE code, whose TAG is the resource
     * role; 0 any), agent name pattern, OUT resource ids[], account ids[], names[], email counts[],
     * assigned counts[], average ages[], oldest ages[], last logins[], account counts[], zero
     * flags[], requeue-all flags[], OUT message, code, detail): per agent, one row (account id
     * -1) for all the mail in the agent's inbox, then one row per account the agent works. The
     * assigned count is the part of that mail the agent holds as a live work item (an unexpired
     * IEM_RT_MEDIA_ITEMS row). The agent's row has the begin of its latest work session as last login.
     */
    public static void getAgentActivity(Call c) throws SQLException {
        List args = new ArrayList();
        StringBuffer w = new StringBuffer();
        IemQueueManagementPvtW.role(w, args, "R.RESOURCE_ID", c.number(4));
        IemQueueManagementPvtW.named(w, args, c.string(5));
        List agents = c.rows("SELECT R.RESOURCE_ID, NVL(R.RESOURCE_NAME, R.USER_NAME), " + IemQueueManagementPvtW.LOGIN
                             + " FROM JTF_RS_RESOURCE_EXTNS R"
                             + " WHERE R.RESOURCE_ID IN (SELECT RESOURCE_ID FROM IEM_AGENTS)" + w
                             + " ORDER BY UPPER(NVL(R.RESOURCE_NAME, R.USER_NAME))", args.toArray());
        List out = new ArrayList();
        for (int i = 0; i < agents.size(); i++) {
            Object[] a = (Object[]) agents.get(i);
            Object accounts = c.value("SELECT COUNT(*) FROM IEM_AGENTS WHERE RESOURCE_ID = ?", new Object[] { a[0] });
            out.add(agentRow(c, a[0], new BigDecimal(-1), a[1], accounts, a[2], "", new Object[] { a[0] }));
            List mine = c.rows("SELECT M.EMAIL_ACCOUNT_ID, M.FROM_NAME FROM IEM_AGENTS G, IEM_MSTEMAIL_ACCOUNTS M"
                               + " WHERE G.EMAIL_ACCOUNT_ID = M.EMAIL_ACCOUNT_ID AND G.RESOURCE_ID = ?"
                               + " ORDER BY UPPER(M.FROM_NAME)", new Object[] { a[0] });
            for (int j = 0; j < mine.size(); j++) {
                Object[] m = (Object[]) mine.get(j);
                out.add(agentRow(c, a[0], m[0], m[1], null, null, " AND P.EMAIL_ACCOUNT_ID = ?", new Object[] { a[0], m[0] }));
            }
        }
        for (int k = 0; k < 11; k++)
            c.set(6 + k, Call.column(out, k));
        IemQueueManagementPvtW.status(c, 17);
    }

    /** An agent's row of the agent activity: the mail in the inbox where the filter holds. */
    private static Object[] agentRow(Call c, Object agent, Object account, Object name, Object accounts, Object login,
                                     String where, Object[] args) throws SQLException {
        Object[] r = (Object[]) c.rows("SELECT COUNT(*), NVL(SUM(CASE WHEN EXISTS (SELECT 1 FROM IEM_RT_MEDIA_ITEMS M"
                                       + " WHERE M.MESSAGE_ID = P.MESSAGE_ID AND M.RESOURCE_ID = P.RESOURCE_ID"
                                       + " AND NVL(M.EXPIRE, 'N') = 'N') THEN 1 ELSE 0 END), 0), NVL(ROUND(AVG(" + AGE + ")), 0),"
                                       + " NVL(MAX(" + AGE + "), 0) FROM IEM_RT_PROC_EMAILS P WHERE P.RESOURCE_ID = ?" + where,
                                       args).get(0);
        boolean none = ((Number) r[0]).longValue() == 0;
        boolean assigned = ((Number) r[1]).longValue() > 0;
        return new Object[] { agent, account, name, r[0], r[1], r[2], r[3], login, accounts, none ? "true" : "false",
                              assigned ? "true" : "false" };
    }
}
