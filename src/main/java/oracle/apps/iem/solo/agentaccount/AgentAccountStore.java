/*
 * Caches one agent's email account connections, keyed by account id as a decimal string, and reads
 * and writes that agent's default account, append-signature flags and signatures. The constructor
 * calls loadAccounts and then loadCPAccounts. Each runs a loadAgent*Accounts method that opens its
 * own connection, reads the stored default-account and append-signature personalization data,
 * calls a database listing, and builds Account objects; the caller wraps each one in an
 * AccountConnection and records [parent id, account id] pairs. The setters save to the
 * personalization store or the iem_agents table, commit, then push the change into the cached
 * connections. Most methods refresh lastUpdate, which agentTimeout checks against an idle limit.
 */
package oracle.apps.iem.solo.agentaccount;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.account.Account;
import oracle.apps.iem.solo.account.AccountConnection;
import oracle.apps.iem.solo.dbbase.IemEmailaccountPub;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.personalize.PerzDataAttribute;
import oracle.apps.jtf.personalize.PerzDataManager;
import oracle.apps.jtf.personalize.PerzDataObject;
import oracle.apps.jtf.personalize.Profile;
import oracle.apps.jtf.personalize.ProfileAttributes;
import oracle.apps.jtf.personalize.ProfileManager;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;

public class AgentAccountStore
{

   public static final String RCS_ID = "$Header: AgentAccountStore.java 120.7.12020000.3 2013/09/19 12:11:48 devuser ship $";
   public static final boolean RCS_ID_RECORDED =
                               VersionInfo
                                       .recordClassVersion(RCS_ID,
                                                           "oracle.apps.iem.solo.agentaccount");

   /**
    * Set once by the constructor; it is added to the end of the profile names and bound as the
    * RESOURCE_ID value in setSignature.
    */
   private long       agentId;
   /**
    * Holds the connections for both the regular and the CP accounts, keyed by
    * Long.toString(accountId). Because both loaders put into this one table, an id returned by
    * both listings ends up with the CP loader's connection.
    */
   private Hashtable  acctConns = new Hashtable();
   /**
    * One row per regular account, in listing order: [i][0] is the parent account id and [i][1] is
    * the account id. Filled by loadAccounts, and it is the list that getAllAccounts,
    * getAcctConnByParent and the setters walk.
    */
   private long[][]   parentIds;
   /**
    * Same [parent id, account id] layout as parentIds, but for the CP accounts; only
    * getAllCPAccounts reads it.
    */
   private long[][]   CPparentIds;
   private int        parentIndex;
   /**
    * Cached default account id, where 0 means not yet known. It is set by loadAgentAccounts when a
    * listed account matches the stored default, by the public getDefaultAccount on a lazy read,
    * and by setDefaultAccount after a commit.
    */
   private long       defaultAcctId;
   /**
    * Time in milliseconds of the last activity; agentTimeout measures idleness from it.
    */
   private long       lastUpdate;
   private int        badIndex;

   long getAgentId()
   {
      return agentId;
   }

   /**
    * Returns true only when the idle time strictly exceeds the limit. For example, minutes = 30
    * gives 30*60*1000 = 1,800,000 ms, and an idle time of exactly that value still returns false.
    * The product is computed in long because minutes is a long.
    */
   boolean agentTimeout(long minutes)
   {
      if ((System.currentTimeMillis() - lastUpdate) > (minutes * 60 * 1000))
         return true;
      return false;
   }

   /**
    * Constructor
    *
    * @param agentId
    */
   AgentAccountStore(long agentId)
                 throws FrameworkException
   {
      // The timestamp is set before loading, so a new store counts as active. If either loader
      // throws, the FrameworkException leaves the constructor and no store is returned.
      this.agentId = agentId;
      lastUpdate = System.currentTimeMillis();
      loadAccounts(this.agentId);
      //Accounts for CP
      loadCPAccounts(this.agentId);
   }

   /**
    * closeConnections
    *
    * Loops through all email account connections for this agent and
    * directs each to close.
    */
   void closeConnections()
   {
      AccountConnection acctConn;
      Enumeration enm = acctConns.elements();
      long acctId;
      while (enm.hasMoreElements())
      {
         // Each connection is removed under its own account id before it is closed, so later
         // getAcctConnection calls for that id throw IEM_NO_ACCOUNT. The parentIds and CPparentIds
         // arrays are left as they are.
         acctConn = (AccountConnection) enm.nextElement();
         acctId = acctConn.getAccountId();
         acctConns.remove(Long.toString(acctId));
         acctConn.closeConnections();
      }
   }

   public void checkAccount(long acctId)
   {
      int i = badIndex;
   }

   /**
    * Looks the id up in the combined table, so both regular and CP accounts are found. It never
    * returns null: a missing id is logged and raises IEM_NO_ACCOUNT. lastUpdate is refreshed even
    * when the lookup fails.
    */
   public AccountConnection getAcctConnection(long acctId)
         throws FrameworkException
   {
      AccountConnection acctConn;
      lastUpdate = System.currentTimeMillis();
      acctConn = (AccountConnection) acctConns.get(Long.toString(acctId));
      if (acctConn != null)
         return acctConn;
      else
      {
         EMCLogger.out("Account ID " + acctId + " not found for agent " + agentId, EMCLogger.ERROR, "getAcctConnection");
         throw (new FrameworkException("IEM_NO_ACCOUNT"));
      }
   }

   /**
    * Scans only the regular-account pairs; CP accounts are not searched. The first row whose
    * parent matches decides the result. For example, with parentIds {{10,101},{20,202}}, parent 20
    * matches row 1 and returns the connection under key "202". If that key has no connection, the
    * method throws at once and does not look for a later row.
    */
   public AccountConnection getAcctConnByParent(long acctParentId)
         throws FrameworkException
   {
      EMCLogger.out("Begin - getAcctConnByParent ID: " + acctParentId + " at " + System.currentTimeMillis(),EMCLogger.DEBUG,"getAcctConnByParent");
      AccountConnection acctConn;
      lastUpdate = System.currentTimeMillis();
      for (int i = 0; i < parentIds.length; i++)
      {
         if (parentIds[i][0] == acctParentId)
         {
            acctConn = (AccountConnection) acctConns.get(Long.toString(parentIds[i][1]));

            if (acctConn != null)
            {
               EMCLogger.out("End - getAcctConnByParent ID: " + acctParentId + " at " + System.currentTimeMillis(),EMCLogger.DEBUG,"getAcctConnByParent");
               return acctConn;
            }
            else
            {
               EMCLogger.out("Account Connection for account Id " + parentIds[i][1] + " is Null for agent " + agentId, EMCLogger.ERROR, "getAcctConnByParent");
               throw (new FrameworkException("IEM_NO_ACCOUNT"));
            }
         }
      }
      EMCLogger.out("Account for Parent " + acctParentId + " not found for agent " + agentId, EMCLogger.ERROR, "getAcctConnByParent");
      throw (new FrameworkException("IEM_NO_ACCOUNT"));
   }

   /**
    * Returns the regular account ids in load order, taken from column 1 of parentIds. CP accounts
    * are not included.
    */
   public long[] getAllAccounts()
   {
      lastUpdate = System.currentTimeMillis();
      long[] accounts = new long[parentIds.length];
      for (int i = 0; i < parentIds.length; i++)
         accounts[i] = parentIds[i][1];
      return accounts;
   }

   /**
    * Returns null in two cases: when no default is stored (id 0) and when the default id has no
    * cached connection, which is also logged as an error. Exceptions come only from
    * getDefaultAccount.
    */
   public AccountConnection getDefaultConnection()
         throws FrameworkException
   {
      AccountConnection acctConn = null;
      long acctId = 0;
      lastUpdate = System.currentTimeMillis();
      acctId = getDefaultAccount();
   /**------------------------------------------------
    * Is a default assigned - return it
    -------------------------------------------------*/
      if (acctId != 0)
      {
         acctConn = (AccountConnection)acctConns.get(Long.toString(acctId));
         if(acctConn != null)
           return acctConn;
         else
         {
            EMCLogger.out("Default Account Connection is null for agent " + agentId + " Default Account Id = " + acctId, EMCLogger.ERROR, "getDefaultConnection");
            return null;
         }
      }
   /**----------------------------------------------
    * No default assigned yet.
    ------------------------------------------------*/
      return (acctConn);
   }

   /**
    * Reads from the store only while the cached id is 0. The check is made before taking the lock,
    * so callers running at the same time may each run the query. When no default is stored, the
    * inner read returns 0, so every call queries again. FrameworkException passes through
    * unchanged; any other exception is wrapped as IEM_GET_DEFLT_ACCT_FLD. The scoped connection is
    * always released.
    */
   public long getDefaultAccount()
         throws FrameworkException
   {
      OracleConnection conn = null;
      if (defaultAcctId == 0)
      {
         synchronized (this)
         {
            try
            {
               conn = (OracleConnection)TransactionScope.getConnection();
               defaultAcctId = getDefaultAccount(conn);
            }
            catch(FrameworkException ex)
            {
               throw ex;
            }
            catch(Exception ex)
            {
               EMCLogger.out(ex);
               throw new FrameworkException(ex,"IEM_GET_DEFLT_ACCT_FLD");
            }
            finally
            {
               if (conn != null)
                  TransactionScope.releaseConnection(conn);
            }
         }
      }
      return defaultAcctId;
   }

   /**
    * Looks up the profile named "IEM_AGENT_DEFACC" plus the agent id and its "AGENT_DEFACCOUNT"
    * data of type LONG, using the same 690 value that setDefaultAccount saves with. The first
    * attribute value is parsed as the account id. The caller owns the connection and this method
    * does not release it.
    */
   protected long getDefaultAccount(OracleConnection conn)
         throws FrameworkException
   {
      long acctId=0;
      try
      {
         PerzDataManager pdm = new PerzDataManager(conn);
         ProfileAttributes [] pf = new ProfileAttributes[1];
         pf[0]= new ProfileAttributes();
         Profile pf1 = new Profile(null,
                           "IEM_AGENT_DEFACC" + agentId,
                           "DEFAULT ACCOUNT",
                           "IEM TYPE",
                           pf);
         PerzDataObject pdo=null;
         ProfileManager pm = new ProfileManager(conn);
         try
         {
            pdo = pdm.getPerzDataComplete(pf1,new BigDecimal(690),"AGENT_DEFACCOUNT","LONG",null);
            PerzDataAttribute [] pdamain = pdo.getDataAttributes();
            acctId = Long.parseLong(pdamain[0].dataAttributeValue);
         }
         catch (Exception ex)
         {}

      }
      catch(Exception ex)
      {
         EMCLogger.out(ex);
         throw new FrameworkException(ex,"IEM_GET_DEFLT_ACCT_FLD");
      }
      return(acctId);
   }

   /**
    * Saves the profile and then a data object with the single AGENT_DEFACCOUNT attribute, all
    * inside a TransactionScope begun on this store, and commits. After the commit it flags the
    * cached connection of each regular account: true for the chosen id and false for the rest. If
    * acctId is not among the regular accounts, every account is flagged false.
    */
   public synchronized void setDefaultAccount(long acctId)
         throws FrameworkException
   {
      OracleConnection conn = null;
      lastUpdate = System.currentTimeMillis();
      try
      {
         conn = (OracleConnection)TransactionScope.getConnection();
         TransactionScope.begin(this);
         ProfileAttributes [] pf = new ProfileAttributes[1];
         pf[0]= new ProfileAttributes();
         // These profile attributes, including the value "690", are the same as in
         // setAppendSignProfile. The 690 also appears as the BigDecimal in both the read and the
         // save calls.
         pf[0].profileAttribute = "IEM eMail Center";
         pf[0].attributeType = "Long";
         pf[0].attributeValue = "690";
         Profile pf1 = new Profile(null,
                                  "IEM_AGENT_DEFACC" + agentId,
                                  "DEFAULT ACCOUNT",
                                  "IEM TYPE",
                                  pf);

         ProfileManager pm = new ProfileManager(conn);
         pm.setForceUpdateFlag(Boolean.FALSE);
         pm.saveProfile(pf1);

         PerzDataManager pdm = new PerzDataManager(conn);
         pdm.setForceUpdateFlag(Boolean.FALSE);
         PerzDataAttribute[] pda = new PerzDataAttribute[1];
         pda[0] = new PerzDataAttribute();
         pda[0].dataAttributeName = "AGENT_DEFACCOUNT";
         pda[0].dataAttributeType = "LONG";
         pda[0].dataAttributeValue = Long.toString(acctId);
         PerzDataObject pdo = new PerzDataObject(pf1,
                                                 new BigDecimal(690),
                                                 null,
                                                 "AGENT_DEFACCOUNT",
                                                 "LONG",
                                                 null,
                                                 pda);
         pdm.savePerzDataObject(pdo);

         conn.commit();
/*------------------------------------------------------
 *  Set this account as the default at the client
 --------------------------------------------------------*/
         long acctId2 = 0;
         AccountConnection acctConn ;
         for (int i = 0; i < parentIds.length; i++)
         {
            acctId2 = parentIds[i][1];
            acctConn = (AccountConnection) acctConns.get(Long.toString(acctId2));
            if (acctId != acctId2)
               acctConn.setAsDefault(false, true);
            else
               acctConn.setAsDefault(true, true);
         }
         // The cached default changes only after the commit and the connection updates have run
         // without an exception.
         this.defaultAcctId = acctId;
      }
      catch(Exception e)
      {
         // Any failure marks the scope rollback-only and is rethrown as IEM_PROFILE_SAVE_FAILED.
         TransactionScope.setRollbackOnly();
         EMCLogger.out(e);
         EMCLogger.out("Unable to set account " + acctId + " as the default for the agent " + agentId, EMCLogger.ERROR, "setDefaultAccount");
         throw new FrameworkException(e, "IEM_PROFILE_SAVE_FAILED");
      }
      finally
      {
         // begin runs only after a connection was obtained, so end is called under the same
         // non-null check.
         if (conn != null)
         {
           TransactionScope.releaseConnection(conn);
           TransactionScope.end(this);
         }
      }
   }

   /**
    * Reads the "IEM_AGENT_APPSIGN" plus agent id profile data. Each attribute name is an account
    * id and its value is the flag, giving rows of [accountId, flag]. A row whose name or value
    * fails to parse stays {0, 0}. The method returns null when the lookup itself fails and an
    * empty array when there are no attributes.
    */
   protected long[][] getAppendSignProfiles(OracleConnection conn)
         throws FrameworkException
   {
      long[][] appendSignProfs = null;
      try
      {
         PerzDataManager pdm = new PerzDataManager(conn);
         ProfileAttributes [] pf = new ProfileAttributes[1];
         pf[0]= new ProfileAttributes();
         Profile pf1 = new Profile(null,
                           "IEM_AGENT_APPSIGN" + agentId,
                           "APPEND SIGN TO OB",
                           "IEM TYPE",
                           pf);
         PerzDataObject pdo=null;
         ProfileManager pm = new ProfileManager(conn);
         try
         {
            pdo = pdm.getPerzDataComplete(pf1,new BigDecimal(690),"APPEND_SIGNATURE","LONG",null);
            PerzDataAttribute [] pdamain = pdo.getDataAttributes();
            appendSignProfs = new long[pdamain.length][2];
            for (int i=0;i<pdamain.length;i++)
            {
               try
               {
                  appendSignProfs[i][0] = Long.parseLong(pdamain[i].dataAttributeName);
                  appendSignProfs[i][1] = Long.parseLong(pdamain[i].dataAttributeValue);
               }
               catch (Exception ex1){}
            }
         }
         catch (Exception ex)
         {}

      }
      catch(Exception ex)
      {
         EMCLogger.out(ex);
         throw new FrameworkException(ex,"IEM_GET_DEFLT_ACCT_FLD");
      }
      return(appendSignProfs);
   }



   /**
    * Writes the full set of append-signature flags, one attribute per regular account, within a
    * TransactionScope, then commits. The flag text is "1" when appendSign is true and "0" when it
    * is false. Failures mark the scope rollback-only and are rethrown as IEM_PROFILE_SAVE_FAILED.
    */
   public synchronized void setAppendSignProfile(boolean applyToAll, boolean appendSign, long acctId)
         throws FrameworkException
   {
      OracleConnection conn = null;
      String attVal ;
      if (appendSign)
         attVal = Long.toString((long)1) ;
      else
         attVal = Long.toString((long)0) ;

      lastUpdate = System.currentTimeMillis();
      try
      {
         conn = (OracleConnection)TransactionScope.getConnection();
         TransactionScope.begin(this);
         ProfileAttributes [] pf = new ProfileAttributes[1];
         pf[0]= new ProfileAttributes();
         pf[0].profileAttribute = "IEM eMail Center";
         pf[0].attributeType = "Long";
         pf[0].attributeValue = "690";
         Profile pf1 = new Profile(null,
                                  "IEM_AGENT_APPSIGN" + agentId,
                                  "APPEND SIGN TO OB",
                                  "IEM TYPE",
                                  pf);
         ProfileManager pm = new ProfileManager(conn);
         pm.setForceUpdateFlag(Boolean.FALSE);
         pm.saveProfile(pf1);

         PerzDataManager pdm = new PerzDataManager(conn);
         pdm.setForceUpdateFlag(Boolean.FALSE);
         PerzDataAttribute[] pda;
         // With applyToAll, every regular account gets the same value, and each cached connection
         // is updated while the attributes are built.
         if (applyToAll)
         {
            pda = new PerzDataAttribute[parentIds.length];
            for (int i = 0; i < parentIds.length; i++)
            {
                 pda[i] = new PerzDataAttribute();
                 pda[i].dataAttributeName = Long.toString(parentIds[i][1]);
                 pda[i].dataAttributeType = "LONG";
                 pda[i].dataAttributeValue = attVal;
                 pda[i].dataAttributeContext = "Append Signature to OB";
                 ((AccountConnection)acctConns.get(Long.toString(parentIds[i][1]))).appendSignProfile(appendSign, true);
              }
         }
         else
         {
            // Only the named account's connection is changed. The attribute list is then rebuilt
            // from each regular account's current appendSignature(), so the saved set still has
            // one entry per account. For example, with 101 set to 1 and 202 set to 0, calling
            // (false, true, 202) saves "101"→"1" and "202"→"1".
            AccountConnection acctConn;
            String acctIdStr = Long.toString(acctId);
            acctConn = (AccountConnection) acctConns.get(acctIdStr);
            acctConn.appendSignProfile(appendSign, true);
            long[] acctIds = getAllAccounts();
            pda = new PerzDataAttribute[acctIds.length];
            for (int i = 0; i < acctIds.length; i++)
            {
               acctIdStr = Long.toString(acctIds[i]);
               acctConn = (AccountConnection) acctConns.get(acctIdStr);
               boolean appendS = acctConn.appendSignature();
               if (appendS)
                  attVal = "1" ;
               else
                  attVal = "0" ;
               pda[i] = new PerzDataAttribute();
               pda[i].dataAttributeName = acctIdStr;
               pda[i].dataAttributeType = "LONG";
               pda[i].dataAttributeValue = attVal;
               pda[i].dataAttributeContext = "Append Signature to OB";
            }
         }
         PerzDataObject pdo = new PerzDataObject(pf1,
                                                 new BigDecimal(690),
                                                 null,
                                                 "APPEND_SIGNATURE",
                                                 "LONG",
                                                 null,
                                                 pda);
         pdm.savePerzDataObject(pdo);

         conn.commit();
      }
      catch(Exception e)
      {
         TransactionScope.setRollbackOnly();
         EMCLogger.out(e);
         EMCLogger.out("Unable to set singature profile for account " + acctId + "  for the agent " + agentId, EMCLogger.ERROR, "setAppendSignProfile");
         throw new FrameworkException(e, "IEM_PROFILE_SAVE_FAILED");
      }
      finally
      {
         if (conn != null)
         {
           TransactionScope.releaseConnection(conn);
           TransactionScope.end(this);
         }
      }
   }

   /**
    * Updates SIGNATURE in iem_agents. :2 is bound to this store's agentId and, when applyToAll is
    * false, the added :3 is bound to acctId. After the commit, the new text is pushed to every
    * regular account's cached connection, or only to acctId's.
    */
   public synchronized void setSignature(long acctId, String sign, boolean applyToAll)
         throws FrameworkException
   {
      StringBuffer query = new StringBuffer(400);
      OraclePreparedStatement ops = null;
      String cleanSign = sign;
      OracleConnection conn = null;
      lastUpdate = System.currentTimeMillis();

      query.append("UPDATE iem_agents SET SIGNATURE=:1 where RESOURCE_ID =:2");
      if (!applyToAll)
          query.append("  and AGENT_ID =:3");

      EMCLogger.out("Qyery : "+query.toString());
      EMCLogger.out("cleanSign : "+cleanSign);
      EMCLogger.out("applyToAll : "+applyToAll);
      EMCLogger.out("accountId : "+acctId);

      try
      {
           conn = (OracleConnection)TransactionScope.getConnection();
           EMCLogger.out("conn : "+conn);
           ops = (OraclePreparedStatement)conn.prepareStatement(query.toString());
           EMCLogger.out("ops : "+ops);

           ops.setString(1, cleanSign);
           ops.setLong(2, agentId);
           if (!applyToAll)
              ops.setLong(3, acctId);
           try
           {
              ops.executeUpdate();
              conn.commit();

        // Set signature at the client
              if (applyToAll)
              {
                 AccountConnection acctConn;
                 for (int i = 0; i < parentIds.length; i++)
                 {
                    acctConn = (AccountConnection) acctConns.get(Long.toString(parentIds[i][1]));
                    EMCLogger.out("aconn 1 : "+acctConn);
                    acctConn.setSignature(cleanSign, true);
                 }
              }
              else
              {
                 AccountConnection acctConn = (AccountConnection) acctConns.get(Long.toString(acctId));
                 EMCLogger.out("aconn 2 : "+acctConn);
                 acctConn.setSignature(cleanSign, true);
              }
           }
           catch (SQLException safe)
           {
               EMCLogger.out("In Exception block 1");
              EMCLogger.out(safe);
              EMCLogger.out("Unable save signature for the agent " + agentId, EMCLogger.ERROR, "setSignature *4.Message : " + safe.getMessage());
              throw safe;
           }
           catch (Exception e)
           {
               EMCLogger.out("In Exception block 2");
              EMCLogger.out(e);
              EMCLogger.out("Unable save signature for the agent " + agentId, EMCLogger.ERROR, "setSignature*3.msg : " + e.getMessage());
           }
           finally
           {
               // The statement is closed here on every path, while the connection is released by
               // the outer finally.
               if ( ops != null )
                  ops.close();
              ops = null;
           }
         }
         catch (SQLException e)
         {
             EMCLogger.out("In Exception block 3");
             EMCLogger.out(e);
             EMCLogger.out("Unable save signature for the agent " + agentId, EMCLogger.ERROR, "setSignature*2.mesg :" + e.getMessage());
             throw new FrameworkException("IEM_ADMIN_DB_CONNECTION_FAILED");
         }
         catch (Exception e)
         {
             EMCLogger.out("In Exception block 4");
             EMCLogger.out(e);
             EMCLogger.out("Unable save signature for the agent " + agentId, EMCLogger.ERROR, "setSignature*1.Message :" + e.getMessage());
             throw new FrameworkException(e,"IEM_ADMIN_DB_CONNECTION_FAILED");
         }
         finally
         {
           if (conn != null)
            TransactionScope.releaseConnection(conn);
           conn = null;
         }
   }

   /**
    * Fills the connection table and parentIds from loadAgentAccounts, one row per Account in the
    * same order. A repeated account id replaces the earlier table entry but still adds its own
    * row. FrameworkException passes through; other exceptions are wrapped as
    * IEM_LOAD_AGNT_ACCT_FLD.
    */
   void loadAccounts(long agentId)
         throws FrameworkException
   {
      AccountConnection acctConn;
      Account[] accts = null;
      AccountConnection acctConn2 = null;
      BigDecimal agentIdNum = new BigDecimal((double)agentId);
      lastUpdate = System.currentTimeMillis();
      try
      {
        accts = loadAgentAccounts(agentIdNum);
        parentIds = new long[accts.length][2];
        for (int i = 0; i < accts.length; i++)
        {
           acctConn = new AccountConnection(accts[i]);
           acctConns.put(Long.toString(accts[i].getAccountId()), acctConn);
           parentIds[i][0] = accts[i].getParentAccountId();
           parentIds[i][1] = accts[i].getAccountId();
        }
      }
      catch(FrameworkException re)
      {
         throw re;
      }
      catch(Exception ex)
      {
         EMCLogger.out(ex);
         throw new FrameworkException(ex,"IEM_LOAD_AGNT_ACCT_FLD");
      }
   }

   /**
    * Uses a new connection that is released in finally. The default-account and append-signature
    * reads are each guarded, so if one fails the listing still runs, with default 0 or no flags.
    * The listing is called with mode 1, the "F" and "F" flags and the agent id, and it returns
    * results through one-element arrays.
    */
   Account[] loadAgentAccounts(BigDecimal agentIdNum)
      throws FrameworkException
   {
      int          ii = 0;
      String        emailAddressIn = "F";
      String        activeIn = "F";
      String[]      statusOut = new String[]{""};
      String[]      msgDataOut = new String[]{""};
      BigDecimal    modeIn   = new BigDecimal(1);
      BigDecimal[]  recCntOut = new BigDecimal[]{new BigDecimal(0)};
      OracleConnection conn = null;
      IemEmailaccountPub.AgentacntRec[][] accounts = new IemEmailaccountPub.AgentacntRec[1][];
      Account[]        anAccts = null;
      IemEmailaccountPub.AgentacntRec     acctRec = null;
      long          aaccId,eaccId;
      String        accountName,replyToAddress,fromName,fromAddress,signature;
      long          defaultAcctId2 = 0;
      long[][]      appendSignProfs = null;
      boolean       defaultAcctB = false;
      boolean       appendSignB  = false;
      FrameworkException fe=null;
      int kk=1;
      lastUpdate = System.currentTimeMillis();
      try
      {
         conn = (OracleConnection)TransactionScope.getNewConnection();
         try
         {
            defaultAcctId2 = getDefaultAccount(conn);
         }
         catch (Exception defAcctEx)
         {  }
         try
         {
            appendSignProfs = getAppendSignProfiles(conn);
         }
         catch (Exception appendEx)
         {  }
         IemEmailaccountPub.listagentaccounts
                           (conn,
                            modeIn,
                            emailAddressIn,
                            activeIn,
                            agentIdNum,
                            statusOut,
                            recCntOut,
                            msgDataOut,
                            accounts);
         // On any status other than "S", the database error stack is loaded with the reported
         // count. One message is thrown on its own; several are joined as <li> items. The outer
         // catch then rewraps that exception as IEM_LOAD_AGNT_ACCT_FLD.
         if(!statusOut[0].equals("S"))
         {
            {
               String liStart = "<li>";
               String liEnd   = "</li>";
               ErrorStackUtil.fillDBErrorStack(conn,recCntOut[0].intValue());
               if(recCntOut[0].intValue() == 1)
               {
                  EMCLogger.out(liStart + ErrorStackUtil.nextMessage() + liEnd, EMCLogger.FATAL, "loadAgentAccounts");
                  throw(new FrameworkException(liStart +
                                               ErrorStackUtil.nextMessage() +
                                               liEnd));
               }
               StringBuffer errMsgs = new StringBuffer(1000);
               for(int i=0; i < recCntOut[0].intValue(); i++)
               {
                  errMsgs.append(liStart);
                  errMsgs.append(ErrorStackUtil.nextMessage());
                  errMsgs.append(liEnd);
               }
               EMCLogger.out(errMsgs.toString(), EMCLogger.FATAL, "loadAgentAccounts");
               throw(new FrameworkException(errMsgs.toString()));
            }
         }

         anAccts = new Account[accounts[0].length];
         for (int i = 0; i < accounts[0].length; i++)
         {
             aaccId = accounts[0][i].agent_account_id.longValue();
             // A match with the stored default marks the Account as default and also sets the
             // defaultAcctId field, so later getDefaultAccount calls skip the database.
             if (defaultAcctId2 == aaccId)
             {
                defaultAcctB = true;
                defaultAcctId = defaultAcctId2;
             }
             else
                defaultAcctB = false;
             if (appendSignProfs == null)
                appendSignB = false;
             else
             if (appendSignProfs.length > 0)
             {
                boolean ok = true;
                int ll = 0;
                appendSignB = false;
                while (ok)
                {
                  if (aaccId == appendSignProfs[ll][0])
                  {
                     if (appendSignProfs[ll][1] == 0)
                        appendSignB = false;
                     else
                        appendSignB = true;
                     ok = false;
                  }
                  ll += 1;
                  if (ll >= appendSignProfs.length)
                     ok = false;
                }
             }
             signature      = accounts[0][i].signature;
             // A null signature is stored as the empty string.
             if (signature == null)
                signature = "";
             anAccts[i] = new Account(null,
                                      aaccId,
                                      accounts[0][i].email_account_id.longValue(),
                                      accounts[0][i].account_name,
                                      accounts[0][i].reply_to_address,
                                      accounts[0][i].from_name,
                                      accounts[0][i].from_address,
                                      signature,
                                      defaultAcctB,
                                      appendSignB);
         }
      }
      catch(Exception ex)
      {
         EMCLogger.out(ex);
         throw new FrameworkException(ex,"IEM_LOAD_AGNT_ACCT_FLD");
      }
      finally
      {
         if(conn != null)
         {
            TransactionScope.releaseConnection(conn);
            conn = null;
         }
      }
      return(anAccts);
   }

   /**
    * Returns the CP account ids in load order, from column 1 of CPparentIds.
    */
   public long[] getAllCPAccounts()
   {
      lastUpdate = System.currentTimeMillis();
      long[] accounts = new long[CPparentIds.length];
      for (int i = 0; i < CPparentIds.length; i++)
         accounts[i] = CPparentIds[i][1];
      return accounts;
   }

   /**
    * Same as loadAccounts, but for CP accounts: it records them in CPparentIds and adds them to
    * the same connection table the regular accounts use.
    */
   void loadCPAccounts(long agentId)
         throws FrameworkException
   {
      AccountConnection acctConn;
      Account[] accts = null;
      AccountConnection acctConn2 = null;
      BigDecimal agentIdNum = new BigDecimal((double)agentId);
      lastUpdate = System.currentTimeMillis();
      try
      {
        accts = loadAgentCPAccounts(agentIdNum);
        CPparentIds = new long[accts.length][2];
        for (int i = 0; i < accts.length; i++)
        {
           acctConn = new AccountConnection(accts[i]);
           acctConns.put(Long.toString(accts[i].getAccountId()), acctConn);
           CPparentIds[i][0] = accts[i].getParentAccountId();
           CPparentIds[i][1] = accts[i].getAccountId();
        }
      }
      catch(FrameworkException re)
      {
         throw re;
      }
      catch(Exception ex)
      {
         EMCLogger.out(ex);
         throw new FrameworkException(ex,"IEM_LOAD_AGNT_ACCT_FLD");
      }
   }

   /**
    * Follows the same connection, status and error flow as loadAgentAccounts, but calls the CP
    * listing.
    */
   Account[] loadAgentCPAccounts(BigDecimal agentIdNum)
      throws FrameworkException
   {
      int          ii = 0;
      String        emailAddressIn = "F";
      String        activeIn = "F";
      String[]      statusOut = new String[]{""};
      String[]      msgDataOut = new String[]{""};
      BigDecimal    modeIn   = new BigDecimal(1);
      BigDecimal[]  recCntOut = new BigDecimal[]{new BigDecimal(0)};
      OracleConnection conn = null;
      IemEmailaccountPub.AgentacntRec[][] accounts = new IemEmailaccountPub.AgentacntRec[1][];
      Account[]        anAccts = null;
      IemEmailaccountPub.AgentacntRec     acctRec = null;
      long          aaccId,eaccId;
      String        accountName,replyToAddress,fromName,fromAddress,signature;
      long          defaultAcctId2 = 0;
      long[][]      appendSignProfs = null;
      boolean       defaultAcctB = false;
      boolean       appendSignB  = false;
      FrameworkException fe=null;
      int kk=1;
      lastUpdate = System.currentTimeMillis();
      try
      {
         conn = (OracleConnection)TransactionScope.getNewConnection();
         try
         {
            defaultAcctId2 = getDefaultAccount(conn);
         }
         catch (Exception defAcctEx)
         {  }
         try
         {
            appendSignProfs = getAppendSignProfiles(conn);
         }
         catch (Exception appendEx)
         {  }
         IemEmailaccountPub.listagentcpaccounts
                           (conn,
                            modeIn,
                            emailAddressIn,
                            activeIn,
                            agentIdNum,
                            statusOut,
                            recCntOut,
                            msgDataOut,
                            accounts);
         if(!statusOut[0].equals("S"))
         {
            {
               String liStart = "<li>";
               String liEnd   = "</li>";
               ErrorStackUtil.fillDBErrorStack(conn,recCntOut[0].intValue());
               if(recCntOut[0].intValue() == 1)
               {
                  EMCLogger.out(liStart + ErrorStackUtil.nextMessage() + liEnd, EMCLogger.FATAL, "listagentcpaccounts");
                  throw(new FrameworkException(liStart +
                                               ErrorStackUtil.nextMessage() +
                                               liEnd));
               }
               StringBuffer errMsgs = new StringBuffer(1000);
               for(int i=0; i < recCntOut[0].intValue(); i++)
               {
                  errMsgs.append(liStart);
                  errMsgs.append(ErrorStackUtil.nextMessage());
                  errMsgs.append(liEnd);
               }
               EMCLogger.out(errMsgs.toString(), EMCLogger.FATAL, "loadAgentAccounts");
               throw(new FrameworkException(errMsgs.toString()));
            }
         }

         anAccts = new Account[accounts[0].length];
         for (int i = 0; i < accounts[0].length; i++)
         {
             aaccId = accounts[0][i].agent_account_id.longValue();
             // CP accounts are never flagged as default, and this loader never changes
             // defaultAcctId.
             defaultAcctB = false;
             if (appendSignProfs == null)
                appendSignB = false;
             else
             if (appendSignProfs.length > 0)
             {
                boolean ok = true;
                int ll = 0;
                appendSignB = false;
                while (ok)
                {
                  if (aaccId == appendSignProfs[ll][0])
                  {
                     if (appendSignProfs[ll][1] == 0)
                        appendSignB = false;
                     else
                        appendSignB = true;
                     ok = false;
                  }
                  ll += 1;
                  if (ll >= appendSignProfs.length)
                     ok = false;
                }
             }
             signature      = accounts[0][i].signature;
             if (signature == null)
                signature = "";
             long accId = accounts[0][i].agent_account_id.longValue();
             anAccts[i] = new Account(null,
                                      accId,
                                      accounts[0][i].email_account_id.longValue(),
                                      accounts[0][i].account_name,
                                      accounts[0][i].reply_to_address,
                                      accounts[0][i].from_name,
                                      accounts[0][i].from_address,
                                      signature,
                                      defaultAcctB,
                                      appendSignB);
         }
      }
      catch(Exception ex)
      {
         EMCLogger.out(ex);
         throw new FrameworkException(ex,"IEM_LOAD_AGNT_ACCT_FLD");
      }
      finally
      {
         if(conn != null)
         {
            TransactionScope.releaseConnection(conn);
            conn = null;
         }
      }
      return(anAccts);
   }



}
