package oracle.apps.iem.sss.cabo;

import java.sql.PreparedStatement;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

/**
 *  This is an utility file of IEM. It receives the data about the new priority 
 *  and the sort key of the emailProc and executes appropriate db statements
 *  to change the priority of it and its related emailProcs 
 */
public class PriorityUpdatorEmailProc
{
  public static final String RCS_ID = "$Header: PriorityUpdatorEmailProc.java 120.1 2007/12/20 03:44:32 builduser ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.sss.cabo");
  
  /**
   * The bind order here is new priority, emailproc id, then account id.
   */
  private String rPStmt = "Update iem_account_emailprocs set priority=:1 "+
                          " where emailproc_id=:2 and email_account_id = :3 ";
  /**
   * Moving a rule to a later position shifts the rules in (old, new] up by one, within the same
   * account and rule type.
   */
  private String decStmt = "Update iem_account_emailprocs set priority=priority-1 "+
                           " where priority > :1 "+
                           " and priority <= :2 and email_account_id=:3 "+
                           " and emailproc_id in  ( select emailproc_id from iem_emailprocs "+
                           " where rule_type=:4 )";
  /**
   * Moving a rule to an earlier position shifts the rules in [new, old) down by one, leaving a gap
   * at new.
   */
  private String incStmt = "Update iem_account_emailprocs set priority=priority+1 "+
                           " where priority < :1 "+
                           " and priority >= :2 and email_account_id=:3 "+
                           " and emailproc_id in  ( select emailproc_id from iem_emailprocs "+
                           " where rule_type=:4 )";

  /**
   * performs db manipulation to update the priority.
   * @param emailProcId emailProcID to modify
   * @param accountId the account id of the emailproc
   * @param oldPriority The old Priority of emailProc
   * @param newPriority The newpriority
   * @param ruleType Ruletype to identify group 
   */
  public boolean changePriority( String emailProcId, String accountId, String oldPriority,
          String newPriority, String ruleType ) throws FrameworkException
  {
    OracleConnection conn = null;
    PreparedStatement pStmtIncrement = null, pStmtReplacement = null;
    PreparedStatement pStmtDecrement = null, pStmtReplacement2 = null;
    int oPriority=0, nPriority=0, id=0, accountIdInt=0;
    try
    {
      TransactionScope.begin(this);
      conn = ( OracleConnection )TransactionScope.getConnection();

    // Any null input except accountId returns false without changing data. A null or non-numeric
    // accountId throws, and the method then returns false.
    if(conn != null && emailProcId != null && oldPriority != null &&
              newPriority != null && ruleType != null)
    {	    
	  //Determine if priority is incremented or decremented
      nPriority=Integer.parseInt(newPriority);
      oPriority=Integer.parseInt(oldPriority);
      id = Integer.parseInt(emailProcId);
      accountIdInt = Integer.parseInt(accountId);
      //perform appropriate operations to increment or decrement and then assign
      if( nPriority <  oPriority )
      {
        pStmtIncrement = conn.prepareStatement(incStmt);
        pStmtIncrement.setInt(1, oPriority);
        pStmtIncrement.setInt(2, nPriority);
        pStmtIncrement.setInt(3, accountIdInt);
        pStmtIncrement.setString(4, ruleType);
        pStmtIncrement.executeUpdate();
        pStmtReplacement = conn.prepareStatement(rPStmt);
        pStmtReplacement.setInt(1, nPriority);
        pStmtReplacement.setInt(2, id);
        pStmtReplacement.setInt(3, accountIdInt);
        pStmtReplacement.executeUpdate();
      }
      else if( nPriority > oPriority )//decrement if new priority is more than old
      {
        pStmtDecrement = conn.prepareStatement(decStmt);
        pStmtDecrement.setInt(1, oPriority);
        pStmtDecrement.setInt(2, nPriority);
        pStmtDecrement.setInt(3, accountIdInt);
        pStmtDecrement.setString(4, ruleType);
        pStmtDecrement.executeUpdate();
        pStmtReplacement2 = conn.prepareStatement(rPStmt);
        pStmtReplacement2.setInt(1, nPriority);
        pStmtReplacement2.setInt(2, id);
        pStmtReplacement2.setInt(3, accountIdInt);
        pStmtReplacement2.executeUpdate();
      }
      if( pStmtIncrement!= null)
          pStmtIncrement.close();
      if( pStmtReplacement!= null)
          pStmtReplacement.close();          
      if( pStmtDecrement!= null)
           pStmtDecrement.close();
      if( pStmtReplacement2!= null)
          pStmtReplacement2.close();
      return true;
    }//end if
    else
        return false;
    }//end try
    catch( Exception e )
    {
      // After an exception the connection is released in finally. The method then returns false.
    }
    finally
    {
      try
      {
        if( pStmtIncrement!= null)
            pStmtIncrement.close();
        if( pStmtReplacement!= null)
            pStmtReplacement.close();          
        if( pStmtDecrement!= null)
            pStmtDecrement.close();
        if( pStmtReplacement2!= null)
            pStmtReplacement2.close();
        if ( conn != null ) 
          TransactionScope.releaseConnection( conn );
      }
      catch (Exception e)
      { }
      // end is always called, even after an early return or an exception, and it pairs with the
      // begin call above.
      TransactionScope.end(this);
    }
    return false;
  }//end changed priority
}//end class
