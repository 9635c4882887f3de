package oracle.apps.iem.emta.mailserver;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * This class represents a mail server store keeping information of all available IMAP servers.
 *
 * <P><B>Usage:</B>
 <BR>This implements the singleton pattern to make sure only one server store
 <BR>object can be created in one VM.
 *
 * <P><B>See also:</B>
 <BR><code>EMCMailServer</code>
 *
 */
public class EMCMailServerStore
{
	public static final String RCS_ID = "$Header: EMCMailServerStore.java 120.1 2007/12/18 21:22:28 jdoe ship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.mailserver");
/*===========================================================================*
 * Member Variables
 *===========================================================================*/
    private static EMCMailServerStore instance = new EMCMailServerStore();
    private Hashtable emailServers;
    private boolean status;

/*===========================================================================*
 * Constructors
 *===========================================================================*/

	/**
	 * Constructs an Email server store object.
	 */
	protected EMCMailServerStore()
	{
        // Keys are the server id as a decimal string, so lookups have to convert with
        // Long.toString.
        emailServers = new Hashtable(100);
        status = false;

        try
        {
            loadServers();
            // Stays false if loading throws, and the store still exists, just empty.
            status = true;
        }
        catch (Exception e)
        {
            // The constructor swallows the failure, so getInstance never throws and every later
            // getServerInfo fails with IEM_NO_SUCH_OES.
            EMCLogger.out("Unable to load email servers!", EMCLogger.FATAL,"EMCMailServerStore");
        }
	}

/*===========================================================================*
 * Interface Operations
 *===========================================================================*/

	/**
	  * Query for all active IMAP servers.
      */
    public static final String SQL_SERVER_QUERY=
    "SELECT MAIL_SERVER_ID, MAIL_SERVER_NAME, PORT FROM IEM_MSTEMAIL_SERVERS WHERE PROTOCOL=1 and ACTIVE_Y_N='Y'";

    private void loadServers() throws Exception
    {
        String key = "BROKER.MAILSERVER.EMCMAILSERVERSTORE.loadServers";
        LoggerUtil.log_info("INFORMATION", key, "EMCMailServerStore.loadServers() is called");

        OracleConnection jdbcConnection = null;
        OraclePreparedStatement jdbcPstmt = null;
        OracleResultSet jdbcRSet = null;

        boolean found =false;
	  try
	  {
          jdbcConnection = (OracleConnection) TransactionScope.getConnection();
          // Only this second connection is released in finally.
          jdbcConnection = (OracleConnection) TransactionScope.getConnection();
          jdbcPstmt = (OraclePreparedStatement) jdbcConnection.prepareStatement(SQL_SERVER_QUERY);
          jdbcRSet = (OracleResultSet) jdbcPstmt.executeQuery();
	    while (jdbcRSet.next())
	    {
		  found = true;
          long id = jdbcRSet.getLong(1);
          String host = jdbcRSet.getString(2);
          long port = jdbcRSet.getLong(3);
          // The port is narrowed from long to int; values above Integer.MAX_VALUE would wrap.
          EMCIMAPServer server = new EMCIMAPServer(host, new Long(port).intValue());
          Long lid = new Long(id);
          // Each server id is stored once; a later row with the same id replaces the earlier one.
          emailServers.put(lid.toString(), server);
	    }
		// An empty result counts as a failure, so the store never reports success with no servers.
		if(!found) 
		throw new FrameworkException("No valid EMTA IMAP Server. Please following instruction to create EMTA Server");
	  }
	  catch(Exception e)
	  {
        LoggerUtil.log_warning("EXCEPTION", key, "Error:" + e.getMessage()); 
		// Rethrown so the constructor leaves status false.
		throw e;
	  }
	  finally
	  {
		  try
		  {
			if (jdbcPstmt != null)
			{
				jdbcPstmt.close();
			}
			if (jdbcRSet != null)
			{
				jdbcRSet.close();
			}
			if (jdbcConnection != null)
			{
				TransactionScope.releaseConnection(jdbcConnection);
				// Ends the transaction scope opened on this thread, after the connection goes
				// back.
				TransactionScope.end(this);
				jdbcConnection = null;
			}	        	
		  }
		  catch(Exception e)
		  {
			// ignore
		  }
	  }
        LoggerUtil.log_debug("DEBUG", key, "Successfully end EMCMailServerStore.loadServers.");
    }
	/**
	  * Returns a specific IMAP server object with the given id.
	  *
      * @param id the id of the IMAP server
      * @return the IMAP server object with the given id
      */

    public EMCIMAPServer getServerInfo(long id) throws FrameworkException
    {
        // Ids are looked up in the same string form that loadServers stores.
        EMCIMAPServer server = (EMCIMAPServer) emailServers.get(Long.toString(id));

        if (server == null)
        {
            throw new FrameworkException("IEM_NO_SUCH_OES");
        }

        return server;
    }

	/**
	  * Returns an EMCMailServerStore object of the EMCMailServerStore class. This ensures only
      * one copy of the mail server store information exist in the broker. The mail server store
      * is used to keep a cached copy of all available IMAP servers.
	  *
	  * @return an EMCMailServerStore object.
      */

    public static EMCMailServerStore getInstance()
    {
        return instance;
    }
}
