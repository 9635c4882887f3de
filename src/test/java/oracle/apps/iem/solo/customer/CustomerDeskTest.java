/*
 * Drives the agent desk's customer, service-request, history, response, knowledge-document and
 * preference views over HTTP, against an in-memory database that start fills once for the whole
 * class. Each test first stores an inbound mail, through open or through HostClient.store followed
 * by take, and take reads the desk's ref key from customer_open.jsp. Every later request carries
 * that ref key. The static mail field keeps the id of the mail stored most recently, and RECORD
 * reads that mail's interaction. All tests share one database, so rows one test writes, such as
 * leads, notes or session rows, stay there for the tests after it.
 */
package oracle.apps.iem.solo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.iem.TestDbc;
import webhost.HostClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The views around a reply over HTTP, as agent cara works mail of account Service (31) that the
 * service stored: customers Dan (3101, a contact of Dune Ltd 3102), Fay (3104) and employee Gil (party 3101);
 * templates in category 3101, the account's intents on pump faults and painting (keywords paint
 * and null) suggest documents. Each test opens a mail of its own.
 */
public class CustomerDeskTest {
    @BeforeClass
    public static void start() throws Exception {
        // Picks the in-memory database named cust, and every sql call below writes to it.
        TestDbc.useMemoryDatabase("cust");
        // Account 31 points its template category at 3101, the Replies category, which is where
        // responses.jsp finds the Greeting template.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, FROM_NAME, IN_HOST, IN_PORT,"
            + " OUT_HOST, OUT_PORT, TEMPLATE_CATEGORY) VALUES (31, 'Service', 'service@localhost', 'Service Desk', '127.0.0.1', 1,"
            + " '127.0.0.1', 1, 3101)");
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (31, 'CARA')");
        // Login CARA leads to resource 310 and agent 31 of account 31, and the resource name Cara
        // Bell is what the greeting document merges as the agent's full name.
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, SOURCE_NAME, RESOURCE_NAME)"
            + " VALUES (310, 31, 'CARA', 'Cara Bell', 'Cara Bell')");
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (31, 31, 310)");
        // Party 3103 is the relationship party that links Dan (3101) to Dune Ltd (3102); a
        // last-name search returns it as relationshipID, with Dune Ltd as customer and Dan as
        // contact.
        sql("INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NUMBER, PARTY_NAME, PARTY_TYPE, PERSON_FIRST_NAME, PERSON_LAST_NAME)"
            + " VALUES (3101, 'D1', 'Dan Dale', 'PERSON', 'Dan', 'Dale'), (3102, 'D2', 'Dune Ltd', 'ORGANIZATION', NULL, NULL),"
            + " (3103, 'D3', 'Dan Dale-Dune Ltd', 'PARTY_RELATIONSHIP', NULL, NULL), (3104, 'F4', 'Fay Fox', 'PERSON', 'Fay', 'Fox')");
        sql("INSERT INTO HZ_RELATIONSHIPS (RELATIONSHIP_ID, PARTY_ID, SUBJECT_ID, OBJECT_ID, SUBJECT_TYPE, RELATIONSHIP_CODE)"
            + " VALUES (3103, 3103, 3101, 3102, 'PERSON', 'CONTACT_OF')");
        sql("INSERT INTO HZ_CONTACT_POINTS (CONTACT_POINT_ID, CONTACT_POINT_TYPE, OWNER_TABLE_ID, PRIMARY_FLAG, EMAIL_ADDRESS,"
            + " APPLICATION_ID) VALUES (3101, 'EMAIL', 3101, 'Y', 'dan@example.com', 680), (3103, 'EMAIL', 3103, 'Y',"
            + " 'dan@dune.example', 680), (3104, 'EMAIL', 3104, 'Y', 'fay@example.com', 680)");
        // Gil's PARTY_ID is Dan's party id 3101, yet the employee search by empName shows him with
        // his own address.
        sql("INSERT INTO PER_WORKFORCE_CURRENT_X (PERSON_ID, PARTY_ID, FIRST_NAME, LAST_NAME, EMPLOYEE_NUMBER, EMAIL_ADDRESS)"
            + " VALUES (3105, 3101, 'Gil', 'Dale', 'G-5', 'gil@localhost')");
        // The row is inserted by position, so its values follow the table's column order.
        sql("INSERT INTO PER_ALL_ASSIGNMENTS_F VALUES (3105, 3105, NULL, 'Y', 'E', DATE '2000-01-01', DATE '4712-12-31')");
        // Also inserted by position; the service request test looks it up by the number SR-3101
        // and expects the summary Pump broken.
        sql("INSERT INTO CS_INCIDENTS_ALL_B VALUES (3101, 'SR-3101', 'Pump broken', 3101)");
        sql("INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME) VALUES (3101, 'Replies'), (3102, 'Pumps')");
        sql("INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, ORACLE_CHARSET) VALUES (3101, 'a.html',"
            + " 'text/html', STRINGTOUTF8('<p>Hello ((*CP_FIRST_NAME*)), ((*AD_USER_FULL_NAME*)) of ((*ACCT_FROM_NAME*))</p>'),"
            + " 'UTF8'), (3102, 'b.txt', 'text/plain', STRINGTOUTF8('Reset the pump.'), 'UTF8'),"
            + " (3103, 'c.txt', 'text/plain', STRINGTOUTF8('Paint it.'), 'UTF8')");
        sql("INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME) VALUES (3101, 'Greeting'), (3102, 'Broken pump'), (3103, 'Colours')");
        sql("INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME)"
            + " VALUES (3101, 3101, 3101, 'a.html'), (3102, 3102, 3102, 'b.txt'), (3103, 3103, 3103, 'c.txt')");
        // Only item 3101 sits in category 3101, the account's template category; items 3102 and
        // 3103 sit in Pumps.
        sql("INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID)"
            + " VALUES (3101, 3101, 3101), (3102, 3102, 3102), (3103, 3102, 3103)");
        sql("INSERT INTO IEM_INTENTS (INTENT_ID, INTENT) VALUES (3101, 'Pump faults'), (3102, 'Painting')");
        // Pump faults matches the keywords pump and broken, while Painting matches paint and the
        // literal word null, which the response test uses with a mail that has a null subject.
        sql("INSERT INTO IEM_INTENT_DTLS (INTENT_DTL_ID, INTENT_ID, KEYWORD, WEIGHT, QUERY_RESPONSE)"
            + " VALUES (3101, 3101, 'pump', 1, 'Q'), (3102, 3101, 'broken', 1, 'Q'), (3103, 3102, 'paint', 1, 'Q'), (3104, 3102, 'null', 1, 'Q')");
        sql("INSERT INTO IEM_ACCOUNT_INTENTS (INTENT_ID, EMAIL_ACCOUNT_ID) VALUES (3101, 31), (3102, 31)");
        // Each intent suggests one document: 3102 Broken pump with score 2 and 3103 Colours with
        // score 1.
        sql("INSERT INTO IEM_INTENT_DOCS (INTENT_ID, DOC_ID, REPOS_ID, SCORE) VALUES (3101, 3102, 1, 2), (3102, 3103, 1, 1)");
        // The host starts only after every row exists, logged in as cara.
        HostClient.start("cara");
    }

    /**
     * Customer and lead ids joined by a space; with no lead the tests expect a trailing space, as
     * in "-1 " for a mail without a customer.
     */
    private static final String RECORD = "SELECT I.CUSTOMER_ID || ' ' || I.LEAD_ID FROM IEM_RT_INTERACTIONS I JOIN IEM_RT_MEDIA_ITEMS M"
        + " ON M.RT_INTERACTION_ID = I.RT_INTERACTION_ID WHERE M.MESSAGE_ID = ? AND M.EMAIL_TYPE = 'I'";
    /**
     * Set by open and by the direct store calls, and passed as RECORD's parameter.
     */
    private static long mail;

    @AfterClass
    public static void stop() {
        HostClient.stop();
    }

    /** Stores a mail from sender as the mail-processing service does, opens it, and returns its ref key. */
    private static String open(String sender, String subject) throws Exception {
        // Addressed to the account's own address under account 31, so the mail enters the queue
        // that take reads from.
        mail = HostClient.store(31, sender, "service@localhost", subject, new Date());
        return take();
    }

    /** Takes the next mail of the queue on the desk; returns its ref key. */
    private static String take() throws Exception {
        String page = http("customer_open.jsp", "account=31");
        // The page puts the taken mail's ref key in the element with id refKey; if that is
        // missing, the page itself becomes the failure message.
        Matcher ref = Pattern.compile("id=\"refKey\">(\\d+)<").matcher(page);
        assertTrue(page, ref.find());
        return ref.group(1);
    }

    @Test
    public void theCustomerIsFoundChosenAndItsAddressesKept() throws Exception {
        String ref = open("dan@example.com", "Pump leaks");
        // The sender address matches contact point 3101, so before any search the customer view
        // already shows Dan Dale with party 3101.
        assertTrue(http("customer.jsp?refKey=" + ref, null).contains("<td id=\"customer\">Dan Dale</td><td>3101</td>"));
        // The partial last name dal finds Dan Dale through his Dune relationship, and the result's
        // select link carries customer 3102, contact 3101 and relationship 3103.
        String found = http("customer.jsp", "refKey=" + ref + "&event=search&lastName=dal");
        assertTrue(found, found.contains("event=select&customerID=3102&contactID=3101&relationshipID=3103"));
        // a last name and an e-mail together find each person once
        found = http("customer.jsp", "refKey=" + ref + "&event=search&lastName=fox&email=fay");
        // indexOf equal to lastIndexOf shows that Fay Fox appears exactly once, although both her
        // name and her address match.
        assertTrue(found, found.contains("<td>Fay Fox</td>") && found.indexOf("<td>Fay Fox</td>") == found.lastIndexOf("<td>Fay Fox</td>"));
        found = http("customer.jsp", "refKey=" + ref + "&event=employees&empName=gil");
        assertTrue(found, found.contains("<td>Gil Dale</td><td>gil@localhost</td>"));
        // Selecting the relationship writes customer 3102 and contact 3101 into the agent session
        // row for this ref key, as the next assertion reads.
        String chosen = http("customer.jsp?refKey=" + ref + "&event=select&customerID=3102&contactID=3101&relationshipID=3103", null);
        assertTrue(chosen, chosen.contains("<td id=\"customer\">Dune Ltd</td>") && chosen.contains("<td id=\"contact\">Dan Dale</td>"));
        assertEquals("3102 3101", value("SELECT CUSTOMER_ID || ' ' || CONTACT_ID FROM IEM_AGENT_SESSIONS"
            + " WHERE REF_KEY = ?", ref));
        http("customer_email.jsp", "refKey=" + ref + "&event=add&address=dan.dale@dune.example");
        String kept = http("customer_email.jsp", "refKey=" + ref + "&event=primary&address=dan.dale@dune.example");
        assertTrue(kept, kept.contains("<tr><td>dan.dale@dune.example</td><td>Y</td>") && kept.contains("<tr><td>dan@dune.example</td><td>N</td>"));
    }

    @Test
    public void aServiceRequestIsAttachedAndALeadMadeForTheCustomer() throws Exception {
        // Stored without taking it, so the inbox lists the mail first, already naming Fay Fox,
        // whom it resolves from the sender address.
        mail = HostClient.store(31, "fay@example.com", "service@localhost", "Second pump", new Date());
        String inbox = http("inbox.jsp?account=31", null);
        assertTrue(inbox, inbox.contains(">Second pump</a></td>\n<td></td><td>Fay Fox</td>"));
        String ref = take();
        String page = http("servicerequest.jsp", "refKey=" + ref + "&event=request&srNumber=SR-3101");
        assertTrue(page, page.contains("<td id=\"sr\">SR-3101</td><td>Pump broken</td>"));
        page = http("servicerequest.jsp", "refKey=" + ref + "&event=lead");
        // The lead id is generated, so it is read back; the page and RECORD must both show it,
        // with RECORD reading "3104 <lead>".
        String lead = value("SELECT SALES_LEAD_ID FROM AS_SALES_LEADS WHERE CUSTOMER_ID = 3104");
        assertTrue(page, page.contains("<td id=\"lead\">" + lead + "</td>"));
        assertEquals("3104 " + lead, value(RECORD, mail));
    }

    @Test
    public void theHistoryShowsPastInteractionsAndTakesANote() throws Exception {
        // MERGE with KEY updates a row that already has this ACTION_ID and LANGUAGE instead of
        // failing on a duplicate.
        sql("MERGE INTO JTF_IH_ACTIONS_TL (ACTION_ID, LANGUAGE, SHORT_DESCRIPTION) KEY (ACTION_ID, LANGUAGE) VALUES (22, 'US', 'Sent')");
        sql("INSERT INTO JTF_IH_OUTCOMES_TL (OUTCOME_ID, SHORT_DESCRIPTION) VALUES (3101, 'Done')");
        sql("INSERT INTO JTF_IH_MEDIA_ITEMS (MEDIA_ID, MEDIA_DATA) VALUES (3101, 'Old pump order')");
        // A finished interaction of Fay (3104) with resource 310, whose activity carries the media
        // text that the history view of a new mail from Fay must list.
        sql("INSERT INTO JTF_IH_INTERACTIONS (INTERACTION_ID, PARTY_ID, RESOURCE_ID, END_DATE_TIME) VALUES (3101, 3104, 310, SYSDATE)");
        sql("INSERT INTO JTF_IH_ACTIVITIES (ACTIVITY_ID, INTERACTION_ID, ACTION_ID, MEDIA_ID, OUTCOME_ID, DOC_ID, END_DATE_TIME)"
            + " VALUES (3101, 3101, 22, 3101, 3101, 0, SYSDATE)");
        String ref = open("fay@example.com", "Pump noise");
        assertTrue(http("history.jsp?refKey=" + ref, null).contains("<td>Old pump order</td>"));
        // The page shows the posted internal note under a header that names user CARA and
        // Internal, followed by the note text.
        String page = http("history.jsp", "refKey=" + ref + "&note=Called+back&noteType=IEM_INTERNAL&noteStatus=E");
        assertTrue(page, page.contains("CARA -- Internal *****\nCalled back"));
    }

    @Test
    public void responsesAreSuggestedByTheMailAndTemplatesByItsAccount() throws Exception {
        // The subject words pump and broken both belong to Pump faults, so Broken pump is
        // suggested and Colours, linked only to Painting, is not.
        String page = http("responses.jsp?refKey=" + open("fay@example.com", "My pump is broken"), null);
        // The suggested section is the text between the ids suggested and templates, and the
        // templates section follows it.
        String suggested = page.substring(page.indexOf("id=\"suggested\""), page.indexOf("id=\"templates\""));
        assertTrue(suggested, suggested.contains("<td>Broken pump</td>"));
        assertFalse(suggested, suggested.contains("Colours"));
        assertTrue(page, page.substring(page.indexOf("id=\"templates\"")).contains("<td>Greeting</td>"));
        // With a null subject, Painting's keyword null still does not bring Colours into the
        // suggestions.
        page = http("responses.jsp?refKey=" + open("fay@example.com", null), null);
        assertFalse(page, page.substring(page.indexOf("id=\"suggested\""), page.indexOf("id=\"templates\"")).contains("Colours"));
    }

    @Test
    public void aDocumentTakesTheCustomerAndAgentOfTheMailIntoTheReply() throws Exception {
        String ref = open("dan@example.com", "Pump question");
        // Item 3101 is the HTML greeting; its fields take Dan, found by the sender address, the
        // agent Cara Bell and the account's from name Service Desk, and the page shows the text
        // without the p tags.
        String page = http("kbdocument.jsp", "refKey=" + ref + "&itemID=3101&repository=MES&act=kbinsert");
        assertTrue(page, page.contains("Hello Dan, Cara Bell of Service Desk\n"));
        // The insert is recorded in the usage statistics of document 3101.
        assertEquals("Y", value("SELECT INSERTED_FLAG FROM IEM_DOC_USAGE_STATS WHERE KB_DOC_ID = 3101"));
    }

    @Test
    public void preferencesAreSavedAndReadBackAndBadRowsRefused() throws Exception {
        String page = http("preferences.jsp", "account=31&rows=30&mode=R&timeZone=3&since=WEEK&primary=N");
        // The time zone shown is the user's profile CLIENT_TIMEZONE_ID, which no class of the desk saves.
        assertTrue(page, page.contains("rows=30 mode=R timeZone=1 since=WEEK primary=N account=31"));
        // rows=many fails to parse, so the page reports NumberFormatException and still shows
        // rows=30 mode=R from the earlier save, with neither overwritten.
        page = http("preferences.jsp", "account=31&rows=many&mode=P&timeZone=1&since=TODAY&primary=Y");
        assertTrue(page, page.contains("NumberFormatException") && page.contains("rows=30 mode=R"));
    }

    @Test
    public void withoutACustomerNoLeadIsMadeAndNoDocumentMerged() throws Exception {
        // This sender matches no contact point, so the mail has no customer.
        String ref = open("nobody@example.com", "Who am I");
        // The lead count is taken before the request, to show afterwards that none was made.
        String leads = value("SELECT COUNT(*) FROM AS_SALES_LEADS");
        String lead = http("servicerequest.jsp", "refKey=" + ref + "&event=lead");
        assertTrue(lead, lead.contains("<p class=\"error\">") && lead.contains("<td id=\"lead\"></td>"));
        // The interaction keeps customer -1 and no lead.
        assertEquals("-1 ", value(RECORD, mail));
        assertEquals(leads, value("SELECT COUNT(*) FROM AS_SALES_LEADS"));
        String page = http("kbdocument.jsp", "refKey=" + ref + "&itemID=3101&repository=MES&act=kbinsert");
        assertTrue(page, page.contains("A merge field has no value"));
        // Only the part from the reply element onward is checked, where no merged greeting may
        // appear.
        assertFalse(page, page.substring(page.indexOf("id=\"reply\"")).contains("Hello"));
    }
}
