package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.RouteClassificationEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

// ---------------------------------------------------------------------------
// ---    File:
// ---    RouteClassificationDetailsVORowImpl.java
// ---
// ---    Description:
// ---      Row Implementation class for the RouteClassificationDetailsVO view object.
// ---
// ---------------------------------------------------------------------------
public class RouteClassificationDetailsVORowImpl extends OAViewRowImpl
{

  /**
   * The index order must match the view object attribute definition; the deleted flag at index 4
   * has accessors at the end of the class.
   */
  protected static final int ROUTECLASSIFICATIONID = 0;
  protected static final int NAME = 1;
  protected static final int BOOLEANTYPECODE = 2;
  protected static final int DESCRIPTION = 3;
  protected static final int DELETEDFLAG = 4;

  /**
   *
   * This is the default constructor (do not remove)
   */
  public RouteClassificationDetailsVORowImpl()
  {
  }

  public static final String RCS_ID = "$Header: RouteClassificationDetailsVORowImpl.java 120.1 2005/07/22 15:02:12 appldev noship $";
  /**
   * The package argument is a literal placeholder text, recorded as given.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion
    (RCS_ID, "%packagename%");
  /**
   * Returns the associated entity object.
   * @return the associated entity object.
   */
  public RouteClassificationEOImpl getRouteClassificationEO() {
    // Entity index 0 is the first entity usage of the view; the cast assumes that usage is this
    // entity type.
    return (RouteClassificationEOImpl)getEntity(0);
  }

  /**
   *
   * Gets the attribute value for ROUTE_CLASSIFICATION_ID using the alias name RouteClassificationId
   */
  public Number getRouteClassificationId()
  {
    // The cast assumes the attribute at this index holds a Number.
    return (Number) getAttributeInternal(ROUTECLASSIFICATIONID);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for ROUTE_CLASSIFICATION_ID using the alias name RouteClassificationId
   */
  public void setRouteClassificationId(Number value)
  {
    setAttributeInternal(ROUTECLASSIFICATIONID, value);
  }

  /**
   *
   * Gets the attribute value for NAME using the alias name Name
   */
  public String getName()
  {
    return (String) getAttributeInternal(NAME);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for NAME using the alias name Name
   */
  public void setName(String value)
  {
    setAttributeInternal(NAME, value);
  }

  /**
   *
   * Gets the attribute value for BOOLEAN_TYPE_CODE using the alias name BooleanTypeCode
   */
  public String getBooleanTypeCode()
  {
    return (String) getAttributeInternal(BOOLEANTYPECODE);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for BOOLEAN_TYPE_CODE using the alias name BooleanTypeCode
   */
  public void setBooleanTypeCode(String value)
  {
    setAttributeInternal(BOOLEANTYPECODE, value);
  }

  /**
   *
   * Gets the attribute value for DESCRIPTION using the alias name Description
   */
  public String getDescription()
  {
    return (String) getAttributeInternal(DESCRIPTION);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for DESCRIPTION using the alias name Description
   */
  public void setDescription(String value)
  {
    setAttributeInternal(DESCRIPTION, value);
  }

  /**
   * getAttrInvokeAccessor: generated method. Do not modify.
   * @param index
   * @param attrDef
   * @return the attribute value
   * @throws Exception
   */
  protected Object getAttrInvokeAccessor(int index,
                                         AttributeDefImpl attrDef) throws Exception
  {
    // Reads by index are routed to the typed getters; each index constant needs a case here.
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
    case DELETEDFLAG:
      return getDeletedFlag();
    default:
      // Indexes outside 0 to 4 are delegated to the superclass.
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * setAttrInvokeAccessor: generated method. Do not modify.
   * @param index
   * @param value
   * @param attrDef
   * @throws Exception
   */
  protected void setAttrInvokeAccessor(int index, Object value,
                                       AttributeDefImpl attrDef) throws Exception
  {
    // Writes by index cast the value to the attribute type; a mismatched value throws
    // ClassCastException.
    switch (index)
    {
    case ROUTECLASSIFICATIONID:
      setRouteClassificationId((Number) value);
      return;
    case NAME:
      setName((String) value);
      return;
    case BOOLEANTYPECODE:
      setBooleanTypeCode((String) value);
      return;
    case DESCRIPTION:
      setDescription((String) value);
      return;
    // The deleted flag is writable through the generic path like every other attribute.
    case DELETEDFLAG:
      setDeletedFlag((String) value);
      return;
    default:
      // Unknown indexes are passed to the superclass.
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   *
   * Gets the attribute value for the alias name DeletedFlag
   */
  public String getDeletedFlag()
  {
    return (String) getAttributeInternal(DELETEDFLAG);
  }

  /**
   *
   * Sets <code>value</code> as the attribute value for the alias name DeletedFlag
   */
  public void setDeletedFlag(String value)
  {
    setAttributeInternal(DELETEDFLAG, value);
  }
}
