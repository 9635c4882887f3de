/*
 * Searches a customer's finished interaction history and turns each matching activity into an
 * IHInfo row for paged display. It can also walk related interactions into one chain, and it
 * stores and reads per-page UI settings for the current agent. getIHInfo copies the paging range,
 * party, language and dates into fields. constructQuery builds the base SQL, and executeQuery
 * counts the rows, picks the ids for the page, appends an IN list of bind markers, binds
 * everything and passes the result set to processRows. Fields hold state between calls, so
 * setFilter and setInteractionID must run before getIHInfo. In interaction mode,
 * getIHGenerationList must also run first, because the interaction ids it collects become the IN
 * list.
 */
package oracle.apps.iem.solo.customer;

import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.AgentProfile;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.util.DateFormat;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
*
* This is a class which provides all the basic functionalities in searhing the
 * Customer Interactions for the agent.Whenever a agent searches for the customer
 * email, information can be retrieved using this interface.
 */

public class IHSearch
{
    /*
    * The id which records the minor version and the file name
    */

    public static final String RCS_ID =
        "$Header: IHSearch.java 120.4.12020000.2 2013/11/27 10:02:32 devuser ship $";
    /**
     * Holds the value VersionInfo.recordClassVersion returns; the call runs once, when the class
     * is initialised.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");


    /**
     * Party id as text; empty means no party. It is parsed with Long.parseLong whenever it is
     * bound, so a non-empty value must be numeric.
     */
    private String m_partyID = "";

    /**
     * Language code bound to ACTION.LANGUAGE in every history query and to the action item
     * description lookup.
     */
    private String m_language = "US";

    /**
     * Only checked for null. When this or m_toDate is non-null, no :2 clause is added and only the
     * language is bound, so the IN list stays empty.
     */
    private String m_fromDate = null;

    private String m_toDate = null;

    /**
     * Zero-based first row of the requested page, set by setRange; getDisplayIHRecords adds one to
     * match Oracle's 1-based rownum.
     */
    private int m_beginIndex = 0;

    /**
     * Zero-based last row of the requested page; getDisplayIHRecords may lower it to m_totalRows
     * on the last page.
     */
    private int m_endIndex = 0;

    /**
     * Row count from the last search: the count query in party mode, or 1 when only an interaction
     * id is set. Otherwise it keeps its earlier value.
     */
    private int m_totalRows = 0;

    /**
     * Page size read from GeneralPreference on each search. It caps the rows processRows reads and
     * decides when a page is the last one.
     */
    private int m_max = 0;


    /**
     * Result rows, cleared at the start of each getIHInfo call. The same Vector instance is
     * returned every time, so a caller holding an earlier result sees it replaced.
     */
    private Vector m_IHInfo = new Vector();

    /**
     * Ids placed in the IN list. In party mode it holds activity ids as Strings; in interaction
     * mode it is the same Vector as m_IHRelationIDs and holds Longs. executeQuery's casts depend
     * on this.
     */
    private Vector m_IDV = new Vector();

    /**
     * Long interaction ids of a relation chain, added by getIHGenerationList, getParentID and
     * getChildID. Nothing in this class clears it, so ids pile up across calls on one instance.
     */
    private Vector m_IHRelationIDs = new Vector();

    /**
     * Zero selects party mode, which searches by m_partyID; a positive value selects interaction
     * mode, which searches by this id and the ids in m_IHRelationIDs.
     */
    private long m_interactionID = 0;

    /**
     * "1" means no contact filter. Otherwise it holds a SQL fragment, set by setFilter, that is
     * appended to the history queries and binds :3.
     */
    private String m_Filter = "1";

    /**
     * Contact party id for the filter fragment, parsed as a long when bound.
     */
    private String m_FilterValue = "";

    /**
     * Binds user id, setting string and page in that order; ELEMENT is always 'IH' and
     * LAST_UPDATE_DATE comes from SYSDATE.
     */
    private static final String UI_VIEW_INSERT = "INSERT INTO IEM_UI_VIEW_SETTINGS "
                                                 +
                                                 "(USER_ID, PARSE_STRING, PAGE, ELEMENT, LAST_UPDATE_DATE, SECURITY_GROUP_ID) "
                                                 +
                                                 "VALUES (:1, :2, :3, 'IH', SYSDATE, null)";

    /**
     * Binds value, page and user in that order, which differs from the insert, so setUISettings
     * binds each statement separately.
     */
    private static final String UI_VIEW_UPDATE = "UPDATE IEM_UI_VIEW_SETTINGS " +
                                                 "SET PARSE_STRING = :1, " +
                                                 "LAST_UPDATE_DATE=SYSDATE " +
                                                 "WHERE PAGE = :2 " +
                                                 "AND USER_ID = :3 ";

    /**
     * Looks up the stored setting string for one user id and page pair.
     */
    private static final String UI_VIEW_SELECT =
        "SELECT PARSE_STRING FROM IEM_UI_VIEW_SETTINGS " +
        "WHERE USER_ID = :1 AND PAGE = :2";


    /**
     * Returns the base history query. Its 20 select-list columns must stay in the order that
     * executeQuery's defineColumnType calls and processRows' column reads use. executeQuery
     * appends the IN list and ORDER BY afterwards.
     */
    private String constructQuery()
    {
        StringBuffer sbQuery = new StringBuffer();
        getDateFormat();

        // UNIQUE drops duplicate rows that the joins can produce for one activity; column 1 is the
        // activity id and column 2 the interaction id.
        sbQuery.append(" select UNIQUE(ACT.ACTIVITY_ID) activityID, IH.INTERACTION_ID interactionID, ");
        sbQuery.append("ACT.START_DATE_TIME openDate, ");
        sbQuery.append("ACT.END_DATE_TIME endDate, ");
        sbQuery.append(" SOURCE.SOURCE_NAME userName, ACTION.SHORT_DESCRIPTION action,  ");
        sbQuery.append(" ITEMS.MEDIA_DATA subject, ITEMS.MEDIA_ITEM_REF mediaItemMsgID, ");
        sbQuery.append(" ACT.DOC_ID doc_ID, ITEMS.SOURCE_ID accountID, ACTION.ACTION_ID actionID, ACT.DOC_REF doc_ref, ITEMS.MEDIA_ID, ACT.ACTION_ITEM_ID,  ");
        sbQuery.append(" OUTCOMES.SHORT_DESCRIPTION, ");
        sbQuery.append(" REASONS.SHORT_DESCRIPTION, ");
        sbQuery.append(" RESULTS.SHORT_DESCRIPTION, ");
        sbQuery.append(" ACT.END_DATE_TIME, ");
        sbQuery.append(" HZ.PARTY_NAME contact, ");
        sbQuery.append(" IH.CONTACT_PARTY_ID contactID ");
        sbQuery.append(" from JTF_IH_INTERACTIONS IH, JTF_IH_ACTIVITIES ACT, JTF_IH_ACTIONS_TL ACTION, ");
        sbQuery.append(" JTF_RS_RESOURCE_EXTNS SOURCE, JTF_IH_MEDIA_ITEMS ITEMS, ");
        sbQuery.append(" JTF_IH_ACTIVE_OUTCOMES_VL OUTCOMES, ");
        sbQuery.append(" JTF_IH_ACTIVE_REASONS_VL REASONS, ");
        sbQuery.append(" JTF_IH_ACTIVE_RESULTS_VL RESULTS, ");
        sbQuery.append(" HZ_PARTIES HZ ");
        sbQuery.append(" where IH.INTERACTION_ID = ACT.INTERACTION_ID ");
        sbQuery.append(" and ACT.ACTION_ID = ACTION.ACTION_ID ");
        sbQuery.append(" and SOURCE.RESOURCE_ID = IH.RESOURCE_ID ");
        // The (+) outer joins keep activities that lack a media item, reason, result or contact
        // party. OUTCOMES is an inner join, so an activity has to match an outcome row to appear.
        sbQuery.append(" and ITEMS.MEDIA_ID(+) = ACT.MEDIA_ID ");
        sbQuery.append(" and IH.END_DATE_TIME is not null ");
        sbQuery.append(" and OUTCOMES.OUTCOME_ID = ACT.OUTCOME_ID ");
        sbQuery.append(" and REASONS.REASON_ID(+) = ACT.REASON_ID ");
        sbQuery.append(" and RESULTS.RESULT_ID(+) = ACT.RESULT_ID ");
        sbQuery.append(" and HZ.PARTY_ID(+) = IH.CONTACT_PARTY_ID ");
        // :1 is always bound to m_language by executeQuery.
        sbQuery.append(" and ACTION.LANGUAGE = :1 ");

        // The :2 clause is added only when both dates are null. Interaction mode matches the
        // interaction id, and party mode matches IH.party_id.
        if (m_fromDate == null && m_toDate == null) {

            if (m_interactionID > 0) sbQuery.append(" and IH.INTERACTION_ID = :2  ");
            else sbQuery.append(" and IH.party_id = :2  ");
        }

        // The filter fragment adds the :3 contact-party condition right after :2.
        if (!m_Filter.equals("1"))
            sbQuery.append(m_Filter);

        return sbQuery.toString();

    }

    /**
     * Description: Executes the query passed to it by connecting to the server and also
     * constructs/fetches Vector of IHInfo objects associated with a particular
     * customer identified by partyId.
     *
     * @param query - String representing the query.
         */

    private boolean executeQuery(String query) throws Exception
    {
        // Position of the first id marker in the IN list; it is computed from the binds that come
        // before it.
        int queryParamIndex = 0;
        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;


        try
        {

            // Opens a transaction scope tied to this object; the finally block ends it after the
            // connection is released.
            TransactionScope.begin( this );
            conn = (OracleConnection) TransactionScope.getConnection();
            // An interaction search with no party counts as one row. Any search that has a party
            // runs the count query, even in interaction mode. A search with neither keeps the
            // previous total.
            if (m_partyID.equals("") && m_interactionID > 0)
                m_totalRows = 1;
            else if (!m_partyID.equals(""))
                m_totalRows = getTotalIHRecords(conn, m_language);

            // A preference that is not numeric throws here and goes to the catch block, which
            // makes the method return false.
            m_max = (Integer.parseInt(GeneralPreference.getDefaultNumRows())); // size of each page


            // Party mode rebuilds m_IDV with the Strings of the activity ids for this page.
            // Interaction mode uses the collected relation ids, so getIHGenerationList has to run
            // first.
            boolean isIHID = false;
            if (m_interactionID == 0)
            {
                m_IDV = new Vector();
                getDisplayIHRecords(conn);
            }
            else
            {
                isIHID = true;
                m_IDV = m_IHRelationIDs;
            }
            int count = m_IDV.size();
            // Returning early with no rows avoids sending an empty "IN ( )" list, which is invalid
            // SQL.
            if (count == 0)
            {
                return true;
            }
            String idString = "";

            // Each id gets a numbered marker after the fixed binds. :1 is the language, :2 the
            // party or interaction id and the optional :3 the contact. Ids therefore start at :3,
            // or at :4 with a filter; three ids with no filter give ":3,:4,:5". Both branches
            // compute the same start.
            for (int i = 0; i < count; i++)
            {
                if (m_fromDate == null &&
                    m_toDate == null) {
                    queryParamIndex = 0;
                   if (m_interactionID > 0)
                   {
                       if (!m_Filter.equals("1"))
                           queryParamIndex = 3 + 1;
                       else
                           queryParamIndex =2+1;
                   }
                   else
                   {
                       if (!m_Filter.equals("1"))
                            queryParamIndex = 3 + 1;
                        else
                            queryParamIndex = 2+1;

                    }
                    if (i < count - 1)
                        idString += ":" + (queryParamIndex + i) + ",";
                    else
                        idString += ":" + (queryParamIndex + i);
                }
            }

            // Interaction mode restricts by interaction id and party mode by activity id; both
            // list the newest end time first.
            if (isIHID)
            {
                query += " AND IH.INTERACTION_ID IN ( ";

                query += idString;

                query += ") order by ACT.END_DATE_TIME desc";
            }
            else
            {
                query += " AND ACT.ACTIVITY_ID IN ( ";

                query += idString;

                query += ") order by ACT.END_DATE_TIME desc";
            }



            stmt = (OraclePreparedStatement) conn.prepareStatement(query);
            // Binds are set by position in the same order constructQuery and the IN list placed
            // their markers.
            stmt.setString(1, m_language);

            if (m_fromDate == null && m_toDate == null)
            {
                if (m_interactionID > 0)
                {
                    // Interaction mode: :2 is the interaction id and the contact id, if any, is at
                    // 3. The ids then start at 4 with a filter or at 3 without one. Example:
                    // filter on and two ids gives positions 2, 3, 4 and 5.
                    stmt.setLong(2, m_interactionID);
                    queryParamIndex = 2;
                    if (!m_Filter.equals("1"))
                       stmt.setLong(queryParamIndex + 1, Long.parseLong( m_FilterValue ));

                    for (int i = 0; i < count; i++)
                    {
                        // Cast to Long because in this mode m_IDV is m_IHRelationIDs.
                        Long iDV = (Long)m_IDV.elementAt(i);
                        if (!m_Filter.equals("1"))
                             stmt.setLong(queryParamIndex + 2 + i, iDV.longValue());
                        else
                             stmt.setLong(queryParamIndex + 1 + i, iDV.longValue());
                    }
                }
                else
                {
                    // Party mode: :2 is the party id, and the filter and the activity ids follow
                    // in the same layout as interaction mode; the ids are Strings parsed back to
                    // longs.
                    queryParamIndex = 2;
                    stmt.setLong(queryParamIndex, Long.parseLong(m_partyID));
                    if (!m_Filter.equals("1"))
                       stmt.setLong(queryParamIndex + 1, Long.parseLong(m_FilterValue));

                    for (int i = 0; i < count; i++)
                    {
                        if (!m_Filter.equals("1"))
                           stmt.setLong(queryParamIndex + 2 + i, Long.parseLong(
                                    (String)m_IDV.elementAt(i)));
                        else
                           stmt.setLong(queryParamIndex + 1 + i, Long.parseLong(
                                (String)m_IDV.elementAt(i)));
                    }

                }
            }
            //Define the columns for Activity ID, Interaction ID..
            stmt.defineColumnType(1, Types.NUMERIC);
            // Declares the expected JDBC type and, for text and timestamp columns, a maximum
            // length for each of the 20 select columns; these positions must match
            // constructQuery's column order.
            stmt.defineColumnType(2, Types.NUMERIC);
            stmt.defineColumnType(3, Types.TIMESTAMP, 80);
            stmt.defineColumnType(4, Types.TIMESTAMP, 80);
            stmt.defineColumnType(5, Types.VARCHAR, 100);
            stmt.defineColumnType(6, Types.VARCHAR, 240);
            stmt.defineColumnType(7, Types.VARCHAR, 80);
            stmt.defineColumnType(8, Types.VARCHAR, 240);
            stmt.defineColumnType(9, Types.NUMERIC);
            stmt.defineColumnType(10, Types.NUMERIC);
            stmt.defineColumnType(11, Types.NUMERIC);
            stmt.defineColumnType(12, Types.VARCHAR, 30);
            stmt.defineColumnType(13, Types.NUMERIC);
            stmt.defineColumnType(14, Types.NUMERIC);
            stmt.defineColumnType(15, Types.VARCHAR, 240);
            stmt.defineColumnType(16, Types.VARCHAR, 240);
            stmt.defineColumnType(17, Types.VARCHAR, 240);
            stmt.defineColumnType(18, Types.DATE);
            stmt.defineColumnType(19, Types.VARCHAR, 360);
            stmt.defineColumnType(20, Types.NUMERIC);

            rset = (OracleResultSet) stmt.executeQuery();

            // Fills m_IHInfo from the result set; an exception there still leaves any rows already
            // added.
            processRows(rset);
            return true;
        }
        catch (Exception se)
        {
                  // Any failure marks the scope for rollback and reports false, so getIHInfo
                  // returns whatever m_IHInfo holds, possibly empty or partial.
                  TransactionScope.setRollbackOnly();
                  return false;
        }
        finally
        {
            // Closes the result set and statement before the connection is handed back.
            if (null != rset)
            {
                rset.close();
                rset = null;
            }

            if (null != stmt)
            {
                stmt.close();
                stmt = null;
            }

            if (conn != null)
            {
                TransactionScope.releaseConnection(conn);
                conn = null;
                // Closes the scope opened at the start; this runs only on the path where a
                // connection was obtained.
                TransactionScope.end( this );
            }

        }
    }


    /**
     * Converts result rows into IHInfo entries, at most m_max rows per call. Columns are read by
     * position, so a change to constructQuery's select list has to be mirrored here.
     */
    private void processRows(OracleResultSet rset) throws Exception
    {
        int i = 0, beginIndex = m_beginIndex, endIndex = m_endIndex, max = 0;
        long interactionID = 0, activityID = 0, accountID = 0, mediaItemID = 0,
             actionItemID = 0, largestActivity = 0, actionID = 0, contactID = 0;
        String userName = "", action = "", subject = "", status = "";
        String contact="";
        String msgID = "";
        String openDate = "";
        String endDate = "";
        String outcome = "";
        String reason = "";
        String result = "";
        String docRef = "";
        double accID = 0;
        double docID = 0;

        Timestamp dt1;
        String actionItemStr = "";
        long prevInteractionID = -1;
        long prevActivityID = 0;
        long subIndex = 0;
        int subId = 0;

        boolean resultPresent = false;

        // Stops after m_max rows even if more remain; choosing which activities belong to the page
        // already happened in getDisplayIHRecords.
        while (rset.next() && i < (m_max))
        {
            activityID = rset.getLong(1);
            interactionID = rset.getLong(2);
            dt1 = rset.getTimestamp(3);
            Timestamp dt2 = rset.getTimestamp(4);
            // openDate and endDate are declared outside the loop, so a row with a null timestamp
            // keeps the previous row's formatted value.
            if (dt1 != null)
            {
                // Formats in the agent's own time zone; getMyDateTimeFormat looks up the profile
                // and preferences again for every row.
                openDate = getMyDateTimeFormat().format(new java.util.Date(dt1.getTime()));
                EMCLogger.out("Open date after conversion : " + openDate);
            }
            if (dt2 != null)
            {
                endDate = getMyDateTimeFormat().format(new java.util.Date(dt2.getTime()));
                EMCLogger.out("End date after conversion : " + endDate);
            }
            userName = rset.getString(5);
            action = rset.getString(6);
            subject = rset.getString(7);
            msgID = rset.getString(8);
            // getDouble and getLong return 0 for SQL NULL, so a missing document id, media id or
            // contact id reads as 0.
            docID = rset.getDouble(9);
            actionID = rset.getLong(11);
            docRef = rset.getString(12);
            mediaItemID = rset.getLong(13);
            actionItemID = (long)rset.getDouble(14);
            outcome = rset.getString(15);
            reason = rset.getString(16);
            result = rset.getString(17);
            contact = rset.getString(19);
            contactID = rset.getLong(20);

            /***** status by action id; other actions take the subject from the document id *****/
            status = "";
            // Known action ids map to a fixed status and keep the subject read from the media
            // item. Id 73, the reroutes and transfer get an empty status and also keep the subject.
            if (actionID == InteractionHandler.DEF_PURESEND_ACTION) status = "Sent";
            else if (actionID == InteractionHandler.DEF_SEND_ACTION) status = "Resolved";
            else if (actionID == InteractionHandler.DEF_DELE_ACTION) status = "Deleted";
            else if (actionID == InteractionHandler.DEF_COMP_ACTION) status = "Sent";
            else if (actionID == 65) status = "Resolved";
            else if (actionID == 72) status = "Deleted";
            else if (actionID == 74) status = "Resolved";
            else if (actionID == 75) status = "Resolved";
            else if (actionID == 73 || actionID == InteractionHandler.DEF_RERO_REQ_ACTION || actionID == InteractionHandler.DEF_RERO_DIFF_CLS_ACTION ||
                     actionID == InteractionHandler.DEF_RERO_DIFF_ACCT_ACTION || actionID == InteractionHandler.DEF_TRAN_ACTION)
                status = "";
            else if (actionID == InteractionHandler.DEF_AUTOACK_ACTION) status = "Sent";
            else if (actionID == InteractionHandler.DEF_FORWARD_ACTION) status = "Sent";
            else if (actionID == InteractionHandler.DEF_REREPLY_ACTION) status = "Sent";
            else if (actionID == InteractionHandler.DEF_RESEND_ACTION) status = "Sent";
            else if (docID < 999000000)
            {
                // For other actions, a null doc ref or "Lead" shows the document id itself as the
                // subject. Any other doc ref shows the incident number found by getSRNumber.
                // Example: docID 4512 with doc ref "SR" becomes that incident's number, or "" if
                // no incident row exists; docID 0 always gives "".
                if (docRef == null || docRef.equalsIgnoreCase("Lead"))
                {
                    if (docID != 0)
                        subject = (long)docID + "";
                    else subject = "";
                    subId = 0;
                }
                else
                {
                    // getSRNumber opens its own connection, so each such row costs one extra
                    // query.
                    if (docID != 0)
                        subject = getSRNumber((long)docID) + "";
                    else subject = "";
                   subId = 0;
                }
            }
            else
            {
                // A document id at or above the threshold blanks the subject.
                subject = "";
                subId = 0;
            }
            // msgID is null when the outer join found no media item; only then is the account id,
            // column 10, left at 0.
            if (msgID != null)
            {
                resultPresent = true;
                accID = rset.getDouble(10);
            }
            else
            {
                resultPresent = false;
                accID = 0;
            }
            // Rows with a non-positive id and consecutive rows for the same activity are skipped.
            if (interactionID > 0 && activityID != prevActivityID &&
                activityID > 0)
            {

                // Prefixes the action with the action item's description in m_language. For
                // description X and action Y the text becomes "X:  Y"; if no description row
                // exists, getActionItemStr gives "0", so the text is "0:  Y".
                if (actionItemID > 0 && (int)actionItemID > 0)
                    action = getActionItemStr((int)actionItemID) + ":  " +
                           action;
                boolean isCopy = false;
                // Linear scan of rows already collected in this call, so the same activity is
                // never added twice even if it is not adjacent in the result set.
                for (int copyi = 0; copyi < m_IHInfo.size(); copyi ++)
                {
                   long copyActivity = (((IHInfo)m_IHInfo.elementAt(copyi)).getActivityID());
                   if (activityID == copyActivity)
                   {
                      isCopy = true;
                      break;
                   }
                }
                if (!isCopy)
                {
                    // Each looks up one related interaction through its own connection and returns
                    // 0 when there is none.
                    long child = getChild(interactionID);
                    long parent = getParent(interactionID);
                    m_IHInfo.addElement(new IHInfo(interactionID,
                                          userName,
                                          action,
                                          openDate,
                                          subject,
                                          msgID,
                                          accID,
                                          activityID,
                                          status,
                                          child,
                                          parent,
                                          mediaItemID,
                                          resultPresent,
                                          outcome,
                                          reason,
                                          result,
                                          endDate,
                                          contact,
                                          contactID));
                    // Reset so the next row does not inherit the media flag and account id.
                    resultPresent = false;
                    accID = 0;
                }
            }
            // Remembered so a directly repeated activity row is skipped on the next pass.
            prevActivityID = activityID;
            prevInteractionID = interactionID;
            i++;

        }
    }


    /**
     * Stores the requested row range
     */
    private void setRange(int begin, int end)
    {
        // Range values are used later by getDisplayIHRecords, which runs inside executeQuery.
        m_beginIndex = begin;
        m_endIndex = end;

    }


    /**
     * Returns the incident number for an incident id, or "" when no row matches or any exception
     * occurs. It uses a connection from TransactionScope and releases it in finally.
     */
    private String getSRNumber(long incidentID) throws Exception
    {
        boolean resultSet = false;
        String srNumber = "";
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append(" select incident_number from cs_incidents_all_vl where INCIDENT_ID = :1 ");
        String query = sbQuery.toString();

        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        try
        {
             conn = (OracleConnection) TransactionScope.getConnection();
             stmt = (OraclePreparedStatement) conn.prepareStatement(query);
             stmt.setLong(1, incidentID);

             stmt.defineColumnType(1, Types.VARCHAR, 64);
             rset = (OracleResultSet)stmt.executeQuery();

             // Only the first matching row is used.
             if (rset.next())
             {
                 resultSet = true;
                 srNumber  = rset.getString(1); // SR NUMBER
             }
             return srNumber;

        }
        catch (Exception se)
        {
                  return srNumber;
        }
        finally
        {
            if (null != rset)
            {
                rset.close();
                rset = null;
            }

            if (null != stmt)
            {
                stmt.close();
                stmt = null;
            }
            if (conn != null)
            {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }

        }

    }



    /**
     * Total from the last search, for the caller's paging controls; 0 before any search.
     */
    public int getTotalRows()
    {
        return m_totalRows;
    }


    /**
     * Main entry point. It stores the page range and search inputs in fields, empties m_IHInfo,
     * then builds and runs the query. The same Vector is returned whether the search succeeds or
     * fails.
     */
    public Vector getIHInfo(int begin, int end, String partyID,
                            String lang, String from,
                            String to) throws Exception
    {
        setRange(begin, end);
        m_partyID = partyID;
        m_language = lang;
        m_fromDate = from;
        m_toDate = to;

        m_IHInfo.removeAllElements();
        if (m_IHInfo.size() == 0)
        {
            String query = constructQuery();
            if (!executeQuery(query))
                return m_IHInfo;
        }
        return m_IHInfo;
    }

   /**
    * Returns the date format from preferences, or an Oracle-style default when the lookup gives
    * null or throws. A pattern shorter than 15 characters gets a time part: "DD-MON-RRRR" (11
    * characters) becomes "DD-MON-RRRR HH:MI:SS".
    */
   private String getDateFormat()
   {
      String strDateFormat = null;
      try
      {
         strDateFormat = GeneralPreference.getDefaultDateFormat();
      }
      catch ( Exception e )
      { /* use default */};
      if (strDateFormat == null)
         strDateFormat = "DD-MON-RRRR HH:MI:SS";
      else
      {
         if ( strDateFormat.length() < 15 )
            strDateFormat = strDateFormat + " HH:MI:SS";
      }
      return strDateFormat;

   }

    /**
     * Counts the party's finished activities in the given language, with the contact filter if one
     * is set. It joins interactions, activities, actions, resources and media items. It uses the
     * caller's connection without releasing it, and exceptions propagate to executeQuery.
     */
    private int getTotalIHRecords(OracleConnection conn, String lang)
        throws Exception
    {
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        try
        {
            StringBuffer sbQuery = new StringBuffer();
            sbQuery.append(" select count(ACT.ACTIVITY_ID) ");
            sbQuery.append(" from JTF_IH_INTERACTIONS IH, JTF_IH_ACTIVITIES ACT, JTF_IH_ACTIONS_TL ACTION, ");
            sbQuery.append(" JTF_RS_RESOURCE_EXTNS SOURCE, JTF_IH_MEDIA_ITEMS ITEMS ");
            sbQuery.append(" where IH.party_id = :1 ");
            sbQuery.append(" and ACT.ACTION_ID = ACTION.ACTION_ID ");
            sbQuery.append(" AND ACT.INTERACTION_ID = IH.INTERACTION_ID AND SOURCE.RESOURCE_ID = IH.RESOURCE_ID ");
            sbQuery.append(" and ITEMS.MEDIA_ID(+) = ACT.MEDIA_ID ");
            sbQuery.append(" and IH.END_DATE_TIME is not null ");
            sbQuery.append(" and ACTION.LANGUAGE= :2 ");
            // The filter fragment binds :3, so the contact value goes to position 3 after party id
            // and language.
            if (!m_Filter.equals("1"))
                 sbQuery.append( m_Filter );

            stmt = (OraclePreparedStatement) conn.prepareStatement(sbQuery.toString());
            stmt.setLong(1, Long.parseLong(m_partyID));
            stmt.setString(2, lang);
            if (!m_Filter.equals("1"))
                stmt.setLong(3, Long.parseLong( m_FilterValue ));

            stmt.defineColumnType(1, Types.NUMERIC);
            rset = (OracleResultSet) stmt.executeQuery();

            // The new count is stored in m_totalRows as well as returned.
            if (rset.next())
            {
                int total = rset.getInt(1);
                m_totalRows = total;
            }

            return m_totalRows;
        }
        finally
        {
            if (null != rset)
            {
                rset.close();
                rset = null;
            }

            if (null != stmt)
            {
                stmt.close();
                stmt = null;
            }
        }

    }

    /**
     * Adds to m_IDV the activity ids that fall in the requested page, ordered by end time, newest
     * first. It binds the party, language, optional contact and a 1-based row range. It uses the
     * caller's connection.
     */
    private void getDisplayIHRecords(OracleConnection conn) throws Exception
    {
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        try
        {
            // Converts the zero-based range to 1-based rownums. Example: begin 0, end 9, total 25,
            // page 10 gives rows 1 to 10. Begin 20, end 29 gives lower 21; 25 - 21 = 4 is below
            // 10, so upper becomes 25.
            int lower = m_beginIndex + 1;
            int upper = (m_endIndex + 1);

            //if fetching last page
            if ((m_totalRows - lower) < m_max)
                upper = m_totalRows;

            // With total 0 and a first page, upper drops to 0 and nothing is fetched, so
            // executeQuery later returns with no rows.
            if (upper <= 0)
            {
                return;
            }

            StringBuffer sbQuery = new StringBuffer();

            // Oracle assigns rownum before ORDER BY. The inner rn is therefore not the sort
            // position; the outer rnn, numbered over the already sorted subquery, is what the
            // BETWEEN range tests.
            sbQuery.append(" select UNIQUE(ACTIVITY_ID) from (SELECT rownum rnn,t1.rn, ACTIVITY_ID ");
            sbQuery.append(" FROM (SELECT rownum rn, ACT.ACTIVITY_ID, ACT.END_DATE_TIME ");
            sbQuery.append(" FROM JTF_IH_INTERACTIONS IH, JTF_IH_ACTIVITIES ACT, JTF_RS_RESOURCE_EXTNS SOURCE, JTF_IH_ACTIONS_TL ACTION ");
            sbQuery.append(" WHERE IH.party_id = :1 AND IH.END_DATE_TIME IS NOT NULL AND ACT.ACTION_ID = ACTION.ACTION_ID AND ACTION.LANGUAGE= :2 ");
            // The filter sits inside the inner WHERE, so its :3 comes before the range markers,
            // which then shift to :4 and :5.
            if (!m_Filter.equals("1"))
                sbQuery.append( m_Filter );
            sbQuery.append(" AND ACT.INTERACTION_ID = IH.INTERACTION_ID and SOURCE.RESOURCE_ID = IH.RESOURCE_ID ORDER BY ACT.END_DATE_TIME DESC ) t1 ) t2 ");
            if (!m_Filter.equals("1"))
                  sbQuery.append(" WHERE t2.rnn BETWEEN :4 and :5 ");
            else
                  sbQuery.append(" WHERE t2.rnn BETWEEN :3 and :4 ");


            stmt = (OraclePreparedStatement) conn.prepareStatement(sbQuery.toString());
            stmt.setLong(1, Long.parseLong(m_partyID));
            stmt.setString(2, m_language);
            if (!m_Filter.equals("1"))
            {
                 stmt.setLong(3, Long.parseLong(m_FilterValue));
                 stmt.setInt(4, lower);
                 stmt.setInt(5, upper);
            }
            else
            {
                stmt.setInt(3, lower);
                stmt.setInt(4, upper);
            }

            stmt.defineColumnType(1, Types.NUMERIC);
            rset = (OracleResultSet) stmt.executeQuery();

            long value = 0;
            String idString = "";
            while (rset.next())
            {
                value = rset.getLong(1);
                idString = value + "";
                // Ids are stored as Strings; executeQuery parses them back with Long.parseLong.
                m_IDV.addElement(new String(idString));
            }
        }
        catch (Exception ee)
        {
                  // Any failure stops the fill, leaving m_IDV empty or partial for executeQuery.
                  return;
        }
        finally
        {
            if (null != rset)
            {
                rset.close();
                rset = null;
            }

            if (null != stmt)
            {
                stmt.close();
                stmt = null;
            }
        }
    }

    /**
     * Reads the INTERACT_INTERACTION_IDRELATES values of relation rows whose
     * INTERACT_INTERACTION_ID is interID, provided interID is finished. Each positive, finished id
     * not yet listed is appended to m_IHRelationIDs. It returns the last value read, or 0 when
     * there are no rows or an error occurs.
     */
    private long getParentID(OracleConnection conn, long interID) throws Exception
    {
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append(" select IH.INTERACTION_ID, PARENT.INTERACT_INTERACTION_IDRELATES parentID ");
        sbQuery.append(" From JTF_IH_INTERACTION_INTERS parent, JTF_IH_INTERACTIONS IH ");
        sbQuery.append(" where IH.INTERACTION_ID = parent.INTERACT_INTERACTION_ID and IH.INTERACTION_ID=:1 AND IH.END_DATE_TIME IS NOT NULL ");
                String query = sbQuery.toString();
        long parentId = 0, interID1 = 0;

        try
        {
               stmt = (OraclePreparedStatement) conn.prepareStatement(query);
               stmt.setLong(1, interID);
               stmt.defineColumnType(1, Types.NUMERIC);
               stmt.defineColumnType(2, Types.NUMERIC);
               rset = (OracleResultSet)stmt.executeQuery();
               Long parentLong = new Long(0);
               // Every matching row is examined, so several related ids can be added, but only the
               // last one is returned for the caller's walk.
               while (rset.next())
               {
                  parentId = rset.getLong(2); // parentId
                  parentLong = new Long(parentId);
                  if ((parentId > 0) && !m_IHRelationIDs.contains(parentLong) &&
                      checkFinishedIH(conn, parentId))
                      m_IHRelationIDs.addElement(parentLong);

               }
               return parentId;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "getParentID");
               return parentId;
        }
        finally
        {
               if (null != rset)
               {
                  rset.close();
                 rset = null;
               }

               if (null != stmt)
               {
                  stmt.close();
                  stmt = null;
               }
        }
    }

    /**
     * The reverse of getParentID: it reads the INTERACT_INTERACTION_ID of rows whose IDRELATES is
     * interID. It appends finished ids to m_IHRelationIDs the same way and returns the last one,
     * or 0.
     */
    private long getChildID(OracleConnection conn, long interID) throws Exception
    {
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append(" select IH.INTERACTION_ID, child.INTERACT_INTERACTION_ID childID ");
        sbQuery.append(" From JTF_IH_INTERACTION_INTERS child, JTF_IH_INTERACTIONS IH ");
        sbQuery.append(" where IH.INTERACTION_ID = child.INTERACT_INTERACTION_IDRELATES and IH.INTERACTION_ID=:1 AND IH.END_DATE_TIME IS NOT NULL ");
        String query = sbQuery.toString();
        long childId = 0, interID1 = 0;

        try
        {
               stmt = (OraclePreparedStatement) conn.prepareStatement(query);
               stmt.setLong(1, interID);
               stmt.defineColumnType(1, Types.NUMERIC);
               stmt.defineColumnType(2, Types.NUMERIC);
               rset = (OracleResultSet)stmt.executeQuery();
               Long childLong = new Long(0);
               while (rset.next())
               {
                  childId = rset.getLong(2); // childId
                  childLong = new Long(childId);
                  if ((childId > 0) && !m_IHRelationIDs.contains(childLong) &&
                      checkFinishedIH(conn, childId))
                      m_IHRelationIDs.addElement(childLong);

               }
               return childId;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "getChildID");
               return childId;
        }
        finally
        {
               if (null != rset)
               {
                  rset.close();
                 rset = null;
               }

               if (null != stmt)
               {
                  stmt.close();
                  stmt = null;
               }
        }
    }


    /**
     * Collects a whole relation chain into m_IHRelationIDs. From interID it follows child links to
     * the end, then follows parent links back from that last node. From id it climbs parent links
     * to the top, then follows child links down from there.
     */
    private void getIHGenerationList(OracleConnection conn, long id, long interID) throws Exception
    {
        long child = 0;
        long parent = 0;

        // start building the lower half
        if (interID != 0)
        {

            // Ends up holding the last interaction that has no child, which is the starting point
            // for the parent walk.
            long nextInterID=0;
            while (true)
            {
               child = getChildID(conn, interID); // get the Child IH
               nextInterID = interID;
               // Example: interID's child is B, B's child is C and C has none. This loop adds B
               // and C and leaves nextInterID at C, so the next loop climbs C, B and on upward.
               if (child == 0) // no child IH
                  break;
               else // got child IH
               {
                  // getChildID has usually added child already; the contains check keeps the list
                  // free of duplicates.
                  if (!m_IHRelationIDs.contains(new Long(child)) && checkFinishedIH(conn, child))
                     m_IHRelationIDs.addElement(new Long(child));
               }
               interID = child;
            }
            // now that we reached the last child IH, we search for its parent until none found
            while (true)
            {
               parent = getParentID(conn, nextInterID);
               if (parent == 0) // no parent IH
                  break;
               else // got parent IH
               {
                  if (!m_IHRelationIDs.contains(new Long(parent)) && checkFinishedIH(conn, parent))
                     m_IHRelationIDs.addElement(new Long(parent));
               }
               nextInterID = parent;
            }
         }
         // done with building the lower half

         // start building the upper half
         if (id != 0)
         {
            while (true)
            {
                parent = getParentID(conn,id);
                // At the top of the chain, the walk turns around and descends child links from the
                // top node, adding each finished one.
                if (parent == 0)
                {
                    while (true)
                    {
                        child = getChildID(conn, id);
                        if (child == 0)
                            break;
                        if (!m_IHRelationIDs.contains(new Long(child)) && checkFinishedIH(conn, child))
                             m_IHRelationIDs.addElement(new Long(child));

                        id = child;
                    }
                    break;
                }
                else
                {
                    if (!m_IHRelationIDs.contains(new Long(parent)) && checkFinishedIH(conn, parent))
                        m_IHRelationIDs.addElement(new Long(parent));

                    id = parent;
                }
            }

            // done with building the upper half
        }


    }

    /**
     * Public form: it builds the chain, adds interID and id themselves if they are finished, and
     * returns all collected ids sorted in ascending order. It returns null on any exception.
     * Because m_IHRelationIDs is never cleared, the array also contains ids from earlier calls on
     * this instance.
     */
    public long[] getIHGenerationList(long id, long interID)
    {
        OracleConnection conn = null;
        long child = 0;
        long parent = 0;
        long[] iDV = null;
        int numVal = 0;

        try
        {
           conn = (OracleConnection) TransactionScope.getConnection();
           getIHGenerationList(conn, id, interID);
           // The two starting interactions are added last, and only when non-zero and finished.
           if (interID != 0)
           {
              Long inter = new Long(interID);
              if (!m_IHRelationIDs.contains(inter) && checkFinishedIH(conn, interID))
                 m_IHRelationIDs.addElement(inter);
            }
            Long ll = new Long(id);
            if (id != 0 && !m_IHRelationIDs.contains(ll) &&
                checkFinishedIH(conn, id))
                m_IHRelationIDs.addElement(ll);

            numVal = m_IHRelationIDs.size();
            iDV = new long[numVal];
            long temp = 0;

            for (int i = 0; i < numVal; i++)
                iDV[i] = ((Long)m_IHRelationIDs.elementAt(i)).longValue();

            // Exchange sort in place, ascending. Example: [30, 10, 20] becomes [10, 20, 30].
            for (int i = 0; i < numVal - 1; i++)
            {
                for (int j = i + 1; j < numVal; j++)
                {
                    if (iDV[i] > iDV[j])
                    {
                        temp = iDV[i];
                        iDV[i] = iDV[j];
                        iDV[j] = temp;
                    }
                }
            }
            return iDV;
        }
        catch (Exception se)
        {
            return null;
        }
        finally
        {
            if (conn != null)
            {
                TransactionScope.releaseConnection( conn );
                conn = null;
            }
        }
    }

    /**
     * True only when the interaction exists and has an end time; false when no row is found or any
     * exception occurs.
     */
    private boolean checkFinishedIH(OracleConnection conn, long interID) throws Exception
    {
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append(" select IH.INTERACTION_ID ");
        sbQuery.append(" From JTF_IH_INTERACTIONS IH ");
        sbQuery.append(" where IH.INTERACTION_ID=:1 AND IH.END_DATE_TIME IS NOT NULL ");
        String query = sbQuery.toString();
        long childId = 0, interID1 = 0;

        try
        {
               stmt = (OraclePreparedStatement) conn.prepareStatement(query);
               stmt.setLong(1,interID);
               stmt.defineColumnType(1,Types.NUMERIC);
               rset = (OracleResultSet)stmt.executeQuery();
               if (rset.next())
                  return true;
               else
                  return false;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "checkFinishedIH");
               return false;
        }
        finally
        {
               if (null != rset)
               {
                  rset.close();
                  rset = null;
               }

               if (null != stmt)
               {
                  stmt.close();
                  stmt = null;
               }
        }
    }

   /**
    * A positive id switches the next getIHInfo to interaction mode; 0 switches back to party mode.
    */
   public void setInteractionID(long ID)
   {
       m_interactionID = ID;
   }
   /**
    * Any value other than "1" installs the contact filter, and the value must parse as a long when
    * bound. Passing "1" leaves an earlier filter in place rather than clearing it.
    */
   public void setFilter(String ID)
   {
      if (!ID.equals("1") )
      {
         m_Filter = " AND IH.CONTACT_PARTY_ID = :3 ";
         m_FilterValue = ID;
      }
   }

   /**
    * Returns the first IDRELATES value for interID from the relation table, whether or not that
    * interaction is finished. It returns 0 when there is no row or an error occurs, and it uses
    * its own connection.
    */
   public long getParent(long interID) throws Exception
   {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append(" select INTERACT_INTERACTION_IDRELATES ");
        sbQuery.append(" From JTF_IH_INTERACTION_INTERS ");
        sbQuery.append(" where INTERACT_INTERACTION_ID =:1 ");
        String query = sbQuery.toString();


        OraclePreparedStatement stmt  = null;
        OracleResultSet rset   = null;
        OracleConnection conn = null;
        long parentId = 0;

        try
        {
            conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(query);
            stmt.setLong(1, interID);
            stmt.defineColumnType(1, Types.NUMERIC);
            rset = (OracleResultSet)stmt.executeQuery();
            if (rset.next())
            {
               parentId = rset.getLong(1); // parentId
            }
            return parentId;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "getParent");
               return parentId;
        }
        finally
        {
            if (null != rset)
            {
               rset.close();
               rset = null;
            }

            if (null != stmt)
            {
               stmt.close();
               stmt = null;
            }
            if (conn != null)
            {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }

        }
    }



    /**
     * Returns the position in ihRelationList of myIHID's related id from getParent, or -1. A
     * result of 0 from getParent matches only if the list contains 0.
     */
    public int getParentIndex(long[] ihRelationList, long myIHID) throws Exception
    {
        long parentID = getParent(myIHID);
        for (int i=0; i<ihRelationList.length; i++)
        {
            if (parentID == ihRelationList[i])
                return i;
        }
        return -1;
    }

   /**
    * Returns the first INTERACT_INTERACTION_ID whose IDRELATES is interID, with no check that it
    * is finished; 0 when none is found or on error.
    */
   public long getChild(long interID) throws Exception
   {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append(" select INTERACT_INTERACTION_ID ");
        sbQuery.append(" From JTF_IH_INTERACTION_INTERS ");
        sbQuery.append(" where INTERACT_INTERACTION_IDRELATES =:1 ");
        String query = sbQuery.toString();
        
        OraclePreparedStatement stmt  = null;
        OracleResultSet rset   = null;
        OracleConnection conn = null;
        long childId = 0;

        try
        {
            conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(query);
            stmt.setLong(1, interID);
            stmt.defineColumnType(1, Types.NUMERIC);
            rset = (OracleResultSet)stmt.executeQuery();
            if (rset.next())
            {
               childId = rset.getLong(1); // childId
            }
            return childId;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "getParent");
               return childId;
        }
        finally
        {
            if (null != rset)
            {
               rset.close();
               rset = null;
            }

            if (null != stmt)
            {
               stmt.close();
               stmt = null;
            }
            if (conn != null)
            {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }

        }
    }
    
    /**
     * Given a media item id,  get the interaction id
     **/
    public long getInteractionID( long mediaItemId ) throws Exception
    {
        // Finds a finished interaction that has an activity for this media id; the first row wins
        // and 0 means none.
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append(" select IH.INTERACTION_ID interactionID  ");
        sbQuery.append(" from JTF_IH_INTERACTIONS IH, JTF_IH_ACTIVITIES ACT ");
        sbQuery.append(" where IH.INTERACTION_ID = ACT.INTERACTION_ID ");
        sbQuery.append(" and IH.END_DATE_TIME is not null ");
        sbQuery.append(" and ACT.MEDIA_ID = :1 ");
        String query = sbQuery.toString();
        
        OraclePreparedStatement stmt  = null;
        OracleResultSet rset   = null;
        OracleConnection conn = null;
        long iHID = 0;
        
        try
        {
            conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(query);
            stmt.setLong(1, mediaItemId);
            stmt.defineColumnType(1, Types.NUMERIC);
            rset = (OracleResultSet)stmt.executeQuery();
            
            if( rset.next() )
            {
                iHID = rset.getLong(1);
            }
            
            return iHID;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "getInteractionID");
               return iHID;
        }
        finally
        {
            if (null != rset)
            {
               rset.close();
               rset = null;
            }

            if (null != stmt)
            {
               stmt.close();
               stmt = null;
            }
            if (conn != null)
            {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }

        }
    }
    
    /**
     * Given a rt_media_items  id,  get the interaction id
     **/
    public long getInteractionIDByRefKey( long rtMediaItemId) throws Exception
    {
        // The "=" subquery must return at most one row. If several RT interactions share the media
        // item, Oracle raises an error, which is caught here and returns 0.
        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append(" select PARENT_INTERACTION_ID from iem_rt_interactions where  ");
        sbQuery.append(" rt_interaction_id = (select rt_interaction_id from iem_rt_media_items where ");
        sbQuery.append(" rt_media_item_id = :1 ");
        sbQuery.append(" )");
        String query = sbQuery.toString();
        
        OraclePreparedStatement stmt  = null;
        OracleResultSet rset   = null;
        OracleConnection conn = null;
        long iHID = 0;
        
        try
        {
            conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(query);
            stmt.setLong(1, rtMediaItemId);
            stmt.defineColumnType(1, Types.NUMERIC);
            rset = (OracleResultSet)stmt.executeQuery();
            
            if( rset.next() )
            {
                iHID = rset.getLong(1);
            }
            
            return iHID;
        }
        catch (Exception se)
        {
               EMCLogger.out("This exception was ignored: " + se.toString(),
                      EMCLogger.DEBUG, "getInteractionID");
               return iHID;
        }
        finally
        {
            if (null != rset)
            {
               rset.close();
               rset = null;
            }

            if (null != stmt)
            {
               stmt.close();
               stmt = null;
            }
            if (conn != null)
            {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }

        }
    }

    /**
    * Stores the UI settings of the given page,
    * inserting a row or updating the existing one
    **/
   public void setUISettings(String pageName, String value) throws Exception
   {
     OracleConnection conn = null;
     OraclePreparedStatement stmt = null;
     OracleResultSet rset   = null;

     try
     {
        // Bind position counter, reset to 1 before each new statement.
        int count = 1;
        TransactionScope.begin( this );
        conn = (OracleConnection) TransactionScope.getConnection();
        // Auto-commit makes each insert or update commit on its own, outside the scope's commit.
        conn.setAutoCommit(true);
        stmt = (OraclePreparedStatement) conn.prepareStatement( this.UI_VIEW_SELECT );

        // Settings rows are keyed by the current agent's resource id and the page name.
        long resID = Long.parseLong( (new Long(HomePageBean.getResourceID())).toString() );
        stmt.setLong( count++, resID );
        stmt.setString( count++, pageName );

        count = 1;
        stmt.defineColumnType( count++, Types.VARCHAR, 2048 );

        rset = (OracleResultSet) stmt.executeQuery();
        // No row for this agent and page means insert; otherwise the stored string is replaced.
        if ( !rset.next() ) // insert
        {
           // The select statement is closed before the variable is reused, and its result set is
           // closed in finally.
           stmt.close();

           stmt = (OraclePreparedStatement) conn.prepareStatement( this.UI_VIEW_INSERT );
           count = 1;
           stmt.setLong( count++, resID );
           stmt.setString( count++, value );
           stmt.setString( count++, pageName );

           count = 1;
           stmt.defineColumnType( count++, Types.NUMERIC );
           stmt.defineColumnType( count++, Types.VARCHAR, 2048 );
           stmt.defineColumnType( count++, Types.VARCHAR, 80 );
           stmt.defineColumnType( count++, Types.VARCHAR, 80 );
           stmt.defineColumnType( count++, Types.DATE );
           stmt.defineColumnType( count++, Types.NUMERIC );

           stmt.executeUpdate();
        }
        else // update
        {
            stmt.close();
            stmt = (OraclePreparedStatement) conn.prepareStatement( this.UI_VIEW_UPDATE );
            count = 1;
            stmt.setString( count++, value );
            stmt.setString( count++, pageName );
            // Bind order follows UI_VIEW_UPDATE: value, page, then user.
            stmt.setLong( count++, resID );
            stmt.executeUpdate();
        }
    }
    catch ( Exception e )
    {
        // The original exception is rethrown after the rollback.
        conn.rollback();
        throw e;
    }
    finally
    {
       if ( rset != null )
       {
           rset.close();
           rset = null;
       }

       if (stmt != null)
       {
           stmt.close();
           stmt = null;
       }

       if ( conn != null )
       {
           TransactionScope.releaseConnection( conn );
           TransactionScope.end( this );
           conn = null;
       }
    }
   }

   /**
    * Returns the stored setting string for the agent and page, or "0" when no row exists; a stored
    * NULL comes back as null.
    */
   public String getUISettings(String pageName) throws Exception
   {
      OracleConnection conn = null;
      OraclePreparedStatement stmt = null;
      OracleResultSet rset   = null;
      String value = "0";

      try
      {
            int                 count = 1;
            TransactionScope.begin( this );
            conn = (OracleConnection) TransactionScope.getConnection();
            conn.setAutoCommit( true );
            stmt = (OraclePreparedStatement) conn.prepareStatement(this.UI_VIEW_SELECT);
            stmt.setLong( count++, Long.parseLong( (new Long(HomePageBean.getResourceID())).toString() ) );
            stmt.setString( count++, pageName );

            count = 1;
            stmt.defineColumnType( count++, Types.VARCHAR, 2048 );

            rset = (OracleResultSet) stmt.executeQuery();
            if ( rset.next() )
            {
                value = rset.getString( 1 );
            }
        }
        catch ( Exception e )
        {
            conn.rollback();
            throw e;
        }
        finally
        {
            if ( rset != null )
            {
                rset.close();
                rset = null;
            }

            if ( stmt != null )
            {
                stmt.close();
                stmt = null;
            }

            if ( conn != null )
            {
                TransactionScope.releaseConnection( conn );
                TransactionScope.end( this );
                conn = null;
            }
        }
        return value;
    }

    /**
     * Returns the action item's description in m_language, or "0" when there is no row. A failure
     * rolls back and rethrows into processRows, which makes executeQuery return false.
     */
    private String getActionItemStr(int actionItemID) throws Exception
    {
        OracleConnection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset   = null;
        String value = "0";
        String query = "SELECT SHORT_DESCRIPTION " +
                       "FROM JTF_IH_ACTION_ITEMS_TL " +
                       "WHERE LANGUAGE = :1 AND "+
                       " ACTION_ITEM_ID = :2 ";
                           
        try
        {
            int                 count = 1;
            conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement( query );
            
            stmt.setString( count++, m_language );
            stmt.setInt( count++, actionItemID);            

            count = 1;
            stmt.defineColumnType( count++, Types.VARCHAR, 240 );

            rset = (OracleResultSet) stmt.executeQuery();
            if ( rset.next() )
            {
                value = rset.getString( 1 );
            }
        }
        catch ( Exception e )
        {
            conn.rollback();
            throw e;
        }
        finally
        {
            if ( rset != null )
            {
                rset.close();
                rset = null;
            }

            if ( stmt != null )
            {
                stmt.close();
                stmt = null;
            }

            if ( conn != null )
            {
                TransactionScope.releaseConnection( conn );
                conn = null;
            }
        }
        return value;
    }

    /**
     * Sample run: a party search, a stored setting, a media lookup, a chain build, then an
     * interaction-mode search for each id in the chain. Any exception, including a null array from
     * getIHGenerationList, ends the run silently.
     */
    public static void main(String[] args)
    {
        IHSearch rsearch = new IHSearch();
        try
        {
            // Party mode, the first ten rows of party "1000" in language "US", with no dates.
            rsearch.getIHInfo(0, 10, "1000", "US", null, null);
            rsearch.setUISettings("IEMSA_IH", "1");

            long interID = rsearch.getInteractionID(76897);
            long[] iDV = rsearch.getIHGenerationList(946962, 946966);
            for (int i = 0; i < iDV.length; i++)
            {
                // Switching to interaction mode makes the next search use the chain ids in
                // m_IHRelationIDs.
                rsearch.setInteractionID(iDV[i]);
                Vector iHInfo1 = rsearch.getIHInfo(0, 10, "1000", "US", null,
                                     null);
                for (int j = 0; j < iHInfo1.size(); j++)
                {
                    IHInfo iHInfo = (IHInfo)iHInfo1.elementAt(j);
                }
            }
        }
        catch (Exception se)
        {
        }
    }


    /**
     * Uses the time zone name in the current agent's profile, or "GMT" with an error log when the
     * name is null. TimeZone.getTimeZone falls back to GMT for names it does not recognise.
     */
    public TimeZone getMyTimeZone() throws Exception
    {
        AgentProfile cf = new AgentProfile();
        String timeZone = cf.getTimeZoneName( HomePageBean.getResourceID() );
        if ( timeZone == null )
        {
            timeZone = "GMT";
            EMCLogger.out("Got NULL timezone, use GMT.", 
                EMCLogger.ERROR, "Agent.getMyTimeZone");
        }
        return TimeZone.getTimeZone( timeZone );
    }

    /**
     * Builds a new formatter on each call from the preference date format, converted from Oracle
     * style to a SimpleDateFormat pattern. It appends two spaces and a 24-hour time. A fresh
     * instance per call means no SimpleDateFormat is shared between threads.
     */
    public SimpleDateFormat getMyDateTimeFormat() throws Exception
    {
        TimeZone cTimeZone = this.getMyTimeZone();
        EMCLogger.out("getMyDateTimeFormat timezone : " + cTimeZone);
        String dateFormat = DateFormat.convertOracleDateFormat( GeneralPreference.getDefaultDateFormat() );
        // H gives hours 0 to 23 without a leading zero; minutes and seconds are always two digits.
        dateFormat += "  H:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat( dateFormat );
        sdf.setTimeZone( cTimeZone );
        EMCLogger.out("getMyDateTimeFormat dateFormat : " + sdf.toString());
        return sdf;
    }

}
