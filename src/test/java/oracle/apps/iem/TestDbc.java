package oracle.apps.iem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/** DBC settings files for the tests: the database the host's context opens, and its log. */
public final class TestDbc {
    private TestDbc() {
    }

    /** Writes target/<name>.dbc for the database at url, logging warnings and worse to log. */
    public static String write(String name, String url, File log) throws IOException {
        Properties p = new Properties();
        p.setProperty("APPS_JDBC_URL", url);
        p.setProperty("APPS_JDBC_USER", "apps");
        p.setProperty("APPS_JDBC_PASSWORD", "apps");
        p.setProperty("AFLOG_FILENAME", log.getAbsolutePath());
        p.setProperty("AFLOG_LEVEL", "4");
        File f = new File("target", name + ".dbc");
        // target may not exist on a clean checkout. mkdirs creates it and does nothing if it is
        // already there.
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            p.store(out, null);
        } finally {
            out.close();
        }
        // The path is absolute so it stays valid whatever working directory later reads it.
        return f.getAbsolutePath();
    }

    /** Points the host stand-ins (system property dbcfile) at a new in-memory database. */
    public static void useMemoryDatabase(String name) throws IOException {
        // MODE=Oracle lets H2 accept Oracle syntax. Calling this twice with one name reuses the
        // same database, because DB_CLOSE_DELAY=-1 keeps it open after the last connection closes.
        System.setProperty("dbcfile", write(name, "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1",
                                            new File("target", name + ".log")));
    }
}
