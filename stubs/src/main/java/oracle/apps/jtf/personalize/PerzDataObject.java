/*
 * Stand-in for the host's personalized data object: the attributes a profile keeps under a name
 * for an application (or another owner id).
 */
package oracle.apps.jtf.personalize;

import java.math.BigDecimal;

public class PerzDataObject {
    Profile m_profile;
    BigDecimal m_applicationId;
    BigDecimal m_id;
    String m_name;
    String m_type;
    String m_description;
    PerzDataAttribute[] m_attributes;

    public PerzDataObject(Profile profile, BigDecimal applicationId, BigDecimal id, String name, String type,
        String description, PerzDataAttribute[] attributes) {
        m_profile = profile;
        m_applicationId = applicationId;
        m_id = id;
        m_name = name;
        m_type = type;
        m_description = description;
        m_attributes = attributes == null ? new PerzDataAttribute[0] : attributes;
    }

    public PerzDataAttribute[] getDataAttributes() {
        return m_attributes;
    }
}
