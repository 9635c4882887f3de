package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity object for one account-to-route-class row. Attributes are reached by the index constants
 * below, and the primary key is the single AccountRouteClassId attribute.
 */
public class AccountRouteClassEOImpl extends OAEntityImpl
{
  public static final String RCS_ID = 
         "$Header: AccountRouteClassEOImpl.java 120.0 2005/06/02 14:10:14 appldev noship $";
  /**
   * Registers the header string with the version tracking when the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED = 
         VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * These indexes must match the attribute order in the entity definition. The accessor switches
   * below and the getters and setters depend on them, so adding or reordering attributes means
   * renumbering here and in the definition together.
   */
  protected static final int ROUTECLASSIFICATIONID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int ACCOUNTROUTECLASSID = 2;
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
   * Cached on first use and shared by every instance; access goes only through the synchronized
   * getter below.
   */
  private static OAEntityDefImpl mDefinitionObject;
  
  /**
   * This is the default constructor (do not remove)
   */
  public AccountRouteClassEOImpl()
  {
  }

  /**
   * getDefinitionObject - Method for getting the entity definition for the entity object.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
     // The check and the assignment run under the class lock, so concurrent first calls look up
     // the definition only once.
     if (mDefinitionObject == null)
     {
        // The lookup name must match the entity definition's full name; a mismatch makes the cast
        // or later use fail at runtime.
        mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.AccountRouteClassEO");
     }
    return mDefinitionObject;
  }



    /**
     * Creates the row, taking its id from the sequence and setting the default values.
     * @param attributeList
     */
    public void create(AttributeList attributeList)
    {
    	OADBTransaction trx = getOADBTransaction();
        // The timing calls are paired on the same condition, so start and end are both skipped at
        // lower log levels. An exception in super.create or the sequence lookup skips the end
        // call, leaving the timed procedure unclosed.
        if (trx.isLoggingEnabled(1))
			trx.startTimedProcedure("EMC#AccountRouteClassEOImpl", "create");
		// super.create must run first: it initialises the new row's attribute storage, and the
		// defaults below would otherwise be lost or overwritten by framework initialisation.
		super.create(attributeList);
		// The primary key comes from a database sequence at create time, so every new row holds
		// its final id before posting. The number is consumed even if the row is later removed or
		// the transaction rolls back, so ids can have gaps.
		setAccountRouteClassId(trx.getSequenceValue("IEM_ACCOUNT_ROUTE_CLASS_S1"));

		// Default values
		setRouteClassificationId(new Number(0));
	    // New rows start enabled; the flag is stored as the string "Y" rather than a boolean.
	    setEnabledFlag("Y");
	    // Priority starts at zero; callers that order rows by priority must set a real value after
	    // create, or all new rows tie at zero.
	    setPriority(new Number(0));

        // Uses the same level as the start call so every started timing is ended when create
        // completes normally.
        if (trx.isLoggingEnabled(1))
			trx.endTimedProcedure("EMC#AccountRouteClassEOImpl", "create");
	}

     /**
     * Act as a custom delete operation method for this entity object.
     */
    public void remove()
    {
        // Defers wholly to the framework's delete; no cleanup of related rows happens here.
        super.remove();
    }

  /**
   * Gets the attribute value for ROUTECLASSIFICATIONID, using the alias name RouteClassificationId.
   * @return the value of ROUTECLASSIFICATIONID
   */
  public Number getRouteClassificationId()
  {
    return (Number)getAttributeInternal(ROUTECLASSIFICATIONID);
  }

  /**
   * Sets <code>value</code> as attribute value for ROUTECLASSIFICATIONID, using the alias name RouteClassificationId.
   * @param value value to sets the ROUTECLASSIFICATIONID
   */
  public void setRouteClassificationId(Number value)
  {
    setAttributeInternal(ROUTECLASSIFICATIONID, value);
  }

  /**
   * Gets the attribute value for EMAILACCOUNTID, using the alias name EmailAccountId.
   * @return the value of EMAILACCOUNTID
   */
  public Number getEmailAccountId()
  {
    return (Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as attribute value for EMAILACCOUNTID, using the alias name EmailAccountId.
   * @param value value to sets the EMAILACCOUNTID
   */
  public void setEmailAccountId(Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * Gets the attribute value for ACCOUNTROUTECLASSID, using the alias name AccountRouteClassId.
   * @return the value of ACCOUNTROUTECLASSID
   */
  public Number getAccountRouteClassId()
  {
    return (Number)getAttributeInternal(ACCOUNTROUTECLASSID);
  }

  /**
   * Sets <code>value</code> as attribute value for ACCOUNTROUTECLASSID, using the alias name AccountRouteClassId.
   * @param value value to sets the ACCOUNTROUTECLASSID
   */
  public void setAccountRouteClassId(Number value)
  {
    // Normally set only by create from the sequence; changing it on an existing row changes the
    // primary key.
    setAttributeInternal(ACCOUNTROUTECLASSID, value);
  }

  /**
   * Gets the attribute value for ENABLEDFLAG, using the alias name EnabledFlag.
   * @return the value of ENABLEDFLAG
   */
  public String getEnabledFlag()
  {
    return (String)getAttributeInternal(ENABLEDFLAG);
  }

  /**
   * Sets <code>value</code> as attribute value for ENABLEDFLAG, using the alias name EnabledFlag.
   * @param value value to sets the ENABLEDFLAG
   */
  public void setEnabledFlag(String value)
  {
    // create sets "Y"; any other value is stored as given, with no check here.
    setAttributeInternal(ENABLEDFLAG, value);
  }

  /**
   * Gets the attribute value for PRIORITY, using the alias name Priority.
   * @return the value of PRIORITY
   */
  public Number getPriority()
  {
    return (Number)getAttributeInternal(PRIORITY);
  }

  /**
   * Sets <code>value</code> as attribute value for PRIORITY, using the alias name Priority.
   * @param value value to sets the PRIORITY
   */
  public void setPriority(Number value)
  {
    setAttributeInternal(PRIORITY, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE1, using the alias name Attribute1.
   * @return the value of ATTRIBUTE1
   */
  public String getAttribute1()
  {
    return (String)getAttributeInternal(ATTRIBUTE1);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE1, using the alias name Attribute1.
   * @param value value to sets the ATTRIBUTE1
   */
  public void setAttribute1(String value)
  {
    setAttributeInternal(ATTRIBUTE1, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE2, using the alias name Attribute2.
   * @return the value of ATTRIBUTE2
   */
  public String getAttribute2()
  {
    return (String)getAttributeInternal(ATTRIBUTE2);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE2, using the alias name Attribute2.
   * @param value value to sets the ATTRIBUTE2
   */
  public void setAttribute2(String value)
  {
    setAttributeInternal(ATTRIBUTE2, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE3, using the alias name Attribute3.
   * @return the value of ATTRIBUTE3
   */
  public String getAttribute3()
  {
    return (String)getAttributeInternal(ATTRIBUTE3);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE3, using the alias name Attribute3.
   * @param value value to sets the ATTRIBUTE3
   */
  public void setAttribute3(String value)
  {
    setAttributeInternal(ATTRIBUTE3, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE4, using the alias name Attribute4.
   * @return the value of ATTRIBUTE4
   */
  public String getAttribute4()
  {
    return (String)getAttributeInternal(ATTRIBUTE4);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE4, using the alias name Attribute4.
   * @param value value to sets the ATTRIBUTE4
   */
  public void setAttribute4(String value)
  {
    setAttributeInternal(ATTRIBUTE4, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE5, using the alias name Attribute5.
   * @return the value of ATTRIBUTE5
   */
  public String getAttribute5()
  {
    return (String)getAttributeInternal(ATTRIBUTE5);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE5, using the alias name Attribute5.
   * @param value value to sets the ATTRIBUTE5
   */
  public void setAttribute5(String value)
  {
    setAttributeInternal(ATTRIBUTE5, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE6, using the alias name Attribute6.
   * @return the value of ATTRIBUTE6
   */
  public String getAttribute6()
  {
    return (String)getAttributeInternal(ATTRIBUTE6);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE6, using the alias name Attribute6.
   * @param value value to sets the ATTRIBUTE6
   */
  public void setAttribute6(String value)
  {
    setAttributeInternal(ATTRIBUTE6, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE7, using the alias name Attribute7.
   * @return the value of ATTRIBUTE7
   */
  public String getAttribute7()
  {
    return (String)getAttributeInternal(ATTRIBUTE7);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE7, using the alias name Attribute7.
   * @param value value to sets the ATTRIBUTE7
   */
  public void setAttribute7(String value)
  {
    setAttributeInternal(ATTRIBUTE7, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE8, using the alias name Attribute8.
   * @return the value of ATTRIBUTE8
   */
  public String getAttribute8()
  {
    return (String)getAttributeInternal(ATTRIBUTE8);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE8, using the alias name Attribute8.
   * @param value value to sets the ATTRIBUTE8
   */
  public void setAttribute8(String value)
  {
    setAttributeInternal(ATTRIBUTE8, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE9, using the alias name Attribute9.
   * @return the value of ATTRIBUTE9
   */
  public String getAttribute9()
  {
    return (String)getAttributeInternal(ATTRIBUTE9);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE9, using the alias name Attribute9.
   * @param value value to sets the ATTRIBUTE9
   */
  public void setAttribute9(String value)
  {
    setAttributeInternal(ATTRIBUTE9, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE10, using the alias name Attribute10.
   * @return the value of ATTRIBUTE10
   */
  public String getAttribute10()
  {
    return (String)getAttributeInternal(ATTRIBUTE10);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE10, using the alias name Attribute10.
   * @param value value to sets the ATTRIBUTE10
   */
  public void setAttribute10(String value)
  {
    setAttributeInternal(ATTRIBUTE10, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE11, using the alias name Attribute11.
   * @return the value of ATTRIBUTE11
   */
  public String getAttribute11()
  {
    return (String)getAttributeInternal(ATTRIBUTE11);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE11, using the alias name Attribute11.
   * @param value value to sets the ATTRIBUTE11
   */
  public void setAttribute11(String value)
  {
    setAttributeInternal(ATTRIBUTE11, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE12, using the alias name Attribute12.
   * @return the value of ATTRIBUTE12
   */
  public String getAttribute12()
  {
    return (String)getAttributeInternal(ATTRIBUTE12);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE12, using the alias name Attribute12.
   * @param value value to sets the ATTRIBUTE12
   */
  public void setAttribute12(String value)
  {
    setAttributeInternal(ATTRIBUTE12, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE13, using the alias name Attribute13.
   * @return the value of ATTRIBUTE13
   */
  public String getAttribute13()
  {
    return (String)getAttributeInternal(ATTRIBUTE13);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE13, using the alias name Attribute13.
   * @param value value to sets the ATTRIBUTE13
   */
  public void setAttribute13(String value)
  {
    setAttributeInternal(ATTRIBUTE13, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE14, using the alias name Attribute14.
   * @return the value of ATTRIBUTE14
   */
  public String getAttribute14()
  {
    return (String)getAttributeInternal(ATTRIBUTE14);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE14, using the alias name Attribute14.
   * @param value value to sets the ATTRIBUTE14
   */
  public void setAttribute14(String value)
  {
    setAttributeInternal(ATTRIBUTE14, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTE15, using the alias name Attribute15.
   * @return the value of ATTRIBUTE15
   */
  public String getAttribute15()
  {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTE15, using the alias name Attribute15.
   * @param value value to sets the ATTRIBUTE15
   */
  public void setAttribute15(String value)
  {
    setAttributeInternal(ATTRIBUTE15, value);
  }

  /**
   * Gets the attribute value for ATTRIBUTECATEGORY, using the alias name AttributeCategory.
   * @return the value of ATTRIBUTECATEGORY
   */
  public String getAttributeCategory()
  {
    return (String)getAttributeInternal(ATTRIBUTECATEGORY);
  }

  /**
   * Sets <code>value</code> as attribute value for ATTRIBUTECATEGORY, using the alias name AttributeCategory.
   * @param value value to sets the ATTRIBUTECATEGORY
   */
  public void setAttributeCategory(String value)
  {
    setAttributeInternal(ATTRIBUTECATEGORY, value);
  }

  /**
   * Gets the attribute value for CREATEDBY, using the alias name CreatedBy.
   * @return the value of CREATEDBY
   */
  public Number getCreatedBy()
  {
    return (Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for CREATEDBY, using the alias name CreatedBy.
   * @param value value to sets the CREATEDBY
   */
  public void setCreatedBy(Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for CREATIONDATE, using the alias name CreationDate.
   * @return the value of CREATIONDATE
   */
  public oracle.jbo.domain.Date getCreationDate()
  {
    return (oracle.jbo.domain.Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for CREATIONDATE, using the alias name CreationDate.
   * @param value value to sets the CREATIONDATE
   */
  public void setCreationDate(oracle.jbo.domain.Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for LASTUPDATEDBY, using the alias name LastUpdatedBy.
   * @return the value of LASTUPDATEDBY
   */
  public Number getLastUpdatedBy()
  {
    return (Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for LASTUPDATEDBY, using the alias name LastUpdatedBy.
   * @param value value to sets the LASTUPDATEDBY
   */
  public void setLastUpdatedBy(Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for LASTUPDATEDATE, using the alias name LastUpdateDate.
   * @return the value of LASTUPDATEDATE
   */
  public oracle.jbo.domain.Date getLastUpdateDate()
  {
    return (oracle.jbo.domain.Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for LASTUPDATEDATE, using the alias name LastUpdateDate.
   * @param value value to sets the LASTUPDATEDATE
   */
  public void setLastUpdateDate(oracle.jbo.domain.Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for LASTUPDATELOGIN, using the alias name LastUpdateLogin.
   * @return the value of LASTUPDATELOGIN
   */
  public Number getLastUpdateLogin()
  {
    return (Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as attribute value for LASTUPDATELOGIN, using the alias name LastUpdateLogin.
   * @param value value to sets the LASTUPDATELOGIN
   */
  public void setLastUpdateLogin(Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * Gets the attribute value for SECURITYGROUPID, using the alias name SecurityGroupId.
   * @return the value of SECURITYGROUPID
   */
  public Number getSecurityGroupId()
  {
    return (Number)getAttributeInternal(SECURITYGROUPID);
  }

  /**
   * Sets <code>value</code> as attribute value for SECURITYGROUPID, using the alias name SecurityGroupId.
   * @param value value to sets the SECURITYGROUPID
   */
  public void setSecurityGroupId(Number value)
  {
    setAttributeInternal(SECURITYGROUPID, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   * @param index index of the attribute
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Maps an attribute index to its typed getter so generic framework access goes through the
    // same path as direct calls. Unknown indexes fall through to the superclass.
    switch (index)
    {
       case ROUTECLASSIFICATIONID:
          return getRouteClassificationId();
       case EMAILACCOUNTID:
          return getEmailAccountId();
       case ACCOUNTROUTECLASSID:
          return getAccountRouteClassId();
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
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   * @param index index of the attribute
   */
  protected void setAttrInvokeAccessor(int index, Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Casts each value to the attribute's declared type, so a value of the wrong type fails with
    // ClassCastException before anything is stored. Unknown indexes go to the superclass.
    switch (index)
    {
       case ROUTECLASSIFICATIONID:
          setRouteClassificationId((Number)value);
          return;
       case EMAILACCOUNTID:
          setEmailAccountId((Number)value);
          return;
       case ACCOUNTROUTECLASSID:
          setAccountRouteClassId((Number)value);
          return;
       case ENABLEDFLAG:
          setEnabledFlag((String)value);
          return;
       case PRIORITY:
          setPriority((Number)value);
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
          setCreatedBy((Number)value);
          return;
       case CREATIONDATE:
          setCreationDate((oracle.jbo.domain.Date)value);
          return;
       case LASTUPDATEDBY:
          setLastUpdatedBy((Number)value);
          return;
       case LASTUPDATEDATE:
          setLastUpdateDate((oracle.jbo.domain.Date)value);
          return;
       case LASTUPDATELOGIN:
          setLastUpdateLogin((Number)value);
          return;
       case SECURITYGROUPID:
          setSecurityGroupId((Number)value);
          return;
      default:
        super.setAttrInvokeAccessor(index, 
	                               value, 
                                   attrDef);
    }
  }

  /**
   * 
   * @param accountRouteClassId key constituent
   * @return primary key for AccountRouteClassEOImpl
   */
  public static Key createPrimaryKey(Number accountRouteClassId)
  {
    // The key holds only the id, in the same single-element layout the framework uses to find rows
    // by primary key; passing null yields a key that matches no saved row.
    return new Key(new Object[] {
      accountRouteClassId });
  }
}
