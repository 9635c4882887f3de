/*
 * Keeps a single eagerly created registry of EmailServer objects, keyed by the decimal string of
 * their OES id. The constructor loads the registry once and sets status to true only if loading
 * succeeds; a failure is logged at FATAL and status stays false. getServerInfo finds the
 * EmailServer for an OES id and leaves endpoint selection to it, throwing when the id is unknown.
 */
package oracle.apps.iem.solo.mailserver;

import java.math.BigDecimal;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.resources.FrameworkException;

public class MailServerStore {

   public static final String    RCS_ID                = "$Header: MailServerStore.java 120.4 2007/12/20 19:28:22 jdoe ship $";
   public static final boolean   RCS_ID_RECORDED       = VersionInfo.recordClassVersion(RCS_ID,
                                                                                     "oracle.apps.iem.solo.mailserver");
   private static MailServerStore instance = new MailServerStore();

   /**
    * Keys are Long.toString of the OES id, so lookups must use the same decimal form; Hashtable
    * methods are synchronized.
    */
   private Hashtable emailServers;
   private boolean status;

   protected MailServerStore()
   {
     emailServers = new Hashtable(100);
     status = false;
     try {
        loadServers();
        status = true;
     }catch (Exception e){
        EMCLogger.out("Unable to load email servers!", EMCLogger.FATAL, "MailServerStore");
     }
   }
   private void loadServers()  throws FrameworkException{

    BigDecimal type_id = new BigDecimal(0.0d);
    EmailServer[] oesloaded = null;
    try
    {
      oesloaded = loadEmailServers(type_id);
      for(int i = 0; i < oesloaded.length; i++)
        emailServers.put(Long.toString(oesloaded[i].getOESId()), oesloaded[i]);
    }
    catch(FrameworkException fex)
    {
      throw fex;
    }
   }
   private EmailServer[] loadEmailServers(BigDecimal type_id) throws FrameworkException{
        return null;
    }

    /**
     * For example, oesId 42 is looked up under the key "42". A miss throws IEM_NO_SUCH_OES, and a
     * hit returns whatever EmailServer.getServerInfo selects for mailType.
     */
    public MailServer getServerInfo(long oesId, String mailType) throws FrameworkException {

        EmailServer tmpEmServer = (EmailServer)emailServers.get(Long.toString(oesId));
        if (tmpEmServer == null){
            throw new FrameworkException("IEM_NO_SUCH_OES");
        }
        return tmpEmServer.getServerInfo(mailType);
    }
    public static MailServerStore getInstance() {
        return instance;
    }

}
