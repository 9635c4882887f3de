/*
 * Stores e-mail content in Oracle tables over one connection held by the instance: a whole MIME
 * message as a BLOB in IEM_MS_MIMEMSGS, single parts as BLOBs in IEM_MS_MSGPARTS, and a text body
 * as a list of string chunks passed to a PL/SQL procedure. Both BLOB writers follow the same
 * steps: insert the row with EMPTY_BLOB(), select it back FOR UPDATE to get a locator, write the
 * serialized bytes through that locator, then update the column with the locator. On a
 * SQLException each method rolls back the shared connection and rethrows it wrapped in
 * ExceptionAdapter; no method here commits.
 */
package oracle.apps.iem.emta.message;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.BLOB;

public class MessageDBUtil {
	public static final String RCS_ID = "$Header: MessageDBUtil.java 120.8.12020000.2 2016/01/13 06:03:15 jdoe ship $";
	/**
	 * Evaluated once when the class is initialized, so the recordClassVersion call runs at class
	 * load.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

    /**
     * MESSAGE_ID used only by saveMimeMessage; savePart and saveMessageBody take their message key
     * as an argument instead.
     */
    private int _key;
    /**
     * Shared by every method; a rollback in any of them undoes all uncommitted work on this
     * connection, not just the failed statement.
     */
    private OracleConnection _conn;

	/**
	 * When savePart gets either PART_ATTACHMENT or PART_ATTACHMAIL, it replaces the stored part
	 * type with the part's own content type.
	 */
	public static final String PART_ATTACHMAIL = "ATTACHMAIL";
	public static final String PART_ATTACHMENT = "ATTACHMENT";
	public static final String PART_IMAGE      = "IMAGE";

	/**
	 * Binds are :1 message key and :2 draft flag; the audit columns are fixed at -1 and SYSDATE.
	 */
	private static final String SQL_INSERT_MIMEMSG = "INSERT INTO IEM_MS_MIMEMSGS (MESSAGE_ID, MIME_MSG, DRAFT_FLAG,  CREATED_BY , CREATION_DATE, LAST_UPDATED_BY , LAST_UPDATE_DATE, LAST_UPDATE_LOGIN ) VALUES ( :1, EMPTY_BLOB(), :2, -1, SYSDATE, -1, SYSDATE, -1)";
    /**
     * FOR UPDATE locks the row so the returned BLOB locator can be written within this
     * transaction.
     */
    private static final String SQL_LOCK_MIMEMSG   = "SELECT MIME_MSG FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID= :1 FOR UPDATE";
    /**
     * For a row whose DRAFT_FLAG is not 0 this matches no row, so LAST_UPDATE_DATE is left
     * unchanged; the bytes themselves were already written through the locator.
     */
    private static final String SQL_UPDATE_MIMEMSG = "UPDATE IEM_MS_MIMEMSGS SET MIME_MSG = :1, LAST_UPDATE_DATE = SYSDATE WHERE MESSAGE_ID = :2 AND DRAFT_FLAG=0";

    private static final String SQL_INSERT_PART = "INSERT INTO IEM_MS_MSGPARTS (MESSAGE_ID, PART_ID, PART_TYPE, PART_NAME, PART_DATA, PART_CHARSET, CREATED_BY , CREATION_DATE, LAST_UPDATED_BY , LAST_UPDATE_DATE , LAST_UPDATE_LOGIN) VALUES ( :1, :2, :3, :4, EMPTY_BLOB(), :5, -1, SYSDATE, -1, SYSDATE, -1)";
    /**
     * The four keys select the row just inserted; NOWAIT makes the query fail at once with an
     * error instead of waiting when another session holds the row lock.
     */
    private static final String SQL_LOCK_PART   = "SELECT PART_DATA FROM IEM_MS_MSGPARTS WHERE MESSAGE_ID=:1 and PART_ID=:2 and PART_TYPE=:3 and DECODE(PART_NAME, :4, 1, 0)=1 FOR UPDATE NOWAIT";
    private static final String SQL_UPDATE_PART = "UPDATE IEM_MS_MSGPARTS SET PART_DATA = :1, LAST_UPDATE_DATE = SYSDATE WHERE MESSAGE_ID=:2 AND PART_ID=:3 AND PART_TYPE = :4 AND PART_NAME = :5";

    /**
     * Stores both values as given; nothing is checked until a method uses them.
     */
    public MessageDBUtil(int key, OracleConnection conn) {
        _key = key;
        _conn = conn;
    }

    public void storeMimeMessage(MimeMessage mm, int draftFlag) throws Exception {
        saveMimeMessage(mm, draftFlag);
    }

    /**
     * The whole message is serialized into memory before it is written, so memory use grows with
     * the encoded message size.
     */
    private void saveMimeMessage(MimeMessage mm, int draftFlag) throws Exception {

		OraclePreparedStatement pst = null;
        OracleResultSet rst = null;

		OraclePreparedStatement pstSEL = null;
        OracleResultSet rstSEL = null;

		OraclePreparedStatement pstUPD = null;
        OracleResultSet rstUPD = null;

        long bench_start_total = 0;
        long bench_start = 0;

        // The timing values only feed the debug log lines and never change the result.
        bench_start_total = System.currentTimeMillis();

		String _thisMethodName = "MESSAGEDBUTIL.SAVEMIMEMESSAGE";
		LoggerUtil.log_debug("DEBUG", _thisMethodName,  "saveMimeMessage is called!");

        try {

			//Create Mime Message row with an empty BLOB...
            /* '0' MESSAGE_ID, '1' MIME_MSG, '2' DRAFT_FLAG,
               '3' CREATED_BY, '4' CREATION_DATE,
               '5' LAST_UPDATED_BY,  '6' LAST_UPDATE_DATE,
               '7' LAST_UPDATE_LOGIN
            */

			pst = (OraclePreparedStatement) _conn.prepareStatement( SQL_INSERT_MIMEMSG );
            int index = 1;
            pst.setInt( index++, _key );
            pst.setInt( index++, draftFlag );
            pst.executeUpdate();
            pst.close();

			//Get BLOB...
            pstSEL = (OraclePreparedStatement) _conn.prepareStatement( SQL_LOCK_MIMEMSG );
            index = 1;
            pstSEL.setInt(index++, _key);
            rstSEL = (OracleResultSet) pstSEL.executeQuery();
            rstSEL.next();
            // The locator comes from the row inserted above in the same transaction, so it points
            // at that row's empty BLOB.
            BLOB blob = rstSEL.getBLOB(1);

            //Create new Byte OutputStream...
            bench_start = 0;
            bench_start = System.currentTimeMillis();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            LoggerUtil.log_debug("DEBUG", _thisMethodName,  "[Bench Mark] New OutputStream=" + (System.currentTimeMillis()-bench_start));

            //Write message to byte stream...
            bench_start = 0;
            bench_start = System.currentTimeMillis();
            // writeTo emits the encoded message, headers included; failures other than
            // SQLException propagate unchanged and bypass the rollback in the catch below.
            mm.writeTo( baos );
            LoggerUtil.log_debug("DEBUG", _thisMethodName,  "[Bench Mark] Message WriteTo BLOB=" + (System.currentTimeMillis()-bench_start));

            baos.close();
            byte[] byteArray = baos.toByteArray();

            //Update BLOB...
            bench_start = 0;
            bench_start = System.currentTimeMillis();
            // LOB offsets start at 1, so this writes the message from the start of the empty BLOB.
            blob.putBytes(1, byteArray);
            rstSEL.close();

            pstSEL.close();

            pstUPD = (OraclePreparedStatement) _conn.prepareStatement( SQL_UPDATE_MIMEMSG );
            index = 1;
            // Binds the same locator that was written through, together with _key for the WHERE
            // clause.
            pstUPD.setBLOB( index++, blob);
            pstUPD.setInt( index++, _key );
            pstUPD.executeUpdate();
            LoggerUtil.log_debug("DEBUG", _thisMethodName,  "[Bench Mark] Save BLOB to DB =" + (System.currentTimeMillis()-bench_start));

            pstUPD.close();
        }
        catch( java.sql.SQLException e ) {
            // Undoes the insert as well, so a failure partway through leaves no row with an empty
            // BLOB in this transaction.
            _conn.rollback();
            throw new ExceptionAdapter( _thisMethodName, e, "IEM_SQL_EXCP", "error when saveMimeMessage" , null);
        }
        finally {
                  // Statements already closed in the try are closed again here; under JDBC,
                  // closing a closed statement has no effect.
                  if( rst != null )        rst.close();
                  if( pst != null )        pst.close();
                  if( rstSEL != null )        rstSEL.close();
                  if( pstSEL != null )        pstSEL.close();
                  if( rstUPD != null )        rstUPD.close();
                  if( pstUPD != null )        pstUPD.close();
        }
        LoggerUtil.log_debug("DEBUG", _thisMethodName,  "[Bench Mark] saveMimeMessage Total =" + (System.currentTimeMillis()-bench_start_total));
        LoggerUtil.log_debug("DEBUG", _thisMethodName,  "saveMimeMessage is successfully end!");
    }

	public void storePart( String partType,
                           String partName,
                           Part part,
                           String msgKey,
                           int partId,
                           String charset ) throws Exception {
        // Integer.parseInt throws NumberFormatException for a non-numeric key before any database
        // work is done, so nothing needs to be rolled back.
        savePart( partType, partName, part, false, Integer.parseInt( msgKey ), partId, charset );
    }

    /**
     * The partType and partName after substitution and truncation are the values used in all three
     * statements, so the lock and the update find the row the insert created.
     */
    private void savePart( String partType,
                           String partName,
                           Part part,
                           boolean checkMe,
                           int msgKey,
                           int partId,
                           String charset ) throws Exception {

		OraclePreparedStatement pstInsert = null;
        OraclePreparedStatement pstSel = null;
        OracleResultSet rst = null;
        OraclePreparedStatement pstUpdate = null;

		final String _thisMethodName = "MESSAGEDBUTIL.SAVEPART";

		LoggerUtil.log_debug("DEBUG", _thisMethodName,  "save Part is called...0");

        try {

            // Other types, such as PART_IMAGE, keep the caller's value; for an attachment a
            // content type such as "application/pdf; name=a.pdf" becomes the stored type,
            // parameters included.
            if ( partType.equals( MessageDBUtil.PART_ATTACHMENT )
                 || partType.equals( MessageDBUtil.PART_ATTACHMAIL ) ) {
				LoggerUtil.log_debug("DEBUG", _thisMethodName,  "Part Type is Attachment");

				String contentType = part.getContentType();
                if (contentType != null) {
					LoggerUtil.log_debug("DEBUG", _thisMethodName,  "ContentType : " + contentType);
					partType = contentType;
				}
			}

			//Truncate input values, if length of input is over the m_length of DB column...

			if (partType.length() >= 256) {
				partType = partType.substring(0,255);
			}

			if (partName != null && partName.length() >= 256) {
				partName = partName.substring(0,255);
			}

			//1. Create Part...
            /* '0' MESSAGE_ID, '1' PART_ID, '2' PART_TYPE,
               '3' PART_NAME, '4' PART_DATA, '5' PART_CHARSET,
               '6' CREATED_BY, '7' CREATION_DATE,
               '8' LAST_UPDATED_BY, '9' LAST_UPDATE_DATE,
               '10' LAST_UPDATE_LOGIN
            */

			String sql;
            sql = SQL_INSERT_PART;
            pstInsert = (OraclePreparedStatement) _conn.prepareStatement( sql );
            int index = 1;
            // Bind order follows the placeholders :1 to :5; the charset may be passed straight
            // through as given.
            pstInsert.setInt( index++, msgKey );
            pstInsert.setInt( index++, partId );
            pstInsert.setString( index++, partType );
            pstInsert.setString( index++, partName );
            pstInsert.setString( index++, charset );
            pstInsert.executeUpdate();

			//2. Reserve for write...

			LoggerUtil.print("DEBUG", _thisMethodName,  "save Part is called...5");
            sql = SQL_LOCK_PART;
            pstSel = (OraclePreparedStatement) _conn.prepareStatement( sql );
			LoggerUtil.print("DEBUG", _thisMethodName,  "save Part is called...6");
            index = 1;
            // The same key values as the insert, so the select returns the row created a moment
            // earlier in this transaction.
            pstSel.setInt(index++, msgKey);
            pstSel.setInt( index++, partId );
            pstSel.setString( index++, partType );
            // DECODE treats two nulls as equal, so a null partName still finds the row inserted
            // above.
            pstSel.setString( index++, partName );

			LoggerUtil.print("DEBUG", _thisMethodName,  "save Part is called...7");
            rst = (OracleResultSet) pstSel.executeQuery();
			LoggerUtil.print("DEBUG", _thisMethodName,  "save Part is called...8");
            rst.next();

			//3. Get BLOB and saved to PART_DATA column...
			BLOB blob = rst.getBLOB(1);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// writeTo gives the part's encoded byte stream, as returned by the Part
			// implementation, rather than its decoded content.
			part.writeTo( baos );
            baos.close();
            byte[] byteArray = baos.toByteArray();
            // Written from offset 1 of the locked BLOB, which is empty because the row was created
            // with EMPTY_BLOB().
            blob.putBytes(1,byteArray);
            rst.close();
            pstSel.close();

			//4. Update Part container object...

			sql = SQL_UPDATE_PART;
            pstUpdate = (OraclePreparedStatement)_conn.prepareStatement( sql );
			LoggerUtil.log_debug("DEBUG", _thisMethodName,  "save Part is called...12");
            index = 1;

				// Binds the written locator first, then the four key values in the order of
				// SQL_UPDATE_PART.
				pstUpdate.setBLOB( index++, blob);
				pstUpdate.setInt( index++, msgKey );
				pstUpdate.setInt( index++, partId );
				pstUpdate.setString( index++, partType );
				pstUpdate.setString( index++, partName );

			LoggerUtil.log_debug("DEBUG", _thisMethodName,  "save Part is called...13");
            pstUpdate.executeUpdate();
			LoggerUtil.log_debug("DEBUG", _thisMethodName,  "save Part is called...14");

			pstUpdate.close();
			LoggerUtil.log_debug("DEBUG", _thisMethodName,  "save Part is called...15");
        }
        catch( java.sql.SQLException e ) {
            // Database errors are tagged IEM_SQL_EXCP, all other failures IEM_GEN_EXCP; both roll
            // back the connection first.
            _conn.rollback();
            throw new ExceptionAdapter( _thisMethodName, e, "IEM_SQL_EXCP", "error when savePart" , null);
        }
        catch( Exception e ) {
            _conn.rollback();
            throw new ExceptionAdapter( _thisMethodName, e, "IEM_GEN_EXCP", "error when savePart" , null);
        }
        finally {
                if( pstInsert != null )   pstInsert.close();
                if( pstSel != null )      pstSel.close();
                if( rst != null )         rst.close();
                if( pstUpdate != null )   pstUpdate.close();
        }
    }

    /**
     * Moves pos back over UTF-8 continuation bytes (10xxxxxx) to the lead byte of its character.
     * Example: for bytes 41 C3 A9 and pos 2, A9 is a continuation byte so pos becomes 1; C3 is a
     * lead byte, so 1 is returned. A pos of 0, or one at or past the array end, is returned
     * unchanged.
     */
    private static int utf8Boundary(byte[] bytes, int pos) {
        while (pos > 0 && pos < bytes.length && (bytes[pos] & 0xC0) == 0x80) {
            pos--;
        }
        return pos;
    }

    /**
     * Splits the body into chunks of at most 1000 characters and passes them, with the message key
     * and part name, to IEM_MS_MSGMETA_PVT.create_string_msg_body. partBody must not be null: its
     * length is read before the try block, so a null fails there without a rollback.
     */
    public void saveMessageBody(int msgKey, String partName, String partBody) throws Exception {

		String _thisMethodName = "EMTA.MESSAGE.MESSAGEDBUTIL.SAVEMESSAGEBODY";

        LoggerUtil.log_debug("DEBUG", _thisMethodName, "saveMessageBody() is called");

		// Fixed values bound to parameters 1 to 3 of the procedure call.
		int version= 1;
		String raw= "T";
        String compressInString = "F";

        //get from message_container, don't present; so keep empty...
		String referenceServer ="";
		int totalParts=0;  //content-type might require +1 more...

		//token...replring of url, etc...
		String filename="";
		String partName1 = partName;

        OracleCallableStatement cst = null;

        int msgBodyLength = 0;

		//Variable-length string container, for any size of message body...
        String[] arrayMsgBodys = null;

        //Stores length os message body text...
        msgBodyLength = partBody.length();
        LoggerUtil.log_debug("DEBUG", _thisMethodName, "Message body length=" + msgBodyLength);

        int intDBLimit = 1000; //constant
        // Example: 2500 characters gives strScale 2 and three chunks of 1000, 1000 and 500
        // characters. An exact multiple such as 2000 still gives three, the last being an empty
        // string, and an empty body gives one empty chunk.
        int strScale = msgBodyLength/1000;  //How many 'intDBLimit' blocks needed...starting from 0...
        LoggerUtil.log_debug("DEBUG", _thisMethodName, "Message body strScale=" + strScale);

        arrayMsgBodys = new String[strScale+1]; //Temporary storage for cutting messagebody

        //Get cutted message body, according to max. DB length 'intDBLimit'...
        for (int i=0; i<strScale+1; i++) { //0 ~ strScale; Total strSCale+1 blocks
            if (i< strScale) { //Not the last array...
                arrayMsgBodys[i] = partBody.substring(i*intDBLimit, (i+1)*intDBLimit);
            } else { //Remaining...
                arrayMsgBodys[i] = partBody.substring(i*intDBLimit);
            }
            LoggerUtil.log_debug("DEBUG", _thisMethodName, "arrayMsgBodys["+i+"]="+arrayMsgBodys[i]);
        }

        try {
            String sql = "BEGIN IEM_MS_MSGMETA_PVT.create_string_msg_body(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;";
            cst = (OracleCallableStatement) _conn.prepareCall(sql);

            // Converts the chunk array into an Oracle collection of type JTF_VARCHAR2_TABLE_4000
            // using a descriptor looked up on this connection.
            ARRAY arrayConverter = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_4000", _conn), _conn, arrayMsgBodys);

			cst.setInt(1, version);
			cst.setString(2, raw);
			cst.setString(3, compressInString);
			cst.setInt(4, msgKey );
			cst.setString(5, partName1 );

            try {
			    // Only this bind is retried; an error from it switches to the byte-based split
			    // below, while any other SQLException goes to the outer catch.
			    cst.setARRAY(6, arrayConverter);
            }
            catch (SQLException se) {
                LoggerUtil.log_debug("DEBUG", _thisMethodName, "Exception while setting the array to statement object Error msg : "+se.getMessage());

                //Retry with the body cut into blocks of UTF-8 bytes...
                int len = 0;
				// This fallback only runs if binding the character-cut array fails. It cuts the
				// body again into blocks of about 1000 UTF-8 bytes. Example: a body of 1500 characters
				// of which 600 take two bytes each is 2100 bytes, giving 3 blocks of about 1000, 1000
				// and 100 bytes.
				len = partBody.getBytes("UTF-8").length;
				LoggerUtil.log_debug("DEBUG", _thisMethodName, "Message body length in bytes=" + len);

				byte[] bytes = partBody.getBytes("UTF-8");
				int strScale1 = len/1000;  //How many 'intDBLimit' blocks needed...starting from 0...

				intDBLimit = 1000; //constant...

				String tempString = null;
				ArrayList arrMsg = new ArrayList();
                for (int i=0; i<strScale1+1; i++) { //0 ~ strScale; Total strSCale+1 blocks
					if (i< strScale1) { //Not the last array...
						// Each block is decoded as UTF-8, and its edges are moved back to the
						// start of a character so no multi-byte character is split.
						int from = utf8Boundary(bytes, i*intDBLimit);
						// The end of block i is computed with the same boundary call as the start
						// of block i+1, so adjacent blocks meet exactly and no byte is lost or
						// repeated.
						tempString = new String(bytes, from, utf8Boundary(bytes, (i+1)*intDBLimit) - from, "UTF-8");
						arrMsg.add(tempString);
						LoggerUtil.log_debug("DEBUG", _thisMethodName, "String [" + i + "] : " + tempString);
					}
					else { //Remaining...
						// The last block holds the remaining bytes from its character boundary. When
						// len is an exact multiple of 1000 this is zero, and an empty string is added
						// as the final element.
						int from = utf8Boundary(bytes, i*intDBLimit);
						tempString = new String(bytes, from, len - from, "UTF-8");
						arrMsg.add(tempString);
						LoggerUtil.log_debug("DEBUG", _thisMethodName, "String ["+ i + "] : " + tempString);
					}
				}

				String arrayMesssageBodys[] = (String[])arrMsg.toArray(new String[arrMsg.size()]);
				LoggerUtil.log_debug("DEBUG", _thisMethodName, "arrayMesssageBodys.length : ".concat(String.valueOf(arrayMesssageBodys.length)));

                // Replaces parameter 6 with the byte-cut array; parameters 1 to 5 stay bound from
                // before.
                arrayConverter = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_4000", _conn), _conn, arrayMesssageBodys);
                cst.setARRAY(6, arrayConverter);
            }

            // Parameter 7 returns the status, 8 a message count and 9 message data; only the
            // status decides success.
            cst.registerOutParameter(7, java.sql.Types.VARCHAR, 0, 1);
            cst.registerOutParameter(8, java.sql.Types.NUMERIC);   // Msg Count
            cst.registerOutParameter(9, java.sql.Types.VARCHAR, 0, 2000);
            cst.execute();

            String 		status = cst.getString(7);
            int 		counter = cst.getInt(8);
            String 		errorStack = cst.getString(9);

            // Any status other than "S" counts as failure; the error text is then read again from
            // the database stack, replacing the value from parameter 9, and thrown wrapped in
            // ExceptionAdapter.
            if (!status.equals("S")) {
                errorStack = ErrorStackUtil.retrieveDBErrorStack(_conn);
                LoggerUtil.log_debug("DEBUG", _thisMethodName, "ErrorString="+errorStack );
                throw new ExceptionAdapter( _thisMethodName, (Exception)new Exception(errorStack), "IEM_DP_PLSQL_ERROR", "error when saveMessageBody.", null);
            }
        }
        catch (SQLException sqle) {
            // Rolls back everything uncommitted on the shared connection, including earlier work
            // by the other methods.
            _conn.rollback();
            throw new ExceptionAdapter( _thisMethodName, sqle, "IEM_SQL_EXCP", "error when saveMessageBody" , null);
        }
        finally {
            // Closed on every path, including after the bind retry and after a failed status.
            if (cst != null) cst.close();
        }
        LoggerUtil.log_debug("DEBUG", _thisMethodName, "saveMessageBody() is successfully end!");
    }
}
