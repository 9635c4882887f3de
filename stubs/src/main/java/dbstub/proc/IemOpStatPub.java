/*
 * Stand-in for the PL/SQL package IEM_OP_STAT_PUB: the outbox processor's statistics. Each
 * controller has a row of IEM_OP_CONTROLLER_STATS (on the host the caller runs on) and each of
 * its worker threads a row of IEM_OP_THREAD_STATS with the messages it processed.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.sql.SQLException;

import dbstub.Call;

public class IemOpStatPub {
    /**
     * (api, init, commit, apache port, jserv id, jserv port, plsql id, message count, failed
     * reason, OUT status, count, data, OUT controller id): registers a new controller.
     */
    public static void startOPStats(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_OP_CONTROLLER_STATS_S1");
        c.update("INSERT INTO IEM_OP_CONTROLLER_STATS (CONTROLLER_ID, APACHE_HOST, APACHE_PORT, JSERV_ID, JSERV_PORT,"
                 + " PLSQL_ID, FAILED_REASON, START_TIME, LAST_UPDATE_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, SYSDATE, SYSDATE)",
                 new Object[] { id, host(), c.string(4), c.string(5), c.string(6), c.string(7), c.string(9) });
        c.commitIf(3);
        c.ok(10);
        c.set(13, id);
    }

    /**
     * (api, init, commit, apache port, jserv id, jserv port, plsql id, thread id, thread type,
     * failed reason, processed message count, controller id, OUT status, count, data): records a
     * thread's count, and that its controller is alive.
     */
    public static void recordOPStats(Call c) throws SQLException {
        BigDecimal controller = c.number(12);
        Object[] values = new Object[] { c.string(9), c.number(11), c.string(10), controller, c.string(8) };
        if (c.update("UPDATE IEM_OP_THREAD_STATS SET THREAD_TYPE = ?, PROCESSED_MSG_COUNT = ?, FAILED_REASON = ?,"
                     + " LAST_UPDATE_DATE = SYSDATE WHERE CONTROLLER_ID = ? AND THREAD_ID = ?", values) == 0)
            c.update("INSERT INTO IEM_OP_THREAD_STATS (THREAD_TYPE, PROCESSED_MSG_COUNT, FAILED_REASON, CONTROLLER_ID,"
                     + " THREAD_ID, START_TIME, LAST_UPDATE_DATE) VALUES (?, ?, ?, ?, ?, SYSDATE, SYSDATE)", values);
        if (c.update("UPDATE IEM_OP_CONTROLLER_STATS SET LAST_UPDATE_DATE = SYSDATE WHERE CONTROLLER_ID = ?",
                     new Object[] { controller }) == 0) {
            c.status(13, "E", "IEM_OP_NO_CONTROLLER " + controller);
            return;
        }
        c.commitIf(3);
        c.ok(13);
    }

    private static String host() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }
}
