/*
 * Fetches a list of email servers from the database and reshapes three parallel result columns
 * into EmailsvrRec objects. getEmailserverList binds five scalar inputs, registers three scalar
 * status OUT parameters and three collection OUT parameters, runs one anonymous block, then closes
 * the statement before building records from the name column's length. Status values and the table
 * return through caller-supplied one-element arrays, and a null holder skips that output.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

// wrapper for PL/SQL package iem_server_pub_w
// ---------------------------------------------------------------------------------------
public class IemServerPub
{
  public static final String  RCS_ID = "$Header: IemServerPub.java 120.1 2007/12/20 17:08:55 mlopez ship $";
  /**
   * Evaluated once during class initialization, so the header is registered with VersionInfo under
   * this package as a side effect of first use.
   */
  public static final boolean  RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");



  // EmailsvrRec
  // ---------------------------------------------------------------------------------------
  public static class EmailsvrRec
  {
    public String    server_name;
    /**
     * Numeric because it comes from a JTF_NUMBER_TABLE; server_name and active come from VARCHAR2
     * collections of width 100.
     */
    public BigDecimal    port;
    public String    active;
  }

  // get_emailserver_list
  // ---------------------------------------------------------------------------------------
  public static void getEmailserverList(
      OracleConnection p_connection
    ,  BigDecimal   p_resource_id
    ,  String   p_order_by
    ,  String   p_pagination
    ,  BigDecimal   p_block_size
    ,  String   p_status
    ,  String[]         x_return_message  // OUT NOCOPY VARCHAR2
    ,  BigDecimal[]         x_return_status  // OUT NOCOPY NUMBER
    ,  String[]         x_msg_count  // OUT NOCOPY VARCHAR2
    ,  EmailsvrRec[][]   p_emailsvr_tbl
    )
    throws SQLException
  {
    OracleCallableStatement   s         = null;
    ARRAY                     server_name_arr  = null;
    ARRAY                     port_arr  = null;
    ARRAY                     active_arr  = null;

    try
    {
      s = (OracleCallableStatement)p_connection.prepareCall(
          "begin iem_server_pub_w.get_emailserver_list(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;"
          );

      // register
      s.registerOutParameter( 6, OracleTypes.VARCHAR, 0, 1000 );
      // Here the scalar outputs sit at 6 to 8 and come before the collections at 9 to 11. The
      // order differs from the search wrapper, so the positions must be checked against this
      // procedure's own signature.
      s.registerOutParameter( 7, OracleTypes.NUMBER );
      s.registerOutParameter( 8, OracleTypes.VARCHAR, 0, 1000 );
      s.registerOutParameter( 9, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );
      s.registerOutParameter( 10, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" );
      s.registerOutParameter( 11, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" );

      // set
      s.setBigDecimal(1, p_resource_id );
      s.setString( 2, p_order_by );
      s.setString( 3, p_pagination );
      s.setBigDecimal(4, p_block_size );
      s.setString( 5, p_status );

      // execute
      s.execute();

      if(x_return_message != null)
      {
        x_return_message[0] = s.getString( 6 );
      }

      if(x_return_status != null)
      {
        // Scale 5 means a status of 0 comes back as 0.00000, so equals against a plain BigDecimal
        // zero would fail while compareTo would not.
        x_return_status[0] = s.getBigDecimal( 7, 5 );
      }

      if(x_msg_count != null)
      {
        x_msg_count[0] = s.getString( 8 );
      }

      // The collections are fetched before the finally block closes the statement; they are
      // converted into records only afterwards.
      server_name_arr  = s.getARRAY( 9 );
      port_arr  = s.getARRAY( 10 );
      active_arr  = s.getARRAY( 11 );

    }
    catch(SQLException e)
    {
      throw e;
    }
    finally
    {
      // Closes the statement on every exit, including a rethrown SQLException.
      if(s != null)    { s.close(); }
    }

    // output: Emailsvr_Tab
    if(p_emailsvr_tbl != null)
    {
      // server_name decides the outcome: SQL NULL gives a null table and an empty collection gives
      // a zero-length array.
      if(server_name_arr == null) { p_emailsvr_tbl[0] = null; }
      else if(server_name_arr.length() == 0) { p_emailsvr_tbl[0] = new EmailsvrRec[0]; }
      else
      {
        String[]                  col_1                =  (String[])(String[])server_name_arr.getArray();
        BigDecimal[]                  col_2                =  (BigDecimal[])(BigDecimal[])port_arr.getArray();
        String[]                  col_3                =  (String[])(String[])active_arr.getArray();
        // The record count follows the server_name column. Shorter port or active columns leave
        // those fields null in the trailing records.
        EmailsvrRec[]                  tab                  =  new EmailsvrRec[col_1.length];

        p_emailsvr_tbl[0] = tab;

        for(int iter = 0; iter < col_1.length; iter++)
        {
          tab[iter] = new EmailsvrRec();
          tab[iter].server_name  = col_1[iter];
          if(iter < col_2.length) { tab[iter].port  = col_2[iter]; }
          if(iter < col_3.length) { tab[iter].active  = col_3[iter]; }
        }

      }
    }
  }


}
