/*
 * Drives the agent desk's pages end to end while signed in as one agent. The class-wide setup
 * starts a GreenMail SMTP server, switches to an in-memory database, seeds accounts, agents,
 * routing classifications, profile values and reasons, and then signs in. Each test stores inbound
 * mail of its own with store, requests pages with get or http, and checks both the returned HTML
 * and database rows read through value. Actions on an opened mail need the refKey that ref scrapes
 * from an earlier page, so a mail is always opened before it is sent, saved, deleted, transferred
 * or rerouted. Every reply lands in the one shared GreenMail server, so the checks read its last
 * received message or compare message counts.
 */
package oracle.apps.iem.solo.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.solo.util.StatMonitorUtil;
import webhost.HostClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The agent desk's views over HTTP, as an agent (ada) works mail of account Sales (21) that the
 * service stored; replies go out to a GreenMail server on free ports. Each test works on mail of
 * its own. Account Quiet (22) has no mail waiting (the one a test stores there it takes at once);
 * bob is the other agent of Sales. Ada's language is D.
 */
public class AgentDeskTest {
    /**
     * dynamicPort takes a free port, and setup writes that port into OUT_PORT of accounts 21 and
     * 22 so their replies reach this server.
     */
    private static final GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @BeforeClass
    public static void start() throws Exception {
        // Started first, because the account insert below reads mail.getSmtp().getPort().
        mail.start();
        // Every later sql and value call runs against this database, so it is selected before any
        // insert.
        TestDbc.useMemoryDatabase("desk");
        // Each row takes one ? placeholder, and both are filled with the same GreenMail port.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME,"
            + " USER_NAME, PASSWORD, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT) VALUES (21, 'Sales', 'sales@localhost',"
            + " 'sales@localhost', 'Sales', 'sales', 'secret', '127.0.0.1', 1, '127.0.0.1', ?), (22, 'Quiet', 'quiet@localhost',"
            + " 'quiet@localhost', 'Quiet', 'quiet', 'secret', '127.0.0.1', 1, '127.0.0.1', ?)",
            mail.getSmtp().getPort(), mail.getSmtp().getPort());
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (21, 'ADA'), (22, 'BOB')");
        sql("INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID) VALUES (21, 23109), (22, 23109)");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME, SOURCE_NAME, RESOURCE_NAME)"
            + " VALUES (210, 21, 'ADA', 'Ada King', 'Ada King'), (220, 22, 'BOB', 'Bob Ray', 'Bob Ray')");
        // Resource 210 is agent of accounts 21 and 22, while resource 220 works only account 21,
        // which makes it the one other agent a Sales mail can be transferred to.
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (21, 21, 210), (22, 22, 210), (23, 21, 220)");
        // Account 23 serves only the classification test; the agent row after it gives resource
        // 210 access to it.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, IN_HOST, IN_PORT, OUT_HOST, OUT_PORT)"
            + " VALUES (23, 'Sorted', 'sorted@localhost', '127.0.0.1', 1, '127.0.0.1', 1)");
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (24, 23, 210)");
        // Sorted's mail is Small under 1000 bytes, else Scored when its classification's procedure gives 1 for it.
        sql("CREATE ALIAS IEM_TEST_SIGN FOR 'java.lang.Long.signum(long)'");
        // Small combines its rules with AND and has no procedure, while Scored is DYNAMIC and
        // names the alias above.
        sql("INSERT INTO IEM_ROUTE_CLASSIFICATIONS (ROUTE_CLASSIFICATION_ID, NAME, BOOLEAN_TYPE_CODE, PROCEDURE_NAME)"
            + " VALUES (2301, 'Small', 'AND', NULL), (2302, 'Scored', 'DYNAMIC', 'IEM_TEST_SIGN')");
        // Small has priority 1 and Scored has priority 2 on account 23.
        sql("INSERT INTO IEM_ACCOUNT_ROUTE_CLASS (ACCOUNT_ROUTE_CLASS_ID, EMAIL_ACCOUNT_ID, ROUTE_CLASSIFICATION_ID, PRIORITY)"
            + " VALUES (2301, 23, 2301, 1), (2302, 23, 2302, 2)");
        // The Small rule tests size < 1000 and the Scored rule tests that the number equals 1.
        sql("INSERT INTO IEM_ROUTE_CLASS_RULES (ROUTE_CLASS_RULE_ID, ROUTE_CLASSIFICATION_ID, KEY_TYPE_CODE, OPERATOR_TYPE_CODE, VALUE)"
            + " VALUES (2301, 2301, 'IEMNSIZE', '<', '1000'), (2302, 2302, 'IEMNNUMBER', '=', '1')");
        sql("INSERT INTO JTF_RS_ROLE_RELATIONS (ROLE_RELATE_ID, ROLE_RESOURCE_ID, ROLE_ID) VALUES (1, 220, 28)");
        // This role and this inactive session of resource 220 supply the role and last-login text
        // that the transfer list shows for that agent.
        sql("INSERT INTO IEU_SH_SESSIONS (SESSION_ID, RESOURCE_ID, APPLICATION_ID, BEGIN_DATE_TIME, ACTIVE_FLAG)"
            + " VALUES (1, 220, 680, TIMESTAMP '2026-12-01 08:30:00', 'F')");
        sql("INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NAME) VALUES (2100, 'Walk-in')");
        // IEM_DEFAULT_CUSTOMER_ID points at party 2100, and IEM_MC_SHOW_REASONS set to Y makes the
        // mail view offer the reason list that the delete test reads.
        sql("INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE)"
            + " VALUES ('IEM_DEFAULT_CUSTOMER_ID', '2100'), ('IEM_MC_SHOW_REASONS', 'Y')");
        // Level value 21 is user 21's id, so the signed-in agent's language is D and reason 12
        // appears as its D text.
        sql("INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)"
            + " VALUES ('ICX_LANGUAGE', 10004, 21, 'D')");
        sql("INSERT INTO JTF_IH_REASONS_TL (REASON_ID, LANGUAGE, REASON_CODE) VALUES (12, 'D', 'Werbung')");
        // Turns on the statistics monitor whose GET_WORK rows the timing test counts.
        sql("INSERT INTO JTF_PROPERTIES (APPLICATION_SHORT_NAME, PROPERTY_NAME, PROPERTY_VALUE) VALUES ('IEM', 'STAT_MONITOR_ON', 'Y')");
        // Signs in only after all seeding, so the work session starts against the finished data.
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        // The host is stopped before the mail server it may still be sending to.
        HostClient.stop();
        mail.stop();
    }

    /**
     * Every stored mail has the same sender and recipient, whatever account it is filed under; the
     * returned message id is the uid or msgID used in later URLs.
     */
    private static long store(long account, String subject, Date sent) throws Exception {
        return HostClient.store(account, "Ann <ann@example.com>", "sales@localhost", subject, sent);
    }

    /**
     * Files the mail under Sales with the current time as its sent date.
     */
    private static long store(String subject) throws Exception {
        return store(21, subject, new Date());
    }

    /**
     * Issues a request with no form data; the path carries any query string.
     */
    private static String get(String path) throws Exception {
        return http(path, null);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Opens a mail of Sales' queue on the mail view; returns its refKey. */
    private static String openQueued(long message) throws Exception {
        // The openQueue event takes the message id as uid and assigns the mail to the signed-in
        // agent.
        return ref(get("mail.jsp?event=openQueue&account=21&uid=" + message));
    }

    private static String ref(String page) {
        // Matches the first hidden refKey input made of digits, for example value="1234" yields
        // "1234".
        Matcher m = Pattern.compile("name=\"refKey\" value=\"(\\d+)\"").matcher(page);
        // On a miss the whole page becomes the failure message.
        assertTrue(page, m.find());
        return m.group(1);
    }

    private static String send(String ref, String to, String body) throws Exception {
        // The subject is always "RE: reply"; an empty recipient is still sent as to= so the error
        // path can be reached.
        return http("mail.jsp", "refKey=" + ref + "&event=send&to=" + enc(to) + "&subject=" + enc("RE: reply") + "&body=" + enc(body));
    }

    @Test
    public void homePageCountsTheWaitingMailOfEachAccount() throws Exception {
        store("Home count");
        // Counted after the store, the home page is expected to show one more than these
        // RESOURCE_ID 0 rows; for example 4 rows means the page must show 5.
        String waiting = value("SELECT COUNT(*) FROM IEM_RT_PROC_EMAILS WHERE EMAIL_ACCOUNT_ID = 21 AND RESOURCE_ID = 0");
        String home = get("");
        assertTrue(home, home.contains("<td>Sales</td><td>All</td>\n<td>" + (Integer.parseInt(waiting) + 1) + "</td>"));
        // Quiet must show 0 because every test that stores mail there takes it at once.
        assertTrue(home, home.contains("<td>Quiet</td><td>All</td>\n<td>0</td>"));
    }

    @Test
    public void queuedMailIsClassifiedByItsSizeAndByTheNumberOfADynamicClassification() throws Exception {
        // "Short" stays under 1000 bytes and should count under Small.
        store(23, "Short", new Date());
        StringBuffer subject = new StringBuffer("Long");
        // "Long" has 4 characters and each " and long" adds 9, so the loop stops after 111 appends
        // at 1003 characters, well above the Small limit.
        while (subject.length() < 1000)
            subject.append(" and long");
        store(23, subject.toString(), new Date());
        String home = get("");
        // Each classification counts exactly 1 because these two are the only mails of account 23.
        assertTrue(home, home.contains("<td>Sorted</td><td>Small</td>\n<td>1</td>"));
        assertTrue(home, home.contains("<td>Sorted</td><td>Scored</td>\n<td>1</td>"));
    }

    @Test
    public void inboxListsQueuedMailUntilTheAgentOpensIt() throws Exception {
        long id = store("Inbox listing");
        // The inbox page is split at the "Unread in the queue" heading: the agent's own mail is
        // above it and the queue is below it.
        String before = get("inbox.jsp?account=21");
        assertTrue(before.substring(before.indexOf("Unread in the queue")).contains("Inbox listing"));
        openQueued(id);
        String after = get("inbox.jsp?account=21");
        // After opening, the mail must appear above the heading and no longer below it.
        assertTrue(after.substring(0, after.indexOf("Unread in the queue")).contains("Inbox listing"));
        assertFalse(after.substring(after.indexOf("Unread in the queue")).contains("Inbox listing"));
    }

    @Test
    public void theNextMailIsTakenFromTheQueueAndAnEmptyQueueSaysSo() throws Exception {
        // Account 22 is empty before the store, so the next event reports that no data was found.
        assertTrue(get("mail.jsp?event=next&account=22").contains("Error: No Data found"));
        store(22, "Quiet question", new Date());
        String page = get("mail.jsp?event=next&account=22");
        // HostClient.store gives each body the text "Text of " followed by the subject, and the
        // reply subject is prefixed with "RE: ".
        assertTrue(page, page.contains("<pre>Text of Quiet question</pre>"));
        assertTrue(page, page.contains("value=\"RE: Quiet question\""));
        // Taking the mail with next assigns it to resource 210.
        assertEquals("210", value("SELECT RESOURCE_ID FROM IEM_RT_PROC_EMAILS WHERE SUBJECT = 'Quiet question'"));
    }

    @Test
    public void aNewMailTakesAnAttachmentAndLosesItAgain() throws Exception {
        // The compose event opens a new mail and hands out its refKey.
        String ref = ref(get("mail.jsp?event=compose&account=21"));
        // Hand-written multipart body with boundary XX carrying refKey, event=attach and a
        // text/plain file part named terms.txt; the page must then list the file.
        assertTrue(http("mail.jsp", "--XX\r\nContent-Disposition: form-data; name=\"refKey\"\r\n\r\n" + ref + "\r\n--XX\r\n"
                        + "Content-Disposition: form-data; name=\"event\"\r\n\r\nattach\r\n--XX\r\nContent-Disposition: form-data;"
                        + " name=\"file\"; filename=\"terms.txt\"\r\nContent-Type: text/plain\r\n\r\nterms\r\n--XX--\r\n")
                   .contains("<li>terms.txt"));
        // Detach names the file, and the list must no longer show it.
        assertFalse(get("mail.jsp?refKey=" + ref + "&event=detach&name=terms.txt").contains("<li>terms.txt"));
    }

    @Test
    public void aMailComposedWithAnotherApplicationsParametersTakesTheirAddressesAndSubject() throws Exception {
        // Parameter row 21 is the one mcpID=21 names below; its to, cc and subject must fill the
        // compose form.
        sql("INSERT INTO IEM_MC_PARAMETERS (MC_PARAMETER_ID, MASTER_ACCOUNT_ID, TO_ADDRESS_LIST, CC_ADDRESS_LIST, SUBJECT)"
            + " VALUES (?, ?, ?, ?, ?)", 21, 21, "ann@example.com", "boss@example.com", "Your parcel 4711");
        String page = get("mail.jsp?event=compose&mcpID=21&account=21");
        assertTrue(page, page.contains("name=\"to\" size=\"60\" value=\"ann@example.com\""));
        assertTrue(page, page.contains("name=\"cc\" size=\"60\" value=\"boss@example.com\""));
        assertTrue(page, page.contains("name=\"subject\" size=\"60\" value=\"Your parcel 4711\""));
    }

    @Test
    public void aDraftSavedAndClosedIsThereWhenTheMailIsOpenedAgain() throws Exception {
        long id = store("Draft me");
        String ref = openQueued(id);
        // Saving the draft keeps the mail open under the same refKey.
        assertTrue(http("mail.jsp", "refKey=" + ref + "&event=saveMail&to=ann%40example.com&subject=RE&body=" + enc("First thoughts"))
                   .contains("Done: saveMail"));
        // The inbound media item of the stored message supplies the inbKey used to reopen it.
        String prime = value("SELECT RT_MEDIA_ITEM_ID FROM IEM_RT_MEDIA_ITEMS WHERE MESSAGE_ID = ? AND EMAIL_TYPE = 'I'", id);
        // Reopening uses classID=0 and an empty class.
        String page = get("mail.jsp?event=open&inbKey=" + prime + "&msgID=" + id + "&classID=0&class=");
        // The reopened mail shows Outbound status and the draft body saved before.
        assertTrue(page, page.contains("Status: Outbound"));
        assertTrue(page, page.contains(">First thoughts</textarea>"));
    }

    @Test
    public void aReplyGoesOutWithItsReferenceAndLeavesTheRecordsOfTheSend() throws Exception {
        long id = store("Where is my parcel");
        String ref = openQueued(id);
        // A send without a recipient is refused, and the mail stays open, so the next send can
        // reuse the same refKey.
        assertTrue(send(ref, "", "No one to send to").contains("Error: Got NULL recipients."));
        assertTrue(send(ref, "ann@example.com", "It is on its way").contains("Done: send"));
        // The last message the shared server received is this reply.
        MimeMessage sent = mail.getReceivedMessages()[mail.getReceivedMessages().length - 1];
        // In-Reply-To must equal the SMTP message id stored for the inbound mail.
        assertEquals(value("SELECT SMTP_MESSAGE_ID FROM IEM_MS_BASE_HEADERS WHERE MESSAGE_ID = ?", id), sent.getHeader("In-Reply-To", null));
        // The fixed subject gets a "[REF:" tag appended when it goes out.
        assertTrue(sent.getSubject().startsWith("RE: reply [REF:"));
        // The archive records the reply as type R against the inbound message.
        assertEquals("R", value("SELECT MESSAGE_TYPE FROM IEM_ARCH_MSGDTLS WHERE INBOUND_MESSAGE_ID = ?", id));
        assertEquals("30", value("SELECT ACTION_ID FROM JTF_IH_ACTIVITIES WHERE DOC_ID = ?", id));
        // Once answered, the mail has no row left in the processing table.
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = ?", id));
    }

    @Test
    public void deleteTransferAndRerouteWrapUpWithTheReasonGiven() throws Exception {
        long spam = store("Cheap watches");
        long hard = store("Hard question");
        long lost = store("Lost mail");
        // Opened through get rather than openQueued so the page itself can be kept: its transfer
        // list and reasons are checked, and its refKey is reused for the transfer.
        String page = get("mail.jsp?event=openQueue&account=21&uid=" + hard);
        assertTrue(page, page.contains("Bob Ray (Email Center Agent, last login 2026-12-01 08:30:00)"));
        assertTrue(page, page.contains("<option value=\"12\">Werbung</option>")); // in ada's language
        // Deletes with reason 12.
        http("mail.jsp", "refKey=" + openQueued(spam) + "&event=delete&reason=12");
        // Transfers to resource 220 with a note.
        http("mail.jsp", "refKey=" + ref(page) + "&event=transfer&toAgent=220&reason=11&note=" + enc("Bob knows"));
        // Reroutes back to account 21 with toClass=-1, type=77 and reason 16.
        http("mail.jsp", "refKey=" + openQueued(lost) + "&event=reroute&toAccount=21&toClass=-1&type=77&reason=16");
        // A deleted mail is archived as type D, and its activity carries the reason given.
        assertEquals("D", value("SELECT MESSAGE_TYPE FROM IEM_ARCH_MSGDTLS WHERE MESSAGE_ID = ?", spam));
        assertEquals("12", value("SELECT REASON_ID FROM JTF_IH_ACTIVITIES WHERE DOC_ID = ?", spam));
        assertEquals("220", value("SELECT RESOURCE_ID FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = ?", hard));
        // No other test here transfers mail, so exactly one note of this type is expected.
        assertEquals("Bob knows", value("SELECT NOTES FROM JTF_NOTES_VL WHERE NOTE_TYPE = 'IEM_TRANSFER_REASON'"));
        // Rerouting leaves the mail in account 21 with no owner, that is resource 0.
        assertEquals("21 0", value("SELECT EMAIL_ACCOUNT_ID || ' ' || RESOURCE_ID FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = ?", lost));
    }

    @Test
    public void sentMailIsFoundViewedAndSentAgain() throws Exception {
        long id = store("Find me later");
        send(openQueued(id), "ann@example.com", "Found you");
        // The reply's archived message id becomes the uid for the Sent folder pages.
        String out = value("SELECT MESSAGE_ID FROM IEM_ARCH_MSGDTLS WHERE INBOUND_MESSAGE_ID = ?", id);
        // The subject filter "reply" matches the sent subject "RE: reply [REF:...".
        assertTrue(get("search.jsp?agentAcct=21&folder=Sent&subject=reply").contains("&uid=" + out + "\">View"));
        assertTrue(get("search.jsp?event=view&agentAcct=21&folder=Sent&uid=" + out).contains("<pre>Found you</pre>"));
        // Counting before the resend means mail sent by other tests does not matter.
        int before = mail.getReceivedMessages().length;
        assertTrue(get("search.jsp?event=resend&agentAcct=21&folder=Sent&uid=" + out).contains("Sent again"));
        assertEquals(before + 1, mail.getReceivedMessages().length);
    }

    @Test
    public void theThreadShowsTheMailAndItsReply() throws Exception {
        long id = store("Thread start");
        send(openQueued(id), "ann@example.com", "Thread answer");
        String thread = get("thread.jsp?messageID=" + id);
        // The inbound text must come before the reply in the thread page.
        assertTrue(thread, thread.indexOf("Text of Thread start") < thread.indexOf("Thread answer"));
    }

    @Test
    public void theWorkSessionBegunAtSignInCountsTheMailOpenedAndTheBreaks() throws Exception {
        // Opening a queued mail records an EMAIL_OPENED activity in the agent's work session.
        openQueued(store("Count me"));
        String page = get("activity.jsp?event=break&reason=BREAK_RSN_LUNCH");
        // Counts the opens of every test run so far, because the database is shared across the
        // class.
        String opened = value("SELECT COUNT(*) FROM IEU_SH_ACTIVITIES A JOIN IEU_SH_SESSIONS S ON S.SESSION_ID = A.SESSION_ID"
                              + " WHERE S.RESOURCE_ID = 210 AND A.ACTIVITY_TYPE_CODE = 'EMAIL_OPENED'");
        assertTrue(page, Integer.parseInt(opened) > 0);
        // The row repeats that count in three cells, for example 3 opens gives <td>3</td> three
        // times.
        assertTrue(page, page.contains("<tr><td>EMAIL_OPENED</td><td>" + opened + "</td>\n<td>" + opened + "</td>\n<td>" + opened + "</td></tr>"));
        // Only this test takes a break, so the one BREAK row is active while on break and inactive
        // after event=back.
        assertEquals("T", value("SELECT ACTIVE_FLAG FROM IEU_SH_ACTIVITIES WHERE ACTIVITY_TYPE_CODE = 'BREAK'"));
        get("activity.jsp?event=back");
        assertEquals("F", value("SELECT ACTIVE_FLAG FROM IEU_SH_ACTIVITIES WHERE ACTIVITY_TYPE_CODE = 'BREAK'"));
    }

    @Test
    public void theCountSinceSignInLeavesOutTheMailOtherAgentsOpened() throws Exception {
        // A session of another agent (resource 230) whose id lies above ada's.
        sql("INSERT INTO IEU_SH_SESSIONS (SESSION_ID, RESOURCE_ID, APPLICATION_ID, BEGIN_DATE_TIME, ACTIVE_FLAG)"
            + " VALUES (900000, 230, 680, TIMESTAMP '2026-12-01 08:00:00', 'F')");
        sql("INSERT INTO IEU_SH_ACTIVITIES (ACTIVITY_ID, SESSION_ID, RESOURCE_ID, ACTIVITY_TYPE_CODE, BEGIN_DATE_TIME, ACTIVE_FLAG)"
            + " VALUES (900000, 900000, 230, 'EMAIL_OPENED', TIMESTAMP '2026-12-01 08:00:00', 'F')");
        openQueued(store("Mine alone"));
        String page = get("activity.jsp");
        String opened = value("SELECT COUNT(*) FROM IEU_SH_ACTIVITIES A JOIN IEU_SH_SESSIONS S ON S.SESSION_ID = A.SESSION_ID"
                              + " WHERE S.RESOURCE_ID = 210 AND A.ACTIVITY_TYPE_CODE = 'EMAIL_OPENED'");
        assertTrue(page, page.contains("<tr><td>EMAIL_OPENED</td><td>" + opened + "</td>\n<td>" + opened + "</td>\n<td>" + opened + "</td></tr>"));
    }

    @Test
    public void timingStatisticsShowTheCallsTheDeskTimedAndAreDeleted() throws Exception {
        store(22, "Timed", new Date());
        get("mail.jsp?event=next&account=22");
        String count = "SELECT COUNT(*) FROM IEM_CLIENT_RT_STATS WHERE TEST_TYPE = 'GET_WORK' AND APPLICATION_ID = 680";
        Matcher calls = null;
        // Polls the statistics page up to 50 times, 200 ms apart, which is about 10 seconds, until
        // a GET_WORK row appears; group 2 is the fourth number cell after the type.
        for (int i = 0; i < 50 && !(calls = Pattern.compile("<tr><td>GET_WORK</td>(<td>\\d+</td>){3}<td>(\\d+)</td>").matcher(get("stats.jsp"))).find(); i++)
            Thread.sleep(200);
        assertTrue(Integer.parseInt(value(count)) > 0);
        // That cell must equal the number of GET_WORK rows in the table.
        assertEquals(value(count), calls.group(2));
        // a page of one type from the second: GET_WORK alone
        Vector types = new Vector(Arrays.asList(new String[] { "DB_GET_WORK", "GET_WORK" }));
        // Asked for two types, the result's keys must be GET_WORK alone.
        assertEquals(Collections.singleton("GET_WORK"),
                     StatMonitorUtil.getInstance().getStats(680, types, null, null, "0", "0", "23", "59", 1, 1).keySet());
        get("stats.jsp?event=delete");
        assertEquals("0", value(count));
    }

    @Test
    public void aSearchByDateFindsMailOfTheAfternoon() throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Only the hour changes, so the mail is dated today at 15 o'clock with the current
        // minutes.
        day.set(java.util.Calendar.HOUR_OF_DAY, 15);
        Date afternoon = day.getTime();
        long id = store(21, "Afternoon mail", afternoon);
        // Opening the mail moves it into the agent's Inbox folder, where the search looks.
        openQueued(id);
        // The date is formatted as dd-MMM-yyyy in the default locale, and the same day serves as
        // both bounds of the search.
        String date = new java.text.SimpleDateFormat("dd-MMM-yyyy").format(afternoon);
        assertTrue(get("search.jsp?agentAcct=21&folder=Inbox&subject=Afternoon&from=" + date + "&to=" + date).contains("&uid=" + id + "\">View"));
    }
}
