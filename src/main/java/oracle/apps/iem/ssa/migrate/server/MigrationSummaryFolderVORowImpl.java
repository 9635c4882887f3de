package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row with a single MigrationId attribute at index 0.
 */
public class MigrationSummaryFolderVORowImpl extends OAViewRowImpl {
  public static final String RCS_ID = "$Header: MigrationSummaryFolderVORowImpl.java 120.0 2005/08/23 11:17:51 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");


  /**
   * This is the default constructor (do not remove)
   */
  public MigrationSummaryFolderVORowImpl() {
  }


  /**
   * 
   * Gets the attribute value for MigrationId using the alias name MigrationId
   */
  public Number getMigrationId() {
    return (Number)getAttributeInternal(MIGRATIONID);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for MigrationId using the alias name MigrationId
   */
  public void setMigrationId(Number value) {
    setAttributeInternal(MIGRATIONID, value);
  }

  /**
   * 
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index,
    AttributeDefImpl attrDef) throws Exception {
    // Index 0 is MigrationId and all other indices go to the superclass; a new view attribute
    // needs a constant and cases in both switches.
    switch (index) {
    case MIGRATIONID:
      return getMigrationId();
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
    case MIGRATIONID:
      // The incoming value must be a Number or the cast fails.
      setMigrationId((Number)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * Attribute indices for identifying attributes and accessors.
   */
  protected static final int MIGRATIONID = 0;
}
