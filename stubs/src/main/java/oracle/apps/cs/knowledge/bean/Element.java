/*
 * Stand-in for the knowledge base's solution element (a statement of a solution set).
 */
package oracle.apps.cs.knowledge.bean;

public class Element {
    private String m_name;
    private String m_description;

    public Element(String name, String description) {
        m_name = name;
        m_description = description;
    }

    public String getName() {
        return m_name;
    }

    public String getDescription() {
        return m_description;
    }
}
