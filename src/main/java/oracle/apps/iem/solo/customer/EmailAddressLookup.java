/*
 * Reads and maintains the email contact points of parties in hz_contact_points, plus their
 * do-not-use preferences in HZ_CONTACT_PREFERENCES. retriveEmailList fills parallel per-instance
 * vectors, one index per contact point row, and the getters hand those vectors out. addAddress,
 * removeAddress, updateAddress, doNotUseaddress and the static setPrimaryAddress each take a
 * connection from TransactionScope and write through the HzContactPointV2Pub or
 * HzContactPreferenceV2Pub APIs or plain SQL. They commit when the write succeeds and release the
 * connection in a finally block. Private lookup helpers pass object version numbers and statuses
 * back through fields, so each lookup has to run right before the API call that uses its result.
 */
package oracle.apps.iem.solo.customer;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.apps.ar.hz.v2api.HzContactPointV2Pub;
import oracle.apps.ar.hz.v2api.HzContactPreferenceV2Pub;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class EmailAddressLookup {
    public static final String RCS_ID = "$Header: EmailAddressLookup.java 120.8 2007/12/20 00:07:56 jdoe ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");


    /**
     * Ready-made ORDER BY clauses over the personName and email aliases, for callers that sort
     * lookup results.
     */
    public static final String PERSON_LAST_NAME_ASC = "ORDER BY personName ASC";
    public static final String PERSON_LAST_NAME_DESC = "ORDER BY personName DESC";
    public static final String EMAIL_ADDRESS_ASC = "ORDER BY email ASC";
    public static final String EMAIL_ADDRESS_DESC = "ORDER BY email DESC";

    private Vector m_filterColumns = new Vector();
    private Vector m_orderbyColumns = new Vector();

    private String m_email = null;
    /**
     * Filled by getHZ_CONTACT_PREFERENCES_ID from the matched preference row (0 when there is
     * none). doNotUseaddress reads it as the version to pass to updateContactPreference, and any
     * later lookup on the same instance overwrites it.
     */
    private int m_contactPrefObjVersionNumber = 0;
    /**
     * Static, so every instance and every thread shares this value. setPrimaryAddress resets it
     * and getContactID fills it; setPrimaryAddress is synchronized so concurrent calls do not
     * interleave between those two steps.
     */
    private static int m_contactObjVersionNumber = 0;

    /**
     * Parallel result vectors: index i of each filled vector describes the same contact point row.
     * setupEmailList appends to the email, primary, do-not-use, inactive and contact-point-id
     * vectors. They are never cleared, so a second retriveEmailList call on the same instance
     * appends after the first call's rows.
     */
    private Vector m_rs_partyIDV = new Vector();
    private Vector m_rs_personNameV = new Vector();
    private Vector m_rs_emailV = new Vector();
    private Vector m_rs_primaryV = new Vector();
    private Vector m_rs_doNotUseV = new Vector();
    private Vector m_rs_inactiveV = new Vector();
    private Vector m_contactPointIDV = new Vector();
    /**
     * Set by retriveEmailList. getOwnerTableIDList upper-cases it to match addresses without
     * regard to case.
     */
    private String m_primaryAddress = "";
    /**
     * STATUS of the last preference row found by getHZ_CONTACT_PREFERENCES_ID, reset before each
     * lookup. setupEmailList reads it right after the lookup for the same row.
     */
    private String m_contactPrefStatus = "";

    /**
     * Dummy constructor.
     */
    public EmailAddressLookup() {
        // Do Nothing
    }

    /**
     * Returns the live field, not a copy, so the caller sees rows appended by later
     * retriveEmailList calls, and any change the caller makes reaches this object.
     */
    public Vector getEmails() throws Exception {
        return this.m_rs_emailV;
    }



    /**
     * Each entry is the row's PRIMARY_FLAG, or an empty string where the column was null.
     */
    public Vector getEmailPrimaryFlags() throws Exception {
        return this.m_rs_primaryV;
    }

    /**
     * Each entry is the raw STATUS column of the contact point row, aligned by index with
     * getEmails.
     */
    public Vector getInactiveFlags() throws Exception {
        return this.m_rs_inactiveV;
    }

    /**
     * Each entry holds the preference status when it equals A ignoring case, otherwise an empty
     * string.
     */
    public Vector getEmailDoNotUseFlags() throws Exception {
        return this.m_rs_doNotUseV;
    }


    public void setEmail( String p_email )
    {
        this.m_email = p_email;
        return;
    }

    /**
     * Contact point ids as decimal strings, aligned by index with getEmails. These are the values
     * removeAddress, updateAddress and doNotUseaddress take.
     */
    public Vector getContactPointIDList() {
        return m_contactPointIDV;
    }

    /**
     * Loads the email addresses of the given owner party into the result vectors.
     */
    public void retriveEmailList( String p_email, String ownerPartID )
    {
        //-- initialize global variables

        this.m_primaryAddress = p_email;

        // p_email is only kept in m_primaryAddress for getOwnerTableIDList. It does not filter the
        // list, which holds every email contact point owned by ownerPartID.
        OracleConnection con = null;

        try
        {
            con = (OracleConnection)oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();
            setupEmailList( con, ownerPartID );
        }
        catch( Exception e )
        {
            // Only failures that escape setupEmailList reach here, such as getting the connection
            // or closing the statement. They are dropped, and the caller gets no signal.
            return;
        }
        finally
        {
            if ( con != null )
            {
                // Released in finally so the connection goes back to TransactionScope whether or
                // not the load succeeded.
                oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
                con = null;
            }
        }

        return;
    }


    /**
     * Method name  : setupEmailList
     *
     * Description  : load email address list to vector of object
     *
     */
    private void setupEmailList(  OracleConnection con, String ownerPartID ) throws Exception
    {
        StringBuffer sb = null;
        sb = new StringBuffer();
        // Bind :1 is the owner party id. Only EMAIL contact points owned by HZ_PARTIES rows are
        // returned, in no fixed order since the query has no ORDER BY.
        sb.append( " select  EMAIL_ADDRESS, PRIMARY_FLAG, DO_NOT_USE_FLAG, STATUS,CONTACT_POINT_ID " );      // 5
        sb.append( " FROM hz_contact_points  " );
        sb.append( " WHERE OWNER_TABLE_ID =  :1 " );
        sb.append( " AND OWNER_TABLE_NAME = 'HZ_PARTIES' " );
        sb.append( " AND CONTACT_POINT_TYPE = 'EMAIL' " );

        String sql = sb.toString();
        sb = null;

        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;


        try
        {
            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            // A non-numeric ownerPartID throws NumberFormatException here, which the catch below
            // turns into a quiet return with no rows added.
            stmt.setLong( 1, Long.parseLong(ownerPartID) );

            // define OUT params
            stmt.defineColumnType(1, Types.VARCHAR, 2000);      // email_address
            // defineColumnType tells the Oracle driver each fetched column's type and maximum size
            // before execution. The flag and status columns are fetched as single characters.
            stmt.defineColumnType(2, Types.VARCHAR, 1);     // primary_flag
            stmt.defineColumnType(3, Types.VARCHAR, 1);     // do_not_use_flag
            stmt.defineColumnType(4, Types.VARCHAR, 1);     // status
            stmt.defineColumnType(5, Types.NUMERIC );       // CONTACT_POINT_ID

            rset = (OracleResultSet)stmt.executeQuery();

            String helper = null;
            String rs_email = null;
             String rs_primary = null;
            String rs_doNotUse = null;
            String rs_inactive = null;
             String rs_contactPointID = null;    // cop. id
             String rs_contactPrefID = null;     // contact pref. id
             String rs_objectVersion = null;
            String rs_contactPrefStatus = null;

            long ldevelol_contactPointID = 0;
            long ldevelol_contactPrefID = 0;


            // For each row, the loop fetches the columns, looks up the contact preference of that
            // contact point, then appends one entry to each of the five vectors it fills, keeping
            // them index-aligned.
            while (rset.next()) {
                rs_email = rset.getString(1);
                rs_primary = rset.getString(2);
                rs_doNotUse = rset.getString(3);   //not used...
                rs_inactive = rset.getString(4);
                ldevelol_contactPointID = rset.getLong(5);
                // The lookup also resets and then sets m_contactPrefStatus and
                // m_contactPrefObjVersionNumber, so the status is copied out at once before the
                // next row's lookup overwrites it.
                ldevelol_contactPrefID = getHZ_CONTACT_PREFERENCES_ID( con, ldevelol_contactPointID+"" );
                rs_contactPrefStatus = m_contactPrefStatus;

                  m_rs_emailV.addElement(new String(rs_email));
                  m_rs_inactiveV.addElement( new String(rs_inactive) );
                  // Stored as a string, so id 10452 becomes "10452", the form the String-taking
                  // write methods parse back.
                  m_contactPointIDV.addElement(new String(ldevelol_contactPointID+""));

                if ( rs_primary != null ) {
                      m_rs_primaryV.addElement(new String(rs_primary));
                } else {
                      m_rs_primaryV.addElement(new String(""));
                }

                // Example: a preference row with STATUS A records "A". Status I, or no preference
                // row at all (status reset to an empty string), records an empty string.
                if ( rs_contactPrefStatus != null
                      && rs_contactPrefStatus.length() > 0
                     && rs_contactPrefStatus.equalsIgnoreCase( "A") ) {
                     m_rs_doNotUseV.addElement(new String(rs_contactPrefStatus));
                } else {
                    m_rs_doNotUseV.addElement( new String("") );
                }
            }
        }
        catch ( Exception e )
        {
            // Any failure stops the load and returns quietly. Rows already appended stay in the
            // vectors, and nothing tells the caller.
            return;
        }
        finally
        {
            // The result set is closed before its statement. Both are closed even after the early
            // return in the catch block, because finally still runs.
            if ( null != rset )
            {
                rset.close();
                rset = null;
            }

            if ( null != stmt )
            {
                stmt.close();
                stmt = null;
            }
        }

        return;
    }


    /**
     * get contact point id for given email address and hz_contact_point contact id
     *        and object version number.
     */
    private static long getContactID( OracleConnection con, String contactPartyId, String p_email )
    throws Exception
    {
        StringBuffer sb = null;
        sb = new StringBuffer();
        sb.append( " select OBJECT_VERSION_NUMBER, CONTACT_POINT_ID " );
        sb.append( " FROM hz_contact_points  " );
        sb.append( " WHERE OWNER_TABLE_ID =  :1 " );
        sb.append( " AND OWNER_TABLE_NAME = 'HZ_PARTIES' " );
        sb.append( " AND CONTACT_POINT_TYPE = 'EMAIL' " );
        // Upper-casing both the column and the bound value makes the match case-insensitive, so
        // mixed-case input finds a stored lower-case address.
        sb.append( " AND UPPER(EMAIL_ADDRESS) = :2 " );

        String sql = sb.toString();
        sb = null;

        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        long dummy_long = 0;

        try
        {
            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            // A non-numeric contactPartyId throws here, and the catch returns 0.
            stmt.setLong( 1, Long.parseLong(contactPartyId) );
            String temp_email = null;
            if ( p_email != null )
            {
                temp_email = p_email.toUpperCase();
            }
            // A null address binds SQL NULL, which the equality test never matches, so the method
            // returns 0.
            stmt.setString( 2, temp_email );

            // define OUT params
            stmt.defineColumnType(1, Types.NUMERIC );           // OBJECT_VERSION_NUMBER
            stmt.defineColumnType(2, Types.NUMERIC );           // CONTACT_POINT_ID

            rset = (OracleResultSet)stmt.executeQuery();

            // Only the first matching row is read. The static version field is written only on a
            // hit; otherwise it keeps the 0 that setPrimaryAddress set before the call.
            if (rset.next())
            {
            // set the static variable -
                m_contactObjVersionNumber = rset.getInt(1);

                 dummy_long = rset.getLong(2);
            }
        }
        catch ( Exception e )
        {
            // On failure it returns the current value, 0 unless a row was already read, so the
            // caller treats the address as absent.
            return dummy_long;
        }
        finally
        {
            if ( null != rset )
            {
                rset.close();
                rset = null;
            }

            if ( null != stmt )
            {
                stmt.close();
                stmt = null;
            }
        }

        return dummy_long;
    }



    /**
     * Get the owner party ids of the primary email address
     */
    private Vector getOwnerTableIDList( OracleConnection con )
    throws Exception
    {
        StringBuffer sb = null;
        sb = new StringBuffer();
        sb.append( " select OWNER_TABLE_ID  " );      // 1
        sb.append( " FROM hz_contact_points  " );
        // Bind :1 is m_primaryAddress upper-cased, so retriveEmailList has to set that field
        // first.
        sb.append( " WHERE UPPER(email_address) =  :1 " );
        sb.append( " AND OWNER_TABLE_NAME = 'HZ_PARTIES' " );
        sb.append( " AND CONTACT_POINT_TYPE = 'EMAIL' " );


        String sql = sb.toString();
        sb = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        Vector ownerTableIdV = new Vector();

        long dummy_long = 0;

        try
        {
            // A null connection yields an empty vector rather than an error.
            if ( con == null )
            {
                 con = null;
                 return ownerTableIdV;
            }

            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            String temp_email = null;
            if ( m_primaryAddress != null )
            {
                temp_email = m_primaryAddress.toUpperCase();
            }
            stmt.setString( 1, temp_email );

            // define OUT params
            stmt.defineColumnType(1, Types.NUMERIC );           // OWNER_TABLE_ID

            rset = (OracleResultSet)stmt.executeQuery();
             dummy_long = 0;

            while (rset.next()) {

                dummy_long  = rset.getLong(1); 

                // getLong returns 0 for SQL NULL, and those rows are skipped, so the vector holds
                // positive ids only, as strings. A party appears more than once if it owns several
                // matching rows.
                if ( dummy_long > 0 )
                {
                     ownerTableIdV.addElement(new String(dummy_long+""));
                }
            }
        }
        catch ( Exception e )
        {
            // Failure gives null while no match gives an empty vector, and callers have to tell
            // the two apart.
            ownerTableIdV = null;
            return ownerTableIdV;
        }
        finally
        {
            if ( null != rset )
            {
                rset.close();
                rset = null;
            }

            if ( null != stmt )
            {
                stmt.close();
                stmt = null;
            }
        }

        return ownerTableIdV;
    }


    /**
     * Creates a new active EMAIL contact point for the party ownerTableId through
     * createContactPoint. ownerTableId must parse as a long; otherwise NumberFormatException
     * propagates before any connection is taken. A status other than S ends in a
     * FrameworkException carrying the API message.
     */
    public void addAddress(  String email_address,  String ownerTableId )
    throws Exception
    {

        // ------------------------------------------------------------
        // Create contact point for new Email.
        // ------------------------------------------------------------
        HzContactPointV2Pub.ContactPointRec cp_rec = new HzContactPointV2Pub.ContactPointRec();
        // Same application id that removeAddress filters on, so rows made here can later be
        // deleted there.
        cp_rec.application_id = new BigDecimal(680);          // 680
        cp_rec.contact_point_type = "EMAIL";
        cp_rec.owner_table_id = new BigDecimal( Long.parseLong(ownerTableId));
        cp_rec.owner_table_name = "HZ_PARTIES";

        cp_rec.created_by_module = "TCA_V2_API";
        cp_rec.status = "A";

        // The API takes one record per contact point type. Only the email record is filled; the
        // others are passed empty.
        HzContactPointV2Pub.EdiRec ediRec = new HzContactPointV2Pub.EdiRec();
        HzContactPointV2Pub.EmailRec emailPtRec = new HzContactPointV2Pub.EmailRec();
        if ( email_address != null )
        {
             emailPtRec.email_address = email_address;
        }

        emailPtRec.email_format = "MAILHTML";

        HzContactPointV2Pub.PhoneRec phonePtRec = new HzContactPointV2Pub.PhoneRec();

        HzContactPointV2Pub.TelexRec telexPtRec = new HzContactPointV2Pub.TelexRec();
        HzContactPointV2Pub.WebRec webRec = new HzContactPointV2Pub.WebRec();

        // For input
        String p_init_msg_list = "T";

        // For output
        String[] x_return_status = new String[1];
        // One-element arrays act as OUT parameters: the API writes each result into element 0.
        BigDecimal[] x_object_version_number = new BigDecimal[1];
        String[] x_msg_data = new String[1];
        BigDecimal[] x_contact_point_id = new BigDecimal[1];

        OracleConnection con = null;
        OracleCallableStatement cstmt = null;

        try
        {
                con = (OracleConnection)oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();
                HzContactPointV2Pub CP = new HzContactPointV2Pub();
                CP.createContactPoint( con, p_init_msg_list, cp_rec, ediRec,
                                                    emailPtRec, phonePtRec, telexPtRec, webRec,
                                                    x_contact_point_id, x_return_status,
                                                    x_object_version_number, x_msg_data );

                // The commit runs as a SQL statement on the same connection, and only when the API
                // reports S. On any other status nothing is committed here.
                if (x_return_status[0].equals("S"))
                {
                    cstmt = (OracleCallableStatement)con.prepareCall("commit");
                    cstmt.execute();
                }
            }

        catch ( SQLException e )
        {
            // SQL errors are rewrapped as FrameworkException with the driver message. Other
            // exception types propagate unchanged.
            throw new FrameworkException(e.getMessage());
        }
        finally
        {
            if ( null != cstmt )
            {
                cstmt.close();
                cstmt = null;
            }
            // Reached even when getConnection failed and con is still null.
            oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
            con = null;
        }

        // Checked after the connection is released, so raising the error does not keep the
        // connection held. The constant-first equals also copes with a null status.
        if ( !"S".equals(x_return_status[0]) )
                {
                throw new FrameworkException(x_msg_data[0]);
            }
        return;
    }



    /**
     * Deletes the contact point row directly with SQL rather than through the API, then commits.
     */
    public void removeAddress( String contactPointID )
    throws Exception
    {
        OracleConnection con = null;

        // ---------------------------------------
        // Delete the hz_contact_points
        // ---------------------------------------
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;
        // The APPLICATION_ID condition limits deletion to rows carrying the value that addAddress
        // and setPrimaryAddress write. Any other id matches nothing, and the call still completes
        // without error.
        String sql = "DELETE hz_contact_points WHERE CONTACT_POINT_ID = :1 and APPLICATION_ID = 680 ";

        try
        {
            con = (OracleConnection)oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();
            stmt = (OraclePreparedStatement)con.prepareStatement(sql);
            stmt.setLong( 1, Long.parseLong(contactPointID) );

            rset = (OracleResultSet)stmt.executeQuery();
            // Commits directly on the connection, where the other write methods execute a commit
            // statement instead.
            con.commit();
        }
        catch ( SQLException e )
        {
            throw new FrameworkException(e.getMessage());
        }
        finally
        {
            if ( null != stmt )
            {
                stmt.close();
                stmt = null;
            }

            if ( null != rset )
            {
                rset.close();
                rset = null;
            }
            oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
            con = null;
        }

        return;
    }


    /**
     * Marks an existing contact point as primary. updateContactPoint is called with only
     * contact_point_id and primary_flag set, together with the row's current object version
     * number.
     */
    public void updateAddress( String contactPointID )
    throws Exception
    {

        // ------------------------------------------------------------
        // Update contact point to make it the primary email.
        // ------------------------------------------------------------
        HzContactPointV2Pub.ContactPointRec cp_rec = new HzContactPointV2Pub.ContactPointRec();
        cp_rec.contact_point_id = new BigDecimal( Long.parseLong(contactPointID));
        cp_rec.primary_flag  = "Y";  // making it a primary email id.

        HzContactPointV2Pub.EdiRec ediRec = new HzContactPointV2Pub.EdiRec();
        HzContactPointV2Pub.EmailRec emailPtRec = new HzContactPointV2Pub.EmailRec();
        HzContactPointV2Pub.PhoneRec phonePtRec = new HzContactPointV2Pub.PhoneRec();
        HzContactPointV2Pub.TelexRec telexPtRec = new HzContactPointV2Pub.TelexRec();
        HzContactPointV2Pub.WebRec webRec = new HzContactPointV2Pub.WebRec();

        // For input
        String p_init_msg_list = "T";

        // For output
        String[] x_return_status = new String[1];
        BigDecimal[] x_object_version_number = new BigDecimal[1];
        String[] x_msg_data = new String[1];
        BigDecimal[] x_contact_point_id = new BigDecimal[1];

        OracleConnection con = null;
        OracleCallableStatement cstmt = null;

        try
        {

                // -------------------------------------------------------------------------------
                // Fetch the object version number of the contact point.
                // -------------------------------------------------------------------------------
                con = (OracleConnection)oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();

                int contactPointPrimary = 0;
                // Read on the same connection just before the update. If the row is missing or the
                // query fails, this is 0, and the API receives 0 as the version.
                contactPointPrimary = getObjVersionNumber(con, contactPointID );

                BigDecimal[] x_obj_version = new BigDecimal[1];
                // Example: OBJECT_VERSION_NUMBER 4 is passed as BigDecimal 4 in x_obj_version[0].
                BigDecimal bd1 = new BigDecimal( contactPointPrimary);
                x_obj_version[0] = bd1;

                HzContactPointV2Pub CP = new HzContactPointV2Pub();
                CP.updateContactPoint( con, p_init_msg_list, cp_rec,
                                       ediRec, emailPtRec, phonePtRec,
                                       telexPtRec, webRec,
                                       x_obj_version, x_return_status,
                                       x_object_version_number, x_msg_data );

                if (x_return_status[0].equals("S"))
                {
                    cstmt = (OracleCallableStatement)con.prepareCall("commit");
                    cstmt.execute();
                }
            }

        catch ( SQLException e )
        {
            throw new FrameworkException(e.getMessage());
        }
        finally
        {
            if ( null != cstmt )
            {
                cstmt.close();
                cstmt = null;
            }
            oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
            con = null;
        }

        // A status other than S becomes a FrameworkException with the API message, after the
        // connection has been released.
        if ( !"S".equals(x_return_status[0]) )
        {
            throw new FrameworkException(x_msg_data[0]);
        }
        return;
    }


    public void doNotUseaddress( String contactPointID, String doNotUse )
    throws Exception
    {

        // ------------------------------------------------------------
        // call api:
        // oracle.apps.ar.hz.v2api.HzContactPreferenceV2Pub
        // ------------------------------------------------------------
        // Initialize message list.
        String p_init_msg_list = "T";

        String[] x_return_status = new String[1];
        BigDecimal[] x_object_version_number = new BigDecimal[1];
        String[] x_msg_data = new String[1];
        BigDecimal[] x_contact_preference_id = new BigDecimal[1];
         HzContactPreferenceV2Pub.ContactPreferenceRec contactPrefRec = new HzContactPreferenceV2Pub.ContactPreferenceRec();

        OracleConnection con = null;
        OracleCallableStatement cstmt = null;

        try
        {
            con = (OracleConnection)oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();
             long ldevelol_contactPrefID = 0;

             // Besides returning the id, this lookup fills m_contactPrefObjVersionNumber, which
             // the update branch below reads, so it has to stay ahead of that branch.
             ldevelol_contactPrefID = getHZ_CONTACT_PREFERENCES_ID( con, contactPointID );

             HzContactPreferenceV2Pub CPP = new HzContactPreferenceV2Pub();

             if ( ldevelol_contactPrefID == 0 && doNotUse.equals( "Y" ) ) {
                 // Assigning details of the contact preference to be created.
                contactPrefRec.created_by_module = new String("TCA_V2_API");
                contactPrefRec.application_id = new BigDecimal("680");
                contactPrefRec.contact_type = "EMAIL";
                contactPrefRec.preference_code = "DO_NOT";
                contactPrefRec.requested_by = "INTERNAL";
                contactPrefRec.contact_level_table = "HZ_CONTACT_POINTS";
                contactPrefRec.status = "A";

                // The preference is attached to the contact point, not to the party: the level
                // table is HZ_CONTACT_POINTS and its id is the contact point id.
                contactPrefRec.contact_level_table_id = new BigDecimal( Long.parseLong( contactPointID) );

                CPP.createContactPreference( con, p_init_msg_list, contactPrefRec,
                                             x_contact_preference_id, x_return_status, x_object_version_number,
                   x_msg_data);

             } else if ( ldevelol_contactPrefID > 0 ) {
                   BigDecimal[] x_obj_version = new BigDecimal[1];
                    // Example: a preference at OBJECT_VERSION_NUMBER 2 is passed as 2 in
                    // x_obj_version[0].
                    BigDecimal bd1 = new BigDecimal( (double) m_contactPrefObjVersionNumber );
                    x_obj_version[0] = bd1;
                     contactPrefRec.contact_preference_id = new BigDecimal(ldevelol_contactPrefID);
                     // Status has to be  translated to correct to internal value
                     if ( doNotUse != null && doNotUse.equals( "Y" ) ) {
                           contactPrefRec.status = "A";
                    } else {
                           contactPrefRec.status = "I";
                   }
                   CPP.updateContactPreference(con, p_init_msg_list, contactPrefRec,
                          x_obj_version, x_return_status, x_object_version_number,
                          x_msg_data);
            } else {
                // No row and no request to block: the method returns before any API call. finally
                // still releases the connection, and the status check below is skipped.
                return;
            }

            // Reaching here means one branch ran, so x_return_status[0] has been set by the API.
            if (x_return_status[0].equals("S"))
            {
                cstmt = (OracleCallableStatement)con.prepareCall("commit");
                cstmt.execute();
            }
        }
        catch ( SQLException e )
        {
            throw new FrameworkException(e.getMessage());
        }
        finally
        {
            if ( null != cstmt )
            {
                cstmt.close();
                cstmt = null;
            }
            oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
            con = null;
        }

        if ( !"S".equals(x_return_status[0]) )
        {
            throw new FrameworkException(x_msg_data[0]);
        }

        return;
    }



    /**
     * get hz_contact_points object version number for given contact point id
     */
    private int getObjVersionNumber( OracleConnection con, String contactPointID )
    throws Exception
    {
        // Returns 0 when no row matches or any step fails, including parsing a non-numeric id, so
        // callers cannot tell a missing row from version 0.
        String sql = null;
        StringBuffer sb = null;
        sb = new StringBuffer();
        sb.append( " select OBJECT_VERSION_NUMBER from HZ_CONTACT_POINTS where CONTACT_POINT_ID = :1  " );

        sql = sb.toString();
        sb = null;

        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

         int int_obj_version = 0;

            try
        {
                stmt = (OraclePreparedStatement)con.prepareStatement(sql);
                stmt.setLong( 1, Long.parseLong(contactPointID) );
            // define OUT params
                stmt.defineColumnType(1, Types.NUMERIC );           // OBJECT_VERSION_NUMBER

                rset = (OracleResultSet)stmt.executeQuery();
                if ( rset.next() )
            {
                     int_obj_version = rset.getInt(1);
            }

        }
            catch ( Exception e )
        {
                // returning 0 - not a very good practice - good enough for now ?
                return 0;
        }
        finally
        {
                if ( null != rset )
            {
                    rset.close();
                    rset = null;
            }

                if ( null != stmt )
            {
                    stmt.close();
                    stmt = null;
            }
        }

        return int_obj_version;
    }


    /**
     * get hz_contact_preferences id for given contact point id
     */
      private long getHZ_CONTACT_PREFERENCES_ID( OracleConnection con, String contactPointID )
      throws Exception
      {
        // Returns the preference id, or 0 when the contact point has none or the query fails. As a
        // side effect it stores the row's version number and status in instance fields.
        String sql = null;
        StringBuffer sb = null;
        sb = new StringBuffer();
         sb.append( " select CONTACT_PREFERENCE_ID, OBJECT_VERSION_NUMBER, STATUS " );
         sb.append( " from HZ_CONTACT_PREFERENCES where CONTACT_LEVEL_TABLE_ID = :1 " );
          sb.append( " and CONTACT_LEVEL_TABLE = 'HZ_CONTACT_POINTS' " );

        sql = sb.toString();
        sb = null;

        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        long long_pref_id = 0;

             // reset the fields which are set here
              m_contactPrefStatus ="";
             m_contactPrefObjVersionNumber = 0;

            // Resetting first means a contact point without a preference never inherits the
            // previous row's status or version during setupEmailList's loop.
            try
        {
                stmt = (OraclePreparedStatement)con.prepareStatement(sql);
                stmt.setLong( 1, Long.parseLong(contactPointID) );
            // define OUT params
                stmt.defineColumnType(1, Types.NUMERIC );           // CONTACT PREFERENCES ID
                stmt.defineColumnType(2, Types.NUMERIC );           // OBJECT_VERSION_NUMBER
                stmt.defineColumnType(3, Types.VARCHAR, 1 );        // CONTACT prefernece status

                rset = (OracleResultSet)stmt.executeQuery();
                // If a contact point has several preference rows, only the first one returned is
                // read.
                if ( rset.next() )
            {
                     long_pref_id = rset.getLong(1);
                     m_contactPrefObjVersionNumber = rset.getInt(2);
                     m_contactPrefStatus = rset.getString(3);
            }

        }
            catch ( Exception e )
        {
                // Failure returns 0 unless the id was already read, and the fields keep whatever
                // values were set before the failure.
                return long_pref_id;
        }
        finally
        {
                if ( null != rset )
            {
                    rset.close();
                    rset = null;
            }

                if ( null != stmt )
            {
                    stmt.close();
                    stmt = null;
            }
        }

        return long_pref_id;

    }



    /**
     * Makes newBillToEmail the primary active email of the chosen party. It updates the contact
     * point if that party already has the address, ignoring case, and creates one otherwise. It
     * returns quietly when there is no address or no usable party id.
     */
    public static synchronized void setPrimaryAddress( String newBillToEmail, String newBillToPartyId, String newBillToLocationId, String billToCustomer )
    throws Exception
    {
         // Initialization of m_contactObjVersionNumber
         m_contactObjVersionNumber = 0;

         // Both party inputs null, or a null address, end the call before any database work.
         if ( (newBillToPartyId == null) && (billToCustomer == null) )
            return;
         if ( newBillToEmail == null )
            return;

         // choose the party that owns the primary address;
         // billToCustomer of -1 falls back to newBillToPartyId
         String primaryAddressPartyId = "";

         // Examples: billToCustomer "1234" is chosen. billToCustomer null with newBillToPartyId
         // "5678" picks 5678. billToCustomer "-1" passes this test first and is then replaced
         // below by newBillToPartyId. A one-character id such as "7" passes neither length test,
         // so the call returns at the empty check.
         if ( (billToCustomer != null) && (billToCustomer.length() > 1) )
              primaryAddressPartyId = billToCustomer;

        if ( (billToCustomer == null) && (newBillToPartyId != null) && (newBillToPartyId.length() > 1) )
             primaryAddressPartyId = newBillToPartyId;

        if ( (billToCustomer != null) && (billToCustomer.equals("-1")) )
             primaryAddressPartyId = newBillToPartyId;

        if ( primaryAddressPartyId.trim().equals("") )
                return;

           // ------------------------------------------------------------
           // Create contact point for new Email.
           // ------------------------------------------------------------
           HzContactPointV2Pub.ContactPointRec cp_rec = new HzContactPointV2Pub.ContactPointRec();
           cp_rec.application_id = new BigDecimal(680);          // 680
           cp_rec.contact_point_type = "EMAIL";
           // The primary flag is set here, so it applies on both the update and the create path.
           cp_rec.primary_flag = "Y";
           // A non-numeric party id throws NumberFormatException here, before any connection is
           // taken.
           cp_rec.owner_table_id = new BigDecimal( Long.parseLong(primaryAddressPartyId));
           cp_rec.owner_table_name = "HZ_PARTIES";

           cp_rec.created_by_module = "TCA_V2_API";
           cp_rec.status = "A";

           HzContactPointV2Pub.EdiRec ediRec = new HzContactPointV2Pub.EdiRec();
           HzContactPointV2Pub.EmailRec emailPtRec = new HzContactPointV2Pub.EmailRec();
           if ( newBillToEmail != null )
           {
                emailPtRec.email_address = newBillToEmail;
           }

           emailPtRec.email_format = "MAILHTML";

           HzContactPointV2Pub.PhoneRec phonePtRec = new HzContactPointV2Pub.PhoneRec();

           HzContactPointV2Pub.TelexRec telexPtRec = new HzContactPointV2Pub.TelexRec();
           HzContactPointV2Pub.WebRec webRec = new HzContactPointV2Pub.WebRec();

           // For input
           String p_init_msg_list = "T";

           // For output
           String[] x_return_status = new String[1];
           BigDecimal[] x_object_version_number = new BigDecimal[1];
           String[] x_msg_data = new String[1];
           BigDecimal[] x_contact_point_id = new BigDecimal[1];

           OracleConnection con = null;
           OracleCallableStatement cstmt = null;

           try
           {
                con = (OracleConnection)oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();

                HzContactPointV2Pub CP = new HzContactPointV2Pub();

                // First check if the contact point id exists and if it does return the object
                // version number.
            long lContactPtID = 0;

               // This lookup has to come before the update: it sets m_contactObjVersionNumber,
               // which becomes x_obj_version[0].
               lContactPtID = getContactID( con, primaryAddressPartyId, newBillToEmail );

            if ( lContactPtID > 0 ) {
                BigDecimal[] x_obj_version = new BigDecimal[1];
                // Example: a matching row at version 5 gives x_obj_version[0] = 5, and
                // contact_point_id is set to that row's id, so the existing row is changed instead
                // of a second one being created.
                BigDecimal bd1 = new BigDecimal( m_contactObjVersionNumber );
                x_obj_version[0] = bd1;
                cp_rec.contact_point_id = new BigDecimal(lContactPtID);
                CP.updateContactPoint( con, p_init_msg_list, cp_rec,
                                       ediRec, emailPtRec, phonePtRec,
                                       telexPtRec, webRec,
                                       x_obj_version, x_return_status,
                                       x_object_version_number, x_msg_data );
            } else {
                // No matching address, or a lookup failure that returns 0, creates a new contact
                // point for the party.
                CP.createContactPoint( con, p_init_msg_list, cp_rec, ediRec,
                                                    emailPtRec, phonePtRec, telexPtRec, webRec,
                                                    x_contact_point_id, x_return_status,
                                                    x_object_version_number, x_msg_data );
            }

            // The commit happens only on success. A failed status is raised after the connection
            // is released, as in addAddress.
            if (x_return_status[0].equals("S"))
            {
                cstmt = (OracleCallableStatement)con.prepareCall("commit");
                cstmt.execute();
            }
        }
           catch ( SQLException e )
           {
                throw new FrameworkException(e.getMessage());
        }
           finally
           {
                if ( null != cstmt )
                {
                    cstmt.close();
                    cstmt = null;
                }
                oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
                con = null;
           }

        if ( !"S".equals(x_return_status[0]) )
        {
            throw new FrameworkException(x_msg_data[0]);
        }
        return;
    }


    /**
     * Empty entry point; running the class does nothing.
     */
    public static void main( String[] args ) {
    }
}
