/*
 * Fetches rows for a single email account by converting the id text to a Number, binding it at
 * position 0 and executing the query. When the id is null or blank nothing is bound or run, so
 * earlier rows remain.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class MigrationSummaryFolderVOImpl extends OAViewObjectImpl {
  public static final String RCS_ID = "$Header: MigrationSummaryFolderVOImpl.java 120.0 2005/08/23 11:17:30 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  
  public void initQuery(String emailAccountId) {
    // The message is only concatenated and written when statement-level logging is active.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationSummaryFolderVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);      
      
    // Null, empty or whitespace-only ids produce no query and no error.
    if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number emailAcountIdNumber = null;
      try {
        // Trimming only affects the emptiness check; the untrimmed text goes to the constructor,
        // and a failed conversion such as "abc" becomes an OAException.
        emailAcountIdNumber = new Number(emailAccountId);
      }  catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }

      // Dropping old binds first means only the account id at index 0 applies.
      setWhereClauseParams(null);
      setWhereClauseParam(0, emailAcountIdNumber);
      executeQuery();
    }
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationSummaryFolderVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
