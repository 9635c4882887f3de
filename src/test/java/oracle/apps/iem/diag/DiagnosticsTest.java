/*
 * Checks the diagnostic classes against one shared fixture built before any test. setUp starts a
 * GreenMail SMTP/IMAP server on dynamic ports, loads the sample rows into an in-memory database,
 * points every mail account row at those ports and creates the intake account's processed folder.
 * Each test builds one diagnostic, calls runTest and matches its report or error text. The profile
 * test deletes a row and puts it back in finally, so the other tests still see the full setup.
 */
package oracle.apps.iem.diag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

import oracle.apps.iem.TestDbc;
import oracle.apps.iem.emta.account.EMCFolder;
import oracle.apps.jtf.aom.transaction.TransactionScope;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Runs each diagnostic against the sample data (src/test/resources/diag-data.sql) and a GreenMail
 * server on free ports of 127.0.0.1, which the accounts are pointed at: account intake logs in and
 * has only the processed-mail folder, account helpdesk has a wrong stored password.
 */
public class DiagnosticsTest {
    private static final GreenMail mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP));
    private static int imap;
    private static int smtp;

    @BeforeClass
    public static void setUp() throws Exception {
        mail.start();
        // The ports are read only after start, because dynamic ports are chosen when the server
        // starts; the tests compare report text against these values.
        imap = mail.getImap().getPort();
        smtp = mail.getSmtp().getPort();
        TestDbc.useMemoryDatabase("diagtest");
        Connection conn = TransactionScope.getConnection();
        // RUNSCRIPT is H2's command for running a SQL script, here taken from the test classpath.
        conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/diag-data.sql'");
        // There is no WHERE clause, so every account row gets the GreenMail ports and each
        // diagnostic that connects reaches the local server, whatever ports the script stored.
        PreparedStatement ps = conn.prepareStatement("UPDATE IEM_MSTEMAIL_ACCOUNTS SET IN_PORT = ?, OUT_PORT = ?");
        ps.setInt(1, imap);
        ps.setInt(2, smtp);
        ps.executeUpdate();
        TransactionScope.releaseConnection(conn);

        mail.setUser("intake@127.0.0.1", "intake", "secret");
        mail.setUser("helpdesk@127.0.0.1", "helpdesk", "secret2");
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("127.0.0.1", imap, "intake", "secret");
        // The folder is created over IMAP as intake before any test runs; helpdesk gets no such
        // folder.
        store.getFolder(EMCFolder.processed).create(Folder.HOLDS_MESSAGES);
        store.close();
    }

    @AfterClass
    public static void tearDown() {
        mail.stop();
    }

    /** The report or error text without its markup. */
    private static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    @Test
    public void configSetupReportsTheUnsetProfileOnly() throws Exception {
        Connection conn = TransactionScope.getConnection();
        PreparedStatement ps = conn.prepareStatement(
            "DELETE FROM FND_PROFILE_OPTION_VALUES WHERE PROFILE_OPTION_NAME = ?");
        ps.setString(1, "IEM_IMS_OUTRESPONSE");
        ps.executeUpdate();
        // The try puts the row back whatever the assertions do, because the database is shared
        // with every other test in this class.
        try {
            ConfigSetupTest t = new ConfigSetupTest();
            assertFalse(t.runTest());
            String error = t.getError();
            assertTrue(error, error.contains("IEM_IMS_OUTRESPONSE has no site value"));
            // The negative checks show that the error names only the missing profile: neither the
            // other profile nor the account check may appear.
            assertFalse(error, error.contains("IEM_IMS_INRESPONSE"));
            assertFalse(error, error.contains("No email account"));
        } finally {
            // Puts back the value 30 and releases the connection, so later tests see the profile
            // set again.
            ps = conn.prepareStatement("INSERT INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID,"
                                       + " LEVEL_VALUE, PROFILE_OPTION_VALUE) VALUES (?, 10001, 0, ?)");
            ps.setString(1, "IEM_IMS_OUTRESPONSE");
            ps.setString(2, "30");
            ps.executeUpdate();
            TransactionScope.releaseConnection(conn);
        }
    }

    @Test
    public void imapConnectListsTheServer() {
        ImapConnectTest t = new ImapConnectTest();
        assertTrue(t.getError(), t.runTest());
        // The space after the port keeps a port such as 3143 from also matching a longer one such
        // as 31430.
        assertTrue(t.getReport().contains("<li> 127.0.0.1:" + imap + " "));
    }

    @Test
    public void smtpConnectListsTheServer() {
        SmtpConnectTest t = new SmtpConnectTest();
        assertTrue(t.getError(), t.runTest());
        assertTrue(t.getReport().contains("<li> 127.0.0.1:" + smtp + " "));
    }

    @Test
    public void accountAuthenListsTheWrongPasswordOnly() {
        AccountAuthenTest t = new AccountAuthenTest();
        // The run must fail and list only the helpdesk row; intake, which logs in, must not appear
        // anywhere in the report.
        assertFalse(t.runTest());
        String report = text(t.getReport());
        assertTrue(report, report.contains(" helpdesk 127.0.0.1 " + imap + " Active 1 "));
        assertFalse(report, report.contains("intake"));
    }

    @Test
    public void accountFolderGivesEachAccountItsCode() {
        AccountFolderTest t = new AccountFolderTest();
        // Both accounts are listed, each with its own code in the last cell: 1 for helpdesk and 4
        // for intake.
        assertFalse(t.runTest());
        String report = text(t.getReport());
        assertTrue(report, report.contains(" helpdesk 127.0.0.1 " + imap + " Active 1 "));
        assertTrue(report, report.contains(" intake 127.0.0.1 " + imap + " Active 4 "));
    }

    @Test
    public void preProcEmailsListsTheWaitingMail() {
        PreProcEmailsTest t = new PreProcEmailsTest();
        assertTrue(t.getError(), t.runTest());
        String report = text(t.getReport());
        // text() strips tags but keeps entities, so the angle brackets and the ampersand are
        // matched in their escaped form.
        assertTrue(report, report.contains(" Intake Desk Ann Lee &lt;ann@example.com&gt; Invoice 17 &amp; reminder "));
        // The value must close the report; text() turns the last closing tag into the trailing
        // space.
        assertTrue(report, report.endsWith(" 2:2:00 "));
    }
}
