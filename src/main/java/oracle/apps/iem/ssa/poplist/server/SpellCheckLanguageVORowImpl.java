package oracle.apps.iem.ssa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Pop List VO class
 */
public class SpellCheckLanguageVORowImpl extends OAViewRowImpl
{
  public static final String RCS_ID = "$Header: SpellCheckLanguageVORowImpl.java 120.0 2005/06/02 13:38:44 dev_four noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


  /**This is the default constructor (do not remove)
   */
  public SpellCheckLanguageVORowImpl()
  {
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   * @param index the index identifying the attribute being invoked.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) 
                                        throws Exception
  {
    // The index values are the LOOKUPCODE and MEANING constants below and must match the attribute
    // order in the view definition.
    switch (index)
    {
      case LOOKUPCODE: return getLookupCode();
      case MEANING: return getMeaning();
      default: return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   * @param index the index identifying the attribute being set.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) 
                                      throws Exception
  {
    switch (index)
    {
      // The value is cast to String, so any other type throws ClassCastException.
      case LOOKUPCODE:
                         setLookupCode((String)value);
                         return;
      case MEANING:
                         setMeaning((String)value);
                         return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**Gets the attribute value for LookupCode
   */
  public String getLookupCode()
  {
    return (String)getAttributeInternal(LOOKUPCODE);
  }


  /**Sets <code>value</code> as attribute value for LookupCode
   */
  public void setLookupCode(String value)
  {
    setAttributeInternal(LOOKUPCODE, value);
  }


  /**Gets the attribute value for Meaning
   */
  public String getMeaning()
  {
    return (String)getAttributeInternal(MEANING);
  }


  /**Sets <code>value</code> as attribute value for Meaning
   */
  public void setMeaning(String value)
  {
    setAttributeInternal(MEANING, value);
  }

  /**Generated constants for identifying attributes and accessors. Do not modify.
   */
  protected static final int LOOKUPCODE = 0;
  /**
   * Positions 0 and 1 must follow the order of the view attributes; a shift would route values to
   * the wrong accessor.
   */
  protected static final int MEANING = 1;

}
