package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class for a view with a single attribute at index 0. The index must match the attribute's
 * position in the view definition, or reads and writes land on the wrong attribute.
 */
public class MigrationSummaryMigratedVORowImpl  extends OAViewRowImpl{
   public static final String RCS_ID=
    "$Header: MigrationSummaryMigratedVORowImpl.java 120.0 2005/08/23 11:19:35 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**
   * This is the default constructor (do not remove).
   */
  public MigrationSummaryMigratedVORowImpl()
  {
  }

  //This is the column index enumerated type.
  //Caution: Do not modify this enum.
  protected static final int MIGRATEDCOUNT = 0;



  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {
      // Only index 0 is handled here. Any other index falls through to the framework's default
      // lookup.
      case MIGRATEDCOUNT:
        return getMigratedCount();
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

      case MIGRATEDCOUNT:
        // The cast assumes the framework passes an oracle.jbo.domain.Number. A value of another
        // type fails here with a ClassCastException.
        setMigratedCount((oracle.jbo.domain.Number) value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }


  /**
   * Gets the attribute value for MIGRATEDCOUNT using the alias name MigratedCount
   */
  public oracle.jbo.domain.Number getMigratedCount()
  {
    // Returns null when the attribute has no value, so callers must check for null before doing
    // arithmetic on it.
    return (oracle.jbo.domain.Number)getAttributeInternal(MIGRATEDCOUNT);
  }

  /**
   * Sets <code>value</code> as the attribute value for MIGRATEDCOUNT using the alias name MigratedCount
   */
  public void setMigratedCount(oracle.jbo.domain.Number value)
  {
   setAttributeInternal(MIGRATEDCOUNT, value);
  }
}
