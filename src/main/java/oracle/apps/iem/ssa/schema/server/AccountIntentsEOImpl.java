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
 * Entity linking an intent to an email account. Its primary key has two parts, INTENT_ID and
 * EMAIL_ACCOUNT_ID.
 */
public class AccountIntentsEOImpl extends OAEntityImpl 
{
  /**
   * This is the default constructor.
   */
  public AccountIntentsEOImpl()
  {
  }
  public static final String RCS_ID="$Header: AccountIntentsEOImpl.java 120.0 2005/07/13 18:03:47 asmith noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // Lazy, synchronized one-time lookup of the entity definition, cached for all instances.
    if( mDefinitionObject == null )
    {
      // Must match the fully qualified definition name, or the lookup finds nothing.
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.AccountIntentsEO");
    }
    return mDefinitionObject;
  }

  /**
   * Creates the entity.
   * @param attributeList list of attribute names/values to initialize the row
   */
  public void create(AttributeList attributeList)
  {
    // Delegates straight to the superclass. Defaults set here must come after this call.
    super.create(attributeList);
  }

  /**
   * Removes the entity.
   */
  public void remove()
  {
    super.remove();
  }

  /**
   * Gets INTENT_ID attribute value.
   * @return the INTENT_ID
   */
  public oracle.jbo.domain.Number getIntentId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for INTENT_ID.
   * @param value value to set the  INTENT_ID
   */
  public void setIntentId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(INTENTID, value);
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
   * Gets CREATED_BY attribute value.
   * @return the CREATED_BY
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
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
   * Validates the entity.
   */
  protected void validateEntity()
  {
    // Only the inherited validation runs; no rules of this class are added.
    super.validateEntity();
  }

  /**
   * Builds the primary key of this entity.
   * @param intentId key constituent
   * @param emailAccountId key constituent
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number intentId, oracle.jbo.domain.Number emailAccountId)
  {
    // The key order is intentId, then emailAccountId. Swapping the arguments builds a different
    // key that matches no row.
    return new Key(new Object[] { intentId, emailAccountId });
  }

  /**
   * Returns the value of the attribute at the given index.
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Each case must pair a constant with its own getter. Unknown indexes fall to the superclass.
    switch (index)
    {
      case INTENTID: 
        return getIntentId();

      case EMAILACCOUNTID: 
        return getEmailAccountId();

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
    // The casts assume Number or Date values. Any other type throws ClassCastException.
    switch (index)
    {
      case INTENTID: 
        setIntentId((oracle.jbo.domain.Number)value);
        return;

      case EMAILACCOUNTID: 
        setEmailAccountId((oracle.jbo.domain.Number)value);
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

      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }

  /**
   * Indexes 0 to 6 follow the entity definition's attribute order.
   */
  protected static final int INTENTID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int CREATEDBY = 2;
  protected static final int CREATIONDATE = 3;
  protected static final int LASTUPDATEDBY = 4;
  protected static final int LASTUPDATEDATE = 5;
  protected static final int LASTUPDATELOGIN = 6;

  private static OAEntityDefImpl mDefinitionObject;

}
