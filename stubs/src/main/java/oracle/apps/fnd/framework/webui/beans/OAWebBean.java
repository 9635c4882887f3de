/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.OAWebBean: one element of a page (a region
 * or an item), with its id, its children, its attributes (a value or a BoundValue computed when
 * rendered) and the view object attribute it shows. The host builds the page's beans from the
 * page definition.
 */
package oracle.apps.fnd.framework.webui.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.cabo.ui.data.BoundValue;

public class OAWebBean implements OAWebBeanConstants {
    private String id;
    private final List children = new ArrayList();
    private final Map attributes = new HashMap();
    private String viewUsageName;
    private boolean rendered = true;

    public OAWebBean() {
    }

    public OAWebBean(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    /** The host names each bean it builds from the page definition. */
    public void setID(String id) {
        this.id = id;
    }

    public void addIndexedChild(OAWebBean child) {
        children.add(child);
    }

    public List getChildren() {
        return children;
    }

    /** The bean of that id below this one (depth first), or null. */
    public OAWebBean findIndexedChildRecursive(String childId) {
        for (int i = 0; i < children.size(); i++) {
            OAWebBean c = (OAWebBean) children.get(i);
            if (childId.equals(c.id))
                return c;
            OAWebBean d = c.findIndexedChildRecursive(childId);
            if (d != null)
                return d;
        }
        return null;
    }

    public OAWebBean findChildRecursive(String childId) {
        return findIndexedChildRecursive(childId);
    }

    public void setAttributeValue(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttributeValue(Object key) {
        return attributes.get(key);
    }

    /** An attribute's value for the page being rendered (a bound value is computed). */
    public Object getAttributeValue(OAPageContext pageContext, Object key) {
        Object v = attributes.get(key);
        return v instanceof BoundValue ? ((BoundValue) v).getValue(pageContext) : v;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setViewUsageName(String name) {
        viewUsageName = name;
    }

    public String getViewUsageName() {
        return viewUsageName;
    }

    /** The bean's text (shown, or posted with the form). */
    public void setText(OAPageContext pageContext, String text) {
        setAttributeValue(TEXT_ATTR, text);
    }

    public void setText(String text) {
        setAttributeValue(TEXT_ATTR, text);
    }

    public String getText(OAPageContext pageContext) {
        Object v = getAttributeValue(pageContext, TEXT_ATTR);
        return v == null ? null : v.toString();
    }
}
