/*
 * Row accessors for a view that links an intent id to an email account id, each held as a jbo
 * Number. getAccountIntentsEO reaches the entity usage behind the row. The attribute getters and
 * setters act on the row's own positional slots, and the dispatch methods route the framework's
 * index-based calls to them.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Oracle OAViewRowImpl class is used by ViewObject for data base queries and control.
 */
public class IntentAccountsVORowImpl extends OAViewRowImpl 
{
    public static final String RCS_ID = 
        "$Header: IntentAccountsVORowImpl.java 120.0 2005/07/13 17:54:33 ssadev noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
    /**
     * Positions 0 and 1 must agree with the index the framework passes when it calls the dispatch
     * methods below.
     */
    protected static final int INTENTID = 0;
    protected static final int EMAILACCOUNTID = 1;

    /**
     * getEntity(0) returns the row's first entity usage; the cast holds only while that usage is
     * the AccountIntents entity.
     */
    public oracle.apps.iem.ssa.schema.server.AccountIntentsEOImpl getAccountIntentsEO()
    {
        return (oracle.apps.iem.ssa.schema.server.AccountIntentsEOImpl)getEntity(0);
    }

    public oracle.jbo.domain.Number getIntentId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
    }

    public void setIntentId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTID, value);
    }

    public oracle.jbo.domain.Number getEmailAccountId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
    }

    public void setEmailAccountId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(EMAILACCOUNTID, value);
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENTID:
            return getIntentId();
        case EMAILACCOUNTID:
            return getEmailAccountId();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Both attributes are writable by index; any other index falls back to the superclass.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENTID:
            setIntentId((oracle.jbo.domain.Number)value);
            return;
        case EMAILACCOUNTID:
            setEmailAccountId((oracle.jbo.domain.Number)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }
}
