/*
 * Stand-in for the PL/SQL package IEM_DP_MONITORING_PVT: the mail processor's monitoring rows.
 * The pre-process workers record each account's folder counts in IEM_DP_ACCT_STATUS, the
 * post-process workers keep one row each in IEM_DP_PROCESS_STATUS, and the monitor pages read
 * the processor's and the accounts' status from them.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import dbstub.Call;

public class IemDpMonitoringPvt {
    /** (service type, commit, result, account, inbox, processed, retry, failure flag, OUT status, count, data) */
    public static void recordAcctStatus(Call c) throws SQLException {
        Object[] values = new Object[] { c.number(5), c.number(6), c.number(7), c.number(8), c.number(4) };
        if (c.update("UPDATE IEM_DP_ACCT_STATUS SET INBOX_MSG_COUNT = ?, PROCESSED_MSG_COUNT = ?, RETRY_MSG_COUNT = ?,"
                     + " FAILURE_FLAG = ?, LAST_UPDATE_DATE = SYSDATE WHERE EMAIL_ACCOUNT_ID = ?", values) == 0)
            c.update("INSERT INTO IEM_DP_ACCT_STATUS (INBOX_MSG_COUNT, PROCESSED_MSG_COUNT, RETRY_MSG_COUNT, FAILURE_FLAG,"
                     + " EMAIL_ACCOUNT_ID, DP_ACCT_STATUS_ID, CREATION_DATE, LAST_UPDATE_DATE)"
                     + " VALUES (?, ?, ?, ?, ?, IEM_DP_ACCT_STATUS_S1.NEXTVAL, SYSDATE, SYSDATE)", values);
        c.ok(9);
    }

    /** (service type, commit, result, process name, OUT process status id, status, count, data) */
    public static void createProcessStatus(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_DP_PROCESS_STATUS_S1");
        c.update("INSERT INTO IEM_DP_PROCESS_STATUS (DP_PROCESS_STATUS_ID, PROCESS_NAME, CREATION_DATE, LAST_UPDATE_DATE)"
                 + " VALUES (?, ?, SYSDATE, SYSDATE)", new Object[] { id, c.string(4) });
        c.set(5, id);
        c.ok(6);
    }

    /**
     * (service type, commit, result, account interval ms, process interval ms, OUT status, count,
     * data): drops the account rows not renewed within the first interval and the process rows not
     * renewed within the second, which processors that ended left behind.
     */
    public static void cleanupMonitoringData(Call c) throws SQLException {
        long now = System.currentTimeMillis();
        c.update("DELETE FROM IEM_DP_ACCT_STATUS WHERE LAST_UPDATE_DATE < ?",
                 new Object[] { new Timestamp(now - c.number(4).longValue()) });
        c.update("DELETE FROM IEM_DP_PROCESS_STATUS WHERE LAST_UPDATE_DATE < ?",
                 new Object[] { new Timestamp(now - c.number(5).longValue()) });
        c.ok(6);
    }

    /** (return status, scheduled, raise event, retry, OUT running status, status, count, data) */
    public static void getDpRunningStatus(Call c) throws SQLException {
        Number n = (Number) c.value("SELECT COUNT(*) FROM IEM_DP_PROCESS_STATUS", null);
        c.set(5, n.intValue() > 0 ? "Active" : "NotStarted");
        c.ok(6);
    }

    /**
     * (return status, scheduled, raise event, ALL_ACCOUNTS or ONLY_ACTIVE_ACCOUNTS, OUT account ids[],
     * addresses[], account statuses[], processor status images[], last runs[], inbox counts[],
     * processed counts[], retry counts[], last error codes[], status, count, data)
     */
    public static void getAccountDpStatus(Call c) throws SQLException {
        String where = "ONLY_ACTIVE_ACCOUNTS".equals(c.string(4)) ? " AND A.ACTIVE_FLAG = 'Y'" : "";
        List rows = c.rows("SELECT A.EMAIL_ACCOUNT_ID, A.EMAIL_ADDRESS,"
                           + " CASE WHEN A.ACTIVE_FLAG = 'Y' THEN 'Active' ELSE 'Inactive' END,"
                           + " CASE WHEN S.EMAIL_ACCOUNT_ID IS NULL THEN 'notstartedind_status.gif'"
                           + " WHEN S.FAILURE_FLAG = 1 THEN 'criticalind_status.gif' ELSE 'okind_status.gif' END,"
                           + " S.LAST_UPDATE_DATE, S.INBOX_MSG_COUNT, S.PROCESSED_MSG_COUNT, S.RETRY_MSG_COUNT,"
                           + " (SELECT L.ERROR_CODE FROM IEM_DP_LOGS L WHERE L.EMAIL_ACCOUNT_ID = A.EMAIL_ACCOUNT_ID"
                           + " ORDER BY L.DP_LOG_ID DESC FETCH FIRST 1 ROW ONLY)"
                           + " FROM IEM_MSTEMAIL_ACCOUNTS A LEFT JOIN IEM_DP_ACCT_STATUS S ON S.EMAIL_ACCOUNT_ID = A.EMAIL_ACCOUNT_ID"
                           + " WHERE A.DELETED_FLAG = 'N'" + where + " ORDER BY A.EMAIL_ACCOUNT_ID", null);
        for (int col = 0; col < 9; col++)
            c.set(5 + col, Call.column(rows, col));
        c.ok(14);
    }
}
