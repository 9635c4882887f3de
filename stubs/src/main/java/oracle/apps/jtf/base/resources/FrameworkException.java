/*
 * Stand-in for the host framework's checked exception. A message given by name reads as its text
 * in the message dictionary (MessageDictionary); any other message as given.
 */
package oracle.apps.jtf.base.resources;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FrameworkException extends Exception {
    public FrameworkException() {
        super();
    }

    public FrameworkException(String message) {
        super(message);
    }

    /** A message of the application with the given id. */
    public FrameworkException(int applicationId, String message) {
        super(message);
    }

    public FrameworkException(String message, String arg) {
        this(message, new Object[] { arg });
    }

    public FrameworkException(String message, String arg1, String arg2) {
        this(message, new Object[] { arg1, arg2 });
    }

    /** The message with its {0}, {1} ... places filled from args. */
    public FrameworkException(String message, Object[] args) {
        super(args == null ? message : java.text.MessageFormat.format(message, args));
    }

    public FrameworkException(Throwable cause, String message) {
        super(message, cause);
    }

    public String getMessage() {
        return MessageDictionary.getMessage(null, null, super.getMessage());
    }

    /** The exception this one wraps, or this one. */
    public Throwable getRootException() {
        return getCause() == null ? this : getCause();
    }

    /** The stack trace as text. */
    public String getMyStackTrace() {
        StringWriter s = new StringWriter();
        printStackTrace(new PrintWriter(s));
        return s.toString();
    }
}
