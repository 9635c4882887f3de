package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAAttrValException;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.EmailAccountEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;

/**
 * Row of the account details view, based on the email account entity at entity index 0; it also
 * carries transient fields for password entry and display values.
 */
public class EmailAccountDetailsVORowImpl extends OAViewRowImpl {
    /**
     * Attribute indexes used by the accessors.
     */
    protected static final int EMAILACCOUNTID = 0;
    /**
     * Each index must match the attribute's position in the view definition; getAttrInvokeAccessor
     * and setAttrInvokeAccessor switch on these values.
     */
    protected static final int EMAILADDRESS = 1;
    protected static final int ACCOUNTDESC = 2;
    protected static final int USERNAME = 3;
    protected static final int USERPASSWORD = 4;
    protected static final int ACTIVEFLAG = 5;
    protected static final int TEMPLATECATEGORYVALUE = 6;
    /**
     * The *Disp attributes have no case in setAttrInvokeAccessor, so setting them by index falls
     * through to the superclass.
     */
    protected static final int SENDERFLAGDISP = 7;
    protected static final int ACCOUNTLANGUAGEDISP = 8;
    protected static final int REPLYTOADDRESS = 9;
    protected static final int RETURNADDRESS = 10;
    protected static final int FROMNAME = 11;
    protected static final int INHOST = 12;
    protected static final int OUTHOST = 13;
    protected static final int INPORT = 14;
    protected static final int OUTPORT = 15;
    protected static final int CUSTOMENABLEDDISP = 16;
    protected static final int SCLANGDISP = 17;
    protected static final int KEMFLAGDISP = 18;
    /**
     * Attributes 19 to 23 hold the coded values behind the display attributes 16 to 18 and 7 to 8.
     */
    protected static final int ACCOUNTLANGUAGE = 19;
    protected static final int SENDERFLAG = 20;
    protected static final int CUSTOMENABLED = 21;
    protected static final int SCLANG = 22;
    protected static final int KEMFLAG = 23;
    protected static final int CATEGORYNAME = 24;
    /**
     * Attributes 25 to 27 are the re-entered and new password fields that validate clears after a
     * failure.
     */
    protected static final int USERREENTERPASSWORD = 25;
    protected static final int NEWUSERPASSWORD = 26;
    protected static final int NEWUSERREENTERPASSWORD = 27;
    /**
     * PageType decides in validate which pair of password fields is cleared: "Update" clears the
     * new-password pair, any other value or null clears the original pair.
     */
    protected static final int PAGETYPE = 28;
    protected static final int ACCOUNTTYPE = 29;
    protected static final int CHERRYPICKFLAG = 30;
    protected static final int SSLCONNECTIONFLAG = 31;
    protected static final int SMTPAUTHFLAG = 32;
    protected static final int SMTPSSLCONNFLAG = 33;

    public static final String RCS_ID = 
    "$Header: EmailAccountDetailsVORowImpl.java 120.5.12020000.3 2015/02/09 15:52:15 devuser2 ship $";

    public static final boolean RCS_ID_RECORDED =
     VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.server%");

  /**
   * This is the default constructor (do not remove).
   */
  public EmailAccountDetailsVORowImpl() {
    }

    /**
     * getEmailAccountEO: returns the associated entity.
     */
  public EmailAccountEOImpl getEmailAccountEO() {
    // Entity index 0 is the only entity usage this row reads; the double cast goes through
    // EntityImpl to the concrete entity class.
    return 
      (EmailAccountEOImpl)(EntityImpl)this.getEntity(0);
    }

  /**
   * getEmailAccountId: gets the attribute value for EMAIL_ACCOUNT_ID, using the alias name EmailAccountId.
   */
  public Number getEmailAccountId() {
    return (Number)getAttributeInternal(EMAILACCOUNTID);
    }

  /**
   * setEmailAccountId: sets <value> to the attribute value for EMAIL_ACCOUNT_ID.
   */
  public void setEmailAccountId(Number value) {
    setAttributeInternal(EMAILACCOUNTID, value);
    }

  /**
   * getEmailAddress: gets the attribute value for EMAIL_ADDRESS, using the alias name EmailAddress.
   */
  public String getEmailAddress() {
    return (String)getAttributeInternal(EMAILADDRESS);
    }

  /**
   * setEmailAddress: sets <value> to the attribute value for EMAIL_ADDRESS.
   */
  public void setEmailAddress(String value) {
    setAttributeInternal(EMAILADDRESS, value);
    }

  /**
   * getAccountDesc: gets the attribute value for DESCRIPTION, using the alias name AccountDesc.
   */
  public String getAccountDesc() {
    return (String)getAttributeInternal(ACCOUNTDESC);
    }

  /**
   * setAccountDesc: sets <value> to the attribute value for DESCRIPTION.
   */
  public void setAccountDesc(String value) {
    setAttributeInternal(ACCOUNTDESC, value);
    }

  /**
   * getUserName: gets the attribute value for USER_NAME, using the alias name UserName.
   */
  public String getUserName() {
    return (String)getAttributeInternal(USERNAME);
    }

  /**
   * setUserName: sets <value> to the attribute value for USER_NAME.
   */
  public void setUserName(String value) {
      setAttributeInternal(USERNAME, value);
    }
  

  /**
   * getUserPassword: gets the attribute value for USER_PASSWORD, using the alias name UserPassword.
   */
  public String getUserPassword() {
      return (String)getAttributeInternal(USERPASSWORD);
    }

  /**
   * setUserPassword: sets <value> to the attribute value for USER_PASSWORD.
   */
  public void setUserPassword(String value) {
      setAttributeInternal(USERPASSWORD, value);
    }
  
  /**
   * getActiveFlag: gets the attribute value for ACTIVE_FLAG, using the alias name ActiveFlag.
   */
  public String getActiveFlag() {
      return (String)getAttributeInternal(ACTIVEFLAG);
    }

  /**
   * setActiveFlag: sets <value> to the attribute value for ACTIVE_FLAG.
   */
  public void setActiveFlag(String value) {
      setAttributeInternal(ACTIVEFLAG, value);
    }
  
  /**
     * getReplyToAddress: gets the attribute value for REPLY_TO_ADDRESS, using the alias name ReplyToAddress.
     */
    public String getReplyToAddress() {
        return (String)getAttributeInternal(REPLYTOADDRESS);
      }
    
    /**
     * setReplyToAddress: sets <value> to the attribute value for REPLY_TO_ADDRESS.
     */
    public void setReplyToAddress(String value) {
        setAttributeInternal(REPLYTOADDRESS, value);
      }
    
    /**
     * getReturnAddress: gets the attribute value for RETURN_ADDRESS, using the alias name ReturnAddress.
     */
    public String getReturnAddress() {
        return (String)getAttributeInternal(RETURNADDRESS);
      }
    
    /**
     * setReturnAddress: sets <value> to the attribute value for RETURN_ADDRESS.
     */
    public void setReturnAddress(String value) {
        setAttributeInternal(RETURNADDRESS, value);
      }
    
    /**
     * getFromName: gets the attribute value for FROM_NAME, using the alias name FromName.
     */
    public String getFromName() {
        return (String)getAttributeInternal(FROMNAME);
      }
    
    /**
     * setFromName: sets <value> to the attribute value for FROM_NAME.
     */
    public void setFromName(String value) {
        setAttributeInternal(FROMNAME, value);
      }
    
    /**
     * getInHost: gets the attribute value for IN_HOST, using the alias name InHost.
     */
    public String getInHost() {
        return (String)getAttributeInternal(INHOST);
      }
    
    /**
     * setInHost: sets <value> to the attribute value for IN_HOST.
     */
    public void setInHost(String value) {
        setAttributeInternal(INHOST, value);
      }
    
    /**
     * getOutHost: gets the attribute value for OUT_HOST, using the alias name OutHost.
     */
    public String getOutHost() {
        return (String)getAttributeInternal(OUTHOST);
      }
    
    /**
     * setOutHost: sets <value> to the attribute value for OUT_HOST.
     */
    public void setOutHost(String value) {
        setAttributeInternal(OUTHOST, value);
      }
    
    /**
     * getInPort: gets the attribute value for IN_PORT, using the alias name InPort.
     */
    public Number getInPort() {
        return (Number)getAttributeInternal(INPORT);
      }
    
    /**
     * setInPort: sets <value> to the attribute value for IN_PORT.
     */
    public void setInPort(Number value) {
        setAttributeInternal(INPORT, value);
      }
    
    /**
     * getOutPort: gets the attribute value for OUT_PORT, using the alias name OutPort.
     */
    public Number getOutPort() {
        return (Number)getAttributeInternal(OUTPORT);
      }
    
    /**
     * setOutPort: sets <value> to the attribute value for OUT_PORT.
     */
    public void setOutPort(Number value) {
        setAttributeInternal(OUTPORT, value);
      }


    /**
     * getAttrInvokeAccessor: generated method to access the attribute index based on the attribute index.  DO NOT MODIFY.
     */
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        // Every index defined above has a case here; an unknown index is passed to the superclass.
        switch (index) {
        case EMAILACCOUNTID:
            return getEmailAccountId();
        case EMAILADDRESS:
            return getEmailAddress();
        case ACCOUNTDESC:
            return getAccountDesc();
        case USERNAME:
            return getUserName();
        case USERPASSWORD:
            return getUserPassword();
        case ACTIVEFLAG:
            return getActiveFlag();
        case TEMPLATECATEGORYVALUE:
            return getTemplateCategoryValue();
        case SENDERFLAGDISP:
            return getSenderFlagDisp();
        case ACCOUNTLANGUAGEDISP:
            return getAccountLanguageDisp();
        case REPLYTOADDRESS:
            return getReplyToAddress();
        case RETURNADDRESS:
            return getReturnAddress();
        case FROMNAME:
            return getFromName();
        case INHOST:
            return getInHost();
        case OUTHOST:
            return getOutHost();
        case INPORT:
            return getInPort();
        case OUTPORT:
            return getOutPort();
        case CUSTOMENABLEDDISP:
            return getCustomEnabledDisp();
        case SCLANGDISP:
            return getScLangDisp();
        case KEMFLAGDISP:
            return getKemFlagDisp();
        case ACCOUNTLANGUAGE:
            return getAccountLanguage();
        case SENDERFLAG:
            return getSenderFlag();
        case CUSTOMENABLED:
            return getCustomEnabled();
        case SCLANG:
            return getScLang();
        case KEMFLAG:
            return getKemFlag();
        case CATEGORYNAME:
            return getCategoryName();
        case USERREENTERPASSWORD:
            return getUserReenterPassword();
        case NEWUSERPASSWORD:
            return getNewUserPassword();
        case NEWUSERREENTERPASSWORD:
            return getNewUserReenterPassword();
        case PAGETYPE:
            return getPageType();
        case ACCOUNTTYPE:
            return getAccountType();
        case CHERRYPICKFLAG:
            return getCherryPickFlag();
        case SSLCONNECTIONFLAG:
            return getSslConnectionFlag();
        case SMTPAUTHFLAG:
            return getSmtpAuthFlag();
        case SMTPSSLCONNFLAG:
            return getSmtpSslConnFlag();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * setAttrInvokeAccessor: generated method to access the attribute index based on the attribute index.  DO NOT MODIFY.
     */
    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception {
        // Only the attributes listed here can be set by index through this row; read-only display
        // attributes are left to the superclass.
        switch (index) {
        case EMAILACCOUNTID:
            setEmailAccountId((Number)value);
            return;
        case EMAILADDRESS:
            setEmailAddress((String)value);
            return;
        case ACCOUNTDESC:
            setAccountDesc((String)value);
            return;
        case USERNAME:
            setUserName((String)value);
            return;
        case USERPASSWORD:
            setUserPassword((String)value);
            return;
        case ACTIVEFLAG:
            setActiveFlag((String)value);
            return;
        case TEMPLATECATEGORYVALUE:
            // TemplateCategoryValue is a Number, unlike the String display attributes next to it,
            // so callers must pass a Number here.
            setTemplateCategoryValue((Number)value);
            return;
        case REPLYTOADDRESS:
            setReplyToAddress((String)value);
            return;
        case RETURNADDRESS:
            setReturnAddress((String)value);
            return;
        case FROMNAME:
            setFromName((String)value);
            return;
        case INHOST:
            setInHost((String)value);
            return;
        case OUTHOST:
            setOutHost((String)value);
            return;
        case INPORT:
            setInPort((Number)value);
            return;
        case OUTPORT:
            setOutPort((Number)value);
            return;
        case ACCOUNTLANGUAGE:
            setAccountLanguage((String)value);
            return;
        case SENDERFLAG:
            // SenderFlag and KemFlag are Numbers while their display forms are Strings.
            setSenderFlag((Number)value);
            return;
        case CUSTOMENABLED:
            setCustomEnabled((String)value);
            return;
        case SCLANG:
            setScLang((String)value);
            return;
        case KEMFLAG:
            setKemFlag((Number)value);
            return;
        case CATEGORYNAME:
            setCategoryName((String)value);
            return;
        case USERREENTERPASSWORD:
            setUserReenterPassword((String)value);
            return;
        case NEWUSERPASSWORD:
            setNewUserPassword((String)value);
            return;
        case NEWUSERREENTERPASSWORD:
            setNewUserReenterPassword((String)value);
            return;
        case PAGETYPE:
            setPageType((String)value);
            return;
        case ACCOUNTTYPE:
            setAccountType((String)value);
            return;
        case CHERRYPICKFLAG:
            setCherryPickFlag((String)value);
            return;
        case SSLCONNECTIONFLAG:
            setSslConnectionFlag((String)value);
            return;
        case SMTPAUTHFLAG:
            setSmtpAuthFlag((String)value);
            return;
        case SMTPSSLCONNFLAG:
            setSmtpSslConnFlag((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    /**
     * getTemplateCategoryValue: gets the attribute value for TemplateCategoryValue.
     */
    public Number getTemplateCategoryValue() {
        return (Number)getAttributeInternal(TEMPLATECATEGORYVALUE);
      }
    
    /**
     * setTemplateCategoryValue: sets <value> to the attribute value for TEMPLATE_CATEGORY_ID.
     */
    public void setTemplateCategoryValue(Number value) {
        setAttributeInternal(TEMPLATECATEGORYVALUE, value);
      }
    
    /**
     * getAccountLanguageDisp: gets the attribute value for AccountLanguageDisp.
     */
    public String getAccountLanguageDisp() {
        return (String)getAttributeInternal(ACCOUNTLANGUAGEDISP);
      }
    
    /**
     * setAccountLanguageDisp: sets <value> to the attribute value for AccountLanguageDisp.
     */
    public void setAccountLanguageDisp(String value) {
        setAttributeInternal(ACCOUNTLANGUAGEDISP, value);
      }
    
    /**
     * getAccountLanguage: gets the attribute value for ACCOUNT_LANGUAGE, using the alias name AccountLanguage.
     */
    public String getAccountLanguage() {
        return (String)getAttributeInternal(ACCOUNTLANGUAGE);
      }
    
    /**
     * setAccountLanguage: sets <value> to the attribute value for ACCOUNT_LANGUAGE.
     */
    public void setAccountLanguage(String value) {
        setAttributeInternal(ACCOUNTLANGUAGE, value);
      }
    
    /**
     * getSenderFlagDisp: gets the attribute value for SenderFlagDisp.
     */
    public String getSenderFlagDisp() {
        return (String)getAttributeInternal(SENDERFLAGDISP);
      }
    
    /**
     * setSenderFlagDisp: sets <value> to the attribute value for SenderFlagDisp.
     */
    public void setSenderFlagDisp(String value) {
        setAttributeInternal(SENDERFLAGDISP, value);
      }
    
    /**
     * getCustomEnabledDisp: gets the attribute value for CustomEnabledDisp.
     */
    public String getCustomEnabledDisp() {
        return (String)getAttributeInternal(CUSTOMENABLEDDISP);
      }
    
    /**
     * setCustomEnabledDisp: sets <value> to the attribute value for CustomEnabledDisp.
     */
    public void setCustomEnabledDisp(String value) {
        setAttributeInternal(CUSTOMENABLEDDISP, value);
      }
    
    /**
     * getScLangDisp: gets the attribute value for ScLangDisp.
     */
    public String getScLangDisp() {
        return (String)getAttributeInternal(SCLANGDISP);
      }
    
    /**
     * setScLangDisp: sets <value> to the attribute value for ScLangDisp.
     */
    public void setScLangDisp(String value) {
        setAttributeInternal(SCLANGDISP, value);
      }
    
    /**
     * getKemFlagDisp: gets the attribute value for KemFlagDisp.
     */
    public String getKemFlagDisp() {
        return (String)getAttributeInternal(KEMFLAGDISP);
      }
    
    /**
     * setKemFlagDisp: sets <value> to the attribute value for KemFlagDisp.
     */
    public void setKemFlagDisp(String value) {
        setAttributeInternal(KEMFLAGDISP, value);
      }
    
    /**
     * getSenderFlag: gets the attribute value for SenderFlag.
     */
    public Number getSenderFlag() {
        return (Number)getAttributeInternal(SENDERFLAG);
      }
    
    /**
     * setSenderFlag: sets <value> to the attribute value for SenderFlag.
     */
    public void setSenderFlag(Number value) {
        setAttributeInternal(SENDERFLAG, value);
      }
    
    /**
     * getCustomEnabled: gets the attribute value for CustomEnabled.
     */
    public String getCustomEnabled() {
        return (String)getAttributeInternal(CUSTOMENABLED);
      }
    
    /**
     * setCustomEnabled: sets <value> to the attribute value for CustomEnabled.
     */
    public void setCustomEnabled(String value) {
        setAttributeInternal(CUSTOMENABLED, value);
      }
    
    /**
     * getScLang: gets the attribute value for ScLang.
     */
    public String getScLang() {
        return (String)getAttributeInternal(SCLANG);
      }
    
    /**
     * setScLang: sets <value> to the attribute value for ScLang.
     */
    public void setScLang(String value) {
        setAttributeInternal(SCLANG, value);
      }
    
    /**
     * getKemFlag: gets the attribute value for KemFlag.
     */
    public Number getKemFlag() {
        return (Number)getAttributeInternal(KEMFLAG);
      }
    
    /**
     * setKemFlag: sets <value> to the attribute value for KemFlag.
     */
    public void setKemFlag(Number value) {
        setAttributeInternal(KEMFLAG, value);
      }
    
    /**
     * getCategoryName: gets the attribute value for CategoryName.
     */
    public String getCategoryName() {
        return (String)getAttributeInternal(CATEGORYNAME);
      }
    
    /**
     * setCategoryName: sets <value> to the attribute value for CategoryName.
     */
    public void setCategoryName(String value) {
        setAttributeInternal(CATEGORYNAME, value);
      }
    
    /**
     * getUserReenterPassword: gets the attribute value for UserReenterPassword.
     */
    public String getUserReenterPassword() {
        return (String)getAttributeInternal(USERREENTERPASSWORD);
      }
    
    /**
     * setUserReenterPassword: sets <value> to the attribute value for UserReenterPassword.
     */
    public void setUserReenterPassword(String value) {
        setAttributeInternal(USERREENTERPASSWORD, value);
      }
    
    /**
     * getNewUserPassword: gets the attribute value for NEW_USER_PASSWORD, using the alias name NewUserPassword.
     */
    public String getNewUserPassword() {
        return (String)getAttributeInternal(NEWUSERPASSWORD);
      }
    
    /**
     * setNewUserPassword: sets <value> to the attribute value for NEW_USER_PASSWORD.
     */
    public void setNewUserPassword(String value) {
        setAttributeInternal(NEWUSERPASSWORD, value);
      }
    
    /**
     * getNewUserReenterPassword: gets the attribute value for NewUserReenterPassword.
     */
    public String getNewUserReenterPassword() {
        return (String)getAttributeInternal(NEWUSERREENTERPASSWORD);
      }
    
    /**
     * setNewUserReenterPassword: sets <value> to the attribute value for NewUserReenterPassword.
     */
    public void setNewUserReenterPassword(String value) {
        setAttributeInternal(NEWUSERREENTERPASSWORD, value);
      }
    
    /**
     * getPageType: gets the attribute value for PAGE_TYPE, using the alias name PageType.
     */
    public String getPageType() {
        return (String)getAttributeInternal(PAGETYPE);
      }
    
    /**
     * setPageType: sets <value> to the attribute value for PAGE_TYPE.
     */
    public void setPageType(String value) {
        setAttributeInternal(PAGETYPE, value);
      }
    
    /**
     * validate: clears the entered passwords when validation fails, then rethrows.
     */
    public void validate() 
    {
        // On a validation failure the entered passwords are wiped before the exception is
        // rethrown, so the user has to type them again.
        try
        {
           super.validate();
        }
        catch(OAAttrValException vae)
        {
           // The constant comes first so that a null PageType counts as not "Update" instead of
           // throwing.
           if(!("Update".equals(getPageType())))
           {
               setUserPassword(null);
               setUserReenterPassword(null);
           }
           else
           {
               setNewUserPassword(null);
               setNewUserReenterPassword(null);            
           }
          // The original exception is rethrown unchanged so the framework still reports the
          // attribute error.
          throw vae;
        } 
        catch(OAException oae)
        {
           if(!("Update".equals(getPageType())))
           {
               setUserPassword(null);
               setUserReenterPassword(null);
           }
           else
           {
               setNewUserPassword(null);
               setNewUserReenterPassword(null);            
           }
          throw oae;
        } 
    }

    /**
     * Sets ACCOUNT_TYPE.
     * @param value
     */
    public void setAccountType(String value) {
      setAttributeInternal(ACCOUNTTYPE, value);
    }

    /**
     * Gets ACCOUNT_TYPE.
     * @return String
     */
    public String getAccountType() {
      return (String)getAttributeInternal(ACCOUNTTYPE);
    }

    /**
     * Sets CHERRY_PICK_FLAG.
     * @param value
     */
    public void setCherryPickFlag(String value) {
      setAttributeInternal(CHERRYPICKFLAG, value);
    }

    /**
     * Gets CHERRY_PICK_FLAG.
     * @return String
     */
    public String getCherryPickFlag() {
      return (String)getAttributeInternal(CHERRYPICKFLAG);
    }

    /**
     * Sets SSL_CONNECTION_FLAG.
     * @param value
     */
    public void setSslConnectionFlag(String value) {
      setAttributeInternal(SSLCONNECTIONFLAG, value);
    }

    /**
     * Gets SSL_CONNECTION_FLAG.
     * @return String
     */
    public String getSslConnectionFlag() {
      return (String)getAttributeInternal(SSLCONNECTIONFLAG);
    }

    /**
     * Sets SMTP_AUTH_FLAG.
     * @param value
     */
    public void setSmtpAuthFlag(String value) {
      setAttributeInternal(SMTPAUTHFLAG, value);
    }

    /**
     * Gets SMTP_AUTH_FLAG.
     * @return String
     */
    public String getSmtpAuthFlag() {
      return (String)getAttributeInternal(SMTPAUTHFLAG);
    }

    /**
     * Sets SMTP_SSL_CONN_FLAG.
     * @param value
     */
    public void setSmtpSslConnFlag(String value) {
      setAttributeInternal(SMTPSSLCONNFLAG, value);
    }

    /**
     * Gets SMTP_SSL_CONN_FLAG.
     * @return String
     */
    public String getSmtpSslConnFlag() {
      return (String)getAttributeInternal(SMTPSSLCONNFLAG);
    }
}
