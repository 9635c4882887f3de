package oracle.apps.iem.solo.account;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.mailserver.SMTPServer;

/*--------------------------------------------------------------------------
**
** DESCRIPTION
**
** This class represents an email account in the system. All account specific
** information is kept here. This class once initialized has
** all the information about the account that it is defined for.
**
--------------------------------------------------------------------------*/
public class Account 
{
    public static final String RCS_ID="$Header: Account.java 120.2.12020000.3 2015/02/09 15:47:12 jdoe ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.account");
    
    // here are the members that are shared by all the email account
    // all the internet email properties are defined below.
    
    // account name that will be displayed to the user
    private  long          accountId;
    /**
     * 0 marks a master account. A positive value names the account whose transport this one
     * borrows when it has no SMTP server of its own.
     */
    private  long          parentAccountId;
    private  String        displayName;  
    
    // personal information/profile options
    private  String        fromName = null;
    private  String        replyTo  = null;
    private  String        fromAddress = null; // send from this e-mail address
    private  StringBuffer  signature = null;   // signature to be included in the mails.
    private  boolean       defaultAccount;       // is this default account for the user.
    
    private  boolean       appendSignature;  // offer to append the default signature every time a message is composed.
  
    /**
     * Null is accepted only for child accounts, as the constructor enforces.
     */
    private SMTPServer    smtpServer  = null;  
    
    // the default template to be used by this acccount.
    private String  defaultTemplateID = ""; 
    /**
     * The flags below count as set only when they equal "Y". Any other value, including null,
     * leaves the feature off.
     */
    private String  sslConnectionFlag = null;
    private String  smtpAuthFlag      = null;
    private String  userName          = null;
    /**
     * When "Y", the connection uses the smtps protocol and passes the user name and password
     * directly to connect.
     */
    private String  smptSslConnFlag   = null;
      
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method returns information about whether the appending of the
    ** signature is to be done to every message or not.
    **
    --------------------------------------------------------------------------*/
    boolean appendSignature(){ return  appendSignature; }
 
    
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method returns information about whether this is a default account
    ** for this user
    **
    --------------------------------------------------------------------------*/
    boolean isDefault(){ return defaultAccount; }

    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method returns the email address of this account profile.
    **
    **--------------------------------------------------------------------------*/
    String getFromAddress() { return fromAddress; }

   /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method returns the REPLY TO of this account profile.
    **
   --------------------------------------------------------------------------*/
    String getReplyTo() { return replyTo; }

    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method returns the NAME FROM of this account profile.
    **
    ** 
    --------------------------------------------------------------------------*/
    String getFromName() { return fromName; }
    
    
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This returns the signature attached to this account.
    **
    **--------------------------------------------------------------------------*/
    String getSignature() { return signature.toString(); }
    
      
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method sets the appendsignoption for this account.
    **
    --------------------------------------------------------------------------*/
    synchronized void appendSignProfile(boolean  appendSign)
    {
        // Setters are synchronized so a caller reading the account through the connection sees one
        // complete update.
        appendSignature = appendSign;
    }    

    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method  sets this account as default for this user.
    **
    --------------------------------------------------------------------------*/
    synchronized void setAsDefault(boolean  value)
    {
        defaultAccount = value;
    }    
 
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    ** This method sets the signature supplied to this mail account.
    **
    --------------------------------------------------------------------------*/
    synchronized void setSignature(String  sign)
    {
        // Truncating to length 0 first makes this a replacement rather than an append to the old
        // signature.
        signature.setLength(0);
        signature.append(sign);
    }        
    
    public synchronized void setDefaultTemplateID(String  templateId)
    {
        defaultTemplateID = templateId;
    }    
    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    ** 
    ** This method set the personal information of the user.
    **
    --------------------------------------------------------------------------*/
    synchronized void setAccountIdentity(String name,
                                         String emailAddress,
                                         String replyToAddress,
                                         String  sign,
                                         boolean defaultacc)
    {
        // equals is called on the stored value, so fromName, fromAddress and replyTo must already
        // be non-null. The loader supplies "" for a missing reply-to for this reason.
        if (!fromName.equals(name))
            fromName = name;
        if (!fromAddress.equals(emailAddress))
            fromAddress = emailAddress;
        if (!replyTo.equals(replyToAddress))
            replyTo = replyToAddress;

        // The default flag and the signature are always overwritten, unlike the three identity
        // fields above.
        defaultAccount = defaultacc;

        // now set the signature
        signature.setLength(0);
        signature.append(sign);        
    }
    
    
    
    // a master account (no parent) must have an SMTP server
    public Account(SMTPServer smtpServer,
                   long accountId,
                   long parentAccountId,
                   String  accountName,
                   String  replyTo,
                   String  fromName,
                   String  fromAddress,
                   String  sign,
                   boolean default_acc,
                   boolean appendSign)
    throws Exception
    {
      // A master account is one whose parentAccountId is 0. It must carry its own SMTP server,
      // because child accounts send through their parent's transport and a master has no parent to
      // fall back on. A child account (parent id above 0) may pass a null server.
      if ((smtpServer == null) && (parentAccountId == 0))
      {
          throw new InvalidDataException("No SMTP for master account: " + accountId);
      }
        this.smtpServer = smtpServer;
        this.accountId  = accountId;
        this.parentAccountId = parentAccountId;
        this.displayName = accountName;
        
        this.replyTo = replyTo;
        this.fromName = fromName;
        this.fromAddress = fromAddress;
        
        // The signature is held in a StringBuffer so the setters can replace its contents in
        // place. A null sign fails here, because StringBuffer cannot be built from null.
        this.signature = new StringBuffer(sign);
        
        this.defaultAccount = default_acc;
        this.appendSignature = appendSign;
    }

    /*--------------------------------------------------------------------------
    **
    ** DESCRIPTION
    **
    **  This method returns the name of this account.
    **
    --------------------------------------------------------------------------*/
    String getDisplayName()
    {
        return displayName;
    }
    
    public long getAccountId()
    {
        return accountId;
    }
    
    
    public long getParentAccountId()
    {
        return this.parentAccountId;
    }
    
    /*--------------------------------------------------------------------------
      **
      ** DESCRIPTION
      **
     **  This method returns the name of this account.
     **
     --------------------------------------------------------------------------*/
    String getAccountName()
    {
      // Same value as getDisplayName; there is no separate account-name field.
      return getDisplayName();
    }
     
     /*--------------------------------------------------------------------------
     **
     ** DESCRIPTION
     **
     **  This method returns the smtpserver of this account object.
     **
     --------------------------------------------------------------------------*/
    SMTPServer getSMTP()
    {
     return smtpServer;
    }

    // Returns the default Template Id
    public String getDefaultTemplateID(){
       return defaultTemplateID;
    }


    /**
     * @param sslConnectionFlag The sslConnectionFlag to set.
     */
    public void setSslConnectionFlag(String sslConnectionFlag) {
        this.sslConnectionFlag = sslConnectionFlag;
    }


    /**
     * @return Returns the sslConnectionFlag.
     */
    public String getSslConnectionFlag() {
        return sslConnectionFlag;
    }


    /**
     * @param smtpAuthFlag The smtpAuthFlag to set.
     */
    public void setSmtpAuthFlag(String smtpAuthFlag) {
        this.smtpAuthFlag = smtpAuthFlag;
    }


    /**
     * @return Returns the smtpAuthFlag.
     */
    public String getSmtpAuthFlag() {
        return smtpAuthFlag;
    }

    /**
     * @param userName The userName to set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return Returns the userName.
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @param smptSslConnFlag The smptSslConnFlag to set.
     */
    public void setSmptSslConnFlag(String smptSslConnFlag) {
        this.smptSslConnFlag = smptSslConnFlag;
    }


    /**
     * @return Returns the smptSslConnFlag.
     */
    public String getSmptSslConnFlag() {
        return smptSslConnFlag;
    }
  
}
