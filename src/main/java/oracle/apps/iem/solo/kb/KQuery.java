/*
 * Holds one stored query's id, name, description and creator user id, and reads or deletes its
 * rows in the database. Each method borrows a connection from TransactionScope, binds m_ID or
 * m_createdBy into a prepared statement, reads the result and hands the connection back in a
 * finally block, so nothing stays open between calls. getQueryAuthorName and getNumberofDocs log
 * failures and return a default, while getMESDocumentList and deleteQuery log and rethrow. The
 * constructor is the only setup the methods need.
 */
package oracle.apps.iem.solo.kb;

import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/*
 * Represents a stored query.  It holds the name, description, query Id
 * and createdBy of the query.
 *
 */
public class KQuery
{
  // source control version header
  public static final String RCS_ID = "$Header: KQuery.java 120.1 2007/12/20 17:29:53 devuser ship $";
  /**
   * Runs once at class initialization and registers the header string with VersionInfo under this
   * package name.
   */
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");
    
  ///////////////////////////////
  //                           //
  // Data Members              //
  //                           //
  ///////////////////////////////
  public int m_ID = 0;
  /**
   * The constructor stores the trimmed name, or "" for null, so readers need no null check; m_desc
   * follows the same rule.
   */
  public String m_name = "";
  public String m_desc = "";
  /**
   * User id bound into getQueryAuthorName's lookup in jtf_fm_fnd_user_v.
   */
  public int m_createdBy = 0;
  public int m_docs = 0;

  ///////////////////////////////
  //                           //
  // Constructors              //
  //                           //
  ///////////////////////////////
  public KQuery(int oID, String oName, String oDesc, int oCreatedBy)
  {
    // m_ID keys the MES list, the document count and the delete.
    m_ID = oID;
    m_name = ((oName == null) ? "" : oName.trim());
    m_desc = ((oDesc == null) ? "" : oDesc.trim());
    m_createdBy = oCreatedBy;
  } // end--constructor

  ///////////////////////////
  //                       //
  // Public Methods        //
  //                       //
  ///////////////////////////
  /*
   * Get the query author's name.
   *
   * @return Value of query author's name.
   */
  public String getQueryAuthorName()
  {
    // Stays "" when no user row matches, when the column is null, or when the lookup throws.
    String queryAuthorName = "";

    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    String cmd = "SELECT user_name FROM jtf_fm_fnd_user_v WHERE user_id = :1";
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();
      pstmt = (OraclePreparedStatement)conn.prepareStatement(cmd);
      pstmt.setInt(1, m_createdBy);
      // Oracle-specific call that declares result column 1 as VARCHAR of at most 100 characters
      // before the query runs.
      pstmt.defineColumnType(1, Types.VARCHAR, 100);
      rs = (OracleResultSet)pstmt.executeQuery();
      // Only the first matching row is read.
      if (rs.next()) 
      {
        queryAuthorName = rs.getString(1);
        if (queryAuthorName == null)
            queryAuthorName = "";
        else
            queryAuthorName = queryAuthorName.trim();
      }
    }
    catch (Exception ex)
    {
      // The exception is logged and swallowed, so a caller gets "" and cannot tell a failed lookup
      // from a missing user.
      EMCLogger.out("Failed to getQueryAuthorName, created_by = " + m_createdBy);
      EMCLogger.out(ex);
    }
    finally
    {
      // Cleanup has its own try, so an error while closing is only logged and does not change the
      // method's outcome.
      try
      {
        if (null != conn)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (null != pstmt)
        {
          pstmt.close();
          pstmt = null;
        }
        if (null != rs)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception ex)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
             ex.toString() + "\nThis may cause cursor leak.  ");
      }
    }
    return queryAuthorName;
  } // end-- getQueryAuthorName()

  /*
   * Get the list of MES doc IDs retrieved after running the query represented
   * by this KQuery object.
   *
   * @return Vector Value of List of MES document IDs.
   */
  public Vector getMESDocumentList() throws Exception
  {
    // Returned empty when the query has no linked MES rows.
    Vector list = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection) TransactionScope.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append("select MES_DOC_ID ");
      sql.append("from JTF_FM_QUERY_MES ");
      sql.append("where QUERY_ID = :1");
      pstmt = (OraclePreparedStatement) conn.prepareStatement(sql.toString());
      pstmt.setInt(1, m_ID);
      // The column is declared NUMERIC but read with getString, so each id arrives as text; a null
      // id is kept as "" so the list has one entry per row.
      pstmt.defineColumnType(1, Types.NUMERIC);
      rs = (OracleResultSet)pstmt.executeQuery();
      while (rs.next()) {
        String mesdocid = rs.getString(1);
        if (mesdocid == null) mesdocid = "";
        else mesdocid = mesdocid.trim();
        list.addElement(mesdocid);
      }
    }
    catch (Exception ex)
    {
      EMCLogger.out("Failed to get MES docs list for queryID = " + m_ID + "\n" + ex.toString(),
          EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getMESDocumentList");
      // Rethrown after logging so the caller sees the failure; the finally block still returns the
      // connection.
      throw ex;
    }
    finally
    {
      try
      {
        if (null != conn)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (null != pstmt)
        {
          pstmt.close();
          pstmt = null;
        }
        if (null != rs)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception ex)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
            ex.toString() + "\nThis may cause cursor leak.  ");
      }
    }
    return list;
  } // end-- getMESDocumentList()

  /*
   * Count the MES document IDs of this query up to and including the first
   * one found in jtf_amv_items_vl.  Returns 0 when none of them is found.
   *
   * @return int Value of number of MES documents.
   */
  public int getNumberofDocs()
  {
    int result = 0;
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    OraclePreparedStatement pstmt1 = null;
    OracleResultSet rs1 = null;
    try
    {
      conn = (OracleConnection) TransactionScope.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append("SELECT MES_DOC_ID ");
      sql.append("FROM jtf_fm_query_mes ");
      sql.append("WHERE query_id = :1");

      pstmt = (OraclePreparedStatement) conn.prepareStatement(sql.toString());
      pstmt.setInt(1, m_ID);
      pstmt.defineColumnType(1, Types.NUMERIC);
      rs = (OracleResultSet)pstmt.executeQuery();
      long mesid;
      // Set to 1 once any MES id is found in jtf_amv_items_vl, which ends the loop.
      int isDocavailable = 0;
      while (rs.next())
      {
        mesid = rs.getLong(1);
        StringBuffer sql1 = new StringBuffer();
        sql1.append("select ITEM_ID from jtf_amv_items_vl where ITEM_ID = :1 ");
        // A fresh statement is prepared for each MES row and closed at the end of the same
        // iteration.
        pstmt1 = (OraclePreparedStatement) conn.prepareStatement(sql1.toString());
        pstmt1.setLong(1, mesid);
        pstmt1.defineColumnType(1, Types.NUMERIC);
        rs1 = (OracleResultSet)pstmt1.executeQuery();
        // Counted before the lookup is checked, so the found row is included: for ids 11, 12, 13
        // where only 12 exists in jtf_amv_items_vl, the loop stops after 12 with result 2. The
        // outer query has no ORDER BY, so the count depends on the order the database returns
        // rows.
        result++;
        if (rs1.next())
        {
          isDocavailable = 1;
        }
        pstmt1.close();
        rs1.close();
        if(isDocavailable == 1)
          break;
      }
      if(isDocavailable == 0)
      {
        // Reached when every row was checked without a match, or there were no rows, so the
        // partial count is discarded.
        result = 0;
      }      
    }
    catch (Exception ex)
    {
      // Swallowed: the method returns result as it stood when the error hit, for example 0 if the
      // first query failed.
      EMCLogger.out("Failed to get number of MES docs, query ID = " + m_ID);
    }
    finally
    {
      try
      {
        if (null != conn)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (null != pstmt)
        {
          pstmt.close();
          pstmt = null;
        }
        if (null != rs)
        {
          rs.close();
          rs = null;
        }
        // Releases the inner statement and result set when an exception left the loop before they
        // were closed there.
        if (null != pstmt1)
        {
          pstmt1.close();
          pstmt1 = null;
        }
        if (null != rs1)
        {
          rs1.close();
          rs1 = null;
        }
      }
      catch (Exception ex)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
             ex.toString() + "\nThis may cause cursor leak.  ");
      }
    }
    return result;
  } // end--getNumberofDocs()

  /*
   * Delete the query which is represented by this KQuery object.
   */
  public void deleteQuery() throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
 
    // Removes only the jtf_fm_query row with this id.
    String cmd = "DELETE FROM jtf_fm_query WHERE query_id = :1";
    try
    {
      conn = (OracleConnection) TransactionScope.getConnection();
      pstmt = (OraclePreparedStatement) conn.prepareStatement(cmd);
      pstmt.setInt(1, m_ID);
      pstmt.executeUpdate();
      // Commits the whole transaction on the borrowed connection, not just this delete, before the
      // connection is released.
      conn.commit();
   }
   catch (Exception ex)
   {
      EMCLogger.out("Failed to deleteQuery\n" + ex.toString());
      // Rethrown so the caller knows the row may still exist.
      throw ex;
   }
   finally
   {
     try
     {
       if (null != conn)
       {
         TransactionScope.releaseConnection(conn);
         conn = null;
       }
       if (null != pstmt)
       {
         pstmt.close();
         pstmt = null;
       }
       if (null != rs)
       {
         rs.close();
         rs = null;
       }
     }
       catch (Exception ex)
       {
         EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
              ex.toString() + "\nThis may cause cursor leak.  ");
       }
   }
  } // end-- deleteQuery()

} // end--KQuery class
