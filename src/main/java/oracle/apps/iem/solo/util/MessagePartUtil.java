/*
 * Stores and reads MIME message parts as BLOB rows of one table, keyed by the numeric reference
 * key held by each instance plus a part type and a part name. Writers serialize a Part with
 * writeTo and push the bytes into the row's BLOB, while readers rebuild a MimeBodyPart from the
 * BLOB stream and, for text, decode it with getTextFromPart. Each database method begins a
 * TransactionScope bound to this instance, takes its connection, and in its finally block releases
 * the connection and ends the scope. Removal only sets DELETE_FLAG to 'Y', and loadPart then
 * returns an empty part instead of null. The static helpers decode part text and recover
 * attachment file names from malformed headers.
 */
package oracle.apps.iem.solo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.ParseException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.mail.BasicMessage;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

/**
 *  <B>Purpose </B>- 
 *  Handles the storage and retrieval of message parts in the database.
 *
 *  <PRE class="example">
 *  <CODE>
 *  MessagePartUtil messagePartUtil;
 *
 *  // Create
 *  messagePartUtil = new MessagePartUtil(key);
 *  
 *  // Save an entire <CODE>Part</CODE> to the database.
 *  messagePartUtil.storePart(type, name, part);
 *  
 *  </CODE>
 *  </PRE>
 */
public class MessagePartUtil
{
  //-----------------------------------------------------------
  //  Constants
  //-----------------------------------------------------------
  public static final String RCS_ID = "$Header: MessagePartUtil.java 120.5.12020000.2 2017/05/23 17:23:15 jdoe ship $";
  /**
   * Runs once when the class initializes, recording the version string with VersionInfo; the flag
   * is only what that call returned.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

  //-----------------------------------------------------------
  //  Constants
  //-----------------------------------------------------------
  // Part types
  public static final String PART_HEADERS = "HEADERS";
  /**
   * The HEADERS, HTML and TEXT rows are always written and read here under part name "0", while
   * ATTACHMENT rows are read under the names "0", "1", "2" and so on.
   */
  public static final String PART_HTML = "HTML";
  public static final String PART_TEXT = "TEXT";
  public static final String PART_IMAGE = "IMAGE";
  public static final String PART_ATTACHMENT = "ATTACHMENT";
  public static final String PART_ATTACHMAIL = "ATTACHMAIL";
  public static final String PART_HTMLTEXT = "HTMLTEXT";

  //-----------------------------------------------------------
  // Sql statements
  //-----------------------------------------------------------
  public static final String SQL_SELECT_PART = "SELECT PART_DATA, DELETE_FLAG FROM IEM_MSG_PARTS WHERE REF_KEY = :1 AND PART_TYPE = :2 AND PART_NAME =:3";
  /**
   * EMPTY_BLOB() gives the new row a LOB locator, so SQL_LOCK_PART has something to write into
   * right after the insert.
   */
  public static final String SQL_INSERT_PART = "INSERT INTO IEM_MSG_PARTS (REF_KEY, PART_TYPE, PART_NAME, PART_DATA, DELETE_FLAG, LAST_UPDATE_DATE, SECURITY_GROUP_ID) VALUES (:1, :2, :3, EMPTY_BLOB(), 'N', SYSDATE, null)";
  /**
   * Resets the data to an empty LOB before a rewrite; setBytes from position 1 overwrites only as
   * many bytes as the new content has, so a shorter part would otherwise keep the tail of the
   * older one.
   */
  public static final String SQL_EMPTY_PART = "UPDATE IEM_MSG_PARTS SET PART_DATA = EMPTY_BLOB(), LAST_UPDATE_DATE = SYSDATE WHERE REF_KEY = :1 AND PART_TYPE = :2 AND PART_NAME = :3";
  /**
   * FOR UPDATE locks the row and returns a writable BLOB locator, which Oracle requires before the
   * LOB contents can be changed.
   */
  public static final String SQL_LOCK_PART = "SELECT PART_DATA FROM IEM_MSG_PARTS WHERE REF_KEY = :1 AND PART_TYPE = :2 AND PART_NAME = :3 FOR UPDATE";
  /**
   * Also sets DELETE_FLAG back to 'N', so saving over a soft-deleted row makes it visible again.
   */
  public static final String SQL_UPDATE_PART = "UPDATE IEM_MSG_PARTS SET PART_DATA = :1, DELETE_FLAG = 'N', LAST_UPDATE_DATE = SYSDATE WHERE REF_KEY = :2 AND PART_TYPE = :3 AND PART_NAME = :4";
  public static final String SQL_INSERT_ATTACHMAIL = "INSERT INTO IEM_MSG_PARTS (REF_KEY, PART_TYPE, PART_NAME, PART_DATA, DELETE_FLAG, LAST_UPDATE_DATE, SECURITY_GROUP_ID) VALUES (:1, 'ATTACHMAIL', :2, EMPTY_BLOB(), 'N', SYSDATE, null)";
  public static final String SQL_SELECT_ATTACHMAIL = "SELECT PART_NAME, PART_DATA FROM IEM_MSG_PARTS WHERE REF_KEY = :1 AND PART_TYPE = 'ATTACHMAIL' AND DELETE_FLAG = 'N'";
  public static final String SQL_REMOVE_PART = "UPDATE IEM_MSG_PARTS SET DELETE_FLAG = 'Y', LAST_UPDATE_DATE = SYSDATE WHERE REF_KEY = :1 AND PART_TYPE = :2 AND PART_NAME = :3";
  public static final String SQL_REMOVE_ALL = "UPDATE IEM_MSG_PARTS SET DELETE_FLAG = 'Y', LAST_UPDATE_DATE = SYSDATE WHERE REF_KEY = :1";
  /**
   * PART_NAME is matched with LIKE: loadAttachInfoList passes "%" to take every name, and
   * loadHtmlText passes a plain number, which contains no wildcard and so matches only that name.
   */
  public static final String SQL_SELECT_OPPART = "SELECT PART_NAME, PART_INFO, PART_DATA FROM IEM_MSG_PARTS WHERE REF_KEY = :1 AND PART_TYPE = :2 AND PART_NAME LIKE :3";
  
  //-----------------------------------------------------------
  //  Variables
  //-----------------------------------------------------------
  private int m_key;

  //-----------------------------------------------------------
  //  Constructors
  //-----------------------------------------------------------
  public MessagePartUtil( String key )
  {
    // Throws NumberFormatException for null or non-numeric text such as "12a"; "0042" is accepted
    // and becomes 42.
    m_key = Integer.parseInt(key);
  }

  /**
   * Store the <code>Part</code> in the db, keeping an existing row unchanged
   * @param type String
   * @param name String
   * @param part Part
   * @throws Exception
   */
  public void storePart( String type, String name, Part part ) throws Exception
  {
    // With the flag false, savePart returns as soon as it finds a row, so an existing part, even a
    // soft-deleted one, keeps its stored data and flag.
    savePart(type, name, part, false);
  }

  /**
   * Store the <code>Part</code> in the db, replacing an existing row
   * @param type String
   * @param name String
   * @param part Part
   * @throws Exception
   */
  public void replacePart( String type, String name, Part part ) throws Exception
  {
    // With the flag true, an existing row is emptied and rewritten, and its DELETE_FLAG is reset
    // to 'N'.
    savePart(type, name, part, true);
  }  

  /**
   * Save the db <code>Part</code>
  
   * @param type String
   * @param name String
   * @param part Part
   * @param flag boolean true to overwrite an existing row
   * @throws Exception
   */
  private void savePart( String type, String name, Part part, boolean flag ) throws Exception
  {
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      // The scope is tied to this instance; the finally block ends it only if a connection was
      // obtained.
      TransactionScope.begin(this); 
      con = (OracleConnection) TransactionScope.getConnection();
      // Autocommit is turned off so that emptying or inserting the row, writing the BLOB and the
      // final update all commit together at the commit below.
      con.setAutoCommit(false);

      // Select the column the to load the object
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_SELECT_PART );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, type );
      pst.setString( param++, name );
      rs = (OracleResultSet) pst.executeQuery();
      
      // Row exist - empty the column
      if (rs.next())
      {
        // Returning here still runs the finally block, which closes the statement and releases the
        // connection; nothing has been changed, so no commit is needed.
        if (!flag)
          return;

        // The first statement and cursor are closed before each new statement is prepared on the
        // same connection, so only one is open at a time.
        rs.close();
        rs = null;

        pst.close();
        pst = null;

        pst = (OraclePreparedStatement) con.prepareStatement( SQL_EMPTY_PART );
        param = 1;
        pst.setInt(param++, m_key);
        pst.setString( param++, type );
        pst.setString( param++, name );
        pst.executeUpdate();
      }
      // Row does not exist - insert record
      else
      {
        rs.close();
        rs = null;

        pst.close();
        pst = null;

        // A new row starts with an empty BLOB and DELETE_FLAG 'N'; its data is filled in by the
        // locked select and update that follow.
        pst = (OraclePreparedStatement) con.prepareStatement( SQL_INSERT_PART );

        param = 1;
        pst.setInt(param++, m_key);
        pst.setString( param++, type );
        pst.setString( param++, name );
        pst.executeUpdate();
      }     
      
      pst.close();
      pst = null;

      // Reselects the row just emptied or inserted in this transaction, taking the row lock and
      // the writable locator.
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_LOCK_PART );
      param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, type );
      pst.setString( param++, name );
      rs = (OracleResultSet) pst.executeQuery();
      
      // The result of next() is not checked, because the row was found or inserted moments earlier
      // in the same transaction.
      rs.next();
      BLOB blob = ((OracleResultSet)rs).getBLOB(1);
      ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
      // The whole part, headers and body, is serialized into memory first, so its size is bounded
      // by the heap.
      part.writeTo( bos );
      bos.close();    
      // BLOB positions start at 1, so the bytes are written from the first position of the emptied
      // LOB.
      blob.setBytes(1,  bos.toByteArray());
      rs.close();
      rs = null;
      pst.close();
      pst = null;
      
      // Writes the locator back and clears DELETE_FLAG in the same statement.
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_UPDATE_PART );
      param = 1;
      pst.setBLOB(param++, blob);
      pst.setInt(param++, m_key);
      pst.setString( param++, type );
      pst.setString( param++, name );
      pst.executeUpdate();
      
      con.commit();
    }
    catch( Exception e  )
    {
      // Rolls back the empty or insert step, so the row is not left with cleared data, then
      // rethrows the original exception to the caller.
      con.rollback();
      throw e;
    }
    finally
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        // The connection goes back to the scope before the scope is ended, the same order every
        // method here uses.
        TransactionScope.releaseConnection((Object)con);
        TransactionScope.end(this);
        con = null;
      }
    }
  }

  /**
   * Store the message headers.
   * @param headers
   * @throws Exception
   */
  public void storeHeaders( Hashtable headers ) throws Exception
  {
    // Builds a part whose headers carry the table's entries and whose body is the Subject text,
    // encoded in the session charset.
    MimeBodyPart part = new MimeBodyPart();
    String key;
    String value;
    Enumeration keys = headers.keys();
    while (keys.hasMoreElements() ) 
    {
      key = (String)keys.nextElement();
      value = (String)headers.get(key);
      part.addHeader(key, value);
      // The subject goes into the body through setText instead of a header, so its characters are
      // stored in the session charset, and loadHeaders reads it back through getTextFromPart.
      if ( key.equals("Subject") )
        part.setText( value, ServletSessionManager.getCharSet() );
      else
        part.addHeader(key, value);
    }    

    // Stored under part name "0" and never overwrites an existing headers row; use replaceHeaders
    // to change one.
    storePart( PART_HEADERS, "0", part);
  }
  
  /**
   * Replace the headers and content in the database corresponding to key
   * @param headers Hashtable
   * @param htmlContent String
   * @param textContent String
   * @throws Exception
   */
  public void replaceHeaderContent( Hashtable headers, String htmlContent, String textContent ) throws Exception
  {
    // Each of the three calls runs its own savePart transaction and commits on its own, so a
    // failure in a later call leaves the earlier replacements committed.
    replaceHeaders( headers );
    replaceContent( PART_HTML, htmlContent );
    replaceContent( PART_TEXT, textContent );    
  }

  /**
   * Replace the headers in the database corresponding to key
   * @param headers
   * @throws Exception
   */
  public void replaceHeaders( Hashtable headers ) throws Exception
  {
    MimeBodyPart part = new MimeBodyPart();
    String key;
    String value;
    
    Enumeration keys = headers.keys();
    while (keys.hasMoreElements() ) 
    {
      key = (String)keys.nextElement();
      value = (String)headers.get(key);
      // Hashtable enumeration order is unspecified, so the stored headers come out in that order,
      // not in insertion order.
      if ( key.equals("Subject") )
        part.setText( value, ServletSessionManager.getCharSet() );
      else
        part.addHeader(key, value);
    }    

    replacePart( PART_HEADERS, "0", part);
  }

  /**
   * Replace content in the database at the key
   * @param type String
   * @param content String
   * @throws Exception
   */
  public void replaceContent( String type, String content ) throws Exception
  {
    MimeBodyPart part = new MimeBodyPart();
    // setText also sets a Content-Type header carrying the charset, which getTextFromPart reads
    // back when the content is loaded.
    part.setText( content, ServletSessionManager.getCharSet() );
    replacePart( type, "0", part);
  }

  /**
   * Store an attached mail in the database at the key
   * @param name String
   * @param part Part
   * @throws Exception
   */
  public void storeAttachMail( String name, Part part ) throws Exception
  {
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      TransactionScope.begin(this);    
      con = (OracleConnection)TransactionScope.getConnection();
      // Autocommit is on here, so the insert is committed at once, before replacePart fills the
      // row's data in a later transaction.
      con.setAutoCommit(true);
    
      // Insert
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_INSERT_ATTACHMAIL );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, name );
      pst.executeUpdate();    
      pst.close();
      pst = null;
    }
    catch( Exception e  )
    {
      con.rollback();
      throw e;
    }
    finally
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);  
        TransactionScope.end(this); 
        con = null;
      }
      
      // Runs after this scope has ended and the connection is released; replacePart then finds the
      // inserted row and writes the serialized part into its BLOB under its own transaction.
      replacePart( PART_ATTACHMAIL, name, part );
    }
  }
  
  /**
   * Load the headers message from the database at location of key
   * @return Hashtable
   * @throws Exception
   */
  public Hashtable loadHeaders() throws Exception
  {
    Hashtable headers = new Hashtable();

    // loadPart returns null when there is no row and an empty part when the row is soft-deleted;
    // neither has a To header, so both cases give an empty table.
    MimeBodyPart part = (MimeBodyPart) loadPart( PART_HEADERS, "0");
    if ( part==null || part.getHeader("To")==null)
      return headers;
   
    // Headers
    Enumeration theHeaders = part.getAllHeaders();
    // Headers with the same name collapse to one entry holding the last value, because put
    // replaces earlier entries; the Content-Type header that setText added also ends up in the
    // table.
    while (theHeaders.hasMoreElements() ) 
    {
      Header header = (Header) theHeaders.nextElement(); 
      headers.put(header.getName(), header.getValue());
    }

    // The subject was stored as the body, so decoding the body restores it and replaces any
    // Subject header entry.
    headers.put("Subject", getTextFromPart(part));

    return headers;
  }

  /**
   * Load content from the database at the location of the key
   * @param type String
   * @return String
   * @throws Exception
   */
  public String loadContent( String type ) throws Exception
  {
    // Null means no row was ever stored for this type under part name "0".
    MimeBodyPart part = (MimeBodyPart) loadPart( type, "0");
    if (part==null)
      return null;
      
    return getTextFromPart(part);
  }

  /**
   * Load a list of attachments at location of key from database
   * @return Vector
   * @throws Exception
   */
  public Vector loadAttachList() throws Exception
  {
    Vector attachments = new Vector();
    
    // Probes the names "0", "1", "2" in turn and stops at the first name with no row, so stored
    // names 0, 1 and 3 give a list of two; each probe opens its own scope and connection.
    for ( int i=0; ; i++)
    {
      MimeBodyPart part = (MimeBodyPart) loadPart( PART_ATTACHMENT, new Integer(i).toString());
      if (part==null)
        break;
      // getSize gives -1 when the size is unknown, which includes the empty part returned for a
      // soft-deleted row; such entries become null so each list index still matches its part name.
      if ( part.getSize() <= 0 )
        attachments.addElement( null );
      else
      {
        attachments.addElement( getFileNameTolerant(part) );
      }
    }
    return attachments;
  }

  /**
   * Load a list of mail Objects that are attached to mail
   * @param messageId String
   * @return Hashtable
   * @throws Exception
   */
  public Hashtable loadMailList( String messageId ) throws Exception
  {
    Hashtable attachments = new Hashtable();
    
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      TransactionScope.begin(this);
      con = (OracleConnection)TransactionScope.getConnection();
    
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_SELECT_ATTACHMAIL );
      pst.setInt(1, m_key);
      rs = (OracleResultSet) pst.executeQuery();
      
      // Only rows with DELETE_FLAG 'N' are returned, and the BLOB is not read here; each name maps
      // to a BasicMessage built from the name and the given message id.
      while (rs.next())
      {
        String name = rs.getString(1);
        // Duplicate part names keep only the last row's message, because put replaces the earlier
        // entry.
        attachments.put(name, new BasicMessage(name, messageId));
      }
    }
    catch( Exception e )
    {
      con.rollback();
      throw e;
    }
    finally 
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);   
        TransactionScope.end(this);
        con = null;
      }
    }
    return attachments;
  }

  /**
   * Load a list of mail Objects that are attached to mail
   * @return Vector
   * @throws Exception
   */
  public Vector loadMailList() throws Exception
  {
    Vector attachments = new Vector();
    
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      TransactionScope.begin(this);
      con = (OracleConnection)TransactionScope.getConnection();
    
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_SELECT_ATTACHMAIL );
      pst.setInt(1, m_key);
      rs = (OracleResultSet) pst.executeQuery();
      
      // Session.getDefaultInstance returns the shared default session of the JVM, and these
      // properties take effect only if that session is created by this call.
      Properties props = new Properties();
      props.put("mail.store.protocol", "imap");
      props.put("mail.transport.protocol", "smtp");      
      Session session = Session.getDefaultInstance(props, null);
      
      while (rs.next())
      {
        BLOB blob = ((OracleResultSet)rs).getBLOB(2);
        // Each BLOB is parsed into a full MimeMessage from its binary stream while the cursor is
        // still open.
        attachments.addElement( new MimeMessage(session, blob.getBinaryStream()) );
      }
    }
    catch (MessagingException e)
    {
	  // A parse failure is wrapped in FrameworkException; this branch does not roll back, but the
	  // finally block still closes everything and releases the connection.
	  throw new  FrameworkException(e, "Message to attach can't be constructed.");
    }
    catch( Exception e )
    {
      con.rollback();
      throw e;
    }
    finally 
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);   
        TransactionScope.end(this);
        con = null;
      }
    }
    return attachments;
  }
  
  /**
   * Load <code>Part</code> from the database at the location of the key
   * @param type String
   * @param name String
   * @return Part
   * @throws Exception
   */
  public Part loadPart( String type, String name ) throws Exception
  {  
    // Stays null when no row matches, which callers use to tell an absent part from a deleted one.
    MimeBodyPart part = null;
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
      
    try
    {
      TransactionScope.begin(this);
      con = (OracleConnection)TransactionScope.getConnection();
      
      // Select the part
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_SELECT_PART );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, type );
      pst.setString( param++, name );
      rs = (OracleResultSet) pst.executeQuery();
      
      // Row exist
      if (rs.next()) 
      { 
        // A soft-deleted row yields an empty MimeBodyPart instead of its stored data.
        if (rs.getString(2).equals("Y") )
          part = new MimeBodyPart();
        else
        {
          BLOB blob = ((OracleResultSet)rs).getBLOB(1);
          // The constructor parses the headers and body from the BLOB stream while the row is
          // still current.
          part = new MimeBodyPart(blob.getBinaryStream());
        }
      }
    }
    catch( Exception e ) 
    {
      con.rollback();
      throw e;
    }
    finally 
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);  
        TransactionScope.end(this); 
        con = null;
      }
    }
    
    return part;
  }
  
  /**
   * Loads HTML body part
   * @param partNumber int
   * @return String
   * @throws Exception
   */
  public String loadHtmlText( int partNumber ) throws Exception
  {  
    String htmlText = null;
  
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      TransactionScope.begin(this);
      con = (OracleConnection)TransactionScope.getConnection();
      // Select the part
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_SELECT_OPPART );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, PART_HTMLTEXT );
      // The number is bound as text, so partNumber 3 matches PART_NAME "3".
      pst.setString( param++, (new Integer(partNumber)).toString() );
      
      rs = (OracleResultSet) pst.executeQuery();
      
      // Row exist
      if (rs.next()) 
      {
        // A non-empty PART_INFO is returned as the text; the BLOB is read only when PART_INFO is
        // null or empty.
        String partInfo = rs.getString("PART_INFO");

        if ( partInfo!=null && partInfo.length()> 0 )
        {
          htmlText = partInfo;
        }
        else
        {
          // read the part data
          BLOB blob = ((OracleResultSet)rs).getBLOB("PART_DATA"); 
          InputStream is = blob.getBinaryStream();
          
          ByteArrayOutputStream os = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];
          int len = 0;
          // Copies the BLOB in 1024-byte chunks until read returns -1.
          while ((len = is.read(buffer)) != -1) { os.write(buffer, 0, len); }
          is.close(); 
          os.close();
          // The bytes are decoded with the platform default charset, since no charset is passed.
          htmlText = os.toString();
        }
      }
    }
    finally 
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);   
        TransactionScope.end(this); 
        con = null;
      }
    }
    
    // Null when no row matches; without a catch block, errors propagate after the finally block
    // has released the connection.
    return htmlText;
  }
  
  /**
   * loadAttachInfoList
   * @return Vector
   * @throws Exception
   */
  public Vector loadAttachInfoList() throws  Exception
  {
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;

    Vector attachInfos = new Vector();
    
    try
    {
      TransactionScope.begin(this);    	  
      con = (OracleConnection)TransactionScope.getConnection();

      pst = (OraclePreparedStatement) con.prepareStatement( SQL_SELECT_OPPART );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, PART_ATTACHMENT );
      // "%" matches every attachment name, and this statement has no DELETE_FLAG condition, so
      // soft-deleted rows are listed too.
      pst.setString( param++, "%" );
      rs = (OracleResultSet) pst.executeQuery();
      
      while (rs.next())
      {
        // Each entry gets its name plus either docInfo, from a non-empty PART_INFO, or the raw
        // BLOB bytes in data; the two are never both set here.
        AttachInfo attachInfo = new AttachInfo();   

        attachInfo.name = rs.getString("PART_NAME");

        String partInfo = rs.getString("PART_INFO");
        if ( partInfo!=null && partInfo.length()> 0 )
        {
          attachInfo.docInfo = partInfo;
        }
        else
        {
          // read the part data
          BLOB blob = ((OracleResultSet)rs).getBLOB("PART_DATA"); 
          InputStream is = blob.getBinaryStream();
          
          ByteArrayOutputStream os = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];
          int len = 0;
          while ((len = is.read(buffer)) != -1) { os.write(buffer, 0, len); }
          is.close(); 
          os.close();

          // The bytes are kept as stored, which for parts written by savePart is the serialized
          // MIME part with its headers.
          attachInfo.data = os.toByteArray();
        }
        
        attachInfos.addElement( attachInfo );
      }
    }
    finally {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);   
    	TransactionScope.end(this);  
        con = null;
      }
    }
    
    return attachInfos;
  }
  
  /**
   * Remove the <code>Part</code> at key
   * @param type String
   * @param name String
   * @throws Exception
   */
  public void removePart( String type, String name ) throws Exception
  {
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      TransactionScope.begin(this);
      con = (OracleConnection)TransactionScope.getConnection();
    
      // Only sets DELETE_FLAG to 'Y'; the row and its data stay. replacePart on the same type and
      // name later revives it, while storePart leaves it deleted because it returns on any
      // existing row.
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_REMOVE_PART );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.setString( param++, type );
      pst.setString( param++, name );
      // Updating no rows is not an error, so removing a part that was never stored does nothing.
      pst.executeUpdate();
    }
    catch( Exception e ) 
    {
      con.rollback();
      throw e;
    }
    finally
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);     
        TransactionScope.end(this);
        con = null;
      }
    }
  }
  
  /**
   * Remove all <code>Parts</code> in the database at key
   * @throws Exception
   */
  public void removeAll() throws Exception
  {
    OracleConnection con = null;
    OraclePreparedStatement pst = null;
    OracleResultSet rs = null;
    
    try
    {
      TransactionScope.begin(this);
      con = (OracleConnection)TransactionScope.getConnection();
    
      // Flags every row for this key, whatever its type or name.
      pst = (OraclePreparedStatement) con.prepareStatement( SQL_REMOVE_ALL );
      int param = 1;
      pst.setInt(param++, m_key);
      pst.executeUpdate();
    }
    catch( Exception e ) 
    {
      con.rollback();
      throw e;
    }
    finally
    {
      if (rs!=null)
      {
        rs.close();
        rs = null;
      }

      if (pst!=null)
      {
        pst.close();
        pst = null;
      }

      if (con!=null)
      {
        TransactionScope.releaseConnection((Object)con);      
        TransactionScope.end(this);
        con = null;
      }
    }
  }
  
  /////////////////////////////////////////////////////////////////////////////
  //  Public methods
  ///////////////////////////////////////////////////////////////////////////// 
  /**
   * Decodes the text of the part with its charset and strips HTML comments.
   * @param part Part
   * @return String
   * @throws Exception
   */
  public static String getTextFromPart(Part part) throws Exception
  { 
    InputStream is = null;  
    String charSet = null; 

    is = part.getInputStream(); 
    // Without a Content-Type header the part is read as text/html, which has no charset parameter,
    // so the session charset is used instead.
    ContentType ct = new ContentType( "text/html" ); 
    if ( part.getContentType() != null ) 
    {
      // The ContentType constructor throws ParseException on a malformed header, and that ends the
      // method.
      ct = new ContentType(part.getContentType()); 
    }
    charSet = ct.getParameter("charset");

    if ( charSet == null )
    {
    	charSet = ServletSessionManager.getCharSet();
    }
    	
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len = 0;
    // Reads the decoded content stream to its end into memory.
    while ((len = is.read(buffer)) != -1) { os.write(buffer, 0, len); }
    is.close(); 
    os.close();

    String decodedText = null; 
    if ( charSet != null )
    {
      try
      {
        // An unknown charset name falls back to the platform default charset instead of failing.
        decodedText = os.toString(charSet);
      }
      catch ( UnsupportedEncodingException e)
      {
        decodedText = os.toString();
      }
    }
    else
    {
      decodedText = os.toString();
    }
      
    // (?s) lets the dot match line breaks and the lazy .*? stops at the first "-->", so
    // "a<!--x-->b<!--y-->c" becomes "abc" and the text between two comments is kept.
    String finalText = decodedText.replaceAll("(?s)<!--.*?-->","");
    return finalText;
  }
  
  /**
   * getFileNameTolerant
   * @param part MimePart
   * @return String
   * @throws MessagingException
   */
  public static String getFileNameTolerant( MimePart part ) throws MessagingException
  {
    String fileName = null;

    // Get the file name, and in case of buggy mailers that do not properly 
    // encode spaces in file names, fix it.
    ContentDisposition cd = null;
    try
    {
      // JavaMail reads the filename parameter of Content-Disposition here; a malformed header
      // makes it throw ParseException, which leads to the repair path below.
      fileName = part.getFileName();
    }
    catch (javax.mail.internet.ParseException pex)
    {
      /**
       * If we get a ParseException, read the raw Content-Disposition header
       * and try to set it to a sane value.
       */
      String disp = part.getHeader("Content-Disposition", null);
      if(disp != null )
      {
        // Drops one trailing ';', so "attachment; filename=a.txt;" parses as "attachment;
        // filename=a.txt".
        if (disp.endsWith(";"))
          disp = disp.substring(0, disp.length() - 1);
          
        try
        {
          // When the header parses, the filename is taken from it after this block.
          cd = new ContentDisposition(disp);
        }
        catch ( ParseException pe)
        {
          // Fix extra ';'s
          if (disp.endsWith(";"))
            disp = disp.substring(0, disp.length() - 1);

          // Collapses doubled separators one pair per pass until none is left, so "a;;;b" becomes
          // "a;;b" and then "a;b".
          boolean dupszero = false;
          int dupindex;
          int lastlength = disp.length();
          int dups = -1;
          while (!dupszero)
          {
            dupindex = disp.indexOf(";;");
            if(dupindex == -1)
            {
              dupszero = true;
              continue;
            }
            else
              disp = new String(disp.substring(0, dupindex+1) + disp.substring(dupindex+2, lastlength));
            
            lastlength = disp.length();
          }

          StringBuffer sb = new StringBuffer();    
          String newdisp = null;

          boolean inQ = false;
          // Rebuilds the header, quoting unquoted values: a '"' is added after any '=' not already
          // followed by one, and a closing '"' is put before the next ';' that no quote precedes.
          for(int i=0; i < disp.length(); i++)
          {
            sb = sb.append(disp.charAt(i));

            if((disp.charAt(i) == '=') && (disp.charAt(i+1) != '"'))
            {
              sb.append('"');
              inQ = true;
            }
          
            // If a parameter does not end in a '"' and there was an '=' involved earlier,
            // close the parameter value with a '"'.
            if((disp.charAt(i) == ';') && (disp.charAt(i-1) != '"') && inQ)
            {    
              sb.insert(sb.length()-1, '"');
              inQ = false;
            }

            // On the last character the value is closed, so "attachment; filename=my file.txt"
            // becomes "attachment; filename=\"my file.txt\"" and a trailing ';' is dropped.
            if (i==disp.length()-1)
            {
              // Make sure to properly terminate the last parameter...
              if(disp.charAt(i) == ';')
              {
                newdisp = sb.toString().substring(0, sb.length()-1);
              }
              else if(disp.charAt(i) != '"')
              {
                sb.insert(sb.length(), '"');
                newdisp = sb.toString();
              }
              else
              {
                newdisp = sb.toString();
              }
            }
          }
          
          try
          {
            // The rebuilt header is written back to the part and a ParseException from it is
            // ignored; cd stays null on this path, so the name then comes from the Content-Type
            // fallback below.
            part.setHeader("Content-Disposition", newdisp);
          }
          catch (ParseException pexx)
          {
          }
        }
        
        if(cd != null)
          fileName = cd.getParameter("filename");
      }
    }
    if(fileName == null)
    {
      // Used whenever no filename was found, falling back to the name parameter of the
      // Content-Type header.
      String ctp = part.getHeader("Content-Type", null);
      // Fall back to the name parameter of a possibly malformed Content-Type header
      if(ctp != null)
      {
        // Fix extra ';'s
        if (ctp.endsWith(";"))
          ctp = ctp.substring(0, ctp.length() - 1);

        // A single replaceAll pass, so ";;;;" becomes ";;" and not ";".
        ctp = ctp.replaceAll(";;", ";");

        ContentType ct = null;
        try
        {
          ct = new ContentType(ctp);
          // The name stays null when Content-Type still fails to parse or has no name parameter.
          fileName = ct.getParameter("name");
        }
        catch (ParseException px)
        {
        }
      }
    }
    // Null when neither header gives a name.
    return fileName;
  }
  
  public static void main( String[] args )
  {

  }
}
