package oracle.apps.iem.solo.mail;

import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.resources.MessageDictionary;
import oracle.apps.jtf.base.session.FWAppsContext;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;

/**
 * Manages common data for message headers.
 */
public class MessageHeader
{
  /** Stamps the version of source file */
  public final static String RCS_ID = "$Header: MessageHeader.java 120.0.12020000.2 2015/04/02 10:12:08 rmiller ship $";

  /** Records the fact that this file is present in CVS */
  public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
      "oracle.apps.iem.solo.mail");

  /**
   *  no subject label in message table
   */
  public static String NO_SUBJECT = null;

  /**
   * Returns the localized no-subject label, falling back to a hard-coded one.
   * 
   * @return got no subject message
   */
  public static String getNoSubjectLabel()
  {
    // The label is cached in a static field shared by all instances, so it is resolved once per
    // class loader, from whichever session asks first.
    if (NO_SUBJECT == null)
    {
      final FWSession session = ServletSessionManager.getSession();
      if (session != null)
      {
        final FWAppsContext context = session.getFWAppsContext();
        try
        {
          // When the dictionary lookup fails the error is logged and the hard-coded label below is
          // used.
          NO_SUBJECT =  MessageDictionary.getMessage(context, "IEM", "IEM_NO_SUBJECT");
        }
        catch (Exception e)
        {
          EMCLogger.out(e);
        }  
      }
      else
      {
        // No session available; the hard-coded label below is used instead.
        EMCLogger.out("JTF Session is NULL, use hardcoded 'no subject' instead.", EMCLogger.ERROR, "MessageHeader.getNoSubjectLabel");
      }
    }
    
    // Also reached when the session exists but the lookup failed or returned null.
    if (NO_SUBJECT == null)
    {
      // As a measure of last resort, return a hard-coded no subject message.
      NO_SUBJECT = "no subject";
    }

    return NO_SUBJECT;
  }
  
  /** Information about the email source. */
  public String m_userName;

  /** Information about the email source. */
  public String m_resourceName;

  /** Raw date of email. */
  public Date m_date;

  /** Formatted date for display. */
  public String m_dateString;

  /** Email header subject field. */
  public String m_subject;

  /** Formatted sender field for display. */
  public String m_sender;

  /** Total count. */
  public int m_total;

  /**
   * Empty string used in place of a null sender so display code never sees null.
   */
  public final String NO_SENDER = "";

  protected SimpleDateFormat m_dateFormat;

  /** Constructor. Initialize data. */
  public MessageHeader(Date date, String subject, String sender, int total,
      SimpleDateFormat dateFormat)
  {
      m_dateFormat = dateFormat;
      m_date = date;
      // A null date or a missing format both give an empty display string instead of failing.
      if (date == null)
          m_dateString = "";       
      else if (m_dateFormat != null)
        m_dateString = m_dateFormat.format(date);
      else
          m_dateString = "";
          
      // A null subject is replaced with the no-subject label; an empty subject is kept as is.
      m_subject = subject == null ? getNoSubjectLabel() : subject;
      m_sender = sender == null ? NO_SENDER : sender;
      m_total = total;
  }

  /** Constructor. Initialize data. */
  public MessageHeader(Date date, String subject, String sender, int total,
          SimpleDateFormat dateFormat, String userName, String resourceName)
  {
    m_dateFormat = dateFormat;
    m_date = date;
    if (date == null)
      m_dateString = "";
    else if (m_dateFormat != null)
      m_dateString = m_dateFormat.format(date);
    else
      m_dateString = "";
      
    m_subject = subject == null ? getNoSubjectLabel() : subject;
    m_sender = sender == null ? NO_SENDER : sender;
    m_total = total;
    
    m_userName = userName;
    m_resourceName = resourceName;
  }

  /** Constructor. Initialize data. */
  public MessageHeader(Date date, String subject, String sender, int total)
  {
      // With no date format, m_dateString is always empty.
      this(date, subject, sender, total, null);
  }
}
