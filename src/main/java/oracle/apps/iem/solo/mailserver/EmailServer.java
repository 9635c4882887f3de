/*
 * Represents one OES entry and hands out IMAP or SMTP endpoints from one list per protocol, in
 * round-robin order. The constructor records the connection details and loads both lists once.
 * getServerInfo advances a per-protocol cursor under the object lock, then scans forward from it,
 * wrapping to the start, for the first server that reports itself alive. When no listed server is
 * alive, or the type is neither IMAP nor SMTP, it logs at FATAL and throws a FrameworkException.
 */
package oracle.apps.iem.solo.mailserver;

import java.math.BigDecimal;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.resources.FrameworkException;

public class EmailServer implements MailServer
{

  public static final String    RCS_ID                = "$Header: EmailServer.java 120.3 2007/12/20 19:27:20 jdoe ship $";
  public static final boolean   RCS_ID_RECORDED       = VersionInfo.recordClassVersion(RCS_ID,
                                                                                      "oracle.apps.iem.solo.mailserver");


   private String OESName;
   private long OESId;
   private String OESsid;
   private String DNSname;
   private String IPAddress;
   private String serviceName;
   private int port;
   private String dBURL;
   private boolean isAlive;

   /**
    * These lists are filled once by loadServers and stay null if loading failed; the cursors index
    * into them and are shared by all callers.
    */
   private IMAPServer[] imaplist;
   private SMTPServer[] smtplist;
   private int currentIMAP;
   private int currentSMTP;

    /**
     * Synchronized so that concurrent callers each advance the shared cursor exactly once. The
     * cursor wraps to 0 once it plus one exceeds the list length, so with three servers successive
     * calls return 1, 2, 3, 0, 1; the type match ignores case.
     */
    private synchronized int getCurrent(String serverType) throws FrameworkException {
        if(serverType.equalsIgnoreCase(IMAP)) {
            if(currentIMAP+1 > imaplist.length)
                currentIMAP = 0;
            else
                currentIMAP++;
            return currentIMAP;
        } else if (serverType.equalsIgnoreCase(SMTP)) {
            if(currentSMTP+1 > smtplist.length)
                currentSMTP = 0;
            else
                currentSMTP++;
            return currentSMTP;
        } else {       //serverType is incorrect
            EMCLogger.out("Unrecognized server type", EMCLogger.FATAL, "getCurrent");
            throw new FrameworkException("IEM_UNRECGNZED_SRVR_TYP");
        }
    }

    public EmailServer (String oesName, long oesId, String jdbcURL, int dbport)
    {
      OESName = oesName;
      OESId = oesId;
      dBURL = jdbcURL;
      port = dbport;

      loadServers();
    }
    /**
     * The OES id becomes a BigDecimal by way of a double. A list is loaded only while it is still
     * null, and each entry is cast to that protocol's server class. Any exception leaves that list
     * null and is only reported, never thrown. If the SMTP list is already present, the method
     * logs and stops.
     */
    private void loadServers(){
        BigDecimal type_id = new BigDecimal((double) OESId);
        MailServer[] imaplist0 = null;
        MailServer[] smtplist0 = null;
        if(imaplist == null){
            try {
                imaplist0 = loadMailServers(type_id, IMAP);
                imaplist = new IMAPServer[imaplist0.length];
                for(int i = 0; i < imaplist0.length; i++)
                    imaplist[i] = (IMAPServer)imaplist0[i];
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(smtplist == null){
            try {
                smtplist0 = loadMailServers(type_id, SMTP);
                smtplist = new SMTPServer[smtplist0.length];
                for(int i = 0; i < smtplist0.length; i++)
                    smtplist[i] = (SMTPServer)smtplist0[i];
            }
            catch (Exception e) {
                EMCLogger.out(e);
            }
        } else {
            //loaded already, reloading is not supported
            EMCLogger.out("Reload is yet to be implemented", EMCLogger.ERROR,"loadServers");
            return;
        }
    }

    private MailServer[] loadMailServers(BigDecimal oesId, String mailProtocol) throws FrameworkException {
        return null;
    }

    /**
     * Returns the JDBC URL given at construction, not a mail host; getPort likewise returns the
     * database port.
     */
    public String getAddress()
    {
       return dBURL;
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

    public long getOESId(){
        return OESId;
    }
    /**
     * Scans from the cursor that getCurrent returns to the end, then from 0 up to that start, so
     * each entry is checked once. A start equal to the list length leaves the first scan empty and
     * lets the second cover every entry. The first alive server found is returned.
     */
    public MailServer getServerInfo(String serverType) throws FrameworkException {
        int start = 0;
        if (serverType.equalsIgnoreCase(IMAP)){
            start = getCurrent(IMAP);
            for(int i = start; i < imaplist.length; i++)
            if (imaplist[i].isAlive())
                return imaplist[i];
            for(int i = 0; i < start; i++)
            if (imaplist[i].isAlive())
                return imaplist[i];
            EMCLogger.out("No imap servers are available", EMCLogger.FATAL,"getServerInfo");
            throw new FrameworkException("IEM_IMAP_UNAVAILABLE");
        } else if (serverType.equalsIgnoreCase(SMTP)){
            start = getCurrent(SMTP);
            for(int i = start; i < smtplist.length; i++)
            if (smtplist[i].isAlive())
                return smtplist[i];
            for(int i = 0; i < start; i++)
            if (smtplist[i].isAlive())
                return smtplist[i];
            EMCLogger.out("No smtp servers are available", EMCLogger.FATAL,"getServerInfo");
            throw new FrameworkException("IEM_SMTP_UNAVAILABLE");
        } else {
            EMCLogger.out("Unrecognized server type", EMCLogger.FATAL, "getServerInfo");
            throw new FrameworkException("IEM_UNRECGNZED_SRVR_TYP");
        }
    }
}
