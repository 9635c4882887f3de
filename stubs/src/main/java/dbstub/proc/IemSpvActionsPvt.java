/*
 * Stand-in for the PL/SQL package IEM_SPV_ACTIONS_PVT: supervisor actions on queued messages.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemSpvActionsPvt {
    /**
     * (api, init, commit, message ids[], reason code, OUT deleted count, OUT status, OUT updated
     * count, OUT data): deletes the listed messages that are still in the queue (RESOURCE_ID 0 or
     * none); a message in the message store goes to the archive as deleted (type D).
     */
    public static void deleteQueueMsgBatch(Call c) throws SQLException {
        Object[] ids = c.array(4);
        int n = 0;
        for (int i = 0; i < ids.length; i++) {
            BigDecimal id = new BigDecimal(ids[i].toString());
            if (c.value("SELECT 1 FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = ? AND NVL(RESOURCE_ID, 0) = 0",
                        new Object[] { id }) == null)
                continue;
            if (!IemLocalMessageStorePvt.archive(c, id, "D"))
                c.update("DELETE FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = ?", new Object[] { id });
            n++;
        }
        c.commitIf(3);
        c.set(6, new BigDecimal(n));
        c.set(7, "S");
        c.set(8, new BigDecimal(n));
        c.set(9, null);
    }
}
