/*
 * Stand-in for the PL/SQL package IEM_ARCH_PVT: archive and purge requests (IEM_ARCH_REQUESTS)
 * over the messages the agents have done with (IEM_ARCH_MSGDTLS). A message is in the folder
 * Deleted (type D), Resolved (an inbound message resolved, type R) or Sent (an outbound one).
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemArchPvt {
    private static final String FOLDER = "(CASE WHEN MESSAGE_TYPE = 'D' THEN 'Deleted' WHEN MESSAGE_TYPE = 'R'"
        + " AND INBOUND_MESSAGE_ID IS NULL THEN 'Resolved' ELSE 'Sent' END)";

    /**
     * (account id, folder, before date, its format, OUT count, OUT message ids, OUT last archive
     * date, OUT action flag, OUT local server flag, OUT error text, OUT return code): the messages
     * of the account's folder made before the date (all of them with no date). The action flag is
     * Y when there are some and no request for the folder is waiting, else N.
     */
    public static void getFolderDtl(Call c) throws SQLException {
        Object[] where = { c.number(1), c.string(2), c.string(3), c.string(3), c.string(4) };
        List ids = c.rows("SELECT MESSAGE_ID FROM IEM_ARCH_MSGDTLS WHERE EMAIL_ACCOUNT_ID = ? AND " + FOLDER + " = ?"
                          + " AND (? IS NULL OR CREATION_DATE < TO_DATE(?, ?)) ORDER BY MESSAGE_ID", where);
        Object[] folder = { c.number(1), c.string(2) };
        Object waiting = c.value("SELECT COUNT(*) FROM IEM_ARCH_REQUESTS WHERE EMAIL_ACCOUNT_ID = ? AND FOLDER_NAME = ?"
                                 + " AND STATUS IN ('S', 'I')", folder);
        c.set(5, new BigDecimal(ids.size()));
        c.set(6, Call.column(ids, 0));
        c.set(7, c.value("SELECT TO_CHAR(MAX(LAST_UPDATE_DATE), ?) FROM IEM_ARCH_REQUESTS WHERE EMAIL_ACCOUNT_ID = ?"
                         + " AND FOLDER_NAME = ? AND STATUS = 'C'", new Object[] { c.string(4), c.number(1), c.string(2) }));
        c.set(8, ids.size() > 0 && "0".equals(waiting.toString()) ? "Y" : "N");
        c.set(9, "Yes");
    }

    /**
     * (admin id, test flag, commit, message ids[], folder, account id, before date DD-MON-YY,
     * flag P for a purge else an archive, OUT count, OUT status, OUT messages taken, OUT message):
     * records the request, submitted.
     */
    public static void submitRequest(Call c) throws SQLException {
        Object[] ids = c.array(4);
        c.update("INSERT INTO IEM_ARCH_REQUESTS (REQUEST_ID, EMAIL_ACCOUNT_ID, FOLDER_NAME, ARCH_CRITERIA, REQUEST_TYPE,"
                 + " STATUS, ARCH_COUNT, CREATED_BY) VALUES (?, ?, ?, ?, ?, 'S', ?, ?)",
                 new Object[] { c.nextval("IEM_ARCH_REQUESTS_S1"), c.number(6), c.string(5), c.string(7),
                                "P".equals(c.string(8)) ? "P" : "A", new BigDecimal(ids.length), IemRoutePvt.user(c) });
        c.commitIf(3);
        c.set(9, new BigDecimal(ids.length));
        c.set(10, "S");
        c.set(11, new BigDecimal(ids.length));
    }

    /**
     * (request type, purge confirm, action, request id, OUT status, count, data): cancels a
     * waiting request; the status is its type (A or P), or E when it is not waiting.
     */
    public static void cancelRequest(Call c) throws SQLException {
        Object[] id = { c.number(4) };
        Object type = c.value("SELECT REQUEST_TYPE FROM IEM_ARCH_REQUESTS WHERE REQUEST_ID = ? AND STATUS = 'S'", id);
        if (type == null) {
            c.status(5, "E", "IEM_ARCH_PURGE_CANCEL_ERROR: request " + c.string(4) + " is not waiting");
            return;
        }
        c.update("UPDATE IEM_ARCH_REQUESTS SET STATUS = 'C', LAST_UPDATE_DATE = SYSDATE WHERE REQUEST_ID = ?", id);
        c.commitIf(3);
        c.status(5, type.toString(), null);
    }
}
