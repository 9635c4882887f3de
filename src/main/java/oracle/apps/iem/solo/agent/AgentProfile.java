/*
 * Stores and reads an agent's personal settings: editor rows, editor mode, time zone,
 * activity-count code and the primary-email flag. Each setting is kept as its own personalization
 * data object under a profile named "IEM_GENPROFILE" plus the agent id. Each per-setting getter
 * loads all five values into cached fields on its first use. If nothing is stored, it writes the
 * defaults and returns the matching default instead. The class also gives time zone and
 * activity-count choices as pairs of lists: the display list is returned, and the parallel list of
 * IDs or codes is kept in a field. Default-account and big-account queries are passed to Agent.
 * Each database method wraps its work in TransactionScope begin/getConnection and
 * releaseConnection/end on this object.
 */
package oracle.apps.iem.solo.agent;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.dbbase.AcctMailCount;
import oracle.apps.iem.solo.dbbase.Parameter;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.personalize.PerzDataAttribute;
import oracle.apps.jtf.personalize.PerzDataManager;
import oracle.apps.jtf.personalize.PerzDataObject;
import oracle.apps.jtf.personalize.Profile;
import oracle.apps.jtf.personalize.ProfileAttributes;
import oracle.apps.jtf.personalize.ProfileManager;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class AgentProfile
{
  public static final String RCS_ID="$Header: AgentProfile.java 120.6 2011/01/13 09:31:08 devuser ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.agent");

  /**
   * Default editor row count. It is returned, and written to storage, whenever an agent has no
   * stored profile.
   */
  public static int DEFAULTROWS = 16;
  public static String DEFAULT_TEXT = "P";        // P for Plain Text
  public static String RICH_TEXT = "R";           // R for Rich Text
  public static String DEFAULT_TIMEZONE = "0"; 
  public static String DEFAULT_SINCE = "TODAY";
  public static String DEFAULT_PRIMARYEMAIL = "Y";

  public static String SINCE_TODAY = "TODAY";
  public static String SINCE_LAST_LOGIN = "LAST_LOGIN";
  public static String SINCE_WEEK = "WEEK";
 
  
  
  private Agent m_agent = null;
  
  // database retrieved profile
  private boolean m_accessDB = false;
  /**
   * These five fields start at the defaults and are replaced together once getAgentPersonalProfile
   * has read every stored entry. After that, m_accessDB is true and the getters stop going to the
   * database.
   */
  private String m_numberOfEditorRow = DEFAULTROWS+"";
  private String m_timeZone = DEFAULT_TIMEZONE;
  private String m_editorMode = DEFAULT_TEXT;
  private String m_activityCountCode = DEFAULT_SINCE;
  private String m_primaryEmail = DEFAULT_PRIMARYEMAIL;
  /**
   * Time zone IDs in the same order as the labels getTimeZoneList returns. It is null before that
   * method runs or after its query fails.
   */
  private Vector m_timeZoneIDList = null;
  /**
   * Time zone name, cached by getTimeZoneName on its first call.
   */
  private String m_timeZoneName = null;
  /**
   * Activity-count codes in the same order as the texts getActivityCountList returns. It is null
   * until that method runs.
   */
  private Vector m_activityCountCodeList = null;

  public AgentProfile()
  {
  }


  /**
   * String form of the setter. editorRow is trimmed and parsed, so a value like " 20 " works but
   * "abc" throws NumberFormatException before anything is saved. The default account is set only
   * after the settings save succeeds, because any failure there is rethrown.
   */
  public void setAgentPersonalProfile(long agentId, long defAcct, String editorRow, String editorMode, String timeZone, String sinceCode,String primEmails)
    throws Exception
    {
      setAgentPersonalProfile(agentId, Integer.parseInt(editorRow.trim()), editorMode, timeZone, sinceCode,primEmails);
      setAgentdefAccount(agentId, defAcct);
    }
  /**
   * sets the Agent Profile
   * @param agentId             Agent Id
   * @param editorRow           Number of Editor Rows
   * @return                    true if success and false if fail.
   */
  public boolean setAgentPersonalProfile(long agentId, int editorRow, String editorMode, String timeZone, String sinceCode,String primEmail)
    throws Exception
    {
      Profile thisProfile;
      boolean success=false;
      OracleConnection conn = null;

      try
      {
        // Opens the transaction scope. Every save below uses this single connection and is
        // committed together.
        TransactionScope.begin(this);
        conn = (OracleConnection) TransactionScope.getConnection();
        ProfileManager profileManager;
        
        // The profile name must match the one built in getAgentPersonalProfile. For agent 1001 it
        // is "IEM_GENPROFILE1001".
        ProfileAttributes[] profileAttributesList = new ProfileAttributes[1];
        profileAttributesList[0] = new ProfileAttributes();
        profileAttributesList[0].profileAttribute = "IEM eMail Center";
        profileAttributesList[0].attributeType = "Long";
        profileAttributesList[0].attributeValue = "690";
        thisProfile = new Profile(null, "IEM_GENPROFILE"+agentId,
                                  "PROFILE", "IEM TYPE", profileAttributesList);
        profileManager = new ProfileManager(conn);
        profileManager.setForceUpdateFlag(Boolean.FALSE);
        profileManager.saveProfile(thisProfile);
        PerzDataManager perzDataMgr;
        perzDataMgr = new PerzDataManager(conn);
        perzDataMgr.setForceUpdateFlag(Boolean.FALSE);
        PerzDataObject perzDataObjectEditor=null;
        PerzDataObject perzDataObjectEditorMode=null;
        PerzDataObject perzDataObjectTimeZone=null;
        PerzDataObject perzDataObjectSinceCode=null;
        PerzDataObject perzDataObjectPrimaryEmail=null;
        PerzDataAttribute[] perzDataAttributesEditor = new PerzDataAttribute[1];
        PerzDataAttribute[] perzDataAttributesEditorMode = new PerzDataAttribute[1];
        PerzDataAttribute[] perzDataAttributesTimeZone = new PerzDataAttribute[1];
        PerzDataAttribute[] perzDataAttributesSinceCode = new PerzDataAttribute[1];
        PerzDataAttribute[] perzDataAttributesPrimaryEmail = new PerzDataAttribute[1];

        PerzDataAttribute perzDataAttributeEditor = new PerzDataAttribute();
        PerzDataAttribute perzDataAttributeEditorMode = new PerzDataAttribute();
        PerzDataAttribute perzDataAttributeTimeZone = new PerzDataAttribute();        
        PerzDataAttribute perzDataAttributeSinceCode = new PerzDataAttribute();
        PerzDataAttribute perzDataAttributePrimaryEmail = new PerzDataAttribute();
        

        // Save Profile Editor
        perzDataAttributeEditor.dataAttributeName = "AGENT_EDITORROW";
        // The row count is stored as text of the number, so 16 becomes "16". getAgentEditorRow
        // returns that string unchanged.
        perzDataAttributeEditor.dataAttributeType = "NUMBER";
        perzDataAttributeEditor.dataAttributeValue = editorRow +"";
        perzDataAttributesEditor[0] = perzDataAttributeEditor;
        // Each data object is keyed by the profile, the agent id as a BigDecimal, a name equal to
        // its attribute name, and type "TEXT". getAgentPersonalProfile looks entries up with the
        // same name and type, so the two methods must change together.
        perzDataObjectEditor = new PerzDataObject(thisProfile,
                                                  new BigDecimal((double) agentId),
                                                  null, "AGENT_EDITORROW", "TEXT",
                                                  null, perzDataAttributesEditor);

        // Save Profile EditorMode
        perzDataAttributeEditorMode.dataAttributeName = "AGENT_EDITORMODE";
        perzDataAttributeEditorMode.dataAttributeType = "TEXT";
        perzDataAttributeEditorMode.dataAttributeValue = editorMode;
        perzDataAttributesEditorMode[0] = perzDataAttributeEditorMode;
        perzDataObjectEditorMode = new PerzDataObject(thisProfile,
                                                  new BigDecimal((double) agentId),
                                                  null, "AGENT_EDITORMODE", "TEXT",
                                                  null, perzDataAttributesEditorMode);

        
        // Save Profile Timezone
        perzDataAttributeTimeZone.dataAttributeName = "AGENT_TIMEZONE";
        perzDataAttributeTimeZone.dataAttributeType = "TEXT";
        perzDataAttributeTimeZone.dataAttributeValue = timeZone;
        perzDataAttributesTimeZone[0] = perzDataAttributeTimeZone;
        perzDataObjectTimeZone = new PerzDataObject(thisProfile,
                                                  new BigDecimal((double) agentId),
                                                  null, "AGENT_TIMEZONE", "TEXT",
                                                  null, perzDataAttributesTimeZone);
        
        // Save Profile Activity Count
        perzDataAttributeSinceCode.dataAttributeName = "AGENT_ACTIVITYCOUNTCODE";
        perzDataAttributeSinceCode.dataAttributeType = "TEXT";
        perzDataAttributeSinceCode.dataAttributeValue = sinceCode;
          
        perzDataAttributesSinceCode[0] = perzDataAttributeSinceCode;
        perzDataObjectSinceCode = new PerzDataObject(thisProfile,
                                                  new BigDecimal((double) agentId),
                                                  null, "AGENT_ACTIVITYCOUNTCODE", "TEXT",
                                                  null, perzDataAttributesSinceCode);

        // Save Profile Primary Email
        perzDataAttributePrimaryEmail.dataAttributeName = "AGENT_PRIMARYEMAIL";
        perzDataAttributePrimaryEmail.dataAttributeType = "TEXT";
        perzDataAttributePrimaryEmail.dataAttributeValue = primEmail;
          
        perzDataAttributesPrimaryEmail[0] = perzDataAttributePrimaryEmail;
        perzDataObjectPrimaryEmail = new PerzDataObject(thisProfile,
                                                  new BigDecimal((double) agentId),
                                                  null, "AGENT_PRIMARYEMAIL", "TEXT",
                                                  null, perzDataAttributesPrimaryEmail);

        // All five objects are saved before the single commit, so they are committed together.
        perzDataMgr.savePerzDataObject(perzDataObjectEditor);
        perzDataMgr.savePerzDataObject(perzDataObjectEditorMode);
        perzDataMgr.savePerzDataObject(perzDataObjectTimeZone);
        perzDataMgr.savePerzDataObject(perzDataObjectSinceCode);
        perzDataMgr.savePerzDataObject(perzDataObjectPrimaryEmail);

        conn.commit();
        success = true;
      }
      catch (Exception e)
      {
        // Any failure marks the scope for rollback and is rethrown as a plain Exception. Only the
        // original message is kept. Because of this the method never returns false.
        TransactionScope.setRollbackOnly();
        success = false; 
        throw new Exception("Unable to save Header file profile :" + e.getMessage());
      }
      finally
      {
        // The connection is released and the scope ended only when a connection was obtained.
        if(conn!=null)
        {
          TransactionScope.releaseConnection(conn);
          TransactionScope.end(this);
        }
      }
      return success;
    }

  /**
   * get the Agent Profile
   * and stored in class variables.
   * @param agentId             Agent Id
   * @return                    true if success and false if fail.
   */
  public boolean getAgentPersonalProfile(long agentId)
    throws Exception
    {
      boolean success=false;
      OracleConnection conn = null;

      try
      {
        TransactionScope.begin(this);
        conn = (OracleConnection) TransactionScope.getConnection();
        // With no connection this returns false. The getters treat that like an empty profile and
        // go on to save the defaults.
        if (conn == null)
        {
          return false;
        }
        PerzDataManager perzDataMgr;
        ProfileManager profileManager=null;
        Profile thisProfile;
        PerzDataObject perzDataObjectEditor=null;
        PerzDataObject perzDataObjectEditorMode=null;
        PerzDataObject perzDataObjectTimeZone=null;
        PerzDataObject perzDataObjectSinceCode=null;
        PerzDataObject perzDataObjectPrimaryEmail=null;
        PerzDataAttribute dataAttributeEditor[];
        PerzDataAttribute dataAttributeEditorMode[];
        PerzDataAttribute dataAttributeTimeZone[];
        PerzDataAttribute dataAttributeSinceCode[];
        PerzDataAttribute dataAttributePrimaryEmail[];
        // This Profile is built only to name the lookup key. Its empty attribute list is enough
        // for reading.
        thisProfile = new Profile(null, "IEM_GENPROFILE"+agentId, "PROFILE", null, new ProfileAttributes[]{});
        profileManager = new ProfileManager(conn);
        perzDataMgr = new PerzDataManager(conn);
        profileManager.setForceUpdateFlag(Boolean.FALSE);
        perzDataMgr.setForceUpdateFlag(Boolean.FALSE);


        // Every lookup uses the same name and "TEXT" type that setAgentPersonalProfile wrote
        // under.
        perzDataObjectEditor = perzDataMgr.getPerzDataComplete(thisProfile,new BigDecimal((double) agentId),
                                                               "AGENT_EDITORROW", "TEXT", null);
        perzDataObjectEditorMode = perzDataMgr.getPerzDataComplete(thisProfile,new BigDecimal((double) agentId),
                                                               "AGENT_EDITORMODE", "TEXT", null);
        perzDataObjectTimeZone = perzDataMgr.getPerzDataComplete(thisProfile,new BigDecimal((double) agentId),
                                                               "AGENT_TIMEZONE", "TEXT", null);
        perzDataObjectSinceCode = perzDataMgr.getPerzDataComplete(thisProfile,new BigDecimal((double) agentId),
                                                               "AGENT_ACTIVITYCOUNTCODE", "TEXT", null);
        perzDataObjectPrimaryEmail = perzDataMgr.getPerzDataComplete(thisProfile,new BigDecimal((double) agentId),
                                                               "AGENT_PRIMARYEMAIL", "TEXT", null);
        // Entries not stored yet are no error: false makes the caller save the defaults.
        if (perzDataObjectEditor == null || perzDataObjectEditorMode == null || perzDataObjectTimeZone == null
            || perzDataObjectSinceCode == null || perzDataObjectPrimaryEmail == null)
        {
          return false;
        }

        dataAttributeEditor = perzDataObjectEditor.getDataAttributes();
        dataAttributeEditorMode = perzDataObjectEditorMode.getDataAttributes();
        dataAttributeTimeZone = perzDataObjectTimeZone.getDataAttributes();
        dataAttributeSinceCode = perzDataObjectSinceCode.getDataAttributes();
        dataAttributePrimaryEmail = perzDataObjectPrimaryEmail.getDataAttributes();

        // Only the first attribute of each object is read, which matches the single attribute the
        // setter stores.
        m_numberOfEditorRow = dataAttributeEditor[0].dataAttributeValue;
        m_editorMode = dataAttributeEditorMode[0].dataAttributeValue;
        m_timeZone = dataAttributeTimeZone[0].dataAttributeValue;
        m_activityCountCode  = dataAttributeSinceCode[0].dataAttributeValue;
        m_primaryEmail = dataAttributePrimaryEmail[0].dataAttributeValue;
        // The flag is set only after all five values are copied. A missing entry or an exception
        // leaves the cached defaults and the flag unchanged.
        m_accessDB = true;
        success = true;
      }
      catch (Exception e)
      {
        TransactionScope.setRollbackOnly();
        success = false;
        throw new Exception("Unable to get profile :" + e.getMessage());
      }
      finally
      {
        if(conn!=null)
        {
          TransactionScope.releaseConnection(conn);
          TransactionScope.end(this);
        }
      }
      return success;
    }
    
  /**
   * Get Agent Defult Accoount
   * @param agentId             Agent Id
   * @return                    Default Account ID
   */
  public long getAgentdefAccount(long agentId)
    throws Exception
    {
      long acctID = -1;

        // A fresh Agent is built on every call. The cached m_agent is not used here.
        Agent agent = new Agent(agentId);

        acctID = agent.getDefaultAccount().m_agentAccountID;

      return acctID;
    }

  /**
   * Get the profile of an agent
   * @param agentId             Agent ID
   * @return                    Editor Rows
   */
  public String getAgentEditorRow(long agentId)
    throws Exception
  {
      // Loads on first use. If nothing is stored, all five defaults are written, overwriting any
      // partial entries, and the default is returned. m_accessDB stays false after that, so the
      // next getter reads the database again and then finds the saved entries.
      if (!m_accessDB && !getAgentPersonalProfile(agentId))
      {
        setAgentPersonalProfile(agentId, DEFAULTROWS,
                      DEFAULT_TEXT, DEFAULT_TIMEZONE, DEFAULT_SINCE, DEFAULT_PRIMARYEMAIL);
        return (DEFAULTROWS+"");
      }
      return m_numberOfEditorRow;
  }
  
  public String getActivityCountCode(long agentId) 
  	throws Exception
  {
  	// Same load-or-write-defaults pattern as getAgentEditorRow, returning the activity-count code.
  	if (!m_accessDB && !getAgentPersonalProfile(agentId))
      {
        setAgentPersonalProfile(agentId, DEFAULTROWS,
                      DEFAULT_TEXT, DEFAULT_TIMEZONE, DEFAULT_SINCE, DEFAULT_PRIMARYEMAIL);
        return DEFAULT_SINCE;
     }
    return m_activityCountCode;
  }

  public long getAgentdefAccount(String agentId)
  throws Exception
  {
      // A non-numeric id throws NumberFormatException.
      return this.getAgentdefAccount(Long.parseLong(agentId));
  }
  /**
   * Get the profile of an agent
   * @param agentId             Agent ID in string type
   * @return                    Editor Rows
   */
  public String getAgentEditorRow(String agentId)
   throws Exception
  {
      return this.getAgentEditorRow(Long.parseLong(agentId));
  }

  /**
   * Get All the big accounts of an agent
   * @param agentId               Agent ID
   * @return                      List of Accounts
   */
  public AcctMailCount[] getAgentBigAccounts(long agentId)
  throws Exception
  {
      // The Agent is created on the first call and reused afterwards, so later calls do not
      // consult agentId.
      if (m_agent == null) {
        m_agent = new Agent(agentId);
      }
      return m_agent.getAllBigAccounts();
      
  }

  /**
   * Get All the big accounts of an agent
   * @param agentId               Agent ID
   * @return                      List of Accounts
   */
  public AcctMailCount[] getAgentBigAccounts(String agentId)
  throws Exception
  {
    return this.getAgentBigAccounts(Long.parseLong(agentId));
  }

  /**
   * set the default account
   * @param agentId           Agent ID
   * @param accountId         Account ID
   */
  public void setAgentdefAccount(long agentId, long accountId)
    throws Exception
  {
    // A new Agent is built for the given id, and the default account is written through it.
    Agent agent = new Agent(agentId);
    agent.setDefaultAccount(accountId);
  }

  /**
   * Get the profile of an agent
   * @param agentId             Agent ID
   * @return                    Time Zone ID
   */
  public String getTimeZoneID(long agentId)
  throws Exception
  {
    FWSession session = null;
    session = ServletSessionManager.getSession();
    AppsProfileStore profileStore = null;
    BigDecimal resp_nu=null;
    // Starts at "0". It stays there when there is no session, and that value then replaces the
    // cached time zone below.
    String clientTimeZoneID = DEFAULT_TIMEZONE;
    if(session != null)
    {
      profileStore = (AppsProfileStore)session.getFWAppsContext().getProfileStore();
      // The current user id becomes the level value under which the client time zone is saved at
      // USER level.
      resp_nu = BigDecimal.valueOf(((GeneralUtil.getUserID()).intValue()));
      clientTimeZoneID =  profileStore.getProfile("CLIENT_TIMEZONE_ID");
    }
    
    // When no profile is stored, the defaults are written and the session's client time zone is
    // saved back at user level. The method still returns DEFAULT_TIMEZONE "0".
    if (!m_accessDB && !getAgentPersonalProfile(agentId))
    {
      setAgentPersonalProfile(agentId, DEFAULTROWS,
                              DEFAULT_TEXT, DEFAULT_TIMEZONE, DEFAULT_SINCE, DEFAULT_PRIMARYEMAIL);
      if(profileStore!= null)
        profileStore.saveSpecificProfile("CLIENT_TIMEZONE_ID", clientTimeZoneID,
        "USER", resp_nu.toString(), null);
        
      return DEFAULT_TIMEZONE;
    }
      
    
    // Otherwise the session's client time zone wins. For example, stored "0" with client "4"
    // returns "4". Only the cached field changes, not the stored profile. If the profile store
    // returns null, equalsIgnoreCase is false and m_timeZone becomes null.
    if(!(m_timeZone.equalsIgnoreCase(clientTimeZoneID)))
    {
      // update cached agent profile timezone
      m_timeZone = clientTimeZoneID;
    }

    return m_timeZone;
    
  }
  
  
  public String getTimeZoneName(long agentId)
  throws Exception
  {
      // getTimeZoneID runs on every call, but the name is looked up only once per instance. Later
      // calls return the first cached name.
      String timezoneId = getTimeZoneID(agentId);
      
      if(m_timeZoneName == null)
      {
          m_timeZoneName = getTimeZoneNameByID(timezoneId);
      }
      return m_timeZoneName;
  }
  
  private String getTimeZoneNameByID(String timezoneId)
  throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement oStmt = null;
    OracleResultSet rs = null;
    
    // Maps the numeric time zone ID in upgrade_tz_id to its timezone_code. The ID string is bound
    // as a long.
    String query = "select timezone_code FROM "+
                   "fnd_timezones_vl WHERE "+ 
                   " upgrade_tz_id = :1";
    
    try
    {
      TransactionScope.begin(this);
      conn = (OracleConnection) TransactionScope.getConnection();
      conn.setAutoCommit(false);
      oStmt=(OraclePreparedStatement)conn.prepareStatement(query);
      // A non-numeric ID throws here and ends up in the catch, which yields "GMT".
      oStmt.setLong(1,Long.parseLong(timezoneId));
      oStmt.defineColumnType(1,java.sql.Types.VARCHAR, 80);      
      rs = (OracleResultSet)oStmt.executeQuery();
      String ret = null;
      
      // Only the first row is used. With no rows, m_timeZoneName keeps its earlier value, which is
      // null on a first lookup.
      if(rs.next())
      {
        ret = rs.getString(1);
        m_timeZoneName = ret;
      }
      
      conn.commit();
    }
    catch (Exception e)
    {
      TransactionScope.setRollbackOnly();
      // Any failure, whether in parsing, the query or the connection, sets the name to "GMT".
      m_timeZoneName = "GMT";
    }
    finally
    {
      if(null != rs)
      { 
        rs.close();
        rs=null;
      }
      if(null != oStmt)
      {
        oStmt.close();
        oStmt=null;
      }
      if(conn!=null) 
      {
        TransactionScope.releaseConnection(conn);
        TransactionScope.end(this);
      }
      // The field is returned from the finally block, so callers get the cached value on every
      // path.
      return m_timeZoneName;
    }
  }

  /**
   * Get the profile of an agent
   * @param agentId             Agent ID
   * @return                    Editor Mode
   */
  public String getEditorMode(long agentId)
  throws Exception
  {
    // Same load-or-write-defaults pattern, returning the editor mode: "P" plain or "R" rich.
    if (!m_accessDB && !getAgentPersonalProfile(agentId))
    {
        setAgentPersonalProfile(agentId, DEFAULTROWS,
                      DEFAULT_TEXT, DEFAULT_TIMEZONE, DEFAULT_SINCE, DEFAULT_PRIMARYEMAIL);
        return DEFAULT_TEXT;
    }
    return m_editorMode;
  }
  
  /**
   * Check if primary email should be included in the list 
   * @param agentId             Agent ID
   * @return                    Y(yes in list) / N (no)
   */
  public String checkAddPrimaryEmail(long agentId)
  throws Exception
  {
    // Same pattern, returning the primary-email flag, with default "Y".
    if(!m_accessDB && !getAgentPersonalProfile(agentId))
    {
      setAgentPersonalProfile(agentId, DEFAULTROWS, DEFAULT_TEXT, DEFAULT_TIMEZONE, DEFAULT_SINCE, DEFAULT_PRIMARYEMAIL);
      return DEFAULT_PRIMARYEMAIL;
    }
    return m_primaryEmail;
  }

  /**
   * Get List of TimeZones
   * @return                  Vector of TimeZones
   */
  public Vector getTimeZoneList()
  throws Exception
  {
    Vector timeZoneList = null;
    OracleConnection conn = null;
    OraclePreparedStatement oStmt = null;
    OracleResultSet rs = null;
    
    // Builds a label "(GMT ±HH:MM) name" for each enabled zone, sorted by that label. For an
    // offset of 5.5, trunc gives 5, shown by 'S09' as "+05". The fraction 0.5 times 60 gives 30,
    // shown by 'FM900' as "30", so the label is "(GMT +05:30) name". For an offset of -3.5 the
    // label is "(GMT -03:30) name".
    String query = "SELECT '(GMT ' || "+
                    "to_char(trunc(gmt_offset),'S09')||':'||"+
                    " to_char(abs(gmt_offset - trunc(gmt_offset))*60,'FM900')|| ') '|| name NAME,"+
                    " upgrade_tz_id TIMEZONE_ID FROM"+
                    " FND_TIMEZONES_VL WHERE enabled_flag = 'Y'"+
                    " order by NAME";
    
    // Both lists are rebuilt on each call. Index i of the returned labels matches index i of
    // m_timeZoneIDList.
    timeZoneList = new Vector();
    m_timeZoneIDList = new Vector();
    
    try
    {
      TransactionScope.begin(this);
      conn = (OracleConnection) TransactionScope.getConnection();
      conn.setAutoCommit(false);
      oStmt=(OraclePreparedStatement)conn.prepareStatement(query);
      // Defines the fetch types up front: the label as VARCHAR up to 80 characters, and the ID as
      // NUMERIC.
      oStmt.defineColumnType(1, java.sql.Types.VARCHAR, 80);
      oStmt.defineColumnType(2, java.sql.Types.NUMERIC);
      rs = (OracleResultSet)oStmt.executeQuery();
      
      while (rs.next())
      {
        timeZoneList.addElement(rs.getString(1));
        // The ID is read as an int and kept as a string, so 4 becomes "4".
        String tmpStr = rs.getInt(2) + "";
        m_timeZoneIDList.addElement(tmpStr);
      }
      
      conn.commit();
    }
    catch (Exception e)
    {
      // On failure the ID list is cleared. The returned label list keeps whatever rows were added
      // before the error, and may be empty.
      TransactionScope.setRollbackOnly();
      m_timeZoneIDList = null;
    }
    finally
    {
      if(null != rs)
      { 
        rs.close();
        rs=null;
      }
      if(null != oStmt)
      {
        oStmt.close();
        oStmt=null;
      }

      if(conn!=null) 
      {
        TransactionScope.releaseConnection(conn);
        TransactionScope.end(this);
      }
      return timeZoneList;
    }
  }
  
  /**
   * Get List of ActivityCount.
   * @return                  Vector of Activity Count
   */
  public Vector getActivityCountList()
  throws Exception
  {
    Vector activityCountList = new Vector();
    m_activityCountCodeList = new Vector();
    
    // The lookup gives codes as keys and display texts as values. Hashtable order is unspecified,
    // but both lists are filled in the same loop, so their indices match.
    Hashtable valuesList = 
             FNDLookups.getFNDValues("IEM_ACTIVITY_COUNT_DURATION");
    
    Enumeration e = valuesList.keys();
    
    while(e.hasMoreElements())
    {
      String mCode = (String)e.nextElement();
            
      activityCountList.addElement((String)valuesList.get(mCode));
      m_activityCountCodeList.addElement(mCode);
    }
    
    return activityCountList;
  }

  public Vector getActivityCountCodeList()
  throws Exception
  {
    // Builds the code list on first use. The text list that call returns is discarded.
    if(m_activityCountCodeList == null)
      getActivityCountList();
    
    return m_activityCountCodeList;
  }
  
  /**
   * Get List of TimeZone IDs
   * @return                  Vector of TimeZone IDs
   */
  public Vector getTimeZoneIDList()
  throws Exception
  {
    // Runs the query on first use. If the query failed, the field is null again, so every call
    // repeats it.
    if(m_timeZoneIDList == null)
      getTimeZoneList();
    
    return m_timeZoneIDList;
  }
  
  /**
   * check if the SR BIN link should be displayed to the agent.
   * @return         true: display false: hide
   */
  public boolean checkDisplaySRBin()
  throws Exception
  {
     // True only when the IEM_BIZINT_TSRV profile value is "Y" in any letter case. A null or any
     // other value gives false.
     String tmpStr = Parameter.selectProfile("IEM_BIZINT_TSRV").getProfileValue();
     if(tmpStr != null && tmpStr.equalsIgnoreCase("Y"))
     {
       return true;
     }
     
     return false;
  }
}
