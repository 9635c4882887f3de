/*
 * Stand-in for the host's personalization profile manager: saves profiles and their attributes
 * in JTF_PERZ_PROFILE and JTF_PERZ_PROFILE_ATTRIB.
 */
package oracle.apps.jtf.personalize;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.sql.Connection;

import oracle.apps.amv.AmvDb;

public class ProfileManager {
    private Connection m_conn;
    private boolean m_force = false;

    public ProfileManager(Connection conn) {
        m_conn = conn;
    }

    /** With TRUE, saving a profile that exists replaces its attributes; with FALSE it is kept. */
    public void setForceUpdateFlag(Boolean force) {
        m_force = force != null && force.booleanValue();
    }

    public void saveProfile(Profile profile) throws SQLException {
        BigDecimal id = AmvDb.number(AmvDb.value(m_conn, "SELECT PROFILE_ID FROM JTF_PERZ_PROFILE WHERE PROFILE_NAME = ?",
            new Object[] { profile.m_name }));
        if (id != null && !m_force) {
            profile.m_id = id;
            return;
        }
        if (id == null) {
            id = AmvDb.nextval(m_conn, "JTF_PERZ_PROFILE_S");
            AmvDb.update(m_conn, "INSERT INTO JTF_PERZ_PROFILE (PROFILE_ID, PROFILE_NAME, PROFILE_TYPE, DESCRIPTION) "
                + "VALUES (?, ?, ?, ?)", new Object[] { id, profile.m_name, profile.m_type, profile.m_description });
        }
        AmvDb.update(m_conn, "DELETE FROM JTF_PERZ_PROFILE_ATTRIB WHERE PROFILE_ID = ?", new Object[] { id });
        for (int i = 0; i < profile.m_attributes.length; i++) {
            ProfileAttributes a = profile.m_attributes[i];
            if (a != null)
                AmvDb.update(m_conn, "INSERT INTO JTF_PERZ_PROFILE_ATTRIB (PROFILE_ID, ATTRIBUTE_NAME, ATTRIBUTE_TYPE, "
                    + "ATTRIBUTE_VALUE) VALUES (?, ?, ?, ?)", new Object[] { id, a.profileAttribute, a.attributeType,
                        a.attributeValue });
        }
        profile.m_id = id;
    }
}
