/*
 * Wraps the IEM_CLIENT_PUB PL/SQL package, a few generated PL/SQL wrappers and some direct SQL so
 * mail-handling code can fetch, create, update, transfer, reroute and wrap up email media records
 * through an OADBTransaction. Most methods follow one pattern: build an anonymous PL/SQL block,
 * register VARCHAR and NUMERIC out parameters, bind the API version and two flags, then bind the
 * inputs in the exact positional order of the procedure, execute, and read the return status at a
 * fixed position. On any status other than "S" the failure is logged and handed to
 * OAExceptionUtils.checkErrors, and several writers first turn "M" into DraftUnmatchedException.
 * Results come back as MessageMetadata, MessageKey, arrays or plain longs, with -1, -99 or 0
 * standing in for absent numbers depending on the method. The class keeps no state: every method
 * takes the transaction as an argument, and statements are closed in finally blocks where close
 * errors are only logged.
 */
package oracle.apps.iem.oav.dbbase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAExceptionUtils;
import oracle.apps.iem.solo.dbbase.ParamStruc;
import oracle.apps.iem.solo.dbbase.TransferAgent;
import oracle.apps.iem.solo.exception.DraftUnmatchedException;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.exception.NoDataException;
import oracle.apps.iem.solo.mail.MessageKey;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.jbo.domain.Number;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

/**
 * The data access API to Intelligent Message Center (IEM) schema through
 * PL/SQL APIs and SQL statements. Public methods take all parameters for inputs
 * and return the results of the queries or calls.
 */
public class InteractionHandler {
    /**
     * Version header string, passed to VersionInfo together with the package name.
     */
    public static final String RCS_ID = "$Header: InteractionHandler.java 120.1 2007/12/19 00:02:29 builder noship $";
    /**
     * Assigning the result of recordClassVersion to a static final field makes the registration
     * run once, when the class is first initialised.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
            "oracle.apps.iem.oav.dbbase");
    /**
     * Single-letter action codes, one distinct letter for each action name.
     */
    public static final String ACT_SEND = "S";
    public static final String ACT_DELETE = "D";
    public static final String ACT_TRANSFER = "T";
    public static final String ACT_TRANSFER_HIGH = "H";
    public static final String ACT_TRANSFER_ESCALATE = "E";
    public static final String ACT_CANCEL = "C";
    public static final String ACT_REROUTE = "X";
    public static final String ACT_REDIRECT = "R";
    public static final String ACT_AUTOFORWARD = "F";
    public static final String PURGED = "purged";
    /**
     * Role IDs for agent, manager and supervisor, three consecutive values from 28 to 30.
     */
    public static final int ROLE_AGENT_ID = 28;
    public static final int ROLE_MGR_ID = 29;
    public static final int ROLE_SUPER_ID = 30;
    /**
     * Default action IDs. getTagID compares a metadata action ID with DEF_PURESEND_ACTION to
     * choose the auto-forward tag over the auto-reply tag, and the values 22, 30, 31 and 33 also
     * appear in the action filter of findIHByMsgID.
     */
    public static final int DEF_PURESEND_ACTION = 22;
    public static final int DEF_SEND_ACTION = 30;
    public static final int DEF_DELE_ACTION = 31;
    public static final int DEF_TRAN_ACTION = 32;
    public static final int DEF_COMP_ACTION = 33;
    public static final int DEF_RERO_DIFF_ACCT_ACTION = 78;
    public static final int DEF_RERO_DIFF_CLS_ACTION = 77;
    public static final int DEF_RERO_REQ_ACTION = 76;
    public static final int DEF_AUTOACK_ACTION = 83;
    public static final int DEF_FORWARD_ACTION = 84;
    public static final int DEF_REREPLY_ACTION = 85;
    public static final int DEF_RESEND_ACTION = 86;
    public static final int DEF_REDIRECT_ACTION = 999;
    /**
     * Action item ID that getWrapupReasons passes alongside an action ID, both to
     * getWrapupDefParams and to its own reason query.
     */
    public static final int EMAIL_ACTIVITY = 45;
    /**
     * Default outcome, result and reason IDs for each kind of action. Send and complete share
     * result 8, and complete and reroute both carry -1 as their reason.
     */
    public static final int DEF_SEND_OUTCOME = 39;
    public static final int DEF_DELE_OUTCOME = 14;
    public static final int DEF_TRAN_OUTCOME = 40;
    public static final int DEF_COMP_OUTCOME = 41;
    public static final int DEF_RERO_OUTCOME = 56;
    public static final int DEF_SEND_RESULT = 8;
    public static final int DEF_DELE_RESULT = 13;
    public static final int DEF_TRAN_RESULT = 12;
    public static final int DEF_COMP_RESULT = 8;
    public static final int DEF_RERO_RESULT = 28;
    public static final int DEF_SEND_REASON = 9;
    public static final int DEF_DELE_REASON = 10;
    public static final int DEF_TRAN_REASON = 11;
    public static final int DEF_COMP_REASON = -1;
    public static final int DEF_RERO_REASON = -1;
    /**
     * In java.text.SimpleDateFormat patterns, kk is the hour from 1 to 24, so a time just after
     * midnight formats with hour 24 rather than 00.
     */
    public static final String SQLDATE_FORMAT = "MM/dd/yyyy kk:mm:ss";

    /**
     * Private constructor: every member is static, so the class is used only through its methods
     * and never instantiated from outside.
     */
    private InteractionHandler() {
    }

    /**
     * Get work.
     *
     * @param conn connection object (from one of the thread parameters)
     * @param agentID agent ID
     * @param roleID role ID
     * @param resourceID resource ID
     * @return metadata got from the message center.
     * @exception <code>InvalidDataException</code> if invalid arguments found.
     * @exception <code>SQLException</code> if DB problem found.
     * @exception <code>oracle.apps.fnd.framework.OAException</code> if
     *            PLSQL call encountered a problem.
     */
    public static MessageMetadata getWork(OADBTransaction conn, long agentID,
            long roleID, long resourceID) throws oracle.apps.fnd.framework.OAException,
            java.sql.SQLException, InvalidDataException {
        // Declared outside the try so the finally block can close the statement even when
        // preparing, binding or executing fails.
        OracleCallableStatement cstmt = null;

        try {
            // Running bind position for the six inputs. They fill positions 1 to 6 in order, so
            // index reaches 7, the first out position, after the last setter.
            int index = 1;

            // Twenty-four positional binds. Positions 1 to 6 are inputs (version, two flags,
            // agent, role and resource) and positions 7 to 24 are outputs read back after execute.
            cstmt = (OracleCallableStatement) conn
                    .createCallableStatement(
                            "begin IEM_CLIENT_PUB.getWork(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20,:21, :22,:23,:24); end;",
                            1);

            // register the out parameters
            cstmt.registerOutParameter(7, 12, 0, 8);
            // The type codes are java.sql.Types values: 12 is VARCHAR and 2 is NUMERIC. VARCHAR
            // outputs also get a size, for example 8 for the status at position 7 and 32767 for
            // the message data at position 9.
            cstmt.registerOutParameter(8, 2);
            cstmt.registerOutParameter(9, 12, 0, 32767);
            cstmt.registerOutParameter(10, 2);
            cstmt.registerOutParameter(11, 2);
            cstmt.registerOutParameter(12, 2);
            cstmt.registerOutParameter(13, 12, 0, 255);
            cstmt.registerOutParameter(14, 2);
            cstmt.registerOutParameter(15, 2);
            cstmt.registerOutParameter(16, 2);
            cstmt.registerOutParameter(17, 12, 0, 255);
            cstmt.registerOutParameter(18, 12, 0, 30);
            cstmt.registerOutParameter(19, 2);
            cstmt.registerOutParameter(20, 2);
            cstmt.registerOutParameter(21, 2);
            cstmt.registerOutParameter(22, 2);
            cstmt.registerOutParameter(23, 2);
            cstmt.registerOutParameter(24, 2);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            // Second standard flag, sent as "F". The third flag, the commit flag, follows.
            cstmt.setString(index++, "F");

            // commit is set to TRUE
            cstmt.setString(index++, "T");

            // get work for the resource
            cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));
            // Each long is cast to double before it becomes a BigDecimal, which stays exact for
            // IDs up to 2^53. Role and resource fill positions 5 and 6, matching the order of the
            // procedure's parameters.
            cstmt.setBigDecimal(index++, new BigDecimal((double) roleID));
            cstmt.setBigDecimal(index++, new BigDecimal((double) resourceID));

            // execute the statement and commit...
            cstmt.execute();
            // The commit runs right after execute and before the status check, so whatever the
            // procedure wrote is kept even when it then reports a non-S status.
            conn.commit();

            // check the return status parameter...
            String retStatus = cstmt.getString(7);
            // Any status other than S, compared without regard to case, is logged and handed to
            // OAExceptionUtils.checkErrors on the same transaction. The out values below are read
            // only if that call returns.
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to get work. PLSQL return status: " + retStatus, EMCLogger.ERROR,
                        "InteractionHandler.getWork");

                OAExceptionUtils.checkErrors(conn);
            }

            // read out data
            long key1 = cstmt.getBigDecimal(10).longValue();
            long acctId = cstmt.getBigDecimal(15).longValue();
            String folderName = cstmt.getString(13);
            long custId = cstmt.getBigDecimal(14).longValue();
            long uid = cstmt.getBigDecimal(11).longValue();
            BigDecimal tempKey2 = cstmt.getBigDecimal(16);
            // A NULL second key becomes -1.
            long key2 = tempKey2 == null ? -1L : tempKey2.longValue();
            String smtpID = cstmt.getString(17);
            String classification = cstmt.getString(18);
            long interactionID = cstmt.getBigDecimal(19).longValue();

            BigDecimal tmpSrID = cstmt.getBigDecimal(20);
            // Optional IDs default to -99 when NULL, a different marker from the -1 used for the
            // second key. For example, a NULL service request at position 20 yields srID -99.
            long srID = (tmpSrID == null) ? -99L : tmpSrID.longValue();
            BigDecimal tmpContactID = cstmt.getBigDecimal(21);
            long contactID = (tmpContactID == null) ? -99L : tmpContactID
                    .longValue();
            BigDecimal tmpclassificationID = cstmt
                    .getBigDecimal(22);
            long classificationID = (tmpclassificationID == null) ? -99L
                    : tmpclassificationID.longValue();
            BigDecimal tmpLeadID = cstmt.getBigDecimal(23);
            long leadID = (tmpLeadID == null) ? -99L : tmpLeadID.longValue();
            BigDecimal tmpRelationshipID = cstmt.getBigDecimal(24);
            long relationshipID = (tmpRelationshipID == null) ? -99L
                    : tmpRelationshipID.longValue();

            // Only key1 forms the message key, paired with a sub key of 0, and the metadata is
            // built from mKey.getKey() rather than from the key object.
            MessageKey mKey = new MessageKey(key1, 0L);
            // The last argument, 1, is the same type value that getMetadata maps to the inbound
            // direction "I".
            MessageMetadata mdData = new MessageMetadata(mKey.getKey(), acctId, smtpID, custId,
                    folderName, uid, key2, 1);
            mdData.setClassification(classification);
            // Status is fixed to "M" for fetched work, whatever the procedure put in its outputs.
            mdData.setStatus("M");
            // The interaction ID read from position 19 is stored as the message ID of the
            // metadata.
            mdData.setMessageID(interactionID);
            mdData.setServiceRequestID(srID);
            mdData.setContactID(contactID);
            mdData.setRelationshipID(relationshipID);
            mdData.setClassificationID(classificationID);
            mdData.setLeadID(leadID);

            return mdData;
        } finally {
            // Close errors are caught and logged, so they cannot replace the returned metadata or
            // the exception that is already propagating.
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    /**
     * Fetches the media details of one message version through getMediaDetails and turns them into
     * MessageMetadata. type selects the direction: 1 sends "I", 2 sends "O", and any other value
     * throws InvalidDataException before execute. A status of "M" raises DraftUnmatchedException,
     * and other failures go to checkErrors. The method only reads and issues no commit.
     */
    public static MessageMetadata getMetadata(OADBTransaction conn, long keyPrime, long keySub,
            int type) throws DraftUnmatchedException, InvalidDataException, OAException,
            SQLException {
        OracleCallableStatement cstmt = null;
        try {
            EMCLogger.out("DBAccess starts...Get meta for key: " + keyPrime + "." + keySub + ", " + type, 
                    EMCLogger.DEBUG, "InteractionHandler.getMetadata");

            int index = 1;

            // Thirty-three positional binds: positions 1 to 6 are inputs and positions 7 to 33 are
            // outputs.
            cstmt = (OracleCallableStatement) conn
                    .createCallableStatement(
                            "begin IEM_CLIENT_PUB.getMediaDetails(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28,:29,:30,:31,:32,:33); end;",
                            1);

            // register the out parameters
            cstmt.registerOutParameter(7, 12, 0, 8);
            cstmt.registerOutParameter(8, 2);
            cstmt.registerOutParameter(9, 12, 0, 32767);
            cstmt.registerOutParameter(10, 12, 0, 255);
            cstmt.registerOutParameter(11, 2);
            // Positions 12, 13, 14 and 29 are one-character strings, read below as account type,
            // folder direction, edit mode and returned edit mode.
            cstmt.registerOutParameter(12, 12, 0, 1);
            cstmt.registerOutParameter(13, 12, 0, 1);
            cstmt.registerOutParameter(14, 12, 0, 1);
            cstmt.registerOutParameter(15, 2);
            cstmt.registerOutParameter(16, 2);
            cstmt.registerOutParameter(17, 2);
            cstmt.registerOutParameter(18, 2);
            cstmt.registerOutParameter(19, 12, 0, 255);
            cstmt.registerOutParameter(20, 2);
            cstmt.registerOutParameter(21, 2);
            cstmt.registerOutParameter(22, 2);
            cstmt.registerOutParameter(23, 2);
            cstmt.registerOutParameter(24, 2);
            cstmt.registerOutParameter(25, 12, 0, 8);
            cstmt.registerOutParameter(26, 2);
            cstmt.registerOutParameter(27, 2);
            cstmt.registerOutParameter(28, 12, 0, 30);
            cstmt.registerOutParameter(29, 12, 0, 1);
            cstmt.registerOutParameter(30, 2);
            cstmt.registerOutParameter(31, 2);
            cstmt.registerOutParameter(32, 2);
            cstmt.registerOutParameter(33, 2);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            // As in wrapup, where the third flag is marked as commit, the second and third flags
            // here are both "F", and no conn.commit follows.
            cstmt.setString(index++, "F");
            cstmt.setString(index++, "F");
            cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));
            cstmt.setBigDecimal(index++, new BigDecimal((double) keySub));
            // Direction is worked out in the middle of the binding, so an invalid type throws
            // after five parameters are already bound. The finally block still closes the
            // statement.
            String direction;
            if (type == 1) {
                direction = "I";

            } else if (type == 2) {
                direction = "O";
            } else {
                throw new InvalidDataException("Invalid email type: " + type);
            }
            cstmt.setString(index++, direction);

            // execute the statement...
            cstmt.execute();

            // check the return status parameter...
            String retStatus = cstmt.getString(7);
            // "M" is tested before the general failure path, so a draft mismatch is logged as
            // fatal and thrown as its own exception with the IEM_DRAFT_UNMATCH message name,
            // without calling checkErrors.
            if (!retStatus.equalsIgnoreCase("S")) {
                if (retStatus.equalsIgnoreCase("M")) {
                    // throw draft unmatch exception
                    EMCLogger.out("DraftUnmatchedException: key - " + keyPrime + " version - "
                            + keySub, EMCLogger.FATAL, "InteractionHandler.getMetadata");
                    throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                }

                OAExceptionUtils.checkErrors(conn);
            }

            // Folder status is read without a null check and compared with the requested
            // direction. A mismatch is only logged at information level, and the returned type
            // later follows the folder status, not the request.
            String imapFolderStatus = cstmt.getString(13);
            if (type == 1 && imapFolderStatus.equalsIgnoreCase("O")) {
                EMCLogger.out("Got outbound meta for inbound request.  key: " + keyPrime + "."
                        + keySub, EMCLogger.INFORMATION, "InteractionHandler.getMetadata");
            }

            if (type == 2 && imapFolderStatus.equalsIgnoreCase("I")) {
                EMCLogger.out("Got inbound meta for outbound request.  key: " + keyPrime + "."
                        + keySub, EMCLogger.INFORMATION, "InteractionHandler.getMetadata");
            }

            // read out data
            String smtpID = cstmt.getString(10);
            long acctId = cstmt.getBigDecimal(11).longValue();

            // check the account type (is it master account?)
            // this will be used to modify edit mode.
            int accType = 0;
            // Only an "M" account type marks a master account (accType 1). A null or any other
            // value leaves accType at 0.
            String tType = cstmt.getString(12);
            if (tType != null) {
                if (tType.equalsIgnoreCase("M")) {
                    EMCLogger.out("Account type is Master.", EMCLogger.DEBUG, "InteractionHandler.getMetadata");
                    accType = 1;
                }
            }
            String editMode = cstmt.getString(14);

            // The account ID for the remote side, at position 15, becomes the sub key of the
            // returned MessageKey.
            long acctIDForRemote = cstmt.getBigDecimal(15).longValue();

            long primeKey = cstmt.getBigDecimal(16).longValue();
            // The variable t is reused for each optional numeric output. Customer, interaction and
            // participant IDs default to -1 when NULL, and every later optional ID defaults to
            // -99.
            BigDecimal t = cstmt.getBigDecimal(17);
            long custID = (t == null) ? -1L : t.longValue();

            String folderName = cstmt.getString(19);

            // message ID, -1L if not set
            t = cstmt.getBigDecimal(20);
            long interactionID = (t == null) ? -1L : t.longValue();

            t = cstmt.getBigDecimal(21);
            long participantID = (t == null) ? -1L : t.longValue();

            t = cstmt.getBigDecimal(22);
            long IHID = (t == null) ? -99L : t.longValue();

            t = cstmt.getBigDecimal(23);
            long srID = (t == null) ? -99L : t.longValue();

            t = cstmt.getBigDecimal(24);
            long payloadID = (t == null) ? -99L : t.longValue();

            String actionID = cstmt.getString(25);

            t = cstmt.getBigDecimal(26);
            long remoteID = (t == null) ? -99L : t.longValue();

            t = cstmt.getBigDecimal(27);
            long parentID = (t == null) ? -99L : t.longValue();

            String tagID = cstmt.getString(28);

            String retEditMode = cstmt.getString(29);

            t = cstmt.getBigDecimal(30);
            long leadID = (t == null) ? -99L : t.longValue();

            t = cstmt.getBigDecimal(31);
            long agentID = (t == null) ? -99L : t.longValue();

            t = cstmt.getBigDecimal(32);
            long relationshipID = (t == null) ? -99L : t.longValue();
            
            t = cstmt.getBigDecimal(33);
            long mediaID = (t == null) ? -99L : t.longValue();

            
            // The returned key pairs the prime key from position 16 with the remote account ID
            // from position 15, not with the keySub argument.
            MessageKey mKey = new MessageKey(primeKey, acctIDForRemote);

            // flag is 1 only when the folder status is "I", and every other value, including "O",
            // gives 2. For example, a request with type 1 whose folder reports "O" is logged and
            // still returns metadata of type 2.
            int flag = 1;
            if (!imapFolderStatus.equalsIgnoreCase("I")) {
                flag = 2;
            }

            // for an inbound message on a master account, use the more restrictive mode
            if (flag == 1 &&
                accType == 1 &&
                "U".equals(editMode)) {
                // Only the combination of flag 1, a master account and edit mode "U" changes the
                // mode, to "M". Every other combination keeps the value read from position 14.
                editMode = "M";
            }

            // This overload takes the MessageKey object. It is given custID, smtpID, -1,
            // folderName, acctId, participantID, the direction flag, the edit mode and the raw
            // account type string, in that order.
            MessageMetadata mdData = new MessageMetadata(mKey, custID, smtpID, -1L, folderName,
                    acctId, participantID, flag, editMode, tType);
            
            mdData.setIHInteractionID(IHID);
            mdData.setContactID(remoteID);
            mdData.setRelationshipID(relationshipID);
            mdData.setMCParamID(payloadID);
            mdData.setServiceRequestID(srID);
            mdData.setMessageID(interactionID);
            // The edit mode from position 29 is applied after construction, so it is the value
            // callers read from the metadata.
            mdData.setEditMode(retEditMode);
            // Action and tag are set only when the procedure returned them, so the metadata keeps
            // its own defaults otherwise.
            if(actionID != null)
                mdData.setServiceRequestAction(actionID);
            // tagID might be null here
            if(tagID != null) 
                mdData.setTagID(tagID);
            mdData.setParentIHID(parentID);
            mdData.setLeadID(leadID); 
            mdData.setAgentID(agentID);
            // The media ID is written straight into the public field, with -99 when position 33 is
            // NULL.
            mdData.m_ih_media_id = mediaID;

            return mdData;

        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    /**
     * Inserts media details through createMediaDetails from a caller-built MessageMetadata and
     * commits. The agent ID and the metadata's fields fill positions 4 to 22, and positions 23 to
     * 28 are outputs. On return, the new key and interaction ID are written back into the same
     * metadata object, which is also the return value.
     */
    public static MessageMetadata createMetaRecord(OADBTransaction conn, long agentID,
            MessageMetadata meta) throws OAException, SQLException, InvalidDataException {
        OracleCallableStatement cstmt = null;
        try {
            // Logging dereferences the message key, so meta has to carry a non-null key on entry,
            // even though the binding below allows for a null one.
            EMCLogger.out("DBAccess starts...Create meta for key: " + meta.getMessageKey().getKey(), EMCLogger.DEBUG, "InteractionHandler.createMetaRecord");

            int index = 1;

            cstmt = (OracleCallableStatement) conn
                    .createCallableStatement(
                            "begin IEM_CLIENT_PUB.createMediaDetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28); end;",
                            1);

            // register the out parameters
            cstmt.registerOutParameter(23, 12, 0, 8);
            // Positions 26, 27 and 28 receive the new sub key, prime key and interaction ID.
            cstmt.registerOutParameter(24, 2);
            cstmt.registerOutParameter(25, 12, 0, 32767);
            cstmt.registerOutParameter(26, 2);
            cstmt.registerOutParameter(27, 2);
            cstmt.registerOutParameter(28, 2);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            cstmt.setString(index++, "F"); // init_msg_list
            // The commit flag is "T", and the method also commits on the Java side after execute.
            cstmt.setString(index++, "T");

            cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));

            cstmt.setString(index++, meta.getSmtpID());
            cstmt.setString(index++, meta.getFolderName());
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getUID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getAccountID()));
            cstmt.setString(index++, meta.getAccountType());
            cstmt.setString(index++, meta.getStatus());

            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getCustomerID()));
            MessageKey msgKey = meta.getMessageKey();
            // -1 is sent as the prime key when the metadata has no key.
            long keyPrime = -1L;
            if (msgKey != null) {
                keyPrime = msgKey.getPrimeKey();
            }
            cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));
            cstmt.setString(index++, meta.getSubject());

            // Binding is purely positional, so these setters must follow the procedure's parameter
            // list exactly. Adding a field here shifts every later position and all the
            // out-parameter numbers above.
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getIHInteractionID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getServiceRequestID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getMCParamID()));
            cstmt.setString(index++, meta.getServiceRequestAction());
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getContactID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getLeadID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getParentIHID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getActionID()));
            cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getRelationshipID()));

            // execute the statement and commit...
            cstmt.execute();
            // As in getWork, the commit runs before the status is checked.
            conn.commit();

            // check the return status parameter...
            String retStatus = cstmt.getString(23);
            // The failure log uses msgKey.getKey(), and the out values below are read only if
            // checkErrors returns.
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to create media detail. Key: " + msgKey.getKey()
                        + " PLSQL return status: " + retStatus, EMCLogger.ERROR,
                        "InteractionHandler.createMetaRecord");

                OAExceptionUtils.checkErrors(conn);
            }

            // read out data
            long subKey = cstmt.getBigDecimal(26).longValue();
            keyPrime = cstmt.getBigDecimal(27).longValue();
            long ihid = cstmt.getBigDecimal(28).longValue();
            EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "InteractionHandler.createMetaRecord");

            // A new MessageKey replaces the caller's key. For example, a prime key of 500 and a
            // sub key of 2 from the procedure leave meta holding the key (500, 2).
            msgKey = new MessageKey(keyPrime, subKey);

            // The returned interaction ID goes into setInteractionID, not setIHInteractionID.
            meta.setInteractionID(ihid);
            meta.setMessageKey(msgKey);

            return meta;
        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    /**
     * Updates the media details of an existing key through updateMediaDetails and commits. A null
     * key throws InvalidDataException without touching the database. The result pairs the
     * unchanged prime key with the number read from position 26 (0 when NULL) in place of the sub
     * key.
     */
    public static MessageKey updateMetaRecord(OADBTransaction conn, MessageMetadata meta)
            throws OAException, InvalidDataException, SQLException,
                    DraftUnmatchedException {
        OracleCallableStatement cstmt = null;

        // The key is read once, and its prime and sub values are the ones bound at positions 12
        // and 13.
        MessageKey msgKey = meta.getMessageKey();
        if (msgKey != null) {
            long keyPrime = msgKey.getPrimeKey();
            long keySub = msgKey.getSubKey();
            try {
                EMCLogger.out("DBAccess starts...Update meta for key: " + meta.getMessageKey().getKey(), EMCLogger.DEBUG, "InteractionHandler.updateMetaRecord");
                int index = 1;

                // Twenty-six positional binds: inputs at positions 1 to 22 and outputs at
                // positions 23 to 26.
                cstmt = (OracleCallableStatement) conn
                        .createCallableStatement(
                                "begin IEM_CLIENT_PUB.updateMediaDetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26); end;",
                                1);

                // register the out parameters
                cstmt.registerOutParameter(23, 12, 0, 8);
                cstmt.registerOutParameter(24, 2);
                cstmt.registerOutParameter(25, 12, 0, 32767);
                cstmt.registerOutParameter(26, 2);

                // set the in parameters...
                // API version is set to 1
                cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
                cstmt.setString(index++, "F"); // init_msg_list
                cstmt.setString(index++, "T");

                cstmt.setString(index++, meta.getSmtpID());
                cstmt.setString(index++, meta.getFolderName());
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getUID()));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getAccountID()));
                cstmt.setString(index++, meta.getAccountType());
                cstmt.setString(index++, meta.getStatus());

                // map the customer ID markers: -1 is passed as -99, -100 as -1
                long customerID = meta.getCustomerID();
                // Order matters here. If the -100 test ran first, -100 would become -1 and then be
                // remapped to -99. As written, -1 becomes -99, -100 becomes -1, and a real ID such
                // as 42 passes through unchanged.
                if (customerID == -1L) {
                    customerID = -99L;
                }

                if (customerID == -100L) {
                	customerID = -1L;
                }
                cstmt.setBigDecimal(index++, new BigDecimal((double) customerID));
                cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));
                // The sub key at position 13 tells the procedure which version is being updated,
                // and a stale version can come back as status "M".
                cstmt.setBigDecimal(index++, new BigDecimal((double) keySub));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getIHInteractionID()));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getServiceRequestID()));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getMCParamID()));
                cstmt.setString(index++, meta.getServiceRequestAction());
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getContactID()));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getParentIHID()));
                // Tag ID and edit mode are bound as strings straight from the metadata.
                cstmt.setString(index++, meta.getTagID());
                cstmt.setString(index++, meta.getEditMode());

                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getLeadID()));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getRelationshipID()));

                // execute the statement and commit...
                cstmt.execute();
                // The commit runs before the status check, as in the other writing methods.
                conn.commit();

                // check the return status parameter...
                String retStatus = cstmt.getString(23);
                if (!retStatus.equalsIgnoreCase("S")) {
                    // "M" throws DraftUnmatchedException without a log line and before
                    // checkErrors. Other failures are logged as fatal and then handed to
                    // checkErrors.
                    if (retStatus.equalsIgnoreCase("M")) {
                        // throw draft unmatch exception
                        throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                    } else {
                        EMCLogger.out("Failed to update media detail.  PL/SQL API return status: "
                                + retStatus, EMCLogger.FATAL, "InteractionHandler.updateMetaRecord");
                    }
                    OAExceptionUtils.checkErrors(conn);
                }

                // read out data
                BigDecimal t = cstmt.getBigDecimal(26);
                // A NULL here becomes 0, unlike the -1 and -99 markers used for absent values
                // elsewhere in this class.
                long IHID = (t == null) ? 0L : t.longValue();

                // For example, prime key 500 with 77 returned at position 26 yields
                // MessageKey(500, 77).
                return (new MessageKey(keyPrime, IHID));

            } finally {
                if (cstmt != null) {
                    try {
                        cstmt.close();
                        cstmt = null;
                    } catch (Exception e) {
                        // bury the error here...
                        EMCLogger.out(e);
                    }
                }
            }
        } else {
            throw new InvalidDataException("Invalid key: null.");
        }
    }

    /**
     * Shorter form that passes -1 as the agent ID to the full wrapup.
     */
    public static void wrapup(OADBTransaction conn, MessageMetadata meta, String action,
            int newStatus, int type, int subject, int content, int reason)
            throws SQLException, InvalidDataException, OAException, DraftUnmatchedException {
        wrapup(conn, -1L, meta, action, newStatus, type, subject, content, reason);
    }

    /**
     * Closes out a message through wrapUp, passing the action, new status, activity type, subject,
     * content and reason IDs and the agent, then commits. A null key throws InvalidDataException.
     * Status "M" raises DraftUnmatchedException, and other failures are logged and handed to
     * checkErrors.
     */
    public static void wrapup(OADBTransaction conn, long agentID, MessageMetadata meta,
            String action, int newStatus, int type, int subject, int content, int reason)
            throws SQLException, InvalidDataException, OAException,
            DraftUnmatchedException {
        OracleCallableStatement cstmt = null;

        // The key is read before the try, so a null key reaches the else branch without any
        // statement being created.
        MessageKey msgKey = meta.getMessageKey();
        if (msgKey != null) {
            long keyPrime = msgKey.getPrimeKey();
            long keySub = msgKey.getSubKey();
            try {
                EMCLogger.out("DBAccess starts...Wrapup for key: "
                        + meta.getMessageKey().getKey() + ", activity: " + type, EMCLogger.DEBUG,
                        "InteractionHandler.wrapup");

                int index = 1;

                // Eighteen positional binds: fifteen inputs, then status, message count and
                // message data at positions 16 to 18.
                cstmt = (OracleCallableStatement) conn
                        .createCallableStatement(
                                "begin IEM_CLIENT_PUB.wrapUp(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12,:13,:14,:15,:16,:17,:18); end;",
                                1);

                // register the out parameters
                cstmt.registerOutParameter(16, 12, 0, 8);
                cstmt.registerOutParameter(17, 2);
                cstmt.registerOutParameter(18, 12, 0, 32767);

                // set the in parameters...
                // API version is set to 1
                cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
                cstmt.setString(index++, "F"); // init_msg_list
                cstmt.setString(index++, "T"); // commit

                cstmt.setString(index++, action);
                // int arguments go through BigDecimal(int) directly, while long IDs are cast to
                // double first.
                cstmt.setBigDecimal(index++, new BigDecimal(newStatus));
                cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));
                cstmt.setBigDecimal(index++, new BigDecimal((double) keySub));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getCustomerID()));
                cstmt.setBigDecimal(index++, new BigDecimal(type));
                cstmt.setBigDecimal(index++, new BigDecimal(subject));
                cstmt.setBigDecimal(index++, new BigDecimal(content));
                cstmt.setBigDecimal(index++, new BigDecimal(reason));
                // The agent ID is -1 when the call comes through the shorter overload.
                cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));

                // saved for rerouting: subject and to address
                cstmt.setString(index++, meta.getSubject());
                // The to-address is read from the public field m_to_address.
                cstmt.setString(index++, meta.m_to_address);

                // execute the statement...
                cstmt.execute();

                // The commit precedes the status check, so the procedure's changes stay committed
                // even when a failure status follows.
                conn.commit();

                // check the return status parameter...
                String retStatus = cstmt.getString(16);
                // Same status handling as updateMetaRecord: "M" throws at once, and other failures
                // are logged as fatal and passed to checkErrors.
                if (!retStatus.equalsIgnoreCase("S")) {
                    if (retStatus.equalsIgnoreCase("M")) {
                        // throw draft unmatch exception
                        throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                    } else {
                        EMCLogger.out("Failed to wrapup with key: " + meta.getMessageKey().getKey()
                                + " PL/SQL API return status: " + retStatus, EMCLogger.FATAL,
                                "InteractionHandler.wrapup");
                    }

                    OAExceptionUtils.checkErrors(conn);
                }
            } finally {
                if (cstmt != null) {
                    try {
                        cstmt.close();
                        cstmt = null;
                    } catch (Exception e) {
                        // bury the error here...
                        EMCLogger.out(e);
                    }
                }
            }
        } else {
            throw new InvalidDataException("Invalid key: null.");
        }
    }

    /**
     * Builds a skeleton metadata around the mail ID, status and folder name, with -99 for numbers,
     * a single space for strings and type 2, and passes it to updateMetaRecord. The placeholders
     * travel to the procedure as real values.
     */
    public static MessageKey updateStatus(OADBTransaction conn, String mailID, String status,
            String folderName) throws SQLException, InvalidDataException, OAException,
            DraftUnmatchedException {
        MessageMetadata meta = new MessageMetadata(mailID, -99L, " ", -99L, " ", -99L, -99L, 2,
                status, folderName);
        return updateMetaRecord(conn, meta);
    }

    /**
     * Same as the previous form, except that the subject goes in the fifth constructor slot, where
     * that form passes a single space.
     */
    public static MessageKey updateStatus(OADBTransaction conn, String mailID, String status,
            String folderName, String subject) throws SQLException, InvalidDataException,
            OAException, DraftUnmatchedException {
        MessageMetadata meta = new MessageMetadata(mailID, -99L, " ", -99L, subject, -99L, -99L,
                2, status, folderName);
        return updateMetaRecord(conn, meta);
    }

    /**
     * Form keyed by a MessageKey, with the type and edit mode supplied by the caller. The result
     * is whatever updateMetaRecord returns, including DraftUnmatchedException for a stale version.
     */
    public static MessageKey updateStatus(OADBTransaction conn, MessageKey mKey, String status,
            int type, String editMode) throws SQLException, InvalidDataException,
            OAException, DraftUnmatchedException {
        MessageMetadata meta = new MessageMetadata(mKey, -99L, " ", -99L, " ", -99L, -99L, type,
                status, editMode);
        return updateMetaRecord(conn, meta);
    }

    /**
     * Lists agents a message can be transferred to, through the IemEmailaccountPub wrapper instead
     * of a hand-built statement. Outputs come back in one-element arrays. onlyLoggedIn selects
     * flag 1, otherwise 2. A null record table yields an empty array. Otherwise each record
     * becomes a TransferAgent carrying the same total from the procedure.
     */
    public static TransferAgent[] getTransferAgents(OADBTransaction conn, long agentID,
            long accountID, int resourceRole, String searchKey, int startPos,
            int maxLines, String sortOrder, boolean onlyLoggedIn) throws OAException,
            SQLException {
        try {
            EMCLogger.out("DBAccess starts...Get transfer agents for account: " + accountID
                    + " role: " + " search string: " + searchKey, EMCLogger.DEBUG,
                    "InteractionHandler.getTransferAgents");

            // oracle.jbo.domain.Number values are what the wrapper takes. The commit flag is "F",
            // and no commit follows.
            Number vApiVersion = new Number("1.0");
            String vInitMsgList = "F";
            String vCommit = "F";
            Number vAccountID = new Number(accountID);

            Number vRoleID = new Number((double) resourceRole);
            Number vAgentID = new Number(agentID);

            Number vStartPos = new Number((double) startPos);
            Number vMaxLine = new Number((double) maxLines);
            // For example, onlyLoggedIn true sends flag 1 and false sends flag 2.
            int marker = onlyLoggedIn ? 1 : 2;
            Number vFlag = new Number((double) marker);

            // One-element arrays serve as out parameters, and the wrapper fills index 0 of each.
            Number[] vOutTotal= new Number[1];
            IemEmailaccountPub.AgntacntdetailsRec[][] vOuttabAcc =
                    new IemEmailaccountPub.AgntacntdetailsRec[1][];

            String[] vRetStatus = new String[1];
            Number[] vNumError = new Number[1];
            
            String[] vMailboxType = new String[1];

            IemEmailaccountPub.listagentaccountdetails(conn, vApiVersion, vInitMsgList, vCommit,//in
                    vAccountID, vRoleID, vAgentID, //in
                    searchKey, vStartPos, vMaxLine, sortOrder, vFlag,//in
                    vRetStatus, vNumError, vOutTotal, vMailboxType,//out
                    vOuttabAcc);
            EMCLogger.out("DBAccess ends. Return status: " + vRetStatus[0], EMCLogger.INFORMATION,
                    "InteractionHandler.getTransferAgents");

            // check status
            if (!vRetStatus[0].equalsIgnoreCase("S")) {
                // A non-S status is logged and handed to checkErrors before the record table is
                // examined.
                EMCLogger.out("Fail to get transfer agents. PLSQL return status: " + vRetStatus[0],
                        EMCLogger.ERROR, "InteractionHandler.getTransferAgents");

                OAExceptionUtils.checkErrors(conn);
            }

            // Index 0 of the table array holds the records, or null when none were returned.
            IemEmailaccountPub.AgntacntdetailsRec[] agents = vOuttabAcc[0];

            // agents is null when no transfer agent was found
            TransferAgent[] myRecords = null;
            if (agents == null) {
                EMCLogger.out("No agents found for account: " + accountID + " role: "
                        + " search string: " + searchKey, EMCLogger.FATAL,
                        "InteractionHandler.getTransferAgents");

                // An empty array, never null, is returned, so callers can iterate without a null
                // check.
                myRecords = new TransferAgent[0];
            } else {
                EMCLogger.out("Number of agents is " + agents.length, EMCLogger.DEBUG, 
                        "InteractionHandler.getTransferAgents");

                // The total is unboxed without a null check and copied into every record. It is
                // kept apart from agents.length, which counts only the records in this batch.
                int total = vOutTotal[0].intValue();
                myRecords = new TransferAgent[agents.length];

                for (int i = 0; i < agents.length; i++) {
                    // resource_id is unboxed with longValue, so every returned row needs a
                    // non-null resource ID.
                    myRecords[i] = new TransferAgent(agents[i].resource_id.longValue(),
                            agents[i].resource_name, agents[i].user_name, agents[i].role, total,
                            agents[i].last_login_time
                    );
                }

            }
            return myRecords;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Creates pre-transfer details for a message through createPreTransferDetails and commits. It
     * returns metadata whose key comes from positions 12 (prime) and 11 (sub), with ihid as the
     * second constructor argument, the given folder and agent, type 1, status "R" and account type
     * "A".
     */
    public static MessageMetadata preTransfer(OADBTransaction conn, long keyPrime, long agentID,
            String folderName, String accountType) throws SQLException, InvalidDataException,
            OAException {
        OracleCallableStatement cstmt = null;
        long keySub;

        try {
            EMCLogger.out("DBAccess starts...pre-transfer for key: " + keyPrime, EMCLogger.DEBUG, "InteractionHandler.preTransfer");

            int index = 1;

            // Thirteen positional binds: inputs at positions 1 to 7 and outputs at positions 8 to
            // 13.
            cstmt = (OracleCallableStatement) conn.createCallableStatement(
                    "begin IEM_CLIENT_PUB.createPreTransferDetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10,:11,:12, :13); end;",
                    1);

            // register the out parameters
            cstmt.registerOutParameter(8, 12, 0, 8);
            cstmt.registerOutParameter(9, 2);
            cstmt.registerOutParameter(10, 12, 0, 32767);
            cstmt.registerOutParameter(11, 2);
            cstmt.registerOutParameter(12, 2);
            cstmt.registerOutParameter(13, 2);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            cstmt.setString(index++, "F"); // init_msg_list
            cstmt.setString(index++, "T");

            cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));
            cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));
            cstmt.setString(index++, folderName);
            // The account type is sent as given, while the returned metadata always carries "A".
            cstmt.setString(index++, accountType);

            // execute the statement and commit...
            cstmt.execute();

            conn.commit();

            // check the return status parameter...
            String retStatus = cstmt.getString(8);
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to create pre-transfer media detail.  PL/SQL API return status: " + retStatus, 
                        EMCLogger.FATAL, "InteractionHandler.preTransfer");

                OAExceptionUtils.checkErrors(conn);
            }

            // read out data
            keySub = cstmt.getBigDecimal(11).longValue();
            // The key uses the prime key read back at position 12, not the keyPrime argument.
            long kp = cstmt.getBigDecimal(12).longValue();
            long ihid = cstmt.getBigDecimal(13).longValue();
            MessageKey key = new MessageKey(kp, keySub);

            return (new MessageMetadata(key, ihid, " ", -99L, folderName, agentID, -99L, 1, "R", "A"));
        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    // Retrieve the transferee from the pre-transfer record
    public static long findTransferee(OADBTransaction conn, long keyPrime)
            throws SQLException, InvalidDataException, OAException {
        // Reads the transferee for a prime key through findTransferee. Outputs 6 to 12 are
        // registered, but only the status at 5 and the value at 9 are read, and no commit is made.
        OracleCallableStatement cstmt = null;

        try {
            EMCLogger.out("DBAccess starts...pre-transfer for key: " + keyPrime, EMCLogger.DEBUG, "InteractionHandler.findTransferee");
            
            int index = 1;

            // Twelve positional binds: inputs at positions 1 to 4 and outputs at positions 5 to
            // 12.
            cstmt = (OracleCallableStatement) conn.createCallableStatement(
                    "begin IEM_CLIENT_PUB.findTransferee(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10,:11,:12); end;",
                    1);

            // register the out parameters
            cstmt.registerOutParameter(5, 12, 0, 8);
            cstmt.registerOutParameter(6, 2);
            cstmt.registerOutParameter(7, 12, 0, 32767);
            cstmt.registerOutParameter(8, 2);
            cstmt.registerOutParameter(9, 2);
            cstmt.registerOutParameter(10, 2);
            cstmt.registerOutParameter(11, 2);
            cstmt.registerOutParameter(12, 2);
            
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            cstmt.setString(index++, "F"); // init_msg_list
            cstmt.setString(index++, "F"); // don't commit
            cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));

            // execute the statement...
            cstmt.execute();

            // check the return status parameter...
            String retStatus = cstmt.getString(5);
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to find transferee.  PL/SQL API return status: " + retStatus, EMCLogger.FATAL, 
                       "InteractionHandler.findTransferee");

                OAExceptionUtils.checkErrors(conn);
            }

            // Position 9 is unboxed without a null check, so a successful call has to return it.
            long ret = cstmt.getBigDecimal(9).longValue();
            return ret;
        } 
        finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
        }
    }
    
    // Marks the RT media item and its RT interaction as expired
    public static void expirePureOutbound(OADBTransaction conn, long rtID) 
            throws InvalidDataException, SQLException, OAException {
        // Both statements are declared before the try so each can be closed on its own in the
        // finally block.
        OraclePreparedStatement stmt1 = null, stmt2 = null;

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.expirePureOutbound");
            // Flags the media item as expired. No commit is issued here, so both updates stay in
            // the caller's transaction.
            stmt1 = (OraclePreparedStatement) conn.createPreparedStatement(
                    "UPDATE IEM_RT_MEDIA_ITEMS SET EXPIRE='Y' WHERE RT_MEDIA_ITEM_ID = :1",
                    0);
            stmt1.setLong(1, rtID);

            stmt1.executeUpdate();
            
            // expire the interaction the media item belongs to
            stmt2 = (OraclePreparedStatement) conn.createPreparedStatement(
                    "UPDATE IEM_RT_INTERACTIONS SET EXPIRE='Y' WHERE RT_INTERACTION_ID = "+
                    "(SELECT RT_INTERACTION_ID FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = :1)",
                    0);
            // The subquery finds the interaction through the media item. The first update changes
            // only EXPIRE, so running it first does not affect this lookup. If no media row
            // matches, the subquery yields NULL and no interaction row is updated.
            stmt2.setLong(1, rtID);
            stmt2.executeUpdate();
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.expirePureOutbound");
        } 
        finally {
            if (stmt1 != null) {
                try {
                    stmt1.close();
                    stmt1 = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (stmt2 != null) {
                try {
                    stmt2.close();
                    stmt2 = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    /**
     * Asks getIHID for the interaction-history ID of a message, passing the type, next action,
     * outcome, result, reason and interaction status. It returns new metadata built from the
     * input's key and core fields, with the IH interaction ID, service request ID and lead ID
     * taken from the result. Fields set on the input only through setters are not passed to the
     * new object. A null key throws InvalidDataException.
     */
    public static MessageMetadata getIHID(OADBTransaction conn,
                                          MessageMetadata meta,
                                          String type, int nextAction,
                                          int outcome, int result,
                                          int reason, int interactionStatus)
            throws DraftUnmatchedException, InvalidDataException, OAException,
            SQLException {

        MessageKey msgKey = meta.getMessageKey();
        if (msgKey != null) {

            long keyPrime = msgKey.getPrimeKey();
            long keySub = msgKey.getSubKey();

            OracleCallableStatement cstmt = null;
            String fnd = "tr";
            try {

                EMCLogger.out("DBAccess starts...Get IH ID for key: " + msgKey + ", " + meta.getType(), EMCLogger.DEBUG, "InteractionHandler.getIHID");

                int index = 1;

                // Nineteen positional binds: inputs at positions 1 to 13 and outputs at positions
                // 14 to 19.
                cstmt = (OracleCallableStatement) conn
                        .createCallableStatement("begin IEM_CLIENT_PUB.getIHID(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19); end;",
                                                 1);

                /* out args: ret status, msg count, msg data, IHID, SR ID, lead ID */
                cstmt.registerOutParameter(14, 12, 0, 8);
                cstmt.registerOutParameter(15, 2);
                cstmt.registerOutParameter(16, 12, 0, 32767);
                cstmt.registerOutParameter(17, 2);
                cstmt.registerOutParameter(18, 2);
                cstmt.registerOutParameter(19, 2);

                // set the in parameters...
                // API version is set to 1
                cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
                cstmt.setString(index++, "F"); // init_msg_list
                // The commit flag is "T", but no Java-side commit follows in this method.
                cstmt.setString(index++, "T");

                cstmt.setString(index++, type);
                cstmt.setBigDecimal(index++, new BigDecimal(nextAction));
                cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));
                cstmt.setBigDecimal(index++, new BigDecimal((double) keySub));
                cstmt.setBigDecimal(index++, new BigDecimal((double) meta.getCustomerID()));
                cstmt.setBigDecimal(index++, new BigDecimal(outcome));
                cstmt.setBigDecimal(index++, new BigDecimal(result));
                cstmt.setBigDecimal(index++, new BigDecimal(reason));
                cstmt.setBigDecimal(index++, new BigDecimal(interactionStatus));
                // Position 13 always receives -1.
                cstmt.setBigDecimal(index++, new BigDecimal(-1.0));

                cstmt.execute();

                // check the return status parameter...
                String retStatus = cstmt.getString(14);
                // Unlike the wrapup path, status "M" gets no special handling here. Every non-S
                // status is logged and passed to checkErrors.
                if (!retStatus.equalsIgnoreCase("S")) {
                    EMCLogger.out("Failed to get IH ID. msg mey: " + msgKey
                                  + " PLSQL return status: " + retStatus,
                                  EMCLogger.ERROR,
                                  "InteractionHandler.getIHID");

                    OAExceptionUtils.checkErrors(conn);
                }

                // The IH ID is unboxed without a null check. The service request and lead IDs
                // default to -99.
                long ihid = cstmt.getBigDecimal(17).
                        longValue();

                BigDecimal t = cstmt.getBigDecimal(18);
                long srid = (t == null) ? -99L : t.longValue();

                t = cstmt.getBigDecimal(19);
                long leadid = (t == null) ? -99L : t.longValue();

                // The input's fields are copied getter by getter into the constructor, including
                // its own type, status and account type.
                MessageMetadata mdData = new MessageMetadata(meta.getMessageKey(), 
                                                             meta.getInteractionID(),
                                                             meta.getSmtpID(),
                                                             meta.getUID(),
                                                             meta.getFolderName(),
                                                             meta.getAccountID(),
                                                             meta.getCustomerID(),
                                                             meta.getType(),
                                                             meta.getStatus(),
                                                             meta.getAccountType());
                mdData.setIHInteractionID(ihid);
                mdData.setServiceRequestID(srid);
                mdData.setLeadID(leadid);

                EMCLogger.out("DBAccess ends. ", EMCLogger.DEBUG,
                              "InteractionHandler.getIHID");
                return mdData;
            } finally {
                if (cstmt != null) {
                    try {
                        cstmt.close();
                        cstmt = null;
                    } catch (Exception e) {
                        // bury the error here...
                        EMCLogger.out(e);
                    }
                }
            }
        } else {
            throw new InvalidDataException("Invalid key: null.");
        }
    }

    /**
     * Get an encrypted tag ID for a message. The tag is built from the IDs kept in the
     * metadata and should be embedded in a message sent to the remote user.
     *
     * @param conn active (and opened) transaction object.
     * @param agentID agent ID
     * @param accountID email account ID
     * @param md message metadata; its IH interaction ID must be positive
     * @return new tag ID (already encrypted), or null if none was generated
     */
    public static String getTagID(OADBTransaction conn, long agentID, long accountID,
            MessageMetadata md) throws OAException, SQLException,
            InvalidDataException {
        try {
            EMCLogger.out("DBAccess starts...Get tag id for key: " + md.getMessageKey(), EMCLogger.DEBUG, "InteractionHandler.getTagID");

            Number vApiVersion = new Number("1.0");
            String vInitMsgList = "F";
            String vCommit = "T";
            Number vAgentID = new Number(agentID);
            Number vAccountID = new Number(accountID);

            long ihID = md.getIHInteractionID();
            // A zero or negative IH interaction ID throws before any database call, so -1 or -99
            // markers never reach the tag procedure.
            if (ihID <= 0) {
                // fatal error..
                throw new InvalidDataException("Invalid Interaction ID: " + ihID);
            }
            Number ihInteractionID = new Number(ihID);

            IemTagprocessPub.KeyvalsRec[] valRecArray = null;

            String[] vTagID = new String[1];
            String[] vStatus = new String[1];

            String encryptedTagID = null;

            // There are five fixed key/value slots, plus a sixth only for non-outbound metadata
            // with a positive MC parameter ID. index stays at 5, the position of that optional
            // slot. For example, MCParamID 12 on an inbound message gives len 6, while MCParamID
            // -99 gives len 5.
            int len = 5;
            int index = len;
            if (md.getMCParamID() > 0 && !md.isOutbound()) {
                len++;
            }

            valRecArray = new IemTagprocessPub.KeyvalsRec[len];
            valRecArray[0] = new IemTagprocessPub.KeyvalsRec();
            valRecArray[0].key = "IEMNBZTSRVSRID";
            // Each ID is sent as its decimal string when positive and as null otherwise, so
            // markers such as -1 and -99 reach the procedure as null values of type "N".
            valRecArray[0].value = md.getServiceRequestID() > 0 ? (md.getServiceRequestID() + "")
                    : null;
            valRecArray[0].datatype = "N";

            valRecArray[1] = new IemTagprocessPub.KeyvalsRec();
            valRecArray[1].key = "IEMNCUSTOMERID";
            valRecArray[1].value = md.getCustomerID() > 0 ? (md.getCustomerID() + "") : null;
            valRecArray[1].datatype = "N";

            valRecArray[2] = new IemTagprocessPub.KeyvalsRec();
            valRecArray[2].key = "IEMNCONTACTID";
            valRecArray[2].value = md.getContactID() > 0 ? (md.getContactID() + "") : null;
            valRecArray[2].datatype = "N";

            valRecArray[3] = new IemTagprocessPub.KeyvalsRec();
            valRecArray[3].key = "IEMNBZSALELEADID";
            valRecArray[3].value = md.getLeadID() > 0 ? (md.getLeadID() + "") : null;
            valRecArray[3].datatype = "N";

            valRecArray[4] = new IemTagprocessPub.KeyvalsRec();
            valRecArray[4].key = "IEMNRELATIONSHIPID";
            valRecArray[4].value = md.getRelationshipID() > 0 ? (md.getRelationshipID() + "") : null;
            valRecArray[4].datatype = "N";

            // This is true only when the extra slot was allocated. A pure send marks the tag as
            // auto-forward, and any other action marks it as auto-reply.
            if (len == index + 1) {
                // set the auto forward or auto reply tag
                if (md.getActionID() == DEF_PURESEND_ACTION) {
                    // Both branches fill the same slot with value "Y" and type "S", and only the
                    // key differs.
                    valRecArray[index] = new IemTagprocessPub.KeyvalsRec();
                    valRecArray[index].key = "IEMSAUTOFORWARD";
                    valRecArray[index].value = "Y";
                    valRecArray[index].datatype = "S";
                } else {
                    valRecArray[index] = new IemTagprocessPub.KeyvalsRec();
                    valRecArray[index].key = "IEMSAUTOREPLY";
                    valRecArray[index].value = "Y";
                    valRecArray[index].datatype = "S";
                }
            }

            // call the PLSQL API to get tag id
            IemTagprocessPub.getencryptid(conn, vApiVersion, vInitMsgList, vCommit,
                    vAccountID, vAgentID, ihInteractionID, valRecArray, 
                    // out params
                    vTagID, new Number[1], vStatus, new String[1]);

            // The message count and message data go into throwaway arrays and are never read.
            EMCLogger.out("DBAccess ends. Return status: " + vStatus[0], EMCLogger.INFORMATION, "InteractionHandler.getTagID");

            // check status
            if (!vStatus[0].equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to get tag ID. PLSQL return status: " + vStatus[0], EMCLogger.ERROR, "InteractionHandler.getTagID");

                OAExceptionUtils.checkErrors(conn);
            }

            // A null tag ID is logged at information level and returned as null.
            encryptedTagID = vTagID[0];
            if (encryptedTagID == null) {
                EMCLogger.out("No tag ID is generated.", EMCLogger.INFORMATION, "InteractionHandler.getTagID");
            } else {
                EMCLogger.out("tag ID is " + encryptedTagID, EMCLogger.DEBUG, "InteractionHandler.getTagID");
            }

            return encryptedTagID;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Find interaction ID by message ID.
     *
     * @param conn active transaction object
     * @param msgID media item reference in question
     * @return interaction ID, -1 if not found
     */
    public static long findIHByMsgID(OADBTransaction conn, String msgID)
            throws SQLException, OAException {
        OraclePreparedStatement ps = null;
        ResultSet rs = null;
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG,
                          "InteractionHandler.findIHByMsgID");
            // The subquery may return at most one media ID for the reference, since a single-row
            // comparison with = fails on more. 22, 30, 31 and 33 in the action list equal
            // DEF_PURESEND_ACTION, DEF_SEND_ACTION, DEF_DELE_ACTION and DEF_COMP_ACTION.
            ps = (OraclePreparedStatement) conn.createPreparedStatement(
                    "SELECT INTERACTION_ID FROM JTF_IH_ACTIVITIES WHERE MEDIA_ID = " +
                    "(SELECT MEDIA_ID FROM JTF_IH_MEDIA_ITEMS WHERE MEDIA_ITEM_REF = :1) " +
                    "AND ACTION_ID in (22,30,31,33,65,72,74,75)", 1);
            ps.setString(1, msgID);
            rs = ps.executeQuery();
            // Only the first row is used. With no ORDER BY, which matching activity comes first is
            // left to the database.
            if (rs.next()) {
                long ihid = rs.getLong(1);
                EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.findIHByMsgID");
                return ihid;
            }
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
        // Reached when no row matches, giving -1.
        return -1L;
    }
    
    
    /**
     * Queues the wrapup item in Outbox Folder.
     *
     * @param conn connection object (from one of the thread parameters)
     * @param agentID agent ID
     * @param key1 prime key of the message
     * @param key2 sub key of the message
     * @param custID customer ID
     * @param from action taken
     *
     * @exception <code>InvalidDataException</code> if invalid arguments found.
     * @exception <code>SQLException</code> if DB problem found.
     * @exception <code>oracle.apps.fnd.framework.OAException</code> if PLSQL
     *            call encountered a problem.
     */

    public static void queueToOutbox(OADBTransaction conn, long agentID,
                long key1, long key2, long custID, String from,
                int actionTaken, int operation, int outcome,
                int reason, int interactionStatus)
            throws SQLException, InvalidDataException, OAException,
                     DraftUnmatchedException {

        OracleCallableStatement cstmt = null;

        // Both keys must be zero or greater. A negative key such as -1 throws InvalidDataException
        // naming the pair, for example "Invalid key: -1.3", and nothing runs.
        if (key1 >= 0 && key2 >= 0 ) {

            try {
                int index = 1;
                                                         
                // Seventeen positional binds: fourteen inputs, then status, message count and
                // message data at positions 15 to 17.
                cstmt = (OracleCallableStatement) conn.
                        createCallableStatement("begin IEM_CLIENT_PUB.queueToOutbox(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12,:13,:14,:15,:16, :17); end;",
                                                1);


                cstmt.registerOutParameter(15, 12, 0, 8);
                cstmt.registerOutParameter(16, 2);
                cstmt.registerOutParameter(17, 12, 0, 32767);

                // set the in parameters...
                // API version is set to 1
                cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
                // FnDInitMsgList
                cstmt.setString(index++, "F");
                // Commit
                cstmt.setString(index++, "T"); 

                // from is bound twice, here at position 4 and again at position 14.
                cstmt.setString(index++, from);
                cstmt.setBigDecimal(index++, new BigDecimal(actionTaken));
                cstmt.setBigDecimal(index++, new BigDecimal((double) key1));
                cstmt.setBigDecimal(index++, new BigDecimal((double) key2));
                cstmt.setBigDecimal(index++, new BigDecimal((double) custID));
                cstmt.setBigDecimal(index++, new BigDecimal(operation));
                cstmt.setBigDecimal(index++, new BigDecimal(outcome));
                cstmt.setBigDecimal(index++, new BigDecimal(reason));
                cstmt.setBigDecimal(index++, new BigDecimal(interactionStatus));
                cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));
                cstmt.setString(index++, from);

                // execute the statement and commit...
                cstmt.execute();
                // The commit comes before the status check, as in wrapup.
                conn.commit();

                // check the return status parameter...
                String retStatus = cstmt.getString(15);

                // "M" throws DraftUnmatchedException without a log line. Other failures are logged
                // with the key and action and then handed to checkErrors.
                if (!retStatus.equalsIgnoreCase("S")) {

                    if (retStatus.equalsIgnoreCase("M")) {
                        // throw draft unmatch exception
                        throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                    } else {
                        EMCLogger.out("Failed to queue to outbox with key: " + key1 +
                                ", action: " + from + " PL/SQL API return status: " +
                                retStatus, EMCLogger.FATAL, "InteractionHandler.queueToOutbox");
                    }

                    OAExceptionUtils.checkErrors(conn);
                }
            } finally {
                if (cstmt != null) {
                    try {
                        cstmt.close();
                        cstmt = null;
                    } catch (Exception e) {
                        // bury the error here...
                        EMCLogger.out(e);
                    }
                }
            }
        } else {
            throw new InvalidDataException("Invalid key: " + key1 + "." + key2);
        }
    }


    /**
     * Records an exception for an agent through writeOutboxError and commits. It sends the
     * exception message and a stack trace, each cut to one character under its limit of 500 and
     * 4000. The limits are held as strings and parsed each time they are used.
     */
    public static void writeOutboxErrors(OADBTransaction conn, long agentID, Exception cause)
            throws Exception {
        OracleCallableStatement cstmt = null;
        try {

            int index = 1;

            cstmt = (OracleCallableStatement) conn.createCallableStatement(
                        "begin IEM_OUTBOX_PROC_PUB.writeOutboxError(:1, :2, :3, :4, :5, :6, :7, :8, :9); end;",
                        1);

            
            cstmt.registerOutParameter(7, 12, 0, 8);
            cstmt.registerOutParameter(8, 2);
            cstmt.registerOutParameter(9, 12, 0, 32767);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            // FnDInitMsgList
            cstmt.setString(index++, "F");
            // Commit
            cstmt.setString(index++, "T");
            cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));
            
            // keep the beginning of a long message
            String msg = cause.getMessage();
            String MC_MAX_LENGTH = "500";
            // With no message, the exception's toString is used, which for a Throwable with no
            // message is its class name. This branch is not length-checked. Otherwise, a
            // 600-character message keeps its first 499 characters, and one of 500 or fewer is
            // kept whole.
            if (msg == null) {
                msg = cause.toString();
            }
            else if (msg.length() > Integer.parseInt(MC_MAX_LENGTH)) {
                msg = msg.substring(0, Integer.parseInt(MC_MAX_LENGTH) - 1);
            }
            cstmt.setString(index++, msg);
            
    	    final StringWriter sw = new StringWriter();
    	    final PrintWriter pw = new PrintWriter(sw);
    	    String stackTrace = null;
    	    // An OAException supplies its own combined stack traces, and the PrintWriter is closed
    	    // unused. Any other exception prints its trace into the StringWriter, which becomes
    	    // the string.
    	    if (cause instanceof OAException) {
    	    	stackTrace = ((OAException) cause).getAllMessageStackTraces();
    	    	pw.close();
    	    }
    	    else {
	    	    cause.printStackTrace(pw);
	    	    pw.close();
	    	    stackTrace = sw.toString();
    	    }
    	    	    	    
            MC_MAX_LENGTH = "4000";
            // For example, a 5000-character trace keeps its first 3999 characters, and a trace of
            // 4000 or fewer is kept whole.
            if (stackTrace.length() > Integer.parseInt(MC_MAX_LENGTH)) {
                // keep the beginning, as for the message
                stackTrace = stackTrace.substring(0, Integer.parseInt(MC_MAX_LENGTH) - 1);
            }
            
            cstmt.setString(index++, stackTrace);
            
            // Closing a StringWriter has no effect, and the trace string was already taken.
            sw.close();
            // execute the statement and commit...
            cstmt.execute();
            // The commit runs before the status is checked, so the error row is kept even when a
            // failure status follows.
            conn.commit();

            // check the return status parameter...
            String retStatus = cstmt.getString(7);

            // A non-S status is logged and handed to checkErrors. There is no special case for "M"
            // here.
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to write outbox error. PLSQL return status: " + retStatus, 
                    EMCLogger.ERROR, "InteractionHandler.writeOutboxErrors");
                OAExceptionUtils.checkErrors(conn);
            }
            
        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    /**
     * Create a "pre-re-route" record.
     *
     * @param conn connection object (from one of the thread parameters)
     * @param msgID message ID (prime key)
     * @param subKey sub key
     * @param agentID resource ID
     * @param msgType message type
     *
     * @return a metadata object that contains the key in DB to the inserted record.
     * @exception <code>InvalidDataException</code> if invalid arguments found.
     * @exception <code>SQLException</code> if DB problem found.
     * @exception OAException if PLSQL call encountered a problem.
     */
    public static MessageMetadata preReroute(OADBTransaction conn, long msgID, long subKey,
                                             long agentID, int msgType)
            throws SQLException, InvalidDataException, OAException {
        // keyPrime and keySub are declared before the try and are assigned only after a successful
        // status check.
        OracleCallableStatement cstmt = null;
        long keySub, keyPrime;

        try {
            EMCLogger.out("DBAccess starts...pre-reroute for key: " + msgID, EMCLogger.DEBUG, "InteractionHandler.preReroute");

            int index = 1;

            // Twelve positional binds: inputs at positions 1 to 7 and outputs at positions 8 to
            // 12.
            cstmt = (OracleCallableStatement) conn.
                    createCallableStatement("begin IEM_CLIENT_PUB.preReroute(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12); end;",
                                            1);


            cstmt.registerOutParameter(8, 12, 0, 8);
            cstmt.registerOutParameter(9, 2);
            cstmt.registerOutParameter(10, 12, 0, 32767);
            cstmt.registerOutParameter(11, 2);
            cstmt.registerOutParameter(12, 2);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            cstmt.setString(index++, "F"); // init_msg_list
            // The commit flag is "T", but no Java-side commit follows in this method.
            cstmt.setString(index++, "T");

            cstmt.setBigDecimal(index++, new BigDecimal((double) msgID));
            cstmt.setBigDecimal(index++, new BigDecimal((double) subKey));
            cstmt.setBigDecimal(index++, new BigDecimal((double) agentID));
            cstmt.setBigDecimal(index++, new BigDecimal(msgType));

            // execute the statement...
            cstmt.execute();


            // check the return status parameter...
            String retStatus = cstmt.getString(8);
            // Failures are logged as fatal and passed to checkErrors. The new key is read only if
            // that call returns.
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to create pre-reroute record." +
                              "  PL/SQL API return status: " + retStatus,
                              EMCLogger.FATAL,
                              "InteractionHandler:preReroute");
                OAExceptionUtils.checkErrors(conn);
            }

            // read out data
            keyPrime = cstmt.getBigDecimal(11).longValue();
            // The new record's key comes from positions 11 (prime) and 12 (sub), both unboxed
            // without null checks.
            keySub = cstmt.getBigDecimal(12).longValue();

            MessageKey msgKey = new MessageKey(keyPrime, keySub);

            // Placeholders fill the rest: -99 for numbers, a single space for strings, type 1, a
            // blank status and "M" as the last argument.
            return (new MessageMetadata(msgKey, -99L, " ", -99L, " ", -99L, -99L, 1, " ", "M"));
        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }


    /**
     * Returns the NAME of the route classification with the given ID, or null when no row matches.
     * The read runs in the caller's transaction through a plain query, and nothing is committed.
     */
    public static String getFolderByClassi(OADBTransaction conn, long rcClassID)
            throws SQLException, OAException {
        OraclePreparedStatement ps = null;
        ResultSet rs = null;
        String ret = null;
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler:getFolderByClassi");
            ps = (OraclePreparedStatement) conn.createPreparedStatement("SELECT NAME FROM " +
                                    "iem_route_classifications WHERE ROUTE_CLASSIFICATION_ID = :1", 
                                    1);
            ps.setLong(1, rcClassID);
            rs = ps.executeQuery();
            if (rs.next()) {
                ret = rs.getString(1);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler:getFolderByClassi");
        } finally {
            // The result set is closed before its statement, and each close is guarded on its own,
            // so a failure on one still lets the other close.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            } 
        }
        return ret;
    }

    /**
     * Looks up the pre-reroute record for a prime key, without a commit. It returns placeholder
     * metadata whose key comes from positions 10 and 11, with the account ID set to the rerouted
     * ID from position 8, the classification ID from position 9 and the activity type from
     * position 12.
     */
    public static MessageMetadata findPreRerouteItem(OADBTransaction conn,
                                                     long keyPrime)
            throws SQLException, InvalidDataException, OAException,
                     NoDataException {
        OracleCallableStatement cstmt = null;

        try {
            EMCLogger.out("DBAccess starts...find pre-reroute for key: " +
                          keyPrime, EMCLogger.DEBUG,
                          "InteractionHandler.findPreRerouteItem");


            int index = 1;

            cstmt = (OracleCallableStatement) conn.
                    createCallableStatement("begin IEM_CLIENT_PUB.findPreRerouteItem(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12); end;",
                                            1);


            cstmt.registerOutParameter(5, 12, 0, 8);
            cstmt.registerOutParameter(6, 2);
            cstmt.registerOutParameter(7, 12, 0, 32767);

            cstmt.registerOutParameter(8, 2);
            cstmt.registerOutParameter(9, 2);
            cstmt.registerOutParameter(10, 2);
            cstmt.registerOutParameter(11, 2);
            cstmt.registerOutParameter(12, 2);

            // set the in parameters...
            // API version is set to 1
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            cstmt.setString(index++, "F"); // init_msg_list
            // Both flags are "F", and no commit follows, so this lookup changes nothing from the
            // Java side.
            cstmt.setString(index++, "F");

            // key: prime
            cstmt.setBigDecimal(index++, new BigDecimal((double) keyPrime));

            // execute the statement...
            cstmt.execute();

            // check the return status parameter...
            String retStatus = cstmt.getString(5);
            if (!retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to find pre-reroute record." +
                              "  PL/SQL API return status: " + retStatus,
                              EMCLogger.FATAL,
                              "InteractionHandler:findPreRerouteItem");

                // "U" is tested inside the failure branch, so a missing record is first logged as
                // fatal and then thrown as NoDataException without calling checkErrors.
                if (retStatus.equalsIgnoreCase("U")) {
                    throw new NoDataException("Pre-reroute record not found.");
                }
                OAExceptionUtils.checkErrors(conn);
            }

            // read out data
            long reRoutedID = cstmt.getBigDecimal(8).longValue();
            long rcClassID = cstmt.getBigDecimal(9).longValue();
            long primeKey = cstmt.getBigDecimal(10).longValue();
            long subKey = cstmt.getBigDecimal(11).longValue();
            int activityType = cstmt.getBigDecimal(12).intValue();

            MessageKey msgKey = new MessageKey(primeKey, subKey);

            MessageMetadata ret = new MessageMetadata(msgKey, -99L, " ", -99L, " ", -99L, -99L, 1,
                                                      " ", "M");
            ret.setAccountID(reRoutedID);
            ret.setClassificationID(rcClassID);
            ret.setActivityType(activityType);
            return ret;
        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }
    
    // Gets the default outcome, result and reason IDs of an action and action item
    // from the wrap-ups table.
    public static int[] getWrapupDefParams(OADBTransaction conn, int actionID, int actionItemID)
        throws SQLException, OAException {

        // Returns {outcome, result, reason} of the default wrap-up for an action and action item.
        // When no row matches, the array still has three entries, all 0. For example, action 30
        // with item 45 and no configured default wrap-up gives {0, 0, 0}.
        OraclePreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            EMCLogger.out(new StringBuffer("DB Access starts...action_id :").append(actionID).
                          append(" action_item_id :").append(actionItemID).toString(), EMCLogger.DEBUG,
                          "InteractionHandler.getWrapupDefParams");
      
            ps = (OraclePreparedStatement) conn.createPreparedStatement(
                    "select wu.outcome_id, wu.result_id, wu.reason_id from " +
                        "jtf_ih_action_action_items aa, jtf_ih_wrap_ups wu " +
                        "where aa.action_id = :1 and aa.action_item_id = :2 and " +
                        "aa.default_wrap_id = wu.wrap_id", 1);
            ps.setInt(1, actionID);
            ps.setInt(2, actionItemID);
      
            rs = ps.executeQuery();
      
            int[] ret = new int[3];
            // Only the first row is read, and JDBC getInt turns a NULL column into 0.
            if (rs.next()) {
                ret[0] = rs.getInt(1);
                ret[1] = rs.getInt(2);
                ret[2] = rs.getInt(3);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getWrapupDefParams");
            return ret;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }
    
    // Gets the reasons valid for the default outcome and result of the action
    // for email; the default reason is flagged.
    public static ParamStruc[] getWrapupReasons(OADBTransaction conn, String lang, int actionID)
        throws SQLException, OAException {
      
        // The default reason is looked up first, then the active reasons in the given language are
        // listed for the same default outcome and result, ordered by reason code, and the one
        // whose ID equals the default is flagged. getWrapupDefParams returns three entries, so the
        // default comes from index 2 and is 0 when no default wrap-up exists.
        int[] defParams = getWrapupDefParams(conn, actionID, EMAIL_ACTIVITY);
        int reason = -1;
        if (defParams.length == 3) {
            // then we got everything
            reason = defParams[2];
        }
        
        OraclePreparedStatement ps = null;
        ResultSet rs = null;
        try {

            EMCLogger.out(new StringBuffer("DB Access starts...action_id :").append(actionID).
                          append(" Language: ").append(lang).toString(), EMCLogger.DEBUG,
                          "InteractionHandler.getWrapupReasons");
      
            // A wrap-up counts as active when now lies between start_date and end_date. A NULL
            // start or end is replaced by sysdate minus or plus one day, so it never excludes the
            // row.
            ps = (OraclePreparedStatement) conn.createPreparedStatement(
                    "select a.reason_id, a.reason_code from " +
                    " jtf_ih_reasons_tl a, jtf_ih_wrap_ups b " +
                    "where nvl(b.end_date, sysdate + 1) > sysdate " +
                    "and nvl(b.start_date, sysdate - 1) < sysdate " +
                    "and a.language = :1 " +
                    "and a.reason_id = b.reason_id " +
                    "and (b.outcome_id, b.result_id) in " +
                        "(select d.outcome_id, d.result_id from " +
                        "jtf_ih_action_action_items c, jtf_ih_wrap_ups d " +
                        "where c.action_id = :2 and " +
                        "c.action_item_id = :3 and " +
                        "c.default_wrap_id = d.wrap_id) order by a.reason_code", 
                        1);
            
            ps.setString(1, lang);
            ps.setInt(2, actionID);
            ps.setInt(3, EMAIL_ACTIVITY);
            
            rs = ps.executeQuery();
            
            // Rows are collected in a Vector because their count is known only once the result set
            // is exhausted.
            Vector v = new Vector();
            while (rs.next()) {
                v.addElement(new ParamStruc(rs.getInt(1), rs.getString(2)));
            }
            ParamStruc[] result = new ParamStruc[v.size()];
            for (int i = 0; i < v.size(); i ++) {
                result[i] = (ParamStruc) v.elementAt(i);
                
                // show an empty description instead of null
                if (result[i].m_description == null) {
                    result[i].m_description = "";
                    
                }
                
                // For example, a default reason of 10 flags the row with ID 10. With a default of
                // 0 and no reason of ID 0, no row is flagged.
                if (result[i].m_ID == reason) {
                    result[i].m_isDefault = true;
                }
            }
                
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getWrapupReasons");
            return result;
            
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }
    
    /**
     * Retrieve the prime keys (rt_media_item_id) of the given message IDs that are not
     * expired and belong to the given resource.
     * @param jdbc an open transaction object
     * @param ids message IDs
     * @param fromID resource ID 
     * @return the prime keys found, in the order returned by the query
     * @exception OAException if the ID array is empty
     */
    public static long[] getRTPrimeKeyArray(OADBTransaction jdbc, 
                                            long[] ids, long fromID) 
                                            throws SQLException, OAException {
        // A null or empty ID array throws OAException before any SQL is built, since an empty IN
        // list is not valid SQL.
        if (ids == null || ids.length == 0) {
            throw new OAException("Invalid argument: empty msgIDs.");
        }
    
        OraclePreparedStatement ps = null;
        ResultSet rs = null;
        try {
            EMCLogger.out("DB Access starts...fromAgentID: " + fromID, EMCLogger.DEBUG, 
                "InteractionHandler.getRTPrimeKeyArray");
               
            // idx numbers the placeholders: 1 for the resource, then one for each ID. For example,
            // three IDs give "resource_id = :1 and expire = 'N' and message_id in (:2,:3,:4)".
            int i, idx = 1;
            // compose the bind variables for the IDs
            StringBuffer sb = new StringBuffer("select rt_media_item_id from ");
            sb.append("iem_rt_media_items where resource_id = :").append(idx++).append(" and ");
            sb.append("expire = 'N' and ");
            sb.append("message_id in (:").append(idx++);
    
            for (i = 1; i < ids.length; i ++) {   // in case there's only one...
                sb.append(",:").append(idx++);
            }
            sb.append(")");
        
            ps = (OraclePreparedStatement) jdbc.createPreparedStatement(sb.toString(), 
                                                            1);
    
            // Binding restarts at 1 and follows the same order in which the placeholders were
            // written.
            idx = 1;
            ps.setLong(idx++, fromID);
            for (i = 0; i < ids.length; i++) {
                ps.setLong(idx++, ids[i]);
            }
    
            rs = ps.executeQuery();     
    
            // if ALL found, the sizes are equal
            long[] foundKey1s = new long[ids.length];
            // The array is sized to the input, so when fewer rows match, the trailing entries stay
            // 0. For example, three IDs with two matches give {k1, k2, 0}.
            i = 0;
            while (rs.next()) {
                foundKey1s[i ++] = rs.getLong(1);
            }
            EMCLogger.out("DB Access ends. Result: " + (i - 1), EMCLogger.DEBUG, 
                "InteractionHandler.getRTPrimeKeyArray");
            return foundKey1s;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }        
        }
    }

    /**
     * Set a field of the RT interactions of the given RT media items.
     * 
     * @param jdbc an opened transaction object
     * @param keys RT media item IDs
     * @param flag value to set
     * @param fieldName name of the column to update
     * @exception OAException, SQLException if anything goes wrong here!
     */
    public static void updateRTInter(OADBTransaction jdbc, 
                                     long[] keys, 
                                     long flag,
                                     String fieldName)
                                     throws SQLException, OAException {
        // The update is built from the keys and column name and runs in the caller's transaction,
        // with no commit here.
        OraclePreparedStatement ps = null;

        if (keys == null || keys.length == 0) {
            throw new OAException("Invalid argument: empty keys.");
        }

        // the column name can't be bound, so only accept a plain identifier
        if (fieldName == null || !fieldName.matches("[A-Za-z_][A-Za-z0-9_$#]*")) {
            // The pattern accepts a letter or underscore followed by letters, digits, _, $ or #.
            // For example, EXPIRE passes, while a name with a space or a quote is rejected.
            throw new OAException("Invalid argument: field name.");
        }
        
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, 
                        "InteractionHandler.updateRTInter");
            // Placeholder 1 carries the new value, then one placeholder per key. For example, two
            // keys give "set EXPIRE = :1 where rt_interaction_id in (select ... where
            // rt_media_item_id in (:2,:3))".
            int i, idx = 1;
            StringBuffer sb = new StringBuffer("update iem_rt_interactions ");
            sb.append("set ").append(fieldName).append(" = :").append(idx++);
            sb.append(" where rt_interaction_id in ");
            sb.append("(select rt_interaction_id from iem_rt_media_items where ");
            sb.append("rt_media_item_id in (:").append(idx++);
    
            for (i = 1; i < keys.length; i ++) {
                sb.append(",:").append(idx++);
            }
            sb.append("))");
    
            ps = (OraclePreparedStatement) jdbc.createPreparedStatement(sb.toString(), 
                                                            1);
        
            idx = 1;
            // The value is bound with setLong, so the chosen column always receives a number.
            ps.setLong(idx++, flag);
    
            for (i = 0; i < keys.length; i++) {
                ps.setLong(idx++, keys[i]);
            }
    
            // Every RT interaction reached through any of the given media items is updated, and an
            // interaction shared by several items is updated once.
            ps.executeUpdate();
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, 
                        "InteractionHandler.updateRTInter");
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
        }
    }
    
    /**
     * Get media ID for the searched mail, -1 if not found.
     *
     * @param jdbc open transaction object
     * @param msgID0 media item reference
     * @param remoteID media data
     * @exception OAException, SQLException if anything goes wrong
     *
     */
    public static long getMediaID4Searched(OADBTransaction jdbc, String msgID0, 
                                            String remoteID) 
                                            throws SQLException, OAException {
        // A null or empty reference throws before any query runs.
        if (msgID0 == null || msgID0.length() == 0) {
            throw new OAException("Invalid argument: empty message id");                                           
        }
    
        OraclePreparedStatement ps = null;
        ResultSet rs = null;
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, 
                                    "InteractionHandler.getMediaID4Searched");
            // Both the reference and the media data have to match. A null remoteID matches no row,
            // since comparing with NULL using = is never true in SQL.
            ps = (OraclePreparedStatement) jdbc.createPreparedStatement(
                    "select media_id from jtf_ih_media_items where " +
                    "MEDIA_ITEM_REF = :1 and MEDIA_DATA = :2", 
                    1);
    
            ps.setString(1, msgID0);
            ps.setString(2, remoteID);
    
            rs = ps.executeQuery();     
    
            long res = -1L;
            // Only the first row is used, and the result stays -1 when none matches.
            if (rs.next()) {
                res = rs.getLong(1);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, 
                                    "InteractionHandler.getMediaID4Searched");
            return res;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }        
        }
    }
    
    /**
     * Update the message ID of an outbound message.
     *
     * @param jdbc connection object (from one of the thread parameters)
     * @param msgID outbound msg ID
     * @param subKey sub-key for the msg
     *
     * @exception <code>SQLException</code> if DB problem found.
     * @exception <code>oracle.apps.fnd.framework.OAException</code> if PLSQL
     *            call encountered a problem.
     */
    public static void updateOutboundMessageID(OADBTransaction jdbc,
                                               long msgID, long subKey)
                                               throws Exception {
        // The statement is declared outside the try so the finally block can close it on every
        // path.
        OracleCallableStatement cstmt = null;
    
        try {
            int index = 1;
            // Eight positional binds: inputs at positions 1 to 5 and outputs at positions 6 to 8.
            cstmt = (OracleCallableStatement) jdbc.
                    createCallableStatement("begin IEM_CLIENT_PUB.updateOutboundMessageID(:1, :2, :3, :4, :5, :6, :7, :8); end;",
                                            1);    
            // out: return status, message count, message data
            cstmt.registerOutParameter(6, 12, 0, 8);
            cstmt.registerOutParameter(7, 2);
            cstmt.registerOutParameter(8, 12, 0, 32767);
      
            cstmt.setBigDecimal(index++, new BigDecimal("1.0"));
            cstmt.setString(index++, "F");
            cstmt.setString(index++, "T");
            cstmt.setBigDecimal(index++, new BigDecimal((double) msgID));
            cstmt.setBigDecimal(index++, new BigDecimal((double) subKey));
    
            cstmt.execute();
    
            jdbc.commit();
    
            String retStatus = cstmt.getString(6);
            // A null status is treated as success here, while the other methods in this class need
            // a non-null status.
            if (retStatus != null && !retStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to write outbox error. PLSQL return status: " + 
                    retStatus, EMCLogger.ERROR, "InteractionHandler.writeOutboxErrors");
                OAExceptionUtils.checkErrors(jdbc);
            }

        } finally {
            if (cstmt != null) {
                try {
                    cstmt.close();
                    cstmt = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }
    	
	/**
     * Update customer fields in the RT processed emails table.
     *
     * @param jdbc parent connection
     * @param msgID RT msg ID
     * @param custID customer ID
     * @param contactID contact/participant ID
     * @param relID relationship ID
     */
    public static void updateLMSCustomer(OADBTransaction jdbc, 
                            long msgID, long custID, long contactID, long relID) 
                            throws SQLException, OAException {
        // Sets the customer, contact and relationship IDs on every processed-email row carrying
        // the message ID. Nothing is committed here.
        OraclePreparedStatement ps = null;
        try {
            EMCLogger.out("Update LMS Customer: messageID: " + msgID +
                        " customerID: " + custID + 
                        " contactID: " + contactID + 
                        " relationshipID: " + relID, 
                        EMCLogger.DEBUG, 
                        "InteractionHandler.updateLMSCustomer");
            ps = (OraclePreparedStatement) jdbc.createPreparedStatement(
                            "update iem_rt_proc_emails set customer_id = :1, " +
                            "contact_id = :2, relationship_id = :3 where message_id = :4", 
                            1);
            // Bind order follows the SQL text: the three new values first, then the message ID in
            // the WHERE clause.
            ps.setLong(1, custID);
            ps.setLong(2, contactID);
            ps.setLong(3, relID);
            ps.setLong(4, msgID);
        
            ps.executeUpdate();
    
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, 
                                            "InteractionHandler.updateLMSCustomer");
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

    /**
     * Get the next value from the sequence IEM_RT_MEDIA_ITEMS_S1.
     *
     * @param jdbc parent connection
     */
    public static long createMsgPrimeKey(OADBTransaction jdbc) 
    throws SQLException, OAException {
        
        OracleCallableStatement ps = null;
        ResultSet rs = null;
        
        try {
            // Reads the next sequence value with a plain select from DUAL. Each call takes a new
            // value, whether or not the caller commits.
            ps = (OracleCallableStatement) jdbc.
                    createCallableStatement("select IEM_RT_MEDIA_ITEMS_S1.nextval from DUAL" 
                                        ,1);                         
                                                    
            // The single row holds the sequence value.
            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getLong(1);                
            }
            else {
                // With no row, the method throws OAException instead of returning a marker value.
                throw new OAException("Can't get value from sequence IEM_RT_MEDIA_ITEMS_S1");
            }
            
        } finally {
            // Both the statement and the result set are closed, each in its own guarded block, so
            // a close error on one does not stop the other.
            if (ps != null) {
                try {
                    ps.close();
                    ps = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
            
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    // bury the error here...
                    EMCLogger.out(e);
                }
            }
        }
    }

}
