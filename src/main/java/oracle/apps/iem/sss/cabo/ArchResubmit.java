package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * backend bean containing logic for Manage Archive, resubmit page
 * <br>
 * <p>
 * <b>Description:</b><br> Backend class containing logic to run for Manage Archive, resubmit page.
 *    <p>
 *    <b>Input</b>
 *      <br>
 *      <tt>
 *     </p>
 *     <p><b>
 *      <br>The archive request id is read from the request parameter 'archHistoryId'
 *     </tt>
 *    <p>
 *    <b> Output </b>
 *    <p><b>
 *      <br> 1 Data Object
 *    </p>
 *
 *    <br>getPageData() - retrieves account, selected count, submission date, status and comment
 *    of the archive request <br>
 *    <br>
 *
 *    <p><b>
 *      <br> 1 Event Handlers
 *    </p>
 *
 *     <br> doSubmit() - marks the archive request for resubmission and redirects to the summary page
 *
 */

public class ArchResubmit {

public final static String RCS_ID = "$Header: ArchResubmit.java 120.4 2007/12/20 03:32:00 devuser1 ship $";
  /**
   * returns the non-empty values of the request parameters named
   * parameterSearchString:i for start &lt;= i &lt; end
   *
   */

  public static String[] getParameterValues(FrameworkContext fwc, String parameterSearchString,
                                            int start, int end) {
     ServletRequest reqServl = fwc.getServletRequest();
     Vector vec = new Vector();
     String paramVal = null;

     for (int i = start; i < end; i++) {
       // Each name is the search string, a colon and the index, so "sel", 0, 3 reads sel:0, sel:1
       // and sel:2; the end index is exclusive and start >= end gives an empty array.
       paramVal = reqServl.getParameter(parameterSearchString + ':' + new Integer(i).toString());

       // Missing and empty parameters are dropped, so the result can be shorter than end - start
       // and its positions no longer match the parameter indexes.
       if (paramVal != null && !paramVal.equals(""))
       vec.addElement(paramVal);
     }

     String[] paramValues = new String[vec.size()];

     for (int i = 0; i < vec.size(); i++) {
       paramValues[i] = (String) vec.elementAt(i);
     }
     return paramValues;
   }

 /* *
    * method to return the error data to the ErrorHandler bean
    * @param fwc FrameworkContext
    * @param pMgr Page
    * @param pageInstance String
    * @param pageName String
    */
   public static DataObject getErrorData(FrameworkContext fwc,Page pMgr,
                                         String pageInstance,String pageName)
   {
     String errorMsg = pMgr.getProperty("EHError");
     String errorType = pMgr.getProperty("EHErrorType");
     DictionaryData errorData = new DictionaryData();
     // An empty message counts as no error, so the error type alone never raises the error flag.
     if (errorMsg != null && !errorMsg.equals(""))
     {
       errorData.put("error", Boolean.TRUE);
       errorData.put("errorType", errorType);
       errorData.put("errorMessage", errorMsg);
     }
     else
     {
       errorData.put("error", Boolean.FALSE);
     }

     return errorData;
   }

  /**
   * Retrieves account, selected count, submission date, status and comment of the
   * archive request given by the request parameter 'archHistoryId'.
   * @param fwc FrameworkContext
   * @param pMgr Page
   * @param pageInstance String
   * @param pageName String
   *
   */

   public static DataObject getPageData(FrameworkContext fwc,Page pMgr,
                                        String pageInstance,String pageName)
  {

     String archiveHistoryID = fwc.getServletRequest().getParameter("archHistoryId");
    // The returned value is not used; the error shown comes only from the catch block below.
    pMgr.getProperty("EHError");
    OracleConnection connection = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    DictionaryData pageData = null;
    // Fallback mask kept only if reading the user's preferred date format throws; that exception
    // is still caught below and reported as a page error.
    String formatDate = "dd-mon-yy";
    try {
         formatDate =  GeneralPreference.getDefaultDateFormat();
         //Main query to get  the  selected for 'Account', 'submission date', 'status'
         String GET_DETAILS_QUERY= "select a.from_name, b.arch_count, to_char(b.last_update_date, :2) "
          + "as last_update_date, b.status, b.arch_comment from iem_mstemail_accounts a, iem_arch_requests b "
          + "where b.request_id= :1 and a.email_account_id=b.email_account_id";
        pageData = new DictionaryData();
        connection     = (OracleConnection) TransactionScope.getConnection();
        pstmt  = (OraclePreparedStatement) connection.prepareStatement(GET_DETAILS_QUERY);
        // Named binds go by position: index 1 is ":2" inside to_char, index 2 is ":1" in the where
        // clause.
        pstmt.setString(2,archiveHistoryID);
        //Set the format for date
        pstmt.setString(1, formatDate);


        // The column type definitions must match the select list order; the status is fetched as a
        // single character.
        pstmt.defineColumnType(1, Types.VARCHAR, 100);
        pstmt.defineColumnType(2, Types.NUMERIC);
        pstmt.defineColumnType(3, Types.VARCHAR, 200);
        pstmt.defineColumnType(4, Types.VARCHAR,1);
        pstmt.defineColumnType(5, Types.VARCHAR,500);

        rs = (OracleResultSet)pstmt.executeQuery();
        // Only the first matching row is used; with no match the page data is an empty dictionary
        // rather than null.
        if (rs.next())
        {
            pageData.put("ACCOUNT", rs.getString(1));
            pageData.put("SELECTED",rs.getString(2));
            pageData.put("SUBDATE", rs.getString(3));
            pageData.put("STATUS", rs.getString(4));
            pageData.put("ARCHCOMMENT", rs.getString(5));
        }
      }
      catch(Exception e)
      {
                  String strError = e.getMessage();
         if(strError!=null && !strError.equals(""))
         {
            pMgr.setProperty("EHError",strError);
               pMgr.setProperty("EHErrorType","error");
         }
      }
      finally
      {
         // One try covers all three closes, so if closing the result set throws, the statement is
         // not closed and the connection is not released.
         try{
          if (rs != null) rs.close();
          if (pstmt != null) pstmt.close();
          if (connection != null) TransactionScope.releaseConnection(connection);
         }
         catch(Exception e)
         {
   }
      }
        return pageData;
    }

  /**
   * method to handle the event for submit, marks the archive request for resubmission
   */

  public static EventResult doSubmit(FrameworkContext fwc,Page pMgr,PageEvent pe) throws Throwable
  {

    EventResult er = new EventResult();

    Architecture.getMessageManagerInstance();

    OracleConnection connection = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    String archiveHistoryId = "";

    // A missing parameter leaves this null and binds null, so the update matches no row.
    archiveHistoryId = fwc.getServletRequest().getParameter("archHistoryId");
    // Status 'S' is the value this page writes to mark a request for resubmission.
    final String     UPDATE_QUERY = "update iem_arch_requests set status='S', last_update_date=sysdate where request_id = :1";

    try {
           connection = (OracleConnection) TransactionScope.getConnection();
           pstmt  = (OraclePreparedStatement) connection.prepareStatement(UPDATE_QUERY);
           pstmt.setString(1,archiveHistoryId);
           rs = (OracleResultSet)pstmt.executeQuery();

    }
    catch(SQLException se)
    {
      throw se;
    }
    catch(Exception e)
    {
        pMgr.setProperty("EHError",Architecture.getMessageManagerInstance().getMessage("IEM_ARCHIEVE_UNEXP_ERROR"));
        pMgr.setProperty("EHErrorType","error");
    }
    finally
    {
          if (rs != null) rs.close();
          if (pstmt != null) pstmt.close();
          if (connection != null) TransactionScope.releaseConnection(connection);
    }

    // The redirect is set even when an error was stored, so the summary page is shown in both
    // cases.
    er.setProperty("PAGEREDIRECT","summary");

    return er;
  }
  static class myTable implements DataSet
  {
      private DataObjectList _list;
      /**
       * The start value is 1-based: start 1 with block size 10 shows items 0 to 9 of the list.
       */
      private int _start = 1, _blocksize;
      public myTable(DataObjectList list, int blocksize)
      {
         _list = list;
         _blocksize = blocksize;
      }
      public void setStart(int start) { _start = start; }
      public Object selectValue(RenderingContext context, Object key)
      {
          String keystr = (String) key;
            if (keystr.equals("data"))
            return this;
            else if (keystr.equals("all"))
            return _list;
            else if (keystr.equals("start"))
            return new Integer(_start);
            else if (keystr.equals("max"))
            return _list == null ? new Integer(0) :
                                   new Integer(_list.getLength());
            else if (keystr.equals("size"))
            return new Integer(_blocksize);
            else if (keystr.startsWith("item"))
            {
               try
               {
                  // Keys such as "item3" map to getItem(3); a non-numeric suffix or an
                  // out-of-range index gives null instead of an exception.
                  return getItem(Integer.parseInt(keystr.substring(4)));
               }
               catch (Exception e) { }
            }

         return null;
      }

      public DataObject getItem(int index)
      {
         // The index is relative to the current block: with start 11, getItem(0) returns list item
         // 10.
         return _list.getItem(index + _start - 1);
      }

      public int getLength()
      {
         if (_list == null)
            return 0;

         // Rows from start to the end of the list: a 25-row list with start 21 leaves 5.
         int toEnd = _list.getLength() - _start + 1;

         // A block size of zero or less means no limit, so every row up to the end is counted.
         if (_blocksize > 0)
            return _blocksize < toEnd ? _blocksize : toEnd;

         return toEnd;
      }


  }


    private final static class SelectedList implements DataObjectList
  {
      public SelectedList(DataObjectList data, int[] indices)
      {
      _data = data;
      _indices = indices;
      }

      public int getLength()
      {
      return _indices.length;
      }

      public DataObject getItem(int index)
      {
         // Each position is mapped through the index array, so the length is the number of
         // indices, not the size of the wrapped list.
         return _data.getItem(_indices[index]);
      }

      private final DataObjectList _data;
      private final int[] _indices;
  }


}
