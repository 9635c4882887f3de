package oracle.apps.iem.emta.broker;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMCAccountStore;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.exception.StopProcessException;
import oracle.apps.iem.emta.jms.QueueManager;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.jdbc.OracleConnection;

/**
 * BrokerHandler decides what broker to use, and make the right call: 
 * prepare broker to run preprocess, calls EMTABroker method to run postprocess
 * Then cleans up connections
 * 
 *
 */
public class BrokerHandler 
{
  /**
   * Records this class version at class load time.
   */
  public static final String  RCS_ID = "$Header: BrokerHandler.java 120.3 2007/12/18 20:33:44 mjones ship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.broker");
    
  /**
   * Prepare broker to run preprocess
   * 
   * @param acctConnection EMTAAccountConnection object
   * @param mailLimit limit how many mails can be processed each time
   * @param poolManager PoolManager
   */
  public static void procMail(EMTAAccountConnection acctConnection, int mailLimit, PoolManager poolManager)
  {
    String method_name = "MESSAGE.BROKERHANDLER.PROCMAIL";
    OracleConnection conn = null;
    PrepBroker br = null;
    try
    {
      if (acctConnection != null)
      {
        // A null connection is skipped silently; in that case no error can come from
        // acctConnection.getAccountId() in the handler below.
        br = new PrepBroker(acctConnection, mailLimit, poolManager);
        br.procMails();
      }
    }
    catch (StopProcessException e)
    {
      // StopProcessException ends preprocessing for this account only and is logged at info level,
      // not as an error.
      DPLoggerUtil.log_info(method_name,"[Error occured, stop further Preprocess for account_id=" +
                            acctConnection.getAccountId()+ "]");                    
    }
    catch (ExceptionAdapter e)
    {
      e.printStackTraceToFNDLog(method_name);
    }
    catch (Exception ex)
    {
      DPLoggerUtil.log_trace(ex,method_name,"");
    }
  }
  
  /**
   * Prepare broker to run postprocess
   * 
   * @param accounts an instance of EMCAccountStore
   * @param poolManager PoolManager
   * @param qSize size limit when JMS get queue record
   */
  public static void postProcess(EMCAccountStore accounts,PoolManager poolManager,int qSize)
  {
     String method_name = "EMTA.BROKERHANDLER.postProcess";
     OracleConnection conn = null;
     QueueData[] qData = null;
     
     EMTAAccountConnection ac = null;
     EMTABroker br = null;
     DPLoggerUtil.log_info(method_name,"Brokerhander postProcess is called!");  
     try
     {
       long start = System.currentTimeMillis();
       // The pooled connection is returned as soon as dequeuing is done, so it is not held during
       // the slower mail post-processing.
       conn = (OracleConnection)poolManager.getConnection("apps");        
       qData = QueueManager.deQueueDatas(conn,qSize);
       poolManager.freeConnection("apps", conn);    
       // Clearing the reference keeps the finally block and the error path from freeing the same
       // connection twice.
       conn = null;
       if(qData != null)
       {
         DPLoggerUtil.log_info(method_name,"qData is not null!");  
         // The whole batch is processed under the account of its first record, so records in one
         // dequeue are assumed to share an account. An empty non-null array would fail here.
         ac = accounts.getAcctConnection(qData[0].getAcctID());
         DPLoggerUtil.log_debug(method_name,"Got accountConnection!");         
         br = new EMTABroker(ac, poolManager);
         br.postProcess(qData);
         int count = qData.length;
         if (count > 0)
           DPLoggerUtil.log_debug(method_name,"[Bench Mark]POSTPROC_COUNT=" + count + " POSTPROC_TIME=" + (System.currentTimeMillis() - start)/count);  
       }
       else
       {
         DPLoggerUtil.log_info(method_name,"No email to process!");  
       }
     }
     catch (ExceptionAdapter exc)
     {
       try
       {
         // A new connection is taken only if the failure came after the first one was released.
         if(conn==null)
           conn = (OracleConnection)poolManager.getConnection("apps");
         DPLoggerUtil.logAll(exc,conn,method_name);
         //commit any pending queue record delete operations
         if(conn!=null)
         {
           // Commits dequeue deletes made on this connection, so failed records are not retried
           // endlessly.
           conn.commit();
           poolManager.freeConnection("apps", conn);
           conn = null;  
         }                                            
       }
       catch (Exception ex)
       {
         DPLoggerUtil.log_trace(ex,method_name,"");
       }
     }
     catch (Exception e)
     {
       DPLoggerUtil.log_trace(e,method_name,"");
     }
     finally
     {
       if(conn!=null)
         poolManager.freeConnection("apps",conn);
     }
     DPLoggerUtil.log_info(method_name,"Brokerhander postProcess is successfully end!");  
  }
}
