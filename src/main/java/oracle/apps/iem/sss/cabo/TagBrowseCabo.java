/*
 * Backs a tag-key browse page with page-event handlers and data providers. getTableData loads
 * every row of iem_tag_keys with its creator's user name into a paged myTable, starting at the row
 * that doGoto stored in the page property "tablestart". doDel reads the selected rows of
 * "tag_table" from the request and passes their tag key ids to delete, which calls a batch PL/SQL
 * delete. Each failure is recorded in the page properties "EHError" and "EHErrorType", and
 * getErrorData turns these into the error-region data.
 */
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
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class TagBrowseCabo
{

  public static final String RCS_ID = "$Header: TagBrowseCabo.java 120.1 2007/12/20 04:02:23 devuser ship $";

  /**
   * Retrieves the parameterValues from the request object for
   * the Context Variables which occur in a non-consecutive sequence
   *
   * @param ctx  The FrameWorkContext object
   * @param pname The name of the parameter
   *
   * @return vals The String[] object containing the parameter values
   */
  public static String[] getParameterValues(FrameworkContext ctx, String pname, int start, int end)
  {
    ServletRequest request = ctx.getServletRequest();
    String[] vals = null;
    Vector values = new Vector();
    String tempvalue = null;

    // Reads parameters named pname:start up to pname:(end-1) and skips null or empty values, so
    // the result is compacted; for example, with start 0, end 3 and an empty x:1, the result holds
    // only x:0 and x:2.
    for(int i = start; i < end; i++)
    {
    tempvalue = request.getParameter(pname + ':' + new Integer(i).toString());
      if(tempvalue != null && !tempvalue.equals(""))
        values.addElement(tempvalue);
    }

    // Copies the Vector into an array sized to the non-empty values only, so an empty result is a
    // zero-length array rather than null.
    vals = new String[values.size()];

    for(int i = 0; i < values.size(); i++)
      vals[i] = (String) (values.elementAt(i));


    return vals;
  }

  /**
   * If the event is specified then move to the row
   * specified by the value of the event.
   */
  public static EventResult doGoto(FrameworkContext ctx, Page page,
                              PageEvent theevent) throws Throwable
  {

    EventResult eventresult = new EventResult();

    String newstart = theevent.getParameter("value");
    // Stored as a string on the page, getTableData parses it on the next render; a missing value
    // leaves the previous start unchanged.
    if(newstart != null)
      page.setProperty("tablestart", newstart);
    eventresult.setResult("event: move to row " + newstart);
    return eventresult;
  }

  /**
   * Builds the paged tag table: it counts the rows, loads them with creator names and dates, and
   * wraps them in a myTable sized by the user's default row count.
   */
  public static DataObject getTableData(FrameworkContext ctx, Page page,
                                        String qualifier, String viewUsageId)
    throws Exception
  {
    Connection connection = null;
	  PreparedStatement preparedStatement = null;
	  ResultSet resultSet = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    int numResults = 0;
	  myTable table = null;


	  try {
		  connection = TransactionScope.getConnection();
		  preparedStatement = connection.prepareStatement("Select count(*) from iem_tag_keys");
		  resultSet = preparedStatement.executeQuery();
		  // count(*) always returns exactly one row, so next() is not checked here.
		  resultSet.next();
		  numResults = resultSet.getInt(1);
      String user_format = GeneralPreference.getDefaultDateFormat();
      String fmt = "";
      fmt = user_format;




			// The date is formatted in SQL with the user's default date format, bound as :1, so
			// creationDate reaches the page as a ready-made string.
			ps = connection.prepareStatement("select rt.tag_key_id, rt.tag_name, rt.tag_type_code, fu.user_name, to_char(rt.creation_date, :1) from iem_tag_keys rt, fnd_user fu " +
			 									" where fu.user_id = rt.created_by " +
			 									"order by rt.tag_name, rt.creation_date asc");
      ps.setString(1, fmt);
			rs = ps.executeQuery();


		  // The array is sized from the separate count query; if the joined query yields fewer
		  // rows, the trailing entries remain empty DictionaryData objects.
		  DictionaryData[] dd = new DictionaryData[numResults];
			String tagType = "";

		  for (int i = 0; i < numResults; i++)
			{
				dd[i] = new DictionaryData();

				// using a recordset cursor.
				if(rs.next())
				{
					String name = new Integer(rs.getInt(1)).toString();
					dd[i].put("tagKeyId", name);
					// The link carries the numeric id into the detail action of iemtagccb.jsp,
					// passed through the session manager's URL builder.
					dd[i].put("tagKeyLink", ServletSessionManager.getURL("iemtagccb.jsp?action=DETAIL&tagKeyId="+rs.getInt(1)));
					dd[i].put("tagKeyName", rs.getString(2));

					tagType = rs.getString(3);
					// A null type code is stored as an empty string so the column still renders.
					if (tagType == null)
						tagType = "";

					dd[i].put("typeString", tagType);
					dd[i].put("userName", rs.getString(4));
					dd[i].put("creationDate", rs.getString(5));
				}
		  }

			DataSet pdd =
			  new ArrayDataSet(dd);

		  int size = 0;
		  try
		  {
			  String sSize= GeneralPreference.getDefaultNumRows();
			  size = Integer.parseInt(sSize);
		  }
		  catch (Exception ex)
		  {
			  // Falls back to 10 rows per page when the preference is missing or not a number.
			  size = 10;
		  }

		  //Creating the paged view over the rows.
		  table = new myTable(pdd, size);

		  // Set by doGoto; the value is 1-based, matching myTable's default start of 1.
		  String tablestart = page.getProperty("tablestart");


		  if(tablestart != null)
		  {
        try
		    {
          table.setStart(Integer.parseInt(tablestart));
		    }
		    catch (Exception nfe)
		    {
		      // An unparsable start is only logged, and the table stays on its first page.
		      nfe.printStackTrace();
		    }
		  }
	  // The connection is released by the finally block after the statements are closed.
  	return(table);


    } catch(Exception ex)
		{

		  String tempVar = ex.getMessage();

			// The message is published for getErrorData; the table returned here may still be null
			// if the failure came before it was built.
			if(tempVar != null && !tempVar.equals(""))
			{
			  page.setProperty("EHError", tempVar);
			  page.setProperty("EHErrorType", "error");
			}

		  return(table);
		}
		finally
		{
		  // Each close is guarded by a null check because the failure may have happened before
		  // that object was created; any exception during cleanup is swallowed.
		  try
		  {
		    if(preparedStatement != null)
				{
				  preparedStatement.close();
				}


		    if(resultSet != null)
				{
				  resultSet.close();
				}

		    if(ps != null)
				{
				  ps.close();
				}


		    if(rs != null)
				{
				  rs.close();
				}

		    if(connection != null)
				{
          TransactionScope.releaseConnection(connection);
				}
		  }
		  catch(Exception e)
		  {}
		}
  }

  /**
   * Deletes the tag keys selected in the tag table and reports
   * the outcome on the page.
   */
  public static EventResult doDel(FrameworkContext ctx, Page page,
                              PageEvent theevent) throws Throwable
  {
    DataObjectList l1;
    String tempVar = "";
    EventResult eventresult = new EventResult();

		//setting the datasource object with the corresponding HTML Table
    ServletRequestDataSet rs = new ServletRequestDataSet(ctx.getServletRequest(),
      "tag_table");

		//If object is selected then rows would be selected otherwise not !!
    int[] selectedIndices = 
      SelectionUtils.getSelectedIndices(rs);
		//Getting the list of selected rows
    l1 = new SelectedList(rs, selectedIndices);

    int numRows = l1.getLength();

    String[] numSelected = null;

		// With nothing selected, nothing is deleted and only an error message is set.
		if (numRows == 0)
    {
      page.setProperty("EHError", (Architecture.getMessageManagerInstance()).
                       getMessage("IEM_TAG_NO_SELECT_DEL"));
      page.setProperty("EHErrorType", "error");
    }
    else
		{
		  numSelected = new String[numRows];

		  for(int i = 0; i < numRows; i++)
		  {
        // Each selected row's hidden tagKeyId value becomes one element of the id batch.
        numSelected[i] = (String)(l1.getItem(i)).selectValue(null, "tagKeyId");
		  }

      try
      {
				// The confirmation message is set only if delete returns without throwing.
				delete(numSelected);
        tempVar = (Architecture.getMessageManagerInstance()).
          getMessage("IEM_TAG_DEL_CONFIRM");
        page.setProperty("EHError", tempVar);
        page.setProperty("EHErrorType", "confirmation");
      }

    	catch(Exception ex)
      {
        tempVar = ex.getMessage();

        if(tempVar != null && !tempVar.equals(""))
        {
          page.setProperty("EHError", tempVar);
          page.setProperty("EHErrorType", "error");
        }

			}
		}

    return eventresult;
  }


  /**
   * Deletes the given tag key ids in one PL/SQL batch call; a non-success status is turned into an
   * Exception carrying the API's message stack.
   */
  public static void delete(String[] tagids)
    throws Exception, SQLException
  {
		int    p_user_id                      = 1;
		String p_object_version_number        = "T";
		String p_default_name_value           = "T";

		String p_return_status                = "";
		int    p_msg_count                    = 0;
		String p_msg_data                     = "";
    String errMsgs = "";
    String errMsgLowerLimiter = "";
    String errMsgUpperLimiter = "";

		OracleConnection connection = null;
	  OracleCallableStatement ostmt = null;

    try
		{
		  // Creating connection and preparing statements
		  connection = (OracleConnection)TransactionScope.getConnection();
      // Parameters 1 to 4 are inputs (user id, two flags, id array) and 5 to 7 are outputs
      // (status, message count, message text).
      ostmt = (OracleCallableStatement)connection.prepareCall
		   ("BEGIN iem_tag_key_pvt.delete_item_batch(:1,:2,:3,:4,:5,:6,:7); END;");
      // The ids are bound as an Oracle collection of the JTF_VARCHAR2_TABLE_100 type looked up on
      // this connection.
      ARRAY t0 = new ARRAY
                 (GeneralUtil.getArrayDescriptor
		               ("JTF_VARCHAR2_TABLE_100", connection), connection, tagids);

		  // Register the type of the out parameters
      ostmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 1); // p_return_status
			ostmt.registerOutParameter(6, OracleTypes.NUMERIC); // p_msg_count
			ostmt.registerOutParameter(7, OracleTypes.VARCHAR, 0,2000); // p_msg_data

			// Set the input parameters
			ostmt.setInt(1, p_user_id);
			ostmt.setString(2, p_object_version_number);
			ostmt.setString(3, p_default_name_value);
      ostmt.setARRAY(4, t0);

			// Execute and retrieve the output parameters
			ostmt.execute();

			p_return_status = ostmt.getString(5);
			p_msg_count = ostmt.getInt(6);
			p_msg_data = ostmt.getString(7);

			// Show messages returned from API call
			if (!p_return_status.equals("S"))
			{
			  // Loads p_msg_count messages from the database message stack, which nextMessage then
			  // returns one at a time.
			  ErrorStackUtil.fillDBErrorStack(connection, p_msg_count);
				if (p_msg_count == 1)
					//For only 1 error message, stored in parameters
					throw new Exception(errMsgLowerLimiter + ErrorStackUtil.nextMessage() + errMsgUpperLimiter);
				else
				{
					// With several messages they are all concatenated into one exception text.
					for (int x = 0; x < p_msg_count; x++) {
						//Print out all error messages
            errMsgs = errMsgs + errMsgLowerLimiter + ErrorStackUtil.nextMessage() + errMsgUpperLimiter;
					}
          throw new Exception(errMsgs);
				}
      }
    }
    catch(SQLException sqlEx)
    {
			throw sqlEx;
		}

    catch (Exception ex)
    {
      throw ex;
    }

    finally
    {
      // Releasing connection and objects used
      try
      {
			if (ostmt != null) {
			  ostmt.close();
      }
      }
      finally
      {
      // Placed in an inner finally so the connection is released even when closing the statement
      // throws.
      if(connection != null)
			{
        // The connection is released after the statement is closed.
        TransactionScope.releaseConnection(connection);
      }
      }
    }
  }

	/**
	 * Turns the page's "EHError" and "EHErrorType" properties into an error flag, type and message
	 * for the page; an empty message counts as no error.
	 */
	public static DataObject getErrorData(FrameworkContext ctx, Page page,
                                        String qualifier, String viewUsageId)
	{
    String tempVar = page.getProperty("EHError");
    String errtype = page.getProperty("EHErrorType");

    DictionaryData dd = new DictionaryData();

		if(tempVar != null && !tempVar.equals(""))
		{
      dd.put("error", Boolean.TRUE);
      dd.put("errorType", errtype);
      dd.put("errorMessage", tempVar);
		}
  	else
		{
      dd.put("error", Boolean.FALSE);

		}

    return(dd);
  }


  /**
   * Read-only view that exposes only the selected rows, so item i of the view is item indices[i]
   * of the underlying request data.
   */
  private static final class SelectedList implements DataObjectList
  {
    private final DataObjectList _data;
    private final int[] _indices;

    public SelectedList(DataObjectList data, int[] indices) {
      this._data = data;
      this._indices = indices;
    }

    public int getLength() {
      return this._indices.length;
    }

    public DataObject getItem(int index) {
      return this._data.getItem(this._indices[index]);
    }
  }

  //Paged view over a list of rows: exposes the start position and
  //block size through selectValue.
  static class myTable implements DataSet
  {
	  private DataObjectList _list;
	  private int _start;
	  private int _blocksize;

	  public myTable(DataObjectList list, int blocksize)
	  {
		  _start = 1;
		  _list = list;
		  _blocksize = blocksize;
	  }

	  public void setStart(int val)
	  {
		  _start = val;
	  }

	  /**
	   * Serves the table's bound keys: "data" returns the paged view itself, "all" the full list,
	   * "start", "max" and "size" the paging numbers, and "itemN" row N of the current page.
	   */
	  public Object selectValue(RenderingContext rctx, Object key)
	  {
		  String skey = (String)key;

		  if (skey.equals("data"))
			  return this;
		  if (skey.equals("all"))
			  return _list;
		  if (skey.equals("start"))
			  return new Integer(_start);
		  if (skey.equals("max"))
			  return _list == null ? new Integer(0) : new Integer(_list.getLength());
		  if (skey.equals("size"))
			  return new Integer(_blocksize);
		  if (skey.startsWith("item")) {
			  try {
				  // A key such as "item3" returns getItem(3); a suffix that is not a number yields
				  // null rather than an exception.
				  return getItem(Integer.parseInt(skey.substring(4)));
			  }
			  catch (Exception e) {
				  return null;
			  }
		  }
		  return null;
	  }

	  public DataObject getItem(int index)
	  {

		  // Page index 0 maps to list index start-1; with start 11, getItem(0) returns list item
		  // 10.
		  return _list.getItem(index+(_start-1));
	  }

	  public int getLength()
	  {
		  if (_list == null)
			  return 0;

		  // Rows from start to the end of the list; with 25 rows and start 21 this is 5.
		  int remaining = _list.getLength() - _start + 1;

		  // Caps the page at the block size: with 25 rows, start 11 and block size 10 the length
		  // is 10, and a block size of zero or less shows every remaining row.
		  if (_blocksize > 0)
			  return _blocksize < remaining ? _blocksize : remaining;
		  else
			  return remaining;
	  }

  }


}
