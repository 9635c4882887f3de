/*
 * Stand-in for the PL/SQL package IEM_MAILITEM_PUB (the calls made outside its _w wrapper):
 * resolving a message and disposing of a mail item both move the stored message to the archive
 * (see IemLocalMessageStorePvt.archive).
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemMailitemPub {
    /** (api, init or commit, commit or init, message id, type, OUT status, count, data) */
    public static void resolvedmessage(Call c) throws SQLException {
        if (IemLocalMessageStorePvt.archive(c, c.number(4), c.string(5)))
            c.ok(6);
        else
            c.status(6, "E", "IEM_INVALID_MESSAGE_ID: message " + c.string(4) + " is not in the message store");
    }

    /** (resource, login, password, media item id, OUT status, error code, message) */
    public static void disposemailitem(Call c) throws SQLException {
        Object id = c.value("SELECT MESSAGE_ID FROM IEM_RT_PROC_EMAILS WHERE IH_MEDIA_ITEM_ID = ?", new Object[] { c.number(4) });
        if (id != null && IemLocalMessageStorePvt.archive(c, new BigDecimal(id.toString()), "D"))
            c.ok(5);
        else
            c.status(5, "E", "IEM_INVALID_MEDIA_ID: no stored mail item for media item " + c.string(4));
    }
}
