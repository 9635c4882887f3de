package oracle.apps.iem.solo.util;

import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.MasterSession;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.cabo.share.url.EncoderUtils;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Provides access to mail compose parameters.  An identifier is used to
 * retrieve these parameters from the server.
 *
 * @rep:scope public
 * @rep:product IEM
 * @rep:displayname Mail Compose Parameters
 * @rep:category BUSINESS_ENTITY IEM_EML_COMMUNICATION
 * Represents the mail compose parameters the uniquely identify a mail compose
 * session.
 */
public class MCParameters {
  public static final String RCS_ID = "$Header: MCParameters.java 120.2 2007/12/20 19:46:06 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

  /**
   * These hold the values of java.sql.Types.VARCHAR and Types.BIGINT.
   */
  public static final int VARCHAR = 12;
  public static final int BIGINT = -5;

  /**
   * List of To e-mail addresses.
   */
  public String toAddress = "";

  /**
   * List of CC e-mail addresses.
   */
  public String ccAddress = "";

  /**
   * List of BCC e-mail addresses.
   */
  public String bccAddress = "";

  /**
   * Inital subject for the e-mail.
   */
  public String subject = "";

  /**
   * ID of the Master Account for which the mail message was generated.
   */
  public long masterAcctID = -1;

  /**
   *  ID of any related Service Request.
   */
  public long srID = -1;

  /**
   * ID of the related interaction.
   */
  public long ihID = -1;

  /**
   * ID of the Contact to which the message is addressed.
   */
  public long contactID = -1;

  /**
   * ID of the Customer to which the message is addressed.
   */
  public String customerID = "";

  /**
   * ID of the Relationship between the organisations.
   */
  public String relationshipID = "";

  /**
   * ID of any e-mail template category associated with this message.
   */
  public String mesCatID = "";

  /**
   * ID of any e-mail template associated with this message.
   */
  public String mesDocID = "";

  /**
   * A string representing the binding variable names and expressions hashtable.
   */
  public String mergeFieldString = "";

  /**
   * A string of name value pairs for display in the UI.
   */
  public String namevaluepairs = "";

  /**
   * Custom parameters for the e-mail.
   */
  public Hashtable nvHash = new Hashtable();

  /**
   * The encoding to use for the composed message.
   */
  public String encoding = "";

  public String charset = "";
  public String msgType = "";

  /**
   * Action that started the mail compose session.
   */
  public String action = "";

  private static final String STMT_MC_PARAM =
    "SELECT TO_ADDRESS_LIST," +
    "CC_ADDRESS_LIST,BCC_ADDRESS_LIST," +
    "SUBJECT,MASTER_ACCOUNT_ID," +
    "SR_ID," +
    "INTERACTION_ID," +
    "CUSTOMER_ID," +
    "MES_CATEGORY_ID," +
    "MES_DOC_ID," +
    "CONTACT_ID, ENCODE, CHAR_SET, MSG_TYPE, ACTION, RELATIONSHIP_ID FROM IEM_MC_PARAMETERS WHERE MC_PARAMETER_ID = :1";

  private static final String STMT_MC_CUST_PARAM =
    "SELECT NAME,VALUE FROM IEM_MC_CUSTOM_PARAMS WHERE MC_PARAMETER_ID = :1";

  private static final String STMT_MCP_ID_GEN =
    "SELECT IEM_MC_PARAMETERS_S1.NEXTVAL FROM SYS.DUAL";
  private static final String STMT_INS_MC_PAR =
    "INSERT INTO IEM_MC_PARAMETERS " +
    "(MC_PARAMETER_ID," +
    "ACTION,MASTER_ACCOUNT_ID," +
    "ACTIVITY_ID,TO_ADDRESS_LIST," +
    "CC_ADDRESS_LIST,BCC_ADDRESS_LIST," +
    "SUBJECT,SR_ID,CUSTOMER_ID," +
    "CONTACT_ID,MES_DOC_ID," +
    "MES_CATEGORY_ID," +
    "INTERACTION_ID," +
    "ENCODE,CHAR_SET,MSG_TYPE," +
    "RELATIONSHIP_ID," +
    "DELETE_FLAG_Y_N," +
    "CREATED_BY," +
    "CREATION_DATE," +
    "LAST_UPDATED_BY," +
    "LAST_UPDATE_DATE," +
    "LAST_UPDATE_LOGIN)" +
    "VALUES (:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,'N',FND_GLOBAL.USER_ID,SYSDATE,FND_GLOBAL.USER_ID,SYSDATE,FND_GLOBAL.LOGIN_ID)";
  private static final String STMT_INS_CUST_PARAM =
    "INSERT INTO IEM_MC_CUSTOM_PARAMS VALUES (:1,:2,:3,FND_GLOBAL.LOGIN_ID)";

  /**
   * Loads the mail compose parameters and custom parameters for the given id.
   */
  public MCParameters(String mcPrmId) throws Exception {
    OracleConnection conn = null;
    OraclePreparedStatement stmtMcParam = null;
    OracleResultSet rsMcParam = null;
    OraclePreparedStatement stmtCustParam = null;
    OracleResultSet rsCustParam = null;
    try {
      TransactionScope.begin(this);
      conn = (OracleConnection) TransactionScope.getConnection();

      // non-custom parameters
      stmtMcParam =
          (OraclePreparedStatement) conn.prepareStatement(STMT_MC_PARAM);
      stmtMcParam.setString(1, mcPrmId);
      // Column positions here must match the order of the select list in STMT_MC_PARAM. For
      // example, 12 is ENCODE and 16 is RELATIONSHIP_ID.
      stmtMcParam.defineColumnType(1, VARCHAR, 1024);
      stmtMcParam.defineColumnType(2, VARCHAR, 1024);
      stmtMcParam.defineColumnType(3, VARCHAR, 1024);
      stmtMcParam.defineColumnType(4, VARCHAR, 1024);
      stmtMcParam.defineColumnType(5, Types.NUMERIC);
      stmtMcParam.defineColumnType(6, Types.NUMERIC);
      stmtMcParam.defineColumnType(7, Types.NUMERIC);
      stmtMcParam.defineColumnType(8, Types.NUMERIC);
      stmtMcParam.defineColumnType(9, Types.NUMERIC);
      stmtMcParam.defineColumnType(10, Types.NUMERIC);
      stmtMcParam.defineColumnType(11, Types.NUMERIC);
      stmtMcParam.defineColumnType(12, VARCHAR, 128);
      stmtMcParam.defineColumnType(13, VARCHAR, 128);
      stmtMcParam.defineColumnType(14, VARCHAR, 1);
      stmtMcParam.defineColumnType(15, VARCHAR, 20);
      stmtMcParam.defineColumnType(16, Types.NUMERIC);
      rsMcParam = (OracleResultSet) stmtMcParam.executeQuery();
      // If no row matches the id, every field keeps its default: "" for strings and -1 for IDs.
      // The custom parameters are still read after that.
      if (rsMcParam.next()) {
        toAddress = getString(rsMcParam, 1);
        ccAddress = getString(rsMcParam, 2);
        bccAddress = getString(rsMcParam, 3);
        subject = getString(rsMcParam, 4);
        // A NULL numeric column becomes -1 and a NULL text column becomes "", so callers never see
        // null in these fields.
        masterAcctID = getLong(rsMcParam, 5);
        srID = getLong(rsMcParam, 6);
        ihID = getLong(rsMcParam, 7);
        customerID = getString(rsMcParam, 8);
        mesCatID = getString(rsMcParam, 9);
        mesDocID = getString(rsMcParam, 10);
        contactID = getLong(rsMcParam, 11);
        this.encoding = getString(rsMcParam, 12);
        this.charset = getString(rsMcParam, 13);
        this.msgType = getString(rsMcParam, 14);
        this.action = getString(rsMcParam, 15);
        this.relationshipID = getString(rsMcParam, 16);
      }

      // custom parameters
      stmtCustParam =
          (OraclePreparedStatement) conn.prepareStatement(STMT_MC_CUST_PARAM);
      stmtCustParam.setString(1, mcPrmId);
      stmtCustParam.defineColumnType(1, VARCHAR, 1024);
      stmtCustParam.defineColumnType(2, VARCHAR, 1024);
      rsCustParam = (OracleResultSet) stmtCustParam.executeQuery();
      StringBuffer buf1 = new StringBuffer();
      StringBuffer buf2 = new StringBuffer();
      String strName, strVal, encodedVal;
      while (rsCustParam.next()) {
        strName = rsCustParam.getString(1);
        strVal = rsCustParam.getString(2);
        // Rows with a null name are skipped entirely and do not appear in namevaluepairs,
        // mergeFieldString or nvHash. A null value is kept as an empty string.
        if (strName == null)
          continue;
        if (strVal == null)
          strVal = "";
        buf1.append(strName).append("=");
        buf1.append(strVal).append("&");

        // Each name is written twice into mergeFieldString, once after a "--REQ--" marker and once
        // after "--OPT--", with the value encoded in the master session charset. For name "x" and
        // value "a b" the entry is "--REQ--x=<enc>&--OPT--x=<enc>&". namevaluepairs keeps the raw
        // value instead.
        buf2.append("--REQ--");
        buf2.append(strName).append("=");
        encodedVal =
            EncoderUtils.encodeString(strVal, MasterSession.getCharset());
        buf2.append(encodedVal).append("&");
        buf2.append("--OPT--");
        buf2.append(strName).append("=");
        buf2.append(encodedVal).append("&");

        // If a name occurs in several rows, the last row wins in nvHash, but every row still
        // appears in both strings.
        nvHash.put(strName, strVal);
      }

      if (buf1.length() > 0) {
        // Removes only the trailing "&", so "a=1&b=2&" becomes "a=1&b=2". Both buffers grow
        // together in the loop, so buf2 is non-empty whenever buf1 is, and it loses its own
        // trailing "&" the same way.
        int i = buf1.length() - 1;//cut-out & in the end
        this.namevaluepairs = buf1.toString().substring(0, i);

        i = buf2.length() - 1;
        this.mergeFieldString = buf2.toString().substring(0, i);
      }
    } finally {
      try {
        if (rsMcParam != null) {
          rsMcParam.close();
          rsMcParam = null;
        }
        if (stmtMcParam != null) {
          stmtMcParam.close();
          stmtMcParam = null;
        }
        if (rsCustParam != null) {
          rsCustParam.close();
          rsCustParam = null;
        }
        if (stmtCustParam != null) {
          stmtCustParam.close();
          stmtCustParam = null;
        }
        // The scope is ended only when a connection was obtained, so it stays open if
        // getConnection failed. Any failure while closing is logged and swallowed, so the
        // exception from the try block is the one that propagates.
        if (conn != null) {
          TransactionScope.releaseConnection(conn);
          TransactionScope.end(this);
          conn = null;
        }
      } catch (Exception e) {
        EMCLogger.out("Could not close db resources: "
                      + "oracle.apps.iem.solo.util.MCParameters CONSTRUCTOR");
      }
    }
  }

  /**
   * Default constructor for MCParameters class. 
   */
  public MCParameters() {
    //do nothing
  }

  /**
   * Insert parameters for a mail compose session.
   */
  public long insMCParam(String action, String masterAccountID,
                         String activityID, String to, String cc, String bcc,
                         String subject, String srID, String customerID,
                         String contactID, String mesDocID, String mesCatID,
                         String interactionID, String relationshipID)
    throws Exception {
    // Delegates with null encoding, charset and message type, so those three columns are stored as
    // NULL.
    return insMCParam(action, masterAccountID, activityID, to, cc, bcc,
                      subject, srID, customerID, contactID, mesDocID, mesCatID,
                      interactionID, relationshipID, null, null, null);
  }

  public long insMCParam(String action, String masterAccountID,
                         String activityID, String to, String cc, String bcc,
                         String subject, String srID, String customerID,
                         String contactID, String mesDocID, String mesCatID,
                         String interactionID, String relationshipID,
                         String encoding, String charset, String msgType)
    throws Exception {

    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;
    OraclePreparedStatement pst = null;
    // If the sequence query returns no row, the id stays 0 and the insert is still attempted with
    // id 0.
    long mcParamID = 0;
    try {
      TransactionScope.begin(this);
      conn = (OracleConnection) TransactionScope.getConnection();
      // Auto-commit is on, so the parent row is committed as soon as it is inserted, and each
      // later insCustParam call commits its own row. A failure part way leaves the earlier rows in
      // place.
      conn.setAutoCommit(true);

      //generate sequence
      stmt =
          (OraclePreparedStatement) conn.prepareStatement(STMT_MCP_ID_GEN);
      stmt.defineColumnType(1, Types.NUMERIC);
      rs = (OracleResultSet) stmt.executeQuery();
      if (rs.next()) {
        mcParamID = rs.getLong(1);
      }

      pst =
          (OraclePreparedStatement) conn.prepareStatement(STMT_INS_MC_PAR);
      pst.setLong(1, mcParamID);  // pass the generated sequence

      setString(pst, 2, action);
      // setLong parses with Long.parseLong, so a non-numeric ID string throws
      // NumberFormatException before anything is inserted. Null or "" binds SQL NULL instead.
      setLong(pst, 3, masterAccountID);
      setLong(pst, 4, activityID);
      setString(pst, 5, to);
      setString(pst, 6, cc);
      setString(pst, 7, bcc);
      setString(pst, 8, subject);
      setLong(pst, 9, srID);
      // customerID is bound as a number here, although the loading constructor reads it back as a
      // String.
      setLong(pst, 10, customerID);
      setLong(pst, 11, contactID);
      setLong(pst, 12, mesDocID);
      setLong(pst, 13, mesCatID);
      setLong(pst, 14, interactionID);
      setString(pst, 15, encoding);
      setString(pst, 16, charset);
      setString(pst, 17, msgType);
      setLong(pst, 18, relationshipID);

      // These calls define column types for a statement that returns no rows. Binding and the
      // execution of the insert are done by the set calls above.
      pst.defineColumnType(1, Types.NUMERIC);
      pst.defineColumnType(2, VARCHAR, 20);
      pst.defineColumnType(3, Types.NUMERIC);
      pst.defineColumnType(4, Types.NUMERIC);
      pst.defineColumnType(5, VARCHAR, 1024);
      pst.defineColumnType(6, VARCHAR, 1024);
      pst.defineColumnType(7, VARCHAR, 1024);
      pst.defineColumnType(8, VARCHAR, 1024);
      pst.defineColumnType(9, Types.NUMERIC);
      pst.defineColumnType(7, Types.NUMERIC);
      pst.defineColumnType(10, Types.NUMERIC);
      pst.defineColumnType(11, Types.NUMERIC);
      pst.defineColumnType(12, Types.NUMERIC);
      pst.defineColumnType(13, Types.NUMERIC);
      pst.defineColumnType(14, Types.NUMERIC);
      pst.defineColumnType(15, VARCHAR, 128);
      pst.defineColumnType(16, VARCHAR, 128);
      pst.defineColumnType(17, VARCHAR, 1);
      pst.defineColumnType(18, Types.NUMERIC);
      pst.defineColumnType(19, VARCHAR, 1);
      pst.defineColumnType(20, Types.NUMERIC);
      pst.defineColumnType(21, Types.DATE);
      pst.defineColumnType(22, Types.NUMERIC);
      pst.defineColumnType(23, Types.DATE);
      pst.defineColumnType(24, Types.NUMERIC);

      pst.executeUpdate();
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
        if (pst != null) {
          pst.close();
          pst = null;
        }
        // Unlike the constructor, a failed cleanup here is logged at INFORMATION level and then
        // swallowed.
        if (conn != null) {
          TransactionScope.releaseConnection(conn);
          TransactionScope.end(this);
          conn = null;
        }
      } catch (Exception e) {
        EMCLogger.out(
            "Could not close db resources",
            EMCLogger.INFORMATION,
            "oracle.apps.iem.solo.util.MCParameters insMCParam");
      }
    }
    return mcParamID;
  }

  /**
   * This is the custom param insertor.
   */
  public void insCustParam(long mcPrmId, String key, String value)
    throws Exception {
    // A negative id, or a null or empty key or value, is silently ignored and nothing is inserted.
    // Note that an empty value is dropped here, even though loading would turn a null value into
    // "".
    if (mcPrmId < 0)
      return;
    if (isNull(key) || isNull(value)) {
      return;
    }

    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    try {
      TransactionScope.begin(this);
      conn = (OracleConnection) TransactionScope.getConnection();
      conn.setAutoCommit(true);
      stmt =
          (OraclePreparedStatement) conn.prepareStatement(STMT_INS_CUST_PARAM);
      stmt.setLong(1, mcPrmId);
      stmt.setString(2, key);
      stmt.setString(3, value);
      stmt.defineColumnType(1, Types.NUMERIC);
      stmt.defineColumnType(2, VARCHAR, 1024);
      stmt.defineColumnType(3, VARCHAR, 1024);
      stmt.defineColumnType(4, Types.NUMERIC);
      stmt.executeUpdate();
    } finally {
      // There is no catch around this cleanup, so an exception from close() replaces any exception
      // thrown by the insert.
      if (stmt != null) {
        stmt.close();
        stmt = null;
      }
      if (conn != null) {
        TransactionScope.releaseConnection(conn);
        TransactionScope.end(this);
        conn = null;
      }
    }
  }

  /**
   * Creates a compose session for the given template and stores the
   * given custom parameters with it.
   */
  public long selectMesDoc(String mesID, Hashtable params) throws Exception {
    long returnID = -1;
    String key, strval;
    Enumeration allKeys;
    // Only the template id and the action "compose" are stored. Every other column is NULL.
    long mcID =
        insMCParam("compose", null, null, null, null, null, null, null, null,
                   null, mesID, null, null, null);
    // This check is true for 0 as well, so custom parameters may be attached to id 0 when the
    // sequence returned no row. Keys and values must be Strings or the casts throw
    // ClassCastException. A null params throws NullPointerException only after the parent row is
    // committed.
    if (mcID >= 0) {
      allKeys = params.keys();
      while (allKeys.hasMoreElements()) {
        key = (String) allKeys.nextElement();
        strval = (String) params.get(key);
        insCustParam(mcID, key, strval);
      }
    }
    return mcID;
  }

  /**
   * Get a string from a result set for column of default type.
   */
  private String getString(OracleResultSet rs, String columnName)
    throws Exception {
    String str = null;
    str = rs.getString(columnName);
    if (isNotNull(str))
      return str;
    return ""; //do not return null ever , return empty instead
  }

  /**
   * Get a string from a result set for column at index.
   */
  private String getString(OracleResultSet rs, int index) throws Exception {
    String str = null;
    str = rs.getString(index);
    if (isNotNull(str))
      return str;
    return ""; //do not return null ever , return empty instead
  }

  /**
   * Get a long from a result set for column of default type.
   */
  private long getLong(OracleResultSet rs, String columnName)
    throws Exception {
    String str = null;
    // The column is read as a string first to detect SQL NULL, because getLong alone would return
    // 0 for NULL. NULL therefore maps to -1, and a stored 0 stays 0.
    str = rs.getString(columnName);
    if (isNotNull(str))
      return rs.getLong(columnName);
    return -1;
  }

  /**
   * Get a long from a result set for column at index.
   */
  private long getLong(OracleResultSet rs, int index) throws Exception {
    String str = null;
    str = rs.getString(index);
    if (isNotNull(str))
      return rs.getLong(index);
    return -1;
  }

  /**
   * Set the string in the prepared statement for index pos.
   */
  private void setString(OraclePreparedStatement pst, int pos,
                         String str) throws Exception {
    if (isNull(str))
      pst.setNull(pos, VARCHAR);
    else
      pst.setString(pos, str);
  }

  /**
   * Set the long from the string in the prepared statement for index pos.
   */
  private void setLong(OraclePreparedStatement pst, int pos,
                       String strval) throws Exception {
    if (isNull(strval))
      pst.setNull(pos, BIGINT);
    else
      pst.setLong(pos, Long.parseLong(strval));
  }

  /**
   * Evaluate a string to check for null or empty values.
   */
  private boolean isNotNull(String str) {
    return !isNull(str);
  }

  /**
   * Evaluate a string to check for null or empty values.
   */
  private boolean isNull(String str) {
    // True for both null and ""; the second and third tests give the same result. A string of
    // blanks counts as not null.
    boolean nullVal =
      ((str == null) || ((str != null) && (str.length() == 0)) ||
       str.equals(""));
    return nullVal;
  }

  public static void main(String[] args) {
  }
}
