package oracle.apps.iem.sss.cabo;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

/**
 * Client wrappers that call the iem_emailproc_pvt_w load procedures and turn their parallel OUT
 * collections into arrays of rule records, one array per rule type.
 */
public class IemEmailprocPvt
{
  /**
   *  One rule (route, classification or email processing rule) as the browse page lists it.
   */
  public static class EmailprocRec
  {
      public BigDecimal emailproc_id;
      public String name;
      public String description;
      // boolean type code of a route or classification (DYNAMIC for dynamic ones)
      public String type;
      // action of an email processing rule
      public String action;
      // user name of the creator
      public String created_by;
      public String creation_date;
  }

  /**
   *  One rule as assigned to an email account, with its priority and enabled flag there.
   */
  public static class AcctemailprocRec
  {
      public BigDecimal emailproc_id;
      public String name;
      public String description;
      public String type;
      public String action;
      public String enabled_flag;
      public BigDecimal priority;
  }

  // Rule types in the order of the record holders, each with its seven OUT collections.
  private static final int TYPES = 8;
  /**
   * Type t owns OUT collections t*7 to t*7+6. For example, routes (t = 7) take collections 49 to
   * 55.
   */
  private static final int COLUMNS = 7;
  /**
   * Column k's SQL collection type, in record field order: id, name, description, type, action,
   * then created_by and creation_date.
   */
  private static final String[] COLUMN_TYPES = {
      "JTF_NUMBER_TABLE", "JTF_VARCHAR2_TABLE_300", "JTF_VARCHAR2_TABLE_300",
      "JTF_VARCHAR2_TABLE_100", "JTF_VARCHAR2_TABLE_100", "JTF_VARCHAR2_TABLE_100",
      "JTF_VARCHAR2_TABLE_100" };
  /**
   * Same as COLUMN_TYPES except the seventh column, priority, which is a number table.
   */
  private static final String[] ACCT_COLUMN_TYPES = {
      "JTF_NUMBER_TABLE", "JTF_VARCHAR2_TABLE_300", "JTF_VARCHAR2_TABLE_300",
      "JTF_VARCHAR2_TABLE_100", "JTF_VARCHAR2_TABLE_100", "JTF_VARCHAR2_TABLE_100",
      "JTF_NUMBER_TABLE" };

  public static final String RCS_ID = "$Header: IemEmailprocPvt.java 120.0 2008/01/10 10:00:00 devuser ship $";

  /**
   * Loads every rule, by type: classifications, auto-delete, auto-acknowledge, auto-processing,
   * auto-redirect, auto-reply (RRRS), document retrieval and routes.
   */
  public static void loademailproc(
    OracleConnection conn,
    BigDecimal p_api_version_number,
    String p_init_msg_list,
    String p_commit,
    EmailprocRec[][] x_class,
    EmailprocRec[][] x_autodelete,
    EmailprocRec[][] x_autoack,
    EmailprocRec[][] x_autoproc,
    EmailprocRec[][] x_redirect,
    EmailprocRec[][] x_autorrrs,
    EmailprocRec[][] x_document,
    EmailprocRec[][] x_route,
    String[] x_return_status,
    BigDecimal[] x_msg_count,
    String[] x_msg_data
    ) throws SQLException
  {
    // Must list the holders in the procedure's OUT order. Swapping two would fill the wrong rule
    // type.
    EmailprocRec[][][] holders = { x_class, x_autodelete, x_autoack, x_autoproc, x_redirect,
                                   x_autorrrs, x_document, x_route };
    // first is 4 here because this procedure has no account id argument.
    ARRAY[] cols = call(conn, "loademailproc", p_api_version_number, p_init_msg_list, p_commit,
                        null, 4, COLUMN_TYPES, x_return_status, x_msg_count, x_msg_data);

    for (int t = 0; t < TYPES; t++)
    {
      // A null holder skips its type, though its collections are still fetched.
      if (holders[t] == null)
        continue;
      Object[][] c = columns(cols, t);
      if (c == null)
      {
        // The result is null, not an empty array, when the type's id collection is null. An empty
        // id collection still gives an empty array.
        holders[t][0] = null;
        continue;
      }
      // The id column sets the row count. Shorter columns read as null, and extra elements in
      // longer ones are ignored.
      EmailprocRec[] recs = new EmailprocRec[c[0].length];
      for (int i = 0; i < recs.length; i++)
      {
        recs[i] = new EmailprocRec();
        recs[i].emailproc_id = (BigDecimal) at(c[0], i);
        recs[i].name = (String) at(c[1], i);
        recs[i].description = (String) at(c[2], i);
        recs[i].type = (String) at(c[3], i);
        recs[i].action = (String) at(c[4], i);
        recs[i].created_by = (String) at(c[5], i);
        recs[i].creation_date = (String) at(c[6], i);
      }
      holders[t][0] = recs;
    }
  }

  /**
   * Loads the rules assigned to one email account, by type as in loademailproc, each in the
   * account's priority order.
   */
  public static void loadacctemailproc(
    OracleConnection conn,
    BigDecimal p_api_version_number,
    String p_init_msg_list,
    String p_commit,
    BigDecimal p_email_account_id,
    AcctemailprocRec[][] x_class,
    AcctemailprocRec[][] x_autodelete,
    AcctemailprocRec[][] x_autoack,
    AcctemailprocRec[][] x_autoproc,
    AcctemailprocRec[][] x_redirect,
    AcctemailprocRec[][] x_autorrrs,
    AcctemailprocRec[][] x_document,
    AcctemailprocRec[][] x_route,
    String[] x_return_status,
    BigDecimal[] x_msg_count,
    String[] x_msg_data
    ) throws SQLException
  {
    AcctemailprocRec[][][] holders = { x_class, x_autodelete, x_autoack, x_autoproc, x_redirect,
                                       x_autorrrs, x_document, x_route };
    // first is 5 because the account id takes position 4.
    ARRAY[] cols = call(conn, "loadacctemailproc", p_api_version_number, p_init_msg_list, p_commit,
                        p_email_account_id, 5, ACCT_COLUMN_TYPES, x_return_status, x_msg_count, x_msg_data);

    for (int t = 0; t < TYPES; t++)
    {
      if (holders[t] == null)
        continue;
      Object[][] c = columns(cols, t);
      if (c == null)
      {
        holders[t][0] = null;
        continue;
      }
      AcctemailprocRec[] recs = new AcctemailprocRec[c[0].length];
      for (int i = 0; i < recs.length; i++)
      {
        recs[i] = new AcctemailprocRec();
        recs[i].emailproc_id = (BigDecimal) at(c[0], i);
        recs[i].name = (String) at(c[1], i);
        recs[i].description = (String) at(c[2], i);
        recs[i].type = (String) at(c[3], i);
        recs[i].action = (String) at(c[4], i);
        recs[i].enabled_flag = (String) at(c[5], i);
        recs[i].priority = (BigDecimal) at(c[6], i);
      }
      holders[t][0] = recs;
    }
  }

  /**
   * Calls iem_emailproc_pvt_w.<proc>(api version, init msg list, commit, [account id,]
   * 8 x 7 OUT collections, x_return_status, x_msg_count, x_msg_data) and returns the OUT
   * collections in argument order. first is the position of the first OUT collection.
   */
  private static ARRAY[] call(OracleConnection conn, String proc, BigDecimal apiVersion,
                              String initMsgList, String commit, BigDecimal accountId, int first,
                              String[] types, String[] x_return_status, BigDecimal[] x_msg_count,
                              String[] x_msg_data) throws SQLException
  {
    int n = TYPES * COLUMNS;
    // Position of x_return_status: 4 + 56 = 60 for loademailproc, or 61 with an account id.
    // x_msg_data is two positions further on.
    int status = first + n;
    StringBuffer sql = new StringBuffer("begin iem_emailproc_pvt_w." + proc + "(");
    for (int i = 1; i <= status + 2; i++)
      sql.append(i == 1 ? ":1" : ", :" + i);
    sql.append("); end;");

    ARRAY[] cols = new ARRAY[n];
    OracleCallableStatement cstmt = null;
    try
    {
      cstmt = (OracleCallableStatement) conn.prepareCall(sql.toString());
      cstmt.setBigDecimal(1, apiVersion);
      cstmt.setString(2, initMsgList);
      cstmt.setString(3, commit);
      // Only first == 5 binds position 4 as the account id. With first 4, that position is the
      // first OUT collection.
      if (first == 5)
        cstmt.setBigDecimal(4, accountId);
      for (int i = 0; i < n; i++)
        cstmt.registerOutParameter(first + i, OracleTypes.ARRAY, types[i % COLUMNS]);
      // Return status is read as a VARCHAR of at most 1 character, and message data below as one
      // of at most 2000.
      cstmt.registerOutParameter(status, OracleTypes.VARCHAR, 0, 1);
      cstmt.registerOutParameter(status + 1, OracleTypes.NUMBER);
      cstmt.registerOutParameter(status + 2, OracleTypes.VARCHAR, 0, 2000);

      cstmt.execute();

      for (int i = 0; i < n; i++)
        cols[i] = cstmt.getARRAY(first + i);
      // Each status holder is optional; a null one is left unfilled.
      if (x_return_status != null)
        x_return_status[0] = cstmt.getString(status);
      if (x_msg_count != null)
        x_msg_count[0] = cstmt.getBigDecimal(status + 1);
      if (x_msg_data != null)
        x_msg_data[0] = cstmt.getString(status + 2);
    }
    finally
    {
      if (cstmt != null)
        cstmt.close();
    }
    return cols;
  }

  /** The seven collections of one rule type as Java arrays, or null when the first is null. */
  private static Object[][] columns(ARRAY[] cols, int type) throws SQLException
  {
    if (cols[type * COLUMNS] == null)
      return null;
    Object[][] c = new Object[COLUMNS][];
    for (int k = 0; k < COLUMNS; k++)
    {
      ARRAY a = cols[type * COLUMNS + k];
      // A null later collection becomes empty, so every row gets null for that field.
      c[k] = a == null ? new Object[0] : (Object[]) a.getArray();
    }
    return c;
  }

  /** Element i, or null when the collection is shorter. */
  private static Object at(Object[] column, int i)
  {
    // For a column of length 2, i = 3 gives null instead of an exception.
    return i < column.length ? column[i] : null;
  }
}
