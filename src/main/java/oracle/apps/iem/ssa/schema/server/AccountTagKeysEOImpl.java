package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity implementation for the AccountTagKeysEO definition. Each attribute is accessed by its
 * position index, so the constants below must stay aligned with the definition loaded in
 * getDefinitionObject.
 */
public class AccountTagKeysEOImpl extends oracle.apps.fnd.framework.server.OAEntityImpl 
{
    public static final String RCS_ID="$Header: AccountTagKeysEOImpl.java 120.0 2005/06/02 13:41:41 appldev noship $";
    /**
     * Initialising this field records RCS_ID with VersionInfo when the class loads. The boolean is
     * kept only to force that call.
     */
    public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

        // ---------------------------------------------------------------------
        // ---    Entity Object generated Constants
        // ---------------------------------------------------------------------
    protected static final int ACCOUNTTAGKEYID = 0;
    protected static final int TAGKEYID = 1;
    /**
     * This index is local to this class and differs from the same-named constant in
     * AccountRoutesEOImpl.
     */
    protected static final int EMAILACCOUNTID = 2;
    protected static final int ATTRIBUTE1 = 3;
    protected static final int ATTRIBUTE2 = 4;
    protected static final int ATTRIBUTE3 = 5;
    protected static final int ATTRIBUTE4 = 6;
    protected static final int ATTRIBUTE5 = 7;
    protected static final int ATTRIBUTE6 = 8;
    protected static final int ATTRIBUTE7 = 9;
    protected static final int ATTRIBUTE8 = 10;
    protected static final int ATTRIBUTE9 = 11;
    protected static final int ATTRIBUTE10 = 12;
    protected static final int ATTRIBUTE11 = 13;
    protected static final int ATTRIBUTE12 = 14;
    protected static final int ATTRIBUTE13 = 15;
    protected static final int ATTRIBUTE14 = 16;
    protected static final int ATTRIBUTE15 = 17;
    protected static final int ATTRIBUTECATEGORY = 18;
    protected static final int CREATEDBY = 19;
    protected static final int CREATIONDATE = 20;
    protected static final int LASTUPDATEDBY = 21;
    protected static final int LASTUPDATEDATE = 22;
    protected static final int LASTUPDATELOGIN = 23;
    protected static final int SECURITYGROUPID = 24;

    /**
     * This is the default constructor (do not remove)
     */
    public AccountTagKeysEOImpl()
    {
    }


    
    /**Gets the attribute value for ACCOUNT_TAG_KEY_ID, using the alias name AccountTagKeyId
     * @return the ACCOUNT_TAG_KEY_ID
     */
    public oracle.jbo.domain.Number getAccountTagKeyId() {
                // The cast assumes a stored oracle.jbo.domain.Number. An unset attribute yields
                // null.
                return (oracle.jbo.domain.Number)getAttributeInternal(ACCOUNTTAGKEYID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ACCOUNT_TAG_KEY_ID
     */
    public void setAccountTagKeyId(oracle.jbo.domain.Number value) {
                // Writes go through setAttributeInternal, so changes are tracked as with every
                // setter in this class.
                setAttributeInternal(ACCOUNTTAGKEYID, value);
    }

    /**Gets the attribute value for TAG_KEY_ID, using the alias name TagKeyId
     * @return the TAG_KEY_ID
     */
    public oracle.jbo.domain.Number getTagKeyId() {
                return (oracle.jbo.domain.Number)getAttributeInternal(TAGKEYID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for TAG_KEY_ID
     */
    public void setTagKeyId(oracle.jbo.domain.Number value) {
                setAttributeInternal(TAGKEYID, value);
    }

    /**Gets the attribute value for EMAIL_ACCOUNT_ID, using the alias name EmailAccountId
     * @return the EMAIL_ACCOUNT_ID
     */
    public oracle.jbo.domain.Number getEmailAccountId() {
                return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for EMAIL_ACCOUNT_ID
     */
    public void setEmailAccountId(oracle.jbo.domain.Number value) {
                setAttributeInternal(EMAILACCOUNTID, value);
    }

    /**Gets the attribute value for ATTRIBUTE1, using the alias name Attribute1
     * @return the ATTRIBUTE1
     */
    public String getAttribute1() {
                return (String)getAttributeInternal(ATTRIBUTE1);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE1
     */
    public void setAttribute1(String value) {
                setAttributeInternal(ATTRIBUTE1, value);
    }

    /**Gets the attribute value for ATTRIBUTE2, using the alias name Attribute2
     * @return the ATTRIBUTE2
     */
    public String getAttribute2() {
                return (String)getAttributeInternal(ATTRIBUTE2);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE2
     */
    public void setAttribute2(String value) {
                setAttributeInternal(ATTRIBUTE2, value);
    }

    /**Gets the attribute value for ATTRIBUTE3, using the alias name Attribute3
     * @return the ATTRIBUTE3
     */
    public String getAttribute3() {
                return (String)getAttributeInternal(ATTRIBUTE3);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE3
     */
    public void setAttribute3(String value) {
                setAttributeInternal(ATTRIBUTE3, value);
    }

    /**Gets the attribute value for ATTRIBUTE4, using the alias name Attribute4
     * @return the ATTRIBUTE4
     */
    public String getAttribute4() {
                return (String)getAttributeInternal(ATTRIBUTE4);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE4
     */
    public void setAttribute4(String value) {
                setAttributeInternal(ATTRIBUTE4, value);
    }

    /**Gets the attribute value for ATTRIBUTE5, using the alias name Attribute5
     * @return the ATTRIBUTE5
     */
    public String getAttribute5() {
                return (String)getAttributeInternal(ATTRIBUTE5);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE5
     */
    public void setAttribute5(String value) {
                setAttributeInternal(ATTRIBUTE5, value);
    }

    /**Gets the attribute value for ATTRIBUTE6, using the alias name Attribute6
     * @return the ATTRIBUTE6
     */
    public String getAttribute6() {
                return (String)getAttributeInternal(ATTRIBUTE6);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE6
     */
    public void setAttribute6(String value) {
                setAttributeInternal(ATTRIBUTE6, value);
    }

    /**Gets the attribute value for ATTRIBUTE7, using the alias name Attribute7
     * @return the ATTRIBUTE7
     */
    public String getAttribute7() {
                return (String)getAttributeInternal(ATTRIBUTE7);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE7
     */
    public void setAttribute7(String value) {
                setAttributeInternal(ATTRIBUTE7, value);
    }

    /**Gets the attribute value for ATTRIBUTE8, using the alias name Attribute8
     * @return the ATTRIBUTE8
     */
    public String getAttribute8() {
                return (String)getAttributeInternal(ATTRIBUTE8);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE8
     */
    public void setAttribute8(String value) {
                setAttributeInternal(ATTRIBUTE8, value);
    }

    /**Gets the attribute value for ATTRIBUTE9, using the alias name Attribute9
     * @return the ATTRIBUTE9
     */
    public String getAttribute9() {
                return (String)getAttributeInternal(ATTRIBUTE9);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE9
     */
    public void setAttribute9(String value) {
                setAttributeInternal(ATTRIBUTE9, value);
    }

    /**Gets the attribute value for ATTRIBUTE10, using the alias name Attribute10
     * @return the ATTRIBUTE10
     */
    public String getAttribute10() {
                return (String)getAttributeInternal(ATTRIBUTE10);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE10
     */
    public void setAttribute10(String value) {
                setAttributeInternal(ATTRIBUTE10, value);
    }

    /**Gets the attribute value for ATTRIBUTE11, using the alias name Attribute11
     * @return the ATTRIBUTE11
     */
    public String getAttribute11() {
                return (String)getAttributeInternal(ATTRIBUTE11);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE11
     */
    public void setAttribute11(String value) {
                setAttributeInternal(ATTRIBUTE11, value);
    }

    /**Gets the attribute value for ATTRIBUTE12, using the alias name Attribute12
     * @return the ATTRIBUTE12
     */
    public String getAttribute12() {
                return (String)getAttributeInternal(ATTRIBUTE12);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE12
     */
    public void setAttribute12(String value) {
                setAttributeInternal(ATTRIBUTE12, value);
    }

    /**Gets the attribute value for ATTRIBUTE13, using the alias name Attribute13
     * @return the ATTRIBUTE13
     */
    public String getAttribute13() {
                return (String)getAttributeInternal(ATTRIBUTE13);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE13
     */
    public void setAttribute13(String value) {
                setAttributeInternal(ATTRIBUTE13, value);
    }

    /**Gets the attribute value for ATTRIBUTE14, using the alias name Attribute14
     * @return the ATTRIBUTE14
     */
    public String getAttribute14() {
                return (String)getAttributeInternal(ATTRIBUTE14);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE14
     */
    public void setAttribute14(String value) {
                setAttributeInternal(ATTRIBUTE14, value);
    }

    /**Gets the attribute value for ATTRIBUTE15, using the alias name Attribute15
     * @return the ATTRIBUTE15
     */
    public String getAttribute15() {
                return (String)getAttributeInternal(ATTRIBUTE15);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE15
     */
    public void setAttribute15(String value) {
                setAttributeInternal(ATTRIBUTE15, value);
    }

    /**Gets the attribute value for ATTRIBUTE_CATEGORY, using the alias name AttributeCategory
     * @return the ATTRIBUTE_CATEGORY
     */
    public String getAttributeCategory() {
                return (String)getAttributeInternal(ATTRIBUTECATEGORY);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ATTRIBUTE_CATEGORY
     */
    public void setAttributeCategory(String value) {
                setAttributeInternal(ATTRIBUTECATEGORY, value);
    }

    /**Gets the attribute value for CREATED_BY, using the alias name CreatedBy
     * @return the CREATED_BY
     */
    public oracle.jbo.domain.Number getCreatedBy() {
                return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for CREATED_BY
     */
    public void setCreatedBy(oracle.jbo.domain.Number value) {
                setAttributeInternal(CREATEDBY, value);
    }

    /**Gets the attribute value for CREATION_DATE, using the alias name CreationDate
     * @return the CREATION_DATE
     */
    public Date getCreationDate() {
                return (Date)getAttributeInternal(CREATIONDATE);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for CREATION_DATE
     */
    public void setCreationDate(Date value) {
                setAttributeInternal(CREATIONDATE, value);
    }

    /**Gets the attribute value for LAST_UPDATED_BY, using the alias name LastUpdatedBy
     * @return the LAST_UPDATED_BY
     */
    public oracle.jbo.domain.Number getLastUpdatedBy() {
                return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for LAST_UPDATED_BY
     */
    public void setLastUpdatedBy(oracle.jbo.domain.Number value) {
                setAttributeInternal(LASTUPDATEDBY, value);
    }

    /**Gets the attribute value for LAST_UPDATE_DATE, using the alias name LastUpdateDate
     * @return the LAST_UPDATE_DATE
     */
    public Date getLastUpdateDate() {
                return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for LAST_UPDATE_DATE
     */
    public void setLastUpdateDate(Date value) {
                setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**Gets the attribute value for LAST_UPDATE_LOGIN, using the alias name LastUpdateLogin
     * @return the LAST_UPDATE_LOGIN
     */
    public oracle.jbo.domain.Number getLastUpdateLogin() {
                return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for LAST_UPDATE_LOGIN
     */
    public void setLastUpdateLogin(oracle.jbo.domain.Number value) {
                setAttributeInternal(LASTUPDATELOGIN, value);
    }

    /**Gets the attribute value for SECURITY_GROUP_ID, using the alias name SecurityGroupId
     * @return the SECURITY_GROUP_ID
     */
    public oracle.jbo.domain.Number getSecurityGroupId() {
                return (oracle.jbo.domain.Number)getAttributeInternal(SECURITYGROUPID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for SECURITY_GROUP_ID
     */
    public void setSecurityGroupId(oracle.jbo.domain.Number value) {
                setAttributeInternal(SECURITYGROUPID, value);
    }


    /**
     * @param attrDef
     * @return the attribute value for the Object
     */
    protected Object getAttrInvokeAccessor(int index, 
                                           oracle.jbo.server.AttributeDefImpl attrDef) throws Exception {
        // This switch dispatches an index to its typed getter. It covers 0 to 24, and anything
        // else falls to the superclass.
        switch (index) {
        case ACCOUNTTAGKEYID:
                return getAccountTagKeyId();
            case TAGKEYID:
                return getTagKeyId();
            case EMAILACCOUNTID:
                return getEmailAccountId();
            case ATTRIBUTE1:
                return getAttribute1();
            case ATTRIBUTE2:
                return getAttribute2();
            case ATTRIBUTE3:
                return getAttribute3();
            case ATTRIBUTE4:
                return getAttribute4();
            case ATTRIBUTE5:
                return getAttribute5();
            case ATTRIBUTE6:
                return getAttribute6();
            case ATTRIBUTE7:
                return getAttribute7();
            case ATTRIBUTE8:
                return getAttribute8();
            case ATTRIBUTE9:
                return getAttribute9();
            case ATTRIBUTE10:
                return getAttribute10();
            case ATTRIBUTE11:
                return getAttribute11();
            case ATTRIBUTE12:
                return getAttribute12();
            case ATTRIBUTE13:
                return getAttribute13();
            case ATTRIBUTE14:
                return getAttribute14();
            case ATTRIBUTE15:
                return getAttribute15();
            case ATTRIBUTECATEGORY:
                return getAttributeCategory();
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
            case SECURITYGROUPID:
                return getSecurityGroupId();
        default:
            // This path handles indexes not covered above. A new constant without a case here
            // would not use its typed getter.
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**Sets &lt;c&gt;value&lt;/c&gt; as attribute value for the Object
     * @param attrDef, value
     */
    protected void setAttrInvokeAccessor(int index, Object value,
                                         oracle.jbo.server.AttributeDefImpl attrDef) throws Exception {
        // Each case casts the value to its attribute's type. A mismatched type throws
        // ClassCastException before storing, while null passes through and is stored.
        switch (index) {
        case ACCOUNTTAGKEYID:
                 setAccountTagKeyId((oracle.jbo.domain.Number)value);
                 return;
            case TAGKEYID:
                 setTagKeyId((oracle.jbo.domain.Number)value);
                 return;
            case EMAILACCOUNTID:
                 setEmailAccountId((oracle.jbo.domain.Number)value);
                 return;
            case ATTRIBUTE1:
                 setAttribute1((String)value);
                 return;
            case ATTRIBUTE2:
                 setAttribute2((String)value);
                 return;
            case ATTRIBUTE3:
                 setAttribute3((String)value);
                 return;
            case ATTRIBUTE4:
                 setAttribute4((String)value);
                 return;
            case ATTRIBUTE5:
                 setAttribute5((String)value);
                 return;
            case ATTRIBUTE6:
                 setAttribute6((String)value);
                 return;
            case ATTRIBUTE7:
                 setAttribute7((String)value);
                 return;
            case ATTRIBUTE8:
                 setAttribute8((String)value);
                 return;
            case ATTRIBUTE9:
                 setAttribute9((String)value);
                 return;
            case ATTRIBUTE10:
                 setAttribute10((String)value);
                 return;
            case ATTRIBUTE11:
                 setAttribute11((String)value);
                 return;
            case ATTRIBUTE12:
                 setAttribute12((String)value);
                 return;
            case ATTRIBUTE13:
                 setAttribute13((String)value);
                 return;
            case ATTRIBUTE14:
                 setAttribute14((String)value);
                 return;
            case ATTRIBUTE15:
                 setAttribute15((String)value);
                 return;
            case ATTRIBUTECATEGORY:
                 setAttributeCategory((String)value);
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
            case SECURITYGROUPID:
                 setSecurityGroupId((oracle.jbo.domain.Number)value);
                 return;
        default:
            // This path handles indexes without a case above. Keep it consistent with
            // getAttrInvokeAccessor so that reads and writes agree.
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }
      
    /**@return a Key object based on given key constituents
     */
    public static Key createPrimaryKey(oracle.jbo.domain.Number pkId) { 
         // The key wraps exactly one value. A null pkId gives a Key holding a single null element.
         return new Key(new Object[]{pkId});
    }

    /**
     * This is shared across instances and filled lazily by getDefinitionObject.
     */
    private static OAEntityDefImpl mDefinitionObject;

    /**@return the definition object for this instance class.
     */
    public synchronized static EntityDefImpl getDefinitionObject() {
        // A null lookup result is not cached, so the lookup repeats on every call until it
        // succeeds.
        if (mDefinitionObject == null) {
            // The cast fails with ClassCastException if the definition found is not an
            // OAEntityDefImpl. The string must name this entity's definition exactly.
            mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.AccountTagKeysEO");
        }
        return mDefinitionObject;
    }

    /**
     * This only delegates to the superclass. Defaulting for new rows would go here.
     */
    public void create(AttributeList attributeList) {
	super.create(attributeList);
    }

    /**
     * This only delegates to the superclass. Checks that must run before deletion would be placed
     * before super.remove().
     */
    public void remove()
    {
        super.remove();
    }
}
