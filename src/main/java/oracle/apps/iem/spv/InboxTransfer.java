/*
 * Drives a page that moves messages to another agent: it supplies the data the page binds to and
 * handles the page's events. Event handlers such as doSort, doGoto and doTransfer write the page
 * properties sortColumn, sortState and tableStart. getTableData, getHeaderData and
 * getPageStateData read these back on the next render, with request parameters as a fallback. Most
 * failures are caught and stored as the page properties EHError and EHErrorType, which
 * getErrorData turns into an error flag and message. doTransfer collects message ids, from a
 * database query or from the session attribute TRANSFERMESSAGES, and passes them with the chosen
 * agent, reason code and priority to PowerAgent.transfer.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.PowerAgent;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.admin.adminconsole.MenuLocation;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.apps.jtf.util.Utils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;


public class InboxTransfer {

    /**
     * Source-control header string; the code here only passes it to VersionInfo and reads it
     * nowhere else.
     */
    public static final String RCS_ID = "$Header: InboxTransfer.java 120.1 2007/12/19 19:51:34 devuser ship $";

    /**
     * Initialized when the class is loaded, which passes the header to
     * VersionInfo.recordClassVersion once; the boolean itself is not read anywhere here.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");

    /**
     * Priority codes used as option values by getDropDownDataForPriority. T is the value of the
     * blank default option, and H and E are also the keys whose labels are read from the
     * IEM_MESSAGE_PRIORITY_TYPE lookup.
     */
    public static final String ACT_TRANSFER            = "T";
    public static final String ACT_TRANSFER_HIGH       = "H";
    /**
     * Offered only when the hidAgentRole parameter is "2"; otherwise the priority list holds just
     * the blank and H options.
     */
    public static final String ACT_TRANSFER_ESCALATE   = "E";

    /**
     * Paging view over a DataObjectList: it exposes at most _blocksize rows beginning at the
     * 1-based row _start, and answers named keys through selectValue so a page can bind the
     * window, the whole list or the paging numbers. getTableData uses it for agent rows with the
     * user's rows-per-page preference, and getHeaderData uses it with block size 0 for the column
     * headers.
     */
    static class myTable implements DataSet
        {
        /**
         * Backing list; it may be null, in which case getLength returns 0 and the "max" key gives
         * 0.
         */
        private DataObjectList _list;
        /**
         * 1-based number of the first row shown; 1 starts at the beginning of the list.
         */
        private int _start = 1;
        /**
         * Maximum rows in the window; zero or less lifts the limit, so every row from _start
         * onward is counted.
         */
        private int _blocksize;

        /**
         * The window starts at row 1 until setStart is called.
         */
        public myTable(DataObjectList inlist,int size)
            {
            _list = inlist;
            _blocksize = size;
            }

        /**
         * Called by getTableData with the parsed tableStart page property; the value is not
         * checked against the list length.
         */
        public void setStart(int start)
            {
            _start = start;
            }

        /**
         * Answers rendering keys: "data" gives this window, "all" the full list, "start" and
         * "size" the paging settings, "max" the full list length, and "itemN" the N-th row of the
         * window through getItem. Unknown keys return null. The key is cast to String, so a
         * non-String key throws ClassCastException.
         */
        public Object selectValue(RenderingContext ctx,Object key)
            {
            String anum = (String)key;

            if   (anum.equals("data"))  { return this;           }
            if   (anum.equals("all"))   { return _list;          }
            if   (anum.equals("start")) { return new Integer(_start);      }
            if   (anum.equals("max"))
                {
                return (_list == null) ? new Integer(0) : new Integer(_list.getLength());
                }
            if   (anum.equals("size"))  { return new Integer(_blocksize);  }

            if   (anum.startsWith("item"))
                {
                // The text after "item" is parsed as a window index; "item2" with _start 11 reads
                // list index 12. A non-numeric suffix, or any failure inside getItem, is turned
                // into null rather than thrown.
                try { return getItem(Integer.parseInt(anum.substring(4)));  }
                catch(Exception e) { return null; }
                }

            return null;
            }

        public DataObject getItem(int num)
            {
            // Shifts a 0-based window index to a list index; _start is 1-based, hence the minus 1.
            // With _start 1, index 0 is list item 0; with _start 21, index 0 is list item 20.
            return _list.getItem(num + _start -1);
            }

        /**
            return the number of data objects in the list,
            respecting the _blocksize value
            */
        public int getLength()
            {
            // A missing list counts as empty.
            if (_list == null) return  0;

            // Rows left from _start to the end of the list: a list of 23 rows with _start 21
            // leaves 3.
            int avail  = _list.getLength() - _start + 1;

            if (_blocksize > 0) {
                // The smaller of the block size and the rows left: a block size of 10 gives 3 when
                // 3 rows remain and 10 when 25 remain.
                return (_blocksize < avail) ? _blocksize : avail;
            } else {
                // Without a positive block size, every remaining row is counted.
                return avail;
            }
        }
    }

    /**
     * Read-only DataObjectList that exposes only the rows of another list named by an index array,
     * in the array's order; an index listed twice yields that row twice.
     */
    private static final class SelectedList implements DataObjectList
        {
        private final DataObjectList _data;
        /**
         * Positions in _data; each must be a valid index there, since getItem passes it straight
         * through.
         */
        private final int[] _indices;

        public SelectedList(DataObjectList data, int[] indices)
            {
            _data = data;
            _indices = indices;
            }


        public int getLength()
            {
            // The length is the count of indices, not the length of the underlying list.
            return _indices.length;
            }


        public DataObject getItem(int index)
            {
            // Maps a position to _data's row _indices[index]: with indices {4, 0}, getItem(0)
            // returns row 4 and getItem(1) returns row 0.
            return _data.getItem(_indices[index]);
            }
    }

    /**
     * Gathers the request values of the numbered parameters strMethodName:startNum up to
     * strMethodName:(endNum - 1), skipping missing and empty ones. With strMethodName "tbl",
     * startNum 0, endNum 3 and tbl:1 empty, the result holds the values of tbl:0 and tbl:2 in that
     * order. An endNum not above startNum gives an empty array.
     */
    public static String[] getParameterValues(
        FrameworkContext context,
        String strMethodName,
        int startNum,
        int endNum)
    {

        // Obtain a reference to the underlying ServletRequest
        ServletRequest rawRequest = context.getServletRequest();

        // Extract values using the standard request API.
        Vector tempVector = new Vector();
        String strParaName = null;
        for (int j=startNum; j<endNum; j++) {
            // Parameter names take the form name:index, for example tbl:2.
            strParaName = strMethodName + ":" + (new Integer(j)).toString();
            String strValue = rawRequest.getParameter(strParaName);
            if (strValue != null && !strValue.equals(""))
                 tempVector.addElement(strValue);
        }

        // Copies into an array of exactly the kept count, so once a value was skipped, positions
        // in the result no longer match the parameter numbers.
        String[] returnString = new String[tempVector.size()];
        for (int k=0; k<tempVector.size(); k++) {
            returnString[k] = (String)tempVector.elementAt(k);
        }

        return returnString;
    }


    // error handling for this page
    public static DataObject getErrorData(
        FrameworkContext context,
        Page page,
        String viewName,
        String field)
    {
        // EHError and EHErrorType are written by the other methods of this class when they catch a
        // failure; this method only reads them.
        String errorString = page.getProperty("EHError");
        String errorType = page.getProperty("EHErrorType");

        DictionaryData dict = new DictionaryData();

        // A non-empty message yields error TRUE together with errorType and errorMessage;
        // otherwise the dictionary holds only error FALSE, and the other two keys are absent.
        if ((errorString!=null) && (!errorString.equals(""))) {
            dict.put("error", Boolean.TRUE);
            dict.put("errorType", errorType);
            dict.put("errorMessage", errorString);
        }
        else {
            dict.put("error", Boolean.FALSE);
        }

        return ((DataObject) dict);
    }


    /**
     * Reports the table's sort column, sort direction and first row for the page. Page properties
     * set by the event handlers win over the request parameters itSortColumn, itSortState and
     * itTableStart, so a value stored by doSort or doGoto is used even when the request still
     * carries the old one.
     */
    public static DataObject getPageStateData(
        FrameworkContext context,
        Page page,
        String viewName,
        String field)
    {
        String sortColumn = context.getServletRequest().getParameter("itSortColumn");
        String sortState = context.getServletRequest().getParameter("itSortState");
        String tableStart = context.getServletRequest().getParameter("itTableStart");

        String sortColumn_P = page.getProperty("sortColumn");
        String sortState_P = page.getProperty("sortState");
        String tableStart_P = page.getProperty("tableStart");

        if(sortColumn_P != null) sortColumn = sortColumn_P;
        if(sortState_P != null) sortState = sortState_P;
        if(tableStart_P != null) tableStart = tableStart_P;

        // These defaults match getTableData: column "0", direction descending.
        if(sortColumn == null)
           sortColumn = "0";

        if(sortState == null)
           sortState = "descending";

        DictionaryData dict = new DictionaryData();

        if(sortColumn != null)
            dict.put("SORTCOLUMN",sortColumn);

        if(sortState != null)
            dict.put("SORTSTATE",sortState);

        // TABLESTART has no default and is left out when neither the page property nor the request
        // parameter is present.
        if(tableStart != null)
            dict.put("TABLESTART",tableStart);

        return ((DataObject) dict);
    }


    /**
     * Builds the three column headers of the agent table. Header texts come from the message
     * catalog, and each column's sortable flag starts as "yes". The column named by the sortColumn
     * page property gets the opposite of the current direction, with a missing or empty state
     * counting as descending. With sortColumn "1" and sortState "descending" the flags are yes,
     * ascending, yes; with sortState "ascending" they are yes, descending, yes.
     */
    public static DataObject getHeaderData(
        FrameworkContext context,
        Page page,
        String viewName,
        String field)
    {

        String[] sortState = {"yes", "yes", "yes"};
        String iem_header1 = null;
        String iem_header2 = null;
        String iem_header3 = null;


        // A failed lookup is swallowed, so any header text it did not reach stays null.
        try{
            MessageManagerInter msgMan = Architecture.getMessageManagerInstance();
            iem_header1 = msgMan.getMessage("IEM_SPV_ASSIGNAGENT_HEADER1");
            iem_header2 = msgMan.getMessage("IEM_SPV_ASSIGNAGENT_HEADER2");
            iem_header3 = msgMan.getMessage("IEM_SPV_ASSIGNAGENT_HEADER3");
        }catch(Exception e)
        {
        }

        String[] header = {iem_header1, iem_header2,iem_header3};

        String sortColumn = page.getProperty("sortColumn");
        String sortStateString = page.getProperty("sortState");

        if (sortColumn != null){
            try{

                // A non-numeric column, or one past the three headers, throws and is swallowed,
                // leaving every flag at "yes"; a negative column is skipped by the check below.
                int sortColumnInt = Integer.parseInt(sortColumn);

                if (sortColumnInt >= 0){
                   if ( (sortStateString == null) || (sortStateString.equals("")) || (sortStateString.equals("descending")) )
                       sortState[sortColumnInt] = "ascending";
                   else
                       sortState[sortColumnInt] = "descending";
                }

            }
            catch (Exception e){
            }
        }

        // createHeader needs header and sortState to have equal lengths; both have three entries
        // here.
        ArrayDataSet headerData = createHeader(header,sortState);

        // Block size 0 makes myTable return every header row.
        return new myTable(headerData, 0);
    }


    /**
     * Pairs each header text with its sortable flag into a dictionary with the keys text and
     * sortable; arrays of different lengths throw RuntimeException before anything is built.
     */
    private static ArrayDataSet createHeader(String[] tt, String[] sort){

        if(tt.length != sort.length)
        {
         throw new RuntimeException("The size of header and sort are different!");
        }

        DictionaryData[] headers = new DictionaryData[tt.length];
        for (int i =0 ; i<tt.length ; i++)
        {
         headers[i] = new DictionaryData();
         headers[i].put("text",tt[i]);
         headers[i].put("sortable",sort[i]);

        }


        return new ArrayDataSet(headers);

    }

    /**
     * Handles a header click: stores the event's value and state as sortColumn and sortState,
     * which getTableData and getHeaderData read on the next render.
     */
    public static EventResult doSort(
            FrameworkContext context,
            Page page,
            PageEvent pe) throws Throwable
        {
        EventResult result = new EventResult();

        String columnString = pe.getParameter("value");
        String stateString = pe.getParameter("state");

        page.setProperty("sortColumn",columnString);
        page.setProperty("sortState",stateString);
        // Resetting tableStart to "1" shows the first row of the newly sorted list instead of
        // keeping the old row offset.
        page.setProperty("tableStart", "1");
        return null;
        }

    /**
     * Handles a paging event: the event value becomes the tableStart page property that
     * getTableData reads. The sort settings are copied from the request parameters at the same
     * time, so paging keeps the current order.
     */
    public static EventResult doGoto(
        FrameworkContext context,
        Page page,
        PageEvent pe) throws Throwable {

        EventResult result = new EventResult();

        String parameter = pe.getParameter("value");

        // Without a value, the previous tableStart stays in place.
        if (parameter != null) {
            // set the table start
            page.setProperty("tableStart", parameter);
        }

        //set the sort order also
        String sortColumn = context.getServletRequest().getParameter("itSortColumn");
        String sortState = context.getServletRequest().getParameter("itSortState");
        page.setProperty("sortColumn", sortColumn);
        page.setProperty("sortState", sortState);

        result.setResult("event: move to row " + parameter);
        return result;
    }
    
    /**
     * Passes the request's spvPageType on as the SPVPAGETYPE result property; without the
     * parameter, that property is not set.
     */
    public static EventResult doSetDefault(
        FrameworkContext context,
        Page page,
        PageEvent pe) throws Throwable {

        EventResult result = new EventResult();

        String parameter = context.getServletRequest().getParameter("spvPageType");
        if (parameter != null) {
            // pass on the page type
            result.setProperty("SPVPAGETYPE", parameter);
        }        
        return result;
    }
    
    // get the table data
    public static DataObject getTableData(
        FrameworkContext context,
        Page page,
        String viewName,
        String field)
    {
        // Builds the paged agent table. The hidden filter parameters are trimmed and defaulted,
        // then showAgentList returns one record per agent for the account, sort, role, name
        // pattern and resourceId. Each record becomes a row with key 1 for the name, 2 for the
        // email count, 3 for the login time and 4 for the resource id. The rows are wrapped in
        // myTable using the user's rows-per-page preference and the tableStart page property. A
        // failure is reported through EHError, and null is returned if it happens before the table
        // is built.
        EMCLogger.out("getTableData Enter... ", EMCLogger.DEBUG, "InboxTransfer.getTableData");
        OracleConnection con = null;
        int tableStart = 0;
        String tableStart_P = null;
        myTable tableData = null;

        try {

            // The connection is borrowed from TransactionScope and handed back in the finally
            // block.
            con = (OracleConnection)TransactionScope.getConnection();
            String hidEmailAccount = context.getServletRequest().getParameter("hidEmailAccountId");
            String hidAgentRole = context.getServletRequest().getParameter("hidAgentRole");
            String hidSearchAgent = context.getServletRequest().getParameter("hidSearchAgent");

            String searchAgent = context.getServletRequest().getParameter("searchAgent");
            String resourceId = context.getServletRequest().getParameter("resourceId");

            if (hidAgentRole != null)
                hidAgentRole = hidAgentRole.trim();


            if (hidSearchAgent != null)
                hidSearchAgent = hidSearchAgent.trim();

            if (searchAgent != null)
                searchAgent = searchAgent.trim();

            // With no hidden search value, the visible searchAgent field is used instead.
            if (hidSearchAgent == null)
                hidSearchAgent = searchAgent;

            // a trailing "%" lets the query match agent names by prefix
            if ((hidSearchAgent != null) && !(hidSearchAgent.trim().equals(""))) {
                hidSearchAgent = hidSearchAgent.trim();

                // "smi" becomes "smi%" while "smi%" is left as is, so the wildcard is never
                // doubled. The non-empty check above keeps charAt from running on an empty string.
                if (hidSearchAgent.charAt(hidSearchAgent.length() - 1) != '%')
                    hidSearchAgent += "%";
            }

            // The role is later converted to BigDecimal, so it must be numeric; the default "1" is
            // also the role that getDropDownDataForRole selects when none is given.
            if ((hidAgentRole == null) || ("".equals(hidAgentRole)))
                hidAgentRole = "1";   // taking agent as the default agent role.

            if (hidEmailAccount != null)
                hidEmailAccount = hidEmailAccount.trim();

            // A blank account falls back to SPVUtils.getDefaultAccount.
            if ((hidEmailAccount == null) || (hidEmailAccount.equals("")))
                hidEmailAccount = SPVUtils.getDefaultAccount();


            String sortColumn_K = "sortColumn";
            String sortState_K = "sortState";

            String  sortColumn = page.getProperty(sortColumn_K);
            String sortState = page.getProperty(sortState_K);

            // Defaults used when the page properties are absent: column 0, descending.
            String             sortColumn_String = "0";
            String             sortState_String = "descending";

            if (sortColumn != null) {
                sortColumn_String = sortColumn;
            }

            if (sortState != null) {
                sortState_String = sortState;
            }

            // An empty property also becomes "0", because new BigDecimal("") would throw
            // NumberFormatException.
            if (sortColumn_String.equals("")) {
                 sortColumn_String = "0";
            }

            // One-element holder: showAgentList fills element 0 with the agent records, which are
            // read back after the call.
            IemAgentInboxMgmtPvt.ResourceCountType[][] monitorAgentInbox = new IemAgentInboxMgmtPvt.ResourceCountType[1][];

            // The account, sort column, role and resourceId are each turned into BigDecimal here,
            // so each must be a numeric string; a missing or non-numeric value throws and is
            // handled by the catch below. The three trailing one-element arrays are passed in and
            // not read afterwards.
            IemAgentInboxMgmtPvt.showAgentList(
                    con,
                    new BigDecimal("1.0"),
                    "F",
                    "F",
                    new BigDecimal(hidEmailAccount),
                    new BigDecimal(sortColumn_String),
                    sortState_String,
                    new BigDecimal(hidAgentRole),
                    hidSearchAgent,
                    new BigDecimal(resourceId),
                    monitorAgentInbox,
                    new String[1],
                    new BigDecimal[1],
                    new String[1]);

            IemAgentInboxMgmtPvt.ResourceCountType[] tmpAgentInbox = monitorAgentInbox[0];

            // The row count comes straight from the returned array; no limit is applied here, and
            // paging is left to myTable.
            int totalAgents = tmpAgentInbox.length;
            DictionaryData[] tableDictData = new DictionaryData[totalAgents];

            // Formats used to convert login times from the database server's format into the
            // agent's format.
            SimpleDateFormat sdfAgent = SPVUtils.getAgentDateFormat();
            SimpleDateFormat sdfDBServer = SPVUtils.getDBServerDateFormat();
            String tmpLastLoginTime = "";

            for (int i=0; i<totalAgents; i++) {
                tableDictData[i] = new DictionaryData();
                tableDictData[i].put("1", tmpAgentInbox[i].resource_name);
                tableDictData[i].put("2", tmpAgentInbox[i].email_count);
                // Reset on every pass, so a row without a login time does not inherit the previous
                // row's value.
                tmpLastLoginTime = "";
                if(tmpAgentInbox[i].last_login_time!=null)
                    tmpLastLoginTime = tmpAgentInbox[i].last_login_time;

                // Only non-empty times are reformatted; a null time is shown as an empty string.
                if (!tmpLastLoginTime.equals(""))
                    tmpLastLoginTime = SPVUtils.formatDate(tmpAgentInbox[i].last_login_time, sdfAgent, sdfDBServer);

                tableDictData[i].put("3", tmpLastLoginTime);

                // add the key field resource id to be in the table data
                tableDictData[i].put("4", tmpAgentInbox[i].resource_id);

            }

            ArrayDataSet ds = new ArrayDataSet(tableDictData);

            String  dfltNumRows  = null;
            int     intNumRows   = 0;

            try
                {
                // Rows per page come from the user's preference; a missing or non-numeric value
                // falls back to 5.
                dfltNumRows = GeneralPreference.getDefaultNumRows();
                intNumRows  = Integer.parseInt(dfltNumRows);
                }
            catch(Exception e) { intNumRows  = 5; }

            tableData = new myTable(ds, intNumRows);
            // tableStart is written by doSort, doGoto and doTransfer; without it, the table starts
            // at row 1. A non-numeric value records its message in EHError, and the table still
            // starts at row 1.
            tableStart_P = page.getProperty("tableStart");
            if (tableStart_P != null)
                {
                try {
                    tableStart = Integer.parseInt(tableStart_P);
                    tableData.setStart(tableStart);
                    }
                    catch(Exception e) {
                        String errorMessage = e.getMessage();

                        if ((errorMessage !=null) && (!errorMessage.equals(""))) {
                            page.setProperty ("EHError", errorMessage);
                            page.setProperty ("EHErrorType", "error");
                        }
                    }
                }

        }
        catch (Exception e){
            // An error without a message sets nothing, so the page then shows no error.
            String errorMessage = e.getMessage();

            if ((errorMessage !=null) && (!errorMessage.equals(""))) {
                page.setProperty ("EHError", errorMessage);
                // default the error to error
                page.setProperty ("EHErrorType", "error");
            }
        }
        finally {
            // Because the return sits in finally, the method returns tableData on every path,
            // after the connection is handed back; a failed release is ignored.
            try {
                if (con != null)
                    TransactionScope.releaseConnection(con);
            } catch (Exception e) {}

            EMCLogger.out("getTableData Exit... ", EMCLogger.DEBUG, "InboxTransfer.getTableData");
            return tableData;
        }

    }


    /**
     * Builds the data for the confirmation view of a transfer. It echoes the hidden search and
     * filter parameters, and looks up the account's from_name and the agent's name, as last,
     * first, for resourceId. It also computes DEST, the link back to the page the user came from,
     * chosen by spvPageType and searchType. The dictionary is created only when the account row is
     * found.
     */
    public static DataObject getUpdateData(
            FrameworkContext context,
            Page    page,
            String  viewName,
            String  field)
        {

        EMCLogger.out("getUpdateData Enter... ", EMCLogger.DEBUG, "InboxTransfer.getUpdateData");
        String destination = "";
        String hidEmailAccount = context.getServletRequest().getParameter("hidEmailAccountId");
        String hidClassificationId = context.getServletRequest().getParameter("hidClassificationId");
        String hidSenderName = context.getServletRequest().getParameter("hidSenderName");
        String hidSubject = context.getServletRequest().getParameter("hidSubject");
        String hidCustomerName = context.getServletRequest().getParameter("hidCustomerName");
        String hidResourceName = context.getServletRequest().getParameter("hidResourceName");
        String hidSentDateTo = context.getServletRequest().getParameter("hidSentDateTo");
        String hidSentDateFrom = context.getServletRequest().getParameter("hidSentDateFrom");
        String hidMonitorSearchAgent = context.getServletRequest().getParameter("hidMonitorSearchAgent");
        String hidMonitorAgentRole = context.getServletRequest().getParameter("hidMonitorAgentRole");

        String messageSelected = context.getServletRequest().getParameter("messageSelected");
        String searchAgent = context.getServletRequest().getParameter("searchAgent");
        String hidSearchAgent = context.getServletRequest().getParameter("hidSearchAgent");
        String hidAgentRole = context.getServletRequest().getParameter("hidAgentRole");
        String resourceId = context.getServletRequest().getParameter("resourceId");
        String spvPageType = context.getServletRequest().getParameter("spvPageType");
        String searchType = context.getServletRequest().getParameter("searchType");
        String hidTableStart = context.getServletRequest().getParameter("hidTableStart");
        String hidSortColumn = context.getServletRequest().getParameter("hidSortColumn");
        String hidSortState = context.getServletRequest().getParameter("hidSortState");
        String searchUserName = context.getServletRequest().getParameter("searchUserName");
        String searchFirstName = context.getServletRequest().getParameter("searchFirstName");
        String searchLastName = context.getServletRequest().getParameter("searchLastName");
        String searchResourceGroup = context.getServletRequest().getParameter("searchResourceGroup");

        String searchRole = context.getServletRequest().getParameter("searchRole");
        
        String hgEvent = context.getServletRequest().getParameter("hgEvent");
        String hgSource = context.getServletRequest().getParameter("hgSource");
        String hgState = context.getServletRequest().getParameter("hgState");
        String hgRoot = context.getServletRequest().getParameter("hgRoot");
        String hgNode = context.getServletRequest().getParameter("hgNode");
        String hgMaintainState = context.getServletRequest().getParameter("hgMaintainState");

        if (hidEmailAccount != null)
            hidEmailAccount = hidEmailAccount.trim();

        if (messageSelected != null)
            messageSelected = messageSelected.trim();

        if (resourceId != null)
            resourceId = resourceId.trim();

        if (spvPageType != null)
            spvPageType = spvPageType.trim();

        // The literal string "null" is treated like a missing value, so a null echoed as text by
        // an earlier page is not carried forward.
        if (hidMonitorSearchAgent == null || hidMonitorSearchAgent.equals("null"))
            hidMonitorSearchAgent = "";

        if (hidMonitorSearchAgent != null)
            hidMonitorSearchAgent = hidMonitorSearchAgent.trim();

        // Both queries take a single positional bind :1; the second builds the display name as
        // last name, a comma, then first name.
        String  selectS = "select from_name from iem_mstemail_accounts where email_account_id=:1";
        String selectS2 = "select concat(concat(res.source_last_name, ', '), res.source_first_name) as resource_name from jtf_rs_resource_extns res where resource_id=:1";

        OracleConnection conn = null;

        OraclePreparedStatement pstmt  = null;
        OracleResultSet         rset   = null;
        OraclePreparedStatement pstmt1 = null;
        OracleResultSet         rset1  = null;

        String accountName = "";
        int selected = 0;
        DictionaryData dataPairs = null;

        try
            {
            // The application and responsibility ids let MenuLocation.search resolve page URLs for
            // the current user's menus; both must be numeric, or parseInt throws into the catch.
            int    appID  = Integer.parseInt(GeneralPreference.getCurrentApplicationIDForCurrentUser());
            int    respID = Integer.parseInt(GeneralPreference.getCurrentResponsibilityIDForCurrentUser());
            String langL  = GeneralPreference.getDefaultLanguage();

            // A missing default language falls back to US.
            if ( (langL==null) || (langL.equals("")) )
                 langL = "US";

            EMCLogger.out("Language : " + langL, EMCLogger.DEBUG, "InboxTransfer.getUpdateData");

            if ( (hidEmailAccount == null) || (hidEmailAccount.equals("")) )
               hidEmailAccount = SPVUtils.getDefaultAccount();

            conn = (OracleConnection)TransactionScope.getConnection();

            pstmt  = (OraclePreparedStatement)conn.prepareStatement(selectS);
            pstmt.setString   (1, hidEmailAccount);
            // defineColumnType gives the driver the column's type and maximum length ahead of the
            // fetch.
            pstmt.defineColumnType (1, Types.VARCHAR, 256);
            rset   = (OracleResultSet)pstmt.executeQuery();

            // Everything placed in dataPairs depends on the account row; when that row is missing,
            // only the generic IEM_ADMIN_UNEXP_ERROR message is recorded and no dictionary is
            // built.
            if (rset.next())
                {
                dataPairs = new DictionaryData();

                // put in the hidEmailAccount
                if (hidEmailAccount != null)
                    dataPairs.put("EMAILACCOUNTID",hidEmailAccount);

                // put in the hidClassificationId
                if (hidClassificationId != null)
                    dataPairs.put("CLASSIFICATIONID",hidClassificationId);

                // put in the hidSenderName
                if (hidSenderName != null)
                    dataPairs.put("SENDERNAME",hidSenderName);

                // put in the hidSubject
                if (hidSubject != null)
                    dataPairs.put("SUBJECT",hidSubject);

                // put in the hidCustomerName
                if (hidCustomerName != null)
                    dataPairs.put("CUSTOMERNAME",hidCustomerName);

                // put in the hidResourceName
                if (hidResourceName != null)
                    dataPairs.put("RESOURCENAME",hidResourceName);

                // put in the hidSentDateTo
                if (hidSentDateTo != null)
                    dataPairs.put("SENTDATETO",hidSentDateTo);

                // put in the hidSentDateFrom
                if (hidSentDateFrom != null)
                    dataPairs.put("SENTDATEFROM",hidSentDateFrom);

                // put in the hidMonitorSearchAgent
                if (hidMonitorSearchAgent != null)
                    dataPairs.put("MONITORSEARCHAGENT",hidMonitorSearchAgent);

                // put in the hidMonitorAgentRole
                if (hidMonitorAgentRole != null)
                    dataPairs.put("MONITORAGENTROLE",hidMonitorAgentRole);

                // accountName is reused below for the agent's name once the account name has been
                // stored.
                accountName = rset.getString(1);
                dataPairs.put("ACCOUNTNAME",accountName);

                pstmt1  = (OraclePreparedStatement)conn.prepareStatement(selectS2);
                pstmt1.setString   (1, resourceId);
                pstmt1.defineColumnType (1, Types.VARCHAR, 722);
                rset1   = (OracleResultSet)pstmt1.executeQuery();

                // A resource without a name row records the same generic error but keeps the
                // dictionary already filled.
                if (rset1.next())
                      {
                      accountName = rset1.getString(1);
                      dataPairs.put("AGENTNAME", accountName);
                      }
                else
                      {
                      page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR"));
                      page.setProperty("EHErrorType", "error");
                      }

               } // end of if
            else
               {
               page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR"));
               page.setProperty("EHErrorType", "error");
               }

            if (resourceId != null)
                dataPairs.put("RESOURCEID", resourceId);

            // Chooses DEST. agentaccountactivity returns to the activity monitor with its filters
            // and tree state, and agentinboxsearch returns to an agent inbox search. Any other
            // page type returns to the inbox search, in its advanced form when searchType is
            // Advanced. AGENTSWITCHER is agent for the first two cases and noagent for the rest.
            if ("agentaccountactivity".equals(spvPageType))
               {
               // The free-text search value is encoded before it goes into the URL; the role is
               // appended as received.
               String hidMonitorSearchAgentEncode = Utils.encode(hidMonitorSearchAgent);
               MenuLocation emcAgentLocation = MenuLocation.search("iemspv_agentactivitymonitor.jsp", respID, appID, langL);
               EMCLogger.out("Menu Location : " + emcAgentLocation, EMCLogger.INFORMATION, "InboxTransfer.getUpdateData");
               // The hg values are appended to the link and also stored in dataPairs, so the link
               // and the page carry the same tree state.
               destination = emcAgentLocation.getURL() + "&hidMonitorSearchAgent=" + hidMonitorSearchAgentEncode + "&hidMonitorAgentRole=" + hidMonitorAgentRole +
                             "&event=" + hgEvent + "&source=" + hgSource + "&state=" + hgState + "&root=" + hgRoot + "&node=" + hgNode + "&maintainState=" + hgMaintainState;

               dataPairs.put("AGENTSWITCHER", "agent");

               dataPairs.put("HGEVENT", hgEvent);
               dataPairs.put("HGSOURCE", hgSource);
               dataPairs.put("HGSTATE", hgState);
               dataPairs.put("HGROOT", hgRoot);
               dataPairs.put("HGNODE", hgNode);
               dataPairs.put("HGMAINTAINSTATE", hgMaintainState);
               }
            else if ("agentinboxsearch".equals(spvPageType)) {

                Utils.encode(hidMonitorSearchAgent);
                MenuLocation emcAgentLocation = MenuLocation.search("iemspv_emcagentsearch.jsp", respID, appID, langL);
                EMCLogger.out("Menu Location1 : " + emcAgentLocation, EMCLogger.DEBUG, "InboxRequeue.getUpdateData");
                String tmpLocation = emcAgentLocation.getURL();
                // The text from .jsp onward, query string included, is kept and a different page
                // name is put in front. A URL like …/iemspv_emcagentsearch.jsp?a=1 becomes
                // iemspv_agentinboxadvancesearch.jsp?a=1 or iemspv_agentinboxsearch.jsp?a=1.
                int pLoc = tmpLocation.indexOf(".jsp");

                // The advanced form also carries the message filters, and every free-text value is
                // encoded first; the link sends searchType as Advance.
                if ("Advanced".equals(searchType))
                {                 
                   hidSubject = Utils.encode(hidSubject);
                   hidCustomerName = Utils.encode(hidCustomerName);
                   hidSenderName = Utils.encode(hidSenderName);
                   hidSentDateTo = Utils.encode(hidSentDateTo);
                   hidSentDateFrom = Utils.encode(hidSentDateFrom);
                   searchUserName = Utils.encode(searchUserName);
                   searchFirstName = Utils.encode(searchFirstName);
                   searchLastName = Utils.encode(searchLastName);

                   destination = "iemspv_agentinboxadvancesearch" + tmpLocation.substring(pLoc) + 
                         "&deleteConfirm=SIMPLE" +
                         "&searchType=Advance"   +
                         "&hidEmailAccountId=" + hidEmailAccount +
                         "&resourceId=" + resourceId +
                         "&hidClassificationId=" + hidClassificationId +
                         "&hidSenderName=" + hidSenderName +
                         "&hidSubject=" + hidSubject +
                         "&hidCustomerName=" + hidCustomerName +
                         "&hidSentDateTo=" + hidSentDateTo +
                         "&hidSentDateFrom=" + hidSentDateFrom +
                         "&tableStart=" + hidTableStart +
                         "&sortColumn=" + hidSortColumn +
                         "&sortState=" + hidSortState +
                         "&searchUserName=" + searchUserName +
                         "&searchFirstName=" + searchFirstName +
                         "&searchLastName=" + searchLastName +
                         "&searchResourceGroup=" + searchResourceGroup +
                         "&searchRole=" + searchRole;
                }
                else {
                   // The simple form sends only the account, resource, paging and user search
                   // values, appended as received.
                   destination = "iemspv_agentinboxsearch" + tmpLocation.substring(pLoc) + 
                         "&deleteConfirm=SIMPLE"   +
                         "&hidEmailAccountId=" + hidEmailAccount +
                         "&resourceId=" + resourceId +
                         "&tableStart=" + hidTableStart +
                         "&sortColumn=" + hidSortColumn +
                         "&sortState=" + hidSortState +
                         "&searchUserName=" + searchUserName +
                         "&searchFirstName=" + searchFirstName +
                         "&searchLastName=" + searchLastName +
                         "&searchResourceGroup=" + searchResourceGroup +
                         "&searchRole=" + searchRole;
                }

                dataPairs.put("AGENTSWITCHER", "agent");
            } 
            else if ("Advanced".equals(searchType))
               {
               MenuLocation emcAgentLocation = MenuLocation.search("iemspv_inboxsearch.jsp", respID, appID, langL);
               EMCLogger.out("Menu Location : " + emcAgentLocation, EMCLogger.INFORMATION, "InboxTransfer.getUpdateData");
               // The advanced inbox search link keeps the resolved URL from index 18 onward and
               // puts the advanced page name in front.
               destination = "iemspv_inboxadvancesearch" + emcAgentLocation.getURL().substring(18);

               // Free-text filter values are encoded before being appended; the account,
               // classification and paging values are appended as received.
               hidSubject = Utils.encode(hidSubject);
               hidCustomerName = Utils.encode(hidCustomerName);
               hidSenderName = Utils.encode(hidSenderName);
               hidResourceName = Utils.encode(hidResourceName);
               hidSentDateTo = Utils.encode(hidSentDateTo);
               hidSentDateFrom = Utils.encode(hidSentDateFrom);

               destination += "&deleteConfirm=SIMPLE" +
                         "&hidEmailAccountId=" + hidEmailAccount +
                         "&hidClassificationId=" + hidClassificationId +
                         "&hidSenderName=" + hidSenderName +
                         "&hidSubject=" + hidSubject +
                         "&hidCustomerName=" + hidCustomerName +
                         "&hidResourceName=" + hidResourceName +
                         "&hidSentDateTo=" + hidSentDateTo +
                         "&hidSentDateFrom=" + hidSentDateFrom +
                         "&tableStart=" + hidTableStart +
                         "&sortColumn=" + hidSortColumn +
                         "&sortState=" + hidSortState;
               dataPairs.put("AGENTSWITCHER", "noagent");
               }
            else
               {
               MenuLocation emcAgentLocation = MenuLocation.search("iemspv_inboxsearch.jsp", respID, appID, langL);
               EMCLogger.out("Menu Location : " + emcAgentLocation, EMCLogger.INFORMATION, "InboxTransfer.getUpdateData");
               // The plain inbox search link keeps the resolved URL whole and appends the account
               // and paging state.
               destination = emcAgentLocation.getURL() + 
                         "&deleteConfirm=SIMPLE" +
                         "&hidEmailAccountId=" + hidEmailAccount +
                         "&tableStart=" + hidTableStart +
                         "&sortColumn=" + hidSortColumn +
                         "&sortState=" + hidSortState;
               dataPairs.put("AGENTSWITCHER", "noagent");
               }

           // put in messageSelected
           dataPairs.put("MESSAGESELECTED",messageSelected);

           // put in the searchAgent
           if (searchAgent != null)
               dataPairs.put("SEARCHAGENT",searchAgent);

           // put in the hidSearchAgent
           if (hidSearchAgent != null)
               dataPairs.put("HIDSEARCHAGENT",hidSearchAgent);
           else
               dataPairs.put("HIDSEARCHAGENT","");

           // put in the hidAgentRole
           if (hidAgentRole != null)
               dataPairs.put("HIDAGENTROLE",hidAgentRole);

           // put in the destination
           dataPairs.put("DEST",destination);

           // put in the spvPageType
           dataPairs.put("SPVPAGETYPE", spvPageType);           

           // putin the searchType
           if (searchType != null)
               dataPairs.put("SEARCHTYPE", searchType);

           // put in the hidTableStart
           if (hidTableStart != null)
               dataPairs.put("HIDTABLESTART", hidTableStart);

           // put in the hidSortColumn
           if (hidSortColumn != null)
               dataPairs.put("HIDSORTCOLUMN", hidSortColumn);

           // put in the hidSortState
           if (hidSortState != null)
               dataPairs.put("HIDSORTSTATE", hidSortState);

           // put in the searchUserName
           if (searchUserName != null)
               dataPairs.put("USERNAME", searchUserName);

           // put in the searchFirstName
           if (searchFirstName != null)
               dataPairs.put("FIRSTNAME", searchFirstName);

           // put in the searchLastName
           if (searchLastName != null)
               dataPairs.put("LASTNAME", searchLastName);

           // put in the searchResourceGroup
           if (searchResourceGroup != null)
               dataPairs.put("RESOURCEGROUP", searchResourceGroup);

           // put in the searchRole
           if (searchRole != null)
               dataPairs.put("ROLE", searchRole);

           }
        catch (Exception e)
            {
            // A failure is recorded in EHError when it has a message; dataPairs keeps whatever was
            // added before it.
            String errorMsg = e.getMessage();

            if ((errorMsg != null) && (!errorMsg.equals("")))
               {
               page.setProperty("EHError", errorMsg);
               page.setProperty("EHErrorType", "error");
               }
            }
        finally
           {
           // Result sets are closed before their statements, and the connection is handed back to
           // TransactionScope last.
           try {
              if (rset != null)
                 rset.close();

              if (pstmt != null)
                 pstmt.close();

              if (rset1 != null)
                 rset1.close();

              if (pstmt1 != null)
                 pstmt1.close();

              if (conn != null)
                 TransactionScope.releaseConnection(conn);
              }
           catch (Exception e)
              {
              }
           }

        EMCLogger.out("getUpdateData Enter... ", EMCLogger.DEBUG, "InboxTransfer.getUpdateData");
        // Null when the account row was not found, or when a failure came before the dictionary
        // was created.
        return ((DataObject)dataPairs);
        }

    /**
     * Builds the reason-code drop-down. A count query sizes the option array. The list query,
     * using the same joins, supplies reason_id and reason_code for the session language, limited
     * to reasons whose wrap-up outcome and result match the default wrap-up of one fixed action
     * and action item. The option whose value equals the request's reasonCode is marked selected.
     */
    public static DataObject getDropDownData(
            FrameworkContext context,
            Page page,
            String viewName,
            String field)
            throws Exception
        {
        String selectS = "select count(*) from jtf_ih_reasons_tl a, jtf_ih_wrap_ups b " +
                         "where a.language = userenv('LANG') " +
                         "and a.reason_id = b.reason_id " +
                         "and (b.outcome_id, b.result_id) in " +
                         "(select d.outcome_id, d.result_id " +
                         "from jtf_ih_action_action_items c, jtf_ih_wrap_ups d " +
                         "where c.action_id = 32 " +
                         "and c.action_item_id = 45 " +
                         "and c.default_wrap_id = d.wrap_id)";

        String selectS2 = "select a.reason_id, a.reason_code from jtf_ih_reasons_tl a, jtf_ih_wrap_ups b " +
                          "where a.language = userenv('LANG') " +
                          "and a.reason_id = b.reason_id " +
                          "and (b.outcome_id, b.result_id) in " +
                          "(select d.outcome_id, d.result_id " +
                          "from jtf_ih_action_action_items c, jtf_ih_wrap_ups d " +
                          "where c.action_id = 32 " +
                          "and c.action_item_id = 45 " +
                          "and c.default_wrap_id = d.wrap_id) " +
                          "order by a.reason_code";

        OracleConnection conn =null;
        OraclePreparedStatement pstmt  = null;
        OracleResultSet         rset   = null;
        OraclePreparedStatement pstmt2  = null;
        OracleResultSet         rset2   = null;
        int count = 0;
        DictionaryData[] dataPairs = null;

        try
           {
           conn =(OracleConnection)TransactionScope.getConnection();
           pstmt  = (OraclePreparedStatement) conn.prepareStatement(selectS);
           // BIGINT is declared for count(*) and for reason_id, though both are read with getInt.
           pstmt.defineColumnType (1, Types.BIGINT);
           rset   = (OracleResultSet) pstmt.executeQuery();

           if (rset.next())
                count = rset.getInt(1);

           pstmt2  = (OraclePreparedStatement) conn.prepareStatement(selectS2);
           pstmt2.defineColumnType (1, Types.BIGINT);
           pstmt2.defineColumnType (2, Types.VARCHAR, 80);
           rset2   = (OracleResultSet) pstmt2.executeQuery();

           // The previously chosen reason, if any, is selected again when the list is rebuilt.
           String selectedItem = context.getServletRequest().getParameter("reasonCode");
           // create the dataObject from the ResultSet
           if (count ==0)
               {
               dataPairs = new DictionaryData[1];
               dataPairs[0] = new DictionaryData();
               dataPairs[0].put("text", "");
               dataPairs[0].put("value", "0");
               dataPairs[0].put("selected", Boolean.TRUE);
               }
           else {
               String valueString = null;
               dataPairs = new DictionaryData[count];
               // One option per counted row; if the list query returns fewer rows than the count,
               // the extra entries stay empty dictionaries.
               for ( int i=0; i<count; i++)
                   {
                   dataPairs[i] = new DictionaryData();
                   if (rset2.next())
                      {
                      // reason_id becomes its decimal string so it can be compared with the
                      // reasonCode parameter; for example, 12 gives "12".
                      valueString = (new Integer(rset2.getInt(1))).toString();

                      dataPairs[i].put("text", rset2.getString(2));
                      dataPairs[i].put("value",valueString);

                      if (valueString.equals(selectedItem))
                         dataPairs[i].put("selected", Boolean.TRUE);
                      else
                         dataPairs[i].put("selected", Boolean.FALSE);
                     }
                  }
               }

          }
        catch (Exception e)
          {
          String errorMessage = e.getMessage();

          if ((errorMessage !=null) && (!errorMessage.equals("")))
             {
             // default the error
             page.setProperty ("EHError", errorMessage);
             page.setProperty ("EHErrorType", "error");
             }
          }
        finally {
           try
           {
           if (rset != null)
               rset.close();

           if (pstmt != null)
               pstmt.close();

           if (rset2 != null)
               rset2.close();

           if (pstmt2 != null)
               pstmt2.close();

           if (conn != null)
               TransactionScope.releaseConnection(conn);

           }
           catch (Exception e)
               {
               }

           // The option list is built in finally, after cleanup, and returned under the key data.
           ArrayDataSet dropdata = new ArrayDataSet(dataPairs);
           return (new DictionaryData("data", dropdata));
          }
        }

   // get the agent role list
   public static DataObject getDropDownDataForRole(
    FrameworkContext context,
    Page page,
    String viewName,
    String field)
    throws Exception
    {

    // Builds the two-entry agent role drop-down with values 1 and 2, labelled from the
    // IEM_AGENT_ROLE lookup. The option matching hidAgentRole is selected: null, empty or 1
    // selects the first, and any other value selects the second, so 3 also selects role 2.
    DictionaryData[] dataPairs = null;
    int numOfRoles = 2;

    try {

        // If the lookup returns null, both array slots stay null and no option is filled.
        Hashtable roles = FNDLookups.getFNDValues(0, "IEM_AGENT_ROLE");
        dataPairs = new DictionaryData[numOfRoles];


        String selectedRole = context.getServletRequest().getParameter("hidAgentRole");
        if (selectedRole != null)
            selectedRole = selectedRole.trim();

        if (roles == null)
                {
                }
        else
            {

            dataPairs[0] = new DictionaryData();
            dataPairs[1] = new DictionaryData();

            // fill in the VALUE for the first role
            dataPairs[0].put("text", roles.get("1") );
            dataPairs[0].put("value", "1");
            dataPairs[1].put("text", roles.get("2") );
            dataPairs[1].put("value", "2");

            if ( (null == selectedRole)
                || (selectedRole.equals("")) || (selectedRole.equals("1")) )
                {
                dataPairs[0].put("selected",Boolean.TRUE);
                dataPairs[1].put("selected",Boolean.FALSE);

                }
            else
                {
                dataPairs[0].put("selected",Boolean.FALSE);
                dataPairs[1].put("selected",Boolean.TRUE);
                }


        }

        }
      catch (Exception e)
          {
          // Failures go to EHError; the method still returns the array built so far.
          String errorMessage = e.getMessage();
          if ((errorMessage !=null) && (!errorMessage.equals("")))
             {
             page.setProperty ("EHError", errorMessage);
             page.setProperty ("EHErrorType", "error");
             }
          }


    return (new DictionaryData("data", new ArrayDataSet(dataPairs)));
    }


    /**
       Provide priority drop down data
    */
    public static DataObject getDropDownDataForPriority(
        FrameworkContext context,
        Page page,
        String viewName,
        String field)
        throws Exception
    {
        // Builds the priority drop-down: a blank option with value T, an H option, and an E option
        // only when hidAgentRole is 2. The labels for H and E come from the
        // IEM_MESSAGE_PRIORITY_TYPE lookup.
        int numOfLevels = 2;

        DictionaryData[] dataPairs = null;

        String selectedAgentRole = context.getServletRequest().getParameter("hidAgentRole");
        String selectedPriorty = context.getServletRequest().getParameter("messagePriority");

        try {
            Hashtable roles = FNDLookups.getFNDValues(0, "IEM_MESSAGE_PRIORITY_TYPE");

            // Role 2 adds a third slot for the E option.
            if ("2".equals(selectedAgentRole))
                numOfLevels = 3;

            dataPairs = new DictionaryData[numOfLevels];

            // A null lookup leaves every slot null.
            if (roles == null)
            {
            }
            else
            {
                dataPairs[0] = new DictionaryData();
                dataPairs[1] = new DictionaryData();

                if ("2".equals(selectedAgentRole))
                    dataPairs[2] = new DictionaryData();

                /* Providing a dummy empty value in the drop down
                   list.
                */
                dataPairs[0].put("text", "");
                dataPairs[0].put("value",ACT_TRANSFER);

                dataPairs[1].put("text", roles.get(ACT_TRANSFER_HIGH) );
                dataPairs[1].put("value",ACT_TRANSFER_HIGH);

                if ("2".equals(selectedAgentRole)) {
                    dataPairs[2].put("text", roles.get(ACT_TRANSFER_ESCALATE) );
                    dataPairs[2].put("value",ACT_TRANSFER_ESCALATE);

                    // E is selected here, before the general rule below, which handles only T and
                    // H.
                    if (ACT_TRANSFER_ESCALATE.equals(selectedPriorty))
                        dataPairs[2].put("selected",Boolean.TRUE);
                }

                // A missing priority or T selects the blank option, H selects the H option, and
                // any other value selects nothing here. For example, E with role 1 leaves no
                // option selected.
                if ((selectedPriorty != null) && !(ACT_TRANSFER.equals(selectedPriorty))) {
                    if (ACT_TRANSFER_HIGH.equals(selectedPriorty))
                       dataPairs[1].put("selected",Boolean.TRUE);
                } else {
                    dataPairs[0].put("selected",Boolean.TRUE);
                }

            }
        }

        catch (Exception e)
          {
          String errorMessage = e.getMessage();
          if ((errorMessage !=null) && (!errorMessage.equals("")))
             {
             // The array is still returned, with whatever slots were filled before the failure.
             page.setProperty ("EHError", errorMessage);
             page.setProperty ("EHErrorType", "error");
             }
          }

        // Wrapped under the key data, the same shape the other drop-down providers return.
        ArrayDataSet dropData = new ArrayDataSet(dataPairs);
        return (new DictionaryData("data", dropData));
    } // end of method getDropDownDataForPriority

    /*
      Get all the messages in a account for agents
    */
    private static long[] getMessageList(String accountId, String resourceId) throws Exception {
        // Returns the rt_media_item_id of each non-expired media item whose message belongs to the
        // given account and resource. A count query sizes the array before the ids are read.
        EMCLogger.out("getMessageList Enter...", EMCLogger.DEBUG, "InboxTransfer.getMessageList");

        OracleConnection               con = null;
        OraclePreparedStatement        stmt= null;
        OracleResultSet                result = null;
        OraclePreparedStatement        stmt1= null;
        OracleResultSet                result1 = null;
        int totalMsgs = 0;
        int iRtMediaItemId = 0;
        long[] returnArray = null;

        try{
        con = (OracleConnection)TransactionScope.getConnection();
        // Both queries share the same joins and filters, so the count matches the id rows unless
        // the data changes between the two queries.
        String sql = "select count(*) from iem_rt_proc_emails pm, iem_rt_media_items rt where pm.message_id = rt.message_id and rt.expire='N' and pm.email_account_id=:1 and pm.resource_id=:2";

        String sql2 = "select rt.rt_media_item_id from iem_rt_proc_emails pm, iem_rt_media_items rt where pm.message_id = rt.message_id and rt.expire='N' and pm.email_account_id=:1 and pm.resource_id=:2";
        stmt = (OraclePreparedStatement) con.prepareStatement(sql);
        // Both ids are bound as strings in the order account, then resource, matching :1 and :2.
        stmt.setString(1, accountId);
        stmt.setString(2, resourceId);

        stmt.defineColumnType (1, Types.BIGINT);

        result = (OracleResultSet)stmt.executeQuery();
        if (result.next())
            {
            /* always be a number, no need to judge result is null.*/
            totalMsgs = result.getInt(1);
            }

        stmt1 = (OraclePreparedStatement) con.prepareStatement(sql2);
        stmt1.setString(1, accountId);
        stmt1.setString(2, resourceId);

        stmt1.defineColumnType (1, Types.BIGINT);

        result1 = (OracleResultSet)stmt1.executeQuery();

        // The array is sized from the count query, which counts the rows of the id query. When the
        // id rows run out first, the last id read is repeated in the remaining slots, or 0 if no
        // row was read.
        returnArray = new long[totalMsgs];

         // get the list of rtMediaItem Ids
         for (int i=0; i<totalMsgs; i++)
             {
             if(result1.next())
                 iRtMediaItemId = result1.getInt(1);

             // Each id is read with getInt and widened to long.
             returnArray[i] = (new Integer(iRtMediaItemId).longValue());
             }
        } catch (Exception e) {
            // Rethrown after the finally block frees the statements and the connection; doTransfer
            // catches it and reports it through EHError.
            throw (e);
        } finally {
            try {
                if (result != null)
                    result.close();

                if (stmt != null)
                	stmt.close();

                if (result1 != null)
                    result1.close();

                if (stmt1 != null)
                	stmt1.close();
                
                if (con != null)
                    TransactionScope.releaseConnection(con);
            } catch (Exception e) {}
        }

        EMCLogger.out("getMessageList Exit...", EMCLogger.DEBUG, "InboxTransfer.getMessageList");
        return returnArray;
    }

    // doTransfer
    public static EventResult doTransfer(
        FrameworkContext context,
        Page page,
        PageEvent pe) throws Throwable
        {
        // Handles the transfer button. It reads the selected row of inboxTransferTable, the target
        // agent's resource id and name for that row, and the current user's resource id as the
        // source. If a row is selected, it collects message ids, calls PowerAgent.transfer with
        // the reason code and priority, and copies the search and paging state into result
        // properties. Otherwise it records IEM_SPV_NO_AGENT_SELECTED in EHError.
        EventResult result = new EventResult();

        DictionaryData dataPairs = null;
        String hidEmailAccount = "";

        String accountResourceId = "";
        String sourceResourceId = "";
        String strSourceResourceId = "";
        String strAccountResourceId = "";

        String selected = context.getServletRequest().getParameter("inboxTransferTable:selected");
        // Row fields are read from parameters suffixed with the selected row key: selection 3
        // reads inboxTransferTable:resourceId:3 and inboxTransferTable:hidAgentName:3.
        strAccountResourceId = context.getServletRequest().getParameter("inboxTransferTable:resourceId:" + selected);
        String hidAgentName = context.getServletRequest().getParameter("inboxTransferTable:hidAgentName:" + selected);
        // The transfer's source is the resource of the signed-in user, not the resourceId
        // parameter.
        strSourceResourceId = SPVUtils.getResourceId(GeneralUtil.getUserID().toString());
        String resourceId = context.getServletRequest().getParameter("resourceId");
        String spvPageType = context.getServletRequest().getParameter("spvPageType");
        String searchType = context.getServletRequest().getParameter("searchType");

        // resourceId2 is read from the same parameter as resourceId and is the one used to list
        // messages.
        String resourceId2 = context.getServletRequest().getParameter("resourceId");
        String hidTransferAgentName = context.getServletRequest().getParameter("hidTransferAgentName");
        String reasonCodeString = context.getServletRequest().getParameter("reasonCode");
        String messagePriority = context.getServletRequest().getParameter("messagePriority");
        String hidSortColumn = context.getServletRequest().getParameter("hidSortColumn");
        String hidSortState = context.getServletRequest().getParameter("hidSortState");
        String hidTableStart = context.getServletRequest().getParameter("hidTableStart");
        String hidClassificationId = context.getServletRequest().getParameter("hidClassificationId");
        String hidSenderName = context.getServletRequest().getParameter("hidSenderName");
        String hidSubject = context.getServletRequest().getParameter("hidSubject");
        String hidResourceName = context.getServletRequest().getParameter("hidResourceName");
        String hidCustomerName = context.getServletRequest().getParameter("hidCustomerName");
        String hidSentDateTo = context.getServletRequest().getParameter("hidSentDateTo");
        String hidSentDateFrom = context.getServletRequest().getParameter("hidSentDateFrom");
        String hidMonitorSearchAgent = context.getServletRequest().getParameter("hidMonitorSearchAgent");
        String hidMonitorAgentRole = context.getServletRequest().getParameter("hidMonitorAgentRole");
        String searchUserName = context.getServletRequest().getParameter("searchUserName");
        String searchFirstName = context.getServletRequest().getParameter("searchFirstName");

        String searchLastName = context.getServletRequest().getParameter("searchLastName");
        String searchResourceGroup = context.getServletRequest().getParameter("searchResourceGroup");
        String searchRole = context.getServletRequest().getParameter("searchRole");

        String hgEvent = context.getServletRequest().getParameter("hgEvent");
        String hgSource = context.getServletRequest().getParameter("hgSource");
        String hgState = context.getServletRequest().getParameter("hgState");
        String hgRoot = context.getServletRequest().getParameter("hgRoot");
        String hgNode = context.getServletRequest().getParameter("hgNode");
        String hgMaintainState = context.getServletRequest().getParameter("hgMaintainState");

        EMCLogger.out("doTransfer Enter...", EMCLogger.DEBUG, "InboxTransfer.doTransfer");

        String itSortColumn = context.getServletRequest().getParameter("itSortColumn");
        String itSortState = context.getServletRequest().getParameter("itSortState");
        String tableStart = context.getServletRequest().getParameter("itTableStart");

        // Only non-null values overwrite the page properties, so the table redisplays with the
        // same sort and row offset after the transfer.
        if (itSortColumn != null)
            page.setProperty("sortColumn", itSortColumn);

        if (itSortState != null)
            page.setProperty("sortState", itSortState);

        if (tableStart != null)
            page.setProperty("tableStart", tableStart);

        // make sure user select one agent
        if ((selected != null) && (!selected.equals("")))
            {
            // The account is read only once a row is selected; it feeds getMessageList and the
            // HIDEMAILACCOUNT result property.
            hidEmailAccount = context.getServletRequest().getParameter("hidEmailAccountId");
            long[] longtest = null;
            long longAgentResourceId = 0;
            long longSpvResourceId = 0;

            // These parses run outside the try below, so a non-numeric id leaves the method as an
            // exception instead of being recorded in EHError; a missing id stays 0.
            if (strAccountResourceId != null)
                longAgentResourceId = Long.parseLong(strAccountResourceId);

            if (strSourceResourceId != null)
                longSpvResourceId = Long.parseLong(strSourceResourceId);

            try
                {
                // agentaccountactivity transfers every current message of the account and
                // resource; other page types transfer the ids stored in the session.
                if ("agentaccountactivity".equals(spvPageType))
                    {
                    longtest = getMessageList(hidEmailAccount, resourceId2);
                    result.setProperty("ACTIONTYPE", "AgentAccountActivityTransfer");
                    }
                else
                    {
                    // TRANSFERMESSAGES must hold a String array of numeric ids; each is parsed to
                    // long, and a non-numeric one throws into the catch below.
                    String[] transMsgs = (String[])ServletSessionManager.getAttribute("TRANSFERMESSAGES");
                    longtest = new long[transMsgs.length];

                    for (int k = 0; k < transMsgs.length; k++)
                        {
                        EMCLogger.out("doTransfer Transfer Msg RT Id : " + transMsgs[k], EMCLogger.DEBUG, "InboxTransfer.doTransfer");
                        longtest[k] = Long.parseLong(transMsgs[k]);
                        }

                    // ACTIONTYPE follows spvPageType: AgentAccountActivityTransfer,
                    // AgentInboxTransfer or InboxTransfer.
                    if ("agentinboxsearch".equals(spvPageType))
                        result.setProperty("ACTIONTYPE", "AgentInboxTransfer");
                    else
                        result.setProperty("ACTIONTYPE", "InboxTransfer");
                    }

                // The reason code must parse as an integer; the blank drop-down option has the
                // value 0.
                int reasonCode = Integer.parseInt(reasonCodeString);
                EMCLogger.out("doTransfer Message Count : " + (new Integer(longtest.length)).toString(), EMCLogger.DEBUG, "InboxTransfer.doTransfer");
                EMCLogger.out("doTransfer before transfer longSpvResourceId : " + longSpvResourceId, EMCLogger.DEBUG, "InboxTransfer.doTransfer");
                EMCLogger.out("doTransfer before transfer longAgentResourceId : " + longAgentResourceId, EMCLogger.DEBUG, "InboxTransfer.doTransfer");
                EMCLogger.out("doTransfer before transfer intReasonCode : " + reasonCode, EMCLogger.DEBUG, "InboxTransfer.doTransfer");
                EMCLogger.out("doTransfer before transfer messagePriority : " + messagePriority, EMCLogger.DEBUG, "InboxTransfer.doTransfer");

                // The transfer runs before any success property is set, so if it throws,
                // ASSIGNSUCCESS is never set and the error goes to EHError; ACTIONTYPE is already
                // set by then.
                PowerAgent.transfer(longSpvResourceId, longtest, longAgentResourceId, reasonCode, messagePriority);
                result.setProperty("ASSIGNSUCCESS", Boolean.TRUE);
                result.setProperty("MSGCOUNT","-1");

                if (hidTransferAgentName != null)
                    result.setProperty("HIDTRANSFERAGENTNAME",hidTransferAgentName);

                // hidAgentName comes from the selected row, while HIDTRANSFERAGENTNAME comes from
                // a separate hidden field and is set only when present.
                result.setProperty("HIDAGENTNAME", hidAgentName);
                result.setProperty("HIDEMAILACCOUNT", hidEmailAccount);

                // Sort and paging values are copied from the hidden fields as received, even when
                // null.
                result.setProperty("SORTCOLUMN", hidSortColumn);
                result.setProperty("SORTSTATE", hidSortState);
                result.setProperty("TABLESTART", hidTableStart);

                // putin the searchUserName
                if (searchUserName != null)
                    result.setProperty("USERNAME", Utils.encode(searchUserName));

                // putin the searchFirstName
                if (searchFirstName != null)
                    result.setProperty("FIRSTNAME", Utils.encode(searchFirstName));

                // putin the searchLastName
                if (searchLastName != null)
                    result.setProperty("LASTNAME", Utils.encode(searchLastName));

                // put in the searchResourceGroup
                if (searchResourceGroup != null)
                    result.setProperty("RESOURCEGROUP", searchResourceGroup);

                // put in the searchRole
                if (searchRole != null)
                    result.setProperty("ROLE", searchRole);

                // putin the searchType
                if (searchType != null)
                    result.setProperty("SEARCHTYPE", searchType);

                // put in the hidClassificationId
                if (hidClassificationId != null)
                    result.setProperty("HIDCLASSIFICATIONID", hidClassificationId);

                // put in the hidSenderName
                if (hidSenderName != null)
                    result.setProperty("HIDSENDERNAME", Utils.encode(hidSenderName));

                // put in the hidSubject
                if (hidSubject != null)
                    result.setProperty("HIDSUBJECT", Utils.encode(hidSubject));

                // put in the hidResourceName
                if (hidResourceName != null)
                    result.setProperty("HIDRESOURCENAME", Utils.encode(hidResourceName));

                // put in the hidCustomerName
                if (hidCustomerName != null)
                    result.setProperty("HIDCUSTOMERNAME", Utils.encode(hidCustomerName));

                // put in the hidSentDateTo
                if (hidSentDateTo != null)
                    result.setProperty("HIDSENTDATETO", hidSentDateTo);

                // put in the hidSentDateFrom
                if (hidSentDateFrom != null)
                    result.setProperty("HIDSENTDATEFROM", hidSentDateFrom);

                // put in the hidMonitorSearchAgent
                if (hidMonitorSearchAgent != null)
                    result.setProperty("HIDMONITORSEARCHAGENT", Utils.encode(hidMonitorSearchAgent));

                // put in the hidMonitorAgentRole
                if (hidMonitorAgentRole != null)
                    result.setProperty("HIDMONITORAGENTROLE", hidMonitorAgentRole);

                // Tree state values are echoed only when present, matching the hg values that
                // getUpdateData puts into the activity monitor link.
                if (hgEvent != null)
                    result.setProperty("HGEVENT", hgEvent);
                if (hgSource != null)
                    result.setProperty("HGSOURCE", hgSource);
                if (hgState != null)
                    result.setProperty("HGSTATE", hgState);
                if (hgRoot != null)
                    result.setProperty("HGROOT", hgRoot);
                if (hgNode != null)
                    result.setProperty("HGNODE", hgNode);
                if (hgMaintainState != null)
                    result.setProperty("HGMAINTAINSTATE", hgMaintainState);

                // This is the request's resourceId, echoed unchanged.
                if (resourceId != null)
                    result.setProperty("RESOURCEID", resourceId);

             }

            catch (Exception e)
                {
                 String errorMessage = e.getMessage();
                 // Failures are logged at ERROR level before being recorded for the page.
                 EMCLogger.out("doTransfer Exception : " + errorMessage, EMCLogger.ERROR, "InboxTransfer.doTransfer");

                 if ((errorMessage !=null) && (!errorMessage.equals(""))) {
                     page.setProperty("EHError", errorMessage);
                     page.setProperty("EHErrorType", "error");
                 }
                }
            } // end of if
        else
            {
            // With no row selected, nothing is transferred and the page shows the
            // no-agent-selected message.
            page.setProperty ("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_AGENT_SELECTED"));
            page.setProperty ("EHErrorType", "error");
            }

           // The result is returned whether or not the transfer ran; a caught failure shows only
           // in EHError.
           EMCLogger.out("doTransfer Exit...", EMCLogger.DEBUG, "InboxTransfer.doTransfer");
           return result;
        }  // end of method doTransfer

}  // end of the class
