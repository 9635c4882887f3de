/*
 * Stand-in for the host's personalized data manager: saves and reads a profile's data objects
 * (JTF_PERZ_DATA, keyed by profile name, application id and object name) and their attributes
 * (JTF_PERZ_DATA_ATTRIB).
 */
package oracle.apps.jtf.personalize;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;

import oracle.apps.amv.AmvDb;

public class PerzDataManager {
    private Connection m_conn;
    private boolean m_force = false;

    public PerzDataManager(Connection conn) {
        m_conn = conn;
    }

    /** Kept for the callers; a save replaces the stored attributes either way. */
    public void setForceUpdateFlag(Boolean force) {
        m_force = force != null && force.booleanValue();
    }

    /** Replaces the stored attributes of the object with its attributes. */
    public void savePerzDataObject(PerzDataObject data) throws SQLException {
        BigDecimal id = find(data.m_profile, data.m_applicationId, data.m_name);
        if (id == null) {
            id = AmvDb.nextval(m_conn, "JTF_PERZ_DATA_S");
            AmvDb.update(m_conn, "INSERT INTO JTF_PERZ_DATA (PERZ_DATA_ID, PROFILE_NAME, APPLICATION_ID, PERZ_DATA_NAME, "
                + "PERZ_DATA_TYPE, DESCRIPTION) VALUES (?, ?, ?, ?, ?, ?)", new Object[] { id, data.m_profile.m_name,
                    data.m_applicationId, data.m_name, data.m_type, data.m_description });
        }
        AmvDb.update(m_conn, "DELETE FROM JTF_PERZ_DATA_ATTRIB WHERE PERZ_DATA_ID = ?", new Object[] { id });
        for (int i = 0; i < data.m_attributes.length; i++) {
            PerzDataAttribute a = data.m_attributes[i];
            if (a != null)
                AmvDb.update(m_conn, "INSERT INTO JTF_PERZ_DATA_ATTRIB (PERZ_DATA_ID, ATTRIBUTE_SEQ, ATTRIBUTE_NAME, "
                    + "ATTRIBUTE_TYPE, ATTRIBUTE_VALUE, ATTRIBUTE_CONTEXT) VALUES (?, ?, ?, ?, ?, ?)", new Object[] { id,
                        new BigDecimal(i), a.dataAttributeName, a.dataAttributeType, a.dataAttributeValue,
                        a.dataAttributeContext });
        }
        data.m_id = id;
    }

    /** The stored object with its attributes, or null when the profile has none of that name. */
    public PerzDataObject getPerzDataComplete(Profile profile, BigDecimal applicationId, String name, String type,
        BigDecimal id) throws SQLException {
        BigDecimal found = find(profile, applicationId, name);
        if (found == null)
            return null;
        List rows = AmvDb.rows(m_conn, "SELECT ATTRIBUTE_NAME, ATTRIBUTE_TYPE, ATTRIBUTE_VALUE, ATTRIBUTE_CONTEXT "
            + "FROM JTF_PERZ_DATA_ATTRIB WHERE PERZ_DATA_ID = ? ORDER BY ATTRIBUTE_SEQ", new Object[] { found });
        PerzDataAttribute[] attributes = new PerzDataAttribute[rows.size()];
        for (int i = 0; i < attributes.length; i++) {
            Object[] r = (Object[]) rows.get(i);
            attributes[i] = new PerzDataAttribute();
            attributes[i].dataAttributeName = AmvDb.string(r[0]);
            attributes[i].dataAttributeType = AmvDb.string(r[1]);
            attributes[i].dataAttributeValue = AmvDb.string(r[2]);
            attributes[i].dataAttributeContext = AmvDb.string(r[3]);
        }
        return new PerzDataObject(profile, applicationId, found, name, type, null, attributes);
    }

    private BigDecimal find(Profile profile, BigDecimal applicationId, String name) throws SQLException {
        return AmvDb.number(AmvDb.value(m_conn, "SELECT PERZ_DATA_ID FROM JTF_PERZ_DATA WHERE PROFILE_NAME = ? "
            + "AND APPLICATION_ID = ? AND PERZ_DATA_NAME = ?", new Object[] { profile.m_name, applicationId, name }));
    }
}
