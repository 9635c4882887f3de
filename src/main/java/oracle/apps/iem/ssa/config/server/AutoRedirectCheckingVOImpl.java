/*
 * Runs the query from the view definition with the account id text bound at index 0, logging entry
 * and exit at statement level.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/* 
 * @version $Header: AutoRedirectCheckingVOImpl.java 120.0 2005/06/02 14:04:34 appldev noship $
 */ 
public class AutoRedirectCheckingVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AutoRedirectCheckingVOImpl.java 120.0 2005/06/02 14:04:34 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This is the default constructor
   */
  public AutoRedirectCheckingVOImpl()
  {
  }

  public void initQuery(String value) 
  {

    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AutoRedirectCheckingVOImpl", "Enter initQuery emailAccountId : " + value, OAFwkConstants.STATEMENT);
    }
    // There is no blank check or Number conversion here. Each call clears old binds and executes,
    // binding the text as given, null included.
    setWhereClauseParams(null);
    setWhereClauseParam(0, value);
    executeQuery();
    
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AutoRedirectCheckingVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
    }  
    
  } 
  
}
