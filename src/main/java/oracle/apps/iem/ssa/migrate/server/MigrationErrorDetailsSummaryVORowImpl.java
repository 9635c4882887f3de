package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Row for the error detail summary view, with the same attributes and index order as the error
 * details row.
 */
public class MigrationErrorDetailsSummaryVORowImpl extends OAViewRowImpl {
  public static final String RCS_ID = "$Header: MigrationErrorDetailsSummaryVORowImpl.java 120.0 2005/08/23 11:15:03 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");


  /**
   * This is the default constructor (do not remove)
   */
  public MigrationErrorDetailsSummaryVORowImpl() {
  }


  /**
   * 
   * Gets the attribute value for Folder using the alias name Folder
   */
  public String getFolder() {
    return (String)getAttributeInternal(FOLDER);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for Folder using the alias name Folder
   */
  public void setFolder(String value) {
    setAttributeInternal(FOLDER, value);
  }

  /**
   * 
   * Gets the attribute value for Subject using the alias name Subject
   */
  public String getSubject() {
    return (String)getAttributeInternal(SUBJECT);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for Subject using the alias name Subject
   */
  public void setSubject(String value) {
    setAttributeInternal(SUBJECT, value);
  }

  /**
   * 
   * Gets the attribute value for SentDate using the alias name SentDate
   */
  public String getSentDate() {
    return (String)getAttributeInternal(SENTDATE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for SentDate using the alias name SentDate
   */
  public void setSentDate(String value) {
    setAttributeInternal(SENTDATE, value);
  }

  /**
   * 
   * Gets the attribute value for Error using the alias name Error
   */
  public String getError() {
    return (String)getAttributeInternal(ERROR);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for Error using the alias name Error
   */
  public void setError(String value) {
    setAttributeInternal(ERROR, value);
  }

  /**
   * 
   * getAttrInvokeAccessor: generated method. Do not modify.
   */
  protected Object getAttrInvokeAccessor(int index,
    AttributeDefImpl attrDef) throws Exception {
    // Each case must call the getter for its own index, because reads by name come through this
    // switch.
    switch (index) {
    case MESSAGEFOLDERID:
      return getMessageFolderId();
    case FOLDER:
      return getFolder();
    case SUBJECT:
      return getSubject();
    case SENTDATE:
      return getSentDate();
    case ERROR:
      return getError();
    case SELECTFLAG:
      return getSelectFlag();
    case MESSAGEFOLDERTYPE:
      return getMessageFolderType();
    // Indices above 6 go to the framework superclass.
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
    // MessageFolderId is the only Number; every other value must be a String or the cast fails.
    switch (index) {
    case MESSAGEFOLDERID:
      setMessageFolderId((Number)value);
      return;
    case FOLDER:
      setFolder((String)value);
      return;
    case SUBJECT:
      setSubject((String)value);
      return;
    case SENTDATE:
      setSentDate((String)value);
      return;
    case ERROR:
      setError((String)value);
      return;
    case SELECTFLAG:
      setSelectFlag((String)value);
      return;
    case MESSAGEFOLDERTYPE:
      setMessageFolderType((String)value);
      return;
    default:
      super.setAttrInvokeAccessor(index, value, attrDef);
      return;
    }
  }

  /**
   * Attribute indices for identifying attributes and accessors.
   */
  protected static final int MESSAGEFOLDERID = 0;
  /**
   * Indices 0 to 6 must match the attribute order of the view definition and both switch
   * statements.
   */
  protected static final int FOLDER = 1;
  protected static final int SUBJECT = 2;
  protected static final int SENTDATE = 3;
  protected static final int ERROR = 4;
  protected static final int SELECTFLAG = 5;
  protected static final int MESSAGEFOLDERTYPE = 6;

  /**
   * 
   * Gets the attribute value for SelectFlag using the alias name SelectFlag
   */
  public String getSelectFlag() {
    // SelectFlag is kept as an unchecked String.
    return (String)getAttributeInternal(SELECTFLAG);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for SelectFlag using the alias name SelectFlag
   */
  public void setSelectFlag(String value) {
    setAttributeInternal(SELECTFLAG, value);
  }

  /**
   * 
   * Gets the attribute value for MessageFolderId using the alias name MessageFolderId
   */
  public Number getMessageFolderId() {
    return (Number)getAttributeInternal(MESSAGEFOLDERID);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for MessageFolderId using the alias name MessageFolderId
   */
  public void setMessageFolderId(Number value) {
    setAttributeInternal(MESSAGEFOLDERID, value);
  }

  /**
   * 
   * Gets the attribute value for MessageFolderType using the alias name MessageFolderType
   */
  public String getMessageFolderType() {
    return (String)getAttributeInternal(MESSAGEFOLDERTYPE);
  }

  /**
   * 
   * Sets <code>value</code> as attribute value for MessageFolderType using the alias name MessageFolderType
   */
  public void setMessageFolderType(String value) {
    setAttributeInternal(MESSAGEFOLDERTYPE, value);
  }
}
