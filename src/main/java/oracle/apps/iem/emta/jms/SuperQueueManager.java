/*
 * Marks a whole batch of queue records with one flag in a single call to
 * IEM_PP_QUEUE_PVT.MARK_FLAGS, using the same fixed selectors as QueueManager. The constructor
 * stores the records, and markFlags turns their queue IDs into decimal strings, packs them into a
 * JTF_VARCHAR2_TABLE_100 collection and binds it. A status other than "S" fetches the database
 * error stack and throws ExceptionAdapter, and a null batch skips the database entirely.
 */
package oracle.apps.iem.emta.jms;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;

public class SuperQueueManager {
  public static final String RCS_ID="$Header: SuperQueueManager.java 120.1 2007/12/18 21:11:31 uparthas ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.jms" );
  /**
   * Binds 1 to 5 are IN (queue type, source, target, flag, ID collection); 6 to 8 are OUT (status,
   * count, message text).
   */
  public static final String PLSQL_MARK_FLAG =
        "BEGIN IEM_PP_QUEUE_PVT.MARK_FLAGS(:1,:2,:3,:4,:5,:6,:7,:8); END;";

  /**
   * May be null, in which case markFlags only logs.
   */
  private QueueData[] _queDatas;

  public SuperQueueManager(QueueData[] queDatas) {
     _queDatas = queDatas;
  }

  public void markFlags(OracleConnection conn,String flag) {
     final String METHOD_NAME="EMTA.JMS.SuperQueueManager.markFlag";
     DPLoggerUtil.log_debug(METHOD_NAME, "SuperQueueManager.markFlags() is called");
     OracleCallableStatement stmt=null;


      int p_queue_type = 1;
      String p_source_type="T";
      String p_target_type="T";
      String  p_queue_ids = "";
      int x_queueCnt = 0;
      String x_subject = "";
      String x_return_status;
      String x_msg_data;
      ARRAY x_msg_uids_array=null;

      String[] queIdArray=null;
      if (_queDatas != null) {
          // Example: records with queue IDs 101 and 102 become the strings {"101", "102"}.
          queIdArray = new String[_queDatas.length];
          for (int i=0;i< _queDatas.length;i++) {
             queIdArray[i] = Long.toString(_queDatas[i].getQueueID());
          }

          try {


               // The collection descriptor is resolved by type name on the same connection used
               // for the call, and the ARRAY is built from the string IDs.
               ARRAY qArray =
                      new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",
                                                   (OracleConnection)conn), (OracleConnection)conn, queIdArray);


             stmt = (OracleCallableStatement)
             conn.prepareCall(PLSQL_MARK_FLAG);
             stmt.setInt (1, p_queue_type);
             stmt.setString(2, p_source_type);
             stmt.setString(3, p_target_type);
             stmt.setString(4, flag);
             stmt.setARRAY(5,qArray);

             stmt.registerOutParameter(6, Types.VARCHAR, 0, 1);
             stmt.registerOutParameter(7, Types.NUMERIC);
             stmt.registerOutParameter(8, Types.VARCHAR, 0, 2000);

             stmt.execute();

             x_return_status = stmt.getString(6);
             x_queueCnt = stmt.getInt(7);
             x_msg_data = stmt.getString(8);

           // Both error paths take the account ID from the first record, treating the batch as
           // belonging to one account.
           if (!x_return_status.equals("S")) {
                  String errorStack = ErrorStackUtil.retrieveDBErrorStack(conn);
                  throw new ExceptionAdapter( METHOD_NAME,
                                                  new Exception(errorStack),
                                                  "IEM_DP_PLSQL_ERROR",
                                                  "",
                                                  new LogReference(_queDatas[0].getAcctID(), null, null, null));
            }


          }
          catch (SQLException e) {
            throw new ExceptionAdapter( METHOD_NAME,
                                             e, "IEM_SQL_EXCP",
                                             "error when cleanupMonitoringData",
                                             new LogReference(_queDatas[0].getAcctID(), null, null, null));
          } finally {
            // Close errors are ignored so they cannot hide the outcome of the call.
            try {
                if (stmt != null)
                stmt.close();

             } catch (Exception ex) {}
          }
      }
      DPLoggerUtil.log_debug(METHOD_NAME, "Successfully end QueueManager.expungeQueueDatas()");
  }
}
