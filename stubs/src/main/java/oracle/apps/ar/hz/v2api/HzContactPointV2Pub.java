/*
 * Stand-in for the customer model's contact point API: creates and updates the email contact
 * points of parties in HZ_CONTACT_POINTS. A null field of a record leaves the column as it is;
 * making a contact point primary makes the owner's other points of its type non-primary.
 */
package oracle.apps.ar.hz.v2api;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;

import oracle.apps.amv.AmvDb;

/**
 * Only email details are stored: the EDI, phone, telex and web records are empty and ignored,
 * whereas the published TCA contact point API writes those records' fields for their contact point
 * types. Creation checks only that the owner id and type are set. The published API also rejects,
 * among others, a record without created_by_module.
 */
public class HzContactPointV2Pub {
    public static class ContactPointRec {
        public BigDecimal contact_point_id;
        public String contact_point_type;
        public String status;
        public String owner_table_name;
        public BigDecimal owner_table_id;
        public String primary_flag;
        public BigDecimal application_id;
        public String created_by_module;
    }

    public static class EmailRec {
        public String email_format;
        public String email_address;
    }

    public static class EdiRec {
    }

    public static class PhoneRec {
    }

    public static class TelexRec {
    }

    public static class WebRec {
    }

    public void createContactPoint(Connection conn, String initMsgList, ContactPointRec cp, EdiRec edi, EmailRec email,
        PhoneRec phone, TelexRec telex, WebRec web, BigDecimal[] contactPointId, String[] status,
        BigDecimal[] msgCount, String[] msgData) throws SQLException {
        if (cp.owner_table_id == null || cp.contact_point_type == null) {
            fail(status, msgCount, msgData, "The contact point needs an owner and a type.");
            return;
        }
        BigDecimal id = AmvDb.nextval(conn, "HZ_CONTACT_POINTS_S");
        AmvDb.update(conn, "INSERT INTO HZ_CONTACT_POINTS (CONTACT_POINT_ID, CONTACT_POINT_TYPE, STATUS, OWNER_TABLE_NAME, "
            + "OWNER_TABLE_ID, PRIMARY_FLAG, EMAIL_FORMAT, EMAIL_ADDRESS, APPLICATION_ID, CREATED_BY_MODULE, "
            + "OBJECT_VERSION_NUMBER) VALUES (?, ?, ?, ?, ?, 'N', ?, ?, ?, ?, 1)", new Object[] { id, cp.contact_point_type,
                cp.status == null ? "A" : cp.status, cp.owner_table_name == null ? "HZ_PARTIES" : cp.owner_table_name,
                cp.owner_table_id, email == null ? null : email.email_format, email == null ? null : email.email_address,
                cp.application_id, cp.created_by_module });
        if ("Y".equals(cp.primary_flag))
            makePrimary(conn, id);
        contactPointId[0] = id;
        ok(status, msgCount, msgData);
    }

    /** @param objectVersion in: the version the caller read; out: the new version */
    public void updateContactPoint(Connection conn, String initMsgList, ContactPointRec cp, EdiRec edi, EmailRec email,
        PhoneRec phone, TelexRec telex, WebRec web, BigDecimal[] objectVersion, String[] status,
        BigDecimal[] msgCount, String[] msgData) throws SQLException {
        Object[] id = { cp.contact_point_id };
        BigDecimal version = AmvDb.number(AmvDb.value(conn,
            "SELECT OBJECT_VERSION_NUMBER FROM HZ_CONTACT_POINTS WHERE CONTACT_POINT_ID = ?", id));
        if (version == null || (objectVersion[0] != null && objectVersion[0].compareTo(version) != 0)) {
            fail(status, msgCount, msgData, version == null ? "No such contact point." : "The contact point was changed.");
            return;
        }
        set(conn, "STATUS", cp.status, cp.contact_point_id);
        set(conn, "CONTACT_POINT_TYPE", cp.contact_point_type, cp.contact_point_id);
        if (email != null) {
            set(conn, "EMAIL_ADDRESS", email.email_address, cp.contact_point_id);
            set(conn, "EMAIL_FORMAT", email.email_format, cp.contact_point_id);
        }
        if ("Y".equals(cp.primary_flag))
            makePrimary(conn, cp.contact_point_id);
        else
            set(conn, "PRIMARY_FLAG", cp.primary_flag, cp.contact_point_id);
        AmvDb.update(conn, "UPDATE HZ_CONTACT_POINTS SET OBJECT_VERSION_NUMBER = OBJECT_VERSION_NUMBER + 1 "
            + "WHERE CONTACT_POINT_ID = ?", id);
        objectVersion[0] = version.add(BigDecimal.ONE);
        ok(status, msgCount, msgData);
    }

    private static void set(Connection conn, String column, String value, BigDecimal id) throws SQLException {
        if (value != null)
            AmvDb.update(conn, "UPDATE HZ_CONTACT_POINTS SET " + column + " = ? WHERE CONTACT_POINT_ID = ?",
                new Object[] { value, id });
    }

    private static void makePrimary(Connection conn, BigDecimal id) throws SQLException {
        List r = AmvDb.rows(conn, "SELECT OWNER_TABLE_NAME, OWNER_TABLE_ID, CONTACT_POINT_TYPE FROM HZ_CONTACT_POINTS "
            + "WHERE CONTACT_POINT_ID = ?", new Object[] { id });
        if (r.isEmpty())
            return;
        Object[] o = (Object[]) r.get(0);
        AmvDb.update(conn, "UPDATE HZ_CONTACT_POINTS SET PRIMARY_FLAG = CASE WHEN CONTACT_POINT_ID = ? THEN 'Y' ELSE 'N' END "
            + "WHERE OWNER_TABLE_NAME = ? AND OWNER_TABLE_ID = ? AND CONTACT_POINT_TYPE = ?",
            new Object[] { id, o[0], o[1], o[2] });
    }

    static void ok(String[] status, BigDecimal[] msgCount, String[] msgData) {
        status[0] = "S";
        msgCount[0] = BigDecimal.ZERO;
        msgData[0] = null;
    }

    static void fail(String[] status, BigDecimal[] msgCount, String[] msgData, String message) {
        status[0] = "E";
        msgCount[0] = BigDecimal.ONE;
        msgData[0] = message;
    }
}
