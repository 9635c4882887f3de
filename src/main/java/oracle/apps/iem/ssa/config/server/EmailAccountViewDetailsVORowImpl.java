package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------------
// ---    File:
// ---    EmailAccountViewDetailsVORowImpl.java
// ---
// ---    Description:
// ---      Row Implementation class for the EmailAccountViewDetailsVO view object.
// ---
// ---------------------------------------------------------------------------
public class EmailAccountViewDetailsVORowImpl extends OAViewRowImpl
{

  /**
   * These indexes must match the attribute order defined for the view object; changing one without
   * the definition makes accessors read the wrong column. Only this index is public, the rest are
   * protected.
   */
  public static final int EMAILACCOUNTID = 0;
  protected static final int EMAILADDRESS = 1;
  protected static final int ACCOUNTDESC = 2;
  protected static final int USERNAME = 3;
  protected static final int USERPASSWORD = 4;
  protected static final int ACTIVEFLAG = 5;
  /**
   * The template category value sits at index 6 although its accessors appear near the end of the
   * class; the switch statements rely on the index, not on where the methods are declared.
   */
  protected static final int TEMPLATECATEGORYVALUE = 6;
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
   * From here on the raw codes follow their display counterparts at 7, 8, 16, 17 and 18; keep each
   * raw and display pair distinct when adding attributes.
   */
  protected static final int ACCOUNTLANGUAGE = 19;
  protected static final int SENDERFLAG = 20;
  protected static final int CUSTOMENABLED = 21;
  protected static final int SCLANG = 22;
  protected static final int KEMFLAG = 23;
  protected static final int CATEGORYNAME = 24;
  protected static final int PAGETYPE = 25;
  protected static final int ACCOUNTTYPE = 26;
  protected static final int ACCOUNTTYPEDISP = 27;
  protected static final int CHERRYPICKFLAG = 28;
  protected static final int CHERRYPICKFLAGDISP = 29;
  /**
   * The last three flags have accessors without doc comments but are wired into both dispatch
   * switches like the rest.
   */
  protected static final int SSLCONNECTIONFLAG = 30;
  protected static final int SMTPAUTHFLAG = 31;
  protected static final int SMTPSSLCONNFLAG = 32;
  
  /**
   *
   * This is the default constructor (do not remove)
   */
  public EmailAccountViewDetailsVORowImpl()
  {
  }

  // RCS version string.
  public static final String RCS_ID = "$Header: EmailAccountViewDetailsVORowImpl.java 120.4.12020000.3 2015/02/09 15:54:00 yuser ship $";
  /**
   * Recording the version when the class loads ties the header string to this row class.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.server");
   /**
   *
   * Gets the attribute value for EMAIL_ACCOUNT_ID using the alias name EmailAccountId
   */
  public Number getEmailAccountId()
  {
    // The cast assumes the attribute at this index holds a Number; a different domain type in the
    // definition would fail here with a ClassCastException.
    return (Number) getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for EMAIL_ACCOUNT_ID using the alias name EmailAccountId
   */
  public void setEmailAccountId(Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   *
   * Gets the attribute value for EMAIL_ADDRESS using the alias name EmailAddress
   */
  public String getEmailAddress()
  {
    return (String) getAttributeInternal(EMAILADDRESS);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for EMAIL_ADDRESS using the alias name EmailAddress
   */
  public void setEmailAddress(String value)
  {
    setAttributeInternal(EMAILADDRESS, value);
  }

  /**
   *
   * Gets the attribute value for ACCOUNT_DESC using the alias name AccountDesc
   */
  public String getAccountDesc()
  {
    return (String) getAttributeInternal(ACCOUNTDESC);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for ACCOUNT_DESC using the alias name AccountDesc
   */
  public void setAccountDesc(String value)
  {
    setAttributeInternal(ACCOUNTDESC, value);
  }

  /**
   *
   * Gets the attribute value for USER_NAME using the alias name UserName
   */
  public String getUserName()
  {
    return (String) getAttributeInternal(USERNAME);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for USER_NAME using the alias name UserName
   */
  public void setUserName(String value)
  {
    setAttributeInternal(USERNAME, value);
  }

  /**
   *
   * Gets the attribute value for USER_PASSWORD using the alias name UserPassword
   */
  public String getUserPassword()
  {
    // The stored password is returned as held in the row, with no transformation in this class.
    return (String) getAttributeInternal(USERPASSWORD);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for USER_PASSWORD using the alias name UserPassword
   */
  public void setUserPassword(String value)
  {
    // Writing the password goes through the same internal setter as any other attribute.
    setAttributeInternal(USERPASSWORD, value);
  }

  /**
   *
   * Gets the attribute value for ACTIVE_FLAG using the alias name ActiveFlag
   */
  public String getActiveFlag()
  {
    return (String) getAttributeInternal(ACTIVEFLAG);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for ACTIVE_FLAG using the alias name ActiveFlag
   */
  public void setActiveFlag(String value)
  {
    setAttributeInternal(ACTIVEFLAG, value);
  }

  /**
   *
   * Gets the attribute value for SENDER_FLAG_DISP using the alias name SenderFlagDisp
   */
  public String getSenderFlagDisp()
  {
    return (String) getAttributeInternal(SENDERFLAGDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for SENDER_FLAG_DISP using the alias name SenderFlagDisp
   */
  public void setSenderFlagDisp(String value)
  {
    setAttributeInternal(SENDERFLAGDISP, value);
  }

  /**
   *
   * Gets the attribute value for ACCOUNT_LANGUAGE_DISP using the alias name AccountLanguageDisp
   */
  public String getAccountLanguageDisp()
  {
    return (String) getAttributeInternal(ACCOUNTLANGUAGEDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for ACCOUNT_LANGUAGE_DISP using the alias name AccountLanguageDisp
   */
  public void setAccountLanguageDisp(String value)
  {
    setAttributeInternal(ACCOUNTLANGUAGEDISP, value);
  }

  /**
   *
   * Gets the attribute value for REPLY_TO_ADDRESS using the alias name ReplyToAddress
   */
  public String getReplyToAddress()
  {
    return (String) getAttributeInternal(REPLYTOADDRESS);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for REPLY_TO_ADDRESS using the alias name ReplyToAddress
   */
  public void setReplyToAddress(String value)
  {
    setAttributeInternal(REPLYTOADDRESS, value);
  }

  /**
   *
   * Gets the attribute value for RETURN_ADDRESS using the alias name ReturnAddress
   */
  public String getReturnAddress()
  {
    return (String) getAttributeInternal(RETURNADDRESS);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for RETURN_ADDRESS using the alias name ReturnAddress
   */
  public void setReturnAddress(String value)
  {
    setAttributeInternal(RETURNADDRESS, value);
  }

  /**
   *
   * Gets the attribute value for FROM_NAME using the alias name FromName
   */
  public String getFromName()
  {
    return (String) getAttributeInternal(FROMNAME);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for FROM_NAME using the alias name FromName
   */
  public void setFromName(String value)
  {
    setAttributeInternal(FROMNAME, value);
  }

  /**
   *
   * Gets the attribute value for IN_HOST using the alias name InHost
   */
  public String getInHost()
  {
    return (String) getAttributeInternal(INHOST);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for IN_HOST using the alias name InHost
   */
  public void setInHost(String value)
  {
    setAttributeInternal(INHOST, value);
  }

  /**
   *
   * Gets the attribute value for OUT_HOST using the alias name OutHost
   */
  public String getOutHost()
  {
    return (String) getAttributeInternal(OUTHOST);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for OUT_HOST using the alias name OutHost
   */
  public void setOutHost(String value)
  {
    setAttributeInternal(OUTHOST, value);
  }

  /**
   *
   * Gets the attribute value for IN_PORT using the alias name InPort
   */
  public Number getInPort()
  {
    return (Number) getAttributeInternal(INPORT);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for IN_PORT using the alias name InPort
   */
  public void setInPort(Number value)
  {
    setAttributeInternal(INPORT, value);
  }

  /**
   *
   * Gets the attribute value for OUT_PORT using the alias name OutPort
   */
  public Number getOutPort()
  {
    return (Number) getAttributeInternal(OUTPORT);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for OUT_PORT using the alias name OutPort
   */
  public void setOutPort(Number value)
  {
    setAttributeInternal(OUTPORT, value);
  }

  /**
   *
   * Gets the attribute value for CUSTOM_ENABLED_DISP using the alias name CustomEnabledDisp
   */
  public String getCustomEnabledDisp()
  {
    return (String) getAttributeInternal(CUSTOMENABLEDDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for CUSTOM_ENABLED_DISP using the alias name CustomEnabledDisp
   */
  public void setCustomEnabledDisp(String value)
  {
    setAttributeInternal(CUSTOMENABLEDDISP, value);
  }

  /**
   *
   * Gets the attribute value for SC_LANG_DISP using the alias name ScLangDisp
   */
  public String getScLangDisp()
  {
    return (String) getAttributeInternal(SCLANGDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for SC_LANG_DISP using the alias name ScLangDisp
   */
  public void setScLangDisp(String value)
  {
    setAttributeInternal(SCLANGDISP, value);
  }

  /**
   *
   * Gets the attribute value for KEM_FLAG_DISP using the alias name KemFlagDisp
   */
  public String getKemFlagDisp()
  {
    return (String) getAttributeInternal(KEMFLAGDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for KEM_FLAG_DISP using the alias name KemFlagDisp
   */
  public void setKemFlagDisp(String value)
  {
    setAttributeInternal(KEMFLAGDISP, value);
  }

  /**
   *
   * Gets the attribute value for ACCOUNT_LANGUAGE using the alias name AccountLanguage
   */
  public String getAccountLanguage()
  {
    return (String) getAttributeInternal(ACCOUNTLANGUAGE);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for ACCOUNT_LANGUAGE using the alias name AccountLanguage
   */
  public void setAccountLanguage(String value)
  {
    setAttributeInternal(ACCOUNTLANGUAGE, value);
  }

  /**
   *
   * Gets the attribute value for SENDER_FLAG using the alias name SenderFlag
   */
  public Number getSenderFlag()
  {
    // The sender flag is numeric here, while its display counterpart at index 7 is a String.
    return (Number) getAttributeInternal(SENDERFLAG);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for SENDER_FLAG using the alias name SenderFlag
   */
  public void setSenderFlag(Number value)
  {
    setAttributeInternal(SENDERFLAG, value);
  }

  /**
   *
   * Gets the attribute value for CUSTOM_ENABLED using the alias name CustomEnabled
   */
  public String getCustomEnabled()
  {
    return (String) getAttributeInternal(CUSTOMENABLED);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for CUSTOM_ENABLED using the alias name CustomEnabled
   */
  public void setCustomEnabled(String value)
  {
    setAttributeInternal(CUSTOMENABLED, value);
  }

  /**
   *
   * Gets the attribute value for SC_LANG using the alias name ScLang
   */
  public String getScLang()
  {
    return (String) getAttributeInternal(SCLANG);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for SC_LANG using the alias name ScLang
   */
  public void setScLang(String value)
  {
    setAttributeInternal(SCLANG, value);
  }

  /**
   *
   * Gets the attribute value for KEM_FLAG using the alias name KemFlag
   */
  public Number getKemFlag()
  {
    // The KEM flag is numeric; its setter is declared below the dispatch methods.
    return (Number) getAttributeInternal(KEMFLAG);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   * @param index
   * @param attrDef
   * @return the attribute value
   * @throws Exception
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Generic attribute reads by index land here; every index constant needs a case, and unknown
    // indexes go to the superclass.
    switch (index)
    {
    case EMAILACCOUNTID:
      return getEmailAccountId();
    case EMAILADDRESS:
      return getEmailAddress();
    case ACCOUNTDESC:
      return getAccountDesc();
    case USERNAME:
      return getUserName();
    case USERPASSWORD:
      // The password can be read by index through this switch like any other attribute.
      return getUserPassword();
    case ACTIVEFLAG:
      return getActiveFlag();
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
    case PAGETYPE:
      return getPageType();
    // Case order does not matter; each case is matched by the index value, so index 6 is handled
    // here.
    case TEMPLATECATEGORYVALUE:
      return getTemplateCategoryValue();
    case ACCOUNTTYPE:
      return getAccountType();
    case ACCOUNTTYPEDISP:
      return getAccountTypeDisp();
    case CHERRYPICKFLAG:
      return getCherryPickFlag();
    case CHERRYPICKFLAGDISP:
      return getCherryPickFlagDisp();
    case SSLCONNECTIONFLAG:
      return getSslConnectionFlag();
    case SMTPAUTHFLAG:
      return getSmtpAuthFlag();
    case SMTPSSLCONNFLAG:
      return getSmtpSslConnFlag();
    default:
      // Indexes outside 0 to 32 are delegated rather than rejected here.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   * @param index
   * @param value
   * @param attrDef
   * @throws Exception
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Generic attribute writes by index land here; the cast in each case must match the attribute
    // type, or a ClassCastException is thrown.
    switch (index)
    {
    case EMAILACCOUNTID:
      setEmailAccountId((Number) value);
      return;
    case EMAILADDRESS:
      setEmailAddress((String) value);
      return;
    case ACCOUNTDESC:
      setAccountDesc((String) value);
      return;
    // The password index 4 has no case here, so writes by index for it fall through to the
    // superclass default.
    case USERNAME:
      setUserName((String) value);
      return;
    case ACTIVEFLAG:
      setActiveFlag((String) value);
      return;
    case SENDERFLAGDISP:
      setSenderFlagDisp((String) value);
      return;
    case ACCOUNTLANGUAGEDISP:
      setAccountLanguageDisp((String) value);
      return;
    case REPLYTOADDRESS:
      setReplyToAddress((String) value);
      return;
    case RETURNADDRESS:
      setReturnAddress((String) value);
      return;
    case FROMNAME:
      setFromName((String) value);
      return;
    case INHOST:
      setInHost((String) value);
      return;
    case OUTHOST:
      setOutHost((String) value);
      return;
    case INPORT:
      setInPort((Number) value);
      return;
    case OUTPORT:
      setOutPort((Number) value);
      return;
    case CUSTOMENABLEDDISP:
      setCustomEnabledDisp((String) value);
      return;
    case SCLANGDISP:
      setScLangDisp((String) value);
      return;
    case KEMFLAGDISP:
      setKemFlagDisp((String) value);
      return;
    case ACCOUNTLANGUAGE:
      setAccountLanguage((String) value);
      return;
    case SENDERFLAG:
      setSenderFlag((Number) value);
      return;
    case CUSTOMENABLED:
      setCustomEnabled((String) value);
      return;
    case SCLANG:
      setScLang((String) value);
      return;
    case KEMFLAG:
      setKemFlag((Number) value);
      return;
    case CATEGORYNAME:
      setCategoryName((String) value);
      return;
    case PAGETYPE:
      setPageType((String) value);
      return;
    case TEMPLATECATEGORYVALUE:
      // The template category value is written as a Number, matching its getter.
      setTemplateCategoryValue((Number) value);
      return;
    case ACCOUNTTYPE:
      setAccountType((String) value);
      return;
    case ACCOUNTTYPEDISP:
      setAccountTypeDisp((String) value);
      return;
    case CHERRYPICKFLAG:
      setCherryPickFlag((String) value);
      return;
    case CHERRYPICKFLAGDISP:
      setCherryPickFlagDisp((String) value);
      return;
    case SSLCONNECTIONFLAG:
      setSslConnectionFlag((String) value);
      return;
    case SMTPAUTHFLAG:
      setSmtpAuthFlag((String) value);
      return;
    case SMTPSSLCONNFLAG:
      setSmtpSslConnFlag((String) value);
      return;
    default:
      // Any index without its own case, including the password, is passed to the superclass.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

/**
 *
 * Sets <code>value</code> as the attribute value for KEM_FLAG using the alias name KemFlag
 */
public void setKemFlag(Number value)
  {
    // Writes go through the internal setter using the index shared with the dispatch switches.
    setAttributeInternal(KEMFLAG, value);
  }

  /**
   *
   * Gets the attribute value for CATEGORY_NAME using the alias name CategoryName
   */
  public String getCategoryName()
  {
    return (String) getAttributeInternal(CATEGORYNAME);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for CATEGORY_NAME using the alias name CategoryName
   */
  public void setCategoryName(String value)
  {
    setAttributeInternal(CATEGORYNAME, value);
  }

  /**
   *
   * Gets the attribute value for PAGE_TYPE using the alias name PageType
   */
  public String getPageType()
  {
    return (String) getAttributeInternal(PAGETYPE);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for PAGE_TYPE using the alias name PageType
   */
  public void setPageType(String value)
  {
    setAttributeInternal(PAGETYPE, value);
  }

  /**
   *
   * Gets the attribute value for TEMPLATE_CATEGORY_VALUE using the alias name TemplateCategoryValue
   */
  public Number getTemplateCategoryValue()
  {
    return (Number)getAttributeInternal(TEMPLATECATEGORYVALUE);
  }

  /**
   *
   * Sets <code>value</code> as attribute value for TEMPLATE_CATEGORY_VALUE using the alias name TemplateCategoryValue
   */
  public void setTemplateCategoryValue(Number value)
  {
    setAttributeInternal(TEMPLATECATEGORYVALUE, value);
  }

  /**
   *
   * Gets the attribute value for ACCOUNT_TYPE using the alias name AccountType
   */
  public String getAccountType()
  {
    return (String) getAttributeInternal(ACCOUNTTYPE);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for ACCOUNT_TYPE using the alias name AccountType
   */
  public void setAccountType(String value)
  {
    setAttributeInternal(ACCOUNTTYPE, value);
  }

  /**
   *
   * Gets the attribute value for the alias name AccountTypeDisp
   */
  public String getAccountTypeDisp()
  {
    return (String) getAttributeInternal(ACCOUNTTYPEDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for the alias name AccountTypeDisp
   */
  public void setAccountTypeDisp(String value)
  {
    setAttributeInternal(ACCOUNTTYPEDISP, value);
  }

  /**
   *
   * Gets the attribute value for the alias name CherryPickFlag
   */
  public String getCherryPickFlag()
  {
    return (String) getAttributeInternal(CHERRYPICKFLAG);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for the alias name CherryPickFlag
   */
  public void setCherryPickFlag(String value)
  {
    setAttributeInternal(CHERRYPICKFLAG, value);
  }

  /**
   *
   * Gets the attribute value for the alias name CherryPickFlagDisp
   */
  public String getCherryPickFlagDisp()
  {
    return (String) getAttributeInternal(CHERRYPICKFLAGDISP);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for the alias name CherryPickFlagDisp
   */
  public void setCherryPickFlagDisp(String value)
  {
    setAttributeInternal(CHERRYPICKFLAGDISP, value);
  }

  
  /**
   * Like the other flags, the SSL connection flag is stored as a String.
   */
  public String getSslConnectionFlag()
  {
    return (String) getAttributeInternal(SSLCONNECTIONFLAG);
  }
  
  public void setSslConnectionFlag(String value)
  {
    setAttributeInternal(SSLCONNECTIONFLAG, value);
  }
  
  public String getSmtpAuthFlag()
  {
    return (String) getAttributeInternal(SMTPAUTHFLAG);
  }
  
  public void setSmtpAuthFlag(String value)
  {
    setAttributeInternal(SMTPAUTHFLAG, value);
  }

  /**
   * The SMTP SSL flag is a separate attribute at index 32, distinct from the SSL connection flag
   * at index 30.
   */
  public String getSmtpSslConnFlag()
  {
    return (String) getAttributeInternal(SMTPSSLCONNFLAG);
  }
  
  public void setSmtpSslConnFlag(String value)
  {
    setAttributeInternal(SMTPSSLCONNFLAG, value);
  }


}
