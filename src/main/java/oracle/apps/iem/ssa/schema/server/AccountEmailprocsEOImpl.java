package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity for the ACCOUNT_EMAILPROC_ID row. Every accessor goes through an index constant, so those
 * constants must follow the attribute order of the entity definition.
 */
public class AccountEmailprocsEOImpl extends OAEntityImpl 
{

  public static final String RCS_ID="$Header: AccountEmailprocsEOImpl.java 120.0 2005/06/02 14:16:18 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor.
   */
  public AccountEmailprocsEOImpl()
  {
  }

  /**
   * Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The definition is looked up once and then cached in a static field. The method is
    // synchronized so concurrent first callers cannot race on that field.
    if( mDefinitionObject == null )
    {
      // The string is the fully qualified entity definition name. Renaming or moving the entity
      // without updating it makes the lookup fail.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.AccountEmailprocsEO");
    }
    return mDefinitionObject;
  }

  /**
   * Creates the entity.
   * @param attributeList list of attribute names/values to initialize the row
   */
  public void create(AttributeList attributeList)
  {
    // Adds no behaviour of its own; kept as the place for create-time defaults, which must come
    // after this super call.
    super.create(attributeList);
  }

  /**
   * Removes the entity.
   */
  public void remove()
  {
    // Adds nothing to the superclass removal; any cleanup before delete would go ahead of this
    // call.
    super.remove();
  }

  /**
   * Gets ACCOUNT_EMAILPROC_ID attribute value.
   * @return the ACCOUNT_EMAILPROC_ID
   */
  public oracle.jbo.domain.Number getAccountEmailprocId()
  {
    // The cast assumes the attribute is held as oracle.jbo.domain.Number; a different stored type
    // throws ClassCastException.
    return (oracle.jbo.domain.Number)getAttributeInternal(ACCOUNTEMAILPROCID);
  }

  /**
   * Sets <code>value</code> as the attribute value for ACCOUNT_EMAILPROC_ID.
   * @param value value to set the  ACCOUNT_EMAILPROC_ID
   */
  public void setAccountEmailprocId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(ACCOUNTEMAILPROCID, value);
  }

  /**
   * Gets EMAILPROC_ID attribute value.
   * @return the EMAILPROC_ID
   */
  public oracle.jbo.domain.Number getEmailprocId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILPROCID);
  }

  /**
   * Sets <code>value</code> as the attribute value for EMAILPROC_ID.
   * @param value value to set the  EMAILPROC_ID
   */
  public void setEmailprocId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(EMAILPROCID, value);
  }

  /**
   * Gets EMAIL_ACCOUNT_ID attribute value.
   * @return the EMAIL_ACCOUNT_ID
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for EMAIL_ACCOUNT_ID.
   * @param value value to set the  EMAIL_ACCOUNT_ID
   */
  public void setEmailAccountId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * Gets ENABLED_FLAG attribute value.
   * @return the ENABLED_FLAG
   */
  public String getEnabledFlag()
  {
    // Held as a plain String. No value is checked here, so any string, or null, can be stored.
    return (String)getAttributeInternal(ENABLEDFLAG);
  }

  /**
   * Sets <code>value</code> as the attribute value for ENABLED_FLAG.
   * @param value value to set the  ENABLED_FLAG
   */
  public void setEnabledFlag(String value)
  {
    setAttributeInternal(ENABLEDFLAG, value);
  }

  /**
   * Gets PRIORITY attribute value.
   * @return the PRIORITY
   */
  public oracle.jbo.domain.Number getPriority()
  {
    // PRIORITY has no range check here; whatever Number is set is what gets stored.
    return (oracle.jbo.domain.Number)getAttributeInternal(PRIORITY);
  }

  /**
   * Sets <code>value</code> as the attribute value for PRIORITY.
   * @param value value to set the  PRIORITY
   */
  public void setPriority(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(PRIORITY, value);
  }

  /**
   * Gets ATTRIBUTE1 attribute value.
   * @return the ATTRIBUTE1
   */
  public String getAttribute1()
  {
    // ATTRIBUTE1 through ATTRIBUTE15 are untyped String slots, each read and written by its own
    // index constant.
    return (String)getAttributeInternal(ATTRIBUTE1);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE1.
   * @param value value to set the  ATTRIBUTE1
   */
  public void setAttribute1(String value)
  {
    setAttributeInternal(ATTRIBUTE1, value);
  }

  /**
   * Gets ATTRIBUTE2 attribute value.
   * @return the ATTRIBUTE2
   */
  public String getAttribute2()
  {
    return (String)getAttributeInternal(ATTRIBUTE2);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE2.
   * @param value value to set the  ATTRIBUTE2
   */
  public void setAttribute2(String value)
  {
    setAttributeInternal(ATTRIBUTE2, value);
  }

  /**
   * Gets ATTRIBUTE3 attribute value.
   * @return the ATTRIBUTE3
   */
  public String getAttribute3()
  {
    return (String)getAttributeInternal(ATTRIBUTE3);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE3.
   * @param value value to set the  ATTRIBUTE3
   */
  public void setAttribute3(String value)
  {
    setAttributeInternal(ATTRIBUTE3, value);
  }

  /**
   * Gets ATTRIBUTE4 attribute value.
   * @return the ATTRIBUTE4
   */
  public String getAttribute4()
  {
    return (String)getAttributeInternal(ATTRIBUTE4);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE4.
   * @param value value to set the  ATTRIBUTE4
   */
  public void setAttribute4(String value)
  {
    setAttributeInternal(ATTRIBUTE4, value);
  }

  /**
   * Gets ATTRIBUTE5 attribute value.
   * @return the ATTRIBUTE5
   */
  public String getAttribute5()
  {
    return (String)getAttributeInternal(ATTRIBUTE5);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE5.
   * @param value value to set the  ATTRIBUTE5
   */
  public void setAttribute5(String value)
  {
    setAttributeInternal(ATTRIBUTE5, value);
  }

  /**
   * Gets ATTRIBUTE6 attribute value.
   * @return the ATTRIBUTE6
   */
  public String getAttribute6()
  {
    return (String)getAttributeInternal(ATTRIBUTE6);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE6.
   * @param value value to set the  ATTRIBUTE6
   */
  public void setAttribute6(String value)
  {
    setAttributeInternal(ATTRIBUTE6, value);
  }

  /**
   * Gets ATTRIBUTE7 attribute value.
   * @return the ATTRIBUTE7
   */
  public String getAttribute7()
  {
    return (String)getAttributeInternal(ATTRIBUTE7);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE7.
   * @param value value to set the  ATTRIBUTE7
   */
  public void setAttribute7(String value)
  {
    setAttributeInternal(ATTRIBUTE7, value);
  }

  /**
   * Gets ATTRIBUTE8 attribute value.
   * @return the ATTRIBUTE8
   */
  public String getAttribute8()
  {
    return (String)getAttributeInternal(ATTRIBUTE8);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE8.
   * @param value value to set the  ATTRIBUTE8
   */
  public void setAttribute8(String value)
  {
    setAttributeInternal(ATTRIBUTE8, value);
  }

  /**
   * Gets ATTRIBUTE9 attribute value.
   * @return the ATTRIBUTE9
   */
  public String getAttribute9()
  {
    return (String)getAttributeInternal(ATTRIBUTE9);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE9.
   * @param value value to set the  ATTRIBUTE9
   */
  public void setAttribute9(String value)
  {
    setAttributeInternal(ATTRIBUTE9, value);
  }

  /**
   * Gets ATTRIBUTE10 attribute value.
   * @return the ATTRIBUTE10
   */
  public String getAttribute10()
  {
    return (String)getAttributeInternal(ATTRIBUTE10);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE10.
   * @param value value to set the  ATTRIBUTE10
   */
  public void setAttribute10(String value)
  {
    setAttributeInternal(ATTRIBUTE10, value);
  }

  /**
   * Gets ATTRIBUTE11 attribute value.
   * @return the ATTRIBUTE11
   */
  public String getAttribute11()
  {
    return (String)getAttributeInternal(ATTRIBUTE11);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE11.
   * @param value value to set the  ATTRIBUTE11
   */
  public void setAttribute11(String value)
  {
    setAttributeInternal(ATTRIBUTE11, value);
  }

  /**
   * Gets ATTRIBUTE12 attribute value.
   * @return the ATTRIBUTE12
   */
  public String getAttribute12()
  {
    return (String)getAttributeInternal(ATTRIBUTE12);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE12.
   * @param value value to set the  ATTRIBUTE12
   */
  public void setAttribute12(String value)
  {
    setAttributeInternal(ATTRIBUTE12, value);
  }

  /**
   * Gets ATTRIBUTE13 attribute value.
   * @return the ATTRIBUTE13
   */
  public String getAttribute13()
  {
    return (String)getAttributeInternal(ATTRIBUTE13);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE13.
   * @param value value to set the  ATTRIBUTE13
   */
  public void setAttribute13(String value)
  {
    setAttributeInternal(ATTRIBUTE13, value);
  }

  /**
   * Gets ATTRIBUTE14 attribute value.
   * @return the ATTRIBUTE14
   */
  public String getAttribute14()
  {
    return (String)getAttributeInternal(ATTRIBUTE14);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE14.
   * @param value value to set the  ATTRIBUTE14
   */
  public void setAttribute14(String value)
  {
    setAttributeInternal(ATTRIBUTE14, value);
  }

  /**
   * Gets ATTRIBUTE15 attribute value.
   * @return the ATTRIBUTE15
   */
  public String getAttribute15()
  {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE15.
   * @param value value to set the  ATTRIBUTE15
   */
  public void setAttribute15(String value)
  {
    setAttributeInternal(ATTRIBUTE15, value);
  }

  /**
   * Gets ATTRIBUTE_CATEGORY attribute value.
   * @return the ATTRIBUTE_CATEGORY
   */
  public String getAttributeCategory()
  {
    // Stored like the numbered slots, with no link to them enforced in this class.
    return (String)getAttributeInternal(ATTRIBUTECATEGORY);
  }

  /**
   * Sets <code>value</code> as the attribute value for ATTRIBUTE_CATEGORY.
   * @param value value to set the  ATTRIBUTE_CATEGORY
   */
  public void setAttributeCategory(String value)
  {
    setAttributeInternal(ATTRIBUTECATEGORY, value);
  }

  /**
   * Gets CREATED_BY attribute value.
   * @return the CREATED_BY
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    // CREATED_BY through LAST_UPDATE_LOGIN are ordinary attributes in this class. Nothing here
    // fills them in, so any defaulting has to happen elsewhere.
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for CREATED_BY.
   * @param value value to set the  CREATED_BY
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets CREATION_DATE attribute value.
   * @return the CREATION_DATE
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for CREATION_DATE.
   * @param value value to set the  CREATION_DATE
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets LAST_UPDATED_BY attribute value.
   * @return the LAST_UPDATED_BY
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for LAST_UPDATED_BY.
   * @param value value to set the  LAST_UPDATED_BY
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets LAST_UPDATE_DATE attribute value.
   * @return the LAST_UPDATE_DATE
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for LAST_UPDATE_DATE.
   * @param value value to set the  LAST_UPDATE_DATE
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets LAST_UPDATE_LOGIN attribute value.
   * @return the LAST_UPDATE_LOGIN
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as the attribute value for LAST_UPDATE_LOGIN.
   * @param value value to set the  LAST_UPDATE_LOGIN
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * Gets SECURITY_GROUP_ID attribute value.
   * @return the SECURITY_GROUP_ID
   */
  public oracle.jbo.domain.Number getSecurityGroupId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(SECURITYGROUPID);
  }

  /**
   * Sets <code>value</code> as the attribute value for SECURITY_GROUP_ID.
   * @param value value to set the  SECURITY_GROUP_ID
   */
  public void setSecurityGroupId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(SECURITYGROUPID, value);
  }

  /**
   * Builds the primary key of this entity.
   * @param accountEmailprocId key constituent
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number accountEmailprocId)
  {
    // The key has a single part, ACCOUNT_EMAILPROC_ID. A null argument still builds a Key object.
    return new Key(new Object[] { accountEmailprocId });
  }

  /**
   * Returns the value of the attribute at the given index.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Generic reads by index land here. Each case must call the getter for the same constant, or a
    // read by index returns another column.
    switch (index)
    {
      case ACCOUNTEMAILPROCID: 
        return getAccountEmailprocId();

      case EMAILPROCID: 
        return getEmailprocId();

      case EMAILACCOUNTID: 
        return getEmailAccountId();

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

      // Indexes above 26 are left to the superclass.
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * Sets the value of the attribute at the given index.
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Generic writes by index land here. Each cast must match the declared type of its attribute,
    // or a wrong-typed value throws ClassCastException before it is stored.
    switch (index)
    {
      case ACCOUNTEMAILPROCID: 
        setAccountEmailprocId((oracle.jbo.domain.Number)value);
        return;

      case EMAILPROCID: 
        setEmailprocId((oracle.jbo.domain.Number)value);
        return;

      case EMAILACCOUNTID: 
        setEmailAccountId((oracle.jbo.domain.Number)value);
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
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * Indexes 0 to 26 in definition order. Inserting an attribute means renumbering every constant
   * after it.
   */
  protected static final int ACCOUNTEMAILPROCID = 0;
  protected static final int EMAILPROCID = 1;
  protected static final int EMAILACCOUNTID = 2;
  protected static final int ENABLEDFLAG = 3;
  protected static final int PRIORITY = 4;
  protected static final int ATTRIBUTE1 = 5;
  protected static final int ATTRIBUTE2 = 6;
  protected static final int ATTRIBUTE3 = 7;
  protected static final int ATTRIBUTE4 = 8;
  protected static final int ATTRIBUTE5 = 9;
  protected static final int ATTRIBUTE6 = 10;
  protected static final int ATTRIBUTE7 = 11;
  protected static final int ATTRIBUTE8 = 12;
  protected static final int ATTRIBUTE9 = 13;
  protected static final int ATTRIBUTE10 = 14;
  protected static final int ATTRIBUTE11 = 15;
  protected static final int ATTRIBUTE12 = 16;
  protected static final int ATTRIBUTE13 = 17;
  protected static final int ATTRIBUTE14 = 18;
  protected static final int ATTRIBUTE15 = 19;
  protected static final int ATTRIBUTECATEGORY = 20;
  protected static final int CREATEDBY = 21;
  protected static final int CREATIONDATE = 22;
  protected static final int LASTUPDATEDBY = 23;
  protected static final int LASTUPDATEDATE = 24;
  protected static final int LASTUPDATELOGIN = 25;
  protected static final int SECURITYGROUPID = 26;

  /**
   * Filled lazily by getDefinitionObject and shared by all instances.
   */
  private static OAEntityDefImpl mDefinitionObject;

}
