/*
 * Keeps a pool of JDBC connections, each opened through its own AppsContext built from a DBC file
 * name, and hands them out and takes them back. The constructor fills the pool eagerly,
 * getConnection takes one from the free list under the object lock, waiting on the monitor until
 * freeConnection returns one and calls notifyAll, and then checks it outside the lock. A
 * connection that fails the check is replaced by one from a brand-new AppsContext. The free list
 * and the context list are parallel Vectors that release walks side by side to release each
 * context. checkedOut counts handouts minus returns and feeds getStats.
 */
package oracle.apps.iem.emta.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;

public class AOLJConnectionPool
{
  public static final String RCS_ID = "$Header: AOLJConnectionPool.java 120.2 2007/12/18 22:07:46 devuser2 ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
	      RCS_ID, "oracle.apps.iem.pool");
	  
  private String        name;
  private String        dbcFileName;
  private int           maxConns;  
  /**
   * Seconds; getConnection() multiplies it by 1000 to get the millisecond wait used in each
   * waiting round.
   */
  private int           timeOut;
  private int           initConns;
  /**
   * Changed only inside synchronized methods, so the object lock guards it together with
   * freeConnections.
   */
  private int           checkedOut;
  
  /**
   * Used first-in first-out: getPooledConnection takes from the front and freeConnection appends
   * at the end.
   */
  private Vector        freeConnections = new Vector();
  /**
   * Holds one context per connection created, since connections are given back to AOL/J through
   * their context in release().
   */
  private Vector        appsContexts = new Vector(); // keep track of AppsContext 
  
  
    /**
    * the following is the contructor
    */
  public AOLJConnectionPool(String name, String dbcFileName, int maxConns, int initConns, int timeOut) throws SQLException  
  {
      final String METHOD_NAME  = "EMTA.POOL.AOLJConnectionPool";

    DPLoggerUtil.log_debug(METHOD_NAME, "AOLJConnection constructor is called. [name=" + name + " dbcFileName=" + dbcFileName + " maxConns=" + maxConns + "  initConns=" + initConns + " timeout=" + timeOut + "]");
    
    this.name = name;
    this.dbcFileName = dbcFileName;
    // A value of zero or less falls back to a default, for example maxConns 0 becomes 3 and
    // timeOut -2 becomes 5 seconds.
    this.maxConns = maxConns > 0 ? maxConns : 3;
    this.timeOut = timeOut > 0 ? timeOut : 5;
    this.initConns = initConns > 0 ? initConns : 3;
    // the raw argument is used here, not the defaulted field
    initPool(initConns);
    DPLoggerUtil.log_debug(METHOD_NAME, "AOLJConnection constructor successfully end!");
  }
    /**
    * the following is to initialize the pool.
    * during the process, users will be created for pool connections.
    */
  private void initPool(int initConns) throws SQLException
  { 
    final String METHOD_NAME  = "AOLJConnection.initPool";        
    
    for(int i = 0; i < initConns; i++)
    {
        DPLoggerUtil.log_debug(METHOD_NAME, "Initiated a connection!");
        // The context is recorded before its connection is checked, so it stays in appsContexts
        // even when the null check below throws.
        AppsContext mCtx =  new AppsContext(dbcFileName);
        appsContexts.addElement(mCtx);
        
        Connection conn =  mCtx.getJDBCConnection();
        // A null connection aborts the whole initialisation; connections already opened in earlier
        // rounds remain in freeConnections.
        if (conn == null)
        {
            DPLoggerUtil.log_debug(METHOD_NAME, "mCtx.getJDBCConnection return null when initPool. Throwing SQLException(Failed to get an AOL/J Connection.)");
            throw new SQLException("Failed to get an AOL/J Connection.");
        }
        
        freeConnections.addElement(conn);
        DPLoggerUtil.log_debug(METHOD_NAME, "Printed when initPool | connection=" + conn);
    }
    DPLoggerUtil.log_debug(METHOD_NAME, "initPool freeConnections.size=" + freeConnections.size());
  }
    
    /**
    * the following is to get a usable connection from the pool
    */
  public Connection getConnection() throws SQLException
  {
    final String METHOD_NAME  = "EMTA.POOL.AOLJConnectionPool.GETCONNECTION";
    Connection conn = null;
    DPLoggerUtil.log_debug(METHOD_NAME, "AOLJConnection getConnection() is called");
    
    try
    {
    	  // With the default timeOut of 5 this waits in 5000 ms rounds; only the wait is done
    	  // under the lock, while the check below runs without it.
    	  conn = getConnection(timeOut * 1000);
    	   // A pooled connection that fails the check is not put back on the free list; a
    	   // connection from a new context, tracked for release(), is handed out instead.
    	   if (!isConnectionOK(conn))
               {
                 DPLoggerUtil.log_debug(METHOD_NAME, "bad connection!");
                 AppsContext ctx =  new AppsContext(dbcFileName);
                 DPLoggerUtil.log_debug(METHOD_NAME, "bad connection!.....2");
                 appsContexts.addElement(ctx); //need to remove this ctx when release
                 DPLoggerUtil.log_debug(METHOD_NAME, "bad connection!.......3");
                 conn = ctx.getJDBCConnection();
                 
	             // Repeats the call on the same context until it yields a connection.
	             while (conn == null)
                 {
	    	         DPLoggerUtil.log_debug(METHOD_NAME, "Redo: getting JDBCConnection...!");
                     conn = ctx.getJDBCConnection();
                 } 
	             
                 // Each failed replacement has its connection released and its context dropped
                 // from tracking before another context is created, looping until one passes the
                 // check.
                 while (!isConnectionOK(conn))
                 {
        	         DPLoggerUtil.log_debug(METHOD_NAME, "bad connection again!");
                     ctx.releaseJDBCConnection();
                     DPLoggerUtil.log_debug(METHOD_NAME, "bad connection again!......2");
                     
                     appsContexts.removeElement(ctx);
                     DPLoggerUtil.log_debug(METHOD_NAME, "bad connection again!......3");
                     ctx =  new AppsContext(dbcFileName);
                     DPLoggerUtil.log_debug(METHOD_NAME, "bad connection again!......4");
                     appsContexts.addElement(ctx);
                     conn =  ctx.getJDBCConnection(); 
        	         while (conn == null)
                     {
        	             DPLoggerUtil.log_debug(METHOD_NAME, "Second Redo: getting JDBCConnection...!");
                         conn =  ctx.getJDBCConnection(); 
                     }
                    
                 }
               }
    }
    catch (Exception e)
    {
    	// Any exception, including an SQLException from the pool wait or from AppsContext, is
    	// logged and rethrown wrapped in ExceptionAdapter.
    	DPLoggerUtil.log_trace(e, METHOD_NAME, "when getConnection in AOLJConnectionPool");
        throw new ExceptionAdapter(METHOD_NAME,e,"IEM_GENERIC_EXCP","",null);
    }
    DPLoggerUtil.log_debug(METHOD_NAME, "successfully getConnection!");
    return conn;
  }
  
  /**
  * the following is to get real pooled connection.
  */
  private synchronized Connection getConnection(long timeout)  throws SQLException
  {
	 final String METHOD_NAME  = "EMTA.POOL.AOLJConnectionPool.GETCONNECTION(synchronized)";
    // gets the first connection available.
        
    DPLoggerUtil.log_debug(METHOD_NAME, "synchronized getConnection(synchronized) is called");
    long startTime=System.currentTimeMillis();
    long timeLeft = timeout;
    long timeoutCounter = 0;
    Connection conn = null;
    
    //while I don't have a connection!
    while((conn=getPooledConnection())==null)  
    {
	  DPLoggerUtil.log_debug(METHOD_NAME, "wait remaining=" + timeLeft);	  	  	  
      try
      {
    	  DPLoggerUtil.log_debug(METHOD_NAME, "synchronized begin wait...");
          // wait() gives up the monitor so freeConnection can add a connection and call notifyAll;
          // the timed wait also wakes the loop after timeLeft ms.
          wait(timeLeft);
          DPLoggerUtil.log_debug(METHOD_NAME, "wakeup from wait...");
      }
      catch(InterruptedException e)
      {
    	  // The interruption is swallowed and the loop simply checks the free list again.
    	  DPLoggerUtil.log_debug(METHOD_NAME, "get interrupedException...good status!");
      }
      DPLoggerUtil.log_debug(METHOD_NAME, "wakeup ....2!");
      // Example: timeout 5000 and 1200 ms already elapsed gives a next wait of 3800 ms.
      timeLeft=timeout-(System.currentTimeMillis()-startTime);
      if(timeLeft<=0){  // timed out: log it and keep waiting with a fresh timeout
          timeoutCounter++;
          DPLoggerUtil.log_debug(METHOD_NAME, "Warning: timeout when get JDBC connection! Timeout Counter(for this connection)=" + timeoutCounter);
  		  startTime=System.currentTimeMillis();
    	  timeLeft=timeout;
  	  }
    }
    
    DPLoggerUtil.log_debug(METHOD_NAME, "synchronized getConnection: check connection");
    // Only connections taken from the pool are counted; replacements made in getConnection() do
    // not change this counter.
    checkedOut++;
    
    DPLoggerUtil.log_debug(METHOD_NAME, "synchronized get connection successfully!");
    return conn;
  }
    
  
  /**
  * the following is to check the connection status
  */
  private boolean isConnectionOK(Connection conn)
  {
	final String METHOD_NAME  = "EMTA.POOL.AOLJConnectionPool.isConnectionOK";
	  
    DPLoggerUtil.log_debug(METHOD_NAME, "isConnectionOK is called");
    Statement st  = null;
    try
    {
    	DPLoggerUtil.log_debug(METHOD_NAME, "before check conn.isClose()!");
    	
    	DPLoggerUtil.log_debug(METHOD_NAME, "Printed when isConnectionOK | connection=" + conn);
    	
    	// A closed connection is reported as unusable without creating a statement.
    	if(conn.isClosed())
        {
        	DPLoggerUtil.log_debug(METHOD_NAME, "before return false!");
        	return(false);
        }
    	else
        {
    		DPLoggerUtil.log_debug(METHOD_NAME, "inside if ....conn.isClose()...1!");
    		
    		// have to test the connection is good or not using Statement class
        	st=conn.createStatement();
        	
        	DPLoggerUtil.log_debug(METHOD_NAME, "inside if ....conn.isClose()...2!");
        	
        	// If creating the statement succeeds, the connection counts as healthy and the
        	// statement is closed at once.
        	st.close();
        	
        	DPLoggerUtil.log_debug(METHOD_NAME, "inside if ....conn.isClose()...3!");
        }    
    }
    catch (SQLException e)
    {
        
    	DPLoggerUtil.log_debug(METHOD_NAME, "catch sqlexception=" + e.getMessage());
    	// st is non-null only if createStatement succeeded before the exception, so only then is
    	// there a statement to close.
    	if(st!=null)
        {
        	try
            {
        		st.close();
            }
        	catch (SQLException e2){}
        }
    	
        return (false);
    }
    catch (Exception ee){
        
    	// Any other exception, such as a NullPointerException for a null conn, is also reported as
    	// an unusable connection.
    	DPLoggerUtil.log_debug(METHOD_NAME, "catch exception=" + ee.getMessage());
    	if(st!=null)
        {
        	try
            {
        		st.close();
            }
        	catch (SQLException e2){}
        }
    	
        return (false);
    }	  
    
    DPLoggerUtil.log_debug(METHOD_NAME, "isConnectionOK is successfully end!");
    return(true);
  }
    /**
    * the following is to get connection from pool
    */
  private synchronized Connection getPooledConnection() throws SQLException
  {
    final String METHOD_NAME = "EMTA.POOL.AOLCONNECTIONPOOL";
    Connection conn = null;
    if (freeConnections.size() > 0)
    {
      conn = (Connection) freeConnections.firstElement();
      freeConnections.removeElementAt(0);
      DPLoggerUtil.log_debug(METHOD_NAME, "getPooledConnection freeConnections.size=" + freeConnections.size());
    }
    else 
      if ((maxConns != 0) && (checkedOut < maxConns))
    {
    	// no new connections are created here
    }
    // Null when the free list is empty, which makes getConnection(long) wait.
    return conn;
  }
  
    /**
    * the following is to free a connection
    */
  public synchronized void freeConnection(Connection conn)
  {
	final String METHOD_NAME = "EMTA.POOL.AOLJConnectionPool.FREECONNECTION";
    DPLoggerUtil.log_debug(METHOD_NAME, "freeConnection is called");	
    // put it back without checking; getConnection() validates it when handed out
    freeConnections.addElement(conn);
    checkedOut--;  // checkedOut may be negtive. 
    DPLoggerUtil.log_debug(METHOD_NAME, "freeConnection freeConnections.size=" + freeConnections.size());
    // Wakes every thread waiting in getConnection(long); each checks the free list again under the
    // lock, so only as many proceed as there are free connections.
    notifyAll();
    
    DPLoggerUtil.log_debug(METHOD_NAME, "freeConnection is successfullly end");
  }
  
    /**
    * the following is to release all the connections.
    * users should manually call the method in the termination stage.
    */
  public synchronized void release( )
  {
	final String METHOD_NAME = "POOL.AOLJCONNECTIONPOOL.RELEASE";
    DPLoggerUtil.log_debug(METHOD_NAME, "release() is called");
	  
    Enumeration  allConnections = freeConnections.elements();
    Enumeration  allctxs = appsContexts.elements();
    
    // One context is released for each free connection, paired by position in the two lists;
    // connections checked out at this time are not released here.
    while (allConnections.hasMoreElements())
    {
      Connection conn = (Connection) allConnections.nextElement();
      AppsContext ctx = (AppsContext) allctxs.nextElement();
      ctx.releaseJDBCConnection();
    }
    
    // After this the free list is empty, so later getConnection calls find no pooled connection
    // and wait.
    freeConnections.removeAllElements();
    
    DPLoggerUtil.log_debug(METHOD_NAME, "AOLJConnectionPool release() is end!");
  }
  
  /**
  * the folling is to get statistics info for the pool
  */
  private String getStats()
  {
    // Example: 7 free and 3 checked out gives "Total connections: 10 Available: 7 Checked-out: 3".
    return "Total connections: " + (freeConnections.size() + checkedOut) +
                " Available: " + freeConnections.size() + " Checked-out: " + checkedOut;
  }
   
  
  public static void main(String[] args)
  {
  }
  
}
