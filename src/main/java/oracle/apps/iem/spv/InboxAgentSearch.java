package oracle.apps.iem.spv;

import java.sql.Types;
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

public class InboxAgentSearch
{
  public static final String RCS_ID = "$Header: InboxAgentSearch.java 120.5 2007/12/19 19:44:51 devuser ship $";

  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");

  /**
   * Reads the parameters "param:startIndex" up to, but not including, "param:endIndex". Missing or
   * empty values are dropped and the rest are compacted, so with endIndex 5 and only ":1" and ":3"
   * set, the result has two entries.
   */
  public static String[] getParameterValues(FrameworkContext ctx, String param, int startIndex, int endIndex)
  {
    // Get ready to process the request
    ServletRequest request = ctx.getServletRequest();
    Vector v = new Vector();
    String value = null;

    // Get all of the parameter values from the request
    for (int i = startIndex; i < endIndex; i++)
    {
      value = request.getParameter(param + ":" + (new Integer(i)).toString());
      if ((value != null) && !value.equals(""))
      {
        v.addElement(value);
      }
    }
    // Throw it into an array
    String[] values = new String[v.size()];
    for (int i = 0; i < v.size(); i++)
    {
      values[i] = (String)v.elementAt(i);
    }
    // Hand it back to the caller
    return values;
  }

  // Called from the error message region
  public static DataObject getErrorData(FrameworkContext ctx, Page page, String view, String hsrid)
  {
    String errorMessage = (String)page.getProperty("EHError");

    // Check the status
    String errorType = (String)page.getProperty("EHErrorType");
    DictionaryData dataObject = new DictionaryData();
    if (errorMessage != null && !errorMessage.equals(""))
    {
      dataObject.put("error", Boolean.TRUE);
      dataObject.put("errorType", errorType);
      dataObject.put("errorMessage", errorMessage);
    } else
    {
      dataObject.put("error", Boolean.FALSE);
    }
    return (dataObject);
  }

  // Handles move-to-page events
  public static EventResult doGoto(FrameworkContext ctx, Page page, PageEvent pageEvent) throws Throwable
  {
    String startRowNum;
    //Initialize the result object
    EventResult result = new EventResult();

    //Get the value of the parameter containing new active row
    startRowNum = pageEvent.getParameter("value");

    //Set the active row in the page property so that this property can be used for future requests.
    if (startRowNum != null)
    {
      page.setProperty("tablestart", startRowNum);
    }

    //Set the result's string output to the value of the selected row
    result.setResult("event: move to row " + startRowNum);
    return result;
  }

  // Click handler for the Manage button.
  // Saves data into the EventResult object for saving into the form bean
  public static EventResult doManage(FrameworkContext ctx, Page page, PageEvent pageEvent) throws Throwable
  {
    // The resource id is read from the row named by the selected index, for example
    // "agentSearchTable:resourceId:2". It is meaningful only when a row was selected.
    String selected = ctx.getServletRequest().getParameter("agentSearchTable:selected");
    String resourceId = ctx.getServletRequest().getParameter("agentSearchTable:resourceId:" + selected);

    EventResult eventResult;

    // No row selected in the results table
    if ((selected == null) || (selected.equals("")))
    {
      // Show error and go back
      page.setProperty("EHError", Architecture.getMessageManagerInstance().getMessage("IEM_SPV_NO_AGENT_SELECTED"));
      page.setProperty("EHErrorType", "error");
      // No result is returned after the error has been set on the page.
      eventResult = null;
    } else
    {
      // return the info form the selected row back to the calling view
      eventResult = new EventResult();
      // Just return the ID - nothing else is necessary
      eventResult.setProperty("RESOURCEID", resourceId);
    }
    return eventResult;
  }

  // reset the table if back from the manage view
  public static EventResult doReset(FrameworkContext ctx, Page page, PageEvent pageEvent) throws Throwable
  {
    //Initialize the result object
    EventResult result = new EventResult();
    // set the reset flag to true
    page.setProperty("resetFlag", "TRUE");

    return result;
  }

  public static DataObject getTableData(FrameworkContext ctx, Page page, String view, String hsrid)
  {
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet resultSet = null;
    OraclePreparedStatement pstmtData = null;
    OracleResultSet resultSetData = null;

    // variables for the search parameters
    String userName = null;
    String firstName = null;
    String lastName = null;
    String resourceGroup = null;
    String role = null;

    // Data structures for the sql data
    DictionaryData tableData[] = null;
    myTable dataSet = null;

    // Parameters from the request object
    userName = ctx.getServletRequest().getParameter("searchUserName");
    firstName = ctx.getServletRequest().getParameter("searchFirstName");
    lastName = ctx.getServletRequest().getParameter("searchLastName");
    resourceGroup = ctx.getServletRequest().getParameter("searchResourceGroup");
    role = ctx.getServletRequest().getParameter("searchRole");

    // Misc variables for the sql query
    String whereClause = "";
    String fromClause = "";
    String orderClause = " order by UPPER(res.user_name), UPPER(res.source_last_name), UPPER(res.source_first_name) asc";
    String where = " where ";
    String sqlColCount = "select count(*) from jtf_rs_resource_extns res";
    String sqlColData =
        "select res.resource_id,  concat(concat(res.source_last_name, ', '), res.source_first_name) as resource_name, res.user_name from jtf_rs_resource_extns res";
    int count = 1;

    // Build the where clause
    if ((firstName != null) && (!firstName.equals("")))
    {
      // A trailing % is appended unless the user typed one, so the match is always by prefix:
      // "Smi" becomes "Smi%", while "S%th" is left as it is.
      if (firstName.charAt(firstName.length() - 1) != '%') firstName = firstName + "%";
      // Bind placeholders are numbered in the order the clauses are added: first name, last name,
      // user name, group, role. The setString calls below must follow this same order, or values
      // land in the wrong placeholder.
      whereClause = whereClause + " upper(source_first_name) like upper(:" + count + ") and";
      count++;
    }
    if ((lastName != null) && (!lastName.equals("")))
    {
      if (lastName.charAt(lastName.length() - 1) != '%') lastName = lastName + "%";
      whereClause = whereClause + " upper(source_last_name) like upper(:" + count + ") and";
      count++;
    }
    if ((userName != null) && (!userName.equals("")))
    {
      if (userName.charAt(userName.length() - 1) != '%') userName = userName + "%";
      // Only the bind value is uppercased here, not the column, so this filter matches only user
      // names that are stored in upper case.
      whereClause = whereClause + " user_name like upper(:" + count + ") and";
      count++;
    }
    // If a group is specified, add in the bind variable
    if ((resourceGroup != null) && (!resourceGroup.equals("")))
    {
      // Every fragment ends in "and". The clauses added after the optional filters come last and
      // close the chain, so the where clause is always complete.
      whereClause =
          whereClause + " grp.resource_id = res.resource_id and grp.delete_flag <> 'Y' and ";
      whereClause = whereClause + "grp.group_id = :" + count + " and";
      count++;
      // The group table is joined only when a group is chosen. Without the join, the grp aliases
      // in the where clause would not resolve.
      fromClause = fromClause + ", jtf_rs_group_members grp";
    }
    // If a role is specified, add in the bind variable
    if ((role != null) && (!role.equals("")))
    {
      // "-1" is the value of the extra first entry in the role drop-down. It adds no placeholder
      // and does not advance count, so the binding below has to skip it too.
      if ((role != null) && (role.equals("-1")))
      {
        // For each resource, this subquery keeps only the row with the highest active role id from
        // the listed set, so a resource with several of those roles is returned once.
        whereClause = whereClause + " rrl.role_id = rl.role_id and rl.ROLE_TYPE_CODE = 'ICENTER' and (res.resource_id,rrl.role_id) IN (select rel.role_resource_id,max(rel.role_id) from jtf_rs_role_relations rel where rel.role_id in (28,29,30" +
                      ") and rel.delete_flag <> 'Y' and trunc(sysdate) between trunc(nvl(rel.start_date_active, sysdate)) ";
        whereClause = whereClause + " and trunc(nvl(rel.end_date_active, sysdate)) group by rel.role_resource_id) and ";
        whereClause = whereClause + "rrl.role_resource_type = 'RS_INDIVIDUAL' and res.resource_id = rrl.role_resource_id and rrl.delete_flag <> 'Y' and ";
      } else
      {
        whereClause = whereClause + " rrl.role_id = rl.role_id and rl.ROLE_TYPE_CODE = 'ICENTER' and ";
        whereClause = whereClause + "rrl.role_resource_type = 'RS_INDIVIDUAL' and res.resource_id = rrl.role_resource_id and rrl.delete_flag <> 'Y' and ";
        whereClause = whereClause + "rrl.role_id = :" + count + " and";
        count++;
      }
      // Both role branches refer to rrl and rl, so these tables are joined whichever branch ran.
      fromClause = fromClause + ", jtf_rs_role_relations rrl, jtf_rs_roles_b rl";
      whereClause = whereClause + " trunc(sysdate) between trunc(nvl(rrl.start_date_active, sysdate)) and trunc(nvl(rrl.end_date_active, sysdate)) and ";
    }

    // This clause and the next one are always added. They close the "and" chain, and they also
    // keep the where keyword valid when no search field is filled in.
    whereClause = whereClause + " trunc(sysdate) between trunc(nvl(res.start_date_active, sysdate)) and trunc(nvl(res.end_date_active, sysdate)) and ";
    whereClause = whereClause + " res.user_id in ( select unique respgrp.user_id from fnd_responsibility resp,"+
    "fnd_user_resp_groups respgrp, fnd_user fu where respgrp.responsibility_id=resp.responsibility_id and resp.application_id=680 "+
    "and (resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key = 'IEM_SA_AGENT') and respgrp.user_id = fu.user_id )  ";

    // The count query
    String sqlcount = sqlColCount + fromClause + where + whereClause;
    // The data query
    String sqlString = sqlColData + fromClause + where + whereClause + orderClause;
    int i = 1;
    try
    {
      // execute the find query
      conn = (OracleConnection)TransactionScope.getConnection();
      pstmt = (OraclePreparedStatement)conn.prepareStatement(sqlcount);
      // These checks must mirror the where clause conditions exactly. A value bound without its
      // placeholder, or a placeholder left without a value, makes the statement fail.
      if ((firstName != null) && (!firstName.equals("")))
      {
        pstmt.setString(i, firstName);
        i++;
      }
      if ((lastName != null) && (!lastName.equals("")))
      {
        pstmt.setString(i, lastName);
        i++;
      }
      if ((userName != null) && (!userName.equals("")))
      {
        pstmt.setString(i, userName);
        i++;
      }
      if ((resourceGroup != null) && (!resourceGroup.equals("")))
      {
        pstmt.setString(i, resourceGroup);
        i++;
      }
      // Role "-1" has no placeholder, so it is not bound.
      if ((role != null) && (!role.equals("")) && (!role.equals("-1")))
      {
        pstmt.setString(i, role);
        i++;
      }
      // The column types are declared before execution, so the driver fetches them in these types.
      pstmt.defineColumnType(1, Types.BIGINT);
      resultSet = (OracleResultSet)pstmt.executeQuery();
      int count2 = 0;
      if (resultSet.next())
      {
        count2 = resultSet.getInt(1);
      }
      // execute the data query
      count = 0;
      i = 1;
      pstmtData = (OraclePreparedStatement)conn.prepareStatement(sqlString);
      if ((firstName != null) && (!firstName.equals("")))
      {
        pstmtData.setString(i, firstName);
        i++;
      }
      if ((lastName != null) && (!lastName.equals("")))
      {
        pstmtData.setString(i, lastName);
        i++;
      }
      if ((userName != null) && (!userName.equals("")))
      {
        pstmtData.setString(i, userName);
        i++;
      }
      if ((resourceGroup != null) && (!resourceGroup.equals("")))
      {
        pstmtData.setString(i, resourceGroup);
        i++;
      }
      if ((role != null) && (!role.equals("")) && (!role.equals("-1")))
      {
        pstmtData.setString(i, role);
        i++;
      }
      pstmtData.defineColumnType(1, Types.BIGINT);
      pstmtData.defineColumnType(2, Types.VARCHAR, 722);
      pstmtData.defineColumnType(3, Types.VARCHAR,100);
      resultSetData = (OracleResultSet)pstmtData.executeQuery();
      // The array is sized from the count query, not from the data query. If the data query
      // returns fewer rows, the remaining slots stay as empty DictionaryData objects. If it
      // returns more, the extra rows are never read.
      tableData = new DictionaryData[count2];
      while (count < count2)
      {
        tableData[count] = new DictionaryData();
        if (resultSetData.next())
        {
          // Columns are stored under the keys "1" to "3" in display order: user name, "Last,
          // First" name, resource id. Null names become "" so the table shows blanks.
          String lastResourceID = (new Integer(resultSetData.getInt(1))).toString();
          String resourceName = null;
          if (resultSetData.getString(2) == null)
          {
            resourceName = "";
          } else
          {
            resourceName = resultSetData.getString(2);
          }
          String userNameDisplay = null;
          if (resultSetData.getString(3) == null)
          {
            userNameDisplay = "";
          } else
          {
            userNameDisplay = resultSetData.getString(3);
          }
          tableData[count].put("1", userNameDisplay);
          tableData[count].put("2", resourceName);
          tableData[count].put("3", lastResourceID);
        }
        // Now go to the next row
        count = count + 1;
      }
      int numRows;
      try
      {
        // A preference value that is missing or not numeric falls back to five rows per page.
        numRows = Integer.parseInt(GeneralPreference.getDefaultNumRows());
      } catch (Exception e)
      {
        // Fall back to five rows per page
        numRows = 5;
      }
      dataSet = new myTable(new ArrayDataSet(tableData), numRows);

      // "tablestart" is set by doGoto. It persists on the page, so it keeps paging across requests
      // until it is replaced.
      String startTable = (String)page.getProperty("tablestart");
      if (startTable != null)
      {
        try
        {
          dataSet.setStart(Integer.parseInt(startTable));
        }

        catch (Exception e)
        {
          String errorInfo = e.getMessage();
          if (errorInfo != null && (!errorInfo.equals("")))
          {
            page.setProperty("EHError", errorInfo);
            page.setProperty("EHErrorType", "error");
          }
        }

      }
    }
    // catch any errors while executing the query
    catch (Exception e)
    {
      String errorInfo = e.getMessage();
      if (errorInfo != null && (!errorInfo.equals("")))
      {
        page.setProperty("EHError", errorInfo);
        page.setProperty("EHErrorType", "error");
      }
    }
    // Clean up
    finally
    {
      // Closing errors are ignored, so cleanup never hides the query result. The connection is
      // released last, after its statements.
      try
      {
        if (resultSet != null) resultSet.close();
        if (pstmt != null) pstmt.close();
        if (resultSetData != null) resultSetData.close();
        if (pstmtData != null) pstmtData.close();
        if (conn != null) TransactionScope.releaseConnection((java.sql.Connection)conn);
      } catch (Exception e)
      {
      }
    }
    // The table is drawn last, so the reset flag of doReset has served this render; clear it so
    // later searches show their fields and choices again.
    page.setProperty("resetFlag", null);
    return dataSet;
  }

  // This method calls the scripts that will handle resetting the dynamic tables
  public static DataObject getUpdateData(FrameworkContext ctx, Page page, String view, String hsrid)
  {
    // variables for the search parameters
    String userName = null;
    String firstName = null;
    String lastName = null;
    String resourceGroup = null;
    String role = null;
    String resultsDisplayed = null; // current true or false

    // Data structures for the sql data
    DataObject updateData = null;

    // Parameters from the request object
    userName = ctx.getServletRequest().getParameter("searchUserName");
    firstName = ctx.getServletRequest().getParameter("searchFirstName");
    lastName = ctx.getServletRequest().getParameter("searchLastName");
    resourceGroup = ctx.getServletRequest().getParameter("searchResourceGroup");
    role = ctx.getServletRequest().getParameter("searchRole");

    // Parameters from previous requests
    resultsDisplayed = ctx.getServletRequest().getParameter("showResultTable");
    String resetFlag = (String)page.getProperty("resetFlag");

    DictionaryData dataObjectUser = new DictionaryData();

    // check the reset flag
    if (((resultsDisplayed) != null && !("true".equals(resultsDisplayed))) || (resetFlag != null && "TRUE".equals(resetFlag)))
    {
      // If the value is TRUE, then we clear the search fields
      if (userName != null)
      {
        dataObjectUser.put("USERNAME", "");
      }
      if (firstName != null)
      {
        dataObjectUser.put("FIRSTNAME", "");
      }
      if (lastName != null)
      {
        dataObjectUser.put("LASTNAME", "");
      }
    } else
    {
      // Otherwise display the search field values
      if (userName != null)
      {
        dataObjectUser.put("USERNAME", userName);
      }
      if (firstName != null)
      {
        dataObjectUser.put("FIRSTNAME", firstName);
      }
      if (lastName != null)
      {
        dataObjectUser.put("LASTNAME", lastName);
      }
    }
    // Add the clear fields for when the reset button is clicked
    if (userName != null)
    {
      dataObjectUser.put("HIDCLEARUSERNAME", userName);
    }
    if (firstName != null)
    {
      dataObjectUser.put("HIDCLEARFIRSTNAME", firstName);
    }
    if (lastName != null)
    {
      dataObjectUser.put("HIDCLEARLASTNAME", lastName);
    }
    // Add the clear fields for role and resource group
    if (resourceGroup != null)
    {
      dataObjectUser.put("HIDCLEARRESOURCEGROUP", resourceGroup);
    }
    if (role != null)
    {
      dataObjectUser.put("HIDCLEARROLE", role);
    }
    // Add the flag indicating that the results are being displayed
    if (resultsDisplayed != null)
    {
      dataObjectUser.put("SHOWRESULTTABLE", resultsDisplayed);
    }

    updateData = dataObjectUser;
    return updateData;
  }

  public static DataObject getDropDownDataForGroup(FrameworkContext ctx, Page page, String view, String hsrid) throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;
    OraclePreparedStatement stmtData = null;
    OracleResultSet rsData = null;

    // variables for the query data
    int count = 0;

    // Data structures for the sql data
    DictionaryData[] dd = null;

    // Miscellaneous
    boolean selected = false;
    final int CHAR_SIZE = 60;

    // Get the values of the selected option and parameters from the request object
    String choice = ctx.getServletRequest().getParameter("searchResourceGroup");
    String prevResultsDisplayed = ctx.getServletRequest().getParameter("showResultTable");
    // The same clearing rule as getUpdateData: the choice falls back to the blank entry.
    if ((prevResultsDisplayed != null) && (!prevResultsDisplayed.equals("true")))
    {
      choice = "";
    }
    // Get the reset flag that doReset leaves for this render
    String resetFlag = (String)page.getProperty("resetFlag");
    if ((resetFlag != null) && ("TRUE".equals(resetFlag)))
    {
      choice = "";
    }
    try
    {
      // Get ready to execute the first query
      conn = (OracleConnection)TransactionScope.getConnection();
      StringBuffer sqlcolcount = new StringBuffer();
      StringBuffer sqlBuffer = new StringBuffer();
      sqlcolcount.append("select count(*) from jtf_rs_groups_tl t, jtf_rs_groups_b b where ");
      sqlcolcount.append("b.group_id = t.group_id and t.language=userenv('LANG') and t.group_id in ");
      sqlcolcount.append("(select d.group_id from jtf_rs_role_relations c, jtf_rs_group_members d, jtf_rs_group_usages gu ");
      sqlcolcount.append("where c.delete_flag = 'N' and c.role_id in (28, 29, 30) ");
      sqlcolcount.append("and c.role_resource_id = d.resource_id and d.group_id = gu.group_id and gu.usage = 'CALL' ");
      sqlcolcount.append("and trunc(sysdate) between trunc(nvl(c.start_date_active, sysdate)) ");
      sqlcolcount.append("and trunc(nvl(c.end_date_active, sysdate))) ");
      sqlcolcount.append("and trunc(sysdate) between trunc(nvl(b.start_date_active, sysdate)) and trunc(nvl(b.end_date_active, ");
      sqlcolcount.append("sysdate)) ");

      sqlBuffer.append("select t.group_id, t.group_name from jtf_rs_groups_tl t, jtf_rs_groups_b b ");
      sqlBuffer.append("where b.group_id = t.group_id and t.language=userenv('LANG') and t.group_id in ");
      sqlBuffer.append("(select d.group_id from jtf_rs_role_relations c, jtf_rs_group_members d, jtf_rs_group_usages gu ");
      sqlBuffer.append("where c.delete_flag = 'N' ");
      sqlBuffer.append("and c.role_id in (28, 29, 30) and c.role_resource_id = d.resource_id and d.group_id = gu.group_id ");
      sqlBuffer.append("and gu.usage = 'CALL' and trunc(sysdate) between trunc(nvl(c.start_date_active, sysdate)) ");
      sqlBuffer.append("and trunc(nvl(c.end_date_active, sysdate))) and trunc(sysdate) between trunc(nvl(b.start_date_active, sysdate)) and trunc(nvl(b.end_date_active, ");
      sqlBuffer.append("sysdate)) order by upper(t.group_name) asc ");

      String sqlcount = sqlcolcount.toString();
      String sqlData = sqlBuffer.toString();

      // execute the count query
      stmt = (OraclePreparedStatement)conn.prepareStatement(sqlcount);
      stmt.defineColumnType(1, Types.BIGINT);
      rs = (OracleResultSet)stmt.executeQuery();
      if (rs.next())
      {
        count = rs.getInt(1);
      }
      stmtData = (OraclePreparedStatement)conn.prepareStatement(sqlData);
      stmtData.defineColumnType(1, Types.BIGINT);
      stmtData.defineColumnType(2, Types.VARCHAR, CHAR_SIZE);
      rsData = (OracleResultSet)stmtData.executeQuery();
      // Set the size of the data ArrayDataSet, and we need to allow
      // room for the default value in addition to what was found
      // by the query
      dd = new DictionaryData[count + 1];

      int loopIndex = 1;
      // Populate the array
      dd[0] = new DictionaryData();

      // Empty entry at the top of the list
      dd[0].put("text", "");
      dd[0].put("value", "");
      // If the value was empty, select it as the the current choice
      if (choice == null || (choice.equals("")))
      {
        dd[0].put("selected", Boolean.TRUE);
        selected = true;
      }
      for (; loopIndex < count + 1; loopIndex++)
      {
        String idStr = null;
        dd[loopIndex] = new DictionaryData();
        // If the data query returns fewer rows than counted, the remaining slots stay as empty
        // DictionaryData objects.
        if (rsData.next())
        {
          idStr = (new Integer(rsData.getInt(1))).toString();
          // Once the blank entry is selected, no query row is marked, so at most one entry carries
          // "selected".
          if ((selected == false) && (idStr.equals(choice)))
          {
            dd[loopIndex].put("selected", Boolean.TRUE);
          }
          dd[loopIndex].put("text", rsData.getString(2));
          dd[loopIndex].put("value", idStr);
        }
      }
    }
    // catch any errors while executing the query
    catch (Exception e)
    {
      String errorInfo = e.getMessage();
      if (errorInfo != null && (!errorInfo.equals("")))
      {
        page.setProperty("EHError", errorInfo);
        page.setProperty("EHErrorType", "error");
      }
    }
    // Clean up
    finally
    {
      try
      {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
        if (rsData != null) rsData.close();
        if (stmtData != null) stmtData.close();
        if (conn != null) TransactionScope.releaseConnection((java.sql.Connection)conn);
      } catch (Exception e)
      {
      }
    }
    ArrayDataSet ads = new ArrayDataSet(dd);
    return new DictionaryData("data", ads);
  }

  // Get all of the roles in the system that are of type ICENTER.
  // Each role will be mapped to a value, which corresponds to the role ID
  public static DataObject getDropDownDataForRole(FrameworkContext ctx, Page page, String view, String hsrid) throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;
    OraclePreparedStatement stmtData = null;
    OracleResultSet rsData = null;

    // variables for the query data
    int count = 0;

    // Data structures for the sql data
    DictionaryData[] dd = null;

    // Miscellaneous
    String idStr = null;
    boolean selected = false;
    int loopIndex = 0;

    // Get the current responsibility.
    String currentResponsibilityID = (String)GeneralPreference.getCurrentResponsibilityIDForCurrentUser();

    // Get the values of the selected option from the request object
    String choice = ctx.getServletRequest().getParameter("searchRole");
    String answerDisplayed = ctx.getServletRequest().getParameter("showResultTable");
    if ((answerDisplayed != null) && (!answerDisplayed.equals("true")))
    {
      choice = "";
    }
    // Get the reset flag that doReset leaves for this render
    String resetFlag = (String)page.getProperty("resetFlag");
    if ((resetFlag != null) && ("TRUE".equals(resetFlag)))
    {
      choice = "";
    }
    try
    {
      // Get ready to execute the first query
      conn = (OracleConnection)TransactionScope.getConnection();
      String sqlcount = null;
      String sqlData = null;
      // Responsibilities 22945 and 23720 see all ICENTER roles,
      // any other responsibility sees only role 28
      if ((currentResponsibilityID.equals("22945")) || (currentResponsibilityID.equals("23720")))
      {
        sqlcount =
            "select count(*) from jtf_rs_roles_tl rrt, jtf_rs_roles_b rrb where rrt.role_id=rrb.role_id and rrb.ROLE_TYPE_CODE = 'ICENTER' and rrt.language = userenv('LANG')";
        sqlData =
            "select rrt.role_id, rrt.role_name from jtf_rs_roles_tl rrt, jtf_rs_roles_b rrb where rrt.role_id=rrb.role_id and rrb.ROLE_TYPE_CODE = 'ICENTER' and rrt.language = userenv('LANG') order by UPPER(rrt.role_name) asc";
      } else
      {
        sqlcount =
            "select count(*) from jtf_rs_roles_tl rrt, jtf_rs_roles_b rrb where rrt.role_id=rrb.role_id and rrb.ROLE_TYPE_CODE = 'ICENTER' and rrb.role_id = 28 and rrt.language = userenv('LANG')";
        sqlData =
            "select rrt.role_id, rrt.role_name from jtf_rs_roles_tl rrt, jtf_rs_roles_b rrb where rrt.role_id=rrb.role_id and rrb.ROLE_TYPE_CODE = 'ICENTER' and rrb.role_id = 28 and rrt.language = userenv('LANG') order by UPPER(rrt.role_name) asc";
      }
      stmt = (OraclePreparedStatement)conn.prepareStatement(sqlcount);
      stmt.defineColumnType(1, Types.BIGINT);
      rs = (OracleResultSet)stmt.executeQuery();
      if (rs.next())
      {
        count = rs.getInt(1);
      }
      stmtData = (OraclePreparedStatement)conn.prepareStatement(sqlData);
      stmtData.defineColumnType(1, Types.BIGINT);
      stmtData.defineColumnType(2, Types.VARCHAR, 60);
      rsData = (OracleResultSet)stmtData.executeQuery();
      if ((currentResponsibilityID.equals("22945")) || (currentResponsibilityID.equals("23720")))
      {
        // Set the size of the data ArrayDataSet, and we need to allow
        // room for the default value in addition to what was found
        // by the query
        dd = new DictionaryData[count + 1];
        loopIndex = 1;
        // Create a default value that represents all of the roles in the system.
        String selectionName = Architecture.getMessageManagerInstance().getMessage("IEM_SSS_ALL_RESOURCE_ROLES");
        dd[loopIndex - 1] = new DictionaryData();
        dd[loopIndex - 1].put("text", selectionName);
        dd[loopIndex - 1].put("value", "-1");
        // If the value was empty, select it as the the current choice
        if ((choice == null) || (choice.equals("")))
        {
          dd[loopIndex - 1].put("selected", Boolean.TRUE);
          selected = true;
        }
      } else
      {
        // No default value here, only the rows found by the query
        dd = new DictionaryData[count];
      }
      // Go through each of the rows, creating the data ArrayDataSet
      for (; loopIndex < dd.length; loopIndex++)
      {
        dd[loopIndex] = new DictionaryData();
        if (rsData.next())
        {
          idStr = (new Integer(rsData.getInt(1))).toString();
          if ((selected == false) && (idStr.equals(choice)))
          {
            dd[loopIndex].put("selected", Boolean.TRUE);
          }
          dd[loopIndex].put("text", rsData.getString(2));
          dd[loopIndex].put("value", idStr);
        }
      }
    }
    // catch any errors while executing the query
    catch (Exception e)
    {
      String errorInfo = e.getMessage();
      if (errorInfo != null && (!errorInfo.equals("")))
      {
        page.setProperty("EHError", errorInfo);
        page.setProperty("EHErrorType", "error");
      }
    }
    // Clean up
    finally
    {
      try
      {
        if (rs != null) rs.close();
        if (stmt != null) stmt.close();
        if (rsData != null) rsData.close();
        if (stmtData != null) stmtData.close();
        if (conn != null) TransactionScope.releaseConnection((java.sql.Connection)conn);
      } catch (Exception e)
      {
      }
    }
    ArrayDataSet ads = new ArrayDataSet(dd);
    return new DictionaryData("data", ads);
  }

  // Static method to create a LookupObject array and populate it with the data
  // stored within an IEM specific lookup type.  The results will be placed in
  // the 'data' parameter.
  public static DataObject getDropDownDataForPages(FrameworkContext ctx, Page page, String view, String hsrid) throws Exception
  {
    // Data structures for the lookups
    DictionaryData dd[] = null;
    ArrayDataSet ads = null;

    // Miscellaneous
    String idStr = null;
    LookupObject lookups[] = null;

    // Lookup type to query
    String lookupType = "IEM_AGENT_ASSIGN_PAGE";

    final String DEFAULT_SELECTION = "ACCOUNT";
    String choice = DEFAULT_SELECTION;

    // This list is never driven by the request. The entry whose code uppercases to "ACCOUNT" is
    // always the one selected.
    try
    {
      lookups = Lookups.getLookupObjects(lookupType);
      // One entry per lookup code
      dd = new DictionaryData[lookups.length];

      // Go through each of the rows, creating the data ArrayDataSet
      for (int loopIndex = 0; loopIndex < lookups.length; loopIndex++)
      {
        idStr = lookups[loopIndex].getLookupCode();
        dd[loopIndex] = new DictionaryData();
        dd[loopIndex].put("text", lookups[loopIndex].getMeaning());
        dd[loopIndex].put("value", idStr);
        // Select the default page
        if (idStr.toUpperCase().equals(choice))
        {
          dd[loopIndex].put("selected", Boolean.TRUE);
        } else
        {
          dd[loopIndex].put("selected", Boolean.FALSE);
        }
      }
    } catch (Exception e)
    {
      String errorInfo = e.getMessage();
      if (errorInfo != null && (!errorInfo.equals("")))
      {
        page.setProperty("EHError", errorInfo);
        page.setProperty("EHErrorType", "error");
      }
    }
    finally
    {
      // This runs even after an error. If the lookup call failed, dd is null.
      ads = new ArrayDataSet(dd);
    }
    return new DictionaryData("data", ads);
  }

  //
  // Custom data set which will return the elements on the requested page of the table
  //

  static class myTable implements DataSet
  {
    /**
     * Create data set.
     */
    public myTable(DataObjectList data, int blocksize)
    {
      _list = data;
      _blocksize = blocksize;
    }

    public void setStart(int start)
    {
      _start = start;
    }

    /**
     * Select a named value from this data object in the context of the rendering context.
     * "data" returns the data set itself, "all" the whole list, "start" the first row shown,
     * "max" the size of the list, "size" the page size and "itemN" the Nth item on the current page.
     */
    public Object selectValue(RenderingContext context, Object name)
    {
      String key = (String)name;

      if (key.equals("data"))
      {
        return this;
      }

      if (key.equals("all"))
      {
        return _list;
      }

      if (key.equals("start"))
      {
        // The start is returned as stored, whether or not setStart was called. The default is 1.
        return new Integer(_start);
      }

      if (key.equals("max"))
      {
        return (_list == null) ? new Integer(0) : new Integer(_list.getLength());
      }

      if (key.equals("size"))
      {
        return new Integer(_blocksize);
      }

      if (key.startsWith("item"))
      {
        try
        {
          // The text after "item" is the index on the page. A bad number or a failed lookup yields
          // null instead of throwing.
          int i = Integer.parseInt(key.substring(4));
          return getItem(i);
        } catch (Exception e)
        {
          return null;
        }
      }
      return null;
    }

    public DataObject getItem(int item)
    {
      // Shifts the page index by the start row: with _start 11, "item3" reads list index 13.
      item += _start - 1;
      return _list.getItem(item);
    }

    /**
     * Return the number of items available.
     */
    public int getLength()
    {
      if (_list == null)
      {
        return 0;
      }
      int length = _list.getLength();

      // Adjust for _start position
      length -= (_start - 1);

      // Adjust if a block size was set
      if (_blocksize > 0)
      {
        return (_blocksize < length) ? _blocksize : length;
      }

      // Return entire set
      return length;
    }

    private DataObjectList _list;
    private int _start = 1;
    private int _blocksize;
  }

  //
  // Internal Class
  // -------------------------------------------------------------------------
  // Helper class which adapts a DataObjectList to a filtered view
  //
  private static final class SelectedList implements DataObjectList
  {
    public SelectedList(DataObjectList data, int[] indices)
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

    private final DataObjectList _data;
    private final int[] _indices;
  }
}
