package oracle.apps.iem.solo.util;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.propmanager.PropMgrDB;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class StatMonitorUtil implements Runnable
{

  public static final String RCS_ID = "$Header: StatMonitorUtil.java 120.1 2007/12/20 19:51:07 builder ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

  private static StatMonitorUtil m_instance = null;
  private static String m_statMonitorUtil_ON = null;

  private Queue m_statInfoQ = null;
  private boolean m_alive = true;
  private static int m_seqInc = 0;
  private static long m_transactionID = 0;

  private  Vector m_testTypeV = null;
  private  Vector m_testTypeDescV = null;

  private int m_max = 0;
  private int m_min = 0;
  private int m_avg = 0;
  private int m_numOfCalls = 0;

  public StatMonitorUtil()
  {
    // The worker thread is started only when no singleton exists yet. It is a daemon, so it never
    // keeps the JVM alive on its own. getInstance is synchronized, so the normal path creates one
    // instance and one thread.
    if( null == m_instance )
    {
      m_statInfoQ = new Queue();
      // This thread runs run(), which drains m_statInfoQ for the life of the process.
      Thread t = new Thread( this );
      t.setDaemon( true );
      t.start();
    }
  }

  /*
   * Method getInstance returns StatMonitorUtil instance.   <br>
   *
   * @return The instance of StatMonitorUtil
   */
  public synchronized static StatMonitorUtil getInstance()
  {
    if( null == m_instance )
    {
      m_instance = new StatMonitorUtil();
    }
    return m_instance;
  }

  /*
   * Method getTransactionID returns transaction id ( sequence )   <br>
   *
   * @return transaction id
   *
   */
  public synchronized static long getTransactionID( int applicationID ) throws Exception
  {
    //prepare object
    StatMonitorUtil _util = getInstance();

    // Transaction IDs are handed out in blocks. On the first call after a reset, a new base value
    // is fetched from the database sequence. Calls 2 to 2000 add one to it locally. For example,
    // with a base of 5000 the calls return 5000 through 6999. The 2001st call fetches a new base
    // and resets the counter, and the call after that fetches yet another one.
    if( m_seqInc == 0 )
    {
      _util.setTransactionID();
      m_seqInc = m_seqInc + 1;
    }
    else if( m_seqInc   <   2000 )
    {
      m_transactionID = m_transactionID + 1;
      m_seqInc = m_seqInc + 1;
    }
    else if( m_seqInc   ==  2000 )
    {
      _util.setTransactionID();
      m_seqInc = 0;
    }

    return m_transactionID;
  }

  /**
   * This API provides ability to record the time spend of a block of code.
   * @param application ID of the application to which this stat belongs.
   * @param testType The test type.
   * @param spendTime The time taken.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public static void write( int applicationID, String testType, long spendTime )
  {
    getInstance().writeTo( applicationID, testType, 0 , 0, spendTime);
  }

  /**
   * This API provides ability to record the time spend of a block of code.
   * @param application ID of the application to which this stat belongs.
   * @param testType The test type.
   * @param spendTime The time taken.
   * @param resourceID The ID of the primary resource to which this stat belongs.
   * @param parentTransactionID The ID of the parent transaction in a call hierarchy.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public static void write( int applicationID, String testType, long resourceID, long parentTransactionID, long spendTime )
  {
    getInstance().writeTo( applicationID, testType, resourceID , parentTransactionID, spendTime);
  }

  /*
   * Method writeTo floats the information so that the thread can pick up and
   * write this information to database.
   */
  public void writeTo( int applicationID, String testType, long resourceID, long parentTransactionID, long spendTime )
  {
    StatsInfo stats = new StatsInfo( applicationID, testType, resourceID, parentTransactionID, spendTime );
    // Only queues the entry. The worker thread writes it to the database later, so callers never
    // wait on a database round trip.
    m_statInfoQ.push( stats );
  }

  /**
   * This API should return a vector of test type descriptions for the
   * given applicationID.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @return Vector of test type descriptions
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public Vector getTestTypeDescs( int applicationID ) throws Exception
  {
    // Descriptions are loaded again on every call, for the applicationID given; cleared first,
    // so a failed load returns null rather than another application's descriptions.
    m_testTypeDescV = null;
    getTestTypes( applicationID );

    return m_testTypeDescV;
  }

  /**
   * This API should return a vector of test types for the
   * given applicationID.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @return Vector of test types
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public Vector getTestTypes( int applicationID ) throws Exception
  {
    Vector testTypeV = new Vector();
    Vector testTypeDescV = new Vector();

    //get datebase connection
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    try
    {
      OracleConnection dbCon = null;

      // set query
      String query = "SELECT TEST_TYPE, DESCRIPTION FROM IEM_TEST_TYPES  WHERE APPLICATION_ID = :1 ";

      //get database conn
      TransactionScope.begin( this );
      conn = ( OracleConnection )TransactionScope.getConnection();

      //prepare statement
      pstmt = ( OraclePreparedStatement )conn.prepareStatement( query );

      //set query data
      pstmt.setInt( 1, applicationID );

      rs = ( OracleResultSet )pstmt.executeQuery();

      //build the result
      while( rs.next() )
      {
        String testType = rs.getString( "TEST_TYPE" );
        String desc = rs.getString( "DESCRIPTION" );

        testTypeV.addElement( testType );
        testTypeDescV.addElement( desc );
      }

      // keep the descriptions for getTestTypeDescs
      m_testTypeDescV = testTypeDescV;

      //commit
      conn.commit();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();
      // On failure the caller gets null rather than a partial list.
      testTypeV = null;
    }
    finally
    {
      if( null != rs )
      {
        rs.close();
        rs = null;
      }

      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }

      if( null != conn )
      {
        TransactionScope.releaseConnection( conn );
        TransactionScope.end( this );
      }
    }

    return testTypeV;
  }

  /**
   * This API should return the maximum time spent for the
   * specified test type, period of time. If no date values are specified
   * the API will return the overall range.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @param testType is the stat type to be retrieved.
   * @return int maximum spend time
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public int getMaxStats( int applicationID, String testType, String startDate, String endDate ) throws Exception
  {
    // The maximum is reset first, so a query that finds no row returns 0, not an earlier value.
    m_max = 0;
    getStats( applicationID, testType, startDate, endDate );

    return m_max;
  }

  /**
   * This API should return the minimum time spent for the
   * specified test type, period of time.  If no date values are specified
   * the API will return the overall range.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @param testType is the stat type to be retrieved.
   * @return int minimum spend time
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public int getMinStats( int applicationID, String testType, String startDate, String endDate ) throws Exception
  {
    // Same rule as getMaxStats: the minimum is reset before the query.
    m_min = 0;
    getStats( applicationID, testType, startDate, endDate );

    return m_min;
  }

  /**
   * This API should return the average time spent for the
   * specified test type, period of time. If no date values are specified
   * the API will return the overall range.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @param testType is the stat type to be retrieved.
   * @return int average spend time
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public int getStats( int applicationID, String testType, String startDate, String endDate ) throws Exception
  {
    //get datebase connection
    OracleConnection con = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    try
    {
      OracleConnection dbCon = null;

      // set query
      StringBuffer queryBuff = new StringBuffer();
      queryBuff.append( "SELECT MAX(SPEND_TIME), MIN(SPEND_TIME), AVG(SPEND_TIME), COUNT(*) FROM IEM_CLIENT_RT_STATS " );
      queryBuff.append( " WHERE APPLICATION_ID = :1 " );
      queryBuff.append( " AND TEST_TYPE = :2 ");

      String dateFormat = "";
      // Which date clauses are added decides how many placeholders the query has. The binding
      // branches further down must follow the same three cases. With only one date given, that
      // date always goes into :3.
      if( ( null != startDate ) && ( null != endDate ) )
      {
        dateFormat = getDateFormat();
        queryBuff.append(" AND (LAST_UPDATE_DATE BETWEEN TO_DATE(:3, '")
                          .append( dateFormat )
                          .append( "') " )
                          .append( " AND TO_DATE(:4, '" )
                          .append( dateFormat )
                          .append( "')) " );
      }
      else if( ( null != startDate ) && ( null == endDate ) )
      {
        dateFormat = getDateFormat();
        queryBuff.append( " AND LAST_UPDATE_DATE >= TO_DATE( :3, '" )
                          .append( dateFormat )
                          .append( "') " );
      }
      else if( ( null == startDate ) && ( null != endDate ) )
      {
        dateFormat = getDateFormat();
        queryBuff.append( " AND LAST_UPDATE_DATE <= TO_DATE( :3, '" )
                          .append( dateFormat )
                          .append( "') " );
      }

      //get database conn
      TransactionScope.begin( this );
      con = ( OracleConnection )TransactionScope.getConnection();

      //prepare statement
      pstmt = ( OraclePreparedStatement )con.prepareStatement( queryBuff.toString() );

      //set query data
      pstmt.setInt( 1, applicationID );
      pstmt.setString( 2, testType );

      if( ( null != startDate ) && ( null != endDate ) )
      {
        pstmt.setString( 3, startDate );
        pstmt.setString( 4, endDate );
      }
      else if( ( null != startDate ) && ( null == endDate ) )
      {
        pstmt.setString( 3, startDate );
      }
      else if( ( null == startDate ) && ( null != endDate ) )
      {
        pstmt.setString( 3, endDate );
      }

      rs = ( OracleResultSet )pstmt.executeQuery();

      //build the result
      if( rs.next() )
      {
        // These fields are shared by getMaxStats and getMinStats. Each call to this method
        // overwrites them.
        m_max = rs.getInt( 1 );
        m_min = rs.getInt( 2 );
        m_avg = rs.getInt( 3 );
        m_numOfCalls = rs.getInt( 4 );
      }

      //commit
      con.commit();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();

      // On failure all four values are zeroed.
      m_max = 0;
      m_min = 0;
      m_avg = 0;
      m_numOfCalls = 0;
    }
    finally
    {
      if( null != rs )
      {
        rs.close();
        rs = null;
      }

      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }

      if( null != con )
      {
        TransactionScope.releaseConnection( con );
        TransactionScope.end( this );
      }
    }

    return m_avg;
  }

  /**
   * Runs on the caller's connection and neither releases it nor ends the scope. The caller owns
   * both. Returns null when no row comes back or the query fails.
   */
  private TestResult getStats( OracleConnection con,  int applicationID, String testType, String startDate, String endDate, String startHour, String startMinute, String endHour, String endMinute ) throws Exception
  {
    //get datebase connection
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    TestResult result = null;
    try
    {
      OracleConnection dbCon = null;

      // set query
      StringBuffer queryBuff = new StringBuffer();
      queryBuff.append( "SELECT MAX(SPEND_TIME), MIN(SPEND_TIME), AVG(SPEND_TIME), COUNT(*) FROM IEM_CLIENT_RT_STATS " );
      queryBuff.append( " WHERE APPLICATION_ID = :1 " );
      queryBuff.append( " AND TEST_TYPE = :2 ");

      String dateFormat = "";
      if( ( null != startDate ) && ( null != endDate ) )
      {
        // Hour and minute are appended to the date, with seconds fixed at zero. For example, hour
        // "9" and minute "30" append " 9:30:00".
        startDate = startDate + " " + startHour + ":" + startMinute + ":" + "00";
        endDate = endDate + " " + endHour + ":" + endMinute + ":" + "00";

        dateFormat = getDateFormat();
        queryBuff.append(" AND (LAST_UPDATE_DATE BETWEEN TO_DATE(:3, '")
                          .append( dateFormat )
                          .append( "') " )
                          .append( " AND TO_DATE( :4, '" )
                          .append( dateFormat )
                          .append( "')) " );
      }
      else if( ( null != startDate ) && ( null == endDate ) )
      {
        dateFormat = getDateFormat();
        startDate = startDate + " " + startHour + ":" + startMinute + ":" + "00";

        queryBuff.append( " AND LAST_UPDATE_DATE >= TO_DATE(:3, '" )
                          .append( dateFormat )
                          .append( "') " );
      }
      else if( ( null == startDate ) && ( null != endDate ) )
      {
        endDate = endDate + " " + endHour + ":" + endMinute + ":" + "00";

        dateFormat = getDateFormat();
        queryBuff.append( " AND LAST_UPDATE_DATE <= TO_DATE( :3, '" )
                          .append( dateFormat )
                          .append( "') " );
      }

      //prepare statement
      pstmt = ( OraclePreparedStatement )con.prepareStatement( queryBuff.toString() );

      //set query data
      pstmt.setInt( 1, applicationID );
      pstmt.setString( 2, testType );

      if( ( null != startDate ) && ( null != endDate ) )
      {
        pstmt.setString( 3, startDate );
        pstmt.setString( 4, endDate );
      }
      else if( ( null != startDate ) && ( null == endDate ) )
      {
        pstmt.setString( 3, startDate );
      }
      else if( ( null == startDate ) && ( null != endDate ) )
      {
        pstmt.setString( 3, endDate );
      }

      rs = ( OracleResultSet )pstmt.executeQuery();

      //build the result
      if( rs.next() )
      {
        result = new TestResult( rs.getInt( 1 ), rs.getInt( 2 ), rs.getInt( 3 ), rs.getInt( 4 ) );
      }

      //commit
      con.commit();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();

      result = null;
    }
    finally
    {
      if( null != rs )
      {
        rs.close();
        rs = null;
      }

      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }
    }

    return result;
  }


  /**
   * This API should return the statistics for the
   * specified test types, period of time and page. If no date values are specified
   * the API will return the overall range.<br>
   * This API makes use of the query_range and offset attributes to display stats in
   * paginaged form.<br>
   * QUERY_RANGE indicates the number of rows to be displayed in a page<br>
   * OFFSET indicates the row starting which QUERY_RANGE no. of rows will be fetched<br>
   * Stats are returned in a HashTable. The test type is used as the key to retrieve the stats
   * stored in the TestResult object
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @param selTestTypes is a vector of the selected test types.
   * @param startDate is the starting date, in string format.
   * @param endDate is the ending date, in string format.
   * @param startHour The starting hour, in string format.
   * @param startMinute The starting minute, in string format
   * @param endHour The ending hour, in string format
   * @param endMinute The ending minute, in string format
   * @param offset The starting point from which no. of rows requested need to be displayed.
   * @param queryRange No. of rows to be displayed
   * @return Hashtable containing Maximum, minimum, count and average values.
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public Hashtable getStats( int applicationID, Vector selTestTypes, String startDate, String endDate, String startHour, String startMinute, String endHour, String endMinute, int offset, int queryRange ) throws Exception
  {
    //get datebase connection
    OracleConnection con = null;
    OraclePreparedStatement pstmt  = null;
    OracleResultSet rs = null;

    // Keys are test type names, and values are TestResult objects from the private getStats.
    Hashtable result = new Hashtable();
    int row = 0;
    try
    {
      //get database conn
      TransactionScope.begin( this );
      con = ( OracleConnection )TransactionScope.getConnection();

      // Pagination over the selected test types. The loop starts at type offset, row starts at
      // offset too, and types are added while row is below offset + queryRange. For example,
      // offset 2 with queryRange 5 adds the types at indexes 2 to 6. When offset is 0, the inner
      // loop does nothing.
      for ( int k = offset; k < selTestTypes.size(); k++ ) {
        if ( row == 0 ) {
          for ( int i = 0; i < offset; i++ ) {
              row++;
          }
        }
        if ( row < offset + queryRange ) {
          String testtype = ( String )selTestTypes.elementAt( k );
          // A failed lookup yields null, and Hashtable rejects null values. The exception that
          // follows makes the whole result null.
          result.put( testtype, getStats( con, applicationID, testtype, startDate, endDate, startHour, startMinute, endHour, endMinute) );
        }
        row++;
      }
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();
      result = null;
    }
    finally
    {
      if( null != rs )
      {
        rs.close();
        rs = null;
      }

      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }

      if( null != con )
      {
        TransactionScope.releaseConnection( con );
        TransactionScope.end( this );
      }
    }

    return result;
  }

  /**
   * This API should delete all the stats for the
   * given application id.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public void deleteAll( int applicationID ) throws Exception
  {
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    OracleConnection con = null;
    try
    {
      String query = "DELETE FROM IEM_CLIENT_RT_STATS WHERE APPLICATION_ID = :1 ";

      TransactionScope.begin( this );
      con = ( OracleConnection )TransactionScope.getConnection();

      pstmt = ( OraclePreparedStatement )con.prepareStatement( query );

      pstmt.setInt( 1, applicationID );

      pstmt.executeUpdate();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();
      // Marks the scope for rollback and rethrows, so callers see delete failures. The read
      // methods, by contrast, swallow their errors.
      throw e;
    }
    finally
    {
      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }

      if( null != con )
      {
        TransactionScope.releaseConnection( con );
        TransactionScope.end( this );
      }
    }

    return;
  }

  /**
   * This API should delete statistics for the specified period of time.
   * If no date values are specified the API will delete the overall range.
   * @param applicationID is the ID of the application to which the stats
   * belong.
   * @param startDate is the starting date, in string format.
   * @param endDate is the ending date, in string format.
   * @exception Exception if operation fails.
   * @rep:scope public
   * @rep:product JTF
   * @rep:displayname Stats Monitor
   */
  public void deleteStats( int applicationID, String startDate, String endDate ) throws Exception
  {
    //get datebase connection
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    OracleConnection con = null;
    try
    {
      // set query
      StringBuffer queryBuff = new StringBuffer();
      // If both dates are null, no date clause is added and every row for the application is
      // deleted.
      queryBuff.append( "DELETE FROM IEM_CLIENT_RT_STATS WHERE APPLICATION_ID = :1 " );

      String dateFormat = "";
      if( ( null != startDate ) && ( null != endDate ) )
      {
       dateFormat = getDateFormat();
       queryBuff.append(" AND (LAST_UPDATE_DATE BETWEEN TO_DATE(:2, '")
                        .append( dateFormat )
                        .append( "') " )
                        .append( " AND TO_DATE(:3, '" )
                        .append( dateFormat )
                        .append( "')) " );
      }
      else if( ( null != startDate ) && ( null == endDate ) )
      {
       dateFormat = getDateFormat();
       queryBuff.append( " AND LAST_UPDATE_DATE >= TO_DATE(:2, '" )
                        .append( dateFormat )
                        .append( "') " );
      }
      else if( ( null == startDate ) && ( null != endDate ) )
      {
       dateFormat = getDateFormat();
       queryBuff.append( " AND LAST_UPDATE_DATE <= TO_DATE(:2, '" )
                        .append( dateFormat )
                        .append( "') " );
      }

      //get database conn
      TransactionScope.begin( this );
      con = ( OracleConnection )TransactionScope.getConnection();

      //prepare statement
      pstmt = ( OraclePreparedStatement )con.prepareStatement( queryBuff.toString() );

      //set query data
      pstmt.setInt( 1, applicationID );

      // Placeholders start at :2 here because only the application ID comes before the dates.
      if( ( null != startDate ) && ( null != endDate ) )
      {
        pstmt.setString( 2, startDate );
        pstmt.setString( 3, endDate );
      }
      else if( ( null != startDate ) && ( null == endDate ) )
      {
        pstmt.setString( 2, startDate );
      }
      else if( ( null == startDate ) && ( null != endDate ) )
      {
        pstmt.setString( 2, endDate );
      }


      pstmt.executeUpdate();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();
      throw e;
    }
    finally
    {
      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }

      if( null != con )
      {
        TransactionScope.releaseConnection( con );
        TransactionScope.end( this );
      }
    }

    return;
  }

  /**
   * This API is used internally. The external users should use the write API to
   * record the activity.
   */
  public void run()
  {
    OracleConnection con = null;

    // One connection is reused while the queue has entries, with a commit after each entry. It is
    // released once the queue is empty. An entry is popped before it is written, so an entry whose
    // write throws is not put back. The loop sleeps one second and then carries on with the rest.
    while( m_alive )
    {
      try
      {
        while( !m_statInfoQ.isEmpty() )
        {
          if( null == con )
          {
            con = ( OracleConnection )TransactionScope.getConnection();
          }

          StatsInfo _statsInfo = ( StatsInfo )m_statInfoQ.pop();
          //check application property, only if system wide paref exist wrtite statistics
          if( checkProfileOption( _statsInfo.applicationID ) )
          {
            recordStatInfo( con, _statsInfo );
            // A test type is inserted into IEM_TEST_TYPES only the first time it is seen for an
            // application. This keeps getTestTypes returning one row per type.
            if( !existTestType( con, _statsInfo ) )
            {
              recordTestTypeInfo( con, _statsInfo );
            }
          }
          con.commit();
        }
        TransactionScope.releaseConnection( con );
        con = null;
      }
      catch( Exception e )
      {
        // wait before retrying
        try
        {
          Thread.sleep( 1000L );
        }
        catch( Exception e1 )
        {
        }
      }
      finally
      {
        if( null != con )
        {
          TransactionScope.releaseConnection( con );
          con = null;
        }
      }

      try
      {
        Thread.sleep( 1000L );
      }
      catch( Exception e )
      {
      }
    }
  }

  public synchronized boolean existTestType( OracleConnection dbCon, StatsInfo info ) throws Exception {
    boolean sign = false;

    //get database conn
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    //get data
    int applicationID = info.applicationID;
    String testType   =  info.testType;
    long spendTime = info.spendTime;
    long resourceID = info.resourceID;
    long parentTransactionID = info.parentTransactionID;

    //sql
    String query = "SELECT COUNT(*) FROM IEM_TEST_TYPES  WHERE APPLICATION_ID = :1  AND TEST_TYPE = :2 ";

    try {

      //prepare statement
      pstmt = ( OraclePreparedStatement )dbCon.prepareStatement( query );

      //set data
      pstmt.setInt( 1, applicationID );
      pstmt.setString( 2, testType );

      rs = ( OracleResultSet )pstmt.executeQuery();
      if( rs.next() )
      {
        if( rs.getInt( 1 ) > 0 )
        {
          sign =  true;
        }
        else
        {
          sign =  false;
        }
      }
    }
    catch( Exception e )
    {
      sign = false;
    }
    finally
    {
      if( null != rs )
      {
        rs.close();
        rs = null;
      }

      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }
    }

    return sign;
  }

  private synchronized void recordStatInfo( OracleConnection dbCon, StatsInfo info ) throws Exception
  {
    //get database conn
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    //get data
    int applicationID = info.applicationID;
    String testType   =  info.testType;
    long spendTime = info.spendTime;
    long resourceID = info.resourceID;
    long parentTransactionID = info.parentTransactionID;

    //generator transactionID
    long transactionID = getTransactionID( applicationID );

    //sql
    //set a timestamp for each of the elements that get put into the iem_client_rt_stats table
    String query = "INSERT INTO IEM_CLIENT_RT_STATS("
                   + "TEST_TYPE,"
                   + "LAST_UPDATE_DATE,"
                   + "APPLICATION_ID,"
                   + "SPEND_TIME,"
                   + "TRANSACTION_ID,"
                   + "PARENT_TRANS_ID,"
                   + "RESOURCE_ID "
                   + ")VALUES "
                   + "(:1,sysdate,:2,:3,:4,:5,:6)";

    try {

      //prepare statement
      pstmt = ( OraclePreparedStatement )dbCon.prepareStatement( query );

      //set data
      pstmt.setString( 1, testType );
      pstmt.setInt( 2, applicationID );
      pstmt.setLong( 3, spendTime );
      pstmt.setLong( 4, transactionID );
      pstmt.setLong( 5, parentTransactionID );
      pstmt.setLong( 6, resourceID );

      //execute
      pstmt.executeUpdate();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();
      throw e;
    }
    finally
    {
      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }
    }

    return;
  }

  private synchronized void recordTestTypeInfo( OracleConnection dbCon, StatsInfo info ) throws Exception
  {
    //get database conn
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    //get data
    int applicationID = info.applicationID;
    String testType   =  info.testType;
    long spendTime = info.spendTime;
    long resourceID = info.resourceID;
    long parentTransactionID = info.parentTransactionID;
    //sql
    //set a timestamp for each of the elements that get put into the iem_test_types table
    String query = "INSERT INTO IEM_TEST_TYPES("
                   + "TEST_TYPE,"
                   + "LAST_UPDATE_DATE,"
                   + "APPLICATION_ID,"
                   + "TEST_TYPE_ID,"
                   + "DESCRIPTION "
                   + ")VALUES "
                   + "(:1,sysdate,:2,IEM_TEST_TYPES_S1.NEXTVAL,:3)";


    try {

      //prepare statement
      pstmt = ( OraclePreparedStatement )dbCon.prepareStatement( query );

      //set data
      pstmt.setString( 1, testType );
      // The application ID is bound as a long. The test type name is also stored as its
      // description.
      pstmt.setLong( 2, applicationID );
      pstmt.setString( 3, testType );

      //execute
      pstmt.executeUpdate();
    }
    catch( Exception e )
    {
      TransactionScope.setRollbackOnly();
      throw e;
    }
    finally
    {
      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }
    }

    return;
  }

  /*
   * Method setTransactionID sets the generated transaction id
   */
  private void setTransactionID() throws Exception
  {
    //get database conn
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    try
    {
      // set query
      String queryString = "Select IEM_CLIENT_RT_STATS_S1.NEXTVAL from dual";
  	  conn = ( OracleConnection )TransactionScope.getConnection();
      int applicationId = 0;
	    if( GeneralUtil.getAppID().intValue() == -1 )
      	applicationId = 680;


	    pstmt = ( OraclePreparedStatement )conn.prepareStatement( queryString );
      rs = ( OracleResultSet )pstmt.executeQuery();
      if( rs.next() )
      {
        // Becomes the base that getTransactionID increments for the next calls in the block.
        m_transactionID = rs.getLong( 1 );
      }

      conn.commit();
    }
    catch( Exception e )
    {
      // A failed fetch leaves m_transactionID unchanged, so IDs keep counting from the old base.
      TransactionScope.setRollbackOnly();
    }
    finally
    {
      if( null != rs )
      {
        rs.close();
        rs = null;
      }
      if( null != pstmt )
      {
        pstmt.close();
        pstmt = null;
      }
      if( null != conn )
      {
        TransactionScope.releaseConnection( conn );
      }
    }

    return;
  }

  /**
   * Builds the Oracle TO_DATE mask used by every date-filtered query and delete.
   */
  private String getDateFormat()
  {
    String dateFormat = null;

    try
    {
      dateFormat = GeneralPreference.getDefaultDateFormat();
    }
    catch( Exception e ) {}

    // If no preference can be read, a full date-time mask is used. A mask shorter than 15
    // characters is treated as date-only and gets a time part added. The bound date strings,
    // including those built with hour and minute in the private getStats, must therefore carry a
    // time.
    if( dateFormat == null )
    {
      dateFormat = "DD-MON-RRRR HH24:MI:SS";
    }
    else if(dateFormat.length() < 15) {
        dateFormat += " HH24:MI:SS";
    }

    return dateFormat;
  }

  private static boolean checkProfileOption( int applicationID ) throws Exception
  {
    // The profile value is read once, for the application of the first entry checked. After that,
    // the cached Y or N applies to every application for the rest of the process.
    if( null == m_statMonitorUtil_ON )
    {
      String value = PropMgrDB.getFirstValue( GeneralUtil.getAppShortName(applicationID + ""), "STAT_MONITOR_ON" );

      // Any value other than Y, ignoring case, and also a missing value, turns monitoring off.
      if( ( null != value ) && ( value.equalsIgnoreCase( "Y" ) ) )
      {
        m_statMonitorUtil_ON = "Y";
        return true;
      }
      m_statMonitorUtil_ON = "N";
    }
    else   if( m_statMonitorUtil_ON.equalsIgnoreCase( "Y" ) )
    {
      return true;
    }
    return false;
  }

  /**
   * Holds one measurement between the calling thread and the worker thread. Fields are set once in
   * the constructor.
   */
  private class StatsInfo
  {
    public int applicationID = 0;
    public String  testType = null;
    public long spendTime = 0;
    public long resourceID = 0;
    public long parentTransactionID = 0;

    public StatsInfo( int applicationID, String testType, long resourceID, long parentTransactionID, long spendTime )
    {
      this.applicationID = applicationID;
      this.testType = testType;
      this.spendTime = spendTime;
      this.resourceID = resourceID;
      this.parentTransactionID = parentTransactionID;
    }
  }

  public static void main( String[] args )
  {
  }
}
