/*
 * Stores email messages as MIME bytes in database BLOB columns and reads them back, and uses a
 * stored procedure package to record message details. Each public database method takes a
 * connection from TransactionScope into the shared _conn field and runs private helpers that use
 * that same field. Write methods turn auto-commit off and commit at the end, and every database
 * method releases the connection in finally. An outbound save runs getMessageMeta, then a stored
 * procedure that returns the new message id, then a BLOB write under that id. Drafts are replaced
 * by deleting earlier draft rows before the insert, and loads parse a stored BLOB back into a
 * MimeMessage.
 */
package oracle.apps.iem.mal.mail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.MessageMeta;
import oracle.apps.iem.emta.exception.EMCMessageException;
import oracle.apps.iem.emta.message.EMCMessageUtil;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.iem.mal.util.MALUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.FndConstant;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/**
 * Every database method overwrites _conn with a fresh TransactionScope connection and releases it
 * on exit. Two overlapping calls on one instance would therefore share and release the same field.
 * The private helpers only work while a public caller holds that connection open.
 */
public class EMCMessage {
    /**
     * Version header text; RCS_ID_RECORDED registers it with VersionInfo during static
     * initialization, when the class loads.
     */
    public static final String RCS_ID =
        "$Header: EMCMessage.java 120.5 2007/12/18 22:44:09 devuser ship $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.mal.mail");

    /**
     * Reads the non-draft MIME bytes (draft_flag 0) of a message; loadMessage uses it for any
     * folder other than "A" or "D".
     */
    public static final String SQL_SELECT_MS_MIMEMSGS =
    "select mime_msg from iem_ms_mimemsgs where message_id=:1 and draft_flag=0";
    /**
     * Same lookup restricted to the draft row (draft_flag 1), chosen by loadMessage for folder
     * "D".
     */
    public static final String SQL_SELECT_MS_DRAFTMSGS =
    "select mime_msg from iem_ms_mimemsgs where message_id=:1 and draft_flag=1";
    /**
     * Archive lookup, chosen by loadMessage for folder "A"; the content column here is
     * message_content rather than mime_msg.
     */
    public static final String SQL_SELECT_ARCH_MIMEMSGS =
    "select message_content from iem_arch_msgs where message_id=:1";
    /**
     * Counts the draft rows for a message id; checkPreviousDraft deletes them only when this count
     * is above zero.
     */
    public static final String SQL_SELECT_DRAFTMSGS =
    "select count(*) from iem_ms_mimemsgs where message_id=:1 and draft_flag=1";
    /**
     * Inserts the archive row with an empty BLOB rather than the bytes, because the BLOB must
     * exist before SQL_LOCK_MIMEMSG can fetch a locator to write into. The audit user columns are
     * fixed at -1 and both dates come from SYSDATE.
     */
    public static final String SQL_INSERT_MIMEMSG =
        "INSERT INTO IEM_ARCH_MSGS (MESSAGE_ID, MESSAGE_CONTENT,  CREATED_BY , CREATION_DATE, "
            + "LAST_UPDATED_BY , LAST_UPDATE_DATE, LAST_UPDATE_LOGIN )"
            + " VALUES ( :1, EMPTY_BLOB(),  -1, SYSDATE, -1, SYSDATE, -1)";

    /**
     * FOR UPDATE locks the freshly inserted row and returns its BLOB locator, which
     * saveOutboundMessage fills with putBytes.
     */
    public static final String SQL_LOCK_MIMEMSG =
        "SELECT MESSAGE_CONTENT FROM IEM_ARCH_MSGS WHERE MESSAGE_ID= :1 FOR UPDATE";

    /**
     * Writes the filled locator back and refreshes LAST_UPDATE_DATE; this runs as the last of the
     * three archive write steps.
     */
    public static final String SQL_UPDATE_MIMEMSG =
        "UPDATE IEM_ARCH_MSGS SET MESSAGE_CONTENT = :1, LAST_UPDATE_DATE = SYSDATE WHERE MESSAGE_ID = :2";

    /**
     * Draft counterpart of SQL_INSERT_MIMEMSG, which always sets DRAFT_FLAG to 1 so that the
     * draft-only queries find the row.
     */
    public static final String SQL_INSERT_DRAFTMSG =
        "INSERT INTO IEM_MS_MIMEMSGS (MESSAGE_ID, MIME_MSG, DRAFT_FLAG,  CREATED_BY , CREATION_DATE, "
            + "LAST_UPDATED_BY , LAST_UPDATE_DATE, LAST_UPDATE_LOGIN )"
            + " VALUES ( :1, EMPTY_BLOB(), 1, -1, SYSDATE, -1, SYSDATE, -1)";

    /**
     * Locks the draft row and returns its BLOB locator for saveDraftMessage; the DRAFT_FLAG filter
     * keeps any non-draft row for the same id out of reach.
     */
    public static final String SQL_LOCK_DRAFTMSG =
        "SELECT MIME_MSG FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID= :1 AND DRAFT_FLAG=1 FOR UPDATE";

    /**
     * Stores the written locator into the draft row only, matching the filter of
     * SQL_LOCK_DRAFTMSG.
     */
    public static final String SQL_UPDATE_DRAFTMSG =
        "UPDATE IEM_MS_MIMEMSGS SET MIME_MSG = :1, LAST_UPDATE_DATE = SYSDATE WHERE MESSAGE_ID = :2 AND DRAFT_FLAG=1";

    /**
     * Removes every draft row for the id at once; it clears a previous draft before a save and
     * also discards a draft on its own.
     */
    public static final String SQL_DELETE_DRAFTMSG =
        "DELETE FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID = :1 AND DRAFT_FLAG=1";

    /**
     * Detail query on iem_rt_proc_emails with seven id columns, the same set as
     * SQL_SELECT_ARCH_MSGSDTLS without inbound_message_id.
     */
    public static final String SQL_SELECT_MS_MSGSDTLS =
    "select email_account_id, customer_id, resource_id, group_id, ih_media_item_id, contact_id, relationship_id  from iem_rt_proc_emails where message_id=:1";
    /**
     * Select-list positions 1 to 8 are the column indexes loadArchivedMessageMeta reads.
     * Reordering this list changes which header field each id lands in.
     */
    public static final String SQL_SELECT_ARCH_MSGSDTLS =
    "select email_account_id, customer_id, resource_id, group_id, ih_media_item_id, contact_id, relationship_id, inbound_message_id  from iem_arch_msgdtls where message_id=:1";

    /**
     * Shared by every method of the instance: public database methods assign it, helper methods
     * read it, and the finally blocks hand it back to TransactionScope.
     */
    private OracleConnection _conn = null;

    /**
     * Leaves _conn null; each database method fetches its own connection, so none is needed up
     * front.
     */
    public EMCMessage() {

    }

    /**
     * The given connection is kept only until the next database method runs, because each one
     * replaces _conn with a TransactionScope connection.
     */
    public EMCMessage(OracleConnection connection) {
        _conn = connection;
    }

    /**
     * Loads one stored message by id and parses it into a MimeMessage. The folder code picks the
     * table: "A" reads the archive, "D" reads the draft row, and anything else, null included,
     * reads the non-draft primary row. A missing row raises EMCMessageException. Every failure is
     * logged and rethrown, and the connection is released in all cases.
     */
    public MimeMessage loadMessage(long messageId, String messageFolder) throws Exception {
        final String apiName = "EMCMessage.loadMessage";
        LoggerUtil.log_debug("DEBUG",
            apiName,
            "EMCMessage.loadMessage is called.  messageId : " + messageId);
        LoggerUtil.log_debug("DEBUG",
            apiName,
            "EMCMessage.loadMessage is called.  messageType : " + messageFolder);

        OraclePreparedStatement orapsmt = null;
        OracleResultSet oracleResultSet = null;
        Session session;
        MimeMessage message = null;

        // Only the protocol names are set, with no host or credentials; the session is used here
        // only to build the MimeMessage from stored bytes.
        Properties props = new Properties();
        // identify the mailbox protocol
        props.put("mail.store.protocol", "imap");
        // identify the transport protocol
        props.put("mail.transport.protocol", "smtp");

        // getDefaultInstance returns the process-wide default session. Once that session exists,
        // Properties passed on later calls do not replace the ones it was built with.
        session = Session.getDefaultInstance(props, null);
        LoggerUtil.log_debug("DEBUG", apiName, "After Session");
        try {

            // Overwrites any connection set by the constructor; the finally block releases this
            // one.
            _conn = (OracleConnection) TransactionScope.getConnection();

            // Calling equals on the constant keeps a null folder from throwing and sends it to the
            // else branch.
            if ("A".equals(messageFolder)) {
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Retrieve from Secondary Storage");
                orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_SELECT_ARCH_MIMEMSGS);
            } else if ("D".equals(messageFolder)) {
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Retrieve from Primary Storage for Draft");
                orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_SELECT_MS_DRAFTMSGS);
            } else {
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Retrieve from Primary Storage");
                orapsmt = (OraclePreparedStatement) _conn
                    .prepareStatement(SQL_SELECT_MS_MIMEMSGS);
            }
            orapsmt.setLong(1, messageId);
            // Declaring column 1 as BLOB before execution lets getBLOB read the locator directly.
            orapsmt.defineColumnType(1, java.sql.Types.BLOB);
            oracleResultSet = (OracleResultSet) orapsmt.executeQuery();

            // Only the first row is read; any further rows for the same id are ignored.
            if (oracleResultSet.next()) {
                LoggerUtil.log_debug("DEBUG", apiName, "Resultnext, message found");
                java.sql.Blob valmessageContent = oracleResultSet.getBLOB(1);
                InputStream is = valmessageContent.getBinaryStream();
                // The MimeMessage constructor parses the stream here, before the finally block
                // closes the result set that backs it.
                message = new MimeMessage(session, is);
                return message;
            } else {
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "No such message with message id " + messageId);
                // Thrown inside the try, so the catch below logs it again before it reaches the
                // caller.
                throw new EMCMessageException(
                    "No message in Email Center Local Message Store with message Id : "
                        + messageId);
            }

        }

        catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            throw e;
        }

        finally {

            // Cleanup errors are swallowed so they cannot replace the returned message or an
            // exception already in flight. The connection is released last, after the statement
            // that used it is closed.
            try {
                if (oracleResultSet != null) {
                    oracleResultSet.close();
                    oracleResultSet = null;
                }
                if (orapsmt != null) {
                    orapsmt.close();
                    orapsmt = null;
                }

                if (_conn != null) {
                    TransactionScope.releaseConnection(_conn);
                }
                LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.loadMessageis called 8");
            } catch (Exception e) { /* Nothing to do */
            }
        }

    }

    /**
     * Reads the archived detail row for a message into a new EMCMessageHeader, storing -1 for each
     * id column that is NULL. With no row it throws EMCMessageException, which the catch logs and
     * rethrows. The connection is released in finally either way.
     */
    public EMCMessageHeader loadArchivedMessageMeta(long messageId) throws Exception {
        final String apiName = "EMCMessage.loadArchivedMessageMeta";
        LoggerUtil.log_debug("DEBUG",
            apiName,
            "EMCMessage.loadArchivedMessageMeta is called.  messageId : " + messageId);

        OraclePreparedStatement orapsmt = null;
        OracleResultSet oracleResultSet = null;
        EMCMessageHeader messageHeader = new EMCMessageHeader();
        try {

            _conn = (OracleConnection) TransactionScope.getConnection();
            LoggerUtil.log_debug("DEBUG", apiName, "Retrieve from IEM_ARCH_MSGDTLS");
            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_SELECT_ARCH_MSGSDTLS);
            orapsmt.setLong(1, messageId);
            // All eight columns are declared BIGINT and read as long, with a SQL NULL stored as
            // -1.
            orapsmt.defineColumnType(1, Types.BIGINT);
            orapsmt.defineColumnType(2, Types.BIGINT);
            orapsmt.defineColumnType(3, Types.BIGINT);
            orapsmt.defineColumnType(4, Types.BIGINT);
            orapsmt.defineColumnType(5, Types.BIGINT);
            orapsmt.defineColumnType(6, Types.BIGINT);
            orapsmt.defineColumnType(7, Types.BIGINT);
            orapsmt.defineColumnType(8, Types.BIGINT);
            oracleResultSet = (OracleResultSet) orapsmt.executeQuery();

            if (oracleResultSet.next()) {
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found");
                // Column 3 (resource_id) is stored as the agent id, and column 8 becomes the
                // inbound message id; the other columns go to the setters of the same name.
                messageHeader.setEmailAccountId(getIdOrUnset(oracleResultSet, 1));
                messageHeader.setCustomerId(getIdOrUnset(oracleResultSet, 2));
                messageHeader.setAgentId(getIdOrUnset(oracleResultSet, 3));
                messageHeader.setGroupId(getIdOrUnset(oracleResultSet, 4));
                messageHeader.setIhMediaItemId(getIdOrUnset(oracleResultSet, 5));
                messageHeader.setContactId(getIdOrUnset(oracleResultSet, 6));
                messageHeader.setRelationshipId(getIdOrUnset(oracleResultSet, 7));
                messageHeader
                    .setInboundMessageId(getIdOrUnset(oracleResultSet, 8));
                // These log lines call getLong directly, so a NULL column shows here as 0 while
                // the header holds -1.
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found email account id : "
                        + oracleResultSet.getLong(1));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found customer id : " + oracleResultSet.getLong(2));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found customer id : " + oracleResultSet.getLong(3));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found group id : " + oracleResultSet.getLong(4));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found IH Media Item id : "
                        + oracleResultSet.getLong(5));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found contact id : " + oracleResultSet.getLong(6));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found relationship id : "
                        + oracleResultSet.getLong(7));
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "Resultnext, message details found inbound message id : "
                        + oracleResultSet.getLong(8));

            } else {
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "No such message with message id " + messageId);
                throw new EMCMessageException(
                    "No message in Email Center Local Message Store with message Id : "
                        + messageId);
            }

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            throw e;
        } finally {

            // Cleanup failures are ignored so they cannot mask the EMCMessageException or the
            // header being returned.
            try {
                if (oracleResultSet != null) {
                    oracleResultSet.close();
                    oracleResultSet = null;
                }
                if (orapsmt != null) {
                    orapsmt.close();
                    orapsmt = null;
                }
                if (_conn != null) {
                    TransactionScope.releaseConnection(_conn);
                }
                LoggerUtil.log_debug("DEBUG",
                    apiName,
                    "EMCMessage.loadMessageMeta is called 8");
            } catch (Exception e) { /* Nothing to do */
            }
        }

        // Reached only when a row was found, since the no-row branch throws.
        return messageHeader;
    }

    /**
     * JDBC getLong yields 0 for SQL NULL, and wasNull reports on the last column read, which tells
     * a stored 0 from a missing value. NULL gives -1, 0 gives 0, and 42 gives 42. The wasNull
     * check must come right after this getLong, before any other column is read.
     */
    private static long getIdOrUnset(OracleResultSet rs, int column) throws SQLException {
        long value = rs.getLong(column);
        return rs.wasNull() ? -1 : value;
    }

    /**
     * Stores an outbound message with type "R" in one transaction committed at the end. It
     * extracts metadata, has the stored procedure create the detail record and return its id, then
     * writes the MIME bytes under that id. The helpers roll back and rethrow on failure; this
     * method only logs and rethrows, then releases the connection.
     */
    public long saveResolvedMessage(MimeMessage mimemessage, EMCMessageHeader msgHeader)
        throws Exception {

        final String apiName = "EMCMessage.saveResolvedMessage";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.saveResolvedMessage is called");
        long outboundMessageId = 0;
        try {
            _conn = (OracleConnection) TransactionScope.getConnection();
            // With auto-commit off, the procedure call and the three BLOB statements commit or
            // roll back together.
            _conn.setAutoCommit(false);

            MessageMeta msgMeta = getMessageMeta(mimemessage);
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveResolvedMessage is called 1");
            outboundMessageId = saveOutboundMessageDetails(msgMeta,
                msgHeader,
                "R");

            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveResolvedMessage is called 2 : messageId : " + outboundMessageId);
            // Must follow saveOutboundMessageDetails, whose returned id becomes the MESSAGE_ID of
            // the archive row.
            saveOutboundMessage(outboundMessageId, mimemessage);
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveResolvedMessage is called 3");
            _conn.commit();

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            throw e;
        }

        finally {

            if (_conn != null) {
                TransactionScope.releaseConnection(_conn);
            }

        }

        return outboundMessageId;

    }

    /**
     * Calls save_message with 26 input values and reads four outputs: the new message id (27), a
     * status (28), a message count (29) and error text (30). Any status other than "S" loads the
     * database error stack and throws with its messages. Every failure rolls back _conn before
     * rethrowing, and the statement is closed in finally.
     */
    private long saveOutboundMessageDetails(MessageMeta msgMeta, EMCMessageHeader msgHeader,
        String msgType) throws Exception {
        final String apiName = "EMCMessage.saveOutboundMessageDetails";
        LoggerUtil.log_debug("DEBUG",
            apiName,
            "EMCMessage.saveOutboundMessageDetails is called");
        long outboundMessageId = 0;

        LoggerUtil.log_debug("DEBUG",
            apiName,
            "Inbound Message Id :" + msgHeader.getInboundMessageId());
        LoggerUtil.log_debug("DEBUG", apiName,
            "Email Account Id :" + msgHeader.getEmailAccountId());
        LoggerUtil.log_debug("DEBUG", apiName, "Agent Id :" + msgHeader.getAgentId());
        LoggerUtil.log_debug("DEBUG", apiName, "Group Id :" + msgHeader.getGroupId());
        LoggerUtil.log_debug("DEBUG", apiName,
            "IH Media Item Id :" + msgHeader.getIhMediaItemId());
        LoggerUtil.log_debug("DEBUG", apiName, "Customer Id :" + msgHeader.getCustomerId());
        LoggerUtil.log_debug("DEBUG", apiName, "Contact Id :" + msgHeader.getContactId());
        LoggerUtil.log_debug("DEBUG", apiName,
            "Relationship Id :" + msgHeader.getRelationshipId());
        LoggerUtil.log_debug("DEBUG", apiName, "From String :" + msgMeta.getFrom());
        LoggerUtil.log_debug("DEBUG", apiName, "To String :" + msgMeta.getTo());
        LoggerUtil.log_debug("DEBUG", apiName, "Cc String :" + msgMeta.getCc());
        LoggerUtil.log_debug("DEBUG", apiName, "Bcc String :" + msgMeta.getBcc());
        LoggerUtil.log_debug("DEBUG", apiName,
            "Reply To String :" + msgMeta.getReplyTo());
        // getSentDate may be null for a message with no Date header; it is then logged as null.
        LoggerUtil.log_debug("DEBUG", apiName,
            "Sent Date :" + msgMeta.getSentDate());
        LoggerUtil.log_debug("DEBUG", apiName, "Subject :" + msgMeta.getSubject());
        LoggerUtil.log_debug("DEBUG", apiName, "Message size:" + msgMeta.getSize());
        LoggerUtil.log_debug("DEBUG", apiName,
            "Message text:" + msgMeta.getMessageText());
        LoggerUtil.log_debug("DEBUG", apiName, "Message text:" + msgType);

        // Fixed values for the first three procedure parameters: application id 1, the commit flag
        // and the message-list flag.
        int appId = 1;
        // "F" is passed as the commit argument of the procedure, so the caller's commit covers
        // both writes.
        String commit = "F";
        String initMsgList = "F";
        String returnStatus = "";
        int msgCount = 0;
        String errorMsgs = "";
        OracleCallableStatement orclcstmt = null;
        try {
            orclcstmt = (OracleCallableStatement) _conn
                .prepareCall("BEGIN iem_local_message_store_pvt.save_message(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28,:29,:30 ); END;");

            orclcstmt.setInt(1, appId);

            orclcstmt.setString(2, commit);

            orclcstmt.setString(3, initMsgList);

            // -1 means not set; gmiss_num is passed instead
            if (msgHeader.getInboundMessageId() != -1) {
                orclcstmt.setLong(4, msgHeader.getInboundMessageId());
            } else {
                orclcstmt.setBigDecimal(4, FndConstant.getGMissNum());
            }
            // Parameters 4, 18, 20, 22 and 23 swap -1 for the missing-number marker. The email
            // account id here, the agent id (17) and the media item id (19) are bound as they are,
            // so a -1 reaches the procedure unchanged.
            orclcstmt.setLong(5, msgHeader.getEmailAccountId());
            // Parameters 6 to 8 are constants: the literal "S", the missing-number marker and the
            // integer 1.
            orclcstmt.setString(6, "S");

            orclcstmt.setBigDecimal(7, FndConstant.getGMissNum());
            orclcstmt.setInt(8, 1);
            orclcstmt.setString(9, msgMeta.getFrom());
            orclcstmt.setString(10, msgMeta.getReplyTo());
            orclcstmt.setString(11, msgMeta.getTo());
            orclcstmt.setString(12, msgMeta.getCc());
            orclcstmt.setString(13, msgMeta.getBcc());

            // The sent date goes in as text formatted by MALUtil.getFormatDate, while parameter 15
            // is bound as a null DATE.
            orclcstmt.setString(14, MALUtil.getFormatDate(msgMeta.getSentDate()));
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "Sent Date after convertion:" + MALUtil.getFormatDate(msgMeta.getSentDate()));

            orclcstmt.setDATE(15, null);
            orclcstmt.setString(16, msgMeta.getSubject());
            orclcstmt.setLong(17, msgHeader.getAgentId());
            // Example: a group id of -1 binds the missing-number marker, and a group id of 7 binds
            // 7.
            if (msgHeader.getGroupId() != -1) {
                orclcstmt.setLong(18, msgHeader.getGroupId());
            } else {
                orclcstmt.setBigDecimal(18, FndConstant.getGMissNum());
            }
            orclcstmt.setLong(19, msgHeader.getIhMediaItemId());
            if (msgHeader.getCustomerId() != -1) {
                orclcstmt.setLong(20, msgHeader.getCustomerId());
            } else {
                orclcstmt.setBigDecimal(20, FndConstant.getGMissNum());
            }
            orclcstmt.setInt(21, msgMeta.getSize());
            if (msgHeader.getContactId() != -1) {
                orclcstmt.setLong(22, msgHeader.getContactId());
            } else {
                orclcstmt.setBigDecimal(22, FndConstant.getGMissNum());
            }
            if (msgHeader.getRelationshipId() != -1) {
                orclcstmt.setLong(23, msgHeader.getRelationshipId());
            } else {
                orclcstmt.setBigDecimal(23, FndConstant.getGMissNum());
            }

            // Parameter 24 always receives the missing-character marker.
            orclcstmt.setString(24, FndConstant.getGMissChar());

            String msgBody = msgMeta.getMessageText();

            // Body is cut to its first 1000 characters
            int length = msgBody.length();
            LoggerUtil.log_debug("DEBUG", apiName, "Message body length=" + length);
            // length / 1000 is positive only at 1000 characters or more. A length of 2500 gives 2
            // and keeps the first 1000 characters, 1000 gives 1 and keeps all 1000, and 999 gives
            // 0 and skips the cut.
            int strScale = length / 1000;
            LoggerUtil.log_debug("DEBUG", apiName, "Message body strScale=" + strScale);
            if (strScale > 0) {
                msgBody = msgBody.substring(0, 1000);
            }

            LoggerUtil.log_debug("DEBUG", apiName, "Message Body:" + msgBody);
            orclcstmt.setString(25, msgBody);
            // The type code comes from the caller: "R" from saveResolvedMessage or "C" from
            // saveComposedMessage.
            orclcstmt.setString(26, msgType);

            // Out parameters must be registered before execute; 28 holds up to 1 character and 30
            // up to 2000.
            orclcstmt.registerOutParameter(27, Types.NUMERIC);
            orclcstmt.registerOutParameter(28, Types.VARCHAR, 0, 1);
            orclcstmt.registerOutParameter(29, Types.NUMERIC);
            orclcstmt.registerOutParameter(30, Types.VARCHAR, 0, 2000);

            orclcstmt.execute();

            // The id is read before the status check, but it is returned only when the status is
            // "S", since any other status throws.
            outboundMessageId = orclcstmt.getLong(27);

            returnStatus = orclcstmt.getString(28);
            msgCount = orclcstmt.getInt(29);
            String errorText = orclcstmt.getString(30);

            // fillDBErrorStack pulls msgCount messages from the database. With exactly one, the
            // exception text is a single nextMessage call; otherwise all messages are joined, each
            // followed by ", ". Example: count 2 gives "m1, m2, ", and count 0 gives an empty
            // message.
            if (!returnStatus.equals("S")) {
                ErrorStackUtil.fillDBErrorStack(_conn, msgCount);
                if (msgCount == 1) {
                    LoggerUtil.log_debug("Error count is 1 EXCEPTION",
                        apiName,
                        "Error : " + ErrorStackUtil.nextMessage());
                    _conn.rollback();
                    throw new Exception(ErrorStackUtil.nextMessage());
                } else {
                    for (int j = 0; j < msgCount; j++) {
                        errorMsgs += ErrorStackUtil.nextMessage() + ", ";
                    }
                    LoggerUtil.log_debug("Error count > 1 EXCEPTION",
                        apiName,
                        "Error : " + errorMsgs);
                    _conn.rollback();
                    throw new Exception(errorMsgs);
                }
            }

        } catch (SQLException exception) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + exception.toString());
            _conn.rollback();
            throw exception;
        } catch (Exception exception) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + exception.toString());
            _conn.rollback();
            throw exception;
        }

        finally {
            // Only the statement is closed; the connection stays open for saveOutboundMessage and
            // the caller's commit.
            if (orclcstmt != null) {
                orclcstmt.close();
            }
        }

        return outboundMessageId;

    }

    /**
     * Copies the header fields and body text of a MimeMessage into a new MessageMeta without
     * touching the database. getSize gives -1 when the size cannot be determined, and getHeader
     * gives null for an absent header. Both values pass into the MessageMeta as they are. Any
     * exception is printed and rethrown.
     */
    public MessageMeta getMessageMeta(MimeMessage originalMessage) throws Exception {
        MessageMeta messageMeta = new MessageMeta();
        final String apiName = "EMCMessage.getMessageMeta";

        try {
            String subject = originalMessage.getSubject();
            LoggerUtil.print("DEBUG", apiName, "Subject:" + subject);
            messageMeta.setSubject(subject);

            messageMeta.setSentDate(originalMessage.getSentDate());

            int size = originalMessage.getSize();
            LoggerUtil.print("DEBUG", apiName, "size=" + size);
            messageMeta.setSize(size);

            // Repeated header lines are joined with a comma: two From lines with values A and B
            // give "A,B".
            String from = originalMessage.getHeader("From", ",");
            messageMeta.setFrom(from);
            LoggerUtil.print("DEBUG", apiName, "From=" + from);

            String to = originalMessage.getHeader("To", ",");
            messageMeta.setTo(to);
            LoggerUtil.print("DEBUG", apiName, "To=" + to);

            String cc = originalMessage.getHeader("Cc", ",");
            messageMeta.setCc(cc);
            LoggerUtil.print("DEBUG", apiName, "Cc=" + cc);

            String bcc = originalMessage.getHeader("Bcc", ",");
            messageMeta.setBcc(bcc);
            LoggerUtil.print("DEBUG", apiName, "Bcc=" + bcc);

            String repTo = originalMessage.getHeader("Reply-To",
                ",");
            messageMeta.setReplyTo(repTo);
            LoggerUtil.print("DEBUG", apiName, "Reply To=" + repTo);

            // The body text comes from EMCMessageUtil; saveOutboundMessageDetails later cuts this
            // value to 1000 characters.
            String messageText = EMCMessageUtil.retrieveMessageText(originalMessage);

            messageMeta.setMessageText(messageText);
            LoggerUtil.print("DEBUG", apiName, "Message Text=" + messageText);

            return messageMeta;
        }

        catch (Exception e) {
            LoggerUtil.print("DEBUG", apiName, "Exception=" + e.toString());
            throw e;
        }

    }

    /**
     * Writes the serialized message into a new archive row on _conn in four steps. It inserts the
     * row with an empty BLOB, selects it FOR UPDATE to lock it and get its locator, fills the
     * locator with putBytes, then updates the row with that locator. It does not commit, leaving
     * that to the caller's transaction, and it rolls back and rethrows on failure.
     */
    private void saveOutboundMessage(long messageId, MimeMessage mimemessage) throws Exception {
        OraclePreparedStatement orapsmt = null;
        OracleResultSet oracleResultSet = null;

        String apiName = "EMCMessage.saveOutboundMessage";
        LoggerUtil.print("DEBUG", apiName, "saveOutboundMessage is called...0");
        try {

            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_INSERT_MIMEMSG);
            int i = 1;
            orapsmt.setLong(i++, messageId);
            orapsmt.executeUpdate();
            // Each statement is closed before the variable is reused, so only the last one is left
            // for the finally block.
            orapsmt.close();

            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_LOCK_MIMEMSG);
            i = 1;
            orapsmt.setLong(i++, messageId);
            oracleResultSet = (OracleResultSet) orapsmt.executeQuery();

            // The row inserted just above is visible inside the same transaction, so this query
            // finds it without a commit.
            oracleResultSet.next();

            BLOB valmessageContent = oracleResultSet.getBLOB(1);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The byte array holds the whole serialized message before any of it is written to the
            // BLOB.
            mimemessage.writeTo(bos);
            bos.close();
            byte[] data = bos.toByteArray();
            // BLOB positions start at 1, so the bytes are written from the start of the empty
            // BLOB.
            valmessageContent.putBytes(1, data);

            oracleResultSet.close();

            orapsmt.close();

            // Binding the locator in the update stores the written content with the row and sets
            // LAST_UPDATE_DATE.
            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_UPDATE_MIMEMSG);
            i = 1;
            orapsmt.setBLOB(i++, valmessageContent);
            orapsmt.setLong(i++, messageId);
            orapsmt.executeUpdate();

            orapsmt.close();
            LoggerUtil.print("DEBUG", apiName, "saveOutboundMessage is called...14");

        } catch (Exception exception) {
            LoggerUtil.print("EXCEPTION", apiName, exception.getMessage());
            _conn.rollback();
            LoggerUtil.print("EXCEPTION", apiName, exception.getMessage());
            throw exception;
        } finally {
            if (oracleResultSet != null) {
                oracleResultSet.close();
                oracleResultSet = null;
            }
            if (orapsmt != null) {
                orapsmt.close();
                orapsmt = null;
            }
        }
    }

    /**
     * Replaces the draft for a message in one transaction. It deletes any earlier draft rows, then
     * inserts and fills a new one, committing both together. Both helpers roll back on their own
     * failures; this method logs, rethrows and releases the connection.
     */
    public void saveDraft(MimeMessage mmsg, long messageId) throws Exception {
        final String apiName = "EMCMessage.saveDraft";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.saveDraft is called");
        try {
            _conn = (OracleConnection) TransactionScope.getConnection();
            _conn.setAutoCommit(false);

            LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.saveDraft is called 1");

            // Runs first so that the lock query in saveDraftMessage, which reads only the first
            // matching row, meets just the new draft.
            checkPreviousDraft(messageId);

            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveDraft is called 2 : ");
            saveDraftMessage(mmsg, messageId);
            LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.saveDraft is called 3");
            _conn.commit();

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            throw e;
        }

        finally {

            if (_conn != null) {
                TransactionScope.releaseConnection(_conn);
            }

        }
    }

    /**
     * Same insert, lock, write and update steps as saveOutboundMessage, applied to the draft row
     * of IEM_MS_MIMEMSGS with DRAFT_FLAG 1. It leaves the commit to saveDraft and rolls back on
     * failure.
     */
    private void saveDraftMessage(MimeMessage mimemessage, long messageId) throws Exception {
        OraclePreparedStatement orapsmt = null;
        OracleResultSet oracleResultSet = null;

        String apiName = "EMCMessage.saveDraftMessage";
        LoggerUtil.print("DEBUG", apiName, "saveDraftMessage is called...0");
        try {

            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_INSERT_DRAFTMSG);
            int i = 1;
            orapsmt.setLong(i++, messageId);
            orapsmt.executeUpdate();
            orapsmt.close();
            LoggerUtil.print("DEBUG", apiName, "saveDraftMessage is called...1");

            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_LOCK_DRAFTMSG);
            i = 1;
            orapsmt.setLong(i++, messageId);
            oracleResultSet = (OracleResultSet) orapsmt.executeQuery();

            oracleResultSet.next();

            LoggerUtil.print("DEBUG", apiName, "saveDraftMessage is called...2");
            BLOB valmessageContent = oracleResultSet.getBLOB(1);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            mimemessage.writeTo(bos);
            bos.close();
            byte[] data = bos.toByteArray();
            LoggerUtil.print("DEBUG", apiName, "saveDraftMessage is called...3");
            // Offset 1 is the first byte of the BLOB.
            valmessageContent.putBytes(1, data);

            oracleResultSet.close();

            orapsmt.close();

            LoggerUtil.print("DEBUG", apiName, "saveDraftMessage is called...4");
            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_UPDATE_DRAFTMSG);
            i = 1;
            orapsmt.setBLOB(i++, valmessageContent);
            orapsmt.setLong(i++, messageId);
            orapsmt.executeUpdate();

            orapsmt.close();
            LoggerUtil.print("DEBUG", apiName, "saveDraftMessage is called...14");

        } catch (Exception exception) {
            LoggerUtil.print("EXCEPTION", apiName, exception.getMessage());
            _conn.rollback();
            LoggerUtil.print("EXCEPTION", apiName, exception.getMessage());
            throw exception;
        } finally {
            if (oracleResultSet != null) {
                oracleResultSet.close();
                oracleResultSet = null;
            }
            if (orapsmt != null) {
                orapsmt.close();
                orapsmt = null;
            }
        }
    }

    /**
     * Deletes all draft rows for the id when the count query finds any; with a count of 0 no
     * delete runs. It is a clearing step for saveDraft and the whole work of deleteDraft. It rolls
     * back _conn on failure.
     */
    private void checkPreviousDraft(long messageId) throws Exception {
        int draftCount = 0;

        OraclePreparedStatement orapsmt = null;
        OracleResultSet oracleResultSet = null;

        String apiName = "EMCMessage.checkPreviousMessage";
        LoggerUtil.print("DEBUG", apiName, "checkPreviousMessage is called...0");

        try {

            orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_SELECT_DRAFTMSGS);
            orapsmt.setLong(1, messageId);
            // The count column is declared BIGINT and then read with getInt.
            orapsmt.defineColumnType(1, Types.BIGINT);
            oracleResultSet = (OracleResultSet) orapsmt.executeQuery();

            // COUNT(*) returns exactly one row, so draftCount stays 0 only when no draft exists.
            if (oracleResultSet.next()) {
                LoggerUtil.print("DEBUG", apiName, "checkPreviousMessage is called...1");
                draftCount = oracleResultSet.getInt(1);
            }

            // Closing here frees the statement before the variable is reused for the delete.
            orapsmt.close();
            LoggerUtil.print("DEBUG", apiName, "checkPreviousMessage is called...2");

            if (draftCount > 0) {

                LoggerUtil.print("DEBUG", apiName, "checkPreviousMessage is called...3");
                orapsmt = (OraclePreparedStatement) _conn.prepareStatement(SQL_DELETE_DRAFTMSG);
                orapsmt.setLong(1, messageId);

                orapsmt.executeUpdate();

                orapsmt.close();
            }
            LoggerUtil.print("DEBUG", apiName, "checkPreviousMessage is called...4");

        } catch (Exception exception) {
            LoggerUtil.print("EXCEPTION", apiName, exception.getMessage());
            _conn.rollback();
            LoggerUtil.print("EXCEPTION", apiName, exception.getMessage());
            throw exception;
        } finally {
            if (oracleResultSet != null) {
                oracleResultSet.close();
                oracleResultSet = null;
            }
            if (orapsmt != null) {
                orapsmt.close();
                orapsmt = null;
            }
        }

    }

    /**
     * Calls delete_message with the id and a move type, passing "T" as the commit argument where
     * save_message gets "F". Status handling matches saveOutboundMessageDetails: a status other
     * than "S" reads msgCount messages from the error stack and throws them. Every failure rolls
     * back and rethrows, and the statement is closed in finally.
     */
    private void moveMessage(long messageId, String moveType) throws Exception {
        final String apiName = "EMCMessage.moveMessage";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.moveMessage is called");

        LoggerUtil.log_debug("DEBUG", apiName, "Message Id :" + messageId);

        int appId = 1;
        String commit = "T";
        String initMsgList = "F";
        String returnStatus = "";
        int msgCount = 0;
        String errorMsgs = "";
        OracleCallableStatement orclcstmt = null;
        try {

            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 1");
            orclcstmt = (OracleCallableStatement) _conn
                .prepareCall("BEGIN iem_local_message_store_pvt.delete_message(:1,:2,:3,:4,:5,:6,:7,:8); END;");
            if (_conn == null) {
                LoggerUtil.log_debug("DEBUG", apiName, "Connection is null");
            }
            if (orclcstmt == null) {
                LoggerUtil.log_debug("DEBUG", apiName, "Statememet is null");
            }
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 2");
            orclcstmt.setInt(1, appId);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 3");
            orclcstmt.setString(2, commit);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 4");
            orclcstmt.setString(3, initMsgList);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 5");
            orclcstmt.setLong(4, messageId);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 6");
            orclcstmt.setString(5, moveType);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 7");
            // The three out parameters take the status (up to 1 character), the message count, and
            // error text up to 2000 characters.
            orclcstmt.registerOutParameter(6, Types.VARCHAR, 0, 1);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 8");
            orclcstmt.registerOutParameter(7, Types.NUMERIC);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 9");
            orclcstmt.registerOutParameter(8, Types.VARCHAR, 0, 2000);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 10");
            orclcstmt.execute();
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 11");
            returnStatus = orclcstmt.getString(6);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 12 :" + returnStatus);
            msgCount = orclcstmt.getInt(7);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 13 :" + msgCount);
            String errorText = orclcstmt.getString(8);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 14 :" + errorText);

            // Example: a non-"S" status with count 3 throws "m1, m2, m3, ", and with count 1 the
            // text is a single nextMessage result.
            if (!returnStatus.equals("S")) {
                LoggerUtil.log_debug("DEBUG", apiName, "Move Message 15");
                ErrorStackUtil.fillDBErrorStack(_conn, msgCount);
                if (msgCount == 1) {
                    LoggerUtil.log_debug("Error count is 1 EXCEPTION",
                        apiName,
                        "Error : " + ErrorStackUtil.nextMessage());
                    _conn.rollback();
                    throw new Exception(ErrorStackUtil.nextMessage());
                } else {
                    for (int j = 0; j < msgCount; j++)
                        errorMsgs += ErrorStackUtil.nextMessage() + ", ";
                    LoggerUtil.log_debug("Error count > 1 EXCEPTION",
                        apiName,
                        "Error : " + errorMsgs);
                    _conn.rollback();
                    throw new Exception(errorMsgs);
                }
            }

        } catch (SQLException exception) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + exception.toString());
            _conn.rollback();
            throw exception;
        } catch (Exception exception) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + exception.toString());
            _conn.rollback();
            throw exception;
        } finally {
            if (orclcstmt != null) {
                orclcstmt.close();
            }
        }
        LoggerUtil.log_debug("DEBUG", apiName, "Move Message 16");
        return;
    }

    /**
     * Same steps and single transaction as saveResolvedMessage, but the procedure receives the
     * type "C"; it returns the id the procedure assigned.
     */
    public long saveComposedMessage(MimeMessage mimemessage, EMCMessageHeader msgHeader)
        throws Exception {

        final String apiName = "EMCMessage.saveComposedMessage";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.saveComposedMessage is called");
        long outboundMessageId = 0;
        try {
            _conn = (OracleConnection) TransactionScope.getConnection();
            _conn.setAutoCommit(false);

            MessageMeta msgMeta = getMessageMeta(mimemessage);
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveComposedMessage is called 1");
            outboundMessageId = saveOutboundMessageDetails(msgMeta,
                msgHeader,
                "C");

            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveComposedMessage is called 2 : messageId : " + outboundMessageId);
            saveOutboundMessage(outboundMessageId, mimemessage);
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.saveComposedMessage is called 3");
            _conn.commit();

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            throw e;
        }

        finally {

            if (_conn != null) {
                TransactionScope.releaseConnection(_conn);
            }

        }

        return outboundMessageId;

    }

    /**
     * A failure is logged, rolled back and rethrown to the caller.
     */
    public void deleteMessage(long messageId) throws Exception {
        final String apiName = "EMCMessage.deleteMessage";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.deleteMessage is called");
        try {
            _conn = (OracleConnection) TransactionScope.getConnection();
            _conn.setAutoCommit(false);
            // Passes "D" as the move type. The commit below runs only after a successful status,
            // and a failure is rolled back in moveMessage and again in the catch here.
            moveMessage(messageId, "D");
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.deleteMessage is called 4");
            _conn.commit();

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            _conn.rollback();
            throw e;
        }

        finally {

            if (_conn != null) {
                TransactionScope.releaseConnection(_conn);
            }

        }
    }

    /**
     * Discards the draft rows of a message through checkPreviousDraft and commits; with no draft
     * it commits without deleting anything. A failure is rolled back in the helper, then logged
     * and rethrown here.
     */
    public void deleteDraft(long messageId) throws Exception {
        final String apiName = "EMCMessage.deleteDraft";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.deleteDraft is called");
        try {
            _conn = (OracleConnection) TransactionScope.getConnection();
            _conn.setAutoCommit(false);

            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.deleteDraft is called 1");
            checkPreviousDraft(messageId);

            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.deleteDraft is called 3");
            _conn.commit();

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            throw e;
        }

        finally {

            if (_conn != null) {
                TransactionScope.releaseConnection(_conn);
            }

        }
    }

    public static void main(String[] arg) {

    }

    /**
     * Marks the message resolved through ResolvedMessage with type "R". Like deleteMessage, it
     * logs, rolls back and rethrows on failure.
     */
    public void resolveMessage1(long messageId) throws Exception {
        final String apiName = "EMCMessage.deleteMessage";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.resolveMessage1 is called");
        try {
            _conn = (OracleConnection) TransactionScope.getConnection();
            _conn.setAutoCommit(false);
            // moveMessage1 calls ResolvedMessage instead of delete_message, with the same
            // eight-parameter shape; the commit below runs only after a successful status.
            moveMessage1(messageId, "R");
            LoggerUtil.log_debug("DEBUG",
                apiName,
                "EMCMessage.resolveMessage1 is called 4");
            _conn.commit();

        } catch (Exception e) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + e.toString());
            _conn.rollback();
            throw e;
        }

        finally {

            if (_conn != null) {
                TransactionScope.releaseConnection(_conn);
            }

        }

    }

    /**
     * Calls ResolvedMessage with application id 1, commit "T", list flag "F", the id and the move
     * type. It handles the status, count and text outputs as moveMessage does: a status other than
     * "S" throws the error-stack messages, and every failure rolls back _conn. The statement
     * closes in finally, while the connection stays with resolveMessage1.
     */
    private void moveMessage1(long messageId, String moveType) throws Exception {
        final String apiName = "EMCMessage.moveMessage";
        LoggerUtil.log_debug("DEBUG", apiName, "EMCMessage.moveMessage is called");

        LoggerUtil.log_debug("DEBUG", apiName, "Message Id :" + messageId);

        int appId = 1;
        String commit = "T";
        String initMsgList = "F";
        String returnStatus = "";
        int msgCount = 0;
        String errorMsgs = "";
        OracleCallableStatement orclcstmt = null;
        try {

            orclcstmt = (OracleCallableStatement) _conn
                .prepareCall("BEGIN iem_mailitem_pub.ResolvedMessage(:1,:2,:3,:4,:5,:6,:7,:8); END;");
            if (_conn == null) {
                LoggerUtil.log_debug("DEBUG", apiName, "Connection is null");
            }
            if (orclcstmt == null) {
                LoggerUtil.log_debug("DEBUG", apiName, "Statememet is null");
            }

            orclcstmt.setInt(1, appId);

            orclcstmt.setString(2, commit);

            orclcstmt.setString(3, initMsgList);

            orclcstmt.setLong(4, messageId);

            orclcstmt.setString(5, moveType);

            // Registered before execute; the status holds at most 1 character and the text at most
            // 2000.
            orclcstmt.registerOutParameter(6, Types.VARCHAR, 0, 1);
            orclcstmt.registerOutParameter(7, Types.NUMERIC);
            orclcstmt.registerOutParameter(8, Types.VARCHAR, 0, 2000);

            orclcstmt.execute();

            returnStatus = orclcstmt.getString(6);
            msgCount = orclcstmt.getInt(7);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 13 :" + msgCount);
            String errorText = orclcstmt.getString(8);
            LoggerUtil.log_debug("DEBUG", apiName, "Move Message 14 :" + errorText);

            if (!returnStatus.equals("S")) {

                ErrorStackUtil.fillDBErrorStack(_conn, msgCount);
                // With msgCount 1 the thrown text is one nextMessage result. Otherwise all
                // msgCount messages are joined with ", " after each, so a count of 0 throws an
                // empty message.
                if (msgCount == 1) {
                    LoggerUtil.log_debug("Error count is 1 EXCEPTION",
                        apiName,
                        "Error : " + ErrorStackUtil.nextMessage());
                    _conn.rollback();
                    throw new Exception(ErrorStackUtil.nextMessage());
                } else {
                    for (int j = 0; j < msgCount; j++)
                        errorMsgs += ErrorStackUtil.nextMessage() + ", ";
                    LoggerUtil.log_debug("Error count > 1 EXCEPTION",
                        apiName,
                        "Error : " + errorMsgs);
                    _conn.rollback();
                    throw new Exception(errorMsgs);
                }
            }

        } catch (SQLException exception) {
            // As in moveMessage, an exception from the status branch reaches the second catch and
            // is rolled back again before the rethrow.
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + exception.toString());
            _conn.rollback();
            throw exception;
        } catch (Exception exception) {
            LoggerUtil.log_debug("EXCEPTION", apiName, "Error : " + exception.toString());
            _conn.rollback();
            throw exception;
        } finally {
            if (orclcstmt != null) {
                orclcstmt.close();
            }
        }

    }

}
