/*
 * Runs the IEMDPCART entry point as a separate JVM against a file-based H2 database that both this
 * test and the child open. setUp wipes the database files, writes the settings file, opens a
 * connection and starts GreenMail. start inserts a process row and launches the child on the same
 * classpath, command writes a line to its standard input, and stop sends Stop and expects exit
 * code 0 within 90 seconds. Tests poll the shared tables with waitFor to follow the child, and
 * each destroys its process in finally so that a failed assertion leaves no JVM running.
 */
package oracle.apps.iem.emta;

import static oracle.apps.iem.emta.EmtaTestSupport.count;
import static oracle.apps.iem.emta.EmtaTestSupport.update;
import static oracle.apps.iem.emta.EmtaTestSupport.value;
import static oracle.apps.iem.emta.EmtaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.h2.tools.DeleteDbFiles;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import dbstub.Database;

/**
 * IEMDPCART started as the service manager starts it: a process of its own with -Ddbcfile and
 * -Dcpid, its parameters in FND_CONCURRENT_PROCESSES and its commands on standard input.
 */
public class EmtaCartTest {
    /**
     * A file URL, because an in-memory database would be invisible to the child process;
     * AUTO_SERVER lets the second process connect through a server that the first opener starts.
     */
    private static final String URL = "jdbc:h2:./target/emta-cart/db;MODE=Oracle;AUTO_SERVER=TRUE";
    private static String dbc;
    private static Connection db;
    private static GreenMail mail;

    @BeforeClass
    public static void setUp() throws Exception {
        // Removes the files of an earlier run so each run starts from an empty database; true
        // keeps the deletion quiet.
        DeleteDbFiles.execute("target/emta-cart", "db", true);
        dbc = EmtaTestSupport.dbc("emta-cart", URL);
        db = Database.connect(URL, "apps", "apps");
        mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
        mail.start();
    }

    @AfterClass
    public static void tearDown() throws Exception {
        mail.stop();
        db.close();
    }

    private static Process start(int cpid, String params) throws Exception {
        // The child finds its parameters in this row by the cpid passed on its command line, so
        // the row must exist before the process starts.
        update(db, "INSERT INTO FND_CONCURRENT_PROCESSES (CONCURRENT_PROCESS_ID, SERVICE_PARAMETERS) VALUES (?, ?)",
               cpid, params);
        // java.home and java.class.path reproduce the running JVM and its classpath, so the child
        // loads the same classes as the test.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                               System.getProperty("java.class.path"), "-Ddbcfile=" + dbc,
                                               "-Dcpid=" + cpid, "oracle.apps.iem.emta.gsm.IEMDPCART");
        // Output and errors go to one file per cpid under target, which also keeps the child from
        // blocking on an unread pipe.
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File("target/emta-cart-" + cpid + ".out"));
        return pb.start();
    }

    private static void command(Process p, String command) throws Exception {
        OutputStream in = p.getOutputStream();
        // Each command is one line; the flush sends it now rather than when the buffer fills.
        in.write((command + "\n").getBytes());
        in.flush();
    }

    private static void stop(Process p) throws Exception {
        command(p, "Stop");
        // waitFor returns false if the child is still alive after 90 seconds, which fails the
        // test; the test's finally then destroys it.
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    /**
     * The process row's parameters, a line and colons apart (two post-process workers). An active
     * account whose mail server is down has a change that the account pages recorded and the
     * service has not applied yet: at Stop its worker is restarted, and Stop still ends.
     */
    @Test
    public void serviceReadsItsProcessRowTakesSuspendResumeAndStops() throws Exception {
        // Binding port 0 and closing at once gives a port that was free a moment ago and now has
        // no listener, so a connection to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        update(db, "INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, USER_NAME, PASSWORD, IN_HOST, IN_PORT, ACTIVE_FLAG)"
               + " VALUES (?, ?, ?, ?, ?, ?)", 2010, "down", "secret", "127.0.0.1", closed.getLocalPort(), "Y");
        update(db, "INSERT INTO IEM_EMTA_CONFIG_PARAMS (CONFIG_PARAM_ID, EMAIL_ACCOUNT_ID, ACTION, ACTIVE_FLAG)"
               + " VALUES (?, ?, ?, ?)", 2010, 2010, "update", "Y");
        // Both separators are used: MODE=NORMAL on the first line, then POSTPROC_THREADS=2 and
        // POSTPROC_SLEEP_DURATION=1 split by the colon.
        Process p = start(1, "MODE=NORMAL\nPOSTPROC_THREADS=2:POSTPROC_SLEEP_DURATION=1");
        try {
            // The count of 2 matches POSTPROC_THREADS=2; seeing it shows the child has read its
            // row and started.
            assertTrue(waitFor(30, () -> count(db, "SELECT COUNT(*) FROM IEM_DP_PROCESS_STATUS") == 2));
            command(p, "Suspend");
            // Each command is checked through the status code in process row 1, polled for up to
            // 10 seconds.
            assertTrue(waitFor(10, () -> "Suspended".equals(value(db, "SELECT PROCESS_STATUS_CODE"
                                                                  + " FROM FND_CONCURRENT_PROCESSES WHERE CONCURRENT_PROCESS_ID = 1"))));
            command(p, "Resume");
            assertTrue(waitFor(10, () -> "Running".equals(value(db, "SELECT PROCESS_STATUS_CODE"
                                                                + " FROM FND_CONCURRENT_PROCESSES WHERE CONCURRENT_PROCESS_ID = 1"))));
            stop(p);
            // After a clean stop the status table must be empty again.
            assertEquals(0, count(db, "SELECT COUNT(*) FROM IEM_DP_PROCESS_STATUS"));
        } finally {
            // destroy has no effect on a process that has already exited, and it kills the child
            // if an assertion failed first.
            p.destroy();
        }
    }

    @Test
    public void migrationModeMovesFolderMailIntoTheStoreAndMarksFailures() throws Exception {
        // The old account's mail sits in an ordinary IMAP folder and is appended directly, so it
        // exists before migration starts.
        mail.setUser("old@localhost", "old", "secret");
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", mail.getImap().getPort(), "old", "secret");
        Folder folder = store.getFolder("Old Inbox");
        folder.create(Folder.HOLDS_MESSAGES);
        folder.appendMessages(new Message[] { EmtaRulesTest.mime(EmtaRulesTest.MAIL) });
        store.close();
        // Account 2002 gets a refused port, made the same way as in the first test.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Both accounts are inactive ('N'), yet the migration rows below are still worked on for
        // them.
        update(db, "INSERT INTO IEM_MSTEMAIL_ACCOUNTS (EMAIL_ACCOUNT_ID, USER_NAME, PASSWORD, IN_HOST, IN_PORT, ACTIVE_FLAG)"
               + " VALUES (2001, 'old', 'secret', '127.0.0.1', ?, 'N'), (2002, 'gone', 'secret', '127.0.0.1', ?, 'N')",
               mail.getImap().getPort(), closed.getLocalPort());
        // Each detail row ties a migration id to an account, a folder type and a folder: ids 1, 2
        // and 4 read Old Inbox of 2001 with types N, H and D, and id 3 reads INBOX of the
        // unreachable 2002.
        update(db, "INSERT INTO IEM_MIGRATION_DETAILS (MIGRATION_ID, EMAIL_ACCOUNT_ID, FOLDER_TYPE, FOLDER_NAME)"
               + " VALUES (1, 2001, 'N', 'Old Inbox'), (2, 2001, 'H', 'Old Inbox'), (3, 2002, 'N', 'INBOX'), (4, 2001, 'D', 'Old Inbox')");
        // Mails 1, 3 and 5 ask for UID 1, the one appended message, under details 1, 2 and 4; mail
        // 2 asks for UID 9, which does not exist; mail 4 belongs to the unreachable account.
        update(db, "INSERT INTO IEM_MIGRATION_STORE_TEMP (MAIL_ID, MIGRATION_ID, MESSAGE_ID, MSG_UID, SUBJECT,"
               + " RFC822_MESSAGE_ID) VALUES (1, 1, 30001, 1, 'Invoice question', '<m1@example.com>'),"
               + " (2, 1, 30002, 9, 'Gone', '<gone@example.com>'), (3, 2, 30003, 1, 'Invoice question', '<m1@example.com>'),"
               + " (4, 3, 30004, 1, 'Unreachable', '<far@example.com>'), (5, 4, 30005, 1, 'Invoice question', '<m1@example.com>')");
        Process p = start(2, "MODE=MIGRATE:POSTPROC_THREADS=1:PREPROC_SLEEP_DURATION=1:POSTPROC_SLEEP_DURATION=1");
        try {
            // Waits until no row is still unset or at A, so every row has reached D or E before
            // the checks below.
            assertTrue(waitFor(60, () -> count(db, "SELECT COUNT(*) FROM IEM_MIGRATION_STORE_TEMP"
                                               + " WHERE DP_STATUS IS NULL OR DP_STATUS = 'A'") == 0));
            // Under type N the mail is stored in the message store, where it is found by account
            // and RFC 822 id.
            assertEquals("D", value(db, "SELECT DP_STATUS FROM IEM_MIGRATION_STORE_TEMP WHERE MAIL_ID = 1"));
            assertEquals(1, count(db, "SELECT COUNT(*) FROM IEM_MS_BASE_HEADERS WHERE EMAIL_ACCOUNT_ID = 2001"
                                  + " AND SMTP_MESSAGE_ID = '<m1@example.com>'"));
            // UID 9 is not in the folder, so row 2 ends as E.
            assertEquals("E", value(db, "SELECT DP_STATUS FROM IEM_MIGRATION_STORE_TEMP WHERE MAIL_ID = 2"));
            // Under type H the content and text are written back into the temp row instead; count
            // reads LENGTH as a number, so > 0 means content was stored.
            assertTrue(count(db, "SELECT LENGTH(MESSAGE_CONTENT) FROM IEM_MIGRATION_STORE_TEMP WHERE MAIL_ID = 3"
                             + " AND DP_STATUS = 'D' AND MESSAGE_TEXT = 'Where is my invoice?'") > 0);
            // Under type D, message 30005 is stored in IEM_MS_MIMEMSGS with DRAFT_FLAG 1.
            assertTrue(count(db, "SELECT LENGTH(MIME_MSG) FROM IEM_MS_MIMEMSGS WHERE MESSAGE_ID = 30005 AND DRAFT_FLAG = 1") > 0);
            // The refused connection to 2002's port leaves row 4 at E, with the connection error
            // in its text.
            assertTrue(((String) value(db, "SELECT ERROR_TEXT FROM IEM_MIGRATION_STORE_TEMP WHERE MAIL_ID = 4"
                                       + " AND DP_STATUS = 'E'")).contains("Connection refused"));
            stop(p);
        } finally {
            p.destroy();
        }
    }
}
