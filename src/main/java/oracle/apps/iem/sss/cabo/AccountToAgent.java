/*
 * Reads and changes which agents may work which email accounts through static methods. Each method
 * borrows a connection from TransactionScope and hands it back in a finally block.
 * getAccountsForAgents pages through active, undeleted email accounts for one resource, showing
 * for each account whether that resource is assigned, may cherry-pick, and how many emails it
 * holds. It first checks the logged-in user's role to decide whether to narrow the list.
 * getResourceInfo returns a resource's names. addDeleteAgent and addDeleteCherrypick pass arrays
 * of agent ids to add and remove to a PL/SQL procedure and return its status code.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.account.AccountStore;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

/**
 * Stateless holder of static helpers; its only fields are the two version header constants.
 */
public class AccountToAgent {

	public static final String RCS_ID="$Header: AccountToAgent.java 120.3.12020000.9 2017/08/03 09:13:15 devuser ship $";
	/**
	 * Evaluated once at class initialization, registering RCS_ID under the package name through
	 * VersionInfo.
	 */
	public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");
	

    /**
     * Returns one page as a list of eight-element string lists in column order: display name,
     * account id, agent id, access flag, cherry-pick flag, account cherry-pick flag, email count
     * and total rows. startRow and endRow are inclusive 1-based positions in from_name order, so
     * 11 and 20 give the second page of ten. total_rows counts every matching row before paging
     * and repeats on each row.
     */
    public static ArrayList getAccountsForAgents(int resourceid, int startRow,int endRow) throws Exception {

		OracleConnection connection = null;	
		OraclePreparedStatement statement = null;
		OracleResultSet result = null;
		OraclePreparedStatement stmt1 = null;
		OracleResultSet rsetRole = null;
		ArrayList al = new ArrayList();		 
		ArrayList all = new ArrayList();
		int resource_id = resourceid;
		int startrow = startRow;
		int endrow = endRow;
        Integer userid = null;
         
		EMCLogger.out("AccountToAgent.getAccountsForAgents Enter ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");
	
	/**id of the logged-in user*/
	 userid=GeneralUtil.getUserID();
         EMCLogger.out("AccountToAgent.getAccountsForAgents. userID = "+userid, EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");
		
		// Looks for a resource of the logged-in user holding role 29 through a role relation with
		// no end date and not flagged deleted; only whether a row exists, and its resource_id in
		// column 2, are used.
		String qStmt1 = "SELECT rrl.role_id, res.resource_id\n" +
		"FROM jtf_rs_role_relations rrl,\n" +
		"  jtf_rs_resource_extns res\n" +
		"WHERE rrl.role_id = 29\n" +
		" AND res.resource_id = rrl.role_resource_id\n" +
		" AND res.user_id = :1"+
		"  AND rrl.end_date_active is null\n"+
		" AND rrl.delete_flag <> 'Y'";
		
		
		
	// The inner select outer-joins every account to the agent row of resource :2, so unassigned
	// accounts still appear with a null agent_id and access 'N'. The display name is act.user_name
	// when the IEM_ACCOUNT_DISPLAY_NAME profile is 'USERNAME', otherwise act.from_name. rownum is
	// taken one level above the ORDER BY so it numbers sorted rows. The outer WHERE filters the
	// aliased row_counter because a direct rownum BETWEEN with a lower bound above 1 returns no
	// rows.
	String qStmt=
	" select from_name,"+
	"email_account_id,"+
	" agent_id,"+
	" account_access,"+
	"cherry_pick,"+
	"enable_cherrypick,"+
	"email_count,"+
	"total_rows "+
	"from ("+
	"select from_name,"+
	" email_account_id,"+
	"agent_id,"+
	" account_access,"+
	"cherry_pick,"+
	"enable_cherrypick, "+
	" email_count,"+
	"total_rows,"+
	" rownum row_counter"+
	" from (select decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   "+
	"'USERNAME',   "+
	"act.user_name,   "+
	"act.from_name) from_name, act.email_account_id, "+
	" agt.agent_id, "+
	" decode(agt.agent_id,NULL,'N','Y')account_access,"+
	" decode(agt.cherry_pick_flag,'Y','Y','N') cherry_pick,"+
	" decode(act.cherry_pick_flag,'Y','Y','N') enable_cherrypick,"+
	" (select count(*) from iem_rt_proc_emails where resource_id=:1 and email_account_id=act.email_account_id) email_count,"+
	" count(*) over () total_rows from iem_mstemail_accounts act,iem_Agents agt"+
	" where agt.email_Account_id(+)=act.email_account_id"+
	" and act.active_flag <> 'M'"+
	" and act.deleted_flag = 'N'"+
	" and   agt.resource_id(+)=:2"+
	" order by from_name asc))"+
	" WHERE row_counter between :3 and :4";
			
	

	// Same as qStmt, with one more filter on act.email_account_id. It uses five binds instead of
	// four, so the paging bounds move to :4 and :5.
	String qStmt_role="SELECT from_name,"+
	"   email_account_id,"+
	"   agent_id,"+
	"   account_access,"+
	"   cherry_pick,"+
	"   enable_cherrypick,"+
	"   email_count,"+
	"   total_rows"+
	" FROM"+
	"   (SELECT from_name,"+
	"      email_account_id,"+
	"      agent_id,"+
	"      account_access,"+
	"      cherry_pick,"+
	"      enable_cherrypick,"+
	"      email_count,"+
	"      total_rows,"+
	"      rownum row_counter"+
	"    FROM"+
	"     (select decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   "+
	"'USERNAME',   "+
	"act.user_name,   "+
	"act.from_name) from_name,"+
	"        act.email_account_id,"+
	"        agt.agent_id,"+
	"        decode(agt.agent_id,    NULL,    'N',    'Y') account_access,"+
	"        decode(agt.cherry_pick_flag,    'Y',    'Y',    'N') cherry_pick,"+
	"        decode(act.cherry_pick_flag,    'Y',    'Y',    'N') enable_cherrypick, "+
	"        (SELECT COUNT(*)"+
	"        FROM iem_rt_proc_emails"+
	"        WHERE resource_id = :1"+
	"        AND email_account_id = act.email_account_id)"+
			"     email_count,"+
	"        COUNT(*) over() total_rows"+
	"      FROM iem_mstemail_accounts act,"+
	"        iem_agents agt"+
	"      WHERE agt.email_account_id(+) = act.email_account_id"+
	"      AND agt.resource_id(+) = :2"+
	"      AND act.active_flag <> 'M'"+
	"      AND act.deleted_flag = 'N'"+
        "      AND act.email_account_id IN"+
        "       (SELECT email_account_id"+
        "        FROM iem_agents"+
        "        WHERE resource_id = :3)"+
        "     ORDER BY from_name ASC)"+
        "   ) WHERE row_counter BETWEEN :4 AND :5";
	

		
		
		try{
        		EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside TRY block = ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 
                // The connection belongs to TransactionScope and is given back through
                // releaseConnection in the finally block, not closed.
                connection = (OracleConnection) TransactionScope.getConnection();
               
				stmt1 = (OraclePreparedStatement) connection.prepareStatement(qStmt1);				
				// userid is unboxed here, so a null user id raises NullPointerException, which the
				// generic catch logs and rethrows.
				stmt1.setInt(1, userid);				
				rsetRole = (OracleResultSet) stmt1.executeQuery();
				// users holding role 29 only see the accounts they are assigned to themselves
				if (rsetRole.next()){
					EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside IF rsetRole.next() ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 					
					// Bind 3 is the resource id found by qStmt1, not resource_id. The list is
					// limited to accounts assigned to the logged-in user's resource, while the
					// flags and counts still describe resource_id. Only the first role row is
					// read.
					statement = (OraclePreparedStatement) connection.prepareStatement(qStmt_role);
					statement.setInt(1, resource_id);
					statement.setInt(2, resource_id);
					statement.setInt(3,rsetRole.getInt(2));
					statement.setInt(4, startrow);
					statement.setInt(5, endrow);					
				}else{
					EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside ELSE rsetRole.next() ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 										
					// Without a role row, binds 1 and 2 both take resource_id, for the email count
					// and the outer join, and 3 and 4 are the page bounds.
					statement = (OraclePreparedStatement) connection.prepareStatement(qStmt);
					statement.setInt(1, resource_id);
					statement.setInt(2, resource_id);
					statement.setInt(3, startrow);
					statement.setInt(4, endrow);
				}
				EMCLogger.out("AccountToAgent.getAccountsForAgents. Before executeQuery() ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 										
				result = (OracleResultSet) statement.executeQuery();
				EMCLogger.out("AccountToAgent.getAccountsForAgents. After executeQuery() ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 					
				int i=0;
				while (result.next())
				{
					EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside while loop ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 										
					// al is one reused buffer, cleared per row, and a clone goes into all; adding
					// al itself would leave every entry showing the last row's values.
					al.clear();	
					al.add(result.getString(1));
					// Numeric columns go through getInt, so the null agent_id of an unassigned
					// account comes out as "0".
					al.add(String.valueOf(result.getInt(2)));
					al.add(String.valueOf(result.getInt(3)));
					al.add(result.getString(4));
					al.add(result.getString(5));
					al.add(result.getString(6));
					al.add(String.valueOf(result.getInt(7)));
					al.add(String.valueOf(result.getInt(8)));
					all.add(((ArrayList)al.clone()));
				}
				
		} catch(SQLException e) {
        	// SQL errors are logged at debug level and rethrown unchanged; the finally block still
        	// releases every resource.
        	EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside SQL Exception ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 					
		EMCLogger.out("AccountToAgent.getAccountsForAgents. SQL Exception  = "+e.getMessage(), EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 
		throw e;
		}catch(Exception e) {
        	EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside Exception ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 					
		EMCLogger.out("AccountToAgent.getAccountsForAgents. Exception  = "+e.getMessage(), EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 					
		String message = e.getMessage();				
		throw e;
		}finally {
        	// Each close has its own try so a failure on one does not stop the rest; close errors
        	// are ignored, and the connection is released last, after its statements.
        	EMCLogger.out("AccountToAgent.getAccountsForAgents. Inside finally block ", EMCLogger.DEBUG,"AccountToAgent.getAccountsForAgents");	 					
				try {
						if (result != null) {
								result.close();
								result = null;
							}
					   } catch (SQLException exc) { 
					}        
				
				try {
						if (rsetRole != null) {
								rsetRole.close();
								rsetRole = null;
							}
					   } catch (SQLException exc) { 
					}    
				
				try {
						if (stmt1 != null) {
								stmt1.close();
								stmt1 = null;
							}
					   } catch (SQLException exc) { 
					}    
				
				 try {
						if (statement != null) {
								statement.close();
								statement = null;
							}
					   } catch (SQLException exc) {
					}
				if (connection != null) {
					TransactionScope.releaseConnection(connection);
					connection = null;
				}
		}
		// An empty list, not null, comes back when the page has no rows, for example when startRow
		// exceeds total_rows.
		return all;
    }
	
	
    /**
     * Returns one two-element list of user_name and source_name per row matching the resource id,
     * or an empty list when none match.
     */
    public static ArrayList getResourceInfo(int resourceid) throws Exception {

		OracleConnection connection = null;	
		OraclePreparedStatement statement = null;
		OracleResultSet result = null;
		ArrayList al = new ArrayList();		 
		ArrayList all = new ArrayList();
		int resource_id = resourceid;
		
		String qStmt=" select user_name, source_name"+
		" from jtf_rs_resource_extns "+
		" where resource_id =:1";
		
		try{
                connection = (OracleConnection) TransactionScope.getConnection();		
				statement = (OraclePreparedStatement) connection.prepareStatement(qStmt);
				statement.setInt(1, resource_id);
				result = (OracleResultSet) statement.executeQuery();
				int i=0;
				while (result.next())
				{
					// Same clear-and-clone buffer pattern as getAccountsForAgents.
					al.clear();	
					al.add(result.getString(1));
					al.add(result.getString(2));
					all.add(((ArrayList)al.clone()));
				}
		} catch(SQLException e) {
		 throw e;
		}catch(Exception e) {
		String message = e.getMessage();				
		throw e;
		}finally {
				// Result, statement and connection are closed in that order inside one try; an
				// SQLException from an earlier close skips the later ones and is ignored.
				try {
						if (result != null) {
								result.close();
								result = null;
							}
						if (statement != null) {
								statement.close();
								statement = null;
							}
					    if (connection != null) {
							TransactionScope.releaseConnection(connection);
							connection = null;			
							}
					   } catch (SQLException exc) {
				}
		}
		return all;
    }

/**
	* Assigns agents to and removes agents from an email account.
	* @param pEmailAcntId : id of the email account
	* @param pAgntIds : ids of the agents to assign
	* @param pDelAgntIds : ids of the agents to remove
	*  @return the processing status returned by the database
	*/	
	public static String addDeleteAgent(String pEmailAcntId, String[] pAgntIds, String[] pDelAgntIds) 
	throws Throwable
	{
		// Fixed inputs passed unchanged as binds 1 to 3 of the procedure.
		int WRK_ITEM_ID = 1;
		String ASSIGN_FLG = "T";
		String DELETE_FLG = "T";
		// Every exception below is caught without rethrowing, so this keeps its initial value when
		// the procedure is never reached.
		String V_PROC_STATUS = "";
		int V_MSG_COUNT = 0;
		
		String accountId = pEmailAcntId;
		String[] agntIds = pAgntIds;
		String[] delAgntIds = pDelAgntIds;
		
		String agentIds = "";
		
		OracleConnection con = null;
		OracleCallableStatement pstmt = null;
        EventResult result = new EventResult();
        OracleResultSet	rs = null;
        String sqlPlsqlError = null;
		MessageManagerInter m_mmgr = null;
		
		m_mmgr = Architecture.getMessageManagerInstance();
		try{				
			// Set before any database work, so the AGENTASSIGNFLAG session attribute is "true"
			// even when the update fails.
			ServletSessionManager.setAttribute("AGENTASSIGNFLAG","true");

			con = (OracleConnection) TransactionScope.getConnection();
			
 		    // Binds 1 to 3 are the fixed values, 4 and 5 the add and remove id arrays, 6 the
 		    // account id, and 7 to 9 the out values: a one-character status, a message count and
 		    // an error text of up to 2000 characters.
 		    pstmt = (OracleCallableStatement) con.prepareCall("BEGIN iem_agent_act_pvt.update_agntacct_by_acct_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;");
		     		
			// Both id arrays are built on the JTF_VARCHAR2_TABLE_100 collection type, so each id
			// travels as a string element; the descriptor needs the open connection.
			ARRAY aAgntIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con, agntIds); 
			ARRAY aDelAgntIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con, delAgntIds); 
			
		    pstmt.setInt(1,WRK_ITEM_ID);
		    pstmt.setString(2,ASSIGN_FLG);
		    pstmt.setString(3,DELETE_FLG);
		    pstmt.setARRAY(4,aAgntIds);			
			pstmt.setARRAY(5,aDelAgntIds);
			// Long.parseLong throws NumberFormatException for a null or non-numeric account id;
			// the generic catch absorbs it before execute runs.
			pstmt.setLong(6,Long.parseLong(accountId));
			pstmt.registerOutParameter(7,java.sql.Types.VARCHAR,0,1);
			pstmt.registerOutParameter(8,java.sql.Types.NUMERIC);
			pstmt.registerOutParameter(9,java.sql.Types.VARCHAR,0,2000);			
            pstmt.execute();	
			
			V_PROC_STATUS = pstmt.getString(7);
			V_MSG_COUNT = pstmt.getInt(8);
			sqlPlsqlError = pstmt.getString(9);
			
			// A null status makes equals throw, which the catch absorbs, so the method then
			// returns null. 'S' logs out each removed agent and fetches the confirmation message,
			// 'N' does nothing, and any other status collects the database error messages.
			if(V_PROC_STATUS.equals("S")){
				for(String s1:delAgntIds){
                  // Each removed id is parsed as a long for accountLogout; a non-numeric id throws
                  // and ends the loop after the database change has already run.
                  AccountStore.getInstance().accountLogout(Long.parseLong(s1));
				}
				m_mmgr.getMessage("IEM_SSS_ACCT_UPDATE_CONFIRM1");
			}
			else if(V_PROC_STATUS.equals("N")){
				
			}			
			else{
				// fillDBErrorStack loads the stack so nextMessage can return messages in turn; the
				// loop reads exactly V_MSG_COUNT of them, none when the count is 0, and stores the
				// vector on result under SQLJAVAERROR.
				ErrorStackUtil.fillDBErrorStack(con, V_MSG_COUNT);
				Vector err_vec = new Vector();								
				  for(int i = 0; i < V_MSG_COUNT; i++) {
						err_vec.addElement(ErrorStackUtil.nextMessage());
				   }
				   String errLabel   = new String("SQLJAVAERROR");			
				   result.setProperty(errLabel,err_vec);					
			}              
	    }catch(SQLException e) { 
		 
		} 
		catch(Exception e) {
			
		}
		finally{
			// The statement is closed before its connection is handed back to TransactionScope;
			// errors here are ignored.
			try{
				if (pstmt != null){
						pstmt.close();
						pstmt = null;
				}
				if (con != null) {	
						TransactionScope.releaseConnection(con);
						con = null;
				}
			}catch(Exception e){
				
			}
		}

		// Returns the procedure's status code, or the initial value when the call did not
		// complete.
		return V_PROC_STATUS;

	}


	/**
	* Assigns agents to and removes agents from cherry picking on an email account.
	* @param pEmailAcntId : id of the email account
	* @param pAgntIds : ids of the agents to assign
	* @param pDelAgntIds : ids of the agents to remove
	*  @return the processing status returned by the database
	*/	
	
	public static String addDeleteCherrypick(String pEmailAcntId, String[] pAgntIds, String[] pDelAgntIds) 
	throws Throwable
	{		
		
		int WRK_ITEM_ID = 1;
		String ASSIGN_FLG = "T";
		String DELETE_FLG = "T";
		String V_PROC_STATUS = "";
		int V_MSG_COUNT = 0;
				
		String accountId = pEmailAcntId;
		String[] agntIds = pAgntIds;
		String[] delAgntIds = pDelAgntIds;
				
		OracleConnection con = null;
		OracleCallableStatement pstmt = null;
        EventResult result = new EventResult();
        OracleResultSet	rs = null;
        String sqlPlsqlError = null;
		MessageManagerInter m_mmgr = null;
		
		m_mmgr = Architecture.getMessageManagerInstance();
		try{				
			// Sets CHERRYPICKFLAG in the session in place of AGENTASSIGNFLAG, again before any
			// database work.
			ServletSessionManager.setAttribute("CHERRYPICKFLAG","true");

			con = (OracleConnection) TransactionScope.getConnection();
			
 		    // Same nine binds, types and sizes as addDeleteAgent, sent to update_acct_cherrypick.
 		    pstmt = (OracleCallableStatement) con.prepareCall("BEGIN iem_agent_act_pvt.update_acct_cherrypick(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;");
		     		
			ARRAY aAgntIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con, agntIds); 
			ARRAY aDelAgntIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con, delAgntIds); 
			
		    pstmt.setInt(1,WRK_ITEM_ID);
		    pstmt.setString(2,ASSIGN_FLG);
		    pstmt.setString(3,DELETE_FLG);
		    pstmt.setARRAY(4,aAgntIds);			
			pstmt.setARRAY(5,aDelAgntIds);
			pstmt.setLong(6,Long.parseLong(accountId));
			pstmt.registerOutParameter(7,java.sql.Types.VARCHAR,0,1);
			pstmt.registerOutParameter(8,java.sql.Types.NUMERIC);
			pstmt.registerOutParameter(9,java.sql.Types.VARCHAR,0,2000);			
            pstmt.execute();	
			
			V_PROC_STATUS = pstmt.getString(7);
			V_MSG_COUNT = pstmt.getInt(8);
			sqlPlsqlError = pstmt.getString(9);
			
			// On 'S' only the confirmation message is fetched; unlike addDeleteAgent, removed ids
			// cause no account logout.
			if(V_PROC_STATUS.equals("S")){
				
				m_mmgr.getMessage("IEM_SSS_ACCT_UPDATE_CONFIRM1");
			}
			else if(V_PROC_STATUS.equals("N")){
				
			}			
			else{
				// Same error-stack collection as addDeleteAgent, stored on result under
				// SQLJAVAERROR.
				ErrorStackUtil.fillDBErrorStack(con, V_MSG_COUNT);
				Vector err_vec = new Vector();								
				  for(int i = 0; i < V_MSG_COUNT; i++) {
						err_vec.addElement(ErrorStackUtil.nextMessage());
				   }
				   String errLabel   = new String("SQLJAVAERROR");			
				   result.setProperty(errLabel,err_vec);					
			}              
	    }catch(SQLException e) { 
		 
		} 
		catch(Exception e) {
			
		}
		finally{
			// Statement first, then the connection back to TransactionScope; close errors are
			// ignored.
			try{
				if (pstmt != null){
						pstmt.close();
						pstmt = null;
				}
				if (con != null) {	
						TransactionScope.releaseConnection(con);
						con = null;
				}
			}catch(Exception e){
				
			}
		}

		// Returns the procedure's status, or the initial value if an exception stopped the call
		// earlier.
		return V_PROC_STATUS;

	}
		
}
