/*
 * Resolves customer, contact and relationship party ids against the party tables and fills a
 * CustomerInfo. Each public method takes a connection from TransactionScope and releases it in
 * finally. The private row and value helpers run one query and return its first row as strings or
 * null. Missing ids are derived in order: from the email owner, then from the relationship's
 * members, then the relationship from its members.
 */
package oracle.apps.iem.solo.customer;

import java.util.Vector;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Looks up the customer of a message in the party tables (HZ_PARTIES, HZ_RELATIONSHIPS,
 * HZ_CONTACT_POINTS) and returns it as a CustomerInfo. "-1" (or null) stands for "no id". A
 * customer is found by its id, or else by the party that owns the email address; when that
 * party is a relationship, its subject is the contact and its object the customer.
 */
public class CustomerDetail
{
  /**
   * build reads this row by column index: 0 id, 1 number, 2 name, 3 type, 4 email, 5 to 11 the
   * person name parts, 12 to 18 the address, 19 phone, 20 URL; reordering breaks it.
   */
  private static final String SQL_PARTY =
    "SELECT PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, EMAIL_ADDRESS, PERSON_FIRST_NAME, "
    + "PERSON_MIDDLE_NAME, PERSON_LAST_NAME, KNOWN_AS, PERSON_PRE_NAME_ADJUNCT, PERSON_TITLE, "
    + "PERSON_NAME_SUFFIX, ADDRESS1, CITY, STATE, POSTAL_CODE, PROVINCE, COUNTY, COUNTRY, "
    + "PRIMARY_PHONE_NUMBER, URL FROM HZ_PARTIES WHERE PARTY_ID = ?";
  /**
   * The address match ignores case, and primary contact points sort first, so value() picks the
   * primary owner when several parties share an address.
   */
  private static final String SQL_EMAIL_OWNER =
    "SELECT OWNER_TABLE_ID FROM HZ_CONTACT_POINTS WHERE OWNER_TABLE_NAME = 'HZ_PARTIES' "
    + "AND CONTACT_POINT_TYPE = 'EMAIL' AND STATUS = 'A' AND UPPER(EMAIL_ADDRESS) = UPPER(?) "
    + "ORDER BY PRIMARY_FLAG DESC";
  private static final String SQL_PRIMARY_EMAIL =
    "SELECT EMAIL_ADDRESS FROM HZ_CONTACT_POINTS WHERE OWNER_TABLE_NAME = 'HZ_PARTIES' "
    + "AND OWNER_TABLE_ID = ? AND CONTACT_POINT_TYPE = 'EMAIL' AND STATUS = 'A' ORDER BY PRIMARY_FLAG DESC";
  /**
   * Only the forward-direction row is read, so column 0 is the subject (the contact) and column 1
   * the object (the customer).
   */
  private static final String SQL_REL_BY_PARTY =
    "SELECT SUBJECT_ID, OBJECT_ID FROM HZ_RELATIONSHIPS WHERE PARTY_ID = ? AND DIRECTIONAL_FLAG = 'F'";
  /**
   * The binds are subject then object, so the caller passes {contact, customer}.
   */
  private static final String SQL_REL_BY_MEMBERS =
    "SELECT PARTY_ID FROM HZ_RELATIONSHIPS WHERE SUBJECT_ID = ? AND OBJECT_ID = ? "
    + "AND DIRECTIONAL_FLAG = 'F' AND STATUS = 'A'";

  public CustomerDetail()
  {
  }

  /**
   * The party itself (used for a contact), or null when there is no such party.
   */
  public CustomerInfo getCustomerInfo(String partyID) throws Exception
  {
    // toId gives -1 for null or non-numeric text, so null, "-1" and "abc" all return null without
    // a query.
    long id = toId(partyID);
    if (id <= 0)
      return null;
    OracleConnection conn = (OracleConnection) TransactionScope.getConnection();
    try
    {
      String[] party = row(conn, SQL_PARTY, id);
      return party == null ? null : build(party);
    }
    finally
    {
      TransactionScope.releaseConnection(conn);
    }
  }

  public CustomerInfo getCustomerInfo(String customerID, String contactID) throws Exception
  {
    return getCustomerInfo(null, customerID, contactID, "-1");
  }

  public CustomerInfo getCustomerInfo(String email, String customerID, String contactID) throws Exception
  {
    return getCustomerInfo(email, customerID, contactID, "-1");
  }

  /**
   * Never null: with no customer found the result holds the empty defaults.
   */
  public CustomerInfo getCustomerInfo(String email, String customerID, String contactID, String relationshipID)
    throws Exception
  {
    long cust = toId(customerID);
    long con = toId(contactID);
    long rel = toId(relationshipID);
    // The text "-1" counts as no email, just as blank does.
    boolean hasEmail = email != null && email.trim().length() > 0 && !email.equals("-1");

    OracleConnection conn = (OracleConnection) TransactionScope.getConnection();
    try
    {
      // The owner lookup runs only without a customer id; an owner 500 of type PARTY_RELATIONSHIP
      // becomes rel = 500, while any other type makes 500 the customer.
      if (cust <= 0 && hasEmail)
      {
        long owner = toId(value(conn, SQL_EMAIL_OWNER, email.trim()));
        String[] party = owner > 0 ? row(conn, SQL_PARTY, owner) : null;
        if (party != null && "PARTY_RELATIONSHIP".equals(party[3]))
          rel = owner;
        else if (party != null)
          cust = owner;
      }
      // The relationship fills only the ids that are still missing; ids passed in are kept.
      if (rel > 0 && (cust <= 0 || con <= 0))
      {
        String[] members = row(conn, SQL_REL_BY_PARTY, rel);
        if (members != null && con <= 0)
          con = toId(members[0]);
        if (members != null && cust <= 0)
          cust = toId(members[1]);
      }
      // The reverse case: with a customer and a contact but no relationship, the relationship
      // party is looked up from its two members.
      if (rel <= 0 && cust > 0 && con > 0)
      {
        long[] ids = { con, cust };
        // With no matching row, value returns null and toId(null) is -1, so rel stays unset.
        rel = toId(value(conn, SQL_REL_BY_MEMBERS, ids));
      }

      String[] customer = cust > 0 ? row(conn, SQL_PARTY, cust) : null;
      // Without a customer row the defaults are used, but the contact and relationship below are
      // still set on them.
      CustomerInfo info = customer == null ? new CustomerInfo() : build(customer);

      String[] contact = con > 0 ? row(conn, SQL_PARTY, con) : null;
      // contact[0] is PARTY_ID and contact[2] is PARTY_NAME.
      info.setContactID(contact == null ? "-1" : contact[0]);
      info.setContactName(contact == null ? "" : nvl(contact[2]));
      info.setRelationshipID(rel > 0 ? String.valueOf(rel) : "-1");

      String customerEmail = hasEmail ? email.trim() : null;
      // The email falls back in order: the address given, then the primary email contact point of
      // the relationship party (or of the customer), then the customer's HZ_PARTIES email column.
      if (customerEmail == null && (rel > 0 || customer != null))
        customerEmail = value(conn, SQL_PRIMARY_EMAIL, new Long(rel > 0 ? rel : cust));
      if (customerEmail == null && customer != null)
        customerEmail = customer[4];
      info.setCustomerEmail(nvl(customerEmail));
      // The flag is true only when the customer row was found.
      info.setContacFlag(customer != null);
      return info;
    }
    finally
    {
      TransactionScope.releaseConnection(conn);
    }
  }

  private static CustomerInfo build(String[] p)
  {
    // The organization name is filled only for parties of type ORGANIZATION.
    String organization = "ORGANIZATION".equals(p[3]) ? nvl(p[2]) : "";
    // The address is joined from ADDRESS1, CITY, STATE, POSTAL_CODE, PROVINCE and COUNTRY, leaving
    // out COUNTY (index 17).
    String address = join(new String[] { p[12], p[13], p[14], p[15], p[16], p[18] });
    return new CustomerInfo(nvl(p[2]), nvl(p[8]), organization, address, nvl(p[4]), nvl(p[19]), "A",
        nvl(p[1]), p[0], nvl(p[3]), new Vector(), nvl(p[7]), nvl(p[5]), nvl(p[6]), nvl(p[9]), nvl(p[10]),
        nvl(p[11]), nvl(p[12]), nvl(p[13]), nvl(p[14]), nvl(p[15]), nvl(p[16]), nvl(p[17]), nvl(p[18]),
        "-1", "", nvl(p[20]), "", "", "", "", "", "", "", "", "", "", "", "", "", join(new String[] { p[13], p[14] }),
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
  }

  private static String join(String[] parts)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < parts.length; i++)
    {
      // Null and empty parts are skipped, so {"1 Main St", "Springfield", null, "12345", "", "US"}
      // yields "1 Main St, Springfield, 12345, US".
      if (parts[i] == null || parts[i].length() == 0)
        continue;
      if (sb.length() > 0)
        sb.append(", ");
      sb.append(parts[i]);
    }
    return sb.toString();
  }

  private static String nvl(String s)
  {
    return s == null ? "" : s;
  }

  private static long toId(String id)
  {
    if (id == null)
      return -1;
    try
    {
      // Trimming lets " 42 " parse as 42.
      return Long.parseLong(id.trim());
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  private static String value(OracleConnection conn, String sql, Object param) throws Exception
  {
    String[] r = row(conn, sql, param);
    return r == null ? null : r[0];
  }

  // The first row of the query as strings, or null. param is one value or a long[] of values.
  private static String[] row(OracleConnection conn, String sql, Object param) throws Exception
  {
    OraclePreparedStatement st = (OraclePreparedStatement) conn.prepareStatement(sql);
    try
    {
      // A long[] binds positions 1 to n in array order; any other object binds position 1 only.
      if (param instanceof long[])
      {
        long[] ps = (long[]) param;
        for (int i = 0; i < ps.length; i++)
          st.setLong(i + 1, ps[i]);
      }
      else
        st.setObject(1, param);
      OracleResultSet rs = (OracleResultSet) st.executeQuery();
      String[] r = null;
      if (rs.next())
      {
        // The array is sized to the select list from the metadata, and only the first row is read.
        r = new String[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < r.length; i++)
          r[i] = rs.getString(i + 1);
      }
      rs.close();
      return r;
    }
    finally
    {
      st.close();
    }
  }

  private static String[] row(OracleConnection conn, String sql, long id) throws Exception
  {
    // Boxing the id sends it through the Object overload, where setObject binds it.
    return row(conn, sql, new Long(id));
  }
}
