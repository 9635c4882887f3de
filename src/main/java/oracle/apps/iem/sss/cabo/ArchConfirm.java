/*
 * Supplies the data objects for the archive confirmation page: each static method takes the
 * framework context and page and returns a DataObject that the page binds to. getTableData builds
 * one row per account from parallel string arrays held in the session, looking up each account's
 * from_name in the database, and wraps the rows in the nested myTable view. If getTableData fails
 * with a message, it stores that message as page properties, which getErrorData later turns into
 * an error flag. getUpdateData builds the date criterion text, using convertDate to reformat the
 * session date through the database, plus the URL of the archive create page. Each database step
 * takes a connection from TransactionScope and releases it in a finally block.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.Types;

import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.Utils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * This class is the controller file that controls the Archive Confirm Page
 */
public class ArchConfirm extends Object
{

  public static final String RCS_ID = "$Header: ArchConfirm.java 120.3.12020000.2 2013/12/16 06:22:17 jsmith ship $";
  public static final boolean RCS_ID_RECORDED =VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");

  /**
   * Read-only window over a DataObjectList: _start is a 1-based offset into the list, and a
   * positive _blocksize caps how many rows the window shows, while zero or less shows everything
   * from _start on.
   */
  static class myTable implements DataSet 
  {
    private DataObjectList _list;
    /**
     * Being 1-based, the default of 1 puts the window's first item at list index 0.
     */
    private int _start = 1;
    private int _blocksize;

    public myTable(DataObjectList list, int blocksize)
    {
      _list = list;
      _blocksize = blocksize;
    }

    /**
     * No bounds check is made; start must lie between 1 and the list length plus 1, or getLength
     * turns negative.
     */
    public void setStart(int start)
    {
      _start = start;
    }

    
    /**
     * Keys must be non-null Strings or the cast and equals calls throw. data returns this window,
     * all the whole underlying list, start and size the paging settings, max the full list length
     * (0 with no list), and itemN the window's Nth row.
     */
    public Object selectValue(RenderingContext context, Object key) 
    {
      String sKey = (String) key;

      if (sKey.equals("data"))
      {
        return this;
      }
      if (sKey.equals("all"))
      {
        return _list;
      }
      if (sKey.equals("start"))
      {
        return new Integer(_start);
      }
      if (sKey.equals("max"))
      {
        return (_list == null ? new Integer(0) : new Integer(_list.getLength()));
      }
      if (sKey.equals("size"))
      {
          return new Integer(_blocksize); 
      }
      // The digits after item are a window index, so with _start 6 the key item0 returns list item
      // 5; any exception from parsing or from the lookup yields null rather than propagating.
      if (sKey.startsWith("item"))
      {
        try
        {
          int index = Integer.parseInt(sKey.substring(4));
          return getItem(index);
        }
        catch (Exception e)
        {
          return null;
        }
      }
      return null;
    }

    /**
     * Maps a 0-based window index to list index i + _start - 1; with _start 1 the two are the
     * same.
     */
    public DataObject getItem(int i) 
    {
      return _list.getItem(i + _start - 1);
    }

    /**
     * Rows left from _start to the end, capped by _blocksize when it is positive. Example: a list
     * of 12 with _start 6 and _blocksize 5 gives felt 7 and returns 5; with _blocksize 0 it
     * returns 7.
     */
    public int getLength() 
    {
      if (_list == null)
        return 0;
      int felt = _list.getLength() - _start + 1;
      if (_blocksize > 0)
      {
        if (_blocksize < felt)
          return _blocksize;
        else
          return felt;
      }
      else
      {
        return felt;
      }
    }
  }
                                                    
  /**
   * List view that reorders or filters another list through an index array: position n shows _data
   * item _indices[n], so indices {2, 0} show item 2 then item 0. The length comes from the array
   * alone.
   */
  private static final class SelectedList implements DataObjectList
  {
    private final DataObjectList _data;
    private final int[] _indices;
    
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
      return _data.getItem(_indices[index]);
    }
    
  }
  
  
  /**
   * Collects the values of request parameters named baseParm:i for i from rowCount up to but not
   * including maxFolders, dropping missing and empty ones and keeping their order. Example:
   * baseParm acct, rowCount 0 and maxFolders 3 read acct:0, acct:1 and acct:2; if acct:1 is empty
   * the result has two entries. When rowCount is not below maxFolders the array is empty.
   */
  public static String[] getParameterValues(FrameworkContext context, String baseParm, int rowCount, int maxFolders)
  {
         ServletRequest request = context.getServletRequest();
         Vector   v = new Vector();     
         Object obj = null;
         for (int i = rowCount; i < maxFolders; i++)
         {
            String parm = baseParm+":"+(new Integer(i)).toString();
            String value = request.getParameter(parm);
            if ((value != null) && !(value.equals("")))
            {
               v.addElement(value);
            }
         }
         String [] tmp = new String[v.size()];
         for (int i = 0; i < v.size(); i++)
         {
           tmp[i] = (String) (v.elementAt(i));
         }
         return tmp;
  }

  /**
   * Turns the EHError and EHErrorType page properties, which getTableData sets when it catches an
   * exception with a message, into a dictionary: error is FALSE when there is no message,
   * otherwise TRUE together with errorType and errorMessage.
   */
  public static DataObject getErrorData(FrameworkContext context,
                                         Page page, String param1, String param2) 
  {
      String errorMessage = new String();
      String errorType = new String();
      errorMessage = page.getProperty("EHError");
      errorType = page.getProperty("EHErrorType");
      DictionaryData dict = new DictionaryData();
      if (errorMessage == null || errorMessage.equals("")) 
      {
          dict.put("error", Boolean.FALSE);
      } 
      else 
      {
         dict.put("error", Boolean.TRUE);
         dict.put("errorType", errorType);
         dict.put("errorMessage", errorMessage);
      }
      return dict;
  }
  
  /**
   * Builds one row per entry of the ACCOUNTIDS session array; the other four session arrays are
   * indexed in step with it and so must be at least as long. Row keys 1 to 4 hold the account's
   * from_name, the folder, the SELECTEDEMAILNUMS value and the TOTALEMAILS value. Returns null if
   * anything throws before the table is built.
   */
  public static DataObject getTableData(FrameworkContext context,
                                         Page page, String param1, String param2) 
  {

      OracleConnection con = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;
      int startRow = 0;

      ArchNode xnode = null;
      myTable xtable = null;
      String folderName = "";    
    
      try
      {
          String []  accounts =  (String [])ServletSessionManager.getAttribute("ACCOUNTIDS");
          String []  folders =  (String [])ServletSessionManager.getAttribute("FOLDERNAMES");
          String []  numMsgs =  (String [])ServletSessionManager.getAttribute("MESSAGEIDS");
          String []  numSel =  (String [])ServletSessionManager.getAttribute("SELECTEDEMAILNUMS");
          String []  archFldNames =  (String [])ServletSessionManager.getAttribute("TOTALEMAILS");

          
          int total = accounts.length;
          DictionaryData[] dict = new DictionaryData[total];

          con = (OracleConnection)TransactionScope.getConnection();
          // The same statement text is prepared again for each account and bound to that account's
          // id.
          String qString = "select from_name  from iem_mstemail_accounts where email_account_id=:1"; 
          for (int i = 0; i < total; i++)
          {
            // release the previous account's cursor before preparing the next one
            if (rs != null)
             rs.close();
            if (ps != null)
             ps.close();
            ps = (OraclePreparedStatement)con.prepareStatement(qString);
            ps.setString(1, accounts[i]);
            // Declares column 1 as VARCHAR of up to 256 before execution, an Oracle driver
            // extension that has to come before executeQuery.
            ps.defineColumnType(1, Types.VARCHAR, 256);
            rs = (OracleResultSet) ps.executeQuery();
            // Only the first matching row is read.
            if (rs.next())
            {
              folderName = rs.getString(1); 
            }
            dict[i] = new DictionaryData();
            dict[i].put("1", folderName);
            dict[i].put("2", folders[i]);
            dict[i].put("3", numSel[i]);
            dict[i].put("4", archFldNames[i]);

          }
          ArrayDataSet ads = new ArrayDataSet(dict);

          // blockSize falls back to 5 when the preference is missing or not a number, but the
          // table below is built with block size 0, so its getLength shows all rows from _start.
          int blockSize = 0;
          try
          {
            String ds =  GeneralPreference.getDefaultNumRows();          
            blockSize = Integer.parseInt(ds);
          }
          catch (Exception e)
          {
            blockSize = 5;  
          }
          xtable = new myTable(ads,0);
          
      }
      catch (Exception e)
      { 
         // Only a non-empty message is recorded; otherwise getErrorData reports no error and the
         // caller gets null.
         String errorMessage = e.getMessage();
         if (errorMessage != null && !errorMessage.equals("")) 
         {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
         }
      }
      finally 
      {
        // Closes the last cursor and statement and returns the connection to TransactionScope;
        // failures while closing are ignored so they cannot replace the result.
        try
        {
            if (rs != null)
             rs.close();
            if (ps != null)
             ps.close();
            if (con != null)
             TransactionScope.releaseConnection(con);
        }
       catch (Exception etc)
       { }
       }
       return xtable;
    }

  /**
   * Returns a dictionary with two entries. DATECRITERIA holds the IEM_ALL_EMAILS_BEFORE message
   * followed by the DATESTR session date in the user's format. DEST holds the URL of the archive
   * create page, carrying the request's selection.
   */
  public static DataObject getUpdateData(FrameworkContext context,
                                         Page page, String param1, String param2) 
  {
      
    String beforestart, datestr, dateString = null;
    
    try
    {
     // A failed message lookup sets beforestart to null instead of failing the page.
     beforestart = Architecture.getMessageManagerInstance().getMessage("IEM_ALL_EMAILS_BEFORE"); 
    }
    catch (Exception e)
    {
     beforestart = null;
    }
    
     datestr =  (String )ServletSessionManager.getAttribute("DATESTR");
     dateString =  beforestart + " "+convertDate(datestr);
       
    DictionaryData dict = new DictionaryData();
    if (dateString != null)
      dict.put("DATECRITERIA", dateString);

   // The request's account value is sent on as accountId and folder as folderName, so the names in
   // the URL differ from the ones read here.
   String archInit = context.getServletRequest().getParameter("account");
   String accounts = context.getServletRequest().getParameter("accounts");
   String accountName = context.getServletRequest().getParameter("folder");    
   String bdate = context.getServletRequest().getParameter("formBeforeDate");    
   String beforeStartDate = context.getServletRequest().getParameter("accountId");
   String folderName = context.getServletRequest().getParameter("folderName");
   
   String eaccounts = Utils.encode(accounts);
   String eaccountName = Utils.encode(accountName);
   String ebdate = Utils.encode(bdate);

   // accounts, folder and formBeforeDate are encoded before they go into the query string. The
   // account value is encoded as well.
   dict.put("DEST", 
    ServletSessionManager.getURL("iemarchcreate.jsp?accounts="+
    eaccounts +
    "&accountId="+Utils.encode(archInit)+
    "&folderName="+eaccountName+
    "&formBeforeDate="+ebdate));
   return (DataObject)dict;

  }


  /**
   * Has the database parse a dd-mon-yy date string and reformat it in the user's default date
   * format from GeneralPreference. Any failure, including input that does not match dd-mon-yy,
   * returns an empty string.
   */
  public static String convertDate(String in)
  {   
    String out = "";
    String qString = "";

    OraclePreparedStatement pstmt = null;
    OracleConnection conn = null;
    OracleResultSet rset = null;

    String adate = in;

    try
    {
      String internalFormat = "yyyy-mm-dd";
      String externalFormat = GeneralPreference.getDefaultDateFormat();
      conn = (OracleConnection)TransactionScope.getConnection();
     // Both the date and the target format are bind values, so neither is spliced into the SQL
     // text.
     qString = "select to_char(to_date(:1, 'dd-mon-yy'), :2) from dual";
     pstmt = (OraclePreparedStatement)conn.prepareStatement(qString); 
 
     pstmt.setString(1,adate);
     pstmt.setString(2,externalFormat);

     pstmt.defineColumnType(1, Types.VARCHAR, 500);

     rset = (OracleResultSet)pstmt.executeQuery();
 
     // dual yields a single row, so the loop sets out at most once.
     while (rset.next())
     {
       out = rset.getString(1);
     }

    }   
    catch (Exception ex)
    {
    }
    finally
    {
      try 
      {
        if (rset != null)
          rset.close();
        if (pstmt != null)
          pstmt.close();
        if (conn != null)
          TransactionScope.releaseConnection(conn);
      } 
      catch (Exception ex1)
      { 
       }
    }

    return out;
  }
}
