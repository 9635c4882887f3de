/*
 * View object over data-processor log rows; initQuery limits it to one email account and runs the
 * query.
 */
package oracle.apps.iem.ssa.dpmonitor.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class DPLogVOImpl extends OAViewObjectImpl
{
    public static final String    RCS_ID = "$Header: DPLogVOImpl.java 120.1 2005/08/24 16:17 liangxia noship $";
    public static final boolean   RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
    

/**This is the default constructor (do not remove)
 */
    public DPLogVOImpl()
    {
    }
    
     public void initQuery(String accountNumber)
  {
      // A null, empty or all-blank id returns without touching the where clause or executing the
      // query, so the previous rows stay.
      if ((accountNumber == null) || ("".equals(accountNumber.trim())))
      {
          return;
      }
      
      Number accountNum = null;
      
      try
      {
          accountNum = new Number(accountNumber);
      }
      catch(Exception e)
      {
          // Any text that Number cannot parse, such as "abc", is reported as this OAException.
          throw new OAException("IEM", "IEM_DP_INVALID_ACCT_NUMBER");
      }
       
      
      // Set where clause.
      String whereClause = "EMAIL_ACCOUNT_ID" + " = :1";
      setWhereClause(whereClause);


      // Clears bind values left from an earlier call before binding the parsed number to :1 at
      // index 0.
      setWhereClauseParams(null); // Always reset
      setWhereClauseParam(0,accountNum);
      // Execute query.
      executeQuery();
      

   }




}
