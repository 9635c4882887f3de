package oracle.apps.iem.solo.agent;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.mal.mail.EMCMessageHeader;
import oracle.apps.iem.mal.mail.EMCMessageStore;
import oracle.apps.iem.solo.account.AccountConnection;
import oracle.apps.iem.solo.account.AccountStore;
import oracle.apps.iem.solo.agentaccount.AgentAccountStore;
import oracle.apps.iem.solo.agentaccount.AgentStore;
import oracle.apps.iem.solo.customer.Notes;
import oracle.apps.iem.solo.dbbase.AcctMailCount;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.dbbase.MailHeaderInfo;
import oracle.apps.iem.solo.dbbase.Parameter;
import oracle.apps.iem.solo.dbbase.TransferAgent;
import oracle.apps.iem.solo.exception.DraftUnmatchedException;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.exception.MailActionException;
import oracle.apps.iem.solo.exception.NoDataException;
import oracle.apps.iem.solo.mail.GenericMailHandler;
import oracle.apps.iem.solo.mail.GenericMessage;
import oracle.apps.iem.solo.mail.MessageKey;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.mail.MsgSearchRes;
import oracle.apps.iem.solo.mail.ReadWriteMessage;
import oracle.apps.iem.solo.mail.SmartMailHandler;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.MessageBuilder;
import oracle.apps.iem.solo.util.MessagePartUtil;
import oracle.apps.iem.solo.util.StatMonitorUtil;
import oracle.apps.iem.solo.util.Timer;
import oracle.apps.jtf.base.Logger;
import oracle.apps.jtf.base.propmanager.PropMgrDB;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.DateFormat;
import oracle.apps.jtf.util.GeneralPreference;

public class Agent
{
  public static final String RCS_ID="$Header: Agent.java 120.24.12020000.5 2016/09/27 06:45:30 jdoe ship $";
  /**
   * Evaluated once when the class is initialised, so the header string is registered with
   * VersionInfo under this package name as a side effect of loading Agent.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.agent");

  /**
   * Appended, leading space included, to the date pattern in getMyDateTimeFormat when withTime is
   * true. historySearch depends on this shape when it adds " 0:00:00" and " 23:59:59" to bare date
   * strings before parsing them with such a format.
   */
  private static String TIMESTAMP_FORMAT = " H:mm:ss";


	/**
	 * Fixed subjects written into metadata records: NEW_MSG_SUBJECT by createOutbound, and
	 * DELETED, TRANSFERRED and REROUTED when deleteImme, transferImme and rerouteImme close an
	 * inbound record.
	 */
	public static final String DELETED_MSG_SUBJECT="Deleted Message";
	public static final String TRANSFERRED_MSG_SUBJECT="Transferred Message";
	public static final String REROUTED_MSG_SUBJECT="Rerouted Message";
	public static final String NEW_MSG_SUBJECT="New Message";
	public static final String REDIRECTED_MSG_SUBJECT="Redirected Message";
  /**
   * Placed before the inbound subject to form the reply subject in moveInbGetReply,
   * getAcquiredMail and getSearchedMsg4Process.
   */
  public static final String RE_PREFIX="RE: ";
	/**
	 * REF_HEAD and REF_END bracket the tag that sendMailImme appends to outgoing subjects.
	 * sendMailImme cuts any old tag off at the first REF_HEAD before adding the new one, and
	 * resend reads the tag back to find a service request.
	 */
	public static final String REF_HEAD=" [REF:";
	public static final String REF_END="]";
  /**
   * Application id passed with every StatMonitorUtil timing record written in this class.
   */
  public static final int APPL_ID = 680;
	/**
	 * Statistic names under which elapsed milliseconds are written: the whole send, the whole
	 * getWork, createOutbound and the database pick inside getWork. STA_RESOLVE_MAIL below is used
	 * by resolveMailImme.
	 */
	public static final String STA_SEND_MAIL = "MIDTIER_SEND_MAIL";
	public static final String STA_GET_WORK = "GET_WORK";
	public static final String STA_CREATE_OUTB = "CREATE_OUTBOUND";
	public static final String STA_DB_GET_WORK = "DB_GET_WORK";
	
  /**
   * Re-exported from MessageMetadata so callers holding an Agent can use the value without
   * importing that class.
   */
  public static final int MC_PARAM_AUTORE = MessageMetadata.MC_PARAM_AUTORE;
	public static final String STA_RESOLVE_MAIL = "MIDTIER_RESOLVE_MAIL";

  /**
   * Milliseconds for which getMyAccountStore keeps returning the cached store before it asks
   * AgentStore again.
   */
  private static final long TIMEOUT = 500;

	/**
	 * Agent id this instance acts for. It is passed as the owner to InteractionHandler calls and
	 * compared with record owners in transferImme and deleteImme.
	 */
	private long m_ID=0;
  /**
   * Cached account store for m_ID. Every assignment takes its value from getMyAccountStore, which
   * is the only place that actually reloads it.
   */
  private AgentAccountStore m_accountStore = null;
  /**
   * The one handler kept per instance. getMyMailHandler pushes the current account store into it
   * before handing it out, so code should go through that getter rather than read this field.
   */
  private SmartMailHandler m_mailHandler = null;

  /**
   * Time in milliseconds of the last reload. Starting at 0 makes the first getMyAccountStore call
   * reload, because any current clock value minus 0 exceeds 500.
   */
  private long m_lastUpdate = 0;


/**
 * Loads the account store at once (m_lastUpdate is 0, so the reload always happens) and builds the
 * single mail handler over it. AgentStore failures come out as FrameworkException.
 */
public Agent(long id) throws FrameworkException
{
	EMCLogger.out("Constructing agent " + id + " ...", EMCLogger.DEBUG, "Agent");
  m_ID = id;

  m_accountStore = getMyAccountStore();
  m_mailHandler = new SmartMailHandler(m_accountStore);
}

// Reloads the agent's account store at most once per TIMEOUT milliseconds.
private AgentAccountStore getMyAccountStore() throws FrameworkException
{
	// Checked on every call against the time of the last reload, with a strict comparison. For
	// example, after a reload at t=1000, a call at 1500 still gets the cached store and a call at
	// 1501 reloads.
	if ( (System.currentTimeMillis() - m_lastUpdate) > TIMEOUT)
	{
		m_accountStore = AgentStore.getInstance().getAgentAcctStore(m_ID);


        // Taken after the fetch, so the 500 ms window starts when the reload has finished, not
        // when it began.
        m_lastUpdate = System.currentTimeMillis();
	}

	return m_accountStore;
}

/**
 * Returns the shared handler after giving it the store just checked by getMyAccountStore, so
 * handler operations see account changes picked up by a reload.
 */
public SmartMailHandler getMyMailHandler() throws FrameworkException
{
	AgentAccountStore accountStore = getMyAccountStore();
    m_mailHandler.setAgentAccountStore(accountStore);
	return m_mailHandler;
}

/**
 * Builds a new handler over another agent's account store and does not cache it. deleteImme uses
 * it when the inbound record belongs to an agent other than m_ID.
 */
private SmartMailHandler getMailHandler(long agentID) throws FrameworkException
{
  AgentStore store = AgentStore.getInstance();

  AgentAccountStore accountStore = store.getAgentAcctStore(agentID);
  SmartMailHandler mailHandler = new SmartMailHandler(accountStore);
  return mailHandler;
}

/**
 * Parses the id and then does what the numeric constructor does. A non-numeric id is logged and
 * reported as InvalidDataException, and no check is made that the id is positive.
 */
public Agent(String ID) throws FrameworkException, InvalidDataException
{
  long idLong;

  try
  {
    idLong = Long.parseLong(ID);
  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: agent ID - " + ID);
  }

  m_ID = idLong;

  m_accountStore = getMyAccountStore();
  m_mailHandler = new SmartMailHandler(m_accountStore);
}

public long getAgentID(){return m_ID;}
public String getAgentIDString(){return String.valueOf(m_ID);}

/**
 * Starts a new outbound message with nothing attached. -1 is passed for classification parameter,
 * master account, customer and lead, and -99 for interaction and service request, the same values
 * the String overloads use for an absent id.
 */
public GenericMessage createOutbound() throws SQLException,FrameworkException, InvalidDataException, DraftUnmatchedException, javax.mail.MessagingException, MailActionException
{
  return createOutbound(-1, -1, -99, -99, -1, -1);
}

/**
 * Chooses the sending account, creates a new outbound metadata record for this agent and returns a
 * GenericMessage handle that holds the stored record's key but no MIME content. The elapsed time
 * is written as STA_CREATE_OUTB.
 */
public GenericMessage createOutbound( long MCParameterID, long mMasterAccountID, long interactionID, long SRID, long customerID, long leadID)
throws SQLException,FrameworkException, InvalidDataException, DraftUnmatchedException, javax.mail.MessagingException, MailActionException
{
  Timer timer = new Timer();
  timer.start("");

  GenericMessage msg = null;

  AcctMailCount account=null;
  long mMasterAcctIDLong = -1;
  long mBigAcctIdLong = -1;

  // A positive master account id selects the agent's own account whose parent is that master.
  // Otherwise both ids come from the default account; for example, default agent account 12 under
  // master 5 gives mMasterAcctIDLong 5 and mBigAcctIdLong 12.
  if (mMasterAccountID > 0) {
  	mMasterAcctIDLong = mMasterAccountID;
  	AccountConnection conn = getMyAccountStore().getAcctConnByParent(mMasterAccountID);
        mBigAcctIdLong = conn.getAccountId();
  } else {
  	account = getDefaultAccount();
        mMasterAcctIDLong = account.m_accountID;
        mBigAcctIdLong = account.m_agentAccountID;
  }

  // The record starts with key "-1.0", folder "__NoNe", type 2, account type "M" and the master
  // account id. createMetaRecord returns the stored record, and its key is the one used from here
  // on. getOutbMsgFromImap treats a record still in folder "__NoNe" as having no saved draft.
  MessageMetadata meta = new MessageMetadata(new MessageKey("-1.0"), -1, null, -1, "__NoNe", mMasterAcctIDLong,
                                             customerID, 2, null,
                                             "M", interactionID, SRID, MCParameterID, null, leadID);
  meta.setSubject(NEW_MSG_SUBJECT);
  meta = InteractionHandler.createMetaRecord(m_ID, meta);


  // The handle is bound to the agent account id, not the master, and takes its type from the
  // stored record.
  msg = new GenericMessage(mBigAcctIdLong, meta.getMessageKey(), null, meta.getType());




  // The measured time covers the account lookup and the record creation.
  long duration = timer.getDuration();

  StatMonitorUtil.write(APPL_ID,STA_CREATE_OUTB,duration);

	return msg;
}

/**
 * Parses only the classification parameter id; null keeps -1. An interaction or service request id
 * of -1 is changed to -99, so both numeric entry points pass the same value for none. All other
 * ids go through unchanged.
 */
public GenericMessage createOutbound(String MCParameterID, long mMasterAccountID, long interactionID, long serviceRequestID, long customerID, long leadID)
throws SQLException,FrameworkException, InvalidDataException, DraftUnmatchedException, javax.mail.MessagingException, MailActionException
{
  long mailClassificationParamID = -1;
  try
  {
    if( MCParameterID != null  )
   	   mailClassificationParamID = Long.parseLong(MCParameterID);

  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("mc parameter id->" + MCParameterID);
  }

  if(interactionID == -1)
    interactionID = -99;
  if(serviceRequestID == -1)
    serviceRequestID = -99;

	return createOutbound(mailClassificationParamID, mMasterAccountID, interactionID, serviceRequestID, customerID, leadID);
}

/**
 * Any argument may be null. Null leaves -1 for classification parameter, master account, customer
 * and lead, and -99 for interaction and service request. A non-numeric value raises
 * InvalidDataException whose text lists the first four inputs.
 */
public GenericMessage createOutbound(String MCParamaterID, String masterAccountID, String interactionID, String serviceRequestID, String customerID, String leadID)
throws SQLException,FrameworkException, InvalidDataException, DraftUnmatchedException, javax.mail.MessagingException, MailActionException
{
  GenericMessage msg = null;
  long mailClassificationParamID = -1;
  long mMasterAccountID = -1;
  long mInteractionID = -99;
  long mSRID = -99;
  long mCustomerID = -1;
  long lLeadID = -1;

  try
  {
    if(MCParamaterID != null)
      mailClassificationParamID = Long.parseLong(MCParamaterID);
    if(masterAccountID != null)
      mMasterAccountID = Long.parseLong(masterAccountID);
    if(interactionID != null)
      mInteractionID = Long.parseLong(interactionID);
    if(serviceRequestID != null)
      mSRID = Long.parseLong(serviceRequestID);
    if(customerID != null)
      mCustomerID = Long.parseLong(customerID);
    if(leadID != null)
      lLeadID = Long.parseLong(leadID);
  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("mc parameter id->" + MCParamaterID + "<-, master account id ->" + masterAccountID + "<-, interaction id ->" +
                                   interactionID + "<-, service request id ->" + serviceRequestID + "<-");
  }
	msg = createOutbound(mailClassificationParamID, mMasterAccountID, mInteractionID, mSRID, mCustomerID, lLeadID);
	return msg;
}


/**
 * Creates a handle bound to the agent's account store for an existing key. No metadata record is
 * read here. A non-positive account id is rejected before the key is parsed.
 */
public GenericMessage getNewMessageHandle(long agentAccountID, String key) throws InvalidDataException, FrameworkException
{
  GenericMessage msg=null;
  MessageKey messageKey;

  if(agentAccountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + agentAccountID, EMCLogger.FATAL, "Agent.getNewMessageHandle");
    throw new InvalidDataException("Wrong argument: account ID - " + agentAccountID);
  }

  messageKey = new MessageKey(key);

  m_accountStore = getMyAccountStore();
  msg = new GenericMessage(m_accountStore, agentAccountID, messageKey);
  return msg;
}

/**
 * Account type "A" resolves through the agent's own account store. Any other type, including null,
 * takes the connection from the global AccountStore; for example, type "M" with id 5 uses
 * connection 5 from AccountStore.
 */
public GenericMessage getNewMessageHandle(long accountID, String accountType, String key) throws InvalidDataException, FrameworkException
{
  GenericMessage msg = null;
  MessageKey messageKey;

  if (accountID <= 0)
  {
    EMCLogger.out("Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getNewMessageHandle");
    throw new InvalidDataException("Wrong argument: account ID/type - " + accountID + "/" + accountType);
  }

  messageKey = new MessageKey(key);


  if ("A".equals(accountType))
  {
    m_accountStore = getMyAccountStore();
    msg = new GenericMessage(m_accountStore, accountID, messageKey);
  } else
  {
    AccountConnection acct = AccountStore.getInstance().getAcctConnection(accountID);

    msg = new GenericMessage(acct, accountID, messageKey);
  }

  return msg;
}


/**
 * String form of the two-argument lookup; the id is always treated as an agent account.
 */
public GenericMessage getNewMessageHandle(String accountID, String key) throws InvalidDataException, FrameworkException
{
  long AccountIDLong;

  try
  {
    AccountIDLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  return getNewMessageHandle(AccountIDLong, key);
}

/**
 * Parses the id, requires it to be positive and returns the from-name configured on that agent
 * account connection.
 */
public String getFromName(String accountID) throws FrameworkException, InvalidDataException
{
	long AccountIDLong;
  String Name=null;

  try
  {
    AccountIDLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  if(AccountIDLong<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + AccountIDLong, EMCLogger.FATAL, "Agent.getNewMessageHandle");
    throw new InvalidDataException("Wrong argument: account ID - " + AccountIDLong);
  }

  m_accountStore = getMyAccountStore();
  Name = m_accountStore.getAcctConnection(AccountIDLong).getFromName();
  return Name;
}

/**
 * Two lookups: the agent account's parent id from the agent store, then that parent's display name
 * from the global AccountStore. For example, agent account 12 with parent 5 returns the display
 * name of connection 5.
 */
public String getBigAccountName(String accountID) throws FrameworkException, InvalidDataException
{
	long AccountIDLong;

  	try
  	{
    		AccountIDLong = Long.parseLong(accountID);
  	}
  	catch(NumberFormatException nfe)
  	{
    		EMCLogger.out(nfe);
    		throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  	}

  	if(AccountIDLong<=0)
  	{
    		EMCLogger.out( "Wrong argument: account ID - " + AccountIDLong, EMCLogger.FATAL, "Agent.getBigAccountName");
    		throw new InvalidDataException("Wrong argument: account ID - " + AccountIDLong);
  	}

  	m_accountStore = getMyAccountStore();
	long bigAcctConnectionID = m_accountStore.getAcctConnection(AccountIDLong).getParentAccountId();
  	return (AccountStore.getInstance().getAcctConnection(bigAcctConnectionID).getDisplayName());
}

/**
 * The same parent lookup without the name. sendMailImme uses it to choose the account for the
 * reference tag when the outbound record belongs to an agent account.
 */
public long getBigAccountID(String accountID) throws FrameworkException, InvalidDataException
{
  long AccountIDLong;

  try
  {
    AccountIDLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  if(AccountIDLong<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + AccountIDLong, EMCLogger.FATAL, "Agent.getBigAccountID");
    throw new InvalidDataException("Wrong argument: account ID - " + AccountIDLong);
  }

  m_accountStore = getMyAccountStore();
  return (m_accountStore.getAcctConnection(AccountIDLong).getParentAccountId());
}

/**
 * Returns the reply-to address configured on the agent account connection, after the same parse
 * and positive-id checks.
 */
public String getReplyto(String accountID) throws FrameworkException, InvalidDataException
{
	  long AccountIDLong;

  try
  {
    AccountIDLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  if(AccountIDLong<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + AccountIDLong, EMCLogger.FATAL, "Agent.getReplyto");
    throw new InvalidDataException("Wrong argument: account ID - " + AccountIDLong);
  }

  m_accountStore = getMyAccountStore();

  return (m_accountStore.getAcctConnection(AccountIDLong).getReplyTo());
}


/**
 * Ids of zero or below are rejected before the store is touched.
 */
public String getFromAddress(long accountID) throws FrameworkException, InvalidDataException
{
  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getFromAddress");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  m_accountStore = getMyAccountStore();

  return (m_accountStore.getAcctConnection(accountID).getFromAddress());
}

/**
 * Only parses; the positive check is done by the numeric overload.
 */
public String getFromAddress(String accountID) throws FrameworkException, InvalidDataException
{
  long IdLong;

  try
  {
    IdLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  return getFromAddress(IdLong);
}

/**
 * Counts come from InteractionHandler for this agent and are keyed by the default account's master
 * id (m_accountID). Because getDefaultAccount may pick and persist a default, this call can change
 * the stored default.
 */
public AcctMailCount[] getAllAcctMailCounts() throws FrameworkException, SQLException,InvalidDataException
{
  AcctMailCount[] result = null;
  AcctMailCount defaultAcct = getDefaultAccount();
  result = InteractionHandler.getMailItemCount(m_ID, defaultAcct.m_accountID);
  return result;
}

/**
 * Builds one entry per agent account, holding the parent id and the parent's display name with
 * counts left at -1. The default account's entry is moved to index 0.
 */
public AcctMailCount[] getAllBigAccounts() throws FrameworkException, MailActionException, InvalidDataException
{
  AcctMailCount[] result = null;
  m_accountStore = getMyAccountStore();

  long[] accounts = m_accountStore.getAllAccounts();
  // Only a null list raises IEM_NO_ACCT; an empty array gives an empty result.
  if(accounts==null)
    throw new MailActionException("IEM_NO_ACCT");

  result = new AcctMailCount[accounts.length];
  long temp;
  long bigAcctID;
  String accountName = null;
  AcctMailCount defaultAcct = getDefaultAccount();

  for(int i=0; i<result.length; ++i)
  {
  	temp = accounts[i];
  	bigAcctID = getMyAccountStore().getAcctConnection(accounts[i]).getParentAccountId();
  	accountName = AccountStore.getInstance().getAcctConnection(bigAcctID).getDisplayName();
    result[i] = new AcctMailCount(bigAcctID, temp, accountName, -1, null, -1);

    // Only the default account's entry is swapped to the front. For example, accounts [7, 9, 12]
    // with default 12 build 7 and 9 first, then 12 at index 2, which swaps with index 0 to give
    // [12, 9, 7].
    if (accounts[i] != defaultAcct.m_agentAccountID)
      continue;

    AcctMailCount temp2;

    if (i > 0)
    {
      temp2 = result[i];
      result[i] = result[0];
      result[0] = temp2;
    }
  }
  return result;
}


/**
 * Returns the default connection as an AcctMailCount with the parent (master) id in m_accountID
 * and the agent account id in m_agentAccountID. Without a default, the first account in the store
 * is made the default and persisted through setDefaultAccount, so the next call finds it directly.
 * With no accounts at all, IEM_NO_ACCT is thrown.
 */
public AcctMailCount getDefaultAccount() throws FrameworkException, MailActionException, InvalidDataException
{
  long accountID;

  AccountConnection acct = getMyAccountStore().getDefaultConnection();
  if (acct == null)
  {
    EMCLogger.out("No default account is defined!", EMCLogger.INFORMATION, "Agent.getDefaultAccount()");
    long[] accounts = getMyAccountStore().getAllAccounts();
    if(accounts.length>0)
    {
      acct = getMyAccountStore().getAcctConnection(accounts[0]);
      accountID=acct.getAccountId();
      setDefaultAccount(accountID);
    }
    else
      throw new MailActionException("IEM_NO_ACCT");
  }
  else
  {
   accountID=acct.getAccountId();
  }

  // The display name is taken from the parent connection in the global AccountStore. The count
  // fields are filled with -1 and null.
  long bigAcctConnectionID = acct.getParentAccountId();
  return new AcctMailCount(bigAcctConnectionID, accountID, AccountStore.getInstance().getAcctConnection(bigAcctConnectionID).getDisplayName(), -1, null,-1);
}



/**
 * Stores the default in the agent's account store; getDefaultAccount reads it back through
 * getDefaultConnection.
 */
public void setDefaultAccount(long accountID) throws FrameworkException, InvalidDataException
{
  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.setDefaultAccount");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  m_accountStore = getMyAccountStore();
  m_accountStore.setDefaultAccount(accountID);
  return;
}


/**
 * Parses and then relies on the numeric overload to reject ids of zero or below.
 */
public void setDefaultAccount(String accountID) throws FrameworkException, InvalidDataException
{
  long IdLong;

  try
  {
    IdLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  setDefaultAccount(IdLong);
}

/**
 * Builds a profile from the agent's connection. Unlike most checks here, id 0 passes; only
 * negative ids are rejected.
 */
public AccountProfile getAccountProfile(long accountID) throws FrameworkException, InvalidDataException, SQLException
{
  AccountConnection acct = null;
  if(accountID<0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getAccountProfile");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  m_accountStore = getMyAccountStore();
  acct = m_accountStore.getAcctConnection(accountID);
  AccountProfile profile = new AccountProfile(acct);
  return profile.getProfile();
}

/**
 * Type "M" reads the connection from the global AccountStore; every other type reads it from the
 * agent's store. The type is also handed to AccountProfile.
 */
public AccountProfile getBigAcctInfo(long accountID, String acctType) throws InvalidDataException, FrameworkException, SQLException
{
  AccountConnection acct = null;
  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getBigAcctInfo");
    throw new InvalidDataException("Wrong argument: account ID/type - " + accountID + "/" + acctType);
  }

  if ("M".equals(acctType))
  {
    acct = AccountStore.getInstance().getAcctConnection(accountID);
  } else
  {
    acct = getMyAccountStore().getAcctConnection(accountID);
  }
  AccountProfile profile = new AccountProfile(acct, acctType);
  return profile.getProfile();
}


/**
 * Parses and delegates; the negative check is done by the numeric overload.
 */
public AccountProfile getAccountProfile(String accountID) throws FrameworkException, InvalidDataException, SQLException
{
  long IdLong;

  try
  {
    IdLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  return getAccountProfile(IdLong);
}

/**
 * Writes the signature and the append-signature flag for one agent account. Both store calls pass
 * false as an extra flag, in different argument positions, so check each signature before changing
 * either call.
 */
public void setAccountProfile(long accountID, String signature, boolean appendSignature) throws FrameworkException, InvalidDataException
{
  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.setAccountProfile");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  m_accountStore = getMyAccountStore();
  m_accountStore.setSignature(accountID, signature, false);
  m_accountStore.setAppendSignProfile(false, appendSignature, accountID);
}


/**
 * Parses and delegates; the positive check is done by the numeric overload.
 */
public void setAccountProfile(String accountID, String signature, boolean appendSignature) throws FrameworkException, InvalidDataException
{
  long IdLong;

  try
  {
    IdLong = Long.parseLong(accountID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  setAccountProfile(IdLong, signature, appendSignature);
}
/**
 * Pages through header rows for this agent and account, with dates formatted in the agent's time
 * zone including time of day. startRow, rownum, orderBY and ifASC go to InteractionHandler
 * unchanged.
 */
public MailHeaderInfo[] getMailHeaderInfo(long accountID, int startRow, int rownum, String orderBY, boolean ifASC) throws InvalidDataException, SQLException, FrameworkException, Exception
{
	SimpleDateFormat dtFormat;
  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getMailHeaderInfo");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  dtFormat = this.getMyDateTimeFormat(true);

  return InteractionHandler.getMailHeaderInfo(m_ID, accountID, null, startRow, rownum, orderBY, ifASC, dtFormat);
}

/**
 * Same as getMailHeaderInfo but calls the unread variant of the query.
 */
public MailHeaderInfo[] getUnreadMailHeaderInfo(long accountID, int startRow, int rownum, String orderBY, boolean asc) throws InvalidDataException, SQLException, FrameworkException, Exception
{
  SimpleDateFormat dtFormat;

  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getUnreadMailHeaderInfo");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  dtFormat = this.getMyDateTimeFormat(true);

  return InteractionHandler.getUnreadMailHeaderInfo(m_ID, accountID, null, startRow, rownum, orderBY, asc, dtFormat);
}

/**
 * Both ids must be numerals. The account id is passed to getWork as it stands, unlike fetchWork,
 * which first maps an agent account to its parent.
 */
public GenericMessage getWork(String paraAccountID, String paraClassificationID) throws InvalidDataException, MessagingException, SQLException, FrameworkException, DraftUnmatchedException, NoDataException, MailActionException
{
  long classificationID;
  long accountID;
  EMCLogger.out("Attempting to get a work from acct " + paraAccountID + ", classi " + paraClassificationID, EMCLogger.DEBUG, "Agent.getWork(String, String)");

  try
  {
    accountID = Long.parseLong(paraAccountID);
    classificationID = Long.parseLong(paraClassificationID);
  }
  catch(NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: account ID -> " + paraAccountID + "<- classification ID -> " + paraClassificationID + "<-");
  }

  return getWork(accountID, classificationID);
}


/**
 * Takes the default agent account and classification -1; fetchWork then maps that account to its
 * parent.
 */
public GenericMessage fetchWork() throws InvalidDataException, MessagingException, SQLException, FrameworkException, DraftUnmatchedException, NoDataException, MailActionException
{
  return fetchWork(getDefaultAccount().m_agentAccountID, -1);
}

/**
 * Parses both ids and delegates; either one non-numeric raises InvalidDataException.
 */
public GenericMessage fetchWork(String paraAccountID, String paraClassificationID) throws InvalidDataException, MessagingException, SQLException, FrameworkException, DraftUnmatchedException, NoDataException, MailActionException
{
  long classificationID;
  long accountID;

  try
  {
    accountID = Long.parseLong(paraAccountID);
    classificationID = Long.parseLong(paraClassificationID);
  }
  catch(NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: account ID -> " + paraAccountID + "<- classification ID -> " + paraClassificationID + "<-");
  }

  return fetchWork(accountID, classificationID);
}

/**
 * Accepts an agent account id, maps it to its parent account and pulls work from that parent. For
 * example, agent account 12 with parent 5 calls getWork(5, classificationID).
 */
public GenericMessage fetchWork(long accountID, long classificationID) throws InvalidDataException, MessagingException, SQLException, FrameworkException, DraftUnmatchedException, NoDataException, MailActionException
{
  GenericMessage message=null;

  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.fetchWork");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  m_accountStore = getMyAccountStore();
  AccountConnection bigAccount=m_accountStore.getAcctConnection(accountID);
  long bigAcctIDLong=bigAccount.getParentAccountId();

  message = getWork(bigAcctIDLong, classificationID);

  return message;
}

/**
 * Asks InteractionHandler for the next queued inbound message for this agent from the account and
 * classification, then turns it into a reply draft through moveInbGetReply. One timer records two
 * values: the database pick as STA_DB_GET_WORK and the whole call as STA_GET_WORK.
 */
public GenericMessage getWork(long accountID, long classificationID) throws InvalidDataException, MessagingException, SQLException, FrameworkException, DraftUnmatchedException, NoDataException, MailActionException
{
  GenericMessage message=null;

  EMCLogger.out("Attempting to get a work from acct " + accountID + ", classi " + classificationID, EMCLogger.DEBUG, "Agent.getWork(long, long)");
  Timer timer = new Timer();
  timer.start("(Agent");

  if(accountID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + accountID, EMCLogger.FATAL, "Agent.getWork");
    throw new InvalidDataException("Wrong argument: account ID - " + accountID);
  }

  MessageMetadata meta = null;
  meta = InteractionHandler.getWork(m_ID, accountID, classificationID);
  long duration = timer.getDuration();

	StatMonitorUtil.write(APPL_ID,STA_DB_GET_WORK,duration);

  message=moveInbGetReply(meta);

  // Set after moveInbGetReply so the returned handle carries the picked item's message id and the
  // classification the caller asked for.
  message.setMessageID(meta.getMessageID());
  message.setPreferClassificationID(classificationID);
  duration = timer.getDuration();
  EMCLogger.out("End of get work.  Duration==>" + duration + " ms", EMCLogger.DEBUG, "Agent.getWork");
  StatMonitorUtil.write(APPL_ID,STA_GET_WORK,duration);
  return message;
}

/**
 * Turns a picked inbound item into two records. The inbound record is saved with status U. The
 * same metadata object is then reused for the reply: it is switched to type 2, cleared, given the
 * RE_PREFIX subject and created as a new record.
 */
private GenericMessage moveInbGetReply(MessageMetadata origMeta) throws MessagingException, SQLException, FrameworkException, DraftUnmatchedException,InvalidDataException,MailActionException
{
  ReadWriteMessage work = getMyMailHandler().getWork(origMeta);

  MessageMetadata meta = work.getMeta();
  // Must be saved before the object is turned into the reply below, because the same object is
  // changed in place.
  meta.setStatus("U");

  InteractionHandler.updateMetaRecord(meta);

  // Read now, because after createMetaRecord the object's key belongs to the new outbound record.
  String inboundKey = meta.getMessageKey().getKey();

  // Type 2 is in force when the outbound record is created. Type is then set back to 1 on the
  // object that goes into the ReadWriteMessage, which carries the outbound key.
  meta.setType(2);
  meta.clearInfo();
  meta.setSubject(RE_PREFIX + work.getMessage().getSubject());


  meta = InteractionHandler.createMetaRecord(m_ID, meta);
  String outboundKey = meta.getMessageKey().getKey();
  meta.setType(1);

  work.setMeta(meta);

  // The party, classification, service request and lead fields come from origMeta, the record as
  // picked, because clearInfo emptied the reused object.
  GenericMessage message = work.toGenericMessage();

  message.setClassificationID( origMeta.getClassificationID() );
  message.setClassification( origMeta.getClassification() );
  message.setCustomerID(origMeta.getCustomerID());
  message.setContactID(origMeta.getContactID());
  message.setRelationshipID(origMeta.getRelationshipID());

  message.setSRID(origMeta.getServiceRequestID());
  message.setContactID(origMeta.getContactID());

  // Both keys go on the handle so later calls can reach either record from it.
  message.setOutboundKey(outboundKey);
  message.setInboundKey(inboundKey);
  message.setLeadID(origMeta.getLeadID());

  return message;
}

/**
 * Reopens a message the agent already holds, given only its prime key, and returns a handle that
 * fits the record's state. Inbound with status M or O gets a fresh reply draft through
 * moveInbGetReply, and D gives a handle flagged deleted. Other inbound statuses reload the
 * original inbound and create a new reply record. Outbound S or D gives a sent or deleted handle;
 * other outbound statuses reload content for editing.
 */
public GenericMessage getAcquiredMail(String keyStr) throws InvalidDataException, MessagingException, SQLException, FrameworkException, DraftUnmatchedException, MailActionException, NoDataException
{
  long primeKeyLong;
	try
  {
		primeKeyLong = Long.parseLong(keyStr);
  }
	catch (NumberFormatException e)
  {
	  EMCLogger.out(e);
	  throw new InvalidDataException("Wrong argument: inbound prime key -> " + keyStr + "<-");
  }


  MessageMetadata meta = InteractionHandler.getMetadata(primeKeyLong, 0, 2);
  GenericMessage message = null;

  String serviceRequestAction = null;
  long serviceRequestID = -1;
  long contactID = -1;
  long leadID=-1;
  long customerID = -1;
  long relationshipID = -1;

  // Read before any branch, because clearInfo in the branches below empties these fields. They are
  // written back onto whichever handle is returned.
  serviceRequestAction = meta.getServiceRequestAction();
  serviceRequestID = meta.getServiceRequestID();
  contactID = meta.getContactID();
  leadID = meta.getLeadID();

  customerID = meta.getCustomerID();
  relationshipID= meta.getRelationshipID();
  if(!meta.isOutbound())
  {
    String origKey = meta.getMessageKey().getKey();

    // M and O are compared case-sensitively, while D, R, G and S below are compared ignoring case.
    if("M".equals(meta.getStatus())
       || "O".equals(meta.getStatus()))
    {
			message = moveInbGetReply(meta);
    }
    else if("D".equalsIgnoreCase(meta.getStatus()))
    {
      long bigAgent;
      long accountID = meta.getAccountID();

      // For a record on a master account ("M"), the handle uses the agent's account under that
      // master; otherwise the record's account is already an agent account.
      if ("M".equals(meta.getAccountType()))
      {
        AccountConnection connection = getMyAccountStore().getAcctConnByParent(accountID);
        bigAgent = connection.getAccountId();
            }
            else
            {
              bigAgent = accountID;
            }
      message = new GenericMessage(bigAgent, meta.getMessageKey(), null, 1);
      message.setDeleted(true);
    }else
    {
      // R and G are both moved to U and saved; every other status goes on unchanged.
      if("R".equalsIgnoreCase(meta.getStatus())){
        meta.setStatus("U");
        InteractionHandler.updateMetaRecord(meta);
      }

      if("G".equalsIgnoreCase(meta.getStatus())){
        meta.setStatus("U");
        InteractionHandler.updateMetaRecord(meta);
      }

      // Runs after the status has been saved, so the stored inbound record keeps its fields. Only
      // the new reply record is created from the cleared object.
      meta.clearInfo();

      message = getOrigInbound(origKey);


      meta.setSubject(RE_PREFIX + message.getMessage().getSubject());
      // createMetaRecord gives a new key. The reloaded inbound handle is rekeyed to it, and it
      // also becomes the outbound key.
      origKey = InteractionHandler.createMetaRecord(m_ID, meta).getMessageKey().getKey();

      message.setKey(origKey);
      message.setOutboundKey(origKey);
    }
  }
  else
  {
    String origKey = meta.getMessageKey().getKey();
    if("S".equalsIgnoreCase(meta.getStatus()))
    {
			// Sent and deleted outbound records come back as type-2 handles without content,
			// marked only by their flags.
			message = new GenericMessage(meta.getAccountID(), meta.getMessageKey(), null, 2);

      message.setOutboundKey(origKey);
      message.setSent(true);
    }
    else if("D".equalsIgnoreCase(meta.getStatus()))
    {
			message = new GenericMessage(meta.getAccountID(), meta.getMessageKey(), null, 2);

      message.setOutboundKey(origKey);
      message.setDeleted(true);
    }
    else
    {

			// Any other outbound status reloads content through getOrigInbound with the outbound
			// key, and the stored edit mode is copied onto the handle.
			message = getOrigInbound(origKey);
      message.setOutboundKey(origKey);
      message.setEditMode(meta.getEditMode());
    }
  }

  message.setCustomerID(customerID);
  message.setSRAction(serviceRequestAction);
  message.setSRID(serviceRequestID);
  message.setContactID(contactID);
  message.setLeadID(leadID);
  message.setRelationshipID(relationshipID);

  return message;
}

/**
 * Returns the handler's cached message for the record when it has MIME content; otherwise builds
 * one from storage with MessageBuilder. Before the build it copies ids from the metadata and looks
 * up the record of the other direction under the same key.
 */
public GenericMessage getCachedMessage(MessageMetadata meta)
  throws Exception
{
  GenericMessage gMsg = getMyMailHandler().getCurrMessage(meta);

  if(gMsg == null || gMsg.getMessage() == null)
  {

    GenericMessage gMessage = getNewMessageHandle(meta.getAccountID(), meta.getAccountType(), meta.getMessageKey().getKey());
    MessageBuilder messageBuilder = new MessageBuilder();

    gMessage.setMCParamID(meta.getMCParamID());
    gMessage.setAgentID(meta.getAgentID());
    gMessage.setCustomerID(meta.getCustomerID());
    gMessage.setContactID(meta.getContactID());
    gMessage.setAccountType(meta.getAccountType());
    gMessage.setSRID(meta.getServiceRequestID());

    if(meta.isOutbound())
    {
      gMessage.setOutboundKey(meta.getMessageKey().getKey());
      // A key with no inbound message returns an outbound record from this lookup, so the inbound
      // key is left unset, as for a pure outbound draft. The inbound branch below checks the
      // mirror case.
      MessageMetadata inbMeta = InteractionHandler.getMetadata(meta.getMessageKey().getPrimeKey(),meta.getMessageKey().getSubKey(),1);
      if(!inbMeta.isOutbound()){
        gMessage.setInboundKey(inbMeta.getMessageKey().getKey());
      }
    }else{
      gMessage.setInboundKey(meta.getMessageKey().getKey());
      MessageMetadata outMeta = InteractionHandler.getMetadata(meta.getMessageKey().getPrimeKey(),meta.getMessageKey().getSubKey(),2);
      if(outMeta.isOutbound()){
        gMessage.setOutboundKey(outMeta.getMessageKey().getKey());
      }
    }
    gMsg = messageBuilder.buildMessage(gMessage);
  }
  return gMsg;
}

/**
 * Returns the cached message for the key. It falls back only when the cache has no content and the
 * sub key is 0: if the type-1 lookup gives type 1, the original inbound is loaded and keeps the
 * key the cached handle had.
 */
public GenericMessage respondMail(String key) throws InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException, MailActionException
{
  String origKey;
  GenericMessage gMessage = null;
  EMCLogger.out("Agent " + m_ID +" is getting a response...", EMCLogger.DEBUG, "Agent.respondMail");

  Timer timer = new Timer();
  timer.start("");
  MessageKey mKey = new MessageKey(key);

  gMessage = getMyMailHandler().getCurrMessage(key);

  // A non-zero sub key with no cached content returns the empty cached handle as it is.
  if(gMessage.getMessage() == null && mKey.getSubKey() == 0)

  {
    MessageMetadata meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 1);
    if(meta.getType() == 1)
    {
      origKey = gMessage.getKey();
			gMessage = getOrigInbound(key);
      gMessage.setKey(origKey);
    }
  }
  EMCLogger.out("End of repond mail.  Duration==>" + timer.getDuration() + " ms", EMCLogger.DEBUG, "Agent.respondMail");
	return gMessage;
}

/**
 * Reads the type-1 record for the key and has the mail handler fetch that inbound message from the
 * agent's inbox. The customer id and the inbound key are copied from the record.
 */
public GenericMessage getOrigInbound(String messageKeyString) throws SQLException, FrameworkException, InvalidDataException, MessagingException, DraftUnmatchedException, MailActionException
{
  EMCLogger.out("Getting original inbound message...", EMCLogger.DEBUG, "Agent.getOriginalInbound");
  MessageKey messageKey = new MessageKey(messageKeyString);
  MessageMetadata metadata = InteractionHandler.getMetadata(messageKey.getPrimeKey(), messageKey.getSubKey(), 1);


  SmartMailHandler mailHandler = getMyMailHandler();
  GenericMessage message = mailHandler.fetchAgentInboxInbound(metadata);

  message.setCustomerID(metadata.getCustomerID());

  message.setInboundKey(metadata.getMessageKey().getKey());

  return message;
}

/**
 * Checks the key and the message, then stores the draft through the mail handler and returns the
 * key it reports. resend passes that returned key on to sendMail.
 */
public String saveUnfinished(String keyStr, GenericMessage message) throws InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException, IOException
{
  EMCLogger.out("Saving unfinished draft...", EMCLogger.DEBUG, "Agent.saveUnfinished");
  try
  {
    // A key without "." is rejected. A null key throws NullPointerException at indexOf, which is
    // caught just below and reported as InvalidDataException, so this try covers only this check.
    if(keyStr.indexOf(".") < 0)
    {
      EMCLogger.out( "Wrong argument: message key - " + keyStr, EMCLogger.FATAL, "Agent.saveUnfinished");
      throw new InvalidDataException("Wrong argument: missing key separator - " + keyStr);
    }
  }
  catch (NullPointerException npe)
  {
	  EMCLogger.out(npe);
    throw new InvalidDataException("Wrong argument: message key - " + keyStr);
  }

	if (message == null)
  {
    EMCLogger.out("Wrong argument: Null Generic message", EMCLogger.FATAL, "Agent.saveUnfinished");
    throw new InvalidDataException("Wrong argument: Null Generic message");
  }

  if (message.getMessage() == null)
  {
    EMCLogger.out("Wrong argument: Null Mime message", EMCLogger.FATAL, "Agent.saveUnfinished");
    throw new InvalidDataException("Wrong argument: Null Mime message");
  }

  String ret = getMyMailHandler().saveCurrMessage(keyStr, message);
  EMCLogger.out("End of save unfinished draft. New Key: " + ret, EMCLogger.DEBUG, "Agent.saveUnfinished");
  return ret;
}

/**
 * Deletes each comma-separated prime key with ".0" appended, using customer "-1" so deleteImme
 * chooses the customer. For example, "100,101" deletes "100.0" and then "101.0". The first failure
 * stops the loop, and earlier deletions stay done.
 */
public void deleteMore(String messageKeys) throws Exception
{
  StringTokenizer kenTokenizer = new StringTokenizer(messageKeys, ",");
  while (kenTokenizer.hasMoreTokens())
  {
    deleteMail(kenTokenizer.nextToken() + ".0", "-1");
  }
  return;
}

/**
 * A null customer is rejected, but "-1" is accepted and later replaced in deleteImme. Every
 * wrap-up code is passed as -1, so the defaults apply.
 */
public void deleteMail(String keyStr, String customer) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  long customerID;


  if( customer == null )
  {
    EMCLogger.out("No Customer ID provided", EMCLogger.FATAL, "Agent.deleteMail");
    throw new InvalidDataException("Wrong argument: null Customer ID");
  }else{
    try
    {
			customerID = Long.parseLong(customer);
    }
    catch (NumberFormatException e)
    {
      EMCLogger.out(e);
      throw new InvalidDataException("Wrong argument: customer ->" + customer);
    }
  }
	deleteMail(keyStr, customerID, -1, -1, -1, -1, -1);
}

/**
 * All six strings must be numerals. Integer.parseInt(null) throws NumberFormatException, so a null
 * code fails here instead of taking a default as it does in sendMail.
 */
public void deleteMail(String keyStr, String customer, String action, String activity, String outcome, String result, String reason ) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  long customerID;
  int act;
  int sub1;
  int sub2;
  int sub3;
  int sub4;

  if( customer == null )
  {
    EMCLogger.out("No Customer ID provided", EMCLogger.FATAL, "Agent.deleteMail");
    throw new InvalidDataException("Wrong argument: null Customer ID");
  }

  try
  {
    customerID = Long.parseLong(customer);
    act = Integer.parseInt(action);
    sub1 = Integer.parseInt(activity);
    sub2 = Integer.parseInt(outcome);
    sub3 = Integer.parseInt(result);
    sub4 = Integer.parseInt(reason);
  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
		throw new InvalidDataException("Wrong argument: customer ->" + customer + "<- action ->" + action + "<- activity ->" + activity + "<- outcome ->" + outcome + "<- result ->" + result + "<- reason ->" + reason );
  }

  deleteMail(keyStr, customerID, act, sub1, sub2, sub3, sub4);
}

/**
 * Deletion always runs immediately; there is no queued path like the one sendMail has.
 */
public void deleteMail(String keyStr, long customer, int action, int activity, int outcome, int result, int reason ) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  deleteImme(keyStr, customer, action, activity, outcome, result, reason);
}

/**
 * Cancels an outbound reply or draft by setting status C. When an inbound record exists for the
 * key, only the status is updated, by key and account type. A pure outbound draft instead has its
 * whole record rewritten with customer -100 and status C.
 */
public void cancelMail(String keyStr) throws InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  EMCLogger.out("Cancel outbound/reply mail...", EMCLogger.DEBUG, "Agent.cancelMail");
  MessageKey keyStore = new MessageKey(keyStr);

  MessageMetadata meta = InteractionHandler.getMetadata(keyStore.getPrimeKey(), keyStore.getSubKey(), 2);
  // Raises IEM_OUTB_NOTFOUND when the type-2 lookup returns a record that is not type 2.
  if(meta.getType() != 2)
  {
    EMCLogger.out("Outbound record not found!", EMCLogger.FATAL, "Agent.cancelMail");
    throw new MailActionException("IEM_OUTB_NOTFOUND", keyStr);
  }

  MessageMetadata origInb = InteractionHandler.getMetadata(keyStore.getPrimeKey(), keyStore.getSubKey(), 1);

  if(origInb.getType() == 1)
  {


            InteractionHandler.updateStatus(keyStr, "C", meta.getAccountType());
  }
  else
  {

	meta.setCustomerID(-100);

    meta.setStatus("C");

    InteractionHandler.updateMetaRecord(meta);
  }
  return;
}

/**
 * Stores the draft's MIME content with EMCMessageStore.saveDraft under the inbound message id when
 * the key has an inbound record. It then marks the type-2 record as a draft (UID -1, folder
 * "Drafts", status V) and returns the key from updateMetaRecord.
 */
public String saveToImap(String keyStr, GenericMessage message) throws InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException, IOException
{
  EMCLogger.out("Saving draft...key: " + keyStr, EMCLogger.DEBUG, "Agent.saveMail");
  try
  {
    if(keyStr.indexOf(".") < 0)
    {
      EMCLogger.out( "Wrong argument: message key - " + keyStr, EMCLogger.FATAL, "Agent.saveToImap");
      throw new InvalidDataException("Wrong argument: missing key separator - " + keyStr);
    }
  }
  catch (NullPointerException npe)
  {
	  EMCLogger.out(npe);
    throw new InvalidDataException("Wrong argument: message key - " + keyStr);
  }

  if ( message == null )
  {
    EMCLogger.out("Wrong argument: Null Generic message", EMCLogger.FATAL, "Agent.saveToImap");
    throw new InvalidDataException("Wrong argument: Null Generic message");
  }

  if ( message.getMessage() == null )
  {
    EMCLogger.out("Wrong argument: Null Mime message", EMCLogger.FATAL, "Agent.saveToImap");
    throw new InvalidDataException("Wrong argument: Null Mime message");
  }


  MessageKey mKey = new MessageKey(keyStr);


    MessageMetadata metaSUB = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);
    MessageMetadata metaINB = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 1);

    // For a pure outbound draft the type-1 lookup returns an outbound record, so the store call is
    // skipped and only the metadata is updated.
    if( !metaINB.isOutbound() )
    {
      try
        { EMCMessageStore.saveDraft(message.getMessage(), metaINB.getMessageID()); }
      catch (Exception e)
      {	EMCLogger.out(e);
        // The cause is kept. The record is not touched when the store call fails.
        throw new MessagingException("EMCMessageStore.saveDraft() failed", e);
      }
    }
    metaSUB.setUID(-1);
    metaSUB.setFolderName("Drafts");
    metaSUB.setStatus("V");
    return( InteractionHandler.updateMetaRecord(metaSUB).getKey());
}

/**
 * Sends one message and records its wrap-up. It loads the type-1 record for the key, chooses the
 * customer, decides whether there is an inbound message behind the key (ifFwd when there is not)
 * and fills in missing codes. Then exactly one of three paths runs: the no-send path, post-send
 * completion for a record already in status S, or the full send. The full send marks the record P,
 * tags the subject, sends, saves S, runs postSend and wraps up.
 */
public void sendMailImme(GenericMessage message, long customerID, int action, int activity, int outcome, int result, int reason )
throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException, IOException, Exception
{
  EMCLogger.out("Agent " + m_ID + " starts to send a mail...", EMCLogger.INFORMATION, "Agent.sendMail");

  if ( message == null )
  {
    throw new InvalidDataException("Null message is passed in.");
  }

  Timer timer = new Timer();
  timer.start("");

  // Read first because it selects a path that sends nothing.
  boolean nosend = message.m_nosend;

  String keyStr = message.getKey();
  MessageKey mKey = new MessageKey(keyStr);


  MessageMetadata meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 1);

  // A positive customerID is kept; otherwise the record's customer is used, then the
  // IEM_DEFAULT_CUSTOMER_ID profile. useDefault records the last case, so the interaction data
  // later gets -1 for customer and contact rather than the profile value.
  boolean useDefault=false;
  if(customerID<=0){
    if (meta.getCustomerID() <=0){
      customerID = getDefaultCustomerID();
              useDefault = true;
    }else{
      customerID = meta.getCustomerID();
    }
  }

  MessageMetadata outMeta = null;
  boolean ifFwd = false;


  // A type-2 result from the type-1 lookup means no inbound message exists. meta becomes null and
  // the outbound record is used directly, and later steps that need the inbound message check meta
  // for null.
  if(meta.getType() == 2)
  {
    outMeta = meta;
    meta = null;
    ifFwd = true;
  }
  else
  {
    outMeta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);
    ifFwd = false;
  }

  if(outMeta == null)
  {
    throw new MailActionException("IEM_OUTB_NOTFOUND", keyStr);
  }

 // Without a caller action, 33 is used when ifFwd and 30 otherwise.
 if (action <= 0)
 {
	 if (ifFwd)
      action = 33;
	 else
      action = 30;
 }

 // Every wrap-up in this class uses code definition 45.
 int CodeDefID=45;

 int[] validWrapup = null;

 // Defaults are fetched only when at least one of the three codes is missing, and each fallback
 // below reads validWrapup only in that case. A 0 in the array means no configured default, so a
 // fixed number is used. For example, a missing outcome with validWrapup[0] = 0 gets 41 when ifFwd
 // and 39 otherwise.
 if ( outcome <= 0 || result <= 0 || reason <= 0 )
 {
		 validWrapup = InteractionHandler.getWrapupDefParams( action, CodeDefID);
 }

 if( outcome <= 0 )
 {
  if (ifFwd)
  {
   outcome = (validWrapup[0] == 0)? 41 : validWrapup[0] ;
  }
  else
  {
   outcome= (validWrapup[0] == 0)? 39 : validWrapup[0] ;
  }
 }

 // Result falls back to 8 in both branches.
 if( result <= 0 )
 {
  if (ifFwd)
  {
   result = (validWrapup[1] == 0)? 8 : validWrapup[1] ;
  }
  else
  {
   result = (validWrapup[1] == 0)? 8 : validWrapup[1] ;
  }
 }

 // Without a configured reason, an ifFwd send with action 33 gets -1 and every other send gets 9.
 // A caller-supplied action other than 33 therefore takes 9 even when ifFwd.
 if( reason <= 0 )
 {
  if (ifFwd && action==33)
  {
   reason = (validWrapup[2] == 0)? -1 : validWrapup[2] ;
  }
  else
  {
   reason = (validWrapup[2] == 0)? 9 : validWrapup[2] ;
  }
 }

  // No-send path: writes an IEM_INTERNAL note on the inbound record's media id, resolves the
  // inbound message and wraps the outbound record up with action -22 in place of the computed
  // action. Nothing is sent and no timing is written.
  if (nosend)
  {

        outMeta.setCustomerID(customerID);
        String mergeMsg="Merging Failed in auto SR notification. Notification is not sent. Inbound message will be resolved.";
        EMCLogger.out("media id: " + meta.m_ih_media_id);
        Notes.createNote( meta.m_ih_media_id + "" , "IEM_INTERNAL", null, mergeMsg);

        InteractionHandler.resolveInbMsg(meta.getMessageID());
        InteractionHandler.wrapup(outMeta,"S",-22,CodeDefID, outcome, result, reason);
        return ;
  }


  // Recipients are read from the MIME message before the subject changes, and stored as
  // m_to_address on the record after postSend.
  String toAddress = GenericMailHandler.getToAddress(message.getMessage(), 1);

  // reflecting stays false for every send and postSend call in this method.
  boolean reflecting = false;
  // Already sent: only finish the post-send bookkeeping and wrap up.
  if("S".equalsIgnoreCase(outMeta.getStatus()))
  {
    try
    {
      // A message id above 0 means postSend has already run, so only the wrap-up is repeated. Any
      // failure in this block is reported as IEM_POSTSEND_FAIL.
      if (outMeta.getMessageID() <= 0)
      {
        long messageID = getMyMailHandler().postSend(message, outMeta, meta, reflecting);
        outMeta.setSubject(message.getMessage().getSubject());
        outMeta.m_to_address = toAddress;

        long pkey=-1L;
        MessageKey key_value = outMeta.getMessageKey();
        if( key_value !=null ) pkey=key_value.getPrimeKey();
        InteractionHandler.updateOutboundMessageID(pkey, messageID);
      }

      InteractionHandler.wrapup(outMeta,"S",action,CodeDefID, outcome, result, reason);
      long duration = timer.getDuration();
      EMCLogger.out("Agent " + m_ID + " leaves send mail... Duration==> " + duration + " ms", EMCLogger.DEBUG, "Agent.sendMail");
      StatMonitorUtil.write(APPL_ID,STA_SEND_MAIL,duration);

      return;
    }
    catch(Exception e)
    {
      EMCLogger.out(e);
      throw new MailActionException(e, "IEM_POSTSEND_FAIL");
    }
  }
  // Status P is saved with the chosen customer before sending, and the key returned by
  // updateMetaRecord replaces the record's key for the later updates.
  outMeta.setCustomerID(customerID);
  outMeta.setStatus("P");

  outMeta.setMessageKey(InteractionHandler.updateMetaRecord(outMeta));

  long accountID;
  // The account for the reference tag is the record's own account when it is not an agent account;
  // otherwise it is the parent of that agent account, found through getBigAccountID.
  if (!outMeta.isAgentAccount())
  {
    accountID = outMeta.getAccountID();
  }
  else
  {

    accountID = getBigAccountID(outMeta.getAccountID()+"");
  }

  // getIHID returns interaction data for the tag lookup; its party ids are replaced just below.
  MessageMetadata ihid = InteractionHandler.getIHID( outMeta, "S", action, CodeDefID,outcome, result, reason);

  if(useDefault == true){
    ihid.setCustomerID(-1);
    ihid.setContactID(-1);
  }else{
    ihid.setCustomerID(outMeta.getCustomerID());
    ihid.setContactID(outMeta.getContactID());
    ihid.setRelationshipID(outMeta.getRelationshipID());
  }

  ihid.setMCParamID(message.getMCParamID());
  // A message that has an inbound key is typed 1 for the tag lookup.
  if( null != message.getInboundKey())
  {
     ihid.setType(1);
  }
  ihid.setActionID(action);

  // The old tag is cut at the first REF_HEAD, the tag from getTagID is appended and the result is
  // trimmed. For example, "Help [REF:11]" with new tag 22 becomes "Help [REF:22]", and a null tag
  // leaves "Help".
  String subject = message.getMessage().getSubject();
  int Ref_Loc = subject.indexOf( REF_HEAD );
  int threadID = 0;
  // The thread id comes from the inbound message's thread when there is one. Otherwise a new id is
  // generated and, if an inbound message exists, linked to it with marker I. The same id is linked
  // to the sent message with marker O at the end.
  if( meta!=null && meta.getMessageID() > 0 )
  {
    threadID = InteractionHandler.getThreadTagValue(meta.getMessageID());
  }


  if( threadID <= 0 )
  {
    threadID = InteractionHandler.generateThreadID();
    if( meta!=null && meta.getMessageID() > 0 )
     InteractionHandler.insertThread(meta.getMessageID(), threadID, "I");
  }

  ihid.setThreadID(threadID);


  String ActualRef = InteractionHandler.getTagID(m_ID, accountID, ihid);

  if( Ref_Loc >= 0 )
  {
    subject = subject.substring(0, Ref_Loc);
  }

  if (ActualRef != null)
  subject = subject + REF_HEAD + ActualRef + REF_END;
  String trimSubject = subject.trim();

  // The subject is set with the session character set, which is used to encode non-ASCII
  // characters in the header.
  String charset = ServletSessionManager.getCharSet();
  message.getMessage().setSubject(trimSubject,charset);

  // The inbound message's party ids are pushed to updateLMSCustomer before sending; when meta is
  // null (ifFwd) this is skipped.
  if(meta!=null){
    if (!meta.isOutbound())
    {
			InteractionHandler.updateLMSCustomer(meta.getMessageID(), meta.getCustomerID(), meta.getContactID(), meta.getRelationshipID());
    }
	  
  }

  // saveChanges updates the MIME headers before sending. A failure is only logged with its stack
  // trace, and sending goes on.
  try
  {
      message.getMessage().saveChanges();
  }
  catch (Exception e)
  {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      pw.close();
      EMCLogger.out("Fail to save message: ");
      EMCLogger.out(sw.toString());
  }

      // Debug-only diagnostics: logs the stored attachment names for the record's prime key and
      // the attachment parts of the MIME message. Any exception here is logged and never stops the
      // send.
      if (Logger.isEnabled(EMCLogger.DEBUG))
      {
        EMCLogger.out("[Agent.sendImme]before actual send");
        try
        {	      
   	      String refKeyTemp     = outMeta.getMessageKey().getPrimeKey() + "";
   	      EMCLogger.out("[Agent.sendImme]refKeyTemp :" + refKeyTemp);
   	      Vector vtemp = new MessagePartUtil(refKeyTemp).loadAttachList();
   	      if (null != vtemp) 
          {
   	    	 EMCLogger.out("[Agent.sendImme] list size : " + vtemp.size());
   	    	 for (int i=0;i < vtemp.size();i++)
   	    	 {
   	    		 EMCLogger.out("Attachment name from partUtil : " + i + " : " +vtemp.get(i));  
   	    	 }

         }
   	     MimeMessage checkmsg = message.getMessage(); 
   	     EMCLogger.out("mime type : " + checkmsg.isMimeType("multipart/*"));
   	     EMCLogger.out("mime content type : " + checkmsg.getContentType());
   	     if (checkmsg.isMimeType("multipart/*")) 
   	     {
   	    	 Multipart mp = (Multipart)checkmsg.getContent();
   	    	 EMCLogger.out("from msg count : "+ mp.getCount());
   	    	 for (int j=0;j<mp.getCount(); j++)
   	    	 {
   	    		 MimeBodyPart bodyPart = (MimeBodyPart)mp.getBodyPart(j);
   	    		 EMCLogger.out("From msg content disposition :" + bodyPart.getDisposition());
   	    		 if ("attachment".equalsIgnoreCase(bodyPart.getDisposition()))
   	    		 {
   	    			 EMCLogger.out("attachment name from msg["+j+"]:"+bodyPart.getFileName()); 
   	    		 }
   	    	 }
   	     }
        }
        catch (Exception e)
        {
 	       EMCLogger.out("[Agent.sendImme] before send in exception " + e.getMessage());
 	       EMCLogger.out(e);
        }
   	  
      }

      // If send throws, the record stays in status P and none of the steps below run.
      getMyMailHandler().send(message, outMeta, meta, reflecting);
      outMeta.setStatus("S");
      outMeta.setSubject(trimSubject);
      // The SMTP Message-ID and the interaction id from getIHID are saved together with status S.
      outMeta.setSmtpID(message.getMessage().getMessageID());

      outMeta.setIHInteractionID(ihid.getIHInteractionID());

      long messageID = 0;
    	// Every step after a successful send is in one try. On failure the message is cached in
    	// the handler by prime key and IEM_POSTSEND_FAIL is thrown, although the mail has already
    	// gone out.
    	try
      {
        outMeta.setMessageKey(InteractionHandler.updateMetaRecord(outMeta));
        outMeta.m_to_address = toAddress;

        messageID =   getMyMailHandler().postSend(message, outMeta, meta, reflecting);

        long pkey=-1L;
        MessageKey key_value = outMeta.getMessageKey();
        if( key_value !=null ) pkey=key_value.getPrimeKey();
        EMCLogger.out("(Agent)calling new IH.updateOutboundMessageID with rtMediaID=" + pkey + " messageID=" + messageID);
        // postSend's message id is linked to the record's prime key, or to -1 when the record has
        // no key.
        InteractionHandler.updateOutboundMessageID( pkey, messageID);
        InteractionHandler.wrapup(outMeta,"S",action,CodeDefID, outcome, result, reason);
      }
      catch(Exception e)
      {
      	getMyMailHandler().saveToCache(outMeta.getMessageKey().getPrimeKey(), message);
      	EMCLogger.out(e);
        throw new MailActionException( e, "IEM_POSTSEND_FAIL");
      }

      // Reached only after a successful wrap-up; the total time is then written as STA_SEND_MAIL.
      InteractionHandler.insertThread(messageID, threadID, "O");
  StatMonitorUtil.write(APPL_ID,STA_SEND_MAIL,timer.getDuration());
}

/**
 * Same as the five-argument form with no notes.
 */
public void transferMore(String transferrings, String agent, String transReason, String msgFlag) throws Exception
{
  transferMore(transferrings, agent, transReason, msgFlag, null);
}

/**
 * Transfers each comma-separated prime key (".0" appended) to the agent id given, with customer 0
 * and codes -1 so transferImme chooses the defaults. A null or empty reason means -1. When notes
 * are given, an IEM_TRANSFER_REASON note is attached to each message's media id before its
 * transfer.
 */
public void transferMore(String transferrings, String agent, String transReason, String msgFlag, String notes) throws Exception
{

    StringTokenizer kenTokenizer = new StringTokenizer(transferrings, ",");
	long newAgent = 0;
	int reason = 0;

    try
    {

        newAgent = Long.parseLong(agent);

		if (transReason == null || transReason.length() == 0)
		{
			reason = -1;
		}
		else
		{
			reason = Integer.parseInt(transReason);
		}

        while (kenTokenizer.hasMoreTokens())
        {
            String keyStr = kenTokenizer.nextToken() + ".0";


            if (notes != null && notes.length() >0)
            {
                Notes.createNote(
                    InteractionHandler.getMediaID(keyStr) + "",
                    "IEM_TRANSFER_REASON",
                    null,
                    notes);
            }

            transfer(keyStr, newAgent, 0, -1, -1, -1, -1, reason, msgFlag);
        }

    }
    catch (NumberFormatException e)
    {
        // Only parse failures of agent and reason come here. A failure inside a transfer
        // propagates as it is, and keys already handled stay transferred.
        EMCLogger.out(e);
        throw new InvalidDataException("Wrong argument: toAgentID: ->" + agent + "<- reason: ->" + transReason + "<-");
    }

  return;
}

/**
 * Uses message flag "T".
 */
public void transfer(String keyStr, long toAgent, String customerStr) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  transfer(keyStr, toAgent, customerStr, "T");
}

/**
 * The customer must be a non-null numeral; all codes are passed as -1 so transferImme fills them
 * in.
 */
public void transfer(String keyStr, long toAgent, String customerStr, String msgFlag) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  long customerID;

  if( customerStr == null )
  {
    EMCLogger.out("No Customer ID provided", EMCLogger.FATAL, "Agent.transfer");
    throw new InvalidDataException("Wrong argument: null Customer ID");
  }

  try
  {
    customerID = Long.parseLong(customerStr);
  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: customer ->" + customerStr);
  }

  transfer(keyStr, toAgent, customerID, -1, -1, -1, -1, -1, msgFlag);
}

/**
 * Uses message flag "T".
 */
public void transfer(String keyStr, long toAgent, String customerStr, String action, String activity, String outcome, String result, String reason) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  transfer(keyStr, toAgent, customerStr, action, activity, outcome, result, reason, "T");
}

/**
 * Every code string must be a numeral; a null code fails parsing.
 */
public void transfer(String keyStr, long toAgent, String customerStr, String action, String activity, String outcome, String result, String reason, String msgFlag) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{

  long customerID;
  int act;
  int sub1;
  int sub2;
  int sub3;
  int sub4;

  if( customerStr == null )
  {
    EMCLogger.out("No Customer ID provided", EMCLogger.FATAL, "Agent.transfer");
    throw new InvalidDataException("Wrong argument: null Customer ID");
  }

  try
  {
    customerID = Long.parseLong(customerStr);
    act = Integer.parseInt(action);
    sub1 = Integer.parseInt(activity);
    sub2 = Integer.parseInt(outcome);
    sub3 = Integer.parseInt(result);
    sub4 = Integer.parseInt(reason);
  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
		throw new InvalidDataException("Wrong argument: customer ->" + customerStr + "<- action ->" + action + "<- activity ->" + activity + "<- outcome ->" + outcome + "<- result ->" + result + "<- reason ->" + reason );
  }

	transfer(keyStr, toAgent, customerID, act, sub1, sub2, sub3, sub4, msgFlag);
}

/**
 * Uses message flag "T".
 */
public void transfer(String keyStr, long toAgent, long customer, int action, int activity, int outcome, int result, int reason ) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  transfer(keyStr, toAgent, customer, action, activity, outcome, result, reason, "T");
}

/**
 * A null or empty message flag becomes "T" here, and transferImme checks it again.
 */
public void transfer(String keyStr, long toAgent, long customer,
                     int action, int activity, int outcome, int result, int reason, String msgFlag)
throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  if(msgFlag == null
    || msgFlag.length() == 0)
    msgFlag = "T";

  transferImme(keyStr, toAgent, customer, action, activity, outcome, result, reason, msgFlag);
}

/**
 * Reads the IEM_DEFAULT_CUSTOMER_ID profile. A null value raises IEM_NO_DEF_CUST, and a
 * non-numeric value raises NumberFormatException from parseLong.
 */
public static long getDefaultCustomerID() throws FrameworkException, SQLException, InvalidDataException
{
  String defaultValue = Parameter.selectProfile("IEM_DEFAULT_CUSTOMER_ID").getProfileValue();
  if( defaultValue == null )
  {
		throw new MailActionException( "IEM_NO_DEF_CUST");
  }
  return Long.parseLong(defaultValue);
}

/**
 * Treats the id as an agent account id.
 */
public TransferAgent[] getTransferAgents(long bigAcctID, String roleID, String mask, int startRow, int rownum , boolean showAll) throws FrameworkException, SQLException, InvalidDataException
{
  return getTransferAgents(false, bigAcctID, roleID, mask, startRow, rownum, showAll);
}

/**
 * Lists agents a message can go to under one master account. With ifBigAcct the id is that master;
 * otherwise it is mapped to its parent. The mask becomes a prefix match, for example "sm" becomes
 * "sm%", and null or empty becomes "%". A null or empty role id means role 1.
 */
public TransferAgent[] getTransferAgents(boolean ifBigAcct, long acctID, String roleID, String mask, int startRow, int rownum , boolean showAll) throws FrameworkException, SQLException, InvalidDataException
{
	 long bigAcctID;

  if(acctID<=0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + acctID, EMCLogger.FATAL, "Agent.getBigAccountName");
    throw new InvalidDataException("Wrong argument: account ID - " + acctID);
  }

  if (ifBigAcct)
  {
    bigAcctID = acctID;
  }
  else
  {
  m_accountStore = getMyAccountStore();
  bigAcctID = m_accountStore.getAcctConnection(acctID).getParentAccountId();
  }
  String aNamemask;

  if (mask == null)
	  aNamemask = "%";
  else if (mask.length() == 0)
    aNamemask = "%";
  else
  {
	  aNamemask = mask.trim();
	  // A mask already ending in "%" is left as it is. A mask of spaces trims to "" and becomes
	  // "%".
	  if (!aNamemask.endsWith("%"))
		  aNamemask = aNamemask + "%";
	  
  }

  int roleIdentity;

  if (roleID == null)
	  roleIdentity = 1;
  else if (roleID.length() == 0)
    	  roleIdentity = 1;
  else
    {
	try
          {
	    	  roleIdentity = Integer.parseInt(roleID);
          }
        catch (NumberFormatException e)
          {
		  EMCLogger.out(e);

	    	  throw new InvalidDataException("Wrong argument: role id - " + roleID);
          }
  }
  // The fixed "F" argument and the paging values go to InteractionHandler unchanged.
  return InteractionHandler.getTransferAgents(m_ID, bigAcctID, roleIdentity, aNamemask, startRow, rownum, "F", showAll);
}

/**
 * Sets customer, contact and relationship on the type-1 record for the key and returns the key
 * that updateMetaRecord gives back, which callers use from then on. All three values must be
 * numerals.
 */
public String setCustomerID(String keyStr, String customerStr, String contactStr, String relationshipStr) throws InvalidDataException, DraftUnmatchedException, SQLException, FrameworkException
{
  long customerID;
  long contactID;
  long relationshipID;
  try
  {
    customerID = Long.parseLong(customerStr);
    contactID = Long.parseLong(contactStr);
    relationshipID = Long.parseLong(relationshipStr);
  }
  catch (NumberFormatException e)
  {
    EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: customer id ->" + customerStr + "<-" + ", contact id ->" + contactStr + "<-" + ", relationship id->" + relationshipStr + "<-");
  }
	MessageKey mkey = new MessageKey(keyStr);
  MessageMetadata meta = InteractionHandler.getMetadata(mkey.getPrimeKey(), mkey.getSubKey(), 1);
  meta.setCustomerID(customerID);
  meta.setContactID(contactID);
  meta.setRelationshipID(relationshipID);

  String newKey = InteractionHandler.updateMetaRecord(meta).getKey();
  return newKey;
}

/**
 * Falls back to GMT when the agent's profile has no zone name. TimeZone.getTimeZone also returns
 * GMT for an id it does not recognise.
 */
public TimeZone getMyTimeZone() throws Exception
{
  TimeZone tz;
  AgentProfile p = new AgentProfile();

  String tzName = p.getTimeZoneName(m_ID);
  if(tzName==null)
  {
    tzName = "GMT";
    EMCLogger.out("Got NULL timezone, use GMT.", EMCLogger.ERROR, "Agent.getMyTimeZone");
  }

  tz = TimeZone.getTimeZone(tzName);

  return tz;
}

/**
 * Builds a new SimpleDateFormat on each call: the default date preference converted to a Java
 * pattern, plus " H:mm:ss" when withTime, in the agent's zone. For example, "dd-MMM-yyyy" becomes
 * "dd-MMM-yyyy H:mm:ss". Because each call gets its own instance, none is shared between threads.
 */
public SimpleDateFormat getMyDateTimeFormat(boolean withTime) throws Exception
{
  SimpleDateFormat myFormat = null;
  TimeZone viewerTimezone = null;
  String mDate = "";
  String dateFormat = "";

  viewerTimezone = this.getMyTimeZone();

  dateFormat = GeneralPreference.getDefaultDateFormat();

  mDate = DateFormat.convertOracleDateFormat(dateFormat);
  if( withTime)
  {
    mDate = mDate + TIMESTAMP_FORMAT;
  }
  myFormat = new SimpleDateFormat(mDate);
  myFormat.setTimeZone(viewerTimezone);

  return myFormat;
}

/**
 * Today's date in the agent's zone, without a time part.
 */
public String getTodayDateStr() throws Exception
{
  String date = null;
  SimpleDateFormat myFormat = this.getMyDateTimeFormat(false);

  Date now = null;
  now = new Date();

  date = myFormat.format(now);
  return date;
}

/**
 * Treats the id as a master account id.
 */
public MsgSearchRes[] ihSearch(String bigAcctID, String folder, String key) throws InvalidDataException, FrameworkException, MessagingException, Exception
{
  return ihSearch(bigAcctID, true, folder, key);
}

/**
 * Looks up a message by key in one folder of a master account. It tries to find the agent's
 * account under that master: if the lookup throws, the error is rethrown only when ifAcctTypeIsBig
 * is false, otherwise the search goes on with agent account 0. A null folder is rejected only
 * after that lookup.
 */
public MsgSearchRes[] ihSearch(String bigAcctID, boolean ifAcctTypeIsBig, String folder, String key) throws InvalidDataException, FrameworkException, MessagingException, Exception
{
  long bigAcctIDLong, agentAcctIDLong = 0;
  SimpleDateFormat myFormat = null;
  MsgSearchRes[] result = null;

  EMCLogger.out("***Kim***(Agent)In ihsearch, bigAcctID=" + bigAcctID + " useBigAcct=" + ifAcctTypeIsBig + " folderName=" + folder + " msgID=" + key);

  try
  {
    bigAcctIDLong = Long.parseLong(bigAcctID);
  }
  catch(NumberFormatException nfe)
  {
    EMCLogger.out(nfe);
    throw new InvalidDataException("Wrong argument: account ID - " + bigAcctID);
  }

  if( bigAcctIDLong <= 0)
  {
    EMCLogger.out( "Wrong argument: account ID - " + bigAcctIDLong, EMCLogger.FATAL, "Agent.IHSearch");
    throw new InvalidDataException("Wrong argument: account ID - " + bigAcctIDLong);
  }
  try
  {
    AccountConnection conn = getMyAccountStore().getAcctConnByParent(bigAcctIDLong);

	  if(conn != null)
	  	agentAcctIDLong = conn.getAccountId();
  }
  catch(Exception e)
  {
    if(!ifAcctTypeIsBig)
      throw e;
  }
    if( folder == null)
    {
      EMCLogger.out( "Wrong argument: folder name - " + folder, EMCLogger.FATAL, "Agent.IHSearch");
      throw new InvalidDataException("Wrong argument: folder name - " + folder);
    }


  myFormat = this.getMyDateTimeFormat(true);

      EMCLogger.out("***Kim***IHSearch, about to call GMH.searchMsg...");
	    // key is the only text criterion set, and the result limit is 1.
	    result = getMyMailHandler().searchMsg(bigAcctIDLong, agentAcctIDLong,
                                      ifAcctTypeIsBig, folder, null, null, null, key,
                                      null, null, false, 1, myFormat);

  return result;
}

/**
 * Same as the full form with formatHTML false.
 */
public MsgSearchRes[] historySearch(String agentAcctID, String folder, String subject, String sender,
                                    String recipients, String body,
                                    String from, String to, boolean searchAttachment, int startRow, int rownum, String orderBY, boolean ifASC) throws Exception
{
  return historySearch(agentAcctID, folder, subject, sender, recipients, body, from, to, searchAttachment, startRow, rownum, orderBY, ifASC, false);
}

/**
 * Widens the from and to dates to whole days before parsing: a from value D becomes "D 0:00:00"
 * and a to value D becomes "D 23:59:59". Parsing uses a ParsePosition, so an unparsable string
 * gives a null Date instead of an exception.
 */
public MsgSearchRes[] historySearch(String agentAcctID, String folder, String subject, String sender,
                                    String recipients, String body,
                                    String from, String to, boolean searchAttachment, int startRow, int rownum, String orderBY, boolean ifASC, boolean formatHTML) throws Exception
{
  MsgSearchRes[] result = null;
  Date dFrom;
	Date dTo;
  SimpleDateFormat myFormat = null;
  dFrom = dTo = null;

  myFormat = this.getMyDateTimeFormat(true);
  ParsePosition pos = new ParsePosition(0);
  ParsePosition pos1 = new ParsePosition(0);

  if( from != null )
  {
    from += " 0:00:00";
    dFrom = myFormat.parse( from, pos );
  }
  if( to != null )
  {
    to += " 23:59:59";
    dTo = myFormat.parse( to, pos1 );
  }
  // A second format, built the same way, is passed on for formatting the dates in the results.
  SimpleDateFormat hhmmssFormat = this.getMyDateTimeFormat(true);
  result = historySearch2(agentAcctID,folder, subject, sender, recipients,body, dFrom, dTo, searchAttachment, startRow, rownum, orderBY, ifASC, hhmmssFormat, formatHTML);
  return result;
}
/**
 * Searches one folder of an agent account under its parent, capped at getMaxSearchResult, then
 * pages and sorts with MsgSearchRes.sortSearchResult. "Inbox" in any case is searched as
 * not-outbox and filtered below; every other folder is searched as outbox.
 */
public MsgSearchRes[] historySearch2(String agentAcctID, String folder, String subject, String sender,
                                     String recipients, String body,
                                     Date from, Date to, boolean searchAttachment, int startRow, int rownum, String orderBY, boolean ifASC, SimpleDateFormat myFormat, boolean formatHTML) throws  FrameworkException, InvalidDataException, MessagingException, SQLException
{
    long bigAcctIDLong, agentAcctIDLong;

    EMCLogger.out("recipients:"+recipients+"<-", EMCLogger.DEBUG, "historySearch");

    MsgSearchRes[] result = null;

    try
    {
      agentAcctIDLong = Long.parseLong(agentAcctID);
    }
    catch(NumberFormatException nfe)
    {
      EMCLogger.out(nfe);
      throw new InvalidDataException("Wrong argument: account ID - " + agentAcctID);
    }
    if( agentAcctIDLong <= 0)
    {
      EMCLogger.out( "Wrong argument: account ID - " + agentAcctIDLong, EMCLogger.FATAL, "Agent.historySearch2");
      throw new InvalidDataException("Wrong argument: account ID - " + agentAcctIDLong);
    }

    bigAcctIDLong = getMyAccountStore().getAcctConnection(agentAcctIDLong).getParentAccountId();

    MsgSearchRes[] temp = null;
  	boolean ifOutbox = true;
  	if("Inbox".equalsIgnoreCase(folder)) ifOutbox = false;
    // The cap of 100 applies before filtering and paging.
    int totalMaxSearch = getMaxSearchResult();

     temp = getMyMailHandler().searchMsg(bigAcctIDLong, agentAcctIDLong,
                                          ifOutbox, folder, subject, sender, recipients, body,
                                          from, to, searchAttachment, totalMaxSearch, myFormat,formatHTML);
    // A null search result is returned as null without sorting.
    if( null==temp ){
    	return null;
	}
    if("Inbox".equalsIgnoreCase(folder))
    {
      // Drop inbox hits that already moved to the outbox.
      MsgSearchRes[] inb_result = new MsgSearchRes[temp.length];
      int count = 0;
      int flag = 0;
      for(int i = 0;i<temp.length;i++)
      {
        flag = 0;
        try
        {
          // Only a FrameworkException whose message is IEM_AT_OUTBOX drops a hit; success or any
          // other exception keeps it. For example, five hits with two at the outbox leave count 3,
          // and each kept hit's m_total becomes 3.
          InteractionHandler.getSearchedMetadata(m_ID,temp[i].m_agentAcctID, temp[i].m_folderName, temp[i].m_uid, 1);
        }
        catch(FrameworkException e){
    	  if("IEM_AT_OUTBOX".equals(e.getMessage())) flag=1;
        }
        catch(Exception e){
        }
        if(flag==0)
        {
          inb_result[count++] = temp[i];
        }

      }
      result = new MsgSearchRes[count];
      for(int k=0;k<count;k++){
        result[k]=inb_result[k];
	result[k].m_total = count;
      }
    }else
    {
      result = temp;
    }
  return MsgSearchRes.sortSearchResult(result, startRow, rownum, orderBY, ifASC);
}
/**
 * Same search without HTML formatting. Any exception is logged and returned as null.
 */
public MsgSearchRes[] historySearch2(String agentAcctID, String folder, String subject, String sender,
                                     String recipients, String body,
                                     Date from, Date to, boolean searchAttachment, int startRow, int rownum, String orderBY, boolean ifASC, SimpleDateFormat myFormat ) {
  try{
     return historySearch2( agentAcctID, folder, subject, sender, recipients, body,  from, to, searchAttachment, startRow, rownum, orderBY, ifASC, myFormat, false);
  }catch(Exception e){
    EMCLogger.out("search msg ERROR,  signature without formatHTML(=false)", EMCLogger.FATAL, "Agent.historySearch2()");
    return null;
  }
}

/**
 * Parses the three ids and views as this agent.
 */
public GenericMessage getSearchedMsg4View(String agentAcctID, String bigAcctID, String folderName, String uid) throws MessagingException, FrameworkException, InvalidDataException, SQLException
{
	long agentAcctIDLong, bigAcctIDLong, uidLong;

  	try
    {
      agentAcctIDLong = Long.parseLong(agentAcctID);
			bigAcctIDLong = Long.parseLong(bigAcctID);
      uidLong = Long.parseLong(uid);
    }
    catch (NumberFormatException e)
    {
	    EMCLogger.out(e);
      throw new InvalidDataException("Wrong argument: agentAcctID:bigAcctID:uid - " + agentAcctID + ":" + bigAcctID + ":" + uid );
    }


  return getSearchedMsg4View(m_ID,agentAcctIDLong, bigAcctIDLong, folderName, uidLong);
}

/**
 * Same with an explicit viewer id, which must parse as well.
 */
public GenericMessage getSearchedMsg4View(String viewerAgentID, String agentAcctID, String bigAcctID,String folderName, String uid) throws MessagingException, FrameworkException, InvalidDataException, SQLException
{
	long agentAcctIDLong, bigAcctIDLong, uidLong, viewerIDLong;


    try
    {
      agentAcctIDLong = Long.parseLong(agentAcctID);
      bigAcctIDLong = Long.parseLong(bigAcctID);
      uidLong = Long.parseLong(uid);
      viewerIDLong = Long.parseLong(viewerAgentID);
    }
    catch (NumberFormatException e)
    {
      EMCLogger.out(e);
      throw new InvalidDataException("Wrong argument: fromAgentID:agentAcctID:bigAcctID:uid - " + viewerAgentID + ":" + agentAcctID + ":" + bigAcctID + ":" + uid );
    }


  return getSearchedMsg4View(viewerIDLong,agentAcctIDLong, bigAcctIDLong, folderName, uidLong);
}

/**
 * Maps a stored message id to its prime key for the viewer, reads the type-1 record with sub key 0
 * and views the stored message. Account type "A" fills the agent account id, any other type the
 * master id, and the other stays -1. Only the first prime key found is used; none found raises
 * InvalidDataException.
 */
public GenericMessage getSearchedMsg4View(String viewerAgentID, String mdtMessID) throws MessagingException, FrameworkException, InvalidDataException, SQLException {
      long viewerIDLong, mdtMessIDLong;
      try
      {
          viewerIDLong = Long.parseLong(viewerAgentID);
          mdtMessIDLong = Long.parseLong(mdtMessID);
      }
      catch (NumberFormatException e)
      {
            EMCLogger.out(e);
            throw new InvalidDataException("Wrong argument: MDT Msg ID->" + mdtMessID + "<-");
      }
      long mediaTemp[] = InteractionHandler.getRTPrimeKeyArray(new long[]{mdtMessIDLong}, viewerIDLong);
      if(mediaTemp!=null && mediaTemp.length >0)
      {
        long msg_prime_key = mediaTemp[0];
        long agentAcctIDLong = -1;
        long bigAcctIDLong = -1;

        MessageMetadata meta = InteractionHandler.getMetadata(msg_prime_key, 0, 1);
        if( "A".equals(meta.getAccountType())) {
          agentAcctIDLong = meta.getAccountID();
        }else{
          bigAcctIDLong = meta.getAccountID();
        }
        EMCLogger.out("***Kim***, about to call other getSearcheMsg4View, meta.getMessageID()="+meta.getMessageID());
        return getSearchedMsg4View(viewerIDLong,agentAcctIDLong, bigAcctIDLong, meta.getFolderName(), meta.getMessageID());
      } else{
        throw new InvalidDataException("No message found for MDT message id: "+ mdtMessIDLong);
      }
    }

/**
 * Same steps as the two-argument getSearchedMsg4View; only the log lines differ.
 */
public GenericMessage getQueuedMsg4View(String viewerAgentID, String mdtMessID) throws MessagingException, FrameworkException, InvalidDataException, SQLException {
      long viewerIDLong, mdtMessIDLong;
      EMCLogger.out("***Kim***In getQueuedMsg4View(str, str), mdtMsgID="+mdtMessID);
      try
      {
          viewerIDLong = Long.parseLong(viewerAgentID);
          mdtMessIDLong = Long.parseLong(mdtMessID);
      }
      catch (NumberFormatException e)
      {
            EMCLogger.out(e);
            throw new InvalidDataException("Wrong argument: MDT Msg ID->" + mdtMessID + "<-");
      }
      long mediaTemp[] = InteractionHandler.getRTPrimeKeyArray(new long[]{mdtMessIDLong}, viewerIDLong);
      if(mediaTemp!=null && mediaTemp.length >0)
      {
        long msg_prime_key = mediaTemp[0];
        long agentAcctIDLong = -1;
        long bigAcctIDLong = -1;

        MessageMetadata meta = InteractionHandler.getMetadata(msg_prime_key, 0, 1);
        if( "A".equals(meta.getAccountType())) {
          agentAcctIDLong = meta.getAccountID();
        }else{
          bigAcctIDLong = meta.getAccountID();
        }
        return getSearchedMsg4View(viewerIDLong,agentAcctIDLong, bigAcctIDLong, meta.getFolderName(), meta.getMessageID());
      } else{
        throw new InvalidDataException("No message found for MDT message id: "+ mdtMessIDLong);
      }
    }


/**
 * Reads the stored message through getSearchedMsg4View0 and adds the media id found by the
 * record's UID and the message subject.
 */
public GenericMessage getSearchedMsg4View(long viewerID, long agentAcctIDLong, long bigAcctIDLong, String folderName, long uidLong) throws MessagingException, FrameworkException, InvalidDataException, SQLException
{
  ReadWriteMessage meet = getSearchedMsg4View0(viewerID, agentAcctIDLong, bigAcctIDLong, folderName, uidLong);

  MimeMessage m = meet.getMessage();
  long mediaID =  InteractionHandler.getMediaID4Searched( meet.getMeta().getUID() +"", m.getSubject() );
	GenericMessage result = meet.toGenericMessage();
  result.setMediaID(mediaID);
  return result;
}


private ReadWriteMessage getSearchedMsg4View0(long viewerID, long agentAcctIDLong, long bigAcctIDLong, String folderName, long uidLong) throws MessagingException, FrameworkException, InvalidDataException
{
 	MessageMetadata meta;
  	MimeMessage m;
    String inOut = "A";
    long realAcct = bigAcctIDLong;
    String acctType = "M";
          if("Inbox".equalsIgnoreCase(folderName))
            {
              acctType = "A";
              realAcct = agentAcctIDLong;
              inOut = "I";
            }
            else if("queue".equals(folderName))
            {
                   inOut = "Q";
            }

          // The metadata has key "-1.0", type 2 and uidLong as both UID and message id. No record
          // is created here.
          meta = new MessageMetadata("-1.0", -1, null, uidLong, folderName, realAcct, -1, 2, null, acctType);
          meta.setMessageID(uidLong);

          try
          {
            EMCLogger.out("***Kim***(Agent)getSearchedMsg4View, about to call EMCMessageStore.getMessage, messageID="+uidLong+" messageType="+inOut);
            m = EMCMessageStore.getMessage(uidLong, inOut);
            return new ReadWriteMessage(m, meta);
          }
          catch (Exception e)
          {
	  	    EMCLogger.out(e);
            // The cause is kept in the MessagingException.
            throw new MessagingException("EMCMessageStore.getMessage() failed", e);
          }
}


/**
 * Processes with -99 for classification parameter, interaction and service request, -1 for
 * customer and contact, and action -99.
 */
public GenericMessage getSearchedMsg4Process(String agentAcctID, String bigAcctID, String folderName, String uid, boolean archive)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  return getSearchedMsg4Process(agentAcctID, bigAcctID, folderName, uid, "-99", "-99","-99","-1","-1", archive, -99);
}

/**
 * Same as the full form with action -99.
 */
public GenericMessage getSearchedMsg4Process(String agentAcctID, String bigAcctID, String folderName, String uid, String mcParameterID, String interactionID, String serviceRequestID, String customerID, String contactID, boolean archive)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  return getSearchedMsg4Process(agentAcctID,bigAcctID,folderName,uid,
                         mcParameterID,interactionID,serviceRequestID,customerID,contactID,
                         archive,-99);
}
/**
 * Agent account, master account and uid must be numerals. A null optional id keeps -99 or -1.
 * bigAcctID is parsed twice with the same result.
 */
public GenericMessage getSearchedMsg4Process(String agentAcctID, String bigAcctID, String folderName, String uid, String mcParameterID, String interactionID, String serviceRequestID, String customerID, String contactID, boolean archive, int actionParam)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  long agentAcctIDLong;
	long bigAcctIDLong;
  long uidLong;
 	long mcParameterIDLong = -99;
  long interactionIDLong = -99;
  long serviceRequestIDLong = -99;
  long customerIDLong=-1, contactIDLong=-1;

  try
  {
    agentAcctIDLong = Long.parseLong(agentAcctID);
    bigAcctIDLong = Long.parseLong(bigAcctID);
    uidLong = Long.parseLong(uid);

    if(mcParameterID!=null)
      mcParameterIDLong = Long.parseLong(mcParameterID);
    if(bigAcctID != null)
      bigAcctIDLong = Long.parseLong(bigAcctID);
    if(interactionID!=null)
      interactionIDLong = Long.parseLong(interactionID);
    if(serviceRequestID != null)
      serviceRequestIDLong = Long.parseLong(serviceRequestID);
    if(customerID != null)
      customerIDLong = Long.parseLong(customerID);
    if(contactID != null)
      contactIDLong = Long.parseLong(contactID);

  }
  catch (NumberFormatException e)
  {
	  EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: agentAcctID:bigAcctID:uid - " + agentAcctID + ":" + bigAcctID + ":" + uid
                                   + "mcp id->" + mcParameterIDLong + "interaction id->" + interactionID + "<-, srID->" + serviceRequestID + "<-, customer id->" + customerID + "<-, contact id->" + contactID + "<-");
  }

  return getSearchedMsg4Process(agentAcctIDLong, bigAcctIDLong, folderName, uidLong, mcParameterIDLong, interactionIDLong, serviceRequestIDLong, customerIDLong, contactIDLong, archive, actionParam);
}

/**
 * Processes with action 84 and default ids.
 */
public GenericMessage getSearchedMsg4Forward(String agentAcctID, String bigAcctID, String folderName, String uid, boolean archive)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  return getSearchedMsg4Process(agentAcctID, bigAcctID, folderName, uid, "-99", "-99" ,"-99","-1","-1", archive, 84);
}

/**
 * Processes with action 84 and the given ids.
 */
public GenericMessage getSearchedMsg4Forward(String agentAcctID, String bigAcctID, String folderName, String uid, String mcParameterID, String interactionID, String serviceRequestID, String customerID, String contactID, boolean archive)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, MailActionException, Exception
{
  return getSearchedMsg4Process(agentAcctID, bigAcctID, folderName, uid, mcParameterID, interactionID, serviceRequestID, customerID, contactID, archive, 84);
}
/**
 * Processes with action 85 and the given ids.
 */
public GenericMessage getSearchedMsg4Rereply(String agentAcctID, String bigAcctID, String folderName, String uid, String mcParameterID, String interactionID, String serviceRequestID, String customerID, String contactID, boolean archive)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, MailActionException, Exception
{
  return getSearchedMsg4Process(agentAcctID, bigAcctID, folderName, uid, mcParameterID, interactionID, serviceRequestID, customerID, contactID, archive, 85);
}
/**
 * Processes with action 85 and default ids.
 */
public GenericMessage getSearchedMsg4Rereply(String agentAcctID, String bigAcctID, String folderName, String uid, boolean archive)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  return getSearchedMsg4Process(agentAcctID, bigAcctID, folderName, uid, "-99", "-99","-99","-1","-1", archive, 85);
}

/**
 * For "Inbox" the searched message is reopened through getAcquiredMail by its prime key, so the
 * agent gets the normal reply handling, and classification and message id come from the searched
 * record. For any other folder the stored message is read and a new reply record is created with
 * the RE_PREFIX subject, the given ids and action, and a link to a matching interaction.
 */
public GenericMessage getSearchedMsg4Process(long agentAcctID, long bigAcctID, String folderName, long uid, long mcParameterID,
long interactionID,
long serviceRequestID,
long customerID,
long contactID,
boolean archive,
int actionParam)
throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, MailActionException, Exception
{
  if("Inbox".equalsIgnoreCase(folderName))
  {
    MessageMetadata searchedMeta;
    try
    {
      searchedMeta = InteractionHandler.getSearchedMetadata(m_ID, agentAcctID, folderName, uid, 1);
    }
    catch (NoDataException e)
    {
      EMCLogger.out(e);
      throw e;
    }
    GenericMessage gMessage = getAcquiredMail(searchedMeta.getMessageKey().getPrimeKey() + "");
    gMessage.setClassification(searchedMeta.getClassification());
    gMessage.setClassificationID(searchedMeta.getClassificationID());
    gMessage.setMessageID(searchedMeta.getMessageID());
    return gMessage;
  }

  ReadWriteMessage meet = getSearchedMsg4View0(m_ID, agentAcctID, bigAcctID, folderName, uid);
  MessageMetadata meta = meet.getMeta();
  meta.setSubject(RE_PREFIX + meet.getMessage().getSubject());
  meta.setIHInteractionID(interactionID);
  meta.setServiceRequestID(serviceRequestID);
  meta.setMCParamID(mcParameterID);
  meta.setActionID(actionParam);

  // The parent interaction is set only when an interaction whose SMTP id matches the message id is
  // found, that is, an id above 0.
  long origIH = InteractionHandler.findIHBySmtpMsgID(meta.getMessageID() + "");
  if( origIH > 0 )
    meta.setParentIHID( origIH );

  // Party ids are applied only for archived messages. Otherwise the customer stays -1, as in the
  // metadata built by getSearchedMsg4View0.
  if( archive )
  {
    if( customerID < 0 )
    {
      // No customer given: take the party ids stored with the archived message.
      EMCMessageHeader archivedHeader = EMCMessageStore.getArchivedMessageMeta(meta.getMessageID());
      // Each archived id is used only when it is positive, so a missing value leaves the -1 in
      // place.
      long custID = archivedHeader.getCustomerId();
      long contID = archivedHeader.getContactId();
      long relID = archivedHeader.getRelationshipId();
      EMCLogger.out(" forwarding...messageID: " + meta.getMessageID() + " custID: " + custID + " contID: " + contID + " relid: " + relID, EMCLogger.DEBUG, "Agent.getSearchedMsg4Process");
      if( custID > 0 )
        meta.setCustomerID(custID);
      if( contID > 0 )
        meta.setContactID(contID);
      if( relID > 0 )
        meta.setRelationshipID(relID);
    }
    else
    {
      // When a customer is given, the given contact is used with it and the relationship is left
      // unset.
      meta.setCustomerID(customerID);
      meta.setContactID(contactID);
    }
  }

  MessageMetadata metadata = InteractionHandler.createMetaRecord(m_ID, meta);
  meet.setMeta(metadata);
  GenericMessage gMessage = meet.toGenericMessage();
  // The new record's key serves as both the key and the outbound key.
  String key = gMessage.getKey();
  gMessage.setKey(key);
  gMessage.setOutboundKey(key);
  gMessage.setCustomerID(metadata.getCustomerID());
  gMessage.setContactID(metadata.getContactID());
  gMessage.setRelationshipID(metadata.getRelationshipID());
  return gMessage;
}

// Customer, contact and relationship ids from the X- headers; -1 when missing or not numeric.
private long[] extractXHeaders(MimeMessage msg) throws MessagingException
{
  // When a header appears more than once, the last one read wins.
  Enumeration headers = msg.getMatchingHeaders(new String[]{"X-Customer-Party-ID", "X-Contact-Party-ID", "X-Relationship-ID"});
  String custStr = null;
  String contStr = null;
  String relStr = null;
  while (headers.hasMoreElements())
  {
    Header header = (Header) headers.nextElement();
    if ("X-Customer-Party-ID".equals(header.getName()))
      custStr = header.getValue();
    else if ("X-Contact-Party-ID".equals(header.getName()))
      contStr = header.getValue();
    else if ("X-Relationship-ID".equals(header.getName()))
      relStr = header.getValue();
  }
  // For example, X-Customer-Party-ID "42" with no other headers gives {42, -1, -1}, and a value of
  // "abc" also stays -1.
  long custID = -1;
  long contID = -1;
  long relID = -1;
  if (custStr != null)
  {
    try { custID = Long.parseLong(custStr); } catch (NumberFormatException e) {}
  }
  if (contStr != null)
  {
    try { contID = Long.parseLong(contStr); } catch (NumberFormatException e) {}
  }
  if (relStr != null)
  {
    try { relID = Long.parseLong(relStr); } catch (NumberFormatException e) {}
  }
  return new long[]{custID, contID, relID};
}

/**
 * Parses the three ids; the other strings go to the numeric resend unchanged.
 */
public void resend(String agentAcctID, String bigAcctID, String folderName, String uid, String note, String resendTo, String activity, String outcome, String result, String reason ) throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
    long agentAcctIDLong, uidLong;
    long bigAcctIDLong = -99;

    try
    {
      agentAcctIDLong = Long.parseLong(agentAcctID);
      bigAcctIDLong = Long.parseLong(bigAcctID);
      uidLong = Long.parseLong(uid);
    }
    catch (NumberFormatException e)
    {
      EMCLogger.out(e);
      throw new InvalidDataException("Wrong argument: agentAcctID:bigAcctID:uid - " + agentAcctID + ":" + bigAcctID + ":" + uid );
    }

    resend(agentAcctIDLong, bigAcctIDLong, folderName, uidLong, note, resendTo, activity, outcome, result, reason);
}

/**
 * Passes resendTo in the fifth position and null for all wrap-up codes, so sendMail applies its
 * defaults.
 */
public void resend(String agentAcctID, String bigAcctID, String folderName, String uid, String resendTo) throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  resend( agentAcctID, bigAcctID, folderName, uid, resendTo, null, null, null, null, null);
}

/**
 * Sends a stored message again. It strips the reference tag from the subject and finds the service
 * request from it, gives the message a new Message-ID and creates a new outbound record. It then
 * stores the customer ids from the X- headers, saves the draft and sends it through sendMail with
 * action 86.
 */
public void resend(long agentAcctID, long bigAcctID, String folderName, long uid, String orgKeyStr, String resendTo, String activity, String outcome, String result, String reason ) throws MessagingException, FrameworkException, InvalidDataException, SQLException, IOException, Exception
{
  EMCLogger.out("resend: agentAcctID: " + agentAcctID + " bigAcctID: " + bigAcctID + " folderName: " + folderName + " uid: " + uid + " reason: " + reason);
  ReadWriteMessage meet = getSearchedMsg4View0(m_ID, agentAcctID, bigAcctID, folderName, uid);

  MimeMessage mSearched = meet.getMessage();

  int actMarker=-1;
  int srid = -1;
  String subject = mSearched.getSubject();
  // Trace: for "Help [REF:12345678]", REF_HEAD is at 4, the tag starts at 10 and REF_END is at 18,
  // so substring(10, 13) gives "123". That value is passed to getSRIDTagValue, and the subject
  // becomes "Help".
  actMarker = subject.indexOf(REF_HEAD);
  if( actMarker >= 0 )
  {
    String temp = subject.substring( subject.indexOf(REF_HEAD) + REF_HEAD.length(), subject.indexOf(REF_END) - 5);
    srid = InteractionHandler.getSRIDTagValue(new Long(temp));
	subject = subject.substring(0, actMarker);
	mSearched.setSubject(subject);
  }

  MessageMetadata searchedMD = meet.getMeta();
  long origIH = InteractionHandler.findIHBySmtpMsgID( searchedMD.getUID() + "" );
  searchedMD.setSubject( (String)subject );
  if( srid != -1 )
    searchedMD.setServiceRequestID( srid );
  if( origIH > 0 )
    searchedMD.setParentIHID( origIH );

  // Give the resent copy a new Message-ID.
  String uniqID = mSearched.getMessageID();
  // The first five characters of the old id are replaced by "<" and a value from 0 to 9999 taken
  // from the clock. For example, "<1111.abc>" at a time ending in 1234 becomes "<1234.abc>".
  uniqID = uniqID.substring(5,uniqID.length());
  int num = (int)(System.currentTimeMillis() % 10000);
  mSearched.setHeader("Message-ID","<" + num + uniqID);

  // The new id is saved as the record's SMTP id before the record is created.
  searchedMD.setSmtpID( mSearched.getMessageID() );

  meet.setMeta(InteractionHandler.createMetaRecord(m_ID, searchedMD));

  GenericMessage gmessage = meet.toGenericMessage();

  // A missing or non-numeric header gives -1, which setCustomerID stores. sendMail then passes -1
  // on, and sendMailImme takes the record's customer or the profile default.
  long[] paraIDs = extractXHeaders(mSearched);

  String custID = paraIDs[0] + "";

  // The order matters: setCustomerID returns the updated key, saveUnfinished stores the draft
  // under it and returns the key it saved, and sendMail sends with that key.
  sendMail(saveUnfinished(setCustomerID(gmessage.getKey(), custID, paraIDs[1] + "", paraIDs[2] + ""), gmessage), custID, "86", activity, outcome, result, reason);
}

/**
 * Fixed cap on search hits used by historySearch2.
 */
public int getMaxSearchResult()
{
  return 100;
}

/**
 * Passes only the prime key; the sub key of the string is not used.
 */
public void expirePureOutbound(String keyStr) throws InvalidDataException, SQLException, FrameworkException
{
  MessageKey mKey = new MessageKey(keyStr);
  InteractionHandler.expirePureOutbound(mKey.getPrimeKey());
  return;
}

/**
 * Sets the service request id and action on the type-2 record for the key and returns the updated
 * key. The id must be a numeral.
 */
public static String updateRTInfo(String key, String SRIDString, String insertion) throws InvalidDataException, DraftUnmatchedException, SQLException, FrameworkException
{
  long srid;

  try
  {
    srid = Long.parseLong(SRIDString);
  }
  catch (NumberFormatException e)
  {
	  EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: service request id ->" + SRIDString + "<-");
  }

  MessageKey mKey = new MessageKey(key);
  MessageMetadata meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);

  meta.setServiceRequestID(srid);
  meta.setServiceRequestAction(insertion);
  return InteractionHandler.updateMetaRecord(meta).getKey();
}

/**
 * Reads the service request action from the type-2 record for the key.
 */
public static String getSRAction(String keyStr) throws InvalidDataException, DraftUnmatchedException, FrameworkException, SQLException
{
  MessageKey meid = new MessageKey(keyStr);

  return InteractionHandler.getMetadata(meid.getPrimeKey(), meid.getSubKey(), 2).getServiceRequestAction();
}

/**
 * Reads the service request id from the type-2 record for the key.
 */
public static long getSRID(String keyStr) throws InvalidDataException, DraftUnmatchedException, FrameworkException, SQLException
{
  MessageKey meid = new MessageKey(keyStr);

  return InteractionHandler.getMetadata(meid.getPrimeKey(), meid.getSubKey(), 2).getServiceRequestID();
}

/**
 * Sets the lead id on the type-2 record for the key and returns the updated key. The lead id must
 * be a numeral.
 */
public static String setLeadID(String keyStr, String leadIdStr)
	throws InvalidDataException, DraftUnmatchedException, SQLException,
			FrameworkException {
	long lLeadID;

	try {
		lLeadID = Long.parseLong(leadIdStr);
	} catch (NumberFormatException e) {
		EMCLogger.out(e);
		throw new InvalidDataException("Wrong argument: lead id ->" + leadIdStr
				+ "<-");
	}

	MessageKey mKey = new MessageKey(keyStr);
	MessageMetadata meta = InteractionHandler.getMetadata(mKey.getPrimeKey(),
			mKey.getSubKey(), 2);

	meta.setLeadID(lLeadID);

	return InteractionHandler.updateMetaRecord(meta).getKey();
}

/**
 * Reads the lead id from the type-2 record for the key.
 */
public static long getLeadID(String keyStr) throws InvalidDataException, DraftUnmatchedException, FrameworkException, SQLException
{
	MessageKey meid = new MessageKey(keyStr);

	return InteractionHandler.getMetadata(meid.getPrimeKey(), meid.getSubKey(), 2).getLeadID();
}

/**
 * Null arguments stay -1, so defaults apply further down. Non-numeric values throw
 * InvalidDataException. With outbox processing on, the mail is queued for the outbox processor.
 */
public void sendMail( String keyStr, String customerID
                       , String actionParam
                       , String activity
                       , String outcome
                       , String result
                       , String reason ) throws Exception
{
    // Each value stays -1 unless its string is non-null.
    long cusID = -1;
    int  action=-1;
    int activityID = -1;
    int outcomeID = -1;
    int resultID = -1;
    int reasonID = -1;

     try
    {
                    if (customerID != null)
                    	cusID = Long.parseLong(customerID);
	      if(actionParam != null)
            action = Integer.parseInt(actionParam);

	      if(activity != null)
            activityID = Integer.parseInt(activity);
	      if(outcome != null)
                    outcomeID = Integer.parseInt(outcome);
	      if ( result != null ) resultID = Integer.parseInt(result);
          if ( reason != null ) reasonID = Integer.parseInt(reason);
    }
    catch (NumberFormatException e)
    {
    	EMCLogger.out(e);
        throw new InvalidDataException("Wrong argument: customer ->" + customerID + "<- action ->" + actionParam +
                                    "<- activity ->" + activity +
                                    "<- outcome ->" + outcome +
                                    "<- result ->" + result +
                                    "<- reason ->" + reason );
    }
   // The mail is queued only when the outbox property reads exactly "Y"; otherwise it is sent now.
   if (isOutboxProcessOn())
     sendToQueue(keyStr, cusID, action, activityID, outcomeID, resultID, reasonID );
   else
     sendMail(keyStr, cusID, action, activityID, outcomeID, resultID, reasonID );

}

/**
 * Records the send in the outbox queue with status S and the given ids, passing -1 as the first
 * argument. Nothing is sent here.
 */
public void sendToQueue( String key,
												 long customerID,
												 int actionParam,
												 int activity,
                         int outcome,
                         int result,
                         int reason ) throws Exception
		{


		    MessageKey mKey = new MessageKey( key);
		    InteractionHandler.queueToOutbox(-1, mKey.getPrimeKey(), mKey.getSubKey(), customerID, "S", actionParam, activity, outcome, result, reason );
				return;

		}
/**
 * Loads the type-2 record and rejects a key with no outbound record. It takes the cached message
 * or rebuilds one from storage, then sends through sendMailImme.
 */
public void sendMail( String key,
                                             long customerID,
                                             int actionParam,
                                             int activity,
                                             int outcome,
                                             int result,
                                             int reason ) throws Exception
{
    GenericMessage message = null;
    MessageMetadata meta;
    MessageBuilder builder;

    MessageKey mKey = new MessageKey( key);

    meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);

    if (! meta.isOutbound())
    {
        EMCLogger.out("No outbound message to send. key: " + key, EMCLogger.FATAL, "Agent::sendMail()");
        throw new InvalidDataException("No outbound message to send! key: " + key);
    }
    String outKey =  meta.getMessageKey().getKey();
  	message = getMyMailHandler().getCurrMessage(meta);

    if(message == null || message.getMessage() == null)
    {
        // The rebuilt handle uses the default agent account, not the record's account, and keeps
        // the outbound key.
        message = getNewMessageHandle(getDefaultAccount().m_agentAccountID, outKey);
        message.setOutboundKey(outKey);
        builder = new MessageBuilder();
        message = builder.buildMessage(message);

    }
    sendMailImme(message, customerID, actionParam, activity, outcome, result, reason);

    return;
}

/**
 * Calls updateMetaRecord on a metadata object holding only the key and account type " ", and
 * returns the resulting key. It checks the key the same way saveUnfinished does.
 */
public String updateOutbMsgKey(String keyStr)
throws InvalidDataException, DraftUnmatchedException, SQLException, FrameworkException
{
  try
  {
    if(keyStr.indexOf(".") < 0)
    {
      EMCLogger.out( "Wrong argument: message key - " + keyStr, EMCLogger.FATAL, "Agent.updateOutbMsgKey");
      throw new InvalidDataException("Wrong argument: missing key separator - " + keyStr);
    }
  }
  catch (NullPointerException npe)
  {
	  EMCLogger.out(npe);
    throw new InvalidDataException("Wrong argument: message key - " + keyStr);
  }

  MessageMetadata meta = new MessageMetadata();
  meta.setMessageKey(new MessageKey (keyStr));
  meta.setAccountType(" ");
  return InteractionHandler.updateMetaRecord(meta).getKey();
}

/**
 * Gets a new prime key from InteractionHandler without creating a record here.
 */
public static long createMsgPrimeKey() throws Exception
{
    long primeKey = InteractionHandler.createMsgPrimeKey();
    return primeKey;
}

/**
 * Returns the saved draft for an outbound key, or null. It loads only when the type-2 record is
 * outbound, has a sub key above 0 and a folder other than "__NoNe", the folder createOutbound
 * starts with. The draft is read by the type-1 record's message id.
 */
public GenericMessage getOutbMsgFromImap(String key) throws Exception
{
    MessageKey mKey = new MessageKey( key);
    GenericMessage effectiveMsg = null;
    MessageMetadata meta;
    MimeMessage info;
    MessageMetadata tempMeta;

    meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);
    tempMeta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 1);
                if( meta!=null && meta.isOutbound() && meta.getMessageKey().getSubKey()>0 && !"__NoNe".equals( meta.getFolderName() ))
                {
        EMCLogger.out("***Kim***(Agent)getOutbMsgFromImap, about to call EMCMessageStore.getDraft, messageID="+tempMeta.getMessageID());
								info = EMCMessageStore.getDraft(tempMeta.getMessageID());
        EMCLogger.out("***Kim***(Agent)getOutbMsgFromImap, after call EMCMessageStore.getDraft");
	              effectiveMsg = new ReadWriteMessage(info, meta).toGenericMessage();
	              effectiveMsg.setOutboundKey( meta.getMessageKey().getKey() );
                }
              return effectiveMsg;
}


/**
 * Uses message flag "T".
 */
public void transferImme(String keyString, long targetID, long customerID,  int action, int activity, int outcome, int result, int reason
) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  transferImme(keyString, targetID, customerID,  action, activity, outcome, result, reason, "T");
}
/**
 * Hands an inbound message to another agent through a wrap-up with status T. If the record belongs
 * to another agent, an Agent for that owner repeats the call, so the checks below run as the
 * owner. A transfer to the owner itself returns without any change.
 */
public void transferImme(String keyString, long targetID, long customerID,  int action, int activity, int outcome, int result, int reason, String msgFlag
) throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
{
  EMCLogger.out("Transfer in real time...", EMCLogger.INFORMATION, "Agent:transferImme");
  MessageMetadata origInb = null;
  MessageKey mKeyStore = new MessageKey(keyString);
  origInb = InteractionHandler.getMetadata(mKeyStore.getPrimeKey(), mKeyStore.getSubKey(), 1);



  // Constructing the owner's Agent loads that agent's account store, and the repeated call then
  // passes this check.
  if(origInb.getAgentID() != m_ID)
  {
    Agent agent = new Agent(origInb.getAgentID()) ;
    agent.transferImme(keyString, targetID, customerID,  action, activity, outcome, result, reason, msgFlag);
    return;
  }
  if(origInb.getAgentID() == targetID)
  {
    EMCLogger.out("Attempt to transfer to self. Return.", EMCLogger.INFORMATION, "Agent:transferImme");
    return;
  }

if( msgFlag == null || msgFlag.length()==0 )
	msgFlag = "T";
  int CodeDefID=45;

  // Defaults: action 32, and without configured values outcome 40, result 12 and reason 11.
  if( action <= 0 )
  {
          action = 32;
  }
  int[] validWrapup = null;


  if ( outcome <= 0 || result <= 0 || reason <= 0 )
  {
	validWrapup = InteractionHandler.getWrapupDefParams( action, CodeDefID);
  }

  if( outcome <= 0 )
  {
    outcome = (validWrapup[0] == 0) ?  40 : validWrapup[0];
  }

  if( result <= 0 )
  {
    result = (validWrapup[1] == 0) ? 12 : validWrapup[1];
  }

  if( reason <= 0 )
  {
	reason = (validWrapup[2] == 0 )? 11 : validWrapup[2] ;
  }


        // Same customer choice as elsewhere: the given id, else the record's, else the profile
        // default.
        if(customerID <= 0)
        {
          if(origInb.getCustomerID() <= 0)
          {
            customerID = getDefaultCustomerID();
          }
          else
          {
            customerID = origInb.getCustomerID();
          }
        }
        origInb.setCustomerID(customerID);
        origInb.m_tran_msgFlag = msgFlag;
  	origInb.setSubject( TRANSFERRED_MSG_SUBJECT );
        try
        {
                    // The draft stored under the inbound message id is deleted before the wrap-up.
                    // A store failure stops the transfer with MessagingException, and no wrap-up
                    // is done.
                    EMCMessageStore.deleteDraft( origInb.getMessageID() );
  	    }
        catch (Exception e)
        {
            throw new MessagingException("EMCMessageStore.deleteDraft() failed", e);
          }

    try
    {
      // targetID goes to the wrap-up together with the flag set on m_tran_msgFlag. A failure is
      // reported as IEM_POSTSEND_FAIL after the draft is already deleted.
      InteractionHandler.wrapup(targetID, origInb, "T", action, CodeDefID, outcome, result, reason);
    }
    catch(Exception e)
    {
	    EMCLogger.out(e);
      throw new MailActionException( e, "IEM_POSTSEND_FAIL");
    }

}


  /**
   * True only for the exact value "Y"; a missing value or anything else, including "y", gives
   * false.
   */
  public boolean isOutboxProcessOn() throws FrameworkException
  {
    String CFProp = "";
    boolean result = false;
    CFProp = PropMgrDB.getFirstValue("IEM","iem.system.outboxprocessing.enabled");
    if((null != CFProp) && (CFProp.equals("Y")))
    {
      result = true;
    }
    return result;
  }


  /**
   * Closes an inbound message as deleted. Without configured values it uses action 31, outcome 14,
   * result 13 and reason 10. It chooses the customer, saves status D with the DELETED subject, has
   * the owning agent's handler delete the inbound and its reply, and wraps up with status D.
   */
  public void deleteImme( String keyStr,
                          long customerID,
                          int actionParam,
                          int activity,
                          int outcome,
                          int result,
                          int reason )
  throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException
  {
    EMCLogger.out("Agent " + m_ID + " is deleting inbound mail, key: " + keyStr, EMCLogger.DEBUG, "Agent.deleteImme");

    Timer timer = new Timer();
    timer.start("");

    if( actionParam <= 0){
      actionParam = 31;
    }
    int CodeDefID=45;

	  int validWrapup[] = null;
	  if ( outcome <= 0 || result <= 0 || reason <= 0 )
    {
    	validWrapup = InteractionHandler.getWrapupDefParams( actionParam, CodeDefID);
    }
    if( outcome <= 0 ){
      outcome = (validWrapup[0] == 0) ?  14 : validWrapup[0] ;
    }
    if( result <= 0 ){
      result = (validWrapup[1] == 0) ?  13 : validWrapup[1] ;
    }
    if( reason <= 0 ){
      reason = (validWrapup[2] == 0 )? 10 : validWrapup[2] ;
    }

    MessageMetadata origInb = null;

    MessageKey mKeyStore = new MessageKey(keyStr);
    origInb = InteractionHandler.getMetadata(mKeyStore.getPrimeKey(), mKeyStore.getSubKey(), 1);
	  if(customerID <= 0)
    {
		if(origInb.getCustomerID() <= 0)
    {
              customerID = getDefaultCustomerID();
	  }
	  else
      {
		customerID = origInb.getCustomerID();
	  }
	}

    // A key whose type-1 lookup returns an outbound record is rejected; by then the default codes
    // have already been fetched.
    if ( origInb.getType() == 2 )
    {
      EMCLogger.out("No Inbound message to delete. Key: " + keyStr, EMCLogger.FATAL, "Agent.deleteImme");
      throw new MailActionException("No inbound message to delete. Key: " + keyStr);
    }

    MessageMetadata outbound = InteractionHandler.getMetadata(mKeyStore.getPrimeKey(), mKeyStore.getSubKey(), 2);

    // A type-1 result from the type-2 lookup means no reply exists, so null is passed as the
    // outbound.
    if (outbound.getType() == 1)
        outbound = null;

	// Uses the record's original customer, before it is replaced by the chosen customer below.
	InteractionHandler.updateLMSCustomer( origInb.getMessageID(), origInb.getCustomerID(), origInb.getContactID(), origInb.getRelationshipID() );


    // metaCopy is the same object as origInb, so its status, customer and subject changes are also
    // what deleteInbound receives.
    MessageMetadata metaCopy = origInb;
    metaCopy.setCustomerID(customerID);
    metaCopy.setStatus("D");
    metaCopy.setSubject( DELETED_MSG_SUBJECT );

    MessageKey tempKey = InteractionHandler.updateMetaRecord( metaCopy );
    metaCopy.setMessageKey( tempKey );
     EMCLogger.out("Updated meta key: " + tempKey.toString());
    // Handler errors are only logged, and the wrap-up below still runs.
    try
    {
      // The owner's handler is used so the deletion goes through the owner's account store.
      if(this.getAgentID() == origInb.getAgentID())
      {
              getMyMailHandler().deleteInbound( origInb, outbound);
      }
      else
      {
        getMailHandler(origInb.getAgentID()).deleteInbound( origInb, outbound);
      }
    }
    catch(Exception e)
    {
		EMCLogger.out(e);
    }

    try
    {
      InteractionHandler.wrapup( metaCopy, "D", actionParam, CodeDefID, outcome, result, reason );
    }
    catch(Exception e)
    {
		EMCLogger.out(e);
			throw new MailActionException( e, "IEM_POSTSEND_FAIL");
    }


    long duration = timer.getDuration();
    EMCLogger.out("End of delete mail.  Duration==>" + duration + " ms", EMCLogger.DEBUG, "Agent.deleteImme");
    return;
}


	/**
	 * Stores the edit mode on the type-2 record and returns the updated key; getAcquiredMail
	 * copies it onto reopened outbound handles.
	 */
	public static String setEditMode(String keyStr, String value) throws Exception
	{
    MessageKey mKey = new MessageKey( keyStr);
    MessageMetadata meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);


 	meta.setEditMode( value);
	return( InteractionHandler.updateMetaRecord(meta).getKey() );
  }
/**
 * All nine strings must be numerals; a null value fails parsing.
 */
public void reroute( String keyStr
                         ,String toAcctStr
                         , String classificationStr
                         , String rerouteTypeStr
                         , String actionParam
                         , String activity
                         ,String outcome
                         , String result
                         , String reason) throws Exception
{
	long toAcctID;
  long classificationID;
  int  rerouteType;
	int action;
  int  activityID;
  int   outcomeID;
  int   resultID;
  int         reasonID;

  try
  {
    toAcctID = Long.parseLong(toAcctStr);
    classificationID = Long.parseLong(classificationStr);
    rerouteType = Integer.parseInt(rerouteTypeStr);
    action = Integer.parseInt(actionParam);

    activityID = Integer.parseInt(activity);
    outcomeID = Integer.parseInt(outcome);
    resultID = Integer.parseInt(result);
 			reasonID = Integer.parseInt(reason);
	}
	catch (NumberFormatException e)
    {
	    EMCLogger.out(e);
      throw new InvalidDataException("Wrong argument: bigAcctID ->" +toAcctStr +"<- classification ->" +classificationStr  + "<- reroute type ->" + rerouteTypeStr
						+ "<- action ->" + actionParam +
                                    "<- activity ->" + activity +
                                    "<- outcome ->" +outcome +
                                    "<- result ->" +result +
                                    "<- reason ->" + reason);
    }
  reroute( keyStr, toAcctID
                         ,classificationID
                         ,rerouteType
                         ,action
                         ,activityID
                         ,outcomeID
                         ,resultID
                         ,reasonID);
}


/**
 * Rerouting always runs immediately.
 */
public void reroute(String keyStr, long toAcctID, long classificationID, int reroutingType, int action, int activity, int outcome, int result, int reason ) throws Exception
	{
		rerouteImme(keyStr, toAcctID, classificationID, reroutingType, action, activity, outcome, result, reason);
		return;
	}

	/**
	 * Moves an inbound message to another account or classification through a wrap-up with status
	 * X and target -1. Without an action, the reroute type must be one of three InteractionHandler
	 * reroute constants and becomes the action; any other type raises InvalidDataException.
	 */
	public void rerouteImme(String key
         			, long m_toAcctID
                                , long classificationID
                                , int m_rerouteType
                                , int action
                                , int activity
                                , int outcome
                                , int result
                                , int reason
                                ) throws Exception
	{
		MessageMetadata origInb = null;

    EMCLogger.out("Rerouting msg: " + key + " to Acct, classification, reroute type: " +
                          m_toAcctID + classificationID + m_rerouteType, EMCLogger.INFORMATION, "Agent:rerouteImme");

    if(action <= 0)
    {
        if (m_rerouteType != InteractionHandler.DEF_RERO_DIFF_ACCT_ACTION && m_rerouteType != InteractionHandler.DEF_RERO_DIFF_CLS_ACTION && m_rerouteType != InteractionHandler.DEF_RERO_REQ_ACTION)
        {
	throw new InvalidDataException("Invalid reroute type: " + m_rerouteType);
        }
        action = m_rerouteType;
    }

    int CodeDefID=45;

    int[] validWrapup = null;
    if ( outcome <= 0 || result <= 0 || reason <= 0 )
    {
			validWrapup = InteractionHandler.getWrapupDefParams( action, CodeDefID);
    }

    // Fallbacks without configured values: outcome 56, result 28, reason -1.
    if( outcome <= 0 ){
			outcome = (validWrapup[0] == 0) ?  56 : validWrapup[0] ;
	}
    if( result <= 0 ){
      result = (validWrapup[1] == 0) ?  28 : validWrapup[1] ;
    }
    if( reason <= 0 ){
			reason = (validWrapup[2] == 0 )? -1 : validWrapup[2] ;
    }

    MessageKey mKeyStore = new MessageKey( key);


    origInb = InteractionHandler.getMetadata(mKeyStore.getPrimeKey(), mKeyStore.getSubKey(), 1);

    // The customer comes only from the record or the profile default; no caller value is accepted.
    long customerID = origInb.getCustomerID();
		if(origInb.getCustomerID() <= 0){
      customerID = getDefaultCustomerID();
		}
    origInb.setCustomerID(customerID);

		// Checked after the default-customer lookup, so a missing profile value fails before a
		// wrong key is reported.
		if(origInb.getType() == 2 )
		{
			throw new MailActionException("IEM_INB_NOTFOUND", key);
		}
    origInb.setSubject( REROUTED_MSG_SUBJECT );

          try
          {
            // The draft is deleted before the wrap-up, and a failure here stops the reroute.
            EMCMessageStore.deleteDraft( origInb.getMessageID() );
          }
	    catch (Exception e)
          {
              throw new MessagingException("EMCMessageStore.deleteDraft() failed", e);
          }
    // Target account, classification and reroute type reach the wrap-up on the metadata object.
    origInb.m_toAcctID = m_toAcctID;
    origInb.setClassificationID( classificationID );
    origInb.m_rerouteType = m_rerouteType ;
    try
    {
			InteractionHandler.wrapup(-1, origInb, "X", action, CodeDefID, outcome, result, reason );
		}
		catch(Exception e)
    {
	    	EMCLogger.out(e);
			throw new MailActionException( e, "IEM_POSTSEND_FAIL");
		}

		return;
	}

	/**
	 * Returns the whole type-2 record for the key; callers read the party ids from it.
	 */
	public MessageMetadata getCustomerInfo( String keyStr ) throws Exception
	{
   	 MessageKey mKeyStore = new MessageKey( keyStr);

     return InteractionHandler.getMetadata(mKeyStore.getPrimeKey(), mKeyStore.getSubKey(), 2);
	}

  /**
   * Returns the agent's own account under the given master account.
   */
  public long getAgentAcctID(long bigAcctID) throws FrameworkException
  {
    AccountConnection conn = getMyAccountStore().getAcctConnByParent(bigAcctID);
    return conn.getAccountId();
  }
  /**
   * Same as sendMailImme with the given values.
   */
  public void autoforwardImme(GenericMessage message, long customerID, int action, int activity, int outcome, int result, int reason )
throws Exception{
   this.sendMailImme(message, customerID, action, activity, outcome, result, reason);
  }
      /**
       * A null argument keeps -1 so resolveMailImme's defaults apply; a non-numeric one raises
       * InvalidDataException.
       */
      public void resolveMail(String keyStr, String customer, String action, String activity, String outcome, String result, String reason ) throws Exception
{
  long cusID = -1;
  int  actionCode=-1;
  int activityID = -1;
  int outcomeID = -1;
  int resultID = -1;
  int reasonID = -1;

  try
  {
    if (customer != null)
      cusID = Long.parseLong(customer);
    if(action != null)
    actionCode = Integer.parseInt(action);

    if(activity != null)
      activityID = Integer.parseInt(activity);
    if(outcome != null)
      outcomeID = Integer.parseInt(outcome);
    if ( result != null ) resultID = Integer.parseInt(result);
    if ( reason != null ) reasonID = Integer.parseInt(reason);
  }
  catch (NumberFormatException e)
  {
   EMCLogger.out(e);
    throw new InvalidDataException("Wrong argument: customer ->" + customer + "<- action ->" + action +
                                   "<- activity ->" + activity +
                                   "<- outcome ->" + outcome +
                                   "<- result ->" + result +
                                   "<- reason ->" + reason );
  }
  resolveMailImme(keyStr, cusID, actionCode, activityID, outcomeID, resultID, reasonID );
}
/**
 * Marks the inbound record resolved (status V) without sending. It chooses the customer, requires
 * a type-2 lookup result and fills codes, using action 103, outcome 106, result 50 and reason 10
 * without configured values. It then pushes party ids, saves, has the handler resolve the message
 * and wraps up, writing the time as STA_RESOLVE_MAIL.
 */
public void resolveMailImme( String keyStr,
                              long customerID,
                              int actionParam,
                              int activity,
                              int outcome,
                              int result,
                              int reason
                            )
throws MailActionException, InvalidDataException, DraftUnmatchedException, MessagingException, SQLException, FrameworkException, IOException, Exception
{
  EMCLogger.out("Agent " + m_ID + " starts to resolve a mail...", EMCLogger.INFORMATION, "Agent.resolveMail");

  Timer timer = new Timer();
  timer.start("");

  MessageKey mKey = new MessageKey( keyStr);
  MessageMetadata inbound = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 1);

  if(customerID <= 0)
  {
    if(inbound.getCustomerID() <= 0)
    {
			customerID = getDefaultCustomerID();
    }
    else
    {
			customerID = inbound.getCustomerID();
    }
  }

  MessageMetadata outbound = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);
  // Only a null result stops here; the outbound record is not used after this check.
  if(outbound == null)
    throw new MailActionException("IEM_OUTB_NOTFOUND", keyStr);

        if( actionParam <= 0)
        {
                actionParam = 103;
	}
        int CodeDefID=45;
        int[] validWrapup = null;
        if ( outcome <= 0 || result <= 0 || reason <= 0 )
        {
          validWrapup = InteractionHandler.getWrapupDefParams( actionParam, CodeDefID);
        }
	  if( outcome <= 0 )
	  {
          outcome = (validWrapup[0] == 0) ? 106 : validWrapup[0] ;
	  }

	  if( result <= 0 )
	  {
          result = (validWrapup[1] == 0) ? 50 : validWrapup[1] ;
	  }
          if( reason <= 0 )
          {
            reason = (validWrapup[2] == 0) ? 10 : validWrapup[2] ;
          }

	inbound.setCustomerID(customerID);
  if(inbound != null && !inbound.isOutbound()){
    InteractionHandler.updateLMSCustomer( inbound.getMessageID(), inbound.getCustomerID(), inbound.getContactID(), inbound.getRelationshipID() );
  }

       inbound.setStatus("V");
       try
        {
          // Save, resolve and wrap-up run in this order inside one try. A failure at any step
          // becomes IEM_POSTSEND_FAIL and skips the later steps, while the earlier steps stay
          // done.
          inbound.setMessageKey(InteractionHandler.updateMetaRecord( inbound));
          getMyMailHandler().resolveMessage( inbound );
          InteractionHandler.wrapup(inbound, "V", actionParam, CodeDefID, outcome, result, reason );
    }
    catch(Exception e)
    {
      EMCLogger.out(e);
      throw new MailActionException( e, "IEM_POSTSEND_FAIL");
    }

  long duration = timer.getDuration();
  StatMonitorUtil.write(APPL_ID,STA_RESOLVE_MAIL,duration);
  return;
}

/**
 * Same construction and default-first ordering as getAllBigAccounts, over the store's
 * getAllCPAccounts list.
 */
public AcctMailCount[] getAllCPAccounts() throws FrameworkException, MailActionException, InvalidDataException
{
  AcctMailCount[] result = null;

  m_accountStore = getMyAccountStore();
  long[] accounts = m_accountStore.getAllCPAccounts();
  if(accounts==null)
    throw new MailActionException("IEM_NO_ACCT");

  result = new AcctMailCount[accounts.length];
  long temp;
  long bigAcctID;
  String accountName = null;
  AcctMailCount defaultAcct = getDefaultAccount();

  for(int i=0; i<result.length; ++i)
  {
    temp = accounts[i];
    bigAcctID = getMyAccountStore().getAcctConnection(accounts[i]).getParentAccountId();
    accountName = AccountStore.getInstance().getAcctConnection(bigAcctID).getDisplayName();

    result[i] = new AcctMailCount(bigAcctID, temp, accountName, -1, null, -1);

    if (accounts[i] != defaultAcct.m_agentAccountID)
      continue;

    AcctMailCount temp2;

    if (i > 0)
    {
      temp2 = result[i];
      result[i] = result[0];
      result[0] = temp2;
    }
  }
  return result;
}

   /**
    * Moves the type-2 record to another account id and returns the updated key. A non-numeric id
    * throws NumberFormatException directly rather than InvalidDataException.
    */
   public String changeAccount( String keyStr, String accountId) throws SQLException, InvalidDataException, FrameworkException {
        EMCLogger.out( "Change Account." , EMCLogger.DEBUG , "Agent.changeAccount");
        MessageKey mediaKey = new MessageKey( keyStr);

        MessageMetadata meta = InteractionHandler.getMetadata(mediaKey.getPrimeKey(), mediaKey.getSubKey(), 2);
        meta.setAccountID( Long.parseLong(accountId));
 				return( InteractionHandler.updateMetaRecord(meta).getKey() );

  }
  /**
   * Sets only the service request id on the type-2 record and leaves the action as it is;
   * updateRTInfo sets both.
   */
  public static String setServiceRequestID(String keyStr, String SRIDString)
    throws InvalidDataException, DraftUnmatchedException, SQLException,
           FrameworkException
  {
    long SRID;
    try
    {
      SRID = Long.parseLong(SRIDString);
    }
    catch (NumberFormatException e)
    {
	    EMCLogger.out(e);
      throw new InvalidDataException("Wrong argument: SR id ->" + SRIDString + "<-");
    }
    MessageKey mKey = new MessageKey(keyStr);
    MessageMetadata meta = InteractionHandler.getMetadata(mKey.getPrimeKey(), mKey.getSubKey(), 2);

    meta.setServiceRequestID(SRID);

    return InteractionHandler.updateMetaRecord(meta).getKey();
  }
}
