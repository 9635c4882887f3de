/*
 * Keeps one process-wide ErrorStack, set by either init overload, and uses it to fetch the PL/SQL
 * error text for a database connection. A later init replaces the earlier stack. Until some init
 * runs, retrieveDBErrorStack reads nothing and returns an empty string.
 */
package oracle.apps.iem.emta.util;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.ErrorStack;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.jdbc.OracleConnection;

public class ErrorStackUtil {
    public final static String RCS_ID = "$Header: ErrorStackUtil.java 120.2 2007/12/18 22:12:41 shipuser ship $";

    private static ErrorStack _errStack = null;
    private static String _dbcFile = null;
    private static AppsContext _aCtx;
    
    static public void init(AppsContext aCtx){
        _errStack = aCtx.getErrorStack();
    }

    static public void init(final String _fileName) {
        String methodName = "UTIL.ERRORSTACKUTIL.init";
        DPLoggerUtil.log_debug(methodName, "ErrorStackUtil.init is called.");
        // Builds an AppsContext from the given file name only to take its error stack; the context
        // itself is not kept.
        _errStack = (new AppsContext(_fileName)).getErrorStack();
        DPLoggerUtil.log_debug(methodName, "ErrorStackUtil.init is end.");
    }

    static public String retrieveDBErrorStack(OracleConnection oraConn){
        String methodName = "UTIL.ERRORSTACKUTIL.retrieveDBErrorStack";
        DPLoggerUtil.log_debug(methodName, "ErrorStackUtil.retrieveDBErrorStack is called.");
        // The result is an empty string, not null, when no stack is set, so callers can put it
        // straight into a message.
        String retErrMsg = "";
        if (_errStack != null){
          DPLoggerUtil.log_debug(methodName, "_errStack is not null!");
          retErrMsg = _errStack.retrievePLSQLError(oraConn);
          DPLoggerUtil.log_debug(methodName, "errorMsg="+retErrMsg);
        }
        DPLoggerUtil.log_debug(methodName, "ErrorStackUtil.retrieveDBErrorStack is end.");
        return retErrMsg;
    }
    
}
