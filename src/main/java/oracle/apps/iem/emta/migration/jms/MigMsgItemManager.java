/*
 * Drives the database side of message migration for one folder work item. deQueueDatas calls
 * IEM_DPM_PP_QUEUE_PVT.get_msg_work_list to fetch a batch of message work items for the item's
 * migration ID, then turns the returned parallel collections into QueueData objects tagged with
 * the item's account ID. Static helpers update rows of IEM_MIGRATION_STORE_TEMP: markFlag sets one
 * row's DP_STATUS, resetFlag clears rows left at 'A', logError marks one row 'E' with error text,
 * and logBatchError passes a whole batch's queue IDs to a PL/SQL logging procedure. Each method
 * prepares one statement on the caller's connection, closes it in finally, and wraps SQLException
 * in ExceptionAdapter.
 */
package oracle.apps.iem.emta.migration.jms;

import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.migration.database.FolderWorkItem;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

public class MigMsgItemManager {

	// For version control
	public static final String RCS_ID = "$Header: MigMsgItemManager.java 120.2 2007/12/18 21:46:05 devuser2 ship $";

	/**
	 * Evaluated once at class load, registering the header string with VersionInfo before any
	 * instance exists.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.jms");

	/**
	 * Only the account ID and migration ID of this item are read, both by deQueueDatas.
	 */
	private FolderWorkItem _fdWorkItem;

	/**
	 * PL/SQL statement to get some message works in a queue. Wrapper on
	 * IEM_DPM_PP_QUEUE_PVT.get_msg_work_list.
	 */
	public static final String PLSQL_GET_QUEUE_RECS = "BEGIN IEM_DPM_PP_QUEUE_PVT.get_msg_work_list(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10, :11,:12, :13); END;";

	/**
	 * Binds the status at position 1 and the queue ID at position 2, where the queue ID is matched
	 * against MAIL_ID.
	 */
	public static final String SQL_MARK_FLAG = "UPDATE IEM_MIGRATION_STORE_TEMP SET DP_STATUS=:1, LAST_UPDATE_DATE=SYSDATE WHERE MAIL_ID=:2";

	/**
	 * Has no binds and touches only rows whose DP_STATUS is 'A', leaving other statuses such as
	 * 'E' in place.
	 */
	public static final String RESET_FLAG = "UPDATE IEM_MIGRATION_STORE_TEMP SET DP_STATUS=null, LAST_UPDATE_DATE=SYSDATE WHERE DP_STATUS='A'";

	public static final String SQL_SET_ERROR = 
        "update iem_migration_store_temp " + 
        " set dp_status='E'," +
        " error_text=:1" + 
        " where mail_id=:2";
        
    /**
     * Nine positions: API version, message-list init flag and commit flag, then account ID, the
     * queue ID collection and the error text, then return status, message count and message data
     * as outputs.
     */
    public static final String PLSQL_LOG_BATCH_ERROR = 
        "BEGIN IEM_DPM_PP_QUEUE_PVT.log_batch_error(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;";

	/**
	 * Constructor.
	 * 
	 * @param fdWorkItem
	 */
	public MigMsgItemManager(FolderWorkItem fdWorkItem) {
		_fdWorkItem = fdWorkItem;
	}

	/**
	 * dequeue some records from _dbConn for the destination properties given in
	 * fdWorkItem passed in, retrieve only {@batchSize} number of items each
	 * time.
	 * 
	 * @param _dbConn
	 * @param batchSize
	 * @return -- an array of QueueDatas
	 */
	public QueueData[] deQueueDatas(OracleConnection _dbConn, int batchSize) {
		final String mth = "EMTA.MIGRATION.JMS.MigMsgItemManager.deQueues";
		DPLoggerUtil.log_debug(mth, "MigMsgItemManager.deQueue() is called");

		OracleConnection conn = null;

		QueueData[] queueDatas = null;

		conn = _dbConn;

		OracleCallableStatement _stmt = null;

		// API version 1 and 'T' for both the message-list init flag and the commit flag are sent
		// on every call.
		Integer p_api_version = new Integer(1);
		String p_init_msg_list = "T";
		String p_commit = "T";
		String x_return_status = "";
		int x_msg_count = 0;
		String x_msg_data = "";
		oracle.sql.ARRAY x_queue_idarr = null;
		oracle.sql.ARRAY x_msg_uidarr = null;
		oracle.sql.ARRAY x_msg_idarr = null;
		oracle.sql.ARRAY x_subjectarr = null;
		oracle.sql.ARRAY x_rfc822arr = null;
		long acctID = _fdWorkItem.getAcctID();
		long migrationId = -1;

		String errMsg = "";
		long start_time = System.currentTimeMillis();

		DPLoggerUtil.log_debug(mth, "acctID=" + acctID + "batchSize="
				+ batchSize);

		try {
			_stmt = (OracleCallableStatement) conn
					.prepareCall(PLSQL_GET_QUEUE_RECS);

			int _n = 0;

			//
			// bind in args
			//

			_stmt.setInt(++_n, p_api_version.intValue());

			_stmt.setString(++_n, p_init_msg_list);

			_stmt.setString(++_n, p_commit);

			_stmt.setInt(++_n, batchSize);

			Long mig_id = new Long(_fdWorkItem.getMigrationID());
			migrationId = mig_id.longValue();
			// The migration ID is narrowed to int through its decimal text. A value outside the
			// int range makes parseInt throw NumberFormatException, which the SQLException handler
			// does not catch.
			_stmt.setInt(++_n, Integer.parseInt(Long.toString(migrationId)));

			// Register out parameters.
			_stmt.registerOutParameter(++_n, OracleTypes.ARRAY,
					"JTF_NUMBER_TABLE");
			_stmt.registerOutParameter(++_n, OracleTypes.ARRAY,
					"JTF_NUMBER_TABLE");
			_stmt.registerOutParameter(++_n, OracleTypes.ARRAY,
					"JTF_NUMBER_TABLE");
			_stmt.registerOutParameter(++_n, OracleTypes.ARRAY,
					"JTF_VARCHAR2_TABLE_2000");
				_stmt
					.registerOutParameter(++_n, OracleTypes.ARRAY,
							"JTF_VARCHAR2_TABLE_300");
			// Return status is registered as one character and message data as up to 2000
			// characters.
			_stmt.registerOutParameter(++_n, OracleTypes.VARCHAR, 0, 1);
			_stmt.registerOutParameter(++_n, OracleTypes.NUMBER);
			_stmt.registerOutParameter(++_n, OracleTypes.VARCHAR, 0, 2000);
			// execute
			_stmt.execute();

		
			// get out parameters.

			x_queue_idarr = (oracle.sql.ARRAY) _stmt.getARRAY(6);

			// Position 7 holds the message IDs and position 8 the message UIDs, the reverse of the
			// order in which the variables are declared.
			x_msg_idarr = (oracle.sql.ARRAY) _stmt.getARRAY(7);

			x_msg_uidarr = (oracle.sql.ARRAY) _stmt.getARRAY(8);

			x_subjectarr = (oracle.sql.ARRAY) _stmt.getARRAY(9);

			x_rfc822arr = (oracle.sql.ARRAY) _stmt.getARRAY(10);

			x_return_status = _stmt.getString(11);

			x_msg_count = _stmt.getInt(12);
			x_msg_data = _stmt.getString(13);

			DPLoggerUtil.log_debug(mth, "DPM dequeued: migrationID="
					+ migrationId + "]" + " [x_return_status="
					+ x_return_status + "]" + " [x_msg_data=" + x_msg_data
					+ "]");

			// Any status other than 'S' is raised as an ExceptionAdapter carrying the database
			// error stack, so no partial batch is returned.
			if (!x_return_status.equals("S")) {
				String plsqlErrorStack = ErrorStackUtil
						.retrieveDBErrorStack(conn);
				throw new ExceptionAdapter(mth, new Exception(plsqlErrorStack),
						"IEM_DP_PLSQL_ERROR", "error when deQueue.",
						new LogReference(acctID, errMsg, null, null));
			}

			// A null queue ID collection leaves the result null. Each of the other four
			// collections is read at every index of the queue ID collection.
			if (x_queue_idarr != null) {
				java.math.BigDecimal[] x_queue_id_array = null;
				java.math.BigDecimal[] x_msg_uid_array = null;
				java.lang.String[] x_subject_array = null;
				java.math.BigDecimal[] x_msg_id_array = null;
				java.lang.String[] x_rfc822_array = null;

				x_queue_id_array = (java.math.BigDecimal[]) x_queue_idarr
						.getArray();
				x_msg_uid_array = (java.math.BigDecimal[]) x_msg_uidarr
						.getArray();
				x_subject_array = (java.lang.String[]) x_subjectarr.getArray();
				x_msg_id_array = (java.math.BigDecimal[]) x_msg_idarr
						.getArray();
				x_rfc822_array = (java.lang.String[]) x_rfc822arr.getArray();

				// An empty collection also leaves queueDatas null, so callers see null rather than
				// an empty array when there is no work.
				if (x_queue_id_array.length > 0) {
					queueDatas = new QueueData[x_queue_id_array.length];

					for (int i = 0; i < x_queue_id_array.length; i++) {
						QueueData queueData = new QueueData();

						queueData.setQueueID(x_queue_id_array[i].longValue());
						queueData.setAcctID(acctID);
						queueData.setUID(x_msg_uid_array[i].longValue());
						queueData.setSubject(x_subject_array[i]);
						queueData.setMessageID(x_msg_id_array[i].longValue());
						queueData.setRFC822MsgId(x_rfc822_array[i]);

						DPLoggerUtil.log_debug(mth,
								"DPM Dequeued following data:[queueID="
										+ x_queue_id_array[i] + "]"
										+ " [messageID=" + x_msg_id_array[i]
										+ "]" + " [msgUID=" + x_msg_uid_array[i]
										+ "] [subject=" + x_subject_array[i]
										+ "]" + " [rfc822MessageID="
										+ x_rfc822_array[i] + "]"
										+ " [acctID=" + acctID + "]");
						queueDatas[i] = queueData;
					}
				}
			}

			DPLoggerUtil.log_debug(mth,
					"MigMsgItemManager.deQueue() successfully end!");
		} catch (SQLException e) {
			// The method declares no checked exceptions, so ExceptionAdapter is unchecked and
			// propagates straight to the caller, after the finally block closes the statement.
			throw new ExceptionAdapter(mth, e, "IEM_SQL_EXCP",
					"error when cleanupMonitoringData", new LogReference(
							acctID, errMsg, null, null));
		} finally {
			// Close failures are swallowed so that they cannot replace the outcome of the call.
			try {
				if (_stmt != null) {
					_stmt.close(); // release all cursors
				}
			} catch (Exception e) {
			}
		}
		DPLoggerUtil.log_debug(mth, "[Bench Mark] DEQUEUE TIME="
				+ (System.currentTimeMillis() - start_time));
		// The average divides the total elapsed time by the batch size: 500 ms for 10 items logs
		// 50. With no items, the total is logged as the average, which avoids dividing by zero.
		if (queueDatas != null) {
			int n = queueDatas.length;
			if (n > 0) {
				DPLoggerUtil.log_debug(mth, "[Bench Mark] AVE DEQTIME="
						+ (System.currentTimeMillis() - start_time) / n);
			} else {
				DPLoggerUtil.log_debug(mth, "[Bench Mark] AVE DEQTIME="
						+ (System.currentTimeMillis() - start_time));

			}

		} else {
			DPLoggerUtil.log_debug(mth, "[Bench Mark] AVE DEQTIME="
					+ (System.currentTimeMillis() - start_time));
		}

		return queueDatas;
	}// dequeue

	/**
	 * Mark DP_STATUS for the processing queue msg.
	 * 
	 * @param _dbConn
	 * @param qData
	 * @param status
	 */
	public void markFlag(OracleConnection _dbConn, QueueData qData, String status) {
		final String mth = "EMTA.MIGRATION.JMS.MigMsgItemManager.markFlag";
		DPLoggerUtil.log_debug(mth, "MigMsgItemManager.markFlag() is called");

		OracleConnection conn = null;
		long queueID = 0;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;

		conn = _dbConn;

		// A null qData leaves queueID at 0, so 0 is bound as the MAIL_ID.
		if (qData != null) {
			queueID = qData.getQueueID();
		}

		DPLoggerUtil.log_debug(mth,
				"MigMsgItemManager.markFlag() queueID=" + queueID);

		try {
			stmt = (OraclePreparedStatement) conn
					.prepareStatement(SQL_MARK_FLAG);

			stmt.setString(1, status);
			stmt.setLong(2, queueID);

			// The UPDATE runs through executeQuery, and the returned result set is closed in
			// finally along with the statement.
			rs = (OracleResultSet) stmt.executeQuery();
		} catch (SQLException e) {
			throw new ExceptionAdapter(mth, e, "IEM_SQL_EXCP", "",
					new LogReference(qData.getAcctID(), qData.getSubject(),
							qData.getReceivedDate(), qData.getRFC822MsgId()));
		} finally {
			try {
				if (stmt != null) {
					stmt.close(); // release all cursors
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}

		DPLoggerUtil.log_debug(mth,
				"Successfully end MigMsgItemManager.markFlag()");
	}

	/**
	 * Reset the DP_STATUS field to be null for all processing records, so the
	 * DP_STATUS can be back to initial state.
	 * 
	 * @param _dbConn
	 */
	public static void resetFlag(OracleConnection _dbConn) {
		final String mth = "EMTA.MIGRATION.JMS.MigMsgItemManager.resetFlag";
		DPLoggerUtil.log_debug(mth, "MigMsgItemManager.resetFlag() is called");

		OracleConnection conn = null;
		long queueID = 0;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;

		conn = _dbConn;

		try {

			// Static and independent of any work item, so it resets every 'A' row in the table at
			// once, across all migrations.
			stmt = (OraclePreparedStatement) conn
					.prepareStatement(RESET_FLAG);

			rs = (OracleResultSet) stmt.executeQuery();

		} catch (SQLException e) {
			throw new ExceptionAdapter(mth, e, "IEM_SQL_EXCP", "", null);
		} finally {
			try {
				if (stmt != null) {
					stmt.close(); // release all cursors
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}

		DPLoggerUtil.log_debug(mth,
				"Successfully end MigMsgItemManager.resetFlag()");
	}

	public static void logError(
	OracleConnection _dbConn, QueueData qData, ExceptionAdapter e) {
		final String mth = "EMTA.MIGRATION.JMS.MigMsgItemManager.logError";
		DPLoggerUtil.log_debug(mth, "MigMsgItemManager.logError() is called");

		OracleConnection conn = null;
		long queueID = 0;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;

		conn = _dbConn;
		// The whole stack text from the exception becomes the row's error_text.
		String errMsg = e.getMyStackTrace();
		// error_text holds at most 1000 characters
		if (errMsg != null && !errMsg.equals("")) {
			// For example, a 1500-character trace is cut to its first 1000 characters; null or
			// empty text is bound unchanged.
			if (errMsg.length() > 1000)
				errMsg = errMsg.substring(0, 1000);
		}

		try {

			stmt = (OraclePreparedStatement) conn.prepareStatement(SQL_SET_ERROR);

			stmt.setString(1, errMsg);

			// The row is found by matching the queue ID against mail_id, and its status becomes
			// 'E' whatever it was before.
			stmt.setLong(2, qData.getQueueID());

			rs = (OracleResultSet) stmt.executeQuery();

		} catch (SQLException e1) {
			throw new ExceptionAdapter(mth, e1, "IEM_SQL_EXCP", "", null);
		} finally {
			try {
				if (stmt != null) {
					stmt.close(); // release all cursors
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e1) {
			}
		}

		DPLoggerUtil.log_debug(mth,
				"Successfully end MigMsgItemManager.logError()");

	}

    public static void logBatchError (OracleConnection _dbConn, long acctID, QueueData [] qDatas, ExceptionAdapter e) {
          // log start
        final String mth = "EMTA.MIGRATION.JMS.MigMsgItemManager.logBatchError";
          DPLoggerUtil.log_debug (mth, "MigMsgItemManager.logBatchError() is called");

          OracleCallableStatement _stmt = null;

          Integer p_api_version = new Integer(1);
          String p_init_msg_list = "T";
          String p_commit = "F";
          String x_return_status = "";
          int x_msg_count = 0;
          String x_msg_data = "";



          try
          {
              // With null qDatas the procedure is never called and the method only logs.
              if (qDatas != null) {

                oracle.sql.ARRAY p_queue_idarr = null;
                java.lang.String [] queueIDs = new java.lang.String[qDatas.length];

                // Queue IDs become decimal strings and are packed into a JTF_NUMBER_TABLE ARRAY
                // built with GeneralUtil's descriptor for this connection.
                for (int i = 0; i < qDatas.length; i++) {
                    queueIDs[i] = Long.toString(qDatas[i].getQueueID());
                }

                // convert queue IDs to ARRAY
                p_queue_idarr = new oracle.sql.ARRAY (GeneralUtil.getArrayDescriptor ("JTF_NUMBER_TABLE", _dbConn), _dbConn, queueIDs);

                _stmt = (OracleCallableStatement) _dbConn .prepareCall(PLSQL_LOG_BATCH_ERROR);
                int _n = 0;

                 // bind in args
                _stmt.setInt(++_n, p_api_version.intValue());
                _stmt.setString(++_n, p_init_msg_list);
                // The commit flag here is 'F', unlike the 'T' that deQueueDatas sends.
                _stmt.setString(++_n, p_commit);

                _stmt.setLong(++_n, acctID);
                _stmt.setARRAY (++_n, p_queue_idarr);
                // Unlike logError, this passes the full stack text with no 1000-character cut.
                _stmt.setString(++_n, e.getMyStackTrace());

                // Register out parameters.
                 _stmt .registerOutParameter(++_n, OracleTypes.VARCHAR, 0, 1);
                 _stmt .registerOutParameter(++_n, OracleTypes.NUMBER);
                 _stmt .registerOutParameter(++_n, OracleTypes.VARCHAR, 0, 2000);

                // execute
                 _stmt .execute();

                 // get out parameters.
                 x_return_status  = _stmt .getString(7);
                 x_msg_count = _stmt .getInt(8);
                 x_msg_data = _stmt .getString(9);

                // A status other than 'S' raises ExceptionAdapter with the database error stack
                // taken from the same connection.
                if (!x_return_status.equals("S"))
                {
                    String plsqlErrorStack = ErrorStackUtil.retrieveDBErrorStack (_dbConn);
                    throw new ExceptionAdapter(mth, new Exception(plsqlErrorStack), "IEM_DP_PLSQL_ERROR", "", null);
                }
              }
          }

          catch (SQLException ex)
          {
              throw new ExceptionAdapter(mth, ex, "IEM_SQL_EXCP", "error when logError", null);
          }
          finally
          {
              try
              {
                  if (_stmt != null)
                  {
                      _stmt.close(); // release all cursors
                  }
              }
              catch(Exception ex)
              {
              }
          }

          // log end
        DPLoggerUtil.log_debug(mth, "MigMsgItemManager.logBatchError() is end!");
  }
}
