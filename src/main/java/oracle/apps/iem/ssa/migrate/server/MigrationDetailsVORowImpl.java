package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for the migration details view. Each typed accessor reads or writes through the attribute
 * index constants at the bottom, so an index must match the attribute's position in the view
 * definition.
 */
public class MigrationDetailsVORowImpl extends OAViewRowImpl {
  public static final String RCS_ID = "$Header: MigrationDetailsVORowImpl.java 120.0 2005/08/23 11:12:47 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");


  /**
   * This is the default constructor (do not remove)
   */
  public MigrationDetailsVORowImpl() {
  }


  /**
   * 
   * Gets the attribute value for EmailAccountId using the alias name EmailAccountId
   */
  public Number getEmailAccountId() {
    // The cast assumes the view attribute at EMAILACCOUNTID holds a Number; a type change in the
    // view definition shows up here as a ClassCastException.
    return (Number)getAttributeInternal(EMAILACCOUNTID);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for EmailAccountId using the alias name EmailAccountId
   */
  public void setEmailAccountId(Number value) {
    setAttributeInternal(EMAILACCOUNTID, value);
  }

  /**
   * 
   * Gets the attribute value for EmailType using the alias name EmailType
   */
  public String getEmailType() {
    return (String)getAttributeInternal(EMAILTYPE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for EmailType using the alias name EmailType
   */
  public void setEmailType(String value) {
    setAttributeInternal(EMAILTYPE, value);
  }

  /**
   * 
   * Gets the attribute value for Status using the alias name Status
   */
  public String getStatus() {
    return (String)getAttributeInternal(STATUS);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for Status using the alias name Status
   */
  public void setStatus(String value) {
    setAttributeInternal(STATUS, value);
  }

  /**
   * 
   * Gets the attribute value for TotalCount using the alias name TotalCount
   */
  public Number getTotalCount() {
    // TotalCount, MigratedCount and ErrorCount are kept as separate attributes; nothing in this
    // row checks that they add up.
    return (Number)getAttributeInternal(TOTALCOUNT);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for TotalCount using the alias name TotalCount
   */
  public void setTotalCount(Number value) {
    setAttributeInternal(TOTALCOUNT, value);
  }

  /**
   * 
   * Gets the attribute value for MigratedCount using the alias name MigratedCount
   */
  public Number getMigratedCount() {
    return (Number)getAttributeInternal(MIGRATEDCOUNT);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for MigratedCount using the alias name MigratedCount
   */
  public void setMigratedCount(Number value) {
    setAttributeInternal(MIGRATEDCOUNT, value);
  }

  /**
   * 
   * Gets the attribute value for ErrorCount using the alias name ErrorCount
   */
  public Number getErrorCount() {
    return (Number)getAttributeInternal(ERRORCOUNT);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for ErrorCount using the alias name ErrorCount
   */
  public void setErrorCount(Number value) {
    setAttributeInternal(ERRORCOUNT, value);
  }

  /**
   * 
   * Gets the attribute value for EmailTypeId using the alias name EmailTypeId
   */
  public String getEmailTypeId() {
    return (String)getAttributeInternal(EMAILTYPEID);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for EmailTypeId using the alias name EmailTypeId
   */
  public void setEmailTypeId(String value) {
    setAttributeInternal(EMAILTYPEID, value);
  }

  /**
   * 
   * Gets the attribute value for EmailAccount using the alias name EmailAccount
   */
  public String getEmailAccount() {
    return (String)getAttributeInternal(EMAILACCOUNT);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for EmailAccount using the alias name EmailAccount
   */
  public void setEmailAccount(String value) {
    setAttributeInternal(EMAILACCOUNT, value);
  }

  /**
   * 
   * Gets the attribute value for FolderError using the alias name FolderError
   */
  public String getFolderError() {
    return (String)getAttributeInternal(FOLDERERROR);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for FolderError using the alias name FolderError
   */
  public void setFolderError(String value) {
    setAttributeInternal(FOLDERERROR, value);
  }

  /**
   * 
   * Gets the attribute value for ErrorDetailsSwitcher using the alias name ErrorDetailsSwitcher
   */
  public String getErrorDetailsSwitcher() {
    // ErrorDetailsSwitcher is read as a String like the other text attributes; this row gives it
    // no extra handling.
    return (String)getAttributeInternal(ERRORDETAILSSWITCHER);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for ErrorDetailsSwitcher using the alias name ErrorDetailsSwitcher
   */
  public void setErrorDetailsSwitcher(String value) {
    setAttributeInternal(ERRORDETAILSSWITCHER, value);
  }

  /**
   * 
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index,
    AttributeDefImpl attrDef) throws Exception {
    // Generic attribute access by index lands here, so each case must call the accessor for the
    // same index, or reads by name return another column's value.
    switch (index) {
    case EMAILACCOUNTID:
      return getEmailAccountId();
    case EMAILTYPE:
      return getEmailType();
    case STATUS:
      return getStatus();
    case TOTALCOUNT:
      return getTotalCount();
    case MIGRATEDCOUNT:
      return getMigratedCount();
    case ERRORCOUNT:
      return getErrorCount();
    case EMAILTYPEID:
      return getEmailTypeId();
    case EMAILACCOUNT:
      return getEmailAccount();
    case FOLDERERROR:
      return getFolderError();
    case ERRORDETAILSSWITCHER:
      return getErrorDetailsSwitcher();
    // Indices outside 0 to 9 go to the framework superclass.
    default:
      return super.getAttrInvokeAccessor(index, attrDef);
    }
  }

  /**
   * 
   * setAttrInvokeAccessor: generated method. Do not modify.
   */
  protected void setAttrInvokeAccessor(int index, Object value,
    AttributeDefImpl attrDef) throws Exception {
    // Each cast must match the typed setter; a value of the wrong type for an index fails here
    // with a ClassCastException.
    switch (index) {
    case EMAILACCOUNTID:
      setEmailAccountId((Number)value);
      return;
    case EMAILTYPE:
      setEmailType((String)value);
      return;
    case STATUS:
      setStatus((String)value);
      return;
    case TOTALCOUNT:
      setTotalCount((Number)value);
      return;
    case MIGRATEDCOUNT:
      setMigratedCount((Number)value);
      return;
    case ERRORCOUNT:
      setErrorCount((Number)value);
      return;
    case EMAILTYPEID:
      setEmailTypeId((String)value);
      return;
    case EMAILACCOUNT:
      setEmailAccount((String)value);
      return;
    case FOLDERERROR:
      setFolderError((String)value);
      return;
    case ERRORDETAILSSWITCHER:
      setErrorDetailsSwitcher((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * Attribute indices for identifying attributes and accessors.
   */
  protected static final int EMAILACCOUNTID = 0;
  /**
   * The indices run 0 to 9 without gaps and follow the attribute order of the view definition;
   * reordering attributes there means renumbering here.
   */
  protected static final int EMAILTYPE = 1;
  protected static final int STATUS = 2;
  protected static final int TOTALCOUNT = 3;
  protected static final int MIGRATEDCOUNT = 4;
  protected static final int ERRORCOUNT = 5;
  protected static final int EMAILTYPEID = 6;
  protected static final int EMAILACCOUNT = 7;
  protected static final int FOLDERERROR = 8;
  protected static final int ERRORDETAILSSWITCHER = 9;
}
