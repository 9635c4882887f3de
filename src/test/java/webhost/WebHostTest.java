/*
 * Tests the host over HTTP. Setup fills the in-memory "webhost" database with user 7 (ADA), her
 * resource 70 ("Ada King"), account 3, an agent linking resource 70 to that account, and parser 5
 * (Orders) last updated by user 7. It then starts the host signed in as "ada".
 */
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

/**
 * Over HTTP, what the other page tests leave out: a parser deleted from the admin pages' parser
 * list, and the agent desk's home naming the agent signed in.
 */
public class WebHostTest {
    @BeforeClass
    public static void start() throws Exception {
        TestDbc.useMemoryDatabase("webhost");
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (?, ?)", 7, "ADA");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, SOURCE_NAME) VALUES (?, ?, ?)", 70, 7, "Ada King");
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT)"
            + " VALUES (?, ?, ?, ?, ?, ?)", 3, "Sales", "localhost", 143, "localhost", 25);
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (?, ?, ?)", 1, 3, 70);
        sql("INSERT INTO IEM_PARSERS (PARSER_ID, PARSER_NAME, LAST_UPDATED_BY) VALUES (?, ?, ?)", 5, "Orders", 7);
        // Started only after the rows exist. HostClient.start asserts that sign-in redirects to
        // the home page.
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        HostClient.stop();
    }

    @Test
    public void aParserIsListedAndDeleted() throws Exception {
        String page = "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserSummaryPG";
        // The row shows the name, an empty cell and ADA, the user name found from LAST_UPDATED_BY
        // 7.
        assertTrue(http(page, null).contains("<td>Orders</td><td></td><td>ADA</td>"));
        // The delete is sent as a GET event on the same page. The returned list must lack Orders,
        // and the next line checks that row 5 is gone from the table.
        assertFalse(http(page + "&event=deleteParser&parserId=5", null).contains("Orders"));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_PARSERS WHERE PARSER_ID = ?", 5));
    }

    @Test
    public void theAgentDeskShowsTheSignedInAgent() throws Exception {
        // The home page at the empty path names the resource whose USER_ID is the signed-in user's
        // 7, which is "Ada King".
        assertTrue(http("", null).contains("<h1>Ada King</h1>"));
    }
}
