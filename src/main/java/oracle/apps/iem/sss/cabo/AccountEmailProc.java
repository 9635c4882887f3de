/*
 * Loads the email processes assigned to one email account for a rule type, along with the
 * processes of that rule type still free for it, and changes those assignments through stored
 * procedures. load fills a new instance by running two queries on a connection taken from
 * TransactionScope. The assigned processes go into parallel vectors, where position i of each
 * vector comes from the same result row, ordered by priority. insert, update and delete each call
 * a package procedure with the commit flag "T" and read its status, message count and message out
 * parameters. Any status other than "S" becomes an Exception built from the database error stack,
 * and each of these four database methods returns its connection to TransactionScope in a finally
 * block.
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
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Instances are filled by load and read through the accessors; update reads the account id, rule
 * type, route id vector and enabled vector back out of an instance.
 */
public class AccountEmailProc
{
   public final static String RCS_ID = "$Header: AccountEmailProc.java 120.1 2007/12/20 03:33:15 devuser ship $";
   /**
    * Registers RCS_ID with VersionInfo when the class is initialised; the flag holds whatever
    * recordClassVersion returns.
    */
   public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");

   // Fields for the parent object
   private long emailAccountId = 0;
   private String accountName = null;
   /**
    * update sends this as the rule type; load uses its own ruleType argument for its queries and
    * never calls setRuleType, so this stays null on a loaded object until it is set.
    */
   private String ruleType = null;

   // Fields for the child objects
   private Vector routeIdVec = null;
   /**
    * Together with routeIdVec, priorityVec, enabledVec and actionVec, these are parallel lists
    * filled by load: routeIdVec and priorityVec hold Long, the others String, and position i in
    * each comes from the same row.
    */
   private Vector routeNameVec = null;
   private Vector priorityVec = null;
   private Vector enabledVec = null;
   /**
    * Processes of the same rule type not assigned to the account, as Long ids and String names at
    * matching positions, sorted by name.
    */
   private Vector availableRouteIdVec = null;
   private Vector availableRouteNameVec = null; 
   private Vector actionVec = null;
   
   /**
    * load sets this to the size of routeIdVec; it does not change when the vectors are later
    * replaced through their setters.
    */
   private int numberOfRows = 0;

   // Method to set the number of rows.
   public void setnumberOfRows(int i)
   {
      numberOfRows = i;
   }


   // Method to get the number of rows.
   public int getnumberOfRows()
   {
      return numberOfRows;
   }

   //
   // Methods for accessing the data
   //
   public void setemailAccountId (long _val)
   {
         emailAccountId = _val;
   }

   public long getemailAccountId ()
   {
            return emailAccountId;
   }

   public void setaccountName (String _val)
   {
         accountName = _val;
   }

   public String getaccountName ()
   {
      return accountName;
   }

   public void setRuleType (String _val)
   {
         ruleType = _val;
   }

   public String getRuleType ()
   {
      return ruleType;
   }

   /**
    * Keeps the caller's Vector reference itself, so later changes to that Vector show through this
    * object; every Vector setter here works the same way.
    */
   public void setrouteIdVec (Vector _val)
   {
         routeIdVec = _val;
   }

   public Vector getrouteIdVec ()
   {
      return routeIdVec;
   }

   public void setrouteNameVec (Vector _val)
   {
         routeNameVec = _val;
   }

   public Vector getrouteNameVec ()
   {
      return routeNameVec;
   }

   public void setActionVec (Vector _val)
   {
         actionVec = _val;
   }

   public Vector getActionVec ()
   {
      return actionVec;
   }

   public void setpriorityVec (Vector _val)
   {
         priorityVec = _val;
   }

   public Vector getpriorityVec ()
   {
      return priorityVec;
   }

   public void setenabledVec (Vector _val)
   {
         enabledVec = _val;
   }

   public Vector getenabledVec ()
   {
      return enabledVec;
   }

   public void setavailableRouteIdVec (Vector _val)
   {
         availableRouteIdVec = _val;
   }

   public Vector getavailableRouteIdVec ()
   {
            return availableRouteIdVec;
   }

   public void setavailableRouteNameVec (Vector _val)
   {
         availableRouteNameVec = _val;
   }

   public Vector getavailableRouteNameVec ()
   {
      return availableRouteNameVec;
   }

   //
   // Static Method to load a new object instance and its children from the database
   //
   public static AccountEmailProc load(long emailAccountId, String ruleType) throws FrameworkException, SQLException
   {
       // Declared outside the try so the finally block can close whatever was opened; a null entry
       // means that step was never reached.
       OracleConnection conn = null;
       OraclePreparedStatement stmt      = null;
       OracleResultSet rs                = null;
       OraclePreparedStatement stmtAccts = null;
       OracleResultSet rsAccts           = null;

       AccountEmailProc obj = new AccountEmailProc();

       // Filled locally and attached to obj only after both queries succeed, so an exception
       // leaves no partly filled object returned.
       Vector routeIdVec = new Vector();
       Vector priorityVec = new Vector();
       Vector enabledVec = new Vector();
       Vector availableRouteIdVec = new Vector();
       Vector availableRouteNameVec = new Vector();
       Vector routeNameVec = new Vector();
       Vector actionVec = new Vector();

       // Inner joins: an assigned process appears only if it has the given rule type and at least
       // one iem_actions row, and once per such action row, so the same process id can repeat
       // across positions. Ordering by priority fixes the order of all five vectors.
       String routeSQL = "select a.emailproc_id, a.priority ,a.enabled_flag, r.name, b.action  from iem_account_emailprocs a, iem_emailprocs r, iem_actions b" +
                          " where a.email_account_id = :1 and r.emailproc_id=b.emailproc_id and a.emailproc_id=r.emailproc_id and r.rule_type=:2 order by priority";

       // Complement of the first query for the same rule type, meaning processes with no
       // iem_account_emailprocs row for this account. Here :1 is the rule type and :2 the account
       // id, the reverse of routeSQL.
       String availableRouteSQL = "select r.emailproc_id, r.name from iem_emailprocs r  where r.rule_type= :1 and r.emailproc_id not in " + 
                                  " (select a.emailproc_id from iem_account_emailprocs a  where a.email_account_id = :2) order by r.name asc";

       try
       {
           // The connection is returned through TransactionScope.releaseConnection in the finally
           // block rather than closed.
           conn = (OracleConnection)TransactionScope.getConnection();
           // Query the email processes assigned to the account for the rule type

           stmt = (OraclePreparedStatement)conn.prepareStatement(routeSQL);
           stmt.setLong(1, emailAccountId);
           stmt.setString(2, ruleType);
           // defineColumnType is the Oracle JDBC extension that fixes fetch types in advance; the
           // last argument on each VARCHAR column caps the fetched length at 1 for the enabled
           // flag, 120 for the name and 30 for the action.
           stmt.defineColumnType(1, java.sql.Types.BIGINT);
           stmt.defineColumnType(2, java.sql.Types.BIGINT);
           stmt.defineColumnType(3, Types.VARCHAR, 1);
           stmt.defineColumnType(4, Types.VARCHAR, 120);
           stmt.defineColumnType(5, Types.VARCHAR, 30);

           rs = (OracleResultSet)stmt.executeQuery();
 
           // Each row appends to all five vectors together, keeping them the same length; an
           // account with no matching rows leaves them empty, not null.
           while (rs.next())
           {
               // Ids and priorities are boxed as Long, which getStrArrayFromVector relies on when
               // it casts each element.
               routeIdVec.addElement(new Long(rs.getLong(1)));
               priorityVec.addElement(new Long(rs.getLong(2)));
               enabledVec.addElement(rs.getString(3));
               routeNameVec.addElement(rs.getString(4));
               actionVec.addElement(rs.getString(5)); 
           }
 
           stmtAccts = (OraclePreparedStatement)conn.prepareStatement(availableRouteSQL);
 
           // Rule type first and account id second, matching :1 and :2 of availableRouteSQL.
           stmtAccts.setString(1, ruleType);
           stmtAccts.setLong(2, emailAccountId);
           stmtAccts.defineColumnType(1, java.sql.Types.BIGINT); 
           stmtAccts.defineColumnType(2, Types.VARCHAR, 120);
  
           rsAccts = (OracleResultSet)stmtAccts.executeQuery();
  
           // An account that already has every process of the rule type gets empty available
           // vectors.
           while (rsAccts.next())
           {
               availableRouteIdVec.addElement(new Long(rsAccts.getLong(1)));
               availableRouteNameVec.addElement(rsAccts.getString(2));
           }
 
           // The account id comes from the argument, not from a query, so it is set even when no
           // process is assigned.
           obj.setemailAccountId(emailAccountId);
           obj.setrouteIdVec(routeIdVec);
           obj.setrouteNameVec(routeNameVec);
           obj.setpriorityVec(priorityVec);
           obj.setenabledVec(enabledVec);
           obj.setActionVec(actionVec);
           
           // The row count of this account's processes; with no assigned processes it is 0.
           obj.setnumberOfRows(routeIdVec.size()); 

           obj.setavailableRouteIdVec(availableRouteIdVec);
           obj.setavailableRouteNameVec(availableRouteNameVec);
       }
       catch (FrameworkException e)
       {
           throw e;
       }
       catch (SQLException e)
       {
           throw e;
       }
       catch (Exception e)
       {
           // Any other exception type is wrapped in a FrameworkException with the key
           // IEM_ADMIN_UNEXP_ERROR, while FrameworkException and SQLException pass through
           // unchanged.
           throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR");
       }
       finally
       {
          // Result sets are closed before their statements, and the connection goes back to
          // TransactionScope last.
          if (rs != null) 
             rs.close();
          if (stmt != null) 
             stmt.close();
          if (rsAccts != null) 
             rsAccts.close();
          if (stmtAccts != null) 
             stmtAccts.close();
          if (conn != null)
             TransactionScope.releaseConnection(conn);
       }

       return obj;
   }
   
   /**
    * Assigns one email process to an account through create_wrap_account_emailprocs; with p_commit
    * set to "T" the procedure is asked to commit on its own.
    */
   public static void insert (long emailAccountId, long emailProcId, long priority, String enabledFlag)
       throws Exception, SQLException
   {
       int p_api_version = 1;
       String p_init_msg_list = "T";
       String p_commit = "T";
       String x_return_status = "";
       int x_msg_count = 0;
       String x_return_code = "";

       String m_msg = "";
       String NEWLINE = "";
       String BREAK = "";

       OracleConnection conn = null;
       OracleCallableStatement stmt = null;

       try
       {
           conn = (OracleConnection)TransactionScope.getConnection();
           stmt = (OracleCallableStatement)conn.prepareCall(
                                  "BEGIN iem_emailproc_pvt.create_wrap_account_emailprocs" + 
                                  "(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10); END;");

           stmt.setInt(1,p_api_version);
           stmt.setString(2,p_init_msg_list);
           stmt.setString(3,p_commit);
           stmt.setLong(4,emailAccountId);
           stmt.setLong(5,emailProcId);
           // The procedure takes the enabled flag at :6 before the priority at :7, the reverse of
           // this method's argument order.
           stmt.setString(6,enabledFlag);
           stmt.setLong(7,priority);
           // :8 receives a one-character status, :9 the message count and :10 up to 2000
           // characters of message data.
           stmt.registerOutParameter(8, OracleTypes.VARCHAR,0,1);
           stmt.registerOutParameter(9, OracleTypes.NUMBER);
           stmt.registerOutParameter(10, OracleTypes.VARCHAR,0,2000);
           stmt.execute();
   
           x_return_status = stmt.getString(8);
           x_msg_count = stmt.getInt(9);
           x_return_code = stmt.getString(10);
   
           // Any status other than "S" is treated as failure. Example: status "E" with count 3
           // loads three messages onto the error stack, and the loop below joins them into one
           // Exception message; because BREAK and NEWLINE are empty, the messages run together
           // with no separator.
           if (!x_return_status.equals("S"))
           {
               // Get all the error messages from the error stack
               ErrorStackUtil.fillDBErrorStack (conn, x_msg_count);
   
               // A single message is thrown on its own; a count of 0 skips the loop and throws an
               // Exception with an empty message.
               if (x_msg_count == 1)
                  throw new Exception(BREAK + ErrorStackUtil.nextMessage() + NEWLINE);
               else
               {
                  // nextMessage is called once per counted message.
                  for (int i=0; i < x_msg_count; i++)
                  {
                       m_msg = m_msg + BREAK + ErrorStackUtil.nextMessage() + NEWLINE;
                  }
                  throw new Exception(m_msg);
              }
          }
       }
       catch (SQLException e)
       {
           // Both handlers rethrow unchanged, so callers get the original SQLException or
           // Exception.
           throw e;
       }
       catch (Exception e)
       {
           throw e;
       }
       finally
       {
          if (stmt != null) 
             stmt.close();
          if (conn != null)
             TransactionScope.releaseConnection(conn);
       }
    }
   
   /**
    * Rewrites the account's process assignments in one call: the route ids and enabled flags from
    * obj become two parallel collections, the caller's emailProcId array becomes a third, and
    * obj's account id and rule type are sent with them.
    */
   public static void update (AccountEmailProc obj, String[] emailProcId)
       throws Exception, SQLException
   {
       int p_api_version = 1;
       String p_init_msg_list = "T";
       String p_commit = "T";
       String x_return_status = "";
       int x_msg_count = 0;
       String x_return_code = "";
       
       String m_msg = "";
       String NEWLINE = "";
       String BREAK = "";
       OracleConnection conn = null;
       OracleCallableStatement stmt = null;

       try
       {
           conn = (OracleConnection)TransactionScope.getConnection();
           stmt = (OracleCallableStatement)conn.prepareCall(
                                  "BEGIN iem_emailproc_pvt.update_wrap_account_emailprocs" +
                                  "(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11); END;");
                                  
           // create an oracle.sql.ARRAY from the route id vector
           ArrayDescriptor jtfDesc_routeIds = GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn);
           // All three collections use the JTF_VARCHAR2_TABLE_100 type, so numeric ids travel as
           // strings; AccountRoutes converts the Long ids and copies the String flags, and
           // position i of the id and flag collections must still describe the same process, as
           // load sets them up.
           ARRAY emailProcId_arr = new ARRAY(jtfDesc_routeIds, conn, AccountRoutes.getStrArrayFromVector(obj.getrouteIdVec()));

           // create an oracle.sql.ARRAY from the String enabledFlag
           ArrayDescriptor jtfDesc_enabledFlag = GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn);
           ARRAY enabledFlag_arr = new ARRAY(jtfDesc_enabledFlag, conn, AccountRoutes.getStrArrayFromStrVec(obj.getenabledVec()));

           // create an oracle.sql.ARRAY from the String emailProcId
           ArrayDescriptor jtfDesc_deletedProcIds = GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn);
           // The caller's String array supplies the elements of the third collection, bound to :7.
           ARRAY deletedProcIds_arr = new ARRAY(jtfDesc_deletedProcIds, conn, emailProcId);

           stmt.setInt(1,p_api_version);
           stmt.setString(2,p_init_msg_list);
           stmt.setString(3,p_commit);
           stmt.setLong(4,obj.getemailAccountId());
           stmt.setARRAY(5,emailProcId_arr);
           stmt.setARRAY(6,enabledFlag_arr);
           stmt.setARRAY(7, deletedProcIds_arr);
           // On an object from load the rule type is null unless setRuleType was called.
           stmt.setString(8, obj.getRuleType());

           // The out parameters shift to :9, :10 and :11 because of the extra collection and rule
           // type inputs.
           stmt.registerOutParameter(9, OracleTypes.VARCHAR,0,1);
           stmt.registerOutParameter(10, OracleTypes.NUMBER);
           stmt.registerOutParameter(11, OracleTypes.VARCHAR,0,2000);
           stmt.execute();
   
           x_return_status = stmt.getString(9);
           x_msg_count = stmt.getInt(10);
           x_return_code = stmt.getString(11);
   
           // Same status check and message gathering as insert.
           if (!x_return_status.equals("S"))
           {
               // Get all the error messages from the error stack
               ErrorStackUtil.fillDBErrorStack (conn, x_msg_count);
   
               if (x_msg_count == 1)
                  throw new Exception(BREAK + ErrorStackUtil.nextMessage() + NEWLINE);
               else
               {
                  for (int i=0; i < x_msg_count; i++)
                  {
                       m_msg = m_msg + BREAK + ErrorStackUtil.nextMessage() + NEWLINE;
                  }
                  throw new Exception(m_msg);
              }
          }
       }
       catch (SQLException e)
       {
           // Unlike insert, both handlers rethrow a plain Exception holding only the message, so
           // the SQLException type and the cause are lost; this also rewraps the Exceptions thrown
           // above while keeping their text.
           throw new Exception(e.getMessage());
       }
       catch (Exception e)
       {
           throw new Exception(e.getMessage());
       }
       finally
       {
          if (stmt != null)
             stmt.close();
          if (conn != null)
             TransactionScope.releaseConnection(conn);
       }
    }

    /**
     * Turns a Vector of Long into their decimal strings in the same order, so [12, 7] gives {"12",
     * "7"}; an empty Vector gives an empty array, and any element that is not a Long throws
     * ClassCastException.
     */
    public static String[] getStrArrayFromVector(Vector vec)
    {
        int size = vec.size();
        String[] idArray = new String[size];
        for (int i = 0; i < size; i++)
        {
            idArray[i] = ((Long)vec.elementAt(i)).toString();
        }
        return idArray;
    }

    /**
     * Copies a Vector of String into an array of the same length and order; a non-String element
     * throws ClassCastException, and null elements stay null.
     */
    public static String[] getStrArrayFromStrVec(Vector vec)
    {
        int size = vec.size();
        String[] idArray = new String[size];
        for (int i = 0; i < size; i++)
        {
            idArray[i] = (String)vec.elementAt(i);
        }
        return idArray;
    }
     
    /**
     * Removes one process from one account through deleteAcctEmailProc, passing accounttype_in
     * through as given.
     */
    public static void delete (String emailProcId_in, String accounttype_in,String id_in) throws Exception, SQLException
    {
       int p_api_version_number = 1;
       String p_init_msg_list = "T";
       String p_commit = "T";
       String p_validation_level = "";
       String x_return_status = "";

       // Both ids are parsed before any connection is taken, so text such as "12a" fails with
       // NumberFormatException and there is nothing to release; values outside the int range fail
       // the same way, although load and insert take long ids.
       int p_emailproc_id_in =  Integer.parseInt(emailProcId_in);
       int p_email_account_id_in = Integer.parseInt(id_in);

       int x_msg_count = 0;
       String x_msg_data = "";

       String m_msg = "";
       String NEWLINE = "";
       String BREAK = "";

       OracleConnection conn = null;

       OracleCallableStatement stmt     = null;

       try
       {
           conn = (OracleConnection)TransactionScope.getConnection();

           stmt = (OracleCallableStatement)conn.prepareCall(
                                   "BEGIN IEM_EMAILPROC_PVT.deleteAcctEmailProc" +
                                   "(:1,:2,:3,:4,:5,:6,:7, :8,:9); END;");
           // Out parameters may be registered before the inputs are bound; both only need to be
           // done before execute.
           stmt.registerOutParameter(7, OracleTypes.VARCHAR,0,1);
           stmt.registerOutParameter(8, OracleTypes.NUMBER);
           stmt.registerOutParameter(9, OracleTypes.VARCHAR,0,2000);

           stmt.setInt(1,p_api_version_number);
           stmt.setString(2,p_init_msg_list);
           stmt.setString(3,p_commit);
           // The bind order is account id, account type, then process id, which differs from this
           // method's argument order.
           stmt.setInt(4, p_email_account_id_in);
           stmt.setString(5, accounttype_in);
           stmt.setInt(6, p_emailproc_id_in);

           stmt.execute();

           x_return_status = stmt.getString(7);
           x_msg_count = stmt.getInt(8);
           x_msg_data = stmt.getString(9);

           // Same status check and message gathering as insert.
           if (!x_return_status.equals("S"))
           {
                 // Get all the error messages from the error stack
                   ErrorStackUtil.fillDBErrorStack (conn, x_msg_count);

                  if (x_msg_count == 1)
                     throw new Exception(BREAK + ErrorStackUtil.nextMessage() + NEWLINE);
                  else {
                     for (int i=0; i < x_msg_count; i++) {
                          m_msg = m_msg + BREAK + ErrorStackUtil.nextMessage() + NEWLINE;
                   }

                   throw new Exception(m_msg);
               }
            }

           }
           catch (SQLException e)
           {
               throw e;
           }
           catch (Exception e)
           {
               throw e;
           }
           finally
           {

              if (conn != null)
                 TransactionScope.releaseConnection(conn);

              if (stmt != null) 
                 stmt.close();
           }
     }

}
