/*
 * Stand-in for the customer model's contact preference API: creates and updates contact
 * preferences (for example "do not use" on an email contact point) in HZ_CONTACT_PREFERENCES.
 */
package oracle.apps.ar.hz.v2api;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Connection;

import oracle.apps.amv.AmvDb;

/**
 * Creation inserts whatever the record holds, without validation. The published TCA contact
 * preference API checks the record and rejects, among others, one without created_by_module.
 */
public class HzContactPreferenceV2Pub {
    public static class ContactPreferenceRec {
        public BigDecimal contact_preference_id;
        public String contact_level_table;
        public BigDecimal contact_level_table_id;
        public String contact_type;
        public String preference_code;
        public String requested_by;
        public String status;
        public String created_by_module;
        public BigDecimal application_id;
    }

    public void createContactPreference(Connection conn, String initMsgList, ContactPreferenceRec rec,
        BigDecimal[] preferenceId, String[] status, BigDecimal[] msgCount, String[] msgData) throws SQLException {
        BigDecimal id = AmvDb.nextval(conn, "HZ_CONTACT_PREFERENCES_S");
        AmvDb.update(conn, "INSERT INTO HZ_CONTACT_PREFERENCES (CONTACT_PREFERENCE_ID, CONTACT_LEVEL_TABLE, "
            + "CONTACT_LEVEL_TABLE_ID, CONTACT_TYPE, PREFERENCE_CODE, REQUESTED_BY, STATUS, CREATED_BY_MODULE, "
            + "APPLICATION_ID, OBJECT_VERSION_NUMBER) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 1)", new Object[] { id,
                rec.contact_level_table, rec.contact_level_table_id, rec.contact_type, rec.preference_code,
                rec.requested_by, rec.status == null ? "A" : rec.status, rec.created_by_module, rec.application_id });
        preferenceId[0] = id;
        HzContactPointV2Pub.ok(status, msgCount, msgData);
    }

    /** Sets the non-null fields; @param objectVersion in: the version read, out: the new one */
    public void updateContactPreference(Connection conn, String initMsgList, ContactPreferenceRec rec,
        BigDecimal[] objectVersion, String[] status, BigDecimal[] msgCount, String[] msgData) throws SQLException {
        Object[] id = { rec.contact_preference_id };
        BigDecimal version = AmvDb.number(AmvDb.value(conn,
            "SELECT OBJECT_VERSION_NUMBER FROM HZ_CONTACT_PREFERENCES WHERE CONTACT_PREFERENCE_ID = ?", id));
        if (version == null || (objectVersion[0] != null && objectVersion[0].compareTo(version) != 0)) {
            HzContactPointV2Pub.fail(status, msgCount, msgData,
                version == null ? "No such contact preference." : "The contact preference was changed.");
            return;
        }
        String[] columns = { "STATUS", "PREFERENCE_CODE", "CONTACT_TYPE", "REQUESTED_BY" };
        String[] values = { rec.status, rec.preference_code, rec.contact_type, rec.requested_by };
        for (int i = 0; i < columns.length; i++) {
            if (values[i] != null)
                AmvDb.update(conn, "UPDATE HZ_CONTACT_PREFERENCES SET " + columns[i] + " = ? WHERE CONTACT_PREFERENCE_ID = ?",
                    new Object[] { values[i], rec.contact_preference_id });
        }
        AmvDb.update(conn, "UPDATE HZ_CONTACT_PREFERENCES SET OBJECT_VERSION_NUMBER = OBJECT_VERSION_NUMBER + 1 "
            + "WHERE CONTACT_PREFERENCE_ID = ?", id);
        objectVersion[0] = version.add(BigDecimal.ONE);
        HzContactPointV2Pub.ok(status, msgCount, msgData);
    }
}
