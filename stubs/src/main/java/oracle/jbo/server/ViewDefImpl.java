/*
 * Stand-in for oracle.jbo.server.ViewDefImpl: a view object's definition (query, attributes,
 * entity usages, implementation and row classes), read by Definitions from its resource.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ViewDefImpl {
    private static final Map defs = new HashMap();

    private final String fullName;
    private String query;
    private String voClass;
    private String rowClass;
    private EntityDefImpl[] entities = new EntityDefImpl[0];
    private AttributeDefImpl[] attrs;

    /** A view of a query alone; its attributes are the query's columns. */
    public ViewDefImpl(String fullName, String query) {
        this.fullName = fullName;
        this.query = query;
    }

    public static ViewDefImpl findDefObject(String fullName) {
        synchronized (defs) {
            ViewDefImpl d = (ViewDefImpl) defs.get(fullName);
            if (d == null) {
                Element e = Definitions.load(fullName);
                if (e == null)
                    throw new IllegalStateException("no view definition " + fullName);
                d = new ViewDefImpl(fullName, null);
                d.read(e);
                defs.put(fullName, d);
            }
            return d;
        }
    }

    private void read(Element e) {
        voClass = Definitions.attr(e, "class");
        rowClass = Definitions.attr(e, "row");
        List q = Definitions.children(e, "query");
        if (!q.isEmpty())
            query = ((Element) q.get(0)).getTextContent().trim();
        List u = Definitions.children(e, "entity");
        entities = new EntityDefImpl[u.size()];
        for (int i = 0; i < entities.length; i++) {
            String n = ((Element) u.get(i)).getAttribute("name");
            entities[i] = EntityDefImpl.findDefObject(n);
            if (entities[i] == null)
                throw new IllegalStateException(fullName + ": no entity definition " + n);
        }
        List l = Definitions.children(e, "attr");
        if (l.isEmpty())
            return;
        attrs = new AttributeDefImpl[l.size()];
        StringBuffer cols = new StringBuffer();
        for (int i = 0; i < attrs.length; i++) {
            Element a = (Element) l.get(i);
            String name = a.getAttribute("name");
            String usage = Definitions.attr(a, "entity");
            AttributeDefImpl ea = null;
            int u2 = -1;
            if (usage != null) {
                u2 = Integer.parseInt(usage);
                String en = Definitions.attr(a, "entityAttr");
                ea = entities[u2].findAttributeDef(en != null ? en : name);
                if (ea == null)
                    throw new IllegalStateException(fullName + ": " + name + " is no attribute of " + entities[u2].getName());
            }
            String col = Definitions.attr(a, "column");
            if (col == null && ea != null)
                col = ea.column;
            String type = Definitions.attr(a, "type");
            attrs[i] = new AttributeDefImpl(name, i, col, type == null && ea != null ? ea.type : Definitions.type(type),
                                            ea != null && ea.key);
            attrs[i].entityUsage = u2;
            attrs[i].entityAttr = ea == null ? -1 : ea.index;
            if (col != null && ea != null)
                cols.append(cols.length() == 0 ? "" : ", ").append(col);
        }
        // Only the first entity usage's table goes in the FROM clause, though the selected columns
        // can come from any usage; the framework's generated query instead names every usage's
        // table with its alias.
        if (query == null && entities.length > 0)
            query = "SELECT " + cols + " FROM " + entities[0].table;
    }

    public String getFullName() {
        return fullName;
    }

    public String getQuery() {
        return query;
    }

    public String getViewObjectClass() {
        return voClass;
    }

    public String getRowClass() {
        return rowClass;
    }

    public EntityDefImpl[] getEntityDefs() {
        return entities;
    }

    /** The attributes, or null while they are to come from the query's columns. */
    public AttributeDefImpl[] getAttributeDefs() {
        return attrs;
    }

    /** Takes the attributes from the query's columns (for a view defined by its query alone). */
    public void setColumns(String[] columns) {
        attrs = new AttributeDefImpl[columns.length];
        for (int i = 0; i < columns.length; i++)
            attrs[i] = new AttributeDefImpl(columns[i], i, columns[i], Object.class, false);
    }

    /** The entity usage holding the attribute's value, or -1. */
    public static int entityUsage(AttributeDefImpl a) {
        return a.entityUsage;
    }

    /** The index of the attribute in its entity. */
    public static int entityAttr(AttributeDefImpl a) {
        return a.entityAttr;
    }
}
