/*
 * Stand-in for the PL/SQL package IEM_LOCAL_MESSAGE_STORE_PVT: the agent's side of the message
 * store. save_message records an outbound message's details in IEM_ARCH_MSGDTLS under a new
 * message key (the caller then writes its MIME text into IEM_ARCH_MSGS); delete_message moves a
 * stored inbound message to the archive.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemLocalMessageStorePvt {
    private static final BigDecimal G_MISS_NUM = new BigDecimal("9.99E125");

    /**
     * (app, commit, init, inbound message id, account, status, G_MISS, 1, from, reply-to, to, cc,
     * bcc, sent date text, date, subject, agent, group, media item, customer, size, contact,
     * relationship, G_MISS, body, message type, OUT message id, status, count, data)
     */
    public static void saveMessage(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEM_MS_BASE_HEADERS_S1");
        c.update("INSERT INTO IEM_ARCH_MSGDTLS (MESSAGE_ID, INBOUND_MESSAGE_ID, EMAIL_ACCOUNT_ID, FROM_STR, REPLY_TO_STR,"
                 + " TO_STR, CC_STR, BCC_STR, SENT_DATE, SUBJECT, RESOURCE_ID, GROUP_ID, IH_MEDIA_ITEM_ID, CUSTOMER_ID,"
                 + " MESSAGE_SIZE, CONTACT_ID, RELATIONSHIP_ID, MESSAGE_TEXT, MESSAGE_TYPE, CREATION_DATE)"
                 + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE)",
                 new Object[] { id, given(c, 4), c.number(5), c.string(9), c.string(10), c.string(11), c.string(12),
                                c.string(13), c.string(14), c.string(16), given(c, 17), given(c, 18), given(c, 19),
                                given(c, 20), c.number(21), given(c, 22), given(c, 23), c.string(25), c.string(26) });
        c.set(27, id);
        c.ok(28);
    }

    /** (app, commit, init, message id, type, OUT status, count, data) */
    public static void deleteMessage(Call c) throws SQLException {
        if (archive(c, c.number(4), c.string(5)))
            c.ok(6);
        else
            c.status(6, "E", "IEM_INVALID_MESSAGE_ID: message " + c.string(4) + " is not in the message store");
    }

    private static BigDecimal given(Call c, int pos) throws SQLException {
        BigDecimal n = c.number(pos);
        return n == null || n.compareTo(G_MISS_NUM) == 0 ? null : n;
    }

    /**
     * Moves a stored inbound message to the archive: its MIME text to IEM_ARCH_MSGS, its headers
     * and agent details to IEM_ARCH_MSGDTLS with the given type, and drops it from the store and
     * the work lists. Its meta data stays in IEM_MS_BASE_HEADERS. False when it is not stored.
     */
    static boolean archive(Call c, BigDecimal messageId, String type) throws SQLException {
        Object[] id = new Object[] { messageId };
        List stored = c.rows("SELECT 1 FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID = ? AND DRAFT_FLAG = 0", id);
        if (stored.isEmpty())
            return false;
        c.update("INSERT INTO IEM_ARCH_MSGS (MESSAGE_ID, MESSAGE_CONTENT, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY,"
                 + " LAST_UPDATE_DATE, LAST_UPDATE_LOGIN) SELECT MESSAGE_ID, MIME_MSG, ?, SYSDATE, ?, SYSDATE, ?"
                 + " FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID = ? AND DRAFT_FLAG = 0",
                 new Object[] { Call.userId(), Call.userId(), Call.loginId(), messageId });
        c.update("INSERT INTO IEM_ARCH_MSGDTLS (MESSAGE_ID, EMAIL_ACCOUNT_ID, CUSTOMER_ID, RESOURCE_ID, GROUP_ID,"
                 + " IH_MEDIA_ITEM_ID, CONTACT_ID, RELATIONSHIP_ID, FROM_STR, TO_STR, CC_STR, REPLY_TO_STR, SUBJECT,"
                 + " MESSAGE_SIZE, MESSAGE_TYPE, CREATION_DATE) SELECT H.MESSAGE_ID, H.EMAIL_ACCOUNT_ID, P.CUSTOMER_ID,"
                 + " P.RESOURCE_ID, P.GROUP_ID, P.IH_MEDIA_ITEM_ID, P.CONTACT_ID, P.RELATIONSHIP_ID, H.FROM_STR, H.TO_STR,"
                 + " H.CC_STR, H.REPLY_TO_STR, H.SUBJECT, H.MESSAGE_SIZE, ?, SYSDATE FROM IEM_MS_BASE_HEADERS H"
                 + " LEFT JOIN IEM_RT_PROC_EMAILS P ON P.MESSAGE_ID = H.MESSAGE_ID WHERE H.MESSAGE_ID = ?",
                 new Object[] { type, messageId });
        String[] drop = { "IEM_MS_MIMEMSGS WHERE DRAFT_FLAG = 0 AND", "IEM_MS_MSGPARTS WHERE", "IEM_MS_MSGBODYS WHERE",
                          "IEM_MS_MSGHEADERS WHERE", "IEM_RT_PREPROC_EMAILS WHERE", "IEM_RT_PROC_EMAILS WHERE" };
        for (int i = 0; i < drop.length; i++)
            c.update("DELETE FROM " + drop[i] + " MESSAGE_ID = ?", id);
        return true;
    }
}
