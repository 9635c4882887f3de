package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.CompRtStatsEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * 
 * @version $Header: CompRtStatsDetailsVORowImpl.java 120.0 2005/06/02 13:58:22 appldev noship $
 */ 
public class CompRtStatsDetailsVORowImpl extends OAViewRowImpl
{
  /**
   * Version string recorded once per class load through the static initializer below.
   */
  public static final String RCS_ID="$Header: CompRtStatsDetailsVORowImpl.java 120.0 2005/06/02 13:58:22 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Indexes 0 to 3 must follow the attribute order of the view definition and drive both dispatch
   * switches.
   */
  protected static final int COMPRTSTATSID = 0;
  protected static final int TYPE = 1;
  protected static final int PARAM = 2;
  protected static final int VALUE = 3;

  /**
   * This is the default constructor
   */
  public CompRtStatsDetailsVORowImpl() 
    {
  }

  /**
   * Gets the associated entity CompRtStatsEO.
   */
  public CompRtStatsEOImpl getCompRtStatsEO()
  {
    // Index 0 is the first entity usage, cast to CompRtStatsEO.
    return (CompRtStatsEOImpl)getEntity(0);
  }

  /**
   * Gets the attribute value for COMP_RT_STATS_ID using the alias name CompRtStatsId
   */
  public Number getCompRtStatsId()
  {
    return (Number)getAttributeInternal(COMPRTSTATSID);
  }

  /**
   * Sets <code>value</code> as attribute value for COMP_RT_STATS_ID using the alias name CompRtStatsId
   */
  public void setCompRtStatsId(Number value)
  {
    setAttributeInternal(COMPRTSTATSID, value);
  }

  /**
   * Gets the attribute value for TYPE using the alias name Type
   */
  public String getType()
  {
    return (String)getAttributeInternal(TYPE);
  }

  /**
   * Sets <code>value</code> as attribute value for TYPE using the alias name Type
   */
  public void setType(String value)
  {
    setAttributeInternal(TYPE, value);
  }

  /**
   * Gets the attribute value for PARAM using the alias name Param
   */
  public String getParam()
  {
    return (String)getAttributeInternal(PARAM);
  }

  /**
   * Sets <code>value</code> as attribute value for PARAM using the alias name Param
   */
  public void setParam(String value)
  {
    setAttributeInternal(PARAM, value);
  }

  /**
   * Gets the attribute value for VALUE using the alias name Value
   */
  public String getValue()
  {
    // Value is held as a String whatever the statistic type, so callers parse it themselves.
    return (String)getAttributeInternal(VALUE);
  }

  /**
   * Sets <code>value</code> as attribute value for VALUE using the alias name Value
   */
  public void setValue(String value)
  {
    setAttributeInternal(VALUE, value);
  }

  /**
   * getAttrInvokeAccessor: dispatches to the attribute getter by index.
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Any index beyond 0 to 3 is resolved by the superclass.
    switch (index)
    {
    case COMPRTSTATSID:
      return getCompRtStatsId();
    case TYPE:
      return getType();
    case PARAM:
      return getParam();
    case VALUE:
      return getValue();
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
    // TYPE, PARAM and VALUE are all cast to String, and the id to Number; any other type throws
    // ClassCastException.
    switch (index)
    {
    case COMPRTSTATSID:
      setCompRtStatsId((Number)value);
      return;
    case TYPE:
      setType((String)value);
      return;
    case PARAM:
      setParam((String)value);
      return;
    case VALUE:
      setValue((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }
}
