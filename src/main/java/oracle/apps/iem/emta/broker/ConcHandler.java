/*
 * Runs one preprocessing pass by calling the database procedure IEM_EMTA_PREPROC_PVT.preprocess
 * through a connection taken from TransactionScope. A status other than "S" becomes an exception
 * whose text lists the database error stack messages as "<li>" items. The statement is closed and
 * the connection returned in every case.
 */
package oracle.apps.iem.emta.broker;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

public class ConcHandler
{
   public static final String  RCS_ID = "$Header: ConcHandler.java 120.1 2007/12/18 20:35:28 mjones ship $";
  
   public static final boolean RCS_ID_RECORDED =
   VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.broker");

   public static final String SQL_GET_QUEUE_REC = "BEGIN IEM_EMTA_PREPROC_PVT.preprocess(:1,:2,:3, :4, :5, :6); END;";
   
   public ConcHandler()
   {
   }
   
  public static void preprocess() throws Exception
  {
    String method_name = "EMTA.BROKER.CONCHANDLER.PREPROCESS";
    LoggerUtil.log_info("INFORMATION",method_name,"ConcHandler.preprocess() is called");    
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    // Fixed inputs for parameters 1 to 3; both "T" values fill the two indicator slots.
    final int procid = 1;
    final String noSendInd = "T";
    final String noUploadInd = "T";
    String retStatus = "";
    int numErrors = 0;
    String errorMessage = "";

    String errorLog = "";

    long messageId = 0;
    long acctId = 0;
    long partitionId = 0;

    String mimeLabel = "";
    String popLabel = "";    
    String liStart = "<li>";
    String liEnd = "</li>";

    try
    {
      /*
       * Get Connection; create Callable Statement for this call.
       */
      conn = (OracleConnection)TransactionScope.getConnection();

      stmt =  (OracleCallableStatement)conn.prepareCall(SQL_GET_QUEUE_REC);
      
      stmt.setInt(1, procid);
      stmt.setString(2, noSendInd);
      stmt.setString(3, noUploadInd);
      // Parameter 4 is a one-character status, 5 the error count and 6 a message of up to 2000
      // characters.
      stmt.registerOutParameter(4,Types.VARCHAR,0,1);
      stmt.registerOutParameter(5,Types.NUMERIC);
      stmt.registerOutParameter(6,Types.VARCHAR,0, 2000);
                
      stmt.execute();

      retStatus = stmt.getString(4);
      numErrors = stmt.getInt(5);
      errorMessage = stmt.getString(6);

      if (! retStatus.equals("S"))
      {
        // Loads numErrors messages from the database so each nextMessage call returns the next
        // one.
        ErrorStackUtil.fillDBErrorStack(conn, numErrors);
        if (numErrors == 1)
        {
            errorLog = liStart + ErrorStackUtil.nextMessage() + liEnd;
            // If we have to throw it, throw it with extra decoration
            throw new Exception(errorLog);
        }
        else
        {
          // Collect all messages and throw them together.
            errorMessage = "";                    
            // With 2 errors the text becomes "<li>m1</li><li>m2</li>", replacing the message read
            // from parameter 6.
            for (int i=0; i < numErrors; i++)
            {
              errorMessage = errorMessage +
                liStart + ErrorStackUtil.nextMessage() + liEnd ;
            }
            throw new FrameworkException(errorMessage);
        }
      }
    }
    catch (SQLException e)
    {
      // SQL errors reach the caller unchanged; other exceptions, including the single-error one
      // above, are logged and rethrown as FrameworkException with only their message.
      throw e;
    }
    catch (Exception e)
    {
      LoggerUtil.log_trace(e,method_name,"");
	  throw new FrameworkException (e.getMessage());
    }
    finally
    {
      // Close errors are ignored so they cannot hide the exception being thrown.
      try
      {
        if (stmt != null)       
          stmt.close();
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
      }
      catch (Exception e1)
      {
      }      
    }
    // Reached only when the procedure returned "S".
    LoggerUtil.log_info("INFORMATION",method_name,"ConcHandler.preprocess() is successfully end!");
  }
  
  public static void main(String args[])
  {

  }
}
