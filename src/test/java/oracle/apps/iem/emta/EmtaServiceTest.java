/*
 * Runs the full mail-processing controller inside this JVM against GreenMail and an in-memory H2
 * database, starting it once for the whole class, so every test watches the same long-running
 * processor. setUp delivers three mails to support, registers account 1001 and the cache profile,
 * sets dbcfile and starts the controller; tearDown stops it. The workers run on their own
 * schedule, so the tests poll with waitFor. Because the tests share mailboxes and tables, they
 * check results that hold whichever test runs first, such as counters compared with at least 1.
 */
package oracle.apps.iem.emta;

import static oracle.apps.iem.emta.EmtaTestSupport.count;
import static oracle.apps.iem.emta.EmtaTestSupport.subjects;
import static oracle.apps.iem.emta.EmtaTestSupport.update;
import static oracle.apps.iem.emta.EmtaTestSupport.value;
import static oracle.apps.iem.emta.EmtaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import oracle.apps.iem.emta.controller.DPController;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.iem.mal.mail.EMCMessageHeader;
import oracle.apps.iem.mal.mail.EMCMessageStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import dbstub.Database;

/**
 * The mail-processing service as DPController runs it (one pre-process worker per active account
 * and one post-process worker) on accounts of a GreenMail IMAP server on 127.0.0.1, with the
 * account cache renewed on every cycle (IEM_CACHE_UPDATE_FREQ 0).
 */
public class EmtaServiceTest {
    private static final String URL = "jdbc:h2:mem:emta-service;MODE=Oracle;DB_CLOSE_DELAY=-1";
    private static GreenMail mail;
    private static int imap;
    private static Connection db;
    private static DPController controller;

    @BeforeClass
    public static void setUp() throws Exception {
        mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        mail.start();
        imap = mail.getImap().getPort();
        GreenMailUser support = mail.setUser("support@localhost", "support", "secret");
        // Three mails wait in INBOX before the controller starts: MAIL, the unparsable BROKEN, and
        // a copy of MAIL with id m2 whose subject reads Invoice reminder.
        support.deliver(EmtaRulesTest.mime(EmtaRulesTest.MAIL));
        support.deliver(EmtaRulesTest.mime(EmtaRulesTest.BROKEN));
        support.deliver(EmtaRulesTest.mime(EmtaRulesTest.MAIL.replace("m1@", "m2@").replace("question", "reminder")));
        // sales has a mailbox but no account row yet; the account test adds that row later.
        mail.setUser("sales@localhost", "sales", "secret");

        String dbc = EmtaTestSupport.dbc("emta-service", URL);
        // The settings path is also published as the dbcfile system property, the same property
        // the cart test passes to its child with -Ddbcfile.
        System.setProperty("dbcfile", dbc);
        db = Database.connect(URL, "apps", "apps");
        account(1001, "support", "Y");
        update(db, "INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE) VALUES (?, ?)",
               "IEM_CACHE_UPDATE_FREQ", "0");
        DPLoggerUtil.init(dbc, false);
        ErrorStackUtil.init(dbc);
        Properties p = new Properties();
        // One post-process worker and sleeps of 1 keep each cycle short.
        p.setProperty("POSTPROC_THREADS", "1");
        p.setProperty("PREPROC_SLEEP_DURATION", "1");
        p.setProperty("POSTPROC_SLEEP_DURATION", "1");
        controller = DPController.getInstance(dbc, p);
        controller.startProcessor();
    }

    @AfterClass
    public static void tearDown() {
        controller.stopProcessor();
        mail.stop();
    }

    /**
     * Every account uses password secret and the GreenMail IMAP port, so imap must be set before
     * the first call.
     */
    private static void account(int id, String user, String active) throws Exception {
        update(db, "INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, EMAIL_ADDRESS, USER_NAME, PASSWORD, IN_HOST,"
               + " IN_PORT, ACTIVE_FLAG) VALUES (?, ?, ?, 'secret', '127.0.0.1', ?, ?)", id, user + "@localhost", user,
               imap, active);
    }

    /** Records an account change for the processor, as the account pages do. */
    private static void accountChanged(int id, String action, String active) throws Exception {
        // Positional binds 1 to 13: 1, T and F first, then the account id, action and active flag,
        // null for 7 to 10, and three output parameters.
        CallableStatement cs = db.prepareCall("BEGIN IEM_EMTA_ADMIN_PVT.UPDATE_DP_CONFIG_DATA_WRAP(:1, :2, :3, :4, :5,"
                                              + " :6, :7, :8, :9, :10, :11, :12, :13); END;");
        cs.setInt(1, 1);
        cs.setString(2, "T");
        cs.setString(3, "F");
        cs.setInt(4, id);
        cs.setString(5, action);
        cs.setString(6, active);
        for (int i = 7; i <= 10; i++)
            cs.setString(i, null);
        cs.registerOutParameter(11, Types.VARCHAR);
        cs.registerOutParameter(12, Types.NUMERIC);
        cs.registerOutParameter(13, Types.VARCHAR);
        cs.execute();
        // Output 11 is the status, and anything other than S fails the test before the processor
        // is waited on.
        assertEquals("S", cs.getString(11));
    }

    private static Object storedKey(String rfc822Id) throws Exception {
        // Returns the stored message key for an RFC 822 Message-ID, or null while that mail is not
        // yet stored.
        return value(db, "SELECT MESSAGE_ID FROM IEM_MS_BASE_HEADERS WHERE SMTP_MESSAGE_ID = ?", rfc822Id);
    }

    @Test
    public void newMailIsQueuedStoredAndMovedToProcessed() throws Exception {
        // Both waits are needed: the mail must reach the processed folder and INBOX must be empty,
        // which also needs the broken mail to have left for the retry folder.
        assertTrue(waitFor(30, () -> subjects(imap, "support", "Oracle Processed").contains("Invoice question")));
        assertTrue(waitFor(30, () -> subjects(imap, "support", "INBOX").equals("")));
        Object key = storedKey("<m1@example.com>");
        // count reads the first column, so this asserts MSG_UID 1 for the stored header, the first
        // mail delivered to INBOX.
        assertEquals(1, count(db, "SELECT MSG_UID FROM IEM_MS_BASE_HEADERS WHERE MESSAGE_ID = ?", key));
        // Part rows in PART_ID order 0 to 4: the two alternatives, the inline image by its
        // Content-ID, the PDF with its name, and the forwarded mail's text part.
        String[] parts = { "text/plain name", "text/html name", "IMAGE logo@example.com",
                           "application/pdf; name=\"invoice.pdf\" invoice.pdf", "text/plain name" };
        for (int i = 0; i < parts.length; i++)
            assertEquals(parts[i], value(db, "SELECT PART_TYPE || ' ' || PART_NAME FROM IEM_MS_MSGPARTS"
                                         + " WHERE MESSAGE_ID = ? AND PART_ID = ?", key, i));
        // Exactly one pre-processed row for the stored mail, and no queue row may be left with a
        // flag other than S.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM IEM_RT_PREPROC_EMAILS WHERE MESSAGE_ID = ?", key));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM IEM_RT_PP_QUEUES WHERE FLAG <> 'S'"));
    }

    @Test
    public void mailWithoutAMessageIdIsStoredAndMovedToProcessed() throws Exception {
        // Dropping the Message-ID header and renaming the subject gives a mail with no id that can
        // still be found by its subject.
        mail.getUserManager().getUser("support").deliver(EmtaRulesTest.mime(EmtaRulesTest.MAIL
            .replace("Message-ID: <m1@example.com>\r\n", "").replace("Invoice question", "No id")));
        assertTrue(waitFor(30, () -> subjects(imap, "support", "Oracle Processed").contains("No id")));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM IEM_MS_BASE_HEADERS WHERE SUBJECT = 'No id'"));
    }

    @Test
    public void unparsableMailGoesToRetryAndIntoTheProcessorLog() throws Exception {
        // subjects joins the whole folder with '|', so equals also proves the retry folder holds
        // this mail only.
        assertTrue(waitFor(30, () -> "Broken multipart".equals(subjects(imap, "support", "Oracle Retry"))));
        // MSG_RECEIVED_DATE IS NOT NULL requires the log row to carry the mail's received date,
        // not only its id.
        assertEquals("IEM_MSGING_EXCP", value(db, "SELECT ERROR_CODE FROM IEM_DP_LOGS WHERE EMAIL_ACCOUNT_ID = 1001"
                                              + " AND RFC822_MESSAGE_ID = '<broken@example.com>' AND MSG_RECEIVED_DATE IS NOT NULL"));
        // The expected text spans the location line and the message line that names the
        // ParseException, written to EmtaTestSupport.LOG.
        assertTrue(new String(Files.readAllBytes(EmtaTestSupport.LOG.toPath()), "UTF-8").contains(
            "EMTA.MESSAGE.QUEUEDATAPARSER.DUMPQUEUEDATA\nerror when dumpQueueData.javax.mail.internet.ParseException"));
    }

    @Test
    public void accountsMadeActiveOrInactiveArePickedUp() throws Exception {
        // The account row must exist before the change is recorded; sales is then being read once
        // its broken mail reaches the retry folder.
        account(1002, "sales", "Y");
        accountChanged(1002, "create", "Y");
        mail.getUserManager().getUser("sales").deliver(EmtaRulesTest.mime(EmtaRulesTest.BROKEN.replace("Broken", "Sales")));
        assertTrue(waitFor(30, () -> "Sales multipart".equals(subjects(imap, "sales", "Oracle Retry"))));

        // Deactivating takes both steps as well: the flag in the account row and the recorded
        // update.
        update(db, "UPDATE IEM_MSTEMAIL_ACCOUNTS SET ACTIVE_FLAG = 'N' WHERE EMAIL_ACCOUNT_ID = 1002");
        accountChanged(1002, "update", "N");
        // The wait ends when no recorded change is left in IEM_EMTA_CONFIG_PARAMS.
        assertTrue(waitFor(30, () -> count(db, "SELECT COUNT(*) FROM IEM_EMTA_CONFIG_PARAMS") == 0));
        mail.getUserManager().getUser("sales").deliver(EmtaRulesTest.mime(EmtaRulesTest.BROKEN.replace("Broken", "Late")));
        // A fixed pause, since an absence of processing cannot be polled for; afterwards the late
        // mail must still be alone in INBOX.
        Thread.sleep(3000);
        assertEquals("Late multipart", subjects(imap, "sales", "INBOX"));
    }

    @Test
    public void monitoringKeepsAccountAndProcessRows() throws Exception {
        // The counters are compared with at least 1 because other tests add mail to support during
        // the run.
        assertTrue(waitFor(30, () -> count(db, "SELECT COUNT(*) FROM IEM_DP_ACCT_STATUS WHERE EMAIL_ACCOUNT_ID = 1001"
                                           + " AND PROCESSED_MSG_COUNT >= 1 AND RETRY_MSG_COUNT >= 1 AND FAILURE_FLAG = 0") == 1));
        // One process status row, matching POSTPROC_THREADS=1.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM IEM_DP_PROCESS_STATUS"));
    }

    @Test
    public void agentStoreReadsResolvesAndArchivesTheStoredMail() throws Exception {
        // m2 is the copy with subject Invoice reminder; the wait covers this test running before
        // the others.
        assertTrue(waitFor(30, () -> storedKey("<m2@example.com>") != null));
        long key = ((Number) storedKey("<m2@example.com>")).longValue();
        MimeMessage in = EMCMessageStore.getMessage(key, "I");
        // The mail read back has four top-level parts: the alternative block, the image, the PDF
        // and the forwarded mail.
        assertEquals(4, ((Multipart) in.getContent()).getCount());

        // reply(false) answers the sender only and puts Re: before the subject, which gives Re:
        // Invoice reminder.
        MimeMessage reply = (MimeMessage) in.reply(false);
        reply.setFrom(new InternetAddress("support@localhost"));
        reply.setText("Your invoice is attached to this mail.");
        reply.setSentDate(new java.util.Date());
        reply.saveChanges();
        EMCMessageHeader h = new EMCMessageHeader();
        // The header links the reply to the inbound key and account 1001; resolveMessage returns
        // the reply's key, whose archive record points back to the inbound key.
        h.setInboundMessageId(key);
        h.setEmailAccountId(1001);
        long out = EMCMessageStore.resolveMessage(reply, h);
        assertEquals("Re: Invoice reminder", EMCMessageStore.getMessage(out, "A").getSubject());
        assertEquals(key, EMCMessageStore.getArchivedMessageMeta(out).getInboundMessageId());

        // After deleteMessage the mail can still be read under the same key with A, its archive
        // detail row is typed D, and its MIME row is gone.
        EMCMessageStore.deleteMessage(key);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        EMCMessageStore.getMessage(key, "A").writeTo(b);
        assertTrue(b.toString().contains("Where is my invoice?"));
        assertEquals("D", value(db, "SELECT MESSAGE_TYPE FROM IEM_ARCH_MSGDTLS WHERE MESSAGE_ID = ?", BigDecimal.valueOf(key)));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID = ?", BigDecimal.valueOf(key)));
    }
}
