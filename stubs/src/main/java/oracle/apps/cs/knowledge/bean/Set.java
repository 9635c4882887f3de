/*
 * Stand-in for the knowledge base's solution set bean: a row of CS_KB_SETS_B read by its id.
 */
package oracle.apps.cs.knowledge.bean;

import java.sql.SQLException;
import java.sql.Connection;
import java.util.List;

import oracle.apps.amv.AmvDb;

public class Set {
    private Connection m_conn;
    private String m_setId;
    private String m_name;
    private String m_description;

    public void setConnection(Connection conn) {
        m_conn = conn;
    }

    public void setSetId(String setId) {
        m_setId = setId;
    }

    /** Reads the set; an unknown id leaves the name null. */
    public void fetch() throws SQLException {
        List rows = AmvDb.rows(m_conn, "SELECT NAME, DESCRIPTION FROM CS_KB_SETS_B WHERE SET_ID = ?",
            new Object[] { new java.math.BigDecimal(m_setId.trim()) });
        m_name = rows.isEmpty() ? null : AmvDb.string(((Object[]) rows.get(0))[0]);
        m_description = rows.isEmpty() ? null : AmvDb.string(((Object[]) rows.get(0))[1]);
    }

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }
}
