/*
 * Serves a page that edits one rule-based route record: a table of key/operator/value rule rows,
 * header fields, and one category stored as the route's action parameter. Data providers build
 * rows and drop-down lists from request parameters, page properties, stored records, lookups and a
 * tag table; doUpdate validates the posted form and inserts or updates the record. Page properties
 * are the shared state: doAddRow sets doAddRowCalled, doGoto sets tablestart, and doUpdate and the
 * providers set EHError, EHErrorType and errorId for the next render. Rule rows post as
 * rule_table:<field>:<i>, stored rules first, then blank rows.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.sss.Rule;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralPreference;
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

public class RuleDocMap {
	public static final String RCS_ID = "$Header: RuleDocMap.java 120.3 2007/12/20 03:51:49 builder ship $";
	
	/**
	 * Collects the values of request parameters named name:start through name:(end-1), keeping
	 * only non-null, non-empty ones in index order. For example with start 0 and end 3, where
	 * name:1 is empty, the result holds the values of name:0 and name:2 and has length 2; an end
	 * not above start gives an empty array.
	 */
	public static String[] getParameterValues(FrameworkContext context, String name, int start, int end) {
		ServletRequest request = context.getServletRequest();
		String s;
		Vector v = new Vector();
		for ( int i = start; i < end  ; i++ ){
			s = request.getParameter(name + ":" + new Integer(i).toString());
			if ( s != null && !s.equals("")) {
				v.addElement(s);
			}
		}
		// The Vector is copied into an array sized to the kept values, so gaps left by skipped
		// indices are closed up.
		String[] ss = new String[v.size()];
		for ( int i=0; i<v.size(); i++ ){
			ss[i] = (String)v.elementAt(i);
		}
		return ss;
	}



	/**
	 * Read-only paging view over a row list: it exposes a window that begins at the 1-based row
	 * _start and holds at most _blocksize rows, while selectValue also hands out the whole list
	 * and the paging numbers by name.
	 */
	static class myTable implements DataSet {
		private DataObjectList _list;
		/**
		 * _start is 1-based, so the default 1 shows the list from its first row; a _blocksize of
		 * zero or less means no cap.
		 */
		private int _start = 1, _blocksize;

		public myTable(DataObjectList list, int blocksize) {
			_list = list;
			_blocksize = blocksize;
		}

		public void setStart(int start) {
			_start = start;
		}

		/**
		 * Resolves named values: "data" gives this view, "all" the full list, "start", "max" and
		 * "size" the paging numbers as Integer, and "itemN" the Nth row of the window. Any other
		 * key gives null; the key is cast to String, so it must be one.
		 */
		public java.lang.Object selectValue(RenderingContext ac,
	            java.lang.Object s) {
			String key = (String)s;
			if ( key.equals("data") ) {
				return this;
			}
			if ( key.equals("all") ) {
				return _list;
			}
			if ( key.equals("start") ) {
				return new Integer(_start);
			}
			if ( key.equals("max") ) {
				// max counts the whole list, not the window, and is 0 when no list was given.
				return _list == null ? new Integer(0) : new Integer(_list.getLength());
			}
			if ( key.equals("size") ) {
				return new Integer(_blocksize);
			}
			// The digits after "item" are a 0-based window index; with _start 11, "item2" returns
			// list row 12. A non-numeric suffix or a failing lookup is swallowed and the call
			// falls through to null.
			if ( key.startsWith("item") ) {
				try {
					return getItem(Integer.parseInt(key.substring(4)));
				}catch(Exception e){
 	           }
			}
			return null;
		}

		/**
		 * Shifts the 0-based window index by the 1-based start: with _start 1 index i maps to i,
		 * with _start 11 index 0 maps to list row 10.
		 */
		public DataObject getItem(int i) {
			return _list.getItem( i + _start - 1);
		}

		/**
		 * Counts rows from _start to the end of the list and caps that at _blocksize when
		 * positive. For 25 rows and _start 11 there are 15 remaining; a block size of 10 gives 10,
		 * a block size of 0 gives 15.
		 */
		public int getLength() {
			if ( _list == null )
				return 0;
			int current_size = _list.getLength() - _start + 1 ;

			if ( _blocksize > 0 ) {
				return _blocksize < current_size ? _blocksize : current_size;
			}
			return current_size;
		}

	}	




 	/**
 	 * Handles the add-row event by flagging the page rather than changing any data: source
 	 * rule_table sets doAddRowCalled to "1", which getTableData and getRouteData read to add three
 	 * blank rule rows, and source paramTable sets paramDoAddRowCalled instead. Any other source,
 	 * or none, sets nothing, and the returned result carries nothing.
 	 */
 	public static EventResult doAddRow(FrameworkContext context, Page page, PageEvent event) throws Throwable {
		EventResult result = new EventResult();
		int iDoAddRow = 1;
        String source = "";

		// Both a missing and an empty source leave source as "", which matches neither branch
		// below.
		if((context.getServletRequest().getParameter("source") != null) && 
			(!context.getServletRequest().getParameter("source").equals(""))) {
            source = context.getServletRequest().getParameter("source");
        }
		
		if(source.equals("rule_table")) {
			page.setProperty("doAddRowCalled",  String.valueOf(iDoAddRow));
		}else if (source.equals("paramTable")) {
			page.setProperty("paramDoAddRowCalled",  String.valueOf(iDoAddRow));
		}
		return result;

 	}


	/**
	 * Stores the requested start row from the event's value parameter as the page property
	 * tablestart, which getTableData parses as the 1-based start of the rule table window. A null
	 * value leaves any earlier start in place, though the result text still names it.
	 */
	public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event) throws Throwable {

		EventResult result = new EventResult();
		String goto_page = event.getParameter("value");
        
		if ( goto_page != null ) {
			page.setProperty("tablestart",goto_page);
		}
		result.setResult("event: move to row " + goto_page );
		return result;
	}


	/**
	 * Builds the rule table rows as a paging view. It picks the action and blank-row count, loads
	 * stored rules for DETAIL or rebuilds posted rules for other actions, then writes one
	 * DictionaryData per row: stored rules, then new or blank rows, then three extra blanks after
	 * an add-row. Each row names its operator list by a letter taken from its key and is marked
	 * with messageType error when its index equals the errorId page property.
	 */
	public static DataObject getTableData(FrameworkContext context, Page page, String name, String type) throws Exception {
		String action = "";
		String routeId = "";
		int existRules = 0;
		// Three blank rows remain the count when the preference cannot be read and no newRows
		// parameter applies.
		int newRows = 3;
		String routeName = "";
		String description = "";
		String ruleChain = "AND";
		Vector vdetail = new Vector();
		Vector newRules = new Vector();
		Rule rule = new Rule();
		EmailProc eproc = new EmailProc();

		int addRowCalled = 0;

		// A value of 1 means doAddRow ran for rule_table in this request; a non-numeric value
		// throws NumberFormatException.
		if ( page.getProperty("doAddRowCalled") != null &&
			 !page.getProperty("doAddRowCalled").equals("")) {

			 addRowCalled = Integer.parseInt(page.getProperty("doAddRowCalled"));
		}
            
        
        if ( context.getServletRequest().getParameter("action") != null ) {
            action = context.getServletRequest().getParameter("action");
        }
        
		//get rows to be displayed when hit create new rule or edit exiting rule
		if( action.equals("") || action.equals("DETAIL") ) {
			// A preference value that cannot be parsed leaves newRows at 3 and records the
			// exception message as the page error.
			try {
				newRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
			} catch (Exception e) {
				String errorMsg = e.getMessage();
				if (errorMsg != null && !errorMsg.equals("")) {
					page.setProperty("EHError", errorMsg);
					page.setProperty("EHErrorType", "error");
				}
			}
		} else {
			// Other actions take the blank-row count the page posted back; a non-numeric value
			// throws here.
			if( context.getServletRequest().getParameter("newRows") != null &&
				!context.getServletRequest().getParameter("newRows").equals("")) {
					newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
			}			
		}
        
		//get route id
        if ( context.getServletRequest().getParameter("routeId") != null ) {
            routeId = context.getServletRequest().getParameter("routeId");
        }
		
		// After an add-row the rows must be rebuilt from the posted form, not reloaded, so the
		// user's unsaved entries survive: an initial page becomes CREATE and a detail page becomes
		// UPDATE.
		if ( addRowCalled == 1 ) {
			if ( action.equals("") ) {
				action = "CREATE";
			}
			if ( action.equals("DETAIL") ) {
				action = "UPDATE";
			}
		}
        
		// DETAIL reads the stored route by routeId and takes its rules as the existing rows; any
		// failure records the message on the page and leaves no existing rows.
		if ( action.equals("DETAIL") ) {
			//set detail rules			
			try {
				eproc = EmailProc.load(routeId);
				if ( eproc.getName() != null ) {
					routeName = eproc.getName();
				}
				if ( eproc.getDescription() != null ) {
					description = eproc.getDescription();
				}
				if ( eproc.getbooleanTypeCode() != null ) {
					ruleChain = eproc.getbooleanTypeCode();
				}
				if ( eproc.getrulesVec() != null ) {
					vdetail = eproc.getrulesVec();
				}
				if (vdetail != null) {
					existRules = vdetail.size();
				}
				Vector vv = vdetail;
				
			} catch (Exception e) {
					String errorMsg = e.getMessage();
					if (errorMsg != null && !errorMsg.equals("")) {
						page.setProperty("EHError", errorMsg);
						page.setProperty("EHErrorType", "error");
					}
			}
		}

		// Any other non-empty action rebuilds the rows from the form: indices 0 to existRules-1
		// carry a stored ruleId, and the following newRows indices are new rules, so the posted
		// index matches the row index written below.
		if (!action.equals("DETAIL") && !action.equals("")) {
			if (context.getServletRequest().getParameter("existRules") != null) {
				existRules = Integer.parseInt(context.getServletRequest().getParameter(
					"existRules"));
			}

			// This re-read has no empty check, so an empty newRows value throws
			// NumberFormatException here.
			if (context.getServletRequest().getParameter("newRows") != null) {
				newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
			}

			for (int i = 0; i < existRules; i++) {
				rule = new Rule();
				// Fields absent from the request leave the Rule as constructed; a present ruleId
				// must parse as a long.
				if (context.getServletRequest().getParameter("rule_table:ruleId:" + i) != null) {
					rule.setruleId(Long.parseLong(context.getServletRequest().getParameter(
						"rule_table:ruleId:" + i)));
				}

				if (context.getServletRequest().getParameter("rule_table:key:" + i) != null) {
					rule.setKeyTypeCode((context.getServletRequest().getParameter("rule_table:key:" + i))
						.trim());
				}

				if (context.getServletRequest().getParameter("rule_table:operator:" + i) != null) {
					rule.setoperatorTypeCode((context.getServletRequest().getParameter(
						"rule_table:operator:" + i)).trim());
				}

				if (context.getServletRequest().getParameter("rule_table:ruleValue:" + i) != null) {
					rule.setvalue((context.getServletRequest().getParameter("rule_table:ruleValue:" +
						i)).trim());
				}

				vdetail.addElement(rule);
			}

			// New rows keep counting from existRules, so with 2 stored rules and 3 new rows the
			// indices read are 2, 3 and 4.
			for (int i = existRules; i < (existRules + newRows); i++) {
				rule = new Rule();
				if (context.getServletRequest().getParameter("rule_table:key:" + i) != null) {
					rule.setKeyTypeCode((context.getServletRequest().getParameter("rule_table:key:" + i))
						.trim());
				}

				if (context.getServletRequest().getParameter("rule_table:operator:" + i) != null) {
					rule.setoperatorTypeCode((context.getServletRequest().getParameter(
						"rule_table:operator:" + i)).trim());
				}

				if (context.getServletRequest().getParameter("rule_table:ruleValue:" + i) != null) {
					rule.setvalue((context.getServletRequest().getParameter("rule_table:ruleValue:" +
						i)).trim());
				}

				newRules.addElement(rule);
			}
		}

		int detail_size = 0;
		if ( vdetail != null ) {
			detail_size = vdetail.size();
		}
		DictionaryData[] detail;
		// One slot per stored rule and per new row, plus three when add-row was requested: 2
		// stored rules and 3 new rows give 5 slots, or 8 after an add-row.
		if(addRowCalled == 1) {
			detail = new DictionaryData[detail_size + newRows + 3 ];	
		}else {
			detail = new DictionaryData[detail_size + newRows ];
		}
		
		
		// first process detail info

		int index_detail = 0;
		String keyValue = "";
		String size = "S";
		String opStr = "";
		// -1 flags no row; doUpdate sets errorId to the index of the first rule row that failed
		// validation.
		int error_index = -1;

		if (page.getProperty("errorId") != null &&
					 !page.getProperty("errorId").equals("")) {
					 error_index = Integer.parseInt(page.getProperty("errorId"));
				}

         //get detail anyway
		for (index_detail = 0; index_detail < detail_size; index_detail++) {
			// Stored rules use the existData row type; their key must be non-null and at least
			// four characters long, because the switch below reads charAt(3) with no guard.
			detail[index_detail] = new DictionaryData();
			keyValue = ((Rule)vdetail.elementAt(index_detail)).getKeyTypeCode();
			// the fourth character of the key type code selects the operator list
			switch (keyValue.charAt(3)) {
				case 'N':
				{
					size = "N";
					break;
				}

				case 'S':
				{
					size = "S";
					break;
				}

				case 'T':
				{
					size = "T";
					break;
				}

				case 'U':
				{
					size = "U";
					break;
				}

				case 'D':
				{
					size = "D";
					break;
				}

				// Any other fourth character falls back to the S operator list.
				default:
				{
					size = "S";
					break;
				}
			}

			opStr = ((Rule)vdetail.elementAt(index_detail)).getoperatorTypeCode();

			// childNameOp appends the letter to the row type, so a stored key with N as its fourth
			// character gives existDataN and a new row with an empty key gives newDataS.
			detail[index_detail].put("childName", "existData");
			detail[index_detail].put("childNameOp", "existData" + size);
			detail[index_detail].put("selectedValueKey", keyValue);
			detail[index_detail].put("selectedValueOp", opStr);
			detail[index_detail].put("ruleValue",
				 ((Rule)vdetail.elementAt(index_detail)).getvalue());
			// Stored rows carry their database rule id; new and blank rows below carry 0.
			detail[index_detail].put("ruleId", new Long(((Rule)vdetail.elementAt(index_detail)).getruleId()));
			// dis is FALSE for stored rows and TRUE for every new and blank row.
			detail[index_detail].put("dis", Boolean.FALSE);

			// The script link names this row's value field with the same rule_table:ruleValue:<i>
			// name that getTableData and doUpdate read back from the request.
			detail[index_detail].put("lovDest", "javascript:openWrap('rule_table:ruleValue:" +
					index_detail + "');");


					// Only the row whose index equals errorId gets messageType error; every other
					// stored row gets none.
					if ( error_index == index_detail ) {
						detail[index_detail].put("messageType", "error");
					} else {
						detail[index_detail].put("messageType", "none");
					}
		}
 
		//process new rules anyway
		int newRule_size = newRules.size();
		// newRule_index walks the posted new rules in step with index_detail, so each new slot
		// takes the posted rule at the same offset when one exists.
		int newRule_index = 0;
		String keyObj = "";
		String op = "";
		String newValueObj = "";

		// Fills slots detail_size up to detail_size+newRows-1. For DETAIL or an empty action no
		// new rules were posted, so every one of these slots becomes a blank row.
		while (index_detail < (detail_size + newRows)) {
			//check if this is new rule info or new row just added

			if (newRule_index < newRule_size) {
				//retrieve keyType
				keyObj = ((Rule)newRules.elementAt(newRule_index)).getKeyTypeCode();

				//retrieve op
				op = ((Rule)newRules.elementAt(newRule_index)).getoperatorTypeCode();

				//retrieve value
				newValueObj = ((Rule)newRules.elementAt(newRule_index)).getvalue();

				// Empty keys skip the letter switch and use the S list; a non-empty key still
				// needs at least four characters.
				if ((keyObj != null) && !keyObj.equals("")) {
					switch (keyObj.charAt(3)) {
						case 'N':
						{
							size = "N";
							break;
						}

						case 'S':
						{
							size = "S";
							break;
						}

						case 'T':
						{
							size = "T";
							break;
						}

						case 'U':
						{
							size = "U";
							break;
						}

						case 'D':
						{
							size = "D";
							break;
						}

						default:
						{
							size = "S";
							break;
						}
					}
				} else {
					size = "S";
					keyObj = "";
				}
			} else {
				// Slots beyond the posted new rules become blank rows with the S list.
				keyObj = "";
				op = "";
				newValueObj = "";
				size = "S";
			}

			detail[index_detail] = new DictionaryData();
			detail[index_detail].put("childName", "newData");
			detail[index_detail].put("childNameOp", "newData" + size);
			detail[index_detail].put("selectedValueKey", keyObj);
			detail[index_detail].put("selectedValueOp", op);
			detail[index_detail].put("ruleValue", newValueObj);
			detail[index_detail].put("ruleId", new Long(0));
			detail[index_detail].put("lovDest", "javascript:openWrap('rule_table:ruleValue:" +
					index_detail + "');");
			detail[index_detail].put("dis", Boolean.TRUE);

			if ( error_index == index_detail ) {
				detail[index_detail].put("messageType", "error");
			} else {
				detail[index_detail].put("messageType", "none");
			}
			index_detail++;
			newRule_index++;
		}

		//add three more blank rows after an add-row request
		int start_index = index_detail;
		// The three extra blank rows go after the last filled slot and get no messageType. With 5
		// filled slots they take indices 5, 6 and 7, and index_detail ends at 7, the last index,
		// not one past it.
		if(addRowCalled == 1) {
			for ( int i = 0; i < 3; i++) {
				index_detail = start_index + i;
				detail[index_detail] = new DictionaryData();
				detail[index_detail].put("childName", "newData");
				detail[index_detail].put("childNameOp", "newDataS");
				detail[index_detail].put("selectedValueKey", "");
				detail[index_detail].put("selectedValueOp", "");
				detail[index_detail].put("ruleValue", "");
				detail[index_detail].put("ruleId", new Long(0));
				detail[index_detail].put("lovDest", "javascript:openWrap('rule_table:ruleValue:" +
						index_detail + "');");
				detail[index_detail].put("dis", Boolean.TRUE);
				
			}
		}
			
		ArrayDataSet arrayDataSet = new ArrayDataSet(detail);
		// The window size covers all rows on one page: without add-row index_detail equals the row
		// count, so 5 rows give 6; with add-row it is the last index, so 8 rows give 8. With no
		// rows at all it stays 30.
		int bSize = 30;
		if(index_detail == 0){
		}else{
			bSize = index_detail + 1;
		}
		myTable ret2 = new myTable(arrayDataSet, bSize);
		// tablestart comes from doGoto and is 1-based; a non-numeric value is printed and the
		// window keeps starting at row 1.
		String start_str = page.getProperty("tablestart");
		if (start_str != null) {
			try {
				int start_ind = Integer.parseInt(start_str);
				ret2.setStart(start_ind);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret2;
	}

    
	/**
	 * Validates the posted route form and then updates or creates the record through EmailProc.
	 * Checks run in a fixed order, name, then stored rows, then changed new rows, then category,
	 * and only the first failure is kept as errorMsg, with error_index naming the failing row. On
	 * failure the message and row index are written to the page properties that getErrorData and
	 * getTableData read; on success the result's STATUS property is set.
	 */
	public static EventResult doUpdate(FrameworkContext context, Page page,
			PageEvent event) throws Throwable
	{
		EventResult result = new EventResult();
		MessageManagerInter messageReader=Architecture.getMessageManagerInstance();
		String action="";
		String routeId = "";
		String routeName = "";
		String description = "";
		String ruleChain = "AND";
		String allEmails = "N";
		Vector vdetail = new Vector();
		Vector rules4Insert = new Vector();
		int existRules = 0;
		int newRows = 3;
		Vector categoryIds = new Vector();
		int i = 0;
		int error_index = -1;

		EmailProc eproc = new EmailProc();
		Rule rule = new Rule();
		String errorMsg = "";
		
		String temp_cate = "";
		String temp_cate_id = "";

		if ( context.getServletRequest().getParameter("action") != null ) {
			action = context.getServletRequest().getParameter("action");
		}

		if ( context.getServletRequest().getParameter("routeId") != null ) {
			routeId = context.getServletRequest().getParameter("routeId");
		}

		// No empty check here, so an empty newRows value throws NumberFormatException.
		if( context.getServletRequest().getParameter("newRows") != null ) {
				newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
		}

		// Form fields are only read for a non-empty action other than DETAIL; otherwise nothing is
		// validated and neither the update nor the insert below runs.
		if ( !action.equals("") && !action.equals("DETAIL")) {
			if ( context.getServletRequest().getParameter("routeName") != null ) {
				routeName = ((context.getServletRequest().getParameter("routeName"))).trim();
			}

			if ( context.getServletRequest().getParameter("description") != null ) {
				description = ((context.getServletRequest().getParameter("description"))).trim();
			}

			if ( context.getServletRequest().getParameter("ruleChain") != null ) {
				ruleChain = ((context.getServletRequest().getParameter("ruleChain"))).trim();
			}

			// The flag only checks that the parameter is present, so any posted value yields Y.
			if ( context.getServletRequest().getParameter("allEmails") != null ) {
				allEmails = "Y";
			}

			if(routeName.trim().equals("")) {
				errorMsg = messageReader.getMessage("IEM_ADMIN_NO_NAME");
			}
			
			// With a name present, a posted errorMessage is used as a message key and a posted
			// errorId as the failing row; this takes precedence over the rule checks below, which
			// only set errorMsg while it is still empty.
			if ( errorMsg.equals("")) {
				if ( context.getServletRequest().getParameter("errorMessage") != null ) {
					errorMsg = messageReader.getMessage(
					((context.getServletRequest().getParameter("errorMessage"))).trim());
				}

				if ( context.getServletRequest().getParameter("errorId") != null &&
					 !context.getServletRequest().getParameter("errorId").equals("")) {
					 error_index = Integer.parseInt(context.getServletRequest().getParameter("errorId"));
				}
			}
             
			String key = "";
			String ops = "";
			String newValue = "";
			String ruleId = "";

			if ( context.getServletRequest().getParameter("existRules") != null ) {
				existRules = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
			}

			// Every stored row must have a value. key, ops and newValue are not reset per row, so
			// a row whose parameter is absent is checked against the value read for an earlier
			// row.
			for ( int k = 0; k < existRules; k++ ) {
				rule = new Rule();
				if ( context.getServletRequest().getParameter("rule_table:ruleId:" + k) != null ) {
					rule.setruleId(Long.parseLong(
						(context.getServletRequest().getParameter("rule_table:ruleId:" +
						k))));
				}

				if ( context.getServletRequest().getParameter("rule_table:key:" + k) != null ) {
					key = ((context.getServletRequest().getParameter("rule_table:key:" + k))).trim();
					rule.setKeyTypeCode(key);
				}

				if ( context.getServletRequest().getParameter("rule_table:operator:" + k) != null ) {
					ops = ((context.getServletRequest().getParameter("rule_table:operator:" + k))).trim();
					rule.setoperatorTypeCode(ops);
				}

				if ( (context.getServletRequest().getParameter("rule_table:ruleValue:" + k) != null)) {
					newValue = ((context.getServletRequest().getParameter("rule_table:ruleValue:" + k))).trim();
					rule.setvalue(newValue);
				}

				if ( errorMsg.equals("") && (newValue.trim().equals("")) ) {
					errorMsg = messageReader.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
					error_index = k;
				}

				vdetail.addElement(rule);
            }

			ruleId = "false";
			// A new row is only taken when its rule_table:Changed:<i> parameter is "true", so
			// untouched blank rows are dropped rather than rejected as incomplete.
			for ( i = existRules; i < (existRules + newRows); i++) {
				ruleId = "false";
				if ( context.getServletRequest().getParameter("rule_table:Changed:" + i) != null ) {
					ruleId = context.getServletRequest().getParameter("rule_table:Changed:" +
						i);
				}

				if ( ruleId.equals("true") ) {
					rule = new Rule();

					if ( context.getServletRequest().getParameter("rule_table:key:" + i) != null ) {
						key = ((context.getServletRequest().getParameter("rule_table:key:" + i))).trim();
						rule.setKeyTypeCode(key);
					}

					if ( context.getServletRequest().getParameter("rule_table:operator:" + i) != null ) {
						ops = ((context.getServletRequest().getParameter("rule_table:operator:" + i))).trim();
						rule.setoperatorTypeCode(ops);
					}

					if ( context.getServletRequest().getParameter("rule_table:ruleValue:" + i) != null ) {
						newValue = ((context.getServletRequest().getParameter("rule_table:ruleValue:" +
							i))).trim();
						rule.setvalue(newValue);
					}

					// Checks key, then operator, then value, and records the first missing one
					// with this row's index; later rows are still collected but no longer checked.
					if ( errorMsg.equals("") ) {
							if ( (key.trim()).equals("") ) {
								errorMsg = messageReader.getMessage("IEM_ADMIN_ROUTE_RULE_NO_KEY");
								error_index = i;
							} else if ( (ops.trim()).equals("") ) {
								errorMsg = messageReader.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
								error_index = i;
							} else if ( (newValue.trim()).equals("") ) {
								errorMsg = messageReader.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
								error_index = i;
							}
					} 
					
					rules4Insert.addElement(rule);
				}
			}
			// The category needs both a non-empty id and name, and Profile.isMatch must accept the
			// pair; only then is the single id added to categoryIds. A mismatch also publishes the
			// error on the page at once.
			if( errorMsg.equals("")) {
				if( context.getServletRequest().getParameter("tempCategory") != null) {
					temp_cate = context.getServletRequest().getParameter("tempCategory");
				}
				if ( context.getServletRequest().getParameter("tempCategoryId") != null) {
					temp_cate_id = context.getServletRequest().getParameter("tempCategoryId");
				}
				if(temp_cate_id.trim().equals("") || temp_cate.trim().equals("") ) {
					errorMsg = messageReader.getMessage("IEM_RULE_DOC_NO_CAT_NAME");
				} else {
					if(!Profile.isMatch(temp_cate_id, temp_cate)) {
						errorMsg = messageReader.getMessage("IEM_SSA_CATEGORY_NOT_MATCH");
						page.setProperty("EHError", errorMsg);
						page.setProperty("EHErrorType", "error");
					} else {
						//everything is good
						categoryIds.addElement(temp_cate_id);
					}
					
				}		
				
			}
		}
		// Persistence runs only when every check above passed.
		if (  errorMsg.equals("") ) {
			if( action.equals("UPDATE")) {
				// compose the ids of the rules selected for deletion
				String tableName = "rule_table";
				ServletRequestDataSet dataSet = new ServletRequestDataSet(context.getServletRequest(), tableName);
				int[] select = SelectionUtils.getSelectedIndices(dataSet);
				DataObjectList sel_list = new SelectedList(dataSet,select);
				int sel_size = sel_list.getLength();
				String[] delrule_ids = new String[sel_size];
				for ( int m = 0; m <sel_size; m++ ){
					delrule_ids[m] = ((String) ((sel_list.getItem(m)).selectValue(null,"ruleId")));
				}
			

				
				// An empty routeId, name or chain skips the update; this step itself sets no
				// error.
				if((routeId.trim()).equals("")) {
				}else if((routeName.trim()).equals("")) {
				}else if((ruleChain.trim()).equals("")) {
				}else {
					// routeId must parse as a long. The update receives the stored rows, the
					// changed new rows, the delete ids, the flag and the one-element category list
					// together.
					eproc = new EmailProc();
					eproc.setRouteId(Long.parseLong(routeId));
					eproc.setName(routeName);
					eproc.setDescription(description);
					eproc.setbooleanTypeCode(ruleChain);
					eproc.setrulesVec(vdetail);
					eproc.setnewRulesVec(rules4Insert);
					eproc.setDeleteRuleIds(delrule_ids);
					eproc.setAllEmail(allEmails);
					eproc.setParameter1Vec(categoryIds);
					try {
						// On success STATUS becomes UPDATESUCCESS; a failure puts its message on
						// the page and leaves STATUS unset.
						EmailProc.update(eproc);
						result.setProperty("STATUS", "UPDATESUCCESS");
					}catch(Exception e){
						errorMsg = e.getMessage();
						if (errorMsg != null && !errorMsg.equals("")) {
							page.setProperty("EHError", errorMsg);
							page.setProperty("EHErrorType", "error");
						}
					}
				}
			}else if(action.equals("CREATE")) {
				if((routeName.trim()).equals("")) {
				}else if((ruleChain.trim()).equals("")) {
				}else if ( rules4Insert.size() < 1 && (allEmails.equals("N"))) {
					// A create needs at least one changed new rule unless all emails is on.
					errorMsg = messageReader.getMessage("IEM_ADMIN_EMAILPROC_NO_RULE");
				}else {
					// On create only the new rules are stored, with fixed rule type and action
					// codes; the stored-row vector is not passed.
					eproc = new EmailProc();
					eproc.setName(routeName);
					eproc.setDescription(description);
					eproc.setbooleanTypeCode(ruleChain);
					eproc.setrulesVec(rules4Insert);
					eproc.setRuleType("DOCUMENTRETRIEVAL");
					eproc.setAction("MES_CATEGORY_MAPPING");
					eproc.setAllEmail(allEmails);
					eproc.setParameter1Vec(categoryIds);
					try {
						EmailProc.insert(eproc);
						result.setProperty("STATUS", "CREATESUCCESS");
					}catch(Exception e){
						errorMsg = e.getMessage();

						// Null and empty messages are replaced by fixed texts so the page still
						// shows an error.
						if ( errorMsg == null ) {
							page.setProperty("EHError", "errorMsg is null");
							page.setProperty("EHErrorType", "error");
						} else if ( errorMsg.equals("") ) {
							page.setProperty("EHError", "errorMsg is empty");
							page.setProperty("EHErrorType", "error");
						}
						if (errorMsg != null && !errorMsg.equals("")) {
							page.setProperty("EHError", errorMsg);
							page.setProperty("EHErrorType", "error");
						}
					}
				}
			}
			// Publishes errors set inside the branches above, such as the missing-rule message on
			// create, which no inner handler writes to the page.
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} else {
			// Validation failures also publish errorId, which getTableData uses to mark the
			// failing row.
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
			if ( error_index != -1 ) {
				page.setProperty("errorId", Integer.toString(error_index));
			}
		}
		return result;
  }
    
    	/**
    	 * List view that exposes only chosen rows of another list: getItem(i) returns the row at
    	 * indices[i]. With indices {1, 4} the length is 2 and item 1 is underlying row 4. The list
    	 * and index array are held as given.
    	 */
    	private static final class SelectedList
	implements DataObjectList
    {
	public int getLength()
	{
	    return _indices.length;
	}

	public DataObject getItem(int i)
	{
	    return _data.getItem(_indices[i]);
	}

	public SelectedList(DataObjectList data, int[] indices)
	{
	    _data = data;
	    _indices = indices;
	}

	private final DataObjectList _data;
	private final int[]  _indices;

    }	
    
	/**
	 * Builds the rule key drop-down: a blank first entry, then every IEM_KEY_TYPE_CODE lookup,
	 * then every custom tag from iem_tag_keys, whose value is "IEMS" plus the tag id and whose
	 * text is the IEM_ADM_CUSTOM_TAG_PREPENDING message plus the tag name. Errors are recorded on
	 * the page, not thrown.
	 */
	public static DataObject getDropDownKeys(FrameworkContext context, Page page, String name, String type) throws Exception {
        LookupObject[] list = null;
		int i = 0;
		DictionaryData[] newdata = null;
		OracleConnection conn = null;
		OraclePreparedStatement ps  = null;
		OracleResultSet rs          = null;
		OraclePreparedStatement ps_custom  = null;
		OracleResultSet rs_custom	= null;
		
		int cnt  = 0;
		String prepending = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");
        
		try {
			// If the lookup fails list stays null, the list.length below then throws inside the
			// next try, that handler records the message, and newdata is still null when the data
			// set is built.
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_KEY_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		
		try {
			conn = (OracleConnection) TransactionScope.getConnection();
			// The tag count is read first so the array can be sized before the tag rows are
			// fetched.
			String sql = "Select count(*) from iem_tag_keys";
			ps = (OraclePreparedStatement) conn.prepareStatement(sql);
			ps.defineColumnType(1, Types.BIGINT);

			rs = (OracleResultSet) ps.executeQuery();
			// A count query returns exactly one row, so next is not checked.
			rs.next();
			// Example: 5 lookup codes and 2 tags give 8 slots, with the blank entry at 0, lookups
			// at 1 to 5 and tags at 6 and 7.
			cnt = rs.getInt(1);

			//we start add at 1 not 0 , because we need empty row
			newdata = new DictionaryData[list.length + cnt + 1];
			newdata[0] = new DictionaryData();
			newdata[0].put("value", new String(""));
			newdata[0].put("text", new String(""));
			for (i = 0; i < list.length; i++) {

				newdata[i + 1] = new DictionaryData();
				newdata[i + 1].put("value", list[i].getLookupCode());
				newdata[i + 1].put("text", list[i].getMeaning());
			}
			
			// Tags are sorted by name ignoring case.
			String sql_custom = "select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc";
			ps_custom = (OraclePreparedStatement) conn.prepareStatement(sql_custom);
			ps_custom.defineColumnType(1, Types.VARCHAR, 30);
			ps_custom.defineColumnType(2, Types.VARCHAR, 256);

			rs_custom = (OracleResultSet) ps_custom.executeQuery();
			
			// After the lookup loop i equals list.length, so tag j lands in slot list.length+j+1.
			// At most cnt rows are read; slots for rows the query does not return stay null.
			for ( int j = 0; j < cnt; j++ ) {
				if(rs_custom.next()) {
					newdata[i + j + 1] = new DictionaryData();
					newdata[i + j + 1].put( "value", "IEMS" + rs_custom.getString(1));
					newdata[i + j + 1].put("text", prepending + rs_custom.getString(2));
				}
			}
		
			
		} catch (FrameworkException e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null && !errorMsg.equals("")) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} catch (SQLException e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null && !errorMsg.equals("")) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null && !errorMsg.equals("")) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} finally {
			// Result sets and statements are closed, and the connection is handed back through
			// TransactionScope, on both success and failure.
			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}
			
			if (rs_custom != null) {
				rs_custom.close();
			}

			if (ps_custom != null) {
				ps_custom.close();
			}

			if (conn != null) {
				TransactionScope.releaseConnection(conn);
			}
		}
        
       
		ArrayDataSet ds = new ArrayDataSet(newdata);
        return new DictionaryData("data", ds);
    }

	/**
	 * Same key list as getDropDownKeys without the blank first entry, so lookup i sits at slot i
	 * and tag j at slot list.length+j.
	 */
	public static DataObject getDropDownKeysNoEmpt(FrameworkContext context, Page page, String name, String type) throws Exception {
		LookupObject[] list = null;
		int i = 0;
		DictionaryData[] newdata = null;
		
		String prepending = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_KEY_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}


		OracleConnection conn = null;
		OraclePreparedStatement ps  = null;
		OracleResultSet rs          = null;
		OraclePreparedStatement ps_custom  = null;
		OracleResultSet rs_custom	= null;
		
		int cnt  = 0;
		try {
			conn = (OracleConnection) TransactionScope.getConnection();
			String sql = "Select count(*) from iem_tag_keys";
			ps = (OraclePreparedStatement) conn.prepareStatement(sql);
			ps.defineColumnType(1, Types.BIGINT);

			rs = (OracleResultSet) ps.executeQuery();
			rs.next();
			cnt = rs.getInt(1);

			newdata = new DictionaryData[list.length + cnt];
			for (i = 0; i < list.length; i++) {
				newdata[i] = new DictionaryData();
				newdata[i].put("value", list[i].getLookupCode());
				newdata[i].put("text", list[i].getMeaning());
			}
			
			String sql_custom = "select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc";
			ps_custom = (OraclePreparedStatement) conn.prepareStatement(sql_custom);
			ps_custom.defineColumnType(1, Types.VARCHAR, 30);
			ps_custom.defineColumnType(2, Types.VARCHAR, 256);

			rs_custom = (OracleResultSet) ps_custom.executeQuery();
			
			for ( int j = 0; j < cnt; j++ ) {
				if(rs_custom.next()) {
					newdata[i + j] = new DictionaryData();
					newdata[i + j].put( "value", "IEMS" + rs_custom.getString(1));
					newdata[i + j].put("text", prepending + rs_custom.getString(2));
				}
			}
		
			
		} catch (FrameworkException e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null && !errorMsg.equals("")) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} catch (SQLException e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null && !errorMsg.equals("")) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if (errorMsg != null && !errorMsg.equals("")) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		} finally {
			if (rs != null) {
				rs.close();
			}

			if (ps != null) {
				ps.close();
			}
			
			if (rs_custom != null) {
				rs_custom.close();
			}

			if (ps_custom != null) {
				ps_custom.close();
			}

			if (conn != null) {
				TransactionScope.releaseConnection(conn);
			}
		}
		
		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}
    
	/**
	 * Operator drop-down from the IEM_STRING_OPERATOR_TYPE_CODE lookups behind a blank first
	 * entry. list starts empty, so a failed lookup gives just the blank entry and records the
	 * error on the page.
	 */
	public static DataObject getDropDownStrOperator(FrameworkContext context, Page page, String name, String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length + 1];
		newdata[0] = new DictionaryData();
		newdata[0].put("value", new String(""));
		newdata[0].put("text", new String(""));
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i + 1] = new DictionaryData();
			newdata[i + 1].put("value", key);
			newdata[i + 1].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Same shape as getDropDownStrOperator over IEM_NUMBER_OPERATOR_TYPE_CODE: blank entry first,
	 * then code and meaning per lookup.
	 */
	public static DataObject getDropDownNumOperator(FrameworkContext context, Page page, String name, String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length + 1];
		newdata[0] = new DictionaryData();
		newdata[0].put("value", new String(""));
		newdata[0].put("text", new String(""));
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i + 1] = new DictionaryData();
			newdata[i + 1].put("value", key);
			newdata[i + 1].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Number operator list without the blank entry; a failed lookup yields an empty data set.
	 */
	public static DataObject getDropDownNumOperatorNoEmpt(FrameworkContext context, Page page, String name,
	                                                      String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
        
		newdata = new DictionaryData[list.length];
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i] = new DictionaryData();
			newdata[i].put("value", key);
			newdata[i].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Blank entry plus IEM_NOT_NULL_OPERATOR lookups, built the same way as the other operator
	 * lists.
	 */
	public static DataObject getDropDownNotNullOperator(FrameworkContext context, Page page, String name, String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_NOT_NULL_OPERATOR");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length + 1];
		newdata[0] = new DictionaryData();
		newdata[0].put("value", new String(""));
		newdata[0].put("text", new String(""));
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i + 1] = new DictionaryData();
			newdata[i + 1].put("value", key);
			newdata[i + 1].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * IEM_NOT_NULL_OPERATOR lookups with no blank entry; a failed lookup yields an empty data set.
	 */
	public static DataObject getDropDownNotNullOperatorNoEmpt(FrameworkContext context, Page page, String name,
	                                                          String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_NOT_NULL_OPERATOR");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length];
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i] = new DictionaryData();
			newdata[i].put("value", key);
			newdata[i].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Blank entry plus IEM_TIME_OPERATOR_TYPE_CODE lookups.
	 */
	public static DataObject getDropDownTimeOperator(FrameworkContext context, Page page, String name, String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length + 1];
		newdata[0] = new DictionaryData();
		newdata[0].put("value", new String(""));
		newdata[0].put("text", new String(""));
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i + 1] = new DictionaryData();
			newdata[i + 1].put("value", key);
			newdata[i + 1].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * IEM_TIME_OPERATOR_TYPE_CODE lookups with no blank entry.
	 */
	public static DataObject getDropDownTimeOperatorNoEmpt(FrameworkContext context, Page page, String name,
	                                                       String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length];
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i] = new DictionaryData();
			newdata[i].put("value", key);
			newdata[i].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Blank entry plus IEM_DATE_OPERATOR_TYPE_CODE lookups.
	 */
	public static DataObject getDropDownDateOperator(FrameworkContext context, Page page, String name, String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length + 1];
		newdata[0] = new DictionaryData();
		newdata[0].put("value", new String(""));
		newdata[0].put("text", new String(""));
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i + 1] = new DictionaryData();
			newdata[i + 1].put("value", key);
			newdata[i + 1].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * IEM_DATE_OPERATOR_TYPE_CODE lookups with no blank entry.
	 */
	public static DataObject getDropDownDateOperatorNoEmpt(FrameworkContext context, Page page, String name,
	                                                       String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length];
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i] = new DictionaryData();
			newdata[i].put("value", key);
			newdata[i].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * IEM_STRING_OPERATOR_TYPE_CODE lookups with no blank entry.
	 */
	public static DataObject getDropDownStrOperatorNoEmpt(FrameworkContext context, Page page, String name,
	                                                      String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;
		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length];
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i] = new DictionaryData();
			newdata[i].put("value", key);
			newdata[i].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Chain drop-down from IEM_BOOLEAN_TYPE_CODE with no blank entry, so the list offers only
	 * lookup codes; a failed lookup gives an empty list.
	 */
	public static DataObject getDropDownAndOr(FrameworkContext context, Page page, String name, String type) throws Exception {
		String key = "";
		LookupObject[] list = new LookupObject[0];
		int i = 0;
		DictionaryData[] newdata = null;

		try {
			list = oracle.apps.iem.sss.Lookups.getLookupObjects("IEM_BOOLEAN_TYPE_CODE");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		newdata = new DictionaryData[list.length];
		for (i = 0; i < list.length; i++) {
			key = list[i].getLookupCode();
			newdata[i] = new DictionaryData();

			newdata[i].put("value", key);
			newdata[i].put("text", list[i].getMeaning());
		}

		ArrayDataSet ds = new ArrayDataSet(newdata);
		return new DictionaryData("data", ds);
	}

	/**
	 * Returns the lookup codes in array order, dropping the meanings.
	 */
	private static Vector getVecFromLookupObject(LookupObject[] ln) {
		Vector ret = new Vector();
		for ( int i = 0; i < ln.length; i++ ) {
			ret.addElement(ln[i].getLookupCode());
		}
		return ret;
	}

	/**
	 * Turns the EHError and EHErrorType page properties into the error block: error TRUE with type
	 * and message when a non-empty message is set, otherwise error FALSE alone. The type is passed
	 * on as found, which may be null.
	 */
	public static DataObject getErrorData(FrameworkContext context, Page page, String name, String type) {
		 DictionaryData ret = null;
		 String errorStr = "";
		 String errorType = "";
		 errorStr = page.getProperty("EHError");
		 errorType = page.getProperty("EHErrorType");
		 ret = new DictionaryData();
		 if ( errorStr != null && !errorStr.equals("") ) {
			 ret.put("error", Boolean.TRUE);
			 ret.put("errorType", errorType);
			 ret.put("errorMessage", errorStr);
		 } else {
			 ret.put("error", Boolean.FALSE);
		 }
		 return ret;
	}

	/**
	 * Builds the header fields for the route page. DETAIL reads the stored route and its category,
	 * any other action echoes the posted form so edits survive a re-render, and the type and
	 * method texts come from lookups. existRules and newRows are the counts that doUpdate and
	 * getTableData later read back from the request.
	 */
	public static DataObject getRouteData(FrameworkContext context, Page page, String name, String type)
	                                       throws Exception
  {

		String action = "";
    
		String routeId = "";
    
		String routeName = "";
    
		String description = "";
    
		String ruleChain = "AND";
    
		// These texts are only shown if the lookups below fail.
		String routeType = "Document Retrieval";
    
		String method = "MES Category Mapping";
    
		Vector rule_id_1 = new Vector();
    
		EmailProc eproc = new EmailProc();
    
		int existRules = 0;
    
		int newRows = 3;
    
		String allEmails = "N";
    
		String tempCategory = "";
    
		String tempCategoryId = "";
    
		DictionaryData ret = new DictionaryData();
    
		int addRowCalled = 0;
    
    
		if ( page.getProperty("doAddRowCalled") != null &&
				 !page.getProperty("doAddRowCalled").equals("")) {
	 
				 addRowCalled = Integer.parseInt(page.getProperty("doAddRowCalled"));
			}
    
    
    
    
		if ( context.getServletRequest().getParameter("action") != null ) {
			action = context.getServletRequest().getParameter("action");
		}

		if( action.equals("") || action.equals("DETAIL") ) {
			try {
				newRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
			} catch (Exception e) {
				String errorMsg = e.getMessage();
				if (errorMsg != null && !errorMsg.equals("")) {
					page.setProperty("EHError", errorMsg);
					page.setProperty("EHErrorType", "error");
				}
			}
		} else {
			if( context.getServletRequest().getParameter("newRows") != null &&
				!context.getServletRequest().getParameter("newRows").equals("")) {
					newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
			}			
		}
    
		if ( context.getServletRequest().getParameter("routeId") != null ) {
			 routeId = context.getServletRequest().getParameter("routeId");
		 } 

		// Unlike getTableData, which adds three extra slots, this adds three to the count itself,
		// so the newRows value handed to the page covers the extra rows rendered.
		if ( addRowCalled == 1 ) {
			newRows = newRows + 3;
			if ( action.equals("") ) {
				action = "CREATE";
			}
			if ( action.equals("DETAIL") ) {
				action = "UPDATE";
			}
		}

		// Any exception while loading is discarded, leaving the defaults and whatever fields were
		// set before the failure.
		if ( action.equals("DETAIL") ){
			try {
				eproc = EmailProc.load(routeId);

				if ( eproc.getName() != null ) {
					routeName = eproc.getName();
				}

				if ( eproc.getDescription() != null ) {
					description = eproc.getDescription();
				}

				if ( eproc.getbooleanTypeCode() != null ) {
					ruleChain = eproc.getbooleanTypeCode();
				}

				if ( eproc.getrulesVec() != null ) {
					rule_id_1 = eproc.getrulesVec();
				}

				if (rule_id_1 != null) {
					existRules = rule_id_1.size();
				}
				
				if ( eproc.getAllEmail() != null ) {
					allEmails = eproc.getAllEmail();
				}

				// The first parameter of the route's action is the category id. An empty parameter
				// vector throws and is discarded by the catch. An empty hierarchy text for a
				// non-empty id is reported as a wrong category.
				tempCategoryId = (String)EmailProc.loadActions(routeId).getParameter1Vec().elementAt(0);
				if( tempCategoryId != null && !tempCategoryId.equals("")) {
					tempCategory = CategoryBean.getHierarchyHTML(tempCategoryId);
					if ( tempCategory.equals("") ) {
						page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_SSA_CATEGORY_WRONG"));
						page.setProperty("EHErrorType", "error");
					}
				}
			} catch (Exception e) {}
        	
		} else {
			//Detail info
			if ( context.getServletRequest().getParameter("routeName") != null ) {
				// Non-DETAIL actions echo the posted header fields back so a re-render keeps the
				// user's input.
				routeName = ((context.getServletRequest().getParameter("routeName"))).trim();
			}

			if ( context.getServletRequest().getParameter("description") != null ) {
				description = ((context.getServletRequest().getParameter("description"))).trim();
			}

			if ( context.getServletRequest().getParameter("ruleChain") != null ) {
				ruleChain = ((context.getServletRequest().getParameter("ruleChain"))).trim();
			}

			if ( context.getServletRequest().getParameter("existRules") != null ) {
				existRules = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
			}

			 //Action info

			if ( context.getServletRequest().getParameter("allEmails") != null ) {
				// Presence of the parameter is enough, matching doUpdate.
				allEmails = "Y";
			}

			if ( context.getServletRequest().getParameter("tempCategory") != null ) {
				tempCategory = context.getServletRequest().getParameter("tempCategory");
			}

			if ( context.getServletRequest().getParameter("tempCategoryId") != null ) {
				tempCategoryId = context.getServletRequest().getParameter("tempCategoryId");
			}
		}
        
		// Both texts are looked up by fixed codes; a failure keeps the defaults and records the
		// message.
		try {
			routeType = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "DOCUMENTRETRIEVAL");
			method = FNDLookups.getFNDValue("IEM_DOC_RETRIEVAL_METHODS", "MES_CATEGORY_MAPPING");
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if ( errorMsg != null && !errorMsg.equals("") ) {
				page.setProperty("EHError", errorMsg);
				page.setProperty("EHErrorType", "error");
			}
		}

		ret.put("routeName", routeName);
    
		ret.put("description", description);
    
		ret.put("ruleChain", ruleChain);
    
		ret.put("existRules", new Integer(existRules));
    
		ret.put("routeType", routeType);
    
		ret.put("method", method);
    
		ret.put("newRows", new Integer(newRows));
    
		// The category is published under upper-case keys, while the form posts it back as
		// tempCategoryId and tempCategory.
		ret.put("TEMPCATEGORYID", tempCategoryId);
    
		ret.put("TEMPCATEGORYNAME", tempCategory);
    
		if ( allEmails.equals("Y") ) {
			ret.put("allEmails", Boolean.TRUE);
		} else {
			ret.put("allEmails", Boolean.FALSE);
		}

		return ret;
	}


	/**
	 * Builds the document drop-down for category row 0 of paramTable. The category is empty on an
	 * initial page, comes from the stored route's first action parameter on DETAIL, and from the
	 * posted paramTable:categoryId:0 otherwise. With a category the list is a blank-text entry
	 * plus one entry per item from KBase.getItemList; without one it is a single entry showing the
	 * IEM_SSS_NONE message.
	 */
	public static DataObject getDropDownDataForDocumentRow1(FrameworkContext context, Page page, String name, String type)
	                                                         throws Exception
  {
                Object ret = null;
		DictionaryData[] temp = null;
                MessageManagerInter messageReader=Architecture.getMessageManagerInstance();
    
		String answerStr = messageReader.getMessage("IEM_SSS_NONE");
    
		String categoryId = "";
		String action = "";
    
		String routeId = "";
    
		// This early read only matters on DETAIL, where it is kept if loading fails or finds no
		// action; every other branch overwrites it.
		if ( context.getServletRequest().getParameter("paramTable:categoryId:0") != null ) {
			categoryId = context.getServletRequest().getParameter("paramTable:categoryId:0").trim();
		}
    
		if ( context.getServletRequest().getParameter("routeId") != null ) {
			 routeId = context.getServletRequest().getParameter("routeId");
		 } 
    
		if ( context.getServletRequest().getParameter("action") != null ) {
				action = context.getServletRequest().getParameter("action");
			}
    
		if( action.equals("") ) {
			categoryId = "";
		} else if ( action.equals("DETAIL") ) {
			try {
				EmailProc eproc = new EmailProc();
				Vector myActions = EmailProc.loadActions(routeId).getParameter1Vec();
				// A route with no action parameters reports IEM_ADMIN_NO_ACTION_FOUND and keeps
				// the posted category.
				if ( myActions.size() == 0 ) {
					page.setProperty("EHError", messageReader.getMessage("IEM_ADMIN_NO_ACTION_FOUND"));
					page.setProperty("EHErrorType", "error");
				} else {
					categoryId = (String)myActions.elementAt(0);
				}
			} catch (Exception e) {
				page.setProperty("EHError", e.getMessage());
				page.setProperty("EHErrorType", "error");
			}
		} else if ( context.getServletRequest().getParameter("paramTable:categoryId:0") != null ) {
			categoryId = context.getServletRequest().getParameter("paramTable:categoryId:0").trim();
		}
		
		
		if ( categoryId != null && !categoryId.equals("") ) {
			KBase kb = new KBase();
			Vector que = kb.getItemList(categoryId);
			Enumeration eque = que.elements();
			String[] str = null;
			int i = 1;
			// One slot per item plus the leading entry at 0.
			temp = new DictionaryData[que.size()+1];

			temp[0] = new DictionaryData();
			// Row 0's leading entry shows spaces, while row 1 and getDropDownDataForDocument show
			// the IEM_SSS_NONE message there.
			temp[0].put("text", "             ");
			temp[0].put("value", "");
                        
			while (eque.hasMoreElements()) {
				temp[i] = new DictionaryData();
				str = (String[])eque.nextElement();
 
				// Each item is read as a String array with the key at 0 and the display name at 1.
				String key = str[0];
				String columnName = str[1];
				temp[i].put("text", columnName);
				temp[i].put("value", key);
				i++;
			}

		} else {
			temp = new DictionaryData[1];
			temp[0] = new DictionaryData();
			temp[0].put("text", answerStr);
			temp[0].put("value", "");
		}
    
                ArrayDataSet datas = new ArrayDataSet(temp);
                ret = new DictionaryData("data",datas);  
		return (DataObject)ret;
	}

	/**
	 * Same item list as the row providers for a given category id, led by the IEM_SSS_NONE entry;
	 * a null or empty id gives that entry alone. It returns the data set itself rather than
	 * wrapping it under data.
	 */
	public static ArrayDataSet getDropDownDataForDocument(String categoryId) throws Exception {
		DictionaryData[] temp = null;
                MessageManagerInter messageReader=Architecture.getMessageManagerInstance();
    
    
		String answerStr = "";
    
		answerStr = messageReader.getMessage("IEM_SSS_NONE");
           
		if ( categoryId != null && !categoryId.equals("") ) {
			KBase kb = new KBase();
			Vector que = kb.getItemList(categoryId);
			Enumeration eque = que.elements();
			String[] str = null;
			int i = 1;
			temp = new DictionaryData[que.size()+1];
		
			temp[0] = new DictionaryData();
			temp[0].put("text", answerStr);
			temp[0].put("value", "");            
                        
			while (eque.hasMoreElements()) {
				temp[i] = new DictionaryData();
				str = (String[])eque.nextElement();
 
				String key = str[0];
				String columnName = str[1];
				temp[i].put("text", columnName);
				temp[i].put("value", key);
				i++;
			}

		} else {
            
			temp = new DictionaryData[1];
			temp[0] = new DictionaryData();
			temp[0].put("text", answerStr);
			temp[0].put("value", "");
		}
    
                ArrayDataSet ds = new ArrayDataSet(temp);
		return ds;
	}
    
	/**
	 * Same as getDropDownDataForDocumentRow1 but for paramTable:categoryId:1, and its leading
	 * entry shows the IEM_SSS_NONE message.
	 */
	public static DataObject getDropDownDataForDocumentRow2(FrameworkContext context, Page page, String name, String type)
	                                                         throws Exception
  {
        Object ret = null;
		DictionaryData[] temp = null;
        MessageManagerInter messageReader=Architecture.getMessageManagerInstance();
    
		String answerStr = messageReader.getMessage("IEM_SSS_NONE");

		String categoryId = "";
		String action = "";
    
		String routeId = "";
    
		if ( context.getServletRequest().getParameter("paramTable:categoryId:1") != null ) {
			categoryId = context.getServletRequest().getParameter("paramTable:categoryId:1").trim();
		}

		if ( context.getServletRequest().getParameter("routeId") != null ) {
			 routeId = context.getServletRequest().getParameter("routeId");
		 } 

		if ( context.getServletRequest().getParameter("action") != null ) {
				action = context.getServletRequest().getParameter("action");
			}

		if( action.equals("") ) {
			categoryId = "";
		} else if ( action.equals("DETAIL") ) {
			try {
				EmailProc eproc = new EmailProc();
				Vector myActions = EmailProc.loadActions(routeId).getParameter1Vec();
				if ( myActions.size() == 0 ) {
					page.setProperty("EHError", messageReader.getMessage("IEM_ADMIN_NO_ACTION_FOUND"));
					page.setProperty("EHErrorType", "error");
				} else {
					categoryId = (String)myActions.elementAt(0);
				}
			} catch (Exception e) {
				page.setProperty("EHError", e.getMessage());
				page.setProperty("EHErrorType", "error");
			}
		} else if ( context.getServletRequest().getParameter("paramTable:categoryId:1") != null ) {
			categoryId = context.getServletRequest().getParameter("paramTable:categoryId:1").trim();
		}
    
    
		if ( categoryId != null && !categoryId.equals("") ) {
			KBase kb = new KBase();
			Vector que = kb.getItemList(categoryId);
			Enumeration eque = que.elements();
			String[] str = null;
			int i = 1;
			temp = new DictionaryData[que.size()+1];

			temp[0] = new DictionaryData();
			temp[0].put("text", answerStr);
			temp[0].put("value", "");
			while (eque.hasMoreElements()) {
                temp[i] = new DictionaryData();
				str = (String[])eque.nextElement();
				String key = str[0];
				String columnName = str[1];
				temp[i].put("text", columnName);
				temp[i].put("value", key);
				i++;
			}

		} else {

			temp = new DictionaryData[1];
			temp[0] = new DictionaryData();
			temp[0].put("text", answerStr);
			temp[0].put("value", "");
		}
        
        ArrayDataSet retDS = new ArrayDataSet(temp); 
        ret = new DictionaryData("data",retDS);
        return (DataObject)ret;
	}
    

    
}
