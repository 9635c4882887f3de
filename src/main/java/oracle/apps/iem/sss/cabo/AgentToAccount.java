/*
 * Reads and updates the links between agent resources and email accounts through static methods
 * that each borrow a connection from TransactionScope and release it in a finally block. The three
 * readers return tables as an ArrayList of ArrayLists of strings. Each is built by clearing one
 * reusable row list and adding a clone of it per result row. The two writers pass agent id arrays
 * as JTF_VARCHAR2_TABLE_100 collections to an iem_agent_act_pvt procedure and return its
 * one-letter status. No state is shared between methods, so they can be called in any order.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agentaccount.AgentStore;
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

public class AgentToAccount {
    public static final String RCS_ID="$Header: AgentToAccount.java 120.3.12020000.7 2017/08/03 09:12:07 devuser ship $";
    /**
     * Evaluated when the class is initialized, which records the header string with VersionInfo
     * once per class load.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");


  /**
   * Returns one page of agents for the account, ordered by UPPER(user_name); startIndex and
   * endIndex are 1-based inclusive positions, so 11 and 20 give at most ten rows. Each row holds
   * eight strings: resource id, user name, source name, access Y/N, cherry-pick Y/N, account
   * cherry-pick enabled, pending email count and total matching rows.
   */
  public static ArrayList getAgentsForAccounts(int email_account_id,
                                             int startIndex,
                                             int endIndex) throws Exception {

    OracleConnection con = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rset = null;
    ArrayList row = null;
    ArrayList table = null;

    row = new ArrayList();
    table = new ArrayList();

    // The innermost select keeps individual resources with a non-null user name, active on today's
    // date, whose highest role among 28, 29 and 30 is the one joined. Their user must also hold
    // one of the two responsibility keys for the fixed application id. The outer join to
    // iem_Agents keeps resources with no link to this account, and decode turns the missing row
    // into 'N'. rownum is taken one level above the ORDER BY, so positions follow the sorted
    // order.
    final String sqlQuery =
        "SELECT resource_id,user_name,source_name," +
         "account_access,cherry_pick,enable_cherrypick, email_count," +
         " total_rows FROM(SELECT resource_id,user_name," +
         "source_name,account_access," +
         "cherry_pick, enable_cherrypick, " +
         " email_count, total_rows, rownum row_counter FROM (SELECT res.resource_id, res.user_name, res.source_name, " +
         " decode(agt.agent_id,null,'N','Y') account_access, " +
         " decode(agt.cherry_pick_flag,null,'N','Y') cherry_pick, " +
         " decode((select cherry_pick_flag from iem_mstemail_accounts where email_account_id=:1),'Y','Y','N') enable_cherrypick, " +
         " (select count(*) from iem_rt_proc_emails where resource_id=res.resource_id and email_account_id=:2) email_count, count(*) over () total_rows FROM jtf_rs_role_relations rrl, jtf_rs_resource_extns res," +
         "iem_Agents agt" +
        " WHERE  rrl.role_id IN (28,29,30) AND (res.resource_id,rrl.role_id) "+
         "IN (SELECT  rel.role_resource_id, MAX(rel.role_id) FROM jtf_rs_role_relations rel " +
        "WHERE  rel.role_id IN (28,29,30) AND rel.delete_flag <> 'Y' " +
        "AND TRUNC(sysdate) BETWEEN TRUNC(NVL(rel.start_date_active, sysdate))  AND TRUNC(NVL(rel.end_date_active, sysdate)) "+
        "GROUP BY rel.role_resource_id) AND rrl.role_resource_type ='RS_INDIVIDUAL' "+
        "AND res.resource_id  = rrl.role_resource_id AND rrl.delete_flag <> 'Y' " +
        "AND res.user_name IS NOT NULL " +
        "AND TRUNC(sysdate) BETWEEN TRUNC(NVL(res.start_date_active, sysdate)) AND TRUNC(NVL(res.end_date_active, sysdate)) "+
        "AND TRUNC(sysdate) BETWEEN TRUNC(NVL(rrl.start_date_active, sysdate)) AND TRUNC(NVL(rrl.end_date_active, sysdate)) " +
        "AND res.user_id IN (SELECT UNIQUE respgrp.user_id FROM fnd_responsibility resp,"+
        "fnd_user_resp_groups respgrp,fnd_user fu "+
        "WHERE respgrp.responsibility_id=resp.responsibility_id AND resp.application_id  =680 "+
        "AND (resp.responsibility_key ='EMAIL_CENTER_SUPERVISOR' OR resp.responsibility_key='IEM_SA_AGENT') "+
        "AND respgrp.user_id = fu.user_id "+
          "AND TRUNC(sysdate) BETWEEN TRUNC(NVL(respgrp.start_date, sysdate))  AND TRUNC(NVL(respgrp.end_date, sysdate)) " +
    "AND TRUNC(sysdate) BETWEEN TRUNC(NVL(fu.start_date, sysdate))  AND TRUNC(NVL(fu.end_date, sysdate))) and agt.email_account_id(+)=:3 and agt.resource_id(+)=res.resource_id "+
          "  ORDER BY UPPER(user_name) ASC)) WHERE row_counter between :4 and :5";
    try {
      con = (OracleConnection)TransactionScope.getConnection();
      stmt = (OraclePreparedStatement)con.prepareStatement(sqlQuery);
      // The account id appears at three positional binds (account flag, email count, outer join),
      // so it is set three times.
      stmt.setInt(1, email_account_id);
      stmt.setInt(2,email_account_id);
      stmt.setInt(3,email_account_id);
      stmt.setInt(4,startIndex);
      stmt.setInt(5,endIndex);
      rset = (OracleResultSet)stmt.executeQuery();

      // row is cleared and reused; the clone adds a separate shallow copy, otherwise every table
      // entry would be the same list holding the last row.
      while (rset.next()) {
        row.clear();
        row.add(String.valueOf(rset.getInt(1)));
        row.add(rset.getString(2));
        row.add(rset.getString(3));
        row.add(rset.getString(4));
        row.add(rset.getString(5));
        row.add(rset.getString(6));
        row.add(String.valueOf(rset.getInt(7)));
        // total_rows comes from count(*) over () before the row_counter filter, so every row of a
        // page carries the full count; with 45 matches, page 11 to 20 returns ten rows each
        // showing 45.
        row.add(String.valueOf(rset.getInt(8)));   

        table.add(row.clone());
      }
    } catch (SQLException sqle) {
      throw sqle;
    } catch (Exception ex) {
      ex.getMessage();
      throw ex;
    } finally {
      // Result set, then statement, then connection; a SQLException while closing is ignored so it
      // does not replace the result or the original exception.
      try {
          if (rset != null)
           rset.close();
          if (stmt != null)
           stmt.close();
          if (con != null) { 
           //close the connection
           TransactionScope.releaseConnection(con);
          }
      } catch (SQLException sqle) {
      }
    }
      // SQL and other exceptions are passed on to the caller, so a failed query does not come
      // back as a partial or empty table.
      return table;
  }

 /**
  * Returns [account id, display name] pairs for the current user. A user whose resource holds role
  * 29 gets only the accounts linked to that resource in iem_agents; anyone else gets every account
  * whose active_flag is not 'M' and deleted_flag is 'N'. SQL and other exceptions are logged and
  * rethrown.
  */
 public static ArrayList getEmailAccounts() throws Exception {

    OracleConnection con = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rset = null;
    ArrayList row = null;
    ArrayList table = null;
    OracleResultSet rsetRole=null;
    OraclePreparedStatement stmtRole = null;
      EMCLogger.out("AgentToAccount.getEmailAccounts Enter " , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

    row = new ArrayList();
    table = new ArrayList();
    Integer userID = GeneralUtil.getUserID();
    EMCLogger.out("AgentToAccount.getEmailAccounts userID =  " +userID , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");


   
    // Matches role 29 relations that have no end date and are not deleted for the session user's
    // resource; only whether a row exists and its resource id are used.
    final String sqlQueryRole=
      "SELECT rrl.role_id, res.resource_id\n"+
      "FROM jtf_rs_role_relations rrl,\n"+
      "  jtf_rs_resource_extns res\n"+
      "WHERE rrl.role_id = 29\n"+
      " AND res.resource_id = rrl.role_resource_id\n"+
      " AND res.user_id = :1 "+
      " AND rrl.end_date_active is null\n"+
      " AND rrl.delete_flag <> 'Y'";

    // The IEM_ACCOUNT_DISPLAY_NAME profile picks the label: 'USERNAME' gives user_name, any other
    // value gives from_name. Rows are sorted by UPPER(from_name).
    final String sqlQueryAll = "select email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   user_name,   from_name) from iem_mstemail_accounts where active_flag<>'M' and deleted_flag='N' order by UPPER(from_name) asc";
    // Same label rule, restricted to accounts linked to the bound resource; this query has no
    // ORDER BY, so row order is whatever the database returns.
    final String sqlQueryAgent =" SELECT acc.email_account_id,\n"+
      "  decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),"+
      "   'USERNAME',"+
      "   acc.user_name,"+
      "   acc.from_name)\n"+
      "FROM iem_mstemail_accounts acc,\n"+
      "  iem_agents agnt\n"+
      "WHERE acc.active_flag <> 'M'\n"+
      " AND acc.deleted_flag = 'N'\n"+
      " AND agnt.email_account_id = acc.email_account_id\n"+
      " AND agnt.resource_id = :1";

    try {
        EMCLogger.out("AgentToAccount.getEmailAccounts INSIDE TRY BLOCK " , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

        con = (OracleConnection)TransactionScope.getConnection();


        stmtRole = (OraclePreparedStatement)con.prepareStatement(sqlQueryRole);
        stmtRole.setInt(1, userID);
        rsetRole = (OracleResultSet)stmtRole.executeQuery();
        // Only the first matching role row is read; its second column, the resource id, drives the
        // agent query.
        if (rsetRole.next()) {
            EMCLogger.out("AgentToAccount.getEmailAccounts Inside IF rsetRole.next() " , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

            stmt = (OraclePreparedStatement)con.prepareStatement(sqlQueryAgent);
            stmt.setInt(1, rsetRole.getInt(2));
        }
        else {
            EMCLogger.out("AgentToAccount.getEmailAccounts Inside ELSE rsetRole.next() " , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

            stmt = (OraclePreparedStatement)con.prepareStatement(sqlQueryAll);
        }

        EMCLogger.out("AgentToAccount.getEmailAccounts Before executeQuery() " , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

        rset = (OracleResultSet)stmt.executeQuery();
        
        EMCLogger.out("AgentToAccount.getEmailAccounts After executeQuery() " , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");
   

      // Each result row becomes a two-element list, the id converted to a string, with the same
      // clear-and-clone reuse as above.
      while (rset.next()) {
        EMCLogger.out("AgentToAccount.getEmailAccounts Inside while loop" , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

        row.clear();
        row.add(String.valueOf(rset.getInt(1)));
        row.add(rset.getString(2));
        table.add(row.clone());
      }
    } catch (SQLException sqle) {
        EMCLogger.out("AgentToAccount.getEmailAccounts Inside catch SQLException" , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");
        EMCLogger.out("AgentToAccount.getEmailAccounts Exception = " + sqle.getMessage()  , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");
        throw sqle;



    } catch (Exception ex) {
        EMCLogger.out("AgentToAccount.getEmailAccounts Inside catch Exception" , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

        ex.getMessage();
        throw ex;
    } finally {
        EMCLogger.out("AgentToAccount.getEmailAccounts Inside finally block" , EMCLogger.DEBUG, "AgentToAccount.getEmailAccounts");

      try {
               // Both result sets and both statements are closed because the role query stays open
               // until the end; stmtRole and rsetRole are the role lookup, stmt and rset the
               // account query.
               if (rset != null)
               rset.close();
               if (rsetRole != null)
               rsetRole.close();
               if (stmtRole != null)
               stmtRole.close();
               if (stmt != null)
               stmt.close();
               if (con != null) {
               TransactionScope.releaseConnection(con);//Release the connection
               }
        } catch (SQLException sqle) {
      }
    }
      return table;
  }
  
  /**
   * Returns [lookup_code, meaning] pairs of the IEM_AGENT_ASSIGN_PAGE lookup type in database
   * order.
   */
  public static ArrayList getDropDown() throws Exception {

    OracleConnection con = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rset = null;
    ArrayList row = null;
    ArrayList table = null;

    row = new ArrayList();
    table = new ArrayList();


    final String sqlQuery ="select lookup_code,meaning from fnd_lookups where lookup_type = 'IEM_AGENT_ASSIGN_PAGE'";

    try {
        con = (OracleConnection)TransactionScope.getConnection();

        stmt = (OraclePreparedStatement)con.prepareStatement(sqlQuery);

        rset = (OracleResultSet)stmt.executeQuery();

      while (rset.next()) {
          row.clear();
        row.add(rset.getString(1));
        row.add(rset.getString(2));
        table.add(row.clone());
      }
    } catch (SQLException sqle) {
    } catch (Exception ex) {
      ex.getMessage();
    } finally {
      try {
          if (rset != null)
              rset.close();
          if (stmt != null)
            stmt.close();
          if (con != null) { 
           //close the connection
           TransactionScope.releaseConnection(con);
          }
        
      } catch (SQLException sqle) {
       }
    }
      // Exceptions are not rethrown here, so a failed query yields the rows read before the
      // failure, possibly none.
      return table;
  }

  
  /**
   * Sends one account's agent changes to update_agntacct_by_agent_wrap and returns its status: "S"
   * success, "N" no error stack, any other value collects the database error stack. action 1 and
   * both flags "T" are fixed for every call. emailAccountId must parse as a long.
   */
  public static String addDeleteAgent(String emailAccountId, String newAgents[], String oldAgents[])throws Throwable {
    int action = 1;
    String addFlag = "T";
    String deleteFlag = "T";
    String msgCode = "";
    int errorCode = 0;
    String errorMsg ="";
    EventResult res = null;

    OracleConnection conn = null;
    OracleCallableStatement cs =null;
    res = new EventResult();
    cs = null;
    MessageManagerInter meg = Architecture.getMessageManagerInstance();
      try {
        // Set before the database call, so the session attribute stays "true" even when the call
        // later fails.
        ServletSessionManager.setAttribute("AGENTASSIGNFLAG","true");
        conn = (OracleConnection)TransactionScope.getConnection();
        cs =  (OracleCallableStatement)conn.prepareCall("BEGIN iem_agent_act_pvt.update_agntacct_by_agent_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;");
          // use oracle.sql.ARRAY here
          ARRAY oldAgentTab = new ARRAY(GeneralUtil.getArrayDescriptor ("JTF_VARCHAR2_TABLE_100",conn), conn, newAgents);
          ARRAY newAgentTab =  new ARRAY(GeneralUtil.getArrayDescriptor ("JTF_VARCHAR2_TABLE_100",conn), conn, oldAgents);

          cs.setInt(1,action);
          cs.setString(2,addFlag);
          cs.setString(3,deleteFlag);
          // Whatever the local names say, bind 4 carries the contents of newAgents and bind 5 the
          // contents of oldAgents.
          cs.setARRAY(4,oldAgentTab);
          cs.setARRAY(5,newAgentTab);
          cs.setLong(6,Long.parseLong(emailAccountId));
          // Status (7) is limited to one character, bind 8 returns a number used below as a
          // message count, and bind 9 returns text up to 2000 characters.
          cs.registerOutParameter(7,Types.VARCHAR,  0, 1);
          cs.registerOutParameter(8,Types.NUMERIC);
          cs.registerOutParameter(9,Types.VARCHAR,0,2000);

          cs.execute();
          
          msgCode = cs.getString(7);
          errorCode = cs.getInt(8);
          errorMsg = cs.getString(9);

          // If the procedure returns a null status, equals throws, the Exception catch absorbs it,
          // and null is returned.
          if (msgCode.equals("S")){
            // After success every id in oldAgents is logged out of AgentStore; an id that is not a
            // long throws after earlier logouts, is absorbed below, and the method still returns
            // "S".
            for(String selectedAgents: oldAgents)
             {
               AgentStore.getInstance().agentLogout(Long.parseLong(selectedAgents));
             }
            meg.getMessage("IEM_SSS_AGENT_UPDATE_CONFIRM1");
          }
          else if (msgCode.equals("N"))
           {
               // error occurred
           }
          else{
            // collect the database error stack
            ErrorStackUtil.fillDBErrorStack(conn, errorCode);
            Vector arrList = new Vector();
            // errorCode is used as the number of stacked messages to read; a value of 3 reads
            // three messages, zero or less reads none.
            int count = errorCode;
            for (int i=0; i<count; i++)
            {
                arrList.addElement(ErrorStackUtil.nextMessage());
            }
            res.setProperty(new String("SQLJAVAERROR"), arrList);
              
           }
      } catch (SQLException sqle) {
            // SQL and other exceptions are swallowed, so a failure before the call returns msgCode
            // unchanged and the caller must check the status.
            sqle.getMessage();
      
      } catch (Exception ex) {
            ex.getMessage();
      
      }finally {
            try {
                    if (cs != null) cs.close();
                    if (conn != null) {
                        TransactionScope.releaseConnection(conn);
                    }
                }
            catch (Exception e) {
            }
      }
 
       // The session attribute, AgentStore logouts and the status string are the effects visible
       // outside this method.
       return msgCode;

    }

  /**
   * Same call pattern as addDeleteAgent but against update_agent_cherrypick, with CHERRYPICKFLAG
   * as the session marker and no agent logout on success.
   */
  public static String addDeleteCherrypick(String emailAccountId, String newAgents[], String oldAgents[])throws Throwable {
    int action=1;
    String msgCode="";
    String addflag="T";
    String deleteflag="T";
    int  errorCode =0;
    String errorMsg = "";

    OracleConnection conn = null;
    OracleCallableStatement cs = null;
    EventResult res = new EventResult();

    MessageManagerInter meg = Architecture.getMessageManagerInstance();
      try {
        ServletSessionManager.setAttribute("CHERRYPICKFLAG","true");
        conn = (OracleConnection)TransactionScope.getConnection();
        cs =  (OracleCallableStatement)conn.prepareCall("BEGIN iem_agent_act_pvt.update_agent_cherrypick(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;");
          ARRAY oldAgentTab = new ARRAY(GeneralUtil.getArrayDescriptor ("JTF_VARCHAR2_TABLE_100",conn), conn, newAgents);
          ARRAY newAgentTab =  new ARRAY(GeneralUtil.getArrayDescriptor ("JTF_VARCHAR2_TABLE_100",conn), conn, oldAgents);

          cs.setInt(1,action);
          cs.setString(2,addflag);
          cs.setString(3,deleteflag);
          // As above, bind 4 receives newAgents and bind 5 receives oldAgents.
          cs.setARRAY(4,oldAgentTab);
          cs.setARRAY(5,newAgentTab);
          cs.setLong(6,Long.parseLong(emailAccountId));
          cs.registerOutParameter(7,Types.VARCHAR,  0, 1);
          cs.registerOutParameter(8,Types.NUMERIC);
          cs.registerOutParameter(9,Types.VARCHAR,0,2000);

          cs.execute();
          
          msgCode = cs.getString(7);
          errorCode = cs.getInt(8);
          errorMsg = cs.getString(9);

          // Success only looks up the confirmation message; unlike addDeleteAgent no agent is
          // logged out.
          if (msgCode.equals("S"))
          { 
            meg.getMessage("IEM_SSS_AGENT_UPDATE_CONFIRM1");
          }
          else if (msgCode.equals("N"))
           {
               // error occurred
           }
          else{
            // collect the database error stack
            ErrorStackUtil.fillDBErrorStack(conn, errorCode);
            Vector arrList = new Vector();
            // The returned number again sets how many stack messages are read.
            int count = errorCode;
            for (int i=0; i<count; i++)
            {
                arrList.addElement(ErrorStackUtil.nextMessage());
            }
            res.setProperty(new String("SQLJAVAERROR"), arrList);
              
           }
      } catch (SQLException sqle) {
            sqle.getMessage();
      
      } catch (Exception ex) {
            ex.getMessage();
      
      }finally {
            try {
                    if (cs != null) cs.close();
                    if (conn != null) {
                        TransactionScope.releaseConnection(conn);
                    }
                }
            catch (Exception e) {
            }
      }
 
       // Returns msgCode as set by the call, unchanged if an exception occurred before it, or null
       // when the procedure gave no status.
       return msgCode;
    }  
    
}
