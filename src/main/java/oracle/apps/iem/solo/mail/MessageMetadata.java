/*
 * Holds the bookkeeping data for one mail message as a mutable bean: its key, provider UID, folder
 * and SMTP id, account and customer, direction, status code, classification, and the interaction,
 * service request, lead, routing and action-plan ids attached to it. Many numeric ids start at
 * NOOP_NUM and many text fields at NOOP_STR until a constructor or setter fills them in. Each
 * shorter constructor chains down into the fifteen-argument one, which fills the ids it was not
 * given with placeholders. The String-key forms first wrap the key in a MessageKey. Direction
 * converts between its int codes and the INBOUND/OUTBOUND strings in both directions.
 */
package oracle.apps.iem.solo.mail;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.exception.InvalidDataException;

public class MessageMetadata
{
   public static final String RCS_ID = "$Header: MessageMetadata.java 120.3 2009/07/10 18:06:51 devuser1 ship $";
   /**
    * Evaluated once when the class is initialized, so VersionInfo.recordClassVersion is called
    * with RCS_ID as a side effect of loading the class, and its result is kept here.
    */
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.mail");

    /**
     * Direction codes stored in m_type; UNKNOWN is what getTypeValue returns for text it does not
     * recognise.
     */
    public static final int UNKNOWN  = -1;
    public static final int INBOUND  = 1;
    public static final int OUTBOUND = 2;

    /**
     * Text forms of INBOUND and OUTBOUND, produced by getTypeString and matched case-insensitively
     * by getTypeValue.
     */
    public static final String STR_INBOUND = "INBOUND";
    public static final String STR_OUTBOUND = "OUTBOUND";

    /**
     * Folder name that clearInfo assigns in place of the real folder.
     */
    public static final String UFOLDER = "__NoNe";

    // Status of this message.
    public static final String STATUS_UNKNOWN      = "U";
    public static final String STATUS_PRESEND      = "P";
    public static final String STATUS_SEND         = "S";
    public static final String STATUS_CANCEL       = "C";
    public static final String STATUS_PRETRANSFER  = "F";
    public static final String STATUS_NEWTRANSFER  = "R";
    public static final String STATUS_TRANSFER     = "T";
    public static final String STATUS_DELETE       = "D";
    public static final String STATUS_SAVE         = "V";
    public static final String STATUS_CACHE        = "A";
    public static final String STATUS_UNMOVED      = "M";
    public static final String STATUS_ASSIGNED     = "G";
    public static final String STATUS_REROUTE      = "E";
    public static final String STATUS_PREREROUTE   = "W";
    public static final String STATUS_AUTO_ROUTE   = "O";
    public static final String STATUS_ASSIGN_SELF  = "L";
    public static final String STATUS_RESOLVE      = "V";

    /**
     * Account type codes; a new instance and any constructor given a null accountType use
     * ACCT_AGENT, and isAgentAccount tests against it.
     */
    public static final String ACCT_AGENT = "A";
    public static final String ACCT_MASTER = "M";

    /**
     * Placeholders for text and numeric fields that have not been set; they are the initial values
     * of many fields below and what the shorter constructors pass for ids they do not take.
     */
    public static final String NOOP_STR = " ";
    public static final int NOOP_NUM = -99;

    /**
     * Static and not final, so assigning it changes the truncation length getSubject uses for
     * every instance at once.
     */
    public static int MAX_SUBJECT_LEN = 80;

    // Auto REOPEN
    public static int MC_PARAM_AUTORE = -123;

    private MessageKey m_key = null;
    private long m_rtInteractionID = NOOP_NUM;
    private String m_smtpID = NOOP_STR;
    private long m_uid = NOOP_NUM;     // uid(provider)
    private String m_folder = NOOP_STR;
    private long m_accountID = NOOP_NUM;
    private long m_customerID = NOOP_NUM;
    /**
     * Defaults to OUTBOUND, so an instance built with the no-argument constructor reports
     * isOutbound() as true and getTypeString() as STR_OUTBOUND.
     */
    private int m_type = OUTBOUND;
    private String m_accountType = ACCT_AGENT;
    private String m_status = NOOP_STR;
    private String m_classification = null;
    private long m_classificationID = -1;
    private long m_messageID = NOOP_NUM;   // id(db)
    private String m_subject = null;

    // ih iteraction id
    private long m_interaction_id = NOOP_NUM;
    private long m_service_request_id = NOOP_NUM;

    /**
     * Service Request action
     */
    private String m_service_request_action = NOOP_STR;
    private long m_contact_id = NOOP_NUM;
    private long m_mc_parameter_id = NOOP_NUM;

    private long m_lead_id = NOOP_NUM;
    private long m_parent_ih_id = NOOP_NUM;
    private String m_tag_id = NOOP_STR;

    // For ActivityPlan
    private int m_actionID = -1;
    private int m_activityType = -1;
    private int m_outcomeType = -1;
    private int m_resultType = -1;
    private int m_reasonType = -1;

    private long m_toAgentID = -1;
    private long m_agentID = -1;
    private String m_action = null;
    private String m_editMode = null;
    private long m_relationship_id = NOOP_NUM;

    /**
     * Public fields with no accessors; other code reads and writes them directly, and they keep -1
     * or null until it does.
     */
    public long    m_agentAcct_id    = -1;
    public long    m_bigAcct_id      = -1;
    public String  m_to_address      = null;
    public long    m_ih_media_id     = -1;
    public String  m_tran_msgFlag     = null;
    public long     m_toAcctID        = -1;
    
    //Routing
    public int    m_rerouteType     = -1;

    // threading
    private int m_thread_id = NOOP_NUM;

    /**
     * Leaves every field at its declared default; callers fill in what they need through the
     * setters and public fields.
     */
    public MessageMetadata()
    {
    }

    /**
     * Constructor that every shorter one ends in. Most arguments are stored as given, nulls
     * included for smtpID and folder, but a null status, accountType or service_request_action is
     * skipped so those fields keep NOOP_STR, ACCT_AGENT and NOOP_STR.
     */
    public MessageMetadata(MessageKey key, long rtInteractionID, String smtpID, long uid, String folder,
                           long accountID, long customerID, int type, String status, String accountType,
                           long ihInteractionID, long service_request_id, long mcParameterID, String service_request_action,
      long contactID)
    {
        m_key = key;
        m_rtInteractionID = rtInteractionID;
        m_smtpID = smtpID;
        m_uid = uid;
        m_accountID = accountID;
        m_customerID = customerID;
        m_folder = folder;
        m_type = type;
        if (status != null)
            m_status = status;
        if (accountType != null)
            m_accountType = accountType;

        // ih iteraction id
        m_interaction_id = ihInteractionID;

        m_service_request_id = service_request_id;
        m_mc_parameter_id = mcParameterID;
        if (service_request_action != null)
        {
            m_service_request_action = service_request_action;
        }

        m_contact_id = contactID;
    }

    public MessageMetadata(MessageKey key, long rtInteractionID, String smtpID, long uid, String folder,
                           long accountID, long customerID, int type, String status, String accountType)
    {
        // Fills the five trailing ids with placeholders: NOOP_NUM for the IH interaction, service
        // request and contact ids, NOOP_STR for the service request action, and -1 for the MC
        // parameter id.
        this(key, rtInteractionID, smtpID, uid, folder,
          accountID, customerID, type, status, accountType,
          NOOP_NUM, NOOP_NUM, -1, NOOP_STR, NOOP_NUM);
    }

    public MessageMetadata(MessageKey key, long rtInteractionID, String smtpID, long uid, String folder,
                           long accountID, long customerID, int type, String status)
    {
        // A null accountType makes the main constructor keep ACCT_AGENT.
        this(key, rtInteractionID, smtpID, uid, folder, accountID, customerID, type, status, null);
    }

    public MessageMetadata(MessageKey key, long rtInteractionID, String smtpID, long uid, String folder,
                           long accountID, long customerID, int type)
    {
        // A null status makes the main constructor leave m_status at NOOP_STR.
        this(key, rtInteractionID, smtpID, uid, folder, accountID, customerID, type, null);
    }

    /**
     * Wraps the string in a new MessageKey before delegating; that construction is the only call
     * here that can raise the declared InvalidDataException, and it runs before any field is
     * assigned.
     */
    public MessageMetadata(String key, long rtInteractionId, String smtpID, long uid, String folder,
                           long accountId, long customerID, int type)
         throws InvalidDataException
    {
        this(new MessageKey(key), rtInteractionId, smtpID, uid, folder, accountId, customerID, type, null);
    }

    public MessageMetadata(String key, long rtInteractionId, String smtpID, long uid, String folder,
                           long accountId, long customerID, int type, String status)
         throws InvalidDataException
    {
        this(new MessageKey(key), rtInteractionId, smtpID, uid, folder, accountId, customerID, type, status);
    }

    public MessageMetadata(String key, long rtInteractionId, String smtpID, long uid, String folder,
                           long accountId, long customerID, int type, String status, String accountType)
         throws InvalidDataException
    {
        this(new MessageKey(key), rtInteractionId, smtpID, uid, folder, accountId, customerID, type, status, accountType);
    }

    public String getStatus()
    {
        return m_status;
    }

    /**
     * Null is ignored, so m_status is never null: it starts as NOOP_STR and both this setter and
     * the constructor skip null input.
     */
    public void setStatus(String status)
    {
        if (status != null) {
            m_status = status;
        }
    }

    public MessageKey getMessageKey()
    {
        return m_key;
    }

    public void setMessageKey(MessageKey key)
    {
        m_key = key;
    }

    public long getAccountID()
    {
        return m_accountID;
    }

    public void setAccountID(long accountID)
    {
        m_accountID = accountID;
    }

    /**
     * No null check here, unlike setStatus, so the folder can be set to null.
     */
    public void setFolderName(String folder)
    {
        m_folder = folder;
    }

    public String getFolderName()
    {
        return m_folder;
    }

    public void setSmtpID(String smtpID)
    {
        m_smtpID = smtpID;
    }

    public String getSmtpID()
    {
        return m_smtpID;
    }

    public void setUID(long uid)
    {
        m_uid = uid;
    }

    public long getUID()
    {
        return m_uid;
    }

    public long getIHInteractionID()
    {
        return m_interaction_id;
    }

    public void setIHInteractionID(long mID)
    {
        m_interaction_id = mID;
    }

    public long getInteractionID()
    {
        return m_rtInteractionID;
    }

    public void setInteractionID(long mID)
    {
        m_rtInteractionID = mID;
    }

    public void setType(int type)
    {
        m_type = type;
    }

    public int getType()
    {
        return m_type;
    }

    /**
     * Returns STR_INBOUND or STR_OUTBOUND for the two known codes and null for UNKNOWN or any
     * other value stored through setType.
     */
    public String getTypeString()
    {
        String result = null;
        switch (m_type)
        {
            case INBOUND:
                result = STR_INBOUND;
                break;

            case OUTBOUND:
                result = STR_OUTBOUND;
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Inverse of getTypeString, ignoring case: "outbound" gives OUTBOUND (2), while null or any
     * other text gives UNKNOWN (-1), since equalsIgnoreCase returns false for null.
     */
    public static int getTypeValue(String type)
    {
        int result = UNKNOWN;

        if (STR_INBOUND.equalsIgnoreCase(type))
        {
           result = INBOUND;
        }

        else if (STR_OUTBOUND.equalsIgnoreCase(type))
        {
           result = OUTBOUND;
        }

        return result;
    }

    public boolean isOutbound()
    {
        return (m_type == OUTBOUND);
    }

    public long getCustomerID()
    {
        return m_customerID;
    }

    public void setCustomerID(long customerID)
    {
        m_customerID = customerID;
    }

    /**
     * Drops the message's mail-store location: the SMTP id becomes null rather than NOOP_STR, the
     * folder becomes UFOLDER and the UID becomes -1; every other field is left as it was.
     */
    public void clearInfo()
    {
        m_smtpID = null;
        m_folder = MessageMetadata.UFOLDER;
        m_uid = -1;
    }

    public String getClassification()
    {
        return m_classification;
    }

    public void setClassification(String classification)
    {
        m_classification = classification;
    }

    public long getClassificationID()
    {
        return m_classificationID;
    }

    public void setClassificationID(long classID)
    {
        m_classificationID = classID;
    }

    public void setMessageID(long id)
    {
        m_messageID = id;
    }

    public long getMessageID()
    {
        return m_messageID;
    }

    /**
     * Constant-first equals, so a null account type (possible through setAccountType) yields false
     * instead of throwing.
     */
    public boolean isAgentAccount()
    {
       return ACCT_AGENT.equals(m_accountType);
    }

    public String getAccountType()
    {
       return m_accountType;
    }

    public void setAccountType(String type)
    {
       m_accountType = type;
    }

    /**
     * Truncates on read and leaves m_subject intact: a subject of MAX_SUBJECT_LEN (80) or more
     * characters comes back as its first 79, while shorter subjects and null are returned
     * unchanged.
     */
    public String getSubject()
    {
       String subject = m_subject;

       if ((subject != null) && (subject.length() >= MAX_SUBJECT_LEN))
       {
           subject = m_subject.substring(0, MAX_SUBJECT_LEN-1);        
       }

       return subject;
    }

    public void setSubject(String subject)
    {
       m_subject = subject;
    }

    public void setServiceRequestID(long service_request_id)
    {
        m_service_request_id = service_request_id;
    }

    public long getServiceRequestID()
    {
        return m_service_request_id;
    }

    /**
     * Unlike the constructor, this stores null as given instead of keeping NOOP_STR.
     */
    public void setServiceRequestAction(String service_request_action)
    {
        m_service_request_action = service_request_action;
    }

    public String getServiceRequestAction()
    {
        return m_service_request_action;
    }

    public void setContactID(long contact_id)
    {
        m_contact_id = contact_id;
    }

    public long getContactID()
    {
        return m_contact_id;
    }

    public void setMCParamID(long mc_parameter_id)
    {
        m_mc_parameter_id = mc_parameter_id;
    }

    public long getMCParamID()
    {
        return m_mc_parameter_id;
    }

    public long getParentIHID()
    {
        return m_parent_ih_id;
    }

    public void setParentIHID(long mID)
    {
        m_parent_ih_id = mID;
    }

    public void setTagID(String id)
    {
        m_tag_id = id;
    }

    public String getTagID()
    {
        return m_tag_id;
    }


    // For action plan

    public void setActionID(int action_id)
    {
    m_actionID = action_id;
    }

    public void setActivityType(int tp)
    {
        m_activityType = tp;
    }

    public void setOutcomeType(int tp)
    {
    m_outcomeType = tp;
    }

    public void setResultType(int tp)
    {
    m_resultType = tp;
    }

    public void setReasonType(int tp)
    {
    m_reasonType = tp;
    }

    public int getActionID()
    {
    return m_actionID;
    }

    public int getActivityType()
    {
        return m_activityType;
    }

    public int getOutcomeType()
    {
    return m_outcomeType;
    }

    public int getResultType()
    {
    return m_resultType;
    }

    public int getReasonType()
    {
    return m_reasonType;
    }

    // For Reroute
    public void setToAgentID(long id)
    {
    m_toAgentID = id;
    }

    public long getToAgentID()
    {
    return m_toAgentID;
    }

    public void setAgentID(long id)
    {
    m_agentID = id;
    }

    public long getAgentID()
    {
    return m_agentID;
    }

    public void setAction(String action)
    {
      m_action = action;
    }

    public String getAction()
    {
      return m_action;
    }

    public String getEditMode()
    {
    return m_editMode;
    }

    public void setEditMode(String editMode)
    {
    m_editMode = editMode;
    }


    public void setLeadID(long lead_id)
    {
     m_lead_id = lead_id;
    }

    public long getLeadID()
    {
     return m_lead_id;
    }

    public long getRelationshipID()   {
        return m_relationship_id;
    }

    public void   setRelationshipID(long id) {
        m_relationship_id = id;
    }

    /** 
     * Threading
    */
    public void setThreadID(int thread_id)
    {
     m_thread_id = thread_id;
    }

    public int getThreadID()
    {
     return m_thread_id;
    }

}
