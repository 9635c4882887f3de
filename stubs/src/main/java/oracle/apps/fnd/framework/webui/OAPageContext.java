/*
 * Stand-in for oracle.apps.fnd.framework.webui.OAPageContext: what a controller sees of one
 * request: its parameters, the page's application module, the values kept for the user's
 * transaction across requests, the log, messages and profiles, and where to go next.
 * forwardImmediately and redirectToDialogPage end the controller's work at once (they throw
 * Navigation, which the host catches); setForwardURL only records where to go after it. A forward
 * is served on the server: the next page sees this request's parameters (and those put here) with
 * the forward's own, and the messages put here unless the forward ignores them.
 */
package oracle.apps.fnd.framework.webui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.cabo.ui.RenderingContext;

public class OAPageContext implements RenderingContext {
    /** Thrown to end a controller's work when it forwards or shows a dialog. */
    public static class Navigation extends RuntimeException {
        public Navigation(String where) {
            super(where);
        }
    }

    private final OAApplicationModule root;
    private final Map params;
    /** The parameters the controllers put (they go with a forward). */
    private final Map putParams = new HashMap();
    private final Map transactionValues;
    private final boolean formSubmission;
    private final boolean backNavigation;
    private final OAPageLayoutBean pageLayout;
    private final List dialogMessages = new ArrayList();
    private String forwardUrl;
    private boolean retainAM = true;
    private boolean keepMessages = true;
    private OADialogPage dialog;
    /** While a table is rendered: its view object's name and the row being rendered. */
    private String renderingView;
    private oracle.jbo.Row renderingRow;

    /**
     * A request: its parameters (name to String, or String[] for several values), the transaction values of the user's session
     * (kept by the host between requests), whether it is a post of the page's form and whether
     * it came by the browser's Back button.
     */
    public OAPageContext(OAApplicationModule root, Map params, Map transactionValues, boolean formSubmission,
                         boolean backNavigation, OAPageLayoutBean pageLayout) {
        this.root = root;
        this.params = new HashMap(params);
        this.transactionValues = transactionValues;
        this.formSubmission = formSubmission;
        this.backNavigation = backNavigation;
        this.pageLayout = pageLayout;
    }

    public OAApplicationModule getRootApplicationModule() {
        return root;
    }

    /** The module of the bean's region; the pages here have one module, the root. */
    public OAApplicationModule getApplicationModule(OAWebBean webBean) {
        return root;
    }

    public OAPageLayoutBean getPageLayoutBean() {
        return pageLayout;
    }

    private OADBTransaction txn() {
        return (OADBTransaction) root.getTransaction();
    }

    /** A parameter's value (its first value when it has several). */
    public String getParameter(String name) {
        Object v = params.get(name);
        if (v instanceof String[])
            return ((String[]) v).length == 0 ? null : ((String[]) v)[0];
        return v == null ? null : v.toString();
    }

    /** All values of a parameter (as a list posts them), or null. */
    public String[] getParameterValues(String name) {
        Object v = params.get(name);
        if (v == null || v instanceof String[])
            return (String[]) v;
        return new String[] { v.toString() };
    }

    public void putParameter(String name, Object value) {
        params.put(name, value);
        putParams.put(name, value);
    }

    /** The parameters of the request, with those put by the controllers. */
    public Map getParameters() {
        return params;
    }

    /** The parameters the controllers put. */
    public Map getPutParameters() {
        return putParams;
    }

    public boolean isFormSubmission() {
        return formSubmission;
    }

    /** Whether the request came by Back (the flag asks to check only the form state; the same here). */
    public boolean isBackNavigationFired(boolean checkDataState) {
        return backNavigation;
    }

    public void putTransactionValue(String name, Object value) {
        transactionValues.put(name, value);
    }

    public Object getTransactionValue(String name) {
        return transactionValues.get(name);
    }

    public void removeTransactionValue(String name) {
        transactionValues.remove(name);
    }

    // The log, messages and profiles.

    public boolean isLoggingEnabled(int level) {
        return txn().isLoggingEnabled(level);
    }

    public void writeDiagnostics(Object module, String message, int level) {
        txn().writeDiagnostics(module, message, level);
    }

    public void startTimedProcedure(String module, String procedure) {
        txn().startTimedProcedure(module, procedure);
    }

    public void endTimedProcedure(String module, String procedure) {
        txn().endTimedProcedure(module, procedure);
    }

    public String getMessage(String appShortName, String messageName, MessageToken[] tokens) {
        return txn().getMessage(appShortName, messageName, tokens);
    }

    /** The site-level value of a profile. */
    public String getProfile(String name) {
        // Only the site level is read in this stub, unlike the real context, which gives the value
        // set for the session's user, responsibility or application before the site value.
        return new AppsProfileStore(((OADBTransactionImpl) txn()).getAppsContext(), -1, -1, -1).getProfile(name);
    }

    public void putDialogMessage(OAException message) {
        dialogMessages.add(message);
    }

    public List getDialogMessages() {
        return dialogMessages;
    }

    // Where to go next.

    public void setForwardURL(String url, String functionName, byte menuContext, String menuName, Map params,
                              boolean retainAM, String addBreadCrumb, byte messagingLevel) {
        // The menu context, menu name and breadcrumb flag are ignored in this stub; the real
        // context uses them to set the next page's menu and breadcrumbs.
        this.forwardUrl = url(url != null ? url : functionName, params);
        this.retainAM = retainAM;
        this.keepMessages = messagingLevel != OAWebBeanConstants.IGNORE_MESSAGES;
    }

    public void setForwardURLToCurrentPage(Map params, boolean retainAM, String addBreadCrumb, byte messagingLevel) {
        setForwardURL("", null, OAWebBeanConstants.KEEP_MENU_CONTEXT, null, params, retainAM, addBreadCrumb,
                      messagingLevel);
    }

    public void forwardImmediately(String url, String functionName, byte menuContext, String menuName, Map params,
                                   boolean retainAM, String addBreadCrumb) {
        setForwardURL(url, functionName, menuContext, menuName, params, retainAM, addBreadCrumb, (byte) 0);
        throw new Navigation(forwardUrl);
    }

    /** Forwards to a function (a page named by its function name). */
    public void forwardImmediately(String functionName, byte menuContext, String menuName, Map params,
                                   boolean retainAM, String addBreadCrumb) {
        forwardImmediately(null, functionName, menuContext, menuName, params, retainAM, addBreadCrumb);
    }

    public void forwardImmediatelyToCurrentPage(Map params, boolean retainAM, String addBreadCrumb) {
        forwardImmediately("", null, OAWebBeanConstants.KEEP_MENU_CONTEXT, null, params, retainAM, addBreadCrumb);
    }

    public void redirectToDialogPage(OADialogPage dialogPage) {
        dialog = dialogPage;
        throw new Navigation("dialog");
    }

    /** The forward target: a URL or function name, with its parameters; "" is the current page; null: none. */
    public String getForwardURL() {
        return forwardUrl;
    }

    public boolean isRetainAM() {
        return retainAM;
    }

    /** Whether the messages put on this page go with the forward. */
    public boolean isKeepMessages() {
        return keepMessages;
    }

    /** Sets (or, with null, clears) the row of a table being rendered, for values bound to its view. */
    public void setRenderingRow(String viewName, oracle.jbo.Row row) {
        renderingView = viewName;
        renderingRow = row;
    }

    /** The row being rendered of that view, or null. */
    public oracle.jbo.Row getRenderingRow(String viewName) {
        return renderingRow != null && viewName != null && viewName.equals(renderingView) ? renderingRow : null;
    }

    public OADialogPage getDialogPage() {
        return dialog;
    }

    private static String url(String base, Map params) {
        StringBuffer b = new StringBuffer(base == null ? "" : base);
        if (params != null) {
            for (java.util.Iterator i = params.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                b.append(b.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(e.getValue() == null ? "" : java.net.URLEncoder.encode(e.getValue().toString()));
            }
        }
        return b.toString();
    }
}
