/*
 * Records an agent's work history in the UWQ session-history tables and reports counts from it.
 * init begins a database session through IEU_SH_PUB.UWQ_BEGIN_SESSION only when the IEMSA_LOGIN
 * cookie is missing, then stores the session ID found by getCurrentSessionID in the
 * IEMSA_SESSIONID cookie. Activities are begun, updated and ended through matching stored
 * procedures; each of these calls opens its own TransactionScope and connection and treats a
 * return status of "S" as success. getActivityCounts first fills the shared m_SessionIDs list with
 * the agent's sessions for the period. The private overload then counts activities of one type
 * against that list or, for LASTLOGIN, against the cookie's session ID.
 */
package oracle.apps.iem.solo.agent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

/**
 * This class implements IEU Utilities session history activity
 */
public class SessionHistory
{
    public static final String RCS_ID =
      "$Header: SessionHistory.java 120.2 2005/10/06 08:45:30 devuser noship $";
    /**
     * Evaluated once at class load, so the header string is registered with VersionInfo under this
     * package.
     */
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, 
          "oracle.apps.iem.solo.agent");

    /**
     * Activity type codes matched against ACTIVITY_TYPE_CODE in ieu_sh_activities; the public
     * getActivityCounts accepts only these five plus EMAIL_REROUTED and EMAIL_OPENED below, seven
     * in all.
     */
    public static final String EMAIL_COMPOSED = "EMAIL_COMPOSED";
    public static final String EMAIL_DELETED = "EMAIL_DELETED";
    public static final String EMAIL_FETCHED = "EMAIL_FETCHED";
    public static final String EMAIL_RESPONDED = "EMAIL_RESPONDED";
    public static final String EMAIL_TRANSFERRED = "EMAIL_TRANSFERRED";
    
    /**
     * Activity type and break reason codes offered to callers, for example as the activityType
     * given to UWQBeginActivity, which passes that string straight to the procedure.
     */
    public static final String BREAK = "BREAK";
    public static final String WORK_REQUEST = "WORK_REQUEST";
    public static final String MEDIA = "MEDIA";
    public static final String NON_MEDIA = "NON_MEDIA";
    public static final String EMAIL_REROUTED = "EMAIL_REROUTED";
    public static final String EMAIL_OPENED = "EMAIL_OPENED";
    public static final String BREAK_REASON_AFTERNOON = 
      "BREAK_REASON_AFTERNOON";
    public static final String BREAK_REASON_END = "BREAK_REASON_END";
    public static final String BREAK_REASON_EVENING = "BREAK_REASON_EVENING";
    public static final String BREAK_REASON_OTHER = "BREAK_REASON_OTHER";
    public static final String BREAK_RSN_LUNCH = "BREAK_RSN_LUNCH";
    public static final String BREAK_RSN_MEETING = "BREAK_RSN_MEETING";
    public static final String BREAK_RSN_MORNING = "BREAK_RSN_MORNING";
    public static final String CANCEL = "CANCEL";
    public static final String COMPLETE = "COMPLETE";
    
    /**
     * Period modes for getActivityCounts: DAY counts from midnight today, WEEK from the start of
     * the week given by the database day-of-week number, LASTLOGIN from the session ID held in the
     * IEMSA_SESSIONID cookie.
     */
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int LASTLOGIN = 3;
    
    /**
     * Passed as the API version argument of the two session procedures; the activity procedures
     * pass a local value of 1 instead.
     */
    private final int API_VERSION = 1;
    /**
     * Set from the procedure output by a successful UWQBeginSession and reset to 0 by a successful
     * UWQEndSession; getSessionID queries the table instead of reading it.
     */
    private long m_sessionID = 0;
    /**
     * Set only by a successful UWQBeginActivity and returned by getActivityID; the update and end
     * calls take the ID as an argument and leave this field unchanged.
     */
    private long m_activityID = 0;
    
    /**
     * Lookup codes kept in the same order as the meanings returned by getBreakReasonList; null
     * until that method first runs.
     */
    private Vector m_reasonCodeList = null;
    /**
     * Session IDs of the counting period as Long values in ascending order; refilled by
     * getSessionIDs and read by the private getActivityCounts, so it is state shared between the
     * two and must be filled first.
     */
    private Vector m_SessionIDs = new Vector();
    
    public SessionHistory()
    {
    }

  /**
   * This method start an agent session for the agent if the <sc>IEMSA_LOGIN</sc>
   * is not set as a cookie.
   *
   * @exception  Exception 
   */
    public void init()
           throws Exception
    {
        // The cookie marks that a session was already begun in this browser session, so calling
        // init again does not begin a second one.
        String login = ServletSessionManager.getCookieValue("IEMSA_LOGIN");

        if (login == null || !login.equals("IEMSA_LOGIN"))
        {
            // UWQBeginSession must run before the cookies are written so the new row exists when
            // getSessionID looks it up; that lookup re-queries the latest active session instead
            // of using m_sessionID.
            UWQBeginSession(getResourceID());
            ServletSessionManager.setCookieValue("IEMSA_LOGIN", "IEMSA_LOGIN");
            ServletSessionManager.setCookieValue("IEMSA_SESSIONID", 
              getSessionID() + "");
        }

        //- Re-synchronize the agent with the current status in UWQ.
        checkAgentLogin();
    }

  /**
   * This method returns an agent session ID for the agent with <sc>resourceID</sc>
   *
   * @param   long resourceID
   * @return  long
   * @exception   Exception
   */
    public long getCurrentSessionID(long resourceID)
           throws Exception
    {
        OraclePreparedStatement stmt = null;
        OracleConnection con = null;
        OracleResultSet rs = null;
        long cookieVal = 0L;
        
        // The inner query finds the latest begin time among the resource's active sessions in the
        // application, and the outer query returns sessions starting at that time; only the first
        // row is read, so ORDER BY SESSION_ID DESC makes the highest ID win when several share
        // that time.
        String sql = "SELECT SESSION_ID " +
                     "FROM IEU_SH_SESSIONS " +
                     "WHERE  BEGIN_DATE_TIME = " +
                     "(SELECT MAX(BEGIN_DATE_TIME) " +
                     " FROM IEU_SH_SESSIONS " + 
                     " WHERE RESOURCE_ID = :1 AND APPLICATION_ID = :2 " + 
                     " AND ACTIVE_FLAG = 'T') " +
                     "ORDER BY SESSION_ID DESC ";
        try
        {
            // An application ID of -1 from GeneralUtil falls back to 680, the same value the
            // session-list queries in getSessionIDs hard-code.
            int appID = GeneralUtil.getAppID();
            if (appID == -1)
                appID = 680;
            TransactionScope.begin(this);
            con = (OracleConnection)TransactionScope.getConnection();
            con.setAutoCommit(true);
            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            stmt.setLong(1, resourceID);
            stmt.setInt(2, appID);
            stmt.defineColumnType(1, 2);
            rs = (OracleResultSet)stmt.executeQuery();
            long cId = 0L;
            // With no matching row the result stays 0, which the caller receives as the session
            // ID.
            if (rs.next())
            {
                cId = rs.getLong(1);
            }
            cookieVal = cId;
        }
        catch (Exception ex) 
        {
            // Any failure marks the scope for rollback and yields 0, so a caller cannot tell an
            // error apart from having no active session.
            TransactionScope.setRollbackOnly();
            cookieVal = 0L;
        }
        finally 
        {
            if (null != rs) {
                rs.close();
                rs = null;
            }
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            if (null != con) {
                TransactionScope.releaseConnection(con);
                TransactionScope.end(this);
            }
            // Returning from finally means the caller always gets cookieVal, and any exception
            // raised while closing is discarded.
            return cookieVal;
        }
    }

  /**
   * This method starts an agent session
   *
   * @param   resourceID resource ID of the agent
   * @return  boolean true if the agent's session is started
   *          otherwise return false
   * @exception   Exception UWQ JTA exception
   */
    public boolean UWQBeginSession(long resourceID)
           throws Exception
    {
        boolean success = false;
        OracleCallableStatement stmt = null;
        OracleConnection con = null;
        try
        {
            TransactionScope.begin(this);
            con = (OracleConnection)TransactionScope.getConnection();
            // The literal 'T' and NULL values are fixed procedure arguments; the nine placeholders
            // are bound or registered below in order.
            stmt = (OracleCallableStatement)con.prepareCall("{call IEU_SH_PUB.UWQ_"
                    + "BEGIN_SESSION(:1,'T','T',:2,:3,:4,NULL,:5,:6,:7,:8,:9)}");
            
            stmt.setInt(1, API_VERSION); //pv_api_version
            stmt.setLong(2, resourceID); //pt_resource_id

            //- The following refer to app_context
            
            stmt.setInt(3, GeneralUtil.getUserID());    //user_id
            // Without a framework session the login ID is sent as 0.
            FWSession fwSession = ServletSessionManager.getSession();
            int loginID = 0;
            if (fwSession != null)
            {
                loginID = fwSession.getFWAppsContext().getLoginId();
            }
            stmt.setInt(4, loginID);
            stmt.setInt(5, GeneralUtil.getAppID());     //application_id
            
            //- Register output parameters, four of them
            
            stmt.registerOutParameter(6, OracleTypes.NUMBER);
            // Together with parameter 6, the new session ID, these receive an error code, an error
            // message of up to 500 characters and a return status of up to 3 characters.
            stmt.registerOutParameter(7, OracleTypes.NUMBER);
            stmt.registerOutParameter(8, OracleTypes.VARCHAR, 0, 500);
            stmt.registerOutParameter(9, OracleTypes.VARCHAR, 0, 3);
            
            //- Set initial values of the output parameters.
            
            long sessionID = 0;
            int errorCode = 0;
            String errorMsg = "";
            String retStatus = "";

            stmt.setInt(6, (int)sessionID);     //- Return value
            stmt.setInt(7, errorCode);
            stmt.setString(8, errorMsg);
            stmt.setString(9, retStatus);       //- Return status
            
            //- Execute the procedure
            
            stmt.executeUpdate();
            // A null status would throw on the next line, which the catch turns into a rollback
            // and a false result.
            retStatus = stmt.getString(9);

            if (retStatus.equalsIgnoreCase("S"))
            {
                success = true;
                // Only on success is the new ID stored in m_sessionID; a failed status leaves the
                // previous value in place.
                int sID = stmt.getInt(6);
                int eCode = stmt.getInt(7);
                errorMsg = stmt.getString(8);
                m_sessionID = sID;
            }
            else
            {
                success = false;
            }

            //- Close the statement
            
            stmt.close();
        }
        catch (Exception ex) 
        { 
            success = false;
            TransactionScope.setRollbackOnly();
            // Because the finally block returns, this rethrown exception does not reach the
            // caller, who receives false instead.
            throw ex;
        }
        finally
        {
            //- Close the statement and the connection.
            
            if (null != stmt) {
                // The statement may already be closed by the try block; closing a closed JDBC
                // statement has no effect.
                stmt.close();
                stmt = null;
            }
            if (con != null) {
                // Releases the connection before ending the scope opened at the start of the
                // method.
                TransactionScope.releaseConnection(con);
                TransactionScope.end(this);
            }
            return success;
        }
    }

  /**
   * This method ends an agent session
   *
   * @param   sessionID session ID
   * @param   sessionNote session note
   * @return  boolean true if the agent's session is ended
   *          otherwise return false
   * @exception   Exception UWQ JTA exception
   */
    public boolean UWQEndSession(long sessionID, String sessionNote)
           throws Exception
    {
        boolean success = false;
        OracleCallableStatement stmt = null;
        OracleConnection con = null;
        
        try
        {
            TransactionScope.begin(this);
            con = (OracleConnection)TransactionScope.getConnection();
            // The procedure takes the session ID and note and reports an error code, a message and
            // a status through parameters 4 to 6.
            stmt = (OracleCallableStatement)con.prepareCall("{call IEU_SH_PUB.UWQ_"
              + "END_SESSION(:1,'T','T',:2,:3,:4,:5,:6)}");
            stmt.setInt(1, API_VERSION); //pv_api_version
            stmt.setLong(2, sessionID); //session id
            stmt.setString(3, sessionNote); //session note
            
            //- Register output parameters, three of them
            
            stmt.registerOutParameter(4, OracleTypes.NUMBER);
            stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 500);
            stmt.registerOutParameter(6, OracleTypes.VARCHAR, 0, 3);
            
            //- Set initial values of the output parameters.
            
            int errorCode = 0;
            String errorMsg = "";
            String retStatus = "";

            stmt.setInt(4, errorCode);
            stmt.setString(5, errorMsg);
            stmt.setString(6, retStatus);       //- Return status
            
            //- Execute the procedure
            
            stmt.executeUpdate();
            retStatus = stmt.getString(6);

            if (retStatus.equalsIgnoreCase("S"))
            {
                success = true;
                int eCode = stmt.getInt(4);
                errorMsg = stmt.getString(5);
                // A successful end clears m_sessionID, whatever session ID was passed in.
                m_sessionID = 0;
            }
            else
            {
                success = false;
            }

            //- Close the statement
            
            stmt.close();
        }
        catch (Exception ex) 
        { 
            success = false;
            TransactionScope.setRollbackOnly();
            // As in UWQBeginSession, the return in finally replaces this exception with a false
            // result.
            throw ex;
        }
        finally
        {
            //- Close the statement and the connection.
            
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            if (con != null) {
                TransactionScope.releaseConnection(con);
                TransactionScope.end(this);
            }
            return success;
        }
    }
  
  /**
   * This method starts an agent activity of type such as BREAK, 
   * WORKREQUEST ...
   *
   * @param   long   resourceID of the agent
   * @param   String activity type
   * @param   String activity note
   * @return  boolean true if the activity is started
   *          otherwise return false
   * @exception   Exception UWQ JTA exception
   */
    public boolean UWQBeginActivity(long resourceID, String activityType, 
      String activityNote)
           throws Exception
    {
        boolean success = false;
        OracleCallableStatement stmt = null;
        OracleConnection con = null;
        
        try
        {
            TransactionScope.begin(this);
            con = (OracleConnection)TransactionScope.getConnection();
            // Parameter 6 here is the activity note, placed between the login ID and the outputs;
            // the fixed NULL and 'Y' arguments fill the procedure's other positions.
            stmt = (OracleCallableStatement)con.prepareCall("{call IEU_SH_PUB.UWQ_"
              + "BEGIN_ACTIVITY(:1,'T','T',:2,:3,NULL,NULL,:4,:5,:6,"
              + "NULL,NULL,NULL,NULL,'Y',:7,:8,:9,:10)}");
            
            // The activity procedures bind this local version instead of API_VERSION; both hold 1.
            int pv_api_version = 1;
            stmt.setInt(1, pv_api_version); //pv_api_version
            stmt.setLong(2, resourceID); //pt_resource_id
            stmt.setString(3, activityType); //pt_activity_type.
             
            //- The following refer to app_context
            int user_id = GeneralUtil.getUserID();
            stmt.setInt(4, user_id);
            FWSession fwSession = ServletSessionManager.getSession();
            int loginID = 0;
            if (fwSession != null)
            {
                loginID = fwSession.getFWAppsContext().getLoginId();
            }
            stmt.setInt(5, loginID);
            stmt.setString(6, activityNote);
            
            //- Register output parameters, four of them
            
            stmt.registerOutParameter(7, OracleTypes.NUMBER);
            stmt.registerOutParameter(8, OracleTypes.NUMBER);
            stmt.registerOutParameter(9, OracleTypes.VARCHAR, 0, 500);
            stmt.registerOutParameter(10, OracleTypes.VARCHAR, 0, 3);
            
            //- Set initial values of the output parameters.

            long activityID = 0;
            int errorCode = 0;
            String errorMsg = "";
            String retStatus = "";

            stmt.setInt(7, (int)activityID);     //- Return value
            stmt.setInt(8, errorCode);
            stmt.setString(9, errorMsg);
            stmt.setString(10, retStatus);       //- Return status
           
            stmt.executeUpdate();
            retStatus = stmt.getString(10);

            if (retStatus.equalsIgnoreCase("S"))
            {
                success = true;
                int aID = stmt.getInt(7);
                int eCode = stmt.getInt(8);
                errorMsg = stmt.getString(9);
                // On success the returned ID becomes the current activity, so getActivityID can
                // supply it to UWQUpdateActivity and UWQEndActivity.
                m_activityID = aID;
            }
            else
            {
                success = false;
            }

            //- Close the statement
            
            stmt.close();
        }
        catch (Exception ex) 
        { 
            success = false;
            TransactionScope.setRollbackOnly();
            throw ex;
        }
        finally
        {
            //- Close the statement and the connection.
            
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            if (con != null) {
                TransactionScope.releaseConnection(con);
                TransactionScope.end(this);
            }
            return success;
        }
    }

  /**
   * This method updates an agent's activity
   *
   * @param   long   activityID of the agent
   * @param   String activity note
   * @return  boolean true if the agent activity is updated
   *          otherwise return false
   * @exception   Exception UWQ JTA exception
   */
    public boolean UWQUpdateActivity(long activityID, String activityNote)
           throws Exception
    {
        boolean success = false;
        OracleCallableStatement stmt = null;
        OracleConnection con = null;
        
        try
        {
            TransactionScope.begin(this);
            con = (OracleConnection)TransactionScope.getConnection();
            // Only the activity ID and note are sent; the procedure's other arguments are passed
            // as NULL.
            stmt = (OracleCallableStatement)con.prepareCall("{call IEU_SH_PUB.UWQ_"
              + "UPDATE_ACTIVITY(:1,'T','T',:2,:3,NULL,NULL,NULL,:4,:5,:6)}");
            
            int pv_api_version = 1;
            stmt.setInt(1, pv_api_version); //pv_api_version
            stmt.setLong(2, activityID); //activity id
            stmt.setString(3, activityNote);
            
            //- Register output parameters, three of them
            
            stmt.registerOutParameter(4, OracleTypes.NUMBER);
            stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 500);
            stmt.registerOutParameter(6, OracleTypes.VARCHAR, 0, 3);
            
            //- Set initial values of the output parameters.

            int errorCode = 0;
            String errorMsg = "";
            String retStatus = "";

            stmt.setInt(4, errorCode);
            stmt.setString(5, errorMsg);
            stmt.setString(6, retStatus);       //- Return status
           
            stmt.executeUpdate();
            retStatus = stmt.getString(6);

            // Success changes no field here, unlike the begin and end session calls.
            if (retStatus.equalsIgnoreCase("S"))
            {
                success = true;
                int eCode = stmt.getInt(4);
                errorMsg = stmt.getString(5);
            }
            else
            {
                success = false;
            }

            //- Close the statement
            
            stmt.close();
        }
        catch (Exception ex) 
        { 
            success = false;
            TransactionScope.setRollbackOnly();
            throw ex;
        }
        finally
        {
            //- Close the statement and the connection.
            
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            if (con != null) {
                TransactionScope.releaseConnection(con);
                TransactionScope.end(this);
            }
            return success;
        }
    }

  /**
   * This method ends an agent's activity
   *
   * @param   long   activityID of the agent
   * @param   String activity note
   * @return  boolean true if the agent activity is ended
   *          otherwise return false
   * @exception   Exception UWQ JTA exception
   */
    public boolean UWQEndActivity(long activityID, String activityNote)
           throws Exception
    {
        boolean success = false;
        OracleCallableStatement stmt = null;
        OracleConnection con = null;
        
        try
        {
            TransactionScope.begin(this);
            con = (OracleConnection)TransactionScope.getConnection();
            // Same argument layout as the update call, with two NULL arguments before the note.
            stmt = (OracleCallableStatement)con.prepareCall("{call IEU_SH_PUB.UWQ_"
              + "END_ACTIVITY(:1,'T','T',:2,NULL,NULL,:3,:4,:5,:6)}");
            
            int pv_api_version = 1;
            stmt.setInt(1, pv_api_version); //pv_api_version
            stmt.setLong(2, activityID); //activity id
            stmt.setString(3, activityNote);
            
            //- Register output parameters, three of them
            
            stmt.registerOutParameter(4, OracleTypes.NUMBER);
            stmt.registerOutParameter(5, OracleTypes.VARCHAR, 0, 500);
            stmt.registerOutParameter(6, OracleTypes.VARCHAR, 0, 3);
            
            //- Set initial values of the output parameters.

            int errorCode = 0;
            String errorMsg = "";
            String retStatus = "";

            stmt.setInt(4, errorCode);
            stmt.setString(5, errorMsg);
            stmt.setString(6, retStatus);       //- Return status
           
            stmt.executeUpdate();
            retStatus = stmt.getString(6);

            // m_activityID still holds the ended activity's ID after a successful end.
            if (retStatus.equalsIgnoreCase("S"))
            {
                success = true;
                int eCode = stmt.getInt(4);
                errorMsg = stmt.getString(5);
            }
            else
            {
                success = false;
            }

            //- Close the statement
            
            stmt.close();
        }
        catch (Exception ex) 
        { 
            success = false;
            TransactionScope.setRollbackOnly();
            throw ex;
        }
        finally
        {
            //- Close the statement and the connection.
            
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            if (con != null) {
                TransactionScope.releaseConnection(con);
                TransactionScope.end(this);
            }
            return success;
        }
    }

    /**
     * Counts activities of one type for the resource within the period mode, returning 0 for an
     * unrecognised type or any error. Unlike the session methods it does not rethrow: a failure is
     * rolled back and reported only as 0.
     */
    public int getActivityCounts(long resourceID, String activityType, int mode)
           throws Exception
    {
           OracleConnection con = null;
           int count = 0;
           try 
           {
               TransactionScope.begin(this);
               // The same connection is handed to both helpers, and getSessionIDs must run first
               // because the private count reads the list it leaves in m_SessionIDs.
               con = (OracleConnection)TransactionScope.getConnection();

               //pre-process ... collect the session IDs of the period
               getSessionIDs(con, resourceID, mode);

               //Now get the activity count
               if (activityType.equals(EMAIL_COMPOSED))
               {
                   // Each branch passes the matching constant, so only these seven codes reach the
                   // query; a null activityType throws at the first equals and ends as 0 through
                   // the catch.
                   count = getActivityCounts(con, resourceID, EMAIL_COMPOSED, mode);
               }
               else if (activityType.equals(EMAIL_DELETED))
               {
                   count = getActivityCounts(con, resourceID, EMAIL_DELETED, mode);
               }
               else if (activityType.equals(EMAIL_FETCHED))
               {
                   count = getActivityCounts(con, resourceID, EMAIL_FETCHED, mode);
               }
               else if (activityType.equals(EMAIL_RESPONDED))
               {
                   count = getActivityCounts(con, resourceID, EMAIL_RESPONDED, mode);
               }
               else if (activityType.equals(EMAIL_TRANSFERRED))
               {
                   count = getActivityCounts(con, resourceID, EMAIL_TRANSFERRED, mode);
               }
               else if (activityType.equals(EMAIL_REROUTED))
               {
                   count = getActivityCounts(con, resourceID, EMAIL_REROUTED, mode);
               }
               else if (activityType.equals(EMAIL_OPENED))
               {
                   count = getActivityCounts(con, resourceID, EMAIL_OPENED, mode);
               }
               else
               {
                   // Any other code, including BREAK and WORK_REQUEST, yields 0 without running
                   // the count query.
                   count = 0;
               }
           } 
           catch (Exception ex) 
           {
               TransactionScope.setRollbackOnly();
               count = 0;
           }
           finally
           {
               if (con != null) 
               {
                   TransactionScope.releaseConnection(con);
                   TransactionScope.end(this);
               }
               return count;
           }
       }
    
  /**
   * This method returns an agent session ID for the agent's session.
   *
   * @param   none
   * @return  long
   * @exception   Exception
   */
    public long getSessionID()
           throws Exception
    {
        // Queries the database on each call, first the resource of the logged-in user and then its
        // latest active session, so the result can differ from m_sessionID.
        return getCurrentSessionID(getResourceID());
    }

  /**
   * This method returns the ID of the agent's current activity.
   *
   * @return   long
   */
    public long getActivityID()
    {
        return m_activityID;
    }

  /**
   * Placeholder for re-synchronizing the agent with the current status in UWQ;
   * it currently does nothing.
   *
   * @return   none
   * @exception   Exception 
   */
    public void checkAgentLogin()
                  throws Exception
    {
    }
  //Retrieve today's day of the week
  private int getToday(OracleConnection con) throws Exception {
       OraclePreparedStatement stmt = null;
       OracleResultSet rs = null;
       String value = null;
       // On no row, an unparsable value or any error, 1 is returned, as on the first day of the
       // week.
       int today = DAY;
       try {
           // TO_CHAR(SYSDATE, 'D') gives the database day-of-week number as text, 1 to 7, with the
           // first day set by the session's territory settings.
           String sql = "SELECT TO_CHAR(SYSDATE, 'D') now FROM DUAL";
           stmt = (OraclePreparedStatement)con.prepareStatement(sql);
           stmt.defineColumnType(1, OracleTypes.CHAR, 2);
                    
           rs = (OracleResultSet)stmt.executeQuery();
           if (rs.next()) {
               value = rs.getString(1);
           }
           // Trimmed before parsing; a value of "4" gives 4, which the WEEK queries subtract from
           // SYSDATE.
           if (value != null) today = Integer.parseInt(value.trim());
       }
       catch (Exception ex) {
           // The caller's connection is shared, so a failure here marks the whole scope for
           // rollback even though 1 is returned.
           TransactionScope.setRollbackOnly();
           today = DAY;
       }
       finally {
           //--Close the result set and the statement
           if (null != rs) {
               rs.close();
               rs = null;
           }
           if (null != stmt) {
               stmt.close();
               stmt = null;
           }
           return today;
       }
  }

    /**
   * This method gets the break reason list
   *
   * @param   none
   * @return  Vector
   * @exception   Exception   JTF JDBC exception
   */
    public Vector getBreakReasonList()
           throws Exception
    {
        Vector ret = new Vector();
        // Each call replaces the code list, keeping it aligned with the meanings just returned.
        m_reasonCodeList = new Vector();
        String lookupType = "IEU_CTRL_BREAK_REASON";
        // Reads the IEU_CTRL_BREAK_REASON lookup for the current context and tries application 696
        // when that gives null; if both give null, fndData.keys() throws.
        Hashtable fndData = FNDLookups.getFNDValues(lookupType);
        if (fndData == null) //fall back to the lookup of application 696
            fndData = FNDLookups.getFNDValues(696, lookupType);
        // Hashtable order is unspecified, but each meaning and its code are added in the same
        // step, so index i of the returned Vector and of m_reasonCodeList describe the same
        // reason.
        for (Enumeration lookupcodes = fndData.keys();
             lookupcodes.hasMoreElements();)
        {
            String lookupcode = (String) lookupcodes.nextElement();
            ret.addElement((String)fndData.get(lookupcode));
            m_reasonCodeList.addElement(lookupcode);
        }
        return ret;
    }
    /**
   * This method gets the break reason code list
   *
   * @param   none
   * @return  Vector
   * @exception   Exception   JTF JDBC exception
   */
    public Vector getBreakReasonCodeList()
           throws Exception
    {
        // The first call loads the lookup through getBreakReasonList and drops its meanings; later
        // calls return the stored list.
        if (m_reasonCodeList == null)
            getBreakReasonList();
        return m_reasonCodeList;
    }

//Private ...

    private int getActivityCounts(OracleConnection con, long resourceID, String activityType, int mode)
           throws Exception
    {
        // Counts activities of activityType on the caller's connection. For LASTLOGIN the database
        // does the counting; for DAY and WEEK it fetches one session ID per matching activity and
        // counts those whose session is in m_SessionIDs, so that list must already hold the same
        // period.
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        int howMuchSession = m_SessionIDs.size();
        // LASTLOGIN counts activities in sessions of this resource whose ID is at least the login
        // session's ID.
        if (mode == LASTLOGIN)
        {
            //Count the activities since the last login session
            sb.append("select count(ACTIVITY_ID) from ieu_sh_activities "
              + "where ACTIVITY_TYPE_CODE = :1 ");
            sb.append(" and session_id >= :2 ");
            sb.append(" and session_id in (select SESSION_ID from ieu_sh_sessions where RESOURCE_ID = :3) ");
        }
        else
        {
            // With no sessions in the period nothing can match, so 0 is returned without a query
            // and elementAt(0) below never runs on an empty list.
            if (howMuchSession == 0) return 0;
            sb.append("select SESSION_ID from ieu_sh_activities "
              + "where ACTIVITY_TYPE_CODE = :1 ");
            // The bound :2 is 0 for DAY, giving midnight today, or the day-of-week number for
            // WEEK; :3, the lowest listed session ID, lets the database drop older sessions early.
            sb.append(" and BEGIN_DATE_TIME >= TRUNC(SYSDATE - :2) and SESSION_ID >= :3 ");
        }

        OraclePreparedStatement stmt = null;
        OracleResultSet rs = null;
        int ret = 0;
        try {
            stmt = (OraclePreparedStatement)con.prepareStatement(sb.toString());
            stmt.setString(1, activityType);
            if (mode == LASTLOGIN)
            {
                // The login session ID comes from the cookie written by init, or from the latest
                // active session when the cookie is absent; a non-numeric cookie fails in
                // parseLong and the count becomes 0.
                String sid = ServletSessionManager.getCookieValue("IEMSA_SESSIONID");
                if (sid == null) //for safety
                    sid = getCurrentSessionID(resourceID) + "";
                sb.append(") and session_id >= :2 ");
                stmt.setLong(2, Long.parseLong(sid));
                stmt.setLong(3, resourceID);
            }
            else
            {
                int today = 0;
                // DAY keeps today at 0; any other mode uses the day-of-week number, so on day 4
                // the bound is TRUNC(SYSDATE - 4).
                if (mode != DAY)
                {
                    try {
                        today = getToday(con);
                    }
                    catch (Exception ex) {
                        today = DAY;
                    }
                }
                // getSessionIDs fills the list in ascending order, so element 0 is the lowest
                // session ID in the period.
                Long sess = (Long)m_SessionIDs.elementAt(0);
                stmt.setInt(2, today);
                stmt.setLong(3, sess.longValue());
            }
            stmt.defineColumnType(1, OracleTypes.NUMBER);

            rs = (OracleResultSet)stmt.executeQuery();
            while(rs.next()) {
                // The count query returns a single row, so LASTLOGIN takes its value and stops.
                if (mode == LASTLOGIN)
                {
                    ret = rs.getInt(1);
                    break;
                }
                Long sessid = new Long(rs.getLong(1));
                // contains compares Long values with equals, so each fetched ID is matched by
                // value, and every activity row whose session is listed adds one.
                boolean include = m_SessionIDs.contains(sessid);
                if (include)
                    ret++;
            }
        }
        catch (Exception ex) 
        {
            // Errors are logged and give 0; the connection stays open for the caller to release.
            TransactionScope.setRollbackOnly();
            ret = 0;
            EMCLogger.out("Error1: " + ex.toString());
        }
        finally
        {
            if (null != rs) {
                rs.close();
                rs = null;
            }
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            return ret;
        }
    }

    /**
     * Replaces m_SessionIDs with the resource's session IDs for application 680 in ascending
     * order: for WEEK those begun on or after TRUNC(SYSDATE - day + 1), otherwise those begun
     * since midnight today. On day-of-week 3, for example, WEEK starts at midnight two days ago,
     * day 1 of the week. Query errors mark the scope for rollback and are logged, not thrown.
     */
    private void getSessionIDs (OracleConnection con, long resourceID, int mode)
           throws Exception
    {
        StringBuffer sb = new StringBuffer();
        // Clearing first means a failed query leaves an empty or partial list instead of the
        // previous period's IDs.
        m_SessionIDs.removeAllElements();
        if (mode == WEEK)
        {
            sb.append(" select SESSION_ID from ieu_sh_sessions where ");
            sb.append(" RESOURCE_ID = :1 AND APPLICATION_ID = 680");
            sb.append(" AND BEGIN_DATE_TIME >= TRUNC(SYSDATE - :2 + 1) order by SESSION_ID ASC ");
        }
        else
        {
            sb.append(" select SESSION_ID from ieu_sh_sessions where ");
            sb.append(" RESOURCE_ID = :1 AND APPLICATION_ID = 680 ");
            sb.append(" AND BEGIN_DATE_TIME >= TRUNC(SYSDATE) order by SESSION_ID ASC ");
        }
        long minSid = 0;
        OraclePreparedStatement stmt = null;
        OracleResultSet rs = null;
        try {
            stmt = (OraclePreparedStatement)con.prepareStatement(sb.toString());
            // The literal 2 is the WEEK mode, the only one that binds the day-of-week number;
            // LASTLOGIN takes the same branch as DAY.
            if (mode == 2)
            {
                int today = 0;
                try {
                    today = getToday(con);
                }
                catch (Exception ex) {
                    today = DAY;
                }

                stmt.setLong(1, resourceID);
                stmt.setInt(2, today);
            }
            else
            {
                stmt.setLong(1, resourceID);
            }
            stmt.defineColumnType(1, OracleTypes.NUMBER);

            rs = (OracleResultSet)stmt.executeQuery();
            while(rs.next()) {
                long sid = rs.getLong(1);
                m_SessionIDs.addElement(new Long(sid));
            }
        }
        catch (Exception ex) 
        {
            TransactionScope.setRollbackOnly();
            EMCLogger.out("Error: " + ex.toString());
        }
        finally
        {
            if (null != rs) {
                rs.close();
                rs = null;
            }
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
        }
    }

    /**
     * Maps the logged-in user to its JTF resource, returning the first row's RESOURCE_ID and
     * throwing FrameworkException when the user has none. It takes a connection from
     * TransactionScope without beginning a scope of its own, and releases it in finally after
     * closing the statement and result set.
     */
    private long getResourceID()
           throws Exception
    {
        Integer userID = GeneralUtil.getUserID();
        OracleConnection con = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rs = null;
        long resourceID = -1;
        String sql =  
                "SELECT RESOURCE_ID FROM JTF_RS_RESOURCE_EXTNS " +
                "WHERE USER_ID = :1 ";
              
        try 
        {
            con = (OracleConnection)TransactionScope.getConnection();
            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            // The int user ID is bound through setLong, which widens it.
            stmt.setLong(1, userID.intValue());
            con.setAutoCommit(true);
            stmt.defineColumnType(1, OracleTypes.NUMBER);
            rs = (OracleResultSet)stmt.executeQuery();
            
            //--Prepare the result - should have only 1 row
            
            if (rs.next())
            {
                resourceID = rs.getLong(1);
            } 
            else 
            {
                throw new FrameworkException("Resource ID not found for user " 
                  + userID.intValue());
            }
        }
        finally{
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (con != null) {
                TransactionScope.releaseConnection(con);
                con = null;
            }
        }
        return resourceID;
    }

    /**
     * Builds the first and last name separated by a space from the logged-in user's resource row,
     * throwing FrameworkException when no row exists; a null name part appears as the text "null"
     * through string concatenation.
     */
    private String getUserFullName()
           throws Exception
    {
        Integer userID = GeneralUtil.getUserID();
        OracleConnection con = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rs = null;
        String fullname = null;
        
        String sql =  
                "SELECT SOURCE_FIRST_NAME, SOURCE_LAST_NAME " +
                "FROM JTF_RS_RESOURCE_EXTNS " +
                "WHERE USER_ID = :1 ";
        
        try 
        {
            con = (OracleConnection)TransactionScope.getConnection();
            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            stmt.setLong(1, userID.intValue());
            
            stmt.defineColumnType(1, OracleTypes.VARCHAR, 150);
            stmt.defineColumnType(2, OracleTypes.VARCHAR, 150);
            rs = (OracleResultSet)stmt.executeQuery();
            con.setAutoCommit(true);
            //--Prepare the result - should have only 1 row
            if (rs.next()) {
              fullname = rs.getString(1) + " "+ rs.getString(2);
            } else {
              throw new FrameworkException(0, "User " +
                "full name not found for user " + userID.intValue());
            }
        }
        finally{
          //--Close the result set and the connection
            if (null != stmt) {
                stmt.close();
                stmt = null;
            }
            if (null != rs) {
                rs.close();
                rs = null;
            }
            if (null != con) {
                TransactionScope.releaseConnection(con);
                con = null;
            }
            
        }
        return fullname;
    }

  /**
   * Runs the DAY count for five activity types against one fixed resource ID and discards the
   * results; errors inside each count already become 0, so the catch logs only what escapes those
   * calls.
   */
  public static void main (String[] args)
  {
        SessionHistory agent = new SessionHistory();
        try {
            agent.getActivityCounts(100000987, EMAIL_FETCHED, SessionHistory.DAY);
            agent.getActivityCounts(100000987, EMAIL_COMPOSED, SessionHistory.DAY);
            agent.getActivityCounts(100000987, EMAIL_DELETED, SessionHistory.DAY);
            agent.getActivityCounts(100000987, EMAIL_RESPONDED, SessionHistory.DAY);
            agent.getActivityCounts(100000987, EMAIL_TRANSFERRED, SessionHistory.DAY);
        }
        catch (Exception e)
        {EMCLogger.out(e);}
	}
}
