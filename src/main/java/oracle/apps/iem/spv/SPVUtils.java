package oracle.apps.iem.spv;

import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.agent.AgentProfile;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.apps.jtf.util.JTFTimeZoneUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 *  Contains general application utility functions.
 *  <P>
 */
public class SPVUtils {
  public static final String RCS_ID = "$Header: SPVUtils.java 120.4 2007/12/19 19:52:20 devuser1 ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.iem.spv");
  
  private SPVUtils() 
  {

  }

  /**
   * Returns The default email account for an agent
   * @return String
   */
   public static String getDefaultAccount() throws Exception { 
		
		// The user id is resolved to a resource id first, so a user with no resource row fails
		// here, outside the try block.
		String k_resourceId = SPVUtils.getResourceId(GeneralUtil.getUserID().toString());
		String strAccount = "";
		String tmpAccount = "";
		
		try
		{			
			// Only the first element of the account array is used; an agent with no accounts makes
			// the index throw, and that is rethrown with its message only.
			AgentProfile	agentProf 	= new AgentProfile();
			// The first account of the agent is the default one.
			long		id = agentProf.getAgentBigAccounts(k_resourceId)[0].m_accountID;
			
			// The account id is returned as a decimal string, for example 1001 becomes "1001".
			tmpAccount = Long.toString(id);
		}
		catch (Exception e)
		{
		   // Rethrowing with only the message drops the original exception type and stack trace.
		   String logmessage = e.getMessage();
           throw new Exception( logmessage );
		}
									 
	    strAccount = tmpAccount;
		return strAccount;
   }

     /**
   * Converts a GMT date string into the agent's date format.
   * @return String
   */
   public static String formatDate(String emailDate) throws Exception
   {
		String k_resourceId = "";
		String localdateformat = "";

		// Incoming dates must match this pattern; kk is the 1 to 24 hour field, so midnight reads
		// as 24.
		String	mailformat          = "MM/dd/yyyy kk:mm:ss";		
		localdateformat = "MM/dd/yyyy kk:mm:ss";
				
		try
		{			
			k_resourceId = SPVUtils.getResourceId(GeneralUtil.getUserID().toString());
			Agent agent = new Agent(k_resourceId);
			SimpleDateFormat localFormat = agent.getMyDateTimeFormat(true);
			localFormat.toPattern();

			// Parsing with a ParsePosition returns null instead of throwing when nothing matches,
			// and the formatting of that null then throws inside the try.
			ParsePosition pp = new ParsePosition(0);
			// First get the date in SDF with the mail date format.
			SimpleDateFormat dateFormat  = new SimpleDateFormat(mailformat);
			// The input string is read as GMT, so the agent format shifts it into the agent's own
			// zone.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date dd = null;
			pp.setIndex(0);
			/*
			 * Date is in GMT.
			 */
			dd = dateFormat.parse(emailDate , pp);

			localdateformat = localFormat.format(dd);
					
		}
		catch (Exception e)
		{
		   String logmessage = e.getMessage();
           throw new Exception( logmessage );
		}
									 
		return localdateformat;
	}
	
		/**
   * Parses the date with gmt_SDF and formats it with locale_SDF.
   * @return String
   */
   public static String formatDate(String emailDate, SimpleDateFormat locale_SDF, SimpleDateFormat gmt_SDF) throws Exception
   {
		EMCLogger.out("formatDate Enter: ", EMCLogger.INFORMATION, "SPVUtils.formatDate");
		String localdateformat = "";

		try
		{			
			ParsePosition pp = new ParsePosition(0);		
			EMCLogger.out("formatDate Enter 2: ", EMCLogger.INFORMATION, "SPVUtils.formatDate");
			Date dd = null;
			EMCLogger.out("formatDate Enter 3: ", EMCLogger.INFORMATION, "SPVUtils.formatDate");
			// A null result from this parse reaches format below and throws there, which the catch
			// turns into a plain Exception.
			dd = gmt_SDF.parse(emailDate , pp);
			EMCLogger.out("formatDate Enter 4: ", EMCLogger.INFORMATION, "SPVUtils.formatDate");
			localdateformat = locale_SDF.format(dd);
			EMCLogger.out("formatDate Enter 5: ", EMCLogger.INFORMATION, "SPVUtils.formatDate");
		}
		catch (Exception e)
		{
		   String logmessage = e.getMessage();
		   EMCLogger.out("formatDate Error: " + logmessage, EMCLogger.INFORMATION, "SPVUtils.formatDate");
           throw new Exception( logmessage );
		}
									 
		return localdateformat;
	}
	
			/**
			* Formats the given date in GMT (Greenwich Mean Time); returns null for a null date.
			*/
			public static String getGMTDate(Date sqlDate)
			{
			    EMCLogger.out("getGMTDate Enter ", EMCLogger.DEBUG, "SPVUtils.getGMTDate");
				// A new formatter is built on each call because SimpleDateFormat is not thread
				// safe and cannot be shared.
				SimpleDateFormat MailDateFormat = null;

				/*
				 * Formatting the date in GMT, without
				 * modifying the system timezone.
				 */
				MailDateFormat = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
				TimeZone tz2=TimeZone.getTimeZone("GMT"); 
				// The zone is set on this formatter only, leaving the JVM default time zone
				// unchanged.
				MailDateFormat.setTimeZone(tz2);

				EMCLogger.out("getGMTDate [timezone]MailDateFormat="+MailDateFormat.toPattern(), EMCLogger.DEBUG, "SPVUtils.getGMTDate");

				String mDate = null;

				// A null date gives a null string, not an empty one.
				if (sqlDate != null)
					mDate = MailDateFormat.format(sqlDate);

				EMCLogger.out("getGMTDate [timezone]formated Date="+mDate, EMCLogger.DEBUG, "SPVUtils.getGMTDate");
				
				return mDate;
			}
	
	
       /**
   * The agent's date time format is returned.
   * @return SimpleDateFormat
   */
   public static SimpleDateFormat getAgentDateFormat() throws Exception
   {
		String k_resourceId = "";
		SimpleDateFormat dateFormat  = new SimpleDateFormat();

		try
		{			
			k_resourceId = SPVUtils.getResourceId(GeneralUtil.getUserID().toString());
			Agent agent = new Agent(k_resourceId);
			// The empty default formatter above is replaced whenever the agent lookup succeeds; on
			// failure the method throws, so that default is never returned.
			dateFormat = agent.getMyDateTimeFormat(true);
		}
		catch (Exception e)
		{
		   String logmessage = e.getMessage();
           throw new Exception( logmessage );
		}
									 
		return dateFormat;
	}
	   
    /**
     * SDFormat for the database, in GMT.
     * @return SimpleDateFormat
     */
    public static SimpleDateFormat getDatabaseDateFormat() throws Exception {
      
      String localdateformat = "";
      // This uses the same pattern as getGMTDate, so strings it produces can be parsed back here.
      SimpleDateFormat dateFormat  = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");

      try
      {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      }
      catch (Exception e)
      {
         String logmessage = e.getMessage();
           throw new Exception( logmessage );
      }
                                   
      return dateFormat;
    }
    
    /**
     * SDFormat for the Application Server, in the server timezone.
     * @return SimpleDateFormat
     */
    public static SimpleDateFormat getSystemDateFormat() throws Exception {
      EMCLogger.out("getSystemDateFormat Enter", EMCLogger.DEBUG, "SPVUtils.getSystemDateFormat");
      
      String localdateformat = "";
      SimpleDateFormat dateFormat  = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");

      try
      {
        JTFTimeZoneUtil jtfTimeZoneUtil = new JTFTimeZoneUtil();
        // An unknown zone code makes TimeZone.getTimeZone fall back to GMT without raising an
        // error.
        String timeZone = jtfTimeZoneUtil.getServerTimezoneCode();
        EMCLogger.out("getSystemDateFormat Timezone : " + timeZone, EMCLogger.DEBUG, "SPVUtils.getSystemDateFormat");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
      }
      catch (Exception e)
      {
         String logmessage = e.getMessage();
           throw new Exception( logmessage );
      }
      EMCLogger.out("getSystemDateFormat Exit", EMCLogger.DEBUG, "SPVUtils.getSystemDateFormat");
      return dateFormat;
    }
    
	/**
    * SDFormat for the oracle applications Database server, in the SERVER_TIMEZONE_ID profile timezone.
    * @return SimpleDateFormat
    */
   public static SimpleDateFormat getDBServerDateFormat() throws Exception {
		
		String localdateformat = "";
		SimpleDateFormat dateFormat  = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");

		try
		{
		  // This needs a live servlet session, otherwise the lookup fails and the failure is
		  // rethrown.
		  AppsProfileStore appsProfStore = (AppsProfileStore) ServletSessionManager.getSession().getFWAppsContext().getProfileStore();
		  String timezone = appsProfStore.getProfile("SERVER_TIMEZONE_ID");
      	  // The profile holds a numeric zone id that must be mapped to a zone name before Java can
      	  // use it.
      	  String strzone=getTimeZoneNameByID(timezone);
      	  dateFormat.setTimeZone(TimeZone.getTimeZone(strzone));
		}
		catch (Exception e)
		{
		   String logmessage = e.getMessage();
           throw new Exception( logmessage );
		}
									 
		return dateFormat;
	}
  


     /**
      * get the timezonename by fnd server timezoneid.
      * Falls back to GMT when the lookup fails.
      * @read table :  hz_timezones_vl
      */
	private static String getTimeZoneNameByID(String tzId) throws Exception {

    String gettzName = "SELECT NAME FROM hz_timezones_vl WHERE TIMEZONE_ID = :1 ";
    int iLoop=0;
    OracleConnection iconn = null;
    OraclePreparedStatement istatement = null;
    OracleResultSet iresultSet = null;
    String iretString = null;

    try {
      iconn = (OracleConnection) TransactionScope.getConnection();
      istatement = (OraclePreparedStatement) iconn.prepareStatement(gettzName);
      // A non-numeric or null id throws here and the catch turns it into "GMT".
      istatement.setLong(++iLoop,Long.parseLong(tzId));
      // Declaring the column as VARCHAR of up to 80 characters spares the driver a describe round
      // trip.
      istatement.defineColumnType(1, Types.VARCHAR, 80);
      iresultSet = (OracleResultSet) istatement.executeQuery();
      // When no row matches, GMT is returned, so TimeZone.getTimeZone never receives null in
      // the caller.
      iretString="GMT";
      if (iresultSet.next()) {
         iretString=iresultSet.getString(1);
      }
    } catch (Exception e) {
      // A failure falls back to GMT and leaves the caller's transaction as it is.
      iretString = "GMT";
    } finally {
      if (null != iresultSet) {
        iresultSet.close();
        iresultSet = null;
      }
      if (null != istatement) {
        istatement.close();
        istatement = null;
      }
      if (iconn != null) {
        TransactionScope.releaseConnection(iconn);
      }
      // Returning from finally swallows any exception raised while closing, so the GMT fallback
      // always reaches the caller.
      return iretString;
    }
  }	   
    
   /**
    * Gets The resource Id for a user id
    * @param p_userId the user id
    * @return the resource id
    * @throws Exception
    */
   public static String getResourceId( String p_userId) throws Exception
   {
     String sql="select resource_id from jtf_rs_resource_extns where user_id=:1"; 

     // will be used to hold the database connection.
     OracleConnection connection = null;
     OraclePreparedStatement statement = null;
     OracleResultSet rs = null;
     int value=0;
     int lCount=0;
     Object queryObj1[] = null;
     Object queryObj = null;
     String sReturn="";
     try {

        connection = (OracleConnection)TransactionScope.getConnection();

        statement = (OraclePreparedStatement) connection.prepareStatement(sql);
		statement.setString(++lCount, p_userId);
        // The column is defined as BIGINT but read with getInt, so ids beyond the int range would
        // overflow.
        statement.defineColumnType(1, Types.BIGINT);
        rs = (OracleResultSet) statement.executeQuery();

        // Only the first matching row is used; no row raises the IEM_ADMIN_UNEXP_ERROR message.
        if (rs.next())
			value = rs.getInt(1);			
        else {
		   throw new Exception(Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR"));
          }

		  sReturn = new Integer(value).toString();
     }

     catch (Exception e) {
      String logmessage  = e.getMessage();
      throw new Exception(logmessage);
     }

     finally {
        // Close errors are ignored so that cleanup never hides the real result or exception.
        try {
          if (rs != null)
            rs.close();
          if (statement != null)
            statement.close();
          if (connection != null)
            TransactionScope.releaseConnection(connection);
        }
        catch(Exception exc) {
        }
     }
    return sReturn;
   }

}
