package oracle.apps.iem.ssa.parser.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity for one parser row, keyed by ParserId; detail rows refer back to it through that same
 * ParserId value.
 */
public class ParserEOImpl extends OAEntityImpl
{
  public static final String RCS_ID = "$Header: ParserEOImpl.java 120.0 2009/07/10 10:19:09 devuser noship $";
  /**
   * Registers this class's version string with the framework once, when the class is first loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");

  /**
   * Attribute indexes must match the attribute order in the entity definition; adding an attribute
   * needs a new index here and a case in both accessor switches.
   */
  public static final int PARSERID = 0;
  public static final int PARSERNAME = 1;
  public static final int PARSERDESC = 2;
  public static final int CREATEDBY = 3;
  public static final int CREATIONDATE = 4;
  public static final int LASTUPDATEDBY = 5;
  public static final int LASTUPDATEDATE = 6;
  public static final int LASTUPDATELOGIN = 7;
  public static final int DELETEFLAG = 8;
  public static final int SELECTION = 9;

  /**
   * This is the default constructor (do not remove).
   */
  public ParserEOImpl()
  {
  }

  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The definition is looked up only on the first call; synchronization keeps concurrent first
    // calls from racing on the field.
    if (mDefinitionObject == null)
    {
      mDefinitionObject =
          (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.parser.server.ParserEO");
    }
    return mDefinitionObject;
  }

  /**
   * Add attribute defaulting logic in this method.
   */
  public void create(AttributeList attributeList)
  {
    // The base create runs first, then the new row takes the next value from the sequence as its
    // ParserId, so any ParserId passed in the attribute list is overwritten.
    super.create(attributeList);
    // The following line sets keys id with sequence.
    this.setParserId(this.getOADBTransaction().getSequenceValue("IEM_PARSERS_S1"));

  }

  /**
   * Gets the attribute value for the attribute ParserId.
   * @return the ParserId
   */
  public oracle.jbo.domain.Number getParserId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(PARSERID);
  }

  /**
   * Sets <code>value</code> as attribute value for ParserId.
   * @param value value to set the ParserId
   */
  public void setParserId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(PARSERID, value);
  }

  /**
   * Gets the attribute value for the attribute ParserName.
   * @return the ParserName
   */
  public String getParserName()
  {
    return (String)getAttributeInternal(PARSERNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for ParserName.
   * @param value value to set the ParserName
   */
  public void setParserName(String value)
  {
    setAttributeInternal(PARSERNAME, value);
  }

  /**
   * Gets the attribute value for the attribute ParserDesc.
   * @return the ParserDesc
   */
  public String getParserDesc()
  {
    return (String)getAttributeInternal(PARSERDESC);
  }

  /**
   * Sets <code>value</code> as attribute value for ParserDesc.
   * @param value value to set the ParserDesc
   */
  public void setParserDesc(String value)
  {
    setAttributeInternal(PARSERDESC, value);
  }

  /**
   * Gets the attribute value for the attribute CreatedBy.
   * @return the CreatedBy
   */
  public oracle.jbo.domain.Number getCreatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(CREATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for CreatedBy.
   * @param value value to set the CreatedBy
   */
  public void setCreatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(CREATEDBY, value);
  }

  /**
   * Gets the attribute value for the attribute CreationDate.
   * @return the CreationDate
   */
  public Date getCreationDate()
  {
    return (Date)getAttributeInternal(CREATIONDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for CreationDate.
   * @param value value to set the CreationDate
   */
  public void setCreationDate(Date value)
  {
    setAttributeInternal(CREATIONDATE, value);
  }

  /**
   * Gets the attribute value for the attribute LastUpdatedBy.
   * @return the LastUpdatedBy
   */
  public oracle.jbo.domain.Number getLastUpdatedBy()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATEDBY);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdatedBy.
   * @param value value to set the LastUpdatedBy
   */
  public void setLastUpdatedBy(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATEDBY, value);
  }

  /**
   * Gets the attribute value for the attribute LastUpdateDate.
   * @return the LastUpdateDate
   */
  public Date getLastUpdateDate()
  {
    return (Date)getAttributeInternal(LASTUPDATEDATE);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdateDate.
   * @param value value to set the LastUpdateDate
   */
  public void setLastUpdateDate(Date value)
  {
    setAttributeInternal(LASTUPDATEDATE, value);
  }

  /**
   * Gets the attribute value for the attribute LastUpdateLogin.
   * @return the LastUpdateLogin
   */
  public oracle.jbo.domain.Number getLastUpdateLogin()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(LASTUPDATELOGIN);
  }

  /**
   * Sets <code>value</code> as attribute value for LastUpdateLogin.
   * @param value value to set the LastUpdateLogin
   */
  public void setLastUpdateLogin(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(LASTUPDATELOGIN, value);
  }

  /**
   * Gets the attribute value for the attribute DeleteFlag.
   * @return the DeleteFlag
   */
  public String getDeleteFlag()
  {
    return (String)getAttributeInternal(DELETEFLAG);
  }

  /**
   * Sets <code>value</code> as attribute value for DeleteFlag.
   * @param value value to set the DeleteFlag
   */
  public void setDeleteFlag(String value)
  {
    setAttributeInternal(DELETEFLAG, value);
  }

  /**
   * getAttrInvokeAccessor: calls the getter for the given attribute index.
   * @param attrIndex the attribute index
   * @param attrDef the attribute definition
   * @return the attribute value
   * @throws Exception
   */
  protected Object getAttrInvokeAccessor(int attrIndex,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Maps an index to its typed getter; unlisted indexes go to the superclass.
    switch (attrIndex)
    {
    case PARSERID:
      return getParserId();
    case PARSERNAME:
      return getParserName();
    case PARSERDESC:
      return getParserDesc();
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
    case DELETEFLAG:
      return getDeleteFlag();
    case SELECTION:
      return getSelection();
    default:
      return super.getAttrInvokeAccessor(attrIndex, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: calls the setter for the given attribute index.
   * @param attrIndex the attribute index
   * @param value the value to assign to the attribute
   * @param attrDef the attribute definition
   * @throws Exception
   */
  protected void setAttrInvokeAccessor(int attrIndex, Object value,
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Maps an index to its typed setter; a value of the wrong type makes the cast throw.
    switch (attrIndex)
    {
    case PARSERID:
      setParserId((oracle.jbo.domain.Number)value);
      return;
    case PARSERNAME:
      setParserName((String)value);
      return;
    case PARSERDESC:
      setParserDesc((String)value);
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
    case DELETEFLAG:
      setDeleteFlag((String)value);
      return;
    case SELECTION:
      setSelection((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(attrIndex, value, attrDef);
      return;
    }
  }

  /**
   * Gets the attribute value for the attribute Selection.
   * @return the Selection
   */
  public String getSelection()
  {
    return (String)getAttributeInternal(SELECTION);
  }

  /**
   * Sets <code>value</code> as attribute value for Selection.
   * @param value value to set the Selection
   */
  public void setSelection(String value)
  {
    setAttributeInternal(SELECTION, value);
  }


  /**
   * @param parserId key constituent
   * @return a Key object based on given key constituents.
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number parserId)
  {
    // The primary key has the single part ParserId, as assigned in create.
    return new Key(new Object[] { parserId });
  }

  /**
   * Cached definition shared by all instances and filled in by getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;

}
