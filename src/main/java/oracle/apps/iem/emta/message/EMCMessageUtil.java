/*
 * Extracts readable body text and header metadata from JavaMail messages. retrieveMessageText
 * dispatches on the top-level MIME type. A multipart/alternative yields only its first subpart.
 * Other multiparts are walked by retrieveMultiPart, which recurses into nested multiparts. Leaf
 * parts go to retrievePart, which uses the Content-ID, disposition and type to decide whether a
 * part counts as body text and decodes it with retrieveTextAsString. retrievePart and
 * getFileNameTolerant both try to repair malformed Content-Disposition or Content-Type headers
 * that JavaMail's parser rejects. retrieveMessageMetas and retrieveOtherHeaders copy header values
 * into MessageMeta and EMCHeader objects; every method is static and no state is shared between
 * calls.
 */
package oracle.apps.iem.emta.message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Header;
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
import oracle.apps.iem.emta.database.EMCHeader;
import oracle.apps.iem.emta.database.MessageMeta;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.jtf.base.resources.FrameworkException;

public class EMCMessageUtil
{
  public static final String RCS_ID = 
    "$Header: EMCMessageUtil.java 120.3 2008/10/08 10:23:06 builder ship $";
  /**
   * Evaluated once when the class is initialized, registering RCS_ID with VersionInfo under the
   * package name.
   */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.message");

public EMCMessageUtil()
{
}

/**
 * Returns the text/plain and text/html content of the message concatenated in document order, or
 * "" when no part qualifies; parts with a Content-ID, attachment parts and non-text parts add
 * nothing.
 */
public static String retrieveMessageText(MimeMessage message )throws Exception
{
  String logname = "EMCMessageUtil.retrieveMessageContent";
  LoggerUtil.log_debug("DEBUG",
      logname,
      "retrieveMessageContent is called");
  String contentType = message.getContentType();
  String body ="";
  // Only body part 0 of an alternative is read, so the other renderings of the same content are
  // not appended a second time; if part 0 is itself a multipart, retrievePart finds no text type
  // and it adds nothing.
  if (message.isMimeType("multipart/ALTERNATIVE"))
  {
    LoggerUtil.log_debug("DEBUG", logname,"this is multipart/ALTERNATIVE");
    MimeBodyPart bp = (MimeBodyPart)((Multipart)message.getContent()).getBodyPart(0);
    body += retrievePart(bp);
    LoggerUtil.log_debug("DEBUG", logname,"this is multipart/ALTERNATIVE ends");
  }
  else if (message.isMimeType("multipart/*"))
  { 
    LoggerUtil.log_debug("DEBUG", logname, "before call retrieveMultiPart");
    Multipart contentMP = (Multipart)message.getContent();
    body += retrieveMultiPart(contentMP, 'A');
    LoggerUtil.log_debug("DEBUG", logname,
                         "after call retrieveMultiPart");
  }
  else
  {
    //the part of message is still MimeMessage
    LoggerUtil.log_debug("DEBUG", logname,"before call retrievePart");
    // A single-part MimeMessage is itself a MimePart, so retrievePart can read its Content-ID and
    // disposition directly.
    body += retrievePart(message);
    LoggerUtil.log_debug("DEBUG", logname,"after call retrievePart");
  }
  LoggerUtil.log_debug("DEBUG", logname, "###retrieveMessageContent Exit");
  return body;
}
  
  /**
   * Walks the parts depth-first and appends each part's text in order; index only labels the
   * nesting depth in debug logs ('A' at top level, 'B' one level down, and so on), and every body
   * part must be a MimeBodyPart because of the cast below.
   */
  private static String retrieveMultiPart(Multipart mp, char index) throws Exception
  {
    String logname = "EMCMessageUtil.retrieveMultiPart";
    LoggerUtil.log_debug("DEBUG", logname, "Hello index= "+index);
    String body= "";
    int num;
    try
    {
      // If the part count cannot be read, a warning is logged and "" is returned, so one bad
      // multipart does not fail the whole message.
      num = mp.getCount();
    }
    catch(MessagingException messExpt)
    {
        LoggerUtil.log_warning("EXCEPTION",
                               logname,
                               "Error occured while retrieving multipart:" + messExpt);
        return body;
    }

    for (int i=0; i < num; i++)
    {
      MimeBodyPart singlePart = (MimeBodyPart)mp.getBodyPart(i);
      LoggerUtil.log_debug("DEBUG", logname,"before bodypart:"+i);
      if (singlePart.isMimeType("multipart/ALTERNATIVE"))
      {
        LoggerUtil.log_debug("DEBUG", logname, "this is multipart/ALTERNATIVE");
        MimeBodyPart bp = (MimeBodyPart)((Multipart)singlePart.getContent()).getBodyPart(0);
        body += retrievePart(bp);
        LoggerUtil.log_debug("DEBUG", logname,
                             "this is multipart/ALTERNATIVE ends");
      }
      else if (singlePart.isMimeType("multipart/*"))
      {
        Multipart mpb = (Multipart)singlePart.getContent();
        LoggerUtil.log_debug("DEBUG", logname,
                             "This is multipart as well! before retireveMultiPart:");
        // Nested multiparts recurse with the next depth letter; the depth is bounded only by how
        // deeply the message nests.
        body += retrieveMultiPart(mpb, (char)(index+1));
      }
      else
      {
         body += retrievePart(singlePart);
      }
      LoggerUtil.log_debug("DEBUG", logname,"BODY:"+body);
    }
    return body;
  }

  /**
   * Returns p's decoded text only when p has no Content-ID and is text/plain or text/html with no
   * disposition, or with an inline disposition and no file name; every other case only logs and
   * returns "".
   */
  private static String retrievePart(Part p) throws Exception
  {
    String logname = "EMCMessageUtil.retrievePart";
    LoggerUtil.log_debug("DEBUG", logname, "retievepart begins");
    String disposition = null;
    String body ="";
    // The cast requires p to be a MimePart, which holds for the MimeMessage and MimeBodyPart
    // arguments passed by the callers.
    String cid = ((MimePart)p).getContentID();
    
    try
    {
      // getDisposition parses the header, so malformed parameters raise ParseException; the
      // handler below tries to recover just the disposition value.
      disposition = p.getDisposition();
    }
    catch (ParseException pe)
    {
      /*
      * A Parse Exception thrown from Part.getDisposition() starts a
      * process that attempts to repair the raw header, the attachment
      * name parameter, for example.
      * 
      * First get (only) the header value using the lower level 
      * MimePart.getHeader(String headerName, String delimiter),
      * then clean up the Content-Disposition value.
      */
      // get (only) the Content-Disposition header value and clean it
      String cdSingleValue = null;
      try
      {
        // A null delimiter makes getHeader return only the first Content-Disposition value.
        cdSingleValue = ((MimePart)p).getHeader("Content-Disposition", null);
      }
      catch (MessagingException me)
      {
        throw new MessagingException("MessagingException: " + me.toString() +
          "\nthrown when attempting to handle ParseException " + pe.toString() +
          "\nwhile getting the Content-Disposition header.");
      }
      if (null == cdSingleValue)
        throw new ParseException(pe.toString() + "\n" + 
          "Content-Disposition header was null in Exception handling code.");
      
      String cleanedValue = null;
      cleanedValue = new String(cdSingleValue);
      boolean didCheckForStrangeEnding = false;
      
//--This loop will remove spurious ending ";" from disposition and
//--try again until ContentDisposition works or no ending ";" is left
      
      cleanLoop:
      /*
       * make an attempt to reparse the data.  Certain malformed 
       * dispositions,  e.g;
       *
       * Content-Disposition: attachment; filename="Momcat";
       * 
       * can be cleaned of the trailing ";" to make ContentDisposition work.
       */
      {// begin disposition clean while Loop
        // Each pass parses cleanedValue; on failure one trailing ';' is dropped and the parse
        // retried, e.g. `attachment; filename="a";;` fails twice, becomes `attachment;
        // filename="a"`, and yields disposition "attachment".
        while(!didCheckForStrangeEnding)
        {
          try
          {
            ContentDisposition cd = new ContentDisposition(cleanedValue);
            didCheckForStrangeEnding = true;
            disposition = cd.getDisposition();
            break cleanLoop;
          }
          catch (ParseException pe1)
          {
            /**
             * The header contained extraneous trailing ";", get rid of it
             * and try again.
             **/
            if (cleanedValue.endsWith(";") && (cleanedValue.length() > 1))
            {
              cleanedValue = cleanedValue.substring(0, cleanedValue.length() -1);
              continue; // make another try with cleaned value.
            }
            
            // Trailing-';' cleaning is finished; the quoting pass below either breaks out of
            // cleanLoop or throws, so the while does not run again.
            didCheckForStrangeEnding = true; // exhaust cleaning

        /** if it wasn't a trailing ";" as above, put quotes around
        *   unquoted parameter values and check that the result parses.
        */
            StringBuffer sb = new StringBuffer();// entire header
            String transformedValue = null;
            boolean tickOpened = false;
            // Quoting pass: an opening quote is added after each '=' not followed by '"', a
            // closing quote goes before a ';' not preceded by '"' while a quote is open, and one
            // is appended at the end unless the value ends in '"'. Example: `attachment;
            // filename=my file.txt` becomes `attachment; filename="my file.txt"`.
            for (int j = 0; j < cleanedValue.length(); j++)
            {
              sb = sb.append(cleanedValue.charAt(j)); // capture all of the header
              if ((cleanedValue.charAt(j) == '=') && (cleanedValue.charAt(j+1) != '"'))
              {
                sb.append('"');
                tickOpened = true;
              }
              if ((cleanedValue.charAt(j) == ';') && (cleanedValue.charAt(j-1) != '"'))
              {
                if (tickOpened == true)
                {
                  // The ';' was just appended, so inserting at length-1 puts the closing quote
                  // before it; `attachment; filename=a.txt; size=5` becomes `attachment;
                  // filename="a.txt"; size="5"`.
                  sb.insert((sb.length() - 1), '"');
                  tickOpened = false;
                }
              }
              if (j == (cleanedValue.length() -1))
              {
          //--save the manipulation
                if (cleanedValue.charAt(j) == ';')
                  transformedValue = sb.toString().substring(0,(transformedValue.length())-1);
                else // was not a trailing ";"
                {
                  if (cleanedValue.charAt(j) != '"')
                    transformedValue = sb.insert(sb.length(), '"').toString();
                  else 
                    transformedValue = sb.toString();
                }
              }
            }// end header parsing for loop
            
            // The rebuilt value is parsed and its disposition is kept for the checks below.
            try
            {
              // If the quoted value parses, its disposition is used; otherwise the ParseException
              // carries the first error, the raw header and the value as it was before quoting.
              disposition = new ContentDisposition(transformedValue).getDisposition();
              break cleanLoop;
            }
            catch (ParseException pe2)
            {
              throw new ParseException("Original Parse Exception: " + pe.toString() +
                "\n\tContent-Disposition Header value:  "   + cdSingleValue +
                "\n\tFinal parsing String:  " + cleanedValue);
            }
            
          }// end first (2) catch 
        }// end cleanLoop while
      }//end cleanLoop
    }//end ContentDisposition try catch

    LoggerUtil.log_debug("DEBUG", logname, "[cid=" + cid + "]");
    LoggerUtil.log_debug("DEBUG", logname, "[disposition="+disposition+ "]");

    // Any part with a Content-ID, text parts included, is treated as referenced content and adds
    // no text.
    if (cid != null) // reference images
    {
      LoggerUtil.log_debug("DEBUG", logname, "before retrieveImage");
    }
    else /* is not an inline image*/
    if (disposition == null)
    {
      if (p.isMimeType("text/plain") || p.isMimeType("text/html"))
      {// concats text parts
        body += retrieveTextAsString(p);
      }
      else // not text
      {
        LoggerUtil.log_debug("DEBUG", logname, "disposition == null,else before:" +
          "retirevAppachement is called");
      }
    }// end disposition == null ... now for inline
    else 
    if(disposition.equalsIgnoreCase("inline"))
    { 
      if (p.isMimeType("text/plain") || p.isMimeType("text/html"))
      {
        /*Now watch out for a part in the inline directive acting like
        * an attachment (has a file name) but is intended as inline text/plain.
        * Those pesky mailer programs do this.
        */
        if (getFileNameTolerant((MimePart)p) == null)
        {
          body += retrieveTextAsString(p);
        }else {
          LoggerUtil.log_debug("DEBUG", logname, "disposition == inline,else before:" +
            "retirevAppachement is called");
        }
      }
      else //not text/plain
        LoggerUtil.log_debug("DEBUG", logname, "disposition == inline, not "+
          "text/plain type, before:retirevAppachement is called");
      }// end disposition.equal("inline")
    
    else if (disposition.equalsIgnoreCase("attachment"))
    {
      LoggerUtil.log_debug("DEBUG", logname, "disposition == attachment, not "+
          "text/plain type, before:retirevAppachement is called");
    }
    LoggerUtil.log_debug("DEBUG", logname, "###retievepart end");
    LoggerUtil.log_debug("DEBUG", logname, "BODY:"+body);
    return(body);
  }
  
   
  /**
   * Decodes p's content with the charset parameter of its Content-Type, defaulting to ISO-8859-1;
   * a part with no Content-Type is taken as text/html, which has no charset, so the default
   * applies there too.
   */
  private static String retrieveTextAsString(Part p) throws Exception
  {
    String logname = "EMTA.MESSAGE.EMCMESSAGEUTIL.retrieveTextAsString";
    LoggerUtil.log_debug("DEBUG", logname, "retrieveTextAsString is called!");
    ContentType contentType = null;
    String charset= null;
    String body="";
    contentType = new ContentType("text/html");
    if (p.getContentType() != null)
    {
      // A malformed Content-Type makes the ContentType constructor throw ParseException, which
      // propagates to the caller.
      contentType = new ContentType(p.getContentType());// for safeguard
    }
    LoggerUtil.log_debug("DEBUG", logname, "[contentType="+ contentType + "]");
    charset = contentType.getParameter("charset");
    LoggerUtil.log_debug("DEBUG",logname,"[Retreived character set="+charset+"]");
    if ( charset == null )
    {
      charset = "ISO-8859-1";
    }
    LoggerUtil.log_debug("DEBUG", logname,"[Final character set=" + charset + "]");

    ByteArrayOutputStream bao = new ByteArrayOutputStream();
    InputStream is = p.getInputStream();
    byte[] buf = new byte[1024];
    // getInputStream gives the content with its transfer encoding removed; it is copied in 1 KB
    // chunks until read returns -1.
    for (int len = 0; (len = is.read(buf)) != -1; )
      bao.write(buf, 0, len);
    is.close();
    bao.close();
    if (charset != null)
    {
        try
        {
            // A charset name the JVM does not know raises UnsupportedEncodingException, and the
            // bytes are then decoded with the platform default charset.
            body = bao.toString(charset);
        }
        catch(UnsupportedEncodingException uee)
        {
            body = bao.toString();
            LoggerUtil.log_trace(uee,logname,
            "UnsupportedEncodeExpt when convert Stream to String, ignore expt and using default charset!");
        }
    }
    else
    {
        body = bao.toString();
    }
    
    LoggerUtil.log_debug("DEBUG", logname, "BODY:"+body);
    
    LoggerUtil.log_debug("DEBUG", logname, "retrieveTextAsString is successfully end!");
    return body;
  }
  

  /**
   * Fills a new MessageMeta from the message headers; any failure, including the
   * ClassCastException raised when msg is not a MimeMessage at the From lookup, is wrapped in an
   * ExceptionAdapter with key IEM_GENERIC_EXCP.
   */
  public static MessageMeta retrieveMessageMetas(Message msg )
  {
    MessageMeta metas = new MessageMeta();
    String logname = "EMTA.MESSAGE.EMCMESSAGEUTIL.RETRIEVEMESSAGEMETA";
    // message metas
    String MessageID = "";
    String ContentType = null;
    String Language = null;
    String Organization = null;
    String XMailer = null;
    String Priority = null;
    String From = null;
    String To = null;
    String Cc = null;
    String ReplyTo = null;
    String Subject = null;
    java.util.Date sentDate = null;

    int   numSize = 0;

    try
    {
      // should change to use eibase message headers
      Subject = msg.getSubject();
      LoggerUtil.log_debug("DEBUG", logname, "[Subject:" + Subject + "]");
      metas.setSubject(Subject);
      sentDate = msg.getSentDate();
      // The sent date is set only when the Date header yields one, so MessageMeta keeps its own
      // default otherwise.
      if (sentDate!=null) 
      {
          metas.setSentDate(sentDate);
      }
      LoggerUtil.log_debug("DEBUG", logname,
          "[SendDate:" + ((sentDate!=null) ? sentDate.toString() : "UNKNOWN") + "]");
      // Only the first X-Mailer value is kept, and the setter is skipped when the header is
      // absent; X-Priority below follows the same rule.
      String[] hValues = msg.getHeader("X-Mailer");
      if (hValues!=null)
      {
        XMailer = hValues[0];
        metas.setXMailer(XMailer);
        LoggerUtil.log_debug("DEBUG", logname,"[XMailer="+ hValues[0] + "]");
      }
      hValues = msg.getHeader("X-Priority");
      if (hValues!=null)
      {
        Priority = hValues[0];
        metas.setPriority(Priority);
        LoggerUtil.log_debug("DEBUG",logname,"[Priority=" + hValues[0] + "]");
      }
      // JavaMail's getSize returns -1 when the size cannot be determined, and that value is stored
      // as is.
      int msgsize = msg.getSize();
      metas.setSize(msgsize);
      LoggerUtil.log_debug("DEBUG", logname, "[size=" + msgsize + "]");
      if (msg instanceof MimeMessage)
      {
        // For a non-Mime message MessageID stays ""; getMessageID returns null when the header is
        // missing.
        MessageID = ((MimeMessage)msg).getMessageID();
      }
      metas.setMessageId(MessageID);
      LoggerUtil.log_debug("DEBUG", logname, "[Message ID="+ MessageID + "]");
      ContentType = msg.getContentType();//return the string of contenttype
      metas.setContentType(ContentType);
      LoggerUtil.log_debug("DEBUG", logname, "[Contet_type=" + ContentType +"]");
      // Language and Organization use getHeaderFromName, so they are "" when absent and
      // "||"-joined when repeated.
      Language = getHeaderFromName(msg, "X-Accept-Language");
      metas.setLanguage(Language);
      LoggerUtil.log_debug("DEBUG", logname, "[Language=" + Language + "]");
      Organization = getHeaderFromName(msg, "Organization");
      metas.setOrganization(Organization);
      LoggerUtil.log_debug("DEBUG", logname, "[Organization=" + Organization + "]");
      // may better to be encoded
      From = ((MimeMessage)msg).getHeader("From", ",");
      metas.setFrom(From);
      LoggerUtil.log_debug("DEBUG", logname, "[From=" + From + "]");
      To = ((MimeMessage)msg).getHeader("To",   ",");
      metas.setTo(To);
      LoggerUtil.log_debug("DEBUG", logname, "[To="   + To +   "]");
      Cc = ((MimeMessage)msg).getHeader("Cc",   ",");
      metas.setCc(Cc);
      LoggerUtil.log_debug("DEBUG", logname, "[Cc="   + Cc +   "]");

      ReplyTo = ((MimeMessage)msg).getHeader("Reply-To",   ",");
      metas.setReplyTo(ReplyTo);
      LoggerUtil.log_debug("DEBUG", logname, "[Reply To=" + ReplyTo+"]");

    }
    catch (Exception e)
    {
      throw new ExceptionAdapter(logname,
                                 e,
                                 "IEM_GENERIC_EXCP",
                                 "error happened when retrieveMessageMeta",
                                 null);
    }
    return metas;
  }
   /**
	* This method returns the header values joined with "||".
	* It returns empty String when there are no values.
  */ 
  static private String getHeaderFromName(Message msg, String headerName)
    throws Exception
  {
    String headerValues = "";
    String[] hValues;
    try
    {
      hValues = msg.getHeader(headerName);
    } catch (Exception e){
      throw e;
    }
    // Example: two Organization headers "A" and "B" give "A||B"; a single value is returned
    // without separators.
    if (hValues!=null)
    {
      for (int i=0; i<hValues.length ; i++) {
        if (i==0){
          headerValues+=hValues[i];
        } else {
          headerValues+="||"+hValues[i];
        }
      }
    }
      return headerValues;
  }

  /**
  **This method collects all headers of the message whose names are not
  **listed in EMAIL_HEADERS, as EMCHeader entries.
  **/
  static public Vector retrieveOtherHeaders(String MsgId, Message message, String 
    EMAIL_HEADERS[]) throws FrameworkException
  {

    String logname = "EMTA.MESSAGE.EMCMESSAGEUTIL.RETRIEVEHEADERS";
    Vector vHeaders = new Vector();
    String headerName = "";
    String headerValue = "";
    String headerRefId = null;
    String headerCat = null;
    try
    {
      Enumeration nonMatchingHeaders; 
      // Every header whose name is not in EMAIL_HEADERS becomes an EMCHeader built from MsgId, the
      // name, the value and the constants "Envelop" and "", in the message's header order;
      // repeated headers give separate entries.
      nonMatchingHeaders = ((Part)message).getNonMatchingHeaders(EMAIL_HEADERS);
      while(nonMatchingHeaders.hasMoreElements())
      {
        Header header = (Header) nonMatchingHeaders.nextElement();
        headerName = header.getName();
        headerValue = header.getValue();
        vHeaders.addElement(new EMCHeader(MsgId, headerName, headerValue, "Envelop", "")); 
        LoggerUtil.log_debug("DEBUG", logname,
               "AllHeaders:name=" + headerName + " value="+headerValue);
      }
      return vHeaders;
    }
    catch(Exception e)
    {
      LoggerUtil.log_trace(e,
                           logname,
                           "Expt happened when retrieveOtherHeaders!");
      // Any failure is logged with its stack and rethrown as FrameworkException, so callers handle
      // a single exception type.
      throw new FrameworkException(e,"Expt happened when retrieveOtherHeaders!");
    }

  }

  /**
  **This method will tolerate parse errors as much as possible to 
  **retrieve the file name
  **/
  static private String getFileNameTolerant(MimePart part) throws MessagingException
  {
    // s stays null when no file name can be recovered from either header.
    String s = null;
    try
    {
      // getFileName reads the Content-Disposition filename and falls back to the Content-Type
      // name, throwing ParseException when the header is malformed.
      s = part.getFileName();
    }
    catch(ParseException pe) // get raw values and parse with rectifying
    {
      String h = null;
      h = part.getHeader("Content-Disposition", null);
      if (h != null)
      {
        // Only one trailing ';' is removed here; a ParseException from the ContentDisposition
        // below still propagates to the caller.
        if (h.endsWith(";")) // trim trailing ;
          h = h.substring(0, (h.length() -1));
        s = (new ContentDisposition(h)).getParameter("filename");
      }
      
      if (s == null)
      {
        // When the disposition gives no filename, the name parameter of Content-Type is tried
        // instead.
        h = part.getHeader("Content-Type", null);
        if (h != null)
        {
          if (h.endsWith(";")) // trim trailing ;
            h = h.substring(0, (h.length() -1));
          boolean doneDouble = false;
          int i = h.length();
          int j = -1;
          while(doneDouble == false) // strip any duplicate ";"
          {
            // Each pass removes the second ';' of the first ";;", e.g. `text/plain;; name="a.txt"`
            // has j=10 and becomes `text/plain; name="a.txt"`, which yields name "a.txt".
            j = h.indexOf(";;");
            if (j == -1)
              doneDouble = true;
            else
            {
              h = new String( h.substring(0,j+1) + h.substring(j+2, i));
              i = h.length();
            }
          }
          
          try
          {
            // A Content-Type that still fails to parse is ignored, leaving s null.
            s = (new ContentType(h)).getParameter("name");
          }
          catch(ParseException ex3)
          {
            // no usable name; the file name stays null
          }
        }
      }
    }
    // A null result makes retrievePart treat an inline text part as body text.
    return s;

  }

}
