/*
 * Loads this view object's rows for one email account and message folder type. The account id text
 * is turned into a Number, then bound alongside the folder type before the query runs. A null or
 * blank id skips the query, so rows from any earlier execution stay in place.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class MigrationErrorDetailsSummaryVOImpl extends OAViewObjectImpl {
  public static final String RCS_ID = "$Header: MigrationErrorDetailsSummaryVOImpl.java 120.0 2005/08/23 11:14:43 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  
  public void initQuery(String emailAccountId, String messageFolderType) {
    // Building the diagnostic string is skipped unless statement-level logging is enabled.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationErrorDetailsSummaryVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);      
      
    // Null, empty or whitespace-only ids fall through to the exit log without querying.
    if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number emailAcountIdNumber = null;
      try {
        // The emptiness test trims, but the constructor sees the untrimmed text; a value that
        // won't convert, like "abc", is rethrown as an OAException.
        emailAcountIdNumber = new Number(emailAccountId);
      }  catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      // All old binds are dropped first so none leak in from a prior call.
      setWhereClauseParams(null);
      // Four zero-based positional binds: folder type at 0 and 2, account id at 1 and 3, so the
      // SQL must reference each value twice in that order.
      setWhereClauseParam(0, messageFolderType);
      setWhereClauseParam(1, emailAcountIdNumber);
      setWhereClauseParam(2, messageFolderType);
      setWhereClauseParam(3, emailAcountIdNumber);
      executeQuery();
    }
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationErrorDetailsSummaryVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
