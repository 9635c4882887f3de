/*
 * Loads and saves the routing classifications tied to email accounts, using Oracle JDBC on
 * connections taken from and handed back to TransactionScope. retrieveAcct lists accounts as
 * objects holding only an id and a name. load fills one object for a chosen account with its
 * assigned classifications as parallel vectors, plus the classifications it lacks. update sends
 * those vectors back with new priorities to a PL/SQL procedure, and insert links a single
 * classification through another procedure. Each static method gets its own connection and returns
 * it in a finally block, so no connection state is shared between calls.
 */
package oracle.apps.iem.sss;

import java.sql.SQLException;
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

public class AcctRouteClassifications  {

  public static final String RCS_ID = "$Header: AcctRouteClassifications.java 120.1 2007/12/20 03:27:27 appuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");


  /**
   * Zero until set; load stores the account id it was called with, and retrieveAcct stores each
   * row's id.
   */
  private long emailAccountId = 0l;
  /**
   * Holds user and domain joined by '@', as retrieveAcct selects it; load leaves it null.
   */
  private String accountName = null;
  /**
   * Index i of classIdVec, classNameVec, priorityVec, enabledVec and classTypeVec describes the
   * same assigned classification, in ascending priority order as load reads them; ids and
   * priorities are Long, the rest String.
   */
  private Vector classIdVec = null;
  private Vector classNameVec = null;
  private Vector destGroupIdVec = null;
  private Vector defaultGrpIdVec = null;
  private Vector priorityVec = null;
  private Vector enabledVec = null;
  /**
   * availableClassIdVec and availableClassNameVec form a second parallel pair that lists, ordered
   * by name, the classifications not linked to the account; the ids are Long.
   */
  private Vector availableClassIdVec = null;
  private Vector availableClassNameVec = null;
  private Vector classTypeVec = null;

  /**
   * The row count of the account this object was loaded for.
   */
  private int numberOfRows = 0 ;

  public AcctRouteClassifications() {
  }

  public void setnumberOfRows(int x)
  {
    numberOfRows = x;
  }
  public int getnumberOfRows()
  {
    return numberOfRows;
  }

  
  public void setemailAccountId(long x)
  {
  
    this.emailAccountId = x;
  }
  public long getemailAccountId()
  {
    
    return emailAccountId;
  }

  public void setaccountName(String x)
  {
  
    this.accountName = x;
  }


  public String getaccountName()
  {
    return accountName;
  }

  public void setClassIdVec(Vector x)
  {
  
    this.classIdVec = x;
  }
  
  
  public Vector getClassIdVec()
  {
    return classIdVec;
  }
  
  public void setClassNameVec(Vector x)
  {
  
    this.classNameVec= x;
  }
  
  public Vector getClassNameVec()
  {
    return classNameVec;
  }
  
  public void setpriorityVec(Vector x)
  {
  
    this.priorityVec = x;
  }
  
  
  public Vector getpriorityVec()
  {
    return priorityVec;
  }
  
  public void setenabledVec(Vector x)
  
  {
  
    this.enabledVec = x;
  }
  
  
  public Vector getenabledVec()
  {
    return enabledVec;
  }

  public void setavailableClassIdVec(Vector x)
  {
  
    this.availableClassIdVec= x;
  
  }
  
  public Vector getavailableClassIdVec()
  {
  
    return availableClassIdVec;
  
  }
  
  public void setavailableClassNameVec(Vector x)
  {
  
    this.availableClassNameVec= x;
  
  }
  
  public Vector getavailableClassNameVec()
  {
  
    return availableClassNameVec;
  
  }
  
  public void setclassTypeVec(Vector x)
  {
  
    this.classTypeVec= x;
  
  }
  
  public Vector getclassTypeVec()
  {
  
    return classTypeVec;
  
  }
  
  
  
  /**
   * Returns one object per account whose user part is not 'intent' in any letter case, sorted by
   * the joined address, with only emailAccountId and accountName set. The account count is read
   * first; when it is zero an empty vector is returned without running the second query. The
   * vector is also empty when the filter excludes every account.
   */
  public static Vector retrieveAcct()
    throws FrameworkException, SQLException {
      
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;
    AcctRouteClassifications acctRouteClassification = null;
    Vector  av = new Vector();
    long emailaccountid = 0;
    int no_of_rows = 0;
    
   try {
      conn = (OracleConnection)TransactionScope.getConnection();
    
    String v_sql = "Select count(*) from iem_email_accounts";
    stmt = (OraclePreparedStatement)conn.prepareStatement(v_sql);
    // defineColumnType is an Oracle JDBC extension that fixes the fetch type before execution;
    // count(*) yields exactly one row, so the loop below runs once.
    stmt.defineColumnType(1, OracleTypes.BIGINT );
    rs = (OracleResultSet) stmt.executeQuery();
    while (rs.next()) {
      no_of_rows = rs.getInt(1);
    }
    if(no_of_rows == 0){
    
      rs.close();
      stmt.close();
      TransactionScope.releaseConnection(conn);
      return av;
    }
    else{
  
      String q_str = "select "
                   + "ea.email_account_id, "
                   + "ea.email_user||'@'||ea.domain as account_name "
                   + "from iem_email_accounts ea "
                   + "where upper(ea.email_user)<>upper('intent') "
                   + "order by ea.email_user||'@'||ea.domain asc";
  
      // The count statement and its result set are closed before stmt and rs are reassigned.
      // The finally block closes the second pair.
      rs.close();
      stmt.close();
      stmt = (OraclePreparedStatement)conn.prepareStatement( q_str);
      stmt.defineColumnType(1,OracleTypes.BIGINT);
      // The joined address is fetched as VARCHAR with a maximum length of 201.
      stmt.defineColumnType(2,OracleTypes.VARCHAR,201);
      rs = (OracleResultSet)stmt.executeQuery();
      
      while (rs.next()) {
  
        acctRouteClassification = new AcctRouteClassifications();
  
        acctRouteClassification.setemailAccountId(rs.getLong(1));
        acctRouteClassification.setaccountName(rs.getString(2));
        av.addElement(acctRouteClassification);
  
      }
    }
  } catch (FrameworkException e) 
    {
  
      // FrameworkException and SQLException pass through unchanged; any other exception is wrapped
      // with the message key IEM_ADMIN_UNEXP_ERROR.
      throw e;
  
    } 
   
  catch (SQLException e) 
    {
      throw e;
    } 
  catch (Exception e) 
    {
      throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR" );
    } finally {
      
      if (rs !=null) rs.close();
      if (stmt!=null) stmt.close();
      if (conn!=null) TransactionScope.releaseConnection(conn);
      
    }
    
  return av;
  
  }
  


  /**
   * Builds the view of account x from two queries on one connection. Its assigned classifications,
   * ordered by priority, go into the five parallel vectors and numberOfRows, and the unassigned
   * ones go into the available pair. Classification id 0 is left out of both lists. With no
   * assignments the five vectors are empty, numberOfRows is 0 and the available list holds every
   * other classification; accountName is not set.
   */
  public static AcctRouteClassifications load(long x )
    throws FrameworkException, SQLException {
  
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;
    OraclePreparedStatement stmt1 = null;
    OracleResultSet rs1 = null;
    long account_id = 0l;
    String acc_name = null;
    AcctRouteClassifications acctRouteClassification = new AcctRouteClassifications();

    long classId = 0l;
    long priority = 0l;
    String enabledFlag = null;
    String className = null;
    Vector classIdVec = new Vector();
    Vector priorityVec = new Vector();
    Vector enabledVec = new Vector();
    Vector classNameVec = new Vector();
    Vector availableClassIdVec = new Vector();
    Vector availableClassNameVec = new Vector();
    Vector classTypeVec = new Vector();
    String classType = null;
    
     // Joins the account's link rows to the classification table to get each name and boolean type
     // code.
     String q_str = "select "
         +"a.route_classification_id,  "
         +" a.priority ,"
         +"a.enabled_flag, "
         +"r.name, "
         +"r.boolean_type_code "
         +" from iem_account_route_class a, "
         +"iem_route_classifications r "
         +"where a.route_classification_id<>0 "
         +"and a.email_account_id = :1  "
         +"and a.route_classification_id = r.route_classification_id "
         +"order by priority";
  
  
    // classifications not yet assigned to the account
    String q_av_str = "select r.route_classification_id, "
                    + "r.name "
                    + "from iem_route_classifications r "
                    + "where r.route_classification_id<>0 "
                    + "and r.route_classification_id not in "
                    + "(select a.route_classification_id from "
                    + "iem_account_route_class a where a.email_account_id = :1) "
                    + "order by r.name asc";
  

    try {
      conn = (OracleConnection)TransactionScope.getConnection();
      stmt = (OraclePreparedStatement)conn.prepareStatement(q_str);
    
      stmt.setLong(1,x);

      stmt.defineColumnType(1, OracleTypes.BIGINT);
      stmt.defineColumnType(2, OracleTypes.BIGINT);
      // The enabled flag is fetched as one character, and the name and type code as up to 30
      // characters each.
      stmt.defineColumnType(3, OracleTypes.VARCHAR,1);
      stmt.defineColumnType(4, OracleTypes.VARCHAR,30);
      stmt.defineColumnType(5, OracleTypes.VARCHAR,30);
      rs = (OracleResultSet)stmt.executeQuery();
  
      while (rs.next()) {
        // Ids and priorities are boxed as Long, which getStrArrayFromVector relies on when update
        // converts classIdVec.
        classIdVec.addElement(new Long(rs.getLong(1)));
        priorityVec.addElement(new Long(rs.getLong(2)));
        enabledVec.addElement(rs.getString(3));
        classNameVec.addElement(rs.getString(4));
        classTypeVec.addElement(rs.getString(5));
      }
  
      acctRouteClassification.setemailAccountId(x);
      acctRouteClassification.setClassIdVec(classIdVec);
      acctRouteClassification.setClassNameVec(classNameVec);
      acctRouteClassification.setpriorityVec(priorityVec);
      acctRouteClassification.setenabledVec(enabledVec);
      acctRouteClassification.setnumberOfRows(classIdVec.size());
      acctRouteClassification.setclassTypeVec(classTypeVec);
      // The second query runs on the same connection while the first statement is still open; both
      // are closed in the finally block.
      stmt1 =  (OraclePreparedStatement)conn.prepareStatement( q_av_str);
      stmt1.setLong(1,x);
      stmt1.defineColumnType(1, OracleTypes.BIGINT);
      stmt1.defineColumnType(2, OracleTypes.VARCHAR,30);
      rs1 = (OracleResultSet) stmt1.executeQuery();
      
      
      while(rs1.next())
      {
        availableClassIdVec.addElement(new Long(rs1.getLong(1)));
        availableClassNameVec.addElement(rs1.getString(2));
      }
  
      acctRouteClassification.setavailableClassIdVec(availableClassIdVec);
      acctRouteClassification.setavailableClassNameVec(availableClassNameVec);
    } catch (FrameworkException e) {
      throw e;
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR" );
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      if (rs1 != null) {
        rs1.close();
      }
      if (stmt1 != null) {
        stmt1.close();
      }
      if (conn != null) {
        TransactionScope.releaseConnection(conn);
      }
    }
    return acctRouteClassification;
    }
  
  
  /**
   * Turns a vector of Long values into their decimal strings in the same order, e.g. [5, 12] gives
   * {"5", "12"}; an empty vector gives an empty array, and any element that is not a Long throws
   * ClassCastException.
   */
  public static String[] getStrArrayFromVector(Vector vec1) {
    int i = 0;
    int distinctNumberOfRows = vec1.size();
    String[] strArray = new String[distinctNumberOfRows];
    for (i = 0; i < strArray.length; i++) {
      strArray[i] = ((Long)vec1.elementAt(i)).toString();
    }
    return strArray;
  }
  
  /**
   * Copies a vector of String elements into an array of the same length and order; a non-String
   * element throws ClassCastException.
   */
  public static String[] getStrArrayFromStrVec(Vector vec1) {
    int i = 0;
    int distinctNumberOfRows = vec1.size();
    String[] strArray = new String[distinctNumberOfRows];
    for (i = 0; i < strArray.length; i++) {
      strArray[i] = (String)vec1.elementAt(i);
    }
    return strArray;
  }
  
  /**
   * Links one classification to an account by calling create_wrap_acct_rt_class with API version 1
   * and both the message-list-init and commit flags set to "T". Throws an Exception carrying the
   * database messages when the returned status is anything but "S".
   */
  public static void insert(long emailAccountId,
			    long routeClassificationId,
			    long priority,
			    String enabledFlag)
    throws Exception, SQLException {
  
    int api_version = 1;
    String init_msg_list = "T";
    String commit = "T";
    String email_account_name = "";
    int msg_count = 0;
    String msg_data = "";
    String exceptionError = "";
    String seperator = "";
    String prefix = "";
    String suffix = "";
    
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
  
    try {
      conn = (OracleConnection)TransactionScope.getConnection();
      stmt = (OracleCallableStatement)conn.prepareCall( "BEGIN iem_route_class_pvt.create_wrap_acct_rt_class(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10); END;");
  
      stmt.setInt(1,api_version);
      stmt.setString(2,init_msg_list);
      stmt.setString(3,commit);
      stmt.setLong(4,emailAccountId);
      stmt.setLong(5,routeClassificationId);
      // The bind order differs from the Java parameter order: the enabled flag goes to position 6
      // and the priority to position 7.
      stmt.setString(6,enabledFlag);
      stmt.setLong(7,priority);
      // Positions 8 to 10 receive the one-character return status, the message count and up to
      // 2000 characters of message data.
      stmt.registerOutParameter(8,OracleTypes.VARCHAR,0,1);
      stmt.registerOutParameter(9,OracleTypes.NUMBER);
      stmt.registerOutParameter(10,OracleTypes.VARCHAR,0,2000);
      stmt.execute();
  
      String ret_status = stmt.getString(8);
      msg_count = stmt.getInt(9);
      msg_data = stmt.getString(10);
  
      // On failure the database message stack is loaded for msg_count entries and read in order.
      // Prefix and suffix are empty here, so two messages m1 and m2 become the single text m1m2,
      // and a count of 0 yields an Exception with an empty message.
      if (!ret_status.equals("S")) {
        ErrorStackUtil.fillDBErrorStack(conn,msg_count);
        if (msg_count==1) {
          throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
        }
        else {
          for (int i=0; i<msg_count; i++) {
            exceptionError = exceptionError + prefix + ErrorStackUtil.nextMessage() + suffix;
          }
          throw new Exception(exceptionError);
        }
      }
  
    } catch (SQLException e1) {
      // Both branches rethrow the same exception, so callers see the SQLException or the message
      // Exception unchanged.
      throw e1;
    } catch (Exception e1) {
      throw e1;
    } finally {
      if (stmt!=null) {
        stmt.close();
      }
      if (conn!=null) {
        TransactionScope.releaseConnection(conn);
      }
    }
  }
  
  /**
   * Sends the whole classification list of x back in one call to update_wrap_account_class, using
   * x's class ids and enabled flags together with the caller's priority strings. x is expected in
   * the form load produces, with Long ids in classIdVec and String flags in enabledVec.
   */
  public static void update(AcctRouteClassifications x,String[] updatePriorityStrArray)
      throws Exception, SQLException {
    
      int api_version = 1;
      String init_msg_list = "T";
      String commit = "T";

      int msg_count = 0;
      String msg_data = "";
      String exceptionError = "";
      String seperator = "";
      String prefix = "";
      String suffix = "";
  
      OracleConnection conn = null;
      OracleCallableStatement stmt = null;
  
      try {
        conn = (OracleConnection)TransactionScope.getConnection();
        stmt = (OracleCallableStatement) conn.prepareCall(
                                      "BEGIN iem_route_class_pvt.update_wrap_account_class(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10); END;");
        // Each array uses the JTF_VARCHAR2_TABLE_100 collection type looked up on this connection.
        // Element i of the three arrays comes from position i of classIdVec, enabledVec and
        // updatePriorityStrArray, so they are bound side by side.
        ARRAY  pClassIdArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn), conn, AcctRouteClassifications.getStrArrayFromVector(x.getClassIdVec()));
        ARRAY  pEnabledFlagArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn), conn, AcctRouteClassifications.getStrArrayFromStrVec(x.getenabledVec()));
        ARRAY pPriorityArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn), conn, updatePriorityStrArray);
      
        stmt.setInt(1,api_version);
        stmt.setString(2,init_msg_list);
        stmt.setString(3,commit);
        stmt.setLong(4,x.getemailAccountId());
        stmt.setARRAY(5,pClassIdArray);
        stmt.setARRAY(6,pEnabledFlagArray);
        stmt.setARRAY(7,pPriorityArray);
        stmt.registerOutParameter(8,OracleTypes.VARCHAR,0,1);
        stmt.registerOutParameter(9,OracleTypes.NUMBER);
        stmt.registerOutParameter(10,OracleTypes.VARCHAR,0,2000);
        stmt.execute();
  
        String ret_status = stmt.getString(8);
        msg_count = stmt.getInt(9);
        msg_data = stmt.getString(10);
  
        // Failure handling matches insert: the messages are concatenated with no separator into
        // one Exception.
        if (!ret_status.equals("S")) {
          ErrorStackUtil.fillDBErrorStack(conn,msg_count);
          if (msg_count==1) {
            throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
          }
          else {
            for (int i=0; i<msg_count; i++) {
              exceptionError = exceptionError + prefix + ErrorStackUtil.nextMessage() + suffix;
            }
            throw new Exception(exceptionError);
          }
        }
      } catch (SQLException e1) {
        // Unlike insert, every exception, including SQLException and the message Exception above,
        // is replaced by a plain Exception holding only its message, so the original type and
        // cause are not passed on.
        throw new Exception(e1.getMessage());
      } catch (Exception e1) {
        throw new Exception(e1.getMessage());
      } finally {
        if (stmt!=null) {
          stmt.close();
        }
        if (conn!=null) {
          TransactionScope.releaseConnection(conn);
        }
      }
  }

}
