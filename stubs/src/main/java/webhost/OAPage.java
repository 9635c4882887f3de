/*
 * Part of the web host stand-in: the admin pages (oracle.apps.fnd.framework), served as
 * "iemcrmchrome.jsp?page=/a/b/XxxPG" or "OA.jsp?page=/a/b/XxxPG". A page's definition is the
 * class-path resource /a/b/XxxPG.xml:
 *
 *   <page am="a.b.server.XxxAM" controller="a.b.webui.XxxCO" title="...">
 *     <region id="..." [view="XxxVO1"] [controller=..] [bean="layout.OAHeaderBean"]>   (a group of beans)
 *     <table id="..." view="XxxVO1" [controller=..] [bean="table.OAAdvancedTableBean"]> (a row per view row)
 *     <item id="Name" [attr="Name"] [view=..] [bean="message.OAMessageTextInputBean"] [label=..]/>
 *     <button id="Apply" [label=..]/>                                  (posts a parameter named by its id)
 *     <link id=".." label=".." event="deleteX" [params="xId=XId other=Attr"]/>  (fires the event; in a
 *                                                       table a parameter's value is the row's attribute)
 *   </page>
 *
 * Beans are of the class "bean" names (under oracle.apps.fnd.framework.webui.beans), or by tag:
 * table OATableBean, item OAMessageStyledTextBean, link OALinkBean, others OAWebBean. An item is
 * bound to its attribute of its own view, else of the nearest enclosing view. The application
 * module and the transaction values are kept for the session, and so are the beans of the page
 * last shown. A GET runs processRequest of each controller (the page's first, then the regions'
 * in order); a post, or a request with an "event", applies the posted values of input items to
 * their rows ("table:item:i" in a table) and runs processFormRequest of each. A forward or dialog
 * of a controller is followed; otherwise the page is shown with its views' rows and messages.
 */
package webhost;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageCheckBoxBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.server.Definitions;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class OAPage {
    private static final String BEANS = "oracle.apps.fnd.framework.webui.beans.";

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
        String pageName = request.getParameter("page");
        Element def = pageName == null ? null : Definitions.load(pageName.replace('/', '.').substring(1));
        if (def == null) {
            response.sendError(404, "no page " + pageName);
            return;
        }
        State state = state(request.getSession());
        synchronized (state) {
            String amDef = def.getAttribute("am");
            OAApplicationModule am = (OAApplicationModule) state.modules.get(amDef);
            if (am == null)
                state.modules.put(amDef, am = OAApplicationModuleImpl.createRoot(amDef));
            OAPage p = new OAPage(pageName, def, am);
            boolean post = "POST".equals(request.getMethod()) || request.getParameter("event") != null;
            OAPageLayoutBean beans = post && pageName.equals(state.lastPage) && state.lastBeans != null ? state.lastBeans
                : p.build();
            p.index(beans, def);
            OAPageContext pc = new OAPageContext(am, request.getParameterMap(), state.transactionValues, post, false, beans);
            String error = null;
            try {
                if (post) {
                    p.apply(pc, beans, null);
                    p.run(pc, beans, true);
                } else {
                    p.run(pc, beans, false);
                }
            } catch (OAPageContext.Navigation n) {
                // followed below
            } catch (OAException e) {
                error = e.getMessage();
            }
            state.lastPage = pageName;
            state.lastBeans = beans;
            if (pc.getDialogPage() != null) {
                dialog(pc.getDialogPage(), response);
                return;
            }
            String forward = pc.getForwardURL();
            if (forward != null) {
                if (!pc.isRetainAM())
                    state.modules.remove(amDef);
                response.sendRedirect(forward.length() == 0 || forward.startsWith("?") ? "iemcrmchrome.jsp?page=" + pageName
                                      + (forward.length() == 0 ? "" : "&" + forward.substring(1)) : forward);
                return;
            }
            response.setContentType("text/html; charset=UTF-8");
            p.renderPage(pc, beans, error, response.getWriter());
        }
    }

    // The beans.

    private OAPageLayoutBean build() {
        OAPageLayoutBean root = new OAPageLayoutBean();
        addChildren(root, def);
        return root;
    }

    private void addChildren(OAWebBean parent, Element e) {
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
            parent.addIndexedChild(b);
            addChildren(b, c);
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

    /** Runs the controllers, the page's first and then those of its regions, in order. */
    private void run(OAPageContext pc, OAWebBean bean, boolean form) {
        Element e = def(bean);
        String cls = e == null ? "" : e.getAttribute("controller");
        if (cls.length() > 0) {
            OAControllerImpl co = (OAControllerImpl) Definitions.instance(cls);
            if (form)
                co.processFormRequest(pc, bean);
            else
                co.processRequest(pc, bean);
        }
        List children = bean.getChildren();
        for (int i = 0; i < children.size(); i++)
            run(pc, (OAWebBean) children.get(i), form);
    }

    private ViewObject view(String name) {
        return name == null ? null : am.findViewObject(name);
    }

    /** Writes the posted values of input items into their rows. */
    private void apply(OAPageContext pc, OAWebBean bean, String view) {
        if (bean.getViewUsageName() != null)
            view = bean.getViewUsageName();
        Element e = def(bean);
        String attr = e == null ? "" : e.getAttribute("attr");
        if (bean instanceof OATableBean) {
            ViewObject vo = view(view);
            if (vo == null)
                return;
            RowSetIterator it = vo.createRowSetIterator(null);
            int i = 0;
            for (Row r = it.first(); r != null; r = it.next(), i++)
                for (int c = 0; c < bean.getChildren().size(); c++) {
                    OAWebBean item = (OAWebBean) bean.getChildren().get(c);
                    if (input(item) && def(item) != null && def(item).getAttribute("attr").length() > 0)
                        put(r, def(item).getAttribute("attr"), item, pc.getParameter(bean.getID() + ":" + item.getID() + ":" + i));
                }
            return;
        }
        if (attr.length() > 0 && input(bean) && view(view) != null && view(view).getCurrentRow() != null)
            put(view(view).getCurrentRow(), attr, bean, pc.getParameter(bean.getID()));
        for (int i = 0; i < bean.getChildren().size(); i++)
            apply(pc, (OAWebBean) bean.getChildren().get(i), view);
    }

    private static void put(Row r, String attr, OAWebBean item, String value) {
        if (item instanceof OAMessageCheckBoxBean)
            r.setAttribute(attr, value == null ? "N" : "Y");
        else if (value != null)
            r.setAttribute(attr, value.length() == 0 ? null : value);
    }

    private static boolean input(OAWebBean b) {
        return b instanceof OAMessageTextInputBean || b instanceof OAMessageChoiceBean || b instanceof OAMessageCheckBoxBean
            || b instanceof OAFormValueBean;
    }

    // Rendering.

    private void renderPage(OAPageContext pc, OAWebBean root, String error, PrintWriter out) {
        String title = def.getAttribute("title");
        out.println("<html><head><title>" + CaboPage.html(title) + "</title></head><body><h1>" + CaboPage.html(title)
                    + "</h1>");
        if (error != null)
            out.println("<p class=\"error\">" + CaboPage.html(error) + "</p>");
        for (int i = 0; i < pc.getDialogMessages().size(); i++)
            out.println("<p class=\"message\">" + CaboPage.html(((OAException) pc.getDialogMessages().get(i)).getMessage())
                        + "</p>");
        out.println("<form method=\"post\" action=\"iemcrmchrome.jsp?page=" + CaboPage.html(pageName) + "\">");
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
        String label = e == null ? "" : e.getAttribute("label");
        if (bean instanceof OATableBean) {
            table(pc, bean, view(view), out);
        } else if (tag.equals("button")) {
            out.println("<button type=\"submit\" name=\"" + CaboPage.html(bean.getID()) + "\" value=\""
                        + CaboPage.html(bean.getID()) + "\">" + CaboPage.html(label.length() > 0 ? label : bean.getID())
                        + "</button>");
        } else if (tag.equals("link")) {
            out.println("<p>" + link(e, null) + "</p>");
        } else if (tag.equals("item")) {
            Row r = view(view) == null ? null : view(view).getCurrentRow();
            out.println("<p>" + (label.length() > 0 ? CaboPage.html(label) + ": " : "") + cell(pc, bean, r, bean.getID())
                        + "</p>");
        } else {
            if (label.length() > 0)
                out.println("<h2>" + CaboPage.html(label) + "</h2>");
            for (int i = 0; i < bean.getChildren().size(); i++)
                render(pc, (OAWebBean) bean.getChildren().get(i), view, out);
        }
    }

    private void table(OAPageContext pc, OAWebBean table, ViewObject vo, PrintWriter out) {
        List cols = table.getChildren();
        out.print("<table class=\"" + CaboPage.html(table.getID()) + "\" border=\"1\"><tr>");
        for (int c = 0; c < cols.size(); c++) {
            Element d = def((OAWebBean) cols.get(c));
            if (((OAWebBean) cols.get(c)).isRendered())
                out.print("<th>" + CaboPage.html(d.getAttribute("label").length() > 0 ? d.getAttribute("label")
                                                 : d.getAttribute("id")) + "</th>");
        }
        out.println("</tr>");
        RowSetIterator it = vo == null ? null : vo.createRowSetIterator(null);
        int i = 0;
        for (Row r = it == null ? null : it.first(); r != null; r = it.next(), i++) {
            out.print("<tr>");
            for (int c = 0; c < cols.size(); c++) {
                OAWebBean item = (OAWebBean) cols.get(c);
                if (item.isRendered())
                    out.print("<td>" + (def(item).getTagName().equals("link") ? link(def(item), r)
                                        : cell(pc, item, r, table.getID() + ":" + item.getID() + ":" + i)) + "</td>");
            }
            out.println("</tr>");
        }
        out.println("</table>");
    }

    /** An item's value in the row: shown, or as an input named name. */
    private String cell(OAPageContext pc, OAWebBean item, Row r, String name) {
        String attr = def(item) == null ? "" : def(item).getAttribute("attr");
        Object v = attr.length() > 0 && r != null ? r.getAttribute(attr) : item.getText(pc);
        String value = v == null ? "" : v.toString();
        String n = CaboPage.html(name);
        if (item instanceof OAMessageChoiceBean)
            return "<select name=\"" + n + "\">" + choices(pc, (OAMessageChoiceBean) item, value) + "</select>";
        if (item instanceof OAMessageCheckBoxBean)
            return "<input type=\"checkbox\" name=\"" + n + "\" value=\"Y\"" + ("Y".equals(value) ? " checked" : "") + ">";
        if (item instanceof OAFormValueBean)
            return "<input type=\"hidden\" name=\"" + n + "\" value=\"" + CaboPage.html(value) + "\">";
        if (item instanceof OAMessageTextInputBean)
            return "<input name=\"" + n + "\" value=\"" + CaboPage.html(value) + "\">";
        return CaboPage.html(value);
    }

    private String choices(OAPageContext pc, OAMessageChoiceBean item, String selected) {
        Element d = def(item);
        ViewObject vo = view(d.getAttribute("pickList"));
        StringBuffer b = new StringBuffer("<option value=\"\"></option>");
        RowSetIterator it = vo == null ? null : vo.createRowSetIterator(null);
        for (Row r = it == null ? null : it.first(); r != null; r = it.next()) {
            Object v = r.getAttribute(d.getAttribute("pickValue"));
            Object t = r.getAttribute(d.getAttribute("pickText"));
            String s = v == null ? "" : v.toString();
            b.append("<option value=\"" + CaboPage.html(s) + "\"" + (s.equals(selected) ? " selected" : "") + ">"
                     + CaboPage.html(t == null ? s : t.toString()) + "</option>");
        }
        return b.toString();
    }

    /** A link that fires its event with its parameters (each a row's attribute, in a table). */
    private String link(Element e, Row r) {
        StringBuffer href = new StringBuffer("iemcrmchrome.jsp?page=" + CaboPage.encode(pageName) + "&event="
                                             + CaboPage.encode(e.getAttribute("event")));
        String[] params = e.getAttribute("params").trim().split("\\s+");
        for (int i = 0; i < params.length; i++) {
            int eq = params[i].indexOf('=');
            if (eq < 0)
                continue;
            String src = params[i].substring(eq + 1);
            Object v = r == null ? src : r.getAttribute(src);
            href.append('&').append(params[i].substring(0, eq)).append('=').append(CaboPage.encode(v == null ? "" : v.toString()));
        }
        String label = e.getAttribute("label");
        return "<a href=\"" + CaboPage.html(href.toString()) + "\">" + CaboPage.html(label.length() > 0 ? label
                                                                                     : e.getAttribute("id")) + "</a>";
    }

    private static void dialog(OADialogPage d, HttpServletResponse response) throws java.io.IOException {
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html><body>");
        if (d.getMessage() != null)
            out.println("<p class=\"message\">" + CaboPage.html(d.getMessage().getMessage()) + "</p>");
        if (d.getDescription() != null)
            out.println("<p>" + CaboPage.html(d.getDescription().getMessage()) + "</p>");
        if (d.getOkButtonUrl() != null)
            out.println("<a href=\"" + CaboPage.html(d.getOkButtonUrl()) + "\">OK</a>");
        if (d.getNoButtonUrl() != null)
            out.println("<a href=\"" + CaboPage.html(d.getNoButtonUrl()) + "\">No</a>");
        out.println("</body></html>");
    }
}
