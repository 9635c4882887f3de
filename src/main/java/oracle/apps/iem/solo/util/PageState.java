/*
 * Holds one user's view choices: which mail accounts are expanded on the home page, plus the inbox
 * and operation-error sort settings. The constructor loads the saved account list from
 * IEM_UI_VIEW_SETTINGS. expand and collapse change the in-memory state through addExpanded and
 * then write it back with updateDB4Home, which picks UPDATE or INSERT by whether a row is known to
 * exist. m_uniform records all expanded, all collapsed or mixed; in the mixed case m_expAccounts
 * holds a flag for each account. Sort settings and the timestamp are kept only in memory.
 */
package oracle.apps.iem.solo.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;

public class PageState {

  public static final String RCS_ID="$Header: PageState.java 120.2 2007/12/20 19:50:07 uparthas ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
    
  /**
   * m_uniform takes one of these values; under MIXED the entries in m_expAccounts carry each
   * account's state.
   */
  public final int EXPANDED=1;
  public final int COLLAPSED=2;
  public final int MIXED=3;
  
  public static final String NULOBJ="";
  public static final String EXPANDED_STR="E";
  /**
   * Maps a Long account id to EXPANDED_STR when expanded and to NULOBJ when collapsed.
   */
  public Hashtable m_expAccounts=new Hashtable();
  public int m_uniform=COLLAPSED;
  /**
   * Once true, updateDB4Home issues an UPDATE instead of an INSERT.
   */
  private boolean m_hasRecord=false;
  public static final String m_ACCT_SEPARATOR=",";
  
  /**
   * Last action timestamp accepted by isActionDone.
   */
  private long m_timestamp=0;
  
  private long m_inboxAcctID=-1;
  private String m_inboxSort="D";
  private boolean m_inboxAsc=true;
  
  private String m_operrSort="S";
  private boolean m_operrAsc=true;
  
  
  public PageState() throws Exception
  { 
    try
    {
      // A failed load is logged, not thrown, so the defaults stay: all collapsed and no record,
      // and the next save inserts a row.
      initAccounts();
    }
    catch(Exception e)
    {
      EMCLogger.out(e);
    }
  }
  
  private void initAccounts() throws SQLException, FrameworkException
  {

    Integer userID = GeneralUtil.getUserID();
    OracleConnection ocon = null;
    OraclePreparedStatement pstm = null;
    ResultSet rs = null;
    long inboxAcctId=-1;
    try 
    {

      ocon = (OracleConnection)TransactionScope.getConnection();
   
      String runSQL = "SELECT PARSE_STRING FROM IEM_UI_VIEW_SETTINGS WHERE USER_ID = :1 AND PAGE= :2 AND ELEMENT= :3";
      pstm = (OraclePreparedStatement)ocon.prepareStatement(runSQL); 
      pstm.setInt(1,userID);
      pstm.setString(2,"IEMSA_HOME");
      pstm.setString(3,"ACCOUNT");
      rs = pstm.executeQuery(); 
      
      String parseStr = null;
   
      // Only the first matching row is read. NULOBJ means all collapsed, null keeps the default,
      // and any other value is parsed by addExpanded.
      if (rs.next())
      {
        parseStr = rs.getString(1);
        m_hasRecord=true;
        if(parseStr!=null && parseStr.equals(NULOBJ))
        {
          m_uniform=COLLAPSED;
        }
        else
        {
          addExpanded(parseStr,true);
        }
      }
    }
    finally
    {
      // Closing in finally returns the connection to TransactionScope even when the query throws.
      if (pstm != null)
      {
        pstm.close();
        pstm=null;
      }
      if (rs != null)
      {
        rs.close();
        rs=null;
      }
      if (ocon != null)
      {
        TransactionScope.releaseConnection(ocon);
        ocon=null;
      }
    }
    return;
  }
  
  // "-1" stands for all accounts; otherwise a separated list of account ids
  private void addExpanded(String expanded,boolean isExpanded)
  {
    // Null or empty input changes nothing. For example, "5,7" with isExpanded true sets MIXED and
    // maps 5 and 7 to EXPANDED_STR. A token such as "x" is logged and skipped, and StringTokenizer
    // drops the empty token after a trailing comma. "-1" changes only m_uniform and leaves
    // m_expAccounts as it was.
    if(expanded!=null && expanded.length()>0)
    {
      if(expanded.equals("-1"))
        if(isExpanded)
          m_uniform=EXPANDED;
        else
          m_uniform=COLLAPSED;
      else
      {
        m_uniform=MIXED;
        StringTokenizer stk=new StringTokenizer(expanded,m_ACCT_SEPARATOR);
        while(stk.hasMoreTokens())
        {
          String token=stk.nextToken();
          try
          {
            Long accID = new Long(token);
            if(isExpanded)
              m_expAccounts.put(accID,EXPANDED_STR);
            else
              m_expAccounts.put(accID,NULOBJ);
          }
          catch(NumberFormatException nfe)
          {
            EMCLogger.out(nfe);
          }
        }
      }
    }
  }
  
  public void expand(String accID) throws Exception
  {
    addExpanded(accID,true);
    updateDB4Home();
  }
  
  public void collapse(String accID) throws Exception
  {
    addExpanded(accID,false);
    updateDB4Home();
  }
  
  private void updateDB4Home() throws SQLException, FrameworkException
  {

    Integer userID = GeneralUtil.getUserID();
    OracleConnection ocon = null;
    OraclePreparedStatement pstm = null;
    ResultSet rs = null;
    long inboxAcctId=-1;
    
    try 
    {

      
      String expandStr=null;
      // Writes the format addExpanded reads: NULOBJ for all collapsed, "-1" for all expanded, or
      // else each expanded id followed by a separator, such as "5,7,". Ids come in Hashtable key
      // order, which is not fixed, and collapsed entries are left out.
      if(m_uniform==COLLAPSED)
        expandStr=NULOBJ;
      else if(m_uniform==EXPANDED)
        expandStr="-1";
      else if(m_uniform==MIXED)
      {
        StringBuffer sb=new StringBuffer();
        Enumeration enumAcc=m_expAccounts.keys();
        while(enumAcc.hasMoreElements())
        {
          Object enumAccKey=enumAcc.nextElement();
          Object enumAccValue=m_expAccounts.get(enumAccKey);
          if(enumAccValue!=null && !enumAccValue.equals(NULOBJ))
            sb=sb.append(enumAccKey).append(m_ACCT_SEPARATOR);
        }
        expandStr=sb.toString();
      }
      
      
      ocon = (OracleConnection)TransactionScope.getConnection();
      String runSQL=null;
      // Both statements bind the same four values in the same order, so one set of setter calls
      // serves either.
      if(m_hasRecord) 
        runSQL = "UPDATE IEM_UI_VIEW_SETTINGS SET LAST_UPDATE_DATE=SYSDATE, PARSE_STRING = :1 WHERE USER_ID = :2 AND PAGE= :3 AND ELEMENT= :4";
      else
        runSQL = "INSERT INTO IEM_UI_VIEW_SETTINGS (LAST_UPDATE_DATE, PARSE_STRING, USER_ID, PAGE, ELEMENT) VALUES (SYSDATE, :1, :2, :3, :4)";
        
   
      pstm = (OraclePreparedStatement)ocon.prepareStatement(runSQL); 
      
      pstm.setString(1,expandStr);
      pstm.setInt(2,userID);
      pstm.setString(3,"IEMSA_HOME");
      pstm.setString(4,"ACCOUNT");

      pstm.execute(); 
      // Once the first INSERT has succeeded, later saves update that row.
      if(!m_hasRecord)
        m_hasRecord=true;
   
    }
    finally
    {
      if (pstm != null)
      {
        pstm.close();
        pstm=null;
      }
      if (rs != null)
      {
        rs.close();
        rs=null;
      }
      if (ocon != null)
      {
        TransactionScope.releaseConnection(ocon);
        ocon=null;
      }
    }
    return;
  }
  
  /**
   * Returns true when the timestamp equals the last stored one; otherwise it stores the new value
   * and returns false. Passing "100" twice returns false, then true. Unparsable input returns
   * false and leaves the stored value unchanged.
   */
  public boolean isActionDone(String timestamp)
  {
    try
    {
      long latestTimestamp=Long.parseLong(timestamp);
      if(latestTimestamp==m_timestamp)
        return true;
      else
      {
        m_timestamp=latestTimestamp;
        return false;
      }
    }
    catch(NumberFormatException nfe)
    {
      return false;
    }
  }

  public void setInboxAcctID(long inboxAcctID)
  {
    m_inboxAcctID = inboxAcctID;
  }


  public long getInboxAcctID()
  {
    return m_inboxAcctID;
  }


  public void setInboxSort(String inboxSort)
  {
    m_inboxSort = inboxSort;
  }


  public String getInboxSort()
  {
    return m_inboxSort;
  }


  public void setInboxAsc(boolean inboxAsc)
  {
    m_inboxAsc = inboxAsc;
  }


  public boolean getInboxAsc()
  {
    return m_inboxAsc;
  }

  public boolean getOpErrAsc()
  {
    return m_operrAsc;
  }

  public void setOpErrAsc(boolean opErrAsc)
  {
    m_operrAsc=opErrAsc;
  }
  public String getOpErrSort()
  {
    return m_operrSort;
  }

  public void setOpErrSort(String opErrSort)
  {
    m_operrSort=opErrSort;
  }
}
