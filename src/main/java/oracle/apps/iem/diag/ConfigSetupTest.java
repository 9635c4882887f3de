/*
 * Checks the e-mail center setup and reports on it. It counts the active, non-deleted master
 * e-mail accounts, then calls the PL/SQL procedure iem_diag_utils_pvt.check_profiles for two
 * profile flags. Each problem found adds a translated line to errmsg and a red line to report,
 * sets result to false and sets errcode to 1. An exception sets errcode to -1 instead. getReport
 * and getError read the state that runTest leaves behind, so call them after runTest.
 */
package oracle.apps.iem.diag;

import java.sql.Types;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.regress.qatool.QATestImpl;
import oracle.apps.jtf.regress.qatool.QATestInterface;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class ConfigSetupTest extends QATestImpl
{
    public static final String RCS_ID = "$Header: ConfigSetupTest.java 120.5 2007/12/18 20:14:24 devuser ship $";
    /**
     * Runs once, when the class is initialized, and records RCS_ID with VersionInfo under the
     * given package name.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");

    private String errmsg = "@html ";
    /**
     * errcode is 0 when every check passed, 1 when a check failed, and -1 when runTest caught an
     * exception; getReport adds the success line only for 0.
     */
    private int errcode = 0;
    private String report = "@html ";

    private MessageManagerInter mgr = null;

    /** 
     *  Constructor
     */
    public ConfigSetupTest()
    {
       try
       {
          // If a lookup here throws, the catch below swallows it and construction still finishes,
          // but mgr may stay null and later getMessage calls then throw.
          mgr = Architecture.getMessageManagerInstance();

          testName = mgr.getMessage("IEM", "IEM_DIAG_TESTCASE_NAME10");

          testDesc = "<ul>" +
              "<li> " + mgr.getMessage("IEM", "IEM_DIAG_TC10_DESC1") + " <li> " +
              mgr.getMessage("IEM", "IEM_DIAG_TC10_DESC2") + " <li> " +
              mgr.getMessage("IEM", "IEM_DIAG_TC10_DESC3") + 
              "<ul>" +
				 "<li> " + mgr.getMessage("IEM", "IEM_DIAG_TC10_DESC4") +
				 "<li> " + mgr.getMessage("IEM", "IEM_DIAG_TC10_DESC5") +
				 "</ul> " +
			  "</ul>";

          componentName = "";
          mode = QATestInterface.BOTH_MODE;
          version.setClass(this);
       }
       catch(Exception ex)
       {
          // ignored exception...
       }
    }

    /**
     *  Called by the tool to run the test case.
     */
    public boolean  runTest()
    {
        OracleConnection conn               = null;
        OraclePreparedStatement pStmt       = null;
        OracleResultSet rset                = null;
        OracleCallableStatement cStmt       = null;
        boolean result                      = true;
        Object p, q;
        p=q=null;

        int i=0;
        // Counts accounts whose active_flag is not 'M' and whose deleted_flag is 'N'; zero such
        // accounts fails the test.
        String sql                          =   "select count(*) from iem_mstemail_accounts" +
                                                " where active_flag<>'M' and deleted_flag='N'";

        int count                           = 0;
        
        String ch_ignoregsmres              = "false";
        String ch_profilevalid              = "false";
        String ch_ims_inresponse            =  "false";
        String ch_ims_outresponse           = "true";
        String ch_ims_lcr                   = "true";


        try
        {
                conn = (OracleConnection)TransactionScope.getConnection();

                pStmt = (OraclePreparedStatement)conn.prepareStatement(sql);
                // Tells the Oracle driver to fetch the count column as BIGINT; getInt below then
                // reads it.
                pStmt.defineColumnType(1, Types.BIGINT);

                rset = (OracleResultSet)pStmt.executeQuery();

                if( rset.next())
                {
                   count = rset.getInt(1);
                }
                // When rset.next() returned no row, count keeps its starting value 0, so that case
                // also fails here.
                if( count == 0 )
                {
                    errmsg = errmsg + mgr.getMessage("IEM", "IEM_DIAG_TC10_ERROR15") +" <p> "  ;
                    report = report + "<font color=red> "+ mgr.getMessage("IEM", "IEM_DIAG_TC10_SUM15")
                                            +" </font> <p>" ;
                    result = false;
                    errcode=1;
                }

                // Closes the cursor before the procedure call. The finally block closes both
                // again, which covers the path where an exception skips this line.
                rset.close();
                pStmt.close();

                cStmt = (OracleCallableStatement)conn.prepareCall
                              ("BEGIN iem_diag_utils_pvt.check_profiles(:1,:2); END;");

                // Both OUT parameters are VARCHAR with scale 0 and a maximum length of 10
                // characters.
                cStmt.registerOutParameter(1, Types.VARCHAR, 0, 10);
                cStmt.registerOutParameter(2, Types.VARCHAR, 0, 10);


                cStmt.execute();

                ch_ims_inresponse = cStmt.getString(1);
                ch_ims_outresponse = cStmt.getString(2);

                // Calling equals on the literal means a null OUT value counts as "not flagged" and
                // does not throw.
                if( "true".equals(ch_ims_inresponse) )
                {
                   errmsg = errmsg +
                             mgr.getMessage("IEM", "IEM_DIAG_TC10_ERROR10") + " <p> "  ;

                   report = report + "<font color=red> "+ mgr.getMessage("IEM", "IEM_DIAG_TC10_SUM10") 
                                            +" </font> <p>" ;
                   result=false;
                   errcode = 1;
                }


                if( "true".equals(ch_ims_outresponse) )
                {
                   errmsg = errmsg +
                             mgr.getMessage("IEM", "IEM_DIAG_TC10_ERROR11") + " <p> "  ;

                   report = report + "<font color=red> "+ mgr.getMessage("IEM", "IEM_DIAG_TC10_SUM11") 
                                            +" </font> <p>" ;

                   result=false;
                   errcode = 1;
                }

        }
        catch(Exception e)
        {
           // Sets errcode to -1 even when an earlier check had already set it to 1.
           errmsg = errmsg + e.toString() + " <p> " ;
           result = false;
           errcode = -1;
        }
        finally
        {
           try
           {
              // Releases each resource that was opened and returns the connection to
              // TransactionScope; any error while cleaning up is ignored.
              if(rset!=null) rset.close();
              if(pStmt!=null) pStmt.close();
              if(cStmt!=null) cStmt.close();

              if(conn != null) TransactionScope.releaseConnection(conn);

              rset = null;
              pStmt = null;
              cStmt = null;
              conn = null;
           }
           catch(Exception ignore){}
        }

        return result;
    }

   /**
    * implements the method runTest defined in the interface QATestInterface
    */

    public boolean  runTest(HttpServletRequest req,
                             HttpServletResponse resp)
    {
       return runTest();
    }

   /**
    * implements the method getError defined in the interface QATestInterface
    */
    public String getError()
    {
        return errmsg;
    }

   /**
    * implements the method getFixInfo defined in the interface QATestInterface
    */
    public String getFixInfo()
    {
        // Returns the same fixed HTML spacer on every call, whatever runTest found.
        return "@html &nbsp; &nbsp;" ;
    }
   /**
    * implements the method isFatal defined in the interface QATestInterface
    */
    public boolean isFatal()
    {
        // Always true, so this test is reported as fatal when it fails.
        return true;
    }
   /**
    * implements the method getReport defined in the interface QATestInterface
    */
    public  String getReport()
    {
        try
        {
           // The 1 and -1 branches add nothing, because runTest already wrote the failure lines.
           // Each call in the 0 case appends the success message again.
           if (errcode==1)
               report = report + "";
           else if(errcode==-1)
               report = report + "";
           else report = report + "<font color=blue> "+ mgr.getMessage("IEM", "IEM_DIAG_TC10_SUCCESS") 
                          +" </font> <p>" ;
        } catch(Exception e){}

        return report;
    }
}
