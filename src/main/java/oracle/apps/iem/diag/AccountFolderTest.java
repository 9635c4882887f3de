/*
 * Runs a diagnostic that reads every active, non-deleted email account from the database. It logs
 * into each account's IMAP server and checks that the "Oracle Processed" and "Oracle Retry"
 * folders exist. runTest drives the loop: for each row it calls connect, which fetches the
 * password through decryptPassword and hands it to imapConnect for the login and folder checks.
 * Failures are gathered in five parallel vectors that runTest turns into an HTML table, while
 * errmsg, errcode and successServer collect messages, the outcome code and the servers tried.
 * getReport, getError and getFixInfo read this state after runTest, and nothing resets it, so a
 * second run on the same instance adds to the first one's results.
 */
package oracle.apps.iem.diag;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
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

/**
 * Checks that every active email account has the "Oracle Processed" and
 * "Oracle Retry" folders on its IMAP server.
 */
public class AccountFolderTest extends QATestImpl{

    public static final String RCS_ID = "$Header: AccountFolderTest.java 120.6 2007/12/18 20:09:42 devuser ship $";

    private String errmsg = "@html ";   // error message for the last run
    /**
     * Whichever account fails last decides the value: connect writes 1 for a failed check and -1
     * for an exception, and no path sets it back to 0.
     */
    private int errcode = 0;			// error code: 0 = success
    								    //	       1. At least one account failed the check
    								    //        -1. Unexpected exception
    private StringBuffer report = new StringBuffer( "@html " );	// the report in html format
    // Per failed account; error codes: 1 authentication failed, 2 could not connect to host,
    // 3 first folder missing, 4 second folder missing, 5 both folders missing
    private Vector vecFailedAccounts = new Vector();
    /**
     * vecFailedAccounts and these four vectors are parallel: each failure path appends exactly one
     * entry to each of the five, in the same order, so runTest can walk five enumerations in step.
     */
    private Vector vecFailedHosts = new Vector();
    private Vector vecFailedPorts = new Vector();
    private Vector vecFailedAccountsStatus = new Vector();
    private Vector vecFailedErrorMsgs = new Vector();
    private MessageManagerInter messageManagerInter = null;
    /**
     * Holds one HTML list item per account attempted. imapConnect adds the item before connecting,
     * and getReport prints the list only while errcode is still 0, which means every attempted
     * account passed.
     */
    private String successServer = "";
    /**
     * These two flags limit authentication and connection messages in errmsg to the first of each
     * kind per instance; later failures of that kind still get a table row.
     */
    private boolean isFirstAuthenError = true;
    private boolean isFirstConnectionError = true;

    // Default constructor
    public AccountFolderTest() {
        // Any failure here is swallowed, so fields assigned after the failing call keep their
        // inherited defaults and messageManagerInter may stay null; testName, testDesc,
        // componentName, mode and version come from QATestImpl.
        try {
            messageManagerInter = Architecture.getMessageManagerInstance();

            testName = messageManagerInter.getMessage("IEM", "IEM_DIAG_TESTCASE_NAME11") ;
            testDesc = "<ul><li> " + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC11_DESC") + " <li> "
                                   + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC11_DESC1") + " </ul>"   ;
            componentName = "" ;
            mode = QATestInterface.BOTH_MODE;
            version.setClass(this);
        }
        catch ( Exception e ) {
        }
    }

    /**
     * Returns true only when every account passes. An exception in the query or in building the
     * report sets errcode to -1, appends the exception text to errmsg and returns false without
     * finishing the table.
     */
    public boolean runTest(){

        OracleConnection conn = null;
        OraclePreparedStatement stmt1 = null;
        OracleResultSet rset1 = null;
        int i = 0, iTotal = 0;
        boolean isOverallSuccess = true;

        try {

            // Fetch all active, non-deleted email accounts
            conn = (OracleConnection)TransactionScope.getConnection();
            // The join with fnd_lookups turns active_flag into a display meaning, returned as
            // column 5 and shown as the status. Deleted rows and rows with active_flag 'M' are
            // skipped, and ordering by meaning groups the report rows by status.
            stmt1 = (OraclePreparedStatement)conn.prepareStatement("select acct.in_host, acct.in_port, " +
              "acct.user_name, acct.email_account_id, fl.meaning from iem_mstemail_accounts acct, fnd_lookups " +
              "fl where acct.active_flag=fl.lookup_code and fl.lookup_type='IEM_ACCOUNT_STATUS' and " +
              "acct.deleted_flag <> 'Y' and acct.active_flag <> 'M' order by meaning");
            // Oracle's defineColumnType tells the driver each column's type and maximum length
            // before execution; the indexes must match the select list order (host, port, user,
            // account id, meaning).
            stmt1.defineColumnType(1, java.sql.Types.VARCHAR, 256);
            stmt1.defineColumnType(2, java.sql.Types.BIGINT);
            stmt1.defineColumnType(3, java.sql.Types.VARCHAR, 100);
            stmt1.defineColumnType(4, java.sql.Types.BIGINT);
            stmt1.defineColumnType(5, java.sql.Types.VARCHAR, 80);
            rset1 = (OracleResultSet)stmt1.executeQuery();

            i = iTotal = 0;
            while(rset1.next()){

                // The account id from column 4 is passed as the password id, and connect looks up
                // the password with it. A failing account only clears isOverallSuccess, so the
                // loop still checks every remaining account.
                if(!connect(rset1.getString(1), rset1.getInt(2),
			rset1.getString(3), rset1.getLong(4), rset1.getString(5))){
			isOverallSuccess = false;
		}
            }

            // Both conditions are needed because connect can return false after a decryptPassword
            // exception without adding anything to the vectors. If every failure was of that kind,
            // no table is written and only errmsg carries the details.
            if( isOverallSuccess == false && !(vecFailedAccounts.isEmpty()) )  {

                report.append( "<font color=red> " + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC2_SUM1") + " </font> <p>")   ;
                report.append( "<font color=red> " + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC5_SUM4") + " </font> <p>")   ;
                report.append( "<font color=red> " + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC11_SUM1") + " </font> <p>")   ;

                report.append("<p> <table width=100% border=0 bgcolor=white>");
		report.append("<th align=left bgcolor=#cccc99>");
		report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_ACCOUNT_NAME") + "</font></th>");
		report.append("<th align=left bgcolor=#cccc99>");
		report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_HOST") + "</font></th>");
		report.append("<th align=left bgcolor=#cccc99>");
		report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_PORT") + "</font></th>");
		report.append("<th align=left bgcolor=#cccc99>");
		report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_STATUS") + "</font></th>");
		report.append("<th align=left bgcolor=#cccc99>");
		report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_ERROR_CODE") + "</font></th>");

		// The five enumerations advance together and only enumAccounts is tested, which relies on
		// the vectors always having equal length.
		Enumeration enumAccounts = vecFailedAccounts.elements();
		Enumeration enumHosts = vecFailedHosts.elements();
		Enumeration enumPorts = vecFailedPorts.elements();
		Enumeration enumAccountsStatus = vecFailedAccountsStatus.elements();
		Enumeration enumErrorMsgs = vecFailedErrorMsgs.elements();

		while (enumAccounts.hasMoreElements()){
                    report.append( "<tr>");
		    report.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    report.append(enumAccounts.nextElement());
                    report.append("</font></td>");
                    report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    report.append(enumHosts.nextElement());
                    report.append("</font></td>");
                    report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    report.append(enumPorts.nextElement());
                    report.append("</font></td>");
                    report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    report.append(enumAccountsStatus.nextElement());
                    report.append("</font></td>");
                    report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                    report.append(enumErrorMsgs.nextElement());
                    report.append("</font></td>");
                    report.append("</tr>");
		}

                report.append("</table><p>");

            }

        }
        catch ( Exception e ){
            errmsg += ( "<font color=red> " + e.toString() + " </font><br> " ) ;
            errcode = -1;
            return false;
        }
        finally {
            // Close and release failures are ignored so they cannot replace the method's result or
            // an exception already handled.
            try {
                if ( rset1 != null ) rset1.close();
                if ( stmt1 != null ) stmt1.close();
                if ( conn != null ) TransactionScope.releaseConnection( conn );
            }
            catch ( Exception e ) {
            }
        }

        return isOverallSuccess;

    }

    /**
     * Returns false when the IMAP check fails, setting errcode to 1. It also returns false when
     * the password lookup throws, setting errcode to -1 and adding the text to errmsg; that lookup
     * runs before any IMAP work, so such an account gets no table row.
     */
    public boolean connect(String host, int port, String userName, long passwordId, String status){

        Connection conn = null;
        OraclePreparedStatement stmt1 = null;
        OracleResultSet rset1 = null;
        int i = 0, iTotal = 0;
        boolean isSuccess = true;

        String password = "";

        try {

                if(!imapConnect(host, port, userName, decryptPassword(passwordId), status) ){
                        errcode = 1;
                        isSuccess = false;
                }
        }
        catch ( Exception e ){
            errmsg += ( "<font color=red> " + e.toString() + " </font><br> " ) ;
            errcode = -1;
            return false;
        }
        finally {
            try {
                if ( rset1 != null ) rset1.close();
                if ( stmt1 != null ) stmt1.close();
                if ( conn != null ) TransactionScope.releaseConnection( conn );
            }
            catch ( Exception e ) {
            }
        }
        return isSuccess;

    }

    /**
     * Logs into the IMAP server and probes both folders, returning true only when the login
     * succeeds and both folders exist. Every false result has already recorded one row in the
     * failure vectors, with a code from 1 to 5.
     */
    private boolean imapConnect (String host, int port, String userName, String password, String status){
        boolean isSuccess = true;
        Store mailstore = null;
        Session session = null;
        Folder folder1 = null, folder2 = null;
        int iFail1 = 0;
        int iFail2 = 0;

        try {
            Properties prop = new Properties();
            // Both the connect and the read timeout are 30000 milliseconds, so an unreachable or
            // silent server raises a MessagingException after about 30 seconds instead of blocking
            // the loop.
            prop.put("mail.imap.connectiontimeout", "30000");
            prop.put("mail.imap.timeout", "30000");
            // Session.getInstance builds a new session with these properties on each call rather
            // than sharing the default session.
            session = Session.getInstance(prop, null);
            mailstore = session.getStore("imap");
            folder1 = folder2  = null;

	    successServer += "<li> "+userName+ " ("+host+":"+port+") ";

            // connect throws AuthenticationFailedException for a rejected login and
            // MessagingException for other connection problems; the catch clauses below turn both
            // into table rows.
            mailstore.connect(host, port, userName, password);
                if (mailstore.isConnected()){
                        folder1 = mailstore.getFolder("Oracle Processed");
                        // A missing folder only flags the result, so the second folder is still
                        // checked and the row can report both.
                        if(!folder1.exists()){
				isSuccess = false;
				iFail1 = 1;
			}
                        folder2 = mailstore.getFolder("Oracle Retry");
                        if(!folder2.exists()){
				isSuccess = false;
				iFail2 = 1;
			}
                        mailstore.close();
			if(!isSuccess){
 	                        vecFailedAccounts.add(userName);
				vecFailedHosts.add(host);
				vecFailedPorts.add(new Integer (port));
				vecFailedAccountsStatus.add(status);

				// Worked example: if only "Oracle Retry" is missing, iFail1 is 0 and iFail2 is 1,
				// so the first two branches are skipped and code 4 is recorded; if only "Oracle
				// Processed" is missing, the code is 3; if both are missing, it is 5.
				if(iFail1==1 && iFail2 ==1)
					// both folders are missing
					vecFailedErrorMsgs.add("5");
				else if(iFail1==1)
					// first folder missing
					vecFailedErrorMsgs.add("3");
				else
					// second folder missing
					vecFailedErrorMsgs.add("4");

			}
                }
                else{
			// IMAP Server Connect Error
 	                vecFailedAccounts.add(userName);
			vecFailedHosts.add(host);
			vecFailedPorts.add(new Integer (port));
			vecFailedAccountsStatus.add(status);
			vecFailedErrorMsgs.add("2");

                        // Returning here skips the final return, keeping this path false even
                        // though isSuccess is still true.
                        return false;
                }
        }
        catch(AuthenticationFailedException ex){
                // This clause must stay ahead of the MessagingException one because
                // AuthenticationFailedException is a subclass of it. Only the first authentication
                // message per instance goes to errmsg, but every such account still gets a code 1
                // row.
                try{
			if(isFirstAuthenError)  //Just log the first exception
                    		errmsg += ( "<font color=red> " + ex.getMessage() +" </font><br> ");
                        isFirstAuthenError = false;

 	                vecFailedAccounts.add(userName);
			vecFailedHosts.add(host);
			vecFailedPorts.add(new Integer (port));
			vecFailedAccountsStatus.add(status);
			vecFailedErrorMsgs.add("1");
                }
                catch(Exception e){
                }
                return false;
        }
        catch(MessagingException ex1){

                try{
                        // Any other MessagingException is reported as code 2, the same code used
                        // when connect returns without a connection.
                        if(isFirstConnectionError)  // Only log the first connection exception
                                errmsg += ( "<font color=red> " + ex1.getMessage() + " </font><br> " );
                         isFirstConnectionError = false;

                        vecFailedAccounts.add(userName);
			vecFailedHosts.add(host);
			vecFailedPorts.add(new Integer (port));
			vecFailedAccountsStatus.add(status);
			vecFailedErrorMsgs.add("2");
                 }

                 catch(Exception e) {}
                 return false;

        }
        catch ( Exception ex3 ) {

                try{
                        // Any other exception is also recorded as code 2, but its message is
                        // appended to errmsg every time, with no first-only limit.
                        errmsg += ( "<font color=red> " + ex3.getMessage()+" </font><br> " ) ;
                        vecFailedAccounts.add(userName);
			vecFailedHosts.add(host);
			vecFailedPorts.add(new Integer (port));
			vecFailedAccountsStatus.add(status);
			vecFailedErrorMsgs.add("2");
                }
                catch(Exception e){
                }

                return false;
        }

        return isSuccess;
    }

    /**
     * Calls the PL/SQL procedure iem_mstemail_accounts_pvt.decrypt_password on its own connection
     * from TransactionScope and returns the password read from out parameter 5.
     */
    private String decryptPassword( long email_account_id )
    throws Exception, SQLException {
        OracleConnection conn = null;

        int apiVersion = 1;
        String initMsgList="T";
        String commit="T";
        String []returnStatus = new String[1];
        int []msgCount= new int[1];
        String []msgData= new String[1];
        String password = "";

        OracleCallableStatement callstmt = null;
        msgCount[0]=0;

        try {
                conn = (oracle.jdbc.OracleConnection)TransactionScope.getConnection();
                callstmt = (oracle.jdbc.OracleCallableStatement)conn.prepareCall("BEGIN iem_mstemail_accounts_pvt.decrypt_password(:1,:2,:3,:4,:5,:6,:7,:8); END;");
                // Binds 1 to 4 are inputs (API version 1, the "T" flags and the account id); binds
                // 5 to 8 are outputs read back after execute: password, message count, return
                // status and message data.
                callstmt.setInt(1, apiVersion);
                callstmt.setString(2, initMsgList);
                callstmt.setString(3, commit);
                callstmt.setLong(4, email_account_id);
                callstmt.registerOutParameter(5, java.sql.Types.VARCHAR,0, 1000);
                callstmt.registerOutParameter(6, java.sql.Types.NUMERIC);
                callstmt.registerOutParameter(7, java.sql.Types.VARCHAR,0, 1);
                callstmt.registerOutParameter(8, java.sql.Types.VARCHAR,0, 2000);
                callstmt.execute();
                password = callstmt.getString(5);
                msgCount[0] = callstmt.getInt(6);
                returnStatus[0] = callstmt.getString(7);
                msgData[0] = callstmt.getString(8);
                // A status other than "S" only appends the procedure's message data to errmsg; the
                // value from parameter 5 is still returned and used for the login.
                if(! returnStatus[0].equals("S")){
                       errmsg += ( "<font color=red> " + msgData[0] + " </font><br> ") ;
                }
                return password;
       }
       catch(Exception e){
                       // Rethrowing passes the failure to connect, which sets errcode to -1; the
                       // finally block still closes the statement and releases the connection.
                       throw e;
       }
       finally {
                        try {
                                // Clean up things
                                 if(callstmt != null) callstmt.close();
                                if (conn != null) TransactionScope.releaseConnection(conn);
                        }
                        catch(Exception e){}
       }
    }



        /**
         * runTest
         *
         * Delegates to runTest(); the request and response are not used.
         */
    public boolean runTest(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse) {
        return runTest();
    }

    public String getError(){
        return errmsg;
    }

    /**
     * Overridden method to get fix information
     */
    public String getFixInfo(){
        // Builds a legend table that maps error codes 1 to 5 to their translated messages,
        // matching the codes imapConnect stores. Because errmsg always begins with "@html ", its
        // trimmed length is never 0, so the table is built whenever the message lookups succeed;
        // if a lookup fails, whatever was appended before it is returned.
        StringBuffer fixinfo = new  StringBuffer( "@html " );

       // Since this TC is a warning check, just send the errcode descriptions
        try{
                if(errmsg.trim().length()!=0){

                	fixinfo.append("<p> <table width=100% border=0 bgcolor=white>");
			fixinfo.append("<th align=left bgcolor=#cccc99>");
			fixinfo.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_ERROR_CODE") + "</font></th>");
			fixinfo.append("<th align=left bgcolor=#cccc99>");
			fixinfo.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+ messageManagerInter.getMessage("IEM", "IEM_DIAG_ERROR_MESSAGE") + "</font></th>");

                        fixinfo.append( "<tr>");
                      	fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( "1" );
			fixinfo.append( "</font></td>");
			fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( messageManagerInter.getMessage("IEM", "IEM_DIAG_AUTHENTICATION_ERROR"));
			fixinfo.append( "</font></td>");
			fixinfo.append( "</tr>");

                        fixinfo.append( "<tr>");
                      	fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( "2" );
			fixinfo.append( "</font></td>");
			fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( messageManagerInter.getMessage("IEM", "IEM_DIAG_IMAP_CONNECT_ERROR"));
			fixinfo.append( "</font></td>");
			fixinfo.append( "</tr>");

                        fixinfo.append( "<tr>");
                      	fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( "3" );
			fixinfo.append( "</font></td>");
			fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( messageManagerInter.getMessage("IEM", "IEM_DIAG_NO_FOLDER_ERROR1"));
			fixinfo.append( "</font></td>");
			fixinfo.append( "</tr>");

	                fixinfo.append( "<tr>");
	              	fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( "4" );
			fixinfo.append( "</font></td>");
			fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( messageManagerInter.getMessage("IEM", "IEM_DIAG_NO_FOLDER_ERROR2"));
			fixinfo.append( "</font></td>");
			fixinfo.append( "</tr>");

	                fixinfo.append( "<tr>");
	              	fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( "5" );
			fixinfo.append( "</font></td>");
			fixinfo.append( "<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
			fixinfo.append( messageManagerInter.getMessage("IEM", "IEM_DIAG_NO_FOLDER_ERROR3"));
			fixinfo.append( "</font></td>");
			fixinfo.append( "</tr>");

			fixinfo.append("</table><p>");
		}
	}
	catch(Exception e){ }
	return  fixinfo.toString();
    }

    /**
     * Get if the error is a fatal one
     */
    public boolean isFatal(){
        return false;
    }

    public String getReport(){

        try {

            // For errcode 1 or -1 nothing is added, so the report holds only what runTest wrote;
            // for 0 the success message and the successServer list are appended. Each call appends
            // to the same buffer again.
            if(errcode==1 ){
                    // At least one account failed the check
                    report.append( "" );
            }
            else if(errcode==-1 ){
                    report.append( "" );
            }
            else{
		report.append( "<font color=blue> " + messageManagerInter.getMessage("IEM", "IEM_DIAG_TC11_SUCCESS") + " </font> <p>")   ;
		report.append( "<font color=blue> <ul>" + successServer + " </ul> </font>");
	    }
        }
        catch ( Exception e ) {
        }
        return report.toString();
    }

}
