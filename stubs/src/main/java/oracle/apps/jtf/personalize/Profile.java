/*
 * Stand-in for the host's personalization profile: a named owner of personalized data.
 */
package oracle.apps.jtf.personalize;

import java.math.BigDecimal;

public class Profile {
    BigDecimal m_id;
    String m_name;
    String m_type;
    String m_description;
    ProfileAttributes[] m_attributes;

    public Profile(BigDecimal id, String name, String type, String description, ProfileAttributes[] attributes) {
        m_id = id;
        m_name = name;
        m_type = type;
        m_description = description;
        m_attributes = attributes == null ? new ProfileAttributes[0] : attributes;
    }
}
