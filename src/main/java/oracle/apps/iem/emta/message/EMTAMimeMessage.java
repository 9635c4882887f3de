/*
 * Copies one fetched mail message into the local message store through database calls.
 * downloadToLocalMsgStore drives the work in a fixed order. It copies the source message, then
 * stores the envelope metadata and extra headers to get a reference key; type "D" reuses the given
 * EMC message id instead. It then stores the raw MIME message, the body text and every leaf part
 * through MessageDBUtil, and queues type "N" messages for preprocessing. Leaf parts are sorted
 * into text, image or attachment, nested multiparts and attached messages are walked recursively,
 * and the shared counter partId numbers stored parts in walk order. Malformed Content-Disposition
 * and Content-Type headers are repaired by trimming semicolons and adding quotes before parsing.
 */
package oracle.apps.iem.emta.message;

import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.ParseException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.i18n.util.NLSMapper;
import oracle.apps.iem.emta.database.EMCHeader;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.MessageMeta;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 *   This class represent a multipart(including text, image, attachment) message
 */
public class EMTAMimeMessage
{
    public static final String RCS_ID="$Header: EMTAMimeMessage.java 120.12.12020000.3 2015/11/12 18:13:47 builder ship $";
    /**
     * Evaluated at class load, so the version string is registered with VersionInfo as soon as the
     * class is first used.
     */
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.message");

    /**
     * Header names handed to EMCMessageUtil.retrieveOtherHeaders in dumpEnvelop; the headers it
     * returns are logged and stored through EMCHeader.storeData.
     */
    private static final String[] _knownHeaders = {"Subject","Message-ID","From","X-Mailer","To","CC","Reply-To","Content-Type","Date","X-Accept-Language","Organization"};
    /**
     * Source message as received; it is only read, to get its size and to build the working copy.
     */
    private Message _omessage = null;
    /**
     * Working copy that every later step reads. It is null until downloadToLocalMsgStore runs, so
     * the private dump methods must not be called before it.
     */
    private MimeMessage _message = null;
    private Vector _attachInfo = new Vector();
    private long _acctId  = 0;
    private long _uid = 0;
    /**
     * Store key of the message. It is set by storeMeta or from _emcMessageID and later read with
     * Integer.parseInt, so it must be a decimal that fits in an int before MessageDBUtil is built.
     */
    private String _refKey = "";

    private MessageDBUtil _dbUtil = null;

    private String _rfc822MsgID = "";
    /**
     * Running part number. It starts at -1 and is pre-incremented before each stored part, so the
     * first part stored gets 0. It is not reset between calls.
     */
    private int partId = -1;
    private String _subject = "";
    private java.util.Date _receivedDate;
	private boolean _isMig = false;
	private long _emcMessageID;
	/**
	 * Processing type. "D" skips envelope and part storage, "N" adds the preprocessing call, and
	 * any other value stores envelope and parts without queuing.
	 */
	private String _msgType="N";
    /**
     * Stays null unless dumpEnvelop finds that both the Message-ID and the subject differ from the
     * expected ones, in which case it becomes "N".
     */
    private String _isSameMsg=null;

    public String getIdSameMsg(){
        return _isSameMsg;
    }

    /**
     * Leaves migration off, _emcMessageID at 0 and the type at its "N" default, so this path
     * always stores the envelope and queues the message for preprocessing.
     */
    public EMTAMimeMessage(Message message, long acctId , long uid, String subject , String  rfc822MessageID , java.util.Date receivedDate)
    {
        _omessage = message;
        _acctId = acctId;
        _uid = uid;
        _subject = subject;
        _rfc822MsgID = rfc822MessageID;
        _receivedDate = receivedDate;
    }

    /**
     * Migration form: emcMessageID is used as the store key when msgType is "D", and it is copied
     * into the metadata when isMig is set and msgType is not "N".
     */
    public EMTAMimeMessage(Message message, long acctId , long uid, String subject , String  rfc822MessageID , java.util.Date receivedDate,boolean isMig,long emcMessageID,String msgType)
    {
        _omessage = message;
        _acctId = acctId;
        _uid = uid;
        _subject = subject;
        _rfc822MsgID = rfc822MessageID;
        _receivedDate = receivedDate;
		_isMig = isMig;
        _emcMessageID = emcMessageID;
		_msgType = msgType;
    }

    /**
     * Stores the whole-message text under _refKey, so _dbUtil and _refKey must already be set. The
     * MIME type recorded is text/html, text/plain or "unknown", and html is checked first.
     */
    private void dumpMessageBody() throws Exception
    {
        final String THIS_METHOD = "EMTA.MESSAGE.EMTAMIMEMESSAGE.DUMPMESSAGEBODY";
        logDetailedInfo(THIS_METHOD, "dumpMessageBody is called!");

        String messageText = "";
        String contentType = "";
        String mimeType = "";
        if(_message.isMimeType("text/html"))
        {
            mimeType = "text/html";
        }
        else if(_message.isMimeType("text/plain"))
        {
            mimeType = "text/plain";
        }
        else
        {
            mimeType = "unknown";
        }


        if(_message instanceof MimeMessage)
        {
            messageText = EMCMessageUtil.retrieveMessageText(_message);

            // parseInt turns the key into the int form that saveMessageBody takes; a key that is
            // not numeric fails here with NumberFormatException.
            _dbUtil.saveMessageBody(Integer.parseInt(_refKey), mimeType, messageText);

            logDetailedInfo(THIS_METHOD, "dumpMessageBody is successfully end!");

        }
        else
        {
            logDetailedInfo(THIS_METHOD, "message is not MIMEMessage, ignore retrieving message body!");
        }

    }
    /**
     * Runs the full download on the given connection and returns true; any failure is logged and
     * rethrown instead of returning false.
     */
    public boolean downloadToLocalMsgStore(OracleConnection connection) throws Exception
    {
        final String THIS_METHOD = "EMTA.MESSAGE.EMTAMIMEMESSAGE.DOWNLOADTOMSGSTORE";
        DPLoggerUtil.log_info(THIS_METHOD, "downloadToLocalMsgStore is called!");
        boolean success = true;
        long l_vStartTime = System.currentTimeMillis();

        int size;
        DPLoggerUtil.log_debug(THIS_METHOD, "before new MimeMessage");
        // JavaMail reports the size in bytes, or -1 when it is unknown, which sends the message
        // down the first branch.
        size = _omessage.getSize();

        DPLoggerUtil.log_debug(THIS_METHOD, "[Bench Mark] getSize = "+(System.currentTimeMillis() - l_vStartTime));
        // Below the limit, a failed copy falls back to using the source message directly when it
        // is itself a MimeMessage. At or above the limit the copy is made without that fallback,
        // so a failed copy aborts the download.
        if(size<10000000)
        {
            DPLoggerUtil.log_debug(THIS_METHOD, "Inside size");

            try{
              // The copy constructor reads the whole source content, so later parsing works on
              // local data rather than on the source message.
              _message = new MimeMessage((MimeMessage)_omessage);
            }catch(Exception e)
            {
                DPLoggerUtil.log_trace(e, THIS_METHOD, "ERROR WHEN NEW MESSAGE. Continue...");
                _message = (MimeMessage)_omessage;
            }
        }
        else
        {
            DPLoggerUtil.log_debug(THIS_METHOD, "Outside size");

            _message = new MimeMessage((MimeMessage)_omessage);
        }
        DPLoggerUtil.log_debug(THIS_METHOD, "after new MimeMessage");

        try{
            DPLoggerUtil.log_debug(THIS_METHOD, "[Bench Mark](loading whole meseage) new MimeMessage = "+(System.currentTimeMillis() - l_vStartTime));
            if(_message instanceof Message)
            {
				// Type "D" already has a store row, so its key is taken from _emcMessageID and no
				// envelope is written.
				if(_msgType.equals("D"))
				{
					_refKey = Long.toString(_emcMessageID);
				}
				else
				{
                    // Must come before MessageDBUtil is built, because it is what sets _refKey.
                    dumpEnvelop(connection);
				}
            }


            // Built only after _refKey is known; every later store call goes through this helper.
            _dbUtil = new MessageDBUtil(Integer.parseInt(_refKey), connection);

            //add mime message
            if(_msgType.equals("D"))
			{
			    // Mode 1 for "D" and mode 0 otherwise; the mode is passed straight to
			    // MessageDBUtil.storeMimeMessage.
			    dumpMimeMessage(1);
			}
			else
			{
			    dumpMimeMessage(0);
			}

      		// Type "D" stops after the raw MIME message, so no body text or separate parts are
      		// stored for it.
      		if(!_msgType.equals("D"))
			{
            // dump body part
                dumpMessageBody();

   
                // Walks the content tree and stores each leaf part, advancing partId.
                dumpPart(_message);
            }
           // Preprocessing reads the stored key, so it runs last, after all parts are saved.
           if(_msgType.equals("N"))
		   {
              insertDataToPreProcess(connection);
           }
        }
        catch(Exception ex)
        {
            DPLoggerUtil.log_trace(ex, THIS_METHOD, "EXPT when downloadToLMS!!!");
            throw ex;
        }
        DPLoggerUtil.log_info(THIS_METHOD, "downloadToLocalMsgStore is end successfully!");
        DPLoggerUtil.log_debug(THIS_METHOD, "[Bench Mark] downloadToLocalMsgStore total = "+(System.currentTimeMillis() - l_vStartTime));
        return success;
    }

    /**
     * Writes the envelope metadata and the remaining headers, sets _refKey and replaces
     * _rfc822MsgID with the stored Message-ID. Any failure rolls back the connection and rethrows.
     */
    private void dumpEnvelop(OracleConnection connection) throws Exception
    {
        final String THIS_METHOD = "EMTA.MESSAGE.EMTAMIMEMESSAGE.DUMPENVELOPE";
        DPLoggerUtil.log_info(THIS_METHOD, "dumpEnvelop is called!");
        try
        {
            String rfc822Id = ( (MimeMessage) _message).getMessageID();
            String subject =( (MimeMessage) _message).getSubject();
            DPLoggerUtil.log_debug(THIS_METHOD,"[debug from _message : rfc822Id : "+rfc822Id+" subject : "+subject+ "]");
            DPLoggerUtil.log_debug(THIS_METHOD,"[debug from qdata in dumpEnv : rfc822Id : "+_rfc822MsgID +" subject : "+_subject+"]");
            // The download is refused only when both the Message-ID and the subject differ from
            // the expected values. Objects.equals treats two nulls as equal, so a missing header
            // matches an expected null.
            if(!Objects.equals(rfc822Id, _rfc822MsgID) && !Objects.equals(subject, _subject)){
                 _isSameMsg = "N";
                throw new ExceptionAdapter(THIS_METHOD, new Exception("Message object not same as that present in EMTABroker"),
                                                           "IEM_GENERIC_EXCP",
                                                           "error when comparing rfc822id and subject in dumpenvelop",
                                                           null);
            }
            MessageMeta msgMeta = EMCMessageUtil.retrieveMessageMetas(_message);


            // Account id and UID come from the caller, not from the message headers.
            msgMeta.setEmailAccountId(_acctId);

            msgMeta.setUID(_uid);
            DPLoggerUtil.log_debug(THIS_METHOD,"before setEmcMessageID");
            // The EMC message id is carried over only for migration runs whose type is not "N".
            if(_isMig && !_msgType.equals("N"))
			{
			  msgMeta.setEmcMessageID(_emcMessageID);
			}
            DPLoggerUtil.log_debug(THIS_METHOD,"after setEmcMessageID");
            if(msgMeta!=null)
            {
        		    DPLoggerUtil.log_debug(THIS_METHOD, "Email Account id=:"+msgMeta.getEmailAccountId()+"||UID:"+msgMeta.getUID()+
        						"||subject:"+msgMeta.getSubject()+"||X-Mailer:"+msgMeta.getXMailer()+
        						"||size:"+msgMeta.getSize()+"||message ID:"+msgMeta.getMessageId()+
        						"||Content Type:"+msgMeta.getContentType()+"||Language:"+msgMeta.getLanguage()+
        						"||Organization:"+msgMeta.getOrganization() );
            }
            else
            {
        	       DPLoggerUtil.log_debug(THIS_METHOD, "msgMeta is null!");
            }
    		if (msgMeta.getSentDate()==null)
    		{
    			DPLoggerUtil.log_debug(THIS_METHOD,"Sent date is null");
    		}
    		else
    		{
    			DPLoggerUtil.log_debug(THIS_METHOD,"Sent date:"+msgMeta.getSentDate().toString());
    		}
            // storeMeta returns the new store key, which every later insert for this message uses.
            _refKey = msgMeta.storeMeta(connection);
            _rfc822MsgID = msgMeta.getMessageId();

            // The headers are keyed by the new _refKey, so this step must follow storeMeta.
            Vector otherheaders = EMCMessageUtil.retrieveOtherHeaders(_refKey,_message,_knownHeaders);

            for(int i =0; i<otherheaders.size();i++)
            {
              DPLoggerUtil.log_debug(THIS_METHOD,"[ACCOUNT_ID=:"+_acctId+ " UID:"+_uid + "] " + "other headers:||"+((EMCHeader)(otherheaders.elementAt(i))).getName()
                                                   +"||"+((EMCHeader)(otherheaders.elementAt(i))).getValue()+"||(FROM PART:)"+((EMCHeader)(otherheaders.elementAt(i))).getType());

            }
            EMCHeader.storeData(connection,otherheaders);

        }
        catch(Exception ex)
        {
            // Undoes the metadata and header inserts on this connection, so a failed envelope
            // leaves no partial rows from it behind.
            connection.rollback();
            DPLoggerUtil.log_warning(THIS_METHOD, "message:"+ ex.getMessage());
            throw ex;
        }
        DPLoggerUtil.log_debug(THIS_METHOD, "dumpEnvelop is successfully end!");

    }
    /**
     * msgMode is passed straight to storeMimeMessage; the caller uses 1 for type "D" and 0
     * otherwise.
     */
    private void dumpMimeMessage(int msgMode) throws Exception
    {
      final String THIS_METHOD = "EMTAMIMEMESSAGE.DUMPMIMEMESSAGE";
      DPLoggerUtil.log_debug(THIS_METHOD, "dumpMimeMessage is called");
      if(_message instanceof MimeMessage)
      {
        _dbUtil.storeMimeMessage(_message, msgMode);
      }

      DPLoggerUtil.log_debug(THIS_METHOD, "dumpMineMessage successfully end!");

    }

    /**
     * Only a MimeMessage is walked, and any other Part is ignored. Here it is always the working
     * copy.
     */
    private void dumpPart(Part part) throws Exception
    {

        final String THIS_METHOD = "EMTA.EMTAMIMEMESSAGE.DUMPPART";
        DPLoggerUtil.log_debug(THIS_METHOD, "DumpPart is called!");


        if(part instanceof MimeMessage)
        {
            retrieveMessageContent((MimeMessage)part);
        }
        DPLoggerUtil.log_debug(THIS_METHOD, "DumpPart is successfully end!");

    }

    /**
     * A multipart message is walked starting at level 'A'. Any other message is treated as one
     * leaf part and classified by retrievePart. This method is also called again for
     * message/rfc822 attachments, so their parts are stored under the same key.
     */
    private void retrieveMessageContent(MimeMessage message) throws Exception
    {
        final String THIS_METHOD = "EMTAMIMEMESSAGE.RETRIEVEMESSAGECONTENT";
        DPLoggerUtil.log_info(THIS_METHOD, "retrieveMessageContent is called");
        long l_vStartTime = System.currentTimeMillis();

	    String ct = message.getContentType();
	    DPLoggerUtil.log_debug(THIS_METHOD,"[Bench Mark] ContentType="+ct+" | getContentType()="+(System.currentTimeMillis() - l_vStartTime));
        if(message.isMimeType("multipart/*"))
        {
            DPLoggerUtil.log_debug(THIS_METHOD,"before call retrieveMultiPart");
		    l_vStartTime = System.currentTimeMillis();
            // getContent parses the body here, which is where the time for large messages goes;
            // the benchmark log measures it.
            Multipart mp =(Multipart) message.getContent();
            DPLoggerUtil.log_debug(THIS_METHOD,"[Bench Mark]in Multipart getContent()="+(System.currentTimeMillis() - l_vStartTime));
            retrieveMultiPart(mp, (char)'A');
            DPLoggerUtil.log_debug(THIS_METHOD,"after call retrieveMultiPart");
        }
        else
        {
            DPLoggerUtil.log_debug(THIS_METHOD,"before call retrievePart");
            retrievePart(message, false);
            DPLoggerUtil.log_debug(THIS_METHOD,"after call retrievePart");
        }
        DPLoggerUtil.log_debug(THIS_METHOD,"###retrieveMessageContent Exit");

    }

    private void retrieveMultiPart(Multipart multipart, char index) throws Exception
    {
        // Entry point with single set to false.
        retrieveMultiPart(multipart, index, false);
    }

    /**
     * index is the nesting level, incremented by one character per level ('A', 'B', …) and used
     * only in logs. single is forwarded to retrievePart for leaves at this level; nested
     * multiparts are always walked with single false.
     */
    private void retrieveMultiPart(Multipart multipart, char index, boolean single) throws Exception
    {
        final String THIS_METHOD = "EMTAMIMEMESSAGE.RETRIEVEMULTIPART";
        DPLoggerUtil.log_debug(THIS_METHOD, "Hello index= "+index);

        int numOfCount=0;
        MimeBodyPart bodypart;

        try
        {
            // A failure to count parts is wrapped with the account, UID, subject, date and
            // Message-ID so the message can be traced in logs.
            numOfCount = multipart.getCount();
        }
        catch(MessagingException ex)
        {

            DPLoggerUtil.log_trace(ex,THIS_METHOD,"Error occured while retrieving multipart:");
            throw new ExceptionAdapter(THIS_METHOD, ex,
                                       "IEM_MSGING_EXCP",
                                       "when retrieving multipart: acctId="+_acctId + " UID="+ _uid,
                                       new LogReference(_acctId,_subject,_receivedDate,_rfc822MsgID));



        }
        for(int i=0; i< numOfCount; i++)
        {
	    // Every body part is cast to MimeBodyPart, so any other Part type raises
	    // ClassCastException and ends the walk.
	    bodypart =(MimeBodyPart) multipart.getBodyPart(i);
            DPLoggerUtil.log_debug(THIS_METHOD,"before bodypart:"+i);
            // Nested multiparts recurse depth-first, so parts are numbered in document order.
            if(bodypart.isMimeType("multipart/*"))
            {
            	Multipart mp =(Multipart) bodypart.getContent();
                DPLoggerUtil.log_debug(THIS_METHOD,"This is multipart as well! before retireveMultiPart:");
                retrieveMultiPart(mp,(char)(index+1));
            }
            else
            {
            	if( single == true )
            	{
            		retrievePart(bodypart, true);
            	}
            	else
            	{
            		retrievePart(bodypart, false);
            	}

            }
        }

    }

    /**
     * Sorts one leaf part by its Content-ID and disposition. A Content-ID makes it an image. No
     * disposition makes text/plain or text/html a text part and anything else an attachment.
     * "inline" text without a file name is text, and inline text with one is an attachment. Any
     * other inline part, or "attachment", is an attachment, in any letter case. Other
     * dispositions store nothing.
     */
    private void retrievePart(Part part, boolean single) throws Exception
    {
        final String THIS_METHOD= "EMTAMIMEMESSAGE.RETRIEVEPART";
        logDetailedInfo(THIS_METHOD, "retievepart is called!");
        String cid = ((MimePart) part).getContentID();
        String disp = null;
        try
        {
            disp = part.getDisposition();
        }
        catch (ParseException pe)
        {
            // Kept so that the final error can report the first parse failure.
            ParseException originalException = pe;
        	String originalHeader = null;
    		try
    		{
    			// The raw header is read because getDisposition could not parse it.
    			originalHeader = ((MimePart) part).getHeader("Content-Disposition", null);
    		}
    		catch(MessagingException me)
    		{
    			throw new MessagingException("MessagingException: " + me.toString() + "\nthrown when attempting to handle ParseException " + pe.toString() + "\nwhile getting the Content-Disposition header.");
    		}
    		// A ParseException with no raw header cannot be repaired, so it is rethrown with that
    		// fact added.
    		if( null == originalHeader)
    		{
    			throw new ParseException(pe.toString() + "\n" + "Content-Disposition header was null in Exception handling code.");
    		}

    		// parse till the parse Exception is not thrown anymore...
    		// i.e. continue till ContentDisposition does not throw exception.
        	String tempString = new String(originalHeader);
        	boolean solved = false;
        	// Strips one trailing ';' per pass and parses again. For example "attachment;;"
        	// becomes "attachment;" and then "attachment", which parses.
        	while(!solved)
        	{
        		try
        		{
        			ContentDisposition cd = new ContentDisposition(tempString);
        			disp = cd.getDisposition();
        			solved=true;
        		}
        		catch(ParseException tempException)
        		{
        			//	remove last character if it is a semicolon.
        			if( tempString.endsWith(";") && tempString.length() > 1)
        				tempString = tempString.substring(0,tempString.length() -1);
        			else			// not null check, because if null, then the original header itself was null.
        			{
        				// With no trailing semicolon left, unquoted values are wrapped in quotes,
        				// e.g. attachment; filename=a b.txt becomes attachment; filename="a
        				// b.txt". The result is parsed and its disposition is kept for the checks
        				// below.
        				solved = true;

        				// Each '=' not followed by '"' gets an opening quote added, and a closing
        				// quote is put before the next ';' when the character before that ';' is
        				// not already '"'.
        				StringBuffer parsedString = new StringBuffer();
        				boolean needToInsertEndQuote = false;
        				String finalParsedString = null;
        				// Trace of "attachment; filename=a.txt; size=5": a quote is added after
        				// "filename=", a closing quote goes before the ';' that follows "a.txt", a
        				// quote is added after "size=", and the last character '5' gets a closing
        				// quote, giving attachment; filename="a.txt"; size="5".
        				for(int count = 0; count< tempString.length(); count++)
        				{
        					parsedString = parsedString.append(tempString.charAt(count));
        					// a new start quote has been added
        					if(tempString.charAt(count) == '=' && tempString.charAt(count+1) !=  '"')
        					{
        						parsedString.append('"');
        						needToInsertEndQuote = true;
        					}
        					// need to take care of previous quote having been inserted.
        					if(tempString.charAt(count) == ';' && tempString.charAt(count-1) != '"' && needToInsertEndQuote == true)
        					{
        						parsedString.insert(parsedString.length()-1, '"');
        						needToInsertEndQuote = false;
        					}
        					// On the final character the string is closed off: a dangling quote is
        					// ended, or the text is kept as it is when it already ends in '"'.
        					if(count == tempString.length()-1)		// to take care of the last character of the string..
        					{
        						if(tempString.charAt(count) == ';')
        						{
        							finalParsedString = parsedString.toString().substring(0,(finalParsedString.length()-1));
        						}
        						else if(tempString.charAt(count) != '"')
        						{
        							// the last entry was attribute=value
        							finalParsedString = parsedString.insert(parsedString.length(),'"').toString();
        						}
        						else		// last character is '"'
        						{
        							finalParsedString = parsedString.toString();
        						}
        					}
        				}
        				// we have finalParsedString, so validate it once (so that exception is not thrown)
        				try
        				{
        					// The repaired string is parsed once more. If it still fails, a
        					// ParseException is thrown with the original error, the raw header and
        					// the trimmed string.
        					disp = new ContentDisposition(finalParsedString).getDisposition();
        				}
        				catch(ParseException ppe)
        				{
        					throw new ParseException("Original Parse Exception: " + originalException.toString() + "\n" + "\tContent-Disposition Header value:  " + originalHeader + "\n\tFinal parsing String:  " + tempString);
        				}

        			}
        		}
        	}
        }

        DPLoggerUtil.log_debug(THIS_METHOD, "[cid="+cid+"]");
        DPLoggerUtil.log_debug(THIS_METHOD, "[disposition="+disp+"]");
        DPLoggerUtil.log_debug(THIS_METHOD, "PART ID : "+partId);

        // A non-empty Content-ID wins over any disposition, so an inline picture or an attachment
        // that carries a Content-ID is stored as an image.
        if(cid != null && !"".equals(cid))
        {
            DPLoggerUtil.log_debug(THIS_METHOD, "before retrieveImage");
            partId++;
            retrieveImage(part, partId); //type == IMAGE
        }
        else if(disp == null)
        {
            if(part.isMimeType("text/plain") || part.isMimeType("text/html"))
            {
                partId++;
                retrieveText(part, partId);
            }
            else
            {
                DPLoggerUtil.log_debug(THIS_METHOD, "disposition == null,else before:retirevAppachement is called");
                partId++;
                retrieveAttachment(part, partId); //type == ATTACHMENT
            }
        }
        else
        {
            // equalsIgnoreCase makes "INLINE" and "Inline" match as well.
            if(disp.equalsIgnoreCase("inline"))
            {
                if(part.isMimeType("text/plain") || part.isMimeType("text/html"))
                {
                    // an inline text part with a file name is stored as an attachment
					if(getFileNameTolerant((MimePart) part) == null)
					{
                    	partId++;
                    	retrieveText(part, partId);
                    }
                    else
                    {
                        DPLoggerUtil.log_debug(THIS_METHOD, "disposition == inline,else before:retirevAppachement is called");
                    	partId++;
                    	retrieveAttachment(part, partId);
                    }
                }
                else
                {
                    DPLoggerUtil.log_debug(THIS_METHOD, "disposition == inline, not text/plain type, before:retirevAppachement is called");
                    partId++;
                    retrieveAttachment(part, partId);
                }
            }
            else if(disp.equalsIgnoreCase("attachment"))
            {

                DPLoggerUtil.log_debug(THIS_METHOD, "disposition == attachment, not text/plain type, before:retirevAppachement is called");
                partId++;
                retrieveAttachment(part, partId);
            }

        }
        logDetailedInfo(THIS_METHOD, "retievepart is successfully end!");
    }

    /**
     * Stores the part as type IMAGE under its Content-ID, or under its file name when there is
     * none. Angle brackets are stripped, so "<img1@host>" is stored as "img1@host".
     */
    private void retrieveImage(Part bodypart, int id) throws Exception
    {
        final String THIS_METHOD= "EMTAMIMEMESSAGE.RETRIEVEIMAGE";
        DPLoggerUtil.log_info(THIS_METHOD, "retrieveImage is called");
        DPLoggerUtil.log_debug(THIS_METHOD, "PART ID : "+id);
        String type = "IMAGE";
        ContentType imageType = new ContentType(bodypart.getContentType());
        DPLoggerUtil.log_debug(THIS_METHOD, "retrieveText 1");
        String charset  = (imageType.getParameter("charset") == null)? null : imageType.getParameter("charset");
        // A missing charset defaults to ISO-8859-1 before NLSMapper converts the name into the
        // form passed to storePart.
        charset = (charset == null)? "ISO-8859-1" :charset;
        NLSMapper nlsMapper = new NLSMapper();
        charset = nlsMapper.getCharset(12, 10, charset);
        DPLoggerUtil.log_debug(THIS_METHOD, "retrieveText 2 charset : " + charset);

        String cid = null;
        try
        {
        	cid = ((MimeBodyPart)bodypart).getContentID();
        }
        catch(ClassCastException cce)
        {
        	DPLoggerUtil.log_debug(THIS_METHOD, "exception while getting the contentID : " + cce.getMessage());
        	retrieveText(bodypart, id);
        	return;
        }
        if(cid == null)
        {
        	cid = getFileNameTolerant((MimePart) bodypart);
        }

        if(cid != null && cid.startsWith("<") && cid.endsWith(">"))
        {
        	cid = cid.substring(1, cid.length()-1);
        }

        // With neither a Content-ID nor a file name nothing is stored, though the caller has
        // already used this id.
        if(cid != null)
        {
            _dbUtil.storePart(type, cid, bodypart, _refKey, id, charset);
        }

    }

    /**
     * Stores a text leaf under the fixed name "name" and the given id, recording text/html,
     * text/plain or "unknown" as its MIME type.
     */
    private void retrieveText(Part part, int textId) throws Exception
    {
        final String THIS_METHOD = "EMTAMIMEMESSAGE.RETRIEVETEXT";
        logDetailedInfo(THIS_METHOD, "EMTAMimeMessage.retrieveText is called!");
        String mimeType = "";
        DPLoggerUtil.log_debug(THIS_METHOD, "PART ID : "+textId);
        if(part.isMimeType("text/html"))
        {
            mimeType = "text/html";
        }
        else if(part.isMimeType("text/plain"))
        {
            mimeType = "text/plain";
        }
        else
        {
            mimeType = "unknown";
        }
        // Used only when the part has no Content-Type, in which case the charset comes out null
        // and the ISO-8859-1 default applies.
        ContentType iType = new ContentType("text/html");
        if(part.getContentType() != null)
        {
            iType = new ContentType(part.getContentType());
        }
        String charset = iType.getParameter("charset");
        logDetailedInfo(THIS_METHOD, "[Original charset="+charset+"]");
        charset = (charset == null)? "ISO-8859-1" : charset;
        logDetailedInfo(THIS_METHOD, "[Final charset="+charset+"]");
        try{
            NLSMapper nlsMapper = new NLSMapper();
            // The converted name, not the raw one, is what storePart receives.
            String oracleCharset = nlsMapper.getCharset(12, 10, charset);
            logDetailedInfo(THIS_METHOD, "[oracle charset="+charset+"]");
            _dbUtil.storePart(mimeType, "name", part, _refKey, textId, oracleCharset);
        }
        catch (Exception e) {
            DPLoggerUtil.log_warning(THIS_METHOD, e.getMessage());
            throw e;
        }


        logDetailedInfo(THIS_METHOD, "EMTAMimeMessage.retrieveText is successfully end!");
    }

    /**
     * A message/rfc822 part is not stored as its own row. Its inner message is walked instead, and
     * its parts are stored under the same key. Any other part is stored as ATTACHMENT under its
     * file name, or "UNKNOWN" when it has none.
     */
    private void retrieveAttachment(Part bodypart, int id) throws Exception
    {
        final String THIS_METHOD = "EMTAMimeMessage.retrieveAttachment";
        logDetailedInfo(THIS_METHOD, "retrieveAttachment is called!");
        String name = "";
        String mimeType = "";
        String type = "";
        // The Content-Type is cleaned first, so extra semicolons do not stop the charset from
        // being read.
        ContentType part = new ContentType(parseContentType((MimePart)bodypart));
        String charset = ( part.getParameter("charset") == null)? null : part.getParameter("charset");
        charset = (charset == null)? "ISO-8859-1" : charset;

        NLSMapper nlsMapper = new NLSMapper();
        charset = nlsMapper.getCharset(12, 10, charset);
        DPLoggerUtil.log_debug(THIS_METHOD, "PART ID : "+partId);
        DPLoggerUtil.log_debug(THIS_METHOD, "ATTACH PART ID : "+id);
        if(bodypart.isMimeType("message/rfc822"))
        {
            // Gives back the id the caller took for this part, so the inner message's first part
            // reuses it. For example, after text part 0 an attached mail takes 1, is set back to
            // 0, and its first inner part is then stored as 1.
            partId--;
            DPLoggerUtil.log_debug(THIS_METHOD, "In mimeType = message/rfc822 PARTID: "+partId);
            type = "ATTACHMAIL";
	    retrieveMessageContent((MimeMessage)bodypart.getContent());
        }
        else
        {

            type = "ATTACHMENT";
            name  = getFileNameTolerant((MimePart)bodypart);
            logDetailedInfo(THIS_METHOD, "[attachment filename="+name+"]");
            name = (name == null)? "UNKNOWN" : name;
            _dbUtil.storePart(type, name, bodypart, _refKey, id, charset);
        }
        logDetailedInfo(THIS_METHOD, "retrieveAttachment is successfully end!");
    }

    /**
     * Drops one trailing ';' and then collapses each ";;" into ";" until none are left. For
     * example "text/plain;;;charset=x" becomes "text/plain;;charset=x" and then
     * "text/plain;charset=x". A null header gives null.
     */
    static private String parseContentType(MimePart part) throws MessagingException
    {
    	String contentType = part.getContentType();
    	if(null == contentType)
    		return null;
    	// contentType should not end with a ';'
    	if(contentType.endsWith(";"))
    		contentType = contentType.substring(0,contentType.length() -1);
		// contentType should sensibly not have two consecutive ';'
		boolean solved = false;
		int currentLength = contentType.length();
    	int found = -1;
    	while(!solved)
    	{
    		// Each pass removes one of two adjacent semicolons, so the length goes down by one
    		// until indexOf finds none.
    		found = contentType.indexOf(";;");
    		if(found == -1)
    			solved = true;
    		else
    		{
    			contentType = new String(contentType.substring(0, found + 1) + contentType.substring(found + 2, currentLength));
    			currentLength = contentType.length();
    		}
    	}
        return contentType;
    }

    /**
     * Finds a file name even when headers are malformed. It tries the standard getFileName first,
     * then a repaired Content-Disposition, then the "name" parameter of a cleaned Content-Type,
     * and returns null when all of them give nothing. The part's Content-Disposition header may be
     * rewritten along the way.
     */
    static private String getFileNameTolerant(MimePart part) throws MessagingException
    {
        String filename = null;
        ContentDisposition cd = null;

        try
        {
            // this can throw ParseException.
            filename = part.getFileName();
        }
        catch(ParseException pe)
        {
            // get the header, if present, and make filename from it.
            String content = part.getHeader("Content-Disposition", null);
            // Without a raw header nothing can be repaired, so the filename stays null and the
            // Content-Type check below decides.
            if( null != content)
		    {
                // trim the last semicolon.
                if(content.endsWith(";"))
                {
                    // One trailing ';' is trimmed before the first parse attempt.
                    content = content.substring(0,content.length() - 1);
                }

                try
                {
	                cd =  new ContentDisposition(content);
                }
                catch(ParseException pe1)
                {
                    // remove ';;'..
                    if(content.endsWith(";"))
                    {
                        // A second trailing ';' is trimmed, and runs of ";;" are collapsed in the
                        // loop below.
                        content = content.substring(0,content.length() - 1);
                    }
                    int found = -1;
                    boolean solved = false;
                    int currentLength = content.length();
                    while(!solved)
                    {
                        found = content.indexOf(";;");
                        if(found == -1)
                            solved = true;
                        else
                        {
                            content = new String(content.substring(0, found + 1) + content.substring(found + 2, currentLength));
                            currentLength = content.length();
                        }
                    }
                    StringBuffer newContent = new StringBuffer();
                    String temp = null;
                    // Insert a quote only where the value is not already quoted.
                    boolean needToInsertEndQuote = false;
                    // Uses the same quoting pass as retrievePart: quotes are added after '=' and
                    // closed before the next ';' or at the end of the string.
                    for(int i =0; i< content.length(); i++)
                    {

                        newContent = newContent.append(content.charAt(i));

                        if(content.charAt(i) == '=' && content.charAt(i+1) !=  '"')
                        {
                            newContent.append('"');
                            needToInsertEndQuote = true;
                        }
                        // need to take care of previous quote having been inserted.
                        if(content.charAt(i) == ';' && content.charAt(i-1) != '"' && needToInsertEndQuote == true)
                        {
                            newContent.insert(newContent.length()-1, '"');
                            needToInsertEndQuote = false;
                        }
                        if(i == content.length()-1)		// to take care of the last character of the string..
                        {
                            if(content.charAt(i) == ';')
                            {
                                temp = newContent.toString().substring(0,(newContent.length()-1));
                            }
                            else if(content.charAt(i) != '"')
                            {
                                // the last entry was attribute=value
                                temp = newContent.insert(newContent.length(),'"').toString();
                            }
                            else		// last character is '"'
                            {
                                temp = newContent.toString();
                            }
                        }
                    }
					// best case scenario, that this will go through.
					try
					{
						// The repaired value replaces the part's header, so later reads of the
						// disposition see the quoted form. cd stays null on this path, so the name
						// comes from the Content-Type check below.
						part.setHeader("Content-Disposition", temp);
					}
					catch(ParseException pe2)
					{
					}
                }
                if(null != cd)
                    filename = cd.getParameter("filename");
		    }
        }

        // Fallback for parts whose name is given only in the Content-Type. For example
        // "text/plain;; name=report.txt" is cleaned to "text/plain; name=report.txt", which yields
        // "report.txt".
        if(filename == null)
        {
            String content = part.getHeader("Content-Type", null);
            if( null != content)
		{
                // remove ';;'..
                    if(content.endsWith(";"))
                    {
                        content = content.substring(0,content.length() - 1);
                    }

			int found = -1;
			boolean solved = false;
	                int currentLength = content.length();
        	        while(!solved)
                	{
                    	found = content.indexOf(";;");
	                if(found == -1)
	                    solved = true;
        	            else
                	{
                	    content = new String(content.substring(0, found + 1) + content.substring(found + 2, currentLength));
	                    currentLength = content.length();
        	        }
            	    }
				try
				{
                    // A Content-Type that still fails to parse leaves the filename null instead of
                    // throwing.
                    filename = new ContentType(content).getParameter("name");
				}
				catch(ParseException pee)
				{
				}
		}
        }
    
        return filename;
    }


    /**
     * Calls the stored PL/SQL preprocessing wrapper for this message's key and account. Binds 1 to
     * 6 are inputs and 7 to 9 are outputs: a status flag, a number and a status text.
     */
    private void insertDataToPreProcess(OracleConnection connection) throws Exception
    {
      final String THIS_METHOD = "EMTA.MESSAGE.EMTAMimeMessage.INSERTDATATOPREPROCESS";
      logDetailedInfo(THIS_METHOD, "insertDataToPreProcess() is called!");

      OracleCallableStatement dbOperation =  null;

      int fromDispatcher = 1;
      String forceUpdate = "T";
      String isRejoin = "F";
      String sessionId = "";
      int attrs = 0;
      String keywordArray = "";
      String statusText = "";

      String query =    "BEGIN IEM_MS_MSGMETA_PVT.insert_preproc_wrapper(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;";

      try
      {
        // Bind 1 is the dispatcher flag 1, bind 2 is "T", bind 3 is "F", bind 4 is the store key
        // and bind 5 is the account id; bind 6 is a fixed 1.
        dbOperation = (OracleCallableStatement)connection.prepareCall(query);
        dbOperation.setInt(1,fromDispatcher);
        dbOperation.setString(2,forceUpdate);
        dbOperation.setString(3, isRejoin);
        dbOperation.setInt(4, Integer.parseInt(_refKey));
        dbOperation.setLong(5,_acctId);
        dbOperation.setInt(6,1);

        // The status output is one character wide and the text output allows up to 2000
        // characters.
        dbOperation.registerOutParameter(7,java.sql.Types.VARCHAR,0,1);
        dbOperation.registerOutParameter(8,java.sql.Types.NUMERIC);
        dbOperation.registerOutParameter(9,java.sql.Types.VARCHAR,0,2000);

        dbOperation.execute();
        String status = dbOperation.getString(7);
        int msgStatus = dbOperation.getInt(8);
        statusText = dbOperation.getString(9);

        // Any status other than "S" raises an error built from the database error stack. This
        // exception is not a SQLException, so the catch below does not roll it back.
        if(! status.equals("S"))
        {
          String errorMessage = ErrorStackUtil.retrieveDBErrorStack(connection);
          throw new ExceptionAdapter(THIS_METHOD,new Exception(errorMessage),"IEM_DP_PLSQL_ERROR","error when insertDataToPreProcess.", null);
        }
      }
      catch(SQLException st)
      {
        // rollback connection
        connection.rollback();
        throw new ExceptionAdapter( THIS_METHOD, st, "IEM_SQL_EXCP",
            "error when saveAcctStatus", null);
      }
      finally
      {
        try
        {
          // Close failures are swallowed so that they never hide the outcome of the call.
          if(dbOperation != null) dbOperation.close();

        }
        catch(Exception ie)
        {
        }

        dbOperation = null;
      }
    logDetailedInfo(THIS_METHOD, "insertDataToPreProcess() is successfully end!");
  }
  /**
   * Adds the account, the UID and the current Message-ID to each log line. Before dumpEnvelop the
   * Message-ID is the caller's value; after it, the stored one.
   */
  private void logDetailedInfo(String method, String msg)
    {
        DPLoggerUtil.log_info(method,"[ACCOUNT_ID="+_acctId + "][UID="+_uid+"]"+
                              "[rfc822 Message-ID="+_rfc822MsgID+"]"+msg);
    }

}
