package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.AccountRoutesEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * 
 * @version $Header: AccountRoutesDetailsVORowImpl.java 120.0 2005/06/02 13:41:44 appldev noship $
 */ 
public class AccountRoutesDetailsVORowImpl extends OAViewRowImpl
{
  /**
   * Version string recorded once per class load through the static initializer below.
   */
  public static final String RCS_ID="$Header: AccountRoutesDetailsVORowImpl.java 120.0 2005/06/02 13:41:44 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Indexes 0 to 6 must follow the attribute order of the view definition and are shared by both
   * dispatch switches.
   */
  protected static final int ROUTEID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int ACCOUNTROUTEID = 2;
  protected static final int DESTINATIONGROUPID = 3;
  protected static final int DEFAULTGROUPID = 4;
  protected static final int ENABLEDFLAG = 5;
  protected static final int PRIORITY = 6;

  /**
   * This is the default constructor
   */
  public AccountRoutesDetailsVORowImpl() 
    {
  }

  /**
   * Gets the associated entity AccountRoutesEO.
   */
  public AccountRoutesEOImpl getAccountRoutesEO()
  {
    // Index 0 is the first entity usage; the cast assumes it is AccountRoutesEO.
    return (AccountRoutesEOImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for the attribute RouteId
   */
  public Number getRouteId()
  {
    // The cast assumes RouteId holds a Number or null.
    return (Number)getAttributeInternal(ROUTEID);
  }

  /**
   * Sets <code>value</code> as attribute value for the attribute RouteId
   */
  public void setRouteId(Number value)
  {
    setAttributeInternal(ROUTEID, value);
  }

  /**
   * Gets the attribute value for the attribute EmailAccountId
   */
  public Number getEmailAccountId()
  {
    return (Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as attribute value for the attribute EmailAccountId
   */
  public void setEmailAccountId(Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * Gets the attribute value for ACCOUNT_ROUTE_ID using the alias name AccountRouteId
   */
  public Number getAccountRouteId()
  {
    return (Number)getAttributeInternal(ACCOUNTROUTEID);
  }

  /**
   * Sets <code>value</code> as attribute value for ACCOUNT_ROUTE_ID using the alias name AccountRouteId
   */
  public void setAccountRouteId(Number value)
  {
    setAttributeInternal(ACCOUNTROUTEID, value);
  }

  /**
   * Gets the attribute value for DESTINATION_GROUP_ID using the alias name DestinationGroupId
   */
  public Number getDestinationGroupId()
  {
    // DestinationGroupId and DefaultGroupId are separate attributes at indexes 3 and 4; swapping
    // the constants would silently exchange their values.
    return (Number)getAttributeInternal(DESTINATIONGROUPID);
  }

  /**
   * Sets <code>value</code> as attribute value for DESTINATION_GROUP_ID using the alias name DestinationGroupId
   */
  public void setDestinationGroupId(Number value)
  {
    setAttributeInternal(DESTINATIONGROUPID, value);
  }

  /**
   * Gets the attribute value for DEFAULT_GROUP_ID using the alias name DefaultGroupId
   */
  public Number getDefaultGroupId()
  {
    return (Number)getAttributeInternal(DEFAULTGROUPID);
  }

  /**
   * Sets <code>value</code> as attribute value for DEFAULT_GROUP_ID using the alias name DefaultGroupId
   */
  public void setDefaultGroupId(Number value)
  {
    setAttributeInternal(DEFAULTGROUPID, value);
  }

  /**
   * Gets the attribute value for ENABLED_FLAG using the alias name EnabledFlag
   */
  public String getEnabledFlag()
  {
    // EnabledFlag is held as a String.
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
    // Each index 0 to 6 maps to its typed getter; any other index goes to the superclass.
    switch (index)
    {
    case ROUTEID:
      return getRouteId();
    case EMAILACCOUNTID:
      return getEmailAccountId();
    case ACCOUNTROUTEID:
      return getAccountRouteId();
    case DESTINATIONGROUPID:
      return getDestinationGroupId();
    case DEFAULTGROUPID:
      return getDefaultGroupId();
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
    // Casts follow the declared attribute types; an incompatible value for a known index throws
    // ClassCastException.
    switch (index)
    {
    case ROUTEID:
      setRouteId((Number)value);
      return;
    case EMAILACCOUNTID:
      setEmailAccountId((Number)value);
      return;
    case ACCOUNTROUTEID:
      setAccountRouteId((Number)value);
      return;
    case DESTINATIONGROUPID:
      setDestinationGroupId((Number)value);
      return;
    case DEFAULTGROUPID:
      setDefaultGroupId((Number)value);
      return;
    case ENABLEDFLAG:
      setEnabledFlag((String)value);
      return;
    case PRIORITY:
      setPriority((Number)value);
      return;
    default:
      // Unknown indexes are handed to the framework.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
