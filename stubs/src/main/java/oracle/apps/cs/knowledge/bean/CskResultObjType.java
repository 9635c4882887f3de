/*
 * Stand-in for the knowledge search result: a found document (MES item or SMS solution set).
 */
package oracle.apps.cs.knowledge.bean;

import java.math.BigDecimal;
import java.util.Date;

public class CskResultObjType {
    private BigDecimal m_id;
    private String m_title;
    private String m_description;
    private Date m_lastUpdateDate;
    private String m_repository;

    public CskResultObjType(BigDecimal id, String title, String description, Date lastUpdateDate, String repository) {
        m_id = id;
        m_title = title;
        m_description = description;
        m_lastUpdateDate = lastUpdateDate;
        m_repository = repository;
    }

    public BigDecimal getId() {
        return m_id;
    }

    public String getTitle() {
        return m_title;
    }

    public String getDescription() {
        return m_description;
    }

    public Date getLastUpdateDate() {
        return m_lastUpdateDate;
    }

    /** "MES" or "SMS". */
    public String getRepository() {
        return m_repository;
    }
}
