/*
 * Keeps one EMTAAccountConnection per mail account in a table keyed by the account id written as
 * decimal text, behind one shared instance. getInstance stores the pool manager, the folder limit
 * per connection and the migration flag in static fields, so it has to run before any lookup that
 * loads from the database. getAcctConnection checks the table first. On a miss it calls a
 * synchronized create method that checks again, then either loads the account through a PL/SQL
 * call or, in migration mode, wraps an account the caller already built. Timeout and shutdown take
 * entries out of the table before closing their connections.
 */
package oracle.apps.iem.emta.account;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.database.LogReference;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.pool.PoolManager;
import oracle.apps.iem.emta.util.ErrorStackUtil;
import oracle.apps.iem.emta.util.LoggerUtil;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * EMCAccountStore container.
 */
public class EMCAccountStore {
    public static final String RCS_ID = "$Header: EMCAccountStore.java 120.7 2009/07/23 09:33:23 jdoe ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.account");
    
    // instance
    private static EMCAccountStore instance = new EMCAccountStore();
    
    // variables to be used
    // acctConns holds the EMTAAccountConnection objects, whose keys are account_id;
    private Hashtable acctConns;
    // poolMGR DB connection pool manager;
    private static PoolManager poolMGR = null;
    // maxOpFolder
    private static int maxOpFolder = 80;
    // migration mode has been turned on.
    private static boolean isMigrationMode = false;
    
    /** load account info - stored procedure */
    public static final String LOAD_ACCOUNT_INFO  = "BEGIN IEM_EMTA_ACCT_PVT.LOAD_ACCOUNT_INFO(:1,:2,:3,:4,:5,:6,:7," +
                                                    ":8,:9,:10, :11,:12); END;";

    // protected constructor.
    protected EMCAccountStore() {
        // The table starts empty. Entries are added only by the two createAccountConn methods and
        // taken out only by accountTimeout or closeAccountConnections.
        acctConns = new Hashtable();
    } // end constructor.

    /* Method intentionally left blank - not currently in use */
    private void init() {
    } // end init().

    // create a new participating account.
    // need synchronization.
    private synchronized EMTAAccountConnection createAccountConn(long accountId)
            throws FrameworkException {
        // The key is the id as decimal text, so 1001 becomes "1001". Long.toString, used elsewhere
        // in this class, gives the same string, so every path finds the same entry.
        String LOOKUP_NAME = accountId + "";

        // for oracle db.
        BigDecimal bdAcctId = new BigDecimal((double) accountId);

        EMTAAccountConnection accountConn = null;
        // The second lookup runs under the store's lock. If two threads both missed in
        // getAcctConnection, only the first loads the account, and the second finds its entry
        // here.
        accountConn = (EMTAAccountConnection) acctConns.get(LOOKUP_NAME);
        if (accountConn == null) {
            // no such account. try to load the account.
            EMCAccount emcAcct = loadEMCAccount(accountId);
                       
            // If loadEMCAccount throws, nothing is put in the table, so the next request tries the
            // load again. The connection keeps the maxOpFolder value current at this moment, and
            // later getInstance calls do not change connections already cached.
            accountConn = new EMTAAccountConnection(emcAcct, maxOpFolder);
            acctConns.put(LOOKUP_NAME, accountConn);
        }
        return accountConn;
    } // end createAccountConn().

    // load the account.
    // you can change this method to load the account
    // from other data set.
    private EMCAccount loadEMCAccount(long accountId) {
        String LOG_REC = "EMTA.ACCOUNT.EMCAccountStore.loadEMCAccount";
        
        OracleCallableStatement cs = null;
        OracleConnection pc = null;
        // The account type and the two flag inputs are fixed for every call; only the account id
        // changes between calls.
        int accountType = 1;
        String load_component = "T";
        String checkHostIEMORFlag = "T";
        String host = "";
        String userId = null;
        String password = null;
        int port = 0;
        String protocol = "";
        String replyToAddr = "";
        EMCAccount result = null;
        String errmsg = ""; 

        // create connection to database.
        LoggerUtil.log_debug("DEBUG", LOG_REC,"StoreSession.loadEMCAccount() is called");
         
        try {            
            // The connection is borrowed from the pool under the name "apps" and must be given
            // back under the same name, which the finally block does on every exit path.
            pc = (OracleConnection) poolMGR.getConnection("apps");
            cs = (OracleCallableStatement) pc.prepareCall(LOAD_ACCOUNT_INFO);
            cs.setInt(1, accountType);
            cs.setString(2, load_component);
            cs.setString(3, checkHostIEMORFlag);
            cs.setLong(4, accountId);
            // Text outputs have scale 0 and the given maximum length.
            cs.registerOutParameter(5,Types.VARCHAR,0,100); 	    //  	v_username          out varchar2,
            cs.registerOutParameter(6,Types.VARCHAR,0,100);        //      v_password          out varchar2,
            cs.registerOutParameter(7,Types.VARCHAR,0,256);        //      v_hostaddr          out varchar2,
            cs.registerOutParameter(8,Types.VARCHAR,0,256);        //      v_hostport          out varchar2,			
            cs.registerOutParameter(9,Types.VARCHAR,0,1);          //      v_ssl_flag          out varchar2
            cs.registerOutParameter(10,Types.VARCHAR,0,1);         //      v_ok_flag           out varchar2
            cs.registerOutParameter(11,Types.NUMERIC);              //      fnd_message_count   out number
            cs.registerOutParameter(12,Types.VARCHAR,0,2000);      //      fnd_message_stack1  out varchar2
            
            // The OUT values can be read only after execute, and they are read by the same
            // positions registered above.
            cs.execute();
            userId = cs.getString(5);
            password = cs.getString(6);
            host = cs.getString(7);
            // The port comes back as text and is parsed here; a null or non-numeric value throws
            // NumberFormatException, which is rethrown below as an ExceptionAdapter.
            port = Integer.parseInt(cs.getString(8));
            
            // Slot 9 chooses the protocol below: "Y" gives IMAPS, and any other value, null
            // included, gives IMAP.
            String imaps_flag = cs.getString(9);
            String ok_flag  = cs.getString(10);
            int message_count = cs.getInt(11);
            String error_msg = cs.getString(12);
            
            // The log line holds the user name, host and port but leaves out the password.
            LoggerUtil.log_debug("INFORMATION",
                    LOG_REC,
                    "loaded account: [username=" + userId +
                            "][host=" + host +
                            "][port=" + port + "]");
            // Only "S" in slot 10 counts as success. Any other value reads the database error
            // stack over the same connection and throws, so no EMCAccount is built.
            // createAccountConn does not catch this, so nothing is cached for the id.
            if(!ok_flag.equals("S"))    
            {                                    	       
                errmsg = ErrorStackUtil.retrieveDBErrorStack(pc);
                throw new ExceptionAdapter(LOG_REC,new Exception(errmsg),"IEM_DP_PLSQL_ERROR",
                        "error when load EMCAccount",
                        new LogReference(accountId, null, null, null));
            }
            else {
            // loaded the parameters successfully
            // create a new Account and return.
            if("Y".equals(imaps_flag)) {
                // "Y" is written first in the equals call above so that a null flag selects IMAP
                // without failing. Both branches build the account the same way except for the
                // protocol string.
                protocol = "IMAPS";
                result = new EMCAccount(accountId,
                        protocol,
                        userId,
                        password,
                        host,
                        port,
                        replyToAddr);                
            } else {
                protocol = "IMAP";
                result = new EMCAccount(accountId,
                        protocol,
                        userId,
                        password,
                        host,
                        port,
                        replyToAddr);                
            }
            }
        } catch (SQLException sqle) {
            // Failures while getting the connection, preparing, binding, executing or reading
            // results are all wrapped here with the account id in a LogReference.
            throw new ExceptionAdapter(LOG_REC,
                    sqle,
                    "IEM_SQL_EXCP",
                    "when load EMCAccount",
                    new LogReference(accountId, null, null, null));
        } catch (NumberFormatException nfe) {
            // A bad port uses the same message code as a failed status flag but carries its own
            // text.
            throw new ExceptionAdapter(LOG_REC,
                    nfe,
                    "IEM_DP_PLSQL_ERROR",
                    "invalid port when load EMCAccount",
                    new LogReference(accountId, null, null, null));
        } finally {
            // The statement is closed before the connection goes back to the pool. Errors from
            // either step are swallowed so they cannot replace an exception already on its way
            // out.
            try {
                if (cs != null) cs.close();
                if (pc != null) poolMGR.freeConnection("apps", pc);
            } catch (Exception ce) {
            }
        } // end finally.

        // This point is reached only on success, because every failure above throws, so result is
        // never null here.
        LoggerUtil.log_debug("DEBUG",
                LOG_REC,
                "Successfully end loadEMCAccount()");
        return result;
    } // end loadEMCAccount().

    // get mail storage connection according to accountId.
    public EMTAAccountConnection getAcctConnection(long accountId)
            throws FrameworkException {
        // Hashtable.get is synchronized on its own, so a hit returns without taking the store's
        // lock; only a miss pays for the synchronized createAccountConn.
        String LOG_REC = "EMTA.EMCAccountStore.GETACCTCONNECTION";
        LoggerUtil.log_debug("DEBUG",
                LOG_REC,
                "EMCAccountStore.getAcctConnection() is called! accountID=" + accountId);

        String LOOKUP_NAME = accountId + "";

        EMTAAccountConnection accountConn = null;
        accountConn = (EMTAAccountConnection) acctConns.get(LOOKUP_NAME);
        // On a miss, createAccountConn checks the table again before it loads anything.
        if (accountConn == null)
            accountConn = createAccountConn(accountId);
        LoggerUtil.log_debug("DEBUG",
                LOG_REC,
                "EMCAccountStore.getAcctConnection() is successfully end! accountID=" + accountId);

        return accountConn;
    } // end getAcctConnection().
    
    // get mail storage connection according to accountId for migration account.
    public EMTAAccountConnection getAcctConnection(
            EMCAccount emcAccount)
            throws FrameworkException {
        String LOG_REC = "EMTA.EMCAccountStore.GETACCTCONNECTION";
        // emcAccount must not be null, because its id is read before anything else.
        long accountId = emcAccount.getAccountId();
        LoggerUtil.log_debug("DEBUG",
                LOG_REC,
                "EMCAccountStore.getAcctConnection() is called! accountID=" + accountId);

        String LOOKUP_NAME = accountId + "";

        EMTAAccountConnection accountConn = null;
        accountConn = (EMTAAccountConnection) acctConns.get(LOOKUP_NAME);
        // Unlike the id form, this path never queries the database; the caller's EMCAccount is
        // used as it is.
        if (accountConn == null)
            accountConn = createAccountConn(emcAccount);
        LoggerUtil.log_debug("DEBUG",
                LOG_REC,
                "EMCAccountStore.getAcctConnection() is successfully end! accountID=" + accountId);

        // This can return null: if the id is not cached and migration mode is off,
        // createAccountConn(EMCAccount) adds nothing.
        return accountConn;
    } // end getAcctConnection().
    
    // create a new participating account.
    // need synchronization.
    private synchronized EMTAAccountConnection createAccountConn(
            EMCAccount emcAccount)
            throws FrameworkException {
        long accountId = emcAccount.getAccountId();
    
        EMTAAccountConnection accountConn = null;
        // The same decimal-text key as the id form, so a connection created by either path is
        // found by both.
        accountConn = (EMTAAccountConnection) acctConns.get(Long.toString(emcAccount.getAccountId()));
        if (accountConn == null) {
            // Outside migration mode this method only returns an entry that already exists and
            // never creates one.
            if(isMigrationMode) {
                accountConn = new EMTAAccountConnection(emcAccount, maxOpFolder);
                acctConns.put(Long.toString(accountId), accountConn);
            }
        }
        return accountConn;
    } // end createAccountConn().

    // get instance from this singleton.
    public static EMCAccountStore getInstance(PoolManager pm,
                                              int maxOpFolder) {
        // init pm.
        EMCAccountStore.poolMGR = pm;
        // The static fields are overwritten on every call, so the latest caller's pool and folder
        // limit apply to all later loads and new connections.
        EMCAccountStore.maxOpFolder = maxOpFolder;
        
        LoggerUtil.log_debug("DEBUG",
                "EMTA.ACCOUNT.EMCAccountStore.getInstance",
                "EMCAccountStore.getInstance() is called!");

        // The same instance comes back every time; it is created when the class loads.
        return instance;
    } // end getInstance().
    
    // get instance from this singleton.
    public static EMCAccountStore getInstance(PoolManager pm,
            int maxOpFolder,
            boolean isMigrationMode) {
        // init pm.
        EMCAccountStore.poolMGR = pm;
        EMCAccountStore.maxOpFolder = maxOpFolder;
        // Only this form sets isMigrationMode. The two-argument form keeps whatever an earlier
        // call set, which is false at start.
        EMCAccountStore.isMigrationMode = isMigrationMode;
        
        LoggerUtil.log_debug("DEBUG",
                "EMTA.ACCOUNT.EMCAccountStore.getInstance",
                "EMCAccountStore.getInstance() is called!");
        
        return instance;
    } // end getInstance().

    /**
     * Closes all EMTAAccountConnections and removes them from the store.
     * Synchronized so that two calls cannot run at the same time.
     */
    
    public synchronized void closeAccountConnections() {
        String LOG_REC = "EMTA.ACCOUNT.EMCAccountStore.closeAccountConnections";
        long account;
        LoggerUtil.log_debug("DEBUG",
                                    LOG_REC,
                                    "EMCAccountStore.closeAccountConnections is called!");

        // The store's lock stops createAccountConn from adding entries during the walk.
        Enumeration iterElem = acctConns.elements();
        while (iterElem.hasMoreElements()) {
            EMTAAccountConnection accountConn = null;
            accountConn = (EMTAAccountConnection) iterElem.nextElement();
            account = accountConn.getAccountId();
            // Each entry is removed by the id taken from the connection itself, turned into the
            // same decimal key used at creation, and only then closed.
            acctConns.remove(Long.toString(account));
            accountConn.closeConnections();
            LoggerUtil.log_debug("DEBUG",
                    LOG_REC,
            "Account ID=" + account + " timedout!");
        } 
        LoggerUtil.log_debug("DEBUG",
                LOG_REC,
                "EMCAccountStore.closeAccountConnections is successfully end!");
    }
    
    /**
     * This method can close an account connection according to its accountId
     */
    public void accountTimeout(long accountId) {
        // accountTimeout closes one account's connection in the same way as
        // closeAccountConnections, but by id.
        String LOG_REC = "EMTA.ACCOUNT.EMCAccountStore.ACCOUNTTIMEOUT";
    	LoggerUtil.log_debug("DEBUG", LOG_REC, "EMCAccountStore.accountTimeout() is called! accountID=" + accountId);
    	String LOOKUP_NAME = accountId + "";
        // for oracle db.
        BigDecimal bdAcctId = new BigDecimal((double) accountId);
        Object key = LOOKUP_NAME;
        
        EMTAAccountConnection accountConn = null;
        // An id that is not cached is ignored. Otherwise the entry leaves the table before it is
        // closed, so a later getAcctConnection builds a fresh connection instead of returning the
        // closed one.
        accountConn = (EMTAAccountConnection) acctConns.get(key);
        
        if (accountConn != null) {
            acctConns.remove(key);
            accountConn.closeConnections();
        } 
        LoggerUtil.log_debug("DEBUG", LOG_REC, "EMCAccountStore.accountTimeout() successfully end! accountID=" + accountId);
    }
    
}// end classEMCAccountStore.
