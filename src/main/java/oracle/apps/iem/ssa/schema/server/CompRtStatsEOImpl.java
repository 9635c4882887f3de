package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/*******************************************************************************
 ***
Entity object class for: CompRtStatsEO.
 ***
*******************************************************************************/
public class CompRtStatsEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: CompRtStatsEOImpl.java 120.0 2005/06/02 13:53:54 appldev noship $";
  /**
   * Registers the header string with the version registry once, when the class is first
   * initialized; the flag only holds the result.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Attribute slots 0 to 9 must match the order in the entity definition, since every accessor and
   * both dispatch switches index by these numbers.
   */
  protected static final int COMPRTSTATSID = 0;
  protected static final int TYPE = 1;
  protected static final int PARAM = 2;
  protected static final int VALUE = 3;
  protected static final int LASTUPDATEDBY = 4;
  protected static final int LASTUPDATEDATE = 5;
  protected static final int SECURITYGROUPID = 6;
  protected static final int LASTUPDATELOGIN = 7;
  protected static final int CREATEDBY = 8;
  protected static final int CREATIONDATE = 9;

  /**
   * Cached once per class loader and shared by all instances; filled lazily by
   * getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;

  /**
   * This is the default constructor (do not remove).
   */
  public CompRtStatsEOImpl()
  {}
 /**
   * Retrieves the definition object for this entity class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The method is synchronized, so concurrent first callers cannot both look up and overwrite
    // the cached definition.
    if (mDefinitionObject == null)
    {

      // The lookup is by the fully qualified definition name; a rename of the entity must change
      // this string too.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.CompRtStatsEO");

    }
    return mDefinitionObject;
  }

  /**
   * Add entity create logic here.
   */
  public void create(AttributeList attributeList)
  {
    // Get the OADBTransaction instance.
    OADBTransaction oadbTransaction = getOADBTransaction();
    // Check if diagnostics is enabled
    if(oadbTransaction.isLoggingEnabled(1))
    oadbTransaction.startTimedProcedure("EMC#CompRtStatsEOImpl", "create");

    // The base create runs first so the row and its defaults exist before the key is written;
    // setting the key earlier would be done on an uninitialized row.
    super.create(attributeList);
     // Every new row takes its primary key from the sequence, so any CompRtStatsId in the
     // attribute list passed in is replaced.
     setCompRtStatsId(oadbTransaction.getSequenceValue("IEM_COMP_RT_STATS_s1"));

   // Check if diagnostics is enabled
    if(oadbTransaction.isLoggingEnabled(1))
    oadbTransaction.endTimedProcedure("EMC#CompRtStatsEOImpl", "create");
  }

  /**
   * Add remove logic here instead of doDML().
   */
  public void remove()
  {
    // Adds nothing to the base removal; delete-time rules belong here rather than in doDML.
    super.remove();
  }

  /**
   * Gets the attribute value for CompRtStatsId, using the alias name CompRtStatsId.
   */
  public oracle.jbo.domain.Number getCompRtStatsId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(COMPRTSTATSID);
  }

  /**
   * Sets <code>value</code> as the attribute value for CompRtStatsId.
   */
  public void setCompRtStatsId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(COMPRTSTATSID, value);
  }

  /**
   * Gets the attribute value for Type, using the alias name Type.
   */
  public String getType()
  {
    return (String)getAttributeInternal(TYPE);
  }

  /**
   * Sets <code>value</code> as the attribute value for Type.
   */
  public void setType(String value)
  {
    setAttributeInternal(TYPE, value);
  }

  /**
   * Gets the attribute value for Param, using the alias name Param.
   */
  public String getParam()
  {
    return (String)getAttributeInternal(PARAM);
  }

  /**
   * Sets <code>value</code> as the attribute value for Param.
   */
  public void setParam(String value)
  {
    setAttributeInternal(PARAM, value);
  }

  /**
   * Gets the attribute value for Value, using the alias name Value.
   */
  public String getValue()
  {
    return (String)getAttributeInternal(VALUE);
  }

  /**
   * Sets <code>value</code> as the attribute value for Value.
   */
  public void setValue(String value)
  {
    setAttributeInternal(VALUE, value);
  }

  /**
   * Gets the attribute value for LastUpdatedBy, using the alias name LastUpdatedBy.
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for LastUpdatedBy.
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for LastUpdateDate, using the alias name LastUpdateDate.
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for LastUpdateDate.
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for SecurityGroupId, using the alias name SecurityGroupId.
   */
  public oracle.jbo.domain.Number getSecurityGroupId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(SECURITYGROUPID);
  }

  /**
   * Sets <code>value</code> as the attribute value for SecurityGroupId.
   */
  public void setSecurityGroupId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(SECURITYGROUPID, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Maps a slot number to its typed getter; unknown numbers go to the framework.
    switch (index)
    {
      case COMPRTSTATSID:
        return getCompRtStatsId();
      case TYPE:
        return getType();
      case PARAM:
        return getParam();
      case VALUE:
        return getValue();
      case LASTUPDATEDBY:
        return getLastUpdatedBy();
      case LASTUPDATEDATE:
        return getLastUpdateDate();
      case SECURITYGROUPID:
        return getSecurityGroupId();
      case LASTUPDATELOGIN:
        return getLastUpdateLogin();
      case CREATEDBY:
        return getCreatedBy();
      case CREATIONDATE:
        return getCreationDate();
      default:
        return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Values are cast to the slot's type before the typed setter, so a wrong type raises
    // ClassCastException here.
    switch (index)
    {
      case COMPRTSTATSID:
        setCompRtStatsId((oracle.jbo.domain.Number)value);
        return;
      case TYPE:
        setType((String)value);
        return;
      case PARAM:
        setParam((String)value);
        return;
      case VALUE:
        setValue((String)value);
        return;
      case LASTUPDATEDBY:
        setLastUpdatedBy((oracle.jbo.domain.Number)value);
        return;
      case LASTUPDATEDATE:
        setLastUpdateDate((Date)value);
        return;
      case SECURITYGROUPID:
        setSecurityGroupId((oracle.jbo.domain.Number)value);
        return;
      case LASTUPDATELOGIN:
        setLastUpdateLogin((oracle.jbo.domain.Number)value);
        return;
      case CREATEDBY:
        setCreatedBy((oracle.jbo.domain.Number)value);
        return;
      case CREATIONDATE:
        setCreationDate((Date)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * Gets the attribute value for LastUpdateLogin, using the alias name LastUpdateLogin.
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as the attribute value for LastUpdateLogin.
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * Gets the attribute value for CreatedBy, using the alias name CreatedBy.
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as the attribute value for CreatedBy.
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for CreationDate, using the alias name CreationDate.
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for CreationDate.
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

 /**
   * @param compRtStatsId key constituent
   *
   * @return Key object
   *
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number compRtStatsId)
  {
    // The key holds the single id value, so lookups by primary key need only CompRtStatsId.
    return new Key(new Object[]
                   {compRtStatsId});
  }
}
