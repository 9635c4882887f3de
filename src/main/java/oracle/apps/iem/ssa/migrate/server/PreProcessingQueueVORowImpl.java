package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row class holding one Number attribute at index 0. The index must stay in step with the view
 * definition.
 */
public class PreProcessingQueueVORowImpl  extends OAViewRowImpl{
   public static final String RCS_ID=
    "$Header: PreProcessingQueueVORowImpl.java 120.0 2005/08/23 11:28:42 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  /**
   * This is the default constructor (do not remove).
   */
  public PreProcessingQueueVORowImpl()
  {
  }

  //This is the column index enumerated type.
  //Caution: Do not modify this enum.
  protected static final int QUEUECOUNT = 0;



  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef)
    throws Exception
  {
    switch (index)
    {
      // Index 0 is the only local attribute. Other indexes go to the framework default.
      case QUEUECOUNT:
        return getQueueCount();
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

      case QUEUECOUNT:
        // The cast requires an oracle.jbo.domain.Number. Other types throw ClassCastException.
        setQueueCount((oracle.jbo.domain.Number) value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }




  /**
   * Gets the attribute value for QUEUECOUNT using the alias name QueueCount
   */
  public oracle.jbo.domain.Number getQueueCount()
  {
    // Callers must handle null when the count is unset.
    return (oracle.jbo.domain.Number)getAttributeInternal(QUEUECOUNT);
  }

  /**
   * Sets <code>value</code> as the attribute value for QUEUECOUNT using the alias name QueueCount
   */
  public void setQueueCount(oracle.jbo.domain.Number value)
  {
   setAttributeInternal(QUEUECOUNT, value);
  }

}
