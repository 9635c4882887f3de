/*
 * Stand-in for oracle.jbo.server.EntityDefImpl: an entity's definition (table, attributes, key,
 * implementation class, expert), read by Definitions from its resource.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class EntityDefImpl {
    private static final Map defs = new HashMap();

    String fullName;
    String table;
    String implClass;
    String expertClass;
    AttributeDefImpl[] attrs;
    int[] keys;
    /** Validation view object instance name to view definition name. */
    final Map validations = new LinkedHashMap();

    public EntityDefImpl() {
    }

    /** The definition of the named entity (a.b.SomeEO), or null when it has none. */
    public static EntityDefImpl findDefObject(String fullName) {
        synchronized (defs) {
            EntityDefImpl d = (EntityDefImpl) defs.get(fullName);
            if (d == null) {
                Element e = Definitions.load(fullName);
                if (e == null)
                    return null;
                String cls = Definitions.attr(e, "defClass");
                d = (EntityDefImpl) Definitions.instance(cls != null ? cls
                    : "oracle.apps.fnd.framework.server.OAEntityDefImpl");
                d.read(fullName, e);
                defs.put(fullName, d);
            }
            return d;
        }
    }

    void read(String fullName, Element e) {
        this.fullName = fullName;
        table = Definitions.attr(e, "table");
        implClass = Definitions.attr(e, "class");
        expertClass = Definitions.attr(e, "expert");
        List l = Definitions.children(e, "attr");
        attrs = new AttributeDefImpl[l.size()];
        List k = new ArrayList();
        for (int i = 0; i < attrs.length; i++) {
            Element a = (Element) l.get(i);
            boolean key = "true".equals(Definitions.attr(a, "key"));
            attrs[i] = new AttributeDefImpl(a.getAttribute("name"), i, Definitions.attr(a, "column"),
                                            Definitions.type(Definitions.attr(a, "type")), key);
            if (key)
                k.add(new Integer(i));
        }
        keys = new int[k.size()];
        for (int i = 0; i < keys.length; i++)
            keys[i] = ((Integer) k.get(i)).intValue();
        List v = Definitions.children(e, "validation");
        for (int i = 0; i < v.size(); i++) {
            Element a = (Element) v.get(i);
            validations.put(a.getAttribute("name"), a.getAttribute("view"));
        }
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    public AttributeDefImpl[] getAttributeDefs() {
        return (AttributeDefImpl[]) attrs.clone();
    }

    public int getAttributeIndexOf(String name) {
        for (int i = 0; i < attrs.length; i++)
            if (attrs[i].name.equals(name))
                return i;
        return -1;
    }

    public AttributeDefImpl findAttributeDef(String name) {
        int i = getAttributeIndexOf(name);
        return i < 0 ? null : attrs[i];
    }

    /** A new, empty instance of the entity's class. */
    EntityImpl newInstance() {
        EntityImpl e = (EntityImpl) Definitions.instance(implClass != null ? implClass
            : "oracle.apps.fnd.framework.server.OAEntityImpl");
        e.def = this;
        e.values = new Object[attrs.length];
        return e;
    }

    public String getExpertClass() {
        return expertClass;
    }

    /** The view definition of a validation view object instance named in this definition. */
    public String getValidationViewDef(String instanceName) {
        return (String) validations.get(instanceName);
    }
}
