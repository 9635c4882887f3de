/*
 * Stand-in for one of the service manager link's exceptions.
 */
package oracle.apps.fnd.cp.gsm;

public class GenCartCommException extends Exception {
    public GenCartCommException(String message) {
        super(message);
    }
}
