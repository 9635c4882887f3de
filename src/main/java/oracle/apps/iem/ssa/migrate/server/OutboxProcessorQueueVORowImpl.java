package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class with one Number attribute at index 0, which must match the view definition's attribute
 * order.
 */
public class OutboxProcessorQueueVORowImpl  extends OAViewRowImpl{
   public static final String RCS_ID=
    "$Header: OutboxProcessorQueueVORowImpl.java 120.0 2005/08/23 11:27:53 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**
   * This is the default constructor (do not remove).
   */
  public OutboxProcessorQueueVORowImpl()
  {
  }

  //This is the column index enumerated type.
  //Caution: Do not modify this enum.
  protected static final int OPCOUNT = 0;



  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {
      // Only index 0 is mapped here. Any other index is resolved by the superclass.
      case OPCOUNT:
        return getOpCount();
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

      case OPCOUNT:
        // A value that is not an oracle.jbo.domain.Number makes this cast throw
        // ClassCastException.
        setOpCount((oracle.jbo.domain.Number) value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }




  /**
   * Gets the attribute value for OPCOUNT using the alias name OpCount
   */
  public oracle.jbo.domain.Number getOpCount()
  {
    // Returns null when the query produced no value for this attribute.
    return (oracle.jbo.domain.Number)getAttributeInternal(OPCOUNT);
  }

  /**
   * Sets <code>value</code> as the attribute value for OPCOUNT using the alias name OpCount
   */
  public void setOpCount(oracle.jbo.domain.Number value)
  {
   setAttributeInternal(OPCOUNT, value);
  }
  
}
