/*
 * Runs the email processing service as one shared instance. It reads configuration, builds a
 * connection pool and an account store, then starts one enqueue worker per active email account
 * and a configured number of dequeue workers. Workers live in two hashtables: enqueue workers are
 * keyed by account id text and dequeue workers by index text. A daemon maintenance thread wakes
 * every periodicity milliseconds, reads changed account records, and starts, restarts or stops
 * enqueue workers to match. Callers obtain the instance through getInstance and then call
 * startProcessor; stopProcessor ends the maintenance thread first, then the workers, and only then
 * closes account connections and releases the pool.
 */
package oracle.apps.iem.emta.controller;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.account.EMCAccountStore;
import oracle.apps.iem.emta.account.EMTAAccountConnection;
import oracle.apps.iem.emta.database.ConfEMTA;
import oracle.apps.iem.emta.database.IemEmtaAdminPvt;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.exception.StopProcessException;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.apps.iem.emta.util.DPUtil;
import oracle.apps.iem.emta.util.MonitorUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class DPController implements Controller, Runnable {
    public static final String RCS_ID =
        "$Header: DPController.java 120.4 2007/12/18 20:45:44 devuser ship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.iem.emta.controller");

    /**
     * Set only by getInstance; the constructor refuses to run once it is non-null, so a second
     * construction fails instead of starting another maintenance thread.
     */
    private static DPController m_instance = null;
    /**
     * Enqueue workers keyed by the account id as decimal text, so 101 becomes "101"; lookups in
     * checkAndClearCache and removals in stopWorker must use the same Long.toString form.
     */
    private Hashtable m_eThreadsV = new Hashtable();
    /**
     * Dequeue workers keyed by their start index as text, from "0" up to one less than the
     * configured count.
     */
    private Hashtable m_dThreadsV = new Hashtable();
    private long[] emailAcctIds = null;
    /**
     * Cleared by stopProcessor; the maintenance loop tests it only after each sleep and cache
     * check, so one more pass runs after the request.
     */
    private boolean m_alive = true;
    private Thread maintainAccounts;
    /**
     * Overwritten in the constructor from the configured cache update frequency in minutes, so 5
     * gives 5*60*1000 = 300000.
     */
    private long periodicity = 300000; // milliseconds; default to 5 min.
    private long afterStopEnqueWorkerSleep = 30000;
    /**
     * Set by the maintenance thread as its last act; stopProcessor polls it before it stops any
     * worker.
     */
    private boolean _stopped = false;
    /**
     * Pre-process sleep in milliseconds, given to enqueue workers and to monitoring cleanup; the
     * constructor sets it from seconds, so 60 becomes 60000.
     */
    private int IEM_OP_STS = 60000;
    private int IEM_OP_STS_POST = 10000;
    private int IEM_OP_STS_PREP = 10000;
    private static final String SQL_ACCOUNT_QUERY =
        "SELECT EMAIL_ACCOUNT_ID FROM IEM_MSTEMAIL_ACCOUNTS WHERE ACTIVE_FLAG='Y'";

    EMCAccountStore _acctStore = null;
    PoolManager _poolManager = null;

    /**
     * Set to the number of loaded account ids, not to the number of workers that actually started,
     * and zeroed by stopEMTA.
     */
    private int IEM_BK_ENQTN = 1;
    /**
     * stopEMTA zeroes this count and startEMTA restores it from IEM_BK_DEQTN_OLD, which keeps the
     * configured value.
     */
    private int IEM_BK_DEQTN = 5;
    private int IEM_BK_DEQTN_OLD = 5;
    private int BATCH_SIZE = 100;

    /**
     * Builds the pool and the account store from the configuration and starts the maintenance
     * thread; an SQLException becomes StopProcessException, so no controller is returned after a
     * failed setup.
     */
    private DPController(String poolName, Properties props) throws StopProcessException {

        String api_name = "EMTA.CONTROLLER.DPController";
        DPLoggerUtil.log_info(api_name, "[DPController begin....0]");
        ConfEMTA config = null;
        OracleConnection myConn = null;

        if (m_instance == null) {
            try {
                config = DPUtil.getConfig(props);
                _poolManager = PoolManager.getInstance(poolName, config.getPoolSize(), config.getPoolTimeout());

                if (_poolManager != null)
                    DPLoggerUtil.log_info(api_name, "_poolManager != null");
                else
                    DPLoggerUtil.log_info(api_name, "_poolManager is null!");

                IEM_BK_DEQTN = config.getPostProcThd();
                IEM_BK_DEQTN_OLD = IEM_BK_DEQTN;

                // Configured sleeps are in seconds and are converted to milliseconds here.
                IEM_OP_STS = config.getPreProcSleep() * 1000;
                IEM_OP_STS_POST = config.getPostProcSleep() * 1000;

                BATCH_SIZE = config.getBatchSize();

                // The pooled connection is borrowed only to read the cache update frequency, and
                // the finally block returns it even when that read fails.
                myConn = (OracleConnection) _poolManager.getConnection("apps");
                periodicity = config.getCacheUpdateFreq(myConn) * 60 * 1000;


                DPLoggerUtil.log_debug(api_name, "[IEM_BK_DEQTN=" + IEM_BK_DEQTN + " IEM_OP_STS=" +
                    IEM_OP_STS + " IEM_OP_STS_POST=" + IEM_OP_STS_POST + " BATCH_SIZE= " + BATCH_SIZE + " periodicity= " + periodicity + "]");

                _acctStore = EMCAccountStore.getInstance(_poolManager, config.getMaxOpenFolder());
            } catch (SQLException se) {
                if (DPLoggerUtil.isEnabled(6)) {
                    DPLoggerUtil.log_FATAL(se, api_name);
                }

                throw new StopProcessException("Critical SQLException occured when initialize PoolManager. Stop process!");
            } finally {
                if (myConn != null) {
                    _poolManager.freeConnection("apps", myConn);
                }
            }

            // The thread runs run() on this object and is a daemon, so it does not keep the JVM
            // alive by itself; it starts before startProcessor, but run() sleeps a full period
            // before its first cache check.
            maintainAccounts = new Thread(this);
            maintainAccounts.setDaemon(true);
            maintainAccounts.start();
        }
        else {
            DPLoggerUtil.log_FATAL(api_name, "DPController:DPController m_instance is not null.");
            throw new StopProcessException("DPController:DPController m_instance is not null.");
        }
    }

    private void startEMTA() throws Exception {

        String api_name = "EMTA.CONTROLLER.DPController.STARTEMTA";
        Worker Dworker = null;

        try {
            // Monitoring data is cleared before any worker is created, with both sleep intervals
            // passed in.
            MonitorUtil.cleanupMonitoringData(_poolManager, IEM_OP_STS, IEM_OP_STS_POST);

            //1. start enqueue workers
            emailAcctIds = loadEmailAccountId();

            // loadEmailAccountId returns null rather than an empty array when no account is
            // active, so this branch covers zero rows and only dequeue workers are created.
            if (emailAcctIds == null) {
                DPLoggerUtil.log_warning(api_name, "No valid EMTA account found. So no preprocess thread started! EMTA continue...");
                IEM_BK_ENQTN = 0;
            }
            else {
                IEM_BK_ENQTN = emailAcctIds.length;

                Worker worker = null;
                EMTAAccountConnection acctConnection = null;

                for (int i = 0; i < IEM_BK_ENQTN; i++) {
                    // An account whose connection or worker cannot be created is logged, skipped
                    // and gets no map entry. The maintenance thread can add it later when the
                    // account is reported as active.
                    try {
                        acctConnection = _acctStore.getAcctConnection(emailAcctIds[i]);

                        DPLoggerUtil.log_info(api_name, "[before start Enqueue Worker for accountId=" +
                            emailAcctIds[i] + "]");
                        worker = new Worker(false, IEM_OP_STS, acctConnection, BATCH_SIZE, _poolManager);
                        m_eThreadsV.put(Long.toString(emailAcctIds[i]), worker);
                    } catch (Exception e) {
                        DPLoggerUtil.log_trace(e, api_name, "EXPT when start Enqueue Worker for accountId=" +
                            emailAcctIds[i] + " e.getMessage=" + e.getMessage());
                    }
                }
            }

            //2. start dequeue workers
            IEM_BK_DEQTN = IEM_BK_DEQTN_OLD;

            // The count is restored first because stopEMTA sets it to 0; each dequeue worker is
            // given the whole account store instead of a single account connection.
            for (int j = 0; j < IEM_BK_DEQTN; j++) {

                try {
                    DPLoggerUtil.log_info(api_name, "before start Dequeue Worker");
                    Dworker = new Worker(true, IEM_OP_STS_POST, _acctStore, BATCH_SIZE, _poolManager);
                    m_dThreadsV.put(Integer.toString(j), Dworker);
                } catch (Exception e) {
                    DPLoggerUtil.log_trace(e, api_name, "EXPT when start Dequeue Worker! e.getMessaage=" + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Only failures outside the per-worker try blocks, such as monitoring cleanup or the
            // account query, reach this point; they are rethrown to startProcessor, which reports
            // false.
            DPLoggerUtil.log_trace(e, api_name, "EXPT when start EMTA.");
            throw e;
        }
    }

    /**
     * Synchronized so that concurrent first calls create one controller; later calls return the
     * existing one and ignore their arguments.
     */
    public static synchronized DPController getInstance(String poolName, Properties props) throws
        StopProcessException {

        if (m_instance == null) {
            m_instance = new DPController(poolName, props);
        }

        return m_instance;
    }

    /**
     * Shutdown keeps a fixed order: stop the maintenance thread so it cannot add or restart
     * workers, signal every worker, wait until all report stopped, then close account connections
     * and release the pool the workers use. Each wait polls every 10 seconds, so every phase takes
     * at least that long.
     */
    public void stopProcessor() {
        String api_name = "EMTA.CONTROLLER.DPController.STOP";
        DPLoggerUtil.log_info(api_name, "[DPController.stop() is called ]");
        m_alive = false;
        // The interrupt cuts the maintenance sleep short; run then makes one more cache check,
        // sees m_alive false and sets _stopped.
        maintainAccounts.interrupt();

        DPLoggerUtil.log_info(api_name, "Waiting maintance thread to shop...");

        try {
            do {
                Thread.sleep(10000);
            } while (!_stopped);

            stopEMTA();
            DPLoggerUtil.log_info(api_name, "Waiting on all workers to stop...");

            do {
                Thread.sleep(10000);
            } while (!isAllWorkerStoped());
        } catch (InterruptedException ie) {
            ;
        }


        // Also reached when one of the sleeps is interrupted, in which case the waits end early.
        _acctStore.closeAccountConnections();

        _poolManager.release();

        DPLoggerUtil.log_info(api_name, "[DPController.stop() is successfully end ]");
    }

    /**
     * Synchronized with stopWorker, so it cannot run while a single worker is being stopped. It
     * only signals the workers and keeps their map entries, so isAllWorkerStoped can still find
     * each one.
     */
    private synchronized void stopEMTA() {
        String api_name = "EMTA.CONTROLLER.DPController.STOPEMTA";
        DPLoggerUtil.log_info(api_name, "[DPController.stopEMTA() is called ]");

        Enumeration enq = m_eThreadsV.elements();

        while (enq.hasMoreElements()) {
            ((Worker) enq.nextElement()).stopThread();
            DPLoggerUtil.log_info(api_name, "Preprocess Worker is about to stop!");
        }

        IEM_BK_ENQTN = 0;

        Enumeration deq = m_dThreadsV.elements();

        while (deq.hasMoreElements()) {
            ((Worker) deq.nextElement()).stopThread();
            DPLoggerUtil.log_info(api_name, "Postprocess Worker is about to stop!");
        }

        IEM_BK_DEQTN = 0;
        DPLoggerUtil.log_info(api_name, "[DPController.stopEMTA() is successfully end]");
    }

    /**
     * Returns false at the first worker that has not yet stopped, checking the enqueue map first;
     * if both maps are empty it returns true.
     */
    private boolean isAllWorkerStoped() {
        Enumeration enq = m_eThreadsV.elements();

        while (enq.hasMoreElements()) {
            if (((Worker) enq.nextElement()).isStopped() == false) {
                return false;
            }
        }

        Enumeration deq = m_dThreadsV.elements();

        while (deq.hasMoreElements()) {
            if (((Worker) deq.nextElement()).isStopped() == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the ids of accounts whose active flag is Y into a Vector and copies them to a long
     * array; with no rows the result stays null. Query errors are rethrown, and errors from
     * closing are swallowed.
     */
    private long[] loadEmailAccountId() throws Exception {
        String api_name = "EMTA.CONTROLLER.DPController.loadEmailAccountId";
        DPLoggerUtil.log_info(api_name, "DPController.loadEmailAccountId() is called");

        Connection conn = null;
        OraclePreparedStatement stmt = null;
        OracleResultSet rset = null;

        long[] email_acct_ids = null;
        Vector acctV = new Vector();
        Long acctID = null;

        try {
            conn = _poolManager.getConnection("apps");
            stmt = (OraclePreparedStatement) ((OracleConnection) conn).prepareStatement(SQL_ACCOUNT_QUERY);
            rset = (OracleResultSet) stmt.executeQuery();

            while (rset.next()) {
                acctID = new Long(rset.getLong(1));
                acctV.addElement(acctID);
            }

            if (acctV.size() > 0) {
                email_acct_ids = new long[acctV.size()];

                for (int i = 0; i < acctV.size(); i++) {
                    email_acct_ids[i] = ((Long) acctV.elementAt(i)).longValue();
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (stmt != null) { stmt.close(); }
                if (rset != null) { rset.close(); }
                if (conn != null) {
                    _poolManager.freeConnection("apps", conn);
                }
            } catch (Exception ee) {}
        }

        return email_acct_ids;
    }

    /**
     * Maintenance loop: sleep, then reconcile workers with the changed account records. An
     * exception from one check is logged and the loop goes on, so a failed database read does not
     * end maintenance.
     */
    public void run() {
        String api_name = "EMTA.CONTROLLER.DPController.RUN";
        DPLoggerUtil.log_info(api_name, "DPController.run is called");
        int sc = 0;

        // _stopped becomes true only at the end of this method, so this guard matters only if run
        // is entered again after a finished loop.
        if (_stopped) {
            return;
        }

        while (m_alive) {
            DPLoggerUtil.log_info(api_name, "m_alive=true");
            try {
                DPLoggerUtil.log_info(api_name, "before go to sleep");

                Thread.sleep(periodicity);

                DPLoggerUtil.log_info(api_name, "wakeup");
            } catch (InterruptedException e) {
                DPLoggerUtil.log_info(api_name, "Got InterruptedException during sleeping.");
            }

            try {
                checkAndClearCache();
            } catch (Exception e) {
                DPLoggerUtil.log_FATAL(api_name, "DPController:DPController Cannot timeOut EMTA threads.!!. ");
                DPLoggerUtil.log_FATAL(e, api_name);
            }
        }

        _stopped = true;
        DPLoggerUtil.log_info(api_name, "DPController mantainance thread exit!");
    }

    /**
     * Each changed account record is handled in two steps: a Y update flag first times out the
     * account in the store, then the action decides what happens to the worker. For example,
     * account 101 with action active and flag Y and an existing worker gets accountTimeout(101);
     * its worker is then stopped and a new one is started with a connection fetched again from the
     * store. Active with no worker starts one; inactive with a worker stops it and removes its
     * entry.
     */
    private void checkAndClearCache() throws Exception {
        String api_name = "EMTA.CONTROLLER.DPController.checkAndClearCache";

        DPLoggerUtil.log_info(api_name, "EMTA checkAndClearCache ...begin");
        IemEmtaAdminPvt.AcctInfoRec[] acct_info_tbl = null;
        Connection myConn = null;

        try {
            acct_info_tbl = loadUpdAcctInfo();

            // loadUpdAcctInfo returns null after a logged failure, so that case and an empty table
            // both skip clearConfigParam.
            if (acct_info_tbl == null) {
                DPLoggerUtil.log_info(api_name, "acct_info_tbl is null");
            }
            else {
                int iNumRows = acct_info_tbl.length;

                if (iNumRows > 0) {
                    DPLoggerUtil.log_info(api_name, "acct_info_tbl is NOT null. Length=" +
                        iNumRows);

                    for (int i = 0; i < iNumRows; i++) {

                        DPLoggerUtil.log_info(api_name,
                                              "[Check cache for following data: acct_info_tbl.account_id=" +
                                              acct_info_tbl[i].account_id +
                                              "][acct_info_tbl.action=" +
                                              acct_info_tbl[i].action +
                                              "][acct_info_tbl.update_flag=" +
                                              acct_info_tbl[i].update_flag +
                                              "][acct_info_tbl.user_name=" +
                                              acct_info_tbl[i].user_name +
                                              "][acct_info_tbl.in_host=" +
                                              acct_info_tbl[i].in_host +
                                              "][acct_info_tbl.in_port=" +
                                              acct_info_tbl[i].in_port + "]");

                        //first check timeout, check update flag
                        DPLoggerUtil.log_debug(api_name,
                                               "][acct_info_tbl.update_flag=" +
                                               acct_info_tbl[i].update_flag);

                        // The timeout happens whatever the action is, even for an account that has
                        // no worker.
                        if (acct_info_tbl[i].update_flag.equals("Y")) {
                            DPLoggerUtil.log_debug(api_name, "before calling timeoutAccount");
                            timeoutAccount(acct_info_tbl[i].account_id.longValue());
                        }
                        else {
                            DPLoggerUtil.log_debug(api_name, "update_flag is not Y!");
                        }

                        Worker worker = null;
                        worker =
                            (Worker) m_eThreadsV.get(Long.toString(acct_info_tbl[i].account_id.longValue()));

                        // Action strings are compared exactly, so any other value matches neither
                        // branch and leaves the worker as it is.
                        if (acct_info_tbl[i].action.equals("active")) {

                            if (worker == null) {
                                //new account, start one Enqueue Worker for this account
                                DPLoggerUtil.log_debug(api_name,
                                                       "action=active worker==null for account_id=" +
                                                       acct_info_tbl[i].account_id);
                                startEnqWorker(acct_info_tbl[i].account_id.longValue());
                            }
                            else { //worker<>null
                                if (acct_info_tbl[i].update_flag.equals("N")) {
                                    DPLoggerUtil.log_debug(api_name,
                                                           "action=active worker<>null for account_id=" +
                                                           acct_info_tbl[i].account_id);
                                }
                                else {
                                    //update_flag is not 'N': restart the specified enqueue worker
                                    DPLoggerUtil.log_debug(api_name,
                                                           "action=active, update_flag='Y' worker<>null for account_id=" +
                                                           acct_info_tbl[i].account_id);
                                    restartEnqWorker(worker, acct_info_tbl[i].account_id.longValue());
                                }
                            }
                        }
                        else if (acct_info_tbl[i].action.equals("inactive")) {

                            if (worker == null) {
                                DPLoggerUtil.log_debug(api_name,
                                                       "action=inactive worker==null for account_id=" +
                                                       acct_info_tbl[i].account_id);
                            }
                            else { //worker<>null

                                //stop the enqueue worker of this account
                                DPLoggerUtil.log_debug(api_name,
                                                       "action=inactive worker<>null for account_id=" +
                                                       acct_info_tbl[i].account_id);
                                stopWorker(worker,
                                           Long.toString(acct_info_tbl[i].account_id.longValue()));
                            }
                        }
                    }

                    // Runs only after the whole table was processed; an exception in the loop is
                    // rethrown before this call is reached.
                    clearConfigParam();
                }
                else {
                    DPLoggerUtil.log_debug(api_name, "No accout cache need to clear!");
                }
            }
        } catch (Exception e) {
            DPLoggerUtil.log_info(api_name, "exception when checkAndClearCache!");
            DPLoggerUtil.log_trace(e, api_name, "EXPT when checkAndClearCache");
            throw e;
        } finally {

            if (myConn != null) {
                _poolManager.freeConnection("apps", myConn);
            }
        }

        DPLoggerUtil.log_info(api_name, "Successfully checkAndClearCache!");
    }

    /**
     * Reads the changed account records; every failure is logged with the connection and yields
     * null instead of an exception. The connection is committed before it goes back to the pool,
     * and errors at that stage are ignored.
     */
    private IemEmtaAdminPvt.AcctInfoRec[] loadUpdAcctInfo() {

        String api_name = "EMTA.CONTROLLER.DPController.loadUpdAcctInfo";
        DPLoggerUtil.log_info(api_name, "loadUpdAcctInfo is called");
        OracleConnection myConn = null;
        IemEmtaAdminPvt.AcctInfoRec[] acct_info_tbl = null;

        try {
            myConn = (OracleConnection) _poolManager.getConnection("apps");
            acct_info_tbl = ConfEMTA.loadUpdAccountInfo(myConn);
        } catch (ExceptionAdapter ea) {
            DPLoggerUtil.logAll(ea, myConn, api_name);
        } catch (SQLException e) {
            DPLoggerUtil.logAll(new ExceptionAdapter(api_name, e, "IEM_SQL_EXCP",
                                                     "SQL Exception when loadUpdAcctInfo for Account Catch Update",
                                                     null), myConn, api_name);
        } catch (Exception e) {
            DPLoggerUtil.logAll(new ExceptionAdapter(api_name, e, "IEM_GENERIC_EXCP",
                                                     "Exception when loadUpdAcctInfo for Account Catch Update",
                                                     null), myConn, api_name);
        } finally {

            try {

                if (myConn != null) {
                    myConn.commit();
                    _poolManager.freeConnection("apps", myConn);
                }
            } catch (Exception ign) {
                ;
            }
        }

        DPLoggerUtil.log_info(api_name, "loadUpdAcctInfo is successfully end!");
        return acct_info_tbl;
    }

    /**
     * Uses the same error logging and commit-before-free handling as loadUpdAcctInfo, around
     * ConfEMTA.clearConfigParam.
     */
    private void clearConfigParam() {
        String api_name = "EMTA.CONTROLLER.DPController.clearConfigParam";

        DPLoggerUtil.log_info(api_name, "clearConfigParam is called!");
        OracleConnection myConn = null;

        try {
            myConn = (OracleConnection) _poolManager.getConnection("apps");
            ConfEMTA.clearConfigParam(myConn);
        } catch (ExceptionAdapter ea) {
            DPLoggerUtil.logAll(ea, myConn, api_name);
        } catch (SQLException e) {
            DPLoggerUtil.logAll(new ExceptionAdapter(api_name, e, "IEM_SQL_EXCP",
                                                     "SQL Exception when clearConfigParam for Account Catch Update",
                                                     null), myConn, api_name);
        } catch (Exception e) {
            DPLoggerUtil.logAll(new ExceptionAdapter(api_name, e, "IEM_GENERIC_EXCP",
                                                     "Exception when clearConfigParam for Account Catch Update",
                                                     null), myConn, api_name);
        } finally {

            try {

                if (myConn != null) {
                    myConn.commit();
                    _poolManager.freeConnection("apps", myConn);
                }
            } catch (Exception ign) {
                ;
            }
        }

        DPLoggerUtil.log_info(api_name, "clearConfigParam is successfully end!");
    }

    /**
     * Signals the worker, then polls every 10 seconds until it reports stopped, and only then
     * removes its map entry. Because the method is synchronized and blocks while polling, stopEMTA
     * waits behind it. If anything throws, the entry is kept.
     */
    private synchronized void stopWorker(Worker worker, String accountId) {
        String api_name = "EMTA.CONTROLLER.DPController.stopWorker";

        DPLoggerUtil.log_info(api_name, "stopWorker is called! for accountId=" + accountId);

        try {
            worker.stopThread();

            DPLoggerUtil.log_info(api_name, "Waiting on worker for account_id=" + accountId +
                " to stop...");
            do {
                Thread.sleep(10000);
            } while (!(worker.isStopped()));

            m_eThreadsV.remove(accountId);
            DPLoggerUtil.log_info(api_name, "stopWorker is end! for accountId=" + accountId);
        } catch (Exception e) {
            DPLoggerUtil.log_trace(e, api_name, "when stopWork from DPController!");
        }

        DPLoggerUtil.log_info(api_name, "stopWorker is end! for accountId=" + accountId);
    }

    /**
     * Fetches the account's connection from the store and registers a new enqueue worker under the
     * account id text; put replaces any earlier entry for that id. A failure is logged and leaves
     * no entry, so a later active record for the account starts one.
     */
    private void startEnqWorker(long accountId) {
        String api_name = "EMTA.CONTROLLER.DPController.startEnqWorker";

        DPLoggerUtil.log_info(api_name, "DPController.startEnqWorker is called!");

        Worker pWorker = null;
        EMTAAccountConnection acctConn = null;

        try {
            acctConn = _acctStore.getAcctConnection(accountId);
            DPLoggerUtil.log_info(api_name, "before start Enqueue Worker for account_id=" + accountId);
            pWorker = new Worker(false, IEM_OP_STS, acctConn, BATCH_SIZE, _poolManager);
            m_eThreadsV.put(Long.toString(accountId), pWorker);
        } catch (Exception e) {

            DPLoggerUtil.log_trace(e, api_name, "Failed restartEnqWorker");
        }

        DPLoggerUtil.log_info(api_name, "DPController.startEnqWorker is end!");
    }

    private void timeoutAccount(long accountId) {
        _acctStore.accountTimeout(accountId);
    }

    /**
     * The order matters: stopWorker removes the map entry by account id, so starting first would
     * let that removal drop the new worker. If the start then fails, the account is left without a
     * worker.
     */
    private void restartEnqWorker(Worker worker, long accountId) {
        String api_name = "EMTA.CONTROLLER.DPController.restartEnqWorker";

        DPLoggerUtil.log_info(api_name, "restartEnqWorker is called!");
        stopWorker(worker, Long.toString(accountId));
        startEnqWorker(accountId);
        DPLoggerUtil.log_info(api_name, "restartEnqWorker is end!");
    }

    /**
     * Returns true only when startup completed; a startup failure is logged and reported as false.
     */
    public boolean startProcessor() {
        String api_name = "EMTA.CONTROLLER.DPController.start";

        try {
            startEMTA();
        } catch (Exception e) {
            DPLoggerUtil.log_FATAL(api_name, "DPController:DPController Cannot start EMTA brokers.");
            DPLoggerUtil.log_FATAL(e, api_name);
            return false;
        }

        return true;
    }
}
