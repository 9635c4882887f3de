/*
 * Supplies the data sources and event handlers for a page that shows archive and purge requests in
 * two tables. getTableData lists requests with status S, E or I, running two extra queries per row
 * for the status text, and getTableData1 lists requests with status C. Both wrap their rows in
 * myTable, a paging window whose first row comes from the page properties "tablestart" and
 * "tablestart1", which doGoto and doGoto1 set. The header builders mark one column as sortable and
 * flip its direction using sort state that doSort and doSort1 store on the page. doCancel calls a
 * PL/SQL procedure for each selected row and leaves its message in the page properties EHError and
 * EHErrorType, which getErrorData later turns into message data; page properties are the only
 * state these static methods share.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.sss.Utils;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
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
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Holds only static members. The data getters share the (ctx, page, objectName, structure)
 * signature and return a DataObject, while the event handlers take (ctx, page, event) and return
 * an EventResult.
 */
public class ArchHistory
{
    public final static String RCS_ID = "$Header: ArchHistory.java 120.6.12020000.2 2013/04/15 09:59:29 devuser ship $";

    /**
     * DataSet view over a DataObjectList that exposes a window of at most _blocksize rows,
     * starting at the 1-based row _start. selectValue answers the keys "data", "all", "start",
     * "max", "size" and "itemN".
     */
    static class myTable implements DataSet{

        /**
         * May be null. getLength and the "max" key handle null, but getItem does not.
         */
        private DataObjectList _list;
        /**
         * A 1-based first display row, so the default of 1 starts the window at list element 0.
         */
        private int _start = 1;
        /**
         * Window size. Zero or a negative value means getLength applies no cap; the table getters
         * pass 500 and the header getters pass 0.
         */
        private int _blocksize;

        public myTable(DataObjectList list, int blocksize)
        {
                _list = list;
                _blocksize = blocksize;
        }

        /**
         * No range check is done here, so callers' values, which can come straight from a page
         * property, go into the window arithmetic as given.
         */
        public void setStart(int start)
        {
                _start = start;
        }

        /**
         * The key must be a String, because other types fail the cast. For "itemN" the digits
         * after "item" are parsed and passed to getItem, so "item3" returns window row 3; a parse
         * failure or any exception from getItem yields null rather than propagating.
         */
        public Object selectValue(RenderingContext context, Object key)
        {
                String k = (String)key;

                // Returning the view itself lets the table bind its rows to this same windowed
                // DataSet.
                if (k.equals("data"))
                    return this; // the table data

                if (k.equals("all"))
                    return _list; // the whole row list

                if (k.equals("start"))
                    return new Integer(_start); // the first display row in the table

                // Counts the whole underlying list, not just the window. getLength gives the
                // window size.
                if (k.equals("max"))
                    return (_list == null)? new Integer(0) : new Integer(_list.getLength()); // the total number of table rows

                if (k.equals("size"))
                    return new Integer(_blocksize);

                if (k.startsWith("item"))
                    try {
                        return getItem(Integer.parseInt(k.substring(4)));
                    }
                    catch (Exception e){
                        return null;
                    }

                return null;
        }

        /**
         * Converts a window-relative index to a list index. With _start 11, getItem(0) reads list
         * element 10. The index is not checked against the window end.
         */
        public DataObject getItem(int index)
        {
                return _list.getItem(index+_start-1);
        }

        /**
         * Counts the rows from _start to the end of the list, capped by _blocksize when that is
         * positive. With 1200 rows and a block size of 500, start 1 gives 1200 capped to 500, and
         * start 1001 gives 200.
         */
        public int getLength()
        {
                if (_list==null) return 0;
                int length = _list.getLength()-_start+1;
                if (_blocksize > 0)
                    return _blocksize < length ? _blocksize : length;
                else
                    return length;
        }

    }

    /**
     * Returns an empty EventResult without touching the page or the database.
     */
    public static EventResult doInsert(FrameworkContext ctx, Page page,
                                       PageEvent event) throws Throwable
    {
        return new EventResult();
    }

    /**
     * Returns an empty EventResult without touching the page or the database.
     */
    public static EventResult doUpdate(FrameworkContext ctx, Page page,
                                       PageEvent event) throws Throwable
    {
        return new EventResult();
    }

    /**
     * Builds the table of requests with status S, E or I. It first counts the matching rows to
     * size the row array, then fetches the rows, and for each row runs sql8 and sql10 bound to its
     * request id. Any exception is reported only through the page properties EHError and
     * EHErrorType, and the method returns null if the failure happens before the myTable is built.
     */
    public static DataObject getTableData(FrameworkContext ctx, Page page,
                                          String objectName, String structure)
    {
        EMCLogger.out("######### in getTableData ", EMCLogger.INFORMATION, "ArchHistory");

        OracleConnection conn = null;
        OraclePreparedStatement pstmt = null;
        OracleResultSet rset = null;
        OraclePreparedStatement pstmt1 = null;
        OraclePreparedStatement pstmt2 = null;
        OraclePreparedStatement pstmt3 = null;
        OracleResultSet rset1 = null;
        OracleResultSet rset2 = null;
        OracleResultSet rset3 = null;
        int count = 0;
        String result;
        String sql1;
        String sql2;
        String arr[];
        myTable table = null;

        String phase = "Failed";
        String phase1 = "In Progress";
        try
        {
            // Bound as :1 in sql2 so that arch_criteria, a string column, is parsed as a date in
            // this format.
            String strCriteriaFmt = "dd-mon-yy";
            String strCriteriaMaskFmt = "dd-mon-yy";
            String strDateFormat = GeneralPreference.getDefaultDateFormat();
            String strMaskFormat = "yyyy-mm-dd";
            String strDefaultDateFormat = GeneralPreference.getDefaultDateFormat();
            int numrows;
            String phrase = "";
            String phrase1 = "";
            String phrase2 = "";
            String phrase3 = "";
            String phrase4 = "";
            String status_name = "";
            // Output mask for the criteria date, bound as :2. It is the user's default date format
            // followed by a 24-hour time, for example "DD-MON-RRRR" becomes "DD-MON-RRRR
            // hh24:mi:ss".
            String TableDateFormat = strDateFormat + " hh24:mi:ss";
            // The connection comes from TransactionScope and is handed back through
            // TransactionScope.releaseConnection in the finally block rather than closed.
            conn = (OracleConnection)TransactionScope.getConnection();
            // Must keep the same joins and status filter as sql2, because its count decides how
            // many row slots are built.
            sql1 = "select count(*) from iem_mstemail_accounts a,iem_arch_requests b "
                   + "where a.email_account_id=b.email_account_id and b.status in "
                   + "('S','E','I')";

            EMCLogger.out("######### in getTableData TableDateFormat : " + TableDateFormat, EMCLogger.INFORMATION, "ArchHistory");
            // Columns: 1 request id; 2 account name, which is user_name when the
            // IEM_ACCOUNT_DISPLAY_NAME profile is 'USERNAME' and from_name otherwise; 3 folder; 4
            // reformatted criteria date; 5 submitting user; 6 the IEM_ARCH_STATUS meaning for
            // request_type mapped 'A' to 'R' and 'P' to 'G' (null for any other type); 7 last
            // update date followed by its time. Rows come newest-created first.
            sql2 = "select b.request_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),"
                   + "   'USERNAME',   a.user_name,   a.from_name) from_name, b.folder_name,"
                   + " to_char(to_date(b.arch_criteria, :1 ), :2 ),"
                   + " (select user_name from fnd_user where b.created_by=user_id),"
                   + " (select meaning from fnd_lookups where lookup_type='IEM_ARCH_STATUS'"
                   + " and lookup_code=decode(b.request_type,'A','R','P','G')),"
                   + " b.last_update_date||' '||"
                   + " to_char(b.last_update_date, 'hh24:mi:ss') as creation_date"
                   + " from iem_mstemail_accounts a, iem_arch_requests b"
                   + " where a.email_account_id=b.email_account_id"
                   + " and b.status in ('S','E','I') order by b.creation_date desc";


            // sql8 gives the lookup meaning of a request's status code and sql10 gives the raw
            // code. Both are prepared once and run once per row.
            String sql8 = "select meaning from fnd_lookups f, iem_arch_requests b where f.lookup_type='IEM_ARCH_STATUS'"
                          + " and f.lookup_code=b.status and b.request_id=:1";
            String sql10 = "select status from iem_arch_requests b where b.request_id=:1";

            pstmt = (OraclePreparedStatement)conn.prepareStatement(sql1);
            // defineColumnType is an Oracle JDBC extension that declares the fetch type ahead of
            // execution. The count is defined as BIGINT but read with getInt.
            pstmt.defineColumnType(1, Types.BIGINT);
            rset = (OracleResultSet)pstmt.executeQuery();
            // With no row the count stays 0, which produces an empty table.
            if (rset.next())
            {
                 count = rset.getInt(1);
            }

            pstmt1 = (OraclePreparedStatement)conn.prepareStatement(sql2);
            pstmt1.setString(1, strCriteriaFmt);
            pstmt1.setString(2, TableDateFormat);
            // Declares the type and maximum size for each of the seven sql2 columns. Adding a
            // column to sql2 needs a matching define call here.
            pstmt1.defineColumnType(1, Types.BIGINT);
            pstmt1.defineColumnType(2, Types.VARCHAR, 256);
            pstmt1.defineColumnType(3, Types.VARCHAR, 100);
            pstmt1.defineColumnType(4, Types.VARCHAR, 2000);
            pstmt1.defineColumnType(5, Types.VARCHAR, 100);
            pstmt1.defineColumnType(6, Types.VARCHAR, 20);
            pstmt1.defineColumnType(7, Types.VARCHAR, 200);
            rset1 = (OracleResultSet)pstmt1.executeQuery();

            pstmt2 = (OraclePreparedStatement)conn.prepareStatement(sql8);
            pstmt2.defineColumnType(1, Types.VARCHAR, 100);
            pstmt3 = (OraclePreparedStatement)conn.prepareStatement(sql10);
            pstmt3.defineColumnType(1, Types.VARCHAR, 100);

            // The array is sized from the earlier count, and the loop runs that many times even if
            // rset1 returns fewer rows. Any surplus slots stay as empty DictionaryData entries,
            // and rows beyond the count are never read.
            DictionaryData datalist[] = new DictionaryData[count];

            for (int i = 0; i < count; i++)
            {
                datalist[i] = new DictionaryData();
                if (rset1.next())
                {
                    // The request id is read as an int and turned into a string. It is used both
                    // as the bind value for the lookups and as row key "1".
                    String arch_history_id = (new Integer(rset1.getInt(1))).toString();
                    pstmt2.setString(1, arch_history_id);
                    pstmt3.setString(1, arch_history_id);
                    rset2 = (OracleResultSet)pstmt2.executeQuery();
                    rset3 = (OracleResultSet)pstmt3.executeQuery();
                    // Each lookup expects a row for this id. If one is missing, getString throws,
                    // the outer catch takes over, and the method returns null.
                    rset2.next();
                    rset3.next();
                    String status_name1 = rset2.getString(1);
                    String status_name2 = rset3.getString(1);
                    if (status_name2.equals("S"))
                    {
                        status_name = "Scheduled";
                    }
                    else if (status_name2.equals("E"))
                    {
                        status_name = "Failed";
                    }
                    else if (status_name2.equals("I"))
                    {
                        status_name = "In Progress";
                    }

                    // Per-row link to the resubmit page, with the request id as the archHistoryId
                    // query parameter, built through ServletSessionManager.getURL.
                    String status_url = ServletSessionManager.getURL("iemarchresubmit.jsp?archHistoryId="+arch_history_id);
                    // Row keys "1" to "7" hold sql2's columns in order. The keys added after them
                    // are statusLink, statusName (the sql8 meaning), disabled and
                    // statusNameEnglish.
                    datalist[i].put("1", arch_history_id);
                    datalist[i].put("2", rset1.getString(2));
                    datalist[i].put("3", rset1.getString(3));
                    // A null criteria value is replaced by a placeholder text so that key "4" is
                    // never left null.
                    if(rset1.getString(4) != null && rset1.getString(4) != ""){
                    	datalist[i].put("4", rset1.getString(4));
                    }else{
                    	datalist[i].put("4", "Null data from getTableData");
                    }
                    datalist[i].put("5", rset1.getString(5));
                    datalist[i].put("6", rset1.getString(6));
                    datalist[i].put("7", rset1.getString(7));
                    datalist[i].put("statusLink", status_url);
                    datalist[i].put("statusName", status_name1);
                    // Only Failed and In Progress rows get disabled set to TRUE. Scheduled rows
                    // carry no disabled key at all.
                    if (status_name.equals("Failed") || status_name.equals("In Progress"))
                    {
                        datalist[i].put("disabled", Boolean.TRUE);
                    }
                    datalist[i].put("statusNameEnglish", status_name);

                }
            }
            ArrayDataSet adsResult = new ArrayDataSet(datalist);
            int blocksize = 0;

            // Window of 500 rows starting at row 1 unless "tablestart" overrides it.
            table = new myTable(adsResult, 500);
            // "tablestart" is written by doGoto. A non-numeric value is reported as a page error
            // and leaves the start at 1.
            String start = page.getProperty("tablestart");
            if (start != null)
            {
                try
                {
                    table.setStart(Integer.parseInt(start));
                }
                catch (Exception e)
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
        catch (Exception e)
        {
            // Reports the failure only when it has a non-empty message; otherwise it passes
            // silently and the page shows no error.
            String errorMsg = e.getMessage();
            if (errorMsg != null && !errorMsg.equals(""))
            {
                page.setProperty("EHError", errorMsg);
                page.setProperty("EHErrorType", "error");
            }
        }
        finally
        {
            // Closes every statement and result set that was opened, then returns the connection.
            // Exceptions raised while closing are ignored.
            try
            {
                if (rset != null)
                    rset.close();
                if (pstmt != null)
                    pstmt.close();
                if (rset1 != null)
                    rset1.close();
                if (rset2 != null)
                    rset2.close();
                if (rset3 != null)
                    rset3.close();
                if (pstmt1 != null)
                    pstmt1.close();
                if (pstmt2 != null)
                    pstmt2.close();
                if (pstmt3 != null)
                    pstmt3.close();
                if (conn != null)
                    TransactionScope.releaseConnection(conn);
            }

            catch (Exception releaseException)
            {}
        }
        return table;
    }

    /**
     * Builds the second table, listing requests with status C. It follows the same
     * count-then-fetch shape as getTableData but runs no per-row lookups and adds no link or
     * disabled keys, and its action lookup uses request_type directly as the lookup code.
     */
    public static DataObject getTableData1(FrameworkContext ctx, Page page,
                                           String objectName, String structure)
     {
        OracleConnection conn = null;
        OraclePreparedStatement pstmt = null;
        OracleResultSet rset = null;
        OraclePreparedStatement pstmt1 = null;
        OracleResultSet rset1 = null;
        int count = 0;
        String result;
        String sql1;
        String sql2;
        myTable table = null;

        // Bound into both the count query and the list query, so both select the same status.
        String phase = "C";
        try
        {
            String strCriteriaFmt = "dd-mon-yy";
            String strCriteriaMaskFmt = "dd-mon-yy";
            String strDateFormat = GeneralPreference.getDefaultDateFormat();
            String strMaskFormat = "yyyy-mm-dd";
            String strDefaultDateFormat = GeneralPreference.getDefaultDateFormat();
            int numrows;
            String phrase = "descending";
            String phrase1 = "descending";
            String phrase2 = "";

            String TableDateFormat = strDateFormat + " hh24:mi:ss";

            conn = (OracleConnection)TransactionScope.getConnection();
            // Joins fnd_user as sql2 does, so that both queries see the same rows and the count
            // matches the fetch.
            sql1 = "select count(*) from iem_mstemail_accounts a,iem_arch_requests b,fnd_user c "
                   + "where a.email_account_id=b.email_account_id and b.status =:1 "
                   + "and b.created_by=c.user_id";
            // Binds :1 and :2 are the same criteria input format and output mask as in
            // getTableData, and :3 is the status.
            sql2 = "select b.request_id, decode(fnd_profile"
                   + ".VALUE('IEM_ACCOUNT_DISPLAY_NAME'),"
                   + "   'USERNAME',   a.user_name,   a.from_name) from_name,"
                   + "b.folder_name, to_char(to_date(b.arch_criteria, :1), :2), "
                   + "(select user_name from fnd_user where b.created_by=user_id), "
                   + "(select meaning from fnd_lookups where lookup_type='IEM_ARCH_STATUS' "
                   + " and lookup_code=b.request_type), b.last_update_date||' '||to_char"
                   + "(b.last_update_date, 'hh24:mi:ss') as creation_date "
                   + "from iem_mstemail_accounts a,iem_arch_requests b,fnd_user c "
                   + "where a.email_account_id=b.email_account_id and "
                   + "b.status =:3 and "
                   + "b.created_by=c.user_id order by b.creation_date desc";

            pstmt = (OraclePreparedStatement)conn.prepareStatement(sql1);
            pstmt.setString(1, phase);
            pstmt.defineColumnType(1, Types.BIGINT);
            rset = (OracleResultSet)pstmt.executeQuery();
            if (rset.next())
            {
                 count = rset.getInt(1);
            }

            pstmt1 = (OraclePreparedStatement)conn.prepareStatement(sql2);
            pstmt1.setString(1, strCriteriaFmt);
            pstmt1.setString(2, TableDateFormat);
            pstmt1.setString(3, phase);
            pstmt1.defineColumnType(1, Types.BIGINT);
            pstmt1.defineColumnType(2, Types.VARCHAR, 100);
            pstmt1.defineColumnType(3, Types.VARCHAR, 100);
            pstmt1.defineColumnType(4, Types.VARCHAR, 2000);
            pstmt1.defineColumnType(5, Types.VARCHAR, 100);
            pstmt1.defineColumnType(6, Types.VARCHAR, 20);
            pstmt1.defineColumnType(7, Types.VARCHAR, 200);
            rset1 = (OracleResultSet)pstmt1.executeQuery();
            // Sized from the count, as in getTableData. Surplus slots stay empty if fewer rows
            // come back.
            DictionaryData datalist[] = new DictionaryData[count];

            for (int i = 0; i < count; i++)
            {
                datalist[i] = new DictionaryData();
                if (rset1.next())
                {
                    String arch_history_id = (new Integer(rset1.getInt(1))).toString();

                    // Keys "1" to "7" follow sql2's column order, which the table's column
                    // bindings rely on.
                    datalist[i].put("1", arch_history_id); //request id
                    datalist[i].put("2", rset1.getString(2)); //account display name
                    datalist[i].put("3", rset1.getString(3)); //folder_name
                    datalist[i].put("4", rset1.getString(4)); //archive criteria date
                    datalist[i].put("5", rset1.getString(5)); //user name
                    datalist[i].put("6", rset1.getString(6)); //lookup
                    datalist[i].put("7", rset1.getString(7)); //last upd date and time

                }
            }
            ArrayDataSet adsResult = new ArrayDataSet(datalist);
            int numlimit1= 0;

            // Falls back to 5 when the preference is missing or not a number.
            try
            {
                String strNumRows = GeneralPreference.getDefaultNumRows();
                numrows = Integer.parseInt(strNumRows);

            }
            catch (Exception e)
            {
                numrows = 5;
            }
            // Fixed window of 500 rows.
            numlimit1 = 500;
            table = new myTable(adsResult, numlimit1);
            // "tablestart1" is written by doGoto1. A non-numeric value is reported as a page error
            // and leaves the start at 1.
            String start1 = page.getProperty("tablestart1");
            if (start1 != null)
            {
                try
                {
                    table.setStart(Integer.parseInt(start1));
                }
                catch (Exception e)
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
        catch (Exception e)
        {
            // Any failure is reported through the page only when it has a non-empty message, and
            // the method returns null if the table was not yet built.
            String errorMsg = e.getMessage();
            if (errorMsg != null && !errorMsg.equals(""))
            {
                page.setProperty("EHError", errorMsg);
                page.setProperty("EHErrorType", "error");
            }
        }
        finally
        {
            try
            {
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
            catch (Exception releaseException)
            {}
        }
        return table;
    }

    /**
     * Cancels every selected request by calling iem_arch_pvt.cancel_request once per id. The
     * message shown comes from the last call's result, unless an earlier call failed.
     */
    public static EventResult doCancel(FrameworkContext ctx, Page page, PageEvent event) throws Throwable
    {
        EventResult evtResult = new EventResult();
        OracleCallableStatement callStmt = null;
        OracleConnection  con = null;
        // Wraps the submitted rows of the "archHistoryTable" table from the current request.
        ServletRequestDataSet myList = new ServletRequestDataSet(ctx.getServletRequest(), "archHistoryTable");
        double requestType1 = 1;
        String purgeConfirm = "F";
        String action = "T";
        int numOfMessages = 0;
        String result = "E";
        int errNo;
        String errCode = "";
        con = (OracleConnection)TransactionScope.getConnection();
        String class_name = "ArchHistory.doCancel";

       // Indices of the rows the user selected. SelectedList exposes only those rows, in selection
       // order.
       int[] selection = SelectionUtils.getSelectedIndices(myList);
       DataObjectList ls = new SelectedList(myList, selection);
       int size = ls.getLength();
       try
       {
            // With nothing selected, only the IEM_ARCH_NO_CANCEL message is set and no database
            // call is made.
            if (size == 0)
            {
                    String errMsg = (Architecture.getMessageManagerInstance()).getMessage("IEM_ARCH_NO_CANCEL");
                    page.setProperty("EHError", errMsg);
                        page.setProperty("EHErrorType", "error");
            }
            else
            {
                    String[] arr = new String[size];
                    for(int i=0;i<size;i++)
                        {
                            DataObject sel = ls.getItem(i);
                            // Each selected row must carry archHistoryId. It is parsed as an int
                            // later, and a non-numeric value throws NumberFormatException, which
                            // is handled by the catch below.
                            String taskId = (String)sel.selectValue(null, "archHistoryId");
                            arr[i] = taskId;
                        }

                    String task_id = null;
                    // Parameters 1 to 4 are inputs, with 4 the request id. Outputs are 5, a result
                    // code of at most 1 character; 6, a number; and 7, text of up to 2000
                    // characters.
                    callStmt = (OracleCallableStatement)con.prepareCall("BEGIN iem_arch_pvt.cancel_request(:1,:2,:3,:4,:5,:6,:7); END;");
                    callStmt.registerOutParameter(5, Types.VARCHAR,0,1);
                    callStmt.registerOutParameter(6, Types.NUMERIC);
                    callStmt.registerOutParameter(7, Types.VARCHAR,0,2000);

                    // Inputs 1 to 3 are set once and reused for every execution; only parameter 4
                    // changes inside the loop.
                    callStmt.setDouble(1,requestType1);
                    callStmt.setString(2,purgeConfirm);
                    callStmt.setString(3,action);

                    for (int k=0; k<arr.length;k++)
                    {
                        task_id = arr[k];
                        callStmt.setInt(4,Integer.parseInt(task_id));
                        callStmt.execute();
                        String callResult = callStmt.getString(5);
                        // The first call's result is always taken, and later ones replace it only
                        // while it is not "E", so an "E" sticks. Results A, E, A end as E, giving
                        // the error message; results A, P end as P, giving the purge-cancel
                        // confirmation.
                        if (k == 0 || !"E".equals(result))
                            result = callResult;
                        errNo = callStmt.getInt(6);
                        errCode = callStmt.getString(7);

                    }
                // A final result other than E, A or P sets no message at all.
                if (result.equals("E"))
                {
                    String errMsg = (Architecture.getMessageManagerInstance()).getMessage("IEM_ARCH_PURGE_CANCEL_ERROR");
                    page.setProperty("EHError", errMsg);
                    page.setProperty("EHErrorType", "error");
                }
                else if (result.equals("A"))
                {
                    String errMsg = (Architecture.getMessageManagerInstance()).getMessage("IEM_ARCH_CANCEL_CONFIRM");
                        page.setProperty("EHError", errMsg);
                        page.setProperty("EHErrorType", "confirmation");

                }
                else if (result.equals("P"))
                {
                    String errMsg = (Architecture.getMessageManagerInstance()).getMessage("IEM_ARCH_PURGE_CANCEL_CONFIRM");
                        page.setProperty("EHError", errMsg);
                        page.setProperty("EHErrorType", "confirmation");
                }
            }
        }
        catch(Exception exc)
        {
            // The exception text is split by Utils.getMultipleErrors into the SQLJAVAERROR
            // property of the event result. EHError is set to a single space, which getErrorData
            // still treats as a present error because the space is non-empty.
            String errMsg = exc.getMessage();
            if (errMsg != null && !errMsg.equals(""))
            {
                MessageManagerInter messageManager = Architecture.getMessageManagerInstance();
                page.setProperty("EHError", " ");
                page.setProperty("EHErrorType", "error");
                java.util.Vector errMsgs = Utils.getMultipleErrors(errMsg);
                evtResult.setProperty(new String("SQLJAVAERROR"),errMsgs);
            }
        }
        finally
        {
            // Runs whether or not the calls succeeded, so the statement is closed and the
            // connection returned.
            if (callStmt!=null) callStmt.close();
            if (con != null) TransactionScope.releaseConnection(con);
        }
        return evtResult;
    }


    /**
     * Stores the event's "value" parameter as "tablestart" for getTableData to use as its window
     * start. A null value leaves the earlier setting in place, and the result text then reads
     * "null".
     */
    public static EventResult doGoto(FrameworkContext ctx, Page page, PageEvent event) throws Throwable
    {
        EventResult evtResult = new EventResult();
        String param = event.getParameter("value");
        if (param!=null)
        {
                    page.setProperty("tablestart",param);
        }
        evtResult.setResult("event: move to row " + param);
        return evtResult;
    }
    /**
     * Same as doGoto, but reads "value1" and stores it as "tablestart1" for getTableData1.
     */
    public static EventResult doGoto1(FrameworkContext ctx, Page page, PageEvent event) throws Throwable
    {
        EventResult evtResult = new EventResult();
        String param = event.getParameter("value1");
        String class_name = "ArchHistory.doGoto1";
        if (param!=null)
        {
            page.setProperty("tablestart1",param);
        }
        evtResult.setResult("event: move to row " + param);
        return evtResult;
    }

    /**
     * Records the chosen column and sort state as page properties and sets the redirect and
     * default flags. It clears "tableStart", the key getPageStateData reads; getTableData reads
     * "tablestart" instead.
     */
    public static EventResult doSort(FrameworkContext ctx, Page page, PageEvent event) throws Throwable
    {
        EventResult evtResult = new EventResult();
        String class_name = "";

        String strColCounter = event.getParameter("value");
        String strStateCounter = event.getParameter("state");
        page.setProperty("pageRedirect","Yes");
        page.setProperty("defaultFlag","TRUE");
        page.setProperty("sortColumn",strColCounter);
        page.setProperty("sortState",strStateCounter);
        page.setProperty("tableStart","");
        return evtResult;
    }

    /**
     * Same as doSort but writes the "1"-suffixed keys read by getHeaderData1 and
     * getPageStateData1.
     */
    public static EventResult doSort1(FrameworkContext ctx, Page page, PageEvent event) throws Throwable
    {
        EventResult evtResult = new EventResult();
        String class_name = "";
        String strColCounter = event.getParameter("value");
        String strStateCounter = event.getParameter("state");
        page.setProperty("pageRedirect1","Yes");
        page.setProperty("defaultFlag1","TRUE");
        page.setProperty("sortColumn1",strColCounter);
        page.setProperty("sortState1",strStateCounter);
        page.setProperty("tableStart1","");
        return evtResult;
    }


    /**
     * Builds seven header entries in display order, with only index 5, Submission Date, sortable
     * by default. If the page has a sortColumn of 0 or more, that column's entry flips direction:
     * a null, empty or descending state becomes ascending and anything else becomes descending,
     * and the new state is written back to sortState. For example, sortColumn "5" with state
     * "ascending" gives "descending". An index past the array end or a non-numeric column is
     * swallowed and leaves the defaults.
     */
    public static DataObject getHeaderData(FrameworkContext ctx, Page page,
                                           String objectName, String structure)
    {
        String[] sort = {"no", "no", "no", "no", "no", "yes", "no" };
        String phase1 = null;
        String phase2 = null;
        String phase3 = null;
        String phase4 = null;
        String phase5 = null;
        String phase6 = null;
        String phase7 = null;
        try
        {
        	// Labels are looked up in this order. A failure stops the lookups, so that label and
        	// every later one stay null in the header.
        	MessageManagerInter mmi = Architecture.getMessageManagerInstance();
        	phase2 = mmi.getMessage("Email Account");
        	phase3 = mmi.getMessage("Folder");
        	phase4 = mmi.getMessage("Emails Before");
        	phase5 = mmi.getMessage("Submitted By");
        	phase6 = mmi.getMessage("Action");
        	phase7 = mmi.getMessage("Submission Date");
        	phase1 = mmi.getMessage("Status");
        }
        catch(Exception e)
        {
        }

        // Must have the same length as sort, or createHeader throws.
        String[] header = { phase2, phase3, phase4,
                            phase5, phase6, phase7, phase1
                                     };
        String redirect1 = "";
        String strColCounter = ctx.getServletRequest().getParameter("sortColumn");
        String strStateCounter = ctx.getServletRequest().getParameter("sortState");
        String pageRedirect = ctx.getServletRequest().getParameter(
                "pageRedirect");
        String oldCol = page.getProperty("sortColumn");
        String currentState = page.getProperty("sortState");
        String redirect = page.getProperty("pageRedirect");
        if (oldCol != null)
        {
            try
            {
                int colCounter = Integer.parseInt(oldCol);
                if (colCounter >= 0)
                {
                    if (currentState == null || currentState.equals("") ||
                        currentState.equals("descending"))
                    {
                        sort[colCounter] = "ascending";
                    }
                    else
                    {
                        sort[colCounter] = "descending";
                    }
                    page.setProperty("sortState", sort[colCounter]);
                }
            }
            catch (Exception ee)
            {}
        }

        // A block size of 0 makes myTable show every header entry.
        ArrayDataSet headerdata = createHeader(header, sort);
        return new myTable(headerdata, 0);
    }

    /**
     * Pairs each label with its sortable value in one entry per column. Unequal array lengths
     * throw a RuntimeException, which getHeaderData does not catch.
     */
    private static ArrayDataSet createHeader(String[] header, String[] sort)
    {
        if (header.length != sort.length)
        {
            throw new RuntimeException("The size of header and sort are different!");
        }
        DictionaryData[] datalist = new DictionaryData[header.length];
        for (int i = 0; i < header.length; i++)
        {
            datalist[i] = new DictionaryData();
            datalist[i].put("text", header[i]);
            datalist[i].put("sortable", sort[i]);
        }
        return new ArrayDataSet(datalist);
    }

    /**
     * Six-column variant of getHeaderData for the second table, with no Status column. It reads
     * and writes sortColumn1 and sortState1, and the same toggle rule applies to the sortable
     * column, index 5.
     */
    public static DataObject getHeaderData1(FrameworkContext ctx, Page page,
                                            String objectName, String structure)
    {
        String[] sort = {"no", "no", "no", "no", "no", "yes" };
        String phase2 = null;
        String phase3 = null;
        String phase4 = null;
        String phase5 = null;
        String phase6 = null;
        String phase7 = null;
        try
        {
        	MessageManagerInter mmi = Architecture.getMessageManagerInstance();
        	phase2 = mmi.getMessage("Email Account");
        	phase3 = mmi.getMessage("Folder");
        	phase4 = mmi.getMessage("Emails Before");
        	phase5 = mmi.getMessage("Submitted By");
        	phase6 = mmi.getMessage("Action");
        	phase7 = mmi.getMessage("Submission Date");
        }
        catch(Exception e)
        {
        }
        String[] header = { phase2, phase3, phase4,
                            phase5, phase6, phase7 };

        String redirect1 = "";
        String strColCounter = ctx.getServletRequest().getParameter(
                "sortColumn1");
        String strStateCounter = ctx.getServletRequest().getParameter(
                "sortState1");
        String pageRedirect = ctx.getServletRequest().getParameter(
                "pageRedirect1");
        String oldCol = page.getProperty("sortColumn1");
        String currentState = page.getProperty("sortState1");
        String redirect = page.getProperty("pageRedirect1");
        if (oldCol != null)
        {
            try
            {

                int colCounter = Integer.parseInt(oldCol);
                if (colCounter >= 0)
                {
                    if (currentState == null || currentState.equals("") ||
                        currentState.equals("descending"))
                    {
                        sort[colCounter] = "ascending";
                    }
                    else
                    {
                        sort[colCounter] = "descending";
                    }
                    page.setProperty("sortState1", sort[colCounter]);
                }
            }
            catch (Exception ee)
            {}
        }

        ArrayDataSet headerdata = createHeader(header, sort);
        myTable table=new myTable(headerdata,0);

        return table;

    }

     /**
      * Same construction and length check as createHeader.
      */
     private static ArrayDataSet createHeader1(String[] header, String[] sort)
     {
        if (header.length != sort.length)
        {
            throw new RuntimeException("The size of header and sort are different!");
        }
        DictionaryData[] datalist = new DictionaryData[header.length];
        for (int i = 0; i < header.length; i++)
        {
            datalist[i] = new DictionaryData();
            datalist[i].put("text", header[i]);
            datalist[i].put("sortable", sort[i]);
        }
        return new ArrayDataSet(datalist);
    }

    /**
     * Collects the sort and paging state into one data object. For each key the page property, if
     * non-null, overrides the request parameter, and keys whose value is null in both places are
     * left out. For example, request sortColumn 2 with page sortColumn 5 gives SORTCOLUMN 5.
     */
    public static DataObject getPageStateData(FrameworkContext ctx, Page page,
                                              String objectName, String structure)
    {
        String strSortColumn = ctx.getServletRequest().getParameter(
                "sortColumn");
        String strSortState = ctx.getServletRequest().getParameter(
                "sortState");
        String strTableStart = ctx.getServletRequest().getParameter(
                "tableStart");
        String strPageRedirect = ctx.getServletRequest().getParameter(
                "pageRedirect");

        String strPSColumn = page.getProperty("sortColumn");
        String strPSState = page.getProperty("sortState");
        String strPSTableStart = page.getProperty("tableStart");
        String strPSPageRedirect = page.getProperty("pageRedirect");

        if (strPSColumn != null)
            strSortColumn = strPSColumn;
        if (strPSState != null)
            strSortState = strPSState;
        if (strPSTableStart != null)
            strTableStart = strPSTableStart;
        if (strPSPageRedirect != null)
            strPageRedirect = strPSPageRedirect;

        DictionaryData data = new DictionaryData();
        if (strSortColumn != null)
            data.put("SORTCOLUMN", strSortColumn);
        if (strSortState != null)
            data.put("SORTSTATE", strSortState);
        if (strTableStart != null)
            data.put("TABLESTART", strTableStart);
        if (strPageRedirect != null)
            data.put("PAGEREDIRECT", strPageRedirect);
        return data;
    }

    /**
     * Same merge as getPageStateData, using the "1"-suffixed request parameters and page
     * properties and emitting the "1"-suffixed keys.
     */
    public static DataObject getPageStateData1(FrameworkContext ctx, Page page,
                                               String objectName, String structure)
    {
        String strSortColumn = ctx.getServletRequest().getParameter(
                "sortColumn1");
        String strSortState = ctx.getServletRequest().getParameter(
                "sortState1");
        String strTableStart = ctx.getServletRequest().getParameter(
                "tableStart1");
        String strPageRedirect = ctx.getServletRequest().getParameter(
                "pageRedirect1");

        String strPSColumn = page.getProperty("sortColumn1");
        String strPSState = page.getProperty("sortState1");
        String strPSTableStart = page.getProperty("tableStart1");
        String strPSPageRedirect = page.getProperty("pageRedirect1");

        if (strPSColumn != null)
            strSortColumn = strPSColumn;
        if (strPSState != null)
            strSortState = strPSState;
        if (strPSTableStart != null)
            strTableStart = strPSTableStart;
        if (strPSPageRedirect != null)
            strPageRedirect = strPSPageRedirect;

        DictionaryData data = new DictionaryData();
        if (strSortColumn != null)
            data.put("SORTCOLUMN1", strSortColumn);
        if (strSortState != null)
            data.put("SORTSTATE1", strSortState);
        if (strTableStart != null)
            data.put("TABLESTART1", strTableStart);
        if (strPageRedirect != null)
            data.put("PAGEREDIRECT1", strPageRedirect);
        return data;
    }

    /**
     * Read-only view of chosen rows. Position i maps through _indices, so with indices {2, 7},
     * getItem(1) returns row 7 of the underlying list.
     */
    private static final class SelectedList implements DataObjectList
    {
        private final DataObjectList _data;
        private final int[] _indices;

        public SelectedList(DataObjectList data, int[] indices)
        {
            _data = data;
            _indices = indices;
        }
        public int getLength()
        {
            return _indices.length;
        }
        public DataObject getItem(int i)
        {
            return _data.getItem(_indices[i]);
        }
    }

    /**
     * Reads the request parameters named result + ":" + i for i from count up to size minus one.
     * It skips null and empty values and keeps the rest in order. With result "chk", count 0 and
     * size 3, where chk:0 is "a", chk:1 is absent and chk:2 is "b", the result is {"a", "b"}.
     */
    public static String[] getParameterValues(FrameworkContext ctx,
                                                String result,
                                                int count, int size)
    {

        ServletRequest request = (ServletRequest) ctx.getServletRequest();
        Vector v=new Vector();
        String req=null;
        for (int i=count; i<size; i++)
        {
            String attValue = request.getParameter(result+":"+(new Integer(i)).toString());
            if (attValue!=null && !attValue.equals(""))
            {
                v.addElement(attValue);
            }
        }
        String[] pValues=new String[v.size()];
        for (int i=0; i<v.size(); i++)
        {
            pValues[i]=(String)v.elementAt(i);
        }
        return pValues;
    }

    /**
     * Chooses the message data in priority order. A non-empty EHError wins, passing its type and
     * text; otherwise the request parameter archivePurgeConfirm set to "purge" or "archive" gives
     * a confirmation message; otherwise error is FALSE.
     */
    public static DataObject getErrorData(FrameworkContext ctx, Page page,
                                                   String objectName, String structure)
    {
        String req=null;
        DataObject data2=null;
        String reqAttributeError=null;
        ServletRequest reqObject = (ServletRequest)ctx.getServletRequest();
        String purgeConfirm = reqObject.getParameter("archivePurgeConfirm");

        reqAttributeError = page.getProperty("EHError");
        String reqAttributeErrorType = page.getProperty("EHErrorType");

        DictionaryData dictData = new DictionaryData();
        if (reqAttributeError != null && !reqAttributeError.equals(""))
        {
            dictData.put("error", Boolean.TRUE);
            dictData.put("errorType", reqAttributeErrorType);
            dictData.put("errorMessage", reqAttributeError);
        }
        else if("purge".equals(purgeConfirm)){
            // If the message lookup throws, the exception is ignored and the entry keeps error
            // TRUE and errorType but has no errorMessage.
            try
            {
                dictData.put("error", Boolean.TRUE);
                dictData.put("errorType", "confirmation");
                dictData.put("errorMessage", (Architecture.getMessageManagerInstance()).getMessage("IEM_PURGE_SUBMIT_CONFIRM"));

            }
            catch (Exception e)
            {
                ;
            }
        }
        else if("archive".equals(purgeConfirm)){
            try
            {
                dictData.put("error", Boolean.TRUE);
                dictData.put("errorType", "confirmation");
                dictData.put("errorMessage", (Architecture.getMessageManagerInstance()).getMessage("IEM_ARCH_SUBMIT_CONFIRM"));

            }
            catch (Exception e)
            {
                ;
            }
        }
        else
        {
            // Neither an error nor a confirmation is pending, so the page gets error FALSE and no
            // message.
            dictData.put("error", Boolean.FALSE);
        }
        return dictData;
    }


}
