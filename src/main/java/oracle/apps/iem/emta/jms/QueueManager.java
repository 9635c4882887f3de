/*
 * Moves queued email records between the IEM_RT_PP_QUEUES table and QueueData objects, mostly
 * through IEM_PP_QUEUE_PVT procedures called with the fixed selectors queue type 1, source "T" and
 * target "T". The static deQueue and deQueueDatas bind those selectors, read the OUT parameters
 * and build QueueData records, while enQueue hands the write to the record itself. The instance
 * methods markFlag and getRetryCount act on the record given to the constructor, matching its
 * queue ID against the EMAIL_ID column. A PL/SQL status other than "S" makes a method fetch the
 * database error stack and throw ExceptionAdapter, and a SQLException is wrapped the same way.
 * Each method closes its statement in a finally block and ignores errors from closing.
 */
package oracle.apps.iem.emta.jms;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class QueueManager {
  public static final String RCS_ID="$Header: QueueManager.java 120.4 2011/05/10 05:43:32 lkullamb ship $";
  /**
   * Evaluated once, when the class is initialized, so the version string is registered as a side
   * effect of loading the class.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.jms" );
  public static int ENQUEUE = 1;
  public static int DEQUEUE =2;

  /**
   * Eleven positional binds: 1 to 3 are the IN selectors and 4 to 11 are OUT values, registered in
   * that order by deQueue.
   */
  public static final String SQL_GET_QUEUE_REC =
        "BEGIN IEM_PP_QUEUE_PVT.GET_QUEUE_REC(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10, :11); END;";
  /**
   * Thirteen binds: 1 to 4 are IN (the selectors plus the batch size) and 5 to 13 are OUT, several
   * of them database collections.
   */
  public static final String SQL_GET_QUEUE_RECS =
          "BEGIN IEM_PP_QUEUE_PVT.GET_QUEUE_RECS(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10, :11,:12, :13); END;";
  /**
   * Filters on EMAIL_ID, but getRetryCount binds the held record's queue ID to it.
   */
  public static final String SQL_RETRYCOUNT_QUERY =
        "SELECT RETRY_COUNT FROM IEM_RT_PP_QUEUES WHERE EMAIL_ID=:1";
  public static final String SQL_EXPUNGE_QUEUE_DATAS =
        "BEGIN IEM_PP_QUEUE_PVT.EXPUNGE_QUEUE(:1,:2,:3,:4,:5,:6,:7 ); END;";
  /**
   * LAST_UPDATE_DATE takes the database clock, not the JVM's, and the EMAIL_ID bind receives the
   * queue ID.
   */
  public static final String SQL_MARK_FLAG = "UPDATE IEM_RT_PP_QUEUES SET FLAG=:1, "
                                             + "LAST_UPDATE_DATE=SYSDATE WHERE EMAIL_ID=:2";

  /**
   * Record the instance methods work on; it is null after the no-argument constructor, and they
   * then use queue ID 0.
   */
  private QueueData _queData;

  /**
   * enQueue an email message by storing the given queue data.
   * @param queData
   * @param conn: JDBC Connection
   */
  public static void enQueue(QueueData queData, OracleConnection conn) {
      final String METHOD_NAME="EMTA.JMS.QUEUEMANAGER.ENQUEUE";
      DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.enQueue() is called");
      // storeData performs the write on the caller's connection; nothing here commits, so
      // transaction control stays with the caller.
      queData.storeData(conn);
      DPLoggerUtil.log_debug(METHOD_NAME, "Successfully end QueueManager.enQueue()");
  }

  public QueueData getQueueData() {
    return _queData;
  }

  /**
   *  dequeue one item from DB
   * @param conn :  Oracle Connection
   * @return QueueData[]: array of one element, populated with values from DB.
   *                      If no msg is dequeued, the element is null
   */
  public static QueueData[] deQueue (OracleConnection conn) {
      // queue_type, source_type, target_type
      final String METHOD_NAME="EMTA.JMS.QueueManager.deQueue";
      DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.deQueue() is called");
      QueueData returnValue=null;
      OracleCallableStatement stmt=null;

      // Same fixed selectors as deQueueDatas and expungeQueueDatas; changing them here alone would
      // make the methods read and clear different queues.
      int    p_queue_type = 1;
      String p_source_type="T";
      String p_target_type="T";

      int    p_batch_size =    0;
      String p_task_cond  =   "";
      long   p_taa_task_id =  0;
      long   p_account_in =   0;
      int    p_task_count =   1;

      String x_subject    =   "";
      long   p_account_out =   0;

      int    x_action;
      String x_enqueue_status;
      int    x_queue_cnt;
      String x_return_status;
      String x_msg_data;

      try {
          stmt = (OracleCallableStatement)
          conn.prepareCall(SQL_GET_QUEUE_REC);
          stmt.setInt (1, p_queue_type);
          stmt.setString(2, p_source_type);
          stmt.setString(3, p_target_type);

          // OUT order: 4 queue ID, 5 message UID, 6 subject of up to 2000 characters, 7 account
          // ID, 8 action as a one-character string, 9 status character, 10 queue count, 11 message
          // text.
          stmt.registerOutParameter( 4, Types.NUMERIC);
          stmt.registerOutParameter( 5, Types.NUMERIC);
          stmt.registerOutParameter( 6, Types.VARCHAR, 0, 2000);
          stmt.registerOutParameter( 7, Types.NUMERIC);
          stmt.registerOutParameter( 8, Types.VARCHAR,0, 1);
          stmt.registerOutParameter( 9, Types.VARCHAR, 0, 1);
          stmt.registerOutParameter(10, Types.NUMERIC);
          stmt.registerOutParameter(11, Types.VARCHAR, 0, 2000);

          stmt.execute();

          // JDBC getLong returns 0 for SQL NULL, so when nothing is dequeued the IDs read as 0,
          // which is what the check before the record is built relies on.
          long    x_queue_id   = stmt.getLong ( 4);
          long    x_msg_uid    = stmt.getLong ( 5);
          x_subject            = stmt.getString ( 6);


          p_account_out	   = stmt.getLong ( 7);
          // The one-character VARCHAR action is read with getInt, so the driver converts it to a
          // number.
          x_action       	   = stmt.getInt( 8);
          x_enqueue_status     = stmt.getString( 9);
          x_queue_cnt          = stmt.getInt ( 10);
          x_msg_data           = stmt.getString(11);


          DPLoggerUtil.log_debug(METHOD_NAME, "[queueID="
                  + x_queue_id
                  +"] [msgUID=" + x_msg_uid
                  + "] [subject=" + x_subject
                  + "] [acctID=" + p_account_out
                  + "] [x_return_status="
                  + x_enqueue_status + "] [x_msg_data="
                  + x_msg_data
                  + "]");

          // Any status but "S" aborts with the database error stack wrapped in a plain Exception,
          // coded IEM_DP_PLSQL_ERROR and tagged with the account and subject read so far.
          if (!x_enqueue_status.equals("S")) {
             String errorStack = ErrorStackUtil.retrieveDBErrorStack(conn);
             throw new ExceptionAdapter( METHOD_NAME,
                                            new Exception(errorStack),
                                            "IEM_DP_PLSQL_ERROR",
                                           "error when deQueue.",
                                           new LogReference(p_account_out, x_subject, null, null));
      	 }

	 // only build a record when a message was actually dequeued
	 if (x_msg_uid != 0L && p_account_out != 0 && x_queue_id != 0)  {
	     DPLoggerUtil.log_info(METHOD_NAME, "Dequeued following data: [queueID="
	                                         + x_queue_id
	                                         +"] [msgUID=" + x_msg_uid
	                                         + "] [subject=" + x_subject
                                                 + "] [acctID=" + p_account_out
	                                         + "] [x_return_status="
	                                         + x_enqueue_status
	                                         + "] [x_msg_data="
	                                         + x_msg_data
	                                         + "]");
	     // The RFC822 message ID is not set on this path, unlike the batch method.
	     returnValue = new QueueData();
             returnValue.setQueueID(x_queue_id);
             returnValue.setAcctID(p_account_out);
             returnValue.setUID(x_msg_uid);
             returnValue.setSubject(x_subject);
             returnValue.setAction(x_action);
	 }
         DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.deQueue() successfully end!");
      }
      catch(SQLException e) {
	   // The method declares no checked exceptions, so ExceptionAdapter must be unchecked; callers
	   // get it without a throws clause.
	   throw new ExceptionAdapter( METHOD_NAME,
                                        e,
                                        "IEM_SQL_EXCP",
                                        "error when cleanupMonitoringData",
                                        new LogReference(p_account_out, x_subject, null, null));
      } finally {
           // Errors from closing are swallowed so they cannot replace the result or an exception
           // already in flight.
           try {
               if(stmt != null) {
                  stmt.close();
               }
            } catch(Exception ex) {}
      }

      // Always one element: for example, if the procedure returns UID 0, the array is {null}, so
      // callers must test the element and not the array.
      QueueData return_msgData[] = new QueueData[1];
      return_msgData[0] = returnValue;
      return return_msgData;
  }



  /**
   * Returns one QueueData per queue ID the procedure returns, all sharing the single account ID
   * from OUT parameter 8. It returns null, never an empty array, when no IDs come back.
   */
  public static QueueData[] deQueueDatas (OracleConnection conn,int batchSize) {
       // queue_type, source_type, target_type
       final String METHOD_NAME="EMTA.JMS.QueueManager.deQueues";
       DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.deQueue() is called");
       QueueData[] return_msgDatas=null;
       OracleCallableStatement stmt=null;

       int    p_queue_type = 1;
       String p_source_type="T";
       String p_target_type="T";

       int    p_batch_size = 0;
       String p_task_cond  = "";
       long   p_taa_task_id =  0;
       long   p_account_in =   0;
       int    p_task_count =   1;

       String x_subject    =   "";
       long   p_account_out =   0;

       ARRAY  x_action;
       String x_enqueue_status;
       int    x_queue_cnt;
       String x_return_status;
       String x_msg_data;

       // The account ID is still 0 here because it is only read after execute.
       DPLoggerUtil.log_debug(METHOD_NAME, "acctID="
                                         + p_account_out +"batchSize="+batchSize);
       try {
           stmt = (OracleCallableStatement)
           conn.prepareCall(SQL_GET_QUEUE_RECS);
              // batchSize goes unchanged into the fourth IN bind.
              stmt.setInt (1, p_queue_type);
              stmt.setString(2, p_source_type);
              stmt.setString(3, p_target_type);
              stmt.setInt(4,batchSize);

              // OUT collections are bound by SQL type name: 5 queue IDs, 6 UIDs, 7 subjects, 9
              // actions and 10 RFC822 IDs; 8 is one account ID and 11 to 13 are status, count and
              // message text.
              stmt.registerOutParameter( 5, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
              stmt.registerOutParameter( 6, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
              stmt.registerOutParameter( 7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
              stmt.registerOutParameter( 8, Types.NUMERIC);
              stmt.registerOutParameter( 9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
              stmt.registerOutParameter( 10, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
              stmt.registerOutParameter(11, Types.VARCHAR, 0, 1);
              stmt.registerOutParameter(12, Types.NUMERIC);
              stmt.registerOutParameter(13, Types.VARCHAR, 0, 2000);

              stmt.execute();

              // getARRAY yields null for a null collection, which the null check on the queue IDs
              // below depends on.
              ARRAY    x_queue_ids   = (ARRAY)stmt.getARRAY ( 5);
              ARRAY    x_msg_uids    = (ARRAY)stmt.getARRAY ( 6);
              ARRAY    x_subjects            = (ARRAY)stmt.getARRAY ( 7);
              p_account_out	   = stmt.getLong ( 8);
              x_action       	   =(ARRAY) stmt.getARRAY( 9);
              ARRAY    x_rfc822_msg_ids = (ARRAY)stmt.getARRAY ( 10);
              x_enqueue_status     = stmt.getString ( 11);
              x_queue_cnt          = stmt.getInt ( 12);
              x_msg_data           = stmt.getString(13);

              DPLoggerUtil.log_debug(METHOD_NAME, "acctID="
                      + p_account_out +"] [x_return_status="
                      + x_enqueue_status + "] [x_msg_data="
                      + x_msg_data
                      + "]");

              // Same status rule as deQueue, except the LogReference subject is still the empty
              // initial value because batch subjects are per element.
              if (!x_enqueue_status.equals("S")) {
                 String errorStack = ErrorStackUtil.retrieveDBErrorStack(conn);
                 throw new ExceptionAdapter( METHOD_NAME,
                                                new Exception(errorStack),
                                                "IEM_DP_PLSQL_ERROR",
                                               "error when deQueue.",
                                               new LogReference(p_account_out, x_subject, null, null));
          	 }


         // Only the queue ID collection is null-checked; the loop treats the five collections as
         // parallel, so element i of each must describe the same message.
         if(x_queue_ids!=null){
          // NUMBER collections come back as BigDecimal arrays and VARCHAR2 collections as String
          // arrays, and these casts rely on that default mapping.
          BigDecimal x_queueIds[]=(BigDecimal[])x_queue_ids.getArray();
          BigDecimal x_msgUids[]=(BigDecimal[])x_msg_uids.getArray();
          String x_subjectArray[]=(String[])x_subjects.getArray();
          BigDecimal x_actionArray[]=(BigDecimal[])x_action.getArray();
          String x_rfc822MsgIdArray[]=(String[])x_rfc822_msg_ids.getArray();

          // An empty collection leaves the result null, matching the null-collection case.
          if (x_queueIds.length > 0) {

          // Example: queue IDs {11, 12, 13} give a three-element array whose records each carry
          // the shared account ID.
          return_msgDatas=new QueueData[x_queueIds.length];
          for(int i=0;i<x_queueIds.length;i++){
          QueueData	 returnValue = new QueueData();
               returnValue.setQueueID(x_queueIds[i].longValue());
               returnValue.setAcctID(p_account_out);
               returnValue.setUID(x_msgUids[i].longValue());
               returnValue.setSubject(x_subjectArray[i]);
               // intValue drops any fractional part and keeps only the low 32 bits of larger
               // values.
               returnValue.setAction((x_actionArray[i].intValue()));
               returnValue.setRFC822MsgId(x_rfc822MsgIdArray[i]);



	        DPLoggerUtil.log_debug(METHOD_NAME, "Dequeued following data:[queueID="
	                                            + x_queueIds[i]
	                                            +"] [msgUID=" + x_msgUids[i]
	                                            + "] [subject=" + x_subjectArray[i]
	                                            + "] [rfc822MessageID=" + x_rfc822MsgIdArray[i]
	                                            +"] [acctID=" + p_account_out
	                                            +"] [actions="
	                                            + x_actionArray[i]
	                                            + "]");
               return_msgDatas[i]=returnValue;
           }
          }
         }

           DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.deQueue() successfully end!");
        }
        catch(SQLException e) {
    	   throw new ExceptionAdapter( METHOD_NAME,
                                            e,
                                            "IEM_SQL_EXCP",
                                            "error when cleanupMonitoringData",
                                            new LogReference(p_account_out, x_subject, null, null));
        } finally {
             try {
                 if(stmt != null) {
                    stmt.close();
                 }
              } catch(Exception ex) {}
        }

        // Null when nothing was dequeued.
        return return_msgDatas;
    }
  /**
   * Leaves the held record null, so markFlag and getRetryCount then target queue ID 0.
   */
  public QueueManager() {

  }

  /**
   * Stores the reference as given; later changes to the record's queue ID change which row the
   * instance methods touch.
   */
  public QueueManager(QueueData queData) {
     _queData = queData;
  }


  /**
   * For a given account, delete all rows from queue
   *
   * @param conn      Oracle Connection
   * @param accountID account ID
   */
  public void expungeQueueDatas(OracleConnection conn, long accountID) {
      final String METHOD_NAME="EMTA.JMS.QueueManager.expungeQueueDatas";
      DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.expungeQueueDatas() is called");
      OracleCallableStatement stmt=null;
      int p_queue_type;
      String p_source_type;
      String p_target_type;

      String x_return_status;
      int  x_msg_count;
      String x_msg_data;
      String returnStatus;

      p_queue_type = 1;
      p_source_type="T";
      p_target_type="T";

      try {
           stmt = (OracleCallableStatement)
           conn.prepareCall(SQL_EXPUNGE_QUEUE_DATAS);
           stmt.setInt (1, p_queue_type);
           stmt.setString(2, p_source_type);
           stmt.setString(3, p_target_type);
           // The account whose rows are expunged is the fourth IN bind, after the fixed selectors.
           stmt.setLong(4, accountID);

           // OUT 5 is the status character, 6 the message count and 7 the message text.
           stmt.registerOutParameter(5, Types.VARCHAR, 0, 1);
           stmt.registerOutParameter(6, Types.NUMERIC);
           stmt.registerOutParameter(7, Types.VARCHAR, 0, 2000);

           stmt.execute();

           returnStatus = stmt.getString(5);
           x_msg_count  = stmt.getInt(6);
           x_msg_data   = stmt.getString(7);

           // A non-"S" status throws with only the account ID in the LogReference; on success
           // nothing is committed here.
           if (!returnStatus.equals("S")) {
                String errorStack = ErrorStackUtil.retrieveDBErrorStack(conn);
            	throw new ExceptionAdapter( METHOD_NAME,
                                                new Exception(errorStack),
                                                "IEM_DP_PLSQL_ERROR",
                                                "",
                                                new LogReference(accountID, null, null, null));
           }
      }
      catch(SQLException e) {
           throw new ExceptionAdapter( METHOD_NAME,
                                            e,
                                            "IEM_SQL_EXCP",
                                            "error when cleanupMonitoringData",
                                            new LogReference(accountID, null, null, null));
      } finally {
           try {
               if(stmt != null) {
                  stmt.close();
               }
            } catch(Exception ex) {}
      }
      DPLoggerUtil.log_debug(METHOD_NAME, "Successfully end QueueManager.expungeQueueDatas()");
  }

  /**
   * Sets FLAG on the rows whose EMAIL_ID equals the held record's queue ID. executeUpdate's count
   * is not read, so a run that matches no rows completes normally.
   */
  public void markFlag(OracleConnection conn,String flag) {
     final String METHOD_NAME="EMTA.JMS.QueueManager.markFlag";
     DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.markFlag() is called");
     long queueID =0 ;
     OraclePreparedStatement stmt=null;
     OracleResultSet rs=null;

     // With no held record the update is keyed on queue ID 0.
     if (_queData != null)
        queueID = _queData.getQueueID();
     DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.markFlag() queueID=" + queueID);
     try {
        stmt = (OraclePreparedStatement)
        conn.prepareStatement(SQL_MARK_FLAG);
        stmt.setString(1, flag);
        stmt.setLong(2, queueID);

        stmt.executeUpdate();
     }
     catch (SQLException e) {
       // The LogReference carries the held record's account, subject, received date and RFC822 ID.
       throw new ExceptionAdapter( METHOD_NAME,
                                        e, "IEM_SQL_EXCP",
                                        "",
                                        new LogReference(_queData.getAcctID(),
                                                        _queData.getSubject(),
                                                        _queData.getReceivedDate(),
                                                        _queData.getRFC822MsgId()));
     } finally {
       // The statement is closed before the result set; only the statement is ever assigned in
       // this method.
       try {
           if (stmt != null)
           stmt.close();
           if (rs != null)
           rs.close();
        } catch (Exception ex) {}
     }
     DPLoggerUtil.log_debug(METHOD_NAME, "Successfully end QueueManager.markFlag()");
  }


  /**
   * Returns RETRY_COUNT for the held record's queue ID, or 0 when no row matches.
   */
  public int getRetryCount(OracleConnection conn) {
     final String METHOD_NAME="EMTA.JMS.QueueManager.getRetryCount";
     DPLoggerUtil.log_debug(METHOD_NAME, "QueueManager.getRetryCount() is called! queueID="
                                         + (_queData != null ? _queData.getQueueID() : 0L));
     int retryCount = 0;
     long queueID       = 0;
     if (_queData != null)
        queueID = _queData.getQueueID();

     OraclePreparedStatement stmt=null;
     OracleResultSet rs=null;
     try {
          stmt = (OraclePreparedStatement)
            conn.prepareStatement(SQL_RETRYCOUNT_QUERY);
          stmt.setLong(1, queueID);
          rs = (oracle.jdbc.OracleResultSet)stmt.executeQuery();
          // Only the first row is read; with no row, retryCount stays 0, and getInt also gives 0
          // for a NULL column.
          if (rs .next()) {
             retryCount = rs.getInt(1);
          }
          DPLoggerUtil.log_debug(METHOD_NAME, "Retry Count=" + retryCount);
     } catch (SQLException e) {
          // Wrapped like markFlag's failure, with the held record's details in the LogReference.
          throw new ExceptionAdapter( METHOD_NAME,
                                          e, "IEM_SQL_EXCP",
                                          "",
                                          new LogReference(_queData.getAcctID(),
                                                         _queData.getSubject(),
                                                         _queData.getReceivedDate(),
                                                         _queData.getRFC822MsgId()));

     } finally {
          try {
              if (stmt != null)
              stmt.close();
              if (rs != null)
              rs.close();
          } catch(Exception ex) {}
    }
    DPLoggerUtil.log_debug(METHOD_NAME, "Successfully end QueueManager.getRetryCount()");
    return retryCount;

  }

  public static void main(String str[]) {


  }
}
