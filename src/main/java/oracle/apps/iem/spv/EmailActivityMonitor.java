/*
 * Supplies the data objects bound to a page that monitors email activity in a hierarchical grid:
 * an error flag, the grid's client-state proxy, the tree of activity nodes, column formats, column
 * headers and a last-refresh label. Each public method takes the framework context, page, search
 * string and sort key, and returns a DataObject under fixed keys. getHgridData and getErrorData
 * share state through the page properties EHError and EHErrorType, so the error flag only shows a
 * failed fetch if getHgridData ran first for that page. getHGridProxy keeps the last grid event in
 * session attributes so that a refresh rebuilds the same expansion state.
 */
package oracle.apps.iem.spv;

import java.sql.Types;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.ui.model.JTFTreeNode;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class EmailActivityMonitor
{
    public final static String  RCS_ID = "$Header: EmailActivityMonitor.java 120.1 2007/12/19 19:46:10 jdoe ship $";
    /**
     * Evaluated once when the class loads, so the header string is registered with VersionInfo as
     * a side effect of loading.
     */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");


  /**
   * Read-only DataSet over a DataObjectList that exposes a window of rows starting at the 1-based
   * _start and holding at most _blocksize rows; a block size of zero or less means no limit.
   */
  static class myTable implements DataSet
  {
    private DataObjectList _list;
    private int _start = 1;
    private int _blocksize;

    public myTable(DataObjectList list,int blockSize)
    {
      _list = list;
      _blocksize=blockSize;
    }

    public void setStart(int start)
    {
      _start = start;
    }

    /**
     * The selector is cast to String, so any other selector type throws; an unrecognised key
     * returns null.
     */
    public Object selectValue(RenderingContext context, Object selector)
    {
      String s = (String)selector;

      if (s.equals("data"))
        return this;

      if (s.equals("all"))
        return _list;

      if (s.equals("start"))
        return new Integer(_start);

      if (s.equals("max"))
        return (_list == null) ? new Integer(0) :
                                 new Integer(_list.getLength());

      if (s.equals("size"))
        return new Integer(_blocksize);

      if (s.startsWith("item"))
      {
        try
        {
          // For "item3" the suffix parses to 3 and getItem(3) is returned; a non-numeric suffix
          // such as "itemX", or any exception from the lookup, yields null instead of propagating.
          int n = Integer.parseInt(s.substring(4));
          return getItem(n);
        }
        catch (Exception e)
        {
          return null;
        }
      }

      return null;
    }

    public DataObject getItem(int n)
    {
      // Maps the 0-based window index to the list: with _start 1, item 0 is list item 0; with
      // _start 11, item 0 is list item 10.
      return _list.getItem(n + _start - 1);
    }

    public int getLength()
    {
      if (_list == null)
        return 0;

      // Example: a list of 25 with _start 11 gives len 15; a block size of 10 then returns 10, and
      // a block size of 0 returns 15.
      int len = _list.getLength() - _start + 1;

      return (_blocksize <= 0) ? len :
             (_blocksize < len) ? _blocksize : len;
    }
  }
  /***********************************************************
   * Query: GenericTreeEventHandlersErrorData
   *
   *
   * Select: error, errorType, errorMessage
   *
   ***********************************************************/
  @SuppressWarnings("unchecked")
public static DataObject getErrorData(FrameworkContext context,Page page, String searchString, String sortBy)
  {
      // Both properties are only set when getHgridData catches a failure with a non-empty message.
      String errorMessage = (String) page.getProperty("EHError");
      String errorType = (String) page.getProperty("EHErrorType");
    // to check for error.
      DictionaryData errorData = new DictionaryData();
        // A null or empty message counts as no error, and errorType and errorMessage are only put
        // when error is TRUE.
        if (errorMessage != null && !errorMessage.equals(""))
        {
            errorData.put("error",Boolean.TRUE);
            errorData.put("errorType",errorType);
            errorData.put("errorMessage",errorMessage);
        }
        else
        {
            errorData.put("error",Boolean.FALSE);
        }     
    return errorData;
  }
  
  @SuppressWarnings("unchecked")
public static DataObject getHGridProxy(FrameworkContext context, Page page, String searchString, String sortBy)                                      
 	{ 	
     HttpServletRequest request = context.getServletRequest();
     String hgridEvent     = request.getParameter("event");
     String hgridSrc       = request.getParameter("source");
     String hgridState     = request.getParameter("state");
     String hgridNode      = request.getParameter("node");
     String hgridRoot      = request.getParameter("root");
     // Set to "true" elsewhere when the user comes back from the agent assignment page, which
     // decides below whether saved grid state is cleared or restored.
     String returnPage     = (String)ServletSessionManager.getAttribute("AGENTASSIGNFLAG");

     //Check if we have a tree event
     if ( hgridSrc != null ) hgridSrc = hgridSrc.trim();

      // A missing or blank source parameter means the request carries no grid event.
      if (hgridSrc == null || hgridSrc.equals(""))
      {
        // This executes if return from AssignAgent page or on page refresh.

        if("true".equals(returnPage))
        {
          //Reset all HG related attributes in session and create a HG data proxy from scratch.
          ServletSessionManager.setAttribute("HGEVENT", "");
          // Clearing every saved value means a later refresh restores empty strings, which match
          // no event and so give a default proxy.
          ServletSessionManager.setAttribute("HGSOURCE", "");
          ServletSessionManager.setAttribute("HGSTATE","");
          ServletSessionManager.setAttribute("HGROOT", "");
          ServletSessionManager.setAttribute("HGNODE", "");
        }
        else if(!"true".equals(returnPage))
        {
		  //Page Refresh - retrieve HG attributes from session
          hgridEvent = (String)ServletSessionManager.getAttribute("HGEVENT");
          // Restoring all five values lets a plain refresh rebuild the grid with the expansion
          // state of the last real event.
          hgridSrc = (String)ServletSessionManager.getAttribute("HGSOURCE");
          hgridState = (String)ServletSessionManager.getAttribute("HGSTATE");
          hgridRoot = (String)ServletSessionManager.getAttribute("HGROOT");
		  hgridNode = (String)ServletSessionManager.getAttribute("HGNODE");
        }
     }
      else
      {
        //Event caught, save values in session
        ServletSessionManager.setAttribute("HGEVENT", hgridEvent);
        // All five request values are saved together so that a later refresh can replay this event
        // as a whole.
        ServletSessionManager.setAttribute("HGSOURCE", hgridSrc);
        ServletSessionManager.setAttribute("HGSTATE",hgridState);
        ServletSessionManager.setAttribute("HGROOT",hgridRoot);
        ServletSessionManager.setAttribute("HGNODE",hgridNode);
      }
     //Reset attribute
     ServletSessionManager.setAttribute("AGENTASSIGNFLAG","false");

     // Create a Hierarchical Grid Client State Proxy
     ClientStateHGridDataProxy proxy;
     // create a grid data proxy that reflects the new extended client state

     if ( "expand".equals(hgridEvent) )
     {
       // Only an expand event passes the node, so just that node's expansion changes; expandAll
       // and collapseAll pass true and false; any other or null event gets a default proxy.
       proxy = new ClientStateHGridDataProxy(hgridState, hgridRoot, hgridNode);
     }
     else if ( "focus".equals(hgridEvent) )
     {
       proxy = new ClientStateHGridDataProxy(hgridState, hgridRoot);
     }
     else if ( "expandAll".equals(hgridEvent) )
     {
       proxy = new ClientStateHGridDataProxy(hgridState, hgridRoot, true);
     }
     else if ( "collapseAll".equals(hgridEvent) )
     {
       proxy = new ClientStateHGridDataProxy(hgridState, hgridRoot, false);
     }
     else
     {
       proxy = new ClientStateHGridDataProxy();
     }

    // The proxy is returned under the key "proxy".
    return new DictionaryData("proxy",proxy);
	}

  @SuppressWarnings("unchecked")
public static DataObject getHgridData(FrameworkContext context, Page page, String searchString, String sortBy)
  {
    Object errData =null;
    String error="";
    int errorType=0;

    JTFTreeNode nodes;

      try
      {
         // On any exception a non-empty message is stored on the page for getErrorData, and null
         // is returned instead of a data object.
         nodes  = ActivityMonitorBean.getEmailActivity(context);
      }
      catch (Exception e)
      {
        String errMsg = e.getMessage();
        if (errMsg != null && !errMsg.equals(""))
        {
            page.setProperty("EHError",errMsg);
            page.setProperty("EHErrorType","error");
        }
        return null;
      }



    return new DictionaryData("data",nodes);

  }


 public static DataObject getColumnFormatsData(FrameworkContext context, Page page, String searchString, String sortBy) throws Exception
 {
        // The three arrays are read with the same index, so each must keep exactly seven entries;
        // the widths sum to 72%.
        String[] colFormats =
        {
            "numberFormat", "numberFormat", "numberFormat", "numberFormat", "numberFormat","numberFormat","numberFormat"
        };
        String[] colWidths =
        {
            "8%", "8%", "12%", "12%", "12%","12%","8%"
        };
        DictionaryData[] results = new DictionaryData[7];

        for (int i = 0; i < results.length; i++)
        {
            results[i] = new DictionaryData();
            results[i].put("columnDataFormat", colFormats[i]);
            results[i].put("cellNoWrapFormat", "true");
            results[i].put("width", colWidths[i]);
        }
        ArrayDataSet myArray = new ArrayDataSet(results);

        return new DictionaryData("data", myArray);
 }

  // The column headers for the table
  public static DataObject getHeaderData(FrameworkContext context, Page page, String searchString, String sortBy)
  {
     Object  errData =null;
     ArrayDataSet myArray = null;

    String header1 = null;
    String header2 = null;
    String header3 = null;
    String header4 = null;
    String header5 = null;
    String header6 = null;
    String header7 = null;
    
    try
    {
      // An exception skips the remaining lookups and is ignored, so those headers stay null;
      // header4 is looked up last.
      MessageManagerInter msgmgr = Architecture.getMessageManagerInstance();
      header1 = msgmgr.getMessage("IEM_SPV_QUMONITOR_HEADER1");
      header2 = msgmgr.getMessage("IEM_SPV_IBMONITOR_HEADER1");
      header3 = msgmgr.getMessage("IEM_SPV_QUMONITOR_HEADER3");
      header5 = msgmgr.getMessage("IEM_SPV_QUMONITOR_HEADER5");
      header6 = msgmgr.getMessage("IEM_SPV_QUMONITOR_HEADER6");
      header7 = msgmgr.getMessage("IEM_SPV_QUMONITOR_HEADER7");
      header4 = msgmgr.getMessage("IEM_SPV_QUMONITOR_HEADER4");
    }
    catch (Exception e)
    {
      ;
    }
	// Display order differs from the message numbering: header1, header2, header5, header7,
	// header3, header6, header4, seven entries as in the column formats.
	String lblArr[] = {
		header1, header2,header5,header7, header3, header6, header4
    };
    // Every column is marked "no", so no header is sortable.
    String sortArr[] = {
        "no","no","no","no","no","no","no"
    };
	myArray = createHeader(lblArr,sortArr);
     // A block size of 0 makes myTable expose all seven headers at once.
     return new myTable(myArray,0);
  }


 /**
  * Builds one dictionary per label with its text and sortable flag; sort must be at least as long
  * as lbl or indexing fails.
  */
 private static ArrayDataSet createHeader(String lbl[],String sort[])
    {
        DictionaryData[] header = new DictionaryData[lbl.length];
        ArrayDataSet item;
		for(int i=0; i<lbl.length; i++)
        {
            header[i] = new DictionaryData();
            header[i].put("text", lbl[i]);

		    header[i].put("sortable",sort[i]);
        }

        item = new ArrayDataSet(header);
        return item;
    } // createHeader()


  @SuppressWarnings("unchecked")
public static DataObject getUpdateData(FrameworkContext context, Page page, String searchString, String sortBy)
  {
    DictionaryData updData = new DictionaryData();
    String fDate = null;
    String tDate = null;
    String lblStr1 = null;
    String dispDate = null;
    String resourceName = null;
    try
    {
        MessageManagerInter msgmgr = Architecture.getMessageManagerInstance();
        lblStr1 = msgmgr.getMessage("IEM_SPV_LAST_REFRESH_TIME");
        long timeMillis = System.currentTimeMillis();
        Date curDate = new Date(timeMillis);

        // The current time is formatted with the agent's date format from SPVUtils.
        dispDate = SPVUtils.getAgentDateFormat().format(curDate);

        String updStr = lblStr1 +": "+ dispDate;
        // Stores the label, a colon and the formatted time under REFRESHTIME; if anything fails,
        // the empty dictionary is returned without that key.
        updData.put("REFRESHTIME", updStr);
    }
    catch (Exception e)
    {
    }
    return updData;
}
/**
 * Counts the email accounts assigned to the current user's resource, leaving out the accounts
 * whose user name is intent or acknowledgements in any letter case.
 */
private static int getAccountCount() throws Exception 
  {
    OracleConnection    connection = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    int count = 0;
    String quString = null;
	String resourceId = null;
    try
    {
        connection =(OracleConnection) TransactionScope.getConnection();
        
        StringBuffer  queryString = new StringBuffer();

         queryString.append("select count(*)")
            .append(" from iem_email_accounts a, iem_agent_accounts b")
            .append(" where a.email_account_id=b.email_account_id")
            .append(" and b.resource_id=:1")
			.append(" and upper(a.email_user)<>").append("upper('intent')")
            .append(" and upper(a.email_user)<>").append("upper('acknowledgements')")
            .append(" order by")
			.append(" upper(a.email_user) ||").append("'@'||")
			.append("upper(a.domain) asc");
		
		// The resource id is looked up from the logged-in user's id and bound as a string to :1.
		String spvResourceID 			             = SPVUtils.getResourceId(GeneralUtil.getUserID().toString());
		
         quString = queryString.toString();

	    pstmt = (OraclePreparedStatement)connection.prepareStatement(quString);           
		pstmt.setString(1,spvResourceID);
		// Tells the Oracle driver in advance that column 1 is numeric; the value is still read as
		// an int.
		pstmt.defineColumnType(1, Types.BIGINT);
        rs = (OracleResultSet)pstmt.executeQuery();
        // count(*) yields one row, so the loop reads it once; if no row came back, count stays 0.
        while(rs.next())
        {
			count = rs.getInt(1);
        }
     }
     catch (Exception e)
     {
	    throw e;
     }
     finally
    {
      try
        {
           if(rs != null) rs.close();
           if(pstmt != null) pstmt.close();
           // The connection is handed back through TransactionScope rather than closed directly,
           // and errors while releasing resources are ignored.
           if(connection != null) TransactionScope.releaseConnection( connection);
        }
       catch (Exception e)
      {
      }
      return count;
    }
  }

}
