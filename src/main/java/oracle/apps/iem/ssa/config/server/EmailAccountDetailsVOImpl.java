/*
 * Loads one account row by id. initQuery checks the id string, converts it to a numeric bind
 * value, replaces any earlier where clause and its parameters with a single id filter, then
 * executes. A null, empty or blank id skips the query entirely, so the previous result stays in
 * place.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class EmailAccountDetailsVOImpl extends OAViewObjectImpl {
  
  public static final String RCS_ID =
    "$Header: EmailAccountDetailsVOImpl.java 120.3 2006/01/25 10:39:07 devuser1 noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.server");

 
  /**
   * This is the default constructor (do not remove).
   */
  public EmailAccountDetailsVOImpl() {
  }


  /**
   * initQuery initializes the ViewObject query.
   */
  public void initQuery(String emailAccountId) {
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountDetailsVOImpl", "Enter initQuery emailAccountId : "+emailAccountId, OAFwkConstants.STATEMENT);
      // A value such as three spaces is blank after trim, so neither conversion nor query happens.
      if (!(emailAccountId == null || "".equals(emailAccountId.trim())))
      {
        Number emailAccountIdBind = null;
        try
        {
                         emailAccountIdBind = new Number(emailAccountId);
        }
        catch (Exception n)
        {
          // Any failure to convert, for example the text abc, becomes an OAException with the AK
          // product message and replaces the original exception.
          throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
        }

        setWhereClause("EMAIL_ACCOUNT_ID = :1");
        // Clearing all parameters first drops bindings left from an earlier call, so only the id
        // bound at index 0 fills the :1 placeholder.
        setWhereClauseParams(null);
        setWhereClauseParam(0, emailAccountIdBind);
          executeQuery();
    }

    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
      writeDiagnostics("EMC#EmailAccountDetailsVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
