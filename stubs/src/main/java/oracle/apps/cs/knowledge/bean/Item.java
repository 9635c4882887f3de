/*
 * Stand-in for the knowledge base's list entry, which wraps one object of a list.
 */
package oracle.apps.cs.knowledge.bean;

public class Item {
    private Object m_object;

    public Item(Object object) {
        m_object = object;
    }

    public Object getObject() {
        return m_object;
    }
}
