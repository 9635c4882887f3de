/*
 * Stand-in for oracle.apps.fnd.framework.server.OAExceptionUtils: raises the errors that a stored
 * procedure reported. The procedure stand-ins put each message they report on the session's
 * message stack (dbstub.Call.message), which the host's error stack reads: the caller (which calls
 * this on a failed status) gets one error with those messages; with none waiting, it returns.
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.framework.OAException;

public class OAExceptionUtils {
    private OAExceptionUtils() {
    }

    public static void checkErrors(OADBTransaction txn) {
        String messages = ((OADBTransactionImpl) txn).getAppsContext().getErrorStack()
            .retrievePLSQLError(txn.getJdbcConnection());
        if (messages.length() > 0)
            throw new OAException(messages);
    }
}
