package oracle.apps.iem.ssa.schema.server;

import java.sql.SQLException;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAAttrValException;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAEntityDefImpl;
import oracle.apps.fnd.framework.server.OAEntityImpl;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.TransactionEvent;
import oracle.jdbc.OracleCallableStatement;

// ---------------------------------------------------------------------
// --- Entity Object Implementation for email accounts
// ---------------------------------------------------------------------

public class EmailAccountEOImpl extends OAEntityImpl {
    /**
     * Attribute indexes used by getAttributeInternal, setAttributeInternal and the two accessor
     * switches below. Each index is tied to the position of its attribute in the entity
     * definition, so renumbering one without the other sends reads and writes to the wrong
     * attribute.
     */
    public static final int EMAILACCOUNTID = 0;

    public static final String RCS_ID =
        "$Header: EmailAccountEOImpl.java 120.15.12020000.6 2015/02/09 15:55:49 lkullamb ship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.ssa.schema.server");

    public static final int EMTAID = 1;

    public static final int EMAILADDRESS = 2;

    public static final int ACCOUNTDESC = 3;

    public static final int USERNAME = 4;

    public static final int USERPASSWORD = 5;

    public static final int ACTIVEFLAG = 6;

    public static final int DELETEDFLAG = 7;

    public static final int TEMPLATECATEGORY = 8;

    public static final int SENDERFLAG = 9;

    public static final int MAILCHECKDELAY = 10;

    public static final int ACCOUNTLANGUAGE = 11;

    public static final int REPLYTOADDRESS = 12;

    public static final int RETURNADDRESS = 13;

    public static final int FROMNAME = 14;

    public static final int INHOST = 15;

    public static final int OUTHOST = 16;

    public static final int INPORT = 17;

    public static final int OUTPORT = 18;

    public static final int CUSTOMENABLED = 19;

    public static final int SCLANG = 20;

    public static final int KEMFLAG = 21;

    public static final int CREATEDBY = 22;

    public static final int CREATIONDATE = 23;

    public static final int LASTUPDATEDBY = 24;

    public static final int LASTUPDATEDATE = 25;

    public static final int LASTUPDATELOGIN = 26;

    public static final int ATTRIBUTE1 = 27;

    public static final int ATTRIBUTE2 = 28;

    public static final int ATTRIBUTE3 = 29;

    public static final int ATTRIBUTE4 = 30;

    public static final int ATTRIBUTE5 = 31;

    public static final int ATTRIBUTE6 = 32;

    public static final int ATTRIBUTE7 = 33;

    public static final int ATTRIBUTE8 = 34;

    public static final int ATTRIBUTE9 = 35;

    public static final int ATTRIBUTE10 = 36;

    public static final int ATTRIBUTE11 = 37;

    public static final int ATTRIBUTE12 = 38;

    public static final int ATTRIBUTE13 = 39;

    public static final int ATTRIBUTE14 = 40;

    public static final int ATTRIBUTE15 = 41;

    public static final int SECURITYGROUPID = 42;

    public static final int SELECTFLAG = 43;

    public static final int USERREENTERPASSWORD = 44;

    public static final int UNENCRYPTUSERPASSWORD = 45;

    public static final int VALIDATIONERRORFLAG = 46;

    public static final int NEWUSERPASSWORD = 47;

    public static final int NEWUSERREENTERPASSWORD = 48;

    public static final int PAGETYPE = 49;

    public static final int DELETESWITCHER = 50;

    public static final int REENTERVALIDATIONERRORFLAG = 51;

    public static final int ACCOUNTTYPE = 52;

    public static final int CHERRYPICKFLAG = 53;

    public static final int SSLCONNECTIONFLAG = 54;

    public static final int SMTPAUTHFLAG = 55;

    public static final int SMTPSSLCONNFLAG = 56;

    private static OAEntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor used by the Entity object framework
     */
    public EmailAccountEOImpl() {
    }

    /**
     * Retrieves the definition object for this instance class.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {

        // The definition is looked up once and then cached for every instance. The method is
        // synchronized so concurrent first callers do not race on the static field.
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    (OAEntityDefImpl)EntityDefImpl.findDefObject("oracle.apps.iem.ssa.schema.server.EmailAccountEO");
        }
        return mDefinitionObject;
    }


    /**
     * Creates the entity, assigning a new account id from the sequence
     * and marking it as not deleted.
     * @param attributeList
     */
    public void create(AttributeList attributeList) {
        // The framework creation runs first. The key and the deleted flag are then set on the
        // newly created row.
        super.create(attributeList);
        // Each new account takes its id from the database sequence, so ids are never entered by
        // the user.
        setEmailAccountId(getOADBTransaction().getSequenceValue("IEM_MSTEMAIL_ACCOUNTS_S1"));
        // New accounts always start as not deleted ("N").
        setDeletedFlag("N");
    }


    public void remove() {
        super.remove();
    }

    /**
     * Validates the entity: KEM flag, profile setup, password entries and,
     * for active accounts, the IMAP host, login and folders.
     */
    protected void validateEntity() {
        super.validateEntity();

        getEmailAddress();
        getFromName();
        getUserName();
        String lang = getAccountLanguage();
        Number kem = getKemFlag();


        OADBTransaction transaction = getOADBTransaction();

        if (transaction.isLoggingEnabled(1)) {
            // Log the begin of this method
            transaction.startTimedProcedure("EMC#EmailAccountEOImpl",
                                            "validateEntity");
        }

        // KemFlag 1 is accepted only when the account language is "GB". With any other language a
        // KemFlag equal to 1 is rejected on the KemFlag attribute.
        if (!lang.equals("GB") && kem.compareTo(1) == 0) {
            throw new OAAttrValException(121,
                                         getEntityDef().getFullName(),
                                         getPrimaryKey(), "KemFlag", kem,
                                         "IEM", "IEM_KEM_INVALID");
        }
        //Check if Default Customer and Resource are set up if account is Active.

        if (getActiveFlag().equals("Y")) {

            EmailAccountEntityExpert entityExpert =
                getEmailAccountEntityExpert(getOADBTransaction());
            if (entityExpert.isDefaultCustomerNumNull() ||
                entityExpert.isDefaultResourceNumNull()) {

                    throw new OAException("IEM", "IEM_PROFILE_NULL");
                }
        }

        //Unless the PageType is Update, both entered passwords must match
        if (!("Update".equals(getPageType())) &&
            (null != getUserPassword() && null != getUserReenterPassword())) {
                if (!(getUserPassword().equals(getUserReenterPassword()))) {

                    if (transaction.isLoggingEnabled(5)) {
                        transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                     "Password NOT match",
                                                     5);
                    }

                    throw new OAException("IEM", "IEM_PASSWORD_NOT_MATCH");
                }
            }

        //Check if only one of the new password fields is NULL
        if ((getNewUserPassword() != null &&
             getNewUserReenterPassword() == null) ||
            (getNewUserPassword() == null &&
             getNewUserReenterPassword() != null)) {

                if (transaction.isLoggingEnabled(5)) {
                    transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                 "New Password is NULL and NOT match",
                                                 5);
                }
                throw new OAException("IEM", "IEM_NEW_PSWD_NULL_NOT_MATCH");
            }

        // Both new-password entries are present at this point, so a plain equals comparison is
        // enough.
        if (getNewUserPassword() != null &&
            getNewUserReenterPassword() != null) {
                if (!(getNewUserPassword().equals(getNewUserReenterPassword())))

                {

                    if (transaction.isLoggingEnabled(5)) {
                        transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                     "New Password NOT match",
                                                     5);
                    }
                    throw new OAException("IEM",
                                          "IEM_NEW_PASSWORD_NOT_MATCH");
                }
            }

        //Check if account is active;if it does then check if Mail Host, Account,
        //password exist and folders exist.

        if (getActiveFlag().equals("Y")) {
            if (transaction.isLoggingEnabled(1)) {
                transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                             "Active Flag is Active", 1);
            }
            // Choosing the password for the server login: a non-Update page uses the entered
            // password. An Update page uses the new password when it is non-empty. Otherwise it
            // decrypts the stored password, so an unchanged account can still be checked.
            String password = "";
            if (!("Update".equals(getPageType()))) {

                password = getUserPassword();

            } else if (getNewUserPassword() != null &&
                       !("".equals(getNewUserPassword()))) {
                    password = getNewUserPassword();
                } else {
                    // Reads the password already saved in the database for this account id. The
                    // account must therefore already exist when the page type is "Update".
                    password =
                            decryptAccountPassword((getEmailAccountId()).intValue());
                }

            EmailAccountEntityExpert entityExpert =
                getEmailAccountEntityExpert(getOADBTransaction());
            boolean[] folderStatusArray = null;

            // Slot 0 of this result tells whether the incoming host and port are reachable. The
            // login check below runs only when it is.
            folderStatusArray =
                    entityExpert.isImapUp(getInHost(), getInPort().intValue());
            MessageToken[] tokens = new MessageToken[1];

            if (!folderStatusArray[0]) {

                if (transaction.isLoggingEnabled(5)) {
                    transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                 "Unknown host", 5);
                }
                throw new OAException("IEM", "IEM_UNKNOWN_HOST");
            }
            // Slots in this result: 3 = server up, 0 = login accepted, 1 = processed folder
            // present, 2 = retry folder present. They are checked in that order, so a down server
            // is reported before a failed login, and a failed login is reported before missing
            // folders.
            folderStatusArray =
                    entityExpert.isFolderExisted(getInHost(), getInPort().intValue(),
                                                 getUserName(), password,
                                                 getSslConnectionFlag());
            if (!folderStatusArray[3]) {
                if (transaction.isLoggingEnabled(5)) {
                    transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                 "IMAP is down", 5);
                }
                throw new OAException("IEM", "IEM_IMAP_DOWN");
            }
            if (!folderStatusArray[0]) {

                if (transaction.isLoggingEnabled(5)) {
                    transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                 "Account not authenticated",
                                                 5);
                }
                throw new OAException("IEM", "IEM_NOT_AUTHENTICATED");
            }
            // Collects the names of every missing folder, so one message can report both at once.
            String msgFolder = "";
            if (!folderStatusArray[1]) {

                if (transaction.isLoggingEnabled(5)) {
                    transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                 "Error creating Oracle Processed folder",
                                                 5);
                }
                // Each missing folder adds " <name>,". With both folders missing the text becomes
                // " Oracle Processed, Oracle Retry,".
                msgFolder = msgFolder + " " + "Oracle Processed" + ",";
            }

            if (!folderStatusArray[2]) {

                if (transaction.isLoggingEnabled(5)) {
                    transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                                 "Error creating Oracle Retry folder",
                                                 5);
                }
                msgFolder = msgFolder + " " + "Oracle Retry" + ",";
            }
            // At least one folder name was appended, so the string always ends in a comma.
            // Removing the last character gives " Oracle Processed, Oracle Retry" in the
            // two-folder example.
            if (!folderStatusArray[1] || !folderStatusArray[2]) {
                msgFolder =
                        msgFolder.substring(0, msgFolder.length() - 1);
                tokens[0] = new MessageToken("FOLDER", msgFolder);
                throw new OAException("IEM", "IEM_FOLDER_NOT_EXIST", tokens);
            }

        }


        // The end of the timed procedure is logged only when validation passes. Every failure
        // above leaves the method by an exception before this point.
        if (transaction.isLoggingEnabled(1)) {
            // Log the end of this method
            transaction.endTimedProcedure("EMC#EmailAccountEOImpl",
                                          "validateEntity");
        }


    }

    /**
     * Called for new, modified, or removed Entity Objects before the generic DML operations.
     */
    protected void prepareForDML(int operation, TransactionEvent e) {
        OADBTransaction transaction = getOADBTransaction();


        if (transaction.isLoggingEnabled(1)) {
            // Log the begin of this method
            transaction.startTimedProcedure("EMC#EmailAccountEOImpl",
                                            "prepareForDML");
        }
        // check if doUpdate and reset user password if the user enters new password
        if (operation == DML_UPDATE) {
            if (getNewUserPassword() != null &&
                getNewUserReenterPassword() != null) {
                // set NewUserPassword to UserPassword
                setUserPassword(getNewUserPassword());
            }
        }
        // The framework DML runs after the password copy so the copied value is the one written.
        super.prepareForDML(operation, e);

        if (transaction.isLoggingEnabled(1)) {
            // Log the end of this method
            transaction.endTimedProcedure("EMC#EmailAccountEOImpl",
                                          "prepareForDML");
        }
    }

    /**
     * Clears the password fields belonging to the current page type.
     */
    private void resetPasswordToNull() {
        // Clears only the pair the current page edits: the create-page pair on any page type other
        // than "Update", the new-password pair on "Update".
        if (!"Update".equals(getPageType())) {
            setUserPassword(null);
            setUserReenterPassword(null);
        } else {
            setNewUserPassword(null);
            setNewUserReenterPassword(null);
        }
    }

    /**
     * Gets the attribute value for the calculated attribute EmailAccountId.
     * @return the EmailAccountId
     */
    public Number getEmailAccountId() {
        return (Number)getAttributeInternal(EMAILACCOUNTID);
    }

    /**
     * Sets <code>value</code> as attribute value for EmailAccountId.
     * @param value value to set the EmailAccountId
     */
    public void setEmailAccountId(Number value) {
        setAttributeInternal(EMAILACCOUNTID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute EmtaId.
     * @return the EmtaId
     */
    public Number getEmtaId() {
        return (Number)getAttributeInternal(EMTAID);
    }

    /**
     * Sets <code>value</code> as the attribute value for EmtaId.
     * @param value value to set the EmtaId
     */
    public void setEmtaId(Number value) {
        setAttributeInternal(EMTAID, value);
    }

    /**
     * Gets the attribute value for the calculated attribute EmailAddress.
     * @return the EmailAddress
     */
    public String getEmailAddress() {
        return (String)getAttributeInternal(EMAILADDRESS);
    }

    /**
     * Sets <code>value</code> as the attribute value for EmailAddress.
     * @param value value to set the EmailAddress
     */
    public void setEmailAddress(String value) {
        // Null or blank addresses skip the format check. A blank value is still stored, trimmed to
        // an empty string.
        if ((value != null) && (!("".equals(value.trim())))) {

            EmailAccountEntityExpert entityExpert =
                getEmailAccountEntityExpert(getOADBTransaction());
            if (!entityExpert.isEmailAddressFormatValid(value.trim())) {
                // Both error flags are raised and the passwords cleared before throwing. The next
                // non-null password entry on each flag is then discarded rather than stored (see
                // setUserPassword).
                setValidationErrorFlag(true);
                setReenterValidationErrorFlag(true);
                resetPasswordToNull();
                throw new OAAttrValException(121,
                                             getEntityDef().getFullName(),
                                             getPrimaryKey(),
                                             "EmailAddress", value,
                                             "IEM", "IEM_EMAILADDR_FORMAT_INVALID");

            }
        }
        // The stored address is always trimmed, so surrounding spaces never reach the database.
        setAttributeInternal(EMAILADDRESS, value == null ? null : value.trim());

    }

    /**
     * Gets the attribute value for the calculated attribute AccountDesc.
     * @return the AccountDesc
     */
    public String getAccountDesc() {
        return (String)getAttributeInternal(ACCOUNTDESC);
    }

    /**
     * Sets <code>value</code> as the attribute value for AccountDesc.
     * @param value value to set the AccountDesc
     */
    public void setAccountDesc(String value) {
        setAttributeInternal(ACCOUNTDESC, value);
    }

    /**
     * Gets the attribute value for the calculated attribute UserName.
     * @return the UserName
     */
    public String getUserName() {
        return (String)getAttributeInternal(USERNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for UserName.
     * @param value value to set the UserName
     */
    public void setUserName(String value) {
        // The duplicate-name lookup runs only for non-blank names and receives the value
        // untrimmed. Blank names are stored without that lookup.
        if ((value == null || ("".equals(value.trim()))) ||
            (!(getEmailAccountEntityExpert(getOADBTransaction()).isAccountNameDuplicate(value)))) {
            setAttributeInternal(USERNAME, value == null ? null : value.trim());
        } else {
            // Same failure handling as an invalid email address: both flags are raised and the
            // passwords cleared before throwing.
            setValidationErrorFlag(true);
            setReenterValidationErrorFlag(true);
            resetPasswordToNull();
            throw new OAAttrValException(121,
                                         getEntityDef().getFullName(),
                                         getPrimaryKey(), "UserName",
                                         value, "IEM",
                                         "IEM_USER_NAME_EXIST");
        }

    }

    /**
     * Gets the attribute value for the calculated attribute UserPassword.
     * @return the UserPassword
     */
    public String getUserPassword() {
        return (String)getAttributeInternal(USERPASSWORD);
    }

    /**
     * Sets <code>value</code> as the attribute value for UserPassword.
     * @param value value to set the UserPassword
     */
    public void setUserPassword(String value) {
        // While the validation error flag is raised, only null is written. The first non-null
        // value is dropped and only lowers the flag, so passwords cleared after a failed
        // validation stay cleared for that submission. A later non-null value is stored normally.
        if (getValidationErrorFlag() == Boolean.TRUE) {
            if (value == null) {
                setAttributeInternal(USERPASSWORD, value);
            } else {
                setValidationErrorFlag(false);
            }
        } else {
            setAttributeInternal(USERPASSWORD, value);
        }
    }

    /**
     * Gets the attribute value for the calculated attribute ActiveFlag.
     * @return the ActiveFlag
     */
    public String getActiveFlag() {
        return (String)getAttributeInternal(ACTIVEFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for ActiveFlag.
     * @param value value to set the ActiveFlag
     */
    public void setActiveFlag(String value) {
        setAttributeInternal(ACTIVEFLAG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute DeletedFlag.
     * @return the DeletedFlag
     */
    public String getDeletedFlag() {
        return (String)getAttributeInternal(DELETEDFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for DeletedFlag.
     * @param value value to set the DeletedFlag
     */
    public void setDeletedFlag(String value) {
        setAttributeInternal(DELETEDFLAG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute TemplateCategory.
     * @return the TemplateCategory
     */
    public Number getTemplateCategory() {
        return (Number)getAttributeInternal(TEMPLATECATEGORY);
    }

    /**
     * Sets <code>value</code> as the attribute value for TemplateCategory.
     * @param value value to set the TemplateCategory
     */
    public void setTemplateCategory(Number value) {
        setAttributeInternal(TEMPLATECATEGORY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute SenderFlag.
     * @return the SenderFlag
     */
    public Number getSenderFlag() {
        return (Number)getAttributeInternal(SENDERFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for SenderFlag.
     * @param value value to set the SenderFlag
     */
    public void setSenderFlag(Number value) {
        setAttributeInternal(SENDERFLAG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute MailcheckDelay.
     * @return the MailcheckDelay
     */
    public Number getMailcheckDelay() {
        return (Number)getAttributeInternal(MAILCHECKDELAY);
    }

    /**
     * Sets <code>value</code> as the attribute value for MailcheckDelay.
     * @param value value to set the MailcheckDelay
     */
    public void setMailcheckDelay(Number value) {
        setAttributeInternal(MAILCHECKDELAY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute AccountLanguage.
     * @return the AccountLanguage
     */
    public String getAccountLanguage() {
        return (String)getAttributeInternal(ACCOUNTLANGUAGE);
    }

    /**
     * Sets <code>value</code> as the attribute value for AccountLanguage.
     * @param value value to set the AccountLanguage
     */
    public void setAccountLanguage(String value) {
        setAttributeInternal(ACCOUNTLANGUAGE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute ReplyToAddress.
     * @return the ReplyToAddress
     */
    public String getReplyToAddress() {
        return (String)getAttributeInternal(REPLYTOADDRESS);
    }

    /**
     * Sets <code>value</code> as the attribute value for ReplyToAddress.
     * @param value value to set the ReplyToAddress
     */
    public void setReplyToAddress(String value) {
    	  // Unlike the email address, a reply-to address is trimmed before the format check. A
    	  // blank value is stored untrimmed.
    	  if ((value != null) && (!("".equals(value.trim())))) {
	      value = value.trim();
      	EmailAccountEntityExpert entityExpert =
	                      getEmailAccountEntityExpert(getOADBTransaction());
	            if (!entityExpert.isEmailAddressFormatValid(value)) {
	                throw new OAAttrValException(121,
                                             getEntityDef().getFullName(),
                                             getPrimaryKey(),
                                             "ReplyToAddress", value,
                                             "IEM", "IEM_REPLYTO_FORMAT_INVALID");

	            }
         }
        // A rejected address is never stored. Only values that are null, blank or correctly
        // formatted reach this line.
        setAttributeInternal(REPLYTOADDRESS, value);
    }

   /**
     * Gets the attribute value for the calculated attribute ReturnAddress.
     * @return the ReturnAddress
     */
    public String getReturnAddress() {
        return (String)getAttributeInternal(RETURNADDRESS);
    }

    /**
     * Sets <code>value</code> as the attribute value for ReturnAddress.
     * @param value value to set the ReturnAddress
     */
    public void setReturnAddress(String value) {
    	  // Same rules as the reply-to address: trimmed before the format check, blank values
    	  // stored as given.
    	  if ((value != null) && (!("".equals(value.trim())))) {
	      value = value.trim();
      	EmailAccountEntityExpert entityExpert =
	                      getEmailAccountEntityExpert(getOADBTransaction());
	            if (!entityExpert.isEmailAddressFormatValid(value)) {
	                throw new OAAttrValException(121,
                                             getEntityDef().getFullName(),
                                             getPrimaryKey(),
                                             "ReturnAddress", value,
                                             "IEM", "IEM_RETURNADDR_FORMAT_INVALID");

	            }
         }
        setAttributeInternal(RETURNADDRESS, value);
    }

    /**
     * Gets the attribute value for the calculated attribute FromName.
     * @return the FromName
     */
    public String getFromName() {
        return (String)getAttributeInternal(FROMNAME);
    }

    /**
     * Sets <code>value</code> as the attribute value for FromName.
     * @param value value to set the FromName
     */
    public void setFromName(String value) {        
        // The sender name is always stored trimmed.
        setAttributeInternal(FROMNAME, value == null ? null : value.trim());
    }

    /**
     * Gets the attribute value for the calculated attribute InHost.
     * @return the InHost
     */
    public String getInHost() {
        return (String)getAttributeInternal(INHOST);
    }

    /**
     * Sets <code>value</code> as the attribute value for InHost.
     * @param value value to set the InHost
     */
    public void setInHost(String value) {
        // The incoming host is stored trimmed, because the same value is passed to the server
        // checks in validateEntity.
        setAttributeInternal(INHOST, value == null ? null : value.trim());
    }

    /**
     * Gets the attribute value for the calculated attribute OutHost.
     * @return the OutHost
     */
    public String getOutHost() {
        return (String)getAttributeInternal(OUTHOST);
    }

    /**
     * Sets <code>value</code> as the attribute value for OutHost.
     * @param value value to set the OutHost
     */
    public void setOutHost(String value) {
        // The outgoing host is stored trimmed.
        setAttributeInternal(OUTHOST, value == null ? null : value.trim());
    }

    /**
     * Gets the attribute value for the calculated attribute InPort.
     * @return the InPort
     */
    public Number getInPort() {
        return (Number)getAttributeInternal(INPORT);
    }

    /**
     * Sets <code>value</code> as the attribute value for InPort.
     * @param value value to set the InPort
     */
    public void setInPort(Number value) {
        setAttributeInternal(INPORT, value);
    }

    /**
     * Gets the attribute value for the calculated attribute OutPort.
     * @return the OutPort
     */
    public Number getOutPort() {
        return (Number)getAttributeInternal(OUTPORT);
    }

    /**
     * Sets <code>value</code> as the attribute value for OutPort.
     * @param value value to set the OutPort
     */
    public void setOutPort(Number value) {
        setAttributeInternal(OUTPORT, value);
    }

    /**
     * Gets the attribute value for the calculated attribute CustomEnabled.
     * @return the CustomEnabled
     */
    public String getCustomEnabled() {
        return (String)getAttributeInternal(CUSTOMENABLED);
    }

    /**
     * Sets <code>value</code> as the attribute value for CustomEnabled.
     * @param value value to set the CustomEnabled
     */
    public void setCustomEnabled(String value) {
        setAttributeInternal(CUSTOMENABLED, value);
    }

    /**
     * Gets the attribute value for the calculated attribute ScLang.
     * @return the ScLang
     */
    public String getScLang() {
        return (String)getAttributeInternal(SCLANG);
    }

    /**
     * Sets <code>value</code> as the attribute value for ScLang.
     * @param value value to set the ScLang
     */
    public void setScLang(String value) {
        setAttributeInternal(SCLANG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute KemFlag.
     * @return the KemFlag
     */
    public Number getKemFlag() {
        return (Number)getAttributeInternal(KEMFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for KemFlag.
     * @param value value to set the KemFlag
     */
    public void setKemFlag(Number value) {
        setAttributeInternal(KEMFLAG, value);
    }

    /**
     * Gets the attribute value for the calculated attribute CreatedBy.
     * @return the CreatedBy
     */
    public Number getCreatedBy() {
        return (Number)getAttributeInternal(CREATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for CreatedBy.
     * @param value value to set the CreatedBy
     */
    public void setCreatedBy(Number value) {
        setAttributeInternal(CREATEDBY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute CreationDate.
     * @return the CreationDate
     */
    public Date getCreationDate() {
        return (Date)getAttributeInternal(CREATIONDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for CreationDate.
     * @param value value to set the CreationDate
     */
    public void setCreationDate(Date value) {
        setAttributeInternal(CREATIONDATE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LastUpdatedBy.
     * @return the LastUpdatedBy
     */
    public Number getLastUpdatedBy() {
        return (Number)getAttributeInternal(LASTUPDATEDBY);
    }

    /**
     * Sets <code>value</code> as the attribute value for LastUpdatedBy.
     * @param value value to set the LastUpdatedBy
     */
    public void setLastUpdatedBy(Number value) {
        setAttributeInternal(LASTUPDATEDBY, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LastUpdateDate.
     * @return the LastUpdateDate
     */
    public Date getLastUpdateDate() {
        return (Date)getAttributeInternal(LASTUPDATEDATE);
    }

    /**
     * Sets <code>value</code> as the attribute value for LastUpdateDate.
     * @param value value to set the LastUpdateDate
     */
    public void setLastUpdateDate(Date value) {
        setAttributeInternal(LASTUPDATEDATE, value);
    }

    /**
     * Gets the attribute value for the calculated attribute LastUpdateLogin.
     * @return the LastUpdateLogin
     */
    public Number getLastUpdateLogin() {
        return (Number)getAttributeInternal(LASTUPDATELOGIN);
    }

    /**
     * Sets <code>value</code> as the attribute value for LastUpdateLogin.
     * @param value value to set the LastUpdateLogin
     */
    public void setLastUpdateLogin(Number value) {
        setAttributeInternal(LASTUPDATELOGIN, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute1.
     * @return the Attribute1
     */
    public String getAttribute1() {
        return (String)getAttributeInternal(ATTRIBUTE1);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute1.
     * @param value value to set the Attribute1
     */
    public void setAttribute1(String value) {
        setAttributeInternal(ATTRIBUTE1, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute2.
     * @return the Attribute2
     */
    public String getAttribute2() {
        return (String)getAttributeInternal(ATTRIBUTE2);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute2.
     * @param value value to set the Attribute2
     */
    public void setAttribute2(String value) {
        setAttributeInternal(ATTRIBUTE2, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute3.
     * @return the Attribute3
     */
    public String getAttribute3() {
        return (String)getAttributeInternal(ATTRIBUTE3);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute3.
     * @param value value to set the Attribute3
     */
    public void setAttribute3(String value) {
        setAttributeInternal(ATTRIBUTE3, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute4.
     * @return the Attribute4
     */
    public String getAttribute4() {
        return (String)getAttributeInternal(ATTRIBUTE4);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute4.
     * @param value value to set the Attribute4
     */
    public void setAttribute4(String value) {
        setAttributeInternal(ATTRIBUTE4, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute5.
     * @return the Attribute5
     */
    public String getAttribute5() {
        return (String)getAttributeInternal(ATTRIBUTE5);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute5.
     * @param value value to set the Attribute5
     */
    public void setAttribute5(String value) {
        setAttributeInternal(ATTRIBUTE5, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute6.
     * @return the Attribute6
     */
    public String getAttribute6() {
        return (String)getAttributeInternal(ATTRIBUTE6);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute6.
     * @param value value to set the Attribute6
     */
    public void setAttribute6(String value) {
        setAttributeInternal(ATTRIBUTE6, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute7.
     * @return the Attribute7
     */
    public String getAttribute7() {
        return (String)getAttributeInternal(ATTRIBUTE7);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute7.
     * @param value value to set the Attribute7
     */
    public void setAttribute7(String value) {
        setAttributeInternal(ATTRIBUTE7, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute8.
     * @return the Attribute8
     */
    public String getAttribute8() {
        return (String)getAttributeInternal(ATTRIBUTE8);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute8.
     * @param value value to set the Attribute8
     */
    public void setAttribute8(String value) {
        setAttributeInternal(ATTRIBUTE8, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute9.
     * @return the Attribute9
     */
    public String getAttribute9() {
        return (String)getAttributeInternal(ATTRIBUTE9);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute9.
     * @param value value to set the Attribute9
     */
    public void setAttribute9(String value) {
        setAttributeInternal(ATTRIBUTE9, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute10.
     * @return the Attribute10
     */
    public String getAttribute10() {
        return (String)getAttributeInternal(ATTRIBUTE10);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute10.
     * @param value value to set the Attribute10
     */
    public void setAttribute10(String value) {
        setAttributeInternal(ATTRIBUTE10, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute11.
     * @return the Attribute11
     */
    public String getAttribute11() {
        return (String)getAttributeInternal(ATTRIBUTE11);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute11.
     * @param value value to set the Attribute11
     */
    public void setAttribute11(String value) {
        setAttributeInternal(ATTRIBUTE11, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute12.
     * @return the Attribute12
     */
    public String getAttribute12() {
        return (String)getAttributeInternal(ATTRIBUTE12);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute12.
     * @param value value to set the Attribute12
     */
    public void setAttribute12(String value) {
        setAttributeInternal(ATTRIBUTE12, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute13.
     * @return the Attribute13
     */
    public String getAttribute13() {
        return (String)getAttributeInternal(ATTRIBUTE13);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute13.
     * @param value value to set the Attribute13
     */
    public void setAttribute13(String value) {
        setAttributeInternal(ATTRIBUTE13, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute14.
     * @return the Attribute14
     */
    public String getAttribute14() {
        return (String)getAttributeInternal(ATTRIBUTE14);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute14.
     * @param value value to set the Attribute14
     */
    public void setAttribute14(String value) {
        setAttributeInternal(ATTRIBUTE14, value);
    }

    /**
     * Gets the attribute value for the calculated attribute Attribute15.
     * @return the Attribute15
     */
    public String getAttribute15() {
        return (String)getAttributeInternal(ATTRIBUTE15);
    }

    /**
     * Sets <code>value</code> as the attribute value for Attribute15.
     * @param value value to set the Attribute15
     */
    public void setAttribute15(String value) {
        setAttributeInternal(ATTRIBUTE15, value);
    }

    /**
     * Gets the attribute value for the calculated attribute SecurityGroupId.
     * @return the SecurityGroupId
     */
    public Number getSecurityGroupId() {
        return (Number)getAttributeInternal(SECURITYGROUPID);
    }

    /**
     * Sets <code>value</code> as the attribute value for SecurityGroupId.
     * @param value value to set the SecurityGroupId
     */
    public void setSecurityGroupId(Number value) {
        setAttributeInternal(SECURITYGROUPID, value);
    }

    /**
     * getAttrInvokeAccessor: generated method. Do not modify.
     * @param index
     * @param attrDef
     * @return
     * @throws Exception
     */
    protected Object getAttrInvokeAccessor(int index,
                                           AttributeDefImpl attrDef) throws Exception {
        // Dispatches a framework read by attribute index to the typed getter. Each case must use
        // the constant of the attribute it returns.
        switch (index) {
        case EMAILACCOUNTID:
            return getEmailAccountId();
        case EMTAID:
            return getEmtaId();
        case EMAILADDRESS:
            return getEmailAddress();
        case ACCOUNTDESC:
            return getAccountDesc();
        case USERNAME:
            return getUserName();
        case USERPASSWORD:
            return getUserPassword();
        case ACTIVEFLAG:
            return getActiveFlag();
        case DELETEDFLAG:
            return getDeletedFlag();
        case TEMPLATECATEGORY:
            return getTemplateCategory();
        case SENDERFLAG:
            return getSenderFlag();
        case MAILCHECKDELAY:
            return getMailcheckDelay();
        case ACCOUNTLANGUAGE:
            return getAccountLanguage();
        case REPLYTOADDRESS:
            return getReplyToAddress();
        case RETURNADDRESS:
            return getReturnAddress();
        case FROMNAME:
            return getFromName();
        case INHOST:
            return getInHost();
        case OUTHOST:
            return getOutHost();
        case INPORT:
            return getInPort();
        case OUTPORT:
            return getOutPort();
        case CUSTOMENABLED:
            return getCustomEnabled();
        case SCLANG:
            return getScLang();
        case KEMFLAG:
            return getKemFlag();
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
        case ATTRIBUTE1:
            return getAttribute1();
        case ATTRIBUTE2:
            return getAttribute2();
        case ATTRIBUTE3:
            return getAttribute3();
        case ATTRIBUTE4:
            return getAttribute4();
        case ATTRIBUTE5:
            return getAttribute5();
        case ATTRIBUTE6:
            return getAttribute6();
        case ATTRIBUTE7:
            return getAttribute7();
        case ATTRIBUTE8:
            return getAttribute8();
        case ATTRIBUTE9:
            return getAttribute9();
        case ATTRIBUTE10:
            return getAttribute10();
        case ATTRIBUTE11:
            return getAttribute11();
        case ATTRIBUTE12:
            return getAttribute12();
        case ATTRIBUTE13:
            return getAttribute13();
        case ATTRIBUTE14:
            return getAttribute14();
        case ATTRIBUTE15:
            return getAttribute15();
        case SECURITYGROUPID:
            return getSecurityGroupId();
        case SELECTFLAG:
            return getSelectFlag();
        case USERREENTERPASSWORD:
            return getUserReenterPassword();
        case UNENCRYPTUSERPASSWORD:
            return getUnencryptUserPassword();
        case VALIDATIONERRORFLAG:
            return getValidationErrorFlag();
        case NEWUSERPASSWORD:
            return getNewUserPassword();
        case NEWUSERREENTERPASSWORD:
            return getNewUserReenterPassword();
        case PAGETYPE:
            return getPageType();
        case DELETESWITCHER:
            return getDeleteSwitcher();
        case REENTERVALIDATIONERRORFLAG:
            return getReenterValidationErrorFlag();
        case ACCOUNTTYPE:
            return getAccountType();
        case CHERRYPICKFLAG:
            return getCherryPickFlag();
        case SSLCONNECTIONFLAG:
            return getSslConnectionFlag();
        case SMTPAUTHFLAG:
            return getSmtpAuthFlag();
        case SMTPSSLCONNFLAG:
            return getSmtpSslConnFlag();
        // Indexes not defined by this class are handled by the parent entity.
        default:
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
                                                  AttributeDefImpl attrDef) throws Exception {
        // Dispatches a framework write to the typed setter, so the validations in those setters
        // also apply to framework-driven writes. The casts depend on the value types matching each
        // attribute's declared type.
        switch (index) {
        case EMAILACCOUNTID:
            setEmailAccountId((Number)value);
            return;
        case EMTAID:
            setEmtaId((Number)value);
            return;
        case EMAILADDRESS:
            setEmailAddress((String)value);
            return;
        case ACCOUNTDESC:
            setAccountDesc((String)value);
            return;
        case USERNAME:
            setUserName((String)value);
            return;
        case USERPASSWORD:
            setUserPassword((String)value);
            return;
        case ACTIVEFLAG:
            setActiveFlag((String)value);
            return;
        case DELETEDFLAG:
            setDeletedFlag((String)value);
            return;
        case TEMPLATECATEGORY:
            setTemplateCategory((Number)value);
            return;
        case SENDERFLAG:
            setSenderFlag((Number)value);
            return;
        case MAILCHECKDELAY:
            setMailcheckDelay((Number)value);
            return;
        case ACCOUNTLANGUAGE:
            setAccountLanguage((String)value);
            return;
        case REPLYTOADDRESS:
            setReplyToAddress((String)value);
            return;
        case RETURNADDRESS:
            setReturnAddress((String)value);
            return;
        case FROMNAME:
            setFromName((String)value);
            return;
        case INHOST:
            setInHost((String)value);
            return;
        case OUTHOST:
            setOutHost((String)value);
            return;
        case INPORT:
            setInPort((Number)value);
            return;
        case OUTPORT:
            setOutPort((Number)value);
            return;
        case CUSTOMENABLED:
            setCustomEnabled((String)value);
            return;
        case SCLANG:
            setScLang((String)value);
            return;
        case KEMFLAG:
            setKemFlag((Number)value);
            return;
        case CREATEDBY:
            setCreatedBy((Number)value);
            return;
        case CREATIONDATE:
            setCreationDate((Date)value);
            return;
        case LASTUPDATEDBY:
            setLastUpdatedBy((Number)value);
            return;
        case LASTUPDATEDATE:
            setLastUpdateDate((Date)value);
            return;
        case LASTUPDATELOGIN:
            setLastUpdateLogin((Number)value);
            return;
        case ATTRIBUTE1:
            setAttribute1((String)value);
            return;
        case ATTRIBUTE2:
            setAttribute2((String)value);
            return;
        case ATTRIBUTE3:
            setAttribute3((String)value);
            return;
        case ATTRIBUTE4:
            setAttribute4((String)value);
            return;
        case ATTRIBUTE5:
            setAttribute5((String)value);
            return;
        case ATTRIBUTE6:
            setAttribute6((String)value);
            return;
        case ATTRIBUTE7:
            setAttribute7((String)value);
            return;
        case ATTRIBUTE8:
            setAttribute8((String)value);
            return;
        case ATTRIBUTE9:
            setAttribute9((String)value);
            return;
        case ATTRIBUTE10:
            setAttribute10((String)value);
            return;
        case ATTRIBUTE11:
            setAttribute11((String)value);
            return;
        case ATTRIBUTE12:
            setAttribute12((String)value);
            return;
        case ATTRIBUTE13:
            setAttribute13((String)value);
            return;
        case ATTRIBUTE14:
            setAttribute14((String)value);
            return;
        case ATTRIBUTE15:
            setAttribute15((String)value);
            return;
        case SECURITYGROUPID:
            setSecurityGroupId((Number)value);
            return;
        case SELECTFLAG:
            setSelectFlag((String)value);
            return;
        case USERREENTERPASSWORD:
            setUserReenterPassword((String)value);
            return;
        case UNENCRYPTUSERPASSWORD:
            setUnencryptUserPassword((String)value);
            return;
        case VALIDATIONERRORFLAG:
            // The two error flags are Boolean attributes. The password setters compare them with
            // Boolean.TRUE, so Boolean.TRUE is the value to use for them.
            setValidationErrorFlag((Boolean)value);
            return;
        case NEWUSERPASSWORD:
            setNewUserPassword((String)value);
            return;
        case NEWUSERREENTERPASSWORD:
            setNewUserReenterPassword((String)value);
            return;
        case PAGETYPE:
            setPageType((String)value);
            return;
        case DELETESWITCHER:
            setDeleteSwitcher((String)value);
            return;
        case REENTERVALIDATIONERRORFLAG:
            setReenterValidationErrorFlag((Boolean)value);
            return;
        case ACCOUNTTYPE:
            setAccountType((String)value);
            return;
        case CHERRYPICKFLAG:
            setCherryPickFlag((String)value);
            return;
        case SSLCONNECTIONFLAG:
            setSslConnectionFlag((String)value);
            return;
        case SMTPAUTHFLAG:
            setSmtpAuthFlag((String)value);
            return;
        case SMTPSSLCONNFLAG:
            setSmtpSslConnFlag((String)value);
            return;
        // Indexes not defined by this class are handled by the parent entity.
        default:
            super.setAttrInvokeAccessor(index, value, attrDef);
            return;
        }
    }


    /**
     * Sets <code>value</code> as the attribute value for SelectFlag.
     * @param value value to set the SelectFlag
     */
    public void setSelectFlag(String value) {
        setAttributeInternal(SELECTFLAG, value);
    }


    /**
     * Gets the attribute value for SelectFlag.
     * @return the SelectFlag
     */
    public String getSelectFlag() {
        return (String)getAttributeInternal(SELECTFLAG);
    }


    /**
     * Decrypts the stored password of the given account through
     * IEM_MSTEMAIL_ACCOUNTS_PVT.decrypt_password.
     * @param iEmailAccountId
     * @return the decrypted password
     */
    private String decryptAccountPassword(int iEmailAccountId) {
        OADBTransaction transaction = getOADBTransaction();
        if (transaction.isLoggingEnabled(1)) {
            // Log the begin of this method
            transaction.startTimedProcedure("EMC#EmailAccountEOImpl",
                                            "decryptAccountPassword");
        }
        // Fixed inputs to the database procedure: action 1, with both table indicators set to "T".
        int p_action = 1;
        String p_from_table_ind = "T";
        String p_to_table_ind = "T";
        String decryptedPassword = "";
        int p_account_id = 0;
        String p_msg_data = "";
        String p_returnStatus = "";
        OracleCallableStatement callableStatement = null;
        try {
            // Binds to positional parameters 1 to 8. Parameters 1 to 4 are inputs and 5 to 8 are
            // outputs.
            callableStatement =
                    (oracle.jdbc.OracleCallableStatement)transaction.createCallableStatement("BEGIN IEM_MSTEMAIL_ACCOUNTS_PVT.decrypt_password( :1, :2, :3, :4, :5, :6, :7, :8);END;",
                                                                                             1);
            callableStatement.setInt(1, p_action);
            callableStatement.setString(2, p_from_table_ind);
            callableStatement.setString(3, p_to_table_ind);
            callableStatement.setInt(4, iEmailAccountId);
            // The decrypted password is read back as text of up to 2048 characters.
            callableStatement.registerOutParameter(5, java.sql.Types.VARCHAR,
                                                   0, 2048);
            callableStatement.registerOutParameter(6, java.sql.Types.NUMERIC);
            // The status output is one character wide. The message output allows up to 2000
            // characters.
            callableStatement.registerOutParameter(7, java.sql.Types.VARCHAR,
                                                   0, 1);
            callableStatement.registerOutParameter(8,
                                                   java.sql.Types.VARCHAR, 0,
                                                   2000);


            callableStatement.execute();
           
            // The outputs are read only after execute, and only the password is returned. The
            // account id, status and message values stay local to this method.
            decryptedPassword = callableStatement.getString(5);
            p_account_id = callableStatement.getInt(6);
            p_returnStatus = callableStatement.getString(7);
            p_msg_data = callableStatement.getString(8);
        } catch (SQLException e) {
            if (transaction.isLoggingEnabled(5)) {
                transaction.writeDiagnostics("EMC#EmailAccountEOImpl",
                                             "decryptAccountPassword SQLException : " +
                                             e.toString(), 5);
            }
            // A database failure is logged at level 5 and rethrown as an OAException, so callers
            // never see a checked SQLException.
            throw OAException.wrapperException(e);
        } finally {
            // The statement is closed on both the success and failure paths. A failure while
            // closing is also rethrown as an OAException.
            try {
                callableStatement.close();
            } catch (Exception closeException) {
                throw OAException.wrapperException(closeException);
            }
        }
        if (transaction.isLoggingEnabled(1)) {
            // Log the end of this method
            transaction.endTimedProcedure("EMC#EmailAccountEOImpl",
                                          "decryptAccountPassword");
        }
        return decryptedPassword;
    }

    /**
     * Gets the attribute value for UserReenterPassword.
     * @return the UserReenterPassword
     */
    public String getUserReenterPassword() {
        return (String)getAttributeInternal(USERREENTERPASSWORD);
    }

    /**
     * Sets <code>value</code> as the attribute value for UserReenterPassword.
     * @param value value to set the UserReenterPassword
     */
    public void setUserReenterPassword(String value) {
        // Same gate as setUserPassword, but driven by the re-enter flag. While that flag is
        // raised, only null is written, and the first non-null value just lowers the flag.
        if (getReenterValidationErrorFlag() == Boolean.TRUE) {
            if (value == null) {
                setAttributeInternal(USERREENTERPASSWORD, value);
            } else {
                setReenterValidationErrorFlag(false);
            }
        } else {
            setAttributeInternal(USERREENTERPASSWORD, value);
        }
    }

    /**
     * Returns the entity expert registered for this entity definition.
     */

    public static EmailAccountEntityExpert getEmailAccountEntityExpert(OADBTransaction transaction) {
        // Returns the expert registered on the transaction for this entity definition. Validation
        // and several setters use it for server, format, duplicate and queue checks.
        return (EmailAccountEntityExpert)transaction.getExpert(getDefinitionObject());
    }


    /**
     * Gets the attribute value for UnencryptUserPassword.
     * @return the UnencryptUserPassword
     */
    public String getUnencryptUserPassword() {
        return (String)getAttributeInternal(UNENCRYPTUSERPASSWORD);
    }

    /**
     * Sets <code>value</code> as the attribute value for UnencryptUserPassword.
     * @param value value to set the UnencryptUserPassword
     */
    public void setUnencryptUserPassword(String value) {
        setAttributeInternal(UNENCRYPTUSERPASSWORD, value);
    }

    /**
     * Gets the attribute value for ValidationErrorFlag.
     * @return the ValidationErrorFlag
     */
    public Boolean getValidationErrorFlag() {
        return (Boolean)getAttributeInternal(VALIDATIONERRORFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for ValidationErrorFlag.
     * @param value value to set the ValidationErrorFlag
     */
    public void setValidationErrorFlag(Boolean value) {
        setAttributeInternal(VALIDATIONERRORFLAG, value);
    }


    /**
     * Gets the attribute value for NewUserPassword.
     * @return the NewUserPassword
     */
    public String getNewUserPassword() {
        return (String)getAttributeInternal(NEWUSERPASSWORD);
    }

    /**
     * Sets <code>value</code> as the attribute value for NewUserPassword.
     * @param value value to set the NewUserPassword
     */
    public void setNewUserPassword(String value) {
        // The new password is gated by the same validation error flag as UserPassword, so clearing
        // after a failed validation behaves the same on both page types.
        if (getValidationErrorFlag() == Boolean.TRUE) {
            if (value == null) {
                setAttributeInternal(NEWUSERPASSWORD, value);
            } else {
                setValidationErrorFlag(false);
            }
        } else {
            setAttributeInternal(NEWUSERPASSWORD, value);
        }
    }


    /**
     * Gets the attribute value for NewUserReenterPassword.
     * @return the NewUserReenterPassword
     */
    public String getNewUserReenterPassword() {
        return (String)getAttributeInternal(NEWUSERREENTERPASSWORD);
    }

    /**
     * Sets <code>value</code> as the attribute value for NewUserReenterPassword.
     * @param value value to set the NewUserReenterPassword
     */
    public void setNewUserReenterPassword(String value) {
        // The re-entered new password shares the re-enter flag with UserReenterPassword.
        if (getReenterValidationErrorFlag() == Boolean.TRUE) {
            if (value == null) {
                setAttributeInternal(NEWUSERREENTERPASSWORD, value);
            } else {
                setReenterValidationErrorFlag(false);
            }
        } else {
            setAttributeInternal(NEWUSERREENTERPASSWORD, value);
        }
    }


    /**
     * Gets the attribute value for PageType.
     * @return the PageType
     */
    public String getPageType() {
        return (String)getAttributeInternal(PAGETYPE);
    }

    /**
     * Sets <code>value</code> as the attribute value for PageType.
     * @param value value to set the PageType
     */
    public void setPageType(String value) {
        setAttributeInternal(PAGETYPE, value);
    }


    /**
     * Gets the attribute value for DeleteSwitcher.
     * @return the DeleteSwitcher
     */
    public String getDeleteSwitcher() {
        return (String)getAttributeInternal(DELETESWITCHER);
    }

    /**
     * Sets <code>value</code> as the attribute value for DeleteSwitcher.
     * @param value value to set the DeleteSwitcher
     */
    public void setDeleteSwitcher(String value) {
        setAttributeInternal(DELETESWITCHER, value);
    }


    /**
     * Gets the attribute value for ReenterValidationErrorFlag.
     * @return the ReenterValidationErrorFlag
     */
    public Boolean getReenterValidationErrorFlag() {
        return (Boolean)getAttributeInternal(REENTERVALIDATIONERRORFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for ReenterValidationErrorFlag.
     * @param value value to set the ReenterValidationErrorFlag
     */
    public void setReenterValidationErrorFlag(Boolean value) {
        setAttributeInternal(REENTERVALIDATIONERRORFLAG, value);
    }

    /**
     * Gets the attribute value for AccountType.
     * @return the AccountType
     */
    public String getAccountType() {
        return (String)getAttributeInternal(ACCOUNTTYPE);
    }

    /**
     * Sets <code>value</code> as the attribute value for AccountType;
     * only allowed while the account's processing queue is empty.
     * @param value value to set the AccountType
     */
    public void setAccountType(String value) {
        // The account type can change only while this account's processing queue is empty. The
        // account id is passed to the check as text, so it must already be set.
        if((getEmailAccountEntityExpert(getOADBTransaction())).isProcessingQueueEmpty(getEmailAccountId().toString()) ) {
            setAttributeInternal(ACCOUNTTYPE, value);
        } else {
            // A refused change uses the same handling as other attribute failures: both flags are
            // raised and the passwords cleared before throwing.
            setValidationErrorFlag(true);
            setReenterValidationErrorFlag(true);
            resetPasswordToNull();

            throw new OAAttrValException(121,
                                         getEntityDef().getFullName(),
                                         getPrimaryKey(), "AccountType", value,
                                         "IEM", "IEM_ACCOUNT_TYPE_UPDATE");
        }

    
        
    }


    /**
     * Gets the attribute value for the calculated attribute CherryPickFlag.
     * @return the CherryPickFlag
     */
    public String getCherryPickFlag() {
        return (String)getAttributeInternal(CHERRYPICKFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for CherryPickFlag.
     * @param value value to set the CherryPickFlag
     */
    public void setCherryPickFlag(String value) {
        setAttributeInternal(CHERRYPICKFLAG, value);
    }


    /**
     * Gets the attribute value for SslConnectionFlag.
     * @return the SslConnectionFlag
     */
    public String getSslConnectionFlag() {
        return (String)getAttributeInternal(SSLCONNECTIONFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for SslConnectionFlag.
     * @param value value to set the SslConnectionFlag
     */
    public void setSslConnectionFlag(String value) {
        setAttributeInternal(SSLCONNECTIONFLAG, value);
    }


    /**
     * Gets the attribute value for SmtpAuthFlag.
     * @return the SmtpAuthFlag
     */
    public String getSmtpAuthFlag() {
        return (String)getAttributeInternal(SMTPAUTHFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for SmtpAuthFlag.
     * @param value value to set the SmtpAuthFlag
     */
    public void setSmtpAuthFlag(String value) {
        setAttributeInternal(SMTPAUTHFLAG, value);
    }


    /**
     * Gets the attribute value for SmtpSslConnFlag.
     * @return the SmtpSslConnFlag
     */
    public String getSmtpSslConnFlag() {
        return (String)getAttributeInternal(SMTPSSLCONNFLAG);
    }

    /**
     * Sets <code>value</code> as the attribute value for SmtpSslConnFlag.
     * @param value value to set the SmtpSslConnFlag
     */
    public void setSmtpSslConnFlag(String value) {
        setAttributeInternal(SMTPSSLCONNFLAG, value);
    }

    /**
     * @param emailAccountId key constituent
     *
     * @return Key object constructed from emailAccountId
     */
    public static Key createPrimaryKey(Number emailAccountId) {
        // The primary key has one part, the email account id.
        return new Key(new Object[] { emailAccountId });
    }
}
