/*
 * Supplies the data providers and event handlers behind an inbox search page for email messages.
 * The public static methods take (context, page, attribute, unused) and return DataObjects: column
 * headers, error and warning banners, dropdown options, echoed form state, a return URL and the
 * paged message table. The handlers that take a PageEvent record sort, paging, reset and row
 * selections. These methods share state in two places: page properties (sortColumn, sortState,
 * tableStart, defaultFlag, resetFlag, SELECTEDACCOUNT, EHError and EHWarning) and session
 * attributes (DELETEMESSAGES, DELETERTMESSAGES and others). What one method stores there, another
 * reads later. Database work uses TransactionScope connections, which each method releases in its
 * finally block.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.PowerAgent;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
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
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class InboxSearch 
{
	/**
	 * Revision header string handed to VersionInfo on the next line.
	 */
	public static final String RCS_ID="$Header: InboxSearch.java 120.8.12020000.4 2014/11/07 09:15:33 relmgr ship $";
	/**
	 * Evaluated once, when the class is initialized, so the version is recorded as a side effect
	 * of first loading InboxSearch.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.spv");   

   // Table data set that exposes one block of rows, starting at a 1-based row
   static class myTable implements DataSet
   {
      /**
       * _list holds every row. _start is the 1-based position of the first visible row. _blocksize
       * is the number of rows per block, where 0 or less means no limit (see getLength).
       */
      private DataObjectList _list;
      private int _start = 1;
      private int _blocksize;

      /**
       * The list may be null. getLength and the "max" key handle that case, but getItem does not
       * guard against it.
       */
      public myTable(DataObjectList list, int blocksize) {_list = list; _blocksize = blocksize;}

      public void setStart(int start) { _start = start; }

      /**
       * Answers the rendering framework's lookups. "data" returns this block view, "all" returns
       * the whole list, "start", "max" and "size" return the paging numbers, and "itemN" returns
       * the row at block offset N. Any other key gives null.
       */
      public Object selectValue(RenderingContext context, Object select)
      {
         String key = (String)select;
         if (key.equals("data"))
            return this;
         if (key.equals("all"))
            return _list;
         if (key.equals("start"))
            return new Integer(_start);
         // Total row count across all blocks, reported as 0 for a null list, so a pager can work
         // out how many blocks exist.
         if (key.equals("max"))
            return _list == null ? new Integer(0) : new Integer(_list.getLength());
         if (key.equals("size"))
            return new Integer(_blocksize);
         // The text after "item" is parsed as a 0-based offset inside the current block. For
         // example, "item0" with a start of 11 returns list row 10, the eleventh row. A
         // non-numeric suffix, or an index the list rejects, yields null instead of an exception.
         if (key.startsWith("item"))
         {
            try
            {
               return getItem(Integer.parseInt(key.substring(4)));
            }
            catch (Exception e)
            {
               return null;
            }
         }
         return null;
      }

      /**
       * Maps a 0-based block offset to a list index. With _start 6, getItem(0) reads list index 5
       * and getItem(2) reads index 7.
       */
      public DataObject getItem(int index) { return _list.getItem(index + _start - 1); }

      /**
       * Counts the rows from _start to the end, capped at _blocksize. For 23 rows, start 11 and
       * blocksize 10, remaining is 13, so the result is 10. Start 21 gives remaining 3, so the
       * result is 3. If _start is past the end, remaining is zero or negative and is returned as
       * is.
       */
      public int getLength()
      {
         if (_list == null)
            return 0;
         int remaining = _list.getLength() - _start + 1;
         if (_blocksize > 0)
            return _blocksize < remaining ? _blocksize : remaining;
         return remaining;
      }
   }

   /**
    * Read-only view that lists only the chosen rows of another list. Position i maps to _data row
    * _indices[i], so indices {2, 5} give a length of 2, and getItem(1) returns data row 5.
    * doTransfer, doRequeue and doConfirmDelete use it to walk just the checked table rows.
    */
   private static final class SelectedList implements DataObjectList 
   {
      private final DataObjectList _data;
      private final int[] _indices;
      public SelectedList(DataObjectList data, int[] indices) {_data = data; _indices=indices;}      
      public int getLength() { return _indices.length; }
      public DataObject getItem(int index) { return _data.getItem(_indices[index]); }
   }

   /**
      This method is used to retrieve all the values for a particular parameter in a Http request.
   */
   public static String[] getParameterValues (FrameworkContext context, String paramName, int startIndex, int maxSize)
   {
       // Reads request parameters named paramName + ":" + i for each i from startIndex up to, but
       // not including, maxSize. Missing or empty values are skipped and the rest keep their
       // order. For example, "msg" with 0 and 4 checks msg:0 through msg:3. If only msg:1 and
       // msg:3 are filled, the result is a two-element array.
       ServletRequest request = context.getServletRequest();
       Vector vec = new Vector();
       String value  = null;
       // maxSize is an exclusive upper index, not a count. A startIndex at or above maxSize
       // returns an empty array.
       for(int i=startIndex; i < maxSize ; i++)
       {
           value = request.getParameter((paramName + ":" + new Integer(i).toString()));
           if (value==null || value.equals(""))
             continue;
           vec.addElement(value);
       }

       // The Vector is copied into an exactly sized String array, so callers never see placeholder
       // slots for the skipped parameters.
       String[] values = new String[vec.size()];
       for(int i=0;i<vec.size();i++)
         values[i] = (String)vec.elementAt(i);
       return values;
    }

   /**
    * Builds the six column header rows for the message table. Each row holds a "text" label and a
    * "sortable" state. The column picked by the page's sortColumn property gets the state it
    * should switch to on the next click. The other columns keep "yes".
    */
   public static DataObject getHeaderData(FrameworkContext context, Page thePage, String p1, String p2)
   {
      // Check if there is any sort request				
      String defaultSort = "yes";
      // One slot per header column. The array length must equal validateData's length, or
      // createHeader throws.
      String[] sortArray = { defaultSort, defaultSort, defaultSort, defaultSort, defaultSort, defaultSort};
      String header1=null;
      String header2=null;
      String header3=null;
      String header4=null;
      String header5=null;
      String header6=null;      
      // A failed message lookup leaves the remaining headers null. Those columns then render with
      // a null label instead of stopping the page.
      try
      {
        MessageManagerInter  messageMgr = Architecture.getMessageManagerInstance();
        header1 = messageMgr.getMessage("IEM_SPV_QUSEARCH_HEADER1");
        header2 = messageMgr.getMessage("IEM_SPV_QUSEARCH_HEADER2");
        header3 = messageMgr.getMessage("IEM_SPV_QUSEARCH_HEADER3");
        header4 = messageMgr.getMessage("IEM_SPV_QUSEARCH_HEADER4");
	  header5 = messageMgr.getMessage("IEM_SPV_QUSEARCH_HEADER5");
        header6 = messageMgr.getMessage("IEM_SPV_ASSIGNAGENT_HEADER1");
      }
      catch (Exception e)
      {
      }
      // Header 6 sits before header 5 here, so the fifth displayed column uses the
      // IEM_SPV_ASSIGNAGENT_HEADER1 text.
      String[] validateData = {header1, header2, header3, header4, header6, header5};

      String colIndex = context.getServletRequest().getParameter("sortColumn");
      String toSortState = context.getServletRequest().getParameter("sortState");
      // The sort decision comes only from the page properties that doSort and doGoto store. The
      // request values read just above are overwritten before use.
      colIndex = thePage.getProperty("sortColumn");
      toSortState = thePage.getProperty("sortState");
      if(colIndex != null)
      {
        try
        {
          // Works as a toggle. An empty state or "descending" marks the column "ascending", and
          // any other state marks it "descending". For example, sortColumn "2" with sortState
          // "ascending" sets sortArray[2] to "descending". An index of 6 or more, or non-numeric
          // text, throws inside the try and leaves every column at "yes".
          int index = Integer.parseInt(colIndex);
          if(index >= 0)
          {
            if(toSortState == null || toSortState.equals(""))
              sortArray[index]="ascending";
            else if(toSortState.equals("descending"))
              sortArray[index]="ascending";
            else
              sortArray[index]="descending";
          }
        }
        catch(Exception e){}
      }
      
      ArrayDataSet data=createHeader(validateData,sortArray);
      // A block size of 0 means myTable exposes all six header rows at once.
      return new myTable(data,0);
   }

   /**
    * Builds one DictionaryData per column, pairing header[i] with sort[i] under the "text" and
    * "sortable" keys. Both arrays must have the same length, or a RuntimeException is thrown
    * before anything is built.
    */
   private static ArrayDataSet createHeader(String[] header, String[] sort) {

      if( header.length != sort.length )
        throw new RuntimeException("The size of header and sort are different!");

      DictionaryData[] data = new DictionaryData[header.length];

      for(int i=0; i< header.length; i++) {
	data[i] = new DictionaryData();
	data[i].put("text", header[i]);
	data[i].put("sortable", sort[i]);
      }
      return new ArrayDataSet(data);
   }	
	
   /**
    * Decides what the page's message banner shows, in priority order. An EHError page property set
    * by any method here comes first. Next, when the msgCount request parameter is non-empty, a
    * confirmation text is chosen by actionType. Otherwise the result is just error FALSE.
    */
   public static DataObject getErrorData( FrameworkContext context, Page thePage, String attribute, String nouse )
   {
        String errorMessage = (String)thePage.getProperty("EHError");
        String errorType = (String)thePage.getProperty("EHErrorType");
        Hashtable hashtable = new Hashtable(1);
        Hashtable accountGroupHashtable = new Hashtable(2);

        // These request values fill the ACCOUNT, AGENT and GROUP placeholders of the confirmation
        // messages below.
        String numMsgs = context.getServletRequest().getParameter("msgCount");
        String agentName = context.getServletRequest().getParameter("agentName");
        String accountName = context.getServletRequest().getParameter("accountName");
        String groupName = context.getServletRequest().getParameter("groupName");
        String actionType= context.getServletRequest().getParameter("actionType");

        DictionaryData result = new DictionaryData();
    
        if( ( errorMessage != null ) && ! errorMessage.equals("") )
        {     
            result.put( "error", Boolean.TRUE );
            result.put( "errorType", errorType );
            result.put( "errorMessage", errorMessage );
        }
        else if( ((numMsgs != null) && !numMsgs.equals("")) )
        {
           // The "error" and "errorType" keys are set before the lookup. If actionType is missing
           // or the message lookup throws, the exception is swallowed and the banner carries the
           // confirmation type with no message text.
           try 
           {
               result.put("error", Boolean.TRUE);
               result.put("errorType", "confirmation");  
               MessageManagerInter  messageMgr = Architecture.getMessageManagerInstance();

               // "InboxDelete" matches the ACTIONTYPE value doDelete sets for the non-agent page.
               // Any actionType not listed here, including "AgentInboxDelete", falls through to
               // the account-and-group requeue message.
               if (actionType.equals("InboxDelete"))
               {
                    hashtable.put("ACCOUNT", accountName);
                    result.put("errorMessage", messageMgr.getMessage("IEM_SPV_IBDELETE_CONFIRM1",hashtable));
               }
               else if (actionType.equals("InboxTransfer"))
               {
                    hashtable.put("AGENT", agentName);
                    result.put("errorMessage", messageMgr.getMessage("IEM_SPV_TRANSFER_CONFIRM1",hashtable));
               }
               else if (actionType.equals("InboxRequeueSameQueue"))
               {
                    hashtable.put("ACCOUNT", accountName);
                    result.put("errorMessage", messageMgr.getMessage("IEM_SPV_REQUEUE_CONFIRM1",hashtable));
               }
               else
               {
                    // A separate two-entry table is used because this message needs both the
                    // ACCOUNT and GROUP placeholders filled.
                    accountGroupHashtable.put("ACCOUNT", accountName);
                    accountGroupHashtable.put("GROUP", groupName);
                    result.put("errorMessage", messageMgr.getMessage("IEM_SPV_REQUEUE_CONFIRM2",accountGroupHashtable));
               }
           }
           catch( Exception e ) {
           }
        }
        else
        {
            result.put("error", Boolean.FALSE);
        }
        
        return (DataObject)result;
  }

  /**
   * Same shape as getErrorData, but it reads the EHWarning, EHWarningType and status properties.
   * getTableLimitMessage sets these when a search matches more than 500 messages and sets status
   * to "less" or "more".
   */
  public static DataObject getWarningData( FrameworkContext context, Page thePage, String attribute, String nouse )
   {

        String errorMessage = (String)thePage.getProperty("EHWarning");
        String errorType = (String)thePage.getProperty("EHWarningType");
        String status = (String)thePage.getProperty("status");
        DictionaryData result = new DictionaryData();

        if( ( errorMessage != null ) && ! errorMessage.equals("") )
        {
            result.put( "error", Boolean.TRUE );
            result.put( "errorType", errorType );
            result.put( "errorMessage", errorMessage );
            result.put( "status", status );
        }
        else
           result.put("error", Boolean.FALSE);
        return (DataObject)result;

   }

   /**
    * Builds the reason dropdown for deleting messages. A count query sizes the option array, then
    * a list query with the same joins and filter fills it in reason_code order. The option whose
    * reason id equals the reasonCode request parameter is marked selected. Database errors become
    * an EHError banner rather than an exception.
    */
   public static DataObject getDropDownDataForReason(FrameworkContext context, Page thePage, String attribute, String nouse)throws Exception
   {
        int numOfReasons =  0;

        // Preparing Table Data 
        OracleConnection  connection =  null;
        OraclePreparedStatement sInboxQueueCmd1 = null;
        OracleResultSet sInboxQueueRes1 = null;
        OraclePreparedStatement sInboxQueueCmd2 = null;
        OracleResultSet sInboxQueueRes2 = null;
        DictionaryData[] data = null;

        String first;

        try
        {
            int index = 0;
            connection =  (OracleConnection)TransactionScope.getConnection();

            // The count and list queries share identical joins and conditions so that the count
            // matches the number of rows the list query returns.
            String count = "select count(*) from jtf_ih_reasons_tl a, jtf_ih_wrap_ups b " +
                              "where a.language = userenv('LANG') and a.reason_id = b.reason_id "+
                              "and (b.outcome_id, b.result_id) in "+ 
                              "(select d.outcome_id, d.result_id from jtf_ih_action_action_items c, jtf_ih_wrap_ups d "+ 
                              "where c.action_id = 31 and c.action_item_id = 45 and c.default_wrap_id = d.wrap_id)";				  
  
	     String list = "select a.reason_id, a.reason_code from jtf_ih_reasons_tl a, jtf_ih_wrap_ups b " +
                              "where a.language = userenv('LANG') and a.reason_id = b.reason_id "+
                              "and (b.outcome_id, b.result_id) in "+ 
                              "(select d.outcome_id, d.result_id from jtf_ih_action_action_items c, jtf_ih_wrap_ups d "+ 
                               "where c.action_id = 31 and c.action_item_id = 45 and c.default_wrap_id = d.wrap_id) "+ 
				   "order by a.reason_code";

            sInboxQueueCmd1 = (OraclePreparedStatement)connection.prepareStatement(count);
            // defineColumnType declares the result column's type to the JDBC driver before
            // execution. The count is declared BIGINT and then read with getInt.
            sInboxQueueCmd1.defineColumnType(1, Types.BIGINT);
            sInboxQueueRes1 = (OracleResultSet)sInboxQueueCmd1.executeQuery(); 
            if (sInboxQueueRes1.next())
            {
               numOfReasons = sInboxQueueRes1.getInt(1);
            }

            sInboxQueueCmd2 = (OraclePreparedStatement) connection.prepareStatement(list);
            sInboxQueueCmd2.defineColumnType(1, Types.BIGINT);
            // Reason codes are fetched as VARCHAR with a declared maximum length of 80.
            sInboxQueueCmd2.defineColumnType(2, Types.VARCHAR, 80);
            sInboxQueueRes2 = (OracleResultSet)sInboxQueueCmd2.executeQuery();

            String selectedReasonCode  = context.getServletRequest().getParameter("reasonCode");
            // With no matching reasons, a single blank option with value "0" is returned and
            // preselected, so the dropdown is never empty.
            if (numOfReasons == 0)
            {

               data = new DictionaryData[1];

               data[0] = new DictionaryData();
               data[0].put("text", "");
               data[0].put("value", "0");
               data[0].put("selected", Boolean.TRUE);
            }
            else
            {
               data = new DictionaryData[numOfReasons];
               // The loop runs by the earlier count, not by the result set. If the list returns
               // fewer rows than counted, the trailing entries stay as empty DictionaryData
               // objects without text or value.
               while (index < numOfReasons)
               {
                  data[index] = new DictionaryData();        // For each row of data
                  if(sInboxQueueRes2.next()) 
                  {
                    // The numeric reason id is turned into its decimal string (for example 1001
                    // becomes "1001") so it can be compared with the reasonCode request text.
                    first = new Integer(sInboxQueueRes2.getInt(1)).toString();
                    data[index].put("text", sInboxQueueRes2.getString(2));
                    data[index].put("value", first);
                    if (first.equals(selectedReasonCode))
                    {
                       data[index].put("selected" , Boolean.TRUE);
                    }   
                    else
                    {
                       data[index].put("selected" , Boolean.FALSE);
                    }
                  }
                  index++;
               }
            }
        }
        catch( Exception sqlException )
        {
            // A failure after the array was created still returns the partly built options. A
            // failure before that leaves data null, which is then handed to ArrayDataSet.
            String sqlErrorMessage = sqlException.getMessage();     
            if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
	       thePage.setProperty("EHError", sqlErrorMessage);
		   thePage.setProperty("EHErrorType", "error");
            }
        }
        finally{
   	    // Both result sets and statements are closed before the connection goes back to
   	    // TransactionScope. Any close error is swallowed so it cannot hide the result.
   	    try{
		   if (sInboxQueueRes1 != null) sInboxQueueRes1.close();
		   if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();
		   if (sInboxQueueRes2 != null) sInboxQueueRes2.close();
		   if (sInboxQueueCmd2 != null) sInboxQueueCmd2.close();
		   if ( connection != null )  TransactionScope.releaseConnection( connection );
	    }
	    catch(Exception closeDbException)
	    {
	    }
        }
        ArrayDataSet arrayDataSet = new ArrayDataSet(data);
        // The options are wrapped under the single key "data", the key the page binds to.
        return (DataObject)new DictionaryData("data", arrayDataSet);
   }

   /**
    * Builds the email account dropdown for the signed-in user. It covers the accounts linked to
    * the user's resource id, sorted by from_name regardless of case. When no account is chosen,
    * the first row is preselected and its id is stored in the SELECTEDACCOUNT page property.
    * getDropDownDataForClass falls back on that property, so this method has to run first in the
    * same page for the class list to default correctly.
    */
   public static DataObject getDropDownData (FrameworkContext context, Page thePage, String attribute, String nouse)throws Exception
   {
        int numOfAccounts =  0;
        String emailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
        String emailAccountDropdownId = context.getServletRequest().getParameter("hidAccountChangeEmailAccountId");

        // Preparing Table Data 
        OracleConnection  connection =  null;
        boolean doDefault = false;
	    
        OraclePreparedStatement sInboxQueueCmd1 = null;
        OracleResultSet sInboxQueueRes1 = null;
        OraclePreparedStatement sInboxQueueCmd2 = null;
        OracleResultSet sInboxQueueRes2 = null;
        DictionaryData[] data = null;

        String first;

        // An account picked through the account-change control takes precedence over the hidden
        // account id carried by the form.
        if (emailAccountDropdownId != null && !"".equals(emailAccountDropdownId))
        {
            emailAccountId = emailAccountDropdownId;
        }

        String needToSetDefault = (String)thePage.getProperty("resetFlag");

        // After doReset sets resetFlag, the chosen account is cleared so that the first account
        // becomes the default again.
        if (needToSetDefault != null && "TRUE".equals(needToSetDefault)) {
            emailAccountId = "";
        }
        
        try
        {
            int index = 0;

            connection =  (OracleConnection)TransactionScope.getConnection();
            String count = "select count(*) from iem_mstemail_accounts a, iem_agents b "+
                         "where a.email_account_id=b.email_account_id "+
                         "and b.resource_id=:1";
	     String list = "select a.email_account_id, a.from_name "+
                              "from iem_mstemail_accounts a, iem_agents b "+
                              "where a.email_account_id=b.email_account_id "+
                              "and b.resource_id=:1 "+
                              "order by upper(a.from_name) asc" ;

            // Maps the application user id to a resource id through SPVUtils. That resource id is
            // bound into both queries to limit them to the user's own accounts.
            String currentUserId = GeneralUtil.getUserID().toString();
            EMCLogger.out("Current User: "+ currentUserId, EMCLogger.DEBUG,"InboxSearch.getDropDownData");
            String resourceId =SPVUtils.getResourceId(currentUserId);

            sInboxQueueCmd1 = (OraclePreparedStatement)connection.prepareStatement(count);
            sInboxQueueCmd1.setString(1, resourceId);
            sInboxQueueCmd1.defineColumnType(1, Types.BIGINT);
            sInboxQueueRes1 = (OracleResultSet)sInboxQueueCmd1.executeQuery(); 
            if (sInboxQueueRes1.next())
               numOfAccounts = sInboxQueueRes1.getInt(1);

            // The count statement is closed as soon as it has been read. The finally block closes
            // it again, which relies on a second close having no effect.
            if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();

            sInboxQueueCmd2 = (OraclePreparedStatement) connection.prepareStatement(list);
            sInboxQueueCmd2.setString(1, resourceId);
            sInboxQueueCmd2.defineColumnType(1, Types.BIGINT);
            sInboxQueueCmd2.defineColumnType(2, Types.VARCHAR, 256);
            sInboxQueueRes2 = (OracleResultSet)sInboxQueueCmd2.executeQuery();

            // doDefault is true only when no account id survived the steps above. It then marks
            // just the first row fetched.
            if (emailAccountId == null || emailAccountId.equals(""))
                   doDefault = true;
			
            // With no accounts assigned, the only option shows the IEM_SPV_NO_ACCOUNT_ASSIGNED
            // text with value "-1" and no "selected" key.
            if (numOfAccounts == 0)
            {
	           MessageManagerInter messageMgr = Architecture.getMessageManagerInstance();
	           String m = messageMgr.getMessage("IEM_SPV_NO_ACCOUNT_ASSIGNED");
               data = new DictionaryData[1];
               data[0] = new DictionaryData();
               data[0].put("text", m);
               data[0].put("value", "-1");
            }
            else
            {
               data = new DictionaryData[numOfAccounts];
               while (index < numOfAccounts)
               {
                  data[index] = new DictionaryData();        // For each row of data 
		     if(sInboxQueueRes2.next()){
                     first = new Integer(sInboxQueueRes2.getInt(1)).toString();
                     // Example: with no chosen account and accounts 12 and 7 fetched in name
                     // order, 12 gets selected and SELECTEDACCOUNT becomes "12". Clearing
                     // doDefault afterwards keeps 7 unmarked.
                     if (doDefault)
                     {
                       data[index].put("selected", Boolean.TRUE);
                       thePage.setProperty("SELECTEDACCOUNT", first);
                       doDefault = false; /* for setting default when table comes first time when user has not selected any account */   
                     }   
                     else
                     {
                             // When an account was chosen, only the row whose id string equals it
                             // is marked. An id not among the user's accounts leaves every row
                             // unmarked.
                             if (first.equals(emailAccountId))
                               data[index].put("selected", Boolean.TRUE);
                     }
                     data[index].put("text", sInboxQueueRes2.getString(2));
                     data[index].put("value", first);
		     }
			
                  index++;
               }
            }
        }
        catch( Exception sqlException )
        {
            String sqlErrorMessage = sqlException.getMessage();     
            if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
                thePage.setProperty("EHError", sqlErrorMessage);
                thePage.setProperty("EHErrorType", "error");
            }
        }
        finally{
            try{
                if (sInboxQueueRes1 != null) sInboxQueueRes1.close();
                if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();
                if (sInboxQueueRes2 != null) sInboxQueueRes2.close();
                if (sInboxQueueCmd2 != null) sInboxQueueCmd2.close();
                if ( connection != null )
                    TransactionScope.releaseConnection( connection );
            }
            catch(Exception closeDbException)
            {
            }
        }
        ArrayDataSet arrayDataSet = new ArrayDataSet(data);
        return (DataObject)new DictionaryData("data", arrayDataSet);
    }

   /**
    * Builds a second account dropdown for the same user. The label column comes from the
    * IEM_ACCOUNT_DISPLAY_NAME profile, and the preselected account is the hidden form value or,
    * when that is blank, SPVUtils.getDefaultAccount(). Unlike getDropDownData, it ignores
    * resetFlag and the account-change parameter and stores no SELECTEDACCOUNT.
    */
   public static DataObject getDropDownDataForAccount (FrameworkContext context, Page thePage, String attribute, String nouse)throws Exception
   {
        int numOfAccounts =  0;
        String emailAccountIdFromList = context.getServletRequest().getParameter("hidEmailAccountId");
        // Trimming first means a value of only spaces counts as blank and triggers the
        // default-account fallback.
        if (emailAccountIdFromList != null) {
            emailAccountIdFromList = emailAccountIdFromList.trim();
        }

        // Preparing Table Data 
        OracleConnection  connection =  null;
	    
        OraclePreparedStatement sInboxQueueCmd1 = null;
        OracleResultSet sInboxQueueRes1 = null;
        OraclePreparedStatement sInboxQueueCmd2 = null;
        OracleResultSet sInboxQueueRes2 = null;
        DictionaryData[] data = null;

        String first;
        
        try
        {
            int index = 0;

            // The default account is looked up before any connection is opened, even when the form
            // value will be used.
            String defaultValue = SPVUtils.getDefaultAccount();

            connection =  (OracleConnection)TransactionScope.getConnection();
            String count = "select count(*) from iem_mstemail_accounts a, iem_agents b "+
                         "where a.email_account_id=b.email_account_id "+
                         "and b.resource_id=:1";
	     // The SQL decode picks user_name when the profile value is 'USERNAME' and from_name
	     // otherwise. Sorting still uses upper(from_name), so with the user-name display the
	     // labels may not appear in alphabetical order.
	     String list = "select a.email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   "+
                      "'USERNAME',   a.user_name,   a.from_name) "+
                      "from iem_mstemail_accounts a, iem_agents b "+
                      "where a.email_account_id=b.email_account_id "+
                      "and b.resource_id=:1 "+
                      "order by upper(a.from_name) asc" ;

            String currentUserId = GeneralUtil.getUserID().toString();
            EMCLogger.out("Current User: "+ currentUserId, EMCLogger.DEBUG,"InboxSearch.getDropDownDataForAccount");
            String resourceId =SPVUtils.getResourceId(currentUserId);

            sInboxQueueCmd1 = (OraclePreparedStatement)connection.prepareStatement(count);
            sInboxQueueCmd1.setString(1, resourceId);
            sInboxQueueCmd1.defineColumnType(1, Types.BIGINT);
            sInboxQueueRes1 = (OracleResultSet)sInboxQueueCmd1.executeQuery(); 
            if (sInboxQueueRes1.next())
               numOfAccounts = sInboxQueueRes1.getInt(1);
            if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();

            sInboxQueueCmd2 = (OraclePreparedStatement) connection.prepareStatement(list);
            sInboxQueueCmd2.setString(1, resourceId);
            sInboxQueueCmd2.defineColumnType(1, Types.BIGINT);
            sInboxQueueCmd2.defineColumnType(2, Types.VARCHAR, 256);
            sInboxQueueRes2 = (OracleResultSet)sInboxQueueCmd2.executeQuery();

            // Example: a blank hidAccountId with a default account of "12" marks the option whose
            // id is "12". If the default is not among the user's accounts, nothing is marked.
            if (emailAccountIdFromList == null || emailAccountIdFromList.equals(""))
                emailAccountIdFromList = defaultValue;

            if (numOfAccounts == 0)
            {
	            MessageManagerInter messageMgr = Architecture.getMessageManagerInstance();
	            String m = messageMgr.getMessage("IEM_SPV_NO_ACCOUNT_ASSIGNED");
                data = new DictionaryData[1];
                data[0] = new DictionaryData();
                data[0].put("text", m);
                data[0].put("value", "-1");
            }
            else
            {
               data = new DictionaryData[numOfAccounts];
               while (index < numOfAccounts)
               {
                  data[index] = new DictionaryData();        // For each row of data 
		     if(sInboxQueueRes2.next()){
                     first = new Integer(sInboxQueueRes2.getInt(1)).toString();
                     // Only an exact string match marks the option, so "012" would not match an id
                     // of 12.
                     if (first.equals(emailAccountIdFromList)){
                         data[index].put("selected", Boolean.TRUE);
                     }
                     data[index].put("text", sInboxQueueRes2.getString(2));
                     data[index].put("value", first);
                 }
                 index++;
               }
            }
        }
        catch( Exception sqlException )
        {
            String sqlErrorMessage = sqlException.getMessage();     
            if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
                thePage.setProperty("EHError", sqlErrorMessage);
                thePage.setProperty("EHErrorType", "error");
            }
        }
        finally{
            try{
                if (sInboxQueueRes1 != null) sInboxQueueRes1.close();
                if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();
                if (sInboxQueueRes2 != null) sInboxQueueRes2.close();
                if (sInboxQueueCmd2 != null) sInboxQueueCmd2.close();
                if ( connection != null )
                    TransactionScope.releaseConnection( connection );
            }
            catch(Exception closeDbException)
            {
            }
        }
        ArrayDataSet arrayDataSet = new ArrayDataSet(data);
        return (DataObject)new DictionaryData("data", arrayDataSet);
    }

   /**
    * Builds the classification dropdown for one email account. A leading "All" option with value
    * "-1" is followed by the account's classifications in name order. The option array is one
    * longer than the classification count, so 3 classifications give 4 entries.
    */
   public static DataObject getDropDownDataForClass(FrameworkContext context, Page thePage, String attribute, String nouse)throws Exception
   {
        OracleConnection connection =  null;
        OraclePreparedStatement sInboxQueueCmd1 = null;
        OracleResultSet sInboxQueueRes1 = null;
        OraclePreparedStatement sInboxQueueCmd2 = null;
        OracleResultSet sInboxQueueRes2 = null;
        String emailAccountId = "";
        int numOfClasses =  0;
        // This lookup runs outside the try block, so a failure here propagates to the caller
        // instead of becoming an EHError banner.
        MessageManagerInter  messageMgr = Architecture.getMessageManagerInstance();
        String all =  messageMgr.getMessage("IEM_ALL");

        emailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
        String emailAccountDropdownId = context.getServletRequest().getParameter("hidAccountChangeEmailAccountId");
        String classificationId = context.getServletRequest().getParameter("hidClassificationId");
        String accountChange = context.getServletRequest().getParameter("accountChange");
        boolean allSelected = false;

        // The account is resolved in this order: the account-change control, then the hidden form
        // id, then the SELECTEDACCOUNT property that getDropDownData stores when it defaults the
        // first account.
        if (emailAccountDropdownId != null && !"".equals(emailAccountDropdownId))
        {
            emailAccountId = emailAccountDropdownId;
        }

        if (emailAccountId == null || emailAccountId.equals(""))
        {
            emailAccountId = thePage.getProperty("SELECTEDACCOUNT");
        }
        String needToSetDefault = (String)thePage.getProperty("resetFlag");

        // A reset clears the chosen classification, which leads to "All" being selected below.
        if (needToSetDefault != null && "TRUE".equals(needToSetDefault)) {
            classificationId = "";
        }

        DictionaryData[] data = null;
        String first;
        try
        {
            int index = 0;
            connection =  (OracleConnection)TransactionScope.getConnection();
            String  count = "select count(*) from iem_route_classifications a, iem_account_route_class b "+
                            "where b.route_classification_id=a.route_classification_id "+
                            "and b.email_account_id=:1";
		  String	list =   "select a.route_classification_id, a.name  "+
                            "from iem_route_classifications a, iem_account_route_class b "+
                            "where b.route_classification_id=a.route_classification_id "+
                            "and b.email_account_id=:1 "+
                            "order by UPPER(a.name) asc";
            sInboxQueueCmd1 = (OraclePreparedStatement)connection.prepareStatement(count);
            sInboxQueueCmd1.setString(1, emailAccountId);
            sInboxQueueCmd1.defineColumnType(1, Types.BIGINT);
            sInboxQueueRes1 = (OracleResultSet)sInboxQueueCmd1.executeQuery(); 
            if (sInboxQueueRes1.next())
				numOfClasses = sInboxQueueRes1.getInt(1);
            if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();
         	            
            sInboxQueueCmd2 = (OraclePreparedStatement) connection.prepareStatement(list);
            sInboxQueueCmd2.setString(1, emailAccountId);
            sInboxQueueCmd2.defineColumnType(1, Types.BIGINT);
            // Classification names are fetched as VARCHAR with a declared maximum length of 30.
            sInboxQueueCmd2.defineColumnType(2, Types.VARCHAR, 30);
            sInboxQueueRes2 = (OracleResultSet)sInboxQueueCmd2.executeQuery();

            /* For All */
            data = new DictionaryData[numOfClasses + 1];

            data[index] = new DictionaryData();        // For each row of data 
            data[index].put("text", all);
            data[index].put("value", "-1");
		
            // "All" is selected when no classification is chosen, or when the account was just
            // changed. In the second case the old classification may not belong to the new
            // account.
            if ((classificationId == null) || classificationId.equals(""))
                allSelected = true;
            else if ((accountChange != null) && (accountChange.equals("TRUE")))
                allSelected = true;

            if (allSelected)
            {
                data[index].put("selected", Boolean.TRUE);
             }
            index++;

            // Loop indexes start at 1 because slot 0 holds "All". If fewer rows arrive than
            // counted, the remaining slots stay empty DictionaryData objects.
            while (index < (numOfClasses +1))
            {
               data[index] = new DictionaryData();        // For each row of data
		     if(sInboxQueueRes2.next()){
                     first = new Integer(sInboxQueueRes2.getInt(1)).toString();
                     // Skipped once "All" is selected, so at most one option is ever marked.
                     if (!allSelected)
                     {
                       if (first.equals(classificationId))
                         data[index].put("selected", Boolean.TRUE);
                     }
                     data[index].put("text", sInboxQueueRes2.getString(2));
                     data[index].put("value", first);
		     }
                     index++;
            }
        }
        catch( Exception sqlException )
        {
           String sqlErrorMessage = sqlException.getMessage();     
           if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
                thePage.setProperty("EHError", sqlErrorMessage);
                thePage.setProperty("EHErrorType", "error");
           }
        }
        finally{
   	   try{
		   if (sInboxQueueRes1 != null) sInboxQueueRes1.close();
		   if (sInboxQueueCmd1 != null) sInboxQueueCmd1.close();
		   if (sInboxQueueRes2 != null) sInboxQueueRes2.close();
		   if (sInboxQueueCmd2 != null) sInboxQueueCmd2.close();
		   if ( connection != null )
		       TransactionScope.releaseConnection( connection );
		}
	    catch(Exception closeDbException)
	    {
	    }
        }

        ArrayDataSet arrayDataSet = new ArrayDataSet(data);
        return (DataObject)new DictionaryData("data", arrayDataSet);
    }

   /**
    * Echoes the search criteria back to the form so the fields keep their values. Only parameters
    * present in the request produce keys. The HIDCLEAR* keys always carry the submitted values,
    * while the visible keys are blanked after a reset.
    */
   public static DataObject getUpdateData ( FrameworkContext context, Page thePage, String attribute, String nouse)
   {
	String senderNameFormValue = context.getServletRequest().getParameter("hidSenderName");
	String classificationFormValue = context.getServletRequest().getParameter("hidClassificationId");
	String subjectFormValue = context.getServletRequest().getParameter("hidSubject");
	String customerNameFormValue = context.getServletRequest().getParameter("hidCustomerName");
	String sentDateFromFormValue = context.getServletRequest().getParameter("hidSentDateFrom");
	String sentDateToFormValue = context.getServletRequest().getParameter("hidSentDateTo");
    String resourceNameFormValue = context.getServletRequest().getParameter("hidResourceName");
    String emailAccountIdFormValue = context.getServletRequest().getParameter("hidEmailAccountId");

 	String accountChange = context.getServletRequest().getParameter("accountChange");
	// After an account change, the visible search fields are read in place of their hidden copies.
	// The classification and account id still come from the hidden fields.
	if ((accountChange != null) && "TRUE".equals(accountChange))
        {		
	      senderNameFormValue = context.getServletRequest().getParameter("senderName");
		subjectFormValue = context.getServletRequest().getParameter("subject");
		customerNameFormValue = context.getServletRequest().getParameter("customerName");
		sentDateFromFormValue = context.getServletRequest().getParameter("sentDateFrom");
		sentDateToFormValue = context.getServletRequest().getParameter("sentDateTo");
        resourceNameFormValue = context.getServletRequest().getParameter("resourceName");
	}
	
	DictionaryData result = new DictionaryData();

   String needToSetDefault = (String)thePage.getProperty("resetFlag");
    
    // On reset, the visible text and date keys are set to empty strings. CLASSIFICATIONID and
    // HIDEMAILACCOUNTID are not written at all, which leaves them unset rather than blank.
    if (needToSetDefault != null && "TRUE".equals(needToSetDefault))
    {      
	if ( senderNameFormValue != null )
		result.put( "SENDERNAME", "" );
	if ( subjectFormValue != null )
		result.put( "SUBJECT", "" );
	if ( customerNameFormValue != null )
			result.put( "CUSTOMERNAME", "");
	if ( sentDateFromFormValue != null )
			result.put( "SENTDATEFROM", "" );
	if ( sentDateToFormValue != null )
			result.put( "SENTDATETO", "" );
    if ( resourceNameFormValue != null )
            result.put( "RESOURCENAME", "" );
    }
    else
    {
	if ( senderNameFormValue != null )
		result.put( "SENDERNAME", senderNameFormValue );
	if ( classificationFormValue != null )
			result.put( "CLASSIFICATIONID", classificationFormValue );
	if ( subjectFormValue != null )
		result.put( "SUBJECT", subjectFormValue );
	if ( customerNameFormValue != null )
			result.put( "CUSTOMERNAME", customerNameFormValue );
	if ( sentDateFromFormValue != null )
			result.put( "SENTDATEFROM", sentDateFromFormValue );
	if ( sentDateToFormValue != null )
			result.put( "SENTDATETO", sentDateToFormValue );
    if ( resourceNameFormValue != null )
            result.put( "RESOURCENAME", resourceNameFormValue );
	if ( emailAccountIdFormValue != null )
			result.put( "HIDEMAILACCOUNTID", emailAccountIdFormValue );			
     }

	// Written whether or not a reset happened, so the hidden copies keep the last submitted values
	// even while the visible fields are cleared.
	if ( senderNameFormValue != null )
		result.put( "HIDCLEARSENDERNAME", senderNameFormValue );
	if ( subjectFormValue != null )
		result.put( "HIDCLEARSUBJECT", subjectFormValue );
	if ( customerNameFormValue != null )
			result.put( "HIDCLEARCUSTOMERNAME", customerNameFormValue );
	if ( sentDateFromFormValue != null )
			result.put( "HIDCLEARSENTDATEFROM", sentDateFromFormValue );
	if ( sentDateToFormValue != null )
			result.put( "HIDCLEARSENTDATETO", sentDateToFormValue );
    if ( resourceNameFormValue != null )
            result.put( "HIDCLEARRESOURCENAME", resourceNameFormValue );
	if ( emailAccountIdFormValue != null )
			result.put( "HIDCLEARHIDEMAILACCOUNTID", emailAccountIdFormValue );
	if ( classificationFormValue != null )
			result.put( "HIDCLEARCLASSIFICATIONID", classificationFormValue );

	return (DataObject)result;
}
    
  	
  /**
   * URL-encodes a parameter for the return URLs. A null value stays null rather than being passed
   * to Utils.encode.
   */
  private static String encodeParam(String value)
  {
      return value == null ? null : Utils.encode(value);
  }

  /**
   * Builds the URL the page returns to after an action (key DEST), along with the current search
   * state. The target is one of four pages, chosen by whether spvPageType is "agentinboxsearch"
   * and whether searchType is "Simple". Each URL carries deleteConfirm=SIMPLE, which makes
   * getTableData take the start row from the tableStart request parameter.
   */
  public static DataObject getPageStateUpdateData ( FrameworkContext context, Page thePage, String attribute, String nouse)
  {
	  String emailAccountIdFormValue = context.getServletRequest().getParameter("hidEmailAccountId");
	  String tableStartFormValue = context.getServletRequest().getParameter("tableStart");
	  String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
	  String sortStateFormValue = context.getServletRequest().getParameter("sortState");
	  String searchTypeFormValue = context.getServletRequest().getParameter("searchType");
	

	String senderNameFormValue = context.getServletRequest().getParameter("hidSenderName");
	String classificationFormValue = context.getServletRequest().getParameter("hidClassificationId");
	String subjectFormValue = context.getServletRequest().getParameter("hidSubject");
	String customerNameFormValue = context.getServletRequest().getParameter("hidCustomerName");
	String sentDateFromFormValue = context.getServletRequest().getParameter("hidSentDateFrom");
	String sentDateToFormValue = context.getServletRequest().getParameter("hidSentDateTo");
    String resourceNameFormValue = context.getServletRequest().getParameter("hidResourceName");

    String spvPageType = context.getServletRequest().getParameter("spvPageType");
    String searchUserName = context.getServletRequest().getParameter("searchUserName");
    String searchFirstName = context.getServletRequest().getParameter("searchFirstName");
    String searchLastName = context.getServletRequest().getParameter("searchLastName");
    String searchResourceGroup = context.getServletRequest().getParameter("searchResourceGroup");
    String searchRole = context.getServletRequest().getParameter("searchRole");
	String isAgentInboxSearch = "";

    EMCLogger.out("getPageStateUpdateData Enter", EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
    EMCLogger.out("Page Type : "+spvPageType, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
    EMCLogger.out("Search Type : "+searchTypeFormValue, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");

	DictionaryData result = new DictionaryData();
	

    if ( emailAccountIdFormValue != null )
		result.put( "HIDEMAILACCOUNTID", emailAccountIdFormValue );			

    String destination = "";
    String resourceId = "";

    // A resourceId is read only for the agent inbox page. The other page sends an empty
    // RESOURCEID.
    if ("agentinboxsearch".equals(spvPageType)) {

        resourceId = context.getServletRequest().getParameter("resourceId");
        isAgentInboxSearch = "TRUE";

    } else {
        
        isAgentInboxSearch = "FALSE";
    }
	// searchType must be present, because equals is called on it directly. Any value other than
	// "Simple" takes the advanced-search branch.
	if (searchTypeFormValue.equals("Simple"))
   {
    	if (isAgentInboxSearch.equals("TRUE"))
    	{
                destination = "iemspv_agentinboxsearch.jsp";         
                // A simple search needs only paging, sort and the agent search filters. Each value
                // goes through encodeParam as it is appended.
                destination = ServletSessionManager.getURL(destination	+ "?deleteConfirm=SIMPLE&hidEmailAccountId=" + encodeParam(emailAccountIdFormValue) +
								  "&resourceId=" + encodeParam(resourceId) +
								  "&tableStart="	+ encodeParam(tableStartFormValue) + 
								  "&sortColumn="	+ encodeParam(sortColumnFormValue) + 
								  "&sortState="		+ encodeParam(sortStateFormValue) +
                                                                  "&searchUserName="     + encodeParam(searchUserName) +
                                                                  "&searchFirstName="     + encodeParam(searchFirstName) +
                                                                  "&searchLastName="     + encodeParam(searchLastName) + 
                                                                  "&searchResourceGroup="     + encodeParam(searchResourceGroup) + 
                                                                  "&searchRole="     + encodeParam(searchRole)
								  );	
    	}
    	else
           {
                destination = "iemspv_inboxsearch.jsp";
                // The non-agent simple search carries only the account, paging and sort state.
                destination = ServletSessionManager.getURL(destination	+ "?deleteConfirm=SIMPLE&hidEmailAccountId=" + encodeParam(emailAccountIdFormValue) +
								  "&tableStart="	+ encodeParam(tableStartFormValue) + 
								  "&sortColumn="	+ encodeParam(sortColumnFormValue) + 
								  "&sortState="		+ encodeParam(sortStateFormValue));		
                
    	}
    }
    else
    {
			// In advanced mode, the free-text fields are encoded in place and appended without
			// encodeParam. The result map below therefore stores these encoded forms under
			// SENDERNAME, SUBJECT and CUSTOMERNAME.
			senderNameFormValue = Utils.encode(senderNameFormValue);
			subjectFormValue = Utils.encode(subjectFormValue);
			customerNameFormValue = Utils.encode(customerNameFormValue);
    	if (isAgentInboxSearch.equals("TRUE"))
    	{
            // The agent name filters are encoded in place too, so the USERNAME, FIRSTNAME and
            // LASTNAME keys also hold encoded text in this branch.
            searchUserName = Utils.encode(searchUserName);
            searchFirstName = Utils.encode(searchFirstName);
            searchLastName = Utils.encode(searchLastName);
                destination = "iemspv_agentinboxadvancesearch.jsp";
                destination = ServletSessionManager.getURL(destination	+ "?deleteConfirm=SIMPLE&hidEmailAccountId=" + encodeParam(emailAccountIdFormValue) +
								  "&resourceId=" + encodeParam(resourceId) +
								  "&tableStart="	+ encodeParam(tableStartFormValue) + 
								  "&sortColumn="	+ encodeParam(sortColumnFormValue) + 
								  "&sortState="		+ encodeParam(sortStateFormValue) + 
								  "&hidClassificationId="	+ encodeParam(classificationFormValue) +
								  "&hidSubject="			+ subjectFormValue +
								  "&hidCustomerName="		+ customerNameFormValue +
								  "&hidSenderName="			+ senderNameFormValue  +
								  "&hidSentDateFrom="		+ encodeParam(sentDateFromFormValue) +
								  "&hidSentDateTo="			+ encodeParam(sentDateToFormValue) + 
								  "&searchUserName="        + searchUserName +
                                                                  "&searchFirstName="   + searchFirstName +
                                                                  "&searchLastName="    + searchLastName + 
                                                                  "&searchResourceGroup="     + encodeParam(searchResourceGroup) + 
                                                                  "&searchRole="     + encodeParam(searchRole)
								  );              
                
                EMCLogger.out("getPageStateUpdateData senderName : "+ senderNameFormValue, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");

    	}
    	else
    	{
			// This branch additionally encodes the resource name and both dates in place. The
			// RESOURCENAME, SENTDATETO and SENTDATEFROM keys then carry encoded values.
			resourceNameFormValue = Utils.encode(resourceNameFormValue);
			sentDateToFormValue = Utils.encode(sentDateToFormValue);
			sentDateFromFormValue = Utils.encode(sentDateFromFormValue);
                EMCLogger.out("getPageStateUpdateData senderName : "+ senderNameFormValue, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
                EMCLogger.out("getPageStateUpdateData customerName : "+ customerNameFormValue, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
                EMCLogger.out("getPageStateUpdateData subject : "+ subjectFormValue, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
                destination = "iemspv_inboxadvancesearch.jsp";        	
                destination = ServletSessionManager.getURL(destination	+ "?deleteConfirm=SIMPLE&hidEmailAccountId=" + encodeParam(emailAccountIdFormValue) +
								  "&tableStart="	+ encodeParam(tableStartFormValue) + 
								  "&sortColumn="	+ encodeParam(sortColumnFormValue) + 
								  "&sortState="		+ encodeParam(sortStateFormValue) +
								  "&hidClassificationId="	+ encodeParam(classificationFormValue) +
								  "&hidSubject="			+ subjectFormValue +
								  "&hidCustomerName="		+ customerNameFormValue +
								  "&hidResourceName="		+ resourceNameFormValue +
								  "&hidSenderName="			+ senderNameFormValue  +
								  "&hidSentDateFrom="		+ sentDateFromFormValue +
								  "&hidSentDateTo="			+ sentDateToFormValue  
								  );
                
                
                EMCLogger.out("getPageStateUpdateData dest : "+ destination, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
                EMCLogger.out("getPageStateUpdateData senderName : "+ senderNameFormValue, EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");
        
    	}
    }

    EMCLogger.out("getPageStateUpdateData Exit", EMCLogger.INFORMATION,"InboxSearch.getPageStateUpdateData");

    // These three keys are always written, even when spvPageType is null or destination is still
    // empty.
    result.put("SPVPAGETYPE", spvPageType);
	result.put("RESOURCEID", resourceId);
    result.put("DEST",destination);

	if ( classificationFormValue != null )
			result.put( "CLASSIFICATIONID", classificationFormValue );
	if ( senderNameFormValue != null )
		result.put( "SENDERNAME", senderNameFormValue );
	if ( subjectFormValue != null )
		result.put( "SUBJECT", subjectFormValue );
	if ( customerNameFormValue != null )
			result.put( "CUSTOMERNAME", customerNameFormValue );
    if ( resourceNameFormValue != null )
            result.put( "RESOURCENAME", resourceNameFormValue );
	if ( sentDateToFormValue != null )
			result.put( "SENTDATETO", sentDateToFormValue );
	if ( sentDateFromFormValue != null )
			result.put( "SENTDATEFROM", sentDateFromFormValue );
	if ( searchTypeFormValue != null )
			result.put( "SEARCHTYPE", searchTypeFormValue );
	if ( tableStartFormValue != null )
			result.put( "TABLESTART", tableStartFormValue );
	if ( sortColumnFormValue != null )
			result.put( "SORTCOLUMN", sortColumnFormValue );
	if ( sortStateFormValue != null )
			result.put( "SORTSTATE", sortStateFormValue );

    if ( searchUserName != null )
            result.put( "USERNAME", searchUserName );
    if ( searchFirstName != null )
            result.put( "FIRSTNAME", searchFirstName );    
    if ( searchLastName != null )
            result.put( "LASTNAME", searchLastName );
    if ( searchResourceGroup != null )
            result.put( "RESOURCEGROUP", searchResourceGroup );        
    if ( searchRole != null )
            result.put( "ROLE", searchRole );

    return (DataObject)result;

  }

   /**
    * Checks in advance how many messages the search would match. Above 500, it stores a warning,
    * text plus count, in the EHWarning page property and sets status to "more"; otherwise status
    * becomes "less". The whole check is skipped when the request carries a dataValidationError
    * code. The returned object is only a placeholder row.
    */
   public static DataObject getTableLimitMessage( FrameworkContext context, Page thePage, String attribute, String nouse)
   {
     OracleConnection connection =  null;
     String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
     if( dataValidationError == null ) dataValidationError ="";

     if (dataValidationError.equals(""))
     {
         try
         {
             connection =  (OracleConnection)TransactionScope.getConnection();

 			String emailAccountFormValue = context.getServletRequest().getParameter("hidEmailAccountId");
			String accountChange = context.getServletRequest().getParameter("accountChange");
    			String searchType = context.getServletRequest().getParameter("searchType");
                            String defaultFlag = (String)thePage.getProperty("defaultFlag");

                            // Account choice: an account change clears the account. An advanced
                            // search keeps the given account, or uses the default account only
                            // when the account is blank and doSort, doGoto or doDelete has set
                            // defaultFlag. A simple search with no account always uses the default
                            // account.
                            if ( emailAccountFormValue != null )
                                emailAccountFormValue= emailAccountFormValue.trim();

                            if ((accountChange != null) && accountChange.equals("TRUE"))
                                emailAccountFormValue = null;
                            else if (((emailAccountFormValue != null) && !emailAccountFormValue.equals("")) ||
                                    ((searchType != null) && !searchType.equals("Simple")))
                            {
                                if (((emailAccountFormValue == null) || emailAccountFormValue.equals("")) &&
                                     ((defaultFlag != null) && defaultFlag.equals("TRUE")))
                                   emailAccountFormValue = SPVUtils.getDefaultAccount(); 
                            }
                            else
                                   emailAccountFormValue = SPVUtils.getDefaultAccount(); 


            String classificationFormValue = context.getServletRequest().getParameter("hidClassificationId");
            String subjectFormValue = context.getServletRequest().getParameter("hidSubject");
            String customerNameFormValue = context.getServletRequest().getParameter("hidCustomerName");
            String senderNameFormValue = context.getServletRequest().getParameter("hidSenderName");
            String sentDateFromFormValue = context.getServletRequest().getParameter("hidSentDateFrom");
            String sentDateToFormValue = context.getServletRequest().getParameter("hidSentDateTo");
            // The date format comes from the user preference here, whereas getTableData passes a
            // fixed format string.
            String dateFormat = GeneralPreference.getDefaultDateFormat();
            String resourceNameFormValue = context.getServletRequest().getParameter("hidResourceName");           
                 
            EMCLogger.out("Date Format: "+dateFormat, EMCLogger.DEBUG,"InboxSearch.getTableLimitMessage");

          	// Wraps non-blank text in % wildcards for a contains search. For example, "smith"
          	// becomes "%smith%" and "smith%" also becomes "%smith%". A blank value stays empty.
          	// The same step is applied to subject, sender and resource name below.
          	if ( customerNameFormValue != null )
            {
              customerNameFormValue = customerNameFormValue.trim();
              if (!customerNameFormValue.equals(""))
              {
                if (customerNameFormValue.charAt(customerNameFormValue.length()-1) != '%' )
                  customerNameFormValue+="%";
                customerNameFormValue = "%" + customerNameFormValue ;
              }
            }
            if ( subjectFormValue != null )
            {
              subjectFormValue = subjectFormValue.trim();
              if (!subjectFormValue.equals(""))
              {
                if (subjectFormValue.charAt(subjectFormValue.length()-1) != '%' )
                  subjectFormValue+="%";
                subjectFormValue = "%" + subjectFormValue ;
              }
            }
            if ( senderNameFormValue != null )
            {
              senderNameFormValue = senderNameFormValue.trim();
              if (!senderNameFormValue.equals(""))
              {
                if (senderNameFormValue.charAt(senderNameFormValue.length()-1) != '%' )
                  senderNameFormValue+="%";
                senderNameFormValue = "%" + senderNameFormValue ;
              }
            }
            if ( resourceNameFormValue != null )
            {
                resourceNameFormValue = resourceNameFormValue.trim();
                if (!resourceNameFormValue.equals(""))
                {
                    if (resourceNameFormValue.charAt(resourceNameFormValue.length()-1) != '%' )
                        resourceNameFormValue+="%";
                    resourceNameFormValue = "%" + resourceNameFormValue ;
                }
            } 
            // "-1" stands in for "no classification filter" when none is chosen, the same value
            // the All option in the classification dropdown uses.
            String  nullValue= "-1";
            if ((classificationFormValue != null) && !"".equals(classificationFormValue.trim()))
                nullValue = classificationFormValue;     

            String nullValue1 = "";
            if ( subjectFormValue != null )
                nullValue1 = subjectFormValue ;

            String nullValue2 = "";
            if ( customerNameFormValue != null )
                nullValue2 = customerNameFormValue ;

            String nullValue3 = "";
            if ( senderNameFormValue != null )
                nullValue3 = senderNameFormValue ;
			
            String nullValue4 = "";
            if ( sentDateFromFormValue != null )
                nullValue4 = sentDateFromFormValue.trim() ;

            String nullValue5 = "";
            if ( sentDateToFormValue != null )
                nullValue5 = sentDateToFormValue.trim() ;

            // The fixed inputs here match those getTableData passes to searchMessagesInInbox. The
            // one-element arrays receive the procedure's outputs.
            BigDecimal count = new BigDecimal("1.0");
            String isAgent = "F";
            String vBusinessEventFlag = "F";
            BigDecimal[] vQueueId = new BigDecimal[1];
            String[] vQueueName = new String[1];
            BigDecimal[] vMessageCount = new BigDecimal[1];
            String[] vQueueMessageIds = new String[1];

            // emailAccountFormValue and nullValue are converted with new BigDecimal. A null or
            // non-numeric account throws here and is handled by the catch block below.
            IemAgentInboxMgmtPvt.getTotalCountInInbox ( connection,
	                                                    count,
	                                                    isAgent,
	                                                    vBusinessEventFlag,
	                                                    ( new BigDecimal(emailAccountFormValue )),
	                                                    ( new BigDecimal(nullValue)),
	                                                    nullValue1,
	                                                    nullValue2,
	                                                    nullValue3,
	                                                    nullValue4,
	                                                    nullValue5,
                                                            dateFormat, 
                                                            resourceNameFormValue,
	                                                    (new BigDecimal(-1)),
	                                                    vQueueId,
	                                                    vQueueName,
	                                                    vMessageCount,
	                                                    vQueueMessageIds  );
            thePage.setProperty("status", "less");
            // The match count is read from the first output array. For example, 620 matches set
            // the warning to msg1 followed by 620 and then msg2.
            if( vQueueId[0].intValue() > 500 )
            {
            MessageManagerInter  messageMgr = Architecture.getMessageManagerInstance();
            String msg1 = messageMgr.getMessage("IEM_SPV_QUEUE_MSG_LMT_EXCEED1");
            String msg2 = messageMgr.getMessage("IEM_SPV_QUEUE_MSG_LMT_EXCEED2");
                thePage.setProperty("EHWarning", msg1 + " " + vQueueId[0].toString() + " " + msg2);
                thePage.setProperty("EHWarningType", "warning");
                thePage.setProperty("status", "more");
            }
        }
        catch( Exception sqlException )
        {
            String sqlErrorMessage = sqlException.getMessage();     
            if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
	       thePage.setProperty("EHError", sqlErrorMessage);
		   thePage.setProperty("EHErrorType", "error");
            }
        }
        finally{
            try{
                if ( connection != null )
                    TransactionScope.releaseConnection( connection );
            }
            catch(Exception closeDbException) { }
        }
     }

     // The caller gets this dummy row no matter what. The real outcome travels through the page
     // properties set above.
     DictionaryData data = new DictionaryData();
     data.put("DUMMY", "dummy");
     return (DataObject)data;	
  }


  /**
   * Reports the current sort column, sort state and start row. Values stored on the page by doSort
   * or doGoto win over the request parameters, and a key is written only when a value exists.
   */
  public static DataObject getPageStateData( FrameworkContext context, Page thePage, String attribute, String nouse)
   {


    	String sortColumnFormValue  = context.getServletRequest().getParameter("sortColumn");
    	String sortStateFormValue   = context.getServletRequest().getParameter("sortState");
    	String tableStartFormValue  = context.getServletRequest().getParameter("tableStart");

    	String sortColumnPageValue  = (String)thePage.getProperty("sortColumn");
    	String sortStatePageValue   = (String)thePage.getProperty("sortState");
    	String tableStartPageValue  = (String)thePage.getProperty("tableStart");

        if (sortColumnPageValue != null)
          sortColumnFormValue = sortColumnPageValue;
        if (sortStatePageValue != null)
          sortStateFormValue = sortStatePageValue;
        if (tableStartPageValue != null)
          tableStartFormValue = tableStartPageValue;

        DictionaryData result = new DictionaryData();

        if ( sortColumnFormValue != null )
            result.put( "SORTCOLUMN", sortColumnFormValue );
        if ( sortStateFormValue != null )
            result.put( "SORTSTATE", sortStateFormValue );
        if ( tableStartFormValue != null )
            result.put( "TABLESTART", tableStartFormValue );

        return (DataObject)result;
   }


  /**
   * Stores the clicked column, its sort state and the current start row as page properties for
   * getHeaderData and getTableData. defaultFlag lets the table fall back to the default account
   * during an advanced search with no account.
   */
  public static EventResult doSort ( FrameworkContext context, Page thePage, PageEvent event)
      throws Throwable
  {
      EventResult result = new EventResult();

		String sortColumn = event.getParameter("value");
		String toSortState = event.getParameter("state");
		String tableStart = event.getParameter("tableStart");

                thePage.setProperty("defaultFlag", "TRUE");

		thePage.setProperty("sortColumn", sortColumn);
		thePage.setProperty("sortState", toSortState);
		thePage.setProperty("tableStart", tableStart);
	
		return result;
	}

	


  /**
   * Stores the requested start row only when the event carries one. It copies the request's sort
   * column and state onto the page, even when they are null, so the next render keeps the same
   * sort.
   */
  public static EventResult doGoto ( FrameworkContext context, Page thePage, PageEvent event)
      throws Throwable
  {
        EventResult result = new EventResult();
		String index = ( String )event.getParameter( "value" );
		
            if (index != null)
	       thePage.setProperty("tableStart", index);

		result.setResult("event: move to row " + index );
         
        String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
        String sortStateFormValue = context.getServletRequest().getParameter("sortState");

        thePage.setProperty("sortColumn", sortColumnFormValue);
        thePage.setProperty("sortState", sortStateFormValue);
        thePage.setProperty("defaultFlag", "TRUE");
        
        return result;
  }


   /**
    * Only raises resetFlag. getDropDownData, getDropDownDataForClass and getUpdateData read it to
    * clear the chosen account, classification and search text.
    */
   public static EventResult doReset ( FrameworkContext context, Page thePage, PageEvent event)
      throws Throwable
   {
    	EventResult result = new EventResult();
    	thePage.setProperty("resetFlag", "TRUE");
        return result;
   }


   /**
    * Runs the inbox search and returns one page block of message rows. When the request names a
    * data validation error, or any step before the table is built fails, the error goes into
    * EHError and the method returns null. The rows come from searchMessagesInInbox and are then
    * marked for rows selected by an earlier action.
    */
   public static DataObject getTableData ( FrameworkContext context, Page thePage, String attribute, String nouse)
  {
   EMCLogger.out("getTableData Enter... ", EMCLogger.DEBUG,"InboxSearch.getTableData");
   OracleConnection connection = null;
   myTable table = null;
   String emailAccountFormValue = null;
   String classificationFormValue = null;
   String dateFormat = null;
   String subjectFormValue = null;
   String customerNameFormValue = null;
   String senderNameFormValue = null;
   String resourceNameFormValue = null;
   String sentDateFromFormValue = null;
   String sentDateToFormValue = null; 
   String sortColNameFormValue = null;  
   MessageManagerInter  messageMgr = null;
   String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
   String deleteFlag = context.getServletRequest().getParameter("deleteConfirm");
   String previousStart = context.getServletRequest().getParameter("tableStart");

   if( dataValidationError == null ) 
   	dataValidationError ="";
	String dataValidationMessage = "";
	String noSubjectMessage ="";
	try
	{
		messageMgr = Architecture.getMessageManagerInstance();
		// The dataValidationError parameter is used as a message key. A non-empty message text is
		// what blocks the search.
		dataValidationMessage = messageMgr.getMessage(dataValidationError);
		noSubjectMessage = messageMgr.getMessage("IEM_NO_SUBJECT");
	}	
	catch (Exception e)
	{
            String sqlErrorMessage = e.getMessage(); 
	     EMCLogger.out("getTableData Error1... "+sqlErrorMessage, EMCLogger.DEBUG, "InboxSearch.getTableData");
	     if ((sqlErrorMessage != null) && !sqlErrorMessage.equals(""))
	     {
	           thePage.setProperty("EHError", sqlErrorMessage);
                thePage.setProperty("EHErrorType", "error");
            } 
	}
                                                       
   if( !dataValidationMessage.equals("") )
   {
       thePage.setProperty("EHError", dataValidationMessage);
       thePage.setProperty("EHErrorType", "error");
   } 
   else 
   { 
      try
      {
         connection =  (OracleConnection)TransactionScope.getConnection();

         emailAccountFormValue = context.getServletRequest().getParameter("hidEmailAccountId");

     	String accountChange = context.getServletRequest().getParameter("accountChange");
     	String searchType = context.getServletRequest().getParameter("searchType");
        String defaultFlag = (String)thePage.getProperty("defaultFlag");

        if ( emailAccountFormValue != null )
             emailAccountFormValue= emailAccountFormValue.trim();

          // Same account rules as getTableLimitMessage, except that an account change does not
          // clear the account here.
          if (((emailAccountFormValue != null) && !emailAccountFormValue.equals("")) ||
            ((searchType != null) && !searchType.equals("Simple")))
           {
               if (((emailAccountFormValue == null) || emailAccountFormValue.equals("")) &&
                   ((defaultFlag != null) && defaultFlag.equals("TRUE")))
                   emailAccountFormValue = SPVUtils.getDefaultAccount();
           }
    	else
           emailAccountFormValue = SPVUtils.getDefaultAccount();


         classificationFormValue = context.getServletRequest().getParameter("hidClassificationId");
         subjectFormValue = context.getServletRequest().getParameter("hidSubject");
         customerNameFormValue = context.getServletRequest().getParameter("hidCustomerName");
         senderNameFormValue = context.getServletRequest().getParameter("hidSenderName");
         sentDateFromFormValue = context.getServletRequest().getParameter("hidSentDateFrom");
         sentDateToFormValue = context.getServletRequest().getParameter("hidSentDateTo");
         // A fixed date format is passed to the search procedure, independent of the user
         // preference that getTableLimitMessage reads.
         dateFormat = "MM/DD/RRRR HH24:MI:SS";
         resourceNameFormValue = context.getServletRequest().getParameter("hidResourceName");				

         EMCLogger.out("Date Format: "+dateFormat, EMCLogger.DEBUG, "InboxSearch.getTableData");

         // Check if there is any sort request
         String sortStateFormValue = context.getServletRequest().getParameter("sortState");
         String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
         String sortColumnPageValue = (String)thePage.getProperty("sortColumn");
         String sortStatePageValue = (String)thePage.getProperty("sortState");

         // Page properties from doSort and doGoto override the request's sort values.
         if (sortColumnPageValue != null)
           sortColumnFormValue = sortColumnPageValue;
         if (sortStatePageValue != null)
           sortStateFormValue = sortStatePageValue;

         if( sortColumnFormValue != null ) 
          sortColNameFormValue = sortColumnFormValue.trim();

         // Without a sort column, "5" is sent as the sort column number.
         if(sortColNameFormValue == null || sortColNameFormValue.equals(""))
          sortColNameFormValue = "5";
            
         // Adds the same % wildcards as getTableLimitMessage. For example, "acme" becomes
         // "%acme%".
         if ( customerNameFormValue != null )
         {
           customerNameFormValue = customerNameFormValue.trim();
           if (!customerNameFormValue.equals(""))
           {
             if (customerNameFormValue.charAt(customerNameFormValue.length()-1) != '%' )
               customerNameFormValue+="%";
             customerNameFormValue = "%" + customerNameFormValue ;
           }
         }
         if ( subjectFormValue != null )
         { 
           subjectFormValue = subjectFormValue.trim();
           if (!subjectFormValue.equals(""))
           {
             if (subjectFormValue.charAt(subjectFormValue.length()-1) != '%' )
               subjectFormValue+="%";
             subjectFormValue = "%" + subjectFormValue ;
           }
         }
         if ( senderNameFormValue != null )
         {
           senderNameFormValue = senderNameFormValue.trim();
           if (!senderNameFormValue.equals(""))
           {
             if (senderNameFormValue.charAt(senderNameFormValue.length()-1) != '%' )
               senderNameFormValue+="%";
             senderNameFormValue = "%" + senderNameFormValue ;
           }
         }
         if ( resourceNameFormValue != null )
         {
             resourceNameFormValue = resourceNameFormValue.trim();
             if (!resourceNameFormValue.equals(""))
             {
                 if (resourceNameFormValue.charAt(resourceNameFormValue.length()-1) != '%' )
                     resourceNameFormValue+="%";
                 resourceNameFormValue = "%" + resourceNameFormValue ;
             }
         }

         String  nullValue= "-1";
         if ((classificationFormValue != null) && !"".equals(classificationFormValue.trim()))                                                                                                                     
           nullValue = classificationFormValue;
             
         String nullValue4 = "";
         if ( sentDateFromFormValue != null )
           nullValue4 = sentDateFromFormValue.trim() ;
         String nullValue5 = "";
         if ( sentDateToFormValue != null )
           nullValue5 = sentDateToFormValue.trim() ;

	    if (sortStateFormValue != null)
          sortStateFormValue = sortStateFormValue.trim();
	    else
          sortStateFormValue = "";

		SimpleDateFormat userDateFormat = SPVUtils.getAgentDateFormat();
		SimpleDateFormat compDateFormat = SPVUtils.getDatabaseDateFormat();

		SimpleDateFormat dbformat = SPVUtils.getSystemDateFormat();

		// Extends the start date to midnight so the range covers that whole day, then converts it
		// with SPVUtils.formatDate using the system and agent date formats.
		if( ! nullValue4.equals("") ) 
        {
            nullValue4 = nullValue4 + " 00:00:00";
            nullValue4   = SPVUtils.formatDate(nullValue4,dbformat,userDateFormat);
            // Replace an hour of 24 with 00 when the hour format counts 1-24
            int spaceIndex = nullValue4.indexOf(" ");
            String dateNumericPart = nullValue4.substring(0, spaceIndex);
            String hour2 = nullValue4.substring(spaceIndex+1, spaceIndex+3);
            // Some hour patterns print midnight as 24. The two characters after the first space
            // are checked, and "24" is replaced with "00", so "… 24:00:00" becomes "… 00:00:00". A
            // converted value without a space makes substring throw, and the outer catch reports
            // that as EHError.
            if (hour2.equals("24")) {
                nullValue4 = dateNumericPart + " 00" + nullValue4.substring(spaceIndex+3);
            }
        }
		
        if( ! nullValue5.equals("") )
        {
            // The end date is stretched to 23:59:59 so messages sent at any time on that day still
            // match.
            nullValue5 = nullValue5 + " 23:59:59";
            nullValue5 = SPVUtils.formatDate(nullValue5,dbformat,userDateFormat);
         
            // Replace an hour of 24 with 00 when the hour format counts 1-24
            int spaceIndex = nullValue5.indexOf(" ");
            String dateNumericPart = nullValue5.substring(0, spaceIndex);
            String hour2 = nullValue5.substring(spaceIndex+1, spaceIndex+3);
            if (hour2.equals("24")) {
                nullValue5 = dateNumericPart + " 00" + nullValue5.substring(spaceIndex+3);
            }
        }
								   
         // searchMessagesInInbox fills the first slot of these one-element holder arrays.
         // vMessageDetails[0] then holds the matching messages.
         IemAgentInboxMgmtPvt.MessageType[][] vMessageDetails = new IemAgentInboxMgmtPvt.MessageType[1][];
         BigDecimal count = new BigDecimal("1.0");
         String isAgent = "F";
         String vBusinessEventFlag = "F";
         String[] message_Count_Inbox = new String[1];
         BigDecimal[] vMessageCount = new BigDecimal[1];         
         String[] vQueueMessageIds = new String[1];
         
         IemAgentInboxMgmtPvt.searchMessagesInInbox ( connection,
                                                      count,
                                                      isAgent,
                                                      vBusinessEventFlag,
                                                      (new BigDecimal(emailAccountFormValue)),
                                                      (new BigDecimal(nullValue)),
                                                      subjectFormValue,
                                                      customerNameFormValue,
                                                      senderNameFormValue,
                                                      nullValue4,
                                                      nullValue5,
                                                      dateFormat,
                                                      resourceNameFormValue,
                                                      (new BigDecimal(-1)),
                                                      new BigDecimal(0),
                                                      (new BigDecimal(sortColNameFormValue)),
                                                      sortStateFormValue,
                                                      vMessageDetails,
                                                      message_Count_Inbox,
                                                      vMessageCount,
                                                      vQueueMessageIds);

         IemAgentInboxMgmtPvt.MessageType[] messages = vMessageDetails[0];

         // Rows use the keys "1" through "11" for the table's columns and hidden values: sender,
         // subject, classification, customer, sent date, message id, preview link, resource, media
         // item id, agent id and history link.
         DictionaryData[] data = new DictionaryData[messages.length];

         String destination = null;
         String myValue = null;
         String finalDestination = "";
         int outer, inner;
         String[] deleteMsgIds = null;
         String labelValue ="";

         // DELETEMESSAGES holds the message ids that doTransfer, doRequeue or doConfirmDelete
         // stored. Matching rows are re-checked below so the selection survives the round trip.
         if(ServletSessionManager.getAttribute("DELETEMESSAGES") != null)
              deleteMsgIds = (String[])(String[])ServletSessionManager.getAttribute("DELETEMESSAGES");  // Delete is selected.

         outer = 0;
         destination = "javascript:lib_previewinbox(";	
	  
         while (outer < messages.length)
         {
            myValue = null; 
            
            data[outer] = new DictionaryData();        // For each row of data

            // 1 sender_name
             
            String senderNameData = messages[outer].sender_name;
            if( senderNameData == null )
            {
                senderNameData = "";
            }

            data[outer].put("1", senderNameData);  


            // 2 subject  

            String subjectData = messages[outer].subject;
            if( subjectData == null )
            {
                subjectData = "";
            }
            // A subject that is blank after trimming is shown as the IEM_NO_SUBJECT message text,
            // so the cell is never empty.
            if(subjectData.trim().equals(""))
        	subjectData = noSubjectMessage;

            data[outer].put("2", subjectData); 

            // 3 classification
            
            String classificationData = messages[outer].classification_name;
            if( classificationData == null )
            {
                classificationData = "";
            }

            data[outer].put("3",  classificationData);
            
            // 4 customer 
           
            String customerData = messages[outer].customer_name;
            if( customerData == null )
            {
                customerData = "";
            }

            data[outer].put("4",  customerData);
               
            // 5 sent date

			String dbDate = messages[outer].sent_date;       
			EMCLogger.out("getTableData after setting dbDate: "+dbDate, EMCLogger.INFORMATION, "InboxSearch.getTableData");
			// A null or blank sent date is passed through unchanged. Any other date is converted
			// between the agent and database formats through SPVUtils.formatDate.
			if( (dbDate == null) || ( dbDate.trim()).equals(""))
				myValue = dbDate;
			else
                            myValue = SPVUtils.formatDate(dbDate, userDateFormat, compDateFormat);
          
            data[outer].put("5",  myValue);	

            // 6 message_id

            data[outer].put("6", messages[outer].message_id);

            // 7 preview link

            IEMUtil.dealWithQuotes(Utils.encode(messages[outer].classification_name));

            // Builds a script link that passes the message and agent ids. Message 123 with agent
            // 45 gives "javascript:lib_previewinbox(123, 45)".
            finalDestination = destination + messages[outer].message_id + ", " + messages[outer].agent_id + ")";     
            
            data[outer].put("7", finalDestination);
	      EMCLogger.out("getTableData finalDestination: "+finalDestination, EMCLogger.INFORMATION, "InboxSearch.getTableData");
            // 8 resource name

            String resourceData = messages[outer].resource_name;
            if( resourceData == null )
            {
                resourceData = "";
            }

            data[outer].put("8",  resourceData);   
        
            // 9 rt_media_item_id
        
            data[outer].put("9", messages[outer].rt_media_item_id);
            
            // 10 agent_id
            data[outer].put("10", messages[outer].agent_id);
            
            // 11 rep_history

            labelValue = "javascript:noop(" + messages[outer].message_id + ")"; 
            // Column 11 holds a script link that carries only the message id.
            data[outer].put("11", labelValue);   
            

            // Keep rows selected for a previous action checked
            if (deleteMsgIds != null)
            {
               inner = 0;
               while (inner < deleteMsgIds.length)
               {
                  // Each stored id is parsed as a long and compared with the row's message id. The
                  // check is a nested loop over rows times selected ids, and a non-numeric stored
                  // id throws to the outer catch.
                  if (messages[outer].message_id.longValue() == (new Long(deleteMsgIds[inner])).longValue())
                      data[outer].put("isSelected", Boolean.TRUE);
                  inner++;
               }
            }

            outer++;
         }

	 // Replacing the list with an empty array means the checked state lasts for just this one
	 // render.
	 ServletSessionManager.setAttribute("DELETEMESSAGES",new String[0]);

         ArrayDataSet arrayDataSet = new ArrayDataSet(data);

         // The page size comes from the user's row-count preference. It falls back to 5 when the
         // preference is missing or not a number.
         int pageSize = 5;
         try {
              pageSize = Integer.parseInt(GeneralPreference.getDefaultNumRows());
         } catch (Exception pageSizeException) {
              pageSize = 5; 
         }


         table = new myTable(arrayDataSet, pageSize);
         	
          String tableStartFromPage = null;
          // A deleteConfirm value of "SIMPLE", which the return URLs from getPageStateUpdateData
          // carry, takes the start row from the request. Otherwise the start row comes from the
          // page property that doSort or doGoto stored.
          if (deleteFlag != null)
          {
             if (deleteFlag.equals("SIMPLE"))
                 tableStartFromPage = previousStart;
 		 else
                 tableStartFromPage = (String)thePage.getProperty("tableStart");
          }
          else
             tableStartFromPage = (String)thePage.getProperty("tableStart");

           if (tableStartFromPage != null)
           {
              try
              {
                 // The value is 1-based. For example, "11" with a page size of 10 shows rows 11 to
                 // 20. A non-numeric value leaves the table at row 1 and posts the parse error as
                 // EHError.
                 table.setStart(Integer.parseInt(tableStartFromPage));
              }
              catch (Exception startException)
              {
                 String startErrorMessage = startException.getMessage();
                 EMCLogger.out("getTableData Error2... "+startErrorMessage, EMCLogger.DEBUG, "InboxSearch.getTableData");
                 if ((startErrorMessage != null) && !startErrorMessage.equals("")) {
                    thePage.setProperty("EHError", startErrorMessage);
                    thePage.setProperty("EHErrorType", "error");
                 }
              }
           }
		
      }
      catch( Exception sqlException )
      {
            String sqlErrorMessage = sqlException.getMessage();  
		EMCLogger.out("getTableData Error3... "+sqlErrorMessage, EMCLogger.DEBUG, "InboxSearch.getTableData");

            if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
	          thePage.setProperty("EHError", sqlErrorMessage);
		      thePage.setProperty("EHErrorType", "error");
            }
      }
      finally{
   		try{
			if ( connection != null )
                TransactionScope.releaseConnection( connection );
		}
	    catch(Exception closeDbException)
	    {

	    }
       }
   }
  
   EMCLogger.out("getTableData Exit... ", EMCLogger.DEBUG, "InboxSearch.getTableData");
   // Null when validation failed or an error occurred before the table was built.
   return table;
 }


   /**
    * Passes the page type through as the SPVPAGETYPE result property and does nothing else.
    */
   public static EventResult doSetDefault( FrameworkContext context, Page thePage, PageEvent event)
       throws Throwable
   {
         EventResult result = new EventResult();

         String pageType = context.getServletRequest().getParameter("spvPageType");

         if (pageType != null)
            result.setProperty("SPVPAGETYPE", pageType);
 
         return result;
    }

  /**
   * Only validates the input. The search itself happens when getTableData renders the table with
   * the submitted criteria.
   */
  public static EventResult doSearch( FrameworkContext context, Page thePage, PageEvent event)
      throws Throwable
  {
      EventResult result = new EventResult();

      String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
      MessageManagerInter  messageMgr = Architecture.getMessageManagerInstance();
      String dataValidationMessage = messageMgr.getMessage(dataValidationError);

      if( !dataValidationMessage.equals("") )
      {
         thePage.setProperty("EHError", dataValidationMessage);
	     thePage.setProperty("EHErrorType", "error");
      } 
      return result;
    }

	
  /**
   * Collects the checked rows of inboxMessageTable from the request and stores their ids in the
   * session. The result then redirects to the transfer step with the sort, start row and search
   * type carried along. No selection produces the IEM_SPV_NO_QUEUEMSG_SELECTED error instead.
   */
  public static EventResult doTransfer( FrameworkContext context, Page thePage, PageEvent event)
       throws Throwable
  {
        EventResult result = new EventResult();

        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");   
        MessageManagerInter messageMgr = Architecture.getMessageManagerInstance();
        String dataValidationMessage = messageMgr.getMessage(dataValidationError);
        if( !dataValidationMessage.equals("") )
        {
           thePage.setProperty("EHError", dataValidationMessage);
           thePage.setProperty("EHErrorType", "error");
        } 
        else
        {
    	    String emailAccountFormValue = context.getServletRequest().getParameter("hidEmailAccountId");
    	    ServletRequestDataSet requestData = new ServletRequestDataSet(context.getServletRequest(),"inboxMessageTable");

    	    int[] selectedIndices = SelectionUtils.getSelectedIndices(requestData);

    	    DataObjectList list = new SelectedList(requestData, selectedIndices);
    	    int count = list.getLength();
			String localMessageSelectedId = null;
			String localRTMessageSelectedId = null;

	        if (count ==  0) {        
	           thePage.setProperty("EHError", 
                                          messageMgr.getMessage("IEM_SPV_NO_QUEUEMSG_SELECTED"));
                   thePage.setProperty("EHErrorType", "error");
	         } 
	        else 
	        {
                   String[] messageSelectedId = new String[count];
    			   String[] rtMessageSelectedId = new String[count];
	        
       	           for(int i=0;i < count;i++)
	           {
                      localMessageSelectedId = (String)list.getItem(i).selectValue(null,"messageId");
    			    localRTMessageSelectedId = (String)list.getItem(i).selectValue(null,"rtMediaItemId");
                      messageSelectedId[i] = localMessageSelectedId;
    			    rtMessageSelectedId[i] = localRTMessageSelectedId;
       	         }
			
			    // ASSIGNMESSAGES and TRANSFERMESSAGES pass the message ids and media item ids to
			    // the next step. DELETEMESSAGES makes getTableData re-check these rows when the
			    // list is shown again.
			    ServletSessionManager.setAttribute("ASSIGNMESSAGES", messageSelectedId);
			    ServletSessionManager.setAttribute("TRANSFERMESSAGES", rtMessageSelectedId);
			    ServletSessionManager.setAttribute("DELETEMESSAGES",messageSelectedId);
		        
		        String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
		        String sortStateFormValue = context.getServletRequest().getParameter("sortState");
		        String tableStartFromForm = context.getServletRequest().getParameter("tableStart");
		        String searchTypeFormValue = context.getServletRequest().getParameter("searchType");

                        if(sortColumnFormValue != null)
		        result.setProperty("sortColumn", sortColumnFormValue);
		        if(sortStateFormValue != null)
		        result.setProperty("sortState", sortStateFormValue);
		        if(tableStartFromForm != null)
		        result.setProperty("tableStart", tableStartFromForm);
		        if(searchTypeFormValue != null)
		        result.setProperty("searchType", searchTypeFormValue);
			
				result.setProperty("PAGEREDIRECT", "transfer");
				// MESSAGESELECTED is the number of selected rows as text, for example "3".
				result.setProperty("MESSAGESELECTED", new Integer(messageSelectedId.length).toString());

	     	 } 
        }
        return result;

   }


  /**
   * Same flow as doTransfer, but it collects each row's agent id into REQUEUEAGENTS next to the
   * message ids, and it redirects to the requeue step.
   */
  public static EventResult doRequeue( FrameworkContext context, Page thePage, PageEvent event)
      throws Throwable
   {
       	EventResult result = new EventResult();

        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        MessageManagerInter messageMgr = Architecture.getMessageManagerInstance();
        String dataValidationMessage = messageMgr.getMessage(dataValidationError);
        if( !dataValidationMessage.equals("") )
        {
            thePage.setProperty("EHError", dataValidationMessage);
            thePage.setProperty("EHErrorType", "error");
        } 
        else
         {
    	    String emailAccountFormValue = context.getServletRequest().getParameter("hidEmailAccountId");
    	    ServletRequestDataSet requestData = new ServletRequestDataSet(context.getServletRequest(),"inboxMessageTable");
    	    int[] selectedIndices = SelectionUtils.getSelectedIndices(requestData);

    	    DataObjectList list = new SelectedList(requestData, selectedIndices);
    	    int count = list.getLength();
		    String localMessageSelectedId = null;
		    String localAgentSelectedId = null;

    	    if (count ==  0) 
    	    {            
	           thePage.setProperty("EHError", 
		   		      messageMgr.getMessage("IEM_SPV_NO_QUEUEMSG_SELECTED"));
		   thePage.setProperty("EHErrorType", "error");
    	    }
    	    else 
    	    {
            	  String[] messageSelectedId = new String[count];
    			  String[] agentSelectedId = new String[count];

    	    	  for(int i=0;i < count;i++)
    	    	  {
           	      localMessageSelectedId = (String)list.getItem(i).selectValue(null,"messageId");
    			    localAgentSelectedId = (String)list.getItem(i).selectValue(null,"agentId");
           	      messageSelectedId[i] = localMessageSelectedId;
    			    agentSelectedId[i] = localAgentSelectedId;
    	    	  }
		    
    			  ServletSessionManager.setAttribute("ASSIGNMESSAGES", messageSelectedId);
    			  ServletSessionManager.setAttribute("REQUEUEAGENTS", agentSelectedId);
			  ServletSessionManager.setAttribute("DELETEMESSAGES",messageSelectedId);
		    
    			 String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
    			 String sortStateFormValue = context.getServletRequest().getParameter("sortState");
    			 String tableStartFromForm = context.getServletRequest().getParameter("tableStart");
    			 String searchTypeFormValue = context.getServletRequest().getParameter("searchType");

                if (sortColumnFormValue != null)
                    result.setProperty("sortColumn", sortColumnFormValue);
                if (sortStateFormValue != null)
                    result.setProperty("sortState", sortStateFormValue);
                if (tableStartFromForm != null)
                    result.setProperty("tableStart", tableStartFromForm);
                if (searchTypeFormValue != null)
                    result.setProperty("searchType", searchTypeFormValue);
			
        				result.setProperty("PAGEREDIRECT", "requeue");
        				result.setProperty("MESSAGESELECTED", new Integer(messageSelectedId.length).toString());
    		 }
         }
         return result;
   }


 /**
  * Stores the checked rows' message ids and media item ids in the session and redirects to the
  * delete confirmation. doDelete later reads DELETERTMESSAGES to know what to delete.
  */
 public static EventResult doConfirmDelete( FrameworkContext context, Page thePage, PageEvent event)
     throws Throwable
 {
    EventResult result = new EventResult();
	
	String dataValidationError = context.getServletRequest().getParameter("dataValidationError");   
        MessageManagerInter messageMgr = Architecture.getMessageManagerInstance();
	String dataValidationMessage = messageMgr.getMessage(dataValidationError);
	if( !dataValidationMessage.equals("") )
	{
	  thePage.setProperty("EHError", dataValidationMessage);
	  thePage.setProperty("EHErrorType", "error");
	} 
	else
	{

 	   String emailAccountFormValue = context.getServletRequest().getParameter("hidEmailAccountId");
	    
            ServletRequestDataSet requestData = new ServletRequestDataSet(context.getServletRequest(),"inboxMessageTable");
    	   int[] selectedIndices = SelectionUtils.getSelectedIndices(requestData);

           DataObjectList list = new SelectedList(requestData, selectedIndices);
    	   int count = list.getLength();
	   String localRTMessageSelectedId = null;
	   String localMessageSelectedId = null;

	    if (count ==  0) 
	    {            
	        thePage.setProperty("EHError", 
		   		    messageMgr.getMessage("IEM_SPV_NO_QUEUEMSG_SELECTED"));
		thePage.setProperty("EHErrorType", "error");
	    }
	    else 
	    {
              String[] rtMessageSelectedId = new String[count];
	      String[] messageSelectedId = new String[count];
            
            
       	      for(int i=0;i < count;i++)
	      {
                localRTMessageSelectedId = (String)list.getItem(i).selectValue(null,"rtMediaItemId");
	        localMessageSelectedId   = (String)list.getItem(i).selectValue(null,"messageId");
                rtMessageSelectedId[i]   = localRTMessageSelectedId;
	        messageSelectedId[i]     = localMessageSelectedId;
	      }
		    
	      // DELETERTMESSAGES must be set here before doDelete runs, because doDelete reads it with
	      // no null check.
	      ServletSessionManager.setAttribute("DELETEMESSAGES",messageSelectedId);
	      ServletSessionManager.setAttribute("DELETERTMESSAGES",rtMessageSelectedId);
	      result.setProperty("PAGEREDIRECT", "delete");

	     String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
	     String sortStateFormValue = context.getServletRequest().getParameter("sortState");
	     String tableStartFromForm = context.getServletRequest().getParameter("tableStart");
	     String searchTypeFormValue = context.getServletRequest().getParameter("searchType");

             if (sortColumnFormValue != null)
               result.setProperty("sortColumn", sortColumnFormValue);
             if (sortStateFormValue != null)
               result.setProperty("sortState", sortStateFormValue);
             if (tableStartFromForm != null)
               result.setProperty("tableStart", tableStartFromForm);
             if (searchTypeFormValue != null)
               result.setProperty("searchType", searchTypeFormValue);

    	    } 
      }
    return result;
 }

/**
 * Deletes the messages chosen in doConfirmDelete, citing the reason code, or 10 when none is
 * given. It then looks up the account's from_name, and the agent's name when a resource id is
 * present, for the confirmation. It also returns the full search state so the list page can be
 * rebuilt.
 */
public static EventResult doDelete( FrameworkContext context, Page thePage, PageEvent event)
      throws Throwable
{
      EventResult result = new EventResult();
      OracleConnection connection = null;
      String groupName = null;
      String agentName = "";
      String emailAccountFormValue = null;
      String resourceFormValue = "";

        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        MessageManagerInter messageMgr = Architecture.getMessageManagerInstance();
        String dataValidationMessage = messageMgr.getMessage(dataValidationError);
        String rsnCode = context.getServletRequest().getParameter("reasonCode");
        int reason = 10;
               
        OraclePreparedStatement sAgentQueueCmd1 = null;
        OracleResultSet sAgentQueueRes1 = null;
        OraclePreparedStatement sAgentCmd = null;
        OracleResultSet sAgentRes = null;

        String sGroupCmd = "select from_name from iem_mstemail_accounts " +
                            "where email_account_id=:1";

        String sAgentCmdStr = "select concat(concat(res.source_last_name, ', '), res.source_first_name) as resource_name "+
                               "from jtf_rs_resource_extns res " +
                               "where resource_id=:1";
        EMCLogger.out("doDelete Enter... ", EMCLogger.DEBUG,"InboxSearch.doDelete");

        // Set before validation, so later renders can fall back to the default account even when
        // this delete is rejected.
        thePage.setProperty("defaultFlag", "TRUE");

        if (!dataValidationMessage.equals("") )
        {
                thePage.setProperty("EHError", dataValidationMessage);
                thePage.setProperty("EHErrorType", "error");
        } 
        else
        {
                emailAccountFormValue = context.getServletRequest().getParameter("hidEmailAccountId");
                resourceFormValue = context.getServletRequest().getParameter("resourceId");
				String searchTypeFormValue = context.getServletRequest().getParameter("searchType");

                String spvPageType = context.getServletRequest().getParameter("spvPageType");

				String sortColumnFormValue = context.getServletRequest().getParameter("sortColumn");
				String sortStateFormValue = context.getServletRequest().getParameter("sortState");
				String tableStartFormValue = context.getServletRequest().getParameter("tableStart");
				String classificationFormValue = context.getServletRequest().getParameter("hidClassificationId");
				String senderNameFormValue = context.getServletRequest().getParameter("hidSenderName");
				String subjectFormValue = context.getServletRequest().getParameter("hidSubject");
				String resourceNameFormValue = context.getServletRequest().getParameter("hidResourceName");
				String customerNameFormValue = context.getServletRequest().getParameter("hidCustomerName");
				String sentDateToFormValue = context.getServletRequest().getParameter("hidSentDateTo");
				String sentDateFromFormValue = context.getServletRequest().getParameter("hidSentDateFrom");                                

				String searchUserName = context.getServletRequest().getParameter("searchUserName");
                                String searchFirstName = context.getServletRequest().getParameter("searchFirstName");
                                String searchLastName = context.getServletRequest().getParameter("searchLastName");
                                String searchResourceGroup = context.getServletRequest().getParameter("searchResourceGroup");
                                String searchRole = context.getServletRequest().getParameter("searchRole");

                if ( emailAccountFormValue != null )
                    emailAccountFormValue = emailAccountFormValue.trim();

                if ( resourceFormValue != null )
                    resourceFormValue = resourceFormValue.trim();			

                // A blank account falls back to SPVUtils.getDefaultAccount(), so the name lookup
                // below always has an id to bind.
                if (((emailAccountFormValue == null) || emailAccountFormValue.equals("")))
                    emailAccountFormValue = SPVUtils.getDefaultAccount();
                if ( rsnCode != null)
                reason = new Integer(rsnCode);


            // Media item ids come from the session, not the request. Each id is parsed to a long
            // and must be numeric.
            String[] deleteRTMsgIds = (String[])ServletSessionManager.getAttribute("DELETERTMESSAGES");

            long deleteMsgIdsLongs[] = new long[deleteRTMsgIds.length];

            for (int j = 0; j<deleteRTMsgIds.length; j++)
            {
            	EMCLogger.out("doDelete deleteMsgIds: "+deleteRTMsgIds[j], EMCLogger.DEBUG,"InboxSearch.doDelete");
                deleteMsgIdsLongs[j] = Long.parseLong(deleteRTMsgIds[j]);
            }

            String currentUserId = GeneralUtil.getUserID().toString();

            EMCLogger.out("Current User: "+ currentUserId, EMCLogger.DEBUG,"InboxSearch.doDelete");
            
            String resourceStr =SPVUtils.getResourceId(currentUserId);
            long longSpvResourceId = 0;
            
            // The signed-in user's resource id is passed to the delete. It is 0 when no resource
            // id is found.
            if (resourceStr != null)                
                longSpvResourceId = Long.parseLong(resourceStr);

            try {
                EMCLogger.out("doDelete longSpvResourceId: "+longSpvResourceId, EMCLogger.DEBUG, "InboxSearch.doDelete");
                EMCLogger.out("doDelete reasonId: "+reason, EMCLogger.DEBUG, "InboxSearch.doDelete");
            	// The delete runs before the connection is opened. If a later lookup fails, the
            	// delete is not undone, but DELETESUCCESS and the other result properties are not
            	// set.
            	PowerAgent.delete(longSpvResourceId, deleteMsgIdsLongs, reason);
            	
                connection =  (OracleConnection)TransactionScope.getConnection();

                sAgentQueueCmd1 = (OraclePreparedStatement)connection.prepareStatement(sGroupCmd);
                sAgentQueueCmd1.setString(1, emailAccountFormValue);
                sAgentQueueCmd1.defineColumnType(1, Types.VARCHAR, 256);
                sAgentQueueRes1 = (OracleResultSet)sAgentQueueCmd1.executeQuery();

                if (sAgentQueueRes1.next())
                {
                    groupName = sAgentQueueRes1.getString(1);
                }

                if ((resourceFormValue != null) && !("".equals(resourceFormValue)))
                {
                   sAgentCmd = (OraclePreparedStatement)connection.prepareStatement(sAgentCmdStr);
                    sAgentCmd.setString(1, resourceFormValue);
                    // The agent name is built as "Last, First" and fetched as VARCHAR with a
                    // declared maximum length of 722.
                    sAgentCmd.defineColumnType(1, Types.VARCHAR, 722);
                    sAgentRes = (OracleResultSet)sAgentCmd.executeQuery();

                    if (sAgentRes.next())
                    {
                      agentName  = sAgentRes.getString(1);
                    }
                    result.setProperty("HIDAGENTNAME", agentName);
                }
	
                result.setProperty("DELETESUCCESS", Boolean.TRUE);
                // MSGCOUNT is "-1" here, as text. The actual number of deleted messages is not
                // returned.
                result.setProperty("MSGCOUNT", "-1");
                result.setProperty("HIDACCOUNTNAME", groupName);
                result.setProperty("HIDEMAILACCOUNT", emailAccountFormValue);

                result.setProperty( "SORTCOLUMN", sortColumnFormValue );
                result.setProperty( "SORTSTATE", sortStateFormValue );
                result.setProperty( "TABLESTART", tableStartFormValue );

				if ( searchTypeFormValue != null )
                        result.setProperty( "SEARCHTYPE", searchTypeFormValue );
                if ( classificationFormValue != null )
                        result.setProperty( "HIDCLASSIFICATIONID", classificationFormValue );
                if ( senderNameFormValue != null )
                        result.setProperty( "HIDSENDERNAME", senderNameFormValue );
                if ( subjectFormValue != null )
                        result.setProperty( "HIDSUBJECT", subjectFormValue );
                if ( resourceNameFormValue != null )
                        result.setProperty( "HIDRESOURCENAME", resourceNameFormValue );
                if ( customerNameFormValue != null )
                        result.setProperty( "HIDCUSTOMERNAME", customerNameFormValue );
                if ( sentDateToFormValue != null )
                        result.setProperty( "HIDSENTDATETO", sentDateToFormValue );
                if ( sentDateFromFormValue != null )
                        result.setProperty( "HIDSENTDATEFROM", sentDateFromFormValue );

                if ( searchUserName != null )
                        result.setProperty( "USERNAME", searchUserName );
                if ( searchFirstName != null )
                        result.setProperty( "FIRSTNAME", searchFirstName );                                        
                if ( searchLastName != null )
                        result.setProperty( "LASTNAME", searchLastName );
                if ( searchResourceGroup != null )
                        result.setProperty( "RESOURCEGROUP", searchResourceGroup );
                if ( searchRole != null )
                        result.setProperty( "ROLE", searchRole );

                // The agent inbox page gets "AgentInboxDelete" and the resource id. Otherwise
                // "InboxDelete" is set, the same string getErrorData tests to pick its delete
                // confirmation.
                if ("agentinboxsearch".equals(spvPageType)) {
                    result.setProperty("ACTIONTYPE", "AgentInboxDelete");
                    result.setProperty("RESOURCEID", resourceFormValue);
                } else 
                    result.setProperty("ACTIONTYPE", "InboxDelete");
            }
            catch( SQLException e )
            {
                // A SQL failure and any other failure both end up as an EHError banner. Only the
                // general case is logged.
                String sqlErrorMessage = e.getMessage();
                if ((sqlErrorMessage != null) && !sqlErrorMessage.equals("")) {
                    thePage.setProperty("EHError", e.getMessage());
                    thePage.setProperty("EHErrorType", "error");
                }
            }             
            catch (Exception ee)
            {
                String errorMessage  = ee.getMessage();
                EMCLogger.out("doDelete Exception : "+errorMessage, EMCLogger.ERROR, "InboxSearch.doDelete");
                if ((errorMessage != null) && !errorMessage.equals(""))
                {
                    thePage.setProperty("EHError", ee.getMessage());
                    thePage.setProperty("EHErrorType", "error");
                }
            } 
            finally
            {
          	try
          	{

                	// Both statement pairs are closed only if they were opened. The connection is
                	// released last, and close errors are ignored.
                	if (sAgentQueueRes1 != null) sAgentQueueRes1.close();
                	if (sAgentQueueCmd1 != null) sAgentQueueCmd1.close();
	                if (sAgentRes != null) sAgentRes.close();
         	        if (sAgentCmd != null) sAgentCmd.close();
                	if ( connection != null )
                	    TransactionScope.releaseConnection( connection );

          	}
                catch(Exception closeDBException)
                {
            	}
            }
            EMCLogger.out("doDelete Exit... ", EMCLogger.DEBUG, "InboxSearch.doDelete");
      }
      return result;
  }
}
