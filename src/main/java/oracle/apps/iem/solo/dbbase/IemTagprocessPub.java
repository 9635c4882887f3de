/*
 * Calls the tag processing procedures in the database, moving key/value/datatype triples between
 * KeyvalsRec objects and three parallel VARCHAR2 collections. getencryptid sends such a table in:
 * it splits the records into three ARRAY values before preparing its statement. The two
 * gettagvalues methods go the other way, turning three returned collections back into records once
 * their statement is closed. The stamping call uses iem_tagprocess_pub directly and binds only
 * scalars, while isvalidagent hands back its one NUMBER as the method's return value. Each method
 * prepares, binds, executes and closes its own statement on the connection passed in, and shares
 * no state with the others.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.DATE;

// wrapper for PL/SQL packages iem_tagprocess_pub_w and iem_tagprocess_pub
// ---------------------------------------------------------------------------------------
public class IemTagprocessPub
{
  public static final String  RCS_ID = "$Header: IemTagprocessPub.java 120.1.12020000.2 2016/08/11 07:56:34 kwong ship $";




  private static final Timestamp __DATEtoTimestamp( DATE data )
  {
    return data == null ? null : data.timestampValue();
  }
  /**
   * Gives null for null input rather than wrapping it, so only a non-null Timestamp becomes an
   * oracle.sql.DATE.
   */
  private static final DATE __TimestamptoDATE( Timestamp data )
  {
    return data == null ? null : new DATE( data );
  }

  // KeyvalsRec
  // ---------------------------------------------------------------------------------------
  public static class KeyvalsRec
  {
    /**
     * key and datatype travel in 100-wide VARCHAR2 collections and value in a 2000-wide one, both
     * when sent and when returned.
     */
    public String    key;
    public String    value;
    public String    datatype;
  }

  // getencryptid
  // ---------------------------------------------------------------------------------------
  public static void getencryptid(
      OracleConnection p_connection
    ,  BigDecimal   p_subscriber_id  // IN NUMBER
    ,  String   p_secured_link  // IN VARCHAR2
    ,  String   p_tag_type  // IN VARCHAR2
    ,  BigDecimal   p_session_id  // IN NUMBER
    ,  BigDecimal   p_campaign_id  // IN NUMBER
    ,  BigDecimal   p_wf_item_id  // IN NUMBER
    ,  KeyvalsRec[]   p_input_param_tbl
    ,  String encrypt_id[]  // OUT
    ,  BigDecimal[]   x_return_status  // OUT NOCOPY NUMBER
    ,  String[]   x_msg_count  // OUT NOCOPY VARCHAR2
    ,  String[]   x_return_message  // OUT NOCOPY VARCHAR2
    )
    throws SQLException
  {
    ARRAY                       key_arr  = null;
    ARRAY                       value_arr  = null;
    ARRAY                       datatype_arr  = null;

    // A null table binds SQL NULL for all three collection parameters. A non-null empty table
    // instead binds three zero-length collections, so the procedure can tell "absent" from
    // "empty".
    if( p_input_param_tbl == null )
    {
      key_arr  = null;
      value_arr  = null;
      datatype_arr  = null;
    }
    else
    {
      // Splits the records column-wise. For example, records ("a","1","N") and ("b","2","V") give
      // col_1 = [a,b], col_2 = [1,2] and col_3 = [N,V], and index i of each collection refers to
      // the same record.
      int                         num                 = p_input_param_tbl.length;
      String[]                    col_1               = new String[num];
      String[]                    col_2               = new String[num];
      String[]                    col_3               = new String[num];
      for( int iter=0; iter < num; iter++ )
      {
        col_1[iter] = p_input_param_tbl[iter].key;
        col_2[iter] = p_input_param_tbl[iter].value;
        col_3[iter] = p_input_param_tbl[iter].datatype;
      }

      // A descriptor is looked up by SQL type name for each collection on this connection. The
      // names must match the collection types that placeholders 7 to 9 expect.
      key_arr = new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",p_connection), p_connection, col_1 );
      value_arr = new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_2000",p_connection), p_connection, col_2 );
      datatype_arr = new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",p_connection), p_connection, col_3 );
    }

    // The collections are built before the statement is prepared, so a failure while building them
    // happens before any statement is open.
    OracleCallableStatement   s         = null;

    try
    {
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_tagprocess_pub_w.getencryptid(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13); end;"
          );

      // register
      s.registerOutParameter( 10, OracleTypes.VARCHAR, 0, 1000 );
      // Positions 10 to 13 are encrypt_id, status, count and message, in that order. This order
      // differs from the Java parameter order of the holders, so each getter index below must
      // follow this list.
      s.registerOutParameter( 11, OracleTypes.NUMBER );
      s.registerOutParameter( 12, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 13, OracleTypes.VARCHAR, 0, 1000 );

      // set
      s.setBigDecimal(1, p_subscriber_id );
      s.setString( 2, p_secured_link );
      s.setString( 3, p_tag_type );
      s.setBigDecimal(4, p_session_id );
      s.setBigDecimal(5, p_campaign_id );
      s.setBigDecimal(6, p_wf_item_id );
      if( key_arr  == null)
      {
        // A null collection has to be bound with setNull together with its SQL type name; a plain
        // typed null would not tell the driver which collection type is meant.
        s.setNull(7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      }
      else
      {
        s.setARRAY(7, key_arr );
      }

      if( value_arr  == null)
      {
        s.setNull(8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
      }
      else
      {
        s.setARRAY(8, value_arr );
      }

      if( datatype_arr  == null)
      {
        s.setNull(9, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
      }
      else
      {
        s.setARRAY(9, datatype_arr );
      }


      // execute
      s.execute();

      // The encrypted id is read as a string from position 10, and only when the caller supplied a
      // holder.
      if(encrypt_id != null)
      {
        encrypt_id[0] = s.getString( 10 );
      }

      if(x_return_status != null)
      {
        // Scale 5 means the status comes back with five decimal places; compareTo gives the
        // reliable comparison.
        x_return_status[0] = s.getBigDecimal( 11, 5 );
      }

      if(x_msg_count != null)
      {
        x_msg_count[0] = s.getString( 12 );
      }

      if(x_return_message != null)
      {
        x_return_message[0] = s.getString( 13 );
      }

    }
    catch(SQLException e)
    {
      // Rethrown unchanged, after which the finally block closes the statement.
      throw e;
    }
    finally
    {
      if(s != null)    { s.close(); }
    }

  }

  // iem_stamp_encrypted_tag
  // ---------------------------------------------------------------------------------------
  public static void iemStampEncryptedTag(
      OracleConnection p_connection
    ,  BigDecimal   p_encrypted_tag_id  // IN NUMBER
    ,  String   p_error  // IN VARCHAR2
    ,  String   p_outcome  // IN VARCHAR2
    ,  BigDecimal   p_decrypt_count  // IN NUMBER
    ,  BigDecimal   p_revrun_item_id  // IN NUMBER
    ,  BigDecimal[]         x_return_status  // OUT NOCOPY NUMBER
    ,  String[]         x_msg_count  // OUT NOCOPY VARCHAR2
    ,  String[]         x_return_message  // OUT NOCOPY VARCHAR2
    )
    throws SQLException
  {
    OracleCallableStatement   s         = null;

    try
    {
      // All eight parameters are scalars, so no collection building or record conversion is
      // needed; positions 6 to 8 carry back status, count and message.
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_tagprocess_pub.iem_stamp_encrypted_tag(:1, :2, :3, :4, :5, :6, :7, :8); end;"
          );

      // register
      s.registerOutParameter( 6, OracleTypes.NUMBER );
      s.registerOutParameter( 7, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 8, OracleTypes.VARCHAR, 0, 1000 );

      // set
      s.setBigDecimal(1, p_encrypted_tag_id );
      s.setString( 2, p_error );
      s.setString( 3, p_outcome );
      s.setBigDecimal(4, p_decrypt_count );
      s.setBigDecimal(5, p_revrun_item_id );

      // execute
      s.execute();

      if(x_return_status != null)
      {
        // The same scale-5 reading as the other methods, so status values from every method in
        // this class compare the same way.
        x_return_status[0] = s.getBigDecimal( 6, 5 );
      }

      if(x_msg_count != null)
      {
        x_msg_count[0] = s.getString( 7 );
      }

      if(x_return_message != null)
      {
        x_return_message[0] = s.getString( 8 );
      }

    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      // Closes the statement whether execute succeeded or threw.
      if(s != null)    { s.close(); }
    }

  }

  // gettagvalues
  // ---------------------------------------------------------------------------------------
  public static void gettagvalues(
      OracleConnection p_connection
    ,  BigDecimal   p_subscriber_id  // IN NUMBER
    ,  String   p_secured_link  // IN VARCHAR2
    ,  String   p_tag_type  // IN VARCHAR2
    ,  String   p_tag_value  // IN VARCHAR2
    ,  BigDecimal   p_encryption_sequence  // IN NUMBER
    ,  KeyvalsRec[][]   p_output_param_tbl
    ,  BigDecimal[]         x_return_status  // OUT NOCOPY NUMBER
    ,  String[]         x_msg_count  // OUT NOCOPY VARCHAR2
    ,  String[]         x_return_message  // OUT NOCOPY VARCHAR2
    )
    throws SQLException
  {
    OracleCallableStatement   s         = null;
    ARRAY                     key_arr  = null;
    ARRAY                     value_arr  = null;
    ARRAY                     datatype_arr  = null;

    try
    {
      // Placeholders 1 to 5 are inputs, 6 to 8 the key, value and datatype collections, and 9 to
      // 11 status, count and message.
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_tagprocess_pub_w.gettagvalues(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;"
          );

      // register
      s.registerOutParameter( 6, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000" );
      s.registerOutParameter( 8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 9, OracleTypes.NUMBER );
      s.registerOutParameter( 10, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 11, OracleTypes.VARCHAR, 0, 1000 );

      // set
      s.setBigDecimal(1, p_subscriber_id );
      s.setString( 2, p_secured_link );
      s.setString( 3, p_tag_type );
      s.setString( 4, p_tag_value );
      s.setBigDecimal(5, p_encryption_sequence );

      // execute
      s.execute();

      // The three collections are fetched while the statement is open and turned into KeyvalsRec
      // objects only after it is closed.
      key_arr  = s.getARRAY( 6 );
      value_arr  = s.getARRAY( 7 );
      datatype_arr  = s.getARRAY( 8 );

      if(x_return_status != null)
      {
        x_return_status[0] = s.getBigDecimal( 9, 5 );
      }

      if(x_msg_count != null)
      {
        x_msg_count[0] = s.getString( 10 );
      }

      if(x_return_message != null)
      {
        x_return_message[0] = s.getString( 11 );
      }

    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      if(s != null)    { s.close(); }
    }

    // output: Output_Param_Tbl
    if(p_output_param_tbl != null)
    {
      // The key collection alone decides the result: SQL NULL gives a null table and an empty
      // collection gives a zero-length array.
      if(key_arr == null) { p_output_param_tbl[0] = null; }
      else if(key_arr.length() == 0) { p_output_param_tbl[0] = new KeyvalsRec[0]; }
      else
      {
        String[]                  col_1                =  (String[])(String[])key_arr.getArray();
        String[]                  col_2                =  (String[])(String[])value_arr.getArray();
        String[]                  col_3                =  (String[])(String[])datatype_arr.getArray();
        // The record count follows the key column; the bound checks in the loop leave value or
        // datatype null when those columns are shorter.
        KeyvalsRec[]                  tab                  =  new KeyvalsRec[col_1.length];

        p_output_param_tbl[0] = tab;

        for(int iter = 0; iter < col_1.length; iter++)
        {
          tab[iter] = new KeyvalsRec();
          tab[iter].key  = col_1[iter];
          if(iter < col_2.length) { tab[iter].value  = col_2[iter]; }
          if(iter < col_3.length) { tab[iter].datatype  = col_3[iter]; }
        }

      }
    }
  }

  // gettagvalues_on_msgid
  // ---------------------------------------------------------------------------------------
  public static void gettagvaluesOnMsgid(
      OracleConnection p_connection
    ,  BigDecimal   p_subscriber_id  // IN NUMBER
    ,  String   p_secured_link  // IN VARCHAR2
    ,  String   p_tag_type  // IN VARCHAR2
    ,  BigDecimal   p_msg_id  // IN NUMBER
    ,  KeyvalsRec[][]   p_output_param_tbl
    ,  String[]         x_return_message  // OUT NOCOPY VARCHAR2
    ,  BigDecimal[]         x_return_status  // OUT NOCOPY NUMBER
    ,  String[]         x_msg_count  // OUT NOCOPY VARCHAR2
    ,  String[]         x_msg_data  // OUT NOCOPY VARCHAR2
    )
    throws SQLException
  {
    OracleCallableStatement   s         = null;
    ARRAY                     key_arr  = null;
    ARRAY                     value_arr  = null;
    ARRAY                     datatype_arr  = null;

    try
    {
      // This variant has four inputs, so the collections shift to 5 to 7, followed by four scalars
      // at 8 to 11: message, status, count and msg data.
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_tagprocess_pub_w.gettagvalues_on_msgid(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;"
          );

      // register
      s.registerOutParameter( 5, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 6, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000" );
      s.registerOutParameter( 7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 8, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 9, OracleTypes.NUMBER );
      s.registerOutParameter( 10, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 11, OracleTypes.VARCHAR, 0, 1000 );

      // set
      s.setBigDecimal(1, p_subscriber_id );
      s.setString( 2, p_secured_link );
      s.setString( 3, p_tag_type );
      s.setBigDecimal(4, p_msg_id );

      // execute
      s.execute();

      // Fetched in the same key, value, datatype order as the other tag-values method, so the
      // record building below is the same in both.
      key_arr  = s.getARRAY( 5 );
      value_arr  = s.getARRAY( 6 );
      datatype_arr  = s.getARRAY( 7 );

      if(x_return_message != null)
      {
        x_return_message[0] = s.getString( 8 );
      }

      if(x_return_status != null)
      {
        x_return_status[0] = s.getBigDecimal( 9, 5 );
      }

      if(x_msg_count != null)
      {
        x_msg_count[0] = s.getString( 10 );
      }

      // msg data is the extra output this variant has over gettagvalues; it is read from the last
      // position, 11.
      if(x_msg_data != null)
      {
        x_msg_data[0] = s.getString( 11 );
      }

    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      if(s != null)    { s.close(); }
    }

    // output: Output_Param_Tbl
    if(p_output_param_tbl != null)
    {
      // Same rule as the sibling method: a NULL key collection gives a null table and an empty one
      // gives a zero-length array.
      if(key_arr == null) { p_output_param_tbl[0] = null; }
      else if(key_arr.length() == 0) { p_output_param_tbl[0] = new KeyvalsRec[0]; }
      else
      {
        String[]                  col_1                =  (String[])(String[])key_arr.getArray();
        String[]                  col_2                =  (String[])(String[])value_arr.getArray();
        String[]                  col_3                =  (String[])(String[])datatype_arr.getArray();
        // Builds one record per key entry. With keys [k1,k2] and values [v1], the second record
        // gets key k2 and a null value.
        KeyvalsRec[]                  tab                  =  new KeyvalsRec[col_1.length];

        p_output_param_tbl[0] = tab;

        for(int iter = 0; iter < col_1.length; iter++)
        {
          tab[iter] = new KeyvalsRec();
          tab[iter].key  = col_1[iter];
          if(iter < col_2.length) { tab[iter].value  = col_2[iter]; }
          if(iter < col_3.length) { tab[iter].datatype  = col_3[iter]; }
        }

      }
    }
  }

  // isvalidagent
  // ---------------------------------------------------------------------------------------
  public static BigDecimal isvalidagent(
      OracleConnection p_connection
    ,  BigDecimal   p_resource_id  // IN NUMBER
    ,  BigDecimal   p_agent_id  // IN NUMBER
    )
    throws SQLException
  {
    OracleCallableStatement   s         = null;

    try
    {
      // Three placeholders: two NUMBER inputs and one NUMBER output at position 3, which becomes
      // the method's return value.
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_tagprocess_pub_w.isvalidagent(:1, :2, :3); end;"
          );

      // register
      s.registerOutParameter( 3, OracleTypes.NUMBER );

      // set
      s.setBigDecimal(1, p_resource_id );
      s.setBigDecimal(2, p_agent_id );

      // execute
      s.execute();

      // Read with scale 0 inside the try, so the value is taken before finally closes the
      // statement. Per JDBC, a SQL NULL result returns null rather than zero.
      return                           s.getBigDecimal( 3, 0 );
    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      // Runs after the return value has been read, so closing the statement cannot discard it.
      if(s != null)    { s.close(); }
    }

  }

}
