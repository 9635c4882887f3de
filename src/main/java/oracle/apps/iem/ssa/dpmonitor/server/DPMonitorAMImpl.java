/*
 * Backs a monitoring page by combining stored-procedure calls with view objects. getDPStatus runs
 * one procedure and returns its status text, falling back to "Inactive" when the call does not
 * report "S". initDPAccountsVO runs a second procedure and rebuilds DPAccountsVO1 in memory from
 * the parallel collections it returns; init calls it and then runs the ProcessesVO1 query. InitLog
 * queries DPLogVO1 for one account and then fills each row's error summary from the message
 * dictionary. deleteLogs removes the DPLogVO1 rows marked with Selection "Y" and commits the
 * transaction.
 */
package oracle.apps.iem.ssa.dpmonitor.server;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;

/**
 * Backing ApplicationModule for DPMonitor page.
 */
public class DPMonitorAMImpl extends OAApplicationModuleImpl
{
  public static final String RCS_ID = "$Header: DPMonitorAMImpl.java 120.3 2007/12/19 20:25:56 devuser1 ship $"; 
  /**
   * Runs once, when the class is loaded, because it is a static field initializer.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
    
  public DPMonitorAMImpl()  {
  }

   /**
    * Container's getter for ProcessesVO1.
    */
   public ProcessesVOImpl getProcessesVO1() {
       // Looks the instance up by the name it has in this module; init checks the result for null
       // before using it.
       return (ProcessesVOImpl) findViewObject("ProcessesVO1");
   }
     
   /**
    * Container's getter for DPAccountsVO1.
    */
   public DPAccountsVOImpl getDPAccountsVO1() {
       return (DPAccountsVOImpl) findViewObject("DPAccountsVO1");
   }

    /**
    * Container's getter for DPLogVO1.
    */
   public DPLogVOImpl getDPLogVO1() {
       return (DPLogVOImpl) findViewObject("DPLogVO1");
   }

   /**
    * Container's getter for accountsVO1.
    */
   public OAViewObjectImpl getaccountsVO1() {
       return (OAViewObjectImpl) findViewObject("accountsVO1");
   }

   /**
    * Sample main for debugging Business Components code using the tester.
    */
   public static void main(String[] args)  {
     // Starts the Business Components tester on this package with the DPMonitorAMLocal
     // configuration.
     launchTester("oracle.apps.iem.ssa.dpmonitor.server", "DPMonitorAMLocal");
   }

  /**
   * Gets the DP process running status, or "Inactive" if the
   * status call does not succeed.
   */
  public String getDPStatus()
  {
    OADBTransaction transaction = getOADBTransaction();

    //
    // Standard code to support FND logging - begin
    //
    if ( transaction.isLoggingEnabled(1) )
      transaction.startTimedProcedure("EMC#DPMonitorAMImpl","initDPAccountsVO");

    // IN parameter values for the stored procedure:
    final int ii_returnStatus_p = 1;
    // These values are passed as IN parameters; only the return-status value and the first three
    // strings are bound, at positions 1 to 4.
    final String is_runAsScheduledProcess_p = "T";
    final String is_raisePMEvent_p = "F";
    final String is_retryOnFailure_p = "N";
    final String is_dpStatus_p = "";
    final int ii_dpResultId_p = 0;
    final String is_progressLog_p = "";

    String dpStatus = null;
    String dpStatus_Inactive = "Inactive";

    // Prepare for executing of stored procedure GET_DP_RUNNING_STATUS:
    OracleCallableStatement  ocs_getDPStatus_p = null;

    OADBTransaction transaction1 = getOADBTransaction(); 
     
    try {      
       // Builds an anonymous PL/SQL block with eight positional binds, where 1 to 4 are inputs and
       // 5 to 8 are outputs.
       ocs_getDPStatus_p =(OracleCallableStatement)
                 transaction1.createCallableStatement(
           "BEGIN " +
           "IEM_DP_MONITORING_PVT.GET_DP_RUNNING_STATUS( " +
	         ":1, :2, :3, :4, :5, :6, :7, :8" +
           ");" +
           "END;",
             -1);


            ocs_getDPStatus_p.setInt   (1, ii_returnStatus_p);
            ocs_getDPStatus_p.setString(2, is_runAsScheduledProcess_p);
            ocs_getDPStatus_p.setString(3, is_raisePMEvent_p);
            ocs_getDPStatus_p.setString(4, is_retryOnFailure_p);
            // The OUT slots are the status text (up to 30 characters), a one-character return
            // status, a numeric result id and a log of up to 2000 characters.
            ocs_getDPStatus_p.registerOutParameter(5, Types.VARCHAR, 0, 30);
            ocs_getDPStatus_p.registerOutParameter(6, Types.VARCHAR, 0, 1);
            ocs_getDPStatus_p.registerOutParameter(7, Types.NUMERIC);
            ocs_getDPStatus_p.registerOutParameter(8, Types.VARCHAR, 0, 2000);

            ocs_getDPStatus_p.execute();

            // Taken as the provisional result. For example, a status of "Running" with return
            // status "E" still ends as "Inactive".
            dpStatus = ocs_getDPStatus_p.getString(5);

             String l_returnStatus = ocs_getDPStatus_p.getString(6);
          
             int l_dpResultId = ocs_getDPStatus_p.getInt(7);
             String l_progressLog = ocs_getDPStatus_p.getString(8);

            // Without a successful response the process counts as inactive
            if (!l_returnStatus.equals("S"))
            {
              dpStatus = dpStatus_Inactive;
            }
  }
    catch (SQLException sqlEx) {
         if(transaction1.isLoggingEnabled(5))
          transaction1.writeDiagnostics("EMC#DPMonitorAMImpl",
                "initDPAccountsVO SQLException : " + sqlEx.toString(),
              5);

        // The error is logged as a diagnostic when that logging level is on, then rethrown as a
        // framework exception so the page's error handling sees it.
        throw OAException.wrapperException(sqlEx);
      }

      // Always close our resources, even if there is an Exception
      finally
      {
        try
        {
          // Runs whether execute succeeded or threw. An error while closing is also wrapped and
          // rethrown.
          ocs_getDPStatus_p.close();
        } 
        catch(Exception ex)
        {
          throw OAException.wrapperException(ex);
        }
      }

    // The value is the procedure's status text only when the return status was "S"; otherwise it
    // is "Inactive".
    return dpStatus;
  }
  /**
   * only use to initialize in the beginning
   */
  public void init(String accountStatus)
  {
    // The account rows are rebuilt first, so the page gets both datasets from a single call; a
    // missing ProcessesVO1 raises an error only after that step.
    initDPAccountsVO(accountStatus);
    ProcessesVOImpl vo = getProcessesVO1();
    if (vo != null)
    {
      vo.initQuery();
    }
    else
    {
      // Raises a message from the ICX application, naming the missing view object instance in its
      // OBJECT_NAME token.
      throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
        new MessageToken[]{new MessageToken("OBJECT_NAME", "ProcessesVO1")});
    }
  }

  
  /**
   * only use AccountStatus Filter to populate DPAccountsVO dynamically.
   */
  public void initDPAccountsVO( String accountStatus)
  {
    OADBTransaction transaction = getOADBTransaction();

    //
    // Standard code to support FND logging - begin
    //
    if ( transaction.isLoggingEnabled(1) )
      transaction.startTimedProcedure("EMC#DPMonitorAMImpl","initDPAccountsVO");

    // IN parameter values for the stored procedure:
    final int ii_returnStatus_p = 1;
    final String is_runAsScheduledProcess_p = "T";
    final String is_raisePMEvent_p = "F";
    // The caller's account status filter is bound as the fourth IN parameter.
    final String is_retryOnFailure_p = accountStatus;

    ARRAY ii_emailAccountId_p;
    ARRAY is_emailAccountAddress_p;
    ARRAY is_accountStatus_p;
    ARRAY is_dpStatus_p;
    ARRAY idt_lastImportTime_p;
    ARRAY ii_totalInboxCount_p;
    ARRAY ii_processedMessageCount_p;
    ARRAY ii_retryMessageCount_p;
    ARRAY is_progressLog_p;


    // Prepare for executing of stored procedure GET_ACCOUNT_DP_STATUS:
    OracleCallableStatement ocs_getAcctDPStatus_p = null;
    
    OADBTransaction transaction1 = getOADBTransaction(); 

      try {
           // Sixteen positional binds: 1 to 4 are inputs, 5 to 13 are collection outputs with one
           // element per account, and 14 to 16 hold the return status, result id and log.
           ocs_getAcctDPStatus_p =(OracleCallableStatement)
                 transaction1.createCallableStatement(
              "BEGIN " +
              "IEM_DP_MONITORING_PVT.GET_ACCOUNT_DP_STATUS( " +
              ":1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12," +
              ":13, :14, :15, :16" +
              ");" +
              "END;",
              -1);

                // Lets set up our IN parameters:
                ocs_getAcctDPStatus_p.setInt   (1, ii_returnStatus_p);
                ocs_getAcctDPStatus_p.setString(2, is_runAsScheduledProcess_p);
                ocs_getAcctDPStatus_p.setString(3, is_raisePMEvent_p);
                ocs_getAcctDPStatus_p.setString(4, is_retryOnFailure_p);

                // And our OUT parameters
                ocs_getAcctDPStatus_p.registerOutParameter(5, Types.ARRAY, "JTF_NUMBER_TABLE");
                // Each collection OUT parameter is registered with the name of its SQL collection
                // type so that the driver can return it as an ARRAY.
                ocs_getAcctDPStatus_p.registerOutParameter(6, Types.ARRAY, "JTF_VARCHAR2_TABLE_200");
                ocs_getAcctDPStatus_p.registerOutParameter(7, Types.ARRAY, "JTF_VARCHAR2_TABLE_100");
                ocs_getAcctDPStatus_p.registerOutParameter(8, Types.ARRAY, "JTF_VARCHAR2_TABLE_100");
                ocs_getAcctDPStatus_p.registerOutParameter(9, Types.ARRAY, "JTF_DATE_TABLE");
                ocs_getAcctDPStatus_p.registerOutParameter(10, Types.ARRAY, "JTF_NUMBER_TABLE");
                ocs_getAcctDPStatus_p.registerOutParameter(11, Types.ARRAY, "JTF_NUMBER_TABLE");
                ocs_getAcctDPStatus_p.registerOutParameter(12, Types.ARRAY, "JTF_NUMBER_TABLE");
                ocs_getAcctDPStatus_p.registerOutParameter(13, Types.ARRAY, "JTF_VARCHAR2_TABLE_100");
                ocs_getAcctDPStatus_p.registerOutParameter(14, Types.VARCHAR, 0, 1);
                ocs_getAcctDPStatus_p.registerOutParameter(15, Types.NUMERIC);
                ocs_getAcctDPStatus_p.registerOutParameter(16, Types.VARCHAR, 0, 2000);

                ocs_getAcctDPStatus_p.execute();

                // The collections are read back in bind order, and the same index in each of them
                // describes the same account.
                ii_emailAccountId_p = ocs_getAcctDPStatus_p.getARRAY(5);
                is_emailAccountAddress_p = ocs_getAcctDPStatus_p.getARRAY(6);
                is_accountStatus_p = ocs_getAcctDPStatus_p.getARRAY(7);
                is_dpStatus_p = ocs_getAcctDPStatus_p.getARRAY(8);
                idt_lastImportTime_p = ocs_getAcctDPStatus_p.getARRAY(9);
                ii_totalInboxCount_p = ocs_getAcctDPStatus_p.getARRAY(10);
                ii_processedMessageCount_p  = ocs_getAcctDPStatus_p.getARRAY(11);
                ii_retryMessageCount_p = ocs_getAcctDPStatus_p.getARRAY(12);
                is_progressLog_p = ocs_getAcctDPStatus_p.getARRAY(13);

           String l_returnStatus = ocs_getAcctDPStatus_p.getString(14);
          
           int l_dpResultId = ocs_getAcctDPStatus_p.getInt(15);
           String l_progressLog = ocs_getAcctDPStatus_p.getString(16);

            // The view object is rebuilt only on return status "S"; on any other status its
            // existing rows stay as they were.
            if (l_returnStatus.equals("S"))
            {
                  OAViewObject emailVO = (OAViewObject)findViewObject("DPAccountsVO1");
                  // The account-id collection controls the loop, and its length sets how many rows
                  // are created.
                  if (ii_emailAccountId_p != null){
                    // getArray turns each SQL collection into a Java array whose elements are cast
                    // to the attribute types set below.
                    BigDecimal[] l_emailAccountId_p = (BigDecimal[])(BigDecimal[])ii_emailAccountId_p.getArray();
                    String[] l_emailAccountAddress_p = (String[])(String[])is_emailAccountAddress_p.getArray();
                    String[] l_accountStatus_p = (String[])(String[])is_accountStatus_p.getArray();
                    String[] l_dpStatus_p = (String[])(String[])is_dpStatus_p.getArray();
                    Date[] l_lastImportTime_p = (Date[])(Date[])idt_lastImportTime_p.getArray();
                    BigDecimal[] l_totalInboxCount_p = (BigDecimal[])(BigDecimal[])ii_totalInboxCount_p.getArray();
                    BigDecimal[] l_processedMessageCount_p = (BigDecimal[])(BigDecimal[])ii_processedMessageCount_p.getArray();
                    BigDecimal[] l_retryMessageCount_p = (BigDecimal[])(BigDecimal[])ii_retryMessageCount_p.getArray();
                    String[] l_progressLog_p = (String[])(String[])is_progressLog_p.getArray();

                    if(emailVO != null){
                        // Discards the rows already cached, so rows from an earlier call do not
                        // pile up with the new ones.
                        emailVO.clearCache();
                    }
                    // A max fetch size of 0 stops the view object from fetching through its own
                    // query, so it holds only the rows inserted below.
                    emailVO.setMaxFetchSize(0);
                    // When the procedure returns empty collections, the view object is simply left
                    // empty after the cache is cleared.
                    if (l_emailAccountId_p.length > 0){
                      for(int i=0; i<l_emailAccountId_p.length; i++){
                          // One row per account. For example, with two ids, row 0 takes element 0
                          // of every collection and row 1 takes element 1.
                          Row createdRow = emailVO.createRow();
                          createdRow.setAttribute("EmailAccountId",l_emailAccountId_p[i]);
                          createdRow.setAttribute("EmailAddress",l_emailAccountAddress_p[i]);
                          createdRow.setAttribute("AccountStatus",l_accountStatus_p[i]);
                          createdRow.setAttribute("ProcessorStatus",l_dpStatus_p[i]);
                          createdRow.setAttribute("LastRunTime",l_lastImportTime_p[i]);
                          createdRow.setAttribute("InboxMsgCount",l_totalInboxCount_p[i]);
                          createdRow.setAttribute("ProcessedMsgCount",l_processedMessageCount_p[i]);
                          createdRow.setAttribute("RetryMsgCount",l_retryMessageCount_p[i]);
                          createdRow.setAttribute("Log",l_progressLog_p[i]);
                          // Inserts the built row into the view object's current row set.
                          emailVO.insertRow(createdRow);
                        }
                    }


                  }
            }
         }

         catch (SQLException sqlEx) {
            if(transaction1.isLoggingEnabled(5))
              transaction1.writeDiagnostics("EMC#DPMonitorAMImpl",
                "initDPAccountsVO SQLException : " + sqlEx.toString(),
                  5);

            // Same handling as in getDPStatus: a diagnostic when logging is enabled, then a
            // wrapped rethrow.
            throw OAException.wrapperException(sqlEx);
         }
         finally   
         {
          try
          {
            // Closes the statement on both the success path and the exception path.
            ocs_getAcctDPStatus_p.close();
          }
         
          catch(Exception ex)
          {
            throw OAException.wrapperException(ex);
          }
         }
      }

  /**
   * Runs the log query for one account and then fills the error summaries; setErrorMessage needs
   * the queried rows, so this order must stay. A missing DPLogVO1 raises the not-found message.
   */
  public  void  InitLog(String accountId)
  {
    DPLogVOImpl vo = getDPLogVO1();

    if (vo != null)
    {
        vo.initQuery(accountId);
        setErrorMessage();
    }
    else
    {
      throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
        new MessageToken[]{new MessageToken("OBJECT_NAME", "DPLogVO1")});
    }
   
  }
  
  private void setErrorMessage()
  {
      DPLogVOImpl vo = getDPLogVO1();
      // The named iterator is reused across calls: it is created only when no iterator with that
      // name already exists.
      RowSetIterator iter = vo.findRowSetIterator("deleteIter");
      String errorMessage = null;

      OADBTransaction oadbtransaction = getOADBTransaction();
      if (iter == null)
      {
          iter = vo.createRowSetIterator("deleteIter");
      }

    // Forces a count of the rows the log query returned; zero rows skips the loop entirely.
    int rowCount = vo.getRowCount();

    if (rowCount > 0)
    {
      // With range start 0 and range size equal to the row count, range index i reaches every row.
      // For example, 3 rows are visited at indices 0, 1 and 2.
      iter.setRangeStart(0);
      iter.setRangeSize(rowCount);
      for (int i = 0; i < rowCount; i++)
      {
           DPLogVORowImpl logRow = (DPLogVORowImpl)iter.getRowAtRangeIndex(i);
           // Looks up the IEM message named by the row's error code, with no tokens, and stores
           // the text as the row's error summary.
           errorMessage = oadbtransaction.getMessage("IEM", logRow.getErrorCode(), null);
           logRow.setErrorSummary(errorMessage);
      }
    }
  }

  public  void  deleteLogs()
  {
      DPLogVOImpl vo = getDPLogVO1();
      
      // Only the rows whose Selection attribute equals "Y" are returned.
      Row[] rsRows = vo.getFilteredRows("Selection", "Y");
      int rowCount = rsRows.length;
      int i  = 0;
      
      // Commits only when at least one row was removed, so a call with nothing selected leaves the
      // transaction untouched.
      if(rowCount > 0)
      {
        for (i = 0; i < rowCount; i++)
          rsRows[i].remove();
       
        // Commits the whole transaction, which saves these removals together with any other
        // pending changes.
        getTransaction().commit();
      }
     
  }  
}
