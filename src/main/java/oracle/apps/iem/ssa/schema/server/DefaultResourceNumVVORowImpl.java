package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class DefaultResourceNumVVORowImpl extends OAViewRowImpl
{
  /**
   * The row has a single attribute, so this slot number must stay 0 to match the view definition.
   */
  protected static final int PROFILEOPTIONVALUE = 0;

  public static final String RCS_ID="$Header: DefaultResourceNumVVORowImpl.java 120.2 2006/01/03 14:19:18 devuser2 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**This is the default constructor (do not remove)
   */
  public DefaultResourceNumVVORowImpl()
  {
  }



  /**Gets the attribute value for the attribute ProfileOptionValue
   */
  public String getProfileOptionValue()
  {
    // Returns the stored value as a String; it is null when the profile has no value.
    return (String)getAttributeInternal(PROFILEOPTIONVALUE);
  }

  /**Sets <code>value</code> as attribute value for the attribute ProfileOptionValue
   */
  public void setProfileOptionValue(String value)
  {
    setAttributeInternal(PROFILEOPTIONVALUE, value);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Only slot 0 is handled here; any other number goes to the framework.
    switch (index)
    {
      case PROFILEOPTIONVALUE:
        return getProfileOptionValue();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    switch (index)
    {
      // The value is cast to String before being stored, so a non-string value raises
      // ClassCastException.
      case PROFILEOPTIONVALUE:
        setProfileOptionValue((String)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
