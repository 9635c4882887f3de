package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/*******************************************************************************
 ***
Entity object class for: DPLogEO.
 ***
*******************************************************************************/
public class DPLogEOImpl extends OAEntityImpl
{
  /**
   * Attribute slots 0 to 11 must match the order in the entity definition; the who columns come
   * last here, unlike the statistics entity, so the numbers are not shared between the two
   * classes.
   */
  protected static final int DPLOGID = 0;
  protected static final int EMAILACCOUNTID = 1;
  protected static final int ERRORCODE = 2;
  protected static final int ERRORMESSAGE = 3;
  protected static final int MSGSUBJECT = 4;
  protected static final int MSGRECEIVEDDATE = 5;
  protected static final int RFC822MESSAGEID = 6;
  protected static final int CREATEDBY = 7;
  protected static final int CREATIONDATE = 8;
  protected static final int LASTUPDATEDBY = 9;
  protected static final int LASTUPDATEDATE = 10;
  protected static final int LASTUPDATELOGIN = 11;

  /**
   * Registers the header string with the version registry when the class is first initialized.
   */
  public static final String RCS_ID="$Header: DPLogEOImpl.java 120.2 2005/08/24 16:11 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Cached once per class loader and shared by all instances; filled lazily by
   * getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;

  /**
   * This is the default constructor (do not remove).
   */
  public DPLogEOImpl()
  {
  }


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
      mDefinitionObject = (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.DPLogEO");

    }
    return mDefinitionObject;
  }

  /**
   * Gets the attribute value for DpLogId, using the alias name DpLogId.
   */
  public oracle.jbo.domain.Number getDpLogId()
  {
    // This class has no create override, so DpLogId is never assigned here and must be set by the
    // caller before the row is posted.
    return (oracle.jbo.domain.Number)getAttributeInternal(DPLOGID);
  }

  /**
   * Sets <code>value</code> as the attribute value for DpLogId.
   */
  public void setDpLogId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(DPLOGID, value);
  }

  /**
   * Gets the attribute value for EmailAccountId, using the alias name EmailAccountId.
   */
  public oracle.jbo.domain.Number getEmailAccountId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * Sets <code>value</code> as the attribute value for EmailAccountId.
   */
  public void setEmailAccountId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * Gets the attribute value for ErrorCode, using the alias name ErrorCode.
   */
  public String getErrorCode()
  {
    return (String)getAttributeInternal(ERRORCODE);
  }

  /**
   * Sets <code>value</code> as the attribute value for ErrorCode.
   */
  public void setErrorCode(String value)
  {
    setAttributeInternal(ERRORCODE, value);
  }

  /**
   * Gets the attribute value for ErrorMessage, using the alias name ErrorMessage.
   */
  public String getErrorMessage()
  {
    return (String)getAttributeInternal(ERRORMESSAGE);
  }

  /**
   * Sets <code>value</code> as the attribute value for ErrorMessage.
   */
  public void setErrorMessage(String value)
  {
    setAttributeInternal(ERRORMESSAGE, value);
  }

  /**
   * Gets the attribute value for MsgSubject, using the alias name MsgSubject.
   */
  public String getMsgSubject()
  {
    return (String)getAttributeInternal(MSGSUBJECT);
  }

  /**
   * Sets <code>value</code> as the attribute value for MsgSubject.
   */
  public void setMsgSubject(String value)
  {
    setAttributeInternal(MSGSUBJECT, value);
  }

  /**
   * Gets the attribute value for MsgReceivedDate, using the alias name MsgReceivedDate.
   */
  public Date getMsgReceivedDate()
  {
    return (Date)getAttributeInternal(MSGRECEIVEDDATE);
  }

  /**
   * Sets <code>value</code> as the attribute value for MsgReceivedDate.
   */
  public void setMsgReceivedDate(Date value)
  {
    setAttributeInternal(MSGRECEIVEDDATE, value);
  }

  /**
   * Gets the attribute value for Rfc822MessageId, using the alias name Rfc822MessageId.
   */
  public String getRfc822MessageId()
  {
    return (String)getAttributeInternal(RFC822MESSAGEID);
  }

  /**
   * Sets <code>value</code> as the attribute value for Rfc822MessageId.
   */
  public void setRfc822MessageId(String value)
  {
    setAttributeInternal(RFC822MESSAGEID, value);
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
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception
  {
    // Maps a slot number to its typed getter; unknown numbers go to the framework.
    switch (index)
    {
      case DPLOGID:
        return getDpLogId();
      case EMAILACCOUNTID:
        return getEmailAccountId();
      case ERRORCODE:
        return getErrorCode();
      case ERRORMESSAGE:
        return getErrorMessage();
      case MSGSUBJECT:
        return getMsgSubject();
      case MSGRECEIVEDDATE:
        return getMsgReceivedDate();
      case RFC822MESSAGEID:
        return getRfc822MessageId();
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
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception
  {
    // Values are cast to the slot's type before the typed setter, so a wrong type raises
    // ClassCastException here.
    switch (index)
    {
      case DPLOGID:
        setDpLogId((oracle.jbo.domain.Number)value);
        return;
      case EMAILACCOUNTID:
        setEmailAccountId((oracle.jbo.domain.Number)value);
        return;
      case ERRORCODE:
        setErrorCode((String)value);
        return;
      case ERRORMESSAGE:
        setErrorMessage((String)value);
        return;
      case MSGSUBJECT:
        setMsgSubject((String)value);
        return;
      case MSGRECEIVEDDATE:
        setMsgReceivedDate((Date)value);
        return;
      case RFC822MESSAGEID:
        setRfc822MessageId((String)value);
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
   * @param dpLogId key constituent
   *
   * @return Key object
   *
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number dpLogId)
  {
    // The key holds the single log id, so lookups by primary key need only DpLogId.
    return new Key(new Object[]
                   {dpLogId});
  }  
}
