package webhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import oracle.apps.iem.TestDbc;
import oracle.apps.jtf.aom.transaction.TransactionScope;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web host over HTTP: sign-in, then a page-handler page, an admin page and a JSP view. */
public class WebHostTest {
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        TestDbc.useMemoryDatabase("webhost");
        Connection c = TransactionScope.getNewConnection();
        Statement st = c.createStatement();
        st.execute("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (7, 'ADA')");
        st.execute("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, SOURCE_NAME) VALUES (70, 7, 'Ada King')");
        st.execute("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT)"
                   + " VALUES (3, 'Sales', 'localhost', 143, 'localhost', 25)");
        st.execute("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (1, 3, 70)");
        st.execute("INSERT INTO IEM_PARSERS (PARSER_ID, PARSER_NAME, LAST_UPDATED_BY) VALUES (5, 'Orders', 7)");
        st.execute("INSERT INTO IEM_EMAILPROCS (EMAILPROC_ID, NAME, RULE_TYPE, CREATED_BY) VALUES (6, 'Drop spam', 'AUTODELETE', 7)");
        TransactionScope.releaseConnection(c);
        server = WebHost.start(0);
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
        CookieHandler.setDefault(new CookieManager());
        post("signin", "user=ada");
    }

    @AfterClass
    public static void stop() {
        WebHost.stop(server);
    }

    private static String get(String path) throws Exception {
        InputStream in = new URL(base + path).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setInstanceFollowRedirects(false);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        assertEquals(302, c.getResponseCode());
    }

    private static int count(String sql) throws Exception {
        Connection c = TransactionScope.getNewConnection();
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            return rs.getInt(1);
        } finally {
            TransactionScope.releaseConnection(c);
        }
    }

    @Test
    public void aRuleIsListedAndRemoved() throws Exception {
        assertTrue(get("iemautobsss.jsp?event=show&source=AUTODELETE").contains("Drop spam"));
        assertFalse(get("iemautobsss.jsp?event=remove&routeId=6&ruleType=AUTODELETE").contains("Drop spam"));
        assertEquals(0, count("SELECT COUNT(*) FROM IEM_EMAILPROCS WHERE EMAILPROC_ID = 6"));
    }

    @Test
    public void aParserIsListedAndDeleted() throws Exception {
        String page = "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserSummaryPG";
        assertTrue(get(page).contains("<td>Orders</td><td></td><td>ADA</td>"));
        assertFalse(get(page + "&event=deleteParser&parserId=5").contains("Orders"));
        assertEquals(0, count("SELECT COUNT(*) FROM IEM_PARSERS WHERE PARSER_ID = 5"));
    }

    @Test
    public void theAgentDeskShowsTheSignedInAgent() throws Exception {
        String home = get("");
        assertTrue(home.contains("<h1>Ada King</h1>"));
        assertTrue(home.contains("<td>Sales</td>"));
    }
}
