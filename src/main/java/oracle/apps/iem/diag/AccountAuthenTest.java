/*
 * Runs a diagnostic that reads every mail account that is neither deleted nor in status 'M', gets
 * each account's decrypted password from a database procedure, and tries to log in to the
 * account's IMAP host and port. runTest drives the loop over the query rows. For each row, connect
 * calls decryptPassword and then imapConnect, and imapConnect records each failure into five
 * parallel vectors. runTest then renders those vectors as an HTML table in report, which getReport
 * and getError later return together with the shared errcode. None of these fields is ever reset,
 * so one instance keeps adding to its output across repeated runs.
 */
package oracle.apps.iem.diag;

import java.sql.Connection;
import java.sql.SQLException;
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
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/*       
This test case checks every account that is not deleted and not in status 'M'
for connectivity over IMAP.
*/
public class AccountAuthenTest extends  QATestImpl{
    public static final String RCS_ID="$Header: AccountAuthenTest.java 120.5 2007/12/18 20:07:23 devuser ship $";


    private String errmsg = "@html ";
    /**
     * 0 means no attempt failed, 1 is set by connect when an IMAP login fails, and -1 is set when
     * an exception escapes connect or runTest. Each assignment overwrites the last, so a -1
     * followed by a later 1 ends as 1, and getReport chooses its output from the final value.
     */
    private int errcode = 0;
    /**
     * Holds the HTML that getReport returns: the failure table built by runTest, or the success
     * block appended later by getReport.
     */
    private StringBuffer report = new StringBuffer("@html ");
    /**
     * These five vectors are parallel, with one entry per failed account at the same index in
     * each. runTest walks them in lockstep, so every failure path in imapConnect must add to all
     * five.
     */
    private Vector vecFailedAccounts=new Vector();
    private Vector vecFailedHosts=new Vector();
    private Vector vecFailedPorts=new Vector();
    private Vector vecFailedAccountsStatus =new Vector();
    /**
     * Holds "1" for an authentication failure and "2" for any other failure, matching the two rows
     * of the legend built from errmsg.
     */
    private Vector vecFailedErrorMsgs=new Vector();
    private MessageManagerInter messageManagerInter=null;
    /**
     * Gets one list item for every account attempted, whether or not its login succeeds, and is
     * shown only when errcode is still 0.
     */
    private String successServer="";
    /**
     * Only the first exception message of each kind is copied into errmsg; later ones of that kind
     * appear only as table rows.
     */
    private boolean isFirstAuthenError=true;
    private boolean isFirstConnectionError=true;

    /**
     * Loads the name and description from the IEM message catalogue. Any exception is swallowed,
     * which can leave messageManagerInter null; later getMessage calls then throw inside runTest's
     * catch or the silent catches.
     */
    public AccountAuthenTest() {
         try{
            messageManagerInter=Architecture.getMessageManagerInstance();
            testName =  messageManagerInter.getMessage("IEM", "IEM_DIAG_TESTCASE_NAME2");
            testDesc =
              "<ul>" +
              "<li> " + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC2_DESC") + " " +
              "<li> " +  messageManagerInter.getMessage("IEM", "IEM_DIAG_TC2_DESC1") +" " +
              "</ul>";
            componentName = "";
            mode = QATestInterface.BOTH_MODE;
            version.setClass(this);
        } catch(Exception e)
        {
        }
    }

    /**
     * Check all the selected accounts for connectivity over IMAP.
     * Only connectivity test is performed to the host:port from the
     * configuration of the account.
     * @return boolean
     */
    public boolean runTest() {
        OracleConnection sqlConnection = null;
        OraclePreparedStatement stmt =null;
        OracleResultSet results = null;
        int fails = 0;
        int success = 0;
        boolean outerTestRet = true;

        try
        {
            sqlConnection = (oracle.jdbc.OracleConnection)TransactionScope.getConnection();
            // The join turns active_flag into a readable status meaning. Because it is an inner
            // join, an account whose flag has no IEM_ACCOUNT_STATUS lookup row is not tested at
            // all. Ordering by meaning groups the failure rows by status.
            stmt = (oracle.jdbc.OraclePreparedStatement)sqlConnection.prepareStatement("select acct.in_host, acct.in_port, acct.user_name, acct.email_account_id, fl.meaning "+
                                                                                       "from iem_mstemail_accounts acct, fnd_lookups fl "+
                                                                                       "where acct.active_flag=fl.lookup_code and fl.lookup_type='IEM_ACCOUNT_STATUS' "+
                                                                                       "and acct.deleted_flag <> 'Y' and acct.active_flag <> 'M' order by meaning");
            // Declares column types and maximum lengths before execution. Columns 2 and 4 are
            // declared BIGINT and read back with getInt and getLong.
            stmt.defineColumnType(1, Types.VARCHAR, 256);
            stmt.defineColumnType(2, Types.BIGINT);
            stmt.defineColumnType(3, Types.VARCHAR, 100);
            stmt.defineColumnType(4, Types.BIGINT);
            stmt.defineColumnType(5, Types.VARCHAR, 80);
            results = (oracle.jdbc.OracleResultSet)stmt.executeQuery();
            int j = 0;
            while (results.next())
            {
                // Each row is tested in turn, and one failure does not stop the loop because
                // connect catches its own exceptions and returns false.
                boolean connSuccess = connect(results.getString(1), results.getInt(2), results.getString(3),
                                              results.getLong(4), results.getString(5));
                if (!connSuccess)
                {
                    outerTestRet = false;
                }
            }
            // The table is built only if some failure was recorded in the vectors. An account that
            // failed with an exception from decryptPassword sets outerTestRet false but adds no
            // vector entry.
            if((!outerTestRet)&&(!vecFailedAccounts.isEmpty())){
                report.append("<font color=red> "+ messageManagerInter.getMessage("IEM", "IEM_DIAG_TC2_SUM1") +" " +
                              "</font> <p>");
                report.append("<font color=red> "+ messageManagerInter.getMessage("IEM", "IEM_DIAG_TC5_SUM4") +" " +
                              "</font> <p>");
                report.append("<p> <table width=100% border=0 bgcolor=white>");
                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_ACCOUNT_NAME")+"</font></th>");
                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_HOST")+"</font></th>");
                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_PORT")+"</font></th>");
                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_STATUS")+"</font></th>");
                    report.append("<th align=left bgcolor=#cccc99>");
                    report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_ERROR_CODE")+"</font></th>");

                // The five enumerations advance together, one element each per row, which relies
                // on the vectors having equal length.
                Enumeration tmpItemName=vecFailedAccounts.elements();
                Enumeration hostsNames=vecFailedHosts.elements();
                Enumeration portNumbers=vecFailedPorts.elements();
                Enumeration accountsStatus=vecFailedAccountsStatus.elements();
                Enumeration errorCodes=vecFailedErrorMsgs.elements();

                while(tmpItemName.hasMoreElements()){
                    report.append("<tr>");
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(tmpItemName.nextElement());
                        report.append("</font></td>");
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(hostsNames.nextElement());
                        report.append("</font></td>");
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(portNumbers.nextElement());
                        report.append("</font></td>");
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(accountsStatus.nextElement());
                        report.append("</font></td>");
                        report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        report.append(errorCodes.nextElement());
                        report.append("</font></td>");
                    report.append("</tr>");
                    }
                report.append("</table><p>");


            }

        }
        catch (Exception e)
        {
            // Any exception in the query or the report building ends the run with false and
            // errcode -1, leaving whatever part of the report was already appended.
            errmsg += "<font color=red> " + e.toString() + " </font><br> ";
            errcode = -1;
            return false;
        }
        finally
        {
            // Closes the result set, then the statement, then returns the connection to
            // TransactionScope. Exceptions during cleanup are ignored so they cannot replace the
            // result.
            try
            {
                if (results != null)
                {
                    results.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (sqlConnection != null)
                {
                    TransactionScope.releaseConnection(sqlConnection);
                }
            }
            catch (Exception e){}
        }

        return outerTestRet;
    }

    /**
     * This method is called from runTest for each account
     * @param host String - host which account is being configured
     * @param port int - port in the account configuration
     * @param account String - email account name
     * @param connectId long - account id
     * @param accountStatus String - status meaning of the account
     * @return boolean
     */
    public boolean connect(String host, int port, String account, long connectId,String accountStatus)
    {
        Connection sqlConnection = null;
        OraclePreparedStatement stmt =null;
        OracleResultSet results = null;
        String successServer = "";

        try
        {
            boolean outerTestRet = true;
            // The password is fetched before the IMAP attempt. If decryptPassword throws, the
            // catch below sets errcode -1 and imapConnect is never called, so that account gets no
            // row in the failure table.
            if (!(imapConnect(host, port, account, decryptPassword(connectId),accountStatus)))
            {
                // Overwrites any earlier errcode, including a -1 from a previous account.
                errcode = 1;
                outerTestRet = false;
            }

            return outerTestRet;
        }
        catch (Exception e)
        {
            errmsg += "<font color=red> " + e.toString() + " </font><br> ";
            errcode = -1;
            return false;
        }
        finally
        {
            try
            {
                if (results != null)
                {
                    results.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                if (sqlConnection != null)
                {
                    TransactionScope.releaseConnection(sqlConnection);
                }
            }
            catch (Exception e){}
        }
    }

    private boolean imapConnect(String host, int port, String accountName, String adminpwd, String accountStatus)
    {
    boolean retVal=false;

        try
        {
            // Sets connect and read timeouts of 30000 ms (30 seconds), so an unreachable host
            // delays the loop by at most about that much per phase instead of blocking
            // indefinitely.
            Properties properties=new Properties();
            properties.put("mail.imap.connectiontimeout", "30000");
            properties.put("mail.imap.timeout", "30000");
            // A new session with no authenticator is created for each account; the credentials are
            // passed directly to connect below.
            Session session = Session.getInstance(properties, null);
            Service store=session.getStore("imap");
            // Appended before the connect attempt, so every account tried is listed here,
            // including the ones that fail.
            this.successServer+="<li> " + accountName + " ("+host+":"+port+") ";

            store.connect(host, port, accountName, adminpwd);
            // A successful login is closed at once; only authentication is checked, and no folder
            // is opened.
            if (store.isConnected())
            {
                store.close();
                retVal=true;
            }
            else{
                // If connect returns without an exception but the store is not connected, the
                // failure is recorded with code "2".
                this.vecFailedAccounts.add(accountName);
                this.vecFailedHosts.add(host);
                this.vecFailedPorts.add(new Integer(port));
                this.vecFailedAccountsStatus.add(accountStatus);
                this.vecFailedErrorMsgs.add("2");
            }
        }
        catch(AuthenticationFailedException e){
        try{
            if (this.isFirstAuthenError){
                errmsg += "<font color=red> " + e.getMessage() + " </font><br> ";
                this.isFirstAuthenError=false;
            }
            this.vecFailedAccounts.add(accountName);
            this.vecFailedHosts.add(host);
            this.vecFailedPorts.add(new Integer(port));
            this.vecFailedAccountsStatus.add(accountStatus);
            this.vecFailedErrorMsgs.add("1");
        }catch(Exception ex){}
        retVal=false;
        }
        catch(MessagingException e){
        try{
            if (this.isFirstConnectionError){
                errmsg += "<font color=red> " + e.getMessage() + " </font><br> ";
                this.isFirstConnectionError=false;
            }
            this.vecFailedAccounts.add(accountName);
            this.vecFailedHosts.add(host);
            this.vecFailedPorts.add(new Integer(port));
            this.vecFailedAccountsStatus.add(accountStatus);
            this.vecFailedErrorMsgs.add("2");
        }catch(Exception ex){}
        retVal=false;
        }
        catch(Exception e){
        try{
            errmsg += "<font color=red> " + e.getMessage() + " </font><br> ";
            this.vecFailedAccounts.add(accountName);
            this.vecFailedHosts.add(host);
            this.vecFailedPorts.add(new Integer(port));
            this.vecFailedAccountsStatus.add(accountStatus);
            this.vecFailedErrorMsgs.add("2");
        }catch(Exception ex){}
        retVal=false;
        }

        return retVal;

    }

    private String decryptPassword(long account_id) throws Exception, SQLException
    {
        // Calls the database procedure with operation 1, types "T" and "T", and the account id.
        // Out parameter 5 returns the password text (up to 1000 characters), 6 a numeric error
        // code, 7 a one-character status and 8 a message (up to 2000 characters).
        int op_code = 1;
        String parameter_type = "T";
        String sub_type = "T";
        String [] status = new String[1];
        int [] errCode = new int[1];
        String [] errMessage = new String[1];
        String ret_data = "";
        errCode[0]=0;
        OracleConnection conn = null;
        OracleCallableStatement cstmt = null;

        try
        {
            // Takes its own connection from TransactionScope, separate from the one runTest still
            // holds open for the result set, and releases it in the finally block.
            conn = (oracle.jdbc.OracleConnection)TransactionScope.getConnection();
            cstmt = (oracle.jdbc.OracleCallableStatement)conn.prepareCall("BEGIN iem_mstemail_accounts_pvt.decrypt_password(:1,:2,:3,:4,:5,:6,:7,:8); END;");
            cstmt.setInt(1, op_code);
            cstmt.setString(2, parameter_type);
            cstmt.setString(3, sub_type);
            cstmt.setLong(4, account_id);
            cstmt.registerOutParameter(5, Types.VARCHAR,0,1000);
            cstmt.registerOutParameter(6, Types.NUMERIC);
            cstmt.registerOutParameter(7, Types.VARCHAR,0,1);
            cstmt.registerOutParameter(8, Types.VARCHAR,0,2000);
            cstmt.execute();
            ret_data = cstmt.getString(5);
            errCode[0] = cstmt.getInt(6);
            status[0] = cstmt.getString(7);
            errMessage[0] = cstmt.getString(8);

            // A status other than "S" only appends the procedure's message to errmsg. ret_data is
            // still returned and is used as the password for the login attempt.
            if (!(status[0].equals("S")))
            {
                errmsg += "<font color=red> " + errMessage[0] + " </font><br> ";
            }

            return ret_data;
        }
        catch(Exception e)
        {
            // Rethrows so that connect records errcode -1 and skips the IMAP attempt for this
            // account.
            throw e;
        }
        finally
        {
            try
            {
                if (cstmt != null)
                {
                    cstmt.close();
                }
                if (conn != null)
                {
                    TransactionScope.releaseConnection(conn);
                }
            }
            catch(Exception ex){}
        }
    }

    /**
     * The servlet variant ignores the request and response and runs the same test.
     */
    public boolean runTest(HttpServletRequest request, HttpServletResponse response) {
        return runTest();
    }


    /**
     * Returns every error fragment collected so far, including the first authentication and
     * connection messages and any procedure messages.
     */
    public String getError() {
        return errmsg;
    }

    public String getFixInfo() {
        StringBuffer fixInfo = new StringBuffer("@html ");
        try{
            if (errmsg.trim().length() != 0){
                fixInfo.append("<p> <table width=100% border=0 bgcolor=white>");
                    fixInfo.append("<th align=left bgcolor=#cccc99>");
                    fixInfo.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_ERROR_CODE")+"</font></th>");
                    fixInfo.append("<th align=left bgcolor=#cccc99>");
                    fixInfo.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+
                        messageManagerInter.getMessage("IEM", "IEM_DIAG_ERROR_MESSAGE")+"</font></th>");

                    fixInfo.append("<tr>");
                        fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        fixInfo.append("1");
                        fixInfo.append("</font></td>");
                        fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        fixInfo.append(messageManagerInter.getMessage("IEM", "IEM_DIAG_AUTHENTICATION_ERROR"));
                        fixInfo.append("</font></td>");
                    fixInfo.append("</tr>");
                    fixInfo.append("<tr>");
                        fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        fixInfo.append("2");
                        fixInfo.append("</font></td>");
                        fixInfo.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                        fixInfo.append(messageManagerInter.getMessage("IEM", "IEM_DIAG_IMAP_CONNECT_ERROR"));
                        fixInfo.append("</font></td>");
                    fixInfo.append("</tr>");
                fixInfo.append("</table><p>");
            }
        } catch (Exception e){}

        return fixInfo.toString();
    }

    /**
     * Always returns false.
     */
    public boolean isFatal() {
        return false;
    }

    /**
     * For errcode 1 or -1, nothing is added, so the report is the failure table (if any) on its
     * own. For 0, a success heading and the list of every account attempted are appended. Each
     * call appends again, so calling this twice repeats the success block.
     */
    public String getReport() {
        try{
            if (errcode == 1){
               this.report.append("");
            } else if (errcode == -1){
               this.report.append("");
            } else {
               this.report.append("<font color=blue> "+ messageManagerInter.getMessage("IEM", "IEM_DIAG_TC2_SUCCESS") + " </font> <p>");
               this.report.append("<font color=blue> <ul>"+ this.successServer+ " </ul> </font>");
            }
        } catch (Exception e){}
        return report.toString();
    }

}
