/*
 * Stand-in for the PL/SQL package IEM_AGENT_ACT_PVT: which agents (resources) work which email
 * accounts (IEM_AGENTS), and whether they may pick messages themselves (CHERRY_PICK_FLAG).
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemAgentActPvt {
    /** (api, init, commit, resource ids to assign[], resource ids to remove[], account id, OUT status, count, data) */
    public static void updateAgntacctByAgentWrap(Call c) throws SQLException {
        assign(c, "EMAIL_ACCOUNT_ID", "RESOURCE_ID");
    }

    /** (api, init, commit, account ids to assign[], account ids to remove[], resource id, OUT status, count, data) */
    public static void updateAgntacctByAcctWrap(Call c) throws SQLException {
        assign(c, "RESOURCE_ID", "EMAIL_ACCOUNT_ID");
    }

    /** (api, init, commit, resource ids that may pick[], resource ids that may not[], account id, OUT status, count, data) */
    public static void updateAgentCherrypick(Call c) throws SQLException {
        cherryPick(c, "EMAIL_ACCOUNT_ID", "RESOURCE_ID");
    }

    /** (api, init, commit, account ids the agent may pick in[], account ids not[], resource id, OUT status, count, data) */
    public static void updateAcctCherrypick(Call c) throws SQLException {
        cherryPick(c, "RESOURCE_ID", "EMAIL_ACCOUNT_ID");
    }

    /** fixed is the column of the one id at 6, listed the column of the ids at 4 and 5. */
    private static void assign(Call c, String fixed, String listed) throws SQLException {
        BigDecimal one = c.number(6);
        Object[] add = c.array(4);
        for (int i = 0; i < add.length; i++) {
            if (blank(add[i]))
                continue;
            Object[] key = { one, add[i] };
            if (c.value("SELECT COUNT(*) FROM IEM_AGENTS WHERE " + fixed + " = ? AND " + listed + " = ?", key)
                    .toString().equals("0"))
                c.update("INSERT INTO IEM_AGENTS (AGENT_ID, " + fixed + ", " + listed + ") VALUES (?, ?, ?)",
                         new Object[] { c.nextval("IEM_AGENTS_S1"), one, add[i] });
        }
        Object[] remove = c.array(5);
        for (int i = 0; i < remove.length; i++)
            if (!blank(remove[i]))
                c.update("DELETE FROM IEM_AGENTS WHERE " + fixed + " = ? AND " + listed + " = ?",
                         new Object[] { one, remove[i] });
        c.commitIf(3);
        c.ok(7);
    }

    private static void cherryPick(Call c, String fixed, String listed) throws SQLException {
        BigDecimal one = c.number(6);
        Object[] on = c.array(4);
        for (int i = 0; i < on.length; i++)
            c.update("UPDATE IEM_AGENTS SET CHERRY_PICK_FLAG = 'Y' WHERE " + fixed + " = ? AND " + listed + " = ?",
                     new Object[] { one, on[i] });
        Object[] off = c.array(5);
        for (int i = 0; i < off.length; i++)
            c.update("UPDATE IEM_AGENTS SET CHERRY_PICK_FLAG = NULL WHERE " + fixed + " = ? AND " + listed + " = ?",
                     new Object[] { one, off[i] });
        c.commitIf(3);
        c.ok(7);
    }

    private static boolean blank(Object o) {
        return o == null || o.toString().trim().length() == 0;
    }
}
