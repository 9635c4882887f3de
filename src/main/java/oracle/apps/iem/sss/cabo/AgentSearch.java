/*
 * Serves the model side of an agent search page: static handlers react to page events (paging,
 * picking a row, switching page, reset) by setting page properties or returning event results, and
 * static providers build the data the page renders. getTableData turns the search request
 * parameters into a count query and a data query over resource records, then wraps the rows in a
 * paging view; three dropdown providers build the option lists for group, role and page type.
 * State passes between calls through page properties: doGoto stores "tablestart" for getTableData,
 * doReset stores "resetFlag" for getUpdateData and the group and role dropdowns, and handlers or
 * providers that fail store "EHError" and "EHErrorType", which getErrorData reads back. Each
 * database provider takes a connection from the transaction scope and releases it in its finally
 * block.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

/**
 *
 * AgentSearch.java - This Model class for the AgentSearch Page.
 *
 */

/**
 * The Model for the AgentSearch Page
 */

public class AgentSearch
{
    public static final String RCS_ID = "$Header: AgentSearch.java 120.5.12020000.2 2012/07/11 17:51:49 devuser ship $";
    /**
     * Registers the header string with the version registry once, when the class is initialised.
     */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");


    /**
     * Paging view over a row list: it exposes at most _blocksize rows starting at the 1-based row
     * _start, and answers the renderer's named keys through selectValue. For example, with 12
     * rows, start 6 and block size 5, getLength gives 5 and item 0 is list index 5.
     */
    static class myTable implements DataSet {
        private DataObjectList _list;
        /**
         * 1-based; the default of 1 shows the list from its first row.
         */
        private int  _start = 1;
        /**
         * A block size of zero or less means no limit, so getLength then returns every row from
         * _start to the end.
         */
        private int  _blocksize;

       /**
       * Constructor for myTable
       *@param list_p
       *@param iblk_p
       */
        public myTable(DataObjectList list_p, int iblk_p) {
            _list = list_p;
            _blocksize = iblk_p;
        }

        /**
         * Sets the Start attribute of the AgentSearch object
         *
         * @param p_Start
         */
        public void setStart(int p_Start) {
            _start = p_Start;
        }

       /**
        * Gets attribute values from object
        * @param context_p
        * @param key_p
        * @return Object
        */
        public Object selectValue(RenderingContext context_p, Object key_p) {
            // The cast expects string keys; any string key other than the ones tested below yields
            // null.
            String key = (String) key_p;

            // In "data", return "this"
            if (key.equals("data")) {
                return this;
            } // In "all", return list itself
            else if (key.equals("all")) {
                return _list;
            } // In "start", return "start" attribute
            else if (key.equals("start")) {
                return new Integer(_start);
            } // In "max", return length
            else if (key.equals("max")) {
                // A null list reports a max of 0, matching what getLength returns for it.
                return ((_list == null) ? (new Integer(0)) : (new Integer(_list.getLength())));
            } // In "size", return blocksize
            else if (key.equals("size")) {
                return new Integer(_blocksize);
            } // In "itemN", return the list item at offset N
            else if (key.startsWith("item")) {
                // The digits after "item" are an offset within the current block, not within the
                // whole list: "item2" with start 6 reads list index 7. A non-numeric suffix, or
                // any exception from the list lookup, gives null.
                try {
                    // return list item
                    return getItem(Integer.parseInt(key.substring(4)));
                }

                // use null if exceptions occur
                catch (Exception e) {
                    return null;
                }
            }

            return null;
        }


       /**
        * Method to gets items from list.
        *@param index_p
        *@return DataObject
        */
        public DataObject getItem(int index_p) {
            // Shifts the block offset by the 1-based start: offset 0 with start 1 is list index 0,
            // and with start 11 it is list index 10. The offset is passed on as is, so range
            // handling is left to the underlying list.
            return _list.getItem(index_p + _start - 1);
        }


        /**
        * Method to get length of list
        */
        public int getLength() {
            if (_list == null)
                return 0;

            // Rows remaining from _start to the end of the list; 12 rows with start 11 leave 2.
            int listlen = _list.getLength() - _start + 1;

            // A positive block size caps the count, so the same 12 rows with start 1 and block
            // size 5 give 5, while start 11 still gives 2.
            if (_blocksize > 0)
                return ((_blocksize < listlen) ? _blocksize : listlen);

            return listlen;
        }
    }


    /**
     * Read-only view that selects or reorders rows of another list through an index array:
     * position k maps to _data item _indices[k], so indices {4, 0} make a two-row list whose first
     * row is item 4 of _data.
     */
    private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList _data;
        private final int[] _indices;

        public SelectedList(DataObjectList data,int[] indices)
        {
            _data    = data;
            _indices = indices;
        }

        public int getLength()
        {
            return(_indices.length);
        }

        public DataObject getItem(int index)
        {
            return(_data.getItem(_indices[index]));
        }
    }

    /**
     * Gets the parameterValues attribute of the AgentSearch object
     *
     * @param fwc_p                The framework context object
     * @param parameterName_p        Base name of the indexed parameters
     * @param startIndex_p        First index to scan
     * @param maxIndex_p         Index to stop before
     * @return                    The parameterValues value
     */
    public static String[] getParameterValues(FrameworkContext fwc_p, String parameterName_p, int startIndex_p, int maxIndex_p) {
        // get servlet request
        ServletRequest req = fwc_p.getServletRequest();
        // Collects values of request parameters named base:index for each index in [startIndex_p,
        // maxIndex_p), skipping absent and empty ones, so the result can be shorter than the
        // range. With base "t", range 0 to 3, t:0="a", t:1="" and t:2="b", the result is ["a",
        // "b"].
        Vector vec = new Vector();
        Object obj;

        // scan for all table parameters
        for (int i = startIndex_p; i < maxIndex_p; i++) {
            String parameterValue = req.getParameter(parameterName_p + ":" + new Integer(i).toString());

            if ((parameterValue != null) && !parameterValue.equals("")) {
                vec.addElement(parameterValue);
            }
        }

        // place parameters into array
        String[] arr = new String[vec.size()];

        // Copies in scan order, so the values keep ascending index order.
        for (int i = 0; i < vec.size(); i++) {
            arr[i] = (String) vec.elementAt(i);
        }
        return arr;
    }

   /**
    * Method to get error data.
    *@param fwc_p
    *@param page_p
    *@param param1_p
    *@param param2_p
    *@return DataObject
    */
    public static DataObject getErrorData(FrameworkContext fwc_p, Page page_p, String param1_p, String param2_p) {
        // Reads the error text and type that the handlers and providers in this class store on the
        // page when they fail.
        String error = page_p.getProperty("EHError");
        String errorType = page_p.getProperty("EHErrorType");

        DictionaryData data = new DictionaryData();

        // Absent or empty error text counts as no error, and then only the error flag is put;
        // errorType and errorMessage appear only when there is an error.
        if ((error == null) || error.equals("")) {
            data.put("error", Boolean.FALSE);
        } else {
            data.put("error", Boolean.TRUE);
            data.put("errorType", errorType);
            data.put("errorMessage", error);
        }

        return data;
    }

    /***********************************************************************************
    * Method to move to row value.
    *@param fwc_p
    *@param page_p
    *@param pageEvent_p
    *@return EventResult
    *@throws Throwable
    *@see Page
    *@see FrameworkContext
    *@see PageEvent
    **********************************************************************************/
    public static EventResult doGoto(FrameworkContext fwc_p, Page page_p, PageEvent pageEvent_p) throws Throwable
    {
        EventResult result = new EventResult();
        // The value becomes the 1-based first row that getTableData passes to myTable.setStart on
        // the next render. It is stored unparsed, so a non-numeric value shows up there as a page
        // error; with no value the previous start stays in place.
        String value = pageEvent_p.getParameter("value");

        if (value!= null) {
            page_p.setProperty("tablestart", value);
        }

        result.setResult("event: move to row " + value);
        return result;
    }

    /***********************************************************************************
    * Method to update data.
    *@param fwc_p
    *@param page_p
    *@param pageEvent_p
    *@return EventResult
    *@throws Throwable
    *@see Page
    *@see FrameworkContext
    *@see PageEvent
    **********************************************************************************/
    public static EventResult doUpdate(FrameworkContext fwc_p, Page page_p, PageEvent pageEvent_p) throws Throwable{

        // get request and parmeters and etc
        ServletRequest req = fwc_p.getServletRequest();
        String selectedRow = req.getParameter("agentSearchTable:selected");
        // The selected parameter holds the index of the chosen table row, and the resource id is
        // read from the per-row parameter for that index, e.g. row 3 reads
        // agentSearchTable:resourceId:3. If that parameter is absent, resourceID is null.
        String resourceID = req.getParameter("agentSearchTable:resourceId:" +selectedRow);

        String errorMessage = null;
        String agentForSpvr = null;
        EventResult result = null;

        // if no row is selected, alert messages
        if (selectedRow == null || selectedRow.equals("")){
           // With no selection the page gets a translated error for getErrorData, and the method
           // returns null instead of an EventResult, so no RESOURCEID is passed on.
           page_p.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_SSS_NO_AGENT_SELECTED") );
           page_p.setProperty("EHErrorType", "error");
        } else {
            // row is selected, store resourceID for later use
           result = new EventResult();
           // RESOURCEID carries the chosen row's resource id to whatever consumes the event
           // result.
           result.setProperty("RESOURCEID", resourceID);
        }
        return result;
    }

    /***********************************************************************************
    * Method to manage data.
    *@param fwc_p
    *@param page_p
    *@param pageEvent_p
    *@return EventResult
    *@throws Throwable
    *@see Page
    *@see FrameworkContext
    *@see PageEvent
    **********************************************************************************/
   public static EventResult doManage(FrameworkContext fwc_p, Page page_p, PageEvent pageEvent_p) throws Throwable{
      // get request and parmeters and etc
      ServletRequest req = fwc_p.getServletRequest();
      // Same selection logic as doUpdate; only the message key of the missing-selection error
      // differs.
      String selectedRow = req.getParameter("agentSearchTable:selected");
      String resourceID = req.getParameter("agentSearchTable:resourceId:" +selectedRow);

      String errorMessage = null;
      String agentForSpvr = null;
      EventResult result = null;

      // if no row is selected, alert messages
      if (selectedRow == null || selectedRow.equals("")){
         page_p.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_AGENT_SELECTED") );
         page_p.setProperty("EHErrorType", "error");
      }else {
         // row is selected, store resourceID for later use
         result = new EventResult();
         result.setProperty("RESOURCEID", resourceID);
      }
		return result;
    }
    /***********************************************************************************
    * Method to switch pages.
    *@param fwc_p
    *@param page_p
    *@param pageEvent_p
    *@return EventResult
    *@throws Throwable
    *@see Page
    *@see FrameworkContext
    *@see PageEvent
    **********************************************************************************/
    public static EventResult doSwitchPage(FrameworkContext fwc_p, Page page_p, PageEvent pageEvent_p) throws Throwable{
        // flag the agent page when it was requested
        EventResult result = new EventResult();
        // Only the exact value AGENT sets AGENTPAGE; any other value returns an empty result. The
        // parameter is dereferenced directly, so the request is expected to carry it.
        if(fwc_p.getServletRequest().getParameter("agentPage").equals("AGENT")){
           result.setProperty("AGENTPAGE", Boolean.TRUE);
        }

        return result;
    }


    /*****************************************************************************************
    * Method to reset fields.
    *@param fwc_p
    *@param page_p
    *@param pageEvent_p
    *@return EventResult
    *@throws Throwable
    *@see Page
    *@see FrameworkContext
    *@see PageEvent
    *****************************************************************************************/
    public static EventResult doReset(FrameworkContext fwc_p, Page page_p, PageEvent pageEvent_p) throws Throwable{
        // The flag is read by getUpdateData and by the group and role dropdown providers, which
        // blank their fields while it is "TRUE"; this class never sets it back.
        EventResult result = new EventResult();

        // store resetFlag for later use: to check if the reset flag is on
        page_p.setProperty("resetFlag", "TRUE");
        return result;
    }


  /*****************************************************************************************
   * Gets the table data for the table on the page
   *
   * @param fwc_p     The framework context object.
   * @param page_p             The Page object
   * @param arg1_p
   * @param arg2_p
   */
    public static DataObject getTableData(FrameworkContext fwc_p, Page page_p, String arg1_p, String arg2_p) {

        // get a connection
        OracleConnection conn = null;
        // Runs a count query and a data query built from the same filters, sizes the row array
        // from the count, and wraps the rows in a myTable paged by the user's default row count
        // and the page's tablestart property. Failures are stored as the page error, and the
        // method returns whatever table was built, which is null if it failed before the table
        // existed.
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        OraclePreparedStatement stmt1 = null;
        OracleResultSet rset1 = null;

        int           rcount = 0;
        ArrayDataSet array;
        myTable setTable;

        ServletRequest req = fwc_p.getServletRequest();

        // Each search field is optional; a null or empty value leaves its filter out of both
        // queries and out of the bindings.
        String userName = req.getParameter("searchUserName");
        String firstName = req.getParameter("searchFirstName");
        String lastName = req.getParameter("searchLastName");
        String resourceNumber = req.getParameter("searchResourceNumber");
        String resourceGroup = req.getParameter("searchResourceGroup");
        String role = req.getParameter("searchRole");

        String pageType = req.getParameter("pageType");

        // joinString collects where-clause conditions, each ending in "and", and tableString
        // collects extra joined tables, each starting with a comma, so both can be appended
        // straight after the base select.
        String joinString = "";
        String tableString = "";
        String orderString = " order by UPPER(res.user_name), UPPER(res.source_last_name), UPPER(res.source_first_name) asc";
        String whereStr = " where ";
        String countSql = "select count(*) from jtf_rs_resource_extns res";
        String dataSql = "select res.resource_id, concat(concat(res.source_last_name, ', '), res.source_first_name) as resource_name, res.user_name, res.resource_number from jtf_rs_resource_extns res";
        // Numbers the bind placeholders :1, :2 and so on in the order filters are added: first
        // name, last name, user name, resource number, group, role. A first name plus a specific
        // role give :1 for the name and :2 for the role, and the binding code below must follow
        // this same order.
        int incrementKey = 1;

        if ((firstName != null) && !firstName.equals("")) {
            // A trailing % is added unless already present, turning the value into a prefix match:
            // "smi" becomes "smi%" and, since both sides are upper-cased, also matches "Smith".
            // The same rule applies to the other text filters below.
            if (firstName.charAt(firstName.length() - 1) != '%')
                firstName += '%';

            joinString = joinString + " upper(source_first_name) like upper(:" + incrementKey + ") and";
            incrementKey++;

        }

        if ((lastName != null) && !lastName.equals("")) {
            if (lastName.charAt(lastName.length() - 1) != '%')
                lastName += '%';

            joinString = joinString + " upper(source_last_name) like upper(:" + incrementKey + ") and";
            incrementKey++;
        }

        if ((userName != null) && !userName.equals("")) {
            if (userName.charAt(userName.length() - 1) != '%')
                userName += '%';

            joinString = joinString + " user_name like upper(:" + incrementKey + ") and";
            incrementKey++;
        }

        if ((resourceNumber != null) && !resourceNumber.equals("")) {
            if (resourceNumber.charAt(resourceNumber.length() - 1) != '%')
                resourceNumber += '%';

            joinString = joinString + " resource_number like upper(:" + incrementKey + ") and";
            incrementKey++;
        }

        if ((resourceGroup != null) && !resourceGroup.equals("")) {
            // The group filter joins group membership rows, skipping those flagged deleted, and
            // binds the group id as given, without a wildcard.
            joinString = joinString + " grp.resource_id = res.resource_id and grp.delete_flag <> 'Y' and ";
            joinString = joinString + "grp.group_id = :" + incrementKey + " and";
            incrementKey++;
            tableString = tableString + ", jtf_rs_group_members grp";
        }

        if ((role != null) && !role.equals("")) {
            // "-1" is the all-roles option from getDropDownDataForRole: it keeps ICENTER-type
            // individual relations but binds nothing, and its subquery keeps, per resource, only
            // the relation with the highest role id among the listed ids, so each resource appears
            // once instead of once per role.
            if (role.equals("-1")) {
                joinString = joinString + " rrl.role_id = rl.role_id and rl.ROLE_TYPE_CODE = 'ICENTER'";
                joinString = joinString +" and (res.resource_id,rrl.role_id) IN ";
                joinString = joinString +"(select rel.role_resource_id,max(rel.role_id) from jtf_rs_role_relations rel where rel.role_id in (28,29,30) and rel.delete_flag <> 'Y' and trunc(sysdate) between trunc(nvl(rel.start_date_active, sysdate)) and trunc(nvl(rel.end_date_active, sysdate)) group by rel.role_resource_id) ";

                joinString = joinString + " and rrl.role_resource_type = 'RS_INDIVIDUAL'";
                joinString = joinString + " and res.resource_id = rrl.role_resource_id";
                joinString = joinString + " and rrl.delete_flag <> 'Y' and ";

            } else {
                // A specific role id is bound as the next placeholder, limited to individual,
                // non-deleted relations of ICENTER-type roles.
                joinString = joinString + " rrl.role_id = rl.role_id and rl.ROLE_TYPE_CODE = 'ICENTER'";
                joinString = joinString + " and rrl.role_resource_type = 'RS_INDIVIDUAL'";
                joinString = joinString + " and res.resource_id = rrl.role_resource_id";
                joinString = joinString + " and rrl.delete_flag <> 'Y' and ";
                joinString = joinString + "rrl.role_id = :" + incrementKey + " and";
                incrementKey++;
            }

            tableString = tableString + ", jtf_rs_role_relations rrl, jtf_rs_roles_b rl";
            // Role relations must also be active today; a null start or end date counts as open.
            joinString = joinString + " trunc(sysdate) between trunc(nvl(rrl.start_date_active, sysdate)) and trunc(nvl(rrl.end_date_active, sysdate)) and ";
        }


        // This active-date condition on the resource is always appended, after every optional
        // filter, so the chain of "and"-terminated conditions always ends in a complete predicate
        // and the where clause is never empty.
        joinString = joinString
                     + " trunc(sysdate) between trunc(nvl(res.start_date_active, sysdate)) and trunc(nvl(res.end_date_active, sysdate)) ";

        // Unless pageType is DEFAULTRESOURCE (compared null-safely), results are further limited
        // to users holding one of two responsibility keys in the listed application, with both the
        // assignment and the user account active today.
        if(!"DEFAULTRESOURCE".equals(pageType)){
            joinString = joinString
                     + " and res.user_id in ( select unique respgrp.user_id from fnd_responsibility resp,fnd_user_resp_groups respgrp, fnd_user fu ";
            joinString = joinString
                     + " where respgrp.responsibility_id=resp.responsibility_id and resp.application_id=680 ";
            joinString = joinString
                     + " and (resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key = 'IEM_SA_AGENT') and respgrp.user_id = fu.user_id ";
            joinString = joinString
                     + " and trunc(sysdate) between trunc(nvl(respgrp.start_date, sysdate)) and trunc(nvl(respgrp.end_date, sysdate)) and trunc(sysdate) between trunc(nvl(fu.start_date, sysdate)) and trunc(nvl(fu.end_date, sysdate)) ";
            joinString = joinString
                     + ") ";
        }

        // Both queries get identical tables and conditions, so the count equals the number of rows
        // the data query returns as long as the data does not change between them; only the data
        // query is ordered.
        countSql = countSql + tableString + whereStr + joinString;
        dataSql = dataSql + tableString + whereStr + joinString + orderString;


        // initialize connection and datasets
        array = null;
        setTable = null;

        try
        {
            // initialize connection and statements
            conn  = (OracleConnection) TransactionScope.getConnection();
        stmt  = (OraclePreparedStatement) conn.prepareStatement(countSql);
        rset = null;

        // get the number of rows
        int valNum = 1;
        // Binds in the order the placeholders were numbered; the role is bound only when it is not
        // "-1", matching the "-1" clause above, which has no placeholder. Values include any %
        // appended above.
        if ((firstName != null) && !firstName.equals("")) {
            stmt.setString(valNum, firstName);
            valNum++;
        }
        if ((lastName != null) && !lastName.equals("")) {
            stmt.setString(valNum, lastName);
            valNum++;
        }
        if ((userName != null) && !userName.equals("")) {
            stmt.setString(valNum, userName);
            valNum++;
        }
        if ((resourceNumber != null) && !resourceNumber.equals("")) {
            stmt.setString(valNum, resourceNumber);
            valNum++;
        }
        if ((resourceGroup != null) && !resourceGroup.equals("")) {
            stmt.setString(valNum, resourceGroup);
            valNum++;
        }
        if ((role != null) && !role.equals("") && !role.equals("-1")) {
            stmt.setString(valNum, role);
            valNum++;
        }

        stmt.defineColumnType(1, OracleTypes.BIGINT);
        rset = (OracleResultSet) stmt.executeQuery();

        // If the count query returns no row, rcount stays 0 and the table is empty.
        if (rset.next())
            rcount = rset.getInt(1);

        // grab all the resources and roles
        valNum = 1;
        // Bound with the same sequence as the count query; both sequences must stay in step with
        // each other and with the placeholder numbering, or values land in the wrong conditions.
        stmt1 = (OraclePreparedStatement) conn.prepareStatement(dataSql);
        rset1 = null;

        if ((firstName != null) && !firstName.equals("")) {
            stmt1.setString(valNum, firstName);
            valNum++;
        }
        if ((lastName != null) && !lastName.equals("")) {
            stmt1.setString(valNum, lastName);
            valNum++;
        }
        if ((userName != null) && !userName.equals("")) {
            stmt1.setString(valNum, userName);
            valNum++;
        }
        if ((resourceNumber != null) && !resourceNumber.equals("")) {
            stmt1.setString(valNum, resourceNumber);
            valNum++;
        }
        if ((resourceGroup != null) && !resourceGroup.equals("")) {
            stmt1.setString(valNum, resourceGroup);
            valNum++;
        }
        if ((role != null) && !role.equals("") && !role.equals("-1")) {
            stmt1.setString(valNum, role);
            valNum++;
        }

        stmt1.defineColumnType(1, OracleTypes.BIGINT);
        stmt1.defineColumnType(2, OracleTypes.VARCHAR, 722);
        stmt1.defineColumnType(3, OracleTypes.VARCHAR, 100);
        stmt1.defineColumnType(4, OracleTypes.VARCHAR, 30);
        rset1 = (OracleResultSet) stmt1.executeQuery();

        // The array is sized by the earlier count: if the data query returns fewer rows, the
        // remaining entries stay empty dictionaries, and rows beyond the count are never read.
        DictionaryData[] resourceArray = new DictionaryData[rcount];
        for (int i = 0; i < rcount; i++) {
            resourceArray[i] = new DictionaryData();

            if (rset1.next()) {
                // get the column data
                String resourceID = new Integer(rset1.getInt(1)).toString();
                String resourceName = "";
                if (rset1.getString(2) != null)
                    resourceName = rset1.getString(2);
                String resUserName = "";
                if (rset1.getString(3) != null)
                    resUserName = rset1.getString(3);
                String resNumber = "";
                if (rset1.getString(4) != null)
                    resNumber = rset1.getString(4);
                // Row keys "1" to "4" hold user name, "last, first" name, resource id and resource
                // number; null text columns become empty strings, and the id is read as an int and
                // turned into its decimal string.
                resourceArray[i].put("1", resUserName );
                resourceArray[i].put("2", resourceName);
                resourceArray[i].put("3", resourceID);
                resourceArray[i].put("4", resNumber);
            }
        }

        array = new ArrayDataSet(resourceArray);

        int iblk = 0;
        try
        {
            // Block size comes from the user's default rows-per-page preference; a missing or
            // non-numeric value falls back to 5 rows.
            iblk = Integer.parseInt(GeneralPreference.getDefaultNumRows());
        }
        catch (Exception e)
        {
            iblk = 5;
        }

        setTable = new myTable((DataObjectList) array, iblk);
        // tablestart is the 1-based first row set by doGoto; a value that does not parse is
        // reported as the page error while the table keeps starting at row 1.
        String tableStart = page_p.getProperty("tablestart");
        if (tableStart != null)
            try{
                setTable.setStart(Integer.parseInt(tableStart));
             } catch (Exception e1) {
                 String message =  e1.getMessage();
                 if (message != null  && !message.equals("")){
                    page_p.setProperty("EHError", message);
                    page_p.setProperty("EHErrorType", "error");
                 }
              }

        }
        catch (Exception e)
        {
            // Query or connection failures are recorded as the page error for getErrorData; a
            // failure with no message leaves no error set.
            String message =  e.getMessage();
            if (message != null  && !message.equals("")){
               page_p.setProperty("EHError", message);
               page_p.setProperty("EHErrorType", "error");
            }
        }
        finally
        {
            // Closes each object opened above that is not null, then hands the connection back to
            // the transaction scope; an exception while closing skips the remaining steps.
            try
            {
                if (rset != null)
                {
                    rset.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (rset1 != null)
                {
                    rset1.close();
                }
                if (stmt1 != null)
                {
                    stmt1.close();
                }
                if (conn != null)
                {
                    TransactionScope.releaseConnection(conn);
                }
            }
            catch (Exception e)
            {
                // ignore
            }
            // the table is returned whatever was thrown above
            return (DataObject) setTable;
        }
    }



    /**
     *    Gets the search field values for the page; the name fields are cleared after a reset.
     */
    public static DataObject getUpdateData(FrameworkContext fwc_p, Page page_p, String arg1_p, String arg2_p) {
        // Echoes the search fields back to the form so they keep their values after a submit.
        ServletRequest req = fwc_p.getServletRequest();

        String userName = req.getParameter("searchUserName");
        String firstName = req.getParameter("searchFirstName");
        String lastName = req.getParameter("searchLastName");
        String resourceGroup = req.getParameter("searchResourceGroup");
        String role = req.getParameter("searchRole");
        String resouceNumber = req.getParameter("searchResourceNumber");
        String showResultTable = req.getParameter("showResultTable");

        String resetFlag = page_p.getProperty("resetFlag");

        ArrayDataSet array;

        DictionaryData ds = new DictionaryData();

        // cleanup the value if the Reset button is clicked
        if ((showResultTable != null && !"true".equals(showResultTable))
             || (resetFlag != null &&"TRUE".equals(resetFlag))){
            // The name fields are blanked when showResultTable is present and not "true", or when
            // doReset has set resetFlag: showResultTable "false" with userName "jo" gives USERNAME
            // "". In either branch an absent parameter leaves its key out.
            if (userName != null) {
                ds.put("USERNAME", "");
            }
            if (firstName != null) {
                ds.put("FIRSTNAME", "");
            }
            if (lastName != null) {
                ds.put("LASTNAME", "");
            }
        } else {
            if (userName != null) {
                ds.put("USERNAME", userName);
            }
            if (firstName != null) {
                ds.put("FIRSTNAME", firstName);
            }
            if (lastName != null) {
                ds.put("LASTNAME", lastName);
            }
        }
        // The HIDCLEAR keys always carry the request values, even after a reset, as do
        // RESOURCENUMBER and SHOWRESULTTABLE; group and role are blanked by their dropdown
        // providers instead.
        if (userName != null) {
            ds.put("HIDCLEARUSERNAME", userName);
        }
        if (firstName != null) {
            ds.put("HIDCLEARFIRSTNAME", firstName);
        }
        if (lastName != null) {
            ds.put("HIDCLEARLASTNAME", lastName);
        }
        if (role != null) {
            ds.put("HIDCLEARROLE", role);
        }
        if (resourceGroup != null) {
            ds.put("HIDCLEARRESOURCEGROUP", resourceGroup);
        }
        if (resouceNumber != null) {
            ds.put("RESOURCENUMBER", resouceNumber);
        }
        if (showResultTable != null) {
            ds.put("SHOWRESULTTABLE", showResultTable);
        }
        return ds;
    }

    /***********************************************************************************************
     * Gets the dropdown data for the group name field on the page.
     *
     * @param fwc_p     The framework context object.
     * @param page_p             The Page object
     * @param arg1_p
     * @param arg2_p
     */
     public static DataObject getDropDownDataForGroup(FrameworkContext fwc_p, Page page_p, String arg1_p, String arg2_p) throws Exception{
         // get a connection
         OracleConnection conn = null;
         // Builds the group option list: a blank leading option, then one option per group ordered
         // by name, with the group id as value and at most one option marked selected.
         OraclePreparedStatement stmt = null;
         OracleResultSet rset = null;

         OraclePreparedStatement stmt1 = null;
         OracleResultSet rset1 = null;

         int           i = 0, type1, type2, count = 0, j = 0;
         ArrayDataSet  array      = null;
         DictionaryData [] myds      = null;
         String        sqlstr     = null;
         String        countsqlstr =  null;


         ServletRequest req = fwc_p.getServletRequest();
         String groupName  = req.getParameter("searchResourceGroup");
         String showResultTable = req.getParameter("showResultTable");


         // A showResultTable value other than "true" clears the remembered group, as does the
         // reset flag below, so the blank option gets selected.
         if (showResultTable != null && !showResultTable.equals("true")){
             groupName = "" ;
         }

         String resetFlag = page_p.getProperty("resetFlag");

         if (resetFlag != null && "TRUE".equals(resetFlag)){
             groupName = "";
         }
         try
         {
             // initialize connection and statements
            conn = (OracleConnection) TransactionScope.getConnection();

                        // Counts groups with a name in the session language, an active date range,
                        // a CALL usage, and at least one member holding an active, non-deleted
                        // relation with one of the listed role ids.
                        countsqlstr = "select count(*) from jtf_rs_groups_tl t, jtf_rs_groups_b b where ";
                        countsqlstr = countsqlstr + "b.group_id = t.group_id and t.language=userenv('LANG') and t.group_id in ";
                        countsqlstr = countsqlstr + "(select d.group_id from jtf_rs_role_relations c, jtf_rs_group_members d, jtf_rs_group_usages gu ";
                        countsqlstr = countsqlstr + "where c.delete_flag = 'N' and c.role_id in (28, 29, 30) ";
                        countsqlstr = countsqlstr + "and c.role_resource_id = d.resource_id and d.group_id = gu.group_id and gu.usage = 'CALL' ";
                        countsqlstr = countsqlstr + "and trunc(sysdate) between trunc(nvl(c.start_date_active, sysdate)) ";
                        countsqlstr = countsqlstr + "and trunc(nvl(c.end_date_active, sysdate))) ";
                        countsqlstr = countsqlstr + "and trunc(sysdate) between trunc(nvl(b.start_date_active, sysdate)) and trunc(nvl(b.end_date_active, ";
                        countsqlstr = countsqlstr + "sysdate)) ";


                        // Repeats the count query's filters and adds ordering by upper-cased name,
                        // so the count sizes the option array for exactly these rows.
                        sqlstr = "select t.group_id, t.group_name from jtf_rs_groups_tl t, jtf_rs_groups_b b ";
                        sqlstr = sqlstr + "where b.group_id = t.group_id and t.language=userenv('LANG') and t.group_id in ";
                        sqlstr = sqlstr + "(select d.group_id from jtf_rs_role_relations c, jtf_rs_group_members d, jtf_rs_group_usages gu ";
                        sqlstr = sqlstr + "where c.delete_flag = 'N' ";
                        sqlstr = sqlstr + "and c.role_id in (28, 29, 30) and c.role_resource_id = d.resource_id and d.group_id = gu.group_id ";
                        sqlstr = sqlstr + "and gu.usage = 'CALL' and trunc(sysdate) between trunc(nvl(c.start_date_active, sysdate)) ";
                        sqlstr = sqlstr + "and trunc(nvl(c.end_date_active, sysdate))) and trunc(sysdate) between trunc(nvl(b.start_date_active, sysdate)) and trunc(nvl(b.end_date_active, ";
                        sqlstr = sqlstr + "sysdate)) order by upper(t.group_name) asc ";

                         countsqlstr = new String(countsqlstr);
                 sqlstr = new String(sqlstr);
                 stmt  = (OraclePreparedStatement ) conn.prepareStatement(countsqlstr);
                 rset = null;
                 stmt.defineColumnType(1,  OracleTypes.BIGINT );

                 rset = (OracleResultSet) stmt.executeQuery();

                 if(  rset.next() )
                     count = rset.getInt(1);

                 stmt1 = (OraclePreparedStatement)conn.prepareStatement(sqlstr);
                 rset1 = null;
                 stmt1.defineColumnType( 1, OracleTypes.BIGINT );
                 stmt1.defineColumnType( 2, OracleTypes.VARCHAR, 60);

                 rset1 =  (OracleResultSet)stmt1.executeQuery();

                // One extra slot holds the blank option at index 0, so a count of 3 gives 4
                // options.
                myds = new DictionaryData[((Integer)(count+1)).intValue()];
                int mysel = 0;
                myds[0] = new DictionaryData();
                myds[0].put("text", "");
                myds[0].put("value", "" );
                // mysel records that the blank option is already selected, which stops any group
                // option from also being marked.
                if (groupName == null  || groupName.equals("")){
                        myds[0].put("selected", Boolean.TRUE);
                        mysel = 1;
                }
                for( i=1; i<count+1; i++ )
                {
                    myds[i] = new DictionaryData();

                    // If fewer rows come back than were counted, the trailing options stay empty.
                    if(  rset1.next()  )
                    {
                         // get the column data
                         String  myVal =     (  (new Integer(rset1.getInt(1) )  ).toString() );
                         // Matching compares the id string with the submitted group, so only the
                         // exact id string selects its option; if nothing matches, no option is
                         // marked.
                         if ( mysel == 0 && myVal.equals(groupName) )  {
                         myds[i].put("selected", Boolean.TRUE);
                         }
                         myds[i].put("text", rset1.getString( 2 )  );
                         myds[i].put("value", myVal );
                     }
                }
         }
         catch (Exception e)
         {
            // Query failures are stored as the page error; the options filled so far are still
            // returned below.
            String message =  e.getMessage();

            if (message != null  && !message.equals("")){
               page_p.setProperty("EHError", message);
               page_p.setProperty("EHErrorType", "error");
            }
         }
         finally
         {
             try
             {
                // close the result set, statement, and connection
                if (rset != null) {rset.close();}
                if(stmt != null) {stmt.close();}
                if( rset1 != null) {rset1.close();}
                if(stmt1 != null) {stmt1.close();}
                if(conn != null) {TransactionScope.releaseConnection(conn);}
             }
             catch (Exception e) {}  // ignore
             // The option array is wrapped under key "data" whether or not the queries succeeded.
             array = new ArrayDataSet(myds);
             return (DataObject) new DictionaryData("data", array);
         }
       }

    /***********************************************************************************
    * Gets the dropdown data for the role name field on the page.
    *
    * @param fwc_p     The framework context object.
    * @param page_p             The Page object
    * @param arg1_p
    * @param arg2_p
    ***********************************************************************************/
    public static DataObject getDropDownDataForRole(FrameworkContext fwc_p, Page page_p, String arg1_p, String arg2_p) throws Exception{
        // get a connection
        OracleConnection conn = null;
        // Builds the role option list like getDropDownDataForGroup, but over every ICENTER-type
        // role with a name in the session language, and with a leading translated all-roles option
        // whose value "-1" getTableData treats as any ICENTER role.
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        OraclePreparedStatement stmt1 = null;
        OracleResultSet rset1 = null;

        int           i = 0, type1, type2, count = 0;
        ArrayDataSet  array      = null;
        DictionaryData [] myds      = null;
        String        sqlstr     = null;
        String        countsqlstr =  null;

        ServletRequest req = fwc_p.getServletRequest();

        String mydefault = GeneralPreference.getCurrentResponsibilityIDForCurrentUser();
        String role  = req.getParameter("searchRole");
        String showResultTable = req.getParameter("showResultTable");


        // A showResultTable value other than "true", or the reset flag below, clears the
        // remembered role so the all-roles option gets selected.
        if (showResultTable != null && !showResultTable.equals("true")){
             role = "" ;
         }

        String resetFlag = page_p.getProperty("resetFlag");

        if (resetFlag != null && "TRUE".equals(resetFlag)){
             role = "";
        }

        try
        {
            // initialize connection and statements
            conn  = (OracleConnection)TransactionScope.getConnection();



         countsqlstr = "select count(*) from jtf_rs_roles_tl rrt, jtf_rs_roles_b rrb where rrt.role_id=rrb.role_id and rrb.ROLE_TYPE_CODE = 'ICENTER' and rrt.language = userenv('LANG')" ;
         sqlstr = "select rrt.role_id, rrt.role_name from jtf_rs_roles_tl rrt, jtf_rs_roles_b rrb where rrt.role_id=rrb.role_id and rrb.ROLE_TYPE_CODE = 'ICENTER' and rrt.language = userenv('LANG') order by UPPER(rrt.role_name) asc";
         countsqlstr = new String(countsqlstr);
         sqlstr = new String(sqlstr);
         stmt  = (OraclePreparedStatement ) conn.prepareStatement(countsqlstr);
         rset = null;
         stmt.defineColumnType(1,  OracleTypes.BIGINT );

         rset = (OracleResultSet) stmt.executeQuery();

         if(  rset.next() )
             count = rset.getInt(1);

         stmt1 = (OraclePreparedStatement)conn.prepareStatement(sqlstr);
         rset1 = null;
         stmt1.defineColumnType( 1, OracleTypes.BIGINT );
         stmt1.defineColumnType( 2, OracleTypes.VARCHAR, 60);

         rset1 =  (OracleResultSet)stmt1.executeQuery();

        // count + 1 slots, index 0 being the all-roles option; 4 roles give 5 options.
        myds = new DictionaryData[((Integer)(count+1)).intValue()];
         int mysel = 0;
         String allRoles = Architecture.getMessageManagerInstance().getMessage("IEM_SSS_ALL_RESOURCE_ROLES");
         myds[0] = new DictionaryData();
         myds[0].put("text", allRoles);
         myds[0].put("value", "-1" );
         // With no remembered role the all-roles option is selected, and mysel keeps any role
         // option from also being marked.
         if (role == null || role.equals("")){
                 myds[0].put("selected", Boolean.TRUE);
                 mysel = 1;
         }
         for( i=1; i<count+1; i++ )
         {
             myds[i] = new DictionaryData();
              if(  rset1.next()  )
             {
                  String  myVal =     (  (new Integer(rset1.getInt(1) )  ).toString() );
                  // Otherwise the option whose id string equals the submitted role is selected; a
                  // submitted "-1" matches no role id, so then no option is marked.
                  if ( mysel == 0 && myVal.equals(role) ) {
                  myds[i].put("selected", Boolean.TRUE);
                  }
                  myds[i].put("text", rset1.getString( 2 )  );
                  myds[i].put("value", myVal );
              }
         }
      }
      catch (Exception e)
      {
         // Query failures are stored as the page error; the options filled so far are still
         // returned.
         String message =  e.getMessage();
         if (message != null  && !message.equals("")){
            page_p.setProperty("EHError", message);
            page_p.setProperty("EHErrorType", "error");
         }
      }
      finally
      {
          try
          {
             // close the result set, statement, and connection
             if (rset != null)
             {
                rset.close();
             }
             if(stmt != null)
             {
                stmt.close();
             }
             if( rset1 != null)
             {
                rset1.close();
             }
             if(stmt1 != null)
             {
                stmt1.close();
             }
             if(conn != null)
             {
                 TransactionScope.releaseConnection(conn);
             }
          }
          catch (Exception e) {}  // ignore
          // Wrapped under key "data", the same shape the group dropdown returns.
          array = new ArrayDataSet(myds);
          return (DataObject) new DictionaryData("data", array);
      }
    }


    /***********************************************************************************
    * Gets the dropdown data for the page type field on the page.
    * @param fwc_p     The framework context object.
    * @param page_p             The Page object
    * @param arg1_p
    * @param arg2_p
    ***********************************************************************************/
    public static DataObject getDropDownDataForPages(FrameworkContext fwc_p, Page page_p, String arg1_p, String arg2_p) throws Exception
    {
        // Builds the page-type options from the IEM_AGENT_ASSIGN_PAGE lookup, in the order the
        // lookup returns them, with the lookup meaning as text and the code as value.
        DictionaryData [] records = null;
        ArrayDataSet array = null;
        LookupObject[] lookupObject = null;
        DictionaryData ds = null;

        // lookup code selected by default
        String defSkill = "ACCOUNT";
        String defResource = "ACCOUNT";

        try
        {
            // get all page lookups
           lookupObject = Lookups.getLookupObjects("IEM_AGENT_ASSIGN_PAGE");
           records = new DictionaryData[lookupObject.length];
           // fill in array with name and value
           for (int i = 0; i < lookupObject.length; i++)
           {
               String anLookupCode = lookupObject[i].getLookupCode();
               records[i] = new DictionaryData();
               records[i].put("text",  lookupObject[i].getMeaning() );
               records[i].put("value", anLookupCode);
               // The code is upper-cased before comparing with "ACCOUNT", so "account" or
               // "Account" is selected too; every option gets an explicit selected flag.
               if (anLookupCode.toUpperCase().equals(defResource) )
               {
                  records[i].put("selected", Boolean.TRUE);
               } else {
                  records[i].put("selected", Boolean.FALSE);
               }
            }
       }
       catch (Exception e)
       {
            // Lookup failures are stored as the page error for getErrorData.
            String message =  e.getMessage();
            if (message != null  && !message.equals("")){
               page_p.setProperty("EHError", message);
               page_p.setProperty("EHErrorType", "error");
            }
       }
       finally
       {
            // Returned under key "data", the same shape as the other dropdown providers.
            array = new ArrayDataSet(records);
            return (DataObject) new DictionaryData("data", array);
       }
    }

}
