package oracle.apps.iem.emta.database;

import java.util.Date;

/**
 * Names the mail that an error belongs to: the email account id, the subject, the received date
 * and the RFC822 Message-ID. ExceptionAdapter carries it into the processor log.
 */
public class LogReference
{
  private long _emailAccountId;
  private String _subject;
  private Date _receivedDate;
  private String _rfc822Id;

  /**
   * Values are kept as given; the Date is held by reference, not copied, and may be null.
   */
  public LogReference( long emailAccountId, String subject, Date receivedDate, String rfc822Id )
  {
    _emailAccountId = emailAccountId;
    _subject = subject;
    _receivedDate = receivedDate;
    _rfc822Id = rfc822Id;
  }

  /**
   * Takes over every value of the given reference.
   */
  public void reSet( LogReference ref )
  {
    // ref must not be null; afterwards both references share the same Date.
    _emailAccountId = ref.getEmailAccountId();
    _subject = ref.getSubject();
    _receivedDate = ref.getReceivedDate();
    _rfc822Id = ref.getRFCMessageId();
  }

  public long getEmailAccountId() { return _emailAccountId; }
  public String getSubject() { return _subject; }
  public Date getReceivedDate() { return _receivedDate; }
  public String getRFCMessageId() { return _rfc822Id; }
}
