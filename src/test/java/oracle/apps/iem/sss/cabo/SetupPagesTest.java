/*
 * Drives the setup pages end to end over HTTP against one shared database. A class fixture selects
 * the database, seeds a user with id 7, two mail accounts (3 and 4), and a knowledge-base category
 * 31 holding document 32 with an attachment, then starts the web host. Each test seeds its own
 * rows with sql, posts form fields with http, and checks both the returned page text and rows read
 * back with value. Table form fields are named table:column:row, so every field of one row must
 * carry the same index. Because all tests share the data, each uses row ids of its own, and some
 * delete their rows in finally blocks.
 */
package oracle.apps.iem.sss.cabo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.sss.AcctRouteClassifications;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import webhost.HostClient;

/** The setup pages' jobs over HTTP, as the web host joins their handlers. */
public class SetupPagesTest {
    /**
     * Runs once for the class. The database is selected first so that the seed statements below
     * land in it.
     */
    @BeforeClass
    public static void start() throws Exception {
        TestDbc.useMemoryDatabase("sss");
        // One sql call runs several statements joined by semicolons. User 7 is the CREATED_BY that
        // later tests give their rows. Category 31 reaches item 32 through match row 35, and
        // attachment 34 ties item 32 to lob 33. Item 32 is the document and template picked by the
        // acknowledgement and settings tests.
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (7, 'ADA');"
            + "INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, FROM_NAME, USER_NAME)"
            + " VALUES (3, 'Sales', 'sales@x.test', 'Sales', 'sales'), (4, 'Help', 'help@x.test', 'Help', 'help');"
            + "INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME) VALUES (31, 'Replies');"
            + "INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, LAST_UPDATE_DATE) VALUES (32, 'Thanks note', SYSDATE);"
            + "INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_DATA) VALUES (33, 't.txt', STRINGTOUTF8('Thanks'));"
            + "INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME) VALUES (34, 32, 33, 't.txt');"
            + "INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID) VALUES (35, 31, 32)");
        // Starts the host as the name of the seeded user, so pages act for user 7.
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        // Runs once after every test in the class.
        HostClient.stop();
    }

    /**
     * A single new rule row at index 0, meaning subject contains "order", with its Changed flag
     * set. Without such a row, a classification create is refused with "Enter at least one rule.",
     * as the classification test shows.
     */
    private static final String RULE = "&rule_table:key:0=IEMSSUBJECT&rule_table:operator:0=CONTAINS"
        + "&rule_table:ruleValue:0=order&rule_table:Changed:0=true";

    @Test
    public void routesAreListedAndDeleted() throws Exception {
        sql("INSERT INTO IEM_ROUTES (ROUTE_ID, NAME, BOOLEAN_TYPE_CODE, CREATED_BY) VALUES (11, 'Returns', 'AND', 7)");
        // The list page escapes the & in its detail link as &amp;, so the expected link is written
        // that way.
        assertTrue(http("iemroutbsss.jsp", null).contains("iemroutcsss.jsp?action=DETAIL&amp;routeId=11\">Returns"));
        // A delete with no selected row returns the prompt and removes nothing.
        assertTrue(http("iemroutbsss.jsp", "event=delete").contains("Select the routes to delete."));
        // selected=0 picks row 0, whose routeId field names route 11 as the route to delete.
        http("iemroutbsss.jsp", "event=delete&route_table:selected=0&route_table:routeId:0=11");
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_ROUTES WHERE ROUTE_ID = 11"));
    }

    @Test
    public void staticAndDynamicRoutesAreCreatedAndEdited() throws Exception {
        // A STATIC create step returns a page pointing at the static detail page in CREATE mode,
        // with the name carried into its query.
        assertTrue(http("iemroutcasss.jsp", "event=createSubmit&routeName=Orders&type=STATIC")
                   .contains("iemroutcsss.jsp?action=CREATE&routeName=Orders"));
        // Posts no existing rule rows and one new row, which is the RULE row at index 0.
        String create = "event=update&action=CREATE&existRules=0&newRows=1&ruleChain=AND" + RULE;
        // The same form with an empty name is refused before anything is saved.
        assertTrue(http("iemroutcsss.jsp", create + "&routeName=").contains("Enter a name."));
        // A successful save answers with a page ending in the route list name, so the route now
        // exists and its id can be read back.
        assertTrue(http("iemroutcsss.jsp", create + "&routeName=Orders").endsWith("iemroutbsss.jsp"));
        String id = value("SELECT ROUTE_ID FROM IEM_ROUTES WHERE NAME = 'Orders'");
        String rule = value("SELECT ROUTE_RULE_ID FROM IEM_ROUTE_RULES WHERE ROUTE_ID = ?", id);
        // Row 0 carries the stored rule id, so the update changes that rule rather than adding
        // one: the key becomes IEMSFROM and the chain becomes OR.
        http("iemroutcsss.jsp", "event=update&action=UPDATE&routeId=" + id + "&existRules=1&newRows=0&routeName=Orders"
             + "&description=Order+mail&ruleChain=OR&rule_table:ruleId:0=" + rule
             + "&rule_table:key:0=IEMSFROM&rule_table:operator:0=ENDS&rule_table:ruleValue:0=shop.test");
        // Description, chain code and rule key are joined with spaces. The posted "Order+mail"
        // arrives as "Order mail", so the expected string reads "Order mail OR IEMSFROM".
        assertEquals("Order mail OR IEMSFROM", value("SELECT R.DESCRIPTION || ' ' || R.BOOLEAN_TYPE_CODE || ' ' ||"
            + " L.KEY_TYPE_CODE FROM IEM_ROUTES R JOIN IEM_ROUTE_RULES L ON L.ROUTE_ID = R.ROUTE_ID WHERE R.ROUTE_ID = ?", id));
        // A dynamic route sends a parameter type and one condition. %3E is the URL encoding of
        // ">", so the condition reads greater than 5.
        String dynamic = "event=update&action=CREATE&routeName=Vip&paramType=IEMNNUMBER&rule_table:operator:0=%3E"
            + "&rule_table:ruleValue:0=5";
        // Without procName, the dynamic page asks for the procedure and saves nothing.
        assertTrue(http("iemroutcdsss.jsp", dynamic).contains("Enter the procedure that returns the value."));
        http("iemroutcdsss.jsp", dynamic + "&procName=vip.score");
        // A dynamic route is stored with BOOLEAN_TYPE_CODE DYNAMIC in place of a chain code.
        String vip = value("SELECT ROUTE_ID FROM IEM_ROUTES WHERE NAME = 'Vip' AND BOOLEAN_TYPE_CODE = 'DYNAMIC'");
        // The detail page, opened by query alone, shows the stored procedure name in an input
        // value.
        assertTrue(http("iemroutcdsss.jsp?action=DETAIL&routeId=" + vip, null).contains("value=\"vip.score\""));
    }

    @Test
    public void classificationsAreCreatedEditedListedAndDeleted() throws Exception {
        // Unlike the route create step, the classification create step opens its detail page with
        // three blank rule rows (curNumOfAddRows=3).
        assertTrue(http("iemrclscasss.jsp", "event=createSubmit&routeName=Billing&type=STATIC")
                   .contains("iemrclscsss.jsp?action=CREATE&curNumOfAddRows=3&className=Billing"));
        // One added row is declared, but no rule fields are sent for it.
        String create = "event=update&action=CREATE&existRules=0&curNumOfAddRows=1&className=Billing&ruleChain=AND";
        assertTrue(http("iemrclscsss.jsp", create).contains("Enter at least one rule."));
        http("iemrclscsss.jsp", create + RULE);
        String id = value("SELECT ROUTE_CLASSIFICATION_ID FROM IEM_ROUTE_CLASSIFICATIONS WHERE NAME = 'Billing'");
        // An update with no rule rows sends the name as classNameBack and sets the description
        // that the list shows.
        http("iemrclscsss.jsp", "event=update&action=UPDATE&classId=" + id + "&existRules=0&curNumOfAddRows=0"
             + "&classNameBack=Billing&description=Invoices&ruleChain=AND");
        // The list page puts the name link and the description in adjacent cells.
        assertTrue(http("iemrclsbsss.jsp", null).contains("classId=" + id + "\">Billing</a></td><td>Invoices"));
        // A dynamic classification is created directly, with its procedure, type and a "> 5"
        // condition.
        http("iemrclscdsss.jsp", "event=update&action=CREATE&className=Score&procName=score.get&paramType=IEMNNUMBER"
             + "&rule_table:operator:0=%3E&rule_table:ruleValue:0=5");
        String score = value("SELECT ROUTE_CLASSIFICATION_ID FROM IEM_ROUTE_CLASSIFICATIONS WHERE PROCEDURE_NAME = 'score.get'");
        // The class table names its row key clsKeyId. Selecting row 0 deletes the dynamic
        // classification just made.
        http("iemrclsbsss.jsp", "event=delete&class_table:selected=0&class_table:clsKeyId:0=" + score);
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_ROUTE_CLASSIFICATIONS WHERE ROUTE_CLASSIFICATION_ID = ?", score));
    }

    @Test
    public void anAcknowledgementSendsItsDocumentBeforeAndAfterAnUpdate() throws Exception {
        // Every email matches (allEmails=Y), and paramTable row 0 names category 31. The document
        // id is added per call.
        String rule = "event=update&existRules=0&newRows=0&routeName=Thanks&ruleChain=AND&allEmails=Y"
            + "&paramTable:categoryId:0=31";
        // A category with no document is refused with "Choose a document."
        assertTrue(http("iemruleackc.jsp", rule + "&action=CREATE").contains("Choose a document."));
        http("iemruleackc.jsp", rule + "&action=CREATE&paramTable:documentId:0=32");
        String id = value("SELECT EMAILPROC_ID FROM IEM_EMAILPROCS WHERE NAME = 'Thanks'");
        // The update reuses the stored EMAILPROC_ID as routeId, adds a description and posts the
        // same document again.
        http("iemruleackc.jsp", rule + "&action=UPDATE&routeId=" + id + "&description=Every+sender&paramTable:documentId:0=32");
        // Joins description, action, and the action detail's two parameters. The expected "Every
        // sender AUTOACKNOWLEDGE 31 32" shows that the update keeps category 31 as PARAMETER1 and
        // document 32 as PARAMETER2.
        assertEquals("Every sender AUTOACKNOWLEDGE 31 32", value("SELECT P.DESCRIPTION || ' ' || A.ACTION || ' ' ||"
            + " D.PARAMETER1 || ' ' || D.PARAMETER2 FROM IEM_EMAILPROCS P JOIN IEM_ACTIONS A ON A.EMAILPROC_ID ="
            + " P.EMAILPROC_ID JOIN IEM_ACTION_DTLS D ON D.ACTION_ID = A.ACTION_ID WHERE P.EMAILPROC_ID = ?", id));
        // The redirect page refuses an empty target address in the same way the acknowledgement
        // page refuses a missing document.
        assertTrue(http("iemruleredirecte.jsp", "event=update&action=CREATE&existRules=0&newRows=0&routeName=Fwd"
                        + "&ruleChain=AND&allEmails=Y&emailAddress=").contains("Enter the address to redirect to."));
    }

    @Test
    public void anAutoRedirectRuleIsShownByTypeAndRemovedAsOne() throws Exception {
        // Rule 51 is stored as type AUTOREDIRECT, with one action row of kind
        // AUTOREDIRECT_EXTERNAL.
        sql("INSERT INTO IEM_EMAILPROCS (EMAILPROC_ID, NAME, RULE_TYPE, CREATED_BY) VALUES (51, 'Forward', 'AUTOREDIRECT', 7);"
            + "INSERT INTO IEM_ACTIONS (ACTION_ID, EMAILPROC_ID, ACTION) VALUES (51, 51, 'AUTOREDIRECT_EXTERNAL')");
        // Everything is passed in the URL, with null instead of form fields. The hide event leaves
        // the rule out of the page.
        assertFalse(http("iemautobsss.jsp?event=hide&source=AUTOREDIRECT&redirect=true", null).contains("Forward"));
        String page = http("iemautobsss.jsp?event=show&source=AUTOREDIRECT", null);
        // The show event lists the rule under a detail link on the redirect page. The expected
        // text keeps the spaces before the name as the page writes them.
        assertTrue(page.contains("iemruleredirecte.jsp?action=DETAIL&amp;routeId=51\">  Forward"));
        // (?s) lets .* run across lines, and the whole page is replaced by the first group, the
        // href of the remove link for rule 51. If no such link exists, replaceAll returns the page
        // unchanged and the next request fails.
        String remove = page.replaceAll("(?s).*href=\"(iemautobsss.jsp\\?event=remove&amp;routeId=51[^\"]*)\".*", "$1");
        // The href is HTML-escaped, so &amp; is turned back into & before it is requested.
        assertTrue(http(remove.replace("&amp;", "&"), null).contains("The auto-redirect rule is deleted."));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_EMAILPROCS WHERE EMAILPROC_ID = 51"));
    }

    @Test
    public void anAccountsRoutesAreAddedReorderedAndRemoved() throws Exception {
        // Routes 61 and 62 exist, and only 61 is on account 3, at priority 1. The role, group,
        // member and agent rows give account 3 a resource group. MERGE is used for role 29 because
        // the next test writes the same role rows.
        sql("INSERT INTO IEM_ROUTES (ROUTE_ID, NAME, BOOLEAN_TYPE_CODE, CREATED_BY) VALUES (61, 'First', 'AND', 7), (62, 'Second', 'AND', 7);"
            + "INSERT INTO IEM_ACCOUNT_ROUTES (ACCOUNT_ROUTE_ID, EMAIL_ACCOUNT_ID, ROUTE_ID, DESTINATION_GROUP_ID,"
            + " DEFAULT_GROUP_ID, PRIORITY) VALUES (61, 3, 61, -1, 0, 1);"
            + "MERGE INTO JTF_RS_ROLES_B (ROLE_ID, ROLE_TYPE_CODE) KEY (ROLE_ID) VALUES (29, 'ICENTER');"
            + "MERGE INTO JTF_RS_ROLES_TL (ROLE_ID, LANGUAGE, ROLE_NAME) KEY (ROLE_ID, LANGUAGE) VALUES (29, 'US', 'Agent');"
            + "INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES (61, 61, 29);"
            + "INSERT INTO JTF_RS_GROUPS_B (GROUP_ID) VALUES (61); INSERT INTO JTF_RS_GROUPS_TL (GROUP_ID, GROUP_NAME) VALUES (61, 'Team');"
            + "INSERT INTO JTF_RS_GROUP_MEMBERS (GROUP_MEMBER_ID, GROUP_ID, RESOURCE_ID) VALUES (61, 61, 61);"
            + "INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (61, 3, 61)");
        // Row 0 is the existing route 61. Row 1 is an added row: routeId:1=true flags it as new,
        // and routeName:1 carries route id 62. Row 1 has no priority yet.
        String rows = "event=update&accountId=3&rowCount=2&route_table:priority:0=1&route_table:routeId:0=61"
            + "&route_table:destGroup:0=-1&route_table:defaultGrp:0=0&route_table:enabled:0=Y&route_table:routeId:1=true"
            + "&route_table:routeName:1=62&route_table:destGroup:1=-1&route_table:defaultGrp:1=0&route_table:enabled:1=Y";
        // The missing priority on row 1 refuses the whole save.
        assertTrue(http("iemroutasss.jsp", rows).contains("Enter a priority."));
        http("iemroutasss.jsp", rows + "&route_table:priority:1=2");
        // Lists id:priority pairs in priority order, so the routes on account 3 read "61:1 62:2".
        String order = "SELECT LISTAGG(ROUTE_ID || ':' || PRIORITY, ' ') WITHIN GROUP (ORDER BY PRIORITY)"
            + " FROM IEM_ACCOUNT_ROUTES WHERE EMAIL_ACCOUNT_ID = 3";
        assertEquals("61:1 62:2", value(order));
        // Moves route 62 from priority 2 to 1. The next check shows route 61 takes the freed
        // priority 2, a swap.
        http("iemautoasss.jsp", "event=priorityUpdate&accountId=3&ruleTypeId=ROUTE&priorityRid=62&currPriority=2&updPriority=1");
        assertEquals("62:1 61:2", value(order));
        // Removes route 61 from account 3. The remaining route keeps priority 1.
        assertTrue(http("iemautoasss.jsp?event=remove&routeId=61&ruleType=ROUTE&accountId=3", null)
                   .contains("The route is taken off the account."));
        assertEquals("62:1", value(order));
        // Account 4 gets no group or agent rows here, so its page reports that no group is
        // associated.
        assertTrue(http("iemroutasss.jsp?accountId=4", null).contains("No resource group is associated with the account."));
    }

    @Test
    public void anAccountLoadedBeforeAnotherKeepsItsOwnRowCounts() throws Exception {
        // Account 5 gets one route, one classification and one AUTODELETE rule, each at priority
        // 1. Both agent rows share resource 161, one on account 5 and one on account 6. Account 6
        // has no routes, classifications or rules.
        sql("INSERT INTO IEM_ROUTES (ROUTE_ID, NAME, BOOLEAN_TYPE_CODE, CREATED_BY) VALUES (161, 'Refunds', 'AND', 7);"
            + "INSERT INTO IEM_ACCOUNT_ROUTES (ACCOUNT_ROUTE_ID, EMAIL_ACCOUNT_ID, ROUTE_ID, PRIORITY) VALUES (161, 5, 161, 1);"
            + "INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME) VALUES (161, 'Refunds');"
            + "INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, PRIORITY) VALUES (161, 5, 161, 1);"
            + "INSERT INTO IEM_EMAILPROCS (EMAILPROC_ID, NAME, RULE_TYPE, CREATED_BY) VALUES (161, 'Drop', 'AUTODELETE', 7);"
            + "INSERT INTO IEM_ACTIONS (ACTION_ID, EMAILPROC_ID, ACTION) VALUES (161, 161, 'AUTODELETE');"
            + "INSERT INTO IEM_ACCOUNT_EMAILPROCS (ACCOUNT_EMAILPROC_ID, EMAIL_ACCOUNT_ID, EMAILPROC_ID, PRIORITY) VALUES (161, 5, 161, 1);"
            + "MERGE INTO JTF_RS_ROLES_B (ROLE_ID, ROLE_TYPE_CODE) KEY (ROLE_ID) VALUES (29, 'ICENTER');"
            + "MERGE INTO JTF_RS_ROLES_TL (ROLE_ID, LANGUAGE, ROLE_NAME) KEY (ROLE_ID, LANGUAGE) VALUES (29, 'US', 'Agent');"
            + "INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES (161, 161, 29);"
            + "INSERT INTO JTF_RS_GROUPS_B (GROUP_ID) VALUES (161); INSERT INTO JTF_RS_GROUPS_TL (GROUP_ID, GROUP_NAME) VALUES (161, 'Desk');"
            + "INSERT INTO JTF_RS_GROUP_MEMBERS (GROUP_MEMBER_ID, GROUP_ID, RESOURCE_ID) VALUES (161, 161, 161);"
            + "INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (161, 5, 161), (162, 6, 161)");
        // The three objects for account 5 are loaded first and kept.
        AccountRoutes routes = AccountRoutes.load(5);
        AcctRouteClassifications classes = AcctRouteClassifications.load(5);
        AccountEmailProc rules = AccountEmailProc.load(5, "AUTODELETE");
        // Loading account 6, which has nothing, must not change the counts held by the account 5
        // objects loaded above.
        AccountRoutes.load(6);
        AcctRouteClassifications.load(6);
        AccountEmailProc.load(6, "AUTODELETE");
        // Each account 5 object still reports its single row, giving "1 1 1".
        assertEquals("1 1 1", routes.getnumberOfRows() + " " + classes.getnumberOfRows() + " " + rules.getnumberOfRows());
    }

    @Test
    public void tagsAreCreatedGivenToAnAccountAndDeleted() throws Exception {
        // A saved tag answers with a page ending in the tag list name.
        assertTrue(http("iemtagccb.jsp", "event=insert&keyId=TIER&keyName=Tier&keyType=LITERAL&tagValue=Gold")
                   .endsWith("iemtagbsss.jsp"));
        // Key "tier" differs from "TIER" only in case and is refused as existing, so keys are
        // compared without case.
        assertTrue(http("iemtagccb.jsp", "event=insert&keyId=tier&keyName=Other&keyType=LITERAL")
                   .contains("a tag with the key tier exists"));
        String id = value("SELECT TAG_KEY_ID FROM IEM_TAG_KEYS WHERE TAG_ID = 'TIER'");
        // The trailing shuttle list holds the chosen tag ids, each ending in a semicolon.
        http("iemtagasss.jsp", "event=update&accountId=3&tagShuttle:trailing:items=TIER;");
        assertEquals(id, value("SELECT TAG_KEY_ID FROM IEM_ACCOUNT_TAG_KEYS WHERE EMAIL_ACCOUNT_ID = 3"));
        // The account tag page names the account by its seeded name.
        assertTrue(http("iemtagasss.jsp?accountId=3", null).contains("Tags of the email account, Sales"));
        http("iemtagbsss.jsp", "event=delete&tag_table:selected=0&tag_table:tagKeyId:0=" + id);
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_TAG_KEYS WHERE TAG_KEY_ID = ?", id));
    }

    @Test
    public void anAgentIsFoundAndAssignedToAccountsBothWays() throws Exception {
        // User 81 holds responsibility 81 (key IEM_SA_AGENT), is resource 81 with the name Al, and
        // has role 28. These are the rows the agent search finds.
        sql("INSERT INTO FND_RESPONSIBILITY (RESPONSIBILITY_ID, APPLICATION_ID, RESPONSIBILITY_KEY) VALUES (81, 680, 'IEM_SA_AGENT');"
            + "INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (81, 'AGENT1');"
            + "INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (81, 81);"
            + "INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, SOURCE_NAME) VALUES (81, 81, 'AGENT1', 'Al');"
            + "INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES (81, 81, 28)");
        // The search term is lower case, yet it finds the upper-case user name AGENT1. The result
        // row 0 carries resource 81.
        assertTrue(http("iemagntshsss.jsp", "event=search&searchUserName=agent1&showResultTable=true")
                   .contains("name=\"agentSearchTable:resourceId:0\" value=\"81\""));
        assertTrue(http("iemagntshsss.jsp", "event=manage").contains("Select an agent."));
        // Choosing the found agent answers with a page ending in the account assignment page for
        // resource 81.
        assertTrue(http("iemagntshsss.jsp", "event=manage&agentSearchTable:selected=0&agentSearchTable:resourceId:0=81")
                   .endsWith("iemacctasss.jsp?resourceId=81"));
        // Assigns account 3 from the agent side: it is in the trailing shuttle list, and the
        // leading list is empty.
        http("iemacctasss.jsp", "event=update&resourceId=81&dataValidationError=&accountShuttle:trailing:items=3;&accountShuttle:leading:items=");
        // Assigns from the account side: checkboxes named after resource 81 give access to account
        // 4 with cherry-pick on.
        http("iemagentassign.jsp", "event=update&page=AGENT&accountId=4&access_81=on&cherry_81=on");
        // Lists account:flag pairs per account. "3: 4:Y" shows that account 3's row has no
        // cherry-pick flag, so nothing follows its colon, while account 4's row has Y.
        assertEquals("3: 4:Y", value("SELECT LISTAGG(EMAIL_ACCOUNT_ID || ':' || CHERRY_PICK_FLAG, ' ')"
            + " WITHIN GROUP (ORDER BY EMAIL_ACCOUNT_ID) FROM IEM_AGENTS WHERE RESOURCE_ID = 81"));
    }

    @Test
    public void aRole29UserIsOfferedTheOwnAccountsThatAnAgentLacks() throws Exception {
        // Resource 71 belongs to user 7, the signed-in user. It has role 29 and agent rows on
        // accounts 3 and 4. Resource 72 is an agent only on account 3.
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME) VALUES (71, 7, 'ADA'), (72, 72, 'NEW1');"
            + "INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES (71, 71, 29);"
            + "INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (71, 3, 71), (72, 4, 71), (73, 3, 72)");
        try {
            // For resource 72, the page offers an access box for account 4, which the signed-in
            // user has and 72 lacks.
            assertTrue(http("iemagentassign.jsp?page=ACCOUNT&resourceId=72", null).contains("name=\"access_4\">"));
        } finally {
            // Removes every row this test added, so other tests that read resources, roles or
            // agents see the seeded state.
            sql("DELETE FROM JTF_RS_ROLE_RELATIONS WHERE ROLE_RELATE_ID = 71; DELETE FROM IEM_AGENTS WHERE AGENT_ID IN (71, 72, 73);"
                + "DELETE FROM JTF_RS_RESOURCE_EXTNS WHERE RESOURCE_ID IN (71, 72)");
        }
    }

    /**
     * The timeout fails the test if the page does not answer within 20 seconds.
     */
    @Test(timeout = 20000)
    public void anAccountsAgentsShowThoughAnAgentRowLacksItsResource() throws Exception {
        // Agent 91 points at resource 91, which has no JTF_RS_RESOURCE_EXTNS row.
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (91, 4, 91)");
        try {
            // The assigned table is still rendered for account 4 despite the unmatched agent row.
            assertTrue(http("iemagntasss.jsp?hidEmailAccountId=4", null).contains("<table class=\"assigned\""));
        } finally {
            sql("DELETE FROM IEM_AGENTS WHERE AGENT_ID = 91");
        }
    }

    @Test
    public void settingsAreSavedWithTheirTemplateAndATemplateCategoryIsPicked() throws Exception {
        // Every setting field, with template id 32. The template name is added per call.
        String settings = "event=update&dataValidationError=&defaultCustNo=1001&scLanguage=1001&scFlag=Y&replyToAll=N"
            + "&includeAttach=Y&intentResponseNum=3&threadFlag=N&srTemplateId=32";
        // A name other than item 32's is refused, because name and id must agree.
        assertTrue(http("iemprofsss.jsp", settings + "&srTemplate=Other").contains("The template name does not match its id."));
        // "Thanks+note" arrives as "Thanks note", the name of item 32, so the settings save.
        assertTrue(http("iemprofsss.jsp", settings + "&srTemplate=Thanks+note").contains("The settings are saved."));
        String languages = http("iemprofsss.jsp", null);
        // The first and last positions match only when the option appears once or not at all (both
        // -1), so a repeated language entry fails here.
        assertEquals(languages.indexOf(">British English"), languages.lastIndexOf(">British English"));
        // MAX(DECODE(...)) pivots two profile rows into one string. The expected "3 32" is the
        // intent response count and the template id just saved.
        assertEquals("3 32", value("SELECT MAX(DECODE(PROFILE_OPTION_NAME, 'IEM_INTENT_RESPONSE_NUM', PROFILE_OPTION_VALUE))"
            + " || ' ' || MAX(DECODE(PROFILE_OPTION_NAME, 'IEM_SR_DEFAULT_TEMPLATE_ID', PROFILE_OPTION_VALUE))"
            + " FROM FND_PROFILE_OPTION_VALUES"));
        // Picking hgrid row 0 (category 31) returns a page holding that id in a hidden field.
        assertTrue(http("iemtmplcatsss.jsp", "event=select&hgrid1:selected=0&hgrid1:catId:0=31&hgrid1:catName:0=Replies")
                   .contains("name=\"hidenCatId\" value=\"31\""));
        // The template list for category 31 shows item 32 with its name.
        assertTrue(http("iemsrtmplsss.jsp?srCategoryId=31", null).contains("<tr><td>32</td><td>Thanks note</td></tr>"));
    }

    @Test
    public void anAccountsKnowledgeBaseCategoriesAreSaved() throws Exception {
        // With no form fields sent, the page lists the accounts by address, each under its id.
        assertTrue(http("iemcatgasss.jsp", null).contains("<option value=\"3\">sales@x.test</option>"));
        // An empty account id is refused even though one category row is enabled.
        assertTrue(http("iemcatgasss.jsp", "event=update&hidEmailAccountId=&hgrid1:length=1&hgrid1:enabled:0=31")
                   .contains("Choose an email account."));
        // hgrid1 declares one row, and row 0 enables category 31 for account 4.
        http("iemcatgasss.jsp", "event=update&hidEmailAccountId=4&hgrid1:length=1&hgrid1:enabled:0=31");
        assertEquals("31", value("SELECT CATEGORY_ID FROM IEM_ACCOUNT_CATEGORIES WHERE EMAIL_ACCOUNT_ID = 4"));
    }

    @Test
    public void mailIsArchivedAndPurgedByRequestsThatCanBeCancelled() throws Exception {
        // Message 111 has type D and message 112 type R, both on account 4 and both dated before
        // the cut-off used below.
        sql("INSERT INTO IEM_ARCH_MSGDTLS (MESSAGE_ID, EMAIL_ACCOUNT_ID, MESSAGE_TYPE, CREATION_DATE) VALUES"
            + " (111, 4, 'D', DATE '2024-01-01'), (112, 4, 'R', DATE '2024-01-02')");
        // Shared fields: row 1 of emailProc_table is selected for account 4, with one of one
        // emails chosen.
        String form = "accountId=4&formBeforeDate=31-DEC-2025&emailProc_table:selected=1&emailProc_table:emailProcId:1=4"
            + "&emailProc_table:selectedEmails:1=1&emailProc_table:totalNumEmails:1=1";
        // The create page found [111] for folder Deleted before the cut-off and shows no error
        // class.
        String create = http("iemarchcreate.jsp?accountId=4&folderName=Deleted&formBeforeDate=31-DEC-2025", null);
        assertTrue(create.contains("value=\"[111]\"") && !create.contains("class=\"error"));
        // %5B111%5D is "[111]" URL-encoded, the result the create page showed. The archive answers
        // with a page ending in the history page name.
        assertTrue(http("iemarchcreate.jsp", "event=arch&archFirstTime=0&folderName=Deleted&" + form
                        + "&emailProc_table:folderName:1=Deleted&emailProc_table:searchMesResults:1=%5B111%5D")
                   .endsWith("iemarchhistory.jsp"));
        // A purge of folder Resolved with [112] is only staged here. It is carried out from the
        // confirm page.
        http("iemarchcreate.jsp", "event=confirmPurge&folderName=Resolved&" + form
             + "&emailProc_table:folderName:1=Resolved&emailProc_table:searchMesResults:1=%5B112%5D");
        // The confirm page lists account Help, folder Resolved and one message.
        assertTrue(http("iemarchconfirm.jsp", null).contains("<td>Help</td><td>Resolved</td><td>1</td>"));
        http("iemarchconfirm.jsp", "event=purge");
        String requests = "SELECT LISTAGG(FOLDER_NAME || ':' || REQUEST_TYPE || ':' || STATUS, ' ') WITHIN GROUP"
            + " (ORDER BY REQUEST_ID) FROM IEM_ARCH_REQUESTS WHERE EMAIL_ACCOUNT_ID = 4";
        // Requests in id order: the archive (A) and the purge (P) for account 4, both with status
        // S.
        assertEquals("Deleted:A:S Resolved:P:S", value(requests));
        // Cancel with nothing selected only prompts.
        assertTrue(http("iemarchhistory.jsp", "event=cancel").contains("Select the requests to cancel."));
        // The lower request id is the archive request, as the check after the cancel shows.
        String id = value("SELECT MIN(REQUEST_ID) FROM IEM_ARCH_REQUESTS WHERE EMAIL_ACCOUNT_ID = 4");
        http("iemarchhistory.jsp", "event=cancel&archHistoryTable:selected=0&archHistoryTable:archHistoryId:0=" + id);
        // Only the archive request moves to C. The purge stays at S.
        assertEquals("Deleted:A:C Resolved:P:S", value(requests));
    }

    @Test
    public void customersAreFoundByAPersonsNames() throws Exception {
        // Both persons share the last name Dole, so only the first name can tell them apart.
        sql("INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, PERSON_FIRST_NAME, PERSON_LAST_NAME)"
            + " VALUES (121, 'C121', 'Jane Dole', 'PERSON', 'Jane', 'Dole'), (122, 'C122', 'John Dole', 'PERSON', 'John', 'Dole')");
        // Lower-case fragments of both names are sent. "dol" matches both rows, and "ja" narrows
        // the result to Jane.
        String page = http("iemcustsss.jsp", "event=search&dataValidationError=&searchField=rLastName&lastName=dol&firstName=ja");
        assertTrue(page.contains("<td>C121</td><td>Jane Dole</td>"));
        assertFalse(page.contains("John Dole"));
    }

    @Test
    public void cancelledRequestsPageByTheirOwnStartAndAFailedOneIsResubmitted() throws Exception {
        // Account 3 gets two cancelled (C) archive requests and one failed (E) request with a
        // comment.
        sql("INSERT INTO IEM_ARCH_REQUESTS (REQUEST_ID, EMAIL_ACCOUNT_ID, FOLDER_NAME, ARCH_CRITERIA, REQUEST_TYPE, STATUS,"
            + " ARCH_COMMENT, CREATED_BY) VALUES (131, 3, 'Sent', '01-JAN-24', 'A', 'C', NULL, 7),"
            + " (132, 3, 'Sent', '01-JAN-24', 'A', 'C', NULL, 7), (133, 3, 'Sent', '01-JAN-24', 'A', 'E', 'Disk full', 7)");
        // Counts every cancelled request in the shared table, including any that other tests
        // cancelled.
        int cancelled = Integer.parseInt(value("SELECT COUNT(*) FROM IEM_ARCH_REQUESTS WHERE STATUS = 'C'"));
        // Asks for the listing from row 2. The greedy .* removes everything up to the last
        // "archHistoryTable1", leaving the cancelled table.
        String second = http("iemarchhistory.jsp?event=goto1&value1=2", null).replaceAll("(?s).*archHistoryTable1", "");
        // Splitting on the row start gives rows plus one pieces. With two cancelled requests in
        // total, one row is expected, the listing starting at the second.
        assertEquals(cancelled - 1, second.split("<tr><td>").length - 1);
        // The resubmit page shows the stored failure comment.
        assertTrue(http("iemarchresubmit.jsp?archHistoryId=133", null).contains("Comment: Disk full"));
        // A resubmit answers with a page ending in the history page name, and the request's status
        // becomes S.
        assertTrue(http("iemarchresubmit.jsp", "event=submit&archHistoryId=133").endsWith("iemarchhistory.jsp"));
        assertEquals("S", value("SELECT STATUS FROM IEM_ARCH_REQUESTS WHERE REQUEST_ID = 133"));
    }

    @Test
    public void aCustomerIsFoundByFirstNameWhenTheLastNameIsOnlySpaces() throws Exception {
        sql("INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, PERSON_FIRST_NAME, PERSON_LAST_NAME)"
            + " VALUES (141, 'C141', 'Ann Poe', 'PERSON', 'Ann', 'Poe')");
        // "+++" decodes to three spaces, so the last name is blank. The match then rests on the
        // first name "an" finding Ann.
        assertTrue(http("iemcustsss.jsp", "event=search&dataValidationError=&searchField=rLastName&lastName=+++&firstName=an")
                   .contains("<td>C141</td><td>Ann Poe</td>"));
    }

    @Test
    public void aRequestThatCannotBeCancelledIsReportedAmongOthersThatAre() throws Exception {
        // Request 151 has failed (E), and request 152 has status S, the status that can be
        // cancelled.
        sql("INSERT INTO IEM_ARCH_REQUESTS (REQUEST_ID, EMAIL_ACCOUNT_ID, FOLDER_NAME, ARCH_CRITERIA, REQUEST_TYPE, STATUS,"
            + " ARCH_COMMENT, CREATED_BY) VALUES (151, 3, 'Sent', '01-JAN-24', 'A', 'E', 'Disk full', 7),"
            + " (152, 3, 'Sent', '01-JAN-24', 'A', 'S', NULL, 7)");
        // Both rows are selected. The page reports the one it could not cancel.
        assertTrue(http("iemarchhistory.jsp", "event=cancel&archHistoryTable:selected=0&archHistoryTable:archHistoryId:0=151"
                        + "&archHistoryTable:selected=1&archHistoryTable:archHistoryId:1=152")
                   .contains("The request is not waiting and cannot be cancelled."));
        // Request 152 is still cancelled although request 151 in the same post was refused.
        assertEquals("C", value("SELECT STATUS FROM IEM_ARCH_REQUESTS WHERE REQUEST_ID = 152"));
    }
}
