package webhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import oracle.apps.iem.TestDbc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web host over HTTP: sign-in, then a page-handler page, an admin page and a JSP view. */
public class WebHostTest {
    @BeforeClass
    public static void start() throws Exception {
        TestDbc.useMemoryDatabase("webhost");
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (7, 'ADA')");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, SOURCE_NAME) VALUES (70, 7, 'Ada King')");
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT)"
            + " VALUES (3, 'Sales', 'localhost', 143, 'localhost', 25)");
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (1, 3, 70)");
        sql("INSERT INTO IEM_PARSERS (PARSER_ID, PARSER_NAME, LAST_UPDATED_BY) VALUES (5, 'Orders', 7)");
        sql("INSERT INTO IEM_EMAILPROCS (EMAILPROC_ID, NAME, RULE_TYPE, CREATED_BY) VALUES (6, 'Drop spam', 'AUTODELETE', 7)");
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        HostClient.stop();
    }

    @Test
    public void aRuleIsListedAndRemoved() throws Exception {
        assertTrue(http("iemautobsss.jsp?event=show&source=AUTODELETE", null).contains("Drop spam"));
        assertFalse(http("iemautobsss.jsp?event=remove&routeId=6&ruleType=AUTODELETE", null).contains("Drop spam"));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_EMAILPROCS WHERE EMAILPROC_ID = 6"));
    }

    @Test
    public void aParserIsListedAndDeleted() throws Exception {
        String page = "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserSummaryPG";
        assertTrue(http(page, null).contains("<td>Orders</td><td></td><td>ADA</td>"));
        assertFalse(http(page + "&event=deleteParser&parserId=5", null).contains("Orders"));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_PARSERS WHERE PARSER_ID = 5"));
    }

    @Test
    public void theAgentDeskShowsTheSignedInAgent() throws Exception {
        String home = http("", null);
        assertTrue(home.contains("<h1>Ada King</h1>"));
        assertTrue(home.contains("<td>Sales</td>"));
    }
}
