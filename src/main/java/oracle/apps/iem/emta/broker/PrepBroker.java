/*
 * Moves new mail from an account's INBOX onto an internal processing queue, one batch per call.
 * The constructor takes the INBOX and "Oracle Retry" folders from the account connection.
 * procMails reads up to the batch size of messages and passes each UID to preprocess. preprocess
 * skips UIDs already in IEM_RT_PP_QUEUES or no longer in the folder, builds a QueueData through
 * getQueueData and enqueues it. A message that fails parsing is moved to the retry folder. After
 * the loop, queue data for the account is expunged, and both folders are handed back through
 * releaseFolder. Every database connection is borrowed from the pool's "apps" entry and returned
 * with freeConnection.
 */
package oracle.apps.iem.emta.broker;

import java.sql.SQLException;
import java.util.NoSuchElementException;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessageRemovedException;
import javax.mail.MessagingException;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.exception.StopProcessException;
import oracle.apps.iem.emta.jms.QueueManager;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.message.QueueDataParser;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class PrepBroker
{
  static public final String  RCS_ID    = "$Header: PrepBroker.java 120.4.12020000.3 2013/04/12 18:39:22 devuser ship $";
  static public final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.emta.broker");

  /**
   * Returns a row when this account already has this UID queued; preprocess checks only whether
   * any row comes back, not its value.
   */
  public static final String SQL_ENQUEUE_QUERY = "SELECT MSG_UID FROM IEM_RT_PP_QUEUES "+
          "WHERE EMAIL_ACCOUNT_ID=:1 and MSG_UID=:2";

  /**
   * Both folders are set once by the constructor and released at the end of procMails; the retry
   * folder is only a copy target for messages whose parsing fails.
   */
  private Folder _folderInbox = null;
  private Folder _folderRetry = null;

  private long _acctId             = 0L;
  private EMTAAccountConnection _acctConn;
  private PoolManager _poolMgr             = null;
  /**
   * The default is always replaced by the constructor argument.
   */
  private int _batchSize                = 100;

  /**
   * If either folder cannot be obtained, the ExceptionAdapter is logged against the account id on
   * a pooled connection and committed. A StopProcessException is then thrown in place of the
   * original error, so no half-built broker is returned. An SQLException while logging is only
   * traced, and the StopProcessException is still thrown.
   */
  public PrepBroker(EMTAAccountConnection acctConn, int batchSize, PoolManager poolMgr)
  throws FrameworkException, StopProcessException{
	  final String LOG_TAG = "EMTA.BROKER.PREPBROKER.PREPBROKER";
    try
    {
      _acctConn  = acctConn;
      _acctId     = acctConn.getAccountId();
      _folderInbox = acctConn.getFolder("INBOX");
      _folderRetry = acctConn.getFolder("Oracle Retry");
      _batchSize   = batchSize;
      _poolMgr     = poolMgr;
    }
    catch(ExceptionAdapter e)
    {
      OracleConnection ec = null;
      try
      {
        ec = (OracleConnection)poolMgr.getConnection("apps");
        e.setLogReference(new LogReference(acctConn.getAccountId(),null,null,null));
        DPLoggerUtil.logAll(e, ec, LOG_TAG);
        ec.commit();
      }
      catch(SQLException ex)
      {
        if ( DPLoggerUtil.isEnabled(4) ) {
          DPLoggerUtil.log_trace(ex,LOG_TAG,"SQLEXCP occured!");
        }
      }
      finally
      {
        if (ec!=null)
          poolMgr.freeConnection("apps", ec);
      }
      throw new StopProcessException();
    }
  }

  /**
   * This method sends a batch of messages in the INBOX folder to the internal queue one by one.
   * <p>
   * @exception FrameworkException Exception generated when calling framework
   * methods returned error status.
   * @exception SQLException Exception generated when executing SQL returned error status.
   */
  public void procMails()
  throws FrameworkException, SQLException
  {
    final String LOG_TAG =  "EMTA.BROKER.PREPBROKER.PROCMAILS";
    logDetailedInfo(LOG_TAG, "PrepBroker.procMails is called!");

    //Variables
    OracleConnection ec = null;

    try
    {
      //get message count
      int messageCount = _folderInbox.getMessageCount();
      logDetailedInfo(LOG_TAG, "[getMessageCount count="+messageCount+"]");

      if (messageCount != 0)
      {
        Message[] messages = null;

        // Message numbers start at 1. With 40 messages and a batch of 100, all 40 are read; with
        // 250, only numbers 1..100 are read and the rest wait for a later call. When the count
        // equals the batch size, both branches give the same set.
        if (messageCount < this._batchSize)
        {
          messages = _folderInbox.getMessages();
        }
        else
        {
          logDetailedDebug(LOG_TAG, "PrepBroker batchSize=" + this._batchSize);
          messages = this._folderInbox.getMessages(1, this._batchSize);
        }

        //total number of emails to be processed
        int totalMsgProcessed=messages.length;

        long currentMsgNo          = 0L; //Current UID result
        String stBuffer = "";

        logDetailedDebug(LOG_TAG, "[totalMsgProcessed=" + totalMsgProcessed + "]");

        FetchProfile fp = new FetchProfile();
        _folderInbox.fetch(messages, fp);

        for (int i = 0; i <messages.length; i++)
        {
          logDetailedDebug(LOG_TAG, "load message No. " + i);
          // Reset each pass so a failed UID lookup cannot carry the previous message's UID
          // forward.
          currentMsgNo = 0L;
          try
          {
            currentMsgNo = ((UIDFolder)_folderInbox).getUID(messages[i]);
            // A UID of 0 is only logged; nothing is enqueued or moved for that message.
            if (currentMsgNo!=0)
            {
              preprocess(currentMsgNo);
              logDetailedDebug(LOG_TAG, "Ohh...Message(" + i + ").UID=" + currentMsgNo);
            }
            else
            {
              logDetailedInfo(LOG_TAG, "Message ID is null for subject=[" + messages[i].getSubject() + "]! Move message to unsolved folder");
            }
          }
          catch (NoSuchElementException ex)
          {
            logDetailedInfo(LOG_TAG, "UID is not found for message subject=[" + messages[i].getSubject() + "]! - Ignore it. Continue process.");
          }
          catch (ExceptionAdapter e)
          {
            if (ec == null)
              ec = (OracleConnection)_poolMgr.getConnection("apps");
            DPLoggerUtil.logAll(e, ec, LOG_TAG);
            if (ec!=null)
            {
              ec.commit();
              _poolMgr.freeConnection("apps",ec);
              ec = null;
            }
          }
        }
      }
      else
      {
        logDetailedInfo(LOG_TAG, "[No Message in INBOX.]");
      }

      // Runs whether or not the INBOX had mail. The connection is committed and freed in the
      // finally block, not here.
      ec = (OracleConnection)_poolMgr.getConnection("apps");
      new QueueManager().expungeQueueDatas(ec,_acctId);
    }
    catch (ExceptionAdapter e)
    {
      // If the error comes before line 171 gets a connection, one is taken here for the log
      // entry.
      if (ec == null)
        ec = (OracleConnection)_poolMgr.getConnection("apps");
      // Tags the log entry with the account so it can be traced without a message UID.
      e.setLogReference(new LogReference(_acctId,null,null,null));
      DPLoggerUtil.logAll(e, ec, LOG_TAG);
      ec.commit();
    }
    catch(FrameworkException e)
    {
      if (ec == null)
        ec = (OracleConnection)_poolMgr.getConnection("apps");
      DPLoggerUtil.logAll(new ExceptionAdapter(LOG_TAG,
                          e,
                          "IEM_FRAMEWORK_EXCP",
                          "when Preprocess emails",
                          new LogReference(_acctId,null,null,null)), ec, LOG_TAG);
    }
    catch (Exception e)
    {
      if (ec == null)
        ec = (OracleConnection)_poolMgr.getConnection("apps");
      DPLoggerUtil.logAll(new ExceptionAdapter(LOG_TAG,
                          e,
                          "IEM_GENERIC_EXCP",
                          "when Preprocess emails",
                          new LogReference(_acctId,null,null,null)), ec, LOG_TAG);
    }
    finally
    {
      // Folder release and connection cleanup sit in separate try blocks, so a failure releasing a
      // folder still lets the connection be committed and returned.
      try
      {
        if (_folderInbox != null)
          this._acctConn.releaseFolder(_folderInbox, true);
        DPLoggerUtil.log_debug(LOG_TAG, "[PrepBroker.procMails]Done with releasing Inbox Folder");
        if (_folderRetry != null)
          this._acctConn.releaseFolder(_folderRetry, true);
        DPLoggerUtil.log_debug(LOG_TAG, "[PrepBroker.procMails]Done with releasing Retry Folder");
      }
      catch (Exception e)
      {
        DPLoggerUtil.log_trace(e, LOG_TAG, "[PrepBroker.procMails]EXPT happened in finally block while releasing IMAPFolder");
      }
      try
      {
        DPLoggerUtil.log_debug(LOG_TAG, "[DEBUG:PrepBroker.procMails]Before call to free connection");
        if (ec!=null)
        {
          ec.commit();
          DPLoggerUtil.log_debug(LOG_TAG, "[DEBUG:PrepBroker.procMails]After Commit");
          _poolMgr.freeConnection("apps",ec);
        }
      }
      catch (Exception e)
      {
        DPLoggerUtil.log_trace(e, LOG_TAG, "[PrepBroker.procMails]EXPT happened in finally block while releasing connection");
      }
    }
    logDetailedInfo(LOG_TAG, "successfully end PrepBroker.procMails()");
  }

  /**
   * Queuing a message.
   * <p>
   * @param msgUid The UID of the message in the INBOX folder.
   * <p>
   * @exception SQLException Exception generated when executing SQL returned
   * error status.
   * <p>
   * @exception FrameworkException Exception generated when calling framework
   * methods returned error status.
   */
  private void preprocess(long msgUid)
    throws SQLException, FrameworkException
  {
    // Holds one pooled connection for the whole method. The duplicate check, the enqueue and the
    // commit all use it, and the finally block returns it.
    final String LOG_TAG = "BROKER.MESSAGE.PREPBROKER.PREPROCESS";
    logDetailedInfo(LOG_TAG, "[UID=" + msgUid + "] PrepBroker.preprocess() is called");

    QueueData queueData = null;
    boolean isExist = false;

    OracleConnection ec = null;
    OraclePreparedStatement  ps     = null;
    OracleResultSet          rs     = null;
    try
    {
      ec = (OracleConnection)_poolMgr.getConnection("apps");
      ps = (OraclePreparedStatement)ec.prepareStatement(SQL_ENQUEUE_QUERY);
      ps.setLong(1, _acctId);
      ps.setLong(2, msgUid);

      rs = (OracleResultSet)ps.executeQuery();
      if(rs.next())
      {
        isExist = true;
      }

      // Two checks guard against double work: a row already in the queue table, and a message
      // already gone from the INBOX.
      if (!isExist)
      {
        if (isMessageExist(msgUid)) {
          //gets QueueData
          logDetailedInfo(LOG_TAG, "[UID=" + msgUid + "] before calling getQueueData()......");
          queueData = getQueueData(msgUid);

          if (queueData!=null)
          {
            logDetailedInfo(LOG_TAG, "[UID="+msgUid+"] before calling QueueManager().enQueue()......");
            //enqueues a message
            QueueManager.enQueue(queueData, ec);
            ec.commit();
            logDetailedInfo(LOG_TAG, "[UID="+msgUid+"] Successfully enqueued a message!");
          }
          else
          {
            logDetailedInfo(LOG_TAG, "[UID="+msgUid+"] QueueData returned null!");
          }
        } else {
          logDetailedInfo(LOG_TAG, "[UID="+msgUid+"] This message has been processed already!");
        }
      }
      else
      {
        logDetailedInfo(LOG_TAG, "[UID="+msgUid+"] This message has enqueued already!");
      }
    }
    catch(FrameworkException e)
    {
      // Rethrown as an ExceptionAdapter, which the loop in procMails catches per message.
      throw new ExceptionAdapter(LOG_TAG,
                                 e,
                                 "IEM_FRAMEWORK_EXCP",
                                 "Error when preprocess for accountID=" + _acctId + " UID=" + msgUid,
                                 new LogReference(_acctId,null,null,null));
    }
    finally
    {
      // Close errors are swallowed so they cannot hide the method's own result or exception.
      try
      {
        if(ps != null)
          ps.close();
        if(rs != null)
          rs.close();
        if(ec != null)
          _poolMgr.freeConnection("apps",ec);
      }
      catch (Exception ex)
      {
      }
    }
    logDetailedInfo(LOG_TAG, "[UID=" + msgUid + "] Successfully end PrepBroker.preprocess()!");
  }

  /**
   * Returns true only when the UID lookup succeeds with a message that is not expunged. A null
   * message, an expunged message, MessageRemovedException and any other exception all give false,
   * so preprocess then skips the UID.
   */
  private boolean isMessageExist(long msgUid) {
    final String LOG_TAG = "BROKER.MESSAGE.PREPBROKER.ISMESSAGEEXIST";

    DPLoggerUtil.log_debug(LOG_TAG, "EMCMimeMessage.isMessageExist() is called");

    Message message = null;
    boolean isExist = true;

    try {
      // The returned count is discarded; only the call is made before the UID lookup.
      _folderInbox.getMessageCount();
      message = ((UIDFolder)_folderInbox).getMessageByUID(msgUid);

      if (message == null) {
        logDetailedInfo(LOG_TAG, "This message is null before enqueue. - Good status, ignore.");
        isExist = false;
      } else if (message.isExpunged()) {
        logDetailedInfo(LOG_TAG, "This message has been expunged before enqueue. - Good status, ignore.");
        isExist = false;
      }
    } catch (MessageRemovedException mre) {
      isExist = false;
      logDetailedInfo(LOG_TAG, "This message has been expunged before enqueue. - Good status, ignore.");
    } catch (Exception e) {
      logDetailedInfo(e, LOG_TAG, "");
      isExist = false;
    }

    return isExist;
  }



  /**
   * Call-back method for getting queueData
   * <p>
   */
  private QueueData getQueueData(long msgUid) throws FrameworkException {
    final String LOG_TAG = "EMTA.MESSAGE.PREPBROKER.GETQUEUEDATA";
    logDetailedInfo(LOG_TAG, "PREPBROKER.callBackGetQueueData() is called");
    QueueDataParser qdp = null;

    //Variables
    QueueData queuedata = new QueueData();
    MimeMessage tmpMsg = null;
    //Get message object per msgUID
    try
    {
      tmpMsg  = (MimeMessage)((UIDFolder)_folderInbox).getMessageByUID(msgUid);
      if (tmpMsg==null)
      	throw new FrameworkException("Message is not found in INBOX! ACCOUNT_ID=" + _acctId + " UID=" + msgUid + ".");
    }
    catch(MessagingException e)
    {
      logDetailedError(LOG_TAG, "[Error when getting message by UID for uid=" + msgUid + " ][MessagingException: e.getMessage=" + e.getMessage() + "]");
      throw new ExceptionAdapter(LOG_TAG,e,"IEM_MSGING_EXCP",
                 "when getQueueData for acctId=" + _acctId + " UID=" + msgUid,
                 new LogReference(_acctId,null,null,null));
    }

      try
      {
        qdp = new QueueDataParser(tmpMsg,msgUid,_acctId);
        queuedata = qdp.dumpQueueData();
        return queuedata;
      }
      catch(ExceptionAdapter ex) {
          logDetailedInfo(LOG_TAG,"Encountered exception during dumpQueueData call. Error : "+ex.getMessage());

          // moving the message to retry folder
          DPLoggerUtil.log_info(LOG_TAG,"uid of message to be moved to retry folder : "+msgUid);

          // After the move the message is flagged deleted and the INBOX expunged, so the next
          // batch will not read it again.
          moveToFolder(tmpMsg,_folderInbox,_folderRetry);

          throw ex;
      }
  }

  /**
   * Each helper logs only when DPLoggerUtil.isEnabled is true for its fixed level argument, and
   * prefixes the text with the account id.
   */
  private void logDetailedInfo(String LOG_TAG, String message)
  {
    if (DPLoggerUtil.isEnabled(2)) {
      DPLoggerUtil.log_info(LOG_TAG, "[ACCOUNT_ID=" + _acctId + "]" + message);
    }
  }

  private void logDetailedDebug(String LOG_TAG, String message)
  {
    if (DPLoggerUtil.isEnabled(1)) {
      DPLoggerUtil.log_debug(LOG_TAG, "[ACCOUNT_ID=" + _acctId + "]" + message);
    }
  }

  /**
   * Despite the name, writes a trace including the exception, under the same level check as the
   * warning helper.
   */
  private void logDetailedInfo(Exception e, String LOG_TAG, String message)
  {
    if (DPLoggerUtil.isEnabled(4)) {
      DPLoggerUtil.log_trace(e, LOG_TAG, "[ACCOUNT_ID=" + _acctId + "]" + message);
    }
  }
  private void logDetailedError(String LOG_TAG, String message)
  {
    if (DPLoggerUtil.isEnabled(5)) {
      DPLoggerUtil.log_error(LOG_TAG, "[ACCOUNT_ID=" + _acctId + "]" + message);
    }
  }

  /**
   * The warning carries the account prefix; the trace that follows logs the bare message with the
   * exception.
   */
  private void logDetailedWarning(Exception e, String LOG_TAG, String message)
  {
    if (DPLoggerUtil.isEnabled(4)) {
      DPLoggerUtil.log_warning(LOG_TAG, "[ACCOUNT_ID=" + _acctId + "]" + message);
      DPLoggerUtil.log_trace(e, LOG_TAG, message);
    }
  }
  
  /**
   * Copies the message to the target, flags the source copy DELETED, then expunges the source
   * folder. The expunge runs even when the message is null. A MessagingException is logged and not
   * rethrown, so the caller's own exception still decides the outcome.
   */
  private void moveToFolder(MimeMessage message, Folder sourceFolder, Folder targetFolder){
	    String LOG_TAG = "EMTA.MESSAGE.PREPBROKER.MOVETOFOLDER";
	    DPLoggerUtil.log_info(LOG_TAG, "PREPBROKER.moveToFolder is called!");
	    try {
	      if(message != null) {
	    	DPLoggerUtil.log_info(LOG_TAG,"rfc 822 id before moving the message to retry folder : "+message.getMessageID() );
	        DPLoggerUtil.log_info(LOG_TAG,"Subject of the message to be moved: "+message.getSubject());
	        sourceFolder.copyMessages(new MimeMessage[] {message}, targetFolder);
	      }
	      if(message != null) {
	    	  message.setFlag(Flags.Flag.DELETED, true);
	      }
	      sourceFolder.expunge();
	        } catch(MessagingException me) {
	        	// Only text containing "NO EXPUNGE" after its first character is logged as an
	        	// already deleted message; any other error text gets the general error log line.
	        	if ( me.getMessage().indexOf("NO EXPUNGE") > 0 ) {
	      		  DPLoggerUtil.log_info(LOG_TAG,"In prepBroker Message already deleted" + me.getMessage());
	          } else {
	            DPLoggerUtil.log_info(LOG_TAG,"In prepBroker error when moveToFolder()!  message error : "+ me.getMessage());
	          }
	        }
	        // Reached after either outcome, including a caught MessagingException.
	        DPLoggerUtil.log_info(LOG_TAG, "PREPBROKER.moveToFolder to retry is successfully end!");
	      }

}
