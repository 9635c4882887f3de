/*
 * Holds one email-processing definition and moves it to and from the database: header fields, a
 * vector of Rule objects, newly added rules, rule ids to delete, and an action with parallel
 * parameter vectors. The static load and loadActions methods run plain queries and fill a fresh
 * instance, while insert, update and delete flatten an instance into strings and string arrays and
 * call PL/SQL wrappers in iem_emailproc_pvt. Date-typed rule values are held in memory in the
 * user's preferred date format and are stored as yyyyMMdd text. Before binding, insert and update
 * pass rule values through a toCanonicalDate conversion, and load applies the reverse conversion
 * when reading. Every database method takes a connection from TransactionScope and releases it in
 * its finally block.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.sss.Route;
import oracle.apps.iem.sss.Rule;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.DateFormat;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.FndConstant;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class EmailProc {
    /**
     * Primary key read from emailproc_id by load and bound at position 4 by update; insert never
     * binds it, and it stays 0 until set.
     */
    private long routeId = 0L;
    private String routeName = null;
    private String description = null;
    /**
     * Read from boolean_type_code and passed unchanged to the insert and update wrappers; its
     * values are not interpreted here.
     */
    private String booleanTypeCode = null;
    private String ruleType = null;

    private String action = null;
    /**
     * Set only by loadActions from iem_actions.action_id; none of insert, update or delete binds
     * it.
     */
    private long actionId = 0;
    private String allEmail = null;
    /**
     * Vector of Rule objects. update splits it into four arrays (id, key, operator, value) by
     * index, so element i of each array describes the same rule. load fills it with lookup-keyed
     * rules first and tag-keyed rules after them.
     */
    private Vector rulesVec = null;
    /**
     * Rules not yet stored. Only update reads this vector, and it sends their keys, operators and
     * values but no ids.
     */
    private Vector newRulesVec = null;
    private String ruleKey = null;
    private String ruleOperator = null;
    private String ruleValue = null;
    /**
     * Rule ids as strings, bound unchanged as one array by update; insert and delete do not read
     * this field.
     */
    private String[] deleteRuleIds = null;
    /**
     * The three parameter vectors and paramTagVec are parallel String vectors. loadActions adds
     * one element to each per iem_action_dtls row, so index i across all four belongs to the same
     * detail row.
     */
    private Vector param1Vec = null;
    private Vector param2Vec = null;
    private Vector param3Vec = null;
    private Vector paramTagVec = null;
    private String createdBy = null;
    private java.sql.Date createDate = null;
    private long emailAccountId = 0;
    /**
     * Static, so one value is shared by every instance; only its two accessors touch it.
     */
    private static int numberOfRows = 0;
  
  public static void setnumberOfRows(int n){numberOfRows = n;}
  public static int  getnumberOfRows(){return numberOfRows;}
  
  public void setRouteId(long id){routeId = id;}
  public long getRouteId(){return routeId;}	
	
    public void setName(String str){routeName = str;}	
    public String getName(){return routeName;}
        	
    public void setDescription(String str){description = str;}
    public String getDescription(){return description;}

  public void setRuleType(String str){ruleType = str;}
  public String getRuleType(){return ruleType;}

    public void setAction(String str){action = str;}	
    public String getAction(){return action;}
        	
    public void setActionId(long id){actionId = id;}
    public long getActionId(){return actionId;}

    public void setAllEmail(String str){allEmail = str;}
    public String getAllEmail(){return allEmail;}
    
    /**
     * Turns each Rule's numeric id into decimal text, so id 42 becomes "42", because the update
     * wrapper takes ids in a VARCHAR2 table. A null vector gives null, an empty one gives an empty
     * array, and an element that is not a Rule throws ClassCastException.
     */
    public String[] getStringFromVectorRuleId(Vector vec){
        if (vec == null ) return null;
        int count = vec.size();
	      String[] temp = new String[count];
	      for (int i = 0; i < count; i ++){
	        Long a1 = new Long(((Rule)vec.elementAt(i)).getruleId());
	        String b1 = a1.toString();
	        temp[i] = b1;
	      }
	      return temp;
	  }   
    
    /**
     * Unlike the id and plain-string variants, this method and the operator and value versions
     * below have no null check, so a null vector throws NullPointerException. insert passes
     * rulesVec through them and update passes both rulesVec and newRulesVec, so those vectors must
     * be set, possibly empty, before either call.
     */
    public String[] getStringFromVectorKey(Vector vec){
        int count = vec.size();
	      String[] temp = new String[count];
	      for (int i = 0; i < count; i ++){
	        temp[i] = ((Rule) vec.elementAt(i)).getKeyTypeCode();   
	      }
	      return temp;
	  }   

    public String[] getStringFromVectorOperator(Vector vec){
        int count = vec.size();
	      String[] temp = new String[count];
	      for (int i = 0; i < count; i ++){
	        temp[i] = ((Rule) vec.elementAt(i)).getoperatorTypeCode();   
	      }
	      return temp;
	  }   
    
     public String[] getStringFromVectorValue(Vector vec){
        int count = vec.size();
	      String[] temp = new String[count];
	      for (int i = 0; i < count; i ++){
	        temp[i] = ((Rule) vec.elementAt(i)).getvalue();   
	      }
	      return temp;
	  }   
    
    /**
     * Elements must be Strings or the cast fails. Null input gives null and an empty vector gives
     * an empty array; the parameter vectors take this path.
     */
    public String[] getStringFromVector(Vector vec){
        if (vec == null ) return null;
        int count = vec.size();
	      String[] temp = new String[count];
	      for (int i = 0; i < count; i ++){
	        temp[i] = (String) vec.elementAt(i);  
	      }
	      return temp;
	  }   
	  
    public String[] getDeleteRuleIds(){return deleteRuleIds;}    
    public void setDeleteRuleIds(String[] ids){deleteRuleIds = ids;}

    
	  public void setbooleanTypeCode(String code){booleanTypeCode = code;}
    public String getbooleanTypeCode(){return booleanTypeCode;}

    public void setrulesVec(Vector v){rulesVec =v;}
    public Vector getrulesVec(){return rulesVec;}
    
	  public void setnewRulesVec(Vector v){newRulesVec = v;}
    public Vector getnewRulesVec(){return newRulesVec;}
    
    public String getruleKey(){return ruleKey;}
    public void setruleKey(String key){ruleKey = key;}

    public String getruleOperator(){return ruleOperator;}
    public void setruleOperator(String op){ruleOperator = op;}

    public String getruleValue(){return ruleValue;}
    public void setruleValue(String val){ruleValue = val;}

    public void setcreatedBy(String str){createdBy = str;}
    public String getcreatedBy(){return createdBy;}
    
	  public void setcreateDate(java.sql.Date date){createDate = date;}
    public java.sql.Date getcreateDate(){return createDate;}
   
    public void setParameter1Vec(Vector v){param1Vec =v;}
    public Vector getParameter1Vec(){return param1Vec;}

    public void setParameter2Vec(Vector v){param2Vec =v;}
    public Vector getParameter2Vec(){return param2Vec;}
    
    public void setParameter3Vec(Vector v){param3Vec =v;}
    public Vector getParameter3Vec(){return param3Vec;}
    
    public void setParamTagVec(Vector v){paramTagVec =v;}
    public Vector getParamTagVec(){return paramTagVec;}


  public static final String RCS_ID = "$Header: EmailProc.java 120.2 2009/07/13 04:19:11 devuser ship $";
  /**
   * Evaluated once at class initialization, registering RCS_ID with VersionInfo under this package
   * name.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.iem.sss.cabo");
                                   

  //----------------------------------------------------------------------------------------//
  // Static methods to do DB operations
  //----------------------------------------------------------------------------------------//
  
  public static void delete(String emailProcId, String emailProcRuleIds) throws Exception, SQLException {
    // API version 1 plus "T" for both the message-list initialization and commit flags, the same
    // control values that update and insert send.
    int apiVersion = 1;
    String initMsgList = "T";
    String commit = "T";
    String returnStatus = "";
    int count  = 0;
    String[] messages = { };
    // Parsing runs before a connection is taken, so a non-numeric id or one beyond the int range
    // throws NumberFormatException and leaves nothing to release.
    int emailProcIdValue = Integer.parseInt(emailProcId);
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    String errmsg = "";
    String prefix = "";
    String suffix = "";
    
    try
    {
      conn = (OracleConnection) TransactionScope.getConnection();
      // Positions 1-5 are inputs. Positions 6-8 are outputs: a status of at most 1 character, a
      // message count, and message data of up to 2000 characters.
      stmt = (OracleCallableStatement) conn.prepareCall("BEGIN IEM_EMAILPROC_PVT.delete_item_emailproc(:1,:2,:3,:4,:5,:6,:7, :8); END;");
      stmt.registerOutParameter(6, OracleTypes.VARCHAR,0,1);
      stmt.registerOutParameter(7, OracleTypes.NUMBER);
      stmt.registerOutParameter(8, OracleTypes.VARCHAR,0,2000);

      // Set the input parameters
      stmt.setInt(1, apiVersion);
      stmt.setString(2, initMsgList);
      stmt.setString(3, commit);
      stmt.setInt(4, emailProcIdValue);
      // The rule ids go in as one string and are not split here; their format is whatever the
      // PL/SQL procedure expects.
      stmt.setString(5, emailProcRuleIds);
      
      // Execute
      stmt.execute();
      
      // Get the return values
      String st1 = stmt.getString(6);
      // The status at position 6 is compared with "S" just below, and any other value is handled
      // as failure.
      int msgCnt = stmt.getInt(7);
      String msgDta = stmt.getString(8);
      // Check the return status of the message

      if (!st1.equals("S"))
      {
        // Loads msgCnt messages into ErrorStackUtil, and the nextMessage calls below read them
        // back one per call.
        ErrorStackUtil.fillDBErrorStack(conn, msgCnt); 
        if (msgCnt == 1) 
        {
          throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
        }
        else
        {
          // With prefix and suffix both empty, messages are joined with no separator, so "A", "B"
          // and "C" become "ABC". If msgCnt is 0 the loop is skipped and the exception carries an
          // empty message.
          for (int i=0; i<msgCnt; i++)
          {
          errmsg += prefix + ErrorStackUtil.nextMessage() + suffix;
          }
          throw new Exception(errmsg);
         }
      }
    }
    catch (SQLException e)
    {
        // Both catch blocks rethrow the exception unchanged, so callers see the original exception
        // while finally still runs.
        throw(e);
    }
    catch (Exception e)
    {
        throw e;
    }    
    finally
    {
      // The statement is closed before the connection goes back to TransactionScope, so the
      // connection is never released with an open statement on it.
      if (stmt != null)
        stmt.close();
      if (conn != null) 
        TransactionScope.releaseConnection(conn);
    }
  }

  public static void update(EmailProc route) throws Exception, SQLException {

    int apiVersion = 1;
    String initMsgList = "T";
    String commit = "T";
    String returnStatus = "";
    int count  = 0;
    String[] messages = { }; 

    String errmsg = "";
    String prefix = "";
    String suffix = "";
    
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;
    
    // All four rule arrays come from the same rulesVec in the same order, which keeps index i
    // aligned across the id, key, operator and value tables.
    String[] emailProcRuleId = route.getStringFromVectorRuleId(route.getrulesVec());
    String[] ruleKey = route.getStringFromVectorKey(route.getrulesVec());
    String[] ruleOperator = route.getStringFromVectorOperator(route.getrulesVec());
    // Existing rules go through this class's toCanonicalDate. getStringFromVectorValue builds a
    // new array, so that array is rewritten in place and the Rule objects keep their
    // display-format values.
    String[] ruleValue = toCanonicalDate(ruleKey, route.getStringFromVectorValue(route.getrulesVec()));
    String[] newRuleKey = route.getStringFromVectorKey(route.getnewRulesVec());
    String[] newRuleOperator = route.getStringFromVectorOperator(route.getnewRulesVec());
    // New rules are converted by Route.toCanonicalDate and not by this class's method, with the
    // same key-array and value-array arguments.
    String[] newRuleValue = Route.toCanonicalDate(newRuleKey, route.getStringFromVectorValue(route.getnewRulesVec()));
    // Null if setDeleteRuleIds was never called.
    String[] deleteRuleIds = route.getDeleteRuleIds();

    // Each of these is null when the matching vector was never set, for example on an instance
    // that loadActions did not fill.
    String[] param1Array = route.getStringFromVector(route.getParameter1Vec());
    String[] param2Array = route.getStringFromVector(route.getParameter2Vec());
    String[] param3Array = route.getStringFromVector(route.getParameter3Vec());
    String[] paramTagArray = route.getStringFromVector(route.getParamTagVec());
	  
    try
    {
      conn = (OracleConnection) TransactionScope.getConnection();
      stmt = (OracleCallableStatement) conn.prepareCall
					("BEGIN iem_emailproc_pvt.update_emailproc_wrap"+
		 		   "(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22,:23,:24,:25);"+
					"END;");
 
      // Each Java array is wrapped in an Oracle ARRAY of a named collection type, with a
      // descriptor fetched on this connection. Values and the three parameter arrays use the _300
      // type, and ids, keys, operators, deletions and tags use _100.
      ARRAY arrAry = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,emailProcRuleId);
      ARRAY arrAry1 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,ruleKey);
      ARRAY arrAry2 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,ruleOperator);
      ARRAY arrAry3 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,ruleValue);
      ARRAY arrAry4 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,newRuleKey);
      ARRAY arrAry5 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,newRuleOperator);
      ARRAY arrAry6 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,newRuleValue);
      ARRAY arrAry7 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,deleteRuleIds);
      
      ARRAY arrAry8 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,param1Array);
      ARRAY arrAry9 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,param2Array);
      ARRAY arrAry10 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,param3Array);
      ARRAY arrAry11 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,paramTagArray);

      // Set the API control parameters
      stmt.setInt(1, apiVersion);
      stmt.setString(2, initMsgList);
      stmt.setString(3, commit);

	    // Set the input parameters
      String booleanTypeCode = route.getbooleanTypeCode();
      String allEmail = route.getAllEmail();
      String ruleType = route.getRuleType();	    
      // A null or empty description is replaced by FndConstant.getGMissChar(), so the procedure
      // gets that marker instead of null. insert does no such substitution.
      String routeDesc = route.getDescription() != null && !route.getDescription().equals("") ? route.getDescription() : FndConstant.getGMissChar();	 
      // Positions 4-9 carry header fields, 10-17 the rule arrays, 18 the action, 19-22 the
      // parameter arrays and 23-25 the outputs. This order must match the positional placeholders
      // in the wrapper call.
      stmt.setLong(4,route.getRouteId());	    	    
      stmt.setString(5, route.getName());	    
      stmt.setString(6, booleanTypeCode);	    
      stmt.setString(7, routeDesc);	    
      stmt.setString(8, allEmail);	  
      stmt.setString(9, ruleType);	    
      
      stmt.setARRAY(10, arrAry); //emailProcRuleId
      stmt.setARRAY(11, arrAry1); //ruleKey
      stmt.setARRAY(12, arrAry2); //ruleOperator
      stmt.setARRAY(13, arrAry3); //ruleValue
      stmt.setARRAY(14, arrAry4); //newruleKey
      stmt.setARRAY(15, arrAry5); //newRuleOperator
      stmt.setARRAY(16, arrAry6); //newRuleValue
      stmt.setARRAY(17, arrAry7); //deleteRuleIds
      
      // The action string is the only scalar bound between the rule arrays and the parameter
      // arrays.
      stmt.setString(18, route.getAction());	
      stmt.setARRAY(19, arrAry8);
      stmt.setARRAY(20, arrAry9);
      stmt.setARRAY(21, arrAry10);
      stmt.setARRAY(22, arrAry11);

      // Register the return parameter type
      stmt.registerOutParameter(23, OracleTypes.VARCHAR,0,1);
      stmt.registerOutParameter(24, OracleTypes.NUMBER);
      stmt.registerOutParameter(25, OracleTypes.VARCHAR,0,2000);

      // Execute
      stmt.execute();
      
      // Get the return values
      String st1 = stmt.getString(23);
      int msgCnt = stmt.getInt(24);
      String msgDta = stmt.getString(25);

      // Same failure handling as delete: fill the error stack, then throw one message or all of
      // them joined.
      if (!st1.equals("S"))
      {
        ErrorStackUtil.fillDBErrorStack(conn, msgCnt); 
        if (msgCnt == 1) 
        {
          throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
        }
        else
        {
          for (int i=0; i<msgCnt; i++)
          {
          errmsg += prefix + ErrorStackUtil.nextMessage() + suffix;
          }
          throw new Exception(errmsg);
        }
      }

    }
  	catch (SQLException e)
    {
        throw(e);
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

  
  public static void insert(EmailProc route) throws Exception, SQLException {

    int apiVersion = 1;
    String initMsgList = "T";
    String commit = "T";
    String returnStatus = "";
    int count  = 0;
    String[] messages = { }; 

    String errmsg = "";
    String prefix = "";
    String suffix = "";
    
    OracleConnection conn = null;
    OracleCallableStatement stmt = null;

	  
    // A new definition has no rule ids, so only keys, operators and values are sent, with values
    // converted by Route.toCanonicalDate. newRulesVec and deleteRuleIds are not read here.
    String[] ruleKey = route.getStringFromVectorKey(route.getrulesVec());
    String[] ruleOperator = route.getStringFromVectorOperator(route.getrulesVec());
    String[] ruleValue = Route.toCanonicalDate(ruleKey, route.getStringFromVectorValue(route.getrulesVec()));
  
    String[] param1Array = route.getStringFromVector(route.getParameter1Vec());
    String[] param2Array = route.getStringFromVector(route.getParameter2Vec());
    String[] param3Array = route.getStringFromVector(route.getParameter3Vec());
    String[] paramTagArray = route.getStringFromVector(route.getParamTagVec());
    
    try
    {
      conn = (OracleConnection) TransactionScope.getConnection();
      // Nineteen positional binds: 1-3 control values, 4-9 header fields, 10-12 rule arrays, 13-16
      // parameter arrays and 17-19 outputs.
      stmt = (OracleCallableStatement) conn.prepareCall("BEGIN iem_emailproc_pvt.create_emailproc_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19); END;");

      ARRAY arrAry = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,ruleKey);
      ARRAY arrAry1 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,ruleOperator);
      ARRAY arrAry2 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,ruleValue);
      
      ARRAY arrAry3 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,param1Array);
      ARRAY arrAry4 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,param2Array);
      ARRAY arrAry5 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),conn,param3Array);
      ARRAY arrAry6 = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),conn,paramTagArray);

      // Set the API control parameters
      stmt.setInt(1, apiVersion);
      stmt.setString(2, initMsgList);
      stmt.setString(3, commit);

	    // Set the input parameters
      stmt.setString(4, route.getName());	    
      // The description is bound as it stands, null or empty included, unlike the substitution in
      // update.
      stmt.setString(5, route.getDescription());	    
      stmt.setString(6, route.getbooleanTypeCode());	    
      stmt.setString(7, route.getRuleType());	    
      stmt.setString(8, route.getAction());	    
      stmt.setString(9, route.getAllEmail());	    
      
      stmt.setARRAY(10, arrAry);
      stmt.setARRAY(11, arrAry1);
      stmt.setARRAY(12, arrAry2);
            
      stmt.setARRAY(13, arrAry3);
      stmt.setARRAY(14, arrAry4);
      stmt.setARRAY(15, arrAry5);
      stmt.setARRAY(16, arrAry6);

      // Register the return parameter type
      stmt.registerOutParameter(17, OracleTypes.VARCHAR,0,1);
      stmt.registerOutParameter(18, OracleTypes.NUMBER);
      stmt.registerOutParameter(19, OracleTypes.VARCHAR,0,2000);

      // Execute
      stmt.execute();
      
      // Get the return values
      String st1 = stmt.getString(17);
      int msgCnt = stmt.getInt(18);
      String msgDta = stmt.getString(19);

      // Check the return status of the message

      if (!st1.equals("S"))
      {
        ErrorStackUtil.fillDBErrorStack(conn, msgCnt); 
        if (msgCnt == 1) 
        {
          throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
        }
        else
        {
          for (int i=0; i<msgCnt; i++)
          {
          errmsg += prefix + ErrorStackUtil.nextMessage() + suffix;
          }
          throw new Exception(errmsg);
        }
      }

    }
  	catch (SQLException e)
    {
        throw(e);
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
   * Rewrites valueArray in place at each index whose key has 'D' at position 3, then returns that
   * same array. For keys {"KEYD1", "KEYS1"}, only value 0 is parsed with the preference format and
   * reformatted to yyyyMMdd, and value 1 is left alone. The loop length comes from keyTypeArray,
   * so valueArray must be at least as long.
   */
  public static String[] toCanonicalDate (String[] keyTypeArray, String[] valueArray) 
   throws FrameworkException {

        String canonicalDateFormat = "yyyyMMdd";
        String javaDateFormat = "DD-MON-YYYY";
        try {
            // If the preference lookup throws, the exception is swallowed and the literal
            // "DD-MON-YYYY" is used instead.
            javaDateFormat = GeneralPreference.getDefaultDateFormat();
        } catch (Exception e) {}

        // Any failure inside the loop becomes FrameworkException IEM_INVALID_DATE_FORMAT: a null
        // or shorter array, a null key, a key shorter than 4 characters, or an unparsable value.
        // Elements before the failing index are already rewritten.
        try {
          for (int i=0; i<keyTypeArray.length; i++) {

            // key type codes with 'D' at index 3 hold date values
            if (keyTypeArray[i].charAt(3) == 'D') {
                valueArray[i] = DateFormat.formatDate
            (
                DateFormat.parseJavaDate(valueArray[i], javaDateFormat),
                canonicalDateFormat
                );
            }
          }
        }
        catch (Exception e) {
          throw new FrameworkException(e, "IEM_INVALID_DATE_FORMAT");
        }

        return valueArray;
    }
  
  /**
   * Builds an instance from the header row and both rule queries. A missing header throws
   * IEM_ADMIN_NO_DATA_FOUND, and an unconvertible date value throws IEM_INVALID_DATE_FORMAT, so
   * the caller then gets no object at all.
   */
  public static EmailProc load(String emailProcId) throws FrameworkException, java.sql.SQLException 
  {
    OracleConnection conn = null;
    OraclePreparedStatement pst1 = null;
    OraclePreparedStatement pst2 = null;
    OraclePreparedStatement pst3 = null;
    OraclePreparedStatement pst4 = null;
    OracleResultSet rs1 = null;
    OracleResultSet rs2 = null;
    OracleResultSet rs3 = null;
    OracleResultSet rs4 = null;
    EmailProc route = null;
    Object curAttr = null;
    int curIndex = 0;
    int count = 0;

    // These are the same two formats toCanonicalDate uses, applied in the opposite direction:
    // stored yyyyMMdd text is shown in the preference format.
    String canonicalDateFormat = "yyyyMMdd";
    String javaDateFormat = "DD-MON-YYYY";
    try {
        javaDateFormat = GeneralPreference.getDefaultDateFormat();
    } catch (Exception e) {}


    String sqlStr1 =
 		"select rt.emailproc_id, rt.name, rt.description, rt.boolean_type_code, rt.all_email, rt.rule_Type" 
        + " from iem_emailprocs rt" 
        + " where rt.emailproc_id = :1";

    // Rules keyed by an FND lookup code of type IEM_KEY_TYPE_CODE, sorted by the lookup meaning.
    // Rules whose key has no such lookup are not returned by this query.
    String sqlStr2 =
 		"select rl.emailproc_rule_id, rl.key_type_code, rl.operator_type_code,rl.value, b.meaning"
        + " from iem_emailproc_rules rl, FND_LOOKUPS b"
        + " where rl.emailproc_id = :1 and rl.key_type_code=b.lookup_code "
        + " and b.lookup_type='IEM_KEY_TYPE_CODE' order by b.meaning";

    // Rules whose key is 'IEMS' followed by a tag id, sorted by tag name.
    String sqlStr3 =
    "select rl.emailproc_rule_id, rl.key_type_code, rl.operator_type_code,rl.value, b.tag_name"
        + " from iem_emailproc_rules rl, iem_tag_keys b"
        + " where rl.emailproc_id = :1 and rl.key_type_code= 'IEMS'||b.tag_id order by b.tag_name";

    // Counts every rule row for this id, whether or not its key matches either join above.
    String sqlStr4 =
         "Select count(*) from iem_emailproc_rules where emailproc_id = :1" ;

      try {
        conn = (OracleConnection) TransactionScope.getConnection();
        pst1  = (OraclePreparedStatement)conn.prepareStatement(sqlStr1);

        // set bind
        curAttr = null;
        curIndex = 1;
        pst1.setString(curIndex++, emailProcId);

        // define the data types of the result set
        curIndex = 1;
        // defineColumnType gives the driver each column's type and maximum length before
        // execution, in select-list order. all_email is defined with length 1.
        pst1.defineColumnType(curIndex++, java.sql.Types.BIGINT);
        pst1.defineColumnType(curIndex++, java.sql.Types.VARCHAR, 120);
        pst1.defineColumnType(curIndex++, java.sql.Types.VARCHAR, 256);
        pst1.defineColumnType(curIndex++, java.sql.Types.VARCHAR, 30);
        pst1.defineColumnType(curIndex++, java.sql.Types.VARCHAR, 1);
        pst1.defineColumnType(curIndex++, java.sql.Types.VARCHAR, 30);
        

        rs1 = (OracleResultSet) pst1.executeQuery();

        //sole row query
        if (rs1.next()) {

            route = new EmailProc();
            curIndex = 1;
            route.setRouteId(rs1.getLong(curIndex++));
            route.setName(rs1.getString(curIndex++));
            route.setDescription(rs1.getString(curIndex++));
            route.setbooleanTypeCode(rs1.getString(curIndex++));
            route.setAllEmail(rs1.getString(curIndex++));

            route.setRuleType(rs1.getString(curIndex++));
            
            pst4  = (OraclePreparedStatement)conn.prepareStatement(sqlStr4);
            pst4.setString(1, emailProcId);
            pst4.defineColumnType(1, java.sql.Types.BIGINT);
            rs4 = (OracleResultSet) pst4.executeQuery();
            // count(*) with no GROUP BY always returns one row, so next() is not checked.
            rs4.next();
            count = rs4.getInt(1);
        }
        else {
          // With no header row, the exception is thrown before any rule query runs, and finally
          // still releases what was opened.
          throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");
        }

        pst2  = (OraclePreparedStatement)conn.prepareStatement(sqlStr2);
        // set bind
        pst2.setString(1, emailProcId);

        // define the data types of the result set
        pst2.defineColumnType(1, java.sql.Types.BIGINT);
        // Only the first four columns are defined and read. Column 5, the meaning, is selected but
        // used only for ordering.
        pst2.defineColumnType(2, java.sql.Types.VARCHAR,30);    
        pst2.defineColumnType(3, java.sql.Types.VARCHAR,30);    
        pst2.defineColumnType(4, java.sql.Types.VARCHAR,256);    
        rs2 = (OracleResultSet) pst2.executeQuery();

        Vector vec1 = new Vector();
        
        while (rs2.next()) {

            Rule curItem = new Rule();

            String keyType = rs2.getString(2);
            String value = rs2.getString(4);            
            curItem.setruleId(rs2.getLong(1));
            curItem.setKeyTypeCode(keyType);
            curItem.setoperatorTypeCode(rs2.getString(3));
            try {
              // Reverses toCanonicalDate by parsing stored yyyyMMdd text and formatting it in the
              // preference format. A null or too-short key fails here too and becomes
              // IEM_INVALID_DATE_FORMAT.
              if (keyType.charAt(3)=='D')
                  curItem.setvalue(DateFormat.formatOracleDate
                  (DateFormat.parseJavaDate(value, canonicalDateFormat), javaDateFormat));
              else
                  curItem.setvalue(value);
            }
            catch (Exception ex) {
                // The raw value is set on the Rule, but the throw that follows abandons the whole
                // load, so that Rule is never returned.
                curItem.setvalue(value);
                throw new FrameworkException("IEM_INVALID_DATE_FORMAT");
            }

            vec1.addElement(curItem);
        }

        pst3 = (OraclePreparedStatement)conn.prepareStatement(sqlStr3);
        // set bind
        pst3.setString(1, emailProcId);
        // define the data types of the result set
        pst3.defineColumnType(1, java.sql.Types.BIGINT);
        pst3.defineColumnType(2, java.sql.Types.VARCHAR,30);    
        pst3.defineColumnType(3, java.sql.Types.VARCHAR,30);    
        pst3.defineColumnType(4, java.sql.Types.VARCHAR,256);    
        rs3 = (OracleResultSet) pst3.executeQuery();

        // Tag-keyed rules are added to the same vector after the lookup-keyed ones and get the
        // same date conversion.
        while (rs3.next()) {

            Rule curItem = new Rule();

            String keyType = rs3.getString(2);
            String value = rs3.getString(4);            
            curItem.setruleId(rs3.getLong(1));
            curItem.setKeyTypeCode(keyType);
            curItem.setoperatorTypeCode(rs3.getString(3));
            try {
              if (keyType.charAt(3)=='D')
                  curItem.setvalue(DateFormat.formatOracleDate
                  (DateFormat.parseJavaDate(value, canonicalDateFormat), javaDateFormat));
              else
                  curItem.setvalue(value);
            }
            catch (Exception ex) {
                curItem.setvalue(value);
                throw new FrameworkException("IEM_INVALID_DATE_FORMAT");
            }

            vec1.addElement(curItem);
        }

    // Assigned only after both loops complete, so a returned instance always has a non-null
    // rulesVec, possibly empty.
    route.setrulesVec(vec1); 
        
      } 
    catch (FrameworkException e) {

        throw(e);
      }
    catch (java.sql.SQLException e) {

        throw(e);
    }
    catch (Exception e) {

        // FrameworkException and SQLException pass through unchanged, and anything else is wrapped
        // as IEM_ADMIN_UNEXP_ERROR.
        throw(new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR"));
    }
    finally { 
        // Each result set is closed before its statement, and the connection is released last.
        if (rs1 != null) rs1.close();
        if (pst1 != null) pst1.close();
        if (rs2 != null) rs2.close();
        if (pst2 != null) pst2.close();
        if (rs3 != null) rs3.close();
        if (pst3 != null) pst3.close();
        if (rs4 != null) rs4.close();
        if (pst4 != null) pst4.close();
        if (conn != null) TransactionScope.releaseConnection(conn);
      }

    return route;
  }


    /**
     * Counts action-detail rows across every action of the given definition by joining
     * definitions, actions and details. Because count(*) returns one row, a definition with no
     * details yields 0.
     */
    public static int getExistParamCount(String emailProcId) throws FrameworkException, java.sql.SQLException  {
    OracleConnection conn = null;
    OraclePreparedStatement pst1 = null;
    OracleResultSet rs1 = null;
    EmailProc route = null;
    Object curAttr = null;
    int curIndex = 0;

        String sqlStr =
     "select count(*) from iem_emailprocs a, iem_actions b, iem_action_dtls c"
            + " where a.emailproc_id=:1 and a.emailproc_id=b.emailproc_id " 
            + " and b.action_id=c.action_id";
        int result = 0;
        try {
            conn = (OracleConnection) TransactionScope.getConnection();
            pst1  = (OraclePreparedStatement)conn.prepareStatement(sqlStr);

            // set bind
            curAttr = null;
            curIndex = 1;
            pst1.setString(curIndex++, emailProcId);

            // define the data types of the result set
            curIndex = 1;
            pst1.defineColumnType(curIndex++, java.sql.Types.BIGINT);

            rs1 = (OracleResultSet) pst1.executeQuery();

            //sole row query
            if (rs1.next()) {

              // The count is read as a long and narrowed to int.
              return new Long(rs1.getLong(1)).intValue();
            }
            else {
              throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");
            }

        }
        catch (FrameworkException e) {

            throw(e);
        }

        catch (java.sql.SQLException e) {

            throw(e);
        }
        catch (Exception e) {

            throw(new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR"));
        }
        finally { 
            if (rs1 != null) rs1.close();
            if (pst1 != null) pst1.close();
            if (conn != null) TransactionScope.releaseConnection(conn);
        }

    }




  /**
   * Returns a new instance in which only actionId, action and the four parameter vectors are set.
   * Name, rules and the other header fields keep their defaults, so it is not a full definition.
   */
  public static EmailProc loadActions(String emailProcId) throws FrameworkException, java.sql.SQLException 
  {
    OracleConnection conn = null;
    OraclePreparedStatement pst1 = null;
    OraclePreparedStatement pst2 = null;
    OracleResultSet rs1 = null;
    OracleResultSet rs2 = null;
    EmailProc route = null;
    Object curAttr = null;
    int curIndex = 0;

        String sqlStr1 =
     "select action_id, action from iem_actions where emailproc_id=:1";
        String sqlStr2 =
     "select action_dtl_id, parameter1, parameter2, parameter3, parameter_tag "
        + " from iem_action_dtls where action_id=:1";
        
        try {
            conn = (OracleConnection) TransactionScope.getConnection();
            pst1  = (OraclePreparedStatement)conn.prepareStatement(sqlStr1);

            // set bind
            curAttr = null;
            curIndex = 1;
            pst1.setString(curIndex++, emailProcId);

            // define the data types of the result set
            curIndex = 1;
            pst1.defineColumnType(curIndex++, java.sql.Types.BIGINT);
            pst1.defineColumnType(curIndex++, java.sql.Types.VARCHAR,30);
            

            rs1 = (OracleResultSet) pst1.executeQuery();

            //sole row query
            if (rs1.next()) {

                route = new EmailProc();
                curIndex = 1;
                // Set action id and action
                long actionId = rs1.getLong(curIndex++);
                route.setActionId(actionId);
                route.setAction(rs1.getString(curIndex++));

                pst2  = (OraclePreparedStatement)conn.prepareStatement(sqlStr2);
                // set bind
                pst2.setString(1, Long.toString(actionId));

                // define the data types of the result set
                pst2.defineColumnType(1, java.sql.Types.BIGINT);
                pst2.defineColumnType(2, java.sql.Types.VARCHAR,256);    
                pst2.defineColumnType(3, java.sql.Types.VARCHAR,256);    
                pst2.defineColumnType(4, java.sql.Types.VARCHAR,256);    
                pst2.defineColumnType(5, java.sql.Types.VARCHAR,30);    
                rs2 = (OracleResultSet) pst2.executeQuery();

                Vector vec1 = new Vector();
                Vector vec2 = new Vector();
                Vector vec3 = new Vector();
                Vector vec4 = new Vector();
                
                // Each detail row adds one element to each of the four vectors at the same index.
                // action_dtl_id in column 1 is not copied, and an action with no details leaves
                // all four vectors empty.
                while (rs2.next()) {

                    vec1.addElement(rs2.getString(2));
                    vec2.addElement(rs2.getString(3));
                    vec3.addElement(rs2.getString(4));  
                    vec4.addElement(rs2.getString(5));                    
                }
                
                route.setParameter1Vec(vec1); 
                route.setParameter2Vec(vec2); 
                route.setParameter3Vec(vec3); 
                route.setParamTagVec(vec4); 

            } // if rs.next
            else {
                // No action row for the definition gives IEM_ADMIN_NO_ACTION_FOUND, which the
                // catch below rethrows unchanged.
                throw new FrameworkException("IEM_ADMIN_NO_ACTION_FOUND");
            }

        }
        catch (FrameworkException e) {

            throw(e);
        }

        catch (java.sql.SQLException e) {

            throw(e);
        }
        catch (Exception e) {

            throw(new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR"));
        }
        finally { 
            if (rs1 != null) rs1.close();
            if (pst1 != null) pst1.close();
            if (rs2 != null) rs2.close();
            if (pst2 != null) pst2.close();
            if (conn != null) TransactionScope.releaseConnection(conn);
        }

        return route;

    }
}
