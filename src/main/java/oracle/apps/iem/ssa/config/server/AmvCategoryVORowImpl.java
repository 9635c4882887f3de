package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * 
 * @version $Header: AmvCategoryVORowImpl.java 120.0 2005/06/02 14:19:30 appldev noship $
 */ 
public class AmvCategoryVORowImpl extends OAViewRowImpl
{
  /**
   * Version string recorded once per class load through the static initializer below.
   */
  public static final String RCS_ID="$Header: AmvCategoryVORowImpl.java 120.0 2005/06/02 14:19:30 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This row has no entity accessor, and the indexes 0 to 2 must match the attribute order of the
   * view definition.
   */
  protected static final int CHANNELCATEGORYNAME = 0;
  protected static final int PARENTCHANNELCATEGORYID = 1;
  protected static final int CHANNELCATEGORYID = 2;

  /**
   * This is the default constructor
   */
  public AmvCategoryVORowImpl() 
    {
  }

  /**
   * Gets the attribute value for CHANNEL_CATEGORY_NAME using the alias name ChannelCategoryName
   */
  public String getChannelCategoryName()
  {
    return (String)getAttributeInternal(CHANNELCATEGORYNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for CHANNEL_CATEGORY_NAME using the alias name ChannelCategoryName
   */
  public void setChannelCategoryName(String value)
  {
    setAttributeInternal(CHANNELCATEGORYNAME, value);
  }

  /**
   * Gets the attribute value for PARENT_CHANNEL_CATEGORY_ID using the alias name ParentChannelCategoryId
   */
  public Number getParentChannelCategoryId()
  {
    // The cast assumes the parent id is a Number or null.
    return (Number)getAttributeInternal(PARENTCHANNELCATEGORYID);
  }

  /**
   * Sets <code>value</code> as attribute value for PARENT_CHANNEL_CATEGORY_ID using the alias name ParentChannelCategoryId
   */
  public void setParentChannelCategoryId(Number value)
  {
    setAttributeInternal(PARENTCHANNELCATEGORYID, value);
  }

  /**
   * getAttrInvokeAccessor: dispatches to the attribute getter by index.
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // CHANNELCATEGORYID is dispatched here even though its accessors are defined after this
    // method; declaration order does not matter.
    switch (index)
    {
    case CHANNELCATEGORYNAME:
      return getChannelCategoryName();
    case PARENTCHANNELCATEGORYID:
      return getParentChannelCategoryId();
    case CHANNELCATEGORYID:
      return getChannelCategoryId();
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
    // An incompatible value type for a known index throws ClassCastException.
    switch (index)
    {
    case CHANNELCATEGORYNAME:
      setChannelCategoryName((String)value);
      return;
    case PARENTCHANNELCATEGORYID:
      setParentChannelCategoryId((Number)value);
      return;
    case CHANNELCATEGORYID:
      setChannelCategoryId((Number)value);
      return;
    default:
      // Unknown indexes are resolved by the framework.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * Gets the attribute value for CHANNEL_CATEGORY_ID using the alias name ChannelCategoryId
   */
  public Number getChannelCategoryId()
  {
    return (Number)getAttributeInternal(CHANNELCATEGORYID);
  }

  /**
   * Sets <code>value</code> as attribute value for CHANNEL_CATEGORY_ID using the alias name ChannelCategoryId
   */
  public void setChannelCategoryId(Number value)
  {
    setAttributeInternal(CHANNELCATEGORYID, value);
  }
}
