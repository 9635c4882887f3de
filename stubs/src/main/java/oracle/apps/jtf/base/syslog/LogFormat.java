/*
 * Stand-in for the host log's level numbers, from the most detailed to the most severe.
 */
package oracle.apps.jtf.base.syslog;

public class LogFormat {
    public static final int STATEMENT = 1;
    public static final int PROCEDURE = 2;
    public static final int EVENT = 3;
    public static final int EXCEPTION = 4;
    public static final int ERROR = 5;
    public static final int UNEXPECTED = 6;
}
