package oracle.apps.iem.solo.account;

import java.sql.Types;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.mailserver.SMTPServer;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/*---------------------------------------------------------------------------
**
** DESCRIPTION
**  This class contains the AccountConnection class.
**
** This class is controls all the access to resources of a mail account.
**
**
--------------------------------------------------------------------------*/
public class AccountConnection 
{
    public static final String RCS_ID="$Header: AccountConnection.java 120.2.12020000.5 2015/02/13 17:26:24 jdoe ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.account");

    private Account       account;
    
    // javax.mail.session object, that is connect the client to the account
    private Session       session;

    // javax.mail.Transport object, that establish the connection the smtp server
    private Transport     transport;

    /**
     * Number of callers currently holding the transport from getTransport. It is decremented by
     * releaseTransport, and the transport closes when it reaches zero.
     */
    private int           transportCount;
    
    /**
     * The time the count last dropped to zero. It is reset to 0 while the transport is in use.
     */
    private long          transportTimeOut;

    // following is the properties that are used to create the session.
    // these are mostly used to make a connection to the smtp server
    private Properties    prop = new Properties();

    /**
     * Every accessor refreshes this, so accountTimeout measures time since the last use of any
     * kind.
     */
    private long          lastUpdate;
    

    public final int APPL_ID =680;
    public final String GET_FOLDER = "GET_FOLDER";

    
    /**
     * The timeout is in minutes. For example, 5 gives 5*60*1000 = 300000 ms of idle time measured
     * from lastUpdate.
     */
    boolean accountTimeout(long timeout)
    {
        if ((System.currentTimeMillis() - lastUpdate) >
             (timeout * 60 * 1000))
        {
            return true;
        }
        return false;
    }

     
    public AccountConnection(Account  acc)
        throws FrameworkException
    {
        String singleIdentity = "mail.from";
        String from           = null;

        if (acc == null)
            throw new FrameworkException("IEM_NO_ACCOUNT");

        account = acc;
        
        Properties props = System.getProperties();

        // A JVM-wide mail.from system property takes precedence over the account's own from
        // address.
        from = props.getProperty(singleIdentity);

        if (from == null)
            from = account.getFromAddress();

        if (from != null)
        {
            from = from.trim();
            
            // A from value that is blank after trimming is not set, so the session keeps
            // JavaMail's default sender.
            if (from.length() != 0)
                prop.put(singleIdentity, from);
        }

        String smtpAuth = account.getSmtpAuthFlag();
        
        EMCLogger.out("SMTPAuth value : "+smtpAuth);

        // Turning on SMTP auth also enables STARTTLS, so an authenticated plain-SMTP connection
        // upgrades to TLS when the server offers it.
        if("Y".equals(smtpAuth)){
            prop.put("mail.smtp.auth","true");
            prop.put("mail.smtp.starttls.enable","true");
        }

        EMCLogger.out("SMTP SSL value : " + account.getSmptSslConnFlag());

        if("Y".equals(account.getSmptSslConnFlag())){
            // mail.smtps.auth only affects the smtps protocol chosen further down for the same
            // flag.
            prop.put("mail.smtps.auth","true");
        }

        // The authenticator is only installed when auth is "Y". It fetches the password from the
        // database each time JavaMail asks, so the password is not held in this object.
        if("Y".equals(smtpAuth)){
            session = Session.getInstance(prop, 
                                    new Authenticator() {
                                        protected PasswordAuthentication getPasswordAuthentication() {
                                            // The stored procedure takes an int, so the long
                                            // account id is narrowed here.
                                            return new PasswordAuthentication(account.getUserName(), decryptAccountPassword((int)account.getAccountId()));
                                        }
                                    });
        }else{
            session = Session.getInstance(prop, null);
        }
        
        try
        {
            // The protocol chosen here must match the SMTP SSL check in getTransport, which
            // decides whether credentials are passed to connect.
            if("Y".equals(account.getSmptSslConnFlag()))
                transport = session.getTransport("smtps");
            else
                transport = session.getTransport("smtp");
        }
        catch (Exception  e)
        {
            EMCLogger.out("Unable to get a Transport", EMCLogger.FATAL, "AccountConnection");
            throw new FrameworkException("IEM_UNABLE_TO_GET_TRANSP");
        }
        
        // Starts the idle clock, so a freshly built connection is not timed out at once.
        lastUpdate = System.currentTimeMillis();

    }

    
    
    public void closeConnections()
    {
       EMCLogger.out("Closing account Connections...",
                      EMCLogger.DEBUG,
                      "AccountConnection:closeConnections");
       try
       {
           // Close errors are swallowed so that logging out or timing out an account never fails
           // on an already broken connection.
           if (transport.isConnected())
               transport.close();
       }
       catch (Exception  e) {}
    }
    
    
    public Session getSession()
    {

        lastUpdate = System.currentTimeMillis();
        return session;
    }

    /**
     * Reference counted. Each successful call must be paired with releaseTransport on the
     * connection that owns the returned transport. For a child account without its own SMTP
     * server, that is the parent's connection, reached through the store.
     */
    public synchronized Transport getTransport()
        throws FrameworkException
    {
        lastUpdate = System.currentTimeMillis();
        SMTPServer smtpServer = account.getSMTP();

        EMCLogger.out("smtpServer : " + smtpServer);
        
        // accounts without their own SMTP server use the parent account's transport
        if (smtpServer == null)
        {
            EMCLogger.out("parent account Id : " + account.getParentAccountId());
            // Only a positive parent id is followed. A master (id 0) with no server is rejected.
            if (account.getParentAccountId()>0){
                    return (AccountStore.getInstance().
		    	   getAcctConnection(account.getParentAccountId()).
		    	   getTransport());

            }else
            throw new FrameworkException
                    ("SMTP doesn't exist for account: "+ account.getAccountId());
        }
        EMCLogger.out("Is transport : " + transport.isConnected());
        EMCLogger.out("Port : " + smtpServer.getPort());
        EMCLogger.out("address : " + smtpServer.getAddress());
        EMCLogger.out("ssl : " + account.getSslConnectionFlag());
        EMCLogger.out("acc name : " + account.getUserName());
        
        // Connects lazily. A transport that is already connected is shared as is and only the
        // count is bumped.
        if (! transport.isConnected())
        {
            try
            {
                if (smtpServer == null)
                {
                    if (account.getParentAccountId() > 0)
                    {
                        return AccountStore.getInstance().
                                   getAcctConnection(getParentAccountId()).
                                   getTransport();
                    }
                    else
                        throw new FrameworkException
                            ("NULL SMTP Server for master account: " + account.getAccountId());
                }
                
                // Port 0 means no port is configured, so connect uses the protocol's default port.
                if (smtpServer.getPort() == 0)
                {
                  // Credentials are passed directly only for smtps. With plain smtp and auth on,
                  // the null user and password leave authentication to the session's
                  // authenticator.
                  if("Y".equals(account.getSmptSslConnFlag()))
                      transport.connect(smtpServer.getAddress(), account.getUserName(), decryptAccountPassword((int)account.getAccountId()));
                    else
                      transport.connect(smtpServer.getAddress(), null, null);
                }
                else
                {
                  if("Y".equals(account.getSmptSslConnFlag()))
                      transport.connect(smtpServer.getAddress(), smtpServer.getPort(), account.getUserName(), decryptAccountPassword((int)account.getAccountId()));
                    else
                      transport.connect(smtpServer.getAddress(), smtpServer.getPort(), null, null);
                }
            }
            catch(FrameworkException fexp)
            {
                throw fexp;
            }
            catch (Exception  exception)
            {
                EMCLogger.out("Exception : " + exception.getMessage());
                EMCLogger.out("Unable to connect to a transport",
                               EMCLogger.FATAL,
                               "getTransport");
                throw new FrameworkException("IEM_TRANS_CONN_FAIL");
            }
        }

        // Incremented even when the transport was already connected, so every holder is counted.
        transportCount++;
        transportTimeOut = 0;
        return transport;
    }

    // closes the transport once the last user has released it
    public synchronized void releaseTransport(Transport  transport)
    {
        lastUpdate = System.currentTimeMillis();
        // The transport closes only when the last holder releases it. The argument is closed, not
        // the field, so callers must pass back the transport they received.
        transportCount--;
        
        if (transportCount == 0)
        {
            transportTimeOut = System.currentTimeMillis();
            try
            {
                if (transport.isConnected())
                {
                    transport.close();
                }
            }
            catch (Exception exception) { }
        }
    }


    /*--------------------------------------------------------------------------
     **
     ** DESCRIPTION
     **  This method returns displayName of the account that this account
     ** connection is made for.
     **
     **--------------------------------------------------------------------------*/
    public String getDisplayName()
    {
        lastUpdate = System.currentTimeMillis();
        return (account.getDisplayName());
    }

    /*--------------------------------------------------------------------------
     **
     ** DESCRIPTION
     **  This method returns name of the account that this account
     ** connection is made for.
     **
     --------------------------------------------------------------------------*/
    public String getAccountName()
    {
        lastUpdate = System.currentTimeMillis();
        return (account.getAccountName());
    }
    
    public long   getAccountId()
    {
        lastUpdate = System.currentTimeMillis();
        return account.getAccountId();
    }

    
    public long getParentAccountId()
    {
        lastUpdate = System.currentTimeMillis();
        return account.getParentAccountId();
    }
    
    
    public String getFromAddress()
    {
        lastUpdate = System.currentTimeMillis();
        return account.getFromAddress();
    }

   public String   getDefaultTemplateID()
    {
        lastUpdate = System.currentTimeMillis();
        return account.getDefaultTemplateID();
    }
    
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** This method returns the reply to address of the configuration.
    **--------------------------------------------------------------------------*/
    public String getReplyTo()
    {
      lastUpdate = System.currentTimeMillis();
      return account.getReplyTo();
    }

    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** This method returns the name from attribute of the configuration.
    **--------------------------------------------------------------------------*/
    public String getFromName()
    {
      lastUpdate = System.currentTimeMillis();
      return account.getFromName();
    }


    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This returns the signature attached to this account.
    **
    --------------------------------------------------------------------------*/
    public String getSignature()
    {
        lastUpdate = System.currentTimeMillis();
        return account.getSignature();
    }

    
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** This method returns a boolean value stating whether this account is a default
    ** account or not.
    **--------------------------------------------------------------------------*/
    public boolean isDefault()
    {
        lastUpdate = System.currentTimeMillis();
       
        return account.isDefault();
    }

    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** This method returns a boolean value stating whether the message signature is default
    ** to be appended to every message for this account.
    **-------------------------------------------------------------------------*/
    public boolean appendSignature(){
      lastUpdate = System.currentTimeMillis();
      return account.appendSignature();
    }

   /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
     ** If the  updatable flag is true this method  sets the appendSignature
    ** attribute for this account.If not it throws the exception
    ** "IEM_CANNOT_UPDT_MASTER "
    **
     ** @param  changeVal boolean value stating the change
    ** @param updatable boolean value stating whether u can update the account
    ** @exception FrameworkException
    --------------------------------------------------------------------------*/
    public void appendSignProfile( boolean changeVal , boolean updatable)throws FrameworkException
    {
      lastUpdate = System.currentTimeMillis();
       // The updatable check is made by the caller. When it is false, nothing changes and
       // IEM_CANNOT_UPDT_MASTER is thrown.
       if (updatable)
        account.appendSignProfile(changeVal);
       else
        throw new FrameworkException("IEM_CANNOT_UPDT_MASTER");
    }


   /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** If the  updatable flag is true this method sets this account as the
    ** default account. If not it throws the exception
    ** "IEM_CANNOT_UPDT_MASTER "
    **
    ** @param  value boolean value stating whether this is the default account
    ** @param updatable boolean value stating whether u can update the account
    ** @exception FrameworkException
    --------------------------------------------------------------------------*/
    public void setAsDefault( boolean value, boolean updatable)
      throws FrameworkException
    {
      lastUpdate = System.currentTimeMillis();
      if (updatable)
        account.setAsDefault(value);
       else
        throw new FrameworkException("IEM_CANNOT_UPDT_MASTER");
    }


   /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** If the  updatable flag is true this method sets the default
    ** signature of this account. If not it throws the exception
    ** "IEM_CANNOT_UPDT_MASTER "
    **
    ** @param  updatedValue default signature
    ** @param updatable boolean value stating whether u can update the account
    ** @exception FrameworkException
    --------------------------------------------------------------------------*/
    public void setSignature( String updatedValue, boolean updatable)
      throws FrameworkException
    {
      lastUpdate = System.currentTimeMillis();
      if (updatable)
        account.setSignature(updatedValue);
       else
        throw new FrameworkException("IEM_CANNOT_UPDT_MASTER");        
    }

       
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** If the  updatable flag is true this method sets the identity of this
    ** account. If not it throws the exception "IEM_CANNOT_UPDT_MASTER "
    **
    ** @param  name senders name
    ** @param emailAddress senders address
    ** @param replyToAddress senders reply to address
    ** @param signature senders default signature
    ** @param  updatable boolean value to decide whether can update account
    ** @exception FrameworkException
    **--------------------------------------------------------------------------*/
    public void setAccountIdentity(String name,
                                   String emailAddress,
                                   String replyToAddress,
                                   String signature,
                                   boolean defaultAcc,
                                   boolean updatable)
        throws FrameworkException
    {
       lastUpdate = System.currentTimeMillis();
      if (updatable)
        account.setAccountIdentity(name,emailAddress, replyToAddress,signature,defaultAcc);       
      else
          throw new FrameworkException("IEM_CANNOT_UPDT_MASTER");        
    }

    
    public Folder getFolder(String folderName, boolean create)
        throws FrameworkException
    {
        return(null);
    }

    public Folder getFolder(String folderName)
        throws FrameworkException
    {
        return(null);
    }
    
    
    public void releaseFolder(Folder folder, boolean forceReturn)
        throws FrameworkException
    {
        return;
    }


    public Folder refreshFolder(Folder folder)
        throws FrameworkException
    {
        return null;
    }
    
    /**
     * Returns "" when the call fails, because the exception is only logged. Parameters 1 to 3 are
     * the API version, init-message-list and commit flags, and 4 is the account id.
     */
    private String decryptAccountPassword(int email_account_id){
      OracleCallableStatement oraclecallablestatement = null;
      OracleConnection oracleconnection = null;
      int apiVersion = 1;
      String initMsgList = "T";
      String commit = "T";
      String password = "";
      try
      {
        oracleconnection = (OracleConnection)TransactionScope.getNewConnection();
        oraclecallablestatement = (OracleCallableStatement)oracleconnection.prepareCall("BEGIN IEM_MSTEMAIL_ACCOUNTS_PVT.decrypt_password( :1, :2, :3, :4, :5, :6, :7, :8);END;");
        oraclecallablestatement.setInt(1, apiVersion);
        oraclecallablestatement.setString(2, initMsgList);
        oraclecallablestatement.setString(3, commit);
        oraclecallablestatement.setInt(4, email_account_id);
        // Parameter 5 receives the password, up to 2048 characters.
        oraclecallablestatement.registerOutParameter(5, Types.VARCHAR, 0, 2048);
        oraclecallablestatement.registerOutParameter(6, Types.NUMERIC);
        oraclecallablestatement.registerOutParameter(7, Types.VARCHAR, 0, 1);
        oraclecallablestatement.registerOutParameter(8, Types.VARCHAR, 0, 2000);
        oraclecallablestatement.execute();
        password = oraclecallablestatement.getString(5);
        // The status, count and message outputs are read but not used. Only the password decides
        // the result.
        oraclecallablestatement.getInt(6);
        oraclecallablestatement.getString(7);
        oraclecallablestatement.getString(8);
      }
      catch(Exception exception)
      {
        EMCLogger.out("decryptAccountPassword SQLException : " + exception.toString());
      }
      finally{
        try{
          oraclecallablestatement.close();
        }
        catch(Exception _excep){}
        try{
          if (oracleconnection != null)
            TransactionScope.releaseConnection(oracleconnection);
        }
        catch(Exception _excep){}
      }
      return password; 
    }
}
