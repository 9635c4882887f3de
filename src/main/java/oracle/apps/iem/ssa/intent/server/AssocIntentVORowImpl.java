/*
 * Typed row accessors for a two-attribute view row that pairs an intent's numeric id with its
 * text. Each getter and setter reads or writes one slot by position through getAttributeInternal
 * or setAttributeInternal. The two protected dispatch methods map the same positions back to those
 * typed methods when the framework reaches an attribute by index.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public
class AssocIntentVORowImpl extends OAViewRowImpl
{
    /**
     * Slot positions used by every accessor and both switches; here INTENTID comes first, the
     * reverse of the row class for available intents.
     */
    protected static final int INTENTID = 0;
    protected static final int INTENT = 1;

    public static final String RCS_ID =
            "$Header: AssocIntentVORowImpl.java 120.2 2005/12/16 11:00:22 ssadev noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(
                                       "$Header: AssocIntentVORowImpl.java 120.2 2005/12/16 11:00:22 ssadev noship $",
                                       "%packagename%");

    public String getIntent()
    {
        return (String)getAttributeInternal(INTENT);
    }

    public void setIntent(String value)
    {
        setAttributeInternal(INTENT, value);
    }


    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENTID:
            return getIntentId();
        case INTENT:
            return getIntent();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    protected void setAttrInvokeAccessor(int index, Object value,
                                         AttributeDefImpl attrDef) throws Exception
    {
        // Only INTENT has a typed branch here; a write at any other index, INTENTID included, goes
        // to the superclass handler.
        switch (index)
        {
        case INTENT:
            setIntent((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    public oracle.jbo.domain.Number getIntentId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
    }

    public void setIntentId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTID, value);
    }
}
