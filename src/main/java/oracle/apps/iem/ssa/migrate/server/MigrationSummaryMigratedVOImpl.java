/*
 * Runs the query for one email account: the id text becomes a Number, is bound as the sole
 * positional parameter at index 0, and the query executes. A null or blank id skips all of this,
 * keeping any rows from a previous run.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class MigrationSummaryMigratedVOImpl extends OAViewObjectImpl {
  public static final String RCS_ID = "$Header: MigrationSummaryMigratedVOImpl.java 120.0 2005/08/23 11:19:15 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  
  public void initQuery(String emailAccountId) {
    // Guarding on the level avoids building the string when statement logging is disabled.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationMigratedTotalVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);      
      
    // Whitespace-only, empty or null ids skip binding and execution with no error.
    if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number emailAcountIdNumber = null;
      try {
        // The trim is used only for the emptiness test; the constructor receives the text as
        // given, and a non-numeric value such as "abc" turns into an OAException.
        emailAcountIdNumber = new Number(emailAccountId);
      }  catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      // Existing binds are cleared so nothing from an earlier call stays alongside index 0.
      setWhereClauseParams(null);
      setWhereClauseParam(0, emailAcountIdNumber);
      executeQuery();
    }
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationSummaryMigratedVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }  
}
