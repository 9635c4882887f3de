/*
 * Runs a background migration worker that repeatedly takes a folder work item from the shared
 * store, dequeues a batch of queued message records for it, fetches those messages by UID from the
 * remote mail folder, and stores each one locally. The constructor starts the daemon thread
 * itself, so the worker begins polling as soon as it is built; stopThread ends the loop and
 * isStopped reports when it has finished. Each batch uses one pooled database connection with
 * auto-commit off, and each fetched message is committed on its own, so a failure rolls back only
 * that message's work before its error is recorded. When there is no work item, no queued data or
 * an unexpected error, the thread sleeps for the configured wait time before polling again.
 */
package oracle.apps.iem.emta.migration.controller;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.UIDFolder;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMCAccount;
import oracle.apps.iem.emta.account.EMCAccountStore;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.message.EMTAMimeMessage;
import oracle.apps.iem.emta.migration.database.FolderWorkItem;
import oracle.apps.iem.emta.migration.jms.MigMsgItemManager;
import oracle.apps.iem.emta.migration.jms.MigWorkItemStore;
import oracle.apps.iem.emta.migration.message.MigMimeMessage;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.jdbc.OracleConnection;

/**
 * This thread downloads emails and attachments from email servers. 
 * This thread dequeues migration data from the DB queue table. 
 * Based on the data, this thread instantiates message items and processes the items.
 *
 */
public class MigWorker implements Runnable
{

    public final static String RCS_ID = "$Header: MigWorker.java 120.3 2007/12/18 21:38:47 devuser ship $";
    /**
     * Passing RCS_ID to VersionInfo here records the class version once, when the class is
     * initialised.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.migration.controller");

    /**
     * Loop condition for run; only stopThread clears it.
     */
    private boolean m_alive = true;
    /**
     * run sets this only after its loop exits; isStopped reports it while the thread is still
     * alive.
     */
    private boolean m_stopped_flag = false;

    private MigWorkItemStore m_itemStore = null;

    /**
     * Sleep interval in milliseconds between idle polls. The constructor replaces the 60-second
     * default with waitTime, so 30000 makes idle rounds wait 30 seconds.
     */
    private int MAX_WAIT_TIME = 60 * 1000; //60 seconds

    private EMTAAccountConnection m_acctConn = null;
    private EMCAccountStore m_acctStore = null;
    
    private PoolManager m_poolManager = null;
    /**
     * Largest number of queue records dequeued by one DownloadEmails call.
     */
    private int m_batchSize = 0;
    /**
     * The worker's own thread, which isStopped inspects and stopThread interrupts.
     */
    private Thread th = null;

    public MigWorker(MigWorkItemStore itemStore, int waitTime, EMCAccountStore acctStore, 
                     int batchSize, PoolManager poolManager)
    {
        DPLoggerUtil.log_info("EMTA.MIGRATION.CONTROLLER.MigWorker", "[Init MigWorker class ]");                

        m_poolManager = poolManager;
        m_itemStore = itemStore;
        m_batchSize = batchSize;
        MAX_WAIT_TIME = waitTime;
        m_acctStore = acctStore;
        
        // The thread starts before the constructor returns, so every field that run and
        // DownloadEmails read must already be assigned above. Moving these lines earlier would let
        // the loop see null stores. As a daemon, the thread does not keep the JVM alive.
        th = new Thread(this);
        th.setDaemon(true);        
        th.start();
    }


    /**
     * Returns true once the thread has died, whatever the flag says. While the thread is alive it
     * returns the flag that run sets after leaving its loop, so a caller can poll this after
     * stopThread to learn when the loop has exited.
     */
    public boolean isStopped()
    {
        String logTag = "MigWorker.isStopped";
        if(th.isAlive())
        {
            DPLoggerUtil.log_debug(logTag, "worker.isAlive is true!");
            return m_stopped_flag; 
        }
        else
        {
            return true;
        }
    }

    public void stopThread()
    {
        String logTag = "MigWorker.stopThread";        
        DPLoggerUtil.log_info(logTag, "stopThread is called!");
        // Clearing the flag ends the loop at its next check. The interrupt cuts short any sleep in
        // progress, whose InterruptedException run ignores, so shutdown need not wait out
        // MAX_WAIT_TIME.
        m_alive = false;
        th.interrupt();
        DPLoggerUtil.log_info(logTag, "MigWorker is about to stop!");
    }

    public void run()
    {
        String logTag = "MigWorker.run";
        DPLoggerUtil.log_info(logTag, "[MigWorker begin run! ]");        
        int count = 1;
        int trace_level = 1;
        int stack_level = 0;
        
        String migThreadName = Thread.currentThread().getName();
        
        EMTAAccountConnection acctConnection = null;
        DPLoggerUtil.log_info(logTag, migThreadName + "[Migration Worker Started! ]");

        long startTime = System.currentTimeMillis();

        DPLoggerUtil.log_info(logTag, migThreadName + "[MigWorker initilaization successfully. MigWorker thread ready to process! ]");
        
        // Each round handles at most one folder work item and one dequeued batch for it.
        while (m_alive)
        {
            DPLoggerUtil.log_debug(logTag, "DPM worker continue next round.");
            
            try
            {
                /* Sleep if FolderWorkItem is null. */
                FolderWorkItem folderWorkItem = m_itemStore.getFolderWorkItem();
                
                // A null item means the store has nothing to work on, and the else branch sleeps.
                if (null != folderWorkItem)
                {
                    DPLoggerUtil.log_debug(logTag, "I am working on:" 
                                    + "[migration_id=" + folderWorkItem.getMigrationID() 
                                    + "|email_acct_id=" + folderWorkItem.getAcctID() 
                                    + "|folder_type=" + folderWorkItem.getFolderType() 
                                    + "|folder_name=" + folderWorkItem.getFolderName() 
                                    + "|user_name=" + folderWorkItem.getUserName() 
                                    + "|server_name=" + folderWorkItem.getServerName() 
                                    + "|port=" + folderWorkItem.getPort());
                    
                    /* Process emails. */
                    DPLoggerUtil.log_debug(logTag, "[Before DPM process emails! ]");                    
                    boolean bHasEmails = DownloadEmails(folderWorkItem);
                    DPLoggerUtil.log_debug(logTag, "[END DPM process emails! ]");
                                        
                    
                    // False means the dequeue returned no records or failed before returning any,
                    // so the worker sleeps instead of polling again at once. A true result starts
                    // the next round immediately.
                    if (bHasEmails == false)
                    {
                        DPLoggerUtil.log_info(logTag, "No message to process. Go to sleep!");
                        //wait if there is no data in the queue
                        try
                        {
                            // An interrupt from stopThread ends the sleep early. The exception is
                            // ignored because m_alive is checked again at the top of the loop.
                            Thread.sleep(MAX_WAIT_TIME);
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
                else
                {
                    //wait if there is no data in the queue
                      DPLoggerUtil.log_info(logTag, "FolderWorkItem is null. Go to sleep!");
                      try
                      {
                          Thread.sleep(MAX_WAIT_TIME);
                      }
                      catch (InterruptedException e)
                      {
                      }
                }

            }
            catch (Exception NullPointException)
            {
                // This catch takes any Exception, not only null pointers. Logging and then
                // sleeping keeps one failing round from ending the thread or retrying in a tight
                // loop.
                DPLoggerUtil.log_trace(NullPointException, logTag, "MigWorker got Exception when Run");
                try
                {
                    Thread.sleep(MAX_WAIT_TIME);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
        
        DPLoggerUtil.log_info(logTag, "Migration broker is stopped!");
        m_stopped_flag = true;
    }

    /**
     * Runs once before each message in a batch and forces a garbage collection when the current
     * free heap is under 1,000,000 bytes. Sizes are logged divided by 1000, so 2,500,000 free
     * bytes shows as 2500K.
     */
    private void manageMemory()
    {
        String logTag = "MigWorker.manageMemory"; 
        DPLoggerUtil.log_info(logTag,"[MigWorker.manageMemory is called! ]");  
        Runtime rt = Runtime.getRuntime();
        long freeMem = rt.freeMemory();

        DPLoggerUtil.log_debug(logTag,"[freeMem=" + (freeMem / 1000) + "K]");

        if (freeMem < 1000000)
        {
            DPLoggerUtil.log_debug(logTag,"Free memery is done!");
            rt.gc();
        }

        freeMem = rt.freeMemory();
        DPLoggerUtil.log_debug(logTag,"[after freeMem=" + (freeMem / 1000) + "K]");
    }

    /** 
     * Download emails from remote server.
     * @param folderWorkItem 
     */   
    public boolean DownloadEmails(FolderWorkItem folderWorkItem)
    {
        String logTag = "EMTA.MIGRATION.CONTROLLER.MigWorker.DownloadEmails";
        
        DPLoggerUtil.log_info(logTag, "DownloadEmails is called! for Migrationid="+folderWorkItem.getMigrationID());      
        
        int trace_level = 1;
                
        boolean bHasEmails = false;
        QueueData[] metaDatas = null;
        Folder remoteFolder = null;
        EMTAAccountConnection acctConnection = null;
        OracleConnection conn = null;
        
        // The manager is bound to this folder work item. It supplies the dequeue below as well as
        // the per-record flag and error updates.
        MigMsgItemManager msgItemMgr = new MigMsgItemManager(folderWorkItem);

        try
        {
          // One pooled connection serves the whole batch. Auto-commit is off so that each
          // message's stored content and its status flag are committed or rolled back together.
          conn = (OracleConnection)m_poolManager.getConnection("apps");
          conn.setAutoCommit(false);
          // Returns null when nothing is queued. Apart from an exception, that is the only path
          // that leaves bHasEmails false.
          metaDatas = msgItemMgr.deQueueDatas(conn, m_batchSize);
          
          if(metaDatas != null)
          {
              DPLoggerUtil.log_debug(logTag, "Dequeued meta data. Continue download... migrationID="+folderWorkItem.getMigrationID());
              bHasEmails = true;
              
              EMCAccount account = null; 
              
              // The long port is turned into an int through its decimal text, so 993 becomes "993"
              // and then 993. A value outside int range throws NumberFormatException, which the
              // outer catch records as a batch error.
              account = new EMCAccount(folderWorkItem.getMigrationID(), "",
                                       folderWorkItem.getUserName(), folderWorkItem.getPassword(), 
                                       folderWorkItem.getServerName(), Integer.parseInt(Long.toString(folderWorkItem.getPort())), "");
  
              long jobStartTime = System.currentTimeMillis();
              DPLoggerUtil.log_debug(logTag, "[Bench Mark] StartTime=" + jobStartTime);
     
              // If no account connection is obtained, remoteFolder stays null and nothing in the
              // batch is downloaded. bHasEmails is still true, so the run loop does not sleep.
              acctConnection = m_acctStore.getAcctConnection(account);
              if(acctConnection != null)
              {
                  DPLoggerUtil.log_debug(logTag, "before getFolder for FolderName=" + folderWorkItem.getFolderName());
                  remoteFolder = acctConnection.getFolder(folderWorkItem.getFolderName());
                  DPLoggerUtil.log_debug(logTag, "after folder for FolderName=" + folderWorkItem.getFolderName());                    
              }
     
              // Get the UIDs
              int count = metaDatas.length;
              DPLoggerUtil.log_debug(logTag, "Total messages to be downloaded = " + count);
              
              // UIDs are copied in queue order, so the array returned by getMessagesByUID lines up
              // with metaDatas by index.
              long[] uids = new long[count];
              for (int i = 0; i < count; i++)
              {
                  
                  uids[i] = metaDatas[i].getUID();
              }
     
              long getMsgStartTime = System.currentTimeMillis();
              if(remoteFolder != null)
              {
                  // The cast requires the folder to support UIDs. A folder that does not throws
                  // ClassCastException, which the outer catch logs as a batch error.
                  UIDFolder uidFolder = (UIDFolder)remoteFolder;
                  // Under the JavaMail UIDFolder contract the result has one entry per requested
                  // UID, with null where that UID no longer exists in the folder. The null check
                  // below relies on this.
                  javax.mail.Message messages[] = uidFolder.getMessagesByUID(uids);
                  
                  DPLoggerUtil.log_debug(logTag, "[Bench Mark] Message Count=" + count + "| " + "GETMESSAGES=" 
                                        + (System.currentTimeMillis() - getMsgStartTime));
     
                  long prefetchStartTime = System.currentTimeMillis();
     
                  DPLoggerUtil.log_debug(logTag, "[Bench Mark] Message Count=" + count + "| " + "PREFETCH=" 
                                         + (System.currentTimeMillis() - prefetchStartTime));
     
     
                  // Start processing the remote emails.
                  for (int j = 0; j < messages.length; j++)
                  {
                      long oneMsgDownloadStart = System.currentTimeMillis();
                      Message message = null;
                      message = messages[j];
                      manageMemory();
     
                      if (message != null)
                      {
                          long uid = -1;
   
                          // Index j is valid for metaDatas because messages is aligned with the
                          // uids array built from it.
                          uid = metaDatas[j].getUID();
   
                          long accountId = metaDatas[j].getAcctID();
   
                          try
                          {
                              // Folder type "H" goes through MigMimeMessage, which is given no
                              // folder type. Every other type goes through EMTAMimeMessage, which
                              // receives the folder type and a true flag.
                              if(folderWorkItem.getFolderType().equals("H"))
                              {
                                  new MigMimeMessage(message, accountId, uid, metaDatas[j].getSubject(),
                                                     metaDatas[j].getRFC822MsgId(), 
                                                     metaDatas[j].getReceivedDate(), metaDatas[j].getMessageID()).downloadMimeMessageAndContent(conn);
                              }
                              else
                              {
                                  new EMTAMimeMessage(message, accountId, uid, 
                                      metaDatas[j].getSubject(), metaDatas[j].getRFC822MsgId(), 
                                      metaDatas[j].getReceivedDate(), true, metaDatas[j].getMessageID(), folderWorkItem.getFolderType()).downloadToLocalMsgStore(conn);
                              }
   
                              DPLoggerUtil.log_debug(logTag, "[Bench Mark] DLDEMAIL=" 
                                                     + (System.currentTimeMillis() - oneMsgDownloadStart));
   
                              // Flag "D" is written on the same connection before the commit in
                              // finally, so a record is marked only together with its stored
                              // message.
                              msgItemMgr.markFlag(conn, metaDatas[j], "D");
     
                              logDetailedInfo(logTag, "done EMTAMimeMessage.downloadedToLocalMsgStore successfully!", metaDatas[j]);
                          }
                          catch (ExceptionAdapter ee)
                          {
                                String errorLogTag ="EMTA.MIGRATION.CONTROLLER.MigWorker.DownloadEmails";
                                  
                              // Rolling back first discards any partial writes for this message,
                              // so the error record written next is the only change the finally
                              // commit keeps. If the rollback itself throws, the exception leaves
                              // the loop and the outer catch handles it as a batch error.
                              conn.rollback();
                  
                              ee.setLogReference(new LogReference(metaDatas[j].getAcctID(), 
                                                                  metaDatas[j].getSubject(), 
                                                                  metaDatas[j].getReceivedDate(),
                                                                  metaDatas[j].getRFC822MsgId()));
                  
                              MigMsgItemManager.logError(conn, metaDatas[j], ee);
                              DPLoggerUtil.logAll(ee, conn, errorLogTag);
                          }
                          catch (Exception mmw)
                          {
                                String errorLogTag ="EMTA.MIGRATION.CONTROLLER.MigWorker.DownloadEmails";
                                
                                conn.rollback();
                                // Any other failure is wrapped with the generic error code and a
                                // log reference, so it is logged and recorded the same way as the
                                // case above.
                                ExceptionAdapter ee = new ExceptionAdapter(errorLogTag, mmw, "IEM_GENERIC_EXCP", 
                                                                           "error when downloadToLocalMsgStore!",
                                                                           new LogReference(
                                                                               metaDatas[j].getAcctID(), 
                                                                               metaDatas[j].getSubject(), 
                                                                               metaDatas[j].getReceivedDate(), 
                                                                               metaDatas[j].getRFC822MsgId()
                                                                           ));
                                
                                DPLoggerUtil.logAll(ee, conn, errorLogTag);
                                
                                MigMsgItemManager.logError(conn, metaDatas[j], ee);   
                          }
                          finally
                          {
                              // Commits after every fetched message, whether it succeeded or
                              // failed, so one bad message does not undo the earlier ones in the
                              // batch.
                              if(conn != null) conn.commit();
                          }

                      }
                      else
                      {
                          // A null entry means the queued UID was not found in the remote folder.
                          // The record is not flagged "D", and its error is written without a
                          // rollback; it is committed with the next message or by the final
                          // commit.
                          logDetailedInfo(logTag, "(MigWorker Download:) Message is not found by UID!", metaDatas[j]);
                          
                          String errorLogTag = "EMTA.MIGRATION.CONTROLLER.MigWorker.DownloadEmails";
                          
                          ExceptionAdapter ee = new ExceptionAdapter(errorLogTag,
                                                                     new Exception("(MigWorker Download:)" +
                                                                         "Message is not found by UID in folder_name=" + 
                                                                         folderWorkItem.getFolderName()
                                                                        ), 
                                                                     "IEM_GENERIC_EXCP", 
                                                                     "error when DownloadEmails in MigWorker!",
                                                                      new LogReference(metaDatas[j].getAcctID(), 
                                                                                       metaDatas[j].getSubject(), 
                                                                                       metaDatas[j].getReceivedDate(), 
                                                                                       metaDatas[j].getRFC822MsgId()));
                      
                          DPLoggerUtil.logAll(ee, conn, errorLogTag);
                          
                          MigMsgItemManager.logError(conn, metaDatas[j], ee);
                      }
                  }
              }
              else
              {
                  DPLoggerUtil.log_debug(logTag, "folderInbox is null!");
              }
              // Average milliseconds per queued record, using integer division: 10 records in
              // 4,523 ms gives 452. The guard avoids dividing by zero when the dequeued array is
              // empty.
              if(metaDatas.length > 0)
              {
                  DPLoggerUtil.log_debug(logTag, "[Bench Mark] DLD_COUNT=" + metaDatas.length + " AVE_DLD_TIME=" + 
                      (System.currentTimeMillis() - jobStartTime) / metaDatas.length);
              }
          }
          else
          {
              DPLoggerUtil.log_debug(logTag, 
                                     "No message to process! for migration_id=" +
                                     folderWorkItem.getMigrationID());

              bHasEmails = false;              
          }        
        }//end try
        catch(ExceptionAdapter ee)
        {
            String errorLogTag = logTag;
            DPLoggerUtil.logAll(ee, conn, errorLogTag);
            // metaDatas may still be null here if the dequeue itself failed, and it is passed to
            // logBatchError as it is.
            MigMsgItemManager.logBatchError(conn, folderWorkItem.getMigrationID(), metaDatas, ee);       
        }
        catch(Exception e)
        {
            DPLoggerUtil.log_trace(e, logTag, "EXPT happened when DownloadEmails.");
            // No log reference: metaDatas may be null here.
            ExceptionAdapter ee = new ExceptionAdapter(logTag, e, "", "",  null);
            DPLoggerUtil.logAll(ee, conn, logTag);
            MigMsgItemManager.logBatchError(conn, folderWorkItem.getMigrationID(), metaDatas, ee);       
        }
        finally
        {
          DPLoggerUtil.log_debug(logTag, "inside finally");
          try
          {
              // The folder is released only if it was obtained, which also means acctConnection is
              // non-null at this point.
              if(remoteFolder != null)
              {
                  try
                  {
                      acctConnection.releaseFolder(remoteFolder, true);
                  }
                  catch(Exception e)
                  {
                      DPLoggerUtil.log_trace(e, logTag, "EXPT happened in finally block.");
                  }
              }

              if(conn != null)
              {
                  // An exception from the commit is only logged; the connection is still returned
                  // to the pool.
                  try
                  {
                      // Commits any error records written after the last per-message commit, such
                      // as those for UIDs that were not found.
                      conn.commit();
                  }
                  finally
                  {
                      m_poolManager.freeConnection("apps", conn);
                  }
              }
          }
          catch(Exception e)
          {
              DPLoggerUtil.log_trace(e, logTag, "EXPT happened in finally block.");
          }
        }
        
        DPLoggerUtil.log_info(logTag, "Successfully finished downloadEmails!");
        // Returns true whenever records were dequeued, even if the folder could not be opened or a
        // later step failed.
        return bHasEmails;    
    }
    
    /**
     * Prefixes the text with the record's account id, UID and subject, for example
     * "][ACCOUNT_ID=7][UID=42][Subject=Hi]" followed directly by the message.
     */
    private void logDetailedInfo(String theClass, String message, QueueData dataObj)
    {
      DPLoggerUtil.log_info(theClass,  "][ACCOUNT_ID=" + dataObj.getAcctID() 
          + "][UID=" + dataObj.getUID() + "]" + "[Subject=" + dataObj.getSubject() + "]"  + message);
    }    
    
    /**
     * Uses the same layout as the other overload, but logs at trace level together with the given
     * exception.
     */
    private void logDetailedInfo(Exception ttt, String theClass, String message, QueueData dataObj)
    {
      DPLoggerUtil.log_trace(ttt, theClass,  "][ACCOUNT_ID=" + dataObj.getAcctID() 
          + "][UID=" + dataObj.getUID() + "]" + "[Subject=" + dataObj.getSubject() + "]"  + message);
    }

}
