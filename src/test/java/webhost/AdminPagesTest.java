/*
 * Exercises the admin pages, which are all served through one chrome page that takes the page path
 * as a parameter. The get helper appends a query to that path, and post sends form fields headed
 * by a _form field naming the same page. A GreenMail server on runtime-chosen ports gives real
 * IMAP logins to three users, so account create, duplicate and update can be checked against that
 * server. The seed adds inactive account 301 with a server entry, account 302 with an agent, and
 * intent 501 with one question keyword. Several posts follow a get or post whose result is
 * ignored, which opens the flow the post continues.
 */
package webhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.iem.TestDbc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The admin pages (ssa), each job through its controller and module as the web host serves them. */
public class AdminPagesTest {
    /**
     * Dynamic ports avoid fixed port numbers. Tests read the IMAP port through getImap().getPort()
     * wherever an account form needs it.
     */
    private static final GreenMail mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));

    @BeforeClass
    public static void start() throws Exception {
        TestDbc.useMemoryDatabase("adminpages");
        // The server is started before its users are set up.
        mail.start();
        // These three logins are the user names given to accounts created, copied or updated
        // later. Their passwords must match the ones those tests post or store.
        mail.setUser("sales@localhost", "sales", "s3cret");
        mail.setUser("ops@localhost", "ops", "0ps");
        mail.setUser("copy@localhost", "copy", "c0py");
        // Both default-number profile values are seeded. Account 301 is inactive, has an incoming
        // host and port, and has no agent. Account 302 is inactive and has agent 1. Intent 501
        // (Shipping, language GB) has one question keyword, "parcel", with weight 2.
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (7, 'ADA');"
            + "INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE) VALUES ('IEM_DEFAULT_CUSTOMER_NUMBER', '1');"
            + "INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE) VALUES ('IEM_DEFAULT_RESOURCE_NUMBER', '1');"
            + "INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, EMAIL_ADDRESS, FROM_NAME, USER_NAME, PASSWORD, IN_HOST, IN_PORT, ACTIVE_FLAG)"
            + " VALUES (301, 'help@example.com', 'Help', 'help', 'x', '127.0.0.1', 1, 'N');"
            + "INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, EMAIL_ADDRESS, FROM_NAME, USER_NAME, ACTIVE_FLAG)"
            + " VALUES (302, 'desk@example.com', 'Desk', 'desk', 'N');"
            + "INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (1, 302, 70);"
            + "INSERT INTO IEM_INTENTS (INTENT_ID, INTENT, INTENT_LANG, THEME_ENABLED) VALUES (501, 'Shipping', 'GB', 'N');"
            + "INSERT INTO IEM_INTENT_DTLS (INTENT_DTL_ID, INTENT_ID, KEYWORD, WEIGHT, QUERY_RESPONSE) VALUES (1, 501, 'parcel', 2, 'Q')");
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        // The host is stopped before the mail server.
        HostClient.stop();
        mail.stop();
    }

    /** An admin page (a/webui/XxxPG under ssa) with a query, or posted its own form's fields. */
    private static String get(String page, String query) throws Exception {
        // The page path is joined after the ssa prefix, and the query after an &. An empty query
        // leaves a trailing &.
        return http("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/" + page + "&" + query, null);
    }

    private static String post(String page, String fields) throws Exception {
        // The fields follow the _form entry in the post body. The URL itself carries only the page
        // path.
        return http("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/" + page, "_form=/oracle/apps/iem/ssa/" + page + "&" + fields);
    }

    /** The hidden fields of a page, as its form posts them (name=value&...). */
    private static String hidden(String page) {
        // Only hidden inputs written exactly in this attribute order are matched, with a
        // word-character name and a quoted value. Values are copied without re-encoding, and each
        // pair ends in &, so an input named A with value 1 gives "A=1&", ready for more fields.
        StringBuffer b = new StringBuffer();
        for (Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(page); m.find();)
            b.append(m.group(1)).append('=').append(m.group(2)).append('&');
        return b.toString();
    }

    private static final String ACCOUNTS = "config/webui/EmailAccountSummaryPG";

    @Test
    public void accountsAreListedAndOnlyAnUnusedInactiveOneOffersDelete() throws Exception {
        // The summary opened on account 301 shows its details by its from name.
        String page = get(ACCOUNTS, "EmailAccountId=301");
        assertTrue(page.contains("<h2>Account Details: Help</h2>"));
        // Account 301 is inactive and has no agent, so it gets a delete link. Account 302 is also
        // inactive but has agent 1, so it gets none.
        assertTrue(page.contains("deleteEmailAccount&amp;emailAccountId=301"));
        assertFalse(page.contains("deleteEmailAccount&amp;emailAccountId=302"));
    }

    @Test
    public void anActiveAccountIsCreatedWithItsFoldersOnlyWithTheServersPassword() throws Exception {
        // The Create button returns the create page, which already holds the new account's id in a
        // hidden field.
        String created = post(ACCOUNTS, "AccountCreate=Create");
        assertTrue(created.contains("<title>Create Email Account</title>"));
        // (?s) lets .* run across lines, and the whole page is replaced by the captured id digits.
        String id = created.replaceAll("(?s).*name=\"HidEmailAccountId\" value=\"(\\d+)\".*", "$1");
        // A full active account form aimed at the GreenMail IMAP port. Password fields are added
        // per call.
        String form = "EmailAddress=sales@example.com&FromName=Sales&UserName=sales&InHost=127.0.0.1&InPort="
            + mail.getImap().getPort() + "&ActiveFlag=Y&AccountLanguage=GB&KemFlag=0&HidEmailAccountId=" + id + "&Apply=Apply";
        // A wrong password fails the IMAP login, and the account is not created.
        assertTrue(post("config/webui/EmailAccountPG", form + "&UserPassword=bad&UserReenterPassword=bad")
                   .contains("The IMAP server refused the user name and password."));
        String right = "&UserPassword=s3cret&UserReenterPassword=s3cret";
        // With the right password, only the domainless address is left to reject.
        assertTrue(post("config/webui/EmailAccountPG", form.replace("sales@example.com", "sales@") + right)
                   .contains("The email address is not valid."));
        assertTrue(post("config/webui/EmailAccountPG", form + right).contains("The account Sales was created."));
        // The stored password is the one that passed the login.
        assertEquals("s3cret", value("SELECT PASSWORD FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = ?", id));
        // CREATED_BY is 7, the signed-in user.
        assertEquals("7", value("SELECT CREATED_BY FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = ?", id));
        // The new account's folder exists on the server under the sales user, so creating the
        // account also created it there.
        assertNotNull(mail.getManagers().getImapHostManager().getFolder(mail.getManagers().getUserManager().getUser("sales"),
                                                                        "Oracle Retry"));
        // The new account is linked to classification id 0.
        assertEquals("0", value("SELECT ROUTE_CLASSIFICATION_ID FROM IEM_ACCOUNT_ROUTE_CLASS WHERE EMAIL_ACCOUNT_ID = ?", id));
    }

    /**
     * An account made here gets a classification with a rule on the setup pages, beside its
     * unclassified folder: mail that meets the rule gets the classification, other mail the
     * folder, and both show in the queue search of a supervisor of the account.
     */
    @Test
    public void mailOfANewAccountGetsItsClassificationOrElseTheUnclassifiedFolder() throws Exception {
        // Only the new id is kept from the create page.
        String id = post(ACCOUNTS, "AccountCreate=Create").replaceAll("(?s).*name=\"HidEmailAccountId\" value=\"(\\d+)\".*", "$1");
        // An inactive account saves with no password or server fields.
        assertTrue(post("config/webui/EmailAccountPG", "EmailAddress=lost@example.com&FromName=Lost&UserName=lost&ActiveFlag=N"
                        + "&AccountLanguage=GB&KemFlag=0&Apply=Apply&HidEmailAccountId=" + id).contains("The account Lost was created."));
        // Classification Missing matches subjects containing "missing".
        http("iemrclscsss.jsp", "event=update&action=CREATE&existRules=0&ruleChain=AND&curNumOfAddRows=1&className=Missing"
             + "&rule_table:key:0=IEMSSUBJECT&rule_table:operator:0=CONTAINS&rule_table:Changed:0=true&rule_table:ruleValue:0=missing");
        // Row 0 below marks the classification as added (classId:0=true), and its className field
        // carries the classification id.
        String missing = value("SELECT ROUTE_CLASSIFICATION_ID FROM IEM_ROUTE_CLASSIFICATIONS WHERE NAME = 'Missing'");
        String row = "&class_table:priority:0=1&class_table:enabled:0=Y&accountId=" + id;
        http("iemrclsasss.jsp", "event=update&rowCount=1&class_table:classId:0=true&class_table:className:0=" + missing + row);
        // Applied again with no classification left to add, the page saves the account's own, numbered from 1.
        http("iemrclsasss.jsp", "event=update&rowCount=1&class_table:classId:0=" + missing + row);
        // In id order, classification 0 has priority 0 and Missing has priority 1, giving "0 1".
        assertEquals("0 1", value("SELECT LISTAGG(PRIORITY, ' ') WITHIN GROUP (ORDER BY ROUTE_CLASSIFICATION_ID)"
                                  + " FROM IEM_ACCOUNT_ROUTE_CLASS WHERE EMAIL_ACCOUNT_ID = ?", id));
        // Makes user 7 a resource and an agent on the new account, which is what lets the queue
        // search below list that account's mail. The ? is bound to the account id.
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME) VALUES (77, 7, 'ADA');"
            + "INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (77, ?, 77)", id);
        // The first subject contains "missing" and the second does not.
        HostClient.store(Long.parseLong(id), "ann@example.com", "lost@example.com", "Order 5 missing", new Date());
        HostClient.store(Long.parseLong(id), "ann@example.com", "lost@example.com", "Hello there", new Date());
        String queue = http("iemspv_queuesearch.jsp", "dataValidationError=&event=search&hidEmailAccountId=" + id);
        // The page is passed as the message, so a failure prints it.
        assertTrue(queue, queue.contains("<td>Order 5 missing</td><td>Missing</td>")
                   && queue.contains("<td>Hello there</td><td>Unclassified</td>"));
    }

    @Test
    public void aDuplicateStartsFromTheChosenAccountsServerAndIsSavedUnderAnUnusedUserName() throws Exception {
        // Reposts the hidden fields of account 301's summary with the duplicate event.
        String copy = post(ACCOUNTS, hidden(get(ACCOUNTS, "EmailAccountId=301")) + "event=duplicateAccount");
        // The copy form is prefilled with account 301's host and port.
        assertTrue(copy.contains("<input name=\"InHost\" value=\"127.0.0.1\">"));
        assertTrue(copy.contains("<input name=\"InPort\" value=\"1\">"));
        String id = copy.replaceAll("(?s).*name=\"HidEmailAccountId\" value=\"(\\d+)\".*", "$1");
        // The form ends in "UserName=" so that each call supplies the user name.
        String form = "EmailAddress=copy@example.com&FromName=Copy&InHost=127.0.0.1&InPort=" + mail.getImap().getPort()
            + "&ActiveFlag=Y&AccountLanguage=GB&KemFlag=0&UserPassword=c0py&UserReenterPassword=c0py&HidEmailAccountId=" + id
            + "&Apply=Apply&UserName=";
        // "help" is account 301's user name, so it is refused.
        assertTrue(post("config/webui/EmailAccountPG", form + "help").contains("Another account has this user name."));
        // "copy" is unused and matches the GreenMail user, and the password passes the login.
        assertTrue(post("config/webui/EmailAccountPG", form + "copy").contains("The account Copy was created."));
    }

    @Test
    public void anUpdateRecordsTheChangeForTheCaches() throws Exception {
        // Account 303 is inactive and has an outgoing host to clear.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, EMAIL_ADDRESS, FROM_NAME, USER_NAME, OUT_HOST, ACTIVE_FLAG)"
            + " VALUES (303, 'info@example.com', 'Info', 'info', '127.0.0.1', 'N')");
        get(ACCOUNTS, "event=updateEmailAccount&emailAccountId=303&accountDisplayName=Info&HidSelectAccountId=303");
        // An empty OutHost field is stored as NULL, as the check after this save shows.
        assertTrue(post("config/webui/EmailAccountUpdatePG", "AccountDesc=Questions&FromName=Info&OutHost=&HidEmailAccountId=303&Apply=Apply")
                   .contains("The account Info was updated."));
        assertEquals("Questions", value("SELECT DESCRIPTION FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = 303"));
        assertNull(value("SELECT OUT_HOST FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = 303"));
        // VALUE is quoted because it is an SQL keyword. The row keyed by the account id records an
        // UPDATE.
        assertEquals("UPDATE", value("SELECT PARAM FROM IEM_COMP_RT_STATS WHERE \"VALUE\" = '303'"));
        // A second table also records the change, as an update for account 303.
        assertEquals("update", value("SELECT ACTION FROM IEM_EMTA_CONFIG_PARAMS WHERE EMAIL_ACCOUNT_ID = 303"));
    }

    @Test
    public void anActiveAccountsUpdateLogsInWithTheStoredPassword() throws Exception {
        // Account 304 is active on the GreenMail port, but its stored password does not match the
        // ops user. The ? takes the port.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, EMAIL_ADDRESS, FROM_NAME, USER_NAME, PASSWORD, IN_HOST, IN_PORT,"
            + " ACTIVE_FLAG) VALUES (304, 'ops@example.com', 'Ops', 'ops', 'stale', '127.0.0.1', ?, 'Y')", mail.getImap().getPort());
        get(ACCOUNTS, "event=updateEmailAccount&emailAccountId=304&accountDisplayName=Ops");
        // The update form has no password fields, so the login check can use only the stored
        // password.
        String form = "HidEmailAccountId=304&ActiveFlag=Y&AccountDesc=Sales&Apply=Apply";
        assertTrue(post("config/webui/EmailAccountUpdatePG", form)
                   .contains("The IMAP server refused the user name and password."));
        // Setting the stored password to the server's lets the same form through.
        sql("UPDATE IEM_MSTEMAIL_ACCOUNTS SET PASSWORD = '0ps' WHERE EMAIL_ACCOUNT_ID = 304");
        assertTrue(post("config/webui/EmailAccountUpdatePG", form).contains("was updated."));
    }

    @Test
    public void aDeletedAccountIsMarkedAndLosesItsLinks() throws Exception {
        // Account 305 is inactive and has a route link, an intent link, and one message still in
        // processing.
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, EMAIL_ADDRESS, FROM_NAME, ACTIVE_FLAG) VALUES (305, 'old@example.com', 'Old', 'N');"
            + "INSERT INTO IEM_ACCOUNT_ROUTES (ACCOUNT_ROUTE_ID, EMAIL_ACCOUNT_ID, ROUTE_ID) VALUES (9, 305, 1);"
            + "INSERT INTO IEM_ACCOUNT_INTENTS (INTENT_ID, EMAIL_ACCOUNT_ID) VALUES (501, 305);"
            + "INSERT INTO IEM_RT_PROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID) VALUES (90, 305)");
        // A delete first asks, and the page offers a Yes button.
        String ask = get(ACCOUNTS, "event=deleteEmailAccount&emailAccountId=305&accountDisplayName=Old&accountStatus=N");
        assertTrue(ask.contains("Delete the account Old?") && ask.contains("name=\"DeleteYesButton\""));
        String yes = "emailAccountId=305&accountDisplayName=Old&accountStatus=N&DeleteYesButton=Y";
        // Posting Yes while a message is in processing refuses the delete.
        assertTrue(http("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/" + ACCOUNTS, yes)
                   .contains("The account Old has mail being processed."));
        sql("DELETE FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = 90");
        // With the processing row gone, the same Yes deletes the account.
        assertTrue(http("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/" + ACCOUNTS, yes).contains("The account Old was deleted."));
        // The row remains, marked with DELETED_FLAG Y, while its route and intent links are
        // removed.
        assertEquals("Y", value("SELECT DELETED_FLAG FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = 305"));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_ACCOUNT_ROUTES WHERE EMAIL_ACCOUNT_ID = 305"));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_ACCOUNT_INTENTS WHERE EMAIL_ACCOUNT_ID = 305"));
    }

    @Test
    public void theMonitorShowsTheProcessorAndEachAccount() throws Exception {
        // Process Worker-1 and account 301's status rows are stamped now. Account 301's row has
        // failure flag 1.
        sql("INSERT INTO IEM_DP_PROCESS_STATUS (DP_PROCESS_STATUS_ID, PROCESS_NAME, CREATION_DATE, LAST_UPDATE_DATE)"
            + " VALUES (1, 'Worker-1', SYSDATE, SYSDATE);"
            + "INSERT INTO IEM_DP_ACCT_STATUS (DP_ACCT_STATUS_ID, EMAIL_ACCOUNT_ID, INBOX_MSG_COUNT, PROCESSED_MSG_COUNT,"
            + " RETRY_MSG_COUNT, FAILURE_FLAG, LAST_UPDATE_DATE) VALUES (1, 301, 0, 4, 1, 1, SYSDATE)");
        String page = get("dpmonitor/webui/DPMonitorPG", "");
        // The processor is shown with the ok icon.
        assertTrue(page.contains("<p>Processor: <img src=\"/OA_MEDIA/okind_status.gif\"></p>"));
        // Account 301 shows as Inactive with the critical icon, matching its failure flag.
        assertTrue(page.contains("<td>help@example.com</td><td>Inactive</td><td><img src=\"/OA_MEDIA/criticalind_status.gif\">"));
        assertTrue(page.contains("<td>Worker-1</td><td><img src=\"/OA_MEDIA/okind_status.gif\">"));
        // The active-only view leaves out account 301, which is inactive.
        assertFalse(post("dpmonitor/webui/DPMonitorPG", "viewChoice=ONLY_ACTIVE_ACCOUNTS&GoButton=Go").contains("help@example.com"));
    }

    @Test
    public void selectedLogEntriesAreDeleted() throws Exception {
        // Both log rows belong to account 302 and have the same error code.
        sql("INSERT INTO IEM_DP_LOGS (DP_LOG_ID, EMAIL_ACCOUNT_ID, ERROR_CODE, MSG_SUBJECT) VALUES (1, 302, 'IEM_SQL_EXCP', 'First');"
            + "INSERT INTO IEM_DP_LOGS (DP_LOG_ID, EMAIL_ACCOUNT_ID, ERROR_CODE, MSG_SUBJECT) VALUES (2, 302, 'IEM_SQL_EXCP', 'Second')");
        // Viewing details for account 302 opens its log. The error code is shown as message text.
        String log = get("dpmonitor/webui/DPMonitorPG", "event=viewDetails&acctID=302&AccountName=desk");
        assertTrue(log.contains("<td>First</td><td></td><td>A database statement failed.</td>"));
        // Selecting row 0 and deleting removes the entry First, leaving one entry for the account.
        assertFalse(post("dpmonitor/webui/DPLogPG", "LogTable:Selection:0=Y&DeleteButton=Delete").contains("<td>First</td>"));
        assertEquals("1", value("SELECT COUNT(*) FROM IEM_DP_LOGS WHERE EMAIL_ACCOUNT_ID = 302"));
    }

    @Test
    public void migrationIsCountedAndAFailedMessageRetried() throws Exception {
        // Migration 1 covers account 302's inbox folder, with one mail done (D) and one failed (E)
        // with its error text.
        sql("INSERT INTO IEM_MIGRATION_DETAILS (MIGRATION_ID, EMAIL_ACCOUNT_ID, FOLDER_TYPE, FOLDER_NAME) VALUES (1, 302, 'I', 'Inbox/ann');"
            + "INSERT INTO IEM_MIGRATION_STORE_TEMP (MAIL_ID, MIGRATION_ID, SUBJECT, DP_STATUS) VALUES (1, 1, 'Done', 'D');"
            + "INSERT INTO IEM_MIGRATION_STORE_TEMP (MAIL_ID, MIGRATION_ID, SUBJECT, DP_STATUS, ERROR_TEXT) VALUES (2, 1, 'Bad', 'E', 'unreadable')");
        String summary = get("migrate/webui/MigrationSummaryPG", "");
        // The summary row for account 302 reads Completed with counts 2, 1 and 1, then No.
        assertTrue(summary.contains("<td>desk@example.com</td><td>Completed</td><td>2</td><td>1</td><td>1</td><td>No</td>"));
        // Error details are opened for the inbox type of account 302.
        String errors = get("migrate/webui/MigrationSummaryPG",
                            "event=gotoErrorDetails&emailType=Inbox&emailTypeId=I&emailAccountId=302&emailAccount=desk");
        assertTrue(errors.contains("<td>Inbox/ann</td><td>Bad</td><td></td><td>unreadable</td>"));
        // Retrying the selected row 0 clears the failed mail's DP_STATUS to NULL.
        post("migrate/webui/MigrationErrorDetailsPG", "emailTypeId=I&emailAccountId=302&MigrationErrorTable:Selection:0=Y&event=retry");
        assertNull(value("SELECT DP_STATUS FROM IEM_MIGRATION_STORE_TEMP WHERE MAIL_ID = 2"));
    }

    private static final String INTENTS = "intent/webui/IntentSummaryPG";

    @Test
    public void anIntentIsCreatedFromSampleTextsAndSavedAfterReview() throws Exception {
        // Opens the create page. The result is not needed.
        post(INTENTS, "CreateIntent=Create");
        String form = "IntentLang=GB&QuestionText=What+does+the+widget+cost&ResponseText=Ten+dollars&continue=Go";
        // Name Shipping with language GB matches seeded intent 501, so it is refused.
        assertTrue(post("intent/webui/IntentPG", form + "&IntentName=Shipping").contains("An intent of this name and language exists."));
        String review = post("intent/webui/IntentPG", form + "&IntentName=Pricing");
        // The review lists words taken from the texts, such as widget and dollars, and drops the
        // common word "the".
        assertTrue(review.contains("<td>widget</td>") && review.contains("<td>dollars</td>") && !review.contains("<td>the</td>"));
        // Finish saves what the review page holds.
        assertTrue(post("intent/webui/KeywordReviewPG", "Finish=Finish").contains("The intent was saved."));
        // Two question keywords are saved for Pricing from the five-word question.
        assertEquals("2", value("SELECT COUNT(*) FROM IEM_INTENT_DTLS D, IEM_INTENTS I WHERE D.INTENT_ID = I.INTENT_ID"
                                + " AND I.INTENT = 'Pricing' AND D.QUERY_RESPONSE = 'Q'"));
    }

    @Test
    public void anIntentIsLinkedToAccountsOfItsLanguageAndDeleted() throws Exception {
        // The name puts intent 502 first in the summary list, which is why Selection:0 picks it,
        // as the check after the apply shows.
        sql("INSERT INTO IEM_INTENTS (INTENT_ID, INTENT, INTENT_LANG, THEME_ENABLED) VALUES (502, 'Aaa returns', 'GB', 'N')");
        // Account 301 is offered for linking.
        assertTrue(get(INTENTS, "").contains("<option value=\"301\">Help</option>"));
        post(INTENTS, "IntentSummaryTable:Selection:0=Y&AsAccountList=301&apply=Apply");
        assertEquals("301", value("SELECT EMAIL_ACCOUNT_ID FROM IEM_ACCOUNT_INTENTS WHERE INTENT_ID = 502"));
        // The delete prompt lists Help as a linked account.
        assertTrue(get(INTENTS, "event=deleteIntent&intentNum=502&intentName=Returns").contains("<li>Help"));
        // Yes is posted without the _form field that post adds.
        http("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/" + INTENTS, "intentNum=502&intentName=Returns&DeleteYesButton=Y");
        // Both the account link and the intent are gone.
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_ACCOUNT_INTENTS WHERE INTENT_ID = 502"));
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_INTENTS WHERE INTENT_ID = 502"));
    }

    @Test
    public void keywordsAreAddedToAnIntent() throws Exception {
        get(INTENTS, "event=updateIntent&IntentId=501&IntentName=Shipping&IntentLanguage=English&ThemeEnable=N");
        // Deleting the only question keyword, parcel, is refused.
        assertTrue(post("intent/webui/IntentUpdatePG", "QueryTable:Selection:0=Y&delqn=Delete")
                   .contains("No question keywords are left."));
        // Revert discards the pending change, so parcel stays.
        post("intent/webui/IntentUpdatePG", "revert=Revert");
        // Moves from the update page to adding keywords for intent 501.
        post("intent/webui/IntentUpdatePG", "hidIntentId=501&event=addKeywords");
        post("intent/webui/AddKeywordPG", "IntentLang=GB&QuestionText=Tracking+number&ResponseText=See+the+note&continue=Go");
        assertTrue(post("intent/webui/KeywordReviewPG", "Finish=Finish").contains("The intent was updated."));
        // parcel is kept, and "Tracking number" adds two keywords stored in lower case.
        assertEquals("number,parcel,tracking", value("SELECT LISTAGG(KEYWORD, ',') WITHIN GROUP (ORDER BY KEYWORD) FROM IEM_INTENT_DTLS"
                                              + " WHERE INTENT_ID = 501 AND QUERY_RESPONSE = 'Q'"));
    }

    @Test
    public void anIntentIsDuplicatedWithItsKeywordsUnderANewName() throws Exception {
        // Finds the selection index of the row whose cell reads Shipping. [^\n]* keeps the
        // Selection match and that cell on one line.
        String row = get(INTENTS, "").replaceAll("(?s).*Selection:(\\d+)\"[^\n]*<td>Shipping</td>.*", "$1");
        post(INTENTS, "IntentSummaryTable:Selection:" + row + "=Y&DupIntent=Duplicate");
        // The form ends in "IntentName=" so that each call supplies the name.
        String form = "hidLanguage=GB&hidthemeEnable=N&Finish=Finish&IntentName=";
        assertTrue(post("intent/webui/DupIntentPG", form + "Shipping").contains("An intent of this name and language exists."));
        assertTrue(post("intent/webui/DupIntentPG", form + "Delivery").contains("The intent was saved."));
        // The copy Delivery carries the seeded keyword parcel.
        assertEquals("1", value("SELECT COUNT(*) FROM IEM_INTENT_DTLS D, IEM_INTENTS I WHERE D.INTENT_ID = I.INTENT_ID"
                                + " AND I.INTENT = 'Delivery' AND D.KEYWORD = 'parcel'"));
    }

    @Test
    public void intentsAreLinkedToTheAccountChosenWithGoOnly() throws Exception {
        String page = "intent/webui/IntentAssocPG";
        get(page, "");
        // Go on account 302 shows its intents.
        assertTrue(post(page, "AccountName=302&Go=Go").contains("<h2>Intents of the account Desk</h2>"));
        // Choosing account 301 without Go and applying links nothing, to either account 301 or
        // 302.
        post(page, "AccountName=301&AsIntentList=501&apply=Apply");
        assertEquals("0", value("SELECT COUNT(*) FROM IEM_ACCOUNT_INTENTS WHERE INTENT_ID = 501 AND EMAIL_ACCOUNT_ID IN (301, 302)"));
        post(page, "AccountName=302&Go=Go");
        // After Go on account 302, the same kind of apply links intent 501 to account 302.
        post(page, "AccountName=302&AsIntentList=501&apply=Apply");
        assertEquals("302", value("SELECT EMAIL_ACCOUNT_ID FROM IEM_ACCOUNT_INTENTS WHERE INTENT_ID = 501"));
    }

    @Test
    public void theIntentsOfAnAccountPageOpensWithNoAccounts() throws Exception {
        // Marks every undeleted account as T, so the page finds no accounts. The finally block
        // restores exactly those rows.
        sql("UPDATE IEM_MSTEMAIL_ACCOUNTS SET DELETED_FLAG = 'T' WHERE DELETED_FLAG = 'N'");
        try {
            // The page still renders its empty linked list.
            assertTrue(get("intent/webui/IntentAssocPG", "").contains("<p>Linked: <select multiple name=\"AsIntentList\">"));
        } finally {
            sql("UPDATE IEM_MSTEMAIL_ACCOUNTS SET DELETED_FLAG = 'N' WHERE DELETED_FLAG = 'T'");
        }
    }

    @Test
    public void anIntentsSolutionOpensInTheKnowledgeBase() throws Exception {
        // Solution set 7 in the knowledge base is what the document search finds.
        sql("INSERT INTO CS_KB_SETS_B (SET_ID, NAME, DESCRIPTION) VALUES (7, 'Lost parcel', 'What to do')");
        get(INTENTS, "event=viewDocuments&IntentId=501&IntentName=Shipping");
        String km = post("intent/webui/IntentDocumentPG", "hidIntentId=501&ReposFlag=2&Go=Go");
        // The result row shows the solution name and 2.
        assertTrue(km.contains("<td>Lost parcel</td><td>2</td>"));
        // matches needs the whole response to be the arrow followed by the solution page address
        // carrying cskSolNum=7.
        assertTrue(get("intent/webui/IntentDocumentPG", "event=showKmSolution&solutionid=7").matches("-> kbsolution\\.jsp\\?.*cskSolNum=7.*"));
    }

    @Test
    public void aParserIsSavedWithItsTagsUnderTheSignedInUser() throws Exception {
        post("parser/webui/ParserSummaryPG", "createParser=Create");
        String parser = "parser/webui/ParserCreateUpdatePG";
        // Sets the name and adds a blank row to ParserTable. Row 0 is filled in the next post.
        post(parser, "ParserName=Returns&addRows=ParserTable");
        // %3Co%3E and %3C%2Fo%3E are the URL-encoded start tag <o> and end tag </o>.
        String saved = post(parser, "ParserTable:ColumnName:0=ORDER_NO&ParserTable:StartTag:0=%3Co%3E&ParserTable:EndTag:0=%3C%2Fo%3E"
                            + "&ParserTable:Rank:0=1&ApplyButton=Apply");
        // The summary shows the name, an empty cell, and the signed-in user's name.
        assertTrue(saved.contains("<td>Returns</td><td></td><td>ADA</td>"));
        // The detail row records user 7 as its last updater.
        assertEquals("7", value("SELECT D.LAST_UPDATED_BY FROM IEM_PARSER_DTLS D, IEM_PARSERS P WHERE D.PARSER_ID = P.PARSER_ID"
                                + " AND P.PARSER_NAME = 'Returns'"));
    }
}
