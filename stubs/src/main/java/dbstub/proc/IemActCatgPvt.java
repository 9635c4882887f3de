/*
 * Stand-in for the PL/SQL package IEM_ACT_CATG_PVT: the knowledge-base categories an email
 * account searches (IEM_ACCOUNT_CATEGORIES).
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemActCatgPvt {
    /** (api, enabled flag, search-all flag, account id, category ids[], OUT status, count, data) */
    public static void createItemWrap(Call c) throws SQLException {
        Object[] account = { c.number(4) };
        c.update("DELETE FROM IEM_ACCOUNT_CATEGORIES WHERE EMAIL_ACCOUNT_ID = ?", account);
        Object[] ids = c.array(5);
        for (int i = 0; i < ids.length; i++)
            if (ids[i] != null && ids[i].toString().trim().length() > 0)
                c.update("INSERT INTO IEM_ACCOUNT_CATEGORIES (EMAIL_ACCOUNT_ID, CATEGORY_ID) VALUES (?, ?)",
                         new Object[] { account[0], ids[i].toString().trim() });
        c.ok(6);
    }
}
