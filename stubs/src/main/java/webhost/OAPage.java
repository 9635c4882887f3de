/*
 * Part of the web host stand-in: the admin pages (oracle.apps.fnd.framework), served as
 * "iemcrmchrome.jsp?page=/a/b/XxxPG" or "OA.jsp?page=/a/b/XxxPG". A page's definition is the
 * class-path resource /a/b/XxxPG.xml:
 *
 *   <page am="a.b.server.XxxAM" controller="a.b.webui.XxxCO" title="...">
 *     <region id="..." [view="XxxVO1"] [controller=..] [bean="layout.OAHeaderBean"]>   (a group of beans)
 *     <table id="..." view="XxxVO1" [controller=..] [bean="table.OAAdvancedTableBean"]> (a row per view row)
 *     <item id="Name" [attr="Name"] [view=..] [bean="message.OAMessageTextInputBean"] [label=..]/>
 *     <item id="Lang" bean="message.OAMessageChoiceBean" pickList="LangVO1" pickValue="Code" pickText="Meaning"/>
 *     <item id="Pick" bean="table.OAMultipleSelectionBean" attr="Selection"/>  (a row's check box)
 *     <item id="Status" bean="OAImageBean"/>                           (an image; its source may be bound)
 *     <region id="X" bean="form.OADefaultShuttleBean">                 (two lists of form.OADefaultListBean
 *       <item id="Av" bean="form.OADefaultListBean" view=".." pickValue=".." pickText=".."/> items; the
 *       <item id="As" .../>                                             second posts all its values)
 *     </region>
 *     <button id="Apply" [label=..] [event=..]/>        (posts a parameter named by its id, or "event")
 *     <link id=".." label=".." event="deleteX" [params="xId=XId other=Attr ref=@row"]/>  (fires the
 *              event; in a table a parameter's value is the row's attribute, @row the row's reference)
 *     <link ... if="DeleteSwitcher=DeleteEnabled"/>     (in a table: a link only where the row's
 *                                                       attribute has that value, else its label)
 *     <link id="Return" return="true"/>                 (the page's return link; the code sets its URL)
 *   </page>
 * A table its controller makes insertable gets an "Add Another Row" button (addRows=tableId).
 *
 * Beans are of the class "bean" names (under oracle.apps.fnd.framework.webui.beans), or by tag:
 * table OATableBean, item OAMessageStyledTextBean, link OALinkBean, others OAWebBean. An item is
 * bound to its attribute of its own view, else of the nearest enclosing view (a table's columns
 * take the table's view). The application module and the transaction values are kept for the
 * session, and so are the beans of the page last shown. A GET runs processRequest of each
 * controller (the page's first, then the regions' in order); a post, or a request with an "event",
 * applies the posted values of the page's own form to the rows of its input items ("table:item:i"
 * in a table; only changed values), every one even when a setter throws, and runs processFormRequest
 * of each, or, when setters threw, shows the page with what they threw. A forward is served here,
 * as the host's server-side forward was: the next page (or the page of a function of
 * FND_FORM_FUNCTIONS) is shown for the same request, with its parameters; a function that is no
 * admin page is redirected to, with the parameters the controller put. A dialog posts its OK button
 * back to the calling page. Otherwise the page is shown with its views' rows and messages. An item
 * shows the text its controller set, else its row's value.
 */
package webhost;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.beans.OAImageBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OADefaultListBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageCheckBoxBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.apps.fnd.framework.webui.beans.nav.OALinkBean;
import oracle.apps.fnd.framework.webui.beans.table.OAMultipleSelectionBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.server.Definitions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class OAPage {
    private static final String BEANS = "oracle.apps.fnd.framework.webui.beans.";
    /** The hidden field that marks a post of the page's own form (with the page's name). */
    private static final String FORM = "_form";
    /** The button of an insertable table that adds a row (its value is the table's id). */
    private static final String ADD_ROW = "addRows";

    /** What the session keeps: application modules by definition, transaction values, the last page's beans. */
    private static final class State {
        final Map modules = new HashMap();
        final Map transactionValues = new HashMap();
        String lastPage;
        OAPageLayoutBean lastBeans;
    }

    private final String pageName;
    private final Element def;
    private final OAApplicationModule am;
    private final Map defsByBean = new HashMap();

    private OAPage(String pageName, Element def, OAApplicationModule am) {
        this.pageName = pageName;
        this.def = def;
        this.am = am;
    }

    private static State state(HttpSession session) {
        synchronized (session) {
            State s = (State) session.getAttribute(OAPage.class.getName());
            if (s == null)
                session.setAttribute(OAPage.class.getName(), s = new State());
            return s;
        }
    }

    static void serve(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map params = request.getParameterMap();
        String pageName = request.getParameter("page");
        boolean post = "POST".equals(request.getMethod()) || request.getParameter("event") != null;
        List messages = new ArrayList();
        State state = state(request.getSession());
        synchronized (state) {
            for (int hops = 0; hops < 10; hops++) {
                // The page definition is read from an XML resource on the class path, where the
                // real framework loads it from its MDS repository. A page therefore exists here
                // only if its /a/b/XxxPG.xml ships with the classes.
                Element def = pageName == null ? null : Definitions.load(pageName.replace('/', '.').substring(1));
                if (def == null) {
                    response.sendError(404, "no page " + pageName);
                    return;
                }
                String amDef = def.getAttribute("am");
                OAApplicationModule am = (OAApplicationModule) state.modules.get(amDef);
                if (am == null)
                    state.modules.put(amDef, am = OAApplicationModuleImpl.createRoot(amDef));
                OAPage p = new OAPage(pageName, def, am);
                OAPageLayoutBean beans = post && pageName.equals(state.lastPage) && state.lastBeans != null
                    ? state.lastBeans : p.build();
                p.index(beans, def);
                OAPageContext pc = new OAPageContext(am, params, state.transactionValues, post, false, beans);
                for (int i = 0; i < messages.size(); i++)
                    pc.putDialogMessage((OAException) messages.get(i));
                String error = null;
                try {
                    if (post) {
                        List thrown = new ArrayList();
                        if (pageName.equals(pc.getParameter(FORM)))
                            p.apply(pc, beans, null, thrown);
                        for (int i = 0; i < thrown.size(); i++)
                            error = (error == null ? "" : error + " ") + text(pc, (OAException) thrown.get(i));
                        if (error == null)
                            p.run(pc, beans, true);
                    } else {
                        p.run(pc, beans, false);
                    }
                } catch (OAPageContext.Navigation n) {
                    // followed below
                } catch (OAException e) {
                    error = text(pc, e);
                }
                state.lastPage = pageName;
                state.lastBeans = beans;
                if (pc.getDialogPage() != null) {
                    dialog(pc, pc.getDialogPage(), pageName, response);
                    return;
                }
                String forward = error == null ? pc.getForwardURL() : null;
                if (forward == null) {
                    response.setContentType("text/html; charset=UTF-8");
                    p.renderPage(pc, beans, error, response.getWriter());
                    return;
                }
                if (!pc.isRetainAM())
                    state.modules.remove(amDef);
                String target = target(am, forward, pageName);
                if (target == null) {
                    response.sendError(404, "no page or function " + forward);
                    return;
                }
                if (!page(target)) {
                    response.sendRedirect("/" + target + query(target, pc.getPutParameters()));
                    return;
                }
                params = new HashMap(pc.getParameters());
                int q = target.indexOf('?');
                String[] pairs = q < 0 ? new String[0] : target.substring(q + 1).split("&");
                for (int i = 0; i < pairs.length; i++) {
                    int eq = pairs[i].indexOf('=');
                    if (eq > 0)
                        params.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                                   URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
                }
                pageName = (String) params.get("page");
                post = false;
                messages = pc.isKeepMessages() ? pc.getDialogMessages() : new ArrayList();
            }
            response.sendError(500, "too many forwards from " + pageName);
        }
    }

    /** A message's text, from the message dictionary when it names a message. */
    static String text(OAPageContext pc, OAException e) {
        return e.getMessageName() == null ? e.getMessage()
            : pc.getMessage(e.getApplicationShortName(), e.getMessageName(), e.getTokens());
    }

    /**
     * The URL a forward goes to: the current page for "" or "?...", a function's URL (of
     * FND_FORM_FUNCTIONS) for a function name, else the URL itself; null for no such function.
     */
    private static String target(OAApplicationModule am, String forward, String pageName) throws SQLException {
        if (forward.length() == 0 || forward.startsWith("?"))
            return "iemcrmchrome.jsp?page=" + pageName + (forward.length() == 0 ? "" : "&" + forward.substring(1));
        int q = forward.indexOf('?');
        String base = q < 0 ? forward : forward.substring(0, q);
        if (base.indexOf('.') < 0 && base.indexOf('/') < 0) {
            PreparedStatement ps = ((OADBTransaction) am.getTransaction()).getJdbcConnection().prepareStatement(
                "SELECT WEB_HTML_CALL FROM FND_FORM_FUNCTIONS WHERE FUNCTION_NAME = ?");
            try {
                ps.setString(1, base);
                ResultSet rs = ps.executeQuery();
                if (!rs.next())
                    return null;
                String call = rs.getString(1);
                forward = call + (q < 0 ? "" : (call.indexOf('?') < 0 ? "?" : "&") + forward.substring(q + 1));
            } finally {
                ps.close();
            }
        }
        return forward.startsWith("/OA_HTML/") ? forward.substring(9) : forward.startsWith("/") ? forward.substring(1) : forward;
    }

    /** Whether a URL is an admin page of this host. */
    private static boolean page(String url) {
        return (url.startsWith("iemcrmchrome.jsp?") || url.startsWith("OA.jsp?")) && url.indexOf("page=") > 0;
    }

    /** The parameters as a query string to add to the URL. */
    private static String query(String url, Map params) throws java.io.UnsupportedEncodingException {
        StringBuffer b = new StringBuffer();
        for (java.util.Iterator i = params.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            b.append(b.length() == 0 && url.indexOf('?') < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey().toString(), "UTF-8"))
                .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
        }
        return b.toString();
    }

    // The beans.

    private OAPageLayoutBean build() {
        OAPageLayoutBean root = new OAPageLayoutBean();
        addChildren(root, root, def);
        return root;
    }

    private void addChildren(OAPageLayoutBean root, OAWebBean parent, Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element c = (Element) n;
            String tag = c.getTagName();
            String bean = c.getAttribute("bean");
            String cls = bean.length() > 0 ? BEANS + bean : tag.equals("table") ? OATableBean.class.getName()
                : tag.equals("item") ? OAMessageStyledTextBean.class.getName()
                : tag.equals("link") ? BEANS + "nav.OALinkBean" : OAWebBean.class.getName();
            OAWebBean b = (OAWebBean) Definitions.instance(cls);
            b.setID(c.getAttribute("id"));
            if (c.getAttribute("view").length() > 0)
                b.setViewUsageName(c.getAttribute("view"));
            else if (parent instanceof OATableBean)
                b.setViewUsageName(parent.getViewUsageName());
            if ("true".equals(c.getAttribute("return")))
                root.setReturnNavigation(b);
            if (b instanceof OAMessageChoiceBean && c.getAttribute("pickList").length() > 0)
                ((OAMessageChoiceBean) b).setPickList(c.getAttribute("pickList"), c.getAttribute("pickValue"),
                                                      c.getAttribute("pickText"));
            parent.addIndexedChild(b);
            addChildren(root, b, c);
        }
    }

    /** Pairs each bean with its element of the definition (beans kept from the last request included). */
    private void index(OAWebBean bean, Element e) {
        defsByBean.put(bean, e);
        List children = bean.getChildren();
        int i = 0;
        for (Node n = e.getFirstChild(); n != null && i < children.size(); n = n.getNextSibling())
            if (n instanceof Element)
                index((OAWebBean) children.get(i++), (Element) n);
    }

    private Element def(OAWebBean bean) {
        return (Element) defsByBean.get(bean);
    }

    private String attr(OAWebBean bean, String name) {
        return def(bean) == null ? "" : def(bean).getAttribute(name);
    }

    /**
     * Runs the controllers, the page's first and then those of its regions, in order. A table that
     * lets the user add rows adds one at its end when its "Add Another Row" was pressed.
     */
    private void run(OAPageContext pc, OAWebBean bean, boolean form) {
        String cls = attr(bean, "controller");
        if (cls.length() > 0) {
            OAControllerImpl co = (OAControllerImpl) Definitions.instance(cls);
            // Only processRequest and processFormRequest are called on a controller. The real
            // framework also runs a controller's processFormData between the two, but this host
            // never does. Posted values reach rows only through apply, so a controller that
            // overrides processFormData has that code skipped here.
            if (form)
                co.processFormRequest(pc, bean);
            else
                co.processRequest(pc, bean);
        }
        if (form && bean instanceof OATableBean && bean.getID().equals(pc.getParameter(ADD_ROW))) {
            ViewObject vo = view(tableView(bean, bean.getViewUsageName()));
            vo.insertRowAtRangeIndex(vo.getRowCount(), vo.createRow());
        }
        List children = bean.getChildren();
        for (int i = 0; i < children.size(); i++)
            run(pc, (OAWebBean) children.get(i), form);
    }

    private ViewObject view(String name) {
        return name == null || name.length() == 0 ? null : am.findViewObject(name);
    }

    /** The current row of a view; its first row when it has none (the row a region shows). */
    private Row current(String view) {
        ViewObject vo = view(view);
        Row r = vo == null ? null : vo.getCurrentRow();
        return r != null || vo == null ? r : vo.first();
    }

    /** Writes the posted values of input items into their rows; what a setter throws goes into thrown. */
    private void apply(OAPageContext pc, OAWebBean bean, String view, List thrown) {
        if (bean.getViewUsageName() != null)
            view = bean.getViewUsageName();
        String attr = attr(bean, "attr");
        if (bean instanceof OATableBean) {
            ViewObject vo = view(tableView(bean, view));
            if (vo == null)
                return;
            RowSetIterator it = vo.createRowSetIterator(null);
            int i = 0;
            for (Row r = it.first(); r != null; r = it.next(), i++)
                for (int c = 0; c < bean.getChildren().size(); c++) {
                    OAWebBean item = (OAWebBean) bean.getChildren().get(c);
                    if (input(item) && attr(item, "attr").length() > 0)
                        put(r, attr(item, "attr"), item, pc.getParameter(bean.getID() + ":" + item.getID() + ":" + i), thrown);
                }
            return;
        }
        if (attr.length() > 0 && input(bean) && current(view) != null)
            put(current(view), attr, bean, pc.getParameter(bean.getID()), thrown);
        for (int i = 0; i < bean.getChildren().size(); i++)
            apply(pc, (OAWebBean) bean.getChildren().get(i), view, thrown);
    }

    /** Sets the attribute to the posted value, when it changed (an unchecked box posts nothing: "N"). */
    private static void put(Row r, String attr, OAWebBean item, String value, List thrown) {
        if (item instanceof OAMessageCheckBoxBean || item instanceof OAMultipleSelectionBean)
            value = value == null ? "N" : "Y";
        if (value == null)
            return;
        Object old = r.getAttribute(attr);
        try {
            if (old == null ? value.length() > 0 : !old.toString().equals(value))
                r.setAttribute(attr, value.length() == 0 ? null : value);
        } catch (OAException e) {
            thrown.add(e);
        }
    }

    private static boolean input(OAWebBean b) {
        return b instanceof OAMessageTextInputBean || b instanceof OAMessageChoiceBean || b instanceof OAMessageCheckBoxBean
            || b instanceof OAFormValueBean || b instanceof OAMultipleSelectionBean;
    }

    // Rendering.

    private void renderPage(OAPageContext pc, OAWebBean root, String error, PrintWriter out) {
        CaboPage.head(out, def.getAttribute("title"), error);
        for (int i = 0; i < pc.getDialogMessages().size(); i++)
            out.println("<p class=\"message\">" + CaboPage.html(text(pc, (OAException) pc.getDialogMessages().get(i)))
                        + "</p>");
        out.println("<form method=\"post\" action=\"iemcrmchrome.jsp?page=" + CaboPage.html(pageName) + "\">"
                    + CaboPage.input("hidden", FORM, pageName));
        for (int i = 0; i < root.getChildren().size(); i++)
            render(pc, (OAWebBean) root.getChildren().get(i), null, out);
        out.println("</form></body></html>");
    }

    private void render(OAPageContext pc, OAWebBean bean, String view, PrintWriter out) {
        if (!bean.isRendered())
            return;
        if (bean.getViewUsageName() != null)
            view = bean.getViewUsageName();
        Element e = def(bean);
        String tag = e == null ? "" : e.getTagName();
        String label = attr(bean, "label");
        if (bean instanceof OATableBean) {
            table(pc, bean, view, out);
        } else if (tag.equals("button")) {
            String event = attr(bean, "event");
            out.println("<button type=\"submit\" name=\"" + (event.length() > 0 ? "event" : CaboPage.html(bean.getID()))
                        + "\" value=\"" + CaboPage.html(event.length() > 0 ? event : bean.getID()) + "\">"
                        + CaboPage.html(label.length() > 0 ? label : bean.getID()) + "</button>");
        } else if (tag.equals("link")) {
            out.println("<p>" + link(bean, null, null, 0) + "</p>");
        } else if (tag.equals("item")) {
            Row r = current(view);
            out.println("<p>" + (label.length() > 0 ? CaboPage.html(label) + ": " : "") + cell(pc, bean, r, bean.getID(), true)
                        + "</p>");
        } else {
            String text = bean.getText(pc);
            if (text != null || label.length() > 0)
                out.println("<h2>" + CaboPage.html(text != null ? text : label) + "</h2>");
            for (int i = 0; i < bean.getChildren().size(); i++)
                render(pc, (OAWebBean) bean.getChildren().get(i), view, out);
        }
    }

    /** A table's view: its columns' (the view of its first column, which its controller may set). */
    private static String tableView(OAWebBean table, String view) {
        List cols = table.getChildren();
        return cols.isEmpty() || ((OAWebBean) cols.get(0)).getViewUsageName() == null ? view
            : ((OAWebBean) cols.get(0)).getViewUsageName();
    }

    private void table(OAPageContext pc, OAWebBean table, String view, PrintWriter out) {
        view = tableView(table, view);
        List cols = table.getChildren();
        ViewObject vo = view(view);
        if (attr(table, "label").length() > 0)
            out.println("<h2>" + CaboPage.html(attr(table, "label")) + "</h2>");
        String selectionText = ((OATableBean) table).getTableSelectionText();
        if (selectionText != null)
            out.println("<p>" + CaboPage.html(selectionText) + "</p>");
        out.print("<table class=\"" + CaboPage.html(table.getID()) + "\" border=\"1\"><tr>");
        for (int c = 0; c < cols.size(); c++) {
            OAWebBean col = (OAWebBean) cols.get(c);
            if (col.isRendered())
                out.print("<th>" + CaboPage.html(attr(col, "label").length() > 0 ? attr(col, "label") : col.getID()) + "</th>");
        }
        out.println("</tr>");
        RowSetIterator it = vo == null ? null : vo.createRowSetIterator(null);
        int i = 0;
        for (Row r = it == null ? null : it.first(); r != null; r = it.next(), i++) {
            pc.setRenderingRow(view, r);
            out.print("<tr>");
            for (int c = 0; c < cols.size(); c++) {
                OAWebBean item = (OAWebBean) cols.get(c);
                if (item.isRendered())
                    out.print("<td>" + (attr(item, "event").length() > 0 ? link(item, r, view, i)
                                        : cell(pc, item, r, table.getID() + ":" + item.getID() + ":" + i, false)) + "</td>");
            }
            out.println("</tr>");
        }
        pc.setRenderingRow(null, null);
        out.println("</table>");
        if (((OATableBean) table).isInsertable())
            out.println("<button type=\"submit\" name=\"" + ADD_ROW + "\" value=\"" + CaboPage.html(table.getID())
                        + "\">Add Another Row</button>");
    }

    /**
     * An item's value, shown or as an input named name: out of a table, the text or choice its
     * controller set, else its row's attribute; in a table, the row's attribute.
     */
    private String cell(OAPageContext pc, OAWebBean item, Row r, String name, boolean own) {
        String attr = attr(item, "attr");
        Object v = attr.length() > 0 && r != null ? r.getAttribute(attr) : null;
        String set = item instanceof OAMessageChoiceBean ? ((OAMessageChoiceBean) item).getSelectionValue(pc) : item.getText(pc);
        if (set != null && (own || attr.length() == 0))
            v = set;
        String value = v == null ? "" : v.toString();
        String n = CaboPage.html(name);
        if (item instanceof OAMessageChoiceBean)
            return "<select name=\"" + n + "\">" + options(pc, item, value, false) + "</select>";
        if (item instanceof OADefaultListBean)
            return "<select multiple name=\"" + n + "\">" + options(pc, item, value, true) + "</select>";
        if (item instanceof OAMessageCheckBoxBean || item instanceof OAMultipleSelectionBean) {
            boolean checked = attr.length() > 0 ? "Y".equals(value) : item instanceof OAMessageCheckBoxBean
                && ((OAMessageCheckBoxBean) item).isChecked();
            return "<input type=\"checkbox\" name=\"" + n + "\" value=\"Y\"" + (checked ? " checked" : "") + ">";
        }
        if (item instanceof OAFormValueBean)
            return CaboPage.input("hidden", name, value);
        if (item instanceof OAMessageTextInputBean)
            return "<input name=\"" + n + "\" value=\"" + CaboPage.html(value) + "\">";
        if (item instanceof OAImageBean) {
            Object src = item.getAttributeValue(pc, OAWebBeanConstants.SOURCE_ATTR);
            return "<img src=\"" + CaboPage.html(src == null ? "" : src.toString()) + "\">";
        }
        if (item instanceof OALinkBean && ((OALinkBean) item).getDestination() != null)
            return link(item, null, null, 0);
        return CaboPage.html(value);
    }

    /**
     * The options of a choice (or of a list: all selected when it is the second list of a
     * shuttle), from the rows of its pick list (or its own view).
     */
    private String options(OAPageContext pc, OAWebBean item, String selected, boolean list) {
        ViewObject vo = view(attr(item, "pickList").length() > 0 ? attr(item, "pickList") : item.getViewUsageName());
        boolean all = list && def(item).getParentNode() instanceof Element && Definitions.children(
            (Element) def(item).getParentNode(), "item").indexOf(def(item)) == 1;
        StringBuffer b = new StringBuffer(list ? "" : "<option value=\"\"></option>");
        RowSetIterator it = vo == null ? null : vo.createRowSetIterator(null);
        for (Row r = it == null ? null : it.first(); r != null; r = it.next()) {
            Object v = r.getAttribute(attr(item, "pickValue"));
            Object t = r.getAttribute(attr(item, "pickText"));
            String s = v == null ? "" : v.toString();
            b.append("<option value=\"" + CaboPage.html(s) + "\"" + (all || s.equals(selected) ? " selected" : "") + ">"
                     + CaboPage.html(t == null ? s : t.toString()) + "</option>");
        }
        return b.toString();
    }

    /**
     * A link: to its destination when the code set one, else firing its event with its parameters
     * (each a row's attribute in a table, "@row" the row's reference "View:i").
     */
    private String link(OAWebBean bean, Row r, String view, int index) {
        String label = attr(bean, "label").length() > 0 ? attr(bean, "label") : bean.getID();
        String[] cond = attr(bean, "if").split("=", 2);
        if (r != null && cond.length == 2 && !cond[1].equals(String.valueOf(r.getAttribute(cond[0]))))
            return CaboPage.html(label);
        if (bean instanceof OALinkBean && ((OALinkBean) bean).getDestination() != null)
            return "<a href=\"" + CaboPage.html(((OALinkBean) bean).getDestination()) + "\">" + CaboPage.html(label) + "</a>";
        StringBuffer href = new StringBuffer("iemcrmchrome.jsp?page=" + CaboPage.encode(pageName) + "&event="
                                             + CaboPage.encode(attr(bean, "event")));
        String[] params = attr(bean, "params").trim().split("\\s+");
        for (int i = 0; i < params.length; i++) {
            int eq = params[i].indexOf('=');
            if (eq < 0)
                continue;
            String src = params[i].substring(eq + 1);
            Object v = src.equals("@row") ? view + ":" + index : r == null ? src : r.getAttribute(src);
            href.append('&').append(params[i].substring(0, eq)).append('=').append(CaboPage.encode(v == null ? "" : v.toString()));
        }
        return "<a href=\"" + CaboPage.html(href.toString()) + "\">" + CaboPage.html(label) + "</a>";
    }

    /**
     * A dialog: its messages, OK (posted back to the calling page with its values, or a link) and No.
     * The message shows the plain markup a controller builds into it (paragraphs, lists), escaped else.
     */
    private static void dialog(OAPageContext pc, OADialogPage d, String pageName, HttpServletResponse response)
        throws java.io.IOException {
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html><body>");
        if (d.getMessage() != null)
            out.println("<p class=\"message\">" + CaboPage.html(text(pc, d.getMessage()))
                        .replaceAll("&lt;(/?(p|br|ul|ol|li|b|i))&gt;", "<$1>") + "</p>");
        if (d.getDescription() != null)
            out.println("<p>" + CaboPage.html(text(pc, d.getDescription())) + "</p>");
        if (d.isOkButtonToPost()) {
            out.println("<form method=\"post\" action=\"iemcrmchrome.jsp?page=" + CaboPage.html(pageName) + "\">");
            Map values = d.getFormParameters() == null ? new HashMap() : d.getFormParameters();
            for (java.util.Iterator i = values.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                out.println(CaboPage.input("hidden", String.valueOf(e.getKey()),
                                           e.getValue() == null ? "" : e.getValue().toString()));
            }
            String ok = d.getOkButtonItemName() == null ? "OK" : d.getOkButtonItemName();
            out.println("<button type=\"submit\" name=\"" + CaboPage.html(ok) + "\" value=\"" + CaboPage.html(ok) + "\">"
                        + CaboPage.html(d.getOkButtonLabel() == null ? "OK" : d.getOkButtonLabel()) + "</button></form>");
        } else if (d.getOkButtonUrl() != null) {
            out.println("<a href=\"" + CaboPage.html(d.getOkButtonUrl()) + "\">OK</a>");
        }
        if (d.getNoButtonUrl() != null)
            out.println("<a href=\"" + CaboPage.html(d.getNoButtonUrl().replaceFirst("^/OA_HTML/", "")) + "\">"
                        + CaboPage.html(d.getNoButtonLabel() == null ? "No" : d.getNoButtonLabel()) + "</a>");
        out.println("</body></html>");
    }
}
