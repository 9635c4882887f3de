/*
 * Entity object for intent detail rows. Each row holds a keyword, a weight and a query response
 * for a parent intent id, a selection string, and the creator, creation date, last updater, update
 * date and login columns. The class finds its entity definition once by name and caches it. create
 * assigns each new row's key from a database sequence, and the index-based dispatch methods route
 * to eleven typed accessors. createPrimaryKey builds the one-value Key for the detail id.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Oracle OAEntityImpl class is used for Entity DB  control.
 */

public class IntentDtlsEOImpl extends OAEntityImpl 
{


    /**
     * Version header, recorded with the class registry at load time through RCS_ID_RECORDED.
     */
    public static final String RCS_ID = 
        "$Header: IntentDtlsEOImpl.java 120.0 2005/06/02 14:00:31 appldev noship $";
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


    /**
     * Eleven slot positions, 0 to 10; both dispatch switches cover each of them, so every
     * attribute is readable and writable by index.
     */
    protected static final int INTENTDTLID = 0;
    protected static final int INTENTID = 1;
    protected static final int KEYWORD = 2;
    protected static final int WEIGHT = 3;
    protected static final int QUERYRESPONSE = 4;
    protected static final int CREATEDBY = 5;
    protected static final int CREATIONDATE = 6;
    protected static final int LASTUPDATEDBY = 7;
    protected static final int LASTUPDATEDATE = 8;
    protected static final int LASTUPDATELOGIN = 9;
    protected static final int SELECTION = 10;
    public static final oracle.jbo.domain.Number NUMBER_1 = new oracle.jbo.domain.Number(1);
    /**
     * Cache for the definition looked up by getDefinitionObject; null until the first successful
     * lookup.
     */
    private static OAEntityDefImpl mDefinitionObject = null;
    /**
     * Synchronized, so concurrent first callers do one lookup and see the same cached object; if
     * findDefObject returns null, the field stays null and the next call looks again.
     */
    public static synchronized EntityDefImpl getDefinitionObject() 
    {
        if (mDefinitionObject == null) 
        {
            mDefinitionObject = 
                    (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.intent.server.IntentDtlsEO");
        }
        return mDefinitionObject;
    }


    /**
     * Lets the framework build the instance from attributeList first. It then overwrites
     * IntentDtlId with the next value of the IEM_INTENT_DTLS_S1 sequence from the current
     * transaction, so any detail id in attributeList is replaced. A list carrying IntentDtlId 5,
     * for example, ends with whatever the sequence returns next.
     */
    public void create(AttributeList attributeList) 
    {
        super.create(attributeList);
        setIntentDtlId(getOADBTransaction().getSequenceValue("IEM_INTENT_DTLS_S1"));
    }

    /**
     * Removes the entity instance.
     */

    public void remove() 
    {
        super.remove();
    }

    /**
     * validates entity based.
     */

    protected void validateEntity() 
    {
        // Performs only the framework's entity validation; this class enforces no rule on keyword,
        // weight or selection.
        super.validateEntity();
    }

    public oracle.jbo.domain.Number getIntentDtlId()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(INTENTDTLID);
    }

    public void setIntentDtlId(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(INTENTDTLID, value);
    }

    /**
     * Parent intent id; IntentDtlsVOImpl.initQuery binds a Number of the same kind as its first
     * where-clause parameter.
     */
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

    public oracle.jbo.domain.Number getCreatedBy()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
    }

    public void setCreatedBy(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(CREATEDBY, value);
    }

    /**
     * Creation and update dates use the jbo Date domain imported above, not java.util.Date.
     */
    public Date getCreationDate()
    {
        return (Date)getAttributeInternal(CREATIONDATE);
    }

    public void setCreationDate(Date value)
    {
        setAttributeInternal(CREATIONDATE, value);
    }

    public oracle.jbo.domain.Number getLastUpdatedBy()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
    }

    public void setLastUpdatedBy(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(LASTUPDATEDBY, value);
    }

    public Date getLastUpdateDate()
    {
        return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    public void setLastUpdateDate(Date value)
    {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    public oracle.jbo.domain.Number getLastUpdateLogin()
    {
        return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    public void setLastUpdateLogin(oracle.jbo.domain.Number value)
    {
        setAttributeInternal(LASTUPDATELOGIN, value);
    }

    /**
     * A read at an index outside 0 to 10 goes to the superclass.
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
        case CREATEDBY:
            return getCreatedBy();
        case CREATIONDATE:
            return getCreationDate();
        case LASTUPDATEDBY:
            return getLastUpdatedBy();
        case LASTUPDATEDATE:
            return getLastUpdateDate();
        case LASTUPDATELOGIN:
            return getLastUpdateLogin();
        case SELECTION:
            return getSelection();
        default:
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**
     * Each branch casts to the attribute's declared type, Number, String or jbo Date, so a
     * mismatched value fails with ClassCastException before the setter runs.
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
        case CREATEDBY:
            setCreatedBy((oracle.jbo.domain.Number)value);
            return;
        case CREATIONDATE:
            setCreationDate((Date)value);
            return;
        case LASTUPDATEDBY:
            setLastUpdatedBy((oracle.jbo.domain.Number)value);
            return;
        case LASTUPDATEDATE:
            setLastUpdateDate((Date)value);
            return;
        case LASTUPDATELOGIN:
            setLastUpdateLogin((oracle.jbo.domain.Number)value);
            return;
        case SELECTION:
            setSelection((String)value);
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


    /** Create a Key object for this entity
     */
    public static Key createPrimaryKey(oracle.jbo.domain.Number intentDtlId)
    {
        // The Key has one element, the detail id, which is the same attribute create fills from
        // the sequence.
        return new Key(new Object[] {intentDtlId });
    }
}
