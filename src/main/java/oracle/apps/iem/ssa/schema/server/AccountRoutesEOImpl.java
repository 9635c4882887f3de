package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity implementation for the AccountRoutesEO definition. Each attribute is read and written by
 * its position index, so the constants below must stay aligned with the definition loaded in
 * getDefinitionObject.
 */
public class AccountRoutesEOImpl extends oracle.apps.fnd.framework.server.OAEntityImpl 
{
    public static final String RCS_ID="$Header: AccountRoutesEOImpl.java 120.0 2005/06/02 14:21:30 appldev noship $";
    /**
     * Initialising this field records RCS_ID with VersionInfo as a side effect when the class
     * loads. The boolean exists only to force that call.
     */
    public static final boolean RCS_ID_RECORDED =
             VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

        // ---------------------------------------------------------------------
        // ---    Entity Object generated Constants
        // ---------------------------------------------------------------------
    protected static final int ROUTEID = 0;
    /**
     * These indexes belong to this class only. EMAILACCOUNTID is 1 here but 2 in
     * AccountTagKeysEOImpl, so the constants must never be shared between the two.
     */
    protected static final int EMAILACCOUNTID = 1;
    protected static final int ACCOUNTROUTEID = 2;
    protected static final int DESTINATIONGROUPID = 3;
    protected static final int DEFAULTGROUPID = 4;
    protected static final int ENABLEDFLAG = 5;
    protected static final int PRIORITY = 6;
    protected static final int ATTRIBUTE1 = 7;
    protected static final int ATTRIBUTE2 = 8;
    protected static final int ATTRIBUTE3 = 9;
    protected static final int ATTRIBUTE4 = 10;
    protected static final int ATTRIBUTE5 = 11;
    protected static final int ATTRIBUTE6 = 12;
    protected static final int ATTRIBUTE7 = 13;
    protected static final int ATTRIBUTE8 = 14;
    protected static final int ATTRIBUTE9 = 15;
    protected static final int ATTRIBUTE10 = 16;
    protected static final int ATTRIBUTE11 = 17;
    protected static final int ATTRIBUTE12 = 18;
    protected static final int ATTRIBUTE13 = 19;
    protected static final int ATTRIBUTE14 = 20;
    protected static final int ATTRIBUTE15 = 21;
    protected static final int ATTRIBUTECATEGORY = 22;
    protected static final int CREATEDBY = 23;
    protected static final int CREATIONDATE = 24;
    protected static final int LASTUPDATEDBY = 25;
    protected static final int LASTUPDATEDATE = 26;
    protected static final int LASTUPDATELOGIN = 27;
    protected static final int SECURITYGROUPID = 28;

    /**
     * This is the default constructor (do not remove)
     */
    public AccountRoutesEOImpl()
    {
    }


    
    /**Gets the attribute value for ROUTE_ID, using the alias name RouteId
     * @return the ROUTE_ID
     */
    public oracle.jbo.domain.Number getRouteId() {
                // The cast assumes the stored value is an oracle.jbo.domain.Number. An unset
                // attribute returns null, which passes the cast.
                return (oracle.jbo.domain.Number)getAttributeInternal(ROUTEID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ROUTE_ID
     */
    public void setRouteId(oracle.jbo.domain.Number value) {
                // This write goes through setAttributeInternal, so it is tracked like any other
                // attribute change. The same applies to every setter below.
                setAttributeInternal(ROUTEID, value);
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

    /**Gets the attribute value for ACCOUNT_ROUTE_ID, using the alias name AccountRouteId
     * @return the ACCOUNT_ROUTE_ID
     */
    public oracle.jbo.domain.Number getAccountRouteId() {
                return (oracle.jbo.domain.Number)getAttributeInternal(ACCOUNTROUTEID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ACCOUNT_ROUTE_ID
     */
    public void setAccountRouteId(oracle.jbo.domain.Number value) {
                setAttributeInternal(ACCOUNTROUTEID, value);
    }

    /**Gets the attribute value for DESTINATION_GROUP_ID, using the alias name DestinationGroupId
     * @return the DESTINATION_GROUP_ID
     */
    public oracle.jbo.domain.Number getDestinationGroupId() {
                return (oracle.jbo.domain.Number)getAttributeInternal(DESTINATIONGROUPID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for DESTINATION_GROUP_ID
     */
    public void setDestinationGroupId(oracle.jbo.domain.Number value) {
                setAttributeInternal(DESTINATIONGROUPID, value);
    }

    /**Gets the attribute value for DEFAULT_GROUP_ID, using the alias name DefaultGroupId
     * @return the DEFAULT_GROUP_ID
     */
    public oracle.jbo.domain.Number getDefaultGroupId() {
                return (oracle.jbo.domain.Number)getAttributeInternal(DEFAULTGROUPID);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for DEFAULT_GROUP_ID
     */
    public void setDefaultGroupId(oracle.jbo.domain.Number value) {
                setAttributeInternal(DEFAULTGROUPID, value);
    }

    /**Gets the attribute value for ENABLED_FLAG, using the alias name EnabledFlag
     * @return the ENABLED_FLAG
     */
    public String getEnabledFlag() {
                return (String)getAttributeInternal(ENABLEDFLAG);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for ENABLED_FLAG
     */
    public void setEnabledFlag(String value) {
                setAttributeInternal(ENABLEDFLAG, value);
    }

    /**Gets the attribute value for PRIORITY, using the alias name Priority
     * @return the PRIORITY
     */
    public oracle.jbo.domain.Number getPriority() {
                return (oracle.jbo.domain.Number)getAttributeInternal(PRIORITY);
    }

    /**Sets &lt;code&gt;value&lt;/code&gt; as the attribute value for PRIORITY
     */
    public void setPriority(oracle.jbo.domain.Number value) {
                setAttributeInternal(PRIORITY, value);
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
        // This switch maps an index to its typed getter. It needs one case for each constant from
        // 0 to 28, and any index outside that range falls through to the superclass.
        switch (index) {
        case ROUTEID:
                return getRouteId();
            case EMAILACCOUNTID:
                return getEmailAccountId();
            case ACCOUNTROUTEID:
                return getAccountRouteId();
            case DESTINATIONGROUPID:
                return getDestinationGroupId();
            case DEFAULTGROUPID:
                return getDefaultGroupId();
            case ENABLEDFLAG:
                return getEnabledFlag();
            case PRIORITY:
                return getPriority();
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
            // This path handles indexes not defined by this class. A constant added without a
            // matching case here is read by the superclass instead of the typed getter.
            return super.getAttrInvokeAccessor(index, attrDef);
        }
    }

    /**Sets &lt;c&gt;value&lt;/c&gt; as attribute value for the Object
     * @param attrDef, value
     */
    protected void setAttrInvokeAccessor(int index, Object value,
                                         oracle.jbo.server.AttributeDefImpl attrDef) throws Exception {
        // Each case casts the untyped value to its attribute's type. A value of the wrong type
        // throws ClassCastException before anything is stored, while null passes the cast and is
        // stored as null.
        switch (index) {
        case ROUTEID:
                 setRouteId((oracle.jbo.domain.Number)value);
                 return;
            case EMAILACCOUNTID:
                 setEmailAccountId((oracle.jbo.domain.Number)value);
                 return;
            case ACCOUNTROUTEID:
                 setAccountRouteId((oracle.jbo.domain.Number)value);
                 return;
            case DESTINATIONGROUPID:
                 setDestinationGroupId((oracle.jbo.domain.Number)value);
                 return;
            case DEFAULTGROUPID:
                 setDefaultGroupId((oracle.jbo.domain.Number)value);
                 return;
            case ENABLEDFLAG:
                 setEnabledFlag((String)value);
                 return;
            case PRIORITY:
                 setPriority((oracle.jbo.domain.Number)value);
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
            // This path handles indexes with no case above. It must stay in step with
            // getAttrInvokeAccessor so that reads and writes resolve the same index the same way.
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }
      
    /**@return a Key object based on given key constituents
     */
    public static Key createPrimaryKey(oracle.jbo.domain.Number pkId) { 
         // The key holds exactly one value. A null pkId still produces a Key, but one wrapping a
         // null element.
         return new Key(new Object[]{pkId});
    }

    /**
     * This is shared by all instances and filled on the first call to getDefinitionObject.
     */
    private static OAEntityDefImpl mDefinitionObject;

    /**@return the definition object for this instance class.
     */
    public synchronized static EntityDefImpl getDefinitionObject() {
        // If the lookup returns null, the field stays null and the lookup is tried again on the
        // next call.
        if (mDefinitionObject == null) {
            // The cast throws ClassCastException if the named definition is not an
            // OAEntityDefImpl. The name string must match this entity's full definition name.
            mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.AccountRoutesEO");
        }
        return mDefinitionObject;
    }

    /**
     * This only delegates to the superclass. Any defaulting of new-row values would have to be
     * added here, before or after the super call.
     */
    public void create(AttributeList attributeList) {
	super.create(attributeList);
    }

    /**
     * This only delegates to the superclass. Any checks that must run before deletion would go
     * here, ahead of super.remove().
     */
    public void remove()
    {
        super.remove();
    }
}
