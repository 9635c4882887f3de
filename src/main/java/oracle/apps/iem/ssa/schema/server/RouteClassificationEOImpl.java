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
 * Entity object for one route classification row, exposing each mapped column through a typed
 * getter and setter that read and write the attribute slot with the matching index below.
 */
public class RouteClassificationEOImpl extends OAEntityImpl
{
  /**
   * Attribute indexes must match the order of attributes in the entity definition, because the
   * accessor switches and getAttributeInternal both address slots by these numbers; inserting or
   * reordering one shifts every later slot.
   */
  protected static final int ROUTECLASSIFICATIONID = 0;
  protected static final int NAME = 1;
  protected static final int BOOLEANTYPECODE = 2;
  protected static final int DESCRIPTION = 3;
  protected static final int ATTRIBUTE1 = 4;
  protected static final int ATTRIBUTE2 = 5;
  protected static final int ATTRIBUTE3 = 6;
  protected static final int ATTRIBUTE4 = 7;
  protected static final int ATTRIBUTE5 = 8;
  protected static final int ATTRIBUTE6 = 9;
  protected static final int ATTRIBUTE7 = 10;
  protected static final int ATTRIBUTE8 = 11;
  protected static final int ATTRIBUTE9 = 12;
  protected static final int ATTRIBUTE10 = 13;
  protected static final int ATTRIBUTE11 = 14;
  protected static final int ATTRIBUTE12 = 15;
  protected static final int ATTRIBUTE13 = 16;
  protected static final int ATTRIBUTE14 = 17;
  protected static final int ATTRIBUTE15 = 18;
  protected static final int ATTRIBUTECATEGORY = 19;
  /**
   * The who-columns from here to LASTUPDATELOGIN are typed as Number or Date, unlike the String
   * descriptive attributes, so a value passed through setAttrInvokeAccessor must already be of
   * that domain type or the cast fails.
   */
  protected static final int CREATEDBY = 20;
  protected static final int CREATIONDATE = 21;
  protected static final int LASTUPDATEDBY = 22;
  protected static final int LASTUPDATEDATE = 23;
  protected static final int LASTUPDATELOGIN = 24;
  protected static final int SECURITYGROUPID = 25;
  protected static final int PROCEDURENAME = 26;
  /**
   * DELETEDFLAG is the last index, 27, so the definition holds 28 attributes; its accessors sit
   * after the invoke switches but still take part in them.
   */
  protected static final int DELETEDFLAG = 27;


  /**
   * This is the default constructor
   */
  public RouteClassificationEOImpl()
  {
  }

  /**
   * Retrieves the entity definition object, looking it up on first use,
   * and returns it to the caller.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The check and assignment run inside a static synchronized method, so concurrent first
    // callers cannot both perform the lookup; later calls return the cached definition.
    if(mDefinitionObject == null) 
    {
      // The lookup name must equal this entity's full definition name; a mismatch leaves nothing
      // usable to cache and every caller is affected.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.RouteClassificationEO");
    }
    return mDefinitionObject;
  }

  // -----------------------------------------------------------------------------
  // ---------- Overridden methods
  // -----------------------------------------------------------------------------
  /**
   * Add attribute defaulting logic in this method.
   */
  public void create(AttributeList attributeList)
  {
    // Any defaulting added here should follow the super call, which sets up the new row before
    // attributes are assigned.
    super.create(attributeList);
    
  }

  /**
   * Add entity remove logic in this method. 
   */
  public void remove()
  {
    // Extra remove checks belong before this call, since super.remove marks the row for deletion.
    super.remove();
  }

  // -----------------------------------------------------------------------------
  // ---------- Accessor methods for mapped attributes (based on EO attributes)
  // -----------------------------------------------------------------------------
  /**
   * Description - Gets the attribute value for ROUTE_CLASSIFICATION_ID using the alias name RouteClassificationId
   */
  public oracle.jbo.domain.Number getRouteClassificationId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(ROUTECLASSIFICATIONID);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ROUTE_CLASSIFICATION_ID
   */
  public void setRouteClassificationId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(ROUTECLASSIFICATIONID, value);
  }

  /**
   * Description - Gets the attribute value for NAME using the alias name Name
   */
  public String getName()
  {
    return (String)getAttributeInternal(NAME);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for NAME
   */
  public void setName(String value)
  {
    setAttributeInternal(NAME, value);
  }

  /**
   * Description - Gets the attribute value for BOOLEAN_TYPE_CODE using the alias name BooleanTypeCode
   */
  public String getBooleanTypeCode()
  {
    return (String)getAttributeInternal(BOOLEANTYPECODE);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for BOOLEAN_TYPE_CODE
   */
  public void setBooleanTypeCode(String value)
  {
    setAttributeInternal(BOOLEANTYPECODE, value);
  }

  /**
   * Description - Gets the attribute value for DESCRIPTION using the alias name Description
   */
  public String getDescription()
  {
    return (String)getAttributeInternal(DESCRIPTION);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for DESCRIPTION
   */
  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE1 using the alias name Attribute1
   */
  public String getAttribute1()
  {
    return (String)getAttributeInternal(ATTRIBUTE1);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE1
   */
  public void setAttribute1(String value)
  {
    setAttributeInternal(ATTRIBUTE1, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE2 using the alias name Attribute2
   */
  public String getAttribute2()
  {
    return (String)getAttributeInternal(ATTRIBUTE2);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE2
   */
  public void setAttribute2(String value)
  {
    setAttributeInternal(ATTRIBUTE2, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE3 using the alias name Attribute3
   */
  public String getAttribute3()
  {
    return (String)getAttributeInternal(ATTRIBUTE3);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE3
   */
  public void setAttribute3(String value)
  {
    setAttributeInternal(ATTRIBUTE3, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE4 using the alias name Attribute4
   */
  public String getAttribute4()
  {
    return (String)getAttributeInternal(ATTRIBUTE4);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE4
   */
  public void setAttribute4(String value)
  {
    setAttributeInternal(ATTRIBUTE4, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE5 using the alias name Attribute5
   */
  public String getAttribute5()
  {
    return (String)getAttributeInternal(ATTRIBUTE5);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE5
   */
  public void setAttribute5(String value)
  {
    setAttributeInternal(ATTRIBUTE5, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE6 using the alias name Attribute6
   */
  public String getAttribute6()
  {
    return (String)getAttributeInternal(ATTRIBUTE6);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE6
   */
  public void setAttribute6(String value)
  {
    setAttributeInternal(ATTRIBUTE6, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE7 using the alias name Attribute7
   */
  public String getAttribute7()
  {
    return (String)getAttributeInternal(ATTRIBUTE7);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE7
   */
  public void setAttribute7(String value)
  {
    setAttributeInternal(ATTRIBUTE7, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE8 using the alias name Attribute8
   */
  public String getAttribute8()
  {
    return (String)getAttributeInternal(ATTRIBUTE8);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE8
   */
  public void setAttribute8(String value)
  {
    setAttributeInternal(ATTRIBUTE8, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE9 using the alias name Attribute9
   */
  public String getAttribute9()
  {
    return (String)getAttributeInternal(ATTRIBUTE9);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE9
   */
  public void setAttribute9(String value)
  {
    setAttributeInternal(ATTRIBUTE9, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE10 using the alias name Attribute10
   */
  public String getAttribute10()
  {
    return (String)getAttributeInternal(ATTRIBUTE10);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE10
   */
  public void setAttribute10(String value)
  {
    setAttributeInternal(ATTRIBUTE10, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE11 using the alias name Attribute11
   */
  public String getAttribute11()
  {
    return (String)getAttributeInternal(ATTRIBUTE11);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE11
   */
  public void setAttribute11(String value)
  {
    setAttributeInternal(ATTRIBUTE11, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE12 using the alias name Attribute12
   */
  public String getAttribute12()
  {
    return (String)getAttributeInternal(ATTRIBUTE12);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE12
   */
  public void setAttribute12(String value)
  {
    setAttributeInternal(ATTRIBUTE12, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE13 using the alias name Attribute13
   */
  public String getAttribute13()
  {
    return (String)getAttributeInternal(ATTRIBUTE13);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE13
   */
  public void setAttribute13(String value)
  {
    setAttributeInternal(ATTRIBUTE13, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE14 using the alias name Attribute14
   */
  public String getAttribute14()
  {
    return (String)getAttributeInternal(ATTRIBUTE14);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE14
   */
  public void setAttribute14(String value)
  {
    setAttributeInternal(ATTRIBUTE14, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE15 using the alias name Attribute15
   */
  public String getAttribute15()
  {
    return (String)getAttributeInternal(ATTRIBUTE15);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE15
   */
  public void setAttribute15(String value)
  {
    setAttributeInternal(ATTRIBUTE15, value);
  }

  /**
   * Description - Gets the attribute value for ATTRIBUTE_CATEGORY using the alias name AttributeCategory
   */
  public String getAttributeCategory()
  {
    return (String)getAttributeInternal(ATTRIBUTECATEGORY);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for ATTRIBUTE_CATEGORY
   */
  public void setAttributeCategory(String value)
  {
    setAttributeInternal(ATTRIBUTECATEGORY, value);
  }

  /**
   * Description - Gets the attribute value for CREATED_BY using the alias name CreatedBy
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for CREATED_BY
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Description - Gets the attribute value for CREATION_DATE using the alias name CreationDate
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for CREATION_DATE
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Description - Gets the attribute value for LAST_UPDATED_BY using the alias name LastUpdatedBy
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for LAST_UPDATED_BY
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Description - Gets the attribute value for LAST_UPDATE_DATE using the alias name LastUpdateDate
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for LAST_UPDATE_DATE
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Description - Gets the attribute value for LAST_UPDATE_LOGIN using the alias name LastUpdateLogin
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for LAST_UPDATE_LOGIN
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * Description - Gets the attribute value for SECURITY_GROUP_ID using the alias name SecurityGroupId
   */
  public oracle.jbo.domain.Number getSecurityGroupId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(SECURITYGROUPID);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for SECURITY_GROUP_ID
   */
  public void setSecurityGroupId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(SECURITYGROUPID, value);
  }

  /**
   * Description - Gets the attribute value for PROCEDURE_NAME using the alias name ProcedureName
   */
  public String getProcedureName()
  {
    return (String)getAttributeInternal(PROCEDURENAME);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for PROCEDURE_NAME
   */
  public void setProcedureName(String value)
  {
    setAttributeInternal(PROCEDURENAME, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Used to get attribute values.
   * @param index the attribute number
   * @param attrDef the attribute object
   * @return the attribute value
   * @throws Exception
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Each case returns through the public getter, so logic added to a getter is also applied to
    // framework reads by index; unknown indexes fall to the superclass.
    switch (index)
    {
      case ROUTECLASSIFICATIONID: 
        return getRouteClassificationId();
      case NAME: 
        return getName();
      case BOOLEANTYPECODE: 
        return getBooleanTypeCode();
      case DESCRIPTION: 
        return getDescription();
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
      case PROCEDURENAME: 
        return getProcedureName();
      case DELETEDFLAG: 
        return getDeletedFlag();
      // Indexes outside 0 to 27 are not handled here and are left to the superclass.
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }
  /**
   * setAttrInvokeAccessor: generated method. Used to set attribute values.
   * @param index the attribute number
   * @param value the attribute value
   * @param attrDef the attribute object
   * @throws Exception
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Casts here throw ClassCastException when the value's runtime type does not match the
    // attribute, such as a String sent to CREATEDBY; null passes every cast.
    switch (index)
    {
      case ROUTECLASSIFICATIONID: 
        setRouteClassificationId((oracle.jbo.domain.Number)value);
        return;
      case NAME: 
        setName((String)value);
        return;
      case BOOLEANTYPECODE: 
        setBooleanTypeCode((String)value);
        return;
      case DESCRIPTION: 
        setDescription((String)value);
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
      case PROCEDURENAME: 
        setProcedureName((String)value);
        return;
      case DELETEDFLAG: 
        setDeletedFlag((String)value);
        return;
      // Indexes outside 0 to 27 are handled by the superclass.
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
    }
  }

  /**
   * Description - Gets the attribute value for DELETED_FLAG using the alias name DeletedFlag
   */
  public String getDeletedFlag()
  {
    return (String)getAttributeInternal(DELETEDFLAG);
  }

  /**
   * Description - Sets <code>value</code> as attribute value for DELETED_FLAG
   */
  public void setDeletedFlag(String value)
  {
    setAttributeInternal(DELETEDFLAG, value);
  }

  /**
   * @return a key object based on primary key attributes.
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number routeClassificationId)
  {
     // The key holds only the route classification id, so it must match the single primary key
     // attribute at index 0.
     return new Key(new Object[]{routeClassificationId});
  }

  public static final String RCS_ID = "$Header: RouteClassificationEOImpl.java 120.1 2005/07/22 15:01:27 appldev noship $";
  /**
   * Evaluated once at class initialisation, registering the header string as this class's version.
   */
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  private static OAEntityDefImpl mDefinitionObject;
  
}
