/*
 * Stand-in for the PL/SQL package IEM_MIGRATION_PVT: retrying what failed in the mailbox
 * migration. A folder that failed (IEM_MIGRATION_DETAILS.STATUS 'E') or a message that failed
 * (IEM_MIGRATION_STORE_TEMP.DP_STATUS 'E') is put back to do, so that the migration takes it
 * again. The procedures take no commit flag and save their work.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemMigrationPvt {
    /** (retry type, prepare folders, prepare messages, folder ids[], OUT status, OUT count, OUT data) */
    public static void retryFolders(Call c) throws SQLException {
        Object[] ids = c.array(4);
        int n = 0;
        for (int i = 0; i < ids.length; i++) {
            n += c.update("UPDATE IEM_MIGRATION_DETAILS SET STATUS = NULL, ERROR_TEXT = NULL WHERE MIGRATION_ID = ?"
                          + " AND STATUS = 'E'", new Object[] { ids[i] });
            c.update("UPDATE IEM_MIGRATION_STORE_TEMP SET DP_STATUS = NULL, ERROR_TEXT = NULL, LAST_UPDATE_DATE = SYSDATE"
                     + " WHERE MIGRATION_ID = ? AND DP_STATUS = 'E'", new Object[] { ids[i] });
        }
        done(c, n);
    }

    /** (retry type, prepare messages, prepare folders, mail ids[], OUT status, OUT count, OUT data) */
    public static void retryMessages(Call c) throws SQLException {
        Object[] ids = c.array(4);
        int n = 0;
        for (int i = 0; i < ids.length; i++)
            n += c.update("UPDATE IEM_MIGRATION_STORE_TEMP SET DP_STATUS = NULL, ERROR_TEXT = NULL, LAST_UPDATE_DATE = SYSDATE"
                          + " WHERE MAIL_ID = ? AND DP_STATUS = 'E'", new Object[] { ids[i] });
        done(c, n);
    }

    private static void done(Call c, int retried) throws SQLException {
        if (!c.db.getAutoCommit())
            c.db.commit();
        c.set(5, "S");
        c.set(6, new BigDecimal(retried));
        c.set(7, null);
    }
}
