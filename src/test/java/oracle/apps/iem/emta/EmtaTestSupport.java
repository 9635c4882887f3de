package oracle.apps.iem.emta;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

import oracle.apps.iem.TestDbc;

/** Settings files, SQL, IMAP and waiting, shared by the emta tests. */
final class EmtaTestSupport {
    static final File LOG = new File("target/emta-test.log");

    private EmtaTestSupport() {
    }

    /** Writes a DBC file for the database at url and returns its path. */
    static String dbc(String name, String url) throws IOException {
        return TestDbc.write(name, url, LOG);
    }

    /**
     * Binds args in order as parameters 1 to n and returns the number of rows changed. The
     * statement is closed even when the update throws.
     */
    static int update(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** The first column of the first row, or null. */
    static Object value(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        try {
            for (int i = 0; i < args.length; i++)
                ps.setObject(i + 1, args[i]);
            ResultSet rs = ps.executeQuery();
            // Only the first row is read. No row gives null, and so does a null first column.
            // Closing the statement below also closes this result set.
            return rs.next() ? rs.getObject(1) : null;
        } finally {
            ps.close();
        }
    }

    static int count(Connection c, String sql, Object... args) throws SQLException {
        // Goes through Number so any numeric type the driver returns for COUNT(*) works. A query
        // with no row or a null value throws NullPointerException here.
        return ((Number) value(c, sql, args)).intValue();
    }

    /** The subjects of the mail in an IMAP folder, joined by "|" ("" when none or no folder). */
    static String subjects(int port, String user, String folder) throws MessagingException {
        Store store = Session.getInstance(new Properties()).getStore("imap");
        // Every test mailbox is on the loopback address with the password "secret".
        store.connect("127.0.0.1", port, user, "secret");
        try {
            Folder f = store.getFolder(folder);
            // A missing folder gives "" without opening it. An existing empty folder also gives
            // "".
            if (!f.exists())
                return "";
            f.open(Folder.READ_ONLY);
            StringBuffer b = new StringBuffer();
            Message[] m = f.getMessages();
            for (int i = 0; i < m.length; i++)
                b.append(i > 0 ? "|" : "").append(m[i].getSubject());
            // false leaves messages in the folder; nothing is expunged.
            f.close(false);
            return b.toString();
        } finally {
            store.close();
        }
    }

    /** Waits up to the given seconds for the condition; false when it never held. */
    static boolean waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        // Multiplies in long so that a large seconds value cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.call().booleanValue())
                return true;
            Thread.sleep(250);
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts. With seconds 0 the loop is skipped and this is the only check.
        return condition.call().booleanValue();
    }
}
