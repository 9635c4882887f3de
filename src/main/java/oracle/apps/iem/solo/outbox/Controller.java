/*
 * Runs one shared outbox processor controller that builds Worker objects and reports their message
 * counts to the database on a timer. getInstance creates the instance once. Its constructor opens
 * a standalone session and registers the controller through startOPStatsInfo to obtain an id. It
 * then reads the thread counts and worker interval from profiles, fills the two worker lists and
 * starts a daemon thread on run. run loops until stop clears m_alive, sending each worker's count
 * with that id through writeOPStatsInfo.
 */
package oracle.apps.iem.solo.outbox;

import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

public class Controller implements Runnable
{
  public static final String RCS_ID = "$Header: Controller.java 120.3 2011/02/17 06:01:49 lkullamb ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.outbox");

  /**
   * Assigned by getInstance only after the private constructor returns, so inside the constructor
   * it is still null.
   */
  private static Controller m_instance = null;

  /**
   * Workers built with false and reported with type N and getMsgCount; IEM_OP_SPTN entries.
   */
  private Vector m_wThreadsV = new Vector();
  /**
   * Workers built with true and reported with type F and getFailedMsgCount; IEM_OP_EPTN entries.
   */
  private Vector m_fThreadsV = new Vector();
  /**
   * Cleared by stop. run checks it only at the top of each round, so the loop can take up to one
   * IEM_OP_STATS sleep to end.
   */
  private boolean m_alive = true;

  /**
   * Interval in milliseconds given to every Worker; the profile supplies it in seconds.
   */
  private int IEM_OP_STS = 60000;
  private int IEM_OP_EPTN = 1;
  private int IEM_OP_SPTN = 1;
  /**
   * Pause between stats rounds in milliseconds, 300000 being five minutes; no profile changes it.
   */
  private int IEM_OP_STATS = 300000;
  /**
   * Id returned by startOPStatsInfo and sent with every writeOPStatsInfo call; stays 0 if
   * registration throws.
   */
  private long m_controllerID = 0;

  /**
   * Ignores id and starts nothing: no session, workers or thread, and all fields keep their
   * defaults. main uses it to reach startOPStatsInfo alone.
   */
  public Controller(long id)
  {
  }

  /**
   * A failure in the session, registration or profile steps is logged and ends construction with
   * no workers and no stats thread. getInstance still stores the object.
   */
  private Controller()
  {
     EMCLogger.out("Enter Outbox Processor [Controller]...",
                 EMCLogger.DEBUG, "Controller");
    if(m_instance == null)
    {
      FWSession mSession = null;
      try
      {
       // The session supplies the profile store read below and is ended before the workers are
       // built; run opens its own.
       mSession = ServletSessionManager.startStandAloneSession("IEM", true);
        EMCLogger.out("Outbox Processor [Controller] started! After ServletSessionManager.startStandAloneSession. ",
                 EMCLogger.DEBUG, "Controller");
       String mPLSQLAgentName = "instance name";
       String mApache_port = "island name";
       String mJServ_id = System.getProperty("EXTERNAL_URL");
       String mJServ_port = System.getProperty("CLIENT_PROCESSID");
       // Registration comes before the profile reads, so the id is already set if a later step
       // fails.
       m_controllerID = startOPStatsInfo(mApache_port, mJServ_port, mJServ_id, mPLSQLAgentName, "");
       if (mSession != null)
       {
         AppsProfileStore apsProfileStore =
           (AppsProfileStore)mSession.getFWAppsContext().getProfileStore();
  
         String tmpProfile = apsProfileStore.getSpecificProfile(
                               "IEM_OP_STS", null, "680", null);
         if (tmpProfile != null)
         {
           try
           {
             // The profile is in seconds: 30 becomes 30000 ms. A value outside 0 to 600, such as
             // 700, or a non-number falls back to 60000.
             IEM_OP_STS = Integer.parseInt(tmpProfile);
             if (IEM_OP_STS >= 0 && IEM_OP_STS <= 600)
               IEM_OP_STS = IEM_OP_STS * 1000;
             else
               IEM_OP_STS = 60000;
           }
           catch (Exception e)
           {
             IEM_OP_STS = 60000;
           }
         }
  
         tmpProfile = apsProfileStore.getSpecificProfile("IEM_OP_EPTN", null, "680", null);
         if (tmpProfile != null)
         {
           try{IEM_OP_EPTN = Integer.parseInt(tmpProfile);}catch(Exception e){}
            IEM_OP_EPTN = 1;
         }
        tmpProfile = apsProfileStore.getSpecificProfile("IEM_OP_SPTN", null, "680", null);
         if (tmpProfile != null)
         {
           try{IEM_OP_SPTN = Integer.parseInt(tmpProfile);}catch(Exception e){ IEM_OP_SPTN = 1; }
           // Accepts 0 to 20 workers. Values such as 25 or -1 reset to 1, and 0 leaves the first
           // list empty.
           if(IEM_OP_SPTN < 0 || IEM_OP_SPTN > 20)
             IEM_OP_SPTN = 1;
         }
       }

        ServletSessionManager.endStandAloneSession();   
      }
      catch(Exception mSEEx)
      {
       EMCLogger.out("Controller:Controller Cannot start Outbox Processor " + mSEEx.toString(), EMCLogger.DEBUG, "Controller");
        return;
      }

      try
      {
        // The lists are filled at indexes 0 to count-1, which run and stop read back with the same
        // count fields.
        for(int iCnt=0; iCnt < IEM_OP_SPTN; iCnt++)
        {
          Worker pWorkerR = new Worker(false,IEM_OP_STS);
          m_wThreadsV.addElement(pWorkerR);
        }

        for(int iCnt=0; iCnt < IEM_OP_EPTN; iCnt++)
        {
          Worker pWorkerR = new Worker(true,IEM_OP_STS);
          m_fThreadsV.addElement(pWorkerR);
        }
      }
      catch(Exception mSEEx)
      {
       EMCLogger.out("Controller:Controller Cannot start Outbox Processor threads " + mSEEx.toString(), EMCLogger.DEBUG, "Controller");
        return;
      }

      // A daemon thread, so this stats loop alone does not keep the JVM running.
      Thread m_thread = new Thread(this);
      m_thread.setDaemon(true);
      m_thread.start();
    }
    else
    {
     EMCLogger.out("Controller:Controller m_instance is not null. ", EMCLogger.DEBUG, "Controller");
    }
  }

  /**
   * Synchronized so that concurrent first calls build only one instance.
   */
  public static synchronized Controller getInstance()
  {
    if(m_instance == null)
      m_instance = new Controller();

    return m_instance;
  }

  /**
   * Stops workers by index up to the configured counts. Any exception on the way is logged, and
   * m_alive is cleared regardless.
   */
  public synchronized void stop()
  {
    try
    {
      for(int iCnt=0; iCnt < IEM_OP_SPTN; iCnt++)
      ((Worker)(m_wThreadsV.elementAt(iCnt))).stopThread();
      for(int iCnt=0; iCnt < IEM_OP_EPTN; iCnt++)
      ((Worker)(m_fThreadsV.elementAt(iCnt))).stopThread();

    }
    catch(Exception mSEEx)
    {
       EMCLogger.out("Controller:stop Thread " + mSEEx.toString(), EMCLogger.DEBUG, "Controller");
    }
    m_alive = false;
  }

    public void run()
    {
    try
    {
      // run holds this session for its whole loop and ends it after m_alive is cleared. If it
      // cannot start, no stats are ever written.
      ServletSessionManager.startStandAloneSession("IEM", true);
    }
    catch(Exception mSEEx)
    {
      EMCLogger.out("Controller:run cannot start startStandAloneSession " +
                   mSEEx.toString(), EMCLogger.DEBUG, "Controller");
      return;
    }

      // Same values, passed in the same argument order, as the constructor's registration call.
      String mPLSQLAgentName = "instance name";
      String mApache_port = "island name";
      String mJServ_id = System.getProperty("EXTERNAL_URL");
      String mJServ_port = System.getProperty("CLIENT_PROCESSID");

    // while stop() is not called
    while(m_alive)
    {
      try
      {
        for(int iCnt=0; iCnt < IEM_OP_SPTN; iCnt++)
        {
          Worker mWorker = (Worker)(m_wThreadsV.elementAt(iCnt));
          writeOPStatsInfo(mApache_port,
                      mJServ_port , mJServ_id, mPLSQLAgentName,
                      mWorker.getWorkerThreadID(),
                      "N","", mWorker.getMsgCount()); 
        }

        for(int iCnt=0; iCnt < IEM_OP_EPTN; iCnt++)
        {
          Worker mWorker = (Worker)(m_fThreadsV.elementAt(iCnt));
          writeOPStatsInfo(mApache_port,
                      mJServ_port , mJServ_id, mPLSQLAgentName,
                      mWorker.getWorkerThreadID(),
                      "F","", mWorker.getFailedMsgCount());

        }
      }
      catch(Exception mSEEx)
      {
       // After an error the thread sleeps here and again below, so the next round comes two
       // intervals later, ten minutes by default.
       try{ Thread.sleep(IEM_OP_STATS);}catch(Exception e){}
       EMCLogger.out("Controller:Controller RecordOPStats Info Error " + mSEEx.toString(), EMCLogger.DEBUG, "Controller");
      }

      // wait IEM_OP_STATS ms before the next round
      try { Thread.sleep(IEM_OP_STATS);}catch(Exception e){}
    }
    // Errors while ending the session are ignored, since the thread is exiting.
    try
    {
      ServletSessionManager.endStandAloneSession();
    }
    catch(Exception mSEEx)
    { ; }

  }

    // Starts OP stats for this controller and returns the controller id
    private long startOPStatsInfo(java.lang.String apache_port,
                      java.lang.String jserv_id,
                      java.lang.String jserv_port,
                      java.lang.String plsql_id, 
                      java.lang.String failed_reason
                     ) throws Exception 
  {
             // Calls IEM_OP_STAT_PUB.startOPStats with API version 1.0, the four identity strings,
             // a literal 0 and the failure reason. Outputs 7 to 10 are status, count, message and
             // the new controller id.
             OracleConnection oc = null;
             OracleCallableStatement ocs = null;
             String sOutStatus = "";
             int nOutCount =0;
             String sOutMsg = "";
             long iCtrlID = 0;

             try
             {
                  oc = (OracleConnection)TransactionScope.getConnection();
                  // call public api start opstats
                 ocs = (OracleCallableStatement)oc.prepareCall("{call IEM_OP_STAT_PUB.startOPStats(:1," +
                                   "FND_API.g_true," +
                                   "FND_API.g_true," +
                                   ":2," + ":3," + ":4," + ":5," + "0," + ":6," + ":7," +
                                   ":8," + ":9," + ":10)}");
    
                       ocs.setDouble(1, 1.0);  // api version

                       ocs.setString(2, apache_port);
                       ocs.setString(3, jserv_id);
                       ocs.setString(4, jserv_port);
                       ocs.setString(5, plsql_id);

                       ocs.setString(6, failed_reason);  // reason

                     // Register the "out" parameter (the first one) to be of JDBC Type
                     // "STRING" with max length of 3.
                       ocs.registerOutParameter(7, OracleTypes.VARCHAR, 0, 3);   // status
                       ocs.registerOutParameter(8, OracleTypes.NUMBER);          // count
                       ocs.registerOutParameter(9, OracleTypes.VARCHAR, 0, 500); // msg
                       ocs.registerOutParameter(10, OracleTypes.NUMBER);         // ctrl id

                       ocs.executeUpdate();
    
                     // Retrieve the value back via the callable statement.
                      sOutStatus = ocs.getString(7);    
                      nOutCount = ocs.getInt(8);    
                      sOutMsg = ocs.getString(9);       
                      iCtrlID = ocs.getLong(10);

                    // Any status other than S, null included, throws FrameworkException with the
                    // procedure's message. A returned id therefore always came with status S.
                    if (!"S".equals(sOutStatus))
                      {
                         throw new FrameworkException(sOutMsg);
                      }

              } 
              catch (SQLException e) 
              {
                             EMCLogger.out(e.toString()); 
                            // SQL errors are logged and rethrown as FrameworkException carrying
                            // only the message text.
                            throw new FrameworkException(e.getMessage());
              } 
              finally 
              {
                             // Runs on success and on every failure, closing the statement and
                             // handing the connection back to TransactionScope.
                             if (ocs != null)
                             {
                  ocs.close();
                                ocs = null;
               }
                               if (oc != null)
                             { 
                TransactionScope.releaseConnection(oc);

                oc = null;
               }
          }       // finally
            return iCtrlID;
   }

  /**
   * Invokes plsql api to persist outbox processor thread stats.
   */

  private void writeOPStatsInfo(java.lang.String apache_port,
                      java.lang.String jserv_id,
                      java.lang.String jserv_port,
                      java.lang.String plsql_id, 
                      java.lang.String thread_id,
                                 java.lang.String thread_type,
                                 java.lang.String failed_reason,
                     int msg_count
                     ) throws Exception 
  {
             // Calls IEM_OP_STAT_PUB.recordOPStats with one worker's thread id, type and count
             // plus m_controllerID, which ties the row to the registered controller. Outputs 11 to
             // 13 are status, count and message.
             OracleConnection oc = null;
             OracleCallableStatement ocs = null;
             String sOutStatus = "";
             int nOutCount =0;
             String sOutMsg = "";

             try
             {
                 oc = (OracleConnection)TransactionScope.getConnection();
                // call public api record opstats
            ocs = (OracleCallableStatement)oc.prepareCall("{call IEM_OP_STAT_PUB.recordOPStats(:1," +
                                   "FND_API.g_true," +
                                   "FND_API.g_true," +
                                   ":2," + ":3," + ":4," + ":5," + ":6," + ":7," + ":8," +
                                   ":9," + ":10," + ":11," + ":12," + ":13)}");
    
                       ocs.setDouble(1, 1.0);  // api version

                    ocs.setString(2, apache_port);
                       ocs.setString(3, jserv_id);
                       ocs.setString(4, jserv_port);
                       ocs.setString(5, plsql_id);
                       ocs.setString(6, thread_id);
                       ocs.setString(7, thread_type);
                       ocs.setString(8, failed_reason);
                       ocs.setInt(9, msg_count);
                       ocs.setLong(10, m_controllerID);

                     // Register the "out" parameter (the first one) to be of JDBC Type
                     // "STRING" with max length of 3.
                       ocs.registerOutParameter(11, OracleTypes.VARCHAR, 0, 3);   // status
                       ocs.registerOutParameter(12, OracleTypes.NUMBER);          // count
                       ocs.registerOutParameter(13, OracleTypes.VARCHAR, 0, 500); // msg

                       ocs.executeUpdate();
    
                     // Retrieve the value back via the callable statement.
                      sOutStatus = ocs.getString(11);    
                      nOutCount = ocs.getInt(12);    
                      sOutMsg = ocs.getString(13);       

                    // A status other than S throws; run's loop catches it and delays the next
                    // round.
                    if (!"S".equals(sOutStatus))
                      {
                         throw new FrameworkException(sOutMsg);
                      }
              } 
              catch (SQLException e) 
              {
                             EMCLogger.out(e.toString()); 
                            throw new FrameworkException(e.getMessage());
              } 
              finally 
              {
                             if (ocs != null)
                             {
                 ocs.close();
                                ocs = null;
               }
                               if (oc != null)
                             { 
                TransactionScope.releaseConnection(oc);

                oc = null;
               }
          }       // finally
   }

     /**
      * Manual check of registration. The public constructor skips all setup, so only
      * startOPStatsInfo runs, with fixed strings and a connection from TransactionScope; errors
      * are printed.
      */
     public static void main(String[] args)
     {
         Controller controller = new Controller(1);
         try {
             controller.startOPStatsInfo("1" 
             ,"2" , "3", "4" ,
              ""); 
         }catch (Exception e){
             e.printStackTrace();
         }
     }
}
