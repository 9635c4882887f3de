/*
 * Exercises the supervisor console's pages over HTTP while signed in as a supervisor, on a
 * database seeded with that supervisor (resource 90), two agents (80 and 70) on account 5, and
 * account 6. Tests post fields named the way the pages name them, table:field:row, and check
 * either the rendered HTML or a returned line beginning "-> " with the target page, and then the
 * database. The seeded mail is shared: 51 is assigned to a group, 52 moves from 80 to 70, and 53
 * must stay with 80 whatever order the tests run in. One test calls InboxAgentSearch directly with
 * a context built from a parameter map.
 */
package oracle.apps.iem.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.sql.Timestamp;
import java.util.Collections;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.sss.cabo.AcctRouteCaboTest;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;

import webhost.HostClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The supervisor's console over HTTP, signed in as a supervisor, on an account of its own. */
public class SupervisorConsoleTest {
    @BeforeClass
    public static void start() throws Exception {
        TestDbc.useMemoryDatabase("spv");
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (9, 'SID'), (8, 'ADA'), (7, 'MAX')");
        // The supervisor, user 9, has a different responsibility from the two agents, users 8 and
        // 7.
        sql("INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (9, 23720), (8, 23109), (7, 23109)");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, RESOURCE_NAME, SOURCE_FIRST_NAME,"
            + " SOURCE_LAST_NAME) VALUES (90, 9, 'SID', 'Sid Super', 'Sid', 'Super'), (80, 8, 'ADA', 'Ada Agent', 'Ada',"
            + " 'Agent'), (70, 7, 'MAX', 'Max Mole', 'Max', 'Mole')");
        // Only resources 80 and 70 have role relations, which is why the agent monitor lists them
        // and not the supervisor.
        sql("INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES (8, 80, 28), (7, 70, 28)");
        // Sixteen placeholders fill two rows of eight: account 5, Desk, and account 6, Post.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, FROM_NAME, USER_NAME, IN_HOST, IN_PORT,"
            + " OUT_HOST, OUT_PORT) VALUES (?, ?, ?, ?, ?, ?, ?, ?), (?, ?, ?, ?, ?, ?, ?, ?)",
            5, "Desk", "Desk", "desk", "127.0.0.1", 1, "127.0.0.1", 1, 6, "Post", "Post", "post", "127.0.0.1", 1, "127.0.0.1", 1);
        // Resource 90 is agent of both accounts, which puts both in the supervisor's account list;
        // 80 and 70 work only account 5.
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?), (?, ?, ?)",
            90, 5, 90, 80, 5, 80, 70, 5, 70, 91, 6, 90);
        // The pages show the later of resource 80's two sessions as its last login.
        sql("INSERT INTO IEU_SH_SESSIONS (SESSION_ID, RESOURCE_ID, BEGIN_DATE_TIME) VALUES (?, ?, ?), (?, ?, ?)",
            1, 80, Timestamp.valueOf("2024-05-07 08:15:00"), 2, 80, Timestamp.valueOf("2024-05-06 09:30:00"));
        sql("INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME) VALUES (5, 'Parcels')");
        sql("INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID)"
            + " VALUES (5, 5, 5)");
        // Group 6 has the one member 80 and is the group the queue mail is assigned to.
        sql("INSERT INTO JTF_RS_GROUPS_TL (GROUP_ID, LANGUAGE, GROUP_NAME) VALUES (6, 'US', 'Night shift')");
        sql("INSERT INTO JTF_RS_GROUP_MEMBERS (GROUP_MEMBER_ID, GROUP_ID, RESOURCE_ID) VALUES (6, 6, 80)");
        sql("INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE) VALUES (5, 'P5', 'Zed Ltd', 'ORGANIZATION')");
        // Mail 51 is unowned (RESOURCE_ID 0) and so sits in the queue, while 52 and 53 are in
        // agent 80's inbox; all three are in classification 5 for customer 5.
        sql("INSERT INTO IEM_RT_PROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID, GROUP_ID, RT_CLASSIFICATION_ID,"
            + " CUSTOMER_ID, SENDER_NAME, SUBJECT) VALUES (51, 5, 0, 0, 5, 5, 'Zed', 'Lost parcel'),"
            + " (52, 5, 80, 0, 5, 5, 'Zed', 'Late parcel'), (53, 5, 80, 0, 5, 5, 'Zed', 'Wet parcel')");
        // Only 52 has an interaction and a media item, and the transfer form posts that item as
        // rtMediaItemId 52.
        sql("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, CUSTOMER_ID, STATUS, TYPE)"
            + " VALUES (52, 80, 5, 'N', 'I')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, RESOURCE_ID, MESSAGE_ID, EMAIL_TYPE,"
            + " EMAIL_ACCOUNT_ID, ACCOUNT_TYPE) VALUES (52, 52, 80, 52, 'I', 5, 'M')");
        HostClient.start("sid");
    }

    @AfterClass
    public static void stop() {
        HostClient.stop();
    }

    @Test
    public void theEmailActivityMonitorShowsTheAccountAndItsClassifications() throws Exception {
        String page = http("iemspv_emailactivitymonitor.jsp", "event=expandAll&source=hgrid1");
        // (?s) lets .* cross lines, so the page must show All Accounts, Desk and Parcels in that
        // order.
        assertTrue(page, page.matches("(?s).*<li>All Accounts.*Desk.*<li>Parcels.*"));
    }

    @Test
    public void theAgentActivityMonitorShowsTheAgentsOfTheRoleWithTheirAccounts() throws Exception {
        String agents = http("iemspv_agentactivitymonitor.jsp", "event=expandAll&source=hgrid1&hidMonitorAgentRole=1");
        // The later session's time appears as agent 80's last login, and its account follows.
        assertTrue(agents, agents.matches("(?s).*Ada Agent.*Last login: 07-May-2024 8:15:00.*<li>Desk.*Max Mole.*"));
        assertFalse(agents.contains("Sid Super"));
        // The search text "ma" must find Max Mole, and the lookahead (?!.*Ada Agent) at the start
        // rejects any page that contains Ada Agent.
        assertTrue(http("iemspv_agentactivitymonitor.jsp", "event=search&hidMonitorAgentRole=1&hidMonitorSearchAgent=ma")
                   .matches("(?s)(?!.*Ada Agent).*Max Mole.*"));
    }

    /** The supervisor works two accounts: both are in the queue pages' account list. */
    @Test
    public void queuedMailIsFoundAndReroutedToAGroup() throws Exception {
        String form = "dataValidationError=&hidEmailAccountId=5";
        // Account 5 is posted, so it is the selected option, and account 6 follows because the
        // supervisor works it too.
        String accounts = "<option value=\"5\" selected>Desk</option><option value=\"6\">Post</option>";
        String found = http("iemspv_queuesearch.jsp", form + "&event=search");
        assertTrue(found, found.contains(accounts) && found.contains("<td>Lost parcel</td>"));
        assertTrue(http("iemspv_queueadvancesearch.jsp", form).contains(accounts));
        assertTrue(http("iemspv_queueassignagent.jsp", form)
                   .matches("(?s).*<td>Ada Agent</td><td>\\d+</td><td>07-May-2024 8:15:00</td>.*"));
        // Row 0 selects message 51, and the reply is a redirect to the group page carrying the
        // account.
        assertEquals("-> iemspv_queueassigngroup.jsp?firstTime=TRUE&searchType=Simple&hidEmailAccountId=5",
                     http("iemspv_queuesearch.jsp", form + "&event=assignGroup&queueMessageTable:selected=0"
                          + "&queueMessageTable:messageId:0=51"));
        assertTrue(http("iemspv_queueassigngroup.jsp", "hidEmailAccountId=5").contains("<td>Night shift</td>"));
        // Choosing row 0 with group 6 assigns the selected mail and redirects with msgCount=1.
        String done = http("iemspv_queueassigngroup.jsp", "hidEmailAccountId=5&event=assignGroup"
                           + "&queueAssignGroupTable:selected=0&queueAssignGroupTable:groupId:0=6"
                           + "&queueAssignGroupTable:hidGroupName:0=Night+shift");
        assertTrue(done, done.startsWith("-> iemspv_queuesearch.jsp?msgCount=1&groupName=Night+shift&actionType=assignGroup"));
        assertEquals("6", value("SELECT GROUP_ID FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = 51"));
    }

    @Test
    public void mailInAnInboxIsFoundAndTransferredToAnotherAgent() throws Exception {
        String form = "dataValidationError=&hidEmailAccountId=5";
        String found = http("iemspv_inboxsearch.jsp", form + "&event=search");
        // Mail 52 is listed with its classification name and owner.
        assertTrue(found, found.matches("(?s).*<td>Late parcel</td><td>Parcels</td>.*<td>Ada Agent</td>.*"));
        assertTrue(http("iemspv_inboxsearch.jsp", form + "&event=transfer&inboxMessageTable:selected=0"
                        + "&inboxMessageTable:messageId:0=52&inboxMessageTable:rtMediaItemId:0=52")
                   .startsWith("-> iemspv_inboxtransfer.jsp"));
        // Row 0 chooses resource 70 as the new owner of mail 52.
        String done = http("iemspv_inboxtransfer.jsp", "hidEmailAccountId=5&resourceId=-1&reasonCode=0&messagePriority=T"
                           + "&event=transfer&inboxTransferTable:selected=0&inboxTransferTable:resourceId:0=70"
                           + "&inboxTransferTable:hidAgentName:0=Max+Mole");
        assertTrue(done, done.startsWith("-> iemspv_inboxsearch.jsp?msgCount=-1&actionType=InboxTransfer&agentName=Max+Mole"));
        assertEquals("70", value("SELECT RESOURCE_ID FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = 52"));
    }

    /** "Transfer all" of an agent's row in the agent activity monitor moves all their mail of the account. */
    @Test
    public void allMailOfAnAgentInAnAccountIsTransferred() throws Exception {
        // Resource 60 works only account 6 and has no user row.
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, RESOURCE_NAME) VALUES (60, 'Kim Kite')");
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (60, 6, 60)");
        // Mail 62 came to Kim by a transfer, which leaves its transfer flag in QUEUE_STATUS.
        sql("INSERT INTO IEM_RT_PROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID, CUSTOMER_ID, SUBJECT, QUEUE_STATUS)"
            + " VALUES (61, 6, 60, 5, 'Torn box', NULL), (62, 6, 60, 5, 'Dented box', 'T')");
        sql("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, CUSTOMER_ID, STATUS, TYPE)"
            + " VALUES (61, 60, 5, 'N', 'I'), (62, 60, 5, 'N', 'I')");
        sql("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, RESOURCE_ID, MESSAGE_ID, EMAIL_TYPE,"
            + " EMAIL_ACCOUNT_ID, ACCOUNT_TYPE) VALUES (61, 61, 60, 61, 'I', 6, 'M'), (62, 62, 60, 62, 'I', 6, 'M')");
        // The form names no messages, only resourceId=60 and the account, so every mail of that
        // agent in account 6 is moved.
        String done = http("iemspv_inboxtransfer.jsp", "spvPageType=agentaccountactivity&hidEmailAccountId=6&resourceId=60"
                           + "&reasonCode=0&messagePriority=T&event=transfer&inboxTransferTable:selected=0"
                           + "&inboxTransferTable:resourceId:0=70");
        assertTrue(done, done.startsWith("-> iemspv_agentactivitymonitor.jsp?msgCount=-1"));
        // Both rows moving proves that the transfer flag in QUEUE_STATUS does not keep mail 62
        // back.
        assertEquals("2", value("SELECT COUNT(*) FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID IN (61, 62) AND RESOURCE_ID = 70"));
    }

    @Test
    public void anAgentIsPickedAndTheirInboxShown() throws Exception {
        String found = http("iemspv_emcagentsearch.jsp", "event=search&searchUserName=ad&searchRole=-1");
        // The name search "ad" matches user ADA, shown as last name, first name.
        assertTrue(found, found.contains("<td>ADA</td><td>Agent, Ada</td>"));
        String inbox = http("iemspv_emcagentsearch.jsp", "event=manage&agentSearchTable:selected=0"
                            + "&agentSearchTable:resourceId:0=80");
        // The redirect carries the resource id and every search field empty.
        assertEquals("-> iemspv_agentinboxsearch.jsp?searchType=Simple&resourceId=80&searchUserName=&searchFirstName="
                     + "&searchLastName=&searchResourceGroup=&searchRole=", inbox);
        // substring(3) strips the "-> " prefix; mail 53 is checked because it is the one that
        // stays with agent 80.
        String page = http(inbox.substring(3), "dataValidationError=&hidEmailAccountId=5");
        assertTrue(page, page.contains("Agent: Ada Agent") && page.contains("<td>Wet parcel</td>"));
    }

    /**
     * Clear blanks the search fields for the one render after it (data in page order); the next search shows
     * them. One Page stands for the page the real host keeps across requests (the stand-in host makes one per request).
     */
    @Test
    public void theAgentSearchFieldsAreBlankedOnlyOnTheRenderAfterClear() throws Throwable {
        // The request answers searchUserName with "ad".
        FrameworkContext ctx = new FrameworkContext(AcctRouteCaboTest.request(Collections.singletonMap("searchUserName", "ad")), null);
        Page page = new Page("iemspv_emcagentsearch.jsp");
        // The calls follow the page's data order, and doReset comes first.
        InboxAgentSearch.doReset(ctx, page, null);
        InboxAgentSearch.getDropDownDataForGroup(ctx, page, null, null);
        InboxAgentSearch.getDropDownDataForRole(ctx, page, null, null);
        // On the render right after the reset, the user name field is empty despite the request's
        // "ad".
        assertEquals("", InboxAgentSearch.getUpdateData(ctx, page, null, null).selectValue(null, "USERNAME"));
        InboxAgentSearch.getTableData(ctx, page, null, null);
        // After getTableData, the next read shows the request's value again.
        assertEquals("ad", InboxAgentSearch.getUpdateData(ctx, page, null, null).selectValue(null, "USERNAME"));
    }

    @Test
    public void customersAreFoundByName() throws Exception {
        // The name "zed" finds the party named Zed Ltd.
        String page = http("iemspv_customersearch.jsp", "event=search&dataValidationError=&searchField=rCustomerName"
                           + "&customerName=zed");
        // The row shows the party number, name and type.
        assertTrue(page, page.contains("<td>P5</td><td>Zed Ltd</td><td>ORGANIZATION</td>"));
    }

    /** Mistakes the pages check: an action with nothing selected, or with no agent or group chosen. */
    @Test
    public void actionsWithoutAChoiceAreRefused() throws Exception {
        String form = "dataValidationError=&hidEmailAccountId=5&event=";
        // Each event below is posted with no row selected or no agent or group chosen, and must
        // come back with its message.
        assertTrue(http("iemspv_queuesearch.jsp", form + "assign").contains("Select at least one message."));
        assertTrue(http("iemspv_inboxsearch.jsp", form + "confirmDelete").contains("Select at least one message."));
        assertTrue(http("iemspv_queueassignagent.jsp", form + "assign").contains("Select an agent."));
        assertTrue(http("iemspv_queueassigngroup.jsp", form + "assignGroup").contains("Select a group."));
        assertTrue(http("iemspv_inboxtransfer.jsp", form + "transfer&resourceId=-1").contains("Select an agent."));
        assertTrue(http("iemspv_emcagentsearch.jsp", "event=manage").contains("Select an agent."));
        // Mail 53 keeps owner 80, so none of the refused actions changed it.
        assertEquals("80", value("SELECT RESOURCE_ID FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = 53"));
    }
}
