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
 * Entity for one parser detail row; each row belongs to a parser through ParserId and is keyed by
 * its own ParserDtlId.
 */
public class ParserDtlsEOImpl extends OAEntityImpl
{
  public static final String RCS_ID = "$Header: ParserDtlsEOImpl.java 120.0 2009/07/10 10:51:49 devuser noship $";
  /**
   * Registers this class's version string with the framework once, when the class is first loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");

  /**
   * Attribute indexes must match the attribute order in the entity definition;
   * getAttributeInternal and the accessor switches below rely on them, so an attribute added to
   * the definition needs a new index here and a case in both switches.
   */
  public static final int PARSERDTLID = 0;
  public static final int PARSERID = 1;
  public static final int STARTTAG = 2;
  public static final int ENDTAG = 3;
  public static final int COLUMNNAME = 4;
  public static final int RANK = 5;
  public static final int CREATEDBY = 6;
  public static final int CREATIONDATE = 7;
  public static final int LASTUPDATEDBY = 8;
  public static final int LASTUPDATEDATE = 9;
  public static final int LASTUPDATELOGIN = 10;
  public static final int DELETEFLAG = 11;
  /**
   * Selection is index 12, the last one, so it is declared after DeleteFlag even though its
   * accessors appear further down the file.
   */
  public static final int SELECTION = 12;

  /**
   * This is the default constructor (do not remove).
   */
  public ParserDtlsEOImpl()
  {
  }

  /**
   * Add attribute defaulting logic in this method.
   */
  public void create(AttributeList attributeList)
  {
    // The base create must run first so the row exists in the transaction before the key is set on
    // it.
    super.create(attributeList);
    //The following sets the ParserDtlId with a unique sequence number.
    this.setParserDtlId(this.getOADBTransaction().getSequenceValue("IEM_PARSER_DTLS_S1"));
  }

  /**
   * @return the definition object for this instance class.
   */
  public static synchronized EntityDefImpl getDefinitionObject()
  {
    // The definition is looked up only on the first call; the method is synchronized so two
    // threads cannot both do the lookup and race on the field.
    if (mDefinitionObject == null)
    {
      // The lookup result is cast to OAEntityDefImpl, so the definition registered under this name
      // must be of that type or the cast fails.
      mDefinitionObject =
          (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.parser.server.ParserDtlsEO");
    }
    return mDefinitionObject;
  }

  /**
   * Gets the attribute value for the attribute ParserDtlId.
   * @return the ParserDtlId
   */
  public oracle.jbo.domain.Number getParserDtlId()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(PARSERDTLID);
  }

  /**
   * Sets <code>value</code> as attribute value for ParserDtlId.
   * @param value value to set the ParserDtlId
   */
  public void setParserDtlId(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(PARSERDTLID, value);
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
   * Gets the attribute value for the attribute StartTag.
   * @return the StartTag
   */
  public String getStartTag()
  {
    return (String)getAttributeInternal(STARTTAG);
  }

  /**
   * Sets <code>value</code> as attribute value for StartTag.
   * @param value value to set the StartTag
   */
  public void setStartTag(String value)
  {
    setAttributeInternal(STARTTAG, value);
  }

  /**
   * Gets the attribute value for the attribute EndTag.
   * @return the EndTag
   */
  public String getEndTag()
  {
    return (String)getAttributeInternal(ENDTAG);
  }

  /**
   * Sets <code>value</code> as attribute value for EndTag.
   * @param value value to set the EndTag
   */
  public void setEndTag(String value)
  {
    setAttributeInternal(ENDTAG, value);
  }

  /**
   * Gets the attribute value for the attribute ColumnName.
   * @return the ColumnName
   */
  public String getColumnName()
  {
    return (String)getAttributeInternal(COLUMNNAME);
  }

  /**
   * Sets <code>value</code> as attribute value for ColumnName.
   * @param value value to set the ColumnName
   */
  public void setColumnName(String value)
  {
    setAttributeInternal(COLUMNNAME, value);
  }

  /**
   * Gets the attribute value for the attribute Rank.
   * @return the Rank
   */
  public oracle.jbo.domain.Number getRank()
  {
    return (oracle.jbo.domain.Number)getAttributeInternal(RANK);
  }

  /**
   * Sets <code>value</code> as attribute value for Rank.
   * @param value value to set the Rank
   */
  public void setRank(oracle.jbo.domain.Number value)
  {
    setAttributeInternal(RANK, value);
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
    // Maps an index to its typed getter; any index not listed, including one beyond Selection,
    // goes to the superclass.
    switch (attrIndex)
    {
    case PARSERDTLID:
      return getParserDtlId();
    case PARSERID:
      return getParserId();
    case STARTTAG:
      return getStartTag();
    case ENDTAG:
      return getEndTag();
    case COLUMNNAME:
      return getColumnName();
    case RANK:
      return getRank();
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
    // Maps an index to its typed setter; the casts throw ClassCastException when the value is not
    // of the attribute's type, while a null value passes through unchanged.
    switch (attrIndex)
    {
    case PARSERDTLID:
      setParserDtlId((oracle.jbo.domain.Number)value);
      return;
    case PARSERID:
      setParserId((oracle.jbo.domain.Number)value);
      return;
    case STARTTAG:
      setStartTag((String)value);
      return;
    case ENDTAG:
      setEndTag((String)value);
      return;
    case COLUMNNAME:
      setColumnName((String)value);
      return;
    case RANK:
      setRank((oracle.jbo.domain.Number)value);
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
   * @param parserDtlId key constituent
   * @return a Key object based on given key constituents.
   */
  public static Key createPrimaryKey(oracle.jbo.domain.Number parserDtlId)
  {
    // The primary key has one part, ParserDtlId, which is the value assigned from the sequence in
    // create.
    return new Key(new Object[] { parserDtlId });
  }

  /**
   * Cached definition shared by all instances and filled in by getDefinitionObject.
   */
  private static OAEntityDefImpl mDefinitionObject;

}
