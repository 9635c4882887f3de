/*
 * Static data-access helpers for the outbox processor admin pages. They list failed outbox items
 * page by page, show error and item detail, report live controllers and threads, summarise the
 * outbox, and reprocess, push back or purge items. Most actions call an IEM_OP_ADMIN_PUB PL/SQL
 * procedure. These calls use the same bind layout: three leading IN values, then OUT status,
 * message count and message data. Any status other than "S" becomes a FrameworkException whose
 * text is the database error stack as <li> items. The read-only queries get and release a
 * connection without beginning a TransactionScope. purge ties the pieces together: it resolves the
 * keys (all erred keys via getErredPrimeKeys for "-1"), checks the message store, calls
 * pushbackToRework and adds notes, then purges whatever keys remain.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.EMCMessageException;
import oracle.apps.iem.mal.mail.EMCMessageStore;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.customer.Notes;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.mail.MessageMetadata;
import oracle.apps.iem.solo.opadmin.OpControllerObj;
import oracle.apps.iem.solo.opadmin.OpDetailObj;
import oracle.apps.iem.solo.opadmin.OpErrObj;
import oracle.apps.iem.solo.opadmin.OpOutboxSumObj;
import oracle.apps.iem.solo.opadmin.OpStatusObj;
import oracle.apps.iem.solo.opadmin.OpThreadObj;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * Holds no per-call state: every method gets its own connection from TransactionScope and releases
 * it in a finally block, so only the constants are shared between calls.
 */
public class OpDataAccess
{
  public static final String RCS_ID = "$Header: OpDataAccess.java 120.4 2007/12/20 17:20:46 devuser ship $";
  /**
   * Evaluated once when the class loads, which registers the header string with VersionInfo under
   * this package name.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");
  /**
   * Pattern sqlDate2LocDate parses with, in GMT; "kk" is the SimpleDateFormat hour-of-day field
   * counted 1 to 24.
   */
  public static final String SQLDATE_FORMAT = "MM/dd/yyyy kk:mm:ss";

  /**
   * purge modes: only PUSHBACK changes behaviour in purge, so DELALL or any other value goes
   * straight to purging every listed key.
   */
  public static final int PUSHBACK = 1;
  public static final int DELALL = 2;

  /**
   * Private so the class, which holds only static members, is never instantiated.
   */
  private OpDataAccess()
  {
  }

  /**
   * return message-error tree page
   *
   * @param pageSize
   * @param pageNum
   * @param orderByClause
   * @param includeAll
   * @param fmt
   */
  public static OpErrObj[] getOpErr(int pageSize, int pageNum, String orderByClause, boolean includeAll, SimpleDateFormat fmt)
                             throws SQLException, FrameworkException
  {
    // Start as null so the finally block can tell whether the statement and connection were ever
    // obtained.
    OracleConnection conn = null;
    OracleCallableStatement pstmt = null;

    // The same name is passed to TransactionScope.begin and TransactionScope.end, so the scope
    // opened here is the one closed in finally.
    String TXN_NAME = "op";
	// Binds 1 to 7 are IN values and 8 to 12 are OUT values, registered below before the call
	// runs.
	final String PLSQLSTMT =
            "begin IEM_OP_ADMIN_PUB.getItemError(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12); end;";

    try
    {
      EMCLogger.out("DBAccess starts...", EMCLogger.DEBUG, "OpDataAccess.getOpErr");

      TransactionScope.begin(TXN_NAME);
      conn = (OracleConnection) TransactionScope.getConnection();

      pstmt = (OracleCallableStatement) conn.prepareCall(PLSQLSTMT);

      //Register OUT params
      pstmt.registerOutParameter(8, Types.VARCHAR, 0, 8);
      // With parameter 8 as the status (at most 8 chars), 9 is the message count, 10 the message
      // data (up to 32767 chars), 11 the total number of errors and 12 the requested page as a
      // SYSTEM.IEM_OP_ERR_OBJ_ARRAY collection.
      pstmt.registerOutParameter(9, Types.NUMERIC);
      pstmt.registerOutParameter(10, Types.VARCHAR, 0, 32767);
      pstmt.registerOutParameter(11, Types.NUMERIC);
      pstmt.registerOutParameter(12, OracleTypes.ARRAY, "SYSTEM.IEM_OP_ERR_OBJ_ARRAY");

      // Leading IN values shared by the PL/SQL calls in this class: version 1.0 and two flags;
      // this call and getOpItem pass "F" twice, the update calls pass "F" then "T".
      pstmt.setBigDecimal(1, new BigDecimal("1.0"));
      pstmt.setString(2, "F");
      pstmt.setString(3, "F");
      // Page number goes to bind 4 and page size to bind 5, the reverse of this method's argument
      // order.
      pstmt.setBigDecimal(4, new BigDecimal(pageNum));
      pstmt.setBigDecimal(5, new BigDecimal(pageSize));
      pstmt.setString(6, orderByClause);
      // The flag is inverted: includeAll true sends 0 and false sends 1.
      int getAllFlag = includeAll ? 0 : 1;
      pstmt.setBigDecimal(7, new BigDecimal(getAllFlag));

      pstmt.execute();
      // Committed straight after execute, before the status is read, so whatever the procedure did
      // is committed even when it reports a failure.
      conn.commit();

      String retCode = pstmt.getString(8);
      // Status is compared case-insensitively, so "s" also counts as success.
      if (!retCode.equalsIgnoreCase("S"))
      {
        EMCLogger.out("Failed to get OP error message page. PLSQL return status: " + retCode, EMCLogger.ERROR, "OpDataAccess.getOpErr");

        //get all error
        BigDecimal size = pstmt.getBigDecimal(9);
        // A null count is read as zero; with no messages to report, the exception carries only the
        // raw status code.
        int count = (size == null) ? 0 : size.intValue();
        if (count == 0)
        {
          throw new FrameworkException("Failed to get OP error message page. PLSQL return status: " + retCode);
        }

        //fill stack
        ErrorStackUtil.fillDBErrorStack(conn, count);
        // fillDBErrorStack loads count messages from the database, and each nextMessage call takes
        // the next one. For example, a count of 3 gives "<li>m1</li><li>m2</li><li>m3</li>".
        String beginTag = "<li>";
        String endTag = "</li>";
        // A single message is thrown directly in the same <li> wrapping, without building a
        // buffer.
        if (count == 1)
        {
          throw new FrameworkException(beginTag + ErrorStackUtil.nextMessage() + endTag);
        }
        StringBuffer errStr = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
          errStr.append(beginTag);
          errStr.append(ErrorStackUtil.nextMessage());
          errStr.append(endTag);
        }

        throw new FrameworkException(errStr.toString());
      }

      // Total across all pages, copied into every returned element so the caller can work out the
      // page count.
      int totalErr = pstmt.getBigDecimal(11).intValue();

      //parse the results
      ARRAY resultArray = pstmt.getARRAY(12);
      // Each element of the OUT collection is a STRUCT holding one error row.
      Object[] objArray = (Object[]) resultArray.getOracleArray();
      STRUCT st = null;
      Object[] attribs = null;
      OpErrObj[] retArray = new OpErrObj[objArray.length];
      OpErrObj sm = null;

      for (int i = 0; i < objArray.length; i++)
      {
        st = (STRUCT) objArray[i];
        // A null element leaves a null slot rather than shrinking the array, so positions line up
        // with the collection and callers must allow null entries.
        if (st == null)
        {
          retArray[i] = null;
          EMCLogger.out("Null element in the resulted array.", EMCLogger.ERROR, "OpDataAccess.getOpErr");

          continue;
        }

        attribs = st.getAttributes();

        if (attribs == null)
        {
          retArray[i] = null;
          EMCLogger.out("Null attribute for the element in the resulted array.", EMCLogger.ERROR, "OpDataAccess.getOpErr");

          continue;
        }

        sm = new OpErrObj();
        // Attribute 0 is the prime key parsed as a long and attribute 1 the action. Attributes 2,
        // 3, 4 and 6 fall back to "" when null.
        sm.m_prime_key = Long.parseLong(attribs[0].toString());
        sm.m_action = attribs[1].toString();
        sm.m_name = (attribs[2] == null) ? "" : attribs[2].toString();
        sm.m_summary = (attribs[3] == null) ? "" : attribs[3].toString();
        sm.m_detail = (attribs[4] == null) ? "" : attribs[4].toString();
        sm.m_create = (attribs[6] == null) ? "" : attribs[6].toString();
		sm.m_total = totalErr;

        retArray[i] = sm;
      }
      EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "OpDataAccess.getOpErr");

      return retArray;
    }
    finally
    {
      // Cleanup order is statement first, then the transaction scope, then the connection back to
      // TransactionScope; each step runs whether the try block returned or threw.
      if (pstmt != null)
      {
        pstmt.close();
        pstmt = null;
      }

      TransactionScope.end(TXN_NAME);

      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //getOpErr


  /**
   * convert a date string in sql format into local format
   *
   * @param strDate date string in sql format
   * @param conv format used for conversion
   */
  private static String sqlDate2LocDate(String strDate, SimpleDateFormat conv)
  {
    // Date format for SQL query.
    SimpleDateFormat SQLDATE_FORMATTER = new SimpleDateFormat(SQLDATE_FORMAT);
    // Parsing in GMT keeps the database text's clock time unchanged; only conv applies its own
    // time zone when formatting.
    SQLDATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("GMT")); //Date should retrieved without timezone conversion

    // Parsing Pos
    ParsePosition ppos = new ParsePosition(0);
    ppos.setIndex(0);

    // parse with a ParsePosition reports bad input by returning null rather than throwing; the
    // result is then rendered in conv's pattern.
    return conv.format(SQLDATE_FORMATTER.parse(strDate, ppos));
  }

  /**
   * reprocess message(s)
   *
   * @param msgList
   * @exception Exception
   */
  public static void reprocess(String msgList) throws Exception
  {
    //parse list
    Vector msgVect = parseMsgList(msgList);

    OracleConnection conn = null;
    OracleCallableStatement pstmt = null;
    String TXN_NAME = "op";
    // Binds 1 to 4 are IN values (bind 4 is the key collection) and 5 to 7 are the OUT status,
    // count and data.
    final String PLSQLSTMT = "begin IEM_OP_ADMIN_PUB.clearOutboxErrors(:1, :2, :3, :4, :5, :6, :7); end;";

    try
    {
      EMCLogger.out("DBAccess starts...", EMCLogger.DEBUG, "OpDataAccess.reprocess");

      TransactionScope.begin(TXN_NAME);
      conn = (OracleConnection) TransactionScope.getConnection();

      pstmt = (OracleCallableStatement) conn.prepareCall(PLSQLSTMT);

      //Register OUT params
      pstmt.registerOutParameter(5, Types.VARCHAR, 0, 8);
      pstmt.registerOutParameter(6, Types.NUMERIC);
      pstmt.registerOutParameter(7, Types.VARCHAR, 0, 32767);

      pstmt.setBigDecimal(1, new BigDecimal("1.0"));
      pstmt.setString(2, "F");
      // "T" here, unlike the "F" used by the read calls getOpErr and getOpItem.
      pstmt.setString(3, "T");

      //Create a vector of IEM_RT_MSG_KEY_OBJ to pass the relative prime message keys.
      STRUCT[] msgObjs = new STRUCT[msgVect.size()];
      // Each key is wrapped in a one-attribute struct, and the structs are gathered into a
      // SYSTEM.IEM_RT_MSG_KEY_ARRAY. An empty msgList still sends an empty collection.
      StructDescriptor keyDes = StructDescriptor.createDescriptor("SYSTEM.IEM_NUMBER", conn);

      for (int i = 0; i < msgVect.size(); i++)
      {
        Object[] attribs = new Object[1];
        attribs[0] = msgVect.elementAt(i);
        msgObjs[i] = new STRUCT(keyDes, conn, attribs);
      }

      //Create an array of IEM_RT_MSG_KEY_OBJ
      ArrayDescriptor msgKeyDes = ArrayDescriptor.createDescriptor("SYSTEM.IEM_RT_MSG_KEY_ARRAY", conn);
      ARRAY msgkeyArr = new ARRAY(msgKeyDes, conn, msgObjs);
      pstmt.setARRAY(4, msgkeyArr);

      pstmt.execute();
      // Committed before the status check, as in getOpErr; a failure status is reported after the
      // commit.
      conn.commit();

      String retCode = pstmt.getString(5);
      // Same error handling as getOpErr: non-"S" status becomes a FrameworkException built from
      // the database error stack.
      if (!retCode.equalsIgnoreCase("S"))
      {
        EMCLogger.out("Failed to clear outbox errors. PLSQL return status: " + retCode, EMCLogger.ERROR, "OpDataAccess.reprocess");

        //get all error
        BigDecimal size = pstmt.getBigDecimal(6);
        int count = (size == null) ? 0 : size.intValue();
        if (count == 0)
        {
          throw new FrameworkException("Failed to clear outbox errors. PLSQL return status: " + retCode);
        }

        //fill stack
        ErrorStackUtil.fillDBErrorStack(conn, count);
        String beginTag = "<li>";
        String endTag = "</li>";
        if (count == 1)
        {
          throw new FrameworkException(beginTag + ErrorStackUtil.nextMessage() + endTag);
        }
        StringBuffer errStr = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
          errStr.append(beginTag);
          errStr.append(ErrorStackUtil.nextMessage());
          errStr.append(endTag);
        }

        throw new FrameworkException(errStr.toString());
      }

      EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "OpDataAccess.reprocess");
    }
    finally
    {
      if (pstmt != null)
      {
        pstmt.close();
        pstmt = null;
      }

      // end runs even if getConnection failed, which matches the begin call made just before it.
      TransactionScope.end(TXN_NAME);

      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //reprocess

  /**
   * purge message(s),
   * parse the message keys, and verify them against local and DB messages
   * further submit the message keys' deletion operation to DB
   *
   * @param msgList
   * @param purgeMode
   * @param pushbackText
   * @exception Exception
   */
  public static void purge(String msgList, int purgeMode, String pushbackText) throws Exception
  {
    //parse list
    Vector msgVect = parseMsgList(msgList);

    OracleConnection conn = null;
    OracleCallableStatement pstmt = null;
    String TXN_NAME = "op";
    // Same bind layout as reprocess: IN 1 to 4 with the key collection at 4, OUT status, count and
    // data at 5 to 7.
    final String PLSQLSTMT = "begin IEM_OP_ADMIN_PUB.purgeOutboxItems(:1, :2, :3, :4, :5, :6, :7); end;";

    try
    {
      //pushback
      Vector purbackMetaVect = new Vector();
      // Metadata for items found in the message store; only these are pushed back, noted and
      // removed from the purge list.
      Vector pushback = new Vector();
      MessageMetadata msgData = null;
      MessageMetadata msgMeta = null;
      // All pushback work happens before the purge transaction is opened, and pushbackToRework
      // commits on its own. Items pushed back here stay pushed back even if the later purge fails.
      if (purgeMode == PUSHBACK)
      {
        // A first token of "-1" stands for every erred item. For example, "-1" or "-1,17" both
        // discard the given list and use getErredPrimeKeys instead.
        if ((msgVect.size() > 0) && "-1".equals((String) msgVect.elementAt(0)))
        {
          msgVect.removeAllElements();
          msgVect = getErredPrimeKeys(); //in which subject holds the prime key
        }

        //Get MessageMetadata object
        for (int i = 0; i < msgVect.size(); i++)
        {
          // Long.parseLong throws on a non-numeric token, for example " 17" with a leading space.
          // That ends the purge before anything is pushed back or purged.
          msgData = InteractionHandler.getMetadata(Long.parseLong((String) msgVect.elementAt(i)), 0, 1);
          // Only metadata of type 1 is considered for pushback; keys of other types stay in
          // msgVect and are purged.
          if (msgData.getType() == 1)
          {
            //hiding primekey

            msgData.setSubject((String) msgVect.elementAt(i));
            purbackMetaVect.addElement(msgData);
          }
        }

        //filter to get only the available messages in IMAP
        Object o = null;
        long agentID;
        // An item is pushed back only if the message store returns it under type "I" or else type
        // "Q". A message the store no longer holds is skipped and will be purged; any other lookup
        // failure stops the purge before anything is pushed back or purged.
        for (int j = 0; j < purbackMetaVect.size(); j++ )
        {
          msgMeta = (MessageMetadata) purbackMetaVect.elementAt(j);
          agentID = msgMeta.getAgentID();
          new Agent(agentID);
          try
          {
            String typeI = "I";
            String typeQ = "Q";
            o = EMCMessageStore.getMessage(msgMeta.getMessageID(), typeI);
            if (null == o)
            {
              o = EMCMessageStore.getMessage(msgMeta.getMessageID(), typeQ);
              if (null == o)
              {
                continue; //not in IMAP
              }
            }
            pushback.addElement(msgMeta);
          }
          catch (EMCMessageException ne)
          {
            continue; //message not available
          }
          catch (Exception ne)
          {
            EMCLogger.out("Failed to look up the message in the message store: " + ne.getMessage(), EMCLogger.ERROR, "OpDataAccess.purge");
            throw ne;
          }
        }

        //re-compose messages array
        long[] msgArr = new long[pushback.size()];
        for (int i = 0; i < pushback.size(); i++)
        {
          msgArr[i] = ((MessageMetadata) pushback.elementAt(i)).getMessageKey().getPrimeKey();
        }
        // Skips the database call when nothing qualified for pushback.
        if (msgArr.length > 0)
        {
          pushbackToRework(msgArr);
        }

        //add the pushback reason as note to each msg.
        for (int i = 0; i < pushback.size(); i++)
        {
          msgMeta = (MessageMetadata) pushback.elementAt(i);
          if ((pushbackText != null) && (pushbackText.length() > 0))
          {
            Notes.createNote(msgMeta.m_ih_media_id + "", "IEM_PUSHBACK_REASON",
                             null, pushbackText);
          }
        }

        //remove the pushback'd message keys from the DB key vector
        for (int i = 0, j = 0; i < pushback.size(); i++)
        {
          msgMeta = null;
          msgMeta = (MessageMetadata) pushback.elementAt(i);
          for (; j < msgVect.size(); j++)
          {
            if (((String) msgVect.elementAt(j)).equals(msgMeta.getSubject()))
            {
              msgVect.removeElementAt(j);
              // After a removal the element at j is already the next one, so stepping back one
              // only rechecks an earlier entry; at j=0 there is nothing to step back to.
              if (j > 0)
              {
                j--;
              }
              break;
            }
          }
        }
      } //end of pushback
      // Returning before TransactionScope.begin leaves conn null, which the finally block relies
      // on.
      if (msgVect.size() == 0)
      {
        return;
      }

      EMCLogger.out("DBAccess starts...", EMCLogger.DEBUG, "OpDataAccess.reprocess");

      TransactionScope.begin(TXN_NAME);
      conn = (OracleConnection) TransactionScope.getConnection();

      pstmt = (OracleCallableStatement) conn.prepareCall(PLSQLSTMT);

      //Register OUT params
      pstmt.registerOutParameter(5, Types.VARCHAR, 0, 8);
      pstmt.registerOutParameter(6, Types.NUMERIC);
      pstmt.registerOutParameter(7, Types.VARCHAR, 0, 32767);

      pstmt.setBigDecimal(1, new BigDecimal("1.0"));
      pstmt.setString(2, "F");
      pstmt.setString(3, "T");

      //Create a vector of IEM_RT_MSG_KEY_OBJ to pass the relative prime message keys.
      STRUCT[] msgObjs = new STRUCT[msgVect.size()];
      // Keys left here include non-type-1 items and those not found in the message store, as well
      // as all keys when not in PUSHBACK mode.
      StructDescriptor keyDes = StructDescriptor.createDescriptor("SYSTEM.IEM_NUMBER", conn);

      for (int i = 0; i < msgVect.size(); i++)
      {
        Object[] attribs = new Object[1];
        attribs[0] = msgVect.elementAt(i);
        msgObjs[i] = new STRUCT(keyDes, conn, attribs);
      }

      //Create an array of IEM_RT_MSG_KEY_OBJ
      ArrayDescriptor msgKeyDes = ArrayDescriptor.createDescriptor("SYSTEM.IEM_RT_MSG_KEY_ARRAY", conn);
      ARRAY msgkeyArr = new ARRAY(msgKeyDes, conn, msgObjs);
      pstmt.setARRAY(4, msgkeyArr);

      pstmt.execute();
      conn.commit();

      String retCode = pstmt.getString(5);
      // Same error handling as the other PL/SQL calls; a failure status is reported after the
      // commit has already happened.
      if (!retCode.equalsIgnoreCase("S"))
      {
        EMCLogger.out("Failed to clear outbox errors. PLSQL return status: " + retCode, EMCLogger.ERROR, "OpDataAccess.reprocess");

        //get all error
        BigDecimal size = pstmt.getBigDecimal(6);
        int count = (size == null) ? 0 : size.intValue();
        if (count == 0)
        {
          throw new FrameworkException("Failed to clear outbox errors. PLSQL return status: " + retCode);
        }

        //fill stack
        ErrorStackUtil.fillDBErrorStack(conn, count);
        String beginTag = "<li>";
        String endTag = "</li>";
        if (count == 1)
        {
          throw new FrameworkException(beginTag + ErrorStackUtil.nextMessage() + endTag);
        }
        StringBuffer errStr = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
          errStr.append(beginTag);
          errStr.append(ErrorStackUtil.nextMessage());
          errStr.append(endTag);
        }

        throw new FrameworkException(errStr.toString());
      }

      EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "OpDataAccess.reprocess");
    }
    finally
    {
      if (pstmt != null)
      {
        pstmt.close();
        pstmt = null;
      }

      if (conn != null)
      {
	// end is called only when a connection was obtained, so the early return for an empty key list
	// does not end a scope that was never begun.
	TransactionScope.end(TXN_NAME);
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //purge

  /**
   * parse message(s) list into a vector.
   *
   * @param msgList
   * @exception Exception
   */
  private static Vector parseMsgList(String msgList) throws Exception
  {
    // StringTokenizer skips empty tokens and does not trim, so "1,,2" yields "1" and "2", while
    // "1, 2" yields "1" and " 2". An empty string gives an empty vector.
    StringTokenizer st = new StringTokenizer(msgList, ",");
    Vector v = new Vector();
    while (st.hasMoreTokens())
    {
      v.addElement(st.nextToken());
    }

    return v;
  }

  /**
   * return the to-be-displayed error detail
   *
   * @param primeKey
   * @param fmt
   * @exception Exception
   */
  public static OpErrObj[] getErrDetail(String primeKey, SimpleDateFormat fmt) throws Exception
  {
    // The null check guards Long.parseLong below; a non-numeric key still throws
    // NumberFormatException.
    if (primeKey == null)
    {
      EMCLogger.out("NULL prime message key.", EMCLogger.FATAL, "InteractionHandler.getErrDetail");
      throw new InvalidDataException("NULL prime message key.");
    }
    long msgKey = Long.parseLong(primeKey);

    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;

    // Newest error first. The date is formatted as text in SQL, so the strings come back ready to
    // display.
    final String QRYSTRING = "select " +
                       "outbox_error_id, " + //1
                       "error_summary, " + //2
                       "error_message, " + //3
                       "to_char(create_date, 'MM/DD/RRRR HH24:MI:SS') " + //4
                       "from iem_outbox_errors " +
                       "where rt_media_item_id = :1 " +
                       "order by create_date desc";

    try
    {
      EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "InteractionHandler.getErrDetail");

      // Read-only query: no TransactionScope.begin or end, only getConnection and
      // releaseConnection.
      conn = (OracleConnection) TransactionScope.getConnection();
      stmt = (OraclePreparedStatement) conn.prepareStatement(QRYSTRING);
      stmt.setLong(1, msgKey);
      rs = stmt.executeQuery();

      Vector errVect = new Vector();
      OpErrObj errObj = null;
      while (rs.next())
      {
        // Only the error id, summary, detail and date are set; the other OpErrObj fields keep
        // their defaults.
        errObj = new OpErrObj();
        errObj.m_error_id = rs.getLong(1);
        errObj.m_summary = rs.getString(2);
        errObj.m_detail = rs.getString(3);
        errObj.m_create = rs.getString(4);

        errVect.addElement(errObj);
      }

      EMCLogger.out("DB Access ends...", EMCLogger.DEBUG, "InteractionHandler.getErrDetail");

      // No matching rows gives a zero-length array, not null.
      OpErrObj[] retArr = new OpErrObj[errVect.size()];
      errVect.copyInto(retArr);
      return retArr;
    }
    finally
    {
      if (rs != null)
      {
        rs.close();
        rs = null;
      }
      if (stmt != null)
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
  } //getErrDetail

  /**
   * Get the outbox item detail, given its prime message key
   *
   * @param primeKey
   * @param fmt
   * @return The matching IEM_OP_ITEM.
   * @exception SQLException
   * @exception FrameworkException
   * @exception InvalidDataException
   */
  public static OpDetailObj getOpItem(String primeKey, SimpleDateFormat fmt)
                               throws SQLException, FrameworkException, InvalidDataException
  {
    if (primeKey == null)
    {
      EMCLogger.out("NULL prime message key.", EMCLogger.FATAL, "InteractionHandler.getOpItem");
      throw new InvalidDataException("NULL prime message key.");
    }
    long msgKey = Long.parseLong(primeKey);

    OracleConnection conn = null;
    OracleCallableStatement pstmt = null;
    String TXN_NAME = "op";
    // Binds 1 to 4 are IN values with the item key at 4; 5 to 7 are the usual OUT status, count
    // and data, and 8 returns the item.
    final String PLSQLSTMT = "begin IEM_OP_ADMIN_PUB.getOpItem(:1,:2,:3,:4,:5,:6,:7,:8); end;";

    try
    {
      EMCLogger.out("DBAccess starts...", EMCLogger.DEBUG, "OpDataAccess.getOpItem");

      TransactionScope.begin(TXN_NAME);
      conn = (OracleConnection) TransactionScope.getConnection();

      pstmt = (OracleCallableStatement) conn.prepareCall(PLSQLSTMT);

      //Register OUT params
      pstmt.registerOutParameter(5, Types.VARCHAR, 0, 8);
      pstmt.registerOutParameter(6, Types.NUMERIC);
      pstmt.registerOutParameter(7, Types.VARCHAR, 0, 32767);
      pstmt.registerOutParameter(8, OracleTypes.STRUCT, "SYSTEM.IEM_OP_ITEM");

      pstmt.setBigDecimal(1, new BigDecimal("1.0"));
      pstmt.setString(2, "F");
      pstmt.setString(3, "F");
      // The key is sent as a BigDecimal built from the long cast to double.
      pstmt.setBigDecimal(4, new BigDecimal((double) msgKey));

      pstmt.execute();
      conn.commit();

      String retCode = pstmt.getString(5);
      // Same error handling as getOpErr: non-"S" status becomes a FrameworkException built from
      // the database error stack.
      if (!retCode.equalsIgnoreCase("S"))
      {
        EMCLogger.out("Failed to get OP detail page. PLSQL return status: " + retCode, EMCLogger.ERROR, "OpDataAccess.getOpItem");

        //get all error
        BigDecimal size = pstmt.getBigDecimal(6);
        int count = (size == null) ? 0 : size.intValue();
        if (count == 0)
        {
          throw new FrameworkException("Failed to get OP detail page. PLSQL return status: " + retCode);

        }

        //fill stack
        ErrorStackUtil.fillDBErrorStack(conn, count);
        String beginTag = "<li>";
        String endTag = "</li>";
        if (count == 1)
        {
          throw new FrameworkException(beginTag + ErrorStackUtil.nextMessage() + endTag);
        }
        StringBuffer errStr = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
          errStr.append(beginTag);
          errStr.append(ErrorStackUtil.nextMessage());
          errStr.append(endTag);
        }

        throw new FrameworkException(errStr.toString());
      }

      //parse the results
      STRUCT object = pstmt.getSTRUCT(8);
      // A missing struct or missing attributes return null after logging, rather than throwing;
      // callers must check for null.
      if (object == null)
      {
        EMCLogger.out("Null in the resulted object IEM_OP_DETAIL.", EMCLogger.ERROR, "OpDataAccess.getOpItem");
        return null;
      }

      Object[] attribs = object.getAttributes();
      if (attribs == null)
      {
        EMCLogger.out("Null attribute for the resulted object IEM_OP_DETAIL.", EMCLogger.ERROR, "OpDataAccess.getOpItem");
        return null;
      }

      OpDetailObj sm = new OpDetailObj();
      // Attributes 0 to 11 are ids parsed as longs and 12 to 16 are strings. Each is set only when
      // non-null, otherwise the OpDetailObj field keeps its default.
      if (attribs[0] != null)
      {
        sm.m_inb_prime_key = Long.parseLong(attribs[0].toString());
      }
      if (attribs[1] != null)
      {
        sm.m_outb_prime_key = Long.parseLong(attribs[1].toString());
      }
      if (attribs[2] != null)
      {
        sm.m_mdt_msg_id = Long.parseLong(attribs[2].toString());
      }
      if (attribs[3] != null)
      {
        sm.m_rt_interaction_id = Long.parseLong(attribs[3].toString());
      }
      if (attribs[4] != null)
      {
        sm.m_interaction_id = Long.parseLong(attribs[4].toString());
      }
      if (attribs[5] != null)
      {
        sm.m_media_id = Long.parseLong(attribs[5].toString());
      }
      if (attribs[6] != null)
      {
        sm.m_mcp_id = Long.parseLong(attribs[6].toString());
      }
      if (attribs[7] != null)
      {
        sm.m_resource_id = Long.parseLong(attribs[7].toString());
      }
      if (attribs[8] != null)
      {
        sm.m_master_acct_id = Long.parseLong(attribs[8].toString());
      }
      if (attribs[9] != null)
      {
        sm.m_to_master_acct_id = Long.parseLong(attribs[9].toString());
      }
      if (attribs[10] != null)
      {
        sm.m_to_resource_id = Long.parseLong(attribs[10].toString());
      }
      if (attribs[11] != null)
      {
        sm.m_to_group_id = Long.parseLong(attribs[11].toString());
      }
      if (attribs[12] != null)
      {
        sm.m_rt_ih_expire = attribs[12].toString();
      }
      if (attribs[13] != null)
      {
        sm.m_rt_media_status = attribs[13].toString();
      }
      if (attribs[14] != null)
      {
        sm.m_create_date = attribs[14].toString();
      }
      if (attribs[15] != null)
      {
        sm.m_sender = attribs[15].toString();
      }
      if (attribs[16] != null)
      {
        sm.m_subject = attribs[16].toString();
      }
      // Attribute 17 is read without a null check, unlike its neighbours.
      sm.m_action = attribs[17].toString();

      if (attribs[18] != null)
      {
        sm.m_master_acct_name = attribs[18].toString();
      }

      EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "OpDataAccess.getOpDetail");
      return sm;
    }
    finally
    {
      if (pstmt != null)
      {
        pstmt.close();
        pstmt = null;
      }

      TransactionScope.end(TXN_NAME);

      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //getOpItem

  /**
   * Get the status of controller and threads from DB
   *
   * @param fmt
   * @exception Exception
   */
  public static OpStatusObj getOpStatus(SimpleDateFormat fmt) throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement stmt_c = null, stmt_t = null;
    ResultSet rs_c = null, rs_t = null;

    // SYSDATE minus LAST_UPDATE_DATE is in days, so 0.007 keeps controllers updated within about
    // 10 minutes (0.007 x 1440 = 10.08). Results are ordered by host, then controller id
    // descending.
    final String QRYSTRING_c = "select a.CONTROLLER_ID, a.APACHE_HOST, a.APACHE_PORT, " +
                       "a.JSERV_ID, a.JSERV_PORT, to_char(a.START_TIME, 'MM/DD/RRRR HH24:MI:SS')" +
                       ", to_char(a.LAST_UPDATE_DATE, 'MM/DD/RRRR HH24:MI:SS'), a.FAILED_REASON "+
                       "from IEM_OP_CONTROLLER_STATS a " +
                       "where CONTROLLER_ID> 0 and (SYSDATE - LAST_UPDATE_DATE) < 0.007 " +
                       "order by APACHE_HOST, CONTROLLER_ID desc";

    try
    {
      EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "OpDataAccess.getOpStatus");

      // Read-only: no TransactionScope.begin here; both queries share this one connection.
      conn = (OracleConnection) TransactionScope.getConnection();

      stmt_c = (OraclePreparedStatement) conn.prepareStatement(QRYSTRING_c);
      rs_c = stmt_c.executeQuery();

      OpControllerObj[] controllers;
      Vector controllerVect = new Vector();
      OpControllerObj controllerObj = null;

      while (rs_c.next())
      {
        controllerObj = new OpControllerObj();
        controllerObj.m_controller_id = rs_c.getLong(1);
        controllerObj.m_host = rs_c.getString(2);
        controllerObj.m_apache_port = rs_c.getString(3);
        controllerObj.m_jserv_id = rs_c.getString(4);
        controllerObj.m_jserv_port = rs_c.getString(5);
        controllerObj.m_start_time = rs_c.getString(6);
        controllerObj.m_update_time = rs_c.getString(7);
        if(rs_c.getString(7) != null)
        {
          controllerObj.m_failed_reason = rs_c.getString(8);
        }

        controllerVect.addElement(controllerObj);
      }

      controllers = new OpControllerObj[controllerVect.size()];
      for (int k= 0; k< controllerVect.size(); k++ )
      {
        controllers[k] = (OpControllerObj) controllerVect.elementAt(k);
      }

      // Returning early also keeps the thread query from being built, since that query always
      // contains the :1 placeholder and would then have nothing to bind.
      if (controllerVect.size() == 0)
      {
        OpStatusObj t_Status = new OpStatusObj();
        t_Status.m_controllers = controllers;
        t_Status.m_threads = new OpThreadObj[0];

        return t_Status;
      }

      // one bind placeholder per live controller
      StringBuffer sb = new StringBuffer();
      sb.append("select b.CONTROLLER_ID, b.THREAD_ID, ");
      sb.append("to_char(b.START_TIME, 'MM/DD/RRRR HH24:MI:SS'), ");
      sb.append("to_char(b.LAST_UPDATE_DATE, 'MM/DD/RRRR HH24:MI:SS'), ");
      sb.append("b.PROCESSED_MSG_COUNT, b.THREAD_TYPE, b.FAILED_REASON ");
      sb.append("from IEM_OP_THREAD_STATS b, IEM_OP_CONTROLLER_STATS a ");
      sb.append("where a.CONTROLLER_ID = b.CONTROLLER_ID ");
      sb.append("and a.CONTROLLER_ID in (:1");
      for (int l= 1; l< controllers.length; l++)
      {
        // For example, three live controllers produce "in (:1,:2,:3)".
        sb.append(",:").append(l+1);
      }
      sb.append(")");
      sb.append("order by a.APACHE_HOST, b.CONTROLLER_ID desc, b.THREAD_TYPE desc");

      stmt_t = (OraclePreparedStatement)conn.prepareStatement(sb.toString());

      // Binds follow the controllers array order, so placeholder k+1 carries controllers[k].
      for (int k= 0; k< controllers.length; k++ )
      {
        stmt_t.setLong(k+1, controllers[k].m_controller_id);
      }
      OpThreadObj[] threads;
      Vector threadVect = new Vector();
      OpThreadObj threadObj = null;

      rs_t = stmt_t.executeQuery();
      while (rs_t.next())
      {
        threadObj = new OpThreadObj();
        threadObj.m_controller_id = rs_t.getLong(1);
        threadObj.m_thread_id = rs_t.getString(2);
        threadObj.m_start_time = rs_t.getString(3);
        threadObj.m_update_time = rs_t.getString(4);
        // A NULL count reads as 0 through getInt.
        threadObj.m_proc_msg_count = rs_t.getInt(5);
        threadObj.m_thread_type = rs_t.getString(6);
        if(rs_t.getString(7) != null)
        {
          threadObj.m_failed_reason = rs_t.getString(7);
        }

        threadVect.addElement(threadObj);
      }

      threads = new OpThreadObj[threadVect.size()];
      for (int k= 0; k< threadVect.size(); k++ )
      {
        threads[k] = (OpThreadObj) threadVect.elementAt(k);
      }

      OpStatusObj t_Status2 = new OpStatusObj();
      t_Status2.m_controllers = controllers;
      t_Status2.m_threads = threads;

      return t_Status2;
    }
    finally
    {
      if (stmt_c!=null)
      {
        stmt_c.close();stmt_c = null;
      }
      if (rs_c!=null)
      {
        rs_c.close();rs_c = null;
      }

      //start: close rs_t and stmt_t
      if (stmt_t!=null)
      {
        stmt_t.close();
        stmt_t = null;
      }
      if (rs_t!=null)
      {
        rs_t.close();
        rs_t = null;
      }

      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //getOpStatus

  /**
   *
   * get the to-be-displayed outbox summary.
   *
   * @exception Exception
   */
  public static OpOutboxSumObj[] getOutboxSummary() throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;

    // Groups interactions with expire 'G' or 'Q' by expire and status. Columns 4 and 5 are the
    // largest and smallest age in days since the last update, truncated to 5 decimals.
    final String QRYSTRING = "select " +
                       "expire, " + //1
                       "status, " + //2
                       "count(rt_interaction_id), " + //3
                       "trunc(max(sysdate - last_update_date), 5), " + //4
                       "trunc(min(sysdate - last_update_date), 5) " + //5
                       "from iem_rt_interactions " +
                       "where rt_interaction_id > 0 " +
                       "and expire in ('G', 'Q') " +
                       "group by expire, status";
    try
    {
      EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "OpDataAccess.getOutboxSummary");

      conn = (OracleConnection) TransactionScope.getConnection();
      stmt = (OraclePreparedStatement) conn.prepareStatement(QRYSTRING);
      rs = stmt.executeQuery();

      // There are always two entries: index 0 with m_type 1 for expire 'Q', and index 1 with
      // m_type 2 for every other expire value, here 'G'.
      OpOutboxSumObj[] retArr = new OpOutboxSumObj[2];
      retArr[0] = new OpOutboxSumObj();
      retArr[0].m_type = 1;
      retArr[1] = new OpOutboxSumObj();
      retArr[1].m_type = 2;

      int index = 0;
      OpOutboxSumObj sumObj = null;
      String desc = null;
      int count = 0;
      double oldest = 0.0;
      double newest = 0.0;

      String savedStr = "Q"; //inb
      while (rs.next())
      {
        index = (savedStr.equals(rs.getString(1))) ?  0 : 1;
        desc = rs.getString(2);
        count = rs.getInt(3);
        // T, E and H all add to m_tran_count. A status code not listed adds to no counter but
        // still feeds the oldest and newest ages below.
        if ("S".equals(desc))
        {
          retArr[index].m_send_count += count;
        }
        else if ("D".equals(desc))
        {
          retArr[index].m_dele_count += count;
        }
        else if ("T".equals(desc) || "E".equals(desc) || "H".equals(desc) )
        {
          retArr[index].m_tran_count += count;
        }
        else if ("X".equals(desc) )
        {
          retArr[index].m_reroute_count += count;
        }
        else if ("R".equals(desc) )
        {
          retArr[index].m_redirect_count += count;
        }
        else if ("F".equals(desc))
        {
          retArr[index].m_autoforward_count += count;
        }

        oldest = rs.getDouble(4);
        newest = rs.getDouble(5);
        // Keeps the largest age seen across all status rows of this expire group; a negative
        // stored value is also replaced.
        if ( (retArr[index].m_oldest < oldest ) || (retArr[index].m_oldest < 0) )
        {
          retArr[index].m_oldest = oldest;
        }
        // Keeps the smallest age seen; a negative stored value is also replaced.
        if ( (retArr[index].m_newest > newest ) || (retArr[index].m_newest < 0) )
        {
          retArr[index].m_newest = newest;
        }
      }

      for (int i=0; i<2; i++)
      {
        // The total is the sum of the six counters, so rows with unlisted status codes are left
        // out.
        retArr[i].m_total = retArr[i].m_dele_count + retArr[i].m_redirect_count +
                    retArr[i].m_reroute_count + retArr[i].m_send_count + retArr[i].m_tran_count +
                    retArr[i].m_autoforward_count;
        // Only positive ages are turned into display text; otherwise the display fields keep
        // whatever OpOutboxSumObj starts with.
        if (retArr[i].m_oldest > 0 )
        {
          retArr[i].m_oldest_disp = convertTime(retArr[i].m_oldest);
        }
        if (retArr[i].m_newest > 0)
        {
          retArr[i].m_newest_disp = convertTime(retArr[i].m_newest);
        }
      }

      return retArr;
    }
    finally
    {
      if (stmt != null)
      {
        stmt.close();
        stmt = null;
      }
      if (rs != null)
      {
        rs.close();
        rs = null;
      }
      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //getOutboxSummary

  /**
   * Convert a time span given in days into a days:hh:mm:ss string.
   *
   * @param timeD
   */
  public static String convertTime(double timeD)
  {
    int days = 0, hours = 0, minutes = 0, seconds = 0;

    // Whole days are truncated off, and the fraction is turned into whole seconds. For example,
    // 1.5 gives days 1 and 43200 seconds, which is 12:00:00, so the result is "1:12:00:00".
    days = (int) timeD;
    int totalSeconds = (int) (86400.0 * (timeD - days));
    hours = totalSeconds / 3600;
    minutes = totalSeconds % 3600 / 60;
    seconds = totalSeconds % 60;

    StringBuffer sbf = new StringBuffer();
    String h = ":", m = ":", s = ":";
    // Hours, minutes and seconds are padded to two digits by choosing ":0" as the separator; days
    // are not padded, so 0.25 gives "0:06:00:00".
    if (hours < 10)
    {
      h = ":0";
    }
    if (minutes < 10)
    {
      m = ":0";
    }
    if (seconds < 10)
    {
      s = ":0";
    }
    sbf.append(days).append(h).append(hours).append(m).append(minutes).append(s).append(seconds);

    return sbf.toString();
  } //convertTime

  /**
   *
   * push back the given prime message keys to the rework queue.
   *
   * @param msgKeyList Valid prime message keys.
   * @exception Exception
   */
  public static void pushbackToRework(long[] msgKeyList) throws Exception
  {
    OracleConnection conn = null;
    OracleCallableStatement pstmt = null;
    String TXN_NAME = "op";
    // Same bind layout as reprocess, with the key collection at bind 4.
    final String PLSQLSTMT = "begin IEM_OP_ADMIN_PUB.pushbackToRework(:1, :2, :3, :4, :5, :6, :7); end;";

    try
    {
      EMCLogger.out("DBAccess starts...", EMCLogger.DEBUG, "OpDataAccess.pushbackRework");

      TransactionScope.begin(TXN_NAME);
      conn = (OracleConnection) TransactionScope.getConnection();

      pstmt = (OracleCallableStatement) conn.prepareCall(PLSQLSTMT);

      //Register OUT params
      pstmt.registerOutParameter(5, Types.VARCHAR, 0, 8);
      pstmt.registerOutParameter(6, Types.NUMERIC);
      pstmt.registerOutParameter(7, Types.VARCHAR, 0, 32767);

      pstmt.setBigDecimal(1, new BigDecimal("1.0"));
      pstmt.setString(2, "F");
      pstmt.setString(3, "T");

      STRUCT[] msgObjs = new STRUCT[msgKeyList.length];
      StructDescriptor keyDes = StructDescriptor.createDescriptor("SYSTEM.IEM_NUMBER", conn);
      for (int i = 0; i < msgKeyList.length; i++)
      {
        Object[] attribs = new Object[1];
        // Each key is boxed as a Long and becomes the single attribute of a SYSTEM.IEM_NUMBER
        // struct. An empty array still sends an empty collection, which purge avoids by checking
        // first.
        attribs[0] = new Long(msgKeyList[i]);
        msgObjs[i] = new STRUCT(keyDes, conn, attribs);
      }

      //Create an array of IEM_RT_MSG_KEY_OBJ
      ArrayDescriptor msgKeyDes = ArrayDescriptor.createDescriptor("SYSTEM.IEM_RT_MSG_KEY_ARRAY", conn);
      ARRAY msgkeyArr = new ARRAY(msgKeyDes, conn, msgObjs);
      pstmt.setARRAY(4, msgkeyArr);

      pstmt.execute();
      // Commits on this method's own connection, so when called from purge the pushback is final
      // before the purge call starts.
      conn.commit();

      String retCode = pstmt.getString(5);
      // Same error handling as the other PL/SQL calls: non-"S" status becomes a FrameworkException
      // built from the database error stack.
      if (!retCode.equalsIgnoreCase("S"))
      {
        EMCLogger.out("Failed to push back the items. PLSQL return status: " + retCode, EMCLogger.ERROR, "OpDataAccess.pushbackToRework");

        //get all error
        BigDecimal size = pstmt.getBigDecimal(6);
        int count = (size == null) ? 0 : size.intValue();
        if (count == 0)
        {
          throw new FrameworkException("Failed to push back the items. PLSQL return status: " + retCode);

        }

        //fill stack
        ErrorStackUtil.fillDBErrorStack(conn, count);
        String beginTag = "<li>";
        String endTag = "</li>";
        if (count == 1)
        {
          throw new FrameworkException(beginTag + ErrorStackUtil.nextMessage() + endTag);
        }
        StringBuffer errStr = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
          errStr.append(beginTag);
          errStr.append(ErrorStackUtil.nextMessage());
          errStr.append(endTag);
        }

        throw new FrameworkException(errStr.toString());
      }

      EMCLogger.out("DBAccess ends.", EMCLogger.DEBUG, "OpDataAccess.pushbackRework");
    }
    finally
    {
      if (pstmt != null)
      {
        pstmt.close(); pstmt = null;
      }

      TransactionScope.end(TXN_NAME);
      if (conn!= null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //pushbackToRework

  // prime keys of the erred outbox items, as strings
  public static Vector getErredPrimeKeys() throws SQLException, FrameworkException
  {
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    ResultSet rs = null;

    // Media items whose interaction has expire 'G' and whose email_type is 'O' or 'I'. There is no
    // ORDER BY, so row order is not fixed.
    final String QRYSTRING = "select a.rt_media_item_id from iem_rt_media_items a, iem_rt_interactions b where b.expire = 'G' and a.rt_interaction_id = b.rt_interaction_id and (a.email_type = 'O' or a.email_type = 'I' )";

    try
    {
      EMCLogger.out("DB Access starts...", EMCLogger.DEBUG, "OpDataAccess.getOutboxSummary");

      conn = (OracleConnection) TransactionScope.getConnection();
      stmt = (OraclePreparedStatement) conn.prepareStatement(QRYSTRING);
      rs = stmt.executeQuery();

      Vector keyList = new Vector();
      while (rs.next())
      {
        // Keys are turned into decimal strings so purge can treat them like tokens parsed from its
        // msgList.
        keyList.addElement(rs.getLong(1) + "");
      }

      return keyList;
    }
    finally
    {
      if (stmt != null)
      {
        stmt.close();
        stmt = null;
      }
      if (rs != null)
      {
        rs.close();
        rs = null;
      }
      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  } //getErredPrimeKeys

} //public class OpDataAccess
