/*
 * Stand-in for the PL/SQL package IEM_DP_LOG_PVT: the mail processor's error log, IEM_DP_LOGS,
 * one row per error with the mail it concerns.
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemDpLogPvt {
    /**
     * (format, commit, validation, error code, error text, account, subject, rfc822 id, received
     * date, OUT status, count, data)
     */
    public static void createDpLog(Call c) throws SQLException {
        c.update("INSERT INTO IEM_DP_LOGS (DP_LOG_ID, ERROR_CODE, ERROR_MESSAGE, EMAIL_ACCOUNT_ID, MSG_SUBJECT,"
                 + " RFC822_MESSAGE_ID, MSG_RECEIVED_DATE, CREATION_DATE, LAST_UPDATE_DATE)"
                 + " VALUES (IEM_DP_LOGS_S1.NEXTVAL, ?, SUBSTR(?, 1, 4000), ?, SUBSTR(?, 1, 2000), SUBSTR(?, 1, 1000), ?, SYSDATE, SYSDATE)",
                 new Object[] { c.string(4), c.string(5), c.number(6), c.string(7), c.string(8), c.date(9) });
        c.ok(10);
    }
}
