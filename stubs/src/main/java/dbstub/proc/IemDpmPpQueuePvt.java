/*
 * Stand-in for the PL/SQL package IEM_DPM_PP_QUEUE_PVT: the messages of a migration folder,
 * IEM_MIGRATION_STORE_TEMP. A worker takes a batch of the folder's messages still to do (marked
 * A), and failures of a whole batch are recorded on its rows (E with the error text).
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemDpmPpQueuePvt {
    /**
     * (api, init, commit, batch size, migration id, OUT mail ids[], message ids[], uids[],
     * subjects[], rfc822 ids[], status, count, data)
     */
    public static synchronized void getMsgWorkList(Call c) throws SQLException {
        List rows = c.rows("SELECT MAIL_ID, MESSAGE_ID, MSG_UID, SUBJECT, RFC822_MESSAGE_ID FROM IEM_MIGRATION_STORE_TEMP"
                           + " WHERE MIGRATION_ID = ? AND DP_STATUS IS NULL ORDER BY MAIL_ID FETCH FIRST ? ROWS ONLY",
                           new Object[] { c.number(5), c.number(4) });
        List taken = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.get(i);
            if (c.update("UPDATE IEM_MIGRATION_STORE_TEMP SET DP_STATUS = 'A', LAST_UPDATE_DATE = SYSDATE"
                         + " WHERE MAIL_ID = ? AND DP_STATUS IS NULL", new Object[] { r[0] }) > 0)
                taken.add(r);
        }
        c.commitIf(3);
        for (int col = 0; col < 5; col++)
            c.set(6 + col, Call.column(taken, col));
        c.ok(11);
    }

    /** (api, init, commit, migration id, mail ids[], error text, OUT status, count, data) */
    public static void logBatchError(Call c) throws SQLException {
        Object[] ids = c.array(5);
        for (int i = 0; i < ids.length; i++)
            c.update("UPDATE IEM_MIGRATION_STORE_TEMP SET DP_STATUS = 'E', ERROR_TEXT = SUBSTR(?, 1, 4000),"
                     + " LAST_UPDATE_DATE = SYSDATE WHERE MAIL_ID = ? AND MIGRATION_ID = ?",
                     new Object[] { c.string(6), ids[i], c.number(4) });
        c.commitIf(3);
        c.ok(7);
    }
}
