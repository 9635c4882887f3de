/*
 * Holds one agent's work on a single email and mirrors it into the IEM_AGENT_SESSIONS table so the
 * session can be rebuilt. That work covers the message being replied to or composed, its edit
 * mode, and the account, classification, customer or employee, service request and lead tied to
 * it. Each entry method fetches a message through the master session's Agent, copies its IDs into
 * fields, resolves customer or employee details by account type, loads templates and calls
 * updateSession to insert or update the row. Editing calls go to the working draft: the outbound
 * message in reply mode, the draft message in compose mode. Send, save, delete, transfer, cancel,
 * reroute, resolve and resend pass the message key to the Agent, then endSession deletes the row
 * and drops this object from the master under its reference key.
 */
package oracle.apps.iem.solo.agent;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.customer.CustomerDetail;
import oracle.apps.iem.solo.customer.CustomerInfo;
import oracle.apps.iem.solo.customer.EmailAddressLookup;
import oracle.apps.iem.solo.customer.Leads;
import oracle.apps.iem.solo.customer.Notes;
import oracle.apps.iem.solo.dbbase.AcctMailCount;
import oracle.apps.iem.solo.dbbase.IemUtilityPvt;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.dbbase.ParamStruc;
import oracle.apps.iem.solo.dbbase.TransferAgent;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.KItem;
import oracle.apps.iem.solo.mail.BasicMessage;
import oracle.apps.iem.solo.mail.GenericMessage;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.mail.MsgSearchRes;
import oracle.apps.iem.solo.opadmin.OpAdmin;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.iem.solo.util.MCParameters;
import oracle.apps.iem.solo.util.MessageBuilder;
import oracle.apps.iem.solo.util.Timer;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class AgentSession
{
  
public static final String RCS_ID = "$Header: AgentSession.java 120.34.12020000.16 2017/10/10 17:38:22 devuser ship $";
/**
 * Evaluated once when the class loads, so the version string is registered before any session
 * exists; the boolean is kept only as the result of that call.
 */
public static final boolean RCS_ID_RECORDED = 
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.agent");
  

    /**
     * Values of m_workMode. getWorkingDraft returns the outbound message for "reply" and the draft
     * message for "compose"; for any other value, including null, it returns null.
     */
    public static final String MODE_COMPOSE = "compose";
    public static final String MODE_REPLY = "reply";

    /**
     * Values of m_editMode. setEditMode encodes them into the message key as "h" and "t", and the
     * open methods decode those letters back into these values.
     */
    public static final String EDIT_TEXT = "text";
    public static final String EDIT_HTML = "html";

   /**
    * Profile option names read through IEMUtil.getProfileValue. Every boolean accessor below
    * treats only the exact value "Y" as on, so a missing option, null or any other text means off.
    */
   public static final String PROFILE_DISABLE_DELETE = "IEM_DISABLE_DELETE";
   public static final String PROFILE_SHOW_LEAD = "IEM_BIZINT_LEADS";
    public static final String PROFILE_SHOW_WRAPUP_REASON = "IEM_MC_SHOW_REASONS";
    
   public static final String PROFILE_TEMPLATE_CATEGORY_ID = "IEM_TEMPLATE_CATEGORY_ID";
   public static final String PROFILE_IEM_SPELL_CHECK_AUTO = "IEM_SPELL_CHECK_AUTO"; 
   public static final String PROFILE_IEM_SR_DEFAULT_TEMPLATE_ID = "IEM_SR_DEFAULT_TEMPLATE_ID";
   public static final String PROFILE_REPLY_ALL = "IEM_REPLY_TO_ALL";
   public static final String PROFILE_RETAIN_ATTACHMENT = "IEM_INCLUDE_ATTACHMENTS"; 
   public static final String PROFILE_REPLY_USE_FULL_HEADERS = "IEM_REPLY_USE_FULL_HEADERS";
    public static final String PROFILE_HIDE_HISTORY_RESEND = "IEM_MC_HIDE_HISTORY_RESEND";
    public static final String PROFILE_HIDE_HISTORY_FORWARD = "IEM_MC_HIDE_HISTORY_FORWARD";
    public static final String PROFILE_HIDE_HISTORY_REPLY = "IEM_MC_HIDE_HISTORY_REPLY";

    
   /**
    * Owner of this session: it supplies the Agent, the sequence numbers used in reference keys,
    * and the map that endSession removes this session from.
    */
   private MasterSession m_master = null;
   /**
    * Cached Agent. Most methods refresh it from getAgent before use, but
    * insertDocumentWithSignature and changeAccountEvent read it directly, so an earlier entry
    * method must have set it.
    */
   private Agent m_agent = null;

   /**
    * Identifies this session both in the master's map and, with the agent ID, in the session
    * table; built by setRefKey or taken as given by rebuildSession.
    */
   private String m_refKey = null;

   private String m_workMode = null;
   private String m_editMode = null;
   /**
    * Outbound message key. Agent calls such as setCustomerID, setServiceRequestID, setEditMode,
    * setLeadID, changeAccount and updateOutbMsgKey return a new key, and each result must replace
    * this field before the session is persisted. The part before the first '.' is the prime key
    * that BasicMessage objects are built from.
    */
   private String m_msgKey = null;
   /**
    * Key of the inbound message; getInboundMessage uses it to rebuild that message lazily after a
    * rebuildSession.
    */
   private String m_inboundMsgKey = null;
   private String m_accountID = null;

   /**
    * Customer, contact and relationship IDs are kept as strings, and "-1" is the value the code
    * uses for "none" when it writes them back into the message key.
    */
   private String m_customerID = null;
   private String m_contactID = null;
   private String m_classificationID = null;
   private String m_classification = null;
   private String m_imMsgID = null;
   private String m_servicerequest = null;
   private String m_mcpID = null;
   private String m_leadID = null;
   private String m_mediaID = null;

    private String m_customerNumber = null;
    private String m_customerName = null;
   private String m_contactName = null;
   private String m_customerEmail = null;
   /**
    * Set only by setCustomerInfo from the resolved customer record; employee lookups leave it
    * unchanged.
    */
   private boolean m_customerContactable = false;

   private String m_relationshipID = null;
   private String m_srNumber = null;
   private String m_srSummary = null;


   /**
    * Computed lazily from m_accountID in getBigAccountID when null; several open methods set it
    * directly instead.
    */
   private String m_bigAccountID = null;

   /**
    * Cache for getSuggestedResponseList. The methods that open a new inbound message reset it to
    * null so the next call queries again for the new message ID.
    */
   private Vector m_suggestedResponseList = null;
   private Vector m_templateList = null;
   private String m_templateCategory = null;
   private String m_templateCategoryID = null;

    /**
     * Knowledge item waiting to be inserted or attached; insertDocument,
     * insertDocumentWithSignature and attachDocument each consume it and set it back to null.
     */
    private KItem m_document = null;
    /**
     * Cached by getSRTemplateID: the profile value when it is non-empty, otherwise "-1"; the name
     * stays null in the "-1" case.
     */
    private String m_srTemplateID = null;
    private String m_srTemplateName = null;

   /**
    * Message objects for the current work: the inbound mail, the reply being edited, a composed
    * draft, and a read-only message opened from search or preview.
    */
   private BasicMessage m_inboundMessage = null;
   private BasicMessage m_outboundMessage = null;
   private BasicMessage m_draftMessage = null;
   private BasicMessage m_searchMessage = null;

   /**
    * Copied from KBase after the suggested responses are loaded, so these two values are only
    * meaningful after getSuggestedResponseList has run at least once.
    */
   private boolean m_altSuggestedResponsesMode = false;
   private String m_altSuggestedResponsesCatID = "";
   
   /**
    * Person ID from employee lookups; set only on the employee ("I" account type) paths.
    */
   private String m_personID = null;


   /**
    * Touches neither the database nor the message store; the fields are filled later by an entry
    * method or by rebuildSession.
    */
   public AgentSession(MasterSession master) {
      EMCLogger.out("AgentSession Constructed!");
      m_master = master;
   }

   /**
    * Makes sure the IEMSA_LOGIN cookie carries that same value: the empty branch leaves a matching
    * cookie alone, any missing or different value is overwritten.
    */
   public void init() throws Exception{
      String str = ServletSessionManager.getCookieValue("IEMSA_LOGIN");
      // Only an exact match counts; a null cookie falls through to the else branch and is set.
      if(str != null && str.equals("IEMSA_LOGIN")){
      }else{
         ServletSessionManager.setCookieValue("IEMSA_LOGIN", "IEMSA_LOGIN");
      }
   }

   /**
    * Date and time format from the agent, used by the BasicMessage objects built below.
    */
   public SimpleDateFormat getDateTimeFormat()throws Exception{
      return getAgent().getMyDateTimeFormat(true);
   }
   
   public String getMCPID()
   {
      return m_mcpID;
   }


   /**
    * Takes the next work item for the given account and classification and sets the session up to
    * reply to it. Order matters: the outbound reply is built from the inbound mail before the
    * signature is appended, customer or employee details are resolved before their IDs are written
    * into the key, and updateSession runs last so the stored row holds the final key. The refKey
    * argument is not what becomes the reference key; the fetched message key is.
    */
   public void getMessage(String refKey, String bigAccountID, String classificationID) throws Exception
   {
      // The Agent is cached in m_agent before the work call so later steps in this method can
      // reuse it.
      m_agent = getAgent();
      GenericMessage gmsg = m_agent.getWork(bigAccountID, classificationID);

      // The fetched message key becomes both the outbound key and, through setRefKey, the source
      // of the reference key.
      m_msgKey = gmsg.getKey(); 

        setRefKey(m_msgKey);
        
        EMCLogger.out("(AgentSession)getwork, refKey=" + m_refKey);

      // A fetched work item is always handled in reply mode; resetEditMode then picks text or HTML
      // from the agent's editor preference.
      m_workMode = MODE_REPLY;
      resetEditMode();
      m_accountID = gmsg.getAccountIDString();
      m_classification = gmsg.getClassification();
      m_classificationID = gmsg.getClassificationIDStr();

        m_customerID = gmsg.getCustomerIDStr();
        m_contactID = gmsg.getContactIDStr();
        m_relationshipID = gmsg.getRelationshipIDStr();
      // Numeric IDs from the message are stored as decimal strings, e.g. 4711 becomes "4711".
      m_imMsgID = new Long(gmsg.getMessageID()).toString();
      m_bigAccountID = bigAccountID;
      m_suggestedResponseList = null;
      // Only a positive SR ID is taken; otherwise any SR ID already held by this session is kept
      // unchanged.
      if (gmsg.getSRID()>0)
      {
         m_servicerequest = new Long(gmsg.getSRID()).toString();
      }
        // Only a positive lead ID replaces m_leadID here, while the other open methods also accept
        // zero.
        if (gmsg.getLeadID() > 0) {
            m_leadID = gmsg.getLeadID() + "";
        }
      // Reply text is derived from the fetched inbound message; whether attachments are kept and
      // full headers are used comes from profile options inside buildOutboundMessage.
      m_outboundMessage = buildOutboundMessage(gmsg, m_msgKey);
      // The inbound key is reduced to its prime key before the inbound BasicMessage is built from
      // the same fetched MIME message.
      m_inboundMsgKey = extractKey(gmsg.getInboundKey()); 
      m_inboundMessage = new BasicMessage(m_inboundMsgKey, gmsg.getMessage(), "inbound");
      
      // The signature is added only when the account profile asks for it, after the reply body
      // exists.
      AccountProfile profile = m_agent.getAccountProfile(m_accountID);

      if(profile.m_appendSign)
         m_outboundMessage.appendSignature(profile.m_signature);

        // check how the customer has been created
        if ("I".equals(getAccountType())) {
            // For an employee account an existing contact is looked up directly; without one the
            // employee is found by the inbound sender address.
            if(m_contactID!= null && !"-1".equals(m_contactID) )
                setEmployeeInfo(m_contactID);    
        else {
            // The freshly allocated array is replaced by the lookup result; indexes used below are
            // 0 customer number, 1 contact name, 2 person ID and 3 contact ID.
            String[] tmpInfo = new String[4];
            
            tmpInfo = InteractionHandler.getEmployeeInfo(m_inboundMessage.getFrom());   

            // The profile value CS_SR_DEFAULT_CUSTOMER_NAME is used both as the customer ID and as
            // the argument for the default customer name lookup.
            m_customerID = IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME");
            m_customerName = getDefaultCustomer(IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME"));
            m_customerNumber = tmpInfo[0];
            m_contactName = tmpInfo[1];
            m_personID = tmpInfo[2];
            // A missing contact ID becomes "-1", and the sender address is recorded as the
            // customer email only when a contact was found.
            m_contactID = tmpInfo[3] != null ? tmpInfo[3] : "-1";
            if(tmpInfo[3] != null)
                m_customerEmail = m_inboundMessage.getFrom();

        }               
      } else {
         // Customer accounts resolve the party from the sender address plus the IDs carried by the
         // message; setCustomerInfo may replace any of these IDs.
         setCustomerInfo(m_inboundMessage.getFrom(), m_customerID, m_contactID, m_relationshipID);
      }
        // The customer, contact and relationship IDs are written back onto the message key here,
        // and the returned key replaces m_msgKey.
        m_msgKey = m_agent.setCustomerID(m_msgKey, m_customerID, m_contactID, m_relationshipID);

        // An empty or null default template category leaves the previous template list in place.
        setTemplateList(profile.m_defaultTemplateID);      
      // Persisting last means the stored row already holds the key returned by setCustomerID.
      updateSession();
   }

   /*
    * Opens a mail by its inbound message key.
   */
   public String openAcquiredMail(String inbKey, String imMsgID, String classificationID, String classification
      ) throws Exception{
      // Reopens mail this agent already holds and returns a status string for the page: "Outbound"
      // when a saved reply is found in the database or on IMAP, "Inbound" when the reply had to be
      // rebuilt from the inbound mail, or, for finished mail, "send", "delete", a "transfer&..."
      // or "reroute&..." parameter string, or null when none of those flags is set. The session
      // row is written before the message objects are built.
      EMCLogger.out("(AgentSession)OpenAcquiredMail, refKey=" + m_refKey);

      m_agent = getAgent();
      
      // The given inbound key is reduced to its prime key before the lookup, so a key such as
      // "1234.x" is fetched as "1234".
      m_inboundMsgKey = extractKey(inbKey);
      
      GenericMessage gmsg = m_agent.getAcquiredMail(m_inboundMsgKey);
      // For acquired mail the outbound key comes from the stored message rather than from a new
      // work item.
      m_msgKey = gmsg.getOutboundKey();
      m_customerID = gmsg.getCustomerIDStr();
        m_contactID = gmsg.getContactIDStr();
        m_relationshipID = gmsg.getRelationshipIDStr();

      m_classificationID = classificationID;
      m_classification = classification;

      m_accountID = gmsg.getAccountIDString();
      // The big account ID is derived from the agent account through the Agent, not passed in.
      m_bigAccountID = new Long(m_agent.getBigAccountID(m_accountID)).toString();

      m_workMode = MODE_REPLY;
      // The stored edit mode wins over the agent preference; "h" means HTML, "t" text, and any
      // other non-empty value leaves m_editMode as it was.
      String editMode = gmsg.getEditMode();
      if(editMode == null || editMode.length()==0)
         resetEditMode();      
      else{
         if(editMode.equals("h")) m_editMode = EDIT_HTML;
            else if(editMode.equals("t")) m_editMode = EDIT_TEXT;
      }

      m_imMsgID = imMsgID;
      
      if(gmsg.getSRID()>0)
         m_servicerequest = new Long(gmsg.getSRID()).toString();

        // Unlike getMessage, a lead ID of zero is also taken here.
        if (gmsg.getLeadID() >= 0)
            m_leadID = gmsg.getLeadID() + "";

        if ("I".equals(getAccountType())) { // check how the customer has been
                                            // created
            setEmployeeInfo(m_contactID);
        } else
            setCustomerInfo(null, m_customerID, m_contactID);

      // The account profile supplies both the default template category and, further down, the
      // signature settings.
      AccountProfile profile = m_agent.getAccountProfile(m_accountID);

        setTemplateList(profile.m_defaultTemplateID);
      updateSession();

      // Stays null when the mail is done but not sent, transferred, deleted or rerouted.
      String status = null;
        if (!gmsg.isDone()) {
            // extractKey is applied again to an already extracted key; the result is unchanged
            // because it no longer contains a '.'.
            m_inboundMessage = new BasicMessage(extractKey(m_inboundMsgKey), gmsg.getMessage(), "inbound");

           // First tries the reply saved in the database; an empty result triggers the IMAP lookup
           // and then a rebuild from the inbound mail.
           m_outboundMessage = new BasicMessage(extractKey(m_msgKey), "outbound");
            status = "Outbound";
            // The signature is appended only in the final fallback, never to a reply loaded from
            // the database or IMAP.
            if (m_outboundMessage.isEmpty()) {
                // try load from imap
                GenericMessage tmpMsg = m_agent.getOutbMsgFromImap(m_msgKey);

                if (tmpMsg != null) {
                    m_outboundMessage = new BasicMessage(extractKey(m_msgKey), tmpMsg.getMessage(), "outbound");
                } else {
                    m_outboundMessage = buildOutboundMessage(gmsg, m_msgKey);
                    status = "Inbound";
                    if (profile.m_appendSign)
                        m_outboundMessage.appendSignature(profile.m_signature);
              }                 
           }            

      } else {
            // The strings are appended to a request as parameters; for a transfer to agent 100
            // named Kim the result is "transfer&toAgentID=100&toAgent=Kim", and reroutes always
            // carry "reason=-1".
            if (gmsg.isSent())
                status = "send";
            else if (gmsg.isTransferred())
                status = "transfer&toAgentID=" + gmsg.getToAgentID() + "&toAgent=" + gmsg.getToAgentName();
            else if (gmsg.isDeleted())
                status = "delete";
            else if (gmsg.isRerouted())
                status = "reroute&account=" + gmsg.getToBigAcctID() + "&classification=" + gmsg.getToClassificationID()
                        + "&rerouteType=" + gmsg.getRerouteType() + "&reason=-1";
        }

      return status;
   }

    /**
     * Same as the five-argument form with the relationship ID fixed to "-1".
     */
    public void composeToCustomer(String bigAccountID, String customerID, String contactID, String customerEmail)
            throws Exception {
        composeToCustomer(bigAccountID, customerID, contactID, "-1", customerEmail);
    }

    /*
     * already got customer information, compose email
     */
    public void composeToCustomer(String bigAccountID, String customerID, String contactID, String relationshipID,
            String customerEmail) throws Exception {

      // Starts a new outbound mail for a known customer. The session switches to compose mode,
      // resolves the customer, writes the IDs and any service request already held into the
      // message key, derives the reference key from that final key, persists, and only then
      // creates the draft, adds the signature, loads templates and optionally pre-fills the
      // customer's address.
      GenericMessage gmsg = null; 

      m_agent = getAgent();
      // Without a big account ID the Agent chooses the account itself; otherwise the outbound is
      // created for that account with the other creation arguments left null.
      if(bigAccountID == null || bigAccountID.length()==0)
         gmsg = m_agent.createOutbound();
      else
         gmsg = m_agent.createOutbound(null, bigAccountID, null, null, null, null);

      m_msgKey = gmsg.getKey();
        EMCLogger.out("(AgentSession)Start compose, refKey=" + m_refKey);
      m_workMode = MODE_COMPOSE;
      resetEditMode();
      m_accountID = gmsg.getAccountIDString();
      m_customerID = customerID;
      m_contactID = contactID;
        m_relationshipID = relationshipID;
      m_customerEmail = customerEmail;

      m_classificationID = null;
      m_classification = null;
      m_bigAccountID = bigAccountID;


        if ("I".equals(getAccountType())) // check how the customer has been
                                            // created
            setEmployeeInfo(m_contactID);
        else
            setCustomerInfo(customerEmail, m_customerID, m_contactID, m_relationshipID);
        m_msgKey = m_agent.setCustomerID(m_msgKey, m_customerID, m_contactID, m_relationshipID);
      // An SR held from earlier work, for example set through setServiceRequest, is carried into
      // the new key.
      if (m_servicerequest != null)
         m_msgKey = Agent.setServiceRequestID(m_msgKey, m_servicerequest);

      // The reference key is derived only after every key rewrite, so it reflects the final key's
      // prime part.
      setRefKey(m_msgKey);
      
      updateSession();

      // The draft is built from the prime key after the row is written, so a rebuild can reload
      // the same draft by key.
      m_draftMessage = new BasicMessage(extractKey(m_msgKey));

      AccountProfile profile = m_agent.getAccountProfile(m_accountID);
      if(profile.m_appendSign)
         m_draftMessage.appendSignature(profile.m_signature);

        setTemplateList(profile.m_defaultTemplateID);

        // When the agent profile returns "Y", the customer's address is added to the draft; null
        // or any other value skips it.
        AgentProfile aProfile = new AgentProfile();
        String addPrimary = aProfile.checkAddPrimaryEmail(m_agent.getAgentID());
        if (addPrimary != null && addPrimary.equals("Y"))
            m_draftMessage.appendCustomerEmail(m_customerEmail);
    }

    /**
     * Starts a compose either from an MCP parameter set or, without one, with no customer. A blank
     * mcpID or the text "null" counts as absent, and bigAccountID is only read in that case. The
     * return value is "ready", "merge" when the requested document has merge fields, the document
     * ID itself when it could not be loaded, or "attach:" plus the item name when it was attached
     * instead of inserted.
     */
    public String compose(String mcpID, String bigAccountID) throws Exception {
      //bigAccountID is only valid when mcpID is empty 
        boolean replied = false;
        String status = "ready";

        // The text "null" is rejected as well, so a request parameter that carried a Java null
        // through string conversion takes the no-MCP path.
        if (mcpID != null && mcpID.trim().length() != 0 && !mcpID.equals("null")) {
            EMCLogger.out("(AgentSession)Start compose with MCP, mcpID=[" + mcpID + "]");

            m_mcpID = mcpID;
            MCParameters mcp = new MCParameters(m_mcpID);
            // ready to call agent
            m_agent = getAgent();

            GenericMessage gmsg = null;
            // A blank MCP customer ID leaves 0 for the creation call, while the session itself
            // stores "-1" for that case below.
            long customerId = 0;
            if (mcp.customerID != null && mcp.customerID.trim().length() > 0)
                customerId = Long.parseLong(mcp.customerID);

            gmsg = m_agent.createOutbound(mcpID, mcp.masterAcctID, mcp.ihID, mcp.srID, customerId, mcp.contactID);

            m_msgKey = gmsg.getKey();
            m_workMode = MODE_COMPOSE;
            resetEditMode();
            m_accountID = gmsg.getAccountIDString();

            // Normalisation to the "-1" convention: an empty customer ID or a contact ID of 0 both
            // become "-1".
            if (mcp.customerID.equals(""))
                m_customerID = "-1";
            else
                m_customerID = mcp.customerID;

            if (mcp.contactID == 0)
                m_contactID = "-1";
            else
                m_contactID = new Long(mcp.contactID).toString();

            m_relationshipID = mcp.relationshipID;

            m_classificationID = null;
            m_classification = null;

            // An SR ID of -1 clears the service request; any other value also loads the SR number
            // and then its summary, in that order because the summary is looked up by number.
            if (mcp.srID == -1)
                m_servicerequest = null;
            else {
                m_servicerequest = new Long(mcp.srID).toString();
                m_srNumber = retrieveSrNumber(m_servicerequest);
                m_srSummary = retrieveSrSummary(m_srNumber);
            }

            String customerEmail = null;
            // Only the first address of a semicolon-separated list is used for the customer
            // lookup; "a@x;b@y" gives "a@x", while saveDraft below still receives the full list.
            int delimPos = mcp.toAddress.indexOf(";");
            if (delimPos != -1)
                customerEmail = mcp.toAddress.substring(0, delimPos);
            else
                customerEmail = mcp.toAddress;

            AccountProfile profile = m_agent.getAccountProfile(m_accountID);

            // A message category from the MCP overrides the account's default template category.
            if (mcp.mesCatID != null && mcp.mesCatID.length() > 0) {
                setTemplateList(mcp.mesCatID);
            } else {
                setTemplateList(profile.m_defaultTemplateID);
            }
            if ("I".equals(getAccountType()))
                // check how the customer has been created
                setEmployeeInfo(m_contactID);
            else
                setCustomerInfo(customerEmail, m_customerID, m_contactID, m_relationshipID);

            m_msgKey = getAgent().setCustomerID(getMsgKey(), m_customerID, m_contactID, m_relationshipID);

            setRefKey(m_msgKey);

            updateSession();

            // The draft is created and immediately saved with the MCP recipients and subject and
            // an empty body and attachment list.
            m_draftMessage = new BasicMessage(extractKey(m_msgKey));
            saveDraft(m_accountID, mcp.toAddress, mcp.ccAddress, mcp.bccAddress, mcp.subject, "", "");

            if (mcp.mesDocID != null && mcp.mesDocID.trim().length() > 0) {
                KItem document = null;

                // Any failure loading the document is swallowed, which leaves document null and
                // makes the status the document ID.
                try {
                    document = new KBase().getKItem(mcp.mesDocID, "MES");
                } catch (Exception e) {
                }
                ;

                // A document with merge fields is neither inserted nor attached; the "merge"
                // status leaves that to the caller.
                if (document == null)
                   status = mcp.mesDocID;
                else if (document.hasMergeFields())
                    status = "merge";
                else {
                    m_document = document;
                    if (insertable(document)) {
                        insertDocumentWithSignature();
                        replied = true;
                    } else {
                        status = "attach:" + document.getItemName();
                        attachDocument();
                    }
                }
            }

            // The signature is skipped after an insert, because insertDocumentWithSignature
            // already handled it, and for "merge".
            if (!status.equals("merge") && !replied) {
                if (profile.m_appendSign)
                    m_draftMessage.appendSignature(profile.m_signature);
            }

        } else {
            composeToCustomer(bigAccountID, "-1", "-1", "");
        }

        return status;
    }

    /**
     * Decides whether a knowledge item may be inserted into the body: it looks up the item's
     * category, scans that category's flagged template list for the same item ID and reads the
     * flag in element 2, where "0" means not insertable and any other value means insertable. An
     * item that is not in the list is treated as not insertable.
     */
    private boolean insertable(KItem document) throws Exception {
        boolean insertable = false;

        KBase base = new KBase();
        
      // The category is looked up from the item, so only templates of the document's own category
      // are checked.
      String catId = base.getCategoryID(document.getItemID());   
        Vector templates = base.getFlaggedTemplateList(catId, "byname", 300, false);

        boolean found = false;
        // The found flag stops the scan at the first matching item, so a duplicate entry later in
        // the list cannot change the answer.
        for (int i = 0; i < templates.size(); i++) {
            if (found)
                break;

            String[] template = (String[]) templates.elementAt(i);
            String itemId = template[0];

            String flag = template[2];

            if (!itemId.equals(document.getItemID()))
                continue;

            // Only the exact flag "0" blocks insertion; "1" or any other value allows it.
            if (flag.equals("0"))
                insertable = false;
            else
                insertable = true;

            found = true;
        }

        return insertable;
    }

    /**
     * Opens a searched mail for reading only and returns it, or null when the fetch fails. A fresh
     * outbound is created only to obtain a key for the view message; that key becomes the
     * reference key and the inbound key only where those are still empty.
     */
    public BasicMessage viewSearchedMail(String agentAcctID, String bigAcctID, String folderName, String uid,
            String mcpID) throws Exception {

        m_agent = getAgent();
        GenericMessage gmsg = null;

        try {
            gmsg = m_agent.getSearchedMsg4View(agentAcctID, bigAcctID, folderName, uid);
        } catch (Exception e) {
            return null;
        }

        // Each call creates a new outbound record through the Agent just to get a key.
        String key = m_agent.createOutbound().getKey();

      // Keeps an existing reference key, so a session that is already registered in the master
      // keeps its identity.
      if(m_refKey == null || m_refKey.length() == 0)
          setRefKey(key);

      if(m_inboundMsgKey==null || m_inboundMsgKey.length()==0)
         m_inboundMsgKey = key;
        
        m_searchMessage = new BasicMessage(extractKey(key), gmsg.getMessage(), "search");
        m_searchMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));

        // Blank or "null" MCP IDs are ignored, leaving any earlier value.
        if (mcpID != null && mcpID.trim().length() > 0 && !mcpID.equals("null"))
            m_mcpID = mcpID;

        m_mediaID = gmsg.getMediaID() + "";

        updateSession();

        return m_searchMessage;
    }

    /**
     * Supervisor variant of viewSearchedMail: the mail is found by its raw message key and no MCP
     * ID is handled; a failed fetch returns null.
     */
    public BasicMessage viewSearchedMailBySupervisor(String agentAccountId, String rtEmRawMsgKey) throws Exception {

        m_agent = getAgent();
        GenericMessage gmsg = null;

        try {
            gmsg = m_agent.getSearchedMsg4View(agentAccountId, rtEmRawMsgKey);
        } catch (Exception e) {
            return null;
        }

        String key = m_agent.createOutbound().getKey();

        if (m_refKey == null || m_refKey.length() == 0)
            setRefKey(key);

        if (m_inboundMsgKey == null || m_inboundMsgKey.length() == 0)
            m_inboundMsgKey = key;

        m_searchMessage = new BasicMessage(extractKey(key), gmsg.getMessage(), "search");
        m_searchMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));

        m_mediaID = gmsg.getMediaID() + "";
        updateSession();

        return m_searchMessage;
    }

    /**
     * Builds a preview message for the operations admin view; returns null when there is no
     * preview. Unlike the search views, the reference key is always replaced here, derived from
     * the inbound key.
     */
    public BasicMessage viewOPMessage(String inboundKey, String folderName, String uid) throws Exception {
        GenericMessage gmsg = OpAdmin.getMsgPreview(inboundKey, folderName, uid);

        if (gmsg == null)
        {
            return null;
        }

        // setRefKey keeps only the part before the first '.' and appends the master's next
        // sequence number.
        setRefKey(inboundKey);
        
        if(m_inboundMsgKey==null || m_inboundMsgKey.length()==0)
         m_inboundMsgKey = inboundKey;
        
        m_searchMessage = new BasicMessage(extractKey(inboundKey), gmsg.getMessage(), "search");
      m_searchMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));
        m_mediaID = gmsg.getMediaID() + "";

        updateSession();

        return m_searchMessage;
    }

   /**
    * Takes over a searched mail for processing and returns "Outbound" when a saved reply exists in
    * the database or on IMAP, or "Inbound" when the reply was built from the inbound mail with the
    * signature added. The session switches to reply mode and the account profile is taken from the
    * agent account argument.
    */
   public String openSearchedMail(String agentAccountID, String bigAcctID, String folderName,
     String uid) throws Exception{

      m_agent = getAgent();

        GenericMessage gmsg = m_agent.getSearchedMsg4Process(agentAccountID, bigAcctID, folderName, uid, false);

        // An inbound key already held by the session is kept, and the reference key is set only
        // together with a new inbound key.
        if (m_inboundMsgKey == null) {
            m_inboundMsgKey = gmsg.getInboundKey();
            setRefKey(m_inboundMsgKey);
        }

        m_inboundMessage = new BasicMessage(extractKey(m_inboundMsgKey), gmsg.getMessage(), "inbound");
        m_msgKey = gmsg.getOutboundKey();

        String status = "Outbound";

        // An empty result means the outbound mail was never saved, which triggers the IMAP lookup.
        m_outboundMessage = new BasicMessage(extractKey(m_msgKey), "outbound");
        if (m_outboundMessage.isEmpty()) {
            // outbound mail has never been saved
            // try load from imap
            GenericMessage tmpMsg = m_agent.getOutbMsgFromImap(m_msgKey);

            if (tmpMsg != null) {
                m_outboundMessage = new BasicMessage(extractKey(m_msgKey), tmpMsg.getMessage(), "outbound");
            } else {
                // build outbound from inbound
                m_outboundMessage = new BasicMessage(extractKey(m_msgKey), gmsg.getMessage(), "outbound", true);
                status = "Inbound";

                AccountProfile profile = m_agent.getAccountProfile(agentAccountID);

                if (profile.m_appendSign)
                    m_outboundMessage.appendSignature(profile.m_signature);
         }
     
      }

      // Edit mode follows the same rule as openAcquiredMail: "h" or "t" from the message win over
      // the agent preference.
      m_workMode = MODE_REPLY;
        String editMode = gmsg.getEditMode();

        if (editMode == null || editMode.length() == 0)
            resetEditMode();
        else {
            if (editMode.equals("h"))
                m_editMode = EDIT_HTML;
            else if (editMode.equals("t"))
                m_editMode = EDIT_TEXT;
        }

      // The agent account argument becomes the session account.
      m_accountID = agentAccountID;
      m_classificationID = gmsg.getClassificationIDStr();
      m_classification = gmsg.getClassification();
        m_customerID = gmsg.getCustomerIDStr();
        m_contactID = gmsg.getContactIDStr();

        if (gmsg.getSRID() > 0)
            m_servicerequest = new Long(gmsg.getSRID()).toString();
        if (gmsg.getLeadID() >= 0)
            m_leadID = gmsg.getLeadID() + "";

        m_imMsgID = new Long(gmsg.getMessageID()).toString();
        m_bigAccountID = bigAcctID;
        m_suggestedResponseList = null;

        if ("I".equals(getAccountType())) { // check how the customer has been
                                            // created
            setEmployeeInfo(m_contactID);
        } else
            setCustomerInfo(null, m_customerID, m_contactID);

        AccountProfile profile = m_agent.getAccountProfile(agentAccountID);
        setTemplateList(profile.m_defaultTemplateID);

        updateSession();
        // Full headers and the date format are applied to the outbound message after the row is
        // written; they are not stored in the session table.
        if (getReplyWithFullHeaders())
            m_outboundMessage.setReplyWithFullHeaders();
        m_outboundMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));

        return status;
    }

    /**
     * Opens a queued mail from a search result for replying, much like getMessage: reply mode, IDs
     * copied from the message, reply built from the inbound mail, customer or employee resolved,
     * IDs written back into the key, signature, templates, then the row is written. The reference
     * key is not changed here.
     */
    public void openQueueMail(MsgSearchRes msgRes) throws Exception {

        AccountProfile profile;
        m_agent = getAgent();

        // The numeric fields of the search result are turned into strings by concatenating with an
        // empty string.
        GenericMessage gmsg = m_agent.getSearchedMsg4Process(msgRes.m_agentAcctID + "", msgRes.m_bigAcctID + "",
                msgRes.m_folderName + "", msgRes.m_uid + "", false);

        m_inboundMsgKey = gmsg.getInboundKey();
        m_msgKey = gmsg.getOutboundKey();

        m_workMode = MODE_REPLY;
        resetEditMode();

        m_accountID = new Long(msgRes.m_agentAcctID).toString();
        m_classificationID = gmsg.getClassificationIDStr();
        m_classification = gmsg.getClassification();
        m_customerID = gmsg.getCustomerIDStr();
        m_contactID = gmsg.getContactIDStr();
        m_relationshipID = gmsg.getRelationshipIDStr();

        if (gmsg.getSRID() > 0)
            m_servicerequest = new Long(gmsg.getSRID()).toString();
        if (gmsg.getLeadID() >= 0)
            m_leadID = gmsg.getLeadID() + "";

        m_imMsgID = new Long(gmsg.getMessageID()).toString();
        m_bigAccountID = new Long(msgRes.m_bigAcctID).toString();

        m_suggestedResponseList = null;

        m_inboundMessage = new BasicMessage(extractKey(m_inboundMsgKey), gmsg.getMessage(), "inbound");
        m_outboundMessage = buildOutboundMessage(gmsg, m_msgKey);

        // check how the customer has been created
        if ("I".equals(getAccountType())) {
            if (m_contactID != null && !"-1".equals(m_contactID))
                setEmployeeInfo(m_contactID);
            else {
                String[] tmpInfo = new String[4];

                tmpInfo = InteractionHandler.getEmployeeInfo(m_inboundMessage.getFrom());

                m_customerID = IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME");
                m_customerName = getDefaultCustomer(IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME"));
                m_customerNumber = tmpInfo[0];
                m_contactName = tmpInfo[1];
                m_personID = tmpInfo[2];
                m_contactID = tmpInfo[3] != null ? tmpInfo[3] : "-1";
                if (tmpInfo[3] != null)
                    m_customerEmail = m_inboundMessage.getFrom();
            }
        } else {
            setCustomerInfo(m_inboundMessage.getFrom(), m_customerID, m_contactID, m_relationshipID);
        }

        m_msgKey = getAgent().setCustomerID(getMsgKey(), m_customerID, m_contactID, m_relationshipID);

        profile = m_agent.getAccountProfile(m_accountID);
        if (profile.m_appendSign)
            m_outboundMessage.appendSignature(profile.m_signature);

        setTemplateList(profile.m_defaultTemplateID);
        updateSession();
    }

    /**
     * Fetches a searched mail and attaches it to the working draft; the session row is not
     * updated.
     */
    public void attachSearchedMail(String agentAccountID, String bigAcctID, String folderName, String uid)
            throws Exception {
        GenericMessage gmsg = getAgent().getSearchedMsg4Process(agentAccountID, bigAcctID, folderName, uid, false);

        attachMessage(gmsg.getMessage());
    }

    /**
     * Registers a session for a resend. The reference key comes from the concatenated arguments,
     * so account "12", big account "34" and folder "Inbox" give "1234Inbox", followed by whatever
     * m_master.nextSeq() returns.
     */
    public void prepareResend(String agentAccountID, String bigAcctID, String folderName) throws Exception {

        String refKey = agentAccountID + bigAcctID + folderName;
        setRefKey(refKey);

        updateSession();
    }

    /**
     * The resend is done entirely by the Agent, after which the session is closed.
     */
    public void resendSearchedMail(String agentAccountID, String bigAcctID, String folderName, String uid,
            String customerID) throws Exception {

        getAgent().resend(agentAccountID, bigAcctID, folderName, uid, customerID);
        endSession();
    }

    /**
     * Starts a reply or forward of a searched mail as a new compose and always returns "0". A
     * session without a reference key gets one from a new prime key, and the inbound key is set to
     * that same reference key. When the session carries an MCP ID the MCP variant is used instead.
     */
    public String replyForwardSearchedMail(String agentAccountID, String bigAcctID, String folderName, String uid,
            String msgType) throws Exception {

        // The inbound key copies the finished reference key, sequence suffix included.
        if (m_refKey == null) {
            setRefKey(new Long(Agent.createMsgPrimeKey()).toString());
         m_inboundMsgKey = m_refKey;
        }

        // The same blank and "null" rule as compose decides whether an MCP ID is present.
        if (m_mcpID != null && m_mcpID.trim().length() > 0 && !m_mcpID.equals("null"))
            return replyForwardSearchedMailWithMCP(agentAccountID, bigAcctID, folderName, uid, msgType);

        m_agent = getAgent();

        GenericMessage gmsg = null;
        // Only "replysearchmsg" and "forwardsearchmsg" select a fetch; both ask for the mail with
        // the final argument true.
        if (msgType.equals("replysearchmsg"))
            gmsg = m_agent.getSearchedMsg4Rereply(agentAccountID, bigAcctID, folderName, uid, true);
        else if (msgType.equals("forwardsearchmsg"))
            gmsg = m_agent.getSearchedMsg4Forward(agentAccountID, bigAcctID, folderName, uid, true);

      m_msgKey = gmsg.getOutboundKey();
        MimeMessage msg = gmsg.getMessage();

        m_workMode = MODE_COMPOSE;
        resetEditMode();

        m_accountID = agentAccountID;
        m_bigAccountID = bigAcctID;

        if (gmsg.getSRID() > 0)
            m_servicerequest = new Long(gmsg.getSRID()).toString();
        if (gmsg.getLeadID() >= 0)
            m_leadID = gmsg.getLeadID() + "";

        m_classificationID = null;
        m_classification = null;
        m_customerID = gmsg.getCustomerIDStr();
        m_contactID = gmsg.getContactIDStr();
        m_relationshipID = gmsg.getRelationshipIDStr();

        if ("I".equals(getAccountType())) // check how the customer has been
                                            // created
            setEmployeeInfo(m_contactID);
        else
            setCustomerInfo(null, m_customerID, m_contactID);

        updateSession();

        // With the retain-attachment profile set, the five-argument constructor keeps the original
        // attachments in the draft.
        if (getRetainAttachment())
            m_draftMessage = new BasicMessage(extractKey(m_msgKey), msg, "draft", true, true);
        else
            m_draftMessage = new BasicMessage(extractKey(m_msgKey), msg, "draft", true);

        if (getReplyWithFullHeaders())
            m_draftMessage.setReplyWithFullHeaders();
        m_draftMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));

        AccountProfile profile = m_agent.getAccountProfile(m_accountID);
        if (profile.m_appendSign)
            m_draftMessage.appendSignature(profile.m_signature);

        setTemplateList(profile.m_defaultTemplateID);

        // The returned "0" does not depend on the path taken.
        return "0";
    }

    /**
     * MCP variant of replyForwardSearchedMail: the MCP supplies interaction, SR, customer and
     * contact IDs for the fetch, and the session then takes the customer and contact from the
     * fetched message. The relationship written into the key is the message's when set, else the
     * MCP's, else "-1".
     */
    public String replyForwardSearchedMailWithMCP(String agentAccountID, String bigAcctID, String folderName,
            String uid, String msgType) throws Exception {
        EMCLogger.out("Entering replyForwardSearchedMailWithMCP()");

        m_agent = getAgent();

        GenericMessage gmsg = null;
        MCParameters mcp = new MCParameters(m_mcpID);
        // This customer ID is only used for the fetch; it is overwritten from the fetched message
        // further down.
        if (mcp.customerID.equals(""))
            m_customerID = "-1";
        else
            m_customerID = mcp.customerID;

        if (msgType.equals("replysearchmsg"))
            gmsg = m_agent.getSearchedMsg4Rereply(agentAccountID, bigAcctID, folderName, uid, m_mcpID, new Long(
                    mcp.ihID).toString(), new Long(mcp.srID).toString(), m_customerID,
                    new Long(mcp.contactID).toString(), true);
        else if (msgType.equals("forwardsearchmsg"))
            gmsg = getAgent().getSearchedMsg4Forward(agentAccountID, bigAcctID, folderName, uid, m_mcpID,
                    new Long(mcp.ihID).toString(), new Long(mcp.srID).toString(), m_customerID,
                    new Long(mcp.contactID).toString(), true);

      m_msgKey = gmsg.getOutboundKey();
      MimeMessage msg = gmsg.getMessage();

      m_workMode = MODE_COMPOSE;
      resetEditMode();

      m_accountID = agentAccountID;
        m_bigAccountID = bigAcctID;

      m_classificationID = null;
      m_classification = null;

        // An MCP SR ID of -1 clears the service request; otherwise it is kept as a string without
        // loading the number or summary.
        if (mcp.srID == -1)
         m_servicerequest = null;
        else
            m_servicerequest = new Long(mcp.srID).toString();

        m_relationshipID = gmsg.getRelationshipIDStr();
        m_customerID = gmsg.getCustomerIDStr();
        m_contactID = gmsg.getContactIDStr();

        EMCLogger.out("mcp.relationshipID= " + mcp.relationshipID);

        if ("I".equals(getAccountType())) // check how the customer has been
                                            // created
            setEmployeeInfo(m_contactID);
        else
            setCustomerInfo(mcp.toAddress, m_customerID, m_contactID);

        // A message relationship of null or "-1" falls back to the MCP relationship, and an empty
        // MCP value becomes "-1".
        if (msgType.equals("replysearchmsg") || msgType.equals("forwardsearchmsg")) {
            if (m_relationshipID != null && !m_relationshipID.equals("-1")) {
                m_msgKey = getAgent().setCustomerID(m_msgKey, m_customerID, m_contactID, m_relationshipID);
            } else {
                String relationshipID = mcp.relationshipID;
                if (relationshipID == null || relationshipID.equals(""))
                    relationshipID = "-1";

                m_msgKey = getAgent().setCustomerID(m_msgKey, m_customerID, m_contactID, relationshipID);
            }
        }

        AccountProfile profile = m_agent.getAccountProfile(m_accountID);

        setTemplateList(profile.m_defaultTemplateID);
        updateSession();

        if (getRetainAttachment())
            m_draftMessage = new BasicMessage(extractKey(m_msgKey), msg, "draft", true, true);
        else
            m_draftMessage = new BasicMessage(extractKey(m_msgKey), msg, "draft", true);

        if (getReplyWithFullHeaders())
            m_draftMessage.setReplyWithFullHeaders();
        m_draftMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));

        if (profile.m_appendSign)
            m_draftMessage.appendSignature(profile.m_signature);

        return "0";
    }

   /**
    * Every Agent call goes through the master session's Agent.
    */
   public Agent getAgent() throws Exception{
      return m_master.getAgent();
   }

   /**
    * Any string is accepted, but only "reply" and "compose" give getWorkingDraft a message.
    */
   public void setWorkMode(String mode) throws Exception{
      m_workMode = mode;
      updateSession();
   }

   public String getWorkMode()throws Exception{
      return m_workMode;
   }

   /**
    * Only "html" and "text" rewrite the key, as "h" and "t"; any other mode is stored and
    * persisted without changing the key.
    */
   public void setEditMode(String mode) throws Exception{
      m_editMode = mode;
        // The key returned by Agent.setEditMode replaces m_msgKey so the choice travels with the
        // message.
        if (m_editMode.equals("html"))
            m_msgKey = Agent.setEditMode(m_msgKey, "h");
        else if (m_editMode.equals("text"))
            m_msgKey = Agent.setEditMode(m_msgKey, "t");
      updateSession();
   }

   public String getEditMode()throws Exception{
      return m_editMode;
   }

   public void setMsgKey(String msgKey)throws Exception{
      m_msgKey = msgKey;
      updateSession();
   }

   public String getMsgKey()throws Exception{
        return m_msgKey;
   }

   public String getRefKey()throws Exception{
        return m_refKey;
    }

    /**
     * Numeric prime key of the outbound message; a key such as "1234.x" yields 1234, unboxed from
     * the Long.
     */
    public long getRTmediaID() {
        return new Long(extractKey(m_msgKey));
    }

    /**
     * With a message key the media ID is read through InteractionHandler; without one it falls
     * back to the value cached by the view methods, which may be null.
     */
    public String getMediaID() throws Exception {
        if (m_msgKey != null) {
            return InteractionHandler.getMediaID(m_msgKey) + "";
        } else
            return m_mediaID;
   }

   public void setAccountID(String accountID)throws Exception{
      m_accountID = accountID;
      updateSession();
   }

   public String getAccountID()throws Exception{
      return m_accountID;
   }

    /**
     * Applies the customer picked by the agent: resolves the full record, writes the IDs into the
     * message key, persists, and adds the address to the working draft when the agent profile
     * returns "Y".
     */
    public void selectCustomer(String customerID, String contactID, String relationshipID, String customerEmail)
            throws Exception {
        m_customerID = customerID;
        m_contactID = contactID;
        m_relationshipID = relationshipID;
        m_customerEmail = customerEmail;
        setCustomerInfo(m_customerEmail, customerID, contactID, m_relationshipID);
        m_msgKey = getAgent().setCustomerID(getMsgKey(), m_customerID, m_contactID, m_relationshipID);
        updateSession();
        AgentProfile aProfile = new AgentProfile();

        String addPrimary = aProfile.checkAddPrimaryEmail(getAgent().getAgentID());
        if (addPrimary != null && addPrimary.equals("Y"))
            getWorkingDraft().appendCustomerEmail(m_customerEmail);
    }

    public String getCustomerID() throws Exception {
        return m_customerID;
    }

    public String getCustomerNumber() throws Exception {
        return m_customerNumber;
    }

    public String getCustomerName() throws Exception {
        return m_customerName;
   }

   public String getContactID() {
      return m_contactID;
   }

    public String getContactName() throws Exception {
    return m_contactName;
   }

   public String getCustomerEmail() throws Exception{
      return m_customerEmail;
   }

    /**
     * Looked up once from the message metadata when null and cached as a string; a stored "-1" is
     * returned as is.
     */
    public String getRelationshipID() throws Exception {
        if (m_relationshipID == null) {
            // find out relationship
            MessageMetadata meta = getAgent().getCustomerInfo(getMsgKey());

            m_relationshipID = meta.getRelationshipID() + "";
        }

        return m_relationshipID;
    }

    public boolean customerContactable()throws Exception{
      return m_customerContactable;
   }

    /**
     * Only a customer ID of "0" yields the inbound sender; every other value, including null,
     * yields the empty string.
     */
    public String getMatchedEmail() throws Exception {
        if (m_customerID != null && m_customerID.equals("0"))
            return getInboundMessage().getFrom();
        else
            return "";
    }

    private void setCustomerInfo(String customerEmail, String customerID, String contactID) throws Exception {
        setCustomerInfo(customerEmail, customerID, contactID, "-1");
    }

    /**
     * Replaces every customer field, the IDs included, with the resolved record, so the IDs passed
     * in may come back different. The session row is not written here; callers persist afterwards.
     */
    private void setCustomerInfo(String customerEmail, String customerID, String contactID, String relationshipID)
            throws Exception {
        CustomerInfo cinfo = new CustomerDetail().getCustomerInfo(customerEmail, customerID, contactID, relationshipID);

        m_customerNumber = cinfo.getCustomerNumber();
        m_customerName = cinfo.getCustomerName();
        m_contactName = cinfo.getContactName();
        m_contactID = cinfo.getContactID();
        m_customerID = cinfo.getPartyID();
        m_relationshipID = cinfo.getRelationshipID();
        m_customerContactable = cinfo.isCustomerContactable();
        m_customerEmail = cinfo.getCustomerEmail();
   }

    /**
     * The address is appended to the working draft before the session stores it and writes the
     * row.
     */
    public void setEmailAddress(String email) throws Exception {
        getWorkingDraft().appendCustomerEmail(email);
        m_customerEmail = email;
        updateSession();
    }

    /**
     * Marks the address as primary for the current customer, contact and relationship, then keeps
     * and persists it.
     */
    public void selectToAsPrimaryEmail(String email) throws Exception {
        EmailAddressLookup.setPrimaryAddress(email, m_customerID, m_contactID, m_relationshipID);
        m_customerEmail = email;
        updateSession();
    }

   public String getClassification()throws Exception{
      return m_classification;
   }

   public String getClassificationID()throws Exception{
      return m_classificationID;
   }

   public String getImMsgID()throws Exception{
      return m_imMsgID;
   }

   /**
    * Derived once from the agent account when missing; later changes of m_accountID do not refresh
    * it.
    */
   public String getBigAccountID()throws Exception{
      if(m_bigAccountID == null){
         m_agent = getAgent();
         m_bigAccountID = new Long(m_agent.getBigAccountID(getAccountID())).toString();

      }
      return m_bigAccountID;
   }

   /**
    * No condition is checked; the result is always true.
    */
   public boolean isComposeOK()throws Exception{
      return true;
   }

    /**
     * Attaches a service request; the caller supplies the matching message key. When no contact is
     * set, the SR's primary email contact is looked up and, if found, the contact is taken from
     * that relationship and written into the key. The session row is written in both cases.
     */
    public void setServiceRequest(String srID, String msgKey, String srNumber, String mslID) throws Exception {
        m_servicerequest = srID;
        m_msgKey = msgKey;
        m_srNumber = srNumber;
        m_srSummary = retrieveSrSummary(m_srNumber);

        // A null contact or "-1" both count as missing.
        if (m_contactID == null || m_contactID.equals("-1")) {
            // populate contact/relationship id from sr record
            if (retrieveSrContact()) {
                m_contactID = retrieveContactID(m_relationshipID);
                m_msgKey = getAgent().setCustomerID(m_msgKey, m_customerID, m_contactID, m_relationshipID);
            }
        }

      updateSession();
   }

    /**
     * Looks up the SR's primary email contact point for one address and returns true when a row
     * exists, storing its party as the relationship ID and its contact as the contact name. The
     * address is the draft's To when a draft exists, else the outbound's To, and falls back to the
     * inbound sender when that value holds several addresses.
     */
    private boolean retrieveSrContact() throws Exception {
        String sql = "select PARTY_ID, CONTACT from CS_SR_CONTACT_POINTS_V "
                + "where INCIDENT_ID = :1 and CONTACT_PHONE = :2 and CONTACT_POINT_TYPE = 'EMAIL' and PRIMARY_FLAG = 'Y' ";

        String contactID = "";
        String fromEmail = "";

        // The draft takes precedence, so in compose mode the composed recipients are used.
        if (m_draftMessage != null)
            fromEmail = m_draftMessage.getTo();
        else
            fromEmail = m_outboundMessage.getTo();

        // A list such as "a@x;b@y" is not used; the inbound sender replaces it, and without an
        // inbound message the lookup is abandoned with false.
        if (fromEmail != null && (fromEmail.indexOf(";") != -1 || fromEmail.indexOf(",") != -1))
            if (m_inboundMessage != null)
                fromEmail = m_inboundMessage.getFrom();
            else
                return false;

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;

        // Each query below opens its own auto-commit connection inside a transaction scope and, in
        // finally, closes the result set and statement and releases the connection; the scope is
        // ended only when a connection was obtained.
        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

            // m_servicerequest must be a decimal integer string; anything else throws
            // NumberFormatException before the query runs.
            stmt.setInt(1, Integer.parseInt(m_servicerequest));
            stmt.setString(2, fromEmail);

            // Column types are declared before execution so the driver fetches the ID as a number
            // and the contact as text of up to 2000 characters.
            stmt.defineColumnType(1, Types.NUMERIC);
            stmt.defineColumnType(2, Types.VARCHAR, 2000);

            rst = (OracleResultSet) stmt.executeQuery();

            // Only the first matching row is used.
            if (rst.next()) {
                // PARTY_ID
                m_relationshipID = rst.getString(1);

                // CONTACT
                m_contactName = rst.getString(2);

            } else {
                return false;
            }

        } finally {
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }

        return true;

    }

    /**
     * Returns the subject party of the forward relationship whose party ID is the given
     * relationship ID, or null when there is none; a non-numeric ID throws before the query.
     */
    private String retrieveContactID(String relationshipID) throws Exception {
        String sql = "select SUBJECT_ID from hz_relationships " + "where subject_table_name = 'HZ_PARTIES' "
                + "and object_table_name = 'HZ_PARTIES' and directional_flag = 'F' " + "and party_id = :1";

        String contactID = null;

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;

        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

            stmt.setInt(1, Integer.parseInt(relationshipID));

            stmt.defineColumnType(1, Types.NUMERIC);

            rst = (OracleResultSet) stmt.executeQuery();

            // Only the first row is read when several relationships match.
            if (rst.next()) {
                // SUBJECT_ID
                contactID = rst.getString(1);
            }
        } finally {
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }

        return contactID;
    }

   public String getServiceRequest(){
      return m_servicerequest;
   }

   /**
    * Loaded once from the SR ID when missing; stays null when there is no SR.
    */
   public String getSrNumber()throws Exception{
      if(m_srNumber == null && m_servicerequest != null){
         m_srNumber = retrieveSrNumber(m_servicerequest);
      }
      return m_srNumber;
   }

    /**
     * A null summary is not cached, so the query runs again on the next call.
     */
    public String getSrSummary() throws Exception {
        if (m_srSummary == null) {
            m_srSummary = retrieveSrSummary(getSrNumber());
        }
      return m_srSummary;
    }

    /**
     * Plain text built from the SR ID, e.g. "5" gives "5 summary" and a null ID gives "null
     * summary".
     */
    public String getServiceRequestSummary() {
        return m_servicerequest + " summary";
   }

    /**
     * Creates a lead for the current customer.
     */
    public String createLead() throws Exception {
        // Creates a lead for the current customer ID, writes the lead ID into the message key, and
        // persists the new key and lead.
        m_leadID = new Leads().createLeads(m_customerID) + "";

        // update outbound key;
        m_msgKey = getAgent().setLeadID(m_msgKey, m_leadID);

        updateSession();
        return m_leadID;
    }

   public String getLeadID(){
      return m_leadID;
   }

    /**
     * Number of editor rows from the agent's profile, returned as text.
     */
    public String getEditorRows() throws Exception {
        AgentProfile aProfile = new AgentProfile();
        return aProfile.getAgentEditorRow(this.getAgent().getAgentID());
    }

    /**
     * Delegates to the agent profile; no session state is used.
     */
    public boolean checkDisplaySRBin() throws Exception {
        AgentProfile tmpAgentProfile = new AgentProfile();
        return tmpAgentProfile.checkDisplaySRBin();
    }

    public String getAccountName() throws Exception {
        return this.getAgent().getBigAccountName(getAccountID());
    }

    /**
     * Same "Y" rule as the other flags: true only for an exact "Y".
     */
    public boolean isDeleteDisabled() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_DISABLE_DELETE);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    public boolean showLeadBin() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_SHOW_LEAD);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Static, so pages can ask without a session; same "Y" rule.
     */
    public static boolean hideHistoryResend() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_HIDE_HISTORY_RESEND);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    public static boolean hideHistoryForward() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_HIDE_HISTORY_FORWARD);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    public static boolean hideHistoryReply() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_HIDE_HISTORY_REPLY);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    public boolean showWrapupReason() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_SHOW_WRAPUP_REASON);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Returns the flag as the text "true" or "false" for use in page output.
     */
    public String autoSpellCheck() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_IEM_SPELL_CHECK_AUTO);
        if (v != null && v.equals("Y"))
            return "true";
        else
            return "false";
    }

    /**
     * Reads the SR default template profile once and caches the result; a non-empty value also
     * loads the template item to cache its name, and an empty value caches "-1".
     */
    public String getSRTemplateID() throws Exception {
        if (m_srTemplateID == null) {
            String v = IEMUtil.getProfileValue(PROFILE_IEM_SR_DEFAULT_TEMPLATE_ID);
            // A profile value that is null or empty both become "-1".
            if (v != null && v.length() > 0) {
                m_srTemplateID = v;
                KBase base = new KBase();
                KItem doc = base.retrieveItem(v, "MES");

                m_srTemplateName = doc.getItemName();
            } else
                m_srTemplateID = "-1";
        }

        return m_srTemplateID;
    }

    public String getSRTemplateName() throws Exception {
        return m_srTemplateName;
    }

    public Vector getTemplateList() throws Exception {
        return m_templateList;
    }

    public String getTemplateCategory() throws Exception {
        return m_templateCategory;
    }

    public String getTemplateCategoryID() throws Exception {
        return m_templateCategoryID;
    }

    /**
     * Loads the category name and its template list; a null or empty ID leaves all three template
     * fields unchanged.
     */
    private void setTemplateList(String templateCategoryID) throws Exception {
        if (templateCategoryID != null && templateCategoryID.length() > 0) {
            KBase base = new KBase();
            m_templateCategory = base.getCategoryName(templateCategoryID);
            m_templateList = base.getTemplateList(templateCategoryID);
            m_templateCategoryID = templateCategoryID;
        }
    }

    /**
     * Same as setTemplateList but with the category taken from the template category profile; any
     * non-null value, even an empty one, is used.
     */
    private void setTemplateListWithProfile(KBase base) throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_TEMPLATE_CATEGORY_ID);
        if (v != null) {
            m_templateCategory = base.getCategoryName(v);
            m_templateList = base.getTemplateList(v);
            m_templateCategoryID = v;
        }
    }

    // returns (agent account id, account name)
   public Hashtable getAccountList()throws Exception{
    // Maps each agent account ID, as a string, to its account name; a repeated ID keeps the last
    // name.
    Hashtable accList = new Hashtable();

    m_agent = getAgent();
    AcctMailCount[] countList = m_agent.getAllBigAccounts();
    for (int i = 0; i < countList.length; i ++) {
         accList.put(new Long(countList[i].m_agentAccountID).toString(), countList[i].m_accountName);
      }

      return accList;
   }

    /**
     * The default account's agent account ID as a string.
     */
    public String getDefaultAccountID() throws Exception {
        m_agent = getAgent();
        AcctMailCount count = m_agent.getDefaultAccount();

      return new Long(count.m_agentAccountID).toString();
   }

    /**
     * Returns one page of agents this mail can be transferred to. The page size comes from the
     * general preference and the start row from offset, and the session account ID is parsed as
     * the big account ID, so it must be numeric.
     */
    public TransferAgent[] getTransferAgentList(String offset, String onlyLoggedIn)
            throws Exception {
        m_agent = getAgent();

        // A preference value that is not an integer throws NumberFormatException.
        int maxRows = Integer.parseInt(GeneralPreference.getDefaultNumRows());

        long bigAccountID = Long.parseLong(getAccountID());
        int startRow = Integer.parseInt(offset);
        // "1" keeps logged-in agents only and "0" lists all; any other value keeps the default of
        // logged-in only.
        boolean loggedOnly = true;
        if (onlyLoggedIn.equals("1"))
            loggedOnly = true;
        else if (onlyLoggedIn.equals("0"))
            loggedOnly = false;

        return m_agent.getTransferAgents(bigAccountID, null, null, startRow, maxRows, loggedOnly);
   }

    /**
     * Loaded once per inbound message ID and big account; the alternate-mode flag and category ID
     * are read from the same KBase instance right after the query, since they describe that
     * result.
     */
    public Vector getSuggestedResponseList() throws Exception {
        if (m_suggestedResponseList != null)
            return m_suggestedResponseList;

        KBase base = new KBase();
        m_suggestedResponseList = base.getSuggestedResponses(m_imMsgID, getBigAccountID());

        // These two fields are only set when the list is actually loaded, not on a cache hit.
        m_altSuggestedResponsesMode = base.m_listAlternateSuggestedResponses;
        m_altSuggestedResponsesCatID = base.getClassificationCategoryID();

      return m_suggestedResponseList;
   }

    public boolean getAlternateSuggestedResponseMode() {
         return m_altSuggestedResponsesMode;
    }

    public String getAlternateSuggestedResponseCategoryID() {
        return m_altSuggestedResponsesCatID;
   }

    /**
     * Returns a one-entry Hashtable whose key is the list position of the default reason, or "-1"
     * when none, and whose value is an array of {ID, description} pairs. For reasons (10,"A") and
     * (20,"B", default) the key is "1" and the value {{"10","A"},{"20","B"}}.
     */
    public Hashtable getWrapupReasonList(String mode, int maxRows) throws Exception {
        oracle.apps.iem.solo.dbbase.ParamStruc[] list;

      list = oracle.apps.iem.solo.dbbase.InteractionHandler.getWrapupReasons(mode, maxRows);

        String defaultID = "-1";
        String[][] array = null;
        int size = list.length;
        // An empty result still gives the page one row, {"0",""}.
        if (size == 0) {
            String[][] tmpArray = { {
          "0", ""
            } };
            // put an empty one if we have nothing from db
            array = tmpArray;
        } else {
            array = new String[size][2];
            for (int i = 0; i < size; i ++) {
                ParamStruc tmpObj = list[i];
                // The key is the position, not the reason ID; when several reasons are flagged
                // default, the last one wins.
                if (tmpObj.m_isDefault)
                    defaultID = i + "";
            array[i][0] = tmpObj.m_ID + "";
            array[i][1] = tmpObj.m_description;
            }
      }
      // Hashtable rejects null values, so each description must be non-null here.
      Hashtable hashTable = new Hashtable();
      hashTable.put(defaultID, array);

      return hashTable;

   }

    /**
     * Returns the ID, not the position, of the first default reason, or "-1" when there is none.
     */
    public String getComposeReason(String mode) throws Exception {
        oracle.apps.iem.solo.dbbase.ParamStruc[] list;

        // At most 33 reasons are requested, so a default beyond that limit is not found.
        list = oracle.apps.iem.solo.dbbase.InteractionHandler.getWrapupReasons(mode, 33);

        String defaultID = "-1";
        int size = list.length;

        for (int i = 0; i < size; i ++) {
            ParamStruc tmpObj = list[i];
            if (tmpObj.m_isDefault) {
                defaultID = tmpObj.m_ID + "";
                break;
            }
        }

        return defaultID;
    }

    /**
     * Lists reroute target accounts as {account ID, name} pairs through a database package call.
     */
    public String[][] getRerouteAccountList() throws Exception {
        OracleConnection conn = null;
        try {
            TransactionScope.begin(this);
            // This uses the scope's shared connection rather than a new one and leaves its
            // auto-commit setting as it is.
            conn = (OracleConnection) TransactionScope.getConnection();

            // One-element arrays act as output parameters: the call fills recList[0] and ignores
            // nothing else here.
            IemUtilityPvt.EmailAccountRec[][] recList = new IemUtilityPvt.EmailAccountRec[1][];
            IemUtilityPvt.getemailaccountlist(conn, new BigDecimal("1.0"), "T", "true", recList, new String[1],
                    new BigDecimal[1], new String[1]);

            IemUtilityPvt.EmailAccountRec[] list = recList[0];


            // The factor 1 has no effect; the result has one row per returned account.
            String[][] ret = new String[1 * list.length][2];

            for (int i = 0; i < list.length; i ++) {
                ret[i][0] = list[i].email_account_id.toString();
                ret[i][1] = list[i].account_name;
        }

            return ret;
        } finally {
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
         }
      }
    }

    /**
     * Lists classifications of the current big account as {classification ID, name} pairs; the big
     * account ID must parse as a long.
     */
    public String[][] getRerouteClassificationList() throws Exception {
        OracleConnection conn = null;
        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getConnection();

            IemUtilityPvt.EmailClassRec[][] recList = new IemUtilityPvt.EmailClassRec[1][];
            // The ID is converted to double and then to BigDecimal for the package call.
            IemUtilityPvt.getclasslists(conn, new BigDecimal("1.0"), "T", "true",
                    new BigDecimal((double) Long.parseLong(getBigAccountID())), recList, new String[1], new BigDecimal[1],
                    new String[1]);

            IemUtilityPvt.EmailClassRec[] list = recList[0];
            String[][] ret = new String[1 * list.length][2];

            for (int i = 0; i < list.length; i ++) {
                ret[i][0] = list[i].rt_classification_id.toString();
                ret[i][1] = list[i].name;
            }
            return ret;
        } finally {
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }
    }

    /**
     * Rebuilds the inbound message from the database when missing, for example after
     * rebuildSession; the stored key is passed as is.
     */
    public BasicMessage getInboundMessage() throws Exception {
        if (m_inboundMessage == null) {

            EMCLogger.out("Rebuilding Inbound from db, key=" + m_inboundMsgKey);
            m_inboundMessage = new BasicMessage(m_inboundMsgKey, "inbound");

        }

        return m_inboundMessage;
    }

    /**
     * Same lazy rebuild, but built from the prime key extracted from the stored inbound key.
     */
    public BasicMessage getInboundMessage(boolean forExternalIdTracking) throws Exception {
        if (m_inboundMessage == null) {

            EMCLogger.out("Rebuilding Inbound from db, key=" + m_inboundMsgKey);

            m_inboundMessage = new BasicMessage(extractKey(m_inboundMsgKey), "inbound");

        }

        return m_inboundMessage;
    }

    /**
     * Rebuilt from the outbound prime key when missing; without a key an empty message is used,
     * which is cached like any other.
     */
    public BasicMessage getOutboundMessage() throws Exception {
        if (m_outboundMessage == null) {
            String outbKey = getMsgKey();
            if (outbKey != null && outbKey.length() > 0) {

                EMCLogger.out("Rebuilding Outbound from db, key=" + extractKey(getMsgKey()));
                m_outboundMessage = new BasicMessage(extractKey(getMsgKey()), "outbound");

            } else {
                m_outboundMessage = new BasicMessage();

            }
        }
        return m_outboundMessage;
    }

    /**
     * Only compose mode with a key reloads the draft from the database; otherwise an empty draft
     * is made, signed when the session has an account whose profile asks for it. The date format
     * is set only when the draft is created here.
     */
    public BasicMessage getDraftMessage() throws Exception {

        if (m_draftMessage == null) {
            String outbKey = getMsgKey();

            // getWorkMode is read twice; a null mode falls to the empty-draft branch.
            if ((getWorkMode() != null) && getWorkMode().equals(MODE_COMPOSE) && outbKey != null
                    && outbKey.length() > 0) {

                EMCLogger.out("Rebuilding draft from db, key=" + extractKey(getMsgKey()));
                m_draftMessage = new BasicMessage(extractKey(getMsgKey()), "draft");
            } else {
                // A reply-mode session therefore gets a fresh empty draft here rather than its
                // outbound message.
                m_draftMessage = new BasicMessage();

                if (m_accountID != null) {
                    AccountProfile profile = getAgent().getAccountProfile(m_accountID);
                    if (profile.m_appendSign)
                        m_draftMessage.appendSignature(profile.m_signature);
                }
        }

         // Applies to both branches, but never to a draft that already existed.
         m_draftMessage.setDateFormat(getAgent().getMyDateTimeFormat(true));
      }
      return m_draftMessage;
    }

    public BasicMessage getSearchMessage() {
   return m_searchMessage;
    }

    // return outboundMessage if mode = reply
    // return draftMessage if mode = compose
   public BasicMessage getWorkingDraft()throws Exception{
      // Chooses by work mode and may build the message lazily through the getters; any other mode
      // returns null, so callers that chain a call on the result need a mode set first.
      BasicMessage draft = null;
      if(getWorkMode().equals(MODE_REPLY))
            draft = getOutboundMessage();
      else if(getWorkMode().equals(MODE_COMPOSE))
            draft = getDraftMessage();

      return draft;
   }


   //if there is any draft/outbound message need to be deleted.
   public boolean hasDraftMessage()throws Exception{
        // Both getters build a message if none is cached, so this check can create empty messages
        // as a side effect.
        if (getDraftMessage().isEmpty() && getOutboundMessage().isEmpty())
            return false;
        else
            return true;
   }

    /**
     * Saves the edited fields into the working draft. The account argument overwrites the session
     * account, the Agent refreshes the key, and the row is written before the draft itself
     * changes.
     */
    public void saveDraft(String bigAccountID, String to, String cc, String bcc, String subject, String body,
            String attachment) throws Exception {
      m_accountID = bigAccountID;

        // The refreshed key must replace m_msgKey before updateSession stores it.
        m_msgKey = getAgent().updateOutbMsgKey(m_msgKey);

      updateSession();
        getWorkingDraft().saveChanges(to, cc, bcc, subject, body, attachment);
    }

    /**
     * Saves the current mail to IMAP and closes the session. Outbound headers are put on the
     * working draft before MessageBuilder builds the message from the new handle, and the session
     * ends even when building returns null.
     */
    public void saveMail() throws Exception {
      MessageBuilder mb = null;
        GenericMessage gmsg = null;

        m_agent = getAgent();

        gmsg = m_agent.getNewMessageHandle(getAccountID(), getMsgKey());

        mb = new MessageBuilder();
        // Headers must be on the draft before buildMessage so they reach the built message.
        appendOutboundHeaders();

        gmsg = mb.buildMessage(gmsg);

        // The message is stored under the built message's own key, which may differ from the
        // session key.
        if (gmsg != null)
            m_agent.saveToImap(gmsg.getKey(), gmsg);
        else
            EMCLogger.out("in saveMail, gmsg is null!");

        endSession();
    }

    /**
     * Adds the outbound headers, saves the edited fields into the working draft, hands the key to
     * the Agent for sending with the current customer, and closes the session.
     */
    public void sendMail(String to, String cc, String bcc, String subject, String body, String attachment)
            throws Exception {
        appendOutboundHeaders();
        getWorkingDraft().saveChanges(to, cc, bcc, subject, body, attachment);
        getAgent().sendMail(getMsgKey(), m_customerID, null, null, null, null, null);
      endSession();
   }

    /**
     * The mail is identified by the session's message key; only the customer ID and comment are
     * passed on with it.
     */
    public void deleteMail(String agentAccountID, String bigAcctID, String folderName, String uid, String customerID,
            String cmt) throws Exception {
      m_agent = getAgent();
        m_agent.deleteMail(getMsgKey(), customerID, "-1", "-1", "-1", "-1", cmt);
      endSession();
   }

    /**
     * Transfers the mail to another agent; a non-blank comment is first stored as a transfer note
     * on the mail's media ID. toAgentID must parse as a long.
     */
    public void transferMail(String toAgentID, String agentAccountID, String bigAcctID, String folderName,
            String uid, String customerID, String reason, String cmt) throws Exception {
      m_agent = getAgent();
        // The note is written before the transfer so it is attached even if the transfer call
        // later fails.
        if (cmt != null && cmt.trim().length() > 0)
            Notes.createNote(InteractionHandler.getMediaID(getMsgKey()) + "", "IEM_TRANSFER_REASON", null, cmt);
        m_agent.transfer(getMsgKey(), Long.parseLong(toAgentID), customerID, "-1", "-1", "-1", "-1", reason);
      endSession();
   }

   /**
    * The Agent cancels the mail before local draft changes are dropped, then the session closes.
    */
   public void cancelMail()throws Exception{
      m_agent = getAgent();
      m_agent.cancelMail(getMsgKey());
      getWorkingDraft().cancelChanges();
      endSession();   
   }

    /**
     * Expires an outbound that was created by a compose and closes the session.
     */
    public void cancelCompose() throws Exception {
        m_agent = getAgent();

        m_agent.expirePureOutbound(getMsgKey());
        endSession();

   }

    /**
     * Reroutes the mail by its key to the target classification; the original big account and
     * reroute type are passed on with the reason.
     */
    public void reroute(String agentAcctID, String originalBigAcctID, String folderName, String uid,
            String customerID, String toClassificationID, String rerouteType, String reason) throws Exception {
      m_agent = getAgent();

        m_agent.reroute(getMsgKey(), originalBigAcctID, toClassificationID, rerouteType, "-1", "-1", "-1", "-1", reason);
        endSession();
      }


   /**
    * Deletes the stored row, then removes this session from the master by reference key. A
    * database error here is only logged, so the in-memory removal always happens.
    */
   private void endSession(){
        try {
            removeSession();
        } catch (Exception e) {
            // database error. no affect on in-mem session

            EMCLogger.out("Error occured while removing AgentSession record from db", EMCLogger.DEBUG, "AgentSession");
        }

         // Must come after removeSession, which still needs m_refKey and the Agent.
         m_master.removeAgentSession(m_refKey);
   }


//  delegate  
    public Vector addAttachment(String fileName, InputStream is) throws Exception {
        // Editing calls go to the working draft, so a work mode must be set.
        return getWorkingDraft().uploadAttachment(fileName, is);
    }

    public void removeAttachment(String[] fileName) throws Exception {
        getWorkingDraft().removeAttachment(fileName);
    }

    public void attachMessage(MimeMessage mmsg) throws Exception {
        getWorkingDraft().attachMessage(mmsg);
    }

    public void removeAttachMail(String[] fileName) throws Exception {
        getWorkingDraft().removeAttachMail(fileName);
    }
    
    /**
     * Stores the item for a later insertDocument or attachDocument call.
     */
    public void setDocument(KItem document)throws Exception{
      m_document = document;
    }

    /**
     * Inserts the pending document in the current edit mode; m_document must be set first, and it
     * is cleared afterwards so it cannot be inserted twice.
     */
    public void insertDocument() throws Exception {
        getWorkingDraft().insertDocument(m_document.getMimeMultipart(), getEditMode());
      
      m_document = null;
    }

    /**
     * Inserts the pending document and, when the account profile asks for it, the signature in one
     * step; compose relies on this so the signature is not added a second time.
     */
    public void insertDocumentWithSignature() throws Exception {
        BasicMessage draft = getWorkingDraft();
        // m_agent is read directly, so an entry method must already have set it.
        AccountProfile profile = m_agent.getAccountProfile(m_accountID);

        if (profile.m_appendSign) {
            draft.insertDocument(m_document.getMimeMultipart(), getEditMode(), profile.m_signature);
        } else {
            draft.insertDocument(m_document.getMimeMultipart(), getEditMode());
        }

      m_document = null;
   }

   /**
    * Attaches the pending document to the working draft and clears it.
    */
   public void attachDocument() throws Exception {
      BasicMessage draft = getWorkingDraft();
        // A document with images goes in as a whole message so its images stay with it; otherwise
        // only its parts are attached.
        if (m_document.hasImages())
            draft.attachMessage(m_document.getMimeMessage());
        else
            draft.attachDocument(m_document.getMimeMultipart());

      m_document = null;
    }

    public String insertImage(String fileName, InputStream is) throws Exception {
       return getWorkingDraft().insertImage(fileName, is);
   }

    /**
     * Puts the sender, reply-to, agent, charset and encoding headers for the working draft
     * together, and in reply mode also the inbound message ID. When that ID is missing, the
     * inbound and outbound headers are logged instead.
     */
    private void appendOutboundHeaders() throws Exception {
        m_agent = getAgent();
        AccountProfile profile = m_agent.getAccountProfile(m_accountID);

        // Hashtable rejects null values, so the profile's from address, from name and reply-to,
        // the agent ID, charset and encoding must all be non-null.
        Hashtable headerList = new Hashtable();

        headerList.put("FromAddr", profile.m_fromAddress);
        headerList.put("FromName", profile.m_fromName);
        headerList.put("ReplyTo", profile.m_replyTo);
        headerList.put("AgentID", m_agent.getAgentIDString());
        headerList.put("charset", MasterSession.getCharset());
        headerList.put("encoding", MasterSession.getBodyEncoding());

        // Only replies carry the inbound message ID; composed mail never does.
        if (getWorkMode().equals(MODE_REPLY)) {
            BasicMessage inbMsg = getInboundMessage();   
            String msgID = inbMsg.getMessageID();
            // The header dump that follows is logging only; the headers are appended without
            // MsgID.
            if (msgID != null)
                headerList.put("MsgID", msgID);
            else {
                EMCLogger.out("msgID is null for inbound message, refKey=" + getRefKey() + "msgKey=" + getMsgKey());
                EMCLogger.out("Inbound headers: ");
                
                Hashtable hTable = inbMsg.getHeaderList();
                Enumeration enumer  = hTable.keys();
                
                while (enumer.hasMoreElements()) {
                    String key = (String)enumer.nextElement();
                    String value = (String)hTable.get(key);
                    
                    EMCLogger.out(key+"="+value);
                }
            
                BasicMessage outbMsg = getOutboundMessage();   
                
                EMCLogger.out("Outbound headers: ");
                
                Hashtable hTable1 = outbMsg.getHeaderList();
                Enumeration enumer1  = hTable1.keys();
                
                while (enumer1.hasMoreElements()) {
                    String key = (String)enumer1.nextElement();
                    String value = (String)hTable1.get(key);
                    
                    EMCLogger.out(key+"="+value);
                }
                
            }
        }

        // The headers go to whichever message getWorkingDraft selects for the current mode.
        getWorkingDraft().appendHeaders(headerList);
    }

    // reset edit mode when a new session is created
    private void resetEditMode() throws Exception {
        // Sets the edit mode from the agent's editor preference: null or "P" gives text, "R" gives
        // HTML, and any other value leaves the current mode.
        AgentProfile aProfile = new AgentProfile();
        String mode = aProfile.getEditorMode(getAgent().getAgentID());
        if (mode == null)
            m_editMode = EDIT_TEXT;
        else if (mode != null && mode.equals("P")) // agent set plain text as
                                                    // default
            m_editMode = EDIT_TEXT;
        else if (mode != null && mode.equals("R"))// agent set rich text as
                                                    // default
            m_editMode = EDIT_HTML;

   }

    /**
     * Keeps the prime key and appends the master's next sequence number, so "1234.5" with a
     * sequence of 7 gives "12347"; each call produces a new key and the result is also returned.
     */
    public String setRefKey(String beanPrimeKey) {
        m_refKey = extractKey(beanPrimeKey) + m_master.nextSeq();

        return m_refKey;
    }

    // extract a prime key out of a unique key: the part before the first '.'
    public static String extractKey(String uniqueKey) {
        // A null key throws; a key without '.' is returned unchanged, and "1234.h" becomes "1234".
        String extractedKey = uniqueKey;

        int delimPos = extractedKey.indexOf('.');

        if (delimPos != -1) {
            extractedKey = extractedKey.substring(0, delimPos);
        }

        return extractedKey;
   }

    /**
     * Restores this session from the row for the agent and reference key. When a row exists the
     * stored fields are copied, customer details are resolved again without a relationship, and
     * templates are loaded only when an MCP ID is present. When no row exists the fields stay
     * untouched. Message objects are not loaded here; the getters rebuild them on demand.
     */
    public void rebuildSession(String agentID, String refKey) throws Exception {
        EMCLogger.out("(AgentSession)rebuilding session, agentID=" + agentID + " refKey=" + refKey);

      OracleConnection conn = null;
      OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;

        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

      // Same column list and widths as in updateSession, so both read the row identically.
      String statement = "SELECT AGENT_ID, REF_KEY, WORK_MODE, EDIT_MODE, MSG_KEY, " +
                         "INBOUND_MSG_KEY, ACCOUNT_ID, " +
                         "CUSTOMER_ID, CONTACT_ID, CUSTOMER_EMAIL, " +
                         "CLASSIFICATION_ID, CLASSIFICATION, " +
                         "IM_MSG_ID, SERVICE_REQUEST, MCP_ID, LEAD_ID, LAST_UPDATE_DATE, SECURITY_GROUP_ID " +
                         "FROM IEM_AGENT_SESSIONS " +
                         "WHERE AGENT_ID = :1 AND REF_KEY = :2";
            
        stmt = (OraclePreparedStatement) conn.prepareStatement(statement);

        stmt.setString(1, agentID);
        stmt.setString(2, refKey);

            int i = 1;

            // Declared types and widths in select-list order, ending with the date and security
            // group columns, which are not read back.
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 10);
            stmt.defineColumnType(i++, Types.VARCHAR, 10);
            stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 2000);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 50);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.DATE);
        stmt.defineColumnType(i++, Types.NUMERIC);

        rst = (OracleResultSet) stmt.executeQuery();
            // The reference key is taken as given rather than re-derived, so the rebuilt session
            // keeps the key it was stored under.
            if (rst.next()) {
                m_refKey = refKey;

                // Column indexes continue from 3 in the same order as the select list.
                i = 3; // skip agent ID and ref key

                m_workMode = rst.getString(i++);
                m_editMode = rst.getString(i++);
              m_msgKey = rst.getString(i++);
              m_inboundMsgKey = rst.getString(i++);

              m_accountID = rst.getString(i++);

              m_customerID = rst.getString(i++);
              m_contactID = rst.getString(i++);
              m_customerEmail = rst.getString(i++);

              m_classificationID = rst.getString(i++);
              m_classification = rst.getString(i++);

              m_imMsgID = rst.getString(i++);
              m_servicerequest = rst.getString(i++);
              m_mcpID = rst.getString(i++);
               m_leadID = rst.getString(i++);

               // The relationship is not stored in the table, so it comes back as "-1" through
               // this call and may be replaced by the resolved record.
               setCustomerInfo(m_customerEmail, m_customerID, m_contactID);

                // The MCP parameters are only constructed here; templates then come from the
                // account's default category, while sessions without MCP keep their empty template
                // list.
                if (m_mcpID != null && m_mcpID.length() > 0) {
                    new MCParameters(m_mcpID);
                    // The agent is taken from the master session, because a fresh instance has
                    // not set m_agent yet.
                    setTemplateList(getAgent().getAccountProfile(m_accountID).m_defaultTemplateID);
                } else
                    setTemplateList(null);
            }
        } finally {
            // Cleanup follows the same pattern as the other queries.
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }
    }

    /**
     * Summary for an SR number, or null when none matches; errors are rethrown unchanged after
     * cleanup.
     */
    private String retrieveSrSummary(String srNumber) throws Exception {
        String sql = "select summary from CS_INCIDENTS_ALL_VL where incident_number = :1";

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;

        String summary = null;

        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

            stmt.setString(1, srNumber);
            stmt.defineColumnType(1, Types.VARCHAR, 240);

            rst = (OracleResultSet) stmt.executeQuery();

            if (rst.next()) {
                summary = rst.getString(1);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }

        return summary;
    }

    /**
     * Looks up the SR ID for an SR number and returns it as text, "-1" when no SR matches.
     */
    public String retrieveSrID(String srNumber) throws Exception {
        String sql = "select incident_id from CS_INCIDENTS_ALL_VL where incident_number = :1";

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;
        // Stays -1 when there is no row, giving "-1".
        int srID = -1;
        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

            stmt.setString(1, srNumber);
            stmt.defineColumnType(1, Types.NUMERIC);

            rst = (OracleResultSet) stmt.executeQuery();

            if (rst.next()) {
                srID = rst.getInt(1);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }

        return srID + "";
    }

    /**
     * SR number for an SR ID, or null when none matches; the ID must be a decimal integer string.
     */
    public String retrieveSrNumber(String srID) throws Exception {
        String sql = "select incident_number  from CS_INCIDENTS_ALL_VL where incident_id = :1";
        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;
        String srNumber = null;

        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            stmt = (OraclePreparedStatement) conn.prepareStatement(sql);

            stmt.setInt(1, Integer.parseInt(srID));
            stmt.defineColumnType(1, Types.VARCHAR, 64);

            rst = (OracleResultSet) stmt.executeQuery();

            if (rst.next()) {
                srNumber = rst.getString(1);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }
        return srNumber;
    }

    /**
     * Writes the session fields to IEM_AGENT_SESSIONS: it selects the row for this agent and
     * reference key, inserts one with the current date and a null security group when none exists,
     * and otherwise updates the fourteen stored fields and the date. Callers persist after every
     * change that should survive a rebuild.
     */
    private void updateSession() throws Exception {

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rst = null;

        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            // The select only tests whether the row exists; no column is read back.
            String statement = "SELECT AGENT_ID, REF_KEY, WORK_MODE, EDIT_MODE, MSG_KEY, "+
                               "INBOUND_MSG_KEY, ACCOUNT_ID, "+
                               "CUSTOMER_ID, CONTACT_ID, CUSTOMER_EMAIL, " +
                               "CLASSIFICATION_ID, CLASSIFICATION, "+
                               "IM_MSG_ID, SERVICE_REQUEST, MCP_ID, LEAD_ID, LAST_UPDATE_DATE, SECURITY_GROUP_ID " +
                               "FROM IEM_AGENT_SESSIONS " +
                               "WHERE AGENT_ID = :1 AND REF_KEY = :2";

            stmt = (OraclePreparedStatement) conn.prepareStatement(statement);

            // The agent ID here comes from HomePageBean.getResourceID, whereas removeSession uses
            // getAgent().getAgentID, so a delete matches only when these two IDs agree.
            String aID = new Long(HomePageBean.getResourceID()).toString();
            stmt.setString(1, aID);
         stmt.setString(2, m_refKey);

         int i = 1;

            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 10);
            stmt.defineColumnType(i++, Types.VARCHAR, 10);
            stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 2000);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 50);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.DATE);
        stmt.defineColumnType(i++, Types.NUMERIC);



        // The first row decides between insert and update.
        rst = (OracleResultSet) stmt.executeQuery();

            // this is insert
            if (!rst.next()) {
                // The select statement is closed before the variable is reused; the result set is
                // closed in finally.
                stmt.close();

                // Sixteen bound values in column order, with the date set by the database.
                statement = "INSERT INTO IEM_AGENT_SESSIONS "+ 
                            "(AGENT_ID, REF_KEY, WORK_MODE, EDIT_MODE, MSG_KEY, "+
                            "INBOUND_MSG_KEY, ACCOUNT_ID, "+
                            "CUSTOMER_ID, CONTACT_ID, CUSTOMER_EMAIL, " +
                            "CLASSIFICATION_ID, CLASSIFICATION, "+
                            "IM_MSG_ID, SERVICE_REQUEST, MCP_ID, LEAD_ID, LAST_UPDATE_DATE, SECURITY_GROUP_ID) "+
                            "VALUES (:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, SYSDATE, null)";

                stmt = (OraclePreparedStatement) conn.prepareStatement(statement);

            i = 1;
                stmt.setString(i++, aID);
                stmt.setString(i++, m_refKey);

            stmt.setString(i++, m_workMode);
            stmt.setString(i++, m_editMode);
            stmt.setString(i++, m_msgKey);
            stmt.setString(i++, m_inboundMsgKey);
            stmt.setString(i++, m_accountID);
            stmt.setString(i++, m_customerID);
            stmt.setString(i++, m_contactID);
            stmt.setString(i++, m_customerEmail); 
            stmt.setString(i++, m_classificationID);
            stmt.setString(i++, m_classification);
            stmt.setString(i++, m_imMsgID);
            stmt.setString(i++, m_servicerequest);
            stmt.setString(i++, m_mcpID);
            stmt.setString(i++, m_leadID);

                i = 1;

                stmt.defineColumnType(i++, Types.VARCHAR, 15);
                stmt.defineColumnType(i++, Types.VARCHAR, 32);

                // workMode
            stmt.defineColumnType(i++, Types.VARCHAR, 10);

                // editMode
            stmt.defineColumnType(i++, Types.VARCHAR, 10);

            stmt.defineColumnType(i++, Types.VARCHAR, 32);
              stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 2000);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 50);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);

          } else {
                // Same reuse of the statement variable for the update.
                stmt.close();

                // The SET values come first and the agent ID and reference key are bound last as
                // :15 and :16.
                statement = "UPDATE IEM_AGENT_SESSIONS "+ 
                            "SET WORK_MODE = :1, EDIT_MODE = :2, MSG_KEY = :3, INBOUND_MSG_KEY = :4, "+
                            "ACCOUNT_ID = :5, "+
                            "CUSTOMER_ID = :6, CONTACT_ID = :7, CUSTOMER_EMAIL = :8, " +
                            "CLASSIFICATION_ID = :9, CLASSIFICATION = :10, "+
                            "IM_MSG_ID = :11, SERVICE_REQUEST = :12, MCP_ID = :13, LEAD_ID = :14, " +
                            "LAST_UPDATE_DATE=SYSDATE "+   
                            "WHERE AGENT_ID = :15 and REF_KEY = :16";

            stmt = (OraclePreparedStatement) conn.prepareStatement(statement);

            i = 1;

            stmt.setString(i++, m_workMode);
            stmt.setString(i++, m_editMode);
              stmt.setString(i++, m_msgKey);
              stmt.setString(i++, m_inboundMsgKey);
          
              stmt.setString(i++, m_accountID);
              stmt.setString(i++, m_customerID);
            stmt.setString(i++, m_contactID);    
            stmt.setString(i++, m_customerEmail); 
            stmt.setString(i++, m_classificationID);
              stmt.setString(i++, m_classification);
            stmt.setString(i++, m_imMsgID);
              stmt.setString(i++, m_servicerequest);
              stmt.setString(i++, m_mcpID);
              stmt.setString(i++, m_leadID);

              // These must match the WHERE clause's order: agent ID, then reference key.
              stmt.setString(i++, aID);
              stmt.setString(i++, m_refKey);

            i = 1;

            // workMode
            stmt.defineColumnType(i++, Types.VARCHAR, 10);

            // editMode
            stmt.defineColumnType(i++, Types.VARCHAR, 10);

            stmt.defineColumnType(i++, Types.VARCHAR, 32);
              stmt.defineColumnType(i++, Types.VARCHAR, 32);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 2000);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 50);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
            stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);
              stmt.defineColumnType(i++, Types.VARCHAR, 15);

            stmt.defineColumnType(i++, Types.VARCHAR, 32);

          }

            // Auto-commit is on, so the change is committed by this call.
            stmt.executeUpdate();

        } catch (Exception e) {
            // Any failure is rethrown after the rollback call.
            conn.rollback();
            throw e;
        } finally {
            if (rst != null) {
                rst.close();
                rst = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }
    }

    /**
     * Deletes this session's row by agent ID and reference key; called by endSession.
     */
    public void removeSession() throws Exception {
        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;

        try {
            TransactionScope.begin(this);
            conn = (OracleConnection) TransactionScope.getNewConnection();
            conn.setAutoCommit(true);

            String statement = "DELETE FROM IEM_AGENT_SESSIONS WHERE AGENT_ID = :1 AND REF_KEY = :2";

            stmt = (OraclePreparedStatement) conn.prepareStatement(statement);

            // The Agent's ID is used here, not the resource ID used when the row was written.
            String aID = new Long(getAgent().getAgentID()).toString();
            stmt.setString(1, aID);
            stmt.setString(2, m_refKey);

            stmt.defineColumnType(1, Types.VARCHAR, 15);
            stmt.defineColumnType(2, Types.VARCHAR, 32);

            stmt.executeUpdate();

        } finally {
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
                TransactionScope.end(this);
            }
        }
    }

    /**
     * Same "Y" rule as the other profile flags.
     */
    public boolean getReplyAll() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_REPLY_ALL);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    public boolean getRetainAttachment() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_RETAIN_ATTACHMENT);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;

   }

    /**
     * Removes the account's reply-to address from a recipient list. For "a@x, r@acct; b@y" with
     * reply-to "r@acct;" the parts are "a@x", "", "r@acct", "" and "b@y"; empties and the reply-to
     * are dropped, giving "a@x;b@y;" with a trailing ';'. Without a reply-to the input comes back
     * unchanged, and null or empty input gives "".
     */
    public String getNonMasterTo(String normalTo) throws Exception {
        String to = normalTo;
      StringBuilder sb = new StringBuilder("");
        // m_bigAccountID must be set and numeric, and this lookup runs even when the input turns
        // out empty.
        String replyTo = getAgent().getBigAcctInfo(Long.parseLong(m_bigAccountID), "M").m_replyTo;

        // Checked after the lookup, so an empty input still costs the account query.
        if(null == normalTo || "".equals(normalTo))
         return "";

        if(null != replyTo && !"".equals(replyTo) && replyTo.length() > 0){
          to = "";
          // Splits on ';', ',' or any whitespace run; adjacent separators produce empty parts,
          // which are skipped below.
          String orgTos[] = normalTo.split(";|,|\\s+");
            replyTo = replyTo.trim();
            // Only one trailing ';' or ',' is removed from the reply-to.
            if (replyTo.endsWith(";") || replyTo.endsWith(",")) 
                replyTo = replyTo.substring(0,(replyTo.length()-1));

            // Matching ignores case and surrounding spaces; every other part is kept followed by
            // ';'.
            for (String str : orgTos) {
                if(!"".equals(str) && !str.trim().equalsIgnoreCase(replyTo.trim()))
                    sb.append(str).append(";");
            }
            to = sb.toString();
        }
        return to;
   }

    public boolean getReplyWithFullHeaders() throws Exception {
        String v = IEMUtil.getProfileValue(PROFILE_REPLY_USE_FULL_HEADERS);
        if (v != null && v.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Builds a reply from the fetched inbound message under the outbound prime key, keeping
     * original attachments when the retain profile is set, applying full headers when that profile
     * is set, and always applying the agent's date format.
     */
    private BasicMessage buildOutboundMessage(GenericMessage gmsg, String outbKey) throws Exception {
      BasicMessage outb = null;
      // The profile is read on every call, so a changed option applies to the next reply.
      boolean retain = getRetainAttachment();

        if (retain)
            outb = new BasicMessage(extractKey(outbKey), gmsg.getMessage(), "outbound", true, true);
        else
            outb = new BasicMessage(extractKey(outbKey), gmsg.getMessage(), "outbound", true);

        if (getReplyWithFullHeaders())
            outb.setReplyWithFullHeaders();

        outb.setDateFormat(getAgent().getMyDateTimeFormat(true));

        return outb;
    }

    /**
     * Standalone IMAP routine: it copies the first message from INBOX, opens the "Resolved" folder
     * of a second login read-write, and appends that copy again and again with a one-second pause,
     * timing each append.
     */
    public static MimeMessage getTestMessage() throws Exception {
        String host = "mailhost.example";
        String smtpHost = "mailhost.example";
        int port = 143;
        String userName = "testuser1";
        String pwd = "PASSWORD_PLACEHOLDER";
        String inboxFolderName = "INBOX";
        MimeMessage mmsg = null;

        Properties props = new Properties();
        props.put("mail.store.protocol", "imap");
        props.put("mail.transport.protocol", "smtp");
        props.put("mail.imap.host", host);
        props.put("mail.smtp.host", smtpHost);

        Session session = Session.getDefaultInstance(props, null);

        EMCLogger.out("Connecting to imap");
        Store store = session.getStore();
        store.connect(host, port, userName, pwd);
        EMCLogger.out("Retrieving message");
        Folder folder = store.getFolder(inboxFolderName);
        if (!folder.isOpen()) {
         folder.open(Folder.READ_ONLY);
        }

        Message[] oldMsgs = folder.getMessages();
        if (oldMsgs.length > 0) {
            EMCLogger.out("start retriving message...");
            // A copy is made so the message can be appended after the source folder is touched
            // again.
            mmsg = new MimeMessage((MimeMessage) oldMsgs[0]);
            EMCLogger.out(mmsg.getSubject());
            EMCLogger.out("done");
        }

        // A second store from the same session, logged in under another account.
        Store store1 = session.getStore();
        store1.connect(host, port, "testaccount@mail.example", pwd);
        Folder folder1 = store1.getFolder("Resolved");
        if (!folder1.isOpen()) {
            folder1.open(Folder.READ_WRITE);
        }

        Message[] appendMsgs = new MimeMessage[1];
        appendMsgs[0] = mmsg;

        Timer timer = new Timer();
        Timer.ON = true;

        int index = 0;

        // The loop ends only through the counter check below.
        while (true) {
            timer.start("appende message");
            folder1.appendMessages(appendMsgs);
            timer.stop();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            // The counter is tested after each append, so the loop stops after 1002 appends, when
            // index has reached 1001.
            if ((index++) > 1000)
               break;
        }

        // Only the INBOX folder, closed without expunging, and its store are closed here.
        folder.close(false);
        store.close();


        return mmsg;

    }

    public static void main(String[] args) {
    }

    /**
     * Marks the mail resolved through the Agent by its key, with the customer and comment, then
     * closes the session.
     */
    public void resolveMail(String agentAccountID, String bigAcctID, String folderName, String uid, String customerID,
            String cmt) throws Exception {
        getAgent().resolveMail(getMsgKey(), customerID, null, null, null, null, cmt);
        endSession();
    }

    /**
     * Resets the message key to the inbound key, loads SR ID and summary from a given SR number,
     * and resolves customer or employee details. The session row is not written here.
     */
    public void setAgentSessionParameters(String bigAcctID, String srNumber, String relationshipID, String contactID)
            throws Exception {
        m_bigAccountID = bigAcctID;

        // Any outbound key held before is replaced by the inbound key.
        m_msgKey = m_inboundMsgKey;

        // A null, empty or "null" SR number leaves the current SR untouched.
        if (srNumber == null || "".equals(srNumber) || "null".equals(srNumber))
            ;
        else {
            m_srNumber = srNumber;
            m_servicerequest = retrieveSrID(m_srNumber);
            m_srSummary = retrieveSrSummary(m_srNumber);
        }

        // For customer accounts "-1" is passed for both the email and the customer ID, so the
        // lookup relies on the contact and relationship.
        if ("I".equals(getAccountType())) {
            setEmployeeInfo(contactID);
        } else
            setCustomerInfo("-1", "-1", contactID, relationshipID);
    }

    /**
     * Wraps a MIME message as a read-only message under a newly created outbound key; the
     * session's own fields are not changed.
     */
    public BasicMessage createRecordAttachment(MimeMessage mmsg) throws Exception {
        m_agent = getAgent();

        String key = m_agent.createOutbound().getKey();
        BasicMessage basicMsg = new BasicMessage(extractKey(key), mmsg, "search");
        basicMsg.setDateFormat(getAgent().getMyDateTimeFormat(true));
        return basicMsg;
    }

    public void setSearchMessage(BasicMessage msg) throws Exception {
        m_searchMessage = msg;
    }

    public void setOutboundMessage(BasicMessage msg) throws Exception {
        m_outboundMessage = msg;
    }

    /**
     * Moves the current mail to another big account: a non-null account ID rewrites the message
     * key, templates are reloaded from the session account's profile or cleared, and with an MCP
     * ID the customer, contact, relationship and SR are taken from it again, as compose does, and
     * persisted.
     */
    public void changeAccountEvent(String bigAcctID) throws Exception {
        if (bigAcctID != null) {
            m_bigAccountID = bigAcctID;
            m_msgKey = getAgent().changeAccount(m_msgKey, m_bigAccountID);
        }

        // Uses m_agent directly and the unchanged m_accountID, so the profile is that of the
        // session account, not of bigAcctID.
        AccountProfile profile = m_agent.getAccountProfile(m_accountID);
        if (profile.m_defaultTemplateID != null && profile.m_defaultTemplateID.length() > 0)
            setTemplateList(profile.m_defaultTemplateID);
        else {
            m_templateCategory = null;
            m_templateList = null;
            m_templateCategoryID = null;
        }

        // Without an MCP ID nothing is written to the session table here.
        if (m_mcpID != null) {
            MCParameters mcp = new MCParameters(m_mcpID);
            if (mcp.customerID.equals(""))
                m_customerID = "-1";
            else
                m_customerID = mcp.customerID;

            if (mcp.contactID == 0)
                m_contactID = "-1";
            else
                m_contactID = new Long(mcp.contactID).toString();

            m_relationshipID = mcp.relationshipID;

            if (mcp.srID == -1)
                m_servicerequest = null;
            else {
                m_servicerequest = new Long(mcp.srID).toString();
                m_srNumber = retrieveSrNumber(m_servicerequest);
                m_srSummary = retrieveSrSummary(m_srNumber);
            }

            String toAddr = null;
            int delimPos = mcp.toAddress.indexOf(";");
            if (delimPos != -1)
                toAddr = mcp.toAddress.substring(0, delimPos);
            else
                toAddr = mcp.toAddress;

            if ("I".equals(getAccountType()))
                setEmployeeInfo(m_contactID);
            else
                setCustomerInfo(toAddr, m_customerID, m_contactID, m_relationshipID);

            m_msgKey = getAgent().setCustomerID(getMsgKey(), m_customerID, m_contactID, m_relationshipID);
            updateSession();
        }

    }

    /**
     * Maps each agent account ID, as a string, to its account ID rather than its name.
     */
    public Hashtable getBigAccountList() throws Exception {

        Hashtable accList = new Hashtable();

        m_agent = getAgent();

        AcctMailCount[] countList = m_agent.getAllBigAccounts();

        for (int i = 0; i < countList.length; i ++) {
            accList.put(new Long(countList[i].m_agentAccountID).toString(), countList[i].m_accountID);
        }

        return accList;
    }

    /**
     * "I" selects the employee paths used by the open and compose methods.
     */
    public String getAccountType() throws Exception {
        return oracle.apps.iem.solo.dbbase.InteractionHandler.getAccountType(getBigAccountID());
    }

    /**
     * Fills the employee fields from a lookup of the outbound sender, falling back to the outbound
     * recipient, and returns the lookup array. The customer is always the profile default and the
     * relationship "-1"; the contact ID is taken as returned and may be null.
     */
    public String[] getEmployeeInfo() throws Exception {
        String[] tmpInfo = null;
        String fromEmail = getOutboundMessage().getFrom();

        // An empty sender, not only a null one, triggers the fallback.
        if (fromEmail == null || "".equals(fromEmail))
            fromEmail = getOutboundMessage().getTo();

        tmpInfo = InteractionHandler.getEmployeeInfo(fromEmail);

        // The same profile value serves as customer ID and as input for the default customer name.
        m_customerID = IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME");
        m_customerName = getDefaultCustomer(IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME"));
        m_customerEmail = fromEmail;

        m_customerNumber = tmpInfo[0];
        m_contactName = tmpInfo[1];
        m_personID = tmpInfo[2];
        m_contactID = tmpInfo[3];
        m_relationshipID = "-1";
        return tmpInfo;

    }

    public String getDefaultCustomer(String name) throws Exception {
        return InteractionHandler.getDefaultCustomer(name);
    }

    public String getPersonID() {
        return m_personID;
    }

    /**
     * Applies an employee picked by the agent: the customer comes from the profile, details come
     * from the contact ID, and the email is the given one, else the looked-up one, else "". The
     * IDs are written into the key, the row is saved, and the address may be added to the draft.
     */
    public void selectEmployee(String customerID, String contactID, String customerEmail) throws Exception {
        // Get Customer Id from Profile
        m_customerID = IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME");
        m_customerName = getDefaultCustomer(IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME"));
        m_contactID = contactID;

        String[] tmpInfo = null;
        // Here element 3 of the result is the employee's email, unlike the sender lookup in
        // getMessage, where it is a contact ID.
        tmpInfo = InteractionHandler.setEmployeeInfo(contactID);

        // Customer Number
        m_customerNumber = tmpInfo[0];
        // Employee Name
        m_contactName = tmpInfo[1];
        // Person ID
        m_personID = tmpInfo[2];

        // Customer Email
        if (customerEmail != null)
            m_customerEmail = customerEmail;
        else if (tmpInfo[3] != null)
            m_customerEmail = tmpInfo[3];
        else
            m_customerEmail = "";

        // Employees have no relationship, so "-1" is written into the key.
        m_relationshipID = "-1";

        m_msgKey = getAgent().setCustomerID(getMsgKey(), m_customerID, m_contactID, m_relationshipID);

        updateSession();

        AgentProfile aProfile = new AgentProfile();

        String addPrimary = aProfile.checkAddPrimaryEmail(getAgent().getAgentID());
        if (addPrimary != null && addPrimary.equals("Y"))
            getWorkingDraft().appendCustomerEmail(m_customerEmail);
    }

    /**
     * Fills the employee fields for a contact, using "-1" for the lookup when the contact is null
     * while storing the null itself. Any exception is only logged, which can leave the fields
     * partly updated.
     */
    private void setEmployeeInfo(String contactID) {

        String[] tmpInfo = null;

        try {
            // The null check applies only to the lookup argument, not to the stored contact ID.
            if (contactID == null)
                tmpInfo = InteractionHandler.setEmployeeInfo("-1");
            else
                tmpInfo = InteractionHandler.setEmployeeInfo(contactID);

            this.m_contactID = contactID;

            m_customerID = IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME");
            m_customerName = getDefaultCustomer(IEMUtil.getProfileValue("CS_SR_DEFAULT_CUSTOMER_NAME"));
            m_customerNumber = tmpInfo[0];
            m_contactName = tmpInfo[1];
            m_personID = tmpInfo[2];
            m_customerEmail = tmpInfo[3] != null ? tmpInfo[3] : "";
            m_relationshipID = "-1";
        } catch (Exception e) {
            EMCLogger.out(e);
        }
    }

    /**
     * Sets the SR ID without writing the session row or loading the SR number or summary.
     */
    public void setSRID(String srID) throws Exception {
        m_servicerequest = srID;
    }

    /**
     * Returns null when no customer is set ("-1", "0", empty or null). Otherwise it returns the
     * customer's party ID if that party is active, else "-1". When a relationship is set and
     * differs from the customer, the result is replaced by the object of that active forward
     * relationship, or "-1"; customer "100" with relationship "300" gives the object party of
     * relationship 300.
     */
    public String getValidCustomerID() throws Exception {

        String _custID = getCustomerID();
        String _relnID = getRelationshipID();
        String sql;
        int partyID=-1;

        // These four values all count as no customer.
        if (null == _custID || "-1".equals(_custID) || "0".equals(_custID) || "".equals(_custID))
            return null;
        else {
            sql = "select party_id from hz_parties where party_id =:1 AND status = 'A'";
            OracleConnection conn = null;
            OraclePreparedStatement stmt = null;
            OracleResultSet rst = null;

            try {
                TransactionScope.begin(this);
                conn = (OracleConnection) TransactionScope.getNewConnection();
                conn.setAutoCommit(true);

                stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
                stmt.setInt(1, Integer.parseInt(_custID));
                stmt.defineColumnType(1, Types.NUMERIC);
                rst = (OracleResultSet) stmt.executeQuery();

                if (rst.next()) {
                    partyID = rst.getInt(1);
                }
            } finally {
                if (rst != null) {
                    rst.close();
                    rst = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                if (conn != null) {
                    TransactionScope.releaseConnection(conn);
                    conn = null;
                    TransactionScope.end(this);
                }
            }
        }

        // The relationship check can override the customer check, including turning a valid
        // customer into "-1".
        if (null != _relnID && !"-1".equals(_relnID) && !"0".equals(_relnID) && !"".equals(_relnID)
                && !_custID.equals(_relnID)) {
            sql = "SELECT  object_id \n" +
            "       FROM    hz_relationships\n" +
            "       WHERE   party_id= :1 \n" +
            "       AND     directional_flag = 'F'\n" +
            "       AND     status = 'A'\n" +
            "  AND    subject_id IN\n" +
            "                               (\n" +
            "                               SELECT party_id\n" +
            "                               FROM   hz_parties\n" +
            "                               WHERE  party_id = subject_id\n" +
            "                         AND     status = 'A'\n" +
            "                               )";

            OracleConnection conn = null;
            OraclePreparedStatement stmt = null;
            OracleResultSet rst = null;

            try {
                TransactionScope.begin(this);
                conn = (OracleConnection) TransactionScope.getNewConnection();
                conn.setAutoCommit(true);

                stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
                stmt.setInt(1, Integer.parseInt(_relnID));
                stmt.defineColumnType(1, Types.NUMERIC);
                rst = (OracleResultSet) stmt.executeQuery();

                if (rst.next()) {
                    partyID = rst.getInt(1);
                } else {
                    partyID = -1;
                }
            } finally {
                if (rst != null) {
                    rst.close();
                    rst = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                if (conn != null) {
                    TransactionScope.releaseConnection(conn);
                    conn = null;
                    TransactionScope.end(this);
                }
            }
        }

      return partyID+"";
    }


    /**
     * Returns the ID of the first active email contact point of the relationship party that
     * matches the customer email, or "-1". A missing relationship or email gives "-1" without a
     * query; the variable holds a contact point ID despite its name.
     */
    public String getContactPointID() throws Exception {

        String _relnID = getRelationshipID();
        String _custEmail = getCustomerEmail();
        String sql;
      int partyID = -1;

        // "-1", "0", empty or null all count as no relationship.
        if (null == _relnID || "-1".equals(_relnID) || "0".equals(_relnID) || "".equals(_relnID))
            return partyID + "";
        else {
         // Without an email the result stays "-1" and no query runs.
         if (null != _custEmail && !"".equals(_custEmail)) {
            sql = "select \n" +
            "  points.contact_point_id searchId\n" +
            "   from\n" +
            "   hz_contact_points points\n" +
            "   where\n" +
            "   points.owner_table_id = :1\n" +
            "   and points.owner_table_name = 'HZ_PARTIES'\n" +
            "   and points.contact_point_type = 'EMAIL'\n" +
            "and points.email_address = :2\n" +
            "and points.status='A' and rownum=1";

            OracleConnection conn = null;
            OraclePreparedStatement stmt = null;
            OracleResultSet rst = null;

            try {
                TransactionScope.begin(this);
                conn = (OracleConnection) TransactionScope.getNewConnection();
                conn.setAutoCommit(true);

               stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
               stmt.setInt(1, Integer.parseInt(_relnID));
               stmt.setString(2, _custEmail);
                stmt.defineColumnType(1, Types.NUMERIC);
               stmt.defineColumnType(2, Types.VARCHAR, 2000);

                rst = (OracleResultSet) stmt.executeQuery();
                if (rst.next()) {
                  partyID = rst.getInt(1);
                } else {
                  partyID = -1;
                }
            } finally {
                if (rst != null) {
                    rst.close();
                    rst = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                if (conn != null) {
                    TransactionScope.releaseConnection(conn);
                    conn = null;
                    TransactionScope.end(this);
                }
            }
         }
        }
       return partyID + "";
      }

    /**
     * Same lookup as getContactPointID but owned by the customer party: no customer or no email
     * gives "-1", otherwise the first active matching email contact point ID or "-1".
     */
    public String getCustContactPointID() throws Exception {

        String _custID = getCustomerID();
        String _custEmail = getCustomerEmail();
        String sql;
      int partyID = -1;

        if (null == _custID || "-1".equals(_custID) || "0".equals(_custID) || "".equals(_custID))
            return partyID + "";
        else {
         if (null != _custEmail && !"".equals(_custEmail)) {
            sql = "select \n" +
            "  points.contact_point_id searchId\n" +
            "   from\n" +
            "   hz_contact_points points\n" +
            "   where\n" +
            "   points.owner_table_id = :1\n" +
            "   and points.owner_table_name = 'HZ_PARTIES'\n" +
            "   and points.contact_point_type = 'EMAIL'\n" +
            "and points.email_address = :2\n" +
            "and points.status='A' and rownum=1";

            OracleConnection conn = null;
            OraclePreparedStatement stmt = null;
            OracleResultSet rst = null;

            try {
                TransactionScope.begin(this);
                conn = (OracleConnection) TransactionScope.getNewConnection();
                conn.setAutoCommit(true);

               stmt = (OraclePreparedStatement) conn.prepareStatement(sql);
               stmt.setInt(1, Integer.parseInt(_custID));
               stmt.setString(2, _custEmail);
                stmt.defineColumnType(1, Types.NUMERIC);
               stmt.defineColumnType(2, Types.VARCHAR, 2000);

                rst = (OracleResultSet) stmt.executeQuery();
                if (rst.next()) {
                  partyID = rst.getInt(1);
                } else {
                  partyID = -1;
                }
            } finally {
                if (rst != null) {
                    rst.close();
                    rst = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
                if (conn != null) {
                    TransactionScope.releaseConnection(conn);
                    conn = null;
                    TransactionScope.end(this);
                }
            }
         }
        }
       return partyID + "";
      }

      
}
