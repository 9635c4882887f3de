/*
 * Exposes static Java entry points that each run one PL/SQL procedure through an anonymous block
 * on a caller-supplied Oracle connection, binding arguments by position. Every method follows the
 * same sequence: prepare the call, register the out parameters, bind the in parameters, execute,
 * copy scalar outputs into one-element holder arrays passed by the caller, and close the statement
 * in a finally block. Collection outputs are kept as oracle.sql.ARRAY handles until after the
 * close, then zipped index by index into the nested record classes, with the first collection
 * setting the row count. Single email rows travel in a Rowtype.IemRtProcEmailsRowtype, and its
 * DATE columns are converted to and from java.sql.Timestamp by the two private helpers. The
 * methods use only locals, so no state is shared between calls.
 */
package oracle.apps.iem.solo.dbbase;

public class IemMailitemPub
{

    static public final String RCS_ID = "$Header: IemMailitemPub.java 120.5.12020000.3 2012/10/05 06:27:28 devbuild ship $";

    /**
     * Converts a DATE out value into the Timestamp stored on the Rowtype date fields. A SQL NULL
     * arrives as a null DATE and is passed on as null instead of calling timestampValue() on it;
     * for example, an email with no last update date leaves last_update_date null.
     */
    private static final java.sql.Timestamp __DATEtoTimestamp(final oracle.sql.DATE d)  
    {  
      return (d==null)?null:d.timestampValue();  
    }  

    /**
     * Opposite of the helper above, used only by updatemailitem to bind the three Rowtype date
     * fields. A null Timestamp yields a null DATE instead of reaching the DATE constructor, so a
     * partly filled record can still be bound.
     */
    private static final oracle.sql.DATE __TimestamptoDATE(final java.sql.Timestamp t)  
    {  
      return (t==null)?null:new oracle.sql.DATE(t);   
    } 

    /**
     * Per-account count row assembled by the 17-bind getmailitemcount overload from nine parallel
     * collections, one field per collection in the order the collections are registered. Any field
     * whose collection is shorter than the account-id collection stays null for the trailing rows.
     */
    static public class EmailCountRec
    {
        /**
         * This column drives the row count: the unpacking loop creates exactly one record per
         * element of the account-id collection, and every other field is filled only where its own
         * collection reaches that index.
         */
        public java.math.BigDecimal email_account_id;
        public java.math.BigDecimal rt_classification_id;
        public String rt_classification_name;
        public String email_account_name;
        public java.math.BigDecimal email_que_count;
        public java.math.BigDecimal email_acq_count;
        public java.math.BigDecimal email_max_qwait;
        public java.math.BigDecimal email_max_await;
        /**
         * Filled from the ninth collection, which is registered as a JTF_NUMBER_TABLE, so it
         * arrives as a BigDecimal rather than as a status string.
         */
        public java.math.BigDecimal email_status;
    }

    /**
     * Per-classification count row produced by the 12-bind and 10-bind getmailitemcount overloads
     * from three parallel collections: classification ids and counts from number tables, names
     * from a VARCHAR2 table.
     */
    static public class ClassCountRec
    {
        /**
         * Row count key: the unpacking loop makes one record per element of the classification-id
         * collection.
         */
        public java.math.BigDecimal rt_classification_id;
        public String rt_classification_name;
        public java.math.BigDecimal email_count;
    }

    /**
     * Key, value and datatype triple built by the second getmailitem overload and by
     * getqueueitemdata from three parallel string collections; key and datatype come from
     * JTF_VARCHAR2_TABLE_100 collections and value from a JTF_VARCHAR2_TABLE_300 collection.
     */
    static public class KeyvalsRec
    {
        /**
         * Row count key: one record is created per element of the key collection, so a value or
         * datatype past the key collection's length is dropped.
         */
        public String key;
        public String value;
        public String datatype;
    }

    /**
     * Header row built by getemailheaders from sixteen parallel collections. Unlike the Rowtype
     * record, priority, sent_date and the status fields here are strings, because their
     * collections are VARCHAR2 tables.
     */
    static public class AcqEmailInfoRec
    {
        /**
         * Row count key for getemailheaders: one record per element of the message-id collection.
         */
        public java.math.BigDecimal message_id;
        public java.math.BigDecimal rt_classification_id;
        public String rt_classification_name;
        public java.math.BigDecimal rt_media_item_id;
        public java.math.BigDecimal rt_interaction_id;
        public java.math.BigDecimal email_account_id;
        public String message_flag;
        public String sender_name;
        public String subject;
        public String priority;
        public String msg_status;
        public String sent_date;
        /**
         * Filled from the collection held in x_email_status_t (bind 23), not from a collection
         * named after this field.
         */
        public String mail_item_status;
        public java.math.BigDecimal from_agent_id;
        public String read_status;
        public String description;
    }

    /**
     * Unread header row built by getunreademailheaders from fourteen parallel collections,
     * including party, contact, group and source columns that AcqEmailInfoRec lacks.
     */
    static public class QueueEmailInfoRec
    {
        public java.math.BigDecimal message_id;
        public java.math.BigDecimal rt_classification_id;
        public String rt_classification_name;
        public java.math.BigDecimal email_account_id;
        public String sender_name;
        public String subject;
        public String sent_date;
        /**
         * Filled from the collection held in x_job_resource_id_t (bind 18); the field name and the
         * collection name differ, so keep the two in step when changing either.
         */
        public java.math.BigDecimal from_agent_id;
        public String party_name;
        public java.math.BigDecimal party_id;
        public java.math.BigDecimal contact_id;
        public String group_name;
        public String source;
        public String source_number;
    }


    /**
     * Calls getmailitemcount with 17 binds: resource, login, password and media id in positions 1
     * to 4, an optional account-id list in 5, nine out collections in 6 to 14, and the status,
     * error code and message outputs in 15 to 17. After the statement is closed the collections
     * become an EmailCountRec array in x_recs[0]. Holder arrays may be null to skip an output, but
     * a non-null holder must have at least one element.
     */
    static public void getmailitemcount (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        oracle.sql.ARRAY p_account_id_list, 
        EmailCountRec[][] x_recs,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // The collection handles live outside the try so they survive the finally block and can be
        // unpacked after the close. If execute throws they stay null, but the method then leaves
        // by the rethrow and never reaches the unpacking.
        oracle.sql.ARRAY x_account_id_t=null;
        oracle.sql.ARRAY x_rt_class_id_t=null;
        oracle.sql.ARRAY x_rt_class_name_t=null;
        oracle.sql.ARRAY x_acc_name_t=null;
        oracle.sql.ARRAY x_que_count_t=null;
        oracle.sql.ARRAY x_acq_count_t=null;
        oracle.sql.ARRAY x_max_qwait_t=null;
        oracle.sql.ARRAY x_max_await_t=null;
        oracle.sql.ARRAY x_status_t=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Positional binds :1 to :17 must line up one to one with the registrations and
             // setters below. The PL/SQL package has several procedures with this name, and which
             // one runs depends on the number and types of the bound arguments, so adding or
             // removing a placeholder changes which one is called.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitemcount(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17); end;");
             // Each collection out parameter names its SQL collection type, which the driver needs
             // in order to hand back an oracle.sql.ARRAY. Number tables later yield BigDecimal[]
             // and VARCHAR2 tables yield String[], matching the casts in the unpacking block.
             s.registerOutParameter (6,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (7,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             // Classification names and account names come back as JTF_VARCHAR2_TABLE_100
             // collections, the only two string columns among the nine.
             s.registerOutParameter (8,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (9,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (10,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (11,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (12,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (13,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (14,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             // Type code 12 is java.sql.Types.VARCHAR with scale 0; the last argument, 1000, is
             // the maximum length the driver allows for this returned status string.
             s.registerOutParameter (15, 12, 0, 1000);
             // The error code is registered as a NUMBER and read back as a BigDecimal, not as an
             // int.
             s.registerOutParameter (16,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (17, 12, 0, 1000);

             // In parameters fill positions 1 to 4 after all out parameters are registered. Login
             // id and password are passed to PL/SQL as plain strings with no processing on the
             // Java side.
             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);

             // A null account list is bound as a typed SQL NULL of JTF_NUMBER_TABLE, because a
             // collection parameter must carry its SQL type name even without a value. setARRAY is
             // used only when the caller supplies an actual array.
             if (p_account_id_list == null)
             {
                s.setNull (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             }
             else
             {
                s.setARRAY (5, p_account_id_list);
             }

             // Runs the block. If execute fails, none of the holder arrays is written, since every
             // read below comes after this call.
             s.execute ();

             // The nine handles are fetched now, while the statement is still open, but are turned
             // into Java arrays only after the finally block has closed the statement.
             x_account_id_t = s.getARRAY (6);
             x_rt_class_id_t = s.getARRAY (7);
             x_rt_class_name_t = s.getARRAY (8);
             x_acc_name_t = s.getARRAY (9);
             x_que_count_t = s.getARRAY (10);
             x_acq_count_t = s.getARRAY (11);
             x_max_qwait_t = s.getARRAY (12);
             x_max_await_t = s.getARRAY (13);
             x_status_t = s.getARRAY (14);


             // Each scalar output is copied into element 0 of its holder only when the caller
             // passed a holder; a null holder skips that output. A holder of length zero would
             // throw ArrayIndexOutOfBoundsException, so callers pass one-element arrays.
             if (x_status != null)
             {
                 x_status[0]= s.getString (15);
             }


             if (x_error_code != null)
             {
                 // Uses the getBigDecimal overload that takes a scale, asking for five digits
                 // after the decimal point, so a code of 3 may come back as 3.00000. Compare such
                 // values with compareTo, since equals also compares scale.
                 x_error_code[0]= s.getBigDecimal (16, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (17);
             }


        }
        catch (java.sql.SQLException se)
        {
            // The exception is rethrown unchanged, neither wrapped nor logged, so callers see the
            // driver's SQLException directly after the finally block has run.
            throw se;
        }
        finally
        {
            // Closing in finally releases the statement on both the normal and the failing path.
            // The connection belongs to the caller and is never closed or committed here.
            if (s != null)
            {
                s.close();
            }
        }
        // Unpacking runs only after a successful execute and only when the caller supplied x_recs.
        // A null account-id collection gives a null result, an empty one gives a zero-length
        // array, and otherwise one record is made per account id.
        if (x_recs != null)
        {
            if (x_account_id_t == null)
               x_recs[0] = null;
            else if (x_account_id_t.length() == 0)
                x_recs[0] = new EmailCountRec[0];
                else
                {
                    // getArray returns each collection's elements as a Java array. The casts
                    // depend on the registered types: JTF_NUMBER_TABLE yields BigDecimal elements,
                    // the VARCHAR2 tables yield String elements.
                    java.math.BigDecimal[] x0 = (java.math.BigDecimal[])x_account_id_t.getArray();
                    java.math.BigDecimal[] x1 = (java.math.BigDecimal[])x_rt_class_id_t.getArray();
                    String[] x2 = (String[])x_rt_class_name_t.getArray();
                    String[] x3 = (String[])x_acc_name_t.getArray();
                    java.math.BigDecimal[] x4 = (java.math.BigDecimal[])x_que_count_t.getArray();
                    java.math.BigDecimal[] x5 = (java.math.BigDecimal[])x_acq_count_t.getArray();
                    java.math.BigDecimal[] x6 = (java.math.BigDecimal[])x_max_qwait_t.getArray();
                    java.math.BigDecimal[] x7 = (java.math.BigDecimal[])x_max_await_t.getArray();
                    java.math.BigDecimal[] x8 = (java.math.BigDecimal[])x_status_t.getArray();
                    EmailCountRec[] a = new EmailCountRec [x0.length];
                    // The array is stored in the holder before it is filled, so the holder and the
                    // loop work on the same array object.
                    x_recs[0] = a;
                    // The account-id column sets the loop bound and every other column is read
                    // only where its index exists. With account ids [1, 2, 3] and names ["A",
                    // "B"], a[2].email_account_id is 3 while a[2].email_account_name stays null.
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new EmailCountRec();
                        a[i].email_account_id = x0[i]; 
                        if (i < x1.length)                         a[i].rt_classification_id = x1[i]; 
                        if (i < x2.length)                         a[i].rt_classification_name = x2[i]; 
                        if (i < x3.length)                         a[i].email_account_name = x3[i]; 
                        if (i < x4.length)                         a[i].email_que_count = x4[i]; 
                        if (i < x5.length)                         a[i].email_acq_count = x5[i]; 
                        if (i < x6.length)                         a[i].email_max_qwait = x6[i]; 
                        if (i < x7.length)                         a[i].email_max_await = x7[i]; 
                        if (i < x8.length)                         a[i].email_status = x8[i]; 
                    }
                }
        }
    
    }


    /**
     * Variant taking an account list plus a p_load_all_accounts number, with 12 binds: inputs in 1
     * to 6, three collections in 7 to 9 and the standard status, error code and message in 10 to
     * 12. Results come back per classification as ClassCountRec rows rather than per account.
     */
    static public void getmailitemcount (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        oracle.sql.ARRAY p_account_id_list, 
        java.math.BigDecimal p_load_all_accounts, 
        ClassCountRec[][] x_recs,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // Handles for the three parallel collections, kept outside the try so they can be unpacked
        // after the statement is closed.
        oracle.sql.ARRAY x_rt_class_id_t=null;
        oracle.sql.ARRAY x_rt_class_name_t=null;
        oracle.sql.ARRAY x_email_count_t=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Twelve placeholders; the bound count is what tells this overload apart from the
             // 17-, 10- and 11-bind forms on the PL/SQL side.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitemcount(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12); end;");
             s.registerOutParameter (7,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (8,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (9,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             // Status, error code and message sit two positions earlier than in the 17-bind form
             // because only three collections are returned.
             s.registerOutParameter (10, 12, 0, 1000);
             s.registerOutParameter (11,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (12, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);

             // Same typed-null rule as the other account-list overloads: without a list,
             // JTF_NUMBER_TABLE is still named so the collection parameter has a type.
             if (p_account_id_list == null)
             {
                s.setNull (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             }
             else
             {
                s.setARRAY (5, p_account_id_list);
             }

             // p_load_all_accounts is forwarded as a number at position 6; this method does not
             // limit its values, so its meaning is decided by the PL/SQL procedure.
             s.setBigDecimal (6,  p_load_all_accounts);
             s.execute ();

             // Collection handles are read before the finally block closes the statement and
             // unpacked afterwards.
             x_rt_class_id_t = s.getARRAY (7);
             x_rt_class_name_t = s.getARRAY (8);
             x_email_count_t = s.getARRAY (9);


             if (x_status != null)
             {
                 x_status[0]= s.getString (10);
             }


             if (x_error_code != null)
             {
                 // Error code read with scale 5, as in every method in this class.
                 x_error_code[0]= s.getBigDecimal (11, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (12);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
        // Builds ClassCountRec rows only when x_recs was passed; a null classification-id
        // collection yields null, an empty one yields a zero-length array.
        if (x_recs != null)
        {
            if (x_rt_class_id_t == null)
               x_recs[0] = null;
            else if (x_rt_class_id_t.length() == 0)
                x_recs[0] = new ClassCountRec[0];
                else
                {
                    // The name collection comes back as String[] and the two number collections as
                    // BigDecimal[], as the registrations at positions 7 to 9 require.
                    java.math.BigDecimal[] x0 = (java.math.BigDecimal[])x_rt_class_id_t.getArray();
                    String[] x1 = (String[])x_rt_class_name_t.getArray();
                    java.math.BigDecimal[] x2 = (java.math.BigDecimal[])x_email_count_t.getArray();
                    ClassCountRec[] a = new ClassCountRec [x0.length];
                    x_recs[0] = a;
                    // Loop bound is the classification-id count. With ids [10, 20] and counts [5],
                    // the record for id 20 gets its name if present but email_count stays null.
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new ClassCountRec();
                        a[i].rt_classification_id = x0[i]; 
                        if (i < x1.length)                         a[i].rt_classification_name = x1[i]; 
                        if (i < x2.length)                         a[i].email_count = x2[i]; 
                    }
                }
        }
    
    }


    /**
     * Simplest count variant: no account list and no load flag, 10 binds. Inputs fill 1 to 4,
     * collections 5 to 7, and status, error code and message 8 to 10; the result is a
     * ClassCountRec array built as in the 12-bind overload.
     */
    static public void getmailitemcount (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        ClassCountRec[][] x_recs,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        oracle.sql.ARRAY x_rt_class_id_t=null;
        oracle.sql.ARRAY x_rt_class_name_t=null;
        oracle.sql.ARRAY x_email_count_t=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // With no account list, the collection outputs start at position 5 immediately after
             // the four scalar inputs.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitemcount(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10); end;");
             s.registerOutParameter (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (6,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (7,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (8, 12, 0, 1000);
             s.registerOutParameter (9,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (10, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             // No collection input is bound here, so there is no null-list branch before execute.
             s.execute ();

             x_rt_class_id_t = s.getARRAY (5);
             x_rt_class_name_t = s.getARRAY (6);
             x_email_count_t = s.getARRAY (7);


             if (x_status != null)
             {
                 x_status[0]= s.getString (8);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (9, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (10);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
        // Same unpacking as the 12-bind overload: null collection to null, empty collection to an
        // empty array, otherwise one ClassCountRec per classification id.
        if (x_recs != null)
        {
            if (x_rt_class_id_t == null)
               x_recs[0] = null;
            else if (x_rt_class_id_t.length() == 0)
                x_recs[0] = new ClassCountRec[0];
                else
                {
                    java.math.BigDecimal[] x0 = (java.math.BigDecimal[])x_rt_class_id_t.getArray();
                    String[] x1 = (String[])x_rt_class_name_t.getArray();
                    java.math.BigDecimal[] x2 = (java.math.BigDecimal[])x_email_count_t.getArray();
                    ClassCountRec[] a = new ClassCountRec [x0.length];
                    x_recs[0] = a;
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new ClassCountRec();
                        a[i].rt_classification_id = x0[i]; 
                        if (i < x1.length)                         a[i].rt_classification_name = x1[i]; 
                        if (i < x2.length)                         a[i].email_count = x2[i]; 
                    }
                }
        }
    
    }


    /**
     * Paged count variant with 11 binds: the usual four inputs, an optional account list at 5,
     * start row and row count at 6 and 7, then a single count output at 8 and status, error code
     * and message at 9 to 11. It returns no collections, so nothing is unpacked after the close.
     */
    static public void getmailitemcount (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        oracle.sql.ARRAY p_account_id_list, 
        java.math.BigDecimal p_start_row, 
        java.math.BigDecimal p_row_count, 
        java.math.BigDecimal[] x_email_count,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // The placeholder count of 11 separates this call from the other getmailitemcount
             // forms on the PL/SQL side.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitemcount(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;");
             // Position 8 is the only data output, a plain NUMBER count.
             s.registerOutParameter (8,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (9, 12, 0, 1000);
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);

             // A missing account list is still bound as a typed JTF_NUMBER_TABLE null so the
             // PL/SQL parameter receives a typed value.
             if (p_account_id_list == null)
             {
                s.setNull (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             }
             else
             {
                s.setARRAY (5, p_account_id_list);
             }

             // Start row and row count are forwarded as given; this method neither checks nor
             // defaults them, so a null is bound as SQL NULL.
             s.setBigDecimal (6,  p_start_row);
             s.setBigDecimal (7,  p_row_count);
             s.execute ();


             if (x_email_count != null)
             {
                 // The count is read with scale 5 like the error code, so 42 may arrive as
                 // 42.00000; call intValue or compare with compareTo.
                 x_email_count[0]= s.getBigDecimal (8, 5);
             }


             if (x_status != null)
             {
                 x_status[0]= s.getString (9);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (10, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (11);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Fetches one email into a Rowtype record using a media id, optional account list, retrieve
     * type and retrieved count. Binds 1 to 7 are inputs, 8 to 51 are the 44 record fields in
     * record order, and 52 to 54 are status, error code and message. The record is written only
     * when x_email is non-null.
     */
    static public void getmailitem (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        oracle.sql.ARRAY p_account_id_list, 
        java.math.BigDecimal p_retrieve_type, 
        java.math.BigDecimal p_retrieved_count, 
        Rowtype.IemRtProcEmailsRowtype[] x_email,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // If the caller passes a holder with an empty slot, a new record is created so the field
        // assignments have a target; a record already in the slot is reused and all 44 of its
        // fields are overwritten.
        if (x_email != null && x_email[0] == null)
            x_email[0] = new Rowtype.IemRtProcEmailsRowtype();
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Fifty-four placeholders; every position from 8 to 51 corresponds to one Rowtype
             // field, so inserting a field means shifting all later positions here, in the reads
             // and in the PL/SQL signature.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitem(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32, :33, :34, :35, :36, :37, :38, :39, :40, :41, :42, :43, :44, :45, :46, :47, :48, :49, :50, :51, :52, :53, :54); end;");
             // Message id, account id, priority, resource id and group id come first as NUMBER
             // outputs at positions 8 to 12.
             s.registerOutParameter (8,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (9,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (12,  oracle.jdbc.OracleTypes.NUMBER);
             // sent_date is returned as a VARCHAR of at most 60 characters and kept as a String;
             // only received_date, creation_date and last_update_date are real DATE outputs.
             s.registerOutParameter (13, 12, 0, 60);
             // received_date is a DATE output, converted to a Timestamp by __DATEtoTimestamp when
             // read.
             s.registerOutParameter (14,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (15,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (16,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (17,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (18,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (19,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (20,  oracle.jdbc.OracleTypes.NUMBER);
             // Short flag strings: message_flag allows 1 character, msg_status 10, and
             // mail_item_status, mail_proc_status and queue_status 1 each; these are the largest
             // values the driver accepts back for them.
             s.registerOutParameter (21, 12, 0, 1);
             s.registerOutParameter (22, 12, 0, 10);
             s.registerOutParameter (23, 12, 0, 1);
             s.registerOutParameter (24, 12, 0, 1);
             s.registerOutParameter (25, 12, 0, 1);
             s.registerOutParameter (26,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (27,  oracle.jdbc.OracleTypes.NUMBER);
             // subject may be up to 2000 characters and from_address up to 256.
             s.registerOutParameter (28, 12, 0, 2000);
             s.registerOutParameter (29, 12, 0, 256);
             s.registerOutParameter (30,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (31,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (32,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (33,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (34,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (35,  oracle.jdbc.OracleTypes.NUMBER);
             // attribute1 to attribute15 occupy positions 36 to 50, each a VARCHAR of at most 150
             // characters.
             s.registerOutParameter (36, 12, 0, 150);
             s.registerOutParameter (37, 12, 0, 150);
             s.registerOutParameter (38, 12, 0, 150);
             s.registerOutParameter (39, 12, 0, 150);
             s.registerOutParameter (40, 12, 0, 150);
             s.registerOutParameter (41, 12, 0, 150);
             s.registerOutParameter (42, 12, 0, 150);
             s.registerOutParameter (43, 12, 0, 150);
             s.registerOutParameter (44, 12, 0, 150);
             s.registerOutParameter (45, 12, 0, 150);
             s.registerOutParameter (46, 12, 0, 150);
             s.registerOutParameter (47, 12, 0, 150);
             s.registerOutParameter (48, 12, 0, 150);
             s.registerOutParameter (49, 12, 0, 150);
             s.registerOutParameter (50, 12, 0, 150);
             // security_group_id is the last record field; the three standard outputs follow at 52
             // to 54.
             s.registerOutParameter (51,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (52, 12, 0, 1000);
             s.registerOutParameter (53,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (54, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);

             // Typed-null binding for a missing account list, as in the count methods.
             if (p_account_id_list == null)
             {
                s.setNull (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             }
             else
             {
                s.setARRAY (5, p_account_id_list);
             }

             // Retrieve type and retrieved count go to positions 6 and 7 unchanged; how they
             // select an email is decided by the PL/SQL procedure.
             s.setBigDecimal (6,  p_retrieve_type);
             s.setBigDecimal (7,  p_retrieved_count);
             s.execute ();


             // Fields are copied in bind order 8 to 51. If x_email is null nothing is read,
             // although the procedure has still run and its changes stand.
             if (x_email != null)
             {
                 x_email[0].message_id = s.getBigDecimal (8, 5);            
                 x_email[0].email_account_id = s.getBigDecimal (9, 5);            
                 x_email[0].priority = s.getBigDecimal (10, 5);            
                 x_email[0].resource_id = s.getBigDecimal (11, 5);            
                 x_email[0].group_id = s.getBigDecimal (12, 5);            
                 x_email[0].sent_date = s.getString (13);            
                 // A NULL received date becomes a null Timestamp through the helper instead of
                 // failing.
                 x_email[0].received_date = __DATEtoTimestamp (s.getDATE (14));            
                 x_email[0].rt_classification_id = s.getBigDecimal (15, 5);            
                 x_email[0].customer_id = s.getBigDecimal (16, 5);            
                 x_email[0].contact_id = s.getBigDecimal (17, 5);            
                 x_email[0].relationship_id = s.getBigDecimal (18, 5);            
                 x_email[0].ih_interaction_id = s.getBigDecimal (19, 5);            
                 x_email[0].ih_media_item_id = s.getBigDecimal (20, 5);            
                 x_email[0].message_flag = s.getString (21);            
                 x_email[0].msg_status = s.getString (22);            
                 x_email[0].mail_item_status = s.getString (23);            
                 x_email[0].mail_proc_status = s.getString (24);            
                 x_email[0].queue_status = s.getString (25);            
                 x_email[0].category_map_id = s.getBigDecimal (26, 5);            
                 x_email[0].rule_id = s.getBigDecimal (27, 5);            
                 x_email[0].subject = s.getString (28);            
                 x_email[0].from_address = s.getString (29);            
                 x_email[0].from_resource_id = s.getBigDecimal (30, 5);            
                 x_email[0].created_by = s.getBigDecimal (31, 5);            
                 x_email[0].creation_date = __DATEtoTimestamp (s.getDATE (32));            
                 x_email[0].last_updated_by = s.getBigDecimal (33, 5);            
                 x_email[0].last_update_date = __DATEtoTimestamp (s.getDATE (34));            
                 x_email[0].last_update_login = s.getBigDecimal (35, 5);            
                 x_email[0].attribute1 = s.getString (36);            
                 x_email[0].attribute2 = s.getString (37);            
                 x_email[0].attribute3 = s.getString (38);            
                 x_email[0].attribute4 = s.getString (39);            
                 x_email[0].attribute5 = s.getString (40);            
                 x_email[0].attribute6 = s.getString (41);            
                 x_email[0].attribute7 = s.getString (42);            
                 x_email[0].attribute8 = s.getString (43);            
                 x_email[0].attribute9 = s.getString (44);            
                 x_email[0].attribute10 = s.getString (45);            
                 x_email[0].attribute11 = s.getString (46);            
                 x_email[0].attribute12 = s.getString (47);            
                 x_email[0].attribute13 = s.getString (48);            
                 x_email[0].attribute14 = s.getString (49);            
                 x_email[0].attribute15 = s.getString (50);            
                 x_email[0].security_group_id = s.getBigDecimal (51, 5);            
             }


             // Status, error code and message follow the record at 52, 53 and 54.
             if (x_status != null)
             {
                 x_status[0]= s.getString (52);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (53, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (54);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Variant of the 7-input getmailitem that also returns key/value collections and a fourth text
     * output, with 58 binds: record fields at 8 to 51, three string collections at 52 to 54, then
     * status, message, error code and message info at 55 to 58. Note the output order differs from
     * the other methods: message comes before the error code.
     */
    static public void getmailitem (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        oracle.sql.ARRAY p_account_id_list, 
        java.math.BigDecimal p_retrieve_type, 
        java.math.BigDecimal p_retrieved_count, 
        Rowtype.IemRtProcEmailsRowtype[] x_email,
        KeyvalsRec[][] x_keyvals,
        String[] x_status,
        String[] x_message,
        java.math.BigDecimal[] x_error_code,
        String[] x_message_info
        ) throws java.sql.SQLException
    {
        // Same lazy creation of the output record as the first overload, so a caller can pass a
        // holder with an empty slot.
        if (x_email != null && x_email[0] == null)
            x_email[0] = new Rowtype.IemRtProcEmailsRowtype();
        // Key, value and datatype collection handles, unpacked into KeyvalsRec rows after the
        // statement is closed.
        oracle.sql.ARRAY x_keyvals_key=null;
        oracle.sql.ARRAY x_keyvals_value=null;
        oracle.sql.ARRAY x_keyvals_datatype=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Fifty-eight placeholders; the first 51 positions match the 54-bind overload, and
             // the extra four outputs are what lets the PL/SQL side pick this version.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitem(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32, :33, :34, :35, :36, :37, :38, :39, :40, :41, :42, :43, :44, :45, :46, :47, :48, :49, :50, :51, :52, :53, :54, :55, :56, :57, :58); end;");
             s.registerOutParameter (8,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (9,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (12,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (13, 12, 0, 60);
             s.registerOutParameter (14,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (15,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (16,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (17,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (18,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (19,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (20,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (21, 12, 0, 1);
             s.registerOutParameter (22, 12, 0, 10);
             s.registerOutParameter (23, 12, 0, 1);
             s.registerOutParameter (24, 12, 0, 1);
             s.registerOutParameter (25, 12, 0, 1);
             s.registerOutParameter (26,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (27,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (28, 12, 0, 2000);
             s.registerOutParameter (29, 12, 0, 256);
             s.registerOutParameter (30,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (31,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (32,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (33,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (34,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (35,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (36, 12, 0, 150);
             s.registerOutParameter (37, 12, 0, 150);
             s.registerOutParameter (38, 12, 0, 150);
             s.registerOutParameter (39, 12, 0, 150);
             s.registerOutParameter (40, 12, 0, 150);
             s.registerOutParameter (41, 12, 0, 150);
             s.registerOutParameter (42, 12, 0, 150);
             s.registerOutParameter (43, 12, 0, 150);
             s.registerOutParameter (44, 12, 0, 150);
             s.registerOutParameter (45, 12, 0, 150);
             s.registerOutParameter (46, 12, 0, 150);
             s.registerOutParameter (47, 12, 0, 150);
             s.registerOutParameter (48, 12, 0, 150);
             s.registerOutParameter (49, 12, 0, 150);
             s.registerOutParameter (50, 12, 0, 150);
             s.registerOutParameter (51,  oracle.jdbc.OracleTypes.NUMBER);
             // Keys and datatypes come back as JTF_VARCHAR2_TABLE_100 collections and values as a
             // JTF_VARCHAR2_TABLE_300 collection, so all three yield String[] when unpacked.
             s.registerOutParameter (52,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (53,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
             s.registerOutParameter (54,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             // Position 55 is status and 56 is message, both VARCHAR up to 1000.
             s.registerOutParameter (55, 12, 0, 1000);
             s.registerOutParameter (56, 12, 0, 1000);
             // The error code is at 57 here, after the message, unlike the status, error code,
             // message order used elsewhere; keep the holder mapping below in this order.
             s.registerOutParameter (57,  oracle.jdbc.OracleTypes.NUMBER);
             // Position 58 is an extra text output, returned through x_message_info.
             s.registerOutParameter (58, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);

             if (p_account_id_list == null)
             {
                s.setNull (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             }
             else
             {
                s.setARRAY (5, p_account_id_list);
             }

             s.setBigDecimal (6,  p_retrieve_type);
             s.setBigDecimal (7,  p_retrieved_count);
             // Execute follows all registrations and in-parameter binds; the out values are only
             // valid after this call.
             s.execute ();


             // Record fields are copied from 8 to 51 exactly as in the first getmailitem overload.
             if (x_email != null)
             {
                 x_email[0].message_id = s.getBigDecimal (8, 5);            
                 x_email[0].email_account_id = s.getBigDecimal (9, 5);            
                 x_email[0].priority = s.getBigDecimal (10, 5);            
                 x_email[0].resource_id = s.getBigDecimal (11, 5);            
                 x_email[0].group_id = s.getBigDecimal (12, 5);            
                 x_email[0].sent_date = s.getString (13);            
                 x_email[0].received_date = __DATEtoTimestamp (s.getDATE (14));            
                 x_email[0].rt_classification_id = s.getBigDecimal (15, 5);            
                 x_email[0].customer_id = s.getBigDecimal (16, 5);            
                 x_email[0].contact_id = s.getBigDecimal (17, 5);            
                 x_email[0].relationship_id = s.getBigDecimal (18, 5);            
                 x_email[0].ih_interaction_id = s.getBigDecimal (19, 5);            
                 x_email[0].ih_media_item_id = s.getBigDecimal (20, 5);            
                 x_email[0].message_flag = s.getString (21);            
                 x_email[0].msg_status = s.getString (22);            
                 x_email[0].mail_item_status = s.getString (23);            
                 x_email[0].mail_proc_status = s.getString (24);            
                 x_email[0].queue_status = s.getString (25);            
                 x_email[0].category_map_id = s.getBigDecimal (26, 5);            
                 x_email[0].rule_id = s.getBigDecimal (27, 5);            
                 x_email[0].subject = s.getString (28);            
                 x_email[0].from_address = s.getString (29);            
                 x_email[0].from_resource_id = s.getBigDecimal (30, 5);            
                 x_email[0].created_by = s.getBigDecimal (31, 5);            
                 x_email[0].creation_date = __DATEtoTimestamp (s.getDATE (32));            
                 x_email[0].last_updated_by = s.getBigDecimal (33, 5);            
                 x_email[0].last_update_date = __DATEtoTimestamp (s.getDATE (34));            
                 x_email[0].last_update_login = s.getBigDecimal (35, 5);            
                 x_email[0].attribute1 = s.getString (36);            
                 x_email[0].attribute2 = s.getString (37);            
                 x_email[0].attribute3 = s.getString (38);            
                 x_email[0].attribute4 = s.getString (39);            
                 x_email[0].attribute5 = s.getString (40);            
                 x_email[0].attribute6 = s.getString (41);            
                 x_email[0].attribute7 = s.getString (42);            
                 x_email[0].attribute8 = s.getString (43);            
                 x_email[0].attribute9 = s.getString (44);            
                 x_email[0].attribute10 = s.getString (45);            
                 x_email[0].attribute11 = s.getString (46);            
                 x_email[0].attribute12 = s.getString (47);            
                 x_email[0].attribute13 = s.getString (48);            
                 x_email[0].attribute14 = s.getString (49);            
                 x_email[0].attribute15 = s.getString (50);            
                 x_email[0].security_group_id = s.getBigDecimal (51, 5);            
             }
             // Collection handles are captured even when x_keyvals is null; they are simply not
             // unpacked in that case.
             x_keyvals_key = s.getARRAY (52);
             x_keyvals_value = s.getARRAY (53);
             x_keyvals_datatype = s.getARRAY (54);


             if (x_status != null)
             {
                 x_status[0]= s.getString (55);
             }


             // x_message receives position 56, which in this overload sits between status and
             // error code.
             if (x_message != null)
             {
                 x_message[0]= s.getString (56);
             }


             // Error code from position 57, read with scale 5.
             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (57, 5);
             }


             // x_message_info takes the extra text output at 58, which the other getmailitem
             // overloads do not have.
             if (x_message_info != null)
             {
                 x_message_info[0]= s.getString (58);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
        // Unpacking happens only when the caller supplied x_keyvals; a null key collection gives
        // null, an empty one gives a zero-length KeyvalsRec array.
        if (x_keyvals != null)
        {
            if (x_keyvals_key == null)
               x_keyvals[0] = null;
            else if (x_keyvals_key.length() == 0)
                x_keyvals[0] = new KeyvalsRec[0];
                else
                {
                    // All three collections are string tables, so each getArray result is cast to
                    // String[].
                    String[] x0 = (String[])x_keyvals_key.getArray();
                    String[] x1 = (String[])x_keyvals_value.getArray();
                    String[] x2 = (String[])x_keyvals_datatype.getArray();
                    KeyvalsRec[] a = new KeyvalsRec [x0.length];
                    x_keyvals[0] = a;
                    // The key collection sets the row count. With keys ["a", "b"] and values
                    // ["1"], the record for "b" keeps a null value while its key is set.
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new KeyvalsRec();
                        a[i].key = x0[i]; 
                        if (i < x1.length)                         a[i].value = x1[i]; 
                        if (i < x2.length)                         a[i].datatype = x2[i]; 
                    }
                }
        }
    
    }


    /**
     * Fetches one email by account id and message id instead of by media id and account list, with
     * 52 binds: five inputs, the 44 record fields at 6 to 49, then status, error code and message
     * at 50 to 52.
     */
    static public void getmailitem (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_account_id, 
        java.math.BigDecimal p_message_id, 
        Rowtype.IemRtProcEmailsRowtype[] x_email,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // Creates the output record when the holder slot is empty, so the reads below always have
        // a target when x_email is non-null.
        if (x_email != null && x_email[0] == null)
            x_email[0] = new Rowtype.IemRtProcEmailsRowtype();
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Fifty-two placeholders; with only five inputs, every record field sits two
             // positions lower than in the 54-bind getmailitem.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailitem(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32, :33, :34, :35, :36, :37, :38, :39, :40, :41, :42, :43, :44, :45, :46, :47, :48, :49, :50, :51, :52); end;");
             // Record outputs start at position 6, directly after account id and message id.
             s.registerOutParameter (6,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (7,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (8,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (9,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11, 12, 0, 60);
             s.registerOutParameter (12,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (13,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (14,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (15,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (16,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (17,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (18,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (19, 12, 0, 1);
             s.registerOutParameter (20, 12, 0, 10);
             s.registerOutParameter (21, 12, 0, 1);
             s.registerOutParameter (22, 12, 0, 1);
             s.registerOutParameter (23, 12, 0, 1);
             s.registerOutParameter (24,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (25,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (26, 12, 0, 2000);
             s.registerOutParameter (27, 12, 0, 256);
             s.registerOutParameter (28,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (29,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (30,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (31,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (32,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (33,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (34, 12, 0, 150);
             s.registerOutParameter (35, 12, 0, 150);
             s.registerOutParameter (36, 12, 0, 150);
             s.registerOutParameter (37, 12, 0, 150);
             s.registerOutParameter (38, 12, 0, 150);
             s.registerOutParameter (39, 12, 0, 150);
             s.registerOutParameter (40, 12, 0, 150);
             s.registerOutParameter (41, 12, 0, 150);
             s.registerOutParameter (42, 12, 0, 150);
             s.registerOutParameter (43, 12, 0, 150);
             s.registerOutParameter (44, 12, 0, 150);
             s.registerOutParameter (45, 12, 0, 150);
             s.registerOutParameter (46, 12, 0, 150);
             s.registerOutParameter (47, 12, 0, 150);
             s.registerOutParameter (48, 12, 0, 150);
             s.registerOutParameter (49,  oracle.jdbc.OracleTypes.NUMBER);
             // Standard status, error code and message outputs at 50 to 52.
             s.registerOutParameter (50, 12, 0, 1000);
             s.registerOutParameter (51,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (52, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             // Account id and message id go to positions 4 and 5, where the other getmailitem
             // forms bind the media id and the account list.
             s.setBigDecimal (4,  p_account_id);
             s.setBigDecimal (5,  p_message_id);
             s.execute ();


             // Reads the 44 record fields from 6 to 49; the field order is the same as in the
             // other overloads, shifted down by two.
             if (x_email != null)
             {
                 x_email[0].message_id = s.getBigDecimal (6, 5);            
                 x_email[0].email_account_id = s.getBigDecimal (7, 5);            
                 x_email[0].priority = s.getBigDecimal (8, 5);            
                 x_email[0].resource_id = s.getBigDecimal (9, 5);            
                 x_email[0].group_id = s.getBigDecimal (10, 5);            
                 x_email[0].sent_date = s.getString (11);            
                 x_email[0].received_date = __DATEtoTimestamp (s.getDATE (12));            
                 x_email[0].rt_classification_id = s.getBigDecimal (13, 5);            
                 x_email[0].customer_id = s.getBigDecimal (14, 5);            
                 x_email[0].contact_id = s.getBigDecimal (15, 5);            
                 x_email[0].relationship_id = s.getBigDecimal (16, 5);            
                 x_email[0].ih_interaction_id = s.getBigDecimal (17, 5);            
                 x_email[0].ih_media_item_id = s.getBigDecimal (18, 5);            
                 x_email[0].message_flag = s.getString (19);            
                 x_email[0].msg_status = s.getString (20);            
                 x_email[0].mail_item_status = s.getString (21);            
                 x_email[0].mail_proc_status = s.getString (22);            
                 x_email[0].queue_status = s.getString (23);            
                 x_email[0].category_map_id = s.getBigDecimal (24, 5);            
                 x_email[0].rule_id = s.getBigDecimal (25, 5);            
                 x_email[0].subject = s.getString (26);            
                 x_email[0].from_address = s.getString (27);            
                 x_email[0].from_resource_id = s.getBigDecimal (28, 5);            
                 x_email[0].created_by = s.getBigDecimal (29, 5);            
                 x_email[0].creation_date = __DATEtoTimestamp (s.getDATE (30));            
                 x_email[0].last_updated_by = s.getBigDecimal (31, 5);            
                 x_email[0].last_update_date = __DATEtoTimestamp (s.getDATE (32));            
                 x_email[0].last_update_login = s.getBigDecimal (33, 5);            
                 x_email[0].attribute1 = s.getString (34);            
                 x_email[0].attribute2 = s.getString (35);            
                 x_email[0].attribute3 = s.getString (36);            
                 x_email[0].attribute4 = s.getString (37);            
                 x_email[0].attribute5 = s.getString (38);            
                 x_email[0].attribute6 = s.getString (39);            
                 x_email[0].attribute7 = s.getString (40);            
                 x_email[0].attribute8 = s.getString (41);            
                 x_email[0].attribute9 = s.getString (42);            
                 x_email[0].attribute10 = s.getString (43);            
                 x_email[0].attribute11 = s.getString (44);            
                 x_email[0].attribute12 = s.getString (45);            
                 x_email[0].attribute13 = s.getString (46);            
                 x_email[0].attribute14 = s.getString (47);            
                 x_email[0].attribute15 = s.getString (48);            
                 x_email[0].security_group_id = s.getBigDecimal (49, 5);            
             }


             // Status, error code and message are read last from positions 50 to 52.
             if (x_status != null)
             {
                 x_status[0]= s.getString (50);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (51, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (52);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Calls disposemailitem in iem_mailitem_pub rather than iem_mailitem_pub_w, passing only
     * resource, login, password and media id and returning status, error code and message. There
     * are no collections or records, so nothing happens after the close.
     */
    static public void disposemailitem (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Seven placeholders: four inputs followed by the three standard outputs at 5 to 7.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub.disposemailitem(:1, :2, :3, :4, :5, :6, :7); end;");
             s.registerOutParameter (5, 12, 0, 1000);
             s.registerOutParameter (6,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (7, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             // All inputs are scalars, so there is no typed-null handling before execute.
             s.execute ();


             if (x_status != null)
             {
                 x_status[0]= s.getString (5);
             }


             if (x_error_code != null)
             {
                 // Error code read with scale 5, so compare it with compareTo rather than equals.
                 x_error_code[0]= s.getBigDecimal (6, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (7);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Calls resolvedmessage in iem_mailitem_pub with the usual four inputs plus a search text at
     * position 5, and returns status, error code and message at 6 to 8.
     */
    static public void resolvedmessage (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        String p_search_text, 
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Eight placeholders; the search text shifts the standard outputs one position later
             // than in disposemailitem.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub.resolvedmessage(:1, :2, :3, :4, :5, :6, :7, :8); end;");
             s.registerOutParameter (6, 12, 0, 1000);
             s.registerOutParameter (7,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (8, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             // p_search_text is bound as a plain string parameter, never concatenated into the
             // statement text, and is passed unchanged; a null is bound as SQL NULL.
             s.setString (5, p_search_text);
             s.execute ();


             if (x_status != null)
             {
                 x_status[0]= s.getString (6);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (7, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (8);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Returns a list of group ids as a raw JTF_NUMBER_TABLE collection, with status, error code
     * and message at 6 to 8. Unlike the other collection outputs, the list is not converted into
     * records; the caller receives the oracle.sql.ARRAY itself.
     */
    static public void getgroupdetails (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        oracle.sql.ARRAY[] x_group_id_list,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Eight placeholders: four scalar inputs, one collection output at 5 and the three
             // standard outputs.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getgroupdetails(:1, :2, :3, :4, :5, :6, :7, :8); end;");
             s.registerOutParameter (5,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (6, 12, 0, 1000);
             s.registerOutParameter (7,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (8, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             s.execute ();


             // The ARRAY handle is stored as is; a caller reading it needs getArray, which yields
             // BigDecimal elements for a JTF_NUMBER_TABLE.
             if (x_group_id_list != null)
             {
                 x_group_id_list[0]= s.getARRAY (5);
             }


             if (x_status != null)
             {
                 x_status[0]= s.getString (6);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (7, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (8);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Sends one Rowtype record to updatemailitem, binding its 44 fields in record order at
     * positions 4 to 47 after resource, login and password, and reads status, error code and
     * message from 48 to 50. The record is only read, never written back.
     */
    static public void updatemailitem (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        Rowtype.IemRtProcEmailsRowtype p_email, 
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
         // A null record is replaced by an empty one, so every field binds as null instead of
         // throwing NullPointerException on the first field access; reassigning the parameter does
         // not affect the caller's variable.
         if (p_email == null)
             p_email = new Rowtype.IemRtProcEmailsRowtype();
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Fifty placeholders: three inputs, 44 record fields and three outputs; the field
             // positions must match the procedure's parameter list.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.updatemailitem(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32, :33, :34, :35, :36, :37, :38, :39, :40, :41, :42, :43, :44, :45, :46, :47, :48, :49, :50); end;");
             // Only the last three positions are registered as outputs; every other position is an
             // input.
             s.registerOutParameter (48, 12, 0, 1000);
             s.registerOutParameter (49,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (50, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             // Fields are bound in the same order getmailitem reads them, starting with message_id
             // at position 4; adding or reordering a field requires the same shift in the PL/SQL
             // signature.
             s.setBigDecimal (4,  p_email.message_id);
             s.setBigDecimal (5,  p_email.email_account_id);
             s.setBigDecimal (6,  p_email.priority);
             s.setBigDecimal (7,  p_email.resource_id);
             s.setBigDecimal (8,  p_email.group_id);
             // sent_date is sent as a string, mirroring how getmailitem returns it.
             s.setString (9, p_email.sent_date);
             // The three date fields go through __TimestamptoDATE, so a null Timestamp is bound as
             // a null DATE.
             s.setDATE (10, __TimestamptoDATE(p_email.received_date));
             s.setBigDecimal (11,  p_email.rt_classification_id);
             s.setBigDecimal (12,  p_email.customer_id);
             s.setBigDecimal (13,  p_email.contact_id);
             s.setBigDecimal (14,  p_email.relationship_id);
             s.setBigDecimal (15,  p_email.ih_interaction_id);
             s.setBigDecimal (16,  p_email.ih_media_item_id);
             s.setString (17, p_email.message_flag);
             s.setString (18, p_email.msg_status);
             s.setString (19, p_email.mail_item_status);
             s.setString (20, p_email.mail_proc_status);
             s.setString (21, p_email.queue_status);
             s.setBigDecimal (22,  p_email.category_map_id);
             s.setBigDecimal (23,  p_email.rule_id);
             s.setString (24, p_email.subject);
             s.setString (25, p_email.from_address);
             s.setBigDecimal (26,  p_email.from_resource_id);
             s.setBigDecimal (27,  p_email.created_by);
             s.setDATE (28, __TimestamptoDATE(p_email.creation_date));
             s.setBigDecimal (29,  p_email.last_updated_by);
             s.setDATE (30, __TimestamptoDATE(p_email.last_update_date));
             s.setBigDecimal (31,  p_email.last_update_login);
             // attribute1 to attribute15 are bound at 32 to 46 in numeric order.
             s.setString (32, p_email.attribute1);
             s.setString (33, p_email.attribute2);
             s.setString (34, p_email.attribute3);
             s.setString (35, p_email.attribute4);
             s.setString (36, p_email.attribute5);
             s.setString (37, p_email.attribute6);
             s.setString (38, p_email.attribute7);
             s.setString (39, p_email.attribute8);
             s.setString (40, p_email.attribute9);
             s.setString (41, p_email.attribute10);
             s.setString (42, p_email.attribute11);
             s.setString (43, p_email.attribute12);
             s.setString (44, p_email.attribute13);
             s.setString (45, p_email.attribute14);
             s.setString (46, p_email.attribute15);
             // security_group_id is the last record field, at 47, directly before the output
             // positions.
             s.setBigDecimal (47,  p_email.security_group_id);
             s.execute ();


             // Outputs come back only if execute succeeds; on a SQLException nothing is written to
             // the holders.
             if (x_status != null)
             {
                 x_status[0]= s.getString (48);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (49, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (50);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Fetches one email's data into a Rowtype record using media id, account id and message id,
     * with 53 binds: six inputs, the 44 record fields at 7 to 50, and status, error code and
     * message at 51 to 53.
     */
    static public void getmailiteminfo (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        java.math.BigDecimal p_account_id, 
        java.math.BigDecimal p_message_id, 
        Rowtype.IemRtProcEmailsRowtype[] x_email,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // Lazily creates the output record when the holder slot is empty, the same as the
        // getmailitem overloads.
        if (x_email != null && x_email[0] == null)
            x_email[0] = new Rowtype.IemRtProcEmailsRowtype();
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Fifty-three placeholders; the three id inputs push each record field one position
             // past its place in the 52-bind getmailitem.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getmailiteminfo(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32, :33, :34, :35, :36, :37, :38, :39, :40, :41, :42, :43, :44, :45, :46, :47, :48, :49, :50, :51, :52, :53); end;");
             // Record outputs start at position 7, after the six inputs.
             s.registerOutParameter (7,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (8,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (9,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (12, 12, 0, 60);
             s.registerOutParameter (13,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (14,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (15,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (16,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (17,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (18,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (19,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (20, 12, 0, 1);
             s.registerOutParameter (21, 12, 0, 10);
             s.registerOutParameter (22, 12, 0, 1);
             s.registerOutParameter (23, 12, 0, 1);
             s.registerOutParameter (24, 12, 0, 1);
             s.registerOutParameter (25,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (26,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (27, 12, 0, 2000);
             s.registerOutParameter (28, 12, 0, 256);
             s.registerOutParameter (29,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (30,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (31,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (32,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (33,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (34,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (35, 12, 0, 150);
             s.registerOutParameter (36, 12, 0, 150);
             s.registerOutParameter (37, 12, 0, 150);
             s.registerOutParameter (38, 12, 0, 150);
             s.registerOutParameter (39, 12, 0, 150);
             s.registerOutParameter (40, 12, 0, 150);
             s.registerOutParameter (41, 12, 0, 150);
             s.registerOutParameter (42, 12, 0, 150);
             s.registerOutParameter (43, 12, 0, 150);
             s.registerOutParameter (44, 12, 0, 150);
             s.registerOutParameter (45, 12, 0, 150);
             s.registerOutParameter (46, 12, 0, 150);
             s.registerOutParameter (47, 12, 0, 150);
             s.registerOutParameter (48, 12, 0, 150);
             s.registerOutParameter (49, 12, 0, 150);
             s.registerOutParameter (50,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (51, 12, 0, 1000);
             s.registerOutParameter (52,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (53, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             // Account id and message id follow the media id at positions 5 and 6.
             s.setBigDecimal (5,  p_account_id);
             s.setBigDecimal (6,  p_message_id);
             s.execute ();


             // Record fields are copied from 7 to 50 in the shared field order.
             if (x_email != null)
             {
                 x_email[0].message_id = s.getBigDecimal (7, 5);            
                 x_email[0].email_account_id = s.getBigDecimal (8, 5);            
                 x_email[0].priority = s.getBigDecimal (9, 5);            
                 x_email[0].resource_id = s.getBigDecimal (10, 5);            
                 x_email[0].group_id = s.getBigDecimal (11, 5);            
                 x_email[0].sent_date = s.getString (12);            
                 x_email[0].received_date = __DATEtoTimestamp (s.getDATE (13));            
                 x_email[0].rt_classification_id = s.getBigDecimal (14, 5);            
                 x_email[0].customer_id = s.getBigDecimal (15, 5);            
                 x_email[0].contact_id = s.getBigDecimal (16, 5);            
                 x_email[0].relationship_id = s.getBigDecimal (17, 5);            
                 x_email[0].ih_interaction_id = s.getBigDecimal (18, 5);            
                 x_email[0].ih_media_item_id = s.getBigDecimal (19, 5);            
                 x_email[0].message_flag = s.getString (20);            
                 x_email[0].msg_status = s.getString (21);            
                 x_email[0].mail_item_status = s.getString (22);            
                 x_email[0].mail_proc_status = s.getString (23);            
                 x_email[0].queue_status = s.getString (24);            
                 x_email[0].category_map_id = s.getBigDecimal (25, 5);            
                 x_email[0].rule_id = s.getBigDecimal (26, 5);            
                 x_email[0].subject = s.getString (27);            
                 x_email[0].from_address = s.getString (28);            
                 x_email[0].from_resource_id = s.getBigDecimal (29, 5);            
                 x_email[0].created_by = s.getBigDecimal (30, 5);            
                 x_email[0].creation_date = __DATEtoTimestamp (s.getDATE (31));            
                 x_email[0].last_updated_by = s.getBigDecimal (32, 5);            
                 x_email[0].last_update_date = __DATEtoTimestamp (s.getDATE (33));            
                 x_email[0].last_update_login = s.getBigDecimal (34, 5);            
                 x_email[0].attribute1 = s.getString (35);            
                 x_email[0].attribute2 = s.getString (36);            
                 x_email[0].attribute3 = s.getString (37);            
                 x_email[0].attribute4 = s.getString (38);            
                 x_email[0].attribute5 = s.getString (39);            
                 x_email[0].attribute6 = s.getString (40);            
                 x_email[0].attribute7 = s.getString (41);            
                 x_email[0].attribute8 = s.getString (42);            
                 x_email[0].attribute9 = s.getString (43);            
                 x_email[0].attribute10 = s.getString (44);            
                 x_email[0].attribute11 = s.getString (45);            
                 x_email[0].attribute12 = s.getString (46);            
                 x_email[0].attribute13 = s.getString (47);            
                 x_email[0].attribute14 = s.getString (48);            
                 x_email[0].attribute15 = s.getString (49);            
                 x_email[0].security_group_id = s.getBigDecimal (50, 5);            
             }


             if (x_status != null)
             {
                 x_status[0]= s.getString (51);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (52, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (53);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }

    }


    /**
     * Returns one page of email headers with 29 binds: nine inputs including start row, row count,
     * order-by column and order type; a total count at 10; sixteen parallel collections at 11 to
     * 26; and status, error code and message at 27 to 29. The collections become an
     * AcqEmailInfoRec array in x_recs[0] after the statement is closed.
     */
    static public void getemailheaders (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        java.math.BigDecimal p_account_id, 
        java.math.BigDecimal p_start_row, 
        java.math.BigDecimal p_row_count, 
        String p_order_by_column, 
        java.math.BigDecimal p_order_by_type, 
        java.math.BigDecimal[] x_total_count,
        AcqEmailInfoRec[][] x_recs,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // Sixteen collection handles, one per AcqEmailInfoRec field, held outside the try for
        // unpacking after the close.
        oracle.sql.ARRAY x_message_id_t=null;
        oracle.sql.ARRAY x_rt_class_id_t=null;
        oracle.sql.ARRAY x_rt_class_name_t=null;
        oracle.sql.ARRAY x_rt_media_item_id_t=null;
        oracle.sql.ARRAY x_rt_interaction_id_t=null;
        oracle.sql.ARRAY x_acct_id_t=null;
        oracle.sql.ARRAY x_msg_flag_t=null;
        oracle.sql.ARRAY x_sender_name_t=null;
        oracle.sql.ARRAY x_subject_t=null;
        oracle.sql.ARRAY x_priority_t=null;
        oracle.sql.ARRAY x_msg_status_t=null;
        oracle.sql.ARRAY x_sent_date_t=null;
        oracle.sql.ARRAY x_email_status_t=null;
        oracle.sql.ARRAY x_from_agent_id_t=null;
        oracle.sql.ARRAY x_read_status_t=null;
        oracle.sql.ARRAY x_description_t=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Twenty-nine placeholders; the collection positions 11 to 26 map in order onto the
             // casts x0 to x15 below.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getemailheaders(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29); end;");
             // Position 10 returns a total count as a plain NUMBER, separate from the number of
             // rows in this page.
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             // Message ids, classification ids, media item ids, interaction ids and account ids
             // come back as number tables; these become BigDecimal fields.
             s.registerOutParameter (11,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (12,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (13,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (14,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (15,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (16,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (17,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             // Sender names use a 200-length table, subjects a 2000-length table and, at 26,
             // descriptions a 300-length table; the remaining string columns use 100-length
             // tables.
             s.registerOutParameter (18,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
             s.registerOutParameter (19,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
             s.registerOutParameter (20,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (21,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (22,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (23,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (24,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (25,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (26,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
             s.registerOutParameter (27, 12, 0, 1000);
             s.registerOutParameter (28,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (29, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             s.setBigDecimal (5,  p_account_id);
             s.setBigDecimal (6,  p_start_row);
             s.setBigDecimal (7,  p_row_count);
             // The order-by column is bound as a string parameter and the order type as a number;
             // both are forwarded unchanged to the procedure.
             s.setString (8, p_order_by_column);
             s.setBigDecimal (9,  p_order_by_type);
             s.execute ();


             // The total count is read with scale 5 like the other numeric scalars.
             if (x_total_count != null)
             {
                 x_total_count[0]= s.getBigDecimal (10, 5);
             }
             // All sixteen handles are captured while the statement is open, even when x_recs is
             // null.
             x_message_id_t = s.getARRAY (11);
             x_rt_class_id_t = s.getARRAY (12);
             x_rt_class_name_t = s.getARRAY (13);
             x_rt_media_item_id_t = s.getARRAY (14);
             x_rt_interaction_id_t = s.getARRAY (15);
             x_acct_id_t = s.getARRAY (16);
             x_msg_flag_t = s.getARRAY (17);
             x_sender_name_t = s.getARRAY (18);
             x_subject_t = s.getARRAY (19);
             x_priority_t = s.getARRAY (20);
             x_msg_status_t = s.getARRAY (21);
             x_sent_date_t = s.getARRAY (22);
             x_email_status_t = s.getARRAY (23);
             x_from_agent_id_t = s.getARRAY (24);
             x_read_status_t = s.getARRAY (25);
             x_description_t = s.getARRAY (26);


             if (x_status != null)
             {
                 x_status[0]= s.getString (27);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (28, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (29);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
        // Only when x_recs is given: a null message-id collection yields null, an empty one a
        // zero-length array, otherwise one AcqEmailInfoRec per message id.
        if (x_recs != null)
        {
            if (x_message_id_t == null)
               x_recs[0] = null;
            else if (x_message_id_t.length() == 0)
                x_recs[0] = new AcqEmailInfoRec[0];
                else
                {
                    // The casts follow the registrations: number tables to BigDecimal[] (x0, x1,
                    // x3, x4, x5, x13) and VARCHAR2 tables to String[] for the rest.
                    java.math.BigDecimal[] x0 = (java.math.BigDecimal[])x_message_id_t.getArray();
                    java.math.BigDecimal[] x1 = (java.math.BigDecimal[])x_rt_class_id_t.getArray();
                    String[] x2 = (String[])x_rt_class_name_t.getArray();
                    java.math.BigDecimal[] x3 = (java.math.BigDecimal[])x_rt_media_item_id_t.getArray();
                    java.math.BigDecimal[] x4 = (java.math.BigDecimal[])x_rt_interaction_id_t.getArray();
                    java.math.BigDecimal[] x5 = (java.math.BigDecimal[])x_acct_id_t.getArray();
                    String[] x6 = (String[])x_msg_flag_t.getArray();
                    String[] x7 = (String[])x_sender_name_t.getArray();
                    String[] x8 = (String[])x_subject_t.getArray();
                    String[] x9 = (String[])x_priority_t.getArray();
                    String[] x10 = (String[])x_msg_status_t.getArray();
                    String[] x11 = (String[])x_sent_date_t.getArray();
                    String[] x12 = (String[])x_email_status_t.getArray();
                    java.math.BigDecimal[] x13 = (java.math.BigDecimal[])x_from_agent_id_t.getArray();
                    String[] x14 = (String[])x_read_status_t.getArray();
                    String[] x15 = (String[])x_description_t.getArray();
                    // Array size comes from the message-id column alone; the holder points at it
                    // before the loop fills it.
                    AcqEmailInfoRec[] a = new AcqEmailInfoRec [x0.length];
                    x_recs[0] = a;
                    // With 25 message ids and 24 descriptions, a[24] receives every field except
                    // description, which stays null.
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new AcqEmailInfoRec();
                        a[i].message_id = x0[i]; 
                        if (i < x1.length)                         a[i].rt_classification_id = x1[i]; 
                        if (i < x2.length)                         a[i].rt_classification_name = x2[i]; 
                        if (i < x3.length)                         a[i].rt_media_item_id = x3[i]; 
                        if (i < x4.length)                         a[i].rt_interaction_id = x4[i]; 
                        if (i < x5.length)                         a[i].email_account_id = x5[i]; 
                        if (i < x6.length)                         a[i].message_flag = x6[i]; 
                        if (i < x7.length)                         a[i].sender_name = x7[i]; 
                        if (i < x8.length)                         a[i].subject = x8[i]; 
                        // priority is copied as a string here, because its collection at position
                        // 20 is a VARCHAR2 table.
                        if (i < x9.length)                         a[i].priority = x9[i]; 
                        if (i < x10.length)                         a[i].msg_status = x10[i]; 
                        if (i < x11.length)                         a[i].sent_date = x11[i]; 
                        // mail_item_status receives the collection held in x_email_status_t.
                        if (i < x12.length)                         a[i].mail_item_status = x12[i]; 
                        if (i < x13.length)                         a[i].from_agent_id = x13[i]; 
                        if (i < x14.length)                         a[i].read_status = x14[i]; 
                        if (i < x15.length)                         a[i].description = x15[i]; 
                    }
                }
        }
    
    }


    /**
     * Returns one page of unread email headers, with the same nine inputs, total count and outputs
     * as getemailheaders but fourteen collections at 11 to 24 and status, error code and message
     * at 25 to 27. The collections become a QueueEmailInfoRec array in x_recs[0].
     */
    static public void getunreademailheaders (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        java.math.BigDecimal p_account_id, 
        java.math.BigDecimal p_start_row, 
        java.math.BigDecimal p_row_count, 
        String p_order_by_column, 
        java.math.BigDecimal p_order_by_type, 
        java.math.BigDecimal[] x_total_count,
        QueueEmailInfoRec[][] x_recs,
        String[] x_status,
        java.math.BigDecimal[] x_error_code,
        String[] x_message
        ) throws java.sql.SQLException
    {
        // Fourteen collection handles, one per QueueEmailInfoRec field, kept outside the try for
        // unpacking after the close.
        oracle.sql.ARRAY x_message_id_t=null;
        oracle.sql.ARRAY x_rt_class_id_t=null;
        oracle.sql.ARRAY x_rt_class_name_t=null;
        oracle.sql.ARRAY x_acct_id_t=null;
        oracle.sql.ARRAY x_sender_name_t=null;
        oracle.sql.ARRAY x_subject_t=null;
        oracle.sql.ARRAY x_sent_date_t=null;
        oracle.sql.ARRAY x_job_resource_id_t=null;
        oracle.sql.ARRAY x_party_name_t=null;
        oracle.sql.ARRAY x_party_id_t=null;
        oracle.sql.ARRAY x_contact_id_t=null;
        oracle.sql.ARRAY x_group_name_t=null;
        oracle.sql.ARRAY x_source_t=null;
        oracle.sql.ARRAY x_source_number_t=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Twenty-seven placeholders; collection positions 11 to 24 map in order onto the
             // casts x0 to x13 below.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getunreademailheaders(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27); end;");
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (12,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (13,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (14,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (15,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
             s.registerOutParameter (16,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
             s.registerOutParameter (17,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (18,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             // Party names come back in a 400-length table; group name, source and source number
             // at 22 to 24 use 100-length tables.
             s.registerOutParameter (19,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_400");
             s.registerOutParameter (20,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (21,   oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
             s.registerOutParameter (22,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (23,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (24,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (25, 12, 0, 1000);
             s.registerOutParameter (26,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (27, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             s.setBigDecimal (5,  p_account_id);
             s.setBigDecimal (6,  p_start_row);
             s.setBigDecimal (7,  p_row_count);
             s.setString (8, p_order_by_column);
             s.setBigDecimal (9,  p_order_by_type);
             s.execute ();


             // Total count at position 10, read with scale 5.
             if (x_total_count != null)
             {
                 x_total_count[0]= s.getBigDecimal (10, 5);
             }
             x_message_id_t = s.getARRAY (11);
             x_rt_class_id_t = s.getARRAY (12);
             x_rt_class_name_t = s.getARRAY (13);
             x_acct_id_t = s.getARRAY (14);
             x_sender_name_t = s.getARRAY (15);
             x_subject_t = s.getARRAY (16);
             x_sent_date_t = s.getARRAY (17);
             // The collection at 18 is a number table and ends up in
             // QueueEmailInfoRec.from_agent_id.
             x_job_resource_id_t = s.getARRAY (18);
             x_party_name_t = s.getARRAY (19);
             x_party_id_t = s.getARRAY (20);
             x_contact_id_t = s.getARRAY (21);
             x_group_name_t = s.getARRAY (22);
             x_source_t = s.getARRAY (23);
             x_source_number_t = s.getARRAY (24);


             if (x_status != null)
             {
                 x_status[0]= s.getString (25);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (26, 5);
             }


             if (x_message != null)
             {
                 x_message[0]= s.getString (27);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
        // Only when x_recs is given: null message-id collection to null, empty to a zero-length
        // array, otherwise one record per message id.
        if (x_recs != null)
        {
            if (x_message_id_t == null)
               x_recs[0] = null;
            else if (x_message_id_t.length() == 0)
                x_recs[0] = new QueueEmailInfoRec[0];
                else
                {
                    java.math.BigDecimal[] x0 = (java.math.BigDecimal[])x_message_id_t.getArray();
                    java.math.BigDecimal[] x1 = (java.math.BigDecimal[])x_rt_class_id_t.getArray();
                    String[] x2 = (String[])x_rt_class_name_t.getArray();
                    java.math.BigDecimal[] x3 = (java.math.BigDecimal[])x_acct_id_t.getArray();
                    String[] x4 = (String[])x_sender_name_t.getArray();
                    String[] x5 = (String[])x_subject_t.getArray();
                    String[] x6 = (String[])x_sent_date_t.getArray();
                    // x7 holds the numbers from bind 18; it is cast to BigDecimal[] because that
                    // position is a JTF_NUMBER_TABLE.
                    java.math.BigDecimal[] x7 = (java.math.BigDecimal[])x_job_resource_id_t.getArray();
                    String[] x8 = (String[])x_party_name_t.getArray();
                    java.math.BigDecimal[] x9 = (java.math.BigDecimal[])x_party_id_t.getArray();
                    java.math.BigDecimal[] x10 = (java.math.BigDecimal[])x_contact_id_t.getArray();
                    String[] x11 = (String[])x_group_name_t.getArray();
                    String[] x12 = (String[])x_source_t.getArray();
                    String[] x13 = (String[])x_source_number_t.getArray();
                    QueueEmailInfoRec[] a = new QueueEmailInfoRec [x0.length];
                    x_recs[0] = a;
                    // Loop bound is the message-id count; a shorter column leaves its field null
                    // for the trailing rows, for example a missing source_number on the last
                    // record.
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new QueueEmailInfoRec();
                        a[i].message_id = x0[i]; 
                        if (i < x1.length)                         a[i].rt_classification_id = x1[i]; 
                        if (i < x2.length)                         a[i].rt_classification_name = x2[i]; 
                        if (i < x3.length)                         a[i].email_account_id = x3[i]; 
                        if (i < x4.length)                         a[i].sender_name = x4[i]; 
                        if (i < x5.length)                         a[i].subject = x5[i]; 
                        if (i < x6.length)                         a[i].sent_date = x6[i]; 
                        // from_agent_id is filled from the bind-18 collection, so changing either
                        // the field or that collection needs both updated together.
                        if (i < x7.length)                         a[i].from_agent_id = x7[i]; 
                        if (i < x8.length)                         a[i].party_name = x8[i]; 
                        if (i < x9.length)                         a[i].party_id = x9[i]; 
                        if (i < x10.length)                         a[i].contact_id = x10[i]; 
                        if (i < x11.length)                         a[i].group_name = x11[i]; 
                        if (i < x12.length)                         a[i].source = x12[i]; 
                        if (i < x13.length)                         a[i].source_number = x13[i]; 
                    }
                }
        }
    
    }


    /**
     * Fetches one queue item by media, account and message id plus an item type string, returning
     * a Rowtype record, key/value collections and four text and number outputs through 58 binds.
     * Positions and the status, message, error code, message info order match the second
     * getmailitem overload, with record fields at 8 to 51 and collections at 52 to 54.
     */
    static public void getqueueitemdata (
        oracle.jdbc.OracleConnection conn, 
        java.math.BigDecimal p_resource_id, 
        String p_login_id, 
        String p_password, 
        java.math.BigDecimal p_media_id, 
        java.math.BigDecimal p_account_id, 
        java.math.BigDecimal p_message_id, 
        String p_item_type, 
        Rowtype.IemRtProcEmailsRowtype[] x_email,
        KeyvalsRec[][] x_keyvals,
        String[] x_status,
        String[] x_message,
        java.math.BigDecimal[] x_error_code,
        String[] x_message_info
        ) throws java.sql.SQLException
    {
        // Creates the output record when the holder slot is empty so the reads below have a
        // target.
        if (x_email != null && x_email[0] == null)
            x_email[0] = new Rowtype.IemRtProcEmailsRowtype();
        // Key, value and datatype handles, unpacked into KeyvalsRec rows after the close.
        oracle.sql.ARRAY x_keyvals_key=null;
        oracle.sql.ARRAY x_keyvals_value=null;
        oracle.sql.ARRAY x_keyvals_datatype=null;
        oracle.jdbc.OracleCallableStatement s = null;
        try
        {
             // Fifty-eight placeholders; positions 1 to 7 are inputs here, with account id,
             // message id and item type replacing the account list and the two retrieval numbers.
             s = (oracle.jdbc.OracleCallableStatement) conn.prepareCall ("begin iem_mailitem_pub_w.getqueueitemdata(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32, :33, :34, :35, :36, :37, :38, :39, :40, :41, :42, :43, :44, :45, :46, :47, :48, :49, :50, :51, :52, :53, :54, :55, :56, :57, :58); end;");
             s.registerOutParameter (8,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (9,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (10,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (11,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (12,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (13, 12, 0, 60);
             s.registerOutParameter (14,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (15,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (16,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (17,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (18,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (19,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (20,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (21, 12, 0, 1);
             s.registerOutParameter (22, 12, 0, 10);
             s.registerOutParameter (23, 12, 0, 1);
             s.registerOutParameter (24, 12, 0, 1);
             s.registerOutParameter (25, 12, 0, 1);
             s.registerOutParameter (26,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (27,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (28, 12, 0, 2000);
             s.registerOutParameter (29, 12, 0, 256);
             s.registerOutParameter (30,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (31,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (32,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (33,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (34,  oracle.jdbc.OracleTypes.DATE);
             s.registerOutParameter (35,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (36, 12, 0, 150);
             s.registerOutParameter (37, 12, 0, 150);
             s.registerOutParameter (38, 12, 0, 150);
             s.registerOutParameter (39, 12, 0, 150);
             s.registerOutParameter (40, 12, 0, 150);
             s.registerOutParameter (41, 12, 0, 150);
             s.registerOutParameter (42, 12, 0, 150);
             s.registerOutParameter (43, 12, 0, 150);
             s.registerOutParameter (44, 12, 0, 150);
             s.registerOutParameter (45, 12, 0, 150);
             s.registerOutParameter (46, 12, 0, 150);
             s.registerOutParameter (47, 12, 0, 150);
             s.registerOutParameter (48, 12, 0, 150);
             s.registerOutParameter (49, 12, 0, 150);
             s.registerOutParameter (50, 12, 0, 150);
             s.registerOutParameter (51,  oracle.jdbc.OracleTypes.NUMBER);
             // Same collection types as the second getmailitem: 100-length tables for keys and
             // datatypes, a 300-length table for values.
             s.registerOutParameter (52,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             s.registerOutParameter (53,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
             s.registerOutParameter (54,   oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
             // Output order is status at 55, message at 56, error code at 57 and message info at
             // 58, as in the second getmailitem overload.
             s.registerOutParameter (55, 12, 0, 1000);
             s.registerOutParameter (56, 12, 0, 1000);
             s.registerOutParameter (57,  oracle.jdbc.OracleTypes.NUMBER);
             s.registerOutParameter (58, 12, 0, 1000);

             s.setBigDecimal (1,  p_resource_id);
             s.setString (2, p_login_id);
             s.setString (3, p_password);
             s.setBigDecimal (4,  p_media_id);
             s.setBigDecimal (5,  p_account_id);
             s.setBigDecimal (6,  p_message_id);
             // p_item_type is bound as a string at position 7; its allowed values are decided by
             // the PL/SQL procedure.
             s.setString (7, p_item_type);
             s.execute ();


             // Copies the 44 record fields from 8 to 51 in the shared field order.
             if (x_email != null)
             {
                 x_email[0].message_id = s.getBigDecimal (8, 5);            
                 x_email[0].email_account_id = s.getBigDecimal (9, 5);            
                 x_email[0].priority = s.getBigDecimal (10, 5);            
                 x_email[0].resource_id = s.getBigDecimal (11, 5);            
                 x_email[0].group_id = s.getBigDecimal (12, 5);            
                 x_email[0].sent_date = s.getString (13);            
                 x_email[0].received_date = __DATEtoTimestamp (s.getDATE (14));            
                 x_email[0].rt_classification_id = s.getBigDecimal (15, 5);            
                 x_email[0].customer_id = s.getBigDecimal (16, 5);            
                 x_email[0].contact_id = s.getBigDecimal (17, 5);            
                 x_email[0].relationship_id = s.getBigDecimal (18, 5);            
                 x_email[0].ih_interaction_id = s.getBigDecimal (19, 5);            
                 x_email[0].ih_media_item_id = s.getBigDecimal (20, 5);            
                 x_email[0].message_flag = s.getString (21);            
                 x_email[0].msg_status = s.getString (22);            
                 x_email[0].mail_item_status = s.getString (23);            
                 x_email[0].mail_proc_status = s.getString (24);            
                 x_email[0].queue_status = s.getString (25);            
                 x_email[0].category_map_id = s.getBigDecimal (26, 5);            
                 x_email[0].rule_id = s.getBigDecimal (27, 5);            
                 x_email[0].subject = s.getString (28);            
                 x_email[0].from_address = s.getString (29);            
                 x_email[0].from_resource_id = s.getBigDecimal (30, 5);            
                 x_email[0].created_by = s.getBigDecimal (31, 5);            
                 x_email[0].creation_date = __DATEtoTimestamp (s.getDATE (32));            
                 x_email[0].last_updated_by = s.getBigDecimal (33, 5);            
                 x_email[0].last_update_date = __DATEtoTimestamp (s.getDATE (34));            
                 x_email[0].last_update_login = s.getBigDecimal (35, 5);            
                 x_email[0].attribute1 = s.getString (36);            
                 x_email[0].attribute2 = s.getString (37);            
                 x_email[0].attribute3 = s.getString (38);            
                 x_email[0].attribute4 = s.getString (39);            
                 x_email[0].attribute5 = s.getString (40);            
                 x_email[0].attribute6 = s.getString (41);            
                 x_email[0].attribute7 = s.getString (42);            
                 x_email[0].attribute8 = s.getString (43);            
                 x_email[0].attribute9 = s.getString (44);            
                 x_email[0].attribute10 = s.getString (45);            
                 x_email[0].attribute11 = s.getString (46);            
                 x_email[0].attribute12 = s.getString (47);            
                 x_email[0].attribute13 = s.getString (48);            
                 x_email[0].attribute14 = s.getString (49);            
                 x_email[0].attribute15 = s.getString (50);            
                 x_email[0].security_group_id = s.getBigDecimal (51, 5);            
             }
             // Collection handles are captured before the close whether or not x_keyvals was
             // passed.
             x_keyvals_key = s.getARRAY (52);
             x_keyvals_value = s.getARRAY (53);
             x_keyvals_datatype = s.getARRAY (54);


             if (x_status != null)
             {
                 x_status[0]= s.getString (55);
             }


             // x_message gets position 56, before the error code at 57.
             if (x_message != null)
             {
                 x_message[0]= s.getString (56);
             }


             if (x_error_code != null)
             {
                 x_error_code[0]= s.getBigDecimal (57, 5);
             }


             // Extra text output at 58, returned through x_message_info.
             if (x_message_info != null)
             {
                 x_message_info[0]= s.getString (58);
             }


        }
        catch (java.sql.SQLException se)
        {
            throw se;
        }
        finally
        {
            if (s != null)
            {
                s.close();
            }
        }
        // Same key/value unpacking as the second getmailitem: null key collection to null, empty
        // to a zero-length array, otherwise one KeyvalsRec per key.
        if (x_keyvals != null)
        {
            if (x_keyvals_key == null)
               x_keyvals[0] = null;
            else if (x_keyvals_key.length() == 0)
                x_keyvals[0] = new KeyvalsRec[0];
                else
                {
                    String[] x0 = (String[])x_keyvals_key.getArray();
                    String[] x1 = (String[])x_keyvals_value.getArray();
                    String[] x2 = (String[])x_keyvals_datatype.getArray();
                    KeyvalsRec[] a = new KeyvalsRec [x0.length];
                    x_keyvals[0] = a;
                    // The key column sets the row count; values and datatypes beyond their own
                    // collection's length stay null on the trailing records.
                    for (int i = 0; i < x0.length; i++)
                    {
                        a[i] = new KeyvalsRec();
                        a[i].key = x0[i]; 
                        if (i < x1.length)                         a[i].value = x1[i]; 
                        if (i < x2.length)                         a[i].datatype = x2[i]; 
                    }
                }
        }
    
    }


}
