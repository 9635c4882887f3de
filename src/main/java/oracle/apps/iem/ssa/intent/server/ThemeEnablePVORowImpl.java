package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

public class ThemeEnablePVORowImpl extends OAViewRowImpl 
{

  public static final String RCS_ID =
    "$Header: ThemeEnablePVORowImpl.java 120.0 2005/06/02 14:05:56 appldev noship $";
  
  /**
   * Registers the header string with VersionInfo once, when the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");  


  /**Gets the attribute value for RowKey, using the alias name RowKey
   */
  public Number getRowKey() 
  {
    return (Number)getAttributeInternal(ROWKEY);
  }

  /**Sets <code>value</code> as attribute value for RowKey
   */
  public void setRowKey(Number value) 
  {
    setAttributeInternal(ROWKEY, value);
  }

  /**Gets the attribute value for ThemeEnableChk, using the alias name ThemeEnableChk
   */
  public Boolean getThemeEnableChk() 
  {
    // Stored as a Boolean object, so this can return null when no value has been set.
    return (Boolean)getAttributeInternal(THEMEENABLECHK);
  }

  /**Sets <code>value</code> as attribute value for ThemeEnableChk
   */
  public void setThemeEnableChk(Boolean value) 
  {
    setAttributeInternal(THEMEENABLECHK, value);
  }

  /**getAttrInvokeAccessor: generated method to invoke the proper getter
   * for the attribute at the given index.
   * @param index the index identifying the attribute
   * @param attrDef the "uncast" attributedef object
   * @return the Java object value of the attribute
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception 
  {
    // Only the two indices below are handled here; all others go to the superclass.
    switch (index) 
    {
    case ROWKEY:
      return getRowKey();
    case THEMEENABLECHK:
      return getThemeEnableChk();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method to invoke the proper setter
   * for the attribute at the given index.
   * @param index the index identifying the attribute
   * @param value the Java object value of the attribute
   * @param attrDef the "uncast" attributedef object
   */
  protected void setAttrInvokeAccessor(int index,
                                       Object value, AttributeDefImpl attrDef) throws Exception 
  {
    // A value that is not a Boolean at THEMEENABLECHK, or not a Number at ROWKEY, throws
    // ClassCastException.
    switch (index) 
    {
    case ROWKEY:
      setRowKey((Number)value);
      return;
    case THEMEENABLECHK:
      setThemeEnableChk((Boolean)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  //Accessor indices for each attribute
  protected static final int ROWKEY = 0;
  protected static final int THEMEENABLECHK = ROWKEY + 1;
}
