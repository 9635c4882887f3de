/*
 * Stand-in for the host's exception for a message that the dictionary lacks.
 */
package oracle.apps.jtf.base.resources;

public class MissingMessageException extends RuntimeException {
    public MissingMessageException(String name) {
        super(name);
    }
}
