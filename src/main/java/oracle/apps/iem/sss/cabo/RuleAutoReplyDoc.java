/*
 * Serves a page for editing email routes made of rules and document parameters: event handlers
 * record state as page properties, and data providers rebuild table rows, header fields and
 * drop-down lists from those properties and the request. doAddRow and doGoto set doAddRowCalled,
 * paramDoAddRowCalled and tablestart, which getTableData, getParamTableData and getRouteData read
 * to add three blank rows or to page a table. The action parameter picks the row source: DETAIL
 * loads the stored route through EmailProc, and other non-empty values rebuild rows from indexed
 * fields such as rule_table:key:n. doUpdate validates those fields, then inserts or updates
 * through EmailProc, or stores EHError, EHErrorType and a failing row index for the next render.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.sss.Lookups;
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

/**
 * Holds only static members; per-request state travels through Page properties and request
 * parameters rather than fields, so each callback must reread what earlier callbacks stored.
 */
public class RuleAutoReplyDoc {
 public static final String RCS_ID = "$Header: RuleAutoReplyDoc.java 120.3 2007/12/20 03:48:16 devuser ship $";
/**
 * Collects the values of parameters named name:begin through name:(end-1), dropping missing and
 * empty ones, so positions in the result do not match row indices. For name x, begin 0 and end 3,
 * with x:1 empty, the result holds the values of x:0 and x:2 at indices 0 and 1. An empty range or
 * no matches gives a zero-length array, not null.
 */
public static String[] getParameterValues(FrameworkContext theFrameworkContext,String name,int begin,int end)
{
        ServletRequest request=theFrameworkContext.getServletRequest();
	Vector v = new Vector();
        String[] a = null;
        String element="";
        for(int n=begin;n<end;n++)
        {
            element=null;
            // Builds keys in the same name:index form the table fields use, such as name:0 and
            // name:1.
            element=request.getParameter(name+":"+(new Integer(n)).toString());
            if(element!=null && !(element.equals("")))
            {
                v.addElement(element);
                
            }
        }
        
        a=new String[v.size()];
        for(int j=0;j<v.size();j++)
        {
            a[j]=(String)v.elementAt(j);
            
        }
return a;
}   

/**
 * Presents a DataObjectList as a paged DataSet: item indices are shifted by a 1-based start
 * position, and the reported length is capped by a block size. Page bindings reach the paging
 * values through selectValue keys, while getItem and getLength serve the visible window directly.
 * getTableData and getParamTableData wrap their row arrays in it and apply the tablestart page
 * property through setStart.
 */
static class myTable implements DataSet {
	private DataObjectList _list;
	/**
	 * 1-based position of the first visible item; the default of 1 shows the list from its first
	 * element.
	 */
	private int _start=1;
	
	//the rowcount
	private int _blocksize;

	public myTable (DataObjectList list, int blocksize) {
		_list = list;
		_blocksize = blocksize;
	}

	/**
	 * Accepts any value without a range check; getTableData and getParamTableData pass the parsed
	 * tablestart property here.
	 */
	public void setStart (int start) {
		_start = start;
	}

	// This is the simple case of abusing the DataSet to wrap a DataObjectList
	// Everything gets forwarded to the DataObjectList except for the start.
	public Object selectValue (RenderingContext context, Object key) {
		// The key must be a String; any other type fails this cast with ClassCastException instead
		// of returning null.
		String keyString = (String)key;


		// The data key returns this wrapper, so bindings see the paged view, while all exposes the
		// full underlying list.
		if (keyString.equals ("data"))
			return this;
		else if (keyString.equals("all"))
			return _list;
		else if (keyString.equals ("start"))
			return new Integer (_start);
		else if (keyString.equals ("max")){
			// max reports the full list length regardless of start and block size, and 0 when no
			// list was given.
			return _list==null?new Integer (0):new Integer (_list.getLength());
                        }
		else if (keyString.equals ("size")){
			return new Integer (_blocksize);
                        }
		else if (keyString.startsWith ("item")) {
			try {
				// Parses the digits after the four-character item prefix, so item3 yields
				// getItem(3). A non-numeric suffix or an index outside the list is caught and
				// yields null instead of an error.
				int itemIndex = Integer.parseInt(keyString.substring(4));
				return getItem(itemIndex);
			}
			catch (Exception e) {
				return null;
			}
		}
		else {
			return null;
		}
	}

	// All index accesses are forwarded to the DataObjectList after discounting
	// the start
	public DataObject getItem (int index) {
		// Converts a window index to a list index: with _start 11, index 0 reads list item 10, the
		// eleventh element.
		return _list.getItem(index + _start - 1);
	}

	// The length of the DataObjectList discounting the start value and blocksize
	public int getLength () {
		// A null list counts as empty, matching what max reports for it.
		if (_list == null)
                    return 0;
                else{
		// Items remaining from the start position: a 25-item list with _start 11 leaves 15. A
		// positive block size of 10 then caps the result at 10, while a block size of 0 or less
		// returns all 15.
		int lenfromstart = _list.getLength() - _start + 1;
		if (_blocksize > 0)
			return (_blocksize < lenfromstart) ? _blocksize : lenfromstart;
		else
			return lenfromstart;
                }
	}
}//myTable

	/**
	 * Records which table asked for extra rows, based on the source request parameter: rule_table
	 * sets doAddRowCalled, paramTable sets paramDoAddRowCalled, and any other or missing source
	 * sets nothing. getTableData, getParamTableData and getRouteData test for the value 1 before
	 * appending three blank rows and switching the action from DETAIL or empty to UPDATE or
	 * CREATE. The returned EventResult carries no result text or properties.
	 */
	public static EventResult doAddRow(FrameworkContext theFrameworkContext,Page thePage,PageEvent theEvent) throws Throwable{

		EventResult eventResult = new EventResult();
                int flag=1;
                // Reading the parameter before assigning it keeps source as an empty string when
                // it is absent or blank, so the equals checks below never see null.
                String source="";
                if (theFrameworkContext.getServletRequest().getParameter("source")!=null && !(theFrameworkContext.getServletRequest().getParameter("source").equals("")))
                    source=theFrameworkContext.getServletRequest().getParameter("source");
                if (source.equals("rule_table"))
                    thePage.setProperty("doAddRowCalled", String.valueOf(flag));
                else if (source.equals("paramTable"))
                    thePage.setProperty("paramDoAddRowCalled",String.valueOf(flag));
		
		return eventResult;
	}
	/**
	 * Stores the event's value parameter as the tablestart page property, which both table
	 * builders later pass to myTable.setStart; the value is not checked here, so parsing happens
	 * at render time. When the parameter is missing, the property keeps whatever it held before.
	 */
	public static EventResult doGoto(FrameworkContext theFrameworkContext,Page thePage,PageEvent theEvent) throws Throwable{

		EventResult eventResult = new EventResult ();
		String tablestart = theEvent.getParameter ("value");

		if (tablestart != null)
			thePage.setProperty ("tablestart",tablestart);

		// The result text names the requested row, or ends in null when the parameter was missing.
		eventResult.setResult ("event: move to row " + tablestart);
		return eventResult;
	}


/**
 * Builds the rule table rows and returns them wrapped in a myTable. Rows come from the stored
 * route when action is DETAIL and from posted rule_table fields for other non-empty actions. Blank
 * or posted new rows follow them up to the newRows count, plus three more when doAddRowCalled is
 * 1. Every row carries the selected key, operator, value, ruleId, a list-of-values link for its
 * value field, and a messageType that flags the row doUpdate last rejected.
 */
public static DataObject getTableData (FrameworkContext theFrameworkContext,Page thePage,String beanName,String name) throws Exception {

	String todo        ="";
        String op="";        
        String routeid		= "";
        String booleanType  ="AND";       
        Vector rules      = new Vector();     
        // Number of blank new rows shown below the existing ones when neither the request nor the
        // preference supplies a count.
        int newRule         = 3;
        String rc1          = "";
        String rc2          = "";
        int existingRules   = 0;
        EmailProc emailProc = new EmailProc();
               
        int doAddRowCalled=0;
        // doAddRow stores the flag as the string 1; an absent or empty property leaves it at 0.
        if(thePage.getProperty("doAddRowCalled")!=null&&!thePage.getProperty("doAddRowCalled").equals(""))
            doAddRowCalled=Integer.parseInt(thePage.getProperty("doAddRowCalled"));
        
        
        //retrieve the parameter: action from the previous page
        if(theFrameworkContext.getServletRequest().getParameter("action")!=null)
                todo=theFrameworkContext.getServletRequest().getParameter("action");
        
        // For a posted form the count comes from the hidden newRows field; on a first render or a
        // DETAIL view the blank-rows preference supplies it instead. A preference value that does
        // not parse is reported as a page error, and the default of 3 stays.
        if(!(todo.equals(""))&&!(todo.equals("DETAIL")))
        {
           //retrieve the parameter: newRule from the previous page
           if(theFrameworkContext.getServletRequest().getParameter("newRows")!=null&&!theFrameworkContext.getServletRequest().getParameter("newRows").equals(""))
                   newRule=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newRows"));
        }
        else
        {
           try{
                  newRule=Integer.parseInt(GeneralPreference.getDefaultBlankRows());
              }
           catch(Exception e_str)
              {
                   String error_str = e_str.getMessage();
                   if ((error_str != null)  && (!error_str.equals("")))
                   {
                      thePage.setProperty("EHError", error_str);
                      thePage.setProperty("EHErrorType", "error");
                   }
              }
        }
        
        //retrieve the parameter: rouiteid from the previous page
        if(theFrameworkContext.getServletRequest().getParameter("routeId")!=null)
                routeid=theFrameworkContext.getServletRequest().getParameter("routeId");
        
        
        // An add-row post turns a first render into CREATE and a DETAIL view into UPDATE. The rows
        // are then rebuilt from the posted form, including any unsaved edits, instead of being
        // reloaded from storage.
        if(doAddRowCalled==1)
        {
            if(todo.equals(""))
                                todo="CREATE";
            if(todo.equals("DETAIL"))
                                todo="UPDATE";
        }
        
        // Loads the stored route, and a getter returning null keeps the default value. A failed
        // load is reported as a page error and leaves the rule list empty, so only blank rows are
        // built.
        if(todo.equals("DETAIL"))
        {
            try{
                   emailProc = emailProc.load(routeid);
                   if(emailProc.getName()!=null) 
                          rc1=emailProc.getName(); 
                   if(emailProc.getDescription()!=null) 
                          rc2=emailProc.getDescription();
                   if(emailProc.getbooleanTypeCode()!=null) 
                        booleanType=emailProc.getbooleanTypeCode();
                   if(emailProc.getrulesVec()!=null) 
                        rules=emailProc.getrulesVec();
                        
                   if(rules!=null)
                       existingRules = rules.size();
               }
               catch (Exception e_str)
               {
                   String error_str = e_str.getMessage();
                   if ((error_str != null)  && (!error_str.equals("")))
                   {
                      thePage.setProperty("EHError", error_str);
                      thePage.setProperty("EHErrorType", "error");
                   }
               }
        }
 
        long ruleId=0;
        String emailAct="";
        Vector newRules = new Vector();   
        // For a posted form, rows 0 to existRules-1 are stored rules and carry a ruleId field, and
        // new rows continue the same index sequence. With existRules 2 and newRows 3,
        // rule_table:key:0 and :1 refill rules, while :2, :3 and :4 fill newRules. A missing field
        // leaves that Rule property unset, and a non-numeric existRules, newRows or ruleId throws
        // NumberFormatException out of the method.
        if(!(todo.equals("DETAIL"))&&!(todo.equals("")))
        {  
           //if the DO action is  Submit
              if(theFrameworkContext.getServletRequest().getParameter("existRules")!=null)
                    existingRules = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("existRules"));
              if(theFrameworkContext.getServletRequest().getParameter("newRows")!=null)
                    newRule = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newRows"));
              for(int m=0;m<existingRules;m++)
              {  
                 Rule ruleTemp = new Rule();
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleId:"+m)!=null)
                 ruleTemp.setruleId(Long.parseLong(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleId:"+m)));
                 
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m)!=null)
                             ruleTemp.setKeyTypeCode(theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m).trim());
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m)!=null)
                             ruleTemp.setoperatorTypeCode(theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m).trim());
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m)!=null)
                             ruleTemp.setvalue(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m).trim());
                 rules.addElement(ruleTemp);
              }
              // Every index in this range yields one Rule in newRules, even when all of its fields
              // are missing, so newRules.size() equals newRule after a post.
              for(int m=existingRules;m<(existingRules+newRule);m++)
              { 
                 Rule ruleTmp = new Rule();
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m)!=null)
                             ruleTmp.setKeyTypeCode(theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m).trim());
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m)!=null)
                             ruleTmp.setoperatorTypeCode(theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m).trim());
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m)!=null)
                                   ruleTmp.setvalue(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m).trim());

                 newRules.addElement(ruleTmp);
              }//for(int m=existingRules;m<(existingRules+newRule);m++)
         }
        
        // Recounts from the vector: after a DETAIL load this is the stored rule count, after a
        // post it equals existRules, and on a first render it is 0.
        if(rules!=null)
            existingRules = rules.size();
        
        DictionaryData[] data;
        // The three extra slots at the end hold the blank rows that an add-row request appends
        // after the regular new rows.
        if(doAddRowCalled==1)
            data = new DictionaryData[existingRules+newRule+3];
        else
            data = new DictionaryData[existingRules+newRule];

    int errorId=-1;
    String operbegin="";
    int lookupMax=0;
    int i=0;
    String key="";
    // doUpdate stores errorId when it rejects a rule row; the row with that index gets messageType
    // error, and every other row gets none.
    if(thePage.getProperty("errorId")!=null&&!thePage.getProperty("errorId").equals(""))
        errorId=Integer.parseInt(thePage.getProperty("errorId"));

    for(;i<existingRules;i++)  
    {
	data[i] = new DictionaryData ();
        key=(((Rule)rules.elementAt(i)).getKeyTypeCode());
        // The fourth character of the key code picks the operator list variant through
        // childNameOp: D, N, S, U and T are used as they are, and anything else falls back to S. A
        // custom tag key built by getDropDownKeys, such as IEMS12, has S at that position. Keys
        // here must be at least four characters long, or charAt throws.
        char tmpc=key.charAt(3);
          
      
        switch(tmpc){
        
            case 'D':operbegin="D";
                     break;
            case 'N':operbegin="N";
                     break;
            case 'S':operbegin="S";
                     break;
            case 'U':operbegin="U";
                     break;           
            case 'T':operbegin="T";
                     break;
            default: operbegin="S";
                     break;
      
        }        
	op=(((Rule)rules.elementAt(i)).getoperatorTypeCode());
        
	// Stored rows use the existData children with dis FALSE, while the new rows below use newData
	// with dis TRUE; these entries are what distinguish the two kinds of row in the page data.
	data[i].put("childName", "existData");
        data[i].put("childNameOp","existData"+operbegin);
	data[i].put("selectedValueKey", key);
        data[i].put("selectedValueOp",op );
	data[i].put ("ruleValue",((Rule)rules.elementAt(i)).getvalue());      	 	
	data[i].put ("ruleId",new Long(((Rule)rules.elementAt(i)).getruleId() ));		
        data[i].put("dis", Boolean.FALSE);

        // The javascript link passes this row's value field name, rule_table:ruleValue:i, to
        // openWrap, so the index in the string must equal the row's position.
        data[i].put ("lovDest","javascript:openWrap('rule_table:ruleValue:"+i+"');");
        if(errorId==i)
            data[i].put("messageType",  "error");
        else
            data[i].put("messageType",  "none");
    }
    //there are more rules those are added now
    int j=0;
    int ssize=newRules.size();      
    // Fills the slots from existingRules up to existingRules+newRule-1. The first newRules.size()
    // slots show what was posted, and the rest are blank with operator variant S. After a DETAIL
    // load newRules is empty, so every new row is blank.
    while(i<(existingRules+newRule))
    {
      // Cleared on each pass so a row never inherits the key, operator or variant of the row
      // before it.
      rc1=""; rc2="";operbegin=""; 
      if(j<ssize)
      {       

	rc1=(((Rule)newRules.elementAt(j)).getKeyTypeCode());
        rc2=(((Rule)newRules.elementAt(j)).getoperatorTypeCode());
        emailAct=(((Rule)newRules.elementAt(j)).getvalue());
        // An empty or missing key skips the character check and uses variant S, which lets blank
        // posted rows through without a charAt call.
        if(rc1!=null &&!rc1.equals(""))
        {
           char temp=rc1.charAt(3);
           
           switch(temp){
        
              case 'D':operbegin="D";
                     break;
              case 'N':operbegin="N";
                     break;
              case 'S':operbegin="S";
                     break;
              case 'U':operbegin="U";
                     break;           
              case 'T':operbegin="T";
                     break;
              default: operbegin="S";
                     break;
      
           }   
           
        }
        else
        {
           operbegin="S"; 
           rc1="";
        }
        
      }
      else
      {     
         rc1=""; rc2=""; 
         emailAct=""; 
         operbegin="S";
      }
      data[i] = new DictionaryData ();
      
      data[i].put("childName", "newData");
      data[i].put("childNameOp","newData"+operbegin);
      data[i].put("selectedValueKey", rc1);
      data[i].put("selectedValueOp",rc2 );
      data[i].put ("ruleValue",emailAct);      	
      // ruleId is not changed anywhere in this method, so every new row carries ruleId 0 instead
      // of a stored id.
      data[i].put ("ruleId",new Long(ruleId));        
      data[i].put ("lovDest","javascript:openWrap('rule_table:ruleValue:"+i+"');");
      data[i].put("dis", Boolean.TRUE);

       //Set the message type to "error" if index i is the same as the errorId
      if(errorId==i)
            data[i].put("messageType",  "error");
      else
            data[i].put("messageType",  "none");

      i++;j++;

    }//while   
    // lookupMax becomes the number of rows built so far; with 2 stored rows and 3 new rows it is
    // 5.
    lookupMax=i;
    
if(doAddRowCalled==1)
{

  // Appends three blank rows at indices lookupMax through lookupMax+2; lookupMax ends at the last
  // of them, for example 7 after 5 regular rows. These rows get no messageType entry.
  for(int k=0;k<3;k++)
    {
        lookupMax=i+k;
	data[lookupMax] = new DictionaryData ();
        data[lookupMax].put("childName", "newData");
        data[lookupMax].put("childNameOp","newDataS");
	data[lookupMax].put("selectedValueKey", "");
        data[lookupMax].put("selectedValueOp","" );
       
	data[lookupMax].put ("ruleValue","");      	
	data[lookupMax].put ("ruleId",new Long(ruleId));
       
        data[lookupMax].put ("lovDest","javascript:openWrap('rule_table:ruleValue:"+lookupMax+"');");
        data[lookupMax].put("dis", Boolean.TRUE);
       
      }
 }
  ArrayDataSet ds = new ArrayDataSet (data);
    // The block size passed to myTable is one more than lookupMax: 5 rows give 6, and 5 rows plus
    // the three added ones give 8. The 30 applies only when no rows were built at all, so the
    // window is at least as large as the row array.
    int start=30; //inital number of rows, including the newly added rows
    if(lookupMax!=0)
         start=lookupMax+1;
     myTable tablea;
     tablea = new myTable (ds,start);
     
     String tablestart = thePage.getProperty ("tablestart");
		
     // tablestart comes from doGoto; a value that does not parse is printed and ignored, and the
     // table keeps its first row as the start.
     if (tablestart != null) {
              try {
                     tablea.setStart (Integer.parseInt (tablestart));
                  }
              catch (Exception e) {  e.printStackTrace(); }
       }
		
     return tablea;
    }//getTableData


/**
 * Handles the form submission. For any non-empty action other than DETAIL, it stops at the first
 * failure among these checks: route name, client-posted error, stored rule values, changed new
 * rule rows, client-posted parameter error, and at least one remaining parameter row. With no
 * error, UPDATE saves through EmailProc.update and CREATE through EmailProc.insert, setting STATUS
 * on success. Otherwise the message goes to EHError and the failing row index to errorId or
 * errorIdParam, for the table builders to highlight.
 */
public static EventResult doUpdate(FrameworkContext theFrameworkContext,Page thePage,PageEvent theEvent) throws Throwable{

   EventResult eventResult = new EventResult ();
   MessageManagerInter messageManagerInstance = Architecture.getMessageManagerInstance();
    String todo         ="";
    String routeId      ="";
    String routeName    ="";
    String description  ="";
    String ruleChain    ="AND";
    Vector rules      = new Vector();
    Vector newRules   = new Vector();
    int existingRules   = 0;
    int newRule         = 3;
    
    EmailProc emailProc = null;
    int existingParams   = 0;
    int newParams        = 3;
    String errorMsg="";
    int errorId=-1;
    int errorIdParam=-1;
    String emailSpecifiedCategoryId="";
    Vector catIds=new Vector();
    Vector docIds=new Vector();
    Vector paCTags=new Vector();
    String emailSpecifiedDocId="";
    String paramTag="";
    String allEmail="N";
    //retrieve the parmeter: action from the previous page
    if(theFrameworkContext.getServletRequest().getParameter("action")!=null)
        todo=theFrameworkContext.getServletRequest().getParameter("action");
    
    if(theFrameworkContext.getServletRequest().getParameter("routeId")!=null)
        routeId=theFrameworkContext.getServletRequest().getParameter("routeId");
    
    // Row counts come from hidden fields that the page renders from getRouteData; a non-numeric
    // value throws NumberFormatException out of the handler.
    if(theFrameworkContext.getServletRequest().getParameter("newRows")!=null) //new Rules added
        newRule = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newRows"));
    
    if(theFrameworkContext.getServletRequest().getParameter("existParams")!=null)
        existingParams=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("existParams"));
    
    if(theFrameworkContext.getServletRequest().getParameter("newParamRows")!=null)
        newParams=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newParamRows"));

    
    // Only a posted form is read and checked here. For an empty or DETAIL action, errorMsg stays
    // empty and neither UPDATE nor CREATE matches below, so the handler returns without saving
    // anything.
    if(!(todo.equals(""))&&!todo.equals("DETAIL"))
    {
       if(theFrameworkContext.getServletRequest().getParameter("routeName")!=null)
              routeName=theFrameworkContext.getServletRequest().getParameter("routeName").trim();   
       if(theFrameworkContext.getServletRequest().getParameter("description")!=null)  
              description=theFrameworkContext.getServletRequest().getParameter("description").trim();
       if(theFrameworkContext.getServletRequest().getParameter("ruleChain")!=null)
              ruleChain=theFrameworkContext.getServletRequest().getParameter("ruleChain").trim();  
       // Only the presence of allEmails matters, not its value; when it is absent allEmail stays
       // N.
       if(theFrameworkContext.getServletRequest().getParameter("allEmails")!=null)
              allEmail="Y";
    
       // Each later check runs only while errorMsg is still empty, so the first failure found is
       // the one reported.
       if(routeName.trim().equals(""))
	    {
                  errorMsg = messageManagerInstance.getMessage("IEM_ADMIN_NO_NAME");
	    }
         
       if(errorMsg.equals(""))
          {
                   // Client-side validation can post a message key in errorMessage and a row index
                   // in errorId; the key is resolved to text through the message manager.
                   if(theFrameworkContext.getServletRequest().getParameter("errorMessage")!=null)
                         errorMsg=messageManagerInstance.getMessage(theFrameworkContext.getServletRequest().getParameter("errorMessage").trim());  
                   if(theFrameworkContext.getServletRequest().getParameter("errorId")!=null&&!(theFrameworkContext.getServletRequest().getParameter("errorId").equals("")))        
                        errorId =Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("errorId"));    
          }


       String rule="";
       String operator="";
       String emailAct="";
       if(theFrameworkContext.getServletRequest().getParameter("existRules")!=null)
            existingRules = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("existRules"));  
       // Stored rule rows are checked only for an empty value, and the first such row sets errorId
       // to its index m. Every row is added to rules regardless, which keeps rules index-aligned
       // with the rule_table fields.
       for(int m=0;m<existingRules;m++)
           {  
              Rule ruleTemp = new Rule();
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleId:"+m)!=null)
                     ruleTemp.setruleId(Long.parseLong(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleId:"+m)));
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m)!=null)
                 {
                     rule=theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m).trim();
                     ruleTemp.setKeyTypeCode(rule);
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m)!=null)
                 {
                     operator=theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m).trim(); 
                     ruleTemp.setoperatorTypeCode(operator); 
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m)!=null)
                 {
                     emailAct=theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m).trim();
                     ruleTemp.setvalue(emailAct);
                 }
                 if (errorMsg.equals(""))
                 {
                     if (emailAct.trim().equals(""))
                     {
                        errorMsg = messageManagerInstance.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                        errorId = m;
                     }
                 }
                 rules.addElement(ruleTemp);
           }
           String changedStr="false";
           // A new row is read only when its hidden rule_table:Changed:m field is true, so
           // untouched blank rows neither fail validation nor reach newRules. Changed rows are
           // checked for key, then operator, then value, and the first gap sets errorId to m.
           for(int m=existingRules;m<(existingRules+newRule);m++)
           {  
              changedStr="false";
              if(theFrameworkContext.getServletRequest().getParameter("rule_table:Changed:"+m)!=null)
                     changedStr=theFrameworkContext.getServletRequest().getParameter("rule_table:Changed:"+m);
              if (changedStr.equals("true"))
              {
                 Rule ruleTmp = new Rule();
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m)!=null)
                 {
                     rule=theFrameworkContext.getServletRequest().getParameter("rule_table:key:"+m).trim();
                     ruleTmp.setKeyTypeCode(rule);
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m)!=null)
                 {
                     operator=theFrameworkContext.getServletRequest().getParameter("rule_table:operator:"+m).trim();
                     ruleTmp.setoperatorTypeCode(operator);
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m)!=null)
                 {
                     emailAct=theFrameworkContext.getServletRequest().getParameter("rule_table:ruleValue:"+m).trim();
                     ruleTmp.setvalue(emailAct);
                 }
                 if(errorMsg.equals(""))
                 {
                   if ((rule.trim()).equals(""))
                   {
                      errorMsg = messageManagerInstance.getMessage("IEM_ADMIN_ROUTE_RULE_NO_KEY");
                      errorId = m;
                    }
                   else if(operator.trim().equals(""))
			{
			  errorMsg = messageManagerInstance.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
                          errorId = m;
			}
		   else if (emailAct.trim().equals(""))
			{
			  errorMsg = messageManagerInstance.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
			  errorId = m;
                        }
                  }//if(errorMsg.equals(""))
                  newRules.addElement(ruleTmp);
             }//if (changedStr.equals("true"))
           }//for(int m=existingRules;m<(existingRules+newRule);m++)
           
       // Parameter rows are read only when every rule check passed, so a rule error hides any
       // parameter error in the same post.
       if(errorMsg.equals("")){
        if(theFrameworkContext.getServletRequest().getParameter("errorMsgParam")!=null)
              errorMsg=messageManagerInstance.getMessage(theFrameworkContext.getServletRequest().getParameter("errorMsgParam").trim()); 
        if(theFrameworkContext.getServletRequest().getParameter("errorIdParam")!=null&&!(theFrameworkContext.getServletRequest().getParameter("errorIdParam").equals("")))     
        errorIdParam =Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("errorIdParam"));
           // Stored parameter rows whose paramTable:selected:m field is posted are left out of all
           // three vectors and are not passed to EmailProc; every other stored row is kept as
           // posted.
           for(int m=0;m<existingParams;m++)
              {  
                 
                 emailSpecifiedCategoryId="";
                 emailSpecifiedDocId="";
                 paramTag="";            
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:selected:"+m)==null){
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m)!=null)
                 {
                     emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m).trim();
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m)!=null)
                 {
                     emailSpecifiedDocId=theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m).trim();
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m)!=null)
                 {
                     paramTag=theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m).trim();
                 }
                 // catIds, docIds and paCTags grow together, one entry per kept row, with an empty
                 // string for a missing field, so equal indices describe the same row.
                 catIds.addElement(emailSpecifiedCategoryId);
                 docIds.addElement(emailSpecifiedDocId);
                 paCTags.addElement(paramTag);
                 }                                                 
              }
           changedStr="";
           // New parameter rows count only when paramTable:isChanged:m is true, the same rule that
           // the rule rows apply through their Changed field.
           for(int m=existingParams;m<(existingParams+newParams);m++)
           {  
              changedStr="";
              emailSpecifiedCategoryId="";
              emailSpecifiedDocId="";
              paramTag="";            
              if(theFrameworkContext.getServletRequest().getParameter("paramTable:isChanged:"+m)!=null)
              {
                     changedStr=theFrameworkContext.getServletRequest().getParameter("paramTable:isChanged:"+m).trim();
              }
              if(changedStr.equals("true")){
                  if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m)!=null)
                  {
                     emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m).trim();
                  }
                  if(theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m)!=null)
                  {
                     emailSpecifiedDocId=theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m).trim();
                  }
                  if(theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m)!=null)
                  {
                     paramTag=theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m).trim();
                  }
                  catIds.addElement(emailSpecifiedCategoryId);
                  docIds.addElement(emailSpecifiedDocId);
                  paCTags.addElement(paramTag);
                  }
        }
        // At least one category entry must remain: if every stored row is selected and no new row
        // changed, catIds is empty and the save is refused. An entry with an empty category string
        // still counts.
        if(errorMsg.equals("") && catIds.size()==0)
             errorMsg = messageManagerInstance.getMessage("IEM_ADM_AUTOREPLY_NO_DOC");
      }//if(errorMsg.equals(""))
     }

    if(errorMsg.equals(""))
 { 
   // Builds the delete list from the rows checked in rule_table. SelectionUtils returns their
   // indices within the request data set, SelectedList exposes those rows, and the loop collects
   // each row's ruleId field as a string.
   if(todo.equals("UPDATE"))
   {
     ServletRequestDataSet set;
     set = new ServletRequestDataSet (theFrameworkContext.getServletRequest(),"rule_table");
     DataObjectList selectedItems;
     int [] selected = SelectionUtils.getSelectedIndices (set);
     selectedItems = new SelectedList (set,selected);
      
     int acount = selectedItems.getLength();
     String[] param3= new String[acount];
     for(int i=0; i<acount; i++)
              {
                  DataObject dataObj= selectedItems.getItem(i);
                  param3[i]=(String)dataObj.selectValue(null,"ruleId"); 
	      }
    
       // A blank routeId, routeName or ruleChain leaves emailProc unset and saves nothing, without
       // setting a message. A blank routeName cannot reach this point, because it already failed
       // validation above.
       if(routeId.trim().equals(""))
	{
	  // required field missing; nothing is saved
	}
      else if(routeName.trim().equals(""))
        {
          // required field missing; nothing is saved
        }
     else if(ruleChain.trim().equals(""))
        {
          // required field missing; nothing is saved
         }
      else
	{
          emailProc = new EmailProc();
          // routeId must parse as a long; a non-numeric value throws out of the handler instead of
          // being reported on the page.
          emailProc.setRouteId(Long.parseLong(routeId));
          emailProc.setName(routeName);
          emailProc.setDescription(description);
          emailProc.setbooleanTypeCode(ruleChain);
          // An update takes the stored rules and the changed new rules as separate vectors,
          // together with the ruleIds to delete and the three parameter vectors.
          emailProc.setrulesVec(rules);
          emailProc.setnewRulesVec(newRules);
          emailProc.setDeleteRuleIds(param3);         
          emailProc.setAllEmail(allEmail);
          emailProc.setParameter1Vec(catIds);
          emailProc.setParameter2Vec(docIds);   
          emailProc.setParamTagVec(paCTags);
        
          try
	   {
            // The object is passed to its own update method. On success STATUS becomes
            // UPDATESUCCESS; on an exception with a message, the page error is set and STATUS
            // stays unset.
            emailProc.update(emailProc);
            eventResult.setProperty ("STATUS", "UPDATESUCCESS"); 
	    }
	  catch (Exception e_str)
	    { 
	    errorMsg = e_str.getMessage ();
		  if ((errorMsg != null)  && (!errorMsg.equals("")))
               {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
               }    
	    
	    }
	}
    }//if update
    else if(todo.equals("CREATE"))
    {
        
      if(routeName.trim().equals(""))
          {
	     // required field missing; nothing is saved
            }
      else if(ruleChain.trim().equals(""))
            {
	     // required field missing; nothing is saved
            }
       else if((newRules.size()<1) && allEmail.equals("N"))
            {
	     errorMsg = messageManagerInstance.getMessage("IEM_ADMIN_EMAILPROC_NO_RULE");
            }
       else
	{
                emailProc = new EmailProc();
                emailProc.setName(routeName);
                emailProc.setDescription(description);
                emailProc.setbooleanTypeCode(ruleChain);
                // A new route has no stored rules, so only newRules is passed, and the rule type
                // and action are fixed codes.
                emailProc.setrulesVec(newRules);
                emailProc.setRuleType("AUTORRRS");
                emailProc.setAction("AUTOREPLYSPECIFIEDDOC");
                emailProc.setAllEmail(allEmail);
                emailProc.setParameter1Vec(catIds);
                emailProc.setParameter2Vec(docIds);  
                emailProc.setParamTagVec(paCTags);
             try
	        {    
                    emailProc.insert(emailProc);
                    eventResult.setProperty ("STATUS", "CREATESUCCESS");	
              	}
		catch (Exception e_str)
	                { 
                        // A null or empty exception message is replaced by a fixed text, so the
                        // page still shows an error; otherwise the message itself is shown.
                        errorMsg = e_str.getMessage();
                        if(errorMsg==null)
                        {
                           thePage.setProperty("EHError", "errorMsg is null");
                           thePage.setProperty("EHErrorType", "error");
                        }
                        else{
                             if(errorMsg.equals(""))
                                {
                                 thePage.setProperty("EHError", "errorMsg is empty");
                                 thePage.setProperty("EHErrorType", "error");
                                }
                            }
                        if ((errorMsg != null) && (!errorMsg.equals("")))
                          {
                            thePage.setProperty("EHError", errorMsg);
                            thePage.setProperty("EHErrorType", "error");
                          }
	         }
		
	}

    }//if create else if(todo.equals("CREATE")) 
     // Reports the no-rule message from the CREATE branch; after an insert or update failure it
     // rewrites the same properties the catch blocks already set.
     if ((errorMsg != null)  && (!errorMsg.equals("")))
        {
           thePage.setProperty ("EHError", errorMsg);
           thePage.setProperty ("EHErrorType", "error");
        }
      
  }//if (errorMsg.equals(""))
else//error has occurred
  {
    if ((errorMsg != null)  && (!errorMsg.equals("")))
       {
           thePage.setProperty ("EHError", errorMsg);
           thePage.setProperty ("EHErrorType", "error");
        }
   // A rule row index takes precedence, and errorIdParam is stored only when no rule row index was
   // set.
   if(errorId!=-1)
           thePage.setProperty ("errorId", Integer.toString(errorId));
   else if(errorIdParam!=-1)
           thePage.setProperty ("errorIdParam", Integer.toString(errorIdParam));
  } 


return eventResult;
}


/**
 * Read-only list of chosen rows: getItem(i) returns the row at indices[i] of the wrapped list, so
 * with indices {1, 4}, getItem(1) returns row 4. getLength is the number of indices.
 */
private final static class SelectedList implements DataObjectList {
  public SelectedList (DataObjectList data,int [] indices) {
   _data = data;
   _indices = indices;
  }
  public int getLength () {
   return _indices.length;
  }
  public DataObject getItem (int i) {
   return _data.getItem(_indices[i]);
  }
  private final DataObjectList _data;
  private final int[] _indices;
}

/**
 * Builds the key drop-down: a blank entry, then the IEM_KEY_TYPE_CODE lookup codes with their
 * meanings, then one entry per iem_tag_keys row, ordered by upper-cased name. The array is sized
 * from a separate count query, so 5 lookup codes and 2 tags give 8 entries. Lookup and database
 * failures are reported as page errors, and the finally block closes the statements and result
 * sets and releases the connection.
 */
public static DataObject getDropDownKeys (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
LookupObject[] lvals=null;
int n=0;
DictionaryData[] data=null;

String errorMsg = "";
OracleConnection conn     = null;
String custTagSql="Select count(*) from iem_tag_keys";
String customTags="select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc";
OraclePreparedStatement pstmt1 = null;
OracleResultSet rseCustomTag   = null;
int tagSize;
int tcount;
OraclePreparedStatement pstmt2 = null;
OracleResultSet rset1    = null;

// Message text placed in front of every custom tag name in the list.
String custCat=Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING"); 
try {
	 
	 lvals = Lookups.getLookupObjects ("IEM_KEY_TYPE_CODE");
          }
	catch (Exception e_str)
          { 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
               }
	    
          }
      //Select custom tags
       try{
            conn = (OracleConnection)TransactionScope.getConnection();
            pstmt1=(OraclePreparedStatement)conn.prepareStatement(custTagSql);
            // Declares the result column types before executing the query, a feature of the driver
            // statement class cast to here.
            pstmt1.defineColumnType(1,Types.BIGINT);
            rseCustomTag=(OracleResultSet)pstmt1.executeQuery();
            rseCustomTag.next();
            tagSize=rseCustomTag.getInt(1);
            // One slot for the blank entry, one per lookup code and one per counted tag.
            tcount=tagSize+lvals.length+1;
            data = new DictionaryData[tcount];
            data[0] = new DictionaryData ();
	    data[0].put("value", new String (""));
	    data[0].put("text", new String (""));
           for(;n<lvals.length;n++)
            {
            data[n+1] = new DictionaryData ();
	    data[n+1].put("value", lvals[n].getLookupCode());
	    data[n+1].put("text", lvals[n].getMeaning());
            }

        pstmt2=(OraclePreparedStatement)conn.prepareStatement(customTags);
        pstmt2.defineColumnType(1,Types.VARCHAR,30);
        pstmt2.defineColumnType(2,Types.VARCHAR,256);
        rset1=(OracleResultSet)pstmt2.executeQuery();
        // Reads at most tagSize rows, the count taken by the first query, so the second query's
        // rows cannot overrun the array.
        for(int count=0;count<tagSize;count++)
        {
           if(rset1.next())
           {   
               data[n+1+count] = new DictionaryData ();
               // A tag with id 12 gets the value IEMS12, whose fourth character S makes
               // getTableData choose the S operator variant for that key.
               data[n+1+count].put("value","IEMS"+rset1.getString(1));
               data[n+1+count].put("text",custCat+rset1.getString(2));
                       
           }
        }
     
	}
     catch(FrameworkException e_str)
        {
                String error_str = e_str.getMessage();
                if ((error_str != null)  && (!error_str.equals("")))
                {
                      thePage.setProperty("EHError", error_str);
                      thePage.setProperty("EHErrorType", "error");
                }
         }  
    catch(SQLException e_str)
         {
                String error_str = e_str.getMessage();
                if ((error_str != null)  && (!error_str.equals("")))
                {
                      thePage.setProperty("EHError", error_str);
                      thePage.setProperty("EHErrorType", "error");
                   }
          }  
     catch (Exception e_str)
           {
                String error_str = e_str.getMessage();
                if ((error_str != null)  && (!error_str.equals("")))
                {
                    thePage.setProperty("EHError", error_str);
                    thePage.setProperty("EHErrorType", "error");
                 }
           } 
     finally {
                 if (rseCustomTag != null) rseCustomTag.close();
                 if (pstmt1 != null)  pstmt1.close(); 
                 if (rset1 != null) rset1.close(); 
                 if (pstmt2 != null)  pstmt2.close(); 
                 if (conn!= null) TransactionScope.releaseConnection(conn);
             }      
      

	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}

/**
 * Same list as getDropDownKeys without the leading blank entry: lookup codes fill indices 0 to
 * lvals.length-1, and custom tags follow from there. With 5 codes and 2 tags the array holds 7
 * entries.
 */
public static DataObject getDropDownKeysNoEmpt (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
LookupObject[] lvals=null;
int n=0;
DictionaryData[] data=null;
int tcount=0;
String errorMsg = "";

String custTagSql="Select count(*) from iem_tag_keys";
String customTags="select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc";
String custCat=Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");
OracleConnection conn     = null;
OraclePreparedStatement pstmt1 = null;
OracleResultSet rseCustomTag   = null;
int tagSize;
OraclePreparedStatement pstmt2 = null;
OracleResultSet rset1    = null;
try {
    
     lvals = Lookups.getLookupObjects ("IEM_KEY_TYPE_CODE");
     
     }
     catch (Exception e_str)
       { 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
             {
                thePage.setProperty("EHError", errorMsg);
                thePage.setProperty("EHErrorType", "error");
             }
	    
       }
       try{
             conn = (OracleConnection)TransactionScope.getConnection();
                
             //get custom_keys
             pstmt1=(OraclePreparedStatement)conn.prepareStatement(custTagSql);
             pstmt1.defineColumnType(1,Types.BIGINT);
             rseCustomTag=(OracleResultSet)pstmt1.executeQuery();
             rseCustomTag.next();
             tagSize=rseCustomTag.getInt(1);
             tcount=tagSize+lvals.length;
             data = new DictionaryData[tcount];
             for(;n<lvals.length;n++)
             {
             data[n] = new DictionaryData ();
   	         data[n].put("value", lvals[n].getLookupCode());
	         data[n].put("text", lvals[n].getMeaning());
             }

             pstmt2=(OraclePreparedStatement)conn.prepareStatement(customTags);
             pstmt2.defineColumnType(1,Types.VARCHAR,30);
             pstmt2.defineColumnType(2,Types.VARCHAR,256);
             rset1=(OracleResultSet)pstmt2.executeQuery();

             for(int count=0;count<tagSize;count++)
             {
                  if(rset1.next())
                  {   
                      
                      data[n+count] = new DictionaryData ();
                      data[n+count].put("value","IEMS"+rset1.getString(1));
                      data[n+count].put("text",custCat+rset1.getString(2));
                       
                  }
             } 
       }
       catch(FrameworkException e_str)
        {
                String error_str = e_str.getMessage();
                if ((error_str != null)  && (!error_str.equals("")))
                {
                      thePage.setProperty("EHError", error_str);
                      thePage.setProperty("EHErrorType", "error");
                   }

        }
        catch(SQLException e_str)
        {
                String error_str = e_str.getMessage();
                if ((error_str != null)  && (!error_str.equals("")))
                {
                      thePage.setProperty("EHError", error_str);
                      thePage.setProperty("EHErrorType", "error");
                  }
           }  
        catch (Exception e_str)
            {
                String error_str = e_str.getMessage();
                if ((error_str != null)  && (!error_str.equals("")))
                {
                       thePage.setProperty("EHError", error_str);
                       thePage.setProperty("EHErrorType", "error");
                 }
           } 
        finally {
                 if (rseCustomTag != null) rseCustomTag.close();
                 if (pstmt1 != null)  pstmt1.close(); 
                 if (rset1 != null) rset1.close(); 
                 if (pstmt2 != null)  pstmt2.close(); 
                 if (conn!= null) TransactionScope.releaseConnection(conn);
            } 
     
      	ArrayDataSet ds = new ArrayDataSet (data);
	
	return new DictionaryData ("data", ds);
}
/**
 * A blank entry followed by the IEM_STRING_OPERATOR_TYPE_CODE lookup codes and meanings. lvals
 * starts as an empty array, so a failed lookup still yields a list holding just the blank entry,
 * with the failure shown as a page error.
 */
public static DataObject getDropDownStrOperator (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
     
     lvals = Lookups.getLookupObjects ("IEM_STRING_OPERATOR_TYPE_CODE");
     } catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	  if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}   
      // Index 0 is the blank entry, so lookup code n lands at index n+1, and 4 codes give 5
      // entries.
      data = new DictionaryData[lvals.length+1];
      data[0] = new DictionaryData ();
      data[0].put("value", new String (""));
      data[0].put("text", new String (""));
      for(;n<lvals.length;n++)
	{
	data[n+1] = new DictionaryData ();
	data[n+1].put("value", lvals[n].getLookupCode());
	data[n+1].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}

/**
 * Same shape as getDropDownStrOperator, reading IEM_NUMBER_OPERATOR_TYPE_CODE: a blank entry
 * first, then one entry per code.
 */
public static DataObject getDropDownNumOperator (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_NUMBER_OPERATOR_TYPE_CODE");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}  
     data = new DictionaryData[lvals.length+1];
     data[0] = new DictionaryData ();
     data[0].put("value", new String (""));
     data[0].put("text", new String (""));
     for(;n<lvals.length;n++)
	  {
	   data[n+1] = new DictionaryData ();
	   data[n+1].put("value", lvals[n].getLookupCode());
	   data[n+1].put("text", lvals[n].getMeaning());
	  }
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
/**
 * IEM_NUMBER_OPERATOR_TYPE_CODE entries without a blank entry; a failed lookup yields an empty
 * list and a page error.
 */
public static DataObject getDropDownNumOperatorNoEmpt (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_NUMBER_OPERATOR_TYPE_CODE");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}  
        data = new DictionaryData[lvals.length];
        for(;n<lvals.length;n++)
	{
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
   
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}

/**
 * A blank entry plus the IEM_NOT_NULL_OPERATOR codes; on a lookup failure only the blank entry
 * remains.
 */
public static DataObject getDropDownNotNullOperator (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_NOT_NULL_OPERATOR");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	  if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	} 
     data = new DictionaryData[lvals.length+1];
     data[0] = new DictionaryData ();
     data[0].put("value", new String (""));
     data[0].put("text", new String (""));
     for(;n<lvals.length;n++)
	{
	data[n+1] = new DictionaryData ();
	data[n+1].put("value", lvals[n].getLookupCode());
	data[n+1].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
/**
 * IEM_NOT_NULL_OPERATOR codes with no blank entry, so code n sits at index n; a failed lookup
 * gives an empty list.
 */
public static DataObject getDropDownNotNullOperatorNoEmpt (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_NOT_NULL_OPERATOR");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}  
     data = new DictionaryData[lvals.length];
     for(;n<lvals.length;n++)
	{
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
//TIMECOMPARE
public static DataObject getDropDownTimeOperator (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
// A blank entry followed by the IEM_TIME_OPERATOR_TYPE_CODE codes; on a lookup failure only the
// blank entry remains, with the error on the page.
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_TIME_OPERATOR_TYPE_CODE");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	} 
     data = new DictionaryData[lvals.length+1];
     data[0] = new DictionaryData ();
     data[0].put("value", new String (""));
     data[0].put("text", new String (""));
     for(;n<lvals.length;n++)
	{
	data[n+1] = new DictionaryData ();
	data[n+1].put("value", lvals[n].getLookupCode());
	data[n+1].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
/**
 * IEM_TIME_OPERATOR_TYPE_CODE codes with no blank entry; a failed lookup gives an empty list.
 */
public static DataObject getDropDownTimeOperatorNoEmpt (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_TIME_OPERATOR_TYPE_CODE");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}  
     data = new DictionaryData[lvals.length];
     for(;n<lvals.length;n++)
	{
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
//DATE
public static DataObject getDropDownDateOperator (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
// A blank entry followed by the IEM_DATE_OPERATOR_TYPE_CODE codes; on a lookup failure only the
// blank entry remains, with the error on the page.
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_DATE_OPERATOR_TYPE_CODE");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	} 
     data = new DictionaryData[lvals.length+1];
     data[0] = new DictionaryData ();
     data[0].put("value", new String (""));
     data[0].put("text", new String (""));
     for(;n<lvals.length;n++)
	{
	data[n+1] = new DictionaryData ();
	data[n+1].put("value", lvals[n].getLookupCode());
	data[n+1].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
/**
 * IEM_DATE_OPERATOR_TYPE_CODE codes with no blank entry; a failed lookup gives an empty list.
 */
public static DataObject getDropDownDateOperatorNoEmpt (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
         lvals = Lookups.getLookupObjects ("IEM_DATE_OPERATOR_TYPE_CODE");
    } 
 catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}  
     data = new DictionaryData[lvals.length];
     for(;n<lvals.length;n++)
	{
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
}
/**
 * IEM_STRING_OPERATOR_TYPE_CODE codes with no blank entry, the counterpart of
 * getDropDownStrOperator; a failed lookup gives an empty list.
 */
public static DataObject getDropDownStrOperatorNoEmpt (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
     lvals = Lookups.getLookupObjects ("IEM_STRING_OPERATOR_TYPE_CODE");
     } catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}   
        data = new DictionaryData[lvals.length];
        for(;n<lvals.length;n++)
	{
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
        ArrayDataSet ds = new ArrayDataSet (data);
	return new DictionaryData ("data", ds);
}

/**
 * IEM_BOOLEAN_TYPE_CODE entries with no blank entry, so code n sits at index n; a failed lookup
 * gives an empty list and a page error.
 */
public static DataObject getDropDownAndOr (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
	
    String errorMsg = "";
    LookupObject[] lvals=new LookupObject[0];
    int n=0;
    DictionaryData[] data=null;
    try {
        lvals = Lookups.getLookupObjects ("IEM_BOOLEAN_TYPE_CODE");
	} catch (Exception e_str){ errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
        }  
      data = new DictionaryData[lvals.length];
      for(;n<lvals.length;n++){
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
	ArrayDataSet ds = new ArrayDataSet (data);
		
	return new DictionaryData ("data", ds);
       }

/**
 * Returns the lookup codes in array order and drops the meanings; an empty array gives an empty
 * Vector.
 */
private static Vector getVecFromLookupObject(LookupObject[] lvals) {
    Vector v = new Vector();
	for (int i = 0; i < lvals.length; i++) {
	    v.addElement(lvals[i].getLookupCode());
	}
   return v;
}

/**
 * Builds the error data for the page from its properties: the error flag and,
 * if an error is stored, its type and message.
**/
   public static DataObject getErrorData (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name)
   {
	String errorMsg = thePage.getProperty("EHError");
        String errorType= thePage.getProperty("EHErrorType");
	
        DictionaryData data;
	data = new DictionaryData();	

	// A null message and an empty message both count as no error.
	if ((errorMsg != null) && (!errorMsg.equals("")))
		{
		data.put("error", Boolean.TRUE);
                data.put("errorType",errorType);
		data.put("errorMessage",errorMsg);
		}
	else
                {
			data.put("error", Boolean.FALSE);
		}
		
	return data;
  }

/**
 * Supplies the route header fields and row counts for the page, taking values from the stored
 * route for DETAIL and from the posted form otherwise. After an add-row request, newRows or
 * newParamRows is raised by 3, so the next post and doUpdate's loops cover the appended blank
 * rows. routeType is the display text of the AUTOREPLYSPECIFIEDDOC entry in IEM_AUTORRR_ACTIONS,
 * and the built-in label stays if that lookup fails.
 */
public static DataObject getRouteData (FrameworkContext theFrameworkContext,Page thePage,String beanName,String name) throws Exception{
	DictionaryData data;	
	String todo         ="";
    String routeId      ="";
    String routeName    ="";
    String description  ="";
    String ruleChain    ="AND";
    Vector rules      = new Vector();
    EmailProc emailProc = new EmailProc();
    int existingRules   = 0;
    int existingParams   = 0;
    int newRule         = 3;
    int newParams        = 3;
    String allEmail="N";
    String emailActionType="Auto-Reply/Redirect";
    int doAddRowCalled=0;
    int paramAddRowCalled=0;
    //obtain parameters from previous page
    data = new DictionaryData ();

    // When doAddRowCalled is set, paramDoAddRowCalled is not read, so at most one of the two
    // counts is raised per render.
    if(thePage.getProperty("doAddRowCalled")!=null&&!thePage.getProperty("doAddRowCalled").equals(""))
            doAddRowCalled=Integer.parseInt(thePage.getProperty("doAddRowCalled"));
    else if(thePage.getProperty("paramDoAddRowCalled")!=null&&!thePage.getProperty("paramDoAddRowCalled").equals(""))
            paramAddRowCalled=Integer.parseInt(thePage.getProperty("paramDoAddRowCalled"));

    if(theFrameworkContext.getServletRequest().getParameter("action")!=null)
            todo=theFrameworkContext.getServletRequest().getParameter("action");
    // Both counts follow the rule in getTableData: hidden fields for a posted form, the blank-rows
    // preference otherwise. A preference that fails to parse leaves both counts at 3, because the
    // first failing parse skips the second.
    if(!(todo.equals(""))&&!(todo.equals("DETAIL")))
    {
       //retrieve the parameter: newRule from the previous page
       if(theFrameworkContext.getServletRequest().getParameter("newRows")!=null&&!theFrameworkContext.getServletRequest().getParameter("newRows").equals(""))
               newRule=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newRows"));
       if(theFrameworkContext.getServletRequest().getParameter("newParamRows")!=null&&!theFrameworkContext.getServletRequest().getParameter("newParamRows").equals(""))
               newParams=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newParamRows"));
    }
    else
    {
      try{
             newRule=Integer.parseInt(GeneralPreference.getDefaultBlankRows());
             newParams=Integer.parseInt(GeneralPreference.getDefaultBlankRows());
         }
      catch(Exception e_str)
         {
             String error_str = e_str.getMessage();
             if ((error_str != null)  && (!error_str.equals("")))
                {
                   thePage.setProperty("EHError", error_str);
                   thePage.setProperty("EHErrorType", "error");
                 }
         }
    }
        
    if(theFrameworkContext.getServletRequest().getParameter("routeId")!=null)
        routeId=theFrameworkContext.getServletRequest().getParameter("routeId");
    if(doAddRowCalled==1)
    {
        // Matches the three rows getTableData appends: with newRows 3 the page next reports 6, so
        // doUpdate reads rule_table rows existRules through existRules+5.
        newRule = newRule + 3;
        if(todo.equals(""))
            todo="CREATE";
        if(todo.equals("DETAIL"))
            todo="UPDATE";
    }
    else if(paramAddRowCalled==1)
    {
        // Matches the three rows getParamTableData appends, so the next post's newParamRows
        // includes them.
        newParams = newParams + 3;
        if(todo.equals(""))
            todo="CREATE";
        if(todo.equals("DETAIL"))
            todo="UPDATE";
    }
   
    // DETAIL loads the route header, the rules, the allEmails flag and the stored parameter count;
    // a failed load is ignored here and leaves the defaults in place.
    if(todo.equals("DETAIL"))
    {
        try{
               emailProc = emailProc.load(routeId);
               if(emailProc.getName()!=null) 
                      routeName=emailProc.getName(); 
               if(emailProc.getDescription()!=null) 
                      description=emailProc.getDescription();
               if(emailProc.getbooleanTypeCode()!=null) 
                      ruleChain=emailProc.getbooleanTypeCode();
               if(emailProc.getrulesVec()!=null) 
                      rules=emailProc.getrulesVec();
               if(rules!=null)
                      existingRules = rules.size();
               if(emailProc.getAllEmail()!=null) 
                      allEmail=emailProc.getAllEmail();
               existingParams=emailProc.getExistParamCount(routeId);
           }
           catch (Exception e_str){}
    }
    //if the DO action is  Submit
    if(!(todo.equals("DETAIL")))
    {
        if(theFrameworkContext.getServletRequest().getParameter("routeName")!=null)
                  routeName=theFrameworkContext.getServletRequest().getParameter("routeName").trim();   
        if(theFrameworkContext.getServletRequest().getParameter("description")!=null)  
                  description=theFrameworkContext.getServletRequest().getParameter("description").trim();
        if(theFrameworkContext.getServletRequest().getParameter("ruleChain")!=null)
                  ruleChain=theFrameworkContext.getServletRequest().getParameter("ruleChain").trim();
        if(theFrameworkContext.getServletRequest().getParameter("existRules")!=null)
                  existingRules = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("existRules"));
        if(theFrameworkContext.getServletRequest().getParameter("existParams")!=null)
                  existingParams=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("existParams"));
        if(theFrameworkContext.getServletRequest().getParameter("allEmails")!=null)
                  allEmail="Y";
    }
    try{
        // A lookup failure keeps the built-in label and reports the error on the page.
        emailActionType=FNDLookups.getFNDValue("IEM_AUTORRR_ACTIONS", "AUTOREPLYSPECIFIEDDOC");
    }
    catch (Exception e_str){
                      String error_str = e_str.getMessage();
                      if ((error_str != null)  && (!error_str.equals("")))
                        {
                          thePage.setProperty("EHError", error_str);
                          thePage.setProperty("EHErrorType", "error");
                         }   
    }

    data.put("routeName", routeName);
    data.put("description", description);
    data.put("ruleChain", ruleChain);
    data.put("existRules", new Integer(existingRules));
    data.put("existParams", new Integer(existingParams));
    data.put("routeType", emailActionType);
    data.put("newRows", new Integer(newRule));
    data.put("newParamRows",new Integer(newParams));
    if(allEmail.equals("Y"))
         data.put("allEmails", Boolean.TRUE);
    else
         data.put("allEmails", Boolean.FALSE);
	
	return data;
    }


/**
 * Category choices: a none entry with an empty value, then the categories that
 * CategoryBean.buildTree collects from root id -1 into two index-aligned vectors of names and ids.
 * For 4 categories the list has 5 entries.
 */
public static DataObject getDropDownDataForCategory (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
        
                                
        Vector category_list      = null;     
        Vector category_id_list   = null;
        MessageManagerInter messageManager;
        messageManager = Architecture.getMessageManagerInstance ();
        String none= messageManager.getMessage("IEM_SSS_NONE");
        category_list      = new Vector();     
        category_id_list   = new Vector();
        CategoryBean.buildTree(category_list, category_id_list, "-1", "");
        int i, len;
        //build output string
        len = category_list.size();
        DictionaryData[] data= new DictionaryData[len+1];
        data[0] = new DictionaryData();
       
        
        data[0].put("text",none);
        data[0].put("value", "");   

         for (i=0; i<len; i++) {
    
           
           int k=i+1;
           data[k] = new DictionaryData();
           String ts = (String)category_id_list.elementAt(i);
           String text = (String)category_list.elementAt(i);
           data[k].put("text",text);
           data[k].put("value", ts);
        }//for (i=0;...)
        
        ArrayDataSet ds1 = new ArrayDataSet (data);
        return new DictionaryData ("data", ds1);
   }

/**
 * Document choices for the first parameter row. The category comes from the stored route's first
 * action for DETAIL and from the posted paramTable:categoryId:0 for other non-empty actions, and
 * it is cleared for an empty action. A chosen category lists its knowledge base items after a
 * padding entry with an empty value; no category gives a single none entry.
 */
public static DataObject getDropDownDataForDocumentRow1 (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
        Enumeration enum_item_list;
        Vector item_list = null;
        MessageManagerInter message;
        message = Architecture.getMessageManagerInstance ();
        String none= message.getMessage("IEM_SSS_NONE");
        String action="";
        String emailSpecifiedCategoryId="";
        String routeId="";
        Vector catIds = null;
        if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:0")!=null)
            emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:0").trim();
        
        if(theFrameworkContext.getServletRequest().getParameter("routeId")!=null)
                routeId=theFrameworkContext.getServletRequest().getParameter("routeId");
        
        if(theFrameworkContext.getServletRequest().getParameter("action")!=null)
                action=theFrameworkContext.getServletRequest().getParameter("action");
        // An empty action clears the category even when paramTable:categoryId:0 was posted.
        if(action.equals(""))
            emailSpecifiedCategoryId="";
        else if(action.equals("DETAIL"))
        {
              try{
                  EmailProc resultProc = new EmailProc();
                  resultProc= resultProc.loadActions(routeId);
                  catIds=resultProc.getParameter1Vec();
                  // A stored route with no actions sets a page error, and the category read from
                  // the request above is kept.
                  if(catIds.size()==0){
                        thePage.setProperty("EHError", message.getMessage("IEM_ADMIN_NO_ACTION_FOUND"));
                        thePage.setProperty("EHErrorType", "error");
                     } 
                  else emailSpecifiedCategoryId=(String)catIds.elementAt(0);
                  }
              catch(Exception e_str){
                                     thePage.setProperty("EHError", e_str.getMessage());
                                     thePage.setProperty("EHErrorType", "error");
                                 }

          }
        else if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:0")!=null)
            emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:0").trim();
        DictionaryData[] data;
        if(emailSpecifiedCategoryId!=null && !emailSpecifiedCategoryId.equals(""))
        {
       KBase kbase = new KBase();
       // getItemList yields String arrays whose element 0 is the item id, used as the value, and
       // whose element 1 is the description, shown as the text.
       item_list = kbase.getItemList(emailSpecifiedCategoryId);
        enum_item_list = item_list.elements ();
        String item_desc;
        String item_id;
        int i = 1;
        data = new DictionaryData[item_list.size()+1];
        data[0] = new DictionaryData ();
        // The first entry here shows spaces, while the other document lists show the none message
        // in that position.
        data[0].put("text", "             ");
        data[0].put("value", "");
        while (enum_item_list.hasMoreElements ()) {
            
            data[i] = new DictionaryData ();
            String[] item_id_desc_ary =  (String[])enum_item_list.nextElement ();
	    item_id   = item_id_desc_ary[0];
	    item_desc = item_id_desc_ary[1];
            data[i].put("text", item_desc);
	    data[i].put("value", item_id);
            i++;
         }
      }
      else
      {
         data = new DictionaryData[1];
         data[0] = new DictionaryData ();
         data[0].put("text", none);
         data[0].put("value", "");
      }
	ArrayDataSet ds8 = new ArrayDataSet (data);
        return new DictionaryData ("data", ds8);
 }

/**
 * Document list for one category id, used row by row by getParamTableData: a none entry with an
 * empty value, then one entry per knowledge base item. A null or empty id gives only the none
 * entry, without a knowledge base call.
 */
public static ArrayDataSet getDropDownDataForDocument (String emailSpecifiedCategoryId) throws Exception {
        Enumeration enum_item_list;
        Vector item_list = null;
        MessageManagerInter message;
        message = Architecture.getMessageManagerInstance ();
        DictionaryData[] data;
        String none= message.getMessage("IEM_SSS_NONE");
        if(emailSpecifiedCategoryId!=null && !emailSpecifiedCategoryId.equals(""))
        {
       KBase kbase = new KBase();
       item_list = kbase.getItemList(emailSpecifiedCategoryId);
        enum_item_list = item_list.elements ();
        String item_desc;
        String item_id;
        int i = 1;
        data = new DictionaryData[item_list.size()+1];
        data[0] = new DictionaryData ();
        data[0].put("text", none);
        data[0].put("value", "");
        while (enum_item_list.hasMoreElements ()) {
            
            data[i] = new DictionaryData ();
            String[] item_id_desc_ary =  (String[])enum_item_list.nextElement ();
	    item_id   = item_id_desc_ary[0];
	    item_desc = item_id_desc_ary[1];
            data[i].put("text", item_desc);
	    data[i].put("value", item_id);
            i++;
         }
      }
      else
      {
         data = new DictionaryData[1];
         data[0] = new DictionaryData ();
         data[0].put("text", none);
         data[0].put("value", "");
      }
        return new ArrayDataSet (data);
 }
/**
 * Same as getDropDownDataForDocumentRow1 for the second parameter row: it reads
 * paramTable:categoryId:1 and, for DETAIL, uses the second stored category when at least two
 * exist.
 */
public static DataObject getDropDownDataForDocumentRow2 (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
        Enumeration enum_item_list;
        Vector item_list = null;
        MessageManagerInter message;
        message = Architecture.getMessageManagerInstance ();
        String none= message.getMessage("IEM_SSS_NONE");
        String action="";
        String emailSpecifiedCategoryId="";
        String routeId="";
        Vector catIds = null;
        if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:1")!=null)
            emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:1").trim();
        
        if(theFrameworkContext.getServletRequest().getParameter("routeId")!=null)
                routeId=theFrameworkContext.getServletRequest().getParameter("routeId");
        if(theFrameworkContext.getServletRequest().getParameter("action")!=null)
                action=theFrameworkContext.getServletRequest().getParameter("action");
        if(action.equals(""))
            emailSpecifiedCategoryId="";
        else if(action.equals("DETAIL"))
        {
              try{
                  EmailProc resultProc = new EmailProc();
                  resultProc= resultProc.loadActions(routeId);
                  catIds=resultProc.getParameter1Vec();
                  // With exactly one stored category, no error is set and the category posted for
                  // row 1 is kept.
                  if(catIds.size()==0){
                        thePage.setProperty("EHError", message.getMessage("IEM_ADMIN_NO_ACTION_FOUND"));
                        thePage.setProperty("EHErrorType", "error");
                     } 
                  else if(catIds.size()>1) emailSpecifiedCategoryId=(String)catIds.elementAt(1);
                  }
              catch(Exception e_str){
                                     thePage.setProperty("EHError", e_str.getMessage());
                                     thePage.setProperty("EHErrorType", "error");
                                 }

          }
        else if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:1")!=null)
            emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:1").trim();
        
        DictionaryData[] data;
     if(emailSpecifiedCategoryId!=null && !emailSpecifiedCategoryId.equals(""))
     {
       KBase kbase = new KBase();
       item_list = kbase.getItemList(emailSpecifiedCategoryId);
        enum_item_list = item_list.elements ();
        String item_desc;
        String item_id;
        int i = 1;
        data = new DictionaryData[item_list.size()+1];
        data[0] = new DictionaryData ();
        data[0].put("text", none);
        data[0].put("value", "");
          while (enum_item_list.hasMoreElements ()) {
    
           
            data[i] = new DictionaryData ();
            String[] item_id_desc_ary =  (String[])enum_item_list.nextElement ();
	    item_id   = item_id_desc_ary[0];
	    item_desc = item_id_desc_ary[1];
            data[i].put("text", item_desc);
	    data[i].put("value", item_id);
            i++;
         }
      }
      else
      {
         data = new DictionaryData[1];
         data[0] = new DictionaryData ();
         data[0].put("text", none);
         data[0].put("value", "");
      }
	ArrayDataSet ds8 = new ArrayDataSet (data);
        return new DictionaryData ("data", ds8);
}

/**
 * Builds the parameter table rows. Each row holds param1 (category id), param2 (document id),
 * paramTag, docList with that category's documents, dis and messageType. Stored rows come first,
 * then blank or posted new rows up to newParamRows, then three more after an add-row request. The
 * array is wrapped in a myTable with block size 100 and the shared tablestart.
 */
public static DataObject getParamTableData (FrameworkContext theFrameworkContext,Page thePage,String beanName,String name){

        String todo    ="";
        String routeId="";
        String emailSpecifiedCategoryId="";
        String emailSpecifiedDocId="";
        String paramTag="";
        Vector categoryIDs   = new Vector();     
        Vector documentIDs   = new Vector();
        Vector paramTags     = new Vector();
        Vector newCatIDs   = new Vector();     
        Vector newDocIDs   = new Vector();
        Vector newParamTags= new Vector();
        int existingParams   = 0;
        int newParams        = 3;
        
        
        int errorIdParam=-1;
        int paramAddRowCalled=0;
        if(thePage.getProperty("paramDoAddRowCalled")!=null&&!thePage.getProperty("paramDoAddRowCalled").equals(""))
            paramAddRowCalled=Integer.parseInt(thePage.getProperty("paramDoAddRowCalled"));
        if(thePage.getProperty("errorIdParam")!=null&&!thePage.getProperty("errorIdParam").equals(""))
            errorIdParam=Integer.parseInt(thePage.getProperty("errorIdParam"));
        
        if(theFrameworkContext.getServletRequest().getParameter("routeId")!=null)
                routeId=theFrameworkContext.getServletRequest().getParameter("routeId");
        if(theFrameworkContext.getServletRequest().getParameter("action")!=null)
                todo=theFrameworkContext.getServletRequest().getParameter("action");
         if(paramAddRowCalled==1)
        {
            if(todo.equals(""))
                                todo="CREATE";
            if(todo.equals("DETAIL"))
                                todo="UPDATE";
        }

        if(!(todo.equals(""))&&!(todo.equals("DETAIL")))
        {
           //retrieve the parameter: newParamRows from the previous page
           if(theFrameworkContext.getServletRequest().getParameter("newParamRows")!=null&&!theFrameworkContext.getServletRequest().getParameter("newParamRows").equals(""))
              newParams=Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newParamRows"));
        }

        else
        {
         try{
                newParams=Integer.parseInt(GeneralPreference.getDefaultBlankRows());
            }
         catch(Exception e_str)
            {
                   String error_str = e_str.getMessage();
                   if ((error_str != null)  && (!error_str.equals("")))
                    {
                        thePage.setProperty("EHError", error_str);
                        thePage.setProperty("EHErrorType", "error");
                    }

            }

      }
        if(todo.equals("DETAIL"))
        {
            try{
                  MessageManagerInter message = Architecture.getMessageManagerInstance ();

                  EmailProc actionResult = new EmailProc();
                  actionResult= actionResult.loadActions(routeId);
                  categoryIDs = actionResult.getParameter1Vec();
                  documentIDs=actionResult.getParameter2Vec();
                  paramTags=actionResult.getParamTagVec();
                  // The stored category count sets existingParams; documentIDs and paramTags are
                  // read at the same indices, so loadActions must return vectors at least that
                  // long.
                  existingParams=categoryIDs.size();
              }
            catch(Exception e_str) {
                                      thePage.setProperty("EHError", e_str.getMessage());
                                      thePage.setProperty("EHErrorType", "error");
                                   }
           
         }
        
        else
        {
          // For a posted form, every stored and new row is read back, including rows selected for
          // removal and unchanged blank rows, so the rebuilt table mirrors the form rather than
          // what doUpdate would save.
          if(!(todo.equals("DETAIL"))&&!(todo.equals("")))
          {
           if(theFrameworkContext.getServletRequest().getParameter("existParams")!=null)
                 existingParams = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("existParams"));
           if(theFrameworkContext.getServletRequest().getParameter("newParamRows")!=null)
                 newParams = Integer.parseInt(theFrameworkContext.getServletRequest().getParameter("newParamRows"));
           //retrieve the existing params on the table
           for(int m=0;m<existingParams;m++)
              {  
                 // Fields are reset for each row, so a missing field yields an empty string
                 // instead of the previous row's value.
                 emailSpecifiedCategoryId="";
                 emailSpecifiedDocId="";
                 paramTag="";

                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m)!=null)
                 {
                     emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m).trim();
                     
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m)!=null)
                 {
                     emailSpecifiedDocId=theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m).trim();
                     
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m)!=null)
                 {
                     paramTag=theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m).trim();
                 }
                 categoryIDs.addElement(emailSpecifiedCategoryId);
                 documentIDs.addElement(emailSpecifiedDocId);
                 paramTags.addElement(paramTag);

              }
            
           for(int m=existingParams;m<(existingParams+newParams);m++)
           {  
              
              emailSpecifiedCategoryId="";
              emailSpecifiedDocId="";
              paramTag="";            
              if(theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m)!=null)
                 {
                     emailSpecifiedCategoryId=theFrameworkContext.getServletRequest().getParameter("paramTable:categoryId:"+m).trim();
                    }
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m)!=null)
                 {
                     emailSpecifiedDocId=theFrameworkContext.getServletRequest().getParameter("paramTable:documentId:"+m).trim();
                 }
                 if(theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m)!=null)
                 {
                     paramTag=theFrameworkContext.getServletRequest().getParameter("paramTable:paramTag:"+m).trim();
                     
                 }
                 newCatIDs.addElement(emailSpecifiedCategoryId);
                 newDocIDs.addElement(emailSpecifiedDocId);
                 newParamTags.addElement(paramTag);
           }
                      
        }//if(!(todo.equals("DETAIL"))&&!(todo.equals("")))
       }
       ArrayDataSet allParams2 = null;
       DictionaryData[] data;

       
       if(paramAddRowCalled==1)
        {
            data = new DictionaryData[existingParams+newParams+3];
        }
        else{
              data = new DictionaryData[existingParams+newParams];
        }
       
       // Each row's docList is built from that row's own category, so a row offers only the
       // documents of the category it holds.
       for(int i=0;i<existingParams;i++)
       {
                String param1=(String)categoryIDs.elementAt(i);
                String param2=(String)documentIDs.elementAt(i);
                String tag    =(String)paramTags.elementAt(i);
                
                try{
                        allParams2 = getDropDownDataForDocument(param1);
                        }
                        catch(Exception e) { }//allParams2 is the document list
                        data[i] = new DictionaryData ();                       
                        data[i].put("dis", Boolean.FALSE);
                        data[i].put("param1",param1);
                        data[i].put("param2",param2);
                        data[i].put("paramTag",tag);
                        data[i].put("docList",allParams2);

                      if(errorIdParam==i)
                            data[i].put("messageType",  "error");
                      else
                            data[i].put("messageType",  "none");
                }//for(int i=0;i<existingParams;i++)
          int j=0;
          int ksize=newCatIDs.size();
          
          // After a post, newCatIDs holds one entry per new row, so every slot is filled from it;
          // after DETAIL it is empty and every new row is blank.
          for(int i=existingParams;i<(existingParams+newParams);i++)
              { 
                String param1="";
                String param2="";
                String tag="";
                if(j<ksize)
                {       
                     param1=(String)newCatIDs.elementAt(j);
                     param2=(String)newDocIDs.elementAt(j);
                     tag=(String)newParamTags.elementAt(j);
                     j++;
                }
                else
                {      
                       // Blank new rows default paramTag to A and show the document list for an
                       // empty category, which is the single none entry.
                       param1=""; param2="";tag="A";
                }
                try{
                        allParams2 = getDropDownDataForDocument(param1);
                        }
                        catch(Exception e) { }//allParams2 is the document list
                        data[i] = new DictionaryData ();
                        data[i].put("dis", Boolean.TRUE);
                        data[i].put("param1",param1);
                        data[i].put("param2",param2);
                        data[i].put("paramTag",tag);
                        data[i].put("docList",allParams2);

                        if(errorIdParam==i)
                            data[i].put("messageType",  "error");
                      else
                            data[i].put("messageType",  "none");

                }
          
           // The three add-row rows start at index existingParams+newParams and share one docList
           // built for an empty category; each gets messageType none.
           int len=existingParams+newParams;
           String param1="";
           String param2="";
           String tag="A";
           try{
                   allParams2 = getDropDownDataForDocument(param1);
                  }
               catch(Exception e) { }//allParams2 is the document list
          
           if(paramAddRowCalled==1)
           {
               for(int i=0;i<3;i++)
               {
                   int m=len+i;
                   data[m] = new DictionaryData ();
                   data[m].put("dis", Boolean.TRUE);
                   data[m].put("param1",param1);
                   data[m].put("param2",param2);
                   data[m].put("paramTag",tag);
                   data[m].put("docList",allParams2);
                   data[m].put("messageType",  "none");
                }
           }
	ArrayDataSet ds11 = new ArrayDataSet (data);
        
	myTable tablea;
		// At most 100 rows are visible from tablestart, the page property doGoto sets; here,
		// unlike in getTableData, a tablestart that does not parse is reported as a page error.
		tablea = new myTable (ds11,100);
		String tablestart = thePage.getProperty ("tablestart");
		
		if (tablestart != null) {
			try {
				tablea.setStart (Integer.parseInt (tablestart));
		}
		catch (Exception e_str) 
          { 
              String error_str = e_str.getMessage();
              if ((error_str != null)  && (!error_str.equals("")))
                 {
                    thePage.setProperty("EHError", error_str);
                    thePage.setProperty("EHErrorType", "error");
                 }    
           }
      }
		
		return tablea;
  }

/**
 * IEM_EMAILPROC_INSERT_ATTACH entries with no blank entry; a failed lookup gives an empty list and
 * a page error.
 */
public static DataObject getDropDownDataForInsertAttach (FrameworkContext theFrameworkContext,Page thePage,String beanName, String name) throws Exception {
String errorMsg = "";
LookupObject[] lvals=new LookupObject[0];
int n=0;
DictionaryData[] data=null;
try {
     
     lvals = Lookups.getLookupObjects ("IEM_EMAILPROC_INSERT_ATTACH");
     } catch (Exception e_str)
	{ 
          errorMsg = e_str.getMessage ();
	      if ((errorMsg != null)  && (!errorMsg.equals("")))
              {
                  thePage.setProperty("EHError", errorMsg);
                  thePage.setProperty("EHErrorType", "error");
              }
		
	}   
        data = new DictionaryData[lvals.length];
        for(;n<lvals.length;n++)
	{
	data[n] = new DictionaryData ();
	data[n].put("value", lvals[n].getLookupCode());
	data[n].put("text", lvals[n].getMeaning());
	}
        ArrayDataSet ds = new ArrayDataSet (data);
	return new DictionaryData ("data", ds);
}

}
