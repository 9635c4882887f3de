/*
 * Backs a page that lists agents for an email account and assigns queued messages to the one
 * picked. getTableData fetches agent rows through IemQueueManagementPvt.showAgentList and wraps
 * them in a paging myTable, getHeaderData builds three sortable column headers, and
 * getPageStateData and getErrorData echo paging, sort and error state back to the page. The page
 * properties sortColumn, sortState, tableStart, EHError and EHErrorType are the shared state:
 * doSort, doGoto, doAssign and the catch blocks write them, and the data getters read them when
 * the page renders again. doAssign sends the message IDs held in session attribute ASSIGNMESSAGES
 * to PowerAgent.assignMsgFromQueue, and getUpdateData builds the link back to the search page.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.PowerAgent;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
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

/*
 * Data class for the iemspv_queueassignagent JSP. Its public methods
 * return the data objects rendered on the page and handle its events.
 */

public class QueueAssignAgent
{
    public static final String RCS_ID="$Header: QueueAssignAgent.java 120.2 2007/12/19 19:40:28 devuser ship $";
    /**
     * Because this is a static field initialiser, recordClassVersion runs once, during class
     * initialisation.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
          "oracle.apps.iem.spv");

    /**
     * Windowed DataSet over a DataObjectList: it exposes at most _blocksize rows starting at the
     * 1-based row _start. With 12 rows, start 6 and block size 5 it shows list items 5 to 9,
     * counting from 0; with start 11 it shows only the last 2.
     */
    static class myTable implements DataSet
    {
      private DataObjectList _list;
      /**
       * 1-based, so the default of 1 starts the window at the first row of the list.
       */
      private int _start = 1;
      /**
       * A value of zero or less turns off the cap, and getLength then returns every row from
       * _start onward.
       */
      private int _blocksize;

      public myTable(DataObjectList list, int blocksize)
      {
          _list = list;
          _blocksize = blocksize;
      }

      public void setStart(int start)
      {
          _start = start;
      }

      /**
       * Answers the framework's key lookups: "data" returns this window, "all" returns the whole
       * list, "start", "max" and "size" return counters, and "itemN" returns window row N. Any
       * other key gives null.
       */
      public Object selectValue(RenderingContext context, Object key)
      {
          String skey = (String)key;
          if (skey.equals("data"))
              return this;

          if (skey.equals("all"))
              return _list;

          if (skey.equals("start"))
              return new Integer(_start);

          // "max" counts the whole list, not the window, so paging controls can show the total.
          if (skey.equals("max"))
              return _list == null ? new Integer(0) :
                  new Integer(_list.getLength());

          if (skey.equals("size"))
              return new Integer(_blocksize);

          if (skey.startsWith("item"))
          {
              try
              {
                  // substring(4) removes the "item" prefix, so "item2" gives getItem(2). A
                  // non-numeric suffix or a failing lookup is caught and the method falls through
                  // to null.
                  return getItem(Integer.parseInt(skey.substring(4)));
              }
              catch (Exception ex)
              {
                  // ignore incorrect item selection
              }
          }
          return null;
      }

      public DataObject getItem(int index)
      {
          // Converts the 0-based window index to a list position; with _start 6, index 0 reads
          // list item 5.
          return _list.getItem(index + _start - 1);
      }

      public int getLength()
      {
          if (_list == null)
              return 0;

          // Rows from _start to the end of the list, inclusive; with 12 rows and _start 11 this is
          // 2.
          int len = (_list.getLength() - _start) + 1;

          // Caps the count at the block size; with 12 rows, start 1 and block size 5 it returns 5.
          if (_blocksize > 0)
              return _blocksize < len ? _blocksize : len;
          else
              return len;
      }
    }

    /**
     * Read-only view that shows only the rows of _data at the given positions, in the order of
     * _indices; with indices {4, 1}, item 0 is _data item 4. Its length is the number of indices,
     * not the size of _data.
     */
    private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList _data;
        private final int[] _indices;

        public SelectedList(DataObjectList data, int[] indices)
        {
            _data = data; _indices = indices;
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

    // this function collects the non-empty values of paramName:startIndex up to paramName:(endIndex-1)
    public static String[] getParameterValues(FrameworkContext context, String paramName, int startIndex, int endIndex){
          // Parameters are read as name:index, for example "sel:0" up to "sel:(endIndex-1)".
          ServletRequest request = context.getServletRequest();
          Vector tempvec = new Vector();
          String value =null;
          String[] paramarray = null;
          for (int index=startIndex; index < endIndex; index++) {
               value= request.getParameter(paramName+ ":" + (new Integer(index).toString()));
               // Missing and empty values are both dropped, so positions in the result no longer
               // match the indexes. With sel:1 empty, start 0 and end 3, the result holds sel:0
               // and sel:2 at positions 0 and 1.
               if(value !=null && !value.equals("")){
                   tempvec.addElement(value);
               }
          }


          // When nothing matched the result is a zero-length array, never null.
          paramarray = new String[tempvec.size()];

          for (int k=0; k < tempvec.size(); k++)
          {
              paramarray[k] = (String) tempvec.elementAt(k);
          }
          return paramarray;
    }

    // this function will get the error message from page property EHError
    public static DataObject getErrorData (FrameworkContext context, Page page, String elementID, String formInstance) {
        String errmsg=page.getProperty("EHError");
        String errmsgtype=page.getProperty("EHErrorType");

        DictionaryData data = new DictionaryData();

        // The error flag is set only when EHError holds text. errorType is copied as it stands,
        // even when EHErrorType was never set. getTableData, getUpdateData and doAssign write
        // these two properties when something fails.
        if (errmsg!=null && !errmsg.equals("")) {
          data.put("error",Boolean.TRUE);
          data.put("errorType",errmsgtype);
          data.put("errorMessage",errmsg);
        }
        else
        {
          data.put("error",Boolean.FALSE);
        }

        return data;
    }

    /**
     * Takes sort and paging state from the request parameters, but a non-null page property with
     * the same name wins. For example, request tableStart 1 with page property tableStart 6 yields
     * TABLESTART 6.
     */
    public static DataObject getPageStateData(FrameworkContext context,Page page,String elementID, String formInstance) {
        ServletRequest request = context.getServletRequest();
        String sort_column=request.getParameter("sortColumn");
        String sort_state=request.getParameter("sortState");
        String table_start=request.getParameter("tableStart");
        String sort_column_prop=page.getProperty("sortColumn");
        String sort_state_prop=page.getProperty("sortState");
        String table_start_prop=page.getProperty("tableStart");

        if (sort_column_prop != null) {
          sort_column = sort_column_prop;
        }
        if (sort_state_prop != null) {
          sort_state = sort_state_prop;
        }
        if (table_start_prop != null) {
          table_start = table_start_prop;
        }

        // A key is added only when a value exists, so an absent key means no state of that kind.
        DictionaryData data = new DictionaryData();

        if (sort_column != null) {
          data.put("SORTCOLUMN", sort_column);
        }
        if (sort_state != null) {
          data.put("SORTSTATE",sort_state);
        }
        if (table_start != null) {
          data.put("TABLESTART", table_start);
        }

        return data;
    }

    //this function will return the message object containing the headers for the table
    //headers are pulled out of messages for internationalization
    public static DataObject getHeaderData(FrameworkContext context, Page page,
                                         String elementID, String formInstance) {

      // "yes" marks each of the three columns as sortable but currently unsorted; the active
      // column is changed to a direction below.
      String [] sortArray={"yes","yes","yes"};
      String header1 = null;
      String header2 = null;
      String header3 = null;

      // If the message lookup fails, the exception is swallowed and the header texts stay null.
      try {
        MessageManagerInter messageManager = Architecture.getMessageManagerInstance();
        header1 = messageManager.getMessage("IEM_SPV_ASSIGNAGENT_HEADER1");
        header2 = messageManager.getMessage("IEM_SPV_ASSIGNAGENT_HEADER2");
        header3 = messageManager.getMessage("IEM_SPV_ASSIGNAGENT_HEADER3");
      }
      catch (Exception ex) {
      }

      String [] headerArray={header1,header2,header3};

      String passed_sort_column=page.getProperty("sortColumn");
      String passed_sort_state=page.getProperty("sortState");

      if (passed_sort_column != null) {
        try {
          // A non-numeric column, or an index of 3 or more, throws inside this try and leaves all
          // three markers at "yes". A negative index is skipped by the check below.
          int intcol= (Integer.parseInt(passed_sort_column));
          if (intcol >=0) {
            // A stored state of "descending", empty or missing puts "ascending" on that header;
            // any other state puts "descending". For sortColumn "1" and sortState "descending" the
            // markers become {"yes","ascending","yes"}.
            if (passed_sort_state==null || passed_sort_state.equals("") || passed_sort_state.equals("descending")) {
              sortArray[intcol]="ascending";
            }
            else {
              sortArray[intcol]="descending";
            }
          }
        }
        catch (Exception ex) {
        }
      }

      // Both arrays have three entries, so the length check in createHeader passes.
      ArrayDataSet headDataSet=createHeader(headerArray,sortArray);

      // a block size of 0 shows all header items
      return new myTable(headDataSet, 0);

    }

  /**
   * Builds one entry per column with keys "text" and "sortable", pairing the two arrays by
   * position. The arrays must be the same length, or a RuntimeException is thrown.
   */
  private static ArrayDataSet createHeader(String[] headerArray, String[] sort)
  {
      if(headerArray.length != sort.length) {
          throw new RuntimeException("The size of header and sort are different!");
      }
      DictionaryData[] headerItem = new DictionaryData[headerArray.length];
      for (int i = 0; i < headerArray.length; i++){
              headerItem[i] = new DictionaryData();
              headerItem[i].put("text",headerArray[i]);
              headerItem[i].put("sortable",sort[i]);
      }
  return new ArrayDataSet(headerItem);
  }


    /**
     * Stores the clicked column and direction from the event's "value" and "state" parameters.
     * getTableData and getHeaderData read them on the next render. The method returns null.
     */
    public static EventResult doSort (FrameworkContext context, Page page, PageEvent event) throws java.lang.Throwable   {
      EventResult result=new EventResult();

      String sort_column=event.getParameter("value");
      String sort_state=event.getParameter("state");
      page.setProperty("sortColumn",sort_column);
      page.setProperty("sortState", sort_state);

      return null;
    }

    /**
     * The event's "value" is the new 1-based first row, and it is stored only when present.
     */
    public static EventResult doGoto (FrameworkContext context, Page page, PageEvent event) throws java.lang.Throwable {
      EventResult result=new EventResult();

      String table_start=event.getParameter("value");

      if (table_start != null) {
        page.setProperty("tableStart",table_start);
      }

      // Current sort settings are copied from the request into page properties, so a page change
      // keeps the same sort order.
      String sort_column=context.getServletRequest().getParameter("sortColumn");
      String sort_state=context.getServletRequest().getParameter("sortState");

      page.setProperty("sortColumn", sort_column);
      page.setProperty("sortState", sort_state);

      result.setResult("event: move to row "+table_start);
      return result;
    }

    public static DataObject getTableData(FrameworkContext context, Page page,String elementID, String formInstance) {
      OracleConnection conn = null;
      int numObjs = 0;
      ArrayDataSet loData = null;
      myTable data = null;
      try{
        conn=(OracleConnection)TransactionScope.getConnection();

        ServletRequest request = context.getServletRequest();
        // The account comes from a hidden field. A missing or blank value, after trimming, falls
        // back to SPVUtils.getDefaultAccount().
        String emailaccountId=request.getParameter("hidEmailAccountId");

        if (emailaccountId != null) {
          emailaccountId=emailaccountId.trim();
        }
        if (emailaccountId==null || emailaccountId.equals("")) {
          emailaccountId=SPVUtils.getDefaultAccount();
        }
        String sort_column=page.getProperty("sortColumn");
        String sort_state=page.getProperty("sortState");

        // Default sort is column "0", descending; non-null page properties override these
        // defaults.
        String temp_sort_column = "0";
        String temp_sort_state = "descending";

        if (temp_sort_column != null) {
          temp_sort_column = temp_sort_column.trim();
        }

        if (sort_column != null) {
          temp_sort_column = sort_column;
        }

        if (sort_state != null) {
          temp_sort_state = sort_state;
        }

        String sortcolumn = "0";

        // An empty stored column is reset to "0", so the BigDecimal below always gets a digit
        // string from this path. With no page properties the call uses column 0, descending; with
        // sortColumn "2" and sortState "ascending" it uses 2, ascending.
        if (temp_sort_column ==null || temp_sort_column.equals("")) {

                        temp_sort_column = "0";
                        sortcolumn = temp_sort_column;

                } else sortcolumn = temp_sort_column;
        
        String sortstate = temp_sort_state;
        if (temp_sort_state ==null ) {
          temp_sort_state = "";
          sortstate = temp_sort_state;
        }

        // showAgentList returns its rows through one-element holder arrays; agentAssignCount[0]
        // receives the agent rows. The other holders passed below are not read afterwards.
        IemQueueManagementPvt.ResourceCountType[][] agentAssignCount=new IemQueueManagementPvt.ResourceCountType[1][];
        BigDecimal noOfAgentsToDisplay = new BigDecimal("1.0");
        String includepaused = "F";

        // new BigDecimal throws NumberFormatException for a non-numeric account id or sort column.
        // The outer catch then stores the message in EHError, and the method returns null.
        IemQueueManagementPvt.showAgentList(conn,
                                          noOfAgentsToDisplay,
                                          includepaused,
                                          "F",
                                          new BigDecimal(emailaccountId),
                                          new BigDecimal(sortcolumn),
                                          sortstate,
                                          agentAssignCount,
                                          new String[1],
                                          new BigDecimal[1],
                                          new String[1]);


        IemQueueManagementPvt.ResourceCountType[] agentinfo=agentAssignCount[0];
        numObjs=agentinfo.length;
        DictionaryData[] rowsData=new DictionaryData[numObjs];

        SimpleDateFormat outputDateFormat=SPVUtils.getAgentDateFormat();
        SimpleDateFormat inputDateFormat=SPVUtils.getDBServerDateFormat();
        // Row keys "1" to "4" hold the agent name, email count, formatted last login time and
        // resource id.
        for (int i = 0; i < numObjs; i++) {
          rowsData[i]=new DictionaryData();
          rowsData[i].put("1",agentinfo[i].resource_name);
          rowsData[i].put("2",agentinfo[i].email_count);
          String lastlogintime = agentinfo[i].last_login_time;

          // A null or empty login time is stored as an empty string. Any other value is converted
          // from the database server format to the agent display format.
          if (lastlogintime == null) {
            lastlogintime = "";
          }

          if (!lastlogintime.equals("")) {
            lastlogintime = SPVUtils.formatDate(agentinfo[i].last_login_time, outputDateFormat, inputDateFormat);
          }
          rowsData[i].put("3",lastlogintime);
          rowsData[i].put("4",agentinfo[i].resource_id);
        }
        loData=new ArrayDataSet(rowsData);
        int tableStartSize=0;
        // Rows per page come from the general preference. A value that fails to parse falls back
        // to 5.
        int gettsize=5;

        try {
          gettsize = Integer.parseInt(GeneralPreference.getDefaultNumRows());
        }catch (Exception ex) {
          gettsize=5;
        }

        data = new myTable(loData, gettsize);

        // A stored tableStart moves the window start. If it is not numeric, its exception message
        // becomes EHError, and the table is still returned starting at row 1.
        String table_start=page.getProperty("tableStart");
        if (table_start != null) {
          try {
            tableStartSize=Integer.parseInt(table_start);
            data.setStart(tableStartSize);
          }
          catch (Exception ex){
            String errmsg=ex.getMessage();
            if (errmsg!=null && !errmsg.equals("")) {
              page.setProperty("EHError",errmsg);
              page.setProperty("EHErrorType", "error");
            }
          }
        }

      }
      catch (Exception ex) {
        String errmsg=ex.getMessage();
        if (errmsg!=null && !errmsg.equals("")) {
          page.setProperty("EHError",errmsg);
          page.setProperty("EHErrorType", "error");
        }
      }

      finally  {
        // The connection is released whenever one was obtained. Errors during release are ignored.
        try {
          if (conn != null) {
            TransactionScope.releaseConnection(conn);
          }
        }
        catch (Exception ex)
        {}
      }

      return data;
    }

    /**
     * Looks up the account's from_name with the bound query, then builds the return link and
     * echoes the search filters back to the page. If the account has no row, EHError gets the
     * unexpected-error message and null is returned.
     */
    public static DataObject getUpdateData(FrameworkContext context, Page page,String elementID, String formInstance) {

// retrieving all the parameters from the servlet request
      String firsttime=context.getServletRequest().getParameter("firstTime");
      String emailaccountId=context.getServletRequest().getParameter("hidEmailAccountId");
      String passedTableStart=context.getServletRequest().getParameter("hidTableStart");
      String passedSortColumn=context.getServletRequest().getParameter("hidSortColumn");
      String passedSortState=context.getServletRequest().getParameter("hidSortState");
      String passedSearchType=context.getServletRequest().getParameter("searchType");
      String passeddClassId=context.getServletRequest().getParameter("hidClassificationId");
      String passedSenderName=context.getServletRequest().getParameter("hidSenderName");
      String passedSubject=context.getServletRequest().getParameter("hidSubject");
      String passedCustomerName=context.getServletRequest().getParameter("hidCustomerName");
      String passedgroupId=context.getServletRequest().getParameter("hidGroupId");
      String passedsenddateto=context.getServletRequest().getParameter("hidSentDateTo");
      String passedsenddatefrom=context.getServletRequest().getParameter("hidSentDateFrom");
      String accountnamestmt="select from_name from iem_mstemail_accounts where email_account_id=:1";

      OracleConnection conn = null;
      OraclePreparedStatement stmt = null;
      OracleResultSet rs= null;
      DictionaryData data = null;
      try {
        // A missing or blank account id, after trimming, falls back to the default account, as in
        // getTableData.
        String acctId=emailaccountId == null ? null : emailaccountId.trim();

        if (acctId==null || acctId.equals("")) {
           acctId=SPVUtils.getDefaultAccount();
        }

        conn=(OracleConnection)TransactionScope.getConnection();
        stmt=(OraclePreparedStatement)conn.prepareStatement(accountnamestmt);
        stmt.setString(1,acctId);
        // Declares column 1 as a VARCHAR of up to 256 characters before the query runs, so the
        // driver fetches from_name with that type.
        stmt.defineColumnType(1,Types.VARCHAR,256);
        rs=(OracleResultSet)stmt.executeQuery();
        if (rs.next()){
          data = new DictionaryData();

          if (acctId != null) {
            data.put("EMAILACCOUNTID",acctId);
          }

          String dest = "";

//Forming the destination page string back to the search page
//Different string is being made for search queue and advanced search queue

          if ("Advanced".equals(passedSearchType)) {

                  // The free-text filters are URL-encoded with Utils.encode only when firstTime is
                  // "TRUE". On other requests they go into the link as received.
                  if("TRUE".equals(firsttime)) {
                          passedSubject = Utils.encode(passedSubject);
                          passedCustomerName = Utils.encode(passedCustomerName);
                          passedSenderName = Utils.encode(passedSenderName);
                          passedsenddateto = Utils.encode(passedsenddateto);
                          passedsenddatefrom = Utils.encode(passedsenddatefrom);
                  }

              // The advanced search link carries every filter; string concatenation writes an
              // absent parameter as the text "null".
              dest = ServletSessionManager.getURL("iemspv_queueadvancesearch.jsp?deleteConfirm=SIMPLE&hidEmailAccountId="+acctId+"&tableStart="+passedTableStart+
                                                "&sortColumn="+passedSortColumn+"&sortState="+passedSortState+"&hidClassificationId="+passeddClassId+
                                                "&hidGroupId="+passedgroupId+"&hidSubject="+passedSubject+"&hidCustomerName="+passedCustomerName+
                                                "&hidSenderName="+passedSenderName+"&hidSentDateFrom="+passedsenddatefrom+"&hidSentDateTo="+passedsenddateto);
          }
          else {
              // The simple search link carries only the account, paging and sort values.
              dest = ServletSessionManager.getURL("iemspv_queuesearch.jsp?deleteConfirm=SIMPLE&hidEmailAccountId="+acctId+"&tableStart="+passedTableStart+
                                                "&sortColumn="+passedSortColumn+"&sortState="+passedSortState);
          }

          data.put("DEST",dest);

          // ACCOUNTNAME is the from_name column of the matched account row.
          data.put("ACCOUNTNAME",rs.getString(1));

          // Each filter is echoed only when its request parameter was present, so the page can
          // tell absent filters from empty ones.
          if (passedSearchType != null) {
            data.put("SEARCHTYPE",passedSearchType);
          }
          if (passedTableStart != null) {
            data.put("HIDTABLESTART",passedTableStart);
          }
          if (passedSortColumn != null) {
            data.put("HIDSORTCOLUMN",passedSortColumn);
          }
          if (passedSortState != null) {
            data.put("HIDSORTSTATE",passedSortState);
          }
          if (passeddClassId != null) {
            data.put("CLASSIFICATIONID",passeddClassId);
          }
          if (passedSenderName != null) {
            data.put("SENDERNAME",passedSenderName);
          }
          if (passedSubject != null) {
            data.put("SUBJECT",passedSubject);
          }
          if (passedCustomerName != null) {
            data.put("CUSTOMERNAME",passedCustomerName);
          }
          if (passedgroupId != null) {
             data.put("GROUPID",passedgroupId);
          }
          if (passedsenddateto != null) {
             data.put("SENTDATETO",passedsenddateto);
          }
          if (passedsenddatefrom != null) {
             data.put("SENTDATEFROM",passedsenddatefrom);
          }
        }
        else {
          // No row means the account id did not match any account, which is reported as an
          // unexpected error.
          MessageManagerInter messageInst = Architecture.getMessageManagerInstance();
          page.setProperty("EHError", messageInst.getMessage("IEM_ADMIN_UNEXP_ERROR"));
          page.setProperty("EHErrorType", "error");
        }
      }
      catch (Exception ex) {
        String errmsg=ex.getMessage();
        if (errmsg!=null && !errmsg.equals("")) {
          page.setProperty("EHError",errmsg);
          page.setProperty("EHErrorType", "error");
        }
     }
      finally  {
        // Closes the result set, then the statement, then releases the connection; close errors
        // are ignored.
        try {
          if (rs != null) {
            rs.close();
          }
          if (stmt != null) {
            stmt.close();
          }
          if (conn != null) {
            TransactionScope.releaseConnection(conn);
          }
        }
        catch (Exception ex)
        {}
      }
       return data;
    }
    /**
     * Reads the radio selection from the agent table, then assigns every message ID in session
     * attribute ASSIGNMESSAGES to that agent. It returns an EventResult whose properties carry the
     * count and all search state back to the caller.
     */
    public static EventResult doAssign(FrameworkContext context, Page page, PageEvent event) throws java.lang.Throwable
    {
        EventResult result=new EventResult();

        int count = 0;
        String msgcount = "";

        ServletRequest request=context.getServletRequest();
        String resRadioId=request.getParameter("queueAssignAgentTable:selected");

        // The chosen row's key is appended to the field name; selection "3" reads
        // queueAssignAgentTable:resourceId:3 and queueAssignAgentTable:hidAgentName:3.
        String resourceId=request.getParameter("queueAssignAgentTable:resourceId:"+resRadioId);
        String agentName=request.getParameter("queueAssignAgentTable:hidAgentName:"+resRadioId);

        String userId=GeneralUtil.getUserID().toString();
        // The signed-in user's id is mapped to a resource id through SPVUtils.getResourceId.
        String personId=SPVUtils.getResourceId(userId);

// getting all the other search parameters
        String passedSearchType=context.getServletRequest().getParameter("searchType");
        String passedSortColumn=context.getServletRequest().getParameter("hidSortColumn");
        String passedSortState=context.getServletRequest().getParameter("hidSortState");
        String passedTableStart=context.getServletRequest().getParameter("hidTableStart");
        String passeddClassId=context.getServletRequest().getParameter("hidClassificationId");
        String passedSenderName=context.getServletRequest().getParameter("hidSenderName");
        String passedSubject=context.getServletRequest().getParameter("hidSubject");
        String passedgroupId=context.getServletRequest().getParameter("hidGroupId");
        String passedCustomerName=context.getServletRequest().getParameter("hidCustomerName");
        String passedsenddateto=context.getServletRequest().getParameter("hidSentDateTo");
        String passedsenddatefrom=context.getServletRequest().getParameter("hidSentDateFrom");
        String passedPageSortColumn=context.getServletRequest().getParameter("sortColumn");
        String passedPageSortState=context.getServletRequest().getParameter("sortState");
        String passedPageTableStart=context.getServletRequest().getParameter("tableStart");

        // Sort and paging state is kept in page properties, so the agent table renders in the same
        // order and position if this page is shown again.
        if (passedPageSortColumn != null) {
             page.setProperty("sortColumn",passedPageSortColumn);
        }
        if (passedPageSortState != null) {
             page.setProperty("sortState",passedPageSortState);
        }

        if (passedPageTableStart != null) {
             page.setProperty("tableStart",passedPageTableStart);
        }
        String emailaccountId = context.getServletRequest().getParameter("hidEmailAccountId");

        // Without a selected row nothing is assigned, and EHError gets the no-agent-selected
        // message instead.
        if (resRadioId!=null && !resRadioId.equals("")) {
            // Message IDs are stored as strings and parsed to long here. This loop runs before the
            // try, so a parse failure propagates out of the method through its throws clause.
            String[] selldata=(String[])ServletSessionManager.getAttribute("ASSIGNMESSAGES");
            long[] messageArray=new long[selldata.length];
            for (int i=0;i<selldata.length;i++)
            {
        		    messageArray[i]=Long.parseLong(selldata[i]);
            }

//  converting the assigned IDs and resource IDs to long

            long assignedid=0;
            long assignedToId=0;

            // A missing resource id or person id is passed to the assignment as 0.
            if (resourceId != null) {
               assignedid=Long.parseLong(resourceId);
            }
            if (personId != null) {
               assignedToId=Long.parseLong(personId);
            }

            try  {
        			// The returned count is reported as MSGCOUNT, and ASSIGNSUCCESS is set only
        			// when this call returns normally.
        			count = PowerAgent.assignMsgFromQueue(messageArray, assignedid, assignedToId);

			msgcount = new Integer(count).toString();
        	result.setProperty("ASSIGNSUCCESS",Boolean.TRUE);
            result.setProperty("MSGCOUNT", msgcount);
            result.setProperty("HIDAGENTNAME", agentName);
            result.setProperty("HIDEMAILACCOUNT", emailaccountId);
            result.setProperty("ACTIONTYPE", "assign");
            result.setProperty("SORTCOLUMN",passedSortColumn);
            result.setProperty("SORTSTATE",passedSortState);
            result.setProperty("TABLESTART",passedTableStart);

            if (passedSearchType != null) {
               result.setProperty("SEARCHTYPE",passedSearchType);
            }
            if (passeddClassId != null) {
               result.setProperty("HIDCLASSIFICATIONID",passeddClassId);
            }
            if (passedSenderName != null) {
               result.setProperty("HIDSENDERNAME",passedSenderName);
            }
            if (passedSubject != null) {
               result.setProperty("HIDSUBJECT",passedSubject);
            }
            if (passedgroupId != null) {
               result.setProperty("HIDGROUPID",passedgroupId);
            }
            if (passedCustomerName != null) {
               result.setProperty("HIDCUSTOMERNAME",passedCustomerName);
            }
            if (passedsenddateto != null) {
                result.setProperty("HIDSENTDATETO",passedsenddateto);
            }
            if (passedsenddatefrom != null) {
                result.setProperty("HIDSENTDATEFROM",passedsenddatefrom);
            }
            }
            catch (InvalidDataException idex) {
                   // InvalidDataException and other exceptions are handled the same way: a
                   // non-empty message goes to EHError, and the result is returned without
                   // ASSIGNSUCCESS.
                   String errmsg=idex.getMessage();
                   if (errmsg!=null && !errmsg.equals("")) {
                     page.setProperty("EHError",errmsg);
                     page.setProperty("EHErrorType", "error");
                   }
            }
            catch (Exception ex) {
                   String errmsg=ex.getMessage();
                   if (errmsg!=null && !errmsg.equals("")) {
                     page.setProperty("EHError",errmsg);
                     page.setProperty("EHErrorType", "error");
                   }
            }
        }
        else {
            page.setProperty("EHError",Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_AGENT_SELECTED"));
            page.setProperty("EHErrorType", "error");
        }

        // A non-null result is returned in every path that reaches here, with or without
        // properties set.
        return result;
    }

}
