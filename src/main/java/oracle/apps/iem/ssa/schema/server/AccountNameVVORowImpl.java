package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row of the account-name lookup. Its single attribute, EmailAccountId, comes from the first
 * entity usage.
 */
public class AccountNameVVORowImpl extends OAViewRowImpl 
{

  public static final String RCS_ID="$Header: AccountNameVVORowImpl.java 120.0 2005/06/02 13:55:06 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor.
   */
  public AccountNameVVORowImpl()
  {
  }

  /**
   * Gets EmailAccountEO entity object.
   * @return the EmailAccountEO
   */
  public EmailAccountEOImpl getEmailAccountEO()
  {
    // Index 0 is the first entity usage of this view. The cast fails if that usage is anything
    // other than EmailAccountEOImpl.
    return (EmailAccountEOImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for EmailAccountId.
   * @return the EmailAccountId
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as attribute value for EmailAccountId.
   * @param value value to set the EmailAccountId
   */
  public void setEmailAccountId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * Returns the value of the attribute at the given index.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Only index 0 is handled here; every other index goes to the superclass.
    switch (index)
    {
      case EMAILACCOUNTID: 
        return getEmailAccountId();

      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * Sets the value of the attribute at the given index.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      case EMAILACCOUNTID: 
        setEmailAccountId((oracle.jbo.domain.Number)value);
        return;

      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * Must equal the attribute's position in the view definition.
   */
  protected static final int EMAILACCOUNTID = 0;
}
