/*
 * Builds JavaMail MimeMessage objects from a multipart body, a plain-text part or a raw RFC 822
 * part, all bound to one static Session. Each converter calls init itself when no Session exists
 * yet, so building a MimeUtil is not required before using them.
 */
package oracle.apps.iem.solo.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;

import oracle.apps.fnd.common.VersionInfo;

public class MimeUtil {

  public static final String RCS_ID="$Header: MimeUtil.java 120.0 2005/06/02 13:48:01 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
    
  /**
   * Shared by every converter and null until init runs.
   */
  private static Session m_session=null;
  
  public MimeUtil() {
    super();
    init();
  }
  
  private synchronized static void init()
  {
    Properties props= new Properties();
    props.put("mail.store.protocol","imap");
    props.put("mail.transport.protocol","smtp");
    // getDefaultInstance returns the process-wide default Session, so if one was already created,
    // these properties may not take effect.
    m_session=Session.getDefaultInstance(props,null);  
  }
  
  public static MimeMessage convertMultipartToMessage(String fileNameStandard, 
                                                      MimeMultipart mmulti) 
                                                      throws Exception
  {
    if(m_session==null)
      init();
    MimeMessage ret=new MimeMessage(m_session);
    ret.setContent(mmulti);
    String subject;
    // A null name gives the subject "Unknown.eml"; "report" gives "report.eml".
    if(fileNameStandard==null)
      subject="Unknown.eml";
    else
      subject=fileNameStandard+".eml";
    ret.setSubject(subject);
    return ret;
  }
  
  public static MimeMessage convertTextToMessage(MimePart msgPart) throws Exception
  {
    if(m_session==null)
      init();
    MimeMessage ret=new MimeMessage(m_session);
    // The cast needs the part's content to be a String; any other content type throws
    // ClassCastException.
    ret.setText((String)msgPart.getContent());
    String temp=null;
    String[] header=null;
    // getHeader returns null when the part has no such header
    if((header=msgPart.getHeader("From"))!=null && (temp=header[0])!=null)
      ret.setFrom(new InternetAddress(temp));
    // Only the first value of each header is copied, and the To value goes through
    // MessageBuilder.createAddressList instead of a single InternetAddress.
    if((header=msgPart.getHeader("To"))!=null && (temp=header[0])!=null)
      ret.setRecipients(Message.RecipientType.TO,
                        MessageBuilder.createAddressList(temp));
    if((header=msgPart.getHeader("Subject"))!=null && (temp=header[0])!=null)
      ret.setSubject(temp);
    return ret;
  }
  
  public static MimeMessage convertRFC822ToMessage(MimePart msgPart) throws Exception
  {
    if(m_session==null)
      init();
    // Parses the part's raw stream as a whole message, so its own headers and body carry over.
    MimeMessage ret=new MimeMessage(m_session,msgPart.getInputStream());
    return ret;
  }
  
  public static void main(String[] args) {
    new MimeUtil();
  }
}
