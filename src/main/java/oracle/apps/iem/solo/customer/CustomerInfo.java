/*
 * Holds one party's profile as strings and Vectors, filled by one of three constructors; any field
 * a constructor leaves out keeps its default of "", "-1" or an empty Vector. Two methods query the
 * database through a TransactionScope connection, with m_partyID bound as a number.
 * isContactedCustomer checks whether this party is the subject of a CONTACT_OF or EMPLOYEE_OF
 * relationship. getContactNameList loads the parties related to it the other way round into two
 * parallel Vectors, and getContactIDList only returns what the latest such call stored. A party ID
 * of "0" short-circuits the contact flag and both queries.
 */
package oracle.apps.iem.solo.customer;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

/**
 * There is no synchronization, and getContactNameList and getContactID write fields as they run,
 * so callers sharing one instance see each other's updates.
 */
public class CustomerInfo
{
  public static final String RCS_ID = "$Header: CustomerInfo.java 120.1 2007/12/20 00:05:59 jsmith ship $";
  /**
   * This static initializer runs once, when the class is initialized, and passes the header string
   * and package name to VersionInfo.recordClassVersion; the boolean result is kept only as a
   * public constant.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

  private String m_fullName = "";
  private String m_preferredName = "";
  private String m_organization = "";
  private String m_address = "";
  private String m_emailAddress = "";
  private String m_phone = "";
  private String m_status = "";
  private String m_partyNumber = "";
  /**
   * Defaults to "-1" so Long.parseLong in the query methods gets a number when no constructor
   * supplied an ID. isCustomerContactable, isContactedCustomer and getContactNameList each call
   * equals on this field before any try block, so it must not be null.
   */
  private String m_partyID  = "-1";
  private String m_partyType = "";
  /**
   * Only the first constructor sets this, and it stores the caller's Vector as given, so the field
   * becomes null if null was passed.
   */
  private Vector m_relInfoVec = new Vector();

  /**
   * getContactID rewrites an empty value to this same "-1", so callers see one value for both the
   * default and an empty ID.
   */
  private String m_contactID = "-1";
  private String m_contactName = "";
  /**
   * Only setContacFlag can make this true. isCustomerContactable clears it whenever the party ID
   * is "0", and m_partyID has no setter, so a party built with ID "0" never reports true.
   */
  private boolean m_contactFlag = false;

  /**
   * Runs parallel to m_ContactIDList: entry i of each comes from the same row of the last
   * getContactNameList query. Both are emptied at the start of each query and are handed out by
   * reference.
   */
  private Vector m_ContactNameList = new Vector();
  private Vector m_ContactIDList = new Vector();

  /**
   * No constructor sets this field; only setRelationshipID changes it, so it reads "-1" until that
   * setter is called.
   */
  private String m_relationshipID = "-1";
  private String m_lastName = "";
  private String m_firstName = "";
  private String m_middleName = "";
  private String m_title = "";
  private String m_secondTitle = "";
  private String m_suffix = "";
  private String m_lastUpdateDate = "";
  private String m_address1 = "";
  private String m_city = "";
  private String m_state = "";
  private String m_postalCode = "";
  private String m_county = "";
  private String m_province = "";
  private String m_country = "";

  private String m_url = "";
  private String m_gender = "";
  private String m_maritalStatus = "";
  private String m_householdSize = "";
  private String m_dateOfBirth = "";
  private String m_SSN = "";
  private String m_lang = "";
  private String m_yearEstablished = "";
  private String m_annualRevenue = "";
  private String m_totalEmployees = "";
  private String m_dunsNumber = "";
  private String m_taxId = "";
  private String m_sicCode = "";
  private String m_systemNumber = "";
  private String m_cityState = "";
  private String m_namePronounciation = "";
  private String m_relSubPartyName = "";
  private String m_relSubPartyID = "";
  private String m_relSubPartyNamePronounciation = "";
  private String m_RelationshipType = "";
  private String m_organizationID = "";
  private String m_relStreetAddress = "";
  private String m_relCityStatePostalCode = "";
  private String m_relCountry = "";
  private String m_relWebSite = "";
  private String m_relPrimaryPhone = "";
  private String m_relPrimaryEmail = "";
  private String m_relDepartment = "";
  private String m_relDepartmentType = "";
  private String m_relJobTitle = "";
  private String m_relJobTitleType = "";
  private String m_relPrimaryRole = "";
  private String m_relPreferredLanguage = "";
  private String m_relManagedBy = "";
  private String m_relDecisionMaker = "";
  private String m_relCustomerNumber = "";
  private String m_relSystemNumber = "";
  private String m_relStateOrProvince = "";
  private String m_relsubPartyType = "";
  private String m_relobjPartyType = "";

  /**
   * The phone and email Vectors below are set only by the second constructor, which keeps the
   * caller's Vector objects. Their getters return those same objects, so edits made through either
   * path show up in this instance.
   */
  private Vector m_phoneVec = new Vector();
  private Vector m_emailVec = new Vector();

  private Vector m_primaryPhone = new Vector();
  private Vector m_primaryEmail = new Vector();

  private Vector m_donotUsePhone = new Vector();
  private Vector m_donotUseEmail = new Vector();
  private Vector m_phoneType = new Vector();
  private Vector m_phoneStatus = new Vector();
  private Vector m_emailStatus = new Vector();
  private Vector m_phoneCountry = new Vector();
  private Vector m_phoneArea = new Vector();
  private Vector m_phoneNumber = new Vector();
  private Vector m_phoneExt = new Vector();

  public CustomerInfo(){}
  /**
   * Sets every scalar field except m_lastUpdateDate and m_relationshipID, and also sets
   * m_relInfoVec; the phone and email Vectors keep their empty defaults. Province is passed before
   * county here, the reverse of the second constructor, though each is assigned by name. Null
   * arguments are stored as null and replace the "" defaults.
   */
  public CustomerInfo(String fullName,
                      String preferredName,
                      String organization,
                      String address,
                      String emailAddress,
                      String phone,
                      String status,
                      String partyNumber,
                      String partyID,
                      String partyType,
                      Vector relInfoVec,
                      String lastName,
                      String firstName,
                      String middleName,
                      String title,
                      String secondTitle,
                      String suffix,
                      String address1,
                      String city,
                      String state,
                      String postalCode,
                      String province,
                      String county,
                      String country,
                      String contactID,
                      String contactName,
                      String url,
                      String gender,
                      String maritalStatus,
                      String householdSize,
                      String dateOfBirth,
                      String SSN,
                      String lang,
                      String yearEstablished,
                      String annualRevenue,
                      String totalEmployees,
                      String dunsNumber,
                      String taxId,
                      String sicCode,
                      String systemNumber,
                      String cityState,
                      String namePronounciation,
                      String relSubPartyName,
                      String relSubPartyID,
                      String relSubPartyNamePronounciation,
                      String Relationship_Type,
                      String organizationID,
                      String relStreetAddress,
                      String relCityStatePostalCode,
                      String relCountry,
                      String relWebSite,
                      String relPrimaryPhone,
                      String relPrimaryEmail,
                      String relDepartment,
                      String relDepartmentType,
                      String relJobTitle,
                      String relJobTitleType,
                      String relPrimaryRole,
                      String relPreferredLanguage,
                      String relManagedBy,
                      String relDecisionMaker,
                      String relCustomerNumber,
                      String relSystemNumber,
                      String relStateOrProvince,
                      String relsubPartyType,
                      String relobjPartyType)

  {
    this.m_fullName = fullName;
    this.m_preferredName = preferredName;
    this.m_organization = organization;
    this.m_address = address;
    this.m_emailAddress = emailAddress;
    this.m_phone = phone;
    this.m_status = status;
    this.m_partyNumber = partyNumber;
    this.m_partyID = partyID;
    this.m_partyType = partyType;
    // Stores the reference itself, so later changes to the caller's Vector are visible through
    // getRelInfoVec.
    this.m_relInfoVec = relInfoVec;
    this.m_lastName = lastName;
    this.m_firstName = firstName;
    this.m_middleName = middleName;
    this.m_title = title;
    this.m_secondTitle = secondTitle;
    this.m_suffix = suffix;
    this.m_address1 = address1;
    this.m_city = city;
    this.m_state = state;
    this.m_postalCode = postalCode;
    this.m_county = county;
    this.m_province = province;
    this.m_country = country;
    // A contactID of "" passed here is turned into "-1" by getContactID later; a null is kept and
    // returned as null.
    this.m_contactID = contactID;
    this.m_contactName = contactName;
    this.m_url = url;
    this.m_gender = gender;
    this.m_maritalStatus = maritalStatus;
    this.m_householdSize = householdSize;
    this.m_dateOfBirth = dateOfBirth;
    this.m_SSN = SSN;
    this.m_lang = lang;
    this.m_yearEstablished = yearEstablished;
    this.m_annualRevenue = annualRevenue;
    this.m_totalEmployees = totalEmployees;
    this.m_dunsNumber = dunsNumber;
    this.m_taxId = taxId;
    this.m_sicCode = sicCode;
    this.m_systemNumber = systemNumber;
    this.m_cityState = cityState;
    this.m_namePronounciation = namePronounciation;
    this.m_relSubPartyName = relSubPartyName;
    this.m_relSubPartyID = relSubPartyID;
    this.m_relSubPartyNamePronounciation = relSubPartyNamePronounciation;
    this.m_RelationshipType = Relationship_Type;
    this.m_organizationID = organizationID;
    this.m_relStreetAddress = relStreetAddress;
    this.m_relCityStatePostalCode = relCityStatePostalCode;
    this.m_relCountry = relCountry;
    this.m_relWebSite = relWebSite;
    this.m_relPrimaryPhone = relPrimaryPhone;
    this.m_relPrimaryEmail = relPrimaryEmail;
    this.m_relDepartment = relDepartment;
    this.m_relDepartmentType = relDepartmentType;
    this.m_relJobTitle = relJobTitle;
    this.m_relJobTitleType = relJobTitleType;
    this.m_relPrimaryRole = relPrimaryRole;
    this.m_relPreferredLanguage = relPreferredLanguage;
    this.m_relManagedBy = relManagedBy;
    this.m_relDecisionMaker = relDecisionMaker;
    this.m_relCustomerNumber = relCustomerNumber;
    this.m_relSystemNumber = relSystemNumber;
    this.m_relStateOrProvince = relStateOrProvince;
    this.m_relsubPartyType = relsubPartyType;
    this.m_relobjPartyType = relobjPartyType;
  }

  /**
   * Sets name, address, status, update date and the phone and email Vectors. m_partyID stays "-1",
   * so isContactedCustomer and getContactNameList run their queries with -1 for an instance built
   * this way. County comes before province in this parameter list.
   */
  public CustomerInfo(String lastName,
                      String preferredName,
                      String firstName,
                      String middleName,
                      String title,
                      String secondTitle,
                      String suffix,
                      Vector phoneVec,
                      Vector emailVec,
                      String lastUpdateDate,
                      String status,
                      String address1,
                      String city,
                      String state,
                      String postalCode,
                      String county,
                      String province,
                      String country,
                      Vector primaryPhone,
                      Vector primaryEmail,
                      Vector donotUsePhone,
                      Vector donotUseEmail,
                      Vector phoneType,
                      Vector phoneStatus,
                      Vector EmailStatus,
                      Vector phoneCountry,
                      Vector phoneArea,
                      Vector phoneNumber,
                      Vector phoneExt)

  {
    this.m_lastName = lastName;
    this.m_preferredName = preferredName;
    this.m_firstName = firstName;
    this.m_middleName = middleName;
    this.m_title = title;
    this.m_secondTitle = secondTitle;
    this.m_suffix = suffix;
    this.m_phoneVec = phoneVec;
    this.m_emailVec = emailVec;
    this.m_lastUpdateDate = lastUpdateDate;
    this.m_status = status;
    this.m_address1 = address1;
    this.m_city = city;
    this.m_state = state;
    this.m_postalCode = postalCode;
    this.m_county = county;
    this.m_province = province;
    this.m_country = country;
    this.m_primaryPhone= primaryPhone;
    this.m_primaryEmail= primaryEmail;
    this.m_donotUsePhone = donotUsePhone;
    this.m_donotUseEmail = donotUseEmail;
    this.m_phoneType = phoneType;
    this.m_phoneStatus = phoneStatus;
    this.m_emailStatus = EmailStatus;
    this.m_phoneCountry= phoneCountry;
    this.m_phoneArea= phoneArea;
    this.m_phoneNumber= phoneNumber;
    this.m_phoneExt= phoneExt;

  }

  /**
   * The first argument is the email address, not the full name. m_partyType stays "", so
   * getContactNameList never takes its PERSON shortcut for instances built this way, even when
   * partyID is "0".
   */
  public CustomerInfo(String emailAddress,
                      String fullName,
                      String partyID,
                      String partyNumber,
                      String contactID,
                      String contactName)
  {
    this.m_fullName = fullName;
    this.m_partyID = partyID;
    this.m_contactID = contactID;
    this.m_contactName = contactName;
    this.m_emailAddress = emailAddress;
    this.m_partyNumber = partyNumber;
  }

  public String getFullName() {
    return m_fullName;
  }

  public String getPartyType() {
    return m_partyType;
  }

  public String getPreferredName() {
    return m_preferredName;
  }

  public String getOrganization() {
    return m_organization;
  }

  public String getAddress() {
    return m_address;
  }

  public String getEmailAddress() {
    return m_emailAddress;
  }

  public String getPhone() {
    return m_phone;
  }

  public String getStatus() {
    return m_status;
  }

  public String getLastName() {
    return m_lastName;
  }

  public String getFirstName() {
    return m_firstName;
  }

  public String getMiddleName() {
    return m_middleName;
  }

  public String getTitle() {
    return m_title;
  }

  public String getSecondTitle() {
    return m_secondTitle;
  }

  public String getSuffix() {
    return m_suffix;
  }

  public Vector getPhoneVec() {
    return m_phoneVec;
  }

  public Vector getEmailVec() {
    return m_emailVec;
  }

  public String getLastUpdateDate() {
    return m_lastUpdateDate;
  }

  public String getAddress1() {
    return m_address1;
  }

  public String getCity() {
    return m_city;
  }

  public String getState() {
    return m_state;
  }

  public String getPostalCode() {
    return m_postalCode;
  }

  public String getCounty() {
    return m_county;
  }

  public String getProvince() {
    return m_province;
  }

  public String getCountry() {
    return m_country;
  }

  public Vector getPrimaryPhone() {
    return m_primaryPhone;
  }
  public Vector getPrimaryEmail() {
    return m_primaryEmail;
  }
  public Vector getDonotUsePhone() {
    return m_donotUsePhone;
  }
  public Vector getDonotUseEmail() {
    return m_donotUseEmail;
  }
  public Vector getPhoneType() {
    return m_phoneType;
  }
  public Vector getPhoneStatus() {
    return m_phoneStatus;
  }
  public Vector getRelInfoVec() {
    return m_relInfoVec;
  }
  public Vector getEmailStatus() {
    return m_emailStatus;
  }
  public Vector getPhoneCountry() {
    return m_phoneCountry;
  }
  public Vector getPhoneArea() {
    return m_phoneArea;
  }
  public Vector getPhoneNumber() {
    return m_phoneNumber;
  }
  public Vector getPhoneExt(){
    return m_phoneExt;
  }
  /**
   * Writes the single m_phone string that getPhone reads, not the m_phoneNumber Vector that
   * getPhoneNumber returns.
   */
  public void setPhoneNumber(String phone) {
    m_phone = phone;
  }

  /**
   * Uses the same field as setCustomerEmail, getEmailAddress and getCustomerEmail, so a value set
   * through either setter is seen by both getters.
   */
  public void setEmailAddress(String emailAddress) {
    m_emailAddress = emailAddress;
  }

  public void setAddress(String address) {
    m_address = address;
  }

  public void setOrganization(String organization) {
    m_organization = organization;
  }

  public String getPartyNumber() {
    return m_partyNumber;
  }

  public String getPartyID() {
    return m_partyID;
  }

  /**
   * Returns the flag set by setContacFlag, but first forces it to false when the party ID is
   * exactly "0". The reset is stored back in the field, so setContacFlag(true) followed by
   * isCustomerContactable() on ID "0" still returns false.
   */
  public boolean isCustomerContactable(){
     if (this.m_partyID.equals("0"))
       this.m_contactFlag = false;

    return m_contactFlag;
  }

  public void setContacFlag(boolean flag){
     this.m_contactFlag = flag;
  }

  /**
   * Returns true only when cs_sr_hz_relationships_v has at least one row with this party as
   * SUB_PARTY_ID and a CONTACT_OF or EMPLOYEE_OF type; ID "0" returns false without a query. Any
   * exception inside the try yields false instead of propagating, including NumberFormatException
   * from a non-numeric ID such as "". So false can also mean the check did not run.
   */
  public boolean isContactedCustomer() throws Exception
  {
    if (this.m_partyID.equals("0"))
      return false;

    StringBuffer strBuff = new StringBuffer();
    strBuff.append(" select SUB_PARTY_ID ");
    strBuff.append(" FROM cs_sr_hz_relationships_v  ");
    strBuff.append(" WHERE SUB_PARTY_ID = :1 ");
    strBuff.append(" AND (PARTY_RELATIONSHIP_TYPE = 'CONTACT_OF' or PARTY_RELATIONSHIP_TYPE = 'EMPLOYEE_OF') ");

    String sql = strBuff.toString();
    OracleConnection con = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;

    try
    {
      con = (OracleConnection)TransactionScope.getConnection();
      // Puts the connection obtained from TransactionScope into auto-commit mode; the setting is
      // not restored before the connection is released.
      con.setAutoCommit(true);
      stmt = (OraclePreparedStatement)con.prepareStatement(sql);
      stmt.setLong(1, Long.parseLong(m_partyID));
      // Declares the first column as NUMBER so the driver fetches it in numeric form for
      // rs.getLong.
      stmt.defineColumnType(1, OracleTypes.NUMBER);
      rs = (OracleResultSet)stmt.executeQuery();

      String contactID = "";
      // Only the first row is read. A row always gives a non-empty string, such as "2002", and
      // even a NULL column gives "0", so the empty-string test below only tells whether any row
      // came back.
      if (rs.next()) {
        contactID = rs.getLong(1) + "";
      }
      if (contactID.equals("")){
         return false;
      } else {
         return true;
      }

    } catch (Exception ex) {
       return false;
    } finally {
         // Closes the result set, then the statement, then releases the connection to
         // TransactionScope, in reverse order of creation. This runs on every exit, including the
         // returns inside the try and the catch.
         if (null != rs)
         {
           rs.close(); rs = null;
         }
         if (null != stmt)
         {
           stmt.close(); stmt = null;
         }
         if(con != null)
         {
            TransactionScope.releaseConnection(con); con = null;
         }
    }
  }
  /**
   * Gives the same value as getPartyNumber.
   */
  public String getCustomerNumber() {
    return m_partyNumber;
  }

  /**
   * Gives the same value as getFullName.
   */
  public String getCustomerName() {
    return m_fullName;
  }

  /**
   * Turns an empty ID into "-1" and writes it back, so the field itself holds "-1" after this
   * call; null is returned unchanged. Example: setContactID("") then getContactID() gives "-1".
   */
  public String getContactID() {
    if (m_contactID != null && m_contactID.equals(""))
      m_contactID = "-1";

    return m_contactID;
  }

  public String getContactName() {
    return m_contactName;
  }

  public String getCustomerEmail() {
    return m_emailAddress;
  }

  public String getUrl() {
    return m_url;
  }

  public String getGender() {
    return m_gender;
  }

  public String getMaritalStatus() {
    return m_maritalStatus;
  }

  public String getHouseholdSize() {
    return m_householdSize;
  }

  public String getDateOfBirth() {
    return m_dateOfBirth;
  }

  public String getLang() {
    return m_lang;
  }

  public String getYearEstablished() {
    return m_yearEstablished;
  }

  public String getAnnualRevenue() {
    return m_annualRevenue;
  }

  public String getTotalEmployees() {
    return m_totalEmployees;
  }
  public String getDunsNumber() {
    return m_dunsNumber;
  }

  public String getTaxId() {
    return m_taxId;
  }
  public String getSicCode() {
    return m_sicCode;
  }
  public String getSystemNumber() {
    return m_systemNumber;
  }

   public String getCityState() {
    return m_cityState;
  }

  public String getSSN() {
    return m_SSN;
  }

   public String getNamePronounciation() {
    return m_namePronounciation;
  }

  public String getRelSubPartyName() {
   return m_relSubPartyName;
  }
  public String getRelSubPartyID() {
   return m_relSubPartyID;
  }
  public String getRelSubPartyNamePronounciation() {
    return m_relSubPartyNamePronounciation;
  }
  public String getRelationshipType() {
   return m_RelationshipType;
  }
  public String getOrganizationID(){
    return m_organizationID;
  }
  public String getRelStreetAddress(){
    return m_relStreetAddress;
  }
  public String getRelCityStatePostalCode(){
    return m_relCityStatePostalCode;
  }
  public String getRelCountry(){
    return m_relCountry;
  }
  public String getRelWebSite(){
    return m_relWebSite;
  }
  public String getRelPrimaryPhone(){
    return m_relPrimaryPhone;
  }
  public String getRelPrimaryEmail(){
    return m_relPrimaryEmail;
  }
  public String getRelDepartment(){
    return m_relDepartment;
  }
  public String getRelDepartmentType(){
    return m_relDepartmentType;
  }
  public String getRelJobTitle(){
    return m_relJobTitle;
  }
  public String getRelJobTitleType(){
    return m_relJobTitleType;
  }
  public String getRelPrimaryRole(){
    return m_relPrimaryRole;
  }
  public String getRelPreferredLanguage(){
    return m_relPreferredLanguage;
  }
  public String getRelManagedBy(){
    return m_relManagedBy;
  }
  public String getRelDecisionMaker(){
    return m_relDecisionMaker;
  }
  public String getRelCustomerNumber(){
    return m_relCustomerNumber;
  }
  public String getRelSystemNumber(){
    return m_relSystemNumber;
  }
  public String getRelStateOrProvince(){
    return m_relStateOrProvince;
  }
  public String getRelsubPartyType(){
    return m_relsubPartyType;
  }
  public String getRelobjPartyType(){
    return m_relobjPartyType;
  }

  /**
   * Does no normalization: "" is stored here and only becomes "-1" on the next getContactID call.
   */
  public void setContactID(String contactID) {
    m_contactID = contactID;
  }

  public void setRelationshipID(String relationshipID) {
    m_relationshipID = relationshipID;
  }

  public String getRelationshipID(){
    return m_relationshipID;
  }
  public void setContactName(String contactName){
      m_contactName = contactName;
  }

  public void setCustomerEmail(String customerEmail){
        this.m_emailAddress = customerEmail;
  }
  /**
   * Lists the names of parties that are the subject of a CONTACT_OF or EMPLOYEE_OF relationship
   * whose object is this party, sorted by name, and keeps their IDs for getContactIDList. It
   * returns null without querying only when the ID is "0" and the type is "PERSON"; ID "0" with
   * any other type still runs the query. Any exception in the try also returns null. When
   * m_partyID is "0", m_partyType must not be null, since equals is called on it.
   */
  public Vector getContactNameList() throws Exception
  {

    if (this.m_partyID.equals("0") && this.getPartyType().equals("PERSON"))
      return null;

    StringBuffer strBuff = new StringBuffer();

    strBuff.append(" select HZ_RELATIONSHIPS.SUBJECT_ID, HZ_PARTIES.party_name ");
    strBuff.append(" from HZ_RELATIONSHIPS, HZ_PARTIES  ");
    strBuff.append(" where (HZ_RELATIONSHIPS.RELATIONSHIP_CODE = 'CONTACT_OF' OR HZ_RELATIONSHIPS.RELATIONSHIP_CODE = 'EMPLOYEE_OF') ");
    strBuff.append(" and OBJECT_ID = :1 ");
    strBuff.append(" and HZ_PARTIES.party_ID = HZ_RELATIONSHIPS.SUBJECT_ID order by HZ_PARTIES.party_name ");

    String sql = strBuff.toString();
    OracleConnection con = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;

    try
    {
      con = (OracleConnection)TransactionScope.getConnection();
      con.setAutoCommit(true);
      stmt = (OraclePreparedStatement)con.prepareStatement(sql);
      stmt.setLong(1, Long.parseLong(m_partyID));
      stmt.defineColumnType(1, OracleTypes.NUMBER);
      // Defines the name column as VARCHAR with no size limit, so fetched names are returned
      // in full.
      stmt.defineColumnType(2, OracleTypes.VARCHAR);

      rs = (OracleResultSet)stmt.executeQuery();

      String partyID = "";
      String partyName = "";
      // Both lists are cleared before fetching, so results never mix with an earlier call. If an
      // exception stops the loop, the rows added so far stay in both lists even though null is
      // returned.
      m_ContactNameList.removeAllElements();
      m_ContactIDList.removeAllElements();
      // Example: object party 1001 with subjects "Baker" (2002) and "Adams" (2003) gives names
      // ["Adams", "Baker"] and IDs ["2003", "2002"], matched by index.
      while (rs.next())
      {
        partyID = rs.getLong(1) + "";
        partyName = rs.getString(2);
        m_ContactNameList.addElement(partyName);
        m_ContactIDList.addElement(partyID);

      } // end while

      // Returns the field itself, so a later call to this method clears and refills a Vector a
      // caller may still be holding.
      return m_ContactNameList;

    } catch (Exception ex)
    {
      return null;

    } finally {
      if (null != rs)
      {
        rs.close(); rs = null;
      }
      if (null != stmt)
      {
        stmt.close(); stmt = null;
      }
      if(con != null)
      {
        TransactionScope.releaseConnection(con); con = null;
      }
    }

  }

  /**
   * Returns the IDs stored by the latest getContactNameList call, in the same order as the names.
   * The list is empty before any such call and is left unchanged when that method returns early
   * for a "0" PERSON party.
   */
  public Vector getContactIDList(){
      return m_ContactIDList;

  }

}
