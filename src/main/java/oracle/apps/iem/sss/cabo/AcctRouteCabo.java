/*
 * Backs an administration page that lists the routes attached to one email account and lets the
 * user add a route, change priorities, enable or disable routes and remove selected ones. The
 * get...Data methods are data providers: each reads the accountId request parameter, queries the
 * database through a TransactionScope connection, and returns a DictionaryData or a "data"-wrapped
 * ArrayDataSet for a table, dropdown or header. The do... methods are event handlers: they read
 * the posted route_table fields, which are indexed by row, and write through AccountRoutes or
 * PriorityUpdator. Page properties carry state from an event to the next render:
 * EHError/EHErrorType hold the error that getErrorData shows, tablestart holds the paging start
 * row, and hasInput with newRouteId/newDestGrpId/newDefaultGrpId keep a half-entered new row.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.iem.sss.PriorityUpdator;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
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

public class AcctRouteCabo
{
	public static final String RCS_ID = "$Header: AcctRouteCabo.java 120.5.12020000.2 2013/04/08 11:59:48 builder ship $";

    /**
     * Collects the non-empty values of the request parameters name:start up to name:(end-1), in
     * index order. For example, with name "route_table:priority", start 0 and end 3, where :0 is
     * "2", :1 is "" and :2 is absent, the result is {"2"}. The result is never null; it is an
     * empty array when nothing matches.
     */
    public static String[] getParameterValues(FrameworkContext context, String name, int start, int end)
    {
        ServletRequest req = context.getServletRequest();   
		String value;
		Vector info = new Vector();
        
		String[] myValues = null;
		Long blank = null;
		String paramName = null;
        
		for ( int i=start; i < end; i++) {
			// Parameter names follow the "prefix:rowIndex" form that the route_table fields also
			// use elsewhere in this class, for example "route_table:priority:0".
			paramName = name + ":" + (new Integer(i)).toString();
			value = req.getParameter(paramName);
			// Missing and empty values are skipped, so positions in the returned array do not line
			// up with row indices once any row is skipped.
			if ( value != null && (!value.equals("")) ) {
				info.addElement(value);	
			} // end if 
		} // end for

		// The Vector is copied into an exactly sized String array, so callers get one slot per
		// kept value.
		myValues = new String[info.size()];
		for(int i=0; i< info.size(); i++) 
			myValues[i] = (String)info.elementAt(i);
		return myValues;
	}
    /**
     * A paging DataSet view over a full DataObjectList. It exposes one block of rows starting at a
     * 1-based start row, plus the paging figures the table renderer asks for by property name.
     */
    static class myTable implements DataSet
    {
        private DataObjectList _list;
        /**
         * 1-based index of the first visible row; the default of 1 shows the list from its first
         * row.
         */
        private int _start = 1;
        /**
         * Rows per page. A value of zero or less means no limit, and getLength then returns every
         * row from _start to the end.
         */
        private int _blocksize;

        /**
         * Creates a new myTable object.
         */
        public myTable(DataObjectList list, int bSize)
        {
            _list = list;
			_blocksize = bSize;
        }

        /**
         * set start row
         */
        public void setStart(int start)
        {
            _start = start;
        }

        // implements DataObject
        public Object selectValue(RenderingContext context, Object propertyRef)
        {
            // propertyRef must be a String; each recognised key below returns at once, and an
            // unknown key falls through to null.
            String str = (String)propertyRef;

            // "data" returns this paged view itself, while "all" returns the unpaged list
            // underneath.
            if (str.equals("data"))
              return this;
            if (str.equals("all"))
              return _list;
            if (str.equals("start"))
              return new Integer(_start);
            if (str.equals("max")){
              // "max" is the total row count of the whole list, or 0 when there is no list,
              // independent of the start row and block size.
              return (_list == null) ? new Integer(0): new Integer(_list.getLength());
            }
            if (str.equals("size")){
              return new Integer(_blocksize);
            }
            // Keys such as "item3" are split after the four-letter prefix and passed to
            // getItem(3); a non-numeric suffix or an index the list rejects is caught and gives
            // null.
            if (str.startsWith("item"))
            {
                try
                {
                    return getItem(Integer.parseInt(str.substring(4)));
                }
                catch (Exception ex)
                {
                    return null;
                }

            }
            return null;
        }

        // implements DataObjectList
        public DataObject getItem(int i)
        {
            // Maps a 0-based position within the page to the underlying list: with _start 11,
            // getItem(0) returns list item 10, which is row 11 in 1-based terms.
            return _list.getItem((i + _start) - 1);
        }

        public int getLength()
        {
            if (_list == null)
              return 0;
            // rem counts the rows from _start to the end. With 23 rows and _start 21, rem is 3 and
            // a block size of 10 gives 3; with _start 1, rem is 23 and the block size caps it at
            // 10.
            int rem = _list.getLength() - _start + 1;
            if (_blocksize > 0 ){
               return (_blocksize < rem) ? _blocksize : rem;
            }else
               return rem;
        }
    }

  /**
   * Paging event: stores the posted "value" as the tablestart page property, which getTableData
   * reads on the next render to set the first visible row. When no value is posted, the previous
   * start row stays in place. The result text is only a description and is not read by any code
   * shown here.
   */
  public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event)  throws Throwable
  {
    EventResult result = new EventResult();

        /*
         * retreive parameters
         */
        String strValue = event.getParameter("value");

        /*
         * use parameters
         */
        if (strValue != null)
            page.setProperty("tablestart", strValue);

        result.setResult("event: move to row " + strValue);

        return result;

    }

    /**
     * Supplies the account selector. It passes the accountId parameter (null when absent) to
     * getAcctDict so that the matching account, or the blank entry when there is none, is
     * preselected. A failure is recorded as the page error and leaves dict null.
     */
    public static DataObject getDropDownData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
        String accountId = null;
        DictionaryData[] dict = null;
        ArrayDataSet dropDownData = null;
        if (context.getServletRequest().getParameter("accountId") != null ){
            accountId = context.getServletRequest().getParameter("accountId"); 
        }
    
        try{
           // Any exception from the lookup is caught here, so the data provider itself does not
           // fail and the error reaches the page through the EHError property.
           dict = getAcctDict(accountId);
        }catch (Exception e){
           String msg = e.getMessage();
           if ((msg != null) && (!msg.equals("")) ){
              page.setProperty("EHError", msg);
              page.setProperty("EHErrorType", "error");
           }
        }
        
		// getAcctDict returns null both when no accounts exist and when it fails, and in those
		// cases the ArrayDataSet is built from null.
		dropDownData = new ArrayDataSet(dict);
        return new DictionaryData("data", dropDownData);
    }
    /**
     * Builds the rows of the route table for the current account and wraps them in a myTable paged
     * by the user's preference. Each existing route becomes an "existData" row. When some routes
     * are not yet attached to the account, one extra "newData" row is appended for adding a route.
     * With no accountId or a failed load, dict stays null.
     */
    public static DataObject getTableData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      int limitSize =0;
	  String accountId = "";
      String emailAccountId = "";
      DictionaryData[] dict = null;
      ArrayDataSet dataSet = null;  
	  int i = 0;
      String agentID = null;
      AccountRoutes acctRoutes = null;
      AccountRoutes acctRoutes_1 = null;
      boolean dda = false;
      boolean readyToInsert = false;
      boolean perform = false;
        
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }
      // An absent or empty accountId skips all loading, and the table is built from a null array.
      if(!accountId.equals("")){
         try{
            // A non-numeric accountId throws from Long.parseLong, and the catch below records it
            // like any load failure.
            acctRoutes = AccountRoutes.load(Long.parseLong(accountId));    
         }catch (Exception e){
            String msg = e.getMessage();
            if ((msg != null) && (!msg.equals("")) ){
               page.setProperty("EHError", msg);
               page.setProperty("EHErrorType", "error");
            }
         }
         // If AccountRoutes.load threw, acctRoutes is still null here, and after the error has
         // been recorded the table is left empty.
         if (acctRoutes != null) {
         // These vectors are parallel: index i in each describes the same existing route, and
         // getnumberOfRows gives how many entries the loop may read.
         Vector rrIdVec = acctRoutes.getrouteIdVec();
         Vector rrNameVec = acctRoutes.getrouteNameVec();
         Vector routeTypeVec = acctRoutes.getrouteTypeVec();
         Vector destGroupVec = acctRoutes.getdestGroupIdVec();
         Vector defaultGrpVec = acctRoutes.getdefaultGrpIdVec();
         Vector priorityVec = acctRoutes.getpriorityVec();
         Vector enabledVec = acctRoutes.getenabledVec();
         Vector agentGrpIdVec = acctRoutes.getavailableGrpIdVec();
         Vector agentGrpNameVec = acctRoutes.getavailableGrpNameVec();
         Vector availableRouteVec = acctRoutes.getavailableRouteIdVec();
         Vector availableRouteNameVec = acctRoutes.getavailableRouteNameVec();
         Vector destGrpVec = new Vector();
         Vector defaultGrpV = new Vector();
         boolean addMode = false;
         int numberOfRows = acctRoutes.getnumberOfRows(); 
         if (acctRoutes_1 != null)
            numberOfRows = acctRoutes_1.getnumberOfRows();    
         // The extra slot for the "newData" row is reserved only when at least one route is still
         // available to attach; otherwise the array holds exactly the existing rows.
         if (availableRouteVec.size() > 0 )
            dict = new DictionaryData[numberOfRows + 1];
         else
            dict = new DictionaryData[numberOfRows];
         int j = 0;
         if (!addMode){
            for (; i < numberOfRows; i++){
               dict[i] = new DictionaryData();
               dict[i].put("childName", "existData");
               // "data" carries the route name shown in the row, while "routeId" below carries its
               // id for posting back.
               dict[i].put("data", rrNameVec.elementAt(i));
               // the route link depends on the route type
               if (((String)routeTypeVec.elementAt(i)).equals("DYNAMIC"))
                  dict[i].put("routeLink", ServletSessionManager.getURL("iemroutcdsss.jsp?action=DETAIL&routeId="+rrIdVec.elementAt(i).toString()));
               else
                  dict[i].put("routeLink", ServletSessionManager.getURL("iemroutcsss.jsp?action=DETAIL&routeId="+rrIdVec.elementAt(i).toString()));   
               
               // The group id vectors must hold Long values, since they are cast before conversion
               // to the string keys the dropdowns select by.
               dict[i].put("selectedDestGrp", ((Long)destGroupVec.elementAt(i)).toString());
               dict[i].put("selectedDefaultGrp", ((Long)defaultGrpVec.elementAt(i)).toString());
               // Stored priorities are 1-based, while the dropdown index is 0-based: priority 3
               // becomes selectedIndexPriority 2, which is the entry with value 3 in
               // getDropDownPriorityData.
               int prio = Integer.parseInt(priorityVec.elementAt(i).toString()) -1;
               dict[i].put("selectedIndexPriority", new Integer(prio));
               dict[i].put("routeId", rrIdVec.elementAt(i).toString());
               // "dis" is FALSE for existing rows and TRUE for the new-entry row.
               dict[i].put("dis", Boolean.FALSE);
               
               // Only the exact flag "Y" checks the enabled box; any other value leaves it
               // unchecked.
               if (((String)enabledVec.elementAt(i)).equals("Y"))
                  dict[i].put("isChecked", Boolean.TRUE);
               else
                  dict[i].put("isChecked", Boolean.FALSE);
               // The client script receives the 0-based row index, so row i posts back the
               // position of the route whose priority is being changed.
               dict[i].put("changePriority", "javascript:changePriority('"+i+"');");
               // The priority shown is the row position plus one, not the stored value read above.
               dict[i].put("priority", new Integer(i+1));
            }
            Integer index = new Integer(0);
            String destGrpId = "";
            String defaultGrpId = "";
            // hasInput is "true" after createAssociation saved a new row's values and did not
            // complete the insert, so those values are restored into the new-entry row instead of
            // being lost.
            String isNew = page.getProperty("hasInput");
            
            if (( isNew != null )&&( isNew.equals("true")) ){
               // getIndex returns the 1-based position of the saved route in the available list,
               // or 0 for the blank choice. This matches getDropDownAvailabeRouteData, which puts
               // a blank entry at index 0. For example, newRouteId "42" with availableRouteVec
               // [17, 42] gives index 2.
               index = getIndex(page.getProperty("newRouteId"), availableRouteVec,"long");
               destGrpId = page.getProperty("newDestGrpId");
               defaultGrpId = page.getProperty("newDefaultGrpId");

               // Resetting the flag makes the restore apply to this render only.
               page.setProperty("hasInput" ,"false");
            }
            if (availableRouteVec.size() > 0 ){
               // After the loop i equals numberOfRows, so the new-entry row fills the extra last
               // slot that was reserved above.
               dict[i] = new DictionaryData();
               dict[i].put("childName", "newData");
               dict[i].put("selectedIndexDestGrp", new Integer(0));
               // The routeId "true" marks the new-entry row; doUpdate and updateAcctRoute test the
               // last posted row's routeId against "true" to detect it.
               dict[i].put("routeId",  new String("true"));

               dict[i].put("selectedIndexRouteName", index);
               dict[i].put("selectedDestGrp", destGrpId);
               dict[i].put("selectedDefaultGrp", defaultGrpId);
               dict[i].put("isChecked", Boolean.TRUE);
               // rowCount counts existing rows plus the new one and is posted back;
               // createAssociation reads the new row's fields at index rowCount-1.
               dict[i].put("rowCount", Integer.toString(numberOfRows+1));
               dict[i].put("dis", Boolean.TRUE );
            }
         }
         }
      }
      // dict can still be null here, when there is no account or the load failed.
      dataSet = new ArrayDataSet(dict);
      int temp = 0;
      try{
          // The page size comes from the user preference; a non-numeric or failing lookup falls
          // back to 10 rows.
          temp = Integer.parseInt(GeneralPreference.getDefaultNumRows());
        }catch (Exception selectedItems){
          temp = 10;
        }      
      myTable t = new myTable(dataSet,temp);
      /*
       * retreive parameters
       */
      String strValue = page.getProperty("tablestart");

      /*
       * use parameters
       */
      if (strValue != null)
        try{
            // tablestart is the value stored by doGoto. A non-numeric value is reported as the
            // page error and leaves the start at row 1.
            t.setStart(Integer.parseInt(strValue));
        }catch (Exception ex)
        {
            String msg = ex.getMessage();
            if ((msg != null)&& (!msg.equals("")))
            {
                page.setProperty("EHError", msg);
                page.setProperty("EHErrorType", "error");
            }
        }
      return  t;
    }


    /**
     * Validates the posted new-entry row (the last row, index rowCount-1) and inserts it as a new
     * account route. It returns true when nothing was entered, when a validation message was set,
     * or when the insert succeeded. It returns false only when an exception is caught, so doUpdate
     * goes on to updateAcctRoute even after a validation message.
     */
    private boolean createAssociation(FrameworkContext context, Page page)
    {
        String routeId = "";
        String destGrp = "";
        String defaultGrp = "";
        String priority = "";
        String enabled = "Y";
        String accountId = "";
        int count = 0;
        MessageManagerInter msgManager = null;

        try{
            // A failure to get the message manager is ignored here and leaves msgManager null for
            // the validation branches below.
            msgManager = oracle.apps.jtf.base.resources.Architecture.getMessageManagerInstance();
        }catch(Exception ne){}
        
        // Integer.parseInt throws when rowCount is absent or non-numeric, and this happens outside
        // the try, so the exception reaches the caller.
        count = Integer.parseInt(context.getServletRequest().getParameter("rowCount"))  - 1;
        AccountRoutes acctRoutes = new AccountRoutes();

        if (context.getServletRequest().getParameter("route_table:routeName:" + count) != null){
          routeId = context.getServletRequest().getParameter("route_table:routeName:" + count);
        }
        if (context.getServletRequest().getParameter("route_table:destGroup:" + count) != null){
          destGrp = context.getServletRequest().getParameter("route_table:destGroup:" + count);
        }
        if (context.getServletRequest().getParameter("route_table:defaultGrp:" + count) != null){
          defaultGrp = context.getServletRequest().getParameter("route_table:defaultGrp:" + count);
        }
        
        // A new row whose three dropdowns are all blank means the user added nothing; the call
        // counts as a success and nothing is restored on the next render.
        if ((routeId.trim().equals("")) && (destGrp.trim().equals("")) && (defaultGrp.trim().equals(""))){
           page.setProperty("hasInput" ,"false");
           return true;
        }
        // The entered values are kept in page properties so getTableData can refill the new-entry
        // row if validation or the insert fails.
        page.setProperty("hasInput" ,"true");
        page.setProperty("newRouteId", routeId);
        page.setProperty("newDestGrpId", destGrp);
        page.setProperty("newDefaultGrpId", defaultGrp);
        
        if (context.getServletRequest().getParameter("accountId") != null){
          accountId = context.getServletRequest().getParameter("accountId");
        }
        if (context.getServletRequest().getParameter("route_table:priority:" + count) != null){
          priority = context.getServletRequest().getParameter("route_table:priority:" + count);
        }
       
        // An unchecked checkbox is not posted at all, so the absence of the enabled field is what
        // marks the new route as disabled.
        if (context.getServletRequest().getParameter("route_table:enabled:" + count) == null){
          enabled = "N";
        }

        try{
                // Checks run in a fixed order (account, route, destination group, default group,
                // priority), and only the first missing field is reported.
                if (accountId.trim().equals("")) {
                    String msg = msgManager.getMessage("IEM_ADMIN_ACCOUNT_NOT_EXIST");
                    page.setProperty("EHError", msg);
                    page.setProperty("EHErrorType", "error");
                } else {
                    if (routeId.trim().equals("")) {
                        String msg = msgManager.getMessage("IEM_ADMIN_ROUTE_NOT_EXIST");
                        page.setProperty("EHError", msg);
                        page.setProperty("EHErrorType", "error");                
                    }else if (destGrp.trim().equals("") ) {
                        String msg = msgManager.getMessage("IEM_ADMIN_ROUTE_NO_DESTINATION");
                        page.setProperty("EHError", msg);
                        page.setProperty("EHErrorType", "error");                
                    }else if (defaultGrp.trim().equals("") ) {
                        String msg = msgManager.getMessage("IEM_ADMIN_ROUTE_NO_DEFT_GRP");
                        page.setProperty("EHError", msg);
                        page.setProperty("EHErrorType", "error");                
                    }else if (priority.trim().equals("") ) {
                        String msg = msgManager.getMessage("IEM_ADMIN_ROUTE_NO_PRIORITY");
                        page.setProperty("EHError", msg);
                        page.setProperty("EHErrorType", "error");                
                    }else if (enabled.trim().equals("") ) {
                        String msg = msgManager.getMessage("IEM_ADMIN_ROUTE_NO_ENABLED");
                        page.setProperty("EHError", msg);
                        page.setProperty("EHErrorType", "error");                
                    }else{
                        // Every field is parsed as a long; a non-numeric value throws and is
                        // caught below, making the method return false.
                        long emailAcctId = Long.parseLong(accountId.trim());
                        long rtId = Long.parseLong(routeId.trim());
                        long dtGrp = Long.parseLong(destGrp.trim());
                        long dftGrp = Long.parseLong(defaultGrp.trim());
                        long priorityNum = Long.parseLong(priority.trim());
                        AccountRoutes.insert(emailAcctId, rtId, dtGrp, dftGrp, priorityNum, enabled);
                        // Clearing hasInput after a successful insert makes the next render show
                        // an empty new-entry row.
                        page.setProperty("hasInput" ,"false");
                    }
                }
          return true;
        }catch(Exception msg) {
            // An exception without a message sets no page error, but the method still returns
            // false.
            String msga = msg.getMessage();
            if ((msga != null) && (!msga.equals("")) ){
               page.setProperty("EHError", msga);
               page.setProperty("EHErrorType", "error");
            }
            return false;
        }
    } 

    /**
     * Rebuilds every existing row from the posted form into an AccountRoutes object and passes it
     * to AccountRoutes.update together with the route ids of the rows selected for removal. It
     * returns false only when the update throws with a non-empty message; in that case the message
     * becomes the page error.
     */
    private boolean updateAcctRoute(FrameworkContext context, Page page)
    {
      int limitSize = 0;
      long ruleId = 0;
      String ruleName="";
      long queueId = 0;
      long resGrpId = 0;
      String desc = "";
      
      int rCount = 0;
      int count = 0;
      // Without rowCount both counters stay 0, so no rows are read and the update is sent with
      // empty vectors.
      if ( context.getServletRequest().getParameter("rowCount") != null ){
         rCount = Integer.parseInt(context.getServletRequest().getParameter("rowCount"));
         count = rCount - 1 ;
      }
      String drop = "";
      if  ( context.getServletRequest().getParameter("route_table:routeId:" + count ) != null ){
         drop = context.getServletRequest().getParameter("route_table:routeId:" + count);
      }
      // When the last posted row is the new-entry marker it is excluded: rowCount 5 with a new row
      // leaves rows 0 to 3 to be saved.
      if ( drop.equals("true") ) 
          rCount = rCount - 1;
          
      long routeId = 0;
      long destGroupId = 0;
      long defaultGrpId = 0;
      long priority = 0;

        String temp = "";
        Vector rrIdVec = new Vector();
        Vector rrNameVec = new Vector();
        Vector destGroupVec = new Vector();
        Vector defaultGrpVec = new Vector();
        Vector priorityVec = new Vector();
        Vector enabledVec = new Vector();
        
        String accountId = "";
        boolean dda = false;
        boolean readyToInsert = false;

        AccountRoutes acctRoutes = new AccountRoutes();
        if (context.getServletRequest().getParameter("accountId") != null ){
            accountId = context.getServletRequest().getParameter("accountId"); 
        }
        // routeId, destGroupId, defaultGrpId and priority are declared outside the loop, so a row
        // that lacks one of these fields keeps the value from the previous row, or 0 on the first
        // row. A non-numeric value throws NumberFormatException, which is not caught here.
        for ( int i = 0 ; i < rCount; i++ ){
            if (context.getServletRequest().getParameter("route_table:routeId:" + i) != null){
                routeId = Long.parseLong(context.getServletRequest().getParameter("route_table:routeId:" + i));
            }
            
            if (context.getServletRequest().getParameter("route_table:destGroup:" + i) != null){
                destGroupId = Long.parseLong(context.getServletRequest().getParameter("route_table:destGroup:" + i));
            }
            if (context.getServletRequest().getParameter("route_table:defaultGrp:" + i) != null){
                defaultGrpId = Long.parseLong(context.getServletRequest().getParameter("route_table:defaultGrp:" + i));
            }
            if (context.getServletRequest().getParameter("route_table:priority:" + i) != null){
                priority = Long.parseLong(context.getServletRequest().getParameter("route_table:priority:" + i));
            }
            String enabled ="";
            // As in createAssociation, a posted checkbox means "Y" and an absent one means "N".
            if (context.getServletRequest().getParameter("route_table:enabled:" + i) != null){
                enabled = "Y";
            }else {
                enabled = "N";    
            }     
            
            // Each row adds exactly one entry to every vector, so index i stays aligned across the
            // id, group, priority and enabled vectors.
            Long routeIdAsLong = new Long(routeId);
            rrIdVec.addElement(routeIdAsLong);
            Long destGrpIdAsLong = new Long(destGroupId);
            destGroupVec.addElement(destGrpIdAsLong);          
            Long defaultGrpAsLong = new Long(defaultGrpId);
            defaultGrpVec.addElement(defaultGrpAsLong);
            Long priorityAsLong = new Long(priority);
            priorityVec.addElement(priorityAsLong);
            enabledVec.addElement(enabled);  
        }

        acctRoutes.setrouteIdVec(rrIdVec);
        acctRoutes.setdestGroupIdVec(destGroupVec);
        acctRoutes.setdefaultGrpIdVec(defaultGrpVec);
        acctRoutes.setpriorityVec(priorityVec);
        acctRoutes.setenabledVec(enabledVec);

        // get which row is selected for deleting
        if(!accountId.equals("")){
           // A non-numeric accountId throws here, outside the try below.
           long emailAcctId = Long.parseLong(accountId);
           acctRoutes.setemailAccountId(emailAcctId);
           // The table selection is read back from the request fields prefixed "route_table", and
           // SelectionUtils turns it into the row indices the user ticked.
           ServletRequestDataSet servletRequestDataSet = new ServletRequestDataSet(context.getServletRequest(), "route_table");
           int[] selectedItems = SelectionUtils.getSelectedIndices(servletRequestDataSet);
           // SelectedList exposes only the ticked rows, in the order of selectedItems.
           DataObjectList delList = new SelectedList(servletRequestDataSet, selectedItems);
           int delItems = delList.getLength();
           String[] routeIdStr = new String[delItems];
           for (int i = 0; i < delItems; i++){
                // Each ticked row contributes its posted routeId string, and these ids are the
                // routes the update removes.
                routeIdStr[i] = (String) (delList.getItem(i)).selectValue(null,"routeId");
           }    
            try{
              // The full set of posted rows and the ids to remove go in a single update call.
              AccountRoutes.update(acctRoutes, routeIdStr);
            }catch(Exception ie){
                String msgstr = ie.getMessage();
                // An exception whose message is null or empty is not reported, and the method then
                // falls through to return true.
                if ((msgstr != null) && (!msgstr.equals("")) ){
                  page.setProperty("EHError", msgstr);
                  page.setProperty("EHErrorType", "error");
                  return false;
                }
            }
        }    
        return true;
    }
    
    /**
     * Save handler. When the last posted row carries the new-entry marker, createAssociation runs
     * first, and updateAcctRoute then runs only if it returned true. The boolean outcome is not
     * placed in the EventResult; failures reach the page only through EHError.
     */
    public static EventResult doUpdate(FrameworkContext context, Page page, PageEvent pageEvent) throws Throwable
    {
        EventResult result = new EventResult();
        boolean val = true;
        int rCount = 0;
        int count = 0;
        if ( context.getServletRequest().getParameter("rowCount") != null ){
           rCount =  Integer.parseInt(context.getServletRequest().getParameter("rowCount"));
           count = rCount -1 ;
        }
        String drop = "";
        if  ( context.getServletRequest().getParameter("route_table:routeId:" + count ) != null ){
           drop = context.getServletRequest().getParameter("route_table:routeId:" + count);
        }
        // Without the marker there is no new-entry row, so only the existing rows are saved.
        if ( drop.equals("true") ) 
          val = (new AcctRouteCabo()).createAssociation(context, page);
        if (val)
          val = (new AcctRouteCabo()).updateAcctRoute(context, page);
        return result;
    }

    /**
     * Priority change handler. It reads the route id, account id, current priority and requested
     * priority (each an empty string when absent) and passes them to
     * PriorityUpdator.changePriority. Only when that call succeeds does it save the posted rows
     * through updateAcctRoute.
     */
    public static EventResult doPriorityUpdate(FrameworkContext context, Page page, PageEvent pageEvent) throws Throwable
    {
        EventResult result = new EventResult();
        
        boolean valid = true;
        String acctId = "";
        String currPriority = "";
        String updPriority = "";
        String priorityRid = "";
        String msgstr = "";
        if(context.getServletRequest().getParameter("accountId") != null){
            acctId = context.getServletRequest().getParameter("accountId");
        }
        if(context.getServletRequest().getParameter("currPriority") != null){
            currPriority = context.getServletRequest().getParameter("currPriority");
        }
        if(context.getServletRequest().getParameter("updPriority") != null){
            updPriority = context.getServletRequest().getParameter("updPriority");
        }
        if(context.getServletRequest().getParameter("priorityRid") != null){
            priorityRid = context.getServletRequest().getParameter("priorityRid");
        }
        // update DB , call API to change Priority
        try{
          PriorityUpdator pud = new PriorityUpdator();
          // The four values are passed as the raw request strings; any parsing or checking is left
          // to PriorityUpdator.
          pud.changePriority(priorityRid, acctId, currPriority, updPriority);
        }catch(Exception ex) {
             String msg = ex.getMessage();
            if ((msg != null) && (!msg.equals("")) ){
               page.setProperty("EHError", msg);
               page.setProperty("EHErrorType", "error");
            }
            valid = false;
        }
        if (valid)
          valid = (new AcctRouteCabo()).updateAcctRoute(context, page);
        return result;
    }

    /**
     * Removal relies entirely on updateAcctRoute, which sends the ticked rows' route ids for
     * removal along with the posted state of every row. The return value is not checked.
     */
    public static EventResult doDel(FrameworkContext context, Page page, PageEvent pageEvent) throws Throwable
    {
        EventResult result = new EventResult();
        (new AcctRouteCabo()).updateAcctRoute(context, page);
        return result;
    }

	
  /*
   * error handler to get properties values
   */
	public static DataObject getErrorData(FrameworkContext context, Page page, String targetName, String targetType)
    {
        // Reads back the error left by any method in this class earlier in the request. A
        // non-empty message yields error TRUE with its type and text; otherwise only error FALSE
        // is set.
        String msg = page.getProperty("EHError");
        String type = page.getProperty("EHErrorType");

        DictionaryData entry = new DictionaryData();

        if ((msg != null)&&(!msg.equals(""))) {
            entry.put("error", Boolean.TRUE);
            entry.put("errorType", type);
            entry.put("errorMessage", msg);
        }
        else{
            entry.put("error", Boolean.FALSE);
        }

        return entry;
    }
    
    /**
     * Builds the account dropdown entries with two queries: one counts the non-deleted accounts,
     * and one reads their ids and display names into an array of that count plus one, with a blank
     * entry at index 0. For example, accounts 101 and 205 with accountId "205" give [blank, 101,
     * 205 selected]; a null accountId selects the blank entry instead. It returns null when there
     * are no accounts.
     */
    public static DictionaryData[] getAcctDict(String accountId) throws FrameworkException, SQLException{
        OracleConnection conn = null;
        OraclePreparedStatement ps = null;
        OracleResultSet rs = null;

        boolean isFound = false;
        int acSize;
        DictionaryData[] dict = null;
                   
        try{
            conn=(OracleConnection)TransactionScope.getConnection();
            String query = "select count(*) from iem_mstemail_accounts where deleted_flag<>'Y' ";
            ps=(OraclePreparedStatement)conn.prepareStatement(query);      
            // defineColumnType tells the driver the type to fetch for a column before execution.
            ps.defineColumnType(1,java.sql.Types.BIGINT);  
            rs=(OracleResultSet)ps.executeQuery();
            rs.next();
        
            acSize = rs.getInt(1);

            // With zero accounts, the early return gives null; callers then build their data set
            // from null.
            if (acSize == 0){
                rs.close();
                ps.close();
                TransactionScope.releaseConnection(conn);
                return dict;
            }
            rs.close();
            ps.close();
            // The +1 makes room for the blank first entry at index 0.
            dict = new DictionaryData[acSize + 1]; 
            // The SQL decode chooses the display text per row: when the IEM_ACCOUNT_DISPLAY_NAME
            // profile value is 'USERNAME' it shows user_name, otherwise from_name.
            query = "select email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   user_name,   from_name) from_name from iem_mstemail_accounts  where deleted_flag<>'Y'";
            ps=(OraclePreparedStatement)conn.prepareStatement(query);
            ps.defineColumnType(1,java.sql.Types.BIGINT);
            ps.defineColumnType(2,java.sql.Types.VARCHAR,256);
            rs = (OracleResultSet)ps.executeQuery();
            String temp = "";

            dict[0] = new DictionaryData();
            dict[0].put("value", new String(""));
            dict[0].put("text", new String("              "));

            // The loop is bounded by the earlier count; if the second query returns fewer rows,
            // the remaining slots stay null.
            for (int i = 0; i<acSize; i++){
               if (rs.next()) {
                    dict[i+1] = new DictionaryData();
                    // The id is read with getInt and turned into a string, so accountId is
                    // compared against that decimal string.
                    temp = (new Integer(rs.getInt(1))).toString();
                    dict[i+1].put("value", temp);
                    dict[i+1].put("text", (rs.getString(2)));
                    // Only the first match is marked selected; once isFound is set, later rows are
                    // not compared.
                    if (!isFound){
                        if (accountId == null){
                            dict[0].put("selected", Boolean.TRUE);
                            isFound = true;
                        }
                        else {
                            if (accountId.equals(temp)) {
                                dict[i+1].put("selected", Boolean.TRUE);
                                isFound = true;
                            }                        
                        }
                    }   
                }
            }
        }catch(FrameworkException e){
            throw (FrameworkException)e;
        }catch(SQLException e){
            throw (SQLException)e;
        }catch(Exception e){
            throw new FrameworkException(e,"IEM_ADMIN_UNEXP_ERROR");
        }finally{
            if (rs != null)
              rs.close();  
            if (ps != null)
               ps.close();
            if (conn != null)
               TransactionScope.releaseConnection(conn);
        }
        return dict;
    }  

    private static ArrayDataSet getDropDown(Vector value, Vector text)
    {
      DictionaryData[] dict = null;
      int i = 0;
      int valueSize = value.size();
      String temp = "";

      for (; i < valueSize; i++) {
            dict[i] = new DictionaryData();
            temp = value.elementAt(i).toString();
            dict[i].put("value", temp);
            dict[i].put("text", text.elementAt(i));
        }
        return (new ArrayDataSet(dict));    
    }    
    
    /**
     * Supplies the destination-group dropdown for existing rows. It lists groups whose active
     * members are agents of the account, hold an ICENTER role and one of the two named
     * responsibilities for application_id 680, and belong to a group with CALL usage. The first
     * entry has value -1 and the "original agent" text; each group's text is the group prefix
     * followed by its name.
     */
    public static DataObject getDropDownDestGrpData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 0;
      String temp = "";
      Vector dData = new Vector();
      Vector textVec = new Vector();
      ArrayDataSet dropDownGrpData = null;
      // These literals are used only if the message lookup below fails.
      String txt1 = "[Group:]";
      String txt2 = "Original Agent";
      try {
        MessageManagerInter msgManager = oracle.apps.jtf.base.resources.Architecture.getMessageManagerInstance();
        txt1 = msgManager.getMessage("IEM_ADM_ROUTE_TO_GROUP");
        txt2 = msgManager.getMessage("IEM_ADM_ROUTE_AUTO_TO_AGENT");  
      }catch(Exception ignx) {}
      
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }
      query = "select unique e.group_id, e.group_name from jtf_rs_roles_vl a, jtf_rs_role_relations b, jtf_rs_group_members c, JTF_OBJECTS_B J, iem_agents d, jtf_rs_groups_vl e,JTF_RS_RESOURCE_EXTNS f, FND_USER_RESP_GROUPS g, FND_USER h, JTF_RS_GROUP_USAGES i, FND_RESPONSIBILITY resp where a.role_type_code = 'ICENTER' and a.role_id = b.role_id and f.RESOURCE_ID = C.RESOURCE_ID AND f.CATEGORY = J.OBJECT_CODE and b.delete_flag = 'N' and  b.role_resource_id = c.resource_id and b.START_DATE_ACTIVE< sysdate and  ( b.END_DATE_ACTIVE>sysdate or b.END_DATE_ACTIVE is null)and c.group_id = e.group_id and c.delete_flag = 'N' and c.resource_id = d.resource_id and d.email_account_id = :1 and e.START_DATE_ACTIVE<= sysdate and ( e.END_DATE_ACTIVE>sysdate or e.END_DATE_ACTIVE is null) and c.resource_id = f.resource_id and f.START_DATE_ACTIVE< sysdate and ( f.END_DATE_ACTIVE>sysdate or f.END_DATE_ACTIVE is null) and f.user_id = g.user_id and g.START_DATE< sysdate and ( g.END_DATE>sysdate or g.END_DATE is null) and ( g.responsibility_id = resp.responsibility_id and resp.application_id=680)and ( resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key='IEM_SA_AGENT')and g.user_id = h.user_id and h.START_DATE< sysdate and ( h.END_DATE>sysdate or h.END_DATE is null) and c.group_id = i.group_id and i.usage = 'CALL' order by e.group_name asc";

      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           // accountId is bound as a string; an empty id matches no agents, leaving only the -1
           // entry.
           ps.setString(1,accountId);
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           ps.defineColumnType(2, java.sql.Types.VARCHAR, 60);
           rs = (OracleResultSet)ps.executeQuery();
           
           // The -1 entry is always added first, so it sits at index 0 ahead of the groups, which
           // are sorted by name.
           dData.addElement(new Long(-1L));
           textVec.addElement(txt2);
           while (rs.next())
           {
              dData.addElement(new Long(rs.getLong(1)));
              // The localized group prefix is placed directly before the group name, with no
              // separator added.
              textVec.addElement(txt1 + rs.getString(2));
           }
           int valueSize = dData.size();
           dict = new DictionaryData[valueSize];
           temp = "";

           for (; i < valueSize; i++) {
              dict[i] = new DictionaryData();
              temp = dData.elementAt(i).toString();
              dict[i].put("value", temp);
              dict[i].put("text", textVec.elementAt(i));
           }
        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        // When the query fails, dict stays null and the ArrayDataSet is built from null.
        dropDownGrpData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownGrpData);       
    	return dataSet;
    }
    
    /**
     * Supplies the default-group dropdown for existing rows. The query is the same as in
     * getDropDownDestGrpData, but the first entry has value 0 and the "all groups" text instead of
     * -1.
     */
    public static DataObject getDropDownDefaultDestGrpData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 0;
      String temp = "";
      Vector dData = new Vector();
      Vector textVec = new Vector();
      ArrayDataSet dropDownGrpData = null;
      String txt1 = "[ Group:]";
      String txt2 = "All groups";
      try {
        MessageManagerInter msgManager = oracle.apps.jtf.base.resources.Architecture.getMessageManagerInstance();
        txt1 = msgManager.getMessage("IEM_ADM_ROUTE_TO_GROUP");
        txt2 = msgManager.getMessage("IEM_ADM_ROUTE_TO_ALL_GROUPS");  
      }catch(Exception ignx) {}
      
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }
      query = "select unique e.group_id, e.group_name from jtf_rs_roles_vl a, jtf_rs_role_relations b, jtf_rs_group_members c, JTF_OBJECTS_B J, iem_agents d, jtf_rs_groups_vl e,JTF_RS_RESOURCE_EXTNS f, FND_USER_RESP_GROUPS g, FND_USER h, JTF_RS_GROUP_USAGES i, FND_RESPONSIBILITY resp where a.role_type_code = 'ICENTER' and a.role_id = b.role_id and f.RESOURCE_ID = C.RESOURCE_ID AND f.CATEGORY = J.OBJECT_CODE and b.delete_flag = 'N' and  b.role_resource_id = c.resource_id and b.START_DATE_ACTIVE< sysdate and  ( b.END_DATE_ACTIVE>sysdate or b.END_DATE_ACTIVE is null)and c.group_id = e.group_id and c.delete_flag = 'N' and c.resource_id = d.resource_id and d.email_account_id = :1 and e.START_DATE_ACTIVE<= sysdate and ( e.END_DATE_ACTIVE>sysdate or e.END_DATE_ACTIVE is null) and c.resource_id = f.resource_id and f.START_DATE_ACTIVE< sysdate and ( f.END_DATE_ACTIVE>sysdate or f.END_DATE_ACTIVE is null) and f.user_id = g.user_id and g.START_DATE< sysdate and ( g.END_DATE>sysdate or g.END_DATE is null) and ( g.responsibility_id = resp.responsibility_id and resp.application_id=680)and ( resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key='IEM_SA_AGENT')and g.user_id = h.user_id and h.START_DATE< sysdate and ( h.END_DATE>sysdate or h.END_DATE is null) and c.group_id = i.group_id and i.usage = 'CALL' order by e.group_name asc";

      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           ps.setString(1,accountId);
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           ps.defineColumnType(2, java.sql.Types.VARCHAR, 60);
           rs = (OracleResultSet)ps.executeQuery();
           
           // The 0 entry is placed at index 0, ahead of the groups sorted by name.
           dData.addElement(new Long(0));
           textVec.addElement(txt2);
           while (rs.next())
           {
              dData.addElement(new Long(rs.getLong(1)));
              textVec.addElement(txt1 + rs.getString(2));
           }
           int valueSize = dData.size();
           dict = new DictionaryData[valueSize];
           temp = "";

           for (; i < valueSize; i++) {
              dict[i] = new DictionaryData();
              temp = dData.elementAt(i).toString();
              dict[i].put("value", temp);
              dict[i].put("text", textVec.elementAt(i));
           }
        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        dropDownGrpData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownGrpData);       
    	return dataSet;
    }
    
    /**
     * Supplies the destination-group dropdown for the new-entry row. Its layout is that of
     * getDropDownDestGrpData shifted down by one: index 0 is a blank entry so nothing is
     * preselected, index 1 is -1 for the original agent, and the groups follow.
     */
    public static DataObject getDropDownDestGrpNewData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 1;
      String temp = "";
      Vector dData = new Vector();
      Vector textVec = new Vector();
      ArrayDataSet dropDownGrpData = null;
      String txt1 = "[Group:]";
      String txt2 = "Original Agent";

      try
      {
        MessageManagerInter msgManager = oracle.apps.jtf.base.resources.Architecture.getMessageManagerInstance();
        txt1 = msgManager.getMessage("IEM_ADM_ROUTE_TO_GROUP");
        txt2 = msgManager.getMessage("IEM_ADM_ROUTE_AUTO_TO_AGENT");  
      }catch(Exception x){}
      
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }
      query = "select unique e.group_id, e.group_name from jtf_rs_roles_vl a, jtf_rs_role_relations b, jtf_rs_group_members c, JTF_OBJECTS_B J, iem_agents d, jtf_rs_groups_vl e,JTF_RS_RESOURCE_EXTNS f, FND_USER_RESP_GROUPS g, FND_USER h, JTF_RS_GROUP_USAGES i, FND_RESPONSIBILITY resp where a.role_type_code = 'ICENTER' and a.role_id = b.role_id and f.RESOURCE_ID = C.RESOURCE_ID AND f.CATEGORY = J.OBJECT_CODE and b.delete_flag = 'N' and  b.role_resource_id = c.resource_id and b.START_DATE_ACTIVE< sysdate and  ( b.END_DATE_ACTIVE>sysdate or b.END_DATE_ACTIVE is null)and c.group_id = e.group_id and c.delete_flag = 'N' and c.resource_id = d.resource_id and d.email_account_id = :1 and e.START_DATE_ACTIVE<= sysdate and ( e.END_DATE_ACTIVE>sysdate or e.END_DATE_ACTIVE is null) and c.resource_id = f.resource_id and f.START_DATE_ACTIVE< sysdate and ( f.END_DATE_ACTIVE>sysdate or f.END_DATE_ACTIVE is null) and f.user_id = g.user_id and g.START_DATE< sysdate and ( g.END_DATE>sysdate or g.END_DATE is null) and ( g.responsibility_id = resp.responsibility_id and resp.application_id=680)and ( resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key='IEM_SA_AGENT')and g.user_id = h.user_id and h.START_DATE< sysdate and ( h.END_DATE>sysdate or h.END_DATE is null) and c.group_id = i.group_id and i.usage = 'CALL' order by e.group_name asc";

      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           ps.setString(1,accountId);
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           ps.defineColumnType(2, java.sql.Types.VARCHAR, 60);
           rs = (OracleResultSet)ps.executeQuery();
           
           dData.addElement(new Long(-1L));
           textVec.addElement(txt2);
           while (rs.next())
           {
              dData.addElement(new Long(rs.getLong(1)));
              textVec.addElement(txt1 + rs.getString(2));
           }
           int valueSize = dData.size();
           // The extra slot holds the blank entry; because i starts at 1, the loop reads the
           // vectors at i-1 to fill indices 1 to valueSize.
           dict = new DictionaryData[valueSize + 1];
           
           dict[0] = new DictionaryData();
           dict[0].put("value","");
           dict[0].put("text","");

           for (; i <= valueSize; i++) {
              dict[i] = new DictionaryData();
              temp = dData.elementAt(i-1).toString();
              dict[i].put("value", temp);
              dict[i].put("text", textVec.elementAt(i-1));
           }
        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        dropDownGrpData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownGrpData);       
    	return dataSet;
    }

    /**
     * Supplies the default-group dropdown for the new-entry row: a blank entry at index 0, then 0
     * for all groups at index 1, then the groups sorted by name.
     */
    public static DataObject getDropDownDefaultDestGrpNewData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 1;
      String temp = "";
      Vector dData = new Vector();
      Vector textVec = new Vector();
      ArrayDataSet dropDownGrpData = null;
      String txt1 = "[Group:]";
      String txt2 = "All Groups";

      try
      {
        MessageManagerInter msgManager = oracle.apps.jtf.base.resources.Architecture.getMessageManagerInstance();
        txt1 = msgManager.getMessage("IEM_ADM_ROUTE_TO_GROUP");
        txt2 = msgManager.getMessage("IEM_ADM_ROUTE_TO_ALL_GROUPS"); 
      }catch(Exception x){}
      
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }
      query = "select unique e.group_id, e.group_name from jtf_rs_roles_vl a, jtf_rs_role_relations b, jtf_rs_group_members c, JTF_OBJECTS_B J, iem_agents d, jtf_rs_groups_vl e,JTF_RS_RESOURCE_EXTNS f, FND_USER_RESP_GROUPS g, FND_USER h, JTF_RS_GROUP_USAGES i, FND_RESPONSIBILITY resp where a.role_type_code = 'ICENTER' and a.role_id = b.role_id and f.RESOURCE_ID = C.RESOURCE_ID AND f.CATEGORY = J.OBJECT_CODE and b.delete_flag = 'N' and  b.role_resource_id = c.resource_id and b.START_DATE_ACTIVE< sysdate and  ( b.END_DATE_ACTIVE>sysdate or b.END_DATE_ACTIVE is null)and c.group_id = e.group_id and c.delete_flag = 'N' and c.resource_id = d.resource_id and d.email_account_id = :1 and e.START_DATE_ACTIVE<= sysdate and ( e.END_DATE_ACTIVE>sysdate or e.END_DATE_ACTIVE is null) and c.resource_id = f.resource_id and f.START_DATE_ACTIVE< sysdate and ( f.END_DATE_ACTIVE>sysdate or f.END_DATE_ACTIVE is null) and f.user_id = g.user_id and g.START_DATE< sysdate and ( g.END_DATE>sysdate or g.END_DATE is null) and ( g.responsibility_id = resp.responsibility_id and resp.application_id=680)and ( resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key='IEM_SA_AGENT')and g.user_id = h.user_id and h.START_DATE< sysdate and ( h.END_DATE>sysdate or h.END_DATE is null) and c.group_id = i.group_id and i.usage = 'CALL' order by e.group_name asc";

      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           ps.setString(1,accountId);
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           ps.defineColumnType(2, java.sql.Types.VARCHAR, 60);
           rs = (OracleResultSet)ps.executeQuery();
           
           dData.addElement(new Long(0));
           textVec.addElement(txt2);
           while (rs.next())
           {
              dData.addElement(new Long(rs.getLong(1)));
              textVec.addElement(txt1 + rs.getString(2));
           }
           int valueSize = dData.size();
           // As in the destination version, the extra leading slot holds the blank entry and the
           // vectors are read at offset i-1.
           dict = new DictionaryData[valueSize + 1];
           
           dict[0] = new DictionaryData();
           dict[0].put("value","");
           dict[0].put("text","");

           for (; i <= valueSize; i++) {
              dict[i] = new DictionaryData();
              temp = dData.elementAt(i-1).toString();
              dict[i].put("value", temp);
              dict[i].put("text", textVec.elementAt(i-1));
           }
        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        dropDownGrpData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownGrpData);       
    	return dataSet;
    }
    
    /**
     * Lists the routes not yet attached to the account, sorted by name, after a blank entry at
     * index 0. For example, routes 5, 7 and 9 with 7 already attached give [blank, 5, 9]. When no
     * route is free, a FrameworkException keyed IEM_RESC_GRP_NOT_ASSC_ACCT is thrown, caught below
     * and shown as the page error, and dict stays null.
     */
    public static DataObject getDropDownAvailabeRouteData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 1;
      String temp = "";
      Vector dData = new Vector();
      Vector textVec = new Vector();
      ArrayDataSet dropDownRouteData = null;   
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }

      query = "select r.route_id, r.name from iem_routes r where r.route_id not in (select a.route_id from iem_account_routes a where a.email_account_id = :1) order by r.name asc";

      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           // accountId is parsed as a long here; an empty or non-numeric value throws and is
           // reported through the catch.
           ps.setLong(1,Long.parseLong(accountId));
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           ps.defineColumnType(2, java.sql.Types.VARCHAR, 256);
           rs = (OracleResultSet)ps.executeQuery();
           
           // The first row is read separately so that an empty result can be told apart and turned
           // into the exception.
           if (rs.next()) {
              dData.addElement(new Long(rs.getLong(1)));
              textVec.addElement((rs.getString(2)));
           } else {
              throw new FrameworkException("IEM_RESC_GRP_NOT_ASSC_ACCT");
           }
           while (rs.next())
           {
              dData.addElement(new Long(rs.getLong(1)));
              textVec.addElement((rs.getString(2)));
           }
           int valueSize = dData.size();
           // This layout matches getIndex: a route's position in the available list plus one is
           // its index in this dropdown.
           dict = new DictionaryData[valueSize + 1];
           
           dict[0] = new DictionaryData();
           dict[0].put("value", new String(""));
           dict[0].put("text", new String(""));

           for (; i <= valueSize; i++) {
              dict[i] = new DictionaryData();
              temp = dData.elementAt(i-1).toString();
              dict[i].put("value", temp);
              dict[i].put("text", textVec.elementAt(i-1));
           }
        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        dropDownRouteData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownRouteData);       
    	return dataSet;
    }
    
    
    /**
      * returns, for each entry of list1Values, its index in list2Values.
      * if an entry of list1Values is not found in list2Values an exception is thrown.
      */
      
    private static Vector getIndexVec(Vector list1Values, Vector list2Values,String keyType) throws Exception {
        // Compares the entries as long values, so both vectors must hold Long objects; keyType is
        // not read.
        int size = list1Values.size();
        int size1 = list2Values.size();
        boolean found = false;
        Vector indexVec = new Vector();
        // For each entry of the first list the inner loop stops at the first equal value in the
        // second list, so duplicates resolve to their lowest index.
        for (int i = 0; i <size; i++) {
            for (int j = 0; j< size1; j++) {
                if (((Long)list1Values.elementAt(i)).longValue()  ==  ((Long)list2Values.elementAt(j)).longValue()) {
                    indexVec.addElement(new Integer(j));
                    found = true;
                    break;
                }
            }
            if (!found) {
                indexVec.addElement(new Integer(0));
                throw new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH");
            }
            // found is reset for each entry, so every entry must match on its own.
            found = false;
        }
        return indexVec; 
    }
    
    /**
     * Returns the 1-based position of itemId in list2Values, or 0 for an empty id or no match. The
     * +1 allows for the blank entry at index 0 of the matching dropdown: itemId "42" in [17, 42]
     * gives 2, and "99" gives 0. A non-numeric itemId throws NumberFormatException.
     */
    private static Integer getIndex(String itemId, Vector list2Values, String keyType) {
        int size1 = list2Values.size();
        if (itemId.equals("")) {
            return new Integer(0);
        }
        long item = Long.parseLong(itemId);
        for (int j = 0; j < size1; j++) {
            if (item == ((Long) list2Values.elementAt(j)).longValue()) {
                return new Integer(j+1);
            }
        }
        return new Integer(0);
    }
    
    /**
     * Builds the priority dropdown for existing rows: one entry per route attached to the account,
     * with values and texts 1 to n as Integer objects. For example, a count of 3 gives 1, 2, 3,
     * and a count of 0 gives an empty array. getTableData selects among these with priority minus
     * one.
     */
    public static DataObject getDropDownPriorityData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 0;
      String temp = "";
      ArrayDataSet dropDownPriorityData = null;   
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }

      query = "Select count(*) from iem_account_routes where email_account_id = :1";
      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           // As in the other providers, a non-numeric accountId throws here and the catch turns it
           // into the page error with dict left null.
           ps.setLong(1,Long.parseLong(accountId));
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           rs = (OracleResultSet)ps.executeQuery();
           
           rs.next();
           
           int valueSize = rs.getInt(1);
           
           dict = new DictionaryData[valueSize];
           for ( ; i< valueSize; i++) {
               dict[i] = new DictionaryData();
               dict[i].put("value", new Integer(i+1));
               dict[i].put("text", new Integer(i+1));
           }
        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        dropDownPriorityData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownPriorityData);       
    	return dataSet;
    }
    
    /**
     * Builds the priority dropdown for the new-entry row: a blank entry followed by one value
     * equal to the number of attached routes plus one, so a new route can only be added last. For
     * example, a count of 3 offers "4". Unlike getDropDownPriorityData, the values here are
     * strings.
     */
    public static DataObject getDropDownAvailPriorityData(FrameworkContext context, Page page, String targetName, String targetType) throws Exception
    {
      String query = "";
      OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;

      String accountId = "";
      DictionaryData[] dict = null;
      int i = 0;
      String temp = "";
      ArrayDataSet dropDownAvailPriorityData = null;   
      if (context.getServletRequest().getParameter("accountId") != null ){
          accountId = context.getServletRequest().getParameter("accountId"); 
      }

      query = "Select count(*) from iem_account_routes where email_account_id = :1";
      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           ps = (OraclePreparedStatement)conn.prepareStatement(query);
           ps.setLong(1,Long.parseLong(accountId));
           ps.defineColumnType(1, java.sql.Types.BIGINT);
           rs = (OracleResultSet)ps.executeQuery();
           
           rs.next();
           
           int valueSize = rs.getInt(1);
           
           dict = new DictionaryData[2];

           dict[0] = new DictionaryData();
           dict[0].put("value", new String(""));
           dict[0].put("text", new String(""));
           
           dict[1] = new DictionaryData();
           // A count of 0 offers "1", the first priority.
           dict[1].put("value", Integer.toString(valueSize + 1));
           dict[1].put("text", Integer.toString(valueSize + 1));

        }
        catch(Exception ex1)
        {             
            String msgstr = ex1.getMessage();
            if ((msgstr != null) && (!msgstr.equals("")) ){
               page.setProperty("EHError", msgstr);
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
        dropDownAvailPriorityData = new ArrayDataSet(dict);
        DataObject dataSet = new DictionaryData("data", dropDownAvailPriorityData);       
    	return dataSet;
    }
        
  /**
   * Read-only view over the selected rows of a list: position k maps to row _indices[k]. For
   * example, indices {0, 3} give a length of 2, and getItem(1) returns row 3 of the data.
   */
  private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList _data;
        private final int[]          _indices;

        /**
         * Creates a new SelectedList object.
         */
        public SelectedList(DataObjectList data, int[] indices)
        {
            _data = data;
            _indices = indices;
        }

        // implements DataObjectList
        public int getLength()
        {
            return _indices.length;
        }

        public DataObject getItem(int index)
        {
            return _data.getItem(_indices[index]);
        }
  }   
  
  /**
   * Builds the page header data. HEADER is the IEM_ADM_ROUTE_ASSO message, followed by ", " and
   * the account name when the account is found. EMAILACCOUNTNAME comes from the database, or from
   * the emailAccountName request parameter when no row matches. HIDEMAILACCOUNTID holds the posted
   * account id, or "" when it is absent.
   */
  public static DataObject getUpdateData(FrameworkContext context, Page page, String targetName, String targetType)
  {
      String accountId = context.getServletRequest().getParameter("accountId");
      String accountName = context.getServletRequest().getParameter("emailAccountName");
      boolean limitSizeBoolean = false;
      String limitSizeStr = "";
      String msgstr = page.getProperty("EHError");
	  String qAcctNme = "select from_name from iem_mstemail_accounts where deleted_flag<>'Y' and email_account_id=:1 ";
	  OracleConnection conn = null;
      OraclePreparedStatement ps = null;
      OracleResultSet rs = null;      
	      	  
      DictionaryData entry = null;
      
      entry =  new DictionaryData();
      String value = null;
      MessageManagerInter msgManager = null;
	  try{
	    msgManager = oracle.apps.jtf.base.resources.Architecture.getMessageManagerInstance();
		value = msgManager.getMessage("IEM_ADM_ROUTE_ASSO");
      }catch(Exception ie){}
      
	  // The name lookup runs only for a non-empty accountId; otherwise neither the name nor the
	  // header suffix is added.
	  if (accountId != null && !accountId.equals("")){
	  	try {
        	conn=(OracleConnection)TransactionScope.getConnection();
        	ps=(OraclePreparedStatement)conn.prepareStatement(qAcctNme);
        	ps.setString(1, accountId);
        	ps.defineColumnType(1, java.sql.Types.VARCHAR,201);
        	rs=(OracleResultSet)ps.executeQuery();
		 
		 	// Only a non-deleted account with this id replaces the request's name and extends the
		 	// header text.
		 	if (rs.next()){
		   		accountName = rs.getString(1);
		   		value += ", " + accountName;
		 	}
		 	// When the query finds no row, the name still comes from the emailAccountName request
		 	// parameter.
		 	entry.put("EMAILACCOUNTNAME", accountName);
		 	}catch (Exception e){
           		String msg = e.getMessage();
           		if ((msg != null) && (!msg.equals("")) ){
              		page.setProperty("EHError", msg);
              		page.setProperty("EHErrorType", "error");
           		}
        	}finally{
           		// Errors raised while closing are ignored, so cleanup cannot replace an error
           		// already recorded from the lookup.
           		try{
              		if (rs != null)
                 	rs.close();
              		if (ps != null)
                 	ps.close();
              		if (conn != null)
                 	TransactionScope.releaseConnection(conn);
           		}catch(Exception ignored){}
        	}
	  }//end of outer if
	    
	// A null accountId becomes an empty string, so HIDEMAILACCOUNTID is always present in the
	// entry.
	if (accountId != null)
    	entry.put("HIDEMAILACCOUNTID", accountId);
	else 
    	entry.put("HIDEMAILACCOUNTID", "");
   	entry.put("HEADER", value);
                
 	return entry;
 }
}
