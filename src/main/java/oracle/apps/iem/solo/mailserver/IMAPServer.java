/*
 * Holds one IMAP host's name, address and port, and marks the host not alive at construction when
 * both its DNS name and its IP address are empty strings.
 */
package oracle.apps.iem.solo.mailserver;

import oracle.apps.fnd.common.VersionInfo;

public class IMAPServer implements MailServer
 {

  public static final String    RCS_ID                = "$Header: IMAPServer.java 120.0 2005/06/02 14:20:13 appldev noship $";
  public static final boolean   RCS_ID_RECORDED       = VersionInfo.recordClassVersion(RCS_ID,
                                                                                    "oracle.apps.iem.solo.mailserver");

   private String IMAPName;
   private String DNSName;
   private String IPAddress;
   private int port;
   private boolean isAlive = true;

    public IMAPServer (String n, String dns, String ip, int p)
    {
      IMAPName = n;
      DNSName = dns;
      IPAddress = ip;
      port = p;
      if ("".equals(DNSName) && "".equals(IPAddress))
        isAlive = false;
      else
        isAlive = true;
    }

    /**
     * Prefers the DNS name and falls back to the IP address only when the name is the empty
     * string; a null name is returned as it is.
     */
    public String getAddress()
    {
      if (!"".equals(DNSName))
        return DNSName;
      else
        return IPAddress;
    }
    public int getPort()
    {
        return port;
    }

    public boolean isAlive()
    {
        return isAlive;
    }
    public void updateStatus(){
    }
}
