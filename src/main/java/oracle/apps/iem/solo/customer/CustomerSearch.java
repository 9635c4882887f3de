/*
 * Searches the customer party tables for persons, organizations or party relationships that match
 * one criterion held in the public fields, and collects one page of the matches. A caller sets a
 * criterion, a row range and a query flag, then calls a getter. When the getter's vector is empty
 * it calls executeQuery, which runs one query on a connection from TransactionScope. Each query
 * method builds its SQL, binds upper-cased prefix patterns and passes the result set to a process
 * method. The process method skips to the range start, wraps the rows up to the inclusive end in
 * PersonInfo, OrganizationInfo or RelationshipInfo objects, and counts every row into the total
 * that the getTotal methods return. On e-mail searches, person and organization rows whose contact
 * point has an active contact preference are dropped.
 */
package oracle.apps.iem.solo.customer;

import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
* Class that performs queries based on attributes to find unique customers
**/
public class CustomerSearch  {
    public static final String RCS_ID="$Header: CustomerSearch.java 120.6.12020000.5 2016/08/23 10:37:07 devuser ship $";
    /**
     * The header string is registered through VersionInfo.recordClassVersion during static
     * initialization, and RCS_ID_RECORDED keeps the value that call returns.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    /**
    * Hold attributes (name|e-mail|number|id).
    **/

    public String partyName = null;
    /**
     * Only one criterion filters a query: the first non-null in the order name, last name, e-mail,
     * number, id. partyFirstName is read only when partyLastName is that criterion; it then adds a
     * second bind :2 in the person and relationship queries. The organization query has no branch
     * for first or last name.
     */
    public String partyFirstName = null;
    public String partyLastName = null;
    /**
     * The e-mail criterion is used for persons and relationships only when partyName and
     * partyLastName are both null. In that case those queries join HZ_CONTACT_POINTS, and the
     * contact point id they return drives the contact preference check.
     */
    public String partyEmailAddress = null;
    public String partyNumber = null;
    /**
     * partyID is matched with equality and bound as given, with no upper-casing or trailing '%' as
     * the other criteria get.
     */
    public String partyID = null;
    /**
     * One result vector per query kind, each filled only by its own process method; no method here
     * clears them, so an instance holds one search per kind.
     */
    private Vector m_PersonInfoV = new Vector();
    private Vector m_OrgInfoV = new Vector();
    private Vector m_RelInfoV = new Vector();
    /**
     * Paging bounds are zero-based row positions with an inclusive end, and are -1 until a
     * setRange method runs. If the end stays at -1, no row passes the index <= end test, so
     * nothing is collected, though rows are still counted.
     */
    private int m_beginPersonIndex = -1;
    private int m_endPersonIndex = -1;
    /**
     * Total rows the last person query returned, or -1 before one has run.
     */
    private int m_totalPersonRows = -1;
    private int m_beginOrgIndex = -1;
    private int m_endOrgIndex = -1;
    private int m_totalOrgRows = -1;
    private int m_beginRelIndex = -1;
    private int m_endRelIndex = -1;
    private int m_totalRelRows = -1;
    /**
     * executeQuery reads these in the order rel, person, org. If several are true, the
     * relationship query outranks the person query, and the person query outranks the organization
     * query.
     */
    private boolean m_relQueryOnly = false;
    private boolean m_personQueryOnly = false;
    private boolean m_orgQueryOnly = false;

    /**
     * Construct the query Based on the attributes
     */
    private String constructQueryForPerson() {
        // The select list is id, number, name, e-mail and status, plus the contact point id as a
        // sixth column on e-mail searches. These positions must match the defineColumnType calls
        // in personQuery and the getters in processPersonQuery.
        StringBuffer sbPerson= new StringBuffer();
        sbPerson.append("SELECT HZ_PARTIES.PARTY_ID, HZ_PARTIES.PARTY_NUMBER, HZ_PARTIES.PARTY_NAME, ");
        // The contact point table is joined exactly when the WHERE chain below takes its e-mail
        // branch, because isEmailSearch repeats the name and last-name checks that come before
        // that branch.
        if (isEmailSearch()) {
            sbPerson.append("HZ_CONTACT_POINTS.EMAIL_ADDRESS EMAIL_ADDRESS, HZ_PARTIES.STATUS STATUS, HZ_CONTACT_POINTS.CONTACT_POINT_ID ");
            sbPerson.append("FROM HZ_PARTIES ");
            sbPerson.append(", HZ_CONTACT_POINTS ");
        }
        else {
            sbPerson.append("HZ_PARTIES.EMAIL_ADDRESS EMAIL_ADDRESS, HZ_PARTIES.STATUS ");
            sbPerson.append("FROM HZ_PARTIES ");
        }
        sbPerson.append("WHERE HZ_PARTIES.PARTY_TYPE = 'PERSON' ");
        // The first matching branch adds its filter, an active-status test and an ORDER BY. If
        // every criterion is null, the query keeps only the PERSON type filter and has no
        // ordering.
        if (partyName != null) {
            sbPerson.append(" AND UPPER(HZ_PARTIES.PARTY_NAME) LIKE :1 ");
            sbPerson.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbPerson.append(" ORDER BY PARTY_NAME ");
        }
        else if (partyLastName != null) {
            sbPerson.append(" AND UPPER(HZ_PARTIES.PERSON_LAST_NAME) LIKE :1 ");
            if (partyFirstName != null) {
                sbPerson.append(" AND UPPER(HZ_PARTIES.PERSON_FIRST_NAME) LIKE :2 ");
            }
            sbPerson.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbPerson.append(" ORDER BY PERSON_LAST_NAME ");
        }
        else if (partyEmailAddress != null) {
            // This branch tests the contact point's status, not the party's.
            sbPerson.append(" AND HZ_CONTACT_POINTS.OWNER_TABLE_ID = HZ_PARTIES.PARTY_ID AND OWNER_TABLE_NAME = 'HZ_PARTIES' ");
            sbPerson.append(" AND UPPER(HZ_CONTACT_POINTS.EMAIL_ADDRESS) LIKE :1 AND UPPER(HZ_CONTACT_POINTS.EMAIL_ADDRESS) IS NOT NULL ");
            sbPerson.append(" AND HZ_PARTIES.PARTY_ID = HZ_CONTACT_POINTS.OWNER_TABLE_ID AND HZ_CONTACT_POINTS.OWNER_TABLE_NAME = 'HZ_PARTIES' ");
            sbPerson.append(" AND HZ_CONTACT_POINTS.STATUS = 'A' ");
            sbPerson.append(" ORDER BY EMAIL_ADDRESS ");
        }
        else if (partyNumber != null) {
            sbPerson.append(" AND HZ_PARTIES.PARTY_NUMBER LIKE :1 ");
            sbPerson.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbPerson.append(" ORDER BY PARTY_NUMBER ");
        }
        else if (partyID != null) {
            sbPerson.append(" AND HZ_PARTIES.PARTY_ID = :1 ");
            sbPerson.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbPerson.append(" ORDER BY PARTY_ID ");
        }
        return(sbPerson.toString());
    }
    /**
     * True when the e-mail address is the criterion the person and relationship queries use.
     */
    private boolean isEmailSearch() {
        // Example: an e-mail pattern together with a party number still counts as an e-mail
        // search, because number and id come after e-mail in the criterion chain.
        return partyEmailAddress != null && partyName == null && partyLastName == null;
    }
    /**
     * Construct the query
     */
    private String constructQueryForOrg() {
        // Uses the same five- or six-column layout as the person query, so orgQuery defines the
        // same column types.
        StringBuffer sbOrg = new StringBuffer();
        sbOrg.append("SELECT PARTY_ID,PARTY_NUMBER, PARTY_NAME, ");
        // Unlike isEmailSearch, this test ignores partyLastName, which matches the org WHERE chain
        // because that chain has no last-name branch. With both a last name and an e-mail set,
        // persons are searched by last name and organizations by e-mail.
        if (partyEmailAddress != null && partyName == null) {
            sbOrg.append("HZ_CONTACT_POINTS.EMAIL_ADDRESS EMAIL_ADDRESS, HZ_PARTIES.STATUS STATUS, HZ_CONTACT_POINTS.CONTACT_POINT_ID ");
            sbOrg.append("FROM HZ_PARTIES ");
            sbOrg.append(", HZ_CONTACT_POINTS ");
        }
        else {
            sbOrg.append("HZ_PARTIES.EMAIL_ADDRESS EMAIL_ADDRESS, STATUS ");
            sbOrg.append("FROM HZ_PARTIES ");
        }
        sbOrg.append("WHERE PARTY_TYPE = 'ORGANIZATION' ");
        if (partyName != null) {
            sbOrg.append(" AND UPPER(PARTY_NAME) LIKE :1 ");
            sbOrg.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbOrg.append(" ORDER BY PARTY_NAME ");
        }
        else if (partyEmailAddress != null) {
            sbOrg.append(" AND HZ_CONTACT_POINTS.OWNER_TABLE_ID = HZ_PARTIES.PARTY_ID AND OWNER_TABLE_NAME = 'HZ_PARTIES' ");
            sbOrg.append(" AND UPPER(HZ_CONTACT_POINTS.EMAIL_ADDRESS) LIKE :1 AND UPPER(HZ_CONTACT_POINTS.EMAIL_ADDRESS) IS NOT NULL ");
            sbOrg.append(" AND HZ_CONTACT_POINTS.OWNER_TABLE_ID = HZ_PARTIES.PARTY_ID AND OWNER_TABLE_NAME = 'HZ_PARTIES' ");
            sbOrg.append(" ORDER BY EMAIL_ADDRESS ");
        }
        else if (partyNumber != null) {
            sbOrg.append(" AND PARTY_NUMBER LIKE :1 ");
            sbOrg.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbOrg.append(" ORDER BY PARTY_NUMBER ");
        }
        else if (partyID != null) {
            sbOrg.append(" AND PARTY_ID = :1 ");
            sbOrg.append(" AND HZ_PARTIES.STATUS = 'A' ");
            sbOrg.append(" ORDER BY PARTY_ID ");
        }
        return(sbOrg.toString());
    }
    /**
     * Construct the query
     */
    private String constructQueryForRel() {
        // relparty is the relationship's own party row, subparty is the subject person, objparty
        // is the object party, and ar_lookups turns relationship_code into the meaning shown. The
        // ten selected columns are read by position in relQuery and processRelQuery.
        StringBuffer sbRel = new StringBuffer();
        sbRel.append("SELECT relparty.PARTY_ID relPartyID, relparty.PARTY_NUMBER relPartyNumber, ");
        // On an e-mail search, the e-mail and status come from the matched contact point;
        // otherwise they come from the relationship party and the relationship row.
        if (isEmailSearch()) {
            sbRel.append(" con.EMAIL_ADDRESS relPartyEmail, ");
            sbRel.append(" con.STATUS relPartyStatus, ");
        }
        else {
            sbRel.append(" relparty.EMAIL_ADDRESS relPartyEmail, ");
            sbRel.append(" rel.STATUS relPartyStatus, ");
        }
        sbRel.append("subparty.PARTY_ID subPartyID, subparty.PARTY_NAME subPartyName, ");
        sbRel.append("objparty.PARTY_ID objPartyID, objparty.PARTY_NAME objPartyName, ");
        sbRel.append("rellookup.meaning relationship, objparty.STATUS objPartyStatus  ");
        sbRel.append("FROM HZ_PARTIES relparty, HZ_RELATIONSHIPS rel, ");
        sbRel.append("HZ_PARTIES subparty, HZ_PARTIES objparty, ar_lookups rellookup ");
        // Joined only for e-mail searches, since only the e-mail branch below refers to alias con.
        if (isEmailSearch()) {
            sbRel.append(" , hz_contact_points con ");
        }
        sbRel.append("WHERE relparty.PARTY_TYPE = 'PARTY_RELATIONSHIP' AND ");
        sbRel.append("rel.subject_id =subparty.party_id ");
        sbRel.append("AND rel.object_id  =objparty.party_id ");
        sbRel.append("AND rel.object_id  =objparty.party_id ");
        sbRel.append("AND objparty.STATUS = 'A'");
        sbRel.append("AND rel.party_id  = relparty.party_id ");
        sbRel.append("AND rel.subject_table_name='HZ_PARTIES' ");
        sbRel.append("AND rel.object_table_name='HZ_PARTIES' ");
        sbRel.append("AND rel.subject_type='PERSON' ");
        sbRel.append("AND rel.status = 'A' ");
        sbRel.append("AND rellookup.lookup_type='PARTY_RELATIONS_TYPE' ");
        sbRel.append("AND rellookup.lookup_code=rel.relationship_code ");
        // The name criteria test different rows: partyName tests the relationship party's name,
        // while the last and first names test the subject person.
        if (partyName != null) {
            sbRel.append(" AND UPPER(relparty.PARTY_NAME) LIKE :1 ");
        }
        else if (partyLastName != null) {
            sbRel.append(" AND UPPER(subparty.PERSON_LAST_NAME) LIKE :1 ");
            if (partyFirstName != null) {
                sbRel.append(" AND UPPER(subparty.PERSON_FIRST_NAME) LIKE :2 ");
            }
        }
        else if (partyEmailAddress != null) {
            sbRel.append(" AND con.owner_table_name='HZ_PARTIES' ");
            sbRel.append(" AND con.contact_point_type='EMAIL' ");
            // Only contact points owned by the relationship's own party match, not those of the
            // subject or object.
            sbRel.append(" AND con.owner_table_id = rel.PARTY_ID ");
            sbRel.append(" AND con.status = 'A' ");
            sbRel.append(" AND UPPER(con.EMAIL_ADDRESS) LIKE :1 AND UPPER(con.EMAIL_ADDRESS) IS NOT NULL ");
        }
        else if (partyNumber != null) {
            sbRel.append(" AND relparty.PARTY_NUMBER LIKE :1 ");
        }
        else if (partyID != null) {
            sbRel.append(" AND relparty.PARTY_ID = :1 ");
        }
        // The ordering is the same for every criterion: relationship meaning first, then
        // relationship party name.
        sbRel.append(" ORDER BY relationship, relparty.PARTY_NAME ");
        return(sbRel.toString());
    }
    /**
     * Run the Person query
     */
    private boolean personQuery(OracleConnection jdbcCon) throws Exception {
        String sqlQueryStr;
        OraclePreparedStatement preStateMent = null;
        OracleResultSet resultSet = null;
        boolean success = true;
        // Builds, binds and runs the person query and passes the result to processPersonQuery. If
        // any step throws, the method marks the transaction rollback-only and returns false. The
        // finally block closes the result set, then the statement.
        sqlQueryStr = constructQueryForPerson();
        try {
            preStateMent = (OraclePreparedStatement) jdbcCon.prepareStatement(sqlQueryStr);
            // Binds follow the same precedence as constructQueryForPerson, so every placeholder
            // there gets a value. Text is upper-cased to match the UPPER() comparisons and gets a
            // trailing '%' unless it already ends with one, which makes it a prefix match.
            // Example: "smith" binds "SMITH%", while "sm%th%" binds "SM%TH%".
            if (partyName != null) {
                if (partyName.endsWith("%")) {
                    preStateMent.setString(1,partyName.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyName.toUpperCase() + "%");
                }
            }
            else if (partyLastName != null) {
                if (partyLastName.endsWith("%")) {
                     preStateMent.setString(1,partyLastName.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyLastName.toUpperCase() + "%");
                }
                if (partyFirstName != null) {
                    if (partyFirstName.endsWith("%")) {
                         preStateMent.setString(2,partyFirstName.toUpperCase());
                    }
                    else {
                        preStateMent.setString(2,partyFirstName.toUpperCase() + "%");
                    }
                }
            }
            else if (partyEmailAddress != null) {
                if (partyEmailAddress.endsWith("%")) {
                    preStateMent.setString(1,partyEmailAddress.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyEmailAddress.toUpperCase() + "%");
                }
            }
            else if (partyNumber != null) {
                if (partyNumber.endsWith("%")) {
                    preStateMent.setString(1,partyNumber.toUpperCase() );
                }
                else {
                    preStateMent.setString(1,partyNumber.toUpperCase() + "%");
                }
            }
            else if (partyID != null) {
                // Bound unchanged and without a wildcard, because the query compares the id with
                // equality.
                preStateMent.setString(1,partyID);
            }
            // defineColumnType is the Oracle JDBC extension that fixes each column's fetch type
            // and maximum length before execution. Here the id is numeric, the number is up to 30
            // characters, the name up to 240, the e-mail up to 2000, and the status one character.
            preStateMent.defineColumnType(1,Types.NUMERIC);
            preStateMent.defineColumnType(2,Types.VARCHAR,30);
            preStateMent.defineColumnType(3,Types.VARCHAR,240);
            preStateMent.defineColumnType(4,Types.VARCHAR,2000);
            preStateMent.defineColumnType(5,Types.VARCHAR,1);
            // The contact point id column exists only on e-mail searches, so it is defined under
            // the same test that added it to the SQL.
            if (isEmailSearch()) {
                preStateMent.defineColumnType(6,Types.NUMERIC);
            }
            resultSet = (OracleResultSet) preStateMent.executeQuery();
            processPersonQuery(resultSet, jdbcCon);
        }
        catch (Exception e) {
            // The error is not rethrown; the caller sees only the false result.
            TransactionScope.setRollbackOnly();
            success = false;
        }
        finally {
            if (null != resultSet)
                {
                    resultSet.close();
                    resultSet = null;
                }
                if (null != preStateMent)
                {
                    preStateMent.close();
                    preStateMent = null;
                }
            }
        return(success);
    }
    /**
     * Run the Org query
     */
    private boolean orgQuery(OracleConnection jdbcCon) throws Exception {
        // Follows the same flow as personQuery for organizations; the bind chain leaves out the
        // first and last names to match constructQueryForOrg.
        String sqlQueryStr;
        OraclePreparedStatement preStateMent = null;
        OracleResultSet resultSet = null;
        boolean success = true;
        sqlQueryStr = constructQueryForOrg();
        try {
            preStateMent = (OraclePreparedStatement) jdbcCon.prepareStatement(sqlQueryStr);
            if (partyName != null) {
                if (partyName.endsWith("%")) {
                    preStateMent.setString(1,partyName.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyName.toUpperCase() + "%");
                }
            }
            else if (partyEmailAddress != null) {
                if (partyEmailAddress.endsWith("%")) {
                    preStateMent.setString(1,partyEmailAddress.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyEmailAddress.toUpperCase() + "%");
                }
            }
            else if (partyNumber != null) {
                if (partyNumber.endsWith("%")) {
                    preStateMent.setString(1,partyNumber.toUpperCase() );
                }
                else {
                    preStateMent.setString(1,partyNumber.toUpperCase() + "%");
                }
            }
            else if (partyID != null) {
                preStateMent.setString(1,partyID);
            }
            preStateMent.defineColumnType(1,Types.NUMERIC);
            preStateMent.defineColumnType(2,Types.VARCHAR,30);
            preStateMent.defineColumnType(3,Types.VARCHAR,240);
            preStateMent.defineColumnType(4,Types.VARCHAR,2000);
            preStateMent.defineColumnType(5,Types.VARCHAR,1);
            // Uses the org query's own e-mail test rather than isEmailSearch, so column 6 is
            // defined exactly when constructQueryForOrg selected it.
            if (partyEmailAddress != null && partyName == null) {
                preStateMent.defineColumnType(6,Types.NUMERIC);
            }
            resultSet = (OracleResultSet) preStateMent.executeQuery();
            processOrgQuery(resultSet, jdbcCon);
        }
        catch (Exception e) {
            TransactionScope.setRollbackOnly();
            success = false;
        }
        finally {
            if (null != resultSet)
            {
                resultSet.close();
                resultSet = null;
            }
            if (null != preStateMent)
            {
                preStateMent.close();
                preStateMent = null;
            }
        }
        return(success);
    }
    /**
     * Run the Rel query
     */
    private boolean relQuery(OracleConnection jdbcCon) throws Exception {
        String sqlQueryStr;
        OraclePreparedStatement preStateMent = null;
        OracleResultSet resultSet = null;
        boolean success = true;
        // Follows the same flow as personQuery; the binds follow constructQueryForRel's
        // precedence, including the optional :2 first-name bind.
        sqlQueryStr = constructQueryForRel();
        try {
            preStateMent = (OraclePreparedStatement) jdbcCon.prepareStatement(sqlQueryStr);
            if (partyName != null) {
                if (partyName.endsWith("%")) {
                    preStateMent.setString(1,partyName.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyName.toUpperCase() + "%");
                }
            }
            else if (partyLastName != null) {
                if (partyLastName.endsWith("%")) {
                     preStateMent.setString(1,partyLastName.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyLastName.toUpperCase() + "%");
                }
                if (partyFirstName != null) {
                    if (partyFirstName.endsWith("%")) {
                         preStateMent.setString(2,partyFirstName.toUpperCase());
                    }
                    else {
                        preStateMent.setString(2,partyFirstName.toUpperCase() + "%");
                    }
                }
            }
            else if (partyEmailAddress != null) {
                if (partyEmailAddress.endsWith("%")) {
                    preStateMent.setString(1,partyEmailAddress.toUpperCase());
                }
                else {
                    preStateMent.setString(1,partyEmailAddress.toUpperCase() + "%");
                }
            }
            else if (partyNumber != null) {
                if (partyNumber.endsWith("%")) {
                    preStateMent.setString(1,partyNumber.toUpperCase() );
                }
                else {
                    preStateMent.setString(1,partyNumber.toUpperCase() + "%");
                }
            }
            else if (partyID != null) {
                preStateMent.setString(1,partyID);
            }
            // Ten columns, in select-list order: id, number, e-mail up to 2000, one-character
            // status, subject id and name, object id and name, relationship meaning up to 80, and
            // object status.
            preStateMent.defineColumnType(1,Types.NUMERIC);
            preStateMent.defineColumnType(2,Types.VARCHAR,30);
            preStateMent.defineColumnType(3,Types.VARCHAR,2000);
            preStateMent.defineColumnType(4,Types.VARCHAR,1);
            preStateMent.defineColumnType(5,Types.NUMERIC);
            preStateMent.defineColumnType(6,Types.VARCHAR,240);
            preStateMent.defineColumnType(7,Types.NUMERIC);
            preStateMent.defineColumnType(8,Types.VARCHAR,240);
            preStateMent.defineColumnType(9,Types.VARCHAR,80);
            preStateMent.defineColumnType(10,Types.VARCHAR,1);
            resultSet = (OracleResultSet) preStateMent.executeQuery();
            // Takes no connection, because relationship rows get no contact preference check.
            processRelQuery(resultSet);
        }
        catch (Exception e) {
            TransactionScope.setRollbackOnly();
            success = false;
        }
        finally {
            if (null != resultSet)
            {
                resultSet.close();
                resultSet = null;
            }
            if (null != preStateMent)
            {
                preStateMent.close();
                preStateMent = null;
            }
        }
        return(success);
    }
    /**
     * Pull the needed attributes from the result set of a person query and store them in m_PersonInfoV
     */
    private void processPersonQuery(OracleResultSet resultSet, OracleConnection jdbcCon) throws Exception
    {
        // index is the zero-based position of the row just fetched within the whole result,
        // counting rows that are skipped or not kept.
        int index = 0;
        String personID = "";
        String personNumber = "";
        String personName = "";
        String emailAddress = "";
        String partyStatus = "";
        // Stays 0 unless this is an e-mail search, so the contact preference check below runs only
        // on those searches.
        long contactPointID = 0;
        while(true)
        {
            if (0 == index) {
                // On the first pass only, rows before the begin index are consumed unread and
                // index moves to the page start. If the result has fewer rows than that, index
                // still reaches the begin index, so begin 5 over 3 rows gives a total of 5.
                for (int i=0;i<m_beginPersonIndex;i++) {
                    resultSet.next();
                   index++;
                }
            }
            boolean hasNext = resultSet.next();
            // Rows past the end index are still fetched and counted, and the loop stops only when
            // next() returns false, without incrementing index on that pass. Example: range 0..10
            // over 25 rows keeps rows 0 to 10, which is 11 rows, and sets the total to 25.
            if(hasNext && (index <= m_endPersonIndex)) {
                try {
                    // The numeric id becomes a string by concatenation; JDBC getLong returns 0 for
                    // a SQL NULL.
                    personID = resultSet.getLong(1) + "";
                    personNumber = resultSet.getString(2);
                    personName = resultSet.getString(3);
                    emailAddress = resultSet.getString(4);
                    partyStatus = resultSet.getString(5);
                    if (isEmailSearch()) {
                       contactPointID = resultSet.getLong(6);
                    }
                }
                catch (Exception e) {
                    EMCLogger.out( e );
                }
                if (emailAddress == null) {
                    emailAddress = "";
                }
                /* on an e-mail search, skip contact points that have an active contact preference */
                if (partyEmailAddress != null && contactPointID > 0) {
                    // checkDoNotUseFlag returns 0 only when the contact point has no active
                    // preference, and only then is the row kept. A page can therefore hold fewer
                    // rows than its range.
                    if ((checkDoNotUseFlag(contactPointID, jdbcCon)) == 0) {
                        m_PersonInfoV.addElement(new PersonInfo(personID, personNumber, personName, emailAddress, partyStatus));
                    }
                }
                else {
                    m_PersonInfoV.addElement(new PersonInfo(personID, personNumber, personName, emailAddress, partyStatus));
                }
            }
            else if(!hasNext) {
                break;
            }
            index++;
        }
        m_totalPersonRows = index;
    }
    /**
     * Pull the needed attributes from the result set of a Organization query and store them in m_OrgInfoV
     */
    private void processOrgQuery(OracleResultSet resultSet, OracleConnection auto) throws Exception
    {
        // Uses the same skipping, inclusive range and full-count rules as processPersonQuery,
        // filling m_OrgInfoV and m_totalOrgRows.
        int index = 0;
        String orgID = "";
        String orgNumber = "";
        String orgName = "";
        String emailAddress = "";
        String partyStatus = "";
        long contactPointID =0;

        while(true)
        {
            if (0 == index) {
                for (int i=0;i<m_beginOrgIndex;i++) {
                    resultSet.next();
                   index++;
                }
            }
            boolean hasNext = resultSet.next();
            if(hasNext && (index <= m_endOrgIndex)) {
                try {
                    orgID = resultSet.getLong(1) + "";
                    orgNumber = resultSet.getString(2);
                    orgName = resultSet.getString(3);
                    emailAddress = resultSet.getString(4);
                    partyStatus = resultSet.getString(5);
                    // Reads the sixth column under the same test that added it in
                    // constructQueryForOrg.
                    if (partyEmailAddress != null && partyName == null) {
                       contactPointID = resultSet.getLong(6);
                    }
                }
                catch (Exception e) {
                }
                if (emailAddress == null) {
                    emailAddress = "";
                }
                // on an e-mail search, skip contact points that have an active contact preference
                if (partyEmailAddress != null && contactPointID > 0) {
                    if (checkDoNotUseFlag(contactPointID, auto) == 0) {
                     m_OrgInfoV.addElement(new OrganizationInfo(orgID , orgNumber, orgName , emailAddress, partyStatus));
                    }
                }
                else {
                    m_OrgInfoV.addElement(new OrganizationInfo(orgID, orgNumber, orgName, emailAddress, partyStatus));
                }
            } else if(!hasNext) {
                break;
            }
            index++;
        }
        m_totalOrgRows = index;
    }

    /**
     * Pull the needed attributes from the result set of a rel query and store them in m_RelInfoV
     */
    private void processRelQuery(OracleResultSet resultSet) throws Exception
    {
        // Uses the same skipping, range and counting rules as processPersonQuery. Every row in
        // range is kept, with no contact preference check.
        int index = 0;
        String relPartyID = "";
        String relPartyNumber = "";
        String relPartyName = "";
        String relPartyEmail = "";
        String subPartyID = "";
        String subPartyName = "";
        String objPartyID = "";
        String objPartyName = "";
        String relationship = "";
        String objPartyStatus ="";
        while(true)
        {
            if (0 == index) {
                for (int i=0;i<m_beginRelIndex;i++) {
                    resultSet.next();
                   index++;
                }
            }
            boolean hasNext = resultSet.next();
            if(hasNext && (index <= m_endRelIndex)) {
                try {
                    relPartyID = resultSet.getLong(1) + "";
                    relPartyNumber = resultSet.getString(2);
                    relPartyName = resultSet.getString(3);
                    relPartyEmail = resultSet.getString(4);
                    subPartyID = resultSet.getLong(5) + "";
                    subPartyName = resultSet.getString(6);
                    objPartyID = resultSet.getLong(7) + "";
                    objPartyName = resultSet.getString(8);
                    relationship = resultSet.getString(9);
                    objPartyStatus = resultSet.getString(10);
                }
                catch (Exception e) {
                    EMCLogger.out(e);
                }
                if (relPartyName == null) {
                    relPartyName = "";
                }
                // an inactive object party carries its "I" status in place of the status column
                if (objPartyStatus.equalsIgnoreCase("I")) {
                    relPartyEmail = objPartyStatus;
                }
                m_RelInfoV.addElement(new RelationshipInfo(relPartyID, relPartyNumber, relPartyName, relPartyEmail, subPartyID, subPartyName, objPartyID, objPartyName, relationship, relPartyID));
            }
            else if(!hasNext) {
                break;
            }
            index++;
        }
        m_totalRelRows = index;
    }
   /**
    * fromIndex is the number of leading rows skipped, and toIndex is the last zero-based row kept,
    * inclusive. Call it before the matching getter, because the getter queries only while its
    * vector is empty.
    */
   public void setRangeForPerson(int fromIndex, int toIndex) {
       m_beginPersonIndex = fromIndex;
       m_endPersonIndex = toIndex;
   }
   public void setRangeForOrg(int fromIndex, int toIndex) {
       m_beginOrgIndex = fromIndex;
       m_endOrgIndex = toIndex;
   }
   public void setRangeForRel(int fromIndex, int toIndex) {
       m_beginRelIndex = fromIndex;
       m_endRelIndex = toIndex;
   }
   /**
    * Each total is -1 until its query has run. After that it is the number of rows the query
    * returned, which can exceed the number kept.
    */
   public int getTotalPersonRows() {
       return(m_totalPersonRows);
   }
   public int getTotalOrgRows() {
       return(m_totalOrgRows);
   }
   public int getTotalRelRows() {
       return(m_totalRelRows);
   }

    /**
     * Runs at most one query, chosen by flag in the order rel, person, org; with no flag set it
     * only gets and releases a connection. The connection comes from TransactionScope and is
     * released in finally whether or not the query throws.
     */
    private void executeQuery() throws Exception {
        OracleConnection auto = null;
        try {
            auto = (OracleConnection)TransactionScope.getConnection();
            if (m_relQueryOnly) {
                relQuery(auto);
            }
            else if (m_personQueryOnly) {
                personQuery(auto);
            }
            else if (m_orgQueryOnly) {
                orgQuery(auto);
            }
        } catch (Exception e) {
            // Errors such as failing to get a connection end here after the rollback mark, so the
            // getters return whatever their vectors hold.
            TransactionScope.setRollbackOnly();
        } finally {
            if (auto != null) {
                TransactionScope.releaseConnection(auto);
                auto = null;
            }
        }

    }

   /**
    * Queries only while the vector is empty. executeQuery chooses the query by flag, not by which
    * getter was called, so this fills m_PersonInfoV only when the person flag is the
    * highest-ranked flag that is set. An empty result is queried again on each call, and once the
    * vector is filled, later range changes have no effect.
    */
   public Vector getPersonInfoV() throws Exception {
       if (m_PersonInfoV.size() == 0) {
           executeQuery();
           return(m_PersonInfoV);
       }
       else {
           return(m_PersonInfoV);
       }
   }
   /**
    * Follows the same lazy rule as getPersonInfoV; it fills m_OrgInfoV only when no relationship
    * or person flag is set.
    */
   public Vector getOrgInfoV() throws Exception {
       if (m_OrgInfoV.size() == 0) {
           executeQuery();
           return(m_OrgInfoV);
       }
       else {
           return(m_OrgInfoV);
       }
   }
   /**
    * Follows the same lazy rule; the relationship flag outranks the others, so this getter always
    * runs the relationship query when that flag is true.
    */
   public Vector getRelInfoV() throws Exception {
       if (m_RelInfoV.size() == 0) {
           executeQuery();
           return(m_RelInfoV);
       }
       else {
           return(m_RelInfoV);
       }
   }
   /**
    * No code here resets the flags after a query, so a newly set flag changes the next query only
    * if it outranks every flag already set.
    */
   public void setPersonQueryFlag(boolean flag) {
       m_personQueryOnly = flag;
   }
   public void setRelQueryFlag(boolean flag) {
       m_relQueryOnly = flag;
   }
   public void setOrgQueryFlag(boolean flag) {
       m_orgQueryOnly = flag;
   }

    /**
     * Returns the id of an active contact preference for the given contact point in
     * HZ_CONTACT_PREFERENCES, or 0 when there is none. An exception inside is caught and also
     * yields 0. It runs one statement on the caller's connection for each candidate row.
     */
    private long checkDoNotUseFlag(long contactPointID, OracleConnection jdbcCon) throws Exception {
        long contactPreferenceID = 0;
        String sqlStmt = "";
        StringBuffer sbStmt = new StringBuffer();
        sbStmt.append(" select CONTACT_PREFERENCE_ID ");
        sbStmt.append(" from HZ_CONTACT_PREFERENCES where CONTACT_LEVEL_TABLE_ID = :1 ");
        sbStmt.append(" and CONTACT_LEVEL_TABLE = 'HZ_CONTACT_POINTS' and STATUS = 'A' ");
        sqlStmt = sbStmt.toString();
        OraclePreparedStatement ps = null;
        OracleResultSet rs = null;
        try {
            ps = (OraclePreparedStatement) jdbcCon.prepareStatement(sqlStmt);
            ps.setLong(1, contactPointID);
            ps.defineColumnType(1, Types.NUMERIC);
            rs = (OracleResultSet) ps.executeQuery();
            // Only the first row is read; any further preference rows do not change the non-zero
            // result.
            if (rs.next()) {
                contactPreferenceID = rs.getLong(1);
            }
        } catch (Exception e) {
            ;
        } finally {
            if (null != rs) {
                rs.close();
                rs = null;
            }
            if (null != ps) {
                ps.close();
                ps = null;
            }
        }
        return (contactPreferenceID);
    }

   /**
    * Runs all three searches in turn on one instance, with rows 0 to 10 and an e-mail prefix. The
    * person flag outranks the org flag set before it, and the rel flag outranks both. So each
    * getter runs the query for the flag just set. Exceptions are swallowed.
    */
   public static void main(String[] args) {
       CustomerSearch search = new CustomerSearch();
       try {
           search.setRangeForRel(0,10);
           search.setRangeForOrg(0,10);
           search.setRangeForPerson(0,10);
           // The pattern already ends with '%', so the query methods bind it upper-cased with no
           // extra wildcard.
           search.partyEmailAddress = "iyan%";
           search.setOrgQueryFlag(true);
           search.getOrgInfoV();
           search.setPersonQueryFlag(true);
           Vector v1 = search.getPersonInfoV();
           search.setRelQueryFlag(true);
           search.getRelInfoV();
           v1.size();
           search.getTotalOrgRows();
       }
       catch (Exception ex) {
       }
   }
}
