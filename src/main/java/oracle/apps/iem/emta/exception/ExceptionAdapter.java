package oracle.apps.iem.emta.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.log.LoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * Purpose: <p> Wraps a caught exception into a RuntimeException together
 *   with the originating class_name.method_name, an error code, a summary
 *   of the error (e.g. error when write email) and a LogReference
 *   (email account id, subject, received date, RFC822 message id).
 *   The captured stack trace can be written to the FND log or to the
 *   IEM DP log. </p>
 */
public class ExceptionAdapter extends RuntimeException {
    public static final String RCS_ID = "$Header: ExceptionAdapter.java 120.3 2007/12/18 21:06:30 builder2 ship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo
            .recordClassVersion(RCS_ID, "oracle.apps.iem.emta.exception");

    /**
     * The cause's stack trace is captured once, as text, at construction time; every print method
     * and the DP log use this copy.
     */
    private String _stackTrace;

    private String _module;

    private String _errorCode;

    private String _errorString;

    private static final String CREATE_DP_LOG = "BEGIN IEM_DP_LOG_PVT.CREATE_DP_LOG(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11, :12 ); END;";

    // The DPException callee may not have LogReference reference at the exception
    // passing time, and may set the reference after contructing an exception
    private LogReference _ref = null;

    /**
     * This field is public and never null after construction; the constructor dereferences e, so a
     * null cause throws a NullPointerException.
     */
    public Exception _originalException;

    public ExceptionAdapter(String originate_from, Exception e, String err_code,
            String err_string, LogReference ref) {
        super(e.toString());
        _originalException = e;
        LoggerUtil.log_debug("EMTA.EXCEPTION.EXCEPTIONADAPTER",
                "Originated from=" + originate_from
                        + " Constructor of ExceptionAdapter. errCode="
                        + err_code);
        _errorCode = err_code;
        LoggerUtil.log_debug("EMTA.EXCEPTION.EXCEPTIONADAPTER",
                "Constructor of ExceptionAdapter. _errorCode=" + _errorCode);
        _errorString = err_string;
        // The trailing newline separates the origin from the error text when
        // printStackTraceToFNDLog joins the two.
        _module = "[ORIGINATE_FROM]" + originate_from + "\n";

        _ref = ref;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        _stackTrace = sw.toString();
        return;
    }

    /**
     * The first reference is stored as given. After that, the existing object is updated in place
     * through reSet, so the object passed to the constructor is changed too.
     */
    public void setLogReference(LogReference ref) {
        if (_ref == null) {
            _ref = ref;
        } else {
            _ref.reSet(ref);
        }
    }

    /** <p> Overridden method to supress the non-useful stack information </p> */
    public void printStackTrace() {
        // Prints nothing at all, not even the captured trace.
        return;
    }

    /** <p> Overridden method to supress the non-useful stack information </p> */
    public void printStackTrace(PrintStream ps) {
        // Prints the class name and then the stored trace of the wrapped exception, not this
        // adapter's own frames. Locking the stream keeps the two parts together.
        synchronized (ps) {
            ps.print(getClass().getName() + ": ");
            ps.print(_stackTrace);
        }
    }

    /** <p> Overridden method to supress the non-useful stack information </p> */
    public void printStackTrace(PrintWriter pw) {
        synchronized (pw) {
            pw.print(getClass().getName() + ": ");
            pw.print(_stackTrace);
        }
    }

    /** <p> Print the stack trace to the FNDLOG </p> */
    public void printStackTraceToFNDLog(String message) {
        // The output is the origin line, then the summary and the trace joined with no separator.
        LoggerUtil.log_warning(message, _module + _errorString + _stackTrace);
    }

    /** <p> Access internal method. </p> */
    public String getMyStackTrace() {
        return _stackTrace;
    }

    /**
     * <p>
     * Print Log into the IEM DP log through IEM_DP_LOG_PVT.CREATE_DP_LOG.
     * Failures while writing the log are only traced, not rethrown.
     * </p>
     */

    public void printToIEMDPLog(OracleConnection conn) {
        // Never throws a SQLException. A null connection returns early, and SQL failures,
        // including a status other than "S", are only traced. A null status can still throw a
        // NullPointerException.
        String METHOD = "EMTA.EXCEPTION.EXCEPTIONADAPTER.PRINTTOIEMDPLOG";
        // set out parameter area.
        OracleCallableStatement cstmt = null;
        final int resultsSize = 0;

        // common prarmeter for stored procedure.
        final int MESSAGE_FORMAT = 1;
        final String SUCCESS = "T";
        final String FLAG = "F";
        final int ZERO_INTEGER = 0;

        java.sql.Date sqlDate = null;

        /*
         * check the connection is not null, if it is then return.
         */
        if (conn == null) {
            LoggerUtil.log_debug(METHOD, "OracleConnection is null!");
            return;
        }

        try {

            // set value for the IN parameter
            cstmt = ((OracleCallableStatement) conn
                    .prepareCall(CREATE_DP_LOG));
            cstmt.setInt(1, MESSAGE_FORMAT);
            cstmt.setString(2, SUCCESS);
            cstmt.setString(3, FLAG);
            cstmt.setString(4, _errorCode);
            cstmt.setString(5, _stackTrace);
            // Without a LogReference the account is logged as 0 and the subject, message ID and
            // date as SQL NULL.
            cstmt.setLong(6, ((_ref == null) ? ZERO_INTEGER : _ref
                    .getEmailAccountId()));
            cstmt
                    .setString(7, ((_ref == null) ? null : _ref
                            .getSubject()));
            // Checking while setting
            cstmt.setString(8, ((_ref == null) ? null : _ref.getRFCMessageId()));

            // Convert java.util.Date to java.sql.Date
            if (_ref != null && _ref.getReceivedDate()!=null) {
              LoggerUtil.log_debug(METHOD, "Before convert to java.sql.Date. ReceivedDate=" + _ref.getReceivedDate());
              sqlDate = new java.sql.Date(_ref.getReceivedDate().getTime());
              LoggerUtil.log_debug(METHOD, "After convert to java.sql.Date. ReceivedDate="
                    + _ref.getReceivedDate());         
            }

            cstmt.setDate(9, ((sqlDate == null) ? null : sqlDate));

            // set Out parameter
            cstmt.registerOutParameter(10
                    , Types.VARCHAR, resultsSize, 1);// returnStatus
            cstmt.registerOutParameter(11
                    , Types.NUMERIC);// msgCount
            cstmt.registerOutParameter(12
                    , Types.VARCHAR, resultsSize, 2000);// msgData

            // Execute it
            cstmt.execute();

            // retrieve out parameter information
            String returnStatus = cstmt.getString(10);
            int msgCount = cstmt.getInt(11);
            String msgData = cstmt.getString(12);

            // Checking return Status
            if (!returnStatus.equals("S")) {
                String ss = ErrorStackUtil.retrieveDBErrorStack(conn);

                // This is thrown only so the catch below traces it along with driver errors.
                throw new SQLException("PLSQL exception:" + ss);
            }
        } catch (SQLException se) {
            // Only traced; the failure is not propagated.
            LoggerUtil.log_trace(se, METHOD, "SQLException happened in ExcpAdaper!");
        } finally {
            try {
                if (cstmt != null) {
                    cstmt.close();
                }
            } catch (Exception exc) {
            }
        }
    }
}
