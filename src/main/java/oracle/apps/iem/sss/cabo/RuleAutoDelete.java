/*
 * Drives the auto-delete rule pages: static handlers answer page events and static providers build
 * the data the pages bind to. getRouteData fills the header fields and getTableData the rule rows,
 * either from a stored EmailProc on a DETAIL view or from the posted fields, and doUpdate checks
 * the posted rows and inserts or updates the EmailProc. State passes through page properties:
 * doAddRow sets doAddRowCalled, doGoto sets tablestart, and failures set EHError, EHErrorType and
 * errorId, which getErrorData and getTableData read. Posted rows are named rule_table:field:row,
 * the first existRules rows being stored rules and the next newRows rows new ones.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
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
 * Event handlers and data providers for the auto-delete rule pages.
 */
public class RuleAutoDelete
{
  public static final String RCS_ID = "$Header: RuleAutoDelete.java 120.2 2007/12/20 03:40:22 appdev ship $";
  
  /**
   * Collects the non-empty request values named radioButtonName:i for each i from start up to but
   * not including end, keeping index order. With start 0, end 3 and only name:0 = "a" and name:2 =
   * "b" posted, the result is {"a", "b"}. Missing and empty values leave no slot, so the array can
   * be shorter than end minus start, and it is empty when nothing matched.
   */
  public static String[] getParameterValues(FrameworkContext ctx, String radioButtonName, int start, int end)
  {
      ServletRequest request = ctx.getServletRequest();
      Vector vec = new Vector();
	  String strMe = null;
	  for (int i = start; i < end; i++)
	  {
	      strMe=request.getParameter(radioButtonName + ":" + new Integer(i).toString());
		  if ((strMe !=null) && !strMe.equals(""))
		      vec.addElement(strMe);
      }
	  // The Vector holds untyped elements, so its contents are copied into an exactly sized String
	  // array.
	  String[] vecReturn = new String[vec.size()];
	  for (int i = 0; i < vec.size(); i++)
	  {
	      vecReturn[i] = (String) vec.elementAt(i);
	  }
  	  return vecReturn;
  }
  
  /**
  * doAddRow
  * add one row ; set flag property addRow to 1, used when action is CREATE or DETAIL
  */
  public static EventResult doAddRow(
	FrameworkContext ctx,
	Page page,
	PageEvent event) throws Throwable
  {
    EventResult res = new EventResult();
    // Only the flag is stored here. getTableData and getRouteData read doAddRowCalled equal to 1
    // during the same render, append three blank rows, and switch a DETAIL action to UPDATE or an
    // empty action to CREATE. The returned result carries no status.
    page.setProperty("doAddRowCalled", String.valueOf(1));
    return res;
  }
  
   /**
   * doGoto
   * used with mytable.setStart () to go to a certain position
   * After building myTable (DataSet), if there is doGoto event happen, need setStart()
   */
  public static EventResult doGoto(
	FrameworkContext ctx,
	Page page,
	PageEvent event) throws Throwable
  {
    EventResult res = new EventResult();
	String strMe = event.getParameter("value");
	// A missing value leaves any earlier tablestart in place; getTableData parses the property and
	// hands it to myTable.setStart, where the first visible row is 1-based.
	if (strMe != null)
	{
		page.setProperty("tablestart", strMe);
	}
	// The message is built even when value is absent, giving "event: move to row null".
	res.setResult("event: move to row " + strMe);
    return res;
  }
  
  /**
  * getTableData
  * init the table,two sources:get real data when action is Detail, and post back value
  */
  public static DataObject getTableData(
	FrameworkContext ctx,
	Page page,
	String fDs,
	String dsTag) throws Exception
   {
     String subjectString = "";	
	 String actionType="";
     String routeId = "";
     int rulesSize = 0;
     // Three blank rows are the fallback when neither the posted newRows nor the preference yields
     // a number.
     int blankRowsOri = 3;//default number of new rows
     String valueString = "";	
     String ruleChain = "AND";
     // ruleTypeCodes gathers the rows drawn as stored rules and newTypeCodes, further down, the
     // rows drawn as new ones.
     Vector ruleTypeCodes = new Vector();
     int origRuleSize=0;
     Vector origRules = new Vector();
     Rule vo= new Rule();
     EmailProc emailProc = new EmailProc();
     
     //Get the addRow flag
     int addRow = 0;
     // doAddRow stores the flag as a string; only the value 1 triggers the extra rows and the
     // action switch below.
     if (page.getProperty("doAddRowCalled") != null && !page.getProperty("doAddRowCalled").equals(""))
 		 addRow = Integer.parseInt(page.getProperty("doAddRowCalled"));
     
    //Get the action Type 
 	if (ctx.getServletRequest().getParameter("action") != null)
		actionType = ctx.getServletRequest().getParameter("action");
		 
    //init new rows
    // Get Blank Row Number Which is default new empty rows
    //  get this value from (1) post back value, or (2) jtf preference
    	if ((!actionType.equals("")) && (!actionType.equals("DETAIL")) )
		{
			//get blankRowsOri from the post back value of blankRows
	  		if (ctx.getServletRequest().getParameter("newRows") != null && !ctx.getServletRequest().getParameter("newRows").equals(""))
 				blankRowsOri = Integer.parseInt(ctx.getServletRequest().getParameter("newRows"));
		}
		else//get blankRowsOri from jtf preferenceBean
		{
			try
  				{
  				// On a first display or a DETAIL view the count comes from the general preference;
  				// a failed read or parse keeps 3 and records the message for getErrorData without
  				// stopping the render.
  				blankRowsOri = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
				}
    	        	catch (Exception e)
                {
                    String errorString= e.getMessage();
                    if ((errorString != null) && (!errorString.equals("")))
                    {                   
                    	page.setProperty("EHError", errorString);  
                    	page.setProperty("EHErrorType", "error");  
                                         
                    }
                }
		}//end else
	//end init blankRows

    	
	//Get the routeId from post back valuse regardless of when the action is
	if (ctx.getServletRequest().getParameter("routeId") != null)
 		routeId = ctx.getServletRequest().getParameter("routeId"); 		
	
 	//If the addRow is clicked, will use "CREATE" instedad of "DETAIL" even routeId is exsting
 	if (addRow == 1)
 	{
 		// After Add Row, a page opened with no action becomes a create and a detail view becomes
 		// an update, so the stored rules are not reloaded and the table is rebuilt from the posted
 		// fields, keeping what the user typed.
 		if (actionType.equals(""))	actionType="CREATE";
 		if (actionType.equals("DETAIL"))	actionType="UPDATE";
 	}
 	
 	//if the action is DETAIL, gets data from the database 		
	if (actionType.equals("DETAIL"))
	{
 		try 
		{
 			// EmailProc.load supplies the stored name, description, chain and rules for routeId,
 			// and null fields keep the defaults. A failure is reported through EHError and leaves
 			// the rule list empty, so only blank rows are drawn.
 			emailProc = EmailProc.load(routeId);
               if (emailProc.getName() != null)
                       subjectString = emailProc.getName();
               if (emailProc.getDescription() != null)
                       valueString = emailProc.getDescription();
               if (emailProc.getbooleanTypeCode() != null)
                       ruleChain = emailProc.getbooleanTypeCode();
               if (emailProc.getrulesVec() != null)
  		  	origRules = emailProc.getrulesVec();
             //origRuleSize is the size of the original data
             if (origRules != null)	origRuleSize = origRules.size();
             //ruleTypeCodes holds the rules loaded from the database
             ruleTypeCodes = origRules;
         } 
          catch (Exception e)
          {
     	     String errorString= e.getMessage();
     	     if ((errorString != null) && (!errorString.equals("")))
              {                   
             	 page.setProperty("EHError", errorString);  
             	 page.setProperty("EHErrorType", "error");  
                                         
              }
          }
    }
 
    long keyType=0;    
    String strOperator="";
    String strValue="";    
    Vector newTypeCodes=new Vector();
                
       // For CREATE, UPDATE and any other non-empty action the rows come from the postback. With
       // existRules = 2 and newRows = 3, rows 0 and 1 are read as stored rules carrying their
       // ruleId, and rows 2, 3 and 4 as new rules, from parameters such as rule_table:key:3.
       if (!actionType.equals("DETAIL") && !actionType.equals(""))
       {                
            //get postback value
            if (ctx.getServletRequest().getParameter("existRules") != null)
                origRuleSize= Integer.parseInt(ctx.getServletRequest().getParameter("existRules"));
            if (ctx.getServletRequest().getParameter("newRows") != null)
                blankRowsOri= Integer.parseInt(ctx.getServletRequest().getParameter("newRows"));
                
            // Each posted field is trimmed and set only when present, so an absent field leaves
            // the Rule's default; a posted ruleId that is not a number throws
            // NumberFormatException out of the method.
            for (int i=0; i< origRuleSize; i++)
            {
                vo= new Rule();
                //Rule ID.
            	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleId" + ":" + i) != null)
              		vo.setruleId(Long.parseLong(ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleId" 
            		                             + ":" + i)));
            	//KEY TYPE CODE
            	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i) != null)
              		vo.setKeyTypeCode (ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i).trim());
            	//OPERATOR TYPE CODE
            	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i) != null)
                     vo.setoperatorTypeCode ( ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i).trim());
		 	//Rule VALUE
		  	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i) != null)		
             	   vo.setvalue( ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i).trim());		     
             		// Every stored row is kept even when all its fields are blank, so the list
             		// length matches existRules.
             		ruleTypeCodes.addElement(vo);		
	    	}//end for
            //get newly Added Rule
            for (int i=origRuleSize; i< origRuleSize+blankRowsOri; i++)
            {
                // New rows carry no ruleId; one Rule is added per posted blank slot, whether or
                // not the user filled it in.
                vo= new Rule();
           //KEY TYPE CODE
            if (ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i) != null)
              vo.setKeyTypeCode ( ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i).trim());
    	//OPERATOR TYPE CODE
    	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i) != null)
              vo.setoperatorTypeCode ( ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i).trim());
		 //Rule VALUE
		  if (ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i) != null)		
             vo.setvalue( ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i).trim());
             newTypeCodes.addElement(vo);		
	    }//end for
	}//end if (!actionType.equals("DETAIL") && !actionType.equals(""))
	
	// rulesSize counts the rows drawn as stored rules: the loaded rules for DETAIL, the posted
	// existRules rows otherwise, and zero when the action is empty.
	if (ruleTypeCodes!=null)
    	rulesSize = ruleTypeCodes.size();
    	
	DictionaryData[] rowData;
	// With Add Row three more slots follow the blank rows; 2 stored rules and 3 blank rows give 8
	// slots, 2 + 3 + 3, and without Add Row 5.
	if (addRow == 1)	rowData = new DictionaryData[rulesSize + 3 + blankRowsOri] ;
	else			rowData = new DictionaryData[rulesSize + blankRowsOri] ;
	
  
 // orig rules
       int i=0;
       
       int keyLeng=83;
       String ruleValue="";
       String ruleType="";
       
       int errorAt=-1;
       // errorId is written by doUpdate when a row fails validation and holds the absolute slot
       // index of that row; -1 means no row is marked.
       if (page.getProperty("errorId") != null && !page.getProperty("errorId").equals(""))
 		errorAt = Integer.parseInt(page.getProperty("errorId"));
      
       for (; i < rulesSize; i++)
        {                
            rowData[i] = new DictionaryData();
            String key1 = ((Rule)ruleTypeCodes.elementAt(i)).getKeyTypeCode();
            // The fourth character of the key type code, at index 3, picks the operator class S,
            // N, D, U or T, with S for anything else, so the key code must have at least four
            // characters. Custom tag keys from getDropDownKeys start with IEMS, so they fall into
            // class S.
            switch (key1.charAt(3)) 
		  {
			case 'S': ruleType = "S";
                          break;
                    case 'N': ruleType = "N";
                          break; 
                    case 'D': ruleType = "D";
                          break;
                    case 'U': ruleType = "U";
                          break;
                    case 'T': ruleType = "T";
                       	  break;
                    default: ruleType = "S";
		  }//end switch

		
			
          	String strOper = ((Rule)ruleTypeCodes.elementAt(i)).getoperatorTypeCode();
             // Stored rows are bound to the existData child and new rows to newData; childNameOp
             // joins that name with the operator class, for example existDataN for a key whose
             // fourth character is N.
             rowData[i].put("childName", "existData");       	        
	    rowData[i].put("childNameOp", "existData"+ruleType); 
            rowData[i].put("selectedValueKey", key1 );
            rowData[i].put("selectedValueOp", strOper);        	                       	 	    	
            rowData[i].put("ruleValue", ((Rule)ruleTypeCodes.elementAt(i)).getvalue());
            // The stored ruleId travels with the row so that doUpdate can read it back as
            // rule_table:ruleId:i and collect it from the selection for deletion; dis is false on
            // stored rows and true on new rows.
            rowData[i].put("ruleId", new Long(((Rule)ruleTypeCodes.elementAt(i)).getruleId()));
            rowData[i].put("dis", new Boolean(false));
            
            // lovDest is a javascript link passing this row's value field name,
            // rule_table:ruleValue:i, to openWrap, so the index must equal the row's slot.
            rowData[i].put("lovDest", "javascript:openWrap('" + "rule_table" + ":" + "ruleValue" + ":" + i + "');");            
            // errorAt is compared with the absolute slot index, so an error on stored row 1 or on
            // new row 4 flags exactly that slot.
            if (errorAt == i)	
            {
                rowData[i].put("messageType", "error");            
            }   
            else
            	  rowData[i].put("messageType", "none");  
          }//end for 
        //new added row
       int newIndex=0;
       int newTypeSize=newTypeCodes.size(); 
       // Blank-row slots follow the stored rules, and newIndex walks the posted new rules in step:
       // slot rulesSize + k shows posted new rule k when one exists and an empty row otherwise, as
       // on a DETAIL view where newTypeCodes is empty.
       for (; i < rulesSize+blankRowsOri; i++)
       {
     	 String strKey, strOp, ruleTypeClass, value;           
    	 if (newIndex< newTypeSize)
   	 {
   	  	strKey	=((Rule)newTypeCodes.elementAt(newIndex)).getKeyTypeCode();
   	  	strOp		=((Rule)newTypeCodes.elementAt(newIndex)).getoperatorTypeCode();
   	  	value		  	=((Rule)newTypeCodes.elementAt(newIndex)).getvalue();
   	  	// A new row whose key is empty or absent keeps its posted operator and value but is drawn
   	  	// with an empty key and class S.
   	  	if (strKey!=null && !strKey.equals("") )
   	  	{ 
   	  		switch (strKey.charAt(3)) 
		  	{
				case 'S': 		ruleTypeClass = "S";
				          	break;
	                    		case 'N':  	ruleTypeClass = "N";
	                          	break; 
                    			case 'D':   	ruleTypeClass = "D";
                          	break;
                    			case 'U':  	ruleTypeClass = "U";
                          	break;
                    			case 'T': 	ruleTypeClass = "T";
                       	  	break;
                    			default: 	ruleTypeClass = "S";
		  	}//end switch            				
	    	}
    	   else
    	   {  		
  	           keyLeng=83;
  	           strKey="";
  		   ruleTypeClass="S";
   	   }
	} 		
       else
       {
  		   strKey="";
  		   strOp="";
  		   value="";
  		   ruleTypeClass="S";
   	   }
   	                          
  	    rowData[i] = new DictionaryData();
            rowData[i].put("childName", "newData");         
            rowData[i].put("childNameOp", "newData"+ruleTypeClass);
            rowData[i].put("selectedValueKey", strKey);
            rowData[i].put("selectedValueOp", strOp);        	                       	 	    	
            rowData[i].put("ruleValue",value );
            // New rows always carry ruleId 0, as they have no stored rule yet.
            rowData[i].put("ruleId", new Long(0));     
            rowData[i].put("lovDest", "javascript:openWrap('" + "rule_table" + ":" + "ruleValue" + ":" + i + "');");
            rowData[i].put("dis", new Boolean(true));
            if (errorAt == i)	
            {
                rowData[i].put("messageType", "error");
                
            }   
            else
                  rowData[i].put("messageType", "none");  
            newIndex++;
          }//end for 
          // index holds the next free slot, rulesSize + blankRowsOri, which both the Add Row loop
          // and the block size below build on.
          int index=i;
  
	if (addRow==1)
	{   
	    // The three Add Row slots repeat an empty new row of class S, indexed from the next free
	    // slot, and set no messageType.
	    for (int k=0; k<3; k++)
	    {
		index=i+k;
		rowData[index] = new DictionaryData();
		rowData[index].put("childName", "newData");         
		rowData[index].put("childNameOp", "newData"+"S");

		rowData[index].put("selectedValueKey", "");
		rowData[index].put("selectedValueOp", "");        	                       	 	    	
		rowData[index].put("ruleValue","" );
		rowData[index].put("ruleId", new Long(0));                   
		rowData[index].put("lovDest", "javascript:openWrap('" + "rule_table" + ":" + "ruleValue" + ":" + index + "');");
		rowData[index].put("dis", new Boolean(true));
            }   
         }//end if (addRow==1)
     
  	    DataSet fDataSet = new ArrayDataSet(rowData);
  	    // The block size given to myTable is one past the last filled slot, so every row fits in
  	    // one block: 2 stored and 3 blank rows leave index 5 and give block size 6 for 5 rows,
  	    // while with Add Row index ends at 7, giving 8 for 8 rows. The block size falls back to 30
  	    // only when index stays 0, with no stored rule, no blank row and no Add Row.
  	    int start = 30;
  		if (index != 0)	
  			start = index + 1;
  	    myTable tb;		 		  	
	    tb = new myTable(fDataSet,start);	     
  	    // tablestart, set by doGoto, moves the first visible row; an unparsable value is printed
  	    // and the block keeps starting at row 1.
  	    String strStart=page.getProperty("tablestart");
	    if (strStart != null)
   		try 
   		{			
   		 	tb.setStart(Integer.parseInt(strStart));
   		}
   		catch (Exception E)
   		{
   		    E.printStackTrace();
   		}
 	    return tb;	 
    } // getTableData();  
  
  /**
  * doUpdate
  * this trigger used to add a new email routes,add new rules of existing email routes,update new routes
  */
  public static EventResult doUpdate(
	FrameworkContext ctx,
	Page page,
	PageEvent event) throws Throwable
  {
    EventResult res = new EventResult();
    MessageManagerInter mmi= Architecture.getMessageManagerInstance();

    String actionType="";
    String routeId="";
    String subject="";
    String valueString="";
    String ruleChain="AND";    
    Vector rules = new Vector();
    Vector newRules = new Vector();
    int origRulesSize=0;
    // blankRows defaults to 3 and is replaced by the posted newRows, which getRouteData drew with
    // any three Add Row rows already counted.
    int blankRows=3;
    Object deleteRules = null;
    boolean needUpdateDT=true; 
    Rule vo= new Rule();
    EmailProc emailProc = new EmailProc();
    String errorMsg="";
    int errorAt=-1, idxTmp=0;
    Object body=null;

	//Setting the actionType from the request
    if (ctx.getServletRequest().getParameter("action") != null)
		actionType = ctx.getServletRequest().getParameter("action");
	//Get the post back rule Id
    if (ctx.getServletRequest().getParameter("routeId") != null)
		routeId = ctx.getServletRequest().getParameter("routeId");

    if (ctx.getServletRequest().getParameter("newRows") != null)
		blankRows= Integer.parseInt(ctx.getServletRequest().getParameter("newRows"));
				//Get after add row clicked, the # of total rows, including the new adding rows
   // Error Checking. Like Subject with "" ...
    if ((actionType.equals("")) || (actionType.equals("DETAIL")) )
   	{
   	     
   	}
   	else   {
             //Subject
            if (ctx.getServletRequest().getParameter("routeName") != null)
                subject = ctx.getServletRequest().getParameter("routeName").trim();
             //Notes
            if (ctx.getServletRequest().getParameter("description") != null)
                valueString = ctx.getServletRequest().getParameter("description").trim();
            //Rule Chain
            if (ctx.getServletRequest().getParameter("ruleChain") != null)
                ruleChain = ctx.getServletRequest().getParameter("ruleChain").trim();
            //error checking
            if (subject.trim().equals(""))   errorMsg= mmi.getMessage("IEM_ADMIN_NO_NAME");
    	    
  	// Only when the name is given does a posted errorMessage key get looked up through the message
  	// manager and the posted errorId become the row to flag; a name error takes priority over
  	// both.
  	if (errorMsg.equals(""))
            {
                 //Error Message
     		if (ctx.getServletRequest().getParameter("errorMessage") != null)
     			errorMsg= mmi.getMessage(ctx.getServletRequest().getParameter("errorMessage").trim());
     		 //Error ID
 	     	if (ctx.getServletRequest().getParameter("errorId") != null && !ctx.getServletRequest().getParameter("errorId").equals(""))
  		   	errorAt= Integer.parseInt(ctx.getServletRequest().getParameter("errorId"));
   	    }  
         }
       
           long ruleId=0;
           String strKey="";
           String strOperator="";
           String strValue="";
           Object  lovDest=null;
        
           // Except on a DETAIL view the posted rows are gathered and checked, using the same
           // existRules and newRows split as getTableData.
           if (!actionType.equals("DETAIL"))
           {
                //get postback value
                if (ctx.getServletRequest().getParameter("existRules") != null)
                    origRulesSize= Integer.parseInt(ctx.getServletRequest().getParameter("existRules"));
   
    		// All stored rows are kept in rules; the first one with a blank value, when no earlier
    		// error exists, sets IEM_ADMIN_ROUTE_RULE_NO_VALUE and becomes errorAt.
    		for (int i=0; i< origRulesSize; i++)
    		{
       		    vo= new Rule();
           	    //Rule ID.
           	    if (ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleId" + ":" + i) != null)
           			vo.setruleId(Long.parseLong(ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleId" 
            		                             + ":" + i)));
 
           	    //KEY TYPE CODE
            	    if (ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i) != null)
                    {
                        strKey=ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i).trim();
              		    vo.setKeyTypeCode (strKey);
              		}
            	    //OPERATOR TYPE CODE
                    if (ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i) != null)
                     {
                        strOperator= ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i).trim();
                        vo.setoperatorTypeCode ( strOperator);
                     }
		 	//Rule VALUE
		  	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i) != null)
		  	{		
                        strValue=ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i).trim();
             		vo.setvalue( strValue);		   
               		
             	}
               	if (errorMsg.equals("") && strValue.trim().equals(""))
                { 
                        errorMsg=  mmi.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                        errorAt=i;
                }
             	
             		rules.addElement(vo);		
                }//end for
  
       // A new row is read only when its rule_table:Changed:i parameter is exactly "true"; other
       // blank rows are skipped, so they are neither checked nor saved.
       for (int i=origRulesSize; i< origRulesSize+blankRows; i++)
       {
           String bNewData="false";

           //Changed flag of the row
            if (ctx.getServletRequest().getParameter("rule_table" + ":" + "Changed" + ":" + i) != null)
       	 	bNewData=ctx.getServletRequest().getParameter("rule_table" + ":" + "Changed" + ":" + i);
  		 
  	if ( bNewData.equals("true") )
  	{
       		 vo= new Rule();
           	//KEY TYPE CODE
            	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i) != null)
              	{
              		strKey=ctx.getServletRequest().getParameter("rule_table" + ":" + "key" + ":" + i).trim();
              		vo.setKeyTypeCode ( strKey);
              	}
                //OPERATOR TYPE CODE
                if (ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i) != null)
                {
                        strOperator= ctx.getServletRequest().getParameter("rule_table" + ":" + "operator" + ":" + i).trim();
                        vo.setoperatorTypeCode ( strOperator);
                }
		 //Rule VALUE
	 	if (ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i) != null)	  
                {	
             		strValue=ctx.getServletRequest().getParameter("rule_table" + ":" + "ruleValue" + ":" + i).trim();
             	    	vo.setvalue( strValue);
                }
                // Checks run in key, operator, value order, and only the first failing row and
                // field is reported; a changed row 4 with a key but no operator gives
                // IEM_ADMIN_ROUTE_RULE_NO_OPRT with errorAt 4.
                if (errorMsg.equals(""))
                {
   	                 if (strKey.trim().equals("")) 
                         { 
                              errorMsg=  mmi.getMessage("IEM_ADMIN_ROUTE_RULE_NO_KEY");
                              errorAt=i;
                              idxTmp=0;
         		 }
                         else  if (strOperator.trim().equals("")) 
                         { 
                            errorMsg=  mmi.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
                            errorAt=i;
                            idxTmp=0;
                         }
                         else   if (strValue.trim().equals("")) 
                         { 
                              errorMsg=  mmi.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                              errorAt=i;
                               idxTmp=0;
                         }
                }//end if errorMsg
           
             	newRules.addElement(vo);
             		
             		
  	 }//end if (bNewData.equals("true"))
		
 			
	    }//end for
   }//end if (!actionType.equals("DETAIL"))
            
  
            
            // Saving happens only when no message was set during the checks above.
            if (errorMsg.equals(""))
            {
                String ruleType="";
               //If Updating the auto delete           
              if (actionType.equals("UPDATE"))
              {
                   // The table's selection is read from the request under the rule_table name, and
                   // SelectedList narrows the rows to the selected indices so that each selected
                   // row's ruleId can be gathered for deletion.
                   ServletRequestDataSet selectDs = new ServletRequestDataSet(ctx.getServletRequest(), "rule_table");
		   int[] selection = SelectionUtils.getSelectedIndices(selectDs);
            
   	    	   DataObjectList deleteDo = new SelectedList(selectDs, selection);
	           int	len = deleteDo.getLength();     
                   String[] deleteRuleIds = new String [len];
            
	   	for (int i=0; i<len; i++)
		{
			DataObject ddd = deleteDo.getItem(i);	
			// Each selected row's ruleId is taken as a String, in selection order, one per
			// selected row.
			deleteRuleIds [i]= (String) ddd.selectValue(null, "ruleId");
          
		}//end for
                
             //incomplete input is left without a message here
             if (routeId.trim().equals("")) { 
           
             }
             else if (subject.trim().equals(""))  { 
          
             }
            else if (ruleChain.trim().equals(""))  { 
             }
          
             else 
          
      	   {
            	// An update needs a non-blank routeId and chain, the name having been checked
            	// earlier; otherwise nothing is saved and no message is set. The object sent
            	// carries the posted stored rules, the changed new rules and the ruleIds selected
            	// for deletion, and routeId must parse as a long.
            	emailProc=new EmailProc();
            	emailProc.setRouteId(Long.parseLong(routeId));
            	emailProc.setName(subject);
            	emailProc.setDescription(valueString);
           	emailProc.setbooleanTypeCode(ruleChain);
           	emailProc.setrulesVec(rules);
           			 
          		emailProc.setnewRulesVec(newRules);
          		emailProc.setDeleteRuleIds(deleteRuleIds);
		
        	    	try
    		     	{
    		        	// On success STATUS is UPDATESUCCESS; a failure's non-empty message
    		        	// becomes EHError here and is set again by the final block below.
    		        	EmailProc.update(emailProc);
        	    	  	res.setProperty("STATUS", "UPDATESUCCESS");
    		       	}
    		       	catch (Exception e)
    		       	{
    		        	
    		                errorMsg = e.getMessage();
    		                if ((errorMsg != null) && (!errorMsg.equals("")))
  		      		{                   
     		      	         	page.setProperty("EHError", errorMsg);  
     		  	            	page.setProperty("EHErrorType", "error");  
                      		
             		}
		        	}//end try-catch
             
             	}//end else
              }//end if (actionType.equals("UPDATE"))
              else if (actionType.equals("CREATE"))
              {
                    // A create needs a non-blank chain and at least one changed new row, the name
                    // having been checked earlier; a blank chain saves nothing and sets no
                    // message, while no new rule gives IEM_ADMIN_EMAILPROC_NO_RULE.
                    if (subject.trim().equals(""))  
                    { 
                    }
                    else if (ruleChain.trim().equals(""))   
                    { 
                    }
                    else 
                    if (newRules.size() < 1)
                    {
                        errorMsg=  mmi.getMessage("IEM_ADMIN_EMAILPROC_NO_RULE");
                   
                    }
                    else
                    {
                        Vector othersP= new Vector();
                        Vector othersV= new Vector();
                        
                        // The new procedure holds only the changed new rows, is marked with rule
                        // type and action AUTODELETE and all-email flag N, and has no route id
                        // set.
                        emailProc=new EmailProc();
           	       	emailProc.setName(subject);
           	       	emailProc.setDescription(valueString);
           	       	emailProc.setbooleanTypeCode(ruleChain);
           	       	emailProc.setrulesVec(newRules);
			emailProc.setRuleType("AUTODELETE");
			emailProc.setAction("AUTODELETE");
               		emailProc.setAllEmail("N");
               		othersP.addElement("param1");
               		othersV.addElement("Param2");
			
             		try
    		     	{
				EmailProc.insert(emailProc);
         		  	res.setProperty("STATUS", "CREATESUCCESS");
    		       	}
    		       	catch (Exception e)
    		       	{
    		         	
    		                errorMsg = e.getMessage();
                      		// A null or empty exception message is replaced by a fixed EHError
                      		// text so the failure still shows; a non-empty one is used as it
                      		// stands.
                      		if (errorMsg==null)
			            {
		                    		page.setProperty("EHError", "errorMsg is null");
		  	                	page.setProperty("EHErrorType", "error");
   		                }
        		        else if ((errorMsg.equals("")))
        	        	{
		                     page.setProperty("EHError", "errorMsg is empty");
		  	             page.setProperty("EHErrorType", "error");
                                      
        		        }
       		        	
      		                if ((errorMsg != null) && (!errorMsg.equals("")))
  	    		       	{                   
            		      	         	page.setProperty("EHError", errorMsg);  
            		  	            	page.setProperty("EHErrorType", "error");  
                                      
             			}
                                idxTmp=0;
        	             }//end catch
                     } //end else
                 }//end else actionType==CREATE
                       
              //Set Error massages and Error ID
              if ((errorMsg != null) && (!errorMsg.equals("")))
		{                   
        		page.setProperty("EHError", errorMsg);  
     	        	page.setProperty("EHErrorType", "error");  
                }
        	idxTmp =0;
        }//end if (errorMsg.equals(""))
        else
        {
   	        //Set Error massages and Error ID
            if ((errorMsg != null) && (!errorMsg.equals("")))
    		{                   
        		   page.setProperty("EHError", errorMsg);  
	              page.setProperty("EHErrorType", "error");  
            }
            // errorId is stored only when a row was blamed, and getTableData reads it on the next
            // render to flag that slot; a name error leaves errorAt at -1, so no row is flagged.
            if (errorAt!=-1)
             	page.setProperty("errorId", Integer.toString(errorAt));
             	idxTmp =0;  
       }
              
 	return res;  
 }//end doUpdate
       
  /**
  * getDropDownKeys
  * get the data of "Key"  from IEM_KEY_TYPE_CODE
  */       
  public static DataObject getDropDownKeys(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag)throws Exception
  {
    DataObject rst = null;
    LookupObject[] typeCodes = null;
    int len=0;
    DictionaryData[] out = null;
    String startNumStr="";
    OracleConnection conn = null;
    OraclePreparedStatement preStat = null;
    OracleResultSet unCheckTable = null;
    OraclePreparedStatement preStat1 = null;
    OracleResultSet unCheckTable1 = null;
    int count=0;
    String strSql="";
    String prependingStr= "";
	                	
    
    // get prepending String.
    MessageManagerInter mmi= Architecture.getMessageManagerInstance();
    // The prefix message is placed before each custom tag name in the option text.
    prependingStr= mmi.getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");
    //get the key type codes
    try 
      {
         // A failed lookup is recorded in EHError and the method carries on to the tag queries.
         typeCodes = Lookups.getLookupObjects("IEM_KEY_TYPE_CODE");
      }
      catch (Exception e)
      {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
          }
      }
  
    try {
           conn = (OracleConnection) TransactionScope.getConnection();
           // The tag count is read first to size the option array: one empty option, then the
           // lookup codes, then one slot per tag. With 4 lookup codes and 2 tags, out has 7 slots:
           // 0 empty, 1 to 4 lookups, 5 and 6 tags.
           strSql="Select count(*) from iem_tag_keys" ;
           preStat = (OraclePreparedStatement)conn.prepareStatement(strSql);
           preStat.defineColumnType(1, Types.BIGINT);	 
           unCheckTable = (OracleResultSet)preStat.executeQuery();
           unCheckTable.next();
           int count1=unCheckTable.getInt(1);
                  
            out= new DictionaryData[typeCodes.length+count1+1 ];
         
            int index=0, idIndex=1;
	    out[0] = new DictionaryData();
            out[0].put("value",new String(""));
            out[0].put("text",new String(""));
            int tagCant=0;
            
            
            for ( index=0; index < typeCodes.length ; index++)
            {
         	   	out[index+idIndex] = new DictionaryData();
         		out[index+idIndex].put("value", typeCodes[index].getLookupCode());
         		out[index+idIndex].put("text", typeCodes[index].getMeaning());
                
		
	    }//end for index
	    	           
        // Tags are listed by name without regard to case; each option value is IEMS followed by
        // the tag id, whose fourth character S makes getTableData treat the key as class S.
        strSql="select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc" ;
        preStat1 = (OraclePreparedStatement)conn.prepareStatement(strSql);
        preStat1.defineColumnType(1, Types.VARCHAR, 30);	    
       	preStat1.defineColumnType(2, Types.VARCHAR, 256);	 
        unCheckTable1 = (OracleResultSet)preStat1.executeQuery();
 
        String outString ="";
        for (tagCant=0; tagCant <count1; tagCant++)
        {	      
        
                   if (unCheckTable1.next())
           	   {
            		// Each fetched tag fills the slot after the lookup codes and the empty option,
            		// at typeCodes.length + tagCant + 1.
            		out[index+tagCant+idIndex] = new DictionaryData();
        		out[index+tagCant+idIndex].put("value","IEMS" +  unCheckTable1.getString(1));
			outString=prependingStr  + unCheckTable1.getString(2);
            		out[index+tagCant+idIndex].put("text", outString);
           	   }
     	}//end for tagCant
    	
	 }
        catch (FrameworkException fE)
        {
           String errorString= fE.getMessage();
           if ((errorString != null) && (!errorString.equals("")))
           {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
           }
                
        }//end catch FrameworkException fE
        catch (SQLException sE)
        {
           String errorString= sE.getMessage();
           if ((errorString != null) && (!errorString.equals("")))
           {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
           }	                
        }//end catch SQLException sE
        catch (Exception e)
        {
           String errorString= e.getMessage();
           if ((errorString != null) && (!errorString.equals("")))
           {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
           }
	      
        }//end catch Exception
        finally
        {
          // Both result sets, both statements and the connection are closed or released here
          // whether or not a query failed; the connection goes back through
          // TransactionScope.releaseConnection.
          if (unCheckTable != null)  unCheckTable.close();
          if (preStat != null)  preStat.close();
          if (unCheckTable1 != null)  unCheckTable1.close();
          if (preStat1 != null)  preStat1.close();
          if (conn!= null)	TransactionScope.releaseConnection(conn);
     
         }//end try
        // The options are wrapped under the key data, the shape every dropdown provider in this
        // class returns.
        ArrayDataSet adset = new ArrayDataSet(out);
	rst = new DictionaryData("data", (DataSet) adset);
        return rst;
    }//getDropDownKeys()
    
    
   /**
    * Builds the same key options as getDropDownKeys without the leading empty option, so the
    * lookup codes start at slot 0 and tag k follows at typeCodes.length + k.
    */
   public static DataObject getDropDownKeysNoEmpt(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag)throws Exception
  {
    DataObject rst = null;
    LookupObject[] typeCodes = null;
    int len=0;
    DictionaryData[] out = null;
    String startNumStr="";
    OracleConnection conn = null;
    OraclePreparedStatement preStat = null;
    OracleResultSet unCheckTable = null;
    OraclePreparedStatement preStat1 = null;
    OracleResultSet unCheckTable1 = null;
    int count=0;
    String strSql="";
    String prependingStr= "";
	                	
    
    // get prepending String.
    MessageManagerInter mmi= Architecture.getMessageManagerInstance();
    prependingStr= mmi.getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");
    //get the key type codes
    try 
      {
         typeCodes = Lookups.getLookupObjects("IEM_KEY_TYPE_CODE");
      }
      catch (Exception e)
      {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
          }
      }
  
    try {
           conn = (OracleConnection) TransactionScope.getConnection();
           strSql="Select count(*) from iem_tag_keys" ;
           preStat = (OraclePreparedStatement)conn.prepareStatement(strSql);
           preStat.defineColumnType(1, Types.BIGINT);	 
           unCheckTable = (OracleResultSet)preStat.executeQuery();
           unCheckTable.next();
           int count1=unCheckTable.getInt(1);
                  
            // Two lookup codes and three tags give 5 slots here, against 6 in getDropDownKeys.
            out= new DictionaryData[typeCodes.length+count1 ];
         
            int index;
            int tagCant=0;
            
            for ( index=0; index < typeCodes.length ; index++)
            {
         	   	out[index] = new DictionaryData();
         		out[index].put("value", typeCodes[index].getLookupCode());
         		out[index].put("text", typeCodes[index].getMeaning());
		
	    }//end for index
	    	           
            strSql="select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc" ;
            preStat1 = (OraclePreparedStatement)conn.prepareStatement(strSql);
            preStat1.defineColumnType(1, Types.VARCHAR, 30);	    
       	    preStat1.defineColumnType(2, Types.VARCHAR, 256);	 
            unCheckTable1 = (OracleResultSet)preStat1.executeQuery();
 
            String outString ="";
            for (tagCant=0; tagCant <count1; tagCant++)
            {	      
        
               if (unCheckTable1.next())
           	{
            		out[index+tagCant ] = new DictionaryData();
        		out[index+tagCant].put("value","IEMS" +  unCheckTable1.getString(1));
			outString=prependingStr  + unCheckTable1.getString(2);
            		out[index+tagCant].put("text", outString);
           	}
     	}//end for tagCant
    	
	 }
        catch (FrameworkException fE)
        {
           String errorString= fE.getMessage();
           if ((errorString != null) && (!errorString.equals("")))
           {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
           }
                
        }//end catch FrameworkException fE
        catch (SQLException sE)
        {
           String errorString= sE.getMessage();
           if ((errorString != null) && (!errorString.equals("")))
           {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
           }	                
        }//end catch SQLException sE
        catch (Exception e)
        {
           String errorString= e.getMessage();
           if ((errorString != null) && (!errorString.equals("")))
           {                   
              page.setProperty("EHError", errorString);  
   	      page.setProperty("EHErrorType", "error");  
           }
	      
        }//end catch Exception
        finally
        {
          if (unCheckTable != null)  unCheckTable.close();
          if (preStat != null)  preStat.close();
          if (unCheckTable1 != null)  unCheckTable1.close();
          if (preStat1 != null)  preStat1.close();
          if (conn!= null)	TransactionScope.releaseConnection(conn);
     
         }//end try
        ArrayDataSet adset = new ArrayDataSet(out);
	rst = new DictionaryData("data", (DataSet) adset);
        return rst;
    }//getDropDownKeysNoEmpt()
    
  
  
   /**
   * getDropDownStrOperator
   * get the data of "operator" from IEM_STRING_OPERATOR_TYPE_CODE
   */
   public static DataObject getDropDownStrOperator(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        // Starting from an empty array means a failed lookup still yields a list holding just the
        // empty option.
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_STRING_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        // Slot 0 is the empty choice and lookup code k goes to slot k + 1, so 5 codes give 6
        // options.
        out= new DictionaryData[typeCodes.length+1 ];
              
         int index=0, idIndex=1;
	 out[0] = new DictionaryData();
         out[0].put("value",new String(""));
         out[0].put("text",new String(""));

         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index+idIndex] = new DictionaryData();
        	out[index+idIndex].put("value", typeCodes[index].getLookupCode());
        	out[index+idIndex].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownStrOperator()
  
  
  /**
   * Lists the number operator lookup codes behind an empty option, built the same way as
   * getDropDownStrOperator; a failed lookup leaves only the empty option.
   */
  public static DataObject getDropDownNumOperator(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_NUMBER_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        out= new DictionaryData[typeCodes.length+1 ];
              
         int index=0, idIndex=1;
	 out[0] = new DictionaryData();
         out[0].put("value",new String(""));
         out[0].put("text",new String(""));

         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index+idIndex] = new DictionaryData();
        	out[index+idIndex].put("value", typeCodes[index].getLookupCode());
        	out[index+idIndex].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownNumOperator()
  
   /**
    * Lists the number operator lookup codes with no empty option, so code k sits at slot k and a
    * failed lookup gives an empty list.
    */
   public static DataObject getDropDownNumOperatorNoEmpt(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_NUMBER_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        out= new DictionaryData[typeCodes.length ];
              
         int index=0, idIndex=1;

         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index] = new DictionaryData();
        	out[index].put("value", typeCodes[index].getLookupCode());
        	out[index].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownNumOperatorNoEmpt()
  
  
   /**
    * Lists the not-null operator lookup codes behind an empty option; a failed lookup leaves only
    * that option and records its message in EHError.
    */
   public static DataObject getDropDownNotNullOperator(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_NOT_NULL_OPERATOR" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_NOT_NULL_OPERATOR");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        out= new DictionaryData[typeCodes.length+1 ];
              
         int index=0, idIndex=1;
	 out[0] = new DictionaryData();
         out[0].put("value",new String(""));
         out[0].put("text",new String(""));

         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index+idIndex] = new DictionaryData();
        	out[index+idIndex].put("value", typeCodes[index].getLookupCode());
        	out[index+idIndex].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownNotNullOperator()
  
  
    /**
     * Lists the not-null operator lookup codes with no empty option, so 3 codes give exactly 3
     * options and a failed lookup gives none.
     */
    public static DataObject getDropDownNotNullOperatorNoEmpt(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_NOT_NULL_OPERATOR" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_NOT_NULL_OPERATOR");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        out= new DictionaryData[typeCodes.length ];
              
         int index=0, idIndex=1;

         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index] = new DictionaryData();
        	out[index].put("value", typeCodes[index].getLookupCode());
        	out[index].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownNotNullOperatorNoEmpt()
  
  
  
  /**
   * Lists the time operator lookup codes behind an empty option, code k at slot k + 1.
   */
  public static DataObject getDropDownTimeOperator(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_TIME_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        
        out= new DictionaryData[typeCodes.length + 1];
              
         int index=0, idIndex=1;
	 out[0] = new DictionaryData();
         out[0].put("value",new String(""));
         out[0].put("text",new String(""));
                 
         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index+idIndex] = new DictionaryData();
        	out[index+idIndex].put("value", typeCodes[index].getLookupCode());
        	out[index+idIndex].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownTimeOperator()
  
  
   /**
    * Lists the time operator lookup codes with no empty option, code k at slot k.
    */
   public static DataObject getDropDownTimeOperatorNoEmpt(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_TIME_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        
        out= new DictionaryData[typeCodes.length ];
              
         int index=0, idIndex=1;
 
         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index] = new DictionaryData();
        	out[index].put("value", typeCodes[index].getLookupCode());
        	out[index].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownTimeOperatorNoEmpt()
 
  /**
   * Lists the date operator lookup codes behind an empty option, code k at slot k + 1; a failed
   * lookup leaves only the empty option.
   */
  public static DataObject getDropDownDateOperator(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_DATE_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        
        out= new DictionaryData[typeCodes.length + 1];
              
         int index=0, idIndex=1;
	 out[0] = new DictionaryData();
         out[0].put("value",new String(""));
         out[0].put("text",new String(""));
                 
         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index+idIndex] = new DictionaryData();
        	out[index+idIndex].put("value", typeCodes[index].getLookupCode());
        	out[index+idIndex].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownDateOperator()
  
   /**
    * Lists the date operator lookup codes with no empty option, code k at slot k; a failed lookup
    * gives an empty list.
    */
   public static DataObject getDropDownDateOperatorNoEmpt(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_DATE_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        
        out= new DictionaryData[typeCodes.length ];
              
         int index=0, idIndex=1;

         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index] = new DictionaryData();
        	out[index].put("value", typeCodes[index].getLookupCode());
        	out[index].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownDateOperatorNoEmpt()
  
  
  /**
   * Lists the string operator lookup codes with no empty option, the counterpart of
   * getDropDownStrOperator.
   */
  public static DataObject getDropDownStrOperatorNoEmpt(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_STRING_OPERATOR_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        
        out= new DictionaryData[typeCodes.length ];
              
         int index=0, idIndex=1;
	 
         for ( index=0; index < typeCodes.length ; index++)
              {
        	out[index] = new DictionaryData();
        	out[index].put("value", typeCodes[index].getLookupCode());
        	out[index].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownStrOperatorNoEmpt()
  
    /**
   * getDropDownAndOr
   * get the result of BooleanTypeCode
   */
   public static DataObject getDropDownAndOr(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag) throws Exception
  {
	DataObject rst = null;
        LookupObject[] typeCodes = new LookupObject[0];
        int len=0;
        DictionaryData[] out = null;
	String startNumStr="";
        Object body=null;
        //get "IEM_BOOLEAN_TYPE_CODE" lookups
        try 
    	{     
        	typeCodes = Lookups.getLookupObjects("IEM_BOOLEAN_TYPE_CODE");
    	}
    	catch (Exception e)
        {
          String errorString= e.getMessage();
          if ((errorString != null) && (!errorString.equals("")))
          {                   
              page.setProperty("EHError", errorString); 
   	      page.setProperty("EHErrorType", "error");  
          }
        } 
        
        // No empty option is added, so the list holds only the IEM_BOOLEAN_TYPE_CODE codes and is
        // empty when the lookup failed.
        out= new DictionaryData[typeCodes.length];
              
         int index=0;
               
         for ( index=0; index < typeCodes.length ; index++)
              {   
              	out[index] = new DictionaryData();
    	 	out[index].put("value", typeCodes[index].getLookupCode());
		out[index].put("text", typeCodes[index].getMeaning());
        	
	}//end for index
	     
       ArrayDataSet adset = new ArrayDataSet(out);
       rst = new DictionaryData("data", (DataSet) adset);
       
       return rst;
  }//end getDropDownAndOr()
    /**
  * getIndex
  * get Index used in dataset from vector ,with search key "str"
  */
   private static Integer getIndex(String str, Vector vec, String infoMsg) throws Exception
   {
    	// An empty search key maps to index 0; otherwise the first position whose element equals
    	// str is returned, so with vec [x, y, x] the key x gives 0. A key that is not found throws
    	// FrameworkException IEM_DROPDOWN_KEY_NOT_MATCH.
    	int i=0 , count=vec.size();
    	//for "Click to select" index =0
    	if (str.equals("")) return new Integer(0);
        
        //to find search key's index,if found return it
    	for (i=0; i< count; i++)
           if (str.equals(vec.elementAt(i))) return new Integer(i);
	
	//request key not inlclude in vec, throws exception
      	throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");	
   }//getIndex()
  
   /**
   * getIndexVec
   * use to get index value according to the dropDownVec and strVec(real data)
   */
   private static Vector getIndexVec(Vector vec, Vector dropDownVec, String infoMsg)throws Exception
   {
	// For each Long in vec, the position of the first equal Long in dropDownVec is added; with vec
	// [5, 9] and dropDownVec [9, 5, 7] the result is [1, 0]. Both vectors must hold Long values,
	// or the casts throw ClassCastException.
	int i=0 , sizeStrVec=vec.size(), sizeDropDownvec=dropDownVec.size();
	int found=0;
	Vector indexVec= new Vector();
	for (i=0; i< sizeStrVec; i++)
	{   int j=0;
            //keyString need search
   	    for (; j<sizeDropDownvec; j++)
	  	{
	    		long k = ((Long)(Long)vec.elementAt(i)).longValue(); 
	    		long t= ((Long)(Long)dropDownVec.elementAt(j)).longValue();
	    		if (k == t)
	    		{
	    			found=1;
	    			//indexVec conatins real data for fixed index
		    	        indexVec.addElement(new Integer(j));
		    	        // Pushing j past the end stops the inner search at the first match.
		    	        j=sizeDropDownvec+1;
          	    }//end if found
	  	}//end for jv
	  // found is reset for each value; the first value with no match ends the method with
	  // FrameworkException IEM_DROPDOWN_KEY_NOT_MATCH, so no partial vector is returned.
	  if (found==0) 
	  {
	  	 indexVec.addElement(new Integer(0));
		 throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");		 	
	  }//end if found
	        else found = 0;
	
	}//end for iv
  	return indexVec;
   }//end getIndexVec()
   
   
   /**
   * getVecFromLookupObject
   * used to convert the lookup codes to a vector
   */
   private static Vector getVecFromLookupObject(LookupObject[] obj)
   {
    // Returns the lookup codes in array order, one element per LookupObject.
    int i=0;
    Vector tmpVec= new Vector();
	for (; i<obj.length; i++)
	{ 
	 	tmpVec.addElement((obj[i].getLookupCode()));	
	}//end for 
	return tmpVec;
    }
  /**
   * getErrorData
   * get the errorData from the page
   */
    public static DataObject getErrorData(
    FrameworkContext ctx,
    Page page,
    String fDs,
    String dsTag)
    {
        
        // EHError and EHErrorType are the page properties that the handlers and providers in this
        // class set on failure; an absent or empty message gives error false with no type or
        // message entries.
        String errorMsg = page.getProperty("EHError");
        String errorType = page.getProperty("EHErrorType");
        DataObject rst = null;
        DictionaryData newData = new DictionaryData();
    	if ((errorMsg != null) && (!errorMsg.equals("")))
    	{
    		newData.put("error", new Boolean(true));
    		newData.put("errorType", errorType);
    		newData.put("errorMessage", errorMsg);		
    	}//end if (errorMsg != null)
    	else
    	{
    	  newData.put("error", new Boolean(false));
	}
    	rst = newData;  		
	return rst;
	
    }//end getErrorData    
    
    

  /**
  * getRouteData
  * get routeData for not table data region
  */
  public static DataObject getRouteData(
	FrameworkContext ctx,
	Page page,
	String fDs,
	String dsTag) throws Exception
 {
	      
     String subjectString = "";	
     String actionType="";
     String routeId = "";
     String valueString = "";	
     String ruleChain = "AND";
     int rulesSize = 0;
     int blankRows = 3;//used when neither the post back value nor the jtf preference is available
     String routeType="Auto-Delete";
     Vector  ruleValuesObj = new Vector();
     EmailProc emailProc = new EmailProc();
     DataObject rst = null;
     DictionaryData rowData = new DictionaryData();
     int addRow = 0;
     
     //Get the addRow flag
     if (page.getProperty("doAddRowCalled") != null && !page.getProperty("doAddRowCalled").equals(""))
 		 addRow = Integer.parseInt(page.getProperty("doAddRowCalled"));
    
    		 
    //Get the Action Type from reques
 	if (ctx.getServletRequest().getParameter("action") != null)
		actionType = ctx.getServletRequest().getParameter("action");
	
	// Get Blank Row Number Which is default new empty rows
        //  get this value from (1) post back value, or (2) jtf preference
    	if ((!actionType.equals("")) && (!actionType.equals("DETAIL")) )
		{
			//get blankRows from the post back value of blankRows
	  		if (ctx.getServletRequest().getParameter("newRows") != null && !ctx.getServletRequest().getParameter("newRows").equals(""))
 				blankRows = Integer.parseInt(ctx.getServletRequest().getParameter("newRows"));
		}
		else//get blankRows from jtf preferenceBean
		{
			try
  			{
  				// As in getTableData, the count comes from newRows on a postback and from the
  				// preference on a first display or DETAIL view.
  				blankRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
			}
    	        	catch (Exception e)
                        {
                             String errorString= e.getMessage();
                             if ((errorString != null) && (!errorString.equals("")))
                             {                   
                            	page.setProperty("EHError", errorString);  
                        	page.setProperty("EHErrorType", "error");  
                             }
                        }//end try-catch e blankRows Exception
		}//end else

	//Get the routeId from post back valuse regardless of when the action is
 	if (ctx.getServletRequest().getParameter("routeId") != null)
 		routeId = ctx.getServletRequest().getParameter("routeId");
 		
 	//If the addRow is clicked, will use "CREATE" instedad of "DETAIL" even routeId is exsting
  	if (addRow == 1)
 	{
 		// Adding 3 here matches the three extra rows getTableData appends, so the newRows value
 		// sent back next time covers them and doUpdate and getTableData read those rows as new
 		// ones.
 		blankRows+=3;
 		if (actionType.equals(""))	actionType="CREATE";
 		if (actionType.equals("DETAIL"))	actionType="UPDATE";

 	}

	//if the action is DETAIL, gets data from the database 		
	if (actionType.equals("DETAIL"))
	{
 		try 
		{
 			// A failed load here is dropped without a message, leaving the default name,
 			// description and AND chain and a rule count of zero.
 			emailProc = EmailProc.load(routeId);
               if (emailProc.getName() != null)
                       subjectString = emailProc.getName();
               if (emailProc.getDescription() != null)
                       valueString = emailProc.getDescription();
               if (emailProc.getbooleanTypeCode() != null)
                       ruleChain = emailProc.getbooleanTypeCode();
               if (emailProc.getrulesVec() != null)
  		  	ruleValuesObj = emailProc.getrulesVec();
             //rulesSize is the size of the original data
               if (ruleValuesObj != null)	rulesSize = ruleValuesObj.size();
         } 
          catch (Exception e)
          {
  
          }
    }
 
    if (!actionType.equals("DETAIL"))
    {
            
            //get postback value
            if (ctx.getServletRequest().getParameter("routeName") != null)
                subjectString = ctx.getServletRequest().getParameter("routeName").trim();
            if (ctx.getServletRequest().getParameter("description") != null)
                valueString = ctx.getServletRequest().getParameter("description").trim();
            if (ctx.getServletRequest().getParameter("ruleChain") != null)
                ruleChain = ctx.getServletRequest().getParameter("ruleChain").trim();
            // On a postback existRules must parse as an integer when present, or
            // NumberFormatException leaves the method.
            if (ctx.getServletRequest().getParameter("existRules") != null)
                rulesSize= Integer.parseInt(ctx.getServletRequest().getParameter("existRules"));
                
                
     }//end if (!actionType.equals("DETAIL"))
          
    // The route type label comes from the IEM_EMAILPROC_RULE_TYPES lookup for AUTODELETE; on
    // failure the default text stays and the message goes to EHError.
    try{routeType= FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTODELETE");}
    catch (Exception e)
    {
                  
                String errorString= e.getMessage();
                if ((errorString != null) && (!errorString.equals("")))
                {                   
                            	page.setProperty("EHError", errorString);  
                        	page.setProperty("EHErrorType", "error");  
                            
                }
     }//end try-catch e get variable from db value
              
             
    // routeName, description, ruleChain, existRules and newRows match the request parameter names
    // that doUpdate and getTableData read on the next request.
    rowData.put("routeName", subjectString );
    rowData.put("description", valueString );
    rowData.put("ruleChain",  ruleChain);
    rowData.put("existRules", new Integer (rulesSize));
    rowData.put("routeType", routeType);
    rowData.put("newRows", new Integer (blankRows));
    rst= rowData;		 
    return rst;	 
    }//end getRouteData(FrameworkContext ctx, Page page, String fDs,String dsTag)

    /**
     * Presents only the selected rows of another list, in selection order: with indices [4, 1],
     * item 0 is row 4 and item 1 is row 1 of the wrapped list. The indices are used as given, so
     * each must be a valid row of that list.
     */
    private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList	_data;
        private final int[]		_indices;
    
        public SelectedList( DataObjectList data,int[] indices ) 
        {
            _data=data;
            _indices=indices;
        }

        @Override
        public int getLength()
        {
            return _indices.length; 
        }

        @Override
        public DataObject getItem(int i) 
        {
            return _data.getItem( _indices[i] );
        }
    }
 
  /**
   * This is supposed to mimic a blocking behaviour for a table
   **/
    static class myTable implements DataSet
    {
	/**
	 * _start is the 1-based first row of the visible block and _blocksize the most rows shown at
	 * once; a block size of zero or less shows every row from _start on.
	 */
	private DataObjectList _list;
	private int _start = 1, _blocksize;
	public myTable(DataObjectList dol , int bs)
	{
    	    _list = dol;
    	    _blocksize= bs;
        }//end myTable

        public void setStart(int start)
        {
        	_start = start;
        }
    
	/**
	 * Answers the table's keys: data gives the table itself, all the full list, start the first
	 * row, max the full row count, size the block size, and itemN row N of the block. An itemN key
	 * without a valid number, a failing fetch, or any other key gives null, and the key must be a
	 * String.
	 */
	public Object selectValue(RenderingContext rc, Object key) 
        	{
        		String ks = (String)key;
    
    			if ("data".equals(ks))
        		{
				return this;
        		}
    			else if ("all".equals(ks))
    			{
				return _list;
    			}
    			else if ("start".equals(ks))
    			{
				return new Integer(_start);
    			}
    			else if ("max".equals(ks))
    			{
				return ((_list == null) ? new Integer(0) : new Integer(_list.getLength()));
    			}
    			else if ("size".equals(ks))
    			{
				return new Integer(_blocksize);
    			}
    			else if (ks.startsWith("item"))
    			{                
				try
				{
	    				return getItem(Integer.parseInt(ks.substring(4)));
				}
				catch (Exception e)
				{
					return null;
				}
			}    
    			else
    			{
				return null;
    			}
        	}//end selectValue()

	public DataObject getItem(int i)
	{
		// Row i of the block is row i + _start - 1 of the list, so with _start 1 item 0 is list
		// row 0, and with _start 6 it is list row 5.
		return _list.getItem(i + _start - 1);
    	}//end getItem();
    
	public int getLength() 
    	{
		if (_list == null)
			return 0;
    
		// Shows the smaller of the block size and the rows left from _start: 8 rows with block
		// size 6 give 6 from _start 1 and 3 from _start 6, since 8 - 6 + 1 = 3.
		int val = _list.getLength() - _start + 1;
		return (_blocksize > 0) ? ((_blocksize < val) ? _blocksize : val) : val;
    	}//end getLength() 
    }//end class myTable
}//end RuleAutoDelete
