/*
 * Calls procedures of the database package IEM_EMAILACCOUNT_PUB_W over JDBC and turns their
 * results into plain Java records. Each public method follows the same path: it prepares an
 * anonymous PL/SQL block with positional binds, registers the OUT parameters, binds the IN values
 * and executes. It then copies scalar outputs into one-element holder arrays supplied by the
 * caller, reads each OUT collection as an ARRAY and closes the statement. Finally it pivots the
 * parallel column collections into one record per row. The nested classes carry those rows, and no
 * state is kept between calls. The caller owns the connection: these methods never commit, roll
 * back or close it.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.DATE;

/**
 * PL/SQL spec for package: IEM_EMAILACCOUNT_PUB_W
 */
public class IemEmailaccountPub {

  /**
   * RCS keyword string kept as a public constant so the identifier is present in the compiled
   * class.
   */
  public static final String RCS_ID="$Header: IemEmailaccountPub.java 120.7.12020000.4 2015/02/09 15:50:14 devuser ship $";

  /**
   used to convert a DATE to a Timestamp value.
   */
  private final static Timestamp dateToTimestamp(DATE date) {
    // A NULL DATE becomes a null Timestamp instead of causing a NullPointerException. Any other
    // value is converted by the driver's timestampValue.
    return (date==null) ? null : date.timestampValue();
  }

  /**
   used to convert a Timestamp to a DATE value.
   */
  private final static DATE timestampToDate(Timestamp timestamp) {
    // The reverse of dateToTimestamp. A null Timestamp stays null instead of throwing, and a
    // non-null one is wrapped in an oracle.sql.DATE.
    return (timestamp==null) ? null : new DATE(timestamp);
  }

  // Inner class for procedure "GET_EMAILACCOUNT_LIST" parameter
  public static class EmacntRec {
    /**
     * Row type for getEmailaccountList. account_name comes from OUT collection :8, db_user from
     * :9, account_password from :10 and account_id from :11. A field whose column is shorter than
     * the name column stays null.
     */
    public String account_name;
    public String db_user;
    public String account_password;
    public BigDecimal account_id;
  };
  // Inner class for procedure "GETEMAILHEADERS" parameter
  public static class MsgHeader {
    /**
     * Row type for getemailheaders, filled in field order from OUT collections :5 (msg_id) through
     * :16 (folder_path). The length of the msg_id column decides how many rows exist.
     */
    public BigDecimal msg_id;
    public String smtp_msg_id;
    public String sender_name;
    /**
     * Comes from a JTF_DATE_TABLE collection, which getemailheaders reads back as a Timestamp
     * array.
     */
    public Timestamp received_date;
    public String from_str;
    public String to_str;
    public String priority;
    public String replyto;
    public String subject;
    public String classification;
    /**
     * Read from a JTF_NUMBER_TABLE as BigDecimal, so the decimal value is kept exactly rather than
     * turned into a double.
     */
    public BigDecimal score;
    public String folder_path;
  };
  // Inner class for procedure "LISTAGENTACCOUNTS" parameter
  public static class AgentacntRec {
    /**
     * Row type shared by listagentaccounts and listagentcpaccounts. agent_account_id comes from :8
     * and email_account_id from :9. account_name through user_name come from :10 to :14, and
     * signature from :15.
     */
    public BigDecimal agent_account_id;
    public BigDecimal email_account_id;
    public String account_name;
    public String reply_to_address;
    public String from_address;
    public String from_name;
    public String user_name;
    /**
     * Read from a JTF_VARCHAR2_TABLE_2000 collection, the widest text collection type bound in
     * this class. The other text fields of this record use the 300-wide type.
     */
    public String signature;
  };
  // Inner class for procedure "LISTAGENTACCOUNTDETAILS" parameter
  public static class AgntacntdetailsRec {
    /**
     * Row type for listagentaccountdetails: resource_id from :16, resource_name :17, user_name
     * :18, role :19 and last_login_time :20.
     */
    public BigDecimal resource_id;
    public String resource_name;
    public String user_name;
    public String role;
    /**
     * Arrives as text from a VARCHAR2 collection, not as a date, so its format is whatever the
     * procedure produced.
     */
    public String last_login_time;
  };
  // Inner class for procedure "LISTACCOUNTDETAILS" parameter
  public static class AcntdetailsRec {
    /**
     * Row type for listaccountdetails, filled in field order from OUT collections :8 to :19. The
     * account_name column decides the row count.
     */
    public String account_name;
    public String email_user;
    public String email_address;
    public String reply_to_address;
    public String from_name;
    public BigDecimal email_account_id;
    public String smtp_server;
    /**
     * port and template_category_id come from number collections as BigDecimal. A caller needing
     * an int must convert, for example with port.intValue().
     */
    public BigDecimal port;
    public BigDecimal template_category_id;
    /**
     * The three flags arrive as text from 100-wide VARCHAR2 collections and are passed through
     * without interpretation.
     */
    public String ssl_connection_flag;
    public String smtp_auth_flag;
    public String smtp_ssl_conn_flag;
  };
  // Record holding the connection details of an email account
  public static class AccountInfoRecord {
    public String email_user;
    public String email_password;
    public String domain;
    public BigDecimal db_server_id;
    public BigDecimal email_account_id;
  };

//=======================================================================
// * PROCEDURE : GET_EMAILACCOUNT_LIST   PUBLIC
//=======================================================================
  public static void getEmailaccountList(
    OracleConnection conn,
    BigDecimal p_resource_id,
    String db_user,
    String db_password,
    BigDecimal result_limit,
    String[] p_error_msg,
    BigDecimal[] p_return_status,
    String[] p_message,
    EmacntRec[][] o_emacnt_rec
  ) throws SQLException
  {
    // Declared outside the try so the finally block can close whatever statement was created, even
    // when prepareCall or execute throws.
    OracleCallableStatement stmt = null;
    // Each of the four collections holds one result column, and index i of every collection
    // belongs to row i. They are captured inside the try and unpacked after the statement is
    // closed.
    ARRAY arr_account_name = null;
    ARRAY arr_db_user_name = null;
    ARRAY arr_db_user_password = null;
    ARRAY arr_email_accnt_id = null;
    try {
      // Eleven positional binds. :1 to :4 are IN values, :5 to :7 are scalar outputs and :8 to :11
      // are the column collections. Binding is by position, so this order must match the wrapper
      // procedure's parameter list.
      stmt = (OracleCallableStatement) 
        conn.prepareCall(
            "begin "+
              "iem_emailaccount_pub_w.get_emailaccount_list(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); "+
            "end;"
          );
      // OUT parameters must be registered before execute. These VARCHAR registrations pass scale 0
      // and a maximum length of 1000, which caps the error and message text at 1000 characters.
      stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(6, OracleTypes.NUMBER);
      stmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 1000);
      // A collection OUT parameter needs the SQL type name of the database collection. If the name
      // does not match a type visible to the session, an SQLException is raised instead of
      // results.
      stmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
      stmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      // IN values are set after registration. result_limit is only forwarded, and this method
      // never trims the rows that come back.
      stmt.setBigDecimal(1, p_resource_id);
      stmt.setString(2, db_user);
      // The credentials travel as bind values and are not concatenated into the PL/SQL text, so
      // the block text is the same on every call.
      stmt.setString(3, db_password);
      stmt.setBigDecimal(4, result_limit);
      // If the procedure raises an error, the SQLException propagates and the finally block still
      // closes the statement. No holder array is written in that case.
      stmt.execute();
      // Holder pattern: each scalar output goes into slot 0 of an array supplied by the caller.
      // That array must have at least one element, and passing null skips that output.
      if (p_error_msg != null)
            p_error_msg[0] = (String)stmt.getString(5);
      if (p_return_status != null)
            p_return_status[0] = (BigDecimal)stmt.getBigDecimal(6, 5);
      if (p_message != null)
            p_message[0] = (String)stmt.getString(7);
      // The collections are fetched while the statement is still open. Everything after the
      // finally block works only with these local references.
      arr_account_name = (ARRAY)stmt.getARRAY(8);
      arr_db_user_name = (ARRAY)stmt.getARRAY(9);
      arr_db_user_password = (ARRAY)stmt.getARRAY(10);
      arr_email_accnt_id = (ARRAY)stmt.getARRAY(11);
    } 
    catch (SQLException e) {
        throw e;
    } finally {
        if (stmt != null) {
          // Releases the statement on every outcome; the caller's connection stays open.
          stmt.close();
        }
    }
    // A null result holder means the caller wants only the scalar outputs, so no records are
    // built.
    if (o_emacnt_rec != null)
    {
            // The account-name column decides the result shape. A NULL collection gives a null
            // result, an empty one gives a zero-length array, and otherwise there is one record
            // per name. The other collections are read only in that last case.
            if (arr_account_name == null)
        o_emacnt_rec[0] = null;
            else if (arr_account_name.length()==0)
              o_emacnt_rec[0] = new EmacntRec[0];
      else
      {
              // getArray returns the whole collection as a Java array. The casts rely on VARCHAR2
              // collections mapping to String[] and JTF_NUMBER_TABLE to BigDecimal[].
              String[] val_account_name = (String[])(String[])arr_account_name.getArray();
              String[] val_db_user_name = (String[])(String[])arr_db_user_name.getArray();
              String[] val_db_user_password = (String[])(String[])arr_db_user_password.getArray();
              BigDecimal[] val_email_accnt_id = (BigDecimal[])(BigDecimal[])arr_email_accnt_id.getArray();
              // The row count comes only from the name column. For example, 3 names and 2 ids give
              // three records, and the third keeps account_id null.
              o_emacnt_rec[0] = new EmacntRec[val_account_name.length];
              for (int i=0; i<val_account_name.length; i++)
              {
                o_emacnt_rec[0][i] = new EmacntRec();
                o_emacnt_rec[0][i].account_name = val_account_name[i]; 
                // Each guard stops an ArrayIndexOutOfBoundsException when a column is shorter than
                // the name column; missing cells leave the field null.
                if (i<val_db_user_name.length)
                  o_emacnt_rec[0][i].db_user = val_db_user_name[i]; 
                if (i<val_db_user_password.length)
                  o_emacnt_rec[0][i].account_password = val_db_user_password[i]; 
                if (i<val_email_accnt_id.length)
                  o_emacnt_rec[0][i].account_id = val_email_accnt_id[i]; 
              }
            }
        }
  }

//=======================================================================
// * PROCEDURE : GETEMAILHEADERS   PUBLIC
//=======================================================================
  public static void getemailheaders(
    OracleConnection conn,
    String schema_name,
    BigDecimal emailaccntid,
    BigDecimal msg_id,
    String folder_path,
    MsgHeader[][] o_result
  ) throws SQLException
  {
    // This call has no error, status or message outputs, so failures reach the caller only as
    // SQLException.
    OracleCallableStatement stmt = null;
    // Twelve column collections, one per MsgHeader field, joined into rows by index.
    ARRAY arr_msg_id = null;
    ARRAY arr_smtp_msg_id = null;
    ARRAY arr_sender_name = null;
    ARRAY arr_received_date = null;
    ARRAY arr_from_str = null;
    ARRAY arr_to_str = null;
    ARRAY arr_priority = null;
    ARRAY arr_replyto = null;
    ARRAY arr_subject = null;
    ARRAY arr_classification = null;
    ARRAY arr_score = null;
    ARRAY arr_folder_path = null;
    try {
      // Sixteen binds. :1 to :4 are the schema name, account id, message id and folder path, and
      // :5 to :16 are the column collections in MsgHeader field order.
      stmt = (OracleCallableStatement) 
        conn.prepareCall(
            "begin "+
              "iem_emailaccount_pub_w.getemailheaders(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); "+
            "end;"
          );
      stmt.registerOutParameter(5, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(6, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
      // Position 8 is the only date collection in this class; the unpacking below reads it as
      // Timestamp values.
      stmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_DATE_TABLE");
      stmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(12, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(13, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(14, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(15, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(16, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      // schema_name is a bind value, not part of the block text, so it cannot change which
      // procedure runs.
      stmt.setString(1, schema_name);
      stmt.setBigDecimal(2, emailaccntid);
      stmt.setBigDecimal(3, msg_id);
      stmt.setString(4, folder_path);
      // After execute, all twelve collections are fetched before the finally block closes the
      // statement.
      stmt.execute();
      arr_msg_id = (ARRAY)stmt.getARRAY(5);
      arr_smtp_msg_id = (ARRAY)stmt.getARRAY(6);
      arr_sender_name = (ARRAY)stmt.getARRAY(7);
      arr_received_date = (ARRAY)stmt.getARRAY(8);
      arr_from_str = (ARRAY)stmt.getARRAY(9);
      arr_to_str = (ARRAY)stmt.getARRAY(10);
      arr_priority = (ARRAY)stmt.getARRAY(11);
      arr_replyto = (ARRAY)stmt.getARRAY(12);
      arr_subject = (ARRAY)stmt.getARRAY(13);
      arr_classification = (ARRAY)stmt.getARRAY(14);
      arr_score = (ARRAY)stmt.getARRAY(15);
      arr_folder_path = (ARRAY)stmt.getARRAY(16);
    } 
    catch (SQLException e) {
        throw e;
    } finally {
        if (stmt != null) {
          stmt.close();
        }
    }
    // With a null holder the procedure still runs, but no MsgHeader objects are created.
    if (o_result != null)
    {
            // msg_id sets the shape. A NULL collection yields null, an empty one a zero-length
            // array, and otherwise there is one header per message id.
            if (arr_msg_id == null)
        o_result[0] = null;
            else if (arr_msg_id.length()==0)
              o_result[0] = new MsgHeader[0];
      else
      {
              BigDecimal[] val_msg_id = (BigDecimal[])(BigDecimal[])arr_msg_id.getArray();
              String[] val_smtp_msg_id = (String[])(String[])arr_smtp_msg_id.getArray();
              String[] val_sender_name = (String[])(String[])arr_sender_name.getArray();
              // Cast directly to Timestamp[], which relies on the driver's default mapping for
              // DATE collection elements.
              Timestamp[] val_received_date = (Timestamp[])(Timestamp[])arr_received_date.getArray();
              String[] val_from_str = (String[])(String[])arr_from_str.getArray();
              String[] val_to_str = (String[])(String[])arr_to_str.getArray();
              String[] val_priority = (String[])(String[])arr_priority.getArray();
              String[] val_replyto = (String[])(String[])arr_replyto.getArray();
              String[] val_subject = (String[])(String[])arr_subject.getArray();
              String[] val_classification = (String[])(String[])arr_classification.getArray();
              BigDecimal[] val_score = (BigDecimal[])(BigDecimal[])arr_score.getArray();
              String[] val_folder_path = (String[])(String[])arr_folder_path.getArray();
              // The length follows msg_id. For example, 5 ids with only 4 subjects give 5 headers,
              // and the fifth has a null subject.
              o_result[0] = new MsgHeader[val_msg_id.length];
              for (int i=0; i<val_msg_id.length; i++)
              {
                o_result[0][i] = new MsgHeader();
                o_result[0][i].msg_id = val_msg_id[i]; 
                // Each optional column is checked against its own length, so a short column never
                // throws and leaves its field null.
                if (i<val_smtp_msg_id.length)
                  o_result[0][i].smtp_msg_id = val_smtp_msg_id[i]; 
                if (i<val_sender_name.length)
                  o_result[0][i].sender_name = val_sender_name[i]; 
                if (i<val_received_date.length)
                  o_result[0][i].received_date = val_received_date[i]; 
                if (i<val_from_str.length)
                  o_result[0][i].from_str = val_from_str[i]; 
                if (i<val_to_str.length)
                  o_result[0][i].to_str = val_to_str[i]; 
                if (i<val_priority.length)
                  o_result[0][i].priority = val_priority[i]; 
                if (i<val_replyto.length)
                  o_result[0][i].replyto = val_replyto[i]; 
                if (i<val_subject.length)
                  o_result[0][i].subject = val_subject[i]; 
                if (i<val_classification.length)
                  o_result[0][i].classification = val_classification[i]; 
                if (i<val_score.length)
                  o_result[0][i].score = val_score[i]; 
                if (i<val_folder_path.length)
                  o_result[0][i].folder_path = val_folder_path[i]; 
              }
            }
        }
  }

//=======================================================================
// * PROCEDURE : LISTAGENTACCOUNTS   PUBLIC
//=======================================================================
  public static void listagentaccounts(
    OracleConnection conn,
    BigDecimal p_resource_id,
    String db_user,
    String db_password,
    BigDecimal result_limit,
    String[] p_error_msg,
    BigDecimal[] p_return_status,
    String[] p_message,
    AgentacntRec[][] o_agent_result
  ) throws SQLException
  {
    // Same statement lifecycle as getEmailaccountList: the statement is created inside the try and
    // closed in the finally block on every path.
    OracleCallableStatement stmt = null;
    // Eight column collections. agent_account_id is the driving column, and its length fixes the
    // number of AgentacntRec rows.
    ARRAY arr_agent_account_id = null;
    ARRAY arr_email_account_id = null;
    ARRAY arr_account_name = null;
    ARRAY arr_reply_to_address = null;
    ARRAY arr_from_address = null;
    ARRAY arr_from_name = null;
    ARRAY arr_user_name = null;
    ARRAY arr_signature = null;
    try {
      // Fifteen binds: :1 to :4 are IN values, :5 is error text, :6 the return status and :7 the
      // message. :8 to :15 are the AgentacntRec columns in field order.
      stmt = (OracleCallableStatement) 
        conn.prepareCall(
            "begin "+
              "iem_emailaccount_pub_w.listagentaccounts(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15); "+
            "end;"
          );
      stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(6, OracleTypes.NUMBER);
      stmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(12, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(13, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(14, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(15, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
      stmt.setBigDecimal(1, p_resource_id);
      stmt.setString(2, db_user);
      stmt.setString(3, db_password);
      stmt.setBigDecimal(4, result_limit);
      // The scalar outputs are read only after a successful execute, so on failure the holders
      // keep whatever the caller put in them.
      stmt.execute();
      if (p_error_msg != null)
            p_error_msg[0] = (String)stmt.getString(5);
      if (p_return_status != null)
            p_return_status[0] = (BigDecimal)stmt.getBigDecimal(6, 5);
      if (p_message != null)
            p_message[0] = (String)stmt.getString(7);
      arr_agent_account_id = (ARRAY)stmt.getARRAY(8);
      arr_email_account_id = (ARRAY)stmt.getARRAY(9);
      arr_account_name = (ARRAY)stmt.getARRAY(10);
      arr_reply_to_address = (ARRAY)stmt.getARRAY(11);
      arr_from_address = (ARRAY)stmt.getARRAY(12);
      arr_from_name = (ARRAY)stmt.getARRAY(13);
      arr_user_name = (ARRAY)stmt.getARRAY(14);
      arr_signature = (ARRAY)stmt.getARRAY(15);
    } 
    catch (SQLException e) {
        throw e;
    } finally {
        if (stmt != null) {
          stmt.close();
        }
    }
    // A null holder skips record building; the scalar outputs above have already been copied.
    if (o_agent_result != null)
    {
            // agent_account_id decides the shape. A NULL collection gives null, an empty one a
            // zero-length array, and otherwise there is one record per agent id.
            if (arr_agent_account_id == null)
        o_agent_result[0] = null;
            else if (arr_agent_account_id.length()==0)
              o_agent_result[0] = new AgentacntRec[0];
      else
      {
              BigDecimal[] val_agent_account_id = (BigDecimal[])(BigDecimal[])arr_agent_account_id.getArray();
              BigDecimal[] val_email_account_id = (BigDecimal[])(BigDecimal[])arr_email_account_id.getArray();
              String[] val_account_name = (String[])(String[])arr_account_name.getArray();
              String[] val_reply_to_address = (String[])(String[])arr_reply_to_address.getArray();
              String[] val_from_address = (String[])(String[])arr_from_address.getArray();
              String[] val_from_name = (String[])(String[])arr_from_name.getArray();
              String[] val_user_name = (String[])(String[])arr_user_name.getArray();
              String[] val_signature = (String[])(String[])arr_signature.getArray();
              // Sized by agent_account_id. For example, 4 agent ids and 3 signatures give 4
              // records, and the fourth has a null signature.
              o_agent_result[0] = new AgentacntRec[val_agent_account_id.length];
              for (int i=0; i<val_agent_account_id.length; i++)
              {
                o_agent_result[0][i] = new AgentacntRec();
                o_agent_result[0][i].agent_account_id = val_agent_account_id[i]; 
                // Each guard keeps a shorter column from throwing; the field for a missing cell
                // stays null.
                if (i<val_email_account_id.length)
                  o_agent_result[0][i].email_account_id = val_email_account_id[i]; 
                if (i<val_account_name.length)
                  o_agent_result[0][i].account_name = val_account_name[i]; 
                if (i<val_reply_to_address.length)
                  o_agent_result[0][i].reply_to_address = val_reply_to_address[i]; 
                if (i<val_from_address.length)
                  o_agent_result[0][i].from_address = val_from_address[i]; 
                if (i<val_from_name.length)
                  o_agent_result[0][i].from_name = val_from_name[i]; 
                if (i<val_user_name.length)
                  o_agent_result[0][i].user_name = val_user_name[i]; 
                if (i<val_signature.length)
                  o_agent_result[0][i].signature = val_signature[i]; 
              }
            }
        }
  }

//=======================================================================
// * PROCEDURE : LISTAGENTCPACCOUNTS   PUBLIC
//=======================================================================
  public static void listagentcpaccounts(
    OracleConnection conn,
    BigDecimal p_resource_id,
    String db_user,
    String db_password,
    BigDecimal result_limit,
    String[] p_error_msg,
    BigDecimal[] p_return_status,
    String[] p_message,
    AgentacntRec[][] o_agent_result
  ) throws SQLException
  {
    // Same binds, types and unpacking as listagentaccounts. Only the procedure named in the call
    // text differs, and it fills the same AgentacntRec shape.
    OracleCallableStatement stmt = null;
    ARRAY arr_agent_account_id = null;
    ARRAY arr_email_account_id = null;
    ARRAY arr_account_name = null;
    ARRAY arr_reply_to_address = null;
    ARRAY arr_from_address = null;
    ARRAY arr_from_name = null;
    ARRAY arr_user_name = null;
    ARRAY arr_signature = null;
    try {
      // Calls listagentcpaccounts in the wrapper package with the same fifteen-position layout,
      // which lets both methods share AgentacntRec.
      stmt = (OracleCallableStatement) 
        conn.prepareCall(
            "begin "+
              "iem_emailaccount_pub_w.listagentcpaccounts(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15); "+
            "end;"
          );
      stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(6, OracleTypes.NUMBER);
      stmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(12, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(13, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(14, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(15, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
      stmt.setBigDecimal(1, p_resource_id);
      stmt.setString(2, db_user);
      stmt.setString(3, db_password);
      stmt.setBigDecimal(4, result_limit);
      // On an SQLException nothing below runs except the finally block, so no holder or result
      // slot is touched.
      stmt.execute();
      if (p_error_msg != null)
            p_error_msg[0] = (String)stmt.getString(5);
      if (p_return_status != null)
            p_return_status[0] = (BigDecimal)stmt.getBigDecimal(6, 5);
      if (p_message != null)
            p_message[0] = (String)stmt.getString(7);
      arr_agent_account_id = (ARRAY)stmt.getARRAY(8);
      arr_email_account_id = (ARRAY)stmt.getARRAY(9);
      arr_account_name = (ARRAY)stmt.getARRAY(10);
      arr_reply_to_address = (ARRAY)stmt.getARRAY(11);
      arr_from_address = (ARRAY)stmt.getARRAY(12);
      arr_from_name = (ARRAY)stmt.getARRAY(13);
      arr_user_name = (ARRAY)stmt.getARRAY(14);
      arr_signature = (ARRAY)stmt.getARRAY(15);
    } 
    catch (SQLException e) {
        throw e;
    } finally {
        if (stmt != null) {
          stmt.close();
        }
    }
    // Record building is skipped when the caller passes no result holder.
    if (o_agent_result != null)
    {
            // As in listagentaccounts, the agent-id collection picks between a null result, an
            // empty array and one record per id.
            if (arr_agent_account_id == null)
        o_agent_result[0] = null;
            else if (arr_agent_account_id.length()==0)
              o_agent_result[0] = new AgentacntRec[0];
      else
      {
              BigDecimal[] val_agent_account_id = (BigDecimal[])(BigDecimal[])arr_agent_account_id.getArray();
              BigDecimal[] val_email_account_id = (BigDecimal[])(BigDecimal[])arr_email_account_id.getArray();
              String[] val_account_name = (String[])(String[])arr_account_name.getArray();
              String[] val_reply_to_address = (String[])(String[])arr_reply_to_address.getArray();
              String[] val_from_address = (String[])(String[])arr_from_address.getArray();
              String[] val_from_name = (String[])(String[])arr_from_name.getArray();
              String[] val_user_name = (String[])(String[])arr_user_name.getArray();
              String[] val_signature = (String[])(String[])arr_signature.getArray();
              // One record per agent id; text or number columns that come back shorter leave
              // trailing fields null.
              o_agent_result[0] = new AgentacntRec[val_agent_account_id.length];
              for (int i=0; i<val_agent_account_id.length; i++)
              {
                o_agent_result[0][i] = new AgentacntRec();
                o_agent_result[0][i].agent_account_id = val_agent_account_id[i]; 
                if (i<val_email_account_id.length)
                  o_agent_result[0][i].email_account_id = val_email_account_id[i]; 
                if (i<val_account_name.length)
                  o_agent_result[0][i].account_name = val_account_name[i]; 
                if (i<val_reply_to_address.length)
                  o_agent_result[0][i].reply_to_address = val_reply_to_address[i]; 
                if (i<val_from_address.length)
                  o_agent_result[0][i].from_address = val_from_address[i]; 
                if (i<val_from_name.length)
                  o_agent_result[0][i].from_name = val_from_name[i]; 
                if (i<val_user_name.length)
                  o_agent_result[0][i].user_name = val_user_name[i]; 
                if (i<val_signature.length)
                  o_agent_result[0][i].signature = val_signature[i]; 
              }
            }
        }
  }

//=======================================================================
// * PROCEDURE : LISTAGENTACCOUNTDETAILS   PUBLIC
//=======================================================================
  public static void listagentaccountdetails(
    OracleConnection conn,
    BigDecimal p_resource_id,
    String db_user,
    String db_password,
    BigDecimal agent_acct_id,
    BigDecimal start_row,
    BigDecimal end_row,
    String sort_col,
    BigDecimal page_offset,
    BigDecimal page_size,
    String sort_dir,
    BigDecimal result_limit,
    String[] p_error_msg,
    BigDecimal[] p_return_status,
    BigDecimal[] p_total_rows,
    String[] p_message,
    AgntacntdetailsRec[][] o_details_result
  ) throws SQLException
  {
    // This method has eleven IN values before the outputs, so its OUT positions start at 12
    // instead of 5.
    OracleCallableStatement stmt = null;
    ARRAY arr_resource_id = null;
    ARRAY arr_resource_name = null;
    ARRAY arr_user_name = null;
    ARRAY arr_role = null;
    ARRAY arr_last_login_time = null;
    try {
      // Twenty binds. :1 to :11 are IN values: resource id, credentials, agent account id, start
      // and end row, sort column, page offset, page size, sort direction and result limit. Then
      // come :12 error text, :13 status, :14 a second numeric output, :15 message, and :16 to :20
      // the detail columns.
      stmt = (OracleCallableStatement) 
        conn.prepareCall(
            "begin "+
              "iem_emailaccount_pub_w.listagentaccountdetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20); "+
            "end;"
          );
      stmt.registerOutParameter(12, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(13, OracleTypes.NUMBER);
      // Position 14 is a numeric output handed back through the p_total_rows holder.
      stmt.registerOutParameter(14, OracleTypes.NUMBER);
      stmt.registerOutParameter(15, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(16, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(17, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(18, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(19, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(20, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.setBigDecimal(1, p_resource_id);
      stmt.setString(2, db_user);
      stmt.setString(3, db_password);
      stmt.setBigDecimal(4, agent_acct_id);
      // Paging and sorting values are forwarded only as bind values, and any interpretation of
      // them is left to the procedure.
      stmt.setBigDecimal(5, start_row);
      stmt.setBigDecimal(6, end_row);
      stmt.setString(7, sort_col);
      stmt.setBigDecimal(8, page_offset);
      stmt.setBigDecimal(9, page_size);
      stmt.setString(10, sort_dir);
      stmt.setBigDecimal(11, result_limit);
      // Registration of positions 12 to 20 must already be complete here, because the driver needs
      // every OUT position declared before the block runs.
      stmt.execute();
      if (p_error_msg != null)
            p_error_msg[0] = (String)stmt.getString(12);
      if (p_return_status != null)
            p_return_status[0] = (BigDecimal)stmt.getBigDecimal(13, 5);
      if (p_total_rows != null)
            p_total_rows[0] = (BigDecimal)stmt.getBigDecimal(14, 5);
      if (p_message != null)
            p_message[0] = (String)stmt.getString(15);
      arr_resource_id = (ARRAY)stmt.getARRAY(16);
      arr_resource_name = (ARRAY)stmt.getARRAY(17);
      arr_user_name = (ARRAY)stmt.getARRAY(18);
      arr_role = (ARRAY)stmt.getARRAY(19);
      arr_last_login_time = (ARRAY)stmt.getARRAY(20);
    } 
    catch (SQLException e) {
        throw e;
    } finally {
        if (stmt != null) {
          stmt.close();
        }
    }
    // Without a result holder only the scalar outputs are delivered.
    if (o_details_result != null)
    {
            // resource_id is the driving column: a NULL collection gives null, an empty one a
            // zero-length array, and otherwise there is one record per resource.
            if (arr_resource_id == null)
        o_details_result[0] = null;
            else if (arr_resource_id.length()==0)
              o_details_result[0] = new AgntacntdetailsRec[0];
      else
      {
              BigDecimal[] val_resource_id = (BigDecimal[])(BigDecimal[])arr_resource_id.getArray();
              String[] val_resource_name = (String[])(String[])arr_resource_name.getArray();
              String[] val_user_name = (String[])(String[])arr_user_name.getArray();
              String[] val_role = (String[])(String[])arr_role.getArray();
              String[] val_last_login_time = (String[])(String[])arr_last_login_time.getArray();
              // The array length equals the resource_id count. For example, 10 ids and 9 roles
              // give 10 records, and the tenth has a null role.
              o_details_result[0] = new AgntacntdetailsRec[val_resource_id.length];
              for (int i=0; i<val_resource_id.length; i++)
              {
                o_details_result[0][i] = new AgntacntdetailsRec();
                o_details_result[0][i].resource_id = val_resource_id[i]; 
                // A column shorter than resource_id leaves the remaining fields null instead of
                // throwing.
                if (i<val_resource_name.length)
                  o_details_result[0][i].resource_name = val_resource_name[i]; 
                if (i<val_user_name.length)
                  o_details_result[0][i].user_name = val_user_name[i]; 
                if (i<val_role.length)
                  o_details_result[0][i].role = val_role[i]; 
                if (i<val_last_login_time.length)
                  o_details_result[0][i].last_login_time = val_last_login_time[i]; 
              }
            }
        }
  }

//=======================================================================
// * PROCEDURE : LISTACCOUNTDETAILS   PUBLIC
//=======================================================================
  public static void listaccountdetails(
    OracleConnection conn,
    BigDecimal p_resource_id,
    String db_user,
    String db_password,
    BigDecimal result_limit,
    String[] p_error_msg,
    BigDecimal[] p_return_status,
    String[] p_message,
    AcntdetailsRec[][] o_details_result
  ) throws SQLException
  {
    // Takes the same four IN values as getEmailaccountList but gets back twelve column
    // collections, one per AcntdetailsRec field.
    OracleCallableStatement stmt = null;
    ARRAY arr_account_name = null;
    ARRAY arr_email_user = null;
    ARRAY arr_email_address = null;
    ARRAY arr_reply_to_address = null;
    ARRAY arr_from_name = null;
    ARRAY arr_email_account_id = null;
    ARRAY arr_smtp_server = null;
    ARRAY arr_port = null;
    ARRAY arr_template_category_id = null;
    ARRAY arr_ssl_connection_flag = null;
    ARRAY arr_smtp_auth_flag = null;
    ARRAY arr_smtp_ssl_conn_flag = null;
    try {
      // Nineteen binds: :1 to :4 are IN values, :5 to :7 the scalar outputs, and :8 to :19 the
      // account detail columns in AcntdetailsRec field order.
      stmt = (OracleCallableStatement) 
        conn.prepareCall(
            "begin "+
              "iem_emailaccount_pub_w.listaccountdetails(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19); "+
            "end;"
          );
      stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(6, OracleTypes.NUMBER);
      stmt.registerOutParameter(7, OracleTypes.VARCHAR, 0, 1000);
      stmt.registerOutParameter(8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(9, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
      stmt.registerOutParameter(11, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      stmt.registerOutParameter(12, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(13, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(14, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
      // Positions 13, 15 and 16 are number collections for account id, port and template category;
      // the other collections hold text.
      stmt.registerOutParameter(15, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(16, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
      stmt.registerOutParameter(17, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(18, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.registerOutParameter(19, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      stmt.setBigDecimal(1, p_resource_id);
      stmt.setString(2, db_user);
      stmt.setString(3, db_password);
      stmt.setBigDecimal(4, result_limit);
      // After execute, the three scalar outputs and twelve collections are copied out before the
      // statement closes.
      stmt.execute();
      if (p_error_msg != null)
            p_error_msg[0] = (String)stmt.getString(5);
      if (p_return_status != null)
            p_return_status[0] = (BigDecimal)stmt.getBigDecimal(6, 5);
      if (p_message != null)
            p_message[0] = (String)stmt.getString(7);
      arr_account_name = (ARRAY)stmt.getARRAY(8);
      arr_email_user = (ARRAY)stmt.getARRAY(9);
      arr_email_address = (ARRAY)stmt.getARRAY(10);
      arr_reply_to_address = (ARRAY)stmt.getARRAY(11);
      arr_from_name = (ARRAY)stmt.getARRAY(12);
      arr_email_account_id = (ARRAY)stmt.getARRAY(13);
      arr_smtp_server = (ARRAY)stmt.getARRAY(14);
      arr_port = (ARRAY)stmt.getARRAY(15);
      arr_template_category_id = (ARRAY)stmt.getARRAY(16);
      arr_ssl_connection_flag = (ARRAY)stmt.getARRAY(17);
      arr_smtp_auth_flag = (ARRAY)stmt.getARRAY(18);
      arr_smtp_ssl_conn_flag = (ARRAY)stmt.getARRAY(19);
    } 
    catch (SQLException e) {
        throw e;
    } finally {
        if (stmt != null) {
          stmt.close();
        }
    }
    // Without a result holder the detail records are not built.
    if (o_details_result != null)
    {
            // account_name decides the shape: a NULL collection gives null, an empty one a
            // zero-length array, and otherwise there is one record per name.
            if (arr_account_name == null)
        o_details_result[0] = null;
            else if (arr_account_name.length()==0)
              o_details_result[0] = new AcntdetailsRec[0];
      else
      {
              String[] val_account_name = (String[])(String[])arr_account_name.getArray();
              String[] val_email_user = (String[])(String[])arr_email_user.getArray();
              String[] val_email_address = (String[])(String[])arr_email_address.getArray();
              String[] val_reply_to_address = (String[])(String[])arr_reply_to_address.getArray();
              String[] val_from_name = (String[])(String[])arr_from_name.getArray();
              // Each cast must agree with the collection type registered at the same position. A
              // number collection is cast to BigDecimal[] and a text one to String[], and a
              // mismatch throws ClassCastException.
              BigDecimal[] val_email_account_id = (BigDecimal[])(BigDecimal[])arr_email_account_id.getArray();
              String[] val_smtp_server = (String[])(String[])arr_smtp_server.getArray();
              BigDecimal[] val_port = (BigDecimal[])(BigDecimal[])arr_port.getArray();
              BigDecimal[] val_template_category_id = (BigDecimal[])(BigDecimal[])arr_template_category_id.getArray();
              String[] val_ssl_connection_flag = (String[])(String[])arr_ssl_connection_flag.getArray();
              String[] val_smtp_auth_flag = (String[])(String[])arr_smtp_auth_flag.getArray();
              String[] val_smtp_ssl_conn_flag = (String[])(String[])arr_smtp_ssl_conn_flag.getArray();
              // Sized by the account-name column. For example, 2 names and 1 port give 2 records,
              // and the second has a null port.
              o_details_result[0] = new AcntdetailsRec[val_account_name.length];
              for (int i=0; i<val_account_name.length; i++)
              {
                o_details_result[0][i] = new AcntdetailsRec();
                o_details_result[0][i].account_name = val_account_name[i]; 
                // Each guard keeps a shorter column from throwing, so the field for a missing cell
                // stays null.
                if (i<val_email_user.length)
                  o_details_result[0][i].email_user = val_email_user[i]; 
                if (i<val_email_address.length)
                  o_details_result[0][i].email_address = val_email_address[i]; 
                if (i<val_reply_to_address.length)
                  o_details_result[0][i].reply_to_address = val_reply_to_address[i]; 
                if (i<val_from_name.length)
                  o_details_result[0][i].from_name = val_from_name[i]; 
                if (i<val_email_account_id.length)
                  o_details_result[0][i].email_account_id = val_email_account_id[i]; 
                if (i<val_smtp_server.length)
                  o_details_result[0][i].smtp_server = val_smtp_server[i]; 
                if (i<val_port.length)
                  o_details_result[0][i].port = val_port[i]; 
                if (i<val_template_category_id.length)
                  o_details_result[0][i].template_category_id = val_template_category_id[i]; 
                if (i<val_ssl_connection_flag.length)
                  o_details_result[0][i].ssl_connection_flag = val_ssl_connection_flag[i]; 
                if (i<val_smtp_auth_flag.length)
                  o_details_result[0][i].smtp_auth_flag = val_smtp_auth_flag[i]; 
                if (i<val_smtp_ssl_conn_flag.length)
                  o_details_result[0][i].smtp_ssl_conn_flag = val_smtp_ssl_conn_flag[i]; 
              }
            }
        }
  }

}
