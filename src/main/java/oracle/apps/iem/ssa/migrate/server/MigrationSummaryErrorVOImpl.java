/*
 * Queries rows for one email account. The id text is converted to a Number, bound as the only
 * positional parameter, and the query executed; a null or blank id leaves whatever rows were
 * already there.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class MigrationSummaryErrorVOImpl extends OAViewObjectImpl {
  public static final String RCS_ID = "$Header: MigrationSummaryErrorVOImpl.java 120.0 2005/08/23 11:16:35 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

  public void initQuery(String emailAccountId) {
    // Checking the level first avoids building the message when statement logging is off.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationSummaryErrorVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);      
      
    // Null or all-blank input skips straight to the exit log without running anything.
    if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number emailAcountIdNumber = null;
      try {
        // Only the emptiness test trims; the constructor gets the raw text, and a non-numeric
        // value like "abc" raises an OAException instead.
        emailAcountIdNumber = new Number(emailAccountId);
      }  catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      // Clearing earlier binds leaves index 0 as the only parameter set.
      setWhereClauseParams(null);
      setWhereClauseParam(0, emailAcountIdNumber);
      executeQuery();
    }
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationSummaryErrorVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
