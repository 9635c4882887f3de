/*
 * Defines the contract that every mail endpoint shares: address, port, liveness and status
 * refresh. It also holds protocol name constants in both upper-case and lower-case forms.
 */
package oracle.apps.iem.solo.mailserver;

import oracle.apps.fnd.common.VersionInfo;

public interface MailServer {
   public static final String    RCS_ID                = "$Header: MailServer.java 120.1 2011/12/25 17:15:52 asmith ship $";
    public static final boolean   RCS_ID_RECORDED       = VersionInfo.recordClassVersion(RCS_ID,
                                                                                    "oracle.apps.iem.solo.mailserver");
    /**
     * EmailServer compares request types to these with equalsIgnoreCase, so either case selects
     * the same list.
     */
    public final static String SMTP = "SMTP";
    public final static String IMAP = "IMAP";
    public final static String OES = "OES";
    public final static String POP = "POP";
    public final static String smtp = "smtp";
    public final static String imap = "imap";
    public final static String oes = "oes";
    public final static String pop = "pop";
    public final static String smtps = "smtps";

    public abstract String getAddress();
    public abstract int getPort();
    public abstract boolean isAlive();
    public abstract void updateStatus();
}
