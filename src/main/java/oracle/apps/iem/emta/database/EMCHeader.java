/*
 * Holds one mail header as key, name, value, type and attributes, with ENVELOP and BODYPART as
 * type constants. storeData writes a whole Vector of these in a single
 * iem_ms_msgmeta_pvt.create_headers call. It splits the Vector into parallel key, name and value
 * arrays by index, so position n in each array belongs to the same header. It binds those arrays
 * as Oracle collection types; type and attributes are not passed. A failed status is reported
 * using the database error stack.
 */
package oracle.apps.iem.emta.database;

import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;

public class EMCHeader
{
  public static final String RCS_ID = "$Header: EMCHeader.java 120.5 2008/10/10 06:53:03 shramana ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.iem.solo.account");

  /**
   * Values meant for the type field.
   */
  public static final String ENVELOP  = "Envelop";
  public static final String BODYPART = "BodyPart";

  /**
   * Package-private; set once by the constructor, and no setters are provided.
   */
  String _key;
  String _name;
  String _value;
  String _type;
  String _attributes;

  public EMCHeader( String key, String name, String value, String type, String attributes )
  {
    _key = key;
    _name = name;
    _value = value;
    _type  = type;
    _attributes = attributes;
  }

  public String getKey(){ return _key; }
  public String getName(){ return _name; }
  public String getValue(){ return _value; }
  public String getType(){ return _type; }
  public String getAttributes(){ return _attributes; }

  /**
   * Every element must be an EMCHeader or the cast throws ClassCastException; Vector order is
   * kept, so indices match the other array builders.
   */
  private static String[] getKeyArray( Vector headers ){
    int size      = headers.size();
    String[] key_array  = new String[size];
    EMCHeader emcHeader = null;
    for( int n_index=0; n_index<size; n_index++ ) {
      emcHeader = (EMCHeader)headers.elementAt( n_index );
      key_array[n_index] = emcHeader.getKey();
    }
    return key_array;
  }

  /**
   * Same walk as getKeyArray, collecting names in Vector order.
   */
  private static String[] getNameArray( Vector headers ){
    int size      = headers.size();
    String[] name_array  = new String[size];
    EMCHeader emcHeader = null;
    for( int n_index=0; n_index<size; n_index++ ) {
      emcHeader = (EMCHeader)headers.elementAt( n_index );
      name_array[n_index] = emcHeader.getName();
    }
    return name_array;
  }

  /**
   * Same walk, collecting values; storeData calls length() on each result, so no value may be
   * null.
   */
  private static String[] getValueArray( Vector headers ){
    int size      = headers.size();
    String[] value_array  = new String[size];
    EMCHeader emcHeader = null;
    for( int n_index=0; n_index<size; n_index++ ) {
      emcHeader = (EMCHeader)headers.elementAt( n_index );
      value_array[n_index] = emcHeader.getValue();
    }
    return value_array;
  }

  /**
   * Same walk, collecting types in Vector order.
   */
  private static String[] getTypeArray( Vector headers ){
    int size      = headers.size();
    String[] type_array  = new String[size];
    EMCHeader emcHeader = null;
    for( int n_index=0; n_index<size; n_index++ ) {
      emcHeader = (EMCHeader)headers.elementAt( n_index );
      type_array[n_index] = emcHeader.getType();
    }
    return type_array;
  }

  /**
   * Declares no checked exceptions, so SQL and procedure failures both surface as the unchecked
   * ExceptionAdapter.
   */
  public static void storeData( OracleConnection conn, Vector headers )
  {
    String err_loc = "EMTA.DATABASE.EMCHEADER.STOREDATA";
    int x_caller_application_id = 1;
    String x_caller_operation   = "T";
    String x_caller_module      = "F";
    String p_message_type       = "";
    int p_entity_id             = 0;
    String p_entity_type        = "";
    OracleCallableStatement cs  = null;

    try
    {
      cs = (OracleCallableStatement)conn.prepareCall( "BEGIN " +
              "iem_ms_msgmeta_pvt.create_headers(:1,:2,:3,:4,:5,:6,:7,:8,:9); " + "END;" );
      String[] key_array   = getKeyArray( headers );
      String[] name_array  = getNameArray( headers );
      String[] value_array  = getValueArray( headers );
      // A separate array keeps the headers' own values intact. A 1999-character value is passed
      // whole, while a 2000-character value is cut to its first 1998.
      String[] trunc_value_array = new String[value_array.length];
      // Truncate values of 2000 characters or more to 1998 characters
      // so they fit the 2000-character table type.
      for ( int index = 0; index < value_array.length; index++ )
      {
          trunc_value_array[index] = value_array[index];
          if ( value_array[index].length() >= 2000 )
          {
              trunc_value_array[index] = value_array[index].substring( 0, 1998 );
          }
      }
      // Each Java array becomes an ARRAY of the named collection type in the same order, so the
      // procedure sees key, name and value aligned by index.
      ARRAY oArray1 =
          new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                     conn, key_array );
      ARRAY oArray2 =
          new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),
                     conn, name_array );
      ARRAY oArray3 =
          new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_2000", conn),
                     conn, trunc_value_array );
      cs.setInt( 1, x_caller_application_id );
      cs.setString( 2, x_caller_operation );
      cs.setString( 3, x_caller_module  );
      cs.setARRAY( 4, oArray1 );
      cs.setARRAY( 5, oArray2 );
      cs.setARRAY( 6, oArray3 );
      // Positions 7 to 9 return status, message count and message data; only the status is
      // checked.
      cs.registerOutParameter( 7, java.sql.Types.VARCHAR, 0, 1 );
      cs.registerOutParameter( 8, java.sql.Types.NUMERIC );
      cs.registerOutParameter( 9, java.sql.Types.VARCHAR, 0, 2000 );
      cs.execute();

      String x_return_status = cs.getString( 7 );
      int x_msg_count = cs.getInt( 8 );
      String x_msg_data = cs.getString( 9 );

      // On failure the message comes from ErrorStackUtil's database error stack rather than from
      // x_msg_data.
      if (!(x_return_status.equals("S")))
      {   
          // retrieve the database error stack
          String strMsg = ErrorStackUtil.retrieveDBErrorStack(conn);
          throw new ExceptionAdapter(err_loc, new Exception(strMsg) ,
                                     "IEM_DP_PLSQL_ERROR", 
                                     "error when store header.", null);
      }
    }
    catch (SQLException e)
    {
      throw new ExceptionAdapter(err_loc, e, "IEM_SQL_EXCP",
        "error when store header." , null);
    }
    finally
    {
      // Runs on success and on every throw; close failures are swallowed.
      try
      {
        if( cs != null ) cs.close();
      }
      catch(Exception e ){ }
    }
  }

}
