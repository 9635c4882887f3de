/*
 * Serves a page that creates and edits one auto-acknowledge rule set. Data-provider methods build
 * the rule table, the header fields, the category and document pair and the drop-down lists, while
 * the event handlers record paging, add blank rows, and validate and save the form. State travels
 * in two places. Request parameters carry action, routeId, existRules, newRows and per-row fields
 * such as rule_table:key:N or paramTable:categoryId:0, and page properties (doAddRowCalled,
 * tablestart, EHError, EHErrorType, errorId) are written by one call and read by a later one. An
 * empty action renders a blank create form, DETAIL loads the stored route through EmailProc, and
 * after doAddRow the next render turns these into CREATE or UPDATE so rows are rebuilt from the
 * posted fields. doUpdate checks the name, rules, category and document, verifies the document
 * with a database procedure, then inserts or updates through EmailProc and reports failures
 * through EHError, which getErrorData exposes.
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
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 *<code>RuleAutoAck.java creates a Rule for AutoAck</code>
 */

public class RuleAutoAck {

      public static final String RCS_ID = "$Header: RuleAutoAck.java 120.3 2007/12/20 03:38:57 devuser ship $";
      
      /**
       * Gathers the request parameters named paramKey, a colon and an index, for each index from
       * 'from' up to but not including 'to'. Only non-null, non-empty values are kept, in index
       * order. For paramKey k, from 0 and to 3 with k:1 posted empty, the result holds the values
       * of k:0 and k:2. An empty range or no matches gives a zero-length array rather than null.
       */
      public static String [] getParameterValues(FrameworkContext context,String paramKey, int from, int to)
      {
            //define local variables
            String[] paramValues = null;
            ServletRequest request = context.getServletRequest();
            Vector paramVec = new Vector();
            String tmpStr = null;
            
            //get parameter value 
            for(int i=from; i<to; i++)
            {
                  // The index follows a colon, giving names such as k:0 and k:1, the same per-row
                  // naming the rule_table fields use.
                  tmpStr = request.getParameter(paramKey+ ":"+new Integer(i).toString());
                  if (tmpStr!=null && !tmpStr.equals(""))
                  {
                        paramVec.addElement(tmpStr);	    
                  }
            }
            
            // Copies the kept values into an array of exactly that size, so skipped indexes leave
            // no gaps.
            paramValues = new String[paramVec.size()];
            for (int i=0; i<paramVec.size(); i++)
            {
                  paramValues[i] = (String)paramVec.elementAt(i);
            }
            
            return paramValues;
      }

  /**
   * Table model that shows a window of a DataObjectList: the window starts at a 1-based position
   * and holds at most blocksize rows. The rendering layer reads it through selectValue keys, and
   * getItem and getLength answer relative to the window start. Changing the start with setStart
   * therefore scrolls the table without copying any rows.
   */
  static class myTable implements DataSet
  {
    /**
     * A blocksize of zero or less means no limit. The list may be null, in which case getLength
     * and max report 0.
     */
    public myTable(DataObjectList list, int blocksize)
     {
      _list = list;
      _blocksize = blocksize;
     }
        
    /**
     * Sets the 1-based first row of the window; no range check is made here.
     */
    public void setStart(int start)
    {
              _start = start;
    }

      /**
       * Maps rendering keys to values: data returns this table, all returns the full list, start
       * and size return the window settings, max returns the full list length and itemN returns
       * row N of the window. Any other key, or an item key whose suffix is not a number, returns
       * null.
       */
      public Object selectValue(RenderingContext arg0, Object arg1)
      {
         String key = (String)arg1;
     
              if (key.equals("data"))
              {
                  return this;
              }
              else if (key.equals("all"))
      {
                  return _list;
      }
              else if (key.equals("start"))
          {
              return new Integer(_start);
          }
              else if (key.equals("max"))
              {
                  // max counts the whole list, not the window, and is 0 when there is no list.
                  return _list == null ? new Integer(0) :
                                         new Integer(_list.getLength());
              }
              else if (key.equals("size"))
              {
                  return new Integer(_blocksize);
              }
              else if (key.startsWith("item"))
              {
                  try
                  {
                      // The digits after item are the window-relative index: item2 with start 4
                      // reads list element 5.
                      int index = Integer.parseInt(key.substring(4));
                      return getItem(index);
                  }
                  catch (Exception e) { }
              }
    
              return null;
      }

      /**
       * Turns a 0-based, window-relative index into a list index by adding start minus one. With
       * the default start 1 the index passes through unchanged; with start 4, index 0 reads list
       * element 3.
       */
      public DataObject getItem(int index)
      {       
              return _list.getItem(index + _start - 1);
      }

      public int getLength()
      {
              if (_list == null)
    {
                  return 0;
    }
        
              // Counts the rows from the start position to the end of the list: a list of 10 with
              // start 4 leaves 7.
              int remaining = _list.getLength() - _start + 1;
    
              // A positive blocksize caps the count: blocksize 5 with 7 remaining gives 5, and
              // blocksize 30 gives 7.
              if (_blocksize  > 0)
              {
                  return _blocksize < remaining ? _blocksize : remaining;
              }
              else
              {
                  return remaining;
              }
      }

      /**
       * Backing rows, which may be null; getLength and max treat null as empty.
       */
      private DataObjectList _list;
      /**
       * 1-based start, so a table that is never scrolled begins at the first list element.
       */
      private int _start = 1;
      /**
       * Largest number of rows per window; zero or negative means unlimited.
       */
      private int _blocksize;
    }
    
      /**
       * Records that the add-row button was pressed by setting page property doAddRowCalled to 1.
       * On the next render getTableData and getRouteData read it to append three blank rows and to
       * turn an empty or DETAIL action into CREATE or UPDATE. The returned result carries nothing.
       */
      public static EventResult doAddRow(FrameworkContext context, Page page, PageEvent event)
        throws Throwable
      {
          EventResult results = new EventResult();
          page.setProperty("doAddRowCalled", String.valueOf(1));
          return results;
      }

      /**
       * Stores the requested start row from the event value in page property tablestart, which
       * getTableData and getParamTableData parse to scroll their myTable windows. When the value
       * is absent the old start is kept, but the result text still reads move to row null.
       */
      public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event)
        throws Throwable
      {
          EventResult results = new EventResult();
          
          String value = event.getParameter("value");
          if (value !=null)
          page.setProperty("tablestart", value);
          
          results.setResult("event: move to row "+ value);
          return results;
      }

      /**
       * Builds the rule table as a myTable of DictionaryData rows: one row per existing rule, then
       * newRows rows for new rules, then three free rows if doAddRow was called. Existing rules
       * come from the stored route on DETAIL and from the posted rule_table fields for any other
       * non-empty action. Each row carries the keys the page binds to, including which operator
       * list to show and whether the row matches the error row that doUpdate saved.
       */
      public static DataObject getTableData(FrameworkContext context, Page page,
                                            String dataCollectionInstance, String unused)
        throws Exception
      {
          String routeName =""; 
          String description = "";
          String action =""; 
          int existRules = 0; 
          // Default of three blank rows. A first or DETAIL render replaces it with the user
          // preference, and later posts replace it with the posted newRows.
          int newRows = 3;
          String routeId = "";
          String ruleChain = "AND";
            
          Vector rules = new Vector();
          Vector existRuleId = new Vector();
          Rule rule = new Rule();
          EmailProc routeOld = new EmailProc();
    
          // use to put data object into data set.
          DictionaryData[] dictionaryData = null;
            
        int doAddRowCalled = 0;//0-not called 1- had called

        // The flag is a page property written by doAddRow; any non-empty value is parsed as an
        // integer, and only 1 changes the behaviour below.
        if (page.getProperty("doAddRowCalled") != null && !page.getProperty("doAddRowCalled").equals(""))
                doAddRowCalled = Integer.parseInt(page.getProperty("doAddRowCalled"));            

        if (context.getServletRequest().getParameter("action") != null)
                action = context.getServletRequest().getParameter("action");
        
        // On the first render (no action) and on DETAIL, the blank-row count comes from
        // GeneralPreference; a failure there is shown through EHError and leaves the count at 3.
        // On later posts the form echoes its own newRows, which is parsed only when non-empty.
        if (action.equals("") || action.equals("DETAIL"))
        {
            try{
                newRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());    
            }
            catch(Exception e)
            {
                String errorMsg = e.getMessage();
                if (errorMsg != null && !errorMsg.equals(""))
                {
                    page.setProperty("EHError", errorMsg);
                    page.setProperty("EHErrorType", "error");
                }
            }
        }    
        else if (context.getServletRequest().getParameter("newRows") != null && !context.getServletRequest().getParameter("newRows").equals(""))
                    newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));


        if (context.getServletRequest().getParameter("routeId") != null)
                routeId = context.getServletRequest().getParameter("routeId");
    
    // After add-row the form must be rebuilt from what the user posted rather than reloaded. An
    // empty action therefore becomes CREATE and DETAIL becomes UPDATE, and the DETAIL load below
    // is skipped.
    if (doAddRowCalled == 1)
    {
                if (action.equals(""))
                    action = "CREATE";
                if (action.equals("DETAIL"))
                    action = "UPDATE";
            }
            
        if (action.equals("DETAIL"))
        {
            try{
                        // Loads the stored route. Name, description, chain and rule list replace
                        // the defaults only when non-null, and existRules becomes the number of
                        // stored rules. Any failure is reported through EHError and leaves the
                        // defaults in place.
                        routeOld = routeOld.load(routeId);
                        
                        if (routeOld.getName() != null)
                            routeName = routeOld.getName();
                            
                        if (routeOld.getDescription() != null)
                description = routeOld.getDescription();
                        
                        if (routeOld.getbooleanTypeCode() != null)
                ruleChain =  routeOld.getbooleanTypeCode();
                            
            if (routeOld.getrulesVec() != null)
                rules = routeOld.getrulesVec();                
                        
                        if (rules != null)
                  existRules = rules.size();
                            
            Vector oldRuleId = rules;           
            }           
            catch(Exception e)
            {
                String errorMsg = e.getMessage();
                if (errorMsg != null && !errorMsg.equals(""))
                {
                    page.setProperty("EHError", errorMsg);
                    page.setProperty("EHErrorType", "error");
                }
            }
          }
            
        long ruleId = 0;
        
        String newChangeType = ""; 
        String newDataType = "";
        String newTriggerType = "";
        
        Vector newRules = new Vector();
        
        // For CREATE, UPDATE or any other posted action, the rows are rebuilt from the request.
        // existRules and newRows are taken as posted, then rule_table fields 0 to existRules-1 are
        // read as stored rules and the indexes from existRules onwards as new rows.
        if (!action.equals("DETAIL") && !action.equals("")) 
        {
            if (context.getServletRequest().getParameter("existRules") != null)
                existRules = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
                    
            if (context.getServletRequest().getParameter("newRows") != null)
                newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
        
            for (int i=0; i < existRules; i++)
            {
                Rule currentRule = new Rule();
                              
                // A non-numeric rule id makes Long.parseLong throw, and nothing in this method
                // catches it, so the exception leaves getTableData.
                if (context.getServletRequest().getParameter("rule_table:ruleId:"+i) != null)
                currentRule.setruleId(Long.parseLong(context.getServletRequest().getParameter("rule_table:ruleId:"+i)));
                              
                if (context.getServletRequest().getParameter("rule_table:key:"+i) != null)
                currentRule.setKeyTypeCode(context.getServletRequest().getParameter("rule_table:key:"+i).trim());               
                              
                if (context.getServletRequest().getParameter("rule_table:operator:"+i) != null)
                currentRule.setoperatorTypeCode(context.getServletRequest().getParameter("rule_table:operator:"+i).trim());
                                    
                if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i) != null)
                currentRule.setvalue(context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim());
                              
                // Existing rules are appended to rules, which starts empty on these actions, so a
                // rule's position in the list equals its row index.
                rules.addElement(currentRule);
            }               
            
            // New rows get no rule id and go to newRules. Every index in the range is added even
            // when all its fields are blank, so newRules ends with exactly newRows entries here.
            for (int i= existRules; i< (existRules+newRows); i++)
            {
                            {
                                Rule currentRule = new Rule();
                              
                                if (context.getServletRequest().getParameter("rule_table:key:"+i) != null)
                                currentRule.setKeyTypeCode(context.getServletRequest().getParameter("rule_table:key:"+i).trim());
                              
                                if (context.getServletRequest().getParameter("rule_table:operator:"+i) != null)
                                currentRule.setoperatorTypeCode(context.getServletRequest().getParameter("rule_table:operator:"+i).trim());
                                
                                if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i) != null)
                                currentRule.setvalue(context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim());
                              
                                newRules.addElement(currentRule);
                            }
                        }
                    }  
            // Re-derives the count from the list itself; the loops below use it as the number of
            // existing rows.
            if (rules != null)
            existRules = rules.size();
        
        // Three extra slots are reserved for the free rows that follow doAddRow. For example, 2
        // existing rules and 3 new rows give 5 slots, or 8 after add-row.
        if (doAddRowCalled == 1)
        dictionaryData = new DictionaryData[existRules+newRows + 3];
        else
        dictionaryData = new DictionaryData[existRules+newRows];
    
        int mId = 0;
        String yStr = "";
        int defaultRows = 83;
        String fakeX = "";
        String newDataStr  = "";
        
        int errorId = -1;
        
        // errorId is the table row that doUpdate flagged on a failed save; -1 flags no row.
        if (page.getProperty("errorId")!= null && !page.getProperty("errorId").equals(""))
        errorId = Integer.parseInt(page.getProperty("errorId"));
        
            // mId indexes both the rules list and the row array, and carries on past the existing
            // rows as the index for new rows.
            for (int i = 0; i < existRules; i++,mId++)
        {
          dictionaryData[mId]  = new DictionaryData();
              
          String keyTypeCode = ((Rule)rules.elementAt(mId)).getKeyTypeCode();
          String fakeYStr;
          // The fourth character of the key code picks the operator-list suffix: S, N, D, T or U
          // are kept, and any other character falls back to S. A key whose fourth character is N
          // gives childNameOp existDataN. A code shorter than four characters makes charAt throw.
          switch (keyTypeCode.charAt(3))
                {
        case 'S':                                         
                        fakeYStr = "S";
            break;
                    
        case 'N':          
                        fakeYStr = "N";
            break;
                
        case 'D':
                        fakeYStr = "D";
            break;                        

        case 'T':
            fakeYStr = "T";
            break;                        
                
        case 'U':
            fakeYStr = "U";
            break;   
                    
        default:
                        fakeYStr = "S";
            break;                        
        }
        String opKey = ((Rule)rules.elementAt(mId)).getoperatorTypeCode();
                        
              // childName and childNameOp choose which row widgets and which operator drop-down
              // the page shows. The selected key and operator preselect the drop-downs, and ruleId
              // is the value doUpdate later reads back as rule_table:ruleId.
              dictionaryData[mId].put("childName", "existData");
              dictionaryData[mId].put("childNameOp", "existData"+fakeYStr);
              dictionaryData[mId].put("selectedValueKey", keyTypeCode);
              dictionaryData[mId].put("selectedValueOp", opKey);
          dictionaryData[mId].put("ruleValue", ((Rule)rules.elementAt(mId)).getvalue());
          dictionaryData[mId].put("ruleId", new Long(((Rule)rules.elementAt(mId)).getruleId()));
          // dis is FALSE for stored rules and TRUE for new rows. lovDest embeds the row index in
          // the rule_table:ruleValue field name passed to the page script openWrap.
          dictionaryData[mId].put("dis", Boolean.FALSE);
                        dictionaryData[mId].put("lovDest", "javascript:openWrap('rule_table:ruleValue:"+mId+"');" );
                        
                        // Only the row whose index matches the saved errorId gets messageType
                        // error; every other row gets none.
                        if (errorId == mId)
                        {
                          dictionaryData[mId].put("messageType", "error");
                        }
                        else
                        {
                          dictionaryData[mId].put("messageType", "none");
                        }
          }
        
        int nId =0;
        yStr = "";
        // nRules is the number of new rules read from the request, which is zero on a first render
        // and on DETAIL.
        int nRules = newRules.size();
        int i =0;
        Rule r;
          
        // New rows continue at the index after the last existing row. nId walks newRules; once it
        // runs out, as on DETAIL where newRules stays empty, the remaining rows are blank.
        for (i = mId;i<(existRules+newRows);i++)
        { 
          String keyTypeCode;
          String opKey;
          String opKeyValue ;
          String fakeYStr;
        
          if (nId < nRules )
        {
                            r = (Rule)newRules.elementAt(nId);
                          
          keyTypeCode = r.getKeyTypeCode();
          opKey = r.getoperatorTypeCode();
          opKeyValue = r.getvalue();
                            
          // A posted new row with a key gets the operator list for its fourth character, as above.
          // A row without a key gets an empty key and the S list.
          if (keyTypeCode != null && !keyTypeCode.equals(""))
          {
          switch (keyTypeCode.charAt(3))
                {
                                case 'S':                                         
                                    fakeYStr = "S";
                  break;
            
                                case 'N':          
                                    fakeYStr = "N";
                  break;

                            case 'D':  
                      fakeYStr = "D";
            break;
                    
            case 'T':  
                      fakeYStr = "T";
            break;

            case 'U':  
                      fakeYStr = "U";
            break;

                                default:
                                    fakeYStr = "S";
                  break;
                  }
          }
          else
          {                       
          defaultRows = 83;                        
          keyTypeCode = "";
                            fakeYStr = "S";
          }
          }
        else
          {
          keyTypeCode = "";
          opKey = "";
                            opKeyValue ="";
          fakeYStr = "S";   
          }
        
                      // New rows use the newData widgets and ruleId 0. Their index runs on from
                      // the existing rows, matching the existRules-onwards range that doUpdate
                      // reads for new rows.
                      dictionaryData[i] = new DictionaryData();
              dictionaryData[i].put("childName", "newData");
              dictionaryData[i].put("childNameOp", "newData"+fakeYStr);
              dictionaryData[i].put("selectedValueKey", keyTypeCode);  
              dictionaryData[i].put("selectedValueOp", opKey);
          dictionaryData[i].put("ruleValue", opKeyValue);
          dictionaryData[i].put("ruleId", new Long(0));
                        dictionaryData[i].put("lovDest", "javascript:openWrap('rule_table:ruleValue:"+i+"');" );
                        dictionaryData[i].put("dis", Boolean.TRUE);
                        
                        if (errorId == i)
                        {
                          dictionaryData[i].put("messageType", "error");
                        }
                        else
                        {
                          dictionaryData[i].put("messageType", "none");
                        }
                        
                        // mId advances with i, so both name the next free array slot.
                        nId ++;
                        
                        /*Update dictionaryData index*/
                          mId ++;
          }
          
          yStr = "";
          defaultRows = 83;
        /*add free rows*/
        yStr = "";

int extraRows = 0;          
        
        if (doAddRowCalled == 1)
        extraRows =3;

        // Free rows are blank newData rows with the S operator list. i enters as existRules plus
        // newRows and ends on the last reserved slot: with 2 existing and 3 new rows, the free
        // rows take indexes 5, 6 and 7.
        if (extraRows>0)
          {
          i--;//step back so the first free row lands on the next unused index
          for (int j=0;j<extraRows;j++)
          {
            i++;
          defaultRows =83;                        
                           
                dictionaryData[i] = new DictionaryData();
                        dictionaryData[i].put("childName", "newData");
                        dictionaryData[i].put("childNameOp", "newDataS");
                        dictionaryData[i].put("selectedValueKey","");
                        dictionaryData[i].put("selectedValueOp","");
                        dictionaryData[i].put("ruleValue","");
                        dictionaryData[i].put("ruleId",  new Long(0));
              dictionaryData[i].put("dis", Boolean.TRUE); 
                        dictionaryData[i].put("lovDest", "javascript:openWrap('rule_table:ruleValue:"+i+"');" );
        }
      }
                        
          // The filled array becomes the list that myTable windows over.
          ArrayDataSet ds = new ArrayDataSet(dictionaryData);
    
        // The window holds every row. After free rows, i ends on the last index; otherwise it ends
        // on the row count. Either way i+1 is at least the row count, and getLength caps it. With
        // 2 existing and 3 new rows and no add-row, i is 5, the block size 6, and 5 rows show. The
        // fallback of 30 applies only when there are no rows.
        int sizeTB = 30;
    
        if (i != 0)
        sizeTB = i+1;
          
        myTable mT = new myTable(ds, sizeTB);
        
        // Scrolls to the start saved by doGoto; an unparsable value is only printed, and the table
        // starts at row 1.
        String startPosition = page.getProperty("tablestart");
        if (startPosition != null)
        try{
                mT.setStart(Integer.parseInt(startPosition));
        }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        
        return mT;
      }


      /**
       * Validates the posted form and, when nothing fails, creates or updates the route through
       * EmailProc. Checks run in order and the first failure keeps its message: route name, then
       * an error key posted by the page, then each existing rule's value, then each changed new
       * row's key, operator and value. The category and document checks overwrite any earlier
       * message. A failure is shown through EHError with the row index saved as errorId for
       * getTableData; success sets result property STATUS.
       */
      public static EventResult doUpdate(FrameworkContext context, Page page, PageEvent event)
        throws Throwable
        {

        EventResult results = new EventResult();
        
        MessageManagerInter messageManager = Architecture.getMessageManagerInstance();
         
            
        String newMessage = "";
        String newChangeType = "";
        String newDataType = "";
        String newDataStr = "";
        String routeIdStr = "";
        String action = "";
        String routeName ="";
        String description = "";
        Vector rules = new Vector();
        Vector newRules = new Vector();
        int existRules = 0; 
        int newRows = 3;
        String choose = "";
        String ruleChain = "AND";
        String rcvBlueEmail = "N";
        Rule rule = new Rule();
        EmailProc emailProc = new EmailProc();
        int errorId = -1;
        int test = 0;   
        Vector parameter1Vec = new Vector();
        Vector parameter2Vec = new Vector();
            
        String categoryId = "";
        String documentId = "";
            
        String fecFlag = "T";
        String evtFlag = "T";
        String timeFlag = "";

        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        
          if (context.getServletRequest().getParameter("action") != null)
             action = context.getServletRequest().getParameter("action");
        
        if (context.getServletRequest().getParameter("routeId") != null)
             routeIdStr = context.getServletRequest().getParameter("routeId");

        // newRows is parsed whenever present; an empty or non-numeric value throws out of the
        // handler.
        if (context.getServletRequest().getParameter("newRows") != null)
            newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));

        // For an empty or DETAIL action nothing is read or checked. newMessage then stays empty,
        // and the save branch below matches neither UPDATE nor CREATE.
        if ((!action.equals("")) && (!action.equals("DETAIL")))
        {
        if (context.getServletRequest().getParameter("routeName") != null)
                        routeName = context.getServletRequest().getParameter("routeName").trim();
            
        if (context.getServletRequest().getParameter("description") != null)
                        description = context.getServletRequest().getParameter("description").trim();
              
        if (context.getServletRequest().getParameter("ruleChain") != null)
                        ruleChain = context.getServletRequest().getParameter("ruleChain").trim();
            
            // Any posted allEmails parameter, whatever its value, sets the flag to Y.
            if (context.getServletRequest().getParameter("allEmails") != null)
                        rcvBlueEmail ="Y";
    
        /***to verify routes values**/
          
          if (routeName.trim().equals(""))
        {
        // A blank route name is the first check, and it blocks every later rule check, since those
        // run only while newMessage is empty.
        newMessage = messageManager.getMessage("IEM_ADMIN_NO_NAME");
        }
                        
        if (newMessage.equals(""))
        {    
                    // The page may post its own message key in errorMessage and the row it
                    // concerns in errorId. The key is looked up through the message manager, and
                    // the resulting message takes precedence over the rule checks below.
                    if (context.getServletRequest().getParameter("errorMessage") != null)
                      newMessage = 
                      messageManager.getMessage(context.getServletRequest().getParameter("errorMessage").trim());
        
                    if (context.getServletRequest().getParameter("errorId") != null &&
                    !context.getServletRequest().getParameter("errorId").equals(""))
          errorId = Integer.parseInt(context.getServletRequest().getParameter("errorId"));
                }
  
    
        long ruleId = 0;
        String newKey = "";
        String newOperator = "";
        String newValue = "";
        String rulesChangeType = ""; 

              /*to verify rule values*/
        
        Rule currentRule;
        // Existing rows are re-read from rule_table fields 0 to existRules-1 into rules, keeping
        // their posted ids. The only check here is that the value is not blank.
        if (context.getServletRequest().getParameter("existRules") != null)
                    existRules = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
                    
        for (int i=0; i < existRules; i++)
                {
                    currentRule = new Rule();
    
                    if (context.getServletRequest().getParameter("rule_table:ruleId:"+i) != null)
                       currentRule.setruleId(Long.parseLong(context.getServletRequest().getParameter("rule_table:ruleId:"+i)));
                                
                    if (context.getServletRequest().getParameter("rule_table:key:"+i) != null)
                    {
                       newKey = context.getServletRequest().getParameter("rule_table:key:"+i).trim();
                       currentRule.setKeyTypeCode(newKey);
                    }
                                  
                    if (context.getServletRequest().getParameter("rule_table:operator:"+i) != null) 
                    {
                      newOperator = context.getServletRequest().getParameter("rule_table:operator:"+i).trim();
                      currentRule.setoperatorTypeCode(newOperator); 
                    }
                                
                    if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i) != null)
                    {
                      newValue = context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim();
                      currentRule.setvalue(newValue);
                    }  

                    // Only the first failing row is recorded, because the check runs only while no
                    // message is set; errorId is that row's index in the table.
                    if (newMessage.equals("") && newValue.trim().equals(""))
                    {
            newMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
            errorId = i;
                    }
                                    
                    rules.addElement(currentRule);
                }               
            
                rulesChangeType = "false";
                
        // New-row indexes follow the existing ones. A row is read only when its hidden
        // rule_table:Changed field is exactly true, so untouched blank rows are skipped rather
        // than rejected.
        for (int i= existRules; i< (existRules+newRows); i++)
                {
                      rulesChangeType = "false";
                if (context.getServletRequest().getParameter("rule_table:Changed:"+i) != null )
                      rulesChangeType = context.getServletRequest().getParameter("rule_table:Changed:"+i);

            if (rulesChangeType.equals("true"))
            {
                            currentRule =  new Rule();
                           if (context.getServletRequest().getParameter("rule_table:key:"+i) != null )
                        {
                      newKey = context.getServletRequest().getParameter("rule_table:key:"+i).trim();
                      currentRule.setKeyTypeCode(newKey);
                    }
                              
                if (context.getServletRequest().getParameter("rule_table:operator:"+i) != null )
                  {
                                  newOperator = context.getServletRequest().getParameter("rule_table:operator:"+i).trim();
                      currentRule.setoperatorTypeCode(newOperator);
                  }

                                 if (context.getServletRequest().getParameter("rule_table:ruleValue:"+i) != null )
                      {
                                  newValue = context.getServletRequest().getParameter("rule_table:ruleValue:"+i).trim();
                                  currentRule.setvalue(newValue);
                      }
                    
                                  /*to verify rule values*/  
                if (newMessage.equals(""))
                    {
                    // Checks a changed row in the order key, operator, value, and records the
                    // first blank one together with this row's index.
                    if (newKey.trim().equals(""))
                            {
                                  newMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_KEY");
                        errorId = i;
                        test = 0;
                    }
                    else if (newOperator.trim().equals(""))
                                {
                                  newMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
                                  errorId = i;
                                  test = 0;
                                }
                    
                    else if (newValue.trim().equals(""))  
                                {
                                    newMessage = messageManager.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                      errorId = i;
                      test = 0;
                    }     
                  }

                  // Changed rows are collected even when they failed a check; they are saved only
                  // if no message is set at the end.
                  newRules.addElement(currentRule);
                          }
                }
                
                // get request value from table
                if (context.getServletRequest().getParameter("paramTable:categoryId:0") != null)
                      categoryId = context.getServletRequest().getParameter("paramTable:categoryId:0").trim();
                if (context.getServletRequest().getParameter("paramTable:documentId:0") != null)
                      documentId = context.getServletRequest().getParameter("paramTable:documentId:0").trim();

                // Category and document come from the single paramTable row. A missing category,
                // or else a missing document, replaces whatever message the rule checks set, so
                // the page shows that message instead.
                if (categoryId.equals(""))
                    newMessage = messageManager.getMessage("IEM_ADM_AUTOACK_NO_CATEGORY");
                else if (documentId.equals(""))
                    newMessage = messageManager.getMessage("IEM_ADM_AUTOACK_NO_DOCUMENT");

                // only validate template
                if (newMessage.equals(""))
                {
                    // The document is checked only when no other error is pending. The database
                    // procedure iem_sendmail_pvt.iem_chk_template receives the document id and
                    // returns a status in its second parameter, and only S passes. A passing check
                    // stores the category and document ids as the single entries of the two
                    // parameter vectors later handed to EmailProc.
                    try
                    {
                        conn = (OracleConnection)TransactionScope.getConnection();
                        stmt = (OracleCallableStatement)conn.prepareCall("BEGIN iem_sendmail_pvt.iem_chk_template(:1,:2); END;");
                        // A non-numeric document id throws here and is handled by the catch below,
                        // like any database failure.
                        stmt.setLong(1, Long.parseLong(documentId));
                        stmt.registerOutParameter(2, Types.VARCHAR, 0, 1);
                        stmt.execute();

                        // Any status other than S rejects the document with IEM_SSS_INVALID_AA_DOC
                        // and leaves both parameter vectors empty.
                        if(!stmt.getString(2).equals("S"))
                        {
                            newMessage = messageManager.getMessage("IEM_SSS_INVALID_AA_DOC");
                        }
                        else
                        {
                            parameter1Vec.addElement(categoryId);
                            parameter2Vec.addElement(documentId);
                        }

                    }
                    catch(Exception e)
                    {
                        // The exception message becomes newMessage, which blocks the save, and it
                        // is also put on the page at once.
                        newMessage = e.getMessage();
                        if (newMessage != null && !newMessage.equals(""))
                        {
                            page.setProperty("EHError", newMessage);
                            page.setProperty("EHErrorType", "error");
                        }
                    }
                    finally
                    {
                        // Runs after success or failure: the statement is closed and the
                        // connection is handed back to TransactionScope.
                        if (stmt != null) stmt.close();
                        if (conn != null) TransactionScope.releaseConnection(conn);
                    }
                }
        }
            
        // The save runs only when every check passed, including the document check.
        if (newMessage.equals(""))
        {
            // For UPDATE, rows ticked in the rule_table selection are read back from the request,
            // and their ruleId values become the ids to delete.
            if (action.equals("UPDATE"))
            {
                ServletRequestDataSet sds =
                                      new ServletRequestDataSet(context.getServletRequest(), "rule_table");
                    
                // SelectionUtils returns the selected row indexes of the posted table.
                // SelectedList exposes just those rows, so its length sizes the delete list.
                int[] selectedRows = SelectionUtils.getSelectedIndices(sds);
                DataObjectList currentDataSet = new SelectedList(sds, selectedRows);
                    
                int total = currentDataSet.getLength();
    
                String [] deleteId= new String[total];
    
                for (int k=0; k< total; k++)
                {
                    // Each selected row's posted ruleId is read as a String and passed on
                    // unparsed.
                    deleteId[k] = (String)currentDataSet.getItem(k).selectValue(null, "ruleId");
                }
                

                // A blank route id, name or chain skips the save without setting a message, so the
                // page returns with no STATUS and no error.
                if (routeIdStr.trim().equals(""))
                       test = 0;
                else if (routeName.trim().equals(""))
                       test = 0;
                else if (ruleChain.trim().equals(""))  
                       test = 0;
                else    
                {
                    EmailProc routeUpd = new EmailProc();
                     
                    // The route id must be numeric; this parse sits outside the try below, so a
                    // bad value throws out of the handler.
                    routeUpd.setRouteId(Long.parseLong(routeIdStr));
                    routeUpd.setName(routeName);
                    routeUpd.setDescription(description);  
                    routeUpd.setbooleanTypeCode(ruleChain);
                    // The update receives three separate lists: the re-read existing rules, the
                    // changed new rows to add and the selected ids to delete.
                    routeUpd.setrulesVec(rules);
                    routeUpd.setnewRulesVec(newRules);
                    routeUpd.setDeleteRuleIds(deleteId);
                    routeUpd.setAllEmail(rcvBlueEmail);
                        
                    // Category and document ids travel in the parameter vectors, each holding one
                    // entry once the template check has passed.
                    routeUpd.setParameter1Vec(parameter1Vec);
                    routeUpd.setParameter2Vec(parameter2Vec);

                    try{
              // STATUS UPDATESUCCESS is set only when update returns; a thrown message goes to
              // EHError.
              routeUpd.update(routeUpd);
                        results.setProperty("STATUS", "UPDATESUCCESS"); 
            }
                    catch(Exception e)
            {
              String errorMsg = e.getMessage();
                           if (errorMsg != null && !errorMsg.equals(""))
                           {
                             page.setProperty("EHError", errorMsg);
                             page.setProperty("EHErrorType", "error");
                           }
            }
          }
            }
            else if (action.equals("CREATE"))
            {
                // CREATE needs a name and a chain, plus at least one changed new row unless
                // allEmails was ticked. The missing-row case is the only one here that sets a
                // message.
                if (routeName.trim().equals(""))
                    test = 0;
                else if (ruleChain.trim().equals(""))  
                    test = 0;
                else if ((newRules.size() < 1) && (rcvBlueEmail.equals("N")))
                {
                    newMessage = messageManager.getMessage("IEM_ADMIN_EMAILPROC_NO_RULE");
                    test = 0;
                }  
                else    
                {
                  
                    EmailProc routeNew  = new EmailProc();
                     
                    routeNew.setName(routeName); 
                    routeNew.setDescription(description); 
                    routeNew.setbooleanTypeCode(ruleChain);
                    // A new route is built from the changed new rows only; existing-row fields
                    // play no part in a create.
                    routeNew.setrulesVec(newRules);
                    
                    // Rule type and action are both set to AUTOACKNOWLEDGE; the category and
                    // document ids travel in the two parameter vectors.
                    routeNew.setRuleType("AUTOACKNOWLEDGE");
                    routeNew.setAction("AUTOACKNOWLEDGE");
                    
                    routeNew.setAllEmail(rcvBlueEmail);
                
                    routeNew.setParameter1Vec(parameter1Vec);
                    routeNew.setParameter2Vec(parameter2Vec);
                                
                    try
                {
              // STATUS CREATESUCCESS is set only when insert returns without throwing.
              routeNew.insert(routeNew);
              results.setProperty("STATUS", "CREATESUCCESS");
             }
                    catch(Exception e)
            {
                            String errorMsg = e.getMessage();
    
                // A null or empty exception message is replaced by fixed text so the page still
                // shows an error; any other message is shown as is.
                if (errorMsg == null)
                       {
                             page.setProperty("EHError", "errorMsg is null");
                             page.setProperty("EHErrorType", "error");
                           }
                else if (errorMsg.equals(""))
                           {
                             page.setProperty("EHError", "errorMsg is empty");
                             page.setProperty("EHErrorType", "error");
                           }
    
                          if (errorMsg != null && !errorMsg.equals(""))
                           {
                             page.setProperty("EHError", errorMsg);
                             page.setProperty("EHErrorType", "error");
                           }
                
                test = 0;
              }
        }    
        }
                
                // Shows a message set inside the save branch, which here can only be the
                // missing-rule message from CREATE.
                if (newMessage != null && !newMessage.equals(""))
                {
                    page.setProperty("EHError", newMessage);
                    page.setProperty("EHErrorType", "error");
                }
            		test = 0;
            }
        else
        {
                // A failed check puts its message on the page and, if a row was blamed, saves its
                // index as errorId so the next getTableData render marks that row.
                if (newMessage != null && !newMessage.equals(""))
                {
              page.setProperty("EHError", newMessage);
                    page.setProperty("EHErrorType", "error");
                }
                
                if (errorId != -1)
                {
                    page.setProperty("errorId", Integer.toString(errorId));
                }

                test = 0;

        }
         return results;
    }

    /**
     * View over another DataObjectList that exposes only the rows at the given indexes, in the
     * order given. With indices {4, 1}, item 0 is row 4 and item 1 is row 1; the length is the
     * number of indexes.
     */
    private final static class SelectedList implements DataObjectList {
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
    
            private final DataObjectList _data;
            private final int[] _indices;
        }

    
      /**
       * Builds the rule-key drop-down: a blank first entry, then each IEM_KEY_TYPE_CODE lookup in
       * lookup order, then one entry per row of iem_tag_keys ordered by upper-cased tag name. Tag
       * entries take the value IEMS followed by the tag id, and the text of the
       * IEM_ADM_CUSTOM_TAG_PREPENDING message followed by the tag name. Errors are reported
       * through EHError, and the list is returned under the key data.
       */
      public static DataObject getDropDownKeys(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
        throws Exception
      {
        String errorValue;
        LookupObject[] lovObject = null;
        int i;
        DictionaryData[] dictArray = null;
        DictionaryData dict;
          int i0 = 0; 
       
          OracleConnection conn = null;
          OraclePreparedStatement stmt = null;
          OracleResultSet rs = null;
          OraclePreparedStatement stmt0 = null;
          OracleResultSet rs0 = null;
          int numTag = 0;
          // Message text placed in front of every tag name in the list.
          String prefix = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");


        try{
                lovObject = Lookups.getLookupObjects("IEM_KEY_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                    page.setProperty("EHError", errorValue);
                    page.setProperty("EHErrorType", "error");
                }
            }    

            try{
               conn = (OracleConnection)TransactionScope.getConnection();
               stmt = (OraclePreparedStatement)
                       conn.prepareStatement("Select count(*) from iem_tag_keys");
               stmt.defineColumnType(1, Types.BIGINT);

               rs = (OracleResultSet)stmt.executeQuery();
               rs.next();

               numTag = rs.getInt(1);

               i0 = 0;
               dictArray = new DictionaryData[lovObject.length + numTag + 1];
               dict = new DictionaryData();

              
               // Index 0 is the blank choice, with empty value and text.
               dict.put("value", new String(""));  
               dict.put("text", new String(""));
               dictArray[0]= dict;

                  for(i=0; i<lovObject.length; i++)
               {
                        dict = new DictionaryData();
                        dict.put("value", lovObject[i].getLookupCode());
                        dict.put("text", lovObject[i].getMeaning());
                        dictArray[i+1]= dict;
               }
                        
               stmt0 = (OraclePreparedStatement)
                                conn.prepareStatement("select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc");
                        stmt0.defineColumnType(1, Types.VARCHAR, 20);
                        stmt0.defineColumnType(2, Types.VARCHAR, 256);

                        rs0 = (OracleResultSet)stmt0.executeQuery();

                     String sTmp = "";

                        // The loop runs up to the counted number of tags and fills a slot only
                        // when a row comes back, so if fewer rows return than were counted, the
                        // trailing slots stay null.
                        for(i=0; i<numTag; i++)
                        {
                                if (rs0.next())
                                {
                                        dict = new DictionaryData();
                                            
                                        // A tag value is the letters IEMS plus the tag id, so its
                                        // fourth character is S and getTableData shows the S
                                        // operator list for any tag key.
                                        dict.put("value", "IEMS"+rs0.getString(1));
                                            
                                        dict.put("text", prefix+rs0.getString(2));
                                            
                                        // Tag slots start after the blank entry and the lookups:
                                        // with 5 lookup codes, the first tag lands at index 6.
                                        dictArray[lovObject.length + i + 1]   = dict;

                    	
                                }
                }
            }
            catch(FrameworkException ee)
            {
                errorValue = ee.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                           page.setProperty("EHError", errorValue);
                           page.setProperty("EHErrorType", "error");
                        }
            }
            catch(SQLException ee0)
            {
                errorValue = ee0.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                        page.setProperty("EHError", errorValue);
                        page.setProperty("EHErrorType", "error");
                }
            }
            catch(Exception eee)
            {
                errorValue = eee.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                        page.setProperty("EHError", errorValue);
                        page.setProperty("EHErrorType", "error");
                }
            }
            finally {
                // Closes both result sets and both statements and returns the connection to
                // TransactionScope on every path.
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                if (rs0 != null) rs0.close();
                if (stmt0 != null) stmt0.close();
                if (conn != null) TransactionScope.releaseConnection(conn);
            }
            // Wrap our dictArrays in a ArrayDataSet object
          ArrayDataSet ds = new ArrayDataSet(dictArray);
          // Wrap the data set in a DictionaryData data object
          DictionaryData dic = new DictionaryData("data",ds);
          return dic;
            
        }

        /**
         * Same key list as getDropDownKeys but without the blank first entry, so the lookups start
         * at index 0 and the tags follow them: with 5 lookup codes, the first tag lands at index
         * 5.
         */
        public static DataObject getDropDownKeysNoEmpt(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
          throws Exception
        {
            String errorValue;
            LookupObject[] lovObject = null;
            int i;
            DictionaryData[] dictArray = null;
            DictionaryData dict;
            String prefix = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_CUSTOM_TAG_PREPENDING");    

            try{
                lovObject = Lookups.getLookupObjects("IEM_KEY_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                    page.setProperty("EHError", errorValue);
                    page.setProperty("EHErrorType", "error");
                }
            }


          OracleConnection conn = null;
          OraclePreparedStatement stmt = null;
          OracleResultSet rs = null;
          OraclePreparedStatement stmt0 = null;
          OracleResultSet rs0 = null;
          int numTag = 0;
          int i0 = 0;

            try  {
                      conn = (OracleConnection)TransactionScope.getConnection();

                        stmt = (OraclePreparedStatement)
                                conn.prepareStatement("Select count(*) from iem_tag_keys");
                        stmt.defineColumnType(1, Types.BIGINT);

                        rs = (OracleResultSet)stmt.executeQuery();
                        rs.next();

                        numTag = rs.getInt(1);
                        
                        i0 = 0;                        
                        dictArray = new DictionaryData[lovObject.length + numTag];

                for(i=0; i<lovObject.length; i++)
                {
                        dict = new DictionaryData();

                        dict.put("value", lovObject[i].getLookupCode());
                        dict.put("text", lovObject[i].getMeaning());
                        dictArray[i]= dict;
                }
                     stmt0 = (OraclePreparedStatement)
                                conn.prepareStatement("select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc");
                        stmt0.defineColumnType(1, Types.VARCHAR, 30);
                        stmt0.defineColumnType(2, Types.VARCHAR, 256);

                        rs0 = (OracleResultSet)stmt0.executeQuery();

                     String sTmp = "";

                        for(i=0; i<numTag; i++)
                        {
                                if (rs0.next())
                                {
                                        dict = new DictionaryData();

                                        dict.put("value", "IEMS"+rs0.getString(1));

                                        dict.put("text", prefix+rs0.getString(2));

                                        // i0 is 0, so tags start right after the lookups.
                                        dictArray[lovObject.length + i + i0]   = dict;

                                }
                 }
            }
            catch(FrameworkException e)
            {
                errorValue = e.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                    page.setProperty("EHError", errorValue);
                    page.setProperty("EHErrorType", "error");
                }
            }
            catch(SQLException ee0)
            {
                errorValue = ee0.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                        page.setProperty("EHError", errorValue);
                        page.setProperty("EHErrorType", "error");
                }
            }
            catch(Exception eee)
            {
                errorValue = eee.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                        page.setProperty("EHError", errorValue);
                        page.setProperty("EHErrorType", "error");
                }
            }
            finally
            {
                  if (rs != null) rs.close();
                  if (stmt != null) stmt.close();
                  if (rs0 != null) rs0.close();
                  if (stmt0 != null) stmt0.close();
                  if (conn != null) TransactionScope.releaseConnection(conn);
	    }
 			// Wrap our dictArrays in a ArrayDataSet object
            ArrayDataSet ds = new ArrayDataSet(dictArray);
            // Wrap the data set in a DictionaryData data object
            DictionaryData dic = new DictionaryData("data",ds);
            return dic;
        }



    /**
     * Operator drop-down for IEM_STRING_OPERATOR_TYPE_CODE with a blank first entry. lovObject
     * starts as an empty array, so a failed lookup, reported through EHError, still yields a list
     * holding just the blank entry.
     */
    public static DataObject getDropDownStrOperator(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
                       throws Exception
    {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
                 {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            // One extra slot holds the blank entry; the lookups fill indexes 1 onwards.
            DictionaryData [] dictArray = new DictionaryData[lovObject.length+1];

            dict =new DictionaryData();     
            dict.put("value", new String(""));  
            dict.put("text", new String(""));
            dictArray[0]= dict;
            
            for(i=0; i<lovObject.length; i++)
            {
                dict =new DictionaryData();     
                dict.put("value", lovObject[i].getLookupCode());  
                dict.put("text", lovObject[i].getMeaning());
                dictArray[i+1]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);
    
          DictionaryData dic = new DictionaryData("data",ds);

          return dic;
    }    

      /**
       * Same pattern as getDropDownStrOperator for IEM_NUMBER_OPERATOR_TYPE_CODE: a blank entry at
       * index 0, lookup codes after it.
       */
      public static DataObject getDropDownNumOperator(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
          throws Exception
        {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length+1];

            dict =new DictionaryData();     
            dict.put("value", new String(""));  
            dict.put("text", new String(""));
            dictArray[0]= dict;

            for(i=0; i<lovObject.length; i++)
            {
               dict =new DictionaryData();     
               dict.put("value", lovObject[i].getLookupCode());  
               dict.put("text", lovObject[i].getMeaning());
               dictArray[i+1]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

            return dic;
      }    

        /**
         * Number operators without the blank entry, so the list length equals the number of lookup
         * codes and a failed lookup gives an empty list.
         */
        public static DataObject getDropDownNumOperatorNoEmpt(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
          throws Exception
         {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
             errorValue = e.getMessage();
             if (errorValue != null && !errorValue.equals(""))
             {
        	       page.setProperty("EHError", errorValue);
	             page.setProperty("EHErrorType", "error");
             }
            }    
            DictionaryData [] dictArray = new DictionaryData[lovObject.length];

            for(i=0; i<lovObject.length; i++)
            {
  	           dict =new DictionaryData();     
               dict.put("value", lovObject[i].getLookupCode());  
               dict.put("text", lovObject[i].getMeaning());
               dictArray[i]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

              return dic;
            }    

    
      /**
       * A blank entry followed by the IEM_NOT_NULL_OPERATOR lookups; a failed lookup leaves only
       * the blank entry.
       */
      public static DataObject getDropDownNotNullOperator(FrameworkContext context,
                                       Page page, String dataCollectionInstance, String unused)
          throws Exception
        {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_NOT_NULL_OPERATOR");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length+1];

            dict =new DictionaryData();     
            dict.put("value", new String(""));  
            dict.put("text", new String(""));
            dictArray[0]= dict;

            for(i=0; i<lovObject.length; i++)
            {
  	            dict =new DictionaryData();     
               dict.put("value", lovObject[i].getLookupCode());  
               dict.put("text", lovObject[i].getMeaning());
               dictArray[i+1]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

            return dic;
      }    
   
      /**
       * IEM_NOT_NULL_OPERATOR lookups with no blank entry; index i holds lookup i.
       */
      public static DataObject getDropDownNotNullOperatorNoEmpt(FrameworkContext context,
                                       Page page, String dataCollectionInstance, String unused)
          throws Exception
        {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_NOT_NULL_OPERATOR");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length];

            for(i=0; i<lovObject.length; i++)
            {
              dict =new DictionaryData();     
               dict.put("value", lovObject[i].getLookupCode());  
               dict.put("text", lovObject[i].getMeaning());
               dictArray[i]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

              return dic;
      }    

      /**
       * A blank entry followed by the IEM_TIME_OPERATOR_TYPE_CODE lookups; a failed lookup leaves
       * only the blank entry.
       */
      public static DataObject getDropDownTimeOperator(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
          throws Exception
        {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
			 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length+1];

            dict =new DictionaryData();     
            dict.put("value", new String(""));  
            dict.put("text", new String(""));
            dictArray[0]= dict;

            for(i=0; i<lovObject.length; i++)
            {
  	           dict =new DictionaryData();     
               dict.put("value", lovObject[i].getLookupCode());  
               dict.put("text", lovObject[i].getMeaning());
               dictArray[i+1]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

          return dic;
        }    
      /**
       * IEM_TIME_OPERATOR_TYPE_CODE lookups with no blank entry; a failed lookup gives an empty
       * list.
       */
      public static DataObject getDropDownTimeOperatorNoEmpt(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
          throws Exception
       {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_TIME_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length];

            for(i=0; i<lovObject.length; i++)
            {
                dict =new DictionaryData();     
                dict.put("value", lovObject[i].getLookupCode());  
                dict.put("text", lovObject[i].getMeaning());
                 dictArray[i]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

          return dic;
        }    
    
      /**
       * A blank entry followed by the IEM_DATE_OPERATOR_TYPE_CODE lookups; a failed lookup leaves
       * only the blank entry.
       */
      public static DataObject getDropDownDateOperator(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
          throws Exception
        {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
               }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length+1];

            dict =new DictionaryData();     
            dict.put("value", new String(""));  
            dict.put("text", new String(""));
            dictArray[0]= dict;

            for(i=0; i<lovObject.length; i++)
            {
  	           dict =new DictionaryData();     
               dict.put("value", lovObject[i].getLookupCode());  
               dict.put("text", lovObject[i].getMeaning());
               dictArray[i+1]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

          return dic;
        }    
    
    /**
     * IEM_DATE_OPERATOR_TYPE_CODE lookups with no blank entry; a failed lookup gives an empty
     * list.
     */
    public static DataObject getDropDownDateOperatorNoEmpt(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
        throws Exception
    {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_DATE_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    
            DictionaryData [] dictArray = new DictionaryData[lovObject.length];

            for(i=0; i<lovObject.length; i++)
            {
                dict =new DictionaryData();
                dict.put("value", lovObject[i].getLookupCode());  
                dict.put("text", lovObject[i].getMeaning());
                dictArray[i]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

          return dic;
    }    
    
    /**
     * IEM_STRING_OPERATOR_TYPE_CODE lookups with no blank entry; a failed lookup gives an empty
     * list.
     */
    public static DataObject getDropDownStrOperatorNoEmpt(FrameworkContext context, Page page,
                                       String dataCollectionInstance, String unused)
        throws Exception
    {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
	           {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    
            DictionaryData [] dictArray = new DictionaryData[lovObject.length];

            for(i=0; i<lovObject.length; i++)
            {
                dict =new DictionaryData();     
                dict.put("value", lovObject[i].getLookupCode());  
                dict.put("text", lovObject[i].getMeaning());
                dictArray[i]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);

            DictionaryData dic = new DictionaryData("data",ds);

          return dic;
    }    
    
    /**
     * Choices for the ruleChain field, taken from the IEM_BOOLEAN_TYPE_CODE lookups with no blank
     * entry.
     */
    public static DataObject getDropDownAndOr(FrameworkContext context,Page page, String dataCollectionInstance,
                                              String unused)
          throws Exception
    {
            String errorValue;
            LookupObject[] lovObject =new LookupObject[0];    
            int i;
            
            DictionaryData dict;
            
              
            try{
                lovObject = Lookups.getLookupObjects("IEM_BOOLEAN_TYPE_CODE");
            }
            catch(Exception e)
            {
                errorValue = e.getMessage();
		 if (errorValue != null && !errorValue.equals(""))
                 {
        	       page.setProperty("EHError", errorValue);
	              page.setProperty("EHErrorType", "error");
                 }
            }    

            DictionaryData [] dictArray = new DictionaryData[lovObject.length];
            
            for(i=0; i<lovObject.length; i++)
            {
                dict =new DictionaryData();     
                dict.put("value", lovObject[i].getLookupCode());  
                dict.put("text", lovObject[i].getMeaning());

                dictArray[i]= dict;
            }     
            
            ArrayDataSet ds = new ArrayDataSet(dictArray);
    
        DictionaryData dic = new DictionaryData("data",ds);
      
        return dic;
    }   
        
    
    /**
     * Returns the position of key in values as an Integer: key B in [A, B] gives 1. An empty key
     * gives 0 without searching, and a key not found throws FrameworkException with
     * IEM_DROPDOWN_KEY_NOT_MATCH.
     */
    private static Integer getIndex(String key, Vector values, String name)
      throws Exception
    {
            int j;
               int x = values.size();
              
            if (key.equals(""))
                  return new Integer("0");
            else
            {
                  for (j=0;j < x;j++)
                      {
                         if (key.equals(values.elementAt(j)))
                            return new Integer(j);
                      }
            }    
              
            
            throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
    }

    /**
     * For each Long in values, finds the first position in valuesKey that holds the same number,
     * and collects those positions in order: values [7, 3] against keys [3, 7] give [1, 0]. The
     * first value with no match throws FrameworkException, so no partial result is returned. Both
     * vectors must hold Long elements, or the cast fails.
     */
    private static Vector getIndexVec(Vector values, Vector valuesKey, String name)
      throws Exception
    {
            int j;
               int x = values.size();
            int y = valuesKey.size();
              boolean test = false;
              Vector index = new Vector();
            
            for (j=0;j < x;j++)
            {
                for (int k=0;k < y;k++)
                {
                  if (((Long)values.elementAt(j)).longValue() ==
                              ((Long)valuesKey.elementAt(k)).longValue())
                {
                    index.addElement(new Integer(k));
                    test = true;
                    break;
                }
                }
                  if (!test)
                      {
                      // The 0 appended here is never seen by a caller, because the throw follows
                      // at once.
                      index.addElement(new Integer(0));              
                        throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
                      }
                  else
                  {
                        // Resets the flag so each value is judged on its own match.
                        test = false;
                  }
              }
            
              return index;
        }

        /**
         * Lists the lookup codes of the array in array order; a zero-length array gives an empty
         * Vector.
         */
        private static Vector getVecFromLookupObject(LookupObject [] lObject)
        {
        Vector lVec = new Vector();
        
        for (int i =0; i<lObject.length; i++)
             lVec.addElement(lObject[i].getLookupCode());
        return lVec;
        }
    
    /**
     * Exposes the EHError message that the other methods put on the page. When a non-empty message
     * is present, error is TRUE with errorType and errorMessage; otherwise only error FALSE is
     * set.
     */
    public static DataObject getErrorData(FrameworkContext context, Page page,
                                          String dataCollectionInstance, String unused)
    {
        String errorMessage = page.getProperty("EHError");
        String errorType = page.getProperty("EHErrorType");
                  
        DictionaryData da = new DictionaryData();
              
       if (errorMessage != null &&!errorMessage.equals("")) 
          {
            da.put("error",Boolean.TRUE);
            da.put("errorType",errorType);
            da.put("errorMessage",errorMessage);
          }
          else
        da.put("error", Boolean.FALSE);
    
        return da;
    }

  

    /**
     * Supplies the form's header fields: name, description, rule chain, the existing-rule and
     * new-row counts the table uses, the displayed rule type and the allEmails flag. Values come
     * from the stored route on DETAIL and are echoed from the request on every other action, so a
     * post that fails validation shows what the user typed.
     */
    public static DataObject getRouteData(FrameworkContext context, Page page,
                                        String dataCollectionInstance, String arg)
        throws Exception
    {
        String routeName ="";
        String description = "";
        // Fallback display text, replaced by the AUTOACKNOWLEDGE meaning from FNDLookups below.
        String routeType = "Auto-Acknowledge"; 
        String action = "";
        String routeIdStr = "";
        String ruleChain = "AND";
        String newEmailFlag ="";
        
          Vector rules = new Vector();
        EmailProc route =new EmailProc();
        int existRules = 0; 
            
        int newRows = 3;
          String rcvBlueEmail = "N";
          DictionaryData da = new DictionaryData();
        int doAddRowCalled = 0;//0-not called 1- had called

        // Same add-row flag and action handling as getTableData, so both providers agree on the
        // action for a given render.
        if (page.getProperty("doAddRowCalled") != null && !page.getProperty("doAddRowCalled").equals(""))
                doAddRowCalled = Integer.parseInt(page.getProperty("doAddRowCalled"));            

        if (context.getServletRequest().getParameter("action") != null)
                action = context.getServletRequest().getParameter("action");
        
        if (action.equals("") || action.equals("DETAIL"))
        {
            try{
                newRows = Integer.parseInt(GeneralPreference.getDefaultBlankRows());
            }
            catch(Exception e)
            {
                String errorMsg = e.getMessage();
                if (errorMsg != null && !errorMsg.equals(""))
                {
                    page.setProperty("EHError", errorMsg);
                    page.setProperty("EHErrorType", "error");
                }
            }
            }    
            else if (context.getServletRequest().getParameter("newRows") != null && !context.getServletRequest().getParameter("newRows").equals(""))
                    newRows = Integer.parseInt(context.getServletRequest().getParameter("newRows"));
        
        if (context.getServletRequest().getParameter("routeId") != null)
                routeIdStr = context.getServletRequest().getParameter("routeId");

        // After doAddRow the reported count grows by three, matching the three free rows
        // getTableData appends, so the count the form posts back covers them.
        if (doAddRowCalled == 1)
        newRows += 3;

        if (doAddRowCalled == 1)
        {
                if (action.equals(""))
                    action = "CREATE";
                if (action.equals("DETAIL"))
                    action = "UPDATE";
            }

        // DETAIL loads the stored route, including its allEmails setting; a load failure is
        // swallowed and the defaults are shown.
        if (action.equals("DETAIL"))
        {
            try{
              route = route.load(routeIdStr);
    
              if (route.getName() != null)
                  routeName = route.getName();
              
              if (route.getDescription() != null)
                    description = route.getDescription();
              
              if (route.getbooleanTypeCode() != null)
                    ruleChain =  route.getbooleanTypeCode();
                
              if (route.getrulesVec() != null)
                    rules = route.getrulesVec();  
                  
              if (rules != null)
                    existRules = rules.size();
                  
              if (route.getAllEmail() != null)
                    rcvBlueEmail = route.getAllEmail();         
          }
            catch(Exception e)
            {
            }
          }  
            
        // Every other action echoes the posted values, including existRules; allEmails becomes Y
        // only when its parameter is present.
        if (!action.equals("DETAIL"))
        {
            if (context.getServletRequest().getParameter("routeName") != null)
                    routeName = context.getServletRequest().getParameter("routeName").trim();
                
            if (context.getServletRequest().getParameter("description") != null)
                    description = context.getServletRequest().getParameter("description").trim();
            
            if (context.getServletRequest().getParameter("ruleChain") != null)
                    ruleChain = context.getServletRequest().getParameter("ruleChain").trim();
        
            if(context.getServletRequest().getParameter("existRules") != null)
                    existRules = Integer.parseInt(context.getServletRequest().getParameter("existRules"));
    
            if (context.getServletRequest().getParameter("allEmails") != null)
                    rcvBlueEmail ="Y";
        }
          try {
                // Looks up the display meaning of AUTOACKNOWLEDGE in IEM_EMAILPROC_RULE_TYPES; a
                // failure keeps the fallback text and is reported through EHError.
                routeType = 
                  FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTOACKNOWLEDGE");
          } catch (Exception e) {
                // set error message
                String errorValue = e.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                    page.setProperty("EHError", errorValue);
                    page.setProperty("EHErrorType", "error");
                }
          }
          
          da.put("routeName", routeName);
          da.put("description", description);
          da.put("ruleChain", ruleChain);
          da.put("existRules", new Integer(existRules));
          da.put("routeType", routeType);
        da.put("newRows", new Integer(newRows));
        
        // The page gets the flag as a Boolean, which is TRUE only for Y.
        if (rcvBlueEmail.equals("Y"))
        da.put("allEmails", Boolean.TRUE);
         else
        da.put("allEmails", Boolean.FALSE);
        
         return da;
      }    

        /**
         * Returns the meaning of the first lookup whose code equals lookupCode, or an empty string
         * when the array is null or nothing matches.
         */
        public static String getTranslatedLookupCode(LookupObject [] lookupObj, String lookupCode)
        {
        
        if (lookupObj != null)
        {
              for(int i=0; i<lookupObj.length; i++)
              {
                if (lookupObj[i].getLookupCode().equals(lookupCode))
                return lookupObj[i].getMeaning();
              }
          }
    
        return "";
        }

    /**
     * Category drop-down: a first entry with the IEM_SSS_NONE text and an empty value, then one
     * entry per category that CategoryBean.buildTree lists, in the order it returns them, starting
     * from id -1 with an empty prefix. Each entry's value is the category id and its text the
     * name.
     */
    public static DataObject getDropDownDataForCategory(FrameworkContext context, 
                        Page pageContext, String dataCollectionInstance,
                        String unused) throws Exception

    {
        // local variables
        DataObject dataObject = null;
        Vector names, ids = null;
        int count = 0;
        KBase kbase = null;
        DictionaryData[] dictData = null;

        MessageManagerInter messageManager = Architecture.getMessageManagerInstance();
        String noneDisplay = messageManager.getMessage("IEM_SSS_NONE");
           
        // build the category tree as parallel name and id lists
        names = new Vector();
        ids = new Vector();
        CategoryBean.buildTree(names, ids, "-1", "");
    
        count = names.size();

        //store the tree list
        dictData = new DictionaryData[count+1];
        
        // Index 0 is the none choice, with an empty value.
        dictData[0] = new DictionaryData();
        dictData[0].put("text", noneDisplay);
        dictData[0].put("value", "");

        for(int i=0; i<count; i++)
        {
            // names and ids are read at the same position, so buildTree must fill them in step.
            dictData[i+1] = new DictionaryData();
            String id = (String)ids.elementAt(i);
            String name = (String)names.elementAt(i);
            dictData[i+1].put("text", name);
            dictData[i+1].put("value", id);
        }
    
        // create data object
        ArrayDataSet ds = new ArrayDataSet(dictData);
        dataObject = new DictionaryData("data",ds);
           
        return dataObject;
    }
    
    /**
     * Document drop-down for the chosen category: a none entry with an empty value, then each
     * document that KBase.getItemList returns for that category. The category is empty on a first
     * render, the first stored parameter1 value on DETAIL, and the posted paramTable:categoryId:0
     * otherwise. An empty category yields only the none entry.
     */
    public static DataObject getDropDownDataForDocument(FrameworkContext context, 
                             Page pageContext, String dataCollectionInstance,
                             String unused) throws Exception
    {
        DataObject dataObject = null;
        Vector names, ids = null;
        int count = 0;
        KBase kbase = null;
        DictionaryData[] dictData = null;

        MessageManagerInter messageManager = Architecture.getMessageManagerInstance();
        String noneDisplay = messageManager.getMessage("IEM_SSS_NONE");
        
        // default
        String oldCatId = "";

        // new category id
        String catId = "";
        String routeId = "";
        String action = "";

        Enumeration enumeration;
        String id;
        String name;
    
        if (context.getServletRequest().getParameter("paramTable:categoryId:0") != null)
            catId = context.getServletRequest().getParameter("paramTable:categoryId:0").trim();

        if (context.getServletRequest().getParameter("routeId") != null)
            routeId = context.getServletRequest().getParameter("routeId");

        if (context.getServletRequest().getParameter("action") != null)
            action = context.getServletRequest().getParameter("action");    

        if (action.equals(""))
        {
            catId = "";
        }
        else if (action.equals("DETAIL"))
        {
            try
            {
                EmailProc r = new EmailProc();

                // loadActions returns the route's stored actions; an empty parameter1 list is
                // reported as IEM_ADMIN_NO_ACTION_FOUND and leaves the category empty.
                Vector v1 = EmailProc.loadActions(routeId).getParameter1Vec();

                if (v1.size() == 0)
                {
                    pageContext.setProperty("EHError", 
                        messageManager.getMessage("IEM_ADMIN_NO_ACTION_FOUND"));
                    pageContext.setProperty("EHErrorType", "error");
                }
                else
                {
                    oldCatId = (String)v1.elementAt(0);
                    catId = oldCatId;
                }
            }
            catch(Exception e)
            {
                // A load failure is shown through EHError, and the list falls back to the none
                // entry.
                pageContext.setProperty("EHError", e.getMessage());
                pageContext.setProperty("EHErrorType", "error");
            }
        }
        else if (context.getServletRequest().getParameter("paramTable:categoryId:0") != null)
            catId = context.getServletRequest().getParameter("paramTable:categoryId:0").trim();
        
        // A null or empty category skips the document lookup.
        if (catId == null || catId.equals(""))
        {
            // store the key values
            dictData = new DictionaryData[1];
            dictData[0] = new DictionaryData();
            dictData[0].put("text", noneDisplay);
            dictData[0].put("value", "");
        }
        else
        {
            kbase = new KBase();
            //using the category id get the related list of documents
            Vector list = kbase.getItemList(catId);

            enumeration = list.elements();
    
            // store the key values
            int index = 1;
            // One slot for the none entry plus one per document; documents fill from index 1.
            dictData = new DictionaryData[list.size()+1];

            // none
            dictData[0] = new DictionaryData();
            dictData[0].put("text", noneDisplay);
            dictData[0].put("value", "");

            while(enumeration.hasMoreElements())
            {
                dictData[index] = new DictionaryData();
                // document id and name
                String[] temp = (String[])enumeration.nextElement();
                id = temp[0];
                name = temp[1];

                dictData[index].put("text", name);
                dictData[index].put("value", id);
                index++;
            }
        }

        // create data object
        ArrayDataSet ds = new ArrayDataSet(dictData);
        dataObject = new DictionaryData("data",ds);
           
        return dataObject;
    }


    /**
     * Feeds the single-row category and document table, where param1 is the category id and param2
     * the document id. Both are blank on a first render, taken from the first entries of the
     * stored parameter vectors on DETAIL, and echoed from paramTable row 0 on any other action.
     * The row is wrapped in a myTable with block size 5 that honours the same tablestart property
     * as the rule table.
     */
    public static DataObject getParamTableData(FrameworkContext context, Page page,
                                        String dataCollectionInstance, String arg)
    {
        // local variables
        Vector nv, rv, fv = null;
        
        EmailProc r = null;
        String routeId = "";
        String action = "", categoryId = "", documentId = "";
    
        // create data container
        DictionaryData[] dictArray = null;
        DictionaryData dict = null;

        if (context.getServletRequest().getParameter("routeId") != null)
            routeId = context.getServletRequest().getParameter("routeId");
    
        if (context.getServletRequest().getParameter("action") != null)
            action = context.getServletRequest().getParameter("action");
    
        if (action.equals(""))
        {
            categoryId = "";
            documentId = "";
        }
        else if (action.equals("DETAIL"))
        {
            try
            {
                MessageManagerInter messageManager = Architecture.getMessageManagerInstance();

                EmailProc routeOld = new EmailProc();

                r = EmailProc.loadActions(routeId);

                nv = r.getParameter1Vec();
                rv = r.getParameter2Vec();
                // nv and rv are read at the same position; an empty parameter1 list is reported
                // and leaves both ids blank.
                if (nv.size() == 0)
                {
                    page.setProperty("EHError", messageManager.getMessage("IEM_ADMIN_NO_ACTION_FOUND"));
                    page.setProperty("EHErrorType", "error");
                }
                else
                {
                    categoryId = (String)nv.elementAt(0);
                    documentId = (String)rv.elementAt(0);
                }
            }
            catch(Exception e)
            {
              page.setProperty("EHError", e.getMessage());
              page.setProperty("EHErrorType", "error");
            }
        }
        else
        {
            if (context.getServletRequest().getParameter("paramTable:categoryId:0") != null)
                categoryId = context.getServletRequest().getParameter("paramTable:categoryId:0").trim();
            else
                categoryId = "";

            // document id    
            if (context.getServletRequest().getParameter("paramTable:documentId:0") != null)
                documentId = context.getServletRequest().getParameter("paramTable:documentId:0").trim();
            else
                documentId = "";
        }    
    
        // Always exactly one row, whatever the action.
        dictArray = new DictionaryData[1];
            
        dict = new DictionaryData();
        dict.put("param1", categoryId);
        dict.put("param2", documentId);
        dictArray[0]= dict;

        ArrayDataSet ds = new ArrayDataSet(dictArray);
    
        int sizeTB = 5;
        myTable mT = new myTable(ds, sizeTB);
              
        String startPosition = page.getProperty("tablestart");
        if (startPosition != null)
        {
            // An unparsable start is reported through EHError, and the window keeps its default
            // start of 1.
            try
            {
                mT.setStart(Integer.parseInt(startPosition));
            }
            catch(Exception e)
            {
                // set error message
                String errorValue = e.getMessage();
                if (errorValue != null && !errorValue.equals(""))
                {
                    page.setProperty("EHError", errorValue);
                    page.setProperty("EHErrorType", "error");
                }
            }
        }
          
        return mT;
    }
}
