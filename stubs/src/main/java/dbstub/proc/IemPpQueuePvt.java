/*
 * Stand-in for the PL/SQL package IEM_PP_QUEUE_PVT: the queue of new INBOX mail in
 * IEM_RT_PP_QUEUES. The pre-process worker enqueues each new UID, the post-process workers take
 * batches of one account's new rows, flag them as they go, and finished rows are expunged.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemPpQueuePvt {
    /**
     * (format, valid, process, uid, account, subject, from, size, flag, action, names[], sizes[],
     * types[], rfc822 id, received date, OUT status, count, data)
     */
    public static void createPpQueue(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_RT_PP_QUEUES_S1");
        c.update("INSERT INTO IEM_RT_PP_QUEUES (EMAIL_ID, EMAIL_ACCOUNT_ID, MSG_UID, SUBJECT, FROM_STR,"
                 + " MESSAGE_SIZE, FLAG, ACTION, RFC822_MESSAGE_ID, RECEIVED_DATE, RETRY_COUNT, CREATION_DATE,"
                 + " LAST_UPDATE_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, SYSDATE, SYSDATE)",
                 new Object[] { id, c.number(5), c.number(4), c.string(6), c.string(7), c.number(8),
                                c.string(9), c.number(10), c.string(14), c.date(15) });
        Object[] names = c.array(11);
        Object[] sizes = c.array(12);
        Object[] types = c.array(13);
        for (int i = 0; i < names.length; i++)
            c.update("INSERT INTO IEM_RT_PP_QUEUE_ATTACHMENTS (EMAIL_ID, ATTACHMENT_NAME, ATTACHMENT_SIZE,"
                     + " ATTACHMENT_TYPE) VALUES (?, ?, ?, ?)",
                     new Object[] { id, names[i], i < sizes.length ? sizes[i] : null, i < types.length ? types[i] : null });
        c.ok(16);
    }

    /**
     * (queue type, source, target, batch size, OUT queue ids[], uids[], subjects[], account,
     * actions[], rfc822 ids[], status, count, data): up to batch size new rows of the account whose
     * mail waits longest, flagged P and counted as one more try. The batch is committed at once so
     * that no other worker takes the same rows.
     */
    public static synchronized void getQueueRecs(Call c) throws SQLException {
        BigDecimal batch = c.number(4);
        List ids = new ArrayList(), uids = new ArrayList(), subjects = new ArrayList(), actions = new ArrayList(),
            rfc = new ArrayList();
        Object account = c.value("SELECT EMAIL_ACCOUNT_ID FROM IEM_RT_PP_QUEUES WHERE FLAG = 'N' ORDER BY EMAIL_ID", null);
        if (account != null) {
            List rows = c.rows("SELECT EMAIL_ID, MSG_UID, SUBJECT, ACTION, RFC822_MESSAGE_ID FROM IEM_RT_PP_QUEUES"
                               + " WHERE FLAG = 'N' AND EMAIL_ACCOUNT_ID = ? ORDER BY EMAIL_ID", new Object[] { account });
            for (int i = 0; i < rows.size() && (batch == null || ids.size() < batch.intValue()); i++) {
                Object[] r = (Object[]) rows.get(i);
                if (c.update("UPDATE IEM_RT_PP_QUEUES SET FLAG = 'P', RETRY_COUNT = RETRY_COUNT + 1,"
                             + " LAST_UPDATE_DATE = SYSDATE WHERE EMAIL_ID = ? AND FLAG = 'N'", new Object[] { r[0] }) == 0)
                    continue;
                ids.add(r[0]);
                uids.add(r[1]);
                subjects.add(r[2]);
                actions.add(r[3] == null ? BigDecimal.ZERO : r[3]);
                rfc.add(r[4]);
            }
        }
        if (!c.db.getAutoCommit())
            c.db.commit();
        c.set(5, ids);
        c.set(6, uids);
        c.set(7, subjects);
        c.set(8, account == null ? BigDecimal.ZERO : account);
        c.set(9, actions);
        c.set(10, rfc);
        c.ok(11);
    }

    /** (queue type, source, target, flag, queue ids[], OUT status, count, data) */
    public static void markFlags(Call c) throws SQLException {
        Object[] ids = c.array(5);
        for (int i = 0; i < ids.length; i++)
            c.update("UPDATE IEM_RT_PP_QUEUES SET FLAG = ?, LAST_UPDATE_DATE = SYSDATE WHERE EMAIL_ID = ?",
                     new Object[] { c.string(4), ids[i] });
        c.ok(6);
    }

    /**
     * (queue type, source, target, account, OUT status, count, data): drops the account's rows
     * whose mail needs the queue no more: done, failed, not found, another mail under the UID, or a
     * failed batch (that mail is still in the INBOX and is queued anew).
     */
    public static void expungeQueue(Call c) throws SQLException {
        String done = " FROM IEM_RT_PP_QUEUES WHERE EMAIL_ACCOUNT_ID = ? AND FLAG IN ('S', 'F', 'Q', 'X', 'B')";
        Object[] account = new Object[] { c.number(4) };
        c.update("DELETE FROM IEM_RT_PP_QUEUE_ATTACHMENTS WHERE EMAIL_ID IN (SELECT EMAIL_ID" + done + ")", account);
        c.update("DELETE" + done, account);
        c.ok(5);
    }
}
