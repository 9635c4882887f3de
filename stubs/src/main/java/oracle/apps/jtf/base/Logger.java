/*
 * Stand-in for the host framework's logger: lines at or above the set level go to standard
 * error, or to the file named by the system property jtf.logfile.
 */
package oracle.apps.jtf.base;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.jtf.base.syslog.LogFormat;

public class Logger {
    private static int level = Integer.getInteger("jtf.loglevel", LogFormat.ERROR).intValue();

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static boolean isEnabled(int logLevel) {
        return logLevel >= level;
    }

    public static boolean out(String message, int logLevel, String module) {
        if (!isEnabled(logLevel))
            return false;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + logLevel + "] "
            + module + ": " + message;
        String file = System.getProperty("jtf.logfile");
        synchronized (Logger.class) {
            if (file != null) {
                try {
                    FileWriter w = new FileWriter(file, true);
                    try {
                        w.write(line + System.getProperty("line.separator"));
                    } finally {
                        w.close();
                    }
                    return true;
                } catch (IOException e) {
                    // fall back to standard error
                }
            }
            System.err.println(line);
        }
        return true;
    }

    public static boolean out(Throwable e, String module) {
        StringWriter s = new StringWriter();
        e.printStackTrace(new PrintWriter(s));
        return out(s.toString(), LogFormat.ERROR, module);
    }
}
