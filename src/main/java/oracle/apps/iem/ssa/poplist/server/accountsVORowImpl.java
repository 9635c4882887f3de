package oracle.apps.iem.ssa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class for a two-attribute view whose rows carry Meaning at index 0 and LookupCode at index
 * 1; the getters, setters and switch cases must all use the same index.
 */
public class accountsVORowImpl extends OAViewRowImpl 
{

  public static final String RCS_ID="$Header: accountsVORowImpl.java 120.0 2005/06/28 17:49 jdoe noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor.
   */
  public accountsVORowImpl()
  {
  }


  /**
   * Gets the value for attribute at index 0.
   * @return the value for Meaning
   */
  public String getMeaning()
  {
    return (String)getAttributeInternal(0);
  }

  /**
   * Sets value for attribute at index 0.
   * @param value value to set for Meaning
   */
  public void setMeaning(String value)
  {
    setAttributeInternal(0, value);
  }

  /**
   * Gets the value for attribute at index 1.
   * @return the value for LookupCode
   */
  public String getLookupCode()
  {
    return (String)getAttributeInternal(1);
  }

  /**
   * Sets value for attribute at index 1.
   * @param value value to set for LookupCode
   */
  public void setLookupCode(String value)
  {
    setAttributeInternal(1, value);
  }

  /**
   * These indexes must match the attribute order in the view definition, or each accessor reads or
   * writes the wrong column.
   */
  protected static final int MEANING = 0;
  protected static final int LOOKUPCODE = 1;

  /**
   * Returns the value of the attribute at the given index.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Indexes not listed here go to the superclass, so a newly added attribute is still reachable
    // through the generic path.
    switch (index)
    {
      case MEANING: 
        return getMeaning();

      case LOOKUPCODE: 
        return getLookupCode();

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
      case MEANING: 
        // The cast throws ClassCastException if a caller passes anything other than a String or
        // null.
        setMeaning((String)value);
        return;

      case LOOKUPCODE: 
        setLookupCode((String)value);
        return;

      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }
}
