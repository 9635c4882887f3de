/*
 * Stand-in for oracle.jbo.NameValuePairs: an attribute list of names and values, as given to a
 * new entity.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class NameValuePairs implements AttributeList {
    private final List names = new ArrayList();
    private final List values = new ArrayList();

    public NameValuePairs() {
    }

    public Object getAttribute(int index) {
        return values.get(index);
    }

    public Object getAttribute(String name) {
        int i = names.indexOf(name);
        return i < 0 ? null : values.get(i);
    }

    public void setAttribute(int index, Object value) {
        values.set(index, value);
    }

    public void setAttribute(String name, Object value) {
        int i = names.indexOf(name);
        if (i < 0) {
            names.add(name);
            values.add(value);
        } else {
            values.set(i, value);
        }
    }

    public int getAttributeCount() {
        return names.size();
    }

    public int getAttributeIndexOf(String name) {
        return names.indexOf(name);
    }

    public String[] getAttributeNames() {
        return (String[]) names.toArray(new String[names.size()]);
    }
}
