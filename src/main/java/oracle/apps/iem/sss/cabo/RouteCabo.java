/*
 * Backs a route editing page in which a route is a name, a description, a boolean chain code, an
 * all-emails flag and a table of rules, each rule being a key, an operator and a value. Data
 * providers build what the page shows: getRouteData supplies the header fields, getTableData the
 * rule rows, the getDropDown methods the choice lists and getErrorData any pending message. Event
 * handlers react to posts: doAddRow and doGoto store page properties that the next getTableData
 * call reads, and doUpdate reads the posted rule_table fields, checks them and saves through
 * Route. Handlers and providers share state only through page properties ("doAddRowCalled",
 * "tablestart", "errorId", "EHError", "EHErrorType") and through request parameters that use the
 * same rule_table:field:index names on both sides.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.Route;
import oracle.apps.iem.sss.Rule;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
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

/**
 * Every member is static, so nothing is kept between requests except what the page properties and
 * the posted form fields carry.
 */
public class RouteCabo {

	public final static String RCS_ID = "$Header: RouteCabo.java 120.2 2007/12/20 03:52:49 devuser ship $";

	/**
	 * Collects the non-empty request values named baseKey:i for i from startKey up to but not
	 * including endKey. For example, with baseKey "x", startKey 0 and endKey 3, where x:1 is
	 * empty, the result is the values of x:0 and x:2 in that order.
	 */
	public static String[] getParameterValues(FrameworkContext context,
			String baseKey, int startKey, int endKey) {

		ServletRequest servletRequest = context.getServletRequest();
		Vector newVec = new Vector();
		String result[] = null;
		String tmpVal = null;

		// The upper bound is exclusive, and null or empty values are dropped, so the result can be
		// shorter than endKey minus startKey and loses the index of each value.
		for (int i = startKey; i < endKey; i++) {
			tmpVal = servletRequest.getParameter(baseKey + ":"
					+ new Integer(i).toString());
			if (tmpVal != null && !tmpVal.equals(""))
				newVec.addElement((String) tmpVal);
		}

		// The array is sized to what survived the filter, so an empty range or all-empty values
		// give a zero-length array, never null.
		result = new String[newVec.size()];

		for (int i = 0; i < newVec.size(); i++) {
			result[i] = (String) newVec.elementAt(i);
		}

		return result;
	}

	// event handler for addRow button
	public static EventResult doAddRow(FrameworkContext context, Page page,
			PageEvent event) throws Throwable {
		// The result carries nothing. The effect is the page property, which getTableData and
		// getRouteData read on the next render to add three blank rows and to turn an empty action
		// into CREATE and DETAIL into UPDATE.
		EventResult result = new EventResult();

		// doAddRowCalled = 1 marks that the 'add row' button has been pressed
		page.setProperty("doAddRowCalled", String.valueOf(1));
		return result;
	}

	/**
	 * Stores the posted row position as "tablestart", which getTableData hands to myTable.setStart
	 * as the 1-based first row of the visible block.
	 */
	public static EventResult doGoto(FrameworkContext context, Page page,
			PageEvent event) throws Throwable {
		EventResult result = new EventResult();
		// the value for page jumping will be posted as a parameter
		String value = event.getParameter("value");
		if (value != null) {
			page.setProperty("tablestart", value);
		}
		// The message is set even when no value was posted, in which case the table start is left
		// as it was.
		result.setResult("event: move to row " + value);
		return result;
	}

	// in this method , we set the data to the user for display which can come
	// from (1) Route 'load' method ;
	// or (2) from previous actions from the user , refreshed.
	public static DataObject getTableData(FrameworkContext context, Page page,
			String listID, String flag) throws Exception {
		// Builds the rule table as one flat row list: existing rules first, then newRows editable
		// rows, then three more blank rows when add row was pressed. The rows come from the stored
		// route when action is DETAIL, from the posted rule_table fields for any other non-empty
		// action, and are all blank when action is empty. Each row gets the keys the page binds
		// to, and the row index is built into the LOV link, so the index must stay in step with
		// the rule_table:*:i parameters that doUpdate reads back.
		String keyTypeCode0 = "";
		String operTypeCode0 = "";
		String ruleId = "";
		String routeId = "";
		String boolTypeCode = "";

		String action = "";

		int existRuleCount = 0;
		// Replaced below by the preference value or the posted newRows, so 3 only remains if
		// neither is available.
		int newRows = 3;

		String tmpKey = "";
		String tmpOper = "";
		String tmpVal = "";
		int blankTableIndex = 0;
		String newRuleField = "newData";
		String existRuleField = "existData";
		Route route = new Route();
		String rule_lov_field = "";
		DictionaryData[] rowData = null;
		int addRowCalled = 0;

		Vector existRulesVec = new Vector();

		// doAddRow stores "1" here. Any other stored number leaves addRowCalled without effect,
		// and a value that is not a number makes parseInt throw.
		if (page.getProperty("doAddRowCalled") != null
				&& !page.getProperty("doAddRowCalled").equals("")) {
			addRowCalled = Integer.parseInt(page
					.getProperty("doAddRowCalled"));
		}

		if (context.getServletRequest().getParameter("action")!= null)
		{
		  action = context.getServletRequest().getParameter("action");
		}		

		
		// A first visit (no action) or a detail view takes the row count from the blank-rows
		// preference, while later posts keep the count the page sent back. A failed preference
		// read is reported as a page error and keeps the default of 3.
		if (action.equals("") || action.equals("DETAIL"))
		{
		  try{
		    newRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
		  }catch (Exception e) {

		    String error = e.getMessage();
		    if (error != null && !error.equals("")) {
		  	  page.setProperty("EHError", error);
			  page.setProperty("EHErrorType", "error");
		    }
		  }

		}else{
		  if(context.getServletRequest().getParameter("newRows")!= null && !context.getServletRequest().getParameter("newRows").equals(""))
		  {
		    newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
		  }
        }

		//Set RouteId
		if(context.getServletRequest().getParameter("routeId")!= null)
		{
		  routeId = context.getServletRequest().getParameter("routeId");
	    }


		// This remap runs after newRows was chosen, so an add-row post on a first visit or detail
		// view still uses the preference count for newRows.
		if (addRowCalled == 1) {
			if (action.equals(""))
			{
				action = "CREATE";
			}
			if (action.equals("DETAIL"))
			{
			    action = "UPDATE";
			}
		}

		// Only DETAIL reads the stored route. A failed load is shown as a page error and leaves
		// existRulesVec empty, so the table then shows only blank rows.
		if (action.equals("DETAIL"))
		{
		  try
		  {
		    route = route.load(routeId);
		    if (route.getName() != null)
		    {
		      tmpVal = route.getName();
		    }
		    if (route.getDescription() != null)
		    {
		      tmpVal = route.getDescription();
		    }
		    if (route.getbooleanTypeCode() != null)
		    {
		      boolTypeCode = route.getbooleanTypeCode();
		    }
		    if (route.getrulesVec() != null)
		    {
		      existRulesVec = route.getrulesVec();

		    }
		    if (existRulesVec != null)
		    {
		      existRuleCount = existRulesVec.size();
		    }
		  }catch (Exception e) {

		    String error = e.getMessage();
		    if (error != null && !error.equals("")) {
		  	  page.setProperty("EHError", error);
			  page.setProperty("EHErrorType", "error");
		    }
		  	}
		  }


		int keyInitIndex = 83;
		String keyType0 = "";
		String operType0 = "";
		long ruleId0 = 0;
		String keyValue0 = "";
		String operatorValue0 = "";
		String rule_value0 = "";
		String dis = "";
		Vector newRulesVec = new Vector();
		Rule tmpRule = null;



       //For updating exist rules
	   if (!action.equals("DETAIL") && !action.equals("") )
	   {
		  // Every action other than empty or DETAIL rebuilds the rows from the posted form, so the
		  // user's unsaved edits survive a re-render such as an add-row or a failed save.
		  if (context.getServletRequest().getParameter("existRules")!= null)
		  {
		    existRuleCount = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
		  }
		  if (context.getServletRequest().getParameter("newRows")!= null)
		  {
		    newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
		  }

		  // Existing rows occupy indices 0 to existRules-1 and are the only rows that post a
		  // ruleId. A ruleId that is not a number makes parseLong throw.
		  for(int i=0;i<existRuleCount;i++)
		  {
		    tmpRule = new Rule();

		    if (context.getServletRequest().getParameter("rule_table:ruleId:"+i)!= null)
		    {
		      tmpVal =  context.getServletRequest().getParameter("rule_table:ruleId:"+i);
		      tmpRule.setruleId(Long.parseLong(tmpVal));
		    }

		    if (context.getServletRequest().getParameter("rule_table:key:"+i)!= null)
		    {
		      tmpVal =  context.getServletRequest().getParameter("rule_table:key:"+i).trim();
		      tmpRule.setKeyTypeCode(tmpVal);
		    }

		    if (context.getServletRequest().getParameter("rule_table:operator:"+i)!= null) {
		      tmpVal =  context.getServletRequest().getParameter("rule_table:operator:"+i).trim();
		      tmpRule.setoperatorTypeCode(tmpVal);
		    }

		    if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i)!= null) {
		      tmpVal =  context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim();
		      tmpRule.setvalue(tmpVal);
		    }

		    existRulesVec.addElement(tmpRule);
		  }
		  //For new rules only
		  for(int i=existRuleCount;i<existRuleCount+newRows;i++)
		  {
			// New rows continue the numbering after the existing ones: with 2 existing rules and
			// newRows 3 they are read from indices 2, 3 and 4.
			tmpRule = new Rule();
			if (context.getServletRequest().getParameter("rule_table:key:"+i)!= null)
			{
			  tmpVal =  context.getServletRequest().getParameter("rule_table:key:"+i).trim();
			  tmpRule.setKeyTypeCode(tmpVal);
			}
			if (context.getServletRequest().getParameter("rule_table:operator:"+i)!= null)
			{
				tmpVal =  context.getServletRequest().getParameter("rule_table:operator:"+i).trim();
				tmpRule.setoperatorTypeCode(tmpVal);
			}
			if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i)!= null)
			{
				tmpVal =  context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim();
				tmpRule.setvalue(tmpVal);
			}
			newRulesVec.addElement(tmpRule);
		  }
	    }

		// Recounted from the vector so that the DETAIL and the posted paths both size the array
		// from the rules actually held.
		if (existRulesVec != null)
		{
		  existRuleCount = existRulesVec.size();
		}


		// With 2 existing rules, newRows 3 and add row pressed, the array has 8 slots: 0–1
		// existing, 2–4 new, 5–7 the extra blanks.
		if (addRowCalled == 1){
		  rowData= new DictionaryData[existRuleCount + newRows + 3];
		}else{

		  rowData= new DictionaryData[existRuleCount + newRows];

		}

		//Init
		int i=0;
		tmpKey = "";
		int errorI = -1;
		tmpVal = "";

		// doUpdate stores the index of the first invalid row under "errorId"; only that row gets
		// messageType "error" below.
		if (page.getProperty("errorId") != null && !page.getProperty("errorId").equals(""))
		{
		  errorI =Integer.parseInt(page.getProperty("errorId"));
		}


		//refresh or detail
		for(; i<existRuleCount; i++)
		{
		  rowData[i] = new DictionaryData();
		  tmpKey = ( (Rule) existRulesVec.elementAt(i)).getKeyTypeCode();
		  // The fourth character of the key code picks which operator list (S, N, T or D) the row
		  // binds to, and any other letter falls back to S. Existing rule keys must therefore be
		  // non-null and at least four characters long, or charAt throws.
		  switch(tmpKey.charAt(3)){
  		    case 'S': tmpVal = "S";break;
		    case 'N': tmpVal = "N";break;
		    case 'T': tmpVal = "T";break;
		    case 'D': tmpVal = "D";break;
		    default: tmpVal = "S";break;
		  }
		  String strTmpOper = ( (Rule) existRulesVec.elementAt(i)).getoperatorTypeCode();
		  // The stored id is carried in the row so the page posts it back as rule_table:ruleId:i,
		  // which doUpdate uses both to update rules and to name the rules selected for deletion.
		  rowData[i].put("ruleId",new Long(( (Rule) existRulesVec.elementAt(i)).getruleId()));
		  rowData[i].put("childName", existRuleField);
		  rowData[i].put("childNameOp", existRuleField+tmpVal);
		  rowData[i].put("selectedValueKey", tmpKey);
		  rowData[i].put("selectedValueOp", strTmpOper);
		  rowData[i].put("ruleValue", ( (Rule) existRulesVec.elementAt(i)).getvalue());
		  // Existing rows get dis false and new or blank rows get dis true, so the page can tell
		  // the two kinds of row apart.
		  rowData[i].put("dis",new Boolean(false));
		  // The LOV target names the value field of this same row index, so that a chosen value
		  // lands in the row being edited.
		  rowData[i].put("lovDest", "javascript:openWrap('rule_table:ruleValue:"+ i +"');");
		  if (errorI == i)
		  {
		    rowData[i].put("messageType","error");
		  }else{
			rowData[i].put("messageType","none");
		  }
		}

		int nn = 0;
		int size = newRulesVec.size();
		// Fills the new-row block: the first entries come from the posted new rules in order, and
		// once they run out the rest are blank rows with the S operator list.
		while (i <  existRuleCount + newRows)
		{
		  if (nn < size)
		  {
			tmpKey = ( (Rule) newRulesVec.elementAt(nn)).getKeyTypeCode();
		    tmpOper = ( (Rule) newRulesVec.elementAt(nn)).getoperatorTypeCode();
		    tmpVal = ( (Rule) newRulesVec.elementAt(nn)).getvalue();
		    // A posted new row with no key falls back to the S list, since there is no fourth
		    // character to switch on.
		    if (tmpKey != null && !tmpKey.equals(""))
		    {
		      switch(tmpKey.charAt(3)){
  		      case 'S': rule_lov_field = "S";break;
		      case 'N': rule_lov_field = "N";break;
		      case 'T': rule_lov_field = "T";break;
		      case 'D': rule_lov_field = "D";break;
		      default: rule_lov_field = "S";break;
		      }
	        }else{
		      tmpKey = "";
		      rule_lov_field = "S";
		    }
		  }else{
		    tmpKey = "";
		    tmpOper = "";
		    rule_lov_field = "S";
		    tmpVal = "";
		  }

  		  rowData[i] = new DictionaryData();
  		  rowData[i].put("childName", newRuleField);
  		  rowData[i].put("childNameOp", newRuleField+rule_lov_field);
  		  rowData[i].put("selectedValueKey", tmpKey);
		  rowData[i].put("selectedValueOp", tmpOper);
		  rowData[i].put("ruleValue", tmpVal);
		  // New and blank rows carry id 0, since they have no stored rule yet.
		  rowData[i].put("ruleId",new Long(0));
		  rowData[i].put("lovDest", "javascript:openWrap('rule_table:ruleValue:"+ i +"');");
		  rowData[i].put("dis",new Boolean(true));
		  if (errorI == i)
		  {
		    rowData[i].put("messageType",  "error");
		  }else{
			rowData[i].put("messageType","none");
		  }

		  i++;
		  nn ++;
		}
		// blankTableIndex ends as the count of rows filled so far. When add row was pressed it
		// moves to the last of the three extra rows.
		blankTableIndex = i;

		if (addRowCalled == 1) {
			// These extra rows set no messageType, so the error highlight from "errorId" can never
			// fall on them.
			for(int j=0;j<3;j++)
		    {
			  blankTableIndex = i + j;
			  rowData[blankTableIndex] = new DictionaryData();
			  rowData[blankTableIndex].put("childName", newRuleField);
			  rowData[blankTableIndex].put("childNameOp", newRuleField+"S");
			  rowData[blankTableIndex].put("selectedValueKey", "");
			  rowData[blankTableIndex].put("selectedValueOp", "");
			  rowData[blankTableIndex].put("ruleValue", "");
			  rowData[blankTableIndex].put("ruleId",new Long(0));
			  rowData[blankTableIndex].put("dis",new Boolean(true));
			  rowData[blankTableIndex].put("lovDest", "javascript:openWrap('rule_table:ruleValue:"+ blankTableIndex +"');");

		    }
		 }

		 ArrayDataSet ads = new ArrayDataSet(rowData);
		 // The block size is one more than blankTableIndex: 5 rows without add row give 6 (capped
		 // to 5 by myTable.getLength), and 8 rows with add row give blankTableIndex 7 and size 8.
		 // An empty table leaves blankTableIndex 0 and the size at 30.
		 int tblSize = 30;
		 if (blankTableIndex != 0)
		 {
		   tblSize = blankTableIndex + 1;
		 }
		 myTable table = new myTable(ads, tblSize);
		 // "tablestart" comes from doGoto. A value that is not a number is printed and ignored,
		 // leaving the start at row 1.
		 String start = page.getProperty("tablestart");
		 if (start != null) {

	         try {

  				table.setStart(Integer.parseInt(start));

	         } catch (Exception e) { e.printStackTrace(); }

         }


		 return table;


	}// end of getTableData()




	// event handle for update button
	public static EventResult doUpdate(FrameworkContext context, Page page,
			PageEvent event) throws Throwable {

	  // Handles the save button: reads the header and rule fields, checks them, and either records
	  // an error for the next render or calls Route.update (UPDATE) or Route.insert (CREATE). Only
	  // new rows flagged rule_table:Changed:i = "true" are saved as new rules; existing rows are
	  // always sent. On success the result's STATUS property is UPDATESUCCESS or CREATESUCCESS;
	  // every failure is reported through EHError/EHErrorType, which getErrorData exposes.
	  EventResult result = new EventResult();
	  MessageManagerInter messageManager = Architecture.getMessageManagerInstance();

      String action ="";
	  int existRuleCount = 0;
	  int  newRows = 3;
	  int errorId = 1;
	  String tmpVal = "";
	  Vector rules = null;
	  Vector existRulesVec = new Vector();
	  Vector newRulesVec = new Vector();
	  Rule rule = null;
	  Route route= null;
	  String ruleId = "";
	  String routeId = "";
	  String routeName = "";
	  String description = "";
	  String boolTypeCode = "AND";
	  int keyValueLength = 0;
	  Long tmpLong = null;
	  String errorMessage = "";
	  String emailFlag = "N";
	  // -1 means no row is to be highlighted; any other value is a rule_table row index stored as
	  // the "errorId" page property.
	  errorId = -1;


	  if (context.getServletRequest().getParameter("action")!= null)
	  {
	    action = context.getServletRequest().getParameter("action");
	  }

	  if ( context.getServletRequest().getParameter("routeId")!= null)
	  {
	    routeId = context.getServletRequest().getParameter("routeId");
      }

      if(context.getServletRequest().getParameter("newRows")!= null)
	  {
		newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
      }

	  // Header fields are read only for real edit actions, so an empty or DETAIL action never
	  // produces the missing-name error.
	  if (!action.equals("") && !action.equals("DETAIL"))
	  {

	    if (context.getServletRequest().getParameter("routeName")!= null)
	    {
		  routeName = context.getServletRequest().getParameter("routeName").trim();

		}

	    if (context.getServletRequest().getParameter("description")!= null )
        {
	      description = context.getServletRequest().getParameter("description").trim();
	    }

        if (context.getServletRequest().getParameter("ruleChain")!= null )
        {
	      boolTypeCode = context.getServletRequest().getParameter("ruleChain").trim();
	    }

	    if (context.getServletRequest().getParameter("allEmails")!= null)
	    {
	      emailFlag = "Y";
	    }

	    // A posted message key is translated and used as the error. A missing route name then
	    // overrides it with its own message.
	    if (context.getServletRequest().getParameter("errorMessage")!= null )
        {
	      errorMessage = messageManager.getMessage(((context.getServletRequest().getParameter("errorMessage"))).trim());
	    }

	    if (context.getServletRequest().getParameter("errorId")!= null && !context.getServletRequest().getParameter("errorId").equals(""))
	    {
	      errorId = Integer.parseInt(context.getServletRequest().getParameter("errorId"));
	    }
	    if(routeName.trim().equals(""))
	    {
	      errorMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_NO_NAME");
	    }

	  }

      //For updating exist rules
	  String key = "";
	  String oper = "";
	  long ruleId0 = 0;
	  String rule_value0 = "";
	  String changeFlag = "";
	  rule = null;

	  // Existing rows are checked only for an empty value: the first such row sets the error and
	  // errorId, and later rows never replace an earlier error.
	  if(!action.equals("DETAIL"))
	  {
		  if (context.getServletRequest().getParameter("existRules")!= null)
		  {
		    existRuleCount = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
		  }
		  for(int i=0;i<existRuleCount;i++)
		  {
		    rule = new Rule();
		    if (context.getServletRequest().getParameter("rule_table:ruleId:"+i)!= null)
		    {
			  tmpVal =  context.getServletRequest().getParameter("rule_table:ruleId:"+i);

		      rule.setruleId(Long.parseLong(tmpVal));

		    }

		    if (context.getServletRequest().getParameter("rule_table:key:"+i)!= null)
		    {
			  key =  context.getServletRequest().getParameter("rule_table:key:"+i).trim();

   		      rule.setKeyTypeCode(key);

		    }

		    if (context.getServletRequest().getParameter("rule_table:operator:"+i)!= null)
		    {
		      oper = context.getServletRequest().getParameter("rule_table:operator:"+i).trim();

		      rule.setoperatorTypeCode(oper);

		    }

		    if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i)!= null)
		    {
			  rule_value0 = context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim();

		      rule.setvalue(rule_value0);

		    }
		    if (errorMessage.equals("") && (rule_value0.trim().equals("")))
            {
		      errorMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
              errorId = i;
			}

		    existRulesVec.addElement(rule);
		  }

		  changeFlag = "false";
		  // New rows use the indices after the existing ones, matching the numbering getTableData
		  // gave them.
		  for(int i=existRuleCount;i<existRuleCount+newRows;i++)
		  {
			changeFlag = "false";
			// Rows the page did not flag as changed are skipped entirely, so untouched blank rows
			// never reach validation or the save.
			if (context.getServletRequest().getParameter("rule_table:Changed:"+i)!= null)
			{
			  changeFlag =  context.getServletRequest().getParameter("rule_table:Changed:"+i);
			}

			if (changeFlag.equals("true"))
			{
			  rule = new Rule();
			  if (context.getServletRequest().getParameter("rule_table:key:"+i)!= null)
			  {
				key =  context.getServletRequest().getParameter("rule_table:key:"+i).trim();
			    rule.setKeyTypeCode(key);

			  }
			  if (context.getServletRequest().getParameter("rule_table:operator:"+i)!= null)
			  {
				oper = context.getServletRequest().getParameter("rule_table:operator:"+i).trim();
				rule.setoperatorTypeCode(oper);

			  }

			  if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i)!= null)
			  {
				rule_value0 = context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim();
				rule.setvalue(rule_value0);

			  }
			  // Checks run in the order key, operator, value, and only when no earlier error
			  // exists, so the message always names the first problem found on the first bad row.
			  if (errorMessage.equals(""))
			  {
				if (key.trim().equals(""))
				{
				    errorMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_KEY");
				    errorId = i;

				}else if (oper.trim().equals("")){

 		  		    errorMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
			 		errorId = i;

				}else if (rule_value0.trim().equals("")){

				    errorMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
				    errorId = i;

				}
			  }
			  newRulesVec.addElement(rule);
			}
		  }
	 }

    // Any error stops here before anything is saved. The posted rows are still in the request, so
    // getTableData rebuilds them and marks row errorId.
    if (!errorMessage.equals("")) {
	  if(errorMessage != null && !errorMessage.equals(""))
		{
		  page.setProperty("EHError", errorMessage);
		  page.setProperty("EHErrorType", "error");
		}
	  if (errorId != -1)
	  {
		page.setProperty("errorId", Integer.toString(errorId));
	  }
	  return result;
	}

	 // UPDATE first gathers the ids of the rows selected in rule_table; these go to the route as
	 // rules to delete alongside the updates and the new rules.
	 if (action.equals("UPDATE"))
     {
	   // SelectionUtils yields the selected row indices of the posted table, and SelectedList maps
	   // them back to rows so that the ruleId of each can be read.
	   ServletRequestDataSet ds = new ServletRequestDataSet(context.getServletRequest(), "rule_table");
       int[] val = SelectionUtils.getSelectedIndices(ds);
       DataObjectList list = new SelectedList(ds, val);
       int check = list.getLength();

	   String[] deleteRuleIds = new String[check];

       for(int y=0;y<check;y++)
       {
	     DataObject tmpObj = list.getItem(y);
	     // The id is read as posted text; for a selected new row it is the 0 that getTableData
	     // wrote.
	     String checkValue = (String)tmpObj.selectValue(null, "ruleId");

	     deleteRuleIds[y] = checkValue;

	   }

	   //Update Route Information and Update Exist rules
	   // incomplete route data is skipped without saving

	   if (routeId.trim().equals(""))
       {

	   }else if (routeName.trim().equals("")) {

	   }else if (boolTypeCode.trim().equals("")) {

	   }else{
		 // Reached only when routeId, name and chain code are all non-empty. The routeId must
		 // parse as a long, or the Long constructor throws outside the try block below.
		 route = new Route();
	     route.setRouteId((new Long(routeId)).longValue());

		 route.setName(routeName);

	     route.setDescription(description);
	     route.setbooleanTypeCode(boolTypeCode);
		 route.setAllEmail(emailFlag);

	     route.setrulesVec(existRulesVec);
	     route.setnewRulesVec(newRulesVec);
	     route.setDeleteRuleIds(deleteRuleIds);
	   try
	   {
  	     // A failed update leaves STATUS unset and shows the exception message, if it has one, as
  	     // the page error.
  	     route.update(route);
         result.setProperty("STATUS","UPDATESUCCESS");
       }catch (Exception e) {

	     errorMessage = e.getMessage();

	     if(errorMessage != null && !errorMessage.equals(""))
		{
		  page.setProperty("EHError", errorMessage);
		  page.setProperty("EHErrorType", "error");
		}

	   }
	 }
   }else if (action.equals("CREATE")) {

       //new Route
	   // incomplete route data is skipped without saving

	   if (routeName.trim().equals("")) {

       }else if (boolTypeCode.trim().equals("")) {

	   }else if(newRulesVec.size()<1 && emailFlag.equals("N"))
	   {
	     // A new route needs at least one changed new rule unless the all-emails box is set; with
	     // neither, this message is shown and nothing is inserted.
	     errorMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_NO_RULE");
	   }else{
	     // A created route takes only the new rows; there are no existing rules or deletions on
	     // this path.
	     route = new Route();
		 route.setName(routeName);
	     route.setDescription(description);
	     route.setbooleanTypeCode(boolTypeCode);
		 route.setAllEmail(emailFlag);
	      route.setrulesVec(newRulesVec);
		  try
		  {
  	        route.insert(route, null);
  	        result.setProperty("STATUS","CREATESUCCESS");
          }catch (Exception e) {

	      errorMessage = e.getMessage();

          if(errorMessage != null && !errorMessage.equals(""))
	      {
		    page.setProperty("EHError", errorMessage);
		    page.setProperty("EHErrorType", "error");
		  }

		  }
		}
	  }

       // Reports a message set inside the branches above, such as the no-rule error. A message
       // already written in a catch block is simply written again.
       if(errorMessage != null && !errorMessage.equals(""))
	   {
	     page.setProperty("EHError", errorMessage);
		 page.setProperty("EHErrorType", "error");

	   }

	   return result;

	}

	/**
	 * Builds the key list: a blank first entry, then each IEM_KEY_TYPE_CODE lookup entry, then
	 * each row of iem_tag_keys. Each entry has "value" and "text" and the whole list is returned
	 * under "data".
	 */
	public static DataObject getDropDownKeys(FrameworkContext ctx, Page page,
			String listID, String flag) throws Exception {

		LookupObject[] lookupList = null;

		int listSize = 0;

		int tableIndex = 0;
		String tmpKey = "";
		DictionaryData[] rowData = null;

		OracleResultSet rset = null;
		OraclePreparedStatement pstmt = null;

		OracleConnection conn = null;
		OracleResultSet resultS = null;
		OraclePreparedStatement stmt = null;

		int listAttSize = 0;

		String prependingMsg = null;

	        // The translated text is placed in front of every tag name, so tags can be told apart
	        // from the built-in keys in the list.
	        prependingMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");

		// A failed lookup is reported as a page error but leaves lookupList null; the later
		// lookupList.length then throws inside the next try block, where it is caught and reported
		// as well.
		try {
			lookupList = Lookups
					.getLookupObjects("IEM_KEY_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		// Get Tag_Keys,Attributes
		try {
			conn = (OracleConnection) TransactionScope.getConnection();
			// The tag count is read first, only to size the array before the tags themselves are
			// fetched.
			String sql1 = "Select count(*) from iem_tag_keys";
			pstmt = (OraclePreparedStatement) conn.prepareStatement(sql1);
			pstmt.defineColumnType(1, Types.BIGINT);
			rset = (OracleResultSet) pstmt.executeQuery();
			rset.next();
			listAttSize = rset.getInt(1);

			// With 4 lookup keys and 2 tags the array has 7 slots: 0 blank, 1–4 lookup keys, 5–6
			// tags.
			rowData = new DictionaryData[lookupList.length + listAttSize + 1];

			rowData[0] = new DictionaryData();
			tmpKey = new String("");
			rowData[0].put("value", tmpKey);
			tmpKey = new String("");
			rowData[0].put("text", tmpKey);
			for (; tableIndex < lookupList.length; tableIndex++) {
				rowData[tableIndex + 1] = new DictionaryData();
				rowData[tableIndex + 1].put("value", lookupList[tableIndex]
						.getLookupCode());
				rowData[tableIndex + 1].put("text", lookupList[tableIndex]
						.getMeaning());
			}

			// Tags are ordered by name ignoring case, so the list order does not depend on how the
			// names were capitalised.
			String getAllTagsQuery = "select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc";
			stmt = (OraclePreparedStatement) conn
					.prepareStatement(getAllTagsQuery);
			stmt.defineColumnType(1, Types.VARCHAR, 30);
			stmt.defineColumnType(2, Types.VARCHAR, 256);

			resultS = (OracleResultSet) stmt.executeQuery();
			tmpKey = "";
			// The loop is bounded by the earlier count; if the second query returns fewer rows,
			// the trailing slots stay null.
			for (int i = 0; i < listAttSize; i++) {
				if (resultS.next() == true) {
					String tagId = resultS.getString(1);
					String displayTag = prependingMsg + resultS.getString(2);

					rowData[i + lookupList.length + 1] = new DictionaryData();
					// Tag values are the tag id with "IEMS" in front, which keeps them apart from
					// the lookup codes stored as rule keys.
					rowData[i +  lookupList.length + 1].put("value", "IEMS"+tagId);
					rowData[i +  lookupList.length + 1].put("text", displayTag);

				}
			}
		} catch (FrameworkException fe) {
			String error = fe.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		} catch (SQLException e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		} finally {
			// Both statements and result sets are closed and the connection handed back to
			// TransactionScope whether or not the queries succeeded.
			if (rset != null)
				rset.close();
			if (pstmt != null)
				pstmt.close();

			if (resultS != null)
				resultS.close();
			if (stmt != null)
				stmt.close();

			if (conn != null)
				TransactionScope.releaseConnection(conn);
		}

		// On a caught failure rowData can still be null, and it is passed on as it is.
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}

	/**
	 * Same key list as getDropDownKeys without the blank first entry, so the first real key is
	 * selected by default.
	 */
	public static DataObject getDropDownKeysNoEmpt(FrameworkContext ctx, Page page,
			String listID, String flag) throws Exception {

		LookupObject[] lookupList = null;

		int listSize = 0;

		int tableIndex = 0;
		String tmpKey = "";
		DictionaryData[] rowData = null;

		OracleResultSet rset = null;
		OraclePreparedStatement pstmt = null;

		OracleConnection conn = null;
		OracleResultSet resultS = null;
		OraclePreparedStatement stmt = null;

		int listAttSize = 0;

		String prependingMsg = null;

        prependingMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_KEY_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		// Get Tag_Keys,Attributes
		try {
			conn = (OracleConnection) TransactionScope.getConnection();
			String sql1 = "Select count(*) from iem_tag_keys";
			pstmt = (OraclePreparedStatement) conn.prepareStatement(sql1);
			pstmt.defineColumnType(1, Types.BIGINT);
			rset = (OracleResultSet) pstmt.executeQuery();
			rset.next();
			listAttSize = rset.getInt(1);

			// Lookup keys start at slot 0 and tags at slot lookupList.length: with 4 keys and 2
			// tags, tags fill slots 4 and 5.
			rowData = new DictionaryData[lookupList.length + listAttSize];
			tableIndex = 0;
			for (; tableIndex < lookupList.length; tableIndex++) {
				rowData[tableIndex] = new DictionaryData();
				rowData[tableIndex].put("value", lookupList[tableIndex]
						.getLookupCode());
				rowData[tableIndex].put("text", lookupList[tableIndex]
						.getMeaning());
			}

			String getAllTagsQuery = "select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc";
			stmt = (OraclePreparedStatement) conn
					.prepareStatement(getAllTagsQuery);
			stmt.defineColumnType(1, Types.VARCHAR, 30);
			stmt.defineColumnType(2, Types.VARCHAR, 256);

			resultS = (OracleResultSet) stmt.executeQuery();
			tmpKey = "";
			for (int i = 0; i < listAttSize; i++) {
				if (resultS.next() == true) {
					String tagId = resultS.getString(1);
					String displayTag = prependingMsg + resultS.getString(2);
					rowData[i + lookupList.length] = new DictionaryData();
					rowData[i +  lookupList.length ].put("value", "IEMS"+tagId);
					rowData[i +  lookupList.length ].put("text", displayTag);
				}
			}
		} catch (FrameworkException fe) {
			String error = fe.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		} catch (SQLException e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		} finally {
			if (rset != null)
				rset.close();
			if (pstmt != null)
				pstmt.close();

			if (resultS != null)
				resultS.close();
			if (stmt != null)
				stmt.close();

			if (conn != null)
				TransactionScope.releaseConnection(conn);
		}

		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}


	/**
	 * Builds the string-operator list from IEM_STRING_OPERATOR_TYPE_CODE with a blank first entry,
	 * returned under "data". This matches the S suffix that getTableData derives from the key
	 * code.
	 */
	public static DataObject getDropDownStrOperator(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		// Starting from an empty array means a failed lookup still yields a list, here holding
		// only the blank entry.
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		// One extra slot for the blank entry: 5 lookup entries give 6 rows, with the lookup
		// entries in slots 1 to 5.
		rowData = new DictionaryData[lookupList.length + 1];
		rowData[0] = new DictionaryData();
		tmpKey = new String("");
		rowData[0].put("value", tmpKey);

		tmpKey = new String("");
		rowData[0].put("text", tmpKey);

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex + 1] = new DictionaryData();
			rowData[tableIndex + 1].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex + 1].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}

	/**
	 * Number-operator list from IEM_NUMBER_OPERATOR_TYPE_CODE with a blank first entry, the list
	 * behind the N suffix.
	 */
	public static DataObject getDropDownNumOperator(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length + 1];
		rowData[0] = new DictionaryData();

		tmpKey = new String("");
		rowData[0].put("value", tmpKey);

		tmpKey = new String("");
		rowData[0].put("text", tmpKey);

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex + 1] = new DictionaryData();
			rowData[tableIndex + 1].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex + 1].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}

	/**
	 * Number-operator list without the blank entry. A failed lookup leaves an empty list.
	 */
	public static DataObject getDropDownNumOperatorNoEmpt(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length];

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex] = new DictionaryData();
			rowData[tableIndex].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}


	/**
	 * Time-operator list from IEM_TIME_OPERATOR_TYPE_CODE with a blank first entry, the list
	 * behind the T suffix.
	 */
	public static DataObject getDropDownTimeOperator(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length + 1];
		rowData[0] = new DictionaryData();
		tmpKey = new String("");
		rowData[0].put("value", tmpKey);

		tmpKey = new String("");
		rowData[0].put("text", tmpKey);

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex + 1] = new DictionaryData();
			rowData[tableIndex + 1].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex + 1].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}


	/**
	 * Time-operator list without the blank entry, in lookup order.
	 */
	public static DataObject getDropDownTimeOperatorNoEmpt(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length];

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex] = new DictionaryData();
			rowData[tableIndex].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}


	/**
	 * Date-operator list from IEM_DATE_OPERATOR_TYPE_CODE with a blank first entry, the list
	 * behind the D suffix.
	 */
	public static DataObject getDropDownDateOperator(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length + 1];
		rowData[0] = new DictionaryData();
		tmpKey = new String("");
		rowData[0].put("value", tmpKey);

		tmpKey = new String("");
		rowData[0].put("text", tmpKey);

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex + 1] = new DictionaryData();
			rowData[tableIndex + 1].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex + 1].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}



	/**
	 * Date-operator list without the blank entry, in lookup order.
	 */
	public static DataObject getDropDownDateOperatorNoEmpt(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length];

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex] = new DictionaryData();
			rowData[tableIndex].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}

	/**
	 * String-operator list without the blank entry. A failed lookup leaves an empty list, since
	 * lookupList starts as an empty array.
	 */
	public static DataObject getDropDownStrOperatorNoEmpt(FrameworkContext ctx,
			Page page, String listID, String flag) throws Exception {

		String key = "";

		String tmpKey = "";
		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;
		int tableIndex = 0;
		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length];

		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex] = new DictionaryData();
			rowData[tableIndex].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex].put("text", lookupList[tableIndex]
					.getMeaning());
		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}


	/**
	 * Chain choices from IEM_BOOLEAN_TYPE_CODE with no blank entry, so a chain code is always
	 * preselected; this is the value doUpdate reads back as "ruleChain".
	 */
	public static DataObject getDropDownAndOr(FrameworkContext ctx, Page page,
			String listID, String flag) throws Exception {
		String key = "";
		String tmpKey = "";

		LookupObject[] lookupList = new LookupObject[0];
		int listSize = 0;

		int tableIndex = 0;

		DictionaryData[] rowData = null;

		try {
			lookupList = Lookups
					.getLookupObjects("IEM_BOOLEAN_TYPE_CODE");
		} catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
				page.setProperty("EHError", error);
				page.setProperty("EHErrorType", "error");
			}
		}

		rowData = new DictionaryData[lookupList.length];
		for (; tableIndex < lookupList.length; tableIndex++) {
			rowData[tableIndex] = new DictionaryData();
			rowData[tableIndex].put("value", lookupList[tableIndex]
					.getLookupCode());
			rowData[tableIndex].put("text", lookupList[tableIndex]
					.getMeaning());

		}
		ArrayDataSet ads = new ArrayDataSet(rowData);
		DictionaryData tmp = new DictionaryData("data", ads);
		return tmp;

	}

	/**
	 * Gives the position of key in lookupKeys using string equality. An empty key maps to 0, and a
	 * key that is not found throws FrameworkException with the not-match message key.
	 */
	private static Integer getIndex(String key, Vector lookupKeys, String type)
			throws Exception {
		int listSize = lookupKeys.size();

		// Maps an empty key to position 0 even when the list holds no empty entry.
		if (key.equals("")) return new Integer(0);
		for (int i = 0; i < listSize; i++) {
			if (key.equals( (String) lookupKeys.elementAt(i))) {
				return (new Integer(i));
			}

		}
        throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
	}

	/**
	 * Maps each rule id to the position of the equal Long in lookupKeys. For ids [7, 3] and keys
	 * [3, 5, 7] it returns [2, 0]. The first id that has no match throws, so no partial vector is
	 * ever returned.
	 */
	private static Vector getIndexVec(Vector ruleIds, Vector lookupKeys,
			String type) throws Exception {
		int listSize = ruleIds.size();
		int keyListSize = lookupKeys.size();
		boolean flag = false;
		Vector newVec = new Vector();

		for (int i = 0; i < listSize; i++) {
			for (int j = 0; j < keyListSize; j++) {
				if ( ( (Long) ruleIds.elementAt(i)).longValue() ==
					( (Long) lookupKeys.elementAt(j)).longValue()) {
					newVec.addElement(new Integer(j));
					flag = true;
					break;
				}
			}
			// flag is reset after each id, so every id must find its own match.
			if (!flag) {
				newVec.addElement(new Integer(0));
			  throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
			}
			flag = false;
		}

		return newVec;
	}

	/**
	 * Lists the lookup codes in the same order as the array, which keeps positions valid for
	 * getIndex.
	 */
	private static Vector getVecFromLookupObject(LookupObject[] lookups) {
		Vector results = new Vector();

		for (int i = 0; i < lookups.length; i++) {
			results.addElement(lookups[i].getLookupCode());
		}

		return results;
	}

	/**
	 * Turns the EHError/EHErrorType page properties set by the handlers and providers into an
	 * "error" flag plus message and type. A null or empty message counts as no error, and the type
	 * and message are then not included.
	 */
	public static DataObject getErrorData(FrameworkContext context, Page page,
			 String origin, String flag) {

		String errorMessage = page.getProperty("EHError");
		String errorType = page.getProperty("EHErrorType");
		DictionaryData tmp = new DictionaryData();

		if(errorMessage != null && !errorMessage.equals(""))
	    {

   	      tmp.put("error", new Boolean(true));
   	      tmp.put("errorType", errorType);
   	      tmp.put("errorMessage", errorMessage);


	    }else{

   	      tmp.put("error", new Boolean(false));
	    }

        return tmp;

	}



	/**
	 * Supplies the header fields for the page: name, description, chain code, existing-rule count,
	 * new-row count, route type text and the all-emails flag. It uses the same action and add-row
	 * rules as getTableData, so both describe the same rows.
	 */
	public static DataObject getRouteData(FrameworkContext context, Page page,
			 String listID, String flag) throws Exception {
		String key = "";
		String ruleId = "";
		String routeId = "";
		String routeName = "";
		String description = "";
		String boolTypeCode = "AND";
		String tmpKey = "";
		String routeType = "";
		LookupObject[] lookupList = null;

		Route route = new Route();
		Vector ruleObjs = new Vector();
		int existRulesSize = 0;
		String routeClass = "STATIC";
		int newRows = 3;
        String action = "";
		int tableIndex = 0;

		String emailFlag = "N";

		DictionaryData tmp = new DictionaryData();
		int addRowCalled = 0;
		if (page.getProperty("doAddRowCalled") != null
			 && !page.getProperty("doAddRowCalled").equals("")) {
		 addRowCalled = Integer.parseInt(page
						 .getProperty("doAddRowCalled"));
        }


		if (context.getServletRequest().getParameter("action")!= null)
		{
		  action = context.getServletRequest().getParameter("action");
		}

		if (action.equals("") || action.equals("DETAIL"))
		{
		  try{
			newRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
		  }catch (Exception e) {

			String error = e.getMessage();

			if (error != null && !error.equals("")) {
			  page.setProperty("EHError", error);
			  page.setProperty("EHErrorType", "error");
			}
		  }

		}else{
		  if(context.getServletRequest().getParameter("newRows")!= null && !context.getServletRequest().getParameter("newRows").equals(""))
		  {
			newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
		  }
        }

	    if (context.getServletRequest().getParameter("routeId")!= null)
		{
  		  routeId = context.getServletRequest().getParameter("routeId");
        }


        // Unlike getTableData, which only grows its array, this adds the three add-row blanks to
        // the reported newRows. The count the page receives therefore covers every editable row
        // that getTableData shows.
        if (addRowCalled == 1)
		{
		  newRows = newRows + 3;
		  if (action.equals(""))
		  {
			action = "CREATE";
		  }
		  if (action.equals("DETAIL"))
		  {
			action = "UPDATE";
		  }
		}


        // Load failures on this path are swallowed, so the header falls back to empty strings,
        // AND, N and zero rules, while getTableData reports the same failure as an error.
        if (action.equals("DETAIL"))
		{
		  try{
	     	route = route.load(routeId);
		    if (route.getName() != null)
		    {
  		      routeName = route.getName();
            }
		    if (route.getDescription() != null) {

  		      description = route.getDescription();
            }

	        if (route.getbooleanTypeCode() != null)
		    {
		      boolTypeCode = route.getbooleanTypeCode();
            }

		    if (route.getrulesVec() != null)
		    {

		      ruleObjs = route.getrulesVec();

		    }
		    if (ruleObjs != null)
		    {
		      existRulesSize = ruleObjs.size();
		    }

		    if (route.getAllEmail()!= null)
		    {
          	  emailFlag = route.getAllEmail();

			}

		  }catch (Exception e){}
        }





		// After any post that is not DETAIL the header reflects what the user sent rather than the
		// stored route; a missing allEmails field means N.
		if (!action.equals("DETAIL"))
		{

		  if (context.getServletRequest().getParameter("routeName")!= null)
		  {
		    routeName = context.getServletRequest().getParameter("routeName").trim();

		  }

		  if (context.getServletRequest().getParameter("description")!= null)
			{
			  description = context.getServletRequest().getParameter("description").trim();
		  }

		  if (context.getServletRequest().getParameter("ruleChain")!= null)
		  {
			boolTypeCode = context.getServletRequest().getParameter("ruleChain").trim();
		  }

		  // The posted existRules must be a number when present, or parseInt throws.
		  if (context.getServletRequest().getParameter("existRules")!= null)
		  {
			existRulesSize = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
		  }
		  if (context.getServletRequest().getParameter("allEmails")!= null)
		  {
			emailFlag = "Y";
		  }

	    }

		try {
		  lookupList = Lookups.getLookupObjects("IEM_ROUTE_CLASS_TYPE");
		}catch (Exception e) {

		  String error = e.getMessage();

	      if (error != null && !error.equals("")) {
  	        page.setProperty("EHError", error);
		    page.setProperty("EHErrorType", "error");
	      }
		}

		// routeType is the translated text of STATIC in IEM_ROUTE_CLASS_TYPE, or empty if the
		// lookup failed or has no such code.
		routeType = getTranslatedLookupCode(lookupList, routeClass);

		tmp.put("routeName", routeName);
		tmp.put("description", description);
		tmp.put("ruleChain", boolTypeCode);
		tmp.put("existRules", new Integer(existRulesSize));
		tmp.put("routeType", routeType);
		tmp.put("newRows", new Integer(newRows));
		if (emailFlag.equals("Y"))
		{
		  tmp.put("allEmails", new Boolean(true));
		}else{
		  tmp.put("allEmails", new Boolean(false));
		}


		return tmp;

	}

	/**
	 * Returns the meaning of the first entry whose code equals lookupCode. A null array or no
	 * match gives "", never null; a null code on an entry makes the comparison throw.
	 */
	public static String getTranslatedLookupCode(LookupObject[] lookups,
			String lookupCode) {

		if (lookups != null)
		{
		  for (int i = 0; i < lookups.length; i++)
		  {
			if ( (lookups[i].getLookupCode()).equals(lookupCode))
			  return lookups[i].getMeaning();
		  }
        }

		return "";
	}

    /**
     * A paged view over a row list: "start" is a 1-based first row and "size" the block length,
     * both answered through selectValue.
     */
    static class myTable implements DataSet
    {
	private DataObjectList _list;
	/**
	 * 1-based, so the default of 1 shows the list from its first row.
	 */
	private int _start = 1;
	/**
	 * Zero or a negative value means no limit, and getLength then returns all rows from the start
	 * onward.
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
	 * Answers the keys the table binds to: "all" gives the whole list, "max" its length, "itemN"
	 * row N of the current block, and "data" the view itself. An unknown key gives null.
	 */
	public Object selectValue(RenderingContext arg, Object key) {
  	    String item = (String) key;
		if (item.equals("all")) return _list;
		if (item.equals("start")) return new Integer(_start);
		if (item.equals("max")) return _list == null ? new Integer(0) : new Integer(_list.getLength());
		if (item.equals("size")) return new Integer(_blocksize);
		// A suffix that is not a number, or an index the list rejects, is ignored and the lookup
		// falls through to the later keys.
		if (item.startsWith("item")) {
		    try {
			return getItem(Integer.parseInt(item.substring(4)));
		    } catch (Exception e) {
		    }
		}
		if (item.equals("data")) return this;
		return null;
   	}

   	/**
   	 * Converts a block-relative index to a list index: with start 6, item 0 is list row 5.
   	 */
   	public DataObject getItem(int index) {
	    return _list.getItem(index + _start - 1);
	}

	public int getLength() {
	    if (_list == null) return 0;
	    // Counts the rows from the start to the end, capped by the block size: with 8 rows, start
	    // 6 and block size 6 this gives min(6, 3) = 3.
	    int rows = _list.getLength() - _start + 1;
	    if (_blocksize > 0) return (_blocksize < rows ? _blocksize : rows);
	    return rows;
	}
    }

    /**
     * Exposes only the selected rows of a list, in the order of the given index array, which is
     * kept as given.
     */
    private final static class SelectedList implements DataObjectList
    {
	private final DataObjectList _data;
	private final int[] _indices;

	public SelectedList(DataObjectList data, int indices[])
	{
	    super();
	    _data = data;
	    _indices = indices;
	}

	public int getLength()
	{
	    return(_indices.length);
	}

	/**
	 * Row index of the selection mapped through the index array: with indices [1, 4], item 1 is
	 * row 4 of the underlying list.
	 */
	public DataObject getItem(int index)
	{
	    return(_data.getItem(_indices[index]));
	}
    }

}
