/*
 * Restricts this view to the rows of one email account and runs it. initQuery turns the id text
 * into a Number, sets an EMAIL_ACCOUNT_ID where clause, binds the value and executes. Entry and
 * exit go to diagnostics when statement logging is on. Null or blank text skips the query and
 * leaves the current rows as they were.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

/* 
 * @version $Header: AccountRoutesDetailsVOImpl.java 120.0 2005/06/02 13:54:29 appldev noship $
 */ 
public class AccountRoutesDetailsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AccountRoutesDetailsVOImpl.java 120.0 2005/06/02 13:54:29 appldev noship $";
  /**
   * Evaluated when the class is initialized, so RCS_ID is recorded with VersionInfo once per class
   * load.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This is the default constructor
   */
  public AccountRoutesDetailsVOImpl()
  {
  }
     
    
  public void initQuery(String value) 
  {

    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AccountRoutesDetailsVOImpl", "Enter initQuery emailAccountId : " + value, OAFwkConstants.STATEMENT);
    }  
    
    // Query only when an account id is given
    if (value != null && !"".equals(value.trim())) {

      Number bindValue = null;

      try {  
        // For "42" this binds Number 42; text the constructor rejects ends the call with an
        // OAException before the where clause or binds change.
        bindValue = new Number(value);

      }  catch (Exception n) {
          throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }

      setWhereClause("EMAIL_ACCOUNT_ID = :1");
      // Clears binds left by an earlier call, so only index 0 is set, and it fills the :1
      // placeholder.
      setWhereClauseParams(null);
      setWhereClauseParam(0, bindValue);

      executeQuery();
    }
    
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AccountRouteDetailsVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
    }  
    
  }    
     
}
