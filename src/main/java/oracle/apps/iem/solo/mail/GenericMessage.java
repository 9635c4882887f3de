package oracle.apps.iem.solo.mail;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.account.AccountConnection;
import oracle.apps.iem.solo.agentaccount.AgentAccountStore;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.resources.FrameworkException;

/**
 * GenericMessage defines the common property of message.
 */
public class GenericMessage
{
    /** Stamps the version of source file */
    public final static String RCS_ID = "$Header: GenericMessage.java 120.1 2006/05/19 08:01:09 jdoe noship $";

    /** Records the fact that this file is represented in CVS */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.iem.solo.mail");

    /**
     * Sentinel for an unset int property; m_rerouteType starts with this value.
     */
    public final static int UNKNOWN = -1;

    /**
     * Copied from MessageMetadata.MC_PARAM_AUTORE when this class is initialised; it is not final,
     * so assigning it here does not change the MessageMetadata value.
     */
    public static int MC_PARAM_AUTORE = MessageMetadata.MC_PARAM_AUTORE;

    protected MimeMessage m_message = null;

    protected MessageKey m_key = null;

    protected String m_inbKey = null;

    protected String m_outbKey = null;

    /**
     * Has no initialiser, so it is 0 until a constructor or setAccountID assigns it.
     */
    protected long m_accountID;

    /** 1 for Inbound. 2 for Outbound */
    private int m_mailtype = 2;

    private String m_classification = null;

    private long m_classificationID = -1;

    private long m_customerID = -1;

    private long m_contactID = -1;
    
    private long m_relationshipID = -1;

    private long m_messageID = -1;

    private long m_toAgentID = -1;

    private String m_toAgentName = null;

    /**
     * Defaults to a single space rather than null, so callers reading the SR action before it is
     * set get a non-null string.
     */
    private String m_SRAction = " ";
    
    /**
     * Unset SR and lead IDs are marked with -99, while the other unset IDs use -1; tests for
     * "unset" must match the right sentinel.
     */
    private long m_srID = -99;
    
    private long m_agentID = -1;

    private long m_mcParamID = -1;
    
    // it is the lead_id for email classification
    private long m_leadID = -99;

    private boolean m_sent = false;

    private boolean m_deleted = false;

    private boolean m_transferred = false;

    private boolean m_rerouted = false;

    private boolean m_done = false;

    private String m_acctType = "A";
    
    private String m_editMode = null;

    // for HBC trans
    private long m_toBigAcctID = -1;

    private long m_toClassificationID = -1;

    // for HBC reroute
    private int m_rerouteType = UNKNOWN;

    private long m_preClassiID = -1;

    private long m_mediaID = -1;
    
    /**
     * Public and never read or written in this class; callers set and check it directly.
     */
    public boolean m_nosend = false;

    /**
     * Create a new instance of MimeMessage, associated with the given account.
     */
    public GenericMessage(AgentAccountStore store, long accountID, MessageKey key) throws FrameworkException
    {
        MimeMessage msg;
        try
        {
            // Any FrameworkException from looking up the account connection propagates, and no
            // message is built.
            Session session = store.getAcctConnection(accountID).getSession();
            msg = new MimeMessage(session);
        }
        catch (FrameworkException e)
        {
            // Rethrown unchanged, so callers see the same exception the lookup threw.
            throw e;
        }

        m_message = msg;
        m_accountID = accountID;
        m_key = key;
    }

    public GenericMessage(AccountConnection connection, long accountID, MessageKey key) throws FrameworkException
    {
        MimeMessage msg;
        try
        {
            Session session = connection.getSession();
            msg = new MimeMessage(session);
        }
        catch (RuntimeException e)
        {
            throw e;
        }

        m_message = msg;
        m_accountID = accountID;
        m_key = key;
    }

    public GenericMessage(AgentAccountStore store, long accountID,
                          MessageKey key, int type) throws FrameworkException
    {
        MimeMessage msg;
        try
        {
            Session session = store.getAcctConnection(accountID).getSession();
            msg = new MimeMessage(session);
        }
        catch (FrameworkException e)
        {
            throw e;
        }

        m_message = msg;
        m_accountID = accountID;
        m_key = key;
        // Only 1 (inbound) and 2 (outbound) are recognised by isInbound and isOutbound; any other
        // value makes both return false.
        m_mailtype = type;
    }

    /**
     * The given MimeMessage is stored as is, with no session lookup; a null msg is kept and
     * returned by getMessage.
     */
    public GenericMessage(long accountID, MessageKey key, MimeMessage msg)
    {
        m_message = msg;
        m_accountID = accountID;
        m_key = key;
    }

    public GenericMessage(long accountID, MessageKey key, MimeMessage msg, int type)
    {
        m_message = msg;
        m_accountID = accountID;
        m_key = key;
        m_mailtype = type;
    }

    /**
     * @return the embeded message
     */
    public MimeMessage getMessage()
    {
        return m_message;
    }

    /** Returns the current account ID. */
    public long getAccountID()
    {
        return m_accountID;
    }

    /** Converts the account ID to a String. */
    public String getAccountIDString()
    {
        return String.valueOf(m_accountID);
    }

    /** Sets the current account ID. */
    public void setAccountID(long ID)
    {
        m_accountID = ID;
    }

    /** Returns the message key as a string. */
    public String getKey()
    {
        // Throws NullPointerException when no key was given to a constructor or setKey.
        return m_key.toString();
    }

    public void setKey(String key) throws InvalidDataException
    {
        // Throws InvalidDataException for a null key, a key without a dot, or non-numeric parts,
        // leaving the old key in place.
        m_key = new MessageKey(key);
    }

    public void setInbound()
    {
        m_mailtype = 1;
    }

    public void setOutbound()
    {
        m_mailtype = 2;
    }

    public boolean isInbound()
    {
        return (m_mailtype == 1);
    }

    public boolean isOutbound()
    {
        return (m_mailtype == 2);
    }

    // Methods for classification.

    /** Gets the classification of the message. */
    public String getClassification()
    {
        return m_classification;
    }

    /** Sets the classification on the message. */
    public void setClassification(String theClass)
    {
        m_classification = theClass;
    }

    public long getClassificationID()
    {
        return m_classificationID;
    }

    public String getClassificationIDStr()
    {
        // Gives "-1" while no classification ID has been set.
        return m_classificationID + "";
    }

    public void setClassificationID(long theClassID)
    {
        m_classificationID = theClassID;
    }

    public String getCustomerIDStr()
    {
        // Every negative ID, not only the -1 default, is reported as "-1".
        if (m_customerID < 0)
            return "-1";
        else
            return m_customerID + "";
    }

    public void setCustomerID(long id)
    {
        m_customerID = id;
    }

    public void setContactID(long id)
    {
        m_contactID = id;
    }

    public String getContactIDStr()
    {
        if (m_contactID < 0)
            return "-1";
        return m_contactID + "";
    }

    /** Sets the message ID. */
    public void setMessageID(long messageID)
    {
        m_messageID = messageID;
    }

    /** Gets the message ID. */
    public long getMessageID()
    {
        return m_messageID;
    }

    /** Sets the sent flag of the message. */
    public void setSent(boolean sentFlag)
    {
        m_sent = sentFlag;
    }

    public boolean isSent()
    {
        return m_sent;
    }

    /** Sets the delete flag of the message. */
    public void setDeleted(boolean del)
    {
        m_deleted = del;
    }

    /** Sets the transfer flag of the message. */
    public void setTransferred(boolean trans)
    {
        m_transferred = trans;
    }

    /** Sets the reroute flag of the message. */
    public void setRerouted(boolean reroute)
    {
        m_rerouted = reroute;
    }

    /**
     * Gets the deleted flag of the message. The deleted flag is a generic mark
     * not folder specific.
     */
    public boolean isDeleted()
    {
        return m_deleted;
    }

    /**
     * Gets the transferred flag set by the last transfer operation.
     */
    public boolean isTransferred()
    {
        return m_transferred;
    }
    
    /**
     * Gets the rerouted flag set by the last reroute operation.
     */
    public boolean isRerouted()
    {
        return m_rerouted;
    }
    
    /**
     * @return true if the message is done, i.e. it has been sent, deleted,
     *         transferred or rerouted
     */
    public boolean isDone()
    {
        // True once any one of the four flags is set; m_done is not consulted.
        return m_sent || m_deleted || m_transferred || m_rerouted;
    }

    // HBC transfer
    public void setToBigAcctID(long flag)
    {
        m_toBigAcctID = flag;
    }

    // HBC transfer
    public void setToClassificationID(long flag)
    {
        m_toClassificationID = flag;
    }

    // HBC transfer
    public long getToBigAcctID()
    {
        return m_toBigAcctID;
    }

    // HBC transfer
    public long getToClassificationID()
    {
        return m_toClassificationID;
    }

    public void setToAgentID(long flag)
    {
        m_toAgentID = flag;
    }

    public long getToAgentID()
    {
        return m_toAgentID;
    }

    public void setToAgentName(String flag)
    {
        m_toAgentName = flag;
    }

    public String getToAgentName()
    {
        return m_toAgentName;
    }

    public void setSRAction(String action)
    {
        m_SRAction = action;
    }

    public String getSRAction()
    {
        return m_SRAction;
    }

    public long getSRID()
    {
        return m_srID;
    }

    public void setSRID(long srID)
    {
        m_srID = srID;
    }

    /** Sets the inbound key of the mail message. */
    public void setInboundKey(final String key)
    {
        m_inbKey = key;
    }

    public void setOutboundKey(final String key)
    {
        m_outbKey = key;
    }

    /** Gets the inbound key of the mail message. */
    public String getInboundKey()
    {
        return m_inbKey;
    }

    /** Gets the outbound key of the mail message, looking it up if not set. */
    public String getOutboundKey()
    {
        // The outbound key is looked up once and cached; later calls return the cached value.
        if (m_outbKey == null)
        {
            try
            {
                // Uses the prime and sub key of this message's key; the 2 matches the outbound
                // value of m_mailtype.
                MessageMetadata meta = 
                    InteractionHandler.getMetadata(m_key.getPrimeKey(), 
                                                   m_key.getSubKey(), 
                                                   2);
                m_outbKey = meta.getMessageKey().getKey();
            }
            catch (Exception e)
            {
                // Lookup failures are only logged, so the result stays null and the lookup is
                // retried on the next call.
                EMCLogger.out(e);
            }
        }
        return m_outbKey;
    }
    
    /** Sets the unique ID of the agent. */
    public void setAgentID(long id)
    {
        m_agentID = id;
    }

    /** Gets the unique ID of the agent. */
    public long getAgentID()
    {
        return m_agentID;
    }

    /** Sets the MC parameter ID. */
    public void setMCParamID(long id)
    {
        m_mcParamID = id;
    }

    /** Gets the MC parameter ID. */
    public long getMCParamID()
    {
        return m_mcParamID;
    }

    public void setAccountType(String type)
    {
        m_acctType = type;
    }

    public String getAccountType()
    {
        return m_acctType;
    }
    
    public String getEditMode() {
		return m_editMode;
	}

	public void setEditMode(String editMode) {
		m_editMode = editMode;
	}

    // HBC reroute
    public void setRerouteType(int type)
    {
        m_rerouteType = type;
    }

    // HBC reroute
    public int getRerouteType()
    {
        return m_rerouteType;
    }

    // HBC reroute
    public void setPreferClassificationID(long id)
    {
        m_preClassiID = id;
    }

    // HBC reroute
    public long getPreferClassificationID()
    {
        return m_preClassiID;
    }

    public long getLeadID()
    {
        return m_leadID;
    }

    public void setLeadID(long leadID)
    {
        m_leadID = leadID;
    }
    
    public long getMediaID()
    {
        return m_mediaID;
    }

    public void setMediaID(long mediaID)
    {
        m_mediaID = mediaID;
    }

    public void setRelationshipID(long id)
    {
        m_relationshipID = id;
    }
    
    public String getRelationshipIDStr()
    {
        // Unlike the customer and contact ID getters, negative values are returned unchanged.
        return m_relationshipID + "";
    }      
}
