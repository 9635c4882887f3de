/*
 * Stand-in for the knowledge search's result list.
 */
package oracle.apps.cs.knowledge.bean;

public class CskResultVarrayType {
    private CskResultObjType[] m_array;

    public CskResultVarrayType(CskResultObjType[] array) {
        m_array = array;
    }

    public CskResultObjType[] getArray() {
        return m_array;
    }
}
