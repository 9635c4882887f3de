/*
 * Checks that every distinct IMAP host and port pair used by the active master e-mail accounts can
 * be resolved and reached. runTest reads the distinct pairs and passes each one to connect.
 * connect first opens a plain socket in hostKnown, then does a JavaMail IMAP login in imapConnect.
 * Each failure adds one entry to three parallel vectors (host, port, error code "1" or "2"). After
 * the loop, runTest builds an HTML table from those vectors, with one row per failure and a column
 * listing the accounts on that host. getReport, getError and getFixInfo return the HTML that was
 * built up, so call them after runTest.
 */
package oracle.apps.iem.diag;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Service;
import javax.mail.Session;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.regress.qatool.QATestImpl;
import oracle.apps.jtf.regress.qatool.QATestInterface;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class ImapConnectTest extends QATestImpl
{
    public static final String RCS_ID = "$Header: ImapConnectTest.java 120.3 2007/12/18 20:15:30 devuser ship $";

    /* to hold error message string */
    private String errmsg               = "@html ";

    /* to hold error code */
    private int errcode                 = 0;

    /* to hold fail server */
    private String failedServer         = "";

    /* to look up translated messages */
    private MessageManagerInter mgr     = null;

    /* to hold success server string */
    private String successServer        = "";

    /* REPORT */
    private StringBuffer report  = new StringBuffer("@html ");

    /**
     * The three vectors are read together by position. Every place that adds to them adds one
     * element to each, so index i of each vector describes the same failure.
     */
    private Vector vecFailedHosts = new Vector();
    private Vector vecFailedPorts = new Vector();
    private Vector vecFailedErrorMsgs = new Vector();
    /**
     * These flags make sure an unknown-host error and an IMAP connection error each add only one
     * message to errmsg, however many hosts fail that way.
     */
    private boolean isFirstConnectionError          = true;
    private boolean isFirstUnknownHostError         = true;

     /** 
     *  Constructor
     */
    public ImapConnectTest()
    {
       try
       {
          mgr = Architecture.getMessageManagerInstance();

          testName = mgr.getMessage("IEM", "IEM_DIAG_TESTCASE_NAME5");

          testDesc = "<ul>" +
              "<li> " + mgr.getMessage("IEM", "IEM_DIAG_TC5_DESC") + " <li> " +
              mgr.getMessage("IEM", "IEM_DIAG_TC5_DESC1") + " </ul>";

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
    * implements the method runTest defined in the interface QATestInterface
    */
    public boolean  runTest()
    {
        OracleConnection conn               = null;
        OraclePreparedStatement pStmt       = null;
        OracleResultSet rs                  = null;
        OraclePreparedStatement accountStmt = null;
        OracleResultSet accountRs             = null;
        int nOutResponses                   = 0;
        int inResponses                     = 0;
       
        boolean result                      = true;

        /**
         * Get the list of unique in_host and in_port pairs.
         */
        String uniqueActiveHostsSQl         =
                "select unique in_host, in_port" +
                " from iem_mstemail_accounts" +
                " where deleted_flag <> 'Y'" +
                " and active_flag <> 'M'" ;

        // Lists the user names for one failed pair. The host is compared with upper() on both
        // sides, so a failure on "MAIL" also finds accounts stored as "mail".
        String accountNamesSQL               =
               "select user_name from iem_mstemail_accounts " +
               "where deleted_flag <> 'Y' and active_flag <> 'M' " +
               "and upper(in_host)=upper(:1) and in_port=:2";

        try
        {
                conn = (OracleConnection)TransactionScope.getConnection();

                // The query selects unique in_host and in_port values from accounts whose
                // deleted_flag is not 'Y' and whose active_flag is not 'M', so each server is
                // tried once even when several accounts share it.
                pStmt = (OraclePreparedStatement)conn.prepareStatement(uniqueActiveHostsSQl);

                // Host names are fetched as VARCHAR with a 256-character limit, and ports as
                // BIGINT, which getInt reads below.
                pStmt.defineColumnType(1, Types.VARCHAR, 256);
                pStmt.defineColumnType(2, Types.BIGINT);

                rs = (OracleResultSet)pStmt.executeQuery();

                int numHosts = 0;

                while( rs.next())
                {
                   // The loop keeps going after a failure, so every pair is tried and recorded,
                   // not just the first bad one.
                   if(!connect(rs.getString(1), rs.getInt(2)))
                       result = false;
                }

                // The failure table is built only when at least one pair failed. Its four header
                // cells are account names, host, port and error code.
                if(result == false) {
                    report.append("<font color=red> "+ mgr.getMessage("IEM", "IEM_DIAG_TC5_SUM1") +" </font> <p>" );
                    report.append("<font color=red> "+ mgr.getMessage("IEM", "IEM_DIAG_TC5_SUM2") +" </font> <p>" );


                    report.append("<p> <table width=100% border=0 bgcolor=white>");

                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>" + mgr.getMessage("IEM", "IEM_DIAG_ACCOUNT_NAME") + "</font></th>");

                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>" + mgr.getMessage("IEM", "IEM_DIAG_HOST") + "</font></th>");

                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>" + mgr.getMessage("IEM", "IEM_DIAG_PORT") +"</font></th>");

                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>" + mgr.getMessage("IEM", "IEM_DIAG_ERROR_CODE") + "</font></th>");


                    Enumeration hosts = vecFailedHosts.elements();
                    Enumeration ports = vecFailedPorts.elements();
                    Enumeration errorMsgs = vecFailedErrorMsgs.elements();

                    String accountNames = "";
                    String tempHost =  "";

                    // Only hosts is checked for more elements; ports and errorMsgs are advanced
                    // once per pass and stay in step because the vectors have the same length.
                    while(hosts.hasMoreElements())
                    {
                       accountNames = "";
                       tempHost = (String)hosts.nextElement();
                       Integer tempPort = (Integer)ports.nextElement();

                       // release the cursor of the previous host before opening a new one
                       if(accountRs!=null) accountRs.close();
                       if(accountStmt!=null) accountStmt.close();

                       // A new statement is prepared for each failed host, after the previous one
                       // is closed, so only one account cursor is open at a time.
                       accountStmt = (OraclePreparedStatement)conn.prepareStatement(accountNamesSQL);
                       accountStmt.setString(1, tempHost);

                       // The port is bound as its decimal string, for example Integer 143 becomes
                       // "143", and the database compares it with in_port.
                       accountStmt.setString(2, tempPort.toString());
                       accountStmt.defineColumnType(1, Types.VARCHAR, 100);

                       accountRs= (OracleResultSet)accountStmt.executeQuery();
                       
                       // Joins all the matching user names into one cell, with " <br> " after
                       // each, so every name appears on its own line.
                       while(accountRs.next())
                       {
                           accountNames = accountNames + accountRs.getString(1) +" <br> ";
                       }

                      	report.append("<tr>");
                      
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(accountNames);
                        report.append("</font></td>");
                        
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(tempHost);
                        report.append("</font></td>");
                        
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(tempPort);
                        report.append("</font></td>");

                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(errorMsgs.nextElement());
                        report.append("</font></td>");

                      	report.append("</tr>");
                    }
                    report.append("</table><p>");

                }
        }
        catch(Exception e)
        {
           // Any SQL or message lookup error stops the run, adds the exception text to errmsg in
           // red and sets errcode to -1.
           errmsg = errmsg + "<font color=red> "+e.toString()+" </font><br> ";
           result = false;
           errcode = -1;
        }
        finally
        {
           try
           {
              // Closes the host cursor and the last account cursor, then returns the connection;
              // any cleanup error is ignored.
              if(rs!=null) rs.close();
              if(pStmt!=null) pStmt.close();

              if(accountRs!=null) accountRs.close();
              if(accountStmt!=null) accountStmt.close();

              if(conn != null) TransactionScope.releaseConnection(conn);

              rs = null;
              pStmt = null;

              accountRs = null;
              accountStmt = null;
              conn = null;
           }
           catch(Exception ignore){

    			}
        }

        return result;
    }

    /**
     * Returns false when the pair fails either step and sets errcode to 1. imapConnect is tried
     * only when hostKnown passed, so one pair never adds two failure entries.
     */
    public boolean connect(String host, int port)
    {
        Connection conn = null;
        OraclePreparedStatement pStmt = null;
        OracleResultSet rs = null;

        int numOfResponses = 0;
        int inResponses = 0;
        boolean result = true;

        String sql = "";

        try{
            if(!hostKnown(host, port))
            {
                errcode = 1;
                result = false;
            }
            else
            {
                if(!imapConnect(host, port, "test", "welcome"))
                {
                    errcode = 1;
                    result = false;
                }
            }
        }
        catch(Exception e)
        {
           errmsg = errmsg + "<font color=red> "+e.toString()+" </font><br> ";
           result = false;
           errcode = -1;
        }
        finally
        {
           try
           {
              if(rs!=null) rs.close();
              if(pStmt!=null) pStmt.close();
              if(conn != null) TransactionScope.releaseConnection(conn);

              rs = null;
              pStmt = null;
              conn = null;
           }
           catch(Exception ignore){}
        }

        return result;
     }



     private boolean hostKnown(String host, int port)
     {
        try{
            // UnknownHostException must be caught before IOException because it is a subclass of
            // it. Only a failed name lookup is recorded here, with code "1".
            InetAddress addr = InetAddress.getByName(host);
            Socket sock = new Socket(addr, port);
            InputStream in = sock.getInputStream();
            sock.close();
            return true;
        } catch (UnknownHostException e) {
            try{
               // Only the first unknown host adds the translated message to errmsg. Every unknown
               // host still gets its own entry in the vectors.
               if(isFirstUnknownHostError)
               {
                   errmsg = errmsg + "<font color=red> "+ mgr.getMessage("IEM", "IEM_DIAG_UNKNOWN_HOST_ERROR") +" </font><br> " ;
                   isFirstUnknownHostError = false;
               }

               vecFailedHosts.add(host);
               vecFailedPorts.add(new Integer(port));
               vecFailedErrorMsgs.add("1");

            }
            catch(Exception ex){ }

            return false;
        } catch (IOException ioe) {
            // Other socket errors, such as a refused connection, still count as known, so the pair
            // goes on to the IMAP check, which records its own failure.
            return true;
        } catch (Exception e) {
           // Any other exception adds its message to errmsg but no vector entry, so that pair will
           // not appear in the failure table.
           try{
              errmsg = errmsg + "<font color=red> "+ e.getMessage()+" </font><br> ";
            } catch(Exception ex){}

            return false;
        }
     }

     /**
      * Logs in to the IMAP server with the given credentials. It returns true when the server
      * answers, even if it rejects the login, and records code "2" for the other failures.
      */
     private boolean imapConnect(String host, int port, String username, String password)
     {
        try {
            // Get a Properties object
            Properties props = new Properties();
            // Both the connection timeout and the read timeout are 30000 ms, that is 30 seconds,
            // so an unresponsive server cannot hold up the test for long.
            props.put("mail.imap.connectiontimeout", "30000");
            props.put("mail.imap.timeout", "30000");
        
            // Get a Session object
            Session session = Session.getInstance(props, null);
                
            Service store = session.getStore("imap");
            
            // The host is added before the connection attempt, so successServer lists every pair
            // that got this far, not only the ones that connected.
            successServer = successServer + "<li> "+ host + ":" + port + " ";

            store.connect(host, port, username, password);

            // When connect returns without an exception but the store is not connected, this is
            // recorded as a code "2" failure.
            if(store.isConnected()) store.close();
            else //None exceptional failure case,not an expected scenario
              {

                 vecFailedHosts.add(host);
                 vecFailedPorts.add(new Integer(port));
                 vecFailedErrorMsgs.add("2");

                 return false;
              }

            return true;
        } catch(AuthenticationFailedException afe) { 
            // Authentication failure must be caught before MessagingException, its superclass. A
            // rejected login still proves the server answered IMAP, so the pair passes.
            return true;
        } 
        catch (MessagingException mex) 
           {
                try{

                    // As with unknown hosts, only the first connection failure adds its message to
                    // errmsg, but each failed pair gets its own vector entry.
                    if(isFirstConnectionError)
                    {
                       errmsg = errmsg + "<font color=red> "+ mex.getMessage() + " </font><br> ";
                       isFirstConnectionError = false;
                    }
                     vecFailedHosts.add(host);
                     vecFailedPorts.add(new Integer(port));
                     vecFailedErrorMsgs.add("2");

                   }
                catch(Exception ex) { }

               return false;
           }
           
           catch (Exception mex) 
           {
              // Unexpected exceptions add their message to errmsg but no vector entry, and return
              // false.
              try
              { errmsg = errmsg + "<font color=red> "+ mex.getMessage() + " </font><br> " ;
              }
              catch(Exception ex2) {}

              return false;
           }
        }


  /**
    * implements the method runTest defined in the interface QATestInterface
    */
    public boolean  runTest(HttpServletRequest req, HttpServletResponse resp)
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
        // Builds a fixed legend table that explains error codes "1" and "2"; it does not depend on
        // which hosts failed.
        StringBuffer fixInfo = new StringBuffer("@html ");

      try
      {

                // errmsg starts with "@html ", so it is never blank and the table opening tag is
                // always added.
                if(errmsg.trim().length() != 0)
                    fixInfo.append("<p> <table width=100% border=0 bgcolor=white>");

                fixInfo.append("<th align=left bgcolor=#cccc99>");
                fixInfo.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>" + mgr.getMessage("IEM", "IEM_DIAG_ERROR_CODE") + "</font></th>");

                fixInfo.append("<th align=left bgcolor=#cccc99>");
                fixInfo.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>" + mgr.getMessage("IEM", "IEM_DIAG_ERROR_MESSAGE") + "</font></th>");

                    fixInfo.append("<tr>");
                    fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    fixInfo.append("1");
                    fixInfo.append("</font></td>");
                    fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    fixInfo.append(mgr.getMessage("IEM", "IEM_DIAG_UNKNOWN_HOST_ERROR"));
                    fixInfo.append("</font></td>");
                    fixInfo.append("</tr>");

                    fixInfo.append("<tr>");
                    fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    fixInfo.append("2");
                    fixInfo.append("</font></td>");
                    fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    fixInfo.append(mgr.getMessage("IEM", "IEM_DIAG_IMAP_CONNECT_ERROR"));
                    fixInfo.append("</font></td>");
                    fixInfo.append("</tr>");

                    fixInfo.append("</table><p>");

      }
      catch(Exception ex){
      }

     return fixInfo.toString();
    }

   /**
    * implements the method isFatal defined in the interface QATestInterface
    */
    public boolean isFatal()
    {
        // Always false, so a failed connection check is reported as not fatal.
        return false;
    }
   /**
    * implements the method getReport defined in the interface QATestInterface
    */
    public  String getReport()
    {

        try
        {
           // Only errcode 0 adds the success message and the list of servers that were tried. Each
           // call appends them to report again.
           if (errcode==1)
               report.append("");
           else if(errcode==-1)
               report.append("");
           else
           {
               report.append("<font color=blue> " + mgr.getMessage("IEM", "IEM_DIAG_TC5_SUCCESS") +" </font> <p>");
               report.append("<font color=blue> <ul>" + successServer + " </ul> </font>");
           }
        } catch(Exception e){}

        return report.toString();
    }

}
