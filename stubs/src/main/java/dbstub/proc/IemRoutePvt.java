/*
 * Stand-in for the PL/SQL package IEM_ROUTE_PVT: creates, updates and deletes routes
 * (IEM_ROUTES with their rules in IEM_ROUTE_RULES) and the routes an email account runs
 * (IEM_ACCOUNT_ROUTES). The rule helpers here serve the classification and email-processing
 * stand-ins too, whose rule tables have the same shape.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemRoutePvt {
    /** (api, init, commit, route ids[], OUT status, count, data) */
    public static void deleteItemBatch(Call c) throws SQLException {
        Object[] ids = c.array(4);
        for (int i = 0; i < ids.length; i++) {
            Object[] id = { ids[i] };
            c.update("DELETE FROM IEM_ROUTE_RULES WHERE ROUTE_ID = ?", id);
            c.update("DELETE FROM IEM_ACCOUNT_ROUTES WHERE ROUTE_ID = ?", id);
            c.update("DELETE FROM IEM_ROUTES WHERE ROUTE_ID = ?", id);
        }
        c.commitIf(3);
        c.ok(5);
    }

    /**
     * (api, init, commit, name, description, boolean type, keys[], operators[], values[],
     * OUT status, count, data). Names are unique.
     */
    public static void createItemWrap(Call c) throws SQLException {
        if (c.value("SELECT COUNT(*) FROM IEM_ROUTES WHERE UPPER(NAME) = UPPER(?)",
                    new Object[] { c.string(4) }).toString().equals("1")) {
            c.status(10, "E", "IEM_ADMIN_ROUTE_DUP_NAME: a route named " + c.string(4) + " exists");
            return;
        }
        BigDecimal id = c.nextval("IEM_ROUTES_S1");
        c.update("INSERT INTO IEM_ROUTES (ROUTE_ID, NAME, DESCRIPTION, BOOLEAN_TYPE_CODE, CREATED_BY)"
                 + " VALUES (?, ?, ?, ?, ?)", new Object[] { id, c.string(4), c.string(5), c.string(6), user(c) });
        insertRules(c, "IEM_ROUTE_RULES", "ROUTE_RULE_ID", "ROUTE_ID", id, c.array(7), c.array(8), c.array(9));
        c.commitIf(3);
        c.ok(10);
    }

    /**
     * (api, init, commit, route id, name, boolean type, description, rule ids[], keys[],
     * operators[], values[], new keys[], new operators[], new values[], delete rule ids[],
     * OUT status, count, data)
     */
    public static void updateItemWrap(Call c) throws SQLException {
        BigDecimal id = c.number(4);
        c.update("UPDATE IEM_ROUTES SET NAME = ?, BOOLEAN_TYPE_CODE = ?, DESCRIPTION = ?,"
                 + " LAST_UPDATE_DATE = SYSDATE WHERE ROUTE_ID = ?",
                 new Object[] { c.string(5), c.string(6), c.string(7), id });
        updateRules(c, "IEM_ROUTE_RULES", "ROUTE_RULE_ID", "ROUTE_ID", id, 8);
        c.commitIf(3);
        c.ok(16);
    }

    /**
     * (api, init, commit, account id, route id, destination group id, default group id,
     * enabled flag, priority, OUT status, count, data)
     */
    public static void createWrapAccountRoutes(Call c) throws SQLException {
        c.update("INSERT INTO IEM_ACCOUNT_ROUTES (ACCOUNT_ROUTE_ID, EMAIL_ACCOUNT_ID, ROUTE_ID,"
                 + " DESTINATION_GROUP_ID, DEFAULT_GROUP_ID, ENABLED_FLAG, PRIORITY) VALUES (?, ?, ?, ?, ?, ?, ?)",
                 new Object[] { c.nextval("IEM_ACCOUNT_ROUTES_S1"), c.number(4), c.number(5), c.number(6),
                                c.number(7), c.string(8), c.number(9) });
        c.commitIf(3);
        c.ok(10);
    }

    /**
     * (api, init, commit, account id, route ids[], destination group ids[], default group ids[],
     * enabled flags[], route ids to remove[], OUT status, count, data). Priorities of the routes
     * left are renumbered 1..n in their order.
     */
    public static void updateWrapAccountRoutes(Call c) throws SQLException {
        BigDecimal account = c.number(4);
        Object[] routes = c.array(5);
        Object[] dest = c.array(6);
        Object[] dflt = c.array(7);
        Object[] enabled = c.array(8);
        for (int i = 0; i < routes.length; i++)
            c.update("UPDATE IEM_ACCOUNT_ROUTES SET DESTINATION_GROUP_ID = ?, DEFAULT_GROUP_ID = ?, ENABLED_FLAG = ?"
                     + " WHERE EMAIL_ACCOUNT_ID = ? AND ROUTE_ID = ?",
                     new Object[] { at(dest, i), at(dflt, i), at(enabled, i), account, routes[i] });
        Object[] removed = c.array(9);
        for (int i = 0; i < removed.length; i++)
            c.update("DELETE FROM IEM_ACCOUNT_ROUTES WHERE EMAIL_ACCOUNT_ID = ? AND ROUTE_ID = ?",
                     new Object[] { account, removed[i] });
        renumber(c, "IEM_ACCOUNT_ROUTES", "ACCOUNT_ROUTE_ID", account, null, null);
        c.commitIf(3);
        c.ok(10);
    }

    static Object at(Object[] a, int i) {
        return i < a.length ? a[i] : null;
    }

    static BigDecimal user(Call c) throws SQLException {
        return Call.userId();
    }

    /** Inserts one rule row per key into a rule table. */
    static void insertRules(Call c, String table, String idCol, String parentCol, BigDecimal parent,
                            Object[] keys, Object[] ops, Object[] values) throws SQLException {
        for (int i = 0; i < keys.length; i++)
            c.update("INSERT INTO " + table + " (" + idCol + ", " + parentCol + ", KEY_TYPE_CODE,"
                     + " OPERATOR_TYPE_CODE, VALUE) VALUES (?, ?, ?, ?, ?)",
                     new Object[] { c.nextval(table + "_S1"), parent, keys[i], at(ops, i), at(values, i) });
    }

    /**
     * Updates the rules given by id (rule ids[], keys[], operators[], values[] from position
     * first), inserts the new ones (the next three collections) and deletes the listed ids.
     */
    static void updateRules(Call c, String table, String idCol, String parentCol, BigDecimal parent,
                            int first) throws SQLException {
        Object[] ids = c.array(first);
        Object[] keys = c.array(first + 1);
        Object[] ops = c.array(first + 2);
        Object[] values = c.array(first + 3);
        for (int i = 0; i < ids.length; i++)
            c.update("UPDATE " + table + " SET KEY_TYPE_CODE = ?, OPERATOR_TYPE_CODE = ?, VALUE = ?"
                     + " WHERE " + idCol + " = ? AND " + parentCol + " = ?",
                     new Object[] { at(keys, i), at(ops, i), at(values, i), ids[i], parent });
        insertRules(c, table, idCol, parentCol, parent, c.array(first + 4), c.array(first + 5), c.array(first + 6));
        Object[] deleted = c.array(first + 7);
        for (int i = 0; i < deleted.length; i++)
            c.update("DELETE FROM " + table + " WHERE " + idCol + " = ? AND " + parentCol + " = ?",
                     new Object[] { deleted[i], parent });
    }

    /**
     * Gives an account's rows of an assignment table priorities 1..n in their present order;
     * where is an extra condition on the rows (or null) with one ? for arg.
     */
    static void renumber(Call c, String table, String idCol, BigDecimal account, String where, Object arg)
        throws SQLException {
        java.util.List rows = c.rows("SELECT " + idCol + " FROM " + table + " WHERE EMAIL_ACCOUNT_ID = ?"
                                     + (where == null ? "" : " AND " + where) + " ORDER BY PRIORITY, " + idCol,
                                     where == null ? new Object[] { account } : new Object[] { account, arg });
        for (int i = 0; i < rows.size(); i++)
            c.update("UPDATE " + table + " SET PRIORITY = ? WHERE " + idCol + " = ?",
                     new Object[] { new Integer(i + 1), ((Object[]) rows.get(i))[0] });
    }
}
