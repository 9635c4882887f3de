package oracle.apps.iem.sss.cabo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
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
import oracle.sql.ARRAY;

/**
 * Contains CABO methods for Route Browse Screen
 *
 */
public class RouteBrowseCabo {

    public static final String RCS_ID = "$Header: RouteBrowseCabo.java 120.1 2007/12/20 03:50:54 devuser ship $";

    /**
     * Static method to  return an array of String for a given parameter request for the given parameter name,
     * suffixed with index from start of to end.
     * If a value does not exist for a given parameter name then it is skipped.
     * @param context The Root Area context
     * @param strParaName The parameter name common to all parameters in the request stack
     * @param iStart The start index
     * @param iEnd The end index
     */
    public static String [] getParameterValues(FrameworkContext context, String strParaName, int iStart, int iEnd)  {

        // Indices run from iStart inclusive to iEnd exclusive, so iStart 2 and iEnd 5 reads
        // name:2, name:3 and name:4; missing or empty values are dropped and the result keeps
        // request order.
        ServletRequest req = context.getServletRequest();
        Vector paramValues = new Vector();
        String paramName, strTemp = null;
        for (int n = iStart; n < iEnd; n++)  {
            paramName = strParaName + ":" + (new Integer(n)).toString();
            strTemp = req.getParameter(paramName);
            if (strTemp != null && !strTemp.equals("")) {
                paramValues.addElement( strTemp);
            }
        }
        String[] paramValuesArray = new String[paramValues.size()];
        for(int i = 0; i < paramValues.size(); i++) {
            paramValuesArray[i] = (String) paramValues.elementAt(i);
        }
        return paramValuesArray;
     }

    /**
     * Stores the requested row as the page property that getTableData reads to set the first row
     * of the visible page; a missing value leaves the previous start unchanged.
     */
    public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event)
        throws Throwable
        {
        EventResult result = new EventResult();
        String strParam = event.getParameter("value");

        if (strParam != null) {
            page.setProperty("tablestart", strParam);
        }

        result.setResult("event: move to row " + strParam);
        return (result);

    }
    /**
     * method to return a dropdown lov
     */
     public static DataObject getDropDownData(FrameworkContext context, Page page, String area, String dataset) throws Exception
     {

        // Returns five fixed entries, Option0 to Option4, with the same text and value; nothing
        // here is read from the database.
        DictionaryData options[] = new DictionaryData[5];
        for (int i=0; i<5; i++)
        {
                options[i] = new DictionaryData();
                options[i].put("text","Option"+i);
                options[i].put("value","Option"+i);
        }

        ArrayDataSet ds = new ArrayDataSet(options);

        // return a data object that has the dataset names as the key
        return(new DictionaryData("data", ds));
     }


    /**
     * Returns the paginated table data of all routes
     * @param context The Root Area context
     * @param page
     * @param area
     * @param dataset
     * @return the paginated route table, or null on error
     */

    public static DataObject getTableData(FrameworkContext context, Page page, String area, String dataset)
            throws Exception
    {
        Connection conn = null;
        PreparedStatement pool_count_stmt = null;
        ResultSet pool_count_rset = null;
        PreparedStatement pool_list_stmt = null;
        ResultSet pool_list_rset = null;
        String strResult = "";
        int rs_max = 0;
        DataSet dset = null;
        LookupObject[] routclsObject = null;

        try
        {

            routclsObject = Lookups.getLookupObjects("IEM_ROUTE_CLASS_TYPE");
            conn = TransactionScope.getConnection();
            String countSql = "Select count(*) from iem_routes";

            pool_count_stmt = conn.prepareStatement(countSql);

           String strSelectItemName = null;
           String strSelectItemClsId = null;

            pool_count_rset = pool_count_stmt.executeQuery();
            // A count query always returns one row, so next() is not checked here.
            pool_count_rset.next();
            // The row array is sized from this count; a route added between the count and the list
            // query is not shown, and a route removed leaves a trailing empty row.
            rs_max = pool_count_rset.getInt(1);

            String strFormat = "yyyy-mm-dd";
            String strjDefaultDateFormat = oracle.apps.jtf.util.GeneralPreference.getDefaultDateFormat();

            // Get the route list
            // This date format is in Oracle Format, not Java
            String strList = "select rt.route_id, rt.name, rt.description, fu.user_name, to_char(rt.creation_date, :1 ), rt.boolean_type_code  " +
                "from iem_routes rt, fnd_user fu  " +
                "where fu.user_id = rt.created_by order by UPPER(rt.name), rt.creation_date asc";

            pool_list_stmt =  conn.prepareStatement(strList);
            pool_list_stmt.setString(1, strjDefaultDateFormat);
            pool_list_rset = pool_list_stmt.executeQuery();
            // Zero routes gives an empty array and an empty paged table, not null.
            DictionaryData data_array1[] = new DictionaryData[rs_max];
            DictionaryData dd = null;
            String strRouteReportName = "";

            for (int j=0; j<rs_max; j++)
            {
                // Each slot gets an object even when the list query returns fewer rows, so the
                // table never holds a null item.
                data_array1[j] = new DictionaryData();

                if (pool_list_rset.next())
                {
                    strSelectItemName = new Integer(pool_list_rset.getInt(1)).toString();
                    data_array1[j].put("routeId", strSelectItemName);
                    data_array1[j].put("routeName",pool_list_rset.getString(2));
                    String strDesc = pool_list_rset.getString(3);
                    if(strDesc == null) { strDesc = ""; }
                    data_array1[j].put("description",strDesc);
                    data_array1[j].put("userName",pool_list_rset.getString(4));
                    data_array1[j].put("creationDate",pool_list_rset.getString(5));

                    // Only DYNAMIC, AND and OR get a link and a translated type; any other code is
                    // shown raw with no routeLink, and a null code throws and sends the method to
                    // the error path.
                    strRouteReportName  = pool_list_rset.getString(6);
                    if ( strRouteReportName.equals("DYNAMIC") ) {
                        strRouteReportName = getTranslatedLookupCode(routclsObject, "DYNAMIC");
                        data_array1[j].put("routeLink",ServletSessionManager.getURL("iemroutcdsss.jsp?action=DETAIL&routeId="+strSelectItemName));

                    } else if ( strRouteReportName.equals("AND")
                                || strRouteReportName.equals("OR") ) {
                        strRouteReportName = getTranslatedLookupCode(routclsObject, "STATIC");
                        data_array1[j].put("routeLink",ServletSessionManager.getURL("iemroutcsss.jsp?action=DETAIL&routeId="+strSelectItemName));
                    }
                    data_array1[j].put("routeType",strRouteReportName);
                }

            }
            ArrayDataSet ds = new ArrayDataSet(data_array1);

            int index = 0;

            // Number of rows per page, from preference
            int def_block;
            // A missing or non-numeric preference falls back to 10 rows per page.
            try { def_block = Integer.parseInt(GeneralPreference.getDefaultNumRows()); }
            catch (Exception ex) { def_block=10; }

            // ----------------------------------------------
            // PAGINATION
            // ----------------------------------------------
            dset = new myTable(ds,def_block);

            // The start comes from doGoto through the page property and is 1-based; a non-numeric
            // value is logged and the page starts at row 1.
            String tablestartindex = page.getProperty("tablestart");
            if (tablestartindex != null) {
                try {
                    int nIndex = Integer.parseInt(tablestartindex);
                    ((myTable)dset).setStart(nIndex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
             }

            // These closes repeat in finally, so statements are closed twice on success; the second
            // attempt is inside a try whose exceptions are ignored. The connection is released
            // only in finally.
            try {
                if (pool_count_stmt != null) { pool_count_stmt.close(); }
                if (pool_count_rset != null) { pool_count_rset.close(); }
                if (pool_list_stmt != null) { pool_list_stmt.close(); }
                if (pool_list_rset != null) { pool_list_rset.close(); }

            } catch (Exception ex) { ; }

            return dset;

        }
        catch (Exception ex)
        {
            // On failure the message is shown through the error area and dset is returned, which
            // is null if the failure came before pagination was set up.
            String strError = ex.getMessage();
            if (( strError != null) && (!strError.equals(""))) {
                page.setProperty("EHError", strError);
                page.setProperty("EHErrorType", "error");
            }
            return dset;
        }
        finally
        {
            try {
                if (pool_count_stmt != null) { pool_count_stmt.close(); }
                if (pool_count_rset != null) { pool_count_rset.close(); }
                if (pool_list_stmt != null) { pool_list_stmt.close(); }
                if (pool_list_rset != null) { pool_list_rset.close(); }
                if (conn != null) { TransactionScope.releaseConnection(conn); }

            } catch (Exception ex) { ; }
        }
    }

    /**
     * <p>Custom Dataset to display a page of a paginated dataset</p>
    */
    static class myTable implements DataSet {
        private int _start = 1;
        private int _blocksize;
        private DataObjectList _list;

        public myTable(DataObjectList data, int block) {
            _list = data;
            _blocksize = block;
        }

        public void setStart(int start) {

	// Start item of the page
	_start = start;
        }


        /**
         * Keys data, all, start, max and size describe the paging state; itemN returns the Nth row
         * of the page, and an unknown key or a bad N returns null.
         */
        public Object selectValue(RenderingContext arg0, Object arg1) {
            String string = (String)arg1;
            if (string.equals("data"))
            return this;
            else if (string.equals("all"))
            return _list;
            else if (string.equals("start"))
            return new Integer(_start);
            else if (string.equals("max")) {
                if (_list == null)
                return new Integer(0);
                else
                return new Integer(_list.getLength());
            } else if (string.equals("size"))
            return new Integer(_blocksize);
            else if (string.startsWith("item")) {
                try {
                    return (Object)getItem(Integer.parseInt(string.substring(4)));
                }

                catch (Exception exception) { }
            }

            return null;

        }
        //Get data item corresponding to index
        public DataObject getItem(int index)
        {
            // Converts the page-relative index to the list position: with _start 11, item 0 is
            // list item 10.
            DataObject val = _list.getItem(index + _start -1);
            return val;
        }

        //Get length of (filtered) data set
        public int getLength() {
            if(_list == null)
            {
                return 0;
            }
            else
            {
                // Rows left from _start, capped at the block size: 25 rows, start 21 and block 10
                // give 5.
                int len =_list.getLength() - _start + 1;
                if (_blocksize > 0)
                    return (_blocksize < len)? _blocksize:len;
                else
                    return len;
            }
        }

    }//end of class myTable

    /**
    * Event handler for deleting the routes selected in the route table
    * @param context The Root Area context
    * @param page
    * @param event
    * @return EventResult object
    * @exception throws exception any unchecked exception thrown during the event handler
    */
    public static EventResult doDel(FrameworkContext context, Page page, PageEvent event)
        throws Throwable
    {
        EventResult result = new EventResult();

        String strErrMsg = "";

        ServletRequestDataSet strs =  new ServletRequestDataSet(context.getServletRequest(),"route_table");
        // The selection is read back from the posted route_table state, so only rows rendered with
        // a routeId can be deleted.
        int[] indices = SelectionUtils.getSelectedIndices(strs);
        oracle.cabo.ui.data.DataObjectList     list = new SelectedList(strs, indices);

        int listlength = list.getLength();

         String[] routeIdList = new String[listlength];
         DataObject cInfo= null;

         if (listlength == 0) // No selection
         {
             page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage( "IEM_ROUT_NO_SELECT_DEL"));
             page.setProperty("EHErrorType", "error");
         }
         else  // Continue with delete
         {
             // Get list of selected route ids
             for (int i=0; i<listlength; i++)
             {
                 // Sourcing from the dataset list
                 // Should be a string
                 DataObject cItem = list.getItem(i);
                 // The routeId is the string stored by getTableData; the selected rows are sent
                 // together in one delete call.
                 routeIdList[i] =  (String)cItem.selectValue(null, "routeId");
             }

             try
             {
                 delete(routeIdList);
                 // The confirmation message goes through the same EHError property, and
                 // EHErrorType tells the error area to show it as a confirmation.
                 page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage( "IEM_ROUT_DEL_CONFIRM"));
                 page.setProperty("EHErrorType", "confirmation");
             }

             catch (Exception ex)
             {
                 String strError = ex.getMessage();
                 // An exception with no message leaves no error shown, so a failed delete with an
                 // empty message looks like nothing happened.
                 if (( strError != null) && (!strError.equals(""))) {
                     page.setProperty("EHError", strError);
                     page.setProperty("EHErrorType", "error");
                 }
             }
            }

            return (result);
     } // end of doDel

    /**
     * This method calls the appropriate API to delete an object.
     */
    public static void delete(String[] arRouteID)
            throws Exception, SQLException {
        // Inputs are init message list 1, commit T and validate T, so the procedure commits its
        // own batch delete.
        int                             nInitMsgList = 1;
        String                          strCommit    = "T";
        String                          strValidate  = "T";
        String                          strStatus    = "";
        int                             nMsgCnt      = 0;
        String                          strMsgData   = "";
        String                          strMsgBuff   = "";
        String                          strMsgBuff2  = "";
        String                          strPrefix    = "";
        String                          strSuffix    = "";
        OracleConnection                iCon         = null;
        OracleCallableStatement         stmt         = null;
        try {

            iCon = (OracleConnection) TransactionScope.getConnection();

            //create delete_item_batch function call
            stmt = (OracleCallableStatement)
                    iCon.prepareCall(
                    "BEGIN iem_route_pvt.delete_item_batch(:1,:2,:3,:4,:5,:6,:7); END;");

            //set values
            ARRAY inputArray =  new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", iCon), iCon, arRouteID);

            // Parameter 5 is the one-character return status; only S counts as success.
            stmt.registerOutParameter(5, oracle.jdbc.OracleTypes.VARCHAR, 0, 1);
            stmt.registerOutParameter(6, oracle.jdbc.OracleTypes.NUMBER);
            stmt.registerOutParameter(7, oracle.jdbc.OracleTypes.VARCHAR, 0, 2000);

            stmt.setInt(1,nInitMsgList);
            stmt.setString(2,strCommit);
            stmt.setString(3,strValidate);
            stmt.setARRAY (4, inputArray);

            // execute the update
            stmt.execute();

            // get the output values
            strStatus = stmt.getString(5);
            nMsgCnt   = stmt.getInt(6);
            strMsgData = stmt.getString(7);

             // On failure the messages are loaded from the database stack by count and joined into
             // one exception, which doDel then shows.
             if (!strStatus.equals("S")) {
                ErrorStackUtil.fillDBErrorStack(iCon, nMsgCnt);
                if (nMsgCnt == 1)  {
                    throw (new Exception( strPrefix + ErrorStackUtil.nextMessage() + strSuffix));
                } else  {
                    for (int i = 0; i < nMsgCnt; i++) {
                        strMsgBuff2 = strMsgBuff2 +strPrefix +  ErrorStackUtil.nextMessage() + strSuffix;
                    }
                    throw (new Exception(strMsgBuff2));
                }
             }

        }  catch (SQLException ex)   {
            throw ex;
        }  catch (Exception ex)   {
            throw ex;
        } finally {
            try {
               if (stmt != null) {
                  stmt.close();
               }
               if (iCon != null) {
                  TransactionScope.releaseConnection(iCon);
                  iCon = null;
                }
            } catch (Exception ex1) {
            }
        }
    }


    /**
     * Returns the error data for the errorArea in root area
     * @param context The Root Area context
     * @param page
     * @param area
     * @param dataset
     * @return DataObject with the error flag, type and message
     */
    public static DataObject getErrorData(FrameworkContext context, Page page, String area, String dataset) {
        String errorMessage = page.getProperty("EHError");
        String errorMessageType = page.getProperty("EHErrorType");
        DictionaryData data = new DictionaryData();

        if ((errorMessage != null) && (!errorMessage.equals(""))) {
            data.put("error",Boolean.TRUE);
            data.put("errorType",errorMessageType);
            data.put("errorMessage",errorMessage);
        }
        else {
            data.put("error",Boolean.FALSE);
        }

        return(data);

    }

     /**
     * This method will be used to make SelectList of selected items in a table
     *
     */
    private static final class SelectedList implements DataObjectList {

        private final DataObjectList _data;
        private final int[] _indices;

         /**
         * Constructor
         */

        public SelectedList(DataObjectList data, int[] indices) {
            _data = data;
            _indices = indices;
        }
        /**
         * returns the size of the list
         */
        public int getLength() {
            return _indices.length;
        }

         /*
         * method to get the Dataobject in the list
         *  @param int index index of the item in the list to return
         *  @returns DataObject object in the list with given index
         */
        public DataObject getItem(int index) {
            return _data.getItem(_indices[index]);
        }
    }

/**
 * Method to get the translated string for a type with this lookup code
 * @param routclsObject LookupObject[] Lookup Obect
 * @param istrLookupCode String lookup code
 * @returns String the translated string for this lookupocde
 */
    public static String getTranslatedLookupCode(LookupObject[] routclsObject, String istrLookupCode){
    	// Returns an empty string when the lookups are null or the code is not found, so the route
    	// type column shows blank rather than failing.
    	String result = "";
		if (routclsObject != null) {
    		for (int i=0; i<routclsObject.length; i++) {
    			if (routclsObject[i].getLookupCode().equals(istrLookupCode)) {
    				result = routclsObject[i].getMeaning();
    				break;
    			}
    		}
    	}
    	return result;
    }


}
