/*
 * Gives typed access to a view row's one numeric attribute, MessageId, held at index 0. The
 * generic paths getAttrInvokeAccessor and setAttrInvokeAccessor route index 0 to the typed getter
 * and setter and hand every other index to the parent class.
 */
package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class RtProcEmailsVVORowImpl extends OAViewRowImpl
{
    /**
     * Index 0 is the slot that getAttributeInternal and setAttributeInternal use for MessageId.
     */
    protected static final int MESSAGEID = 0;

    /**This is the default constructor
     */
    public RtProcEmailsVVORowImpl()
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
        switch (index)
        {
            case MESSAGEID:
                // A non-null value that is not an oracle.jbo.domain.Number fails this cast with a
                // ClassCastException.
                setMessageId((oracle.jbo.domain.Number)value);
                return;
            // Any index other than 0 falls through to the parent's handling.
            default:
                super.setAttrInvokeAccessor(index, value, attrDef);
        }
    }
    
    public static final String RCS_ID = "$Header: RtProcEmailsVVORowImpl.java 120.0 2006/01/25 10:54:48 chtang noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.schema.server");  

}
