package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of the intent and account view: the two ids plus the account's from-name.
 */
public class AccountIntentsVORowImpl extends OAViewRowImpl 
{
  public static final String RCS_ID="$Header: AccountIntentsVORowImpl.java 120.1 2005/06/10 14:30:39 builder  $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  /**
   * These indexes follow the attribute order in the view definition and feed the accessor switches
   * below.
   */
  protected static final int INTENTID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int FROMNAME = 2;

  /**This is the default constructor (do not remove)
   */
  public AccountIntentsVORowImpl()
  {
  }

  /**Gets the associated entity AccountIntentsEOImpl
   */
  public oracle.apps.iem.ssa.schema.server.AccountIntentsEOImpl getAccountIntentsEO()
  {
    // Entity usage 0 is the first entity in the view. The cast target lives in the schema.server
    // package, not in this package's AccountIntentsEOImpl.
    return (oracle.apps.iem.ssa.schema.server.AccountIntentsEOImpl)getEntity(0);
  }

  /**Gets the attribute value for the attribute IntentId
   */
  public oracle.jbo.domain.Number getIntentId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
  }

  /**Sets <code>value</code> as the attribute value for the attribute IntentId

   */
  public void setIntentId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(INTENTID, value);
  }

  /**Gets the attribute value for the attribute EmailAccountId
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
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


  /**getAttrInvokeAccessor: generated method. DO NOT CHANGE.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Unknown indexes are passed to the superclass.
    switch (index)
    {
      case INTENTID:
        return getIntentId();
      case EMAILACCOUNTID:
        return getEmailAccountId();
      case FROMNAME:
        return getFromName();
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
      case INTENTID:
        setIntentId((oracle.jbo.domain.Number)value);
        return;
      case EMAILACCOUNTID:
        setEmailAccountId((oracle.jbo.domain.Number)value);
        return;
      case FROMNAME:
        setFromName((String)value);
        return;        
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
