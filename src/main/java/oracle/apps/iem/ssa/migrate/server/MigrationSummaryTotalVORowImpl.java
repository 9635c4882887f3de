package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class with one Number attribute at index 0, which must match the attribute order in the view
 * definition.
 */
public class MigrationSummaryTotalVORowImpl  extends OAViewRowImpl{
   public static final String RCS_ID=
    "$Header: MigrationSummaryTotalVORowImpl.java 120.0 2005/08/23 11:24:19 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**
   * This is the default constructor (do not remove).
   */
  public MigrationSummaryTotalVORowImpl()
  {
  }

  //This is the column index enumerated type.
  //Caution: Do not modify this enum.
  protected static final int TOTAL = 0;



  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {
      // Only index 0 is mapped here. Other indexes defer to the superclass.
      case TOTAL:
        return getTotal();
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

      case TOTAL:
        // The cast throws ClassCastException if the value is not an oracle.jbo.domain.Number.
        setTotal((oracle.jbo.domain.Number) value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }




  /**
   * Gets the attribute value for TOTAL using the alias name Total
   */
  public oracle.jbo.domain.Number getTotal()
  {
    // Null is returned when no value is set, so callers must check for it.
    return (oracle.jbo.domain.Number)getAttributeInternal(TOTAL);
  }

  /**
   * Sets <code>value</code> as the attribute value for TOTAL using the alias name Total
   */
  public void setTotal(oracle.jbo.domain.Number value)
  {
     setAttributeInternal(TOTAL, value);
  }

}
