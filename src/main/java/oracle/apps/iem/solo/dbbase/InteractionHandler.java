package oracle.apps.iem.solo.dbbase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.account.AccountStore;
import oracle.apps.iem.solo.exception.DraftUnmatchedException;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.exception.MailActionException;
import oracle.apps.iem.solo.exception.NoDataException;
import oracle.apps.iem.solo.mail.MessageKey;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.mail.MsgSearchRes;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.StatMonitorUtil;
import oracle.apps.iem.solo.util.Timer;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

/**
 * Abstract and given only a private constructor, so no instance and no outside subclass can be
 * created; every member is used statically.
 */
public abstract class InteractionHandler {

    public static final String RCS_ID = "$Header: InteractionHandler.java 120.18.12020000.6 2016/09/27 06:47:31 devuser ship $";

    /**
     * Evaluated during class initialization, so registering RCS_ID under this package happens on
     * the first call of any static method; the boolean keeps whatever recordClassVersion returned.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");

    /**
     * Action type for Send.
     */
    public static final String ACT_SEND = "S";

    /**
     * Action type for Delete.
     */
    public static final String ACT_DELETE = "D";

    /**
     * Action type for Transfer.
     */
    public static final String ACT_TRANSFER = "T";

    /**
     * Action type for Transfer (High).
     */
    public static final String ACT_TRANSFER_HIGH = "H";

    /**
     * Action type for Transfer (Escalated).
     */
    public static final String ACT_TRANSFER_ESCALATE = "E";

    /**
     * Action type for Cancel.
     */
    public static final String ACT_CANCEL = "C";

    /**
     * Action type for Reroute.
     */
    public static final String ACT_REROUTE = "X";

    /**
     * Action type for Redirect.
     */
    public static final String ACT_REDIRECT = "R";

    /**
     * Action type for Autoforward.
     */
    public static final String ACT_AUTOFORWARD = "F";

    /**
     * Final-state value that getIHSearchParams stores, together with a null folder, when the media
     * item's latest lifecycle segment has type 47.
     */
    public static final String PURGED = "purged";

    /**
     * Agent role ID in sequence.
     */
    public static final int ROLE_AGENT_ID = 28;

    /**
     * Manager role ID in sequence.
     */
    public static final int ROLE_MGR_ID = 29;

    /**
     * Super User role ID in sequence.
     */
    public static final int ROLE_SUPER_ID = 30;

    /**
     * Default action ID for pure Send in sequence.
     */
    public static final int DEF_PURESEND_ACTION = 22;

    /**
     * Default action ID for Send in sequence.
     */
    public static final int DEF_SEND_ACTION = 30;

    /**
     * Default action ID for delete in sequence.
     */
    public static final int DEF_DELE_ACTION = 31;

    /**
     * Default action ID for transfer in sequence.
     */
    public static final int DEF_TRAN_ACTION = 32;

    /**
     * Default action ID for compose in sequence.
     */
    public static final int DEF_COMP_ACTION = 33;

    /**
     * Default action ID for reroute request- different account in sequence.
     */
    public static final int DEF_RERO_DIFF_ACCT_ACTION = 78;

    /**
     * Default action ID for reroute request- different class in sequence.
     */
    public static final int DEF_RERO_DIFF_CLS_ACTION = 77;

    /**
     * Default action ID for reroute request- feedback in sequence.
     */
    public static final int DEF_RERO_REQ_ACTION = 76;

    /**
     * Default action ID for auto acknowledgement in sequence.
     */
    public static final int DEF_AUTOACK_ACTION = 83;

    /**
     * Default action ID for auto forward in sequence.
     */
    public static final int DEF_FORWARD_ACTION = 84;

    /**
     * Default action ID for reply again in sequence.
     */
    public static final int DEF_REREPLY_ACTION = 85;

    /**
     * Default action ID for resend in sequence.
     */
    public static final int DEF_RESEND_ACTION = 86;

    public static final int DEF_REDIRECT_ACTION = 999;

    /**
     * Default action ID for Resolve in sequence.
     */
    public static final int DEF_RESOLVE_ACTION = 103;

    /**
     * Default action item ID for Resolve outcome in sequence.
     */
    public static final int DEF_RESOLVE_OUTCOME = 106;

    /**
     * Default action item ID for Resolve result in sequence.
     */
    public static final int DEF_RESOLVE_RESULT = 50;

    /**
     * Default action item ID for Resolve reason in sequence.
     */
    public static final int DEF_RESOLVE_REASON = 10;

    /**
     * Action type code for Resolve, in the same one-letter form as the other ACT_ codes; it sits
     * beside the DEF_RESOLVE_ IDs above.
     */
    public static final String ACT_RESOLVE = "V";

    /**
     * Default action type for Send in sequence.
     */
    public static final int DEF_SEND_ACTIVITY = 45;

    /**
     * Default action type for delete in sequence.
     */
    public static final int DEF_DELE_ACTIVITY = 45;

    /**
     * Default action type for transfer in sequence.
     */
    public static final int DEF_TRAN_ACTIVITY = 45;

    /**
     * Default action type for compose in action header in sequence.
     */
    public static final int DEF_COMP_ACTIVITY = 45;

    /**
     * Default action type for reroute in action header in sequence.
     */
    public static final int DEF_RERO_ACTIVITY = 45;

    /**
     * Default outcome for Send in sequence.
     */
    public static final int DEF_SEND_OUTCOME = 39;

    /**
     * Default outcome for the delete in sequence.
     */
    public static final int DEF_DELE_OUTCOME = 14;

    /**
     * Default outcome for the transfer in sequence.
     */
    public static final int DEF_TRAN_OUTCOME = 40;

    /**
     * Default outcome for the compose in sequence.
     */
    public static final int DEF_COMP_OUTCOME = 41;

    /**
     * Default outcome for the reroute in sequence.
     */
    public static final int DEF_RERO_OUTCOME = 56;

    /**
     * Default result for Send in sequence.
     */
    public static final int DEF_SEND_RESULT = 8;

    /**
     * Default result for the delete in sequence.
     */
    public static final int DEF_DELE_RESULT = 13;

    /**
     * Default result for the transfer in sequence.
     */
    public static final int DEF_TRAN_RESULT = 12;

    /**
     * Default result for the compose in sequence.
     */
    public static final int DEF_COMP_RESULT = 8;

    /**
     * Default result for the rerouted in sequence.
     */
    public static final int DEF_RERO_RESULT = 28;

    /**
     * Default reason for Send in sequence.
     */
    public static final int DEF_SEND_REASON = 9;

    /**
     * Default reason for Delete in sequence; it has the same value as DEF_RESOLVE_REASON.
     */
    public static final int DEF_DELE_REASON = 10;

    /**
     * Default reason for Transfer in sequence.
     */
    public static final int DEF_TRAN_REASON = 11;

    /**
     * Default reason for the compose in sequence.
     */
    public static final int DEF_COMP_REASON = -1;

    /**
     * Default reason for the reroute in sequence.
     */
    public static final int DEF_RERO_REASON = -1;

    /**
     * Pattern used to parse sent_date strings of header records, read as GMT: month, day and
     * four-digit year, then a kk hour field, which SimpleDateFormat counts from 1 to 24, minutes
     * and seconds.
     */
    public static final String SQLDATE_FORMAT = "MM/dd/yyyy kk:mm:ss";

    /**
     * Application ID under which StatMonitorUtil.write records the call durations named below.
     */
    public static final int APPL_ID = 680;

    /**
     * Statistic name used for durations of getMetadata and getIHID.
     */
    public static final String STA_GET_RT = "GET_RT_DATA";

    /**
     * Statistic name used for durations of updateMetaRecord.
     */
    public static final String STA_UPD_RT = "UPDATE_RT_DATA";

    /**
     * Statistic name shared by wrapup and queueToOutbox durations.
     */
    public static final String STA_WRAPUP = "IH_AND_WRAPUP";

    /**
     * Private, so the class is reached only through its static methods.
     */
    private InteractionHandler() {
    }

    /**
     * Calls IEM_CLIENT_PUB.getWork for a user, agent and email queue, commits, and turns the
     * out-values into inbound metadata (type 1, status M). A failure raises NoDataException when
     * the database error stack mentions IEM_NO_DATA and FrameworkException otherwise, so on return
     * the result is never null.
     */
    public static MessageMetadata getWork(long userID, long agentID, long emailQueID)
            throws InvalidDataException, SQLException, FrameworkException, NoDataException {
        MessageMetadata metaData = null;
        OracleConnection pooledConn = null;
        OracleCallableStatement pstmt = null;
        // Transaction name given to TransactionScope.begin here and to TransactionScope.end in the
        // finally block; every transactional method in this class uses the same name "tr".
        String tranName = "tr";

        try {
            // The transaction is begun before the connection is fetched, and the finally block
            // ends it before that connection is released.
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // Binds 1 to 6 are inputs and 7 to 24 outputs; every position registered and read
            // below must line up with the procedure's parameter list.
            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                    "begin IEM_CLIENT_PUB.getWork(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20,:21, :22,:23,:24); end;");
            // The four-argument Oracle form takes scale and then maximum length, so the status is
            // capped at 8 characters and the message data at 32767.
            pstmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(8, OracleTypes.NUMBER);
            pstmt.registerOutParameter(9, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(10, OracleTypes.NUMBER);
            pstmt.registerOutParameter(11, OracleTypes.NUMBER);
            pstmt.registerOutParameter(12, OracleTypes.NUMBER);
            pstmt.registerOutParameter(13, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(14, OracleTypes.NUMBER);
            pstmt.registerOutParameter(15, OracleTypes.NUMBER);
            pstmt.registerOutParameter(16, OracleTypes.NUMBER);
            pstmt.registerOutParameter(17, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(18, OracleTypes.VARCHAR, 0, 30);
            pstmt.registerOutParameter(19, OracleTypes.NUMBER);
            pstmt.registerOutParameter(20, OracleTypes.NUMBER);
            pstmt.registerOutParameter(21, OracleTypes.NUMBER);
            pstmt.registerOutParameter(22, OracleTypes.NUMBER);
            pstmt.registerOutParameter(23, OracleTypes.NUMBER);
            pstmt.registerOutParameter(24, OracleTypes.NUMBER);

            // The first three inputs follow the convention that getTransferAgents names in its
            // locals: API version 1.0, "F" for initializing the message list and "T" asking the
            // procedure to commit.
            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            // IDs are converted through double, which holds whole numbers exactly only up to 2^53
            // (9007199254740992); most numeric binds to the procedures in this class use this
            // form.
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) userID));
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) agentID));
            pstmt.setBigDecimal(6, new java.math.BigDecimal((double) emailQueID));

            pstmt.execute();
            // The commit follows execute directly, before the status is read, so whatever the
            // procedure changed is committed on the failure path as well.
            pooledConn.commit();

            String success = pstmt.getString(7);

            // Compared without case; "S" is the only success value and anything else takes the
            // failure path.
            if (!success.equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to get work. PLSQL return status: " + success, EMCLogger.ERROR, "InteractionHandler.getWork");
                BigDecimal dRC = pstmt.getBigDecimal(8);
                // A null message count becomes 0, which ends in a plain FrameworkException
                // carrying only the status.
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Fail to get work. PLSQL return status: " + success);
                }
                // Loads rc messages from the database into ErrorStackUtil so that the nextMessage
                // calls below can read them in turn.
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);
                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                // One message is used bare and several are each wrapped in li tags; the whole text
                // is wrapped in one more li pair further down, so rc = 2 with messages A and B
                // gives an li list of A and B inside an outer li pair, while rc = 1 gives A in a
                // single li pair.
                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                    }
                    msg = buff.toString();
                }

                // The IEM_NO_DATA marker is searched in the joined text, so it is found whichever
                // of the messages carries it.
                if (msg != null && msg.indexOf("IEM_NO_DATA") != -1) {
                    EMCLogger.out("No data found: " + msg, EMCLogger.ERROR, "InteractionHandler.getWork");
                    throw new NoDataException("No Data found");
                }
                msg = startTag + msg + endTag;
                EMCLogger.out(msg, EMCLogger.ERROR, "InteractionHandler.getWork");
                throw new FrameworkException(msg);
            }

            // Outputs 10, 11, 14, 15 and 19 are read without a null check and must come back
            // non-null on success; the optional ones further down get sentinel values instead.
            long lPrimeKey = pstmt.getBigDecimal(10).longValue();

            long lAcctID = pstmt.getBigDecimal(11).longValue();

            String sAddrFrom = pstmt.getString(13);

            long lCustomerID = pstmt.getBigDecimal(14).longValue();

            long lContactID = pstmt.getBigDecimal(15).longValue();

            BigDecimal dUID = pstmt.getBigDecimal(16);
            // A missing UID becomes -1, whereas the optional IDs read below become -99.
            long lUID = (dUID == null) ? -1 : dUID.longValue();

            String sRoutingRes = pstmt.getString(17);

            String sClassName = pstmt.getString(18);

            long lMessageID = pstmt.getBigDecimal(19).longValue();

            BigDecimal dServiceRequestID = pstmt.getBigDecimal(20);

            long lServiceRequestID = (dServiceRequestID == null) ? -99 : dServiceRequestID.longValue();

            BigDecimal dRT_contact_ID = pstmt.getBigDecimal(21);

            long lContact_ID = (dRT_contact_ID == null) ? -99 : dRT_contact_ID.longValue();

            BigDecimal dClassificationID = pstmt.getBigDecimal(22);

            long lClassificationID = (dClassificationID == null) ? -99 : dClassificationID.longValue();

            // Relationship comes from output 24 and lead from output 23, read out of position
            // order; the registrations above fix which is which.
            BigDecimal dRelationshipID = pstmt.getBigDecimal(24);

            long lRelationshipID = (dRelationshipID == null) ? -99 : dRelationshipID.longValue();

            BigDecimal dLeadID = pstmt.getBigDecimal(23);

            long lLeadID = (dLeadID == null) ? -99 : dLeadID.longValue();

            // Sub-key 0 is used for the fetched item, and the key's getKey() form is what the
            // metadata constructor receives.
            MessageKey msgKey = new MessageKey(lPrimeKey, 0);

            metaData = new MessageMetadata(msgKey.getKey(), lContactID, sRoutingRes, lCustomerID, sAddrFrom, lAcctID, lUID, 1);

            metaData.setClassification(sClassName);

            // The status is set to M here rather than read from the procedure.
            metaData.setStatus("M");

            metaData.setMessageID(lMessageID);

            metaData.setServiceRequestID(lServiceRequestID);

            metaData.setContactID(lContact_ID);

            metaData.setRelationshipID(lRelationshipID);

            metaData.setClassificationID(lClassificationID);

            metaData.setLeadID(lLeadID);
        } finally {
            // Close errors are logged, not rethrown, so the transaction is still ended and the
            // connection still released.
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }

        return metaData;
    }

    /**
     * Returns one AcctMailCount per account-and-classification record that
     * IemMailitemPub.getmailitemcount reports for the agent, adding each account's display name
     * from AccountStore; an empty array means the call returned no records.
     */
    public static AcctMailCount[] getMailItemCount(long lAgentID, long IH_ItemID)
            throws FrameworkException, SQLException {
        AcctMailCount[] acctMC = null;

        OracleConnection pooledConn = null;

        try {
            EMCLogger.out("DBAccess starts...Get mail item count for all accounts. ", EMCLogger.DEBUG, "InteractionHandler.getMailItemCount");

            // No transaction is begun here, and the wrapper call passes "F" for commit.
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // One-element arrays act as out-slots for the wrapper: e[0] receives the record array,
            // and the three fresh arrays passed after it are slots this method never reads.
            IemMailitemPub.EmailCountRec[][] e = new IemMailitemPub.EmailCountRec[1][];
            IemMailitemPub.EmailCountRec[] emc = null;
            IemMailitemPub.getmailitemcount(pooledConn, new BigDecimal("1.0"), "F", "F", new BigDecimal((double) lAgentID), (ARRAY) null, e,
                    new String[1], new BigDecimal[1], new String[1]);
            emc = e[0];

            // A null record array, not an error status, signals that nothing was found; the method
            // then returns an empty array rather than null.
            if (emc == null) {
                EMCLogger.out("DBAccess ends. No accounts found (return NULL) for agent " + lAgentID, EMCLogger.FATAL, "InteractionHandler.getMailItemCount");

                return new AcctMailCount[0];
            }
            EMCLogger.out("DBAccess ends. Number of accounts and classi for agent " + lAgentID + " is " + emc.length,
                    EMCLogger.INFORMATION, "InteractionHandler.getMailItemCount");

            // One output element per record, in the order the wrapper returned them.
            acctMC = new AcctMailCount[emc.length];
            // Remembers the previous account: a display name is fetched only when the account ID
            // differs from the row before, so account IDs 5, 5, 7 cost two AccountStore lookups;
            // this saves lookups only when rows of one account arrive next to each other.
            int iPrevAcctID = -1;
            String prevAcctName = null;

            for (int i = 0; i < emc.length; i++) {
                if (emc[i].email_account_id.intValue() != iPrevAcctID) {
                    // getAcctConnection must return a non-null connection for every account ID
                    // that appears in the result.
                    prevAcctName = AccountStore.getInstance().getAcctConnection(emc[i].email_account_id.intValue()).getDisplayName();
                    iPrevAcctID = emc[i].email_account_id.intValue();
                }

                // The second constructor argument is fixed at -1, and every BigDecimal count is
                // narrowed to int with intValue.
                acctMC[i] = new AcctMailCount(emc[i].email_account_id.intValue(), -1, prevAcctName, emc[i].rt_classification_id.intValue(),
                        emc[i].rt_classification_name, emc[i].email_que_count.intValue(), emc[i].email_max_qwait.intValue(),
                        emc[i].email_acq_count.intValue(), emc[i].email_max_await.intValue(), emc[i].email_status.intValue());
            }
        } finally {
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return acctMC;
    }

    /**
     * Fetches a range of headers of acquired items for an agent and account through
     * IemMailitemPub.getemailheaders and wraps each in MailHeaderInfo, each carrying the same
     * overall total; the caller's sdf is handed to every header, while sent dates are parsed with
     * a separate GMT parser.
     */
    public static MailHeaderInfo[] getMailHeaderInfo(long lAgentID, long lAcctID, String sAddr, int firstIndex, int lastIndex, String unrdMsgOption, boolean isOutbox, SimpleDateFormat sdf)
            throws FrameworkException, SQLException, InvalidDataException {

        MailHeaderInfo[] mhi = null;

        OracleConnection pooledConn = null;

        try {
            EMCLogger.out("DBAccess starts...Get mail header info for account: " + lAcctID + " agent ID: " + lAgentID,
                    EMCLogger.DEBUG, "InteractionHandler.getMailHeaderInfo");

            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // firstIndex and lastIndex are passed straight through as the row bounds; this method
            // applies no range logic of its own.
            BigDecimal min_rows = new BigDecimal((double) firstIndex);

            BigDecimal allrows = new BigDecimal((double) lastIndex);

            // The flag is inverted on the way in: isOutbox true sends 0 and false sends 1.
            int iTemp = (isOutbox) ? 0 : 1;

            BigDecimal dOutbox = new BigDecimal((double) iTemp);

            BigDecimal[] totalMails = new BigDecimal[1];

            IemMailitemPub.AcqEmailInfoRec[][] r = new IemMailitemPub.AcqEmailInfoRec[1][];
            IemMailitemPub.AcqEmailInfoRec[] aei = null;

            String status[] = new String[1];

            IemMailitemPub.getemailheaders(pooledConn, new BigDecimal("1.0"),
                    "F", "F", new BigDecimal((double) lAgentID),
                    new BigDecimal((double) lAcctID), min_rows, allrows,
                    unrdMsgOption, dOutbox, totalMails, r, status, new BigDecimal[1], new String[1]);

            // The status is logged but not tested; the null check on the record array below
            // decides whether anything was found.
            EMCLogger.out("DBAccess ends. Return status: " + status[0], EMCLogger.INFORMATION, "InteractionHandler.getMailHeaderInfo");
            aei = r[0];

            if (aei == null) {
                EMCLogger.out("No acquired items found (return NULL) for account: " + lAcctID + " agent ID: " + lAgentID,
                        EMCLogger.FATAL, "InteractionHandler.getMailHeaderInfo");

                return new MailHeaderInfo[0];
            }
            EMCLogger.out("Number of acquired items is " + aei.length, EMCLogger.DEBUG, "InteractionHandler.getMailHeaderInfo");

            // Overall count read once and given to every header; totalMails[0] must be non-null
            // whenever records come back.
            int TotalMails = totalMails[0].intValue();
            mhi = new MailHeaderInfo[aei.length];
            // A new parser per call rather than a shared one, since SimpleDateFormat keeps mutable
            // state; the GMT zone makes every sent_date string read as a GMT time.
            SimpleDateFormat sdfSQL = new SimpleDateFormat(SQLDATE_FORMAT);
            sdfSQL.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dTemp = null;
            // One ParsePosition is shared and reset to 0 before each parse, otherwise the next
            // parse would start where the last stopped; parse(String, ParsePosition) returns null
            // instead of throwing when the text does not match SQLDATE_FORMAT, so a header can
            // receive a null date.
            ParsePosition pos = new ParsePosition(0);

            for (int i = 0; i < aei.length; i++) {
                pos.setIndex(0);
                dTemp = sdfSQL.parse(aei[i].sent_date, pos);

                // A null from_agent_id becomes -1.
                long lAgent = (aei[i].from_agent_id != null) ? aei[i].from_agent_id.longValue() : -1;

                // Only the first character of mail_item_status is kept, so that field must be
                // non-empty; the classification ID goes in as its string form.
                mhi[i] = new MailHeaderInfo(dTemp, aei[i].subject, aei[i].sender_name, aei[i].rt_classification_id.toString(),
                        aei[i].rt_classification_name, aei[i].rt_media_item_id.longValue(), aei[i].rt_interaction_id.longValue(),
                        aei[i].message_id.longValue(), TotalMails, sdf, aei[i].mail_item_status.substring(0, 1), lAgent,
                        aei[i].message_flag);
            }

        } finally {
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return mhi;
    }

    /**
     * Same call shape as getMailHeaderInfo but for queued items through getunreademailheaders,
     * producing headers that carry party, contact, group and source details instead of media item,
     * interaction ID and status.
     */
    public static MailHeaderInfo[] getUnreadMailHeaderInfo(long lAgentID, long lAcctID, String sAddr,
            int firstIndex, int lastIndex, String unrdMsgOption, boolean isOutbox, SimpleDateFormat sdf)
            throws FrameworkException, SQLException, InvalidDataException {

        MailHeaderInfo[] mhi = null;

        OracleConnection pooledConn = null;

        try {
            EMCLogger.out("DBAccess starts...Get unread mail header info for account: " + lAcctID,
                    EMCLogger.DEBUG, "InteractionHandler.getUnreadMailHeaderInfo");

            pooledConn = (OracleConnection) TransactionScope.getConnection();

            BigDecimal min_rows = new BigDecimal((double) firstIndex);

            BigDecimal allrows = new BigDecimal((double) lastIndex);

            // Same inversion as getMailHeaderInfo: isOutbox true sends 0 and false sends 1.
            int iTemp = (isOutbox) ? 0 : 1;

            BigDecimal dOutbox = new BigDecimal((double) iTemp);

            BigDecimal[] totalMails = new BigDecimal[1];

            IemMailitemPub.QueueEmailInfoRec[][] q = new IemMailitemPub.QueueEmailInfoRec[1][];

            IemMailitemPub.QueueEmailInfoRec[] qei = null;

            String status[] = new String[1];

            IemMailitemPub.getunreademailheaders(pooledConn, new BigDecimal("1.0"),
                    "F", "F", new BigDecimal((double) lAgentID), new BigDecimal((double) lAcctID),
                    min_rows, allrows, unrdMsgOption, dOutbox, totalMails, q, status, new BigDecimal[1], new String[1]);

            EMCLogger.out("DBAccess ends. Return status: " + status[0], EMCLogger.INFORMATION, "InteractionHandler.getUnreadMailHeaderInfo");
            qei = q[0];

            // A null record array means no queued items and yields an empty array.
            if (qei == null) {
                EMCLogger.out("No queue items found (return NULL) for account: " + lAcctID, EMCLogger.FATAL, "InteractionHandler.getUnreadMailHeaderInfo");

                return new MailHeaderInfo[0];
            }
            EMCLogger.out("Number of queue items is " + qei.length, EMCLogger.DEBUG, "InteractionHandler.getUnreadMailHeaderInfo");

            int TotalMails = totalMails[0].intValue();
            mhi = new MailHeaderInfo[qei.length];
            SimpleDateFormat sdfSQL = new SimpleDateFormat(SQLDATE_FORMAT);
            sdfSQL.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dTemp = null;
            ParsePosition pos = new ParsePosition(0);

            // Each row reuses the GMT parser and resets the shared ParsePosition, exactly as
            // getMailHeaderInfo does, so a non-matching date gives null.
            for (int i = 0; i < qei.length; i++) {
                pos.setIndex(0);
                dTemp = sdfSQL.parse(qei[i].sent_date, pos);

                long lAgent = (qei[i].from_agent_id != null) ? qei[i].from_agent_id.longValue() : -1;

                // Party and contact IDs default to -1 when the record leaves them null.
                long lParty_ID = -1;

                long lContact_ID = -1;

                if (qei[i].party_id != null) {
                    lParty_ID = qei[i].party_id.longValue();
                }

                if (qei[i].contact_id != null) {
                    lContact_ID = qei[i].contact_id.longValue();
                }

                // This constructor takes the message ID and overall total but no media item ID,
                // interaction ID or status letter.
                mhi[i] = new MailHeaderInfo(dTemp, qei[i].subject, qei[i].sender_name, qei[i].rt_classification_id.toString(),
                        qei[i].rt_classification_name, qei[i].message_id.longValue(), TotalMails, sdf, lAgent,
                        qei[i].party_name, lParty_ID, lContact_ID, qei[i].group_name, qei[i].source, qei[i].source_number);
            }

        } finally {
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);

                pooledConn = null;
            }
        }

        return mhi;

    }

    /**
     * Loads the real-time metadata of one message version through IEM_CLIENT_PUB.getMediaDetails,
     * keyed by prime key, sub-key and direction (type 1 inbound, 2 outbound). Status M or an
     * IEM_NO_DATA message becomes DraftUnmatchedException, other failures FrameworkException, and
     * on success the duration is recorded under STA_GET_RT. No transaction is begun and the
     * procedure is told not to commit.
     */
    public static MessageMetadata getMetadata(long lPrimeKey, long lSubKey, int type)
            throws DraftUnmatchedException, InvalidDataException, FrameworkException, SQLException {

        MessageMetadata metaData = null;

        OracleConnection pooledConn = null;

        OracleCallableStatement pstmt = null;

        try {
            EMCLogger.out("DBAccess starts...Get meta for key: " + lPrimeKey + "." + lSubKey + ", " + type, EMCLogger.DEBUG,
                    "InteractionHandler.getMetadata");
            // The timer starts before the connection is taken, so the logged and recorded duration
            // covers connection setup, the call and the result mapping.
            Timer t = new Timer();
            t.start("");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                    "begin IEM_CLIENT_PUB.getMediaDetails(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28,:29,:30,:31,:32,:33); end;");

            pstmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(8, OracleTypes.NUMBER);
            pstmt.registerOutParameter(9, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(10, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(11, OracleTypes.NUMBER);
            pstmt.registerOutParameter(12, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(13, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(14, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(15, OracleTypes.NUMBER);
            pstmt.registerOutParameter(16, OracleTypes.NUMBER);
            pstmt.registerOutParameter(17, OracleTypes.NUMBER);
            pstmt.registerOutParameter(18, OracleTypes.NUMBER);
            pstmt.registerOutParameter(19, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(20, OracleTypes.NUMBER);
            pstmt.registerOutParameter(21, OracleTypes.NUMBER);
            pstmt.registerOutParameter(22, OracleTypes.NUMBER);
            pstmt.registerOutParameter(23, OracleTypes.NUMBER);
            pstmt.registerOutParameter(24, OracleTypes.NUMBER);
            pstmt.registerOutParameter(25, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(26, OracleTypes.NUMBER);
            pstmt.registerOutParameter(27, OracleTypes.NUMBER);
            pstmt.registerOutParameter(28, OracleTypes.VARCHAR, 0, 30);
            pstmt.registerOutParameter(29, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(30, OracleTypes.NUMBER);
            pstmt.registerOutParameter(31, OracleTypes.NUMBER);
            pstmt.registerOutParameter(32, OracleTypes.NUMBER);
            pstmt.registerOutParameter(33, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "F");
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) lPrimeKey));
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) lSubKey));
            String sTypeTemp = null;

            // Only 1 and 2 are valid; any other type throws before execute, and the finally block
            // still closes the statement and releases the connection.
            if (type == 1) {
                sTypeTemp = "I";
            }
            else if (type == 2) {
                sTypeTemp = "O";
            }
            else {
                throw new InvalidDataException("Invalid email type: " + type);
            }
            pstmt.setString(6, sTypeTemp);

            pstmt.execute();
            String success = pstmt.getString(7);

            if (!success.equalsIgnoreCase("S")) {
                // Status M is turned into DraftUnmatchedException with IEM_DRAFT_UNMATCH before
                // the message count or error stack is looked at.
                if (success.equalsIgnoreCase("M")) {
                    EMCLogger.out("DraftUnmatchedException: key - " + lPrimeKey + " version - " + lSubKey, EMCLogger.FATAL, "InteractionHandler.getMetadata");
                    throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                }
                EMCLogger.out("Failed to get Metadata. Parameters: " + lPrimeKey + "." + lSubKey + ", " + type
                        + " PLSQL return status: " + success, EMCLogger.ERROR, "InteractionHandler.getMetadata");

                BigDecimal dRC = pstmt.getBigDecimal(8);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Fail to get Metadata. Parameters: " + lPrimeKey + "." + lSubKey + ", " + type + " PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);
                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                    }
                    msg = buff.toString();
                }

                // Unlike getWork, a missing record is reported as DraftUnmatchedException with
                // IEM_MSG_NOT_EXIST rather than as NoDataException.
                if (msg != null && msg.indexOf("IEM_NO_DATA") != -1) {
                    EMCLogger.out("No data found: " + msg, EMCLogger.ERROR, "InteractionHandler.getMetadata");
                    throw new DraftUnmatchedException("IEM_MSG_NOT_EXIST");
                }
                msg = startTag + msg + endTag;
                EMCLogger.out(msg, EMCLogger.ERROR, "InteractionHandler.getMetadata");
                throw new FrameworkException(msg);
            }

            // Direction comes from output 13; a mismatch with the requested type is only logged,
            // and the stored direction is what ends up in the metadata.
            String sInOut = pstmt.getString(13);

            if (type == 1 && sInOut.equalsIgnoreCase("O")) {
                EMCLogger.out("Got outbound meta for inbound request." + "  key: " + lPrimeKey + "." + lSubKey,
                        EMCLogger.INFORMATION, "InteractionHandler.getMetadata");
            }

            if (type == 2 && sInOut.equalsIgnoreCase("I")) {
                EMCLogger.out("Got inbound meta for outbound request." + "  key: " + lPrimeKey + "." + lSubKey,
                        EMCLogger.INFORMATION, "InteractionHandler.getMetadata");
            }

            String sAddr = pstmt.getString(10);

            long lAcctID = pstmt.getBigDecimal(11).longValue();

            boolean isSharedMailBox = false;

            String sAcctType = pstmt.getString(12);

            // Account type M marks the account as shared; that flag only matters for the status
            // rewrite further down.
            if (sAcctType != null && sAcctType.equalsIgnoreCase("M")) {
                EMCLogger.out("Account type is Master.", EMCLogger.DEBUG, "InteractionHandler.getMetadata");
                isSharedMailBox = true;
            }

            String sStatus = pstmt.getString(14);

            // The key in the result is built from outputs 15 and 16 as the procedure returns them,
            // not from the lPrimeKey and lSubKey arguments; both outputs are read without a null
            // check.
            long lSubKey_ret = pstmt.getBigDecimal(15).longValue();

            long lPrimeKey_ret = pstmt.getBigDecimal(16).longValue();

            BigDecimal dInteractionID = pstmt.getBigDecimal(17);
            // Interaction, message and customer IDs default to -1 when null; the remaining
            // optional IDs default to -99.
            long lInteractionID = (dInteractionID == null) ? -1 : dInteractionID.longValue();

            String sFolder = pstmt.getString(19);

            BigDecimal dMessageID = pstmt.getBigDecimal(20);

            long lMessageID = (dMessageID == null) ? -1 : dMessageID.longValue();

            BigDecimal dCustomerID = pstmt.getBigDecimal(21);

            long lCustomerID = (dCustomerID == null) ? -1 : dCustomerID.longValue();

            BigDecimal dIHInteractionID = pstmt.getBigDecimal(22);

            long lIHInteractionID = (dIHInteractionID == null) ? -99 : dIHInteractionID.longValue();

            BigDecimal dServiceRequestID = pstmt.getBigDecimal(23);

            long lServiceRequestID = (dServiceRequestID == null) ? -99 : dServiceRequestID.longValue();

            BigDecimal dRT_mc_param_ID = pstmt.getBigDecimal(24);

            long lRT_mc_param_ID = (dRT_mc_param_ID == null) ? -99 : dRT_mc_param_ID.longValue();

            String sServiceRequestAction = pstmt.getString(25);

            BigDecimal dRT_contact_ID = pstmt.getBigDecimal(26);

            long lContactID = (dRT_contact_ID == null) ? -99 : dRT_contact_ID.longValue();

            BigDecimal dParentIHID = pstmt.getBigDecimal(27);

            long lParentIHID = (dParentIHID == null) ? -99 : dParentIHID.longValue();

            String subjectID = pstmt.getString(28);

            String sEditMode = pstmt.getString(29);

            BigDecimal dLeadID = pstmt.getBigDecimal(30);

            long lLeadID = (dLeadID == null) ? -99 : dLeadID.longValue();

            BigDecimal dAgentID = pstmt.getBigDecimal(31);

            long lAgentID = (dAgentID == null) ? -99 : dAgentID.longValue();

            BigDecimal dRelationshipID = pstmt.getBigDecimal(32);

            long lRelationshipID = (dRelationshipID == null) ? -99 : dRelationshipID.longValue();

            BigDecimal dMediaID = pstmt.getBigDecimal(33);

            long lMediaID = (dMediaID == null) ? -99 : dMediaID.longValue();

            EMCLogger.out("DBAccess ends. Duration==> " + t.getDuration() + " ms", EMCLogger.DEBUG, "InteractionHandler.getMetadata");
            MessageKey msgKey = new MessageKey(lPrimeKey_ret, lSubKey_ret);

            // Anything other than I, compared without case, is treated as outbound (2).
            int iInOut = (sInOut.equalsIgnoreCase("I")) ? 1 : 2;

            // inbound items of a master account in status "U" are reported as "M"
            if (iInOut == 1 && isSharedMailBox == true && "U".equals(sStatus)) {
                sStatus = "M";
            }

            // The fourth constructor argument is fixed at -1 here, where getSearchedMetadata
            // passes the caller's UID.
            metaData = new MessageMetadata(msgKey, lInteractionID, sAddr, -1, sFolder, lAcctID, lCustomerID, iInOut, sStatus, sAcctType);
            metaData.setIHInteractionID(lIHInteractionID);
            metaData.setContactID(lContactID);
            metaData.setRelationshipID(lRelationshipID);
            metaData.setMCParamID(lRT_mc_param_ID);
            metaData.setServiceRequestID(lServiceRequestID);
            metaData.setMessageID(lMessageID);

            // Service-request action and tag ID are set only when present, so otherwise whatever
            // the constructor put there is kept.
            if (sServiceRequestAction != null)
                metaData.setServiceRequestAction(sServiceRequestAction);

            if (subjectID != null)
                metaData.setTagID(subjectID);

            metaData.setParentIHID(lParentIHID);

            metaData.setEditMode(sEditMode);

            metaData.setLeadID(lLeadID);

            metaData.setAgentID(lAgentID);

            // The media ID is assigned straight to the public field m_ih_media_id.
            metaData.m_ih_media_id = lMediaID;

            // Recorded only on success, since every failure path throws before reaching this
            // point.
            StatMonitorUtil.write(APPL_ID, STA_GET_RT, t.getDuration());

        } finally {
            // No transaction was begun, so cleanup only closes the statement and releases the
            // connection.
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return metaData;
    }

    /**
     * Creates a metadata record from md through IEM_CLIENT_PUB.createMediaDetails and commits it,
     * then writes the new key from outputs 26 and 27 and the ID from output 28 back into md and
     * returns that same object.
     */
    public static MessageMetadata createMetaRecord(long lUserID, MessageMetadata md)
            throws SQLException, InvalidDataException, FrameworkException {
        OracleConnection pooledConn = null;
        OracleCallableStatement pstmt = null;
        String tranName = "tr";

        try {
            EMCLogger.out("DBAccess starts...Create meta for key: " + md.getMessageKey().getKey(), EMCLogger.DEBUG,
                    "InteractionHandler.createMetaRecord");
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // 28 binds: 1 to 22 are inputs taken from lUserID and md's getters, 23 to 28 outputs.
            pstmt = (OracleCallableStatement) pooledConn
                    .prepareCall(
                            "begin IEM_CLIENT_PUB.createMediaDetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28); end;");

            pstmt.registerOutParameter(23, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(24, OracleTypes.NUMBER);
            pstmt.registerOutParameter(25, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(26, OracleTypes.NUMBER);
            pstmt.registerOutParameter(27, OracleTypes.NUMBER);
            pstmt.registerOutParameter(28, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) lUserID));
            pstmt.setString(5, md.getSmtpID());
            pstmt.setString(6, md.getFolderName());
            pstmt.setBigDecimal(7, new java.math.BigDecimal((double) md.getUID()));
            pstmt.setBigDecimal(8, new java.math.BigDecimal((double) md.getAccountID()));
            pstmt.setString(9, md.getAccountType());
            pstmt.setString(10, md.getStatus());
            pstmt.setBigDecimal(11, new java.math.BigDecimal((double) md.getCustomerID()));

            MessageKey iMessageKey = md.getMessageKey();

            // Without a message key the prime key is sent as -1.
            long lPrimeKey = -1;

            if (iMessageKey != null) {
                lPrimeKey = iMessageKey.getPrimeKey();
            }

            pstmt.setBigDecimal(12, new java.math.BigDecimal((double) lPrimeKey));
            pstmt.setString(13, md.getSubject());
            pstmt.setBigDecimal(14, new java.math.BigDecimal((double) md.getIHInteractionID()));
            pstmt.setBigDecimal(15, new java.math.BigDecimal((double) md.getServiceRequestID()));
            pstmt.setBigDecimal(16, new java.math.BigDecimal((double) md.getMCParamID()));

            pstmt.setString(17, md.getServiceRequestAction());
            pstmt.setBigDecimal(18, new java.math.BigDecimal((double) md.getContactID()));

            pstmt.setBigDecimal(19, new java.math.BigDecimal((double) md.getLeadID()));

            pstmt.setBigDecimal(20, new java.math.BigDecimal((double) md.getParentIHID()));

            pstmt.setBigDecimal(21, new java.math.BigDecimal((double) md.getActionID()));

            pstmt.setBigDecimal(22, new java.math.BigDecimal((double) md.getRelationshipID()));

            pstmt.execute();
            // Committed right after execute and before the status check, as in getWork.
            pooledConn.commit();

            String success = pstmt.getString(23);

            // Here every message is wrapped in li tags exactly once and there is no IEM_NO_DATA
            // check, so rc = 2 with A and B gives two li items with no outer pair; a null or zero
            // count gives a status-only FrameworkException.
            if (!success.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to create media detail. Key: " + iMessageKey.getKey() + " PLSQL return status: "
                        + success, EMCLogger.ERROR, "InteractionHandler.createMetaRecord");
                BigDecimal dRC = pstmt.getBigDecimal(24);

                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to create media detail. Key: " + iMessageKey.getKey() + " PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }

            // Outputs 26 to 28 are read without null checks, so the procedure must fill all three
            // on success.
            long lPrimeKey_ret = pstmt.getBigDecimal(26).longValue();

            long lSubKey_ret = pstmt.getBigDecimal(27).longValue();

            long lMsgID = pstmt.getBigDecimal(28).longValue();

            EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "InteractionHandler.createMetaRecord");

            MessageKey msgkey = new MessageKey(lPrimeKey_ret, lSubKey_ret);

            // md is changed in place: output 28 goes to setInteractionID and the new key replaces
            // the old one, and the returned reference is md itself.
            md.setInteractionID(lMsgID);

            md.setMessageKey(msgkey);

        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }

        return md;
    }

    /**
     * Writes md's fields over the stored metadata of one message version through
     * IEM_CLIENT_PUB.updateMediaDetails, commits, and returns a key made of the original prime key
     * and the sub-key the procedure reports. Status M, or an error text containing "no data",
     * becomes DraftUnmatchedException; the duration is recorded under STA_UPD_RT.
     */
    public static MessageKey updateMetaRecord(MessageMetadata md)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        OracleConnection pooledConn = null;

        OracleCallableStatement pstmt = null;

        String tranName = "tr";

        MessageKey iMessageKey = md.getMessageKey();

        // The key is checked before the try block, so a null key fails without taking a connection
        // or beginning a transaction.
        if (iMessageKey == null) {
            throw new InvalidDataException("Invalid key: null.");
        }
        long lPrimeKey = iMessageKey.getPrimeKey();

        long lSubKey = iMessageKey.getSubKey();

        try {
            EMCLogger.out("DBAccess starts...Update meta for key: " + md.getMessageKey().getKey(), EMCLogger.DEBUG,
                    "InteractionHandler.updateMetaRecord");
            Timer t = new Timer();
            t.start("");

            TransactionScope.begin(tranName);

            pooledConn = (OracleConnection) TransactionScope.getConnection();

            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                "begin IEM_CLIENT_PUB.updateMediaDetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26); end;");

            pstmt.registerOutParameter(23, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(24, OracleTypes.NUMBER);
            pstmt.registerOutParameter(25, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(26, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setString(4, md.getSmtpID());
            pstmt.setString(5, md.getFolderName());
            pstmt.setBigDecimal(6, new java.math.BigDecimal((double) md.getUID()));
            pstmt.setBigDecimal(7, new java.math.BigDecimal((double) md.getAccountID()));
            pstmt.setString(8, md.getAccountType());
            pstmt.setString(9, md.getStatus());

            // Customer ID is remapped before binding: -1 is sent as -99, -100 as -1, and any other
            // value unchanged; for example md.getCustomerID() of -100 reaches the procedure as -1.
            long lCustID = md.getCustomerID();

            if (lCustID == -1) {
                lCustID = -99;
            } else if (lCustID == -100) {
                lCustID = -1;
            }
            pstmt.setBigDecimal(10, new java.math.BigDecimal((double) lCustID));
            pstmt.setBigDecimal(11, new java.math.BigDecimal((double) lPrimeKey));
            pstmt.setBigDecimal(12, new java.math.BigDecimal((double) lSubKey));
            pstmt.setBigDecimal(13, new java.math.BigDecimal((double) md.getIHInteractionID()));

            pstmt.setBigDecimal(14, new java.math.BigDecimal((double) md.getServiceRequestID()));
            pstmt.setBigDecimal(15, new java.math.BigDecimal((double) md.getMCParamID()));
            pstmt.setString(16, md.getServiceRequestAction());
            pstmt.setBigDecimal(17, new java.math.BigDecimal((double) md.getContactID()));
            pstmt.setBigDecimal(18, new java.math.BigDecimal((double) md.getParentIHID()));
            pstmt.setString(19, md.getTagID());
            pstmt.setString(20, md.getEditMode());
            pstmt.setBigDecimal(21, new java.math.BigDecimal((double) md.getLeadID()));
            pstmt.setBigDecimal(22, new java.math.BigDecimal((double) md.getRelationshipID()));

            pstmt.execute();
            // Committed right after execute and before the status check.
            pooledConn.commit();

            String success = pstmt.getString(23);

            if (!success.equalsIgnoreCase("S")) {
                if (success.equalsIgnoreCase("M")) {
                    throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                }
                EMCLogger.out("Failed to update media detail.  PL/SQL API return status: " + success, EMCLogger.FATAL,
                        "InteractionHandler.updateMetaRecord");

                BigDecimal dRC = pstmt.getBigDecimal(24);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to update media detail. Key: " + iMessageKey.getKey() + " PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);
                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                    }
                    msg = buff.toString();
                }

                // Matches lower-case "no data" inside the joined messages, a different marker from
                // the IEM_NO_DATA text that getWork and getMetadata look for.
                if (msg != null && msg.indexOf("no data") != -1) {
                    EMCLogger.out("No data found: " + msg, EMCLogger.ERROR, "InteractionHandler.updateMetadata");
                    throw new DraftUnmatchedException("IEM_MSG_NOT_EXIST");
                }
                msg = startTag + msg + endTag;

                EMCLogger.out(msg, EMCLogger.ERROR, "InteractionHandler.updateMetadata");
                throw new FrameworkException(msg);
            }

            // A null sub-key from output 26 becomes 0.
            BigDecimal dSubKey = pstmt.getBigDecimal(26);
            long lSubKey_ret;

            if (dSubKey == null) {
                lSubKey_ret = 0;
            } else {
                lSubKey_ret = dSubKey.longValue();
            }

            EMCLogger.out("DBAccess ends. Duration==> " + t.getDuration() + " ms", EMCLogger.DEBUG, "InteractionHandler.udpateMetaRecord");

            MessageKey key = new MessageKey(lPrimeKey, lSubKey_ret);

            StatMonitorUtil.write(APPL_ID, STA_UPD_RT, t.getDuration());

            // Returning from inside try still runs the finally block, so the statement is closed
            // and the transaction ended before the caller receives the key.
            return key;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Convenience form that passes -1 as the user ID to the full wrapup.
     */
    public static void wrapup(MessageMetadata md, String action, int actionID, int activity, int outcomeID, int resultID, int reasonID)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        wrapup((long) -1, md, action, actionID, activity, outcomeID, resultID, reasonID);
    }

    /**
     * Records the wrap-up of one message version through IEM_CLIENT_PUB.wrapUp with the action
     * code, action ID, activity, outcome, result and reason, plus routing details held in md's
     * public fields, commits, and records the duration under STA_WRAPUP. Status M becomes
     * DraftUnmatchedException and other failures FrameworkException.
     */
    public static void wrapup(long lUserID, MessageMetadata md, String action, int actionID, int activity, int outcomeID, int resultID, int reasonID)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        OracleConnection pooledConn = null;

        OracleCallableStatement pstmt = null;

        String tranName = "tr";

        MessageKey iMessageKey = md.getMessageKey();

        // A null key is rejected before any transaction or connection is involved.
        if (iMessageKey == null) {
            throw new InvalidDataException("Invalid key: null.");
        }
        long lPrimeKey = iMessageKey.getPrimeKey();

        long lSubKey = iMessageKey.getSubKey();

        try {
            EMCLogger.out("DBAccess starts...Wrapup for key: " + md.getMessageKey().getKey() + ", activity: " + activity,
                    EMCLogger.DEBUG, "InteractionHandler.wrapup");
            Timer t = new Timer();
            t.start("");

            TransactionScope.begin(tranName);

            pooledConn = (OracleConnection) TransactionScope.getConnection();

            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                    "begin IEM_CLIENT_PUB.wrapUp(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22); end;");
            pstmt.registerOutParameter(20, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(21, OracleTypes.NUMBER);
            pstmt.registerOutParameter(22, OracleTypes.VARCHAR, 0, 32767);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setString(4, action);
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) actionID));

            pstmt.setBigDecimal(6, new java.math.BigDecimal((double) lPrimeKey));
            pstmt.setBigDecimal(7, new java.math.BigDecimal((double) lSubKey));
            pstmt.setBigDecimal(8, new java.math.BigDecimal((double) md.getCustomerID()));

            // Bind order here is activity, outcome, result, reason (inputs 9 to 12); getIHID and
            // queueToOutbox bind result before outcome, so each method's own argument order must
            // be followed.
            pstmt.setBigDecimal(9, new java.math.BigDecimal((double) activity));
            pstmt.setBigDecimal(10, new java.math.BigDecimal((double) outcomeID));
            pstmt.setBigDecimal(11, new java.math.BigDecimal((double) resultID));
            pstmt.setBigDecimal(12, new java.math.BigDecimal((double) reasonID));

            pstmt.setBigDecimal(13, new java.math.BigDecimal((double) lUserID));
            pstmt.setString(14, md.getSubject());
            // Destination address, transfer flag, target account and reroute type are read from
            // md's public fields rather than getters, and whatever they hold is sent.
            pstmt.setString(15, md.m_to_address);
            pstmt.setString(16, md.m_tran_msgFlag);

            pstmt.setBigDecimal(17, new java.math.BigDecimal((double) md.m_toAcctID));
            pstmt.setBigDecimal(18, new java.math.BigDecimal((double) md.getClassificationID()));
            pstmt.setBigDecimal(19, new java.math.BigDecimal((double) md.m_rerouteType));

            pstmt.execute();
            pooledConn.commit();

            String success = pstmt.getString(20);

            // After the M check, failures are handled as in createMetaRecord: a null or zero count
            // gives a status-only message, otherwise each message is wrapped once in li tags.
            if (!success.equalsIgnoreCase("S")) {
                if (success.equalsIgnoreCase("M")) {
                    throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                }
                EMCLogger.out(
                        "Failed to wrapup with key: " + md.getMessageKey().getKey() + " PL/SQL API return status: " + success,
                        EMCLogger.FATAL, "InteractionHandler.wrapup");

                BigDecimal dRC = pstmt.getBigDecimal(21);

                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to wrapup with key: " + md.getMessageKey().getKey()
                            + " No err msg.  PL/SQL API return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }

            EMCLogger.out("DBAccess ends.  Duration==> " + t.getDuration() + " ms", EMCLogger.DEBUG, "InteractionHandler.wrapup");

            StatMonitorUtil.write(APPL_ID, STA_WRAPUP, t.getDuration());

        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Builds metadata from the status and message strings, with -99 in the numeric constructor
     * positions, single spaces in two string positions and type 2, and hands it to
     * updateMetaRecord, which throws InvalidDataException if that object reports a null message
     * key.
     */
    public static MessageKey updateStatus(String status, String iMsg, String sType)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        return updateMetaRecord(new MessageMetadata(status, -99, " ", -99, " ", -99, -99, 2, iMsg, sType));
    }

    /**
     * Same as the overload above except that sMsgID fills the fifth constructor position instead
     * of a single space.
     */
    public static MessageKey updateStatus(String status, String msgID, String sType, String sMsgID)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        return updateMetaRecord(new MessageMetadata(status, -99, " ", -99, sMsgID, -99, -99, 2, msgID, sType));
    }

    /**
     * Variant with an explicit key and type; mk goes straight into the constructor, so a null mk
     * leads to InvalidDataException from updateMetaRecord.
     */
    public static MessageKey updateStatus(MessageKey mk, String status, int type, String sType)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        return updateMetaRecord(new MessageMetadata(mk, -99, " ", -99, " ", -99, -99, type, status, sType));
    }

    /**
     * Lists agent details for an account through IemEmailaccountPub.listagentaccountdetails,
     * filtered by sAgentName, sorted by sortCol and bounded by the row range, and wraps them as
     * TransferAgent. An IEM_NO_DATA error or a null record array yields an empty array; other
     * failures throw FrameworkException.
     */
    public static TransferAgent[] getTransferAgents(long lAgentID, long lAcctID,
            int lMgrID, String sAgentName, int firstIndex, int lastIndex, String sortCol, boolean isAscending)
            throws FrameworkException, SQLException {
        TransferAgent[] tma = null;
        OracleConnection pooledConn = null;

        try {
            EMCLogger.out("DBAccess starts...Get transfer agents for account: "
                    + lAcctID + " role: " + " search string: " + sAgentName,
                    EMCLogger.DEBUG, "InteractionHandler.getTransferAgents");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // Fill the input parameters
            BigDecimal dApiVer = new BigDecimal("1.0"); // API version

            String sInitMsgList = "F"; // initialization

            String sCommit = "F"; // committing
            BigDecimal dAcctID = new BigDecimal((double) lAcctID);

            // The lMgrID argument is sent as the admin role value.
            BigDecimal dAdminRole = new BigDecimal((double) lMgrID);

            BigDecimal dPrincipalID = new BigDecimal((double) lAgentID);
            BigDecimal min_row = new BigDecimal((double) firstIndex);

            BigDecimal max_row = new BigDecimal((double) lastIndex);
            // Sort direction is sent as 1 for ascending and 2 for descending.
            int nTemp = (isAscending) ? 1 : 2;

            BigDecimal dAscending = new BigDecimal((double) nTemp);

            BigDecimal[] totCount = new BigDecimal[1];
            IemEmailaccountPub.AgntacntdetailsRec[][] agc = new IemEmailaccountPub.AgntacntdetailsRec[1][];
            String status[] = new String[1];
            BigDecimal[] msgCount = new BigDecimal[1];

            IemEmailaccountPub.listagentaccountdetails(pooledConn, dApiVer, sInitMsgList, sCommit,
                    dAcctID, dAdminRole, dPrincipalID, sAgentName, min_row,
                    max_row, sortCol, dAscending, status, msgCount, totCount,
                    new String[1], agc);

            EMCLogger.out("DBAccess ends. Return status: " + status[0],
                    EMCLogger.INFORMATION, "InteractionHandler.getTransferAgents");

            // This wrapper reports status and message count through arrays; msgCount[0] is read
            // without a null check whenever the status is not S.
            if (!status[0].equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to get transfer agents. PLSQL return status: "
                        + status[0], EMCLogger.ERROR,
                        "InteractionHandler.getTransferAgents");

                int rc = msgCount[0].intValue();
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";
                String startTag = "<li>";
                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag)
                                .append(ErrorStackUtil.nextMessage())
                                .append(endTag);
                    }
                    msg = buff.toString();
                }

                // Here a no-data error is not a failure: it yields an empty array, the same as a
                // null record list.
                if (msg != null && msg.indexOf("IEM_NO_DATA") != -1) {
                    EMCLogger.out("No data found: " + msg, EMCLogger.ERROR,
                            "InteractionHandler.getTransferAgents");

                    EMCLogger.out("No agents found for account: " + lAcctID
                            + " role: " + " search string: " + sAgentName,
                            EMCLogger.ERROR, "InteractionHandler.getTransferAgents");

                    return new TransferAgent[0];
                }
                msg = startTag + msg + endTag;
                throw new FrameworkException(msg);
            }

            IemEmailaccountPub.AgntacntdetailsRec[] taa = agc[0];

            if (taa == null) {
                EMCLogger.out("No agents found for account: " + lAcctID
                        + " role: " + " search string: " + sAgentName,
                        EMCLogger.FATAL, "InteractionHandler.getTransferAgents");
                return new TransferAgent[0];
            }
            EMCLogger.out("Number of agents is " + taa.length, EMCLogger.DEBUG,
                    "InteractionHandler.getTransferAgents");
            // Overall count of matches, given to every TransferAgent; totCount[0] must be non-null
            // when records come back.
            int TotalMails = totCount[0].intValue();
            tma = new TransferAgent[taa.length];

            for (int i = 0; i < taa.length; i++) {
                tma[i] = new TransferAgent(taa[i].resource_id.longValue(),
                        taa[i].resource_name, taa[i].user_name, taa[i].role,
                        TotalMails, taa[i].last_login_time);
            }

        } finally {
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return tma;
    }

    /**
     * Looks up real-time metadata for the message identified by agent, folder and UID through
     * IEM_CLIENT_PUB.getSearchDetails and builds MessageMetadata carrying the caller's UID and
     * folder. Statuses Q or P throw FrameworkException with IEM_AT_OUTBOX, M throws
     * DraftUnmatchedException and N throws NoDataException, all before the error stack is read.
     */
    public static MessageMetadata getSearchedMetadata(long lUserID, long agentID, String sFolder, long lUID, int type)
            throws DraftUnmatchedException, InvalidDataException, FrameworkException, SQLException, NoDataException, MailActionException {

        MessageMetadata metaData = null;
        OracleConnection pooledConn = null;
        OracleCallableStatement pstmt = null;
        OraclePreparedStatement pstmt1 = null;
        ResultSet rs = null;
        try {
            EMCLogger.out("DBAccess starts...Get meta for agent account: " + agentID
                    + ", folder: " + sFolder + ", uid: " + lUID + ", mailtype:" + type, EMCLogger.DEBUG,
                    "InteractionHandler.getSearchedMetadata");

            pooledConn = (OracleConnection) TransactionScope.getConnection();
            pstmt = (OracleCallableStatement) pooledConn
                    .prepareCall("begin IEM_CLIENT_PUB.getSearchDetails(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28,:29,:30,:31,:32,:33); end;");

            pstmt.registerOutParameter(8, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(9, OracleTypes.NUMBER);
            pstmt.registerOutParameter(10, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(11, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(12, OracleTypes.NUMBER);
            pstmt.registerOutParameter(13, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(14, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(15, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(16, OracleTypes.NUMBER);
            pstmt.registerOutParameter(17, OracleTypes.NUMBER);
            pstmt.registerOutParameter(18, OracleTypes.NUMBER);
            pstmt.registerOutParameter(19, OracleTypes.NUMBER);
            pstmt.registerOutParameter(20, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(21, OracleTypes.NUMBER);
            pstmt.registerOutParameter(22, OracleTypes.NUMBER);
            pstmt.registerOutParameter(23, OracleTypes.VARCHAR, 0, 30);
            pstmt.registerOutParameter(24, OracleTypes.NUMBER);
            pstmt.registerOutParameter(25, OracleTypes.NUMBER);
            pstmt.registerOutParameter(26, OracleTypes.NUMBER);
            pstmt.registerOutParameter(27, OracleTypes.NUMBER);
            pstmt.registerOutParameter(28, OracleTypes.NUMBER);
            pstmt.registerOutParameter(29, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(30, OracleTypes.NUMBER);
            pstmt.registerOutParameter(31, OracleTypes.NUMBER);
            pstmt.registerOutParameter(32, OracleTypes.VARCHAR, 0, 30);
            pstmt.registerOutParameter(33, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "F");
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) agentID));
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) lUID));
            pstmt.setString(6, sFolder);

            // Type validation comes after the first six binds but before execute; any type other
            // than 1 or 2 throws InvalidDataException.
            String sTypeTemp = null;
            if (type == 1) {
                sTypeTemp = "I";
            } else if (type == 2) {
                sTypeTemp = "O";
            } else {
                throw new InvalidDataException("Invalid email type: " + type);
            }
            pstmt.setString(7, sTypeTemp);

            pstmt.execute();

            String success = pstmt.getString(8);

            if (!success.equalsIgnoreCase("S")) {
                // These statuses are tested first and map straight to exceptions without
                // consulting the message count.
                if (success.equalsIgnoreCase("Q") || success.equalsIgnoreCase("P")) {
                    throw new FrameworkException("IEM_AT_OUTBOX");
                }
                if (success.equalsIgnoreCase("M")) {
                    throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                }
                if (success.equalsIgnoreCase("N")) {
                    throw new NoDataException("Can't find the RT record.");
                }
                EMCLogger.out("Failed to get Metadata. Parameters: agent account -" + agentID
                        + ", folder: " + sFolder + ", uid: " + lUID + ", mailtype:" + type
                        + " PLSQL return status: " + success, EMCLogger.ERROR,
                        "InteractionHandler.getSearchedMetadata");

                BigDecimal dRC = pstmt.getBigDecimal(9);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to get Metadata. Parameters: agent account -" + agentID + ", folder: "
                            + sFolder + ", uid: " + lUID + ", mailtype:" + type + " PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }

            String sAddr = pstmt.getString(11);

            // Output 25 is read without a null check, unlike the optional IDs further down.
            long lMessageID = pstmt.getBigDecimal(25).longValue();

            String sInOut = pstmt.getString(14);

            if (type == 1 && sInOut.equalsIgnoreCase("O")) {
                EMCLogger.out("Got outbound meta for inbound request." + "  Parameters: agent account -" + agentID + ", folder: "
                        + sFolder + ", uid: " + lUID + ", mailtype:" + type, EMCLogger.INFORMATION,
                        "InteractionHandler.getSearchedMetadata");
            }

            if (type == 2 && sInOut.equalsIgnoreCase("I")) {
                EMCLogger.out("Got inbound meta for outbound request." + "  Parameters: agent account -" + agentID + ", folder: "
                        + sFolder + ", uid: " + lUID + ", mailtype:" + type, EMCLogger.INFORMATION,
                        "InteractionHandler.getSearchedMetadata");
            }

            long lAcctID = pstmt.getBigDecimal(12).longValue();

            boolean isSharedMailBox = false;

            String sAcctType = pstmt.getString(13);

            if (sAcctType != null && sAcctType.equalsIgnoreCase("M")) {
                EMCLogger.out("Account type is Master.", EMCLogger.DEBUG,
                        "InteractionHandler.getMetadata");
                isSharedMailBox = true;
            }
            String sStatus = pstmt.getString(15);

            long lSubKey_ret = pstmt.getBigDecimal(16).longValue();

            long lPrimeKey_ret = pstmt.getBigDecimal(17).longValue();

            // Interaction ID (output 18) is read without a null check, where getMetadata defaults
            // the same kind of value to -1.
            long lInteractionID = pstmt.getBigDecimal(18).longValue();

            BigDecimal dCustomerID = pstmt.getBigDecimal(22);
            long lCustomerID = (dCustomerID == null) ? -1 : dCustomerID.longValue();

            MessageKey msgKey = new MessageKey(lPrimeKey_ret, lSubKey_ret);
            int iInOut = (sInOut.equalsIgnoreCase("I")) ? 1 : 2;

            // Every inbound item of a shared account (type M) is reported with status M whatever
            // its stored status; getMetadata applies this rewrite only to status U.
            if (iInOut == 1 && isSharedMailBox == true) {
                sStatus = "M";
            }

            String sClassification = pstmt.getString(23);

            BigDecimal dClassificationID = pstmt.getBigDecimal(24);
            // A missing classification ID becomes -1 like the customer ID; the IDs read below
            // become -99.
            long lClassificationID = (dClassificationID == null) ? -1 : dClassificationID.longValue();

            BigDecimal dIHID = pstmt.getBigDecimal(26);
            long lIHID = (dIHID == null) ? -99 : dIHID.longValue();

            BigDecimal dStartSR = pstmt.getBigDecimal(27);
            long lStartSR = (dStartSR == null) ? -99 : dStartSR.longValue();

            BigDecimal dMCID = pstmt.getBigDecimal(28);
            long lMCID = (dMCID == null) ? -99 : dMCID.longValue();

            String sSRAction = pstmt.getString(29);

            BigDecimal dContactID = pstmt.getBigDecimal(30);
            long lContactID = (dContactID == null) ? -99 : dContactID.longValue();

            BigDecimal dParentIHID = pstmt.getBigDecimal(31);
            long lParentIHID = (dParentIHID == null) ? -99 : dParentIHID.longValue();

            String sSubjectID = pstmt.getString(32);

            BigDecimal dLeadID = pstmt.getBigDecimal(33);
            long lLeadID = (dLeadID == null) ? -99 : dLeadID.longValue();

            EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "InteractionHandler.getSearchedMetadata");

            // This constructor form takes no account type, unlike the one used in getMetadata.
            metaData = new MessageMetadata(msgKey, lInteractionID, sAddr, lUID, sFolder, lAcctID, lCustomerID, iInOut, sStatus);
            metaData.setClassificationID(lClassificationID);
            metaData.setClassification(sClassification);
            metaData.setMessageID(lMessageID);
            metaData.setIHInteractionID(lIHID);
            metaData.setContactID(lContactID);
            metaData.setMCParamID(lMCID);
            metaData.setServiceRequestID(lStartSR);

            if (sSRAction != null)
                metaData.setServiceRequestAction(sSRAction);

            if (sSubjectID != null)
                metaData.setTagID(sSubjectID);

            metaData.setParentIHID(lParentIHID);
            metaData.setLeadID(lLeadID);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt1 != null) {
                try {
                    pstmt1.close();
                    pstmt1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return metaData;
    }

    /**
     * Not implemented; always returns null.
     */
    public static MessageMetadata createUnprocMeta(MessageMetadata theOrg, MsgSearchRes res)
            throws DraftUnmatchedException, InvalidDataException, FrameworkException, SQLException {
        return null;
    }

    /**
     * Retrieve agent user name and agent source name, given agent ID
     * 
     * @param id
     *            agent principal ID
     * @returns agent information
     * @throws SQLException
     *             , FrameworkException
     */
    public static String[] getAgentName(long id) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;

        OraclePreparedStatement pstmt = null;

        ResultSet rs = null;
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.getAgentName");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            String query = "SELECT USER_NAME, SOURCE_NAME FROM JTF_RS_RESOURCE_EXTNS WHERE RESOURCE_ID= :1";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setLong(1, id);
            rs = pstmt.executeQuery();

            // Both entries stay null when the resource ID has no row; only the first row is read.
            String[] name = { null, null };

            if (rs.next()) {
                name[0] = rs.getString(1);
                name[1] = rs.getString(2);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getAgentName");

            return name;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Expires pure-outbound message RT items.
     * 
     * @param msgkey
     *            : primary key of the RT record (RT_MEDIA_ITEM_ID)
     * @exception InvalidDataException
     * @exception SQLException
     * @exception FrameworkException
     */
    public static void expirePureOutbound(long msgkey)
            throws InvalidDataException, SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        OraclePreparedStatement pstmt1 = null;
        OraclePreparedStatement pstmt2 = null;
        ResultSet rs = null;
        String tranName = "tr";

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.expirePureOutbound");
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // The media item's interaction ID is read first because the second update needs it.
            String query = "SELECT RT_INTERACTION_ID FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = :1";
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setLong(1, msgkey);

            rs = pstmt.executeQuery();

            long ptrID = -1;

            // A missing media item throws before either update runs, so nothing is marked.
            if (rs.next()) {
                ptrID = rs.getLong(1);
            } else {
                EMCLogger.out("ERROR: no data found for message key - " + msgkey, EMCLogger.FATAL, "InteractionHandler.expirePureOutbound");
                throw new InvalidDataException("No data found for message key - " + msgkey);
            }
            // Both rows are marked EXPIRE='Y' on the same connection and become permanent together
            // at the single commit below.
            query = "UPDATE IEM_RT_MEDIA_ITEMS SET EXPIRE='Y' WHERE RT_MEDIA_ITEM_ID = :1";
            pstmt1 = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt1.setLong(1, msgkey);
            pstmt1.executeUpdate();

            query = "UPDATE IEM_RT_INTERACTIONS SET EXPIRE='Y' WHERE RT_INTERACTION_ID = :1";
            pstmt2 = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt2.setLong(1, ptrID);
            pstmt2.executeUpdate();

            pooledConn.commit();
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.expirePureOutbound");
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt1 != null) {
                try {
                    pstmt1.close();
                    pstmt1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt2 != null) {
                try {
                    pstmt2.close();
                    pstmt2 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Looks up Interaction History data for an IH activity.
     * 
     * @param resourceID
     *            - not used
     * @param mediaItemID
     *            - ID of the IH activity
     * @returns an array of source ID, folder name, media item reference and final state; entries
     *          stay null if no data is found
     * @throws SQLException
     *             , FrameworkException
     */
    public static String[] getIHSearchParams(long resourceID, long mediaItemID) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        OraclePreparedStatement pstmt1 = null;
        OraclePreparedStatement pstmt2 = null;
        OraclePreparedStatement pstmt3 = null;
        OraclePreparedStatement pstmt4 = null;
        ResultSet rs = null;
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;
        ResultSet rs4 = null;
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.getIHSearchParams");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // The mediaItemID argument is matched against activity_id; the media item joined to
            // that activity supplies the source ID, media reference and media ID.
            String sql = "select b.source_id, a.action_id, b.media_item_ref, a.media_id "
                    + "from jtf_ih_activities a, jtf_ih_media_items b " + "where a.media_id = b.media_id and a.activity_id = :1";
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
            pstmt.setLong(1, mediaItemID);
            rs = pstmt.executeQuery();
            String[] params = { null, null, null, null, null };
            long newMediaId = -1;

            if (rs.next()) {
                // getLong returns 0 for SQL NULL, so a missing source ID shows up as "0".
                params[0] = rs.getLong(1) + "";
                params[2] = rs.getString(3);
                int newIHActionId = rs.getInt(2);
                newMediaId = rs.getLong(4);

                // For a transfer activity (DEF_TRAN_ACTION), another activity on the same media
                // item whose action ID is in the listed set replaces source ID, action ID and
                // reference; only the first row returned is used, and if none matches the
                // transfer's own values stay.
                if (newIHActionId == DEF_TRAN_ACTION) {
                    // it's transfer
                    sql = "select b.source_id, a.action_id, b.media_item_ref from jtf_ih_activities a, jtf_ih_media_items b "
                            + "where a.media_id = b.media_id and a.action_id in (22, 30, 31, 33, 65, 72,74,75) and a.media_id=:1";
                    pstmt1 = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
                    pstmt1.setLong(1, newMediaId);
                    rs1 = pstmt1.executeQuery();
                    if (rs1.next()) {
                        params[0] = rs1.getLong(1) + "";
                        newIHActionId = rs1.getInt(2);
                        params[2] = rs1.getString(3);
                    }
                }

                // get the ih action and set folder name
                switch (newIHActionId) {
                // Maps the action ID to a final state: DEF_PURESEND_ACTION, DEF_COMP_ACTION,
                // DEF_AUTOACK_ACTION, DEF_FORWARD_ACTION, DEF_REREPLY_ACTION and DEF_RESEND_ACTION
                // give Sent; DEF_SEND_ACTION, DEF_RESOLVE_ACTION and 65, 73, 74, 75 give Resolved;
                // DEF_DELE_ACTION and 72 give Deleted; any other ID leaves the state null.
                case DEF_PURESEND_ACTION:
                case DEF_COMP_ACTION:
                    // compose
                case DEF_AUTOACK_ACTION:
                    // auto acknowledgement
                case DEF_FORWARD_ACTION:
                    // auto forward
                case DEF_REREPLY_ACTION:
                    // reply again
                case DEF_RESEND_ACTION:
                    // re-send
                    params[3] = "Sent";
                    break;
                case DEF_SEND_ACTION:
                case 65:
                case 73:
                case 74:
                case 75:
                case DEF_RESOLVE_ACTION:
                    // resolve
                    params[3] = "Resolved";
                    break;
                case DEF_DELE_ACTION:
                case 72:
                    params[3] = "Deleted";
                    break;
                default:
                    break;
                }

                // The lifecycle lookup runs only for a positive media ID; otherwise the folder
                // entry stays null.
                if (newMediaId > 0) {
                    // get the last lifecycle segment of the media item
                    sql = "select milcs_type_id, milcs_id from jtf_ih_media_item_lc_segs where media_id = :1 and creation_date = (select max(creation_date) from jtf_ih_media_item_lc_segs where media_id = :2)";
                    // Picks the segment with the latest creation date; the same media ID is bound
                    // twice, once for the row and once for the max subquery, and if several
                    // segments share that date the first row returned is used.
                    pstmt4 = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
                    pstmt4.setLong(1, newMediaId);
                    pstmt4.setLong(2, newMediaId);
                    rs4 = pstmt4.executeQuery();
                    long newMilcsId = -1;
                    long lastId = -1;
                    // With no segment the type stays -1, which falls to the last branch and copies
                    // the state into the folder entry.
                    if (rs4.next()) {
                        newMilcsId = rs4.getLong(1);
                        lastId = rs4.getLong(2);
                    }
                    EMCLogger.out("Last milcs type id: " + newMilcsId + " for media id: " + newMediaId, EMCLogger.INFORMATION, "InteractionHandler.getIHSearchParams");

                    // Type 46 takes the folder name from iem_archived_folders through the
                    // segment's type_id, or null if none matches; type 47 clears the folder and
                    // sets the state to PURGED; any other type uses the state as the folder, so a
                    // Deleted item gets folder Deleted and an unmapped action gets a null folder.
                    if (newMilcsId == 46) {
                        sql = "select arch_folder_name from iem_archived_folders a, jtf_ih_media_item_lc_segs b where b.milcs_id= :1 and a.arch_folder_id=b.type_id";
                        pstmt2 = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
                        pstmt2.setLong(1, lastId);
                        rs2 = pstmt2.executeQuery();
                        if (rs2.next()) {
                            String archFolderName;
                            archFolderName = rs2.getString(1);
                            params[1] = archFolderName;
                        } else
                            params[1] = null;
                    } else if (newMilcsId == 47) {
                        params[1] = null;
                        params[3] = PURGED;
                    } else
                        params[1] = params[3];
                }
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getIHSearchParams");
            return params;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (rs1 != null) {
                try {
                    rs1.close();
                    rs1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt1 != null) {
                try {
                    pstmt1.close();
                    pstmt1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (rs2 != null) {
                try {
                    rs2.close();
                    rs2 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt2 != null) {
                try {
                    pstmt2.close();
                    pstmt2 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (rs4 != null) {
                try {
                    rs4.close();
                    rs4 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt4 != null) {
                try {
                    pstmt4.close();
                    pstmt4 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (rs3 != null) {
                try {
                    rs3.close();
                    rs3 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt3 != null) {
                try {
                    pstmt3.close();
                    pstmt3 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Asks IEM_CLIENT_PUB.getIHID for the interaction history ID of md's message, given the
     * action, activity and wrap-up codes, and returns a new MessageMetadata with md's core fields
     * plus the IH ID, service request ID and lead ID. md receives no setter calls, and values it
     * holds only through setters, such as contact or tag ID, are not carried into the result.
     */
    public static MessageMetadata getIHID(MessageMetadata md, String action, int activity,
            int resultID, int outcomeID, int reasonID, int reasonCode)
            throws DraftUnmatchedException, InvalidDataException, FrameworkException, SQLException {
        MessageKey iMessageKey = md.getMessageKey();

        // A null key is rejected before any transaction begins.
        if (iMessageKey == null) {
            throw new InvalidDataException("Invalid key: null.");
        }
        long lPrimeKey = iMessageKey.getPrimeKey();

        long lSubKey = iMessageKey.getSubKey();

        OracleConnection pooledConn = null;

        OracleCallableStatement pstmt = null;

        String tranName = "tr";

        try {
            EMCLogger.out("DBAccess starts...Get IH ID for key: " + md.getMessageKey() + ", " + md.getType(),
                    EMCLogger.DEBUG, "InteractionHandler.getIHID");
            Timer t = new Timer();
            t.start("");
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // 19 binds: 1 to 13 are inputs, 14 to 19 outputs.
            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                    "begin IEM_CLIENT_PUB.getIHID(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19); end;");

            pstmt.registerOutParameter(14, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(15, OracleTypes.NUMBER);
            pstmt.registerOutParameter(16, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(17, OracleTypes.NUMBER);
            pstmt.registerOutParameter(18, OracleTypes.NUMBER);
            pstmt.registerOutParameter(19, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));

            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setString(4, action);
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) activity));

            pstmt.setBigDecimal(6, new java.math.BigDecimal((double) lPrimeKey));
            pstmt.setBigDecimal(7, new java.math.BigDecimal((double) lSubKey));
            pstmt.setBigDecimal(8, new java.math.BigDecimal((double) md.getCustomerID()));

            // Result is bound before outcome here (inputs 9 and 10), the reverse of wrapup.
            pstmt.setBigDecimal(9, new java.math.BigDecimal((double) resultID));
            pstmt.setBigDecimal(10, new java.math.BigDecimal((double) outcomeID));
            pstmt.setBigDecimal(11, new java.math.BigDecimal((double) reasonID));
            pstmt.setBigDecimal(12, new java.math.BigDecimal((double) reasonCode));
            // Input 13 is always -1.
            pstmt.setBigDecimal(13, new java.math.BigDecimal(-1.0));

            // Input 3 asks the procedure to commit; this method itself makes no commit call on the
            // connection.
            pstmt.execute();

            String success = pstmt.getString(14);

            if (!success.equalsIgnoreCase("S")) {
                EMCLogger.out(
                        "Failed to get IH ID. msg mey: " + md.getMessageKey() + " PLSQL return status: " + success,
                        EMCLogger.ERROR, "InteractionHandler.getIHID");
                BigDecimal dRC = pstmt.getBigDecimal(15);

                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to get IH ID. msg mey: " + md.getMessageKey() + " PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);
                String msg = "";
                String startTag = "<li>";
                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }

            // Output 17 must be non-null on success; service request and lead default to -99 when
            // null.
            long iIHID = pstmt.getBigDecimal(17).longValue();

            BigDecimal dStartSR = pstmt.getBigDecimal(18);
            long lStartSR = (dStartSR == null) ? -99 : dStartSR.longValue();

            BigDecimal dLeadID = pstmt.getBigDecimal(19);
            long lLeadID = (dLeadID == null) ? -99 : dLeadID.longValue();

            MessageMetadata mRet = new MessageMetadata(md.getMessageKey(),
                    md.getInteractionID(), md.getSmtpID(), md.getUID(), md.getFolderName(), md.getAccountID(),
                    md.getCustomerID(), md.getType(), md.getStatus(), md.getAccountType());
            mRet.setIHInteractionID(iIHID);
            mRet.setServiceRequestID(lStartSR);
            mRet.setLeadID(lLeadID);

            EMCLogger.out("DBAccess ends. Duration==> " + t.getDuration() + " ms", EMCLogger.DEBUG, "InteractionHandler.getIHID");
            // Recorded under the same STA_GET_RT name as getMetadata.
            StatMonitorUtil.write(APPL_ID, STA_GET_RT, t.getDuration());

            return mRet;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Produces the encrypted tag ID for md's interaction through IemTagprocessPub.getencryptid,
     * sending service request, customer, contact, lead, relationship and thread IDs as key/value
     * records plus, for some inbound items, an auto-reply or auto-forward flag. The result may be
     * null when none is generated; a non-S status throws FrameworkException.
     */
    public static String getTagID(long lAgentID, long lAcctID, MessageMetadata md)
            throws FrameworkException, SQLException, InvalidDataException {
        OracleConnection pooledConn = null;
        String tranName = "tr";
        try {
            EMCLogger.out("DBAccess starts...Get tag id for key: " + md.getMessageKey(),
                    EMCLogger.DEBUG, "InteractionHandler.getTagID");

            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            BigDecimal dApiVer = new BigDecimal("1.0"); // API version

            String sInitMsgList = "F"; // initialization

            String sCommit = "T"; // committing

            BigDecimal dAgentID = new BigDecimal((double) lAgentID);

            BigDecimal dAcctID = new BigDecimal((double) lAcctID);

            long lIHID = md.getIHInteractionID();
            // A non-positive IH interaction ID throws InvalidDataException; the transaction has
            // already begun, and the finally block ends it.
            if (lIHID <= 0) {
                throw new InvalidDataException("Invalid Interaction ID: " + lIHID);
            }
            BigDecimal dIHID = new BigDecimal((double) lIHID); // IH Inter ID

            int dCount = 6;
            int nIdx = 0;

            // Six fixed entries, plus a seventh when md has a positive MC param ID and is not
            // outbound.
            if (md.getMCParamID() > 0 && !md.isOutbound()) {
                dCount++;
            }

            IemTagprocessPub.KeyvalsRec[] kv = new IemTagprocessPub.KeyvalsRec[dCount];

            kv[nIdx] = new IemTagprocessPub.KeyvalsRec();
            kv[nIdx].key = "IEMNBZTSRVSRID";
            // Each numeric entry carries its ID as text when positive and null otherwise, so a
            // customer ID of -99 is sent as a null value with datatype N.
            kv[nIdx].value = (md.getServiceRequestID() > 0) ? md.getServiceRequestID() + "" : null;
            kv[nIdx].datatype = "N";
            nIdx++;
            kv[nIdx] = new IemTagprocessPub.KeyvalsRec();
            kv[nIdx].key = "IEMNCUSTOMERID";
            kv[nIdx].value = (md.getCustomerID() > 0) ? md.getCustomerID() + "" : null;
            kv[nIdx].datatype = "N";
            nIdx++;
            kv[nIdx] = new IemTagprocessPub.KeyvalsRec();
            kv[nIdx].key = "IEMNCONTACTID";
            kv[nIdx].value = (md.getContactID() > 0) ? md.getContactID() + "" : null;
            kv[nIdx].datatype = "N";
            nIdx++;
            kv[nIdx] = new IemTagprocessPub.KeyvalsRec();
            kv[nIdx].key = "IEMNBZSALELEADID";
            kv[nIdx].value = (md.getLeadID() > 0) ? md.getLeadID() + "" : null;
            kv[nIdx].datatype = "N";
            nIdx++;
            kv[nIdx] = new IemTagprocessPub.KeyvalsRec();
            kv[nIdx].key = "IEMNRELATIONSHIPID";
            kv[nIdx].value = (md.getRelationshipID() > 0) ? md.getRelationshipID() + "" : null;
            kv[nIdx].datatype = "N";
            nIdx++;
            kv[nIdx] = new IemTagprocessPub.KeyvalsRec();
            // getThreadTagValue and getSRIDTagValue read stored values under the same IEMNTHREADID
            // and IEMNBZTSRVSRID key names used in these records.
            kv[nIdx].key = "IEMNTHREADID";
            kv[nIdx].value = (md.getThreadID() > 0) ? md.getThreadID() + "" : null;
            kv[nIdx].datatype = "N";
            nIdx++;

            // After the six fixed entries nIdx is 6, so this holds only when dCount was raised to
            // 7; nIdx then becomes 7 and slot 6 gets IEMSAUTOFORWARD when the action ID equals
            // DEF_PURESEND_ACTION and IEMSAUTOREPLY otherwise, both with value Y and datatype S.
            if (dCount == nIdx + 1) {
                if (md.getActionID() == DEF_PURESEND_ACTION) {
                    nIdx++;
                    kv[nIdx - 1] = new IemTagprocessPub.KeyvalsRec();
                    kv[nIdx - 1].key = "IEMSAUTOFORWARD";
                    kv[nIdx - 1].value = "Y";
                    kv[nIdx - 1].datatype = "S";
                } else {
                    nIdx++;
                    kv[nIdx - 1] = new IemTagprocessPub.KeyvalsRec();
                    kv[nIdx - 1].key = "IEMSAUTOREPLY";
                    kv[nIdx - 1].value = "Y";
                    kv[nIdx - 1].datatype = "S";
                }
            }
            String[] encrytedID = new String[1];
            String[] msgCount = new String[1];
            String[] status = new String[1];
            BigDecimal[] sCount = new BigDecimal[1];

            // The BigDecimal array sCount supplies the message count read on failure; the string
            // array msgCount is not read by this method.
            IemTagprocessPub.getencryptid(pooledConn, dApiVer, sInitMsgList, sCommit, dAcctID, dAgentID, dIHID, kv, encrytedID, sCount, status, msgCount);
            EMCLogger.out("DBAccess ends. Return status: " + status[0], EMCLogger.INFORMATION, "InteractionHandler.getTagID");

            if (!status[0].equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to get tag ID. PLSQL return status: " + status[0], EMCLogger.ERROR, "InteractionHandler.getTagID");

                int rc = sCount[0].intValue();
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";
                String startTag = "<li>";
                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                    }
                    msg = buff.toString();
                }
                // Always wrapped in one more li pair, as in getWork.
                msg = startTag + msg + endTag;
                throw new FrameworkException(msg);
            }

            String sTemp = encrytedID[0];

            if (sTemp == null) {
                EMCLogger.out("No tag ID is generated.", EMCLogger.INFORMATION, "InteractionHandler.getTagID");
            } else {
                EMCLogger.out("tag ID is " + sTemp, EMCLogger.DEBUG, "InteractionHandler.getTagID");
            }
            return sTemp;
        } finally {
            TransactionScope.end(tranName);
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Maps a media item reference to an interaction ID: the first media item with that reference,
     * then the first of its activities whose action ID is in the listed set. Returns -1 when
     * either lookup finds nothing.
     */
    public static long findIHBySmtpMsgID(String smtpMsgID) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;

        OraclePreparedStatement pstmt = null;

        OraclePreparedStatement pstmt1 = null;

        ResultSet rs = null;

        ResultSet rs1 = null;
        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.findIHBySmtpMsgID");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            String query = "SELECT MEDIA_ID FROM JTF_IH_MEDIA_ITEMS WHERE MEDIA_ITEM_REF = :1";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setString(1, smtpMsgID);
            rs = pstmt.executeQuery();

            long lIntID = -1;

            if (rs.next()) {
                long meID = rs.getLong(1);

                // The same action ID set as the transfer lookup in getIHSearchParams.
                String query1 = "SELECT INTERACTION_ID FROM JTF_IH_ACTIVITIES WHERE MEDIA_ID = :1 AND ACTION_ID in (22,30,31,33,65,72,74,75)";

                pstmt1 = (OraclePreparedStatement) pooledConn.prepareStatement(query1);
                pstmt1.setLong(1, meID);
                rs1 = pstmt1.executeQuery();

                if (rs1.next()) {
                    lIntID = rs1.getLong(1);

                    EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.findIHBySmtpMsgID");
                    return lIntID;
                }
                return -1;
            }
            return -1;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt1 != null) {
                try {
                    pstmt1.close();
                    pstmt1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (rs1 != null) {
                try {
                    rs1.close();
                    rs1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Calls IEM_CLIENT_PUB.assignMsg for a user, agent and account, commits, and builds inbound
     * metadata with status M as getWork does. Unlike getWork it logs and returns null on failures,
     * including no data, so callers must check for null; only a null or zero message count still
     * throws FrameworkException.
     */
    public static MessageMetadata assignMsg(long lUserID, long agentID, long accountID)
            throws InvalidDataException, SQLException, FrameworkException, NoDataException {
        MessageMetadata metaData = null;
        OracleConnection pooledConn = null;
        OracleCallableStatement pstmt = null;
        String tranName = "tr";

        try {
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            pstmt = (OracleCallableStatement) pooledConn
                    .prepareCall("begin IEM_CLIENT_PUB.assignMsg(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20,:21,:22,:23); end;");
            // 23 binds: 1 to 6 are inputs and 7 to 23 outputs; there is no classification ID
            // output, and lead and relationship sit at 22 and 23.
            pstmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(8, OracleTypes.NUMBER);
            pstmt.registerOutParameter(9, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(10, OracleTypes.NUMBER);
            pstmt.registerOutParameter(11, OracleTypes.NUMBER);
            pstmt.registerOutParameter(12, OracleTypes.NUMBER);
            pstmt.registerOutParameter(13, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(14, OracleTypes.NUMBER);
            pstmt.registerOutParameter(15, OracleTypes.NUMBER);
            pstmt.registerOutParameter(16, OracleTypes.NUMBER);
            pstmt.registerOutParameter(17, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(18, OracleTypes.VARCHAR, 0, 30);
            pstmt.registerOutParameter(19, OracleTypes.NUMBER);
            pstmt.registerOutParameter(20, OracleTypes.NUMBER);
            pstmt.registerOutParameter(21, OracleTypes.NUMBER);
            pstmt.registerOutParameter(22, OracleTypes.NUMBER);
            pstmt.registerOutParameter(23, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) lUserID));
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) agentID));
            pstmt.setBigDecimal(6, new java.math.BigDecimal((double) accountID));

            pstmt.execute();
            pooledConn.commit();

            String success = pstmt.getString(7);
            // Logged on every call, whatever the outcome.
            EMCLogger.out("Assign message result: " + success + "to: " + agentID + " from: " + accountID);

            if (!success.equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to assign work. PLSQL return status: " + success, EMCLogger.ERROR, "InteractionHandler.assignMsg");
                BigDecimal dRC = pstmt.getBigDecimal(8);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Fail to assign work. PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);
                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                    }
                    msg = buff.toString();
                }

                if (msg != null && msg.indexOf("IEM_NO_DATA") != -1) {
                    EMCLogger.out("No data found: " + msg, EMCLogger.ERROR, "InteractionHandler.assignMsg");
                    return null;
                }
                msg = startTag + msg + endTag;
                EMCLogger.out(msg, EMCLogger.ERROR, "InteractionHandler.assignMsg");
                return null;
            }

            long lPrimeKey = pstmt.getBigDecimal(10).longValue();

            long lAcctID = pstmt.getBigDecimal(11).longValue();

            String sAddrFrom = pstmt.getString(13);

            long lCustomerID = pstmt.getBigDecimal(14).longValue();

            long lContactID = pstmt.getBigDecimal(15).longValue();

            BigDecimal dUID = pstmt.getBigDecimal(16);
            long lUID = (dUID == null) ? -1 : dUID.longValue();

            String sRoutingRes = pstmt.getString(17);

            String sClassName = pstmt.getString(18);

            long lMessageID = pstmt.getBigDecimal(19).longValue();

            BigDecimal dServiceRequestID = pstmt.getBigDecimal(20);

            long lServiceRequestID = (dServiceRequestID == null) ? -99 : dServiceRequestID.longValue();

            BigDecimal dRT_contact_ID = pstmt.getBigDecimal(21);

            long lContact_ID = (dRT_contact_ID == null) ? -99 : dRT_contact_ID.longValue();

            BigDecimal dLeadID = pstmt.getBigDecimal(22);

            long lLeadID = (dLeadID == null) ? -99 : dLeadID.longValue();

            BigDecimal dRelationshipID = pstmt.getBigDecimal(23);

            long lRelationshipID = (dRelationshipID == null) ? -99 : dRelationshipID.longValue();

            MessageKey msgKey = new MessageKey(lPrimeKey, 0);

            metaData = new MessageMetadata(msgKey.getKey(), lContactID, sRoutingRes, lCustomerID, sAddrFrom, lAcctID, lUID, 1);
            metaData.setClassification(sClassName);
            metaData.setStatus("M");
            metaData.setMessageID(lMessageID);
            metaData.setServiceRequestID(lServiceRequestID);
            metaData.setContactID(lContact_ID);
            metaData.setRelationshipID(lRelationshipID);
            metaData.setLeadID(lLeadID);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return metaData;
    }

    /**
     * Returns the next value of sequence IEM_RT_MEDIA_ITEMS_S1; each call consumes one value,
     * which the sequence does not hand out again.
     */
    public static long createMsgPrimeKey() throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        Statement pstmt = null;
        ResultSet rs = null;
        String tranName = "tr";

        try {
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            pstmt = pooledConn.createStatement();
            // DUAL yields exactly one row, so the else branch is reached only if the query returns
            // none.
            rs = pstmt.executeQuery("select IEM_RT_MEDIA_ITEMS_S1.nextval from DUAL");
            if (rs.next()) {
                return rs.getLong(1);
            } else {
                throw new FrameworkException("Can't get value from sequence IEM_RT_MEDIA_ITEMS_S1");
            }
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Queues one message version for the outbox through IEM_CLIENT_PUB.queueToOutbox with the
     * action and wrap-up codes, commits, and records the duration under STA_WRAPUP. Negative keys
     * are rejected with InvalidDataException before any database work; status M becomes
     * DraftUnmatchedException and other failures FrameworkException.
     */
    public static void queueToOutbox(long agentID, long primeKey, long subKey, long accountID, String action, int activity, int resultID, int outcomeID, int reasonID, int reasonCode)
            throws SQLException, InvalidDataException, FrameworkException, DraftUnmatchedException {
        OracleConnection pooledConn = null;

        OracleCallableStatement pstmt = null;

        String tranName = "tr";

        if (primeKey < 0 || subKey < 0) {
            throw new InvalidDataException("Invalid key: " + primeKey + "." + subKey);
        }
        try {
            Timer t = new Timer();
            t.start("");

            TransactionScope.begin(tranName);

            pooledConn = (OracleConnection) TransactionScope.getConnection();

            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                    "begin IEM_CLIENT_PUB.queueToOutbox(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12,:13,:14,:15,:16, :17); end;");

            pstmt.registerOutParameter(15, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(16, OracleTypes.NUMBER);
            pstmt.registerOutParameter(17, OracleTypes.VARCHAR, 0, 32767);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setString(4, action);
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) activity));
            pstmt.setBigDecimal(6, new java.math.BigDecimal((double) primeKey));
            pstmt.setBigDecimal(7, new java.math.BigDecimal((double) subKey));
            pstmt.setBigDecimal(8, new java.math.BigDecimal((double) accountID));

            // Result, outcome, reason and reason code fill inputs 9 to 12 in that order, matching
            // getIHID.
            pstmt.setBigDecimal(9, new java.math.BigDecimal((double) resultID));
            pstmt.setBigDecimal(10, new java.math.BigDecimal((double) outcomeID));
            pstmt.setBigDecimal(11, new java.math.BigDecimal((double) reasonID));
            pstmt.setBigDecimal(12, new java.math.BigDecimal((double) reasonCode));

            pstmt.setBigDecimal(13, new java.math.BigDecimal((double) agentID));
            // The action code is bound a second time as input 14.
            pstmt.setString(14, action);

            pstmt.execute();
            pooledConn.commit();

            String success = pstmt.getString(15);

            if (!success.equalsIgnoreCase("S")) {
                if (success.equalsIgnoreCase("M")) {
                    throw new DraftUnmatchedException("IEM_DRAFT_UNMATCH");
                }
                EMCLogger.out("Failed to queue to outbox with key: " + primeKey + ", action: " + action
                        + " PL/SQL API return status: " + success, EMCLogger.FATAL, "InteractionHandler.queueToOutbox");

                BigDecimal dRC = pstmt.getBigDecimal(16);

                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to queue to outbox with key: " + primeKey + ", action: " + action
                            + " PL/SQL API return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }

            StatMonitorUtil.write(APPL_ID, STA_WRAPUP, t.getDuration());
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    public static MessageMetadata getNextOutboxItem(boolean isManual)
            throws NoDataException, InvalidDataException, FrameworkException, SQLException {
        MessageMetadata metaData = null;

        OracleConnection pooledConn = null;

        OracleCallableStatement pstmt = null;

        String tranName = "tr";

        try {

            TransactionScope.begin(tranName);

            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // 35 binds: 1 to 4 are inputs and 5 to 35 outputs.
            pstmt = (OracleCallableStatement) pooledConn.prepareCall(
                    "begin IEM_CLIENT_PUB.getNextOutboxItem(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25,:26,:27,:28,:29,:30,:31,:32,:33,:34,:35); end;");

            pstmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(6, OracleTypes.NUMBER);
            pstmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 32767);
            pstmt.registerOutParameter(8, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(9, OracleTypes.NUMBER);
            pstmt.registerOutParameter(10, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(11, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(12, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(13, OracleTypes.NUMBER);
            pstmt.registerOutParameter(14, OracleTypes.NUMBER);
            pstmt.registerOutParameter(15, OracleTypes.NUMBER);
            pstmt.registerOutParameter(16, OracleTypes.NUMBER);
            pstmt.registerOutParameter(17, OracleTypes.VARCHAR, 0, 255);
            pstmt.registerOutParameter(18, OracleTypes.NUMBER);
            pstmt.registerOutParameter(19, OracleTypes.NUMBER);
            pstmt.registerOutParameter(20, OracleTypes.NUMBER);
            pstmt.registerOutParameter(21, OracleTypes.NUMBER);
            pstmt.registerOutParameter(22, OracleTypes.NUMBER);
            pstmt.registerOutParameter(23, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(24, OracleTypes.NUMBER);
            pstmt.registerOutParameter(25, OracleTypes.NUMBER);
            pstmt.registerOutParameter(26, OracleTypes.VARCHAR, 0, 30);
            pstmt.registerOutParameter(27, OracleTypes.VARCHAR, 0, 1);
            pstmt.registerOutParameter(28, OracleTypes.NUMBER);
            pstmt.registerOutParameter(29, OracleTypes.NUMBER);
            pstmt.registerOutParameter(30, OracleTypes.NUMBER);
            pstmt.registerOutParameter(31, OracleTypes.NUMBER);
            pstmt.registerOutParameter(32, OracleTypes.NUMBER);
            pstmt.registerOutParameter(33, OracleTypes.NUMBER);
            pstmt.registerOutParameter(34, OracleTypes.NUMBER);
            pstmt.registerOutParameter(35, OracleTypes.NUMBER);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            String sTemp = "F";
            // isManual true sends T, otherwise F.
            if (isManual) {
                sTemp = "T";
            }
            pstmt.setString(4, sTemp);
            pstmt.execute();

            String success = pstmt.getString(5);

            if (!success.equalsIgnoreCase("S")) {
                // Status N is logged at WARNING level and thrown as NoDataException; other failing
                // statuses are logged as FATAL and go through the error stack.
                if (success.equalsIgnoreCase("N")) {
                    EMCLogger.out("Failed to get next outbox item. Retry failed item is: " + isManual + " No data found", EMCLogger.WARNING, "InteractionHandler.getNextOutboxItem");

                    throw new NoDataException("No Data found");
                }
                EMCLogger.out("Failed to get next outbox item. Retry failed item is: " + isManual + " PLSQL return status: " + success, EMCLogger.FATAL, "InteractionHandler.getNextOutboxItem");

                BigDecimal dRC = pstmt.getBigDecimal(6);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to get next outbox item. Retry failed item is: " + isManual + " PLSQL return status: " + success);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                    }
                    msg = buff.toString();
                }
                msg = startTag + msg + endTag;

                EMCLogger.out("Failed to get next outbox item. Retry failed item is: " + isManual + " " + msg, EMCLogger.ERROR, "InteractionHandler.getNextOutboxItem");
                throw new FrameworkException(msg);
            }

            String sInOut = pstmt.getString(11);

            String sAddr = pstmt.getString(8);

            long lAcctID = pstmt.getBigDecimal(9).longValue();

            boolean isSharedMailBox = false;

            String sAcctType = pstmt.getString(10);

            if (sAcctType != null && sAcctType.equalsIgnoreCase("M")) {
                EMCLogger.out("Account type is Master.", EMCLogger.DEBUG, "InteractionHandler.getMetadata");
                isSharedMailBox = true;
            }

            String sStatus = pstmt.getString(12);

            // Sub-key, prime key and interaction ID (outputs 13 to 15) are read without null
            // checks and must be filled on success.
            long lSubKey = pstmt.getBigDecimal(13).longValue();

            long lPrimeKey = pstmt.getBigDecimal(14).longValue();

            long lInteractionID = pstmt.getBigDecimal(15).longValue();

            String sFolder = pstmt.getString(17);

            BigDecimal dUID = pstmt.getBigDecimal(18);
            long lUID = -1;

            if (dUID != null) {
                lUID = dUID.longValue();
            }

            BigDecimal dCustomerID = pstmt.getBigDecimal(19);
            long lCustomerID = (dCustomerID == null) ? -1 : dCustomerID.longValue();

            BigDecimal dIHInteractionID = pstmt.getBigDecimal(20);

            long lIHInteractionID = (dIHInteractionID == null) ? -99 : dIHInteractionID.longValue();

            BigDecimal dServiceRequestID = pstmt.getBigDecimal(21);

            long lServiceRequestID = (dServiceRequestID == null) ? -99 : dServiceRequestID.longValue();

            BigDecimal dRT_mc_param_ID = pstmt.getBigDecimal(22);

            long lRT_mc_param_ID = (dRT_mc_param_ID == null) ? -99 : dRT_mc_param_ID.longValue();

            String sServiceRequestAction = pstmt.getString(23);

            BigDecimal dRT_contact_ID = pstmt.getBigDecimal(24);

            long lContactID = (dRT_contact_ID == null) ? -99 : dRT_contact_ID.longValue();

            BigDecimal dParentIHID = pstmt.getBigDecimal(25);

            long lParentIHID = (dParentIHID == null) ? -99 : dParentIHID.longValue();

            String subjectID = pstmt.getString(26);

            String sMsgStatus = pstmt.getString(27);

            // The last-action fields default to -1 when null; the same BigDecimal variable is
            // reused for outputs 28 to 34.
            BigDecimal dLastActID = pstmt.getBigDecimal(28);
            int nLastActID = -1;
            int nCurrActTyp = -1;
            int nActResult = -1;
            int nActReason = -1;
            int nActOutcome = -1;
            long lToAgentID = -1;
            long lFromAgentID = -1;

            if (dLastActID != null) {
                nLastActID = dLastActID.intValue();
            }

            dLastActID = pstmt.getBigDecimal(29);
            if (dLastActID != null) {
                nCurrActTyp = dLastActID.intValue();
            }

            dLastActID = pstmt.getBigDecimal(30);
            if (dLastActID != null) {
                nActResult = dLastActID.intValue();
            }

            dLastActID = pstmt.getBigDecimal(31);
            if (dLastActID != null) {
                nActReason = dLastActID.intValue();
            }

            dLastActID = pstmt.getBigDecimal(32);
            if (dLastActID != null) {
                nActOutcome = dLastActID.intValue();
            }

            dLastActID = pstmt.getBigDecimal(33);
            if (dLastActID != null) {
                lToAgentID = dLastActID.longValue();
            }

            dLastActID = pstmt.getBigDecimal(34);
            if (dLastActID != null) {
                lFromAgentID = dLastActID.longValue();
            }

            BigDecimal dLeadID = pstmt.getBigDecimal(35);
            long lLeadID = (dLeadID == null) ? -99 : dLeadID.longValue();

            MessageKey msgKey = new MessageKey(lPrimeKey, lSubKey);
            int iInOut = (sInOut.equalsIgnoreCase("I")) ? 1 : 2;

            // Output 27 is stored with setAction, output 33 with setToAgentID and output 34 with
            // setAgentID.
            metaData = new MessageMetadata(msgKey, lInteractionID, sAddr, lUID, sFolder, lAcctID, lCustomerID, iInOut, sStatus, sAcctType);
            metaData.setIHInteractionID(lIHInteractionID);
            metaData.setContactID(lContactID);
            metaData.setMCParamID(lRT_mc_param_ID);
            metaData.setServiceRequestID(lServiceRequestID);

            if (sServiceRequestAction != null)
                metaData.setServiceRequestAction(sServiceRequestAction);

            if (subjectID != null)
                metaData.setTagID(subjectID);

            metaData.setParentIHID(lParentIHID);
            metaData.setActionID(nLastActID);
            metaData.setActivityType(nCurrActTyp);
            metaData.setResultType(nActResult);
            metaData.setReasonType(nActReason);
            metaData.setOutcomeType(nActOutcome);
            metaData.setAction(sMsgStatus);
            metaData.setToAgentID(lToAgentID);
            metaData.setAgentID(lFromAgentID);
            metaData.setLeadID(lLeadID);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }

        return metaData;
    }

    /**
     * Stores an exception for an agent through IEM_OUTBOX_PROC_PUB.writeOutboxError, sending a
     * bounded message and stack trace, and commits; a non-S status throws FrameworkException.
     */
    public static void writeOutboxErrors(long agentID, Exception e) throws Exception {
        OracleConnection pooledConn = null;
        OracleCallableStatement pstmt = null;
        String tranName = "tr";

        try {
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            pstmt = (OracleCallableStatement) pooledConn.prepareCall("begin IEM_OUTBOX_PROC_PUB.writeOutboxError(:1, :2, :3, :4, :5, :6, :7, :8, :9); end;");

            pstmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(8, OracleTypes.NUMBER);
            pstmt.registerOutParameter(9, OracleTypes.VARCHAR, 0, 32767);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) agentID));

            String sTemp = e.getMessage();

            // A null message falls back to toString(); a message longer than 500 characters is cut
            // to its first 499.
            if (sTemp == null) {
                sTemp = e.toString();
            } else if (sTemp.length() > 500) {
                sTemp = sTemp.substring(0, 499);
            }
            pstmt.setString(5, sTemp);
            // get stack trace
            StringWriter sw = new StringWriter();

            PrintWriter pw = new PrintWriter(sw);
            // For a FrameworkException the root exception's trace is printed first, then the
            // wrapper's own trace into the same writer.
            if (e instanceof FrameworkException) {
                ((FrameworkException) e).getRootException().printStackTrace(pw);
            }
            e.printStackTrace(pw);
            pw.close();

            String sStackTrace = sw.toString();

            // Trace text over 4000 characters is cut to its first 3999.
            if (sStackTrace.length() > 4000) {
                sStackTrace = sStackTrace.substring(0, 3999);
            }
            pstmt.setString(6, sStackTrace);
            sw.close();

            // Committed right after execute and before the status check.
            pstmt.execute();
            pooledConn.commit();

            String sStatus = pstmt.getString(7);

            if (!sStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to write outbox error. PLSQL return status: " + sStatus, EMCLogger.ERROR, "InteractionHandler.writeOutboxErrors");

                BigDecimal dRC = pstmt.getBigDecimal(8);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to write outbox error. PLSQL return status: " + sStatus);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e0) {
                    EMCLogger.out(e0);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Returns the name of a routing classification.
     * 
     * @param lRTClassID
     *            - RT id of the classification
     */
    public static String getFolderByClassi(long lRTClassID) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler:getFolderByClassi");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            String query = "SELECT NAME FROM iem_route_classifications WHERE ROUTE_CLASSIFICATION_ID = :1";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setLong(1, lRTClassID);
            rs = pstmt.executeQuery();

            // Null when the classification ID has no row; only the first row is read.
            String folder = null;

            if (rs.next()) {
                folder = rs.getString(1);
            }

            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler:getFolderByClassi");
            return folder;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Retrieve default wrap up outcome ID, result ID and reason ID
     * 
     * @param laction
     *            id of the action
     * @param actItemID
     *            JTF action item ID
     * @returns List of wrap up default values (in the order of Outcome, Result, Reason)
     * @throws SQLException
     * @throws FrameworkException
     */
    public static int[] getWrapupDefParams(int laction, int actItemID) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            EMCLogger.out(new StringBuffer("DB Access starts...action_id :").append(laction).append(" action_item_id :").append(actItemID).toString(), EMCLogger.DEBUG, "InteractionHandler.getWrapupDefParams");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // Joins the action and action-item pair to its default wrap-up and reads that
            // wrap-up's outcome, result and reason IDs.
            String query = "select wu.outcome_id, wu.result_id, wu.reason_id " + "from jtf_ih_action_action_items aa, "
                    + "jtf_ih_wrap_ups wu " + "where " + "aa.action_id = :1 " + "and "
                    + "aa.action_item_id = :2 " + "and " + "aa.default_wrap_id = wu.wrap_id";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setInt(1, laction);
            pstmt.setInt(2, actItemID);
            rs = pstmt.executeQuery();

            // Stays all zeros when no default wrap-up exists, and getInt gives 0 for a NULL
            // column, so a missing row and zero IDs look the same.
            int[] res = new int[3];

            if (rs.next()) {
                res[0] = rs.getInt(1);
                res[1] = rs.getInt(2);
                res[2] = rs.getInt(3);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getWrapupDefParams");
            return res;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Retrieve appropriate wrap up reasons, for use by the wrap up UI
     * 
     * @param loc
     *            language
     * @param laction
     *            id of the action
     * @returns List of wrap up reasons
     * @throws SQLException
     * @throws FrameworkException
     */
    public static ParamStruc[] getWrapupReasons(String loc, int laction)
            throws SQLException, FrameworkException {
        // DEF_SEND_ACTIVITY is used as the action item ID both here and in the query below.
        int[] res = getWrapupDefParams(laction, InteractionHandler.DEF_SEND_ACTIVITY);
        int defReasonID = -1;

        // getWrapupDefParams always returns three entries, so a missing default row leaves
        // defReasonID at 0, not -1.
        if (res.length == 3) {
            defReasonID = res[2];
        }
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            EMCLogger.out(new StringBuffer("DB Access starts...").append("action_id :").append(laction).append(" Language: ").append(loc).toString(),
                    EMCLogger.DEBUG, "InteractionHandler.getWrapupReasons");
            // Two connections are used in turn: the one inside getWrapupDefParams is released
            // before this one is taken.
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // Selects reasons in the given language from wrap-ups active now, where a null end
            // date counts as future and a null start date as past, whose outcome and result pair
            // equals that of the default wrap-up for the action and item, ordered by reason code.
            String query = "select a.reason_id, a.reason_code "
                    + "from  jtf_ih_reasons_tl a, jtf_ih_wrap_ups b "
                    + "where "
                    + "nvl(b.end_date, sysdate + 1) > sysdate and nvl(b.start_date, sysdate - 1) < sysdate and "
                    + "a.language = :1 and " + "a.reason_id = b.reason_id and "
                    + "(b.outcome_id, b.result_id) in "
                    + "(select d.outcome_id, d.result_id " + "from jtf_ih_action_action_items c, "
                    + "jtf_ih_wrap_ups d " + "where c.action_id"
                    + " = :2 "
                    + "and " + "c.action_item_id = :3 " + "and "
                    + "c.default_wrap_id = d.wrap_id) "
                    + "order by a.reason_code";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setString(1, loc);
            pstmt.setInt(2, laction);
            pstmt.setInt(3, InteractionHandler.DEF_SEND_ACTIVITY);
            rs = pstmt.executeQuery();

            Vector vTemp = new Vector();

            // Collected in a Vector first because the row count is not known ahead.
            while (rs.next()) {
                vTemp.addElement(new ParamStruc(rs.getInt(1), rs.getString(2)));
            }

            ParamStruc[] lctRet = new ParamStruc[vTemp.size()];

            for (int i = 0; i < vTemp.size(); i++) {
                lctRet[i] = (ParamStruc) vTemp.elementAt(i);

                // Null descriptions become empty strings, and any entry whose ID equals the
                // default reason ID is flagged as default.
                if (lctRet[i].m_description == null) {
                    lctRet[i].m_description = "";
                }

                if (lctRet[i].m_ID == defReasonID) {
                    lctRet[i].m_isDefault = true;
                }
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getWrapupReasons");
            return lctRet;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * @param rtPrimeKey
     *            - primary key of the message in RT tables
     * @returns Classification name of the RT record + from address + subject
     * @throws SQLException
     * @throws FrameworkException
     */
    public static String[] getMsgData(long rtPrimeKey) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            EMCLogger.out("DB Access starts...inbound prime key:" + rtPrimeKey, EMCLogger.DEBUG, "InteractionHandler.getMsgData");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // The RT media item's message_id links to the processed email, whose classification
            // name, from address and subject are returned.
            String query = "select b.name, from_address, SUBJECT from iem_rt_proc_emails a, iem_route_classifications b "
                    + "where a.message_id = (select message_id from iem_rt_media_items where rt_media_item_id=:1) "
                    + "and a.RT_CLASSIFICATION_ID=b.ROUTE_CLASSIFICATION_ID";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(query);
            pstmt.setLong(1, rtPrimeKey);
            rs = pstmt.executeQuery();

            // Stays null when no row matches; otherwise a three-element array in the documented
            // order.
            String[] res = null;

            if (rs.next()) {
                res = new String[3];
                res[0] = rs.getString(1);
                res[1] = rs.getString(2);
                res[2] = rs.getString(3);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getMsgData");
            return res;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * @param lPrimaryKeys
     *            - message IDs of the messages in RT tables
     * @returns Classification IDs of the RT records
     * @throws SQLException
     * @throws FrameworkException
     */
    public static long[] getClassiArray(long[] lPrimaryKeys)
            throws SQLException, FrameworkException {

        // Checked before any connection is taken.
        if (lPrimaryKeys == null || lPrimaryKeys.length == 0) {
            throw new FrameworkException("Invalid argument: empty msgIDs.");
        }
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.getClassiArray");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // Builds one bind per key: three keys give "in (:1,:2,:3)".
            StringBuffer sbTemp = new StringBuffer("select RT_CLASSIFICATION_ID from iem_rt_proc_emails where message_id in (:1");

            for (int i = 1; i < lPrimaryKeys.length; i++) {
                sbTemp.append(",:").append(i + 1);
            }
            sbTemp.append(")");

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sbTemp.toString());
            for (int i = 0; i < lPrimaryKeys.length; i++) {
                pstmt.setLong(i + 1, lPrimaryKeys[i]);
            }
            rs = pstmt.executeQuery();

            // Sized to the input; slots fill in the order rows arrive, which need not follow the
            // key order, and unfilled slots remain 0.
            long[] lRet = new long[lPrimaryKeys.length];

            int j = 0;

            while (rs.next()) {
                lRet[j++] = rs.getLong(1);
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getClassiArray");
            return lRet;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Returns the RT media item IDs of non-expired items owned by resource lFrom among the given
     * message IDs, in the order rows arrive; the array has one slot per message ID and unused
     * slots stay 0.
     */
    public static long[] getRTPrimeKeyArray(long[] msgIDs, long lFrom)
            throws SQLException, FrameworkException {

        if (msgIDs == null || msgIDs.length == 0) {
            throw new FrameworkException("Invalid argument: empty msgIDs.");
        }
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            EMCLogger.out("DB Access starts..." + "fromAgentID: " + lFrom, EMCLogger.DEBUG, "InteractionHandler.getRTPrimeKeyArray");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            StringBuffer sbTemp = new StringBuffer("select rt_media_item_id from iem_rt_media_items where resource_id = :1 and expire = 'N' and message_id in (:2");

            // Bind 1 is the resource ID, so message IDs start at 2: three IDs give "in
            // (:2,:3,:4)".
            for (int i = 1; i < msgIDs.length; i++) {
                sbTemp.append(",:").append(i + 2);
            }
            sbTemp.append(")");
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sbTemp.toString());
            pstmt.setLong(1, lFrom);
            for (int i = 0; i < msgIDs.length; i++) {
                pstmt.setLong(i + 2, msgIDs[i]);
            }
            rs = pstmt.executeQuery();

            long[] lRet = new long[msgIDs.length];

            int j = 0;

            while (rs.next()) {
                lRet[j++] = rs.getLong(1);
            }
            // Logs j - 1, one less than the number of rows read.
            EMCLogger.out("DB Access ends. Result: " + (j - 1), EMCLogger.DEBUG, "InteractionHandler.getRTPrimeKeyArray");
            return lRet;
        }

        finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Sets one column of iem_rt_interactions to lValue for every interaction linked to the given
     * RT media item keys.
     */
    public static void updateRTInter(long[] lRTPrimeKeys, long lValue, String fieldName)
            throws SQLException, FrameworkException {

        if (lRTPrimeKeys == null || lRTPrimeKeys.length == 0) {
            throw new FrameworkException("Invalid argument: empty keys.");
        }
        // the column name is put into the SQL text, so only plain identifiers are accepted
        if (fieldName != null && !fieldName.matches("[A-Za-z0-9_]+")) {
            throw new FrameworkException("Invalid argument: field name.");
        }
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.updateRTInter");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // The column name is placed into the SQL text after the pattern check, while the value
            // and keys are bound.
            StringBuffer sbTemp = new StringBuffer("update iem_rt_interactions set ").append(fieldName).append(" = :1 where rt_interaction_id in (select rt_interaction_id from iem_rt_media_items where rt_media_item_id in (:2");

            // Bind 1 holds the value, so keys start at 2: two keys give "in (:2,:3))".
            for (int i = 1; i < lRTPrimeKeys.length; i++) {
                sbTemp.append(",:").append(i + 2);
            }
            sbTemp.append("))");
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sbTemp.toString());
            pstmt.setLong(1, lValue);
            for (int i = 0; i < lRTPrimeKeys.length; i++) {
                pstmt.setLong(i + 2, lRTPrimeKeys[i]);
            }
            // No transaction is begun and no commit is issued in this method.
            pstmt.executeUpdate();

            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.updateRTInter");
        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Given an RT key string, returns the media ID of an inbound item among all media items of the
     * same RT interaction, or the last outbound one seen when none is inbound; -1 when no rows
     * come back.
     */
    public static long getMediaID(String rtPrimeKeyStr) throws SQLException, FrameworkException, InvalidDataException {
        if (rtPrimeKeyStr == null || rtPrimeKeyStr.length() == 0) {
            throw new FrameworkException("Invalid argument: empty msgKey");
        }
        // The string is parsed by MessageKey and only its prime key is used.
        MessageKey msgKey = new MessageKey(rtPrimeKeyStr);

        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt1 = null;
        ResultSet rs1 = null;
        long mediaID = -1;
        long inBoundMediaID = -1;
        long outboundMediaID = -1;
        String INBOUND = "I";
        String OUTBOUND = "O";

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.getMediaID");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // A subquery finds the RT interaction of the given item, and every media item of that
            // interaction is selected.
            String sql1 = "select media_id, email_type from iem_rt_media_items where rt_interaction_id = (select rt_interaction_id from iem_rt_media_items where rt_media_item_id = :1)";

            pstmt1 = (OraclePreparedStatement) pooledConn.prepareStatement(sql1);
            pstmt1.setLong(1, msgKey.getPrimeKey());

            rs1 = pstmt1.executeQuery();
            // the inbound media item wins; otherwise the last outbound one is used
            while (rs1.next())
            {
                long nTemp = rs1.getLong(1);
                String sTemp = rs1.getString(2);
                // The comparison ignores case, and a null email_type counts as outbound.
                if (INBOUND.equalsIgnoreCase(sTemp)) {
                    inBoundMediaID = nTemp;
                    break;
                } else {
                    outboundMediaID = nTemp;
                }
            }
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getMediaID");

            // An inbound ID must be positive to be chosen; otherwise the outbound value, possibly
            // -1, is returned. For rows (O, 11) then (I, 9) the result is 9.
            if (inBoundMediaID > 0) {
                mediaID = inBoundMediaID;
            } else {
                mediaID = outboundMediaID;
            }

            return mediaID;

        } finally {
            if (rs1 != null) {
                try {
                    rs1.close();
                    rs1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt1 != null) {
                try {
                    pstmt1.close();
                    pstmt1 = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Retrieve media ID, given smtp message ID.
     * 
     * @param rfcID id of the mail in RFC822 format
     * @returns media ID, -1 if not found
     * @throws SQLException , FrameworkException
     */
    public static long getMediaID4Searched(String rfcID, String folder) throws SQLException, FrameworkException {
        if (rfcID == null || rfcID.length() == 0) {
            throw new FrameworkException("Invalid argument: empty rfc822 message id");
        }
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;
        long mediaID = -1;

        try {
            EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.getMediaID4Searched");
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            String sql = "select media_id from jtf_ih_media_items where MEDIA_ITEM_REF = :1 and MEDIA_ITEM_TYPE = 'EMAIL'";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
            pstmt.setString(1, rfcID);
            rs = pstmt.executeQuery();
            // When several email media items share the reference, the last row read wins; -1 when
            // none does.
            while (rs.next()) {
                mediaID = rs.getLong(1);
            }

            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.getMediaID4Searched");
            return mediaID;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Update Outbound message ID of an RT item.
     * 
     * @param messageID
     *            or group ID
     * @param rtPrimeKeyLong
     *            primary key of the RT item
     * @throws Exception
     */

    public static void updateOutboundMessageID(long messageID, long rtPrimeKeyLong) throws Exception {
        OracleConnection pooledConn = null;
        OracleCallableStatement pstmt = null;
        String tranName = "tr";

        try {
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            pstmt = (OracleCallableStatement) pooledConn.prepareCall("begin IEM_CLIENT_PUB.updateOutboundMessageID(:1, :2, :3, :4, :5, :6, :7, :8); end;");

            pstmt.registerOutParameter(6, OracleTypes.VARCHAR, 0, 8);
            pstmt.registerOutParameter(7, OracleTypes.NUMBER);
            pstmt.registerOutParameter(8, OracleTypes.VARCHAR, 0, 32767);

            pstmt.setBigDecimal(1, new java.math.BigDecimal("1.0"));
            pstmt.setString(2, "F");
            pstmt.setString(3, "T");
            pstmt.setBigDecimal(4, new java.math.BigDecimal((double) messageID));
            pstmt.setBigDecimal(5, new java.math.BigDecimal((double) rtPrimeKeyLong));
            pstmt.execute();
            pooledConn.commit();

            String sStatus = pstmt.getString(6);

            // A null status is treated as success here, unlike the other procedure calls in this
            // class.
            if (sStatus != null && !sStatus.equalsIgnoreCase("S")) {
                EMCLogger.out("Failed to write outbox error. PLSQL return status: " + sStatus, EMCLogger.ERROR, "InteractionHandler.writeOutboxErrors");

                BigDecimal dRC = pstmt.getBigDecimal(7);
                int rc = (dRC == null) ? 0 : dRC.intValue();

                if (rc == 0) {
                    throw new FrameworkException("Failed to write outbox error. PLSQL return status: " + sStatus);
                }
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";

                String startTag = "<li>";

                String endTag = "</li>";

                if (rc == 1) {
                    msg = startTag + ErrorStackUtil.nextMessage() + endTag;

                    throw new FrameworkException(msg);
                }

                StringBuffer buff = new StringBuffer();

                for (int i = 0; i < rc; i++) {
                    buff.append(startTag).append(ErrorStackUtil.nextMessage()).append(endTag);
                }
                msg = buff.toString();

                throw new FrameworkException(msg);
            }

        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e0) {
                    EMCLogger.out(e0);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Updates customer, contact and relationship IDs of iem_rt_proc_emails rows whose message_id
     * equals rtPrimeKey, with contactTypeID going into relationship_id; any number of rows,
     * including none, may change.
     */
    public static void updateLMSCustomer(long rtPrimeKey, long customerID, long contactID, long contactTypeID) throws SQLException, FrameworkException {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        String tranName = "tr";

        try {
            EMCLogger.out("Update LMS Customer: messageID: " + rtPrimeKey + " customerID: " + customerID + " contactID: " + contactID + " relationshipID: " + contactTypeID, EMCLogger.DEBUG, "InteractionHandler.updateLMSCustomer");
            // The update runs inside transaction "tr"; this method makes no commit call on the
            // connection.
            TransactionScope.begin(tranName);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            String strSQL = "update iem_rt_proc_emails set customer_id = :1, contact_id = :2, relationship_id = :3 where message_id = :4";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);

            pstmt.setLong(1, customerID);
            pstmt.setLong(2, contactID);
            pstmt.setLong(3, contactTypeID);
            pstmt.setLong(4, rtPrimeKey);
            pstmt.executeUpdate();
            EMCLogger.out("DB Access ends.", EMCLogger.DEBUG, "InteractionHandler.updateLMSCustomer");
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }
            TransactionScope.end(tranName);

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Calls IemMailitemPub.resolvedmessage for msgID with code R and commit flag F, begins no
     * transaction, and throws FrameworkException with the joined error stack on a non-S status.
     */
    public static void resolveInbMsg(long msgID)
            throws FrameworkException, SQLException {
        OracleConnection pooledConn = null;
        try {
            EMCLogger.out("Resolve inbound message directly: " + msgID, EMCLogger.DEBUG, "InteractionHandler.resolveInbMsg");

            pooledConn = (OracleConnection) TransactionScope.getConnection();
            BigDecimal dApiVer = new BigDecimal("1.0"); // API version

            String sInitMsgList = "F"; // initialization

            String sCommit = "F"; // committing

            BigDecimal dMsgID = new BigDecimal((double) msgID);
            String status[] = new String[1];
            BigDecimal[] totCount = new BigDecimal[1];

            String nullString[] = new String[1];

            IemMailitemPub.resolvedmessage(pooledConn, dApiVer, sInitMsgList,
                    sCommit, dMsgID, "R", status, totCount, nullString);

            EMCLogger.out("DBAccess ends. Return status: " + status[0],
                    EMCLogger.INFORMATION, "InteractionHandler.resolveInbMsg");

            if (!status[0].equalsIgnoreCase("S")) {
                EMCLogger.out("Fail to get transfer agents. PLSQL return status: "
                        + status[0], EMCLogger.ERROR, "InteractionHandler.resolveInbMsg");

                // totCount[0] supplies the message count for the error stack and is read without a
                // null check.
                int rc = totCount[0].intValue();
                ErrorStackUtil.fillDBErrorStack(pooledConn, rc);

                String msg = "";
                String startTag = "<li>";
                String endTag = "</li>";

                if (rc == 1) {
                    msg = ErrorStackUtil.nextMessage();
                } else {
                    StringBuffer buff = new StringBuffer();

                    for (int i = 0; i < rc; i++) {
                        buff.append(startTag)
                                .append(ErrorStackUtil.nextMessage())
                                .append(endTag);
                    }
                    msg = buff.toString();
                }
                msg = startTag + msg + endTag;
                throw new FrameworkException(msg);
            }
        } 
        finally {
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }

    }

    /**
     * Returns the next value of sequence IEM_THREAD_DTLS_S1 as an int, or 0 if no row comes back.
     */
    public static int generateThreadID()
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;
        int threadID = 0;
        EMCLogger.out("Generate the Thread ID from the sequence ", EMCLogger.DEBUG, "InteractionHandler.generateThreadID");
        try {
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            String sSQL = "select IEM_THREAD_DTLS_S1.nextval from dual";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sSQL);
            rs = pstmt.executeQuery();

            // Only the last row's value is kept; a sequence query from DUAL returns one.
            while (rs.next()) {
                threadID = rs.getInt(1);
            }
            EMCLogger.out("Generated the ID = " + threadID, EMCLogger.DEBUG, "InteractionHandler.generateThreadID");

            return threadID;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Inserts a row into iem_thread_dtls with thread ID, message ID and subject, followed by the
     * fixed number 10182 and sysdate in the remaining positions, and commits on the connection.
     */
    public static void insertThread(long lMessageID, int iThreadID, String strSubject)
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        try {
            pooledConn = (OracleConnection) TransactionScope.getConnection();

            // No column list is given, so the values must follow the table's column order.
            String strSQL = "insert into iem_thread_dtls values(:1,:2,:3,10182,sysdate,10182,sysdate,10182)";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            pstmt.setInt(1, iThreadID);
            pstmt.setLong(2, lMessageID);
            pstmt.setString(3, strSubject);
            pstmt.executeUpdate();
            pooledConn.commit();
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    EMCLogger.out(e);
                }
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * Reads the IEMNTHREADID value stored under the encrypted tag of a message, a key name
     * getTagID also sends; the last matching row wins and -1 means none.
     */
    public static int getThreadTagValue(long lMessageID)
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;
        int iThreadID = -1;

        try {
            EMCLogger.out("Gets the IEMNTHREADID from the REF TAG", EMCLogger.DEBUG, "InteractionHandler.getThreadTagValue");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // Joins tag details to their tag by encrypted_id and filters on the tag's message ID
            // and the key name.
            String strSQL = "SELECT value FROM IEM_ENCRYPTED_TAG_DTLS DTLS, IEM_ENCRYPTED_TAGS TAG WHERE DTLS.key = 'IEMNTHREADID' and DTLS.encrypted_id = TAG.encrypted_id and TAG.message_id = :1";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            pstmt.setLong(1, lMessageID);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                iThreadID = rs.getInt(1);
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return iThreadID;
    }

    /**
     * Reads the CHERRY_PICK_FLAG of an agent for an email account.
     */
    public static boolean isCherryPickEnabledAgent(long agentID, long emailAccountID)
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        String isCherryPickAgent = "";

        try {
            EMCLogger.out("Gets the CHERRY_PICK_FLAG from the IEM_AGENTS", EMCLogger.DEBUG, "InteractionHandler.isCherryPickEnabledAgent");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            sql = "SELECT CHERRY_PICK_FLAG FROM IEM_AGENTS WHERE RESOURCE_ID = :1 AND EMAIL_ACCOUNT_ID = :2";
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
            pstmt.setLong(1, agentID);
            pstmt.setLong(2, emailAccountID);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                isCherryPickAgent = rs.getString(1);
            }

            // True only when the last row's flag is exactly "Y"; lower-case y, a null flag or no
            // row give false.
            if ("Y".equals(isCherryPickAgent)) {
                return true;
            } else
                return false;
        } finally {
            // Close and release errors are logged, not thrown, so they do not replace the result.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
                if (pooledConn != null) {
                    TransactionScope.releaseConnection(pooledConn);
                    pooledConn = null;
                }
            } catch (Exception ex) {
                EMCLogger.out(ex);
            }
        }
    }

    /**
     * Reports whether the agent has at least one IEM_AGENTS row for the account.
     */
    public static boolean getAgentEmailAccessInfo(long agentID, long emailAccountID)
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        int iCount = 0;
        boolean agentEmailAccessOk = true;
        try {
            EMCLogger.out("Checks whether agent is associated to the account", EMCLogger.DEBUG, "InteractionHandler.getAgentEmailAcessInfo");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            sql = "SELECT COUNT(RESOURCE_ID) FROM IEM_AGENTS WHERE RESOURCE_ID = :1 AND EMAIL_ACCOUNT_ID = :2";
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
            pstmt.setLong(1, agentID);
            pstmt.setLong(2, emailAccountID);

            rs = pstmt.executeQuery();
            while (rs.next()) {
                iCount = rs.getInt(1);
            }

            // Any positive count of rows for the pair means access.
            if (iCount > 0) {
                agentEmailAccessOk = true;
            } else {
                agentEmailAccessOk = false;
            }
        } catch (Exception e) {
            // on failure the current value (initially true) is returned
            EMCLogger.out("Exception while calling getAgentEmailAcessInfo " + e.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
                if (pooledConn != null) {
                    TransactionScope.releaseConnection(pooledConn);
                    pooledConn = null;

                }
            } catch (Exception e) {
                EMCLogger.out("Exception while closing connection objects : " + e.getMessage());
            }
            // A return inside finally discards any throwable still in flight, so this method
            // completes normally in every case.
            return agentEmailAccessOk;
        }
    }

    /**
     * Get the Email Account name for the EmailAccountID
     * 
     * @param emailAccountID
     * @returns String - account Name
     * @throws Exception
     */
    public static String getEmailAccountName(long emailAccountID)
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        String accountName = null;
        try {
            EMCLogger.out("Get the Email account name for given email account ID", EMCLogger.DEBUG, "InteractionHandler.getEmailAccountNsme");
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            sql = "SELECT FROM_NAME FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = :1";
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(sql);
            pstmt.setLong(1, emailAccountID);
            rs = pstmt.executeQuery();
            // The last row wins; null when the account has no row.
            while (rs.next()) {
                accountName = rs.getString(1);
            }

            return accountName;

        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
                if (pooledConn != null) {
                    TransactionScope.releaseConnection(pooledConn);
                    pooledConn = null;
                }
            } catch (Exception ex) {
                EMCLogger.out("Exception while closing connection objects : " + ex.getMessage());
            }
        }
    }

    /**
     * Looks up a current worker by email address and returns employee number, "first last" name,
     * person ID and party ID as strings; all four stay null when no row matches, and only the
     * first row is read.
     */
    public static String[] getEmployeeInfo(String originalAddr)
            throws Exception {
        String[] employee = new String[4];
        String strLSN = "";
        String strLN = "";
        String strNumber = "";
        String strPartyID = "";

        // upper() on both sides makes the address match case-insensitive.
        String strSQL = "select employee_number,first_name||' '||last_name,person_id, party_id from per_workforce_current_x where upper(EMAIL_ADDRESS) = upper(:1)";
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        OracleResultSet rs = null;

        try {

            // Takes its connection from TransactionScope.getNewConnection, and returns it through
            // releaseConnection like the other methods.
            pooledConn = (OracleConnection) TransactionScope.getNewConnection();

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            pstmt.setString(1, originalAddr);
            rs = (OracleResultSet) pstmt.executeQuery();
            if (rs.next()) {
                strLSN = rs.getString(1);
                strLN = rs.getString(2);
                // person_id and party_id are read with getInt, so a NULL becomes "0".
                strNumber = new Integer(rs.getInt(3)).toString();
                strPartyID = new Integer(rs.getInt(4)).toString();
                employee[0] = strLSN;
                employee[1] = strLN;
                employee[2] = strNumber;
                employee[3] = strPartyID;
            }

            return employee;

        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    public static String getDefaultCustomer(String sPartyID)
            throws Exception {
        // Parsed before any connection is taken, so a null or non-numeric ID throws
        // NumberFormatException without database work.
        int iPartyID = Integer.parseInt(sPartyID);
        String strLN = null;

        String strSQL;
        strSQL = "select party_name from hz_parties where party_id = :1";

        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        OracleResultSet rs = null;

        try {

            pooledConn = (OracleConnection) TransactionScope.getNewConnection();

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            pstmt.setInt(1, iPartyID);
            rs = (OracleResultSet) pstmt.executeQuery();
            // Party name of the first matching row, or null when there is none.
            if (rs.next()) {
                strLN = rs.getString(1);
            }

            return strLN;

        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }

            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
    }

    /**
     * 
     * @param sEmailAccountID
     *            Email Account for which we need to find out the Account Type
     * @returns String Account Type.
     * @throws Exception
     */
    public static String getAccountType(String sEmailAccountID)
            throws Exception {
        String strAccountType = null;
        String strSQL = "SELECT ACCOUNT_TYPE FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = :1";
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        OracleResultSet rs = null;
        try {
            pooledConn = (OracleConnection) TransactionScope.getNewConnection();
            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            // Parsed after the connection is taken; a NumberFormatException still passes through
            // the finally block, which releases the connection.
            pstmt.setInt(1, Integer.parseInt(sEmailAccountID));
            rs = (OracleResultSet) pstmt.executeQuery();
            if (rs.next()) {
                // getMetadata treats account type M as a shared account.
                strAccountType = rs.getString(1);
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return strAccountType;
    }

    /**
     * Looks up a current worker by party ID and returns employee number, "first last" name, person
     * ID and email address; any exception is logged and the array comes back with whatever was
     * filled, all null if the failure came first.
     */
    public static String[] setEmployeeInfo(String eid)
            throws Exception {
        String strSQL = "select employee_number,first_name||' '||last_name,person_id, email_address from per_workforce_current_x where party_id = :1";

        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        OracleResultSet rs = null;
        int iEmployeeID;
        String[] employee = new String[4];
        try {

            pooledConn = (OracleConnection) TransactionScope.getNewConnection();

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            // new Integer(eid) throws NumberFormatException for a null or non-numeric eid, which
            // the catch below absorbs.
            iEmployeeID = new Integer(eid).intValue();
            pstmt.setInt(1, iEmployeeID);
            rs = (OracleResultSet) pstmt.executeQuery();
            if (rs.next()) {
                employee[0] = rs.getString(1);
                employee[1] = rs.getString(2);
                employee[2] = new Integer(rs.getInt(3)).toString();
                employee[3] = rs.getString(4);
            }
        } catch (Exception e) {
            EMCLogger.out(e);
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return employee;
    }

    /**
     * Reads the IEMNBZTSRVSRID value of one encrypted tag, the key name getTagID sends for the
     * service request ID; the last matching row wins and -1 means none.
     */
    public static int getSRIDTagValue(long lTagKey)
            throws Exception {
        OracleConnection pooledConn = null;
        OraclePreparedStatement pstmt = null;
        ResultSet rs = null;
        int iSRID = -1;

        try {
            EMCLogger.out("Gets the IEMNBZTSRVSRID from the REF TAG", EMCLogger.DEBUG, "InteractionHandler.getSRIDTagValue." + " Encrypted Id : " + lTagKey);
            pooledConn = (OracleConnection) TransactionScope.getConnection();
            // Filters tag details by encrypted ID and key name only, with no join to the tag
            // table.
            String strSQL = "SELECT value FROM IEM_ENCRYPTED_TAG_DTLS " + " WHERE encrypted_id = :1 AND key = 'IEMNBZTSRVSRID'";

            pstmt = (OraclePreparedStatement) pooledConn.prepareStatement(strSQL);
            pstmt.setLong(1, lTagKey);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                iSRID = rs.getInt(1);
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (pstmt != null) {
                pstmt.close();
                pstmt = null;
            }
            if (pooledConn != null) {
                TransactionScope.releaseConnection(pooledConn);
                pooledConn = null;
            }
        }
        return iSRID;
    }

}
