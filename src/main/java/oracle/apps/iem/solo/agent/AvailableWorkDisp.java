/*
 * Holds one account's ID and name for display, with a vector of mail counts by class and a
 * validity flag that starts true.
 */
package oracle.apps.iem.solo.agent;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class AvailableWorkDisp {
    public static final String RCS_ID="$Header: AvailableWorkDisp.java 120.0 2005/06/02 14:00:43 appldev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.agent");

    
  // Account ID
  public long m_accountID;

  // Account name
  public String m_accountName;  

  // mailcount by class id
  public Vector m_classMailCount = null;

  // validity flag, true by default
  public boolean m_valid = true;
    
  
  public AvailableWorkDisp(long accountID, String accountName)
  {
    m_accountID = accountID;
    m_accountName = accountName;
    
    // The mail-count vector starts empty and is filled by callers after construction.
    m_classMailCount = new Vector();
  }
}
