/*
 * Stand-in for the application server that hosted the web code: one launcher, on Jetty, for the
 * page-handler pages (CaboPage), the admin pages (OAPage) and the agent desk's JSP views.
 *
 *   java -Ddbcfile=<dbc file> [-Dport=8080] webhost.WebHost
 *
 * It serves on 127.0.0.1. A user signs in at /signin with a user name of FND_USER (a plain
 * stand-in for the sign-in service: no password is asked). The user, resource, responsibility and
 * application are bound to the session through ServletSessionManager, the agent's MasterSession is
 * kept in the session attribute "MasterSession", and the agent's work session begins (SessionHistory,
 * kept in "SessionHistory"). Each request is bound to its thread while the page code runs. The
 * outbox processor starts with the host and stops with it.
 */
package webhost;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.apps.iem.solo.agent.MasterSession;
import oracle.apps.iem.solo.agent.SessionHistory;
import oracle.apps.iem.solo.outbox.Controller;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.FWAppsContext;
import oracle.apps.jtf.base.session.ServletSessionManager;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

public final class WebHost {
    /** The session attribute that holds the signed-in agent's MasterSession. */
    public static final String MASTER_SESSION = "MasterSession";

    private WebHost() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("dbcfile") == null) {
            System.err.println("usage: java -Ddbcfile=<dbc file> [-Dport=8080] webhost.WebHost");
            System.exit(1);
        }
        Server server = start(Integer.getInteger("port", 8080).intValue());
        System.out.println("serving on http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
                           + "/signin");
        server.join();
    }

    /** Starts the host on 127.0.0.1 (port 0 takes a free one) for the database of -Ddbcfile. */
    public static Server start(int port) throws Exception {
        final Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);

        WebAppContext web = new WebAppContext();
        web.setContextPath("/");
        web.setBaseResource(Resource.newClassPathResource("/webapp"));
        web.setParentLoaderPriority(true);
        web.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
        Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(),
                                                                   AnnotationConfiguration.class.getName());
        web.addFilter(new FilterHolder(new Gate()), "/*", EnumSet.of(DispatcherType.REQUEST));
        server.setHandler(web);
        server.start();

        Controller.getInstance();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                WebHost.stop(server);
            }
        });
        return server;
    }

    public static void stop(Server server) {
        Controller.getInstance().stop();
        try {
            server.stop();
        } catch (Exception e) {
            // stopping anyway
        }
    }

    /**
     * Every request: bound to its thread, signed in (or sent to the sign-in), and then served as a
     * page-handler page, an admin page, or a JSP view.
     */
    static final class Gate implements Filter {
        public void init(FilterConfig config) {
        }

        public void destroy() {
        }

        public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain)
            throws IOException, ServletException {
            HttpServletRequest request = (HttpServletRequest) req;
            HttpServletResponse response = (HttpServletResponse) resp;
            request.setCharacterEncoding("UTF-8");
            String path = request.getServletPath();
            ServletSessionManager.bind(request, response);
            try {
                if (path.equals("/signin")) {
                    signIn(request, response);
                } else if (ServletSessionManager.getSession() == null) {
                    response.sendRedirect("/signin?next=" + java.net.URLEncoder.encode(
                        path + (request.getQueryString() == null ? "" : "?" + request.getQueryString()), "UTF-8"));
                } else if (path.equals("/iemcrmchrome.jsp") || path.equals("/OA.jsp")) {
                    OAPage.serve(request, response);
                } else if (CaboPage.exists(path)) {
                    CaboPage.serve(path.substring(1), request, response);
                } else {
                    chain.doFilter(request, response);
                }
            } catch (Exception e) {
                throw new ServletException(e);
            } finally {
                ServletSessionManager.unbind();
            }
        }
    }

    /** GET: the sign-in form; POST user=NAME: signs that user in and goes on to "next". */
    static void signIn(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String user = request.getParameter("user");
        String next = request.getParameter("next");
        String error = null;
        if (user != null && "POST".equals(request.getMethod())) {
            Connection conn = TransactionScope.getNewConnection();
            try {
                PreparedStatement ps = conn.prepareStatement(
                    "SELECT U.USER_ID, U.USER_NAME, G.RESPONSIBILITY_ID, F.APPLICATION_ID, R.RESOURCE_ID FROM FND_USER U"
                    + " LEFT JOIN FND_USER_RESP_GROUPS G ON G.USER_ID = U.USER_ID"
                    + " LEFT JOIN FND_RESPONSIBILITY F ON F.RESPONSIBILITY_ID = G.RESPONSIBILITY_ID"
                    + " LEFT JOIN JTF_RS_RESOURCE_EXTNS R ON R.USER_ID = U.USER_ID"
                    + " WHERE UPPER(U.USER_NAME) = UPPER(?) ORDER BY G.RESPONSIBILITY_ID");
                ps.setString(1, user.trim());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    FWAppsContext context = new FWAppsContext(System.getProperty("dbcfile"), request.getSession(true)
                        .getId().hashCode() & 0x7fffffff, rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4));
                    ServletSessionManager.signIn(context);
                    long resourceId = rs.getLong(5);
                    if (!rs.wasNull()) {
                        request.getSession().setAttribute(MASTER_SESSION, new MasterSession(resourceId));
                        SessionHistory history = new SessionHistory();
                        history.init();
                        request.getSession().setAttribute("SessionHistory", history);
                    }
                    ps.close();
                    response.sendRedirect(next == null || next.length() == 0 ? "/" : next);
                    return;
                }
                error = "No such user: " + user;
                ps.close();
            } finally {
                TransactionScope.releaseConnection(conn);
            }
        }
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        CaboPage.head(out, "Sign in", error);
        out.println("<form method=\"post\" action=\"/signin\">User name <input name=\"user\">"
                    + CaboPage.input("hidden", "next", next == null ? "" : next)
                    + "<input type=\"submit\" value=\"Sign in\"></form></body></html>");
    }
}
