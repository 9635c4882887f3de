package oracle.apps.iem.emta.account;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.exception.NoDataException;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.jtf.base.resources.FrameworkException;

/**
 * This class stores all information to work with mail account including properties and
 * initialization of JavaMail 
 * It provides persistent store (JavaMail Store) and runs useful utilities such as 
 * getting folder, session etc.  
 */
public class EMTAAccountConnection 
{
  public static final String  RCS_ID = "$Header: EMTAAccountConnection.java 120.6.12020000.2 2014/08/07 11:01:08 jsmith ship $";
  
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.account");
    
  private EMCAccount            i_account;
  private Session               i_session;
  private Store                 i_store;
  private int                   i_storeCount;
  private long                  i_storeTimeOut;
  
  /*
   * Stores information about folders.
   * Key is folder Name (String), value is EMCFolderManager 
   */
  private Hashtable             i_folders;

  /*  
   * Holds the information concerning how to get the Store.
   *
   */
  private Properties       prop = new Properties();
  
  private long                  i_lastUpdate;
  
  private int i_maxOpFolder;

  public final int APPL_ID = 680;

  public final String GET_FOLDER = "GET_FOLDER";
  /**
   * To find out whether account is timedout.
   *   
   * @param timeout timeout value in minutes
   * @return return true if account is timed out
   */
  boolean accountTimeout(long timeout)
  {
    // Timeout is in minutes; with timeout 30 the limit is 30 * 60 * 1000 = 1,800,000 ms. The
    // product is computed in long, so large values do not overflow int.
    if ((System.currentTimeMillis() - i_lastUpdate) > (timeout * 60 * 1000))
      return true;
    else
      return false;
  }
  
  /**
   * Constructor to initialize object with the help of emcAccount 
   * 
   * @param emcAccount EMCAccount object
   * @exception FrameworkException if the JTF module encounters any 
   *              exception during the course of execution
   */
  public EMTAAccountConnection(EMCAccount emcAccount,int maxOpFolder) throws FrameworkException
  {
    // This label differs from the class name; it is only the tag used in the log lines below.
    String method_name = "BROKER.EMCAccountStore.loadEMCAccount";
    if (emcAccount != null)
    {
      i_account = emcAccount;
      i_maxOpFolder = maxOpFolder;
      LoggerUtil.log_debug("STATEMENT", method_name, "new EMTAAccountConnection()...for accountId=" + emcAccount.getAccountId());
      
      /*
      * Gets system properties to check whether 'from' property has been defined,
      * user defined information gets precedence
      */
      Properties i_props = System.getProperties();
      // A JVM-wide mail.from system property takes precedence over the account's own from address.
      String i_from = i_props.getProperty("mail.from");
  
      //If user havenot provided a value for from, get one from email account
      if (i_from == null)
        i_from = emcAccount.getFromAddress();
      // A null or all-blank from address is left out, so the session falls back to JavaMail's own
      // default for mail.from.
      if (i_from != null){
          i_from = i_from.trim();
          if (i_from.length() != 0){
            prop.put("mail.from",i_from);
          }
      }
      // Both values are in milliseconds (60 seconds) and apply to connect and read on plain imap
      // only; the imaps equivalents are not set here.
      prop.setProperty("mail.imap.connectiontimeout", "60000");
      prop.setProperty("mail.imap.timeout", "60000");
    
      // Only the exact string "IMAPS" selects SSL; any other type, including lowercase, falls
      // through to plain imap.
      if ("IMAPS".equals(emcAccount.getType()))
      {
        prop.put("mail.store.protocol", "imaps");
        prop.put("mail.imaps.host", emcAccount.getInHost());
        prop.put("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        prop.put("mail.imaps.socketFactory.fallback", "false");
        // getInPort() is put as its own object; Properties.getProperty returns null for non-String
        // values, so JavaMail may not see this port unless it is a String.
        prop.put("mail.imaps.socketFactory.port", emcAccount.getInPort());
      }
    
      /*
      * A separate session per account, not the shared default session.
      */ 
      i_session = Session.getInstance(prop, null);
      /*
      * Grab the store
      */
      try
      {
        if ("IMAPS".equals(emcAccount.getType()))
        {
          
		  // getStore only creates the Store object and does not connect; the connection happens
		  // lazily in getStore().
		  i_store = i_session.getStore("imaps");

        }
        else
        {
	    	
          i_store = i_session.getStore("imap");
 
        }
      }
      catch (Exception e)
      {
        // The cause is dropped, so only this log line and the error key identify the failure.
        LoggerUtil.log_FATAL("FATAL",method_name,"Unable to get a store!");
        throw new FrameworkException("IEM_UNABLE_TO_GET_STORE");
      }
     
      // The map is keyed by folder name; "Inbox" is normalised in getFolder and releaseFolder so
      // that case variants share one manager.
      i_folders = new Hashtable(100);  //initial capacity of 100
      i_lastUpdate = System.currentTimeMillis();
      LoggerUtil.log_debug("STATEMENT",method_name,"successfully end initialization of EMTAAccountConnection()...for accountId=" + emcAccount.getAccountId());
    }
    else
    {
      throw new FrameworkException("IEM_EMTA_NO_ACCOUNT");
    }
  }
  
     
  /**
   * Close all connections
   */
  public void closeConnections()
  {
    LoggerUtil.log_info("INFORMATION","EMTA.ACCOUNT.EMTAAccountConnection.loadEMCAccount","closeConnections is called!");
    Enumeration folders = i_folders.elements();
    while (folders.hasMoreElements())
    {
      EMCFolderManager mgr = (EMCFolderManager) folders.nextElement();
      String folderName = mgr.getFolderName();
     
      // Removing through the Hashtable while enumerating elements() is tolerated by Hashtable
      // enumerations, but an entry whose key differs from getFolderName() would stay in the map.
      i_folders.remove(folderName);
      mgr.closeConnections();
    }
    try
    {
      // Close the store
      if (i_store.isConnected())
      {
        // A close failure is ignored so that shutdown still completes.
        i_store.close();
      }
    }
    catch (Exception e)
    {
        
    }
  }
  
  /**
   * Returns java mail session object
   * 
   * @return Session Session object
   */
  public Session getSession()
  {
    // Every accessor refreshes i_lastUpdate, so any use of the account postpones accountTimeout.
    i_lastUpdate = System.currentTimeMillis();
    return i_session;
  }
  
  /**
   * Returns account name
   *  
   * @return String account name
   */
  public String getAccountName()
  {
    i_lastUpdate = System.currentTimeMillis();
    return i_account.getAccountName();
  }
  
  /**
   * Returns account id
   * 
   * @return long account id
   */
  public long getAccountId()
  {
    i_lastUpdate = System.currentTimeMillis();
    return i_account.getAccountId();  
  }
  
  /**
   * Returns folder on accounts of the given folder name
   * 
   * @param folderName folder name
   * @return Folder folder object
   * @exception FrameworkException if the JTF module encounters any 
   *            exception during the course of execution 
   */
  public Folder getFolder(String folderName,boolean firstTimeCreate) throws FrameworkException
  {   
    String method_name = "EMTA.ACCOUNT.EMTAAccountConnection.getFolder";    
    LoggerUtil.log_debug("DEBUG",method_name,"getFolder is called!"); 
    if (folderName == null)
    {
      LoggerUtil.log_FATAL("FATAL",method_name,"Invalid argument: folderName is null.");
      throw new FrameworkException("Invalid argument: folderName is null");
    }
      
    i_lastUpdate = System.currentTimeMillis();
    // Only Inbox is matched case-insensitively; other folder names are case-sensitive keys.
    if ("Inbox".equalsIgnoreCase(folderName))
      folderName = "Inbox";
    EMCFolderManager mgr = (EMCFolderManager) i_folders.get(folderName);
    /*
     * Create folder manager on request in a synchronized
     * way. Folder Manager is responsible for all operations
     * on physical folder foldername
     */   
    if (mgr == null)
    {
      // Double-checked creation: the map is read again under the lock so two threads cannot both
      // create and store a manager for the same name.
      synchronized(this)
      {
        mgr = (EMCFolderManager) i_folders.get(folderName);
        if (mgr == null)
        {
          // The pool starts at 1 and grows to i_maxOpFolder; 60 is passed through as the manager's
          // timeout setting.
          mgr = new EMCFolderManager(folderName, 1, i_maxOpFolder, 60, this);
          i_folders.put(folderName, mgr);
        }
      }
    }

    /*
     * See if we can get a physical folder from it
     */
    Folder f = null;
    // NoDataException means every pooled folder is in use; the loop waits up to 10 tries of 1
    // second each, about 10 seconds, before giving up.
    int retryCnt = 10;
    
    while (retryCnt > 0)
    {
      try
      {
        f = mgr.getFolder(firstTimeCreate);
        break;
      }
      catch (NoDataException e)
      {     
        LoggerUtil.log_warning("EXCEPTION",method_name,"Waiting for folder: " + folderName);
        // An interrupt is swallowed and counts as a normal retry.
        try{Thread.sleep(1000);}catch(InterruptedException ie){}      
        retryCnt--;
      }
    }
    
    if(f!=null){
      // The message ends in "ms" but no time is logged.
      LoggerUtil.log_debug("DEBUG",method_name,"Got folder: " + f + " ms");
    }
    else{
      LoggerUtil.log_warning("EXCEPTION",method_name,"All folders are busy after all attempts. Bail out.");
      throw new ExceptionAdapter(method_name,
          new FrameworkException("IEM_DP_FOLDER_BUSY"),
          "IEM_DP_FOLDER_BUSY",
          "All folders are bussy after all attempts. Bail out.",
          null);
    }
    return f;  
  }
  
  /**
   * Returns folder from account for the given folder name
   * 
   * @param folderName folder name
   * @return Folder folder object
   * @exception FrameworkException if the JTF module encounters any 
   *            exception during the course of execution 
   */  
  public Folder getFolder(String folderName) throws FrameworkException
  {
    i_lastUpdate = System.currentTimeMillis();
    return getFolder(folderName, true);
  }
  
  
  /**
   * Release folder and return it back to pool
   * 
   * @param folder Folder to release
   * @param forceClose not used
   * @exception FrameworkException if the JTF module encounters any 
   *              exception during the course of execution
   */
  public void releaseFolder(Folder folder, boolean forceClose)
      throws FrameworkException
  {
    String method_name = "EMTA.ACCOUNT.EMTAAccountConnection.releaseFolder";
    i_lastUpdate = System.currentTimeMillis();

    // Find folder manager
    String name = folder.getFullName();
    // Same Inbox normalisation as getFolder, so the release finds the manager under which the
    // folder was obtained.
    if (name.equalsIgnoreCase("Inbox"))
      name = "Inbox";
    EMCFolderManager mgr = (EMCFolderManager) i_folders.get(name);
    if (mgr != null)
    {
      // Let Mgr release it
      mgr.releaseFolder(folder);
    }
    else
    {
      LoggerUtil.log_warning("EXCEPTION",method_name,"Close folder directly.  Folder Manager Not Found: " + folder.getFullName());
      try
      {
        // This should not happen, but at least we handle it clearly
        folder.close(false);  // unclean close
      }
      catch (Exception e)
      {
        LoggerUtil.log_trace(e,method_name,"");
      }
    }
  }

  /*
   * Connects the store if needed and counts it as in use.
   */
  synchronized Store getStore() throws FrameworkException
  {
    String method_name = "EMTA.ACCOUNT.EMTAACCOUNTCONNECTION.GETSTORE";
    String debugline = "[account.getInHost=" + i_account.getInHost() +
                       "],[account.getAccountName()=" + i_account.getAccountName() +
                       "],[account.getInPort()=" + i_account.getInPort() + "]";
    
  
    // we need to reconnect to the store
    if (!i_store.isConnected())
    {
      try
      {
        
        LoggerUtil.log_debug("DEBUG",method_name,debugline);
        i_store.connect(i_account.getInHost(), i_account.getInPort(),
            i_account.getAccountName(),i_account.getPassword());
      }
      catch (MessagingException e)
      {
	     throw new ExceptionAdapter(method_name,e,"IEM_UNABLE_CONNT_STORE","Unable to connect to mail store!",null);
      }
      catch (Exception e)
      {
         throw new ExceptionAdapter(method_name,e,"IEM_UNABLE_CONNT_STORE","Unable to connect to mail store!",null);
      }
    }
    
    // Each successful getStore must be balanced by releaseStore; the count tracks how many users
    // hold the store.
    i_storeCount++;
    
    // Reset timeout
    i_storeTimeOut = 0;
    
    return i_store;
  }
  
  synchronized void releaseStore(Store st)
  {
    // The argument is ignored; only the counter changes.
    i_storeCount--;
    // check if there are 0 folders open, if so, set time when we released it
    if (i_storeCount == 0)
    {
      i_storeTimeOut = System.currentTimeMillis();
    
    }
  }
}
