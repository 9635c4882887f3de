/*
 * Checks that the outgoing mail servers configured for active, non-deleted email accounts can be
 * reached. runTest reads each distinct host and port and passes it to connect. connect first opens
 * a plain socket through hostKnown and, if the name resolves, tries an SMTP login through
 * smtpConnect. Failures go into three parallel vectors holding host, port and an error code ("1"
 * for an unresolved name, "2" for an SMTP failure), and runTest prints these as a table with the
 * matching account user names. errcode and successServer decide what getReport adds, and
 * getFixInfo explains the two codes.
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

/**
 * Connects to each hostname in the database
 *
 */
public class SmtpConnectTest extends QATestImpl {

   public static final String RCS_ID = "$Header: SmtpConnectTest.java 120.3 2007/12/18 20:17:18 builduser ship $";

   private String errmsg = "@html ";

   private int errcode = 0; //0 for success, 1 for failed hosts, -1 on error

   private String failedServer="";

   private MessageManagerInter messageManagerInter = null;

   /**
    * Gets "<li> host:port " for each pair that reaches smtpConnect, before the login is tried, so
    * it also names hosts whose login then fails. getReport shows it only while errcode is still 0.
    */
   private String successServer="";

   private StringBuffer report = new StringBuffer("@html ");

   /**
    * The three vectors are filled together, one entry each per recorded failure, so runTest can
    * walk them in step. Entries are added only for unknown hosts and SMTP failures, not for other
    * exceptions.
    */
   private Vector vecFailedHosts = new Vector();

   private Vector vecFailedPorts = new Vector();

   private Vector vecFailedErrorMsgs = new Vector();

   private boolean isFirstConnectionError = true;

   /**
    * Limits the unknown-host message in errmsg to one per instance, although every unknown host
    * still gets its own table row.
    */
   private boolean isFirstUnknownHostError = true;

   /**
    * Constructor used
    */
   public SmtpConnectTest()
   {
      // Failures are swallowed. A null message manager makes the later getMessage calls throw, and
      // those errors land in errmsg or in the caught blocks.
      try
      {
         messageManagerInter = Architecture.getMessageManagerInstance();
         testName = messageManagerInter.getMessage("IEM","IEM_DIAG_TESTCASE_NAME6");
         testDesc = "<ul><li> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC6_DESC")+" <li> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC6_DESC1")+" </ul>";
         componentName = "" ;
         mode = QATestInterface.BOTH_MODE;
         version.setClass(this);
      }catch (Exception e){
      }
   }

   /**
    * Execute the test
    *
    * @return <code>boolean</code> true if success
    */
   public boolean runTest() {
      OracleConnection conn = null;
      OraclePreparedStatement pstmt = null;
      OracleResultSet rs = null;

      OraclePreparedStatement pstmt2 = null;
      OracleResultSet rs2 = null;

      int columnCount=0;
      String s="";

      boolean success = true;

      String query2 = "";
      String query3 = "";

      try {
         conn = (OracleConnection) TransactionScope.getConnection();

         //select username given an unique host name and unique host number
         query2 = "select unique out_host, out_port from iem_mstemail_accounts where deleted_flag <> 'Y' and active_flag <> 'M'";
         // Matches the host case-insensitively, so the row for one failed pair lists every account
         // whose host differs only in letter case.
         query3 = "select user_name from iem_mstemail_accounts where deleted_flag <> 'Y' and active_flag <> 'M' and upper(out_host)=upper(:1) and out_port=:2";

         // UNIQUE returns distinct host/port pairs, so each server is tested once however many
         // accounts share it. Rows whose flags are null fail the <> tests and are skipped as well.
         pstmt = (OraclePreparedStatement) conn.prepareStatement(query2);
         pstmt.defineColumnType(1, Types.VARCHAR, 256);
         pstmt.defineColumnType(2, Types.BIGINT);

         rs = (OracleResultSet) pstmt.executeQuery();

	 int i=0;

         // A failure does not stop the loop, so every pair is checked, and success ends false if
         // any one fails.
         while (rs.next()) {

            if (!connect(rs.getString(1), rs.getInt(2))) {
         		success = false;
         	}

         }

         // The failure table is built only when some pair failed; on full success getReport writes
         // the summary instead.
         if (!success) {

  	    //Append error messages
            report.append("<font color=red> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC6_SUM1")+" </font> <p>");
            report.append("<font color=red> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC6_SUM2")+" </font> <p>");

    	    //Append the header information to the output

            report.append("<p> <table width=100% border=0 bgcolor=white>");
            report.append("<th align=left bgcolor=#cccc99>");
            report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_ACCOUNT_NAME")+"</font></th>");
            report.append("<th align=left bgcolor=#cccc99>");
            report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_HOST")+"</font></th>");
            report.append("<th align=left bgcolor=#cccc99>");
            report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_PORT")+"</font></th>");
            report.append("<th align=left bgcolor=#cccc99>");
            report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_ERROR_CODE")+"</font></th>");

             Enumeration e_vecFailedHosts = vecFailedHosts.elements();
             Enumeration e_vecFailedPorts = vecFailedPorts.elements();
             Enumeration e_vecFailedErrorMsgs = vecFailedErrorMsgs.elements();

             s="";
             String s1="";

             // Only the host enumeration is tested. The port and error-code enumerations advance
             // in step with it and rely on all three vectors having the same length.
             while (e_vecFailedHosts.hasMoreElements()) {

                s="";
                String s_host = (String)e_vecFailedHosts.nextElement();
                Integer i_port = (Integer)e_vecFailedPorts.nextElement();

                // Each failed pair gets its own statement that looks up the accounts using that
                // server; the port is bound as text.
                pstmt2 =  (OraclePreparedStatement) conn.prepareStatement(query3);
                pstmt2.setString(1, s_host);
                pstmt2.setString(2, i_port.toString());

                pstmt2.defineColumnType(1, Types.VARCHAR,100);
                rs2 = (OracleResultSet) pstmt2.executeQuery();
                // Several accounts on one server stack in one cell separated by line breaks. If
                // none match, the cell is empty.
                while (rs2.next()) {
                   s = s + rs2.getString(1) + " <br> ";

                }

                report.append("<tr>");
                report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                report.append(s);
                report.append("</font></td>");
                report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                report.append(s_host);
                report.append("</font></td>");
                report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                report.append(i_port);
                report.append("</font></td>");
                report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
                // The code printed here is explained by the legend that getFixInfo builds.
                report.append(e_vecFailedErrorMsgs.nextElement());
                report.append("</font></td>");
                report.append("</tr>");

             }

       	     report.append("</table><p>");

         }

      } catch (Exception e) {
         errmsg = errmsg + "<font color=red> " + e.toString() + " </font><br> ";
         errcode = -1;
         success = false;

      } finally {
         try {
         	 // Only the last second-query statement and result set are still referenced here, so
         	 // those are the ones closed before the connection is released.
         	 if (rs != null) rs.close();
         	 if (pstmt != null) pstmt.close();
         	 if (rs2 != null) rs2.close();
         	 if (pstmt2 != null) pstmt2.close();
         	 if (conn != null) TransactionScope.releaseConnection(conn);
         } catch (Exception x) {};
         return success;
      }

   }

   /**
    * Check the connection to a single host
    *
    * @param host <code>String</code> Hostname
    * @param port <code>int</code> Port
    * @return <code>boolean</code> True if successful
    */
   public boolean connect(String host, int port) {

         Connection conn = null;
         OraclePreparedStatement pstmt = null;
         OracleResultSet rs = null;

         int columnCount=0;
         boolean success = true;

         String s="";

         try {

            // smtpConnect runs only once the name resolves, so an unknown host records only code
            // "1". Either failure sets errcode to 1, which stops getReport from writing the
            // success summary and replaces an earlier -1. smtpConnect treats a rejected login as
            // proof that an SMTP server answered, so the fixed credentials are enough.
            if (!hostKnown(host, port)) {
               errcode = 1;
               success = false;
            } else if (!smtpConnect(host, port, "test", "welcome")) {
               errcode = 1;
               success = false;
            }

         } catch (Exception e) {
            errmsg = errmsg + "<font color=red> " + e.toString() + " </font><br> ";
            errcode = -1;
            success = false;

         } finally {
            try {
         	 if (rs != null) rs.close();
         	 if (pstmt != null) pstmt.close();
         	 if (conn != null) TransactionScope.releaseConnection(conn);
            } catch (Exception x) {}
            return success;
         }

   }

   /**
    * Check to see if the host is known
    *
    * @param host <code>String</code> Hostname
    * @param port <code>int</code> Port
    * @return <code>boolean</code> True if successful
    */
   private boolean hostKnown(String host, int port) {

      try {
      	 // getByName raises UnknownHostException for a name that does not resolve. A resolved name
      	 // whose port refuses the socket raises an IOException instead, and that case is treated
      	 // as known.
      	 InetAddress address = InetAddress.getByName(host);

      	 Socket s = new Socket(address, port);
	 InputStream in = s.getInputStream();

	 return true;

      } catch (java.net.UnknownHostException e) {
           //the Socket constructor throws an UnknownHostException if the hostname unknown
           //The getInputStream() method creates an input stream so that you can find out if you can open a connection.
           //The getInputStream() method can throw an IOException.
      	   try {
      	      // Each unknown host is still added to the vectors below, even after the flag has
      	      // suppressed the repeated message.
      	      if (isFirstUnknownHostError) {
      	         errmsg = errmsg + "<font color=red> " + messageManagerInter.getMessage("IEM","IEM_DIAG_UNKNOWN_HOST_ERROR") + " </font><br> ";
      	         isFirstUnknownHostError = false;
      	      }

             vecFailedHosts.add(host);
             vecFailedPorts.add(new Integer(port));
             vecFailedErrorMsgs.add("1");
      	   } catch (Exception ve) {
	   }

           return false;

      } catch (java.io.IOException e) {
            //the host resolved, so a failed connection still counts as known
            return true;

      } catch (Exception ex) {
          //e.g. java.lang.IllegalArgumentException: port out of range
          try {
            // Covers cases such as an out-of-range port. The message goes to errmsg, but nothing
            // is added to the vectors, so the pair gets no table row.
            errmsg = errmsg + "<font color=red> " + ex.getMessage() + " </font><br> ";
      	 } catch (Exception ex2) {}

          return false;
      }

   }

   /**
    * Check the connection using smtp protocol
    *
    * @param host <code>String</code> Hostname
    * @param port <code>int</code> Port
    * @param user <code>String</code> Username
    * @param password <code>String</code> Password
    * @return <code>boolean</code> True if successful
    */
   private boolean smtpConnect(String host, int port, String user, String password) {

      // AuthenticationFailedException is a subclass of MessagingException, so its catch has to
      // come before the general one. Otherwise the general catch would make it unreachable and a
      // rejected login would count as a failure.
      try {

        Properties props = new Properties();
        // Both values are milliseconds, so a server that does not answer fails after about 30
        // seconds instead of blocking the test.
        props.put("mail.smtp.connectiontimeout", "30000");
        props.put("mail.smtp.timeout", "30000");
        // A new session without an authenticator; the credentials are passed straight to connect.
        Session session = Session.getInstance(props, null);
        Service service = session.getTransport("smtp");
        successServer = successServer+"<li> "+host+":"+port+" ";
        service.connect(host, port, user, password);

        // A live connection is closed at once, since only reachability is being checked.
        if (service.isConnected()) {

                service.close();
            	return true;

         } else
         {

            vecFailedHosts.add(host);
            vecFailedPorts.add(new Integer(port));
            vecFailedErrorMsgs.add("2");
          	return false;
         }

      } catch (javax.mail.AuthenticationFailedException afe) {
         //If javax.mail.AuthenticationFailedException is thrown, then the SMTP server is valid
         return true;

      } catch (MessagingException e) {
          // Any other mail error records code "2" for the pair and adds its message to errmsg.
          try {
          	  errmsg = errmsg + "<font color=red> " + e.getMessage() + " </font><br> ";
          	  vecFailedHosts.add(host);
                  vecFailedPorts.add(new Integer(port));
                  vecFailedErrorMsgs.add("2");
      	  } catch (Exception x) {}
          return false;

      } catch (Exception ex) {
          // Non-mail exceptions only add their message to errmsg; no vector entry is made, so the
          // pair gets no table row.
          try {
         	  errmsg = errmsg + "<font color=red> " + ex.getMessage() + " </font><br> ";
      	  } catch (Exception x) {}
          return false;
      }
   }

   public boolean runTest(HttpServletRequest request, HttpServletResponse response) {
      // Request and response are not used.
      return runTest();
   }

   public String getError() {
      return errmsg;
   }

   public String getFixInfo() {
      // Builds a fixed legend table pairing codes 1 and 2 with their localized explanations,
      // regardless of the actual results.
      StringBuffer fix = new StringBuffer("@html ");
      try
      {
         // errmsg always begins with "@html ", so its trimmed length is never zero and the opening
         // table tag is always written.
         if (errmsg.trim().length() != 0)
      	 {
      	   fix.append("<p> <table width=100% border=0 bgcolor=white>");
      	 }
         fix.append("<th align=left bgcolor=#cccc99>");
         fix.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_ERROR_CODE")+"</font></th>");
         fix.append("<th align=left bgcolor=#cccc99>");
         fix.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_ERROR_MESSAGE")+"</font></th>");

         fix.append("<tr>");
         fix.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
         fix.append("1");
         fix.append("</font></td>");

         fix.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
         fix.append(messageManagerInter.getMessage("IEM","IEM_DIAG_UNKNOWN_HOST_ERROR"));
         fix.append("</font></td>");
         fix.append("</tr>");

         fix.append("<tr>");
         fix.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
         fix.append("2");
         fix.append("</font></td>");
         fix.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
         fix.append(messageManagerInter.getMessage("IEM","IEM_DIAG_SMTP_CONNECT_ERROR"));
         fix.append("</font></td>");
         fix.append("</tr>");

         fix.append("</table><p>");

      } catch (Exception e) {}

      return fix.toString();
   }

   public boolean isFatal() {
      return false;
   }

   public String getReport() {
      //add the partial summary info using errcode here
      try
      {
         // Codes 1 and -1 add nothing, leaving whatever runTest wrote. Code 0 adds the success
         // message and the successServer list, and that includes the case where runTest never ran.
         if (errcode == 1) {
            report.append("");
      	 } else if (errcode == -1) {
            report.append("");
      	 } else {

            report.append("<font color=blue> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC6_SUCCESS")+" </font> <p>");
      	    report.append("<font color=blue> <ul>"+successServer+" </ul> </font>");

      	 }
      } catch (Exception e) {}
      return report.toString();
   }
}
