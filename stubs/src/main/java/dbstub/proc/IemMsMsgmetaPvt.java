/*
 * Stand-in for the PL/SQL package IEM_MS_MSGMETA_PVT: stores the parts of a downloaded message
 * that are not BLOBs (its other headers and its text in blocks) and puts the stored message on
 * the pre-processing list, IEM_RT_PREPROC_EMAILS.
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemMsMsgmetaPvt {
    /** (app, operation, module, message keys[], names[], values[], OUT status, count, data) */
    public static void createHeaders(Call c) throws SQLException {
        Object[] keys = c.array(4);
        Object[] names = c.array(5);
        Object[] values = c.array(6);
        for (int i = 0; i < keys.length; i++)
            c.update("INSERT INTO IEM_MS_MSGHEADERS (MESSAGE_ID, HEADER_SEQ, HEADER_NAME, HEADER_VALUE)"
                     + " VALUES (?, (SELECT COUNT(*) + 1 FROM IEM_MS_MSGHEADERS WHERE MESSAGE_ID = ?), ?, ?)",
                     new Object[] { keys[i], keys[i], names[i], values[i] });
        c.ok(7);
    }

    /** (version, raw, compress, message key, mime type, text blocks[], OUT status, count, data) */
    public static void createStringMsgBody(Call c) throws SQLException {
        Object[] blocks = c.array(6);
        for (int i = 0; i < blocks.length; i++)
            c.update("INSERT INTO IEM_MS_MSGBODYS (MESSAGE_ID, BODY_SEQ, MIME_TYPE, BODY_TEXT) VALUES (?, ?, ?, ?)",
                     new Object[] { c.number(4), new Integer(i + 1), c.string(5), blocks[i] });
        c.ok(7);
    }

    /** (from dispatcher, force, rejoin, message key, account, 1, OUT status, count, data) */
    public static void insertPreprocWrapper(Call c) throws SQLException {
        c.update("INSERT INTO IEM_RT_PREPROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RECEIVED_DATE) VALUES (?, ?, SYSDATE)",
                 new Object[] { c.number(4), c.number(5) });
        c.ok(7);
    }
}
