/*
 * Builds a QueueData record for one mail message: the sender text, received date, Message-ID,
 * subject, size, account id, UID and a list of attachment entries. The constructor keeps two
 * references: a copy used to read headers, content and size, and the caller's original, used only
 * for the received date. dumpQueueData reads the From header and then walks the MIME tree. The
 * walk runs from getAttachmentNameSize through the recursive retrieveMultiPartAttachInfo to
 * retrievePartAttachInfo, which appends one getAttachmentInfo entry per attachment leaf to the
 * shared _attachInfo list. Messaging and I/O failures are rethrown as ExceptionAdapter, carrying
 * whatever fields had been read by then.
 */
package oracle.apps.iem.emta.message;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.AttachmentInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;

public class QueueDataParser
{
  public static final String RCS_ID = "$Header: QueueDataParser.java 120.3 2011/11/21 10:31:29 jdoe ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
    "oracle.apps.iem.emta.message" );
  /**
   * Attachment entries appended by the MIME walk; nothing clears it, so each dumpQueueData call on
   * the same parser appends to the same list before passing it to the record.
   */
  private Vector _attachInfo = new Vector();
  /**
   * Message read for From, subject, Message-ID, size and MIME content; either the copy or the
   * caller's object.
   */
  private javax.mail.Message _message = null;
  /**
   * The caller's message, used only by dumpQueueData to read the received date.
   */
  private javax.mail.Message _received = null;
  private long _acctId = 0;
  /**
   * Caller-supplied UID, stored in the record and added to every info and debug log prefix.
   */
  private long _UID = 0l;
  public QueueDataParser( javax.mail.Message msg, long uid, long acctID)
  {
    if ( msg instanceof MimeMessage )
    {
      try
      {
        // Works on a copy so that reading headers and content for the queue record does not act on
        // the caller's message object; if the copy cannot be built, the original is used as is.
        // The received date is read from the caller's message: only the one from the store has it.
        _message = new MimeMessage( (MimeMessage) msg );
      }
      catch ( MessagingException me )
      {
        _message = msg;
      }
    }
    else
    {
      _message = msg;
    }
    _received = msg;
    _UID = uid;
    _acctId = acctID;
  }
  /**
   * Assembles the record in a fixed order: sender text, received date, Message-ID, then the
   * attachment walk, then the subject, and only then fills msgData. Any MessagingException or
   * IOException raised along the way leaves msgData unreturned and is wrapped instead.
   */
  public QueueData dumpQueueData()
  {
    String method = "EMTA.MESSAGE.QUEUEDATAPARSER.DUMPQUEUEDATA";
    logDetailedInfo(method, "dumQueueData is called!");
    String from = "";
    String from2 = "";
    String fromAddress = "";
    Date receivedDate = null;
    String uID = "";
    String subject = "";
    QueueData msgData = new QueueData();
    javax.mail.Address[] fa = null;
    try
    {
      // A From header that cannot be parsed makes getFrom throw; the raw first From header value
      // is then kept verbatim, and fa stays null, so the formatting loop below is skipped.
      try
      {
        //check if From header can be parsed
        fa = _message.getFrom();
      }
      catch (javax.mail.internet.AddressException pex)
      {
        logDetailedInfo(method,"exception while getting from address : "+pex.getMessage());
        String fromHdr[] = _message.getHeader("From");
        fromAddress = fromHdr[0];
      }

      if ( _message instanceof javax.mail.Message )
      {
        javax.mail.internet.InternetAddress va;
        javax.mail.Address aa[] = fa;
        // Each sender becomes "personal<address>", or "<address>" when it has no personal name,
        // and senders are joined with ";". Two senders, the first named P, give "P<A1>;<A2>".
        if ( ( aa != null ) && aa.length > 0 )
        {
          for ( int i = 0; i < aa.length ; i++ )
          {
            va = ( javax.mail.internet.InternetAddress ) aa[ i ];
            String a = va.getAddress();
            String b = va.getPersonal();
            if ( ( fromAddress != null)  && (!fromAddress.equals("")))
            {
              if ( b == null )
              {
                fromAddress = fromAddress + ";" +"<"+a+">";
              }
              else
              {
                fromAddress = fromAddress + ";"+ b+"<"+a+">";
              }
            }
            else
            {
              if ( b == null )
              {
                fromAddress = "<"+a+">";
              }
              else
              {
                fromAddress = b+"<"+a+">";
              }
            }
          }
        }
        // Taken from the original rather than the copy.
        receivedDate = _received.getReceivedDate();
        // Requires _message to be a MimeMessage; any other type fails here with a
        // ClassCastException, which is not wrapped.
        uID = ( ( javax.mail.internet.MimeMessage ) _message ).getMessageID();
        // Must run before setAttachInfo below, because it fills _attachInfo.
        getAttachmentNameSize();
        subject = _message.getSubject();
        msgData.setAttachInfo( _attachInfo );
        msgData.setAcctID( _acctId );
        msgData.setFlag( "N" );
        msgData.setFrom( fromAddress );
        msgData.setSize( _message.getSize() );
        msgData.setSubject( subject );
        msgData.setUID( _UID );
        msgData.setReceivedDate( receivedDate );
        msgData.setRFC822MsgId( uID );
      }
    }
    catch (javax.mail.MessagingException mex)
    {
      ExceptionAdapter finalex = new ExceptionAdapter(method, mex,
        "IEM_MSGING_EXCP", "error when dumpQueueData.",
        new LogReference(_acctId, subject, receivedDate, uID));
      throw finalex;
    }
    catch (IOException ioe)
    {
      logDetailedError(method, "[error when dumpQueueData.");
      ExceptionAdapter finalex = new ExceptionAdapter(method, ioe,
        "IEM_IO_EXCP", "error when dumpQueueData.",
        new LogReference(_acctId, subject, receivedDate, uID));
      throw finalex;
    }
    logDetailedDebug(method, "subject="+msgData.getSubject()
                     +" fromAddress="+msgData.getFrom()
                     +" size="+msgData.getSize());
    logDetailedInfo(method, "dumQueueData is successfully end!");
    return msgData;
  }
  /**
   * A top-level multipart is walked starting at level 'A'; any other message is judged as a single
   * part, so a lone non-text body with no disposition or content ID becomes the only attachment
   * entry.
   */
  private void getAttachmentNameSize() throws javax.mail.MessagingException, IOException
  {
    String mtd = "EMTA.MESSAGE.EMTAMIMEMESSAGE.GETATTACHMENTNAMESIZE";
    logDetailedDebug(mtd, "getAttachmentNameSize is called");
    String contentType = _message.getContentType();
    if ( _message.isMimeType( "multipart/*" ) )
    {
      logDetailedDebug(mtd, "before call retrieveMultiPart");
      Multipart aContent = ( Multipart ) ( _message.getContent() );
      retrieveMultiPartAttachInfo( aContent, 'A' );
    }
    else
    {
      logDetailedDebug(mtd, "before call retrievePart");
      retrievePartAttachInfo( _message );
    }
  }
  /**
   * Visits each body part in index order and recurses into nested multiparts, incrementing the
   * level character only for logging: 'A' at the top, 'B' one level down. Every non-multipart part
   * reaches retrievePartAttachInfo, and each part is cast to MimeBodyPart.
   */
  private void retrieveMultiPartAttachInfo( Multipart p, char level ) throws javax.mail.MessagingException, IOException
  {
    String mtd = "EMTA.MESSAGE.EMTAMIMEMESSAGE.retrieveMultiPartAttachInfo";
    logDetailedDebug(mtd, "index= "+level);
    int pc = 0;
    pc = p.getCount();
    int i = 0;
    for ( int j = pc; i < j; i++ )
    {
      Part bodypart = ( MimeBodyPart ) p.getBodyPart( i );
      logDetailedDebug(mtd, "before bodypart:"+i);
      if ( bodypart.isMimeType( "multipart/*" ) )
      {
        Multipart subpart = ( Multipart ) bodypart.getContent();
        logDetailedDebug(mtd, "calling retrieveMultiPartAttachInfo");
        retrieveMultiPartAttachInfo( subpart, ( char ) ( level + 1 ) );
      }
      else
      {
        logDetailedDebug(mtd, "calling retrieveMultiPartAttachInfo");
        retrievePartAttachInfo( bodypart );
      }
    }
  }
  /**
   * Decides from the content ID, the disposition and the MIME type whether one leaf part is an
   * attachment. A part with a content ID is never added. With no disposition, text/plain and
   * text/html are body text and any other type is added. With "inline", text is added only when it
   * has a file name, and non-text is always added. With "attachment", the part is always added.
   * Other dispositions are not added. For example, image/png with no disposition and no content ID
   * is added.
   */
  private void retrievePartAttachInfo( Part aPart ) throws javax.mail.MessagingException, IOException
  {
    String mtd = "EMTA.MESSAGE.EMTAMIMEMESSAGE.retrievePartAttachInfo";
    logDetailedInfo(mtd, "retievepartattachinfo begins");
    try
    {
      String cid = ( ( MimePart ) aPart ).getContentID();
      String disposition = aPart.getDisposition();
      logDetailedDebug(mtd, "[cid="+cid+"]");
      logDetailedDebug(mtd, "[disposition="+disposition+"]");
      if ( cid != null )
      {
        //shall not be added as attachemnt . Keep it for debugging
        logDetailedDebug(mtd,"This is a inline image.") ;
      }
      else
      {
        if ( disposition == null )
        {
          if ( aPart.isMimeType( "text/plain" ) || aPart.isMimeType( "text/html" ))
          {
            //message text
            logDetailedDebug(mtd,"This is message text.");
          }
          else
          {
            logDetailedDebug(mtd,"this is attachment.( cid==null, disposition==null, mimeType!='text/plain or text/html'");
            _attachInfo.addElement( getAttachmentInfo(aPart ));
            logDetailedDebug(mtd, "added element to _attachInfo(disposition==null)");
          }
        }
        else if ( disposition.equalsIgnoreCase( "inline" ) )
        {
          // inline text parts count as attachments only when they carry a file name
          if ( aPart.isMimeType( "text/plain" ) || aPart.isMimeType( "text/html" ) )
          {
            if ( aPart.getFileName() == null )
            {
              logDetailedDebug(mtd,"dispostion.equals('inline') mimeType is 'text/plain or text/html'. No file name, this is message text.");
            }
            else
            {
              logDetailedDebug(mtd,"dispostion.equals('inline') mimeType is 'text/plain or text/html'. FileName!=null");
              _attachInfo.addElement( getAttachmentInfo(aPart ));
              logDetailedDebug(mtd, "added element to _attachInfo. ( Dispostion==inline)");
            }
            
          }
          else
          {
            logDetailedDebug(mtd, "disposition == inline, not text/plain type, before:retirevAppachement is called");
            _attachInfo.addElement( getAttachmentInfo(aPart ));
            logDetailedDebug(mtd, "added element to _attachInfo. (no text, must be attachment)");
          }
        }
        else if ( disposition.equalsIgnoreCase( "attachment" ) )
        {
            logDetailedDebug(mtd, "disposition == attachment, not text/plain type, before:retirevAppachement is called");
            _attachInfo.addElement( getAttachmentInfo( aPart ) );
            logDetailedDebug(mtd, "added element to _attachInfo. ( Dispostion==attachment)");
        }
      }
    }
    catch ( javax.mail.internet.ParseException ex )
    {
    }
    logDetailedInfo(mtd, "retievepartattachinfo ends");
  }
  /**
   * The file name can be null, for example for a non-text part with no disposition. The size is
   * whatever Part.getSize reports, which is -1 when JavaMail cannot determine it.
   */
  private AttachmentInfo getAttachmentInfo( Part aPart ) throws javax.mail.MessagingException
  {
    String mtd = "EMTA.MESSAGE.EMTAMIMEMESSAGE.getAttachmentInfo";
    logDetailedDebug(mtd, "retrieveAttachment is called");
    String fileName = aPart.getFileName();
    int size = aPart.getSize();
    String type = aPart.getContentType();
    logDetailedDebug(mtd, "[Attach info: filename="+fileName
                     +" size="+size
                     +"]");
    return new AttachmentInfo( fileName, size, type);
  }
  
  /**
   * Prefixes the account id and UID; the prefix is only built when level 2 logging is enabled.
   */
  private void logDetailedInfo(String mname, String content)
  {
    if(DPLoggerUtil.isEnabled(2))
    {
      DPLoggerUtil.log_info(mname, "[ACCOUNT_ID="+_acctId
                            +" UID="+_UID+"]"+ content);
    }
  }
  
  private void logDetailedDebug(String mname, String content)
  {
    if(DPLoggerUtil.isEnabled(1))
    {
      DPLoggerUtil.log_debug(mname, "[ACCOUNT_ID="+_acctId
                             +" UID="+_UID+"]"+ content);
    }
  }
  
  /**
   * Unlike the other log helpers, the prefix carries only the account id.
   */
  private void logDetailedError(String mname, String content)
  {
    if(DPLoggerUtil.isEnabled(5))
    {
      DPLoggerUtil.log_error(mname, "[ACCOUNT_ID="+_acctId+"]"+ content);
    }
  }
  
}
// QueueDataParser
