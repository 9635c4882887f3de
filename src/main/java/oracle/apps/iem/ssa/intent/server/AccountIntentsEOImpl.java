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
 * Entity linking an intent to an email account, with the standard who-columns. Its key is the pair
 * intent id and email account id.
 */
public class AccountIntentsEOImpl extends OAEntityImpl
{
  public static final String RCS_ID="$Header: AccountIntentsEOImpl.java 120.0 2005/06/02 14:09:27 builder noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  /**
   * These indexes must match the attribute order in the entity definition; both accessor switches
   * below map them to getters and setters.
   */
  protected static final int INTENTID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int CREATEDBY = 2;
  protected static final int CREATIONDATE = 3;
  protected static final int LASTUPDATEDBY = 4;
  protected static final int LASTUPDATEDATE = 5;
  protected static final int LASTUPDATELOGIN = 6;

  /**
   * Cached once per class loader and written only inside the synchronized getter.
   */
  private static OAEntityDefImpl mDefinitionObject;

  /**This is the default constructor (do not remove)
   */
  public AccountIntentsEOImpl()
  {
  }

  /**Retrieves the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The lookup uses the fully qualified definition name, so renaming or moving the entity
    // definition means changing this string too.
    if (mDefinitionObject == null)
    {
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.intent.server.AccountIntentsEO");
    }
    return mDefinitionObject;
  }

  /**
   * Add attribute defaulting logic in this method.
   * @param attributeList the initial attribute values
   */
  public void create(AttributeList attributeList)
  {
    super.create(attributeList);
  }

  /**
   * Add entity remove logic in this method. 
   */
  public void remove()
  {
    super.remove();
  }

  /**Gets the attribute value for IntentId
   * @return the intent Id
   */
  public oracle.jbo.domain.Number getIntentId()
  {
    // Returns null while the attribute has not been set.
    return (oracle.jbo.domain.Number)getAttributeInternal(INTENTID);
  }

  /**Sets <code>value</code> as attribute value for IntentId
   */
  public void setIntentId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(INTENTID, value);
  }

  /**Gets the attribute value for Email Account Id, account Id
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**Sets <code>value</code> as attribute value for Email Account Id, account Id
   */
  public void setEmailAccountId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }


  /**Gets the attribute value for CreatedBy
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**Sets <code>value</code> as attribute value for CreatedBy
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**Gets the attribute value for CreationDate
   */
  public oracle.jbo.domain.Date getCreationDate()
  {
    return (oracle.jbo.domain.Date)getAttributeInternal(CREATIONDATE);
  }

  /**Sets <code>value</code> as attribute value for CreationDate
   */
  public void setCreationDate(oracle.jbo.domain.Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**Gets the attribute value for LastUpdatedBy
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**Sets <code>value</code> as attribute value for LastUpdatedBy
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**Gets the attribute value for LastUpdateDate
   */
  public oracle.jbo.domain.Date getLastUpdateDate()
  {
    return (oracle.jbo.domain.Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**Sets <code>value</code> as attribute value for LastUpdateDate
   */
  public void setLastUpdateDate(oracle.jbo.domain.Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**Gets the attribute value for LastUpdateLogin
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**Sets <code>value</code> as attribute value for LastUpdateLogin
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }


  /**getAttrInvokeAccessor: generated method. DO NOT CHANGE
   * @param index the index identifying the attribute
   * @param attrDef the attribute
   */
  protected Object getAttrInvokeAccessor(int index, 
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Any index not listed here belongs to the superclass.
    switch (index)
    {
      case INTENTID: // Intent Id
        return getIntentId();
      case EMAILACCOUNTID: // Account Id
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

  /**setAttrInvokeAccessor: generated method. DO NOT CHANGE
   * @param index the index identifying the attribute
   * @param value the value to assign to the attribute
   * @param attrDef the attribute
   */
  protected void setAttrInvokeAccessor(int index, 
                                       Object value, 
                                       AttributeDefImpl attrDef) throws Exception
  {
    // A value of the wrong domain type fails at its cast with ClassCastException.
    switch (index)
    {
      case INTENTID: // Intent Id
        setIntentId((oracle.jbo.domain.Number)value);
        return;
      case EMAILACCOUNTID: // Email Account Id
        setEmailAccountId((oracle.jbo.domain.Number)value);
        return;        
      case CREATEDBY:
        setCreatedBy((oracle.jbo.domain.Number)value);
        return;
     case CREATIONDATE:
        setCreationDate((oracle.jbo.domain.Date)value);
        return;
     case LASTUPDATEDBY:
        setLastUpdatedBy((oracle.jbo.domain.Number)value);
        return;
     case LASTUPDATEDATE:
        setLastUpdateDate((oracle.jbo.domain.Date)value);
        return;
     case LASTUPDATELOGIN:
        setLastUpdateLogin((oracle.jbo.domain.Number)value);
        return;
      default:
        super.setAttrInvokeAccessor(index, value, attrDef);
        return;
    }
  }


  /**Custom validation method for attributes and entity object-level validation.
   */
  protected void validateEntity()
  {
    super.validateEntity();
  }

  /**
   * Builds the primary key from the intent id and the account id.
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number pIntentId, oracle.jbo.domain.Number pAccountId)
  {
    return new Key(new Object[]{pIntentId, pAccountId});
  }




}
