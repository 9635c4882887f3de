package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for the preprocessed emails view, holding a single MessageId attribute at index 0.
 */
public class RtPreprocEmailsVVORowImpl extends OAViewRowImpl
{
  /**
   * Must match the position of MessageId in the view definition, since both accessors and the
   * switches use this index.
   */
  protected static final int MESSAGEID = 0;

  /**This is the default constructor
   */
  public RtPreprocEmailsVVORowImpl()
  {
  }

  /**Gets the attribute value for the attribute MessageId
   */
  public oracle.jbo.domain.Number getMessageId()
  {    
    return (oracle.jbo.domain.Number)getAttributeInternal(MESSAGEID);
    
  }

  /**Sets <code>value</code> as attribute value for attribute MessageId
   */
  public void setMessageId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(MESSAGEID, value);
  }

  /**getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Only index 0 is resolved here; any other index is passed to the superclass.
    switch (index)
    {
      case MESSAGEID:
        return getMessageId();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Values set by index must already be Number or null, otherwise the cast throws
    // ClassCastException.
    switch (index)
    {
      case MESSAGEID:
        setMessageId((oracle.jbo.domain.Number)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
  }
  public static final String RCS_ID = "$Header: RtPreprocEmailsVVORowImpl.java 120.0 2006/01/25 10:44:35 chtang noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.schema.server");  

}
