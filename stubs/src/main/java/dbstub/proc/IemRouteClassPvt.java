/*
 * Stand-in for the PL/SQL package IEM_ROUTE_CLASS_PVT: creates, updates and deletes
 * classifications (IEM_ROUTE_CLASSIFICATIONS with their rules in IEM_ROUTE_CLASS_RULES) and the
 * classifications an email account runs (IEM_ACCOUNT_ROUTE_CLASS).
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemRouteClassPvt {
    /** (api, init, commit, classification ids[], OUT status, count, data) */
    public static void deleteItemBatch(Call c) throws SQLException {
        Object[] ids = c.array(4);
        for (int i = 0; i < ids.length; i++) {
            Object[] id = { ids[i] };
            c.update("DELETE FROM IEM_ROUTE_CLASS_RULES WHERE ROUTE_CLASSIFICATION_ID = ?", id);
            c.update("DELETE FROM IEM_ACCOUNT_ROUTE_CLASS WHERE ROUTE_CLASSIFICATION_ID = ?", id);
            c.update("DELETE FROM IEM_ROUTE_CLASSIFICATIONS WHERE ROUTE_CLASSIFICATION_ID = ?", id);
        }
        c.commitIf(3);
        c.ok(5);
    }

    /**
     * (api, init, commit, name, description, boolean type, procedure name, keys[], operators[],
     * values[], OUT status, count, data)
     */
    public static void createItemWrap(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_ROUTE_CLASSIFICATIONS_S1");
        c.update("INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, DESCRIPTION,"
                 + " BOOLEAN_TYPE_CODE, PROCEDURE_NAME, DELETED_FLAG, CREATED_BY) VALUES (?, ?, ?, ?, ?, 'N', ?)",
                 new Object[] { id, c.string(4), c.string(5), c.string(6), c.string(7), IemRoutePvt.user(c) });
        IemRoutePvt.insertRules(c, "IEM_ROUTE_CLASS_RULES", "ROUTE_CLASS_RULE_ID", "ROUTE_CLASSIFICATION_ID", id,
                                c.array(8), c.array(9), c.array(10));
        c.commitIf(3);
        c.ok(11);
    }

    /**
     * (api, init, commit, id, name, boolean type, description, procedure name, rule ids[], keys[],
     * operators[], values[], new keys[], new operators[], new values[], delete rule ids[],
     * OUT status, count, data)
     */
    public static void updateItemWrap(Call c) throws SQLException {
        BigDecimal id = c.number(4);
        c.update("UPDATE IEM_ROUTE_CLASSIFICATIONS SET NAME = ?, BOOLEAN_TYPE_CODE = ?, DESCRIPTION = ?,"
                 + " PROCEDURE_NAME = ?, LAST_UPDATE_DATE = SYSDATE WHERE ROUTE_CLASSIFICATION_ID = ?",
                 new Object[] { c.string(5), c.string(6), c.string(7), c.string(8), id });
        IemRoutePvt.updateRules(c, "IEM_ROUTE_CLASS_RULES", "ROUTE_CLASS_RULE_ID", "ROUTE_CLASSIFICATION_ID", id, 9);
        c.commitIf(3);
        c.ok(17);
    }

    /** (api, init, commit, account id, classification id, enabled flag, priority, OUT status, count, data) */
    public static void createWrapAcctRtClass(Call c) throws SQLException {
        c.update("INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID,"
                 + " ROUTE_CLASSIFICATION_ID, ENABLED_FLAG, PRIORITY) VALUES (?, ?, ?, ?, ?)",
                 new Object[] { c.nextval("IEM_ACCOUNT_ROUTE_CLASS_S1"), c.number(4), c.number(5), c.string(6),
                                c.number(7) });
        c.commitIf(3);
        c.ok(8);
    }

    /**
     * (api, init, commit, account id, classification ids[], enabled flags[], classification ids
     * to remove[], OUT status, count, data). Priorities of those left are renumbered.
     */
    public static void updateWrapAccountClass(Call c) throws SQLException {
        BigDecimal account = c.number(4);
        Object[] ids = c.array(5);
        Object[] enabled = c.array(6);
        for (int i = 0; i < ids.length; i++)
            c.update("UPDATE IEM_ACCOUNT_ROUTE_CLASS SET ENABLED_FLAG = ?"
                     + " WHERE EMAIL_ACCOUNT_ID = ? AND ROUTE_CLASSIFICATION_ID = ?",
                     new Object[] { IemRoutePvt.at(enabled, i), account, ids[i] });
        Object[] removed = c.array(7);
        for (int i = 0; i < removed.length; i++)
            c.update("DELETE FROM IEM_ACCOUNT_ROUTE_CLASS WHERE EMAIL_ACCOUNT_ID = ? AND ROUTE_CLASSIFICATION_ID = ?",
                     new Object[] { account, removed[i] });
        renumber(c, account);
        c.commitIf(3);
        c.ok(8);
    }

    /** Gives the account's classifications priorities 1..n in their order; the unclassified folder (0) keeps its own. */
    static void renumber(Call c, BigDecimal account) throws SQLException {
        IemRoutePvt.renumber(c, "IEM_ACCOUNT_ROUTE_CLASS", "ACCOUNT_ROUTE_CLASS_ID", account, "ROUTE_CLASSIFICATION_ID <> ?",
                             BigDecimal.ZERO);
    }
}
