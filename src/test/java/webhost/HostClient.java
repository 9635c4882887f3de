package webhost;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;
import java.util.Scanner;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import oracle.apps.jtf.aom.transaction.TransactionScope;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** The page tests' client: the web host on a free port with a user signed in, and the test database. */
public final class HostClient {
    private static Server server;
    private static String base;

    private HostClient() {
    }

    /** Starts the host on a free port and signs user in; the sign-in must send on to the home page. */
    public static void start(String user) throws Exception {
        // Port 0 lets the server pick a free port. The base URL uses the port the first connector
        // actually bound.
        server = WebHost.start(0);
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
        // A JVM-wide cookie store keeps the sign-in session for every later request, so it must be
        // set before signing in.
        CookieHandler.setDefault(new CookieManager());
        // Sign-in must redirect to the root path, which leaves "-> " with nothing after it.
        assertEquals("-> ", http("signin", "user=" + user));
    }

    public static void stop() {
        WebHost.stop(server);
    }

    /**
     * GETs path (form null) or POSTs the form to it (name=value&..., or multipart/form-data with the
     * boundary XX when it starts with "--XX"), following no redirect: the page, or "-> " and the
     * path a redirect leads to.
     */
    public static String http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are returned as "-> path" so tests can assert on them.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            // Any other body goes out with HttpURLConnection's default POST type,
            // application/x-www-form-urlencoded.
            if (form.startsWith("--XX"))
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
            OutputStream out = c.getOutputStream();
            // The form is sent as given. Callers encode their own values.
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // Only 302 counts as a redirect. The scheme and host are stripped, leaving the path.
        if (c.getResponseCode() == 302)
            return "-> " + c.getHeaderField("Location").replaceFirst("^http://[^/]*/", "");
        // A 4xx or 5xx status makes getInputStream throw, which fails the test.
        InputStream in = c.getInputStream();
        try {
            // The \A delimiter reads the whole body as one token. An empty body makes next()
            // throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /** Runs the statements (split at ';') on the test database, args bound in turn to their ? marks. */
    public static void sql(String statements, Object... args) throws Exception {
        Connection c = TransactionScope.getNewConnection();
        try {
            // split drops trailing empty strings, so a final ';' is harmless.
            String[] s = statements.split(";");
            int arg = 0;
            for (int i = 0; i < s.length; i++) {
                PreparedStatement ps = c.prepareStatement(s[i]);
                // Args are taken in order across all statements. Too few throws
                // ArrayIndexOutOfBoundsException, and extra ones are ignored.
                for (int p = 1; p <= ps.getParameterMetaData().getParameterCount(); p++)
                    ps.setObject(p, args[arg++]);
                ps.execute();
            }
        } finally {
            TransactionScope.releaseConnection(c);
        }
    }

    /** The first column of the query's first row as text (null for no row), args bound to its ? marks. */
    public static String value(String query, Object... args) throws Exception {
        Connection c = TransactionScope.getNewConnection();
        try {
            PreparedStatement ps = c.prepareStatement(query);
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            ResultSet rs = ps.executeQuery();
            // Null means either no row or an SQL NULL in the first column.
            return rs.next() ? rs.getString(1) : null;
        } finally {
            TransactionScope.releaseConnection(c);
        }
    }

    /**
     * Stores a mail from sender to account (address to) as the mail-processing service does, its
     * text "Text of " and the subject, for the desk to take; returns its message id.
     */
    public static long store(long account, String from, String to, String subject, Date sent) throws Exception {
        // The id is taken first so all three inserts share it.
        long id = Long.parseLong(value("SELECT IEM_MS_BASE_HEADERS_S1.NEXTVAL FROM DUAL"));
        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
        m.setFrom(from);
        m.setRecipients(Message.RecipientType.TO, to);
        m.setSubject(subject);
        m.setSentDate(sent);
        m.setText("Text of " + subject);
        m.saveChanges();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        m.writeTo(bytes);
        sql("INSERT INTO IEM_MS_BASE_HEADERS (MESSAGE_ID, EMAIL_ACCOUNT_ID, SMTP_MESSAGE_ID, SUBJECT, FROM_STR, TO_STR, SENT_DATE,"
            + " MESSAGE_SIZE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, account, m.getMessageID(), subject, from, to,
            new Timestamp(sent.getTime()), new MimeMessage(null, new ByteArrayInputStream(bytes.toByteArray())).getSize());
        sql("INSERT INTO IEM_MS_MIMEMSGS (MESSAGE_ID, MIME_MSG, DRAFT_FLAG) VALUES (?, ?, 0)", id, bytes.toByteArray());
        // This row puts the mail in line for processing on the account.
        sql("INSERT INTO IEM_RT_PREPROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RECEIVED_DATE) VALUES (?, ?, SYSDATE)", id, account);
        return id;
    }
}
