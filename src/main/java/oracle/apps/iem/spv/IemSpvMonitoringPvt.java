package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

/**
 * Client wrappers that call the iem_spv_monitoring_pvt_w procedures and turn their parallel OUT
 * collections into arrays of row records.
 */
public class IemSpvMonitoringPvt
{
  /**
   *  AgentActivity record.
   */

  public static class AgentActivity
  {
      // Resource ID
      public BigDecimal resource_id;

      // e-mail account ID
      public BigDecimal email_account_id;

      // The account name of the agent
      public String resource_account_name;

      // Number of e-mails being handled by the agent
      public BigDecimal email_count;

      // Number of assignment EMails being handled by the agent
      public BigDecimal assigned_email_count;

      // The average age of EMails currently handled by the agent
      public BigDecimal average_age;

      // The age of the oldest EMail being handled by the agent
      public BigDecimal oldest_age;

      // The last login time for the agent
      public String last_login_time;

      // The number of different EMail accounts in use by the agent
      public BigDecimal account_count;

      // Indicates whether the EMail count is zero or not
      public String zero_flag;

      // Indicates whether the EMails can be "requeued all"
      public String requeue_all_flag;

  }

  public static final String RCS_ID = "$Header: IemSpvMonitoringPvt.java 120.1 2007/12/19 19:39:35 jdoe ship $";

  /**
   * Get email activity.
   */

  public static void getEmailActivity(

    // Database connection
    OracleConnection conn,

    // Identify the root account ID for agent details
    BigDecimal p_account_id,

    // Minimum last update time
    String p_min_ts,

    // Maximum last update time
    String p_max_ts,

    // The email activity rows returned from this call
    EmailActivity[][] p_email_activity,

    // The run-time status message
    String[] x_status_msg,

    // The run-time status code
    BigDecimal[] x_status_code,

    // Detailed error message
    String[] x_err_detail
    ) throws SQLException
  {
    // Only element 0 of each holder array (p_email_activity and the x_ arrays) is written. A null
    // holder means the caller does not want that output, and reading it is skipped.
    OracleCallableStatement cstmt = null;

    // Procedure argument temporary variables (IN, IN/OUT and OUT only)

    ARRAY l_email_account_id = null;
    ARRAY l_classification_id = null;
    ARRAY l_account_classification_name = null;
    ARRAY l_queue_count = null;
    ARRAY l_total_count = null;
    ARRAY l_queue_wait_time = null;
    ARRAY l_agent_count = null;
    ARRAY l_inbox_count = null;
    ARRAY l_inbox_wait_time = null;
    ARRAY l_queue_average_time = null;
    ARRAY l_inbox_average_time = null;
    ARRAY l_queue_zero_flag = null;
    ARRAY l_inbox_zero_flag = null;

    try
    {
              // Prepare the call
      cstmt = (OracleCallableStatement) conn.prepareCall(
          "begin iem_spv_monitoring_pvt_w.get_email_activity(" +
              ":1, " +      // IN p_account_id
              ":2, " +      // IN p_min_ts
              ":3, " +      // IN p_max_ts
              ":4, " +      // OUT p_email_account_id
              ":5, " +      // OUT p_classification_id
              ":6, " +      // OUT p_account_classification_name
              ":7, " +      // OUT p_queue_count
              ":8, " +      // OUT p_total_count
              ":9, " +      // OUT p_queue_wait_time
              ":10, " +      // OUT p_agent_count
              ":11, " +      // OUT p_inbox_count
              ":12, " +      // OUT p_inbox_wait_time
              ":13, " +      // OUT p_queue_average_time
              ":14, " +      // OUT p_inbox_average_time
              ":15, " +      // OUT p_queue_zero_flag
              ":16, " +      // OUT p_inbox_zero_flag
              ":17, " +      // OUT x_status_msg
              ":18, " +      // OUT x_status_code
              ":19); " +      // OUT x_err_detail
          "end;");

      // Register OUT parameters

      cstmt.registerOutParameter(4, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_email_account_id
      // Each OUT index must match its placeholder in the call text and the collection type the
      // procedure declares. Shifting one position misbinds every later column.
      cstmt.registerOutParameter(5, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_classification_id
      cstmt.registerOutParameter(6, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");			// OUT p_account_classification_name
      cstmt.registerOutParameter(7, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_queue_count
      cstmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_total_count
      cstmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_queue_wait_time
      cstmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_agent_count
      cstmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_inbox_count
      cstmt.registerOutParameter(12, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_inbox_wait_time
      cstmt.registerOutParameter(13, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_queue_average_time
      cstmt.registerOutParameter(14, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_inbox_average_time
      cstmt.registerOutParameter(15, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");			// OUT p_queue_zero_flag
      cstmt.registerOutParameter(16, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");			// OUT p_inbox_zero_flag
      // The status message and the error detail are each registered with a maximum length of 1000
      // characters.
      cstmt.registerOutParameter(17, OracleTypes.VARCHAR, 0, 1000);		// OUT x_status_msg
      cstmt.registerOutParameter(18, OracleTypes.NUMBER);			// OUT x_status_code
      cstmt.registerOutParameter(19, OracleTypes.VARCHAR, 0, 1000);		// OUT x_err_detail

      // Set the IN parameters

      cstmt.setBigDecimal(1, p_account_id);			// IN p_account_id
      // The timestamps are bound as strings, so their format is whatever the procedure parses;
      // nothing here checks it.
      cstmt.setString(2, p_min_ts);			// IN p_min_ts
      cstmt.setString(3, p_max_ts);			// IN p_max_ts

      // Execute the procedure
      cstmt.execute();

      // Extract the OUT parameters to temporary variables
      l_email_account_id = cstmt.getARRAY(4);			// OUT p_email_account_id
      l_classification_id = cstmt.getARRAY(5);			// OUT p_classification_id
      l_account_classification_name = cstmt.getARRAY(6);			// OUT p_account_classification_name
      l_queue_count = cstmt.getARRAY(7);			// OUT p_queue_count
      l_total_count = cstmt.getARRAY(8);			// OUT p_total_count
      l_queue_wait_time = cstmt.getARRAY(9);			// OUT p_queue_wait_time
      l_agent_count = cstmt.getARRAY(10);			// OUT p_agent_count
      l_inbox_count = cstmt.getARRAY(11);			// OUT p_inbox_count
      l_inbox_wait_time = cstmt.getARRAY(12);			// OUT p_inbox_wait_time
      l_queue_average_time = cstmt.getARRAY(13);			// OUT p_queue_average_time
      l_inbox_average_time = cstmt.getARRAY(14);			// OUT p_inbox_average_time
      l_queue_zero_flag = cstmt.getARRAY(15);			// OUT p_queue_zero_flag
      l_inbox_zero_flag = cstmt.getARRAY(16);			// OUT p_inbox_zero_flag

      // Read the message data back into our plain variable
      if (x_status_msg != null)
      {
        x_status_msg[0] = cstmt.getString(17);
      }

      // Read status code back into our plain variable
      if (x_status_code != null)
      {
        // The two-argument getBigDecimal returns the code with a scale of 5, so a code of 0
        // arrives as 0.00000. Compare it with compareTo rather than equals.
        x_status_code[0] = cstmt.getBigDecimal(18, 5);		// OUT x_status_code
      }

      // Read detailed error details back into our plain variable
      if (x_err_detail != null)
      {
        x_err_detail[0] = cstmt.getString(19);
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      // Close the statement
      if (cstmt != null)
      {
        cstmt.close();
      }
    }


    // Records are built only after the finally block has closed the statement, from the ARRAY
    // objects fetched inside the try block.
    if (p_email_activity != null)
    {
      // A null OUT collection leaves a null result, but an empty collection gives a zero-length
      // array, so callers must tell "no collection" apart from "no rows".
      if (l_email_account_id == null)
      {
        p_email_activity[0] = null;
      }
      else if (l_email_account_id.length() == 0)
      {
        p_email_activity[0] = new EmailActivity[0];
      }
      else
      {
        // Every other collection is read without a null check, so the procedure is expected to
        // return all of them whenever the first one is non-null.
        BigDecimal[] t1 = (BigDecimal[]) l_email_account_id.getArray();
        // The casts rely on the registered SQL types: JTF_NUMBER_TABLE elements come back as
        // BigDecimal and the VARCHAR2 tables as String. Changing a registered type name means
        // changing the matching cast.
        BigDecimal[] t2 = (BigDecimal[]) l_classification_id.getArray();
        String[] t3 = (String[]) l_account_classification_name.getArray();
        BigDecimal[] t4 = (BigDecimal[]) l_queue_count.getArray();
        BigDecimal[] t5 = (BigDecimal[]) l_total_count.getArray();
        BigDecimal[] t6 = (BigDecimal[]) l_queue_wait_time.getArray();
        BigDecimal[] t7 = (BigDecimal[]) l_agent_count.getArray();
        BigDecimal[] t8 = (BigDecimal[]) l_inbox_count.getArray();
        BigDecimal[] t9 = (BigDecimal[]) l_inbox_wait_time.getArray();
        BigDecimal[] t10 = (BigDecimal[]) l_queue_average_time.getArray();
        BigDecimal[] t11 = (BigDecimal[]) l_inbox_average_time.getArray();
        String[] t12 = (String[]) l_queue_zero_flag.getArray();
        String[] t13 = (String[]) l_inbox_zero_flag.getArray();
        EmailActivity[] t0 = new EmailActivity[t1.length];
        p_email_activity[0] = t0;

        // The first collection (email account IDs) sets the row count. A shorter column leaves the
        // fields of the later rows null. For example, with 3 account IDs and 2 classification IDs,
        // row 2 has a null classification_id. Extra entries in a longer column are ignored.
        for (int i0 = 0; i0 < t1.length; i0++)
        {
          t0[i0] = new EmailActivity();
          t0[i0].email_account_id = t1[i0];
          if (i0 < t2.length)
          {
            t0[i0].classification_id = t2[i0];
          }
          if (i0 < t3.length)
          {
            t0[i0].account_classification_name = t3[i0];
          }
          if (i0 < t4.length)
          {
            t0[i0].queue_count = t4[i0];
          }
          if (i0 < t5.length)
          {
            t0[i0].total_count = t5[i0];
          }
          if (i0 < t6.length)
          {
            t0[i0].queue_wait_time = t6[i0];
          }
          if (i0 < t7.length)
          {
            t0[i0].agent_count = t7[i0];
          }
          if (i0 < t8.length)
          {
            t0[i0].inbox_count = t8[i0];
          }
          if (i0 < t9.length)
          {
            t0[i0].inbox_wait_time = t9[i0];
          }
          if (i0 < t10.length)
          {
            t0[i0].queue_average_time = t10[i0];
          }
          if (i0 < t11.length)
          {
            t0[i0].inbox_average_time = t11[i0];
          }
          if (i0 < t12.length)
          {
            t0[i0].queue_zero_flag = t12[i0];
          }
          if (i0 < t13.length)
          {
            t0[i0].inbox_zero_flag = t13[i0];
          }
        }
      }
    }
  }


  /**
   *   EmailActivity Record.
   */

  public static class EmailActivity
  {
      // The e-mail account ID
      public BigDecimal email_account_id;

      // Classification ID for this row
      public BigDecimal classification_id;

      // Account classification name for this row
      public String account_classification_name;

      // Queue count
      public BigDecimal queue_count;

      // Total count
      public BigDecimal total_count;

      // Queue wait time: the total wait time for e-mails in the queue
      public BigDecimal queue_wait_time;

      // Count of the agents processing e-mails
      public BigDecimal agent_count;

      // Inbox count
      public BigDecimal inbox_count;

      // Inbox wait time: total age of all e-mails which are
      // owned by the agents
      public BigDecimal inbox_wait_time;

      // The average age of e-mails in the queue
      public BigDecimal queue_average_time;

      // The average age of e-mails owned by agents
      public BigDecimal inbox_average_time;

      // Indicates whether the queue count is zero or not
      public String queue_zero_flag;

      // Indicates whether the inbox count is zero or not
      public String inbox_zero_flag;

  }

  /**
   * Get agent activity.
   */

  public static void getAgentActivity(

    // Database connection
    OracleConnection conn,

    // Identify the root account ID for agent details
    BigDecimal p_account_id,

    // Minimum last update time
    String p_min_ts,

    // Maximum last update time
    String p_max_ts,

    // A queue ID to restrict the set of agents
    BigDecimal p_queue_id,

    // An e-mail account name to restrict the set of agents
    String p_account_name,

    // The agent activity rows returned from this call
    AgentActivity[][] p_agent_activity,

    // The run-time status message
    String[] x_status_msg,

    // The run-time status code
    BigDecimal[] x_status_code,

    // Detailed error message
    String[] x_err_detail
    ) throws SQLException
  {
    // Only element 0 of p_agent_activity and of each x_ holder is written, and a null holder skips
    // that output. p_queue_id and p_account_name are bound as given, including null.
    OracleCallableStatement cstmt = null;

    // Procedure argument temporary variables (IN, IN/OUT and OUT only)

    ARRAY l_resource_id = null;
    ARRAY l_email_account_id = null;
    ARRAY l_resource_account_name = null;
    ARRAY l_email_count = null;
    ARRAY l_assigned_email_count = null;
    ARRAY l_average_age = null;
    ARRAY l_oldest_age = null;
    ARRAY l_last_login_time = null;
    ARRAY l_account_count = null;
    ARRAY l_zero_flag = null;
    ARRAY l_requeue_all_flag = null;

    try
    {
              // Prepare the call
      cstmt = (OracleCallableStatement) conn.prepareCall(
          "begin iem_spv_monitoring_pvt_w.get_agent_activity(" +
              ":1, " +      // IN p_account_id
              ":2, " +      // IN p_min_ts
              ":3, " +      // IN p_max_ts
              ":4, " +      // IN p_queue_id
              ":5, " +      // IN p_account_name
              ":6, " +      // OUT p_resource_id
              ":7, " +      // OUT p_email_account_id
              ":8, " +      // OUT p_resource_account_name
              ":9, " +      // OUT p_email_count
              ":10, " +      // OUT p_assigned_email_count
              ":11, " +      // OUT p_average_age
              ":12, " +      // OUT p_oldest_age
              ":13, " +      // OUT p_last_login_time
              ":14, " +      // OUT p_account_count
              ":15, " +      // OUT p_zero_flag
              ":16, " +      // OUT p_requeue_all_flag
              ":17, " +      // OUT x_status_msg
              ":18, " +      // OUT x_status_code
              ":19); " +      // OUT x_err_detail
          "end;");

      // Register OUT parameters

      cstmt.registerOutParameter(6, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_resource_id
      // Indexes 6 to 16 must stay aligned with the placeholder order in the call text and with
      // each collection's declared type.
      cstmt.registerOutParameter(7, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_email_account_id
      cstmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_800");			// OUT p_resource_account_name
      cstmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");			// OUT p_email_count
      cstmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_assigned_email_count
      cstmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_average_age
      cstmt.registerOutParameter(12, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_oldest_age
      cstmt.registerOutParameter(13, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_500");			// OUT p_last_login_time
      cstmt.registerOutParameter(14, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");		// OUT p_account_count
      cstmt.registerOutParameter(15, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");			// OUT p_zero_flag
      cstmt.registerOutParameter(16, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");			// OUT p_requeue_all_flag
      cstmt.registerOutParameter(17, OracleTypes.VARCHAR, 0, 1000);		// OUT x_status_msg
      cstmt.registerOutParameter(18, OracleTypes.NUMBER);			// OUT x_status_code
      cstmt.registerOutParameter(19, OracleTypes.VARCHAR, 0, 1000);		// OUT x_err_detail

      // Set the IN parameters

      cstmt.setBigDecimal(1, p_account_id);			// IN p_account_id
      cstmt.setString(2, p_min_ts);			// IN p_min_ts
      cstmt.setString(3, p_max_ts);			// IN p_max_ts
      // Both filters are optional inputs of the procedure and are passed through unchanged.
      cstmt.setBigDecimal(4, p_queue_id);			// IN p_queue_id
      cstmt.setString(5, p_account_name);			// IN p_account_name

      // Execute the procedure
      cstmt.execute();

      // Extract the OUT parameters to temporary variables
      l_resource_id = cstmt.getARRAY(6);			// OUT p_resource_id
      l_email_account_id = cstmt.getARRAY(7);			// OUT p_email_account_id
      l_resource_account_name = cstmt.getARRAY(8);			// OUT p_resource_account_name
      l_email_count = cstmt.getARRAY(9);			// OUT p_email_count
      l_assigned_email_count = cstmt.getARRAY(10);			// OUT p_assigned_email_count
      l_average_age = cstmt.getARRAY(11);			// OUT p_average_age
      l_oldest_age = cstmt.getARRAY(12);			// OUT p_oldest_age
      l_last_login_time = cstmt.getARRAY(13);			// OUT p_last_login_time
      l_account_count = cstmt.getARRAY(14);			// OUT p_account_count
      l_zero_flag = cstmt.getARRAY(15);			// OUT p_zero_flag
      l_requeue_all_flag = cstmt.getARRAY(16);			// OUT p_requeue_all_flag

      // Read the message data back into our plain variable
      if (x_status_msg != null)
      {
        x_status_msg[0] = cstmt.getString(17);
      }

      // Read status code back into our plain variable
      if (x_status_code != null)
      {
        // The status code is read with a scale of 5, so use compareTo to test its value.
        x_status_code[0] = cstmt.getBigDecimal(18, 5);		// OUT x_status_code
      }

      // Read detailed error details back into our plain variable
      if (x_err_detail != null)
      {
        x_err_detail[0] = cstmt.getString(19);
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      // Close the statement
      if (cstmt != null)
      {
        cstmt.close();
      }
    }


    // Records are built after the statement has been closed, from the ARRAY values fetched before
    // the close.
    if (p_agent_activity != null)
    {
      // A null resource ID collection gives a null result; an empty one gives a zero-length array.
      if (l_resource_id == null)
      {
        p_agent_activity[0] = null;
      }
      else if (l_resource_id.length() == 0)
      {
        p_agent_activity[0] = new AgentActivity[0];
      }
      else
      {
        // The other collections are dereferenced without a null check, so they are expected
        // whenever the resource IDs are present. The casts follow the registered types: BigDecimal
        // for JTF_NUMBER_TABLE and String for the VARCHAR2 tables.
        BigDecimal[] t1 = (BigDecimal[]) l_resource_id.getArray();
        BigDecimal[] t2 = (BigDecimal[]) l_email_account_id.getArray();
        String[] t3 = (String[]) l_resource_account_name.getArray();
        BigDecimal[] t4 = (BigDecimal[]) l_email_count.getArray();
        BigDecimal[] t5 = (BigDecimal[]) l_assigned_email_count.getArray();
        BigDecimal[] t6 = (BigDecimal[]) l_average_age.getArray();
        BigDecimal[] t7 = (BigDecimal[]) l_oldest_age.getArray();
        String[] t8 = (String[]) l_last_login_time.getArray();
        BigDecimal[] t9 = (BigDecimal[]) l_account_count.getArray();
        String[] t10 = (String[]) l_zero_flag.getArray();
        String[] t11 = (String[]) l_requeue_all_flag.getArray();
        AgentActivity[] t0 = new AgentActivity[t1.length];
        p_agent_activity[0] = t0;

        // The resource ID collection sets the row count. Shorter columns leave the trailing fields
        // null, and longer ones are truncated. For example, with 4 resource IDs and 3 last login
        // times, row 3 has a null last_login_time.
        for (int i0 = 0; i0 < t1.length; i0++)
        {
          t0[i0] = new AgentActivity();
          t0[i0].resource_id = t1[i0];
          if (i0 < t2.length)
          {
            t0[i0].email_account_id = t2[i0];
          }
          if (i0 < t3.length)
          {
            t0[i0].resource_account_name = t3[i0];
          }
          if (i0 < t4.length)
          {
            t0[i0].email_count = t4[i0];
          }
          if (i0 < t5.length)
          {
            t0[i0].assigned_email_count = t5[i0];
          }
          if (i0 < t6.length)
          {
            t0[i0].average_age = t6[i0];
          }
          if (i0 < t7.length)
          {
            t0[i0].oldest_age = t7[i0];
          }
          if (i0 < t8.length)
          {
            t0[i0].last_login_time = t8[i0];
          }
          if (i0 < t9.length)
          {
            t0[i0].account_count = t9[i0];
          }
          if (i0 < t10.length)
          {
            t0[i0].zero_flag = t10[i0];
          }
          if (i0 < t11.length)
          {
            t0[i0].requeue_all_flag = t11[i0];
          }
        }
      }
    }
  }


}
