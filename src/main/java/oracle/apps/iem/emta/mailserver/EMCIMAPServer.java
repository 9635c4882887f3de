package oracle.apps.iem.emta.mailserver;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class represents an IMAP server object
 *
 * <P><B>Usage:</B>
 <BR>This class implements the <code>EMCMailServer</code> interface.
 *
 * <P><B>See also:</B>
 <BR><code>EMCMailServer</code>
 *
 */
public class EMCIMAPServer implements EMCMailServer
{
	public static final String RCS_ID = "$Header: EMCIMAPServer.java 120.0 2005/06/02 13:50:34 devacct noship $";
	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.mailserver");
/*===========================================================================*
 * Member Variables
 *===========================================================================*/

    private String host;
    private int port;
    /**
     * The initializer and the constructor both set true, and nothing shown here clears it.
     */
    private boolean isAlive = true;

/*===========================================================================*
 * Constructors
 *===========================================================================*/

	/**
	 * Constructs an IMAP server
	 */
	public EMCIMAPServer(String host, int port)
	{
        this.host = host;
        this.port = port;
        // Status is fixed at construction; updateStatus does not change it.
        this.isAlive = true;
	}

/*===========================================================================*
 * Override Operations
 *===========================================================================*/
	/**
	  * Returns the IMAP server address or host name.
	  *
	  * @return the IMAP server address or host name
	  *
      */
    @Override
    public String getAddress()
    {
        return host;
    }

	/**
	  * Returns the IMAP server port.
	  *
	  * @return the IMAP server port
	  *
      */
    @Override
    public int getPort()
    {
        return port;
    }

	/**
	  * Test if the IMAP server is alive.
	  *
	  * @return true if the IMAP server is alive.
	  *
      */
    @Override
    public boolean isAlive()
    {
        return isAlive;
    }

	/**
	  * Updates the server's current status. Does nothing for IMAP servers.
	  */
	@Override
	public void updateStatus()
    {
    }
}
