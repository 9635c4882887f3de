package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * View object for intent and account rows, queried by a single bound intent id.
 */
public class AccountIntentsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AccountIntentsVOImpl.java 120.1 2005/06/10 14:30:20 builder  $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public AccountIntentsVOImpl()
  {
  }

  /**
   * This method takes the search criteria and defines the where clause
   * 
   * @param intentId the intent id to query
   */
  
  public void initQuery(String intentId)
  {
    // The same level drives both the logging check and the write, so they always agree.
    int doDiagnostics = 1;
    if (isLoggingEnabled(doDiagnostics))
      writeDiagnostics("EMC#AccountIntentsVOImpl", "Enter initQuery intentId : " + intentId,
                                     doDiagnostics);   
    
    // A null or blank id leaves the view untouched: no bind reset and no query, so earlier rows
    // remain.
    if (intentId != null && !"".equals(intentId.trim()))
    {
      oracle.jbo.domain.Number intentIdAsNumber = null;
      try 
      {
        // Text that is not a number, such as "12a", fails here.
        intentIdAsNumber = new oracle.jbo.domain.Number(intentId);
      }
      catch (Exception e) 
      {
        // A parse failure is reported with the framework's invalid-number message, and the cause
        // is not kept.
        throw new OAException("AK","FWK_TBX_INVALID_EMP_NUMBER");
      }
      
      // Set the where clause parameters for the query
      setWhereClauseParams(null); // Always reset
      
      // Set the criteria with bind variable
      setWhereClauseParam(0, intentIdAsNumber);
      // Execute the view object
      executeQuery();
    }
    if (isLoggingEnabled(doDiagnostics))
      writeDiagnostics("EMC#AccountIntetnsVOImpl", "Exit initQuery",
                                     doDiagnostics);   
  }
}
