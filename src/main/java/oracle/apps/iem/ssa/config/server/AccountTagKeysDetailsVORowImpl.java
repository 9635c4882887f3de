package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.AccountTagKeysEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * 
 * @version $Header: AccountTagKeysDetailsVORowImpl.java 120.0 2005/06/02 13:58:17 appldev noship $
 */ 
public class AccountTagKeysDetailsVORowImpl extends OAViewRowImpl
{
  /**
   * Version string recorded once per class load through the static initializer below.
   */
  public static final String RCS_ID="$Header: AccountTagKeysDetailsVORowImpl.java 120.0 2005/06/02 13:58:17 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Indexes 0 to 2 must follow the attribute order of the view definition.
   */
  protected static final int ACCOUNTTAGKEYID = 0;
  protected static final int TAGKEYID = 1;
  protected static final int EMAILACCOUNTID = 2;

  /**
   * This is the default constructor
   */
  public AccountTagKeysDetailsVORowImpl() 
    {
  }

  /**
   * Gets the associated entity AccountTagKeysEO.
   */
  public AccountTagKeysEOImpl getAccountTagKeysEO()
  {
    // Index 0 is the first entity usage, cast to AccountTagKeysEO.
    return (AccountTagKeysEOImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for ACCOUNT_TAG_KEY_ID using the alias name AccountTagKeyId
   */
  public Number getAccountTagKeyId()
  {
    return (Number)getAttributeInternal(ACCOUNTTAGKEYID);
  }

  /**
   * Sets <code>value</code> as attribute value for ACCOUNT_TAG_KEY_ID using the alias name AccountTagKeyId
   */
  public void setAccountTagKeyId(Number value)
  {
    setAttributeInternal(ACCOUNTTAGKEYID, value);
  }

  /**
   * Gets the attribute value for TAG_KEY_ID using the alias name TagKeyId
   */
  public Number getTagKeyId()
  {
    return (Number)getAttributeInternal(TAGKEYID);
  }

  /**
   * Sets <code>value</code> as attribute value for TAG_KEY_ID using the alias name TagKeyId
   */
  public void setTagKeyId(Number value)
  {
    setAttributeInternal(TAGKEYID, value);
  }

  /**
   * Gets the attribute value for EMAIL_ACCOUNT_ID using the alias name EmailAccountId
   */
  public Number getEmailAccountId()
  {
    return (Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as attribute value for EMAIL_ACCOUNT_ID using the alias name EmailAccountId
   */
  public void setEmailAccountId(Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * getAttrInvokeAccessor: dispatches to the attribute getter by index.
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Any index beyond 0 to 2 is resolved by the superclass.
    switch (index)
    {
    case ACCOUNTTAGKEYID:
      return getAccountTagKeyId();
    case TAGKEYID:
      return getTagKeyId();
    case EMAILACCOUNTID:
      return getEmailAccountId();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: dispatches to the attribute setter by index.
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Casts follow each attribute's type; a non-Number value for these indexes throws
    // ClassCastException.
    switch (index)
    {
    case ACCOUNTTAGKEYID:
      setAccountTagKeyId((Number)value);
      return;
    case TAGKEYID:
      setTagKeyId((Number)value);
      return;
    case EMAILACCOUNTID:
      setEmailAccountId((Number)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
