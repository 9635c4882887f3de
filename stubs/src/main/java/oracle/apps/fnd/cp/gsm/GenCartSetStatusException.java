/*
 * Stand-in for one of the service manager link's exceptions.
 */
package oracle.apps.fnd.cp.gsm;

public class GenCartSetStatusException extends Exception {
    public GenCartSetStatusException(String message) {
        super(message);
    }
}
