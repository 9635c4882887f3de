/*
 * Builds an HTML report of the emails waiting in preprocessing: one table row per email with
 * account name, sender, subject, received date and waiting time, longest wait first. The
 * constructor loads the localized test name and description through the message manager, and
 * runTest reuses that manager for the column headings. runTest appends to the report and errmsg
 * fields, which getReport and getError return, so the report holds the output of every runTest
 * call made on the instance.
 */
package oracle.apps.iem.diag;

import java.sql.Types;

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
 * Lists the emails waiting in preprocessing and how long they have waited
 *
 */
public class PreProcEmailsTest extends QATestImpl {

   public static final String RCS_ID = "$Header: PreProcEmailsTest.java 120.1 2007/12/18 20:16:24 builduser ship $";

   private String errmsg = "@html ";

   private int errcode = 0; //0 for success, -1 on error

   /**
    * Never cleared, so a second runTest on the same instance appends a second set of headings and
    * rows.
    */
   private StringBuffer report = new StringBuffer("@html ");

   private MessageManagerInter messageManagerInter = null;

   /**
    * Constructor used
    */
   public PreProcEmailsTest()
   {
     // Any failure here is swallowed. If the message manager cannot be obtained, the field stays
     // null, the first getMessage call in runTest throws, and runTest reports that through errmsg.
     try
     {
       messageManagerInter = Architecture.getMessageManagerInstance();
       testName = messageManagerInter.getMessage("IEM","IEM_DIAG_TESTCASE_NAME12");
       testDesc = "<ul><li> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC12_DESC")+" <li> "+messageManagerInter.getMessage("IEM","IEM_DIAG_TC12_DESC1")+" </ul>";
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

      int columnCount=0;
      int oldMinutes=0;
      boolean success=true ;

      try {
	      long diffTime=0;

	      report.append("<p> <table width=100% border=0 bgcolor=white>");
	      report.append("<th align=left bgcolor=#cccc99>");
	      report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_DIAG_ACCOUNT_NAME")+"</font></th>");
	      report.append("<th align=left bgcolor=#cccc99>");
	      report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_SENDER_NAME")+"</font></th>");
	      report.append("<th align=left bgcolor=#cccc99>");
	      report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_SUBJECT")+"</font></th>");
	      report.append("<th align=left bgcolor=#cccc99>");
	      report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_RECEIVED_DATE")+"</font></th>");
	      report.append("<th align=left bgcolor=#cccc99>");
	      report.append("<font color=#336699 face='Arial, Helvetica, Geneva, sans-serif' size=2>"+messageManagerInter.getMessage("IEM","IEM_WAITING_TIME")+"</font></th>");


         conn = (OracleConnection) TransactionScope.getConnection();

	 // Inner joins on account id and message id, so an email with no matching account or header
	 // row is not listed. Subtracting Oracle dates gives days, so multiplying by 24*60 gives
	 // minutes, and sorting on that alias puts the longest wait first.
	 String query = "select a.from_name, c.from_str, c.subject, to_char(b.received_date, 'MM/DD/RRRR HH24:MI:SS') as received_date, ((sysdate-b.received_date)*24*60) wait_time from iem_mstemail_accounts a, iem_rt_preproc_emails b, iem_ms_base_headers c where a.email_account_id=b.email_account_id and b.message_id=c.message_id order by wait_time desc";
	 pstmt =  (OraclePreparedStatement) conn.prepareStatement(query);

	 // These Oracle JDBC column definitions fix the fetch type and maximum length of each column.
	 // Column 5 is fetched as an integer, so only whole minutes reach the display.
	 pstmt.defineColumnType(1, Types.VARCHAR, 256);
	 pstmt.defineColumnType(2, Types.VARCHAR, 2000);
	 pstmt.defineColumnType(3, Types.VARCHAR, 2000);
	 pstmt.defineColumnType(4, Types.VARCHAR, 256);
	 pstmt.defineColumnType(5, Types.BIGINT);

	 rs = (OracleResultSet) pstmt.executeQuery();

	 int i=0;
	 long localDiffTime=0;
	 int oldDays=0;
	 int oldHours=0;
	 String s_days="";
	 String s_minutes="";
	 String s_days1="";
	 while (rs.next()) {

		report.append("<tr>");
		report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
		// Account, sender and subject are stored email text and are escaped before going into the
		// HTML. Column 4 is not escaped, because to_char produces only the formatted date.
		report.append(escapeHtml(rs.getString(1)));
		report.append("</font></td>");
		report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
		report.append(escapeHtml(rs.getString(2)));
		report.append("</font></td>");
		report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
		report.append(escapeHtml(rs.getString(3)));
		report.append("</font></td>");
		report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
		report.append(rs.getString(4));
		report.append("</font></td>");
		report.append("<td bgcolor=#f7f7e7><font color=black face='Arial, Helvetica, Geneva, sans-serif' size=2>");
		// waiting time in minutes, shown as days:hours:minutes
		localDiffTime=rs.getLong(5);
		// The cast binds before the division. Example: 1505 minutes gives days 1505/1440 = 1,
		// hours (1505 % 1440)/60 = 65/60 = 1 and minutes 1505 % 60 = 5, printed as 1:1:5.
		int days = (int) localDiffTime/1440;
		int hours = (int)(localDiffTime % 1440) / 60;
		int minutes = (int) localDiffTime % 60;
		s_days=Integer.toString(days);
		// s_minutes holds the hour part and s_days1 the minute part. Only a zero part is padded to
		// "00", so 1440 minutes prints as 1:00:00, while a 5 stays a single digit.
		if (hours == 0) {
                   s_minutes="00";
		} else {
                   s_minutes = Integer.toString(hours);
		}
		if (minutes == 0) {
                   s_days1="00";
		} else {
                   s_days1 = Integer.toString(minutes);
		}
		report.append(s_days+":"+s_minutes+":"+s_days1);
		report.append("</font></td>");
		report.append("</tr>");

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
         // Because the return sits in finally, the result is always the success flag, and errors
         // from closing are ignored.
         return success;
      }

   }

   public boolean runTest(HttpServletRequest request, HttpServletResponse response) {
      // Request and response are not used; the servlet entry point runs the same query.
      return runTest();
   }

   private static String escapeHtml(String s) {
      // Null passes through, and appending a null String to the report writes the text "null".
      // Each of the five HTML-special characters becomes an entity; all other characters are
      // copied unchanged.
      if (s == null) return null;
      StringBuffer sb = new StringBuffer(s.length());
      for (int k = 0; k < s.length(); k++) {
         char c = s.charAt(k);
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   public String getError() {
      return errmsg;
   }

   public String getFixInfo() {
      return "";
   }

   public boolean isFatal() {
      return false;
   }

   public String getReport() {
      try {
         report.append("");
      } catch (Exception x) {}
      return report.toString();
   }
}
