/*
 * Stand-in for the PL/SQL package IEM_AMV_PVT_W: the knowledge-base categories (AMV_C_CATEGORIES_VL)
 * that email templates are filed under, as the account pages offer them.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemAmvPvtW {
    /**
     * (root category, hierarchy T/F, show counts, OUT ids[], names[], status, count, level): the
     * categories directly under the root (a category without a parent hangs under the root), or
     * with hierarchy T all below it, by name.
     */
    public static void getCategories(Call c) throws SQLException {
        List level = c.rows("SELECT CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME FROM AMV_C_CATEGORIES_VL"
                            + " WHERE PARENT_CHANNEL_CATEGORY_ID = ? OR PARENT_CHANNEL_CATEGORY_ID IS NULL"
                            + " ORDER BY CHANNEL_CATEGORY_NAME", new Object[] { c.number(1) });
        List all = new ArrayList(level);
        for (int i = 0; "T".equals(c.string(2)) && i < all.size(); i++)
            all.addAll(c.rows("SELECT CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME FROM AMV_C_CATEGORIES_VL"
                              + " WHERE PARENT_CHANNEL_CATEGORY_ID = ? ORDER BY CHANNEL_CATEGORY_NAME",
                              new Object[] { ((Object[]) all.get(i))[0] }));
        c.set(4, Call.column(all, 0));
        c.set(5, Call.column(all, 1));
        c.set(6, "S");
        c.set(7, new BigDecimal(all.size()));
        c.set(8, "T".equals(c.string(2)) ? "ALL" : "1");
    }
}
