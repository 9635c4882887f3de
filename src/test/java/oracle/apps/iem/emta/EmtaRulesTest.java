/*
 * Exercises two pieces of the mail-processing code directly, with no mail server. One is the
 * parser that turns a parsed MIME mail into a queue record; the other is the download step, which
 * must refuse a mail whose identity does not match the queued one. setUp writes a settings file
 * for an in-memory H2 database, initializes the logger and error stack from it, and opens a
 * connection with auto-commit off. MAIL, BROKEN and mime are package-visible, so the other emta
 * tests build their mail from the same text.
 */
package oracle.apps.iem.emta;

import static oracle.apps.iem.emta.EmtaTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Properties;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import oracle.apps.iem.emta.database.AttachmentInfo;
import oracle.apps.iem.emta.database.QueueData;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.message.EMTAMimeMessage;
import oracle.apps.iem.emta.message.QueueDataParser;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.jdbc.OracleConnection;

import org.junit.BeforeClass;
import org.junit.Test;

import dbstub.Database;

/**
 * Rules of the mail-processing service that need no mail server: the queue record of a new mail,
 * and a downloaded mail that is not the queued one.
 */
public class EmtaRulesTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * its contents last for the whole class.
     */
    private static final String URL = "jdbc:h2:mem:emta-rules;MODE=Oracle;DB_CLOSE_DELAY=-1";

    /** A reply form with two alternatives, an inline image, a PDF and a forwarded mail. */
    static final String MAIL = "From: Ann Customer <ann@example.com>, bob@example.com\r\n"
        + "To: support@localhost\r\nSubject: Invoice question\r\nMessage-ID: <m1@example.com>\r\n"
        + "Date: Sat, 12 Dec 2026 10:00:00 +0000\r\nX-Mailer: test\r\nX-Customer-Ref: 4711\r\n"
        + "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"outer\"\r\n\r\n"
        + "--outer\r\nContent-Type: multipart/alternative; boundary=\"alt\"\r\n\r\n"
        + "--alt\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nWhere is my invoice?\r\n"
        + "--alt\r\nContent-Type: text/html; charset=UTF-8\r\n\r\n<p>Where is my invoice?</p>\r\n--alt--\r\n"
        + "--outer\r\nContent-Type: image/png\r\nContent-ID: <logo@example.com>\r\n"
        + "Content-Transfer-Encoding: base64\r\n\r\niVBORw0KGgo=\r\n"
        + "--outer\r\nContent-Type: application/pdf; name=\"invoice.pdf\"\r\n"
        + "Content-Disposition: attachment; filename=\"invoice.pdf\"\r\nContent-Transfer-Encoding: base64\r\n\r\n"
        + "JVBERi0xLjQK\r\n"
        + "--outer\r\nContent-Type: message/rfc822\r\n\r\nFrom: shop@example.com\r\nSubject: Your order\r\n"
        + "Message-ID: <inner@example.com>\r\nContent-Type: text/plain; charset=US-ASCII\r\n\r\nOrder confirmed.\r\n"
        + "--outer--\r\n";

    /** A multipart mail whose body has no boundary line. */
    static final String BROKEN = "From: bob@example.com\r\nTo: support@localhost\r\nSubject: Broken multipart\r\n"
        + "Message-ID: <broken@example.com>\r\nMIME-Version: 1.0\r\n"
        + "Content-Type: multipart/mixed; boundary=\"never-used\"\r\n\r\nNo boundary line here.\r\n";

    private static OracleConnection db;

    /**
     * Parses the text with a fresh default session; getBytes uses the platform charset, which is
     * enough for the ASCII text used here.
     */
    static MimeMessage mime(String text) throws MessagingException {
        return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(text.getBytes()));
    }

    @BeforeClass
    public static void setUp() throws Exception {
        String dbc = EmtaTestSupport.dbc("emta-rules", URL);
        // The logger and error stack are initialized from the same settings file before any test
        // calls the code under test.
        DPLoggerUtil.init(dbc, false);
        ErrorStackUtil.init(dbc);
        db = Database.connect(URL, "apps", "apps");
        db.setAutoCommit(false);
    }

    @Test
    public void queueRecordListsSendersAndAttachmentsButNotBodyTextOrInlineImages() throws Exception {
        // 42 and 7 are passed as the parser's numeric arguments; the assertions check only fields
        // taken from the mail.
        QueueData q = new QueueDataParser(mime(MAIL), 42, 7).dumpQueueData();
        // The two From addresses give one string: a display name is kept before its address, each
        // address is in angle brackets, and ';' joins them.
        assertEquals("Ann Customer<ann@example.com>;<bob@example.com>", q.getFrom());
        assertEquals("<m1@example.com>", q.getRFC822MsgId());
        assertEquals("N", q.getFlag());
        Vector att = q.getAttachInfo();
        // Of the five leaf parts, only the PDF and the forwarded mail count; the plain and HTML
        // alternatives are body text, and the inline image is left out.
        assertEquals(2, att.size());
        assertEquals("invoice.pdf", ((AttachmentInfo) att.elementAt(0)).getName());
        // The forwarded mail's type may carry parameters, so only its prefix is compared.
        assertTrue(((AttachmentInfo) att.elementAt(1)).getType().startsWith("message/rfc822"));
    }

    @Test
    public void mailThatIsNotTheQueuedOneIsRefusedAndNothingIsStored() throws Exception {
        EMTAMimeMessage m = new EMTAMimeMessage(mime(BROKEN.replace("broken@", "other@")), 7, 44, "Queued subject",
                                                "<queued@example.com>", null);
        try {
            m.downloadToLocalMsgStore(db);
            fail("stored another mail than the queued one");
        } catch (ExceptionAdapter e) {
            // The mismatch is recorded as N on the message before the exception leaves the
            // download.
            assertEquals("N", m.getIdSameMsg());
        }
        // UID 44 was given to the constructor, so no header row may exist under it.
        assertNull(value(db, "SELECT MESSAGE_ID FROM IEM_MS_BASE_HEADERS WHERE MSG_UID = 44"));
    }
}
