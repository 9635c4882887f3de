package oracle.apps.iem.ssa.schema.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAEntityExpert;

public class EmailAccountEntityExpert extends OAEntityExpert
{
  public static final String RCS_ID=
    "$Header: EmailAccountEntityExpert.java 120.9 2009/09/17 11:36:34 jmorgan ship $";
  public static final boolean RCS_ID_RECORDED =
  VersionInfo.recordClassVersion(RCS_ID,
  "oracle.apps.iem.ssa.schema.server");
  public final static String PROCESSED_FOLDER = "Oracle Processed";
  public final static String RETRY_FOLDER = "Oracle Retry";

  public EmailAccountEntityExpert()
  {
  }
  /*
   * This method uses an initiated oracle viewobject, AccountNameVVOImpl
   * to check if an account name exists. The method will accept the
   * newly created account name and check to see if it matches any
   * existing account names.  
   */
  public boolean isAccountNameDuplicate(String accountName)
  {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isAccountNameDuplicate");
    
    boolean datamatch = false;

    AccountNameVVOImpl vo =
    (AccountNameVVOImpl)findValidationViewObject("AccountNameVVO1");
    vo.initQuery(accountName);
    // if there is a match we'll get something back here.  if not we're good.
    if (vo.hasNext()) {
      datamatch = true;
    }
    if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isAccountNameDuplicate"); 
            
            
    return datamatch;
  }
  /*
   * This method uses an initiated oracle viewobject, EmailAddressVVOImpl
   * to check if an email address exists. The method will accept the
   * newly created email address and check to see if it matches any
   * existing email address.
   */

  public boolean isEmailAddressDuplicate(String emailAddress)
  {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isEmailAddressDuplicate");
            
    boolean datamatch = false;

    EmailAddressVVOImpl vo =
    (EmailAddressVVOImpl)findValidationViewObject("EmailAddressVVO1");
    vo.initQuery(emailAddress);
    // if there is a match we'll get something back here.  if not we're good.
    if (vo.hasNext()) {
      datamatch = true;
    }
    if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isEmailAddressDuplicate");
            
    return datamatch;
  }
  
  /*
   * This method uses an initiated oracle viewobject, FromNameVVOImpl
   * to check if an email account's email from name exists. The method will accept the
   * newly created emailFromName and check to see if it matches any
   * existing account's email from name.  
   */
  public boolean isFromNameDuplicate(String fromName)
  {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isFromNameDuplicate");
            
    boolean datamatch = false;

    FromNameVVOImpl vo =
    (FromNameVVOImpl)findValidationViewObject("FromNameVVO1");
    vo.initQuery(fromName);
    // if there is a match we'll get something back here.  if not we're good.
    if (vo.hasNext()) {
      datamatch = true;
    }
    if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isFromNameDuplicate");
            
    return datamatch;
  }

   /*
   * This method connects to the IMAP server and creates the Processed
   * and Retry folders there if they do not exist yet.
   * output: [0] connected, [1] processed folder available,
   *         [2] retry folder available, [3] no messaging error occurred
   */  

  public boolean[] isFolderExisted(String serverName, int serverPort, String username, String password, String sslConnection)
  {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isFolderExisted");
    if(transaction.isLoggingEnabled(1))
    {
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "dnsName is "+serverName, 1);
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "port is "+serverPort, 1);
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "user is "+username, 1);
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "ssl coonection flag is "+sslConnection, 1);

    }

    // Slot 0 starts false and becomes true only once the store reports a connection; slots 1 to 3
    // start true so that a step that never runs does not show as a failure.
    boolean isImapConfigured[] = new boolean[4];
    isImapConfigured[0] = false;
    isImapConfigured[1] = true;    // default is true to make test success
    isImapConfigured[2] = true;
    isImapConfigured[3] = true;     // to see if configured email account could pass test
    Session mailSession = null;
    Folder folder = null;
    Folder spamfolder =null;
    Store store = null;

   try
   {
    if("Y".equals(sslConnection))
    {
         Properties properties = new Properties();
         properties.setProperty("mail.store.protocol","imaps");
         properties.setProperty("mail.imaps.host", serverName);
         properties.setProperty("mail.imaps.socketFactory.class","javax.net.ssl.SSLSocketFactory");
         properties.setProperty("mail.imaps.socketFactory.fallback","false");
         properties.setProperty("mail.imaps.socketFactory.port",""+serverPort);
         mailSession = Session.getInstance(properties,null) ;
         store = mailSession.getStore("imaps");
     }else
     {
        mailSession = Session.getDefaultInstance(new Properties(), null);
        store = mailSession.getStore("imap");
     }
     
    // Both branches connect with the same host and port, so in the SSL branch the socket factory
    // port property and the connect port are always the same value.
    store.connect(serverName,serverPort,username, password);
    if(store.isConnected())
    {
            
      isImapConfigured[0] = true;


      String defaultFolder = PROCESSED_FOLDER;
      folder = store.getFolder(defaultFolder);
      if(!folder.exists())
      {
          // The result of create() replaces the default only when the folder was missing, so an
          // existing folder always leaves this slot true.
          isImapConfigured[1] = folder.create(Folder.HOLDS_MESSAGES);
      }

      defaultFolder = RETRY_FOLDER;
      spamfolder = store.getFolder(defaultFolder);
      if(!spamfolder.exists())
      {
          isImapConfigured[2] = spamfolder.create(Folder.HOLDS_MESSAGES);
      }
      

     }
     // Close is skipped when any exception is thrown, so the store stays open on every failure
     // path.
     store.close();
    } catch( AuthenticationFailedException ex){
        if(transaction.isLoggingEnabled(5))
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "AuthenticationFailedException : "+ex.toString(), 5);
        ex.printStackTrace(); 
     } catch(MessagingException ex){
        if(transaction.isLoggingEnabled(5))
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "Messaging Exception : "+ex.toString(), 5);
        isImapConfigured[3] = false;
        ex.printStackTrace();
    } catch(Exception ex){
        if(transaction.isLoggingEnabled(5))
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "Exception : "+ex.toString(), 5);
        ex.printStackTrace();
    }
    
    if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isFolderExisted");
    return isImapConfigured;
  }
  
  
   /*
   * This method will try to connect to inbox server, and return a boolean
   * to indicate whether inbound server could be found or not, or the port 
   * is not valid.
   * input: serverName (String), inbox server domain or ip,
   *        serverPort (int), port number, normally should be 143
   * output: isImapUp[0] true, dns can be found in network
   *         isImapUp[1] true, port is open
   */  


  public boolean[] isImapUp(String serverName, int serverPort)
  {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isImapUp");
        
    if(transaction.isLoggingEnabled(1))
    {        
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "dnsName is "+serverName, 1);
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "port is "+serverPort, 1);
    }        
            
    boolean isImapUp[] = new boolean[2];
    isImapUp[0] = true;  // default is true to make test success
    isImapUp[1] = true;  // so no errors will be displayed. else.. display errors
    InetAddress addr = null;
    Socket sock = null;
    
   try
   {
    
     // A null or empty server name looks up the local host and does not raise
     // UnknownHostException.
     addr = InetAddress.getByName(serverName);
     // The socket is closed in the finally block once the port has been tried.
     sock = new Socket(addr, serverPort);
     sock.getInputStream();
    }catch(UnknownHostException ex){
        if(transaction.isLoggingEnabled(5))
          transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "UnknownHostException : "+ex.toString(), 5);
        // Only one flag can turn false per call, because a lookup failure stops the method before
        // the port is tried.
        isImapUp[0] = false;
        ex.printStackTrace();
    }catch(IOException ex){
        if(transaction.isLoggingEnabled(5)) 
            transaction.writeDiagnostics("EMC#EmailAccountEntityExpert", "IOException : "+ex.toString(), 5);
        isImapUp[1] = false;
        ex.printStackTrace();
    }finally{
        if(sock != null)
        {
            try
            {
                sock.close();
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
    }
    if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isImapUp");
            
    return isImapUp;
  }
  // Validates that the email address passed in has at least a domain name:
  //  exactly one @
  //  @ not the first character
  //  . after the @
  //  not containing .@
  //  not containing @.
  //  not containing two or more dots together
  //  reject anything else that is passed in
  public boolean isEmailAddressFormatValid(String email)
  {
    
    // Every check runs even after one fails; a null email throws NullPointerException at the first
    // indexOf.
    boolean result = true;
    
    // check for a @
    int atPos = email.indexOf('@');
    // When there is no @, atPos is -1, so the later searches from atPos+1 and atPos scan the whole
    // string and cannot wrongly clear this result.
    if (atPos == -1)
      result = false;

    // check first character
    if (atPos == 0)
      result = false;
    
    // check for only one @
    if (email.indexOf('@',atPos+1) > -1)
      result = false;

    // check for a . after the @
    if (email.indexOf('.',atPos) == -1)
      result = false;

    // make sure this isn't @.
    if (email.indexOf("@.",0) != -1)
      result = false;

    // make sure this isn't .@
    if (email.indexOf(".@",0) != -1)
      result = false;

    // check for 2 dots together
    if (email.indexOf("..",0) != -1)
      result = false;
   
    return result;
  }
  
  
  /*
   * This method uses an initiated oracle viewobject, DefaultCustomerNumVVOImpl 
   * to check if profile value of default customer number is null or not.
   */      
  public boolean isDefaultCustomerNumNull()
  {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isDefaultCustomerNumNull");
        
    boolean isDefaultCustomerNumNull = false;
    
    String defaultCustomerNum = null;

    DefaultCustomerNumVVOImpl vo =
    (DefaultCustomerNumVVOImpl)findValidationViewObject("DefaultCustomerNumVVO1");
    vo.initQuery();
    // Only the first row is read, so any further rows are ignored.
    if(vo.hasNext())
    {
       OARow row = (OARow) vo.next();
       defaultCustomerNum = (String) row.getAttribute("ProfileOptionValue");
    }
    // A value made only of whitespace counts as unset, just like null.
    if(defaultCustomerNum== null || "".equals(defaultCustomerNum.trim()))
    {
       isDefaultCustomerNumNull = true;  
     }
   
     if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isDefaultCustomerNumNull");
          
        
    return isDefaultCustomerNumNull;
  }


  /*
   * This method uses an initiated oracle viewobject, DefaultResourceNumVVOImpl 
   * to check if profile value of default resource number is null or not.
   */
  public boolean isDefaultResourceNumNull() {
    OADBTransaction transaction = getOADBTransaction() ;
    if(transaction.isLoggingEnabled(1))
        transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isDefaultResourceNumNull");

    boolean isDefaultResourceNumNull = false;

    String defaultResourceNum = null;

    DefaultResourceNumVVOImpl vo =
    (DefaultResourceNumVVOImpl)findValidationViewObject("DefaultResourceNumVVO1");
    vo.initQuery();
    // Only the first row is read, so any further rows are ignored.
    if(vo.hasNext())
    {
       OARow row = (OARow) vo.next();
       defaultResourceNum = (String) row.getAttribute("ProfileOptionValue");
    }
    // A value made only of whitespace counts as unset, just like null.
    if(defaultResourceNum== null || "".equals(defaultResourceNum.trim()))
    {
       isDefaultResourceNumNull = true;
     }

     if(transaction.isLoggingEnabled(1))
        transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isDefaultResourceNumNull");

    return isDefaultResourceNumNull;
  }
  
  /*
   * This method uses the initiated oracle viewobjects RtPreprocEmailsVVOImpl
   * and RtProcEmailsVVOImpl to check if any emails of the account are
   * still waiting to be processed or being processed.
   */
    public boolean isProcessingQueueEmpty(String emailAccountId)  
    {
        OADBTransaction transaction = getOADBTransaction() ;
        if(transaction.isLoggingEnabled(1))
            transaction.startTimedProcedure("EMC#EmailAccountEntityExpert", "isProcessingQueueEmpty");
        
        boolean isModifyAllowed = true;

        RtPreprocEmailsVVOImpl vo =
        (RtPreprocEmailsVVOImpl)findValidationViewObject("RtPreprocEmailsVVO1");
        // Both queries run before either is checked, so each view object always holds results for
        // this account id.
        vo.initQuery(emailAccountId);

        RtProcEmailsVVOImpl vo1 = 
        (RtProcEmailsVVOImpl)findValidationViewObject("RtProcEmailsVVO1");
        vo1.initQuery(emailAccountId);
        
        // Returns true only when both queues have no rows for the account.
        if(vo.hasNext()||vo1.hasNext())
        {
           isModifyAllowed = false;  
        }

         if(transaction.isLoggingEnabled(1))
            transaction.endTimedProcedure("EMC#EmailAccountEntityExpert", "isProcessingQueueEmpty");
            
        return isModifyAllowed;
    }
}
