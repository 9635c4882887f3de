package oracle.apps.iem.emta.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Pool of DriverManager connections keyed by URL and user. Unlike the AOL/J pool, it can open new
 * connections on demand, up to maxConns.
 */
public class ConnectionPool
{
  public static final String RCS_ID = "$Header: ConnectionPool.java 120.0 2005/07/13 16:14:08 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(
	      RCS_ID, "oracle.apps.iem.emta.pool");
	  
  private String        name;
  private String        URL;
  private String        user;
  private String        password;
  private int           maxConns;  
  private int           timeOut;
  private int           initConns;
  private int           checkedOut;
  
  private Vector        freeConnections = new Vector();
    
   
   // to judge with the parameter re the poolinfo is the same.
  public boolean equals(String name, String URL, String user, String password)
  {  
    if ( this.name.equals(name) && this.URL.equals(URL) && this.user.equals(user) && this.password.equals(password) )
    {
      return true;
    }
    return false;
  }
  
    /**
    * the following is the contructor
    */
  public ConnectionPool(String name, String URL, String user, String password, int maxConns, int initConns, int timeOut )
  {
    this.name = name;
    this.URL = URL;
    this.user = user;
    this.password = password;
    // A maxConns of 0 means no limit on connections opened on demand.
    this.maxConns = maxConns;
    this.timeOut = timeOut>0 ? timeOut:5;
    this.initConns = initConns;
    
    initPool(initConns);
  }
    /**
    * the following is to initialize the pool.
    * during the process, users will be created for pool connections.
    */
  private void initPool(int initConns)
  { 
    
    // A connection that fails to open is skipped. The pool then starts with fewer than initConns
    // connections, possibly none.
    for(int i=0; i<initConns; i++)
        try
        {
          Connection conn = newConnection();
          freeConnections.addElement(conn);
        }
        catch (SQLException e){}
  }
    /**
    * the following is to get a connection
    */
  private Connection newConnection() throws SQLException
  {
    // When user is null, any exception propagates to the caller. Otherwise, failures are swallowed
    // and null is returned.
    Connection conn = null;
    if(user==null)
    {
      conn = DriverManager.getConnection(URL, "oraoffice", "<DB_PASSWORD>");
    }
    else 
        try
        {
          conn = DriverManager.getConnection(URL, user, password);
        }
        catch (Exception e)
        {
        }
    return conn;
  }
  
    /**
    * the following is to get a usable connection from the pool
    */
  public Connection getConnection() throws SQLException
  {
    try
    {
      return getConnection(timeOut*1000);
    }
    catch (SQLException e)
    {
      throw e;
    }
  }
    
  private synchronized Connection getConnection(long timeout) throws SQLException 
  {                                       
    // gets the first connection available.
    long startTime=System.currentTimeMillis();
    long timeLeft=timeout;
    Connection conn = null;
    
    //while I don't have a connection!
    while((conn=getPooledConnection())==null)  
    {
        try
        {
            wait(timeLeft);
        }
        catch(InterruptedException e){}
        // Unlike the AOL/J pool, this throws once the total wait passes timeout, measured from the
        // first attempt.
        timeLeft=timeout-(System.currentTimeMillis()-startTime);
        if(timeLeft<=0){
            throw new SQLException("getConnection() timed-out"); 
        }
    }
    //check for connection is good or not.
    while (!isConnectionOK(conn))
    {
        // A failed validation is replaced by a new connection, retried with no pause until one
        // opens and passes isConnectionOK.
        while((conn=newConnection())==null){}
    }
    checkedOut++;
    return conn;
  }
  
  private boolean isConnectionOK(Connection conn)
  {
    Statement st  = null;
    try
    {
        if(conn.isClosed())
        {
            return(false);
        }
        // have to test the connection is good or not using Statement class.
        st=conn.createStatement();
        st.close();
        return(true);       
    
    }
    catch (SQLException e)
    {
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
  }
    /**
    * the following is to get connection from pool
    */
  private Connection getPooledConnection() throws SQLException
  {
    Connection conn = null;
    if (freeConnections.size() > 0)
    {
      conn = (Connection) freeConnections.firstElement();
      freeConnections.removeElementAt(0);
    }
    else 
        if ((maxConns == 0) || (checkedOut < maxConns))
        {
          conn = newConnection();
        }
    return conn;
  }
  
    /**
    * the following is to free a connection
    */
  public synchronized void freeConnection(Connection conn)
  {
    // put it back without checking; getConnection() validates it when handed out
    freeConnections.addElement(conn);
    // Only connections in the free list are closed by release(). Checked-out ones remain open.
    checkedOut--;
    notifyAll();
  }
  
    /**
    * the following is to release all the connections.
    * users should manually call the method in the termination stage.
    */
  public synchronized void release()
  {
    Enumeration  allConnections = freeConnections.elements();
    while (allConnections.hasMoreElements())
    {
      Connection conn = (Connection) allConnections.nextElement();
      try
      {
        conn.close();
      }
      catch (SQLException e)
      {
      }
    }
    freeConnections.removeAllElements();
  }
  
  /**
  * the following is to get statistics info for the pool
  */
  private String getStats()
  {
    return "Total connections: " + (freeConnections.size() + checkedOut) +
                " Available: " + freeConnections.size() + " Checked-out: " + checkedOut;
  }
}
