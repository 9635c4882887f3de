/*
 * Backs an agent inbox search page with static data providers, which take (context, page, view,
 * event) and return DataObjects for rendering, and static do* event handlers, which take a
 * PageEvent and handle sorting, paging, reset, search, transfer, requeue and delete. They share
 * state through page properties (sortColumn, sortState, tableStart, resetFlag, SELECTEDACCOUNT,
 * EHError/EHErrorType, EHWarning/EHWarningType, status) and through session attributes that hold
 * the ids of selected messages. The account dropdown providers write SELECTEDACCOUNT, and the
 * classification dropdown, the record-count check and the table query read it. getWarningData
 * reads the warning that getTableLimitMessage stores, so a reader only sees such a value after its
 * writer has run. Database work borrows a connection from TransactionScope and releases it in
 * finally blocks, and message rows come from IemAgentInboxMgmtPvt and are wrapped in the paging
 * DataSet myTable.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.admin.adminconsole.MenuLocation;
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
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 *  This class provides all the methods that are referenced by the Agent Inbox Search main page.
 *  Contains methods that are used to hold and retieve search parameters that are used in
 *  the Advance search pages of the Agent Inbox.
 */
public class AgentInboxSearch
{
    public static final String  RCS_ID = "$Header: AgentInboxSearch.java 120.8.12020000.2 2014/06/30 09:40:44 devuser ship $";
    /**
     * Evaluated during class initialisation, so the header string above is recorded with
     * VersionInfo as soon as the class is loaded; nothing in this class reads the boolean
     * afterwards.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv" );


    /**
     *  This class extends from DataSet interface and inherits all the implemented methods
     *  Overrides the DataSet interface's selectvalue method
     */
    static class myTable implements DataSet
    {
        /**
         * Full list of rows behind the window; it may be null, in which case getLength and the
         * "max" key both report zero.
         */
        private DataObjectList _list;
        /**
         * One-based index of the first visible row: 1 means the list's first item, 11 means its
         * eleventh.
         */
        private int _start = 1;
        /**
         * Rows per page; zero or less means getLength is not capped, as for the header table built
         * by getHeaderData.
         */
        private int _blocksize;

        /**
         * The window starts at row 1; getTableData moves it with setStart after construction.
         */
        public myTable(DataObjectList list, int blockSize)
        {
            _list = list;
            _blocksize = blockSize;
        }

        /**
         *  This method is called from getTableData method to set the start value.
         */
        public void setStart(int start)
        {
            _start = start;
        }

        /**
         *  Implements the DataSet interface method
         */
        public Object selectValue(RenderingContext context, Object keys)
        {
            // "data" returns this window, "all" returns the whole list, and "start", "max" and
            // "size" return the paging numbers boxed as Integer; any other key that does not begin
            // with "item" yields null.
            String key = (String)keys;
            if (key.equals("data"))        return this;
            else if (key.equals("all"))    return _list;
            else if (key.equals("start"))  return new Integer(_start);
            else if (key.equals("max"))    return _list == null?new Integer(0):new Integer(_list.getLength());
            else if (key.equals("size"))   return new Integer(_blocksize);
            else if (key.startsWith("item"))
            {
                try
                {
                    // The digits after "item" are a window-relative index, so "item0" yields the
                    // first visible row; a non-numeric suffix, or any exception raised by getItem,
                    // returns null.
                    return getItem(Integer.parseInt(key.substring(4)));
                }
                catch (Exception e)
                {
                    return null;
                }
            }
            else return null;
        }

        /**
         *  Implements the DataSet interface method
         */
        public DataObject getItem(int index)
        {
            // Translates a window-relative index into the list: with _start 11, index 0 reads list
            // item 10 (zero-based), which is the eleventh row.
            return _list.getItem(index + _start - 1);
        }

        /**
         *  Implements the DataSet interface method
         */
        public int getLength()
        {
            if (_list == null) return 0;
            // Rows from the start row to the end of the list: 23 rows with _start 21 gives 3.
            int count = (_list.getLength() - _start + 1);
            if (_blocksize > 0){
                // Caps the count at the page size: with 23 rows, _start 1 and a block size of 10
                // this returns 10, and with _start 21 it returns 3. If _start lies past the end,
                // the count is zero or negative and is returned as it is.
                return ((_blocksize < count) ? _blocksize : count);
            }
            return count;
        }
    }

    /**
     * Read-only view over chosen rows of another list: position i of the view maps to row
     * _indices[i] of _data, so indices {2, 5} give a two-row list holding rows 2 and 5. The event
     * handlers build it from the table's selected indices.
     */
    private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList _data;
        private final int   []_indices;
        public SelectedList(DataObjectList list, int[] indices)
        {
            _data = list;
            _indices = indices;
        }

        public int getLength(){
            return _indices.length;
        }

        public DataObject getItem(int index)
        {
            // The index runs over _indices, not over _data; an index past _indices.length throws
            // ArrayIndexOutOfBoundsException.
            return _data.getItem(_indices [index ]);
        }
    }


    /**
     * This method extracts multivalued strings
     * from the requested CheckBoxList and returns a String Array.
     *
     */
    public static String[] getParameterValues(FrameworkContext context, String paramerterName, int min, int max)
    {
        // Request parameters are named "<name>:<i>", with max exclusive: for the name "box", min 0
        // and max 3 this reads box:0, box:1 and box:2.
        ServletRequest request = context.getServletRequest();
        Vector tempVector= new Vector();
        String tempParameter = null;
        for (int i=min; i< max; i++)
        {
            tempParameter = request.getParameter(paramerterName + ":"+  new Integer(i).toString());
            // Missing or empty values are skipped, so the result holds only the entries that were
            // sent, in order of i, and its length can be anything from 0 to max - min.
            if (tempParameter!= null && !tempParameter.equals(""))
                tempVector.addElement(tempParameter);
        }

        // Copied into an array sized to what was collected; when nothing was sent, an empty array
        // is returned rather than null.
        String[] returnArray= new String[tempVector.size()];
        for (int i=0; i< tempVector.size(); i++)
            returnArray[i] = (String)tempVector.elementAt(i);

        return returnArray;
    }


    /**
     *  This method returns header data to populate the EMC Inbox messages table headers.
     */
    public static DataObject getHeaderData(FrameworkContext context, Page page, String view, String eventName)
    {
        // Five header columns, all sortable by default; the entry for the current sort column is
        // replaced below with the direction to show.
        String sortableStatus[] = {"yes", "yes", "yes", "yes", "yes"};
        String headerData1 = null;
        String headerData2 = null;
        String headerData3 = null;
        String headerData4 = null;
        String headerData5 = null;
        // If the message manager fails, every header not yet fetched stays null and is passed on
        // as a null text; the exception is not reported.
        try {
            MessageManagerInter mgr = Architecture.getMessageManagerInstance();
            headerData1  = mgr.getMessage("IEM_SPV_QUSEARCH_HEADER1");
            headerData2  = mgr.getMessage("IEM_SPV_QUSEARCH_HEADER2");
            headerData3  = mgr.getMessage("IEM_SPV_QUSEARCH_HEADER3");
            headerData4  = mgr.getMessage("IEM_SPV_QUSEARCH_HEADER4");
            headerData5  = mgr.getMessage("IEM_SPV_QUSEARCH_HEADER5");
        } catch (Exception e) {}
        String[] headerDataArray = {headerData1, headerData2, headerData3, headerData4, headerData5};

        ServletRequest request = context.getServletRequest();
        String sortColumn = request.getParameter("sortColumn");
        String sortState = request.getParameter("sortState");

        // The page properties written by doSort or doGoto replace the request values just read, so
        // the header follows the page state.
        sortColumn = page.getProperty("sortColumn");
        sortState = page.getProperty("sortState");

        if (sortColumn != null) {
            try {
                int col = Integer.parseInt(sortColumn);

                // The shown direction flips the stored one: any non-empty sortState other than
                // "descending" renders "descending", while "descending", empty or missing renders
                // "ascending". A column index above 4 throws inside the try and is ignored, as is
                // a non-numeric sortColumn; a negative index changes nothing.
                if (col >= 0) {
                    if (sortState != null && !sortState.equals("") && !sortState.equals("descending"))
                        sortableStatus[col] = "descending";
                    else
                        sortableStatus[col] = "ascending";
                }
            } catch (Exception e) {}
        }
        // createHeader pairs each text with its sort status by position, so both arrays must have
        // five entries.
        ArrayDataSet arrayHeaderData = createHeader(headerDataArray, sortableStatus);

        //The size of myTable is zero as only header columns need to be rendered
        myTable tblheaders = new myTable(arrayHeaderData, 0);
        return tblheaders;
    }


    /**
     * Accepts a list of column names and returns DataObject array with these
     * column names and sort status. Sort status="no" means the column is not
     * sortable. That is, headings will just be text and no sort icons will be
     * rendered next to it.
     */
    private static ArrayDataSet createHeader(String [] HeaderNames, String [] SortStatus)
    {
        // The two arrays are matched by position; a length mismatch aborts rendering with a
        // RuntimeException.
        if (HeaderNames.length != SortStatus.length)
        {
            throw new RuntimeException("The size of header and sort are different!");
        }
        else
        {
            DictionaryData[] header = new DictionaryData[HeaderNames.length];
            for (int i = 0; i <HeaderNames.length; i++)
            {
                header [i] = new DictionaryData();
                // Each column becomes a dictionary with the keys "text" and "sortable"; for
                // example, the sorted column gets its header text and "ascending" or "descending".
                header [i].put("text", HeaderNames[i]);
                header [i].put("sortable", SortStatus[i]);
            }
            return new ArrayDataSet(header);
        }
    }

    /**
     * This function is used to retrieve the error message and type defined in the resource by the getProperty method.
     */
    public static DataObject getErrorData(FrameworkContext context, Page page, String viewName, String eventName)
    {
        // A stored EHError takes precedence over any confirmation built from the request
        // parameters below.
        String errorMsg = page.getProperty("EHError");
        String errorType = page.getProperty("EHErrorType");
        DictionaryData data;

        MessageManagerInter mgr = null;
        String confirmMsg = null;
        // These request parameters fill the placeholders of the confirmation message; only
        // msgCount decides whether a confirmation is built at all.
        String msgCount = context.getServletRequest().getParameter("msgCount");
        String agentName = context.getServletRequest().getParameter("agentName");
        String transferAgentName = context.getServletRequest().getParameter("transferAgentName");
        String actionType = context.getServletRequest().getParameter("actionType");
        String groupName = context.getServletRequest().getParameter("groupName");
        String accountName = context.getServletRequest().getParameter("accountName");


        // The capacities match the placeholder counts: two tokens for the delete, transfer and
        // same-queue requeue messages, and three for the other requeue message.
        Hashtable queryParams2 = new Hashtable(2);
        Hashtable queryParams3 = new Hashtable(3);

        data = new DictionaryData();
        // Precedence: a non-empty EHError property comes first, then a non-empty msgCount
        // parameter, which turns the result into a confirmation; otherwise error is FALSE and
        // nothing else is set.
        if (errorMsg != null && !errorMsg.equals("")){
            data.put("error", Boolean.TRUE);
            data.put( "errorType", errorType);
            data.put( "errorMessage", errorMsg);
        } else if (msgCount != null && !msgCount.equals("")){
            try {
                data.put("error", Boolean.TRUE);
                data.put( "errorType", "confirmation");
                mgr = Architecture.getMessageManagerInstance();
                // actionType picks the message, and any value other than the three named ones
                // falls to the requeue message with a group. If actionType is absent, the equals
                // call throws, and the catch leaves error TRUE and errorType "confirmation"
                // without an errorMessage.
                if (actionType.equals("AgentInboxDelete")) {
                    queryParams2.put("AGENT", agentName);
                    queryParams2.put("ACCOUNT", accountName);
                    confirmMsg = mgr.getMessage("IEM_SPV_IBDELETE_CONFIRM2", queryParams2);
                    data.put( "errorMessage", confirmMsg);
                } else if (actionType.equals("AgentInboxTransfer")) {
                    // For a transfer, the FROMAGENT token takes transferAgentName and the TOAGENT
                    // token takes agentName.
                    queryParams2.put("FROMAGENT", transferAgentName);
                    queryParams2.put("TOAGENT", agentName);
                    confirmMsg = mgr.getMessage("IEM_SPV_TRANSFER_CONFIRM2", queryParams2);
                    data.put( "errorMessage", confirmMsg);
                } else if (actionType.equals("AgentInboxRequeueSameQueue")) {
                    queryParams2.put("AGENT", agentName);
                    queryParams2.put("ACCOUNT", accountName);
                    confirmMsg = mgr.getMessage("IEM_SPV_REQUEUE_CONFIRM4", queryParams2);
                    data.put( "errorMessage", confirmMsg);
                } else {
                    queryParams3.put("AGENT", agentName);
                    queryParams3.put("ACCOUNT", accountName);
                    queryParams3.put("GROUP", groupName);
                    confirmMsg = mgr.getMessage("IEM_SPV_REQUEUE_CONFIRM5", queryParams3);
                    data.put( "errorMessage", confirmMsg);
                }
            }
            catch (Exception e) {

            }
        } else {
            data.put("error", Boolean.FALSE);
        }
        return data;
    }


    /**
     * Mirrors getErrorData for warnings. A non-empty EHWarning property, as set by
     * getTableLimitMessage when more than 500 messages match, yields error TRUE with the warning
     * type, the text and the status property. Otherwise only error FALSE is returned.
     */
    public static DataObject getWarningData(FrameworkContext context, Page page, String viewName, String eventName)
    {
        String warningMsg = page.getProperty("EHWarning");
        String warningType = page.getProperty("EHWarningType");
        String tempstatus = page.getProperty("status");
        DictionaryData data;

        data = new DictionaryData();
        if (warningMsg != null && !warningMsg.equals("")){
            data.put("error", Boolean.TRUE);
            data.put( "errorType", warningType);
            data.put( "errorMessage", warningMsg);
            data.put( "status", tempstatus);
        } else {
            data.put("error", Boolean.FALSE);
        }
        return data;
    }



    /**
     * This function is used to return a DataSet for each selectDropDown value pair
     * We return list of EMC accounts as selectDropDown values into EMC Inbox summary
     * and EMC Advance Inbox pages thru this _getDropDownData method.
     */
    public static DataObject getDropDownData(FrameworkContext context,  Page page, String viewName, String eventName) throws Exception
    {
        DictionaryData[] dropdown = null;
        OracleConnection con = null;
        OraclePreparedStatement ps = null;
        OracleResultSet rs = null;
        int noOfRecord = 0;
        String defaultAccount = null;
        boolean setDefaultSelected = false;
        String firstAccount = null;

        // The chosen account comes from hidAccountChangeEmailAccountId when that is non-empty,
        // otherwise from the trimmed hidEmailAccountId. A reset clears it, and an empty choice
        // then falls back to the default account.
        String hidEmailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
        String resourceId = context.getServletRequest().getParameter("resourceId");
        String userId = GeneralUtil.getUserID().toString();
        EMCLogger.out("Current User: " + userId, EMCLogger.DEBUG,"AgentInboxSearch.getDropDownData");
        // The current user's resource id; together with the resourceId parameter, it limits the
        // list to accounts assigned to both resources.
        String agentResourceId = SPVUtils.getResourceId(userId);
        defaultAccount = SPVUtils.getDefaultAccount();
        String tempHidEmailAccountId = context.getServletRequest().getParameter("hidAccountChangeEmailAccountId");
        String selected_email_acc = "";

        if (hidEmailAccountId != null)
            hidEmailAccountId = hidEmailAccountId.trim();
        if (tempHidEmailAccountId != null && !"".equals(tempHidEmailAccountId)){
            selected_email_acc = tempHidEmailAccountId;
        }else{
            selected_email_acc = hidEmailAccountId;
        }

        String resetFlag = page.getProperty("resetFlag");
        // doReset sets resetFlag; while it is "TRUE", the previous choice is dropped so that the
        // default account is selected again.
        if ((resetFlag != null) && ("TRUE".equals(resetFlag))) {
            selected_email_acc = "";
        }

        try
        {
            // Using the connection object of the transaction
            con = (OracleConnection)TransactionScope.getConnection();

            // Counts the rows the list query below returns, using the same joins and binds, so the
            // dropdown array can be sized before reading.
            String sqlD = " select count(*)"
                        + " from iem_mstemail_accounts a, iem_agents b"
                        + " where a.email_account_id=b.email_account_id"
                        + " and b.resource_id=:1"
                        + " and a.email_account_id in (select email_account_id from iem_agents where resource_id=:2)";


            String sqlD_agent =
                " select a.email_account_id, a.from_name"
                + " from iem_mstemail_accounts a, iem_agents b"
                + " where a.email_account_id=b.email_account_id"
                + " and b.resource_id=:1"
                + " and a.email_account_id in (select email_account_id from iem_agents where resource_id=:2)"
                + " order by upper(a.from_name) asc";

            // Binds are positional: :1 takes the resourceId request parameter and :2 takes the
            // current user's resource id.
            ps = (OraclePreparedStatement)con.prepareStatement(sqlD);
            ps.setString(1, resourceId);
            ps.setString(2, agentResourceId);
            // defineColumnType tells the driver the result column types before execution; the
            // count is read as a numeric column.
            ps.defineColumnType(1, Types.BIGINT);
            rs = (OracleResultSet)ps.executeQuery();
            if (rs.next())
            {
                noOfRecord = rs.getInt(1);
            }

            // The count statement is closed before ps is reused for the list query, since the
            // finally block closes only the last statement held in ps.
            if(ps!=null) {
                ps.close();
            }


            ps =(OraclePreparedStatement)con.prepareStatement(sqlD_agent);
            ps.setString(1, resourceId);
            ps.setString(2, agentResourceId);
            ps.defineColumnType(1, Types.BIGINT);
            ps.defineColumnType(2, Types.VARCHAR, 256);
            // Rows arrive sorted by from_name, ignoring case, so the dropdown entries are in
            // alphabetical order.
            rs = (OracleResultSet)ps.executeQuery();
            int counter2 = 0;

            // With no selection, the default account is used; the first row is always remembered
            // as a fallback.
            if(selected_email_acc == null || selected_email_acc.equals(""))
            {
                selected_email_acc = defaultAccount;
            }

            /**
             * By default the value should be displayed as No accounts Assigned.
             */
            if(noOfRecord==0)
            {
                // With no accounts, the dropdown holds one entry whose text is the
                // IEM_SPV_NO_ACCOUNT_ASSIGNED message and whose value is "-1"; SELECTEDACCOUNT is
                // not set in this case.
                MessageManagerInter msgmgr = Architecture.getMessageManagerInstance();
                String firstComboBoxValue = msgmgr.getMessage(
                        "IEM_SPV_NO_ACCOUNT_ASSIGNED");
                dropdown = new DictionaryData[1];
                dropdown[counter2] = new DictionaryData();
                dropdown[counter2].put( "text", firstComboBoxValue);
                dropdown[counter2].put( "value", "-1");
            }
            else
            {
                // Sized from the count query; if the list query returns fewer rows, the remaining
                // entries stay as empty dictionaries.
                dropdown = new DictionaryData[noOfRecord];
                for (; counter2<noOfRecord; counter2++)
                {
                    dropdown[counter2] = new DictionaryData();

                    if (rs.next()){
                        // Account ids are compared as decimal strings, so "101" matches a chosen
                        // "101" but not "0101".
                        String empl_act_id = new Integer(rs.getInt(1)).toString();
                        if (firstAccount == null)
                        {
                            firstAccount = empl_act_id;
                        }
                        // A row equal to the chosen id is marked and written to SELECTEDACCOUNT,
                        // the value that getDropDownDataForClass, getTableLimitMessage and
                        // getTableData later read.
                        if ( (empl_act_id).equals(selected_email_acc) ){
                            dropdown[counter2].put( "selected", Boolean.TRUE);
                            setDefaultSelected = true;
                            page.setProperty("SELECTEDACCOUNT", empl_act_id);
                        }
                        dropdown[counter2].put( "text", rs.getString(2));
                        dropdown[counter2].put( "value", empl_act_id);
                    }
                }

                // When nothing matched, the first row is selected and recorded.
                if(setDefaultSelected == false) {
                    // No matching value found for default EmailAccount
                    // Thus, set the first one in the list to be default
                    // selected

                    dropdown[0].put( "selected", Boolean.TRUE);
                    // With no match, the first row returned is recorded: for accounts listed as
                    // {101, 205} and a choice of 300, entry 0 is marked and SELECTEDACCOUNT
                    // becomes "101".
                    page.setProperty("SELECTEDACCOUNT", firstAccount);
                }

            }

        } catch (Exception e) {
            // A database failure is shown through EHError, which getErrorData renders; an
            // exception with no message leaves no trace on the page.
            String msg = e.getMessage();
            if (msg != null && !msg.equals(""))
            {
                page.setProperty("EHError", msg);
                page.setProperty("EHErrorType", "error");
            }
        } finally {
            try {
                if (rs!=null) {
                    rs.close();
                }
                if (ps!=null) {
                    ps.close();
                }
                if (con!=null) {
                    TransactionScope.releaseConnection(con);
                }
            } catch (Exception ce) {}
            // A return inside finally completes the method normally in every case and discards any
            // Throwable the catch did not handle. When the failure happened before the array was
            // built, dropdown is still null here.
            ArrayDataSet tblDropDownData = new ArrayDataSet(dropdown);
            return new DictionaryData("data", tblDropDownData);
        }
    }

    /**
     * Builds the same account list as getDropDownData but without the default account. When no
     * account is chosen, the first row is selected and recorded in SELECTEDACCOUNT. When one is
     * chosen, the matching row is marked but SELECTEDACCOUNT is left unchanged.
     */
    public static DataObject getDropDownDataForAccount(FrameworkContext context,  Page page, String viewName, String eventName) throws Exception
    {
        DictionaryData[] dropdown = null;
        OracleConnection con = null;
        OraclePreparedStatement ps = null;
        OracleResultSet rs = null;
        int noOfRecord = 0;
        boolean first = false;

        String hidEmailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
        String resourceId = context.getServletRequest().getParameter("resourceId");
        String userId = GeneralUtil.getUserID().toString();
        EMCLogger.out("Current User: " + userId, EMCLogger.DEBUG,"AgentInboxSearch.getDropDownDataForAccount");
        String agentResourceId = SPVUtils.getResourceId(userId);
        String tempHidEmailAccountId = context.getServletRequest().getParameter("hidAccountChangeEmailAccountId");

        // hidAccountChangeEmailAccountId, when non-empty, replaces the trimmed hidden account id;
        // a reset then clears the choice.
        if (hidEmailAccountId != null)
            hidEmailAccountId = hidEmailAccountId.trim();
        if (tempHidEmailAccountId != null && !"".equals(tempHidEmailAccountId)){
            hidEmailAccountId = tempHidEmailAccountId;
        }

        String resetFlag = page.getProperty("resetFlag");
        if ((resetFlag != null) && ("TRUE".equals(resetFlag))) {
            hidEmailAccountId = "";
        }

        try
        {
            // Using the connection object of the transaction
            con = (OracleConnection)TransactionScope.getConnection();

            String sqlD = " select count(*)"
                        + " from iem_mstemail_accounts a, iem_agents b"
                        + " where a.email_account_id=b.email_account_id"
                        + " and b.resource_id=:1"
                        + " and a.email_account_id in (select email_account_id from iem_agents where resource_id=:2)";


            String sqlD_agent =
                " select a.email_account_id, a.from_name"
                + " from iem_mstemail_accounts a, iem_agents b"
                + " where a.email_account_id=b.email_account_id"
                + " and b.resource_id=:1"
                + " and a.email_account_id in (select email_account_id from iem_agents where resource_id=:2)"
                + " order by upper(a.from_name) asc";

            ps = (OraclePreparedStatement)con.prepareStatement(sqlD);
            ps.setString(1, resourceId);
            ps.setString(2, agentResourceId);
            ps.defineColumnType(1, Types.BIGINT);
            rs = (OracleResultSet)ps.executeQuery();
            if (rs.next())
            {
                noOfRecord = rs.getInt(1);
            }

            if(ps!=null) {
                ps.close();
            }


            ps =(OraclePreparedStatement)con.prepareStatement(sqlD_agent);
            ps.setString(1, resourceId);
            ps.setString(2, agentResourceId);
            ps.defineColumnType(1, Types.BIGINT);
            ps.defineColumnType(2, Types.VARCHAR, 256);
            rs = (OracleResultSet)ps.executeQuery();
            int counter2 = 0;

            // first stays true only until the first row is read, so with no choice only the
            // alphabetically first row is selected.
            if(hidEmailAccountId == null || hidEmailAccountId.equals(""))
            {
                first = true;
            }

            /**
             * By default the value should be displayed as No accounts Assigned.
             */
            if(noOfRecord==0)
            {
                MessageManagerInter msgmgr = Architecture.getMessageManagerInstance();
                String firstComboBoxValue = msgmgr.getMessage(
                        "IEM_SPV_NO_ACCOUNT_ASSIGNED");
                dropdown = new DictionaryData[1];
                dropdown[counter2] = new DictionaryData();
                dropdown[counter2].put( "text", firstComboBoxValue);
                dropdown[counter2].put( "value", "-1");
            }
            else
            {
                dropdown = new DictionaryData[noOfRecord];
                for (; counter2<noOfRecord; counter2++)
                {
                    dropdown[counter2] = new DictionaryData();

                    if (rs.next()){
                        String empl_act_id = new Integer(rs.getInt(1)).toString();
                        // When an id was chosen, a matching row is marked selected; no match
                        // leaves every row unselected.
                        if (first)
                        {
                            dropdown[counter2].put( "selected", Boolean.TRUE);
                            page.setProperty("SELECTEDACCOUNT", empl_act_id);
                            first = false;
                        }
                        else if ( (empl_act_id).equals(hidEmailAccountId) )
                             dropdown[counter2].put( "selected", Boolean.TRUE);

                        dropdown[counter2].put( "text", rs.getString(2));
                        dropdown[counter2].put( "value", empl_act_id);
                    }
                }
            }

        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null && !msg.equals(""))
            {
                page.setProperty("EHError", msg);
                page.setProperty("EHErrorType", "error");
            }
        } finally {
            try {
                if (rs!=null) {
                    rs.close();
                }
                if (ps!=null) {
                    ps.close();
                }
                if (con!=null) {
                    TransactionScope.releaseConnection(con);
                }
            } catch (Exception ce) {}
            // As in getDropDownData, the return in finally always completes the method normally.
            ArrayDataSet tblDropDownData = new ArrayDataSet(dropdown);
            return new DictionaryData("data", tblDropDownData);
        }
    }


    /**
     * Lists the routing classifications linked to the chosen account, preceded by an "All" entry
     * whose value is "-1".
     */
    public static DataObject getDropDownDataForClass(FrameworkContext context,  Page page, String viewName, String eventName) throws Exception
    {
        DictionaryData[] dropdown = null;
        OracleConnection con = null;
        OraclePreparedStatement ps = null;
        OracleResultSet rs = null;
        int noOfRecord = 0;
        // The text of the "All" entry is read before the try, so a failure here propagates to the
        // caller instead of becoming a page error.
        String AllFromDB = Architecture.getMessageManagerInstance().getMessage("IEM_ALL");
        String hidEmailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
        String hidClassificationId = context.getServletRequest().getParameter("hidClassificationId");
        String ACP = context.getServletRequest().getParameter("accountChange");
        String tempHidEmailAccountId = context.getServletRequest().getParameter("hidAccountChangeEmailAccountId");

        boolean setDefaultSelected = false;
        int counter2 = 0;

        // Account precedence: hidAccountChangeEmailAccountId, then hidEmailAccountId, then the
        // SELECTEDACCOUNT property, which is present only after getDropDownData or
        // getDropDownDataForAccount has run.
        if(tempHidEmailAccountId != null && !"".equals(tempHidEmailAccountId)){
            hidEmailAccountId = tempHidEmailAccountId;
        }
        if(hidEmailAccountId==null || hidEmailAccountId.equals("")){
            hidEmailAccountId = page.getProperty("SELECTEDACCOUNT");

        }

        String resetFlag = page.getProperty("resetFlag");
        // A reset drops only the classification choice; the account is kept, so the list still
        // belongs to it.
        if ((resetFlag != null) && ("TRUE".equals(resetFlag))) {
            hidClassificationId = "";
        }

        try
        {
            // Using the connection object of the transaction
            con = (OracleConnection)TransactionScope.getConnection();

            String sqlD = " select count(*)"
                          + " from iem_route_classifications a, iem_account_route_class b"
                          + " where b.route_classification_id=a.route_classification_id"
                          + " and b.email_account_id=:1";

            ps = (OraclePreparedStatement)con.prepareStatement(sqlD);
            // The account id is bound as a string; if all three sources are empty or absent, the
            // bind matches no rows and only the "All" entry remains.
            ps.setString(1, hidEmailAccountId);
            ps.defineColumnType(1, Types.BIGINT);
            rs = (OracleResultSet)ps.executeQuery();
            if (rs.next())
                noOfRecord = rs.getInt(1);

            if(ps!=null) {
                ps.close();
            }

            String sqlD_agent = " select a.route_classification_id, a.name "
                                + " from iem_route_classifications a, iem_account_route_class b "
                                + " where b.route_classification_id=a.route_classification_id "
                                + " and b.email_account_id=:1"
                                + " order by UPPER(a.name) asc";

            ps =(OraclePreparedStatement)con.prepareStatement(sqlD_agent);
            ps.setString(1, hidEmailAccountId);
            ps.defineColumnType(1, Types.BIGINT);
            // The name column is declared to the driver with a maximum length of 30.
            ps.defineColumnType(2, Types.VARCHAR, 30);
            rs = (OracleResultSet)ps.executeQuery();

            // One extra slot holds "All": three classifications give four entries, with indexes 1
            // to 3 holding them in name order.
            dropdown = new DictionaryData[noOfRecord+1];
            dropdown[counter2] = new DictionaryData();
            dropdown[counter2].put( "text", AllFromDB);
            dropdown[counter2].put( "value", "-1");
            // All is selected when no classification was chosen or when accountChange is "TRUE";
            // setDefaultSelected then stops any other row from being marked.
            if (hidClassificationId == null || hidClassificationId.equals("") ||
                    ACP!=null && ACP.equals("TRUE"))
            {
                dropdown[counter2].put( "selected", Boolean.TRUE);
                setDefaultSelected = true;
            }
            counter2 = 1;  // skip the "All" entry at index 0

            for (; counter2<noOfRecord+1; counter2++)
            {
                dropdown[counter2] = new DictionaryData();

                if (rs.next())
                {
                    String tmpHidClassId = new Integer(rs.getInt(1)).toString();
                    // Marks the row whose id equals the chosen classification, compared as decimal
                    // strings, unless "All" already holds the selection.
                    if (setDefaultSelected == false && tmpHidClassId.equals(hidClassificationId))
                        dropdown[counter2].put( "selected", Boolean.TRUE);

                    dropdown[counter2].put( "text", rs.getString(2));
                    dropdown[counter2].put( "value", tmpHidClassId);
                }
            }
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null && !msg.equals(""))
            {
                page.setProperty("EHError", msg);
                page.setProperty("EHErrorType", "error");
            }
        } finally {
            try {
                if (rs!=null) {
                    rs.close();
                }
                if (ps!=null) {
                    ps.close();
                }
                if (con!=null) {
                    TransactionScope.releaseConnection(con);
                }
            } catch (Exception ce) {}
            ArrayDataSet tblDropDownData = new ArrayDataSet(dropdown);
            return new DictionaryData("data", tblDropDownData);
        }
    }



    /**
     * This function is used to see if the changed values of all the EMC Advance Inbox
     * seach page values are different than the values which are stored in the OnLoad method
     * of EMC Inbox page.
     */
    public static DataObject getUpdateData(FrameworkContext context, Page page, String viewName, String eventName){

        // Collects the search criteria and navigation targets into one dictionary for the page; a
        // key is added only when its value is present, so an absent parameter leaves that key
        // unset.
        EMCLogger.out("getUpdateData Enter ", EMCLogger.DEBUG,"AgentInboxSearch.getUpdateData");

        String hidSenderName   = context.getServletRequest().getParameter("hidSenderName");
        String hidSubject      = context.getServletRequest().getParameter("hidSubject");
        String hidCustomerName   = context.getServletRequest().getParameter("hidCustomerName");
        String hidSentDateFrom   = context.getServletRequest().getParameter("hidSentDateFrom");
        String hidSentDateTo   = context.getServletRequest().getParameter("hidSentDateTo");
        String hidEmailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
        String hidClassificationId = context.getServletRequest().getParameter("hidClassificationId");
        String resourceId = context.getServletRequest().getParameter("resourceId");
        String searchUserName   = context.getServletRequest().getParameter("searchUserName");
        String searchFirstName   = context.getServletRequest().getParameter("searchFirstName");
        String searchLastName   = context.getServletRequest().getParameter("searchLastName");
        String searchResourceGroup   = context.getServletRequest().getParameter("searchResourceGroup");
        String searchRole   = context.getServletRequest().getParameter("searchRole");
        String agentSummaryFlag   = context.getServletRequest().getParameter("agentSummaryFlag");

        EMCLogger.out(" HIDEmailAccount ID : " + hidEmailAccountId, EMCLogger.DEBUG,"AgentInboxSearch.getUpdateData");

        String accountChange = context.getServletRequest().getParameter("accountChange");


        // After an account change, the text and date criteria are read from the visible fields
        // instead of the hid* copies.
        if(accountChange!=null && ("TRUE".equals(accountChange))) {
            hidSenderName = context.getServletRequest().getParameter("senderName");
            hidSubject = context.getServletRequest().getParameter("subject");
            hidCustomerName = context.getServletRequest().getParameter("customerName");
            hidSentDateFrom = context.getServletRequest().getParameter("sentDateFrom");
            hidSentDateTo = context.getServletRequest().getParameter("sentDateTo");
        }

        DictionaryData inbox_search = new DictionaryData();

        String resetFlag = page.getProperty("resetFlag");
        // On reset, the criterion keys are emptied rather than removed, but only for parameters
        // that were sent; the HIDCLEAR* keys below still keep the submitted values.
        if ((resetFlag != null) && ("TRUE".equals(resetFlag))) {
            if (hidSenderName != null) {
                inbox_search.put("SENDERNAME", "");
            }
            if (hidSubject != null) {
                inbox_search.put("SUBJECT", "");
            }
            if (hidCustomerName != null) {
                inbox_search.put("CUSTOMERNAME", "");
            }
            if (hidSentDateFrom != null) {
                inbox_search.put("SENTDATEFROM", "");
            }
            if (hidSentDateTo != null) {
                inbox_search.put("SENTDATETO", "");
            }
        } else {
            if (hidSenderName != null) {
                inbox_search.put("SENDERNAME", hidSenderName);
            }
            if (hidSubject != null) {
                inbox_search.put("SUBJECT", hidSubject);
            }
            if (hidCustomerName != null) {
                inbox_search.put("CUSTOMERNAME", hidCustomerName);
            }
            if (hidSentDateFrom != null) {
                inbox_search.put("SENTDATEFROM", hidSentDateFrom);
            }
            if (hidSentDateTo != null) {
                inbox_search.put("SENTDATETO", hidSentDateTo);
            }
        }


        OracleConnection con = null;
        OraclePreparedStatement ps = null;
        OracleResultSet rs = null;
        OraclePreparedStatement inboxps = null;
        OracleResultSet inboxrs = null;

        String resourceName = "";
        int applicationId = -1;
        String advanceSearchDestination = "";
        try
        {
            // The HIDCLEAR* keys carry the submitted values whether or not a reset happened.
            if (hidSenderName != null) {
                inbox_search.put("HIDCLEARSENDERNAME", hidSenderName);
            }
            if (hidSubject != null) {
                inbox_search.put("HIDCLEARSUBJECT", hidSubject);
            }
            if (hidCustomerName != null) {
                inbox_search.put("HIDCLEARCUSTOMERNAME", hidCustomerName);
            }
            if (hidSentDateFrom != null) {
                inbox_search.put("HIDCLEARSENTDATEFROM", hidSentDateFrom);
            }
            if (hidSentDateTo != null) {
                inbox_search.put("HIDCLEARSENTDATETO", hidSentDateTo);
            }
            if(hidClassificationId != null) {
                inbox_search.put("HIDCLEARCLASSIFICATIONID", hidClassificationId);
            }
            if(searchUserName != null) {
                inbox_search.put("USERNAME", searchUserName);
            }
            if(searchFirstName != null) {
                inbox_search.put("FIRSTNAME", searchFirstName);
            }
            if(searchLastName != null) {
                inbox_search.put("LASTNAME", searchLastName);
            }
            if(searchResourceGroup != null) {
                inbox_search.put("RESOURCEGROUP", searchResourceGroup);
            }
            if(searchRole != null) {
                inbox_search.put("ROLE", searchRole);
            }

            String returnDest = null;
            // getUserID holds the application id returned by
            // getCurrentApplicationIDForCurrentUser; together with the responsibility id and the
            // language, it locates the menu entry for the agent search page.
            String getUserID = GeneralPreference.getCurrentApplicationIDForCurrentUser();
            String getResID  = GeneralPreference.getCurrentResponsibilityIDForCurrentUser();

            // Both ids must be numeric; a parse failure jumps to the catch and skips RETURNDEST,
            // the resource name keys and HIDEMAILACCOUNTID.
            applicationId = Integer.parseInt(getUserID);
            int responsibilityId = Integer.parseInt(getResID);

            // Determine the language to use for retrieving function parameters

            String language = GeneralPreference.getDefaultLanguage();

            // Falls back to "US" when no default language is set.
            if (language == null || language.equals("")) {
               language = "US";
            }

            EMCLogger.out(
               "Language : " + language,
               EMCLogger.DEBUG,
               "AgentInboxSearch.getUpdateData");

            MenuLocation hqmenuLoc = MenuLocation.search(
               "iemspv_emcagentsearch.jsp", responsibilityId, applicationId, language);

            EMCLogger.out(
               "Menu Location : " + hqmenuLoc,
               EMCLogger.DEBUG,
               "AgentInboxSearch.getUpdateData");

            // The agent search page URL is the base of RETURNDEST; the query string appended below
            // carries the agent search criteria back to it.
            String hqsearchurl =  hqmenuLoc.getURL();
            // The three name criteria are encoded with Utils.encode before they go into the URL,
            // and a missing one becomes empty; ADVSEARCHDEST, built after the try, uses these same
            // variables.
            if(searchUserName != null){
                searchUserName = Utils.encode(searchUserName);
            }else{
                searchUserName = "";
            }
            if(searchFirstName != null){
                searchFirstName = Utils.encode(searchFirstName);
            }else{
                searchFirstName = "";
            }
            if(searchLastName != null){
                searchLastName = Utils.encode(searchLastName);
            }else{

                searchLastName = "";
            }
            if(agentSummaryFlag == null){
                agentSummaryFlag = "";
            }

            // showResultTable is false only when agentSummaryFlag is exactly "true"; any other
            // value, including empty, requests the result table.
            if("true".equals(agentSummaryFlag)){
                returnDest = hqsearchurl+"&showResultTable=false"+"&searchUserName="+searchUserName+"&searchFirstName="+searchFirstName+"&searchLastName="+searchLastName+"&searchResourceGroup="+searchResourceGroup+"&searchRole="+searchRole;
            }else{
                returnDest = hqsearchurl+"&showResultTable=true"+"&searchUserName="+searchUserName+"&searchFirstName="+searchFirstName+"&searchLastName="+searchLastName+"&searchResourceGroup="+searchResourceGroup+"&searchRole="+searchRole;
            }

            inbox_search.put("AGENTSUMMARYFLAG", agentSummaryFlag);
            inbox_search.put("RETURNDEST", returnDest);


            // Using the connection object of the transaction

            con = (OracleConnection)TransactionScope.getConnection();

            // an additional query to get the resource name
            String sqlrn = " select resource_name from jtf_rs_resource_extns_vl where resource_id=:1";


            // Looks up the resource's display name. When no row is found, the
            // IEM_ADMIN_UNEXP_ERROR message becomes the page error. A null name gives an empty
            // AGENTNAME.
            ps =(OraclePreparedStatement)con.prepareStatement(sqlrn);
            ps.setString(1, resourceId);
            ps.defineColumnType(1, Types.VARCHAR, 360);
            rs = (OracleResultSet) ps.executeQuery();

            if (!rs.next()){
                page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR"));
                page.setProperty("EHErrorType", "error");
            } else {
                if (rs.getString(1) != null)
                    resourceName = rs.getString(1);
                inbox_search.put("HIDRESOURCEID", resourceId);
                inbox_search.put("AGENTNAME", resourceName);
            }

            // Get the default one

            SPVUtils.getDefaultAccount();
            // Trimmed here, so HIDEMAILACCOUNTID is where the trimmed account id is stored.
            if (hidEmailAccountId != null)
                hidEmailAccountId = hidEmailAccountId.trim();

            EMCLogger.out("before inbox.put HIDEmailAccount ID : " + hidEmailAccountId, EMCLogger.DEBUG,"AgentInboxSearch.getUpdateData");
            inbox_search.put("HIDEMAILACCOUNTID", hidEmailAccountId);

         } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null && !msg.equals(""))
            {
                page.setProperty("EHError", msg);
                page.setProperty("EHErrorType", "error");
            }
        } finally {
            try {
                if (rs!=null) {
                    rs.close();
                }
                if (ps!=null) {
                    ps.close();
                }
                if (inboxrs!=null) {
                    inboxrs.close();
                }
                if (inboxps!=null) {
                    inboxps.close();
                }
                if (con!=null) {
                    TransactionScope.releaseConnection(con);
                }
            } catch (Exception ce) {}
        }

        // Built after the try, so ADVSEARCHDEST is set even when the database work failed; it
        // links to the advanced search page with agentSummaryFlag, resourceId and the agent search
        // criteria.
        advanceSearchDestination = ServletSessionManager.getURL("iemspv_agentinboxadvancesearch.jsp?searchType=Advanced&agentSummaryFlag="+agentSummaryFlag+"&resourceId="+resourceId+"&searchUserName="+searchUserName+"&searchFirstName="+searchFirstName+"&searchLastName="+searchLastName+"&searchResourceGroup="+searchResourceGroup+"&searchRole="+searchRole);

        inbox_search.put("ADVSEARCHDEST", advanceSearchDestination);

        EMCLogger.out("getUpdateData Exit ", EMCLogger.DEBUG,"AgentInboxSearch.getUpdateData");

        return inbox_search;
    }


    /**
     * This function is used to see if the records size is less than 500 refecting in the warning
     */
    public static DataObject getTableLimitMessage(FrameworkContext context, Page page,
            String viewName, String eventName)
    {
        // Counts the messages that match the current criteria and, above 500, stores a warning for
        // getWarningData; the returned dictionary is a placeholder carrying no result.
        OracleConnection con = null;

        /** QA check for dataValidation */
        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        // Any non-empty dataValidationError skips the count and leaves the page properties as they
        // were.
        if (dataValidationError == null) dataValidationError = "";
        if (dataValidationError.equals(""))
        {
            try
            {
                con = (OracleConnection)TransactionScope.getConnection();
                String hidEmailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
                String accountChange = context.getServletRequest().getParameter("accountChange");
                String searchType = context.getServletRequest().getParameter("searchType");

                if (hidEmailAccountId != null)
                    hidEmailAccountId = hidEmailAccountId.trim();

                // Account precedence: an account change clears the id, a simple search (or no
                // searchType) uses SELECTEDACCOUNT from the account dropdown, and an advanced
                // search keeps the trimmed hidden field.
                if (accountChange!=null && accountChange.equals("TRUE") )
                    hidEmailAccountId = null;
                else if (searchType == null || searchType.equals("Simple"))
                    hidEmailAccountId =  page.getProperty("SELECTEDACCOUNT");

                /**
                 *  the following values should be obtained from the advanced search page.
                 */
                String emailClassBox    = context.getServletRequest().getParameter("hidClassificationId");
                String subject     = context.getServletRequest().getParameter("hidSubject");
                String customerName     = context.getServletRequest().getParameter("hidCustomerName");
                String senderName     = context.getServletRequest().getParameter("hidSenderName");

                String sentDateFrom     = context.getServletRequest().getParameter("hidSentDateFrom");
                String sentDateTo     = context.getServletRequest().getParameter("hidSentDateTo");

                String dateFormat = GeneralPreference.getDefaultDateFormat();
                String mailboxName=  context.getServletRequest().getParameter("resourceName");
                EMCLogger.out("Date Format: " + dateFormat, EMCLogger.DEBUG,"AgentInboxSearch.getTableLimitMessage");
                // Text criteria are trimmed and given a trailing % unless they already end in one:
                // "smith" becomes "smith%", "sm%" stays as it is, and an empty string stays empty.
                if (customerName!=null){
                    customerName = customerName.trim();
                    if (!customerName.equals("") && customerName.charAt(customerName.length()-1) != '%'){
                        customerName += "%";
                    }
                }

                if (subject!=null){
                    subject = subject.trim();
                    if (!subject.equals("") && subject.charAt(subject.length()-1) != '%'){
                        subject += "%";
                    }
                }

                if (senderName!=null){
                    senderName = senderName.trim();
                    if (!senderName.equals("") && senderName.charAt(senderName.length()-1) != '%'){
                        senderName += "%";
                    }
                }
                if (mailboxName!=null){
                    mailboxName = mailboxName.trim();
                    if (!mailboxName.equals("") && mailboxName.charAt(mailboxName.length()-1) != '%'){
                        mailboxName += "%";
                    }
                }

                // Missing values get defaults: "-1" for the classification and "" for the texts
                // and dates. mailboxName is not defaulted and is passed as null when absent.
                if (emailClassBox == null || "".equals(emailClassBox.trim()))
                    emailClassBox = "-1";
                if (subject == null)
                    subject = "";
                if (customerName == null)
                    customerName = "";
                if (senderName == null)
                    senderName = "";
                if (sentDateFrom == null)
                    sentDateFrom = "";
                else
                    sentDateFrom = sentDateFrom.trim();
                if (sentDateTo == null)
                    sentDateTo = "";
                else
                    sentDateTo = sentDateTo.trim();

                // p_AgentId receives the account id, and new BigDecimal throws
                // NumberFormatException for a non-numeric id, which ends in the catch. The account
                // value 1.0, the "F" flags and call mode -1 are fixed for every call.
                BigDecimal p_AccountId = new BigDecimal("1.0");
                String p_Qcheck = "F";
                String p_RtAttrCheck = "F";
                BigDecimal p_AgentId = new BigDecimal(hidEmailAccountId);
                BigDecimal cc_class = new BigDecimal(emailClassBox);
                BigDecimal p_CallMode = new BigDecimal(-1);
                String[] p_ErrorMsg = new String[1];
                BigDecimal p_RecsCount[] = new BigDecimal [1];
                String[] p_GTErrorMsg =  new String[1];
                BigDecimal p_RecsArraySize[] = new BigDecimal[1];
                // The count comes back in p_RecsCount[0]; the call also fills the error arrays,
                // but this method does not read them.
                IemAgentInboxMgmtPvt.getTotalCountInInbox(con, p_AccountId, p_Qcheck, p_RtAttrCheck, p_AgentId, cc_class, subject, customerName, senderName, sentDateFrom, sentDateTo, dateFormat, mailboxName, p_CallMode, p_RecsCount, p_ErrorMsg, p_RecsArraySize, p_GTErrorMsg);

                // status starts as "less" and becomes "more" only above 500; getWarningData copies
                // it into its result along with the warning.
                page.setProperty("status", "less");
                // The warning text is the first message, the count and the second message, joined
                // by spaces; with 742 matches it reads message1, 742, message2.
                if ( p_RecsCount[0].intValue() > 500 ) {
                    MessageManagerInter mgr = Architecture.getMessageManagerInstance();
                    String message1  = mgr.getMessage("IEM_SPV_QUEUE_MSG_LMT_EXCEED1");
                    String message2  = mgr.getMessage("IEM_SPV_QUEUE_MSG_LMT_EXCEED2");
                    page.setProperty("EHWarning", message1 + " " + p_RecsCount[0].toString() + " "+ message2);
                    page.setProperty("EHWarningType", "warning");
                    page.setProperty("status", "more");

                }
            }
            catch (Exception e)
            {
                String msg = e.getMessage();
                if (msg != null && !msg.equals(""))
                {
                    page.setProperty("EHError", msg);
                    page.setProperty("EHErrorType", "error");
                }
            }
            finally
            {
                try
                {
                    if (con!=null)
                    {
                        TransactionScope.releaseConnection(con);
                    }
                }
                catch (Exception ce)
                {
                }
            }
        }
        // Always returns the same dummy entry; this provider is used for the page properties it
        // sets.
        DictionaryData data = new DictionaryData();
        data.put("DUMMY", "dummy");

        return data;
    }


    /**
     * This function is used to return the state of the Agent Inbox page like Sortcolumn
     * sortstate etc. These values are used later by the getTableData method.
     */
    public static DataObject getPageStateData(FrameworkContext context, Page page, String viewName, String eventName){

        // Request values are read first and replaced by any non-null page property, so state from
        // doSort or doGoto wins; a key stays absent when both sources are null.
        String sortColumn = context.getServletRequest().getParameter("sortColumn");
        String sortState = context.getServletRequest().getParameter("sortState");
        String tableStart = context.getServletRequest().getParameter("tableStart");
        String temSortColumn = page.getProperty("sortColumn");
        String temSortState = page.getProperty("sortState");
        String temTableStart = page.getProperty("tableStart");

        if (temSortColumn != null) {
            sortColumn = temSortColumn;
        }

        if (temSortState != null) {
            sortState = temSortState;
        }

        if (temTableStart != null) {
            tableStart = temTableStart;
        }
        DictionaryData pagestate = new DictionaryData();
        if (sortColumn != null) {
            pagestate.put("SORTCOLUMN", sortColumn);
        }

        if (sortState != null) {
            pagestate.put("SORTSTATE", sortState);
        }

        if (tableStart != null) {
            pagestate.put("TABLESTART", tableStart);
        }

        return pagestate;
    }


    /**
     * This method is used to return the properties which are display for Sorting
     * contents of the table.
     */
    public static EventResult doSort(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        EventResult result = new EventResult();

        // The event's value parameter is the column number; all three values are stored as given,
        // null included.
        String columnName = event.getParameter("value");
        String state      = event.getParameter("state");
        String tableStart = event.getParameter("tableStart");
        page.setProperty("sortColumn", columnName);
        page.setProperty("sortState", state);
        page.setProperty("tableStart", tableStart);

        return result;
    }


    /**
     * This method is used to return the properties which are display for Navigation
     * between table.
     */
    public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        EventResult result = new EventResult();

        String rowStart = event.getParameter("value");
        // Only a non-null row start replaces tableStart, while the sort column and state are
        // always copied from the request, so paging keeps the current sort.
        if (rowStart != null)
            page.setProperty("tableStart", rowStart);

        result.setResult("event: move to row " + rowStart);
        String sortColumn = context.getServletRequest().getParameter("sortColumn");
        String sortState  = context.getServletRequest().getParameter("sortState");
        page.setProperty("sortColumn", sortColumn);
        page.setProperty("sortState", sortState);

        return result;
    }
    /**
     * Sets resetFlag to "TRUE", which the account and classification dropdowns and getUpdateData
     * read to drop the current choices; this class never sets the flag back.
     */
    public static EventResult doReset(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        EventResult result = new EventResult();

        page.setProperty("resetFlag", "TRUE");
        return result;
    }

    /**
     * This method is used to return the final data set which contain the Agent inbox messages
     * list, used to populate the EMC Inbox table UI bean.
     */
    public static DataObject getTableData (FrameworkContext context, Page page, String viewName, String eventName)
    {

        // Runs the inbox search and returns a paging DataSet over the matching messages, or null
        // when validation failed or the search threw before the table was built.
        EMCLogger.out("getTableData Enter... ", EMCLogger.DEBUG,"AgentInboxSearch.getTableData");

        OracleConnection con = null;
        myTable tblTableData = null;
        String sortColumn = null;

            /** QA check for dataValidation */
        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        // deleteConfirm decides where the start row comes from at the end of this method.
        String deleteMsgCheck = context.getServletRequest().getParameter("deleteConfirm");

        String tableStart = context.getServletRequest().getParameter("tableStart");

        if (dataValidationError == null) dataValidationError = "";
        String dataValidError = "";
        String noSubject = "";

        try {
            MessageManagerInter mgr = Architecture.getMessageManagerInstance();
            // The validation parameter is used as a message name, and its text becomes the page
            // error; if this lookup throws, both texts stay empty and the search still runs.
            dataValidError  = mgr.getMessage(dataValidationError);
            noSubject = mgr.getMessage("IEM_NO_SUBJECT");

        } catch (Exception e)
        {
            String msg = e.getMessage();
            if (msg != null && !msg.equals(""))
            {
                page.setProperty("EHError", msg);
                page.setProperty("EHErrorType", "error");
            }
        }

        // A validation message skips the database work entirely, so tblTableData stays null.
        if (!dataValidError.equals(""))
        {
            page.setProperty("EHError", dataValidError);
            page.setProperty("EHErrorType", "error");
        }
        else
        {
            try
            {
                con = (OracleConnection)TransactionScope.getConnection();

                String hidEmailAccountId = context.getServletRequest().getParameter("hidEmailAccountId");
                String resourceId = context.getServletRequest().getParameter("resourceId");
                context.getServletRequest().getParameter("accountChange");
                String searchType = context.getServletRequest().getParameter("searchType");

                if (hidEmailAccountId != null)
                    hidEmailAccountId = hidEmailAccountId.trim();
                if (resourceId != null)
                    resourceId = resourceId.trim();
                // Simple searches, and requests with no searchType, use the account recorded by
                // the dropdown instead of the hidden field.
                if (searchType == null || searchType.equals("Simple"))
                    hidEmailAccountId =  page.getProperty("SELECTEDACCOUNT");


                /**
                 * the following values should be obtained from the advanced search page.
                 */
                String emailClassBox    = context.getServletRequest().getParameter("hidClassificationId");
                String hidSubject     = context.getServletRequest().getParameter("hidSubject");
                String hidCustomerName     = context.getServletRequest().getParameter("hidCustomerName");
                String hidSenderName     = context.getServletRequest().getParameter("hidSenderName");
                String hidSentDateFrom     = context.getServletRequest().getParameter("hidSentDateFrom");
                String hidSentDateTo     = context.getServletRequest().getParameter("hidSentDateTo");

                String dateFormat = "MM/DD/RRRR HH24:MI:SS";
                String mailboxName = "";

                EMCLogger.out("Date Format: " + dateFormat, EMCLogger.DEBUG,"AgentInboxSearch.getTableData");


                // Sort column and order; page properties override request values

                sortColumn = page.getProperty("sortColumn");
                String sortState  = page.getProperty("sortState");
                String tmpSortCol = context.getServletRequest().getParameter("sortColumn");
                String tmpSortOrder = context.getServletRequest().getParameter("sortState");

                // A sort column or order set by doSort or doGoto wins even when the request sends
                // a different one; only the column is trimmed at this point.
                if (sortColumn != null)
                    tmpSortCol = sortColumn;
                if (sortState != null)
                    tmpSortOrder = sortState;
                if(tmpSortCol !=null)
                    tmpSortCol = tmpSortCol.trim();

                if (hidCustomerName != null)
                {
                    hidCustomerName = hidCustomerName.trim();
                    if (!hidCustomerName.equals("") && hidCustomerName.charAt(hidCustomerName.length()-1) != '%'){
                        hidCustomerName += "%";
                    }
                }

                if (hidSubject!=null)
                {
                    hidSubject = hidSubject.trim();
                    if (!hidSubject.equals("") && hidSubject.charAt(hidSubject.length()-1) != '%'){
                        hidSubject += "%";
                    }
                }

                if (hidSenderName!=null)
                {
                    hidSenderName = hidSenderName.trim();
                    if (!hidSenderName.equals("") && hidSenderName.charAt(hidSenderName.length()-1) != '%'){
                        hidSenderName += "%";
                    }
                }

                // An absent or blank account becomes "-1", and the classification is treated the
                // same way.
                if (hidEmailAccountId == null || "".equals(hidEmailAccountId.trim()))
                    hidEmailAccountId = "-1";
                if (emailClassBox == null || "".equals(emailClassBox.trim()))
                    emailClassBox = "-1";

                if (hidSentDateFrom == null) hidSentDateFrom = "";
                else hidSentDateFrom = hidSentDateFrom.trim();
                if (hidSentDateTo == null) hidSentDateTo = "";
                else hidSentDateTo = hidSentDateTo.trim();

                // The default sort is column "4"; the column is later parsed into a BigDecimal, so
                // a non-numeric value fails the search.
                String keys = "4";
                if ((tmpSortCol == null) || (tmpSortCol.equals("")))
                    tmpSortCol = keys;
                if (tmpSortOrder == null) tmpSortOrder = "";
                else tmpSortOrder = tmpSortOrder.trim();
                // fmt, fmtDB and fmtSys are the agent, database and system date formats from
                // SPVUtils; SPVUtils.formatDate converts between them.
                SimpleDateFormat fmt = SPVUtils.getAgentDateFormat();
                SimpleDateFormat fmtDB = SPVUtils.getDatabaseDateFormat();
                SimpleDateFormat fmtSys = SPVUtils.getSystemDateFormat();
                String pos = null;
                String date = null;
                String time = null;

                //Parse the string and change to standard format 24:00:00 means midnight here.
                if (!hidSentDateFrom.equals("")){
                    // The From date starts at midnight and the To date ends at 23:59:59, so a
                    // range of one day covers the whole day.
                    hidSentDateFrom = hidSentDateFrom + " " + "00:00:00";
                    hidSentDateFrom = SPVUtils.formatDate(hidSentDateFrom, fmtSys, fmt);
                    pos  = " ";
                    // The text after the first space is the time; when its hour reads "24", it is
                    // rewritten as "00", so a converted time of 24:15:00 becomes 00:15:00 while
                    // the date part is unchanged.
                    int posID = hidSentDateFrom.indexOf(pos);
                    date = hidSentDateFrom.substring(0, posID);
                    time = hidSentDateFrom.substring(posID+1, posID+3);
                    String hour = "24";
                    if(time.equals(hour))
                    {
                        time = hidSentDateFrom.substring(posID+3);
                        time = "00"+time;
                        hidSentDateFrom = date + " " + time;
                    }
                }
                if (!hidSentDateTo.equals(""))
                {
                    hidSentDateTo = hidSentDateTo + " " + "23:59:59";
                    hidSentDateTo = SPVUtils.formatDate(hidSentDateTo, fmtSys, fmt);
                    pos  = " ";
                    int posID = hidSentDateTo.indexOf(pos);
                    date = hidSentDateTo.substring(0, posID);
                    time = hidSentDateTo.substring(posID+1, posID+3);
                    String hour = "24";
                    if(time.equals(hour))
                    {
                        time = hidSentDateTo.substring(posID+3);
                        time = "00"+time;
                        hidSentDateTo = date + " " + time;
                    }
                }
                // searchMessagesInInbox fills messageTypeList[0] with the result rows; the
                // one-element outer array serves as the out parameter.
                IemAgentInboxMgmtPvt.MessageType[][] messageTypeList = new IemAgentInboxMgmtPvt.MessageType[1][];
                BigDecimal p_AccountId = new BigDecimal("1.0");
                String p_Qcheck = "F";
                String p_RtAttrCheck = "F";
                String[] p_ErrorMsg = new String[1];
                BigDecimal p_RecsCount[] = new BigDecimal [1];
                String[] p_GTErrorMsg =  new String[1];
                // Arguments as they stand: p_AgentId takes the account id, p_CallMode the
                // resourceId, p_StartItemNo 1, and p_FetchItems the sort column number, with
                // tmpSortOrder as the direction. The rows returned are then paged by myTable.
                BigDecimal p_AgentId = new BigDecimal(hidEmailAccountId);
                BigDecimal cc_class = new BigDecimal(emailClassBox);
                BigDecimal p_CallMode = new BigDecimal(resourceId);
                BigDecimal p_StartItemNo = new BigDecimal(1);
                BigDecimal p_FetchItems = new BigDecimal(tmpSortCol);
                IemAgentInboxMgmtPvt.searchMessagesInInbox(con, p_AccountId, p_Qcheck, p_RtAttrCheck, p_AgentId, cc_class, hidSubject, hidCustomerName, hidSenderName, hidSentDateFrom, hidSentDateTo, dateFormat, mailboxName, p_CallMode, p_StartItemNo, p_FetchItems, tmpSortOrder, messageTypeList, p_ErrorMsg, p_RecsCount, p_GTErrorMsg);

                IemAgentInboxMgmtPvt.MessageType[] messageTypeSList = messageTypeList[0];
                int size = messageTypeSList.length;
                String CCQ = "javascript:lib_previewinbox(";
                String[] deletedMessages = null;

                // DELETEMESSAGES holds the message ids last stored by doTransfer, doRequeue or
                // doConfirmDelete; rows with those ids are marked isSelected.
                if( ServletSessionManager.getAttribute("DELETEMESSAGES") !=null)
                    deletedMessages = (String[])ServletSessionManager.getAttribute("DELETEMESSAGES");

                DictionaryData[] tableData = new DictionaryData[size];

                // Each row is a dictionary keyed "1" to "10": sender, subject, classification,
                // customer, sent date, message id, preview link, resource name, media item id and
                // a no-op link. Null texts become empty strings.
                for (int count = 0; count <size; count++)
                {
                    tableData[count] = new DictionaryData();

                    String from1 = messageTypeSList[count].sender_name == null?"":messageTypeSList[count].sender_name;
                    tableData[count].put("1", from1);

                    String subject1 = messageTypeSList[count].subject==null?"":messageTypeSList[count].subject;
                    // A blank subject is shown as the IEM_NO_SUBJECT message.
                    if (subject1.trim().equals("")) subject1 = noSubject;
                    tableData[count].put("2", subject1);
                    String emailClass1 =  messageTypeSList[count].classification_name==null?"":messageTypeSList[count].classification_name;
                    tableData[count].put("3", emailClass1);
                    String customer1 = messageTypeSList[count].customer_name == null?"":messageTypeSList[count].customer_name;
                    tableData[count].put("4", customer1);
                    String recvd = messageTypeSList[count].sent_date;
                    // Non-blank sent dates are reformatted with the agent and database formats; a
                    // null date is stored as null.
                    if (recvd != null && !recvd.trim().equals(""))
                        recvd = SPVUtils.formatDate(recvd, fmt, fmtDB);
                    tableData[count].put("5", recvd);
                    tableData[count].put("6", messageTypeSList[count].message_id);
                    String tempClassName = Utils.encode(messageTypeSList[count].classification_name);
                    tempClassName =IEMUtil.dealWithQuotes(tempClassName);
                    // A preview link that calls lib_previewinbox with the message id and the agent
                    // id, for example javascript:lib_previewinbox(3051, 17).
                    String CQ3 = CCQ + messageTypeSList[count].message_id + ", " + messageTypeSList[count].agent_id + ")";
                    tableData[count].put("7", CQ3);
                    String agentName = messageTypeSList[count].resource_name==null?"":messageTypeSList[count].resource_name;
                    tableData[count].put("8", agentName);
                    tableData[count].put("9", messageTypeSList[count].rt_media_item_id);
                    String eventCCQ = "javascript:noop(";
                    String CCID = String.valueOf(messageTypeSList[count].message_id);

                    String originalHref = eventCCQ + CCID+")";
                    tableData[count].put("10", originalHref);

                    if (deletedMessages != null)
                    {
                        // Ids are compared as long values, so "0042" in the session matches
                        // message id 42; every session id is parsed again for each row.
                        for (int i3 = 0; i3 < deletedMessages.length; i3++)
                        {
                            long nextMessageId = messageTypeSList[count].message_id.longValue();
                            long previousMessageId = new Long(deletedMessages[i3]).longValue();
                            if (nextMessageId == previousMessageId)
                            {
                                tableData[count].put("isSelected", Boolean.TRUE);
                            }
                        }
                    }
                }

                //Clear the delete table in the session.
                String[] clearPreviousSearch = new String[0];
                // Replacing the attribute with an empty array means the restored selection applies
                // to one table build only.
                ServletSessionManager.setAttribute("DELETEMESSAGES", clearPreviousSearch);

                ArrayDataSet table = new ArrayDataSet(tableData);
                int entitlement = 0;
                try {
                    // The page size comes from the default-rows preference; a missing or
                    // non-numeric value falls back to 5 rows.
                    String getResLimit = GeneralPreference.getDefaultNumRows();
                    entitlement = Integer.parseInt(getResLimit);
                } catch (Exception e) {
                    entitlement = 5;
                }

                tblTableData = new myTable(table,  entitlement);
                String start = "";
                // A deleteConfirm of "SIMPLE" takes the start row from the request; any other
                // value, or none, uses the tableStart page property.
                if ( deleteMsgCheck != null)
                {
                    if (deleteMsgCheck.equals("SIMPLE"))
                        start = tableStart;
                    else
                        start = page.getProperty("tableStart");
                }
                else
                    start = page.getProperty("tableStart");

                if (start!=null)
                {
                    try
                    {
                        // A non-numeric start is reported as a page error, and the table keeps
                        // showing from row 1.
                        tblTableData.setStart(Integer.parseInt(start));
                    }
                    catch (Exception e)
                    {
                        String msg = e.getMessage();
                        if (msg != null && !msg.equals(""))
                        {
                            page.setProperty("EHError", msg);
                            page.setProperty("EHErrorType", "error");
                        }
                    }
                }
            } catch (Exception e)
            {
                String msg = e.getMessage();
                if (msg != null && !msg.equals(""))
                {
                    page.setProperty("EHError", msg);
                    page.setProperty("EHErrorType", "error");
                }
            } finally {
                try
                {
                    if (con!=null) TransactionScope.releaseConnection(con);
                } catch (Exception ce){}
            }
        }

        EMCLogger.out("getTableData Exit... ", EMCLogger.DEBUG,"AgentInboxSearch.getTableData");

        return tblTableData;
    }

    /**
     * This method is used to return the properties which are display for Searching
     * contents of the table.
     */

    public static EventResult doSearch(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        EventResult result = new EventResult();

        /** QA check for dataValidation */
        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        // Only validation happens here: a non-empty message for the dataValidationError name
        // becomes the page error, and the search itself is done by getTableData.
        String dataValidError = Architecture.getMessageManagerInstance().getMessage(dataValidationError);

        if (!dataValidError.equals(""))
        {
           page.setProperty("EHError", dataValidError);
           page.setProperty("EHErrorType", "error");
        }

        return result;
    }


    /**
     * This method is used to return the properties which are display for tranferring
     * messages to other agent queue.
     */
    public static EventResult doTransfer(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        // Collects the checked rows of inboxMessageTable and passes their ids on through session
        // attributes and result properties.
        EventResult result = new EventResult();

        /** QA check for dataValidation */
        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        MessageManagerInter mgr = Architecture.getMessageManagerInstance();
        // The same validation check as doSearch; a message returns before the selection is read.
        String dataValidError  = mgr.getMessage(dataValidationError);

        if (!dataValidError.equals(""))
        {
            page.setProperty("EHError", dataValidError);
            page.setProperty("EHErrorType", "error");
            return result;
        }
        else
        {
            context.getServletRequest().getParameter("hidEmailAccountId");

            String from;
            // ServletRequestDataSet reads the submitted table rows, SelectionUtils returns the
            // checked indices, and SelectedList narrows the rows to those indices.
            ServletRequestDataSet tmpTblData = new ServletRequestDataSet(context.getServletRequest(), "inboxMessageTable");
            int[] tmpRows = SelectionUtils.getSelectedIndices(tmpTblData);
            DataObjectList tableData = new SelectedList(tmpTblData, tmpRows);
            int size = tableData.getLength();
            // When nothing is checked, the IEM_SPV_NO_QUEUEMSG_SELECTED error is set and no
            // redirect property is added.
            if (size == 0)
            {
                String actionMessage = mgr.getMessage("IEM_SPV_NO_QUEUEMSG_SELECTED");
                page.setProperty("EHError", actionMessage);
                page.setProperty("EHErrorType", "error");
                return result;
            }
            else
            {
                String[] mesagesID = new String[size];
                String[] mediaItem = new String[size];
                for (int i = 0; i < size; i++)
                {
                    // messageId and rtMediaItemId are submitted row values; both arrays keep the
                    // order of the checked rows, so mediaItem[i] belongs to mesagesID[i].
                    from = (String)tableData.getItem(i).selectValue(null, "messageId");
                    mesagesID[i] = from;
                    mediaItem[i] = (String)tableData.getItem(i).selectValue(null, "rtMediaItemId");
                }
                // ASSIGNMESSAGES and TRANSFERMESSAGES carry the message and media item ids on, and
                // DELETEMESSAGES lets getTableData re-check these rows.
                ServletSessionManager.setAttribute("ASSIGNMESSAGES", mesagesID);
                ServletSessionManager.setAttribute("TRANSFERMESSAGES", mediaItem);
                ServletSessionManager.setAttribute("DELETEMESSAGES", mesagesID);

                // Get the table properties

                String sortColumn            = context.getServletRequest().getParameter("sortColumn");
                String sortState             = context.getServletRequest().getParameter("sortState");
                String tableStart            = context.getServletRequest().getParameter("tableStart");
                String searchType            = context.getServletRequest().getParameter("searchType");

                // Table state found in the request is copied onto the result, alongside
                // PAGEREDIRECT and the selected count.
                if( sortColumn != null ) {
                    result.setProperty("sortColumn", sortColumn);
                }
                if( sortState != null ) {
                    result.setProperty("sortState", sortState);
                }
                if( tableStart!= null ) {
                    result.setProperty("tableStart", tableStart);
                }
                if( searchType!= null ) {
                    result.setProperty("searchType", searchType);
                }
                // PAGEREDIRECT names the action, and MESSAGESELECTED holds the count as a string,
                // for example "3" for three checked rows.
                result.setProperty("PAGEREDIRECT", "transfer");
                result.setProperty("MESSAGESELECTED", new Integer(mesagesID.length).toString());
            }
        }
        return result;
    }

    /**
     * This method is used to return the properties which are display for Requeue
     * contents of the table (selected rows).
     */

    public static EventResult doRequeue(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        // The same flow as doTransfer with PAGEREDIRECT "requeue"; only message ids are stored,
        // under ASSIGNMESSAGES and DELETEMESSAGES, and media item ids are not collected.
        EventResult result = new EventResult();

        /** QA check for dataValidation */
        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        MessageManagerInter mgr = Architecture.getMessageManagerInstance();
        String dataValidError  = mgr.getMessage(dataValidationError);

        if (!dataValidError.equals(""))
        {
            page.setProperty("EHError", dataValidError);
            page.setProperty("EHErrorType", "error");
            return result;
        }
        else
        {

        context.getServletRequest().getParameter("hidEmailAccountId");
        String from;

        ServletRequestDataSet tmpTblData = new ServletRequestDataSet(context.getServletRequest(), "inboxMessageTable");
        int[] tmpRows = SelectionUtils.getSelectedIndices(tmpTblData);
        DataObjectList tableData = new SelectedList(tmpTblData, tmpRows);
        int size = tableData.getLength();
        if (size == 0)
        {
            String actionMessage = mgr.getMessage("IEM_SPV_NO_QUEUEMSG_SELECTED");
            page.setProperty("EHError", actionMessage);
            page.setProperty("EHErrorType", "error");
            return result;
        }
        else
        {
            String[] mesagesID = new String[size];
            for (int i = 0; i < size; i++)
            {
                from = (String)tableData.getItem(i).selectValue(null, "messageId");
                mesagesID[i] = from;
            }

            ServletSessionManager.setAttribute("ASSIGNMESSAGES", mesagesID);
            ServletSessionManager.setAttribute("DELETEMESSAGES", mesagesID);
            // Get the table properties

            String sortColumn = context.getServletRequest().getParameter("sortColumn");
            String sortState  = context.getServletRequest().getParameter("sortState");
            String tableStart = context.getServletRequest().getParameter("tableStart");
            String searchType = context.getServletRequest().getParameter("searchType");
            if (sortColumn != null) {
                result.setProperty("sortColumn", sortColumn);
            }

            if (sortState != null) {
                result.setProperty("sortState", sortState);
            }

            if (tableStart != null) {
                result.setProperty("tableStart", tableStart);
            }

            if (searchType != null) {
                result.setProperty("searchType", searchType);
            }
            result.setProperty("PAGEREDIRECT", "requeue");
            result.setProperty("MESSAGESELECTED", new Integer(mesagesID.length).toString());
        }
        }

        return result;
    }

    /**
     * This method is used to return the properties which are display for Deleting selected
     * contents of the table.
     */

    public static EventResult doConfirmDelete(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        // The same selection flow with PAGEREDIRECT "delete": message ids go to DELETEMESSAGES and
        // media item ids to DELETERTMESSAGES, index for index, and MESSAGESELECTED is not set.
        EventResult result = new EventResult();

        /** QA check for dataValidation */
        String dataValidationError = context.getServletRequest().getParameter("dataValidationError");
        MessageManagerInter mgr = Architecture.getMessageManagerInstance();
        String dataValidError  = mgr.getMessage(dataValidationError);

        if (!dataValidError.equals(""))
        {
            page.setProperty("EHError", dataValidError);
            page.setProperty("EHErrorType", "error");
            return result;
        }
        else
        {
            context.getServletRequest().getParameter("hidEmailAccountId");

            ServletRequestDataSet tmpTblData = new ServletRequestDataSet(context.getServletRequest(), "inboxMessageTable");
            int[] tmpRows = SelectionUtils.getSelectedIndices(tmpTblData);
            DataObjectList tableData = new SelectedList(tmpTblData, tmpRows);
            int size = tableData.getLength();
            if (size == 0)
            {
                String actionMessage = mgr.getMessage("IEM_SPV_NO_QUEUEMSG_SELECTED");
                page.setProperty("EHError", actionMessage);
                page.setProperty("EHErrorType", "error");
                return result;
            }
            else
            {
                String[] mesagesID		 = new String[size];
                String[] rt_media_item_id = new String[size];
                for (int i = 0; i < size; i++)
                {
                    // Both values come from the same checked row, so rt_media_item_id[i] and
                    // mesagesID[i] describe one message.
                    rt_media_item_id[i] = (String)tableData.getItem(i).selectValue(null, "rtMediaItemId");
                    mesagesID[i] = (String)tableData.getItem(i).selectValue(null, "messageId");
                }
                ServletSessionManager.setAttribute("DELETEMESSAGES", mesagesID);
                ServletSessionManager.setAttribute("DELETERTMESSAGES", rt_media_item_id);

                result.setProperty("PAGEREDIRECT", "delete");

                // Get the table properties

                String sortColumn = context.getServletRequest().getParameter("sortColumn");
                String sortState  = context.getServletRequest().getParameter("sortState");
                String tableStart = context.getServletRequest().getParameter("tableStart");
                String searchType = context.getServletRequest().getParameter("searchType");

                if (sortColumn != null) {
                    result.setProperty("sortColumn", sortColumn);
                }

                if (sortState != null) {
                    result.setProperty("sortState", sortState);
                }

                if (tableStart != null) {
                    result.setProperty("tableStart", tableStart);
                }

                if (searchType != null) {
                    result.setProperty("searchType", searchType);
                }
            }
        }

        return result;
    }

}
