/*
 * Stand-in for oracle.apps.fnd.framework.server.OAApplicationModuleImpl: an application module.
 * Its definition names its view object instances and view links; it makes each on first use.
 * It runs its methods by name for the pages, and its transaction is an OADBTransactionImpl.
 * A row reference (as pages send back) is "ViewObjectName:n", the n-th row (from 0) of that view.
 */
package oracle.apps.fnd.framework.server;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;
import oracle.jbo.server.Definitions;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkImpl;

import org.w3c.dom.Element;

public class OAApplicationModuleImpl implements OAApplicationModule {
    private String name;
    private OADBTransactionImpl txn;
    /** Instance name to view definition name, and to link element, from the definition. */
    private final Map viewDefs = new LinkedHashMap();
    private final Map linkDefs = new HashMap();
    private final Map views = new HashMap();
    private final Map links = new HashMap();

    public OAApplicationModuleImpl() {
    }

    /** A root application module of the named definition, with a new transaction. */
    public static OAApplicationModuleImpl createRoot(String defName) {
        Element e = Definitions.load(defName);
        if (e == null)
            throw new IllegalStateException("no application module definition " + defName);
        String cls = Definitions.attr(e, "class");
        OAApplicationModuleImpl am = cls == null ? new OAApplicationModuleImpl()
            : (OAApplicationModuleImpl) Definitions.instance(cls);
        am.name = defName.substring(defName.lastIndexOf('.') + 1);
        am.txn = new OADBTransactionImpl();
        List v = Definitions.children(e, "view");
        for (int i = 0; i < v.size(); i++) {
            Element x = (Element) v.get(i);
            am.viewDefs.put(x.getAttribute("name"), x.getAttribute("def"));
        }
        List l = Definitions.children(e, "link");
        for (int i = 0; i < l.size(); i++) {
            Element x = (Element) l.get(i);
            am.linkDefs.put(x.getAttribute("name"), x);
        }
        return am;
    }

    /** The business-components tester: makes the module of the configuration and lists its views and rows. */
    protected static void launchTester(String packageName, String configName) {
        // Unlike the framework's launchTester, which opens the interactive business components
        // tester window, this stub only creates the root module and prints each view's row count
        // and rows to standard output, with attribute values joined by " | ".
        String am = configName.endsWith("Local") ? configName.substring(0, configName.length() - 5) : configName;
        OAApplicationModuleImpl m = createRoot(packageName + "." + am);
        for (java.util.Iterator i = m.viewDefs.keySet().iterator(); i.hasNext();) {
            ViewObject vo = m.findViewObject((String) i.next());
            System.out.println(vo.getName() + ": " + vo.getFetchedRowCount() + " rows");
            for (Row r = vo.first(); r != null; r = vo.next()) {
                StringBuffer b = new StringBuffer("  ");
                for (int j = 0; j < r.getAttributeCount(); j++)
                    b.append(j == 0 ? "" : " | ").append(r.getAttribute(j));
                System.out.println(b);
            }
        }
    }

    public String getName() {
        return name;
    }

    public OADBTransaction getOADBTransaction() {
        return txn;
    }

    public Transaction getTransaction() {
        return txn;
    }

    public synchronized ViewObject findViewObject(String viewName) {
        OAViewObjectImpl vo = (OAViewObjectImpl) views.get(viewName);
        if (vo == null && viewDefs.containsKey(viewName)) {
            vo = OAViewObjectImpl.create(viewName, (String) viewDefs.get(viewName), txn);
            vo.setApplicationModule(this);
            views.put(viewName, vo);
            for (java.util.Iterator i = linkDefs.values().iterator(); i.hasNext();) {
                Element x = (Element) i.next();
                if (x.getAttribute("detail").equals(viewName))
                    findViewLink(x.getAttribute("name"));
            }
        }
        return vo;
    }

    public synchronized ViewLinkImpl findViewLink(String linkName) {
        ViewLinkImpl l = (ViewLinkImpl) links.get(linkName);
        Element x = (Element) linkDefs.get(linkName);
        if (l == null && x != null) {
            String[] ma = x.getAttribute("attrs").split("\\s*,\\s*");
            String[] da = (x.hasAttribute("detailAttrs") ? x.getAttribute("detailAttrs") : x.getAttribute("attrs")).split("\\s*,\\s*");
            OAViewObjectImpl master = (OAViewObjectImpl) findViewObject(x.getAttribute("master"));
            // Held while the detail is made, as the detail looks up the links it follows.
            links.put(linkName, l = new ViewLinkImpl(linkName, master, null));
            OAViewObjectImpl detail = (OAViewObjectImpl) findViewObject(x.getAttribute("detail"));
            detail.follow(master, ma, da);
            links.put(linkName, l = new ViewLinkImpl(linkName, master, detail));
        }
        return l;
    }

    /** A view object of the given query alone; its attributes are the query's columns. */
    public ViewObject createViewObjectFromQueryStmt(String viewName, String query) {
        OAViewObjectImpl vo = OAViewObjectImpl.create(viewName, new ViewDefImpl(viewName, query), txn);
        vo.setApplicationModule(this);
        views.put(viewName, vo);
        return vo;
    }

    synchronized void removed(OAViewObjectImpl vo) {
        if (views.get(vo.getName()) == vo)
            views.remove(vo.getName());
    }

    /** The row a reference "ViewObjectName:n" names, or null. */
    public Row findRowByRef(String ref) {
        if (ref == null || ref.indexOf(':') < 0)
            return null;
        OAViewObjectImpl vo = (OAViewObjectImpl) findViewObject(ref.substring(0, ref.lastIndexOf(':')));
        if (vo == null)
            return null;
        List rows = vo.live();
        int n = Integer.parseInt(ref.substring(ref.lastIndexOf(':') + 1));
        return n >= 0 && n < rows.size() ? (Row) rows.get(n) : null;
    }

    public Serializable invokeMethod(String methodName) {
        return invokeMethod(methodName, new Serializable[0], null);
    }

    public Serializable invokeMethod(String methodName, Serializable[] params) {
        return invokeMethod(methodName, params, null);
    }

    /** Runs the module's public method of that name and argument count (and types, when given). */
    public Serializable invokeMethod(String methodName, Serializable[] params, Class[] paramTypes) {
        if (params == null)
            params = new Serializable[0];
        Method m = null;
        try {
            if (paramTypes != null) {
                m = getClass().getMethod(methodName, paramTypes);
            } else {
                Method[] all = getClass().getMethods();
                for (int i = 0; i < all.length && m == null; i++)
                    if (all[i].getName().equals(methodName) && all[i].getParameterTypes().length == params.length)
                        m = all[i];
            }
            if (m == null)
                throw new IllegalArgumentException(getClass().getName() + " has no method " + methodName + " of "
                                                   + params.length + " arguments");
            return (Serializable) m.invoke(this, (Object[]) params);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause().toString());
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e.toString());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
