/*
 * Runs this view object's query for one email account and one message folder type. The account id
 * arrives as text, is converted to a Number, and is bound with the folder type before the query is
 * executed; a null or blank id leaves the current rows untouched.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

public class MigrationErrorDetailsNonAgentVOImpl extends OAViewObjectImpl {
  public static final String RCS_ID = "$Header: MigrationErrorDetailsNonAgentVOImpl.java 120.0 2005/08/23 11:13:25 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");
  
  public void initQuery(String emailAccountId, String messageFolderType) {
    // The level check means the concatenated message is only built when statement logging is on.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationErrorDetailsNonAgentVOImpl", "Enter initQuery emailAccountId : " + emailAccountId, OAFwkConstants.STATEMENT);      
      
    // A null, empty or all-blank id skips binding and execution, so no query runs and no error is
    // raised.
    if (emailAccountId != null && !"".equals(emailAccountId.trim())) {
      Number emailAcountIdNumber = null;
      try {
        // Only the emptiness test trims; the constructor gets the text as passed, and any failure,
        // such as "abc", becomes an OAException.
        emailAcountIdNumber = new Number(emailAccountId);
      }  catch (Exception e) {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      // Clearing earlier binds first keeps values from a previous call out of this execution.
      setWhereClauseParams(null);
      // The binds are positional and zero-based: the folder type fills 0 and 2 and the account id
      // fills 1 and 3, so the query's SQL must expect them in that alternating order.
      setWhereClauseParam(0, messageFolderType);
      setWhereClauseParam(1, emailAcountIdNumber);
      setWhereClauseParam(2, messageFolderType);
      setWhereClauseParam(3, emailAcountIdNumber);
      executeQuery();
    }
    if (isLoggingEnabled(OAFwkConstants.STATEMENT)) 
        writeDiagnostics("EMC#MigrationErrorDetailsNonAgentVOImpl", "Exit initQuery", OAFwkConstants.STATEMENT);
  }
}
