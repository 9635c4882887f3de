/*
 * Stand-in for the PL/SQL package IEM_DPM_PP_QUEUE_PVT_W: the folder work list of the mailbox
 * migration, the folders of IEM_MIGRATION_DETAILS that still hold messages to migrate, each with
 * the login of its account's server.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemDpmPpQueuePvtW {
    /**
     * (api, init, action mode, OUT migration ids[], account ids[], folder types[], folder names[],
     * user names[], passwords[], servers[], ports[], status, count, data)
     */
    public static void getFolderWorkList(Call c) throws SQLException {
        List rows = c.rows("SELECT D.MIGRATION_ID, D.EMAIL_ACCOUNT_ID, D.FOLDER_TYPE, D.FOLDER_NAME, A.USER_NAME, A.PASSWORD,"
                           + " A.IN_HOST, A.IN_PORT FROM IEM_MIGRATION_DETAILS D JOIN IEM_MSTEMAIL_ACCOUNTS A"
                           + " ON A.EMAIL_ACCOUNT_ID = D.EMAIL_ACCOUNT_ID WHERE EXISTS (SELECT 1 FROM IEM_MIGRATION_STORE_TEMP T"
                           + " WHERE T.MIGRATION_ID = D.MIGRATION_ID AND T.DP_STATUS IS NULL) ORDER BY D.MIGRATION_ID", null);
        for (int col = 0; col < 8; col++)
            c.set(4 + col, Call.column(rows, col));
        c.ok(12);
    }
}
