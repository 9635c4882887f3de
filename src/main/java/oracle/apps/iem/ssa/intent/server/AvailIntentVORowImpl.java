/*
 * Row accessors for a view that lists intents offered for selection, with the intent text at
 * position 0 and its numeric id at position 1. Getters cast the stored object to String or the jbo
 * Number domain. The two dispatch methods send the framework's index-based reads and writes to
 * these typed methods and pass unknown indexes to the superclass.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Oracle OAViewRowImpl class is used by ViewObject for data base queries and control.
 */

public class AvailIntentVORowImpl extends OAViewRowImpl
{
    public static final String RCS_ID = 
        "$Header: AvailIntentVORowImpl.java 120.0 2005/06/02 13:39:25 appldev noship $";
    /**
     * Evaluated once when the class loads, registering RCS_ID with the version registry; the
     * boolean holds the call's result, so the registration runs as a static initializer.
     */
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
    protected static final int INTENT = 0;
    protected static final int INTENTID = 1;

    
    public String getIntent()
    {
        return (String)getAttributeInternal(INTENT);
    }

    public void setIntent(String value)
    {
        setAttributeInternal(INTENT, value);
    }

    public oracle.jbo.domain.Number getIntentId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
    }

    public void setIntentId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTID, value);
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENT:
            return getIntent();
        case INTENTID:
            return getIntentId();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Casts the incoming object to the attribute's type before calling the setter, so a value of
     * another type fails here with ClassCastException.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENT:
            setIntent((String)value);
            return;
        case INTENTID:
            setIntentId((oracle.jbo.domain.Number)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }
}
