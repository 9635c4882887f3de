package oracle.apps.iem.solo.dbbase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.mail.GenericMessage;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.mail.ReadWriteMessage;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/**
* The ThreadDetails class encapsulates the logic for managing details of an email thread.
*
**/
public class ThreadDetails {
	public static final String RCS_ID =
		"$Header: ThreadDetails.java 120.1 2009/07/14 05:34:26 devuser1 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");

    public static ArrayList p_Collapse = null;

	/*
	* Constructor
	*/
	public ThreadDetails() {
	}



	/**
	* This method returns an ArrayList of GenericMessage for the thread the given message belongs to
	* @param messageID The ID of the message.
	* @param ascOrder A boolean value to specify the sort order of the thread
	**/
	public static ArrayList getThreads(long messageID, boolean ascOrder) {

		// Sql to retieve message details for Incoming and Outgoing messages
		String query =
			"select msg.message_content, " +
			"jtf.resource_name , " +
			"dtls.resource_id " +
			"from IEM_ARCH_MSGS msg, " +
			"iem_arch_msgdtls dtls , " +
			"jtf_rs_resource_extns_vl jtf " +
			"where msg.message_id = dtls.message_id " +
			"and dtls.resource_id = jtf.resource_id " +
			"and msg.message_id = :1";

		// SQL To RETRIEVE MimeMessage Object
		String mimequery =
			"select mime.mime_msg , " +
			"jtf.resource_name , " +
			"jtf.resource_id " +
			"from IEM_MS_MIMEMSGS mime, " +
			"jtf_rs_resource_extns_vl jtf, " +
			"iem_rt_proc_emails proc " +
			"where mime.message_id = proc.message_id and " +
			"proc.resource_id = jtf.resource_id and " +
			"proc.resource_id > 0 and " +
			"mime.message_id = :1";


		// SQL To Retrieve Thread Details

		String threadQuery =
			"select a.message_id from IEM_THREAD_DTLS a, IEM_THREAD_DTLS b where " +
			"a.thread_id = b.thread_id and " +
			"b.message_id = :1 order by a.creation_date ";

		// Only "asc" or "desc" is ever appended, so the ORDER BY suffix cannot carry caller text;
		// the message ID itself stays a bind variable.
		if (ascOrder) {
			threadQuery = threadQuery + "asc";
		} else {
			threadQuery = threadQuery + "desc";
		}

		//create new Properties object and set some of the default properties required to be set by
		//JavaMail prior to initializing an new instance of a session.
		Properties prp = new Properties();
		prp.put("mail.store.protocol", "imap");
		prp.put("mail.transport.protocol", "smtp");

		//Instantiate a new Session object referencing the Properties object
		//just created to pass configuration information for the mail system
		//for this session.
		Session session = Session.getDefaultInstance(prp, null);

		OracleConnection conn = null;
		OraclePreparedStatement pstmt = null;
		OraclePreparedStatement dtlstmt = null;
		OraclePreparedStatement mimestmt = null;
		OracleResultSet threads = null;
		OracleResultSet dtlset = null;
		OracleResultSet mimeset = null;
		ArrayList arr = new ArrayList();
		ArrayList message_id = new ArrayList();
		MimeMessage mMessage = null;
		BLOB b = null;
		GenericMessage gMsg = null;
		MessageMetadata mMetadata = null;
		String name = null;
		InputStream i = null;

		try {
			conn = (OracleConnection) TransactionScope.getConnection();

			pstmt = (OraclePreparedStatement) conn.prepareStatement(threadQuery);
			pstmt.setLong(1, messageID);

			threads = (OracleResultSet) pstmt.executeQuery();
			while (threads.next()) {
				message_id.add(String.valueOf(threads.getLong(1)));
			}
            // Rebuilt on every call with one "E" per thread message, in the same order as
            // message_id; being static, concurrent calls overwrite each other's list.
            p_Collapse = new ArrayList(message_id.size());
            for(int index=0; index<message_id.size(); index++) {
              p_Collapse.add(index, "E");
            }
			// A message found in neither the archive nor the MIME tables is skipped, so the result
			// can be shorter than p_Collapse.
			for (int i_recs = 0; i_recs < message_id.size(); i_recs++) {
				// Release the cursors of the previous iteration before opening new ones
				if (dtlset != null) {
					dtlset.close();
				}
				if (dtlstmt != null) {
					dtlstmt.close();
				}
				if (mimeset != null) {
					mimeset.close();
					// Nulled so a later iteration that finds the message in the archive does not
					// close an already closed cursor again in the finally block.
					mimeset = null;
				}
				if (mimestmt != null) {
					mimestmt.close();
					mimestmt = null;
				}
				dtlstmt = (OraclePreparedStatement) conn.prepareStatement(query);
				dtlstmt.setLong(1, Long.parseLong(message_id.get(i_recs).toString()));
				// Defining column 1 as BLOB lets getBLOB return the LOB locator, which is then
				// streamed into the MimeMessage.
				dtlstmt.defineColumnType(1, Types.BLOB);
				dtlset = (OracleResultSet) dtlstmt.executeQuery();
				mMetadata = new MessageMetadata();
				mMetadata.setMessageID(Long.parseLong(message_id.get(i_recs).toString()));
				if (dtlset.next()) {                                    // Retrieves Records from IEM_ARCH_MSGS
					b = (BLOB)dtlset.getBLOB(1);
					name = dtlset.getString(2);
					i = (InputStream)b.getBinaryStream();
					mMessage = new MimeMessage(session, i);
					gMsg = new ReadWriteMessage(mMessage, mMetadata).toGenericMessage();
					gMsg.setToAgentName(name);
					arr.add(gMsg);
				} else {
					// Fallback lookup for messages not yet archived; only rows with a positive
					// resource_id qualify.
					mimestmt = (OraclePreparedStatement) conn.prepareStatement(mimequery);            // Incase not found try retrieving from MIME Tables
					mimestmt.setLong(1, Long.parseLong(message_id.get(i_recs).toString()));
					mimestmt.defineColumnType(1, Types.BLOB);
					mimeset = (OracleResultSet) mimestmt.executeQuery();
					mMetadata.setMessageID(Long.parseLong(message_id.get(i_recs).toString()));
					if (mimeset.next()) {                                // Retrieves Records from IEM_MS_MIMEMSGS
						b = (BLOB)mimeset.getBLOB(1);
						name = mimeset.getString(2);
						i = (InputStream)b.getBinaryStream();
						mMessage = new MimeMessage(session, i);
						gMsg = new ReadWriteMessage(mMessage, mMetadata).toGenericMessage();
						gMsg.setToAgentName(name);
						arr.add(gMsg);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so callers get the messages collected so far,
			// possibly an empty list, rather than an exception.
			EMCLogger.out(e);
		} finally {
			try {
				if (threads != null) {
					threads.close();
				}
				if (dtlset != null) {
					dtlset.close();
				}
				if (mimeset != null) {
					mimeset.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				if (dtlstmt != null) {
					dtlstmt.close();
				}
				if (mimestmt != null) {
					mimestmt.close();
				}
				if (conn != null) {
					// The connection goes back through TransactionScope instead of being closed,
					// since it was obtained from there.
					TransactionScope.releaseConnection(conn);
				}
			} catch (Exception ell) {
				EMCLogger.out(ell);
			}
		}
		return arr;
	}



	/**
	* This method returns an String witht the State of the Nodes to be used in DHTML to display a Thread
     * E indicates node is expanded.
     * C indicates node is collapsed.
	**/
	public static String getNodeState() throws Exception {
        // Any profile value other than exactly "Y", including null, gives collapsed nodes.
        if("Y".equals(IEMUtil.getProfileValue("IEM_EXPAND_EMAILS_ON_THREAD_PAGE")))
          return "E";
        else
          return "C";
    }




	/** This method coverts a String into HTML
	* @param str1 a String
	* @return a String a mix of HTML and Supplied String
	**/
	public static String convertTextToHtml(String str1) throws Exception {
		// Null and empty input both give an empty string, not an empty HTML page.
		if (str1 != null && str1.length() != 0) {
			BufferedReader obj = new BufferedReader(new StringReader(str1));
			StringBuffer strB = new StringBuffer("<html><body>");
			String str2 = null;
			// readLine drops the line terminators, so each line ends with a br tag; a trailing
			// newline adds no extra empty line.
			while ((str2 = obj.readLine ()) != null) {
				appendEscaped(strB, str2);
				strB.append("<br>\n");
			}
			strB.append("</body></html>");
			obj.close();
			obj = null;
			return strB.toString();
		} else {
			return "";
		}
	}

	/**
	 * Escapes the five HTML special characters; for example a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;.
	 */
	private static void appendEscaped(StringBuffer buf, String text) {
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
	}
}
