/*
 * Keeps one process-wide cache of AgentAccountStore objects, keyed by the decimal string of an
 * agent id, and runs a daemon thread that maintains it. Callers get the single instance through
 * getInstance and fetch or create an agent's store with getAgentAcctStore; agentLogout drops one
 * entry and closes its connections. The loop in run sleeps two minutes per pass, purges old
 * database rows every thirtieth pass, and calls agentTimeout. agentTimeout empties the whole cache
 * once the profile-driven interval has elapsed and iem_comp_rt_stats shows a recent change. The
 * agents table and lastUpdate are shared between request threads and the daemon thread.
 */
package oracle.apps.iem.solo.agentaccount;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.dbbase.Parameter;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;

/**
 * This is a store for agent accounts.  This store should be accessed only through
 * methods exposed here.
 */

public
class AgentStore
implements Runnable
{
public static final String RCS_ID = "$Header: AgentStore.java 120.3 2007/12/19 05:14:22 devuser ship $";
public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.agentaccount");

		// Hash which holds a list of agent accounts
		private Hashtable agents = new Hashtable();

		/**
		 * Created eagerly when the class is initialised, so the constructor, and with it the
		 * maintenance thread, starts at that point.
		 */
		private static AgentStore instance = new AgentStore();

		/**
		 * Set by the first call to run; any later call to run on the same instance returns at
		 * once, so only one maintenance loop runs per instance.
		 */
		private boolean maintenanceOn;

		/**
		 * Sleep time of each maintenance pass in milliseconds; 30 passes of 120000 ms put purges
		 * about an hour apart.
		 */
		private long periodicity = 120000; // default 2 mins

		private boolean integrity;

		private Thread maintainAgents;

		/**
		 * Time in milliseconds when the elapsed-time check last passed; timeToUpdate compares
		 * against it and resets it.
		 */
		private long lastUpdate = System.currentTimeMillis();

		/**
		 * Protected to force singleton access through getInstance().
		 * Starts the daemon maintenance thread.
		 */

		protected AgentStore()
		{
				// The thread runs this object's run method; as a daemon it does not keep the JVM
				// alive.
				maintainAgents = new Thread( this );
				maintainAgents.setDaemon( true );
				maintainAgents.start();
		}

		/**
		 * Returns the IEM_CACHE_UPDATE_FREQ profile value in minutes, or 20 when the profile
		 * cannot be read, is null or is not a number.
		 */
		public static long getUpdateFrequency()
		{
    		long interval = 20;
		    Parameter p = null;
		    try {
		        p = Parameter.selectProfile("IEM_CACHE_UPDATE_FREQ");
      		} catch (Exception e) {
        		EMCLogger.out("Couldn't get profile! use default cache update frequency.", EMCLogger.FATAL, "AgentStore.getUpdateFrequency");
      		}
      		if (p == null)
        		return interval;
      		String v = p.getProfileValue();
		    if (v == null)
		    {
		        // if the profile value didn't return, just use the default value
		        EMCLogger.out("Cache update frequency is null", EMCLogger.FATAL, "AccountStore.getUpdateFrequency");
		        return interval;
		    }
		    try {
		        // Any long is accepted, including zero or negative values; with those,
		        // timeToUpdate passes as soon as any time has elapsed.
		        interval = Long.parseLong(v);
		    } catch (NumberFormatException nfe) {
		        EMCLogger.out("Cache update frequency is not a number", EMCLogger.ERROR, "AgentStore.getUpdateFrequency");
		        return interval;
		    }
		    EMCLogger.out("frequency = " + interval, EMCLogger.DEBUG, "AgentStore.getUpdateFrequency");
		    return interval;
		}
		
		/**
		 * Returns true when at least one iem_comp_rt_stats row of the six listed types has a
		 * last_update_date within interval plus five minutes of sysdate; exceptions propagate to
		 * dbUpdated.
		 */
		private static boolean dbUpdated0 ( long interval )
			throws Exception
		{
				String query =
					"select COMP_RT_STATS_ID from iem_comp_rt_stats "+
					"where type IN (:1,:2,:3,:4,:5,:6) "+ 
					"and sysdate - last_update_date < :7";

				OracleConnection conn = null;
				OraclePreparedStatement pstmt = null;
				ResultSet rs = null;
				boolean result = false;

				try
				{
						conn = (OracleConnection) TransactionScope.getConnection();

						pstmt = (OraclePreparedStatement) conn.prepareStatement( query );

						pstmt.setString( 1, "EMAIL_ACCOUNT" );
						pstmt.setString( 2, "AGENT_ACCOUNT" );
						pstmt.setString( 3, "AGENT" );
						pstmt.setString( 4, "IMAP" );
						pstmt.setString( 5, "SMTP" );
						pstmt.setString( 6, "OES" );
	
						// Oracle date subtraction yields days, so minutes are divided by 1440;
						// interval 20 binds 25/1440 ≈ 0.0174 days, that is rows touched in the
						// last 25 minutes.
						pstmt.setDouble( 7, (1.0 * (interval + 5)) / 1440.0 ); // 5 min tolerance

						rs = pstmt.executeQuery();
						
						if ( rs.next() )
								result=true;
				}
				finally
				{
						// Statement, result set and connection are released in finally even when
						// the query throws; the connection goes back through TransactionScope.
						if ( pstmt != null ) { pstmt.close(); pstmt = null; }
						if ( rs != null ) { rs.close(); rs = null; }
						if ( conn != null ) { TransactionScope.releaseConnection( conn ); conn = null; }
				}
					
				return result;
		}

		public static boolean dbUpdated ( long interval )
		{
				// Starts as true, so a failed query, which is only logged, still lets agentTimeout
				// clear the cache.
				boolean result = true;

				try
				{
						result = dbUpdated0( interval );
				}
				catch( Exception ex )
				{
						EMCLogger.out( ex );
				}

				return result;
		}


		public void run()
		{
				// Holds the frequency read on the previous pass; -1 marks that none has been read
				// yet.
				long freq = -1;
				int maintainCtr = 0;

				if( ! maintenanceOn )
				{
						maintenanceOn = true;

						while( true )
						{
								// maintainCtr cycles through 0..29, so the purge runs on the first
								// pass and then on every 30th pass.
								if( maintainCtr == 0 )
								{										
										try
										{
												purgeOldDbData();
										}
										catch( Exception ex )
										{
												EMCLogger.out( ex );
												EMCLogger.out( "Unable to clean up RTI data", EMCLogger.ERROR, "AgentStore.run()" );
										}
								}

								try
								{
										// sleep is static on Thread and pauses the current thread,
										// here the maintenance thread; an interrupt only ends the
										// sleep early and the loop goes on.
										maintainAgents.sleep( periodicity );
								}
								catch( InterruptedException ie )
								{
										EMCLogger.out( "Got InterruptedException during sleeping.", EMCLogger.INFORMATION, "AgentStore.run" );
								}

								if( ++maintainCtr >= 30 )
								{
										maintainCtr = 0;
								}

								// newFreq takes the previous pass's value before freq is
								// refreshed; on the first pass the two are made equal, so no
								// change is detected.
								long newFreq = freq;

								freq = getUpdateFrequency();

								if( newFreq < 0 )
								{
										newFreq = freq;
								}
								
								// When the profile changes, for example from 20 to 30,
								// agentTimeout(0, 20) runs. An interval of 0 lets timeToUpdate
								// pass once any time has elapsed, and the DB check still uses the
								// old 20-minute window.
								if( freq != newFreq )
								{										
										agentTimeout( 0, newFreq );
								}
								else
								{
										agentTimeout( freq );
								}
						}
				}
		}

		public static AgentStore getInstance()
		{
				return instance;
		}


		/**
		 * loadAgents gets the AgentAccountStore for a given agent.
		 * @param agentId agentid for which we need to get his AgentAccountStore
		 */
		private synchronized AgentAccountStore loadAgents( long agentId )
				throws FrameworkException
		{
				// Checked again under the lock because getAgentAcctStore reads without it; two
				// threads that miss the same agent at once end up sharing one store.
				AgentAccountStore activeAgent = (AgentAccountStore) agents.get( Long.toString( agentId ) );

				if ( activeAgent == null )
				{
						// Entry for this agent not found
						activeAgent = new AgentAccountStore( agentId );
						agents.put( Long.toString( agentId ), activeAgent );
				} // if activeAgent == null

				return activeAgent;
		}

		/**
		 * Gets the AgentAccountStore for given agent
		 * @param agentId Agent for whom store is needed.
		 */
		public AgentAccountStore getAgentAcctStore( long agentId )
				throws FrameworkException
		{
				// Unlocked fast path; only a miss goes through the synchronized loadAgents.
				AgentAccountStore activeAgent = (AgentAccountStore) agents.get( Long.toString( agentId ) );

				if( activeAgent == null )
				{
						activeAgent = loadAgents( agentId );
				}

				return activeAgent;
		}

		/**
		 * clears the store when the agent is logged out.
		 * @param agentId long
		 */
		public void agentLogout( long agentId )
		{
				// The entry is read before removal so that its connections can be closed once it
				// has left the cache.
				AgentAccountStore aas = (AgentAccountStore) agents.get( Long.toString( agentId ) );
				agents.remove( Long.toString( agentId ) );
				aas.closeConnections(); // close opened connections
				EMCLogger.out( "agent " + agentId + " logged out ", EMCLogger.DEBUG, "agentLogout" );
		}

		private boolean timeToUpdate( long interval )
		{
				// interval is in minutes; for 20 the threshold is 20 × 60 × 1000 = 1,200,000 ms.
				long timeSinceLastUpdate = System.currentTimeMillis() - lastUpdate;
					
				if( timeSinceLastUpdate > (interval * 60L * 1000L) )
				{
						// Reset as soon as the interval passes, even if dbUpdated then reports no
						// change, so the next check waits a full interval again.
						lastUpdate = System.currentTimeMillis();
							
						return true;
				}
					
				return false;
		}
			
		protected void agentTimeout( long interval )
		{
				// Uses the same number of minutes for the elapsed-time check and for the DB
				// lookback window.
				agentTimeout( interval, interval );
		}

		/**
		 * When the update interval has passed and the cached data was updated
		 * in the DB, discards the AgentAccountStore of every agent.
		 */
		protected void agentTimeout( long interval, long dbUpdateInterval )
		{
				// The DB query runs only after the elapsed-time check passes, which keeps it off
				// most maintenance passes.
				boolean doUpdate = timeToUpdate( interval );

				if( doUpdate )
				{
						doUpdate = dbUpdated( dbUpdateInterval );
				}

				if( ! doUpdate )
				{
						return;
				}

				// Each cached store is removed and its connections closed; later getAgentAcctStore
				// calls create new stores.
				Enumeration agentList = agents.elements();

				while( agentList.hasMoreElements() )
				{
						AgentAccountStore aas = (AgentAccountStore) agentList.nextElement();
						long agentId = aas.getAgentId();
						agents.remove( Long.toString( agentId ) );
						aas.closeConnections();
						EMCLogger.out( "agent " + agentId + " timed out ", EMCLogger.DEBUG, "agentTimeout" );
				}
		}

		protected void purgeOldDbData()
			throws Exception
		{
				OracleCallableStatement ocs = null;
				OracleCallableStatement ocs1 = null;
				OracleConnection conn = null;

				String stmt = null;
				String status = null;
				String flagF = "F";
				String flagT = "T";

				int ctr = 0;

				try
				{
						conn = (OracleConnection) TransactionScope.getConnection();

						// Both PL/SQL calls have the same shape: version 1.0 and the flags F and T
						// go in as parameters 1 to 3. Parameters 4 to 6 come back as a
						// one-character status, a message count and a text of up to 2000
						// characters.
						stmt = "begin IEM_COMP_RT_STATS_PVT.delete_item_for_cache(:1, :2, :3, :4, :5, :6); end;";

						ocs = (OracleCallableStatement) conn.prepareCall( stmt );

						ocs.registerOutParameter( 4, OracleTypes.VARCHAR, 0, 1 );
						ocs.registerOutParameter( 5, OracleTypes.NUMERIC );
						ocs.registerOutParameter( 6, OracleTypes.VARCHAR, 0, 2000 );

						BigDecimal apiVersion = new BigDecimal("1.0");

						ocs.setBigDecimal( 1, apiVersion );
						ocs.setString( 2, flagF );
						ocs.setString( 3, flagT );

						ocs.execute();

						stmt = "begin IEM_CLIENT_PUB.purgeOutbound(:1, :2, :3, :4, :5, :6); end;";

						ocs1 = (OracleCallableStatement)conn.prepareCall( stmt );

						ocs1.registerOutParameter( 4, OracleTypes.VARCHAR, 0, 1 );
						ocs1.registerOutParameter( 5, OracleTypes.NUMERIC );
						ocs1.registerOutParameter( 6, OracleTypes.VARCHAR, 0, 2000 );

						ocs1.setBigDecimal( 1, apiVersion );
						ocs1.setString( 2, flagF );
						ocs1.setString( 3, flagT );

						ocs1.execute();

						// The commit covers both calls and comes before the status check.
						conn.commit();

						// Status is read from the delete_item_for_cache call; anything other than
						// S, in any case, turns its message count into an exception text.
						status = ocs.getString( 4 );

						if( ! status.equalsIgnoreCase( "S" ) )
						{
								EMCLogger.out( "Failed to delete media items. PLSQL return status: "+status, EMCLogger.ERROR, "AgentStore.purgeOldDbData" );
								ctr = ocs.getBigDecimal( 5 ).intValue();
								// fillDBErrorStack loads ctr messages, which nextMessage returns
								// one at a time; each is wrapped in li tags, so a count of 2 gives
								// <li>m1</li><li>m2</li>.
								ErrorStackUtil.fillDBErrorStack( conn, ctr );

								String begin = "<li>";
								String end = "</li>";

								if( ctr == 1 )
								{
										throw new FrameworkException( begin + ErrorStackUtil.nextMessage() + end );
								}
								else
								{
										StringBuffer sb = new StringBuffer();
										
										for( int ctr1 = 0; ctr1 < ctr; ctr1++ )
										{
												sb.append( begin );
												sb.append( ErrorStackUtil.nextMessage() );
												sb.append( end );
										}

										throw new FrameworkException( sb.toString() );
								}
						}
				}
				finally
				{
						if( ocs != null )
						{
								ocs.close();
								ocs = null;
						}

						if( ocs1 != null )
						{
								ocs1.close();
								ocs1 = null;
						}

						// The connection goes back through TransactionScope after both statements
						// are closed, also when the status check throws.
						if( conn != null )
						{
								TransactionScope.releaseConnection( conn );
								conn = null;
						}
				}
		}
}
