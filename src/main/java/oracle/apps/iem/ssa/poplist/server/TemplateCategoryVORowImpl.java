package oracle.apps.iem.ssa.poplist.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Pop List VO class
 */
public class TemplateCategoryVORowImpl extends OAViewRowImpl
{

  public static final String RCS_ID = 
    "$Header: TemplateCategoryVORowImpl.java 120.0 2005/06/02 13:45:19 dev_four noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


  /**
   * 
   *This is the default constructor (do not remove)
   */
  public TemplateCategoryVORowImpl() {
  }


  /**
   * 
   *getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception {
    // CATEGORYID and CATEGORYNAME map to positions 0 and 1, which must match the attribute order
    // in the view definition.
    switch (index) {
    case CATEGORYID:
      return getCategoryId();
    case CATEGORYNAME:
      return getCategoryName();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }


  /**
   * 
   *setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, 
                                       AttributeDefImpl attrDef) throws Exception {
    switch (index) {
    // The value is cast to String; TemplateCategoryVOImpl already stores the id as a string for
    // this reason.
    case CATEGORYID:
      setCategoryId((String)value);
      return;
    case CATEGORYNAME:
      setCategoryName((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }


  /**
   * 
   *Gets the attribute value for CategoryId using the alias name CategoryId
   */
  public String getCategoryId() {
    return (String)getAttributeInternal(CATEGORYID);
  }


  /**
   * 
   *Sets <code>value</code> as the attribute value for CategoryId
   */
  public void setCategoryId(String value) {
    setAttributeInternal(CATEGORYID, value);
  }


  public String getCategoryName() {
    return (String)getAttributeInternal(CATEGORYNAME);
  }


  public void setCategoryName(String value) {
    setAttributeInternal(CATEGORYNAME, value);
  }


  /**
   * 
   *Generated constants for identifying attributes and accessors. Do not modify.
   */
  protected static final int CATEGORYID = 0;
  /**
   * Changing these positions would route values to the wrong accessor in both switch statements.
   */
  protected static final int CATEGORYNAME = 1;
}
