/*
 * Collects the header fields of one message through setters, and storeMeta inserts them as one row
 * of IEM_MS_BASE_HEADERS. Unless a nonzero EMC message id was set before the call, the key is
 * drawn from the sequence IEM_MS_BASE_HEADERS_S1. The insert runs on the caller's connection and
 * is not committed here. A SQLException is turned into an unchecked ExceptionAdapter that carries
 * a LogReference naming the account, subject and Message-ID.
 */
package oracle.apps.iem.emta.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.jdbc.OracleConnection;

/**
 * The meta data of one message: its envelope headers, size, account and IMAP UID. storeMeta
 * writes them to IEM_MS_BASE_HEADERS under a new message key, or under the EMC message id a
 * migrated message already has.
 */
public class MessageMeta
{
  /**
   * Each execution uses up one sequence value, even when the insert that follows fails.
   */
  private static final String SQL_NEXT_KEY = "SELECT IEM_MS_BASE_HEADERS_S1.NEXTVAL FROM DUAL";
  /**
   * The sixteen placeholders are bound in storeMeta in exactly this column order; the audit
   * columns are fixed to -1 and SYSDATE.
   */
  private static final String SQL_INSERT_META =
    "INSERT INTO IEM_MS_BASE_HEADERS (MESSAGE_ID, EMAIL_ACCOUNT_ID, MSG_UID, SMTP_MESSAGE_ID,"
    + " SUBJECT, FROM_STR, TO_STR, CC_STR, REPLY_TO_STR, SENT_DATE, PRIORITY, X_MAILER,"
    + " CONTENT_TYPE, LANGUAGE, ORGANIZATION, MESSAGE_SIZE, CREATED_BY, CREATION_DATE,"
    + " LAST_UPDATED_BY, LAST_UPDATE_DATE, LAST_UPDATE_LOGIN)"
    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, -1, SYSDATE, -1, SYSDATE, -1)";

  private String _subject;
  private Date _sentDate;
  private int _size;
  private String _xMailer;
  private String _priority;
  private String _messageId;
  private String _contentType;
  private String _language;
  private String _organization;
  private String _from;
  private String _to;
  private String _cc;
  private String _bcc;
  private String _replyTo;
  private String _messageText;
  /**
   * The account id and UID go into EMAIL_ACCOUNT_ID and MSG_UID, and stay 0 when never set.
   */
  private long _emailAccountId;
  private long _uid;
  /**
   * Defaults to 0, which tells storeMeta to take a new key from the sequence.
   */
  private long _emcMessageID;

  public MessageMeta()
  {
  }

  public String getSubject() { return _subject; }
  public void setSubject( String subject ) { _subject = subject; }

  public Date getSentDate() { return _sentDate; }
  public void setSentDate( Date sentDate ) { _sentDate = sentDate; }

  public int getSize() { return _size; }
  public void setSize( int size ) { _size = size; }

  public String getXMailer() { return _xMailer; }
  public void setXMailer( String xMailer ) { _xMailer = xMailer; }

  public void setPriority( String priority ) { _priority = priority; }

  public String getMessageId() { return _messageId; }
  public void setMessageId( String messageId ) { _messageId = messageId; }

  public String getContentType() { return _contentType; }
  public void setContentType( String contentType ) { _contentType = contentType; }

  public String getLanguage() { return _language; }
  public void setLanguage( String language ) { _language = language; }

  public String getOrganization() { return _organization; }
  public void setOrganization( String organization ) { _organization = organization; }

  public String getFrom() { return _from; }
  public void setFrom( String from ) { _from = from; }

  public String getTo() { return _to; }
  public void setTo( String to ) { _to = to; }

  public String getCc() { return _cc; }
  public void setCc( String cc ) { _cc = cc; }

  public String getBcc() { return _bcc; }
  public void setBcc( String bcc ) { _bcc = bcc; }

  public String getReplyTo() { return _replyTo; }
  public void setReplyTo( String replyTo ) { _replyTo = replyTo; }

  public String getMessageText() { return _messageText; }
  public void setMessageText( String messageText ) { _messageText = messageText; }

  public long getEmailAccountId() { return _emailAccountId; }
  public void setEmailAccountId( long emailAccountId ) { _emailAccountId = emailAccountId; }

  public long getUID() { return _uid; }
  public void setUID( long uid ) { _uid = uid; }

  /**
   * The key a migrated message already has in the message store; 0 means a new key is taken.
   */
  public void setEmcMessageID( long emcMessageID ) { _emcMessageID = emcMessageID; }

  /**
   * Stores the meta data in the caller's transaction and returns the message key, as text.
   */
  public String storeMeta( OracleConnection conn )
  {
    // Names this method in the ExceptionAdapter that is thrown on a SQL error.
    final String METHOD = "EMTA.DATABASE.MESSAGEMETA.STOREMETA";
    PreparedStatement ps = null;
    try
    {
      // For example, an EMC id of 1234 is inserted as MESSAGE_ID 1234 and "1234" is returned; with
      // 0 the next sequence value is used instead.
      long key = _emcMessageID;
      if (key == 0)
      {
        ps = conn.prepareStatement(SQL_NEXT_KEY);
        ResultSet rs = ps.executeQuery();
        // A select from DUAL yields exactly one row, so the first next() lands on the sequence
        // value.
        rs.next();
        key = rs.getLong(1);
        rs.close();
        // This statement is closed here because ps is reassigned next, and the finally block
        // closes only the statement ps holds last.
        ps.close();
      }
      ps = conn.prepareStatement(SQL_INSERT_META);
      int i = 1;
      ps.setLong(i++, key);
      ps.setLong(i++, _emailAccountId);
      ps.setLong(i++, _uid);
      ps.setString(i++, _messageId);
      ps.setString(i++, _subject);
      ps.setString(i++, _from);
      ps.setString(i++, _to);
      ps.setString(i++, _cc);
      ps.setString(i++, _replyTo);
      // The Date becomes a Timestamp so the time of day is kept; a null sent date is stored as
      // NULL.
      ps.setTimestamp(i++, _sentDate == null ? null : new Timestamp(_sentDate.getTime()));
      ps.setString(i++, _priority);
      ps.setString(i++, _xMailer);
      ps.setString(i++, _contentType);
      ps.setString(i++, _language);
      ps.setString(i++, _organization);
      ps.setInt(i++, _size);
      // The row becomes visible to others only when the caller commits its transaction.
      ps.executeUpdate();
      return Long.toString(key);
    }
    catch (SQLException e)
    {
      // No received date is known here, so the LogReference gets null for it.
      throw new ExceptionAdapter(METHOD, e, "IEM_SQL_EXCP", "error when store message meta data",
                                 new LogReference(_emailAccountId, _subject, null, _messageId));
    }
    finally
    {
      // Errors on close are swallowed so they cannot replace the returned key or the
      // ExceptionAdapter already thrown.
      try
      {
        if (ps != null) ps.close();
      }
      catch (Exception e) { }
    }
  }
}
