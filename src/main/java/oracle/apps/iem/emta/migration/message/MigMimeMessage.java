package oracle.apps.iem.emta.migration.message;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.Date;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.message.EMCMessageUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/*
 * Download an email message from a folder and save it to Back-end Store. Functionality-wise, it
 * represents What is Email message in Migration scenario.
 * All the methods are instance methods.
 * This class is NOT thread safe
 */

public class MigMimeMessage
{
    public final static String RCS_ID = "$Header: MigMimeMessage.java 120.1 2007/12/18 22:05:03 devuser ship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.migration.message");

    private static final String SQL_INSERT_MIMEMSG = "update IEM_MIGRATION_STORE_TEMP SET Message_content=EMPTY_BLOB(), LAST_UPDATED_BY=-1 , LAST_UPDATE_DATE=SYSDATE, LAST_UPDATE_LOGIN=-1 where message_id=:1";

    /**
     * FOR UPDATE locks the row so its BLOB locator can be written in place within the caller's
     * transaction.
     */
    private static final String SQL_LOCK_MIMEMSG = "SELECT Message_content FROM IEM_MIGRATION_STORE_TEMP WHERE message_id= :1 FOR UPDATE";

    private static final String SQL_UPDATE_MIMEMSG = "UPDATE IEM_MIGRATION_STORE_TEMP SET Message_content = :1, Message_text=:2, LAST_UPDATE_DATE = SYSDATE WHERE MESSAGE_ID = :3";  
    
    private Message _message      = null; // MimeMessage
    
    private long    _acctId       = 0;
    private long    _uid          = 0;
    private long    _refKey       = 0; //reference across folder, message, BLOB
    private String  _rfc822MsgID  = "";
    private String  _subject      = "";
    private Date _receivedDate;
    
    
    /**
     * Holds one fetched message plus the identifiers used for logging and for locating its row;
     * _refKey selects the row by message_id.
     */
    public MigMimeMessage(Message message, long acctId, long uid, String subject, String rfc822MsgId, 
                          Date receivedDate, long keyRef)
    {
        _message      = message;
        _acctId       = acctId;
        _uid          = uid;
        _subject      = subject;
        _rfc822MsgID   = rfc822MsgId;
        _receivedDate = receivedDate;
        _refKey       = keyRef;
    }   

    /**
        Saves the message and its body text to the migration store, if it is a MimeMessage.
     */
    public boolean downloadMimeMessageAndContent(OracleConnection conn) throws Exception{
      final String METHOD_NAME = "MIGMIMEMESSAGE.dumpMimeMessageAndContent";
      /** @ifdef INFO */
      DPLoggerUtil.log_info(METHOD_NAME, "dumpMimeMessageAndContent is called");
      /** @endif */
      boolean ok = true;
      // Anything that is not a MimeMessage is skipped, yet true is still returned.
      if (_message instanceof MimeMessage){
          String messageText =  getMessageBody();
          saveMimeMessageAndContent(conn, messageText); 
      }
      /** @ifdef INFO */
      DPLoggerUtil.log_info(METHOD_NAME, "dumpMimeMessageAndContent successfully end!");
      /** @endif */
      return ok;
    }

    /**
     * This method gets the Core message Text from the Mime Message part.
     *
     * @return The text from the Mime Message
     *
     */
    private String getMessageBody() throws Exception 
    {
		/** @ifdef INFO */
        final String METHOD_NAME = 
			"EMTA.MESSAGE.EMTAMIMEMESSAGE.GETMESSAGEBODY";
        DPLoggerUtil.log_info(METHOD_NAME, "GETMESSAGEBODY is called!");
		/** @endif */
        String messageText = "";

        String textType = "";

        // textType is set but only used to classify; the body text comes from retrieveMessageText
        // regardless.
        if (_message.isMimeType("text/html"))
        {
            textType = "text/html";
        }
        else if (_message.isMimeType("text/plain"))
        {
            textType = "text/plain";
        }
        else
        {
            textType = "unknown";
        }

        //get text of the message - body/content
        if (_message instanceof MimeMessage)
        {
            messageText = EMCMessageUtil.retrieveMessageText((MimeMessage) _message);
        }
        else
        {
			/** @ifdef INFO */
            DPLoggerUtil.log_info(METHOD_NAME, "message is not MIMEMessage, ignore retrieving message body!");
			/** @endif */
        }
        /** @ifdef INFO */
        DPLoggerUtil.log_info(METHOD_NAME, "GETMESSAGEBODY is end!");
        /** @endif */
        return messageText;
    }



    /**
        Writes the whole MimeMessage into the Message_content BLOB of IEM_MIGRATION_STORE_TEMP and stores
        the message text (cut to 1000 chars) in Message_text. Any content the BLOB had before is overwritten
        from the beginning.
     */
    private  void saveMimeMessageAndContent(OracleConnection conn, String msgText) throws Exception 
    {  
      final String METHOD_NAME = 
			  "MIGMIMEMESSAGE.saveMimeMessageAndContent";
      /** @ifdef DEBUG */     
      DPLoggerUtil.log_debug(METHOD_NAME, "saveMimeMessageAndContent is called!");
      /** @endif */
      OraclePreparedStatement stmt1 = null;
      OracleResultSet rs1 = null;
      OraclePreparedStatement stmt2 = null;
      OracleResultSet rs2 = null;

     
      // Caps the text at 1000 characters before it is bound to Message_text.
      if (msgText != null && msgText.length() > 1000)
          msgText = msgText.substring(0, 1000);

      try
      {       
          // Get message blob
          stmt1 = (OraclePreparedStatement) conn.prepareStatement(SQL_LOCK_MIMEMSG);
          int parmIndex1 = 1;
          stmt1.setLong(parmIndex1++, _refKey);
          rs1 = (OracleResultSet) stmt1.executeQuery();       
          // The result of next() is not checked, so a missing row for _refKey fails at getBLOB
          // instead of being reported as not found.
          rs1.next();
          BLOB blob = rs1.getBLOB(1);
          
          ByteArrayOutputStream os = new ByteArrayOutputStream();
          _message.writeTo(os);
          os.close();
          // Writes from offset 1 without trimming, so if the stored BLOB was longer, its trailing
          // old bytes stay after the new content.
          blob.putBytes(1, os.toByteArray());
          
          rs1.close();
          stmt1.close();
          
          stmt2 = (OraclePreparedStatement) conn.prepareStatement(SQL_UPDATE_MIMEMSG);

          int parmIndex2 = 1;
          // Binds the same locator back and sets Message_text in one statement; nothing is
          // committed here, leaving that to the caller's connection.
          stmt2.setBLOB(parmIndex2++, blob);
          stmt2.setString(parmIndex2++, msgText);
          
          stmt2.setLong(parmIndex2++, _refKey);
          stmt2.executeUpdate();

          stmt2.close();          
      }
      catch (SQLException sqle)
      {
          // Rolls back only on SQLException; other exceptions, such as from writeTo, propagate
          // with the transaction left open.
          conn.rollback();
          throw new ExceptionAdapter(METHOD_NAME, sqle, "IEM_SQL_EXCP", 
                                     "error when saveMimeMessage", 
                                     new LogReference(_acctId, _subject, 
                                                      _receivedDate, _rfc822MsgID));
      }
      finally
      {
          // Closing again after the explicit closes in the try relies on close being repeatable;
          // an exception here replaces any exception already thrown.
          if (rs1 != null) rs1.close();
          if (stmt1 != null) stmt1.close(); 
          if (rs2 != null) rs2.close();          
          if (stmt2 != null) stmt2.close(); 
      }
      /** @ifdef DEBUG */
      DPLoggerUtil.log_debug(METHOD_NAME, "saveMimeMessageAndContent is successfully end!");
      /** @endif */
    }
}
