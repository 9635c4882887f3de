package oracle.apps.iem.emta.mailserver;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This interface represents a mail server
 *
 * <P><B>Usage:</B>
 <BR>This interface should be implemented by all mail server classes.
 *
 * <P><B>See also:</B>
 <BR><code>EMCIMAPServer</code>
 *
 */
public interface EMCMailServer
{
	public static final String RCS_ID = "$Header: EMCMailServer.java 120.1 2009/07/23 09:32:11 bjones ship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.mailserver");
/*===========================================================================*
 * Constants
 *===========================================================================*/
	public static final String SMTP = "SMTP";

	/**
	 * EMail Server Type - IMAP.
	 */
	public static final String IMAP = "IMAP";

	/**
	 * EMail Server Type - OES.
	 */
	public static final String OES = "OES";

	/**
	 * EMail Server Type - POP.
	 */
	public static final String POP = "POP";


    /**
     * Lower-case protocol names kept alongside the upper-case type constants; only the lower-case
     * set includes "imaps".
     */
    public static final String smtp = "smtp";
    public static final String imap = "imap";
    public static final String oes = "oes";
    public static final String pop = "pop";
    public static final String imaps = "imaps";


/*===========================================================================*
 * Interface Operations
 *===========================================================================*/
	/**
	  * Returns the mail server address or host name.
	  *
	  * @return the mail server address or host name
	  *
      */
    public String getAddress();
	/**
	  * Returns the mail server port.
	  *
	  * @return the mail server port
	  *
      */
    public int getPort();

	/**
	  * Test if the mail server is alive.
	  *
	  * @return true if the mail server is alive.
	  *
      */
    public boolean isAlive();
	/**
	  * Updates the server's current status.
	  */
	public void updateStatus();
}
