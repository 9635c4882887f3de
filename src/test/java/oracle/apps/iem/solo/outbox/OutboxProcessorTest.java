package oracle.apps.iem.solo.outbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.solo.dbbase.InteractionHandler;
import oracle.apps.iem.solo.mail.MessageKey;
import oracle.apps.jtf.base.session.ServletSessionManager;
import webhost.HostClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * The outbox processor that the web host starts, on mail that an agent (Ada, of account Help)
 * sends on the desk's mail view with outbox processing on, and a delete queued for it: the reply
 * goes out to a GreenMail
 * server on a free port, the mail is deleted, a reply to a malformed address is written to the
 * outbox errors, and the controller and its threads have statistics rows.
 */
public class OutboxProcessorTest {
    /**
     * A dynamic port keeps the server off fixed ports; the account's OUT_PORT is set to whatever
     * it binds.
     */
    private static final GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @BeforeClass
    public static void data() throws Exception {
        // Started before the data so that the bound port can be written into the account row.
        mail.start();
        TestDbc.useMemoryDatabase("outbox");
        sql("INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, ACCOUNT_NAME, EMAIL_ADDRESS, REPLY_TO_ADDRESS, FROM_NAME,"
            + " OUT_HOST, OUT_PORT) VALUES (31, 'Help', 'help@localhost', 'help@localhost', 'Help', '127.0.0.1', ?)",
            new Integer(mail.getSmtp().getPort()));
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (31, 'ADA')");
        sql("INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, SOURCE_NAME, RESOURCE_NAME) VALUES (310, 31, 'Ada King', 'Ada King')");
        sql("INSERT INTO IEM_AGENTS (AGENT_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID) VALUES (31, 31, 310)");
        sql("INSERT INTO HZ_PARTIES (PARTY_ID, PARTY_NAME) VALUES (3100, 'Walk-in')");
        // Mail from unknown senders is tied to party 3100.
        sql("INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, PROFILE_OPTION_VALUE)"
            + " VALUES ('IEM_DEFAULT_CUSTOMER_ID', '3100'), ('IEM_OP_STS', '1')");
        // Must be set before the host starts, since the outbox processor is started by the web
        // host.
        sql("UPDATE JTF_PROPERTIES SET PROPERTY_VALUE = 'Y' WHERE PROPERTY_NAME = 'iem.system.outboxprocessing.enabled'");
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        HostClient.stop();
        mail.stop();
    }

    /**
     * Stores a mail from Ann to Help as the mail-processing service does, takes it as Ada's next
     * mail on the mail view, and returns the view's ref key and the reply's message key.
     */
    private static String[] next(String subject) throws Exception {
        HostClient.store(31, "ann@example.com", "help@localhost", subject, new Date());
        // Group 1 is the reply's dotted message key, group 2 the view's refKey; (?s) lets ".*"
        // span the page's lines. The array returns them in the order refKey, reply key.
        Matcher page = Pattern.compile("(?s)reply \\(key ([0-9.]+)\\).*name=\"refKey\" value=\"(\\d+)\"")
            .matcher(http("mail.jsp?event=next&account=31", null));
        assertTrue(page.find());
        return new String[] { page.group(2), page.group(1) };
    }

    private static String send(String subject, String to) throws Exception {
        // The address is URL-encoded so that a malformed one like "ann@@example.com" reaches the
        // view unchanged.
        return http("mail.jsp", "event=send&refKey=" + next(subject)[0] + "&to=" + URLEncoder.encode(to, "UTF-8")
                    + "&subject=RE:+" + URLEncoder.encode(subject, "UTF-8") + "&body=Answered.");
    }

    @Test
    public void queuedMailIsSentDeletedOrWrittenToTheErrors() throws Exception {
        assertTrue(send("Order 7", "ann@example.com").contains("Done: send"));
        // The malformed address is still accepted on the page; it only fails later, in the outbox
        // processor.
        assertTrue(send("Invoice 8", "ann@@example.com").contains("Done: send"));
        // Calling InteractionHandler directly from the test thread needs a session of its own.
        ServletSessionManager.startStandAloneSession("IEM", true);
        MessageKey spam = new MessageKey(next("Spam")[1]);
        // The spam's reply is queued with action "D", which shows up as MESSAGE_TYPE 'D' in the
        // archive.
        InteractionHandler.queueToOutbox(-1, spam.getPrimeKey(), spam.getSubKey(), -1, "D", -1, -1, -1, -1, -1);

        // Wait up to 20 s for the good reply, then poll up to 100 × 200 ms = 20 s until no
        // interaction is left at 'Q' or 'P'.
        assertTrue(mail.waitForIncomingEmail(20000, 1));
        for (int i = 0; i < 100 && Integer.parseInt(value("SELECT COUNT(*) FROM IEM_RT_INTERACTIONS WHERE EXPIRE IN ('Q', 'P')")) > 0; i++)
            Thread.sleep(200);

        MimeMessage sent = mail.getReceivedMessages()[0];
        assertTrue(sent.getSubject(), sent.getSubject().startsWith("RE: Order 7"));
        assertEquals("ann@example.com", sent.getAllRecipients()[0].toString());
        // Only one mail reached the server: the reply to the malformed address never went out.
        assertEquals(1, mail.getReceivedMessages().length);
        assertEquals("D", value("SELECT MESSAGE_TYPE FROM IEM_ARCH_MSGDTLS WHERE SUBJECT = 'Spam'"));
        // The failed send leaves its interaction at 'G', with the address error as the summary.
        assertEquals("G", value("SELECT I.EXPIRE FROM IEM_RT_INTERACTIONS I JOIN IEM_RT_MEDIA_ITEMS M"
                                + " ON M.RT_INTERACTION_ID = I.RT_INTERACTION_ID WHERE M.SUBJECT = 'Invoice 8'"));
        assertEquals("Domain contains illegal character", value("SELECT ERROR_SUMMARY FROM IEM_OUTBOX_ERRORS"));
        String preview = http("iemopitem.jsp?preview=Y&key=" + value("SELECT RT_MEDIA_ITEM_ID FROM IEM_OUTBOX_ERRORS"), null);
        assertTrue(preview, preview.contains("<p class=\"error\">Error: Domain contains illegal character"));
        // One controller with two threads, whose types sort to "F,N".
        assertEquals("F,N", value("SELECT LISTAGG(T.THREAD_TYPE) WITHIN GROUP (ORDER BY T.THREAD_TYPE) FROM IEM_OP_THREAD_STATS T"
                                 + " JOIN IEM_OP_CONTROLLER_STATS C ON C.CONTROLLER_ID = T.CONTROLLER_ID"));
    }
}
