package oracle.apps.iem.emta.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.log.DPLoggerUtil;

/**
 * Process-wide registry of named pools. The name "apps" always maps to the single AOL/J pool, and
 * every other name maps to a ConnectionPool.
 */
public class PoolManager
{
  public static final String RCS_ID = "$Header: PoolManager.java 120.1 2005/08/08 18:28:28 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
	      RCS_ID, "oracle.apps.iem.pool");
  
  private static PoolManager       instance;
  private static int              clients;
  private static Hashtable        pools = new Hashtable();
  private static boolean          aoljCreated = false;
  public static String            appsName = "apps";
  private static String           dBCFileName = "svr.dbc";
    
    /**
    * the following is to create one connection pool
    */
  public synchronized void createConnPool(String name, String URL, String user, String password, int maxConns, int initConns, int timeOut)
  {
    ConnectionPool pool = new ConnectionPool(name, URL, user, password, maxConns, initConns, timeOut );
    // Putting a pool under an existing name replaces the old pool without releasing it.
    pools.put(name, pool);
  }

    /**
    * the following is to free one connection pool
    */
  public synchronized void freeConnPool(String name, String URL)
  {
    if (pools.containsKey(name))
    {
      ConnectionPool pool = (ConnectionPool)pools.remove(name);
      pool.release();
    }
    
  }
  
    /**
    * the following is to check if the url with the information is equal to a certain stored pool.
    */
  public synchronized boolean conEquals(String name, String URL, String user, String password)
  {
    if (pools.containsKey(name))
    {
      ConnectionPool pool = (ConnectionPool)pools.get(name);
      return pool.equals(name, URL, user, password);
    }
    return false;
  }
  
   // check if a pool exists or not.
  public boolean containsCP(String name)
  {
    return pools.containsKey(name);
  }
   
    
   /**
    * the following are the contructors
    * put it as the private, so the clients have to use the specific method to create it
    */
  private PoolManager()
  {
  }
    
    /**
    * the following is to create the singleton object.
    */  
  public static synchronized PoolManager getInstance()
  {
    if (instance == null)
    {
      instance = new PoolManager();
    }
    // Every call counts as a client. release() frees the pools only when the count returns to
    // zero.
    clients++;
    return instance;
  }
    
    
    /**
    * the following is to create the AOL/J singleton object.
    */
  public static synchronized PoolManager getInstance(String dbcFileName, int poolSize, int timeOut) throws SQLException 
  {
	  final String METHOD_NAME  = "EMTA.POOL.POOLMANAGER.GETINSTANCE";	  
	  DPLoggerUtil.log_info(METHOD_NAME, "[dbcFileName=" + dbcFileName + "][size=" + poolSize + "][timeout=" + timeOut + "]");
    
    if (instance == null)
    {
      instance = new PoolManager();
    }
    
    //create one and only AOL/J connection pool
    if (!aoljCreated)
    {
      dBCFileName = dbcFileName;
      // If creation throws, aoljCreated stays false, so a later call tries again. The client count
      // is not raised.
      createAOLJpool(dBCFileName, poolSize, timeOut);
      aoljCreated = true;
    }
    
    clients++;
    DPLoggerUtil.log_info(METHOD_NAME, "PoolManager is successfully initiated!");
    return instance;
  }
  
  private static void createAOLJpool(String dbcFileName, int poolSize, int timeOut) throws SQLException
  {
    // Only 0 is replaced by a default here. Negative values reach AOLJConnectionPool, which uses
    // its own defaults for the limits but starts with no connections.
    if (poolSize == 0)
    {
      poolSize = 10;
    }
    
    if (timeOut == 0)
    {
      timeOut = 5;
    }
    // poolSize is used for both the maximum and the initial count, so all connections are opened
    // up front.
    AOLJConnectionPool pool = new AOLJConnectionPool ( appsName, dbcFileName, poolSize, poolSize, timeOut );    
    pools.put(appsName, pool);
   
  }
  

  /**
  * the following is to get a usable connection from the pool
  */  
  public Connection getConnection(String name) throws SQLException 
  {
   final String METHOD_NAME  = "EMTA.POOL.POOLMANAGER.GETCONNECTION";

    ConnectionPool pool2;
    AOLJConnectionPool pool3;
    Connection conn = null;
    DPLoggerUtil.log_debug(METHOD_NAME, "PoolManager.getConnection() is called");
    if (name.equals("apps"))
    {
    	DPLoggerUtil.log_debug(METHOD_NAME, "inside name=apps");
    	// The cast assumes "apps" holds an AOLJConnectionPool. A ConnectionPool created under that
    	// name would cause ClassCastException here.
    	pool3 = (AOLJConnectionPool)pools.get (name);
    
    	if (pool3 != null)
    	{
    		try    
    		{
    			DPLoggerUtil.log_debug(METHOD_NAME, "before call AOLJConnection.get()");
    			conn = pool3.getConnection();	
    			DPLoggerUtil.log_debug(METHOD_NAME, "sucessfully getConnection!");
    		}
    		catch (SQLException e)
    		{
    			DPLoggerUtil.log_trace(e, METHOD_NAME, "when getConnection.");
    			throw e;
    		}
    		catch (Exception ex)
    		{
    			
    			// Non-SQL failures, including the ExceptionAdapter from the pool, are logged, and
    			// null is returned instead of throwing.
    			DPLoggerUtil.log_trace(ex, METHOD_NAME, "when getConnection.");
    		}
    	}
    }
    else // for other db connection pool  
    {    
    	pool2 = (ConnectionPool)pools.get (name);
    
    	if (pool2 != null)
    	{
    		try    
    		{
    			conn = pool2.getConnection();
    		}
    		catch (SQLException e)
    		{
    		}
    		
    	}
    }
    return conn;
  }
  
  public void freeConnection(String name, Connection con)
  {    
	
    final String METHOD_NAME = "EMTA.POOL.POOLMANAGER.freeConnection";
	  DPLoggerUtil.log_debug(METHOD_NAME, "PoolManager.freeConnection() is called");
    Object pool = pools.get(name);
    // An unknown name is ignored, and the connection is neither stored nor closed.
    if (pool == null)
    {
    	return;
    }
    // Any pool that is not a ConnectionPool is treated as the AOL/J pool.
    if (ConnectionPool.class.isInstance (pool))
    {
      ((ConnectionPool)pool).freeConnection(con);
    }
    else
    {
    		DPLoggerUtil.log_debug(METHOD_NAME, "before call AOLJConnectionPool.freeConnection");
    		((AOLJConnectionPool)pool).freeConnection(con);
    		DPLoggerUtil.log_debug(METHOD_NAME, "successfully released Connection!");
    }
  }
    
    
    /**
    * the following is to release all the connections.
    * users should manually call the method in the termination stage.
    */
  public synchronized void release()
  {
	final String METHOD_NAME = "EMTA.POOL.POOLMANAGER.release";

    DPLoggerUtil.log_debug(METHOD_NAME, "PoolManager.release() is called");
    // Returns early until the last client releases. Calling this more often than getInstance makes
    // clients negative, and the pools are then never released.
    if (--clients != 0)
    {
      return;
    }
    
    // Pools are released but stay in the table, and instance and aoljCreated are kept. A later
    // getInstance reuses the released AOL/J pool rather than creating a new one.
    Enumeration allpools = pools.elements();
    while (allpools.hasMoreElements())
    {
      Object pool = allpools.nextElement();
      if (ConnectionPool.class.isInstance (pool))
      {
        ((ConnectionPool)pool).release();
      }
      else // for release AOL/J connection pool
      {
    	  ((AOLJConnectionPool)pool).release();
      }
    }
    DPLoggerUtil.log_debug(METHOD_NAME, "PoolManager.release() is end!");
  }
  
  public static void main(String[] args)
  {
  }  
}
