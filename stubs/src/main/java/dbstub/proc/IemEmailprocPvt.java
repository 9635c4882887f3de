/*
 * Stand-in for the PL/SQL package IEM_EMAILPROC_PVT: creates, updates and deletes email
 * processing rules (IEM_EMAILPROCS, their rules in IEM_EMAILPROC_RULES, their action in
 * IEM_ACTIONS with its parameters in IEM_ACTION_DTLS), and the rules an email account runs.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemEmailprocPvt {
    /** The missing-character value (FND_API.G_MISS_CHAR) that means "leave as it is". */
    private static final String MISS_CHAR = String.valueOf((char) 0);

    /**
     * (api, init, commit, name, description, boolean type, rule type, action, all-email flag,
     * keys[], operators[], values[], parameter1[], parameter2[], parameter3[], parameter tags[],
     * OUT status, count, data)
     */
    public static void createEmailprocWrap(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_EMAILPROCS_S1");
        c.update("INSERT INTO IEM_EMAILPROCS (EMAILPROC_ID, NAME, DESCRIPTION, BOOLEAN_TYPE_CODE, RULE_TYPE,"
                 + " ALL_EMAIL, CREATED_BY) VALUES (?, ?, ?, ?, ?, NVL(?, 'N'), ?)",
                 new Object[] { id, c.string(4), c.string(5), c.string(6), c.string(7), c.string(9),
                                IemRoutePvt.user(c) });
        IemRoutePvt.insertRules(c, "IEM_EMAILPROC_RULES", "EMAILPROC_RULE_ID", "EMAILPROC_ID", id,
                                c.array(10), c.array(11), c.array(12));
        saveAction(c, id, c.string(8), 13);
        c.commitIf(3);
        c.ok(17);
    }

    /**
     * (api, init, commit, id, name, boolean type, description, all-email flag, rule type, rule
     * ids[], keys[], operators[], values[], new keys[], new operators[], new values[], delete rule
     * ids[], action, parameter1[], parameter2[], parameter3[], parameter tags[], OUT status,
     * count, data)
     */
    public static void updateEmailprocWrap(Call c) throws SQLException {
        BigDecimal id = c.number(4);
        String desc = c.string(7);
        c.update("UPDATE IEM_EMAILPROCS SET NAME = ?, BOOLEAN_TYPE_CODE = ?, ALL_EMAIL = NVL(?, ALL_EMAIL),"
                 + " RULE_TYPE = NVL(?, RULE_TYPE), LAST_UPDATE_DATE = SYSDATE WHERE EMAILPROC_ID = ?",
                 new Object[] { c.string(5), c.string(6), c.string(8), c.string(9), id });
        if (!MISS_CHAR.equals(desc))
            c.update("UPDATE IEM_EMAILPROCS SET DESCRIPTION = ? WHERE EMAILPROC_ID = ?", new Object[] { desc, id });
        IemRoutePvt.updateRules(c, "IEM_EMAILPROC_RULES", "EMAILPROC_RULE_ID", "EMAILPROC_ID", id, 10);
        saveAction(c, id, c.string(18), 19);
        c.commitIf(3);
        c.ok(23);
    }

    /** (api, init, commit, emailproc id, rule type, OUT status, count, data) */
    public static void deleteItemEmailproc(Call c) throws SQLException {
        Object[] id = { c.number(4) };
        c.update("DELETE FROM IEM_ACTION_DTLS WHERE ACTION_ID IN (SELECT ACTION_ID FROM IEM_ACTIONS WHERE EMAILPROC_ID = ?)", id);
        c.update("DELETE FROM IEM_ACTIONS WHERE EMAILPROC_ID = ?", id);
        c.update("DELETE FROM IEM_EMAILPROC_RULES WHERE EMAILPROC_ID = ?", id);
        c.update("DELETE FROM IEM_ACCOUNT_EMAILPROCS WHERE EMAILPROC_ID = ?", id);
        c.update("DELETE FROM IEM_EMAILPROCS WHERE EMAILPROC_ID = ?", id);
        c.commitIf(3);
        c.ok(6);
    }

    /** (api, init, commit, account id, emailproc id, enabled flag, priority, OUT status, count, data) */
    public static void createWrapAccountEmailprocs(Call c) throws SQLException {
        c.update("INSERT INTO IEM_ACCOUNT_EMAILPROCS (ACCOUNT_EMAILPROC_ID, EMAIL_ACCOUNT_ID, EMAILPROC_ID,"
                 + " ENABLED_FLAG, PRIORITY) VALUES (?, ?, ?, ?, ?)",
                 new Object[] { c.nextval("IEM_ACCOUNT_EMAILPROCS_S1"), c.number(4), c.number(5), c.string(6),
                                c.number(7) });
        c.commitIf(3);
        c.ok(8);
    }

    /**
     * (api, init, commit, account id, emailproc ids[], enabled flags[], emailproc ids to
     * remove[], rule type, OUT status, count, data). Priorities of the rule type's rules left are
     * renumbered 1..n.
     */
    public static void updateWrapAccountEmailprocs(Call c) throws SQLException {
        BigDecimal account = c.number(4);
        Object[] ids = c.array(5);
        Object[] enabled = c.array(6);
        for (int i = 0; i < ids.length; i++)
            c.update("UPDATE IEM_ACCOUNT_EMAILPROCS SET ENABLED_FLAG = ? WHERE EMAIL_ACCOUNT_ID = ? AND EMAILPROC_ID = ?",
                     new Object[] { IemRoutePvt.at(enabled, i), account, ids[i] });
        Object[] removed = c.array(7);
        for (int i = 0; i < removed.length; i++)
            c.update("DELETE FROM IEM_ACCOUNT_EMAILPROCS WHERE EMAIL_ACCOUNT_ID = ? AND EMAILPROC_ID = ?",
                     new Object[] { account, removed[i] });
        renumberType(c, account, c.string(8));
        c.commitIf(3);
        c.ok(9);
    }

    /**
     * (api, init, commit, account id, rule type, id, OUT status, count, data): takes a route,
     * classification or email processing rule off the account.
     */
    public static void deleteAcctEmailProc(Call c) throws SQLException {
        BigDecimal account = c.number(4);
        String type = c.string(5);
        Object[] args = { account, c.number(6) };
        if ("ROUTE".equals(type)) {
            c.update("DELETE FROM IEM_ACCOUNT_ROUTES WHERE EMAIL_ACCOUNT_ID = ? AND ROUTE_ID = ?", args);
            IemRoutePvt.renumber(c, "IEM_ACCOUNT_ROUTES", "ACCOUNT_ROUTE_ID", account, null, null);
        } else if ("CLASSIFICATION".equals(type)) {
            c.update("DELETE FROM IEM_ACCOUNT_ROUTE_CLASS WHERE EMAIL_ACCOUNT_ID = ? AND ROUTE_CLASSIFICATION_ID = ?", args);
            IemRouteClassPvt.renumber(c, account);
        } else {
            c.update("DELETE FROM IEM_ACCOUNT_EMAILPROCS WHERE EMAIL_ACCOUNT_ID = ? AND EMAILPROC_ID = ?", args);
            renumberType(c, account, type);
        }
        c.commitIf(3);
        c.ok(7);
    }

    private static void renumberType(Call c, BigDecimal account, String type) throws SQLException {
        IemRoutePvt.renumber(c, "IEM_ACCOUNT_EMAILPROCS", "ACCOUNT_EMAILPROC_ID", account,
                             type == null ? null : "EMAILPROC_ID IN (SELECT EMAILPROC_ID FROM IEM_EMAILPROCS WHERE RULE_TYPE = ?)",
                             type);
    }

    /**
     * Replaces the rule's action and its parameter rows with the action given (an update that
     * gives none keeps the rule's action) and the four parameter collections from position first
     * (parameter1, parameter2, parameter3, tag).
     */
    private static void saveAction(Call c, BigDecimal emailproc, String action, int first) throws SQLException {
        Object[] id = { emailproc };
        if (action == null)
            action = (String) c.value("SELECT MAX(ACTION) FROM IEM_ACTIONS WHERE EMAILPROC_ID = ?", id);
        c.update("DELETE FROM IEM_ACTION_DTLS WHERE ACTION_ID IN (SELECT ACTION_ID FROM IEM_ACTIONS WHERE EMAILPROC_ID = ?)", id);
        c.update("DELETE FROM IEM_ACTIONS WHERE EMAILPROC_ID = ?", id);
        if (action == null)
            return;
        BigDecimal actionId = c.nextval("IEM_ACTIONS_S1");
        c.update("INSERT INTO IEM_ACTIONS (ACTION_ID, EMAILPROC_ID, ACTION) VALUES (?, ?, ?)",
                 new Object[] { actionId, emailproc, action });
        Object[] p1 = c.array(first);
        Object[] p2 = c.array(first + 1);
        Object[] p3 = c.array(first + 2);
        Object[] tag = c.array(first + 3);
        int n = Math.max(Math.max(p1.length, p2.length), Math.max(p3.length, tag.length));
        for (int i = 0; i < n; i++)
            c.update("INSERT INTO IEM_ACTION_DTLS (ACTION_DTL_ID, ACTION_ID, PARAMETER1, PARAMETER2, PARAMETER3,"
                     + " PARAMETER_TAG) VALUES (?, ?, ?, ?, ?, ?)",
                     new Object[] { c.nextval("IEM_ACTION_DTLS_S1"), actionId, IemRoutePvt.at(p1, i),
                                    IemRoutePvt.at(p2, i), IemRoutePvt.at(p3, i), IemRoutePvt.at(tag, i) });
    }
}
