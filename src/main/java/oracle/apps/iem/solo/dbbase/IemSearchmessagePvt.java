/*
 * Runs a filtered message search in the database and hands the hits back as MessageRec objects,
 * along with a message, a status and a count. searchmessages binds nineteen scalar inputs,
 * converting the two Timestamp bounds to oracle.sql.DATE on the way. It registers eight parallel
 * collection OUT parameters and three scalar ones, runs one anonymous block and closes the
 * statement. Only then does it zip the eight collections into records, and the message_id column
 * alone decides how many records there are. Every OUT value comes back through a one-element array
 * the caller supplies, and a null holder means that value is not read.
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

// wrapper for PL/SQL package iem_searchmessage_pvt_w
// ---------------------------------------------------------------------------------------
public class IemSearchmessagePvt
{
  public static final String  RCS_ID = "$Header: IemSearchmessagePvt.java 120.1.12020000.3 2015/04/03 05:47:45 jsmith ship $";


  private static final Timestamp __DATEtoTimestamp( DATE data )
  {
    return data == null ? null : data.timestampValue();
  }
  /**
   * Gives null for null input rather than wrapping it, so only a non-null Timestamp becomes an
   * oracle.sql.DATE before binding.
   */
  private static final DATE __TimestamptoDATE( Timestamp data )
  {
    return data == null ? null : new DATE( data );
  }

  // MessageRec
  // ---------------------------------------------------------------------------------------
  public static class MessageRec
  {
    /**
     * One search hit. Each field is taken from the same index of its own returned collection, so
     * row i is built from element i of all eight columns.
     */
    public BigDecimal    message_id;
    public BigDecimal    ih_media_item_id;
    public String    from_str;
    public String    to_str;
    public String    subject;
    /**
     * Kept as text because it is read from a VARCHAR2 collection (width 100), not a DATE one; no
     * parsing happens in this class.
     */
    public String    sent_date;
    public String    user_name;
    public String    resource_name;
  }

  // searchmessages
  // ---------------------------------------------------------------------------------------
  public static void searchmessages(
      OracleConnection p_connection
    ,  BigDecimal   p_user_id  // IN NUMBER
    ,  String   p_search_key  // IN VARCHAR2
    ,  String   p_search_value  // IN VARCHAR2
    ,  BigDecimal   p_category_id  // IN NUMBER
    ,  BigDecimal   p_folder_id  // IN NUMBER
    ,  String   p_from  // IN VARCHAR2
    ,  String   p_to  // IN VARCHAR2
    ,  String   p_subject  // IN VARCHAR2
    ,  Timestamp   p_from_date  // IN DATE
    ,  Timestamp   p_to_date  // IN DATE
    ,  String   p_body_text  // IN VARCHAR2
    ,  String   p_associated_to_user  // IN VARCHAR2
    ,  String   p_associated_to_resource  // IN VARCHAR2
    ,  String   p_status  // IN VARCHAR2
    ,  String   p_sort_order  // IN VARCHAR2
    ,  BigDecimal   p_rownum  // IN NUMBER
    ,  String   p_accept_html  // IN VARCHAR2
    ,  String   p_mask_received_to_cc_bcc  // IN VARCHAR2
    ,  String   p_view_all_message_access  // IN VARCHAR2
    ,  MessageRec[][]   p_message_tbl
    ,  String[]         x_return_message  // OUT NOCOPY VARCHAR2
    ,  BigDecimal[]         x_return_status  // OUT NOCOPY NUMBER
    ,  String[]         x_msg_count  // OUT NOCOPY VARCHAR2
    )
    throws SQLException
  {
    // The statement and the ARRAY results are declared outside the try so the finally block can
    // close the statement and the record building after it can still read the collections.
    OracleCallableStatement   s         = null;
    ARRAY                     message_id_arr  = null;
    ARRAY                     ih_media_item_id_arr  = null;
    ARRAY                     from_str_arr  = null;
    ARRAY                     to_str_arr  = null;
    ARRAY                     subject_arr  = null;
    ARRAY                     sent_date_arr  = null;
    ARRAY                     user_name_arr  = null;
    ARRAY                     resource_name_arr  = null;

    try
    {
      // Placeholders are positional: 1 to 19 are the inputs in parameter order, 20 to 27 the eight
      // result columns, and 28 to 30 the message, status and count. Any change to the PL/SQL
      // signature means renumbering both the register and the set calls below.
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_searchmessage_pvt_w.searchmessages(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30); end;"
          );

      // register
      s.registerOutParameter( 20, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" );
      // The SQL type name must match the collection type of each OUT parameter: 20 and 21 are
      // numeric, while 22 to 27 are VARCHAR2 tables sized 500, 2000, 2000, 100, 100 and 400 for
      // from, to, subject, sent date, user and resource.
      s.registerOutParameter( 21, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" );
      s.registerOutParameter( 22, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_500" );
      s.registerOutParameter( 23, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000" );
      s.registerOutParameter( 24, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000" );
      s.registerOutParameter( 25, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 26, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 27, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_400" );
      // Scalar VARCHAR OUT parameters are registered with a maximum length of 1000.
      s.registerOutParameter( 28, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 29, OracleTypes.NUMBER );
      s.registerOutParameter( 30, OracleTypes.VARCHAR, 0, 1000 );

      // set
      s.setBigDecimal(1, p_user_id );
      s.setString( 2, p_search_key );
      s.setString( 3, p_search_value );
      s.setBigDecimal(4, p_category_id );
      s.setBigDecimal(5, p_folder_id );
      s.setString( 6, p_from );
      s.setString( 7, p_to );
      s.setString( 8, p_subject );
      // Both date bounds go through the converter, so a null bound reaches setDATE as null rather
      // than as a constructed DATE.
      s.setDATE( 9, __TimestamptoDATE( p_from_date ) );
      s.setDATE( 10, __TimestamptoDATE( p_to_date ) );
      s.setString( 11, p_body_text );
      s.setString( 12, p_associated_to_user );
      s.setString( 13, p_associated_to_resource );
      s.setString( 14, p_status );
      s.setString( 15, p_sort_order );
      s.setBigDecimal(16, p_rownum );
      s.setString( 17, p_accept_html );
      s.setString( 18, p_mask_received_to_cc_bcc );
      s.setString( 19, p_view_all_message_access );

      // execute
      s.execute();

      // The collections are fetched while the statement is still open; they are unpacked into
      // records only after the finally block.
      message_id_arr  = s.getARRAY( 20 );
      ih_media_item_id_arr  = s.getARRAY( 21 );
      from_str_arr  = s.getARRAY( 22 );
      to_str_arr  = s.getARRAY( 23 );
      subject_arr  = s.getARRAY( 24 );
      sent_date_arr  = s.getARRAY( 25 );
      user_name_arr  = s.getARRAY( 26 );
      resource_name_arr  = s.getARRAY( 27 );

      // A null holder array skips this OUT value, so the caller can ignore any of the three scalar
      // results.
      if(x_return_message != null)
      {
        x_return_message[0] = s.getString( 28 );
      }

      if(x_return_status != null)
      {
        // The status is read with scale 5, so a returned status of 1 comes back as 1.00000;
        // compare it with compareTo rather than equals.
        x_return_status[0] = s.getBigDecimal( 29, 5 );
      }

      if(x_msg_count != null)
      {
        x_msg_count[0] = s.getString( 30 );
      }

    }
    catch(SQLException e)
    {
      // The exception is rethrown unchanged; the finally block still closes the statement, and no
      // partial table is built.
      throw e;
    }
    finally
    {
      // Runs on both success and failure, so the statement never outlives this call.
      if(s != null)    { s.close(); }
    }

    // output: Message_Tab
    if(p_message_tbl != null)
    {
      // Only the message_id collection is checked: SQL NULL leaves the caller's slot null, while
      // an empty collection gives a zero-length array, so the two cases can be told apart.
      if(message_id_arr == null) { p_message_tbl[0] = null; }
      else if(message_id_arr.length() == 0) { p_message_tbl[0] = new MessageRec[0]; }
      else
      {
        // getArray returns Object; these casts rely on NUMBER collections unpacking to
        // BigDecimal[] and VARCHAR2 collections to String[].
        BigDecimal[]                  col_1                =  (BigDecimal[])(BigDecimal[])message_id_arr.getArray();
        BigDecimal[]                  col_2                =  (BigDecimal[])(BigDecimal[])ih_media_item_id_arr.getArray();
        String[]                  col_3                =  (String[])(String[])from_str_arr.getArray();
        String[]                  col_4                =  (String[])(String[])to_str_arr.getArray();
        String[]                  col_5                =  (String[])(String[])subject_arr.getArray();
        String[]                  col_6                =  (String[])(String[])sent_date_arr.getArray();
        String[]                  col_7                =  (String[])(String[])user_name_arr.getArray();
        String[]                  col_8                =  (String[])(String[])resource_name_arr.getArray();
        // The row count comes only from the message_id column. If it has 3 entries, three records
        // are made no matter how long the other columns are.
        MessageRec[]                  tab                  =  new MessageRec[col_1.length];

        // The array is placed in the caller's slot before it is filled; the loop fills the same
        // object in place.
        p_message_tbl[0] = tab;

        for(int iter = 0; iter < col_1.length; iter++)
        {
          tab[iter] = new MessageRec();
          tab[iter].message_id  = col_1[iter];
          // Each bound check keeps a shorter column from overrunning. For example, if col_1 has 3
          // entries and col_2 has 2, tab[2].ih_media_item_id stays null, and entries beyond
          // col_1.length are ignored.
          if(iter < col_2.length) { tab[iter].ih_media_item_id  = col_2[iter]; }
          if(iter < col_3.length) { tab[iter].from_str  = col_3[iter]; }
          if(iter < col_4.length) { tab[iter].to_str  = col_4[iter]; }
          if(iter < col_5.length) { tab[iter].subject  = col_5[iter]; }
          if(iter < col_6.length) { tab[iter].sent_date  = col_6[iter]; }
          if(iter < col_7.length) { tab[iter].user_name  = col_7[iter]; }
          if(iter < col_8.length) { tab[iter].resource_name  = col_8[iter]; }
        }

      }
    }
  }

}
