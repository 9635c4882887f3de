/*
 * Stand-in for one of the service manager link's exceptions.
 */
package oracle.apps.fnd.cp.gsm;

public class GenCartGetMessageException extends Exception {
    public GenCartGetMessageException(String message) {
        super(message);
    }
}
