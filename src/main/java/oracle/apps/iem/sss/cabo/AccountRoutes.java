/*
 * Loads and saves the email routes attached to an email account, along with the lists an admin
 * screen needs to edit them. An instance is a plain holder: an account id and name, seven
 * index-aligned vectors describing the account's assigned routes in priority order, and paired
 * id/name vectors for the selectable resource groups and the routes not yet assigned. retrieveAcct
 * lists active, non-deleted accounts as holders carrying only id and name, while load fills one
 * holder for a given account from three queries on one connection. insert adds one route through a
 * PL/SQL wrapper, and update sends the holder's vectors back as string tables through another
 * wrapper. Both turn a non-"S" status into an Exception built from the database message stack.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class AccountRoutes
{

    /**
     * Source-control header string; the initializer of the next field passes it to VersionInfo
     * under the admin module name when the class is first initialized.
     */
    public static final String RCS_ID="$Header: AccountRoutes.java 120.1 2007/12/20 03:34:39 devuser ship $";
    /**
     * Exists so the registration call runs as part of static initialization; its value is whatever
     * recordClassVersion returns.
     */
    public static final boolean RCS_ID_RECORDED =
                 VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin" );

    /**
     * Zero until set; load sets it to the requested account id and retrieveAcct to each row's
     * email_account_id.
     */
    private long emailAccountId = 0;
    private String accountName = null;
    /**
     * routeIdVec, routeNameVec, destGroupIdVec, defaultGrpIdVec, priorityVec, enabledVec and
     * routeTypeVec are parallel: load appends one element to each per route row, so index i in
     * every one describes the same route. Ids and priority are held as Long, and names, enabled
     * flags and type codes as String; update depends on these element types.
     */
    private Vector  routeIdVec = null;
    private Vector  routeNameVec = null;
    private Vector  destGroupIdVec = null;
    private Vector  defaultGrpIdVec = null;
    private Vector  priorityVec = null;
    private Vector  enabledVec = null;
    /**
     * Paired id (Long) and name (String) lists of the distinct resource groups reached through the
     * account's agents, sorted by group name; load throws rather than leave them empty.
     */
    private Vector  availableGrpIdVec = null;
    private Vector  availableGrpNameVec = null;
    /**
     * Paired id (Long) and name (String) lists of routes with no assignment to this account,
     * sorted by route name.
     */
    private Vector  availableRouteIdVec = null;
    private Vector  availableRouteNameVec = null;
    /**
     * Holds r.boolean_type_code for each assigned route, aligned with routeIdVec; update does not
     * read it and takes the types as a separate array instead.
     */
    private Vector  routeTypeVec = null;
    /**
     * The route count of the account this object was loaded for.
     */
    private int numberOfRows = 0;

    /**
     * Leaves every vector null, so holders from retrieveAcct return null from all the list
     * getters.
     */
    public AccountRoutes() {}

    /**
     * load calls this with the size of routeIdVec; replacing a vector later through a setter does
     * not recompute it.
     */
    public void setnumberOfRows(int rows)
    {
        numberOfRows = rows;
    }

    public int getnumberOfRows()
    {
        return (numberOfRows);
    }

    public void setemailAccountId( long emailAct)
    {
        emailAccountId = emailAct;
    }

    public long getemailAccountId()
    {
        return (emailAccountId);
    }

    /**
     * In this class only retrieveAcct sets the name, from from_name; load leaves it null.
     */
    public void setaccountName( String actName)
    {
        accountName = actName;
    }

    public String getaccountName()
    {
        return (accountName);
    }

    /**
     * Stores the caller's Vector itself, not a copy, so later changes made through either
     * reference are seen by both; every Vector setter below does the same.
     */
    public void setrouteIdVec(Vector rIdVec)
    {
        routeIdVec=rIdVec;
    }

    public Vector getrouteIdVec()
    {
        return (routeIdVec);
    }

    public void setrouteNameVec(Vector rNameVec)
    {
        routeNameVec = rNameVec;
    }

    public Vector getrouteNameVec()
    {
        return (routeNameVec);
    }

    public void setrouteTypeVec( Vector rTypeVec )
    {
        routeTypeVec = rTypeVec;
    }

    public Vector getrouteTypeVec()
    {
        return (routeTypeVec);
    }

    public void setdestGroupIdVec(Vector destGrpIdVec)
    {
        destGroupIdVec = destGrpIdVec;
    }

    public Vector getdestGroupIdVec()
    {
        return (destGroupIdVec);
    }

    public void setdefaultGrpIdVec(Vector defGrpVec)
    {
        defaultGrpIdVec = defGrpVec;
    }

    public Vector getdefaultGrpIdVec()
    {
        return (defaultGrpIdVec);
    }

    public void setpriorityVec(Vector prioVec)
    {
        priorityVec = prioVec;
    }

    public Vector getpriorityVec()
    {
        return (priorityVec);
    }

    public void setenabledVec(Vector enabVec)
    {
        enabledVec = enabVec;
    }

    public Vector getenabledVec()
    {
        return (enabledVec);
    }

    public void setavailableGrpIdVec(Vector availGrpIdVec)
    {
        availableGrpIdVec = availGrpIdVec;
    }

    public Vector getavailableGrpIdVec()
    {
        return(availableGrpIdVec);
    }

    public void setavailableGrpNameVec(Vector availGrpNameVec)
    {
        availableGrpNameVec = availGrpNameVec;
    }

    public Vector getavailableGrpNameVec()
    {
        return(availableGrpNameVec);
    }

    public void setavailableRouteIdVec( Vector availRouteIdVec )
    {
        availableRouteIdVec = availRouteIdVec;
    }

    public Vector getavailableRouteIdVec()
    {
        return(availableRouteIdVec);
    }

    public void setavailableRouteNameVec( Vector availRouteNameVec )
    {
        availableRouteNameVec = availRouteNameVec;
    }

    public Vector getavailableRouteNameVec()
    {
        return(availableRouteNameVec);
    }

    /**
     * Returns one AccountRoutes per active, non-deleted account, each carrying only the id and
     * from_name. It returns an empty Vector without running the second query when the accounts
     * table has no rows.
     */
    public static Vector retrieveAcct()
       throws FrameworkException, SQLException
    {
        OracleConnection connection = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;
        Vector v = new Vector();
        AccountRoutes actRoutes = null;

        int rowCount = 0;

        try
        {
            //get connection
            connection = (OracleConnection) TransactionScope.getConnection();

            // check whether any accounts exist at all
            String query2 = "Select count(*) from iem_mstemail_accounts";
            stmt = (OraclePreparedStatement)connection.prepareStatement(query2);
            stmt.defineColumnType(1, java.sql.Types.BIGINT);
            rset = (OracleResultSet)stmt.executeQuery();

            // An aggregate count always yields exactly one row, so the result of next() is not
            // checked.
            rset.next();

            rowCount = rset.getInt(1);

            // The count includes inactive and deleted rows, so a nonzero count can still end in an
            // empty result from the filtered query.
            if( rowCount == 0 )
            {
                rset.close();
                stmt.close();
                TransactionScope.releaseConnection(connection);
                // Returns the Vector created at the start, so a normal return always gives a
                // non-null result.
                return v;
            }

            rset.close();
            // Closed before stmt and rset are reused for the account query, so the first statement
            // is not left open.
            stmt.close();

            String query = "select email_account_id, from_name from iem_mstemail_accounts  where active_flag='Y' and deleted_flag='N'";
            stmt = (OraclePreparedStatement)connection.prepareStatement(query);
            stmt.defineColumnType( 1, Types.BIGINT);
            // from_name is fetched as VARCHAR with a declared maximum length of 201.
            stmt.defineColumnType( 2, Types.VARCHAR, 201);
            rset = (OracleResultSet)stmt.executeQuery();

            while( rset.next() )
            {
                // A fresh holder per row; its vectors stay null and numberOfRows stays 0.
                actRoutes=new AccountRoutes();

                actRoutes.setemailAccountId(rset.getLong(1));
                actRoutes.setaccountName(rset.getString(2));

                v.addElement(actRoutes);
            }
        }
        catch(FrameworkException e)
        {
            throw e;
        }
        catch(SQLException e1)
        {
            throw e1;
        }
        catch(Exception e2)
        {
            // FrameworkException and SQLException pass through unchanged; anything else is wrapped
            // under the IEM_ADMIN_UNEXP_ERROR message key.
            throw new FrameworkException(e2, "IEM_ADMIN_UNEXP_ERROR");
        }
        finally
        {
            // Runs whether the method returns or throws, giving the connection back to
            // TransactionScope.
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            if( connection != null )
                TransactionScope.releaseConnection( connection);
        }
        return(v);
    }

    /**
     * Builds a populated holder for one account from three queries. Assigned routes come from
     * iem_account_routes joined to iem_routes, unassigned routes are listed as choices, and the
     * distinct resource groups of the account's agents are collected. It throws FrameworkException
     * IEM_RESC_GRP_NOT_ASSC_ACCT when no group is found. An account with no routes still loads,
     * with empty route vectors and numberOfRows 0.
     */
    public static AccountRoutes load(long accountId)
       throws FrameworkException, SQLException
    {

        OracleConnection connection = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;
        //resource groups of the agents on the account
        OraclePreparedStatement stmt2 = null;
        OracleResultSet rset2 = null;
        //routes not yet assigned to the account
        OraclePreparedStatement stmt3 = null;
        OracleResultSet rset3 = null;

        long actID = 0;
        AccountRoutes actRoutes = null;

        Vector routeIdVec = null;
        Vector destGroupIdVec = null;
        Vector priorityVec = null;
        Vector enabledVec = null;
        Vector defaultGrpIdVec = null;
        Vector routeNameVec = null;
        Vector availableGrpIdVec = null;
        Vector availableGrpNameVec = null;
        Vector availableRouteIdVec = null;
        Vector availableRouteNameVec = null;
        Vector routeTypeVec = null;

        // All vectors start empty rather than null, so a holder returned by load never has null
        // lists.
        actRoutes=new AccountRoutes();
        routeIdVec = new Vector();
        destGroupIdVec = new Vector();
        priorityVec = new Vector();
        enabledVec = new Vector();
        defaultGrpIdVec = new Vector();
        routeNameVec = new Vector();
        availableGrpIdVec = new Vector();
        availableGrpNameVec = new Vector();
        availableRouteIdVec = new Vector();
        availableRouteNameVec = new Vector();
        routeTypeVec = new Vector();

        // Ordering by priority fixes the index order that all seven route vectors share.
        String query = "select a.route_id, a.destination_group_id,  a.default_group_id, a.priority ,a.enabled_flag, r.name, r.boolean_type_code  from iem_account_routes a, iem_routes r where a.email_account_id = :1  and a.route_id=r.route_id order by priority";

        long routeID = 0;
        long destGroupId = 0;
        long defaultGroupId = 0;
        long priority = 0;
        String enabled = "";
        String routeName = "";

        // Follows role, role relation, group membership and agent to find groups of members whose
        // role type is ICENTER and whose agent serves this account, skipping rows whose delete
        // flags are not N. unique drops repeats when several agents share a group.
        String query2 = "select unique e.group_id, e.group_name from jtf_rs_roles_vl a, jtf_rs_role_relations b, jtf_rs_group_members_vl c, iem_agents d, jtf_rs_groups_vl e where a.role_type_code = 'ICENTER' and a.role_id = b.role_id and b.delete_flag = 'N' and b.role_resource_id = c.resource_id and c.group_id = e.group_id and c.delete_flag = 'N' and c.resource_id = d.resource_id and d.email_account_id = :1 order by e.group_name asc";

        // Every route in iem_routes that has no assignment row for this account.
        String query3 = "select r.route_id, r.name from iem_routes r where r.route_id not in (select a.route_id from iem_account_routes a where a.email_account_id = :1) order by r.name asc";
        String brokendownCode = "";
        try
        {
            //get connection
            connection = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement)connection.prepareStatement(query);
            stmt.setLong(1, accountId );
            stmt.defineColumnType( 1, Types.BIGINT);
            stmt.defineColumnType( 2, Types.BIGINT);
            stmt.defineColumnType( 3, Types.BIGINT);
            stmt.defineColumnType( 4, Types.BIGINT);
            // Declared widths are 1 for the enabled flag, 256 for the route name and 30 for the
            // type code.
            stmt.defineColumnType( 5, Types.VARCHAR, 1);
            stmt.defineColumnType( 6, Types.VARCHAR, 256);
            stmt.defineColumnType( 7, Types.VARCHAR, 30);
            rset = (OracleResultSet)stmt.executeQuery();

            while( rset.next() )
            {
                // getLong returns 0 for SQL NULL, so a missing destination or default group
                // appears as Long 0 in its vector.
                routeIdVec.addElement(new Long(rset.getLong(1)));
                destGroupIdVec.addElement(new Long(rset.getLong(2)));
                defaultGrpIdVec.addElement(new Long(rset.getLong(3)));
                priorityVec.addElement(new Long(rset.getLong(4)));
                enabledVec.addElement(rset.getString(5));
                routeNameVec.addElement(rset.getString(6));
                routeTypeVec.addElement(rset.getString(7));
            }

            // rset is still open here; all result sets and statements stay open until the finally
            // block.
            stmt3 = (OraclePreparedStatement)connection.prepareStatement(query3);
            stmt3.setLong(1, accountId);
            stmt3.defineColumnType( 1, Types.BIGINT);
            stmt3.defineColumnType( 2, Types.VARCHAR, 256);
            rset3 = (OracleResultSet) stmt3.executeQuery();

            while( rset3.next() )
            {
                availableRouteIdVec.addElement( new Long(rset3.getLong(1)));
                availableRouteNameVec.addElement( rset3.getString(2));
            }

            //get resource groups for default list and destination list
            stmt2 = (OraclePreparedStatement)connection.prepareStatement(query2);
            // Here the account id is bound as its decimal text, while the other two queries bind
            // it as a long; for example, 1001 is sent as "1001".
            stmt2.setString(1, Long.toString( accountId));
            stmt2.defineColumnType( 1, Types.BIGINT);
            stmt2.defineColumnType( 2, Types.VARCHAR, 60);
            rset2 = (OracleResultSet)stmt2.executeQuery();

            //throw error if no resource group is associated with the account
            if( !rset2.next())
                throw new FrameworkException( "IEM_RESC_GRP_NOT_ASSC_ACCT");

            //there is atleast one resource group for the agent associated with the mailbox
            availableGrpIdVec.addElement( new Long(rset2.getLong(1)));
            availableGrpNameVec.addElement( rset2.getString(2));

            //default list of resource groups
            while( rset2.next())
            {
                availableGrpIdVec.addElement( new Long(rset2.getLong(1)));
                availableGrpNameVec.addElement( rset2.getString(2));
            }

            //populate bean
            actRoutes.setemailAccountId(accountId);
            // The locally built vectors are handed to the holder by reference.
            actRoutes.setrouteIdVec( routeIdVec );
            actRoutes.setrouteNameVec( routeNameVec );
            actRoutes.setrouteTypeVec( routeTypeVec );
            actRoutes.setdestGroupIdVec( destGroupIdVec );
            actRoutes.setdefaultGrpIdVec( defaultGrpIdVec );
            actRoutes.setpriorityVec( priorityVec );
            actRoutes.setenabledVec( enabledVec );
            actRoutes.setavailableGrpIdVec( availableGrpIdVec);
            actRoutes.setavailableGrpNameVec( availableGrpNameVec);
            // Records the route count of this account on the bean.
            actRoutes.setnumberOfRows( routeIdVec.size());
            //for modify show list of routes
            actRoutes.setavailableRouteIdVec( availableRouteIdVec );
            actRoutes.setavailableRouteNameVec( availableRouteNameVec);
        }
        catch(FrameworkException e)
        {
            throw e;
        }
        catch(SQLException e1)
        {
            throw e1;
        }
        catch(Exception e2)
        {
            throw new FrameworkException(e2, "IEM_ADMIN_UNEXP_ERROR");
        }
        finally
        {
            // Closes whichever result sets and statements were opened before any failure; those
            // still null were never created.
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            if (rset2 != null)
                rset2.close();
            if (stmt2 != null)
                stmt2.close();
            if (rset3 != null)
                rset3.close();
            if (stmt3 != null)
                stmt3.close();
            if (connection != null)
                TransactionScope.releaseConnection(connection);
        }
        return( actRoutes );
    }

    //insert
    public static void insert(long emailAccountId, long routeId, long routeType, long priority, long destinationGroupId, String enabled)
          throws Exception, SQLException
    {
        // Adds one route to an account through iem_route_pvt.create_wrap_account_routes.
        // Parameters are bound by position: API version 1, init-message-list and commit flags both
        // "T", then account, route, route type, priority, enabled flag and destination group.
        // Status, message count and message data come back as out parameters 10 to 12.
        int p_api_version_number = 1;
        String p_init_msg_list = "T";
        String p_commit = "T";

        String x_return_status = "";
        int x_msg_count = 0;
        String x_msg_data = "";

        String messageString    = "";

        // Both stay empty, so stacked messages are joined with nothing between them.
        String tokens       = "" ;
        String earliertoken       = "" ;

        OracleConnection connection = null;
        OracleCallableStatement callableStmt = null;

        try
        {
            connection = (OracleConnection)TransactionScope.getConnection();
            callableStmt = (OracleCallableStatement)connection.prepareCall(
                      "BEGIN "
                + "iem_route_pvt.create_wrap_account_routes(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12); "
                                + " END;");

            callableStmt.setInt( 1, p_api_version_number );
            callableStmt.setString( 2, p_init_msg_list);
            callableStmt.setString( 3, p_commit );
            callableStmt.setLong( 4, emailAccountId);
            callableStmt.setLong( 5, routeId);
            callableStmt.setLong( 6, routeType);

            callableStmt.setLong( 7, priority);
            // enabled is bound at 8 and destinationGroupId at 9, the reverse of their order in the
            // Java signature.
            callableStmt.setString( 8, enabled);
            callableStmt.setLong( 9, destinationGroupId);
            // Return status is a single character, and the code below treats "S" as success.
            callableStmt.registerOutParameter( 10, Types.VARCHAR, 0, 1 );
            callableStmt.registerOutParameter( 11, Types.NUMERIC ); //x_msg_count
            callableStmt.registerOutParameter( 12, Types.VARCHAR, 0, 2000); //x_msg_data

            // A failure reported only through the status raises nothing here; it is detected from
            // parameter 10 below.
            callableStmt.execute();

            // Out parameters must be read now, before finally closes the statement.
            x_return_status = callableStmt.getString( 10 );
            x_msg_count = callableStmt.getInt( 11 );
            x_msg_data = callableStmt.getString( 12 );
            // if error then call message stack api to process the error stack
            if (!x_return_status.equals( "S" ))
            {
                   //Call the message stack api
                   ErrorStackUtil.fillDBErrorStack( connection,x_msg_count);

                   //Assumption is that only one message is returned when there is an error.
                   if (x_msg_count == 1)
                          throw new Exception( tokens + ErrorStackUtil.nextMessage()
                                                 + earliertoken);
                   else
                   {
                       // get all the messages and append them and throw them away at one go
                       for (int i=0; i < x_msg_count; i++)
                          messageString += tokens + ErrorStackUtil.nextMessage()
                                                 + earliertoken;
                       // Reached for any message count other than 1, including 0, which yields an
                       // empty message; with a count of 3, three nextMessage results are joined
                       // end to end.
                       throw new Exception( messageString);
                   }
            }
        }
        catch(SQLException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Rethrown unchanged, including the message-stack exceptions built above.
            throw e;
        }
        finally
        {
            if (callableStmt!=null)
                callableStmt.close();
            if( connection != null )
                TransactionScope.releaseConnection( connection );
        }
    }

    /**
     * Saves the edited route assignments of actRoutes in one call to
     * iem_route_pvt.update_wrap_account_routes. Route ids, destination and default group ids and
     * enabled flags come from the holder's vectors, converted to JTF_VARCHAR2_TABLE_100 arrays.
     * The route types come from the routeType argument instead, and priorities are not sent. The
     * vectors must hold Long ids and String flags as load creates them, or conversion throws
     * ClassCastException, which the catch below turns into a plain Exception.
     */
    public static void update(AccountRoutes actRoutes, String[] routeType)
        throws Exception, SQLException
    {
        int p_api_version_number = 1;
        String p_init_msg_list = "T";
        String p_commit = "T";

        String x_return_status = "";
        int x_msg_count = 0;
        String x_msg_data = "";

        String messageString    = "";
        String tokens       = "" ;
        String earliertoken = "" ;

        OracleConnection connection = null;
        OracleCallableStatement callableStmt = null;

        try
        {
            connection = (OracleConnection )TransactionScope.getConnection();
            callableStmt = (OracleCallableStatement)connection.prepareCall(
                      "BEGIN iem_route_pvt.update_wrap_account_routes(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12); "
                    + "END;");

            //convert the vectors to string tables for the PL/SQL call
            ARRAY routeIdStrArray = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_100", connection), connection, getStrArrayFromVector( actRoutes.getrouteIdVec()));
            // Each ARRAY is built from a descriptor for the database collection type; the arrays
            // keep the vectors' index order, so element i of each refers to the same route.
            ARRAY testDestinationGroupId = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_100", connection), connection, getStrArrayFromVector( actRoutes.getdestGroupIdVec()));
            ARRAY defaultGrpIdStrArray = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_100", connection), connection, getStrArrayFromVector( actRoutes.getdefaultGrpIdVec()));
            ARRAY enabledVecStrArray = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_100", connection), connection, getStrArrayFromStrVec( actRoutes.getenabledVec()));
            // routeType is used as given, with no check that its length matches the other arrays.
            ARRAY routeTypeArray = new ARRAY(GeneralUtil.getArrayDescriptor( "JTF_VARCHAR2_TABLE_100", connection), connection, routeType );

            callableStmt.setInt( 1, p_api_version_number );
            callableStmt.setString( 2, p_init_msg_list);
            callableStmt.setString( 3, p_commit );

            callableStmt.setLong( 4, actRoutes.getemailAccountId() );
            callableStmt.setARRAY( 5, routeIdStrArray );
            callableStmt.setARRAY( 6, testDestinationGroupId );
            callableStmt.setARRAY( 7, defaultGrpIdStrArray );
            callableStmt.setARRAY( 8, enabledVecStrArray );
            callableStmt.setARRAY( 9, routeTypeArray );
            callableStmt.registerOutParameter( 10, Types.VARCHAR, 0, 1 );   //x_return_status
            callableStmt.registerOutParameter( 11, Types.NUMERIC ); //x_msg_count
            callableStmt.registerOutParameter( 12, Types.VARCHAR, 0, 2000); //x_msg_data

            callableStmt.execute();

            x_return_status = callableStmt.getString( 10 );
            x_msg_count = callableStmt.getInt( 11 );
            x_msg_data = callableStmt.getString( 12 );

            // if error then call message stack api to process the error stack
            if (!x_return_status.equals( "S" ))
            {
                   //Call the message stack api
                   ErrorStackUtil.fillDBErrorStack( connection,x_msg_count);

                   //Assumption is that only one message is returned when there is an error.
                   if (x_msg_count == 1)
                          throw new Exception( tokens + ErrorStackUtil.nextMessage()
                                                 + earliertoken);
                   else
                   {
                       // get all the messages and append them and throw them away at one go
                       for (int i=0; i < x_msg_count; i++)
                          messageString += tokens + ErrorStackUtil.nextMessage()
                                                 + earliertoken;
                       // Same message-stack handling as insert: any count other than 1
                       // concatenates that many messages, and 0 gives an empty message.
                       throw new Exception( messageString);
                   }
            }
        }
        catch(SQLException e)
        {
            // Unlike insert, SQLException and every other exception are replaced by a plain
            // Exception holding only the original message, so callers cannot tell the original
            // type or cause.
            throw new Exception(e.getMessage());
        }
        catch(Exception e)
        {
            throw new Exception(e.getMessage());
        }
        finally
        {
            if (callableStmt!=null)
                  callableStmt.close();
            if( connection != null )
                TransactionScope.releaseConnection( connection );
        }
    }

    /**
     * Turns a Vector of Long into decimal strings, for example [42, 7] into {"42", "7"}; an empty
     * Vector gives an empty array. A null vector or null element throws NullPointerException, and
     * a non-Long element throws ClassCastException.
     */
    public static String[] getStrArrayFromVector( Vector vec)
    {
        int size = vec.size();
        String[] arr = new String[size];

        for( int i=0; i < size; i++ )
        {
            arr[i] = ((Long)(Long) vec.elementAt(i)).toString();
        }

        return arr;
    }
    /**
     * Copies a Vector of String into an array of the same size and order; null elements stay null,
     * and any non-String element throws ClassCastException.
     */
    public static String[] getStrArrayFromStrVec( Vector vec)
    {
        int size = vec.size();
        String[] arr = new String[size];

        for( int i=0; i < size; i++ )
        {
            arr[i] = (String)(String) vec.elementAt(i);
        }

        return arr;
    }

}
