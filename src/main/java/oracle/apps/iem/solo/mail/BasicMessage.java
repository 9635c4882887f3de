package oracle.apps.iem.solo.mail;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MailDateFormat;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.agent.AgentSession;
import oracle.apps.iem.solo.util.ByteArrayDataSource;
import oracle.apps.iem.solo.util.HTMLConverter;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.iem.solo.util.MessagePartUtil;

/**
 * A mail as the agent's pages show and edit it: its headers, its text in HTML and plain form, its
 * attachments, attached mails and inline images. A message with a key keeps all of that in
 * IEM_MSG_PARTS under the key (through MessagePartUtil), where MessageBuilder finds it to build
 * the mail that is sent; every change is written there at once.
 * <p>
 * It is made empty (a new draft), from the stored parts of its key, from a mail (an inbound,
 * searched or saved outbound mail, stored as it is), or as a reply draft to a mail. A reply
 * quotes the original mail below the agent's text, with the original's images, and keeps its
 * attachments when asked to.
 * <p>
 * Header keys are those MessageBuilder reads: FromAddr, FromName, To, Cc, Bcc, Subject, ReplyTo,
 * AgentID, MsgID (the Message-ID the reply refers to), charset, encoding; and Date for a mail.
 */
public class BasicMessage
{
  private String m_key = null;
  private String m_type = null;
  private MessagePartUtil m_parts = null;

  private Hashtable m_headers = new Hashtable();
  private String m_html = "";
  private String m_text = "";
  private Vector m_attachments = new Vector();
  private Vector m_mails = new Vector();
  private Vector m_images = new Vector();

  private MimeMessage m_source = null;
  // the mail a reply draft quotes, until the agent saves the text
  private MimeMessage m_original = null;
  private String m_originalHtml = "";
  private String m_originalText = "";

  private SimpleDateFormat m_dateFormat = null;
  private boolean m_fullHeaders = false;

  public BasicMessage()
  {
  }

  /** A new, empty draft under key; with no key, nothing is stored (a mail only shown). */
  public BasicMessage(String key) throws Exception
  {
    m_key = key;
    // m_parts is null when there is no key; every store step checks it first.
    m_parts = key == null ? null : new MessagePartUtil(key);
  }

  /** The message stored under key; empty when nothing is stored. */
  public BasicMessage(String key, String type) throws Exception
  {
    this(key);
    m_type = type;
    // This constructor needs a key, as m_parts is used here without a check.
    m_headers = m_parts.loadHeaders();
    m_html = nvl(m_parts.loadContent(MessagePartUtil.PART_HTML));
    m_text = nvl(m_parts.loadContent(MessagePartUtil.PART_TEXT));
    m_attachments = m_parts.loadAttachList();
    // The image list is rebuilt from the cid: references in the HTML, each name once, e.g.
    // src="cid:logo.png" gives "logo.png".
    Matcher cid = Pattern.compile("(?i)cid:([^\"'<>]+)").matcher(m_html);
    while (cid.find())
      if (!m_images.contains(cid.group(1)))
        m_images.addElement(cid.group(1));
    Vector mails = m_parts.loadMailList();
    // Names come from mailName, so mails with the same subject get the same _1, _2 names as when
    // they were attached.
    for (int i = 0; i < mails.size(); i++)
      m_mails.addElement(mailName((MimeMessage) mails.elementAt(i)));
  }

  /** The mail msg, stored under key as it is. */
  public BasicMessage(String key, MimeMessage msg, String type) throws Exception
  {
    this(key, msg, type, false, false);
  }

  /** With reply true, a reply draft to msg. */
  public BasicMessage(String key, MimeMessage msg, String type, boolean reply) throws Exception
  {
    this(key, msg, type, reply, false);
  }

  /**
   * @param reply true for a reply draft to msg, false for msg itself
   * @param retainAttachments whether a reply keeps the attachments of msg
   */
  public BasicMessage(String key, MimeMessage msg, String type, boolean reply, boolean retainAttachments)
    throws Exception
  {
    this(key);
    m_type = type;
    String[] content = { "", "" };
    // Attachments and attached mails are dropped only for a reply that does not keep them; inline
    // images are always stored.
    readParts(msg, content, reply && !retainAttachments);
    if (reply)
    {
      // For a reply, m_html and m_text stay empty for the agent's text. The original is quoted by
      // getHTMLText and getPlainText.
      m_original = msg;
      m_originalHtml = content[0];
      m_originalText = content[1];
      // A reply goes to the bare Reply-To addresses; JavaMail's getReplyTo falls back to From when
      // there is no Reply-To header.
      m_headers.put("To", addresses(msg.getReplyTo(), true));
      String subject = nvl(msg.getSubject());
      // The prefix is compared trimmed and ignoring case, so an existing reply subject is not
      // prefixed twice.
      if (!subject.toUpperCase().startsWith(Agent.RE_PREFIX.trim().toUpperCase()))
        subject = Agent.RE_PREFIX + subject;
      m_headers.put("Subject", subject);
    }
    else
    {
      m_source = msg;
      m_html = content[0];
      m_text = content[1];
      putHeader("FromAddr", getFrom(msg));
      Address[] from = msg.getFrom();
      if (from != null && from.length > 0 && from[0] instanceof InternetAddress)
        putHeader("FromName", ((InternetAddress) from[0]).getPersonal());
      // To is always set, even to ""; Cc, Subject and Date only when the mail has them.
      m_headers.put("To", addresses(msg.getRecipients(Message.RecipientType.TO), false));
      putHeader("Cc", addresses(msg.getRecipients(Message.RecipientType.CC), false));
      putHeader("Subject", msg.getSubject());
      putHeader("Date", msg.getHeader("Date", null));
    }
    // MsgID is the Message-ID that MessageBuilder refers the reply to.
    putHeader("MsgID", msg.getMessageID());
    // Attachments and images were already stored by readParts; this writes the headers and the
    // text.
    store();
  }

  // ------------------------------------------------------------------ reading

  /** The address of the first sender of msg, or "". */
  public static String getFrom(MimeMessage msg) throws Exception
  {
    Address[] from = msg.getFrom();
    if (from == null || from.length == 0)
      return "";
    if (from[0] instanceof InternetAddress)
      return ((InternetAddress) from[0]).getAddress();
    return from[0].toString();
  }

  public String getFrom()
  {
    return header("FromAddr");
  }

  public String getTo()
  {
    return header("To");
  }

  public String getCC()
  {
    return header("Cc");
  }

  public String getSubject()
  {
    return header("Subject");
  }

  /** The sent date in the date format set, or as the mail gives it. */
  public String getDate()
  {
    String date = header("Date");
    // With no date or no format set, the header is returned as the mail gives it.
    if (date.length() == 0 || m_dateFormat == null)
      return date;
    try
    {
      // The RFC 822 date is parsed and reformatted; if it cannot be parsed, the raw header is
      // returned.
      return m_dateFormat.format(new MailDateFormat().parse(date));
    }
    catch (Exception e)
    {
      return date;
    }
  }

  public String getMessageID() throws Exception
  {
    // A mail's own Message-ID comes before the stored MsgID header.
    if (m_source != null)
      return m_source.getMessageID();
    return (String) m_headers.get("MsgID");
  }

  public Hashtable getHeaderList()
  {
    // This is the live table, not a copy; changes made to it are stored only on the next store
    // step.
    return m_headers;
  }

  /** The names of the attachments, by number (null for a removed one). */
  public Vector getAttachmentList()
  {
    // This is the live Vector. Index i is stored attachment part i, so removed entries stay as
    // null.
    return m_attachments;
  }

  public String getHTMLText()
  {
    if (m_original == null)
      return m_html;
    // An original without HTML is quoted as its plain text, escaped.
    String quote = m_originalHtml.length() > 0 ? m_originalHtml : textToHtml(m_originalText);
    return m_html + "<br><br>" + IEMUtil.escapeHTML(separator()) + "<br>"
      + textToHtml(quoteHeaders()) + "<br>" + quote;
  }

  public String getPlainText()
  {
    if (m_original == null)
      return m_text;
    return m_text + "\n\n" + separator() + "\n" + quoteHeaders() + "\n" + m_originalText;
  }

  /** True when the message has no headers, text or attachments. */
  public boolean isEmpty()
  {
    return m_headers.isEmpty() && m_html.length() == 0 && m_text.length() == 0 && m_original == null
      && m_attachments.isEmpty() && m_mails.isEmpty();
  }

  // ------------------------------------------------------------------ editing

  public void setDateFormat(SimpleDateFormat format) throws Exception
  {
    m_dateFormat = format;
    // The quote contains the sent date, so the stored text of a reply draft is rewritten in the
    // new format.
    if (m_original != null)
      storeContent();
  }

  /** A reply quotes all headers of the original (From, Sent, To, Cc, Subject), not only From and Sent. */
  public void setReplyWithFullHeaders() throws Exception
  {
    m_fullHeaders = true;
    if (m_original != null)
      storeContent();
  }

  public void appendSignature(String signature) throws Exception
  {
    if (signature == null || signature.length() == 0)
      return;
    m_text = m_text + "\n\n" + signature;
    m_html = m_html + "<br><br>" + textToHtml(signature);
    storeContent();
  }

  /** Adds the address to the To list when it is not there yet. */
  public void appendCustomerEmail(String email) throws Exception
  {
    if (email == null || email.trim().length() == 0)
      return;
    String to = getTo();
    // Presence is a case-insensitive substring test on the whole To text.
    if (to.toLowerCase().indexOf(email.trim().toLowerCase()) != -1)
      return;
    // Addresses entered this way are separated by ";".
    m_headers.put("To", to.length() == 0 ? email.trim() : to + ";" + email.trim());
    storeHeaders();
  }

  public void appendHeaders(Hashtable headers) throws Exception
  {
    for (Enumeration e = headers.keys(); e.hasMoreElements();)
    {
      String name = (String) e.nextElement();
      putHeader(name, (String) headers.get(name));
    }
    storeHeaders();
  }

  /**
   * Takes what the agent entered. body is HTML when it holds HTML markup (the HTML editor),
   * otherwise plain text (the text editor); the other form is derived from it. The attachment
   * field names the file chosen for upload, which reaches the draft through uploadAttachment.
   */
  public void saveChanges(String to, String cc, String bcc, String subject, String body, String attachment)
    throws Exception
  {
    m_headers.put("To", nvl(to));
    putHeader("Cc", cc);
    putHeader("Bcc", bcc);
    m_headers.put("Subject", nvl(subject));
    body = nvl(body);
    // Body counts as HTML when it holds one of these tags followed by a space, ">" or "/". Case
    // and line breaks are ignored, e.g. "x<br>y" is HTML, "a<b" is not.
    if (body.matches("(?is).*<(html|body|p|br|div|span|table|font|b|i|u|a|img)[\\s>/].*"))
    {
      m_html = body;
      m_text = new HTMLConverter().convertHTMLToText(body);
    }
    else
    {
      m_html = "";
      m_text = body;
    }
    // After a save the quote is no longer appended; the body is stored as the agent saved it.
    m_original = null;
    store();
  }

  /**
   * Adds a file as attachment.
   * @return the names of the attachments, by number (null for a removed one)
   */
  public Vector uploadAttachment(String fileName, InputStream is) throws Exception
  {
    MimeBodyPart part = new MimeBodyPart();
    // The type is guessed from the file name's extension; an unknown one gives
    // application/octet-stream.
    part.setDataHandler(new DataHandler(new ByteArrayDataSource(contentType(fileName), is)));
    part.setFileName(fileName);
    part.setDisposition(Part.ATTACHMENT);
    addAttachment(fileName, part);
    return m_attachments;
  }

  public void removeAttachment(String[] fileNames) throws Exception
  {
    // Each attachment whose name is listed is removed, so two attachments with the same name both
    // go. Its slot is set to null so the numbers of the others keep matching their stored parts.
    for (int i = 0; i < m_attachments.size(); i++)
    {
      for (int j = 0; j < fileNames.length; j++)
      {
        if (fileNames[j] != null && fileNames[j].equals(m_attachments.elementAt(i)))
        {
          if (m_parts != null)
            m_parts.removePart(MessagePartUtil.PART_ATTACHMENT, String.valueOf(i));
          m_attachments.setElementAt(null, i);
          break;
        }
      }
    }
  }

  /**
   * Stores an image for the HTML text, to be referred to as src="cid:name".
   * @return the name
   */
  public String insertImage(String fileName, InputStream is) throws Exception
  {
    String name = fileName;
    // A taken name gets a number in front, e.g. "logo.png", then "1_logo.png", then "2_logo.png".
    for (int i = 1; m_images.contains(name); i++)
      name = i + "_" + fileName;
    MimeBodyPart part = new MimeBodyPart();
    part.setDataHandler(new DataHandler(new ByteArrayDataSource(contentType(fileName), is)));
    part.setFileName(fileName);
    storeImage(name, part);
    return name;
  }

  /** Puts the document (a knowledge-base item) at the top of the text. */
  public void insertDocument(MimeMultipart document, String editMode) throws Exception
  {
    insertDocument(document, editMode, null);
  }

  /** Puts the document, followed by the signature, at the top of the text. */
  public void insertDocument(MimeMultipart document, String editMode, String signature) throws Exception
  {
    String[] content = { "", "" };
    Vector images = new Vector();
    for (int i = 0; i < document.getCount(); i++)
    {
      MimeBodyPart part = (MimeBodyPart) document.getBodyPart(i);
      // Only the first HTML part and the first plain part are used; later text parts are dropped,
      // and non-text parts are taken as images.
      if (part.isMimeType("text/html") && content[0].length() == 0)
        content[0] = bodyOf(MessagePartUtil.getTextFromPart(part));
      else if (part.isMimeType("text/plain") && content[1].length() == 0)
        content[1] = MessagePartUtil.getTextFromPart(part);
      else if (!part.isMimeType("text/*"))
        images.addElement(part);
    }
    if (content[1].length() == 0 && content[0].length() > 0)
      content[1] = new HTMLConverter().convertHTMLToText(content[0]);
    // In text mode, or when the document has no HTML, the HTML is made from the text and the
    // images are not stored.
    if (AgentSession.EDIT_TEXT.equals(editMode) || content[0].length() == 0)
      content[0] = textToHtml(content[1]);
    else
    {
      for (int i = 0; i < images.size(); i++)
      {
        MimeBodyPart image = (MimeBodyPart) images.elementAt(i);
        String cid = image.getContentID();
        // The Content-ID is stored without its angle brackets so that it matches the cid: name in
        // the HTML; without one, the file name is used.
        storeImage(cid != null ? cid.replaceAll("[<>]", "") : image.getFileName(), image);
      }
    }
    String sign = nvl(signature);
    // The document goes before the text already in the draft.
    m_text = content[1] + (sign.length() > 0 ? "\n\n" + sign : "") + m_text;
    m_html = content[0] + (sign.length() > 0 ? "<br><br>" + textToHtml(sign) : "") + m_html;
    storeContent();
  }

  /** Adds the parts of the document as attachments. */
  public void attachDocument(MimeMultipart document) throws Exception
  {
    for (int i = 0; i < document.getCount(); i++)
    {
      MimeBodyPart part = (MimeBodyPart) document.getBodyPart(i);
      String name = part.getFileName();
      if (name == null)
        name = "attachment" + m_attachments.size();
      MimeBodyPart copy = new MimeBodyPart();
      // The copy shares the part's DataHandler; the attachment gets its own headers.
      copy.setDataHandler(part.getDataHandler());
      copy.setHeader("Content-Type", part.getContentType());
      copy.setFileName(name);
      copy.setDisposition(Part.ATTACHMENT);
      addAttachment(name, copy);
    }
  }

  /** Attaches a mail; it is named after its subject (subject.eml). */
  public void attachMessage(MimeMessage msg) throws Exception
  {
    String name = mailName(msg);
    if (m_parts != null)
      m_parts.storeAttachMail(name, msg);
    m_mails.addElement(name);
  }

  public void removeAttachMail(String[] names) throws Exception
  {
    for (int i = 0; i < names.length; i++)
    {
      if (names[i] == null || !m_mails.contains(names[i]))
        continue;
      if (m_parts != null)
        m_parts.removePart(MessagePartUtil.PART_ATTACHMAIL, names[i]);
      // Names are unique through mailName, so removing the first match removes the one entry.
      m_mails.removeElement(names[i]);
    }
  }

  /** Drops the draft: its stored parts are marked deleted. */
  public void cancelChanges() throws Exception
  {
    if (m_parts != null)
      m_parts.removeAll();
    m_headers = new Hashtable();
    m_html = "";
    m_text = "";
    m_original = null;
    m_attachments = new Vector();
    m_mails = new Vector();
    m_images = new Vector();
  }

  // ------------------------------------------------------------------ helpers

  // Collects the HTML and plain text of the mail into content ({html, text}) and stores its inline
  // images and, unless dropAttachments, its attachments and attached mails.
  private void readParts(Part part, String[] content, boolean dropAttachments) throws Exception
  {
    String disposition = part.getDisposition();
    // A part with an attachment disposition or a file name is never taken as the body text.
    boolean attached = Part.ATTACHMENT.equalsIgnoreCase(disposition) || part.getFileName() != null;
    // Parts are read depth first: the first HTML part and the first plain part become the text, a
    // part with a Content-ID and no attachment disposition is stored as an image, and any other
    // body part becomes an attachment.
    if (part.isMimeType("multipart/*"))
    {
      Multipart mp = (Multipart) part.getContent();
      for (int i = 0; i < mp.getCount(); i++)
        readParts(mp.getBodyPart(i), content, dropAttachments);
    }
    else if (part.isMimeType("message/rfc822"))
    {
      // new MimeMessage(MimeMessage) reads the attached mail into a copy of its own.
      if (!dropAttachments)
        attachMessage(new MimeMessage((MimeMessage) part.getContent()));
    }
    else if (part.isMimeType("text/html") && !attached && content[0].length() == 0)
      content[0] = bodyOf(MessagePartUtil.getTextFromPart(part));
    else if (part.isMimeType("text/plain") && !attached && content[1].length() == 0)
      content[1] = MessagePartUtil.getTextFromPart(part);
    else if (part instanceof MimeBodyPart && ((MimeBodyPart) part).getContentID() != null
             && !Part.ATTACHMENT.equalsIgnoreCase(disposition))
      storeImage(((MimeBodyPart) part).getContentID().replaceAll("[<>]", ""), (MimeBodyPart) part);
    else if (part instanceof MimeBodyPart && !dropAttachments)
    {
      // A part without a name is named after the attachment count, e.g. "attachment0".
      String name = MessagePartUtil.getFileNameTolerant((MimeBodyPart) part);
      addAttachment(name != null ? name : "attachment" + m_attachments.size(), (MimeBodyPart) part);
    }
    // Only at the top-level mail: with HTML but no plain part, the plain text is made from the
    // HTML.
    if (part instanceof MimeMessage && content[1].length() == 0 && content[0].length() > 0)
      content[1] = new HTMLConverter().convertHTMLToText(content[0]);
  }

  private void addAttachment(String name, MimeBodyPart part) throws Exception
  {
    if (m_parts != null)
      m_parts.replacePart(MessagePartUtil.PART_ATTACHMENT, String.valueOf(m_attachments.size()), part);
    m_attachments.addElement(name);
  }

  private void storeImage(String name, MimeBodyPart part) throws Exception
  {
    if (name == null || m_images.contains(name))
      return;
    if (m_parts != null)
      m_parts.replacePart(MessagePartUtil.PART_IMAGE, name, part);
    m_images.addElement(name);
  }

  private void store() throws Exception
  {
    storeHeaders();
    storeContent();
  }

  private void storeHeaders() throws Exception
  {
    if (m_parts == null)
      return;
    // To and Subject are always stored, even when empty.
    if (m_headers.get("To") == null)
      m_headers.put("To", "");
    if (m_headers.get("Subject") == null)
      m_headers.put("Subject", "");
    m_parts.replaceHeaders(m_headers);
  }

  private void storeContent() throws Exception
  {
    if (m_parts == null)
      return;
    // For a reply draft the stored text includes the quote.
    m_parts.replaceContent(MessagePartUtil.PART_HTML, getHTMLText());
    m_parts.replaceContent(MessagePartUtil.PART_TEXT, getPlainText());
  }

  private String quoteHeaders()
  {
    StringBuffer sb = new StringBuffer();
    try
    {
      // If a header cannot be read, it and the headers after it are left out of the quote.
      sb.append("From: ").append(addresses(m_original.getFrom(), false));
      Date sent = m_original.getSentDate();
      if (sent != null)
        sb.append("\nSent: ").append(m_dateFormat != null ? m_dateFormat.format(sent) : sent.toString());
      if (m_fullHeaders)
      {
        sb.append("\nTo: ").append(addresses(m_original.getRecipients(Message.RecipientType.TO), false));
        String cc = addresses(m_original.getRecipients(Message.RecipientType.CC), false);
        if (cc.length() > 0)
          sb.append("\nCc: ").append(cc);
        sb.append("\nSubject: ").append(nvl(m_original.getSubject()));
      }
    }
    catch (Exception e)
    {
      // a header that cannot be read is left out
    }
    return sb.toString();
  }

  private static String separator()
  {
    // This is a localized message, with this text as the default.
    return IEMUtil.getMessage("IEM_ORIGINAL_MESSAGE", "---- Original Message ----");
  }

  private void putHeader(String name, String value)
  {
    if (value != null)
      m_headers.put(name, value);
  }

  private String header(String name)
  {
    return nvl((String) m_headers.get(name));
  }

  // The addresses joined with "; ", bare or with their names.
  private static String addresses(Address[] list, boolean bare)
  {
    if (list == null)
      return "";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.length; i++)
    {
      if (sb.length() > 0)
        sb.append("; ");
      if (!(list[i] instanceof InternetAddress))
        sb.append(list[i].toString());
      else
        sb.append(bare ? ((InternetAddress) list[i]).getAddress() : ((InternetAddress) list[i]).toUnicodeString());
    }
    return sb.toString();
  }

  private String mailName(MimeMessage msg) throws Exception
  {
    String subject = msg.getSubject();
    String base = (subject == null || subject.trim().length() == 0) ? "Unknown" : subject.trim();
    String name = base + ".eml";
    // A repeated subject is numbered, e.g. "Hello.eml", then "Hello_1.eml".
    for (int i = 1; m_mails.contains(name); i++)
      name = base + "_" + i + ".eml";
    return name;
  }

  // The inside of the BODY element of an HTML document; other HTML as it is.
  private static String bodyOf(String html)
  {
    String lower = html.toLowerCase();
    int start = lower.indexOf("<body");
    int end = lower.lastIndexOf("</body>");
    if (start == -1 || end == -1)
      return html;
    // The text starts after the ">" of the body tag, e.g. "<body bgcolor=x>Hi</body>" gives "Hi".
    // With no ">", start is 0 and the HTML is returned as it is.
    start = lower.indexOf('>', start) + 1;
    return start > 0 && start <= end ? html.substring(start, end) : html;
  }

  private static String textToHtml(String text)
  {
    // The text is escaped first, then each LF or CRLF becomes "<br>" and a newline.
    return IEMUtil.escapeHTML(text).replaceAll("\r?\n", "<br>\n");
  }

  private static String contentType(String fileName)
  {
    return new MimetypesFileTypeMap().getContentType(fileName);
  }

  private static String nvl(String s)
  {
    return s == null ? "" : s;
  }
}
