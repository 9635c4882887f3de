/*
 * Stand-in for oracle.apps.fnd.framework.OAException: a message of the message dictionary
 * (application, name, tokens) raised to the page, with its type (error, warning, ...).
 */
package oracle.apps.fnd.framework;

import oracle.apps.fnd.common.MessageToken;

public class OAException extends RuntimeException {
    public static final byte ERROR = 0;
    public static final byte WARNING = 1;
    public static final byte INFORMATION = 2;
    public static final byte CONFIRMATION = 3;

    private final String appShortName;
    private final String messageName;
    private final MessageToken[] tokens;
    private final byte messageType;
    private final Exception[] details;

    public OAException(String appShortName, String messageName) {
        this(appShortName, messageName, null, ERROR, null);
    }

    public OAException(String appShortName, String messageName, MessageToken[] tokens) {
        this(appShortName, messageName, tokens, ERROR, null);
    }

    public OAException(String appShortName, String messageName, MessageToken[] tokens, byte messageType,
                       Exception[] details) {
        super(appShortName + ":" + messageName + text(tokens));
        this.appShortName = appShortName;
        this.messageName = messageName;
        this.tokens = tokens;
        this.messageType = messageType;
        this.details = details;
    }

    /** A message that is its own text. */
    public OAException(String message) {
        this(message, ERROR);
    }

    public OAException(String message, byte messageType) {
        super(message);
        this.appShortName = null;
        this.messageName = null;
        this.tokens = null;
        this.messageType = messageType;
        this.details = null;
    }

    private static String text(MessageToken[] tokens) {
        if (tokens == null || tokens.length == 0)
            return "";
        StringBuffer b = new StringBuffer(" (");
        for (int i = 0; i < tokens.length; i++)
            b.append(i == 0 ? "" : ", ").append(tokens[i]);
        return b.append(")").toString();
    }

    /** Wraps any exception as an OAException (an OAException is returned as it is). */
    public static OAException wrapperException(Exception e) {
        if (e instanceof OAException)
            return (OAException) e;
        OAException o = new OAException(e.toString(), ERROR);
        o.initCause(e);
        return o;
    }

    public String getApplicationShortName() {
        return appShortName;
    }

    public String getMessageName() {
        return messageName;
    }

    public MessageToken[] getTokens() {
        return tokens;
    }

    public byte getMessageType() {
        return messageType;
    }

    /** The stack traces of this exception and of each detail exception, one after another. */
    public String getAllMessageStackTraces() {
        java.io.StringWriter w = new java.io.StringWriter();
        java.io.PrintWriter p = new java.io.PrintWriter(w);
        printStackTrace(p);
        for (int i = 0; details != null && i < details.length; i++)
            if (details[i] != null)
                details[i].printStackTrace(p);
        p.flush();
        return w.toString();
    }
}
