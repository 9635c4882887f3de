/*
 * Turns an agent's draft into the stored parts of an outgoing email: headers from the account
 * profile and message parameters, an HTML and a plain-text body built from numbered text segments
 * and referenced documents, and attachments. Callers build it from a GenericMessage, which sets up
 * a reply when an inbound key is present and a pure outbound message otherwise, or use the
 * two-argument constructor for a forward. Then they call convertMessage. The header step fills
 * m_profile, which the lazily built, cached merge data reads later, so the steps must run in that
 * order. All output is written through a MessagePartUtil keyed by the outbound key, and
 * retrieveFNDObject hands its results back through the m_fnd fields.
 */
package oracle.apps.iem.solo.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.AccountProfile;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.agent.AgentSession;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.agent.MasterSession;
import oracle.apps.iem.solo.customer.CustomerDetail;
import oracle.apps.iem.solo.customer.CustomerInfo;
import oracle.apps.iem.solo.exception.MergeException;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.KItem;
import oracle.apps.iem.solo.mail.BasicMessage;
import oracle.apps.iem.solo.mail.GenericMessage;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.MessageDictionary;
import oracle.apps.jtf.base.resources.MissingMessageException;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class MessageConverter
{
  public static final String RCS_ID = "$Header: MessageConverter.java 120.6.12020000.2 2012/07/12 20:27:51 devuser ship $";
  /**
   * Evaluated when the class loads, so the version string is registered before any instance
   * exists.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

  /**
   * m_messageType holds one of these; only AUTO_REPLY adds the Message-ID header, the quoted
   * inbound body, inbound images and the INB_ merge fields, while the other two follow the same
   * non-reply paths.
   */
  public static final int AUTO_REPLY = 0;
  public static final int PURE_OUTBOUND = 1;
  public static final int AUTO_FORWARD = 2;

  public static final String FORMAT_TEXT = "T";
  public static final String FORMAT_HTML = "H";

  /**
   * Set only by the constructors and never changed afterwards.
   */
  private int m_messageType;

  private Agent             m_agent = null;
  /**
   * The original inbound message as returned by the agent; it is set for replies and forwards and
   * is null for pure outbound messages.
   */
  private GenericMessage    m_ingmsg = null;
  private GenericMessage    m_outgmsg = null;
  /**
   * Wrapper over the inbound MimeMessage that supplies its HTML text, plain text and header
   * fields; only the reply constructor sets it.
   */
  private BasicMessage      m_inbound = null;
  private AccountProfile    m_profile = null;
  /**
   * Cache for getMergeData; it stays null until the first merge needs it.
   */
  private Hashtable         m_mergeData = null;
  /**
   * Part store for the outbound message; every header, body, image and attachment write in this
   * class goes here.
   */
  private MessagePartUtil   m_partUtil = null;
  private MCParameters      m_mcp = null;
  /**
   * These three fields hold the result of the latest retrieveFNDObject call and are overwritten by
   * the next one, so callers read them right after the call.
   */
  private String            m_fndFileName = null;
  private String            m_fndContentType = null;
  private byte[]            m_fndData = null;
  /**
   * Guesses a content type from a file name's extension when no stored type is available.
   */
  private MimetypesFileTypeMap m_typeMap = new MimetypesFileTypeMap();

  /**
   * Separator placed between the new text and the quoted inbound text; it is static, so it is
   * shared by all instances and set once when the class loads.
   */
  public static String Original_Message = null;

    /**
     The original inbound MimeMessage, set when forwarding, to be
     attached to the outgoing message that is being prepared.
    */
   public MimeMessage m_origMsgToAttach = null;

  static {
    // Looks up the localized separator through the servlet session's application context, so
    // loading the class needs an active session.
    try {
      Original_Message = MessageDictionary.getMessage(ServletSessionManager.getSession().getFWAppsContext(),
					      "IEM" , "IEM_ORIGINAL_MESSAGE");
    } catch (MissingMessageException mme )
      { Original_Message = "---- Original Message ----";}
     // A lookup that hands back the message name itself is treated like a missing message and
     // falls back to the same default text.
     if (Original_Message.equals ( "IEM_ORIGINAL_MESSAGE" ))
    { Original_Message = "---- Original Message ----"; }
  }


  /**
   * Picks reply or pure outbound mode from whether the draft has an inbound key, then prepares the
   * outbound part store and loads the message parameters.
   */
  public MessageConverter ( GenericMessage  outgmsg ) throws Exception
  {
    m_agent = new Agent ( outgmsg.getAgentID() );

    m_outgmsg = outgmsg;

    String msgID = "";

    if ( outgmsg.getInboundKey() != null )
    {
      m_messageType = AUTO_REPLY;

      // Loads the stored inbound message through the agent and wraps it under its extracted key so
      // its bodies and headers can be quoted and merged.
      m_ingmsg = m_agent.getOrigInbound( outgmsg.getInboundKey() );
      
      String inboundKey = AgentSession.extractKey(m_outgmsg.getInboundKey());
      m_inbound = new BasicMessage( inboundKey, m_ingmsg.getMessage(), "inbound" ); 
    }
    else
    {
      m_messageType = PURE_OUTBOUND;
    }

    String outboundKey = AgentSession.extractKey(m_outgmsg.getOutboundKey());
    m_partUtil = new MessagePartUtil ( outboundKey );

    // Appending an empty string turns the parameter ID into the string key that MCParameters
    // takes.
    m_mcp = new MCParameters ( outgmsg.getMCParamID() + "" );
    
  }

  /**
   * Forward mode: the boolean only selects this overload and its value is never read. m_inbound
   * stays null here, so the content and merge steps take their non-reply branches.
   */
  public MessageConverter ( GenericMessage  outgmsg, boolean  forward ) throws Exception
  {
    m_agent = new Agent ( outgmsg.getAgentID() );

    m_outgmsg = outgmsg;
    m_messageType = AUTO_FORWARD;
    m_ingmsg = m_agent.getOrigInbound( outgmsg.getInboundKey() );

    AgentSession.extractKey(m_outgmsg.getInboundKey());

    String outboundKey = AgentSession.extractKey(m_outgmsg.getOutboundKey());

    m_partUtil = new MessagePartUtil ( outboundKey );

    m_mcp = new MCParameters ( outgmsg.getMCParamID() + "" );
    // Keeps the whole original MimeMessage so it can be attached to the forward.
    m_origMsgToAttach = m_ingmsg.getMessage();
  }

  /**
   * The header step loads m_profile, which createMergeData reads when the content or attachment
   * step merges a document, so this order is required.
   */
  public void convertMessage () throws Exception
  {
    convertMessageHeaders();
    convertMessageContent();
    convertMessageAttachments();

  }

  /**
   * Collects header values into a map and hands them to the part store in one replaceHeaders call.
   */
  private void convertMessageHeaders () throws Exception
  {
    // retrieve account profile before processing mc params
    m_profile = m_agent.getBigAcctInfo( m_outgmsg.getAccountID(), m_outgmsg.getAccountType() );

    // translate mc parameters to standard mime headers
    Hashtable headers = new Hashtable();

    // sender and recipient headers
    headers.put( "FromAddr", m_profile.m_fromAddress );
    headers.put( "FromName", m_profile.m_fromName );

    // A ReplyTo header is added only when it differs from the from address; m_fromAddress is
    // dereferenced here, so the profile must carry one.
    if ( !m_profile.m_fromAddress.equals(m_profile.m_replyTo))
    {
      headers.put( "ReplyTo", m_profile.m_replyTo );
    }

    headers.put( "To", m_mcp.toAddress );
    headers.put( "Cc", m_mcp.ccAddress );
    headers.put( "Bcc", m_mcp.bccAddress );

    // subject
    String subject = m_mcp.subject;
    // Cuts off a tracking suffix that starts with " [REF:" at its leading space, e.g. "Late order
    // [REF:123]" becomes "Late order".
    int pos = subject.indexOf( " [REF:" );

    if (pos != -1)
    {
      subject = subject.substring(0, pos);
    }

    // Actions are matched case-insensitively. autoreply and srautonotification put the localized
    // "Re:" prefix on the shortened subject, autoforward restores the full subject with its
    // suffix, and any other action keeps the shortened one.
    if (m_mcp.action != null)
    {
      if (m_mcp.action.toLowerCase().equals("autoreply") ||
          m_mcp.action.toLowerCase().equals("srautonotification"))
      {
        subject= IEMUtil.getMessage ( "IEM_RE_PREFIX","Re:" ) + " " + subject;
      }
      else if ( m_mcp.action.toLowerCase().equals("autoforward"))
      {
        subject = m_mcp.subject;
      }
    }

    headers.put( "Subject", subject );

    // charset
    String charset = m_mcp.charset;

    // A null or empty charset from the parameters falls back to the session-wide default; the
    // encoding below follows the same rule.
    if (charset == null || charset.length() == 0)
    {
      charset = MasterSession.getCharset();
    }

    headers.put( "charset", charset );

    // encoding
    String encoding = m_mcp.encoding;

    if (encoding == null || encoding.length() == 0)
    {
      encoding = MasterSession.getBodyEncoding();
    }

    headers.put("encoding", encoding);

    // The reply carries the inbound Message-ID, which MessageBuilder puts in In-Reply-To.
    if (m_messageType == AUTO_REPLY )
    {
      headers.put ( "MsgID", m_ingmsg.getMessage().getMessageID() );
    }

    m_partUtil.replaceHeaders ( headers );
  }

  /**
   * Joins the draft segments into one HTML string, adds the inbound text for replies, derives the
   * plain-text version and stores both bodies.
   */
  private void convertMessageContent() throws Exception
  {
    String html    = "";
    String plainText = "";

    // Segments are numbered from 1, and the loop ends at the first number for which loadHtmlText
    // returns null.
    for (int i = 1; ; i++)
    {
      String text = m_partUtil.loadHtmlText(i);

      if (text == null)
      {
        // done with compiling the text
        break;
      }

      // A segment of the form "__DOC__:id@type" is a document reference, e.g. "__DOC__:42@MES"
      // gives docID "42" and docType "MES". The marker must contain '@', or substring(0, -1)
      // throws; markers of any other type stay in the body as written.
      if (text.startsWith("__DOC__:"))
      {
        String docInfo = text.substring(8);
        int pos = docInfo.indexOf("@");
        String docID = docInfo.substring(0, pos);
        String docType = docInfo.substring(pos + 1);

        if (docType.equals("MES"))
        {
          // Cleared first so that a knowledge item that cannot be found adds nothing to the body.
          text = "";
          // retrieve the message and merge it
          KBase kBase = new KBase();
	  KItem kItem = kBase.getKItem(docID, docType);

	  if (kItem != null)
	  {
            // only text documents are merged
            String contentType = kItem.getContentType();

            // Only text items with merge fields are merged; a failed merge throws MergeException
            // and stops the whole conversion.
            if (contentType.startsWith("text") && kItem.hasMergeFields())
            {
              if (!kItem.mergeWithData(getMergeData(), null, "SQL Exception in Merge"))
              {
	        throw new MergeException("Merge failed");
	      }
            }

	    text = retrieveKItemText( kItem );

	    // Images that the item's HTML refers to are stored as IMAGE parts of the outbound message.
	    if (kItem.hasImages())
	    {
	      addDocumentImages(kItem.getImageList());
	    }
	  }
        }
        else if (docType.equals("FND"))
        {
          // Cleared first so that a missing file or a non-text file adds nothing to the body.
          text = "";
          retrieveFNDObject(docID );

	  if (m_fndData != null)
	  {
	    // the kb doc may be text (HTML)
	    String contentType = m_fndContentType;

	    // Without a stored content type, the type is guessed from the file name, e.g. a name
	    // ending in .html gives a text type.
	    if (contentType == null || contentType.length() == 0)
	    {
              contentType = m_typeMap.getContentType ( m_fndFileName );
	    }

	    if (contentType.startsWith("text"))
	    {
	      // The bytes are decoded with the platform default charset.
	      text = new String(m_fndData);
	    }
	  }
        }
      }

      // Every segment, including the first, is preceded by two HTML line breaks and two newlines.
      html += "<br><br>\n\n" + text;
    }

    if ( m_messageType == AUTO_REPLY )
    {

	String incomingHTML = m_inbound.getHTMLText();

	// If the inbound message has HTML, it is quoted after the separator, the plain text is
	// converted from the combined HTML, and the images it refers to are copied from the inbound
	// store.
	if ( incomingHTML != null && incomingHTML.length() > 0 )
	{
	    html += "\n\n<br>" + Original_Message + "<br>\n\n"
        	+ incomingHTML;

	    plainText = new HTMLConverter().convertHTMLToText(html);

	    //add any images found in the incoming HTML to outgoing msg
	    Vector imageVec = MessageBuilder.createImageList(incomingHTML);

	    if ( imageVec.size() > 0 )
	    {
	    	addInboundImages ( imageVec );
	    }
	}
	else
	{
	    // If the inbound message has no HTML, the reply becomes text only: the converted draft,
	    // the separator and the inbound plain text, with the HTML body cleared.
	    plainText = new HTMLConverter().convertHTMLToText(html) +
        	"\n\n" + Original_Message + "\n\n" +
        	m_inbound.getPlainText();
        	html = "";
	}
    }
    else
    {
      plainText = new HTMLConverter().convertHTMLToText(html);

      // msgType "T" marks a text-only message, so the HTML body is cleared but the plain text
      // converted from it is kept.
      if (m_mcp.msgType != null && m_mcp.msgType.equals("T"))
      {
        html = "";
      }
    }

    // replace / store message parts
    m_partUtil.replaceContent("HTML", html);
    // Both bodies are always written, even when one is empty.
    m_partUtil.replaceContent("TEXT", plainText);
  }

  /**
   * Rebuilds each listed attachment as a MIME body part; references that resolve to nothing, or to
   * a knowledge item with images, are removed from the attachment list instead.
   */
  private void convertMessageAttachments() throws Exception
  {
    Vector attachments = m_partUtil.loadAttachInfoList();

    // attachID numbers the kept attachments from 0 and rises only when a part is stored; relatedID
    // numbers the knowledge items with images that are stored as attached mail.
    int attachID = 0, relatedID = 0;
    AttachInfo attachInfo;

    for (int i = 0; i < attachments.size(); i++)
    {
      attachInfo = (AttachInfo)attachments.elementAt(i);
      MimeBodyPart bodyPart = new MimeBodyPart();

      String name = attachInfo.name;
      byte[] data = null;
      String contentType = null;
      String docInfo = attachInfo.docInfo;

      if (docInfo == null)
      {
        // direct attachment - add as is
        data = attachInfo.data;
        // Direct attachments get a content type guessed from their file name.
        contentType = m_typeMap.getContentType(name);
        ByteArrayDataSource bads =  new ByteArrayDataSource ( contentType, data );
        bodyPart.setDataHandler( new DataHandler( bads ) );
        bodyPart.setFileName ( name );
      }
      else
      {
        // look for message or FND object
        contentType = "text/html";

        if (docInfo.startsWith("__DOC__:"))
        {
          docInfo = docInfo.substring(8);
          int pos = docInfo.indexOf("@");
          String docID = docInfo.substring(0, pos);
          String docType = docInfo.substring(pos + 1);

          if (docType.equals("MES"))
          {
            // retrieve the message and merge
            KBase kBase = new KBase();
            KItem kItem= kBase.getKItem(docID, docType);

	    // A knowledge item that cannot be found removes the attachment entry, and the loop moves
	    // on without using up an attachID.
	    if (kItem == null)
	    {
	      m_partUtil.removePart("ATTACHMENT", name);
	      continue;
	    }

	    contentType = kItem.getContentType();

	    // Non-text items are attached as their original bytes; text items are merged first if they
	    // have merge fields and then encoded with the platform default charset.
	    if (!contentType.startsWith("text"))
	    {
	      data = kItem.getOriginalContent();
	    }
	    else
	    {
              if (kItem.hasMergeFields())
              {
                if (!kItem.mergeWithData(getMergeData(), null, "SQL Exception in Merge" ))
  	        {
		  throw new MergeException("Merge failed");
	        }
              }

		data = kItem.getContent().getBytes();
	    }

	    // An item with images is stored whole as a MIME message under relatedID so its images stay
	    // linked, and its plain attachment entry is removed.
	    if (kItem.hasImages())
	    {
	      m_partUtil.storeAttachMail(relatedID + "", kItem.getMimeMessage() );
              relatedID++;

              m_partUtil.removePart("ATTACHMENT", name);
	      continue;
	    }
          }
          else if (docType.equals("FND"))
          {
            // retrieveFNDObject clears the m_fnd fields first, so a fileID that matches no row
            // leaves m_fndData null.
            retrieveFNDObject( docID );

            // No matching file removes the attachment entry, and the loop skips it.
            if (m_fndData == null)
            {
              m_partUtil.removePart("ATTACHMENT", name);
              continue;
            }

            data = m_fndData;
            contentType = m_fndContentType;

            if (contentType == null || contentType.length() == 0)
            {
              contentType = m_typeMap.getContentType(m_fndFileName);
            }
          }
          ByteArrayDataSource bads =  new ByteArrayDataSource ( contentType, data );
          bodyPart.setDataHandler( new DataHandler( bads ) );
          // The content type is also set as an explicit header beside the data handler.
          bodyPart.setHeader ( "Content-Type", contentType );
          bodyPart.setFileName( name );
        }
      }

      m_partUtil.replacePart( "ATTACHMENT", attachID + "", bodyPart );
      attachID++;
    }
  }

  /**
   * Builds the merge values on the first request and reuses them afterwards, so every merged
   * document in one conversion sees the same values.
   */
  private Hashtable getMergeData() throws Exception
  {
    if (m_mergeData == null)
    {
      createMergeData();
    }

    return m_mergeData;
  }

  /**
   * Collects placeholder values for the agent, time, account, service request, customer, contact,
   * message parameters and, for replies, the inbound message into one Hashtable.
   */
  private void createMergeData () throws Exception
  {
    Hashtable values = new Hashtable();

    // agent information
    String agentName = HomePageBean.getAgentName( m_agent.getAgentID() );

    if (agentName != null)
    {
      // The first name is the text before the first space, e.g. "Jane Q Doe" gives AD_USER_NAME
      // "Jane" and AD_USER_FULL_NAME "Jane Q Doe".
      String firstName = agentName;
      int pos = agentName.indexOf(" ");

      if (pos != -1)
      {
        firstName = agentName.substring(0, pos);
      }

      values.put( "AD_USER_NAME", firstName);
      values.put( "AD_USER_FULL_NAME", agentName );
    }

    String currTime = String.valueOf( System.currentTimeMillis() );
    values.put("MD_CURR_TIME", currTime.substring(0, 4) + " ms");
    values.put("MD_CURR_DATE", new Date().toString());

    // account information
    values.put( "ACCT_REPLY_TO", m_profile.m_replyTo );
    values.put( "ACCT_FROM_NAME", m_profile.m_fromName );
    values.put( "ACCT_FROM_ADDRESS", m_profile.m_fromAddress );
    values.put( "ACCT_SIG", m_profile.m_signature );

    // sr information
    String srNumber = retrieveSrNumber( m_outgmsg.getSRID() + "");

    // SR_NUMBER is added only when the service request lookup finds a row.
    if (srNumber != null)
    {
      values.put( "SR_NUMBER", srNumber);
    }

    // customer information
    String custID = m_outgmsg.getCustomerIDStr();

    // A missing customer or contact ID becomes "-1" before the lookup.
    if (custID == null)
    {
      custID = "-1";
    }

    String contactID = m_outgmsg.getContactIDStr();

    if (contactID == null)
    {
      contactID = "-1";
    }

    CustomerDetail cust = new CustomerDetail();
    // Hashtable rejects null values, so each getter below must return a non-null value, or put
    // throws NullPointerException.
    CustomerInfo info = cust.getCustomerInfo ( null, custID, contactID );

    if ( info != null )
    {
        // Each field is stored under both the underscored and the joined key, so templates that
        // use either name merge the same value.
        values.put( "CP_FIRST_NAME", info.getFirstName() );
        values.put( "CP_FIRSTNAME", info.getFirstName() );

        values.put( "CP_LAST_NAME", info.getLastName() );
        values.put( "CP_LASTNAME", info.getLastName() );

        values.put( "CP_MIDDLE_NAME", info.getMiddleName() );
        values.put( "CP_MIDDLENAME", info.getMiddleName() );

        values.put( "CP_PREFERRED_NAME", info.getPreferredName() );

        values.put( "CP_TITLE", info.getTitle() );

        values.put( "CP_2ND_TITLE", info.getSecondTitle() );

        values.put( "CP_SUFFIX", info.getSuffix() );

        values.put( "CP_ADDR_LINE1", info.getAddress1() );

        values.put( "CP_ADDRESS_LINE1", info.getAddress1() );

        values.put( "CP_CITY", info.getCity() );

        values.put( "CP_STATE", info.getState() );

        values.put( "CP_PROVINCE", info.getProvince() );

        values.put( "CP_POSTAL_CODE", info.getPostalCode() );

        values.put( "CP_COUNTY", info.getCounty() );

        values.put( "CP_COUNTRY", info.getCountry() );

        values.put( "CP_PRIMARY_EMAIL", info.getEmailAddress() );

        values.put( "CP_EMAIL_ADDRESS", info.getEmailAddress() );

        values.put( "CP_ADDRESS", info.getAddress() );

        values.put( "CP_PRIMARY_PHONE", info.getPhone() );

        values.put( "CP_PHONE", info.getPhone() );

        values.put( "CP_ORGANIZATION", info.getOrganization() );

        String partyID = info.getPartyID();

        // A null party ID or one equal to "-1" is stored as an empty string.
        if (partyID == null || partyID.equals("-1"))
        {
          partyID = "";
        }

        values.put( "CP_PARTY_ID", partyID );

        values.put( "CP_PARTY_NUMBER", info.getPartyNumber() );

        // no contact given: use the customer's contact
        if( Long.parseLong( contactID ) < 0 )
        {
          // With no contact ID given, the contact lookup below uses the customer's own contact.
          contactID = info.getContactID();
        }
      }

    // contact information
    CustomerInfo ci = cust.getCustomerInfo( contactID );

    // The contact lookup runs even when the customer lookup returned null, in which case contactID
    // may still be "-1".
    if (ci != null)
    {
      values.put( "CON_FIRST_NAME", ci.getFirstName() );
      values.put( "CON_FIRSTNAME", ci.getFirstName() );
      values.put( "CON_LAST_NAME", ci.getLastName() );
      values.put( "CON_LASTNAME", ci.getLastName() );
      values.put( "CON_MIDDLE_NAME", ci.getMiddleName() );
      values.put( "CON_MIDDLENAME", ci.getMiddleName() );

      values.put( "CON_PREFERRED_NAME", ci.getPreferredName() );
      values.put( "CON_TITLE", ci.getTitle() );
      values.put( "CON_2ND_TITLE", ci.getSecondTitle() );
      values.put( "CON_SUFFIX", ci.getSuffix() );
      values.put( "CON_ADDR_LINE1", ci.getAddress1() );
      values.put( "CON_ADDRESS_LINE1", ci.getAddress1() );
      values.put( "CON_CITY", ci.getCity() );
      values.put( "CON_STATE", ci.getState() );
      values.put( "CON_PROVINCE", ci.getProvince() );
      values.put( "CON_POSTAL_CODE", ci.getPostalCode() );
      values.put( "CON_COUNTY", ci.getCounty() );
      values.put( "CON_COUNTRY", ci.getCountry() );
      values.put( "CON_PRIMARY_EMAIL", ci.getEmailAddress() );
      values.put( "CON_EMAIL_ADDRESS", ci.getEmailAddress() );
      values.put( "CON_ADDRESS", ci.getAddress() );
      values.put( "CON_PRIMARY_PHONE", ci.getPhone() );
      values.put( "CON_PHONE", ci.getPhone() );
      values.put( "CON_ORGANIZATION", ci.getOrganization() );

      String partyID = ci.getPartyID();

      if ( partyID == null || partyID.equals("-1") )
      {
          partyID = "";
      }

      values.put( "CON_PARTY_ID", partyID );
      values.put( "CON_PARTY_NUMBER", ci.getPartyNumber() );
    }

    // name/value pairs
    StringTokenizer st = new StringTokenizer ( m_mcp.namevaluepairs, "&" );

    // Splits "a=1&b=2" into a="1" and b="2". Only the first '=' separates, so "x=a=b" gives
    // x="a=b"; tokens without '=' are skipped, and a pair overrides any built-in key of the same
    // name.
    while ( st.hasMoreTokens() )
    {
      String nv = st.nextToken();
      int pos = nv.indexOf ("=");
      if ( -1 == pos ) continue;
      String name = nv.substring( 0, pos );
      String value = nv.substring( pos + 1 );
      values.put ( name, value );
    }

    // Inbound fields are added only for replies, because only then are m_ingmsg and m_inbound both
    // set.
    if ( m_messageType == AUTO_REPLY )
    {
	// inbound data
	String classificationCodes = m_ingmsg.getClassification();

  	if ( classificationCodes != null )
  	{
    		values.put("INB_CLASSIFICATION", classificationCodes);
  	}

  	String from  = BasicMessage.getFrom( m_ingmsg.getMessage() );
  	values.put ( "INB_EMAIL_ADDRESS", from );
  	values.put ( "INB_SUBJECT", m_inbound.getSubject()  );
  	values.put ( "INB_TO", m_inbound.getTo() );
  	values.put ( "INB_CC", m_inbound.getCC() );
  	values.put ( "INB_SENT_DATE", m_inbound.getDate() );
    }

    // Assigned only after every key is built, so an exception leaves the cache null and the next
    // call starts again.
    m_mergeData = values;
  }

  /**
   * Loads one stored file by numeric ID into m_fndFileName, m_fndContentType and m_fndData; if no
   * row matches, all three stay null.
   */
  public void retrieveFNDObject(String fileID) throws Exception
  {
    String SQL_QUERY_DOCUMENT =
      "select file_name, file_content_type, file_data from fnd_lobs where file_id = :1";

    OracleConnection conn   = null;
    OraclePreparedStatement st = null;
    OracleResultSet rs= null;
    // A non-numeric ID throws here, before the fields are cleared, which leaves the previous
    // file's values in place.
    int fileIDNum = Integer.parseInt ( fileID );

    m_fndFileName = null;
    m_fndContentType = null;
    m_fndData = null;

    try
    {
      // Uses the current transaction's connection and hands it back in the finally block.
      conn  = (OracleConnection)TransactionScope.getConnection();
      st    = (OraclePreparedStatement)conn.prepareStatement ( SQL_QUERY_DOCUMENT );
      st.setInt(1,fileIDNum);

      rs    = (OracleResultSet)st.executeQuery();

      // Only the first matching row is read.
      if (rs.next())
      {
	m_fndFileName = rs.getString("file_name");
	m_fndContentType = rs.getString("file_content_type");

        // Copies the BLOB into memory in 1 KB chunks.
        InputStream ins   = rs.getBLOB("file_data").getBinaryStream();
        ByteArrayOutputStream bous    = new ByteArrayOutputStream();

        byte kbuffer[] = new byte[1024];
        int iread;

        while((iread = ins.read(kbuffer)) != -1)
        {
          bous.write ( kbuffer, 0, iread );
        }

        ins.close();
        bous.close();

        m_fndData = bous.toByteArray();
      }
    }
    finally
    {
      if ( rs != null )
      {
        rs.close();
        rs = null;
      }

      if ( st != null )
      {
        st.close();
        st = null;
      }

      if ( conn != null )
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  }

  /**
   * Reads each named image from the inbound message's own part store and stores it under the same
   * name among the outbound IMAGE parts.
   */
  private void addInboundImages(Vector images) throws Exception
  {
      String inboundKey = AgentSession.extractKey(m_ingmsg.getInboundKey());
      MessagePartUtil inboundMPUtil = new MessagePartUtil( inboundKey );

      for (int i = 0; i < images.size(); i++)
      {
	String name = (String) images.elementAt ( i );
	Part part = inboundMPUtil.loadPart("IMAGE", name);

	/*
	an image referenced from the inbound HTML may not have been
	stored with the inbound message; skip it in that case
	*/

	if ( null != part )
	{
		m_partUtil.storePart("IMAGE", name, part);
	}
      }
    }

  /**
   * Stores each image part under its file name.
   */
  private void addDocumentImages(Vector images) throws Exception
  {
    for (int i = 0; i < images.size(); i++)
    {
      MimeBodyPart image = (MimeBodyPart)images.elementAt ( i );
      String name = image.getFileName();

      m_partUtil.storePart("IMAGE", name, image);
    }
  }

  /**
   * Reads the text parts of the item's multipart content line by line; if there are several, the
   * last one replaces the earlier ones before the HTML is adjusted.
   */
  private String retrieveKItemText( KItem  kitem ) throws Exception
  {
    String text = "";

    MimeMultipart  mm = kitem.getMimeMultipart();
    for (int j = 0; j < mm.getCount(); ++j)
    {
      MimeBodyPart  mmp = (MimeBodyPart)mm.getBodyPart(j);
      if (mmp.isMimeType("text/*"))
      {
        // text part
        InputStream ins = mmp.getInputStream();
        // Decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader( ins ));

        StringBuffer strbuf = new StringBuffer( 4096 );

        String line = null;

        while ( (line = br.readLine()) != null ) strbuf.append( line + "\n" );
        br.close();

        text = strbuf.toString();
      }
    }
    return this.modifyHTML( text );
  }

  /**
   * Processes the HTML line by line, removing a meta tag and putting "cid:" in front of every src
   * value so that image references point at the attached image parts.
   */
  private String modifyHTML ( String orignalHTML ) throws Exception
  {
    // Empty input returns empty at once.
    if ( orignalHTML.equals("")) return "";
    String startCid = "cid:";

    /*
     First remove <META> tags
     Such tags may contain the encoding info which we should not use
    */

     BufferedReader bufferedReader = new BufferedReader(
                             new StringReader(orignalHTML));

     String stripLine = "";
     String finalHTML = "";

     //for each line remove sub-string between "<META" and ">"
     while ( (stripLine = bufferedReader.readLine()) != null )
     {
	// Case-insensitive; on each line, the text from the first "<meta" up to the next '>' is
	// removed.
	int startMetaIdx = stripLine.toLowerCase().indexOf("<meta");

       	//check if META tag is present in current Line
	if ( startMetaIdx != -1 )
       	{
		int endMetaIdx = stripLine.toLowerCase().indexOf(">", startMetaIdx );
		stripLine = stripLine.substring( 0, startMetaIdx ) +
                           stripLine.substring (  endMetaIdx+ 1 );
      	}

       /*
       Now in this modified line, prefix every SRC=" value with cid:
       NOTE : It may replace some URLs that should not be replaced.
              e.g the string SRC=" may be present not in tag as <IMG ..>
       */

      for ( int srcIdx = stripLine.toLowerCase().indexOf("src=\"", 0);
         srcIdx != -1;
         srcIdx = stripLine.toLowerCase().indexOf("src=\"", srcIdx+5) )
      {
        // For example, <img src="logo.gif"> becomes <img src="cid:logo.gif">. The search resumes
        // five characters after the match, at the inserted "cid:", so each attribute is prefixed
        // once.
        stripLine = stripLine.substring(0, srcIdx+5) +
                         startCid + stripLine.substring (  srcIdx+5 );
      }

      // Lines are rejoined with "\n", so the result ends with a newline even when the input did
      // not.
      finalHTML += stripLine + "\n";

    }

    bufferedReader.close();
    return finalHTML;
  }

  /**
   * Looks up the service request number for a numeric ID and returns null when no row matches.
   */
  public String retrieveSrNumber( String  srid) throws Exception
  {
    String SQL_QUERY_BY_SER_ID =
      "select incident_number  from CS_INCIDENTS_ALL_VL where incident_id = :1";

    OracleConnection conn     = null;
    OraclePreparedStatement st = null;
    OracleResultSet rs= null;
    String sr = null;

    try
    {
      // Opens its own transaction scope and a new auto-committing connection rather than the
      // shared transaction connection.
      TransactionScope.begin ( this );
      conn  = (OracleConnection)TransactionScope.getNewConnection();
      conn.setAutoCommit(true);
      st = (OraclePreparedStatement)conn.prepareStatement ( SQL_QUERY_BY_SER_ID );
      st.setInt(1, Integer.parseInt(srid));
      // Tells the driver to fetch column 1 as VARCHAR, up to 64 characters.
      st.defineColumnType(1, Types.VARCHAR, 64);
      rs= (OracleResultSet)st.executeQuery();

      if ( rs.next() )
      {
        sr = rs.getString(1);
      }
    }
    catch ( Exception e )
    {
      // The exception is passed on unchanged after the finally block has cleaned up.
      throw e;
    }
    finally
    {
      if ( rs != null )
      {
        rs.close();
        rs = null;
      }

      if ( st != null )
      {
        st.close();
        st = null;
      }

      if ( conn != null )
      {
        // Releases the connection and ends the transaction scope opened at the start.
        TransactionScope.releaseConnection(conn);
        TransactionScope.end ( this );
        conn = null;
      }
    }
    return sr;
  }

  /**
   * Has an empty body, so running the class does nothing.
   */
  public static void main ( String  argv[] )
  {
  }
}
