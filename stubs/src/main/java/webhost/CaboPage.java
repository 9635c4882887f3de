/*
 * Part of the web host stand-in: the page-handler pages (oracle.apps.jtf.cabo.wrapper). A page
 * "name.jsp" is served from its definition, the class-path resource /pages/name.xml:
 *
 *   <page handler="a.b.Handler" title="...">
 *     <event name="update" method="doUpdate" [class="a.b.Other"]>      (the request's "event")
 *       <go property="STATUS" value="CREATESUCCESS" to="other.jsp?id={RESOURCEID}"/>
 *     </event>                                   ({X}: the result's property X, else the request's)
 *     <data name="rows" method="getTableData" [class=..] [area=..] [dataset=..]/>
 *     <data name="msg" result="errorMessage"/>                 (a property of the event's result)
 *     ... then what is shown, in order:
 *     <text data="err" [key="errorMessage"] [label=..] [html="true"]/>  (html: the value is HTML, shown as it is)
 *     <field name="routeName" [data="route" key="name"] [type="text|hidden|textarea|checkbox|file"] [label=..]
 *            [map="=CREATE DETAIL=UPDATE"]/>                  (a value shown is replaced by its pair)
 *     <select name="ruleChain" options="chain" [data="route" key="chain"] [label=..]/>
 *     <table name="route_table" data="rows" [key="data"] [select="multiple|single"] [paging="goto"]
 *            [sort="sort"]>                 (headers fire "sort" with value=key and state=ascending|descending)
 *       <col key="routeName" [label=..] [link="routeLink"] [input="text|hidden|select|checkbox"]
 *            [options="keys"] [value="selectedKey"] [on="true"]/>  (options: a data, or a key of the row
 *                                                  holding its own list; on: what a ticked box posts)
 *     </table>
 *     <tree name="hgrid1" data="hgrid" [key=..] [proxy="proxy"] [link="destination"]>  (text, children)
 *       <col key="count" [label=..] [link="countLink"]/>             (a node's values after its text)
 *     </tree>
 *     <keep params="routeId action"/>                     (request parameters carried on)
 *     <button event="update" [label=..]/>
 *     <link href="other.jsp" label="..."/>
 *   </page>
 *
 * On a request the host builds FrameworkContext, Page and PageEvent from it, runs the event's
 * method, and either goes where a matching <go> says or calls the data providers in order and
 * renders plain HTML. A Page lives for one request: its properties carry what an event handler
 * leaves (an error, a table's start, a group to flip) to the data providers of the same request. A table's row
 * i posts its inputs as "table:key:i" and its selection as "table:selected" = i; a select's
 * options are a DataObjectList of {text, value} under the key "data" (or "list") of its data; with
 * no value, the option whose "selected" is true is chosen. A tree with a
 * proxy (a ClientStateHGridDataProxy: state, root, expandAll) shows the children of the nodes
 * its state names (paths such as "0.2"), from its root, with links that fire the grid's events
 * expand, expandAll, collapseAll and focus (parameters source, state, root, node). An event
 * with no method only shows the page again.
 */
package webhost;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.jtf.admin.adminconsole.HtmlWriter;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.jbo.server.Definitions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CaboPage {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

    private final Element def;
    private final FrameworkContext context;
    private final Page page;
    private final Map data = new HashMap();
    private final StringBuffer errors = new StringBuffer();
    /** What the event handler returned. */
    private EventResult returned;

    private CaboPage(Element def, FrameworkContext context, Page page) {
        this.def = def;
        this.context = context;
        this.page = page;
    }

    private static String resource(String path) {
        return "/pages" + path.substring(0, path.length() - ".jsp".length()) + ".xml";
    }

    /** Whether the servlet path names a page-handler page. */
    static boolean exists(String path) {
        return path.endsWith(".jsp") && CaboPage.class.getResource(resource(path)) != null;
    }

    /** Serves "name.jsp": runs its event, then goes on or renders it. */
    static void serve(String name, HttpServletRequest request, HttpServletResponse response) throws Exception {
        Element def = Definitions.load("pages." + name.substring(0, name.length() - ".jsp".length()));
        CaboPage p = new CaboPage(def, new FrameworkContext(request, response), new Page(name));
        String go = p.runEvent(request.getParameter("event"));
        if (go != null) {
            response.sendRedirect(go);
            return;
        }
        List items = Definitions.children(def, "data");
        for (int i = 0; i < items.size(); i++) {
            Element d = (Element) items.get(i);
            Object value = d.hasAttribute("result") ? p.result(d.getAttribute("result"))
                : p.call(d, new Class[] { FrameworkContext.class, Page.class, String.class, String.class },
                         new Object[] { p.context, p.page, d.getAttribute("area"), d.getAttribute("dataset") });
            p.data.put(d.getAttribute("name"), value);
        }
        response.setContentType("text/html; charset=UTF-8");
        p.render(name, response.getWriter());
    }

    /** Runs the event's method; returns where its result leads, or null to show this page. */
    private String runEvent(String name) {
        if (name == null || name.length() == 0)
            return null;
        List events = Definitions.children(def, "event");
        for (int i = 0; i < events.size(); i++) {
            Element e = (Element) events.get(i);
            if (!name.equals(e.getAttribute("name")))
                continue;
            if (e.getAttribute("method").length() == 0)
                return null;
            PageEvent event = new PageEvent(name, context.getServletRequest());
            EventResult result = (EventResult) call(e, new Class[] { FrameworkContext.class, Page.class, PageEvent.class },
                                                    new Object[] { context, page, event });
            returned = result;
            if (result == null)
                return null;
            List gos = Definitions.children(e, "go");
            for (int j = 0; j < gos.size(); j++) {
                Element g = (Element) gos.get(j);
                Object v = result.getProperty(g.getAttribute("property"));
                if (g.getAttribute("property").length() == 0 || (v != null && v.toString().equals(g.getAttribute("value"))))
                    return fill(g.getAttribute("to"), result);
            }
            return null;
        }
        errors.append("No event " + name + " on this page. ");
        return null;
    }

    /** A property of the result the event handler returned, else of the one it left on the request. */
    private Object result(String property) {
        EventResult r = returned != null ? returned : EventResult.getEventResult(context);
        return r == null ? null : r.getProperty(property);
    }

    private String fill(String to, EventResult result) {
        Matcher m = PLACEHOLDER.matcher(to);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            Object v = result.getProperty(m.group(1));
            if (v == null)
                v = context.getServletRequest().getParameter(m.group(1));
            m.appendReplacement(b, Matcher.quoteReplacement(encode(v == null ? "" : v.toString())));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** Calls the element's static method (of its class, or the page's handler); a failure is shown on the page. */
    private Object call(Element e, Class[] types, Object[] args) {
        String cls = e.getAttribute("class").length() > 0 ? e.getAttribute("class") : def.getAttribute("handler");
        try {
            Method m = Class.forName(cls).getMethod(e.getAttribute("method"), types);
            return m.invoke(null, args);
        } catch (InvocationTargetException x) {
            Throwable t = x.getTargetException();
            errors.append(t.getClass().getName() + ": " + t.getMessage() + " ");
            t.printStackTrace();
        } catch (Exception x) {
            errors.append(cls + "." + e.getAttribute("method") + ": " + x + " ");
        }
        return null;
    }

    // Rendering.

    private void render(String name, PrintWriter out) {
        head(out, def.getAttribute("title"), errors.length() > 0 ? errors.toString() : null);
        out.println("<form method=\"post\" action=\"" + name + "\"" + (multipart(def) ? " enctype=\"multipart/form-data\"" : "")
                    + ">");
        for (Node n = def.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                render((Element) n, out);
        out.println("</form></body></html>");
    }

    /** The start of a page of this host: its title, as its heading too, and the error, when there is one. */
    static void head(PrintWriter out, String title, String error) {
        out.println("<html><head><title>" + html(title) + "</title></head><body><h1>" + html(title) + "</h1>");
        if (error != null)
            out.println("<p class=\"error\">" + html(error) + "</p>");
    }

    private static boolean multipart(Element def) {
        List fields = Definitions.children(def, "field");
        for (int i = 0; i < fields.size(); i++)
            if ("file".equals(((Element) fields.get(i)).getAttribute("type")))
                return true;
        return false;
    }

    private void render(Element e, PrintWriter out) {
        String tag = e.getTagName();
        String label = e.getAttribute("label");
        String prefix = label.length() > 0 ? html(label) + ": " : "";
        if (tag.equals("text")) {
            Object v = value(e);
            if (v != null && v.toString().length() > 0)
                out.println("<p class=\"" + e.getAttribute("key") + "\">" + prefix
                            + ("true".equals(e.getAttribute("html")) ? v.toString() : html(v.toString())) + "</p>");
        } else if (tag.equals("field")) {
            out.println("<p>" + prefix + input(e.getAttribute("type"), e.getAttribute("name"), fieldValue(e)) + "</p>");
        } else if (tag.equals("select")) {
            out.println("<p>" + prefix + select(e.getAttribute("name"), options(e.getAttribute("options")), fieldValue(e))
                        + "</p>");
        } else if (tag.equals("table")) {
            table(e, out);
        } else if (tag.equals("tree")) {
            tree(e, out);
        } else if (tag.equals("keep")) {
            String[] names = e.getAttribute("params").split("\\s+");
            for (int i = 0; i < names.length; i++) {
                String v = context.getServletRequest().getParameter(names[i]);
                if (v != null)
                    out.println(input("hidden", names[i], v));
            }
        } else if (tag.equals("button")) {
            String ev = e.getAttribute("event");
            // The host reads no multipart body, so there a button posts its event in the URL.
            out.println("<button type=\"submit\" name=\"event\" value=\"" + html(ev) + "\""
                        + (multipart(def) ? " formaction=\"" + html(page.getName() + "?event=" + encode(ev)) + "\"" : "") + ">"
                        + html(label.length() > 0 ? label : ev) + "</button>");
        } else if (tag.equals("link")) {
            out.println("<p><a href=\"" + html(e.getAttribute("href")) + "\">" + html(label) + "</a></p>");
        }
    }

    /** The element's data, or the value of its key in that data. */
    private Object value(Element e) {
        Object d = data.get(e.getAttribute("data"));
        String key = e.getAttribute("key");
        if (key.length() == 0 || !(d instanceof DataObject))
            return key.length() == 0 ? d : null;
        return ((DataObject) d).selectValue(null, key);
    }

    private String fieldValue(Element e) {
        Object v = e.getAttribute("data").length() > 0 ? value(e) : context.getServletRequest().getParameter(e.getAttribute("name"));
        String s = v == null ? "" : v.toString();
        String[] pairs = e.getAttribute("map").split("\\s+");
        for (int i = 0; i < pairs.length; i++)
            if (pairs[i].indexOf('=') >= 0 && pairs[i].substring(0, pairs[i].indexOf('=')).equals(s))
                return pairs[i].substring(pairs[i].indexOf('=') + 1);
        return s;
    }

    private DataObjectList options(String name) {
        Object d = data.get(name);
        Object list = d instanceof DataObject ? ((DataObject) d).selectValue(null, "data") : null;
        if (list == null && d instanceof DataObject)
            list = ((DataObject) d).selectValue(null, "list");
        return list instanceof DataObjectList ? (DataObjectList) list : d instanceof DataObjectList ? (DataObjectList) d : null;
    }

    private void table(Element e, PrintWriter out) {
        Object v = value(e);
        DataObjectList rows = v instanceof DataObjectList ? (DataObjectList) v : null;
        if (rows == null && v instanceof DataObject) {
            Object inner = ((DataObject) v).selectValue(null, "data");
            rows = inner instanceof DataObjectList ? (DataObjectList) inner : null;
        }
        String name = e.getAttribute("name");
        String select = e.getAttribute("select");
        List cols = Definitions.children(e, "col");
        out.println("<table class=\"" + name + "\" border=\"1\"><tr>" + (select.length() > 0 ? "<th></th>" : ""));
        String sort = e.getAttribute("sort");
        String state = "ascending".equals(context.getServletRequest().getParameter("state")) ? "descending" : "ascending";
        for (int c = 0; c < cols.size(); c++) {
            Element col = (Element) cols.get(c);
            String head = html(col.getAttribute("label").length() > 0 ? col.getAttribute("label") : col.getAttribute("key"));
            if (sort.length() > 0)
                head = "<a href=\"" + html(page.getName() + "?event=" + encode(sort) + "&value=" + encode(col.getAttribute("key"))
                                           + "&state=" + state) + "\">" + head + "</a>";
            if (!"hidden".equals(col.getAttribute("input")))
                out.print("<th>" + head + "</th>");
        }
        out.println("</tr>");
        int length = rows == null ? 0 : rows.getLength();
        for (int i = 0; i < length; i++) {
            DataObject row = rows.getItem(i);
            if (row == null)
                continue;
            out.print("<tr>");
            if (select.length() > 0)
                out.print("<td><input type=\"" + (select.equals("single") ? "radio" : "checkbox") + "\" name=\"" + name
                          + ":selected\" value=\"" + i + "\"></td>");
            StringBuffer hidden = new StringBuffer();
            for (int c = 0; c < cols.size(); c++) {
                Element col = (Element) cols.get(c);
                String key = col.getAttribute("key");
                String valueKey = col.getAttribute("value").length() > 0 ? col.getAttribute("value") : key;
                Object cell = row.selectValue(null, valueKey);
                String text = cell == null ? "" : cell.toString();
                String field = name + ":" + key + ":" + i;
                String input = col.getAttribute("input");
                if (input.equals("hidden")) {
                    hidden.append(input("hidden", field, text));
                    continue;
                }
                String shown;
                if (input.equals("select")) {
                    DataObjectList opts = options(col.getAttribute("options"));
                    Object own = row.selectValue(null, col.getAttribute("options"));
                    shown = select(field, opts != null ? opts : own instanceof DataObjectList ? (DataObjectList) own : null, text);
                } else if (input.equals("checkbox") && col.getAttribute("on").length() > 0)
                    shown = "<input type=\"checkbox\" name=\"" + html(field) + "\" value=\"" + html(col.getAttribute("on")) + "\">";
                else if (input.length() > 0)
                    shown = input(input, field, text);
                else if (col.getAttribute("link").length() > 0 && row.selectValue(null, col.getAttribute("link")) != null)
                    shown = "<a href=\"" + html(row.selectValue(null, col.getAttribute("link")).toString()) + "\">"
                        + html(text) + "</a>";
                else
                    shown = html(text);
                out.print("<td>" + shown + "</td>");
            }
            out.println(hidden + "</tr>");
        }
        out.println("</table>");
        String paging = e.getAttribute("paging");
        if (paging.length() > 0 && v instanceof DataObject)
            paging((DataObject) v, paging, out);
    }

    /** Previous and next links of a paged table (keys start, size and max, 1-based). */
    private void paging(DataObject table, String event, PrintWriter out) {
        int start = number(table.selectValue(null, "start"), 1);
        int size = number(table.selectValue(null, "size"), 0);
        int max = number(table.selectValue(null, "max"), 0);
        String base = page.getName() + "?event=" + encode(event) + "&value=";
        if (size > 0 && start > 1)
            out.println("<a href=\"" + html(base + Math.max(1, start - size)) + "\">Previous</a>");
        if (size > 0 && start + size <= max)
            out.println("<a href=\"" + html(base + (start + size)) + "\">Next</a>");
    }

    private static int number(Object v, int dflt) {
        try {
            return v == null ? dflt : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A tree from its root (or the proxy's focus), with the grid's event links when it has a proxy. */
    private void tree(Element e, PrintWriter out) {
        Object v = value(e);
        if (v instanceof DataObject && !(v instanceof DataObjectList) && ((DataObject) v).selectValue(null, "data") != null)
            v = ((DataObject) v).selectValue(null, "data");
        if (!(v instanceof DataObject))
            return;
        DataObject proxy = (DataObject) data.get(e.getAttribute("proxy"));
        if (proxy != null && proxy.selectValue(null, "proxy") instanceof DataObject)
            proxy = (DataObject) proxy.selectValue(null, "proxy");
        String state = proxy == null || proxy.selectValue(null, "state") == null ? "" : proxy.selectValue(null, "state").toString();
        String root = proxy == null || proxy.selectValue(null, "root") == null ? "" : proxy.selectValue(null, "root").toString();
        boolean all = proxy == null || Boolean.TRUE.equals(proxy.selectValue(null, "expandAll"));
        DataObject node = (DataObject) v;
        String path = "";
        String[] steps = root.length() == 0 ? new String[0] : root.split("\\.");
        for (int i = 0; i < steps.length && node != null; i++) {
            Object children = node.selectValue(null, "children");
            int n = number(steps[i], -1);
            node = children instanceof DataObjectList && n >= 0 && n < ((DataObjectList) children).getLength()
                ? ((DataObjectList) children).getItem(n) : null;
            path = i == 0 ? steps[i] : path + "." + steps[i];
        }
        if (node == null)
            return;
        String link = proxy == null ? null : page.getName() + "?source=" + encode(e.getAttribute("name")) + "&state="
            + encode(state) + "&root=" + encode(root);
        if (link != null)
            out.println("<p><a href=\"" + html(link + "&event=expandAll") + "\">Expand All</a> <a href=\""
                        + html(link + "&event=collapseAll") + "\">Collapse All</a></p>");
        String destKey = e.getAttribute("link").length() > 0 ? e.getAttribute("link") : "destination";
        tree(node, path, ("," + state + ",").replace(' ', ','), all, link, destKey, Definitions.children(e, "col"), out);
    }

    /** A node (text, destination, children) and, when it is expanded, its subtree, as nested lists. */
    private void tree(DataObject node, String path, String state, boolean all, String link, String destKey, List cols,
                      PrintWriter out) {
        Object text = node.selectValue(null, "text");
        Object dest = node.selectValue(null, destKey);
        Object children = node.selectValue(null, "children");
        boolean open = all || path.length() == 0 || state.indexOf("," + path + ",") >= 0;
        String t = html(text == null ? "" : text.toString());
        out.print("<ul><li>");
        if (link != null && children instanceof DataObjectList && path.length() > 0)
            out.print("<a href=\"" + html(link + "&event=expand&node=" + path) + "\">" + (open ? "[-]" : "[+]") + "</a> ");
        out.print(dest == null ? t : "<a href=\"" + html(dest.toString()) + "\">" + t + "</a>");
        if (link != null && path.length() > 0)
            out.print(" <a href=\"" + html(link.substring(0, link.indexOf("&root=")) + "&root=" + path + "&event=focus")
                      + "\">Focus</a>");
        for (int c = 0; c < cols.size(); c++) {
            Element col = (Element) cols.get(c);
            Object v = node.selectValue(null, col.getAttribute("key"));
            Object to = col.getAttribute("link").length() > 0 ? node.selectValue(null, col.getAttribute("link")) : null;
            String shown = html(v == null ? "" : v.toString());
            out.print(" | " + html(col.getAttribute("label")) + ": " + (to == null || to.toString().length() == 0 ? shown
                      : "<a href=\"" + html(to.toString()) + "\">" + shown + "</a>"));
        }
        out.println();
        if (open && children instanceof DataObjectList) {
            DataObjectList list = (DataObjectList) children;
            for (int i = 0; i < list.getLength(); i++)
                tree(list.getItem(i), path.length() == 0 ? String.valueOf(i) : path + "." + i, state, all, link, destKey,
                     cols, out);
        }
        out.println("</li></ul>");
    }

    static String input(String type, String name, String value) {
        if (type.equals("textarea"))
            return "<textarea name=\"" + html(name) + "\">" + html(value) + "</textarea>";
        if (type.equals("checkbox"))
            return "<input type=\"checkbox\" name=\"" + html(name) + "\" value=\"Y\""
                + ("Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) ? " checked" : "") + ">";
        return "<input type=\"" + (type.length() == 0 ? "text" : type) + "\" name=\"" + html(name) + "\" value=\""
            + html(value) + "\">";
    }

    private static String select(String name, DataObjectList options, String selected) {
        StringBuffer b = new StringBuffer("<select name=\"" + html(name) + "\">");
        for (int i = 0; options != null && i < options.getLength(); i++) {
            DataObject o = options.getItem(i);
            Object value = o.selectValue(null, "value");
            Object text = o.selectValue(null, "text");
            String v = value == null ? "" : value.toString();
            boolean on = selected.length() > 0 ? v.equals(selected) : Boolean.TRUE.equals(o.selectValue(null, "selected"));
            b.append("<option value=\"" + html(v) + "\"" + (on ? " selected" : "") + ">"
                     + html(text == null ? v : text.toString()) + "</option>");
        }
        return b.append("</select>").toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** Text made safe to show in HTML ("" for null). */
    public static String html(String s) {
        return s == null ? "" : HtmlWriter.preformat(s);
    }
}
