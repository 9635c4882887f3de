/*
 * Runs migration workers as a single controller shared across the process. getInstance creates it
 * once, and the constructor converts configuration into a connection pool, a worker count, sleep
 * intervals in milliseconds, a batch size and an account store. startProcessor calls startDPM,
 * which first resets processing flags through one pooled connection and then registers
 * IEM_BK_DEQTN workers that share one work item store, the pool and the account store.
 * stopProcessor signals every worker through stopDPM, polls until all report stopped, and then
 * closes the account connections and releases the pool. The worker count is zeroed on stop and
 * restored from its backup on the next start.
 */
package oracle.apps.iem.emta.migration.controller;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMCAccountStore;
import oracle.apps.iem.emta.controller.Controller;
import oracle.apps.iem.emta.database.ConfEMTA;
import oracle.apps.iem.emta.exception.StopProcessException;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.migration.jms.MigMsgItemManager;
import oracle.apps.iem.emta.migration.jms.MigWorkItemStore;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.apps.iem.emta.util.DPUtil;
import oracle.jdbc.OracleConnection;

public class MigController implements Controller
{
  public static final String RCS_ID = "$Header: MigController.java 120.1 2007/12/18 21:38:08 rsmith ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.iem.emta.migration.controller" );
	/**
	 * Assigned only by getInstance.
	 */
	private static MigController m_instance=null;
	/**
	 * Workers keyed "0" to "n-1"; a later start reuses the same keys, replacing the worker
	 * previously stored at each index.
	 */
	private Hashtable m_dThreadsV=new Hashtable();
	private boolean m_alive=true;
	private Thread maintainAccounts;
	private long periodicity = 5*60*1000;//default is 5*60*1000 = 5 minutes
	private boolean _stopped=false;
	
	/**
	 * Millisecond intervals; the constructor replaces the first two defaults with configured
	 * seconds times 1000.
	 */
	private int IEM_OP_STS=1000*60;
	private int IEM_OP_STS_POST=1000*10;
	private int IEM_OP_STS_PREP=1000*10;
	private static final String SQL_ACCOUNT_QUERY = "SELECT EMAIL_ACCOUNT_ID FROM IEM_MSTEMAIL_ACCOUNTS WHERE ACTIVE_FLAG='Y'";	
	EMCAccountStore _acctStore= null;
	
	PoolManager _poolManager=null;
	
	/**
	 * Number of workers to start; stopDPM sets it to 0, and IEM_BK_DEQTN_OLD keeps the configured
	 * value for restarting.
	 */
	private int IEM_BK_DEQTN=5;
	private int IEM_BK_DEQTN_OLD=5;
	private int BATCH_SIZE =100;
	
	/**
	 * Private and reached through the synchronized getInstance only when no instance exists; the
	 * else branch refuses a second construction. Configured seconds become milliseconds, so a
	 * pre-processing sleep of 60 gives 60000.
	 */
	private MigController(String driverName, Properties emcConfig) throws StopProcessException
	{
		String lc_mtd = "EMTA.MIGRATION.CONTROLLER.MigController";
		DPLoggerUtil.log_info(lc_mtd, "[MigController begin....0]");
		if(m_instance == null)
  	{
  	  try
  	  {
  	  	ConfEMTA config = DPUtil.getConfig(emcConfig);
  	  	_poolManager=PoolManager.getInstance(driverName, config.getPoolSize(), config.getPoolTimeout());
  	  	// A null pool is only logged; construction goes on and hands it to the account store.
  	  	if(_poolManager!=null)
  	  	{
  	  	  DPLoggerUtil.log_info(lc_mtd, "_poolManager != null");
  	  	}
  	  	else
  	  	{
  	  	  DPLoggerUtil.log_info(lc_mtd, "_poolManager is null!");
  	  	}
  	  	IEM_BK_DEQTN= config.getPostProcThd();
  	  	IEM_BK_DEQTN_OLD= IEM_BK_DEQTN;
  	  	IEM_OP_STS= config.getPreProcSleep() * 1000;
  	  	IEM_OP_STS_POST= config.getPostProcSleep() * 1000;
  	  	BATCH_SIZE= config.getBatchSize();
  	  	DPLoggerUtil.log_debug(lc_mtd, "[IEM_BK_DEQTN="+IEM_BK_DEQTN
  	  	                       +" IEM_OP_STS="+IEM_OP_STS
  	  	                       +" IEM_OP_STS_POST="+IEM_OP_STS_POST
  	  	                       +" BATCH_SIZE= "+BATCH_SIZE
  	  	                       +" periodicity= "+periodicity
  	  	                       +"]");
  	  	_acctStore=EMCAccountStore.getInstance(_poolManager, config.getMaxOpenFolder(), true);
  	  }
  	  catch(SQLException sqlex)
  	  {
  	  	if(DPLoggerUtil.isEnabled(6))
  	  	{
  	  	  DPLoggerUtil.log_FATAL(sqlex, lc_mtd);
  	  	}
  	  	// After logging at level 6 when enabled, an SQLException becomes a StopProcessException so
  	  	// that startup halts.
  	  	throw new StopProcessException("Critical SQLException occured when initialize PoolManager. Stop process!");
  	  }
  	  catch(Throwable ex)
  	  {
  	  	throw ex;
  	  }
  	}
  	else
  	{
  		DPLoggerUtil.log_FATAL(lc_mtd, "MigController:MigController m_instance is not null.");
  		throw new StopProcessException("MigController:MigController m_instance is not null.");
  	}
  }
  
  /**
   * Flag-reset failures are only logged, so workers start anyway. The commit in finally runs even
   * when resetFlag threw, making durable whatever it wrote on the non-autocommit connection before
   * the connection goes back to the pool.
   */
  private void startDPM() throws Exception
  {
  	String lc_mtd = "EMTA.MIGRATION.CONTROLLER.MigController.STARTDPM";		
  	DPLoggerUtil.log_info(lc_mtd, "startDPM() is called!");
  	OracleConnection conn=null;
  	try
  	{
  	  //firstly set processing process to N for all records having processing flag as Y
  	  conn = (OracleConnection)_poolManager.getConnection("apps");
  	  conn.setAutoCommit(false);
  	  MigMsgItemManager.resetFlag(conn);
  	}
  	catch(Exception ex)
  	{
  	  DPLoggerUtil.log_trace(ex, lc_mtd, "EXPT when start EMTA.");
  	}
  	finally
  	{
  	  if(conn!=null)
  	  {
  	  	try
  	  	{
  	  	  conn.commit();
  	  	  _poolManager.freeConnection("apps", conn);
  	  	}
  	  	catch(Exception ex)
  	  	{
  	  	  DPLoggerUtil.log_trace(ex, lc_mtd, "EXPT happened in finally block.");
  	  	}
  	  	
  	  }
  	}
  	// One store, built with the pre-processing sleep, is shared by all workers.
  	MigWorkItemStore workItemStore=MigWorkItemStore.getInstance(_poolManager, IEM_OP_STS);
  	try
  	{
  	  //Start worker threads
  	  //IEM_BK_DEQTN may have been reset to 0 by stopDPM, hence restore it from its backup
  	  IEM_BK_DEQTN = IEM_BK_DEQTN_OLD;
  	  for (int i=0;i<IEM_BK_DEQTN;i++)
  	  {
  	  	try
  	  	{
  	  	  MigWorker mWorker;
  	  	  DPLoggerUtil.log_info(lc_mtd, "before start DPM MigWorker");
  	  	  // A worker whose construction throws is logged and skipped, so fewer workers than
  	  	  // configured can be registered.
  	  	  mWorker = new MigWorker(workItemStore,IEM_OP_STS_POST, _acctStore, BATCH_SIZE, _poolManager);
  	  	  m_dThreadsV.put(Integer.toString(i), mWorker);
  	  	}
  	  	catch (Exception ex)
  	  	{
  	  	  DPLoggerUtil.log_trace(ex, lc_mtd, "EXPT when start DPM MigWorker! e.getMessaage="+ex.getMessage());
  	  	}
  	  }
  	}
  	catch(Exception ex)
  	{
  	  DPLoggerUtil.log_trace(ex, lc_mtd, "EXPT when start EMTA.");
  	  throw ex;
  	}
  	DPLoggerUtil.log_info(lc_mtd, "successfully startDPM() end!");
  }
  
  /**
   * Synchronized, so concurrent first calls build only one controller; later calls ignore their
   * arguments and return the existing one.
   */
  public static synchronized MigController getInstance(String driverName, Properties emcConfig) throws StopProcessException
  {
  	if ( m_instance == null )
    {
  		m_instance = new MigController(driverName, emcConfig);
    }
    return m_instance;
	}
	
  /**
   * <p> Stop processor.
   */
	@Override
	public void stopProcessor()
	{
		String lc_mtd = "EMTA.MIGRATION.CONTROLLER.MigController.STOP";
		DPLoggerUtil.log_info(lc_mtd, "[MigController.stop() is called ]");
		
		// Workers are signalled first, and the account store and pool are closed only after all of
		// them report stopped, so those resources stay open while the workers finish. Polling
		// every 10 seconds means at least one 10-second wait even with no workers; an interrupt
		// ends the wait and cleanup proceeds.
		m_alive=false;
		stopDPM();
		try
		{
		  DPLoggerUtil.log_info(lc_mtd, "Waiting on all workers to stop...");
		  do
		  {
		  	Thread.sleep(10000);
		  }while (!isAllMigWorkerStoped());
		}
		catch (InterruptedException ex)
		{
		}
		_acctStore.closeAccountConnections();
		_poolManager.release();
		DPLoggerUtil.log_info(lc_mtd, "[MigController.stop() is successfully end ]");
		return;
	}
  
	
	private synchronized void stopDPM()
	{
		String lc_mtd = "EMTA.MIGRATION.CONTROLLER.MigController.stopDPM";
		DPLoggerUtil.log_info(lc_mtd, "[MigController.stopDPM() is called ]");
		
		Enumeration workerEnum = m_dThreadsV.elements();
		while ( workerEnum.hasMoreElements() )
    {
			MigWorker worker = ( MigWorker ) workerEnum.nextElement();
			worker.stopThread();
			DPLoggerUtil.log_info(lc_mtd, "MigWorker is about to stop!");
    }
		//set IEM_BK_DEQTN as 0, to prevent worker Thread is about start. this variable is used to control activeWorkers number.
		IEM_BK_DEQTN=0;
	    DPLoggerUtil.log_info(lc_mtd, "[MigController.stopDPM() is successfully end]");
	}
	
	
	/**
	 * Returns true when the table is empty and false at the first worker not yet stopped.
	 */
	private boolean isAllMigWorkerStoped()
	{
		Enumeration workerEnum = m_dThreadsV.elements();
		while ( workerEnum.hasMoreElements() )
    {
			MigWorker worker = ( MigWorker ) workerEnum.nextElement();
			if(!worker.isStopped())
			{
			  return false;
			}
    }
		return true;
	}
	
  /**
   * <p> Start processor.
   */
	@Override
	public boolean startProcessor()
	{
		String lc_mtd = "EMTA.MIGRATION.CONTROLLER.MigController.start";
    try
    {
  		// Returns false only when startDPM throws, for example from creating the work item store;
  		// a failed flag reset does not cause it.
  		startDPM();
  	}
	  catch(Exception ex)
  	{
  	  DPLoggerUtil.log_FATAL(lc_mtd, "MigController:MigController Cannot start EMTA brokers.");
  	  DPLoggerUtil.log_FATAL(ex, lc_mtd);
  	  return false;
  	}
  	// Reports success only when startup completed; a startup failure is logged and reported.
  	return true;
	}
	
}
