/*
 * Assembles an outbound MIME message from the stored parts of a GenericMessage. buildMessage may
 * first run a MessageConverter, depending on the action in the message's MC parameters. It then
 * loads the stored headers into the message and builds the body tree. The body is a
 * multipart/alternative text part, wrapped in multipart/related for inline images and/or
 * multipart/mixed for attachments and attached messages. The steps share state through instance
 * fields, so buildMessageWithAttachments and buildMessageWithImages depend on the lists that
 * buildContent loads first.
 */
package oracle.apps.iem.solo.util;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;
import javax.mail.util.ByteArrayDataSource;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.AgentSession;
import oracle.apps.iem.solo.exception.MergeException;
import oracle.apps.iem.solo.mail.GenericMessage;

/**
 * This class build the MimeMessage from the GenericMesasge parts
 *
 */
public class MessageBuilder
{
  public static final String RCS_ID = "$Header: MessageBuilder.java 120.6.12020000.3 2015/02/01 05:41:17 devuser ship $";
  /**
   * Registers the header string with VersionInfo when the class is initialised.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
  /**
   * Key taken from the outbound key; it is handed to MessagePartUtil, which loads every stored
   * header, text, image and attachment for this message.
   */
  String m_refKey                   = null;
  /**
   * Target message taken from the GenericMessage; headers and content are written into it in
   * place.
   */
  MimeMessage m_message             = null;
  MessagePartUtil m_partUtil        = null;
  
  // message properties
  String m_charset                  = null;
  /**
   * Value written as the Content-Transfer-Encoding header of both text parts.
   */
  String m_encoding                 = null;
  String m_plainText                = null;
  String m_htmlText                 = null;
  /**
   * Cid values scanned from the HTML text; each one is also the id used to load the stored image
   * part.
   */
  Vector m_imageList                = null;
  Vector m_attachList               = null;
  Vector m_mailList                 = null;
  /**
   * Original message set only by the autoforward conversion, and attached as message/rfc822.
   */
  MimeMessage m_msgToAttach         = null;
  
  /**
   * build a MIME message from the components of GenericMessage
   *
   *
   * @param genMsg
   *
   * @return the built message, or null when no headers are stored for it
   *
   * @throws Exception
   */
  public GenericMessage buildMessage(GenericMessage genMsg)
                             throws Exception
  {
    try
    {
      // The part loader below cannot be created until the key is known, so this must run first.
      m_refKey = AgentSession.extractKey(genMsg.getOutboundKey());
      m_partUtil = new MessagePartUtil(m_refKey);
      m_message  = genMsg.getMessage();
    
      // An id of -1 means there are no MC parameters, so no conversion runs and the stored parts
      // are used as they are.
      long mcParamId = genMsg.getMCParamID();
      if (mcParamId != -1L)
      {
          MCParameters m_McParams = new MCParameters("" + mcParamId);
          String strAction = m_McParams.action;
          if (strAction != null)
          {
              // For autoreply and automsg a MergeException propagates to the outer catch and is
              // rethrown. For srautonotification it is caught instead.
              if (strAction.equals("autoreply") || strAction.equals("automsg") 
                  || strAction.equals("srautonotification"))
              {
                  if (strAction.equals("srautonotification"))
                  {
                      MergeException except = null;
                      try
                      {
                          MessageConverter msgConverter = new MessageConverter(genMsg);
                          msgConverter.convertMessage();                      
                      }
                      catch(MergeException me)
                      {
                          except = me;
                          // A failed srautonotification merge marks the message as not to be sent
                          // and returns it at once, without headers or content built.
                          genMsg.m_nosend = true;
                          EMCLogger.out(except);
                          return genMsg;
                      }
                  }
                  else
                  {
                      MessageConverter msgConverter = new MessageConverter(genMsg);
                      msgConverter.convertMessage();
                  }
              }
              else if (strAction.equals("autoforward"))
              {
                  // The two-argument converter is used only for autoforward, and the original
                  // message it keeps is attached later by buildContent.
                  MessageConverter msgConverter = new MessageConverter(genMsg,true);
                  msgConverter.convertMessage();
                  m_msgToAttach = msgConverter.m_origMsgToAttach;
              }
          }
      }

      // When no headers are stored, the caller gets null instead of a message.
      if (setMessageHeaders())
        setMessageContent();
      else
        genMsg = null;
    }
    catch(Exception e)
    {
      // The full stack trace is written to the log before the same exception is rethrown, so the
      // caller still sees the failure.
      StringWriter stack = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stack);
      e.printStackTrace(printWriter);
      printWriter.close();
      EMCLogger.out("Fail to build message: ");
      EMCLogger.out(stack.toString());
      throw e;
    }
    
    return genMsg;
  }

  /**
   * Initialize esential message headers
   *
   *
   * @return false when no headers are stored for the message
   *
   * @throws Exception
   */
  private boolean setMessageHeaders()
                         throws Exception
  {
    // Loading the stored message headers
    Hashtable headerList  = m_partUtil.loadHeaders();
    // An empty table makes buildMessage return null.
    if(headerList.isEmpty())
        return false;
    // Charset may be null; it is passed unchanged to setSubject and to both text parts.
    m_charset             = (String) headerList.get("charset");
    EMCLogger.out("[MessageBuilder] charset retrieve from header list is " + m_charset);
    m_encoding            = (String) headerList.get("encoding");
    
    // From is set only when both the address and the display name are stored; otherwise the
    // message keeps whatever From it had.
    String fromAddr       = (String) headerList.get("FromAddr");
    String fromName       = (String) headerList.get("FromName");
    String tos            = (String) headerList.get("To");
    String ccs            = (String) headerList.get("Cc");
    String bccs           = (String) headerList.get("Bcc");
    
    String subject        = (String) headerList.get("Subject");
    
    // Setting the header in the message
    if(fromAddr != null && fromName != null)
      m_message.setFrom(new InternetAddress(fromAddr,fromName));

    // Read to, cc and bcc
    m_message.setRecipients(Message.RecipientType.TO,
                            createAddressList(tos));
    // createAddressList returns null for a missing or blank list, and JavaMail removes a recipient
    // header when given null.
    m_message.setRecipients(Message.RecipientType.CC,
                            createAddressList(ccs));
    m_message.setRecipients(Message.RecipientType.BCC,
                            createAddressList(bccs));
    
    // Subject
    m_message.setSubject(subject, m_charset);
    EMCLogger.out("[MessageBuilder] setting message subject with charset " + m_charset);    
    m_message.setHeader("X-Mailer",IEMInfo.X_MAILER_HEADER);
    m_message.setHeader("X-Agent-ID", (String) headerList.get("AgentID"));

    String strReplyTo = (String) headerList.get("ReplyTo");
    // An empty stored Reply-To is treated as absent.
    if (strReplyTo != null && !strReplyTo.equals(""))
      m_message.setHeader("Reply-To",strReplyTo);

    // In-Reply-To
    String msgId = (String) headerList.get("MsgID");
    
    // The stored MsgID is the id of the message being answered, written as In-Reply-To.
    if (msgId != null)
      m_message.setHeader("In-Reply-To", msgId);
    
    return true;
  }


  /**
   * Set the built content on the message
   *
   * @throws Exception
   */
  private void setMessageContent()
                         throws Exception
  {
    // Runs after setMessageHeaders because the text parts use the charset and encoding read there.
    MimeMultipart mcont = buildContent();
    m_message.setContent(mcont);
  }

  /**
   * Picks one of four body shapes: alternative text alone, related with images, mixed with
   * attachments, or mixed whose first part is the related image block.
   */
  public MimeMultipart buildContent()
                     throws Exception
  {
    MimeMultipart body = null, bodyText = null;
    MimeBodyPart part = null;
    
    // Must run before createImageList, because it fills m_htmlText, which the image scan reads.
    bodyText         = buildMessageText();
    m_imageList      = createImageList(m_htmlText);
    m_attachList     = m_partUtil.loadAttachList();
    m_mailList       = m_partUtil.loadMailList();
    
    if ((m_imageList != null && m_imageList.size() > 0) &&
        ((m_attachList != null && !m_attachList.isEmpty()) || 
         (m_mailList != null && !m_mailList.isEmpty()) ||
         m_msgToAttach != null))
    {
      // With both images and attachments, the related block becomes the first part of an outer
      // mixed multipart.
      body = new MimeMultipart("mixed");

      //imagesPart
      MimeMultipart imagesPart = buildMessageWithImages(bodyText); //message/plainText + images
      MimeBodyPart imagesAsPart = new MimeBodyPart();
      imagesAsPart.setContent(imagesPart);
      body.addBodyPart(imagesAsPart);

      //Adding the attached files
      for (int i=0; i<m_attachList.size(); i++)
      {
        // Null entries are skipped, but index i is still the stored part id. For a list [a, null,
        // c], ATTACHMENT parts "0" and "2" are loaded.
        if((String)m_attachList.elementAt(i) != null)
        {
          MimePart attPart = (MimePart)m_partUtil.loadPart(
              "ATTACHMENT", (new Integer(i)).toString());
          part = new MimeBodyPart();
          //Added the filename for this part
          part.setFileName(MessagePartUtil.getFileNameTolerant(attPart));
          part.setDisposition(Part.ATTACHMENT);
          // The stored part's bytes are copied into a new in-memory source under the stored
          // content type, with a fresh attachment disposition and file name.
          part.setDataHandler(new DataHandler(
                  new ByteArrayDataSource(attPart.getInputStream(),attPart.getContentType())));
          body.addBodyPart(part);
        }
      }
      
      //Attaching original message
      if(m_msgToAttach != null)
      {
          // In this branch the original message comes after the files and before the stored mails.
          part = new MimeBodyPart();
          part.setDisposition(Part.ATTACHMENT);
          part.setContent(m_msgToAttach, "message/rfc822");
          body.addBodyPart(part);
      }
      

      //Adding the mails as attached rfc822
      for (int i=0; i < m_mailList.size(); i++)
      {
        MimeMessage mailToAttach = (MimeMessage)m_mailList.elementAt(i);
        part = new MimeBodyPart();
        part.setDisposition(Part.ATTACHMENT);
        part.setContent(mailToAttach, "message/rfc822");
        body.addBodyPart(part);
      }
    }
    else if (m_imageList != null && m_imageList.size() > 0)  //message/plainText + images
    {
      // Images only: the related multipart is the whole body.
      body = buildMessageWithImages(bodyText);
    }
    else if ((m_attachList != null && !m_attachList.isEmpty()) || (m_mailList != null && !m_mailList.isEmpty()) || m_msgToAttach != null)
    {
      // Attachments only: here the original message is appended after the stored mails.
      body = buildMessageWithAttachments(bodyText);
      if(m_msgToAttach != null)
      {
        part = new MimeBodyPart();
        part.setDisposition(Part.ATTACHMENT);
        part.setContent(m_msgToAttach, "message/rfc822");
        body.addBodyPart(part);
      }
    }
    else  //Message without attached files, images or other messages
      body = bodyText;

    return body;
  }

  
  /**
   * Build a MimeMultipart/Alternative with the text/plain and text/html
   *
   *
   * @return MimeMultipart
   *
   * @throws Exception
   */
  private MimeMultipart buildMessageText()
                              throws Exception
  {
    // Plain text is added before HTML, since in multipart/alternative the last part is the richest
    // form.
    MimeMultipart bodyInner = null;

    bodyInner = new MimeMultipart("alternative");
    
    // Each text kind is stored under part id "0".
    MimePart pPart = (MimePart)m_partUtil.loadPart("TEXT", "0");
    MimePart pHtml = (MimePart)m_partUtil.loadPart("HTML", "0");
    
    if (pPart != null)
      m_plainText = MessagePartUtil.getTextFromPart(pPart);

    if (pHtml != null)
      m_htmlText = MessagePartUtil.getTextFromPart(pHtml);
    
    // Plain text is added even when it is empty, while HTML is added only when it is non-empty.
    if (m_plainText != null)
    {
        MimeBodyPart pPart2 = new MimeBodyPart();
        EMCLogger.out("[MessageBuilder] setting message plain text with charset " + m_charset);
        pPart2.setText(m_plainText, m_charset);
        // Replaces the Content-Type that setText set, so the header carries the charset string
        // exactly as stored.
        pPart2.setHeader("Content-Type", "text/plain; charset=" + this.m_charset);
        pPart2.setHeader("Content-Transfer-Encoding", this.m_encoding);
        bodyInner.addBodyPart(pPart2);
    }

    if (m_htmlText != null && m_htmlText.length() > 0)
    {
      MimeBodyPart pHtml2 = new MimeBodyPart();
      EMCLogger.out("[MessageBuilder] setting message html text with charset " + m_charset);
      pHtml2.setText(m_htmlText, m_charset);
      pHtml2.setHeader("Content-Type", "text/html; charset=" + this.m_charset);
      pHtml2.setHeader("Content-Transfer-Encoding", this.m_encoding); 
      bodyInner.addBodyPart(pHtml2);
    }
    
    return bodyInner;
  }

  /**
   * Build a MimeMultipart/Mixed with the content (text/plain + text/html) of the
   * message and the attachments
   *
   *
   * @param body
   *
   * @return MimeMultipart
   *
   * @throws Exception
   */
  public MimeMultipart buildMessageWithAttachments(MimeMultipart body)
                                            throws Exception
  {
    // The first part wraps the given body, and the files and messages follow it in list order.
    MimeMultipart bodyAttachments = new MimeMultipart("mixed");

    MimeBodyPart partMain = new MimeBodyPart();
    partMain.setContent(body);
    bodyAttachments.addBodyPart(partMain);

    for (int i=0; i<m_attachList.size(); i++)
    {
      // As in buildContent, a null entry is skipped while its index stays the part id.
      if((String)m_attachList.elementAt(i) != null)
      {
        //Retrieving the leaf part for this attachment
        MimePart attPart = (MimePart)m_partUtil.loadPart(
            "ATTACHMENT", (new Integer(i)).toString());

        MimeBodyPart part = new MimeBodyPart();
        
        //Added the filename for this part
        part.setFileName(MessagePartUtil.getFileNameTolerant(attPart));

        //Setting the part as disposition attachment
        part.setDisposition(Part.ATTACHMENT);
        part.setDataHandler(new DataHandler(
                new ByteArrayDataSource(attPart.getInputStream(),attPart.getContentType())));
        bodyAttachments.addBodyPart(part);
      }
    }
    
    //Echo back all the attached messages
    for (int i=0; i < m_mailList.size(); i++)
    {
      MimeMessage mailToAttach = (MimeMessage)m_mailList.elementAt(i);

      // Null mails are logged and skipped rather than failing the build.
      if(mailToAttach != null)
      {
        MimeBodyPart partMessage = new MimeBodyPart();
        partMessage.setDisposition(Part.ATTACHMENT);
        partMessage.setContent(mailToAttach, "message/rfc822");
        bodyAttachments.addBodyPart(partMessage);
      }
      else
        EMCLogger.out("Fail to build an attached message.");
    }

    return bodyAttachments;
  }

  /**
   * Build a MIME/Message with images (images are included in a multipart/related)
   *
   *
   * @param body
   *
   * @return MimeMultipart
   *
   * @throws Exception
   */
  public MimeMultipart buildMessageWithImages(MimeMultipart body)
                                       throws Exception
  {
    // The first part holds the text, and each image follows as an inline part that the HTML refers
    // to by Content-ID.
    MimeMultipart multipart = new MimeMultipart("related");

    MimeBodyPart part = new MimeBodyPart();
    part.setContent(body);

    multipart.addBodyPart(part);

    //adding the images
    for (int i=0; i < m_imageList.size(); i++)
    {
      String strCurImage = (String)m_imageList.elementAt(i);
      // The image is stored under its cid string itself.
      MimeBodyPart currentImagePart = (MimeBodyPart)m_partUtil.loadPart("IMAGE", strCurImage);

      // An image whose stored part is missing is silently left out.
      if (currentImagePart != null)
      {
        MimeBodyPart imagePart = new MimeBodyPart();
        imagePart.setDisposition(Part.INLINE);
        // The Content-ID is the cid text exactly as found in the HTML.
        imagePart.setHeader("Content-ID", strCurImage);
        imagePart.setDataHandler(new DataHandler(
            new ByteArrayDataSource(currentImagePart.getInputStream(),currentImagePart.getContentType())));
        multipart.addBodyPart(imagePart);
      }
    }

    return multipart;
  }

  /**
   * Create the internet address list representation from
   * the delimited addresses
   *
   *
   * @param address   delimited addresses by "," or ";"
   *
   * @return InternetAddress[]
   *
   * @throws Exception
   */
  public static InternetAddress[] createAddressList(String address)
                                             throws Exception
  {
    InternetAddress[] genericAddresses = null;
    
    // A null or empty list yields null rather than an empty array.
    if(address == null || address.length() == 0)
      return genericAddresses;

    // Leading and trailing separators and spaces are stripped. For example, " ;a@x;b@y, " becomes
    // "a@x;b@y".
    while (address.startsWith(";") || address.startsWith(",") || address.startsWith(" "))
      address = address.substring(1);

    while (address.endsWith(";") || address.endsWith(",") || address.endsWith(" "))
      address = address.substring(0, address.length() - 1);
    
    // A string made only of separators ends up empty and also yields null.
    if (address == null || address.length() == 0)
      return genericAddresses;
    
    StringTokenizer tok = null;
    
    String delim = null;
    // Semicolon takes precedence, and only one delimiter is used. "a@x;b@y,c@z" is split into
    // "a@x" and "b@y,c@z", and each token is parsed on its own.
    if (address.indexOf(";") > 0)
      delim = ";";
    else if (address.indexOf(",") > 0)
      delim = ",";
    else
    {
      // With no separator left, the whole string is parsed as a single address.
      genericAddresses = new InternetAddress[1];
      genericAddresses[0] = new InternetAddress(address);
      return genericAddresses;
    }
    
    tok = new StringTokenizer(address, delim);
    
    Vector vAddresses = new Vector();
    
    while (tok.hasMoreTokens())
    {
        String curAddress = tok.nextToken().trim();
        // Tokens that are blank after trimming are dropped, as in "a@x; ;b@y".
        if (curAddress.length() > 0)
            vAddresses.addElement(new InternetAddress(curAddress));
    }
    
    genericAddresses = new InternetAddress[vAddresses.size()];
    for (int i = 0; i < vAddresses.size(); i++)
        genericAddresses[i] = (InternetAddress)vAddresses.elementAt(i);

    return genericAddresses;
  }

  /**
   * Create the list that contain the
   * references to the images linked in
   * the message content
   *
   *
   * @param htmlContent
   *
   * @return Vector
   *
   * @throws Exception
   */
  public static Vector createImageList(String htmlContent)
                                throws Exception
  {
    // Null or empty HTML yields null, which buildContent treats the same as an empty list.
    if(htmlContent == null || htmlContent.length() == 0)
      return null;

    int     iCidIndex;
    String  line    = null;
    Vector  images  = new Vector();

    //Finding all the images contained in the message (for html)
    BufferedReader bReader = new BufferedReader(new StringReader(htmlContent));

    while ((line=bReader.readLine()) != null)
    {
      // Each line is scanned repeatedly while it still contains src=" in any case. The value runs
      // from after the case-sensitive "cid:" to the next quote, then the line is cut four
      // characters past that match. For `<img src="cid:a1"><img src="cid:b2">`, "cid:" is at 10,
      // so "a1" is taken and the rest then yields "b2". Repeated references produce repeated
      // entries.
      int indexSrc  = line.toLowerCase().indexOf("src=\"", 0);
      while (indexSrc != -1)
      {
        //Looking for the cid
        iCidIndex = line.indexOf("cid:");
        if(iCidIndex != -1)
        {
          String strImgVal = line.substring(iCidIndex+4, (line.indexOf("\"", iCidIndex)));
          images.addElement(strImgVal);
        }

        line = line.substring(iCidIndex+4);
        indexSrc = line.toLowerCase().indexOf("src=\"", 0);
      }
    }

    // The reader only wraps a string, so closing it releases no outside resource.
    bReader.close();
    return images;
  }
  
  public static void main(String[] args) {

  }
}
