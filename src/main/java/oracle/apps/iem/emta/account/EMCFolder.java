/*
 * Holds the names of five mail folders as public string constants. INBOX is the name IMAP gives a
 * mailbox's primary folder; the other four are ordinary folder names.
 */
package oracle.apps.iem.emta.account;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Mail folder name container.
 */

public class EMCFolder {

    public static final String RCS_ID = "$Header: EMCFolder.java 120.1 2005/07/13 15:23:28 builder noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.account");    

    // define folders.
    public final static String inbox = "INBOX";
    public final static String processed = "Oracle Processed";
    public final static String retry = "Oracle Retry";
    public final static String deleted = "deleted";
    public final static String mbox = "mbox";
    
}
