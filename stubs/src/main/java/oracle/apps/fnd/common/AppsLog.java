/*
 * Stand-in for the host's log. It appends lines to the log file named by the system property
 * "logfile" (or AFLOG_FILENAME in the DBC file; standard output when neither is set), for the
 * levels at or above AFLOG_LEVEL (default 1, all).
 */
package oracle.apps.fnd.common;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppsLog {
    private final String file;
    private final int level;

    AppsLog(AppsContext ctx) {
        String f = System.getProperty("logfile");
        file = f != null ? f : ctx.getDbcProperty("AFLOG_FILENAME");
        String l = ctx.getDbcProperty("AFLOG_LEVEL");
        level = l == null ? 1 : Integer.parseInt(l.trim());
    }

    public boolean isEnabled(int logLevel) {
        return logLevel >= level;
    }

    public void write(String module, String message, int logLevel) {
        if (!isEnabled(logLevel))
            return;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + logLevel + "] "
            + module + ": " + message;
        synchronized (AppsLog.class) {
            if (file == null) {
                System.out.println(line);
                return;
            }
            try {
                FileWriter w = new FileWriter(file, true);
                try {
                    w.write(line + System.getProperty("line.separator"));
                } finally {
                    w.close();
                }
            } catch (IOException e) {
                System.err.println(line);
            }
        }
    }

    public void write(String module, Throwable e, int logLevel) {
        StringWriter s = new StringWriter();
        e.printStackTrace(new PrintWriter(s));
        write(module, s.toString(), logLevel);
    }
}
