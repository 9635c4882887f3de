/*
 * Part of the business-components stand-in: reads the definitions of entities, view objects and
 * application modules. A definition named a.b.C is the class-path resource /a/b/C.xml, in this
 * plain form (all names and columns are the database's):
 *
 *   <entity table="T" class="EntityImplClass" expert="ExpertClass">
 *     <attr name="Id" column="ID" type="Number" key="true"/>      (type: Number, Date, String, Boolean
 *                                                                  or a class name)
 *     <attr name="Flag" type="String"/>                           (no column: kept in memory only)
 *     <validation name="XVVO1" view="a.b.XVVO"/>                  (a view object the expert looks up)
 *   </entity>
 *   <view class="VOImplClass" row="RowImplClass">
 *     <entity name="a.b.SomeEO"/>                                 (entity usages, numbered from 0)
 *     <query>select ... where x = :1</query>                      (default: the first entity's table)
 *     <attr name="Id" entity="0"/>                                (value kept in that entity's attribute
 *                                                                  of the same name, or entityAttr=)
 *     <attr name="Label" column="LABEL" type="String"/>           (a column of the query, or none)
 *   </view>
 *   <module class="AMImplClass">
 *     <view name="XVO1" def="a.b.XVO"/>
 *     <link name="XVL1" master="XVO1" detail="YVO1" attrs="Id" detailAttrs="XId"/>
 *   </module>
 * A view's query columns are matched to attributes by column name; with no attributes listed, a
 * view takes one attribute per column of its query.
 */
package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Definitions {
    private Definitions() {
    }

    /** The root element of the named definition, or null when there is none. */
    public static Element load(String fullName) {
        InputStream in = Definitions.class.getResourceAsStream("/" + fullName.replace('.', '/') + ".xml");
        if (in == null)
            return null;
        try {
            return parse(in);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException e) {
            }
        }
    }

    private static Element parse(InputStream in) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("bad definition: " + e);
        }
    }

    /** The child elements of e with the given tag. */
    public static List children(Element e, String tag) {
        List out = new ArrayList();
        NodeList l = e.getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            Node n = l.item(i);
            if (n instanceof Element && ((Element) n).getTagName().equals(tag))
                out.add(n);
        }
        return out;
    }

    /** An attribute of e, or null when absent. */
    public static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    public static Class type(String name) {
        if (name == null || name.equals("String"))
            return String.class;
        if (name.equals("Number"))
            return oracle.jbo.domain.Number.class;
        if (name.equals("Date"))
            return oracle.jbo.domain.Date.class;
        return classFor(name.indexOf('.') < 0 ? "java.lang." + name : name);
    }

    public static Class classFor(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("class not found: " + name);
        }
    }

    public static Object instance(String className) {
        try {
            return classFor(className).newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException(className + ": " + e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(className + ": " + e);
        }
    }
}
