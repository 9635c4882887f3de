/*
 * Stand-in for the PL/SQL package IEM_OUTBOX_PROC_PUB: the outbox processor's failures. The item
 * an agent's action failed on is the one of that agent the processor took last (its interaction
 * in EXPIRE 'P', see IemClientPub.getNextOutboxItem); it becomes an erred item (EXPIRE 'G') with
 * a row of IEM_OUTBOX_ERRORS under its prime key (the interaction's first media item), and waits
 * there for the outbox administration.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemOutboxProcPub {
    /** (api, init, commit, agent resource id, error summary, error detail, OUT status, count, data) */
    public static void writeOutboxError(Call c) throws SQLException {
        List rows = c.rows("SELECT M.RT_MEDIA_ITEM_ID, I.RT_INTERACTION_ID FROM IEM_RT_INTERACTIONS I"
                           + " JOIN IEM_RT_MEDIA_ITEMS M ON M.RT_INTERACTION_ID = I.RT_INTERACTION_ID"
                           + " WHERE I.EXPIRE = 'P' AND I.RESOURCE_ID = ?"
                           + " ORDER BY I.LAST_UPDATE_DATE DESC, M.RT_MEDIA_ITEM_ID",
                           new Object[] { c.number(4) });
        if (rows.isEmpty()) {
            c.status(7, "E", "IEM_OP_NO_ITEM: agent " + c.string(4) + " has no outbox item in process");
            return;
        }
        Object[] item = (Object[]) rows.get(0);
        c.update("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'G', LAST_UPDATE_DATE = SYSDATE WHERE RT_INTERACTION_ID = ?",
                 new Object[] { item[1] });
        c.update("INSERT INTO IEM_OUTBOX_ERRORS (OUTBOX_ERROR_ID, RT_MEDIA_ITEM_ID, RESOURCE_ID, ERROR_SUMMARY,"
                 + " ERROR_MESSAGE, CREATE_DATE) VALUES (?, ?, ?, ?, ?, SYSDATE)",
                 new Object[] { c.nextval("IEM_OUTBOX_ERRORS_S1"), item[0], c.number(4), c.string(5), c.string(6) });
        c.commitIf(3);
        c.ok(7);
    }
}
