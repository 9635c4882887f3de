/*
 * Downloads a batch of queued emails from one IMAP account into a local message store and records
 * each queue row's outcome as a flag in the database. postProcess only delegates to
 * downloadEmails. downloadEmails takes a pooled JDBC connection with autocommit off and opens the
 * INBOX, "Oracle Retry" and "Oracle Processed" folders. It looks up the queued messages by UID in
 * queue order and prefetches their headers. For each row it checks that the mail is the queued
 * one, downloads it, moves it to the processed folder and marks success, committing after every
 * step. Failures go to handleError, which picks a flag from the row's retry count and may move the
 * mail to the retry folder. Batch-wide failures go to handleBatchError, and a finally block always
 * releases the folders and returns the connection.
 */
package oracle.apps.iem.emta.broker;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;
import javax.mail.search.AndTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.jms.QueueManager;
import oracle.apps.iem.emta.jms.SuperQueueManager;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.message.EMTAMimeMessage;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.jdbc.OracleConnection;

/**
 * Holds no per-batch state beyond the two collaborators passed in, so one broker can run
 * downloadEmails repeatedly for the same account.
 */
public class EMTABroker
{
    /**
     * Version header string registered with VersionInfo when the class is initialised;
     * RCS_ID_RECORDED keeps the result of that call.
     */
    public static final String RCS_ID =
        "$Header: EMTABroker.java 120.8.12020000.6 2016/01/08 10:13:13 devuser ship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.broker");
        
    /**
     * Supplies the IMAP folders and the account id used in every log reference.
     */
    private EMTAAccountConnection _acctConn = null;
    /**
     * Source of the database connection; downloadEmails borrows it under owner "apps" and hands it
     * back in its finally block.
     */
    private PoolManager _poolMgr = null;

    /**
     * Stores both collaborators as given, with no null check; every later method reads them
     * through the fields.
     */
    public EMTABroker(EMTAAccountConnection acctConn, PoolManager poolMgr)
    {
        _acctConn = acctConn;
        _poolMgr = poolMgr;
    }
    
    /**
     * postProcess
     *
     * @param queueData QueueData[]
     */
    public void postProcess(QueueData[] queueData )
    {
        String logName = "EMTA.BROKER.EMTABROKER.POSTPROCESS";
        DPLoggerUtil.log_debug(logName,
                               "[Begin postProcess download batch messages! for account_id=" +
                               _acctConn.getAccountId());
        // downloadEmails catches its own exceptions, so the closing debug line is normally logged
        // even after a failed batch.
        this.downloadEmails( queueData );
        DPLoggerUtil.log_debug(logName,
                               "[Successfully end postProcess: download batch messages!");
    }

    /**
     * downloadEmails
     *
     * @param queueData QueueData[]
     */
    public void downloadEmails(QueueData[] queueData )
    {
        // Rows of queueData are handled strictly by index: uids[k], inboxMsgs[k] and queueData[k]
        // all describe the same queued mail throughout the method.
        String logName = "EMTA.BROKER.EMTABROKER.DOWNLOADEMAILS";
        OracleConnection oc = null;
        
        boolean SUCCESS = true;
        boolean FAILED = false;

        Folder folderInbox = null;
        Folder folderRetry = null;
        Folder folderProcessed = null;
        
        DPLoggerUtil.log_info(logName,
                              "DownloadEmails is called! for accountid=" +
                              _acctConn.getAccountId());
        try
        {
            long benchMarkStart = System.currentTimeMillis();
            DPLoggerUtil.log_debug(logName,
                                   "[Bench Mark] StartTime=" + benchMarkStart);
            String ownerCode = "apps";
            // The same connection is used for every queue update and log write in the batch; with
            // autocommit off, nothing reaches the database until one of the explicit commit calls
            // below.
            oc = (OracleConnection)_poolMgr.getConnection(ownerCode);
            oc.setAutoCommit(false);

            if (_acctConn != null)
            {
                // Folder names are fixed: INBOX is the source, "Oracle Retry" receives mails that
                // exhausted their retries and "Oracle Processed" receives downloaded mails.
                folderInbox = _acctConn.getFolder("INBOX");
                folderRetry = _acctConn.getFolder("Oracle Retry");
                folderProcessed = _acctConn.getFolder("Oracle Processed"); 
            }
            else
            {
                DPLoggerUtil.log_debug(logName, 
                                        "DEBUG : Account Connection is null");
            }

            //1.Retrieve all messages from IMAP folder, by the UIDs from queue record
            int queuesCount = queueData.length;
            DPLoggerUtil.log_debug(logName, 
                                    "Total messages to be downloaded = " + queuesCount);
            // JavaMail's getMessagesByUID returns an array in the same order as the UIDs, with a
            // null entry for any UID the folder no longer holds, which is why null entries are
            // checked later instead of treated as errors.
            long[] uids = new long[queuesCount];
            for (int k = 0; k < queuesCount; k++){
                 uids[k] = queueData[k].getUID(); 
            }
            long start = System.currentTimeMillis();
            Message[] inboxMsgs = null;
            try {
                inboxMsgs = 
                        ((UIDFolder)folderInbox).getMessagesByUID(uids);
            } catch (Exception e){
                // Any failure here, including a folder that could not be obtained, leaves no
                // message array to work with, so the whole batch is handled at once.
                DPLoggerUtil.log_trace(e,  
                                    logName, 
                                    "Exception occured while accessing Inbox");
                // Marks every row with "B" and returns immediately; the finally block still
                // releases the folders and commits and frees the connection, but the final info
                // line is skipped.
                this.handleBatchError(oc, queueData, "B");
                return;
            }

            // Pure diagnostics: logs the queue row beside what the server returned for it; an
            // exception while reading the message only switches to the queue-side log line and
            // changes nothing.
            for (int q = 0; q < queuesCount; q++) {

                DPLoggerUtil.log_debug(logName, 
                                        "[DEBUG from queueData][uid =" +
                                        queueData[q].getUID() +
                                        "][acctId=" +
                                        queueData[q].getAcctID() +
                                        "][rfc822Id=" +
                                        queueData[q].getRFC822MsgId() +
                                        "][Subject]" +
                                        queueData[q].getSubject());
                if (inboxMsgs[q] != null) {
                
                    try {
                        DPLoggerUtil.log_debug(logName, 
                                                "[DEBUG from message][uid =" +
                                                ((UIDFolder)folderInbox).getUID(inboxMsgs[q])
                                                + "][acctId=" +
                                                queueData[q].getAcctID() +
                                                "][rfc822Id=" +
                                                ((MimeMessage)inboxMsgs[q]).getMessageID() +
                                                "][Subject]" +
                                                inboxMsgs[q].getSubject());
                    } catch (Exception e) {
                        DPLoggerUtil.log_debug(logName, 
                                                "[DEBUG message does not exist for queueData][uid =" +
                                                queueData[q].getUID() +
                                                "][acctId=" +
                                                queueData[q].getAcctID() +
                                                "][rfc822Id=" +
                                                queueData[q].getRFC822MsgId() +
                                                "][Subject]" +
                                                queueData[q].getSubject());
                    }                                     
            
                } else {
                    DPLoggerUtil.log_debug(logName, "Msg is null for the UID :" + queueData[q].getUID());
                }
            }
            
            DPLoggerUtil.log_debug(logName, 
                                   "[Bench Mark] Message Count=" + queuesCount +
                                   "| GETMESSAGES=" +
                                   (System.currentTimeMillis() - start));
            start = System.currentTimeMillis();
            // Prefetching envelope, content info, flags and the X-mailer header lets the server
            // send these for all messages in one round trip instead of one request per message.
            FetchProfile fetchProfile = new FetchProfile();
            fetchProfile.add(FetchProfile.Item.ENVELOPE);
            fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
            fetchProfile.add(FetchProfile.Item.FLAGS);
            fetchProfile.add("X-mailer");

            try {
                folderInbox.fetch(inboxMsgs, fetchProfile);
            } catch (Exception e){
                // A failed prefetch is logged but not fatal; the loop below still runs and the
                // messages then load their data on demand.
                DPLoggerUtil.log_trace(e,  
                                    logName, 
                                    "Exception occured while folderInbox.fetch(..)");
                DPLoggerUtil.logAll(new ExceptionAdapter(logName, e, 
                                                        "IEM_GENERIC_EXCP", 
                                                        "Exception occured while folderInbox.fetch(..)", 
                                                        new LogReference(this._acctConn.getAccountId(),null,null,null)
                                                        ),  
                                    oc, 
                                    logName);
            }
               

            DPLoggerUtil.log_debug(logName, 
                                   "[Bench Mark] Message Count=" + queuesCount +
                                   "| PREFETCH=" +
                                   (System.currentTimeMillis() - start));
            
            // Each row ends in exactly one of these outcomes: marked "X" for a wrong mail,
            // downloaded and moved then marked "S", or passed to handleError after a failure; each
            // of them commits before the next row.
            for (int i = 0; i < queuesCount; i++) {
            
                start = System.currentTimeMillis();
                Message msg = inboxMsgs[i];
                // Wraps one queue row so its flag and retry count can be read and written through
                // the shared connection.
                QueueManager qMan = new QueueManager(queueData[i]);
            
                if (msg != null) {
                    DPLoggerUtil.log_debug(logName, 
                                                          "[DEBUG :verify message id][uid ="
                                                          +
                                                          queueData[i].getUID()
                                                          +
                                                          "][rfc822Id from message="
                                                          +
                                                          ((MimeMessage)msg).getMessageID()
                                                          +
                                                          "][rfc822Id from queue data]"
                                                          +
                                                          queueData[i].getRFC822MsgId());
                    // The queue row and the IMAP message are matched by UID, but a UID can point
                    // at a different mail than the one queued; the Message-ID is compared first,
                    // trimmed on both sides, and a null Message-ID on either side counts as a
                    // mismatch, so the subjects decide.
                    if (queueData[i].getRFC822MsgId() == null || ((MimeMessage)msg).getMessageID() == null
                            || !queueData[i].getRFC822MsgId().trim().equals(((MimeMessage)msg).getMessageID().trim())) {
                        DPLoggerUtil.log_debug(logName,
                                "Queue data and message object Rfc822 id"
                                + "doesn't match for uid :" + queueData[i].getUID());
                                 DPLoggerUtil.log_debug(logName,"Subject from queuedata : " + queueData[i].getSubject()
                                         + "Subject from message :" + msg.getSubject());
                        // Fallback check when the Message-IDs disagree or one is missing: null
                        // subjects are replaced by "-999", so two null subjects count as equal.
                        // Example: queued Message-ID null and both subjects "Invoice 42" gives a
                        // match and the download goes ahead; subjects "A" and "B" mark the row "X"
                        // and skip it.
                        if (!(queueData[i].getSubject()!=null?queueData[i].getSubject():"-999").equals(msg.getSubject()!=null?msg.getSubject():"-999")){
                            DPLoggerUtil.log_debug(logName,
                                    "Queue data and message object subject"
                                    + "doesn't match for uid :" + queueData[i].getUID());
                            // The row is marked "X" and left in the INBOX; no download is
                            // attempted and the retry count is not consulted.
                            qMan.markFlag(oc, "X");
                            continue;
                        }

                    }

                    long uid = queueData[i].getUID();
                    long acctID = queueData[i].getAcctID();
                    EMTAMimeMessage emtaMsg = null;
                
                    // Starts as failed and turns to success only when downloadToLocalMsgStore
                    // returns true; a false return without an exception still reaches the flag
                    // update below.
                    boolean downloaded = FAILED;
                    try {

                        emtaMsg = 
                                new EMTAMimeMessage(msg, acctID, uid, queueData[i].getSubject(), 
                                                    queueData[i].getRFC822MsgId(),queueData[i].getReceivedDate());
                                                    
                        DPLoggerUtil.log_debug(logName, "DEBUG : "
                                               + "Message to download uid :" +  uid);
                        //step1:downloading
                        if(emtaMsg.downloadToLocalMsgStore(oc))
                            downloaded = SUCCESS;
                            
                        DPLoggerUtil.log_debug(logName, 
                                               "[Bench Mark] DLDEMAIL=" +
                                               (System.currentTimeMillis() - start));
                        // "M" is marked even when the download returned false; in that case the
                        // downloaded check after the finally block sends the row to handleError,
                        // which marks it again.
                        qMan.markFlag(oc, "M");
                        logDetailedInfo(logName, 
                                        "done EMTAMimeMessage.downloadedToLocalMsgStore successfully!", 
                                        queueData[i]);

                    } catch (ExceptionAdapter e) {
                        // If the message object reports "N" from getIdSameMsg, the mail is treated
                        // as a different one than queued: the row gets "X" and is skipped, and the
                        // continue still runs the finally commit first.
                        if ("N".equals(emtaMsg.getIdSameMsg())){
                            DPLoggerUtil.log_debug(logName, "Queue data and message object"+ 
                                                    "doesn't match for uid :" + queueData[i].getUID());
                            qMan.markFlag(oc, "X");
                            continue;

                        }

                        downloaded = FAILED;
                        // Rollback discards whatever this message's download wrote but did not
                        // commit; the error is then logged on the same connection and the finally
                        // block commits that log.
                        oc.rollback();

                        e.setLogReference(new LogReference(queueData[i].getAcctID(),
                                                           queueData[i].getSubject(),
                                                           queueData[i].getReceivedDate(),
                                                           queueData[i].getRFC822MsgId()));
                        DPLoggerUtil.logAll(e, oc, logName);
                    } catch (Exception e) {
                        downloaded = FAILED;
                        oc.rollback();
                        DPLoggerUtil.logAll(new ExceptionAdapter(logName, 
                                                                 e, 
                                                                 "IEM_GENERIC_EXCP", 
                                                                 "error when downloadToLocalMsgStore!", 
                                                                new LogReference(queueData[i].getAcctID(),
                                                                                queueData[i].getSubject(),queueData[i].getReceivedDate(),
                                                                                queueData[i].getRFC822MsgId())), 
                                                            oc, 
                                                            logName);
                    } finally {
                        // Runs on every exit from the download step, including the continue above,
                        // so each row's "X" or "M" flag is committed before the next step or row.
                        if (oc != null)
                            oc.commit();
                    }

                    //if sucess also at this point,then really downloaded
                    if (!downloaded) {
                        // moveEmails true and skipRetry false: the retry count decides the flag,
                        // and at the retry limit the mail is moved from INBOX to the retry folder.
                        // An exception escaping handleError leaves the loop and reaches the outer
                        // catch.
                        this.handleError(oc, (MimeMessage)msg, folderInbox, 
                                folderRetry, qMan, true,false);
                        if (oc != null)
                            oc.commit();

                        continue;
                    }
                        
                    //step2:MOVEMAIL TO Processed folder
                    try {
                        // Only ExceptionAdapter is caught here; any other runtime exception from
                        // the move ends the loop and is handled by the outer catch for the whole
                        // remaining batch.
                        moveToFolder(msg, folderInbox, folderProcessed, 
                                     queueData[i]);
                        logDetailedInfo(logName, 
                                        "done moveToFolder() successfully!", 
                                        queueData[i]);
                                        
                    } catch (ExceptionAdapter ee) {
                        downloaded = FAILED;
                        ee.setLogReference(new LogReference(queueData[i].getAcctID(),
                                                            queueData[i].getSubject(),
                                                            queueData[i].getReceivedDate(),
                                                            queueData[i].getRFC822MsgId()));
                        DPLoggerUtil.logAll(ee, oc, logName);
                    }

                    //moving failed: mark it without counting a retry
                    if (!downloaded) {
                        // skipRetry true always gives flag "O" without reading the limit, because
                        // the mail is already stored locally and only the move failed; the mail
                        // stays in the INBOX.
                        this.handleError(oc, (MimeMessage)msg, folderInbox, 
                                folderRetry, qMan, true,true);
                        if (oc != null)
                            oc.commit();

                        continue;
                    }

                    //step3:Mark sucess flag in queue
                    try {
                        // A failure to mark "S" is only logged; the mail has already been stored
                        // and moved, so nothing is rolled back or retried for it.
                        qMan.markFlag(oc, "S");
                        logDetailedInfo(logName, 
                                        "done QueueManager.markProcessed() successfully!", 
                                        queueData[i]);
                    } catch (ExceptionAdapter e) {
                        e.setLogReference(new LogReference(queueData[i].getAcctID(),
                                                           queueData[i].getSubject(),
                                                           queueData[i].getReceivedDate(),
                                                           queueData[i].getRFC822MsgId()));
                        DPLoggerUtil.logAll(e, oc, logName);

                    } catch (Exception e) {
                        DPLoggerUtil.logAll(new ExceptionAdapter(logName, 
                                                                 e, 
                                                                 "IEM_GENERIC_EXCP", 
                                                                 "error when mark 'Sucess' in queue!", 
                                                                new LogReference(queueData[i].getAcctID(),
                                                                                    queueData[i].getSubject(),
                                                                                    queueData[i].getReceivedDate(),
                                                                                    queueData[i].getRFC822MsgId())), 
                                            oc, logName);

                    } finally {
                        // Commits the success flag, or the logged error, before the next row
                        // starts.
                        if (oc != null)
                            oc.commit();
                    }
                
                } else {

                    // The UID no longer resolves to a message, so there is nothing to move:
                    // moveEmails is false, and at the retry limit the row gets "Q" instead of "F".
                    logDetailedInfo(logName, 
                                    "(Download broker:)In INBOX Message is not found by UID!", 
                                    queueData[i]);
                    this.handleError(oc, (MimeMessage)msg, folderInbox, 
                                folderRetry, qMan, false,false);

                }
            }

            // Average covers the whole batch, prefetch included. Example: 10 rows finishing 5000
            // ms after benchMarkStart log AVE_DLD_TIME=500.
            if (queuesCount > 0) //to avoid the "divide zero" exception
               {
                DPLoggerUtil.log_debug(logName,
                                       "[Bench Mark] DLD_COUNT=" + queuesCount + 
                                       " AVE_DLD_TIME=" +
                                       (System.currentTimeMillis() -
                                        benchMarkStart) / queuesCount);
            }
        } catch (ExceptionAdapter ee) {
            // An ExceptionAdapter escaping the loop, for instance from handleError's move, marks
            // every row of the batch "B", including rows already finished; other exceptions are
            // only logged and leave each row's flag as last set.
            this.handleBatchError(oc, queueData, "B");
            ee.setLogReference(new LogReference(this._acctConn.getAccountId(),
                                                null, null, null));
            DPLoggerUtil.logAll(ee, oc, logName);
        } catch (Exception e) {
            DPLoggerUtil.log_trace(e, logName, 
                                   "EXPT happened when processEmail()");
            DPLoggerUtil.logAll(new ExceptionAdapter(logName, 
                                                     e, 
                                                     "IEM_GENERIC_EXCP", 
                                                     "Fatal error when downloadToLocalMsgStore", 
                                                     new LogReference(this._acctConn.getAccountId(),
                                                                     null, 
                                                                     null, 
                                                                     null)), 
                                oc, logName);

        } finally {
            // Each folder is released in its own try so a failure on one does not prevent
            // releasing the others or freeing the connection.
            try {
                DPLoggerUtil.log_debug(logName, "Releasing IMAP Folders");
                try {
                    if (folderInbox != null) {
                        
                        // Passing true to releaseFolder is the same for all three folders.
                        _acctConn.releaseFolder(folderInbox, true);
                    }
                    DPLoggerUtil.log_debug(logName, 
                                        "Done with releasing Inbox Folders");
                } catch (Exception ex) {
                    DPLoggerUtil.log_debug(logName, 
                                        "Debug: Exception when releasing Inbox");
                    DPLoggerUtil.log_trace(ex, 
                                    logName, 
                                    "Exception when releasing Folder Inbox");
                }

                try {
                    if (folderRetry != null) 
                    {  
                        this._acctConn.releaseFolder(folderRetry, true);
                    }

                    DPLoggerUtil.log_debug(logName, 
                                        "Done with releasing retry Folders");
                } catch (Exception ex) {
                    DPLoggerUtil.log_debug(logName, 
                                        "Debug: Exception when releasing Retry");
                    DPLoggerUtil.log_trace(ex, 
                                logName, 
                                "Exception when releasing Folder Retry");
                }
                
                try {
                    if (folderProcessed != null) 
                    {  
                        this._acctConn.releaseFolder(folderProcessed, true);
                    }

                    DPLoggerUtil.log_debug(logName, 
                                        "Done with releasing Oracle Processed Folders");
                } catch (Exception ex) {
                    DPLoggerUtil.log_debug(logName, 
                                        "Debug: Exception when releasing Oracle Processed");
                    DPLoggerUtil.log_trace(ex, 
                                logName, 
                                "Exception when releasing Folder Oracle Processed");
                }
            } catch (Exception ee) {
                DPLoggerUtil.log_trace(ee, 
                                       logName, 
                                       "EXPT happened in finally block while releasing IMAPFolder");
            }
            try {

                DPLoggerUtil.log_debug(logName, 
                                       "Before call to free connection");
                if (oc != null) {
                    // Commits anything still pending, such as the "B" flags from the early return,
                    // before the connection goes back to the pool under the same owner name it was
                    // borrowed with.
                    oc.commit();
                    DPLoggerUtil.log_debug(logName, "[DEBUG]After commit");
                    _poolMgr.freeConnection("apps", oc);
                    // Cleared so the local cannot be used again once the pool owns the connection.
                    oc = null;
                    DPLoggerUtil.log_debug(logName, "After freeing connection");
                }
            } catch (Exception ee) {
                DPLoggerUtil.log_trace(ee, 
                                       logName, 
                                       "EXPT happened in finally block while relasing connection");
            }
        }

        // Reached after row-level and batch-level failures too, since those are caught above; only
        // the early return after a failed UID lookup skips it.
        DPLoggerUtil.log_info(logName, 
                              "Successfully finished downloadEmails!");
    }


    /**
     * moveToFolder
     *
     * @param msg MimeMessage
     * @param fromFolder Folder
     * @param toFolder Folder
     * @param queueData QueueData
     * @throws ExceptionAdapter
     */
    private void moveToFolder(Message msg, Folder fromFolder, 
                              Folder toFolder, 
                              QueueData queueData )
    {
        // Moves one message by copying it and then deleting it from the source; when the copy
        // reports an error, the target is searched to decide whether the copy actually happened
        // before giving up.
        String logName = "EMTA.EMTABROKER.MOVETOFOLDER";
        DPLoggerUtil.log_info(logName,
                              "EMTABROKER.moveToFolder is called![Subject=" +
                              queueData.getSubject() + "]");

        try {

            try {
                if (msg != null){
                    MimeMessage[] msgs = { (MimeMessage)msg };
                    // With a null message nothing is copied, but the expunge below still runs on
                    // the source folder.
                    fromFolder.copyMessages(msgs, toFolder);
                    DPLoggerUtil.log_debug(logName,"successfuly copied....");
                }
                
            } catch (Exception e) {
                // check whether the message has been copied anyway
                DPLoggerUtil.log_debug(logName,
                                         "exception while copying" + e.getMessage());
                // Copy errors can occur after the server already stored the copy, so the mail is
                // identified by Message-ID, subject and size to look for it in the target folder.
                String subject = msg.getSubject();
                String msgId = ((MimeMessage)msg).getMessageID();
                int sizeMsg = msg.getSize();
                DPLoggerUtil.log_debug(logName,
                                         "subject : " + subject + " Msg Id : " + msgId + " size of msg : " + sizeMsg);
                MessageIDTerm trmMsgId = new MessageIDTerm(msgId);
                SubjectTerm trmSubject = new SubjectTerm(subject);
                SearchTerm[] trms = { trmMsgId, trmSubject };
                AndTerm aTerm = new AndTerm(trms);
                DPLoggerUtil.log_debug(logName, 
                         "toFolder.isOpen() >> " + toFolder.isOpen());
                // Search needs an open folder; read-only is enough because the target is only
                // inspected here.
                if (!toFolder.isOpen())
                    toFolder.open(Folder.READ_ONLY);
                Message[] srchMsgs = toFolder.search(aTerm);
                if (srchMsgs != null) {
                    DPLoggerUtil.log_debug(logName,
                                             "number of searched msg : " + srchMsgs.length);
                    if (srchMsgs.length > 0)
                        DPLoggerUtil.log_debug(logName, 
                                                 "size of first srched msg : " + srchMsgs[0].getSize());
                }
                // The copy counts as done only if exactly one message matches both terms and its
                // size equals the source size. Example: one match of 2048 bytes against a
                // 2048-byte source continues to the delete; two matches, none, or a 2040-byte
                // match throw.
                if (srchMsgs == null || srchMsgs.length != 1 || sizeMsg != srchMsgs[0].getSize()) {
                    DPLoggerUtil.log_debug(logName,
                                             "Message not copied... throw exception");
                    throw new ExceptionAdapter(logName, e, "IEM_MSGING_EXCP", 
                                 "error when copyMessage()! subject=" +
                                 queueData.getSubject(), null);
                }
                DPLoggerUtil.log_debug(logName,"Continue processing...Next set delete flag");
            }
            
            // Flagging DELETED and then expunging removes the mail from the source; together with
            // the copy this forms the move.
            if (msg != null)
                msg.setFlag(Flags.Flag.DELETED, true);
            
            // Expunge acts on the whole source folder, so any other message already flagged
            // DELETED there is removed as well.
            fromFolder.expunge();
        } catch (MessagingException e) {
            // A server reply whose text contains "NO EXPUNGE" after its first character is logged
            // as already deleted and the move counts as complete; any other messaging error
            // becomes an ExceptionAdapter for the caller.
            if(e.getMessage().indexOf("NO EXPUNGE")>0){
                DPLoggerUtil.log_info(logName, 
                                      "Message already deleted" + e.getMessage());
            }
            else{
                throw new ExceptionAdapter(logName, e, "IEM_MSGING_EXCP", 
                             "error when moveToFolder()! subject=" + queueData.getSubject(), 
                             null);
            }
        }

        DPLoggerUtil.log_info(logName, 
                              "EMTABROKER.moveToFolder is successfully end![Subject=" +
                              queueData.getSubject() + "]");
    }


    /**
     * handleError
     *
     * @param oc OracleConnection - DB connection
     * @param msg MimeMessage
     * @param fromFolder Folder - The Messages are taken from this folder.
     * @param toFolder Folder - The Messages should be moved to this folder.
     * @param qMan QueueManager
     * @param moveEmails boolean - whether to move emails to specified folder.
     * @param skipRetry - Flag to determine whether to skip the current retry
     *                    count. It is set when moving a message to the
     *                    processed folder failed; the queue data is then
     *                    marked 'O' without checking the retry count.
     * @return void
     * @throws ExceptionAdapter
     */
    private void handleError(OracleConnection oc, MimeMessage msg, Folder fromFolder, 
                             Folder toFolder, QueueManager qMan, 
                             boolean moveEmails, boolean skipRetry ) 
    {
        // Chooses the next queue flag for a failed row. skipRetry wins over everything; otherwise
        // the retry count stored for the row decides between another attempt and a final state.
        String logName = "EMTA.BROKER.EMTABROKER.handleError";
        DPLoggerUtil.log_info(logName, "handleError is called!");

        // The count is read before any flag is written, so the decision uses the stored value from
        // before this failure is recorded.
        int retryCount = qMan.getRetryCount(oc);
        DPLoggerUtil.log_debug(logName, "Retry Count : " + retryCount);
        
        if ( skipRetry )
        {
            qMan.markFlag(oc, "O");
        }
        else if (retryCount > 4) {
            DPLoggerUtil.log_debug(logName, 
                                  "retryCount>4, so mark failure for this queue data.");
                    
                if ( moveEmails ) 
                {
                    // The flag is written before the move, so a move that throws leaves "F" on the
                    // row while the exception propagates to the caller.
                    qMan.markFlag(oc, "F");
                    // toFolder is whatever the caller passed; from downloadEmails it is the retry
                    // folder and fromFolder is INBOX.
                    this.moveToFolder(msg, fromFolder, toFolder, 
                                qMan.getQueueData() );
                }   
                else
                {
                    qMan.markFlag(oc, "Q");
                }
        } else {
            DPLoggerUtil.log_debug(logName, 
                                   "retryCount<4, reset flag for this queue data.");
            // Marks the row "N" so it can be attempted again.
            qMan.markFlag(oc, "N");
        }
        DPLoggerUtil.log_info(logName, "handleError is called!");
    }

    /**
     * handleBatchError
     *
     * @param oc OracleConnection
     * @param records QueueData[]
     * @param errorCode String
     * @throws ExceptionAdapter
     */
    private void handleBatchError(OracleConnection oc, QueueData[] records, 
                                  String errorCode)
    {
        String logName = "EMTA.BROKER.EMTABROKER.handleBatchError";
        DPLoggerUtil.log_info(logName, "handleBatchError is called!");
        // Applies one flag code to every record of the batch through SuperQueueManager, using the
        // caller's connection; committing is left to the caller.
        SuperQueueManager sm = new SuperQueueManager(records);
        sm.markFlags(oc, errorCode);
        DPLoggerUtil.log_info(logName, "handleBatchError is called!");
    }

    /**
     * logDetailedInfo
     *
     * @param logName String
     * @param details String
     * @param queueData QueueData
     */
    private void logDetailedInfo(String logName, String details, QueueData queueData)
    {
        // Writes one info line per row milestone with account id, UID and subject ahead of the
        // details text, so the lines for a single row can be matched across the batch.
        DPLoggerUtil.log_info(logName,
                        "][ACCOUNT_ID=" + queueData.getAcctID()
                        + "][UID=" + queueData.getUID() + "]"
                        + "[Subject=" + queueData.getSubject() + "]"
                        + details
                    );
    
    }
    
    /**
     * logDetailedInfo
     *
     * @param e Exception
     * @param logName String
     * @param details String
     * @param queueData QueueData
     */
    private void logDetailedInfo(Exception e, String logName, String details, QueueData queueData)
    {
        
        // Same line layout as the overload above, but written through log_trace together with the
        // given exception.
        DPLoggerUtil.log_trace(e, logName,
                        "][ACCOUNT_ID=" + queueData.getAcctID()
                        + "][UID=" + queueData.getUID() + "]"
                        + "[Subject=" + queueData.getSubject() + "]"
                        + details
                    );
    
    }


}
