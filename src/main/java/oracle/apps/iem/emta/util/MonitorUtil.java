/*
 * Records monitoring data: per-account folder counts through
 * IEM_DP_MONITORING_PVT.RECORD_ACCT_STATUS, process-status rows created by a PL/SQL procedure and
 * then touched or deleted with plain SQL, and a cleanup procedure. Each public method borrows an
 * "apps" connection from the PoolManager and frees it in a finally block. The PL/SQL calls pass
 * service type 1 and two "T" flags first and read back a status, a count and a dump-stack string
 * last. A status other than "S" fetches error text through ErrorStackUtil, which is empty unless
 * ErrorStackUtil.init ran. Failures become unchecked ExceptionAdapter; only createAcctStatus logs
 * them instead of throwing.
 */
package oracle.apps.iem.emta.util;

import java.sql.SQLException;
import java.sql.Types;

import javax.mail.Folder;
import javax.mail.MessagingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;

/* This is a wrapper for procedure in IEM_DP_MONITORING_PVT */
public class MonitorUtil {
  public final static String RCS_ID = "$Header: MonitorUtil.java 120.3 2007/12/18 22:13:33 shipuser ship $";

  /**
   * Evaluated at class load; registers RCS_ID with VersionInfo under the util package.
   */
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.util");

  private static final String SQL_INSERT_ACCT_STATUS =
    "INSERT INTO IEM_DP_ACCT_STATUS (DP_ACCT_STATUS_ID, EMAIL_ACCOUNT_ID, INBOX_MSG_COUNT, "+
    " PROCESSED_MSG_COUNT , RETRY_MSG_COUNT, CREATION_DATE, CREATED_BY, "+
    " CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN ) VALUES"+
    " ( :1, :2, :3, :4, :5, -1, SYSDATE, -1, SYSDATE, -1)";

  /**
   * Reads the message counts of INBOX, "Oracle Processed" and "Oracle Retry" for one account and
   * stores them with a failure flag. Every error is logged against the account rather than thrown
   * to the caller.
   */
  public static void createAcctStatus(PoolManager poolMgr,
                                      EMTAAccountConnection emac) {
    String methodName = "UTIL.MONITORUTIL.CREATEACCTSTATUS";
    DPLoggerUtil.log_debug(methodName,"MonitorUtil.createAcctStatus() is called");

    Folder ibFolder=null;
    Folder ppsFolder=null;
    Folder retryFolder=null;
    long eaid = 0;
    int ibCount   = 0;
    int ppsCount  = 0;
    int retryCount= 0;
    OracleConnection oraConn=null;
    // Set to 1 when the folder reads fail. The counts are still saved, so a failed read is
    // recorded rather than skipped.
    int failureFlag=0;

    try {
        try {
          DPLoggerUtil.log_info(methodName,"before poolMgr.getConnection.");
          oraConn = (OracleConnection)poolMgr.getConnection("apps");
          eaid = emac.getAccountId();
          ibFolder = emac.getFolder("INBOX");
          ppsFolder = emac.getFolder("Oracle Processed");
          retryFolder = emac.getFolder("Oracle Retry");
          // Counts are read only after all three folders are obtained. If fetching "Oracle Retry"
          // fails, every count stays 0 and the saved row is 0, 0, 0 with flag 1. With all folders
          // open holding 12, 40 and 3 messages, the row is 12, 40, 3 with flag 0.
          ibCount    = ibFolder.getMessageCount();
          ppsCount   = ppsFolder.getMessageCount();
          retryCount = retryFolder.getMessageCount();
        } catch (ExceptionAdapter exp) {
          exp.setLogReference(new LogReference(emac.getAccountId(), null, null, null));
          DPLoggerUtil.logAll(exp, oraConn, methodName);
          failureFlag = 1;
        } catch (MessagingException me) {
          DPLoggerUtil.logAll(new ExceptionAdapter(methodName, me, "IEM_GENERIC_EXCP", "Exception when reading folder message count", new LogReference(emac.getAccountId(), null, null, null)), oraConn, methodName);
          failureFlag = 1;
        } finally {
          // Each folder that was obtained is released even when a later step failed; the null
          // checks cover folders that were never fetched.
          if (ibFolder != null)
            emac.releaseFolder(ibFolder, true);
          if (ppsFolder != null)
            emac.releaseFolder(ppsFolder, true);
          if (retryFolder != null)
            emac.releaseFolder(retryFolder, true);
        }
        // Runs after the folder finally block, so the folders are already released when the
        // database call is made. saveAcctStatus uses this connection but does not free it; the
        // commit comes in the outer finally.
        saveAcctStatus(oraConn, eaid, ibCount, ppsCount, retryCount, failureFlag);
    } catch (ExceptionAdapter ea) {
      ea.setLogReference(new LogReference(emac.getAccountId(), null, null, null));
       DPLoggerUtil.logAll(ea, oraConn, methodName);
    }
    catch (SQLException se) {
      DPLoggerUtil.logAll(new ExceptionAdapter(methodName, se, "IEM_SQL_EXCP", "SQL Exception when log account status", null), oraConn, methodName);
    }
    catch (Exception e) {
      DPLoggerUtil.logAll(new ExceptionAdapter(methodName, e, "IEM_GENERIC_EXCP", "Exception when log account status", null), oraConn, methodName);
    }
    finally {
      // Commits whatever was done on the connection, then returns it to the pool, on success and
      // on failure alike.
      if (oraConn!= null) {
        try {
          oraConn.commit();
          poolMgr.freeConnection("apps", oraConn);
        }catch (SQLException se) {}
      }
    }
    DPLoggerUtil.log_info(methodName,"MonitorUtil.createAcctStatus() is end!");
  }

  /**
   * Eleven binds: eight inputs (service type, two flags, account id, three folder counts, failure
   * flag) and three outputs read back at 9, 10 and 11.
   */
  private static final String RECORD_ACCT_STATUS =
    "BEGIN IEM_DP_MONITORING_PVT.RECORD_ACCT_STATUS"+
    "(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11 ); "+
    "END;";

  /**
   * The caller owns the connection, so only the statement is closed here. A non-"S" status or a
   * SQLException becomes an ExceptionAdapter tagged with the account id.
   */
  private static void saveAcctStatus(OracleConnection oraConn,long eaid,
                              int ibCount,int ppsCount,int retryCount,int failureFlag) {
    String methodName = "EMTA.UTIL.SAVEACCTSTATUS";
    DPLoggerUtil.log_debug(methodName,"MonitorUtil.saveAcctStatus() is called");

    OracleCallableStatement ocs=null;
    int serviceType=1;
    String commitFG = "T";
    String resultFG = "T";
    String msgIds = "";
    int msgNum = 0;
    String errorMsg="";
    String errorDumpStack="";
    try {
      ocs = (OracleCallableStatement)oraConn.prepareCall(RECORD_ACCT_STATUS);
      int i=1;
      ocs.setInt(i++,serviceType);
      ocs.setString(i++,commitFG);
      ocs.setString(i++,resultFG);
      ocs.setLong(i++,eaid);
      ocs.setInt(i++,ibCount);
      ocs.setInt(i++,ppsCount);
      ocs.setInt(i++,retryCount);
      ocs.setInt(i++,failureFlag);
      // Output binds use the Oracle scale-and-maximum-length form: the status is one character,
      // and the dump stack is up to 2000.
      ocs.registerOutParameter(i++,Types.VARCHAR,0,1);
      ocs.registerOutParameter(i++,Types.NUMERIC);
      ocs.registerOutParameter(i++,Types.VARCHAR,0,2000);

      ocs.execute();

      // Indexes 9 to 11 must stay in step with the bind order above; only the status is checked.
      String returnMsg = ocs.getString(9);
      int numOfMsg = ocs.getInt(10);
      String dumpStack = ocs.getString(11);

      // The ExceptionAdapter thrown here is not a SQLException, so it skips the catch below and
      // reaches the ExceptionAdapter handler in createAcctStatus.
      if (!returnMsg.equals("S")) {
          errorMsg = ErrorStackUtil.retrieveDBErrorStack(oraConn);
          throw new ExceptionAdapter(methodName,
                                     new Exception(errorMsg),
                                     "IEM_DP_PLSQL_ERROR",
                                     "error when deQueue.",
                                     new LogReference(eaid, null,
                                                      null,
                                                      null));

      }
    } catch (SQLException se) {
      throw new ExceptionAdapter(methodName, se,
                                 "IEM_SQL_EXCP",
                                 "error when saveAcctStatus",
                                 new LogReference(eaid, null,
                                                  null,
                                                  null));
    } finally {
        // Close failures are swallowed so they cannot mask the result or an exception already
        // being thrown.
        try {
            if (ocs != null)
            {
                ocs.close();
            }
        }catch(Exception ie) {}
    }
    DPLoggerUtil.log_debug(methodName,"MonitorUtil.saveAcctStatus() is end!");
  }

  /**
   * Eight binds: service type, two flags and the process name go in; the new id, status, count and
   * dump stack come out at 5 to 8.
   */
  private static final String CREATE_PROCESS_STATUS =
    "BEGIN IEM_DP_MONITORING_PVT.CREATE_PROCESS_STATUS"+
    "(:1,:2,:3,:4,:5,:6,:7,:8); END;";

  /**
   * Both statements key on DP_PROCESS_STATUS_ID, bound as an int. An unknown id affects no rows
   * and raises no error, since the update count is not checked.
   */
  private static final String SQL_DELETE_PROCESS_STATUS =
          "DELETE IEM_DP_PROCESS_STATUS WHERE DP_PROCESS_STATUS_ID=:1 ";
  private static final String SQL_UPDATE_PROCESS_STATUS =
          "UPDATE IEM_DP_PROCESS_STATUS SET LAST_UPDATE_DATE=SYSDATE WHERE DP_PROCESS_STATUS_ID=:1 ";

  /**
   * Creates a process status record through IEM_DP_MONITORING_PVT.CREATE_PROCESS_STATUS.
   *
   * @param processName the name of the process
   * @return the id of the created process status
   */
  public static int createProcessStatus(PoolManager poolMgr,
                                        String processName) {
    String methodName = "EMTA.UTIL.CREATEPROCESSSTATUS";
    DPLoggerUtil.log_debug(methodName,"MonitorUtil.createProcessStatus() is called");
    OracleConnection oraConn=null;
    OracleCallableStatement ocs = null;
    int serviceType=1;
    String commitFG = "T";
    String resultFG = "T";
    String msgIds = "";
    int msgNum = 0;
    String errorMsg="";
    String errorDumpStack="";
    int processId;
    try {
      oraConn = (OracleConnection) poolMgr.getConnection("apps");
      ocs =
                  (OracleCallableStatement) oraConn.prepareCall(CREATE_PROCESS_STATUS);
      int i = 1;
      ocs.setInt(i++, serviceType);
      ocs.setString(i++, commitFG);
      ocs.setString(i++, resultFG);
      ocs.setString(i++, processName);
      ocs.registerOutParameter(i++, Types.NUMERIC);
      ocs.registerOutParameter(i++, Types.VARCHAR, 0, 1);
      ocs.registerOutParameter(i++, Types.NUMERIC);
      ocs.registerOutParameter(i++, Types.VARCHAR, 0, 2000);

      ocs.execute();

      // processId is assigned only here, so every path that reaches the return has read output 5;
      // any failure leaves by exception instead.
      processId = ocs.getInt(5);
      String returnMsg = ocs.getString(6);
      int numOfMsg = ocs.getInt(7);
      String dumpStack = ocs.getString(8);
      if (!returnMsg.equals("S")) {
        errorMsg = ErrorStackUtil.retrieveDBErrorStack(oraConn);
        throw new ExceptionAdapter(methodName,
                                   new Exception(errorMsg),
                                   "IEM_DP_PLSQL_ERROR",
                                   "error when deQueue.",
                                   null);

      }

    } catch (SQLException se) {
      throw new ExceptionAdapter(methodName, se,
                                 "IEM_SQL_EXCP",
                                 "error when saveAcctStatus",
                                 null);
    } finally {
      try {
        if (ocs != null) {
          ocs.close();
        }
        // Freed in finally so the pooled connection goes back on both success and failure; no
        // Java-side commit is issued in this method.
        if (oraConn!= null) {
          poolMgr.freeConnection("apps",oraConn);
        }
      }catch(Exception ie) {}
    }
    DPLoggerUtil.log_debug(methodName,"MonitorUtil.createProcessStatus() is end!");
    return processId;
  }

  /**
   * Sets LAST_UPDATE_DATE of the given record in iem_dp_process_status to the current date.
   * @param processId: the Id to be update.
   */
  public static void updateProcessStatus(PoolManager poolMgr,int processId) {
      String methodName = "MONITORUTIL.UPDATEPROCESSSTATUS";
      DPLoggerUtil.log_debug(methodName,"updateProcessStatus is called!");
      OraclePreparedStatement ocs = null;
      OracleConnection oraConn=null;
      try {
        DPLoggerUtil.log_debug(methodName,"before poolMgr.getConnection!");
        oraConn = (OracleConnection)poolMgr.getConnection("apps");
        ocs = (OraclePreparedStatement)oraConn.prepareStatement
                                             (SQL_UPDATE_PROCESS_STATUS);
        int i=1;
        ocs.setInt(i++,processId);
        ocs.executeUpdate();
        // Commits before the connection is returned to the pool, so the new LAST_UPDATE_DATE is
        // visible to other sessions at once.
        oraConn.commit();

      } catch (SQLException se) {
        throw new ExceptionAdapter(methodName, se,
                                   "IEM_SQL_EXCP",
                                   "error when updateProcessStatus",
                                   null);
      } finally {
          try {
              if (ocs != null) {
                ocs.close();
              }
              if (oraConn!= null) {
                poolMgr.freeConnection("apps",oraConn);
              }
          }catch(Exception ie) {}
      }
      DPLoggerUtil.log_debug(methodName,"updateProcessStatus is end!");
  }

  /**
   * Deletes the record from the process status table.
   * @param processId the id of the record to delete
   */
  public static void deleteProcessStatus(PoolManager poolMgr,int processId) {
      String methodName = "MONITORUTIL.DELETEPROCESSSTATUS";
      DPLoggerUtil.log_info(methodName,"deleteProcessStatus is called!");
      OraclePreparedStatement ocs = null;
      OracleConnection oraConn=null;
      try {
        oraConn = (OracleConnection)poolMgr.getConnection("apps");

        ocs = (OraclePreparedStatement)oraConn.prepareStatement
                                             (SQL_DELETE_PROCESS_STATUS);
        int i=1;
        ocs.setInt(i++,processId);
        ocs.executeUpdate();
        // Committed before release, in the same order as updateProcessStatus.
        oraConn.commit();

      } catch (SQLException se) {
        throw new ExceptionAdapter(methodName, se,
                                   "IEM_SQL_EXCP",
                                   "error when deleteProcessStatus",
                                   null);
      } finally {
          try {
              if (ocs != null) {
                ocs.close();
              }
              if (oraConn!= null) {
                poolMgr.freeConnection("apps",oraConn);
              }
          }catch(Exception ie) {}
      }
      DPLoggerUtil.log_info(methodName,"deleteProcessStatus is end!");
  }

  /**
   * Eight binds: service type, two flags, retainValue and retainLimit go in; status, count and
   * dump stack come out at 6 to 8.
   */
  private static final String CLEANUP_MONITORING_DATA =
    "BEGIN IEM_DP_MONITORING_PVT.CLEANUP_MONITORING_DATA"+
    "(:1,:2,:3,:4,:5, :6, :7, :8); END;";

  public static void cleanupMonitoringData(PoolManager poolMgr, int retainValue, int retainLimit) {
    String methodName = "MONITORUTIL.cleanupMonitoringData";
    DPLoggerUtil.log_debug(methodName,"cleanupMonitoringData is called!");
    OracleCallableStatement ocs = null;
    OracleConnection oraConn=null;
    int serviceType=1;
    String commitFG = "T";
    String resultFG = "T";
    String msgIds = "";
    int msgNum = 0;
    String errorMsg="";
    String errorDumpStack="";
 
    try {
      oraConn = (OracleConnection) poolMgr.getConnection("apps");
      ocs = (OracleCallableStatement) oraConn.prepareCall(CLEANUP_MONITORING_DATA);
      int i = 1;
      ocs.setInt(i++, serviceType);
      ocs.setString(i++, commitFG);
      ocs.setString(i++, resultFG);
      ocs.setInt(i++, retainValue);
      ocs.setInt(i++, retainLimit);
      ocs.registerOutParameter(i++, Types.VARCHAR, 0, 1);
      ocs.registerOutParameter(i++, Types.NUMERIC);
      ocs.registerOutParameter(i++, Types.VARCHAR, 0, 2000);
      ocs.execute();
      String returnMsg = ocs.getString(6);
      int numOfMsg = ocs.getInt(7);
      String dumpStack = ocs.getString(8);
      // A non-"S" status becomes an ExceptionAdapter. It is not a SQLException, so it passes
      // straight out after the finally block frees the connection.
      if (!returnMsg.equals("S")) {
        errorMsg = ErrorStackUtil.retrieveDBErrorStack(oraConn);
        throw new ExceptionAdapter(methodName,
                                   new Exception(errorMsg),
                                   "IEM_DP_PLSQL_ERROR",
                                   "error when cleanupMonitoringData.",
                                   null);

      }

    } catch (SQLException se) {
      throw new ExceptionAdapter(methodName, se,
                                 "IEM_SQL_EXCP",
                                 "error when cleanupMonitoringData",
                                 null);
    } finally {
      try {
        if (ocs != null) {
          ocs.close();
        }
        if (oraConn!= null) {
          poolMgr.freeConnection("apps",oraConn);
        }
      }catch(Exception ie) {}
    }
    DPLoggerUtil.log_debug(methodName,"cleanupMonitoringData is end!");
  }

}
