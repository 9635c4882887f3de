package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row with a single ErrorCount attribute at index 0.
 */
public class MigrationSummaryErrorVORowImpl extends OAViewRowImpl {
  public static final String RCS_ID = "$Header: MigrationSummaryErrorVORowImpl.java 120.0 2005/08/23 11:16:54 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");


  /**
   * This is the default constructor (do not remove)
   */
  public MigrationSummaryErrorVORowImpl() {
  }


  /**
   * 
   * Gets the attribute value for ErrorCount using the alias name ErrorCount
   */
  public Number getErrorCount() {
    return (Number)getAttributeInternal(ERRORCOUNT);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for ErrorCount using the alias name ErrorCount
   */
  public void setErrorCount(Number value) {
    setAttributeInternal(ERRORCOUNT, value);
  }

  /**
   * 
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index,
    AttributeDefImpl attrDef) throws Exception {
    // Index 0 is ErrorCount and any other index goes to the superclass; adding an attribute to the
    // view needs a new constant and cases in both switches.
    switch (index) {
    case ERRORCOUNT:
      return getErrorCount();
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * 
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value,
    AttributeDefImpl attrDef) throws Exception {
    switch (index) {
    case ERRORCOUNT:
      // The incoming value must be a Number or the cast fails.
      setErrorCount((Number)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * Attribute indices for identifying attributes and accessors.
   */
  protected static final int ERRORCOUNT = 0;
}
