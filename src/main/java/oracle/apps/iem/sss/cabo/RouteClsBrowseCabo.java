package oracle.apps.iem.sss.cabo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletRequest;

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
 * Contains CABO methods for Class Browse Screen
 * 
 */
public class RouteClsBrowseCabo {

    public static final String RCS_ID = "$Header: RouteClsBrowseCabo.java 120.1 2007/12/20 04:01:51 devuser ship $";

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

        ServletRequest req = context.getServletRequest();
        Vector paramValues = new Vector();
        String paramName, strTemp = null;
        // Indices run from iStart inclusive to iEnd exclusive; missing or empty values are skipped
        // and request order is kept.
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
     * Stores the requested start row for the paged class table; a missing value leaves the
     * previous start unchanged.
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
     * Event handler for deleting the classes selected in the class table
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

        ServletRequestDataSet strs =  new ServletRequestDataSet(context.getServletRequest(),"class_table");
        // Selection comes from the posted class_table state; each selected row must carry
        // clsKeyId.
        int[] indices = SelectionUtils.getSelectedIndices(strs);
        oracle.cabo.ui.data.DataObjectList     list = new SelectedList(strs, indices);

        int listlength = list.getLength();

         String[] clsKeyIdList = new String[listlength];
         DataObject cInfo= null;

         if (listlength == 0) // No selection
         {
             // With no selection, no delete is called and only the error message is set.
             page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage( "IEM_CLASS_NO_SELECT_DEL"));
             page.setProperty("EHErrorType", "error");
         }
         else  // Continue with delete
         {
             // Get list of selected class key ids
             for (int i=0; i<listlength; i++)
             {
                 // Sourcing from the dataset list
                 // Should be a string
                 DataObject cItem = list.getItem(i);
                 clsKeyIdList[i] =  (String)cItem.selectValue(null, "clsKeyId");
             }

             try
             {
                 // All selected ids are deleted in one call; the confirmation and the errors share
                 // the EHError property, and EHErrorType sets how it is shown.
                 delete(clsKeyIdList);
                 page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage( "IEM_CLASS_DEL_CONFIRM"));
                 page.setProperty("EHErrorType", "confirmation");
             }

             catch (Exception ex)
             {
                 String strError = ex.getMessage();
                 // An exception with an empty message sets no error, so the user sees no feedback.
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
    public static void delete(String[] arClassID)
            throws Exception, SQLException {
        // Commit T makes the procedure commit the batch itself.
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
                    iCon.prepareCall( "BEGIN iem_route_class_pvt.delete_item_batch(:1,:2,:3,:4,:5,:6,:7); END;");

            //set values
            ARRAY inputArray =  new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", iCon), iCon, arClassID);

            stmt.registerOutParameter(5, oracle.jdbc.OracleTypes.VARCHAR, 0, 1);
            stmt.registerOutParameter(6, oracle.jdbc.OracleTypes.NUMBER);
            // The message buffer here is 200 characters long.
            stmt.registerOutParameter(7, oracle.jdbc.OracleTypes.VARCHAR, 0, 200);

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

             // Any status other than S loads nMsgCnt messages from the database error stack and
             // throws them joined together.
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
            // The statement is closed before the connection is released; a failing close here
            // escapes finally, skips the release and replaces any earlier exception.
            if (stmt != null) {
               stmt.close();
               stmt = null;
            }
            if (iCon != null) {
               TransactionScope.releaseConnection(iCon);
            }
        }
    }

    /**
     * Returns the paginated table of all classifications (id 0 and deleted ones aside), each row
     * with the clsKeyId that doDel reads and a link to its static or dynamic detail page.
     */
    public static DataObject getTableData(FrameworkContext context, Page page, String area, String dataset)
            throws Exception
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        Vector rows = new Vector();
        try {
            conn = TransactionScope.getConnection();
            stmt = conn.prepareStatement("select rc.route_classification_id, rc.name, rc.description, fu.user_name, "
                + "to_char(rc.creation_date, :1), rc.boolean_type_code from iem_route_classifications rc, fnd_user fu "
                + "where fu.user_id = rc.created_by and rc.route_classification_id <> 0 and rc.deleted_flag = 'N' "
                + "order by UPPER(rc.name), rc.creation_date asc");
            stmt.setString(1, GeneralPreference.getDefaultDateFormat());
            ResultSet rset = stmt.executeQuery();
            while (rset.next()) {
                DictionaryData row = new DictionaryData();
                String id = rset.getString(1);
                row.put("clsKeyId", id);
                row.put("className", rset.getString(2));
                row.put("description", rset.getString(3) == null ? "" : rset.getString(3));
                row.put("userName", rset.getString(4));
                row.put("creationDate", rset.getString(5));
                row.put("classLink", ServletSessionManager.getURL("DYNAMIC".equals(rset.getString(6))
                    ? "iemrclscdsss.jsp?action=DETAIL&routeId=" + id : "iemrclscsss.jsp?action=DETAIL&classId=" + id));
                rows.addElement(row);
            }
            rset.close();
        } catch (Exception ex) {
            if (ex.getMessage() != null && !ex.getMessage().equals("")) {
                page.setProperty("EHError", ex.getMessage());
                page.setProperty("EHErrorType", "error");
            }
        } finally {
            if (stmt != null) { stmt.close(); }
            if (conn != null) { TransactionScope.releaseConnection(conn); }
        }
        DataObject[] data = new DataObject[rows.size()];
        rows.copyInto(data);
        int block;
        try { block = Integer.parseInt(GeneralPreference.getDefaultNumRows()); }
        catch (Exception ex) { block = 10; }
        myTable table = new myTable(new ArrayDataSet(data), block);
        if (page.getProperty("tablestart") != null) {
            table.setStart(Integer.parseInt(page.getProperty("tablestart")));
        }
        return table;
    }

    /**
     * Shows an error when EHError is non-empty, carrying its type; otherwise error is false.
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
            // Maps the page index to the list index: start 11 and item 0 give list item 10.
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
}
