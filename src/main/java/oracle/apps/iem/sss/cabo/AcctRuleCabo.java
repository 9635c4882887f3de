/*
 * Backs an admin page that lists the email-processing rules attached to one email account for one
 * rule type, and lets the user add, reorder, enable or disable, and delete them. The data-provider
 * methods read the accountId and ruleType request parameters, query the database through
 * TransactionScope connections or AccountEmailProc, and return DictionaryData or DataSet objects
 * for rendering. The event handlers read the posted route_table fields and write the changes back.
 * Page properties carry state between calls: EHError and EHErrorType carry failure messages to
 * getErrorData, tablestart carries the paging offset from doGoto to getTableData, and hasInput
 * with newRouteId lets getTableData reselect a rule the user just entered.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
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
 * Holds only static providers and handlers, so one instance is never needed; all per-request state
 * lives in the request parameters and in page properties.
 */
public class AcctRuleCabo {
public static final String RCS_ID =
    "$Header: AcctRuleCabo.java 120.2.12020000.2 2013/04/08 11:58:17 devuser ship $";
  public AcctRuleCabo()
  {

  }

  /**
   * Stores the requested first row in the page property tablestart, which getTableData later
   * passes to myTable.setStart. A missing value leaves any earlier start in place, and the result
   * text is informational only.
   */
  public static EventResult doGoto(FrameworkContext context,Page page,PageEvent event) throws Throwable
  {
    EventResult result = new EventResult();

    String goToStr = event.getParameter("value");

    if (goToStr != null)
      page.setProperty("tablestart",goToStr);

    result.setResult("event: move to row " + goToStr);

    return result;
  }

  /**
   * Builds the account drop-down, with the account named by the accountId parameter preselected.
   * If getAcctDict throws, its message is stored for getErrorData and acctdic stays null, which is
   * then wrapped as it is.
   */
  public static DataObject getDropDownData(FrameworkContext context,Page page,String containerName, String tableName) throws Exception
  {

    String emailAccountId=null;
    String dest="";
    DictionaryData[] acctdic = null;

    if (context.getServletRequest().getParameter("accountId") != null)
      emailAccountId = context.getServletRequest().getParameter("accountId");

      try{
        acctdic = getAcctDict(emailAccountId);
      } catch (Exception e)
        {
           String errorMessage = e.getMessage();
           if ((errorMessage != null) && (!errorMessage.equals("")))
           {
             page.setProperty("EHError", errorMessage);
             page.setProperty("EHErrorType", "error");
           }

        }

    ArrayDataSet ads = new ArrayDataSet(acctdic);

    return new DictionaryData("data", ads);
  }


  /**
   * Pages a DataObjectList as a window of _blocksize rows that begins at the 1-based row _start,
   * and answers the paging keys that the rendering layer asks for through selectValue.
   */
  static class myTable implements DataSet
  {

    private DataObjectList _list;
    /**
     * Is 1-based, so getItem subtracts one when it maps a visible row to a list row.
     */
    private int _start = 1;
    /**
     * Zero or a negative value means no page limit: getLength then returns every row from _start
     * onward.
     */
    private int _blocksize;

    public myTable(DataObjectList  list, int blocksize)
    {
      _list = list;
      _blocksize = blocksize;
    }

    public void setStart(int i)
    {
      _start = i;
    }

    public Object selectValue(RenderingContext context, Object arg)
    {
      String s = (String)arg;

      // Here "data" is this windowed view, "all" is the whole list, "max" is the full row count (0
      // with no list), and "size" is the page size.
      if (s.equals("data"))
        return this;
      else if (s.equals("all"))
        return _list;
      else if (s.equals("start"))
        return new Integer(_start);
      else if (s.equals("max"))
        return _list == null ? new Integer(0) : new Integer(_list.getLength());
      else if (s.equals("size"))
        return new Integer(_blocksize);
      else if (s.startsWith("item"))
      {
        // A key such as "item3" returns visible row 3 of the window; a non-numeric suffix or an
        // index outside the list is swallowed and yields null.
        try{
          int n = Integer.parseInt( s.substring(4));
          return getItem(n);
        } catch(Exception e) {}
      }

      return null;
    }

    public DataObject getItem(int i)
    {
      // Maps visible index i to list index i + _start - 1; for example, with start 11, visible row
      // 0 is list item 10, which is the eleventh row.
      return _list.getItem(i + _start - 1);
    }

    public int getLength()
    {
      if (_list == null)
        return 0;
      // Counts the rows from _start to the end and then caps that count at the page size. For
      // example, 25 rows with start 11 gives 15, and a block size of 10 returns 10; with start 21
      // it gives 5.
      int len = _list.getLength() - _start + 1;

      if (_blocksize > 0)
        return _blocksize < len ? _blocksize : len;

      return len;
    }
  }



  /**
   * Builds one "existData" row for each rule attached to the account for the rule type. When
   * unattached rules remain, it adds a trailing "newData" row for entering a new association, then
   * wraps the rows in myTable for paging. With no accountId, data stays null.
   */
  public static DataObject getTableData(FrameworkContext context,Page page,String containerName, String tableName) throws Exception
  {
    int NRows = 0;

    int rowCount = 0;
    DictionaryData []data = null;

    Vector nameVec = null;
    Vector idVec = null;

    Vector routeIdVec   = null;
    Vector routeNameVec = null;
    Vector priorityVec  = null;
    Vector enabledVec  = null;
    Vector actionVec = null;
    boolean noEntry = true;

    String accountId = "";
    String ruleType = "";
    String emailproc = "";
    String action = "";
    String repository = "";
    String linkPath = "";

    if (context.getServletRequest().getParameter("accountId") != null)
       accountId = context.getServletRequest().getParameter("accountId");
    if (context.getServletRequest().getParameter("ruleType") != null)
       ruleType = context.getServletRequest().getParameter("ruleType");

    AccountEmailProc acctObj = null;
     if (!accountId.equals(""))
     {
  	    try{
          // A load failure leaves acctObj null, so no rows are built and only the error message is
          // kept for display.
          acctObj = acctObj.load(Long.parseLong(accountId), ruleType);
  	    } catch (Exception e)
  	    { String errorMessage = e.getMessage();
  	      if ((errorMessage != null) && (!errorMessage.equals("")))
  	      {
  	        page.setProperty("EHError", errorMessage);
  	        page.setProperty("EHErrorType", "error");
  	      }
  	    }

        if (acctObj != null) {
        routeIdVec = acctObj.getrouteIdVec();
        routeNameVec = acctObj.getrouteNameVec();
	    actionVec = acctObj.getActionVec();
        priorityVec = acctObj.getpriorityVec();
        enabledVec = acctObj.getenabledVec();
        idVec = acctObj.getavailableRouteIdVec();
        nameVec = acctObj.getavailableRouteNameVec();
        NRows = acctObj.getnumberOfRows();

        // Reserves one extra slot, but only when unattached rules exist, so the array length
        // matches the rows filled below.
        if (idVec.size() > 0)
          data  = new DictionaryData[NRows+1];
        else
          data  = new DictionaryData[NRows];

        rowCount = 0;
        if (noEntry)
        {
          for(int iCount=0; iCount < NRows; iCount++)
          {
            data[rowCount] = new DictionaryData();
            data[rowCount].put("childName", "existData");
            data[rowCount].put("data",routeNameVec.elementAt(iCount));
            String ruleId = routeIdVec.elementAt(iCount).toString();
            // Chooses the detail page from the rule type. For AUTORRRS, DOCUMENTRETRIEVAL and
            // AUTOREDIRECT, the row's own action also decides the page, so those types need
            // actionVec to line up with routeIdVec.
            if (ruleType.equals("AUTODELETE")) {
                linkPath = ServletSessionManager.getURL("iemruledelc.jsp?action=DETAIL&routeId="+ruleId);
			}
			else if (ruleType.equals("AUTOACKNOWLEDGE")) {
                linkPath = ServletSessionManager.getURL("iemruleackc.jsp?action=DETAIL&routeId="+ruleId);
			}
			else if (ruleType.equals("AUTOPROCESSING")) {
				linkPath = ServletSessionManager.getURL("iemruleprocc.jsp?action=DETAIL&routeId="+ruleId);
		    }
			else if (ruleType.equals("AUTORRRS")) {
				action = (String)actionVec.elementAt(iCount);
				if (action.equals("AUTOREPLYTOPRESPONSEDOC")) {
					linkPath = ServletSessionManager.getURL("iemrulereplytopdoc.jsp?action=DETAIL&routeId="+ruleId);
				}
				else if (action.equals("AUTOREPLYSPECIFIEDDOC")) {
					linkPath = ServletSessionManager.getURL("iemrulereplyspec.jsp?action=DETAIL&routeId="+ruleId);
				}
				else if (action.equals("AUTOREDIRECT")) {
                    linkPath = ServletSessionManager.getURL("iemruleredirect.jsp?action=DETAIL&routeId="+ruleId);
				}
			}
			else if (ruleType.equals("DOCUMENTRETRIEVAL")) {
				action = (String)actionVec.elementAt(iCount);
				if (action.equals("KEYWORD_MATCH_MES")) {
                    linkPath = ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_MES&routeId="+ruleId);
				}
				else if (action.equals("KEYWORD_MATCH_KM")) {
                    linkPath = ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_KM&routeId="+ruleId);
                }
				else if (action.equals("KEYWORD_MATCH_BOTH")) {
                    linkPath = ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_BOTH&routeId="+ruleId);
                }
				else if (action.equals("MES_CATEGORY_MAPPING")) {
                    linkPath = ServletSessionManager.getURL("iemruledocmap.jsp?action=DETAIL&routeId="+ruleId);
                }
			}
			else if (ruleType.equals("AUTOREDIRECT")) {
				action = (String)actionVec.elementAt(iCount);
				if (action.equals("AUTOREDIRECT_INTERNAL")) {
                    linkPath = ServletSessionManager.getURL("iemruleredirect.jsp?action=DETAIL&routeId="+ruleId);
				}
				else if (action.equals("AUTOREDIRECT_EXTERNAL")) {
                    linkPath = ServletSessionManager.getURL("iemruleredirecte.jsp?action=DETAIL&routeId="+ruleId);
				}
			}
	        data[rowCount].put("routeLink",linkPath);

            // Stored priorities are 1-based and the priority drop-down index is 0-based, so a
            // stored priority of 3 selects index 2.
            int j = Integer.parseInt((priorityVec.elementAt(iCount)).toString())-1;
            data[rowCount].put("selectedIndexPriority", new Integer(j));
            data[rowCount].put("routeId", ruleId);
			if ((enabledVec.elementAt(iCount)).toString().equals("Y")) {
			    data[rowCount].put("enabledFlag", Boolean.TRUE);
			}
			else {
			    data[rowCount].put("enabledFlag", Boolean.FALSE);
			}
            // Passes the row's 0-based index to the client script. The displayed "priority" is the
            // row position plus one, which follows row order, not the stored value.
            data[rowCount].put("changePriority", "javascript:changePriority('"+rowCount +"');");
            data[rowCount].put("priority", new Integer(rowCount + 1));

            rowCount++;
	      } // for

          // Index 0 is the blank first option of the available-rule list. After a submit that
          // entered a rule which was not inserted (hasInput is still true), getIndex reselects
          // that rule. Resetting hasInput makes this happen only once.
          Integer idx = new Integer(0);

          String hasInput = page.getProperty("hasInput");

          if (hasInput != null && hasInput.equals("true"))
          {
            idx = getIndex(page.getProperty("newRouteId"), idVec, "long");
            page.setProperty("hasInput","false");
          }

          if (idVec.size()>0)
          {
            // The new-entry row sits after all existing rows. A routeId of "true" marks it, and
            // doUpdate and updateAcctRoute test for that mark. Its rowCount is the total including
            // itself, from which createAssociation subtracts one to find this row's index.
            data[rowCount] = new DictionaryData();
            data[rowCount].put("childName", "newData");
	        data[rowCount].put("routeId", new String("true"));
            data[rowCount].put("selectedIndexRouteName", idx);
	        data[rowCount].put("enabledFlag", Boolean.TRUE);
            data[rowCount].put("rowCount", Integer.toString(NRows+1));
	        data[rowCount].put("dis", Boolean.TRUE);
          }
      }  //end if
        }
    } //end if

    ArrayDataSet ads = new ArrayDataSet(data);

    String maxRowsPerPage = null;
    int maxrow;

    // Rows per page come from the user's general preference; when it is missing or not numeric, 10
    // is used.
    try{
        maxRowsPerPage = GeneralPreference.getDefaultNumRows();
        maxrow = Integer.parseInt(maxRowsPerPage);

    } catch(Exception e)
    {
      maxrow = 10;
    }

    myTable routeMyTable = new myTable(ads,maxrow);

    String goToStr = null;

    goToStr = page.getProperty("tablestart");

    // A non-numeric tablestart is printed, and the window keeps starting at row 1.
    if (goToStr != null)
      try
      {
        routeMyTable.setStart(Integer.parseInt(goToStr));
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

    return routeMyTable;

   }


    /**
     * Reads the fields of the new-entry row, the last row of route_table, and inserts the
     * account-to-rule association through AccountEmailProc.insert. It returns false only when an
     * exception is raised. A validation failure records a message but still returns true, so
     * doUpdate goes on to updateAcctRoute.
     */
    private static boolean createAssociation(FrameworkContext context,Page page)
    {
       String enabled = "N";
       String errorMessage = "";
       String emailAccountId  = "";

       MessageManagerInter msgM = null;
       try {
        // If the message manager cannot be obtained, msgM stays null.
        msgM = Architecture.getMessageManagerInstance();
       }catch (Exception tmp) {}

       // The rowCount parameter counts every row including the new-entry row, so subtracting one
       // gives that row's index; for example, 4 rows give index 3. A missing parameter makes
       // parseInt throw out of this method.
       int rowCount = Integer.parseInt(context.getServletRequest().getParameter("rowCount"))-1;

       long routeId = 0;

       String routeIdStr="";
       String routeNameStr="";
       String routeActionStr="";
       String routeActionCode="";
       String priority = "";
       String newrule = "Y";

       AccountRoutes act= new AccountRoutes();

       // Following code retrieves request parameters
       if((context.getServletRequest().getParameter("route_table:routeName:"+rowCount)) != null)
         routeNameStr = context.getServletRequest().getParameter("route_table:routeName:"+rowCount);

      // At this point only routeNameStr can be non-empty, so a blank rule selection means there is
      // nothing to add.
      if ((routeNameStr.trim().equals("")) && (routeIdStr.trim().equals("")) && (routeActionCode.trim().equals("")))
       {
          page.setProperty("hasInput","false");
         return true;
       }

      page.setProperty("hasInput","true");
      // The drop-down value is the rule id, which is kept so getTableData can reselect it.
      // hasInput is cleared again only after a successful insert.
      page.setProperty("newRouteId",routeNameStr);

      // Gets email account id using parameter
      if (context.getServletRequest().getParameter("accountId") != null)
       	 emailAccountId = context.getServletRequest().getParameter("accountId");

      if((context.getServletRequest().getParameter("route_table:priority:"+rowCount)) != null)
         priority = context.getServletRequest().getParameter("route_table:priority:"+rowCount);

      // A checkbox is posted only when it is ticked, so the parameter's presence alone means
      // enabled.
      if((context.getServletRequest().getParameter("route_table:enabled:"+rowCount)) != null)
         enabled ="Y";
      else enabled = "N";

      // now calls inserting rule method to add new rule into database
	    try{
          // Checks run in a fixed order (account, then rule, then priority). The first one that
          // fails sets the message and skips the insert.
          if (emailAccountId.trim().equals("")) {
			errorMessage = msgM.getMessage("IEM_ADMIN_ACCOUNT_NOT_EXIST");
			newrule = "N";
			page.setProperty("EHError", errorMessage);
            page.setProperty("EHErrorType", "error");
	      }
	      else if (routeNameStr.trim().equals("")) {
	      	errorMessage = msgM.getMessage("IEM_ADMIN_ROUTE_NOT_EXIST");
			newrule = "N";
	      	page.setProperty("EHError", errorMessage);
            page.setProperty("EHErrorType", "error");
	      }
	      else if (priority.trim().equals("")) {
	      	errorMessage = msgM.getMessage("IEM_ADMIN_ROUTE_NO_PRIORITY");
			newrule = "N";
	      	page.setProperty("EHError", errorMessage);
            page.setProperty("EHErrorType", "error");
	      }
	      else {
	        // Non-numeric ids or priority make parseLong throw; the catch below reports the
	        // message and returns false.
	        AccountEmailProc.insert(Long.parseLong(emailAccountId.trim()),
		 	               Long.parseLong(routeNameStr.trim()),
			               Long.parseLong(priority.trim()),
		 	               enabled);
            page.setProperty("hasInput","false");
          }
        }catch (Exception e)
	  		{
              errorMessage = e.getMessage();
       		  if ((errorMessage != null) && (!errorMessage.equals("")))
       		  {
       	    	page.setProperty("EHError", errorMessage);
       	    	page.setProperty("EHErrorType", "error");
	      		}
	  		  return false;
	  		}
      return true;
    }

    /**
     * For every existing row it collects routeId, priority and enabled flag, plus the routeIds of
     * the rows selected in route_table. It hands all of them to AccountEmailProc.update, together
     * with the account id and rule type.
     */
    private static boolean updateAcctRoute(FrameworkContext context,Page page)
    {
  	    String errorMessage = "";
        String emailAccountId = "";
        int totalRule = 0;
        int rowCount = 0;
		String ruleType = "";
        if (context.getServletRequest().getParameter("rowCount") != null)
		{
          totalRule = 	Integer.parseInt(context.getServletRequest().getParameter("rowCount"));
          rowCount = totalRule-1;
		}
		String rId = "";

		if((context.getServletRequest().getParameter("route_table:routeId:"+rowCount)) != null)
    	  rId = context.getServletRequest().getParameter("route_table:routeId:"+rowCount);

        // When the last row is the new-entry row, it is left out of the loop; for example,
        // rowCount 4 with a new row processes rows 0 to 2.
        if (rId.equals("true"))
		{
          totalRule--;
		}

        long routeId = 0;
        long priority= 0;
	    String priorityStr = "";
	    String enabledStr = "";
        // v1, v3 and v5 are kept in step by row index, so element i of each belongs to row i.
        Vector v1 = new Vector();
        Vector v3 = new Vector();
        Vector v5 = new Vector();
        Vector v6 = new Vector();
        AccountEmailProc acctobj = new AccountEmailProc();

        if (context.getServletRequest().getParameter("accountId") != null)
           emailAccountId = context.getServletRequest().getParameter("accountId");

        if (context.getServletRequest().getParameter("ruleType") != null)
           ruleType = context.getServletRequest().getParameter("ruleType");

        for (int i = 0; i < totalRule; i++)
        {
		  if((context.getServletRequest().getParameter("route_table:routeId:"+i)) != null)
    	    routeId = Long.parseLong(context.getServletRequest().getParameter("route_table:routeId:"+i));

  	      if((context.getServletRequest().getParameter("route_table:priority:"+i)) != null)
    	    priority = Long.parseLong(context.getServletRequest().getParameter("route_table:priority:"+i));

          if((context.getServletRequest().getParameter("route_table:enabled:"+i)) != null)
			enabledStr = "Y";
          else enabledStr = "N";

          v1.addElement(new Long(routeId));
          v3.addElement(new Long(priority));
          v5.addElement(enabledStr);
        } // end of for loop

		acctobj.setrouteIdVec(v1);
		acctobj.setRuleType(ruleType);
		acctobj.setpriorityVec(v3);
		acctobj.setenabledVec(v5);

        // Without an accountId, nothing is written and true is returned.
        if (!emailAccountId.equals(""))
		{
			acctobj.setemailAccountId(Long.parseLong(emailAccountId));
		 	ServletRequestDataSet rds = new ServletRequestDataSet(
	                                        context.getServletRequest(), "route_table");
	 	    // SelectionUtils reads the table's selection from the request, and SelectedList
	 	    // exposes only the selected rows, so ids holds just their routeIds.
	 	    int[] selIndices = SelectionUtils.getSelectedIndices(rds);

	    	DataObjectList data = new SelectedList(rds, selIndices);
		    int size = 0;
		    size = data.getLength();
		    String ids[] = new String[size];

	    	for (int jj = 0; jj < size; ++jj) {
	        	DataObject obj = data.getItem(jj);
		        ids[jj] = (String)obj.selectValue(null, "routeId");
		    }
	        try {
				acctobj.update(acctobj, ids);
		    }
		    catch  (Exception e)
			{
		      errorMessage = e.getMessage();
		      // An exception whose message is null or empty is not reported, and the method then
		      // returns true.
		      if ((errorMessage != null) && (!errorMessage.equals("")))
		      {
		        page.setProperty("EHError", errorMessage);
		        page.setProperty("EHErrorType", "error");
			    return false;
		      }
		    }
  	    } //end if
	  return true;
     } //end updateAcctRoute

    /**
     * If the last posted row is the new-entry row, it first tries to insert it. updateAcctRoute
     * then saves the existing rows, unless the insert threw.
     */
    public static EventResult doUpdate(FrameworkContext context,Page page,PageEvent event) throws Throwable
    {
      EventResult result = new EventResult();
      boolean newrule = true;
      int rowCount = 0;
      if (context.getServletRequest().getParameter("rowCount") != null)
          rowCount = Integer.parseInt(context.getServletRequest().getParameter("rowCount"))-1;

       String routeIdStr = "";

	   if((context.getServletRequest().getParameter("route_table:routeId:"+rowCount)) != null)
         routeIdStr = context.getServletRequest().getParameter("route_table:routeId:"+rowCount);

       if (routeIdStr.equals("true"))
       {
          newrule = createAssociation(context,page);
       }
       if (newrule)
          updateAcctRoute(context, page);
       return result;
    }

    /**
     * Moves one rule from currPriority to updPriority through PriorityUpdatorEmailProc. Only if
     * that succeeds does it save the table's current values through updateAcctRoute; otherwise the
     * message is kept for display.
     */
    public static EventResult doPriorityUpdate(FrameworkContext context,Page page,PageEvent event) throws Throwable
    {
      EventResult result = new EventResult();
      boolean updateflag = true;

  	  String emailAccountId = "";
  	  String currPriority      = "";
  	  String	  updPriority      = "";
  	  String priorityRid = "";
  	  String errorMessage = "";
      String ruleType = "";

      if (context.getServletRequest().getParameter("accountId") != null)
         emailAccountId = context.getServletRequest().getParameter("accountId");

      if (context.getServletRequest().getParameter("currPriority") != null)
         currPriority = context.getServletRequest().getParameter("currPriority");

      if (context.getServletRequest().getParameter("updPriority") != null)
         updPriority = context.getServletRequest().getParameter("updPriority");

      if (context.getServletRequest().getParameter("priorityRid") != null)
         priorityRid = context.getServletRequest().getParameter("priorityRid");

      if (context.getServletRequest().getParameter("ruleType") != null)
         ruleType = context.getServletRequest().getParameter("ruleType");

      try {
        PriorityUpdatorEmailProc proc = new PriorityUpdatorEmailProc();
      	proc.changePriority(priorityRid,
                          emailAccountId, currPriority,
                          updPriority,
                          ruleType);
  	    } catch (Exception e)
	    {
	      errorMessage = e.getMessage();
	      if ((errorMessage != null) && (!errorMessage.equals("")))
          {
	        page.setProperty("EHError", errorMessage);
	        page.setProperty("EHErrorType", "error");
          }
	    updateflag = false;
        }

       if (updateflag)
          updateAcctRoute(context, page);

      return result;
    }

	/**
	 * newrule is fixed at true, so this always calls updateAcctRoute, which passes the selected
	 * rows' ids to AccountEmailProc.update.
	 */
	public static EventResult doDel(FrameworkContext context,Page page,PageEvent event) throws Throwable
    {
      EventResult result = new EventResult();

      boolean newrule = true;

      if (newrule)
         AcctRuleCabo.updateAcctRoute(context, page);

      return result;
    }

    /**
     * Converts the EHError and EHErrorType page properties into a form the page can render; a null
     * or empty message gives error false and no message.
     */
    public static DataObject getErrorData(FrameworkContext context, Page page, String containerName, String tableName)
	{
		  String sError = page.getProperty("EHError");
		  String sErrorType = page.getProperty("EHErrorType");
		  DictionaryData data = new DictionaryData();

		  if ((sError != null) && (!sError.equals("")))
		  {
              data.put("error", Boolean.TRUE);
		      data.put("errorType", sErrorType);
              data.put("errorMessage", sError);
	      }// end if sError
	      else
	      {
                data.put("error", Boolean.FALSE);
	      }
		  return data;
	}


	/**
	 * Returns the options for the non-deleted accounts: slot 0 is a blank placeholder, followed by
	 * one entry per account. A null defacctId selects the placeholder; otherwise the matching
	 * account is selected, and if none matches, nothing is marked. With no accounts, it returns
	 * null.
	 */
	public static DictionaryData[] getAcctDict(String defacctId)
                              throws FrameworkException, SQLException
	{
	    /****************************************************
	     * Prepare connection and other necessary variables *
	     ****************************************************/
	    boolean flag = false;
		OracleConnection conn = null;
		OraclePreparedStatement  ps = null;
		OracleResultSet          rs = null;

        DictionaryData[] ds   = null;
	    int              num  = 0;
		int              loop = 0;
		int              lpos = 0;
        String q1             = "";


	    if (flag == false)
	    {

	      try {
	            // The count fixes the array size. The loop below reads at most that many rows, and
	            // any slot without a row stays null.
	            q1 = "select count(*) from iem_mstemail_accounts where deleted_flag<>'Y' ";
	            conn = (OracleConnection)TransactionScope.getConnection();
		        ps = (OraclePreparedStatement) conn.prepareStatement(q1);

		        ps.defineColumnType(1, Types.BIGINT);

                rs = (OracleResultSet) ps.executeQuery();

		        rs.next();

		        num = rs.getInt(1);
			    if (num == 0) {
				  rs.close();
			      ps.close();
				  TransactionScope.releaseConnection(conn);
                  return ds;
			    }

                // DECODE shows user_name when the profile option IEM_ACCOUNT_DISPLAY_NAME is
                // USERNAME, and from_name otherwise.
                q1 = "select email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   user_name,   from_name) from_name from iem_mstemail_accounts  where deleted_flag<>'Y'";
			    // The size is one more than the count, which leaves room for the placeholder in
			    // slot 0.
			    ds = new DictionaryData[num + 1];
                rs.close();
                ps.close();
                ps = (OraclePreparedStatement) conn.prepareStatement(q1);

				ps.defineColumnType(1, Types.BIGINT);
				ps.defineColumnType(2, Types.VARCHAR,256);

        	  	rs = (OracleResultSet) ps.executeQuery();

                String acct1 = "";
				lpos = 0;
				ds[lpos] = new DictionaryData();
				ds[lpos].put( "value", new String("") );
				ds[lpos].put( "text", new String("              ") );

				// Account rows are shifted by one to keep slot 0 for the placeholder; for example,
				// the third account fetched goes to ds[3].
				for (loop = 0; loop < num; loop++) {
				  if (rs.next()) {
					ds[loop+lpos+1] = new DictionaryData();

				    Integer i  =new Integer(rs.getInt(1));
				    String str = i.toString();

					ds[loop + lpos + 1].put( "value", str );
					ds[loop + lpos + 1].put( "text", rs.getString(2) );

					// Once one option is marked selected, the remaining rows are only filled in.
					if (flag) continue;

					if (defacctId == null) {
					  ds[lpos].put( "selected", Boolean.TRUE);
					  flag = true;
					} else
					if (defacctId.equals(str)) {
					  ds[loop+lpos+1].put( "selected", Boolean.TRUE );
					  flag = true;
					}
				  }
				} // end of for loop
			   } // end try block
			   catch (FrameworkException ae)
			   {
			     throw ae;
			   } // end FrameworkException catch block

			   catch (SQLException se)
			   {
			     throw se;
			   }

			   catch (Exception e)
			   {
			     // FrameworkException and SQLException pass through unchanged; any other exception
			     // is wrapped under the IEM_ADMIN_UNEXP_ERROR message key.
			     throw new FrameworkException(e,"IEM_ADMIN_UNEXP_ERROR");
			   } finally {
			     if (rs != null)
			       rs.close();

				 if (ps != null)
			       ps.close();

				 if (conn != null)
				   TransactionScope.releaseConnection(conn);
			   }
			} // end if
		 return ds;
	}

    /**
     * Lists the rules of the given type that are not yet attached to the account, sorted by name,
     * after a leading blank option; this is why getIndex returns positions counted from 1. On any
     * failure, the message is kept for display and ds stays null.
     */
    public static DataObject getDropDownAvailabeRouteData(FrameworkContext context, Page page, String containerName, String tableName) throws Exception
	{
        OracleConnection conn = null;
		OraclePreparedStatement  ps = null;
		OracleResultSet          rs = null;
        String errorMessage = "";

        String emailAccountId = "";
        String ruleType = "";
        DictionaryData[] ds   = null;
        int size = 0;
		int loop = 0;
		int lpos = 0;


        if (context.getServletRequest().getParameter("accountId") != null)
           emailAccountId = context.getServletRequest().getParameter("accountId");

        if (context.getServletRequest().getParameter("ruleType") != null)
           ruleType = context.getServletRequest().getParameter("ruleType");

          String q1 = "select r.emailproc_id, r.name from iem_emailprocs r " +
                 " where r.rule_type=:1 and r.emailproc_id not in (select a.emailproc_id from iem_account_emailprocs a where a.email_account_id = :2) order by r.name asc";

        Vector v1 = new Vector();
        Vector v2 = new Vector();

        try{
            conn = (OracleConnection)TransactionScope.getConnection();
            ps = (OraclePreparedStatement) conn.prepareStatement(q1);
			ps.setString(1,ruleType);
		    // A missing or non-numeric accountId makes parseLong throw, which the catch below
		    // reports.
		    ps.setLong(2, Long.parseLong(emailAccountId));
		    ps.defineColumnType(1, Types.BIGINT);
		    ps.defineColumnType(2, Types.VARCHAR,120);

        	rs = (OracleResultSet) ps.executeQuery();
			size = 0;

        	while (rs.next())
			{
	          v1.addElement(new Long(rs.getLong(1)));
	          v2.addElement(rs.getString(2));
			}
           lpos = 0;

           size = v1.size();
           // The size is one more than the rule count, for the blank option in slot 0, so rule n
           // goes to ds[n+1].
           ds = new DictionaryData[size+1];
		   ds[lpos] = new DictionaryData();

		   ds[lpos].put( "value", new String("") );
		   ds[lpos].put( "text", new String("") );

		   for (loop = 0; loop < size; loop++) {

	           ds[loop+lpos+1] = new DictionaryData();
			   Long l = (Long)v1.elementAt(loop);
			   Object i  =l;
			   String str = i.toString();
               ds[loop+lpos+1].put( "value", str );
               ds[loop + lpos + 1].put( "text", v2.elementAt(loop) );
		   }
        }
        catch  (Exception e)
		{
	      errorMessage = e.getMessage();
	      if ((errorMessage != null) && (!errorMessage.equals("")))
	      {
	        page.setProperty("EHError", errorMessage);
	        page.setProperty("EHErrorType", "error");
		  }
		}
	  finally
	  {
	     if (rs != null)
	       rs.close();

		 if (ps != null)
	       ps.close();

		 if (conn != null)
		   TransactionScope.releaseConnection(conn);
       }
	   ArrayDataSet ads = new ArrayDataSet(ds);

       return new DictionaryData("data", ads);
    }

    /**
     * Returns the 1-based position of arg among the Long values in v, or 0 when arg is empty or
     * not found. For example, with v = [7, 12, 30], arg "12" returns 2, and "5" returns 0.
     */
    private static Integer getIndex(String arg, Vector v, String s)
    {
	  int size = v.size();
      if (arg.equals("")) return new Integer(0);

	  int len = size;
      long arg1 = Long.parseLong(arg);

	  for (int loop = 0; loop < size; loop++)
      {
	    if (arg1 == ((Long)v.elementAt(loop)).longValue()) return new Integer(loop+1);
      }

      return new Integer(0);
    }


    /**
     * Offers the priorities 1 to n, where n is the number of rules of this type attached to the
     * account; for example, 3 attached rules give the options 1, 2 and 3. On failure, the message
     * is kept and ds stays null.
     */
    public static DataObject getDropDownPriorityData(FrameworkContext context, Page page, String containerName, String tableName) throws Exception
    {
        OracleConnection conn = null;
		OraclePreparedStatement  ps = null;
		OracleResultSet          rs = null;
        String errorMessage = "";
        String emailAccountId = "";
        String ruleType = "";
        DictionaryData[] ds   = null;

        int size = 0;
		int loop = 0;

        if (context.getServletRequest().getParameter("accountId") != null)
           emailAccountId = context.getServletRequest().getParameter("accountId");

        if (context.getServletRequest().getParameter("ruleType") != null)
           ruleType = context.getServletRequest().getParameter("ruleType");

        String q1 = "Select count(*) from iem_account_emailprocs a, iem_emailprocs b "+
               "where a.email_account_id = :1 and a.emailproc_id=b.emailproc_id  and b.rule_type=:2";

        try{
              conn = (OracleConnection)TransactionScope.getConnection();
              ps = (OraclePreparedStatement) conn.prepareStatement(q1);
			  ps.setLong(1, Long.parseLong(emailAccountId));
			  ps.setString(2,ruleType);
              ps.defineColumnType(1, Types.BIGINT);
              rs = (OracleResultSet) ps.executeQuery();
              rs.next();
      		  size = 0;

		      int count = 0;
      		  count = rs.getInt(1);

              // Each option's value and text are both its 1-based position, which matches the
              // stored priorities.
              ds = new DictionaryData[count];

		      for (loop = 0; loop < count; loop++) {
	            ds[loop] = new DictionaryData();

                ds[loop].put("value", new Integer(loop+1));
             	ds[loop].put("text", new Integer(loop+1));
			   }
	 		   // end of for loop
        }
        catch  (Exception e)
		{
	      errorMessage = e.getMessage();
	      if ((errorMessage != null) && (!errorMessage.equals("")))
	      {
	        page.setProperty("EHError", errorMessage);
	        page.setProperty("EHErrorType", "error");
		  }
		}
	  finally
	  {
	     if (rs != null)
	       rs.close();

		 if (ps != null)
	       ps.close();

		 if (conn != null)
		   TransactionScope.releaseConnection(conn);
      }

	  ArrayDataSet ads = new ArrayDataSet(ds);

      return new DictionaryData("data", ads);
    }

  	/**
  	 * Presents only the rows of _data whose indices are in _indices, in that order. For example,
  	 * indices {0, 2} give a length of 2, and item 1 is row 2 of _data.
  	 */
  	private static final class SelectedList implements DataObjectList
    {
       private final DataObjectList _data;
       private final int []         _indices;

        public SelectedList(DataObjectList data, int []indices) {
               _data = data;
               _indices = indices;
        }

        public int getLength() {
                return _indices.length;
        }

        public DataObject getItem(int i) {
           return _data.getItem(_indices[i]);
        }
     }

  	/**
  	 * Retrieves the displayed header info for an account, in a
  	 * datamodel accessible to jsp
  	 * @param context The FrameworkContext instance
  	 * @param page    The Page instance
  	 * @param containerName The name of the container for this cabo fragment
  	 * @param tableName     The subname for this cabo fragment
  	 * @return DataObject passed as a DictionaryData object
  	 */
    public static DataObject getUpdateData(FrameworkContext context,
                                           Page page,
                                           String containerName,
                                           String tableName)
    {
      String emailAccountId   = context.getServletRequest().getParameter("accountId");
      String emailAccountName = context.getServletRequest().getParameter("emailAccountName");
      String errorMessage = "";
  	  String ruleType = "";
  	  String ruleTypeName = "";
  	  if (context.getServletRequest().getParameter("ruleType") != null)
		{
          ruleType = context.getServletRequest().getParameter("ruleType");
		}

	  try {
		// If the lookup fails, ruleTypeName stays empty, and the header begins with just the
		// separating space.
		ruleTypeName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES",ruleType);
	  } catch (Exception ee){}

      String aSQL = "select from_name from iem_mstemail_accounts where deleted_flag<>'Y' and " +
          "email_account_id=:1 ";

      OracleConnection conn     = null;
      OraclePreparedStatement    ps       = null;
      OracleResultSet            rs       = null;

	  String header = "";

      DictionaryData data = new DictionaryData();
      String acctHeaderText  = null;

      try {
        acctHeaderText = Architecture.getMessageManagerInstance()
        .getMessage("IEM_ADM_EMAILPROC_ACCT_HEADER" );
      } catch ( Exception tmp ) { }

      // The header is the rule type's meaning followed by the header message; the account name is
      // appended below when the account is found.
      header = ruleTypeName + " "+ acctHeaderText;

	  if ((emailAccountId == null) || (emailAccountId.equals("")))
	  {
	   	// do nothing
	  }
	  else {
        try {
          conn = (OracleConnection)TransactionScope.getConnection();
          ps = (OraclePreparedStatement) conn.prepareStatement(aSQL);
          ps.setString(1, emailAccountId);
		  ps.defineColumnType(1, Types.VARCHAR,201);

          rs = (OracleResultSet) ps.executeQuery();
		  // When the account is missing or deleted, the header is left unchanged and
		  // EMAILACCOUNTNAME falls back to the emailAccountName request parameter.
		  if ( rs.next() ) {
			emailAccountName = rs.getString(1);
        	header += ", "+emailAccountName;
		  }
		  data.put("EMAILACCOUNTNAME", emailAccountName);
	   }
	   catch  (Exception e)
	   {
	 	  errorMessage = e.getMessage();
	 	  if ((errorMessage != null) && (!errorMessage.equals("")))
	 	  {
	        page.setProperty("EHError", errorMessage);
	        page.setProperty("EHErrorType", "error");
	 	  }
	   }
	   finally
	   {
		  // Close failures are swallowed, so they never replace the data built above.
		  try {
	        if (rs != null)
	          rs.close();

 	        if (ps != null)
	          ps.close();

 	        if (conn != null)
	          TransactionScope.releaseConnection(conn);
		  } catch (Exception e) {}
	   }
     }// end else

	 // The hidden account field is set to an empty string when no accountId was posted.
	 if (emailAccountId != null)
	    data.put("HIDEMAILACCOUNTID", emailAccountId);
	 else data.put("HIDEMAILACCOUNTID", "");

	 data.put("HEADER", header);
	 data.put("ruleType", ruleType);
	 return data;
    }

}
