/*
 * Runs a background loop on its own daemon thread, started by either constructor, in one of two
 * modes chosen by m_deQueue. In pre-process mode (false) each pass records account status and
 * calls BrokerHandler.procMail on the account connection. In post-process mode (true) each pass
 * calls BrokerHandler.postProcess on the account store and keeps a monitoring row current. Both
 * modes sleep MAX_WAIT_TIME milliseconds between passes. stopThread clears m_alive and interrupts
 * the sleep so the loop ends, and run sets m_stopped_flag as its last step, which isStopped
 * reports.
 */
package oracle.apps.iem.emta.controller;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMCAccountStore;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.broker.BrokerHandler;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.apps.iem.emta.util.MonitorUtil;

public class Worker implements Runnable
{
  public static final String RCS_ID = "$Header: Worker.java 120.4 2005/08/15 22:10:48 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.iem.emta.controller");

  /**
   * Loop condition for run; only stopThread clears it.
   */
  private boolean                  m_alive         = true;
  /**
   * Set as the final statement of run, after any monitoring row is deleted.
   */
  private boolean                  m_stopped_flag  = false;
  private boolean                  m_deQueue       = false;
  /**
   * Milliseconds to sleep between passes; both constructors overwrite this default with iWaitTime.
   */
  private int                      MAX_WAIT_TIME   = 60000;
  /**
   * Only the pre-process constructor sets this and only the post-process constructor sets
   * m_acctStore, so in each mode the other one stays null.
   */
  private EMTAAccountConnection    m_acctConn      = null;
  private EMCAccountStore          m_acctStore     = null;
  private PoolManager              m_poolManager  = null;

  private int                          m_batchSize     = 0;

  private Thread th = null;

  //for PreProcess Worker Start
  public Worker( boolean deQueue, int iWaitTime, EMTAAccountConnection acctConn, int batch_factor, PoolManager poolManager ) {
    DPLoggerUtil.log_info( "Worker", "[Init Worker class ]" );
    m_poolManager = poolManager;
    m_acctConn   = acctConn;
    // Pre-process batches are scaled, e.g. a batch_factor of 5 gives 50.
    m_batchSize  = 10 * batch_factor;
    m_deQueue    = deQueue;
    MAX_WAIT_TIME = iWaitTime;
    // All fields are assigned before start() because the new thread reads them in run as soon as
    // it begins.
    th = new Thread(this);
    // A daemon thread does not keep the JVM running if stopThread is never called.
    th.setDaemon(true);
    th.start();
  }
  //for PostProcess Worker Start
  public Worker(boolean deQueue, int iWaitTime, EMCAccountStore acctStore, int batch_factor, PoolManager poolManager){
    DPLoggerUtil.log_info( "Worker", "[Init Worker class ]" );
    m_poolManager = poolManager;
    m_deQueue    = deQueue;
    // Post-process batches use batch_factor unscaled, e.g. 5 stays 5.
    m_batchSize  = batch_factor;
    MAX_WAIT_TIME = iWaitTime;
    m_acctStore  = acctStore;
    th = new Thread(this);
    th.setDaemon(true);
    th.start();
  }
  /**
   * Returns true once the thread has exited; while it is alive, this is true only after run has
   * set m_stopped_flag.
   */
  public boolean isStopped() {
    final String source = "Worker.isStopped";
    if( th.isAlive()) {
      DPLoggerUtil.log_debug(source,"worker.isAlive is true!");
      return m_stopped_flag;
    }
    else {
      return true;
    }
  }

  public void stopThread() {
    final String source = "Worker.stopThread";
    DPLoggerUtil.log_info( source, "stopThread is called!" );
    // Clearing the flag alone would leave the thread asleep for up to MAX_WAIT_TIME, so the
    // interrupt below ends the sleep early.
    m_alive = false;

    // wake the worker if it is sleeping
    th.interrupt();
    DPLoggerUtil.log_info(source,"Worker is about to stop!");
  }
  public void run()
  {
    final String source = "Worker.run";
    DPLoggerUtil.log_info( source, "[Worker begin run! ]" );
    //parameters for Monitoring
    boolean firstRun = true;
    String threadName = "";
    // Stays 0 until createProcessStatus succeeds; deleteProcessStatus later receives this value.
    int processId = 0;
    
    threadName = Thread.currentThread().getName();
    if( m_deQueue ) {
      DPLoggerUtil.log_info( source, threadName + "[PostProcess Started! ]");      
    }
    else{
      DPLoggerUtil.log_info( source, threadName + "[PreProcess Started! ]");      
    }

    long current = System.currentTimeMillis();
    DPLoggerUtil.log_info( source, threadName+ "[Email Broker initilaization successfully. Worker thread ready to process! ]" );
    // Any exception, including the InterruptedException from stopThread() cutting the sleep short,
    // is logged and the loop re-checks m_alive. A failed post-process pass still sleeps first; the
    // pre-process calls log their own errors and do not throw.
    while (m_alive)
    {
      if( m_deQueue == false )
      {
        DPLoggerUtil.log_info( source, "[Before PREPROCESS! ]");
        try
        {
          MonitorUtil.createAcctStatus(m_poolManager, m_acctConn);
          BrokerHandler.procMail(m_acctConn, m_batchSize,m_poolManager);
          DPLoggerUtil.log_info( source, "[END PREPROCESS! ]");
          //only sleep all the accounts are all checked
          Thread.sleep(MAX_WAIT_TIME);
        }
        catch (Exception e)
        {
          DPLoggerUtil.log_warning( source, Thread.currentThread().getName() + "[Enqueue Worker got Exception: e= " + e.getMessage() + "]");
          continue;
        }
      }
      else
      {
        try
        {
          // firstRun is cleared only after createProcessStatus returns, so a failed creation is
          // retried on the next pass instead of updating a missing row.
          if (firstRun) {
            //create new row for post_process worker
            processId = MonitorUtil.createProcessStatus(m_poolManager, threadName);
            firstRun = false;
          }
          else {
            MonitorUtil.updateProcessStatus(m_poolManager, processId);
          }
          DPLoggerUtil.log_info( source, "[Before POSTPROCESS! ]");
          BrokerHandler.postProcess(m_acctStore, m_poolManager, m_batchSize);
          DPLoggerUtil.log_info( source, "[END POSTPROCESS! ]");
        }
        catch (Exception e)
        {
          DPLoggerUtil.log_warning( source, Thread.currentThread().getName() + "[Dequeue Worker got Exception: e= " + e.getMessage() + "]");
        }
        try
        {
          //only sleep all the accounts are all checked
          Thread.sleep(MAX_WAIT_TIME);
        }
        catch (InterruptedException e)
        {
          DPLoggerUtil.log_warning( source, Thread.currentThread().getName() + "[Dequeue Worker got Exception: e= " + e.getMessage() + "]");
        }
      }
    }
    // Only post-process workers own a monitoring row, so only they remove it on exit.
    if (m_deQueue){
      MonitorUtil.deleteProcessStatus(m_poolManager,processId);
    }
    if( m_deQueue ) {
      DPLoggerUtil.log_info( source, "EMTA PostProcess broker is stopped!" );
    }
    else {
      DPLoggerUtil.log_info( source, "EMTA PreProcess broker is stopped!");
    }
    m_stopped_flag = true;
  }
}
