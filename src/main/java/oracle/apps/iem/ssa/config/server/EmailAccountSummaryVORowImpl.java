package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewRowImpl;
import oracle.apps.iem.ssa.schema.server.EmailAccountEOImpl;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;

/**
 * Row of the account summary view, based on the email account entity at index 0, with transient
 * flags used for selection, first row and delete display.
 */
public class EmailAccountSummaryVORowImpl extends OAViewRowImpl {
    /**
     * Attribute indexes used by the accessors.
     */
    protected static final int EMAILACCOUNTID = 0;
    /**
     * Each index must match the attribute's position in the view definition; both accessor
     * switches depend on it.
     */
    protected static final int EMAILADDRESS = 1;
    /**
     * AccountStatus has no setter case in setAttrInvokeAccessor, so setting it by index falls
     * through to the superclass.
     */
    protected static final int ACCOUNTSTATUS = 2;
    protected static final int FROMNAME = 3;
    protected static final int SELECTFLAG = 4;
    protected static final int FIRSTROWFLAG = 5;
    protected static final int ACCOUNTLANGUAGE = 6;
    protected static final int ACTIVEFLAG = 7;
    protected static final int DELETEDFLAG = 8;
    protected static final int DELETESWITCHER = 9;

    public static final String RCS_ID = 
      "$Header: EmailAccountSummaryVORowImpl.java 120.1 2005/06/13 16:28:01 builduser  $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

    /**
     * This is the default constructor (do not remove).
     */
    public EmailAccountSummaryVORowImpl() {
    }

    /**
     * getEmailAccountEO: returns the associated entity.
     */
      public EmailAccountEOImpl getEmailAccountEO() {
        // Entity index 0 is the email account entity; the cast through EntityImpl gives the
        // concrete entity class.
        return (EmailAccountEOImpl)(EntityImpl)this.getEntity(0);
      }
    
    /**
     * getEmailAccountId: gets the attribute value for EMAIL_ACCOUNT_ID, using the alias name EmailAccountId.
     */
      public Number getEmailAccountId() {
        return (Number)getAttributeInternal(EMAILACCOUNTID);
      }
    
    /**
     * setEmailAccountId: sets <value> to the attribute value for EMAIL_ACCOUNT_ID.
     */
      public void setEmailAccountId(Number value) {
        setAttributeInternal(EMAILACCOUNTID, value);
      }
    
    /**
     * getEmailAddress: gets the attribute value for EMAIL_ADDRESS, using the alias name EmailAddress.
     */
      public String getEmailAddress() {
        return (String)getAttributeInternal(EMAILADDRESS);
      }
    
    /**
     * setEmailAddress: sets <value> to the attribute value for EMAIL_ADDRESS.
     */
      public void setEmailAddress(String value) {
        setAttributeInternal(EMAILADDRESS, value);
      }
    
    /**
     * getFromName: gets the attribute value for FROM_NAME, using the alias name FromName.
     */
      public String getFromName() {
        return (String)getAttributeInternal(FROMNAME);
      }
    
    /**
     * setFromName: sets <value> to the attribute value for FROM_NAME.
     */
      public void setFromName(String value) {
        setAttributeInternal(FROMNAME, value);
      }
    

    /**
     * getAttrInvokeAccessor: generated method to access the attribute index based on the attribute index.  DO NOT MODIFY.
     */
      protected Object getAttrInvokeAccessor(int index,
                                                              AttributeDefImpl attrDef) throws Exception {
        // Every index defined above has a case here; other indexes go to the superclass.
        switch (index) {
        case EMAILACCOUNTID:
          return getEmailAccountId();
        case EMAILADDRESS:
          return getEmailAddress();
        case ACCOUNTSTATUS:
          return getAccountStatus();
        case FROMNAME:
          return getFromName();
        case SELECTFLAG:
          return getSelectFlag();
        case FIRSTROWFLAG:
          return getFirstRowFlag();
        case ACCOUNTLANGUAGE:
          return getAccountLanguage();
        case ACTIVEFLAG:
          return getActiveFlag();
        case DELETEDFLAG:
          return getDeletedFlag();
        case DELETESWITCHER:
          return getDeleteSwitcher();
        default:
          return super.getAttrInvokeAccessor(index, attrDef);
        }
      }
    
    /**
     * setAttrInvokeAccessor: generated method to access the attribute index based on the attribute index.  DO NOT MODIFY.
     */
      protected void setAttrInvokeAccessor(int index, Object value,
                                                            AttributeDefImpl attrDef) throws Exception {
        // ACCOUNTSTATUS is left out of this switch, so an index-based set on it goes to the
        // superclass.
        switch (index) {
        case EMAILACCOUNTID:
          setEmailAccountId((Number)value);
          return;
        case EMAILADDRESS:
          setEmailAddress((String)value);
          return;
        case FROMNAME:
          setFromName((String)value);
          return;
        case SELECTFLAG:
          setSelectFlag((String)value);
          return;
        case FIRSTROWFLAG:
          setFirstRowFlag((String)value);
          return;
        case ACCOUNTLANGUAGE:
          setAccountLanguage((String)value);
          return;
        case ACTIVEFLAG:
          setActiveFlag((String)value);
          return;
        case DELETEDFLAG:
          setDeletedFlag((String)value);
          return;
        case DELETESWITCHER:
          setDeleteSwitcher((String)value);
          return;
        default:
          super.setAttrInvokeAccessor(index, value, attrDef);
          return;
        }
      }
    
    /**
     * getAccountStatus: gets the attribute value for AccountStatus.
     */
      public String getAccountStatus() {
        return (String)getAttributeInternal(ACCOUNTSTATUS);
      }
    
    /**
     * setAccountStatus: sets <value> to the attribute value for AccountStatus.
     */
      public void setAccountStatus(String value) {
        setAttributeInternal(ACCOUNTSTATUS, value);
      }
    
    /**
     * getSelectFlag: gets the attribute value for Transient Attribute SELECT_FLAG.
     */
      public String getSelectFlag() {
        return (String)getAttributeInternal(SELECTFLAG);
      }
    
    /**
     * setSelectFlag: sets <value> to the attribute value for Transient Attribute SELECT_FLAG.
     */
      public void setSelectFlag(String value) {
        // populateAttribute stores the value without the normal setAttribute path, so this
        // transient flag is written without marking the row as changed.
        populateAttribute(SELECTFLAG, value);
      }
    
    /**
     * getFirstRowFlag: gets the attribute value for Transient Attribute FIRST_RECORD_FLAG.
     */
      public String getFirstRowFlag() {
        return (String)getAttributeInternal(FIRSTROWFLAG);
      }
    
    /**
     * setFirstRowFlag: sets <value> to the attribute value for Transient Attribute FIRST_RECORD_FLAG.
     */
      public void setFirstRowFlag(String value) {
        // Uses populateAttribute like SelectFlag, so setting this flag does not mark the row as
        // changed.
        populateAttribute(FIRSTROWFLAG, value);
      }
    
    /**
     * getAccountLanguage: gets the attribute value for ACCOUNT_LANGUAGE, using the alias name AccountLanguage.
     */
      public String getAccountLanguage() {
        return (String)getAttributeInternal(ACCOUNTLANGUAGE);
      }
    
    /**
     * setAccountLanguage: sets <value> to the attribute value for ACCOUNT_LANGUAGE.
     */
      public void setAccountLanguage(String value) {
        setAttributeInternal(ACCOUNTLANGUAGE, value);
      }
    
    /**
     * getActiveFlag: gets the attribute value for ACTIVE_FLAG, using the alias name ActiveFlag.
     */
      public String getActiveFlag() {
        return (String)getAttributeInternal(ACTIVEFLAG);
      }
    
    /**
     * setActiveFlag: sets <value> to the attribute value for ACTIVE_FLAG.
     */
      public void setActiveFlag(String value) {
        setAttributeInternal(ACTIVEFLAG, value);
      }
    

   /**
     * getDeletedFlag: gets the attribute value for DeletedFlag.
     */
    public String getDeletedFlag() {
      return (String)getAttributeInternal(DELETEDFLAG);
    }
    
    /**
     * setDeletedFlag: sets <value> to the attribute value for DeletedFlag.
     */
    public void setDeletedFlag(String value) {
      // DeletedFlag, unlike the transient flags, goes through setAttributeInternal and so passes
      // through normal attribute setting.
      setAttributeInternal(DELETEDFLAG, value);
    }
    


    /**
     * getDeleteSwitcher: gets the attribute value for Transient Attribute DeleteSwitcher.
     */
      public String getDeleteSwitcher() {
        return (String)getAttributeInternal(DELETESWITCHER);
      }
    
    /**
     * setDeleteSwitcher: sets <value> to the attribute value for Transient Attribute DeleteSwitcher.
     */
      public void setDeleteSwitcher(String value) {
        // Uses populateAttribute like the other transient flags, so changing the switcher does not
        // mark the row as changed.
        populateAttribute(DELETESWITCHER, value);
      }
    
}
