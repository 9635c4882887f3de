package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class exposing one Number attribute at index 0. The index must stay aligned with the view
 * definition.
 */
public class MigrationSummaryStatusVORowImpl  extends OAViewRowImpl{
   public static final String RCS_ID=
    "$Header: MigrationSummaryStatusVORowImpl.java 120.0 2005/08/23 11:23:19 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**
   * This is the default constructor (do not remove).
   */
  public MigrationSummaryStatusVORowImpl()
  {
  }

  //This is the column index enumerated type.
  //Caution: Do not modify this enum.
  protected static final int MIGRATIONID = 0;



  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {
      // Index 0 is the only attribute owned by this class. Everything else goes to the superclass.
      case MIGRATIONID:
        return getMigrationId();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {

      case MIGRATIONID:
        // Assumes the incoming value is already an oracle.jbo.domain.Number. Any other type throws
        // ClassCastException.
        setMigrationId((oracle.jbo.domain.Number) value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }




  /**
   * Gets the attribute value for MIGRATIONID using the alias name MigrationId
   */
  public oracle.jbo.domain.Number getMigrationId()
  {
    // Can return null if the attribute was never populated.
    return (oracle.jbo.domain.Number)getAttributeInternal(MIGRATIONID);
  }

  /**
   * Sets <code>value</code> as the attribute value for MIGRATIONID using the alias name MigrationId
   */
  public void setMigrationId(oracle.jbo.domain.Number value)
  {
   setAttributeInternal(MIGRATIONID, value);
  }
  
}
