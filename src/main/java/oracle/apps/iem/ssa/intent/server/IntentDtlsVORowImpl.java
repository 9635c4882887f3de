/*
 * Row accessors for the intent detail view, backed by IntentDtlsEOImpl through getIntentDtlsEO.
 * Five slots carry the detail id, intent id, keyword, weight and query response, and SELECTION and
 * MEANING follow at positions 5 and 6. Each getter and setter works on one position. The dispatch
 * methods route the framework's index-based reads and writes to them, covering all seven
 * attributes in both directions.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Oracle OAViewRowImpl class is used by ViewObject for data base queries and control.
 */
public class IntentDtlsVORowImpl extends OAViewRowImpl 
{
    public static final String RCS_ID = 
        "$Header: IntentDtlsVORowImpl.java 120.0 2005/06/02 13:48:14 appldev noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


    /**
     * These are row positions, not entity positions: SELECTION is 5 here but 10 in
     * IntentDtlsEOImpl, so the two sets of constants cannot be swapped.
     */
    protected static final int INTENTDTLID = 0;
    protected static final int INTENTID = 1;
    protected static final int KEYWORD = 2;
    protected static final int WEIGHT = 3;
    protected static final int QUERYRESPONSE = 4;
    protected static final int SELECTION = 5;
    protected static final int MEANING = 6;
    
    /**
     * The first entity usage, cast to IntentDtlsEOImpl; through it code reaches entity data such
     * as the creation and update columns, which this row has no accessors for.
     */
    public IntentDtlsEOImpl getIntentDtlsEO()
    {
        return (IntentDtlsEOImpl)getEntity(0);
    }

    /**
     * Same name and Number type as the entity's detail id, which the entity's create fills from a
     * sequence.
     */
    public oracle.jbo.domain.Number getIntentDtlId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTDTLID);
    }

    public void setIntentDtlId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTDTLID, value);
    }

    public oracle.jbo.domain.Number getIntentId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
    }

    public void setIntentId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTID, value);
    }

    public String getKeyword()
    {
        return (String)getAttributeInternal(KEYWORD);
    }

    public void setKeyword(String value)
    {
        setAttributeInternal(KEYWORD, value);
    }

    public oracle.jbo.domain.Number getWeight()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(WEIGHT);
    }

    public void setWeight(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(WEIGHT, value);
    }

    public String getQueryResponse()
    {
        return (String)getAttributeInternal(QUERYRESPONSE);
    }

    public void setQueryResponse(String value)
    {
        setAttributeInternal(QUERYRESPONSE, value);
    }

    /**
     * All seven positions have a read branch; an index above 6 goes to the superclass.
     */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENTDTLID:
            return getIntentDtlId();
        case INTENTID:
            return getIntentId();
        case KEYWORD:
            return getKeyword();
        case WEIGHT:
            return getWeight();
        case QUERYRESPONSE:
            return getQueryResponse();
        case SELECTION:
            return getSelection();
        case MEANING:
            return getMeaning();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Every position is writable by index; each branch casts first, so a value of the wrong type
     * fails with ClassCastException before the setter runs.
     */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
    {
        switch (index)
        {
        case INTENTDTLID:
            setIntentDtlId((oracle.jbo.domain.Number)value);
            return;
        case INTENTID:
            setIntentId((oracle.jbo.domain.Number)value);
            return;
        case KEYWORD:
            setKeyword((String)value);
            return;
        case WEIGHT:
            setWeight((oracle.jbo.domain.Number)value);
            return;
        case QUERYRESPONSE:
            setQueryResponse((String)value);
            return;
        case SELECTION:
            setSelection((String)value);
            return;
        case MEANING:
            setMeaning((String)value);
            return;
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }

    public String getSelection()
    {
        return (String)getAttributeInternal(SELECTION);
    }

    public void setSelection(String value)
    {
        setAttributeInternal(SELECTION, value);
    }

    /**
     * MEANING has no counterpart among IntentDtlsEOImpl's attributes; it exists only in this row.
     */
    public String getMeaning()
    {
        return (String)getAttributeInternal(MEANING);
    }

    public void setMeaning(String value)
    {
        setAttributeInternal(MEANING, value);
    }
}
