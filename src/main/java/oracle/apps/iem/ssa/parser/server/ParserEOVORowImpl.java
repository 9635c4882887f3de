package oracle.apps.iem.ssa.parser.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.Date;
import oracle.jbo.server.AttributeDefImpl;

/**
 * View row over ParserEO; its indexes are for the view attributes, which add UserName and a detail
 * accessor to the entity's attributes.
 */
public class ParserEOVORowImpl extends OAViewRowImpl
{

  public static final String RCS_ID = "$Header: ParserEOVORowImpl.java 120.0 2009/07/10 11:24:14 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");

  /**
   * View attribute indexes must match the attribute order in the view definition, not the
   * entity's, although the first ten happen to line up with ParserEOImpl.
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
   * UserName is only a view attribute and has no counterpart in ParserEOImpl.
   */
  public static final int USERNAME = 10;
  /**
   * Index of the ParserDetailsEOVO accessor, which returns a row iterator rather than a column
   * value.
   */
  public static final int PARSERDETAILSEOVO = 11;

  /**
   * This is the default constructor (do not remove).
   */
  public ParserEOVORowImpl()
  {
  }

  /**
   * Gets ParserEO entity object.
   * @return the ParserEO
   */
  public ParserEOImpl getParserEO()
  {
    // Entity usage 0 is the ParserEO that backs this row.
    return (ParserEOImpl)getEntity(0);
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
    // Maps an index to its getter; UserName and the detail accessor are also reachable here, and
    // unlisted indexes go to the superclass.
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
    case USERNAME:
      return getUserName();
    case PARSERDETAILSEOVO:
      return getParserDetailsEOVO();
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
    // UserName and ParserDetailsEOVO have no case here, so a generic set on either goes to the
    // superclass rather than to setUserName.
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
   * Gets the attribute value for UserName, using the alias name UserName.
   * @return the value of the attribute
   */
  public String getUserName()
  {
    // UserName is read under its alias and is not stored in ParserEO.
    return (String)getAttributeInternal(USERNAME);
  }

  /**
   * Sets <code>value</code> as the attribute value for UserName.
   * @param value value to set the  UserName
   */
  public void setUserName(String value)
  {
    setAttributeInternal(USERNAME, value);
  }

  /**
   * Gets the view accessor <code>RowIterator</code> ParserDetailsEOVO.
   * @return the view accessor RowIterator
   */
  public RowIterator getParserDetailsEOVO()
  {
    // Returns the detail rows of this parser as an iterator; it is read-only and has no setter.
    return (RowIterator)getAttributeInternal(PARSERDETAILSEOVO);
  }

}
