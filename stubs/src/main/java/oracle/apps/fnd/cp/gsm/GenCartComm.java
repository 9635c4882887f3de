/*
 * Stand-in for the service manager's side of a service process (the host's generic service
 * cartridge link). The service's parameter string is the cpid's row in FND_CONCURRENT_PROCESSES
 * (or the system property gsm.params). Control commands (Stop, Suspend, Resume, Verify) arrive one
 * per line on standard input, and the queue status is kept in the same row.
 */
package oracle.apps.fnd.cp.gsm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

public class GenCartComm {
    private static final LinkedList commands = new LinkedList();
    private static Thread reader;

    private final int cpId;
    private final Connection conn;
    private String status = "Running";
    private boolean blocking = true;
    private int sleepTime = 30;
    private int waitTimeout = 30;

    public GenCartComm(int cpId, Connection conn) throws GenCartCommException {
        this.cpId = cpId;
        this.conn = conn;
        if (System.getProperty("gsm.params") == null && readParams() == null)
            throw new GenCartCommException("no service process " + cpId + " in FND_CONCURRENT_PROCESSES");
        startReader();
    }

    private static synchronized void startReader() {
        if (reader != null)
            return;
        reader = new Thread("GenCartComm-stdin") {
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        line = line.trim();
                        if (line.length() == 0)
                            continue;
                        synchronized (commands) {
                            commands.addLast(line);
                            commands.notifyAll();
                        }
                    }
                } catch (IOException e) {
                    // standard input closed: no more commands
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private String readParams() {
        try {
            PreparedStatement ps = conn.prepareStatement(
                "SELECT SERVICE_PARAMETERS FROM FND_CONCURRENT_PROCESSES WHERE CONCURRENT_PROCESS_ID = ?");
            try {
                ps.setInt(1, cpId);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            return null;
        }
    }

    public int getCpId() {
        return cpId;
    }

    public String getParams() {
        String p = System.getProperty("gsm.params");
        if (p == null)
            p = readParams();
        return p == null ? "" : p;
    }

    public int getDebugLevel() {
        return Integer.getInteger("gsm.debuglevel", 0).intValue();
    }

    public synchronized String getStatus() {
        return status;
    }

    public synchronized void setQueueStatus(String status) throws GenCartSetStatusException {
        this.status = status;
        try {
            PreparedStatement ps = conn.prepareStatement(
                "UPDATE FND_CONCURRENT_PROCESSES SET PROCESS_STATUS_CODE = ? WHERE CONCURRENT_PROCESS_ID = ?");
            try {
                ps.setString(1, status);
                ps.setInt(2, cpId);
                ps.executeUpdate();
                if (!conn.getAutoCommit())
                    conn.commit();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new GenCartSetStatusException(e.getMessage());
        }
    }

    public void setBlockingFlag(String flag) {
        blocking = "Y".equals(flag);
    }

    public void setBlockingSleepTime(int seconds) {
        sleepTime = seconds;
    }

    public void setWaitTimeout(int seconds) {
        waitTimeout = seconds;
    }

    /**
     * The next command. Blocking, it waits until one comes; otherwise it waits up to the wait
     * timeout and gives null when none came.
     */
    public String getQueueMessage() throws GenCartGetMessageException {
        long end = System.currentTimeMillis() + waitTimeout * 1000L;
        synchronized (commands) {
            try {
                while (commands.isEmpty()) {
                    long left = end - System.currentTimeMillis();
                    if (!blocking && left <= 0)
                        return null;
                    commands.wait(blocking ? 0 : left);
                }
            } catch (InterruptedException e) {
                throw new GenCartGetMessageException("interrupted while waiting for a command");
            }
            return (String) commands.removeFirst();
        }
    }
}
