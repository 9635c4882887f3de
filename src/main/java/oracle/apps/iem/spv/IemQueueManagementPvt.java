/*
 * Calls stored database procedures for a message queue through JDBC callable statements and turns
 * their outputs into Java values. Each public method builds an anonymous PL/SQL block, registers
 * its output positions, binds the caller's inputs and executes the block. It then copies scalar
 * outputs into one-element holder arrays and closes the statement. The three list methods also
 * turn parallel collection outputs into arrays of the nested row classes. Nothing is kept between
 * calls; every method works only on the connection passed to it, and committing or closing that
 * connection is left to the caller.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

/**
 * Has no instance fields and only static methods, so one class serves all callers, and concurrent
 * calls share nothing but the connection each caller passes in.
 */
public class IemQueueManagementPvt
{
    //  Global constant holding the RCS id
    public static final String RCS_ID = "$Header: IemQueueManagementPvt.java 120.2 2007/12/19 19:50:55 devuser ship $";

    /**
     * Does nothing, because every operation is static.
     */
    public IemQueueManagementPvt()
    {
    }

    /**
     * Holds one message row much like MessageType, but keeps both sent dates as strings and has no
     * agent account id; none of the methods here fills it.
     */
    public static class TempMessageType
    {
        public BigDecimal message_id;
        public BigDecimal email_account_id;
        public String sender_name;
        public String subject;
        public String classification_name;
        public String customer_name;
        public String sent_date;
        public String real_sent_date;
        public BigDecimal message_uid;
        public String group_name;
    }

    /**
     * One row from showResourceGroupList, built from the group id, name, agent count and email
     * count collections returned at positions 7 to 10.
     */
    public static class ResourceGroupCountType
    {
        public BigDecimal group_id;
        public String group_name;
        public BigDecimal agent_count;
        public BigDecimal email_count;
    }

    /**
     * One row from showAgentList; last_login_time stays a string because it comes back in a
     * VARCHAR2 collection, not a date collection.
     */
    public static class ResourceCountType
    {
        public BigDecimal resource_id;
        public String resource_name;
        public BigDecimal email_count;
        public String last_login_time;
   }

    /**
     * One row from searchMessagesInQueue, one per element of the message id collection;
     * real_received_date is the only field taken from a DATE collection.
     */
    public static class MessageType
    {
        public BigDecimal message_id;
        public BigDecimal email_account_id;
        public String sender_name;
        public String subject;
        public String classification_name;
        public String customer_name;
        public String sent_date;
        public BigDecimal message_uid;
        public BigDecimal agent_account_id;
        public String group_name;
        public Timestamp real_received_date;
    }

    /**
     * Runs a filtered, paged and sorted queue search with inputs 1 to 14, and returns the rows in
     * p_mt_array[0] and the status text, code and detail in the holders. Every holder is optional.
     * The procedure still runs when p_mt_array is null, so a caller can ask for the status alone.
     */
    public static void searchMessagesInQueue (OracleConnection db_connection
                                              ,BigDecimal p_agent_id
                                              ,String p_classification_type
                                              ,String p_classification_list
                                              ,BigDecimal p_start_row
                                              ,BigDecimal p_end_row
                                              ,String p_sender_name
                                              ,String p_sent_date_from
                                              ,String p_sent_date_to
                                              ,String p_subject
                                              ,String p_classification
                                              ,String p_customer_name
                                              ,BigDecimal p_sort_column
                                              ,BigDecimal p_sort_order
                                              ,String p_organization_id
                                              ,MessageType[][] p_mt_array
                                              ,String[] out_message
                                              ,BigDecimal[] out_return_code
                                              ,String[]  out_message_detail)
    throws SQLException

    {

        // Collection handles are set inside the try block but turned into Java arrays only after
        // the finally block has closed the statement.
        ARRAY temp_message_id = null;
        ARRAY temp_email_account_id = null;
        ARRAY temp_sender_name = null;
        ARRAY temp_subject = null;
        ARRAY temp_classification_name = null;
        ARRAY temp_customer_name = null;
        ARRAY temp_sent_date = null;
        ARRAY temp_message_uid = null;
        ARRAY temp_agent_account_id = null;
        ARRAY temp_group_name = null;
        ARRAY temp_real_received_date = null;

        OracleCallableStatement cstmt = null;
        try
        {
        // Positions 1 to 14 are inputs, 15 to 25 are parallel collections with one column each,
        // and 26 to 28 are the status message, return code and detail message.
        cstmt = (OracleCallableStatement) db_connection.prepareCall (
             "begin iem_queue_management_pvt_w.search_messages_in_queue(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28); end;");

        // Outputs must be registered before execute. Each type name must match the collection type
        // the procedure declares for that position, or the call fails.
        cstmt.registerOutParameter (15, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (16, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (17, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
        cstmt.registerOutParameter (18, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
        cstmt.registerOutParameter (19, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
        cstmt.registerOutParameter (20, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_400");
        cstmt.registerOutParameter (21, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_500");
        cstmt.registerOutParameter (22, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (23, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (24, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
        cstmt.registerOutParameter (25, OracleTypes.ARRAY, "JTF_DATE_TABLE");
        // Status strings are registered as VARCHAR with a maximum length of 1000.
        cstmt.registerOutParameter (26, Types.VARCHAR, 0, 1000);
        cstmt.registerOutParameter (27, Types.NUMERIC);
        cstmt.registerOutParameter (28, Types.VARCHAR, 0, 1000);

        // The order of these binds must match the procedure's parameter list, since positions are
        // numbered, not named.
        cstmt.setBigDecimal(1,p_agent_id);
        cstmt.setString(2,p_classification_type);
        cstmt.setString(3,p_classification_list);
        cstmt.setBigDecimal(4,p_start_row);
        cstmt.setBigDecimal(5,p_end_row);
        cstmt.setString(6,p_sender_name);
        cstmt.setString(7,p_sent_date_from);
        cstmt.setString(8,p_sent_date_to);
        cstmt.setString(9,p_subject);
        cstmt.setString(10,p_classification);
        cstmt.setString(11,p_customer_name);
        cstmt.setBigDecimal(12,p_sort_column);
        cstmt.setBigDecimal(13,p_sort_order);
        cstmt.setString(14,p_organization_id);

        cstmt.execute();

        // Handles are fetched in position order; the element values are read later.
        temp_message_id = cstmt.getARRAY(15);
        temp_email_account_id = cstmt.getARRAY(16);
        temp_sender_name = cstmt.getARRAY(17);
        temp_subject = cstmt.getARRAY(18);
        temp_classification_name = cstmt.getARRAY(19);
        temp_customer_name = cstmt.getARRAY(20);
        temp_sent_date = cstmt.getARRAY(21);
        temp_message_uid = cstmt.getARRAY(22);
        temp_agent_account_id = cstmt.getARRAY(23);
        temp_group_name = cstmt.getARRAY(24);
        temp_real_received_date = cstmt.getARRAY(25);


        // Each scalar output is written to element 0 of its holder array, and only when the caller
        // has passed that holder.
        if (out_message != null)
        {
            out_message[0] = cstmt.getString(26);
        }

        if (out_return_code != null)
        {
            // The return code is read with a scale of 5 digits after the decimal point.
            out_return_code[0] = cstmt.getBigDecimal(27, 5);
        }

        if (out_message_detail != null)
        {
            out_message_detail[0] = cstmt.getString(28);
        }
        } // end of try block
        catch (SQLException e)
        {
        // The exception is thrown again unchanged; the only effect of this block is that the
        // finally clause runs first.
        throw e;
        }
        finally
        {
           // The statement is closed on both success and failure. Outputs are not read after this
           // point, so all scalar values must already be copied.
           if (cstmt != null)
           {
             cstmt.close();
           }
           cstmt = null;
        }

        // With no row holder, the rows are dropped, but the status holders have already been
        // filled above.
        if (p_mt_array == null)
        {
            return;
        }

        // The caller can tell a null id collection, which leaves p_mt_array[0] null, from an empty
        // one, which gives a zero-length array.
        if (temp_message_id == null)
        {
            p_mt_array[0] = null;
            return;
        }

        else if (temp_message_id.length() == 0)
        {
            p_mt_array[0] = new MessageType[0];
            return;
        }

        // The casts depend on the driver mapping NUMBER elements to BigDecimal, VARCHAR2 elements
        // to String and DATE elements to Timestamp. Any other mapping would raise
        // ClassCastException here.
        BigDecimal[] lp_message_id = (BigDecimal[])(BigDecimal[])temp_message_id.getArray();
        BigDecimal[] lp_email_account_id = (BigDecimal[])(BigDecimal[])temp_email_account_id.getArray();
        String[] lp_sender_name = (String[])(String[])temp_sender_name.getArray();
        String[] lp_subject = (String[])(String[])temp_subject.getArray();
        String[] lp_classification_name = (String[])(String[])temp_classification_name.getArray();
        String[] lp_customer_name = (String[])(String[])temp_customer_name.getArray();
        String[] lp_sent_date = (String[])(String[])temp_sent_date.getArray();
        BigDecimal[] lp_message_uid = (BigDecimal[])(BigDecimal[])temp_message_uid.getArray();
        BigDecimal[] lp_agent_account_id = (BigDecimal[])(BigDecimal[])temp_agent_account_id.getArray();
        String[] lp_group_name = (String[])(String[])temp_group_name.getArray();
        Timestamp[] lp_real_received_date = (Timestamp[])(Timestamp[])temp_real_received_date.getArray();

        // The number of rows comes only from the message id collection. Other columns may be
        // shorter, but longer ones are cut to this length.
        p_mt_array[0] = new MessageType[lp_message_id.length];

        for(int i = 0; i < lp_message_id.length; i++)  {
            p_mt_array[0][i] = new MessageType();
            p_mt_array[0][i].message_id = lp_message_id[i];
            // Each column is copied only while i is within its length. For example, with 3 ids and
            // 2 subjects, row 2 keeps a null subject instead of raising an index error.
            if (i < lp_email_account_id.length)
            {
            p_mt_array[0][i].email_account_id = lp_email_account_id[i];
            }
            if (i < lp_sender_name.length)
            {
            p_mt_array[0][i].sender_name = lp_sender_name[i];
            }
            if (i < lp_subject.length)
            {
            p_mt_array[0][i].subject = lp_subject[i];
            }
            if (i < lp_classification_name.length)
            {
            p_mt_array[0][i].classification_name = lp_classification_name[i];
            }
            if (i < lp_customer_name.length)
            {
            p_mt_array[0][i].customer_name = lp_customer_name[i];
            }
            if (i < lp_sent_date.length)
            {
            p_mt_array[0][i].sent_date = lp_sent_date[i];
            }
            if (i < lp_message_uid.length)
            {
            p_mt_array[0][i].message_uid = lp_message_uid[i];
            }
            if (i < lp_agent_account_id.length)
            {
            p_mt_array[0][i].agent_account_id = lp_agent_account_id[i];
            }
            if (i < lp_group_name.length)
            {
            p_mt_array[0][i].group_name = lp_group_name[i];
            }
            if (i < lp_real_received_date.length)
            {
            p_mt_array[0][i].real_received_date = lp_real_received_date[i];
            }
        } // end of for statement

      }  // end of search messages in queue


    /**
     * Runs the same filters as the search through a different procedure and returns two counts,
     * each with a message, in the holders. The start and end rows are passed on, but no rows or
     * sort inputs are involved.
     */
    public static void getTotalCountInQueue (OracleConnection db_connection
                                              ,BigDecimal p_agent_id
                                              ,String p_classification_type
                                              ,String p_classification_list
                                              ,BigDecimal p_start_row
                                              ,BigDecimal p_end_row
                                              ,String p_sender_name
                                              ,String p_sent_date_from
                                              ,String p_sent_date_to
                                              ,String p_subject
                                              ,String p_classification
                                              ,String p_customer_name
                                              ,BigDecimal p_organization_id
                                              ,BigDecimal[] out_total_count
                                              ,String[] out_total_count_message
                                              ,BigDecimal[] out_filtered_count
                                              ,String[] out_filtered_count_message)
    throws SQLException
    {
        OracleCallableStatement cstmt = null;
        try
        {
          // Positions 1 to 12 are inputs and 13 to 16 are outputs; this block calls the package
          // without the _w suffix and returns no collections.
          cstmt = (OracleCallableStatement) db_connection.prepareCall(
          "begin iem_queue_management_pvt.get_total_count_in_queue(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;");

          // The total count and its message come first, followed by the filtered count and its
          // message; this order must match the procedure.
          cstmt.registerOutParameter (13, Types.NUMERIC);
          cstmt.registerOutParameter (14, Types.VARCHAR, 0, 1000);
          cstmt.registerOutParameter (15, Types.NUMERIC);
          cstmt.registerOutParameter (16, Types.VARCHAR, 0, 1000);

          cstmt.setBigDecimal(1,p_agent_id);
          cstmt.setString(2,p_classification_type);
          cstmt.setString(3,p_classification_list);
          cstmt.setBigDecimal(4,p_start_row);
          cstmt.setBigDecimal(5,p_end_row);
          cstmt.setString(6,p_sender_name);
          cstmt.setString(7,p_sent_date_from);
          cstmt.setString(8,p_sent_date_to);
          cstmt.setString(9,p_subject);
          cstmt.setString(10,p_classification);
          cstmt.setString(11,p_customer_name);
          // The organization id is bound as a number here, while searchMessagesInQueue binds it as
          // a string.
          cstmt.setBigDecimal(12,p_organization_id);

          cstmt.execute();


          // Counts are read with a scale of 5, as the return codes are in the other methods.
          if (out_total_count != null)
          {
          out_total_count[0] = cstmt.getBigDecimal(13, 5);
          }

          if (out_total_count_message != null)
          {
          out_total_count_message[0] = cstmt.getString(14);
          }

          if (out_filtered_count != null)
          {
          out_filtered_count[0] = cstmt.getBigDecimal(15, 5);
          }

          if (out_filtered_count_message != null)
          {
          out_filtered_count_message[0] = cstmt.getString(16);
          }


         } // end of try block
        catch (SQLException e)
        {
        throw e;
        }
        finally
        {
         // The statement is closed whether execute succeeds or throws.
         if (cstmt != null)
         {
          cstmt.close();
         }
         cstmt = null;
        }
    } // end of get_total_count_in_queue

   /**
    * Returns one page of agents, with their email counts and last login times, in p_rc_array[0]
    * for the given agent, classification filter and row range, ordered by the sort order string.
    * Status values go to the optional holders.
    */
   public static void showAgentList (OracleConnection db_connection
                                        ,BigDecimal p_agent_id
                                        ,String p_classification_type
                                        ,String p_classification_list
                                        ,BigDecimal p_start_row
                                        ,BigDecimal p_end_row
                                        ,String p_sort_order
                                        ,ResourceCountType[][] p_rc_array
                                        ,String[] out_message
                                        ,BigDecimal[] out_return_code
                                        ,String[]  out_message_detail)
    throws SQLException
    {

    ARRAY temp_resource_id = null;
    ARRAY temp_resource_name = null;
    ARRAY temp_email_count = null;
    ARRAY temp_last_login_time = null;

    OracleCallableStatement cstmt = null;
    try
    {
        cstmt = (OracleCallableStatement) db_connection.prepareCall (
             "begin iem_queue_management_pvt_w.show_agent_list(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13); end;");

        // Positions 7 to 10 are parallel collections of resource id, name, email count and last
        // login time, and 11 to 13 are status outputs.
        cstmt.registerOutParameter (7, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
        cstmt.registerOutParameter (9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_500");
        cstmt.registerOutParameter (11, Types.VARCHAR, 0, 1000);
        cstmt.registerOutParameter (12, Types.NUMERIC);
        cstmt.registerOutParameter (13, Types.VARCHAR, 0, 1000);

        // The six inputs are bound in the procedure's positional order.
        cstmt.setBigDecimal(1,p_agent_id);
        cstmt.setString(2,p_classification_type);
        cstmt.setString(3,p_classification_list);
        cstmt.setBigDecimal(4,p_start_row);
        cstmt.setBigDecimal(5,p_end_row);
        cstmt.setString(6,p_sort_order);

       cstmt.execute();

       // The handles are kept so they can be turned into arrays after the statement is closed.
       temp_resource_id = cstmt.getARRAY(7);
       temp_resource_name = cstmt.getARRAY(8);
       temp_email_count = cstmt.getARRAY(9);
       temp_last_login_time = cstmt.getARRAY(10);

        if (out_message != null)
        {
            out_message[0] = cstmt.getString(11);
        }

        if (out_return_code != null)
        {
            // The return code is read with a scale of 5.
            out_return_code[0] = cstmt.getBigDecimal(12, 5);
        }

        if (out_message_detail != null)
        {
            out_message_detail[0] = cstmt.getString(13);
        }
      } // end of try block
    catch (SQLException e)
        {
        throw e;
        }
    finally
    {
        // The statement is released on every path before any row is built.
        if (cstmt != null)
        {
        cstmt.close();
        }
        cstmt = null;
    }

    // The procedure has already run, so a null row holder only drops the rows.
    if (p_rc_array == null)
    {
        return;
    }

    // A null resource id collection leaves p_rc_array[0] null, while an empty one gives a
    // zero-length array.
    if (temp_resource_id == null)
    {
            p_rc_array[0] = null;
            return;
    }

    else if (temp_resource_id.length() == 0)
    {
            p_rc_array[0] = new ResourceCountType[0];
            return;
    }

    // The same element mapping is assumed as in the search: NUMBER to BigDecimal and VARCHAR2 to
    // String.
    BigDecimal[] lp_resource_id = (BigDecimal[])(BigDecimal[])temp_resource_id.getArray();
    String[] lp_resource_name = (String[])(String[])temp_resource_name.getArray();
    BigDecimal[] lp_email_count = (BigDecimal[])(BigDecimal[])temp_email_count.getArray();
    String[] lp_last_login_time = (String[])(String[])temp_last_login_time.getArray();


    // The resource id collection sets the row count.
    p_rc_array[0] = new ResourceCountType[lp_resource_id.length];

    for(int i = 0; i < lp_resource_id.length; i++)
    {
    p_rc_array[0][i] = new ResourceCountType();
        p_rc_array[0][i].resource_id = lp_resource_id[i];
            // Shorter name, count or login collections leave the missing fields null instead of
            // failing.
            if (i < lp_resource_name.length)
            {
            p_rc_array[0][i].resource_name = lp_resource_name[i];
            }
            if (i < lp_email_count.length)
            {
            p_rc_array[0][i].email_count = lp_email_count[i];
            }
            if (i < lp_last_login_time.length)
            {
            p_rc_array[0][i].last_login_time = lp_last_login_time[i];
            }
    } // end of for statement

   } // end of showAgentList

    /**
     * Returns resource groups with their agent and email counts in p_rgc_array[0], using the same
     * inputs and holder rules as showAgentList; only the package procedure and the fourth column
     * differ.
     */
    public static void showResourceGroupList (OracleConnection db_connection
                                        ,BigDecimal p_agent_id
                                        ,String p_classification_type
                                        ,String p_classification_list
                                        ,BigDecimal p_start_row
                                        ,BigDecimal p_end_row
                                        ,String p_sort_order
                                        ,ResourceGroupCountType[][] p_rgc_array
                                        ,String[] out_message
                                        ,BigDecimal[] out_return_code
                                        ,String[]  out_message_detail)
    throws SQLException
    {
    ARRAY temp_group_id = null;
    ARRAY temp_group_name = null;
    ARRAY temp_agent_count = null;
    ARRAY temp_email_count = null;

    OracleCallableStatement cstmt = null;
    try
    {
        cstmt = (OracleCallableStatement) db_connection.prepareCall (
             "begin iem_queue_management_pvt_w.show_resource_group_list(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13); end;");

        // Here position 10 is a NUMBER collection of email counts, where showAgentList uses
        // strings for login times.
        cstmt.registerOutParameter (7, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
        cstmt.registerOutParameter (9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (10, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
        cstmt.registerOutParameter (11, Types.VARCHAR, 0, 1000);
        cstmt.registerOutParameter (12, Types.NUMERIC);
        cstmt.registerOutParameter (13, Types.VARCHAR, 0, 1000);

        // The inputs use the same positions as in showAgentList.
        cstmt.setBigDecimal(1,p_agent_id);
        cstmt.setString(2,p_classification_type);
        cstmt.setString(3,p_classification_list);
        cstmt.setBigDecimal(4,p_start_row);
        cstmt.setBigDecimal(5,p_end_row);
        cstmt.setString(6,p_sort_order);

       cstmt.execute();

       temp_group_id = cstmt.getARRAY(7);
       temp_group_name = cstmt.getARRAY(8);
       temp_agent_count = cstmt.getARRAY(9);
       temp_email_count = cstmt.getARRAY(10);

       if (out_message != null)
        {
            out_message[0] = cstmt.getString(11);
        }

        if (out_return_code != null)
        {
            // The return code is read with a scale of 5.
            out_return_code[0] = cstmt.getBigDecimal(12, 5);
        }

        if (out_message_detail != null)
        {
            out_message_detail[0] = cstmt.getString(13);
        }
      } // end of try block
    catch (SQLException e)
        {
        throw e;
        }
    finally
    {
        // The statement is closed before any row is built, whether the call succeeds or not.
        if (cstmt != null)
        {
        cstmt.close();
        }
        cstmt = null;
    }

    // The status holders are already filled when there is no row holder.
    if (p_rgc_array == null)
    {
        return;
    }

    // A null group id collection means null, and an empty one means a zero-length array.
    if (temp_group_id == null)
    {
            p_rgc_array[0] = null;
            return;
    }

    else if (temp_group_id.length() == 0)
    {
            p_rgc_array[0] = new ResourceGroupCountType[0];
            return;
    }

    // All three count and id columns must arrive as BigDecimal arrays, and names as String arrays.
    BigDecimal[] lp_group_id = (BigDecimal[])(BigDecimal[])temp_group_id.getArray();
    String[] lp_group_name = (String[])(String[])temp_group_name.getArray();
    BigDecimal[] lp_agent_count = (BigDecimal[])(BigDecimal[])temp_agent_count.getArray();
    BigDecimal[] lp_email_count = (BigDecimal[])(BigDecimal[])temp_email_count.getArray();

    // The group id collection sets how many rows are built.
    p_rgc_array[0] = new ResourceGroupCountType[lp_group_id.length];

    for(int i = 0; i < lp_group_id.length; i++)
    {
    p_rgc_array[0][i] = new ResourceGroupCountType();
        p_rgc_array[0][i].group_id = lp_group_id[i];
            // Columns shorter than the id column leave the later rows' fields null.
            if (i < lp_group_name.length)
            {
            p_rgc_array[0][i].group_name = lp_group_name[i];
            }
            if (i < lp_agent_count.length)
            {
            p_rgc_array[0][i].agent_count = lp_agent_count[i];
            }
            if (i < lp_email_count.length)
            {
            p_rgc_array[0][i].email_count = lp_email_count[i];
            }
    } // end of for statement

   } // end of showResourceGroupList

} // end of class
