/*
 * Keeps an in-memory list of folder migration work items and hands them out to callers one at a
 * time, in rotation. One instance is built when the class loads, and it starts a daemon thread
 * that runs a repeating cycle: borrow an "apps" connection from the pool, call the folder worklist
 * PL/SQL wrapper, turn each returned record into a FolderWorkItem, swap the new array in, then
 * sleep. getFolderWorkItem reads the same array, index and count under one shared lock, so readers
 * never see a half-replaced list. getInstance must supply the pool before a load can get a
 * connection, and a failed load is logged and leaves the previous list in place.
 */
package oracle.apps.iem.emta.migration.jms;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.migration.database.FolderWorkItem;
import oracle.apps.iem.emta.migration.database.IemDpmPpQueuePvt;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.jdbc.OracleConnection;

public class MigWorkItemStore implements Runnable {
    
public final static String RCS_ID = 
  "$Header: MigWorkItemStore.java 120.3 2007/12/18 21:46:55 devuser ship $";
    
public final static boolean RCS_ID_RECORDED = 
  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.account");
  
  
  //instance of JMS work item store
  static private MigWorkItemStore instance = new MigWorkItemStore();
  static private PoolManager _poolMGR = null;
  /**
   * Pause between refreshes in milliseconds, as passed to Thread.sleep; getInstance overwrites it.
   */
  private static int _sleepTime = 80;
  private Thread _th = null;
  private boolean m_alive = true;
  /**
   * Guards _workItems, _total and _currLoc; the refresher writes all three inside it, and
   * getFolderWorkItem reads and advances them inside it.
   */
  private Object lock = new Object(); 
  private int _total = 0;
  /**
   * Index of the next item to hand out, kept between 0 and _total - 1 and reset to 0 on each
   * refresh.
   */
  private int _currLoc = 0;
  private FolderWorkItem[] _workItems = null;  
		
  protected MigWorkItemStore() 
  {
	// The thread runs this instance's run loop, and as a daemon it does not keep the JVM alive on
	// its own.
	_th = new Thread(this);
	_th.setDaemon(true);
	_th.start();
  }

		
  /**
   * Returns the records as FolderWorkItem objects, an empty array when the call returns zero
   * records, or null when it returns no array. A status other than "S", or an SQLException,
   * becomes an ExceptionAdapter; the method declares no checked exceptions, so that reaches run
   * unchecked.
   */
  private FolderWorkItem[] loadFolderWorkItems() {
	/** @ifdef DEBUG */
    final String METHOD_NAME = 
      "EMTA.MIGRATION.JMS.MigWorkItemStore.loadFolderWorkItems";
    DPLoggerUtil.log_debug(METHOD_NAME,
      "MigWorkItemStore.loadFolderWorkItems() is called");
    /** @endif */
	  
    // param
    BigDecimal p_api_version = new BigDecimal("1.0");
    String p_init_msg_list = "";
    String p_action_mode = "T";
    // One-element arrays serve as out-parameter holders that getFolderWorkList fills in at index
    // 0.
    String[] p_x_return_status = new String[1];
    BigDecimal[] p_x_msg_count = new BigDecimal[1]; 
    // error message
    String[] p_x_msg_data = new String[1];  
    IemDpmPpQueuePvt.FolderWorklistRec[][]  jmsFolder = new IemDpmPpQueuePvt.FolderWorklistRec[1][];

    FolderWorkItem[] f_items = null;
    FolderWorkItem item = null;
    OracleConnection connection = null;

    try 
    {
		connection = (OracleConnection) _poolMGR.getConnection("apps");
		// Auto-commit is off so the call's work stays in one transaction, which the finally block
		// commits.
		connection.setAutoCommit(false);
		
		/** @ifdef DEBUG */
		DPLoggerUtil.log_debug(METHOD_NAME,"loadInfo ...0" );
		/** @endif */
		IemDpmPpQueuePvt.getFolderWorkList(connection,  
				p_api_version, p_init_msg_list, p_action_mode,
				jmsFolder, 
				p_x_return_status, p_x_msg_count, p_x_msg_data); 
		/** @ifdef DEBUG */
		DPLoggerUtil.log_debug(METHOD_NAME,"loadInfo ...1.0" );
		/** @endif */
		if (!p_x_return_status[0].equals("S")) 
		{
			/** @ifdef DEBUG */
			DPLoggerUtil.log_debug(METHOD_NAME,"x_return_status[0]=" + p_x_return_status[0]);
			/** @endif */
			throw new ExceptionAdapter(METHOD_NAME, new Exception(p_x_msg_data[0]),
					"IEM_DP_PLSQL_ERROR",
					"error when loadFolderWorkItems.", null);
		}
		IemDpmPpQueuePvt.FolderWorklistRec[] jms_f = jmsFolder[0];
		// When the array is null, f_items stays null; run then sets _total to 0, just as for an
		// empty array.
		if (jms_f != null) 
		{
			f_items = new FolderWorkItem[jms_f.length];

			/** @ifdef DEBUG */
			DPLoggerUtil.log_debug(METHOD_NAME,"Loaded folder total=" + jms_f.length);
			/** @endif */
			if ( jms_f.length > 0 )
			{
				/** @ifdef INFO */
				DPLoggerUtil.log_info(METHOD_NAME,"Loaded Folderlist!");
				/** @endif */
			}
			else
			{
				/** @ifdef INFO */
				DPLoggerUtil.log_info(METHOD_NAME,"No available Folderlist!");
				/** @endif */
			}

			for (int i = 0; i < jms_f.length; i++) 
			{
				// The BigDecimal ids and port are narrowed with longValue; the debug line below
				// masks the password.
				item = new FolderWorkItem(jms_f[i].migration_id.longValue(),
						jms_f[i].email_acct_id.longValue(),
						jms_f[i].folder_type, jms_f[i].folder_name, 
						jms_f[i].user_name, jms_f[i].password, 
						jms_f[i].server_name, jms_f[i].port.longValue());
				/** @ifdef DEBUG */
				DPLoggerUtil.log_debug(METHOD_NAME,
				"Loaded following folders:[" 
						+ "migration_id=" + item.getMigrationID() 
						+ "|email_acct_id=" + item.getAcctID() 
						+ "|folder_type="  + item.getFolderType() 
						+ "|folder_name="  + item.getFolderName() 
						+ "|user_name="  + item.getUserName() 
						+ "|password="  + "****" 
						+ "|server_name="  + item.getServerName() 
						+ "|port=" + item.getPort() );
				/** @endif */
				f_items[i] = item;
			}
		}
		else
		{
			/** @ifdef INFO */
			DPLoggerUtil.log_info(METHOD_NAME,"FolderWorkItem is Null.  No available Folder to work on!");
			/** @endif */
		}
    } 
    catch (SQLException e) 
    {
	throw new ExceptionAdapter(METHOD_NAME, e, "IEM_SQL_EXCP",
        "error when loadFolderWorkItems to refresh folder list!", null);
    } 
    finally 
    {
      // Commits and returns the connection on both success and failure; errors here are only
      // traced, so they never replace the method's result or its exception.
      if (connection != null) 
      {
        try 
        {
          connection.commit();
          _poolMGR.freeConnection("apps", connection);
        }
        catch (Exception exp)
        {
		  /** @ifdef TRACE */
          DPLoggerUtil.log_trace(exp, METHOD_NAME,"EXPT happened in finally block.");
		  /** @endif */
        }
      }
    }    
	/** @ifdef INFO */
    DPLoggerUtil.log_info(METHOD_NAME,"MigWorkItemStore.loadFolderWorkItems() is successfully end!");
	/** @endif */
    return f_items;
  }    


  /**
   * Returns null while no list is loaded or the loaded list is empty.
   */
  public FolderWorkItem getFolderWorkItem()
  {
  	/** @ifdef DEBUG */
    final String METHOD_NAME = 
      "EMTA.MigWorkItemStore.getFolderWorkItem";
    DPLoggerUtil.log_debug(METHOD_NAME,
      "MigWorkItemStore.getFolderWorkItem() is called!");
    /** @endif */
    FolderWorkItem w_item = null;
    synchronized(lock)
    {
      /** @ifdef DEBUG */
      DPLoggerUtil.log_debug(METHOD_NAME,"SYNCH: ----getFolderWorkItem!"
        + " _currLoc=" + _currLoc + "|_total=" + _total);
      /** @endif */
      if(_workItems != null && _workItems.length > 0)
      {
        /** @ifdef DEBUG */
        DPLoggerUtil.log_debug(METHOD_NAME,"SYNCH: -----_workItem !=null!"
          + " length=" + _workItems.length);
        /** @endif */
        w_item = _workItems[_currLoc++];
        // Wraps around, so with three items successive calls return indices 0, 1, 2, 0, 1 and so
        // on.
        if(_currLoc >= _total)
        {
          _currLoc = 0;
        }
      }
      /** @ifdef DEBUG */
      DPLoggerUtil.log_debug(METHOD_NAME,"SYNCH: done getFolderWorkItem!"
        + "-------------_currLoc=" + _currLoc + "|_total=" + _total);
      /** @endif */
    }
    /** @ifdef DEBUG */
    DPLoggerUtil.log_debug(METHOD_NAME,
      "MigWorkItemStore.getFolderWorkItem() is successfully end!");
    /** @endif */
    return w_item;
  }
  
  /**
   * Each call overwrites the shared pool and sleep time, so the last caller's values apply to
   * later refresh cycles; the instance and its thread already exist and are returned as they are.
   */
  public static MigWorkItemStore getInstance(PoolManager poolMGR, int sleepTime) 
  {
	/** @ifdef DEBUG */
    final String METHOD_NAME = 
      "EMTA.MIGRATION.JMS.MigWorkItemStore.getInstance";
    DPLoggerUtil.log_debug(METHOD_NAME,
      "MigWorkItemStore.getInstance() is called!");
    /** @endif */
    _poolMGR = poolMGR;
    _sleepTime = sleepTime;
    
    return instance;
  }  
  
  
  public void run()
  {   
	/** @ifdef DEBUG */
    final String METHOD_NAME = 
      "EMTA.MIGRATION.JMS.MigWorkItemStore.run"; 
	DPLoggerUtil.log_debug(METHOD_NAME, "[MigWorkItemStore.run begin run! ]");
	/** @endif */
	FolderWorkItem[] w_item = null;
    while (m_alive) 
    {   
	  /** @ifdef DEBUG */
      DPLoggerUtil.log_debug(METHOD_NAME, "[Before PREPROCESS! ]");
	  /** @endif */
      try 
      {
        // The load runs outside the lock so database time does not block getFolderWorkItem
        // callers.
        w_item = loadFolderWorkItems();
        
        // Array, count and index are replaced together, so a reader never pairs the new array with
        // the old count or position.
        synchronized(lock)
        {
          
          /** @ifdef DEBUG */
          DPLoggerUtil.log_debug(METHOD_NAME,"SYNCH: Refreshing Folder worklist!"
            + "+++++_currLoc=" + _currLoc + "|_total=" + _total);
          /** @endif */
          _workItems = w_item;
          // no folder list means nothing to hand out
          _total = (w_item != null) ? w_item.length : 0;
          // Restarting at 0 keeps _currLoc inside the new array, which may be shorter than the old
          // one.
          _currLoc  = 0;
          /** @ifdef DEBUG */
          DPLoggerUtil.log_debug(METHOD_NAME,"SYNCH: Done refreshing!"
            + "++++++++++++++++++_currLoc=" + _currLoc + "|_total=" +_total);
          /** @endif */
        }
      } 
      catch (Exception e) 
      {
        // On any failure the swap is skipped, so callers keep getting items from the last good
        // list.
        DPLoggerUtil.log_warning(METHOD_NAME, Thread.currentThread().getName()
          + "[Enqueue Worker got Exception: e= " + e.getMessage() + "]");
      } 
      try 
      {
  	    // Thread.sleep is static and pauses the current thread, which here is the refresher
  	    // itself.
  	    _th.sleep(_sleepTime);
      } 
      catch (InterruptedException ie) 
      {
        // An interruption is only logged, and the loop goes on while m_alive stays true.
        DPLoggerUtil.log_warning(METHOD_NAME, Thread.currentThread().getName()
          + "[Enqueue Worker got Exception: e= " + ie.getMessage() + "]");
      } 
    }
	/** @ifdef DEBUG */
    DPLoggerUtil.log_debug(METHOD_NAME,
    "MigWorkItemStore.run is stopped!");
	/** @endif */   
  }
}
