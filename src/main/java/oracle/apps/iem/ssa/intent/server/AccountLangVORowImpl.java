package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row holding an email account's id, its from-name and its language.
 */
public class AccountLangVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID="$Header: AccountLangVORowImpl.java 120.0 2005/06/02 14:11:19 builder noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  /**
   * These indexes must follow the attribute order in the view definition; the switches below
   * depend on them.
   */
  protected static final int EMAILACCOUNTID = 0;
  protected static final int FROMNAME = 1;
  protected static final int ACCOUNTLANGUAGE = 2;

  /**This is the default constructor (do not remove)
   */
  public AccountLangVORowImpl()
  {
  }

  /**Gets the attribute value for the attribute EmailAccountId
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
    // Returns null while the attribute has not been set.
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**Sets <code>value</code> as the attribute value for the attribute EmailAccountId

   */
  public void setEmailAccountId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**Gets the attribute value for the attribute FromName
   */
  public String getFromName()
  {
    return (String)getAttributeInternal(FROMNAME);
  }

  /**Sets <code>value</code> as the attribute value for the attribute FromName

   */
  public void setFromName(String value)
  {
    setAttributeInternal(FROMNAME, value);
  }

  /**Gets the attribute value for the attribute AccountLanguage
   */
  public String getAccountLanguage()
  {
    return (String)getAttributeInternal(ACCOUNTLANGUAGE);
  }

  /**Sets <code>value</code> as the attribute value for the attribute AccountLanguage

   */
  public void setAccountLanguage(String value)
  {
    setAttributeInternal(ACCOUNTLANGUAGE, value);
  }


  /**getAttrInvokeAccessor: generated method. DO NOT CHANGE.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Indexes above 2 are passed to the superclass.
    switch (index)
    {
      case EMAILACCOUNTID:
        return getEmailAccountId();
      case FROMNAME:
        return getFromName();
      case ACCOUNTLANGUAGE:
        return getAccountLanguage();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. DO NOT CHANGE.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // A value of the wrong type fails at its cast with ClassCastException.
    switch (index)
    {
      case EMAILACCOUNTID:
        setEmailAccountId((oracle.jbo.domain.Number)value);
        return;
      case FROMNAME:
        setFromName((String)value);
        return;   
      case ACCOUNTLANGUAGE:
        setAccountLanguage((String)value);
        return;        
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
