/*
 * Stand-in for oracle.apps.fnd.framework.server.OAExceptionUtils: raises the errors that a stored
 * procedure reported. The procedure stand-ins report theirs through their status arguments only,
 * so the callers (which call this on a failed status) get one error for the failed call.
 */
package oracle.apps.fnd.framework.server;

import oracle.apps.fnd.framework.OAException;

public class OAExceptionUtils {
    private OAExceptionUtils() {
    }

    public static void checkErrors(OADBTransaction txn) {
        throw new OAException("FND", "FND_GENERIC_MESSAGE");
    }
}
