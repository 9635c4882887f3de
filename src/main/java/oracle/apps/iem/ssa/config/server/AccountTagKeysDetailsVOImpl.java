/*
 * Loads the tag key rows for one email account. initQuery checks that the id text is not null or
 * blank, parses it to a Number, and replaces the where clause with an EMAIL_ACCOUNT_ID match
 * before binding and executing. Blank input runs nothing, so the rows from any earlier query stay
 * in place. Statement-level diagnostics bracket the call.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

/* 
 * @version $Header: AccountTagKeysDetailsVOImpl.java 120.0 2005/06/02 13:44:34 appldev noship $
 */ 
public class AccountTagKeysDetailsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AccountTagKeysDetailsVOImpl.java 120.0 2005/06/02 13:44:34 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This is the default constructor
   */
  public AccountTagKeysDetailsVOImpl()
  {
  }
    
    
  public void initQuery(String value) 
  {

    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AccountTagKeysDetailsVOImpl", "Enter initQuery emailAccountId : " + value, OAFwkConstants.STATEMENT);
    }  
    
    // Query only when an account id is given
    if (value != null && !"".equals(value.trim())) {

      Number bindValue = null;

      try {  
        // For "15" this yields Number 15 for the bind; text the constructor rejects raises an
        // OAException, so executeQuery is never reached with an unparsed id.
        bindValue = new Number(value);

      }  catch (Exception n) {
          throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }

      setWhereClause("EMAIL_ACCOUNT_ID = :1");
      // Resetting first drops values bound by a previous call; index 0 then fills :1.
      setWhereClauseParams(null);
      setWhereClauseParam(0, bindValue);

      executeQuery();
    }
    
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) {
      writeDiagnostics("EMC#AccountTagKeysDetailsVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
    }  
    
  }    
    
}
