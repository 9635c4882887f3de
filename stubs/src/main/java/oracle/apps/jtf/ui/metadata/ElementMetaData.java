/*
 * Stand-in for the host's UI element description: an element ("type name=value ..."), its
 * attributes and its child elements, rendered as markup.
 */
package oracle.apps.jtf.ui.metadata;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ElementMetaData {
    private String m_type;
    private Hashtable m_attributes = new Hashtable();
    private Vector m_children = new Vector();

    /** spec is the element type, optionally followed by name=value attributes. */
    public ElementMetaData(String spec) {
        StringTokenizer t = new StringTokenizer(spec, " ");
        m_type = t.hasMoreTokens() ? t.nextToken() : "";
        while (t.hasMoreTokens()) {
            String a = t.nextToken();
            int eq = a.indexOf('=');
            if (eq > 0)
                m_attributes.put(a.substring(0, eq), a.substring(eq + 1));
        }
    }

    public void setAttribute(String name, String value) {
        m_attributes.put(name, value);
    }

    public void add(ElementMetaData child) {
        m_children.addElement(child);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("<").append(m_type);
        for (Enumeration e = m_attributes.keys(); e.hasMoreElements();) {
            String n = (String) e.nextElement();
            sb.append(' ').append(n).append("=\"").append(escape((String) m_attributes.get(n))).append('"');
        }
        if (m_children.isEmpty())
            return sb.append("/>").toString();
        sb.append('>');
        for (int i = 0; i < m_children.size(); i++)
            sb.append(m_children.elementAt(i));
        return sb.append("</").append(m_type).append('>').toString();
    }

    private static String escape(String s) {
        return s.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;");
    }
}
