/*
 * Stand-in for oracle.apps.fnd.framework.OAFwkConstants: the log levels (as in the host's log,
 * lowest = most detail).
 */
package oracle.apps.fnd.framework;

public interface OAFwkConstants {
    int STATEMENT = 1;
    int PROCEDURE = 2;
    int EVENT = 3;
    int EXCEPTION = 4;
    int ERROR = 5;
    int UNEXPECTED = 6;
}
