/*
 * Supplies data and event handlers for a page that lists queued email messages. Static data
 * methods fill dropdowns, headers, messages and a paged table, and static event methods handle
 * sort, paging, reset, search, assign and delete. The two kinds share page properties (sortColumn,
 * sortState, tableStart, defaultFlag, resetFlag, EHError, EHWarning) and the session attributes
 * DELETEMESSAGES and ASSIGNMESSAGES. getDropDownData stores its first selected account as
 * SELECTEDACCOUNT, which the classification and group dropdowns fall back to, so it must run
 * before them. Database work borrows a TransactionScope connection and releases it in finally, and
 * failures become EHError text.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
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
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class QueueSearch {

    public static final String RCS_ID="$Header: QueueSearch.java 120.7.12020000.5 2018/02/21 10:57:43 devuser ship $";
    /**
     * Evaluated when the class loads, so the header string above is registered with VersionInfo
     * once per loaded class; the boolean result is only kept in this field.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");

	/**
	 * Paged view over a DataObjectList: _start is the 1-based first row and _blocksize caps how
	 * many rows are exposed. getHeaderData uses it with block size 0 for the header row, and
	 * getTableData uses it with the preferred page size.
	 */
	static class myTable implements DataSet {

		private DataObjectList _list;
		/**
		 * 1-based index of the first visible row; getTableData sets it from the tableStart
		 * parameter or page property.
		 */
		private int _start;
		/**
		 * Rows per window; 0 or less exposes every row from _start to the end of the list.
		 */
		private int _blocksize;
		public myTable (DataObjectList alist, int blocksize) {
			// The window starts on the first row until setStart moves it.
			_start = 1;
			_list = alist;
			_blocksize = blocksize;
		}
		public void setStart(int a) {
			_start = a;
			return;
		}
		/**
		 * Resolves renderer selectors: data returns this view, all returns the whole list, start
		 * and size return the window settings, max returns the full list length (0 for a null
		 * list), and itemN returns the Nth row of the window; an unknown selector yields null.
		 */
		public Object selectValue(RenderingContext arg0, Object arg1) {
			String selector = (String) arg1;
			if (selector.equals ( "data"))
				return this;
			if (selector.equals ("all"))
				return _list;
			if (selector.equals ("start"))
				return new Integer (_start);
			if (selector.equals ("max"))
				return _list == null? new Integer (0) : new Integer (_list.getLength ());
			if (selector.equals ("size"))
				return new Integer (_blocksize);
			if (selector.startsWith ("item")) {
				try {
					// Everything after the four letters of item is parsed as the window index, so
					// item3 maps to getItem(3); a non-numeric suffix, or any exception from
					// getItem, gives null.
					int subs = Integer.parseInt (selector.substring (4));
					return getItem (subs);
				} catch( Exception ex) {
					return null;
				}
			}
			return null;
		}

		public  DataObject getItem(int arg0) {
			// Converts the window-relative index to a list index: with _start 11, getItem(0) reads
			// list item 10 and getItem(2) reads item 12.
			return _list.getItem (arg0 + _start - 1);
		}

		public  int getLength() {
			if (_list == null)
				return 0;
			// Counts the rows from _start to the end of the list. With a list of 25 and _start 11
			// this is 15, which a block size of 10 caps to 10; the last page, starting at 21,
			// yields 5.
			int l = _list.getLength () - _start + 1;
			if (_blocksize > 0) {
				return  _blocksize < l? _blocksize : l;
			} else
				return l;
		}
	}

	// View of a list restricted to the selected row indices
	private static final class SelectedList implements DataObjectList {

		/**
		 * Backing list; the event handlers take indices into it from
		 * SelectionUtils.getSelectedIndices.
		 */
		private final DataObjectList _data;
		private final int[] _indices;
		public SelectedList (DataObjectList data, int[] indices) {
			_data = data;
			_indices = indices;
		}
		public int getLength() {
			// Length is the number of selected indices, not the size of the backing list, so an
			// empty selection gives 0 and triggers the no-selection error in the handlers.
			return _indices.length;
		}
		public DataObject getItem(int index) {
			// Maps position k to the k-th selected row: with indices {2, 5}, getItem(1) returns
			// backing row 5.
			return _data.getItem (_indices[index]);
		}
	}



	/**
	 * Creates a QueueSearch
	 */
	public QueueSearch() {
	}

   /**
   * Collect the non-empty values of the parameters name:start .. name:end-1
   * Return them in an array
   */
   public static String[] getParameterValues(FrameworkContext ctx,String name, int start,int end)
   {
      ServletRequest req = ctx.getServletRequest();
      Vector temp = new Vector();
      String[] returnValue = null;

      // With name id, start 0 and end 3, the keys read are id:0, id:1 and id:2; a start equal to
      // or above end reads nothing and returns an empty array.
      for(int i=start;i<end;i++){
         String fieldName = name+":"+(new Integer(i)).toString();
         String myValue =  req.getParameter(fieldName);
         // Missing and empty values are skipped, so the result can be shorter than end minus start
         // and does not keep the positions of the gaps.
         if (myValue!=null && !myValue.equals("")) {
           temp.addElement(myValue);
         }
      }

      // Values are copied out of the Vector in insertion order, so the values that survive keep
      // their relative order.
      returnValue = new String[temp.size()];
      for (int i=0; i<temp.size(); i++){
        returnValue[i] = (String)temp.elementAt(i);
      }

      return returnValue;
   }


	/**
	 * Builds the six column headers of the queue table as a myTable with no page limit. The column
	 * named by the sortColumn page property is marked with the direction opposite to the stored
	 * sortState.
	 */
	public static DataObject getHeaderData (FrameworkContext context, Page page, String name, String type) {
		// Every column starts as plainly sortable; only the active column gets a direction below.
		String [] sortable = new String[] {"yes","yes","yes","yes","yes","yes"};
		String header1 = null;
		String header2 = null;
		String header3 = null;
		String header4 = null;
		String header5 = null;
		String header6 = null;



		// Message lookup failures are swallowed, leaving the affected headers null instead of
		// failing the page.
		try {

	            MessageManagerInter msgMg = Architecture.getMessageManagerInstance();
		    header1 = msgMg.getMessage ("IEM_SPV_QUSEARCH_HEADER1");
		    header2 = msgMg.getMessage ("IEM_SPV_QUSEARCH_HEADER2");
		    header3 = msgMg.getMessage ("IEM_SPV_QUSEARCH_HEADER3");
		    header4 = msgMg.getMessage ("IEM_SPV_QUSEARCH_HEADER4");
		    header5 = msgMg.getMessage ("IEM_SPV_QUSEARCH_HEADER5");
		    header6 = msgMg.getMessage ("IEM_SPV_QUSEARCH_HEADER6");
		} catch (Exception ex){

		}

		// Texts 5 and 6 are placed in the opposite order of their message keys, so column index 4
		// shows HEADER6 and index 5 shows HEADER5.
		String [] texts = new String [] {header1, header2,header3,header4, header6, header5};

		context.getServletRequest().getParameter ("sortColumn");
		context.getServletRequest().getParameter ("sortState");

		// Sort state comes from the page properties that doSort and doGoto set, not from the
		// request values read just above.
		String  sortColumn= page.getProperty ("sortColumn");
		String  sortState= page.getProperty ("sortState");
                if (sortColumn !=null) {
                    try {
			// A non-numeric value, or an index of 6 or more, throws inside the try and is ignored,
			// leaving every column plainly sortable; the check below skips a negative index.
			int index = Integer.parseInt ( sortColumn );
			if (index >= 0) {
				// The marker flips the stored state: sortColumn 2 with sortState ascending gives
				// sortable[2] = descending, while a missing, empty or descending state gives
				// ascending.
				if (sortState == null || sortState.equals ("") || sortState.equals ("descending")) {
					sortable[index] = "ascending";
				} else {
					sortable[index] = "descending";
				}
			}
                    } catch (Exception ex) { }
                }
		ArrayDataSet set;
		set = createHeader (texts, sortable);
		return new myTable (set, 0);
	}


	/**
	 * Pairs each text with its sortable value in a DictionaryData row keyed text and sortable; the
	 * two arrays must have the same length, otherwise a RuntimeException is thrown before any row
	 * is built.
	 */
	private static ArrayDataSet createHeader(String [] texts, String [] sortable) {
		if (texts.length != sortable.length)
			throw new RuntimeException("The size of header and sort are different!");
		DictionaryData [] data = new DictionaryData[texts.length];
		for (int i=0; i<texts.length; i++) {
			data[i] = new DictionaryData();
			data[i].put("text", texts[i]);
			data[i].put("sortable", sortable[i]);
		}
		return  new ArrayDataSet (data);
	}

	  //data for error message
	  public static DataObject getErrorData (FrameworkContext ctx, Page page, String name, String type){
		// Precedence: an EHError page property set earlier in the request wins, then a
		// confirmation built from msgCount; otherwise the result only carries error = FALSE.
		String eherror = page.getProperty("EHError");
		String ehErrorType = page.getProperty("EHErrorType");

		String message1 = null;
		String message2 = null;

		String MsgCount = ctx.getServletRequest().getParameter("msgCount");
		String agentName = ctx.getServletRequest().getParameter("agentName");
		String accountName = ctx.getServletRequest().getParameter("accountName");
		String groupName = ctx.getServletRequest().getParameter("groupName");
		String actionType = ctx.getServletRequest().getParameter("actionType");

		// Each branch fills this one map with the keys error, errorType and errorMessage, or with
		// error alone when nothing is reported.
		DictionaryData errorMsg = new DictionaryData();
		if (eherror!=null && !eherror.equals("")){
			errorMsg.put("error",Boolean.TRUE);
			errorMsg.put("errorType", ehErrorType);
			errorMsg.put("errorMessage", eherror);

		} else if (MsgCount!=null && !MsgCount.equals("")){
			// The confirmation reuses the error slot with errorType confirmation. Its text joins,
			// with spaces, msgCount, the first message, a name and the second message, for example
			// 3, the first delete text, the account name and then the second delete text.
			try {
				errorMsg.put("error",Boolean.TRUE);
				errorMsg.put("errorType", "confirmation");

				MessageManagerInter msgMg = Architecture.getMessageManagerInstance();
				// actionType delete uses the posted account name, assign uses the agent name, and
				// any other value uses the group name.
				if (actionType.equals("delete")){
					message1 = msgMg.getMessage("IEM_SPV_DELETE_CONFIRM1");
					message2 = msgMg.getMessage("IEM_SPV_DELETE_CONFIRM2");
					errorMsg.put("errorMessage", MsgCount+" "+message1+" "+accountName+" "+message2);
				} else if (actionType.equals("assign")){
					message1 = msgMg.getMessage("IEM_SPV_ASSIGN_CONFIRM1");
					message2 = msgMg.getMessage("IEM_SPV_ASSIGN_CONFIRM2");
					errorMsg.put("errorMessage", MsgCount+" "+message1+" "+agentName+" "+message2);
				} else {
					message1 = msgMg.getMessage("IEM_SPV_ASSIGNGRP_CONFIRM1");
					// The group text pairs its own first message with the second message of the
					// assign text.
					message2 = msgMg.getMessage("IEM_SPV_ASSIGN_CONFIRM2");
					errorMsg.put("errorMessage", MsgCount+" "+message1+" "+groupName+" "+message2);
				}
			} catch (Exception ex) {
			}
		} else {
			errorMsg.put("error", Boolean.FALSE);
		}
		return errorMsg;
	  }

	//data for warning message - message limit exceed
	  public static DataObject getWarningData (FrameworkContext ctx, Page page, String name, String type){
		// Mirrors getErrorData for the EHWarning properties that getTableLimitMessage sets, and
		// also passes on the status property, which that method sets to less or more.
		String ehWarning = page.getProperty("EHWarning");
		String ehWarningType = page.getProperty("EHWarningType");
		String status = page.getProperty("status");

		DictionaryData warningMsg = new DictionaryData();
		if (ehWarning!=null && !ehWarning.equals("")){
			warningMsg.put("error",Boolean.TRUE);
			warningMsg.put("errorType", ehWarningType);
			warningMsg.put("errorMessage", ehWarning);
			warningMsg.put("status", status);
		} else {
			warningMsg.put("error", Boolean.FALSE);
		}
		return warningMsg;
	  }
	  //Data for the reason code dropdown
	  public static DataObject getDropDownDataForReason (FrameworkContext ctx, Page page, String name, String type) throws Exception {
	
	    // Builds the reason-code options in two passes over one connection: a count query sizes
	    // the array, then an ordered query fills it, and the reason whose id equals the posted
	    // reasonCode is marked selected.
	    OracleConnection con = null;
	    OraclePreparedStatement ps = null;
	    OracleResultSet rs = null;
	    OraclePreparedStatement ps1 = null;
	    OracleResultSet rs1 = null;
	    int count = 0;
	    DictionaryData [] data = null;
	    ArrayDataSet set = null;
	    try {
	      con = (OracleConnection) TransactionScope.getConnection();
  
	      // Counts the reasons in the session language whose wrap-up outcome and result pair
	      // matches a default wrap-up linked to action id 31 and action item id 45.
	      String SQLstring = "select count(*) from jtf_ih_reasons_tl a, jtf_ih_wrap_ups b"
				+ " where a.language = userenv('LANG') and a.reason_id = b.reason_id and (b.outcome_id, b.result_id) in"
				+ " (select d.outcome_id, d.result_id from jtf_ih_action_action_items c, jtf_ih_wrap_ups d"
				+ " where c.action_id = 31"
				+ " and c.action_item_id = 45"
				+ " and c.default_wrap_id = d.wrap_id)";

	      // Uses the same filter as the count and returns id and code ordered by code, so the rows
	      // line up with the count that sized the array.
	      String SQLstring1 = "select a.reason_id, a.reason_code from jtf_ih_reasons_tl a, jtf_ih_wrap_ups b"
 				+ " where a.language = userenv('LANG') and a.reason_id = b.reason_id and (b.outcome_id, b.result_id) in"
 				+ " (select d.outcome_id, d.result_id from jtf_ih_action_action_items c, jtf_ih_wrap_ups d"
				+ " where c.action_id = 31"
				+ " and c.action_item_id = 45"
				+ " and c.default_wrap_id = d.wrap_id)"
   				+ " order by a.reason_code";
	
   		// count the result
   		ps = (OraclePreparedStatement)con.prepareStatement(SQLstring);
   		// defineColumnType declares the fetch types before execution; the row query declares its
   		// code column as VARCHAR of size 80.
   		ps.defineColumnType(1, Types.BIGINT);
   		rs = (OracleResultSet)ps.executeQuery();
    
 	         if (rs.next ()) {
             count = rs.getInt(1);
	         }

         ps1 = (OraclePreparedStatement)con.prepareStatement(SQLstring1);
         ps1.defineColumnType(1, Types.BIGINT);
         ps1.defineColumnType(2,Types.VARCHAR, 80);

         rs1 = (OracleResultSet)ps1.executeQuery();

	    // The posted reasonCode decides which option is marked selected.
	    String value = ctx.getServletRequest ().getParameter ("reasonCode");

         // When no reason matches, there is still one selected option with empty text and value 0,
         // so the dropdown always has an entry.
         if (count == 0) {
            data = new DictionaryData [1];
            data [0] = new DictionaryData ();
            data [0].put ("text", "");
            data [0].put ("value", "0");
            data [0].put ("selected", Boolean.TRUE);
         } else {
            // The loop runs count times; if fewer rows come back than were counted, the remaining
            // entries stay as DictionaryData with no text or value.
            data = new DictionaryData [count];
            for (int i = 0 ; i < count ; i ++) {
               data [i] = new DictionaryData ();
               if (rs1.next ()) {
		String temp =  new Integer (rs1.getInt (1)).toString ();
                  data [i].put ("text", rs1.getString(2));
                  data [i].put ("value", temp);
                  // Ids are compared as decimal strings, so a posted reasonCode of 07 would not
                  // match id 7.
                  if (temp.equals (value))
				data [i].put ("selected", Boolean.TRUE);
		    else
				data [i].put ("selected", Boolean.FALSE);
               }
            }
         }
      } catch (Exception ex) {
         // Only a non-empty message is posted as EHError; whatever data was built is still
         // returned from the finally block.
         String message = ex.getMessage();
         if (message != null && ! message.equals(""))	{
            page.setProperty("EHError", message);
            page.setProperty("EHErrorType", "error");
         }

      } finally {
         // Close failures are swallowed so that the dropdown data is still returned.
         try {
            if (rs != null)
		  rs.close ();
            if (ps != null)
                    ps.close ();
            if (rs1 != null)
         rs1.close ();
            if (ps1 != null)
                    ps1.close ();

          if (con != null)
                    TransactionScope.releaseConnection (con);
	  } catch (Exception ex) {}
         // The result is built inside finally, so it is returned even after a caught failure; data
         // is still null if the failure came before the array was allocated.
         set = new ArrayDataSet (data);
         return new DictionaryData ("data", set);
      }
   }




 //Data for the email account dropdown
   public static DataObject getDropDownData (FrameworkContext ctx, Page page, String name, String type) throws Exception {

      // Lists the email accounts assigned to the current user's resource id whose active_flag is
      // not M and deleted_flag is N, counting them first and then fetching id and from name
      // ordered by upper-cased user name.
      OracleConnection con = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;
      int count = 0;
      boolean selectedFlag = false;
      DictionaryData [] data = null;
      ArrayDataSet set = null;
      try {


         // An id from hidAccountChangeEmailAccountId overrides hidEmailAccountId, and a reset set
         // by doReset then clears the choice so that the first account is selected again.
         String hidEmailAccountId = ctx.getServletRequest ().getParameter ("hidEmailAccountId");
		 String hidAccountChangeEmailAccountId = ctx.getServletRequest ().getParameter ("hidAccountChangeEmailAccountId");
		 ctx.getServletRequest ().getParameter ("accountChange");
		 if (hidAccountChangeEmailAccountId!=null && !"".equals(hidAccountChangeEmailAccountId)){
				hidEmailAccountId =  hidAccountChangeEmailAccountId;
		 }

         String resetFlag = page.getProperty("resetFlag");
         if (resetFlag != null && "TRUE".equals(resetFlag)) {
            hidEmailAccountId =  "";
         } 

         con = (OracleConnection) TransactionScope.getConnection();

      String SQLstring = "select count(*) from iem_mstemail_accounts a, iem_agents b"
			+ " where a.active_flag<>'M' and a.deleted_flag='N'"
			+ " and a.email_account_id=b.email_account_id and b.resource_id=:1 order by upper(a.user_name) asc";

      
	  String SQLstring1 = " select a.email_account_id, a.from_name from iem_mstemail_accounts a, iem_agents b"
   			+ " where a.active_flag<>'M' and a.deleted_flag='N'"
			+ " and a.email_account_id=b.email_account_id and b.resource_id=:1 order by upper(a.user_name) asc";


   // count the result
      String resourceId = SPVUtils.getResourceId( GeneralUtil.getUserID().toString());
      // The user id is mapped to a resource id through SPVUtils and bound as a string to both
      // queries.
      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring);
      ps.setString(1, resourceId);
      ps.defineColumnType(1, Types.BIGINT);

      rs = (OracleResultSet)ps.executeQuery();

      if (rs.next ()) {
         count = rs.getInt(1);
      }

      // The count statement is closed before ps is reused for the row query, so only the row
      // statement is left for the finally block.
      if(ps != null) {
         ps.close ();
      }

      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring1);
      ps.setString(1, resourceId);
      ps.defineColumnType(1, Types.BIGINT);
      ps.defineColumnType(2,Types.VARCHAR,256);

      rs = (OracleResultSet)ps.executeQuery();

	  // with no account requested, the first one is selected
	  if (hidEmailAccountId == null || hidEmailAccountId.equals("")) {							    								    	
	 	selectedFlag = true;
	  }

      // With no assigned accounts there is a single option with the IEM_SPV_NO_ACCOUNT_ASSIGNED
      // text and value -1; nothing is selected and SELECTEDACCOUNT is not set.
      if (count == 0) {
		 String message = Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_ACCOUNT_ASSIGNED");
         data = new DictionaryData [1];
         data [0] = new DictionaryData ();
         data [0].put ("text", message);
         data [0].put ("value", "-1");
      } else {
         data = new DictionaryData [count];
         for (int i = 0 ; i < count ; i ++) {
            data [i] = new DictionaryData ();
            if (rs.next ()) {
            	String temp =  new Integer (rs.getInt (1)).toString ();
            	 // When no account was requested, the first fetched row is selected and its id is
            	 // saved as the SELECTEDACCOUNT page property, which the classification and group
            	 // dropdowns fall back to; the flag is then cleared, so only that row takes this
            	 // path.
            	 if (selectedFlag) {
                    data [i].put ("selected", Boolean.TRUE);
					selectedFlag = false;
					page.setProperty("SELECTEDACCOUNT", temp);
				} else if (temp.equals (hidEmailAccountId)) {
                    data [i].put ("selected", Boolean.TRUE);
				}
	            data [i].put ("text", rs.getString(2));
	            data [i].put ("value", temp);



            }
         }
      }
   } catch (Exception ex) {
      String message = ex.getMessage();
      if (message != null && ! message.equals("")) {
         page.setProperty("EHError", message);
         page.setProperty("EHErrorType", "error");
      }

   } finally {
      try {
         if (rs != null)
		  rs.close ();
         if (ps != null)
                          ps.close ();
          if (con != null)
                  TransactionScope.releaseConnection (con);
	} catch (Exception ex) {
   }
    set = new ArrayDataSet (data);
    return new DictionaryData ("data", set);
  }
  }



   // Email account dropdown data; the default account is selected when none is requested
   public static DataObject getDropDownDataForAccount (FrameworkContext ctx, Page page, String name, String type) throws Exception {

      OracleConnection con = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;
      int count = 0;
      DictionaryData [] data = null;
      ArrayDataSet set = null;
      try {

         // The default account from SPVUtils replaces a missing or blank hidEmailAccountId; unlike
         // getDropDownData, this method does not record SELECTEDACCOUNT.
         String defSelectedAccount = SPVUtils.getDefaultAccount();
         String hidEmailAccountId = ctx.getServletRequest ().getParameter ("hidEmailAccountId");

		 // Trimmed so that spaces around a posted id do not stop it from matching an account id.
		 if (hidEmailAccountId != null) {
		    hidEmailAccountId =  hidEmailAccountId.trim();
		 }

         con = (OracleConnection) TransactionScope.getConnection();

        String SQLstring = "select count(*) from iem_mstemail_accounts a, iem_agents b"
				+ " where a.active_flag<>'M' and a.deleted_flag='N'"
				+ " and a.email_account_id=b.email_account_id and b.resource_id=:1 order by upper(a.user_name) asc";
	    // decode shows user_name when the IEM_ACCOUNT_DISPLAY_NAME profile value is USERNAME, and
	    // from_name for any other value.
	    String SQLstring1 = " select a.email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   a.user_name,   a.from_name) from iem_mstemail_accounts a, iem_agents b"
 				+ " where a.active_flag<>'M' and a.deleted_flag='N'"
 				+ " and a.email_account_id=b.email_account_id and b.resource_id=:1 order by upper(a.user_name) asc";

   // count the result
      String resourceId = SPVUtils.getResourceId( GeneralUtil.getUserID().toString());
      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring);
      ps.setString(1, resourceId);
      ps.defineColumnType(1, Types.BIGINT);

      rs = (OracleResultSet)ps.executeQuery();

      if (rs.next ()) {
         count = rs.getInt(1);
      }

      if( ps != null)
         ps.close ();

      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring1);
      ps.setString(1, resourceId);
      ps.defineColumnType(1, Types.BIGINT);
      ps.defineColumnType(2,Types.VARCHAR,256);
      rs = (OracleResultSet)ps.executeQuery();

	  if (hidEmailAccountId == null || hidEmailAccountId.equals("")) {
            hidEmailAccountId = defSelectedAccount;
	  }

      if (count == 0) {
		 String message = Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_ACCOUNT_ASSIGNED");
         data = new DictionaryData [1];
         data [0] = new DictionaryData ();
         data [0].put ("text", message);
         data [0].put ("value", "-1");
      } else {
         data = new DictionaryData [count];
         for (int i = 0 ; i < count ; i ++) {
            data [i] = new DictionaryData ();
            if (rs.next ()) {
            	String temp =  new Integer (rs.getInt (1)).toString ();
				// Only rows whose id string equals the chosen id get the selected key; the others
				// carry no selected entry at all.
				if (temp.equals (hidEmailAccountId)) {
                    data [i].put ("selected", Boolean.TRUE);
				}
	            data [i].put ("text", rs.getString(2));
	            data [i].put ("value", temp);



            }
         }
      }
   } catch (Exception ex) {
      String message = ex.getMessage();
      if (message != null && ! message.equals("")) {
         page.setProperty("EHError", message);
         page.setProperty("EHErrorType", "error");
      }

   } finally {
      try {
         if (rs != null)
		  rs.close ();
         if (ps != null)
                          ps.close ();
          if (con != null)
                  TransactionScope.releaseConnection (con);
	} catch (Exception ex) {
   }
    set = new ArrayDataSet (data);
    return new DictionaryData ("data", set);
   }

  }


   /**
    * Lists the route classifications linked to the chosen email account, preceded by an All entry
    * with value -1.
    */
   public static DataObject getDropDownDataForClass (FrameworkContext ctx, Page page, String name, String type) throws Exception {

      OracleConnection con = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;
      int count = 0;
      boolean selectedFlag = false;
      DictionaryData [] data = null;
      ArrayDataSet set = null;
      try {

         // Text for the leading All entry.
         String allClassification = Architecture.getMessageManagerInstance().getMessage("IEM_ALL");

         String hidEmailAccountId = ctx.getServletRequest ().getParameter ("hidEmailAccountId");
		 String hidAccountChangeEmailAccountId = ctx.getServletRequest ().getParameter ("hidAccountChangeEmailAccountId");
         String hidClassificationId = ctx.getServletRequest ().getParameter ("hidClassificationId");
		 String accountChange = ctx.getServletRequest ().getParameter ("accountChange");
		 // The account id comes from hidAccountChangeEmailAccountId, then hidEmailAccountId, then
		 // the SELECTEDACCOUNT property that getDropDownData leaves on the page.
		 if (hidAccountChangeEmailAccountId!=null && !"".equals(hidAccountChangeEmailAccountId)){
				hidEmailAccountId =  hidAccountChangeEmailAccountId;
		 }

         if (hidEmailAccountId == null || hidEmailAccountId.equals("")) {
		     	hidEmailAccountId = page.getProperty("SELECTEDACCOUNT");
         }

         // A reset clears only the requested classification, so All becomes selected.
         String resetFlag = page.getProperty("resetFlag");
         if (resetFlag != null && "TRUE".equals(resetFlag)) {
            hidClassificationId =  "";
         } 


         con = (OracleConnection) TransactionScope.getConnection();

      String SQLstring = "select count(*) from iem_route_classifications a, iem_account_route_class b"
			+ " where b.route_classification_id=a.route_classification_id"
			+ " and b.email_account_id=:1";


      String SQLstring1 = "select a.route_classification_id, a.name "
   			+ " from iem_route_classifications a, iem_account_route_class b"
   			+ " where b.route_classification_id=a.route_classification_id"
   			+ " and b.email_account_id=:1 order by UPPER(a.name) asc";


   // count the result
      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring);
      // The account id is bound as a string to both queries; the row query declares its name
      // column as VARCHAR of size 30.
      ps.setString(1, hidEmailAccountId);
      ps.defineColumnType(1, Types.BIGINT);

      rs = (OracleResultSet)ps.executeQuery();

      if (rs.next ()) {
         count = rs.getInt(1);
      }
      if( ps != null)
         ps.close ();

      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring1);
      ps.setString(1, hidEmailAccountId);
      ps.defineColumnType(1, Types.BIGINT);
      ps.defineColumnType(2,Types.VARCHAR,30);

      rs = (OracleResultSet)ps.executeQuery();


         // One extra slot holds All at index 0, so classification rows fill indices 1 to count;
         // with 3 classifications the array has 4 entries.
         data = new DictionaryData [count+1];

            data [0] = new DictionaryData ();
            data [0].put ("text", allClassification);
            data [0].put ("value", "-1");
            // All is selected when no classification was requested or when accountChange is TRUE;
            // selectedFlag then stops any fetched row from also being marked.
            if (hidClassificationId == null || hidClassificationId.equals("") || accountChange!=null && accountChange.equals("TRUE")) {
                    data [0].put ("selected", Boolean.TRUE);
					selectedFlag = true;
	  		}

         for (int i =1 ; i <count+1 ; i ++) {
            data [i] = new DictionaryData ();
            if (rs.next ()) {
               String temp =  new Integer (rs.getInt (1)).toString ();
			   // A fetched row is marked only while All is unselected and its id string equals
			   // hidClassificationId.
			   if (!selectedFlag && temp.equals (hidClassificationId)) {
                     data [i].put ("selected", Boolean.TRUE);
		       }
	       data [i].put ("text", rs.getString(2));
               data [i].put ("value", temp);

            }
         }

   } catch (Exception ex) {
      String message = ex.getMessage();
      if (message != null && ! message.equals("")) {
         page.setProperty("EHError", message);
         page.setProperty("EHErrorType", "error");
      }

   } finally {
      try {
         if (rs != null)
		  rs.close ();
         if (ps != null)
                          ps.close ();
          if (con != null)
                  TransactionScope.releaseConnection (con);
	} catch (Exception ex) {
   }
    set = new ArrayDataSet (data);
    return new DictionaryData ("data", set);
  }
  }



   /**
    * Lists the groups that have queued rows for the chosen account, after two fixed options: an
    * empty one with value -1 and All groups with value 0.
    */
   public static DataObject getDropDownDataForGroup (FrameworkContext ctx, Page page, String name, String type) throws Exception {

      EMCLogger.out ("QueueSearch.getDropDownDataForGroup Enter ",EMCLogger.DEBUG,"QueueSearch.getDropDownDataForGroup");

      OracleConnection con = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      int count = 0;
      boolean selectedFlag = false;
      DictionaryData [] data = null;
      ArrayDataSet set = null;
	  // groupIndex is the number of fixed leading options, so the fetched groups start at index 2.
	  int groupIndex = 2;
      try {

         String allGroups = Architecture.getMessageManagerInstance().getMessage("IEM_ALL_GROUPS");

         // An account change switches to the visible groupId field; a reset then clears the group
         // so the empty option is selected.
         String hidEmailAccountId = ctx.getServletRequest ().getParameter ("hidEmailAccountId");
         String hidGroupId = ctx.getServletRequest ().getParameter ("hidGroupId");
         String accountChange = ctx.getServletRequest ().getParameter ("accountChange");
         if (accountChange != null && "TRUE".equals(accountChange))
         	hidGroupId = ctx.getServletRequest ().getParameter ("groupId");


         String resetFlag = page.getProperty("resetFlag");
         if (resetFlag != null && "TRUE".equals(resetFlag)) {
            hidGroupId =  "";
         } 

         EMCLogger.out ("QueueSearch.getDropDownDataForGroup hidEmailAccountId : "+hidEmailAccountId,EMCLogger.DEBUG,"QueueSearch.getDropDownDataForGroup");

         // Uses the same SELECTEDACCOUNT fallback as the classification dropdown, so both list
         // data for the account that getDropDownData selected first.
         if (hidEmailAccountId == null || hidEmailAccountId.equals("")) {
		 		hidEmailAccountId = page.getProperty("SELECTEDACCOUNT");
         }

        EMCLogger.out ("QueueSearch.getDropDownDataForGroup selectedEmailAccount : "+hidEmailAccountId,EMCLogger.DEBUG,"QueueSearch.getDropDownDataForGroup");

         con = (OracleConnection) TransactionScope.getConnection();
      // Counts groups in the session language that appear on iem_rt_proc_emails rows for this
      // account with resource_id 0 and a non-zero group_id; unique drops repeated group ids from
      // the subquery.
      String SQLstring =   "select count(*) from jtf_rs_groups_tl e where e.language = USERENV ('LANG') and"
						   + " group_id in (select unique group_id from iem_rt_proc_emails where resource_id=0 and group_id <> 0 and email_account_id=:1)";
		// The row query uses the same filter and has no order by, so the options come in whatever
		// order the database returns.
		String SQLstring1 = "select group_id, group_name"
   			+ " from jtf_rs_groups_tl e where e.language = USERENV ('LANG') and group_id in (select unique group_id from iem_rt_proc_emails"
				+ " where resource_id=0 and group_id <> 0 and email_account_id=:1)";


   // count the result
      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring);
		ps.setString(1, hidEmailAccountId);
      ps.defineColumnType(1, Types.BIGINT);

      rs = (OracleResultSet)ps.executeQuery();

      if (rs.next ()) {
         count = rs.getInt(1);
      }
      if( ps != null)
         ps.close ();

      ps = (OraclePreparedStatement)con.prepareStatement(SQLstring1);
		ps.setString(1, hidEmailAccountId);
      ps.defineColumnType(1, Types.BIGINT);
      // group_name is declared as VARCHAR of size 60.
      ps.defineColumnType(2,Types.VARCHAR,60);

      rs = (OracleResultSet)ps.executeQuery();

      groupIndex = 2;
      // With 4 matching groups the array has 6 entries: indices 0 and 1 are fixed and indices 2 to
      // 5 hold the groups.
      data = new DictionaryData [count+groupIndex];

      //Empty first option.
      data [0] = new DictionaryData ();
      data [0].put ("text", "");
      data [0].put ("value", "-1");
      //"All groups" option.
      data [1] = new DictionaryData ();
      data [1].put ("text", allGroups);
      data [1].put ("value", "0");

	// The empty option is selected when no group is given, "all groups" when the group id is 0

            if (hidGroupId == null || hidGroupId.equals("")) {
                    data [0].put ("selected", Boolean.TRUE);
					selectedFlag = true;
            } else if (hidGroupId.equals("0")) {
					data [1].put ("selected", Boolean.TRUE);
					selectedFlag = true;

			}

	   for (int i = groupIndex ; i < (count+groupIndex) ; i ++) {
            data [i] = new DictionaryData ();
            if (rs.next ()) {
			   String temp =  new Integer (rs.getInt (1)).toString ();
	               // Fetched groups are compared only when neither fixed option was chosen; group
	               // id 0 never reaches this point because the subquery excludes it.
	               if (!selectedFlag && temp.equals (hidGroupId)) {
				       data [i].put ("selected", Boolean.TRUE);
		       }
	       data [i].put ("text", rs.getString(2));
                  data [i].put ("value", temp);

            }
         }

   } catch (Exception ex) {
      // The error is logged and posted as EHError, and the arrays built so far are still returned.
      String message = ex.getMessage();
      EMCLogger.out ("QueueSearch.getDropDownDataForGroup Error : "+message,EMCLogger.DEBUG,"QueueSearch.getDropDownDataForGroup");
      if (message != null && ! message.equals("")) {
         page.setProperty("EHError", message);
         page.setProperty("EHErrorType", "error");
      }

   } finally {
      try {
         if (rs != null)
		  rs.close ();
         if (ps != null)
                          ps.close ();
          if (con != null)
                  TransactionScope.releaseConnection (con);
	} catch (Exception ex) {
   }
	EMCLogger.out ("QueueSearch.getDropDownDataForGroup End",EMCLogger.DEBUG,"QueueSearch.getDropDownDataForGroup");

    set = new ArrayDataSet (data);
    return new DictionaryData ("data", set);
  }
  }


	// For form Update.

	public static DataObject getUpdateData (FrameworkContext ctx, Page page, String name, String type) {

		// Collects the search fields for the update form, taking the hidden copies by default.
		String senderName     = ctx.getServletRequest ().getParameter ("hidSenderName");
		String subject = ctx.getServletRequest ().getParameter ("hidSubject");
		String customerName     = ctx.getServletRequest ().getParameter ("hidCustomerName");
		String sentDateFrom     = ctx.getServletRequest ().getParameter ("hidSentDateFrom");
		String sentDateTo     = ctx.getServletRequest ().getParameter ("hidSentDateTo");
               String emailAccount  = ctx.getServletRequest ().getParameter("hidEmailAccountId");
               String classId  = ctx.getServletRequest ().getParameter("hidClassificationId");
		String groupId     = ctx.getServletRequest ().getParameter ("hidGroupId");
		String accountChange = ctx.getServletRequest ().getParameter ("accountChange");
		// On an account change the visible inputs replace the hidden ones for every field except
		// account and classification, which still come from the hidden parameters.
		if (accountChange!=null && "TRUE".equals(accountChange)) {
			senderName     = ctx.getServletRequest ().getParameter ("senderName");
			subject = ctx.getServletRequest ().getParameter ("subject");
			customerName     = ctx.getServletRequest ().getParameter ("customerName");
			sentDateFrom     = ctx.getServletRequest ().getParameter ("sentDateFrom");
			sentDateTo     = ctx.getServletRequest ().getParameter ("sentDateTo");
			groupId     = ctx.getServletRequest ().getParameter ("groupId");
		}
                DictionaryData data = new DictionaryData ();
         String resetFlag = page.getProperty("resetFlag");
         // After a reset each present field is written as an empty string instead of its value,
         // and account and classification get no entry in this branch.
         if (resetFlag != null && "TRUE".equals(resetFlag)) {
               if (senderName!=null) {
                  data.put ("SENDERNAME", "");
               }

               if (subject!=null) {
                  data.put ("SUBJECT", "");
               }

               if (customerName!=null) {
                  data.put ("CUSTOMERNAME", "");
	       }


               if (sentDateFrom!=null) {
                  data.put ("SENTDATEFROM", "");
		}

               if (sentDateTo!=null) {
                     data.put ("SENTDATETO", "");
	       }

               if (groupId!=null) {
                     data.put ("GROUPID", "");
              }


         } 

         else {

                       if(senderName!=null)
		                   data.put("SENDERNAME", senderName);

		        if(subject!=null)
                           data.put("SUBJECT", subject);
                       if(customerName!=null)
                           data.put("CUSTOMERNAME", customerName);
                       if(sentDateFrom!=null)
                           data.put("SENTDATEFROM", sentDateFrom);
                       if(sentDateTo!=null)
                           data.put("SENTDATETO", sentDateTo);
   
	               if(emailAccount!=null)
                           data.put ("HIDEMAILACCOUNTID", emailAccount);
		       if(classId!=null)
                           data.put("CLASSIFICATIONID", classId);
		       if(groupId!=null)
                           data.put("GROUPID", groupId);
	}
               // The HIDCLEAR keys are written in both branches with the values as collected, so a
               // reset blanks the main keys but keeps these copies.
               if(senderName!=null)
		                   data.put("HIDCLEARSENDERNAME", senderName);

		        if(subject!=null)
                           data.put("HIDCLEARSUBJECT", subject);
                       if(customerName!=null)
                           data.put("HIDCLEARCUSTOMERNAME", customerName);
                       if(sentDateFrom!=null)
                           data.put("HIDCLEARSENTDATEFROM", sentDateFrom);
                       if(sentDateTo!=null)
                           data.put("HIDCLEARSENTDATETO", sentDateTo);
   
	               if(emailAccount!=null)
                           data.put ("HIDCLEARHIDEMAILACCOUNTID", emailAccount);
		       if(classId!=null)
                           data.put("HIDCLEARCLASSIFICATIONID", classId);
		       if(groupId!=null)
                           data.put("HIDCLEARGROUPID", groupId);

         // DEST reloads the queue search page for the current account through
         // ServletSessionManager.getURL; a null account id is concatenated as the text null.
         String nextPage = ServletSessionManager.getURL("iemspv_queuesearch.jsp?hidEmailAccountId="+ emailAccount);
         data.put("DEST", nextPage);
		return data;
	}


       /**
        * Builds the redirect that restores the search page after a confirmation: searchType
        * chooses the simple or the advanced page, and paging, sort and filters are carried along.
        */
       public static DataObject getPageStateUpdateData (FrameworkContext ctx, Page page, String name, String type) {

		String emailAccount = ctx.getServletRequest ().getParameter ("hidEmailAccountId");
		// Three local names differ from the parameters they hold: sortColumn holds tableStart,
		// sortOrder holds sortColumn and startRow holds sortState. The URL and the map keys below
		// put each value back under its own parameter name.
		String sortColumn     = ctx.getServletRequest ().getParameter ("tableStart");
		String sortOrder     = ctx.getServletRequest ().getParameter ("sortColumn");
		String startRow     = ctx.getServletRequest ().getParameter ("sortState");
		String searchType     = ctx.getServletRequest ().getParameter ("searchType");
		String classId = ctx.getServletRequest().getParameter ("hidClassificationId");
		String subject     = ctx.getServletRequest ().getParameter ("hidSubject");
		String customer = ctx.getServletRequest().getParameter ("hidCustomerName");
		String sender = ctx.getServletRequest().getParameter ("hidSenderName");
		String groupId = ctx.getServletRequest ().getParameter("hidGroupId");
		String StartDate = ctx.getServletRequest ().getParameter("hidSentDateFrom");
		String EndDate = ctx.getServletRequest ().getParameter("hidSentDateTo");

                DictionaryData data = new DictionaryData ();
 		if(emailAccount!=null)
                   data.put ("HIDEMAILACCOUNTID", emailAccount);

		String nextPage="";
                // Only the exact value Simple selects the simple page; any other value takes the
                // advanced branch.
                if (searchType.equals ("Simple")) {
			nextPage = ServletSessionManager.getURL("iemspv_queuesearch.jsp?deleteConfirm=SIMPLE&hidEmailAccountId="+ emailAccount
		                                                      +"&tableStart="+sortColumn+"&sortColumn="+sortOrder+"&sortState="+startRow);
		}else {
		        // Free-text filters and dates are encoded with Utils.encode before they go into
		        // the URL. The variables are overwritten, so in this branch the map entries below
		        // also hold the encoded forms.
		        subject = Utils.encode (subject);
		        customer = Utils.encode (customer);
		        sender = Utils.encode (sender);
		        EndDate = Utils.encode (EndDate);
		        StartDate = Utils.encode (StartDate);

			nextPage = ServletSessionManager.getURL("iemspv_queueadvancesearch.jsp?deleteConfirm=SIMPLE&hidEmailAccountId="+ emailAccount
		                                                      +"&tableStart="+sortColumn+"&sortColumn="+sortOrder+"&sortState="+startRow+"&hidClassificationId="+classId
									+"&hidSubject="+subject+"&hidCustomerName="+customer+"&hidSenderName="+sender
									+"&hidSentDateFrom="+StartDate+"&hidSentDateTo="+EndDate+"&hidGroupId="+groupId);
		EMCLogger.out ("getPageStateUpdateData senderName : "+sender,EMCLogger.INFORMATION,"QueueSearch.getPageStateUpdateData");
		}
                // DEST is set in both branches; the other keys are added only when their
                // parameters are present.
                data.put("DEST", nextPage);
                if(searchType!=null)
		     data.put("SEARCHTYPE", searchType);

               if(sortColumn!=null)
                     data.put("TABLESTART", sortColumn);

               if(sortOrder!=null)
                     data.put("SORTCOLUMN", sortOrder);

               if(startRow!=null)
                     data.put("SORTSTATE", startRow);

               if(classId!=null)
                   data.put("CLASSIFICATIONID", classId);
 
               if(sender!=null)
                    data.put("SENDERNAME", sender);

               if(subject!=null)
                   data.put("SUBJECT", subject);

               if(customer!=null)
                   data.put("CUSTOMERNAME", customer);

               if(groupId!=null)
                   data.put("GROUPID", groupId);

               if(EndDate!=null)
                   data.put("SENTDATETO", EndDate);

               if(StartDate!=null)
                   data.put("SENTDATEFROM", StartDate);

             return data;
	}

	/**
	 * Runs the count part of the queue search with the filter rules of getTableData. Above 500
	 * rows it posts a warning through EHWarning with status more. It returns a placeholder object
	 * with a single DUMMY key.
	 */
	public static DataObject getTableLimitMessage (FrameworkContext ctx, Page page, String name, String type) {
	    OracleConnection con = null;
	    String message;
	    String dataValidationError  = ctx.getServletRequest().getParameter ("dataValidationError");
	    // The whole count is skipped when the request carries a validation error key; the
	    // placeholder is still returned.
	    String key = (dataValidationError == null? "" : dataValidationError);
	    if (key.equals ("")) {
	      try {
           		  con = (OracleConnection) TransactionScope.getConnection();

	      String emailAccountId  = ctx.getServletRequest().getParameter ("hidEmailAccountId");
		  String accountChange = ctx.getServletRequest().getParameter ("accountChange");
	      String searchType = ctx.getServletRequest ().getParameter ("searchType");
		  String defaultFlag = page.getProperty("defaultFlag");


		        if (emailAccountId != null) {
			    emailAccountId = emailAccountId.trim();
		        }


				// Account choice: an account change clears the id. Otherwise a blank id falls back
				// to SPVUtils.getDefaultAccount for a simple search or an absent searchType, and
				// for any other search only when defaultFlag was set by doSort, doGoto or
				// doDelete.
				if (accountChange != null && accountChange.equals("TRUE")) {
  					emailAccountId = null;
				} else if ((emailAccountId == null || emailAccountId.equals("")) && (searchType == null || searchType.equals("Simple"))) {
		                emailAccountId = SPVUtils.getDefaultAccount();
		        } else if ((emailAccountId == null || emailAccountId.equals("")) && defaultFlag!=null && defaultFlag.equals("TRUE")) {
		                emailAccountId = SPVUtils.getDefaultAccount();
				}


              String classificationId  = ctx.getServletRequest().getParameter ("hidClassificationId");
	      String subject  = ctx.getServletRequest().getParameter ("hidSubject");
	      String customerName  = ctx.getServletRequest().getParameter ("hidCustomerName");
	      String senderName  = ctx.getServletRequest().getParameter ("hidSenderName");
              String sentDateFrom  = ctx.getServletRequest().getParameter ("hidSentDateFrom");
	      String sentDateTo  = ctx.getServletRequest().getParameter ("hidSentDateTo");

              // Unlike getTableData, which passes a fixed mask, the count uses the user's default
              // date format preference and passes the dates without widening them to whole days.
              String dateFormat = GeneralPreference.getDefaultDateFormat ();
	      String groupId  = ctx.getServletRequest().getParameter ("hidGroupId");

	  // Free-text filters are trimmed and wrapped for a contains match: smith becomes %smith%, and
	  // smith% also becomes %smith% because an existing trailing % is kept rather than doubled.
	  if (customerName != null) {
	   	customerName = customerName.trim();
	   	if (!customerName.equals("")) {
		   if (customerName.charAt(customerName.length()-1) != '%')
		    customerName = customerName + "%";
		   customerName = "%"+customerName;
	   	}
	  }

	  // The subject and sender name are wrapped the same way as the customer name.
	  if (subject != null) {
	   	subject = subject.trim();
	   	if (!subject.equals("")) {
		   if (subject.charAt(subject.length()-1) != '%')
		    subject = subject + "%";
		   subject = "%"+subject;
	   	}
	  }

	  if (senderName != null) {
	   	senderName = senderName.trim();
	   	if (!senderName.equals("")) {
		   if (senderName.charAt(senderName.length()-1) != '%')
		    senderName = senderName + "%";
		   senderName = "%"+senderName;
	   	}
	  }

              // An unset classification or group becomes -1 before it is converted to BigDecimal;
              // blank text filters and dates become empty strings.
              classificationId = ((classificationId == null || classificationId.trim().equals(""))? "-1" : classificationId);
	      groupId = ((groupId == null || groupId.trim().equals(""))? "-1" : groupId);

              subject = (subject == null? "" : subject);
              customerName = (customerName == null? "" : customerName);
              senderName = (senderName == null? "" : senderName);
	      sentDateFrom = (sentDateFrom == null? "" : sentDateFrom.trim ());
	      sentDateTo = (sentDateTo == null? "" : sentDateTo.trim());

	      // Asks for the first page with both markers set to F; the four single-element arrays
	      // receive outputs from getTotalCountInQueue, and only the row count is read here.
	      BigDecimal pageNumber = new BigDecimal ("1.0");
	      String fetchMarker = "F";
	      String marker = "F";

	      BigDecimal rowCount [] = new BigDecimal [1];
	      String groupNames [] = new String [1];
	      BigDecimal notificationCount [] = new BigDecimal [1];
	      String accountNamesArray [] = new String [1];

			
              // The account, classification and group strings go through new BigDecimal, so they
              // must be numeric at this point; any exception lands in the catch and becomes
              // EHError.
              IemQueueManagementPvt.getTotalCountInQueue(con, pageNumber, fetchMarker, marker, new BigDecimal (emailAccountId), new BigDecimal (classificationId), subject, customerName, senderName, sentDateFrom, sentDateTo, dateFormat, new BigDecimal (groupId), rowCount, groupNames, notificationCount, accountNamesArray);

	  

		// status starts as less on every count and becomes more only above 500 rows; with 620 rows
		// the warning reads the first text, 620, then the second text.
		page.setProperty("status", "less");
                if (rowCount[0].intValue() > 500) {
            	
		   MessageManagerInter msg = Architecture.getMessageManagerInstance();
		   String lms1 = msg.getMessage( "IEM_SPV_QUEUE_MSG_LMT_EXCEED1");
		   String lms2 = msg.getMessage( "IEM_SPV_QUEUE_MSG_LMT_EXCEED2");

		   page.setProperty("EHWarning", lms1+" "+ rowCount[0].toString() + " "+lms2 );
                   page.setProperty("EHWarningType", "warning");
		   page.setProperty("status", "more");
		}
 		

	     } catch (Exception ex){
                   // Only a non-empty message is posted; the placeholder is returned either way.
                   message = ex.getMessage();
                   if (message != null && ! message.equals("")){
			page.setProperty("EHError", message);
			page.setProperty("EHErrorType", "error");
                   }

	     } finally {
		     try {
		        if( con != null)
		                TransactionScope.releaseConnection (con);
		     } catch (Exception ex){
		     }
	     }
          }
		// Returned in every case; this method's useful output is the page properties it sets.
		DictionaryData  dummy = new DictionaryData();
		dummy.put("DUMMY", "dummy");
		return dummy;

	}

	/**
	 * Returns sort and paging state for the page, preferring page properties set by doSort or
	 * doGoto over the posted values; a key with no value from either source is left out.
	 */
	public static DataObject getPageStateData (FrameworkContext ctx, Page page, String name, String type) {
                DictionaryData data = null;
		String sortColumn  = ctx.getServletRequest().getParameter ("sortColumn");
		String sortState  = ctx.getServletRequest().getParameter ("sortState");
		String startRow  = ctx.getServletRequest().getParameter ("tableStart");

                String  tempSortColumn= page.getProperty ("sortColumn");
                String  tempSortState= page.getProperty ("sortState");
                String  tempStartRow= page.getProperty ("tableStart");

		if (tempSortColumn!=null) {
			sortColumn = tempSortColumn;
		}

		if (tempSortState!=null) {
			sortState = tempSortState;
		}

		if (tempStartRow!=null) {
			startRow = tempStartRow;
		}


		// A new map on each call; only SORTCOLUMN, SORTSTATE and TABLESTART can appear in it.
		data = new DictionaryData();
		if ( sortColumn != null) {
			data.put ("SORTCOLUMN", sortColumn);
		}
		if ( sortState != null) {
			data.put ("SORTSTATE", sortState);
		}
		if ( startRow != null) {
			data.put ("TABLESTART", startRow);
		}
		return data;
   	}


   	/**
   	 * Copies the sort column, state and start row from the event into the page properties that
   	 * getHeaderData, getPageStateData and getTableData read; defaultFlag lets getTableData and
   	 * getTableLimitMessage fall back to the default account.
   	 */
   	public static EventResult doSort (FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable {
	      EventResult result = new EventResult ();

	      String sortColumn = event.getParameter ("value");
	      String sortState = event.getParameter ("state");
	      String tableStart = event.getParameter ("tableStart");

              page.setProperty ("defaultFlag", "TRUE");
	      page.setProperty ("sortColumn", sortColumn);
	      page.setProperty ("sortState", sortState);
	      page.setProperty ("tableStart", tableStart);
	      return result;

   	}
   	/**
   	 * Moves the table window to the row given in the event value, and copies the posted sort
   	 * column and state into page properties, since the data methods prefer page properties over
   	 * posted values.
   	 */
   	public static EventResult doGoto (FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable {
	      EventResult result = new EventResult ();
              // A missing value leaves tableStart unset, and the result text then reads move to
              // row null.
              String parameter = event.getParameter ("value");
              if (parameter != null) {
                 
		 page.setProperty("tableStart", parameter);

	      }
              result.setResult("event: move to row " + parameter);
		String sortColumn  = ctx.getServletRequest().getParameter ("sortColumn");
		String sortState  = ctx.getServletRequest().getParameter ("sortState");
		page.setProperty ("sortColumn", sortColumn);
	      	page.setProperty ("sortState", sortState);
                page.setProperty ("defaultFlag", "TRUE");
		return result;
   	}

	/**
	 * Only raises resetFlag; the dropdown and update-form methods respond by clearing their
	 * requested values.
	 */
	public static EventResult doReset (FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable {
                 EventResult result = new EventResult ();
		 page.setProperty("resetFlag", "TRUE");
		 return result;
	}


	//For table data.
	public static DataObject getTableData (FrameworkContext ctx, Page page, String name, String type) {

	    // Runs the full queue search, turns each record into a row keyed 1 to 9, and wraps the
	    // rows in a myTable paged by the preferred row count; the returned table stays null when
	    // validation fails or an exception occurs before it is built.
	    OracleConnection con = null;
	    String message = "";
	    myTable rc = null;
	    DictionaryData  rowData[] = null;
		String groupName = "";
		String classification = "";

	    String key  = ctx.getServletRequest().getParameter ("dataValidationError");
	    String deleteConfirm = ctx.getServletRequest().getParameter ("deleteConfirm");
	    String startRow = ctx.getServletRequest().getParameter ("tableStart");


	    String keyOnly = (key == null? "" : key);
            String noSubject = "";
            EMCLogger.out ("getTableData Enter: ",EMCLogger.INFORMATION,"QueueSearch.getTableData");

	    try {
	            MessageManagerInter msg = Architecture.getMessageManagerInstance();
			// The validation key itself is looked up as a message; only an empty result lets the
			// search run, and any other text becomes EHError.
			message = msg.getMessage (keyOnly);
			noSubject = msg.getMessage ("IEM_NO_SUBJECT");
      	    } catch (Exception ex) {
        		String exMessage = ex.getMessage();
        		if (exMessage != null && ! exMessage.equals("")){
          			page.setProperty("EHError", exMessage);
    	  			page.setProperty("EHErrorType", "error");
                        }


	      }

		// A validation message ends the work here with EHError set, and no connection is taken.
		if (!message.equals("")){
		  page.setProperty("EHError", message);
		  page.setProperty("EHErrorType", "error");
		}else {

   		try {
		   con = (OracleConnection) TransactionScope.getConnection();

	  		String emailAccountId = ctx.getServletRequest ().getParameter ("hidEmailAccountId");
	  		ctx.getServletRequest ().getParameter ("accountChange");
		  	String searchType = ctx.getServletRequest ().getParameter ("searchType");
                  	String defaultFlag = page.getProperty("defaultFlag");
                  	EMCLogger.out ("getTableData Enter 2 "+"hidEmailAccountId : "+emailAccountId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		        if (emailAccountId != null) {
			    emailAccountId = emailAccountId.trim();
		        }

				// Account choice: a posted id is kept. An empty id on a non-simple search falls
				// back to the default only when defaultFlag is set, and an empty id on a simple
				// search, or with no searchType, always falls back.
				if ((emailAccountId != null && !emailAccountId.equals("")) || (searchType != null && !searchType.equals("Simple"))) {
					if ((emailAccountId == null || emailAccountId.equals("")) && defaultFlag!=null && defaultFlag.equals("TRUE")) {
                                    EMCLogger.out ("getTableData Email Account NULL 2 ",EMCLogger.INFORMATION,"QueueSearch.getTableData");

        
                		    emailAccountId = SPVUtils.getDefaultAccount();

					}
				} else {
				EMCLogger.out ("getTableData Email Account NULL 1 ",EMCLogger.INFORMATION,"QueueSearch.getTableData");


		                emailAccountId = SPVUtils.getDefaultAccount();

				}

            EMCLogger.out ("getTableData Enter 3 emailAccountId: "+emailAccountId,EMCLogger.INFORMATION,"QueueSearch.getTableData");

              String classificationId  = ctx.getServletRequest().getParameter ("hidClassificationId");
	      String subject  = ctx.getServletRequest().getParameter ("hidSubject");
	      String customerName  = ctx.getServletRequest().getParameter ("hidCustomerName");
	      String senderName  = ctx.getServletRequest().getParameter ("hidSenderName");
              String sentDateFrom  = ctx.getServletRequest().getParameter ("hidSentDateFrom");
	      String sentDateTo  = ctx.getServletRequest().getParameter ("hidSentDateTo");

              // Fixed date mask passed to the search; it is separate from the agent and system
              // formats used to convert the dates below.
              String dateFormat = "MM/DD/RRRR HH24:MI:SS";

	      String groupId  = ctx.getServletRequest().getParameter ("hidGroupId");

	      // Page properties from doSort or doGoto take precedence over the posted sort values.
	      String sortColumn1 = page.getProperty("sortColumn");
              String sortState1  = page.getProperty("sortState");
              String sortColumn2 = ctx.getServletRequest().getParameter ("sortColumn");
	      String sortState2  = ctx.getServletRequest().getParameter ("sortState");
	      String sortColumn = sortColumn2, sortState = sortState2;
		  if (sortColumn1 != null) sortColumn = sortColumn1;
		  if (sortState1 != null) sortState = sortState1;


                  if (sortColumn != null) sortColumn = sortColumn.trim();
		  EMCLogger.out("getTableData BE Account Id: "+emailAccountId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData BE Classification Id: "+classificationId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData BE Group Id: "+groupId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData BE SortColumn: " +sortColumn,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData customerName: " +customerName,EMCLogger.INFORMATION,"QueueSearch.getTableData");

              //wrap Customer Name in % wildcards
          EMCLogger.out("getTableData Enter 4: ",EMCLogger.INFORMATION,"QueueSearch.getTableData");
          if (customerName != null) {
				EMCLogger.out("getTableData In Customer Name 1: " +sortColumn,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			
			customerName = customerName.trim();
			if (!customerName.equals("")) {
			      EMCLogger.out("getTableData In Customer Name 2: " +sortColumn,EMCLogger.INFORMATION,"QueueSearch.getTableData");
                                if (customerName.charAt(customerName.length()-1) != '%')
				customerName = customerName + "%";
			      customerName = "%" + customerName;
			      EMCLogger.out("getTableData In Customer Name 3: " +sortColumn,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			}
		  }
          EMCLogger.out("getTableData Enter: 4.2",EMCLogger.INFORMATION,"QueueSearch.getTableData");
			//wrap Subject in % wildcards
		  if (subject != null) {
			subject = subject.trim();
			if (!subject.equals("")) {
                                if (subject.charAt(subject.length()-1) != '%')
				subject = subject + "%";
			      subject = "%" + subject;
			}
		  }
  
          EMCLogger.out("getTableData Enter: 4.4",EMCLogger.INFORMATION,"QueueSearch.getTableData");

			//wrap Sender Name in % wildcards

					
		  if (senderName != null) {
			senderName = senderName.trim();
			if (!senderName.equals("")) {
			      if (senderName.charAt(senderName.length()-1) != '%')
				senderName = senderName + "%";
			      senderName = "%" + senderName;
			}
		  }


		  EMCLogger.out("getTableData Enter: 4.6",EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  classificationId = ((classificationId == null || classificationId.trim().equals(""))? "-1" : classificationId);
		  groupId = ((groupId == null || groupId.trim().equals(""))? "-1" : groupId);

		  EMCLogger.out("getTableData Enter: 4.8",EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  sentDateFrom = (sentDateFrom == null? "" : sentDateFrom.trim ());
		  sentDateTo = (sentDateTo == null? "" : sentDateTo.trim());
		  // Without a sort column the search sorts by column 5, and the state defaults to an empty
		  // string.
		  sortColumn = (sortColumn == null || sortColumn.trim().equals("")? "5" : sortColumn);
		  sortState = (sortState == null? "" : sortState.trim());
		  EMCLogger.out("getTableData Enter: 5",EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  

		//Date Formatting to comply with date format from agent
		java.text.SimpleDateFormat dfAgentPreferred = SPVUtils.getAgentDateFormat ();
		java.text.SimpleDateFormat dfDB = SPVUtils.getDatabaseDateFormat ();
		java.text.SimpleDateFormat dfSystem = SPVUtils.getSystemDateFormat ();
		EMCLogger.out("getTableData agentDateFormat : "+dfAgentPreferred,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		EMCLogger.out("getTableData databaseDateFormat : "+dfDB,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		EMCLogger.out("getTableData systemDateFormat : "+dfSystem,EMCLogger.INFORMATION,"QueueSearch.getTableData");

		int spacelocation;

		// A from-date is widened to the start of its day and converted from the system format to
		// the agent format by SPVUtils.formatDate. An hour printed as 24 is rewritten as 00, so D
		// 24:05:00 becomes D 00:05:00 with the date part D unchanged.
		if(sentDateFrom!=null && !sentDateFrom.equals("")) {
			EMCLogger.out("getTableData BEFORE sentDateFrom : "+sentDateFrom,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			String sentDateFrom2 = sentDateFrom+" 00:00:00";

			sentDateFrom = SPVUtils.formatDate(sentDateFrom2, dfSystem,dfAgentPreferred );
			EMCLogger.out("getTableData AFTER sentDateFrom : "+sentDateFrom,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			// The converted text must have a space before a two-digit hour; otherwise substring
			// throws and the outer catch reports it as EHError.
			spacelocation = sentDateFrom.indexOf (" ");

			String sDate = sentDateFrom.substring (0, spacelocation);
			String sTime = sentDateFrom.substring (spacelocation+1, spacelocation+3);
			if (sTime.equals("24")) {
			         String sTime1 = sentDateFrom.substring (spacelocation+3);
                                 sentDateFrom = sDate + " 00" + sTime1;
			}
              
			EMCLogger.out("getTableData AFTER 2 sentDateFrom : "+sentDateFrom,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		}

		if(sentDateTo!=null && !sentDateTo.equals("")) {
			EMCLogger.out("getTableData BEFORE sentDateTo : "+sentDateTo,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			// A to-date is widened to the last second of its day, then goes through the same
			// conversion and hour rewrite.
			sentDateTo = sentDateTo+" 23:59:59";

			sentDateTo = SPVUtils.formatDate(sentDateTo, dfSystem,dfAgentPreferred );
			EMCLogger.out("getTableData AFTER sentDateTo : "+sentDateTo,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			spacelocation = sentDateTo.indexOf (" ");
			
			
			String sDate = sentDateTo.substring (0, spacelocation);
			String sTime = sentDateTo.substring (spacelocation+1, spacelocation+3);
			if (sTime.equals("24")) {
			         String sTime1 = sentDateTo.substring (spacelocation+3);
                                 sentDateTo = sDate + " 00" + sTime1;
			}
			
			EMCLogger.out("getTableData AFTER 2 sentDateTo : "+sentDateTo,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		}


	      // queueRecords is a one-slot holder for the record array returned by
	      // searchMessagesInQueue; the other single-element arrays receive outputs that are not
	      // read here.
	      IemQueueManagementPvt.MessageType [] queueRecords[] = new IemQueueManagementPvt.MessageType[1][];
			BigDecimal pageNumber = new BigDecimal ("1.0");
	      String fetchMarker = "F";
	      String marker = "F";
	      String [] groupName2 = new String[1];
	      BigDecimal [] rowCount = new BigDecimal[1];
	      String [] accountNamesArray = new String[1];

	      EMCLogger.out("getTableData Enter 6: ",EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData Account Id: "+emailAccountId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData Classification Id: "+classificationId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData Group Id: "+groupId,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		  EMCLogger.out("getTableData SortColumn: " +sortColumn,EMCLogger.INFORMATION,"QueueSearch.getTableData");
	      
			// Account, classification, group and sort column must all parse as BigDecimal here;
			// the sort state is passed as text.
			IemQueueManagementPvt.searchMessagesInQueue(con, pageNumber, fetchMarker, marker, new BigDecimal (emailAccountId), new BigDecimal (classificationId), subject, customerName, senderName, sentDateFrom, sentDateTo, dateFormat, new BigDecimal (groupId), new BigDecimal (sortColumn), sortState, queueRecords, groupName2, rowCount,accountNamesArray);
            IemQueueManagementPvt.MessageType [] queueRecords2 = queueRecords[0];

	      // Each returned record becomes one row; the row count output is not used for sizing.
	      int rowCount2 = queueRecords2.length;

	       rowData = new DictionaryData[rowCount2];
	       String href = "javascript:toPreview(";

	       String selectedMsgIds[] = null;
		   Long selectedMsgId = new Long (0);
		   Long selectedMsgId1 = new Long (0);

               // Ids stored by doAssign, doAssignGroup or doConfirmDelete are used to mark the
               // matching rows as selected again.
               if (ServletSessionManager.getAttribute("DELETEMESSAGES")!=null)
                  selectedMsgIds = (String[])(String[])ServletSessionManager.getAttribute("DELETEMESSAGES");

		EMCLogger.out("getTableData Enter: 7 rowCount"+rowCount2,EMCLogger.INFORMATION,"QueueSearch.getTableData");
	       for (int i = 0 ; i < rowCount2 ; i++) {
			rowData[i] = new DictionaryData ();
                        // Row keys 1 to 4 hold sender, subject, classification and customer; nulls
                        // become empty strings, and a blank subject shows the IEM_NO_SUBJECT text.
                        senderName = (queueRecords2[i].sender_name == null? "": queueRecords2[i].sender_name);
			rowData[i].put ("1", senderName);
                        subject = (queueRecords2[i].subject == null? "":queueRecords2[i].subject);
                        if(subject.trim().equals("")) subject=noSubject;
		        rowData[i].put("2", subject);
                        classification = (queueRecords2[i].classification_name == null? "": queueRecords2[i].classification_name);
			rowData[i].put("3", classification);
                        customerName = (queueRecords2[i].customer_name == null?"" : queueRecords2[i].customer_name);
			rowData[i].put("4", customerName);
			EMCLogger.out("getTableData before getGMTDate: ",EMCLogger.INFORMATION,"QueueSearch.getTableData");
			String dbDate = queueRecords2[i].sent_date;
			EMCLogger.out("getTableData after getGMTDate dbDate: "+dbDate,EMCLogger.INFORMATION,"QueueSearch.getTableData");
			// The sent date is reformatted from the database format into the agent's format; a
			// missing or blank date is shown as empty.
			if (dbDate!=null && !dbDate.trim().equals("")) dbDate = SPVUtils.formatDate(dbDate, dfAgentPreferred, dfDB);
			else dbDate="";
			EMCLogger.out("getTableData fDate: "+dbDate,EMCLogger.INFORMATION,"QueueSearch.getTableData");
                        rowData[i].put("5", dbDate);
			rowData[i].put("6", queueRecords2[i].message_id);

					
                        // The classification name is encoded and passed through
                        // IEMUtil.dealWithQuotes because it sits inside single quotes in the
                        // generated JavaScript call, while the numeric ids are inserted as they
                        // are.
                        String clsValue = IEMUtil.dealWithQuotes(Utils.encode(queueRecords2[i].classification_name)); 
	                // Key 7 is a toPreview call with message id, uid, agent account id, email
	                // account id and the quoted classification, in that order.
	                final	String href2 = href + queueRecords2[i].message_id + ", " + queueRecords2[i].message_uid + ", " + queueRecords2[i].agent_account_id + ", " + queueRecords2[i].email_account_id + ", '" + clsValue + "')";
		        	rowData[i].put("7", href2);
                        groupName = (queueRecords2[i].group_name == null? "" : queueRecords2[i].group_name);
			rowData[i].put("8", groupName);


	       		  // Key 9 is a noop call that carries only the message id.
	       		  rowData[i].put ("9", "javascript:noop(" + queueRecords2[i].message_id +")");

			EMCLogger.out("getTableData finalDestination: "+href2,EMCLogger.INFORMATION,"QueueSearch.getTableData");
                  // Each stored id is parsed as a Long and compared with this row's message id; a
                  // non-numeric stored id throws and ends the table build through the outer catch.
                  if (selectedMsgIds!=null) {
                     for (int j = 0 ; j < selectedMsgIds.length ; j++) {

			   selectedMsgId = new Long(selectedMsgIds[j]);

			   selectedMsgId1 = queueRecords2[i].message_id.longValue();

				if (selectedMsgId1.longValue() == selectedMsgId.longValue()) {
                   rowData[i].put("isSelected", Boolean.TRUE);
		        }
	          }
                  }
            }

		EMCLogger.out("getTableData Enter 8: ",EMCLogger.INFORMATION,"QueueSearch.getTableData");
		// The stored selection is cleared once it has been applied, so a later render does not
		// mark the same rows again.
		ServletSessionManager.setAttribute("DELETEMESSAGES", new String[0]);
                
		ArrayDataSet dataSet = new ArrayDataSet(rowData);

		int displayRows = 0;
		try {
		        // The preferred row count sets the page size; a missing or non-numeric preference
		        // falls back to 5 rows.
		        displayRows = Integer.parseInt(GeneralPreference.getDefaultNumRows ());
		} catch (Exception ex) {
		    displayRows = 5;
		}

		String sRow=null;
		// Each page of the table shows that many rows, counted from the chosen start row.
		rc = new  myTable (dataSet, displayRows);

                // Start row: after a simple-search confirmation the posted tableStart is used,
                // otherwise the page property set by doSort or doGoto; when neither gives a value
                // the window stays at row 1.
                if (deleteConfirm!=null) {

                     if (deleteConfirm.equals("SIMPLE")) {
			    sRow = startRow;
		     } else {
			    sRow = page.getProperty("tableStart");
                      
	             }

		} else {
		    sRow = page.getProperty("tableStart");
		}

		if (sRow != null) {
		  try {
			// A non-numeric start keeps the table at row 1 and posts the parse message as EHError.
			int ii = Integer.parseInt (sRow);
			rc.setStart (ii);
		  } catch (Exception ex) {
		    message = ex.getMessage();
		    if (message != null && ! message.equals("")){
			page.setProperty("EHError", message);
			page.setProperty("EHErrorType", "error");
		    }
		  }
		}

	    }catch (Exception ex){
		message = ex.getMessage();
		EMCLogger.out("getTableData Error: "+message,EMCLogger.INFORMATION,"QueueSearch.getTableData");
		if (message != null && ! message.equals("")){
		    page.setProperty("EHError", message);
		    page.setProperty("EHErrorType", "error");
		}


	    } finally {
		try {
		EMCLogger.out("getTableData Exit: ",EMCLogger.INFORMATION,"QueueSearch.getTableData");
                 if( con != null)
                       TransactionScope.releaseConnection (con);
		} catch (Exception ex){
		}
	     }
	  }

	  return rc;

	}


    //Handles the Search button event: reports the posted validation error, if any.

        public static EventResult doSearch(FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable{
                EventResult result = new EventResult();
	        String dataValidationError  = ctx.getServletRequest().getParameter ("dataValidationError");

		// Any non-empty text from the message lookup counts as a validation failure; no query is
		// run in this handler.
		String message = Architecture.getMessageManagerInstance().getMessage( dataValidationError);

            if (!message.equals("")){
              page.setProperty("EHError", message);
              page.setProperty("EHErrorType", "error");
            }

	    return result;

	}

    //Handles the Assign event: stores the selected message ids in the session and
    // redirects to the assign page.

    public static EventResult doAssign(FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable{
		EventResult result = new EventResult();

	  	String dataValidationError  = ctx.getServletRequest().getParameter ("dataValidationError");

		MessageManagerInter msg = Architecture.getMessageManagerInstance();

		String message = msg.getMessage( dataValidationError);

	        if (!message.equals("")){
	            page.setProperty("EHError", message);
	            page.setProperty("EHErrorType", "error");
	        } else {

            		ctx.getServletRequest ().getParameter ("hidEmailAccountId");
            		// The selection is read from the posted queueMessageTable rows and narrowed
            		// through SelectedList to the checked indices.
            		ServletRequestDataSet rds = new ServletRequestDataSet (ctx.getServletRequest (), "queueMessageTable");
						int [] selectedIndices = SelectionUtils.getSelectedIndices (rds);
						DataObjectList selectedRows = new SelectedList (rds, selectedIndices);

						int selectedMsgCount =selectedRows.getLength ();

			      	// An empty selection posts IEM_SPV_NO_QUEUEMSG_SELECTED and sets no redirect.
			      	if (selectedMsgCount == 0) {
					page.setProperty("EHError", msg.getMessage( "IEM_SPV_NO_QUEUEMSG_SELECTED"));
			  		page.setProperty("EHErrorType", "error");
			      } else {

            		  	String [] selectedMsgIds = new String[selectedMsgCount];

						for (int i=0;i<selectedMsgCount;i++) {
								DataObject msgObj = selectedRows.getItem (i);
								// Each selected row contributes its posted messageId value, in
								// selection order.
								String msgId = (String) msgObj.selectValue(null, "messageId");
								selectedMsgIds[i] = msgId;
				                        
                                                 }

                 		       // The same id array is stored under both session keys:
                 		       // ASSIGNMESSAGES for the assign page, and DELETEMESSAGES so that
                 		       // getTableData can mark the rows again.
                 		       ServletSessionManager.setAttribute("ASSIGNMESSAGES", selectedMsgIds);
                               ServletSessionManager.setAttribute("DELETEMESSAGES", selectedMsgIds);

			       		// PAGEREDIRECT names the target; the sort, paging and search type values
			       		// go with it, and absent ones are not set.
			       		result.setProperty ("PAGEREDIRECT", "assign");

			       		String sortColumn  = ctx.getServletRequest().getParameter ("sortColumn");
			      		String sortState  = ctx.getServletRequest().getParameter ("sortState");
			      		String tableStart  = ctx.getServletRequest().getParameter ("tableStart");
					        String searchType  = ctx.getServletRequest().getParameter ("searchType");

					if (sortColumn != null)
			  			result.setProperty ("sortColumn", sortColumn);
					if (sortState != null)
			  			result.setProperty ("sortState", sortState);
					if (tableStart != null)
			  			result.setProperty ("tableStart", tableStart);

                    if(searchType!=null)
                        result.setProperty("searchType", searchType) ;
					
			      }
                }

		return result;
      }


    //Handles the Assign to Group event: stores the selected message ids in the session and
    // redirects to the group assign page.
    public static EventResult doAssignGroup(FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable{
		EventResult result = new EventResult();

	  	String dataValidationError  = ctx.getServletRequest().getParameter ("dataValidationError");

		MessageManagerInter msg = Architecture.getMessageManagerInstance();

		String message = msg.getMessage( dataValidationError);

			if (!message.equals("")){
			  page.setProperty("EHError", message);
			  page.setProperty("EHErrorType", "error");
			} else {

	    		ctx.getServletRequest ().getParameter ("hidEmailAccountId");
            	// Selection reading, the empty-selection error and the session storage work as in
            	// doAssign.
            	ServletRequestDataSet rds = new ServletRequestDataSet (ctx.getServletRequest (), "queueMessageTable");
				int [] selectedIndices = SelectionUtils.getSelectedIndices (rds);
				DataObjectList selectedRows = new SelectedList (rds, selectedIndices);
				int selectedMsgCount =selectedRows.getLength ();


			      	if (selectedMsgCount == 0) {
						page.setProperty("EHError", msg.getMessage( "IEM_SPV_NO_QUEUEMSG_SELECTED"));
				  		page.setProperty("EHErrorType", "error");
			      } else {
					String [] selectedMsgIds = new String[selectedMsgCount];
					for (int i=0;i<selectedMsgCount;i++) {
							DataObject msgObj = selectedRows.getItem (i);
							String msgId = (String) msgObj.selectValue(null, "messageId");
							selectedMsgIds[i] = msgId;
					}
                    ServletSessionManager.setAttribute("ASSIGNMESSAGES", selectedMsgIds);
                    ServletSessionManager.setAttribute("DELETEMESSAGES", selectedMsgIds);

			       	// Only this redirect target differs from doAssign.
			       	result.setProperty ("PAGEREDIRECT", "assignGroup");

			       	String sortColumn  = ctx.getServletRequest().getParameter ("sortColumn");
			      	String sortState  = ctx.getServletRequest().getParameter ("sortState");
			      	String tableStart  = ctx.getServletRequest().getParameter ("tableStart");
					String searchType  = ctx.getServletRequest().getParameter ("searchType");

					if (sortColumn != null)
			  			result.setProperty ("sortColumn", sortColumn);
					if (sortState != null)
			  			result.setProperty ("sortState", sortState);
					if (tableStart != null)
			  			result.setProperty ("tableStart", tableStart);
                                        if(searchType!=null)
                                              result.setProperty("searchType", searchType) ;
					

			      }
            	}
		return result;
      }  //End doAssignGroup

    //This function will handle delete button event. It will check if any queue messages are selected to
    // delete or not. If not it will give an error message, otherwise it stores the selection and
    // redirects to the delete confirmation.
    public static EventResult doConfirmDelete (FrameworkContext ctx, Page page, PageEvent event) throws java.lang.Throwable {
	EventResult result = new EventResult ();

	String dataValidationError  = ctx.getServletRequest().getParameter ("dataValidationError");
	MessageManagerInter msg = Architecture.getMessageManagerInstance ();
	String message = msg.getMessage( dataValidationError);

            if (!message.equals("")) {
              page.setProperty ("EHError", message);
              page.setProperty ("EHErrorType", "error");
            } else {
           	ctx.getServletRequest ().getParameter ("hidEmailAccountId");
            	ServletRequestDataSet rds = new ServletRequestDataSet (ctx.getServletRequest (), "queueMessageTable");
		int [] selectedIndices = SelectionUtils.getSelectedIndices (rds);
		DataObjectList selectedRows = new SelectedList (rds, selectedIndices);
		int selectedMsgCount =selectedRows.getLength ();
		if (selectedMsgCount == 0) {
		    page.setProperty("EHError", msg.getMessage( "IEM_SPV_NO_QUEUEMSG_SELECTED"));
		    page.setProperty("EHErrorType", "error");
	        } else {
		    String [] selectedMsgIds = new String[selectedMsgCount];

		    for (int i=0;i<selectedMsgCount;i++) {
		      DataObject msgObj = selectedRows.getItem (i);
		      String msgId = (String) msgObj.selectValue(null, "messageId");
		      selectedMsgIds [i] = msgId;
		    }

                    // Unlike the assign handlers, only DELETEMESSAGES is set, and doDelete reads
                    // it as the batch to delete.
                    ServletSessionManager.setAttribute("DELETEMESSAGES", selectedMsgIds);

		    // Redirects to the delete confirmation, with sort, paging and search type added when
		    // they are present.
		    result.setProperty ("PAGEREDIRECT", "delete");
		    String sortColumn  = ctx.getServletRequest().getParameter ("sortColumn");
		    String sortState  = ctx.getServletRequest().getParameter ("sortState");
		    String tableStart  = ctx.getServletRequest().getParameter ("tableStart");
                    String searchType  = ctx.getServletRequest().getParameter ("searchType");

		    if (sortColumn != null)
	  			result.setProperty ("sortColumn", sortColumn);
		    if (sortState != null)
	  			result.setProperty ("sortState", sortState);
		    if (tableStart != null)
	  			result.setProperty ("tableStart", tableStart);
                    if(searchType!=null)
			result.setProperty("searchType", searchType) ;

		}
	    }
	return result;
    }

   //This function will handle Delete event. It deletes the selected queue messages through
   //iem_spv_actions_pvt.delete_queue_msg_batch

   public static EventResult doDelete(FrameworkContext ctx, Page page, PageEvent event) throws Throwable{
            EventResult result = new EventResult();

	  String dataValidationError  = ctx.getServletRequest().getParameter ("dataValidationError");
	  String reasonCode = ctx.getServletRequest().getParameter ("reasonCode");
          // Fixed inputs for the batch call: mode 1 and both flags T, passed unchanged to the
          // database procedure.
          int mode = 1;
	  String sendFlag = "T";
	  String deleteFlag = "T";
	  int msgCount = 0;
	  String statusString = "";
	  int updatedRecord = 0;
	  String errorMsg = "";
	  String fromName = null;


	  OracleConnection con = null;
	  OracleCallableStatement ps = null;
	  OraclePreparedStatement ps1 = null;

	  OracleResultSet rs = null;
          // defaultFlag is raised before validation, so later table renders can fall back to the
          // default account whatever the outcome.
          page.setProperty ("defaultFlag", "TRUE");

	  MessageManagerInter msg = Architecture.getMessageManagerInstance();
	  String message = msg.getMessage( dataValidationError);

            if (!message.equals("")){
              page.setProperty("EHError", message);
              page.setProperty("EHErrorType", "error");
            }else {


            String emailAccount = ctx.getServletRequest ().getParameter ("hidEmailAccountId");
            String searchType = ctx.getServletRequest ().getParameter ("searchType");
            String sortColumn = ctx.getServletRequest ().getParameter ("sortColumn");
            String sortState = ctx.getServletRequest ().getParameter ("sortState");
            String tableStart = ctx.getServletRequest ().getParameter ("tableStart");
            String classificationId  = ctx.getServletRequest().getParameter ("hidClassificationId");
            String senderName = ctx.getServletRequest ().getParameter ("hidSenderName");
            String subject = ctx.getServletRequest ().getParameter ("hidSubject");
            String groupId = ctx.getServletRequest ().getParameter ("hidGroupId");
            String customerName = ctx.getServletRequest ().getParameter ("hidCustomerName");

            String sentDateTo = ctx.getServletRequest ().getParameter ("hidSentDateTo");
            String sentDateFrom = ctx.getServletRequest ().getParameter ("hidSentDateFrom");

            if (emailAccount != null)
                emailAccount =  emailAccount.trim();


            // A blank account falls back to SPVUtils.getDefaultAccount; the id is used only to
            // look up the from name for the confirmation.
            if (emailAccount == null || emailAccount.equals(""))
                emailAccount =  SPVUtils.getDefaultAccount();



               // Without a reasonCode the batch uses reason 10; a non-numeric value throws here,
               // outside the try, and leaves the handler.
               int nullReasonCode = (reasonCode == null? 10: new Integer (reasonCode).intValue());

               // The ids come from the session array stored by the selection handlers, not from
               // the request.
               String[] selectedMsgIds2 = (String[])(String[])ServletSessionManager.getAttribute("DELETEMESSAGES");

	       try {
		      con = (OracleConnection) TransactionScope.getConnection();
                	//JTF_VARCHAR2_TABLE_100
                	ps = (OracleCallableStatement)
                	con.prepareCall("BEGIN iem_spv_actions_pvt.delete_queue_msg_batch(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;");
                	// The ids are bound as a JTF_VARCHAR2_TABLE_100 collection, built with the
                	// array descriptor that GeneralUtil returns for this connection.
                	ARRAY feed_id_array =
                	new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", con),con, selectedMsgIds2);
                	ps.setInt(1,mode);
                	ps.setString(2,sendFlag);
                	ps.setString(3,deleteFlag);
                	ps.setARRAY(4,feed_id_array);
                	ps.setInt(5,nullReasonCode);
                	// Outputs: 6 is a message count, 7 a status of at most one character, 8 an
                	// updated-record count and 9 error text of up to 2000 characters; only 6 and 7
                	// decide the result.
                	ps.registerOutParameter(6, Types.NUMERIC);
                	ps.registerOutParameter(7, Types.VARCHAR, 0 , 1);
                	ps.registerOutParameter(8, Types.NUMERIC);
                	ps.registerOutParameter(9, Types.VARCHAR, 0 , 2000);
    			ps.execute();

		      msgCount = ps.getInt(6);
		      statusString = ps.getString(7);
		      updatedRecord = ps.getInt (8);
		      errorMsg = ps.getString (9);

					       String SQLStatement = "select from_name from iem_mstemail_accounts where email_account_id=:1";
				 	      ps1 = (OraclePreparedStatement)con.prepareStatement(SQLStatement);
					      ps1.setString(1, emailAccount);
		
				 	      ps1.defineColumnType(1, Types.VARCHAR, 256);
					      rs = (OracleResultSet)ps1.executeQuery();

					      // The account's from name goes into the success result, and it stays
					      // null if no account row is found.
					      if ( rs.next() ) {
						fromName = rs.getString(1);
					      }

					      String noOfRecs = (new Integer (msgCount)).toString();
					      // Any status other than S posts IEM_SPV_DELETE_FAIL. On S, the session
					      // selection is cleared only when at least one message was counted, and
					      // the confirmation values are set.
					      if(!statusString.equals("S")){
							page.setProperty ("EHError", msg.getMessage( "IEM_SPV_DELETE_FAIL"));
					       		page.setProperty ("EHErrorType", "error");
					      } else {
                                 if (msgCount > 0) 
                                       ServletSessionManager.setAttribute("DELETEMESSAGES", new String[0]);
					         result.setProperty("DELETESUCCESS", Boolean.TRUE);
					         result.setProperty("MSGCOUNT", noOfRecs);
					         result.setProperty("HIDACCOUNTNAME", fromName);
					         result.setProperty("HIDEMAILACCOUNT", emailAccount);
                             result.setProperty("ACTIONTYPE", "delete");
					      }

					      // Sort, paging and filter values are returned for both outcomes so the
					      // list can be shown again with the same state.
					      result.setProperty("SORTCOLUMN", sortColumn);
					      result.setProperty("SORTSTATE", sortState);
					      result.setProperty("TABLESTART", tableStart);

                                           if (searchType!=null)
                                             result.setProperty("SEARCHTYPE", searchType);

                                          if(classificationId != null)
                                             result.setProperty("HIDCLASSIFICATIONID", classificationId);

                                          if(senderName != null)
                                             result.setProperty("HIDSENDERNAME", senderName);

                                          if(subject != null)
                                             result.setProperty("HIDSUBJECT", subject);

                                          if(groupId != null)
                                             result.setProperty("HIDGROUPID", groupId);

                                         if(customerName != null)
                                             result.setProperty("HIDCUSTOMERNAME", customerName);

                                         if(sentDateTo != null)
                                             result.setProperty("HIDSENTDATETO", sentDateTo);

                                         if(sentDateFrom != null)
                                             result.setProperty("HIDSENTDATEFROM", sentDateFrom);



			} catch (java.sql.SQLException sqlex) {
				  // SQL failures and other exceptions are reported the same way, through EHError
				  // with the exception's own text.
				  String msgg = sqlex.getMessage();

                                 if ( msgg!= null && !msgg.equals("")) {
                                   page.setProperty("EHError", sqlex.getMessage());
                                   page.setProperty("EHErrorType", "error");
                                 }
                         }
                         catch (java.lang.Exception ex){
				String msgg = ex.getMessage();
				if ( msgg!= null && !msgg.equals("")) {
			    	page.setProperty("EHError", ex.getMessage());
			    	page.setProperty("EHErrorType", "error");
				}
			}  finally {
					// Close failures are swallowed, and the event result is returned in every
					// case.
					try {
					    if (rs != null)
					      rs.close();
					    if (ps1 != null)
					      ps1.close();
					    if (ps != null)
					      ps.close();
					    if (con != null)
				    		TransactionScope.releaseConnection (con);
					 } catch ( Exception  ex2) {
					  }
				}
		}
		return result;

	}

}
