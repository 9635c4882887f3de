package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.AccountRouteClassEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * 
 * @version $Header: AccountRouteClassDetailsVORowImpl.java 120.0 2005/06/02 13:59:28 appldev noship $
 */ 
public class AccountRouteClassDetailsVORowImpl extends OAViewRowImpl
{
  /**
   * Version string recorded once per class load through the static initializer below; its text is
   * left as is.
   */
  public static final String RCS_ID="$Header: AccountRouteClassDetailsVORowImpl.java 120.0 2005/06/02 13:59:28 appldev noship $";
  /**
   * Evaluated during class initialization, so the version is registered as soon as the class is
   * first used.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Attribute indexes must match the attribute order in the view definition; both accessor
   * switches below dispatch on them.
   */
  protected static final int ROUTECLASSIFICATIONID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int ACCOUNTROUTECLASSID = 2;
  protected static final int ENABLEDFLAG = 3;
  protected static final int PRIORITY = 4;

  /**
   * This is the default constructor
   */
  public AccountRouteClassDetailsVORowImpl() 
    {
  }

  /**
   * Gets the associated entity AccountRouteClassEO.
   */
  public AccountRouteClassEOImpl getAccountRouteClassEO()
  {
    // Index 0 is the first entity usage of this view row; the cast assumes that usage is
    // AccountRouteClassEO.
    return (AccountRouteClassEOImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for ROUTE_CLASSIFICATION_ID using the alias name RouteClassificationId
   */
  public Number getRouteClassificationId()
  {
    // The cast assumes the attribute at this index holds an oracle.jbo.domain.Number or null.
    return (Number)getAttributeInternal(ROUTECLASSIFICATIONID);
  }

  /**
   * Sets <code>value</code> as attribute value for ROUTE_CLASSIFICATION_ID using the alias name RouteClassificationId
   */
  public void setRouteClassificationId(Number value)
  {
    setAttributeInternal(ROUTECLASSIFICATIONID, value);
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
   * Gets the attribute value for ACCOUNT_ROUTE_CLASS_ID using the alias name AccountRouteClassId
   */
  public Number getAccountRouteClassId()
  {
    return (Number)getAttributeInternal(ACCOUNTROUTECLASSID);
  }

  /**
   * Sets <code>value</code> as attribute value for ACCOUNT_ROUTE_CLASS_ID using the alias name AccountRouteClassId
   */
  public void setAccountRouteClassId(Number value)
  {
    setAttributeInternal(ACCOUNTROUTECLASSID, value);
  }

  /**
   * Gets the attribute value for ENABLED_FLAG using the alias name EnabledFlag
   */
  public String getEnabledFlag()
  {
    // EnabledFlag is carried as a String, not a boolean, so callers compare its text value.
    return (String)getAttributeInternal(ENABLEDFLAG);
  }

  /**
   * Sets <code>value</code> as attribute value for ENABLED_FLAG using the alias name EnabledFlag
   */
  public void setEnabledFlag(String value)
  {
    setAttributeInternal(ENABLEDFLAG, value);
  }

  /**
   * Gets the attribute value for PRIORITY using the alias name Priority
   */
  public Number getPriority()
  {
    return (Number)getAttributeInternal(PRIORITY);
  }

  /**
   * Sets <code>value</code> as attribute value for PRIORITY using the alias name Priority
   */
  public void setPriority(Number value)
  {
    setAttributeInternal(PRIORITY, value);
  }

  /**
   * getAttrInvokeAccessor: dispatches to the attribute getter by index.
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Indexes outside 0 to 4 go to the superclass, so any attribute added to the definition needs
    // a matching case here and in the setter switch.
    switch (index)
    {
    case ROUTECLASSIFICATIONID:
      return getRouteClassificationId();
    case EMAILACCOUNTID:
      return getEmailAccountId();
    case ACCOUNTROUTECLASSID:
      return getAccountRouteClassId();
    case ENABLEDFLAG:
      return getEnabledFlag();
    case PRIORITY:
      return getPriority();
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
    // Casts follow each attribute's declared type; a value of another type passed for a known
    // index throws ClassCastException.
    switch (index)
    {
    case ROUTECLASSIFICATIONID:
      setRouteClassificationId((Number)value);
      return;
    case EMAILACCOUNTID:
      setEmailAccountId((Number)value);
      return;
    case ACCOUNTROUTECLASSID:
      setAccountRouteClassId((Number)value);
      return;
    case ENABLEDFLAG:
      setEnabledFlag((String)value);
      return;
    case PRIORITY:
      setPriority((Number)value);
      return;
    // Unknown indexes are handed to the framework rather than ignored.
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
