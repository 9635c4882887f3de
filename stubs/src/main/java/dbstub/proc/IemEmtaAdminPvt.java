/*
 * Stand-in for the PL/SQL package IEM_EMTA_ADMIN_PVT: the account changes the mail processor
 * must pick up. The account pages record each created, updated or deleted account in
 * IEM_EMTA_CONFIG_PARAMS; the processor loads the pending rows (which marks them 'A') and clears
 * them once applied.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemEmtaAdminPvt {
    /**
     * (api, account id or empty for all, load flag, OUT account ids[], actions[], update flags[],
     * user names[], hosts[], ports[], status, count, data). The action is "active" or "inactive";
     * the update flag is "Y" when the account's cached connection must be renewed (an updated or
     * deleted account). With load flag T the rows returned are marked as loaded.
     */
    public static void getAccountInfo(Call c) throws SQLException {
        String account = c.string(2);
        boolean one = account != null && account.length() > 0;
        List rows = c.rows("SELECT CONFIG_PARAM_ID, EMAIL_ACCOUNT_ID, ACTION, ACTIVE_FLAG, USER_NAME, IN_HOST, IN_PORT"
                           + " FROM IEM_EMTA_CONFIG_PARAMS WHERE (FLAG IS NULL OR FLAG <> 'A')"
                           + (one ? " AND EMAIL_ACCOUNT_ID = ?" : "") + " ORDER BY CONFIG_PARAM_ID",
                           one ? new Object[] { account } : null);
        List ids = new ArrayList(), actions = new ArrayList(), updates = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.get(i);
            boolean deleted = "delete".equalsIgnoreCase((String) r[2]);
            ids.add(r[1]);
            actions.add(!deleted && "Y".equals(r[3]) ? "active" : "inactive");
            updates.add("create".equalsIgnoreCase((String) r[2]) ? "N" : "Y");
            if ("T".equals(c.string(3)))
                c.update("UPDATE IEM_EMTA_CONFIG_PARAMS SET FLAG = 'A' WHERE CONFIG_PARAM_ID = ?", new Object[] { r[0] });
        }
        c.set(4, ids);
        c.set(5, actions);
        c.set(6, updates);
        c.set(7, Call.column(rows, 4));
        c.set(8, Call.column(rows, 5));
        c.set(9, Call.column(rows, 6));
        c.ok(10);
    }

    /**
     * (init, commit, validation, account id, action create/update/delete, active flag, user name,
     * password, host, port, OUT status, count, data)
     */
    public static void updateDpConfigDataWrap(Call c) throws SQLException {
        c.update("INSERT INTO IEM_EMTA_CONFIG_PARAMS (CONFIG_PARAM_ID, EMAIL_ACCOUNT_ID, ACTION, ACTIVE_FLAG, USER_NAME,"
                 + " IN_HOST, IN_PORT, CREATION_DATE) VALUES (IEM_EMTA_CONFIG_PARAMS_S1.NEXTVAL, ?, ?, ?, ?, ?, ?, SYSDATE)",
                 new Object[] { c.number(4), c.string(5), c.string(6), c.string(7), c.string(9), c.string(10) });
        c.commitIf(2);
        c.ok(11);
    }
}
