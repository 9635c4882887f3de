/*
 * Backs a page that lists resource groups for an email account and reassigns queued messages to
 * the chosen group. Data providers build DataObjects for rendering: getTableData, getHeaderData,
 * getPageStateData, getErrorData and getUpdateData. Event handlers record the user's choices as
 * page properties: doSort, doGoto and doAssignGroup. The page properties sortColumn, sortState and
 * tableStart are the shared state: handlers write them, and providers read them back while
 * rendering, falling back to request parameters or defaults. Failures in the database steps are
 * recorded as the EHError and EHErrorType page properties, which getErrorData turns into data for
 * display. Group rows come from IemQueueManagementPvt.showResourceGroupList and are wrapped in
 * myTable, which exposes one page of rows by a 1-based start and a block size.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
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
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

/**
 * All members are static, so no state lives in the class itself; state between requests passes
 * through page properties, request parameters and the session.
 */
public class QueueAssignGroup
{
    public static final String RCS_ID="$Header: QueueAssignGroup.java 120.2 2007/12/19 19:45:37 devuser ship $";
    /**
     * Evaluated once when the class loads, registering RCS_ID under this package with VersionInfo.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");


    //*************************************************************************************************
    //************************ INNER CLASS AREA *******************************************************
    static class myTable implements DataSet
    {
        private DataObjectList   _list;
        /**
         * _start is 1-based, so the default of 1 shows the list from its first item.
         */
        private int _start = 1;
        /**
         * A block size of 0 or less turns paging off, so the window runs to the end of the list.
         */
        private int _blocksize;


        public myTable(DataObjectList list,int blocksize)
        {
            _list = list;
            _blocksize = blocksize;
        }

        public void setStart(int i)
        {
            _start = i;
        }

        /**
         * Answers renderer lookups by string key: data returns this paged view, all returns the
         * unpaged list, start, max and size return the paging numbers, and itemN returns the Nth
         * row of the window. Any other key gives null. The key is cast to String, so a key of
         * another type throws ClassCastException.
         */
        public Object selectValue(RenderingContext context, Object key)
        {
            String k = (String)key;
            if(k.equals("data"))
                return this;
            if(k.equals("all"))
                return _list;
            if(k.equals("start"))
                return new Integer(_start);
            // max is the full list length, not the window length, and is 0 when no list was given.
            if(k.equals("max"))
                return _list == null ? new Integer(0) : new Integer(_list.getLength());
            if(k.equals("size"))
                return new Integer(_blocksize);
            // For example, key item2 parses the suffix 2 and returns getItem(2). A suffix that is
            // not a number, or a lookup that throws, is swallowed and falls through to null.
            if(k.startsWith("item"))
            {
                try {
                    int itemIndex = Integer.parseInt(k.substring(4));
                    return getItem(itemIndex);
                } catch (Exception e) {
                }
            }

            return null;
        }

        /**
         * Returns an item of the current page.
         *
         * @param index          The index of the Item to retrieve
         * @return               The item being retrieved
         */

        public DataObject getItem(int index)
        {
            // Maps a window index to a list index by adding _start - 1. With _start 6, index 0
            // reads list item 5, which is the sixth row.
            return _list.getItem(index+_start-1);
        }

        /**
         * 返回分页后的行数
         */
        public int getLength()
        {
            // Counts the rows from _start to the end, capped by the block size. For a list of 12
            // rows with start 6, l is 7, so block size 5 gives 5 and block size 0 gives 7.
            if(_list == null) return 0;
            int l = _list.getLength() - _start + 1;
            if(_blocksize > 0)
            {
                return _blocksize < l ? _blocksize : l;
            }
            else {
                return l;
            }
        }
    } // end of class myTable


    //**********************************************************************************************************
    //********************* My SelectedList class for select option *********************************************
    private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList  _data;
        private final int[]           _indices;
        public SelectedList(DataObjectList data,
                            int[] indices)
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
    } // end of class SelectedList

    /**
     * Collects the request parameters named paramName:i for each i from start up to, but not
     * including, end, in order, skipping missing and empty ones. For paramName tbl, start 0 and
     * end 3, it reads tbl:0, tbl:1 and tbl:2. If only tbl:2 is set, the result has one element, so
     * positions in the result do not match i.
     */
    public static String[] getParameterValues(FrameworkContext ctx,String paramName,int start, int end)
    {
        // paramName: 参数名
        // start: 参数名后对应的数据开始
        // end: 数据结束
        ServletRequest req = ctx.getServletRequest();

        Vector v = new Vector();
        String[] ps = null;
        for (int i=start;i<end ;i++ )
        {
            String p = req.getParameter(paramName+":"+new Integer(i).toString());
            if(p != null && !p.equals(""))
                v.addElement(p);
        }
        // Copies the collected values into an array of exact size; nothing matching yields an
        // empty array rather than null.
        ps = new String[v.size()];
        for (int i=0;i<v.size() ;i++ )
            ps[i]=(String)v.elementAt(i);
        return ps;
    }

    public static DataObject getErrorData(FrameworkContext ctx, Page page,
            String param1, String param2)
    {
        String error = (String)page.getProperty("EHError");
        String errorType = (String)page.getProperty("EHErrorType");

        DictionaryData data = new DictionaryData();
        // An empty message counts as no error, so only a non-empty EHError sets error to true and
        // adds the type and text.
        if (error == null || error.equals(""))
        {
            data.put("error", Boolean.FALSE);
        }
        else
        {
            data.put("error", Boolean.TRUE);
            data.put("errorType", errorType);
            data.put("errorMessage", error);
        }
        return data;
    }

    /**
     * Reports the current sort column, sort state and table start. Each value comes from the page
     * property when set, otherwise from the request parameter of the same name. A value missing
     * from both is left out of the result rather than stored as null.
     */
    public static DataObject getPageStateData(FrameworkContext ctx,Page page,String param1,String param2)
    {
        ServletRequest req = ctx.getServletRequest();
        String sortColumn1 = null;
        String sortState1 = null;
        String tableStart1 = null;
        sortColumn1 = req.getParameter("sortColumn");
        sortState1 = req.getParameter("sortState");
        tableStart1 = req.getParameter("tableStart");

        String sortColumn = (String)page.getProperty("sortColumn");
        String sortState = (String)page.getProperty("sortState");
        String tableStart = (String)page.getProperty("tableStart");

        // Page properties written by doSort, doGoto or doAssignGroup take priority over the values
        // posted with the form.
        if(sortColumn != null)
            sortColumn1 = sortColumn;
        if(sortState != null)
            sortState1 = sortState;
        if(tableStart != null)
            tableStart1 = tableStart;

        DictionaryData data = new DictionaryData();
        if(sortColumn1 != null)
            data.put("SORTCOLUMN",sortColumn1);
        if(sortState1 != null)
            data.put("SORTSTATE", sortState1);
        if(tableStart1 != null)
            data.put("TABLESTART",tableStart1);
        return data;
    }

    /**
     * Builds the three column headers as a myTable with paging off. The titles come from messages
     * IEM_SPV_ASSIGNGROUP_HEADER1 to HEADER3, and each column is marked sortable.
     */
    public static DataObject getHeaderData(FrameworkContext ctx,Page page,String param1,String param2)
    {
        // Every column starts as plain sortable yes; only the current sort column is given a
        // direction below.
        String sort[] =
        {
            "yes","yes","yes"
        };
        String group=null;
        String member=null;
        String weight=null;
        try
        {
            // A failure while loading messages is swallowed, leaving the titles null instead of
            // stopping the page.
            MessageManagerInter mgr = Architecture.getMessageManagerInstance();
            group = mgr.getMessage("IEM_SPV_ASSIGNGROUP_HEADER1");
            member = mgr.getMessage("IEM_SPV_ASSIGNGROUP_HEADER2");
            weight = mgr.getMessage("IEM_SPV_ASSIGNGROUP_HEADER3");
        }
        catch(Exception e)
        {
        }

        // The array order is the column order, and sort indices 0 to 2 refer to these positions.
        String[] headers =
        {
            group,weight,member
        };
        String sortColumn = (String)page.getProperty("sortColumn");
        String sortState = (String)page.getProperty("sortState");
        if(sortColumn!=null)
        {
            try
            {
                // A non-numeric column, or an index of 3 or more that is past the end of sort,
                // throws and is swallowed, leaving every column as yes.
                int index = Integer.parseInt(sortColumn);
                if (index>=0)
                {
                    // Flips the stored state: a state that is set and not descending, such as
                    // ascending, becomes descending. A null, empty or descending state becomes
                    // ascending.
                    if(sortState!=null && !sortState.equals("") && !sortState.equals("descending"))
                        sort[index] = "descending";
                    else
                        sort[index] = "ascending";
                }
            }
            catch(Exception e)
            {
            }
        }
        ArrayDataSet header = createHeader(headers,sort);
        // Block size 0 disables paging, so every header row is shown.
        int blocksize = 0;
        return new myTable(header,blocksize);
    }

    /**
     * Pairs each title with its sortable flag in a row with keys text and sortable. Both arrays
     * must have equal length, or a RuntimeException is thrown before any row is built.
     */
    private static ArrayDataSet createHeader(String[] data, String[] sortable)
    {
        if(data.length != sortable.length)
        {
            throw new RuntimeException("The size of header and sort are different!");
        }

        DictionaryData[] hdata = new DictionaryData[data.length];



        for(int i=0;i<data.length;i++)
        {
            hdata[i] = new DictionaryData();
            hdata[i].put("text",data[i]);
            hdata[i].put("sortable",sortable[i]);
        }
        return new ArrayDataSet(hdata);
    }

    /**
     * Stores the clicked column index (event parameter value) and the direction (state) as page
     * properties, which getHeaderData and getTableData then read. Returns null, not the
     * EventResult it creates.
     */
    public static EventResult doSort(FrameworkContext ctx,Page page,PageEvent event) throws Throwable
    {
        EventResult result = new EventResult();
        String sortColumn =event.getParameter("value");
        String sortState = event.getParameter("state");
        page.setProperty("sortColumn",sortColumn);
        page.setProperty("sortState",sortState);
        return null;
    }

    /**
     * Handles a move to another page of the table. The event's value becomes tableStart only when
     * present. sortColumn and sortState are copied from the request every time, so the current
     * ordering carries across the move.
     */
    public static EventResult doGoto(FrameworkContext ctx,Page page,PageEvent pgevent) throws Throwable
    {
        EventResult result = new EventResult();
        String tableStart=pgevent.getParameter("value");
        if(tableStart!=null)
            page.setProperty("tableStart",tableStart);
        ServletRequest req = ctx.getServletRequest();
        String sortColumn = req.getParameter("sortColumn");
        String sortState = req.getParameter("sortState");
        page.setProperty("sortColumn",sortColumn);
        page.setProperty("sortState",sortState);
        // The result text names the requested start row, for example event: move to row 11.
        result.setResult("event: move to row " + tableStart);
        return result;

    }


    /**
     * Loads the group list for the selected or default email account, sorted as the page
     * properties ask. Returns it as a myTable paged by the user's preferred row count and
     * positioned at tableStart. Failures are recorded as EHError. Because the return sits in
     * finally, the method returns whatever result holds, which is null if the failure came before
     * the table was built.
     */
    public static DataObject getTableData(FrameworkContext ctx,Page page,String param1,String param2)
    {
        myTable result=null;
        ServletRequest req = null;
        OracleConnection m_conn = null;

        try
        {
            req = ctx.getServletRequest();

            // The connection is borrowed from TransactionScope and handed back in finally,
            // including after a failure.
            m_conn = (OracleConnection)TransactionScope.getConnection();

            // 1. Get all here.
            String emailAccountId = req.getParameter("hidEmailAccountId");
            if(emailAccountId != null)
                emailAccountId = emailAccountId.trim();
            // A blank or missing hidEmailAccountId falls back to SPVUtils.getDefaultAccount.
            if(emailAccountId == null || emailAccountId.equals(""))
                emailAccountId = SPVUtils.getDefaultAccount(); // Get Default Account.

            // 得到排序列和排序状态
            String sortColumn = (String)page.getProperty("sortColumn");
            String sortState  = (String)page.getProperty("sortState");

            // 处理默认值，如果没有设置则取默认值
            String tempSortColumn = "0";
            String tempSortState = "descending";
            if(tempSortColumn != null) tempSortColumn = tempSortColumn.trim();
            if(sortColumn != null) tempSortColumn = sortColumn;
            if(sortState != null) tempSortState = sortState;

            // 如果页面传递过来的排序列为空，则设置默认
            if(tempSortColumn == null || tempSortColumn.equals("") )
                tempSortColumn = "0";
            // 如果页面传递过来的排序为空，则设置默认
            if(tempSortState == null)
                tempSortState = "";

            // Out-parameter holders: the callee fills groupCounts[0] with the rows and the
            // one-element X_ arrays with its other outputs.
            IemQueueManagementPvt.ResourceGroupCountType[][] groupCounts = new IemQueueManagementPvt.ResourceGroupCountType[1][];

            BigDecimal P_FLAG          = new BigDecimal("1.0");
            String     P_COUNT_ONLY    = "F";
            String     P_RTN_FLAG      = "F";
            // These BigDecimal conversions throw NumberFormatException for a non-numeric account
            // id or sort column, which lands in the outer catch with no table built.
            BigDecimal P_ACCOUNT_ID    = new BigDecimal(emailAccountId);
            BigDecimal P_SORT_COLUMN   = new BigDecimal(tempSortColumn);
            String     P_SORT_STATE    = tempSortState;

            String X_RTN_FLAG[]      = new String[1];
            BigDecimal X_COUNT_ONLY[] = new BigDecimal[1];
            String X_OUTPUT_SQL[]    = new String[1];

            IemQueueManagementPvt.showResourceGroupList(m_conn,P_FLAG,P_COUNT_ONLY,P_RTN_FLAG,P_ACCOUNT_ID, P_SORT_COLUMN, P_SORT_STATE,
                                     groupCounts, X_RTN_FLAG, X_COUNT_ONLY, X_OUTPUT_SQL);

            IemQueueManagementPvt.ResourceGroupCountType[] groupCount = groupCounts[0];
            int count = groupCount.length;
            DictionaryData[] data = new DictionaryData[count];
            // Each row stores the group name, agent count, email count and group id under keys 1
            // to 4.
            for(int i=0; i<count; i++)
            {
                data[i] = new DictionaryData();
                data[i].put("1",groupCount[i].group_name);
                data[i].put("2",groupCount[i].agent_count);
                data[i].put("3",groupCount[i].email_count);
                data[i].put("4",groupCount[i].group_id);

            }

            ArrayDataSet arrayDataSet = new ArrayDataSet(data);


            // 5. Get page size
            int blocksize = 0;
            // The row count per page comes from GeneralPreference; if it is missing or not a
            // number, 5 rows per page are used.
            try
            {
                String tableBlockSize = GeneralPreference.getDefaultNumRows();
                blocksize=Integer.parseInt(tableBlockSize);
            } catch (Exception ex){
                blocksize = 5;
            }
            result = new myTable(arrayDataSet,blocksize);
            String tableStart = (String)page.getProperty("tableStart");
            // tableStart is the 1-based first row written by doGoto or doAssignGroup. A value that
            // does not parse is reported as an error, and the table stays at row 1.
            if(tableStart != null)
            {
                try
                {
                    int startIndex=Integer.parseInt(tableStart);
                    result.setStart(startIndex);
                }
                catch(Exception e)
                {
                    String error = e.getMessage();
                    if(error != null && !error.equals(""))
                    {
                        page.setProperty("EHError", error);
                        page.setProperty("EHErrorType", "error");
                    }

                }
            }

        } catch (Exception e){
            String error = e.getMessage();
            if(error != null && !error.equals(""))
            {
                page.setProperty("EHError", error);
                page.setProperty("EHErrorType", "error");
            }

        } finally{
            // Errors while releasing the connection are ignored, so they do not replace the result
            // being returned.
            try{
                if(m_conn != null)
                    TransactionScope.releaseConnection(m_conn);
            }
            catch (Exception ex){}
            return result;
        }
    }

    /**
     * Echoes the page's hidden state back to the page: the account id, the account's display name
     * from iem_mstemail_accounts, the search and paging fields, and DEST, the address back to the
     * search page. Returns null when the account has no row or the lookup fails, with the reason
     * in EHError.
     */
    public static DataObject getUpdateData(FrameworkContext  ctx,
                         Page  page, String p1, String p2)
    {
        EMCLogger.out("Enter QueueAssignGroup.getUpdateData",EMCLogger.INFORMATION,"QueueAssignGroup.getUpdateData");
        /**
        update hidden fields to jsp
        the purpose is update all the hidden fields in the page.
        */
        String emailAccountName = "";
        // get all parameter from request

        String emailAccountId = ctx.getServletRequest().getParameter("hidEmailAccountId");

        // State field
        String firstTime     = ctx.getServletRequest().getParameter("firstTime");
        String hidTableStart = ctx.getServletRequest().getParameter("hidTableStart");
        String hidSortColumn = ctx.getServletRequest().getParameter("hidSortColumn");
        String hidSortState  = ctx.getServletRequest().getParameter("hidSortState");

        // search
        String searchType       = ctx.getServletRequest().getParameter("searchType");
        String hidClassificationId     = ctx.getServletRequest().getParameter("hidClassificationId");
        String hidSenderName  = ctx.getServletRequest().getParameter("hidSenderName");
        String hidSubject     = ctx.getServletRequest().getParameter("hidSubject");
        String hidCustomerName   = ctx.getServletRequest().getParameter("hidCustomerName");
        String hidGroupId   = ctx.getServletRequest().getParameter("hidGroupId");
        String hidSentDateTo= ctx.getServletRequest().getParameter("hidSentDateTo");
        String hidSentDateFrom= ctx.getServletRequest().getParameter("hidSentDateFrom");


        // The account id is bound by position, and only the first row's from_name is read.
        String SQL = "select from_name from iem_mstemail_accounts where email_account_id=:1";

        OracleConnection   con = null;
        OraclePreparedStatement ps = null;
        OracleResultSet     rs = null;

        String    rtn = null;
        DictionaryData data = null;
        try
        {
            EMCLogger.out("Enter QueueAssignGroup.getUpdateData emailAccountId : "+emailAccountId,EMCLogger.INFORMATION,"QueueAssignGroup.getUpdateData");
            if(emailAccountId != null)
                emailAccountId = emailAccountId.trim();
            if(emailAccountId == null || emailAccountId.equals(""))
                emailAccountId = SPVUtils.getDefaultAccount(); // Get Default Account.

           con = (OracleConnection) TransactionScope.getConnection(); // Get connecton
           ps  = (OraclePreparedStatement)con.prepareStatement(SQL);
           ps.setString(1, emailAccountId);
           // Declares column 1 as VARCHAR (type code 12) with at most 256 characters before the
           // query runs.
           ps.defineColumnType(1, 12, 256);

           rs = (OracleResultSet) ps.executeQuery();

           // When no account matches, the generic unexpected-error message is set and data stays
           // null.
           if(!rs.next())
           {
               EMCLogger.out("Enter QueueAssignGroup.getUpdateData No Account Name",EMCLogger.INFORMATION,"QueueAssignGroup.getUpdateData");
               page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR"));
               page.setProperty("EHErrorType", "error");
           }
           else
           {
               EMCLogger.out("Enter QueueAssignGroup.getUpdateData with Account Name",EMCLogger.INFORMATION,"QueueAssignGroup.getUpdateData");
               data = new DictionaryData();
               if(emailAccountId != null)
                  data.put("EMAILACCOUNTID",emailAccountId);

               // 处理分页返回的地址
               String classStr ="";
               // Advanced search returns to the advanced search page with every search field in
               // the query string. Any other search type returns to the simple search page with
               // only account, paging and sort.
               if("Advanced".equals(searchType)){

                      // Search values are URL-encoded only when firstTime is TRUE; on other
                      // requests they go into the address as received.
                      if("TRUE".equals(firstTime)){

                              hidSubject = Utils.encode(hidSubject);
                              hidCustomerName = Utils.encode(hidCustomerName);
                              hidSenderName = Utils.encode(hidSenderName);
                              hidSentDateTo = Utils.encode(hidSentDateTo);
                              hidSentDateFrom = Utils.encode(hidSentDateFrom);

                      }

                      classStr =  "iemspv_queueadvancesearch.jsp?deleteConfirm=SIMPLE&hidEmailAccountId=" +
                                     emailAccountId  +"&tableStart="+hidTableStart  +"&sortColumn="+hidSortColumn   +"&sortState="+hidSortState +
                                     "&hidClassificationId="+ hidClassificationId +"&hidGroupId="+hidGroupId+"&hidSubject="+hidSubject+"&hidCustomerName="+hidCustomerName+
                                     "&hidSenderName="+hidSenderName+"&hidSentDateFrom="+hidSentDateFrom+"&hidSentDateTo="+hidSentDateTo;
               }
               else {
                      classStr =  "iemspv_queuesearch.jsp?deleteConfirm=SIMPLE&hidEmailAccountId=" +
                               emailAccountId  +"&tableStart="+hidTableStart  +"&sortColumn="+hidSortColumn   +"&sortState="+hidSortState;
               }

                // The built address is passed through ServletSessionManager.getURL, and the
                // returned value is stored as DEST.
                data.put("DEST", ServletSessionManager.getURL(classStr));
                // rs is still positioned on the first row, so this reads that row's from_name.
                data.put("ACCOUNTNAME",rs.getString(1))  ;
                // State
                if(searchType !=null) data.put("SEARCHTYPE",searchType);
                // Only fields present in the request are copied, so absent ones stay out of the
                // data instead of being stored as null.
                if(hidTableStart !=null) data.put("HIDTABLESTART",hidTableStart);
                if(hidSortColumn !=null) data.put("HIDSORTCOLUMN",hidSortColumn);
                if(hidSortState !=null) data.put("HIDSORTSTATE",hidSortState);

                // Search

                if(hidClassificationId !=null)                 data.put("CLASSIFICATIONID",hidClassificationId);
                if(hidSenderName !=null)                       data.put("SENDERNAME",hidSenderName);
                if(hidSubject !=null)                          data.put("SUBJECT",hidSubject);
                if(hidCustomerName !=null)                     data.put("CUSTOMERNAME",hidCustomerName );
                if(hidGroupId !=null)                          data.put("GROUPID",hidGroupId);
                if(hidSentDateTo !=null)                          data.put("SENTDATETO",hidSentDateTo);
                if(hidSentDateFrom !=null)                          data.put("SENTDATEFROM",hidSentDateFrom);
           }

        }
        catch(Exception e)
        {

            // Only a non-empty exception message is shown; an exception without a message leaves
            // no error on the page.
            String error = e.getMessage();
             if(error != null && !error.equals(""))
             {
               page.setProperty("EHError", error);
               page.setProperty("EHErrorType", "error");
             }
        }
        finally{
            try{
               // Closes the result set, then the statement, then returns the connection; failures
               // here are ignored.
               if(rs!=null) rs.close();
               if(ps!=null) ps.close();
               if(con!=null)
                   TransactionScope.releaseConnection(con);
            }catch(Exception ex){};
        }
        return data;
    }
    /**
     * Moves the message ids held in the ASSIGNMESSAGES session attribute to the group selected in
     * the table, by calling iem_reroute_pub.iem_upd_grp_quemsg. On status S, the result carries a
     * success flag, the moved count, and the group and account for the next page, and
     * DELETEMESSAGES is reset. Otherwise, or when no group is selected, EHError is set.
     */
    public static EventResult doAssignGroup(FrameworkContext ctx, Page page, PageEvent event) throws Throwable
    {
       // 1. Declare variable.
       EventResult result = new EventResult();
       MessageManagerInter mgr1 = null;
       String msg = null;
       int dCount = 0;

       // 2. Get Parameter Information.
       String selectedGroup = ctx.getServletRequest().getParameter("queueAssignGroupTable:selected");
       // The selected value is a row index used to build per-row parameter names. For selection 2,
       // the id comes from queueAssignGroupTable:groupId:2 and the name from
       // queueAssignGroupTable:hidGroupName:2.
       String idGroupName = "queueAssignGroupTable:groupId:"+selectedGroup;
       String groupId = ctx.getServletRequest().getParameter(idGroupName);
       String idHidGroupName = "queueAssignGroupTable:hidGroupName:"+selectedGroup;
       String groupName = ctx.getServletRequest().getParameter(idHidGroupName);

       // get resource_id of the current user
       String userId = GeneralUtil.getUserID().toString();
       String resourceId = SPVUtils.getResourceId(userId);

       // 3. Get Header information.
       String searchType = ctx.getServletRequest().getParameter("searchType");
       // State field
       String hidSortColumn = ctx.getServletRequest().getParameter("hidSortColumn");
       String hidSortState  = ctx.getServletRequest().getParameter("hidSortState");
       String hidTableStart = ctx.getServletRequest().getParameter("hidTableStart");

       // search
       String hidClassificationId     = ctx.getServletRequest().getParameter("hidClassificationId");
       String hidSenderName  = ctx.getServletRequest().getParameter("hidSenderName");
       String hidSubject     = ctx.getServletRequest().getParameter("hidSubject");
       String hidGroupId   = ctx.getServletRequest().getParameter("hidGroupId");
       String hidCustomerName   = ctx.getServletRequest().getParameter("hidCustomerName");
       String hidSentDateTo= ctx.getServletRequest().getParameter("hidSentDateTo");
       String hidSentDateFrom= ctx.getServletRequest().getParameter("hidSentDateFrom");

       // 4. Get sortColumn/sortState/tableStart.
       String sortColumn = ctx.getServletRequest().getParameter("sortColumn");
       String sortState  = ctx.getServletRequest().getParameter("sortState");
       String tableStart = ctx.getServletRequest().getParameter("tableStart");

       // Sort and paging values from the request are kept as page properties so the table
       // re-renders in the same order and position; an absent value leaves the existing property
       // alone.
       if(sortColumn != null) page.setProperty("sortColumn",sortColumn); // donot use result
       if(sortState  != null) page.setProperty("sortState",sortState);
       if(tableStart != null) page.setProperty("tableStart",tableStart);

       int P_FLAG = 1;
       String P_ASSIGN_TYPE = "T";
       String P_TARGET_TYPE = "T";
       String P_TARGET_TO = groupId;

       // Rerouted information

       int X_OUT_COUNT = 0;
       String out_count = "";
       int X_IN_COUNT = 0;
       String in_count = "";

       OracleConnection   con = null;
       OracleCallableStatement   stmt = null;

       // An empty or missing selection skips the database call and reports
       // IEM_SPV_NO_GROUP_SELECTED instead.
       if(selectedGroup != null && !selectedGroup.equals("")){
               String accountId = ctx.getServletRequest().getParameter("hidEmailAccountId");
               // 5. Get Emails.
               String[] targetRows = (String[])(String[])ServletSessionManager.getAttribute("ASSIGNMESSAGES");
               try
               {
                 con = (OracleConnection) TransactionScope.getConnection();
                 String SQL = "BEGIN iem_reroute_pub.iem_upd_grp_quemsg(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;";
                 stmt = (OracleCallableStatement) con.prepareCall(SQL);
                 // The message ids are passed as one SQL collection of type
                 // JTF_VARCHAR2_TABLE_100, built from the session array.
                 ARRAY P_RTE_MSG=new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con,targetRows);

                 stmt.setInt(1,P_FLAG);
                 stmt.setString(2, P_ASSIGN_TYPE);
                 stmt.setString(3, P_TARGET_TYPE);
                 stmt.setARRAY(4, P_RTE_MSG);
                 // The group id must parse as a long; a missing or non-numeric value throws here
                 // and is reported through the catch below.
                 stmt.setLong(5, Long.parseLong(P_TARGET_TO) );
                 // Parameters 6 and 7 return the out and in counts, 8 returns a status code of at
                 // most 1 character, and 9 returns a message of up to 2000 characters.
                 stmt.registerOutParameter(6, Types.NUMERIC);
                 stmt.registerOutParameter(7, Types.NUMERIC);
                 stmt.registerOutParameter(8, Types.VARCHAR, 0, 1);
                 stmt.registerOutParameter(9, Types.VARCHAR, 0, 2000);
                 stmt.execute();

                 X_OUT_COUNT = stmt.getInt(6);
                 X_IN_COUNT =  stmt.getInt(7);
                 String X_RTN_STATUS = stmt.getString(8);
                 String X_RTN_MSG = stmt.getString(9);

                 // Only the out count is reported back, as MSGCOUNT.
                 out_count = new Integer(X_OUT_COUNT).toString();

                 // Any status other than S is treated as failure and shown with the
                 // IEM_SPV_ASSIGNGRP_FAIL message.
                 if(!X_RTN_STATUS.equals("S")){
                       mgr1 = Architecture.getMessageManagerInstance();
                       msg = mgr1.getMessage("IEM_SPV_ASSIGNGRP_FAIL");
                       page.setProperty("EHError",msg);
                       page.setProperty("EHErrorType", "error");
                 }
                 else {
                     result.setProperty("ASSIGNSUCCESS",Boolean.TRUE);
                     result.setProperty("MSGCOUNT",out_count);
                     result.setProperty("HIDGROUPNAME",groupName);
                     result.setProperty("HIDEMAILACCOUNT",accountId);
                     result.setProperty("ACTIONTYPE","assignGroup");
                     // After a successful move, the DELETEMESSAGES session attribute is replaced
                     // with an empty array, so it holds no message ids.
                     ServletSessionManager.setAttribute("DELETEMESSAGES", new String[0]);
                 }

                 // Paging and sort state is copied from the hidden fields whether or not the move
                 // succeeded, along with any search fields present in the request.
                 result.setProperty("SORTCOLUMN",hidSortColumn);
                 result.setProperty("SORTSTATE",hidSortState);
                 result.setProperty("TABLESTART",hidTableStart);
                 if(searchType  !=null)            result.setProperty("SEARCHTYPE",searchType);
                 if(hidClassificationId !=null)    result.setProperty("HIDCLASSIFICATIONID",hidClassificationId);
                 if(hidSenderName !=null)          result.setProperty("HIDSENDERNAME",hidSenderName);
                 if(hidSubject !=null)             result.setProperty("HIDSUBJECT",hidSubject);
                 if(hidGroupId !=null)             result.setProperty("HIDGROUPID",hidGroupId);
                 if(hidCustomerName !=null)        result.setProperty("HIDCUSTOMERNAME",hidCustomerName );
                 if(hidSentDateTo !=null)          result.setProperty("HIDSENTDATETO",hidSentDateTo);
                 if(hidSentDateFrom !=null)        result.setProperty("HIDSENTDATEFROM",hidSentDateFrom);

               }
               catch(Exception e)
               {
                    String error = e.getMessage();
                     if(error != null && !error.equals(""))
                     {
                       page.setProperty("EHError", error);
                       page.setProperty("EHErrorType", "error");
                     }
               }
               finally{
                     try
                     {
                         // The statement is closed before the connection is returned; errors while
                         // closing are ignored.
                         if(stmt != null) stmt.close();
                         if(con != null) TransactionScope.releaseConnection(con);
                     }
                     catch(Exception e)
                     {
                     }
               }

       }
       else {
          // 没有选取组的情况
          page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_GROUP_SELECTED"));
          page.setProperty("EHErrorType", "error");
       }

            return result;
    }


} // end of class
