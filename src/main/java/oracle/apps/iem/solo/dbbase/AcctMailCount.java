/*
 * Plain data holder that pairs an account (ID, agent account ID, name) with a classification (ID,
 * name) and the counts, wait times and status recorded for that pair. It has no behaviour of its
 * own: callers build it with one of the constructors and then read or write the public fields
 * directly.
 */
package oracle.apps.iem.solo.dbbase;

import oracle.apps.fnd.common.VersionInfo;

public
class AcctMailCount
{

   public static final String RCS_ID="$Header: AcctMailCount.java 120.0 2005/06/02 13:55:56 builduser noship $";

   public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");
   /**
    * IDs and counts default to -1, and wait times and status default to 0; any constructor that
    * does not set a field leaves it at this default.
    */
   public long m_accountID = -1;
   public long m_agentAccountID = -1;
   public String m_accountName = null;
   public long m_classificationID = -1;
   public String m_classificationName = null;
   public int m_mailCount = -1;
   public int m_amailCount = -1;
   public int m_maxWaitTime = 0;
   public int m_amaxWaitTime = 0;
   public int m_mailStatus = 0;


   public AcctMailCount(){
   }

   /**
    * Arguments come in the order mailCount, maxWaitTime, amailCount, amaxWaitTime, which differs
    * from the field declaration order, so positional callers must follow this signature and not
    * the field list.
    */
   public AcctMailCount(long accountID, long agentAccountID, String accountName,
			long classificationID, String classificationName,
			int mailCount, int maxWaitTime, int amailCount,
			int amaxWaitTime, int mailStatus) {
      m_accountID = accountID;
      m_agentAccountID = agentAccountID;
      m_accountName = accountName;
      m_classificationID = classificationID;
      m_classificationName = classificationName;
      m_mailCount = mailCount;
      m_maxWaitTime = maxWaitTime ;
      m_amailCount = amailCount;
      m_amaxWaitTime = amaxWaitTime ;
      m_mailStatus = mailStatus;
   }

   /**
    * Sets only the identity fields and m_mailCount, so m_amailCount stays -1 and both wait times
    * and m_mailStatus stay 0.
    */
   public AcctMailCount(long accountID, long agentAccountID, String accountName,
			long classificationID, String classificationName,
			int mailCount) {
      m_accountID = accountID;
      m_agentAccountID = agentAccountID;
      m_accountName = accountName;
      m_classificationID = classificationID;
      m_classificationName = classificationName;
      m_mailCount = mailCount;
   }

}
