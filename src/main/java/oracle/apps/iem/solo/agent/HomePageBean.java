/*
 * Provides static helpers for an agent home page. They look up names and the resource ID from the
 * user ID that GeneralUtil gives, format today's date, read a profile flag and lookup meanings,
 * and reshape an agent's per-account, per-class mail counts into display lists. Each database
 * method borrows a connection from TransactionScope and runs one query with a bound value. In a
 * finally block it then closes the statement and result set and releases the connection, logging
 * any close failure instead of throwing it. formatAvailableWork and getAllAcctMailCounts both
 * expect the agent to return each account's entries next to each other, and both use the agent's
 * big-account list to decide which accounts count.
 */
package oracle.apps.iem.solo.agent;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.dbbase.AcctMailCount;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;

public class HomePageBean
{
    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private HomePageBean()
    {
    }

    /**
     * Maps the current user ID to its resource ID through JTF_RS_RESOURCE_EXTNS. Only the first
     * row is read, and a user with no row gets a FrameworkException rather than a sentinel value.
     */
    public static long getResourceID()
        throws SQLException, FrameworkException
    {
        Integer userId = GeneralUtil.getUserID();
        OracleConnection connection = null;
        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;
        long resourceId = -1L;
        try
        {
            connection = (OracleConnection)TransactionScope.getConnection();
            statement = (OraclePreparedStatement)connection.prepareStatement("SELECT RESOURCE_ID FROM JTF_RS_RESOURCE_EXTNS WHERE USER_ID = :1");
            statement.setInt(1, userId.intValue());
            resultSet = statement.executeQuery();
            if(!resultSet.next())
                throw new FrameworkException("Resource ID not found for user " + userId.intValue());
            // The value is returned from inside the try, so the finally block still frees the
            // statement, result set and connection before the caller sees it.
            return resultSet.getLong("RESOURCE_ID");
        }
        finally
        {
            // The statement is closed before its result set, and each close has its own try, so
            // one failure is only logged and the later resources are still released.
            if(statement != null)
                try
                {
                    statement.close();
                    statement = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(resultSet != null)
                try
                {
                    resultSet.close();
                    resultSet = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(connection != null)
                try
                {
                    // The connection is handed back to TransactionScope rather than closed
                    // directly.
                    TransactionScope.releaseConnection(connection);
                    connection = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
        }
    }

    /**
     * Works like getResourceID but reads SOURCE_NAME by position, and throws a FrameworkException
     * with code 0 when the user has no row.
     */
    public static String getUserFullName()
        throws SQLException, FrameworkException
    {
        Integer userId = GeneralUtil.getUserID();
        OracleConnection connection = null;
        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;
        Object value = null;
        try
        {
            connection = (OracleConnection)TransactionScope.getConnection();
            statement = (OraclePreparedStatement)connection.prepareStatement("SELECT SOURCE_NAME FROM JTF_RS_RESOURCE_EXTNS WHERE USER_ID = :1");
            statement.setInt(1, userId.intValue());
            resultSet = statement.executeQuery();
            if(!resultSet.next())
                throw new FrameworkException(0, "User full name not found for user " + userId.intValue());
            return resultSet.getString(1);
        }
        finally
        {
            if(statement != null)
                try
                {
                    statement.close();
                    statement = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(resultSet != null)
                try
                {
                    resultSet.close();
                    resultSet = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(connection != null)
                try
                {
                    TransactionScope.releaseConnection(connection);
                    connection = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
        }
    }

    /**
     * Reads the USER_NAME column of the same table for the current user ID. Only the first row is
     * used, and a missing row raises a FrameworkException with code 0.
     */
    public static String getUserName()
        throws SQLException, FrameworkException
    {
        Integer userId = GeneralUtil.getUserID();
        OracleConnection connection = null;
        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;
        Object value = null;
        try
        {
            connection = (OracleConnection)TransactionScope.getConnection();
            statement = (OraclePreparedStatement)connection.prepareStatement("SELECT USER_NAME FROM JTF_RS_RESOURCE_EXTNS WHERE USER_ID = :1");
            statement.setInt(1, userId.intValue());
            resultSet = statement.executeQuery();
            if(!resultSet.next())
                throw new FrameworkException(0, "User name not found for user " + userId.intValue());
            return resultSet.getString(1);
        }
        finally
        {
            if(statement != null)
                try
                {
                    statement.close();
                    statement = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(resultSet != null)
                try
                {
                    resultSet.close();
                    resultSet = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(connection != null)
                try
                {
                    TransactionScope.releaseConnection(connection);
                    connection = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
        }
    }

    /**
     * Looks the row up by resource ID rather than user ID, so it serves any agent, not only the
     * current user, and returns SOURCE_NAME as getUserFullName does.
     */
    public static String getAgentName(long resourceId)
        throws SQLException, FrameworkException
    {
        OracleConnection connection = null;
        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;
        Object value = null;
        try
        {
            connection = (OracleConnection)TransactionScope.getConnection();
            statement = (OraclePreparedStatement)connection.prepareStatement("SELECT SOURCE_NAME FROM JTF_RS_RESOURCE_EXTNS WHERE RESOURCE_ID = :1");
            statement.setLong(1, resourceId);
            resultSet = statement.executeQuery();
            if(!resultSet.next())
                throw new FrameworkException(0, "Agent full name not found for agent " + resourceId);
            return resultSet.getString(1);
        }
        finally
        {
            if(statement != null)
                try
                {
                    statement.close();
                    statement = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(resultSet != null)
                try
                {
                    resultSet.close();
                    resultSet = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(connection != null)
                try
                {
                    TransactionScope.releaseConnection(connection);
                    connection = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
        }
    }

    /**
     * Formats the current time with the JVM default locale and time zone as an abbreviated month
     * name, the day without zero padding, a comma and a four-digit year. A new formatter is built
     * on each call instead of sharing one SimpleDateFormat instance.
     */
    public static String getDateStr()
    {
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
        Date date = new Date();
        String dateStr = format.format(date);
        return dateStr;
    }

    /**
     * Turns the agent's flat count array into one AvailableWorkDisp for each run of consecutive
     * entries with the same account ID. Each display's class list starts with an "All" entry whose
     * m_mailCount is the run total. Returns null when the agent has no counts or when none of the
     * accounts is in the agent's big-account list.
     */
    public static Vector formatAvailableWork(Agent agent)
        throws Exception
    {
        AcctMailCount mailCounts[] = agent.getAllAcctMailCounts();
        Vector vector = null;
        if(mailCounts.length != 0)
        {
            vector = new Vector();
            // The first group is opened before the loop, so element 0 always matches it and the
            // loop never needs a null check.
            AvailableWorkDisp disp = new AvailableWorkDisp(mailCounts[0].m_accountID, mailCounts[0].m_accountName);
            AcctMailCount allCount = new AcctMailCount(disp.m_accountID, -1L, disp.m_accountName, -1L, "All", -1);
            int total = 0;
            disp.m_classMailCount.addElement(allCount);
            vector.addElement(disp);
            // group the per-class counts by account, each headed by an "All" entry holding the account total
            for(int j = 0; j < mailCounts.length; j++)
                if(mailCounts[j].m_accountID == disp.m_accountID)
                {
                    disp.m_classMailCount.addElement(mailCounts[j]);
                    total += mailCounts[j].m_mailCount;
                } else
                {
                    // When the account changes, the current group is closed by writing its total
                    // into its "All" entry at index 0, and a new group is then opened.
                    allCount = (AcctMailCount)disp.m_classMailCount.elementAt(0);
                    allCount.m_mailCount = total;
                    total = 0;
                    disp = new AvailableWorkDisp(mailCounts[j].m_accountID, mailCounts[j].m_accountName);
                    // Stepping j back makes the next pass revisit this same entry, which now
                    // matches the new group and is added and counted there. Example: accounts 1,
                    // 1, 2 with counts 3, 2, 4 give group 1 with All = 5 and group 2 with All = 4.
                    j--;
                    vector.addElement(disp);
                    allCount = new AcctMailCount(disp.m_accountID, -1L, disp.m_accountName, -1L, "All", -1);
                    disp.m_classMailCount.addElement(allCount);
                }

            // No account change follows the last group, so its total is written here after the
            // loop.
            allCount = (AcctMailCount)disp.m_classMailCount.elementAt(0);
            allCount.m_mailCount = total;
            AcctMailCount defaultAccount = agent.getDefaultAccount();
            AcctMailCount bigAccounts[] = agent.getAllBigAccounts();
            boolean anyValid = false;
            boolean defaultFound = false;
            // mark accounts the agent can't work on as invalid and move the default account to the front
            for(int k = 0; k < vector.size(); k++)
            {
                disp = (AvailableWorkDisp)vector.elementAt(k);
                boolean isBigAccount = false;
                // Linear search of the big-account list by account ID.
                for(int l = 0; l < bigAccounts.length; l++)
                    if(disp.m_accountID == bigAccounts[l].m_accountID)
                    {
                        isBigAccount = true;
                        break;
                    }

                if(!isBigAccount)
                {
                    // The group stays in the list but is flagged; the list is only dropped when no
                    // group is valid.
                    disp.m_valid = false;
                } else
                {
                    anyValid = true;
                    // Only the first valid group whose ID matches the default account is moved, so
                    // a default account split into two runs is moved once.
                    if(!defaultFound && disp.m_accountID == defaultAccount.m_accountID)
                    {
                        // The element swapped out of index 0 was already checked at k = 0, so
                        // moving it to position k skips no check.
                        if(k > 0)
                        {
                            AvailableWorkDisp firstDisp = (AvailableWorkDisp)vector.elementAt(0);
                            vector.setElementAt(disp, 0);
                            vector.setElementAt(firstDisp, k);
                        }
                        defaultFound = true;
                    }
                }
            }
            if(!anyValid)
                vector = null;
        }
        return vector;
    }

    /**
     * Returns a flat array in which each run of consecutive entries for one account is preceded by
     * a new "All" entry summarising the run. After these come "All" entries with zeros for each
     * big account that has no counts. Unlike formatAvailableWork it never returns null; with no
     * counts and no big accounts the array is empty.
     */
    public static AcctMailCount[] getAllAcctMailCounts(Agent agent)
        throws Exception
    {
        AcctMailCount mailCounts[] = agent.getAllAcctMailCounts();
        Vector vector = new Vector();
        if(mailCounts.length > 0)
        {
            AcctMailCount accountTotal = null;
            int mailCount = 0;
            int amailCount = 0;
            int maxWaitTime = 0;
            int amaxWaitTime = 0;
            int mailStatus = 0;
            long lastAccountId = -1L;
            // insert an "All" summary entry before the class entries of each account
            for(int n = 0; n < mailCounts.length; n++)
            {
                // lastAccountId starts at -1, so the first entry always opens a group. Opening a
                // new group first writes the totals into the previous summary and then resets the
                // accumulators.
                if(lastAccountId != mailCounts[n].m_accountID)
                {
                    if(accountTotal != null)
                    {
                        accountTotal.m_amailCount = amailCount;
                        accountTotal.m_amaxWaitTime = amaxWaitTime;
                        accountTotal.m_mailCount = mailCount;
                        accountTotal.m_maxWaitTime = maxWaitTime;
                        accountTotal.m_mailStatus = mailStatus;
                    }
                    lastAccountId = mailCounts[n].m_accountID;
                    accountTotal = new AcctMailCount(mailCounts[n].m_accountID, mailCounts[n].m_agentAccountID, mailCounts[n].m_accountName, -1L, "All", 0, 0, 0, 0, 0);
                    vector.addElement(accountTotal);
                    mailCount = 0;
                    amailCount = 0;
                    maxWaitTime = 0;
                    amaxWaitTime = 0;
                    mailStatus = 0;
                }
                // Counts are summed, wait times take the maximum and status values are OR-ed.
                // Example: classes with m_mailCount 3 and 2, m_maxWaitTime 30 and 10 and
                // m_mailStatus 1 and 4 give a summary of 5, 30 and 5. The maxima start at 0, so
                // negative wait times show as 0.
                mailCount += mailCounts[n].m_mailCount;
                amailCount += mailCounts[n].m_amailCount;
                if(maxWaitTime < mailCounts[n].m_maxWaitTime)
                    maxWaitTime = mailCounts[n].m_maxWaitTime;
                if(amaxWaitTime < mailCounts[n].m_amaxWaitTime)
                    amaxWaitTime = mailCounts[n].m_amaxWaitTime;
                mailStatus |= mailCounts[n].m_mailStatus;
                vector.addElement(mailCounts[n]);
            }

            // No account change follows the final group, so its totals are written here.
            if(accountTotal != null)
            {
                accountTotal.m_amailCount = amailCount;
                accountTotal.m_amaxWaitTime = amaxWaitTime;
                accountTotal.m_mailCount = mailCount;
                accountTotal.m_maxWaitTime = maxWaitTime;
                accountTotal.m_mailStatus = mailStatus;
            }
        }
        AcctMailCount bigAccounts[] = agent.getAllBigAccounts();
        // size is taken before any empty entries are appended, so the search covers only entries
        // built from mail counts. A big account that appears twice with no counts therefore gets
        // two empty entries.
        int size = vector.size();
        // add an empty "All" entry for every account that has no mail counts yet
        for(int k = 0; k < bigAccounts.length; k++)
        {
            boolean found = false;
            for(int m = 0; m < size; m++)
            {
                if(bigAccounts[k].m_accountID != ((AcctMailCount)vector.elementAt(m)).m_accountID)
                    continue;
                found = true;
                break;
            }

            if(!found)
            {
                AcctMailCount emptyCount = new AcctMailCount(bigAccounts[k].m_accountID, bigAccounts[k].m_agentAccountID, bigAccounts[k].m_accountName, -1L, "All", 0, 0, 0, 0, 0);
                vector.addElement(emptyCount);
            }
        }

        // Copies the Vector into a typed array in the same order.
        AcctMailCount result[] = new AcctMailCount[vector.size()];
        for(int i = 0; i < vector.size(); i++)
            result[i] = (AcctMailCount)vector.elementAt(i);

        return result;
    }

    /**
     * Recursive quicksort of counts[low..high] into descending m_accountID order. The middle
     * element is swapped to low as the pivot, each later element with a larger ID is gathered just
     * after it, and the pivot is then swapped to the end of that group. Example: IDs 3, 1, 2
     * become 1, 3, 2 with pivot 1, then 2, 3, 1, and sorting the first two gives 3, 2, 1. Elements
     * equal to the pivot end up on its right.
     */
    private static void q_sort(AcctMailCount counts[], int low, int high)
    {
        if(low >= high)
            return;
        swap(counts, low, (low + high) / 2);
        int last = low;
        for(int n = low + 1; n <= high; n++)
            if(counts[n].m_accountID > counts[low].m_accountID)
            {
                last++;
                swap(counts, last, n);
            }

        swap(counts, low, last);
        q_sort(counts, low, last - 1);
        q_sort(counts, last + 1, high);
    }

    private static void swap(AcctMailCount counts[], int i, int j)
    {
        AcctMailCount temp = counts[i];
        counts[i] = counts[j];
        counts[j] = temp;
    }

    /**
     * Returns the code-to-meaning table from FNDLookups for the lookup type. When that gives null,
     * a new table of built-in English meanings is returned for the three known types, matched
     * ignoring case, and an empty table for any other type, so the caller never gets null.
     */
    public static Hashtable getFNDLookup(String lookupType)
        throws FrameworkException
    {
        Hashtable hashtable = FNDLookups.getFNDValues(0, lookupType);
        if(hashtable == null)
        {
            Hashtable defaults = new Hashtable();
            if("IEM_MESSAGE_STATUS_TYPE".equalsIgnoreCase(lookupType))
            {
                defaults.put("A", "Assigned");
                defaults.put("R", "Read");
                defaults.put("N", "New");
                defaults.put("S", "Saved");
                defaults.put("T", "Transferred");
            } else
            if("IEM_MESSAGE_PRIORITY_TYPE".equalsIgnoreCase(lookupType))
            {
                defaults.put("E", "Escalated");
                defaults.put("H", "High");
            } else
            if("IEM_OP_ACTION_TYPE".equalsIgnoreCase(lookupType))
            {
                defaults.put("S", "Send");
                defaults.put("D", "Delete");
                defaults.put("T", "Transfer");
                defaults.put("H", "Transfer High");
                defaults.put("E", "Escalated");
                defaults.put("X", "Reroute");
                defaults.put("R", "Redirect");
                defaults.put("F", "Autoforward");
            }
            return defaults;
        } else
        {
            return hashtable;
        }
    }

    /**
     * Returns true only when the IEM_DISABLE_DELETE value read through getSpecificProfile for the
     * current user ID and application "680" is exactly "Y". A null value, a lowercase "y" or any
     * other text gives false.
     */
    public static boolean isDeleteDisabled()
        throws Exception
    {
        String profile = null;
        Integer userId = GeneralUtil.getUserID();
        profile = ((AppsProfileStore)ServletSessionManager.getSession().getFWAppsContext().getProfileStore()).getSpecificProfile("IEM_DISABLE_DELETE", userId.toString(), "680", null);
        if(profile != null && profile.equals("Y"))
            return true;
        else
            return false;
    }

    /**
     * Counts the resource's interactions whose EXPIRE is G or Q, grouped by status and type, and
     * returns Integer counts keyed by the PENDING_* codes. A key is present only when a matching
     * row exists, so callers should read a missing key as zero.
     */
    public static Hashtable getPendingOutboxItems(long resourceId)
        throws SQLException, FrameworkException
    {
        Hashtable hashtable = new Hashtable();
        OracleConnection connection = null;
        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;
        Object value = null;
        try
        {
            connection = (OracleConnection)TransactionScope.getConnection();
            StringBuffer query = new StringBuffer();
            query.append("SELECT STATUS, TYPE, COUNT(RT_INTERACTION_ID) ");
            query.append("FROM IEM_RT_INTERACTIONS ");
            query.append("WHERE RT_INTERACTION_ID > 0 AND ");
            query.append("RESOURCE_ID = :1 AND ");
            query.append("EXPIRE IN ('G', 'Q') ");
            query.append("GROUP BY STATUS, TYPE");
            statement = (OraclePreparedStatement)connection.prepareStatement(query.toString());
            // Columns 1 and 2 are defined as VARCHAR (java.sql.Types 12) with a maximum length of
            // 2, and column 3 as NUMERIC (java.sql.Types 2).
            statement.defineColumnType(1, 12, 2);
            statement.defineColumnType(2, 12, 2);
            statement.defineColumnType(3, 2);
            statement.setLong(1, resourceId);
            resultSet = statement.executeQuery();
            Object pendingStatus = null;
            Object pendingType = null;
            int transferCount = 0;
            int pendingCount = 0;
            while(resultSet.next()) 
            {
                String status = resultSet.getString(1);
                int count = resultSet.getInt(3);
                // Rows with a null status are skipped, and status codes are compared ignoring
                // case.
                if(status != null)
                    if(status.equalsIgnoreCase("S"))
                    {
                        // Status S is split on TYPE: "I" is stored under PENDING_REPLY and any
                        // other type under PENDING_COMPOSE.
                        String type = resultSet.getString(2);
                        if(type.equalsIgnoreCase("I"))
                            hashtable.put("R", new Integer(count));
                        else
                            hashtable.put("C", new Integer(count));
                    } else
                    if(status.equalsIgnoreCase("D"))
                        hashtable.put("D", new Integer(count));
                    else
                    if(status.equalsIgnoreCase("X"))
                        hashtable.put("X", new Integer(count));
                    else
                    if(status.equalsIgnoreCase("T") || status.equalsIgnoreCase("H") || status.equalsIgnoreCase("E"))
                        transferCount += count;
            }
            // Statuses T, H and E are summed into one PENDING_TRANSFER count, which is stored only
            // when non-zero. Example: rows for T with 2 and E with 1 give "T" = 3.
            if(transferCount > 0)
                hashtable.put("T", new Integer(transferCount));
            return hashtable;
        }
        finally
        {
            if(statement != null)
                try
                {
                    statement.close();
                    statement = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(resultSet != null)
                try
                {
                    resultSet.close();
                    resultSet = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
            if(connection != null)
                try
                {
                    TransactionScope.releaseConnection(connection);
                    connection = null;
                }
                catch(Exception e)
                {
                    EMCLogger.out(e);
                }
        }
    }

    public static final String RCS_ID = "$Header: HomePageBean.java 120.2.12020000.2 2014/11/20 05:18:41 devuser ship $";
    /**
     * Registers the header string with VersionInfo under the package name when the class is
     * initialised; the field only keeps the boolean result.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: HomePageBean.java 120.2.12020000.2 2014/11/20 05:18:41 devuser ship $", "oracle.apps.iem.solo.agent");
    /**
     * SimpleDateFormat pattern with a four-digit year, month, day, 24-hour time and a short time
     * zone name.
     */
    public static final String REF_TIME_FORMAT = "yyyy MM dd HH:mm:ss zz";
    /**
     * The keys of the table built by getPendingOutboxItems. "R" and "C" both come from status S
     * rows and are split by type.
     */
    public static final String PENDING_REPLY = "R";
    public static final String PENDING_COMPOSE = "C";
    public static final String PENDING_DELETE = "D";
    public static final String PENDING_TRANSFER = "T";
    /**
     * Holds the count of status X rows, copied directly.
     */
    public static final String PENDING_REROUTE = "X";

}
