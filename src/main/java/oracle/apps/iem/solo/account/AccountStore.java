/*
 * Caches one AccountConnection per e-mail account id, built on first request from the account
 * detail rows read through IemEmailaccountPub. Callers go through getInstance and
 * getAcctConnection; a cache miss falls into the synchronized loadAccounts, which reads the
 * account and wraps it in a new connection. A daemon thread made with the singleton wakes every
 * two minutes and asks AgentStore whether the database changed. When it has, every cached
 * connection is dropped and closed, so the next request rebuilds it from current data.
 * accountLogout evicts and closes a single account.
 */
package oracle.apps.iem.solo.account;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agentaccount.AgentStore;
import oracle.apps.iem.solo.dbbase.IemEmailaccountPub;
import oracle.apps.iem.solo.mailserver.MailServerStore;
import oracle.apps.iem.solo.mailserver.SMTPServer;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleConnection;

/*---------------------------------------------------------------------------
**
** DESCRIPTION
**  This class contains AccountStore  implementation for Email Center.
** The class is used to initialize the mail system and load all the
** account information. After that this class also manages the different
** accounts for that user based on the timeout value.
**
**
**--------------------------------------------------------------------------*/
public class AccountStore implements  Runnable {
    public static final String RCS_ID="$Header: AccountStore.java 120.7.12020000.4 2017/08/03 09:09:57 asmith ship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.account");

    /**
     * Created eagerly when the class loads, so the maintenance thread starts before any account is
     * requested.
     */
    private static AccountStore instance = new AccountStore();

    /**
     * Keys are the decimal string of the account id, e.g. "1001"; every lookup and removal must
     * use Long.toString to match.
     */
    private Hashtable acctConns = new Hashtable();

    private MailServerStore mailSStore = MailServerStore.getInstance();

    private boolean       maintenanceOn;
    /**
     * How long the maintenance thread sleeps between checks, in milliseconds.
     */
    private long          periodicity = 2*60*1000; // 2 minutes
    private boolean       integrity;               // integrity in memory
    private Thread        maintainAccounts;
    /**
     * Read and reset only by timeToUpdate; it marks the last time a database check was allowed.
     */
    private long          lastUpdate = System.currentTimeMillis();
    


    protected  AccountStore()
    {
        // Daemon, so the endless maintenance loop never keeps the JVM alive on its own.
        maintainAccounts = new Thread(this);  
        maintainAccounts.setDaemon(true);
        maintainAccounts.start();

    }

    public void run()
    {
        // Starts at -1 so the first pass takes the current frequency as its baseline rather than
        // as a change.
        long frequency = -1;
        if (! maintenanceOn)
        {
            maintenanceOn = true;
            while (true)
            {
                try { maintainAccounts.sleep(periodicity); }
                catch (InterruptedException  interruptedexception)
                {
                    EMCLogger.out("Got InterruptedException during sleeping." ,
                                   EMCLogger.INFORMATION,
                                   "AccountStore.run");
                }
                long prev = frequency;

                frequency = AgentStore.getUpdateFrequency();
                // E.g. first pass: prev is -1 and the frequency read is 5, so prev becomes 5 and
                // accountTimeout(5) runs. If a later pass reads 10, prev is 5 and
                // accountTimeout(0, 5) runs at once.
                if (prev < 0) prev = frequency;

                // a changed frequency forces an immediate check
                if (frequency != prev)
                    accountTimeout(0,prev);
                else
                    accountTimeout(frequency);

            }
        }
    }




    /**
     * Synchronized and re-reads the cache, so two threads that both missed in getAcctConnection
     * load the account only once; the second finds the first one's entry.
     */
    private synchronized AccountConnection loadAccounts(long accountId)
        throws FrameworkException
    {
        BigDecimal accountId1 = new BigDecimal((double) accountId);
        AccountConnection accountConnection = (AccountConnection)
            acctConns.get(Long.toString(accountId));

        if (accountConnection == null)
        {
            // If no detail row comes back, account is null and the AccountConnection constructor
            // throws IEM_NO_ACCOUNT, so nothing is cached.
            Account account = loadAccount(accountId1);
            accountConnection = new  AccountConnection(account);
            acctConns.put(Long.toString(accountId),
                          accountConnection);
        }
        return accountConnection;
    }

    private Account loadAccount(BigDecimal accountId)
        throws FrameworkException
    {
        OracleConnection connection = null;
        BigDecimal mode= new BigDecimal(1.0);   //detail mode
        String inactive="F"; //don't query inactive accounts
        String isDeleted="F";        //  and don't query deleted accounts
        String retStatus[] = {""}; //return status
        String retMsg[] = {""}; //return message
        BigDecimal cnt[] = new BigDecimal[1]; //count of records in the message stack
        //an array of AcntdetailsTabMem collections.  Each collection represents one account.
        //However, remember that even with one account, the client could ask for iterator or collection.
        IemEmailaccountPub.AcntdetailsRec detail_recs[][] = new IemEmailaccountPub.AcntdetailsRec[1][];
        
        cnt[0] = new BigDecimal(0);

        Account acct = null;
        try
        {
            connection = ( OracleConnection )TransactionScope.getNewConnection();
            
            // Mode 1 asks for detail records, and the two "F" flags leave out inactive and deleted
            // accounts. Status, message count and records come back through the one-element
            // arrays.
            IemEmailaccountPub.listaccountdetails(connection, mode, inactive, isDeleted, accountId, retStatus, cnt, retMsg, detail_recs);

            // error message handling
            if(!retStatus[0].equals("S")){
                // Loads cnt[0] messages from the database error stack; each is then read with
                // nextMessage and wrapped in li tags.
                ErrorStackUtil.fillDBErrorStack(connection,cnt[0].intValue());    
                String openTag = "<li>";
                String closeTag  = "</li>";
                    
                if(cnt[0].intValue()==1) {
                    EMCLogger.out(openTag+ErrorStackUtil.nextMessage()+closeTag, EMCLogger.FATAL, "loadAccount");
                    throw new FrameworkException(openTag+ErrorStackUtil.nextMessage()+closeTag);
                }
                else {
                    StringBuffer errMsg = new StringBuffer(1000);
                    for(int i=0;i<cnt[0].intValue();i++){
                        errMsg.append(openTag).append(ErrorStackUtil.nextMessage()).append(closeTag);
                    }                
                    EMCLogger.out(errMsg.toString(), EMCLogger.FATAL, "loadAccount");
                    throw new FrameworkException(errMsg.toString());
                }  
                
            }
            
            // Error code handling ends here.


           BigDecimal mul_tmplt_flag = new BigDecimal(0);
            for (int i = 0; i < detail_recs[0].length; i++) {

              // The account is made a master (parent id 0) with an SMTP server from the row's host
              // and port. It starts with an empty signature, is not the default, and does not
              // append a signature. A null reply-to becomes an empty string.
              acct = new Account(new SMTPServer("SMTP",
                                                detail_recs[0][0].smtp_server,
                                                detail_recs[0][0].smtp_server,
                                                detail_recs[0][0].port.intValue()),
                                 detail_recs[0][0].email_account_id.longValue(),
                                 0,
                                 detail_recs[0][0].account_name,
                                 ( detail_recs[0][0].reply_to_address==null)?"": detail_recs[0][0].reply_to_address,
                                 detail_recs[0][0].from_name,
                                 detail_recs[0][0].email_address,
                                 "",
                                 false,
                                 false);
              // Only a positive template category id is kept; null or zero leaves the default
              // template id as "".
              if(detail_recs[0][0].template_category_id != null && detail_recs[0][0].template_category_id.compareTo(mul_tmplt_flag)> 0)
                acct.setDefaultTemplateID(detail_recs[0][0].template_category_id.toString());
              acct.setSslConnectionFlag(detail_recs[0][0].ssl_connection_flag);
              acct.setUserName(detail_recs[0][0].email_user);
              acct.setSmtpAuthFlag(detail_recs[0][0].smtp_auth_flag);
              acct.setSmptSslConnFlag(detail_recs[0][0].smtp_ssl_conn_flag);
            }
        }
        catch (Exception exception)
        {
            // Catches the FrameworkException thrown for a non-"S" status as well, so every failure
            // reaches the caller wrapped as IEM_FAIL_TO_LOAD_ACCOUNT.
            EMCLogger.out("IEM_FAIL_TO_LOAD_ACCOUNT" + exception.getMessage(),
                           EMCLogger.FATAL,
                           "loadAccount");
            throw new FrameworkException((Exception)exception,
                                          "IEM_FAIL_TO_LOAD_ACCOUNT");
        }finally
        {
          if (connection != null)
          {
            TransactionScope.releaseConnection(connection);
          }
        }
        return acct;
    }


    public AccountConnection getAcctConnection(long accountId)
        throws FrameworkException
    {

        EMCLogger.out("Begin - getAccountConnection ID: " + accountId +
                      " at " + System.currentTimeMillis(), EMCLogger.INFORMATION,
                      "getAcctConnection");

        // Unsynchronized lookup, so cache hits avoid the store's lock; only a miss goes through
        // loadAccounts.
        AccountConnection accountConnection = (AccountConnection)
                                              acctConns.get(Long.toString(accountId));

        if (accountConnection == null)
            accountConnection = loadAccounts(accountId);

        EMCLogger.out("End - getAccountConnection ID: " + accountId +
                      " at " + System.currentTimeMillis(), EMCLogger.INFORMATION,
                      "getAcctConnection");


        return accountConnection;
    }  

    public static AccountStore getInstance()
    {
        return instance;
    }



    /**
     * timeout is in minutes. E.g. 5 gives 300000 ms; once more than that has passed, lastUpdate is
     * reset, so the next true needs another full interval. With 0, any elapsed millisecond is
     * enough.
     */
    private boolean timeToUpdate(long timeout)
    {
        if ((System.currentTimeMillis() - lastUpdate) >
             (timeout * 60 * 1000))
        {
            lastUpdate = System.currentTimeMillis();
            return true;
        }

        return false;
    }

    protected void accountTimeout(long timeout)
    {
        accountTimeout(timeout,timeout);
    }

	protected void accountTimeout(long timeout,long frequency)
    {
        // The database is asked about changes only after the time gate passes, with frequency
        // passed through to AgentStore.dbUpdated.
        boolean update = timeToUpdate(timeout);
        if (update)
            update = AgentStore.dbUpdated(frequency);

        if (! update)
            return;

        // Evicts every cached account, not just idle ones, and closes its transport. The next
        // getAcctConnection reloads it from the database.
        Enumeration acctEnum   = acctConns.elements();
        AccountConnection acctConn = null;
        long          acctId = 0;
        while (acctEnum.hasMoreElements())
        {
            acctConn  = (AccountConnection)acctEnum.nextElement();
            acctId =  acctConn.getAccountId();
            acctConns.remove(Long.toString(acctId));
            acctConn.closeConnections();

            EMCLogger.out("Account " + acctId + " timedout out ", EMCLogger.DEBUG, "accountTimeout");
        }
    }

    public void accountLogout(long  accountId)
    {
        AccountConnection resource = (AccountConnection)
                                     acctConns.get(Long.toString(accountId));

        // Removing an id that is not cached is harmless; close runs only when a connection was
        // found.
        acctConns.remove(Long.toString(accountId));
        if (resource != null)
            resource.closeConnections();

        EMCLogger.out("account " + accountId + " logged out ", EMCLogger.DEBUG, "accountLogout");
    }
}
